/*
 * Builds a Swing form that lists Account entities in a read-only table, with an AccountPanel below
 * it bound to whichever row is selected. initComponents opens one entity manager, binds an
 * observable list to the table and binds the table selection to the panel. The constructor then
 * hands those widgets, the list, the entity manager and the entity class to the inherited
 * BaseMaster logic. performFilter reloads every account into that same list before delegating to
 * the base, and canSave refuses a save when another account already has the same name.
 */
package form.master;

import converter.MasterStatusConverter;

import entity.Account;
import entity.Headaccount;
import entity.Subaccount;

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

import panel.AccountPanel;

/**
 * Master form for the chart of accounts. The table starts empty and is filled only by Filter, which
 * narrows the rows to the typed text.
 */
public class AccountMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * The form's only entity manager; the start-up query, the reload in performFilter and the
     * duplicate-name check in canSave all go through it, and the base receives it too.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Created once in initComponents and never replaced; performFilter clears and refills this
     * same instance, which is what the table binding and the base both hold.
     */
    private List<Account> accountList;
    private AccountPanel accountPanel;
    /**
     * Starts as the match-nothing query and is overwritten by performFilter with a query that has
     * no WHERE clause.
     */
    private Query accountQuery;
    private JTable accountTable;
    private BindingGroup bindingGroup;

    public AccountMaster() {

        // Has to run before the setters below, since every value they receive is a field created
        // in initComponents; called later, they would all be passed null.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(accountTable);
        // The base gets the same observable list the table is bound to, so changes it makes to the
        // list show up in the table without rebinding.
        setBaseList(accountList);

        setBaseClass(Account.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The panel supplies its own component groups, and the form registers both with the base;
        // which components belong to the add-only group and which to the always-editable group is
        // decided inside AccountPanel.
        addBaseEditableOnAdd(accountPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(accountPanel.getBaseEditableAlways());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // In a GUI builder Beans.isDesignTime() is true, so no persistence unit is opened, the
        // query stays null and the list is empty, letting the form render without a database; at
        // run time the unit named PU is used.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0=1 is false for every row, so this returns an empty list and the table
        // opens blank; the ORDER BY has no effect on an empty result.
        accountQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a FROM Account a WHERE 0=1 ORDER BY a.accountName");
        // Wrapping the result in an observable list is what lets the READ binding see later clear
        // and addAll calls and repaint the table.
        accountList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(accountQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        accountTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        accountPanel = new AccountPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        accountTable.setAutoCreateRowSorter(true);
        accountTable.setName("accountTable");

        // READ only copies list contents into the table and never writes table edits back; every
        // column is also marked non-editable, so changes can only come through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, accountList, accountTable, "accountTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountName}"));
        columnBinding.setColumnName("Account Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountType}"));
        columnBinding.setColumnName("Financial Report");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${nature}"));
        columnBinding.setColumnName("Nature");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // This column and the next hold the related Headaccount and Subaccount objects themselves,
        // with those classes as the column class, instead of a text field.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${headAccountID}"));
        columnBinding.setColumnName("Account Type");
        columnBinding.setColumnClass(Headaccount.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subaccountID}"));
        columnBinding.setColumnName("Sub Account Type");
        columnBinding.setColumnClass(Subaccount.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setConverter(new MasterStatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        jScrollPane1.setViewportView(accountTable);
        // Only column 0, Account Name, gets a wider preferred width of 250; the check is there
        // because the column model is filled only by the bind call above.
        if (accountTable.getColumnModel().getColumnCount() > 0) {
            accountTable.getColumnModel().getColumn(0).setPreferredWidth(250);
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

        accountPanel.setName("accountPanel");

        // When the table selection changes, the selected Account is pushed into the panel's entity
        // property, so the panel always shows the highlighted row.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, accountTable, ELProperty.create("${selectedElement}"), accountPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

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
                    .addComponent(accountPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(accountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the group, including the selection-to-panel binding, which was only added to the
        // group and not bound on its own like the table binding.
        bindingGroup.bind();

        pack();
    }

    @Override
    protected boolean canSave() {

        // The entity being saved, taken from the base's list and cast to Account.
        Account account = (Account) fetchEntityFromList();

        // Vouchers resolve accounts by name, so another account must not carry the same name.
        Query query = entityManager.createQuery(" SELECT a FROM Account a WHERE a.accountName = :accountName ");
        query.setParameter("accountName", account.getAccountName());
        // Identity comparison works because the query runs through the same entity manager, which
        // returns the same managed instance for the account being edited. That instance therefore
        // never trips the check. For example, renaming an account to one that another row already
        // uses shows the dialog and returns false, and the save does not go ahead.
        for (Object o : query.getResultList()) {
            if (o != account) {
                JOptionPane.showMessageDialog(this, "This [ " + account.getAccountName() + " ] account name is already exist.");
                return false;
            }
        }

        // No other account carries the name, including the case where the query finds no rows at
        // all.
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Every row is read again, then the base narrows the table to the filter text in the
        // column chosen in the combo ("All" searches every column).
        accountList.clear();
        // Replaces the match-nothing start-up query with one that has no WHERE clause, so every
        // account is loaded in name order before any narrowing happens.
        accountQuery = entityManager.createQuery("SELECT a FROM Account a ORDER BY a.accountName");
        // addAll on the observable list fires change events, so the table shows the reloaded rows
        // before the base applies the filter.
        accountList.addAll(accountQuery.getResultList());

        super.performFilter(evt);
    }
}
