/*
 * Maintains return-to-supplier documents: the upper table lists returns of this form's type, and
 * selecting one loads its detail lines, each pointing at one received (RR) line. Lines are picked
 * in a ReceivingDialog given the header's branch and supplier. On save, canSave checks the header,
 * the lines and the running total per RR line. customSave then writes the header, deletes removed
 * lines, saves the rest, rewrites a stock-out with the same number and recomputes the returned
 * quantity of each RR line it touched. Approve and delete act only on new ('N') returns, and
 * buttons follow the form state, the selected status and login rights.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Receiving;
import entity.Receivingreturndetail;
import entity.Receivingsummary;
import entity.Site;
import entity.Supplier;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.ReceivingDialog;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Returns to supplier: a Receivingsummary of the return type (RZ) whose lines are
 * Receivingreturndetail rows, each taking a quantity back out of an approved RR line of the same
 * supplier and branch. The returned quantities are kept in Receiving.returnQuantity. A return may
 * not exceed what was received less what other returns already took.
 */
public class ReceivingReturnEntry extends BaseTransaction {

    /**
     * canSave compares this text with the header's save error by value, so it must match the
     * message the header gives for an empty detail list.
     */
    private static final String NO_DETAIL = "Record must have at least one detail.";

    /** Code of the return type, or null when the type row is absent. */
    private final String typeCode;
    /** Saved lines taken out during an edit; they are deleted on save. */
    private final List<Receivingreturndetail> removedDetails = new ArrayList<Receivingreturndetail>();

    /**
     * Without a type, numbers come from the plain "RZ-" series, and only untyped returns with that
     * prefix are listed.
     */
    public ReceivingReturnEntry() {
        this(null);
    }

    public ReceivingReturnEntry(Transactiontype typeCode) {
        // Only the code is kept; performAdd looks the type up again in this form's EntityManager.
        this.typeCode = typeCode == null ? null : typeCode.getTypeCode();
        // Must run before the base setters, because the EntityManager, lists and binding group are
        // only assigned inside initComponents.
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        for (javax.swing.JComponent c : new javax.swing.JComponent[]{returnDateField, supplierField, siteField, termField, receiptNoField,
            remarksField, addDetailButton, deleteDetailButton}) {
            addBaseEditableAlways(c);
        }
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(returnDateField);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        receivingsummaryList = ObservableCollections.observableList(new ArrayList<Receivingsummary>());
        // Detail lines of the selected return, kept apart from the header entity:
        // rowSelectionChanged reloads them and customSave writes them.
        returnList = ObservableCollections.observableList(new ArrayList<Receivingreturndetail>());

        summaryTable.setAutoCreateRowSorter(true);
        JTableBinding table = EntryLayout.table(receivingsummaryList, summaryTable);
        EntryLayout.column(table, "receivingNo", "Return No", String.class, false);
        EntryLayout.column(table, "supplierCode", "Supplier", Supplier.class, false);
        EntryLayout.column(table, "actualReceivedDate", "Date", Date.class, false);
        EntryLayout.column(table, "status", "Status", Character.class, false);
        bindingGroup.addBinding(table);
        table.bind();
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);

        supplierFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierField.setLookupType(BaseLookup.LookupType.Supplier);
        siteField.setLookupType(BaseLookup.LookupType.Site);
        termField.setLookupType(BaseLookup.LookupType.Terms);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        returnNoField.setEnabled(false);
        preparedByField.setEnabled(false);
        approvedByField.setEnabled(false);
        returnDateField.setDateFormatString(dateFormat);
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);

        EntryLayout.bind(bindingGroup, summaryTable, "receivingNo", returnNoField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "actualReceivedDate", returnDateField, "date");
        EntryLayout.bind(bindingGroup, summaryTable, "supplierCode", supplierField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "siteCode", siteField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "termCode", termField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "receiptNo", receiptNoField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "remarks", remarksField, "text");
        EntryLayout.bind(bindingGroup, summaryTable, "preparedBy", preparedByField, "entity");
        EntryLayout.bind(bindingGroup, summaryTable, "approvedBy", approvedByField, "entity");

        returnTable.setRowHeight(20);
        table = EntryLayout.table(returnList, returnTable);
        // These columns read through the RR line, so Received and Returned show that line's totals
        // across all returns; only Quantity belongs to this return.
        EntryLayout.column(table, "receivingID.receivingNo.receivingNo", "RR No", String.class, false);
        EntryLayout.column(table, "receivingID.itemCode.sku", "SKU", String.class, false);
        EntryLayout.column(table, "receivingID.itemCode.itemDesc", "Description", String.class, false);
        EntryLayout.column(table, "receivingID.IMEI", "IMEI", String.class, false);
        EntryLayout.column(table, "receivingID.price", "Cost", Double.class, false);
        EntryLayout.column(table, "receivingID.receivedQuantity", "Received", Double.class, false);
        EntryLayout.column(table, "receivingID.returnQuantity", "Returned", Double.class, false);
        // Declared read-only here; updateButtonState opens the column whenever the form is not in
        // the normal state.
        EntryLayout.column(table, "quantity", "Quantity", Double.class, false);
        bindingGroup.addBinding(table);
        table.bind();
        returnTable.getColumnModel().getColumn(2).setPreferredWidth(250);
        returnTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        // Columns 5 to 7 are Received, Returned and Quantity.
        for (int i = 5; i < 8; i++) {
            returnTable.getColumnModel().getColumn(i).setCellRenderer(quantityRenderer);
        }
        returnTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));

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
        printButton.addActionListener(e -> print());
        addDetailButton.addActionListener(e -> addDetailButtonActionPerformed());
        deleteDetailButton.addActionListener(e -> deleteDetails());

        EntryLayout.frame(this,
                EntryLayout.grid(new Object[][]{{"Search:", searchFilter}, {"Supplier:", supplierFilter}, {"Date:", fromDateFilter},
                    {"To:", toDateFilter}, {null, filterButton}}),
                summaryTable,
                EntryLayout.stack(EntryLayout.grid(new Object[][]{
                    {"Return No.:", returnNoField, "Return Date:", returnDateField},
                    {"Supplier:", supplierField, "Branch:", siteField},
                    {"Reference:", receiptNoField, "Terms:", termField},
                    {"Remarks:", remarksField},
                    {"Prepared By:", preparedByField, "Approved By:", approvedByField}}),
                    EntryLayout.buttons(approveButton, addButton, editButton, deleteButton, saveButton, cancelButton, printButton)),
                returnTable,
                EntryLayout.buttons(addDetailButton, deleteDetailButton));

        bindingGroup.bind();
        pack();
    }

    private void addDetailButtonActionPerformed() {
        Receivingsummary rs = (Receivingsummary) fetchEntityFromList();
        // Supplier and branch must be set first, since their codes limit which RR lines the dialog
        // offers.
        if (rs.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No supplier selected.");
        } else if (rs.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else {
            ReceivingDialog dialog = new ReceivingDialog(null, rs.getSiteCode().getSiteCode(), rs.getSupplierCode().getSupplierCode(), null, entityManager);
            dialog.setLocationRelativeTo(this);
            dialog.loadData();
            dialog.setVisible(true);
            // Each key chosen in the dialog becomes one return line.
            addReceivings(dialog.getPrimaryKeyList());
        }
    }

    /**
     * One return line per RR line (ReceivingID), proposing what its earlier returns left of it. A
     * return without terms takes those of the first RR.
     */
    void addReceivings(List<Object> receivingIDs) {
        Receivingsummary rs = (Receivingsummary) fetchEntityFromList();
        for (Object id : receivingIDs) {
            // Keys arrive as Number and are looked up as long ids.
            Receiving receiving = entityManager.find(Receiving.class, ((Number) id).longValue());
            // Only the first RR line supplies terms; terms that are already set are kept.
            if (rs.getTermCode() == null) {
                rs.setTermCode(receiving.getReceivingNo().getTermCode());
            }
            Receivingreturndetail detail = new Receivingreturndetail();
            detail.setReceivingID(receiving);
            // Example: received 10 and returned 3 as last stored gives a proposal of 7; a negative
            // remainder becomes 0.
            detail.setQuantity(Math.max(0d, receiving.getReceivedQuantity() - receiving.getReturnQuantity()));
            // The same RR line can be added twice; quantityInThisReturn adds such lines together
            // in the check.
            returnList.add(detail);
            // Selects the new row by its view index, which can differ from the model index when a
            // sorter is present.
            selectRow(returnTable, returnTable.convertRowIndexToView(returnList.size() - 1));
        }
    }

    private void deleteDetails() {
        // The selection is collected first and removed afterwards, because each removal would
        // shift the model indices of the remaining selected rows.
        List<Receivingreturndetail> selected = new ArrayList<Receivingreturndetail>();
        for (int row : returnTable.getSelectedRows()) {
            selected.add(returnList.get(returnTable.convertRowIndexToModel(row)));
        }
        for (Receivingreturndetail detail : selected) {
            EntryHelper.removeSame(returnList, detail);
            // A line that was never saved simply disappears; saved lines are remembered so that
            // customSave deletes them.
            if (detail.getReceivingReturnDetailID() != null) {
                removedDetails.add(detail);
            }
        }
    }

    /** Quantity of the lines of this return on the given RR line, including unsaved ones. */
    private double quantityInThisReturn(Receiving receiving) {
        double total = 0;
        for (Receivingreturndetail detail : returnList) {
            // Matching is by reference: within one EntityManager, find returns the same Receiving
            // instance for the same id.
            if (detail.getReceivingID() == receiving && detail.getQuantity() != null) {
                total += detail.getQuantity();
            }
        }
        return total;
    }

    /**
     * The header is checked without its own item check (a return keeps its lines apart from
     * receivingList), then the lines, then the returned quantities against what was received.
     */
    @Override
    protected boolean canSave() {
        Receivingsummary rs = (Receivingsummary) fetchEntityFromList();
        String error = rs.getSaveError();
        // Only when the header has no error, or its sole complaint is the missing detail, are the
        // terms and then the return lines checked; any other header error is shown as it is.
        if (rs.msgNoError().equals(error) || NO_DETAIL.equals(error)) {
            error = rs.getTermCode() == null ? rs.msgValueRequired("Terms") : rs.getSaveError(returnList);
        }
        if (!rs.msgNoError().equals(error)) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        // A LinkedHashSet checks each RR line once, in the order its first line appears.
        Set<Receiving> receivings = new LinkedHashSet<Receiving>();
        for (Receivingreturndetail detail : returnList) {
            receivings.add(detail.getReceivingID());
        }
        for (Receiving receiving : receivings) {
            // Sums the lines of every other return on this RR line; a null sum means there are
            // none. A return that has no number yet is compared with the empty string.
            Double others = (Double) entityManager.createQuery("SELECT SUM(d.quantity) FROM Receivingreturndetail d "
                    + "WHERE d.receivingID = :receiving AND d.returnNo <> :returnNo")
                    .setParameter("receiving", receiving)
                    .setParameter("returnNo", rs.getReceivingNo() == null ? "" : rs.getReceivingNo())
                    .getSingleResult();
            double returned = others == null ? 0 : others;
            double quantity = quantityInThisReturn(receiving);
            // Example: received 10 and other returns 4, while this return holds 3 and 4 on the
            // same line, giving 7; 7 + 4 = 11 > 10, so the save is refused.
            if (quantity + returned > receiving.getReceivedQuantity()) {
                JOptionPane.showMessageDialog(this, "Return quantity of " + receiving.getItemCode().getSku() + " (" + quantity
                        + ") exceeds the received quantity (" + receiving.getReceivedQuantity() + ") less the quantity already returned ("
                        + returned + ").");
                return false;
            }
        }
        return true;
    }

    /**
     * Same steps as the base save, except the header's own check, which canSave has done in the
     * return's terms.
     */
    @Override
    protected void performSave(ActionEvent evt) {
        // Validation happens before any transaction opens, so a refused save leaves nothing to
        // roll back.
        if (!canSave()) {
            return;
        }
        try {
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
            }
            // The header, lines, stock-out and returned quantities commit together, or none of
            // them is kept.
            customSave();
            entityManager.getTransaction().commit();
        } catch (RuntimeException ex) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return;
        }
        // The form returns to normal only after a commit; on error it stays in its edit state so
        // the user can correct the entry and save again.
        setFormState(FormState.NORMAL);
        rowSelectionChanged();
    }

    @Override
    protected void customSave() {
        Receivingsummary rs = (Receivingsummary) fetchEntityFromList();
        Set<Receiving> receivings = new LinkedHashSet<Receiving>();
        // A new return gets its number before persist, since the lines and the stock-out are tied
        // to it. Without a type it comes from the RZ- series; otherwise from the type's series for
        // the header's branch.
        if (formState == FormState.ADD) {
            rs.setReceivingNo(typeCode == null ? generateSeries("RZ-")
                    : generateTransactionSeries(seriesOf(rs.getTypeCode()), rs.getSiteCode().getSiteCode(), null));
            entityManager.persist(rs);
        } else {
            rs.update();
            entityManager.merge(rs);
        }
        // The RR lines of removed lines are recomputed too, so their quantities are freed. merge
        // yields the managed instance that remove requires.
        for (Receivingreturndetail detail : removedDetails) {
            receivings.add(detail.getReceivingID());
            entityManager.remove(entityManager.merge(detail));
        }
        for (Receivingreturndetail detail : returnList) {
            receivings.add(detail.getReceivingID());
            // Every line is stamped with the return number, the old lines as well as the new ones.
            detail.setReturnNo(rs.getReceivingNo());
            if (detail.getReceivingReturnDetailID() == null) {
                entityManager.persist(detail);
            } else {
                detail.update();
            }
        }
        // Must follow the line writes, because it reads returnList as saved; the quantities are
        // then recomputed from what was written.
        writeStockOut(rs, returnList);
        updateReturnQuantities(receivings);
    }

    /**
     * The stock-out that control.Inventory subtracts from the site: a Withdrawalsummary of the
     * return's number and type with one line per return line. Its lines are written again on
     * every save; a cancelled return leaves it 'C' without lines, as the stock query reads no
     * status.
     */
    private void writeStockOut(Receivingsummary rs, List<Receivingreturndetail> details) {
        // The stock-out uses the return's number as its key, so later saves find and rewrite the
        // same record.
        Withdrawalsummary ws = entityManager.find(Withdrawalsummary.class, rs.getReceivingNo());
        if (ws == null) {
            ws = new Withdrawalsummary();
            ws.setWithdrawalNo(rs.getReceivingNo());
            ws.setWithdrawalList(new ArrayList<Withdrawal>());
            entityManager.persist(ws);
        } else {
            ws.update();
        }
        // Old lines are deleted and rebuilt rather than matched, so edited quantities and removed
        // lines cannot remain.
        for (Withdrawal withdrawal : ws.getWithdrawalList()) {
            entityManager.remove(withdrawal);
        }
        ws.getWithdrawalList().clear();
        ws.setTypeCode(rs.getTypeCode());
        ws.setSiteCode(rs.getSiteCode());
        ws.setTermCode(rs.getTermCode());
        ws.setPreparedBy(rs.getPreparedBy());
        ws.setCustomerCode(rs.getSupplierCode().getSupplierCode());
        ws.setDocumentNo(rs.getReceiptNo());
        ws.setDocumentDate(rs.getActualReceivedDate());
        // The approved date is the return date, not the moment of approval.
        ws.setApprovedDate(rs.getActualReceivedDate());
        // Any status other than cancelled is written as 'A', so stock leaves as soon as a return
        // is saved, before the return itself is approved.
        ws.setStatus(rs.getStatus() == 'C' ? 'C' : 'A');
        for (Receivingreturndetail detail : details) {
            Receiving receiving = detail.getReceivingID();
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setItemCode(receiving.getItemCode());
            withdrawal.setReceivingID(receiving);
            // An IMEI, when present, identifies the unit; otherwise the batch number does.
            withdrawal.setBatchNo(receiving.getIMEI() != null ? receiving.getIMEI() : receiving.getBatchNo());
            withdrawal.setPrice(receiving.getPrice());
            withdrawal.setReleasedQuantity(detail.getQuantity());
            withdrawal.setSeq(ws.getWithdrawalList().size() + 1);
            withdrawal.setWithdrawalNo(ws);
            ws.getWithdrawalList().add(withdrawal);
            entityManager.persist(withdrawal);
        }
    }

    private static String seriesOf(Transactiontype type) {
        // A null or empty series code falls back to the type code.
        return type.getSeriesCode() == null || type.getSeriesCode().isEmpty() ? type.getTypeCode() : type.getSeriesCode();
    }

    /** Receiving.returnQuantity becomes the sum of its return lines as written so far. */
    private void updateReturnQuantities(Set<Receiving> receivings) {
        // flush sends the pending inserts and deletes to the database first; without it, refresh
        // and the recompute would see the old lines.
        entityManager.flush();
        for (Receiving receiving : receivings) {
            entityManager.refresh(receiving);
            receiving.recomputeReturnQuantity();
        }
    }

    /** Approves a new return ('N'), recording the approver; any other status is refused. */
    void approve() {
        // The commit and rollback below end a transaction, so they rely on one being active once
        // performEdit returns true.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary rs = (Receivingsummary) fetchEntityFromList();
            // The status is read after performEdit, not from the list as it was shown.
            if (rs.getStatus() == 'N') {
                rs.setStatus('A');
                rs.setApprovedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
                rs.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, rs.getReceivingNo() + " has been approved.");
            } else {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "Only new records can be approved.");
            }
            // Reloads the lines and updates the buttons for the new status.
            rowSelectionChanged();
        }
    }

    /** A new return is cancelled ('C'): its lines are deleted and the RR lines get their quantities back. */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (!performEdit(entityManager, summaryTable, receivingsummaryList)) {
            return;
        }
        Receivingsummary rs = (Receivingsummary) fetchEntityFromList();
        if (rs.getStatus() != 'N') {
            entityManager.getTransaction().rollback();
            JOptionPane.showMessageDialog(this, "Only new records can be deleted.");
        } else if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            entityManager.getTransaction().rollback();
        } else {
            // The loaded lines are managed by this EntityManager, so they are removed directly;
            // the header only becomes 'C', so its number stays taken.
            Set<Receiving> receivings = new LinkedHashSet<Receiving>();
            for (Receivingreturndetail detail : returnList) {
                receivings.add(detail.getReceivingID());
                entityManager.remove(detail);
            }
            rs.setStatus('C');
            rs.update();
            // An empty line list leaves the stock-out with status 'C' and no lines.
            writeStockOut(rs, Collections.<Receivingreturndetail>emptyList());
            // Gives the quantities back to the RR lines that these lines had used.
            updateReturnQuantities(receivings);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Record deleted.");
        }
        rowSelectionChanged();
    }

    private void print() {
        try {
            HashMap map = new HashMap();
            map.put("returnNo", ((Receivingsummary) fetchEntityFromList()).getReceivingNo());
            ReportLoader.showGeneric("ReturnToSupplier", map, entityManager);
        } catch (Exception e) {
            // The exception text goes into the message, because nothing else reports it.
            JOptionPane.showMessageDialog(this, "Report ReturnToSupplier could not be shown: " + e);
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new header; this override only fills in defaults.
        Receivingsummary rs = (Receivingsummary) super.performAdd(evt);
        // An empty receiving list, because a return's lines live in returnList.
        rs.setReceivingList(new ArrayList<Receiving>());
        rs.setTypeCode(typeCode == null ? null : entityManager.find(Transactiontype.class, typeCode));
        rs.setPreparedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
        // Without a login site the branch stays empty and must be chosen before any RR line is
        // added.
        if (LoginInfo.getSite() != null) {
            rs.setSiteCode(entityManager.find(Site.class, LoginInfo.getSite().getSiteCode()));
        }
        rs.setActualReceivedDate(new Date());
        return rs;
    }

    @Override
    protected void rowSelectionChanged() {
        returnList.clear();
        // Pending removals belong to the return shown before, so they are dropped along with it.
        removedDetails.clear();
        Receivingsummary rs = (Receivingsummary) fetchEntityFromList();
        // A return that has no number yet has no stored lines to load.
        if (rs != null && rs.getReceivingNo() != null) {
            returnList.addAll(entityManager.createQuery("SELECT d FROM Receivingreturndetail d WHERE d.returnNo = :returnNo "
                    + "ORDER BY d.receivingReturnDetailID").setParameter("returnNo", rs.getReceivingNo()).getResultList());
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

    /** Rights are baseTitle + " - Add|Edit|Delete|Print|Approve"; only new returns change. */
    private void updateButtonState() {
        boolean normal = formState == FormState.NORMAL;
        Receivingsummary rs = (Receivingsummary) fetchEntityFromList();
        // Edit, delete and approve need a selected return that is still new; print needs only a
        // selection.
        boolean isNew = rs != null && rs.getStatus() == 'N';
        addButton.setEnabled(normal && hasRight("Add"));
        editButton.setEnabled(normal && isNew && hasRight("Edit"));
        deleteButton.setEnabled(normal && isNew && hasRight("Delete"));
        approveButton.setEnabled(normal && isNew && hasRight("Approve"));
        printButton.setEnabled(normal && rs != null && hasRight("Print"));
        // Quantity can be edited only while adding or editing.
        enableColumn(returnTable, "Quantity", !normal);
    }

    private boolean hasRight(String action) {
        return baseTitle != null && LoginInfo.hasRights(baseTitle + " - " + action);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        receivingsummaryList.clear();
        // Cancelled returns are never listed.
        StringBuilder query = new StringBuilder("SELECT rs FROM Receivingsummary rs WHERE rs.status <> 'C' ");
        Map<String, Object> parameters = new HashMap<String, Object>();
        // Without a type only untyped RZ- numbers match; with a type, only returns of that type.
        if (typeCode == null) {
            query.append("AND rs.typeCode IS NULL AND rs.receivingNo LIKE 'RZ-%' ");
        } else {
            query.append("AND rs.typeCode.typeCode = :type ");
            parameters.put("type", typeCode);
        }
        // Example: typing 12 matches any return number or reference that contains 12.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (rs.receivingNo LIKE :search OR rs.receiptNo LIKE :search) ");
            parameters.put("search", "%" + searchFilter.getText() + "%");
        }
        if (supplierFilter.getEntity() != null) {
            query.append("AND rs.supplierCode = :supplier ");
            parameters.put("supplier", supplierFilter.getEntity());
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND rs.actualReceivedDate >= :fromDate ");
            parameters.put("fromDate", fromDateFilter.getDate());
        }
        // The day after the to date, as an exclusive bound, takes in the whole of that day.
        if (toDateFilter.getDate() != null) {
            Calendar next = Calendar.getInstance();
            next.setTime(toDateFilter.getDate());
            next.add(Calendar.DATE, 1);
            query.append("AND rs.actualReceivedDate < :toDate ");
            parameters.put("toDate", next.getTime());
        }
        // Ascending by number, with no row limit.
        query.append("ORDER BY rs.receivingNo");
        Query q = entityManager.createQuery(query.toString());
        EntryLayout.setParameters(q, parameters);
        receivingsummaryList.addAll(q.getResultList());
        updateButtonState();
    }

    private final JButton addButton = new JButton(), editButton = new JButton(), deleteButton = new JButton(),
            saveButton = new JButton(), cancelButton = new JButton(), printButton = new JButton(), approveButton = new JButton(),
            filterButton = new JButton(), addDetailButton = new JButton(), deleteDetailButton = new JButton();
    private final JTable summaryTable = new JTable(), returnTable = new JTable();
    private final JTextField searchFilter = new JTextField(), returnNoField = new JTextField(), receiptNoField = new JTextField(),
            remarksField = new JTextField();
    private final JDateChooser returnDateField = new JDateChooser(), fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    private final BaseLookup supplierFilter = new BaseLookup(), supplierField = new BaseLookup(), siteField = new BaseLookup(),
            termField = new BaseLookup(), preparedByField = new BaseLookup(), approvedByField = new BaseLookup();
    /**
     * Assigned in initComponents, as are the two lists and the binding group below.
     */
    private EntityManager entityManager;
    private List<Receivingsummary> receivingsummaryList;
    private List<Receivingreturndetail> returnList;
    private BindingGroup bindingGroup;
}
