/*
 * JPA entity for table vat: a named entry with a database-generated ID, a status flag and audit
 * fields. Each setter stores the value and then fires a property change through changeSupport,
 * inherited from BaseEntity, so bound forms follow edits. The audit accessors override BaseEntity.
 * Equality and hashing use the ID, while toString shows the name. getSaveError requires only a
 * non-empty name.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * VAT entry referenced by voucher lines (Voucher.vatID).
 */
@Entity
@Table(name = "vat")
@NamedQueries({
    @NamedQuery(name = "Vat.findAll", query = "SELECT v FROM Vat v")})
public class Vat extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Set by the database identity column on insert, so it is null until the row is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "VatID", nullable = false)
    private Integer vatID;
    // Display name of up to 100 characters; it is the only field getSaveError checks.
    @Basic(optional = false)
    @Column(name = "VatName", nullable = false, length = 100)
    private String vatName;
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

    // Runs create() and then sets status 'A', so a new entry starts with that status.
    public Vat() {
        create();
        status = 'A';
    }

    public Vat(Integer vatID) {
        this.vatID = vatID;
    }

    public Integer getVatID() {
        return vatID;
    }

    public void setVatID(Integer vatID) {
        Integer oldVatID = this.vatID;
        this.vatID = vatID;
        changeSupport.firePropertyChange("vatID", oldVatID, vatID);
    }

    public String getVatName() {
        return vatName;
    }

    public void setVatName(String vatName) {
        String oldVatName = this.vatName;
        this.vatName = vatName;
        changeSupport.firePropertyChange("vatName", oldVatName, vatName);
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
        // An unsaved entry, whose ID is null, hashes to 0.
        hash += (vatID != null ? vatID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Vat)) {
            return false;
        }
        Vat other = (Vat) object;
        // Two entries whose IDs are both null compare equal, whatever their names.
        if ((this.vatID == null && other.vatID != null) || (this.vatID != null && !this.vatID.equals(other.vatID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the name, or null while none is set.
        return vatName;
    }

    @Override
    public Object getPrimarykey() {
        return vatID;
    }

    @Override
    public String getSaveError() {
        // Both null and "" fail, while a name of only spaces passes because isEmpty does not trim.
        if (vatName == null || vatName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
