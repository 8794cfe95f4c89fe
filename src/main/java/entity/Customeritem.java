/*
 * Maps one row of customeritem, which pairs a customer with an item under a generated Long ID and
 * adds audit stamps. Each setter stores the value and reports the old and new value through the
 * inherited changeSupport. The constructor only calls create(), since this table has no status
 * column. getSaveError requires both links, customer first, and equality and hashing use the
 * generated ID.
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
 * Links a customer to an item.
 */
@Entity
@Table(name = "customeritem")
@NamedQueries({
    // Customeritem.findAll returns every pairing, with no filter or ordering.
    @NamedQuery(name = "Customeritem.findAll", query = "SELECT c FROM Customeritem c")})
public class Customeritem extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database identity column fills this on insert; it is null before that.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomeritemID", nullable = false)
    private Long customeritemID;
    // Both joins are declared required (optional=false with a non-null column), and getSaveError
    // rejects a null Customer or Item before a save is attempted.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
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

    // Only create() runs here; there is no status to default.
    public Customeritem() {
        create();
    }

    public Long getCustomeritemID() {
        return customeritemID;
    }

    public void setCustomeritemID(Long customeritemID) {
        Long oldCustomeritemID = this.customeritemID;
        this.customeritemID = customeritemID;
        changeSupport.firePropertyChange("customeritemID", oldCustomeritemID, customeritemID);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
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
        // Only the ID feeds the hash, so every unsaved pairing hashes to 0.
        hash += (customeritemID != null ? customeritemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customeritem)) {
            return false;
        }
        Customeritem other = (Customeritem) object;
        // Pairings match only by ID. All unsaved ones, each with a null ID, are equal to one
        // another. Two saved rows that link the same customer and item but carry IDs 5 and 6 are
        // not equal.
        if ((this.customeritemID == null && other.customeritemID != null) || (this.customeritemID != null && !this.customeritemID.equals(other.customeritemID))) {
            return false;
        }
        return true;
    }

    // With ID 12 this gives "entity.Customeritem [ customeritemID=12 ]"; before insert the ID
    // prints as null.
    @Override
    public String toString() {
        return "entity.Customeritem [ customeritemID=" + customeritemID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return customeritemID;
    }

    // The customer is checked before the item. With both null, only the "Customer" message is
    // returned; with the customer set and the item null, "Item" is returned.
    @Override
    public String getSaveError() {
        if (customerCode == null) {
            return msgValueRequired("Customer");
        } else if (itemCode == null) {
            return msgValueRequired("Item");
        }
        return msgNoError();
    }
}
