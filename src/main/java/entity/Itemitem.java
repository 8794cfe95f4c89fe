/*
 * Maps the itemitem table to a JPA entity that pairs two Items under a generated Long key, with
 * audit columns. The constructor only calls the inherited create(). Setters assign first and then
 * hand the old and new values to the inherited changeSupport. equals treats an unsaved instance as
 * equal only to itself and otherwise compares keys, and getSaveError only checks item2.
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
 * Component of an item: item1 is the item, item2 the component received or issued with it.
 */
@Entity
@Table(name = "itemitem")
@NamedQueries({
    @NamedQuery(name = "Itemitem.findAll", query = "SELECT i FROM Itemitem i")})
public class Itemitem extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY key, so it is null until the database inserts the row. equals depends on that null
    // state.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemitemID", nullable = false)
    private Long itemitemID;
    // Required at the database, but getSaveError does not check item1, so a missing one is not
    // reported by that method.
    @JoinColumn(name = "Item1", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item1;
    // Also required at the database. This is the one field getSaveError validates.
    @JoinColumn(name = "Item2", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item2;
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

    // No defaults are set besides what create() does. Both items start null.
    public Itemitem() {
        create();
    }

    public Long getItemitemID() {
        return itemitemID;
    }

    public void setItemitemID(Long itemitemID) {
        Long oldItemitemID = this.itemitemID;
        this.itemitemID = itemitemID;
        changeSupport.firePropertyChange("itemitemID", oldItemitemID, itemitemID);
    }

    public Item getItem1() {
        return item1;
    }

    public void setItem1(Item item1) {
        Item oldItem1 = this.item1;
        this.item1 = item1;
        // The event fires after the assignment, with the previous Item as the old value.
        changeSupport.firePropertyChange("item1", oldItem1, item1);
    }

    public Item getItem2() {
        return item2;
    }

    public void setItem2(Item item2) {
        Item oldItem2 = this.item2;
        this.item2 = item2;
        changeSupport.firePropertyChange("item2", oldItem2, item2);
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
        // An unsaved instance hashes to 0. This agrees with equals, since an unsaved instance
        // equals only itself and equal objects still share a hash.
        hash += (itemitemID != null ? itemitemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemitem)) {
            return false;
        }
        // While this instance has no key, only the very same object counts as equal. Two new
        // Itemitem rows therefore stay distinct in a Set, whereas the other entities here treat
        // two null keys as equal.
        if (this.itemitemID == null) {
            return this == object;
        }
        Itemitem other = (Itemitem) object;
        // After the check above, this key is non-null, so the first half of the condition is never
        // true. The result is simply whether the keys are equal, and an other with a null key
        // gives false.
        if ((this.itemitemID == null && other.itemitemID != null) || (this.itemitemID != null && !this.itemitemID.equals(other.itemitemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, for example "entity.Itemitem [ itemitemID=12 ]", and not the two
        // items.
        return "entity.Itemitem [ itemitemID=" + itemitemID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemitemID;
    }

    @Override
    public String getSaveError() {
        // Only item2 is checked, and its message uses the label "Item".
        if (item2 == null) {
            return msgValueRequired("Item");
        }
        return msgNoError();
    }
}
