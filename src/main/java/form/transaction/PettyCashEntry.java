/*
 * A Swing form for branch expense requests, which are Requestpaymentsummary records numbered
 * "EXP-" with Requestpayment lines. performFilter loads the summaries for a branch, a text search
 * and a date range. Selecting one copies its lines into requestpaymentList for the detail table.
 * addLine and the delete handler keep the summary's own list and the displayed list in step. On
 * save, canSave checks the branch, then the header, then the lines, and customSave numbers a new
 * request from its date before persisting it. Button availability depends on the request's status
 * and on rights named after baseTitle.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Requestpayment;
import entity.Requestpaymentsummary;
import entity.Site;
import entity.User;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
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

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import static form.transaction.EntryLayout.bind;
import static form.transaction.EntryLayout.column;
import static form.transaction.EntryHelper.label;

/**
 * Branch expenses: payment requests (Requestpaymentsummary "EXP-…" with Requestpayment lines) of a
 * branch. They start new ('N') and are approved or declined in Branch Expense Approving
 * (RequestPaymentApproveEntry); only new ones can be edited or deleted here.
 */
public class PettyCashEntry extends BaseTransaction {

    /**
     * There is a single value, used only in the base name, so the form's name is
     * "PettyCashEntryBranches".
     */
    public static enum FormFunction {
        Branches
    }

    private final FormFunction formFunction;

    public PettyCashEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(requestpaymentsummaryList);
        setBaseClass(Requestpaymentsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // Only users whose group code is "ADMIN" get the branch field registered through
        // addBaseEditableAlways; other users never get it registered.
        if (LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
            addBaseEditableAlways(siteCodeField);
        }
        // These header fields and the detail buttons are registered together, so they follow the
        // same editing rule.
        for (JComponent c : new JComponent[]{requestPaymentDateField, departmentField, remarksField, addDetailButton, deleteDetailButton}) {
            addBaseEditableAlways(c);
        }
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(requestPaymentDateField);

        // The branch filter starts at the user's own site. Without the "Site - View All" right it
        // is disabled, which ties performFilter to that site.
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }
        setBaseName("PettyCashEntry" + formFunction);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // At design time there is no entity manager, and empty lists stand in so the form can be
        // built without a database.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The query cannot match any row, so the form opens with an empty, correctly typed list
        // until Load is pressed.
        requestpaymentsummaryList = ObservableCollections.observableList(Beans.isDesignTime() ? new ArrayList<Requestpaymentsummary>()
                : entityManager.createQuery("SELECT r FROM Requestpaymentsummary r WHERE 0 = 1").getResultList());
        requestpaymentList = ObservableCollections.observableList(new ArrayList<Requestpayment>());

        summaryTable = new JTable();
        detailTable = new JTable();
        searchFilter = new JTextField();
        siteFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        toDateFilter = new JDateChooser();
        filterButton = new JButton("Load");
        requestPaymentNoField = new JTextField();
        requestPaymentDateField = new JDateChooser();
        siteCodeField = new BaseLookup();
        departmentField = new BaseLookup();
        remarksField = new JTextField();
        preparedByField = new BaseLookup();
        approvalCodeField = new JTextField();
        totalField = new JFormattedTextField();
        addButton = new JButton("Add");
        editButton = new JButton("Edit");
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print");
        addDetailButton = new JButton("Add Detail");
        deleteDetailButton = new JButton("Delete Detail");

        setPreferredSize(new Dimension(1000, 550));
        addButton.setMnemonic('A');
        editButton.setMnemonic('E');
        saveButton.setMnemonic('S');
        filterButton.setMnemonic('L');
        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        departmentField.setLookupType(BaseLookup.LookupType.Department);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        requestPaymentDateField.setDateFormatString(dateFormat);
        // The total uses two decimals with grouping (1234.5 shows as 1,234.50). It is read-only
        // and gets its value from the totalAmount binding below.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(JTextField.RIGHT);
        totalField.setEditable(false);
        // All header fields start disabled. The constructor's addBaseEditableAlways calls register
        // those meant to become editable.
        for (JComponent c : new JComponent[]{requestPaymentNoField, requestPaymentDateField, siteCodeField, departmentField, remarksField,
            preparedByField, approvalCodeField, addDetailButton, deleteDetailButton}) {
            c.setEnabled(false);
        }

        summaryTable.setAutoCreateRowSorter(true);
        JTableBinding tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, requestpaymentsummaryList, summaryTable);
        column(tb, "requestPaymentNo", "Request No.", String.class, false);
        column(tb, "requestPaymentDate", "Date", java.util.Date.class, false);
        column(tb, "departmentCode", "Department", Object.class, false);
        column(tb, "totalAmount", "Amount", Double.class, false);
        column(tb, "status", "Status", Character.class, false);
        bindingGroup.addBinding(tb);
        tb.bind();
        // Indexes 1, 3 and 4 are Date, Amount and Status in the order of the column calls above.
        summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        detailTable.setRowHeight(20);
        tb = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, requestpaymentList, detailTable);
        column(tb, "particulars", "Particulars", String.class, false);
        column(tb, "amount", "Amount", Double.class, false);
        column(tb, "remarks", "Remarks", String.class, false);
        bindingGroup.addBinding(tb);
        tb.bind();
        detailTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        // Column 1 is Amount. Its editor and renderer both use the #,##0.00 pattern, so typed and
        // displayed values look alike.
        detailTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
        detailTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
        detailTable.getColumnModel().getColumn(2).setPreferredWidth(200);

        // Each header field is bound to the summary selected in summaryTable; the lookups bind
        // through their "entity" property.
        bind(bindingGroup, summaryTable, "requestPaymentNo", requestPaymentNoField, "text");
        bind(bindingGroup, summaryTable, "requestPaymentDate", requestPaymentDateField, "date");
        bind(bindingGroup, summaryTable, "siteCode", siteCodeField, "entity");
        bind(bindingGroup, summaryTable, "departmentCode", departmentField, "entity");
        bind(bindingGroup, summaryTable, "remarks", remarksField, "text");
        bind(bindingGroup, summaryTable, "preparedBy", preparedByField, "entity");
        bind(bindingGroup, summaryTable, "approvalCode", approvalCodeField, "text");
        bind(bindingGroup, summaryTable, "totalAmount", totalField, "value");

        addDetailButton.addActionListener(evt -> addLine());
        deleteDetailButton.addActionListener(this::deleteDetailButtonActionPerformed);
        // Prints the selected request, looked up by its request number.
        printButton.addActionListener(evt -> ReportLoader.showRequestForPayment(
                ((Requestpaymentsummary) fetchEntityFromList()).getRequestPaymentNo(), entityManager));

        JPanel leftPanel = new JPanel();
        JPanel filterPanel = new JPanel();
        EntryHelper.grid(filterPanel, new JComponent[][]{
            {label("Search:"), searchFilter}, {label("Branch:"), siteFilter},
            {label("From:"), fromDateFilter}, {label("To:"), toDateFilter}});
        EntryHelper.stack(leftPanel, filterPanel, EntryLayout.buttons(filterButton), new JScrollPane(summaryTable));

        JPanel headerPanel = new JPanel();
        EntryHelper.grid(headerPanel, new JComponent[][]{
            {label("Request No.:"), requestPaymentNoField, label("Date:"), requestPaymentDateField},
            {label("Branch:"), siteCodeField, label("Department:"), departmentField},
            {label("Remarks:"), remarksField, label("Prepared By:"), preparedByField},
            {label("Approval Code:"), approvalCodeField, label("Total:"), totalField}});
        JPanel rightPanel = new JPanel();
        EntryHelper.stack(rightPanel, headerPanel,
                EntryLayout.buttons(addButton, editButton, deleteButton, saveButton, cancelButton, printButton),
                new JScrollPane(detailTable), EntryLayout.buttons(addDetailButton, deleteDetailButton));

        // The filter and summary list sit on the left, the header and lines on the right, with the
        // divider starting 380 pixels in.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        splitPane.setDividerLocation(380);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        bindingGroup.bind();
        pack();
    }

    /** Adds an empty expense line to the selected request. */
    Requestpayment addLine() {
        // The line is linked both ways, to the summary and into the summary's list, and it is also
        // added to the displayed list. A request must be selected first. selectRow receives a
        // model index, which matches the view because detailTable has no sorter.
        Requestpaymentsummary rs = (Requestpaymentsummary) fetchEntityFromList();
        Requestpayment line = new Requestpayment();
        line.setRequestPaymentNo(rs);
        rs.getRequestPaymentList().add(line);
        requestpaymentList.add(line);
        selectRow(detailTable, requestpaymentList.size() - 1);
        return line;
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Without a selection a message is shown and nothing changes.
        if (detailTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        // The selected view row is converted to a model index before the line is looked up.
        int index = detailTable.convertRowIndexToModel(detailTable.getSelectedRow());
        Requestpayment line = requestpaymentList.get(index);
        Requestpaymentsummary rs = (Requestpaymentsummary) fetchEntityFromList();
        // The old total is read before the line leaves the list. After the removal, a change is
        // fired on totalAmount so that bindings on it, such as totalField, see the new value.
        double oldTotal = rs.getTotalAmount();
        EntryHelper.removeSame(rs.getRequestPaymentList(), line);
        requestpaymentList.remove(index);
        // Only lines this manager holds are removed from it. A line added during this edit and
        // never persisted just drops out of the lists.
        if (entityManager.contains(line)) {
            entityManager.remove(line);
        }
        rs.firePropertyChange("totalAmount", oldTotal, rs.getTotalAmount());
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new summary. This override gives it an empty line list, and
        // sets preparedBy to the logged-in user, loaded by key through this form's entity manager.
        Requestpaymentsummary rs = (Requestpaymentsummary) super.performAdd(evt);
        rs.setRequestPaymentList(new ArrayList<Requestpayment>());
        rs.setPreparedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
        Site site = LoginInfo.getUser().getSiteCode();
        // A user without a site leaves the branch empty, and canSave then refuses the save with
        // "Branch" required.
        rs.setSiteCode(site == null ? null : entityManager.find(Site.class, site.getSiteCode()));
        return rs;
    }

    @Override
    protected boolean canSave() {
        Requestpaymentsummary rs = (Requestpaymentsummary) fetchEntityFromList();
        // The checks run in order: branch, then header, then lines, and only the first error is
        // shown. Example: a missing branch reports the branch message and the lines are not
        // checked.
        String error = rs.getSiteCode() == null ? rs.msgValueRequired("Branch") : rs.getSaveError();
        if (error.equals(rs.msgNoError())) {
            error = rs.getSaveError(rs.getRequestPaymentList());
        }
        if (!error.equals(rs.msgNoError())) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    /** The number is made only for a new request, per month: "EXP-yyMM-nnnn". */
    @Override
    protected void customSave() {
        Requestpaymentsummary rs = (Requestpaymentsummary) fetchEntityFromList();
        // A new request is numbered from its own request date. An edited one keeps its number and
        // is only stamped through update(). Both cases go through persist.
        if (formState == FormState.ADD) {
            rs.setRequestPaymentNo(generateTransactionSeries("EXP-", rs.getRequestPaymentDate()));
        } else {
            rs.update();
        }
        entityManager.persist(rs);
    }

    @Override
    protected boolean canDelete() {
        // Only status 'N' can be deleted; any other status is refused with a message.
        if (((Requestpaymentsummary) fetchEntityFromList()).getStatus() != 'N') {
            JOptionPane.showMessageDialog(this, "Only new requests can be deleted.");
            return false;
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // The detail list is rebuilt from the selected request each time the selection changes.
        requestpaymentList.clear();
        Requestpaymentsummary rs = (Requestpaymentsummary) fetchEntityFromList();
        if (rs != null && rs.getRequestPaymentList() != null) {
            requestpaymentList.addAll(rs.getRequestPaymentList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /** Approved or declined requests stay as they are; printing needs the form's right. */
    private void updateButtonState() {
        Requestpaymentsummary rs = (Requestpaymentsummary) fetchEntityFromList();
        // Outside NORMAL state these buttons are left as the base class set them. Print is refused
        // only for status 'C', so approved or declined requests can still be printed.
        if (formState == FormState.NORMAL) {
            editButton.setEnabled(rs != null && rs.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"));
            deleteButton.setEnabled(rs != null && rs.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Delete"));
            printButton.setEnabled(rs != null && rs.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        // The detail columns are editable only while adding or editing.
        for (String name : new String[]{"Particulars", "Amount", "Remarks"}) {
            enableColumn(detailTable, name, formState != FormState.NORMAL);
        }
        updateButtonState();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {
        requestpaymentsummaryList.clear();
        Map<String, Object> param = new HashMap<String, Object>();
        // Only summaries numbered "EXP-" are loaded, so requests with other prefixes stored in the
        // same entity never show here.
        StringBuilder query = new StringBuilder("SELECT r FROM Requestpaymentsummary r WHERE r.requestPaymentNo LIKE 'EXP-%' ");
        if (siteFilter.getEntity() != null) {
            query.append("AND r.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (r.requestPaymentNo LIKE :search OR r.remarks LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND r.requestPaymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND r.requestPaymentDate < :toDate ");
            // 24 × 60 × 60 × 1000 = 86,400,000 ms, so the exclusive bound falls one day after the
            // chosen date and still includes requests from that day.
            param.put("toDate", new java.util.Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        // The newest requests are listed first.
        query.append("ORDER BY r.requestPaymentDate DESC");
        Query q = entityManager.createQuery(query.toString());
        // Each collected parameter is bound by name, matching the clauses appended above.
        for (Map.Entry<String, Object> e : param.entrySet()) {
            q.setParameter(e.getKey(), e.getValue());
        }
        requestpaymentsummaryList.addAll(q.getResultList());
    }

    /**
     * These widgets are created in initComponents rather than where they are declared, so that
     * method must run before anything touches them.
     */
    private JButton addButton;
    private JButton addDetailButton;
    private JTextField approvalCodeField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private BaseLookup departmentField;
    private JTable detailTable;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JDateChooser requestPaymentDateField;
    private JTextField requestPaymentNoField;
    private List<Requestpayment> requestpaymentList;
    private List<Requestpaymentsummary> requestpaymentsummaryList;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalField;
    private BindingGroup bindingGroup;
}
