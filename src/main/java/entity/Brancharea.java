/*
 * Maps a branch area, keyed by its code, to the brancharea table and reports each field change to
 * listeners. Unlike Bank and Branchdetail, it keeps its own PropertyChangeSupport, and every
 * setter here fires on that one. Listeners are added to both this support and the inherited one,
 * so events from either reach them. The no-argument constructor stamps the creating user and marks
 * the area active, and getSaveError checks the code and then the name before a save.
 */
package entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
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
import javax.persistence.Transient;

@Entity
@Table(name = "brancharea")
@NamedQueries({
    // Branchsearea.findAll loads every branch area with no ordering.
    @NamedQuery(name = "Brancharea.findAll", query = "SELECT b FROM Brancharea b")})
public class Brancharea extends BaseEntity implements Serializable {
    // This field hides BaseEntity.changeSupport, and the setters and listener methods in this
    // class all use it. BaseEntity.setInclude and firePropertyChange still fire on the inherited
    // support, so listeners are registered on both. @Transient keeps it out of the
    // mapping.
    @Transient
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    
    private static final long serialVersionUID = 1L;
    // The key column declares no length or nullable flag. It is required only through optional =
    // false, and getSaveError also rejects a null code.
    @Id
    @Basic(optional = false)
    @Column(name = "BranchareaCode")
    private String branchareaCode;
    @Basic(optional = false)
    @Column(name = "BranchareaName", nullable = false, length = 45)
    private String branchareaName;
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
    @Basic(optional = false)
    @Column(name = "Status")
    private char status;

    // Field initializers run before this body, so the hiding changeSupport already exists when
    // create() calls the setters. Those events reach no one, because no listener can be attached
    // yet.
    public Brancharea() {
        create();
        status = 'A';        
    }

    public Brancharea(String branchareaCode) {
        this.branchareaCode = branchareaCode;
    }

    // This constructor sets no status, so status keeps the char default unless setStatus is
    // called.
    public Brancharea(String branchareaCode, String branchareaName, String createdID, Date createdDate) {
        this.branchareaCode = branchareaCode;
        this.branchareaName = branchareaName;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }


    public String getBranchareaCode() {
        return branchareaCode;
    }

    public void setBranchareaCode(String branchareaCode) {
        String oldBranchareaCode = this.branchareaCode;
        this.branchareaCode = branchareaCode;
        // This fires on this class's own support, so a listener attached directly to the inherited
        // support field, rather than through addPropertyChangeListener, never hears setter
        // changes.
        changeSupport.firePropertyChange("branchareaCode", oldBranchareaCode, branchareaCode);
    }

    public String getBranchareaName() {
        return branchareaName;
    }

    public void setBranchareaName(String branchareaName) {
        String oldBranchareaName = this.branchareaName;
        this.branchareaName = branchareaName;
        changeSupport.firePropertyChange("branchareaName", oldBranchareaName, branchareaName);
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

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }    
    
    
    @Override
    public int hashCode() {
        int hash = 0;
        // Only the code feeds the hash, and a null code gives 0.
        hash += (branchareaCode != null ? branchareaCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Brancharea)) {
            return false;
        }
        Brancharea other = (Brancharea) object;
        // Two areas whose codes are both null compare equal, for example two fresh new
        // Brancharea() objects.
        if ((this.branchareaCode == null && other.branchareaCode != null) || (this.branchareaCode != null && !this.branchareaCode.equals(other.branchareaCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name as is, so an unnamed area gives null instead of a text.
        return branchareaName;
    }
    
    @Override
    public Object getPrimarykey() {
        return branchareaCode;
    }
    
    @Override
    public String getSaveError() {
        // The code is tested only for null, so an empty code passes. The name must be non-null and
        // non-empty. For example, code "N1" with name "" returns "Value required for Name".
        if (branchareaCode == null) {
            return msgValueRequired("Code");
        }
        else if (branchareaName == null || branchareaName.isEmpty()) {
            return msgValueRequired("Name");
        } else {
            return msgNoError();
        }
    }
    
    // Overridden so listeners attach to this class's own support, the one its setters fire on,
    // and to the inherited support, the one setInclude and firePropertyChange fire on.
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
        super.addPropertyChangeListener(listener);
    }
    
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removal mirrors the add, so the listener stops hearing both this support and the
        // inherited one.
        changeSupport.removePropertyChangeListener(listener);
        super.removePropertyChangeListener(listener);
    }

}
