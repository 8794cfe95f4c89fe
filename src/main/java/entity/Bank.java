/*
 * Maps a bank record, keyed by its bank code, to the bank table through JPA, and reports each
 * field change through the inherited PropertyChangeSupport. Every setter saves the old value,
 * assigns the new one, then fires an event named after the field, so listeners added through
 * BaseEntity, such as the one from addUpdateListener, see the field already changed. The
 * no-argument constructor stamps the creating user and marks the bank active. getSaveError gives
 * the check to run before saving, and getPrimarykey exposes the code as the key.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The named query Bank.findAll loads every row of the table with no ordering.
 */
@Entity
@Table(name = "bank")
@NamedQueries({ @NamedQuery(name = "Bank.findAll", query = "SELECT b FROM Bank b") })
public class Bank extends BaseEntity implements Serializable {

    // Required by the mapping, yet create() fills it only while a user is logged in, so a bank
    // built with no user logged in keeps it null until it is set.
    @Basic(optional = false)
    @Column (name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column (name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
        
    private static final long serialVersionUID = 1L;
    @Id    
    @Basic(optional = false)
    @Column(name = "BankCode", nullable = false, length = 15)
    private String bankCode;
    @Column(name = "BankName", length = 45)
    private String bankName;
    @Column(name = "Branch", length = 45)
    private String branch;
    // The getter and setter pass the array reference itself, so later writes into that array fire
    // no property change.
    @Basic(optional = false)
    @Lob
    @Column(name = "ContractFile", nullable = false)
    private byte[] contractFile;    
    // The no-argument constructor sets 'A'. The other constructors leave the char default unless a
    // status is passed in.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Paymentsummary's bankCode field owns this relation. Only REFRESH cascades, so persisting or
    // removing a bank leaves its payment summaries untouched. There is no setter.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "bankCode")
    private List<Paymentsummary> paymentsummaryList;
    @Column(name = "AccountName")
    private String accountName;
    @Column(name = "AccountNumber")
    private String accountNumber;

    // create() runs before any listener can be attached, so the events its setters fire reach
    // nobody.
    public Bank() {
        create();
        status = 'A';
    }

    public Bank(String bankCode) {
        this.bankCode = bankCode;
    }

    public Bank(String bankCode, char status, String createdID, Date createdDate) {
        this.bankCode = bankCode;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        String oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        // The code is the key and the only input to hashCode and equals, so changing it on a bank
        // already held in a HashSet or HashMap leaves the bank filed under its old hash.
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        String oldBankName = this.bankName;
        this.bankName = bankName;
        changeSupport.firePropertyChange("bankName", oldBankName, bankName);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        String oldBranch = this.branch;
        this.branch = branch;
        changeSupport.firePropertyChange("branch", oldBranch, branch);
    }

    public byte[] getContractFile() {
        return contractFile;
    }

    public void setContractFile(byte[] contractFile) {
        byte[] oldContractFile = this.contractFile;
        this.contractFile = contractFile;
        changeSupport.firePropertyChange("contractFile", oldContractFile, contractFile);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The char is boxed to Character, and PropertyChangeSupport fires nothing when the old and
        // new values are equal, so setting 'A' on an active bank sends no event.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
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
    public int hashCode() {
        int hash = 0;
        // The hash is the code's hash, or 0 when the code is null.
        hash += (bankCode != null ? bankCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Bank)) {
            return false;
        }
        Bank other = (Bank) object;
        // Banks match on code alone, so two banks whose codes are both null compare equal, for
        // example two fresh new Bank() objects.
        if ((this.bankCode == null && other.bankCode != null) || (this.bankCode != null && !this.bankCode.equals(other.bankCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For example, name "X" with branch "Main" gives "X | Main", and a null branch gives just
        // "X".
        return bankName + (branch == null ? "" : " | " + branch);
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
    public Object getPrimarykey() {
        return bankCode;
    }

    @Override
    public String getSaveError() {
        // Only the name is checked, not the code. A null or empty name returns "Value required for
        // Name", and anything else returns "OK".
        if (bankName == null || bankName.isEmpty())
            return msgValueRequired("Name");
        else
            return msgNoError();
    }

    /**
     * @return the accountName
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * @param accountName the accountName to set
     */
    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    /**
     * @return the accountNumber
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * @param accountNumber the accountNumber to set
     */
    public void setAccountNumber(String accountNumber) {
        String oldAccountNumber = this.accountNumber;
        this.accountNumber = accountNumber;
        changeSupport.firePropertyChange("accountNumber", oldAccountNumber, accountNumber);
    }

}
