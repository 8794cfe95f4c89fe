/*
 * Maps a row of the site table to a JPA entity keyed by a caller-supplied site code. It holds
 * name, company, address and phone details, links to an area and a branch area, a number series
 * range, a logo, flags and audit fields. Every setter except setRaffleList stores the new value
 * and then fires a named change event through the inherited changeSupport. The no-argument
 * constructor calls the inherited create() and sets defaults, which the other two constructors
 * skip. Equality, hashing and getPrimarykey all rest on siteCode, and setting seriesFrom also
 * resets lastSeries.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The named query Site.findAll returns every row with no filter or ordering.
 */
@Entity
@Table(name = "site")
@NamedQueries({
    @NamedQuery(name = "Site.findAll", query = "SELECT s FROM Site s")})
public class Site extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The key is supplied by the caller, not generated. The column allows fifteen characters, but
    // getSaveError accepts only codes of exactly three.
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 15)
    private String siteCode;
    @Basic(optional = false)
    @Column(name = "SiteName", nullable = false, length = 45)
    private String siteName;
    // Many-to-one link joined on AreaCode; a null value leaves the site with no area row.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "BranchareaCode", referencedColumnName = "BranchareaCode")
    @ManyToOne
    private Brancharea branchareaCode;
    @Basic(optional = false)
    @Column(name = "CompanyName", nullable = false, length = 45)
    private String companyName;
    @Basic(optional = false)
    @Column(name = "Address1", nullable = false, length = 45)
    private String address1;
    @Basic(optional = false)
    @Column(name = "Address2", nullable = false, length = 45)
    private String address2;
    @Basic(optional = false)
    @Column(name = "TelephoneNo", nullable = false, length = 45)
    private String telephoneNo;
    // The no-argument constructor sets this to 'A'. The constructor that takes only a code leaves
    // it at the char default of zero.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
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
    @Lob
    @Column(name = "Logo")
    private byte[] logo;
    @Column(name = "SeriesFrom")
    private Integer seriesFrom;
    @Column(name = "SeriesTo")
    private Integer seriesTo;
    @Column(name = "LastSeries")
    private Integer lastSeries;
    // Inverse side of the Raffle.siteCode relation. Only REFRESH cascades, so persisting or
    // removing a Site does not persist or remove its raffles.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "siteCode")
    private List<Raffle> raffleList;
    @Column(name = "AreaManager")
    private String areamanager;    
    @Column(name = "ForWebsite")
    private Boolean forWebsite;
    @Column(name = "MacAddress", nullable = false)
    private String macAddress;
    // create() runs first, and then status is set to 'A', lastSeries to 0 and forWebsite to false.
    public Site() {
        this.create();
        this.status = 'A';
        this.lastSeries = 0;
        this.forWebsite = false;
    }

    // Sets only the key. create() is not called, so status stays at zero and lastSeries and
    // forWebsite stay null.
    public Site(String siteCode) {
        this.siteCode = siteCode;
    }

    // Assigns the code, name, status and creation audit fields directly, without calling create().
    // Company, addresses and phone stay null even though their columns are declared non-null.
    public Site(String siteCode, String siteName, char status, String createdID, Date createdDate) {
        this.siteCode = siteCode;
        this.siteName = siteName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        // The event fires after the field is assigned, so a listener that calls getSiteCode()
        // inside its handler sees the new value.
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        String oldSiteName = this.siteName;
        this.siteName = siteName;
        changeSupport.firePropertyChange("siteName", oldSiteName, siteName);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        String oldCompanyName = this.companyName;
        this.companyName = companyName;
        changeSupport.firePropertyChange("companyName", oldCompanyName, companyName);
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        String oldAddress1 = this.address1;
        this.address1 = address1;
        changeSupport.firePropertyChange("address1", oldAddress1, address1);
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        String oldAddress2 = this.address2;
        this.address2 = address2;
        changeSupport.firePropertyChange("address2", oldAddress2, address2);
    }

    public String getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        String oldTelephoneNo = this.telephoneNo;
        this.telephoneNo = telephoneNo;
        changeSupport.firePropertyChange("telephoneNo", oldTelephoneNo, telephoneNo);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The old and new char values are boxed to Character when passed to the event.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        byte[] oldLogo = this.logo;
        this.logo = logo;
        changeSupport.firePropertyChange("logo", oldLogo, logo);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (siteCode != null ? siteCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Example: code "ABC" with name "Main" gives "ABC - Main"; a null name prints as "null".
        return siteCode + " - " + siteName;
    }

    @Override
    public Object getPrimarykey() {
        return this.siteCode;
    }

    @Override
    public String getSaveError() {
        if (siteCode == null || siteCode.isEmpty()) {
            return this.msgValueRequired("Site Code");
        }
        if (siteCode != null && siteCode.length() != 3) {
            return this.msgStringMustBeExactly("Code", "three");
        }
        if (siteName == null || siteName.isEmpty()) {
            return this.msgValueRequired("Site Name");
        }
        return this.msgNoError();
    }

    public Integer getSeriesFrom() {
        return seriesFrom;
    }

    // After its own event, this also sets lastSeries to one below the new start and fires a second
    // event. For example, 1000 gives lastSeries 999. A null start leaves lastSeries as it was, and
    // Integer.MIN_VALUE would wrap lastSeries to Integer.MAX_VALUE.
    public void setSeriesFrom(Integer seriesFrom) {
        Integer oldSeriesFrom = this.seriesFrom;
        this.seriesFrom = seriesFrom;
        changeSupport.firePropertyChange("seriesFrom", oldSeriesFrom, seriesFrom);
        if (seriesFrom != null) {
            this.setLastSeries(seriesFrom - 1);
        }
    }

    public Integer getSeriesTo() {
        return seriesTo;
    }

    public void setSeriesTo(Integer seriesTo) {
        Integer oldSeriesTo = this.seriesTo;
        this.seriesTo = seriesTo;
        changeSupport.firePropertyChange("seriesTo", oldSeriesTo, seriesTo);
    }

    public Integer getLastSeries() {
        return lastSeries;
    }

    public void setLastSeries(Integer lastSeries) {
        Integer oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
    }


    public List<Raffle> getRaffleList() {
        return raffleList;
    }

    // Assigns the list without firing a change event, unlike the other setters.
    public void setRaffleList(List<Raffle> raffleList) {
        this.raffleList = raffleList;
    }

    public Brancharea getBranchareaCode() {
        return branchareaCode;
    }

    public void setBranchareaCode(Brancharea branchareaCode) {
        Brancharea oldBrancharea = this.branchareaCode;
        this.branchareaCode = branchareaCode;
        changeSupport.firePropertyChange("branchareaCode", oldBrancharea, branchareaCode);
    }

    public String getAreamanager() {
        return areamanager;
    }

    public void setAreamanager(String areamanager) {
        String oldAreaManager = this.areamanager;
        this.areamanager = areamanager;
        changeSupport.firePropertyChange("areamanager", oldAreaManager, areamanager);
    }

    // Can return null for instances built by the two constructors that take arguments, since only
    // the no-argument constructor sets false.
    public Boolean getForWebsite() {
        return forWebsite;
    }

    public void setForWebsite(Boolean forWebsite) {
        Boolean oldForWebsite = this.forWebsite;
        this.forWebsite = forWebsite;
        changeSupport.firePropertyChange("forWebsite", oldForWebsite, forWebsite);
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        String oldMacAddress = this.macAddress;
        this.macAddress = macAddress;
        changeSupport.firePropertyChange("macAddress", oldMacAddress, macAddress);
    }
}
