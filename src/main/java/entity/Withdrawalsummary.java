/*
 * Maps one row of the withdrawalsummary table as a JPA entity: a document header that owns its
 * Withdrawal lines, payments, payment details and incentives. Each setter stores its value and
 * then fires a property change through the inherited changeSupport, so listeners see the old and
 * new values. The original amount, total, discounted amount and balance are not columns; they are
 * recomputed from the lines and payment details each time they are read. getSaveError checks the
 * header fields in a fixed order, picks the discount items again from the lines and then hands the
 * lines to the inherited list check. reassignPayments and recomputePaidAmount share a paid sum out
 * across the lines in list order.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The findAll named query loads every row with no filter or ordering.
 */
@Entity
@Table(name = "withdrawalsummary")
@NamedQueries(
        @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")) 
public class Withdrawalsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false) @Column(name = "WithdrawalNo", nullable = false) private String        withdrawalNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false) @ManyToOne(optional = false) private Site              siteCode;
    @Column(name = "DocumentNo") private String        documentNo;
    /**
     * documentDate and the other TIMESTAMP columns keep the time of day; statementDate is mapped
     * as DATE, so only its day part is stored.
     */
    @Basic(optional = false) @Column(name = "DocumentDate", nullable = false) @Temporal(TemporalType.TIMESTAMP) private Date          documentDate;
    @Column(name = "DeliveryDate") @Temporal(TemporalType.TIMESTAMP) private Date          deliveryDate;
    @Column(name = "ApprovedDate") @Temporal(TemporalType.TIMESTAMP) private Date          approvedDate;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode") @ManyToOne private Transactiontype typeCode;
    /**
     * discount is a plain amount, not a percentage: getBalance subtracts it whole, and
     * reassignPayments adds it to the paid sum before sharing that sum across the lines.
     */
    @Column(name = "Discount") private float discount;
    @Basic(optional = false) @Column(name = "EWT", nullable = false) private boolean ewt;
     /**
      * discountAmount is the header-level deduction that getTotalAmount takes off after it adds up
      * the lines. The no-arg constructor sets it to 0.
      */
     @Column(name = "DiscountAmount") private Double discountAmount;
    @Column(name = "StatementNo") private String        statementNo;
    @Column(name = "Remarks") private String        remarks;
    @Column(name = "DiscountRemarks") private String        discountremarks;
     @Column(name = "StatementDate") @Temporal(TemporalType.DATE) private Date              statementDate;
     
    @Column(name = "CounterNo") private String        counterNo;
    /**
     * status is set to 'A' by the no-arg constructor. No other method here changes it except
     * setStatus.
     */
    @Basic(optional = false) @Column(name = "Status", nullable = false) private char          status;
    @Basic(optional = false) @Column(name = "CreatedID", nullable = false, length = 15) private String        createdID;
    @Basic(optional = false) @Column(name = "CreatedDate", nullable = false) @Temporal(TemporalType.TIMESTAMP) private Date          createdDate;
    @Column(name = "UpdatedID", length = 15) private String        updatedID;
    @Column(name = "UpdatedDate") @Temporal(TemporalType.TIMESTAMP) private Date          updatedDate;
    /**
     * The child side owns each of these one-to-many links, because mappedBy points at the child's
     * withdrawalNo. Persist, merge and refresh cascade to the children, but removal does not.
     */
    @OneToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, mappedBy = "withdrawalNo") private List<Withdrawal>         withdrawalList;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false) @ManyToOne(optional = false) private Terms             termCode;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode") @ManyToOne private User            approvedBy;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false) @ManyToOne(optional = false) private User            preparedBy;
    @Column(name = "CustomerCode")  private String customerCode;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode") @ManyToOne private Salesman        salesManCode;
    /**
     * discountCode1 and discountCode2 are cleared and then picked again from the lines by
     * getSaveError, so any value set by hand is lost at save time.
     */
    @JoinColumn(name = "DiscountCode1", referencedColumnName = "ItemCode") @ManyToOne private Item            discountCode1;
    @JoinColumn(name = "DiscountCode2", referencedColumnName = "ItemCode") @ManyToOne private Item            discountCode2;
    @OneToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, mappedBy = "withdrawalNo") private List<Payment>        paymentList;
    @OneToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, mappedBy = "withdrawalNo") private List<Paymentdetails>        paymentdetailsList;
    @OneToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH }, mappedBy = "withdrawalNo")  private List<Incentive> incentivedetailsList;
    @Column(name = "RemittanceNo") private String remittanceNo;
    @Column(name = "InvoiceType") private String invoiceType;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode") @ManyToOne private Area areaCode;
    @Column(name = "AgentCode") private String        agentCode;
    @Column(name = "PromotersName") private String        promotersName;
    @Column(name = "AreaManager") private String        areaManager;
     @Column(name = "Vatable", nullable = false) private boolean vatable;
      @Column(name = "MobileNo") private String        mobileNo;
    @Column(name = "Address") private String        address;
    
    /**
     * The no-arg constructor is for new documents. It calls the inherited create(), then sets the
     * preparer and site from LoginInfo, sets the document date to now, and sets status 'A', no
     * EWT, zero discounts and vatable.
     */
    public Withdrawalsummary() {
        create();   
        status = 'A';
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        ewt = false;
        discount = 0f;
        siteCode = LoginInfo.getSiteFromMac();
        discountAmount = 0d;
        this.vatable = true;
    }
    
    /**
     * This constructor and the next one skip create() and every default. The fields they are not
     * given keep Java defaults, so discountAmount stays null and vatable stays false.
     */
    public Withdrawalsummary(String withdrawalNo) {
        this.withdrawalNo = withdrawalNo;
    }

    public Withdrawalsummary(String withdrawalNo, Date documentDate, Character status, String createdID, Date createdDate) {
        this.withdrawalNo = withdrawalNo;
        this.documentDate = documentDate;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    /**
     * The old value is saved before the assignment so the event can carry both values.
     */
    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);   
        // A non-null site also fills in the area manager and area code from that site, and each of
        // those fires its own event. A null site leaves both as they were.
        if (siteCode != null) { 
            this.setAreaManager(siteCode.getAreamanager());
            this.setAreaCode(siteCode.getAreaCode());     
       }         
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        // The balance is read before the discount changes, because getBalance subtracts discount.
        // The "balance" event then carries the balance from before and after the change. For
        // example, a balance of 500 with the discount going from 0 to 50 fires 500 then 450.
        double oldBalance = getBalance();
        float oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public boolean isEwt() {
        return ewt;
    }

    public void setEwt(boolean ewt) {
        boolean oldEwt = this.ewt;
        this.ewt = ewt;
        changeSupport.firePropertyChange("ewt", oldEwt, ewt);
        // After the flag is stored, recomputeAmount is called on every line. This loop needs
        // withdrawalList to be set.
        for (int i=0;i<withdrawalList.size();i++)
            withdrawalList.get(i).recomputeAmount();
    }

    public String getStatementNo() {
        return statementNo;
    }

    public void setStatementNo(String statementNo) {
        String oldStatementNo = this.statementNo;
        this.statementNo = statementNo;
        changeSupport.firePropertyChange("statementNo", oldStatementNo, statementNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getRemittanceNo() {
        return remittanceNo;
    }

    public void setRemittanceNo(String remittanceNo) {
        String oldRemittanceNo = this.remittanceNo;
        this.remittanceNo = remittanceNo;
        changeSupport.firePropertyChange("remittanceNo", oldRemittanceNo, remittanceNo);
    }

    public Date getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(Date statementDate) {
        Date oldStatementDate = this.statementDate;
        this.statementDate = statementDate;
        changeSupport.firePropertyChange("statementDate", oldStatementDate, statementDate);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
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


    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    /**
     * Replacing a child list fires no property change, so bound views are not told about it.
     */
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }


    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        this.paymentdetailsList = paymentdetailsList;
    }

    
    public List<Incentive> getIncentivedetailsList() {
        return incentivedetailsList;
    }

    public void setIncentivedetailsList(List<Incentive> incentivedetailsList) {
        this.incentivedetailsList = incentivedetailsList;
    }
    
    /**
     * This counts the lines, and a null list counts as zero.
     */
    public int getNumberOfItems() {
        if (withdrawalList != null)
            return withdrawalList.size();
        else
            return 0;
    } 
    
    
    /**
     * Each line adds amount minus amount times discountPercent minus discountAmount2, and lines
     * with a null amount are skipped. For example, amount 1000, discountPercent 0.1 and
     * discountAmount2 50 add 1000 - 100 - 50 = 850. The header discountAmount is not taken off
     * here.
     */
    public Double getOriginalAmount() {
         Double totalAmount = 0d;
         if (withdrawalList != null)
         for (Withdrawal withdrawal : withdrawalList)
            if (withdrawal.getAmount()!=null) 
                  totalAmount += (withdrawal.getAmount() - (withdrawal.getDiscountPercent()*withdrawal.getAmount()) - withdrawal.getDiscountAmount2());            
         return totalAmount;
   }
    
    /**
     * Each line's percent discount is applied only when that line's getDiscountAmount is non-null.
     * Otherwise only discountAmount2 is taken off. After the loop, the header discountAmount is
     * subtracted once. For example, lines that net 850 and 300 with a discountAmount of 100 give
     * 1050.
     */
    public Double getTotalAmount() {
         Double totalAmount = 0d;
         if (withdrawalList != null)
         for (Withdrawal withdrawal : withdrawalList)
            if (withdrawal.getAmount()!=null) 
               if (withdrawal.getDiscountAmount() != null)
                  totalAmount += (withdrawal.getAmount() - (withdrawal.getDiscountPercent()*withdrawal.getAmount()) - withdrawal.getDiscountAmount2());
               else
                  totalAmount += (withdrawal.getAmount() - withdrawal.getDiscountAmount2());
         totalAmount = totalAmount - discountAmount;   
         return totalAmount;
   }
    
    /**
     * The released quantity is multiplied by the price, and then by (1 - p) for each of the five
     * percentages in turn, so the discounts compound. For example, 10 × 20 = 200, and percentages
     * of 0.1 and 0.05 with the rest zero give 200 × 0.9 × 0.95 = 171. A line with a null quantity
     * or price is skipped.
     */
    public Double getDiscountedAmount() {
         Double discountedAmount = 0d;
         if (withdrawalList != null)
         for (Withdrawal withdrawal : withdrawalList)
            if ((withdrawal.getReleasedQuantity() != null) && (withdrawal.getPrice() != null) ) 
                 discountedAmount += (withdrawal.getReleasedQuantity()*withdrawal.getPrice())*(1-withdrawal.getPercentage1())*(1-withdrawal.getPercentage2())
                         *(1-withdrawal.getPercentage3())*(1-withdrawal.getPercentage4())*(1-withdrawal.getPercentage5());
         return discountedAmount;
   }
    
    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Item getDiscountCode1() {
        return discountCode1;
    }

    public void setDiscountCode1(Item discountCode1) {
        Item oldDiscountCode1 = this.discountCode1;
        this.discountCode1 = discountCode1;
        changeSupport.firePropertyChange("discountCode1", oldDiscountCode1, discountCode1);
    }

    /**
     * This returns the first line whose item equals discountCode1. It returns null when no code is
     * set or no line matches.
     */
    public Withdrawal getDiscountID1() {
        if (discountCode1!=null) {
            for (int i=0; i<withdrawalList.size();i++)
                if (withdrawalList.get(i).getItemCode().equals(discountCode1))
                    return withdrawalList.get(i);
        }
        return null;
    }
    

    public Item getDiscountCode2() {
        return discountCode2;
    }

    public void setDiscountCode2(Item discountCode2) {
        Item oldDiscountCode2 = this.discountCode2;
        this.discountCode2 = discountCode2;
        changeSupport.firePropertyChange("discountCode2", oldDiscountCode2, discountCode2);
    }

    
    /**
     * This works the same way as getDiscountID1, but uses discountCode2.
     */
    public Withdrawal getDiscountID2() {
        if (discountCode2!=null) {
            for (int i=0; i<withdrawalList.size();i++)
                if (withdrawalList.get(i).getItemCode().equals(discountCode2))
                    return withdrawalList.get(i);
        }
        return null;
    }
    
    public double getCredit() {
        return 0.0d;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    /**
     * The total and balance are captured before the assignment, so the "totalAmount" and "balance"
     * events carry the values from before and after the change. For example, a total of 1150 with
     * discountAmount going from 0 to 100 fires 1150 then 1050.
     */
    public void setDiscountAmount(Double discountAmount) {
        Double oldTotalAmount = getTotalAmount();
        Double oldBalance = getBalance();
        Double oldDiscountAmount = this.discountAmount;
        this.discountAmount = discountAmount;
        changeSupport.firePropertyChange("discountAmount", oldDiscountAmount, discountAmount);
        changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return withdrawalNo;
    }
    
    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }
            
    /**
     * The checks run in order and the first one that fails returns its message. The order is:
     * site, document date present, document date not in the future, delivery date unless the type
     * is AS, document number unless the type is TRANS, approved date not in the future, and
     * invoice type when the type is SI. These checks read typeCode, so a type must be set.
     */
    @Override
    public String getSaveError() {
         if (siteCode==null)
            return msgValueRequired("Site Code");
        else
        if (documentDate==null)
           return msgValueRequired("DR Date");
        else
        if (documentDate.after(new Date()))
           return msgValueCannotBeLater("DR Date","Today"); 
        else
        if (!typeCode.getTypeCode().equals("AS") && deliveryDate==null)
           return msgValueRequired("Document Date");  
        else
        if (!typeCode.getTypeCode().equals("TRANS") && (documentNo == null || documentNo.isEmpty()))
           return msgValueRequired("Document No.");   
        else
        if (approvedDate != null && approvedDate.after(new Date()))
           return msgValueCannotBeLater("Approved Date","Today"); 
        else
        if (invoiceType==null && typeCode.getTypeCode().equals("SI"))
            return msgValueRequired("Transaction Type");
       
        // Both discount codes are cleared first, so codes left over from a previous save do not
        // remain.
        setDiscountCode1(null);
        setDiscountCode2(null);
        // A line qualifies when its item belongs to the DISCOUNT item group and has a positive
        // conversion. The first qualifying item becomes discountCode1. Each later one overwrites
        // discountCode2, so with three qualifying lines, code 2 ends up as the third item.
        for (int i=0; i<withdrawalList.size(); i++)
            if (withdrawalList.get(i).getItemCode().getItemGroupCode() != null && withdrawalList.get(i).getItemCode().getItemGroupCode().getItemGroupCode().equals("DISCOUNT") && withdrawalList.get(i).getItemCode().getConversion()!=null && withdrawalList.get(i).getItemCode().getConversion()>0){
                if (discountCode1==null)
                    setDiscountCode1(withdrawalList.get(i).getItemCode());
                else
                    setDiscountCode2(withdrawalList.get(i).getItemCode());
            }

        recomputeDiscount();
        // The header checks passed, so the result comes from the inherited check applied to the
        // lines.
        return getSaveError(withdrawalList);
    }
    
    private void setDiscountAndEWT() {
        
    }
    
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if (withdrawalList != null)
            for (int i=0;i<withdrawalList.size();i++)
                withdrawalList.get(i).addUpdateListener();
    }
    
    public void recomputeDiscount() {
    }
    
    /**
     * The paid sum is every payment detail amount plus discount. It is applied to the lines in
     * list order: each line is paid in full while the sum covers it, and otherwise takes whatever
     * is left, which may be zero. For example, payments of 500 over lines of 400 and 300 pay 400
     * and then 100. If payments come to 800, the lines take 400 and 300, and the extra 100 goes
     * onto the last line.
     */
    public void reassignPayments() {
        double oldBalance = getBalance();
        double balance = 0d;
        
        double amount = 0d;
        for (int i=0;i<paymentdetailsList.size(); i++) {            
            amount += paymentdetailsList.get(i).getAmount();
         }
        amount += discount;
        for (int i=0;i<withdrawalList.size();i++) {
            // Each line is reset to zero before it is paid, so earlier paid amounts never carry
            // over into the new split.
            withdrawalList.get(i).setPaidAmount(0d);
            // The amount > 0 test sends a zero or negative remainder into the else branch, which
            // sets the line's paid amount to that remainder and sets the sum to zero.
            if (amount >= withdrawalList.get(i).getAmount() && amount>0d) {
                withdrawalList.get(i).setPaidAmount(withdrawalList.get(i).getAmount());
                amount -= withdrawalList.get(i).getAmount();
            } else {
                withdrawalList.get(i).setPaidAmount(amount);
                amount = 0d;
            }
            balance += withdrawalList.get(i).getBalance();
        }
        // Anything left after every line is paid in full is added to the last line, and the
        // balance is lowered to match. With an empty line list, the leftover is not used.
        if (amount > 0d && !withdrawalList.isEmpty()) {
            Withdrawal withdrawal = withdrawalList.get(withdrawalList.size()-1);
            withdrawal.setPaidAmount(withdrawal.getPaidAmount()+amount);
            balance -= amount;
        }
        // The fired balance is the sum of the line balances, less any extra put on the last line.
        // It is not the value getBalance returns.
        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }    
    
    /**
     * The balance is the same line net that getOriginalAmount gives, minus every payment detail
     * amount and minus discount. For example, a net of 850 with payments of 300 and a discount of
     * 50 gives 500. The header discountAmount is not used here. The method requires a non-null
     * line list.
     */
    public double getBalance() {
        double amount = 0d;
        double oldOriginalAmount = getOriginalAmount();
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getAmount() != null)
                amount += withdrawal.getAmount() - withdrawal.getDiscountPercent()*withdrawal.getAmount() - withdrawal.getDiscountAmount2();
            }   
        if (paymentdetailsList!=null)
            for (Paymentdetails paymentdetails : paymentdetailsList) {
                amount -= paymentdetails.getAmount();
            }
        amount -= discount;
            
        // Each call to getBalance also fires an "originalAmount" event, so every caller of
        // getBalance, including the setters, sends that event as well.
        changeSupport.firePropertyChange("originalAmount", oldOriginalAmount, getOriginalAmount());
        return amount;
    }    

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }    
    
    /**
     * The payment detail amounts are summed only when a type is set and it is not ADJ. An ADJ
     * document, or one with no type, gives every line a paid amount of zero. Null entries in the
     * payment details are skipped.
     */
    public void recomputePaidAmount() {
          Double paidAmount = 0d;
          if (typeCode != null)
          if (!typeCode.getTypeCode().equals("ADJ"))  {
              for (Paymentdetails paymentdetails : paymentdetailsList) {                
                if (paymentdetails != null) {
                    paidAmount += paymentdetails.getAmount();
                  }
              }
          }
          // The lines are paid in list order: a line is paid in full while the remaining sum
          // covers it, and otherwise takes the remainder, after which the sum becomes zero. A line
          // with a null amount also takes the remainder. Any sum left after the last line is not
          // used, which differs from reassignPayments.
          for (Withdrawal withdrawal : withdrawalList) {
              if (withdrawal.getAmount() != null && paidAmount >= withdrawal.getAmount()) {
                withdrawal.setPaidAmount(withdrawal.getAmount());
                paidAmount = paidAmount - withdrawal.getPaidAmount();    
              } else {
                withdrawal.setPaidAmount(paidAmount);
                paidAmount = 0d;
              }
          }
    }
    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        String oldInvoiceType = this.invoiceType;
        this.invoiceType = invoiceType;
        changeSupport.firePropertyChange("invoiceType", oldInvoiceType, invoiceType);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        String oldAgenCode = this.agentCode;
        this.agentCode = agentCode;
        changeSupport.firePropertyChange("agentCode", oldAgenCode, agentCode);
    }

    public String getPromotersName() {
        return promotersName;
    }

    public void setPromotersName(String promotersName) {
        String oldPromotersName = this.promotersName;
        this.promotersName = promotersName;
        changeSupport.firePropertyChange("promotersName", oldPromotersName, promotersName);
    }

    public String getAreaManager() {
        return areaManager;
    }

    public void setAreaManager(String areaManager) {
        String oldAreaManager = this.areaManager;
        this.areaManager = areaManager;
        changeSupport.firePropertyChange("areaManager", oldAreaManager, areaManager);
    }

    public String getDiscountremarks() {
        return discountremarks;
    }

    /**
     * The event name is "discountRemarks" with a capital R, which differs from the field name, so
     * listeners must use that spelling.
     */
    public void setDiscountremarks(String discountremarks) {
        String oldDiscountRemarks = this.discountremarks;
        this.discountremarks = discountremarks;
        changeSupport.firePropertyChange("discountRemarks", oldDiscountRemarks, discountremarks);
    }

    public boolean isVatable() {
        return vatable;
    }

    public void setVatable(boolean vatable) {
        boolean oldVatable = this.vatable;
        this.vatable = vatable;
        changeSupport.firePropertyChange("vatable", oldVatable, vatable);
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        String oldMobileNo = this.mobileNo;
        this.mobileNo = mobileNo;
        changeSupport.firePropertyChange("mobileNo", oldMobileNo, mobileNo);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }
}
