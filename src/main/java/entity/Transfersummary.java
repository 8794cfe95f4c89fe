/*
 * Maps a transfer header to the transfersummary table. It is keyed by a caller-assigned TransferNo
 * and holds the origin and destination sites, a status character, the preparing and picking users,
 * and the lines mapped by Transfer.transferNo. The no-argument constructor fills defaults from the
 * current LoginInfo user and site. getSaveError checks the header fields, then hands the line list
 * to the inherited list check. addUpdateListener passes listener registration on from the header
 * to each line it holds at that moment.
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
 * Transfer of stock from siteCode1 (origin) to siteCode2 (destination): delivery receipts (DR-),
 * pullouts (SP-), stock transfers (ST-) and branch allocations. Status 'F' = picked, 'C' = cancelled.
 */
@Entity
@Table(name = "transfersummary")
@NamedQueries({
    // Returns every transfer header with no filter.
    @NamedQuery(name = "Transfersummary.findAll", query = "SELECT t FROM Transfersummary t")})
public class Transfersummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // There is no generated value, so the caller must assign this string key before persisting; it
    // can be at most 45 characters.
    @Id
    @Basic(optional = false)
    @Column(name = "TransferNo", nullable = false, length = 45)
    private String transferNo;
    @Basic(optional = false)
    @Column(name = "TransferDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date transferDate;
    @JoinColumn(name = "SiteCode1", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode1;
    @JoinColumn(name = "SiteCode2", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode2;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @Column(name = "Remarks")
    private String remarks;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // Nullable, unlike preparedBy, so a header can exist before anyone picks it.
    @JoinColumn(name = "PickedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User pickedBy;
    @Column(name = "PickedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date pickedDate;
    // Persist, merge and refresh cascade to the lines, but remove does not. Because Transfer owns
    // the foreign key, each line must also have its transferNo set to this header to be linked in
    // the database.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "transferNo")
    private List<Transfer> transferList;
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

    // Stamps the header with the current time, the logged-in user as preparer and the logged-in
    // site as origin, after the inherited create(). transferList is left null here;
    // getNumberOfItems and addUpdateListener both handle that case.
    public Transfersummary() {
        create();
        status = 'N';
        transferDate = new Date();
        preparedBy = LoginInfo.getUser();
        siteCode1 = LoginInfo.getSite();
    }

    // Sets only the key. It skips create() and every default the no-argument constructor applies.
    public Transfersummary(String transferNo) {
        this.transferNo = transferNo;
    }

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        String oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Date getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(Date transferDate) {
        Date oldTransferDate = this.transferDate;
        this.transferDate = transferDate;
        changeSupport.firePropertyChange("transferDate", oldTransferDate, transferDate);
    }

    public Site getSiteCode1() {
        return siteCode1;
    }

    public void setSiteCode1(Site siteCode1) {
        Site oldSiteCode1 = this.siteCode1;
        this.siteCode1 = siteCode1;
        changeSupport.firePropertyChange("siteCode1", oldSiteCode1, siteCode1);
    }

    public Site getSiteCode2() {
        return siteCode2;
    }

    public void setSiteCode2(Site siteCode2) {
        Site oldSiteCode2 = this.siteCode2;
        this.siteCode2 = siteCode2;
        changeSupport.firePropertyChange("siteCode2", oldSiteCode2, siteCode2);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getPickedBy() {
        return pickedBy;
    }

    public void setPickedBy(User pickedBy) {
        User oldPickedBy = this.pickedBy;
        this.pickedBy = pickedBy;
        changeSupport.firePropertyChange("pickedBy", oldPickedBy, pickedBy);
    }

    public Date getPickedDate() {
        return pickedDate;
    }

    public void setPickedDate(Date pickedDate) {
        Date oldPickedDate = this.pickedDate;
        this.pickedDate = pickedDate;
        changeSupport.firePropertyChange("pickedDate", oldPickedDate, pickedDate);
    }

    public List<Transfer> getTransferList() {
        return transferList;
    }

    // Fires no property change, unlike the scalar setters, so bound listeners are not told when
    // the list is replaced.
    public void setTransferList(List<Transfer> transferList) {
        this.transferList = transferList;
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

    // Uses only transferNo, matching equals; a header with no number hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (transferNo != null ? transferNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transfersummary)) {
            return false;
        }
        Transfersummary other = (Transfersummary) object;
        if ((this.transferNo == null && other.transferNo != null) || (this.transferNo != null && !this.transferNo.equals(other.transferNo))) {
            return false;
        }
        return true;
    }

    // Returns null while the transfer number is unset.
    @Override
    public String toString() {
        return transferNo;
    }

    @Override
    public Object getPrimarykey() {
        return transferNo;
    }

    // Checks origin, destination and date in that order, returning the first failure. A transfer
    // date even a moment after the current time is rejected, while a date earlier today passes. If
    // all header checks pass, the result comes from the inherited check over the lines.
    @Override
    public String getSaveError() {
        if (siteCode1 == null) {
            return msgValueRequired("Origin");
        }
        if (siteCode2 == null) {
            return msgValueRequired("Destination");
        }
        if (transferDate == null) {
            return msgValueRequired("Transfer Date");
        }
        if (transferDate.after(new Date())) {
            return msgValueCannotBeLater("Transfer Date", "Today");
        }
        return getSaveError(transferList);
    }

    // A null list counts as 0 items rather than throwing.
    public int getNumberOfItems() {
        return transferList == null ? 0 : transferList.size();
    }

    // Registers this header through the base class first, then each line currently in the list.
    // Lines added later are not covered by this call.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if (transferList != null) {
            for (Transfer transfer : transferList) {
                transfer.addUpdateListener();
            }
        }
    }
}
