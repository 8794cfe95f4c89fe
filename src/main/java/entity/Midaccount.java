/*
 * Maps one midaccount row: a named grouping level with a generated integer id and a status. The
 * constructor makes new rows active with 'A'. Each setter stores the value and passes the old and
 * new values to changeSupport. getSaveError requires a non-empty name. Equality uses midAccountID,
 * while toString returns the name, so the object converts to its name wherever it is shown as
 * text.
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
 * Account grouping level offered by the Midaccount lookup.
 */
@Entity
@Table(name = "midaccount")
@NamedQueries({
    // findAll has no status filter, so it returns every row, whatever its status.
    @NamedQuery(name = "Midaccount.findAll", query = "SELECT m FROM Midaccount m")})
public class Midaccount extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "MidAccountID", nullable = false)
    private Integer midAccountID;
    @Basic(optional = false)
    @Column(name = "MidAccountName", nullable = false, length = 100)
    private String midAccountName;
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

    // New account groups start with status 'A'. A loaded row replaces that with its stored status.
    public Midaccount() {
        create();
        status = 'A';
    }

    public Integer getMidAccountID() {
        return midAccountID;
    }

    public void setMidAccountID(Integer midAccountID) {
        Integer oldMidAccountID = this.midAccountID;
        this.midAccountID = midAccountID;
        changeSupport.firePropertyChange("midAccountID", oldMidAccountID, midAccountID);
    }

    public String getMidAccountName() {
        return midAccountName;
    }

    public void setMidAccountName(String midAccountName) {
        String oldMidAccountName = this.midAccountName;
        this.midAccountName = midAccountName;
        changeSupport.firePropertyChange("midAccountName", oldMidAccountName, midAccountName);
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
        hash += (midAccountID != null ? midAccountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Midaccount)) {
            return false;
        }
        Midaccount other = (Midaccount) object;
        if ((this.midAccountID == null && other.midAccountID != null) || (this.midAccountID != null && !this.midAccountID.equals(other.midAccountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name rather than the id, so converting the object to text, for example in a
        // list renderer, shows the name, or null before one is set.
        return midAccountName;
    }

    @Override
    public Object getPrimarykey() {
        return midAccountID;
    }

    @Override
    public String getSaveError() {
        if (midAccountName == null || midAccountName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
