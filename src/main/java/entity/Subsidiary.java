/*
 * Maps a row of the subsidiary table to a JPA entity whose integer key is generated by the
 * database. It holds a code and name, links to a subsidiary type and an account, address, contact,
 * payee, terms, currency and tax fields, a status flag and audit fields. Its single constructor
 * calls the inherited create() and marks the record 'A'. Most setters assign and then fire a named
 * change event through the inherited changeSupport, while the created and updated date setters
 * only assign. getSaveError requires only a name, and hashCode is a constant.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "subsidiary")
public class Subsidiary extends BaseEntity implements Serializable {
    /**
     * IDENTITY generation leaves this null until the entity is persisted. getPrimarykey returns it
     * as is, including null for a new instance.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)    
    @Column(name = "SubsidiaryID")
    private Integer subsidiaryID;
    @Column(name = "SubsidiaryCode", length = 45)
    private String subsidiaryCode;
    @Basic(optional = false)
    @Column(name = "SubsidiaryName", length = 100)
    private String subsidiaryName;
    /**
     * Many-to-one link joined on SubsidiaryTypeID; getSaveError does not require it.
     */
    @JoinColumn(name = "SubsidiaryTypeID", referencedColumnName = "SubsidiaryTypeID")
    @ManyToOne
    private Subsidiarytype subsidiaryTypeID;
    /**
     * Account link joined on AccountID; it may be null when saving.
     */
    @JoinColumn(name = "AccountID", referencedColumnName = "AccountID")
    @ManyToOne
    private Account accountID;
    /**
     * Set to 'A' by the constructor and changed only through setStatus.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID")
    private String createdID;
    @Column(name = "UpdatedID")
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Column(name = "Address", length = 255)
    private String subsidiaryAddress;
    @Column(name = "ContactNo", length = 45)
    private String subsidiaryContactNo;
    @Column(name = "Payee", length = 100)
    private String subsidiaryPayee;
    @Column(name = "Terms", length = 255)
    private String subsidiaryTerms;
    /**
     * The column holds at most three characters, and nothing in this class checks the length
     * before a save.
     */
    @Column(name = "Currency", length = 3)
    private String currency;
    @Column(name = "Tin", length = 45)
    private String tin;

    /**
     * This is the only constructor, so every instance, whether built by callers or by JPA, runs
     * create() before status is set.
     */
    @SuppressWarnings("LeakingThisInConstructor")
    public Subsidiary() {
        this.create();
        this.status = 'A';
    }

    public Integer getSubsidiaryID() {
        return subsidiaryID;
    }

    public void setSubsidiaryID(Integer subsidiaryID) {
        Integer oldSubsidiaryID = this.subsidiaryID;
        this.subsidiaryID = subsidiaryID;
        changeSupport.firePropertyChange("subsidiaryID", oldSubsidiaryID, subsidiaryID);
    }

    public String getSubsidiaryCode() {
        return subsidiaryCode;
    }

    public void setSubsidiaryCode(String subsidiaryCode) {
        String oldSubsidiaryCode = this.subsidiaryCode;
        this.subsidiaryCode = subsidiaryCode;
        changeSupport.firePropertyChange("subsidiaryCode", oldSubsidiaryCode, subsidiaryCode);
    }

    public String getSubsidiaryName() {
        return subsidiaryName;
    }

    public void setSubsidiaryName(String subsidiaryName) {
        String oldSubsidiaryName = this.subsidiaryName;
        this.subsidiaryName = subsidiaryName;
        changeSupport.firePropertyChange("subsidiaryName", oldSubsidiaryName, subsidiaryName);
    }

    public Subsidiarytype getSubsidiaryTypeID() {
        return subsidiaryTypeID;
    }

    public void setSubsidiaryTypeID(Subsidiarytype subsidiaryTypeID) {
        Subsidiarytype oldSubsidiaryTypeID = this.subsidiaryTypeID;
        this.subsidiaryTypeID = subsidiaryTypeID;
        changeSupport.firePropertyChange("subsidiaryTypeID", oldSubsidiaryTypeID, subsidiaryTypeID);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getSubsidiaryAddress() {
        return subsidiaryAddress;
    }

    public void setSubsidiaryAddress(String subsidiaryAddress) {
        String oldSubsidiaryAddress = this.subsidiaryAddress;
        this.subsidiaryAddress = subsidiaryAddress;
        changeSupport.firePropertyChange("subsidiaryAddress", oldSubsidiaryAddress, subsidiaryAddress);
    }

    public String getSubsidiaryContactNo() {
        return subsidiaryContactNo;
    }

    public void setSubsidiaryContactNo(String subsidiaryContactNo) {
        String oldSubsidiaryContactNo = this.subsidiaryContactNo;
        this.subsidiaryContactNo = subsidiaryContactNo;
        changeSupport.firePropertyChange("subsidiaryContactNo", oldSubsidiaryContactNo, subsidiaryContactNo);
    }

    public String getSubsidiaryPayee() {
        return subsidiaryPayee;
    }

    public void setSubsidiaryPayee(String subsidiaryPayee) {
        String oldSubsidiaryPayee = this.subsidiaryPayee;
        this.subsidiaryPayee = subsidiaryPayee;
        changeSupport.firePropertyChange("subsidiaryPayee", oldSubsidiaryPayee, subsidiaryPayee);
    }

    public String getSubsidiaryTerms() {
        return subsidiaryTerms;
    }

    public void setSubsidiaryTerms(String subsidiaryTerms) {
        String oldSubsidiaryTerms = this.subsidiaryTerms;
        this.subsidiaryTerms = subsidiaryTerms;
        changeSupport.firePropertyChange("subsidiaryTerms", oldSubsidiaryTerms, subsidiaryTerms);
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        String oldCurrency = this.currency;
        this.currency = currency;
        changeSupport.firePropertyChange("currency", oldCurrency, currency);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    /**
     * The audit accessors override inherited declarations, so code that works on the base type
     * reads and writes these fields.
     */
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
        return 0;
    }

    @Override
    public String toString() {
        // Returns the name alone, which is null until a name is set.
        return this.subsidiaryName;
    }

    @Override
    public Object getPrimarykey() {
        return this.subsidiaryID;
    }

    @Override
    public String getSaveError() {
        if (subsidiaryName == null || subsidiaryName.isEmpty()) {
            return this.msgValueRequired("Subsidiary Type Description Required");
        }
        return this.msgNoError();
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Account getAccountID() {
        return accountID;
    }

    /**
     * The event fires after assignment, with the old and new Account passed as the event values.
     */
    public void setAccountID(Account accountID) {
        Account oldAccountID = this.accountID;
        this.accountID = accountID;
        changeSupport.firePropertyChange("accountID", oldAccountID, accountID);
    }

}
