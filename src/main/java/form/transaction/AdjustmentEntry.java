/*
 * Provides a Swing screen for stock adjustments. Each adjustment is a Receivingsummary header
 * whose Receiving rows are the stock-in lines, paired with a Withdrawalsummary header whose
 * Withdrawal rows are the stock-out lines; the two headers share one number. performFilter loads
 * the headers into the bound summary table. Selecting a header makes rowSelectionChanged copy its
 * lines into the two detail lists and place the paired withdrawal header in entityContainer. The
 * add, scan and Enter-key IMEI checks edit those lines within the base form's add/edit cycle;
 * lines are persisted as they are created and new headers in customSave. Approve and delete lock
 * the header through performEdit and then commit or roll back the manager's transaction
 * themselves.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ExcelAdapter;
import control.ValidationIMEI;

import editor.DoubleEditor;
import editor.IntegerEditor;

import entity.ColorCoding;
import entity.Customer;
import entity.Item;
import entity.Itemitem;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.WithdrawalAddDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;

import panel.EntityContainer;

/**
 * Built on BaseTransaction, which holds formState (NORMAL, ADD or EDIT) and drives the add, edit,
 * save, delete and filter actions. This class overrides the hooks it calls: performAdd,
 * performEdit, customSave, canSave, canDelete, rowSelectionChanged, performFilter and
 * performDelete. The overrides keep the receiving header and its paired withdrawal header in step.
 */
public class AdjustmentEntry extends BaseTransaction {

    /**
     * View row index of the stock-in cell that had focus when Enter was pressed. JTable's Enter
     * action moves the selection to the next row before the key is released, so
     * receivingTableKeyReleased reads this saved index rather than the current selection. It is
     * set only in receivingTableKeyPressed and starts at the int default of 0.
     */
    private int selectedRowIn;
    /**
     * Plays the same role as selectedRowIn for the stock-out table. It is saved on Enter press by
     * withdrawalTableKeyPressed and read on release by withdrawalTableKeyReleased.
     */
    private int selectedRowOut;
    private JButton addButton;
    private JButton addResultButton;
    private JButton addSourceButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteResultButton;
    private JButton deleteSourceButton;
    private JDateChooser documentDateField;
    private JButton editButton;
    /**
     * Holds the Withdrawalsummary paired with the selected receiving header. performAdd sets it to
     * a fresh header and rowSelectionChanged sets it to the stored one. noOfOUTField binds through
     * it, so replacing the summary here updates the OUT count.
     */
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemcodeFilter;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JFormattedTextField noOfINField;
    private JFormattedTextField noOfOUTField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField receiptNoField;
    private JDateChooser receivedDateField;
    /**
     * The stock-in rows shown in receivingTable. rowSelectionChanged refills this observable list
     * from the selected header's receiving list, and the add and delete handlers change both lists
     * together so the table and the header stay in step.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    private Query receivingQuery;
    private JTable receivingTable;
    private List<Receivingsummary> receivingsummaryList;
    /**
     * performFilter replaces this query each time it runs. The query built here only yields the
     * initial empty list.
     */
    private Query receivingsummaryQuery;
    private JButton saveButton;
    private JButton scanINButton;
    private JButton scanOUTButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private BaseLookup siteFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * The stock-out rows shown in withdrawalTable. rowSelectionChanged refills it from the paired
     * Withdrawalsummary, and the add and delete handlers keep it in step with that header's
     * withdrawal list.
     */
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    private BindingGroup bindingGroup;

    /**
     * Creates new form AdjustmentEntry
     */
    public AdjustmentEntry() {

        // Must run first, because it creates the entity manager, the bound lists and the widgets
        // that every following call hands to the base form.
        initComponents();

        // Hands the base form its Load button, the header table, the observable list behind that
        // table and the entity class, so the base can run filters and fetch the selected header
        // (fetchEntityFromList) from these.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        
        // Lines are persisted before their new header; queries must not flush them early.
        entityManager.setFlushMode(javax.persistence.FlushModeType.COMMIT);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        
        // Registers the standard action buttons with the base form, which then routes clicks to
        // the performAdd, performEdit, performDelete and performSave overrides below.
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // Only users in the "ADMIN" group get the site field registered as always editable. Other
        // users have the site fixed to their own, both here and in performAdd.
        if (LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
            addBaseEditableAlways(siteCodeField);
        }
        // The document number, adjustment date and all six line buttons (add, delete and scan, for
        // both IN and OUT) are registered through addBaseEditableAlways as well.
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(addSourceButton);
        addBaseEditableAlways(deleteSourceButton);
        addBaseEditableAlways(addResultButton);
        addBaseEditableAlways(deleteResultButton);
        addBaseEditableAlways(scanOUTButton);
        addBaseEditableAlways(scanINButton);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        if (!LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
            siteCodeField.setEntity(LoginInfo.getUser().getSiteCode());
        }
        // The site filter starts at the user's own site. Users without the "Site - View All" right
        // cannot change it, so performFilter always limits them to that site.
        siteFilter.setEntity(LoginInfo.getUser().getSiteCode());
        if (!LoginInfo.hasRights("Site - View All")) {
            siteFilter.setEnabled(false);
        }

        this.setBaseName("AdjustmentEntry");
        new ExcelAdapter(receivingTable);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Outside the GUI builder's design mode, the form opens its own EntityManager from a
        // factory for the "PU" unit. Every query, find, merge, persist and transaction in this
        // class goes through this one manager.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The WHERE 0 = 1 condition matches no row, so each list starts empty. performFilter and
        // rowSelectionChanged fill the lists later.
        receivingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        // The lists are wrapped as observable collections, so the JTable bindings see each add,
        // remove and clear made by the handlers and redraw the tables without extra calls.
        receivingsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingQuery.getResultList());
        entityContainer = new EntityContainer();
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        preparedByField = new lookup.BaseLookup();
        addResultButton = new javax.swing.JButton();
        receivingNoField = new javax.swing.JTextField();
        documentDateField = new com.toedter.calendar.JDateChooser();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        receivingTable = new javax.swing.JTable();
        deleteResultButton = new javax.swing.JButton();
        approveButton = new javax.swing.JButton();
        approvedByField = new lookup.BaseLookup();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        receivedDateField = new com.toedter.calendar.JDateChooser();
        jLabel13 = new javax.swing.JLabel();
        receiptNoField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        withdrawalTable = new javax.swing.JTable();
        addSourceButton = new javax.swing.JButton();
        deleteSourceButton = new javax.swing.JButton();
        siteCodeField = new lookup.BaseLookup();
        jLabel14 = new javax.swing.JLabel();
        printButton = new javax.swing.JButton();
        scanINButton = new javax.swing.JButton();
        scanOUTButton = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        noOfINField = new javax.swing.JFormattedTextField();
        jLabel9 = new javax.swing.JLabel();
        noOfOUTField = new javax.swing.JFormattedTextField();
        jPanel2 = new javax.swing.JPanel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel16 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        filterButton = new javax.swing.JButton();
        jLabel17 = new javax.swing.JLabel();
        searchFilter = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        siteFilter = new lookup.BaseLookup();
        itemcodeFilter = new lookup.BaseLookup();
        jLabel19 = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(1100, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Binds the header list to summaryTable with READ_WRITE. The other header widgets below
        // bind to this table's selectedElement, so they always show and edit whichever header row
        // is selected.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("Adjustment No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receiptNo}"));
        columnBinding.setColumnName("Document No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Received Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The column adjustments are guarded by a column count check because the binding may not
        // have created columns. Column 2 (the date) and column 3 (the status) use the dateRenderer
        // and statusRenderer inherited from the base form.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        // The header fields use this pattern: a READ_WRITE binding on summaryTable's
        // selectedElement property. Editing the widget writes straight into the selected
        // Receivingsummary, and a null or unreadable source clears the widget.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addResultButton.setMnemonic('t');
        addResultButton.setText("Add Stock In");
        addResultButton.setName("addResultButton"); // NOI18N
        addResultButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addResultButtonActionPerformed(evt);
            }
        });

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N
        // Text fields map a null or unreadable source to the empty string instead of null, so an
        // empty selection shows a blank field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setFont(new java.awt.Font("sansserif", 1, 12)); // NOI18N
        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Adjustment No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);
        // With row selection off, the table selects single cells. The handlers use this to put
        // focus on a given column through setColumnSelectionInterval.
        receivingTable.setRowSelectionAllowed(false);

        // Column order of the stock-in table, which the handlers refer to by index: 0 #, 1 SKU, 2
        // IMEI, 3 Description, 4 category, 5 In Qty, 6 Remarks, 7 colour swatch.
        // setColumnSelectionInterval(2, 2) therefore lands on IMEI, and (3, 3) lands on
        // Description.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.sku}"));
        columnBinding.setColumnName("SKU");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${IMEI}"));
        columnBinding.setColumnName("IMEI");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.categoryCode}"));
        columnBinding.setColumnName("Color");
        columnBinding.setColumnClass(entity.Category.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("In Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${colorCodingID.color}"));
        columnBinding.setColumnName("Color");
        columnBinding.setColumnClass(java.awt.Color.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Enter is handled in two steps. The press records the focused row and the release
        // validates that row's IMEI. See selectedRowIn for why the two steps are needed.
        receivingTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                receivingTableKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                receivingTableKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(receivingTable);
        // Column 5 (In Qty) edits with a "#,##0.00" DoubleEditor and column 7 draws the colour
        // coding through colorRenderer. The indexes must match the binding order above.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            receivingTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            receivingTable.getColumnModel().getColumn(5).setPreferredWidth(100);
            receivingTable.getColumnModel().getColumn(5).setMaxWidth(100);
            receivingTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(7).setMaxWidth(50);
            receivingTable.getColumnModel().getColumn(7).setCellRenderer(colorRenderer);
        }

        deleteResultButton.setText("Delete Stock In");
        deleteResultButton.setName("deleteResultButton"); // NOI18N
        deleteResultButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteResultButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Adjustment Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jLabel12.setText("Document Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);
        withdrawalTable.setRowSelectionAllowed(false);

        // The stock-out table uses the same column layout as the stock-in table. Here the "IMEI"
        // column shows the withdrawal's batchNo, which checkWithdrawalErrorIMEI validates, and
        // column 5 is Out Qty.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.sku}"));
        columnBinding.setColumnName("SKU");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${batchNo}"));
        columnBinding.setColumnName("IMEI");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.categoryCode}"));
        columnBinding.setColumnName("Color");
        columnBinding.setColumnClass(entity.Category.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Out Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${colorCodingID.color}"));
        columnBinding.setColumnName("Color");
        columnBinding.setColumnClass(java.awt.Color.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        withdrawalTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                withdrawalTableKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                withdrawalTableKeyReleased(evt);
            }
        });
        jScrollPane3.setViewportView(withdrawalTable);
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            withdrawalTable.getColumnModel().getColumn(5).setPreferredWidth(100);
            withdrawalTable.getColumnModel().getColumn(5).setMaxWidth(100);
            withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(7).setMaxWidth(50);
            withdrawalTable.getColumnModel().getColumn(7).setCellRenderer(colorRenderer);
        }

        addSourceButton.setMnemonic('c');
        addSourceButton.setText("Add Stock Out");
        addSourceButton.setName("addSourceButton"); // NOI18N
        addSourceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSourceButtonActionPerformed(evt);
            }
        });

        deleteSourceButton.setText("Delete Stock Out");
        deleteSourceButton.setName("deleteSourceButton"); // NOI18N
        deleteSourceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteSourceButtonActionPerformed(evt);
            }
        });

        // The site field starts disabled. The base form enables it during add or edit, and only
        // admins have it registered as always editable.
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Site:");
        jLabel14.setName("jLabel14"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        scanINButton.setMnemonic('c');
        scanINButton.setText("Scan Item (IN)");
        scanINButton.setName("scanINButton"); // NOI18N
        scanINButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scanINButtonActionPerformed(evt);
            }
        });

        scanOUTButton.setMnemonic('c');
        scanOUTButton.setText("Scan Item (OUT)");
        scanOUTButton.setName("scanOUTButton"); // NOI18N
        scanOUTButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scanOUTButtonActionPerformed(evt);
            }
        });

        jLabel8.setText("Total No. Of IN:");
        jLabel8.setName("jLabel8"); // NOI18N

        noOfINField.setEditable(false);
        noOfINField.setEnabled(false);
        noOfINField.setName("noOfINField"); // NOI18N
        // Shows the selected header's numberOfItems. The add and delete handlers fire a
        // "numberOfItems" property change after they change the receiving list, so that this field
        // refreshes.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.numberOfItems}"), noOfINField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel9.setText("Total No. Of OUT:");
        jLabel9.setName("jLabel9"); // NOI18N

        noOfOUTField.setEditable(false);
        noOfOUTField.setEnabled(false);
        noOfOUTField.setName("noOfOUTField"); // NOI18N
        // Binds through entityContainer rather than summaryTable, because the withdrawal header is
        // not in the summary list. It refreshes when the container's summary is replaced or when
        // its numberOfItems change is fired.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${withdrawalsummary.numberOfItems}"), noOfOUTField, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                            .addComponent(receiptNoField, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(receivingNoField, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(39, 39, 39)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel8)
                                    .addComponent(jLabel9)
                                    .addComponent(jLabel12))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(noOfINField, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(noOfOUTField)
                                    .addComponent(approvedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(documentDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(37, 37, 37)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel14)
                                    .addComponent(jLabel11))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(receivedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)))))
                    .addComponent(jScrollPane3)
                    .addComponent(jScrollPane2)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(printButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(approveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(scanINButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(addResultButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteResultButton))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(scanOUTButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(addSourceButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteSourceButton)))))
                .addContainerGap())
        );
        // Top to bottom, the right-hand panel shows the header fields, the IN and OUT counts, the
        // action buttons, the stock-out table with its buttons, and then the stock-in table with
        // its buttons.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel14, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(receivingNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(siteCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel6)
                        .addComponent(receiptNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(receivedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel13)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel7))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(preparedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(documentDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel12, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedDateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedByField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(noOfINField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(noOfOUTField, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(deleteButton)
                    .addComponent(printButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, javax.swing.GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(deleteSourceButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(addSourceButton)
                        .addComponent(scanOUTButton)))
                .addGap(8, 8, 8)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(deleteResultButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(addResultButton)
                        .addComponent(scanINButton)))
                .addContainerGap())
        );

        // The linkSize calls give each listed group of labels and fields one shared height, so the
        // rows of the header grid line up.
        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel6, receiptNoField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {documentDateField, receivingNoField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel11, jLabel13, jLabel5, preparedByField, receivedDateField});

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        jLabel18.setText("Site:");
        jLabel18.setName("jLabel18"); // NOI18N

        siteFilter.setFilter(null);
        siteFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteFilter.setName("siteFilter"); // NOI18N

        itemcodeFilter.setFilter(null);
        itemcodeFilter.setLookupType(lookup.BaseLookup.LookupType.Item);
        itemcodeFilter.setName("itemcodeFilter"); // NOI18N

        jLabel19.setText("Item:");
        jLabel19.setName("jLabel19"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel19)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(itemcodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 151, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel17)
                            .addComponent(jLabel18))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(siteFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 151, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel15))
                            .addComponent(searchFilter))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(toDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                    .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel15))
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(siteFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel18, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel16))
                    .addComponent(itemcodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(searchFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        // The frame's content pane places the filter panel above the header list on the left, with
        // the detail panel filling the rest on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane1, 0, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1)
                .addContainerGap())
            .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE)
        );

        // Activates every binding added to the group above. It must come after all addBinding
        // calls, and it is the group the base form receives through setBaseBindingGroup.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Returns the first ColorCoding whose start and end dates enclose the selected header's
     * adjustment date, inclusive at both ends, or null when none does. Nothing orders the query,
     * so overlapping ranges give an unspecified pick. Each call runs the query again, and the
     * callers below call it twice per line.
     */
    private ColorCoding getColorCodingByDate() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // Both parameters get the same date, so the condition reads start <= date and date <= end.
        // For a date on a range's last day the condition is date <= end, which is true, so that
        // range matches.
        Query query = entityManager.createQuery(" SELECT c FROM ColorCoding c WHERE :startDate >= c.startDate AND :endDate <= c.endDate ");
        query.setParameter("startDate", receivingsummary.getActualReceivedDate());
        query.setParameter("endDate", receivingsummary.getActualReceivedDate());
        if (!query.getResultList().isEmpty()) {
            return (ColorCoding) query.getResultList().get(0);
        } else {
            return null;
        }
    }

    /**
     * Adds stock-in lines. The user picks items in ItemDialog. Each chosen item with an IMEI gets
     * one blank line per unit, after a quantity prompt, and every other item goes through
     * addDetails. The site and the adjustment date must both be set first, because
     * getColorCodingByDate reads that date.
     */
    private void addResultButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addResultButtonActionPerformed
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (receivingsummary.getActualReceivedDate() == null) {
            JOptionPane.showMessageDialog(this, "No Adjustment Date inputed.");
        } else {

            receivingsummary.getSiteCode().getSiteCode();
            int k;

            // The dialog offers items without a site or filter. Its getPrimaryKeyList afterwards
            // holds the keys of the chosen items, which are empty if the user picks nothing.
            ItemDialog itemDialog = new ItemDialog(null, null, baseName, getBaseEntityManager());
            Point p = addResultButton.getLocationOnScreen();
            // Aligns the dialog's right edge with the button's and places it 5 px above the
            // button. For a button at (800, 500) with width 100 and a 400 x 300 dialog, the dialog
            // lands at (500, 195).
            p.move(p.x - itemDialog.getWidth() + addResultButton.getWidth(), p.y - itemDialog.getHeight() - 5);

            itemDialog.setLocation(p);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            for (k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                // Loads each chosen item with a PESSIMISTIC_READ lock mode, within whatever
                // transaction the base form's add or edit has active.
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);

                // An item with an IMEI needs one line per physical unit, so each unit can later
                // take its own IMEI. The quantity asked here is the number of blank lines to
                // create.
                if (item.isWithIMEI()) {
                    final JFormattedTextField qtyField = new JFormattedTextField();
                    JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Qty: "), qtyField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
                    final JDialog dialog = jop.createDialog("Please input qty.");

                    // The focus request is deferred with invokeLater until the dialog has been
                    // shown, so the quantity field reliably gets the focus and the user can type
                    // at once.
                    dialog.addComponentListener(new ComponentAdapter() {

                        @Override
                        public void componentShown(ComponentEvent e) {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    qtyField.requestFocusInWindow();
                                }
                            });
                        }
                    });
                    dialog.setVisible(true);
                    // Cancel, or closing the prompt, skips only this item and the loop moves on to
                    // the next chosen item.
                    if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(jop.getValue())) {
                        continue;
                    }
                    int inputedReceived = 0;
                    // A blank or non-numeric quantity ends the whole handler. Lines already added
                    // for earlier items stay in place, and the remaining chosen items are dropped.
                    if (qtyField.getText() == null || qtyField.getText().trim().isEmpty()) {
                        JOptionPane.showMessageDialog(null, "Please provide valid value for qty!");
                        return;
                    } else {
                        try {
                            inputedReceived = Integer.parseInt(qtyField.getText().trim());
                        } catch (NumberFormatException e) {
                            JOptionPane.showMessageDialog(null, "Please provide valid value for qty!");
                            return;
                        }
                    }
                    // Creates inputedReceived lines. An input of 3 creates three lines, and 0 or a
                    // negative number creates none. Each line starts with quantity 0.0, and
                    // checkErrorIMEI raises it to 1 once a valid IMEI is entered.
                    for (int r = 0; r < inputedReceived; r++) {
                        Receiving receiving = new Receiving();
                        // The line is persisted as soon as it is linked to its header. Adding it
                        // to the header's list and firing "numberOfItems" with the old and new
                        // counts refreshes noOfINField.
                        receiving.setReceivingNo(receivingsummary);
                        entityManager.persist(receiving);
                        int oldNumberOfItems = receivingsummary.getNumberOfItems();
                        receivingsummary.getReceivingList().add(receiving);
                        receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                        receiving.setItemCode(item);
                        receiving.setReceivedQuantity(0.0);
                        receiving.setPrice(item.getSellingPrice1());
                        // The sequence number is the next position, computed before the add. With
                        // 4 rows the new line gets 5, and checkErrorIMEI maps it back to view row
                        // 4.
                        receiving.setSeq(receivingList.size() + 1);
                        if (getColorCodingByDate() != null) {
                            receiving.setColorCodingID(getColorCodingByDate());
                        }
                        item.getReceivingList().add(receiving);
                        receivingList.add(receiving);
                        selectRow(receivingTable, receivingList.size() - 1);
                        receivingTable.requestFocusInWindow();
                        // Puts focus on column 2 (IMEI) of the new last row, ready for the unit's
                        // IMEI to be typed or scanned.
                        receivingTable.setColumnSelectionInterval(2, 2);

                    }

                } else {
                    addDetails(item);
                }
            }
        }
    }//GEN-LAST:event_addResultButtonActionPerformed
    /**
     * Adds stock-in lines for an item without an IMEI. If the item lists Itemitem entries, each
     * entry's getItem2() gets its own line, followed by a line for the item itself. Otherwise only
     * the item's line is added. Every line starts at quantity 0.0, priced at the chosen item's
     * sellingPrice1, and focus moves to the new last row.
     */
    private void addDetails(Item item) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

        if (!item.getItemitemList().isEmpty()) {
            for (Itemitem ii : item.getItemitemList()) {
                Receiving receiving = new Receiving();
                receiving.setReceivingNo(receivingsummary);
                entityManager.persist(receiving);
                int oldNumberOfItems = receivingsummary.getNumberOfItems();
                receivingsummary.getReceivingList().add(receiving);
                receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                // The entry's line is for getItem2(), but its price comes from the chosen item,
                // and the line is added to the chosen item's receiving list.
                receiving.setItemCode(ii.getItem2());
                receiving.setReceivedQuantity(0.0);
                receiving.setPrice(item.getSellingPrice1());
                if (getColorCodingByDate() != null) {
                    receiving.setColorCodingID(getColorCodingByDate());
                }
                item.getReceivingList().add(receiving);
                receiving.setSeq(receivingList.size() + 1);
                receivingList.add(receiving);
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                // Focus goes to column 3 (Description), because these lines take a quantity rather
                // than an IMEI.
                receivingTable.setColumnSelectionInterval(3, 3);
            }

            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            entityManager.persist(receiving);
            int oldNumberOfItems = receivingsummary.getNumberOfItems();
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receiving.setItemCode(item);
            receiving.setReceivedQuantity(0.0);
            receiving.setPrice(item.getSellingPrice1());

            receiving.setSeq(receivingList.size() + 1);
            if (getColorCodingByDate() != null) {
                receiving.setColorCodingID(getColorCodingByDate());
            }

            item.getReceivingList().add(receiving);
            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
            receivingTable.requestFocusInWindow();
            receivingTable.setColumnSelectionInterval(3, 3);
        } else {

            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            entityManager.persist(receiving);
            int oldNumberOfItems = receivingsummary.getNumberOfItems();
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receiving.setItemCode(item);
            receiving.setPrice(item.getSellingPrice1());
            receiving.setReceivedQuantity(0.0);
            receiving.setSeq(receivingList.size() + 1);
            if (getColorCodingByDate() != null) {
                receiving.setColorCodingID(getColorCodingByDate());
            }
            item.getReceivingList().add(receiving);

            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
            receivingTable.requestFocusInWindow();
            receivingTable.setColumnSelectionInterval(2, 2);
        }

    }

    /**
     * Approves the selected adjustment. performEdit locks the header, and when it returns true
     * this method expects an active transaction, which it then commits or rolls back. Both paired
     * headers are marked together.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {

            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

            // Only a header with status 'N' is approved. It and its withdrawal header both get
            // status 'A', the current user merged into this manager as approver, and today's date.
            // Any other status rolls the locked transaction back.
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));

                receivingsummary.setApprovedDate(new Date());

                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                withdrawalsummary.setApprovedDate(new Date());

                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Rebuilds the detail tables and the button states from the header as it now stands.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Deletes the selected stock-in line unless another record has withdrawals against it. The
     * line is unlinked from its item, the table list and the header, and removed from the manager.
     * The row count field is refreshed, and the sequence numbers are renumbered in every case.
     */
    private void deleteResultButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteResultButtonActionPerformed
        if (receivingTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            // The selected view row is converted to a model index because the table has a row
            // sorter. After a sort, view row 0 may be model row 5. The merge gives back the
            // managed instance that remove needs.
            Receiving receiving = entityManager.merge(receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow())));

            if (receiving.getWithdrawalList() != null && !receiving.getWithdrawalList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "This item has issuances and cannot be deleted.");
            } else {
                receiving.getItemCode().getReceivingList().remove(receiving);
                receivingList.remove(receiving);
                entityManager.remove(receiving);

                Receivingsummary receivingSummary = (Receivingsummary) fetchEntityFromList();

                // Capturing the count before the list removal lets the fired "numberOfItems"
                // change carry the old and new values. Going from 6 to 5 redraws noOfINField.
                int oldNumberOfItems = receivingSummary.getNumberOfItems();
                receivingSummary.getReceivingList().remove(receiving);
                receivingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingSummary.getNumberOfItems());

                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(1, 1);
            }
            // Renumbering keeps seq equal to position plus one. checkErrorIMEI relies on this when
            // it selects row seq-1, and checkTableDuplicateIMEI relies on it when it tells rows
            // apart by seq.
            int seq = 1;
            for (Receiving w : receivingList) {
                w.setSeq(seq++);
            }
        }
    }//GEN-LAST:event_deleteResultButtonActionPerformed

    /**
     * Adds stock-out lines. The rules match the stock-in add, but the lines go to the paired
     * Withdrawalsummary held in entityContainer, and WithdrawalAddDialog offers items of the
     * adjustment's site, minus those already listed.
     */
    private void addSourceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addSourceButtonActionPerformed
        Receivingsummary receivingSummary = (Receivingsummary) fetchEntityFromList();

        if (receivingSummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (receivingSummary.getActualReceivedDate() == null) {
            JOptionPane.showMessageDialog(this, "No Adjustment Date inputed.");
        } else {
            int k;
            // Builds a query fragment that excludes each item already on the stock-out list.
            // Backslashes are doubled and single quotes become two quotes, so a code such as O'B
            // yields " AND ItemCode != 'O''B' ".
            String filter = "";
            for (Withdrawal withdrawal : withdrawalList) {
                filter += " AND ItemCode != '" + withdrawal.getItemCode().getItemCode().replace("\\", "\\\\").replace("'", "''") + "' ";
            }

            WithdrawalAddDialog itemDialog = new WithdrawalAddDialog(null, receivingSummary.getSiteCode().getSiteCode(), filter, getBaseEntityManager());
            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

            itemDialog.loadData();
            itemDialog.setVisible(true);

            // Items with an IMEI get a quantity prompt and one line per unit, in the same way as
            // the stock-in add. A cancel skips the item, and a bad quantity ends the handler.
            for (k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);
                if (item.isWithIMEI()) {
                    final JFormattedTextField qtyField = new JFormattedTextField();
                    JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Qty: "), qtyField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
                    final JDialog dialog = jop.createDialog("Please input qty.");

                    dialog.addComponentListener(new ComponentAdapter() {

                        @Override
                        public void componentShown(ComponentEvent e) {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    qtyField.requestFocusInWindow();
                                }
                            });
                        }
                    });
                    dialog.setVisible(true);
                    if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(jop.getValue())) {
                        continue;
                    }
                    int inputedReceived = 0;
                    if (qtyField.getText() == null || qtyField.getText().trim().isEmpty()) {
                        JOptionPane.showMessageDialog(null, "Please provide valid value for qty!");
                        return;
                    } else {
                        try {
                            inputedReceived = Integer.parseInt(qtyField.getText().trim());
                        } catch (NumberFormatException e) {
                            JOptionPane.showMessageDialog(null, "Please provide valid value for qty!");
                            return;
                        }
                    }
                    for (int r = 0; r < inputedReceived; r++) {

                        // Re-reads the item from the database before each stock-out line, so the
                        // line links to the item's current stored state.
                        entityManager.refresh(item);
                        Withdrawal withdrawal = new Withdrawal();
                        entityManager.persist(withdrawal);
                        withdrawal.setItemCode(item);
                        withdrawal.setWithdrawalNo(withdrawalsummary);
                        // Every new stock-out line resets the withdrawal header's approved date to
                        // the adjustment date, as performEdit also does.
                        withdrawalsummary.setApprovedDate(receivingSummary.getActualReceivedDate());

                        int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                        withdrawalsummary.getWithdrawalList().add(withdrawal);
                        withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                        if (getColorCodingByDate() != null) {
                            withdrawal.setColorCodingID(getColorCodingByDate());
                        }
                        // Stock-out lines carry price 0.00, and their released quantity is left
                        // unset, for the scan or an IMEI to fill.
                        withdrawal.setPrice(0.00);
                        withdrawal.setSeq(withdrawalList.size() + 1);
                        withdrawalList.add(withdrawal);
                        selectRow(withdrawalTable, withdrawalList.size() - 1);
                        withdrawalTable.requestFocusInWindow();
                        withdrawalTable.setColumnSelectionInterval(2, 2);

                    }
                } else {
                    entityManager.refresh(item);
                    Withdrawal withdrawal = new Withdrawal();
                    entityManager.persist(withdrawal);
                    withdrawal.setItemCode(item);
                    withdrawal.setWithdrawalNo(withdrawalsummary);

                    withdrawalsummary.setApprovedDate(receivingSummary.getActualReceivedDate());

                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                    withdrawal.setPrice(0.00);
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    if (getColorCodingByDate() != null) {
                        withdrawal.setColorCodingID(getColorCodingByDate());
                    }
                    withdrawalList.add(withdrawal);
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(2, 2);
                }
            }
        }
    }//GEN-LAST:event_addSourceButtonActionPerformed

    /**
     * Deletes the selected stock-out line unless its paidAmount is above zero. The line is taken
     * off the table list, the manager and the withdrawal header, and the OUT count refreshes
     * through the fired property change. Sequence numbers are renumbered in every case.
     */
    private void deleteSourceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteSourceButtonActionPerformed
        if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            // The view index is converted to a model index for the same sorter reason as in the
            // stock-in delete, and the merge supplies a managed instance for remove.
            Withdrawal withdrawal = entityManager.merge(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())));

            if (withdrawal.getPaidAmount() > 0) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
            } else {
                withdrawalList.remove(withdrawal);
                entityManager.remove(withdrawal);

                Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

                int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                withdrawalsummary.getWithdrawalList().remove(withdrawal);
                withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());

                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(1, 1);
            }
            // Renumbers seq as 1..n, as the stock-in delete does.
            int seq = 1;
            for (Withdrawal w : withdrawalList) {
                w.setSeq(seq++);
            }
        }
    }//GEN-LAST:event_deleteSourceButtonActionPerformed

    /**
     * Passes the header's adjustment number and this entity manager to
     * ReportLoader.showAdjustment. A JRException is shown to the user as a message.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        try {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            ReportLoader.showAdjustment(receivingsummary.getReceivingNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Counts scanned units onto stock-in lines. Each scan asks for a label, looks the label up as
     * an SKU, and adds 1 to the first line without an IMEI whose item has that SKU. A null
     * quantity becomes 1 and 3.0 becomes 4.0. Lines with an IMEI are skipped, because their
     * quantity comes from the IMEI check.
     */
    private void scanINButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_scanINButtonActionPerformed

        if (receivingTable.getRowCount() > 0) {
            boolean isOK = false;
            // showInputDialog returns null on cancel. In that case isOK stays false, and the scan
            // loop below ends.
            String value = (JOptionPane.showInputDialog("Scan Label"));
            if (value != null) {

                List<Item> itemList = entityManager.createQuery("SELECT i FROM Item i WHERE i.sku =:sku")
                        .setParameter("sku", value).getResultList();

                if (!itemList.isEmpty()) {
                    isOK = true;
                    boolean isFind = false;
                    // break leaves only the inner loop. If several Item rows share the scanned
                    // SKU, the outer loop runs once per match and adds 1 again, each time to the
                    // first matching line.
                    for (Item item : itemList) {
                        for (Receiving receiving : receivingList) {
                            if (!receiving.getItemCode().isWithIMEI()) {
                                if (receiving.getItemCode().getSku().equals(item.getSku())) {
                                    isFind = true;
                                    if (receiving.getReceivedQuantity() != null) {
                                        receiving.setReceivedQuantity(receiving.getReceivedQuantity() + 1);
                                        break;
                                    } else {
                                        receiving.setReceivedQuantity(1D);
                                        break;
                                    }
                                }
                            }

                        }

                    }
                    if (!isFind) {
                        JOptionPane.showMessageDialog(this, "Item does not exist.");
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Item does not exist.");
                }

            }
            // Clicking the button again reopens the prompt for the next scan. The cycle repeats as
            // long as the scanned SKU exists in the database, and ends on cancel or on a label
            // with no such SKU.
            if (isOK) {
                scanINButton.doClick();
            }
        }
    }//GEN-LAST:event_scanINButtonActionPerformed

    /**
     * On Enter release in add or edit mode, validates the IMEI of the row saved at key press. That
     * row is the one the user just finished editing, not the row Enter moved to.
     */
    private void receivingTableKeyReleased(KeyEvent evt) {//GEN-FIRST:event_receivingTableKeyReleased
        if (evt.getID() == KeyEvent.KEY_RELEASED && evt.getKeyCode() == KeyEvent.VK_ENTER && formState != BaseForm.FormState.NORMAL
                && receivingTable.isFocusOwner() && selectedRowIn != -1) {
            Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(selectedRowIn));
            if (receiving != null) {
                checkErrorIMEI(receiving);
            }
        }
    }//GEN-LAST:event_receivingTableKeyReleased

    /**
     * The stock-out counterpart of the IN scan. It adds 1 to the released quantity of the first
     * matching stock-out line that has no IMEI, and reopens itself while scanned SKUs exist.
     */
    private void scanOUTButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_scanOUTButtonActionPerformed
        if (withdrawalTable.getRowCount() > 0) {
            boolean isOK = false;
            String value = (JOptionPane.showInputDialog("Scan Label"));
            if (value != null) {

                List<Item> itemList = entityManager.createQuery("SELECT i FROM Item i WHERE i.sku =:sku")
                        .setParameter("sku", value).getResultList();

                if (!itemList.isEmpty()) {
                    isOK = true;
                    boolean isFind = false;
                    for (Item item : itemList) {
                        for (Withdrawal withdrawal : withdrawalList) {
                            if (!withdrawal.getItemCode().isWithIMEI()) {
                                if (withdrawal.getItemCode().getSku().equals(item.getSku())) {
                                    isFind = true;
                                    if (withdrawal.getReleasedQuantity() != null) {
                                        withdrawal.setReleasedQuantity(withdrawal.getReleasedQuantity() + 1);
                                        break;
                                    } else {
                                        withdrawal.setReleasedQuantity(1D);
                                        break;
                                    }
                                }
                            }

                        }

                    }
                    if (!isFind) {
                        JOptionPane.showMessageDialog(this, "Item does not exist.");
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Item does not exist.");
                }

            }

            if (isOK) {
                scanOUTButton.doClick();
            }
        }
    }//GEN-LAST:event_scanOUTButtonActionPerformed

    /**
     * On Enter release in add or edit mode, validates the batch number of the stock-out row saved
     * at key press.
     */
    private void withdrawalTableKeyReleased(KeyEvent evt) {//GEN-FIRST:event_withdrawalTableKeyReleased
        if (evt.getID() == KeyEvent.KEY_RELEASED && evt.getKeyCode() == KeyEvent.VK_ENTER && formState != BaseForm.FormState.NORMAL
                && withdrawalTable.isFocusOwner() && selectedRowOut != -1) {
            Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(selectedRowOut));
            checkWithdrawalErrorIMEI(withdrawal);
        }
    }//GEN-LAST:event_withdrawalTableKeyReleased

    /**
     * Saves the focused row before JTable's own Enter action moves the selection, and only outside
     * NORMAL mode, when the cells can be edited.
     */
    private void receivingTableKeyPressed(KeyEvent evt) {//GEN-FIRST:event_receivingTableKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && formState != BaseForm.FormState.NORMAL
                && receivingTable.isFocusOwner() && receivingTable.getSelectedRow() != -1) {
            selectedRowIn = receivingTable.getSelectedRow();
        }
    }//GEN-LAST:event_receivingTableKeyPressed

    private void withdrawalTableKeyPressed(KeyEvent evt) {//GEN-FIRST:event_withdrawalTableKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && formState != BaseForm.FormState.NORMAL
                && withdrawalTable.isFocusOwner() && withdrawalTable.getSelectedRow() != -1) {
            selectedRowOut = withdrawalTable.getSelectedRow();
        }
    }//GEN-LAST:event_withdrawalTableKeyPressed

    /**
     * Runs the stock-out IMEI (batchNo) checks in order, and stops at the first failure. The
     * checks are: the item cannot take an IMEI; a special character in a "CELLPHONE" group item;
     * an alphabetic character in such an item; a failed ValidationIMEI length check; an IMEI
     * already in the database; a duplicate in the table. A failure shows the row's seq, selects
     * the IMEI cell and clears the value.
     */
    private void checkWithdrawalErrorIMEI(Withdrawal withdrawal) {
        if (withdrawalTable.isFocusOwner()) {
            if (!withdrawal.getItemCode().isWithIMEI() && withdrawal.getBatchNo() != null) {
                JOptionPane.showMessageDialog(this, "This item cannot input IMEI on row #" + withdrawal.getSeq());
                // Uses seq-1 as the view row, so it depends on the renumbered seq and on the table
                // order matching seq.
                selectRow(withdrawalTable, withdrawal.getSeq() - 1);
                withdrawalTable.changeSelection(withdrawal.getSeq() - 1, 2, true, true);
                withdrawal.setBatchNo(null);
                return;
            } else if (withdrawal.getBatchNo() != null && withdrawal.getItemCode().getItemGroupCode() != null
                    && withdrawal.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals("CELLPHONE")
                    && ValidationIMEI.HasSpecialCharacter(withdrawal.getBatchNo().trim())) {
                JOptionPane.showMessageDialog(this, "IMEI contains special character on row #" + withdrawal.getSeq());
                selectRow(withdrawalTable, withdrawal.getSeq() - 1);
                withdrawalTable.changeSelection(withdrawal.getSeq() - 1, 2, true, true);
                withdrawal.setBatchNo(null);
                return;
            } else if (withdrawal.getBatchNo() != null && withdrawal.getItemCode() != null
                    && withdrawal.getItemCode().getItemGroupCode() != null
                    && withdrawal.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals("CELLPHONE")
                    && ValidationIMEI.HasCharacter(withdrawal.getBatchNo().trim())) {

                JOptionPane.showMessageDialog(this, "IMEI contains alphabetic character(s) on row #" + withdrawal.getSeq());
                selectRow(withdrawalTable, withdrawal.getSeq() - 1);
                withdrawalTable.changeSelection(withdrawal.getSeq() - 1, 2, true, true);
                withdrawal.setBatchNo(null);
                return;
            } else if (withdrawal.getBatchNo() != null && !ValidationIMEI.HasValidIMEILenght(withdrawal.getBatchNo().trim())) {
                JOptionPane.showMessageDialog(this, "IMEI cannot be greater than 15 characters row #" + withdrawal.getSeq());
                selectRow(withdrawalTable, withdrawal.getSeq() - 1);
                withdrawalTable.changeSelection(withdrawal.getSeq() - 1, 2, true, true);
                withdrawal.setBatchNo(null);
                return;
            } else if (checkWithdrawalDatabaseDuplicateIMEI(withdrawal)) {
                JOptionPane.showMessageDialog(this, "Duplicate IMEI found from row " + withdrawal.getSeq() + " to database");
                selectRow(withdrawalTable, withdrawal.getSeq() - 1);
                withdrawalTable.changeSelection(withdrawal.getSeq() - 1, 2, true, true);
                withdrawal.setBatchNo(null);
                return;
            }

            // The table check runs after the database check. The database query only sees stored
            // rows, so unsaved rows in this table are compared here.
            Withdrawal dupWithdrawal = checkWithdrawalTableDuplicateIMEI(withdrawal);
            if (dupWithdrawal != null) {
                JOptionPane.showMessageDialog(this, "Duplicate IMEI found from row " + withdrawal.getSeq() + " and row(s) " + dupWithdrawal.getSeq());
                selectRow(withdrawalTable, withdrawal.getSeq() - 1);
                withdrawalTable.changeSelection(withdrawal.getSeq() - 1, 2, true, true);
                withdrawal.setBatchNo(null);
                return;
            } else {
                // A batch number that passes on an item with an IMEI sets the line's released
                // quantity to exactly 1, the one unit it stands for.
                if (withdrawal.getItemCode().isWithIMEI() && withdrawal.getBatchNo() != null) {
                    withdrawal.setReleasedQuantity(1D);
                    System.out.println("IMEI on row " + withdrawal.getSeq() + ": " + withdrawal.getBatchNo());
                }

            }
        }
    }

    /**
     * Tells whether a stock-out batch number already exists in the database. In ADD mode any
     * stored Withdrawal with that number counts. In EDIT mode, a number this header already has
     * stored is treated as the row's own value and is allowed. Any other stored match counts as a
     * duplicate. In other modes the result is false.
     */
    private boolean checkWithdrawalDatabaseDuplicateIMEI(Withdrawal tempWithdrawal) {
        if (formState == BaseForm.FormState.ADD) {
            Query query = entityManager.createQuery("SELECT w FROM Withdrawal w WHERE w.batchNo =:batchNo ");
            query.setParameter("batchNo", tempWithdrawal.getBatchNo());
            if (!query.getResultList().isEmpty()) {
                return true;
            }
        } else {
            // In EDIT mode a null batch number skips both queries and returns false.
            if (formState == BaseForm.FormState.EDIT && tempWithdrawal.getBatchNo() != null) {
                Query query = entityManager.createQuery("SELECT w FROM Withdrawal w WHERE w.withdrawalNo =:withdrawalNo AND w.batchNo =:batchNo ");
                query.setParameter("withdrawalNo", tempWithdrawal.getWithdrawalNo());
                query.setParameter("batchNo", tempWithdrawal.getBatchNo());
                if (query.getResultList().isEmpty()) {
                    query = entityManager.createQuery("SELECT w FROM Withdrawal w WHERE w.batchNo =:batchNo ");
                    query.setParameter("batchNo", tempWithdrawal.getBatchNo());
                    if (!query.getResultList().isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first other stock-out row with the same batch number, or null. Rows are told
     * apart by seq, so rows seq 1 and seq 3 both holding "A" make the check on row 3 return row 1.
     */
    private Withdrawal checkWithdrawalTableDuplicateIMEI(Withdrawal tempWithdrawal) {
        for (Withdrawal withdrawal : withdrawalList) {
            if (withdrawal.getBatchNo() != null && !withdrawal.getSeq().equals(tempWithdrawal.getSeq())) {
                if (withdrawal.getBatchNo().equals(tempWithdrawal.getBatchNo())) {
                    return withdrawal;
                }
            }
        }
        return null;
    }

    /**
     * The stock-in version of checkWithdrawalErrorIMEI. It runs the same ordered checks on the
     * Receiving's IMEI, clears the value on the first failure, and on success with an item that
     * has an IMEI sets the received quantity to 1.
     */
    private void checkErrorIMEI(Receiving receiving) {
        if (receivingTable.isFocusOwner()) {

            if (!receiving.getItemCode().isWithIMEI() && receiving.getIMEI() != null) {
                JOptionPane.showMessageDialog(this, "This item cannot input IMEI on row #" + receiving.getSeq());
                selectRow(receivingTable, receiving.getSeq() - 1);
                receivingTable.changeSelection(receiving.getSeq() - 1, 2, true, true);
                receiving.setIMEI(null);
                return;
            } else if (receiving.getIMEI() != null && receiving.getItemCode().getItemGroupCode() != null
                    && receiving.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals("CELLPHONE")
                    && ValidationIMEI.HasSpecialCharacter(receiving.getIMEI().trim())) {
                JOptionPane.showMessageDialog(this, "IMEI contains special character on row #" + receiving.getSeq());
                selectRow(receivingTable, receiving.getSeq() - 1);
                receivingTable.changeSelection(receiving.getSeq() - 1, 2, true, true);
                receiving.setIMEI(null);
                return;
            } else if (receiving.getIMEI() != null && receiving.getItemCode() != null
                    && receiving.getItemCode().getItemGroupCode() != null
                    && receiving.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals("CELLPHONE")
                    && ValidationIMEI.HasCharacter(receiving.getIMEI().trim())) {

                JOptionPane.showMessageDialog(this, "IMEI contains alphabetic character(s) on row #" + receiving.getSeq());
                selectRow(receivingTable, receiving.getSeq() - 1);
                receivingTable.changeSelection(receiving.getSeq() - 1, 2, true, true);
                receiving.setIMEI(null);
                return;
            } else if (receiving.getIMEI() != null && !ValidationIMEI.HasValidIMEILenght(receiving.getIMEI().trim())) {
                JOptionPane.showMessageDialog(this, "IMEI cannot be greater than 15 characters row #" + receiving.getSeq());
                selectRow(receivingTable, receiving.getSeq() - 1);
                receivingTable.changeSelection(receiving.getSeq() - 1, 2, true, true);
                receiving.setIMEI(null);
                return;
            } else if (checkDatabaseDuplicateIMEI(receiving)) {
                JOptionPane.showMessageDialog(this, "Duplicate IMEI found from row " + receiving.getSeq() + " to database");
                selectRow(receivingTable, receiving.getSeq() - 1);
                receivingTable.changeSelection(receiving.getSeq() - 1, 2, true, true);
                receiving.setIMEI(null);
                return;
            }

            Receiving dupReceiving = checkTableDuplicateIMEI(receiving);
            if (dupReceiving != null) {
                JOptionPane.showMessageDialog(this, "Duplicate IMEI found from row " + receiving.getSeq() + " and row(s) " + dupReceiving.getSeq());
                selectRow(receivingTable, receiving.getSeq() - 1);
                receivingTable.changeSelection(receiving.getSeq() - 1, 2, true, true);
                receiving.setIMEI(null);
                return;
            } else {
                if (receiving.getItemCode().isWithIMEI() && receiving.getIMEI() != null) {
                    receiving.setReceivedQuantity(1D);
                    System.out.println("IMEI on row " + receiving.getSeq() + ": " + receiving.getIMEI());
                }

            }

        }
    }

    /**
     * Tells whether a stock-in IMEI is already stored. In ADD mode any matching Receiving counts.
     * In EDIT mode, a match already stored under this header counts as the row's own value and is
     * allowed, while any match elsewhere is a duplicate.
     */
    private boolean checkDatabaseDuplicateIMEI(Receiving tempReceiving) {
        if (formState == BaseForm.FormState.ADD) {
            Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.IMEI =:IMEI ");
            query.setParameter("IMEI", tempReceiving.getIMEI());
            if (!query.getResultList().isEmpty()) {
                return true;
            }
        } else {
            if (formState == BaseForm.FormState.EDIT && tempReceiving.getIMEI() != null) {
                Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.receivingNo =:receivingNo AND r.IMEI =:IMEI ");
                query.setParameter("receivingNo", tempReceiving.getReceivingNo());
                query.setParameter("IMEI", tempReceiving.getIMEI());
                if (query.getResultList().isEmpty()) {
                    query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.IMEI =:IMEI ");
                    query.setParameter("IMEI", tempReceiving.getIMEI());
                    if (!query.getResultList().isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scans the stock-in list for another row, by seq, holding the same IMEI, and returns the
     * first one found. Rows without an IMEI are ignored.
     */
    private Receiving checkTableDuplicateIMEI(Receiving tempReceiving) {
        for (Receiving receiving : receivingList) {
            if (receiving.getIMEI() != null && !receiving.getSeq().equals(tempReceiving.getSeq())) {
                if (receiving.getIMEI().equals(tempReceiving.getIMEI())) {
                    return receiving;
                }
            }
        }
        return null;
    }

    /**
     * No extra condition applies here. performDelete does its own checks for lines with issuances.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Before the base save, copies the site, the document number and the delivery date from the
     * receiving header onto the paired withdrawal header, then checks that header's getSaveError.
     */
    @Override
    protected boolean canSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

        withdrawalsummary.setSiteCode(receivingsummary.getSiteCode());
        withdrawalsummary.setDocumentNo(receivingsummary.getReceiptNo());
        withdrawalsummary.setDeliveryDate(receivingsummary.getDeliveryDate());

        String withdrawalError = withdrawalsummary.getSaveError();
        // An adjustment may have no stock-out lines, so the "at least one detail" error is
        // accepted. Any other error blocks the save.
        if (!withdrawalError.equals(withdrawalsummary.msgNoError()) && !withdrawalError.equals("Record must have at least one detail.")) {
            JOptionPane.showMessageDialog(this, withdrawalError);
            return false;
        }
        return true;
    }

    /**
     * Rebuilds both detail tables for the newly selected header. A fresh TableRowSorter drops any
     * sort the user applied, because the handlers treat seq-1 as the view row. Both lists are
     * cleared before being refilled.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void rowSelectionChanged() {
        receivingTable.setRowSorter(new TableRowSorter<>(receivingTable.getModel()));
        receivingList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();

        withdrawalTable.setRowSorter(new TableRowSorter<>(withdrawalTable.getModel()));
        withdrawalList.clear();
        withdrawalTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // A new record starts without a line list.
            if (receivingsummary.getReceivingList() == null) {
                receivingsummary.setReceivingList(new ArrayList<Receiving>());
            }

            // The lines are sorted through Receiving's own ordering. The first row is then
            // selected and scrolled into view, so the IMEI handlers have a starting cell.
            receivingList.addAll(receivingsummary.getReceivingList());
            Collections.sort(receivingList);
            if (!receivingList.isEmpty()) {
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
            }

            // The withdrawal header is looked up by the same key as the receiving number, which
            // customSave gives it. A header not yet saved has no number, so its stock-out list
            // stays empty and entityContainer keeps the summary from performAdd.
            if (receivingsummary.getReceivingNo() != null) {
                Withdrawalsummary withdrawalsummary = entityManager.merge(entityManager.find(Withdrawalsummary.class,
                        receivingsummary.getReceivingNo()));

                withdrawalList.addAll(withdrawalsummary.getWithdrawalList());

                Collections.sort(withdrawalList);

                entityContainer.setWithdrawalsummary(withdrawalsummary);

                if (withdrawalTable.getRowCount() > 0) {
                    withdrawalTable.setRowSelectionInterval(0, 0);
                }
            }

            updateButtonState();
        }

        // The base form's reaction runs last, after the detail lists and the container have been
        // refreshed.
        super.rowSelectionChanged();
    }

    /**
     * First clears the four action buttons and passes true to enableColumn for the line columns.
     * Then, only in NORMAL mode with a header selected, it passes false for those columns and
     * re-enables each button whose status and rights match. In ADD or EDIT mode the buttons stay
     * off and the columns stay as set first.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        printButton.setEnabled(false);

        enableColumn(receivingTable, "IMEI", true);
        enableColumn(receivingTable, "In Qty", true);
        enableColumn(receivingTable, "Price", true);
        enableColumn(receivingTable, "Remarks", true);
        enableColumn(withdrawalTable, "Out Qty", true);
        enableColumn(withdrawalTable, "Remarks", true);

        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();

            if (formState == BaseForm.FormState.NORMAL) {
                enableColumn(receivingTable, "In Qty", false);
                enableColumn(receivingTable, "Price", false);
                enableColumn(receivingTable, "Remarks", false);
                enableColumn(withdrawalTable, "Out Qty", false);
                enableColumn(withdrawalTable, "Remarks", false);
                enableColumn(receivingTable, "IMEI", false);

                // The right names are built from baseTitle. For a base title "Adjustment",
                // approval needs the right "Adjustment - Approve", and only a header with status
                // 'N' qualifies.
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }

                // Edit is offered for status 'A' with the "Edit Approved" right, or for status 'N'
                // with the plain "Edit" right.
                if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }

                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }

                // Delete and print are offered for every status except 'C', the status
                // performDelete sets, with the matching rights.
                if (r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }

                if (r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print")) {
                    printButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Starts a new adjustment. The base creates the Receivingsummary, and this method pairs it
     * with a new Withdrawalsummary. Both get the "ADJ" transaction type, status 'A', an
     * empty-or-own site, and the withdrawal header is stored in entityContainer for the line
     * handlers.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        Withdrawalsummary withdrawalsummary = new Withdrawalsummary();

        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
        if (!LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
            siteCodeField.setEntity(LoginInfo.getUser().getSiteCode());
        } else {
            siteCodeField.setEntity(null);
        }
        // New adjustments start at status 'A' rather than 'N', so the approve button, which needs
        // 'N', does not apply to them.
        withdrawalsummary.setStatus('A');
        receivingsummary.setStatus('A');

        withdrawalsummary.setDeliveryDate(new Date());

        // An empty list lets the stock-out add append lines and read numberOfItems before the
        // header is saved.
        withdrawalsummary.setWithdrawalList(new ArrayList<Withdrawal>());
        entityContainer.setWithdrawalsummary(withdrawalsummary);

        return receivingsummary;
    }

    /**
     * Enters edit mode. The stock-in and stock-out cell selections are captured before the base
     * call and restored after it. An already approved header gets the current time and user as
     * approver again, and the withdrawal header's approved date is reset to the adjustment date.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int receivingRow = receivingTable.getSelectedRow();
        int withdrawalRow = withdrawalTable.getSelectedRow();

        super.performEdit(evt);

        if (receivingRow != -1) {
            selectRow(receivingTable, receivingRow);
        }
        if (withdrawalRow != -1) {
            selectRow(withdrawalTable, withdrawalRow);
        }

        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }

        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        withdrawalsummary.setApprovedDate(receivingsummary.getActualReceivedDate());
    }

    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            for (Receiving receiving : receivingsummary.getReceivingList()) {

            }

            Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();

            // The supplier is looked up by the site code as key, so the receiving header's
            // supplier is the one whose code equals the site's code. If no such supplier exists,
            // find returns null and null is stored.
            Supplier supplier = entityManager.find(Supplier.class, receivingsummary.getSiteCode().getSiteCode());
            Customer customer = entityManager.find(Customer.class, receivingsummary.getSiteCode().getSiteCode());
            receivingsummary.setSupplierCode(supplier);

            withdrawalsummary.setCustomerCode("ADJUSTMENT");

            // generateTransactionSeries builds the new number from the type's series code and the
            // site code. The withdrawal header reuses that number, which is what lets
            // rowSelectionChanged find it with a single find.
            receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode(), null));
            withdrawalsummary.setWithdrawalNo(receivingsummary.getReceivingNo());
            withdrawalsummary.setPreparedBy(receivingsummary.getPreparedBy());

            // Only the headers are persisted here; their lines were persisted as they were added.
            // Both persist calls happen only in ADD mode, because edited headers are already
            // managed.
            entityManager.persist(receivingsummary);
            entityManager.persist(withdrawalsummary);
        }
    }

    /**
     * Every change of form state refreshes the buttons and column editability through
     * updateButtonState.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Reloads the header list with a JPQL query limited to "ADJ" headers, and adds a condition for
     * each filled-in filter: item, site, search text and the date range. Headers with status 'C'
     * are always left out. Parameters collect in a map and are bound in one pass.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {
        receivingsummaryList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("    FROM Receivingsummary receivingsummary ");
        query.append("  WHERE receivingsummary.typeCode.typeCode = 'ADJ' ");
        if (itemcodeFilter.getEntity() != null) {
            // The item filter gathers adjustment numbers from stock-in lines and from stock-out
            // lines that use the item. Withdrawal headers share the receiving numbers, so both
            // lists match receivingsummary keys.
            Query tempQuery1 = entityManager.createQuery("SELECT DISTINCT r.receivingNo.receivingNo FROM Receiving r "
                    + "WHERE r.itemCode = :item AND r.receivingNo.typeCode.typeCode = 'ADJ'");
            tempQuery1.setParameter("item", itemcodeFilter.getEntity());
            List<String> tempList = tempQuery1.getResultList();

            Query tempQuery2 = entityManager.createQuery("SELECT DISTINCT w.withdrawalNo.withdrawalNo FROM Withdrawal w "
                    + "WHERE w.itemCode = :item AND w.withdrawalNo.typeCode.typeCode = 'ADJ'");
            tempQuery2.setParameter("item", itemcodeFilter.getEntity());
            tempList.addAll(tempQuery2.getResultList());
            // An item on no adjustment lists nothing.
            if (tempList.isEmpty()) {
                return;
            }

            query.append(" AND receivingsummary.receivingNo IN :itemList ");
            param.put("itemList", tempList);
        }
        if (siteFilter.getEntity() != null) {
            query.append("AND receivingsummary.siteCode = :site ");
            param.put("site", siteFilter.getEntity());
        }
        // The search text is wrapped as %text% and matched against the document number and the
        // adjustment number. A search of "12" finds "ADJ-0120" and a receipt "X12".
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (receivingsummary.receiptNo LIKE :search OR receivingsummary.receivingNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        // Both date bounds are inclusive and optional. Only a from date gives an open-ended range
        // forward.
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append("AND receivingsummary.status <> 'C' ");

        receivingsummaryQuery = entityManager.createQuery(query.toString());
        // Each named parameter added above is bound by its key, so the query's placeholders always
        // match the map.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
    }

    /**
     * Cancels an adjustment. performEdit locks the header, and the delete is refused with a
     * rollback if any stock-in line has withdrawals against it. After confirmation every line of
     * both headers is removed, both headers are marked 'C' through update(), and the transaction
     * is committed. Choosing No rolls back.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            Withdrawalsummary withdrawalsummary = entityManager.merge(entityContainer.getWithdrawalsummary());

            for (int i = 0; i < receivingList.size(); i++) {
                if (receivingList.get(i).getWithdrawalList() != null && !receivingList.get(i).getWithdrawalList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "This item has issuances and cannot be deleted.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }
            int option = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                    "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            if (option == JOptionPane.YES_OPTION) {
                // The update step i--, i++ leaves i at 0, so each pass takes the first remaining
                // row and removes it. The loop ends when the list is empty. With 3 rows, it
                // removes rows at index 0 three times.
                for (int i = 0; i < receivingList.size(); i--, i++) {
                    Receiving receiving = receivingList.get(i);
                    // Remove from entity managed list
                    receivingList.remove(receiving);
                    // Remove from database
                    entityManager.remove(entityManager.merge(receiving));
                    // HEADER DETAIL RELATIONSHIP
                    receivingsummary.getReceivingList().remove(receiving);
                }

                for (int i = 0; i < withdrawalList.size(); i--, i++) {
                    Withdrawal withdrawal = withdrawalList.get(i);
                    // Remove from entity managed list
                    withdrawalList.remove(withdrawal);
                    // Remove from database
                    entityManager.remove(entityManager.merge(withdrawal));
                    // HEADER DETAIL RELATIONSHIP
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                }

                // The headers are kept with status 'C' rather than removed, and performFilter's
                // status condition hides them afterwards.
                withdrawalsummary.update();
                withdrawalsummary.setStatus('C');

                receivingsummary.update();
                receivingsummary.setStatus('C');

                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs on every path, including no selection, a failed lock and a rollback, so the buttons
        // match the outcome.
        updateButtonState();
    }

    /**
     * Save behaviour comes entirely from the base form. The hooks that affect it are canSave and
     * customSave above.
     */
    @Override
    protected void performSave(ActionEvent evt) {
        super.performSave(evt);
    }

    /**
     * Scrolls a table so that the cell at the given view row and column shows. It does nothing
     * unless the table sits directly inside a JViewport, such as a JScrollPane's view.
     */
    public static void scrollToVisible(JTable table, int rowIndex, int vColIndex) {
        if (!(table.getParent() instanceof JViewport)) {
            return;
        }
        JViewport viewport = (JViewport) table.getParent();

        Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);
        // The location of the viewport relative to the table
        Point pt = viewport.getViewPosition();
        // Translate the cell location so that it is relative
        // To the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);
        // Scroll the area into view
        table.scrollRectToVisible(rect);

    }
}
