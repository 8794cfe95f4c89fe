/*
 * Maps one row of the receivingsummary table: a receiving document's header with dates,
 * references, people, supplier, shipper and area, plus its Receiving items and Payment rows, both
 * cascaded. Most setters record the old value, assign, then fire a property change through the
 * inherited changeSupport so bound views refresh. Derived figures (item count, original and total
 * amounts, balance) are recomputed from receivingList on every call rather than stored.
 * reassignPayments writes into the items, spreading the summed payment amount over them, and fires
 * one "balance" event. getSaveError checks header fields in a fixed order and returns the first
 * message; only types other than ADJ and TRANS go on to the item list check.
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
@Table(name = "receivingsummary")
@NamedQueries({
    // findAll loads every summary with no filter or ordering.
    @NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")})
public class Receivingsummary extends BaseEntity implements Serializable {

    // Required column; the constructor fills it with the current time so a new document already
    // passes the null check in getSaveError.
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "ContainerNo")
    private String containerNo;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // The receiving number is the key. It is never generated here, so it must be assigned before
    // persisting, and equals, hashCode and getPrimarykey all read it.
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    // Kept as one character; the constructor starts every new document at 'N'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;
    @Column(name = "SalesInvoiceNo")
    private String salesInvoiceNo;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "ReceivedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User receivedBy;
    // Non-optional join that the constructor fills from the logged-in user.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "ShipperCode", referencedColumnName = "ShipperCode")
    @ManyToOne
    private Shipper shipperCode;
    // Cascade ALL means persisting, merging or removing the summary does the same to its items.
    // mappedBy makes Receiving.receivingNo the owning side, so each item must point back at this
    // summary for the link to be stored.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "receivingNo")
    private List<Receiving> receivingList;
    // Same cascade and ownership rule as receivingList, applied to the Payment rows;
    // reassignPayments reads this list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "receivingNo")
    private List<Payment> paymentList;
    @Column(name = "InvoiceType")
    String invoiceType;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    
    @Column(name = "CounterNo")
    private String counterNo;

    // Runs for new documents and also whenever JPA instantiates a loaded row, in which case the
    // defaults are overwritten by the column values.
    public Receivingsummary() {
        // Inherited setup runs first, before any defaults are applied.
        create();

        status = 'N';

        // Stamps the user current at construction time as the preparer.
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        deliveryDate = new Date();
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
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

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Shipper getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(Shipper shipperCode) {
        Shipper oldShipperCode = this.shipperCode;
        this.shipperCode = shipperCode;
        changeSupport.firePropertyChange("shipperCode", oldShipperCode, shipperCode);
    }

    public User getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(User receivedBy) {
        User oldReceivedBy = this.receivedBy;
        this.receivedBy = receivedBy;
        changeSupport.firePropertyChange("receivedBy", oldReceivedBy, receivedBy);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    // Null-safe: a summary with no item list yet reports 0 items.
    public int getNumberOfItems() {
        if (receivingList != null) {
            return receivingList.size();
        }

        return 0;
    }

    // Sums item amounts but leaves out any item that has a memo number and any item with a null
    // amount. Example: items 100 (no memo), 50 (memo set) and null give 100.0.
    public Double getOriginalAmount() {
        Double totalAmount = 0.0;

        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                if (receiving.getAmount() != null) {
                    if (receiving.getMemoNo() == null) {
                        totalAmount += receiving.getAmount();
                    }
                }
            }
        }
        return totalAmount;
    }

    // Like getOriginalAmount but counts memo items too; with the same three items it gives 150.0.
    // An empty or null list gives 0.0.
    public Double getTotalAmount() {
        Double totalAmount = 0.0;

        if (receivingList != null) {
            for (int i = 0; i < receivingList.size(); i++) {
                if (receivingList.get(i).getAmount() != null) {
                    totalAmount += receivingList.get(i).getAmount();
                }
            }
        }
        return totalAmount;
    }

    // Built only from receivingNo, matching equals; a summary without a number hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return receivingNo;
    }

    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }

    // Checks run in a fixed order and the first failure's message is returned, so a user sees one
    // problem at a time. Dates are compared with the current moment, so a date later today counts
    // as too late.
    @Override
    public String getSaveError() {
        // The supplier may be left empty only when the type code is ADJ or TRANS; with no type at
        // all it is still required.
        if (typeCode == null || !(typeCode.getTypeCode().equals("ADJ") || typeCode.getTypeCode().equals("TRANS"))) {
            if (supplierCode == null) {
                return msgValueRequired("Supplier");
            }
        }

        if (documentDate == null) {
            return msgValueRequired("Document Date");
        }

        if (documentDate.after(new Date())) {
            return msgValueCannotBeLater("Document Date", "Today");
        }

        if (actualReceivedDate == null) {
            return msgValueRequired("Received Date");
        }

        if (deliveryDate == null) {
            return msgValueRequired("Delivery Date");
        }

        if (deliveryDate.after(new Date())) {
            return msgValueCannotBeLater("Delivery Date", "Today");
        }

        if (approvedDate != null) {
            if (approvedDate.after(new Date())) {
                return msgValueCannotBeLater("Approved Date", "Today");
            }
        }

        // The receipt number is shown to the user as "Reference"; both null and the empty string
        // are rejected.
        if (receiptNo == null || receiptNo.equals("")) {
            return msgValueRequired("Reference");
        }

        // adjustments and transfers skip the item checks
        if (typeCode != null && (typeCode.getTypeCode().equals("ADJ") || typeCode.getTypeCode().equals("TRANS"))) {
            if (!(typeCode.getTypeCode().equals("ADJ") || typeCode.getTypeCode().equals("TRANS"))) {
                if (areaCode == null) {
                    return msgValueRequired("Company");
                }
            }
            return msgNoError();
        }
        // Ordinary receiving types go on to the inherited list-level check, which receives the
        // item list.
        return getSaveError(receivingList);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        String oldContainerNo = this.containerNo;
        this.containerNo = containerNo;
        changeSupport.firePropertyChange("containerNo", oldContainerNo, containerNo);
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

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public void addUpdateListener() {
        super.addUpdateListener();

        if (receivingList != null) {
            for (int i = 0; i < receivingList.size(); i++) {
                receivingList.get(i).addUpdateListener();
            }
        }
    }

    // spreads the total paid amount over the items in order; any excess goes to the last item
    public void reassignPayments() {
        // The old balance is read before any paid amount changes so the closing event carries the
        // real before and after values.
        double oldBalance = this.getBalance();
        double balance = 0.0;
        double amount = 0.0;

        // Sums the paid amounts of every payment row into one pool. Both lists must be loaded,
        // since neither is null-checked here.
        for (int i = 0; i < paymentList.size(); i++) {
            amount += paymentList.get(i).getPaidAmount();
        }

        for (int i = 0; i < receivingList.size(); i++)  {
            receivingList.get(i).setPaidAmount(0.0); // set all payment to 0

            // Items are filled in list order: an item whose amount fits in the pool is paid in
            // full, otherwise it takes whatever is left and the pool drops to 0. Example: pool
            // 120, items 100 and 50 give paid 100 then 20.
            if (amount >= receivingList.get(i).getAmount() && amount > 0) {
                receivingList.get(i).setPaidAmount(receivingList.get(i).getAmount());
                amount -= receivingList.get(i).getAmount();
            } else {
                receivingList.get(i).setPaidAmount(amount);
                amount = 0;
            }

            // The running balance is collected per item right after that item's paid amount is
            // set.
            balance += receivingList.get(i).getBalance();
        }

        // Anything left after every item is paid in full is added to the last item. Example: pool
        // 200, items 100 and 50 leave 50, so the last item's paid amount goes from 50 to 100. The
        // excess is subtracted from the running sum because that sum was taken before the last
        // item was raised.
        if (amount > 0 && !receivingList.isEmpty()) {
            Receiving receiving = receivingList.get(receivingList.size() - 1);
            receiving.setPaidAmount(receiving.getPaidAmount() + amount);

            balance -= amount;
        }

        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }

    // Sums the balance of each item, skipping items whose balance is null; receivingList must not
    // be null.
    public double getBalance() {
        double amount = 0.0;

        for (int i = 0; i < receivingList.size(); i++) {
            if (receivingList.get(i).getBalance() != null) {
                amount += receivingList.get(i).getBalance();
            }
        }

        return amount;
    }

    public String getInvoiceType() {
        return invoiceType;
    }
    
    // Fires "invoiceType" like the other bound setters.
    public void setInvoiceType(String invoiceType) {
        String oldInvoiceType = this.invoiceType;
        this.invoiceType = invoiceType;
        changeSupport.firePropertyChange("invoiceType", oldInvoiceType, invoiceType);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    // The area is shown to the user as "Company" in getSaveError.
    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getSalesInvoiceNo() {
        return salesInvoiceNo;
    }

    public void setSalesInvoiceNo(String salesInvoiceNo) {
        String oldSalesInvoiceNo = this.salesInvoiceNo;
        this.salesInvoiceNo = salesInvoiceNo;
        changeSupport.firePropertyChange("salesInvoiceNo", oldSalesInvoiceNo, salesInvoiceNo);
    }
    
    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }
}
