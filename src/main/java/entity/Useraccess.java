/*
 * JPA entity for table useraccess, whose single column AccessCode is both the primary key and the
 * whole record. Equality, hash code and string form all come from that code alone. Two instances
 * holding the same code are therefore equal, hash alike and print as that code, whichever way they
 * were built.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * One right that can be granted to a group, named as LoginInfo.hasRights expects it, e.g.
 * "Item - View" or "Item - View Cost".
 */
@Entity
@Table(name = "useraccess")
@NamedQueries({
    @NamedQuery(name = "Useraccess.findAll", query = "SELECT u FROM Useraccess u")})
public class Useraccess implements Serializable {
    private static final long serialVersionUID = 1L;
    // Primary key chosen by the caller, up to 100 characters, with no generated value, so it must
    // be set before the row is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "AccessCode", nullable = false, length = 100)
    private String accessCode;

    public Useraccess() {
    }

    public Useraccess(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (accessCode != null ? accessCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Useraccess)) {
            return false;
        }
        Useraccess other = (Useraccess) object;
        // Two instances whose codes are both null count as equal, which matches hashCode giving 0
        // for a null code.
        if ((this.accessCode == null && other.accessCode != null) || (this.accessCode != null && !this.accessCode.equals(other.accessCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return accessCode;
    }
}
