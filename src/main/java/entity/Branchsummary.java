/*
 * Maps one row of the branchsummary table as a JPA entity: a dated transaction for a site, keyed
 * by its transaction number, with a status, a preparer, an optional approver and approval date,
 * and a list of Branchdetail lines. Each setter for a mapped column keeps the old value and then
 * fires a property change through the inherited changeSupport, so bound views hear about edits,
 * while setBranchdetailList fires nothing. The constructor fills defaults from the clock and the
 * logged-in user. getSaveError gates saving on a site, and getTotalAmount and getNumberOfItems
 * derive figures from the detail list.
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

/**
 * Rows are fetched through the named query Branchsummary.findAll, which selects every summary with
 * no filter or order.
 */
@Entity
@Table(name = "branchsummary")
@NamedQueries({
    @NamedQuery(name = "Branchsummary.findAll", query = "SELECT b FROM Branchsummary b")})
public class Branchsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The transaction number is the primary key and also drives equals, hashCode, toString and
    // getPrimarykey. It has no generator annotation, so it must be set before the row is
    // persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "TransactionNo", nullable = false, length = 20)
    private String transactionNo;
    // Stored as a date only, so the time of day set by the constructor is dropped when the row is
    // saved.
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
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // The mapping requires a preparer, yet the constructor can leave it null when no user is
    // logged in, and getSaveError does not check it, so it must be set before saving.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // The detail side owns the link through its transactionNo field. Persisting, merging or
    // refreshing a summary carries over to its details, but removing it does not.
    @OneToMany(cascade = {CascadeType.PERSIST,CascadeType.MERGE,CascadeType.REFRESH},mappedBy = "transactionNo")
    private List<Branchdetail> branchdetailList;
    @Column(name = "NoOfDays")
    private Integer noOfDays;
    // Status is a single character, and new summaries start as N.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // The approver is optional in the mapping, unlike preparedBy, so a summary can be saved with
    // no approver and no approvedDate.
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;

    // Calls the inherited create() first, then sets status N and today's date. preparedBy is taken
    // from the logged-in user only when one is present; otherwise it stays null.
    public Branchsummary() {
        create();
        status = 'N';
        transactionDate = new Date();
        if (LoginInfo.getUser() != null){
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

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public List<Branchdetail> getBranchdetailList() {
        return branchdetailList;
    }

    // Replaces the list without firing a property change, unlike the other setters, so listeners
    // bound to branchdetailList are not told.
    public void setBranchdetailList(List<Branchdetail> branchdetailList) {
        this.branchdetailList = branchdetailList;
    }

    public Integer getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(Integer noOfDays) {
        Integer oldNoOfDays = this.noOfDays;
        this.noOfDays = noOfDays;
        changeSupport.firePropertyChange("noOfDays", oldNoOfDays, noOfDays);
    }

    // The hash is the transaction number's hash, or 0 when it is unset, which matches equals,
    // since equals compares only the transaction number.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (transactionNo != null ? transactionNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Branchsummary)) {
            return false;
        }
        Branchsummary other = (Branchsummary) object;
        // Fails when only this number is null and the other's is not, or when this number is set
        // and differs. Two summaries with null numbers therefore compare equal.
        if ((this.transactionNo == null && other.transactionNo != null) || (this.transactionNo != null && !this.transactionNo.equals(other.transactionNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return transactionNo;
    }

    @Override
    public Object getPrimarykey() {
       return this.transactionNo;
    }

    // Only the site is checked. A missing site returns the required-value message for Branch;
    // anything else returns the no-error message from the base class.
    @Override
    public String getSaveError() {
        if (this.siteCode == null) {
            return this.msgValueRequired("Branch");
        } else {
            return msgNoError();
        }
    }
    


    // Sums only detail amounts above zero, skipping zero and negative lines. For amounts 100, -20
    // and 50 it returns 150.0, and a null list gives 0.0.
    public Double getTotalAmount() {
        Double totalAmount = 0.0;
        if (this.branchdetailList != null) {
            for (int i = 0; i < this.branchdetailList.size(); i++) {
                if (this.branchdetailList.get(i).getAmount() > 0.00) {
                    totalAmount = totalAmount + this.branchdetailList.get(i).getAmount();
                }
            }
        }
        return totalAmount;
    }
    

    // Counts every detail line whatever its amount, and gives 0 when the list is null, so this
    // count can include lines that getTotalAmount leaves out.
    public int getNumberOfItems() {
        if (this.branchdetailList != null) {
            return this.branchdetailList.size();
        } else {
            return 0;
        }
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

}
