/*
 * JPA entity for table withdrawal: one line under a Withdrawalsummary, naming an item and
 * optionally a receiving and a color coding. Each setter fires a property change through the
 * inherited changeSupport. The setters for released quantity, price, discount percent, discount
 * amount 2 and the five percentages also call recomputeAmount, which sets amount from quantity and
 * price and tells the parent summary to refresh its totals. Setting the released quantity also
 * copies it into the received quantity. compareTo orders lines for display, and getSaveError
 * validates a line before it is saved.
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
 * Line of a withdrawal (Withdrawalsummary): stock out, delivery or sales line. releasedQuantity is
 * the quantity released; receivedQuantity is the quantity taken off the stock (the native stock
 * queries subtract it) and follows releasedQuantity.
 */
@Entity
@Table(name = "withdrawal")
@NamedQueries({
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")})
public class Withdrawal extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    // Generated by the database identity column on insert; null before that, and equals and
    // hashCode read only this field.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    // Parent summary, joined on WithdrawalNo and required. recomputeAmount notifies it only when
    // it is set.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
    // Required item; compareTo falls back to its code, so both lines compared need one.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // Optional link to a receiving row; nothing in this class reads it.
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID")
    @ManyToOne
    private Receiving receivingID;
    @JoinColumn(name = "ColorCodingID", referencedColumnName = "ColorCodingID")
    @ManyToOne
    private ColorCoding colorCodingID;
    // Optional position; compareTo uses it only when both lines have one.
    @Column(name = "Seq")
    private Integer seq;
    @Column(name = "BatchNo")
    private String batchNo;
    // Nullable in the column, but getSaveError rejects null, zero and negative values.
    @Column(name = "ReleasedQuantity")
    private Double releasedQuantity;
    // Kept equal to releasedQuantity by setReleasedQuantity, but can be set apart through its own
    // setter.
    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;
    @Column(name = "Price")
    private Double price;
    // Boxed and non-null in the column; the constructor starts it at 0 and recomputeAmount
    // overwrites it.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Primitive, so it is 0 until set; getBalance subtracts it from amount.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Basic(optional = false)
    @Column(name = "DiscountPercent", nullable = false)
    private double discountPercent;
    // Unlike discountAmount2, its setter does not trigger recomputeAmount.
    @Column(name = "DiscountAmount")
    private Double discountAmount;
    @Basic(optional = false)
    @Column(name = "DiscountAmount2", nullable = false)
    private double discountAmount2;
    // The five percentage setters each trigger recomputeAmount, but the amount formula reads only
    // quantity and price.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    @Column(name = "Remarks")
    private String remarks;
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

    // Amount starts at 0 because the summary totals unbox it without a null check.
    public Withdrawal() {
        create();
        amount = 0d;
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID) {
        Long oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public ColorCoding getColorCodingID() {
        return colorCodingID;
    }

    public void setColorCodingID(ColorCoding colorCodingID) {
        ColorCoding oldColorCodingID = this.colorCodingID;
        this.colorCodingID = colorCodingID;
        changeSupport.firePropertyChange("colorCodingID", oldColorCodingID, colorCodingID);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        String oldBatchNo = this.batchNo;
        this.batchNo = batchNo;
        changeSupport.firePropertyChange("batchNo", oldBatchNo, batchNo);
    }

    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        // The copy happens after the released event and fires its own received event; setting 5
        // leaves both quantities at 5.
        setReceivedQuantity(releasedQuantity);
        // Recompute runs after both quantities are set, so the summary refreshes only once the
        // line is consistent.
        recomputeAmount();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // Does not recompute amount or touch releasedQuantity, and the next setReleasedQuantity
    // overwrites it.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Price changes feed straight into amount, e.g. quantity 2 and price 7.5 give amount
        // round2(15.0).
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    // Sets amount directly without notifying the summary, and the next recompute replaces the
    // value.
    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        double oldDiscountPercent = this.discountPercent;
        this.discountPercent = discountPercent;
        changeSupport.firePropertyChange("discountPercent", oldDiscountPercent, discountPercent);
        // Triggers a recompute, although the formula does not read the percent.
        recomputeAmount();
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        Double oldDiscountAmount = this.discountAmount;
        this.discountAmount = discountAmount;
        changeSupport.firePropertyChange("discountAmount", oldDiscountAmount, discountAmount);
    }

    public double getDiscountAmount2() {
        return discountAmount2;
    }

    public void setDiscountAmount2(double discountAmount2) {
        double oldDiscountAmount2 = this.discountAmount2;
        this.discountAmount2 = discountAmount2;
        changeSupport.firePropertyChange("discountAmount2", oldDiscountAmount2, discountAmount2);
        // Triggers a recompute, although the formula does not read this amount.
        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        recomputeAmount();
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins batch, item and summary number with " | ", e.g. "B1 | X | W9"; with no batch it
        // gives "X | W9", and with no item the item part is empty.
        return ((batchNo == null) ? "" : batchNo + " | ") + (itemCode == null ? "" : itemCode.toString()) + " | " + (withdrawalNo == null ? "" : withdrawalNo.getWithdrawalNo());
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalID;
    }

    @Override
    public String getSaveError() {
        // Checks run in this order and return the first failure: summary, item, quantity null,
        // zero or negative, then price null or negative. A price of 0 is accepted.
        if (withdrawalNo == null) {
            return msgValueRequired("DR No.");
        }
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        if (releasedQuantity == null) {
            return msgValueRequired("Quantity");
        }
        // Unboxes the quantity, which is safe only because the null check above already returned.
        if (releasedQuantity == 0) {
            return msgValueCannotBeZero("Quantity");
        }
        if (releasedQuantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        }
        if (price == null) {
            return msgValueRequired("Price");
        }
        if (price < 0) {
            return msgValueCannotBeNegative("Price");
        }
        return msgNoError();
    }

    // Amount = released quantity x price (0 while either is missing). Called for every line when
    // the summary's EWT flag changes. The summary is told afterwards so bound totals re-read.
    public void recomputeAmount() {
        // Either operand missing gives 0 rather than a null, so the unboxing in the summary totals
        // stays safe.
        if (releasedQuantity == null || price == null) {
            setAmount(0d);
        } else {
            // For example, quantity 2.5 and price 4 pass 10.0 to round2. Discount and percentage
            // fields are not applied here.
            setAmount(round2(releasedQuantity * price));
        }
        // A line not yet attached to a summary updates only its own amount.
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("originalAmount", null, null);
            withdrawalNo.firePropertyChange("totalAmount", null, null);
        }
    }

    // Amount minus paid amount, e.g. 100 - 40 gives 60.
    public double getBalance() {
        // A null amount counts as 0, so null with 40 paid gives -40.
        return (amount == null ? 0d : amount) - paidAmount;
    }

    // Orders by seq when both sides have one, otherwise by item code, as Receiving does.
    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException if given anything that is not a Withdrawal.
        Withdrawal o = (Withdrawal) other;
        if (seq != null && o.getSeq() != null) {
            return seq.compareTo(o.getSeq());
        }
        // If either seq is null, the comparison uses item codes. Both lines must have an item set
        // here.
        return itemCode.getItemCode().compareTo(o.getItemCode().getItemCode());
    }
}
