/*
 * Maps one row of the department table to a JPA entity keyed by a caller-assigned code, with a
 * name, a status flag and audit stamps. Each setter stores the value and then reports the old and
 * new value through the inherited changeSupport. The constructor runs create() and then sets
 * status 'A'. getSaveError needs code and name, equality and hashing depend on the code alone, and
 * toString shows the name.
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
 * Department master, referenced by payment requests.
 */
@Entity
@Table(name = "department")
@NamedQueries({
    // Department.findAll returns every department, whatever the status, with no ordering.
    @NamedQuery(name = "Department.findAll", query = "SELECT d FROM Department d")})
public class Department extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // There is no generated value; the caller sets the code, and getSaveError rejects a null or
    // empty one before saving.
    @Id
    @Basic(optional = false)
    @Column(name = "DepartmentCode", nullable = false, length = 15)
    private String departmentCode;
    @Basic(optional = false)
    @Column(name = "DepartmentName", nullable = false, length = 45)
    private String departmentName;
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

    // status is written after create() returns, so each new department starts as 'A'.
    public Department() {
        create();
        status = 'A';
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    // The code is the identity, so a new code changes both equals and hashCode; don't change it
    // while the department is held in a hash set or used as a map key.
    public void setDepartmentCode(String departmentCode) {
        String oldDepartmentCode = this.departmentCode;
        this.departmentCode = departmentCode;
        changeSupport.firePropertyChange("departmentCode", oldDepartmentCode, departmentCode);
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        String oldDepartmentName = this.departmentName;
        this.departmentName = departmentName;
        changeSupport.firePropertyChange("departmentName", oldDepartmentName, departmentName);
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
        // A department with no code yet hashes to 0.
        hash += (departmentCode != null ? departmentCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Department)) {
            return false;
        }
        Department other = (Department) object;
        // Equal when both codes are null, or when the codes are the same string compared
        // case-sensitively; names are ignored.
        if ((this.departmentCode == null && other.departmentCode != null) || (this.departmentCode != null && !this.departmentCode.equals(other.departmentCode))) {
            return false;
        }
        return true;
    }

    // Returns the name rather than the code, and null while no name has been set.
    @Override
    public String toString() {
        return departmentName;
    }

    @Override
    public Object getPrimarykey() {
        return departmentCode;
    }

    // Code first, then name, with only the first gap reported. For example, code "" with name
    // "Sales" yields the "Code" message. A string of blanks is not empty and passes.
    @Override
    public String getSaveError() {
        if (departmentCode == null || departmentCode.isEmpty()) {
            return msgValueRequired("Code");
        } else if (departmentName == null || departmentName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
