/*
 * Maps one row of the item table to a JPA entity that also works as a bindable bean. Most scalar
 * and reference setters save the old value, assign the new one, then fire a change event through
 * the inherited changeSupport. Some setters keep related properties in step: setBuyUnit also sets
 * the use unit, and the type and amount setters re-announce a derived total. getSaveError checks
 * the required fields and then calls checkEffectivity, which moves due pending Itemprice rows into
 * the item's live prices. Identity depends only on itemCode.
 */
package entity;

import converter.ItemTypeConverter;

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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Persisted to table item; the named query Item.findAll loads every row with no filter.
 */
@Entity
@Table(name = "item")
@NamedQueries({ @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i") })
public class Item extends BaseEntity implements Serializable {
	
	// Transaction-side collections are mapped by their own itemCode field and cascade only
	// REFRESH, so persisting or removing an Item does not cascade to them. They start null on a
	// new Item because the constructor does not create them.
	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
	private List<Branchdetail> branchdetailList;
	
	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
	private List<Request> requestList;
	
	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
	private List<Transfer> transferList;

	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
	private List<Purchasing> purchasingList;	

	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
	private List<Receiving> receivingList;

	@OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
	private List<Inventory> inventoryList;

	private static final long serialVersionUID = 1L;
	
	// Primary key; getPrimarykey returns it, and it alone drives equals and hashCode.
	@Id
	@Basic(optional = false)
	@Column(name = "ItemCode", nullable = false, length = 45)
	private String itemCode;
	@Basic(optional = false)
	@Column(name = "ItemDesc", nullable = false, length = 100)
	private String itemDesc;
	@Basic
	@Column(name = "ItemSpecs", length = 100)
	private String itemSpecs;	
	@Column(name = "SKU", length = 100)
	private String sku;
	// Defaults to 'G' in the constructor; getTypeWord turns it into display text through
	// converter.
	@Basic(optional = false)
	@Column(name = "type")
	private char type;
	@Basic(optional = false)
	@Column(name = "Status", nullable = false)
	private char status;
	
	@Basic(optional = false)
	@Column(name = "CreatedID", nullable = false, length = 15)
	private String createdID;
	@Column(name = "UpdatedID", length = 15)
	private String updatedID;
	// Both useUnit and buyUnit join to unitofmeasure by UnitOfMeasureCode; calling setBuyUnit
	// overwrites useUnit.
	@JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
	@ManyToOne(optional = false)
	private Unitofmeasure useUnit;
	@JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
	@ManyToOne(optional = false)
	private Itemgroup itemGroupCode;
	@JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
	@ManyToOne(optional = false)
	private Unitofmeasure buyUnit;
	// Transient, so it is never stored; each instance builds its own converter, and only
	// getTypeWord uses it.
	@Transient
	private ItemTypeConverter converter = new ItemTypeConverter();

	// These child lists cascade ALL, so persist, merge and remove on the Item reach the linked
	// rows; itemitem rows point back through item1.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "item1")
	private List<Itemitem> itemitemList;
	
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
	private List<Itemprice> itempriceList;
	
	@JoinColumn(name = "CategoryCode", referencedColumnName = "CategoryCode", nullable = false)
	@ManyToOne(optional = false)
	private Category categoryCode;
	
	@JoinColumn(name = "BrandCode", referencedColumnName = "BrandCode", nullable = false)
	@ManyToOne(optional = false)
	private Brand brandCode;
	
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
	private List<Itemsupplier> itemsupplierList;

	// Loan rows mapped by itemCode, read through getItemsiteList and replaced through
	// setItemsiteLost.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
	private List<Loan> itemsiteList;
	
	@JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
	@ManyToOne(optional = false)
	private Site siteCode;
	
	@Basic(optional = false)
	@Column(name = "CreatedDate", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdDate;
	
	@Column(name = "UpdatedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedDate;
	
	@Column(name = "WithIMEI")
	private boolean withIMEI;
	
	@Column(name = "Local")
	private boolean local;	

	// Non-null column; the constructor sets it to 1 so a new item saves without an explicit value.
	@Basic(optional = false)
	@Column(name = "Conversion", nullable = false)
	private Float conversion;
	
	@Column(name = "Cost")
	private Double cost;

	@Column(name = "SellingPrice1")
	private Double sellingPrice1;
	
	@Column(name = "SellingPrice2")
	private Double sellingPrice2;

	@Column(name = "SellingPrice3")
	private Double sellingPrice3;
	
	@Column(name = "YearMonth")
	private char yearMonth;

	@Column(name = "YearMonthTotal")
	private Double yearMonthTotal;

	// Each of the five type chars pairs with the amount of the same prefix. A type of 'P' makes
	// the matching total a multiple of sellingPrice1; any other value, including the unset char,
	// returns the amount unchanged.
	@Column(name = "DCashType")
	private char dCashType;

	@Column(name = "DNonCashType")
	private char dNonCashType;
	
	@Column(name = "OCashType")
	private char oCashType;

	@Column(name = "ONonCashType")
	private char oNonCashType;
	
	@Column(name = "LUPType")
	private char lUPType;
	
	@Column(name = "DCashAmount")
	private Double dCashAmount;

	@Column(name = "DNonCashAmount")
	private Double dNonCashAmount;
	
	
	@Column(name = "OCashAmount")
	private Double oCashAmount;

	@Column(name = "ONonCashAmount")
	private Double oNonCashAmount;
	
	@Column(name = "LUPAmount")
	private Double lUPAmount;
	
	// Transient, so it is never persisted, but its setter still fires a change event for bound
	// views.
	@Transient
	private Integer printCount;

	// create() runs before any defaults are set. Fields this constructor leaves unset stay null
	// (cost, sellingPrice3, yearMonthTotal and the REFRESH lists), and the five type chars stay at
	// the zero char, so every total starts as its raw amount of 0.
	public Item() {

		create();
		conversion = 1f;
		status = 'A';
		yearMonth = 'Y';
		
		itemitemList = new ArrayList<>();
		itempriceList = new ArrayList<>();
		type = 'G';

		sellingPrice1 = 0d;
		sellingPrice2 = 0d;
		
		withIMEI = false;
		local = false;
		
		dCashAmount = 0d;
		dNonCashAmount = 0d;
		oCashAmount = 0d;
		oNonCashAmount = 0d;
		lUPAmount = 0d;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		String oldItemCode = this.itemCode;
		this.itemCode = itemCode;
		// Fires under the name "itemCode"; bound listeners must use these exact strings, which
		// match the field names.
		changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
	}

	public String getItemDesc() {
		return itemDesc;
	}

	public void setItemDesc(String itemDesc) {
		// The argument is upper-cased before the old value is read, so the event carries the
		// stored upper-case text. The argument must not be null.
		itemDesc = itemDesc.toUpperCase();
		String oldItemDesc = this.itemDesc;
		this.itemDesc = itemDesc;
		changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
	}

	public String getItemSpecs() {
		return itemSpecs;
	}

	public void setItemSpecs(String itemSpecs) {
		itemSpecs = itemSpecs.toUpperCase();
		String oldItemSpecs = this.itemSpecs;
		this.itemSpecs = itemSpecs;
		changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
	}

	public char getType() {
		return type;
	}

	public void setType(char type) {
		// The old type word is read before assignment so the second event can report before and
		// after. Listeners get "type" first and then "typeWord".
		String oldTypeWord = getTypeWord();
		char oldType = this.type;
		this.type = type;
		changeSupport.firePropertyChange("type", oldType, type);
		changeSupport.firePropertyChange("typeWord", oldTypeWord, getTypeWord());
	}

	public String getTypeWord() {
		// A space maps to null. Any other char, the 'G' default included, is passed boxed to
		// converter.convertForward, and the result is turned to text.
		return (type != ' ') ? converter.convertForward((Character) type).toString() : null;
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

	public Unitofmeasure getUseUnit() {
		return useUnit;
	}

	public void setUseUnit(Unitofmeasure useUnit) {
		Unitofmeasure oldUseUnit = this.useUnit;
		this.useUnit = useUnit;
		changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
	}

	public Itemgroup getItemGroupCode() {
		return itemGroupCode;
	}

	public void setItemGroupCode(Itemgroup itemGroupCode) {
		Itemgroup oldItemGroupCode = this.itemGroupCode;
		this.itemGroupCode = itemGroupCode;
		changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
	}

	public Unitofmeasure getBuyUnit() {
		return buyUnit;
	}

	public void setBuyUnit(Unitofmeasure buyUnit) {
		Unitofmeasure oldBuyUnit = this.buyUnit;
		this.buyUnit = buyUnit;
		changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
		// Runs after the buyUnit event, so listeners see buyUnit and then useUnit. To give an item
		// a different use unit, call setUseUnit after setBuyUnit, not before.
		setUseUnit(buyUnit);
	}

	public List<Itemitem> getItemitemList() {
		return itemitemList;
	}

	public void setItemitemList(List<Itemitem> itemitemList) {
		// Like the other list setters, this replaces the reference without firing an event.
		this.itemitemList = itemitemList;
	}

	@Override
	public int hashCode() {
		// Depends only on itemCode; with a null code the hash is 0. This matches equals, which
		// also compares only itemCode.
		int hash = 0;
		hash += (itemCode != null ? itemCode.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are
		// not set
		if (!(object instanceof Item)) {
			return false;
		}
		Item other = (Item) object;
		// Two Items are equal when both codes are null or the codes are equal. A non-Item or null
		// argument fails the instanceof test and returns false.
		if ((this.itemCode == null && other.itemCode != null)
				|| (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Returns the upper-cased description, which is null until setItemDesc is called.
		return itemDesc;
	}

	@Override
	public Object getPrimarykey() {
		return itemCode;
	}

	@Override
	public String getSaveError() {
		// Checks run in a fixed order and the first failure is returned. checkEffectivity is
		// reached only when group, description, buy unit and use unit are all present.
		if (itemGroupCode == null) {
			return msgValueRequired("Item Group");
		}
		else if (itemDesc == null || itemDesc.isEmpty()) {
			return msgValueRequired("Item Description");
		}
		else if (buyUnit == null) {
			return msgValueRequired("Buy Unit");
		}
		else if (useUnit == null) {
			return msgValueRequired("Use Unit");
		}
		// Runs before the price check, so a due pending price can fill sellingPrice1 and let the
		// save pass. For example, with sellingPrice1 null and an Itemprice with status 'N', price
		// 250 and yesterday's date, the price becomes 250 and the check succeeds.
		checkEffectivity();
		if (sellingPrice1 == null) {
			return msgValueRequired("Price");
		}
		return msgNoError();
	}

	public void checkEffectivity() {
		// Only rows with status 'N' and a non-null date that is not after the current moment are
		// applied. Due rows overwrite the prices in list order, so the last one wins: pending
		// prices 100 then 120, both due, leave sellingPrice1 at 120. Each applied row is set to
		// 'A', so a later call skips it.
		for (Itemprice itemprice : itempriceList) {
			if(itemprice.getStatus() == 'N'){
				if (itemprice.getEffectivityDate() != null) {
					// A new current time is taken for each row, so a row dated this exact moment
					// counts as due.
					if (!itemprice.getEffectivityDate().after(new Date())) {
						setSellingPrice1(itemprice.getPrice());
						setCost(itemprice.getCost());
						// The Itemprice pickup price goes into sellingPrice2; the setters fire the
						// usual price and cost events for bound views.
						setSellingPrice2(itemprice.getPickupPrice());
						// The item's update() runs once for each applied row, before that row's
						// own status change and update().
						update();

						itemprice.setStatus('A');
						itemprice.update();
					}
				}
			}
		}
	}

	public List<Receiving> getReceivingList() {
		return receivingList;
	}

	public void setReceivingList(List<Receiving> receivingList) {
		this.receivingList = receivingList;
	}

	public Float getConversion() {
		return conversion;
	}

	public void setConversion(Float conversion) {
		Float oldConversion = this.conversion;
		this.conversion = conversion;
		changeSupport.firePropertyChange("conversion", oldConversion, conversion);
	}

	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		Double oldCost = this.cost;
		this.cost = cost;
		changeSupport.firePropertyChange("cost", oldCost, cost);
	}

	public Double getSellingPrice1() {
		return sellingPrice1;
	}

	public void setSellingPrice1(Double sellingPrice1) {
		Double oldSellingPrice1 = this.sellingPrice1;
		this.sellingPrice1 = sellingPrice1;
		changeSupport.firePropertyChange("sellingPrice1", oldSellingPrice1, sellingPrice1);
	}

	public Double getSellingPrice2() {
		return sellingPrice2;
	}

	public void setSellingPrice2(Double sellingPrice2) {
		Double oldSellingPrice2 = this.sellingPrice2;
		this.sellingPrice2 = sellingPrice2;
		changeSupport.firePropertyChange("sellingPrice2", oldSellingPrice2, sellingPrice2);
	}

	public Double getSellingPrice3() {
		return sellingPrice3;
	}

	public void setSellingPrice3(Double sellingPrice3) {
		Double oldSellingPrice3 = this.sellingPrice3;
		this.sellingPrice3 = sellingPrice3;
		changeSupport.firePropertyChange("sellingPrice3", oldSellingPrice3, sellingPrice3);
	}

	public List<Branchdetail> getBranchdetailList() {
		return branchdetailList;
	}

	public void setBranchdetailList(List<Branchdetail> branchdetailList) {
		this.branchdetailList = branchdetailList;
	}

	public List<Request> getRequestList() {
		return requestList;
	}

	public void setRequestList(List<Request> requestList) {
		this.requestList = requestList;
	}

	public List<Transfer> getTransferList() {
		return transferList;
	}

	public void setTransferList(List<Transfer> transferList) {
		this.transferList = transferList;
	}

	public List<Purchasing> getPurchasingList() {
		return purchasingList;
	}

	public void setPurchasingList(List<Purchasing> purchasingList) {
		this.purchasingList = purchasingList;
	}

	public List<Itemprice> getItempriceList() {
		return itempriceList;
	}

	public void setItempriceList(List<Itemprice> itempriceList) {
		this.itempriceList = itempriceList;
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

	public Double getLastMileage() {
		Double mileage = 0d;
		// Starts at 0 and keeps the largest current mileage, so an empty list or all-non-positive
		// mileages give 0. Readings 1200, 1500 and 900 give 1500. receivingList must be loaded,
		// because nothing here creates it.
		for (int i = 0; i < receivingList.size(); i++) {
			if (receivingList.get(i).getCurrentMileage() > mileage) {
				mileage = receivingList.get(i).getCurrentMileage();
			}
		}
		return mileage;
	}

	public Category getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(Category categoryCode) {
		Category oldCategoryCode = this.categoryCode;
		this.categoryCode = categoryCode;
		changeSupport.firePropertyChange("categoryCode", oldCategoryCode, categoryCode);
	}

	public List<Itemsupplier> getItemsupplierList() {
		return itemsupplierList;
	}

	public void setItemsupplierList(List<Itemsupplier> itemsupplierList) {
		this.itemsupplierList = itemsupplierList;
	}

	public List<Loan> getItemsiteList() {
		return itemsiteList;
	}

	// Sets itemsiteList, the list read by getItemsiteList, and fires no event.
	public void setItemsiteLost(List<Loan> itemsiteList) {
		this.itemsiteList = itemsiteList;
	}

	public Site getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(Site siteCode) {
		Site oldSiteCode = this.siteCode;
		this.siteCode = siteCode;
		changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		String oldSKU = this.sku;
		this.sku = sku;
		changeSupport.firePropertyChange("sku", oldSKU, sku);
	}

	public Brand getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(Brand brandCode) {
		Brand oldBrandCode = this.brandCode;
		this.brandCode = brandCode;
		changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);
	}

	public boolean isWithIMEI() {
		return withIMEI;
	}

	public void setWithIMEI(boolean withIMEI) {
		boolean oldWithIMEI = this.withIMEI;
		this.withIMEI = withIMEI;
		changeSupport.firePropertyChange("withIMEI", oldWithIMEI, withIMEI);
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		boolean oldLocal = this.local;
		this.local = local;
		changeSupport.firePropertyChange("local", oldLocal, local);
	}

	public char getYearMonth() {
		return yearMonth;
	}

	public void setYearMonth(char yearMonth) {
		char oldYearMonth = this.yearMonth;
		this.yearMonth = yearMonth;
		changeSupport.firePropertyChange("yearMonth", oldYearMonth, yearMonth);
	}

	public Double getYearMonthTotal() {
		return yearMonthTotal;
	}

	public void setYearMonthTotal(Double yearMonthTotal) {
		Double oldYearMonthTotal = this.yearMonthTotal;
		this.yearMonthTotal = yearMonthTotal;
		changeSupport.firePropertyChange("yearMonthTotal", oldYearMonthTotal, yearMonthTotal);
	}

	public char getdCashType() {
		return dCashType;
	}

	public void setdCashType(char dCashType) {
		java.lang.System.out.print(dCashType);
		char oldDCashType = this.dCashType;
		
		// The old total is read before the type changes, so the total event reports before and
		// after. For example, with sellingPrice1 200 and dCashAmount 10, switching from a non-'P'
		// type to 'P' moves DCashTotalAmount from 10 to 2000.
		double oldDCashTotalAmount = getDCashTotalAmount();
		this.dCashType = dCashType;
		changeSupport.firePropertyChange("dCashType", oldDCashType, dCashType);
		// The total's property name is capitalised to match getDCashTotalAmount, unlike the
		// lower-case type name.
		changeSupport.firePropertyChange("DCashTotalAmount", oldDCashTotalAmount, getDCashTotalAmount());
	}

	public char getdNonCashType() {
		return dNonCashType;
	}

	public void setdNonCashType(char dNonCashType) {
		char oldDNonCashType = this.dNonCashType;
		// Same ordering as setdCashType: capture the total, assign, then fire the type event and
		// the total event.
		double oldDNonCashTotalAmount = getDNonCashTotalAmount();
		
		this.dNonCashType = dNonCashType;
		changeSupport.firePropertyChange("dNonCashType", oldDNonCashType, dNonCashType);
		changeSupport.firePropertyChange("DNonCashTotalAmount", oldDNonCashTotalAmount, getDNonCashTotalAmount());
	}

	public char getoCashType() {
		return oCashType;
	}

	public void setoCashType(char oCashType) {
		char oldOCashType = this.oCashType;
		// Total captured first so the OCashTotalAmount event can report the recalculated value
		// against the previous one.
		double oldOCashTotalAmount = getOCashTotalAmount();
		this.oCashType = oCashType;
		changeSupport.firePropertyChange("oCashType", oldOCashType, oCashType);
		changeSupport.firePropertyChange("OCashTotalAmount", oldOCashTotalAmount, getOCashTotalAmount());
	}

	public char getoNonCashType() {
		return oNonCashType;
	}

	public void setoNonCashType(char oNonCashType) {
		char oldONonCashType = this.oNonCashType;
		// Same before-and-after capture for the ONonCashTotalAmount event.
		double oldONonCashTotalAmount = getONonCashTotalAmount();
		this.oNonCashType = oNonCashType;
		changeSupport.firePropertyChange("oNonCashType", oldONonCashType, oNonCashType);
		changeSupport.firePropertyChange("ONonCashTotalAmount", oldONonCashTotalAmount, getONonCashTotalAmount());
	}

	public char getlUPType() {
		return lUPType;
	}

	public void setlUPType(char lUPType) {
		char oldLUPType = this.lUPType;
		// Same before-and-after capture for the LUPTotalAmount event.
		double oldLUPTotalAmount = getLUPTotalAmount();
		this.lUPType = lUPType;
		changeSupport.firePropertyChange("lUPType", oldLUPType, lUPType);
		changeSupport.firePropertyChange("LUPTotalAmount", oldLUPTotalAmount, getLUPTotalAmount());
	}

	public Double getdCashAmount() {
		return dCashAmount;
	}

	public void setdCashAmount(Double dCashAmount) {
		Double oldDCashAmount = this.dCashAmount;
		// Changing the amount also changes the total. With type 'P' and sellingPrice1 200, moving
		// dCashAmount from 0.1 to 0.2 reports DCashTotalAmount 20 then 40.
		Double oldDCashTotalAmount = getDCashTotalAmount();
		this.dCashAmount = dCashAmount;
		changeSupport.firePropertyChange("dCashAmount", oldDCashAmount, dCashAmount);
		changeSupport.firePropertyChange("DCashTotalAmount", oldDCashTotalAmount, getDCashTotalAmount());
	}

	public Double getdNonCashAmount() {
		return dNonCashAmount;
	}

	public void setdNonCashAmount(Double dNonCashAmount) {
		Double oldDNonCashAmount = this.dNonCashAmount;
		// Same two-event pattern for the non-cash amount with the D prefix.
		Double oldDNonCashTotalAmount = getDNonCashTotalAmount();
		this.dNonCashAmount = dNonCashAmount;
		changeSupport.firePropertyChange("dNonCashAmount", oldDNonCashAmount, dNonCashAmount);
		changeSupport.firePropertyChange("DNonCashTotalAmount", oldDNonCashTotalAmount, getDNonCashTotalAmount());
	}

	public Double getoCashAmount() {
		return oCashAmount;
	}

	public void setoCashAmount(Double oCashAmount) {
		Double oldOCashAmount = this.oCashAmount;
		// Same two-event pattern for the cash amount with the O prefix.
		Double oldOCashTotalAmount = getOCashTotalAmount();
		this.oCashAmount = oCashAmount;
		changeSupport.firePropertyChange("oCashAmount", oldOCashAmount, oCashAmount);
		changeSupport.firePropertyChange("OCashTotalAmount", oldOCashTotalAmount, getOCashTotalAmount());
	}

	public Double getoNonCashAmount() {
		return oNonCashAmount;
	}

	public void setoNonCashAmount(Double oNonCashAmount) {
		Double oldONonCashAmount = this.oNonCashAmount;
		// Same two-event pattern for the non-cash amount with the O prefix.
		Double oldONonCashTotalAmount = getONonCashTotalAmount();
		this.oNonCashAmount = oNonCashAmount;
		changeSupport.firePropertyChange("oNonCashAmount", oldONonCashAmount, oNonCashAmount);
		changeSupport.firePropertyChange("ONonCashTotalAmount", oldONonCashTotalAmount, getONonCashTotalAmount());
	}

	public Double getlUPAmount() {
		return lUPAmount;
	}

	public void setlUPAmount(Double lUPAmount) {
		Double oldLUPAmount = this.lUPAmount;
		// Same two-event pattern for the LUP amount and its total.
		Double oldLUPTotalAmount = getLUPTotalAmount();
		
		this.lUPAmount = lUPAmount;
		changeSupport.firePropertyChange("lUPAmount", oldLUPAmount, lUPAmount);
		changeSupport.firePropertyChange("LUPTotalAmount", oldLUPTotalAmount, getLUPTotalAmount());
	}

	public Double getDCashTotalAmount(){
		Double amount = 0d;
		// With 'P', both sellingPrice1 and the amount are unboxed, so both must be non-null.
		// setSellingPrice1 fires no total events, so bound totals refresh only when a type or
		// amount setter runs.
		if(dCashType == 'P'){
			amount = sellingPrice1 * dCashAmount;
		}
		else{
			amount = dCashAmount;
		}
		return amount;
	}
	
	public Double getDNonCashTotalAmount(){
		Double amount = 0d;
		// Same rule as the other totals: 'P' multiplies the amount by sellingPrice1, and anything
		// else returns the amount as it is.
		if(dNonCashType == 'P'){
			amount = sellingPrice1 * dNonCashAmount;
		}
		else{
			amount = dNonCashAmount;
		}
		return amount;
	}

	public Double getOCashTotalAmount(){
		Double amount = 0d;
		// For 'P', sellingPrice1 150 and oCashAmount 0.1, the total is 15.0; with any other type
		// it is 0.1.
		if(oCashType == 'P'){
			amount = sellingPrice1 * oCashAmount;
		}
		else{
			amount = oCashAmount;
		}
		return amount;
	}
	
	public Double getONonCashTotalAmount(){
		Double amount = 0d;
		// Same calculation for the non-cash amount with the O prefix.
		if(oNonCashType == 'P'){
			amount = sellingPrice1 * oNonCashAmount;
		}
		else{
			amount = oNonCashAmount;
		}
		return amount;
	}
	
	public Double getLUPTotalAmount(){
		Double amount = 0d;
		// Same calculation for the LUP amount: multiplied by sellingPrice1 only when lUPType is
		// 'P'.
		if(lUPType == 'P'){
			amount = sellingPrice1 * lUPAmount;
		}
		else{
			amount = lUPAmount;
			
		}
		return amount;
	}

	public Integer getPrintCount() {
		return printCount;
	}

	public void setPrintCount(Integer printCount) {
		Integer oldPrintCount = this.printCount;
		this.printCount = printCount;
		changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
	}

	public List<Inventory> getInventoryList() {
		return inventoryList;
	}

	// Like the other list setters, this replaces the reference and fires no event.
	public void setInventoryList(List<Inventory> inventoryList) {
		this.inventoryList = inventoryList;
	}
	
}
