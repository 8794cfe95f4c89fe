/*
 * JPA entity for one row of the rafflesummary table, keyed by transaction number and linking an
 * item, the user who prepared it, an optional approver and the Raffle rows that point back to it.
 * Its setters fire property change events through changeSupport, inherited from BaseEntity, so
 * bound listeners see each edit. The constructor fills in defaults. getSaveError gates saving on
 * an item being set, and getTotalAmount sums the attached raffles. Equality and hashing rest only
 * on the transaction number.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "rafflesummary")
@NamedQueries({
    @NamedQuery(name = "Rafflesummary.findAll", query = "SELECT r FROM Rafflesummary r")})
public class Rafflesummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key, up to 20 characters; it is not generated here, so it must be assigned through
    // setTransactionNo before persisting.
    @Id
    @Basic(optional = false)
    @Column(name = "TransactionNo", nullable = false, length = 20)
    private String transactionNo;
    // Stored as a date only (TemporalType.DATE), so any time of day set on it is dropped in the
    // column, unlike the TIMESTAMP audit fields below.
    @Basic(optional = false)
    @Column(name = "TransactionDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date transactionDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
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
    // Required item link; getSaveError reports its absence before the database would reject the
    // null ItemCode.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // The Raffle side owns this relation through its transactionNo field. Persist, merge and
    // refresh cascade to the listed raffles, but removal does not.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "transactionNo")
    private List<Raffle> raffleList;
    @Column(name = "NoOfDays")
    private Integer noOfDays;
    // Non-null column held as a primitive char, so it never reads back as null; the constructor
    // starts it at 'N'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;    

    // Defaults run after create(). The status becomes 'N' and the transaction date becomes the
    // current moment.
    public Rafflesummary() {
        this.create();
        status = 'N';
        this.transactionDate = new Date();
        // With no logged-in user, preparedBy stays null and must be set before saving, since its
        // column is not nullable.
        if (LoginInfo.getUser()!=null){
            this.preparedBy = LoginInfo.getUser();
        }
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        String oldTransactionNo = this.transactionNo;
        this.transactionNo = transactionNo;
        changeSupport.firePropertyChange("transactionNo", oldTransactionNo, transactionNo);
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        Date oldTransactionDate = this.transactionDate;
        this.transactionDate = transactionDate;
        changeSupport.firePropertyChange("transactionDate", oldTransactionDate, transactionDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public List<Raffle> getRaffleList() {
        return raffleList;
    }

    // Unlike the other setters, this one fires no property change event, so listeners are not told
    // when the list is replaced.
    public void setRaffleList(List<Raffle> raffleList) {
        this.raffleList = raffleList;
    }

    public Integer getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(Integer noOfDays) {
        Integer oldNoOfDays = this.noOfDays;
        this.noOfDays = noOfDays;
        changeSupport.firePropertyChange("noOfDays", oldNoOfDays, noOfDays);
    }

    // The hash uses only transactionNo and is 0 while it is null, which keeps it consistent with
    // equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (transactionNo != null ? transactionNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Rafflesummary)) {
            return false;
        }
        Rafflesummary other = (Rafflesummary) object;
        // Two instances are unequal when exactly one key is null or when the keys differ. Two
        // instances that both have a null transactionNo fall through and compare as equal.
        if ((this.transactionNo == null && other.transactionNo != null) || (this.transactionNo != null && !this.transactionNo.equals(other.transactionNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the bare transaction number, which is null for a new unsaved instance.
        return transactionNo;
    }

    @Override
    public Object getPrimarykey() {
        return transactionNo;
    }
    
    // Checks only the item link. It returns the required-value message naming "Item" when the item
    // is missing, otherwise the no-error message from BaseEntity.
    @Override
    public String getSaveError() {
        if (this.itemCode==null) return msgValueRequired("Item");
        return msgNoError();
    }
    
    // Starts at 0.0 and stays 0.0 when the raffle list is null or empty.
    public Double getTotalAmount(){
        Double totalAmount=0.0;
        if (this.raffleList!=null) {
            for (int i=0;i<raffleList.size();i++) {
                // Only strictly positive amounts are added. For amounts 50, -10, 0 and 20, the
                // total is 50 + 20 = 70.
                if (raffleList.get(i).getAmount()>0) {
                    totalAmount = totalAmount + raffleList.get(i).getAmount();
                }
            }
        }
        return totalAmount;
    }

    public char getStatus() {
        return status;
    }

    // Fires a change event with the old and new chars, which are boxed to Character; no check
    // limits which values are allowed.
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    // The approver is optional in the mapping (no nullable=false), so null is accepted here and in
    // the ApprovedBy column.
    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    // Stored with date and time (TIMESTAMP). It is set independently of approvedBy, so callers
    // keep the two in step.
    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    
}
