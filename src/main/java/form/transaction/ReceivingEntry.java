/*
 * Receiving records are searched, created, edited, approved, copied, printed and deleted through a
 * Swing form that splits a filtered header list on the left from the selected header's detail
 * lines on the right. Both tables are bound through Beans Binding to observable lists, and the
 * header fields are bound to the summary table's selected element, so a change in a field writes
 * straight into that Receivingsummary. Lines come from picked items, picked purchases or scanned
 * SKUs, and each line is kept in both receivingList and the header's own list; lines tied to a
 * purchase also go into that purchase's list. One EntityManager serves the whole form, and
 * approval and delete commit or roll back the transaction that the three-argument performEdit
 * leaves open. FormFunction switches the same screen between the RR and Voucher transaction types.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import control.ExcelAdapter;
import control.ValidationIMEI;

import entity.ColorCoding;
import entity.Item;
import entity.Itemitem;
import entity.Purchasing;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Transactiontype;

import form.BaseForm;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.PurchasingDialog;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Inherited members used throughout, such as formState, baseTitle, dateFormat, the cell renderers,
 * selectRow, enableColumn, generateSeries and fetchEntityFromList, come from the base classes;
 * this class adds the receiving handlers and the overrides at the end.
 */
public class ReceivingEntry extends BaseTransaction {

    /**
     * Creates new form Receiving
     */
    public ReceivingEntry(FormFunction formFunction) {
        // Stored first; performAdd, performFilter and the Add Item handler read it to pick
        // transaction type RR or Voucher, and Voucher also narrows the item lookup.
        this.formFunction = formFunction;
        // Must run before the setBase calls below, because it creates entityManager, both bound
        // lists, the tables and the buttons handed to the base class, which would all still be
        // null otherwise.
        initComponents();
        // New lines are held unsaved in the open transaction; queries must not flush them early.
        entityManager.setFlushMode(javax.persistence.FlushModeType.COMMIT);

        // Registers this form's header table, header list, entity class, entity manager, binding
        // group and main buttons with the base class. The main buttons get no listeners in
        // initComponents, so their handling is left to the base class, which calls the overrides
        // near the end of this class.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);

        // Controls handed to the base class as editable ones. Each is created disabled in
        // initComponents; receivingNoField, documentDateField, preparedByField and the two
        // approval fields are not handed over.
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addPOButton);
        addBaseEditableAlways(splitButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(receivedByField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(invoiceTypeField);
        addBaseEditableAlways(salesInvoiceNoField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addPOButton);
    
        // Split stays wired to its handler but hidden, and nothing in this class shows it again.
        splitButton.setVisible(false);

        // Applies the base class's shared date chooser setup to both filter dates.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        //excel
        new ExcelAdapter(receivingTable);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Created before any binding so each one below can be added to it; nothing is live until
        // bindingGroup.bind() near the end of this method.
        bindingGroup = new BindingGroup();

        // At design time the persistence fields stay null or empty so the builder can draw the
        // form; at run time one EntityManager is made from the persistence unit PU and serves
        // every query, find, merge and commit in this form.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the header list starts empty until performFilter
        // loads it.
        receivingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        // The observable wrapper lets the table binding follow add, remove and clear calls. The
        // binding holds this exact list, so later code clears and refills it rather than assigning
        // a new one.
        receivingsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        // Same empty start for the detail lines; rowSelectionChanged fills receivingList from the
        // selected header.
        receivingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(receivingQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        itemPurchasingLabel = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        supplierCodeFilter = new lookup.BaseLookup();
        jLabel16 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        purchasingFilter = new lookup.BaseLookup();
        filterButton = new javax.swing.JButton();
        jLabel19 = new javax.swing.JLabel();
        itemFilter = new lookup.BaseLookup();
        itemPurchasingLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        saveButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        preparedByField = new lookup.BaseLookup();
        addItemButton = new javax.swing.JButton();
        receivingNoField = new javax.swing.JTextField();
        documentDateField = new com.toedter.calendar.JDateChooser();
        approvedDateField = new com.toedter.calendar.JDateChooser();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        receivingTable = new javax.swing.JTable();
        deleteDetailButton = new javax.swing.JButton();
        approveButton = new javax.swing.JButton();
        approvedByField = new lookup.BaseLookup();
        jLabel11 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        supplierCodeField = new lookup.BaseLookup();
        jLabel12 = new javax.swing.JLabel();
        printButton = new javax.swing.JButton();
        receivedDateField = new com.toedter.calendar.JDateChooser();
        jLabel13 = new javax.swing.JLabel();
        receiptNoField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        numberOfItemsField = new javax.swing.JFormattedTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        cancelButton = new javax.swing.JButton();
        totalAmountField = new javax.swing.JFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        labelsButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        addPOButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        remarksField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        splitButton = new javax.swing.JButton();
        receivedByField = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        scanButton = new javax.swing.JButton();
        generateBatchNoButton = new javax.swing.JButton();
        areaCodeField = new lookup.BaseLookup();
        jLabel14 = new javax.swing.JLabel();
        invoiceTypeField = new javax.swing.JComboBox<>();
        jLabel15 = new javax.swing.JLabel();
        salesInvoiceNoField = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(1200, 600));

        // The divider starts 500 pixels from the left, giving the filters and header list that
        // width.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        itemPurchasingLabel.setText("PO#:");
        itemPurchasingLabel.setName("itemPurchasingLabel"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // Supplier lookup used only as a search filter; performFilter reads its entity as the
        // supplier parameter.
        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

        jLabel16.setText("Supplier:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel18.setText("Date:");
        jLabel18.setName("jLabel18"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // The PO lookup has no extra restriction; its chosen entity becomes the purchasing
        // parameter in performFilter.
        purchasingFilter.setFilter(null);
        purchasingFilter.setLookupType(BaseLookup.LookupType.Purchasing);
        purchasingFilter.setName("purchasingFilter"); // NOI18N

        // No listener is added here; the button is passed to setBaseFilterButton in the
        // constructor, and performFilter is the override that builds the query.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("To:");
        jLabel19.setName("jLabel19"); // NOI18N

        // Item filter; its chosen entity becomes the item parameter in performFilter.
        itemFilter.setFilter(null);
        itemFilter.setLookupType(BaseLookup.LookupType.Item);
        itemFilter.setName("itemFilter"); // NOI18N

        itemPurchasingLabel1.setText("Item:");
        itemPurchasingLabel1.setName("itemPurchasingLabel1"); // NOI18N

        // Filter panel across: a trailing-aligned label column, then the PO lookup, item lookup
        // and search box, then the From and To date choosers with the Load button, and the
        // supplier lookup spanning the top row.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(itemPurchasingLabel)
                            .addComponent(jLabel17)
                            .addComponent(itemPurchasingLabel1)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel16)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(itemFilter, GroupLayout.DEFAULT_SIZE, 239, Short.MAX_VALUE)
                            .addComponent(documentNoFilter)
                            .addComponent(purchasingFilter, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel18, Alignment.TRAILING)
                            .addComponent(jLabel19, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(toDateFilter, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical order: supplier row, then PO beside From date, item beside To date, and a last
        // baseline row with the search text and Load button.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel16)
                    .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 24, Short.MAX_VALUE)
                            .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel19)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(purchasingFilter, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addPreferredGap(ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                                .addComponent(itemPurchasingLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(itemPurchasingLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(itemFilter, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)))
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17)))
        );

        // Keeps the Supplier label the same height as its lookup so their text lines up.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, supplierCodeFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel19, toDateFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting reorders the view only, so a view row number must be converted before it can
        // index receivingsummaryList.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Header table shows RR No, Reference, Supplier, Date and Status from
        // receivingsummaryList. Every column is read-only, so header edits go through the bound
        // fields on the right instead.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("RR No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receiptNo}"));
        columnBinding.setColumnName("Reference");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Indexes follow the column binding order above, 3 being Date and 4 Status; adding or
        // moving a column binding shifts them. The guard skips this while the table has no
        // columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        // Left panel stacks the filter panel above the header table, both stretched to the panel
        // width.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Headers go on the left of the split, the selected header's detail on the right.
        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Supplier:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Prepared By is display-only here: it is disabled and not among the controls handed to
        // the base class as editable.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field binds to summaryTable's selectedElement, so choosing a row shows that
        // header's values and, being READ_WRITE, a change in the field is written back into the
        // same Receivingsummary. With no row selected the path is unreadable and the field shows
        // null.
        Binding binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        // The number is not typed; customSave sets it when a new header is saved.
        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receivingNoFieldText");
        // Shows empty text, not the word null, when the header has no number or no row is
        // selected.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Document date is display-only; no code in this class sets it.
        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N

        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N

        // Approved date is written by approval and by editing an approved header, not typed.
        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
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

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Receiving No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Sorting here reorders view rows only, which is why the handlers pass row numbers through
        // convertRowIndexToModel before reading receivingList.
        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);
        receivingTable.setRowSelectionAllowed(false);
        // One contiguous block of rows at most, so getSelectedRows returns consecutive rows in
        // ascending order; batch numbering counts on that order.
        receivingTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // Detail columns in order: 0 #, 1 SKU, 2 Description, 3 IMEI, 4 Order Qty, 5 Received, 6
        // Cost, 7 Amount, 8 Color. The calls to setColumnSelectionInterval(3, 3) across this class
        // rely on 3 being IMEI.
        jTableBinding = SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.sku}"));
        columnBinding.setColumnName("SKU");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${IMEI}"));
        columnBinding.setColumnName("IMEI");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Read through the line's purchase, so a line added by Add Item, which has no purchase,
        // shows no order quantity.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${purchasingID.orderQuantity}"));
        columnBinding.setColumnName("Order Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Colour comes from the line's colour coding, which is set from the received date when the
        // line is added.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${colorCodingID.color}"));
        columnBinding.setColumnName("Color");
        columnBinding.setColumnClass(java.awt.Color.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Key handling is split: the press records the current row before Enter's own table action
        // moves the selection on, and the release runs the IMEI checks on that recorded row.
        receivingTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                receivingTableKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                receivingTableKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(receivingTable);
        // Indexes follow the binding order: 5 Received and 6 Cost get number editors with the
        // shown patterns, 6 and 7 use the amount renderer, and 8 Color is kept narrow.
        // updateButtonState later resets every column's maximum width to 500.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(0).setMaxWidth(20);
            receivingTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            receivingTable.getColumnModel().getColumn(3).setPreferredWidth(200);
            receivingTable.getColumnModel().getColumn(5).setCellEditor(new editor.DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(6).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(8).setMaxWidth(50);
            receivingTable.getColumnModel().getColumn(8).setCellRenderer(colorRenderer);
        }

        deleteDetailButton.setText("Delete");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N

        // Approved By, like Approved Date, changes only through approval and through edits of
        // approved headers.
        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Received Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        // A supplier must be set before Add PO can list purchases, since the dialog is filtered by
        // this supplier's code.
        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setText("Document Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N

        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N

        // The reference shown in the header table's Reference column and matched by the search
        // box.
        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("DR No.:");
        jLabel6.setName("jLabel6"); // NOI18N

        // Whole numbers with grouping, so 1234 shows as 1,234.
        numberOfItemsField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N

        // READ only: the count comes from the header, and the add and delete handlers fire a
        // numberOfItems change after each list edit so this field refreshes.
        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, org.jdesktop.beansbinding.BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Total Amount:");
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setText("No. of Items:");
        jLabel9.setName("jLabel9"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        // Two decimals with grouping, so 1234.5 shows as 1,234.50.
        totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        // Total Amount shows the header's originalAmount.
        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.originalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        labelsButton.setText("Labels");
        labelsButton.setName("labelsButton"); // NOI18N
        labelsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                labelsButtonActionPerformed(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addPOButton.setText("Add PO");
        addPOButton.setName("addPOButton"); // NOI18N
        addPOButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPOButtonActionPerformed(evt);
            }
        });

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Site is required by Add PO and is filled with the site keyed 001 by performAdd.
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Site:");
        jLabel4.setName("jLabel4"); // NOI18N

        splitButton.setText("Split");
        splitButton.setName("splitButton"); // NOI18N
        splitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                splitButtonActionPerformed(evt);
            }
        });

        receivedByField.setEnabled(false);
        receivedByField.setName("receivedByField"); // NOI18N

        // The Received By text is stored in the header's containerNo property. This binding and
        // the next three set no null value, so the library's defaults apply when no header is
        // selected.
        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.containerNo}"), receivedByField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Received By:");
        jLabel10.setName("jLabel10"); // NOI18N

        scanButton.setMnemonic('c');
        scanButton.setText("Scan Item");
        scanButton.setName("scanButton"); // NOI18N
        scanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                scanButtonActionPerformed(evt);
            }
        });

        generateBatchNoButton.setMnemonic('t');
        generateBatchNoButton.setText("Set BatchNo");
        generateBatchNoButton.setName("generateBatchNoButton"); // NOI18N
        generateBatchNoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                generateBatchNoButtonActionPerformed(evt);
            }
        });

        // Area lookup, shown under the Company label.
        areaCodeField.setEnabled(false);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.areaCode}"), areaCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Company:");
        jLabel14.setName("jLabel14"); // NOI18N

        // Three fixed choices; the selected string itself is written to the header's invoiceType.
        invoiceTypeField.setModel(new DefaultComboBoxModel<>(new String[] { "DR", "SI", "DR/ SI" }));
        invoiceTypeField.setEnabled(false);
        invoiceTypeField.setName("invoiceTypeField"); // NOI18N

        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.invoiceType}"), invoiceTypeField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("Invoice Type:");
        jLabel15.setName("jLabel15"); // NOI18N

        salesInvoiceNoField.setEnabled(false);
        salesInvoiceNoField.setName("salesInvoiceNoField"); // NOI18N

        binding = Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.salesInvoiceNo}"), salesInvoiceNoField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("SI No.:");
        jLabel20.setName("jLabel20"); // NOI18N

        // Right panel top to bottom: header fields in two label and field columns, the main action
        // buttons, a separator, the detail table, and the detail buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(labelsButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(ComponentPlacement.RELATED, 60, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addComponent(jScrollPane2, Alignment.TRAILING)
                    .addComponent(jSeparator1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(scanButton)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(generateBatchNoButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(addItemButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(addPOButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(splitButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(deleteDetailButton))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel13)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel10)
                                    .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel6))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(invoiceTypeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(receivingNoField)
                                    .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                                    .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                                    .addComponent(remarksField)
                                    .addComponent(receivedByField)
                                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(receiptNoField)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jLabel20)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(salesInvoiceNoField, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)))
                                .addGap(19, 19, 19)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel5, Alignment.TRAILING)
                                    .addComponent(jLabel8, Alignment.TRAILING)
                                    .addComponent(jLabel12, Alignment.TRAILING)
                                    .addComponent(jLabel4, Alignment.TRAILING)
                                    .addGroup(Alignment.TRAILING, jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(jLabel7)
                                        .addComponent(jLabel11, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel9, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(totalAmountField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                                    .addComponent(documentDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                                    .addComponent(receivedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(numberOfItemsField)
                                    .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(approvedByField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))))
                .addGap(6, 6, 6))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel1, Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12, Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(invoiceTypeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(numberOfItemsField)
                    .addComponent(jLabel9))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6)
                        .addComponent(jLabel7)
                        .addComponent(salesInvoiceNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel20))
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addComponent(receivedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(addButton)
                        .addComponent(saveButton)
                        .addComponent(cancelButton)
                        .addComponent(editButton)
                        .addComponent(approveButton)
                        .addComponent(printButton)
                        .addComponent(deleteButton))
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(labelsButton)
                        .addComponent(copyButton)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addItemButton)
                    .addComponent(addPOButton)
                    .addComponent(splitButton)
                    .addComponent(scanButton)
                    .addComponent(generateBatchNoButton))
                .addGap(6, 6, 6))
        );

        // Linked sizes keep each label the same height as the field beside it.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {documentDateField, jLabel12, jLabel2, supplierCodeField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel5});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByField, jLabel7});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel13, preparedByField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel1, receivingNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, receiptNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, remarksField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, siteCodeField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel11, receivedDateField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel8, totalAmountField});

        jSplitPane1.setRightComponent(jPanel1);

        // The split pane fills the whole window.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1178, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Activates every binding added above at once; a binding created after this call would
        // need its own bind.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes, starting from the 1200 by 600 set above.
        pack();
    }// </editor-fold>                        

    /**
     * Builds an in-memory table of label rows for the selected lines and hands it to the label
     * report, one row per unit received.
     */
    private void labelsButtonActionPerformed(ActionEvent evt) {
        DefaultTableModel model = new DefaultTableModel();
        model.addColumn("ItemCode");
        model.addColumn("ItemDesc");
        model.addColumn("SKU");
        model.addColumn("SellingPrice");
        // Walks the selected view rows, converting each to its model index before reading
        // receivingList.
        for (int i = 0; i < receivingTable.getSelectedRowCount(); i++) {
            Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i]));
            Item item = receiving.getItemCode();
            // One row per whole unit: a line with 3 received gives three identical rows, and 2.7
            // gives 2, since intValue drops the fraction.
            for (int j = 0; j < receiving.getReceivedQuantity().intValue(); j++) {
                model.addRow(new Object[]{item.getItemCode(), item.getItemDesc(), item.getSku(), item.getSellingPrice1()});
            }

        }
        ReportLoader.showLabels(model);        
    }

    /**
     * Prints the selected header by its receiving number; any exception is shown as a message
     * instead of propagating.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            ReportLoader.showReceivingReport(((Receivingsummary)fetchEntityFromList()).getReceivingNo(), entityManager);
        }catch(Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Approval runs inside the transaction that the three-argument performEdit leaves open when it
     * returns true; each path below ends it with commit or rollback, and rowSelectionChanged then
     * rebuilds the detail list.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // Only status N can be approved; anything else is told it is already approved and
            // rolled back, leaving the data unchanged.
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                // merge returns the copy of the logged-in user managed by this entityManager,
                // which is what the header's relation must point to.
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new Date());
                
                // Each purchase-linked line makes its purchase recompute its received quantity
                // before the commit, so the purchase's new totals are written in the same commit
                // as the approval.
                for (Receiving r: receivingList)
                    if (r.getPurchasingID() != null)
                        r.getPurchasingID().recomputeReceivedQuantity();
                
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }

    /**
     * Collects the selected lines first, because removing rows renumbers the view and would make
     * later selected indexes point at other lines.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        List<Receiving> list = new ArrayList<>();
        for (int i = 0; i < receivingTable.getSelectedRows().length; i++) {
            list.add(receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // Checked on every pass, so one line always remains: selecting all three rows of a
            // three-line receipt deletes two and then shows this message once.
            if (receivingTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {

                Receiving receiving = list.get(i);
                // A purchase-linked line also leaves its purchase's list, and the purchase
                // recomputes its received quantity without it.
                if (receiving.getPurchasingID() != null) {
                    receiving.getPurchasingID().getReceivingList().remove(receiving);
                    receiving.getPurchasingID().recomputeReceivedQuantity();
                }
                receivingList.remove(receiving);
                // For a line never saved, JPA's remove does nothing, and the list removals are
                // what drop it.
                entityManager.remove(receiving);

                Receivingsummary receivingSummary = (Receivingsummary) fetchEntityFromList();
                // The count is read before the list change so the numberOfItems event carries old
                // and new values, such as 4 then 3, and the bound field refreshes.
                int oldNumberOfItems = receivingSummary.getNumberOfItems();
                receivingSummary.getReceivingList().remove(receiving);
                receivingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingSummary.getNumberOfItems());
                // Moves the selection to the last line and the caret to column 3, IMEI.
                selectRow(receivingTable, receivingList.size() - 1);

                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(3, 3);
            }
            // Renumbers seq 1..n in list order after each pass; checkErrorIMEI uses seq - 1 as the
            // row number and checkTableDuplicateIMEI tells rows apart by seq, so gaps or repeats
            // would point them at the wrong rows.
            int seq = 1;
            for (Receiving w : receivingList) {
                w.setSeq(seq++);
            }

        }
    }

    /**
     * Finds the colour coding whose range holds the header's received date: both parameters get
     * the same date, so the test is startDate <= date <= endDate, inclusive at both ends. The
     * first row returned is used, and null comes back when none matches.
     */
    private ColorCoding getColorCodingByDate() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Query query = entityManager.createQuery(" SELECT c FROM ColorCoding c "
                + "WHERE :startDate >= c.startDate "
                + "AND :endDate <= c.endDate ");
        query.setParameter("startDate", receivingsummary.getActualReceivedDate());
        query.setParameter("endDate", receivingsummary.getActualReceivedDate());
        if (!query.getResultList().isEmpty()) {
            return ((ColorCoding) query.getResultList().get(0));
        }
        return null;
    }

    /**
     * Adds lines for items picked in the item lookup. A received date must be set first, because
     * each line's colour coding comes from it.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

        if (receivingsummary.getActualReceivedDate() == null) {
            JOptionPane.showMessageDialog(this, "No Received Date inputed.");
        } else {
            String filter = null;
            if (formFunction == FormFunction.Voucher) {
                // Voucher mode passes an extra condition to the item lookup; Receiving mode lists
                // items with no such filter.
                filter = " AND Inventory IN (0, 1) ";
            }
            ItemDialog itemDialog = new ItemDialog(null, filter, getBaseEntityManager());
            Point p = addItemButton.getLocationOnScreen();
            // Places the dialog just above the button with their right edges aligned: a button at
            // x 900 and y 600, 100 wide, with a 400 by 300 dialog, puts the dialog at 600, 295.
            p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();
            itemDialog.setVisible(true);
            // Reads the picked keys once setVisible returns, and loads each one through this
            // form's entityManager.
            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
                
                // IMEI items get one line per unit, since each line holds one IMEI: entering 3
                // adds three lines of the same item, and 0 or a negative number adds none.
                if (item.isWithIMEI()) {
                    final JFormattedTextField qtyField = new JFormattedTextField();
                    JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Received Qty: "), qtyField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
                    final JDialog dialog = jop.createDialog("Please input received qty.");
                    // Focus is requested through invokeLater after the dialog is shown, so it
                    // lands on the quantity field once the window is up instead of on the option
                    // pane's default button.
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
                    // Any answer but OK, including closing the window, skips only this item and
                    // goes on with the next picked one.
                    if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(jop.getValue())) {
                        continue;
                    }
                    int inputedReceived = 0;
                    // A blank or non-numeric quantity, by contrast, ends the whole handler, so the
                    // remaining picked items are not added.
                    if (qtyField.getText() == null || qtyField.getText().trim().isEmpty()) {
                        JOptionPane.showMessageDialog(null, "Please provide valid value for qty!");
                        return;
                        
                    }
                    try {
                        inputedReceived = Integer.parseInt(qtyField.getText().trim());
                    }
                    catch (NumberFormatException e) {
                        JOptionPane.showMessageDialog(null, "Please provide valid value for qty!");
                        return;
                    }
                    for (int r = 0; r < inputedReceived; r++) {
                        // refresh reloads the item from the database, discarding any unsaved
                        // change to it in this entityManager, so the cost used below is the stored
                        // one.
                        entityManager.refresh(item);
                        Receiving receiving = new Receiving();
                        // The line is linked both ways: it points at the header, and the header's
                        // own list gets it.
                        receiving.setReceivingNo(receivingsummary);
                        final int oldNumberOfItems = receivingsummary.getNumberOfItems();
                        receivingsummary.getReceivingList().add(receiving);
                        receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                        receiving.setItemCode(item);
                        // Next seq after the current last line, which holds while seq runs 1..n as
                        // the renumbering elsewhere keeps it.
                        receiving.setSeq(receivingList.size() + 1);
                        // Manual lines are priced at the item's cost; lines from a purchase take
                        // the purchase amount instead.
                        receiving.setPrice(item.getCost());
                        if (getColorCodingByDate() != null) {
                            receiving.setColorCodingID(getColorCodingByDate());
                        }
                        // Adding to the observable list shows the row; the last row is then
                        // selected with the caret in the IMEI column, ready for typing or
                        // scanning.
                        receivingList.add(receiving);

                        selectRow(receivingTable, receivingList.size() - 1);
                        receivingTable.requestFocusInWindow();
                        receivingTable.setColumnSelectionInterval(3, 3);
                    }
                }
                else {
                    // A non-IMEI item gets a single line with no received quantity; that is filled
                    // in the table or by Scan Item.
                    entityManager.refresh(item);
                    Receiving receiving = new Receiving();
                    receiving.setReceivingNo(receivingsummary);
                    final int oldNumberOfItems = receivingsummary.getNumberOfItems();
                    receivingsummary.getReceivingList().add(receiving);
                    receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                    receiving.setItemCode(item);
                    receiving.setSeq(receivingList.size() + 1);
                    receiving.setPrice(item.getCost());
                    if (getColorCodingByDate() != null) {
                        receiving.setColorCodingID(getColorCodingByDate());
                    }
                    receivingList.add(receiving);

                    selectRow(receivingTable, receivingList.size() - 1);
                    receivingTable.requestFocusInWindow();
                    receivingTable.setColumnSelectionInterval(3, 3);
                }    
            }
        }
    }

    /**
     * Adds lines from purchases picked in the purchasing lookup. Supplier, site and received date
     * are checked in that order: the first two filter the dialog by their codes and the date
     * drives colour coding.
     */
    private void addPOButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

        if (receivingsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No supplier selected.");
        } else if (receivingsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (receivingsummary.getActualReceivedDate()== null) {
            JOptionPane.showMessageDialog(this, "No Received Date inputed.");
        } else {

            String site = receivingsummary.getSiteCode().getSiteCode();
            String supplier = receivingsummary.getSupplierCode().getSupplierCode();
            PurchasingDialog purchasingDialog = new PurchasingDialog(null, supplier, site, getBaseEntityManager());
            Point p = addPOButton.getLocationOnScreen();
            p.move(p.x - purchasingDialog.getWidth() + addItemButton.getWidth(), p.y - purchasingDialog.getHeight() - 5);
            purchasingDialog.setLocation(p);
            purchasingDialog.loadData();

            purchasingDialog.setVisible(true);

            Purchasing purchasing;
            for (int k = 0; k < purchasingDialog.getPrimaryKeyList().size(); k++) {
                // Each purchase is loaded with a PESSIMISTIC_READ lock, which JPA grants only
                // inside an active transaction, so this needs the add or edit transaction to be
                // open.
                purchasing = entityManager.find(Purchasing.class, purchasingDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);
                // IMEI purchases get one line per unit as in Add Item; other purchases go to
                // addDetails.
                if (purchasing.getItemCode().isWithIMEI()) {
                    final JFormattedTextField qtyField = new JFormattedTextField();
                    JOptionPane jop = new JOptionPane(new Object[]{new JLabel("Received Qty: "), qtyField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
                    final JDialog dialog = jop.createDialog("Please input received qty.");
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
                    // Cancel skips this purchase only; a blank or bad quantity below returns and
                    // drops the rest of the picked purchases.
                    if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(jop.getValue())) {
                        continue;
                    }
                    int inputedReceived = 0;
                    if (qtyField.getText() == null || qtyField.getText().trim().isEmpty()) {
                        JOptionPane.showMessageDialog(null, "Please provide valid value for qty!");
                        return;
                    }
                    try {
                        inputedReceived = Integer.parseInt(qtyField.getText().trim());
                    }
                    catch (NumberFormatException e) {
                        JOptionPane.showMessageDialog(null, "Please provide valid value for qty!");
                        return;
                    }
                    // Each unit line copies the purchase's item, customer, amount as price and
                    // five percentages, with a received quantity of 1.
                    for (int r = 0; r < inputedReceived; r++) {
                        Receiving receiving = new Receiving();
                        receiving.setReceivingNo(receivingsummary);
                        final int oldNumberOfItems = receivingsummary.getNumberOfItems();
                        receivingsummary.getReceivingList().add(receiving);
                        receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                        receiving.setItemCode(purchasing.getItemCode());
                        receiving.setPurchasingID(purchasing);
                        receiving.setReceivedQuantity(1d);
                        receiving.setCustomerCode(purchasing.getCustomerCode());
                        receiving.setPrice(purchasing.getAmount());
                        receiving.setPercentage1(purchasing.getPercentage1());
                        receiving.setPercentage2(purchasing.getPercentage2());
                        receiving.setPercentage3(purchasing.getPercentage3());
                        receiving.setPercentage4(purchasing.getPercentage4());
                        receiving.setPercentage5(purchasing.getPercentage5());
                        receiving.setSeq(receivingList.size() + 1);
                        if (getColorCodingByDate() != null) {
                            receiving.setColorCodingID(getColorCodingByDate());
                        }
                        // The purchase's own list also gets the line, so its received quantity
                        // recompute at approval counts it.
                        purchasing.getReceivingList().add(receiving);
                        receivingList.add(receiving);
                        selectRow(receivingTable, receivingList.size() - 1);

                        receivingTable.requestFocusInWindow();
                        receivingTable.setColumnSelectionInterval(3, 3);
                    }
                } else {
                    addDetails(purchasing);
                }
            }
        }
    }

    /**
     * Adds the non-IMEI lines for one purchase. If the purchased item has Itemitem entries, one
     * line per entry is added for its getItem2 item, followed by a line for the purchased item;
     * otherwise just the purchased item's line. An item with two entries gives three lines. Every
     * line copies the purchase link, customer, purchase amount as price and five percentages, and
     * none gets a received quantity.
     */
    private void addDetails(Purchasing purchasing) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Receiving receiving;
        int oldNumberOfItems;
        // Entries are taken from the purchased item in the order its list holds them.
        if (!purchasing.getItemCode().getItemitemList().isEmpty()) {
            for (Itemitem ii : purchasing.getItemCode().getItemitemList()) {
                receiving = new Receiving();
                receiving.setReceivingNo(receivingsummary);
                oldNumberOfItems = receivingsummary.getNumberOfItems();
                receivingsummary.getReceivingList().add(receiving);
                receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                receiving.setItemCode(ii.getItem2());
                receiving.setPurchasingID(purchasing);
                receiving.setCustomerCode(purchasing.getCustomerCode());
                System.out.println("price1 :" + purchasing.getAmount());
                receiving.setPrice(purchasing.getAmount());
                receiving.setPercentage1(purchasing.getPercentage1());
                receiving.setPercentage2(purchasing.getPercentage2());
                receiving.setPercentage3(purchasing.getPercentage3());
                receiving.setPercentage4(purchasing.getPercentage4());
                receiving.setPercentage5(purchasing.getPercentage5());
                // Each entry line joins the purchase's list just as the main line does.
                purchasing.getReceivingList().add(receiving);
                receiving.setSeq(receivingList.size() + 1);
                if (getColorCodingByDate() != null) {
                    receiving.setColorCodingID(getColorCodingByDate());
                }
                receivingList.add(receiving);
                selectRow(receivingTable, receivingList.size() - 1);

                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(3, 3);
            }
            // After the entry lines, the purchased item's own line is added with the same values.
            receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            oldNumberOfItems = receivingsummary.getNumberOfItems();
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receiving.setItemCode(purchasing.getItemCode());
            receiving.setPurchasingID(purchasing);
            receiving.setCustomerCode(purchasing.getCustomerCode());
            System.out.println("price :" + purchasing.getAmount());
            receiving.setPrice(purchasing.getAmount());
            receiving.setPercentage1(purchasing.getPercentage1());
            receiving.setPercentage2(purchasing.getPercentage2());
            receiving.setPercentage3(purchasing.getPercentage3());
            receiving.setPercentage4(purchasing.getPercentage4());
            receiving.setPercentage5(purchasing.getPercentage5());
            receiving.setSeq(receivingList.size() + 1);
            if (getColorCodingByDate() != null) {
                receiving.setColorCodingID(getColorCodingByDate());
            }
            purchasing.getReceivingList().add(receiving);
            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
            receivingTable.requestFocusInWindow();
            receivingTable.setColumnSelectionInterval(3, 3);
        } else {
            // Plain case: a single line for the purchased item.
            receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            oldNumberOfItems = receivingsummary.getNumberOfItems();
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receiving.setItemCode(purchasing.getItemCode());
            receiving.setPurchasingID(purchasing);
            receiving.setCustomerCode(purchasing.getCustomerCode());
            System.out.println("price :" + purchasing.getAmount());
            receiving.setPrice(purchasing.getAmount());
            receiving.setPercentage1(purchasing.getPercentage1());
            receiving.setPercentage2(purchasing.getPercentage2());
            receiving.setPercentage3(purchasing.getPercentage3());
            receiving.setPercentage4(purchasing.getPercentage4());
            receiving.setPercentage5(purchasing.getPercentage5());
            receiving.setSeq(receivingList.size() + 1);
            if (getColorCodingByDate() != null) {
                receiving.setColorCodingID(getColorCodingByDate());
            }
            purchasing.getReceivingList().add(receiving);
            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
            receivingTable.requestFocusInWindow();
            receivingTable.setColumnSelectionInterval(3, 3);
        }
    }
    /**
     * Starts a new header from the selected one. It copies site, supplier, type and term, and for
     * each detail the item, quantity, price, IMEI, first percentage and customer. PO links and
     * colour coding are not copied, and seq is numbered anew. Focus moves to the received date,
     * which the copy does not carry.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {
        Receivingsummary source = (Receivingsummary) fetchEntityFromList();
        // Calls the base performAdd directly, skipping this class's override, so the transaction
        // type and site defaults are not applied; they are copied from the source just below.
        Receivingsummary destination = (Receivingsummary) super.performAdd(null);

        destination.setSiteCode(source.getSiteCode());
        destination.setSupplierCode(source.getSupplierCode());
        destination.setTypeCode(source.getTypeCode());
        destination.setTermCode(source.getTermCode());

        // Iterates the source header's own line list, which includes lines with a memo number that
        // rowSelectionChanged keeps out of the display.
        for (Receiving sourceDetail : source.getReceivingList()) {
            Receiving destinationDetail = new Receiving();
            destinationDetail.setReceivingNo(destination);
            destinationDetail.setItemCode(sourceDetail.getItemCode());
            destinationDetail.setReceivedQuantity(sourceDetail.getReceivedQuantity());
            destinationDetail.setPrice(sourceDetail.getPrice());
            destinationDetail.setIMEI(sourceDetail.getIMEI());
            destinationDetail.setPercentage1(sourceDetail.getPercentage1());
            destinationDetail.setCustomerCode(sourceDetail.getCustomerCode());
            // seq numbers follow receivingList's current size, continuing after whatever rows it
            // holds when the copy starts.
            destinationDetail.setSeq(receivingList.size() + 1);
            destination.getReceivingList().add(destinationDetail);
            receivingList.add(destinationDetail);
        }
        receivedDateField.requestFocusInWindow();
    }

    /**
     * Splits the selected line's unissued quantity into single-unit lines, keeping the issued part
     * on the original. With 5 received and 2 issued, three copies of quantity 1 are added and the
     * original keeps 2; with none issued the original line is removed. Copies carry item, price
     * and purchase only.
     */
    private void splitButtonActionPerformed(ActionEvent evt) {
        Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
        // A price is required first, because the copies take the original's price.
        if (receiving.getPrice() == null) {
            JOptionPane.showMessageDialog(this, receiving.msgValueRequired("Price"));
        } else {
            // The bound is reread on each pass, but nothing in the loop changes it; a fractional
            // remainder such as 2.5 gives 2 copies.
            for (int i = 1; i <= receiving.getReceivedQuantity() - receiving.getIssuedQuantity(); i++) {
                Receiving copy = new Receiving();
                copy.setReceivingNo(receiving.getReceivingNo());
                copy.setReceivedQuantity(1d);
                copy.setItemCode(receiving.getItemCode());
                copy.setPrice(receiving.getPrice());
                copy.setPurchasingID(receiving.getPurchasingID());

                // A purchase-linked copy joins the purchase's list too.
                if (receiving.getPurchasingID() != null) {
                    copy.getPurchasingID().getReceivingList().add(copy);
                }

                receivingList.add(copy);
                ((Receivingsummary) fetchEntityFromList()).getReceivingList().add(copy);
            }
            // A line with nothing issued is removed from the header, the entityManager and the
            // displayed list.
            if (receiving.getIssuedQuantity() == 0) {
                receiving.getReceivingNo().getReceivingList().remove(receiving);
                entityManager.remove(receiving);
                receivingList.remove(receiving);
            }
            receiving.setReceivedQuantity(receiving.getIssuedQuantity());
        }
    }
    
    /**
     * Increments received quantities by scanning SKUs. It needs at least one line, and each scan
     * matches the first non-IMEI line whose item has the scanned SKU.
     */
    private void scanButtonActionPerformed(ActionEvent evt) {
        if (receivingTable.getRowCount() > 0) {
            boolean isOK = false;
            String value = JOptionPane.showInputDialog("Scan Label");
            // A cancelled prompt returns null and ends the scanning.
            if (value != null) {
                List<Item> itemList = entityManager.createQuery("SELECT i FROM Item i WHERE i.sku =:sku").setParameter("sku", value).getResultList();
                if (!itemList.isEmpty()) {
                    isOK = true;
                    boolean isFind = false;
                    // Runs once per item with that SKU; each pass stops at the first matching
                    // line.
                    for (Item item : itemList) {
                        for (Receiving receiving: receivingList) {
                            if (!receiving.getItemCode().isWithIMEI() && receiving.getItemCode().getSku().equals(item.getSku())) {
                                isFind = true;
                                // Lines with a purchase stop at its order quantity: ordered 10
                                // with 10 received stays at 10. A line with no quantity yet starts
                                // at 1 in either branch.
                                if (receiving.getPurchasingID() != null)
                                    if (receiving.getReceivedQuantity() != null) {
                                       if (receiving.getPurchasingID().getOrderQuantity() > receiving.getReceivedQuantity()) {
                                           receiving.setReceivedQuantity(receiving.getReceivedQuantity()+1);
                                       }
                                       break;
                                    }
                                    else
                                        receiving.setReceivedQuantity(1d);
                                else 
                                    if (receiving.getReceivedQuantity() != null) {
                                        // Lines without a purchase have no upper limit.
                                        receiving.setReceivedQuantity(receiving.getReceivedQuantity()+1);
                                    }
                                    else
                                        receiving.setReceivedQuantity(1d);
                                break;
                            }
                        }
                    }
                    // A SKU that exists but matches no non-IMEI line gets the same message as an
                    // unknown SKU.
                    if (!isFind) {
                        JOptionPane.showMessageDialog(this, "Item does not exist.");
                    }
                }
                else {
                    JOptionPane.showMessageDialog(this, "Item does not exist.");
                }
            }
            // Clicking the button again after a known SKU prompts for the next scan, so scanning
            // repeats until the prompt is cancelled or a SKU is unknown; each repeat runs inside
            // the previous call.
            if (isOK)
                scanButton.doClick();
        }
    }

    /**
     * Reports whether the line's IMEI already exists in stored lines. In ADD state any stored line
     * with that IMEI counts. In EDIT state a null IMEI never counts, and if this header already
     * has a stored line with the IMEI it is taken as the line itself; otherwise a stored line
     * anywhere else counts. In other states it returns false.
     */
    private boolean checkDatabaseDuplicateIMEI(Receiving tempReceiving) {
        if (formState == BaseForm.FormState.ADD) {
            // Lines of this form still waiting for the commit are compared by
            // checkTableDuplicateIMEI.
            Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.IMEI =:IMEI ");
            query.setParameter("IMEI", tempReceiving.getIMEI());
            if (!query.getResultList().isEmpty()){
                return true;
            }
        } else if (formState == BaseForm.FormState.EDIT) {
            if (tempReceiving.getIMEI() != null) {
                // Matching on both header and IMEI lets an edited receipt keep an IMEI it already
                // stored.
                Query query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.receivingNo =:receivingNo AND r.IMEI =:IMEI ");
                query.setParameter("receivingNo", tempReceiving.getReceivingNo());
                query.setParameter("IMEI", tempReceiving.getIMEI());
                if (query.getResultList().isEmpty()){
                    query = entityManager.createQuery("SELECT r FROM Receiving r WHERE r.IMEI =:IMEI ");
                    query.setParameter("IMEI", tempReceiving.getIMEI());
                    if (!query.getResultList().isEmpty()){
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Returns the first other row in receivingList with the same non-null IMEI, and null
     * otherwise. Rows are told apart by seq, so seq must be unique within the list.
     */
    private Receiving checkTableDuplicateIMEI(Receiving tempReceiving) {
        for (Receiving receiving : receivingList) {
            if (receiving.getIMEI() != null && !receiving.getSeq().equals(tempReceiving.getSeq()) && receiving.getIMEI().equals(tempReceiving.getIMEI())) {
                return receiving;
            }
        }
        return null;
    }

    /**
     * Validates the IMEI just entered on a line. Checks run in order and the first failure wins:
     * special characters, then letters, both only for items whose group code is CELLPHONE in any
     * letter case; then length; then the database; then the other lines. A failure shows the row
     * number, selects the row at seq - 1, moves to column 3 and clears the IMEI. Every branch
     * requires the table to own focus.
     */
    private void checkErrorIMEI(Receiving receiving) {
        if (receivingTable.isFocusOwner() && receiving.getIMEI() != null && receiving.getItemCode().getItemGroupCode() != null
                && receiving.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals ("CELLPHONE")
                && ValidationIMEI.HasSpecialCharacter(receiving.getIMEI().trim())) {
            JOptionPane.showMessageDialog(this, "IMEI contains special character on row #" + receiving.getSeq());
            // seq - 1 is used as the view row, so it is right only while seq runs 1..n in
            // displayed order.
            selectRow(receivingTable, receiving.getSeq() - 1);
            receivingTable.changeSelection(receiving.getSeq() - 1, 3, true, true);
            receiving.setIMEI(null);
        } else if (receivingTable.isFocusOwner() && receiving.getIMEI() != null && receiving.getItemCode() != null
                && receiving.getItemCode().getItemGroupCode() != null && receiving.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals ("CELLPHONE")
                && ValidationIMEI.HasCharacter(receiving.getIMEI().trim())) {
            JOptionPane.showMessageDialog(this, "IMEI contains alphabetic character(s) on row #" + receiving.getSeq());
            selectRow(receivingTable, receiving.getSeq() - 1);
            receivingTable.changeSelection(receiving.getSeq() - 1, 3, true, true);
            receiving.setIMEI(null);
        } else if (receivingTable.isFocusOwner() && receiving.getIMEI() != null && !ValidationIMEI.HasValidIMEILenght(receiving.getIMEI().trim())) {
            JOptionPane.showMessageDialog(this, "IMEI cannot be greater than 15 characters row #" + receiving.getSeq());
            selectRow(receivingTable, receiving.getSeq() - 1);
            receivingTable.changeSelection(receiving.getSeq() - 1, 3, true, true);
            receiving.setIMEI(null);
        } else if (receivingTable.isFocusOwner() && checkDatabaseDuplicateIMEI(receiving)) {
            JOptionPane.showMessageDialog(this, "Duplicate IMEI found from row " + receiving.getSeq() + " to database");
            selectRow(receivingTable, receiving.getSeq() - 1);
            receivingTable.changeSelection(receiving.getSeq() - 1, 3, true, true);
            receiving.setIMEI(null);
        } else {
            // Only the first other line with the same IMEI is named in the message.
            Receiving dupReceiving = checkTableDuplicateIMEI(receiving);
            if (receivingTable.isFocusOwner() && dupReceiving != null) {
                JOptionPane.showMessageDialog(this, "Duplicate IMEI found from row " + receiving.getSeq() + " and row(s) " + dupReceiving.getSeq());
                selectRow(receivingTable, receiving.getSeq() - 1);
                receivingTable.changeSelection(receiving.getSeq() - 1, 3, true, true);
                receiving.setIMEI(null);
            } else if (receivingTable.isFocusOwner() && receiving.getItemCode().isWithIMEI() && receiving.getIMEI() != null){
                receiving.setReceivedQuantity(1d);
                System.out.println("IMEI on row " + receiving.getSeq() + ": " + receiving.getIMEI());
            }
        }
    }

    /**
     * Runs the IMEI checks when Enter is released in ADD or EDIT, using selectedRow as recorded by
     * the key press; selectedRow starts at 0.
     */
    private void receivingTableKeyReleased(KeyEvent evt) {
        if (evt.getID() == KeyEvent.KEY_RELEASED && evt.getKeyCode() == KeyEvent.VK_ENTER
                && formState != BaseForm.FormState.NORMAL && receivingTable.isFocusOwner() && selectedRow != -1) {
            // selectedRow is a view row, so it is converted before indexing receivingList.
            Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(selectedRow));
            if (receiving != null) {
                checkErrorIMEI(receiving);
            }
        }
    }

    /**
     * Numbers the selected rows on from the batch number of the first selected row, which keeps
     * its own value, or gets "001" when it has none yet. A 9-character batch number is split into
     * a 5-character prefix and a counter padded to 4 digits. Any other length is read as a plain
     * number and padded to 3 digits. For example, "BATCH0041" with two more rows selected gives
     * "BATCH0042" and "BATCH0043", and "7" gives "008" and "009".
     */
    private void generateBatchNoButtonActionPerformed(ActionEvent evt) {
        Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
        String prefix = null;
        int count;
        // An empty start row is given 001, which becomes the base of the count.
        if (receiving.getBatchNo() == null || receiving.getBatchNo().isEmpty())
            receiving.setBatchNo("001");
        // The 9-character form: characters 0 to 4 are the prefix and 5 to 8 the counter.
        if (receiving.getBatchNo().length() == 9) {
            prefix = receiving.getBatchNo().substring(0, 5);
            // Integer.valueOf throws NumberFormatException on a non-numeric counter, and then no
            // further row is numbered.
            count = Integer.valueOf(receiving.getBatchNo().substring(5));
        } else
            count = Integer.valueOf(receiving.getBatchNo());
        // Starts at 1 because index 0 of getSelectedRows is the start row read above. Padding sets
        // only a minimum width: 999 followed by one more row gives 1000.
        for (int i = 1; i < receivingTable.getSelectedRowCount(); i++) {
            count++;
            receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i]));
            if (prefix == null)
                receiving.setBatchNo(String.format("%03d", count));
            else
                receiving.setBatchNo(prefix + String.format("%04d", count));
        }
    }

    /**
     * Records the row under the caret when Enter goes down in ADD or EDIT, for the release
     * handler.
     */
    private void receivingTableKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER
                && formState != BaseForm.FormState.NORMAL && receivingTable.isFocusOwner()
                && receivingTable.getSelectedRow() != -1) {
            selectedRow = receivingTable.getSelectedRow();
        }
    }

    /**
     * Sets receivingSeq, a field separate from seq, to 1..n by list position; an exception is
     * printed and ends the numbering, leaving earlier rows set.
     */
    private void doResequence () {
        try{
            if (!receivingList.isEmpty()) {
                for (int x = 0; x < receivingList.size(); x++) {
                    receivingList.get(x).setReceivingSeq(x + 1);
                }
            }
        }
        catch (Exception e){
            System.err.println(e);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addItemButton;
    private javax.swing.JButton addPOButton;
    private javax.swing.JButton approveButton;
    private lookup.BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private lookup.BaseLookup areaCodeField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton copyButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private com.toedter.calendar.JDateChooser documentDateField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * The one persistence context of this form: every entity in either list, and every find,
     * merge, remove and commit in the handlers, belongs to it.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JButton generateBatchNoButton;
    private javax.swing.JComboBox invoiceTypeField;
    private lookup.BaseLookup itemFilter;
    private javax.swing.JLabel itemPurchasingLabel;
    private javax.swing.JLabel itemPurchasingLabel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JButton labelsButton;
    private javax.swing.JFormattedTextField numberOfItemsField;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton printButton;
    private lookup.BaseLookup purchasingFilter;
    private javax.swing.JTextField receiptNoField;
    private javax.swing.JTextField receivedByField;
    private com.toedter.calendar.JDateChooser receivedDateField;
    /**
     * Display copy of the selected header's lines, bound to receivingTable. It is a different list
     * from the header's own receiving list, which is why the handlers add and remove lines in
     * both.
     */
    private java.util.List<entity.Receiving> receivingList;
    private javax.swing.JTextField receivingNoField;
    private javax.persistence.Query receivingQuery;
    private javax.swing.JTable receivingTable;
    /**
     * Bound to summaryTable and filled by performFilter.
     */
    private java.util.List<entity.Receivingsummary> receivingsummaryList;
    private javax.persistence.Query receivingsummaryQuery;
    private javax.swing.JTextField remarksField;
    private javax.swing.JTextField salesInvoiceNoField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton scanButton;
    private lookup.BaseLookup siteCodeField;
    private javax.swing.JButton splitButton;
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup supplierCodeField;
    private lookup.BaseLookup supplierCodeFilter;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JFormattedTextField totalAmountField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    private Boolean EscapeIstriggered = false;
    /**
     * View row recorded on Enter press and read on release; starts at 0.
     */
    private int selectedRow;
    private FormFunction formFunction;

    /**
     * Receiving selects transaction type RR; Voucher selects type Voucher and adds the item lookup
     * filter. Nothing else in this class tells them apart.
     */
    public enum FormFunction {

        Receiving, Voucher;
    }

    /**
     * Returns true for every header; the checks that can stop a delete are in performDelete.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Returns true for every header; customSave is where saving adds the receiving number.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Rebuilds the detail list whenever a header is selected. A fresh row sorter drops any sort
     * the user applied, then receivingList is cleared and, if a header is selected, refilled from
     * its lines.
     */
    @Override
    protected void rowSelectionChanged() {
        receivingTable.setRowSorter(new TableRowSorter(receivingTable.getModel()));
        receivingList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            // A new header starts without a line list.
            if (((Receivingsummary) fetchEntityFromList()).getReceivingList() == null) {
                ((Receivingsummary) fetchEntityFromList()).setReceivingList(new ArrayList<Receiving>());
            }
            // Copies into the display list, so removing hidden lines below leaves the header's own
            // list untouched.
            receivingList.addAll(((Receivingsummary) fetchEntityFromList()).getReceivingList());
            // Sorted by Receiving's natural ordering before display.
            Collections.sort(receivingList);
            // Lines with a memo number are hidden. The i-- after each removal makes the next pass
            // look at the line that moved into that slot: for lines a, b, c with b having a memo
            // number, b is removed at 1 and c, now at 1, is checked next.
            for (int i = 0; i < receivingList.size(); i++)
                if (receivingList.get(i).getMemoNo() != null)
                    receivingList.remove(i--);

            // init select for receivingTable
            if (!receivingList.isEmpty()) {
                // Selects and scrolls to the first line when there is one.
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
            }
            updateButtonState();
        }
        // The base handling runs last, after the detail list is rebuilt.
        super.rowSelectionChanged();
    }

    /**
     * Resets controls for the selected header, the form state and the user's rights. Everything
     * starts disabled and editable; in NORMAL state editing is switched off and buttons are
     * enabled right by right. In ADD and EDIT the action buttons stay off and the editable
     * columns, Cost included, stay on.
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        labelsButton.setEnabled(false);
        copyButton.setEnabled(false);
        enableColumn(receivingTable, "Received", true);
        enableColumn(receivingTable, "IMEI", true);
        enableColumn(receivingTable, "%1", true);
        enableColumn(receivingTable, "%2", true);
        enableColumn(receivingTable, "%3", true);
        enableColumn(receivingTable, "%4", true);
        enableColumn(receivingTable, "%5", true);

        // Equal share of the current total width: 900 pixels over 9 columns gives 100 each. The
        // 500 maximum replaces the narrow limits set in initComponents for # and Color.
        int columnWidth = (int)Math.floor(receivingTable.getColumnModel().getTotalColumnWidth()/receivingTable.getColumnCount());
        for (int i = 0; i < receivingTable.getColumnCount(); i++) {
            receivingTable.getColumnModel().getColumn(i).setMaxWidth(500);
            receivingTable.getColumnModel().getColumn(i).setWidth(columnWidth);
            receivingTable.getColumnModel().getColumn(i).setResizable(true);
        }
        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();
            enableColumn(receivingTable, "Cost", true);
            if (formState == BaseForm.FormState.NORMAL) {
                enableColumn(receivingTable, "Received", false);
                enableColumn(receivingTable, "Cost", false);
                enableColumn(receivingTable, "IMEI", false);
                enableColumn(receivingTable, "%1", false);
                enableColumn(receivingTable, "%2", false);
                enableColumn(receivingTable, "%3", false);
                enableColumn(receivingTable, "%4", false);
                enableColumn(receivingTable, "%5", false);

                // Approve needs status N and the Approve right; rights are looked up by the form's
                // baseTitle plus a suffix.
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }
                if (LoginInfo.hasRights(baseTitle + " - Print")) {
                    printButton.setEnabled(true);
                    labelsButton.setEnabled(true);
                }
                // Edit needs the Edit right for headers not yet approved, and the separate Edit
                // Approved right once status is A.
                if (r.getStatus() != 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                // Copy starts a new header, so it needs the Add right.
                if (LoginInfo.hasRights(baseTitle + " - Add")) {
                    copyButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Searches from the line side, joining each Receiving to its header, so a header matches when
     * any of its lines meets the line conditions and DISTINCT lists it once. A header with no
     * lines never appears. Each set filter adds one AND clause and one named parameter.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Cleared in place so the bound summary table empties while keeping the same list.
        receivingsummaryList.clear();

        HashMap param = new HashMap();

        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receiving receiving ");
        query.append("   JOIN receiving.receivingNo receivingsummary ");
        query.append("  WHERE 1 = 1 ");

        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND receivingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }

        if (purchasingFilter.getEntity() != null) {
            query.append("AND receiving.purchasingID = :purchasing ");
            param.put("purchasing", purchasingFilter.getEntity());
        }

        if (itemFilter.getEntity() != null) {
            query.append("AND receiving.itemCode = :item ");
            param.put("item", itemFilter.getEntity());
        }

        // Substring match on three numbers: typing 41 finds any receiving, receipt or batch number
        // that contains 41.
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (receivingsummary.receivingNo LIKE :filter OR receivingsummary.receiptNo LIKE :filter OR receiving.batchNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }

        // Both date limits are inclusive and compare the header's actual received date.
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }

        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // Every search is limited to the form's transaction type by its type code.
        if (formFunction == FormFunction.Receiving) {
            query.append("AND receivingsummary.typeCode.typeCode = 'RR' ");
        } else {
            query.append("AND receivingsummary.typeCode.typeCode = 'Voucher' ");
        }

        receivingsummaryQuery = entityManager.createQuery(query.toString());

        // Parameters are bound after the text is built, from the same map, so every clause added
        // above gets its value.
        Iterator<String> keys = param.keySet().iterator();
        String key;

        while (keys.hasNext()) {
            key = keys.next();
            receivingsummaryQuery.setParameter(key, param.get(key));
        }

        // addAll keeps the bound list instance, so the summary table shows the results directly.
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());

        updateButtonState();
    }

    /**
     * Lets the base class create the header, then sets type RR or Voucher by form function and the
     * site with key 001, both looked up through find, which gives null when no row has that key.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
    
        if (formFunction == FormFunction.Voucher) {
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "Voucher"));
            receivingsummary.setSiteCode(entityManager.find(Site.class, "001"));
        } else {
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "RR"));
            receivingsummary.setSiteCode(entityManager.find(Site.class, "001"));
        }

        updateButtonState();
        return receivingsummary;
    }

    /**
     * Keeps the detail row that was selected before the base edit and reselects it afterwards.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = receivingTable.getSelectedRow();    
        super.performEdit(evt);
        selectRow(receivingTable, row);
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // Editing an approved header restamps its approval with the current time and user; the
        // status stays A.
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Deletes a header's lines inside the transaction the three-argument performEdit leaves open.
     * Any line with withdrawals blocks the delete and rolls back; otherwise, after confirmation,
     * every line is removed and the header itself is kept with status C. Declining rolls back.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else {
            if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
                Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
                for (int i = 0; i < receivingList.size(); i++) {
                    if (receivingList.get(i).getWithdrawalList() != null && !receivingList.get(i).getWithdrawalList().isEmpty()) {
                        JOptionPane.showMessageDialog(this, "Cannot delete the RR due to issuances.");
                        entityManager.getTransaction().rollback();
                        return;
                    }
                }
                if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    // The update part decrements and then increments i, leaving it 0, so each pass
                    // takes whatever line is now first; the loop relies on each pass removing that
                    // line from receivingList.
                    for (int i = 0; i < receivingList.size(); i--, i++) {
                        // merge returns the instance this entityManager manages, which JPA's
                        // remove requires.
                        Receiving receiving = entityManager.merge(receivingList.get(i));
                        if (receiving.getPurchasingID() != null) {
                            receiving.getPurchasingID().getReceivingList().remove(receiving);
                        }

                        receivingList.remove(receiving);
                        entityManager.remove(receiving);
                        receivingsummary.getReceivingList().remove(receiving);
                    }

                    // update is called on the header before its status becomes C, and the commit
                    // writes both.
                    receivingsummary.update();
                    receivingsummary.setStatus('C');
                    entityManager.getTransaction().commit();
                    JOptionPane.showMessageDialog(this, "Record deleted.");
                } else {
                    entityManager.getTransaction().rollback();
                }
            }
            updateButtonState();
        }
    }

    /**
     * customSave numbers a header only in ADD state, using generateSeries with prefix RR- for both
     * form functions; edits keep the existing number.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            receivingsummary.setReceivingNo(generateSeries("RR-"));
        }
    }

    /**
     * Each state change refreshes buttons and column editability for the new state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }
}
