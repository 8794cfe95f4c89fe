/*
 * Maps one itemsupplier row that links one item to one supplier; an item with several suppliers
 * has several such rows. Each setter stores the value and then passes the old and new values to
 * changeSupport. getSaveError requires only the supplier before saving. The generated
 * itemsupplierID is the key, and equals and hashCode read nothing else.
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
 * Supplier of an item.
 */
@Entity
@Table(name = "itemsupplier")
@NamedQueries({
    // findAll returns every item-supplier link in the table, across all items, with no ordering.
    @NamedQuery(name = "Itemsupplier.findAll", query = "SELECT i FROM Itemsupplier i")})
public class Itemsupplier extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemsupplierID", nullable = false)
    private Long itemsupplierID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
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

    // There is no status field here, so the constructor only runs create() from BaseEntity.
    public Itemsupplier() {
        create();
    }

    public Long getItemsupplierID() {
        return itemsupplierID;
    }

    public void setItemsupplierID(Long itemsupplierID) {
        Long oldItemsupplierID = this.itemsupplierID;
        this.itemsupplierID = itemsupplierID;
        changeSupport.firePropertyChange("itemsupplierID", oldItemsupplierID, itemsupplierID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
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
        hash += (itemsupplierID != null ? itemsupplierID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsupplier)) {
            return false;
        }
        Itemsupplier other = (Itemsupplier) object;
        if ((this.itemsupplierID == null && other.itemsupplierID != null) || (this.itemsupplierID != null && !this.itemsupplierID.equals(other.itemsupplierID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the class and id, e.g. "entity.Itemsupplier [ itemsupplierID=12 ]", not the
        // supplier.
        return "entity.Itemsupplier [ itemsupplierID=" + itemsupplierID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemsupplierID;
    }

    @Override
    public String getSaveError() {
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        return msgNoError();
    }
}
