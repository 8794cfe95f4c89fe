/*
 * A Swing form for credit memos against receivings: it lists memos, shows the selected memo's
 * lines, and builds new lines from receiving lines the user picks in a lookup dialog.
 * performFilter loads memoList through JPQL. Each row selection copies the memo's receiving list
 * into lineList and empties removedLines. addReceivings and deleteDetails change only those two
 * lists until a save. Then canSave validates through the memo, and customSave numbers a new memo
 * and updates both the memo side and the RR side of each line before persisting. approve and
 * performDelete commit or roll back the entity manager's transaction themselves once performEdit
 * returns true.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Memo;
import entity.Receiving;
import entity.Supplier;

import java.awt.event.ActionEvent;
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
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.ReceivingDialog;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Credit memos against receivings: a Memo whose lines are Receiving rows added to the RRs of the
 * credited lines, carrying the memo's number and (usually) a negative price. ReceivingEntry hides
 * these rows; they lower the RR's total and its balance for payment. A credit moves no stock, so a
 * line receives 0 and keeps the quantity it credits in returnQuantity.
 */
public class MemoEntryReceiving extends BaseTransaction {

    /** Saved lines taken out during an edit; they are deleted on save. */
    private final List<Receiving> removedLines = new ArrayList<Receiving>();

    /**
     * Hands the widgets, memo list, entity class and entity manager to BaseTransaction. The date,
     * remarks and detail buttons go through addBaseEditableAlways, while initComponents disables
     * the memo number and PO fields outright.
     */
    public MemoEntryReceiving() {
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(memoList);
        setBaseClass(Memo.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        addBaseEditableAlways(memoDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(memoDateField);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // One entity manager from the "PU" unit serves the filter query, the lookup dialog,
        // printing and every save. The lists are observable collections, so the table bindings
        // redraw when rows are added to or removed from them.
        bindingGroup = new BindingGroup();
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        memoList = ObservableCollections.observableList(new ArrayList<Memo>());
        lineList = ObservableCollections.observableList(new ArrayList<Receiving>());

        summaryTable.setAutoCreateRowSorter(true);
        JTableBinding table = EntryLayout.table(memoList, summaryTable);
        EntryLayout.column(table, "memoNo", "CM No", String.class, false);
        EntryLayout.column(table, "memoDate", "Date", Date.class, false);
        EntryLayout.column(table, "purchasingNo.purchasingNo", "PO No", String.class, false);
        EntryLayout.column(table, "status", "Status", Character.class, false);
        bindingGroup.addBinding(table);
        table.bind();
        // Indexes 1 and 3 follow the order of the column calls above (Date, Status); reordering
        // those calls means changing these indexes.
        summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);

        // Neither field is typed in. customSave sets the memo number, and addReceivings copies the
        // PO from the first credited line that has one.
        memoNoField.setEnabled(false);
        purchasingNoField.setEnabled(false);
        memoDateField.setDateFormatString(dateFormat);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        // The header fields track whichever memo is selected in summaryTable.
        EntryLayout.bind(bindingGroup, summaryTable, "memoNo", memoNoField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "memoDate", memoDateField, "date");
        EntryLayout.bind(bindingGroup, summaryTable, "purchasingNo.purchasingNo", purchasingNoField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "remarks", remarksField, "text");

        lineTable.setRowHeight(20);
        table = EntryLayout.table(lineList, lineTable);
        EntryLayout.column(table, "receivingNo.receivingNo", "RR No", String.class, false);
        EntryLayout.column(table, "receivingNo.supplierCode", "Supplier", Supplier.class, false);
        EntryLayout.column(table, "itemCode.sku", "SKU", String.class, false);
        EntryLayout.column(table, "itemCode.itemDesc", "Description", String.class, false);
        EntryLayout.column(table, "returnQuantity", "Quantity", Double.class, false);
        EntryLayout.column(table, "price", "Price", Double.class, false);
        EntryLayout.column(table, "amount", "Amount", Double.class, false);
        bindingGroup.addBinding(table);
        table.bind();
        // Indexes 3 to 6 are Description, Quantity, Price and Amount in the order declared above.
        // updateButtonState switches the Quantity and Price columns on by their header names.
        lineTable.getColumnModel().getColumn(3).setPreferredWidth(250);
        lineTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        lineTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        lineTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        lineTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
        lineTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));

        filterButton.setText("Load");
        approveButton.setText("Approve");
        addButton.setText("Add");
        editButton.setText("Edit");
        deleteButton.setText("Delete");
        saveButton.setText("Save");
        cancelButton.setText("Cancel");
        printButton.setText("Print");
        addDetailButton.setText("Add RR Item");
        deleteDetailButton.setText("Delete Detail");
        approveButton.addActionListener(e -> approve());
        // Prints the memo selected in the summary list, looked up by its memo number.
        printButton.addActionListener(e -> ReportLoader.showMemo(((Memo) fetchEntityFromList()).getMemoNo(), entityManager));
        addDetailButton.addActionListener(e -> addDetailButtonActionPerformed());
        deleteDetailButton.addActionListener(e -> deleteDetails());

        EntryLayout.frame(this,
                EntryLayout.grid(new Object[][]{{"Search:", searchFilter}, {"Date:", fromDateFilter}, {"To:", toDateFilter}, {null, filterButton}}),
                summaryTable,
                EntryLayout.stack(EntryLayout.grid(new Object[][]{
                    {"CM No.:", memoNoField, "CM Date:", memoDateField},
                    {"PO No.:", purchasingNoField, "Remarks:", remarksField}}),
                    EntryLayout.buttons(approveButton, addButton, editButton, deleteButton, saveButton, cancelButton, printButton)),
                lineTable,
                EntryLayout.buttons(addDetailButton, deleteDetailButton));

        bindingGroup.bind();
        pack();
    }

    /** RR lines of one supplier: the supplier of the lines already on the memo, if any. */
    private void addDetailButtonActionPerformed() {
        // null when the memo has no lines yet; in that case addReceivings also skips its supplier
        // check, so the first accepted line fixes the supplier.
        String supplier = lineList.isEmpty() ? null : lineList.get(0).getReceivingNo().getSupplierCode().getSupplierCode();
        ReceivingDialog dialog = new ReceivingDialog(null, null, supplier, null, entityManager);
        dialog.setLocationRelativeTo(this);
        dialog.loadData();
        dialog.setVisible(true);
        // The picked keys are read only after setVisible returns, then handed on unchanged.
        addReceivings(dialog.getPrimaryKeyList());
    }

    /**
     * One memo line per credited RR line (ReceivingID), on the same RR, item and quantity, at the
     * line's price negated. The memo takes the PO of the first credited line that has one.
     */
    void addReceivings(List<Object> receivingIDs) {
        // Every new line points to the selected memo, so a memo must already be selected (added or
        // in edit) before lines are added.
        Memo memo = (Memo) fetchEntityFromList();
        for (Object id : receivingIDs) {
            // IDs come from the dialog as Number and are widened to long for the Receiving primary
            // key.
            Receiving source = entityManager.find(Receiving.class, ((Number) id).longValue());
            // A row that is itself a memo line is skipped with a message, so a credit line is
            // never the source of another credit.
            if (source.getMemoNo() != null) {
                JOptionPane.showMessageDialog(this, "That line belongs to memo " + source.getMemoNo().getMemoNo() + ".");
                continue;
            }
            // Suppliers are compared against lineList.get(0), which includes lines accepted
            // earlier in this same loop. Example: picking a line of supplier A and then one of
            // supplier B on an empty memo keeps A's line and rejects B's.
            if (!lineList.isEmpty() && !lineList.get(0).getReceivingNo().getSupplierCode().equals(source.getReceivingNo().getSupplierCode())) {
                JOptionPane.showMessageDialog(this, "A memo covers the RRs of one supplier.");
                continue;
            }
            // The new row sits on the same RR, item, customer, colour coding and receiving
            // sequence as its source. It stays a separate Receiving row and is not saved until
            // customSave.
            Receiving line = new Receiving();
            line.setReceivingNo(source.getReceivingNo());
            line.setMemoNo(memo);
            line.setItemCode(source.getItemCode());
            line.setCustomerCode(source.getCustomerCode());
            line.setColorCodingID(source.getColorCodingID());
            line.setReceivingSeq(source.getReceivingSeq());
            // Example: a source line that received 10 at 25.00 becomes a line receiving 0, with
            // returnQuantity 10 and price -25.00.
            line.setReceivedQuantity(0d);
            line.setReturnQuantity(source.getReceivedQuantity());
            // A null source price becomes 0 instead of being negated, since negating a null Double
            // would fail on unboxing.
            line.setPrice(source.getPrice() == null ? 0d : -source.getPrice());
            // The PO is only filled when the memo has none, so the first line carrying a
            // purchasing record decides it and later lines never overwrite it.
            if (memo.getPurchasingNo() == null && source.getPurchasingID() != null) {
                memo.setPurchasingNo(source.getPurchasingID().getPurchasingNo());
            }
            lineList.add(line);
            // The table is given a view index, converted from the model index of the line just
            // appended, in case a sorter reorders rows.
            selectRow(lineTable, lineTable.convertRowIndexToView(lineList.size() - 1));
        }
    }

    private void deleteDetails() {
        // Selected lines are collected before anything is removed. Removing rows one by one while
        // reading getSelectedRows would shift the remaining indexes.
        List<Receiving> selected = new ArrayList<Receiving>();
        for (int row : lineTable.getSelectedRows()) {
            selected.add(lineList.get(lineTable.convertRowIndexToModel(row)));
        }
        for (Receiving line : selected) {
            lineList.remove(line);
            // A line with no ID was never saved and is simply dropped. A saved line is queued in
            // removedLines for customSave to delete.
            if (line.getReceivingID() != null) {
                removedLines.add(line);
            }
        }
    }

    @Override
    protected boolean canSave() {
        // getSaveError reports success by returning the same text as msgNoError(), so the check
        // compares strings, and any other text is shown to the user as the reason.
        Memo memo = (Memo) fetchEntityFromList();
        String error = memo.getSaveError(lineList);
        if (!memo.msgNoError().equals(error)) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    /** Numbers a new memo; new lines join their RRs, removed lines leave them. */
    @Override
    protected void customSave() {
        Memo memo = (Memo) fetchEntityFromList();
        // Only a memo in ADD state gets a fresh "CM-" number; an edited memo keeps its own.
        if (formState == FormState.ADD) {
            memo.setMemoNo(generateSeries("CM-"));
        }
        // A new memo may have no receiving list yet; one is created and attached so the loops
        // below can add to it.
        List<Receiving> lines = memo.getReceivingList();
        if (lines == null) {
            lines = new ArrayList<Receiving>();
            memo.setReceivingList(lines);
        }
        // Each removed line leaves both the memo's list and its RR's list before it is deleted, so
        // neither in-memory collection keeps a deleted row. removedLines is not emptied here;
        // rowSelectionChanged empties it.
        for (Receiving line : removedLines) {
            lines.remove(line);
            line.getReceivingNo().getReceivingList().remove(line);
            entityManager.remove(line);
        }
        // A line without an ID is new, so it joins its RR's list and the memo's list and is
        // persisted. Lines that already have an ID are only stamped through update().
        for (Receiving line : lineList) {
            if (line.getReceivingID() == null) {
                line.getReceivingNo().getReceivingList().add(line);
                lines.add(line);
                entityManager.persist(line);
            } else {
                line.update();
            }
        }
    }

    /**
     * Approves a new memo ('N'). Memo has no approver columns, so the approver is stamped as the
     * memo's last updater.
     */
    void approve() {
        // When performEdit returns true, this method commits or rolls back the transaction itself
        // on each branch.
        if (performEdit(entityManager, summaryTable, memoList)) {
            Memo memo = (Memo) fetchEntityFromList();
            if (memo.getStatus() == 'N') {
                memo.setStatus('A');
                memo.update();
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, memo.getMemoNo() + " has been approved.");
            } else {
                // Rolling back closes the edit that performEdit started, leaving a non-new memo
                // untouched.
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "Only new records can be approved.");
            }
            // Reloads the lines and recomputes buttons, so Approve, Edit and Delete turn off once
            // the memo is 'A'.
            rowSelectionChanged();
        }
    }

    /** A new memo is cancelled ('C') and its lines leave their RRs. */
    @Override
    protected void performDelete(ActionEvent evt) {
        // Nothing has been started when performEdit fails, so there is nothing to roll back.
        if (!performEdit(entityManager, summaryTable, memoList)) {
            return;
        }
        Memo memo = (Memo) fetchEntityFromList();
        if (memo.getStatus() != 'N') {
            entityManager.getTransaction().rollback();
            JOptionPane.showMessageDialog(this, "Only new records can be deleted.");
        } else if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            entityManager.getTransaction().rollback();
        } else {
            // The loop walks a copy because it removes from memo.getReceivingList(); iterating the
            // live list while removing from it would fail.
            for (Receiving line : new ArrayList<Receiving>(memo.getReceivingList())) {
                line.getReceivingNo().getReceivingList().remove(line);
                memo.getReceivingList().remove(line);
                entityManager.remove(line);
            }
            // The memo row stays with status 'C' while its lines are deleted, and performFilter
            // leaves 'C' memos out of later loads.
            memo.setStatus('C');
            memo.update();
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Record deleted.");
        }
        rowSelectionChanged();
    }

    @Override
    protected void rowSelectionChanged() {
        // The line list is rebuilt from the selected memo, discarding unsaved lines and any
        // deletions queued for the previous selection.
        lineList.clear();
        removedLines.clear();
        Memo memo = (Memo) fetchEntityFromList();
        if (memo != null && memo.getReceivingList() != null) {
            lineList.addAll(memo.getReceivingList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(FormState formState) {
        // Button rights depend on form state, so they are recomputed on every state change.
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    public void setBaseTitle(String baseTitle) {
        // hasRight builds right names from baseTitle, so buttons are recomputed once the title is
        // known.
        super.setBaseTitle(baseTitle);
        updateButtonState();
    }

    /** Rights are baseTitle + " - Add|Edit|Delete|Print|Approve"; only new memos change. */
    private void updateButtonState() {
        // Add needs only NORMAL state and its right. Edit, Delete and Approve also need status
        // 'N'. Print needs any selected memo. Quantity and Price cells are enabled only outside
        // NORMAL state.
        boolean normal = formState == FormState.NORMAL;
        Memo memo = (Memo) fetchEntityFromList();
        boolean isNew = memo != null && memo.getStatus() == 'N';
        addButton.setEnabled(normal && hasRight("Add"));
        editButton.setEnabled(normal && isNew && hasRight("Edit"));
        deleteButton.setEnabled(normal && isNew && hasRight("Delete"));
        approveButton.setEnabled(normal && isNew && hasRight("Approve"));
        printButton.setEnabled(normal && memo != null && hasRight("Print"));
        enableColumn(lineTable, "Quantity", !normal);
        enableColumn(lineTable, "Price", !normal);
    }

    private boolean hasRight(String action) {
        // With no title set, every right is refused. Example: baseTitle "T" and action "Approve"
        // check the right "T - Approve".
        return baseTitle != null && LoginInfo.hasRights(baseTitle + " - " + action);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        memoList.clear();
        // Cancelled memos ('C') are always left out, and the other filters narrow the result
        // further.
        StringBuilder query = new StringBuilder("SELECT m FROM Memo m WHERE m.status <> 'C' ");
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (m.memoNo LIKE :search OR m.remarks LIKE :search) ");
            // The search text is wrapped in % on both sides, so it matches anywhere in the memo
            // number or remarks.
            parameters.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND m.memoDate >= :fromDate ");
            parameters.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            // The upper bound is one day after the chosen date and exclusive. Example: choosing
            // day D keeps memos dated before D plus one day, including memos later on D itself.
            Calendar next = Calendar.getInstance();
            next.setTime(toDateFilter.getDate());
            next.add(Calendar.DATE, 1);
            query.append("AND m.memoDate < :toDate ");
            parameters.put("toDate", next.getTime());
        }
        query.append("ORDER BY m.memoNo");
        Query q = entityManager.createQuery(query.toString());
        EntryLayout.setParameters(q, parameters);
        // Buttons are recomputed because the selection may have changed with the reload.
        memoList.addAll(q.getResultList());
        updateButtonState();
    }

    private final JButton addButton = new JButton(), editButton = new JButton(), deleteButton = new JButton(),
            saveButton = new JButton(), cancelButton = new JButton(), printButton = new JButton(), approveButton = new JButton(),
            filterButton = new JButton(), addDetailButton = new JButton(), deleteDetailButton = new JButton();
    private final JTable summaryTable = new JTable(), lineTable = new JTable();
    private final JTextField searchFilter = new JTextField(), memoNoField = new JTextField(), purchasingNoField = new JTextField(),
            remarksField = new JTextField();
    private final JDateChooser memoDateField = new JDateChooser(), fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    /**
     * A single manager holds every loaded memo and line, so an uncommitted change made in one
     * place is visible to the others.
     */
    private EntityManager entityManager;
    private List<Memo> memoList;
    /**
     * lineList holds the lines shown for the selected memo, including unsaved ones that customSave
     * later persists.
     */
    private List<Receiving> lineList;
    private BindingGroup bindingGroup;
}
