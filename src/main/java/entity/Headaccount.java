/*
 * Maps the headaccount table to a JPA entity with a database-generated integer key, a required
 * name, a status character and audit columns. The constructor calls the inherited create() and
 * sets status to 'A'. Every setter assigns the value and then reports the old and new values to
 * the inherited changeSupport. equals and hashCode use the generated key, toString returns the
 * name, and getSaveError only requires a non-empty name.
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
 * Type of accounts: the top level an Account belongs to.
 */
@Entity
@Table(name = "headaccount")
@NamedQueries({
    @NamedQuery(name = "Headaccount.findAll", query = "SELECT h FROM Headaccount h")})
public class Headaccount extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves this null on new instances until the database assigns it during
    // insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "HeadAccountID", nullable = false)
    private Integer headAccountID;
    // The column allows up to 100 characters and no nulls. This is the only field that
    // getSaveError validates.
    @Basic(optional = false)
    @Column(name = "HeadAccountName", nullable = false, length = 100)
    private String headAccountName;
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

    // Status gets its 'A' default after create() has run, and headAccountID is left for the
    // database to fill.
    public Headaccount() {
        create();
        status = 'A';
    }

    public Integer getHeadAccountID() {
        return headAccountID;
    }

    public void setHeadAccountID(Integer headAccountID) {
        Integer oldHeadAccountID = this.headAccountID;
        this.headAccountID = headAccountID;
        changeSupport.firePropertyChange("headAccountID", oldHeadAccountID, headAccountID);
    }

    public String getHeadAccountName() {
        return headAccountName;
    }

    public void setHeadAccountName(String headAccountName) {
        String oldHeadAccountName = this.headAccountName;
        this.headAccountName = headAccountName;
        // Firing after the assignment means listeners that read getHeadAccountName already get the
        // new name.
        changeSupport.firePropertyChange("headAccountName", oldHeadAccountName, headAccountName);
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
        // An unsaved instance hashes to 0, and its hash changes once the key is generated. For
        // example, a key of 3 hashes to 3 after the insert.
        hash += (headAccountID != null ? headAccountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Headaccount)) {
            return false;
        }
        Headaccount other = (Headaccount) object;
        // Two unsaved Headaccount instances both have null keys and therefore compare equal here,
        // even when their names differ.
        if ((this.headAccountID == null && other.headAccountID != null) || (this.headAccountID != null && !this.headAccountID.equals(other.headAccountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the raw name, so an instance without a name gives null.
        return headAccountName;
    }

    @Override
    public Object getPrimarykey() {
        // Supplies the generated key to callers of the BaseEntity contract, and it is null before
        // insert.
        return headAccountID;
    }

    @Override
    public String getSaveError() {
        // isEmpty does not trim, so a name made only of spaces passes. Status and audit fields are
        // not checked.
        if (headAccountName == null || headAccountName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
