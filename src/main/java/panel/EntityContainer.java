/*
 * Holds at most one current instance of each of many entity types, each behind a getter and a
 * setter, as one source object that form panels bind to with paths such as ${discount.status}.
 * Every setter stores the new value first and then fires a PropertyChangeEvent named after the
 * property through one shared PropertyChangeSupport. Because of that order, listeners added with
 * addPropertyChangeListener see the new value when they call the getter. The properties are
 * independent of each other, and nothing here copies or checks the entities it is given.
 */
package panel;

import entity.Account;
import entity.Area;
import entity.Bank;
import entity.Brancharea;
import entity.Brand;
import entity.Category;
import entity.ColorCoding;
import entity.Customer;
import entity.Customeritem;
import entity.Department;
import entity.Depreciationaccount;
import entity.Discount;
import entity.Employee;
import entity.Headaccount;
import entity.Item;
import entity.Itemgroup;
import entity.Midaccount;
import entity.Paymentoption;
import entity.Payrollhours;
import entity.Receiving;
import entity.Salesman;
import entity.Series;
import entity.Shipper;
import entity.Site;
import entity.Size;
import entity.Subaccount;
import entity.Subsidiary;
import entity.Subsidiarytype;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Transfersummary;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Vat;
import entity.Voucher;
import entity.Vouchersummary;
import entity.Withdrawal;
import entity.Withdrawalsummary;
import entity.WitholdingTax;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Fields are plain and unsynchronized, and events are delivered on whichever thread calls a
 * setter, before that setter returns.
 */
public class EntityContainer
{
  /**
   * One PropertyChangeSupport serves every property. Its source is this container, so each event's
   * getSource is the container and getPropertyName tells which entity changed.
   */
  private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  /**
   * Each entity field starts null, and its getter returns null until the matching setter runs.
   */
  private Area area;
  private Bank bank;
  private Brancharea brancharea;
  private Brand brand;
  private Category category;
  private ColorCoding colorCoding;
  private Customer customer;
  private Customeritem customeritem;
  private Department department;
  /**
   * The property that DiscountPanel's bindings read and write through their ${discount...} paths.
   */
  private Discount discount;
  private Employee employee;
  private Item item;
  private Itemgroup itemgroup;
  private Payrollhours payrollhours;
  private Paymentoption paymentoption;
  private Receiving receiving;
  private Salesman salesman;
  private Series series;
  private Shipper shipper;
  private Site site;
  private Size size;
  private Supplier supplier;
  private Unitofmeasure unitofmeasure;
  private User user;
  private Usergroup usergroup;
  private Terms terms;
  private Transactiontype transactiontype;
  private Withdrawal withdrawal;
  private Withdrawalsummary withdrawalsummary;
  private Transfersummary transfersummary;
  private Account account;
  private Depreciationaccount depreciationaccount;
  private Headaccount headaccount;
  private Midaccount midaccount;
  private Subaccount subaccount;
  private Subsidiary subsidiary;
  private Subsidiarytype subsidiarytype;
  private Vat vat;
  private Voucher voucher;
  private Vouchersummary vouchersummary;
  private WitholdingTax witholdingTax;
  
  public Area getArea()
  {
    return this.area;
  }
  
  public void setArea(Area area)
  {
    // The old value is captured before assignment so the event can carry both.
    // PropertyChangeSupport fires nothing when old and new are equal and non-null, so setting the
    // same Area twice notifies only once.
    Area oldArea = this.area;
    this.area = area;
    this.changeSupport.firePropertyChange("area", oldArea, area);
  }
  
  public Bank getBank()
  {
    return this.bank;
  }
  
  public void setBank(Bank bank)
  {
    Bank oldBank = this.bank;
    this.bank = bank;
    // Passing null fires an event even when the bank was already null, because the equality skip
    // applies only when both values are non-null.
    this.changeSupport.firePropertyChange("bank", oldBank, bank);
  }
  
  public Brancharea getBrancharea()
  {
    return this.brancharea;
  }
  
  public void setBrancharea(Brancharea brancharea)
  {
    Brancharea oldBrancharea = this.brancharea;
    this.brancharea = brancharea;
    // The event name must match the getter name after get, here brancharea, so that EL paths and
    // listeners filtering by name refer to the same property.
    this.changeSupport.firePropertyChange("brancharea", oldBrancharea, brancharea);
  }
  
  public Brand getBrand()
  {
    return this.brand;
  }
  
  public void setBrand(Brand brand)
  {
    Brand oldBrand = this.brand;
    this.brand = brand;
    this.changeSupport.firePropertyChange("brand", oldBrand, brand);
  }
  
  public Category getCategory()
  {
    return this.category;
  }
  
  public void setCategory(Category category)
  {
    Category oldCategory = this.category;
    this.category = category;
    // Equality is decided by Category's equals. If that is overridden, a different instance equal
    // to the current one still replaces the field, but no event fires, so listeners are not told
    // of the swap.
    this.changeSupport.firePropertyChange("category", oldCategory, category);
  }
  
  public ColorCoding getColorCoding()
  {
    return this.colorCoding;
  }
  
  public void setColorCoding(ColorCoding colorCoding)
  {
    ColorCoding oldColorCoding = this.colorCoding;
    this.colorCoding = colorCoding;
    // The event name colorCoding matches getColorCoding with its first letter lowered, which is
    // the name bean introspection derives.
    this.changeSupport.firePropertyChange("colorCoding", oldColorCoding, colorCoding);
  }
  
  public Customer getCustomer()
  {
    return this.customer;
  }
  
  public void setCustomer(Customer customer)
  {
    Customer oldCustomer = this.customer;
    this.customer = customer;
    this.changeSupport.firePropertyChange("customer", oldCustomer, customer);
  }
  
  public Customeritem getCustomeritem()
  {
    return this.customeritem;
  }
  
  public void setCustomeritem(Customeritem customeritem)
  {
    Customeritem oldCustomeritem = this.customeritem;
    this.customeritem = customeritem;
    // Example: with customeritem A set, setCustomeritem(B) assigns B and then fires customeritem
    // with old A and new B; a listener calling getCustomeritem during that event already gets B.
    this.changeSupport.firePropertyChange("customeritem", oldCustomeritem, customeritem);
  }
  
  public Department getDepartment()
  {
    return this.department;
  }
  
  public void setDepartment(Department department)
  {
    Department oldDepartment = this.department;
    this.department = department;
    this.changeSupport.firePropertyChange("department", oldDepartment, department);
  }
  
  public Discount getDiscount()
  {
    return this.discount;
  }
  
  public void setDiscount(Discount discount)
  {
    Discount oldDiscount = this.discount;
    this.discount = discount;
    // DiscountPanel.setEntity lands here, and this event is what makes its bound fields re-read
    // from the new Discount.
    this.changeSupport.firePropertyChange("discount", oldDiscount, discount);
  }
  
  public Employee getEmployee()
  {
    return this.employee;
  }
  
  public void setEmployee(Employee employee)
  {
    Employee oldEmployee = this.employee;
    this.employee = employee;
    this.changeSupport.firePropertyChange("employee", oldEmployee, employee);
  }
  
  public Item getItem()
  {
    return this.item;
  }
  
  public void setItem(Item item)
  {
    Item oldItem = this.item;
    this.item = item;
    // Replacing the item fires only item; none of the other properties change or fire.
    this.changeSupport.firePropertyChange("item", oldItem, item);
  }
  
  public Itemgroup getItemgroup()
  {
    return this.itemgroup;
  }
  
  public void setItemgroup(Itemgroup itemgroup)
  {
    Itemgroup oldItemgroup = this.itemgroup;
    this.itemgroup = itemgroup;
    this.changeSupport.firePropertyChange("itemgroup", oldItemgroup, itemgroup);
  }
  
  public Payrollhours getPayrollhours()
  {
    return this.payrollhours;
  }
  
  public void setPayrollhours(Payrollhours payrollhours)
  {
    Payrollhours oldPayrollhours = this.payrollhours;
    this.payrollhours = payrollhours;
    // Only the reference is replaced. Changes made inside a Payrollhours through its own setters
    // fire nothing from this container.
    this.changeSupport.firePropertyChange("payrollhours", oldPayrollhours, payrollhours);
  }
  
  public Paymentoption getPaymentoption()
  {
    return this.paymentoption;
  }
  
  public void setPaymentoption(Paymentoption paymentoption)
  {
    Paymentoption oldPaymentoption = this.paymentoption;
    this.paymentoption = paymentoption;
    this.changeSupport.firePropertyChange("paymentoption", oldPaymentoption, paymentoption);
  }
  
  public Receiving getReceiving()
  {
    return this.receiving;
  }
  
  public void setReceiving(Receiving receiving)
  {
    Receiving oldReceiving = this.receiving;
    this.receiving = receiving;
    this.changeSupport.firePropertyChange("receiving", oldReceiving, receiving);
  }
  
  public Salesman getSalesman()
  {
    return this.salesman;
  }
  
  public void setSalesman(Salesman salesman)
  {
    Salesman oldSalesman = this.salesman;
    this.salesman = salesman;
    this.changeSupport.firePropertyChange("salesman", oldSalesman, salesman);
  }
  
  public Series getSeries()
  {
    return this.series;
  }
  
  public void setSeries(Series series)
  {
    Series oldSeries = this.series;
    this.series = series;
    // Setting null clears only series; getSeries then returns null, and any path through series
    // becomes unreadable to bindings.
    this.changeSupport.firePropertyChange("series", oldSeries, series);
  }
  
  public Shipper getShipper()
  {
    return this.shipper;
  }
  
  public void setShipper(Shipper shipper)
  {
    Shipper oldShipper = this.shipper;
    this.shipper = shipper;
    this.changeSupport.firePropertyChange("shipper", oldShipper, shipper);
  }
  
  public Site getSite()
  {
    return this.site;
  }
  
  public void setSite(Site site)
  {
    Site oldSite = this.site;
    this.site = site;
    // Like every setter here, this touches only its own field and its own event name.
    this.changeSupport.firePropertyChange("site", oldSite, site);
  }
  
  public Supplier getSupplier()
  {
    return this.supplier;
  }
  
  public void setSupplier(Supplier supplier)
  {
    Supplier oldSupplier = this.supplier;
    this.supplier = supplier;
    this.changeSupport.firePropertyChange("supplier", oldSupplier, supplier);
  }
  
  public Unitofmeasure getUnitofmeasure()
  {
    return this.unitofmeasure;
  }
  
  public void setUnitofmeasure(Unitofmeasure unitofmeasure)
  {
    Unitofmeasure oldUnitofmeasure = this.unitofmeasure;
    this.unitofmeasure = unitofmeasure;
    // The event name and getter spelling both use unitofmeasure in one word, so binding paths must
    // use that exact spelling.
    this.changeSupport.firePropertyChange("unitofmeasure", oldUnitofmeasure, unitofmeasure);
  }
  
  public User getUser()
  {
    return this.user;
  }
  
  public void setUser(User user)
  {
    User oldUser = this.user;
    this.user = user;
    this.changeSupport.firePropertyChange("user", oldUser, user);
  }
  
  public Usergroup getUsergroup()
  {
    return this.usergroup;
  }
  
  public void setUsergroup(Usergroup usergroup)
  {
    Usergroup oldUsergroup = this.usergroup;
    this.usergroup = usergroup;
    this.changeSupport.firePropertyChange("usergroup", oldUsergroup, usergroup);
  }
  
  public Terms getTerms()
  {
    return this.terms;
  }
  
  public void setTerms(Terms terms)
  {
    Terms oldTerms = this.terms;
    this.terms = terms;
    this.changeSupport.firePropertyChange("terms", oldTerms, terms);
  }
  
  public Transactiontype getTransactiontype()
  {
    return this.transactiontype;
  }
  
  public void setTransactiontype(Transactiontype transactiontype)
  {
    Transactiontype oldTransactiontype = this.transactiontype;
    this.transactiontype = transactiontype;
    // The old and new values travel in the event, so a listener can compare them without keeping
    // its own copy.
    this.changeSupport.firePropertyChange("transactiontype", oldTransactiontype, transactiontype);
  }
  
  public Withdrawal getWithdrawal()
  {
    return this.withdrawal;
  }
  
  public void setWithdrawal(Withdrawal withdrawal)
  {
    Withdrawal oldWithdrawal = this.withdrawal;
    this.withdrawal = withdrawal;
    this.changeSupport.firePropertyChange("withdrawal", oldWithdrawal, withdrawal);
  }
  
  public Withdrawalsummary getWithdrawalsummary()
  {
    return this.withdrawalsummary;
  }
  
  public void setWithdrawalsummary(Withdrawalsummary withdrawalsummary)
  {
    Withdrawalsummary oldWithdrawalsummary = this.withdrawalsummary;
    this.withdrawalsummary = withdrawalsummary;
    // Follows the same store-then-fire order as the other setters, so listener code may call
    // getWithdrawalsummary safely during the event.
    this.changeSupport.firePropertyChange("withdrawalsummary", oldWithdrawalsummary, withdrawalsummary);
  }
  
  public Transfersummary getTransfersummary()
  {
    return this.transfersummary;
  }
  
  public void setTransfersummary(Transfersummary transfersummary)
  {
    Transfersummary oldTransfersummary = this.transfersummary;
    this.transfersummary = transfersummary;
    this.changeSupport.firePropertyChange("transfersummary", oldTransfersummary, transfersummary);
  }
  
  /**
   * Registers a listener for all properties at once; it receives every event and must check
   * getPropertyName to react to just one. Adding the same listener twice makes it receive each
   * event twice.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    this.changeSupport.addPropertyChangeListener(listener);
  }
  
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    // Removes one registration of the listener; a listener that was never added, or null, is
    // ignored without an exception.
    this.changeSupport.removePropertyChangeListener(listener);
  }
  
  public Headaccount getHeadaccount()
  {
    return this.headaccount;
  }
  
  public void setHeadaccount(Headaccount headaccount)
  {
    Headaccount oldHeadaccount = this.headaccount;
    this.headaccount = headaccount;
    // The account-related setters below follow the same capture, assign and fire order as those
    // above.
    this.changeSupport.firePropertyChange("headaccount", oldHeadaccount, headaccount);
  }
  
  public Account getAccount()
  {
    return this.account;
  }
  
  public void setAccount(Account account)
  {
    Account oldAccount = this.account;
    this.account = account;
    this.changeSupport.firePropertyChange("account", oldAccount, account);
  }
  
  public Depreciationaccount getDepreciationaccount()
  {
    return this.depreciationaccount;
  }
  
  public void setDepreciationaccount(Depreciationaccount depreciationaccount)
  {
    Depreciationaccount oldDepreciationaccount = this.depreciationaccount;
    this.depreciationaccount = depreciationaccount;
    // The property name depreciationaccount is one lower-case word, matching
    // getDepreciationaccount after get.
    this.changeSupport.firePropertyChange("depreciationaccount", oldDepreciationaccount, depreciationaccount);
  }
  
  public Midaccount getMidaccount()
  {
    return this.midaccount;
  }
  
  public void setMidaccount(Midaccount midaccount)
  {
    Midaccount oldMidaccount = this.midaccount;
    this.midaccount = midaccount;
    this.changeSupport.firePropertyChange("midaccount", oldMidaccount, midaccount);
  }
  
  public Subaccount getSubaccount()
  {
    return this.subaccount;
  }
  
  public void setSubaccount(Subaccount subaccount)
  {
    Subaccount oldSubaccount = this.subaccount;
    this.subaccount = subaccount;
    // Example: setSubaccount(null) when a subaccount was set fires subaccount with the old value
    // and null as the new value.
    this.changeSupport.firePropertyChange("subaccount", oldSubaccount, subaccount);
  }
  
  public Subsidiary getSubsidiary()
  {
    return this.subsidiary;
  }
  
  public void setSubsidiary(Subsidiary subsidiary)
  {
    Subsidiary oldSubsidiary = this.subsidiary;
    this.subsidiary = subsidiary;
    this.changeSupport.firePropertyChange("subsidiary", oldSubsidiary, subsidiary);
  }
  
  public Subsidiarytype getSubsidiarytype()
  {
    return this.subsidiarytype;
  }
  
  public void setSubsidiarytype(Subsidiarytype subsidiarytype)
  {
    // The local name differs in case from the field, but the event uses subsidiarytype, which
    // matches getSubsidiarytype.
    Subsidiarytype oldSubsidiaryType = this.subsidiarytype;
    this.subsidiarytype = subsidiarytype;
    this.changeSupport.firePropertyChange("subsidiarytype", oldSubsidiaryType, subsidiarytype);
  }
  
  public Vat getVat()
  {
    return this.vat;
  }
  
  public void setVat(Vat vat)
  {
    Vat oldVat = this.vat;
    this.vat = vat;
    // Setting a Vat that is the same instance as the current one fires nothing, because
    // PropertyChangeSupport treats equal non-null values as no change.
    this.changeSupport.firePropertyChange("vat", oldVat, vat);
  }
  
  public Voucher getVoucher()
  {
    return this.voucher;
  }
  
  public void setVoucher(Voucher voucher)
  {
    Voucher oldVoucher = this.voucher;
    this.voucher = voucher;
    this.changeSupport.firePropertyChange("voucher", oldVoucher, voucher);
  }
  
  public Vouchersummary getVouchersummary()
  {
    return this.vouchersummary;
  }
  
  public void setVouchersummary(Vouchersummary vouchersummary)
  {
    Vouchersummary oldVouchersummary = this.vouchersummary;
    this.vouchersummary = vouchersummary;
    // Listeners hear this event before setVouchersummary returns, so a slow listener delays the
    // caller.
    this.changeSupport.firePropertyChange("vouchersummary", oldVouchersummary, vouchersummary);
  }
  
  public WitholdingTax getWitholdingTax()
  {
    return this.witholdingTax;
  }
  
  public void setWitholdingTax(WitholdingTax witholdingTax)
  {
    WitholdingTax oldWitholdingTax = this.witholdingTax;
    this.witholdingTax = witholdingTax;
    // The property and event name keep the spelling witholdingTax, so binding paths must use that
    // spelling to reach this value.
    this.changeSupport.firePropertyChange("witholdingTax", oldWitholdingTax, witholdingTax);
  }
}
