/*
 * Maps one return document: a header that ties the return to a site, the user who prepared it and
 * the invoice summary it comes from, and that owns a list of detail lines. Its bound setters fire
 * property changes through the inherited changeSupport, so bound form fields follow edits, while
 * the audit setters fire none. getTotalAmount sums the details' amounts. getSaveError checks the
 * header before handing the detail list to the inherited list check, and BaseForm.performSave
 * stores the entity only when that result equals msgNoError.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Return of invoiced lines (Sales > Return/ Exchange). The stock queries add the quantities of its
 * details back to SiteCode while Status is 'A'.
 */
@Entity
@Table(name = "withdrawalreturn")
public class Withdrawalreturn extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 45)
    private String returnNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @Basic(optional = false)
    @Column(name = "ReturnDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    /** The invoice the lines are returned from. */
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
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
    /**
     * mappedBy makes each detail's returnNo field the owning side, so a detail added here is
     * stored with this ReturnNo only if its setReturnNo points at this return; cascade ALL carries
     * persist, merge and remove of the return on to the listed details.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "returnNo")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;

    /**
     * BaseForm.performAdd builds new returns through this no-arg constructor, which gives status
     * 'A', the current date and time, the user from LoginInfo and an empty detail list. When the
     * persistence provider loads a row it also runs this constructor, then overwrites these fields
     * with the stored values.
     */
    public Withdrawalreturn() {
        create();
        status = 'A';
        returnDate = new Date();
        preparedBy = LoginInfo.getUser();
        withdrawalreturndetailList = new ArrayList<Withdrawalreturndetail>();
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        String old = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", old, returnNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site old = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", old, siteCode);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date old = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", old, returnDate);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char old = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", old, status);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User old = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", old, preparedBy);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String old = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", old, documentNo);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary old = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", old, withdrawalNo);
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    /**
     * Replaces the list without firing a change event, unlike the setters above.
     */
    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    /** Returned quantity times the invoiced price, over all details. */
    public double getTotalAmount() {
        // Adds up the amount each detail already computed, and an empty list gives 0; for example,
        // details with amounts 21.00 and 3.25 give 24.25.
        double total = 0d;
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            total += detail.getAmount();
        }
        return total;
    }

    /**
     * The audit getters and setters fire no change events.
     */
    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public int hashCode() {
        // A return whose returnNo is still null hashes to 0 and equals only itself; once a number
        // is set, two instances with the same number are equal and share a hash.
        return returnNo != null ? returnNo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturn)) {
            return false;
        }
        Withdrawalreturn other = (Withdrawalreturn) object;
        return returnNo == null ? this == other : returnNo.equals(other.returnNo);
    }

    @Override
    public String toString() {
        // Returns the return number, so an unsaved return gives null.
        return returnNo;
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in this order and the first failure is the message returned. The date is
        // compared with the moment of the check, so the constructor's default passes, a date
        // chooser value of today at midnight passes, and tomorrow fails with the cannot-be-later
        // message. The details are checked only once the header passes.
        if (withdrawalNo == null) {
            return msgValueRequired("Invoice");
        } else if (siteCode == null) {
            return msgValueRequired("Branch");
        } else if (returnDate == null) {
            return msgValueRequired("Return Date");
        } else if (returnDate.after(new Date())) {
            return msgValueCannotBeLater("Return Date", "Today");
        }
        return getSaveError(withdrawalreturndetailList);
    }
}
