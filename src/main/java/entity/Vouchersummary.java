/*
 * A JPA entity for the "vouchersummary" table that holds one voucher header and, through
 * voucherList, its Voucher lines. Most setters fire a property change through the inherited
 * changeSupport, so bound views see edits. The DR/CR totals are computed on demand from
 * voucherList. Setting the beginning or ending amount recomputes difference from the cleared
 * lines. getSaveError checks the header fields and then hands the line list to the inherited
 * overload.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "vouchersummary")
public class Vouchersummary extends BaseEntity implements Serializable {

	/**
	 * The primary key, also returned by getPrimarykey and toString.
	 */
	@Id
	@Basic(optional = false)
	@Column(name = "TransactionNo", length = 25)
	private String transactionNo;
	@Basic(optional = false)
	@Column(name = "TransactionDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date transactionDate;
	@Basic(optional = false)
	@Column(name = "DocumentNo", length = 100)
	private String documentNo;
	@Basic(optional = false)
	@Column(name = "Particulars", length = 250)
	private String particulars;
	@JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
	@ManyToOne
	private User preparedBy;
	/**
	 * Set to 'N' by the constructor; no other value is set or checked in this class.
	 */
	@Basic(optional = false)
	@Column(name = "Status", nullable = false)
	private char status;
	@Column(name = "Posted")
	private boolean posted;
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
	/**
	 * mappedBy means Voucher.transactionNo holds the foreign key. Cascade ALL carries persist,
	 * merge and remove from the summary to its lines.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "transactionNo")
	private List<Voucher> voucherList;

	@Column(name = "ForwardDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date forwardDate;
	@Column(name = "ReleasedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date releasedDate;
	@JoinColumn(name = "Employee", referencedColumnName = "EmployeeCode")
	@ManyToOne
	private Employee employee;
	@JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
	@OneToOne
	private Supplier supplierCode;
	@JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
	@OneToOne
	private Customer customerCode;
	@JoinColumn(name = "SubsidiaryID", referencedColumnName = "SubsidiaryID")
	@ManyToOne
	private Subsidiary subsidiary;
	@JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
	@ManyToOne
	private User approvedBy;
	@Column(name = "ApprovedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date approvedDate;
	/**
	 * Holds a whole Voucher entity joined on its TransactionID column, not a bare id.
	 */
	@JoinColumn(name = "VoucherTransactionID", referencedColumnName = "TransactionID")
	@ManyToOne
	private Voucher voucherTransactionID;
	@JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
	@ManyToOne
	private Area areaCode;
	@JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
	@ManyToOne
	private Site siteCode;
	@Column(name = "BeginningAmount")
	private Double beginningAmount;

	@Column(name = "EndingAmount")
	private Double endingAmount;

	/**
	 * Derived by recomputeBeginningBalance whenever the beginning or ending amount is set, though
	 * it can also be set directly.
	 */
	@Column(name = "Difference")
	private Double difference;

	@JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
	@ManyToOne
	private Bank bankCode;

	@Column(name = "CheckNo")
	private String checkNo;

	@Basic(optional = false)
	@Column(name = "CheckDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date checkDate;

	/**
	 * The no-arg constructor also runs when the persistence provider instantiates the entity to
	 * load it; the stored values then replace these defaults. preparedBy takes whoever LoginInfo
	 * reports at construction time. The empty list lets the total methods iterate without a null
	 * check.
	 */
	public Vouchersummary() {
		create();
		status = 'N';
		preparedBy = LoginInfo.getUser();
		voucherList = new ArrayList<Voucher>();
	}

	public String getTransactionNo() {
		return transactionNo;
	}

	public void setTransactionNo(String transactionNo) {
		String oldtransactionNo = this.transactionNo;
		this.transactionNo = transactionNo;
		changeSupport.firePropertyChange("transactionNo", oldtransactionNo,
				transactionNo);
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		Date oldTransactionDate = this.transactionDate;
		this.transactionDate = transactionDate;
		changeSupport.firePropertyChange("transactionDate", oldTransactionDate,
				transactionDate);
	}

	/**
	 * Only the returned value is rewritten, not the stored field. String.replace swaps every "TR",
	 * so "TR-01TR" reads as "BS-01BS". Passing this result back to setDocumentNo would store the
	 * BS form.
	 */
	public String getDocumentNo() {
		if (documentNo != null && !documentNo.isEmpty()
				&& documentNo.startsWith("TR")) {
			return documentNo.replace("TR", "BS");
		}
		return documentNo;
	}

	public void setDocumentNo(String documentNo) {
		String oldDocumentNo = this.documentNo;
		this.documentNo = documentNo;
		changeSupport.firePropertyChange("documentNo", oldDocumentNo,
				documentNo);
	}

	public String getParticulars() {
		return particulars;
	}

	public void setParticulars(String particulars) {
		String oldParticulars = this.particulars;
		this.particulars = particulars;
		changeSupport.firePropertyChange("particulars", oldParticulars,
				particulars);
	}

	public char getStatus() {
		return status;
	}

	public void setStatus(char status) {
		char oldStatus = this.status;
		this.status = status;
		changeSupport.firePropertyChange("status", oldStatus, status);
	}

	public boolean getPosted() {
		return posted;
	}

	public void setPosted(boolean posted) {
		boolean oldPosted = this.posted;
		this.posted = posted;
		changeSupport.firePropertyChange("posted", oldPosted, posted);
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

	public User getPreparedBy() {
		return preparedBy;
	}

	public void setPreparedBy(User preparedBy) {
		User oldPreparedBy = this.preparedBy;
		this.preparedBy = preparedBy;
		changeSupport.firePropertyChange("preparedBy", oldPreparedBy,
				preparedBy);
	}

	public Date getForwardDate() {
		return forwardDate;
	}

	public void setForwardDate(Date forwardDate) {
		Date oldForwardDate = this.forwardDate;
		this.forwardDate = forwardDate;
		changeSupport.firePropertyChange("forwardDate", oldForwardDate,
				forwardDate);
	}

	public Date getReleasedDate() {
		return releasedDate;
	}

	public void setReleasedDate(Date releasedDate) {
		Date oldreleasedDate = this.releasedDate;
		this.releasedDate = releasedDate;
		changeSupport.firePropertyChange("releasedDate", oldreleasedDate,
				releasedDate);
	}

	public List<Voucher> getVoucherList() {
		return voucherList;
	}

	/**
	 * Unlike the other setters, this fires no change event. A null list makes getDebit, getCredit
	 * and every other total method throw NullPointerException.
	 */
	public void setVoucherList(List<Voucher> voucherList) {
		this.voucherList = voucherList;
	}

	/**
	 * Rounds each DR amount with round2 before adding it, whereas getTotalDRAmount adds the raw
	 * amounts. The two can therefore differ slightly. The "DR" match is case-sensitive, so a line
	 * with nature "dr" is skipped.
	 */
	public double getDebit() {
		double debit = 0;
		double temp = 0;
		for (Voucher voucher : voucherList) {
			if (voucher.getNature() != null
					&& voucher.getNature().equals("DR")
					&& voucher.getAmount() != null) {
				temp = round2(voucher.getAmount());
				debit = debit + temp;
			}
		}
		return debit;
	}

	/**
	 * Mirrors getDebit for "CR" lines, rounding each amount before summing.
	 */
	public double getCredit() {
		double credit = 0;
		double temp = 0;
		for (Voucher voucher : voucherList) {
			if (voucher.getNature() != null
					&& voucher.getNature().equals("CR")
					&& voucher.getAmount() != null) {
				temp = round2(voucher.getAmount());
				credit = credit + temp;
			}
		}
		return credit;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		// Returns null until a transaction number is assigned.
		return transactionNo;
	}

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

	/**
	 * Sums raw DR amounts and skips lines with a null amount or nature. For lines DR 100.0, CR
	 * 40.0 and DR 25.5 it returns 125.5, and getTotalCRAmount returns 40.0.
	 */
	public Double getTotalDRAmount() {
		Double total = 0d;
		for (Voucher voucher : voucherList) {
			if (voucher.getAmount() != null && voucher.getNature() != null
					&& voucher.getNature().equals("DR")) {
				total = total + voucher.getAmount();
			}
		}
		return total;
	}

	public Double getTotalCRAmount() {
		Double total = 0d;
		for (Voucher voucher : voucherList) {
			if (voucher.getAmount() != null && voucher.getNature() != null
					&& voucher.getNature().equals("CR")) {
				total = total + voucher.getAmount();
			}
		}
		return total;
	}

	/**
	 * Adds every non-null amount whatever its nature and rounds once at the end. The lines in the
	 * example above give round2(165.5).
	 */
	public double getTotalAmount() {
		double total = 0f;
		for (Voucher voucher : voucherList) {
			if (voucher.getAmount() != null) {
				total = total + voucher.getAmount();
			}
		}
		total = round2(total);
		return total;
	}

	@Override
	public String getSaveError() {
		if (transactionDate == null) {
			return msgValueRequired("Date");
		} else if (areaCode == null) {
			return msgValueRequired("Company");
		} else if (siteCode == null) {
			return msgValueRequired("Branch");
		} else if (particulars != null && particulars.isEmpty()) {
			return msgValueRequired("Remarks");
		}

		// Line-level validation runs only when every header check has passed.
		return getSaveError(voucherList);
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		Employee oldEmployee = this.employee;
		this.employee = employee;
		changeSupport.firePropertyChange("employee", oldEmployee, employee);
	}

	/**
	 * The accessor is named for the supplier, but its change event is "supplierCode", so listeners
	 * must register under that name.
	 */
	public Supplier getSupplier() {
		return supplierCode;
	}

	public void setSupplier(Supplier supplierCode) {
		Supplier oldSupplierCode = this.supplierCode;
		this.supplierCode = supplierCode;
		changeSupport.firePropertyChange("supplierCode", oldSupplierCode,
				supplierCode);
	}

	/**
	 * As with the supplier, the event name is "customerCode", not "customer".
	 */
	public Customer getCustomer() {
		return customerCode;
	}

	public void setCustomer(Customer customerCode) {
		Customer oldCustomerCode = this.customerCode;
		this.customerCode = customerCode;
		changeSupport.firePropertyChange("customerCode", oldCustomerCode,
				customerCode);
	}

	public Subsidiary getSubsidiary() {
		return subsidiary;
	}

	public void setSubsidiary(Subsidiary subsidiary) {
		Subsidiary oldSubsidiary = this.subsidiary;
		this.subsidiary = subsidiary;
		changeSupport.firePropertyChange("subsidiary", oldSubsidiary,
				subsidiary);
	}

	public User getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(User approvedBy) {
		User oldApprovedBy = this.approvedBy;
		this.approvedBy = approvedBy;
		changeSupport.firePropertyChange("approvedBy", oldApprovedBy,
				approvedBy);
	}

	public Date getApprovedDate() {
		return approvedDate;
	}

	public void setApprovedDate(Date approvedDate) {
		Date oldApprovedDate = this.approvedDate;
		this.approvedDate = approvedDate;
		changeSupport.firePropertyChange("approvedDate", oldApprovedDate,
				approvedDate);
	}

	public Voucher getVoucherTransactionID() {
		return voucherTransactionID;
	}

	public void setVoucherTransactionID(Voucher voucherTransactionID) {
		Voucher oldVoucherTransactionID = this.voucherTransactionID;
		this.voucherTransactionID = voucherTransactionID;
		changeSupport.firePropertyChange("voucherTransactionID",
				oldVoucherTransactionID, voucherTransactionID);
	}

	public Double getBeginningAmount() {
		return beginningAmount;
	}

	/**
	 * Recomputes difference right after firing the change, so difference always reflects the new
	 * beginning amount.
	 */
	public void setBeginningAmount(Double beginningAmount) {
		Double oldBeginningAmount = this.beginningAmount;
		this.beginningAmount = beginningAmount;
		changeSupport.firePropertyChange("beginningAmount", oldBeginningAmount,
				beginningAmount);
		recomputeBeginningBalance();
	}

	public Double getEndingAmount() {
		return endingAmount;
	}

	/**
	 * Recomputes difference the same way as setBeginningAmount.
	 */
	public void setEndingAmount(Double endingAmount) {
		Double oldEndingAmount = this.endingAmount;
		this.endingAmount = endingAmount;
		changeSupport.firePropertyChange("endingAmount", oldEndingAmount,
				endingAmount);
		recomputeBeginningBalance();
	}

	/**
	 * Adds the amount of each line's referenced voucher, not the line's own amount. A line counts
	 * only if it is DR, marked cleared, and has a reference with a non-null amount.
	 */
	public Double getTotalDRCleared() {
		Double temp = 0d;
		for (Voucher v : voucherList) {
			if (v.getReferenceID() != null && v.getNature() != null
					&& v.getNature().equals("DR") && v.getCleared()
					&& v.getReferenceID().getAmount() != null) {
				temp += v.getReferenceID().getAmount();
			}
		}

		return temp;
	}

	/**
	 * The CR counterpart of getTotalDRCleared; recomputeBeginningBalance adds this total back
	 * instead of subtracting it.
	 */
	public Double getTotalCRCleared() {
		Double temp = 0d;
		for (Voucher v : voucherList) {
			if (v.getReferenceID() != null && v.getNature() != null
					&& v.getNature().equals("CR") && v.getCleared()
					&& v.getReferenceID().getAmount() != null) {
				temp += v.getReferenceID().getAmount();
			}
		}

		return temp;
	}

	/**
	 * Adding lines or changing a cleared flag does not trigger this method; callers must invoke it
	 * again afterwards to refresh difference. Null beginning or ending amounts count as zero.
	 */
	public void recomputeBeginningBalance() {
		Double temp = 0d;
		temp = beginningAmount != null ? beginningAmount : 0d;
		// Difference = beginning − cleared DR + cleared CR − ending. For 1000 − 300 + 50 − 700 the
		// result is 50.
		temp -= getTotalDRCleared();
		temp += getTotalCRCleared();
		temp -= endingAmount != null ? endingAmount : 0d;
		// This event has no old value; setDifference then fires its own, so listeners may receive
		// two "difference" events for one recompute.
		changeSupport.firePropertyChange("difference", null, temp);
		setDifference(temp);
	}

	public Double getDifference() {
		return difference;
	}

	public void setDifference(Double difference) {
		Double oldDifference = this.difference;
		this.difference = difference;
		changeSupport.firePropertyChange("difference", oldDifference,
				difference);
	}

	/**
	 * Labelled "Company" in the save error message.
	 */
	public Area getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(Area areaCode) {
		Area oldAreaCode = this.areaCode;
		this.areaCode = areaCode;
		changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
	}

	/**
	 * Labelled "Branch" in the save error message.
	 */
	public Site getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(Site siteCode) {
		Site oldSiteCode = this.siteCode;
		this.siteCode = siteCode;
		changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
	}

	public Bank getBankCode() {
		return bankCode;
	}

	public void setBankCode(Bank bankCode) {
		Bank oldBankCode = this.bankCode;
		this.bankCode = bankCode;
		changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
	}

	public String getCheckNo() {
		return checkNo;
	}

	public void setCheckNo(String checkNo) {
		String oldCheckNo = this.checkNo;
		this.checkNo = checkNo;
		changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
	}

	/**
	 * getSaveError does not check this date, so a null value reaches persistence unflagged.
	 */
	public Date getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(Date checkDate) {
		Date oldCheckDate = this.checkDate;
		this.checkDate = checkDate;
		changeSupport.firePropertyChange("checkDate", oldCheckDate, checkDate);
	}
}
