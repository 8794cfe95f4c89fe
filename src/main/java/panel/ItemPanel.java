/*
 * Swing form that shows and edits one Item entity through Beans Binding. Every field is bound
 * READ_WRITE to the item property of a shared EntityContainer, and a table is bound to an
 * observable list of the item's Itemprice rows. setEntity swaps the item and refills that list,
 * and the plus and minus buttons add or remove price rows in both the panel list and the item's
 * own collection. The EntityManager must be set before initComponents runs, since that method
 * builds its queries from it. Users whose group code is not ADMIN have the cost field and the
 * Remarks column hidden.
 */
package panel;

import common.LoginInfo;

import converter.DoubleConverter;

import entity.Item;
import entity.Itemitem;
import entity.Itemprice;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Edits a single Item. Reads and writes go through entityContainer rather than a direct item
 * field, so the bindings follow whatever item setEntity installs.
 */
public class ItemPanel extends BasePanel {

    private BaseLookup brandField;
    private BaseLookup categoryField;
    private JFormattedTextField costField;
    /**
     * Source bean for every field binding in initComponents. Each ELProperty path starts with
     * item, so a null item makes the bound values unreadable.
     */
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JCheckBox isLocalField;
    private JCheckBox isWithIMEIField;
    private JTextField itemDescField;
    private BaseLookup itemGroupCodeField;
    /**
     * Copy of the current item's itemitemList, cleared and refilled by setEntity. No component in
     * this panel is bound to it.
     */
    private List<Itemitem> itemitemList;
    private javax.persistence.Query itemitemQuery;
    /**
     * Observable list behind itempriceTable. Adding or removing an element adds or removes a table
     * row, because the JTableBinding listens to it.
     */
    private List<Itemprice> itempriceList;
    private javax.persistence.Query itempriceQuery;
    private JTable itempriceTable;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane2;
    private JButton minusButton1;
    private JTextField modelField;
    private JButton plusButton1;
    private JFormattedTextField sellingPrice1Field;
    private BaseLookup siteCodeField;
    private JTextField skuField;
    private JComboBox statusField;
    private BaseLookup unitField;
    private JComboBox yearMonthField;
    private JFormattedTextField yearMonthTotalField;
    /**
     * Collects the field and table bindings. The whole group is bound only at the end of
     * initComponents, after every binding has been added.
     */
    private BindingGroup bindingGroup;

    /**
     * Sets no entity manager before initComponents, so the queries there use whatever
     * getBaseEntityManager returns at that point.
     */
    public ItemPanel() {
        initComponents();
    }

    /**
     * The entity manager is set first because initComponents reads it through getBaseEntityManager
     * to create the two empty-list queries.
     */
    public ItemPanel(EntityManager em) {
        setBaseEntityManager(em);
        initComponents();

        // Every input, the table and both buttons are registered with BasePanel's editable-always
        // set. Each is created disabled in initComponents, except the two checkboxes, so their
        // later enabled state is left to BasePanel.
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(costField);
        addBaseEditableAlways(sellingPrice1Field);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(unitField);
        addBaseEditableAlways(skuField);
        addBaseEditableAlways(brandField);
        addBaseEditableAlways(categoryField);
        addBaseEditableAlways(itemGroupCodeField);
        addBaseEditableAlways(itemDescField);
        addBaseEditableAlways(modelField);
        addBaseEditableAlways(isLocalField);
        addBaseEditableAlways(isWithIMEIField);
        addBaseEditableAlways(itempriceTable);
        addBaseEditableAlways(plusButton1);
        addBaseEditableAlways(minusButton1);
        addBaseEditableAlways(yearMonthTotalField);
        addBaseEditableAlways(yearMonthField);
        
        // The comparison is exact and case-sensitive, so only a group code equal to "ADMIN" keeps
        // cost visible. A null user or group in this chain throws NullPointerException.
        if(!(LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN"))){
                jLabel5.setVisible(false);
                costField.setVisible(false);
                // View index 3 is Remarks (the columns are Date, Price, Discount, Remarks). Only
                // the view column is removed, so the model data and binding stay. This runs after
                // initComponents has already set up editors on columns 0 to 2 by index.
                itempriceTable.getColumnModel().removeColumn(itempriceTable.getColumnModel().getColumn(3));
        }
    }

    /**
     * Returns the item held by entityContainer, which is null until setEntity gives it one.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getItem();
    }

    /**
     * Casts to Item, so a non-Item argument throws ClassCastException. Both panel lists are
     * cleared before refilling, so no rows from the previous item remain, and null leaves them
     * empty. Elements are copied by reference, so cell edits change the item's own Itemprice
     * objects. Adding or removing rows has to be mirrored on the item, as the plus and minus
     * handlers do.
     */
    @Override
    public void setEntity(Object o) {
        entityContainer.setItem((Item) o);
        itemitemList.clear();
        if (o != null) {
            itemitemList.addAll(entityContainer.getItem().getItemitemList());
        }

        itempriceList.clear();
        if (o != null) {
            itempriceList.addAll(entityContainer.getItem().getItempriceList());
        }
    }

    /**
     * Exposes the live observable list that backs the price table. Changes made through it show up
     * in the table.
     */
    public List<Itemprice> getItempriceList() {
        return itempriceList;
    }

    public BaseLookup getItemGroupCodeField() {
        return itemGroupCodeField;
    }

    /**
     * Order matters here. The binding group, entity manager and entityContainer must exist before
     * any binding is created. The table binding is bound early so its columns exist for the editor
     * setup. The whole group is bound last.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityManager = getBaseEntityManager();

        entityContainer = new EntityContainer();
        // At design time no query runs and an immutable empty list is used. Otherwise the
        // condition 0 = 1 matches no row, so the list starts empty, and wrapping it as observable
        // lets the bindings see later changes.
        itemitemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemitem i WHERE 0 = 1");
        itemitemList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(itemitemQuery.getResultList());

        // ORDER BY only affects this empty first fetch. Rows added later by setEntity keep the
        // order of the item's own getItempriceList.
        itempriceQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemprice i WHERE 0 = 1 ORDER BY i.createdDate");
        itempriceList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(itempriceQuery.getResultList());
        itemDescField = new JTextField();
        statusField = new JComboBox();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        itemGroupCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        sellingPrice1Field = new JFormattedTextField();
        jLabel5 = new JLabel();
        costField = new JFormattedTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        unitField = new BaseLookup();
        jScrollPane2 = new JScrollPane();
        itempriceTable = new JTable();
        plusButton1 = new JButton();
        minusButton1 = new JButton();
        modelField = new JTextField();
        jLabel10 = new JLabel();
        jLabel12 = new JLabel();
        skuField = new JTextField();
        siteCodeField = new BaseLookup();
        jLabel14 = new JLabel();
        jLabel17 = new JLabel();
        categoryField = new BaseLookup();
        jLabel18 = new JLabel();
        isWithIMEIField = new JCheckBox();
        isLocalField = new JCheckBox();
        jLabel19 = new JLabel();
        yearMonthField = new JComboBox();
        brandField = new BaseLookup();
        yearMonthTotalField = new JFormattedTextField();


        itemDescField.setEnabled(false);
        itemDescField.setName("itemDescField"); // NOI18N

        // READ_WRITE keeps itemDesc and the text in sync both ways. A null description, or no item
        // at all, shows as an empty string instead of failing.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemDesc}"), itemDescField, BeanProperty.create("text"), "itemDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // statusConverter is not declared in this class. The same object supplies both the combo
        // model and the binding converter, so the listed entries match what the converter
        // produces.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Description:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel6.setText("Warehouse:");
        jLabel6.setName("jLabel6"); // NOI18N

        // BaseLookup receives an extra filter clause that excludes item group codes BREADS and
        // CAKES. The same clause is set on the unit, site and category lookups, and brand gets an
        // empty one.
        itemGroupCodeField.setEnabled(false);
        itemGroupCodeField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // The lookup's entity property carries the selected Itemgroup object, not its code. A null
        // or unreadable source clears the lookup.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("entity"), "itemGroupCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("SKU:");
        jLabel2.setName("jLabel2"); // NOI18N

        // Displays with grouping and two decimals, so 1234.5 shows as 1,234.50. DoubleConverter
        // sits between item.sellingPrice1 and the field's value.
        sellingPrice1Field.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        sellingPrice1Field.setEnabled(false);
        sellingPrice1Field.setName("sellingPrice1Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.sellingPrice1}"), sellingPrice1Field, BeanProperty.create("value"), "sellingPrice1FieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel5.setText("Cost:");
        jLabel5.setName("jLabel5"); // NOI18N

        costField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        costField.setEnabled(false);
        costField.setName("costField"); // NOI18N

        // Same format and converter as selling price. For non-ADMIN users this field stays bound
        // even though the constructor hides it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.cost}"), costField, BeanProperty.create("value"), "costFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel8.setText("Brand:");
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setText("Unit:");
        jLabel9.setName("jLabel9"); // NOI18N

        unitField.setEnabled(false);
        unitField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
        unitField.setLookupType(BaseLookup.LookupType.Unitofmeasure);
        unitField.setName("unitField"); // NOI18N

        // Bound to item.buyUnit. No null or unreadable value is set, so the binding's defaults
        // apply when there is no item.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.buyUnit}"), unitField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        itempriceTable.setName("itempriceTable"); // NOI18N

        // Column order sets the view indices used below: 0 Date (effectivityDate), 1 Price
        // (price), 2 Discount (pickupPrice), 3 Remarks (priceRemarks).
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itempriceList, itempriceTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${effectivityDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${pickupPrice}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${priceRemarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        // Bound at once, not through the group, so the column model is filled before the editor
        // and renderer loop reads columns by index.
        jTableBinding.bind();
        jScrollPane2.setViewportView(itempriceTable);
        // Guards against an unfilled column model. When columns exist, the date and both amount
        // columns get their editors and renderers, and Remarks keeps the default String handling.
        if (itempriceTable.getColumnModel().getColumnCount() > 0) {
            itempriceTable.getColumnModel().getColumn(0).setCellEditor(new editor.DateEditor());
            itempriceTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.DateRenderer());
            // DoubleEditor takes the same "#,##0.00" pattern as the price fields, so in-table
            // editing matches their formatting.
            itempriceTable.getColumnModel().getColumn(1).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            itempriceTable.getColumnModel().getColumn(1).setCellRenderer(new renderer.AmountRenderer());
            itempriceTable.getColumnModel().getColumn(2).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            itempriceTable.getColumnModel().getColumn(2).setCellRenderer(new renderer.AmountRenderer());
        }

        // Starts disabled like the other inputs. Each click goes to plusButton1ActionPerformed.
        plusButton1.setText("+");
        plusButton1.setEnabled(false);
        plusButton1.setName("plusButton1"); // NOI18N
        plusButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                plusButton1ActionPerformed(evt);
            }
        });

        // Starts disabled. Each click goes to minusButton1ActionPerformed, which does nothing
        // unless a row is selected.
        minusButton1.setText("-");
        minusButton1.setEnabled(false);
        minusButton1.setName("minusButton1"); // NOI18N
        minusButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minusButton1ActionPerformed(evt);
            }
        });

        modelField.setEnabled(false);
        modelField.setName("modelField"); // NOI18N

        // The field labelled Model is bound to item.itemSpecs, with default null handling.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.itemSpecs}"), modelField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel10.setText("Model:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel12.setText("Price:");
        jLabel12.setName("jLabel12"); // NOI18N

        skuField.setEnabled(false);
        skuField.setName("skuField"); // NOI18N

        // Bound to item.sku with default null handling, unlike itemDesc, which maps null to an
        // empty string.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.sku}"), skuField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        siteCodeField.setEnabled(false);
        siteCodeField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // Bound to item.siteCode, the entity picked through the Site lookup and shown beside the
        // Warehouse label.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.siteCode}"), siteCodeField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel14.setText("Status:");
        jLabel14.setName("jLabel14"); // NOI18N

        jLabel17.setText("Item Group:");
        jLabel17.setName("jLabel17"); // NOI18N

        categoryField.setEnabled(false);
        categoryField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
        categoryField.setLookupType(BaseLookup.LookupType.Category);
        categoryField.setName("categoryField"); // NOI18N

        // The Category lookup sits in the row labelled Color and is bound to item.categoryCode.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.categoryCode}"), categoryField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel18.setText("Color:");
        jLabel18.setName("jLabel18"); // NOI18N

        // Unlike the other inputs, both checkboxes are left enabled at creation. Their selected
        // state tracks item.withIMEI and item.local.
        isWithIMEIField.setText("w/ IMEI");
        isWithIMEIField.setName("isWithIMEIField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.withIMEI}"), isWithIMEIField, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        isLocalField.setText("Local");
        isLocalField.setName("isLocalField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.local}"), isLocalField, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        jLabel19.setText("Warranty:");
        jLabel19.setName("jLabel19"); // NOI18N

        // yearMonthConverter is not declared in this class. It supplies the combo model and
        // converts between that selection and item.yearMonth.
        yearMonthField.setModel(yearMonthConverter.getModel());
        yearMonthField.setEnabled(false);
        yearMonthField.setName("yearMonthField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.yearMonth}"), yearMonthField, BeanProperty.create("selectedItem"), "yearMonthFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(yearMonthConverter);
        bindingGroup.addBinding(binding);

        brandField.setEnabled(false);
        brandField.setFilter("");
        brandField.setLookupType(BaseLookup.LookupType.Brand);
        brandField.setName("brandField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.brandCode}"), brandField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        // Whole-number format with grouping, so 1200 displays as 1,200 and no decimals are shown.
        yearMonthTotalField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
        yearMonthTotalField.setEnabled(false);
        yearMonthTotalField.setName("yearMonthTotalField"); // NOI18N

        // Shares the Warranty row with yearMonthField and holds the count for the chosen
        // year/month unit. DoubleConverter maps it to item.yearMonthTotal.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${item.yearMonthTotal}"), yearMonthTotalField, BeanProperty.create("value"), "yearMonthTotalFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        // Lays out two label/field column pairs above the price table, with the plus and minus
        // buttons stacked to the table's left.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel3).addComponent(jLabel2).addComponent(jLabel6).addComponent(jLabel17).addComponent(jLabel5).addComponent(jLabel19).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(plusButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(minusButton1, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(itemDescField).addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE).addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(skuField, GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(costField).addComponent(yearMonthTotalField)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(layout.createSequentialGroup().addComponent(jLabel12).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(sellingPrice1Field, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)).addComponent(yearMonthField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel8, GroupLayout.Alignment.TRAILING).addComponent(jLabel10).addComponent(jLabel9, GroupLayout.Alignment.TRAILING)).addComponent(jLabel18).addComponent(jLabel14)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(isLocalField).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(isWithIMEIField).addContainerGap()).addComponent(modelField).addComponent(unitField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE).addComponent(categoryField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(brandField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addComponent(jScrollPane2)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(skuField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(jLabel8))).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))).addGroup(layout.createSequentialGroup().addGap(5, 5, 5).addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(1, 1, 1)))).addGroup(layout.createSequentialGroup().addComponent(brandField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(categoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(itemDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3).addComponent(jLabel10)).addComponent(modelField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel6).addComponent(unitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(sellingPrice1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel12).addComponent(jLabel14).addComponent(costField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(isWithIMEIField).addComponent(jLabel19).addComponent(yearMonthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(isLocalField).addComponent(yearMonthTotalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addComponent(plusButton1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(minusButton1))).addGap(11, 11, 11))
        );
        // Forces the description field and its label to the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemDescField, jLabel3});
        // Starts every binding in the group. At construction entityContainer has no item yet, so
        // the fields show their unreadable-source values until setEntity runs.
        bindingGroup.bind();
    }

    /**
     * The selected view row is converted to a model index so the right Itemprice is picked even if
     * the table is sorted. The row is removed from the panel list first, which updates the table,
     * then from the item's collection, then from the entity manager. Under JPA, remove ignores a
     * new entity, so a row added with plus and removed before saving is simply dropped.
     */
    private void minusButton1ActionPerformed(ActionEvent evt) {
        if (itempriceTable.getSelectedRow() != -1) {
            Itemprice itemprice = itempriceList.get(itempriceTable.convertRowIndexToModel(itempriceTable.getSelectedRow()));
            itempriceList.remove(itemprice);
            entityContainer.getItem().getItempriceList().remove(itemprice);
            getBaseEntityManager().remove(itemprice);
        }
    }

    /**
     * Needs an item set through setEntity. The new row points back to that item through itemCode,
     * gets status 'N', and is added to both the table list and the item's collection. Nothing
     * passes it to the entity manager here.
     */
    private void plusButton1ActionPerformed(ActionEvent evt) {
        Itemprice itemprice = new Itemprice();
        itemprice.setItemCode(entityContainer.getItem());
        itemprice.setStatus('N');
        itempriceList.add(itemprice);
        entityContainer.getItem().getItempriceList().add(itemprice);
    }
}
