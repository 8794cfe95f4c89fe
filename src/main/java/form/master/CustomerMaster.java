/*
 * Provides a Swing master form for customers. It shows a filterable table of Customer rows, a
 * detail panel bound to the selected row, and the standard Add/Edit/Delete/Save/Cancel buttons,
 * all handed to BaseMaster by the constructor. The table starts empty, and rows appear only when
 * performFilter refills the shared observable list with active customers that match the filter
 * text. canSave and canDelete always allow the operation, and customSave gives a new customer a
 * code from generateSeries with the prefix "C-".
 */
package form.master;

import entity.Customer;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import panel.CustomerPanel;

public class CustomerMaster  extends BaseMaster {
    
    private JButton addButton;
    private JButton cancelButton;
    /**
     * The single observable list behind the table; performFilter clears and refills it in place
     * instead of replacing it, so the table binding and the base form keep pointing at live data.
     */
    private List<Customer> customerList;
    private CustomerPanel customerPanel;
    private Query customerQuery;
    private JTable customerTable;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;
    
    /**
     * Same wiring order as the other master forms: the components must exist before they are
     * registered with the base setters.
     */
    public CustomerMaster() {
       
        initComponents();
        
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        
        setBaseTable(customerTable);
        setBaseList(customerList);
        
        setBaseClass(Customer.class);
        setBaseEntityManager(entityManager);
        
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        
        addBaseEditableOnAdd(customerPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(customerPanel.getBaseEditableAlways());
    }
    
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0=1 is never true, so this query returns no rows and the form opens with
        // an empty table until the user filters.
        customerQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customer c WHERE  0=1 ORDER BY c.customerName");
        customerList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customerQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        customerTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        customerPanel = new CustomerPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // Lets the user sort by clicking a column header; sorting reorders only the view, not
        // customerList.
        customerTable.setAutoCreateRowSorter(true);
        customerTable.setName("customerTable");

        // The binding is READ_WRITE, but every column is set non-editable, so in effect data flows
        // only from the list into the table.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerList, customerTable, "customerTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Nested property path: the cell shows the name of the salesman reached through the
        // customer's salesManCode relation.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesManCode.salesManName}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The column titled Remarks displays the phoneNo4 property.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${phoneNo4}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${creditLimit}"));
        columnBinding.setColumnName("Credit Limit");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);
        // Widths and the amount renderer are applied by column index (1 Name, 2 Salesman, 4 Credit
        // Limit), so reordering the column bindings above would misapply them.
        if (customerTable.getColumnModel().getColumnCount() > 0) {
            customerTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            customerTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            customerTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        filterField.setName("filterField");

        filterComboBox.setName("filterComboBox");

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");
        // Sends Filter button clicks to performFilter through filterButtonActionPerformed.
        filterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterButtonActionPerformed(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        customerPanel.setName("customerPanel");

        // Pushes the selected table row into the panel's entity property, so the detail fields
        // follow the selection.
        Binding binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerTable, ELProperty.create("${selectedElement}"), customerPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding15);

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
                    .addComponent(customerPanel, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE))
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
                .addComponent(customerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        bindingGroup.bind();

        pack();
    }

    private void filterButtonActionPerformed(final ActionEvent evt) {
        
        performFilter(evt);
    }
    
    @Override 
    protected boolean canDelete() {
        // Neither delete nor save has any customer-specific check; both hooks always allow the
        // base form to go ahead.
        return true;
    }
    
    @Override
    protected boolean canSave() {
        return true;
    }
    
    @Override
    protected void customSave() {
        
        Customer customer = (Customer) fetchEntityFromList();
        
        if (formState == BaseForm.FormState.ADD) {
            // Only new customers get a code; an edited customer keeps the one it has.
            customer.setCustomerCode(generateSeries("C-"));
        }
        
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void performFilter(ActionEvent evt) {
        
        // Emptying the bound list first clears the table, so the query result replaces the old
        // rows instead of being added to them.
        customerList.clear();
        
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();

        query.append(" SELECT c FROM Customer c ");
        query.append(" WHERE c.status = 'A' ");
        
        // With empty filter text the query returns every active customer. Otherwise the text is
        // wrapped in wildcards and matched against code or name, so typing "ann" matches "Joanna"
        // or a code containing "ann".
        if (!filterField.getText().isEmpty()) {
            query.append("AND (c.customerCode LIKE :filter OR c.customerName LIKE :filter) ");
            param.put("filter", "%" + filterField.getText() + "%");
        }

        query.append("ORDER BY c.customerName ");

        customerQuery = entityManager.createQuery(query.toString());
        // Binds each collected parameter by name; the only possible key is "filter", and the map
        // is empty when no filter text was given.
        Iterator<String> keys = param.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
            customerQuery.setParameter(key, param.get(key));
        }

        // Adding the results to the observable list refreshes the bound table, ordered by customer
        // name.
        customerList.addAll(customerQuery.getResultList());
    }
}
