/*
 * Maps the paymentoption master table: a caller-assigned string code, a display name and a
 * one-character status. Each setter stores its value and then fires a change event with the old
 * and new value through changeSupport; because the mapping sits on fields, loading by the JPA
 * provider bypasses those events. The no-argument constructor prepares a new record with status
 * 'A', while the code-only constructor just sets the key. Identity rests on the code, and toString
 * shows the name.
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
 * Payment option (Payment Option master).
 */
@Entity
@Table(name = "paymentoption")
@NamedQueries({
    @NamedQuery(name = "Paymentoption.findAll", query = "SELECT p FROM Paymentoption p")})
public class Paymentoption extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Not generated: the caller must set it before saving, and it is the value that getPrimarykey,
    // equals and hashCode use.
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentOptionCode", nullable = false, length = 15)
    private String paymentOptionCode;
    @Basic(optional = false)
    @Column(name = "PaymentOptionName", nullable = false, length = 100)
    private String paymentOptionName;
    // Single-character status; new records start at 'A', and no other values are checked here.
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

    // Used for new records and by the JPA provider when loading; for a loaded row, the status set
    // here is then overwritten by the stored column.
    public Paymentoption() {
        create();
        status = 'A';
    }

    public Paymentoption(String paymentOptionCode) {
        this.paymentOptionCode = paymentOptionCode;
    }

    public String getPaymentOptionCode() {
        return paymentOptionCode;
    }

    public void setPaymentOptionCode(String paymentOptionCode) {
        String oldPaymentOptionCode = this.paymentOptionCode;
        this.paymentOptionCode = paymentOptionCode;
        changeSupport.firePropertyChange("paymentOptionCode", oldPaymentOptionCode, paymentOptionCode);
    }

    public String getPaymentOptionName() {
        return paymentOptionName;
    }

    public void setPaymentOptionName(String paymentOptionName) {
        String oldPaymentOptionName = this.paymentOptionName;
        this.paymentOptionName = paymentOptionName;
        changeSupport.firePropertyChange("paymentOptionName", oldPaymentOptionName, paymentOptionName);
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
        // The hash depends only on the code, so changing the code after putting the object in a
        // hash-based set loses it there.
        hash += (paymentOptionCode != null ? paymentOptionCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentoption)) {
            return false;
        }
        Paymentoption other = (Paymentoption) object;
        if ((this.paymentOptionCode == null && other.paymentOptionCode != null) || (this.paymentOptionCode != null && !this.paymentOptionCode.equals(other.paymentOptionCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the name rather than the code, so two options with the same name print alike while
        // staying unequal.
        return paymentOptionName;
    }

    @Override
    public Object getPrimarykey() {
        return paymentOptionCode;
    }

    @Override
    public String getSaveError() {
        // A null or empty code is refused; isEmpty does not trim, so a code of only spaces passes.
        // The name is checked only after the code, and the lengths of 15 and 100 are left to the
        // database.
        if (paymentOptionCode == null || paymentOptionCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        if (paymentOptionName == null || paymentOptionName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
