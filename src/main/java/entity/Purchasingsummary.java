/*
 * Models one purchase order header as a JPA entity keyed by a string purchasing number. It links
 * the header to a site, supplier, terms, preparer and approver, and owns its Purchasing lines and
 * Memos through cascaded one-to-many lists mapped by each child's purchasingNo field. Most setters
 * store the value and then fire a property change through the inherited changeSupport, so bound
 * views can follow edits. A new instance starts with the logged-in user and site, the current time
 * as PO date, status 'N' and zero discount. Before saving, getSaveError checks required header
 * fields and then passes the line list to the inherited list check. getTotalAmount and setDiscount
 * both walk that same line list.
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
@Table(name = "purchasingsummary")
@NamedQueries({
    // Purchasingsummary.findAll loads every header with no filter or ordering.
    @NamedQuery(name = "Purchasingsummary.findAll", query = "SELECT p FROM Purchasingsummary p")})
public class Purchasingsummary extends BaseEntity implements Serializable {
    // Required PO date. The constructor fills it with the creation moment, and getSaveError
    // rejects a value later than the current time.
    @Basic(optional = false)
    @Column(name = "PurchasingDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date purchasingDate;
    // Optional approval timestamp, stored with time of day; within this class it changes only
    // through setApprovedDate.
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // Primary key and the only input to equals, hashCode and toString. The constructor leaves it
    // null, so it has to be set before the row is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "PurchasingNo", nullable = false, length = 45)
    private String purchasingNo;
    // Required site, defaulted from LoginInfo in the constructor.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // Required preparer, defaulted from LoginInfo in the constructor.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // Optional approver; no foreign key value is required here.
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    // Optional in the mapping but required by getSaveError. setSupplierItemgroup overwrites it
    // with the group's term code.
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    // Single-character status code. It is 'N' for a new instance, and no other value is assigned
    // in this class.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // Purchase lines. CascadeType.ALL carries persist, merge and remove of this header to every
    // line. The list may be null, and getNumberOfItems, getTotalAmount, addUpdateListener and
    // setDiscount all check for that.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingNo")
    private List<Purchasing> purchasingList;
    // Memos tied to this header, cascaded the same way as the purchase lines.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingNo")
    private List<Memo> memoList;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "RequestedBy")
    private String requestedBy;
    @Column(name = "ContactName")
    private String contactName;
    @Column(name = "ControlNumber")
    private String controlNumber;
    @Column(name = "PvrNo")
    private String pvrNo;
    // Stored as free text rather than a date, so getSaveError checks it only for null and not for
    // a valid or future date.
    @Column(name = "EstimateDeliveryDate")
    private String estimateDeliveryDate;
    @Column(name = "Warranty")
    private String warranty;
    @Column(name = "Payment")
    private String payment;
    @Column(name = "OtherRemarks")
    private String otherRemarks;
    @JoinColumn(name = "SupplierItemGroupID", referencedColumnName = "SupplierItemGroupID")
    @ManyToOne
    private SupplierItemgroup supplierItemgroup;
    
    // Header-level discount. Changing it through setDiscount makes each line recompute its amount.
    @Column(name = "Discount")
    private float discount;
    
    // create() from BaseEntity runs first. The user and site returned by LoginInfo at the moment
    // of construction then become the preparer and site.
    public Purchasingsummary() {
        create();
        preparedBy = LoginInfo.getUser();
        purchasingDate = new Date();
        siteCode = LoginInfo.getSite();
        status = 'N';
        discount = (float) 0.0;
    }

    public String getPurchasingNo() {
        return purchasingNo;
    }

    // Like the other firing setters, the old value is read before the field changes, so listeners
    // receive both the old and the new value.
    public void setPurchasingNo(String purchasingNo) {
        String oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    // Replaces the list reference without firing an event and without calling addUpdateListener on
    // the new lines.
    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }

    public List<Memo> getMemoList() {
        return memoList;
    }

    public void setMemoList(List<Memo> memoList) {
        this.memoList = memoList;
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        String oldRequestedBy = this.requestedBy;
        this.requestedBy = requestedBy;
        changeSupport.firePropertyChange("requestedBy", oldRequestedBy, requestedBy);
    }
   
    public SupplierItemgroup getSupplierItemgroup() {
        return supplierItemgroup;
    }

    public void setSupplierItemgroup(SupplierItemgroup supplierItemgroup) {
        SupplierItemgroup oldSupplierItemgroup = this.supplierItemgroup;
        this.supplierItemgroup = supplierItemgroup;
        changeSupport.firePropertyChange("supplierItemgroup", oldSupplierItemgroup, supplierItemgroup);

        // A null group clears only the group and keeps the current term code. A non-null group
        // copies its term code through setTermCode, so listeners get a termCode event after the
        // supplierItemgroup event.
        if (supplierItemgroup != null) {
            setTermCode(supplierItemgroup.getTermCode());
        }
    }
    
    // Hashes on purchasingNo alone, giving 0 while it is null, which stays consistent with equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (purchasingNo != null ? purchasingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Purchasingsummary)) {
            return false;
        }
        Purchasingsummary other = (Purchasingsummary) object;
        // Returns false when exactly one number is null or when the two differ. Two headers that
        // both have a null number compare equal.
        if ((this.purchasingNo == null && other.purchasingNo != null) || (this.purchasingNo != null && !this.purchasingNo.equals(other.purchasingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return purchasingNo;
    }

    @Override
    public Object getPrimarykey() {
        return purchasingNo;
    }

    // Returns the message for the first failing rule in the order shown. For example, a header
    // missing both site and supplier reports only the site. Text fields are checked for null only,
    // so an empty string passes.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site");
        }
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
         if (termCode == null) {
            return msgValueRequired("Terms");
        }
        if (purchasingDate == null) {
            return msgValueRequired("PO Date");
        }
        if (warranty == null) {
            return msgValueRequired("Warranty");
        }
        if (estimateDeliveryDate == null) {
            return msgValueRequired("Delivery Date");
        }
        if (contactName== null) {
            return msgValueRequired("Attention");
        }
        // Runs after the null check above, so after() is never called on null. A PO date even one
        // minute in the future fails, while any past date passes.
        if (purchasingDate.after(new Date())) {
            return msgValueCannotBeLater("PO Date", "Today");
        }

        // Reached only when the header passes, so the result comes from the inherited check
        // applied to the line list.
        return getSaveError(purchasingList);
    }

    // Returns 0 for a null list rather than failing.
    public int getNumberOfItems() {
        if (purchasingList != null) {
            return purchasingList.size();
        } else {
            return 0;
        }
    }

    // Sums net line values and skips any line whose getAmount() is null. A line with a discount
    // amount contributes price2 minus that amount minus discountPercent times amount. For example,
    // price2 100, discountAmount 5, discountPercent 0.1 and amount 50 give 100 - 5 - 5 = 90. A
    // line without a discount amount contributes price2 alone and ignores its discountPercent.
    public Double getTotalAmount() {
        Double totalAmount = 0.0;

        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                if (purchasingList.get(i).getAmount() != null) {
                    if (purchasingList.get(i).getDiscountAmount() != null) {
                        totalAmount = totalAmount + (purchasingList.get(i).getPrice2() - purchasingList.get(i).getDiscountAmount() - (purchasingList.get(i).getDiscountPercent() * purchasingList.get(i).getAmount()));
                    } else {
                        totalAmount = totalAmount + (purchasingList.get(i).getPrice2());
                    }
                }
            }
        }
        return totalAmount;
    }

    public Date getPurchasingDate() {
        return purchasingDate;
    }

    public void setPurchasingDate(Date purchasingDate) {
        Date oldPurchasingDate = this.purchasingDate;
        this.purchasingDate = purchasingDate;
        changeSupport.firePropertyChange("purchasingDate", oldPurchasingDate, purchasingDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // Stores the value without firing a change event, as setUpdatedDate also does.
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

    // Registers the inherited listener on this header and then on each line currently in the list.
    // Lines added to the list later are not covered until this method is called again.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();

        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                purchasingList.get(i).addUpdateListener();
            }
        }
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        String oldContactName = this.contactName;
        this.contactName = contactName;
        changeSupport.firePropertyChange("contactName", oldContactName, contactName);
    }

    public String getControlNumber() {
        return controlNumber;
    }

    public void setControlNumber(String controlNumber) {
        String oldControlNumber = this.controlNumber;
        this.controlNumber = controlNumber;
        changeSupport.firePropertyChange("controlNumber", oldControlNumber, controlNumber);
    }

    public String getPvrNo() {
        return pvrNo;
    }

    public void setPvrNo(String pvrNo) {
        String oldPvrNo = this.pvrNo;
        this.pvrNo = pvrNo;
        changeSupport.firePropertyChange("pvrNo", oldPvrNo, pvrNo);
    }

    public String getEstimateDeliveryDate() {
        return estimateDeliveryDate;
    }

    public void setEstimateDeliveryDate(String estimateDeliveryDate) {
        String oldDate = this.estimateDeliveryDate;
        this.estimateDeliveryDate = estimateDeliveryDate;
        changeSupport.firePropertyChange("estimateDeliveryDate", oldDate, estimateDeliveryDate);
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        String oldWarranty = this.warranty;
        this.warranty = warranty;
        changeSupport.firePropertyChange("warranty", oldWarranty, warranty);
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        String oldPayment = this.payment;
        this.payment = payment;
        changeSupport.firePropertyChange("payment", oldPayment, payment);
    }

    public String getOtherRemarks() {
        return otherRemarks;
    }

    public void setOtherRemarks(String otherRemarks) {
        String oldOtherRemarks = this.otherRemarks;
        this.otherRemarks = otherRemarks;
        changeSupport.firePropertyChange("otherRemarks", oldOtherRemarks, otherRemarks);
    }

    public float getDiscount() {
        return discount;
    }

    // The field is updated before the lines recompute. Listeners hear of the discount change only
    // after every line has recomputed. With a null list, only the event fires.
    public void setDiscount(float discount) {
        float oldDiscount = this.discount;
        this.discount = discount;
        
        if (purchasingList != null) {
            for(int i=0;i<purchasingList.size();i++){
                purchasingList.get(i).recomputeAmount();
            }
        }
        
        changeSupport.firePropertyChange("discount",oldDiscount,discount);
    }
}
