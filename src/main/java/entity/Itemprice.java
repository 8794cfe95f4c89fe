/*
 * Maps one row of the itemprice table: a cost, price and pickup price for one item that take
 * effect on a given date. The no-argument constructor starts every row with status 'N'. Each
 * setter stores its value and then passes the old and new values to changeSupport. getSaveError
 * checks the effectivity date and price before saving. Equality rests on the generated
 * itempriceID, and falls back to object identity while the row has no id.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Scheduled price of an item. Status 'N' is pending; Item.checkEffectivity applies a pending
 * row once its effectivity date has come and marks it 'A'.
 */
@Entity
@Table(name = "itemprice")
@NamedQueries({
    // findAll has no WHERE clause, so it returns every price row for every item, both 'N' and 'A';
    // callers filter by item or status themselves.
    @NamedQuery(name = "Itemprice.findAll", query = "SELECT i FROM Itemprice i")})
public class Itemprice extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItempriceID", nullable = false)
    private Long itempriceID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Column(name = "EffectivityDate")
    @Temporal(TemporalType.DATE)
    private Date effectivityDate;
    @Column(name = "Cost")
    private Double cost;
    @Column(name = "Price")
    private Double price;
    @Column(name = "PickupPrice")
    private Double pickupPrice;
    @Column(name = "PriceRemarks", length = 100)
    private String priceRemarks;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // Every instance built through this constructor starts as 'N', including one the persistence
    // provider creates before loading a row; for a loaded row, the stored status then replaces
    // 'N'.
    public Itemprice() {
        create();
        status = 'N';
    }

    public Long getItempriceID() {
        return itempriceID;
    }

    public void setItempriceID(Long itempriceID) {
        Long oldItempriceID = this.itempriceID;
        this.itempriceID = itempriceID;
        changeSupport.firePropertyChange("itempriceID", oldItempriceID, itempriceID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Date getEffectivityDate() {
        return effectivityDate;
    }

    public void setEffectivityDate(Date effectivityDate) {
        Date oldEffectivityDate = this.effectivityDate;
        this.effectivityDate = effectivityDate;
        changeSupport.firePropertyChange("effectivityDate", oldEffectivityDate, effectivityDate);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public Double getPickupPrice() {
        return pickupPrice;
    }

    public void setPickupPrice(Double pickupPrice) {
        Double oldPickupPrice = this.pickupPrice;
        this.pickupPrice = pickupPrice;
        changeSupport.firePropertyChange("pickupPrice", oldPickupPrice, pickupPrice);
    }

    public String getPriceRemarks() {
        return priceRemarks;
    }

    public void setPriceRemarks(String priceRemarks) {
        String oldPriceRemarks = this.priceRemarks;
        this.priceRemarks = priceRemarks;
        changeSupport.firePropertyChange("priceRemarks", oldPriceRemarks, priceRemarks);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The chars are boxed to Character for the event, so listeners receive Character values,
        // for example 'N' as old and 'A' as new.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        // Unsaved rows (no id yet) are equal only to themselves, so removing one new row from a list
        // never removes another.
        return itempriceID != null ? itempriceID.hashCode() : java.lang.System.identityHashCode(this);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemprice)) {
            return false;
        }
        Itemprice other = (Itemprice) object;
        if (this.itempriceID == null || other.itempriceID == null) {
            return this == other;
        }
        return this.itempriceID.equals(other.itempriceID);
    }

    @Override
    public String toString() {
        // Shows the class and id only, e.g. "entity.Itemprice [ itempriceID=null ]" before the row
        // is saved.
        return "entity.Itemprice [ itempriceID=" + itempriceID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the generated id, which is null until the row has been inserted.
        return itempriceID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and only the first gap is reported: with both date and price
        // missing, the message names Effectivity Date. Cost, pickup price and remarks are
        // optional, and a price of zero or below passes.
        if (effectivityDate == null) {
            return msgValueRequired("Effectivity Date");
        } else if (price == null) {
            return msgValueRequired("Price");
        }
        return msgNoError();
    }
}
