/*
 * Maps one returned line: it points to its return header and to one invoice line, holds the
 * returned quantity, and derives an amount from that quantity and the invoice line's price.
 * Changing the invoice line or the quantity fires an extra "amount" property change, so a bound
 * amount view follows without a listener of its own. The table has no updated audit columns, so
 * those accessors only fill the inherited contract.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Returned quantity of one invoice line (Withdrawal). The table has no updated-by columns.
 */
@Entity
@Table(name = "withdrawalreturndetail")
public class Withdrawalreturndetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReturnDetailID", nullable = false)
    private Long withdrawalReturnDetailID;
    /**
     * Owning side of the header's detail list: this field decides the ReturnNo written for the
     * row.
     */
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalreturn returnNo;
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawal withdrawalID;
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

    public Withdrawalreturndetail() {
        create();
    }

    public Long getWithdrawalReturnDetailID() {
        return withdrawalReturnDetailID;
    }

    public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Withdrawalreturn returnNo) {
        Withdrawalreturn old = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", old, returnNo);
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        // The old amount is read before the invoice line is replaced, so the second event carries
        // the amount under the old line's price and under the new one's.
        double oldAmount = getAmount();
        Withdrawal old = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", old, withdrawalID);
        changeSupport.firePropertyChange("amount", oldAmount, getAmount());
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        // Example at a price of 10: changing quantity from 2 to 3 fires quantity 2.0 to 3.0, then
        // amount with what getAmount gave before and after, the products 20 and 30 passed through
        // round2.
        double oldAmount = getAmount();
        Double old = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", old, quantity);
        changeSupport.firePropertyChange("amount", oldAmount, getAmount());
    }

    /** Quantity times the price of the invoice line. */
    public double getAmount() {
        // Any missing factor (no quantity, no invoice line, or a line without a price) gives 0
        // instead of failing, so a half-filled line adds nothing to the return total. Otherwise
        // the product goes through round2, e.g. quantity 2 and price 10.5 give round2(21.0).
        if (quantity == null || withdrawalID == null || withdrawalID.getPrice() == null) {
            return 0d;
        }
        return round2(quantity * withdrawalID.getPrice());
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * The getter returns null and the setter discards its value.
     */
    @Override
    public String getUpdatedID() {
        return null;
    }

    @Override
    public void setUpdatedID(String updatedID) {
    }

    @Override
    public Date getUpdatedDate() {
        return null;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
    }

    @Override
    public int hashCode() {
        // Hashes to 0 while the identity is unassigned, so a detail's hash changes once it is
        // stored.
        return withdrawalReturnDetailID != null ? withdrawalReturnDetailID.hashCode() : 0;
    }

    /** Unsaved details are equal only to themselves. */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        return withdrawalReturnDetailID == null ? this == other : withdrawalReturnDetailID.equals(other.withdrawalReturnDetailID);
    }

    @Override
    public String toString() {
        // String.valueOf turns a missing invoice line into the text "null" rather than a null
        // result.
        return String.valueOf(withdrawalID);
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalReturnDetailID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failure is returned: invoice line, then quantity
        // present, then zero, then negative. A quantity of 0 gives the cannot-be-zero message, -1
        // gives the cannot-be-negative one, and any positive quantity passes.
        if (withdrawalID == null) {
            return msgValueRequired("Invoice Line");
        } else if (quantity == null) {
            return msgValueRequired("Quantity");
        } else if (quantity == 0) {
            return msgValueCannotBeZero("Quantity");
        } else if (quantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        }
        return msgNoError();
    }
}
