/*
 * Shows the number series in a table with a SeriesPanel below it, and registers the table, list,
 * buttons, filter controls and entity manager with BaseMaster through its setters. initComponents
 * builds every component and binding first, and only then can the constructor hand them to the
 * base, so the two must run in that order. The table, the base and performFilter all share one
 * observable list that is cleared and refilled rather than replaced. Selecting a row sets that
 * Series as the panel's entity, and canSave refuses to add a code that is already stored.
 */
package form.master;

import converter.MasterStatusConverter;

import entity.Series;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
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

import panel.SeriesPanel;

/**
 * Master form for the number series, the counters that document numbers are drawn from. The
 * table starts empty and is filled only by Filter, which narrows the rows to the typed text.
 */
public class SeriesMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created once per form from the "PU" persistence unit and shared by the startup query,
     * performFilter, canSave and the base.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The table binding and the base hold this same list object, so it must keep its identity;
     * performFilter clears and refills it instead of assigning a new list.
     */
    private List<Series> seriesList;
    private SeriesPanel seriesPanel;
    /**
     * Reassigned by performFilter; only the most recent query is kept.
     */
    private Query seriesQuery;
    private JTable seriesTable;
    /**
     * Collects the table binding and the selection-to-panel binding so they are bound together.
     */
    private BindingGroup bindingGroup;

    public SeriesMaster() {

        // Must come first, because every component, the list and the entity manager are still null
        // until this builds them.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(seriesTable);
        setBaseList(seriesList);

        setBaseClass(Series.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The panel supplies its own component groups, so which of its fields are registered for
        // add mode and which for every mode is taken from SeriesPanel's getters.
        addBaseEditableOnAdd(seriesPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(seriesPanel.getBaseEditableAlways());
    }

    /**
     * Builds the components, the table and selection bindings, and the layout, in that order, then
     * packs the window to its preferred size.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time in a GUI builder no database is opened; at runtime each form gets its own
        // EntityManager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // WHERE 0=1 matches no row, so the form opens with an empty table until Filter is pressed.
        seriesQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Series s WHERE 0=1 ORDER BY s.seriesCode");
        // Wrapping the result in an observable list lets the table binding see the later clear and
        // addAll calls and redraw its rows.
        seriesList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(seriesQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        seriesTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        seriesPanel = new SeriesPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // The row sorter orders the view only when a header is clicked, and the list's own order
        // stays unchanged.
        seriesTable.setAutoCreateRowSorter(true);
        seriesTable.setName("seriesTable");

        // READ makes the table follow the list one way; together with the non-editable columns,
        // nothing typed into the table is written back to a Series.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, seriesList, seriesTable, "seriesTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seriesCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seriesDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lastNumber}"));
        columnBinding.setColumnName("Last No.");
        // Declaring Integer makes the row sorter compare numbers, so 9 sorts before 10 instead of
        // after it as text would.
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        // The converter turns the stored status into the text shown in this column.
        columnBinding.setConverter(new MasterStatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // Bound here, ahead of the group, so the table's columns already exist when the width
        // below is set.
        jTableBinding.bind();
        jScrollPane1.setViewportView(seriesTable);
        // Column 1 is Description, given a preferred width of 250 so longer text fits.
        if (seriesTable.getColumnModel().getColumnCount() > 0) {
            seriesTable.getColumnModel().getColumn(1).setPreferredWidth(250);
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

        seriesPanel.setName("seriesPanel");

        // Every change of table selection sets the selected Series as the panel's entity property.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, seriesTable, ELProperty.create("${selectedElement}"), seriesPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        // Top to bottom: filter row, table, panel, then the buttons aligned to the right; only the
        // table takes extra height, and in the filter row only the text field widens.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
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
                    .addComponent(seriesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seriesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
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
     * Returns false, after showing a message, only when adding a series whose code is already
     * stored; editing, and adding with a null code, always return true.
     */
    @Override
    protected boolean canSave() {

        // entityManager.find looks the code up as the Series primary key, whatever the status of
        // the stored row.
        Series series = (Series) fetchEntityFromList();

        // A new code must not be taken by an existing row, whatever its status.
        if (formState == BaseForm.FormState.ADD && series.getSeriesCode() != null
                && entityManager.find(Series.class, series.getSeriesCode()) != null) {
            // For example, adding code INV while an INV row exists: find returns that row, this
            // message shows and false is returned.
            JOptionPane.showMessageDialog(this, "This [ " + series.getSeriesCode() + " ] code is already exist.");
            return false;
        }

        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Every row is read again, then the base narrows the table to the filter text in the
        // column chosen in the combo ("All" searches every column).
        seriesList.clear();
        // Drops the WHERE 0=1 of the startup query, so every series is loaded in code order before
        // the base filters them.
        seriesQuery = entityManager.createQuery("SELECT s FROM Series s ORDER BY s.seriesCode");
        seriesList.addAll(seriesQuery.getResultList());

        // Must follow the refill, so the base filters the freshly loaded rows instead of the old
        // ones.
        super.performFilter(evt);
    }
}
