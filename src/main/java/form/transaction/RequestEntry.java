/*
 * A Swing window for entering, approving and printing item requests, each made of one
 * Requestsummary header and its Request detail lines. performFilter fills the observable header
 * list shown in summaryTable. Selecting a header runs rowSelectionChanged, which copies that
 * header's lines into requestList, the list behind requestTable, and then resets the button and
 * column state. Add, edit, save, cancel and delete are handled by the base class through the
 * widgets registered in the constructor, with customSave, setFormState, performEdit and canDelete
 * as hooks. Every handler works through the one entityManager, so adding and deleting lines,
 * saving and approving all act on the same persistence context.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.Inventory;

import editor.DoubleEditor;

import entity.Item;
import entity.Request;
import entity.Requestsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.BindingGroup;

import renderer.QuantityRenderer;

/**
 * The header list and its fields come from summaryTable's selected element through bindings, and
 * the detail table shows requestList. Both lists must be changed in place with clear, add and
 * remove, never replaced, or the table bindings stop tracking them.
 */
public class RequestEntry extends BaseTransaction {

    /**
     * initComponents must run first, because the setters below hand the base class the widgets and
     * lists that initComponents creates.
     */
    public RequestEntry() {
        initComponents();

        // The base class gets the shared table, list, entity class, entity manager, binding group
        // and action buttons, and drives the add, save, cancel, edit, delete and print flow
        // through them.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(requestsummaryList);
        setBaseClass(Requestsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // Registers the department and remarks fields and the two detail buttons with
        // addBaseEditableAlways. Other fields such as the request date and prepared-by lookup are
        // not registered and stay disabled as set in initComponents.
        addBaseEditableAlways(departmentField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);

        // Both filter date choosers get the base class's field properties after they are built.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
    }

    /**
     * Builds every widget, binding and layout, binds the whole binding group once at the end, and
     * packs the window. Field bindings follow summaryTable's selectedElement, so changing the
     * header selection refreshes every header field with no code in this class.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Beans.isDesignTime() is true only inside a visual designer, so there the entity manager
        // and queries stay null and the lists are empty. At run time a new factory is built for
        // the persistence unit "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no rows, so the header table starts empty until the Load
        // button runs performFilter.
        requestsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Requestsummary r WHERE 0 = 1"); // NOI18N
        // ObservableCollections wraps the result list so the table binding sees each add, remove
        // and clear made later by performFilter.
        requestsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(requestsummaryQuery.getResultList());
        // Also matches no rows, so the detail table starts empty and is filled only by
        // rowSelectionChanged and the add-detail handler.
        requestQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Request r WHERE 0 = 1"); // NOI18N
        requestList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(requestQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        preparedByField = new BaseLookup();
        requestNoField = new JTextField();
        requestDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        departmentField = new JTextField();
        jLabel6 = new JLabel();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jScrollPane3 = new JScrollPane();
        requestTable = new JTable();
        addDetailButton = new JButton();
        deleteDetailButton = new JButton();
        printButton = new JButton();
        remarksField = new JTextField();
        jLabel7 = new JLabel();
        approveButton = new JButton();
        noOfDaysField = new JFormattedTextField();
        jLabel14 = new JLabel();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With an automatic row sorter, view row indexes can differ from list indexes after the
        // user sorts a column.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE binds the table to requestsummaryList, and the name "summaryTableElements" is
        // the key the binding carries in the group.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, requestsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestNo}"));
        columnBinding.setColumnName("Request No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${department}"));
        columnBinding.setColumnName("Department");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${requestDate}"));
        columnBinding.setColumnName("Request Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        // The table binding is bound right away so its columns exist before the renderers are set
        // below. The group's own bind call comes at the end of initComponents.
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The column count is zero until the binding has added its columns. Index 2 is Request
        // Date and index 3 is Status, in binding order, and dateRenderer and statusRenderer are
        // inherited fields.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save"); // NOI18N
        saveButton.setName("saveButton"); // NOI18N

        // The lookup is disabled, so prepared-by is shown from the selected header and is not
        // typed in here.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        // The ${selectedElement.preparedBy} path reads and writes the preparedBy property of
        // whichever header is selected in summaryTable.
        org.jdesktop.beansbinding.Binding binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        // With no header selected, or a null preparedBy, the lookup entity becomes null.
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);

        requestNoField.setEnabled(false);
        requestNoField.setName("requestNoField"); // NOI18N
        // The request number is shown read-only. customSave assigns it on the first save of a new
        // header.
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.requestNo}"), requestNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "requestNoFieldText");
        // A header that has no number yet, or no selection at all, shows an empty text field
        // instead of failing to convert null.
        binding12.setSourceNullValue("");
        binding12.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding12);

        // Uses the inherited dateFormat pattern so this field matches the date column and the two
        // filter choosers.
        requestDateField.setDateFormatString(dateFormat); // NOI18N
        requestDateField.setEnabled(false);
        requestDateField.setName("requestDateField"); // NOI18N
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.requestDate}"), requestDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "requestDateFieldDate");
        binding12.setSourceNullValue(null);
        binding12.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding12);

        editButton.setMnemonic('E');
        editButton.setText("Edit"); // NOI18N
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add"); // NOI18N
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Request No.:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setText("Request Date:"); // NOI18N
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:"); // NOI18N
        jLabel13.setName("jLabel13"); // NOI18N

        departmentField.setEnabled(false);
        departmentField.setName("departmentField"); // NOI18N
        // Writes typed department text straight back into the selected header, because the binding
        // is READ_WRITE.
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.department}"), departmentField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding12.setSourceNullValue("");
        binding12.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding12);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Department:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel"); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setText("Delete"); // NOI18N
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // Row height 20 leaves room for the double editors and quantity renderers set below.
        requestTable.setAutoCreateRowSorter(true);
        requestTable.setName("requestTable"); // NOI18N
        requestTable.setRowHeight(20);

        // Bound to requestList, which holds only the selected header's lines. The header's own
        // list is kept in step by hand in the add and delete handlers.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, requestList, requestTable, "requestTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.sku}"));
        columnBinding.setColumnName("SKU");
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
        // Quantity is stored as a Double. Column 3 gets a DoubleEditor and QuantityRenderer that
        // use the pattern "#,##0.00".
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // The Inventory column shows the delivered property, which the add-detail handler fills
        // with the available stock at the time the line is added.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${delivered}"));
        columnBinding.setColumnName("Inventory");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // A null source list yields a table with no rows.
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(requestTable);
        // Indexes follow the binding order: 1 Description, 3 Quantity, 4 Inventory, 5 Remarks.
        if (requestTable.getColumnModel().getColumnCount() > 0) {
            requestTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            requestTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            requestTable.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
            requestTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            requestTable.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
            requestTable.getColumnModel().getColumn(5).setPreferredWidth(150);
        }

        // 't' is chosen as the mnemonic because 'A' is already taken by the Add button.
        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Detail"); // NOI18N
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Detail"); // NOI18N
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print"); // NOI18N
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        // This binding sets no null or unreadable value, unlike the other text fields above.
        binding12 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding12);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Remarks:"); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        // The Approve button starts enabled here, but updateButtonState disables it on each row
        // change and state change unless approval is allowed.
        approveButton.setMnemonic('v');
        approveButton.setText("Approve"); // NOI18N
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        // A value of 1234.5 would show as "1,234.50". The field is disabled and has no binding.
        noOfDaysField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        noOfDaysField.setEnabled(false);
        noOfDaysField.setName("noOfDaysField"); // NOI18N

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("No. of Days:"); // NOI18N
        jLabel14.setName("jLabel14"); // NOI18N

        // The right panel stacks header fields, action buttons, a separator, the detail table and
        // the detail buttons, with the detail table taking the extra height.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 706, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jSeparator1)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel7, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(departmentField, GroupLayout.Alignment.LEADING)
                                    .addComponent(requestNoField)
                                    .addComponent(remarksField, GroupLayout.Alignment.LEADING))
                                .addGap(20, 20, 20)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel13)
                                    .addComponent(jLabel14))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(requestDateField, GroupLayout.DEFAULT_SIZE, 168, Short.MAX_VALUE)
                                    .addComponent(noOfDaysField))))))
                .addGap(6, 6, 6))
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addDetailButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                .addContainerGap())
        );

        // Links the three label widths so the fields in the left column line up.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel1, jLabel13, jLabel6});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(requestNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(requestDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(departmentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6)
                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(noOfDaysField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addGap(37, 37, 37)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(printButton)
                    .addComponent(approveButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
                    .addComponent(deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Linking vertical sizes keeps each label and its field on the same row height.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {departmentField, jLabel6});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {requestDateField, requestNoField});

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat); // NOI18N
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:"); // NOI18N
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel15.setText("Date:"); // NOI18N
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat); // NOI18N
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load"); // NOI18N
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:"); // NOI18N
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        // The filter panel puts search text and the from date on the first row, the to date on the
        // second and the Load button below them.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(212, 212, 212)
                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel17)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(searchFilter)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel15)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                    .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel15)
                        .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15, jLabel16, toDateFilter});

        // The content pane places the filter panel and header table on the left and the detail
        // panel on the right. Only the right panel and the header table grow.
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 712, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)
        );

        // Binds every field binding at once, after all are added, so each field is filled from the
        // current selection.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes given in the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Lets the user choose items and adds one new line per chosen item to the selected header. If
     * nothing is chosen, no line is added.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        // The header is the one currently selected in summaryTable, which the new lines will point
        // to.
        Requestsummary rs = (Requestsummary) fetchEntityFromList();
        ItemDialog itemDialog = new ItemDialog(null, null, getBaseEntityManager());
        // Places the dialog above the button with the right edges aligned. For a button at (500,
        // 600) that is 100 wide and a 400 by 300 dialog, p moves to (500 - 400 + 100, 600 - 300 -
        // 5), which is (200, 295).
        java.awt.Point p = addDetailButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(),
                p.y - itemDialog.getHeight() - 5);

        itemDialog.setLocation(p);
        // Data is loaded before the dialog is shown. The loop then reads the chosen keys after
        // setVisible returns.
        itemDialog.loadData();
        itemDialog.setVisible(true);

        // Each chosen key yields one Request, so choosing three items adds three lines in the
        // order the dialog lists them.
        for (int i = 0; i < itemDialog.getPrimaryKeyList().size(); i++) {
            // Uses the form's entityManager so the Item instance is the managed one that the
            // persist below links to.
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));
            Request request = new Request();
            request.setRequestNo(rs);
            // Stores the stock on hand for this item at the header's site, so the Inventory column
            // shows availability when the line was created.
            request.setDelivered(Inventory.getAvailableQuantityByBranchAndItem(item.getItemCode(), rs.getSiteCode().getSiteCode(), entityManager));
            request.setItemCode(item);
            // Both sides of each relationship are updated in memory, on the item's list and the
            // header's list, so the objects stay consistent before anything is flushed.
            item.getRequestList().add(request);
            rs.getRequestList().add(request);
            // Persisting only makes the line managed. It is written when the base class's save
            // commits, or dropped on cancel.
            entityManager.persist(request);
            // Adding to the observable list is what makes the new line show in requestTable.
            requestList.add(request);

            // Selects the newest row and puts focus on column 3 so entry continues there.
            selectRow(requestTable, requestList.size() - 1);

            // Column 3 is Quantity in binding order.
            requestTable.requestFocusInWindow();
            requestTable.setColumnSelectionInterval(3, 3);
        }
}//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * Removes the selected lines from the header, but never the last remaining line.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // Entities are gathered first, because removing from requestList shifts the indexes of the
        // rows still selected.
        List<Request> list = new ArrayList<Request>();
        for (int i = 0; i < requestTable.getSelectedRows().length; i++) {
            // convertRowIndexToModel maps a sorted view row back to its position in requestList.
            list.add(requestList.get(requestTable.convertRowIndexToModel(requestTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // getRowCount is checked again on each pass, so deletion stops once one row is left.
            // With three rows all selected, the first two are removed and the third shows this
            // message.
            if (requestTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Request request = list.get(i);
                // The item link is checked for null before the line is taken off that item's
                // request list.
                if (request.getItemCode() != null) {
                    request.getItemCode().getRequestList().remove(request);
                }
                // Removing from requestList updates the table, and entityManager.remove schedules
                // the delete for the next commit.
                requestList.remove(request);
                entityManager.remove(request);
                // The header is fetched again on each pass and the line is removed from its list
                // too, so a later save does not keep a deleted line.
                Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
                requestsummary.getRequestList().remove(request);

                // Selects the last row that is left, so the selection stays valid after removal.
                selectRow(requestTable, requestList.size() - 1);

                requestTable.requestFocusInWindow();
                requestTable.setColumnSelectionInterval(2, 2);
            }
        }
}//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Opens the purchase request report for the selected header's request number, read through the
     * same entityManager.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        ReportLoader.showPurchaseRequest(((Requestsummary) fetchEntityFromList()).getRequestNo(), entityManager);
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Approves the selected header if its status is 'N'.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_approveButtonActionPerformed
       // The base performEdit overload returns true when editing may go ahead. The branches below
       // then close the transaction it leaves open, either by committing or by rolling back.
       if (performEdit(entityManager, summaryTable, requestsummaryList)) {
            Requestsummary rs = (Requestsummary) fetchEntityFromList();
            // 'N' is the only status that can be approved here. Any other status leaves the record
            // as it is.
            if (rs.getStatus() == 'N') {
                rs.setStatus('A');
                // merge returns the managed copy of the logged-in user, so the approvedBy link
                // points into this persistence context.
                rs.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                rs.setApprovedDate(new Date());
                // The commit writes the status, approver and approval date in one transaction.
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, rs.getRequestNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                // Rolls back the transaction that performEdit opened, because nothing was changed.
                entityManager.getTransaction().rollback();
            }
            // Refreshes the detail lines and buttons so Approve turns off for the approved record.
            rowSelectionChanged();
        }
}//GEN-LAST:event_approveButtonActionPerformed

    /**
     * Deletion of a header is always allowed from this form.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Runs whenever the header selection changes, and again after approval, to reload the detail
     * table.
     */
    @Override
    protected void rowSelectionChanged() {
        // Cleared even when nothing is selected, so no lines from the previous header remain on
        // screen.
        requestList.clear();
        // A fresh sorter drops any sort order left from the previous header's lines.
        requestTable.setRowSorter(new TableRowSorter<TableModel>(requestTable.getModel()));
        // Recomputes and repaints the header so it matches the new sorter.
        requestTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            // A new header starts without a line list.
            if (requestsummary.getRequestList() == null) {
                requestsummary.setRequestList(new ArrayList<Request>());
            }
            requestList.addAll(requestsummary.getRequestList());

            // Only a saved header, one that has a request number, gets its first line selected. A
            // header being added starts with no selected line.
            if (requestsummary.getRequestNo() != null && requestTable.getRowCount() > 0) {
                requestTable.setRowSelectionInterval(0, 0);
            }

            // Updated only when a header is selected. The base rowSelectionChanged below still
            // runs in every case.
            updateButtonState();
        }

        // The base class handling runs after this form has reloaded its own detail list.
        super.rowSelectionChanged();
    }

    /**
     * Sets Approve and the detail column editing from the form state and the selected header.
     */
    private void updateButtonState() {
        // Approve starts disabled and is turned on only when every condition below holds.
        approveButton.setEnabled(false);

        // Columns start editable, which is the result for the add and edit states and for no
        // selection.
        enableColumn(requestTable, "Description", true);
        enableColumn(requestTable, "Quantity", true);
        enableColumn(requestTable, "Price", true);
        enableColumn(requestTable, "Remarks", true);

        if (summaryTable.getSelectedRow() != -1) {
            Requestsummary r = (Requestsummary) fetchEntityFromList();

            // In NORMAL, the browsing state, lines are read-only and approval may be offered.
            if (formState == BaseForm.FormState.NORMAL) {
                    // The right is named by the form title plus " - Approve", so a title of
                    // "Request Entry" would need "Request Entry - Approve". Only headers with
                    // status 'N' qualify.
                    if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                        approveButton.setEnabled(true);
                    }

                enableColumn(requestTable, "Description", false);
                enableColumn(requestTable, "Quantity", false);
                enableColumn(requestTable, "Price", false);
                enableColumn(requestTable, "Remarks", false);
            }
        }
    }

    /**
     * Keeps the selected detail line across the base edit call.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        // The view row is saved before the base call, which may change or clear the table
        // selection.
        int row = requestTable.getSelectedRow();

        super.performEdit(evt);

        // Restores the detail row that was selected before editing started.
        selectRow(requestTable, row);
    }

    /**
     * Gives a new header its request number during save.
     */
    @Override
    protected void customSave() {
        // Only the ADD state assigns a number, so editing a saved header keeps its existing
        // number.
        if (formState == BaseForm.FormState.ADD) {
            Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
            // The series uses the prefix "PR-" and the header's request date.
            requestsummary.setRequestNo(generateTransactionSeries("PR-", requestsummary.getRequestDate()));
        }
    }

    /**
     * Every state change, such as add, edit, save or cancel, also refreshes Approve and the column
     * editing.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Runs the Load button's query and replaces the header list with the headers that match.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing first means each load replaces the results rather than adding to them.
        requestsummaryList.clear();

        // Holds the parameters the WHERE clause uses, and each one is bound after the query text
        // is built.
        HashMap param = new HashMap();

        StringBuilder query = new StringBuilder();
        // Headers are reached through their lines, so a header with no Request lines never
        // appears. DISTINCT makes a header with several lines appear once.
        query.append(" SELECT DISTINCT requestsummary ");
        query.append("   FROM Request request ");
        query.append("   JOIN request.requestNo requestsummary ");
        // 1 = 1 is always true, so each optional condition below can begin with AND.
        query.append("  WHERE 1 = 1 ");

        // Searches the request number by substring. Typing "0012" matches a number such as
        // "PR-00123".
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (requestsummary.requestNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }

        // Both date bounds are inclusive, and either one can be left empty to leave that side
        // open.
        if (fromDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // The query field is replaced with the new query, and the bound list is refilled from its
        // results.
        requestsummaryQuery = entityManager.createQuery(query.toString());
        // Binds every collected parameter by the name used in the query text, so the set of
        // parameters always matches the conditions that were added.
        Iterator<String> keys = param.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
            requestsummaryQuery.setParameter(key, param.get(key));
        }

        // Adding to the observable list updates summaryTable.
        requestsummaryList.addAll(requestsummaryQuery.getResultList());
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addDetailButton;
    private JButton approveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField departmentField;
    private JButton editButton;
    /**
     * The one persistence context shared by the loads, the detail edits, the saves and the
     * approvals in this form.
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
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private JFormattedTextField noOfDaysField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JDateChooser requestDateField;
    /**
     * The observable list behind requestTable. It holds only the selected header's lines and is
     * rebuilt by rowSelectionChanged.
     */
    private List<Request> requestList;
    private JTextField requestNoField;
    private Query requestQuery;
    private JTable requestTable;
    /**
     * The observable list behind summaryTable, filled by performFilter and also handed to the base
     * class.
     */
    private List<Requestsummary> requestsummaryList;
    /**
     * Starts as the query that matches no rows, and performFilter replaces it on each load.
     */
    private Query requestsummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Holds the table and field bindings. It is bound once at the end of initComponents and also
     * handed to the base class.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
