/*
 * Lists active Brand rows in a sortable, read-only table and edits the selected row through a
 * BrandPanel placed below it. initComponents opens an EntityManager, seeds an empty observable
 * list and binds the code and name columns to that list. It also binds the table's selected
 * element to the panel's entity property, then lays out the form. The constructor passes the
 * widgets, the list, the entity class and the manager to the inherited setters, and performFilter
 * refills the list from a JPQL query.
 */
package form.master;

import entity.Brand;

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

import panel.BrandPanel;

/**
 * Master form for Brand records. The table starts empty and is filled only by Filter.
 */
public class BrandMaster extends BaseMaster {

    /**
     * The five action buttons are created in initComponents and given to the base through the
     * setBase...Button setters; no listeners are added to them in this class.
     */
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * One manager per form, opened from the persistence unit "PU". It runs the filter queries and
     * is handed to the base. It is null at design time.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * An observable wrapper, so list changes made in performFilter update the table rows. At
     * design time it is an immutable empty list.
     */
    private List<Brand> brandList;
    private BrandPanel brandPanel;
    /**
     * Holds the match-nothing seed query at first and is replaced by a new query on each filter.
     */
    private Query brandQuery;
    private JTable brandTable;
    /**
     * Collects the table binding and the selection-to-panel binding so that they are bound
     * together at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    public BrandMaster() {

        // Must run first, because every setter below receives a field created there.
        initComponents();

        // BaseMaster fills the combo only once both the combo and the table are set. Here that
        // gives All, Code and Name.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(brandTable);
        // performFilter refills this same list, which the table binding also holds.
        setBaseList(brandList);

        setBaseClass(Brand.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The panel supplies which of its components are editable only on add and which always.
        addBaseEditableOnAdd(brandPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(brandPanel.getBaseEditableAlways());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Beans.isDesignTime() is true inside a GUI builder, where no database is opened. The next
        // two lines depend on this manager and take the same branch.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // 0=1 matches nothing, so the table stays empty until Filter runs.
        brandQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Brand b WHERE 0=1");
        brandList = Beans.isDesignTime() ? Collections.<Brand>emptyList() : ObservableCollections.observableList(brandQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        brandTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        brandPanel = new BrandPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // Clicking a header re-sorts only the view, not the list.
        brandTable.setAutoCreateRowSorter(true);
        brandTable.setName("brandTable");

        // Cells are read-only; edits go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, brandList, brandTable, "brandTableElements");
        JTableBinding.ColumnBinding columnBinding;
        // Columns are numbered in the order they are added, so model column 1 is Name.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${brandCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${brandName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // The table binding is bound before the group so the column model exists when the width
        // below is set.
        jTableBinding.bind();
        jScrollPane1.setViewportView(brandTable);
        // The guard skips the width while the column model is empty. Once bound there are two
        // columns, so Name widens to 300.
        if (brandTable.getColumnModel().getColumnCount() > 0) {
            brandTable.getColumnModel().getColumn(1).setPreferredWidth(300);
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

        brandPanel.setName("brandPanel");

        // Each change of selection pushes the selected Brand into the panel's entity property, or
        // null when no row is selected.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, brandTable, ELProperty.create("${selectedElement}"), brandPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The combo stays 201 wide, while the filter field, the table and the panel widen with the
        // window.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE)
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
                    .addComponent(brandPanel, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically only the table grows. The panel and both rows of controls keep their
        // preferred heights.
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
                .addComponent(brandPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the group, including the one that feeds the selected row to the panel.
        bindingGroup.bind();

        pack();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Cleared first so the result replaces the previous rows.
        brandList.clear();

        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();

        // Rows whose status is not 'A' never appear, whatever the filter text.
        query.append(" SELECT b FROM Brand b WHERE b.status = 'A' ");

        // An empty field returns every row; otherwise a substring match on code or name.
        if (!filterField.getText().isEmpty()) {
            query.append("AND (b.brandCode LIKE :filter OR b.brandName LIKE :filter) ");
            // The text is wrapped in % so it can match anywhere, for example "ab" becomes "%ab%".
            // Any % or _ the user types also acts as a LIKE wildcard.
            param.put("filter", "%" + filterField.getText() + "%");
        }

        query.append("ORDER BY b.brandName ");

        // The query is built fresh on each call because its text differs with and without the
        // filter clause.
        brandQuery = entityManager.createQuery(query.toString());
        // With an empty field the map is empty and no parameter is set.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            brandQuery.setParameter(key, param.get(key));
        }

        // If the query throws, the list stays empty from the clear at the top of this method.
        brandList.addAll(brandQuery.getResultList());
    }
}
