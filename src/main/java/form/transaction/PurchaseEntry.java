/*
 * Edits purchase orders. The left table lists the Purchasingsummary headers found by
 * performFilter, the form fields are bound to the selected header, and the lower table shows that
 * header's Purchasing lines. addLine builds lines from item or request lookups and puts each one
 * in both the header's own list and the bound purchasingList, so the table and the saved order
 * agree; deleteDetails removes from both. BaseTransaction runs the add, edit, save, cancel and
 * delete flow through the hooks overridden here. updateButtonState ties the buttons and editable
 * detail columns to the form state, the selected order's status and the user's rights.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Request;
import entity.Site;
import entity.Supplier;
import entity.User;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.LookupDialog;
import lookup.RequestDialog;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Purchase orders: Purchasingsummary headers with Purchasing lines, added from items or from lines
 * of approved purchase requests. New orders are numbered "PO-" on save and are approved in
 * PurchaseOrderApproveEntry; only new ('N') orders can be edited or deleted.
 */
public class PurchaseEntry extends BaseTransaction {

    public PurchaseEntry() {
        // This must run before the setters below, because it creates the entity manager, lists and
        // binding group handed to the base class.
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Purchasingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // The header fields and detail buttons are registered with the base class through
        // addBaseEditableAlways.
        for (javax.swing.JComponent c : new javax.swing.JComponent[]{purchasingDateField, supplierField, siteField, itemGroupField,
            termField, contactNameField, requestedByField, warrantyField, deliveryDateField, paymentField, controlNumberField,
            pvrNoField, discountField, remarksField, otherRemarksField, addItemButton, addRequestButton, deleteDetailButton}) {
            addBaseEditableAlways(c);
        }
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(discountField);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // One EntityManager for the form, from the "PU" unit. The base class, lookups, report and
        // queries all use it, so entities found here are managed by it.
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        purchasingsummaryList = ObservableCollections.observableList(new ArrayList<Purchasingsummary>());
        purchasingList = ObservableCollections.observableList(new ArrayList<Purchasing>());

        summaryTable.setAutoCreateRowSorter(true);
        JTableBinding table = EntryLayout.table(purchasingsummaryList, summaryTable);
        EntryLayout.column(table, "purchasingNo", "PO No", String.class, false);
        EntryLayout.column(table, "supplierCode", "Supplier", Supplier.class, false);
        EntryLayout.column(table, "purchasingDate", "PO Date", Date.class, false);
        EntryLayout.column(table, "status", "Status", Character.class, false);
        bindingGroup.addBinding(table);
        table.bind();
        // Indexes follow the column order above: 2 is PO Date and 3 is Status.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);

        supplierFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierField.setLookupType(BaseLookup.LookupType.Supplier);
        siteField.setLookupType(BaseLookup.LookupType.Site);
        itemGroupField.setLookupType(BaseLookup.LookupType.SupplierItemGroup);
        termField.setLookupType(BaseLookup.LookupType.Terms);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        // These four are shown but never typed into. The number comes from customSave, Prepared By
        // from performAdd and the total from the header's getTotalAmount.
        purchasingNoField.setEnabled(false);
        preparedByField.setEnabled(false);
        approvedByField.setEnabled(false);
        totalAmountField.setEnabled(false);
        purchasingDateField.setDateFormatString(dateFormat);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        // Both amounts show thousands separators and two decimals, so 1234.5 appears as 1,234.50.
        discountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        // The item group lookup lists the groups of the chosen supplier.
        supplierField.addPropertyChangeListener("entity", e -> itemGroupField.setFilter(
                e.getNewValue() == null ? null : ((Supplier) e.getNewValue()).getSupplierCode()));

        // Each header field follows the selected row of summaryTable through the named bean
        // property; for example, purchasingNo feeds the text of purchasingNoField.
        EntryLayout.bind(bindingGroup, summaryTable, "purchasingNo", purchasingNoField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "purchasingDate", purchasingDateField, "date");
        EntryLayout.bind(bindingGroup, summaryTable, "supplierCode", supplierField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "siteCode", siteField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "supplierItemgroup", itemGroupField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "termCode", termField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "contactName", contactNameField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "requestedBy", requestedByField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "warranty", warrantyField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "estimateDeliveryDate", deliveryDateField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "payment", paymentField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "controlNumber", controlNumberField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "pvrNo", pvrNoField, "text");
        // Discount is bound through the value of a formatted field, and FloatConverter converts
        // between that value and the entity's discount.
        EntryLayout.bind(bindingGroup, summaryTable, "discount", discountField, "value").setConverter(new converter.FloatConverter());
        EntryLayout.bind(bindingGroup, summaryTable, "remarks", remarksField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "otherRemarks", otherRemarksField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "preparedBy", preparedByField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "approvedBy", approvedByField, "entity");
        // The shown total changes whenever addLine or deleteDetails fires a totalAmount property
        // change.
        EntryLayout.bind(bindingGroup, summaryTable, "totalAmount", totalAmountField, "value");

        purchasingTable.setRowHeight(20);
        table = EntryLayout.table(purchasingList, purchasingTable);
        // Every detail column is created uneditable; updateButtonState later switches Quantity and
        // Unit Cost on.
        EntryLayout.column(table, "itemCode.sku", "SKU", String.class, false);
        EntryLayout.column(table, "itemCode.itemDesc", "Description", String.class, false);
        EntryLayout.column(table, "orderQuantity", "Quantity", Double.class, false);
        EntryLayout.column(table, "amount", "Unit Cost", Double.class, false);
        EntryLayout.column(table, "price2", "Amount", Double.class, false);
        EntryLayout.column(table, "receivedQuantity", "Received", Double.class, false);
        bindingGroup.addBinding(table);
        table.bind();
        purchasingTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        // Columns 2 to 5 hold numbers. Quantity (2) and Received (5) use the quantity renderer,
        // Unit Cost (3) and Amount (4) use the amount renderer, and all four get the same
        // two-decimal editor.
        for (int i = 2; i < 6; i++) {
            purchasingTable.getColumnModel().getColumn(i).setCellRenderer(i == 2 || i == 5 ? quantityRenderer : amountRenderer);
            purchasingTable.getColumnModel().getColumn(i).setCellEditor(new DoubleEditor("#,##0.00"));
        }

        filterButton.setText("Load");
        addButton.setText("Add");
        editButton.setText("Edit");
        deleteButton.setText("Delete");
        saveButton.setText("Save");
        cancelButton.setText("Cancel");
        printButton.setText("Print");
        addItemButton.setText("Add Item");
        addRequestButton.setText("Add from PR");
        deleteDetailButton.setText("Delete Detail");
        // Print, Add Item and Add from PR all act on the header returned by fetchEntityFromList.
        printButton.addActionListener(e -> ReportLoader.showPurchaseOrder(((Purchasingsummary) fetchEntityFromList()).getPurchasingNo(), entityManager));
        // The keys chosen in the lookup go straight to addItems; an empty choice adds nothing.
        addItemButton.addActionListener(e -> addItems(showLookup(new ItemDialog(null, null, entityManager))));
        addRequestButton.addActionListener(e -> addRequests(showLookup(new RequestDialog(null, null, entityManager))));
        deleteDetailButton.addActionListener(e -> deleteDetails());

        EntryLayout.frame(this,
                EntryLayout.grid(new Object[][]{{"Search:", searchFilter}, {"Supplier:", supplierFilter}, {"Date:", fromDateFilter},
                    {"To:", toDateFilter}, {null, filterButton}}),
                summaryTable,
                EntryLayout.stack(EntryLayout.grid(new Object[][]{
                    {"PO No.:", purchasingNoField, "PO Date:", purchasingDateField},
                    {"Supplier:", supplierField, "Branch:", siteField},
                    {"Item Group:", itemGroupField, "Terms:", termField},
                    {"Attention:", contactNameField, "Requested By:", requestedByField},
                    {"Warranty:", warrantyField, "Delivery Date:", deliveryDateField},
                    {"Payment:", paymentField, "Control No.:", controlNumberField},
                    {"PVR No.:", pvrNoField, "Discount:", discountField},
                    {"Remarks:", remarksField, "Other Remarks:", otherRemarksField},
                    {"Prepared By:", preparedByField, "Approved By:", approvedByField},
                    {null, null, "Total Amount:", totalAmountField}}),
                    EntryLayout.buttons(addButton, editButton, deleteButton, saveButton, cancelButton, printButton)),
                purchasingTable,
                EntryLayout.buttons(addItemButton, addRequestButton, deleteDetailButton));

        bindingGroup.bind();
        pack();
    }

    /**
     * Loads the rows before the dialog is shown, then returns the keys picked in it once
     * setVisible returns.
     */
    private List<Object> showLookup(LookupDialog dialog) {
        dialog.setLocationRelativeTo(this);
        dialog.loadData();
        dialog.setVisible(true);
        return dialog.getPrimaryKeyList();
    }

    /** One line per item code, ordering one unit at the item's cost. */
    void addItems(List<Object> itemCodes) {
        // Each key makes its own line, so the same item picked twice gives two lines rather than
        // one line of two units.
        for (Object code : itemCodes) {
            addLine(entityManager.find(Item.class, code), 1d);
        }
    }

    /** One line per request line (RequestID), ordering the requested quantity. */
    void addRequests(List<Object> requestIDs) {
        for (Object id : requestIDs) {
            // The key is cast to Number and passed to find as a long, whatever numeric type the
            // lookup returned.
            Request request = entityManager.find(Request.class, ((Number) id).longValue());
            addLine(request.getItemCode(), request.getQuantity());
        }
    }

    private void addLine(Item item, Double quantity) {
        // Lines go to the header selected in summaryTable, which is the one being added or edited.
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        Purchasing purchasing = new Purchasing();
        // The back reference links the line to its header. The line is then added to the header's
        // list, for the total and saving, and to purchasingList, for the table.
        purchasing.setPurchasingNo(purchasingsummary);
        purchasing.setItemCode(item);
        // A null item cost gives a unit cost of 0 rather than a null amount.
        purchasing.setAmount(item.getCost() == null ? 0d : item.getCost());
        purchasing.setOrderQuantity(quantity);
        purchasingsummary.getPurchasingList().add(purchasing);
        purchasingList.add(purchasing);
        // Firing with a null old value makes the change always visible to listeners, so the bound
        // total field refreshes.
        purchasingsummary.firePropertyChange("totalAmount", null, purchasingsummary.getTotalAmount());
        // The new line is last in the model; it is converted to a view index before it is
        // selected.
        selectRow(purchasingTable, purchasingTable.convertRowIndexToView(purchasingList.size() - 1));
    }

    private void deleteDetails() {
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        // Selected rows are turned into lines before anything is removed, because each removal
        // would shift the model indexes of the rows after it.
        List<Purchasing> selected = new ArrayList<Purchasing>();
        for (int row : purchasingTable.getSelectedRows()) {
            selected.add(purchasingList.get(purchasingTable.convertRowIndexToModel(row)));
        }
        for (Purchasing purchasing : selected) {
            EntryHelper.removeSame(purchasingsummary.getPurchasingList(), purchasing);
            EntryHelper.removeSame(purchasingList, purchasing);
            // A line that exists only in memory just leaves the two lists. A line the entity
            // manager already manages is also removed through it, so its row is deleted when the
            // changes are written.
            if (entityManager.contains(purchasing)) {
                entityManager.remove(purchasing);
            }
        }
        // The header total follows its lines.
        purchasingsummary.firePropertyChange("totalAmount", null, purchasingsummary.getTotalAmount());
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the header; this adds an empty line list for addLine, the
        // logged-in user as Prepared By and, when there is one, the login site as branch.
        Purchasingsummary purchasingsummary = (Purchasingsummary) super.performAdd(evt);
        purchasingsummary.setPurchasingList(new ArrayList<Purchasing>());
        // The user and site are looked up through this entity manager, so the header refers to
        // entities it manages rather than the objects held by LoginInfo.
        purchasingsummary.setPreparedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
        if (LoginInfo.getSite() != null) {
            purchasingsummary.setSiteCode(entityManager.find(Site.class, LoginInfo.getSite().getSiteCode()));
        }
        return purchasingsummary;
    }

    @Override
    protected void customSave() {
        // Only a new order receives a number, and only at save, so editing keeps the existing
        // number.
        if (formState == FormState.ADD) {
            ((Purchasingsummary) fetchEntityFromList()).setPurchasingNo(generateSeries("PO-"));
        }
    }

    @Override
    protected boolean canDelete() {
        // Only status 'N' can be deleted; returning false stops the delete after the message.
        if (((Purchasingsummary) fetchEntityFromList()).getStatus() != 'N') {
            JOptionPane.showMessageDialog(this, "Only new records can be deleted.");
            return false;
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        purchasingList.clear();
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        // A header with no line list leaves the detail table empty instead of failing.
        if (purchasingsummary != null && purchasingsummary.getPurchasingList() != null) {
            purchasingList.addAll(purchasingsummary.getPurchasingList());
        }
        // The buttons depend on the selected order's status, so they are recomputed for each
        // selection before the base class handles it.
        updateButtonState();
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(FormState formState) {
        // A change of state, such as entering ADD or going back to NORMAL, changes which buttons
        // and columns are active.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    public void setBaseTitle(String baseTitle) {
        // The rights checks use baseTitle, so the buttons are recomputed once the title is known.
        super.setBaseTitle(baseTitle);
        updateButtonState();
    }

    /** Rights are baseTitle + " - Add|Edit|Delete|Print"; only new orders are edited or deleted. */
    private void updateButtonState() {
        // With every right in NORMAL state, a new order enables Add, Edit, Delete and Print, an
        // approved order keeps only Add and Print, and no selection leaves only Add. In any other
        // state all four are off.
        boolean normal = formState == FormState.NORMAL;
        Purchasingsummary p = (Purchasingsummary) fetchEntityFromList();
        boolean isNew = p != null && p.getStatus() == 'N';
        addButton.setEnabled(normal && hasRight("Add"));
        editButton.setEnabled(normal && isNew && hasRight("Edit"));
        deleteButton.setEnabled(normal && isNew && hasRight("Delete"));
        printButton.setEnabled(normal && p != null && hasRight("Print"));
        // Quantity and Unit Cost cells can be edited only while the form is not NORMAL.
        enableColumn(purchasingTable, "Quantity", !normal);
        enableColumn(purchasingTable, "Unit Cost", !normal);
    }

    private boolean hasRight(String action) {
        // A title T checks the right "T - Edit"; until a title is set every right is refused and
        // those buttons stay disabled.
        return baseTitle != null && LoginInfo.hasRights(baseTitle + " - " + action);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        purchasingsummaryList.clear();
        // "1 = 1" lets every optional condition below start with AND.
        StringBuilder query = new StringBuilder("SELECT p FROM Purchasingsummary p WHERE 1 = 1 ");
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (!searchFilter.getText().isEmpty()) {
            // The text may appear anywhere in the number, the control number or the remarks: "123"
            // finds an order whose remarks contain 123.
            query.append("AND (p.purchasingNo LIKE :search OR p.controlNumber LIKE :search OR p.remarks LIKE :search) ");
            parameters.put("search", "%" + searchFilter.getText() + "%");
        }
        if (supplierFilter.getEntity() != null) {
            query.append("AND p.supplierCode = :supplier ");
            parameters.put("supplier", supplierFilter.getEntity());
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND p.purchasingDate >= :fromDate ");
            parameters.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            // The whole last day counts, whatever the time of the order.
            Calendar next = Calendar.getInstance();
            next.setTime(toDateFilter.getDate());
            // Adding one calendar day with a strict comparison lets an order at 23:59 on the To
            // day pass, while midnight of the next day does not.
            next.add(Calendar.DATE, 1);
            query.append("AND p.purchasingDate < :toDate ");
            parameters.put("toDate", next.getTime());
        }
        query.append("ORDER BY p.purchasingNo");
        Query q = entityManager.createQuery(query.toString());
        EntryLayout.setParameters(q, parameters);
        purchasingsummaryList.addAll(q.getResultList());
        // The reload can leave no row selected, so the buttons are recomputed.
        updateButtonState();
    }

    /**
     * Field initializers run before the constructor body, so these components exist when
     * initComponents uses them even though they are declared last.
     */
    private final JButton addButton = new JButton(), editButton = new JButton(), deleteButton = new JButton(),
            saveButton = new JButton(), cancelButton = new JButton(), printButton = new JButton(), filterButton = new JButton(),
            addItemButton = new JButton(), addRequestButton = new JButton(), deleteDetailButton = new JButton();
    private final JTable summaryTable = new JTable(), purchasingTable = new JTable();
    private final JTextField searchFilter = new JTextField(), purchasingNoField = new JTextField(), contactNameField = new JTextField(),
            requestedByField = new JTextField(), warrantyField = new JTextField(), deliveryDateField = new JTextField(),
            paymentField = new JTextField(), controlNumberField = new JTextField(), pvrNoField = new JTextField(),
            remarksField = new JTextField(), otherRemarksField = new JTextField();
    private final JFormattedTextField discountField = new JFormattedTextField(), totalAmountField = new JFormattedTextField();
    private final JDateChooser purchasingDateField = new JDateChooser(), fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    private final BaseLookup supplierFilter = new BaseLookup(), supplierField = new BaseLookup(), siteField = new BaseLookup(),
            itemGroupField = new BaseLookup(), termField = new BaseLookup(), preparedByField = new BaseLookup(), approvedByField = new BaseLookup();
    private EntityManager entityManager;
    private List<Purchasingsummary> purchasingsummaryList;
    private List<Purchasing> purchasingList;
    private BindingGroup bindingGroup;
}
