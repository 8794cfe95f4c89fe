/*
 * Holds one chart-of-accounts row as a JPA entity: a name, a report type and a debit/credit
 * nature, optional links to a head account and a sub-account, a status flag and audit stamps. Each
 * setter stores the new value and then reports the old and new value through the inherited
 * changeSupport, so listeners see every write. A new instance runs the inherited create() and
 * starts with status 'A'. getSaveError names the first of name, type and nature still blank, and
 * equality and hashing rest on the generated ID alone.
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
 * Chart of accounts. Vouchers keep the account name as text and resolve it back by name, so
 * toString must stay the account name.
 */
@Entity
@Table(name = "account")
@NamedQueries({
    // Account.findAll returns every row, whatever its status, with no ordering.
    @NamedQuery(name = "Account.findAll", query = "SELECT a FROM Account a")})
public class Account extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Integer, because callers look accounts up and compare them by int literals (e.g. 27, 37).
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "AccountID", nullable = false)
    private Integer accountID;
    @Basic(optional = false)
    @Column(name = "AccountName", nullable = false, length = 100)
    private String accountName;
    // "BS" (balance sheet) or "IS" (income statement)
    @Basic(optional = false)
    @Column(name = "AccountType", nullable = false, length = 2)
    private String accountType;
    // "DR" or "CR"
    @Basic(optional = false)
    @Column(name = "Nature", nullable = false, length = 2)
    private String nature;
    // Neither the head-account link nor the sub-account link is marked optional=false, so either
    // may stay null, and getSaveError does not check them.
    @JoinColumn(name = "HeadAccountID", referencedColumnName = "HeadAccountID")
    @ManyToOne
    private Headaccount headAccountID;
    @JoinColumn(name = "SubaccountID", referencedColumnName = "SubaccountID")
    @ManyToOne
    private Subaccount subaccountID;
    // The constructor sets this to 'A'; no other value is written anywhere in this class.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // The column is non-null, yet getSaveError does not look at it, so a value must be in place by
    // the time the row is written.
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

    // status is assigned after create() returns, so a fresh account holds 'A' whatever that call
    // leaves behind.
    public Account() {
        create();
        status = 'A';
    }

    public Integer getAccountID() {
        return accountID;
    }

    // The old value is read before the assignment so the event carries both. The string must match
    // the bean property name, or listeners bound to that property miss the change. Setting the ID
    // also changes what hashCode and equals see.
    public void setAccountID(Integer accountID) {
        Integer oldAccountID = this.accountID;
        this.accountID = accountID;
        changeSupport.firePropertyChange("accountID", oldAccountID, accountID);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        String oldAccountType = this.accountType;
        this.accountType = accountType;
        changeSupport.firePropertyChange("accountType", oldAccountType, accountType);
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        String oldNature = this.nature;
        this.nature = nature;
        changeSupport.firePropertyChange("nature", oldNature, nature);
    }

    public Headaccount getHeadAccountID() {
        return headAccountID;
    }

    public void setHeadAccountID(Headaccount headAccountID) {
        Headaccount oldHeadAccountID = this.headAccountID;
        this.headAccountID = headAccountID;
        changeSupport.firePropertyChange("headAccountID", oldHeadAccountID, headAccountID);
    }

    public Subaccount getSubaccountID() {
        return subaccountID;
    }

    public void setSubaccountID(Subaccount subaccountID) {
        Subaccount oldSubaccountID = this.subaccountID;
        this.subaccountID = subaccountID;
        changeSupport.firePropertyChange("subaccountID", oldSubaccountID, subaccountID);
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

    // Only the ID feeds the hash. An unsaved account with a null ID hashes to 0, and the value
    // changes once the identity column assigns an ID, so an account put in a hash set before
    // saving is not found there afterwards.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (accountID != null ? accountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Account)) {
            return false;
        }
        Account other = (Account) object;
        // Both IDs null counts as equal, so two unsaved accounts match each other. Otherwise the
        // IDs must be equal Integers: 27 and 27 match, while 27 and 37 do not. The name and the
        // other fields play no part.
        if ((this.accountID == null && other.accountID != null) || (this.accountID != null && !this.accountID.equals(other.accountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return accountName;
    }

    // Returns the Integer ID, which stays null until the identity column has produced one.
    @Override
    public Object getPrimarykey() {
        return accountID;
    }

    // Checks name, then type, then nature, and returns the message for the first that is null or
    // empty. A value made only of blanks is not empty and passes. Example: name "Cash" with type
    // "" yields the "Financial Report" message, and nature is never examined.
    @Override
    public String getSaveError() {
        if (accountName == null || accountName.isEmpty()) {
            return msgValueRequired("Account Name");
        } else if (accountType == null || accountType.isEmpty()) {
            return msgValueRequired("Financial Report");
        } else if (nature == null || nature.isEmpty()) {
            return msgValueRequired("Nature");
        }
        // Reached only when all three are non-empty; the links, status and audit fields are not
        // checked.
        return msgNoError();
    }
}
