/*
 * Edits pre-allocation records that spread one item across many branches. The left table lists the
 * Rafflesummary records found by Load, and the right panel shows the selected record's header
 * fields and its Raffle lines, one per branch. Selecting a record copies its lines into
 * raffleList. addSite fills each new line with branch stock, stock at site "001" and two sell-out
 * sums taken from withdrawal records. Pre-Approve moves status N to P and Approve moves P to A,
 * each in its own transaction; delete sets C. updateButtonState ties the buttons and the two
 * editable line columns to form state, status and user rights, and all work uses the one
 * EntityManager created in initComponents.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.Inventory;

import editor.DoubleEditor;

import entity.Raffle;
import entity.Rafflesummary;
import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.SiteDialog;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Pre-allocation of one item to many branches (Rafflesummary with Raffle lines): BranchOrderEntry
 * with item and site swapped. Status runs N, P (pre-approved), A (approved); Allocation takes the
 * approved ones into preparation lists.
 */
public class BranchOrderPerItemEntry extends BaseTransaction {

    /**
     * Holds every table binding and field binding, so enableColumn can find the line table's
     * column bindings through it.
     */
    private BindingGroup bindingGroup;
    private EntityManager entityManager;
    /**
     * Records shown in the summary table; it is observable, so performFilter's clear and addAll
     * update the table directly.
     */
    private List<Rafflesummary> rafflesummaryList;
    /**
     * Lines shown in the detail table. This is a copy of the selected record's Raffle list,
     * refilled in rowSelectionChanged, so adds and removes must change the entity's own list as
     * well.
     */
    private List<Raffle> raffleList;
    private JTable summaryTable, raffleTable;
    private JTextField searchFilter, transactionNoField, noOfDaysField, remarksField;
    private BaseLookup itemField, preparedByField;
    private JDateChooser fromDateFilter, toDateFilter, transactionDateField;
    private JButton filterButton, addButton, editButton, deleteButton, saveButton, cancelButton, printButton;
    private JButton preApproveButton, approveButton, addDetailButton, deleteDetailButton;

    /**
     * initComponents must run first: it creates the entity manager, lists and widgets that the
     * base setters below receive, which would otherwise all be null.
     */
    public BranchOrderPerItemEntry() {
        initComponents();
        // In COMMIT flush mode, queries run through this manager (the filter and the sell-out
        // sums) are not required to flush pending edits first; changes reach the database when a
        // transaction commits.
        entityManager.setFlushMode(FlushModeType.COMMIT);

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(rafflesummaryList);
        setBaseClass(Rafflesummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        addBaseEditableAlways(transactionDateField);
        addBaseEditableAlways(itemField);
        addBaseEditableAlways(noOfDaysField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(transactionDateField);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition is never true, so the summary table starts empty until Load runs
        // performFilter.
        rafflesummaryList = ObservableCollections.observableList(entityManager.createQuery("SELECT r FROM Rafflesummary r WHERE 0 = 1").getResultList());
        raffleList = ObservableCollections.observableList(new ArrayList<Raffle>());

        JPanel filterPanel = new JPanel();
        JLabel searchLabel = new JLabel("Search:"), fromLabel = new JLabel("Date:"), toLabel = new JLabel("To:");
        searchFilter = new JTextField();
        fromDateFilter = new JDateChooser();
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter = new JDateChooser();
        toDateFilter.setDateFormatString(dateFormat);
        filterButton = new JButton("Load");
        filterButton.setMnemonic('L');

        summaryTable = new JTable();
        summaryTable.setAutoCreateRowSorter(true);
        // The column helper makes every column read-only; updateButtonState later opens
        // Pre-Allocate Qty and Remarks on the line table only.
        JTableBinding tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, rafflesummaryList, summaryTable);
        column(tableBinding, "${transactionNo}", "Transaction No", String.class);
        column(tableBinding, "${itemCode.sku}", "SKU", String.class);
        column(tableBinding, "${transactionDate}", "Date", Date.class);
        column(tableBinding, "${status}", "Status", Character.class);
        bindingGroup.addBinding(tableBinding);
        tableBinding.bind();
        // Indexes follow the order of the column calls above: 2 is Date and 3 is Status.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        JScrollPane summaryScroll = new JScrollPane(summaryTable);

        JPanel detailPanel = new JPanel();
        JLabel noLabel = new JLabel("Transaction No.:"), dateLabel = new JLabel("Date:"), itemLabel = new JLabel("Item:");
        JLabel preparedLabel = new JLabel("Prepared By:"), remarksLabel = new JLabel("Remarks:"), daysLabel = new JLabel("No of Days:");
        transactionNoField = new JTextField();
        transactionNoField.setEnabled(false);
        transactionDateField = new JDateChooser();
        transactionDateField.setDateFormatString(dateFormat);
        transactionDateField.setEnabled(false);
        itemField = new BaseLookup();
        itemField.setLookupType(BaseLookup.LookupType.Item);
        // Text appended to the item lookup's query, so only items whose itemgroup.Inventory is
        // non-zero can be picked.
        itemField.setFilter(" AND itemgroup.Inventory <> 0 ");
        itemField.setEnabled(false);
        preparedByField = new BaseLookup();
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setEnabled(false);
        remarksField = new JTextField();
        remarksField.setEnabled(false);
        noOfDaysField = new JTextField();
        noOfDaysField.setEnabled(false);
        // Each field mirrors a property of the record selected in summaryTable and writes edits
        // back to that record.
        bind("transactionNo", transactionNoField, "text");
        bind("transactionDate", transactionDateField, "date");
        bind("itemCode", itemField, "entity");
        bind("preparedBy", preparedByField, "entity");
        bind("remarks", remarksField, "text");
        bind("noOfDays", noOfDaysField, "text");

        preApproveButton = new JButton("Pre-Approve");
        preApproveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                preApproveButtonActionPerformed(evt);
            }
        });
        approveButton = new JButton("Approve");
        approveButton.setMnemonic('v');
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });
        addButton = new JButton("Add");
        addButton.setMnemonic('A');
        editButton = new JButton("Edit");
        editButton.setMnemonic('E');
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        saveButton.setMnemonic('S');
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print");
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Sends the selected record's transaction number and this form's entity manager to
                // the report loader.
                ReportLoader.showBranchOrderPerItemSummary(((Rafflesummary) fetchEntityFromList()).getTransactionNo(), entityManager);
            }
        });
        JSeparator separator = new JSeparator();

        raffleTable = new JTable();
        raffleTable.setRowHeight(20);
        tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, raffleList, raffleTable);
        column(tableBinding, "${siteCode}", "Branch", Site.class);
        column(tableBinding, "${delivered}", "Branch Qty", Double.class);
        column(tableBinding, "${warehouseQuantity}", "Warehouse Qty", Double.class);
        column(tableBinding, "${selloutQuantity}", "Sellout Qty", Double.class);
        column(tableBinding, "${capaQuantity}", "Capa Qty", Double.class);
        column(tableBinding, "${quantity}", "Pre-Allocate Qty", Double.class);
        column(tableBinding, "${remarks}", "Remarks", String.class);
        bindingGroup.addBinding(tableBinding);
        tableBinding.bind();
        raffleTable.getColumnModel().getColumn(0).setPreferredWidth(180);
        // Columns 1 to 5 are the five quantity columns, Branch Qty through Pre-Allocate Qty, all
        // shown with the quantity renderer.
        for (int i = 1; i <= 5; i++) {
            raffleTable.getColumnModel().getColumn(i).setCellRenderer(quantityRenderer);
        }
        // Only column 5, Pre-Allocate Qty, gets a number editor; it is used only while
        // enableColumn has made that column editable.
        raffleTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
        raffleTable.getColumnModel().getColumn(6).setPreferredWidth(150);
        JScrollPane raffleScroll = new JScrollPane(raffleTable);

        addDetailButton = new JButton("Add Branch");
        addDetailButton.setEnabled(false);
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });
        deleteDetailButton = new JButton("Delete Branch");
        deleteDetailButton.setEnabled(false);
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        GroupLayout f = new GroupLayout(filterPanel);
        filterPanel.setLayout(f);
        f.setAutoCreateGaps(true);
        f.setHorizontalGroup(f.createSequentialGroup()
            .addGroup(f.createParallelGroup(Alignment.TRAILING).addComponent(searchLabel).addComponent(fromLabel).addComponent(toLabel))
            .addGroup(f.createParallelGroup(Alignment.TRAILING).addComponent(searchFilter).addComponent(fromDateFilter).addComponent(toDateFilter).addComponent(filterButton)));
        f.setVerticalGroup(f.createSequentialGroup()
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(searchLabel).addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(fromLabel).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(toLabel).addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(filterButton));

        GroupLayout d = new GroupLayout(detailPanel);
        detailPanel.setLayout(d);
        d.setAutoCreateGaps(true);
        d.setHorizontalGroup(d.createParallelGroup()
            .addGroup(d.createSequentialGroup()
                .addGroup(d.createParallelGroup(Alignment.TRAILING).addComponent(noLabel).addComponent(itemLabel).addComponent(remarksLabel))
                .addGroup(d.createParallelGroup().addComponent(transactionNoField).addComponent(itemField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE).addComponent(remarksField))
                .addGap(20)
                .addGroup(d.createParallelGroup(Alignment.TRAILING).addComponent(dateLabel).addComponent(preparedLabel).addComponent(daysLabel))
                .addGroup(d.createParallelGroup().addComponent(transactionDateField).addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE).addComponent(noOfDaysField)))
            .addGroup(Alignment.TRAILING, d.createSequentialGroup()
                .addComponent(preApproveButton).addComponent(approveButton).addGap(0, 0, Short.MAX_VALUE)
                .addComponent(addButton).addComponent(editButton).addComponent(deleteButton).addComponent(saveButton).addComponent(cancelButton).addComponent(printButton))
            .addComponent(separator)
            .addComponent(raffleScroll, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
            .addGroup(Alignment.TRAILING, d.createSequentialGroup().addComponent(addDetailButton).addComponent(deleteDetailButton)));
        d.setVerticalGroup(d.createSequentialGroup()
            .addGroup(d.createParallelGroup(Alignment.CENTER).addComponent(noLabel).addComponent(transactionNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(dateLabel).addComponent(transactionDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(d.createParallelGroup(Alignment.CENTER).addComponent(itemLabel).addComponent(itemField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(preparedLabel).addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(d.createParallelGroup(Alignment.CENTER).addComponent(remarksLabel).addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(daysLabel).addComponent(noOfDaysField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(d.createParallelGroup(Alignment.BASELINE).addComponent(preApproveButton).addComponent(approveButton).addComponent(addButton).addComponent(editButton).addComponent(deleteButton).addComponent(saveButton).addComponent(cancelButton).addComponent(printButton))
            .addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(raffleScroll, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(d.createParallelGroup(Alignment.BASELINE).addComponent(addDetailButton).addComponent(deleteDetailButton)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup().addComponent(filterPanel).addComponent(summaryScroll, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
            .addComponent(detailPanel, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup().addComponent(filterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(summaryScroll, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
            .addComponent(detailPanel));

        // Binds the field bindings that bind() added; the two table bindings were already bound
        // above so their column models existed for the renderer setup.
        bindingGroup.bind();
        pack();
    }

    /**
     * Adds a column bound to the EL expression with the given header and class. Every column
     * starts read-only, and the header text is the key enableColumn matches on.
     */
    private static void column(JTableBinding tableBinding, String expression, String name, Class type) {
        JTableBinding.ColumnBinding columnBinding = tableBinding.addColumnBinding(ELProperty.create(expression));
        columnBinding.setColumnName(name);
        columnBinding.setColumnClass(type);
        columnBinding.setEditable(false);
    }

    /**
     * Creates a READ_WRITE binding from summaryTable's selectedElement.<property> to the field's
     * property. The field therefore always shows the selected record, and typing into it updates
     * that record.
     */
    private void bind(String property, Object field, String fieldProperty) {
        bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement." + property + "}"), field, BeanProperty.create(fieldProperty)));
    }

    /**
     * A line needs the record's item because addSite reads its item code for every stock and
     * sell-out figure. Each key picked in the site dialog becomes a line through addSite.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        if (((Rafflesummary) fetchEntityFromList()).getItemCode() == null) {
            JOptionPane.showMessageDialog(this, "No item selected.");
            return;
        }
        SiteDialog dialog = new SiteDialog(null, null, entityManager);
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        for (Object key : dialog.getPrimaryKeyList()) {
            addSite(entityManager.find(Site.class, key));
        }
    }

    /**
     * Adds a line for the branch, with its stock of the item, the warehouse stock and the sales of
     * the last No of Days (Capa: the same days a month earlier). A branch already listed is kept.
     */
    private Raffle addSite(Site site) {
        Rafflesummary rs = (Rafflesummary) fetchEntityFromList();
        // The duplicate check uses Site.equals; picking a listed branch again returns its existing
        // line and adds nothing.
        for (Raffle raffle : raffleList) {
            if (raffle.getSiteCode().equals(site)) {
                return raffle;
            }
        }
        String itemCode = rs.getItemCode().getItemCode();
        Raffle raffle = new Raffle();
        raffle.setTransactionNo(rs);
        raffle.setSiteCode(site);
        // Delivered holds the branch's available stock of the item and is shown as Branch Qty.
        raffle.setDelivered(Inventory.getAvailableQuantityByBranchAndItem(itemCode, site.getSiteCode(), entityManager));
        // Warehouse Qty is the available stock of the same item at site code "001".
        raffle.setWarehouseQuantity(Inventory.getAvailableQuantityByBranchAndItem(itemCode, "001", entityManager));
        raffle.setSelloutQuantity(sellout(rs, itemCode, site.getSiteCode(), 0));
        raffle.setCapaQuantity(sellout(rs, itemCode, site.getSiteCode(), 1));
        // The new line goes both into the entity's list, which canSave checks and
        // rowSelectionChanged reloads from, and into raffleList, which the table shows.
        entityManager.persist(raffle);
        rs.getRaffleList().add(raffle);
        raffleList.add(raffle);
        // Selects the new last row so the user can type its Pre-Allocate Qty straight away.
        selectRow(raffleTable, raffleList.size() - 1);
        return raffle;
    }

    /**
     * Sums the released quantity of the item delivered to the site over the record's No of Days,
     * ending today, shifted back monthsBack months. For example, with 7 days and today 15 June:
     * monthsBack 0 gives the half-open range 9 June to 16 June, which is 9–15 June; monthsBack 1
     * gives 9 May to 16 May.
     */
    private double sellout(Rafflesummary rs, String itemCode, String siteCode, int monthsBack) {
        // Without a day count, both sell-out figures are 0.
        if (rs.getNoOfDays() == null) {
            return 0;
        }
        Calendar to = Calendar.getInstance();
        to.add(Calendar.MONTH, -monthsBack);
        // The upper bound is exclusive in the query, so moving it one day ahead keeps today in the
        // range.
        to.add(Calendar.DATE, 1);
        Calendar from = (Calendar) to.clone();
        from.add(Calendar.DATE, -rs.getNoOfDays());
        Object sum = entityManager.createNativeQuery("SELECT SUM(w.ReleasedQuantity) FROM withdrawal w JOIN withdrawalsummary ws ON ws.WithdrawalNo = w.WithdrawalNo "
                + "WHERE ws.SiteCode = ?1 AND w.ItemCode = ?2 AND ws.DeliveryDate >= ?3 AND ws.DeliveryDate < ?4")
                .setParameter(1, siteCode).setParameter(2, itemCode)
                .setParameter(3, from.getTime(), TemporalType.DATE).setParameter(4, to.getTime(), TemporalType.DATE).getSingleResult();
        // SUM over no rows gives NULL, which is read as 0. The result is read through Number
        // because the numeric type a native query returns depends on the driver.
        return sum == null ? 0 : ((Number) sum).doubleValue();
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // The line table has no row sorter, so the selected view row is also the index into
        // raffleList.
        if (raffleTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        Raffle raffle = raffleList.remove(raffleTable.getSelectedRow());
        ((Rafflesummary) fetchEntityFromList()).getRaffleList().remove(raffle);
        // remove needs a managed instance, so the line is merged first; it is also dropped from
        // both lists so the table and canSave agree.
        entityManager.remove(entityManager.merge(raffle));
    }

    private void preApproveButtonActionPerformed(ActionEvent evt) {
        // When performEdit returns true, a transaction is open, and each branch below must end it
        // with a commit or a rollback.
        if (performEdit(entityManager, summaryTable, rafflesummaryList)) {
            Rafflesummary rs = (Rafflesummary) fetchEntityFromList();
            // Only a new record can be pre-approved; any other status rolls back without a
            // message.
            if (rs.getStatus() == 'N') {
                rs.setStatus('P');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, rs.getTransactionNo() + " has been pre-approved.");
            } else {
                entityManager.getTransaction().rollback();
            }
            // Reloads the lines and recomputes the buttons for the new status.
            rowSelectionChanged();
        }
    }

    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, rafflesummaryList)) {
            Rafflesummary rs = (Rafflesummary) fetchEntityFromList();
            // Only a pre-approved record can be approved; the approver and the approval time are
            // stored with the status change.
            if (rs.getStatus() == 'P') {
                rs.setStatus('A');
                // The logged-in user is merged so the record refers to an instance managed by this
                // entity manager.
                rs.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                rs.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, rs.getTransactionNo() + " has been approved.");
            } else {
                // Any status other than P gets this message, and the transaction is rolled back
                // unchanged.
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }

    @Override
    protected boolean canSave() {
        Rafflesummary rs = (Rafflesummary) fetchEntityFromList();
        String error = rs.getSaveError(rs.getRaffleList());
        if (!rs.msgNoError().equals(error)) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    @Override
    protected void customSave() {
        if (formState == FormState.ADD) {
            ((Rafflesummary) fetchEntityFromList()).setTransactionNo(generateSeries("AI-"));
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Rafflesummary rs = (Rafflesummary) super.performAdd(evt);
        rs.setRaffleList(new ArrayList<Raffle>());
        return rs;
    }

    /** The record stays with status 'C'. */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, rafflesummaryList)) {
            Rafflesummary rs = (Rafflesummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                rs.update();
                rs.setStatus('C');
                entityManager.getTransaction().commit();
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs whether the user confirmed or not, so the buttons reflect the record's current
        // status.
        updateButtonState();
    }

    @Override
    protected void rowSelectionChanged() {
        // Clearing first means no lines from the previously selected record stay in the table when
        // the new one has none.
        raffleList.clear();
        Rafflesummary rs = (Rafflesummary) fetchEntityFromList();
        if (rs != null && rs.getRaffleList() != null) {
            raffleList.addAll(rs.getRaffleList());
        }
        updateButtonState();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Opens the editable line columns only outside NORMAL and drives the status buttons by status
     * and by rights named baseTitle + " - Pre-Approve" or " - Approve".
     */
    private void updateButtonState() {
        boolean normal = formState == FormState.NORMAL;
        enableColumn(raffleTable, "Pre-Allocate Qty", !normal);
        enableColumn(raffleTable, "Remarks", !normal);
        Rafflesummary rs = (Rafflesummary) fetchEntityFromList();
        // With no selection the status counts as C, so Pre-Approve and Approve stay disabled.
        char status = rs == null ? 'C' : rs.getStatus();
        preApproveButton.setEnabled(normal && status == 'N' && LoginInfo.hasRights(baseTitle + " - Pre-Approve"));
        approveButton.setEnabled(normal && status == 'P' && LoginInfo.hasRights(baseTitle + " - Approve"));
        // Edit, Delete and Print are only changed in NORMAL with a record selected; otherwise they
        // keep the state the base class gave them. Only N records can be edited, and C records
        // cannot be deleted or printed.
        if (normal && rs != null) {
            editButton.setEnabled(status == 'N');
            deleteButton.setEnabled(status != 'C');
            printButton.setEnabled(status != 'C');
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        rafflesummaryList.clear();
        Map<String, Object> params = new HashMap<String, Object>();
        // Cancelled records (status C) are never loaded; each filter below adds one AND clause and
        // its parameter.
        StringBuilder query = new StringBuilder("SELECT r FROM Rafflesummary r WHERE r.status <> 'C' ");
        if (!searchFilter.getText().isEmpty()) {
            // The same :search parameter matches either the transaction number or the item's SKU
            // anywhere in the text.
            query.append("AND (r.transactionNo LIKE :search OR r.itemCode.sku LIKE :search) ");
            params.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND r.transactionDate >= :fromDate ");
            params.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND r.transactionDate < :toDate ");
            // The upper bound is the day after the To date, exclusive. For example, To = 10 June
            // 00:00 gives < 11 June 00:00, so all of 10 June is included.
            params.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        Query q = entityManager.createQuery(query.append("ORDER BY r.transactionNo").toString());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            q.setParameter(param.getKey(), param.getValue());
        }
        rafflesummaryList.addAll(q.getResultList());
    }
}
