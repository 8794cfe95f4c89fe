/*
 * Maps the inventorysummary table as a JPA entity: a header row, keyed by an application-assigned
 * inventory number, that owns a list of Inventory detail rows and records who prepared and
 * approved it. The constructor fills in the preparer, date, site and status from LoginInfo and the
 * clock, so a new summary starts out set for the current login. Most setters fire property changes
 * through the inherited changeSupport, but the created and updated ID, created date and list
 * setters assign without an event. getSaveError blocks saving only when no site is set.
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
@Table(name = "inventorysummary")
@NamedQueries({
    @NamedQuery(name = "Inventorysummary.findAll", query = "SELECT w FROM Inventorysummary w")})
public class Inventorysummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "InventoryNo", nullable = false)
    private String inventoryNo;
    @Column(name = "InventoryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date inventoryDate;
    @JoinColumn(name = "Sitecode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Primitive status code; the constructor sets 'N' on every new summary.
    @Column(name = "Status", nullable = false)
    private char status;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // Inverse side of the relation owned by Inventory's inventoryNo field. Persist, merge and
    // refresh on the summary cascade to the listed rows, but the join column is written from each
    // Inventory, so adding a row to this list alone does not link it.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "inventoryNo")
    private List<Inventory> inventoryList;

    // Calls the inherited create() before applying defaults: the current login's user and site,
    // the present moment as the inventory date, and status 'N'. The inventory number is left null
    // for the caller to assign.
    public Inventorysummary() {
        create();
        preparedBy = LoginInfo.getUser();
        inventoryDate = new Date();
        siteCode = LoginInfo.getSite();
        status = 'N';
    }


    public String getInventoryNo() {
        return inventoryNo;
    }

    public void setInventoryNo(String inventoryNo) {
        String oldInventoryNo = this.inventoryNo;
        this.inventoryNo = inventoryNo;
        changeSupport.firePropertyChange("inventoryNo", oldInventoryNo, inventoryNo);
    }

    public List<Inventory> getInventoryList() {
        return inventoryList;
    }

    public void setInventoryList(List<Inventory> inventoryList) {
        this.inventoryList = inventoryList;
    }

    public Date getInventoryDate() {
        return inventoryDate;
    }

    public void setInventoryDate(Date inventoryDate) {
        Date oldInventoryDate = this.inventoryDate;
        this.inventoryDate = inventoryDate;
        changeSupport.firePropertyChange("inventoryDate", oldInventoryDate, inventoryDate);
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

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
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
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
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
    public int hashCode() {
        int hash = 0;
        // The hash uses the inventory number alone, so a summary with no number yet hashes to 0.
        hash += (inventoryNo != null ? inventoryNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Inventorysummary)) {
            return false;
        }
        Inventorysummary other = (Inventorysummary) object;
        // Compares inventory numbers with String.equals, so matching is case-sensitive, and two
        // summaries without numbers compare equal.
        if ((this.inventoryNo == null && other.inventoryNo != null) || (this.inventoryNo != null && !this.inventoryNo.equals(other.inventoryNo))) {
            return false;
        }
        return true;
    }


    @Override
    public String toString() {
        // Returns the inventory number as the display text, null until one is assigned.
        return inventoryNo;
    }

    @Override
    public Object getPrimarykey() {
        return inventoryNo;
    }

    @Override
    public String getSaveError() {
        // Site is the only field checked. It can still be null when LoginInfo.getSite() returned
        // null and no site was set later. A summary with a site but no inventory number passes
        // this check.
        if(siteCode==null) return msgValueRequired("Site");
        return msgNoError();
    }

}
