/*
 * Swing window for entering branch orders: the left side lists order summaries found by a date and
 * text filter, and the right side shows the selected summary's header fields and its detail lines.
 * Widgets, the entity manager and the binding group are handed to the base transaction class,
 * which drives add, edit, save, cancel, delete and row selection. This class adds detail lines
 * chosen from an item dialog, removes detail lines, and moves a summary through statuses N, P and
 * A. Once a summary is at A, it can be turned into a purchase request in a separate transaction.
 * branchdetailList is shared state: it is refilled from the selected summary on every selection
 * change, and the detail buttons and createPR read it directly.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.Inventory;

import editor.DoubleEditor;

import entity.Branchdetail;
import entity.Branchsummary;
import entity.Category;
import entity.Item;
import entity.Request;
import entity.Requestsummary;
import entity.Site;
import entity.User;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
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
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.QuantityRenderer;

/**
 * Each detail line added here is filled with quantity figures taken from inventory and from summed
 * withdrawal history. Which workflow button is enabled depends on the summary's status, the user's
 * rights and the form state.
 */
public class BranchOrderEntry extends BaseTransaction {
    private JButton addButton;
    private JButton addDetailButton;
    private JButton approveButton;
    /**
     * Observable list bound to requestTable. It holds copies of the selected summary's detail
     * references, so it must be kept in step with bs.getBranchdetailList() whenever lines are
     * added or removed.
     */
    private List<Branchdetail> branchdetailList;
    /**
     * Starts as a query that matches nothing. It exists only so the bound list begins empty.
     */
    private Query branchdetailQuery;
    /**
     * Observable list bound to summaryTable. performFilter clears and refills it in place so the
     * binding keeps tracking the same list object.
     */
    private List<Branchsummary> branchsummaryList;
    /**
     * Replaced by performFilter with the real filter query. The initial value matches no rows.
     */
    private Query branchsummaryQuery;
    private JButton cancelButton;
    private JButton createPRbutton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Single persistence context shared by every query, merge and transaction in this form,
     * including the item dialog and the report.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JTextField noofdaysField;
    private JButton preApproveButton;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JDateChooser requestDateField;
    private JTextField requestNoField;
    private JTable requestTable;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Collects every table and field binding so that all of them are bound together at the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * Builds the widgets first, then registers them with the base class. The setBase calls
     * therefore see non-null components and the already-bound lists.
     */
    public BranchOrderEntry() {
        initComponents();
        // New lines are held unsaved in the open transaction; queries must not flush them early.
        entityManager.setFlushMode(javax.persistence.FlushModeType.COMMIT);

        // The base class takes these buttons, the summary table and the list as the targets of its
        // generic add/save/edit/delete/print handling.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(branchsummaryList);
        setBaseClass(Branchsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // These controls are registered with the base class as always editable, in contrast to the
        // header fields it leaves alone.
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(noofdaysField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Creates the persistence objects, builds both bound tables and the field bindings, lays out
     * the panels, then binds the group and packs the frame.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time there is no database: the entity manager and queries stay null and the
        // lists become immutable empty lists. At run time the "WHERE 0 = 1" queries return empty
        // lists that are wrapped as observable, so both tables open with no rows.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        branchsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Branchsummary b WHERE 0 = 1");
        branchsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(branchsummaryQuery.getResultList());
        branchdetailQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Branchdetail b WHERE 0 = 1");
        branchdetailList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(branchdetailQuery.getResultList());
        this.jScrollPane1 = new JScrollPane();
        this.summaryTable = new JTable();
        this.jPanel1 = new JPanel();
        this.saveButton = new JButton();
        this.requestNoField = new JTextField();
        this.requestDateField = new JDateChooser();
        this.editButton = new JButton();
        this.addButton = new JButton();
        this.jLabel1 = new JLabel();
        this.jSeparator1 = new JSeparator();
        this.jLabel12 = new JLabel();
        this.jLabel13 = new JLabel();
        this.cancelButton = new JButton();
        this.deleteButton = new JButton();
        this.jScrollPane3 = new JScrollPane();
        this.requestTable = new JTable();
        this.addDetailButton = new JButton();
        this.deleteDetailButton = new JButton();
        this.printButton = new JButton();
        this.preparedByField = new BaseLookup();
        this.siteCodeField = new BaseLookup();
        this.jLabel2 = new JLabel();
        this.remarksField = new JTextField();
        this.jLabel3 = new JLabel();
        this.jLabel14 = new JLabel();
        this.noofdaysField = new JTextField();
        this.createPRbutton = new JButton();
        this.approveButton = new JButton();
        this.preApproveButton = new JButton();
        this.jPanel2 = new JPanel();
        this.toDateFilter = new JDateChooser();
        this.jLabel16 = new JLabel();
        this.jLabel15 = new JLabel();
        this.fromDateFilter = new JDateChooser();
        this.filterButton = new JButton();
        this.jLabel17 = new JLabel();
        this.searchFilter = new JTextField();

        this.jScrollPane1.setName("jScrollPane1"); // NOI18N

        this.summaryTable.setAutoCreateRowSorter(true);
        this.summaryTable.setName("summaryTable"); // NOI18N
        // The summary table shows four read-only columns: transaction no, branch, date and status.
        // Rows are the entities themselves, so the selected element is a Branchsummary.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, branchsummaryList, this.summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionNo}"));
        columnBinding.setColumnName("Transaction No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Branch");
        columnBinding.setColumnClass(Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        this.jScrollPane1.setViewportView(this.summaryTable);
        // Columns exist only after the binding is bound. The guard keeps the index-based renderer
        // setup from failing when none were created, for example with an empty design-time model.
        // Index 2 is Date and index 3 is Status, following the binding order above.
        if (this.summaryTable.getColumnModel().getColumnCount() > 0) {
            this.summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            this.summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            this.summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        this.jPanel1.setName("jPanel1"); // NOI18N
        this.jPanel1.setPreferredSize(new Dimension(723, 500));

        this.saveButton.setMnemonic('S');
        this.saveButton.setText("Save");
        this.saveButton.setName("saveButton"); // NOI18N

        this.requestNoField.setEnabled(false);
        this.requestNoField.setName("requestNoField"); // NOI18N
        // Header fields are bound through summaryTable's selectedElement, so changing the selected
        // summary row repopulates them. With no selection, the null and unreadable values show as
        // an empty string here and as a null date for the date chooser.
        Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.summaryTable, ELProperty.create("${selectedElement.transactionNo}"), this.requestNoField, BeanProperty.create("text"), "requestNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        this.requestDateField.setDateFormatString(dateFormat);
        this.requestDateField.setEnabled(false);
        this.requestDateField.setName("requestDateField"); // NOI18N
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.summaryTable, ELProperty.create("${selectedElement.transactionDate}"), this.requestDateField, BeanProperty.create("date"), "requestDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        this.editButton.setMnemonic('E');
        this.editButton.setText("Edit");
        this.editButton.setName("editButton"); // NOI18N

        this.addButton.setMnemonic('A');
        this.addButton.setText("Add");
        this.addButton.setName("addButton"); // NOI18N

        this.jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel1.setText("Transaction No.:");
        this.jLabel1.setName("jLabel1"); // NOI18N

        this.jSeparator1.setName("jSeparator1"); // NOI18N

        this.jLabel12.setText("Date:");
        this.jLabel12.setName("jLabel12"); // NOI18N

        this.jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel13.setText("Prepared By:");
        this.jLabel13.setName("jLabel13"); // NOI18N

        this.cancelButton.setText("Cancel");
        this.cancelButton.setName("cancelButton"); // NOI18N

        this.deleteButton.setText("Delete");
        this.deleteButton.setName("deleteButton"); // NOI18N

        this.jScrollPane3.setName("jScrollPane3"); // NOI18N

        this.requestTable.setAutoCreateRowSorter(true);
        this.requestTable.setName("requestTable"); // NOI18N
        this.requestTable.setRowHeight(20);
        // Detail columns by index: 0 SKU, 1 Description, 2 Color, 3 Branch Qty, 4 Warehouse Qty, 5
        // Sellout Qty, 6 Capa Qty, 7 Pre-Allocate Qty, 8 Remarks. Later code selects columns and
        // sets renderers by these positions, so reordering the bindings shifts those indexes.
        jTableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, branchdetailList, this.requestTable, "requestTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.sku}"));
        columnBinding.setColumnName("SKU");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.categoryCode}"));
        columnBinding.setColumnName("Color");
        columnBinding.setColumnClass(Category.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${delivered}"));
        columnBinding.setColumnName("Branch Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${warehouseQuantity}"));
        columnBinding.setColumnName("Warehouse Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${selloutQuantity}"));
        columnBinding.setColumnName("Sellout Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${capaQuantity}"));
        columnBinding.setColumnName("Capa Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Pre-Allocate Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        this.jScrollPane3.setViewportView(this.requestTable);
        // Index 7 is Pre-Allocate Qty, which gets the two-decimal editor and the quantity
        // renderer. Index 8 is Remarks.
        if (this.requestTable.getColumnModel().getColumnCount() > 0) {
            this.requestTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            this.requestTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));
            this.requestTable.getColumnModel().getColumn(7).setCellRenderer(new QuantityRenderer());
            this.requestTable.getColumnModel().getColumn(8).setPreferredWidth(150);
        }

        this.addDetailButton.setMnemonic('t');
        this.addDetailButton.setText("Add Detail");
        this.addDetailButton.setName("addDetailButton"); // NOI18N
        this.addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        this.deleteDetailButton.setText("Delete Detail");
        this.deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        this.deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        this.printButton.setText("Print");
        this.printButton.setName("printButton"); // NOI18N
        this.printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        this.preparedByField.setEnabled(false);
        this.preparedByField.setLookupType(BaseLookup.LookupType.User);
        this.preparedByField.setName("preparedByField"); // NOI18N
        // Prepared-by, site, remarks and no-of-days are bound to properties of the selected
        // summary in both directions. Edits in these fields therefore write straight into the
        // Branchsummary entity.
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.summaryTable, ELProperty.create("${selectedElement.preparedBy}"), this.preparedByField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        this.siteCodeField.setEnabled(false);
        this.siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        this.siteCodeField.setName("siteCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.summaryTable, ELProperty.create("${selectedElement.siteCode}"), this.siteCodeField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        this.jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel2.setText("Branch:");
        this.jLabel2.setName("jLabel2"); // NOI18N

        this.remarksField.setEnabled(false);
        this.remarksField.setName("remarksField"); // NOI18N
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.summaryTable, ELProperty.create("${selectedElement.remarks}"), this.remarksField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        this.jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel3.setText("Remarks:");
        this.jLabel3.setName("jLabel3"); // NOI18N

        this.jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel14.setText("No of Days:");
        this.jLabel14.setName("jLabel14"); // NOI18N

        this.noofdaysField.setEnabled(false);
        this.noofdaysField.setName("noofdaysField"); // NOI18N
        binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this.summaryTable, ELProperty.create("${selectedElement.noOfDays}"), this.noofdaysField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        this.createPRbutton.setMnemonic('A');
        this.createPRbutton.setText("Create PR");
        this.createPRbutton.setName("createPRbutton"); // NOI18N
        this.createPRbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createPRbuttonActionPerformed(evt);
            }
        });

        this.approveButton.setMnemonic('v');
        this.approveButton.setText("Approve");
        this.approveButton.setName("approveButton"); // NOI18N
        this.approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        this.preApproveButton.setMnemonic('v');
        this.preApproveButton.setText("Pre-Approve");
        this.preApproveButton.setName("preApproveButton"); // NOI18N
        this.preApproveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                preApproveButtonActionPerformed(evt);
            }
        });

        // Right-hand panel: header fields in two label/field columns, the action button row, a
        // separator, the detail table, and the detail buttons at the bottom right.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jScrollPane3, Alignment.TRAILING).addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jSeparator1, Alignment.TRAILING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel1).addComponent(this.jLabel2, Alignment.TRAILING).addComponent(this.jLabel3, Alignment.TRAILING)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING).addComponent(this.requestNoField).addComponent(this.siteCodeField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE).addComponent(this.remarksField, Alignment.LEADING)).addGap(31, 31, 31).addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING).addComponent(this.jLabel12).addComponent(this.jLabel13).addComponent(this.jLabel14)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(this.noofdaysField, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE).addComponent(this.preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.requestDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(this.addDetailButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.deleteDetailButton)).addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addComponent(this.createPRbutton).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.preApproveButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.approveButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.addButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.editButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.deleteButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.saveButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.cancelButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.printButton))))).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel1).addComponent(this.requestNoField).addComponent(this.jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.requestDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel2).addComponent(this.siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel13)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel3).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel14).addComponent(this.noofdaysField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.addButton).addComponent(this.saveButton).addComponent(this.cancelButton).addComponent(this.editButton).addComponent(this.deleteButton).addComponent(this.printButton).addComponent(this.createPRbutton).addComponent(this.approveButton).addComponent(this.preApproveButton)).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jScrollPane3, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE, false).addComponent(this.deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.addDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        this.jPanel2.setName("jPanel2");

        this.toDateFilter.setDateFormatString(dateFormat);
        this.toDateFilter.setName("toDateFilter");

        this.jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel16.setText("To:");
        this.jLabel16.setName("jLabel16");

        this.jLabel15.setText("Date:");
        this.jLabel15.setName("jLabel15");

        this.fromDateFilter.setDateFormatString(dateFormat);
        this.fromDateFilter.setName("fromDateFilter");

        this.filterButton.setMnemonic('L');
        this.filterButton.setText("Load");
        this.filterButton.setName("filterButton");

        this.jLabel17.setText("Search:");
        this.jLabel17.setName("jLabel17");

        this.searchFilter.setName("searchFilter");

        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGap(212, 212, 212).addComponent(this.jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(this.jLabel17).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.searchFilter).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel15))).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(this.fromDateFilter, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE).addComponent(this.filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel15).addComponent(this.searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel17, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addComponent(this.fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(this.toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel16)).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.filterButton).addContainerGap()));
        // Gives the date choosers and their labels one shared height so the filter rows line up.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[]{this.fromDateFilter, this.jLabel15, this.jLabel16, this.toDateFilter});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The filter panel and summary list are stacked on the left, and the detail panel fills
        // the rest on the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING, false).addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addComponent(this.jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jPanel1, GroupLayout.DEFAULT_SIZE, 706, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE).addContainerGap()).addComponent(this.jPanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE));

        // Binds the field bindings added to the group. The two table bindings were already bound
        // when they were created.
        bindingGroup.bind();

        pack();
    }

    /**
     * Adds detail lines to the selected summary. A branch must be chosen first, because every
     * quantity lookup is keyed on its site code.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Branchsummary bs = (Branchsummary) fetchEntityFromList();
        if (bs.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No branch selected.");
        } else {
            // This SQL fragment is passed to ItemDialog. Each loop step appends an exclusion for
            // an item already in the list, so an item can't be picked twice in one pass. For
            // example, with lines for items X and Y the filter ends with "AND ItemCode != 'X' AND
            // ItemCode != 'Y'".
            String filter = " AND itemgroup.Inventory <> 0 ";
            for (Branchdetail bd : branchdetailList) {
                filter += " AND ItemCode != '" + toSqlLiteralContent(bd.getItemCode().getItemCode()) + "' ";
            }
            // The dialog uses the same entity manager as this form, so the items it returns are
            // looked up in the same persistence context.
            ItemDialog itemDialog = new ItemDialog(null, filter, getBaseEntityManager());
            Point p = addDetailButton.getLocationOnScreen();
            // Places the dialog's right edge flush with the button's right edge and its bottom 5
            // px above the button. For example, a button at x=600 and width 100 with a 400 px wide
            // dialog gives x = 600 - 400 + 100 = 300.
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            // The chosen keys are read after setVisible returns, and each key becomes one new
            // unsaved Branchdetail. If the dialog returns no keys, nothing is added.
            for (int i = 0; i < itemDialog.getPrimaryKeyList().size(); i++) {
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));
                Branchdetail bd = new Branchdetail();
                bd.setTransactionNo(bs);

                // Delivered is the item's available quantity at the selected branch. Warehouse
                // quantity is the same lookup for the fixed site code "001".
                bd.setDelivered(Inventory.getAvailableQuantityByBranchAndItem(item.getItemCode(), bs.getSiteCode().getSiteCode(), entityManager));
                bd.setWarehouseQuantity(Inventory.getAvailableQuantityByBranchAndItem(item.getItemCode(), "001", entityManager));
                bd.setSelloutQuantity(generateSellout(item.getItemCode()));
                bd.setCapaQuantity(generateCapa(item.getItemCode()));
                // Both sides of the summary–detail and item–detail relations are linked, and the
                // table list is updated too. The new line then appears at once and is saved with
                // the summary when the base class commits.
                bs.getBranchdetailList().add(bd);
                bd.setItemCode(item);
                item.getBranchdetailList().add(bd);
                branchdetailList.add(bd);

                // Selects the newly added last row and puts the column selection on index 4,
                // Warehouse Qty.
                selectRow(requestTable, branchdetailList.size() - 1);
                requestTable.requestFocusInWindow();
                requestTable.setColumnSelectionInterval(4, 4);
            }
        }
    }

    /**
     * Turns a value into text for use inside a single-quoted SQL literal: backslashes are doubled,
     * then single quotes are doubled. For example, O'B\1 becomes O''B\\1. A null value gives an
     * empty literal.
     */
    private static String toSqlLiteralContent(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Sums released withdrawal quantities of one item at the selected branch over the last
     * noOfDays calendar days, today included. Site and item are bound as parameters, and the dates
     * are embedded as yyyy-MM-dd text.
     */
    private Double generateSellout(String itemCode) {
        Branchsummary bs = (Branchsummary) fetchEntityFromList();

        if (bs.getNoOfDays() != null) {
            Calendar cal = Calendar.getInstance();
            // The window covers noOfDays days ending today. For example, noOfDays = 7 starts 6
            // days back, giving 7 days inclusive. noOfDays = 0 moves the start to tomorrow, so no
            // rows match and the result is 0.
            cal.add(Calendar.DATE, -(bs.getNoOfDays() - 1));

            StringBuilder sb = new StringBuilder();
            sb.append("    SELECT SUM(ReleasedQuantity) ");
            sb.append("      FROM withdrawal ");
            sb.append(" LEFT JOIN withdrawalsummary ");
            sb.append("        ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
            sb.append("     WHERE 1 = 1");
            sb.append("       AND withdrawalsummary.SiteCode = ?1");
            sb.append("       AND withdrawal.ItemCode = ?2");
            sb.append("       AND DeliveryDate >= '").append(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime())).append("'");
            sb.append("       AND DeliveryDate <= '").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).append("'");
            System.out.println(sb.toString());

            Query selloutQuery = entityManager.createNativeQuery(sb.toString());
            selloutQuery.setParameter(1, bs.getSiteCode().getSiteCode());
            selloutQuery.setParameter(2, itemCode);
            List selloutList = selloutQuery.getResultList();
            // SUM yields a single row whose value is null when nothing matched. That case, and a
            // null noOfDays, both return 0. The value is parsed through toString so any numeric
            // type the driver returns is accepted.
            if (!selloutList.isEmpty() && selloutList.get(0) != null) {
                return Double.parseDouble(selloutList.get(0).toString());
            }
        }

        return 0D;
    }

    /**
     * Same sum as generateSellout, but over a window of noOfDays days that ends one month before
     * today instead of today.
     */
    private Double generateCapa(String itemCode) {
        Branchsummary bs = (Branchsummary) fetchEntityFromList();

        if (bs.getNoOfDays() != null) {
            Calendar cal = Calendar.getInstance();
            // The end date is taken first, a month back. The start is then counted back from that
            // date. For example, with noOfDays = 30 the window is the 30 days ending one month
            // ago, both ends inclusive.
            cal.add(Calendar.MONTH, -1);
            Date toDate = cal.getTime();
            cal.add(Calendar.DATE, -(bs.getNoOfDays() - 1));

            StringBuilder sb = new StringBuilder();
            sb.append("    SELECT SUM(ReleasedQuantity) ");
            sb.append("      FROM withdrawal ");
            sb.append(" LEFT JOIN withdrawalsummary ");
            sb.append("        ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
            sb.append("     WHERE 1 = 1");
            sb.append("       AND withdrawalsummary.SiteCode = ?1");
            sb.append("       AND withdrawal.ItemCode = ?2");
            sb.append("       AND DeliveryDate >= '").append(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime())).append("'");
            sb.append("       AND DeliveryDate <= '").append(new SimpleDateFormat("yyyy-MM-dd").format(toDate)).append("'");
            System.out.println(sb.toString());

            Query selloutQuery = entityManager.createNativeQuery(sb.toString());
            selloutQuery.setParameter(1, bs.getSiteCode().getSiteCode());
            selloutQuery.setParameter(2, itemCode);
            List selloutList = selloutQuery.getResultList();
            if (!selloutList.isEmpty() && selloutList.get(0) != null) {
                return Double.parseDouble(selloutList.get(0).toString());
            }
        }

        return 0D;
    }

    /**
     * Removes the selected detail line from the table list, the item's list and the summary's
     * list, and marks it for removal in the entity manager.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        if (requestTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
        } else {
            List<Branchdetail> branchdetailNotDel = new ArrayList();

            // The selected view row is converted to a model index because requestTable has a row
            // sorter, and sorted views don't match list order.
            Branchdetail selected = branchdetailList.get(requestTable.convertRowIndexToModel(requestTable.getSelectedRow()));
            // remove needs a managed instance, so the selected line is merged first. Filtering is
            // still done against the original object, by identity.
            Branchdetail bd = entityManager.merge(selected);
            // Only the selected row is dropped.
            for (Branchdetail temp : branchdetailList) {
                if (temp != selected) {
                    branchdetailNotDel.add(temp);
                }
            }
            selected.getItemCode().getBranchdetailList().remove(selected);

            // The list is refilled in place rather than replaced, because the table binding is
            // attached to this list object.
            branchdetailList.clear();
            branchdetailList.addAll(branchdetailNotDel);

            entityManager.remove(bd);

            Branchsummary bs = (Branchsummary) fetchEntityFromList();
            int oldNumberOfItems = bs.getNumberOfItems();
            bs.getBranchdetailList().clear();
            bs.getBranchdetailList().addAll(branchdetailNotDel);
            // numberOfItems is derived from the detail list, so a change event is fired by hand
            // with the old and new counts. Anything bound to that property then refreshes.
            bs.firePropertyChange("numberOfItems", oldNumberOfItems, bs.getNumberOfItems());

            // Selects the new last row, if any, and moves focus to the Description column at index
            // 1.
            selectRow(requestTable, branchdetailList.size() - 1);
            requestTable.requestFocusInWindow();
            requestTable.setColumnSelectionInterval(1, 1);
        }
    }

    /**
     * Opens the order summary report for the selected summary's transaction number, using this
     * form's entity manager.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Branchsummary bs = (Branchsummary) fetchEntityFromList();
        ReportLoader.showBranchOrderSummary(bs.getTransactionNo(), entityManager);
    }

    /**
     * Builds one purchase request from the selected summary's detail lines in its own transaction.
     * The request header copies the summary's remarks, and one Request is created per distinct
     * item code.
     */
    private void createPRbuttonActionPerformed(ActionEvent evt) {
        Branchsummary bs = (Branchsummary) fetchEntityFromList();
        if (bs == null) {
            return;
        }

        entityManager.getTransaction().begin();

        Requestsummary requestsummary = new Requestsummary();
        requestsummary.setRequestList(new ArrayList<Request>());
        requestsummary.setRemarks(bs.getRemarks());
        entityManager.persist(requestsummary);

        // Example: lines A qty 5, A qty 3 and B qty 2 give totals A = 8 and B = 2, so two Request
        // rows are made. HashMap iteration means the order of the created requests is unspecified.
        HashMap detailByItem = new HashMap();
        HashMap totalByItem = new HashMap();
        // Quantities are summed per item code, so duplicate rows for one item become a single
        // request. Only the last detail seen for each code is kept in detailByItem, and its
        // delivered value is the one copied.
        for (Branchdetail branchdetail : branchdetailList) {
            Double total = (Double) totalByItem.get(branchdetail.getItemCode().getItemCode());
            if (total != null) {
                total += branchdetail.getQuantity();
                totalByItem.put(branchdetail.getItemCode().getItemCode(), total);
            } else {
                totalByItem.put(branchdetail.getItemCode().getItemCode(), branchdetail.getQuantity());
            }
            detailByItem.put(branchdetail.getItemCode().getItemCode(), branchdetail);
        }

        Iterator<String> keys = detailByItem.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            Branchdetail branchdetail = (Branchdetail) detailByItem.get(key);
            Double total = (Double) totalByItem.get(key);

            if (branchdetail != null) {
                Request request = new Request();
                // The request is persisted before its fields are set. It is managed inside the
                // open transaction, so the later setters are still written at commit.
                entityManager.persist(request);
                request.setRequestNo(requestsummary);
                request.setDelivered(branchdetail.getDelivered());
                request.setQuantity(total);
                request.setItemCode(branchdetail.getItemCode());
                // Both sides of the item and request-summary relations get the new request, so the
                // in-memory graph matches what is committed.
                branchdetail.getItemCode().getRequestList().add(request);
                requestsummary.getRequestList().add(request);
            }
        }

        // The request number is assigned last, from the PR- series and the header's request date,
        // just before the commit writes everything.
        requestsummary.setRequestNo(generateTransactionSeries("PR-", requestsummary.getRequestDate()));
        entityManager.getTransaction().commit();

        JOptionPane.showMessageDialog(this, "Successfully created PR");
    }

    /**
     * Moves a pre-approved summary (status P) to approved (status A) and records who approved it
     * and when. Any other status is rolled back with a message.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        // The commit and rollback below rely on performEdit returning true with a transaction open
        // on this entity manager.
        if (performEdit(entityManager, summaryTable, branchsummaryList)) {
            Branchsummary bs = (Branchsummary) fetchEntityFromList();
            if (bs.getStatus() == 'P') {
                bs.setStatus('A');
                // The logged-in user is merged so that the approver reference is an entity managed
                // by this form's persistence context.
                bs.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                bs.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, bs.getTransactionNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }

            // Re-runs the selection handling so the buttons reflect the new status, whichever
            // branch was taken.
            rowSelectionChanged();
        }
    }

    /**
     * Moves a new summary (status N) to pre-approved (status P), with the same edit-then-commit
     * pattern as approveButtonActionPerformed.
     */
    private void preApproveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, branchsummaryList)) {
            Branchsummary bs = (Branchsummary) fetchEntityFromList();
            // Only an N record moves to P. Other statuses roll back.
            if (bs.getStatus() == 'N') {
                bs.setStatus('P');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, bs.getTransactionNo() + " has been pre-approved.");
                rowSelectionChanged();
            } else {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Deletion of a summary is allowed in every state this form reaches.
     */
    protected boolean canDelete() {
        return true;
    }

    /**
     * Reloads the detail table from the selected summary, then lets the base class do its own
     * selection handling.
     */
    protected void rowSelectionChanged() {
        // The list is cleared first, so with no summary selected the detail table stays empty.
        branchdetailList.clear();

        // A fresh sorter over the current model drops any sort left from the previous summary, so
        // view rows line up with list order again.
        requestTable.setRowSorter(new TableRowSorter(requestTable.getModel()));
        requestTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            Branchsummary bs = (Branchsummary) fetchEntityFromList();
            // A new summary starts without a detail list.
            if (bs.getBranchdetailList() == null) {
                bs.setBranchdetailList(new ArrayList<Branchdetail>());
            }
            branchdetailList.addAll(bs.getBranchdetailList());

            // The first detail row is auto-selected only for saved summaries, the ones that
            // already have a transaction number.
            if (bs.getTransactionNo() != null && requestTable.getRowCount() > 0) {
                requestTable.setRowSelectionInterval(0, 0);
            }

            updateButtonState();
        }

        super.rowSelectionChanged();
    }

    /**
     * Decides which workflow button is enabled and whether detail columns are editable. Everything
     * is reset first, so only the matching rule below can turn a button on.
     */
    private void updateButtonState() {
        preApproveButton.setEnabled(false);
        approveButton.setEnabled(false);
        createPRbutton.setEnabled(false);

        enableColumn(requestTable, "Description", true);
        enableColumn(requestTable, "Pre-Allocate Qty", true);
        enableColumn(requestTable, "Price", true);
        enableColumn(requestTable, "Remarks", true);

        // Workflow buttons are offered only while a summary is selected in NORMAL state. Status N
        // allows pre-approve, P allows approve and A allows Create PR, each only if the user holds
        // the right named by the form title plus that suffix. In this state the detail columns are
        // locked.
        if (summaryTable.getSelectedRow() != -1 && formState == BaseForm.FormState.NORMAL) {
            Branchsummary bs = (Branchsummary) fetchEntityFromList();
            if (bs.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Pre-Approve")) {
                preApproveButton.setEnabled(true);
            }

            if (bs.getStatus() == 'P' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }

            if (bs.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Create PR")) {
                createPRbutton.setEnabled(true);
            }

            enableColumn(requestTable, "Description", false);
            enableColumn(requestTable, "Pre-Allocate Qty", false);
            enableColumn(requestTable, "Price", false);
            enableColumn(requestTable, "Remarks", false);
        }
    }

    /**
     * Remembers the selected detail row before the base edit, because the edit triggers a
     * reselection that clears and refills the detail list. The row is restored afterwards.
     */
    protected void performEdit(ActionEvent evt) {
        int row = requestTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(requestTable, row);
    }

    /**
     * Runs during save. Only a newly added summary gets a transaction number from the AB- series,
     * so an edited summary keeps the number it already has.
     */
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Branchsummary bs = (Branchsummary) fetchEntityFromList();
            bs.setTransactionNo(generateSeries("AB-"));
        }
    }

    /**
     * Every state change also refreshes the workflow buttons and column editability, so that, for
     * example, entering ADD disables approve and Create PR.
     */
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Reloads the summary list from the filter fields. The list is cleared and refilled in place
     * so the table binding keeps working.
     */
    protected void performFilter(ActionEvent evt) {
        branchsummaryList.clear();
        HashMap param = new HashMap();

        StringBuilder query = new StringBuilder();
        // Summaries are reached through their detail lines, so a summary with no detail lines is
        // never listed. DISTINCT collapses the one row per detail back to one row per summary.
        query.append(" SELECT DISTINCT branchsummary ");
        query.append("   FROM Branchdetail bd ");
        query.append("   JOIN bd.transactionNo branchsummary ");
        query.append("  WHERE 1 = 1 ");

        // The search text is matched as a substring of the transaction number. Characters such as
        // % or _ in it act as LIKE wildcards. Both date bounds are inclusive, and a bound is
        // skipped when its chooser is empty.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (branchsummary.transactionNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }

        if (fromDateFilter.getDate() != null) {
            query.append("AND branchsummary.transactionDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND branchsummary.transactionDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        branchsummaryQuery = entityManager.createQuery(query.toString());

        // Parameters are collected while the text is built and bound only after createQuery, since
        // each named parameter exists only when its clause was appended.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            branchsummaryQuery.setParameter(key, param.get(key));
        }

        branchsummaryList.addAll(branchsummaryQuery.getResultList());
    }

}
