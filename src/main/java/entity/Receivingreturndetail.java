/*
 * Persists one return of goods against a Receiving line. It holds the quantity sent back, an
 * optional return number, and the audit IDs and timestamps that BaseEntity exposes through its
 * overridden accessors. Each setter saves the old value, assigns the new one, and fires a property
 * change named after the field through changeSupport, so bound listeners get both values. Identity
 * rests only on the generated ReceivingReturnDetailID. getSaveError checks the record before it is
 * saved and caps the returned quantity at the parent line's received quantity.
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
 * Quantity of a receiving line returned to the supplier (Receiving.recomputeReturnQuantity sums
 * these).
 */
@Entity
@Table(name = "receivingreturndetail")
@NamedQueries({
    @NamedQuery(name = "Receivingreturndetail.findAll", query = "SELECT r FROM Receivingreturndetail r")})
public class Receivingreturndetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database assigns this on insert (IDENTITY), so it stays null on a new instance until it
    // is persisted. equals, hashCode and getPrimarykey all read it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingReturnDetailID", nullable = false)
    private Long receivingReturnDetailID;
    @Column(name = "ReturnNo", length = 45)
    private String returnNo;
    // Mandatory link to the receiving line this return reduces. getSaveError reads that line's
    // received quantity as the upper bound for quantity.
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private Double quantity;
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

    // Starts quantity at 0 rather than null, so a new record fails getSaveError with the
    // cannot-be-zero message until a real quantity is entered.
    public Receivingreturndetail() {
        create();
        quantity = 0d;
    }

    public Long getReceivingReturnDetailID() {
        return receivingReturnDetailID;
    }

    public void setReceivingReturnDetailID(Long receivingReturnDetailID) {
        Long oldReceivingReturnDetailID = this.receivingReturnDetailID;
        this.receivingReturnDetailID = receivingReturnDetailID;
        changeSupport.firePropertyChange("receivingReturnDetailID", oldReceivingReturnDetailID, receivingReturnDetailID);
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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

    // Uses only the ID, to match equals. Every unsaved instance hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingReturnDetailID != null ? receivingReturnDetailID.hashCode() : 0);
        return hash;
    }

    // Two records are equal when both IDs are null or both are equal Long values, so any two
    // unsaved returns compare equal to each other.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingreturndetail)) {
            return false;
        }
        Receivingreturndetail other = (Receivingreturndetail) object;
        if ((this.receivingReturnDetailID == null && other.receivingReturnDetailID != null) || (this.receivingReturnDetailID != null && !this.receivingReturnDetailID.equals(other.receivingReturnDetailID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the return number, which is optional and may be null.
        return returnNo;
    }

    @Override
    public Object getPrimarykey() {
        return receivingReturnDetailID;
    }

    // Checks run in this order, and the first failure's message is returned: missing receiving
    // line, missing quantity, zero, negative, then more than received. For example, quantity 5
    // against a line whose received quantity is 3 fails the last check. A line whose received
    // quantity is null skips that bound entirely.
    @Override
    public String getSaveError() {
        if (receivingID == null) {
            return msgValueRequired("Item");
        }
        if (quantity == null) {
            return msgValueRequired("Quantity");
        }
        // Unboxing quantity here cannot fail, because the null case already returned just above.
        if (quantity == 0) {
            return msgValueCannotBeZero("Quantity");
        }
        if (quantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        }
        if (receivingID.getReceivedQuantity() != null && quantity > receivingID.getReceivedQuantity()) {
            return msgValueCannotBeMoreThan("Quantity", "Received");
        }
        return msgNoError();
    }
}
