/*
 * Maps one row of the supplier table to a JPA entity keyed by a supplier code that the user
 * supplies, plus a name, a status character and four audit columns. Every setter writes the field
 * and then fires a change event with the old and new values on the inherited changeSupport. New
 * suppliers come from the no-argument constructor, which calls create() and sets status to 'A';
 * the code constructor only fills the key. The code alone governs equals, hashCode and
 * getPrimarykey, and getSaveError requires both code and name before a save.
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
 * Supplier of purchases and receivings. A site can also act as a supplier under its own code.
 */
@Entity
@Table(name = "supplier")
@NamedQueries({
    // No filter or ordering, so inactive suppliers are returned as well.
    @NamedQuery(name = "Supplier.findAll", query = "SELECT s FROM Supplier s")})
public class Supplier extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Key of up to 15 characters, never generated, so it has to be filled in before the entity is
    // saved.
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 15)
    private String supplierCode;
    @Basic(optional = false)
    @Column(name = "SupplierName", nullable = false, length = 100)
    private String supplierName;
    // 'A' after new Supplier(); the char zero value after new Supplier(code).
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // The created pair is required, the updated pair optional; these accessors override ones
    // declared by the supertype.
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

    public Supplier() {
        // Inherited create() runs first, then status is set; the code constructor runs neither.
        create();
        status = 'A';
    }

    public Supplier(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        String oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        // The event is fired after the assignment, so a listener reading the bean back already
        // sees the new code.
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        String oldSupplierName = this.supplierName;
        this.supplierName = supplierName;
        changeSupport.firePropertyChange("supplierName", oldSupplierName, supplierName);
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
        // Based only on the code, so it stays consistent with equals; a null code gives 0.
        // Changing the code of an instance already held in a hash-based collection gives it a
        // different hash.
        hash += (supplierCode != null ? supplierCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        // Codes are compared with String.equals, so "SUP1" and "sup1" are different suppliers.
        // When both codes are null the method falls through and returns true.
        if ((this.supplierCode == null && other.supplierCode != null) || (this.supplierCode != null && !this.supplierCode.equals(other.supplierCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The name is what appears wherever the supplier is shown as text.
        return supplierName;
    }

    @Override
    public Object getPrimarykey() {
        return supplierCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the name, so a supplier missing both reports the Code message
        // first.
        if (supplierCode == null || supplierCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        if (supplierName == null || supplierName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
