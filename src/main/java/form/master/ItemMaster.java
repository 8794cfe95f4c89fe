/*
 * Lists Item records in a table and edits the selected item on two tabs, an item panel and an
 * incentives panel. Both panels are bound to the table's selected element. The constructor hands
 * the table, list, entity manager, buttons and filter widgets to BaseMaster, then registers each
 * panel's editable components with it. performFilter builds its own JPQL query with named
 * parameters and refills the same observable list. performAdd moves focus after the base add, and
 * customSave stamps a generated "I-" code on an item being added.
 */
package form.master;

import entity.Item;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.ItemIncentivesPanel;
import panel.ItemPanel;

/**
 * Master form for Item records. The table starts empty and is filled only by Filter, which
 * shows the active stock items matching the typed text. The item and its incentives are edited
 * on two tabs bound to the same selected row.
 */
public class ItemMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * The same manager is passed to both panels and to the base, so all of them work in one
     * persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * An observable list bound to the table and handed to the base. performFilter clears and
     * refills it and never replaces it.
     */
    private List<Item> itemList;
    private ItemIncentivesPanel itemIncentivesPanel;
    private ItemPanel itemPanel;
    private JTabbedPane jTabbedPane1;
    /**
     * Replaced by a newly built query on each filter run.
     */
    private Query itemQuery;
    private JTable itemTable;
    private BindingGroup bindingGroup;

    public ItemMaster() {

        // Must run first, because every setter below receives a field created there.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(itemTable);
        // performFilter refills this same list, which the table binding also holds.
        setBaseList(itemList);

        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // Each panel supplies its own editable-on-add and editable-always components, and the form
        // merges all four sets into the base.
        addBaseEditableOnAdd(itemPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemPanel.getBaseEditableAlways());
        addBaseEditableOnAdd(itemIncentivesPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemIncentivesPanel.getBaseEditableAlways());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time the manager is null, and the two panels below receive that null.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // 0=1 matches nothing, so the table stays empty until Filter runs.
        itemQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i WHERE 0=1");
        // The explicit type argument makes the empty list match List<Item>.
        itemList = Beans.isDesignTime() ? Collections.<Item>emptyList() : ObservableCollections.observableList(itemQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jTabbedPane1 = new JTabbedPane();
        // Both panels are built here, before the constructor asks them for their editable
        // components.
        itemPanel = new ItemPanel(entityManager);
        itemIncentivesPanel = new ItemIncentivesPanel(entityManager);

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        itemTable.setAutoCreateRowSorter(true);
        itemTable.setName("itemTable");

        // Cells are read-only; edits go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemList, itemTable, "itemTableElements");
        JTableBinding.ColumnBinding columnBinding;
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The Group and Brand columns read through the related entities, showing the group's code
        // and the brand's name.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupCode.itemGroupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${brandCode.brandName}"));
        columnBinding.setColumnName("Brand");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Declaring Double lets the row sorter compare prices as numbers, so 9.5 sorts before 10.0
        // rather than after it as text would.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${sellingPrice1}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            // Column 1 is Description, widened to 250 pixels. Column 4 is Price.
            itemTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            // The price column is drawn with amountRenderer, which this form inherits.
            itemTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        filterField.setName("filterField");

        filterComboBox.setName("filterComboBox");

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        jTabbedPane1.setName("jTabbedPane1");

        itemPanel.setName("itemPanel");
        jTabbedPane1.addTab("Item", itemPanel);

        itemIncentivesPanel.setName("itemIncentivesPanel");
        jTabbedPane1.addTab("Incentives", itemIncentivesPanel);

        // Both tabs show the same selected item.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemTable, ELProperty.create("${selectedElement}"), itemPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemTable, ELProperty.create("${selectedElement}"), itemIncentivesPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The table's scroll pane is the only part that stretches vertically. The tabs keep their
        // preferred height, and a fixed 7-pixel gap sits above the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the two tab bindings. The table binding was already bound before the column widths
        // were set.
        bindingGroup.bind();

        pack();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {

        // The base creates the new entity, and it is cast to Item before being returned unchanged.
        Item item = (Item) super.performAdd(evt);

        // The item group is the first required value, so the cursor starts there.
        itemPanel.getItemGroupCodeField().requestFocusInWindow();

        return item;
    }

    @Override
    protected void customSave() {

        // The item being saved is taken from the list through the base helper.
        Item item = (Item) fetchEntityFromList();

        // The panel has no code field, so a new item always gets the next "I-" number.
        if (formState == BaseForm.FormState.ADD) {
            item.setItemCode(generateSeries("I-"));
        }
    }

    /**
     * Builds and runs its own query and does not call the base filter, so the filter combo's
     * choice is not read here.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Cleared first so the result replaces the previous rows.
        itemList.clear();

        // Parameter values are collected by name and bound after the query text is complete.
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();

        // Expense items have their own master and are left out here.
        param.put("expenseType", ExpensesMaster.EXPENSE_TYPE);

        // Only items with status 'A' are listed.
        query.append(" SELECT i FROM Item i WHERE i.status = 'A' AND i.type <> :expenseType ");

        // An empty field returns every row; otherwise a substring match on code or name.
        if (!filterField.getText().isEmpty()) {
            // Besides code and description, the SKU is also matched.
            query.append("AND (i.itemCode LIKE :filter OR i.itemDesc LIKE :filter OR i.sku LIKE :filter) ");
            // Typing "ab" binds "%ab%", which matches a description such as "Tablet".
            param.put("filter", "%" + filterField.getText() + "%");
        }

        query.append("ORDER BY i.itemDesc ");

        itemQuery = entityManager.createQuery(query.toString());
        // The map holds "filter" only when text was typed, so every parameter set here appears in
        // the query text.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            itemQuery.setParameter(key, param.get(key));
        }

        // Adding into the cleared list keeps the same instance that the table binding watches.
        itemList.addAll(itemQuery.getResultList());
    }
}
