/*
 * Maps a row of the subaccount table to a JPA entity whose integer key the database assigns on
 * insert, so a new instance has a null ID until it is persisted. A name, a status character and
 * four audit columns complete the row, and each setter passes the old and new values to the
 * inherited changeSupport after storing the new one. The no-argument constructor prepares a new
 * record by calling create() and setting status to 'A'. Equality, hashing and getPrimarykey all
 * rest on the ID, and getSaveError checks only the name because the ID is never typed in.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Sub type of accounts (Account.subaccountID).
 */
@Entity
@Table(name = "subaccount")
@NamedQueries({
    // Loads every subaccount row regardless of status, with no ordering clause.
    @NamedQuery(name = "Subaccount.findAll", query = "SELECT s FROM Subaccount s")})
public class Subaccount extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // With IDENTITY the database fills this in when the row is inserted, so it stays null on a new
    // instance until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SubaccountID", nullable = false)
    private Integer subaccountID;
    @Basic(optional = false)
    @Column(name = "SubaccountName", nullable = false, length = 100)
    private String subaccountName;
    // new Subaccount() sets this to 'A'; new Subaccount(id) leaves it at the char zero value.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // The created pair is required by the table, while the updated pair may stay null; all four
    // override accessors from the supertype.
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

    public Subaccount() {
        // create() is inherited from BaseEntity and runs only on this constructor path.
        create();
        status = 'A';
    }

    public Subaccount(Integer subaccountID) {
        this.subaccountID = subaccountID;
    }

    public Integer getSubaccountID() {
        return subaccountID;
    }

    public void setSubaccountID(Integer subaccountID) {
        Integer oldSubaccountID = this.subaccountID;
        this.subaccountID = subaccountID;
        changeSupport.firePropertyChange("subaccountID", oldSubaccountID, subaccountID);
    }

    public String getSubaccountName() {
        return subaccountName;
    }

    public void setSubaccountName(String subaccountName) {
        String oldSubaccountName = this.subaccountName;
        this.subaccountName = subaccountName;
        changeSupport.firePropertyChange("subaccountName", oldSubaccountName, subaccountName);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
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
        int hash = 0;
        // Integer.hashCode is the value itself, so ID 7 hashes to 7; before insert the null ID
        // gives 0.
        hash += (subaccountID != null ? subaccountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Subaccount)) {
            return false;
        }
        Subaccount other = (Subaccount) object;
        // IDs are compared by value, so new Subaccount(5) equals another new Subaccount(5)
        // although they are distinct objects. Two unsaved instances, both with null IDs, also
        // count as equal.
        if ((this.subaccountID == null && other.subaccountID != null) || (this.subaccountID != null && !this.subaccountID.equals(other.subaccountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the entity by its name, which is null until one is set.
        return subaccountName;
    }

    @Override
    public Object getPrimarykey() {
        // Returns null for a record that has not been inserted yet.
        return subaccountID;
    }

    @Override
    public String getSaveError() {
        // Only a null or empty name stops the save, and then the Name message is returned; a name
        // such as "Cash" passes straight to msgNoError.
        if (subaccountName == null || subaccountName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
