/*
 * Maps one row of the requestsummary table: a request header for a customer, with Request lines
 * pointing back through their requestNo field and cascaded with it. A new instance gets status 'N'
 * and today's date, and takes its preparer and site from LoginInfo only when a user is logged in;
 * with no login both stay null. Every setter but setRequestList reports the change through the
 * inherited changeSupport. getSaveError blocks saving until a site is set, getTotalAmount sums
 * only positive line amounts, and equality, hashing and the primary key all use the request number
 * alone.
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
@Table(name = "requestsummary")
@NamedQueries({
    // Returns every request header, unfiltered and in no set order.
    @NamedQuery(name = "Requestsummary.findAll", query = "SELECT r FROM Requestsummary r")})
public class Requestsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the request number (at most 20 characters) must be set by the
    // caller before persisting.
    @Id
    @Basic(optional = false)
    @Column(name = "RequestNo", nullable = false, length = 20)
    private String requestNo;
    // Stored as DATE, so only the day survives the round trip to the database.
    @Basic(optional = false)
    @Column(name = "RequestDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date requestDate;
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

    // The column is not nullable, and when no user is logged in the constructor leaves this null,
    // which is the case getSaveError catches.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;

    // Required by the mapping but not checked by getSaveError, so a missing customer is only
    // rejected when the database refuses the insert.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;

    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;

    // Lines own the relation through their requestNo field; CascadeType.ALL carries persist, merge
    // and remove from this header to each line in the list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "requestNo")
    private List<Request> requestList;

    // A plain text column here, not a join to a Department entity as on the payment request
    // header.
    @Column(name = "Department")
    private String department;

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;

    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;

    // Optional free-text reference, stored without a length limit in the mapping.
    @Column(name = "ReferenceNo")
    private String referenceNo;

    // Sets defaults before any setter or JPA load can overwrite them.
    public Requestsummary() {
        create();
        status = 'N';
        this.requestDate = new Date();

        // The guard lets an instance be built with no login; then both preparer and site stay
        // null, and save is refused on the missing site.
        if (LoginInfo.getUser() != null) {
            this.preparedBy = LoginInfo.getUser();
            // Uses LoginInfo.getSite() rather than the getSiteFromMac() used by the payment
            // request header, so the two headers may draw their site from different sources.
            this.siteCode = LoginInfo.getSite();
        }
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        String oldRequestNo = this.requestNo;
        this.requestNo = requestNo;
        changeSupport.firePropertyChange("requestNo", oldRequestNo, requestNo);
    }

    public Date getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Date requestDate) {
        Date oldRequestDate = this.requestDate;
        this.requestDate = requestDate;
        changeSupport.firePropertyChange("requestDate", oldRequestDate, requestDate);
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

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public List<Request> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<Request> requestList) {
        // Fires no property change, so replacing the list is invisible to bound listeners.
        this.requestList = requestList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A header with no number hashes to 0, and its hash changes once the number is set.
        hash += (requestNo != null ? requestNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Requestsummary)) {
            return false;
        }
        Requestsummary other = (Requestsummary) object;
        // Two headers that both have a null number compare as equal.
        if ((this.requestNo == null && other.requestNo != null) || (this.requestNo != null && !this.requestNo.equals(other.requestNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Requestsummary[ requestNo=" + requestNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return requestNo;
    }

    @Override
    public String getSaveError() {
        String msg;

        // Only the site is checked; a null site returns the "value required" message for Site and
        // nothing else is examined.
        if (siteCode == null) {
            msg = msgValueRequired("Site");
            return msg;
        }
        msg = msgNoError();

        return msg;
    }

    public Double getTotalAmount() {
        Double totalAmount = 0d;


        if (requestList != null) {
            for (int i = 0; i < requestList.size(); i++) {
                // Zero and negative amounts are skipped. Example: lines of 100, -20 and 50 give
                // 150.0, while a null or empty list gives 0.0.
                if (requestList.get(i).getAmount() > 0) {
                    totalAmount += requestList.get(i).getAmount();
                }
            }
        }

        return totalAmount;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        String oldDepartment = this.department;
        this.department = department;
        changeSupport.firePropertyChange("department", oldDepartment, department);
    }

    public char getStatus() {
        return status;
    }

    // The old and new characters are passed to changeSupport, so listeners see the move away from
    // the constructor's 'N'.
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

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        String oldReferenceNo = this.referenceNo;
        this.referenceNo = referenceNo;
        changeSupport.firePropertyChange("referenceNo", oldReferenceNo, referenceNo);
    }
}
