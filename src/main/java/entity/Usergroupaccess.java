/*
 * JPA entity for table usergroupaccess: each row links one Usergroup to one Useraccess under a
 * database-generated ID, with a status flag and audit fields. Setters store the value and fire a
 * property change through the inherited changeSupport. The two link fields hold whole entities and
 * map through the GroupCode and AccessCode join columns. Identity rests on the generated ID, which
 * is null until the row is persisted. getSaveError checks only that both links are set.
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

/**
 * Grant of one right to a group. LoginInfo.setUser loads the access codes of the active rows of the
 * user's group.
 */
@Entity
@Table(name = "usergroupaccess")
@NamedQueries({
    @NamedQuery(name = "Usergroupaccess.findAll", query = "SELECT u FROM Usergroupaccess u")})
public class Usergroupaccess extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Filled by the database identity column on insert, so it is null on a new instance until the
    // row is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "UsergroupAccessID", nullable = false)
    private Integer usergroupAccessID;
    // Despite its name this holds the whole Usergroup entity, joined on its GroupCode column;
    // optional = false makes the link required.
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Usergroup groupCode;
    // Holds the whole Useraccess entity, joined on AccessCode; optional = false makes the link
    // required.
    @JoinColumn(name = "AccessCode", referencedColumnName = "AccessCode", nullable = false)
    @ManyToOne(optional = false)
    private Useraccess accessCode;
    // Status flag, started at 'A' by the constructor; getSaveError does not check it.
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

    // The only constructor: it runs create() and then sets status 'A', so every instance built
    // here starts with that status.
    public Usergroupaccess() {
        create();
        status = 'A';
    }

    public Integer getUsergroupAccessID() {
        return usergroupAccessID;
    }

    public void setUsergroupAccessID(Integer usergroupAccessID) {
        Integer oldUsergroupAccessID = this.usergroupAccessID;
        this.usergroupAccessID = usergroupAccessID;
        changeSupport.firePropertyChange("usergroupAccessID", oldUsergroupAccessID, usergroupAccessID);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Useraccess getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(Useraccess accessCode) {
        Useraccess oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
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
        // A null ID hashes to 0, so all unsaved grants share one hash code.
        hash += (usergroupAccessID != null ? usergroupAccessID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usergroupaccess)) {
            return false;
        }
        Usergroupaccess other = (Usergroupaccess) object;
        // With both IDs null neither test fails, so two unsaved grants compare equal even when
        // they link different groups or rights.
        if ((this.usergroupAccessID == null && other.usergroupAccessID != null) || (this.usergroupAccessID != null && !this.usergroupAccessID.equals(other.usergroupAccessID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the right's code string, e.g. "Item - View", or null when no right is linked yet.
        return accessCode == null ? null : accessCode.getAccessCode();
    }

    @Override
    public Object getPrimarykey() {
        return usergroupAccessID;
    }

    // Group is checked before access, so with both missing only the group message is returned.
    // Status and audit fields are not checked here.
    @Override
    public String getSaveError() {
        if (groupCode == null) {
            return msgValueRequired("Group");
        }
        if (accessCode == null) {
            return msgValueRequired("Access");
        }
        return msgNoError();
    }
}
