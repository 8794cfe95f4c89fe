/*
 * JPA entity for one item line of a receiving report, stored in the receiving table and tied to
 * its Receivingsummary header through the ReceivingNo column. Most setters keep the old value,
 * assign the new one and fire a property change through the inherited changeSupport, so bound
 * views follow each edit. The quantity and price setters also recompute this line's amount and
 * fire originalAmount and totalAmount changes on the header, so the header must be set before any
 * of them is called. Issued and return quantities are totals rebuilt from the withdrawal and
 * return-detail lists, and available stock is received minus issued. getSaveError checks a line
 * before it is stored.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "receiving")
@NamedQueries({@NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable,Comparable {
    // Together with issuedQuantity this gives getAvailable; on lines without a memo it is also the
    // quantity that amount and validation use.
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    // Running total of withdrawals taken from this line, rebuilt by recomputeIssuedQuantity; the
    // constructor starts it at 0.
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)
    private Double issuedQuantity;    
    // A null price makes the amount 0, and getSaveError accepts null only on reports of type AS.
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Five stored rates, declared float while the money fields are Double; their setters fire no
    // change event for the rate itself.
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
    // Set by recomputeAmount to line quantity times price, or 0 when either is null; a direct
    // setAmount holds only until the next recompute.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Primitive, so it is never null and starts at 0; getBalance subtracts it from amount.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "IMEI")
    private String IMEI;
    @Column(name = "PreviousMileage")
    private Double previousMileage;
    @Column(name = "CurrentMileage")
    private Double currentMileage;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Inverse side: Withdrawal.receivingID owns the join column, so adding to this list alone
    // writes nothing, and only merge and refresh cascade, not persist or remove.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Withdrawal> withdrawalList; 
    private static final long serialVersionUID = 1L;
    // Database identity, null until the row is inserted; hashCode and equals both depend on it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    @JoinColumn(name = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "Memo")
    private String memo;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Joined on the header's ReceivingNo column rather than its key; recomputeAmount, toString and
    // getSaveError all dereference it.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // The mapping is optional=false, although the column itself carries no nullable=false.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    @Basic(optional = false)
    @Column(name = "ReceivingSeq", nullable = false)
    private Integer receivingSeq;
    // Total of the return details, and on memo lines the quantity that amount and validation use.
    @Basic(optional = false)
    @Column(name = "ReturnQuantity", nullable = false)
    private Double returnQuantity;
    
    // Inverse mapping like withdrawalList; recomputeReturnQuantity sums it.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Receivingreturndetail> receivingreturndetailList; 
    // Optional display order; compareTo uses it only when both lines have one.
    @Column(name = "Seq")
    private Integer seq;
    @Column(name = "BatchNo")
    private String batchNo;
    @JoinColumn(name = "ColorCodingID", referencedColumnName = "ColorCodingID") 
    @ManyToOne(optional = false)
    private ColorCoding colorCodingID;

    // Zeroing these lets getAvailable return a number as soon as receivedQuantity is set, and
    // gives a memo line a starting quantity of 0 rather than null.
    public Receiving() {
        create();
        issuedQuantity = 0d;
        returnQuantity = 0d;
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }


    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // Available is read before the assignment so its event carries the true before and after
    // values: received 10 to 12 with 3 issued fires available 7 to 9, through round2.
    // recomputeAmount runs last, so receivingNo must already be set.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldAvailable = getAvailable();
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);  
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
        recomputeAmount();
    }

    public Double getIssuedQuantity() {
        return issuedQuantity;
    }

    // Fires issuedQuantity and the derived available but leaves amount alone, since amount depends
    // on received or return quantity, not on issued.
    public void setIssuedQuantity(Double issuedQuantity) {
        Double oldAvailable = getAvailable();
        Double oldIssuedQuantity = this.issuedQuantity;
        this.issuedQuantity = issuedQuantity;
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);  
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
    }  
    
    // Null when either side is null; received 10 and issued 3.5 give round2(6.5).
    public Double getAvailable() {
        if (receivedQuantity == null || issuedQuantity == null) {
            return null;
        }
        return round2(receivedQuantity - issuedQuantity);
    }    
    
    public Double getPrice() {
        return price;
    }

    // Amount and header totals follow the new price, and the receivingNo precondition of
    // recomputeAmount applies.
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    // Only recomputeAmount's amount and header events are fired; listeners bound to percentage1
    // see no change.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    // Fires only amount; recomputeAmount fires the header events itself after calling this.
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
    
    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        String oldIMEI = this.IMEI;
        this.IMEI = IMEI;
        changeSupport.firePropertyChange("IMEI", oldIMEI, IMEI);
    }

    public ColorCoding getColorCodingID() {
        return colorCodingID;
    }

    public void setColorCodingID(ColorCoding colorCodingID) {
        ColorCoding oldColorCodingID = this.colorCodingID;
        this.colorCodingID = colorCodingID;
        changeSupport.firePropertyChange("colorCodingID", oldColorCodingID, colorCodingID);
    }  

    public Double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(Double currentMileage) {
        Double oldCurrentMileage = this.currentMileage;
        this.currentMileage = currentMileage;
        changeSupport.firePropertyChange("currentMileage", oldCurrentMileage, currentMileage);
    }

    public Double getPreviousMileage() {
        return previousMileage;
    }

    public void setPreviousMileage(Double previousMileage) {
        Double oldPreviousMileage = this.previousMileage;
        this.previousMileage = previousMileage;
        changeSupport.firePropertyChange("previousMileage", oldPreviousMileage, previousMileage);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }
    
    // A memo row (MemoEntryReceiving) receives nothing: its quantity is the one it credits, kept in
    // returnQuantity, as the stock queries sum receivedQuantity.
    private Double lineQuantity() {
        return memoNo == null ? receivedQuantity : returnQuantity;
    }

    // The header's old totals are read first so the events fired after setAmount carry before and
    // after values. Without a memo, received 4 at price 2.5 gives 10; with a memo, returnQuantity
    // 3 at 2.5 gives 7.5. receivingNo must be non-null.
    private void recomputeAmount() {
        Double oldTotalAmount = receivingNo.getTotalAmount();
        Double oldOriginalAmount = receivingNo.getOriginalAmount();
        Double price2 = this.price == null ? 0 : this.price;
        Double tempPrice = price2;
        tempPrice += tempPrice * this.percentage1;
        tempPrice += tempPrice * this.percentage2;
        tempPrice += tempPrice * this.percentage3;
        tempPrice += tempPrice * this.percentage4;
        tempPrice += tempPrice * this.percentage5;
        Double quantity = lineQuantity();
        // A missing quantity or price yields 0 rather than null, so getBalance still returns a
        // number.
        if (quantity == null || this.price == null) {
            setAmount(0d);
        } else {
            setAmount(quantity * this.price);
        }
        // The header is asked for its amounts again after setAmount, so these events report its
        // totals as they now stand.
        receivingNo.firePropertyChange("originalAmount", oldOriginalAmount, receivingNo.getOriginalAmount());
        receivingNo.firePropertyChange("totalAmount", oldTotalAmount, receivingNo.getTotalAmount());
    }
    
    // Sums getReceivedQuantity over every Withdrawal, skipping nulls: 2, null and 3 give 5.
    // withdrawalList must be loaded, and the total goes through setIssuedQuantity so available
    // events fire.
    public void recomputeIssuedQuantity() {
        Double total = 0d;
        for (int i = 0; i < withdrawalList.size(); i++) {
            if (withdrawalList.get(i).getReceivedQuantity() != null) {
                total += withdrawalList.get(i).getReceivedQuantity();
            }
        }
        setIssuedQuantity(total);
    }
        
    // Only receivingID is hashed; equals also requires equal IDs, so equal lines share a hash.
    // Every unsaved line hashes to 0, and the hash changes once the ID is assigned, so a hashed
    // collection holding an unsaved line will not find it after the save.
    public int hashCode() {
        int hash = 0;
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    // receivingID, purchasingID, itemCode and createdDate must all match, with null equal only to
    // null; two unsaved lines with the same purchase, item and creation time compare equal.
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }       
        Receiving other = (Receiving) object;
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }        
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }          
        return true;
    }

    // Builds "IMEI | item | report no.", dropping the IMEI part when it is null; itemCode and
    // receivingNo must be set.
    public String toString() {
        return ((this.getIMEI() == null)? "": this.getIMEI() + " | ") + this.getItemCode().toString() + " | " + this.getReceivingNo().getReceivingNo(); 
    }

    public Object getPrimarykey() {
        return receivingID;
    }    

    // Checks run in order and the first failure's message is returned. Quantity comes from
    // lineQuantity, so a memo line whose returnQuantity is 0 fails on cannot-be-zero even when
    // receivedQuantity is positive.
    public String getSaveError() {
        if (receivingNo == null) {
            return msgValueRequired("Receiving Report No.");
        }
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        Double quantity = lineQuantity();
        if (quantity == null) {
            return msgValueRequired("Quantity");
        }
        if (quantity == 0) {
            return msgValueCannotBeZero("Quantity");
        }
        if (quantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        }     
        // Price may be null only when the header's type code is AS; the header's getTypeCode()
        // must be non-null for this check.
        if (price == null && !receivingNo.getTypeCode().getTypeCode().equals("AS")) {
            return msgValueRequired("Price");
        }
        // Negative prices are rejected only on lines without a memo; memo lines may carry any
        // price.
        if (price != null && memoNo == null) {
            if (price < 0) {
                return msgValueCannotBeNegative("Price");
            }  
        }         
        return msgNoError();
    }    

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Fires no event and does not recompute; call recomputeIssuedQuantity afterwards for
    // issuedQuantity to match the new list.
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }
    
    // Amount 100 with 40 paid gives 60; a null amount gives null rather than treating it as 0.
    public Double getBalance() {
        if (amount != null) {
            return amount - paidAmount;
        }
        return null;
    }

    public Integer getReceivingSeq() {
        return receivingSeq;
    }

    public void setReceivingSeq(Integer receivingSeq) {
        Integer oldReceivingSeq = this.receivingSeq;
        this.receivingSeq = receivingSeq;
        changeSupport.firePropertyChange("receivingSeq", oldReceivingSeq, receivingSeq);
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    // Amount is recomputed only on memo lines, because only they take their quantity from
    // returnQuantity; on other lines amount does not depend on it.
    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        if (memoNo != null) {
            recomputeAmount();
        }
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    // Like setWithdrawalList, fires nothing; recomputeReturnQuantity reads this list.
    public void setReceivingreturndetailList(List<Receivingreturndetail> receivingreturndetailList) {
        this.receivingreturndetailList = receivingreturndetailList;
    }  
    
    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }
    
    // Sums getQuantity over every return detail, e.g. 1.5 and 2 give 3.5, and stores it through
    // setReturnQuantity, which on a memo line also refreshes amount and header totals.
    public void recomputeReturnQuantity() {
        Double total = 0d;
        for (int i = 0; i < receivingreturndetailList.size(); i++) {
            total += receivingreturndetailList.get(i).getQuantity();
        }
        setReturnQuantity(total);
    }
    
    // Orders by seq when both lines have one, so 2 sorts before 5; if either seq is null it falls
    // back to comparing item code strings, which needs itemCode set on both lines.
    @Override
    public int compareTo(Object other) {
        if (seq != null && ((Receiving)other).getSeq() != null) {
            return seq.compareTo(((Receiving)other).getSeq());
        }
        return this.itemCode.getItemCode().compareTo(((Receiving)other).getItemCode().getItemCode());
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        String oldBatchNo = this.batchNo;
        this.batchNo = batchNo;
        changeSupport.firePropertyChange("batchNo", oldBatchNo, batchNo);
    }
}
