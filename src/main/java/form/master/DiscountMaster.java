/*
 * Lists active Discount rows, newest start date first, in a read-only table whose selected row is
 * edited through a DiscountPanel. The window's add, edit, delete, save, cancel and filter handling
 * comes from BaseMaster. This class only supplies the widgets, the entity manager, the observable
 * list and three hooks. Before a save, canSave refuses a reversed date range and customSave fills
 * a blank description from the item group. performFilter replaces the contents of the shared list
 * with the result of a JPQL query, and the table binding redraws from that list.
 */
package form.master;

import entity.Discount;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

import panel.DiscountPanel;

/**
 * Master form for Discount records: a percentage or price per item group over a date range. The
 * table starts empty and is filled only by Filter.
 */
public class DiscountMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created by initComponents from the "PU" persistence unit and null at design time. The same
     * instance runs the queries here and is passed to BaseMaster.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The one list shared by the table binding, BaseMaster and performFilter. It must be changed
     * in place with clear and addAll, never reassigned, or the table would keep showing the old
     * list object.
     */
    private List<Discount> discountList;
    private DiscountPanel discountPanel;
    /**
     * Replaced on every filter; the first query only seeds the empty list.
     */
    private Query discountQuery;
    private JTable discountTable;
    /**
     * Holds the table binding and the selection-to-panel binding, bound together at the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;

    public DiscountMaster() {

        // Must run first, because every setter below receives a field created there.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(discountTable);
        // performFilter refills this same list, which the table binding also holds.
        setBaseList(discountList);

        // Hands BaseMaster the entity class together with the entity manager that the queries in
        // this form also use.
        setBaseClass(Discount.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // Passes the panel's two component groups to BaseMaster, one through addBaseEditableOnAdd
        // and the other through addBaseEditableAlways.
        addBaseEditableOnAdd(discountPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(discountPanel.getBaseEditableAlways());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Each form builds its own EntityManagerFactory from the "PU" unit. At design time no
        // database is opened, and the fields below stay null or empty.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // 0=1 matches nothing, so the table stays empty until Filter runs.
        discountQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT d FROM Discount d WHERE 0=1");
        // Wrapping the result in an observable list lets the table binding see later clear and
        // addAll calls. At design time an immutable empty list is used instead.
        discountList = Beans.isDesignTime() ? Collections.<Discount>emptyList() : ObservableCollections.observableList(discountQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        discountTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        discountPanel = new DiscountPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // Clicking a header sorts only the view; the bound list keeps the query's start-date
        // order.
        discountTable.setAutoCreateRowSorter(true);
        discountTable.setName("discountTable");

        // Cells are read-only; edits go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, discountList, discountTable, "discountTableElements");
        JTableBinding.ColumnBinding columnBinding;
        // Columns run Description, Item Group, Date Start, Date End, Discount, Price, at indices 0
        // to 5. The width and renderer steps below address columns by these indices, so reordering
        // the bindings means updating them too.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discountDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Reads the code through the related item group entity rather than from a field of
        // Discount itself.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemgroupCode.itemGroupCode}"));
        columnBinding.setColumnName("Item Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${startDate}"));
        columnBinding.setColumnName("Date Start");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${endDate}"));
        columnBinding.setColumnName("Date End");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        // percentage1 is declared as Float and price as Double. These are the value types the
        // percentage and amount renderers receive.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${percentage1}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(Float.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // Bound here, ahead of the group, so the column model already holds all six columns when
        // widths and renderers are set. Before binding the count is zero, and that whole block
        // would be skipped.
        jTableBinding.bind();
        jScrollPane1.setViewportView(discountTable);
        if (discountTable.getColumnModel().getColumnCount() > 0) {
            // Widens Description to 200. dateRenderer, percentageRenderer and amountRenderer are
            // inherited. Each is set on a TableColumn, so it stays with its column if the user
            // drags the column elsewhere.
            discountTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            discountTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            discountTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            discountTable.getColumnModel().getColumn(4).setCellRenderer(percentageRenderer);
            discountTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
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

        discountPanel.setName("discountPanel");

        // Selecting a row pushes that Discount into the panel's entity property, so the panel
        // shows the record picked in the table.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, discountTable, ELProperty.create("${selectedElement}"), discountPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // All components share one column that stretches with the window. The filter row and the
        // button row align to the right edge, while the table and panel start 603 pixels wide and
        // can grow without limit.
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
                    .addComponent(discountPanel, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE))
                .addContainerGap())
        );
        // From top to bottom: the filter row, the table (212 pixels at first and taking any extra
        // height), the panel at its preferred height, a 7 pixel gap, and the button row.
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
                .addComponent(discountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the selection binding and anything else in the group that is still unbound, once
        // every component it refers to exists.
        bindingGroup.bind();

        pack();
    }

    /**
     * Returns false after showing a dialog when the end date falls before the start date, and true
     * otherwise, including when either date is null. Because before() is strict, an end equal to
     * the start passes, so a one-day discount is allowed. A start on day 10 with an end on day 5
     * is refused.
     */
    @Override
    protected boolean canSave() {

        Discount discount = (Discount) fetchEntityFromList();

        // Missing dates are reported by getSaveError; only a reversed range is refused here.
        if (discount.getStartDate() != null && discount.getEndDate() != null && discount.getEndDate().before(discount.getStartDate())) {
            JOptionPane.showMessageDialog(this, "Date End cannot be earlier than Date Start.");
            return false;
        }

        return true;
    }

    /**
     * Runs on the record about to be saved and keeps any description already entered. Both null
     * and empty count as blank.
     */
    @Override
    protected void customSave() {
        Discount discount = (Discount) fetchEntityFromList();
        // The panel has no description field and the column is required, so the item group names it.
        if (discount.getDiscountDesc() == null || discount.getDiscountDesc().isEmpty()) {
            // Requires an item group to be set on the record at this point.
            discount.setDiscountDesc(discount.getItemgroupCode().getItemGroupDesc());
        }
    }

    /**
     * Builds a JPQL query from the filter text, binds its named parameters and replaces the table
     * rows with the result.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Cleared first so the result replaces the previous rows.
        discountList.clear();

        // Named parameters are collected while the query text is built and applied after
        // createQuery. The map's iteration order does not matter because each parameter is set by
        // name.
        HashMap<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();

        // Only rows with status 'A' are listed. The leading and trailing spaces keep each appended
        // fragment apart from the next.
        query.append(" SELECT d FROM Discount d WHERE d.status = 'A' ");

        // An empty field returns every row; otherwise a substring match on description or item group.
        if (!filterField.getText().isEmpty()) {
            // The path d.itemgroupCode.itemGroupCode is an implicit inner join in JPQL, so while
            // the filter is active, discounts without an item group drop out. The text is bound as
            // a parameter; typing 10 gives %10%, and a % or _ typed by the user still acts as a
            // wildcard.
            query.append("AND (d.discountDesc LIKE :filter OR d.itemgroupCode.itemGroupCode LIKE :filter) ");
            param.put("filter", "%" + filterField.getText() + "%");
        }

        // Newest start date first.
        query.append("ORDER BY d.startDate DESC ");

        // A new query is built each time, because the text differs depending on whether the filter
        // clause was added.
        discountQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            discountQuery.setParameter(key, param.get(key));
        }

        // Adding into the same observable list is what makes the table binding show the new rows.
        discountList.addAll(discountQuery.getResultList());
    }
}
