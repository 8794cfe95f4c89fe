/*
 * Maps one row of the requestpaymentsummary table: the header of a payment request, whose
 * Requestpayment lines point back to it through their requestPaymentNo field and are cascaded with
 * it. A new instance starts with status 'N', today's date, the logged-in user as preparer and the
 * site from LoginInfo.getSiteFromMac(). Every other field is filled through setters. All setters
 * except those for the line list and the approval code report the change through the inherited
 * changeSupport. getSaveError blocks saving until a department is set, getTotalAmount adds up the
 * lines, and equality, hashing and the primary key all rest on the payment number alone.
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
@Table(name = "requestpaymentsummary")
@NamedQueries({
        // Loads every header with no filter and no ORDER BY, so the rows come back in whatever
        // order the database returns them.
        @NamedQuery(name = "Requestpaymentsummary.findAll", query = "SELECT r FROM Requestpaymentsummary r")})
public class Requestpaymentsummary extends BaseEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        // No generator is declared on the key, so the JPA provider never assigns it; a caller must
        // set a number of at most 20 characters before persisting.
        @Id
        @Basic(optional = false)
        @Column(name = "RequestPaymentNo", nullable = false, length = 20)
        private String requestPaymentNo;
        // Mapped as DATE, so only the day reaches the column; the time of day from the
        // constructor's new Date() is lost on save and is absent after reload.
        @Basic(optional = false)
        @Column(name = "RequestPaymentDate", nullable = false)
        @Temporal(TemporalType.DATE)
        private Date requestPaymentDate;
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

        // A required join whose column is not nullable, and the constructor leaves it null, so a
        // department must be chosen before save; getSaveError reports this case first.
        @JoinColumn(name = "DepartmentCode", referencedColumnName = "DepartmentCode", nullable = false)
        @ManyToOne(optional = false)
        private Department departmentCode;
        // Also required, but the constructor fills it from LoginInfo.getSiteFromMac(), so it is
        // only null if that call returns null.
        @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
        @ManyToOne(optional = false)
        private Site siteCode;
        @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
        @ManyToOne(optional = false)
        private User preparedBy;

        // The lines own the relation through their requestPaymentNo field; with CascadeType.ALL,
        // persisting, merging or removing this header does the same to every line in the list.
        @OneToMany(cascade = CascadeType.ALL, mappedBy = "requestPaymentNo")
        private List<Requestpayment> requestPaymentList;

        @Basic(optional = false)
        @Column(name = "Status", nullable = false)
        private char status;
        // Nullable, unlike preparedBy, so a header can be stored before anyone is recorded as
        // approver.
        @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
        @ManyToOne
        private User approvedBy;
        @Column(name = "ApprovedDate")
        @Temporal(TemporalType.TIMESTAMP)
        private Date approvedDate;
        @Column(name = "ApprovalCode")
        private String approvalCode;

	// Runs before any setter, so these defaults are in place when JPA or a form later overwrites
	// them.
	public Requestpaymentsummary() {
            create();
            status = 'N';
            this.requestPaymentDate = new Date();
            // Reads the current login at construction time; an instance built before anyone logs
            // in keeps whatever LoginInfo.getUser() returns then, which may be null.
            this.preparedBy = LoginInfo.getUser();
            this.siteCode = LoginInfo.getSiteFromMac();
        }

        public String getRequestPaymentNo() {
                return requestPaymentNo;
        }

	public void setRequestPaymentNo(String requestPaymentNo) {
                String oldRequestPaymentNo = this.requestPaymentNo;
                this.requestPaymentNo = requestPaymentNo;
                // The event fires after the assignment, so a listener that calls the getter sees
                // the new value, while the event itself carries both old and new numbers.
                changeSupport.firePropertyChange("requestPaymentNo", oldRequestPaymentNo, requestPaymentNo);
        }

	public Date getRequestPaymentDate() {
                return requestPaymentDate;
        }

    	public void setRequestPaymentDate(Date requestPaymentDate) {
                Date oldRequestPaymentDate = this.requestPaymentDate;
                this.requestPaymentDate = requestPaymentDate;
                changeSupport.firePropertyChange("requestPaymentDate", oldRequestPaymentDate, requestPaymentDate);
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

        public Department getDepartmentCode() {
            return departmentCode;
        }

        public void setDepartmentCode(Department departmentCode) {
            Department oldDepartmentCode = this.departmentCode;
            this.departmentCode = departmentCode;
            changeSupport.firePropertyChange("departmentCode", oldDepartmentCode, departmentCode);
        }

        public User getPreparedBy() {
            return preparedBy;
        }

        public void setPreparedBy(User preparedBy) {
            User oldPreparedBy = this.preparedBy;
            this.preparedBy = preparedBy;
            changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
        }

        public List<Requestpayment> getRequestPaymentList() {
            return requestPaymentList;
        }

        public void setRequestPaymentList(List<Requestpayment> requestPaymentList) {
            // Unlike most setters here, this one fires no property change, so listeners are not
            // told when the whole line list is replaced.
            this.requestPaymentList = requestPaymentList;
        }

	@Override
	public int hashCode() {
                int hash = 0;
                // Built from the key alone, so a header with no number yet hashes to 0 and its
                // hash changes once a number is assigned; keep it out of hash sets until then.
                hash += (requestPaymentNo != null ? requestPaymentNo.hashCode() : 0);
                return hash;
        }

        @Override
        public boolean equals(Object object) {
                // TODO: Warning - this method won't work in the case the id fields are not set
                if (!(object instanceof Requestpaymentsummary)) {
                        return false;
                }
                Requestpaymentsummary other = (Requestpaymentsummary) object;
                // Compares only the payment numbers, so two headers that both lack a number count
                // as equal regardless of their other fields.
                if ((this.requestPaymentNo == null && other.requestPaymentNo != null) || (this.requestPaymentNo != null && !this.requestPaymentNo.equals(other.requestPaymentNo))) {
                        return false;
                }
                return true;
        }

	@Override
	public String toString() {
                return "entity.Requestpaymentsummary[ requestPaymentNo=" + requestPaymentNo + " ]";
        }

	@Override
        public Object getPrimarykey(){
            return requestPaymentNo;
        }

	@Override
        public String getSaveError(){
            String msg;

            // Only the department is checked because the constructor already supplies the site and
            // the preparer; a null department gives the "value required" message for Department
            // and stops here.
            if (departmentCode == null)
            {
                msg = msgValueRequired("Department");
                return msg;
            }

            msg = msgNoError();
            return msg;
        }

        // Sums every line amount, negative ones included, as the printed request and the statement
        // do, and a null list gives 0.0. Example: lines of 100, -20 and 50 give 130.0.
        public Double getTotalAmount() {
            // Starting at 0d means an empty list also yields 0.0, since the loop body never runs.
            Double totalAmount = 0d;

            
            if (requestPaymentList != null)
            {
                for (int i = 0; i < requestPaymentList.size(); i++)
                {
                    // Each line's amount is auto-unboxed and added in list order, so every line
                    // contributes exactly once.
                    totalAmount += requestPaymentList.get(i).getAmount();
                }
            }
		
            return totalAmount;
        }

        public char getStatus() {
            return status;
        }

        // Fires with the old and new characters, so listeners see the move away from the 'N' set
        // by the constructor.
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

        public Site getSiteCode() {
            return siteCode;
        }

        public void setSiteCode(Site siteCode) {
            Site oldSiteCode = this.siteCode;
            this.siteCode = siteCode;
            changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
        }

        public String getApprovalCode() {
            return approvalCode;
        }

        public void setApprovalCode(String approvalCode) {
            // No property change is fired here, so a bound view does not learn of a new approval
            // code from this setter.
            this.approvalCode = approvalCode;
        }
}
