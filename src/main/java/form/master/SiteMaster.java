/*
 * Shows Site records in a table with a SitePanel below it, and registers the components, list and
 * entity manager with BaseMaster once initComponents has built them. The table binding and the
 * base share one observable list, which stays empty until performFilter fills it. Unlike the other
 * two masters here, performFilter builds its own JPQL query with a bound parameter and never calls
 * the base filter or reads the filter combo. Selecting a row sets that Site as the panel's entity.
 */
package form.master;

import entity.Site;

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

import panel.SitePanel;

/**
 * Master form for Site records, shown in the menu as Branch. The table starts empty and is
 * filled only by Filter, which shows the active branches matching the typed text.
 */
public class SiteMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created once per form from the "PU" persistence unit; used by the startup query, by
     * performFilter and by the base.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Must keep its identity, since the table binding and the base hold this object; it is only
     * cleared and refilled.
     */
    private List<Site> siteList;
    private SitePanel sitePanel;
    /**
     * Replaced on each Filter by a query built for the current filter text.
     */
    private Query siteQuery;
    private JTable siteTable;
    private BindingGroup bindingGroup;

    public SiteMaster() {

        // Must run first, because every setter below receives a field created there.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(siteTable);
        // performFilter refills this same list, which the table binding also holds.
        setBaseList(siteList);

        setBaseClass(Site.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The panel supplies its own component groups, so which of its fields are registered for
        // add mode and which for every mode is taken from SitePanel's getters.
        addBaseEditableOnAdd(sitePanel.getBaseEditableOnAdd());
        addBaseEditableAlways(sitePanel.getBaseEditableAlways());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time in a GUI builder no database is opened; at runtime each form gets its own
        // EntityManager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // 0=1 matches nothing, so the table stays empty until Filter runs.
        siteQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Site s WHERE 0=1");
        // The observable wrapper lets the table binding see the clear and addAll in performFilter
        // and redraw.
        siteList = Beans.isDesignTime() ? Collections.<Site>emptyList() : ObservableCollections.observableList(siteQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        siteTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        sitePanel = new SitePanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // Sorting by header reorders the view only and leaves the list untouched.
        siteTable.setAutoCreateRowSorter(true);
        siteTable.setName("siteTable");

        // Cells are read-only; edits go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, siteList, siteTable, "siteTableElements");
        // One variable is reused for each of the four columns, added in display order Code, Name,
        // Company, Branch Area.
        JTableBinding.ColumnBinding columnBinding;
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // A nested path: the cell shows the areaName of the Site's areaCode entity, under the
        // heading Company.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${areaCode.areaName}"));
        columnBinding.setColumnName("Company");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Also nested: the name of the Site's branchareaCode entity.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${branchareaCode.branchareaName}"));
        columnBinding.setColumnName("Branch Area");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // Bound here, ahead of the group, so the columns exist before the width below is set.
        jTableBinding.bind();
        jScrollPane1.setViewportView(siteTable);
        if (siteTable.getColumnModel().getColumnCount() > 0) {
            // Column 1 is Name, given a preferred width of 200.
            siteTable.getColumnModel().getColumn(1).setPreferredWidth(200);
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

        sitePanel.setName("sitePanel");

        // Every change of table selection sets the selected Site as the panel's entity property.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, siteTable, ELProperty.create("${selectedElement}"), sitePanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table and the panel share a minimum width of 603; in the filter row the combo keeps
        // a fixed 201 and only the text field widens.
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
                    .addComponent(sitePanel, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Only the table takes extra height; the panel keeps its preferred height, with a fixed
        // 7-pixel gap above the buttons.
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
                .addComponent(sitePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the rest of the group now that every component exists.
        bindingGroup.bind();

        pack();
    }

    /**
     * Fills the table with rows whose status is 'A' and whose code or name contains the filter
     * text, sorted by name; an empty field returns every such row.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Cleared first so the result replaces the previous rows.
        siteList.clear();

        // Holds each named parameter the query text uses, so the two are built side by side; here
        // it has at most one key.
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();

        query.append(" SELECT s FROM Site s WHERE s.status = 'A' ");

        // An empty field returns every row; otherwise a substring match on code or name.
        if (!filterField.getText().isEmpty()) {
            query.append("AND (s.siteCode LIKE :filter OR s.siteName LIKE :filter) ");
            // Typing nor binds %nor%, so any code or name containing nor matches, such as North or
            // Minor; a typed % or _ is passed on and acts as a LIKE wildcard.
            param.put("filter", "%" + filterField.getText() + "%");
        }

        // Sorted by name, where the startup query had no ORDER BY.
        query.append("ORDER BY s.siteName ");

        siteQuery = entityManager.createQuery(query.toString());
        // Binding every key from the map keeps the parameters in step with the text: an empty
        // field leaves both without :filter, and typed text adds exactly that one.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            siteQuery.setParameter(key, param.get(key));
        }

        // addAll on the observable list fires the change that makes the table show the new rows.
        siteList.addAll(siteQuery.getResultList());
    }
}
