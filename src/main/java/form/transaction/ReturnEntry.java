/*
 * A Swing entry form for returning invoiced lines: the left pane filters and lists returns, and
 * the right pane shows the selected return's header and its lines. The constructor hands the
 * widgets, list, entity manager and binding group to BaseTransaction, which drives add, edit,
 * save, delete and row selection through the overridden hooks here. Selecting a row copies that
 * return's lines into detailList, which backs the line table. Adding or deleting a line must
 * change both detailList and the entity's own line list, because only the entity list is
 * persisted. canSave checks quantities against other returns in the database before customSave
 * numbers and persists the return.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.User;
import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;
import entity.Withdrawalsummary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.WithdrawalDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import static form.transaction.EntryLayout.bind;
import static form.transaction.EntryLayout.column;
import static form.transaction.EntryHelper.label;

/**
 * Returns of invoiced lines (Withdrawalreturn with Withdrawalreturndetail), picked from one
 * approved SI invoice. Returns are saved approved ('A'), so the stock queries add the returned
 * quantities back to the site on save. A line may not be returned beyond its invoiced quantity
 * less what other returns already took back.
 */
public class ReturnEntry extends BaseTransaction {

    /**
     * Shared by the total field's formatter and the over-return error text, so both show grouping
     * and two decimals, e.g. 1234.5 becomes "1,234.50".
     */
    private final DecimalFormat numberFormat = new DecimalFormat("#,##0.00");

    public ReturnEntry() {
        // Must run first: every base setter below receives fields that initComponents creates, and
        // they would be null otherwise.
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalreturnList);
        setBaseClass(Withdrawalreturn.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // The invoice can only be chosen while adding, because changing it later would leave lines
        // from another invoice; the fields below are registered in the base class's
        // always-editable group instead.
        addBaseEditableOnAdd(Arrays.<JComponent>asList(invoiceField));
        for (JComponent c : new JComponent[]{documentNoField, returnDateField, addDetailButton, deleteDetailButton}) {
            addBaseEditableAlways(c);
        }
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(returnDateField);

        // Starts the branch filter on the user's own site; without the view-all right the lookup
        // is locked, so Load only lists that site's returns.
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }
        setBaseName("ReturnEntry");
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // At design time no persistence unit is opened, so the form builder can create the panel
        // without a database.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false condition yields an empty list of the right element type, so the
        // summary table stays empty until Load is pressed.
        withdrawalreturnList = ObservableCollections.observableList(Beans.isDesignTime() ? new ArrayList<Withdrawalreturn>()
                : entityManager.createQuery("SELECT r FROM Withdrawalreturn r WHERE 0 = 1").getResultList());
        // An observable list the line table can bind to; it holds only the selected return's lines
        // and is refilled on each selection.
        detailList = ObservableCollections.observableList(new ArrayList<Withdrawalreturndetail>());

        summaryTable = new JTable();
        detailTable = new JTable();
        searchFilter = new JTextField();
        siteFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton("Load");
        returnNoField = new JTextField();
        returnDateField = new JDateChooser();
        documentNoField = new JTextField();
        siteCodeField = new BaseLookup();
        invoiceField = new BaseLookup();
        customerField = new JTextField();
        preparedByField = new BaseLookup();
        totalField = new JFormattedTextField();
        addButton = new JButton("Add");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print");
        addDetailButton = new JButton("Add Detail");
        deleteDetailButton = new JButton("Delete Detail");

        setPreferredSize(new Dimension(1100, 600));
        addButton.setMnemonic('A');
        editButton.setMnemonic('E');
        saveButton.setMnemonic('S');
        filterButton.setMnemonic('L');
        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        invoiceField.setLookupType(BaseLookup.LookupType.Withdrawalsummary);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        returnDateField.setDateFormatString(dateFormat);
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(numberFormat)));
        totalField.setHorizontalAlignment(JTextField.RIGHT);
        totalField.setEditable(false);
        // These header fields start disabled and only become usable through the editable groups
        // registered in the constructor.
        for (JComponent c : new JComponent[]{returnNoField, returnDateField, documentNoField, siteCodeField, invoiceField, customerField,
            preparedByField, addDetailButton, deleteDetailButton}) {
            c.setEnabled(false);
        }

        summaryTable.setAutoCreateRowSorter(true);
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalreturnList, summaryTable);
        column(tb, "returnNo", "Return No.", String.class, false);
        column(tb, "documentNo", "Document No.", String.class, false);
        column(tb, "returnDate", "Date", java.util.Date.class, false);
        column(tb, "withdrawalNo.withdrawalNo", "Invoice No.", String.class, false);
        column(tb, "status", "Status", Character.class, false);
        bindingGroup.addBinding(tb);
        tb.bind();
        // Indices follow the order of the column calls above (2 is Date, 4 is Status), so
        // reordering those calls moves the renderers to the wrong columns.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        detailTable.setRowHeight(20);
        tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, detailList, detailTable);
        column(tb, "withdrawalID.itemCode.sku", "SKU", String.class, false);
        column(tb, "withdrawalID.batchNo", "IMEI", String.class, false);
        column(tb, "withdrawalID.itemCode.itemDesc", "Description", String.class, false);
        column(tb, "withdrawalID.releasedQuantity", "Invoiced", Double.class, false);
        column(tb, "withdrawalID.price", "Price", Double.class, false);
        column(tb, "quantity", "Return Qty", Double.class, false);
        column(tb, "amount", "Amount", Double.class, false);
        bindingGroup.addBinding(tb);
        tb.bind();
        detailTable.getColumnModel().getColumn(2).setPreferredWidth(250);
        // Columns 3 to 6 are Invoiced, Price, Return Qty and Amount; only Return Qty gets an
        // editor, and setFormState switches it on by its header text.
        detailTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
        detailTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        detailTable.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        detailTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
        detailTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);

        // Each header field follows the property of the row selected in the summary table; the
        // customer is read through the return's invoice.
        bind(bindingGroup, summaryTable, "returnNo", returnNoField, "text");
        bind(bindingGroup, summaryTable, "returnDate", returnDateField, "date");
        bind(bindingGroup, summaryTable, "documentNo", documentNoField, "text");
        bind(bindingGroup, summaryTable, "siteCode", siteCodeField, "entity");
        bind(bindingGroup, summaryTable, "withdrawalNo", invoiceField, "entity");
        bind(bindingGroup, summaryTable, "withdrawalNo.customerCode", customerField, "text");
        bind(bindingGroup, summaryTable, "preparedBy", preparedByField, "entity");

        // A new invoice takes its site along and drops the lines picked from the previous one.
        invoiceField.addPropertyChangeListener("entity", evt -> {
            Withdrawalreturn wr = (Withdrawalreturn) fetchEntityFromList();
            // Only acts in ADD state, so loading an existing return into the field by binding
            // never wipes its saved lines; both lists are cleared together to stay in step.
            if (formState == FormState.ADD && wr != null && evt.getNewValue() != evt.getOldValue()) {
                Withdrawalsummary invoice = (Withdrawalsummary) evt.getNewValue();
                wr.setSiteCode(invoice == null ? null : invoice.getSiteCode());
                wr.getWithdrawalreturndetailList().clear();
                detailList.clear();
            }
        });
        // Any change in the line table, such as an edited return quantity, recomputes the total
        // from the entity.
        detailTable.getModel().addTableModelListener(e -> refreshTotal());
        addDetailButton.addActionListener(this::addDetailButtonActionPerformed);
        deleteDetailButton.addActionListener(this::deleteDetailButtonActionPerformed);
        // Prints by the selected return's number; updateButtonState keeps this button disabled
        // when nothing is selected or the return is cancelled.
        printButton.addActionListener(evt -> ReportLoader.showReturnForm(((Withdrawalreturn) fetchEntityFromList()).getReturnNo(), entityManager));

        JPanel leftPanel = new JPanel();
        JPanel filterPanel = new JPanel();
        EntryHelper.grid(filterPanel, new JComponent[][]{
            {label("Search:"), searchFilter}, {label("Branch:"), siteFilter},
            {label("From:"), fromDateFilter}, {label("To:"), toDateFilter}});
        EntryHelper.stack(leftPanel, filterPanel, EntryLayout.buttons(filterButton), new JScrollPane(summaryTable));

        JPanel headerPanel = new JPanel();
        EntryHelper.grid(headerPanel, new JComponent[][]{
            {label("Return No.:"), returnNoField, label("Date:"), returnDateField},
            {label("Document No.:"), documentNoField, label("Branch:"), siteCodeField},
            {label("Invoice:"), invoiceField, label("Customer:"), customerField},
            {label("Prepared By:"), preparedByField, label("Total:"), totalField}});
        JPanel rightPanel = new JPanel();
        EntryHelper.stack(rightPanel, headerPanel,
                EntryLayout.buttons(addButton, editButton, deleteButton, saveButton, cancelButton, printButton),
                new JScrollPane(detailTable), EntryLayout.buttons(addDetailButton, deleteDetailButton));

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        splitPane.setDividerLocation(400);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        bindingGroup.bind();
        pack();
    }

    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Withdrawalreturn wr = (Withdrawalreturn) fetchEntityFromList();
        // Lines can only come from the return's invoice, so one must be set first.
        if (wr.getWithdrawalNo() == null) {
            JOptionPane.showMessageDialog(this, "No Invoice selected.");
            return;
        }
        // The dialog is limited to the chosen invoice's number and shares this form's entity
        // manager.
        WithdrawalDialog dialog = new WithdrawalDialog(null, wr.getWithdrawalNo().getWithdrawalNo(), false, null, null, entityManager);
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // Each key the dialog hands back is read as a number and looked up as an invoice line;
        // addLine then skips lines already on the return.
        for (Object key : dialog.getPrimaryKeyList()) {
            addLine(entityManager.find(Withdrawal.class, ((Number) key).longValue()));
        }
    }

    /** Adds the invoice line once, proposing what is still returnable of it. */
    void addLine(Withdrawal withdrawal) {
        Withdrawalreturn wr = (Withdrawalreturn) fetchEntityFromList();
        // Lines are matched by Withdrawal equality; a repeat pick is ignored without a message.
        for (Withdrawalreturndetail d : detailList) {
            if (d.getWithdrawalID().equals(withdrawal)) {
                return;
            }
        }
        Withdrawalreturndetail detail = new Withdrawalreturndetail();
        detail.setReturnNo(wr);
        detail.setWithdrawalID(withdrawal);
        // Proposes the invoiced quantity less what other returns took, never below zero: invoiced
        // 5 with 2 returned elsewhere gives 3, and with 6 returned elsewhere gives 0.
        detail.setQuantity(Math.max(0d, withdrawal.getReleasedQuantity() - returnedElsewhere(withdrawal, wr)));
        // Added to the entity list that is persisted and to detailList that the table shows;
        // missing either would show an unsaved line or save a hidden one.
        wr.getWithdrawalreturndetailList().add(detail);
        detailList.add(detail);
        // Selects the new last row so the user can edit its quantity at once.
        selectRow(detailTable, detailList.size() - 1);
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        if (detailTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        // Converts the view row to a model row so the matching element of detailList is taken.
        int index = detailTable.convertRowIndexToModel(detailTable.getSelectedRow());
        Withdrawalreturndetail detail = detailList.get(index);
        // Removes the line from the return's own list as well, so saving does not bring it back.
        EntryHelper.removeSame(((Withdrawalreturn) fetchEntityFromList()).getWithdrawalreturndetailList(), detail);
        detailList.remove(index);
        // Only lines already managed by the entity manager are removed from persistence; a line
        // added in this session simply drops out of both lists.
        if (entityManager.contains(detail)) {
            entityManager.remove(detail);
        }
    }

    /** Quantity of the invoice line taken back by other returns that are not cancelled. */
    private double returnedElsewhere(Withdrawal withdrawal, Withdrawalreturn wr) {
        // Cancelled returns are left out, and lines of this return itself are excluded by its
        // number, so an edited return does not count its own saved lines twice.
        Object sum = entityManager.createQuery("SELECT SUM(d.quantity) FROM Withdrawalreturndetail d WHERE d.withdrawalID = :w "
                + "AND d.returnNo.status <> 'C' AND d.returnNo.returnNo <> :no")
                .setParameter("w", withdrawal).setParameter("no", wr.getReturnNo() == null ? "" : wr.getReturnNo()).getSingleResult();
        // SUM over no matching rows gives null, which is read as nothing returned.
        return sum == null ? 0d : ((Number) sum).doubleValue();
    }

    private void refreshTotal() {
        Withdrawalreturn wr = (Withdrawalreturn) fetchEntityFromList();
        // With no row selected the total field is blanked.
        totalField.setValue(wr == null ? null : wr.getTotalAmount());
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates and selects the new return; it is then stamped with the logged-in
        // user as preparer.
        Withdrawalreturn wr = (Withdrawalreturn) super.performAdd(evt);
        wr.setPreparedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
        // Clears the invoice shown from the previously selected row, so the new return starts
        // without one.
        invoiceField.setEntity(null);
        return wr;
    }

    /** Per invoice line, the quantity returned here plus by other returns may not exceed the invoiced quantity. */
    @Override
    protected boolean canSave() {
        Withdrawalreturn wr = (Withdrawalreturn) fetchEntityFromList();
        String error = wr.getSaveError();
        // The entity's own checks run first; the quantity check below runs only when they pass.
        if (error.equals(wr.msgNoError())) {
            // Sums quantities per invoice line, so the same line entered twice is checked as one
            // total; the linked map keeps line order, so the first offending line in that order is
            // reported.
            Map<Withdrawal, Double> returning = new LinkedHashMap<Withdrawal, Double>();
            for (Withdrawalreturndetail d : wr.getWithdrawalreturndetailList()) {
                Double before = returning.get(d.getWithdrawalID());
                returning.put(d.getWithdrawalID(), (before == null ? 0d : before) + d.getQuantity());
            }
            for (Map.Entry<Withdrawal, Double> e : returning.entrySet()) {
                Withdrawal w = e.getKey();
                double returned = returnedElsewhere(w, wr);
                // Example: invoiced 10, returned elsewhere 4, returning 7 here; 7 is more than 10
                // − 4 = 6, so the save is refused.
                if (e.getValue() > w.getReleasedQuantity() - returned) {
                    error = "Return of " + w.getItemCode().getSku() + (w.getBatchNo() == null ? "" : " " + w.getBatchNo())
                            + " is more than was invoiced: invoiced " + numberFormat.format(w.getReleasedQuantity())
                            + ", already returned " + numberFormat.format(returned) + ", returning " + numberFormat.format(e.getValue()) + ".";
                    // Only the first offending line is reported.
                    break;
                }
            }
        }
        // Any error, from the entity or the quantity check, blocks the save with a message.
        if (!error.equals(wr.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    /** The number is made only for a new return, per site. Persist also reaches lines added while editing. */
    @Override
    protected void customSave() {
        Withdrawalreturn wr = (Withdrawalreturn) fetchEntityFromList();
        if (formState == FormState.ADD) {
            // A new return gets an "RT" number in its site's series; the site was copied from the
            // invoice when it was chosen, and the call reads it without a null check.
            wr.setReturnNo(generateTransactionSeries("RT", wr.getSiteCode().getSiteCode(), null));
        } else {
            // An existing return keeps its number and is only updated before persisting.
            wr.update();
        }
        entityManager.persist(wr);
    }

    @Override
    protected boolean canDelete() {
        // A cancelled return cannot be deleted again.
        return ((Withdrawalreturn) fetchEntityFromList()).getStatus() != 'C';
    }

    @Override
    protected void rowSelectionChanged() {
        // Refills the line table from the newly selected return, then refreshes the total and the
        // buttons before the base class handles the selection.
        detailList.clear();
        Withdrawalreturn wr = (Withdrawalreturn) fetchEntityFromList();
        if (wr != null) {
            detailList.addAll(wr.getWithdrawalreturndetailList());
        }
        refreshTotal();
        updateButtonState();
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
        Withdrawalreturn wr = (Withdrawalreturn) fetchEntityFromList();
        // Only applies outside add or edit; editing needs status 'A', while delete and print are
        // allowed unless the return is cancelled, and each also needs the user's right for this
        // form.
        if (formState == FormState.NORMAL) {
            editButton.setEnabled(wr != null && wr.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit"));
            deleteButton.setEnabled(wr != null && wr.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
            printButton.setEnabled(wr != null && wr.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        // Return Qty can be typed only while adding or editing.
        enableColumn(detailTable, "Return Qty", formState != FormState.NORMAL);
        updateButtonState();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {
        // Builds JPQL from the filters that are set; cancelled returns are always left out, and
        // parameters are collected in a map and bound once the query exists.
        withdrawalreturnList.clear();
        Map<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder("SELECT r FROM Withdrawalreturn r WHERE r.status <> 'C' ");
        if (siteFilter.getEntity() != null) {
            query.append("AND r.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            // A single term is matched anywhere in the return number, the return's document
            // number, or the invoice's number or document number.
            query.append("AND (r.returnNo LIKE :search OR r.documentNo LIKE :search OR r.withdrawalNo.withdrawalNo LIKE :search "
                    + "OR r.withdrawalNo.documentNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND r.returnDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND r.returnDate < :toDate ");
            // The end date is made exclusive by adding 24 hours, so returns later on the chosen
            // day are still included.
            param.put("toDate", new java.util.Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        // Newest returns are listed first.
        query.append("ORDER BY r.returnDate DESC");
        Query q = entityManager.createQuery(query.toString());
        for (Map.Entry<String, Object> e : param.entrySet()) {
            q.setParameter(e.getKey(), e.getValue());
        }
        withdrawalreturnList.addAll(q.getResultList());
    }

    private JButton addButton;
    private JButton addDetailButton;
    private JButton cancelButton;
    private JTextField customerField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    /**
     * Mirrors the selected return's lines for the line table; it is not itself persisted.
     */
    private List<Withdrawalreturndetail> detailList;
    private JTable detailTable;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * One entity manager serves every query, lookup, persist and removal on this form, and the
     * lookup dialog shares it too.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup invoiceField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JDateChooser returnDateField;
    private JTextField returnNoField;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalField;
    /**
     * Backs the summary table and the base class's selection; performFilter refills it on each
     * Load.
     */
    private List<Withdrawalreturn> withdrawalreturnList;
    private BindingGroup bindingGroup;
}
