/*
 * Maps the system table to a small JPA entity that, unlike the audited entities, extends no base
 * class and keeps its own change-event support. Setters for the key and version report old and new
 * values to listeners added through addPropertyChangeListener. Equality and hashing look only at
 * the boolean key, and the string form is the version.
 */
package entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Single-row table holding the database version (MainMDI.checkVer). The row is keyed by a
 * boolean, so new System(true) is the one row; it is written before login and has no audit
 * columns. Inside package entity this class hides java.lang.System, so code here must write
 * java.lang.System in full.
 */
@Entity
@Table(name = "system")
@NamedQueries({
    @NamedQuery(name = "System.findAll", query = "SELECT s FROM System s")})
public class System implements Serializable {
    private static final long serialVersionUID = 1L;
    // @Transient keeps the listener list out of the table; the support is final and names this
    // instance as the source of each event.
    @Transient
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    @Id
    @Basic(optional = false)
    @Column(name = "SystemID", nullable = false)
    private Boolean systemID;
    @Basic(optional = false)
    @Column(name = "Version", nullable = false, length = 15)
    private String version;

    // Leaves both fields null; JPA uses this constructor when it loads the row.
    public System() {
    }

    public System(Boolean systemID) {
        this.systemID = systemID;
    }

    public Boolean getSystemID() {
        return systemID;
    }

    public void setSystemID(Boolean systemID) {
        Boolean oldSystemID = this.systemID;
        this.systemID = systemID;
        // Boolean values go out as objects, so PropertyChangeSupport fires no event when old and
        // new are equal and non-null.
        changeSupport.firePropertyChange("systemID", oldSystemID, systemID);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        String oldVersion = this.version;
        this.version = version;
        changeSupport.firePropertyChange("version", oldVersion, version);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Boolean.hashCode gives 1231 for true and 1237 for false, and a null key gives 0 here.
        hash += (systemID != null ? systemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        // Two instances with null keys are equal; new System(true) equals any other instance keyed
        // true.
        if ((this.systemID == null && other.systemID != null) || (this.systemID != null && !this.systemID.equals(other.systemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Null until a version is set or loaded.
        return version;
    }
}
