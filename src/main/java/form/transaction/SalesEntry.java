/*
 * Runs the sales-invoice screen: a searchable list of invoices on the left, and on the right the
 * selected invoice's header, item lines and payments. Load queries the invoices into
 * withdrawalsummaryList. Picking a row copies that invoice's lines and payments into
 * withdrawalList and paymentdetailsList, which are the lists the two lower tables are bound to.
 * Add, edit and delete change the selected entity and both copies together. canSave runs header,
 * payment, IMEI and stock checks in order and stops at the first failure. customSave numbers a new
 * invoice and persists it with its lines and payments through the single EntityManager the form
 * shares.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.Inventory;
import control.ValidationIMEI;

import editor.DoubleEditor;
import editor.PaymentDescEditor;

import entity.BaseEntity;
import entity.Customer;
import entity.Item;
import entity.Paymentdetails;
import entity.Site;
import entity.Terms;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import lookup.WithdrawalAddDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.PercentageRenderer;

import static form.transaction.EntryLayout.bind;
import static form.transaction.EntryLayout.column;
import static form.transaction.EntryHelper.label;

/**
 * Sales invoices: a Withdrawalsummary of type SI with its Withdrawal lines and payment details.
 * Invoices are saved approved ('A'); the stock queries subtract every line's ReceivedQuantity from
 * the invoice's site, so the stock leaves on save. An invoice of more than the site's available
 * quantity of an item is refused. Delete removes the lines (stock comes back) and marks the
 * invoice 'C'.
 */
public class SalesEntry extends BaseTransaction {

    /**
     * Shared two-decimal pattern, used both for the Total and Balance formatters and for the
     * figures in the not-enough-stock message.
     */
    private final DecimalFormat numberFormat = new DecimalFormat("#,##0.00");

    /**
     * Hands the tables, lists, buttons, EntityManager and binding group to BaseTransaction, which
     * drives the common add/edit/save/cancel flow through the performAdd, canSave, customSave and
     * rowSelectionChanged overrides below.
     */
    public SalesEntry() {
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // As in AdjustmentEntry, only admins choose the site; everyone else sells from their own.
        if (LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
            addBaseEditableAlways(siteCodeField);
        }
        // Header editors and the line and payment buttons are listed with the base class for every
        // user; siteCodeField was added above only for ADMIN users.
        for (JComponent c : new JComponent[]{documentNoField, documentDateField, deliveryDateField, invoiceTypeCombo,
            customerField, salesmanField, termCodeField, remarksField, addItemButton, deleteItemButton, addPaymentButton, deletePaymentButton}) {
            addBaseEditableAlways(c);
        }
        // The two filter dates and the two header dates all go through the base class's
        // setFieldProperties.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(documentDateField);
        setFieldProperties(deliveryDateField);

        // The branch filter starts at the user's own site, so the first Load shows only that site
        // unless the user has "Site - View All" and clears or changes it.
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }
        // Sets the form's base name for BaseTransaction.
        setBaseName("SalesEntry");
    }

    /**
     * Builds the components, the bindings and the layout. The order matters: the lists and the
     * EntityManager must exist before the table bindings, and bindingGroup.bind() runs last, after
     * every binding has been added.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // In a GUI designer no EntityManager is made. At run time one manager from the "PU" unit
        // serves every query, find, persist and remove on this form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The "0 = 1" condition matches no row, so the invoice list starts empty but observable,
        // and fills only when Load runs performFilter.
        withdrawalsummaryList = ObservableCollections.observableList(Beans.isDesignTime() ? new ArrayList<Withdrawalsummary>()
                : entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE 0 = 1").getResultList());
        withdrawalList = ObservableCollections.observableList(new ArrayList<Withdrawal>());
        paymentdetailsList = ObservableCollections.observableList(new ArrayList<Paymentdetails>());

        summaryTable = new JTable();
        withdrawalTable = new JTable();
        paymentTable = new JTable();
        searchFilter = new JTextField();
        siteFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton("Load");
        withdrawalNoField = new JTextField();
        documentNoField = new JTextField();
        documentDateField = new JDateChooser();
        deliveryDateField = new JDateChooser();
        siteCodeField = new BaseLookup();
        // SI is the value performAdd sets; DR is the only other choice offered.
        invoiceTypeCombo = new JComboBox<String>(new DefaultComboBoxModel<String>(new String[]{"SI", "DR"}));
        customerField = new BaseLookup();
        termCodeField = new BaseLookup();
        salesmanField = new BaseLookup();
        preparedByField = new BaseLookup();
        remarksField = new JTextField();
        totalField = new JFormattedTextField();
        balanceField = new JFormattedTextField();
        addButton = new JButton("Add");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print");
        addItemButton = new JButton("Add Item");
        deleteItemButton = new JButton("Delete Item");
        addPaymentButton = new JButton("Add Payment");
        deletePaymentButton = new JButton("Delete Payment");

        setPreferredSize(new Dimension(1200, 650));
        addButton.setMnemonic('A');
        editButton.setMnemonic('E');
        saveButton.setMnemonic('S');
        filterButton.setMnemonic('L');
        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        customerField.setLookupType(BaseLookup.LookupType.Customer);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        salesmanField.setLookupType(BaseLookup.LookupType.Salesman);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        documentDateField.setDateFormatString(dateFormat);
        deliveryDateField.setDateFormatString(dateFormat);
        // The invoice number comes from customSave on a new invoice, and Prepared By is set from
        // the login in performAdd, so neither can be typed.
        withdrawalNoField.setEnabled(false);
        preparedByField.setEnabled(false);
        // Total and Balance show formatted numbers only. Total is bound to originalAmount and
        // Balance is written by refreshBalance.
        for (JFormattedTextField f : new JFormattedTextField[]{totalField, balanceField}) {
            f.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(numberFormat)));
            f.setHorizontalAlignment(JTextField.RIGHT);
            f.setEditable(false);
        }
        // Every header editor and line/payment button starts disabled, including siteCodeField,
        // which non-admins therefore can never edit.
        for (JComponent c : new JComponent[]{documentNoField, documentDateField, deliveryDateField, siteCodeField, invoiceTypeCombo,
            customerField, termCodeField, salesmanField, remarksField, addItemButton, deleteItemButton, addPaymentButton, deletePaymentButton}) {
            c.setEnabled(false);
        }

        summaryTable.setAutoCreateRowSorter(true);
        // The summary columns are 0 Invoice No., 1 Document No., 2 Date, 3 Customer, 4 Status. The
        // renderers below are set by these indices, so reordering the columns means changing those
        // numbers too.
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable);
        column(tb, "withdrawalNo", "Invoice No.", String.class, false);
        column(tb, "documentNo", "Document No.", String.class, false);
        column(tb, "documentDate", "Date", java.util.Date.class, false);
        column(tb, "customerCode", "Customer", String.class, false);
        column(tb, "status", "Status", Character.class, false);
        bindingGroup.addBinding(tb);
        tb.bind();
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        withdrawalTable.setRowHeight(20);
        tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable);
        // The line columns are 0 #, 1 SKU, 2 IMEI, 3 Description, 4 Qty, 5 Price, 6 Disc %, 7
        // Discount, 8 Amount. The width and editor loops below depend on these indices.
        column(tb, "seq", "#", Integer.class, false);
        column(tb, "itemCode.sku", "SKU", String.class, false);
        column(tb, "batchNo", "IMEI", String.class, false);
        column(tb, "itemCode.itemDesc", "Description", String.class, false);
        column(tb, "releasedQuantity", "Qty", Double.class, false);
        column(tb, "price", "Price", Double.class, false);
        column(tb, "discountPercent", "Disc %", Double.class, false);
        column(tb, "discountAmount2", "Discount", Double.class, false);
        column(tb, "amount", "Amount", Double.class, false);
        bindingGroup.addBinding(tb);
        tb.bind();
        withdrawalTable.getColumnModel().getColumn(0).setMaxWidth(40);
        withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(140);
        withdrawalTable.getColumnModel().getColumn(3).setPreferredWidth(250);
        // Columns 4 to 7 get number editors, with Disc % taking up to four decimals. Amount (8)
        // gets only a renderer, so it is never edited. Qty (4) uses the quantity renderer, Disc %
        // (6) the percentage renderer, and the rest the amount renderer.
        for (int i = 4; i <= 8; i++) {
            if (i < 8) {
                withdrawalTable.getColumnModel().getColumn(i).setCellEditor(new DoubleEditor(i == 6 ? "#0.00##" : "#,##0.00"));
            }
            withdrawalTable.getColumnModel().getColumn(i).setCellRenderer(i == 4 ? quantityRenderer : i == 6 ? new PercentageRenderer() : amountRenderer);
        }

        paymentTable.setRowHeight(20);
        // Payment rows have two columns: 0 is the Terms chosen through PaymentDescEditor and 1 is
        // the amount.
        tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentTable);
        column(tb, "termCode", "Payment", Terms.class, false);
        column(tb, "amount", "Amount", Double.class, false);
        bindingGroup.addBinding(tb);
        tb.bind();
        paymentTable.getColumnModel().getColumn(0).setCellEditor(new PaymentDescEditor());
        paymentTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
        paymentTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);

        // Each header field follows a property of the row selected in summaryTable. The customer
        // is not bound here, because the entity stores only its code; the listener below handles
        // it.
        bind(bindingGroup, summaryTable, "withdrawalNo", withdrawalNoField, "text");
        bind(bindingGroup, summaryTable, "documentNo", documentNoField, "text");
        bind(bindingGroup, summaryTable, "documentDate", documentDateField, "date");
        bind(bindingGroup, summaryTable, "deliveryDate", deliveryDateField, "date");
        bind(bindingGroup, summaryTable, "siteCode", siteCodeField, "entity");
        bind(bindingGroup, summaryTable, "invoiceType", invoiceTypeCombo, "selectedItem");
        bind(bindingGroup, summaryTable, "termCode", termCodeField, "entity");
        bind(bindingGroup, summaryTable, "salesManCode", salesmanField, "entity");
        bind(bindingGroup, summaryTable, "preparedBy", preparedByField, "entity");
        bind(bindingGroup, summaryTable, "remarks", remarksField, "text");
        bind(bindingGroup, summaryTable, "originalAmount", totalField, "value");

        // The header keeps the customer as a code only.
        customerField.addPropertyChangeListener("entity", evt -> {
            // The write-back happens only outside NORMAL. rowSelectionChanged sets this field
            // while browsing, and that must not alter the stored customer. A cleared lookup stores
            // a null code.
            Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
            if (formState != FormState.NORMAL && ws != null) {
                Customer customer = (Customer) evt.getNewValue();
                ws.setCustomerCode(customer == null ? null : customer.getCustomerCode());
            }
        });
        // Any change in either lower table, including the clears and refills on row selection,
        // recomputes Balance from the invoice entity.
        withdrawalTable.getModel().addTableModelListener(e -> refreshBalance());
        paymentTable.getModel().addTableModelListener(e -> refreshBalance());
        addItemButton.addActionListener(this::addItemButtonActionPerformed);
        deleteItemButton.addActionListener(this::deleteItemButtonActionPerformed);
        addPaymentButton.addActionListener(this::addPaymentButtonActionPerformed);
        deletePaymentButton.addActionListener(this::deletePaymentButtonActionPerformed);
        printButton.addActionListener(this::printButtonActionPerformed);

        JPanel leftPanel = new JPanel();
        JPanel filterPanel = new JPanel();
        EntryHelper.grid(filterPanel, new JComponent[][]{
            {label("Search:"), searchFilter}, {label("Branch:"), siteFilter},
            {label("From:"), fromDateFilter}, {label("To:"), toDateFilter}});
        EntryHelper.stack(leftPanel, filterPanel, EntryLayout.buttons(filterButton), new JScrollPane(summaryTable));

        JPanel headerPanel = new JPanel();
        EntryHelper.grid(headerPanel, new JComponent[][]{
            {label("Invoice No.:"), withdrawalNoField, label("Date:"), documentDateField},
            {label("Document No.:"), documentNoField, label("Delivery Date:"), deliveryDateField},
            {label("Branch:"), siteCodeField, label("Type:"), invoiceTypeCombo},
            {label("Customer:"), customerField, label("Terms:"), termCodeField},
            {label("Salesman:"), salesmanField, label("Prepared By:"), preparedByField},
            {label("Remarks:"), remarksField, label("Total:"), totalField},
            {null, null, label("Balance:"), balanceField}});
        JPanel rightPanel = new JPanel();
        EntryHelper.stack(rightPanel, headerPanel,
                EntryLayout.buttons(addButton, editButton, deleteButton, saveButton, cancelButton, printButton),
                new JScrollPane(withdrawalTable), EntryLayout.buttons(addItemButton, deleteItemButton),
                new JScrollPane(paymentTable), EntryLayout.buttons(addPaymentButton, deletePaymentButton));

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        splitPane.setDividerLocation(420);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        bindingGroup.bind();
        pack();
    }

    /**
     * The item dialog is built for the invoice's site, so no lines can be added until a branch is
     * set.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        if (ws.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Branch selected.");
            return;
        }
        // The dialog gets the site code and this form's EntityManager. The loop below runs after
        // setVisible returns and reads the keys picked in the dialog.
        WithdrawalAddDialog dialog = new WithdrawalAddDialog(null, ws.getSiteCode().getSiteCode(), null, entityManager);
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        for (Object key : dialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, key);
            int quantity = 1;
            // Only IMEI items ask for a quantity, since each unit becomes its own line; any other
            // item is added with 1. Cancelling or typing a non-integer stops the loop, but items
            // already added by earlier iterations stay.
            if (item.isWithIMEI()) {
                String value = JOptionPane.showInputDialog(this, "Qty of " + item.getItemDesc() + ":", "1");
                if (value == null) {
                    return;
                }
                try {
                    quantity = Integer.parseInt(value.trim());
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(this, "Please provide valid value for qty!");
                    return;
                }
            }
            addItem(item, quantity);
        }
    }

    /**
     * Adds the item to the selected invoice at its first selling price: an IMEI item as one line
     * per unit (quantity 1, the IMEI typed in later), any other item as one line, or onto its
     * existing line.
     */
    void addItem(Item item, int quantity) {
        // For a non-IMEI item already on the invoice, the quantity is added to that line. For
        // example, an existing line of 2 plus 3 becomes 5, and no new line is made.
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        if (!item.isWithIMEI()) {
            for (Withdrawal w : withdrawalList) {
                if (w.getItemCode().equals(item)) {
                    w.setReleasedQuantity((w.getReleasedQuantity() == null ? 0d : w.getReleasedQuantity()) + quantity);
                    return;
                }
            }
        }
        // An IMEI item gets one line per unit; for example, quantity 3 on a 4-line invoice adds
        // lines #5, #6 and #7, each with quantity 1. A quantity of 0 or less adds no lines. Any
        // other item gets a single line with the whole quantity.
        for (int i = 0; i < (item.isWithIMEI() ? quantity : 1); i++) {
            Withdrawal w = new Withdrawal();
            w.setWithdrawalNo(ws);
            w.setItemCode(item);
            // Seq continues from the table's row count, so lines stay numbered 1..n in the order
            // they were added.
            w.setSeq(withdrawalList.size() + 1);
            // The line goes into both the entity's own list (saved with the invoice) and the bound
            // table list (shown on screen); the two must be kept in step.
            ws.getWithdrawalList().add(w);
            // A missing first selling price becomes 0, so the line still has a numeric price.
            w.setPrice(item.getSellingPrice1() == null ? 0d : item.getSellingPrice1());
            w.setReleasedQuantity(item.isWithIMEI() ? 1d : (double) quantity);
            withdrawalList.add(w);
        }
        // Selects the newest line so the user can type its IMEI or edit its price at once.
        selectRow(withdrawalTable, withdrawalList.size() - 1);
    }

    private void deleteItemButtonActionPerformed(ActionEvent evt) {
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        // Converts the view row to the model index, because a sorted or filtered view row need not
        // match withdrawalList.
        int index = withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow());
        Withdrawal w = withdrawalList.get(index);
        // Only a line saved before (with an ID) can have returns. A line added during this edit
        // skips the query.
        if (w.getWithdrawalID() != null && returnedQuantity(w) > 0) {
            JOptionPane.showMessageDialog(this, "This line has returns and cannot be deleted.");
            return;
        }
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        // The line is dropped from both the entity's list and the table list, matching how addItem
        // adds it.
        EntryHelper.removeSame(ws.getWithdrawalList(), w);
        withdrawalList.remove(index);
        // Fires originalAmount with null values so that the bound Total field reads the invoice
        // total again.
        ws.firePropertyChange("originalAmount", null, null);
        // Only a line the EntityManager already manages is removed from it. An unsaved line just
        // disappears from the lists.
        if (entityManager.contains(w)) {
            entityManager.remove(w);
        }
        // Renumbers from 1 to close the gap; for example, deleting #2 of three lines leaves #1 and
        // #2.
        int seq = 1;
        for (Withdrawal line : withdrawalList) {
            line.setSeq(seq++);
        }
    }

    private void addPaymentButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        Paymentdetails payment = new Paymentdetails();
        payment.setWithdrawalNo(ws);
        // The new payment is prefilled with what is still owed. A balance below zero gives 0
        // rather than a negative amount.
        payment.setAmount(Math.max(0d, BaseEntity.round2(ws.getBalance())));
        ws.getPaymentdetailsList().add(payment);
        paymentdetailsList.add(payment);
        selectRow(paymentTable, paymentdetailsList.size() - 1);
    }

    private void deletePaymentButtonActionPerformed(ActionEvent evt) {
        if (paymentTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        int index = paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow());
        Paymentdetails payment = paymentdetailsList.get(index);
        // The payment is removed from the entity's list and from the table list, as
        // deletePaymentButtonActionPerformed mirrors addPaymentButtonActionPerformed.
        EntryHelper.removeSame(((Withdrawalsummary) fetchEntityFromList()).getPaymentdetailsList(), payment);
        paymentdetailsList.remove(index);
        // A payment saved earlier is also removed from the EntityManager; an unsaved one is only
        // dropped from the lists.
        if (entityManager.contains(payment)) {
            entityManager.remove(payment);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // The report is found by the selected invoice's number and run with this form's
        // EntityManager.
        ReportLoader.showSalesInvoice(((Withdrawalsummary) fetchEntityFromList()).getWithdrawalNo(), entityManager);
    }

    private void refreshBalance() {
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        // With no selection, or with an invoice whose line list is not loaded, Balance is cleared
        // instead of computed.
        balanceField.setValue(ws == null || ws.getWithdrawalList() == null ? null : ws.getBalance());
    }

    /** Quantity of the line on returns that are not cancelled. */
    private double returnedQuantity(Withdrawal w) {
        // Lines on cancelled returns ('C') do not count. SUM over no rows gives null, which
        // becomes 0 below.
        Object sum = entityManager.createQuery("SELECT SUM(d.quantity) FROM Withdrawalreturndetail d WHERE d.withdrawalID = :w AND d.returnNo.status <> 'C'")
                .setParameter("w", w).getSingleResult();
        return sum == null ? 0d : ((Number) sum).doubleValue();
    }

    /**
     * Sets up a new invoice on the entity the base class created: empty line and payment lists for
     * the tables to fill, the SI transaction type, status 'A', the login user as preparer and the
     * user's site.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary ws = (Withdrawalsummary) super.performAdd(evt);
        ws.setWithdrawalList(new ArrayList<Withdrawal>());
        ws.setPaymentdetailsList(new ArrayList<Paymentdetails>());
        // The SI type supplies the series code that customSave uses to number the invoice.
        ws.setTypeCode(entityManager.find(Transactiontype.class, "SI"));
        ws.setStatus('A');
        ws.setInvoiceType("SI");
        // The delivery date starts equal to the document date; both remain editable.
        ws.setDeliveryDate(ws.getDocumentDate());
        // The user and the site are looked up again through this EntityManager, so the invoice
        // refers to instances it manages. A user without a site leaves the site null, and addItem
        // then refuses to add items.
        ws.setPreparedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
        Site site = LoginInfo.getUser().getSiteCode();
        ws.setSiteCode(site == null ? null : entityManager.find(Site.class, site.getSiteCode()));
        // The customer lookup is not bound, so it is cleared by hand for the new, customer-less
        // invoice.
        customerField.setEntity(null);
        refreshBalance();
        return ws;
    }

    @Override
    protected boolean canSave() {
        // Each check runs only while no error has been found, so the message shown is the first
        // failure in this order: entity rules, Customer, Terms, payments, IMEI, stock.
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        String error = ws.getSaveError();
        if (error.equals(ws.msgNoError()) && (ws.getCustomerCode() == null || ws.getCustomerCode().isEmpty())) {
            error = ws.msgValueRequired("Customer");
        }
        if (error.equals(ws.msgNoError()) && ws.getTermCode() == null) {
            error = ws.msgValueRequired("Terms");
        }
        // Payment rows are checked only when there are any. Their error is prefixed with "Payment
        // " so the user can tell it from a line or header error.
        if (error.equals(ws.msgNoError()) && !ws.getPaymentdetailsList().isEmpty()) {
            error = ws.getSaveError(ws.getPaymentdetailsList());
            error = error.equals(ws.msgNoError()) ? error : "Payment " + error;
        }
        if (error.equals(ws.msgNoError())) {
            error = checkIMEI(ws);
        }
        if (error.equals(ws.msgNoError())) {
            error = checkStock(ws);
        }
        if (!error.equals(ws.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    /** IMEI units need one valid IMEI each, not on another line and not sold and kept elsewhere. */
    private String checkIMEI(Withdrawalsummary ws) {
        // Tracks the IMEIs already seen on this invoice, so the same unit typed on two lines is
        // caught before any database query.
        Set<String> seen = new HashSet<String>();
        for (Withdrawal w : ws.getWithdrawalList()) {
            // A blank or missing IMEI becomes "", and surrounding spaces are ignored in every
            // check below.
            String imei = w.getBatchNo() == null ? "" : w.getBatchNo().trim();
            String row = " on row #" + w.getSeq();
            if (!w.getItemCode().isWithIMEI()) {
                if (!imei.isEmpty()) {
                    return "This item cannot input IMEI" + row;
                }
                continue;
            }
            // Only items whose group code reads CELLPHONE in any letter case must have an IMEI
            // without special or alphabetic characters. Every IMEI item must pass the length
            // check.
            boolean cellphone = w.getItemCode().getItemGroupCode() != null
                    && w.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals("CELLPHONE");
            if (imei.isEmpty()) {
                return "IMEI required" + row;
            } else if (w.getReleasedQuantity() != 1d) {
                return "Quantity of an IMEI unit must be 1" + row;
            } else if (cellphone && ValidationIMEI.HasSpecialCharacter(imei)) {
                return "IMEI contains special character" + row;
            } else if (cellphone && ValidationIMEI.HasCharacter(imei)) {
                return "IMEI contains alphabetic character(s)" + row;
            } else if (!ValidationIMEI.HasValidIMEILenght(imei)) {
                return "IMEI cannot be greater than 15 characters" + row;
            } else if (!seen.add(imei)) {
                return "Duplicate IMEI" + row;
            }
            // An IMEI counts as sold if it appears on a line of another SI invoice that has no
            // return outside cancelled ones. A returned unit can therefore be sold again, and this
            // invoice's own saved lines are skipped through :no.
            Query query = entityManager.createQuery("SELECT COUNT(w) FROM Withdrawal w WHERE w.batchNo = :imei AND w.withdrawalNo.typeCode.typeCode = 'SI' "
                    + "AND w.withdrawalNo.withdrawalNo <> :no AND NOT EXISTS (SELECT d FROM Withdrawalreturndetail d WHERE d.withdrawalID = w AND d.returnNo.status <> 'C')");
            query.setParameter("imei", imei);
            // A new invoice has no number yet, so "" is passed and every stored SI line takes part
            // in the comparison.
            query.setParameter("no", ws.getWithdrawalNo() == null ? "" : ws.getWithdrawalNo());
            if (((Number) query.getSingleResult()).longValue() > 0) {
                return "IMEI already sold" + row;
            }
            // Writes the trimmed IMEI back, so that the value saved is the one that was checked.
            w.setBatchNo(imei);
        }
        return ws.msgNoError();
    }

    /**
     * Per stock item (item group Inventory = 2), the invoiced quantity may not exceed what the
     * site has: its available quantity (control.Inventory) plus what this invoice already holds in
     * the database.
     */
    private String checkStock(Withdrawalsummary ws) {
        // Sums the quantities per item, so several IMEI lines of one item count together. The map
        // keeps first-appearance order, so the reported item is the first one over its limit.
        Map<Item, Double> invoiced = new LinkedHashMap<Item, Double>();
        for (Withdrawal w : ws.getWithdrawalList()) {
            // Items without a group, or whose group's Inventory is not 2, are left out of the
            // stock check.
            Integer inventory = w.getItemCode().getItemGroupCode() == null ? null : w.getItemCode().getItemGroupCode().getInventory();
            if (inventory != null && inventory == 2) {
                Double before = invoiced.get(w.getItemCode());
                invoiced.put(w.getItemCode(), (before == null ? 0d : before) + w.getReleasedQuantity());
            }
        }
        String site = ws.getSiteCode().getSiteCode();
        for (Map.Entry<Item, Double> e : invoiced.entrySet()) {
            // Adds back this invoice's stored quantity, because it was already subtracted from the
            // available figure. For example, available 4 plus saved 2 gives 6: invoicing 5 passes
            // and 7 is refused.
            double available = Inventory.getAvailableQuantityByBranchAndItem(e.getKey().getItemCode(), site, entityManager)
                    + savedQuantity(ws.getWithdrawalNo(), e.getKey().getItemCode());
            if (e.getValue() > available) {
                return "Not enough stock of " + e.getKey().getSku() + " " + e.getKey().getItemDesc() + " at " + ws.getSiteCode()
                        + ": available " + numberFormat.format(available) + ", invoiced " + numberFormat.format(e.getValue()) + ".";
            }
        }
        return ws.msgNoError();
    }

    /** Quantity of the item that the stored lines of this invoice already take off the stock. */
    private double savedQuantity(String withdrawalNo, String itemCode) {
        // A new invoice has stored no lines yet, so nothing is added back.
        if (withdrawalNo == null) {
            return 0d;
        }
        try {
            // Runs directly on the JDBC connection behind the EntityManager. IFNULL turns the SUM
            // over no rows into 0, so the single result row always holds a number.
            PreparedStatement stmt = entityManager.unwrap(Connection.class).prepareStatement(
                    "SELECT IFNULL(SUM(ReceivedQuantity), 0) FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode = ?");
            try {
                stmt.setString(1, withdrawalNo);
                stmt.setString(2, itemCode);
                ResultSet rs = stmt.executeQuery();
                // An aggregate query returns exactly one row, so next() is called once without
                // checking its result.
                rs.next();
                return rs.getDouble(1);
            } finally {
                // The statement is closed in finally on both the return and the exception path.
                stmt.close();
            }
        } catch (SQLException ex) {
            // Turns the checked SQLException into an unchecked PersistenceException for the
            // caller.
            throw new PersistenceException(ex);
        }
    }

    /**
     * Just before saving, the invoice entity's reassignPayments is called.
     */
    @Override
    protected void beforeSave() {
        ((Withdrawalsummary) fetchEntityFromList()).reassignPayments();
    }

    /**
     * The number is made only for a new invoice, from the SI type's series and the site. Persist
     * also reaches lines and payments added while editing.
     */
    @Override
    protected void customSave() {
        // A new invoice gets its number only here, at save time, from the SI type's series and the
        // invoice's site. An edited invoice has update() called on it instead.
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            ws.setWithdrawalNo(generateTransactionSeries(ws.getTypeCode().getSeriesCode(), ws.getSiteCode().getSiteCode(), null));
        } else {
            ws.update();
        }
        entityManager.persist(ws);
    }

    /**
     * Deletion does not remove the invoice row. It removes the lines and payments, clears both
     * lists, calls update() and sets status 'C', so performFilter no longer lists the invoice.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // performEdit is expected to leave a transaction open, since each path after it either
        // commits or rolls back.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
            for (Withdrawal w : ws.getWithdrawalList()) {
                // A single returned line blocks the whole delete. The transaction is rolled back
                // and the selection is shown again unchanged.
                if (returnedQuantity(w) > 0) {
                    entityManager.getTransaction().rollback();
                    JOptionPane.showMessageDialog(this, "This invoice has returns and cannot be deleted.");
                    rowSelectionChanged();
                    return;
                }
            }
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                try {
                    // Loops over a copy of each list, then clears the entity's list so that the
                    // committed invoice no longer refers to the removed rows.
                    for (Withdrawal w : new ArrayList<Withdrawal>(ws.getWithdrawalList())) {
                        entityManager.remove(w);
                    }
                    ws.getWithdrawalList().clear();
                    for (Paymentdetails p : new ArrayList<Paymentdetails>(ws.getPaymentdetailsList())) {
                        entityManager.remove(p);
                    }
                    ws.getPaymentdetailsList().clear();
                    ws.update();
                    ws.setStatus('C');
                    entityManager.getTransaction().commit();
                    JOptionPane.showMessageDialog(this, "Record deleted.");
                } catch (RuntimeException ex) {
                    // Rolls back only if the transaction is still active, since a failed commit
                    // may already have ended it. The exception's message is shown to the user.
                    if (entityManager.getTransaction().isActive()) {
                        entityManager.getTransaction().rollback();
                    }
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }
            } else {
                // Answering No ends the transaction begun by performEdit without changes.
                entityManager.getTransaction().rollback();
            }
            // Refreshes the detail tables and buttons, whether the delete was committed or rolled
            // back.
            rowSelectionChanged();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void rowSelectionChanged() {
        // Both detail lists are cleared first, so the tables show nothing when no invoice is
        // selected.
        withdrawalList.clear();
        paymentdetailsList.clear();
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        if (ws != null && ws.getWithdrawalList() != null) {
            // Sorts a copy by Withdrawal's natural ordering, so the table is ordered while the
            // entity's own list is left as it is.
            List<Withdrawal> lines = new ArrayList<Withdrawal>(ws.getWithdrawalList());
            Collections.sort(lines);
            withdrawalList.addAll(lines);
        }
        if (ws != null && ws.getPaymentdetailsList() != null) {
            paymentdetailsList.addAll(ws.getPaymentdetailsList());
        }
        // Loads the Customer for the stored code; the listener on customerField ignores this while
        // the form is in NORMAL state.
        customerField.setEntity(ws == null || ws.getCustomerCode() == null ? null : entityManager.find(Customer.class, ws.getCustomerCode()));
        refreshBalance();
        updateButtonState();
        // The base class's handling runs last, after the tables and buttons have been refreshed.
        super.rowSelectionChanged();
    }

    /** Edit, delete and print of a selected invoice need the form's rights. */
    private void updateButtonState() {
        Withdrawalsummary ws = (Withdrawalsummary) fetchEntityFromList();
        if (formState == FormState.NORMAL) {
            // In NORMAL state only: Edit needs status 'A'; Delete and Print need any status other
            // than 'C'; and each also needs the matching "<title> - Edit/Delete/Print" right.
            // Outside NORMAL the buttons are left to the base class.
            editButton.setEnabled(ws != null && ws.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit"));
            deleteButton.setEnabled(ws != null && ws.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
            printButton.setEnabled(ws != null && ws.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base class switches the state first. The line and payment columns are then opened or
        // closed by their header names, so renaming a column also means renaming it here.
        super.setFormState(formState);
        boolean editable = formState != FormState.NORMAL;
        // SKU, Description, # and Amount are not in this list, so they stay read-only even during
        // an edit.
        for (String name : new String[]{"IMEI", "Qty", "Price", "Disc %", "Discount"}) {
            enableColumn(withdrawalTable, name, editable);
        }
        enableColumn(paymentTable, "Payment", editable);
        enableColumn(paymentTable, "Amount", editable);
        updateButtonState();
    }

    /** SI invoices that are not cancelled, by site, number, document number or customer, and date. */
    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {
        // Clears the list before querying, so an invoice that no longer matches disappears from
        // the table.
        withdrawalsummaryList.clear();
        Map<String, Object> param = new HashMap<String, Object>();
        // Only SI invoices that are not cancelled are listed; every filter below adds an AND
        // condition only when it is set.
        StringBuilder query = new StringBuilder("SELECT ws FROM Withdrawalsummary ws WHERE ws.typeCode.typeCode = 'SI' AND ws.status <> 'C' ");
        if (siteFilter.getEntity() != null) {
            query.append("AND ws.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (ws.withdrawalNo LIKE :search OR ws.documentNo LIKE :search OR ws.customerCode LIKE :search) ");
            // The search text is wrapped in % and matched anywhere in the invoice number, document
            // number or customer code.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND ws.documentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND ws.documentDate < :toDate ");
            // The To date is moved one day later and compared with a strict <, so invoices on the
            // chosen day are included; for example, To = 10th becomes < 11th at the same time of
            // day.
            param.put("toDate", new java.util.Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        query.append("ORDER BY ws.documentDate DESC");
        // The parameters are bound only after the full text is built, because the query's
        // parameter names depend on which filters were set.
        Query q = entityManager.createQuery(query.toString());
        for (Map.Entry<String, Object> e : param.entrySet()) {
            q.setParameter(e.getKey(), e.getValue());
        }
        withdrawalsummaryList.addAll(q.getResultList());
    }

    private JButton addButton;
    private JButton addItemButton;
    private JButton addPaymentButton;
    private JFormattedTextField balanceField;
    private JButton cancelButton;
    private BaseLookup customerField;
    private JButton deleteButton;
    private JButton deleteItemButton;
    private JButton deletePaymentButton;
    private JDateChooser deliveryDateField;
    private JDateChooser documentDateField;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * The one EntityManager for all of this form's queries, finds, persists, removes and
     * transactions. Entities loaded through it are the ones the bindings edit.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JComboBox<String> invoiceTypeCombo;
    /**
     * The table copy of the selected invoice's payments, kept in step with the entity's
     * getPaymentdetailsList by the add and delete handlers.
     */
    private List<Paymentdetails> paymentdetailsList;
    private JTable paymentTable;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private BaseLookup salesmanField;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JTable summaryTable;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalField;
    /**
     * The table copy of the selected invoice's lines, filled by rowSelectionChanged and kept in
     * step with the entity's getWithdrawalList by addItem and deleteItemButtonActionPerformed.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    /**
     * The invoices shown in the left table, refilled by each Load; header fields follow the row
     * selected in it.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    private JTable withdrawalTable;
    private BindingGroup bindingGroup;
}
