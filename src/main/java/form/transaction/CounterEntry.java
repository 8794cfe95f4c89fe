/*
 * Maintains payment counters. The left table lists Counter records found by Load, and the right
 * panel shows the selected counter's fields and the receiving summaries (RRs) tied to it by
 * counter number. Selecting a counter reloads its RRs from the database, while Add RR and Remove
 * RR change only the in-memory list and recompute the amount as their rounded total. On save, the
 * counter number is written onto every listed RR and cleared from RRs that were taken off. Delete
 * clears it from all of the counter's RRs before removing the counter.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.Counter;
import entity.Receivingsummary;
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
import lookup.ReceivingsummaryDialogForPayment;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Counters: a Counter groups a supplier's approved RRs that are due for payment. The RRs carry the
 * counter's number in Receivingsummary.counterNo, and the counter's amount is their total.
 */
public class CounterEntry extends BaseTransaction {

    /**
     * initComponents runs first because it creates the entity manager and lists handed to the base
     * setters below; the widgets already exist from their field initializers.
     */
    public CounterEntry() {
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(counterList);
        setBaseClass(Counter.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // Registers the header fields and detail buttons with the base form through
        // addBaseEditableAlways.
        for (javax.swing.JComponent c : new javax.swing.JComponent[]{counterDateField, supplierField, siteField, documentNoField,
            addDetailButton, deleteDetailButton}) {
            addBaseEditableAlways(c);
        }
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(counterDateField);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Starts empty; performFilter fills it when Load is pressed.
        counterList = ObservableCollections.observableList(new ArrayList<Counter>());
        // RRs shown for the selected counter: loaded from the database on selection, then changed
        // only in memory until customSave writes the counter numbers.
        receivingsummaryList = ObservableCollections.observableList(new ArrayList<Receivingsummary>());

        summaryTable.setAutoCreateRowSorter(true);
        JTableBinding table = EntryLayout.table(counterList, summaryTable);
        EntryLayout.column(table, "counterNo", "Counter No", String.class, false);
        EntryLayout.column(table, "supplierCode", "Supplier", Supplier.class, false);
        EntryLayout.column(table, "counterDate", "Date", Date.class, false);
        EntryLayout.column(table, "amount", "Amount", Double.class, false);
        bindingGroup.addBinding(table);
        table.bind();
        // Indexes follow the order of the column calls above: 2 is Date and 3 is Amount.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);

        supplierFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierField.setLookupType(BaseLookup.LookupType.Supplier);
        siteField.setLookupType(BaseLookup.LookupType.Site);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        counterNoField.setEnabled(false);
        preparedByField.setEnabled(false);
        // The amount cannot be typed; recomputeAmount is its only source.
        amountField.setEnabled(false);
        // Shows the amount with grouping and two decimals, for example 1234.5 as "1,234.50".
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        counterDateField.setDateFormatString(dateFormat);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);

        EntryLayout.bind(bindingGroup, summaryTable, "counterNo", counterNoField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "counterDate", counterDateField, "date");
        EntryLayout.bind(bindingGroup, summaryTable, "supplierCode", supplierField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "siteCode", siteField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "documentNo", documentNoField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "preparedBy", preparedByField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "amount", amountField, "value");

        table = EntryLayout.table(receivingsummaryList, receivingTable);
        EntryLayout.column(table, "receivingNo", "RR No", String.class, false);
        EntryLayout.column(table, "receiptNo", "Invoice No", String.class, false);
        EntryLayout.column(table, "actualReceivedDate", "Received Date", Date.class, false);
        EntryLayout.column(table, "totalAmount", "Amount", Double.class, false);
        EntryLayout.column(table, "balance", "Balance", Double.class, false);
        bindingGroup.addBinding(table);
        table.bind();
        receivingTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        receivingTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        receivingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);

        filterButton.setText("Load");
        addButton.setText("Add");
        editButton.setText("Edit");
        deleteButton.setText("Delete");
        saveButton.setText("Save");
        cancelButton.setText("Cancel");
        printButton.setText("Print");
        addDetailButton.setText("Add RR");
        deleteDetailButton.setText("Remove RR");
        // Sends the selected counter's number and this form's entity manager to the report loader.
        printButton.addActionListener(e -> ReportLoader.showCounter(((Counter) fetchEntityFromList()).getCounterNo(), entityManager));
        addDetailButton.addActionListener(e -> addDetailButtonActionPerformed());
        deleteDetailButton.addActionListener(e -> deleteDetails());

        EntryLayout.frame(this,
                EntryLayout.grid(new Object[][]{{"Search:", searchFilter}, {"Supplier:", supplierFilter}, {"Date:", fromDateFilter},
                    {"To:", toDateFilter}, {null, filterButton}}),
                summaryTable,
                EntryLayout.stack(EntryLayout.grid(new Object[][]{
                    {"Counter No.:", counterNoField, "Counter Date:", counterDateField},
                    {"Supplier:", supplierField, "Branch:", siteField},
                    {"Document No.:", documentNoField, "Amount:", amountField},
                    {"Prepared By:", preparedByField}}),
                    EntryLayout.buttons(addButton, editButton, deleteButton, saveButton, cancelButton, printButton)),
                receivingTable,
                EntryLayout.buttons(addDetailButton, deleteDetailButton));

        bindingGroup.bind();
        pack();
    }

    private void addDetailButtonActionPerformed() {
        Counter counter = (Counter) fetchEntityFromList();
        // A supplier is required because the dialog lists RRs by supplier code; the branch is
        // optional and passed as null when unset.
        if (counter.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No supplier selected.");
            return;
        }
        ReceivingsummaryDialogForPayment dialog = new ReceivingsummaryDialogForPayment(null,
                counter.getSiteCode() == null ? null : counter.getSiteCode().getSiteCode(), counter.getSupplierCode().getSupplierCode(), entityManager);
        dialog.setLocationRelativeTo(this);
        dialog.loadData();
        dialog.setVisible(true);
        addReceivings(dialog.getPrimaryKeyList());
    }

    /** Adds the RRs (ReceivingNo) that are on no other counter. */
    void addReceivings(List<Object> receivingNos) {
        // Each key is looked up in this entity manager, so the listed RRs are managed instances
        // that customSave can change.
        Counter counter = (Counter) fetchEntityFromList();
        for (Object no : receivingNos) {
            Receivingsummary rs = entityManager.find(Receivingsummary.class, no);
            // An RR already in the list is skipped silently.
            if (receivingsummaryList.contains(rs)) {
                continue;
            }
            // An RR on another counter is refused with a message. For a new counter the counter
            // number is null, so any RR that already has a counter number is refused; an RR with
            // none is accepted.
            if (rs.getCounterNo() != null && !rs.getCounterNo().equals(counter.getCounterNo())) {
                JOptionPane.showMessageDialog(this, rs.getReceivingNo() + " is already on counter " + rs.getCounterNo() + ".");
                continue;
            }
            receivingsummaryList.add(rs);
        }
        recomputeAmount();
    }

    private void deleteDetails() {
        // Selected rows are collected first and removed in one call, so removing one row does not
        // shift the indexes of the others.
        List<Receivingsummary> selected = new ArrayList<Receivingsummary>();
        for (int row : receivingTable.getSelectedRows()) {
            // Converts each view row to a model index before reading from the list, in case the
            // view order differs from the list order.
            selected.add(receivingsummaryList.get(receivingTable.convertRowIndexToModel(row)));
        }
        receivingsummaryList.removeAll(selected);
        recomputeAmount();
    }

    /**
     * Sums totalAmount over the listed RRs and stores the two-decimal rounded total on the
     * counter; an empty list gives 0.
     */
    private void recomputeAmount() {
        double amount = 0;
        for (Receivingsummary rs : receivingsummaryList) {
            amount += rs.getTotalAmount();
        }
        ((Counter) fetchEntityFromList()).setAmount(entity.BaseEntity.round2(amount));
    }

    @Override
    protected boolean canSave() {
        Counter counter = (Counter) fetchEntityFromList();
        String error = null;
        if (counter.getSupplierCode() == null) {
            error = counter.msgValueRequired("Supplier");
        } else if (counter.getCounterDate() == null) {
            error = counter.msgValueRequired("Counter Date");
        } else if (receivingsummaryList.isEmpty()) {
            error = "Record must have at least one detail.";
        }
        if (error != null) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    /** Numbers a new counter and marks its RRs; RRs taken off it lose the mark. */
    @Override
    protected void customSave() {
        Counter counter = (Counter) fetchEntityFromList();
        if (formState == FormState.ADD) {
            // The number is assigned before the loop below, so the RRs are marked with the new
            // counter's number rather than null.
            counter.setCounterNo(generateSeries("CTR-"));
        } else {
            // Compares what the database holds for this counter with the edited list. For example,
            // if RR1 and RR2 were saved and only RR2 is listed now, RR1's counter number is
            // cleared and RR2 keeps it.
            for (Receivingsummary rs : counteredReceivings(counter.getCounterNo())) {
                if (!receivingsummaryList.contains(rs)) {
                    rs.setCounterNo(null);
                }
            }
        }
        for (Receivingsummary rs : receivingsummaryList) {
            rs.setCounterNo(counter.getCounterNo());
        }
    }

    /**
     * Reads from the database rather than from receivingsummaryList, so it returns what the last
     * save stored.
     */
    private List<Receivingsummary> counteredReceivings(String counterNo) {
        return entityManager.createQuery("SELECT rs FROM Receivingsummary rs WHERE rs.counterNo = :counterNo ORDER BY rs.receivingNo")
                .setParameter("counterNo", counterNo).getResultList();
    }

    /** The counter is deleted and its RRs are free for another counter. */
    @Override
    protected void performDelete(ActionEvent evt) {
        // When performEdit returns true a transaction is open; every path below ends it with a
        // commit or a rollback.
        if (!performEdit(entityManager, summaryTable, counterList)) {
            return;
        }
        Counter counter = (Counter) fetchEntityFromList();
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            entityManager.getTransaction().rollback();
            return;
        }
        // Frees the counter's RRs first so they can go on another counter, then deletes the
        // counter itself in the same transaction.
        for (Receivingsummary rs : counteredReceivings(counter.getCounterNo())) {
            rs.setCounterNo(null);
        }
        entityManager.remove(counter);
        entityManager.getTransaction().commit();
        // Dropped from the table only after the commit succeeds.
        counterList.remove(counter);
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Counter counter = (Counter) super.performAdd(evt);
        // The preparer and the branch are found in this entity manager so the new counter refers
        // to managed instances; the branch is set only when the login has a site.
        counter.setPreparedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
        if (LoginInfo.getSite() != null) {
            counter.setSiteCode(entityManager.find(Site.class, LoginInfo.getSite().getSiteCode()));
        }
        return counter;
    }

    @Override
    protected void rowSelectionChanged() {
        receivingsummaryList.clear();
        Counter counter = (Counter) fetchEntityFromList();
        // A new counter has no number yet, so its RR list stays empty instead of matching RRs
        // whose counter number is null.
        if (counter != null && counter.getCounterNo() != null) {
            receivingsummaryList.addAll(counteredReceivings(counter.getCounterNo()));
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    public void setBaseTitle(String baseTitle) {
        super.setBaseTitle(baseTitle);
        updateButtonState();
    }

    /** Rights are baseTitle + " - Add|Edit|Delete|Print". */
    private void updateButtonState() {
        boolean normal = formState == FormState.NORMAL;
        // A selected counter is required for Edit, Delete and Print; Add needs only NORMAL state
        // and its right.
        boolean selected = fetchEntityFromList() != null;
        addButton.setEnabled(normal && hasRight("Add"));
        editButton.setEnabled(normal && selected && hasRight("Edit"));
        deleteButton.setEnabled(normal && selected && hasRight("Delete"));
        printButton.setEnabled(normal && selected && hasRight("Print"));
    }

    private boolean hasRight(String action) {
        // Returns false while no title is set, so every right-checked button stays disabled.
        return baseTitle != null && LoginInfo.hasRights(baseTitle + " - " + action);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        counterList.clear();
        // "1 = 1" lets every optional condition below start with AND.
        StringBuilder query = new StringBuilder("SELECT c FROM Counter c WHERE 1 = 1 ");
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (!searchFilter.getText().isEmpty()) {
            // The same :search parameter matches either the counter number or the document number
            // anywhere in the text.
            query.append("AND (c.counterNo LIKE :search OR c.documentNo LIKE :search) ");
            parameters.put("search", "%" + searchFilter.getText() + "%");
        }
        if (supplierFilter.getEntity() != null) {
            query.append("AND c.supplierCode = :supplier ");
            parameters.put("supplier", supplierFilter.getEntity());
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND c.counterDate >= :fromDate ");
            parameters.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            // The upper bound is the day after the To date, exclusive, so counters dated on the To
            // date are included.
            Calendar next = Calendar.getInstance();
            next.setTime(toDateFilter.getDate());
            next.add(Calendar.DATE, 1);
            query.append("AND c.counterDate < :toDate ");
            parameters.put("toDate", next.getTime());
        }
        query.append("ORDER BY c.counterNo");
        Query q = entityManager.createQuery(query.toString());
        EntryLayout.setParameters(q, parameters);
        counterList.addAll(q.getResultList());
        // Recomputed because clearing and reloading the list can leave no counter selected.
        updateButtonState();
    }

    /**
     * Widgets are created in their field initializers, which run before the constructor body, so
     * they already exist when initComponents configures them.
     */
    private final JButton addButton = new JButton(), editButton = new JButton(), deleteButton = new JButton(),
            saveButton = new JButton(), cancelButton = new JButton(), printButton = new JButton(), filterButton = new JButton(),
            addDetailButton = new JButton(), deleteDetailButton = new JButton();
    private final JTable summaryTable = new JTable(), receivingTable = new JTable();
    private final JTextField searchFilter = new JTextField(), counterNoField = new JTextField(), documentNoField = new JTextField();
    private final JFormattedTextField amountField = new JFormattedTextField();
    private final JDateChooser counterDateField = new JDateChooser(), fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    private final BaseLookup supplierFilter = new BaseLookup(), supplierField = new BaseLookup(), siteField = new BaseLookup(),
            preparedByField = new BaseLookup();
    private EntityManager entityManager;
    private List<Counter> counterList;
    private List<Receivingsummary> receivingsummaryList;
    private BindingGroup bindingGroup;
}
