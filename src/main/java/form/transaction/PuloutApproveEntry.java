/*
 * Shows pullout transfers for review and sets their status. performFilter fills the summary table
 * from the database by branch, date range and status. Selecting a row shows its lines in the
 * right-hand table, and the Include column marks rows for approveButton or declineButton.
 * changeStatus then handles each marked row in its own locked transaction and reloads the list,
 * which clears every mark. The single EntityManager created in initComponents is shared with the
 * base class, the report and every query.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import converter.TransactionStatusConverter;

import entity.Category;
import entity.Site;
import entity.Transfer;
import entity.Transfersummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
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

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Approval of pullouts (SP- transfers): the ticked ones that are still new are approved ('A') or
 * declined ('C', which gives their stock back to the store). Opens at login for users with its
 * right, listing the new ones.
 */
public class PuloutApproveEntry extends BaseTransaction {

    private BindingGroup bindingGroup;
    /**
     * Created in initComponents and handed to the base class; every read and status change goes
     * through it.
     */
    private EntityManager entityManager;
    private List<Transfersummary> transfersummaryList;
    private List<Transfer> transferList;
    private JTable summaryTable, transferTable;
    private BaseLookup branchFilter;
    private JDateChooser fromDateFilter, toDateFilter;
    private JComboBox<String> statusFilter;
    private JButton filterButton, approveButton, declineButton, printButton;

    public PuloutApproveEntry() {
        // initComponents must run first, because it creates the components, list and binding group
        // that the setters below hand to BaseTransaction.
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(transfersummaryList);
        setBaseClass(Transfersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBasePrintButton(printButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The first load runs with the status filter still on "New".
        performFilter(null);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // A query that matches no row gives an empty result list to wrap, so the table starts
        // empty until performFilter fills it.
        transfersummaryList = ObservableCollections.observableList(entityManager.createQuery("SELECT t FROM Transfersummary t WHERE 0 = 1").getResultList());
        transferList = ObservableCollections.observableList(new ArrayList<Transfer>());

        JPanel leftPanel = new JPanel();
        JLabel branchLabel = new JLabel("Branch:"), fromLabel = new JLabel("Date:"), toLabel = new JLabel("To:"), statusLabel = new JLabel("Status:");
        branchFilter = new BaseLookup();
        branchFilter.setLookupType(BaseLookup.LookupType.Site);
        fromDateFilter = new JDateChooser();
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter = new JDateChooser();
        toDateFilter.setDateFormatString(dateFormat);
        statusFilter = new JComboBox<String>();
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        // "All" is appended after the converter's statuses; performFilter adds a status condition
        // only when convertReverse gives a non-null value for the selected item.
        statusFilter.addItem("All");
        // Starting on "New" makes the first load list only pullouts that can still be approved or
        // declined.
        statusFilter.setSelectedItem("New");
        filterButton = new JButton("Load");
        filterButton.setMnemonic('L');
        approveButton = new JButton("Approve");
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeStatus('A');
            }
        });
        declineButton = new JButton("Declined");
        declineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeStatus('C');
            }
        });
        printButton = new JButton("Print");
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        summaryTable = new JTable();
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // READ_WRITE lets a tick in the Include column write back to the entity's include flag,
        // which changeStatus reads.
        JTableBinding tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, transfersummaryList, summaryTable);
        column(tableBinding, "${transferNo}", "Transfer No.", String.class, false);
        column(tableBinding, "${siteCode1}", "From", Site.class, false);
        column(tableBinding, "${siteCode2}", "To", Site.class, false);
        column(tableBinding, "${transferDate}", "Date", Date.class, false);
        column(tableBinding, "${status}", "Status", Character.class, false);
        column(tableBinding, "${include}", "Include", Boolean.class, true);
        bindingGroup.addBinding(tableBinding);
        tableBinding.bind();
        // Column indexes follow the order of the bindings above: 3 is Date, 4 is Status and 5 is
        // Include.
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        summaryTable.getColumnModel().getColumn(5).setMaxWidth(70);
        JScrollPane summaryScroll = new JScrollPane(summaryTable);

        transferTable = new JTable();
        transferTable.setRowHeight(20);
        // Detail lines are only shown, so this binding reads from the list and never writes to it.
        tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ, transferList, transferTable);
        column(tableBinding, "${seq}", "#", Integer.class, false);
        column(tableBinding, "${itemCode.sku}", "SKU", String.class, false);
        column(tableBinding, "${itemCode.itemDesc}", "Description", String.class, false);
        column(tableBinding, "${itemCode.categoryCode}", "Color", Category.class, false);
        column(tableBinding, "${batchNo}", "IMEI", String.class, false);
        column(tableBinding, "${quantity}", "Quantity", Double.class, false);
        bindingGroup.addBinding(tableBinding);
        tableBinding.bind();
        // By binding order, 0 is #, 2 is Description and 5 is Quantity.
        transferTable.getColumnModel().getColumn(0).setMaxWidth(30);
        transferTable.getColumnModel().getColumn(2).setPreferredWidth(200);
        transferTable.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);

        GroupLayout l = new GroupLayout(leftPanel);
        leftPanel.setLayout(l);
        l.setAutoCreateGaps(true);
        l.setAutoCreateContainerGaps(true);
        l.setHorizontalGroup(l.createParallelGroup()
            .addGroup(l.createSequentialGroup()
                .addGroup(l.createParallelGroup(Alignment.TRAILING).addComponent(branchLabel).addComponent(fromLabel).addComponent(toLabel).addComponent(statusLabel))
                .addGroup(l.createParallelGroup().addComponent(branchFilter).addComponent(fromDateFilter).addComponent(toDateFilter).addComponent(statusFilter)))
            .addGroup(Alignment.TRAILING, l.createSequentialGroup().addComponent(approveButton).addComponent(declineButton).addComponent(printButton).addComponent(filterButton))
            .addComponent(summaryScroll, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE));
        l.setVerticalGroup(l.createSequentialGroup()
            .addGroup(l.createParallelGroup(Alignment.CENTER).addComponent(branchLabel).addComponent(branchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(l.createParallelGroup(Alignment.CENTER).addComponent(fromLabel).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(l.createParallelGroup(Alignment.CENTER).addComponent(toLabel).addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(l.createParallelGroup(Alignment.CENTER).addComponent(statusLabel).addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(l.createParallelGroup(Alignment.BASELINE).addComponent(approveButton).addComponent(declineButton).addComponent(printButton).addComponent(filterButton))
            .addComponent(summaryScroll, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, new JScrollPane(transferTable));
        splitPane.setDividerLocation(600);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup().addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 1100, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup().addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE));

        bindingGroup.bind();
        pack();
    }

    /**
     * Adds a column bound to an EL expression on each row's entity. It also sets the header, the
     * column class used for rendering and editing, and whether the cell may be edited.
     */
    private static void column(JTableBinding tableBinding, String expression, String name, Class type, boolean editable) {
        JTableBinding.ColumnBinding columnBinding = tableBinding.addColumnBinding(ELProperty.create(expression));
        columnBinding.setColumnName(name);
        columnBinding.setColumnClass(type);
        columnBinding.setEditable(editable);
    }

    /** Only a ticked pullout that is still new changes; the others are reported and kept. */
    private void changeStatus(char status) {
        // Walks a copy of the list, so the loop does not iterate the bound list itself while
        // entities are merged and refreshed.
        for (Transfersummary ts : new ArrayList<Transfersummary>(transfersummaryList)) {
            if (!ts.isInclude()) {
                continue;
            }
            // A transaction is begun only when none is open. Each branch below then commits or
            // rolls back, so every ticked pullout runs in a transaction of its own.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
            }
            Transfersummary managed = entityManager.merge(ts);
            // Refreshing with PESSIMISTIC_WRITE rereads the row and locks it. The status tested
            // next is therefore the one in the database, not the one loaded with the list, and it
            // cannot change before the commit.
            entityManager.refresh(managed, LockModeType.PESSIMISTIC_WRITE);
            // Only 'N' passes. A pullout approved or declined elsewhere in the meantime is rolled
            // back and reported by its transfer number, and the loop moves on to the next ticked
            // row.
            if (managed.getStatus() == 'N') {
                managed.update();
                managed.setStatus(status);
                entityManager.getTransaction().commit();
            } else {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, ts.getTransferNo() + " is not new and cannot be " + (status == 'A' ? "approved." : "declined."));
            }
        }
        // Reloading shows the new statuses and, through performFilter, unticks every row.
        performFilter(null);
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // Prints the slip of the selected row; a report error is shown as a message rather
            // than thrown.
            ReportLoader.showPullOutSlip(((Transfersummary) fetchEntityFromList()).getTransferNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // Cleared first, so a selection with no row leaves the detail table empty.
        transferList.clear();
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        if (ts != null) {
            // Only a new pullout can be ticked; any other status locks its Include cell.
            enableColumn(summaryTable, "Include", ts.getStatus() == 'N');
            transferList.addAll(ts.getTransferList());
            // Lines are sorted by Transfer's own ordering, not by the order getTransferList
            // returns them in.
            Collections.sort(transferList);
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        transfersummaryList.clear();
        Map<String, Object> params = new HashMap<String, Object>();
        // The prefix condition limits every load to SP- transfers; each filter below appends an
        // AND with a named parameter only when it is set.
        StringBuilder query = new StringBuilder("SELECT t FROM Transfersummary t WHERE t.transferNo LIKE 'SP-%' ");
        Object status = new TransactionStatusConverter().convertReverse(statusFilter.getSelectedItem());
        if (status != null) {
            query.append("AND t.status = :status ");
            params.put("status", status);
        }
        if (branchFilter.getEntity() != null) {
            // The branch filter matches the origin site, siteCode1.
            query.append("AND t.siteCode1 = :site ");
            params.put("site", branchFilter.getEntity());
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND t.transferDate >= :fromDate ");
            params.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND t.transferDate < :toDate ");
            // One day in milliseconds is added and the comparison is strict, so the whole To day
            // counts. To at 00:00 on day D gives a bound of 00:00 on D+1, which keeps a pullout
            // made at 23:59 on D.
            params.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        Query q = entityManager.createQuery(query.append("ORDER BY t.transferNo").toString());
        // Parameters are bound only after the query is built, since their names exist only in the
        // final string.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            q.setParameter(param.getKey(), param.getValue());
        }
        // Pullouts are saved by other forms, so they are read again from the database.
        q.setHint("eclipselink.refresh", "true");
        transfersummaryList.addAll(q.getResultList());
        // Every row starts unticked after a load, so nothing is approved or declined unless it is
        // ticked again.
        for (Transfersummary ts : transfersummaryList) {
            ts.setInclude(false);
        }
    }
}
