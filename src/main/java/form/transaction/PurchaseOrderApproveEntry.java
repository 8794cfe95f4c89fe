/*
 * Lists purchase order summaries filtered by supplier, branch, date range and status. Selecting a
 * row fills a Jasper report for that order into the right half of a split pane. Each ticked row
 * gets its new status in its own transaction, under a pessimistic row lock, and only if the stored
 * status is still 'N'. One EntityManager serves the listing, the status changes and the report's
 * JDBC connection, so the report fill joins an open transaction or opens and rolls back its own.
 * The approve and decline buttons follow the login right named by the form title plus " -
 * Approve".
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Purchasingsummary;
import entity.Site;
import entity.Supplier;
import entity.User;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Approval of purchase orders: lists orders by supplier, branch, date and status, previews the
 * selected one ("PurchaseOrderSummary") and approves or declines the ticked new ones. Approved
 * orders are the ones ReceivingEntry's PO lookup offers.
 */
public class PurchaseOrderApproveEntry extends BaseTransaction {

    public static enum FormFunction {
        PURCHASING
    }

    /** PURCHASING, the only function, approves purchase orders. */
    public PurchaseOrderApproveEntry(FormFunction formFunction) {
        // Must run before the base setters below, because the EntityManager, list and binding
        // group are only assigned inside initComponents; called later, the base class would
        // receive nulls.
        initComponents();

        // Hands this form's filter button, table, list, entity class, EntityManager and binding
        // group to the base class, which works on these objects.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Purchasingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // Today from midnight: the date field drops the time once its listener is in place.
        fromDateFilter.setDate(new Date());
        // "New" is preselected; "All" drops the status condition.
        statusFilter.setSelectedItem("New");
        // Appended after the converter's own items, so it is the last choice in the list.
        statusFilter.addItem("All");
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // A new factory for persistence unit "PU" is created each time the form is built.
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Observable, so the table binding sees the clear, addAll and set calls made on this list.
        purchasingsummaryList = ObservableCollections.observableList(new ArrayList<Purchasingsummary>());

        // With a row sorter, view and model indices can differ.
        summaryTable.setAutoCreateRowSorter(true);
        // Single selection, so rowSelectionChanged always previews exactly one order.
        summaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JTableBinding table = EntryLayout.table(purchasingsummaryList, summaryTable);
        EntryLayout.column(table, "purchasingNo", "PO No", String.class, false);
        EntryLayout.column(table, "supplierCode", "Supplier", Supplier.class, false);
        EntryLayout.column(table, "siteCode", "Branch", Site.class, false);
        EntryLayout.column(table, "purchasingDate", "Date", Date.class, false);
        EntryLayout.column(table, "totalAmount", "Amount", Double.class, false);
        EntryLayout.column(table, "status", "Status", Character.class, false);
        // Include is the only editable column; it sets the flag that changeStatus reads to choose
        // orders.
        EntryLayout.column(table, "include", "Include", Boolean.class, true);
        bindingGroup.addBinding(table);
        table.bind();
        // The column indices follow the order declared above: 3 is Date, 4 Amount, 5 Status and 6
        // Include.
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        summaryTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        summaryTable.getColumnModel().getColumn(6).setMaxWidth(70);

        supplierFilter.setLookupType(BaseLookup.LookupType.Supplier);
        branchFilter.setLookupType(BaseLookup.LookupType.Site);
        // The model shows status names; performFilter maps the chosen name back to the stored
        // character with convertReverse.
        statusFilter.setModel(new converter.TransactionStatusConverter().getModel());
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setDateFormatString(dateFormat);
        filterButton.setText("Load");
        approveButton.setText("Approve");
        declineButton.setText("Declined");
        approveButton.addActionListener(e -> approve());
        declineButton.addActionListener(e -> decline());

        JPanel left = EntryLayout.stack(
                EntryLayout.grid(new Object[][]{{"Supplier:", supplierFilter}, {"Branch:", branchFilter}, {"Date:", fromDateFilter},
                    {"To:", toDateFilter}, {"Status:", statusFilter}}),
                EntryLayout.buttons(approveButton, declineButton, filterButton));
        JPanel leftPane = new JPanel(new java.awt.BorderLayout());
        leftPane.add(left, java.awt.BorderLayout.NORTH);
        leftPane.add(new JScrollPane(summaryTable), java.awt.BorderLayout.CENTER);
        splitPane.setLeftComponent(leftPane);
        splitPane.setRightComponent(new JLabel());
        // rowSelectionChanged sets the same divider position again each time it replaces the right
        // component.
        splitPane.setDividerLocation(620);
        getContentPane().add(splitPane);
        setPreferredSize(new java.awt.Dimension(1300, 620));

        bindingGroup.bind();
        pack();
    }

    /** Approves every ticked order that is still new ('N'); any other ticked order is refused. */
    void approve() {
        changeStatus('A');
    }

    /** Declines ('C') every ticked order that is still new. */
    void decline() {
        changeStatus('C');
    }

    /**
     * Walks the model list by index so that each updated entity can replace its row in place.
     * Every ticked row is reloaded from the database and checked against its stored status, not
     * the status the list shows. Each order commits on its own, so an order refused later in the
     * loop does not undo orders already done.
     */
    private void changeStatus(char status) {
        List<String> done = new ArrayList<String>();
        for (int i = 0; i < purchasingsummaryList.size(); i++) {
            Purchasingsummary listed = purchasingsummaryList.get(i);
            if (!listed.isInclude()) {
                continue;
            }
            // After each commit or rollback the transaction is inactive again, so every order
            // opens a fresh one; the lock below needs it.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
            }
            Purchasingsummary p = entityManager.find(Purchasingsummary.class, listed.getPurchasingNo());
            // Rereads the row under a write lock, so a concurrent change to the same order waits,
            // and stale listed values are replaced.
            entityManager.refresh(p, LockModeType.PESSIMISTIC_WRITE);
            if (p.getStatus() != 'N') {
                // Ends the transaction and releases the lock; the row stays ticked and unchanged
                // in the table.
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, p.getPurchasingNo() + " is not new. Only new records can be "
                        + (status == 'A' ? "approved." : "declined."));
                continue;
            }
            p.setStatus(status);
            if (status == 'A') {
                // The approver is looked up through this EntityManager so that the reference
                // belongs to the same persistence context.
                p.setApprovedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
                p.setApprovedDate(new Date());
            }
            p.update();
            entityManager.getTransaction().commit();
            // Unticked only after the commit has succeeded.
            p.setInclude(false);
            // Replacing the element makes the observable list notify the table, so the new status
            // is shown.
            purchasingsummaryList.set(i, p);
            done.add(p.getPurchasingNo());
        }
        // One summary for all orders that succeeded, built with List.toString, e.g. "[P1, P2]
        // approved."; refusals have already shown their own messages.
        if (!done.isEmpty()) {
            JOptionPane.showMessageDialog(this, done + (status == 'A' ? " approved." : " declined."));
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // p is null when no row is selected; the buttons are still updated below.
        Purchasingsummary p = (Purchasingsummary) fetchEntityFromList();
        if (p != null) {
            // Only new orders can be ticked.
            enableColumn(summaryTable, "Include", p.getStatus() == 'N');
            try {
                HashMap map = new HashMap();
                map.put("purchasingNo", p.getPurchasingNo());
                // A missing logo or report resource raises an exception, which the catch turns
                // into an empty preview.
                map.put("logo1", ImageIO.read(ClassLoader.getSystemResource("form/logo1.png")));
                map.put("logo2", ImageIO.read(ClassLoader.getSystemResource("form/logo2.png")));
                splitPane.setRightComponent(new net.sf.jasperreports.view.JRViewer(fillReport("PurchaseOrderSummary", map)));
                splitPane.setDividerLocation(620);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                splitPane.setRightComponent(new JLabel());
                splitPane.setDividerLocation(620);
            }
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /** Fills the compiled report on this form's connection; a transaction begun here is rolled back. */
    private JasperPrint fillReport(String reportName, HashMap map) throws Exception {
        // began records whether this call opened the transaction, so the finally block ends only
        // that one and leaves a transaction opened elsewhere running.
        boolean began = !entityManager.getTransaction().isActive();
        if (began) {
            entityManager.getTransaction().begin();
        }
        try {
            // Loads a precompiled report from report/<name>.jasper on the classpath; map carries
            // purchasingNo and the two logo images.
            JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            // The report runs its own query over the JDBC connection behind this EntityManager.
            return JasperFillManager.fillReport(report, map, entityManager.unwrap(java.sql.Connection.class));
        } finally {
            if (began && entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    @Override
    public void setBaseTitle(String baseTitle) {
        super.setBaseTitle(baseTitle);
        // Rights are keyed on the title, so the buttons are re-evaluated whenever it changes.
        updateButtonState();
    }

    private void updateButtonState() {
        // Example: with the title "PO Approval" the right checked is "PO Approval - Approve";
        // while there is no title, both buttons stay disabled.
        boolean allowed = baseTitle != null && LoginInfo.hasRights(baseTitle + " - Approve");
        approveButton.setEnabled(allowed);
        declineButton.setEnabled(allowed);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Builds JPQL only from the filters that are set; "WHERE 1 = 1" lets every condition begin
        // with AND.
        purchasingsummaryList.clear();
        StringBuilder query = new StringBuilder("SELECT p FROM Purchasingsummary p WHERE 1 = 1 ");
        Map<String, Object> parameters = new HashMap<String, Object>();
        Object status = statusFilter.getSelectedItem();
        // A null or "All" choice adds no status condition.
        if (status != null && !"All".equals(status)) {
            query.append("AND p.status = :status ");
            parameters.put("status", new converter.TransactionStatusConverter().convertReverse(status));
        }
        if (supplierFilter.getEntity() != null) {
            query.append("AND p.supplierCode = :supplier ");
            parameters.put("supplier", supplierFilter.getEntity());
        }
        if (branchFilter.getEntity() != null) {
            query.append("AND p.siteCode = :site ");
            parameters.put("site", branchFilter.getEntity());
        }
        // The from date is inclusive.
        if (fromDateFilter.getDate() != null) {
            query.append("AND p.purchasingDate >= :fromDate ");
            parameters.put("fromDate", fromDateFilter.getDate());
        }
        // The upper bound is the day after the to date and is exclusive: with the 5th at midnight,
        // the bound is before the 6th at midnight, so every time on the 5th matches.
        if (toDateFilter.getDate() != null) {
            Calendar next = Calendar.getInstance();
            next.setTime(toDateFilter.getDate());
            next.add(Calendar.DATE, 1);
            query.append("AND p.purchasingDate < :toDate ");
            parameters.put("toDate", next.getTime());
        }
        query.append("ORDER BY p.purchasingNo DESC");
        // At most 1000 rows, highest purchase numbers first.
        Query q = entityManager.createQuery(query.toString()).setMaxResults(1000);
        EntryLayout.setParameters(q, parameters);
        // EclipseLink hint to reread rows instead of returning cached entities, so statuses
        // changed elsewhere show up.
        q.setHint("eclipselink.refresh", "true");
        purchasingsummaryList.addAll(q.getResultList());
        // Every row starts unticked, including cached instances that were ticked before the
        // reload.
        for (Purchasingsummary p : purchasingsummaryList) {
            p.setInclude(false);
        }
    }

    private final JButton filterButton = new JButton(), approveButton = new JButton(), declineButton = new JButton();
    private final JTable summaryTable = new JTable();
    private final JSplitPane splitPane = new JSplitPane();
    private final JComboBox statusFilter = new JComboBox();
    private final JDateChooser fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    private final BaseLookup supplierFilter = new BaseLookup(), branchFilter = new BaseLookup();
    /**
     * Assigned in initComponents, as are the list and binding group below.
     */
    private EntityManager entityManager;
    private List<Purchasingsummary> purchasingsummaryList;
    private BindingGroup bindingGroup;
}
