/*
 * Lists active Brancharea rows in a sortable, read-only table and edits the selected row through a
 * code field, a name field and a status combo built in this class. initComponents opens an
 * EntityManager, seeds an empty observable list and binds two table columns to it. It binds each
 * field to one property of the table's selected element, then lays out the field panel and the
 * form. The constructor passes the widgets, the list, the entity class and the manager to the
 * inherited setters and sorts the fields into add-only and always-editable groups. performFilter
 * refills the list from a JPQL query.
 */
package form.master;

import converter.MasterStatusConverter;

import entity.Brancharea;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Arrays;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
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

/**
 * Master form for Branch Area records. No panel class exists for this entity, so the code, name
 * and status fields are laid out here and bound to the selected row. The table starts empty and
 * is filled only by Filter.
 */
public class BranchareaMaster extends BaseMaster {

    /**
     * The five action buttons are created in initComponents and given to the base through the
     * setBase...Button setters; no listeners are added to them in this class.
     */
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * One manager per form, opened from the persistence unit "PU". It runs every filter query and
     * is also handed to the base. It is null when the class is created at design time.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * An observable wrapper around a query result, so the clear and addAll calls in performFilter
     * reach the table binding and change the rows shown. At design time it is an immutable empty
     * list instead.
     */
    private List<Brancharea> branchareaList;
    /**
     * Shows and edits the code of the selected row through a binding on its text.
     */
    private JTextField branchareaCodeField;
    private JTextField branchareaNameField;
    /**
     * A plain JPanel holding the three labels and fields in its own GroupLayout. It fills the
     * panel slot below the table.
     */
    private JPanel branchareaPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Its items come from the MasterStatusConverter model, and a converter of the same class
     * translates between the selected item and the row's status.
     */
    private JComboBox statusField;
    /**
     * Holds the match-nothing seed query at first and is replaced by a new query on each filter.
     */
    private Query branchareaQuery;
    private JTable branchareaTable;
    /**
     * Collects the table binding and the three field bindings so that they are bound together at
     * the end of initComponents.
     */
    private BindingGroup bindingGroup;

    public BranchareaMaster() {

        // Must run first, because every setter below receives a field created there.
        initComponents();

        // BaseMaster fills the combo only once both the combo and the table are set, so this order
        // still works. With the two columns bound, the combo lists All, Code and Name.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        // This call completes the pair, so the filter combo is filled here.
        setBaseTable(branchareaTable);
        // performFilter refills this same list, which the table binding also holds.
        setBaseList(branchareaList);

        setBaseClass(Brancharea.class);
        // Null at design time, as set in initComponents.
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The code is the key, so it can be typed only on add.
        addBaseEditableOnAdd(Arrays.<JComponent>asList(branchareaCodeField));
        // Name and status go to the second list; the code field is left out of it.
        addBaseEditableAlways(Arrays.<JComponent>asList(branchareaNameField, statusField));
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Beans.isDesignTime() is true inside a GUI builder, where no database is opened. The next
        // two lines depend on this manager and take the same branch.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // 0=1 matches nothing, so the table stays empty until Filter runs.
        branchareaQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Brancharea b WHERE 0=1");
        branchareaList = Beans.isDesignTime() ? Collections.<Brancharea>emptyList() : ObservableCollections.observableList(branchareaQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        branchareaTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        branchareaPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        branchareaCodeField = new JTextField();
        branchareaNameField = new JTextField();
        statusField = new JComboBox();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // Clicking a header re-sorts only the view. The bound list keeps the query's order by
        // name.
        branchareaTable.setAutoCreateRowSorter(true);
        branchareaTable.setName("branchareaTable");

        // Cells are read-only; edits go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, branchareaList, branchareaTable, "branchareaTableElements");
        JTableBinding.ColumnBinding columnBinding;
        // Columns are numbered in the order they are added, so model column 0 is Code and column 1
        // is Name.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${branchareaCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${branchareaName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // The table binding is bound before the group so the column model holds both columns when
        // the width below is set. The field bindings also read selectedElement from this table.
        jTableBinding.bind();
        jScrollPane1.setViewportView(branchareaTable);
        // Before binding the column model is empty and this guard skips the width. Once bound
        // there are two columns, so column 1, Name, widens to 300 while Code keeps the default
        // width.
        if (branchareaTable.getColumnModel().getColumnCount() > 0) {
            branchareaTable.getColumnModel().getColumn(1).setPreferredWidth(300);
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

        branchareaPanel.setName("branchareaPanel");

        // The label texts are fixed; only the fields below are bound.
        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1");

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2");

        jLabel3.setText("Status:");
        jLabel3.setName("jLabel3");

        // The fields are bound straight to the selected row and start disabled; the base enables
        // them on Add and Edit.
        branchareaCodeField.setEnabled(false);
        // The name is set only on the component; the binding below does the data work.
        branchareaCodeField.setName("branchareaCodeField");

        // The path ${selectedElement.branchareaCode} shows the code of the selected row. With
        // READ_WRITE, text entered here is written back into that Brancharea object.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, branchareaTable, ELProperty.create("${selectedElement.branchareaCode}"), branchareaCodeField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        branchareaNameField.setEnabled(false);
        branchareaNameField.setName("branchareaNameField");

        // Same pattern for the name, so a rename shows up in the Name column of the same row.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, branchareaTable, ELProperty.create("${selectedElement.branchareaName}"), branchareaNameField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        // The combo's items come from the converter's model, so the values the binding converts to
        // are items the combo lists.
        statusField.setModel(new MasterStatusConverter().getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");

        // The status travels through the converter in both directions, between the entity's value
        // and the selectedItem of the combo.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, branchareaTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("selectedItem"));
        binding.setConverter(new MasterStatusConverter());
        bindingGroup.addBinding(binding);

        // Labels sit right-aligned in one column and fields left-aligned in the next. Code and
        // status are fixed at 120 wide, while the name field starts at 400 and stretches.
        GroupLayout branchareaPanelLayout = new GroupLayout(branchareaPanel);
        branchareaPanel.setLayout(branchareaPanelLayout);
        branchareaPanelLayout.setHorizontalGroup(
            branchareaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(branchareaPanelLayout.createSequentialGroup()
                .addGroup(branchareaPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(branchareaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(branchareaCodeField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(branchareaNameField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
        );
        // Each label shares a baseline row with its field, in the order code, name, status, with
        // related gaps between the rows.
        branchareaPanelLayout.setVerticalGroup(
            branchareaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(branchareaPanelLayout.createSequentialGroup()
                .addGroup(branchareaPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(branchareaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(branchareaPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(branchareaNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(branchareaPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table, the filter row, the button row and the field panel share one column. The
        // combo stays 201 wide, while the text field, the table and the panel widen with the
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
                    .addComponent(branchareaPanel, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically only the table grows with the window. The field panel and both rows of
        // controls keep their preferred heights.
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
                .addComponent(branchareaPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the group, which includes the three field bindings to the selected row.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes of the layout, including the 400-wide name
        // field.
        pack();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Cleared first so the result replaces the previous rows.
        branchareaList.clear();

        // Named parameters to bind once the query text is complete; only "filter" can be added.
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();

        // Rows whose status is not 'A' never appear, whatever the filter text.
        query.append(" SELECT b FROM Brancharea b WHERE b.status = 'A' ");

        // An empty field returns every row; otherwise a substring match on code or name.
        if (!filterField.getText().isEmpty()) {
            query.append("AND (b.branchareaCode LIKE :filter OR b.branchareaName LIKE :filter) ");
            // The text is wrapped in % so it can match anywhere, for example "north" becomes
            // "%north%". Any % or _ the user types also acts as a LIKE wildcard. Text made only of
            // spaces is not empty, so it is searched as typed.
            param.put("filter", "%" + filterField.getText() + "%");
        }

        // Gives the order the table shows until a header is clicked.
        query.append("ORDER BY b.branchareaName ");

        // The query is built fresh on each call because its text differs with and without the
        // filter clause.
        branchareaQuery = entityManager.createQuery(query.toString());
        // Binds each collected parameter. With an empty field the map is empty and no parameter is
        // set.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            branchareaQuery.setParameter(key, param.get(key));
        }

        // If the query throws, the list stays empty from the clear at the top of this method.
        branchareaList.addAll(branchareaQuery.getResultList());
    }
}
