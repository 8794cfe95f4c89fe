/*
 * Maps a withholding tax master record: an identity key, a name and a status, with the audit
 * columns kept on the row. Every setter, the audit ones included, fires a property change, and
 * getSaveError requires only a name. Unsaved records compare differently here than in the return
 * entities, since any two with a null key are equal.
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
 * Witholding tax entry (Witholding Tax master).
 */
@Entity
@Table(name = "witholdingtax")
@NamedQueries({
    // Selects every row, whatever its status.
    @NamedQuery(name = "WitholdingTax.findAll", query = "SELECT w FROM WitholdingTax w")})
public class WitholdingTax extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WitholdingTaxID", nullable = false)
    private Integer witholdingTaxID;
    @Basic(optional = false)
    @Column(name = "WitholdingTaxName", nullable = false, length = 100)
    private String witholdingTaxName;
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

    public WitholdingTax() {
        create();
        // A record made this way starts with status 'A'.
        status = 'A';
    }

    public WitholdingTax(Integer witholdingTaxID) {
        this.witholdingTaxID = witholdingTaxID;
    }

    public Integer getWitholdingTaxID() {
        return witholdingTaxID;
    }

    public void setWitholdingTaxID(Integer witholdingTaxID) {
        Integer oldWitholdingTaxID = this.witholdingTaxID;
        this.witholdingTaxID = witholdingTaxID;
        changeSupport.firePropertyChange("witholdingTaxID", oldWitholdingTaxID, witholdingTaxID);
    }

    public String getWitholdingTaxName() {
        return witholdingTaxName;
    }

    public void setWitholdingTaxName(String witholdingTaxName) {
        String oldWitholdingTaxName = this.witholdingTaxName;
        this.witholdingTaxName = witholdingTaxName;
        changeSupport.firePropertyChange("witholdingTaxName", oldWitholdingTaxName, witholdingTaxName);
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
        // Unlike in the return entities, the audit setters here fire change events too.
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
        // The hash is 0 while the key is null.
        int hash = 0;
        hash += (witholdingTaxID != null ? witholdingTaxID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof WitholdingTax)) {
            return false;
        }
        WitholdingTax other = (WitholdingTax) object;
        // False when exactly one key is null or the keys differ. Two records with null keys are
        // equal, so new, unsaved entries all equal each other and share hash 0.
        if ((this.witholdingTaxID == null && other.witholdingTaxID != null) || (this.witholdingTaxID != null && !this.witholdingTaxID.equals(other.witholdingTaxID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null until one is set.
        return witholdingTaxName;
    }

    @Override
    public Object getPrimarykey() {
        return witholdingTaxID;
    }

    @Override
    public String getSaveError() {
        // A null or empty name fails; a name made only of spaces passes because isEmpty does not
        // trim.
        if (witholdingTaxName == null || witholdingTaxName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
