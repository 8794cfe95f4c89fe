/*
 * Maps one row of the size table to a JPA entity keyed by a code the user types in, with a name, a
 * status character and four audit columns. Each setter stores the new value first and then hands
 * the old and new values to the inherited changeSupport, so listeners can follow edits as they
 * happen. The no-argument constructor is the path for a new record, while the one taking a code
 * builds a key-only instance. The code alone decides equals, hashCode and getPrimarykey, and
 * getSaveError reports the first required field left empty.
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

@Entity
@Table(name = "size")
@NamedQueries({
    // findAll has no WHERE or ORDER BY clause, so it returns every size whatever its status, in
    // whatever order the database gives.
    @NamedQuery(name = "Size.findAll", query = "SELECT s FROM Size s")})
public class Size extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key of at most 15 characters that nothing generates, so it must be set before a
    // save; getSaveError rejects it when null or empty.
    @Id
    @Basic(optional = false)
    @Column(name = "SizeCode", nullable = false, length = 15)
    private String sizeCode;
    @Basic(optional = false)
    @Column(name = "SizeName", nullable = false, length = 100)
    private String sizeName;
    // A single character; new Size() starts it at 'A', while new Size(code) leaves it at the char
    // default of zero.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // Created ID and date are NOT NULL columns, unlike the updated pair below, and all four
    // override accessors declared by the supertype, so shared code can reach them on any entity.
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

    public Size() {
        // Runs the inherited create() before status is set; the key constructor never calls it.
        create();
        status = 'A';
    }

    public Size(String sizeCode) {
        this.sizeCode = sizeCode;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public void setSizeCode(String sizeCode) {
        String oldSizeCode = this.sizeCode;
        this.sizeCode = sizeCode;
        changeSupport.firePropertyChange("sizeCode", oldSizeCode, sizeCode);
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        String oldSizeName = this.sizeName;
        this.sizeName = sizeName;
        changeSupport.firePropertyChange("sizeName", oldSizeName, sizeName);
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
        hash += (sizeCode != null ? sizeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Size)) {
            return false;
        }
        Size other = (Size) object;
        // Two instances whose codes are both null count as equal, so two fresh new Size() objects
        // are equal; otherwise the codes must match exactly by String.equals, case included.
        if ((this.sizeCode == null && other.sizeCode != null) || (this.sizeCode != null && !this.sizeCode.equals(other.sizeCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return sizeName;
    }

    @Override
    public Object getPrimarykey() {
        return sizeCode;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure: code "S1" with name "" passes the code test and
        // returns the Name message. A name of one space is not empty and passes.
        if (sizeCode == null || sizeCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        if (sizeName == null || sizeName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
