/*
 * JPA entity for rows of the activitylogs table. Each row ties a user to a timestamp, a
 * transaction name, a reference number and ID, and a status character. Each setter keeps the old
 * value, assigns the new one and fires a property change through the inherited changeSupport, so
 * bound listeners see every edit. Identity rests only on the generated key. The created and
 * updated accessors and getSaveError from the base class all throw UnsupportedOperationException,
 * so code that calls them through BaseEntity must not be given this entity.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "activitylogs")
@NamedQueries({
    @NamedQuery(name = "Activitylogs.findAll", query = "SELECT a FROM Activitylogs a")})
public class Activitylogs extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database's identity column fills this on insert, so it is null until the row is
    // persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ActivitylogsID", nullable = false)
    private Long activitylogsID;
    // A required link to User, joined on the UserCode column.
    @JoinColumn(name = "UserCode", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User userCode;
    // Stored with both date and time.
    @Basic(optional = false)
    @Column(name = "ModifiedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date modifiedDate;
    @Basic(optional = false)
    @Column(name = "TransactionName", nullable = false)
    private String transactionName;
    @Basic(optional = false)
    @Column(name = "ReferenceNo")
    private String referenceNo;
    @Basic(optional = false)
    @Column(name = "ReferenceID")
    private Integer referenceID;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    public Long getActivitylogsID() {
        return activitylogsID;
    }

    public void setActivitylogsID(Long activitylogsID) {
        // The old value is kept so listeners get both; PropertyChangeSupport sends no event when
        // old and new are equal and non-null.
        Long oldActivitylogsID = this.activitylogsID;
        this.activitylogsID = activitylogsID;

        changeSupport.firePropertyChange("activitylogsID", oldActivitylogsID, activitylogsID);
    }

    public User getUserCode() {
        return userCode;
    }

    public void setUserCode(User userCode) {
        User oldUserCode = this.userCode;
        this.userCode = userCode;

        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        Date oldModifiedDate = this.modifiedDate;
        this.modifiedDate = modifiedDate;

        changeSupport.firePropertyChange("modifiedDate", oldModifiedDate, modifiedDate);
    }

    public String getTransactionName() {
        return transactionName;
    }

    public void setTransactionName(String transactionName) {
        String oldTransactionName = this.transactionName;
        this.transactionName = transactionName;

        changeSupport.firePropertyChange("transactionName", oldTransactionName, transactionName);
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        String oldReferenceNo = this.referenceNo;
        this.referenceNo = referenceNo;

        changeSupport.firePropertyChange("referenceNo", oldReferenceNo, referenceNo);
    }

    public Integer getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(Integer referenceID) {
        Integer oldReferenceID = this.referenceID;
        this.referenceID = referenceID;

        changeSupport.firePropertyChange("referenceID", oldReferenceID, referenceID);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;

        // Both chars are boxed to Character for the event.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the key feeds the hash, so every unsaved entry hashes to 0.
        hash += (activitylogsID != null ? activitylogsID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Activitylogs)) {
            return false;
        }
        Activitylogs other = (Activitylogs) object;
        // Traced: two entries that both lack an ID pass both tests and are equal; with IDs 5 and 5
        // they are equal, and with 5 and 6 they are not.
        if ((this.activitylogsID == null && other.activitylogsID != null) || (this.activitylogsID != null && !this.activitylogsID.equals(other.activitylogsID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, for example "entity.Activitylogs [ activitylogsID=7 ]".
        return "entity.Activitylogs [ activitylogsID=" + activitylogsID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the Long key as an Object for code that works through BaseEntity.
        return activitylogsID;
    }

    @Override
    public String getSaveError() {
        // No save validation is offered; any call throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getCreatedID() {
        // This and the other created and updated accessors below all throw; this entity keeps a
        // user and a modified date instead.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCreatedID(String createdID) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Date getCreatedDate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getUpdatedID() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setUpdatedID(String updatedID) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Date getUpdatedDate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
