/*
 * JPA entity for one voucher line: a debit ("DR") or credit ("CR") amount posted to an account,
 * stored in table "voucher" and grouped under a Vouchersummary. Almost every setter fires a
 * property change through the changeSupport inherited from BaseEntity, so bound views refresh.
 * Several setters also update related state: the account or subsidiary display string, the
 * summary's voucher list and totals, the nature of a line that answers another voucher, and the
 * cleared flag of the voucher it answers. The transient fields hold display strings and a
 * debit/credit split that the code maps onto nature plus amount.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.Transient;

@Entity
@Table(name = "voucher")
@NamedQueries({
    // Returns every voucher row with no ordering; callers that need line order can sort with
    // compareTo.
    @NamedQuery(name = "Voucher.findAll", query = "SELECT v FROM Voucher v")})
public class Voucher extends BaseEntity implements Serializable, Comparable {

    // Identity-generated, so it stays null until the row is inserted; equals relies on it together
    // with seq.
    @Id
    @Basic(optional = false)
    @Column(name = "TransactionID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer transactionID;

    @JoinColumn(name = "AccountID", referencedColumnName = "AccountID")
    @ManyToOne
    private Account accountID;

    // Self-reference: this line can answer another voucher, and it stores that voucher's
    // TransactionID. The inverse side is voucherList.
    @JoinColumn(name = "ReferenceID", referencedColumnName = "TransactionID")
    @ManyToOne
    private Voucher referenceID;

    // The owning summary is joined on its TransactionNo column. setTransactionNo keeps that
    // summary's voucher list in step with this field.
    @JoinColumn(name = "TransactionNo", referencedColumnName = "TransactionNo")
    @ManyToOne
    private Vouchersummary transactionNo;

    // setNature upper-cases the value; the getters and setReferenceID compare against "DR" and
    // "CR" exactly.
    @Basic(optional = false)
    @Column(name="Nature", nullable=false)
    private String nature;

    @Basic(optional = false)
    @Column(name = "Amount")
    private Double amount;

    @Basic(optional = false)
    @Column(name = "DueDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueDate;

    @Basic(optional = false)
    @Column(name = "Reference", length = 100)
    private String reference;

    @Basic(optional = false)
    @Column(name = "Explanation", length = 250)
    private String explanation;

    // Defaults to 'A' in the constructor.
    @Basic(optional = false)
    @Column(name = "Status", nullable=false)
    private char status;

    @Basic(optional = false)
    @Column(name = "CreatedID")
    private String createdID;

    @Column(name = "UpdatedID")
    private String updatedID;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // Vouchers whose referenceID points here. Persist, merge and refresh cascade to them, but
    // removal does not. getBalance sums over this list.
    @OneToMany(cascade = {
        CascadeType.PERSIST,
        CascadeType.MERGE,
        CascadeType.REFRESH}, mappedBy = "referenceID")
    private List<Voucher> voucherList;

    @JoinColumn(name = "SubsidiaryID", referencedColumnName = "SubsidiaryID")
    @ManyToOne
    private Subsidiary subsidiaryID;

    // Orders lines in compareTo and takes part in equals.
    @Column(name = "Seq")
    private Integer seq;

    @Basic(optional = false)
    @Column(name = "TransactionReference")
    private String transactionReference;

    @JoinColumn(name = "BankReconReference", referencedColumnName = "TransactionNo")
    @ManyToOne
    private Vouchersummary bankReconReference;

    @Basic(optional = false)
    @Column(name = "Cleared")
    private Boolean cleared;

    @JoinColumn(name = "VatID", referencedColumnName = "VatID")
    @ManyToOne
    private Vat vatID;

    @JoinColumn(name = "PaymentDetailsID", referencedColumnName = "PaymentDetailsID")
    @ManyToOne
    private Paymentdetails paymentDetailsID;

    @JoinColumn(name = "VoucherNoRef", referencedColumnName = "TransactionNo")
    @ManyToOne
    private Vouchersummary voucherNoRef;

    // Not persisted; setAccountID and setSubsidiaryID keep account and subsidiary filled from the
    // related entities' toString.
    @Transient
    private String vat;

    @Transient
    private String witholdingtax;

    // Holds only the last value passed to setDebitAmout or setCreditAmount. The getters ignore
    // these fields and derive the amount from nature and amount instead.
    @Transient
    private double debitAmout;

    @Transient
    private double creditAmount;

    @Transient
    private String account;

    @Transient
    private String subsidiary;

    // Initialising voucherList here lets getBalance and new inverse links work on a voucher that
    // has not been loaded from the database.
    public Voucher() {
        this.create();
        status = 'A';
        voucherList = new ArrayList<Voucher>();
        cleared = false;
    }

    public Integer getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(Integer transactionID) {
        Integer oldtransactionID = this.transactionID;
        this.transactionID = transactionID;
        changeSupport.firePropertyChange("transactionID", oldtransactionID, transactionID);
    }

    public String getAccount() {
        return account;
    }
    
    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public void setAccount(String account) {
        String oldAccount = this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);
    }

    public Account getAccountID() {
        return accountID;
    }

    // The display string is set and announced before the entity field, so listeners on "account"
    // see the new text first. Passing null clears both.
    public void setAccountID(Account accountID) {
        if (accountID != null) {
            this.setAccount(accountID.toString());
        } else {
            this.setAccount(null);
        }
        Account oldAccountID = this.accountID;
        this.accountID = accountID;
        changeSupport.firePropertyChange("accountID", oldAccountID, accountID);
    }

    public Paymentdetails getPaymentDetailsID() {
        return paymentDetailsID;
    }

    public void setPaymentDetailsID(Paymentdetails paymentDetailsID) {
        this.paymentDetailsID = paymentDetailsID;
    }

    public String getSubsidiary() {
        return subsidiary;
    }

    public void setSubsidiary(String subsidiary) {
        String oldSubsidiary = this.subsidiary;
        this.subsidiary = subsidiary;
        changeSupport.firePropertyChange("subsidiary", oldSubsidiary, getSubsidiary());
    }

    public Voucher getReferenceID() {
        return referenceID;
    }

    // A non-null reference copies its account, takes the referenced summary's transaction number
    // as reference and its document number as explanation, and gives this line the opposite
    // nature. A referenced "CR" yields "DR"; any other non-null nature yields "CR"; a null nature
    // leaves this line's nature unchanged. The referenced voucher must already have a summary,
    // because getTransactionNo() is dereferenced. Passing null only clears the link.
    public void setReferenceID(Voucher referenceID) {
        if (referenceID != null) {
            this.setAccountID(referenceID.getAccountID());
            this.setReference(referenceID.getTransactionNo().getTransactionNo());
            this.setExplanation(referenceID.getTransactionNo().getDocumentNo());
            if (referenceID.getNature() != null) {
                if (referenceID.getNature().equals("CR")) {
                    this.setNature("DR");
                } else {
                    this.setNature("CR");
                }
            }
        }
        Voucher oldReferenceID = this.referenceID;
        this.referenceID = referenceID;
        changeSupport.firePropertyChange("referenceID", oldReferenceID, referenceID);
    }

    public Vouchersummary getTransactionNo() {
        return transactionNo;
    }

    // The old summary's list is searched by identity (==) rather than equals, because two unsaved
    // vouchers with null id and seq compare equal. Removing by identity takes out only this
    // instance. Re-assigning the same summary removes this line and appends it again at the end of
    // the list.
    public void setTransactionNo(Vouchersummary transactionNo) {
        if (this.transactionNo != null) {
            List<Voucher> oldList = this.transactionNo.getVoucherList();
            for (int i = 0; i < oldList.size(); i++) {
                if (oldList.get(i) == this) {
                    oldList.remove(i);
                    break;
                }
            }
        }   
        Vouchersummary oldTransactionNo = this.transactionNo;
        this.transactionNo = transactionNo;
        changeSupport.firePropertyChange("transactionNo", oldTransactionNo, transactionNo);

        if (transactionNo != null) {
            this.transactionNo.getVoucherList().add(this);
        }
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        if (nature != null) {
            nature = nature.toUpperCase();
        }
        String oldNature = this.nature;
        this.nature = nature;
        changeSupport.firePropertyChange("nature", oldNature, nature);
    }

    public Double getAmount() {
        return amount;
    }

    // The summary's three totals are read before the amount changes and fired again afterwards, so
    // the summary's listeners receive real old and new values. The incoming amount is first passed
    // through round2.
    public void setAmount(Double amount) {
        if (amount != null) {
            amount = round2(amount);
        }
        
        Double oldTotalDRAmount = null;
        Double oldTotalCRAmount = null;
        Double oldTotalAmount = null;
        
        if (transactionNo != null) {
            oldTotalDRAmount = transactionNo.getTotalDRAmount();
            oldTotalCRAmount = transactionNo.getTotalCRAmount();
            oldTotalAmount = transactionNo.getTotalAmount();
        }
        
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        
        if (transactionNo != null) {
            transactionNo.firePropertyChange("totalDRAmount", oldTotalDRAmount, transactionNo.getTotalDRAmount());
            transactionNo.firePropertyChange("totalCRAmount", oldTotalCRAmount, transactionNo.getTotalCRAmount());
            transactionNo.firePropertyChange("totalAmount", oldTotalAmount, transactionNo.getTotalAmount());
        }
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        String oldExplanation = this.explanation;
        this.explanation = explanation;
        changeSupport.firePropertyChange("explanation", oldExplanation, explanation);
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        String oldReference = this.reference;
        this.reference = reference;
        changeSupport.firePropertyChange("reference", oldReference, reference);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<Voucher> voucherList) {
        this.voucherList = voucherList;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        String oldVat = this.vat;
        this.vat = vat;
        changeSupport.firePropertyChange("vat", oldVat, vat);
    }

    public Vat getVatID() {
        return vatID;
    }

    public String getWitholdingtax() {
        return witholdingtax;
    }

    public void setWitholdingtax(String witholdingtax) {
        String oldWitholdingtax = this.witholdingtax;
        this.witholdingtax = witholdingtax;
        changeSupport.firePropertyChange("witholdingtax", oldWitholdingtax, witholdingtax);
    }

    public void setVatID(Vat vatID) {
        Vat oldVatID = this.vatID;
        this.vatID = vatID;
        changeSupport.firePropertyChange("vatID", oldVatID, vatID);
    }

    // The same value for every instance keeps hashCode consistent with equals even when the id or
    // seq changes while the voucher sits in a hash collection.
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        // Gives an empty string when no summary is assigned yet.
        if (transactionNo == null) {
            return "";
        }
        return transactionNo.getTransactionNo();
    }

    // Reports the owning summary rather than transactionID as the key.
    @Override
    public Object getPrimarykey() {
        return transactionNo;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    // Only a missing amount is reported; every other field passes.
    @Override
    public String getSaveError() {
        if (amount == null) {
            return msgValueRequired("Amount");
        }
        return msgNoError();
    }

    // Orders by seq when both sides have one. If either seq is null the result is 0, so
    // unsequenced lines compare equal to everything. A non-Voucher argument fails the cast.
    @Override
    public int compareTo(Object o) {
        if (seq != null && ((Voucher) o).getSeq() != null) {
            return seq.compareTo(((Voucher) o).getSeq());
        } else {
            return 0;
        }
    }

    public Subsidiary getSubsidiaryID() {
        return subsidiaryID;
    }

    public void setSubsidiaryID(Subsidiary subsidiaryID) {
        if (subsidiaryID != null) {
            this.setSubsidiary(subsidiaryID.toString());
        } else {
            this.setSubsidiary(null);
        }
        Subsidiary oldSubsidiaryID = this.subsidiaryID;
        this.subsidiaryID = subsidiaryID;
        changeSupport.firePropertyChange("subsidiaryID", oldSubsidiaryID, subsidiaryID);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        String oldTransactionReference = this.transactionReference;
        this.transactionReference = transactionReference;
        changeSupport.firePropertyChange("transactionReference", oldTransactionReference, transactionReference);
    }

    // Adds the amounts of all vouchers that reference this one, whatever their nature. For
    // answering lines of 100.0 and 50.0 the result is 150.0. A null amount in any of them fails on
    // unboxing.
    public Double getBalance() {
        Double temp = 0.0;
        for (Voucher v: this.voucherList) {
            temp += v.getAmount();
        }
        return temp;
    }

    public Vouchersummary getBankReconReference() {
        return bankReconReference;
    }

    public void setBankReconReference(Vouchersummary bankReconReference) {
        Vouchersummary oldBankReconReference = this.bankReconReference;
        this.bankReconReference = bankReconReference;
        changeSupport.firePropertyChange("bankReconReference", oldBankReconReference, bankReconReference);
    }

    public Boolean getCleared() {
        return cleared;
    }

    // The summary's cleared totals are fired with a null old value, so listeners are notified even
    // when the totals are unchanged. The beginning balance is then recomputed. Finally the flag is
    // passed to the referenced voucher, which repeats the same steps up the chain of references.
    public void setCleared(Boolean cleared) {
        Boolean oldCleared = this.cleared;
        this.cleared = cleared;
        changeSupport.firePropertyChange("cleared", oldCleared, cleared);
        
        if (transactionNo != null) {
            transactionNo.firePropertyChange("totalDRCleared", null, transactionNo.getTotalDRCleared());
            transactionNo.firePropertyChange("totalCRCleared", null, transactionNo.getTotalCRCleared());
            transactionNo.recomputeBeginningBalance();
        }
        
        if (referenceID != null) {
            referenceID.setCleared(cleared);
        }
    }

    // For a "DR" line this returns amount, which may be null. Every other case, including a null
    // nature, gives 0.0. getOutflowAmount mirrors this for "CR".
    public Double getInflowAmount() {
        if (nature != null) {
            if (nature.equals("DR")) {
                return amount;
            } else {
                return 0.0;
            }
        }
        return 0.0;
    }

    public Double getOutflowAmount() {
        if (nature != null) {
            if (nature.equals("CR")) {
                return amount;
            } else {
                return 0.0;
            }
        }
        return 0.0;
    }

    // Equal when both transactionID and seq match, with null matching null. Two unsaved vouchers
    // without a seq are therefore equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Voucher)) {
            return false;
        }
        Voucher other = (Voucher) object;
        if ((this.transactionID == null && other.transactionID != null) || (this.transactionID != null && !this.transactionID.equals(other.transactionID))) {
            return false;
        }
        if ((this.seq == null && other.seq != null) || (this.seq != null && !this.seq.equals(other.seq))) {
            return false;
        }
        return true;
    }

    // Derived from nature and amount, not from the debitAmout field. A "DR" line with a null
    // amount fails on unboxing.
    public double getDebitAmout() {
        if (nature != null) {
            if (nature.equals("DR")) {
                return amount;
            }
        }
        return 0.0;
    }

    // A positive value makes this a "DR" line with that amount and zeroes the credit side.
    // setCreditAmount(0.0) does not call back here, because 0 is not positive. For example, 250.0
    // gives nature "DR", amount 250.0 and creditAmount 0.0. Zero or a negative value only records
    // and fires the transient field.
    public void setDebitAmout(double debitAmout) {
        double oldDebitAmount = this.debitAmout;
        this.debitAmout = debitAmout;
        changeSupport.firePropertyChange("debitAmout", oldDebitAmount, debitAmout);
        if (debitAmout > 0) {
            this.setNature("DR");
            this.setAmount(debitAmout);
            this.setCreditAmount(0.0);
        }
    }

    public double getCreditAmount() {
        if (nature != null) {
            if (nature.equals("CR")) {
                return amount;
            }
        }
        return 0.0;
    }

    // Mirror of setDebitAmout: a positive value gives a "CR" line and setDebitAmout(0.0) stops the
    // exchange. Zero or a negative value changes only the transient field.
    public void setCreditAmount(double creditAmount) {
        double oldCreditAmount = this.creditAmount;
        this.creditAmount = creditAmount;
        changeSupport.firePropertyChange("creditAmount", oldCreditAmount, creditAmount);
        if (creditAmount > 0) {
            this.setNature("CR");
            this.setAmount(creditAmount);
            this.setDebitAmout(0.0);
        }
    }

    public Vouchersummary getVoucherNoRef() {
        return voucherNoRef;
    }

    // Another summary reference, joined on its TransactionNo column. Unlike transactionNo, no
    // voucher list is kept in step.
    public void setVoucherNoRef(Vouchersummary voucherNoRef) {
        Vouchersummary oldVoucherNoRef = this.voucherNoRef;
        this.voucherNoRef = voucherNoRef;
        changeSupport.firePropertyChange("voucherNoRef", oldVoucherNoRef, voucherNoRef);
    }
}
