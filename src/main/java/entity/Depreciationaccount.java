/*
 * Maps one row of the depreciationaccount table to a JPA entity that links a generated integer key
 * to a required Account, along with a status character and audit columns. The constructor calls
 * the inherited create() and then sets status to 'A', so every new instance starts with that
 * status. Each setter stores the new value first and then passes the old and new values to the
 * inherited changeSupport under the property's name. equals and hashCode use only the generated
 * key, toString shows the linked account, and getSaveError checks that an account is set before a
 * save.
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
 * Account used for depreciation.
 */
@Entity
@Table(name = "depreciationaccount")
@NamedQueries({
    // The query has no WHERE or ORDER BY clause, so it loads every row in whatever order the
    // database returns them.
    @NamedQuery(name = "Depreciationaccount.findAll", query = "SELECT d FROM Depreciationaccount d")})
public class Depreciationaccount extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // With IDENTITY generation the database assigns the key on insert, so this stays null on a new
    // instance until it is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "DepreciationAccountID", nullable = false)
    private Integer depreciationAccountID;
    // optional = false and nullable = false make the Account mandatory at insert time, and
    // getSaveError reports a missing one before that point.
    @JoinColumn(name = "AccountID", referencedColumnName = "AccountID", nullable = false)
    @ManyToOne(optional = false)
    private Account accountID;
    // A primitive char, so it is never null. It holds 'A' unless a caller changes it.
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

    // create() runs before status is assigned, so if create() also set status, the 'A' here would
    // overwrite it.
    public Depreciationaccount() {
        create();
        status = 'A';
    }

    public Integer getDepreciationAccountID() {
        return depreciationAccountID;
    }

    public void setDepreciationAccountID(Integer depreciationAccountID) {
        Integer oldDepreciationAccountID = this.depreciationAccountID;
        this.depreciationAccountID = depreciationAccountID;
        // The event fires after the assignment, so a listener that calls the getter sees the new
        // value.
        changeSupport.firePropertyChange("depreciationAccountID", oldDepreciationAccountID, depreciationAccountID);
    }

    public Account getAccountID() {
        return accountID;
    }

    public void setAccountID(Account accountID) {
        Account oldAccountID = this.accountID;
        this.accountID = accountID;
        changeSupport.firePropertyChange("accountID", oldAccountID, accountID);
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
        // The hash is the key's hash, or 0 while unsaved. For example, an instance added to a
        // HashSet before persist has hash 0, gets a new hash once the key is assigned, and is then
        // no longer found in that set.
        hash += (depreciationAccountID != null ? depreciationAccountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Depreciationaccount)) {
            return false;
        }
        Depreciationaccount other = (Depreciationaccount) object;
        // Instances are equal when their keys are equal or when both keys are null. For example,
        // keys 5 and 5 give true, 5 and null give false, and null and null give true.
        if ((this.depreciationAccountID == null && other.depreciationAccountID != null) || (this.depreciationAccountID != null && !this.depreciationAccountID.equals(other.depreciationAccountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // String.valueOf returns the text "null" when no account is linked instead of throwing.
        // Otherwise it returns the Account's own toString.
        return String.valueOf(accountID);
    }

    @Override
    public Object getPrimarykey() {
        // Returns the generated key as an Object, so it is null until the row has been inserted.
        return depreciationAccountID;
    }

    @Override
    public String getSaveError() {
        // Only the account is checked here. Status and the audit fields are not examined by this
        // method.
        if (accountID == null) {
            return msgValueRequired("Account");
        }
        return msgNoError();
    }
}
