/*
 * Maps one row of the brand table to a JPA entity keyed by a code the caller assigns, with a name,
 * a status flag and audit stamps. Each setter records the new value and reports old and new
 * through the inherited changeSupport. The constructor runs create() and then sets status 'A'.
 * getSaveError needs both code and name before a save, and equality and hashing use the code only.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Item brand master, keyed by an assigned brand code.
 */
@Entity
@Table(name = "brand")
@NamedQueries({
    // Brand.findAll returns every brand, with no filter or ordering.
    @NamedQuery(name = "Brand.findAll", query = "SELECT b FROM Brand b")})
public class Brand extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // There is no generated value, so the code must be set before saving, which getSaveError
    // enforces. It is also the identity used by equals and hashCode.
    @Id
    @Basic(optional = false)
    @Column(name = "BrandCode", nullable = false, length = 15)
    private String brandCode;
    @Basic(optional = false)
    @Column(name = "BrandName", nullable = false, length = 45)
    private String brandName;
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

    public Brand() {
        create();
        status = 'A';
    }

    public String getBrandCode() {
        return brandCode;
    }

    // Changing the code changes this brand's identity and hash, so change it only while the brand
    // sits in no hash-based collection.
    public void setBrandCode(String brandCode) {
        String oldBrandCode = this.brandCode;
        this.brandCode = brandCode;
        changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        String oldBrandName = this.brandName;
        this.brandName = brandName;
        changeSupport.firePropertyChange("brandName", oldBrandName, brandName);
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

    @Override
    public int hashCode() {
        int hash = 0;
        // A null code hashes to 0.
        hash += (brandCode != null ? brandCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Brand)) {
            return false;
        }
        Brand other = (Brand) object;
        // Two brands match when both codes are null or the codes are equal strings. The comparison
        // is case-sensitive, so "ab" and "AB" are different brands.
        if ((this.brandCode == null && other.brandCode != null) || (this.brandCode != null && !this.brandCode.equals(other.brandCode))) {
            return false;
        }
        return true;
    }

    // Returns the name rather than the code, and null while no name has been set.
    @Override
    public String toString() {
        return brandName;
    }

    @Override
    public Object getPrimarykey() {
        return brandCode;
    }

    // The code is checked before the name, so when both are missing only the "Code" message comes
    // back. An empty string counts as missing; a string of blanks does not.
    @Override
    public String getSaveError() {
        if (brandCode == null || brandCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (brandName == null || brandName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
