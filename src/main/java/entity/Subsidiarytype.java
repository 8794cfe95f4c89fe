/*
 * Maps one row of the subsidiarytype table to a JPA entity with a database-generated integer ID, a
 * name, a status character and four audit columns. Setters store each value and then announce the
 * change, old value and new, through changeSupport, which is inherited from BaseEntity. A record
 * built with the no-argument constructor has create() already run and status 'A', while the ID
 * constructor sets only the key. equals, hashCode and getPrimarykey all depend on the ID alone, so
 * an instance that has not been inserted yet is known only by its null ID.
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
 * Type of a subsidiary (Subsidiary.subsidiaryTypeID).
 */
@Entity
@Table(name = "subsidiarytype")
@NamedQueries({
    // Returns all subsidiary types, including those whose status is not 'A', in no set order.
    @NamedQuery(name = "Subsidiarytype.findAll", query = "SELECT s FROM Subsidiarytype s")})
public class Subsidiarytype extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database assigns this identity value on insert; code that reads it earlier gets null.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SubsidiaryTypeID", nullable = false)
    private Integer subsidiaryTypeID;
    // Required and limited to 100 characters by the column; getSaveError checks only that it is
    // present.
    @Basic(optional = false)
    @Column(name = "SubsidiaryTypeName", nullable = false, length = 100)
    private String subsidiaryTypeName;
    // Stays at the char zero value when an instance comes from the ID constructor, since only the
    // no-argument constructor sets it.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // Audit columns: the created ones are NOT NULL and the updated ones are nullable, and their
    // accessors override ones from the supertype.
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

    public Subsidiarytype() {
        // Only this constructor calls the inherited create(), before status is set.
        create();
        status = 'A';
    }

    public Subsidiarytype(Integer subsidiaryTypeID) {
        this.subsidiaryTypeID = subsidiaryTypeID;
    }

    public Integer getSubsidiaryTypeID() {
        return subsidiaryTypeID;
    }

    public void setSubsidiaryTypeID(Integer subsidiaryTypeID) {
        Integer oldSubsidiaryTypeID = this.subsidiaryTypeID;
        this.subsidiaryTypeID = subsidiaryTypeID;
        changeSupport.firePropertyChange("subsidiaryTypeID", oldSubsidiaryTypeID, subsidiaryTypeID);
    }

    public String getSubsidiaryTypeName() {
        return subsidiaryTypeName;
    }

    public void setSubsidiaryTypeName(String subsidiaryTypeName) {
        String oldSubsidiaryTypeName = this.subsidiaryTypeName;
        this.subsidiaryTypeName = subsidiaryTypeName;
        changeSupport.firePropertyChange("subsidiaryTypeName", oldSubsidiaryTypeName, subsidiaryTypeName);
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
        // A null ID hashes to 0 and an ID of 3 hashes to 3, because Integer.hashCode returns the
        // value.
        hash += (subsidiaryTypeID != null ? subsidiaryTypeID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Subsidiarytype)) {
            return false;
        }
        Subsidiarytype other = (Subsidiarytype) object;
        // Fails only when exactly one ID is null or both are set but differ; two types with IDs of
        // 3 are equal, and so are two unsaved types with null IDs.
        if ((this.subsidiaryTypeID == null && other.subsidiaryTypeID != null) || (this.subsidiaryTypeID != null && !this.subsidiaryTypeID.equals(other.subsidiaryTypeID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Used as the display text; it is null until a name is set.
        return subsidiaryTypeName;
    }

    @Override
    public Object getPrimarykey() {
        // Null until the database has assigned the ID.
        return subsidiaryTypeID;
    }

    @Override
    public String getSaveError() {
        // The generated ID is left out of the checks, so the name is the only required input; an
        // empty name returns the Name message.
        if (subsidiaryTypeName == null || subsidiaryTypeName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
