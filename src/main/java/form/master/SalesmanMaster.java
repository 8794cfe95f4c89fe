/*
 * Provides a Swing master window for Salesman entities on top of BaseMaster. initComponents
 * creates an EntityManager and an observable list, binds the list to a two-column table showing
 * code and name, and binds the selected row to a SalesmanPanel. The constructor passes the filter
 * controls, table, list, entity class, EntityManager, action buttons and the panel's editable
 * components to the base class. performFilter refills the shared list from a JPQL query over rows
 * with status 'A', optionally narrowed by the filter text, and the table follows those changes.
 */
package form.master;

import entity.Salesman;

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

import panel.SalesmanPanel;

/**
 * Master form for Salesman records. The table starts empty and is filled only by Filter.
 */
public class SalesmanMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Built from the "PU" persistence unit in initComponents, shared with the base class, and used
     * by each filter query.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The one list bound to the table and passed to the base class. performFilter changes its
     * contents and never replaces it.
     */
    private List<Salesman> salesmanList;
    private SalesmanPanel salesmanPanel;
    /**
     * The empty startup query at first, then whichever query performFilter built last.
     */
    private Query salesmanQuery;
    private JTable salesmanTable;
    /**
     * Groups the table binding and the selection binding so that a single bind call activates
     * them.
     */
    private BindingGroup bindingGroup;

    public SalesmanMaster() {

        // Must run first, because every setter below receives a field created there.
        initComponents();

        // The combo, field and button are passed to the base class here, but performFilter reads
        // only the field's text.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(salesmanTable);
        // performFilter refills this same list, which the table binding also holds.
        setBaseList(salesmanList);

        // Gives the base class the Salesman type and the EntityManager it is to use.
        setBaseClass(Salesman.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // Editable components come from SalesmanPanel as two ready-made lists: add-only and
        // always.
        addBaseEditableOnAdd(salesmanPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(salesmanPanel.getBaseEditableAlways());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // A new EntityManagerFactory is created for each form. Design-time rendering skips all
        // database access.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // 0=1 matches nothing, so the table stays empty until Filter runs.
        salesmanQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Salesman s WHERE 0=1");
        // The observable wrapper is what lets clear and addAll update the table. At design time
        // the list is immutable and empty.
        salesmanList = Beans.isDesignTime() ? Collections.<Salesman>emptyList() : ObservableCollections.observableList(salesmanQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        salesmanTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        salesmanPanel = new SalesmanPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // Sorting by header changes only the view; the list stays in name order.
        salesmanTable.setAutoCreateRowSorter(true);
        salesmanTable.setName("salesmanTable");

        // Cells are read-only; edits go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesmanList, salesmanTable, "salesmanTableElements");
        JTableBinding.ColumnBinding columnBinding;
        // Two columns are shown: salesManCode as Code and salesManName as Name, both as String.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesManCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesManName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // Binding now creates both columns, so the width setting below has a column at index 1.
        jTableBinding.bind();
        jScrollPane1.setViewportView(salesmanTable);
        // Index 1 is Name, widened to 300.
        if (salesmanTable.getColumnModel().getColumnCount() > 0) {
            salesmanTable.getColumnModel().getColumn(1).setPreferredWidth(300);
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

        salesmanPanel.setName("salesmanPanel");

        // Sends the selected Salesman into the panel's entity property whenever the selection
        // changes. The panel edits that same object.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesmanTable, ELProperty.create("${selectedElement}"), salesmanPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        // The window is stacked as filter row, table, panel and buttons. The table absorbs extra
        // height above a 212-pixel minimum.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
                    .addComponent(salesmanPanel, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE))
                .addContainerGap())
        );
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
                .addComponent(salesmanPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Activates both bindings together; the panel does not track the selection before this
        // call.
        bindingGroup.bind();

        // Sizes the window to its layout's preferred size.
        pack();
    }

    /**
     * Overrides the base filter entirely without calling super, so the filter combo is not
     * consulted.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Cleared first so the result replaces the previous rows.
        salesmanList.clear();

        // Collects named parameters to bind once the query object has been created from the
        // finished text.
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();

        // Only salesmen with status 'A' are ever loaded here.
        query.append(" SELECT s FROM Salesman s WHERE s.status = 'A' ");

        // An empty field returns every row; otherwise a substring match on code or name.
        if (!filterField.getText().isEmpty()) {
            query.append("AND (s.salesManCode LIKE :filter OR s.salesManName LIKE :filter) ");
            // For example, the text "05" becomes "%05%" and matches any code or name containing
            // "05".
            param.put("filter", "%" + filterField.getText() + "%");
        }

        // Orders by name, which becomes the list order under any header sort.
        query.append("ORDER BY s.salesManName ");

        salesmanQuery = entityManager.createQuery(query.toString());
        // With an empty filter the map is empty and no parameter is set, matching the query text
        // that has no :filter.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            salesmanQuery.setParameter(key, param.get(key));
        }

        // A single addAll on the observable list lets the binding insert the rows into the table.
        salesmanList.addAll(salesmanQuery.getResultList());
    }
}
