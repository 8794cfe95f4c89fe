/*
 * Maps the inventory table to a JPA entity for one counted line, joining an Inventorysummary
 * header and an Item with a system quantity and a counted quantity plus audit columns. The
 * constructor only calls the inherited create(), and this entity has no status field. Setters
 * assign first and then pass the old and new values to the inherited changeSupport. equals and
 * hashCode use the generated Long key. getSaveError checks, in order, that an item is set and that
 * the counted quantity is present and non-negative.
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
 * One counted line of a stock take; Inventorysummary is its header.
 */
@Entity
@Table(name = "inventory")
@NamedQueries({
    @NamedQuery(name = "Inventory.findAll", query = "SELECT i FROM Inventory i")})
public class Inventory extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // A Long key generated by the database with IDENTITY, so it is null until the line is
    // inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "InventoryID", nullable = false)
    private Long inventoryID;
    // The header link is mandatory at the database, but getSaveError does not check it, so a
    // missing header is not reported by that method.
    @JoinColumn(name = "InventoryNo", referencedColumnName = "InventoryNo", nullable = false)
    @ManyToOne(optional = false)
    private Inventorysummary inventoryNo;
    // The item is mandatory both at the database and in getSaveError, which checks it first.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // stock on hand when the line was counted
    @Column(name = "SystemQuantity")
    private Double systemQuantity;
    // counted quantity
    @Column(name = "Quantity")
    private Double quantity;
    // The audit columns follow the same pattern as the other entities: the creator and creation
    // time are required, while the update values are nullable.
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

    // Unlike most entities here, no status default is set, because this table has no status
    // column.
    public Inventory() {
        create();
    }

    public Long getInventoryID() {
        return inventoryID;
    }

    public void setInventoryID(Long inventoryID) {
        Long oldInventoryID = this.inventoryID;
        this.inventoryID = inventoryID;
        changeSupport.firePropertyChange("inventoryID", oldInventoryID, inventoryID);
    }

    public Inventorysummary getInventoryNo() {
        return inventoryNo;
    }

    public void setInventoryNo(Inventorysummary inventoryNo) {
        Inventorysummary oldInventoryNo = this.inventoryNo;
        this.inventoryNo = inventoryNo;
        changeSupport.firePropertyChange("inventoryNo", oldInventoryNo, inventoryNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getSystemQuantity() {
        return systemQuantity;
    }

    // systemQuantity is nullable and is never validated. Nothing in this class compares it with
    // quantity.
    public void setSystemQuantity(Double systemQuantity) {
        Double oldSystemQuantity = this.systemQuantity;
        this.systemQuantity = systemQuantity;
        changeSupport.firePropertyChange("systemQuantity", oldSystemQuantity, systemQuantity);
    }

    public Double getQuantity() {
        return quantity;
    }

    // Accepts null and negative values, and getSaveError rejects both later.
    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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
        int hash = 0;
        // Long.hashCode folds the 64-bit key into an int. An unsaved line hashes to 0.
        hash += (inventoryID != null ? inventoryID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Inventory)) {
            return false;
        }
        Inventory other = (Inventory) object;
        // Two unsaved lines both have a null inventoryID and so compare equal, which matters if
        // new lines are collected in a Set before they are persisted.
        if ((this.inventoryID == null && other.inventoryID != null) || (this.inventoryID != null && !this.inventoryID.equals(other.inventoryID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Builds a debug string from the key alone, for example "entity.Inventory [ inventoryID=7
        // ]", or "inventoryID=null" before insert.
        return "entity.Inventory [ inventoryID=" + inventoryID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return inventoryID;
    }

    @Override
    public String getSaveError() {
        // The null test must come before the < 0 test, because comparing a null Double unboxes it
        // and throws NullPointerException. For example, -0.5 returns the negative-value message,
        // while 0 passes.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (quantity == null) {
            return msgValueRequired("Quantity");
        } else if (quantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        }
        return msgNoError();
    }
}
