/*
 * Maps one row of the category table to a JPA entity keyed by a caller-assigned code, with a name,
 * a status flag and audit stamps. Each setter stores the value and then reports the old and new
 * value through the inherited changeSupport. The constructor runs create() before setting status
 * 'A'. getSaveError requires code and name, equality and hashing use the code alone, and toString
 * also shows the code.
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
 * Item category master; the screens call it "Color".
 */
@Entity
@Table(name = "category")
@NamedQueries({
    // Category.findAll returns every category, with no filter or ordering.
    @NamedQuery(name = "Category.findAll", query = "SELECT c FROM Category c")})
public class Category extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // There is no generated value, so the caller supplies the code, and getSaveError rejects a
    // null or empty one.
    @Id
    @Basic(optional = false)
    @Column(name = "CategoryCode", nullable = false, length = 15)
    private String categoryCode;
    // The name is required by the column and by getSaveError, but it is not what toString shows.
    @Basic(optional = false)
    @Column(name = "CategoryName", nullable = false, length = 45)
    private String categoryName;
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

    // status is set after create() returns, so every new category starts as 'A'.
    public Category() {
        create();
        status = 'A';
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    // The code is the identity, so setting it changes equals and hashCode. Avoid doing this while
    // the category is held in a hash set or used as a map key.
    public void setCategoryCode(String categoryCode) {
        String oldCategoryCode = this.categoryCode;
        this.categoryCode = categoryCode;
        changeSupport.firePropertyChange("categoryCode", oldCategoryCode, categoryCode);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        String oldCategoryName = this.categoryName;
        this.categoryName = categoryName;
        changeSupport.firePropertyChange("categoryName", oldCategoryName, categoryName);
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
        // A category without a code hashes to 0.
        hash += (categoryCode != null ? categoryCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Category)) {
            return false;
        }
        Category other = (Category) object;
        // Equal when both codes are null or both are the same string under case-sensitive
        // comparison; the name is ignored, so two categories with one code and different names
        // still match.
        if ((this.categoryCode == null && other.categoryCode != null) || (this.categoryCode != null && !this.categoryCode.equals(other.categoryCode))) {
            return false;
        }
        return true;
    }

    // Returns the code, not the name, so wherever a category is turned into text the code appears;
    // it is null while no code is set.
    @Override
    public String toString() {
        return categoryCode;
    }

    @Override
    public Object getPrimarykey() {
        return categoryCode;
    }

    // Code first, then name: only the first missing field is reported. For example, code "RED"
    // with name "" gives the "Name" message. Blank-only strings pass.
    @Override
    public String getSaveError() {
        if (categoryCode == null || categoryCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (categoryName == null || categoryName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
