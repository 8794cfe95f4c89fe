/*
 * Provides a Swing form for entering liquidations of cash advances. The constructor hands its
 * table, list, buttons, entity manager and binding group to BaseTransaction, and this class
 * overrides the hooks performAdd, canSave, customSave, canDelete, rowSelectionChanged,
 * setFormState and performFilter. performFilter loads summaries into the left table. Selecting one
 * fills the header fields through bindings, and rowSelectionChanged copies its lines into
 * voucherList for the detail table. The user links an advance through selectAdvance and adds
 * expense lines through addAccount. canSave checks the total debit against open() before
 * customSave numbers and persists the summary, and one entity manager serves every query, find,
 * remove and persist.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Account;
import entity.BaseEntity;
import entity.Subsidiary;
import entity.User;
import entity.Voucher;
import entity.Vouchersummary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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

import lookup.AccountDialog;
import lookup.BaseLookup;
import lookup.VoucherDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import static form.transaction.EntryLayout.bind;
import static form.transaction.EntryLayout.column;
import static form.transaction.EntryHelper.label;

/**
 * Liquidation of a cash advance: a Vouchersummary "LV-…" with Voucher lines, in the pattern of
 * VoucherEntry. The advance is a debit voucher line picked with VoucherDialog; the summary points
 * at it through voucherTransactionID, and its lines, the expenses added with AccountDialog, are
 * what is liquidated of it, as VoucherDialog sums them. They may not exceed what is open on it.
 */
public class LiquidationEntry extends BaseTransaction {

    /** Two letters each: the number prefix and the filter use them (see VoucherEntry). */
    public static enum FormFunction {
        /**
         * Its toString, "LV", is matched against the first two characters of the transaction
         * number in performFilter and prefixed with a dash to the series in customSave.
         */
        LV
    }

    /**
     * Fixed per instance; it decides which summaries this form loads and how new ones are
     * numbered.
     */
    private final FormFunction formFunction;
    /**
     * Shared by the three total fields' formatter and the over-limit message in canSave, so 1234.5
     * shows as "1,234.50" in both.
     */
    private final DecimalFormat numberFormat = new DecimalFormat("#,##0.00");

    /**
     * initComponents must run first, because the setters below receive the fields it creates and
     * would otherwise receive null.
     */
    public LiquidationEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(vouchersummaryList);
        setBaseClass(Vouchersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // These header inputs and detail buttons start disabled in initComponents; here they are
        // registered with the base class through addBaseEditableAlways.
        for (JComponent c : new JComponent[]{transactionDateField, documentNoField, areaCodeField, siteCodeField, subsidiaryField,
            particularsField, selectAdvanceButton, addDetailButton, deleteDetailButton}) {
            addBaseEditableAlways(c);
        }
        // The filter dates and the transaction date get the same base field setup that
        // initComponents gives their format string.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(transactionDateField);
        setBaseName("LiquidationEntry");
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // At design time no database is opened, so a GUI builder can instantiate the form; every
        // later query assumes a non-null manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches nothing, so the list starts empty but as a query result;
        // rows appear only after Load runs performFilter.
        vouchersummaryList = ObservableCollections.observableList(Beans.isDesignTime() ? new ArrayList<Vouchersummary>()
                : entityManager.createQuery("SELECT v FROM Vouchersummary v WHERE 0 = 1").getResultList());
        // Filled only by rowSelectionChanged and the detail add/remove methods, never queried
        // directly.
        voucherList = ObservableCollections.observableList(new ArrayList<Voucher>());

        summaryTable = new JTable();
        voucherTable = new JTable();
        searchFilter = new JTextField();
        branchFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton("Load");
        transactionNoField = new JTextField();
        transactionDateField = new JDateChooser();
        documentNoField = new JTextField();
        areaCodeField = new BaseLookup();
        siteCodeField = new BaseLookup();
        subsidiaryField = new BaseLookup();
        advanceField = new JTextField();
        particularsField = new JTextField();
        totalDRField = new JFormattedTextField();
        totalCRField = new JFormattedTextField();
        balanceField = new JFormattedTextField();
        addButton = new JButton("Add");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print");
        selectAdvanceButton = new JButton("Select Advance");
        addDetailButton = new JButton("Add Detail");
        deleteDetailButton = new JButton("Delete Detail");

        setPreferredSize(new Dimension(1200, 600));
        addButton.setMnemonic('A');
        editButton.setMnemonic('E');
        saveButton.setMnemonic('S');
        filterButton.setMnemonic('L');
        branchFilter.setLookupType(BaseLookup.LookupType.Site);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        subsidiaryField.setLookupType(BaseLookup.LookupType.Subsidiary);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        transactionDateField.setDateFormatString(dateFormat);
        // The totals are display-only; they are formatted with numberFormat and fed by the header
        // bindings.
        for (JFormattedTextField f : new JFormattedTextField[]{totalDRField, totalCRField, balanceField}) {
            f.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(numberFormat)));
            f.setHorizontalAlignment(JTextField.RIGHT);
            f.setEditable(false);
        }
        // All of these start disabled; transactionNoField and advanceField are left out of the
        // constructor's editable list, so only code or bindings set them.
        for (JComponent c : new JComponent[]{transactionNoField, transactionDateField, documentNoField, areaCodeField, siteCodeField,
            subsidiaryField, advanceField, particularsField, selectAdvanceButton, addDetailButton, deleteDetailButton}) {
            c.setEnabled(false);
        }

        summaryTable.setAutoCreateRowSorter(true);
        // Column positions follow the order of the column calls, so index 1 below is Date and
        // index 4 is Status.
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryList, summaryTable);
        column(tb, "transactionNo", "System #", String.class, false);
        column(tb, "transactionDate", "Date", Date.class, false);
        column(tb, "documentNo", "Reference", String.class, false);
        // Walks from the advance line to its own summary's number, so the column shows which
        // advance each liquidation clears.
        column(tb, "voucherTransactionID.transactionNo.transactionNo", "Advance", String.class, false);
        column(tb, "status", "Status", Character.class, false);
        bindingGroup.addBinding(tb);
        tb.bind();
        summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        voucherTable.setRowHeight(20);
        tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, voucherList, voucherTable);
        column(tb, "seq", "#", Integer.class, false);
        column(tb, "accountID", "Account", Account.class, false);
        column(tb, "subsidiaryID", "Subsidiary", Subsidiary.class, false);
        column(tb, "debitAmout", "Debit", Double.class, false);
        column(tb, "creditAmount", "Credit", Double.class, false);
        column(tb, "explanation", "Explanation", String.class, false);
        column(tb, "reference", "Reference", String.class, false);
        bindingGroup.addBinding(tb);
        tb.bind();
        voucherTable.getColumnModel().getColumn(0).setMaxWidth(40);
        voucherTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        voucherTable.getColumnModel().getColumn(5).setPreferredWidth(200);
        // Indexes 3 and 4 are Debit and Credit; their editor uses the same pattern as numberFormat
        // so typed and shown amounts agree.
        for (int i = 3; i <= 4; i++) {
            voucherTable.getColumnModel().getColumn(i).setCellEditor(new DoubleEditor("#,##0.00"));
            voucherTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }

        // Each header field follows the selected row of summaryTable through the helper bind.
        bind(bindingGroup, summaryTable, "transactionNo", transactionNoField, "text");
        bind(bindingGroup, summaryTable, "transactionDate", transactionDateField, "date");
        bind(bindingGroup, summaryTable, "documentNo", documentNoField, "text");
        bind(bindingGroup, summaryTable, "areaCode", areaCodeField, "entity");
        bind(bindingGroup, summaryTable, "siteCode", siteCodeField, "entity");
        bind(bindingGroup, summaryTable, "subsidiary", subsidiaryField, "entity");
        bind(bindingGroup, summaryTable, "voucherTransactionID.transactionNo.transactionNo", advanceField, "text");
        bind(bindingGroup, summaryTable, "particulars", particularsField, "text");
        bind(bindingGroup, summaryTable, "totalDRAmount", totalDRField, "value");
        bind(bindingGroup, summaryTable, "totalCRAmount", totalCRField, "value");
        bind(bindingGroup, summaryTable, "totalDRAmount - selectedElement.totalCRAmount", balanceField, "value");

        selectAdvanceButton.addActionListener(this::selectAdvanceButtonActionPerformed);
        addDetailButton.addActionListener(this::addDetailButtonActionPerformed);
        deleteDetailButton.addActionListener(this::deleteDetailButtonActionPerformed);
        // Prints the selected summary by passing its transaction number and the shared entity
        // manager to the report loader.
        printButton.addActionListener(evt -> ReportLoader.showAccountsPayableVoucher(
                ((Vouchersummary) fetchEntityFromList()).getTransactionNo(), entityManager));

        JPanel leftPanel = new JPanel();
        JPanel filterPanel = new JPanel();
        EntryHelper.grid(filterPanel, new JComponent[][]{
            {label("Search:"), searchFilter}, {label("Branch:"), branchFilter},
            {label("From:"), fromDateFilter}, {label("To:"), toDateFilter}});
        EntryHelper.stack(leftPanel, filterPanel, EntryLayout.buttons(filterButton), new JScrollPane(summaryTable));

        JPanel headerPanel = new JPanel();
        EntryHelper.grid(headerPanel, new JComponent[][]{
            {label("Transaction No.:"), transactionNoField, label("Date:"), transactionDateField},
            {label("Reference:"), documentNoField, label("Company:"), areaCodeField},
            {label("Subsidiary:"), subsidiaryField, label("Branch:"), siteCodeField},
            {label("Advance:"), advanceField, label("Total DR:"), totalDRField},
            {label("Remarks:"), particularsField, label("Total CR:"), totalCRField},
            {null, null, label("Balance:"), balanceField}});
        JPanel rightPanel = new JPanel();
        EntryHelper.stack(rightPanel, headerPanel,
                EntryLayout.buttons(addButton, editButton, deleteButton, saveButton, cancelButton, printButton),
                new JScrollPane(voucherTable), EntryLayout.buttons(selectAdvanceButton, addDetailButton, deleteDetailButton));

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        splitPane.setDividerLocation(400);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        // Bound once, after every binding has been added, so none is left unbound when the form
        // opens.
        bindingGroup.bind();
        pack();
    }

    private void selectAdvanceButtonActionPerformed(ActionEvent evt) {
        // The dialog shows only debit lines that do not belong to an LV- summary and whose amount,
        // minus the lines of all summaries pointing at them and rounded to two places, is still
        // above zero.
        VoucherDialog dialog = new VoucherDialog(null, " AND voucherMain.Nature = 'DR' AND vouchersummary.TransactionNo NOT LIKE 'LV-%' "
                + " AND ROUND(voucherMain.Amount - IFNULL((SELECT SUM(amount) FROM voucher JOIN vouchersummary ON vouchersummary.TransactionNo = voucher.TransactionNo WHERE vouchersummary.VoucherTransactionID = voucherMain.TransactionID), 0), 2) > 0 ", entityManager);
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // A null key means the dialog closed without a choice; the key arrives as a Number and is
        // narrowed to the int id.
        if (dialog.getPrimaryKey() != null) {
            selectAdvance(entityManager.find(Voucher.class, ((Number) dialog.getPrimaryKey()).intValue()));
        }
    }

    /**
     * Links the advance if anything is still open on it; company, branch and subsidiary default to
     * the advance's.
     */
    void selectAdvance(Voucher advance) {
        // Works on the summary selected in the list, which must exist.
        Vouchersummary vs = (Vouchersummary) fetchEntityFromList();
        // Example: an advance of 5000.00 with 3200.00 and 1800.00 already liquidated elsewhere
        // gives 0, so the user is told and nothing is linked.
        if (open(advance, vs) <= 0) {
            JOptionPane.showMessageDialog(this, "This advance has no balance left to liquidate.");
            return;
        }
        vs.setVoucherTransactionID(advance);
        // The advance line's own summary supplies the defaults, and only fields still null are
        // filled, so values the user already chose are kept.
        Vouchersummary source = advance.getTransactionNo();
        if (vs.getAreaCode() == null) {
            vs.setAreaCode(source.getAreaCode());
        }
        if (vs.getSiteCode() == null) {
            vs.setSiteCode(source.getSiteCode());
        }
        if (vs.getSubsidiary() == null) {
            // The advance line's own subsidiary wins over its summary's.
            vs.setSubsidiary(advance.getSubsidiaryID() != null ? advance.getSubsidiaryID() : source.getSubsidiary());
        }
    }

    /** Amount of the advance not cleared by the lines of other liquidations, rounded to cents. */
    private double open(Voucher advance, Vouchersummary vs) {
        // Lines of the current summary are excluded by its transaction number, so an edited
        // liquidation does not count against itself; a null number is replaced so the parameter is
        // never bound to null.
        Object sum = entityManager.createQuery("SELECT SUM(v.amount) FROM Voucher v WHERE v.transactionNo.voucherTransactionID = :advance AND v.transactionNo.transactionNo <> :no")
                .setParameter("advance", advance).setParameter("no", vs.getTransactionNo() == null ? "" : vs.getTransactionNo()).getSingleResult();
        // SUM gives null when no line matches, which counts as 0. Example: 5000.00 minus 1234.567
        // is 3765.433, which rounds to 3765.43.
        return BaseEntity.round2(advance.getAmount() - (sum == null ? 0d : ((Number) sum).doubleValue()));
    }

    private void addDetailButtonActionPerformed(ActionEvent evt) {
        AccountDialog dialog = new AccountDialog(null, null, entityManager);
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // Several accounts can be picked, and each becomes one line in the order the dialog
        // returns them; an empty selection adds nothing.
        for (Object key : dialog.getPrimaryKeyList()) {
            addAccount(entityManager.find(Account.class, ((Number) key).intValue()));
        }
    }

    /** Adds an empty line on the account, for the header's subsidiary. */
    Voucher addAccount(Account account) {
        Voucher line = newLine(account);
        line.setSubsidiaryID(((Vouchersummary) fetchEntityFromList()).getSubsidiary());
        return line;
    }

    /**
     * Links the line to the selected summary, numbers it, appends it and selects it.
     */
    private Voucher newLine(Account account) {
        Voucher line = new Voucher();
        line.setTransactionNo((Vouchersummary) fetchEntityFromList());
        line.setAccountID(account);
        // seq is the 1-based position; with three lines already present the new one gets 4.
        line.setSeq(voucherList.size() + 1);
        voucherList.add(line);
        // Selecting the appended row puts the new line straight under the cursor for entering
        // amounts.
        selectRow(voucherTable, voucherList.size() - 1);
        return line;
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // getSelectedRow returns -1 when no row is selected.
        if (voucherTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        // The view row is mapped to its model index before being used to index voucherList.
        removeLine(voucherList.get(voucherTable.convertRowIndexToModel(voucherTable.getSelectedRow())));
    }

    private void removeLine(Voucher line) {
        Vouchersummary vs = (Vouchersummary) fetchEntityFromList();
        // The old totals are taken before the line leaves the summary, so the events fired below
        // carry the old and new values and the bound Total DR/CR fields refresh.
        double oldDR = vs.getTotalDRAmount();
        double oldCR = vs.getTotalCRAmount();
        // The line is detached from the summary before it is removed from the list.
        line.setTransactionNo(null);
        EntryHelper.removeSame(voucherList, line);
        // Only a line already managed by the entity manager is removed from the database; an
        // unsaved line just drops out of the list.
        if (entityManager.contains(line)) {
            entityManager.remove(line);
        }
        vs.firePropertyChange("totalDRAmount", oldDR, vs.getTotalDRAmount());
        vs.firePropertyChange("totalCRAmount", oldCR, vs.getTotalCRAmount());
        int seq = 1;
        for (Voucher v : voucherList) {
            v.setSeq(seq++);
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the summary; this method defaults the date to now and the
        // preparer to the logged-in user, looked up by user code.
        Vouchersummary vs = (Vouchersummary) super.performAdd(evt);
        vs.setTransactionDate(new Date());
        vs.setPreparedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
        return vs;
    }

    /** Beyond the voucher's own checks: an advance, an account on every line, and DR within what is open on the advance. */
    @Override
    protected boolean canSave() {
        // The checks run in order and each runs only while no error is set, so the first failure
        // is the one shown.
        Vouchersummary vs = (Vouchersummary) fetchEntityFromList();
        String error = vs.getSaveError();
        if (error.equals(vs.msgNoError()) && vs.getVoucherTransactionID() == null) {
            error = vs.msgValueRequired("Advance");
        }
        for (int i = 0; i < vs.getVoucherList().size() && error.equals(vs.msgNoError()); i++) {
            if (vs.getVoucherList().get(i).getAccountID() == null) {
                error = "Detail row # " + (i + 1) + ": " + vs.msgValueRequired("Account");
            }
        }
        // Both sides are rounded to cents. If 2000.00 is open, a total DR of 2000.004 rounds to
        // 2000.00 and passes, while 2000.01 is rejected.
        if (error.equals(vs.msgNoError()) && BaseEntity.round2(vs.getTotalDRAmount()) > open(vs.getVoucherTransactionID(), vs)) {
            error = "The expenses exceed the advance's balance: total DR " + numberFormat.format(vs.getTotalDRAmount()) + ".";
        }
        if (!error.equals(vs.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    /** The number is made only when adding, from the form function: "LV-000001". */
    @Override
    protected void customSave() {
        Vouchersummary vs = (Vouchersummary) fetchEntityFromList();
        // Only a new summary gets a number, such as "LV-000001"; an existing one keeps its number
        // and calls update instead.
        if (formState == FormState.ADD) {
            vs.setTransactionNo(generateSeries(formFunction + "-"));
        } else {
            vs.update();
        }
        // persist runs in both branches, for new and edited summaries alike.
        entityManager.persist(vs);
    }

    /** As in VoucherEntry, a line that other vouchers reference blocks the delete. */
    @Override
    protected boolean canDelete() {
        // The first line that has referencing vouchers stops the delete, and the message names the
        // first referencing voucher's summary number.
        for (Voucher line : voucherList) {
            if (line.getVoucherList() != null && !line.getVoucherList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete as this record is being referenced by "
                        + line.getVoucherList().get(0).getTransactionNo().getTransactionNo());
                return false;
            }
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // Cleared first so the previous row's lines never stay visible; fetchEntityFromList is
        // null when no row is selected.
        voucherList.clear();
        Vouchersummary vs = (Vouchersummary) fetchEntityFromList();
        if (vs != null) {
            // A copy is sorted by Voucher's natural order, so the entity's own list keeps its
            // order.
            List<Voucher> lines = new ArrayList<Voucher>(vs.getVoucherList());
            Collections.sort(lines);
            voucherList.addAll(lines);
        }
        // The base handling runs last, after the detail lines for the new row are in place.
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        // Debit, Credit and Explanation are editable in every state except NORMAL, and they are
        // found by header name.
        for (String name : new String[]{"Debit", "Credit", "Explanation"}) {
            enableColumn(voucherTable, name, formState != FormState.NORMAL);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {
        vouchersummaryList.clear();
        Map<String, Object> param = new HashMap<String, Object>();
        // The prefix is compared on the first two characters, so only summaries of this form
        // function are loaded.
        StringBuilder query = new StringBuilder("SELECT vs FROM Vouchersummary vs WHERE SUBSTRING(vs.transactionNo, 1, 2) = :prefix ");
        param.put("prefix", formFunction.toString());
        if (branchFilter.getEntity() != null) {
            query.append("AND vs.siteCode = :site ");
            param.put("site", branchFilter.getEntity());
        }
        // An empty search adds no condition; otherwise the text may appear anywhere in the number,
        // reference or remarks.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (vs.transactionNo LIKE :search OR vs.documentNo LIKE :search OR vs.particulars LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND vs.transactionDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND vs.transactionDate < :toDate ");
            // The upper bound is exclusive and one day past the chosen date: a To date at midnight
            // becomes the next midnight, so records from any time on the To day match.
            param.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        // Newest first.
        query.append("ORDER BY vs.transactionDate DESC");
        Query q = entityManager.createQuery(query.toString());
        // Only the parameters whose conditions were appended are bound, so the query and map
        // always agree.
        for (Map.Entry<String, Object> e : param.entrySet()) {
            q.setParameter(e.getKey(), e.getValue());
        }
        vouchersummaryList.addAll(q.getResultList());
    }

    private JTextField advanceField;
    private JButton addButton;
    private JButton addDetailButton;
    private BaseLookup areaCodeField;
    private JFormattedTextField balanceField;
    private BaseLookup branchFilter;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * The single entity manager behind every query, find, remove and persist in the form.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JTextField particularsField;
    private JButton printButton;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton selectAdvanceButton;
    private BaseLookup siteCodeField;
    private BaseLookup subsidiaryField;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalCRField;
    private JFormattedTextField totalDRField;
    private JDateChooser transactionDateField;
    private JTextField transactionNoField;
    /**
     * Observable list behind voucherTable, holding the selected summary's lines.
     */
    private List<Voucher> voucherList;
    /**
     * Observable list behind summaryTable, replaced on each Load.
     */
    private List<Vouchersummary> vouchersummaryList;
    private JTable voucherTable;
    private BindingGroup bindingGroup;
}
