/*
 * Lets a user review request-for-payment summaries, approve or decline them, and preview each one
 * as a report. performFilter is a hook of the base class. It turns the branch, department,
 * date-range and status controls into a JPQL query and loads up to 1000 matching rows into the
 * observable list bound to the table. Selecting a row decides whether its Include cell may be
 * ticked and fills the "RequestForPayment" Jasper report into the right side of the split pane.
 * The Approve and Declined buttons walk the list and, for each included row, lock-refresh, update
 * and commit the record through the one entity manager the form shares with the report fill. The
 * constructor must run initComponents before handing the created table, list, filter button,
 * entity manager and binding group to the base class.
 */
package form.transaction;

import common.LoginInfo;

import entity.Requestpaymentsummary;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

public class RequestPaymentApproveEntry extends BaseTransaction {

    protected boolean canSave() {
        return true;
    }

    protected boolean canDelete() {
        return true;
    } 

    /** Creates new form RequestPaymentApproveEntry */
    public RequestPaymentApproveEntry(){
        // Must run first: every setBase call below passes a field that initComponents creates and
        // that is still null before it runs.
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(requestpaymentsummaryList);
        setBaseClass(Requestpaymentsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);       
        // The from-date defaults to today, so a first load without changing it only returns
        // requests dated from midnight today onward (see removeTime in performFilter).
        fromDateFilter.setDate(new Date()); 
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // Selects the fourth entry of the model built by TransactionStatusConverter. This happens
        // before "All" is appended, so "All" becomes the last entry and is not the starting
        // choice.
        statusFilter.setSelectedIndex(3);
        // performFilter treats the text "All" as no status restriction at all.
        statusFilter.addItem("All");


    }

    /**
     * Zeroes hour, minute, second and millisecond in the default time zone, so a chooser value of
     * 14:35:20.123 becomes 00:00:00.000 of the same day. Both date bounds in performFilter pass
     * through here.
     */
    private Date removeTime(Date date) {
       Calendar cal = Calendar.getInstance();
       cal.setTime(date);
       cal.set(Calendar.HOUR_OF_DAY, 0);
       cal.set(Calendar.MINUTE, 0);
       cal.set(Calendar.SECOND, 0);
       cal.set(Calendar.MILLISECOND, 0);
       return cal.getTime();
    }

    
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // At design time the GUI builder gets null and empty lists so it can render the form. At
        // run time a factory for persistence unit "PU" is created and yields the entity manager
        // used by every query, update and report fill in this form.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition "0 = 1" never matches, so the table starts empty and rows appear only
        // after performFilter replaces the query and refills this list.
        requestpaymentsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Requestpaymentsummary p WHERE 0 = 1");
        requestpaymentsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(requestpaymentsummaryQuery.getResultList());
        receivingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingQuery.getResultList());
        // Loads every item whose code starts with "P-" or "X-" as the choices for itemCombo.
        itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i WHERE i.itemCode LIKE 'P-%' OR i.itemCode LIKE 'X-%'");
        itemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(itemQuery.getResultList());
        itemCombo = new javax.swing.JComboBox();
        splitPane = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        filterButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        supOrCusLabel = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel18 = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel19 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        statusFilter = new javax.swing.JComboBox();
        branchFilter = new lookup.BaseLookup();
        departmentFilter = new lookup.BaseLookup();
        supOrCusLabel1 = new javax.swing.JLabel();
        approveButton = new javax.swing.JButton();
        cancelledButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();

        itemCombo.setName("itemCombo"); // NOI18N
        // READ_WRITE ties itemCombo's entries to itemList. The binding only takes effect when
        // bindingGroup.bind() runs at the end of initComponents.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemList, itemCombo);
        bindingGroup.addBinding(jComboBoxBinding);

        setPreferredSize(new java.awt.Dimension(1300, 619));

        splitPane.setDividerLocation(700);
        splitPane.setName("splitPane"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N
        filterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterButtonActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Each bound column maps one property of Requestpaymentsummary. Every column except
        // Include is made read-only, so ticking Include is the only edit a user can make in the
        // table.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, requestpaymentsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestPaymentNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Branch");
        columnBinding.setColumnClass(entity.Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${approvalCode}"));
        columnBinding.setColumnName("Approval Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestPaymentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${include}"));
        columnBinding.setColumnName("Include");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        summaryTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(summaryTable);
        // The indexes 3, 4 and 5 follow the order of the column bindings above: Date, Status and
        // Include. Reordering those bindings requires changing these numbers. dateRenderer and
        // statusRenderer are not declared in this class, so they come from the superclass.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setMinWidth(80);
            summaryTable.getColumnModel().getColumn(4).setMaxWidth(90);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
            summaryTable.getColumnModel().getColumn(5).setMinWidth(70);
            summaryTable.getColumnModel().getColumn(5).setMaxWidth(70);
        }

        jPanel5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel5.setName("jPanel5"); // NOI18N

        supOrCusLabel.setText("Branch:");
        supOrCusLabel.setName("supOrCusLabel"); // NOI18N

        // Both choosers display dates with the inherited dateFormat pattern.
        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel18.setText("Date:");
        jLabel18.setName("jLabel18"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("To:");
        jLabel19.setName("jLabel19"); // NOI18N

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel20.setText("Status:");
        jLabel20.setName("jLabel20"); // NOI18N

        // The status texts in this model drive performFilter: "New" maps to 'N', "Approved" to
        // 'A', and any other text except "All" to 'C'.
        statusFilter.setModel(new converter.TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        // With no filter set, the branch lookup offers sites and the department lookup offers
        // departments. While nothing is chosen their getEntity is null, and performFilter then
        // adds no clause for them.
        branchFilter.setFilter(null);
        branchFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
        branchFilter.setName("branchFilter"); // NOI18N

        departmentFilter.setFilter(null);
        departmentFilter.setLookupType(lookup.BaseLookup.LookupType.Department);
        departmentFilter.setName("departmentFilter"); // NOI18N

        supOrCusLabel1.setText("Department:");
        supOrCusLabel1.setName("supOrCusLabel1"); // NOI18N

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel20, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel19, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18, GroupLayout.Alignment.TRAILING)
                    .addComponent(supOrCusLabel, GroupLayout.Alignment.TRAILING)
                    .addComponent(supOrCusLabel1, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(fromDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 574, Short.MAX_VALUE)
                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(branchFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(departmentFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(branchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(supOrCusLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(supOrCusLabel1)
                    .addComponent(departmentFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel18))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(statusFilter)
                    .addComponent(jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the from-date chooser and its "Date:" label the same height so they line up in the
        // row.
        jPanel5Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel18});

        // Alt+A triggers approval of every included row, not just the selected one.
        approveButton.setMnemonic('A');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        // Alt+D triggers declining of every included row.
        cancelledButton.setMnemonic('D');
        cancelledButton.setText("Declined");
        cancelledButton.setName("cancelledButton"); // NOI18N
        cancelledButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelledButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 693, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelledButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(approveButton)
                    .addComponent(cancelledButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE))
        );

        // The left side holds the filters, buttons and table. The right side starts as the empty
        // jPanel1 placeholder; rowSelectionChanged replaces it with a report viewer and puts the
        // placeholder back when a report fails.
        splitPane.setLeftComponent(jPanel2);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 620, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 582, Short.MAX_VALUE)
        );

        splitPane.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 1331, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(splitPane))
        );

        // Activates the combo binding. The table binding was already bound directly above, so the
        // table is live before the layout is built.
        bindingGroup.bind();

        pack();
    }

    private void filterButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    
    /**
     * Handles only rows whose Include is ticked and whose status is 'N'. Each such row gets a
     * transaction if none is active, is locked and reloaded, then gets status 'A', the logged-in
     * user as approver, the current time, and an approval code. The change is committed row by
     * row, so a failure on a later row leaves earlier approvals already stored. Rows without
     * Include are left untouched.
     */
    private void approveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        for(Requestpaymentsummary s : requestpaymentsummaryList){
            if(s.isInclude()){
                if(s.getStatus() == 'N'){

                    if(!entityManager.getTransaction().isActive()){
                    entityManager.getTransaction().begin();    
                    }
                    // Merging yields the managed instance of s. The refresh reloads that instance
                    // from the database under a PESSIMISTIC_READ lock, which holds until the
                    // commit below, so the status change is applied to the record's current stored
                    // state.
                    entityManager.refresh(entityManager.merge(s), javax.persistence.LockModeType.PESSIMISTIC_READ);
                    // rs is the managed instance of s in this persistence context, so the setters
                    // below become part of the pending transaction.
                    Requestpaymentsummary rs = entityManager.merge(s);
                    rs.setStatus('A');
                    // The login user is merged so the approver reference points at a managed
                    // entity of this entity manager.
                    rs.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                    rs.setApprovedDate(new Date());
                    // The code is built by generateTransactionSeries from the "PMO-" prefix and
                    // the approval time just set, so the approved date must be assigned before
                    // this call.
                    rs.setApprovalCode(generateTransactionSeries("PMO-", rs.getApprovedDate()));
                    // Writes the new status, approver, date and code, and ends the lock taken by
                    // the refresh.
                    entityManager.getTransaction().commit();

                    // Reopening a transaction right after the commit leaves one active, so the
                    // next included row skips begin, and fillReport finds it active and leaves
                    // it open.
                    entityManager.getTransaction().begin();
                    
                    // keep the row shown in the table in step with the committed record
                    s.setStatus('A');
                    s.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                    s.setApprovedDate(new Date());

                } else {
                    // Shown once for each included row whose status is not 'N'. Any open
                    // transaction is rolled back so nothing stays pending for the rows that
                    // follow.
                    JOptionPane.showMessageDialog(this, "This record is already approved.");
                    if (entityManager.getTransaction().isActive()) {
                        entityManager.getTransaction().rollback();
                    }
                }
                
                
                
            } 
        }
       
        
    }

    /**
     * Marks every included row that is not already 'C' as 'C', using the same merge, lock-refresh
     * and commit steps as approval. Because the test is only "not 'C'", an included row with
     * status 'A' is also declined. No approver, date or code is recorded here.
     */
    private void cancelledButtonActionPerformed(java.awt.event.ActionEvent evt) {

        for(Requestpaymentsummary s : requestpaymentsummaryList){
            if(s.isInclude()){
                if(s.getStatus() != 'C'){
                    if(!entityManager.getTransaction().isActive()){
                    entityManager.getTransaction().begin();
                    }
                    // Reloads the managed copy under a PESSIMISTIC_READ lock that lasts until the
                    // commit below, so the status is set on the stored state of the record.
                    entityManager.refresh(entityManager.merge(s), javax.persistence.LockModeType.PESSIMISTIC_READ);
                    Requestpaymentsummary rs = entityManager.merge(s);
                    rs.setStatus('C');
                    entityManager.getTransaction().commit();

                    // Reopens a transaction right after the commit, as the approve handler does.
                    // The list entry then gets the committed status so the table shows 'C' without
                    // a reload.
                    entityManager.getTransaction().begin();
                    s.setStatus('C');
                } else {
                    // Shown once per included row already at 'C'. Rolling back any open
                    // transaction leaves nothing pending before the next row.
                    JOptionPane.showMessageDialog(this, "This record is already cancelled.");
                    if (entityManager.getTransaction().isActive()) {
                        entityManager.getTransaction().rollback();
                    }
                }
            }
        }
        
    }

    private void JasperPrintView(JasperPrint jasperPrint) {
        
    }


                
    /**
     * A JRViewer for a single filled report. rowSelectionChanged builds a new one for each
     * selection and places it in the right pane of the split.
     */
    private class ReportViewer extends net.sf.jasperreports.view.JRViewer {
            public ReportViewer(JasperPrint jasperPrint) {
                super(jasperPrint);
            }
    }

    /**
     * Starts a transaction only when none is active, and remembers that it did so it can roll back
     * exactly that one after filling. A transaction left open by the approve or decline handlers
     * is therefore left as it is. The compiled report is read from "report/<reportName>.jasper"
     * through the system class loader. JRException from loading or filling goes to the caller.
     */
    private JasperPrint fillReport(String reportName, HashMap map, EntityManager entityManager) throws JRException {
        boolean began = false;
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            began = true;
        }
        JasperReport jasperReport =
                (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        // With BLANK_PAGE, a request whose report query returns no rows still produces a blank
        // page rather than an empty print.
        jasperReport.setWhenNoDataType(net.sf.jasperreports.engine.type.WhenNoDataTypeEnum.BLANK_PAGE);                
        // The report runs its own queries over the JDBC connection unwrapped from this entity
        // manager, inside the transaction ensured above, using the parameters in map.
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(java.sql.Connection.class));
        if (began) {
            entityManager.getTransaction().rollback();
        }
        return jasperPrint;
    }

    ReportViewer viewer;

    public static void showSalesOrder(String jobOrder, EntityManager entityManager) {
      
    }

    /**
     * Runs only when a row is selected (index not -1); with no selection only the superclass
     * handling runs and the right pane keeps what it shows. fetchEntityFromList supplies the
     * selected entity. Its status decides whether Include is editable, and its number drives the
     * report shown beside the table.
     */
    protected void rowSelectionChanged() {

        RequestPaymentApproveEntry.ReportViewer viewer = null;
        if (summaryTable.getSelectedRow() != -1) {
           
            Requestpaymentsummary s = (Requestpaymentsummary) fetchEntityFromList();
           
            // enableColumn switches the whole Include column, so editability follows the row most
            // recently selected: only a row in status 'N' can be ticked for approval.
            if(s.getStatus() == 'N')
            enableColumn(summaryTable, "Include", true); else
            enableColumn(summaryTable, "Include", false);
            
            try {
                // Report parameters: the request number under "transactionNo", and the two logo
                // images read from the classpath.
                java.util.HashMap map = new java.util.HashMap();
                map.put("transactionNo", s.getRequestPaymentNo());
                // ImageIO.read throws IllegalArgumentException when the resource is absent (a null
                // URL). The catch below then shows the placeholder panel and an error dialog.
                map.put("logo1", ImageIO.read(ClassLoader.getSystemResource("form/logo1.png")));
                map.put("logo2", ImageIO.read(ClassLoader.getSystemResource("form/logo2.png")));
                viewer = new ReportViewer(fillReport("RequestForPayment", map, entityManager));
                splitPane.setRightComponent(viewer);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                splitPane.setRightComponent(jPanel1);
                JOptionPane.showMessageDialog(this, "Unable to load the report for the selected request.");
            }

           


               updateButtonState();
        }
        super.rowSelectionChanged();
    }
        private void updateButtonState() {
            
    }


    /**
     * Clearing the bound list empties the table before the query runs. A status clause, a branch
     * clause, a department clause and two date clauses are each added only when their control has
     * a value, and each :name placeholder gets a matching key in param. Every result is further
     * limited to request numbers beginning with "EXP-".
     */
    protected void performFilter(java.awt.event.ActionEvent evt) {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        requestpaymentsummaryList.clear();
        HashMap param = new HashMap();

        StringBuilder query = new StringBuilder();

        query.append(" SELECT rs ");
        query.append("   FROM Requestpaymentsummary rs ");
        query.append("  WHERE 1=1 ");
        query.append("  AND rs.requestPaymentNo LIKE 'EXP-%' ");


        // Picking "Approved" appends "AND rs.status = :status" with 'A'. Picking "New" gives 'N',
        // and any other text except "All" gives 'C'. "All" adds no status clause at all.
        if(!statusFilter.getSelectedItem().toString().equals("All")){
        query.append("AND rs.status = :status ");
            if(statusFilter.getSelectedItem().toString().equals("New"))
            param.put("status", 'N');
            else
                if(statusFilter.getSelectedItem().toString().equals("Approved"))
            param.put("status", 'A');
                else param.put("status", 'C');
               
        }

        // The chosen Site entity is compared with the siteCode relation directly, so no code
        // string needs extracting.
        if(branchFilter.getEntity() != null){
            query.append("AND rs.siteCode = :site ");
            param.put("site", branchFilter.getEntity());
        }

        if(departmentFilter.getEntity() != null){
            query.append("AND rs.departmentCode = :department ");
            param.put("department", departmentFilter.getEntity());
        }

        // A from-date of 14:35 on some day becomes midnight of that day, so every request of that
        // day meets the ">=" bound.
        if(fromDateFilter.getDate() != null){
            query.append("AND rs.requestPaymentDate >= :fromDate ");                  
            param.put("fromDate", removeTime(fromDateFilter.getDate()));
        }

        // The to-date is also cut to midnight, so the "<=" bound is the start of the chosen day
        // rather than its end.
        if(toDateFilter.getDate() != null){
            query.append("AND rs.requestPaymentDate <= :toDate ");                  
            param.put("toDate", removeTime(toDateFilter.getDate()));
        }

        // Newest-created first, so with the limit below, the 1000 most recently created matches
        // are kept.
        query.append("   ORDER BY rs.createdDate DESC ");

        requestpaymentsummaryQuery = entityManager.createQuery(query.toString()).setMaxResults(1000);   
        // Binds each collected value under its key. The keys are exactly the placeholders appended
        // above, since each clause and its put happen together.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            requestpaymentsummaryQuery.setParameter(key, param.get(key));
        }
        // Tells EclipseLink to reload each row from the database instead of returning cached
        // entity state, so statuses committed elsewhere are seen.
        requestpaymentsummaryQuery.setHint("eclipselink.refresh", "true");
        requestpaymentsummaryList.addAll(requestpaymentsummaryQuery.getResultList());

        // Every loaded row starts unticked, so Approve and Declined act only on rows the user
        // ticks after this load.
        for(Requestpaymentsummary s : requestpaymentsummaryList){
            s.setInclude(false);
        }

        updateButtonState();
        setCursor(java.awt.Cursor.getDefaultCursor());
    }
                                           


    private JButton approveButton;
    private lookup.BaseLookup branchFilter;
    private JButton cancelledButton;
    private lookup.BaseLookup departmentFilter;
    /**
     * Shared by loading, approving, declining and report filling. Transactions left open by one of
     * these are seen by the next.
     */
    private javax.persistence.EntityManager entityManager;
    private JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JComboBox<String> itemCombo;
    private java.util.List itemList;
    private javax.persistence.Query itemQuery;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private java.util.List<entity.Receiving> receivingList;
    private javax.persistence.Query receivingQuery;
    /**
     * Bound to summaryTable. performFilter clears and refills it, and the approve and decline
     * handlers iterate it to find ticked rows.
     */
    private java.util.List<entity.Requestpaymentsummary> requestpaymentsummaryList;
    /**
     * Replaced on every performFilter call by a query built from the current filter values.
     */
    private javax.persistence.Query requestpaymentsummaryQuery;
    private JSplitPane splitPane;
    private javax.swing.JComboBox<String> statusFilter;
    private JTable summaryTable;
    private JLabel supOrCusLabel;
    private JLabel supOrCusLabel1;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

}
