/*
 * Lets a user maintain access groups and, in the same form, choose which access codes each group
 * holds. The constructor builds the widgets, then hands the filter controls, the group table and
 * its observable list, the entity class, one shared EntityManager and the buttons to the base
 * class. The overrides hook into that cycle. rowSelectionChanged reloads the Include ticks from
 * the database for the current group. canSave and canDelete refuse an action with a message,
 * customSave writes the ticks back as access rows, and performDelete removes those rows before the
 * base deletes the group. Each override reads the current group through fetchEntityFromList and
 * checks the inherited formState.
 */
package form.master;

import converter.MasterStatusConverter;

import entity.Useraccess;
import entity.Usergroup;
import entity.Usergroupaccess;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.UsergroupPanel;

/**
 * Master form for the access groups. Beside the group fields it lists every access code with an
 * Include flag: ticking a code grants it to the selected group, clearing it withdraws it. The
 * granted codes are the group's active Usergroupaccess rows, which LoginInfo loads at login. The
 * table starts empty and is filled only by Filter, which narrows the rows to the typed text.
 */
public class UsergroupMaster extends BaseMaster {

    private JLabel accessLabel;
    /**
     * Holds one Include tick per access code. It is filled only in initComponents, so codes added
     * to Useraccess later appear only in a newly opened form.
     */
    private DefaultTableModel accessModel;
    private JTable accessTable;
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * One EntityManager serves every query, persist and transaction in this form and the base. It
     * is null at design time.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton saveButton;
    /**
     * The same list instance goes to the table binding and to the base. performFilter refills it
     * in place rather than replacing it, so both keep seeing the current rows.
     */
    private List<Usergroup> usergroupList;
    private UsergroupPanel usergroupPanel;
    /**
     * Replaced by each filter. The first query matches no row.
     */
    private Query usergroupQuery;
    private JTable usergroupTable;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because each setter below receives a component or list that
     * it creates.
     */
    public UsergroupMaster() {

        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(usergroupTable);
        setBaseList(usergroupList);

        setBaseClass(Usergroup.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The panel supplies its own two field lists, so the base learns which panel fields open
        // for adding and which for any edit.
        addBaseEditableOnAdd(usergroupPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(usergroupPanel.getBaseEditableAlways());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no database is opened, and the query and list fall back to null and an
        // empty list, so the form builder can still render the form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false 0=1 condition returns no rows, yet it still gives a typed query over
        // Usergroup.
        usergroupQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT g FROM Usergroup g WHERE 0=1 ORDER BY g.groupCode");
        // The observable wrapper lets the table binding react to the later clear and addAll calls.
        usergroupList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(usergroupQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        usergroupTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        usergroupPanel = new UsergroupPanel();
        accessLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        accessTable = new JTable();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        usergroupTable.setAutoCreateRowSorter(true);
        usergroupTable.setName("usergroupTable");

        // READ only: the table shows the list but never writes back to it. Edits reach the entity
        // through the panel's binding instead.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, usergroupList, usergroupTable, "usergroupTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        // Shows the stored status through the converter, not as the raw value.
        columnBinding.setConverter(new MasterStatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        jScrollPane1.setViewportView(usergroupTable);
        // Column 1 is Name. The count check skips the width setting if the binding produced no
        // columns.
        if (usergroupTable.getColumnModel().getColumnCount() > 0) {
            usergroupTable.getColumnModel().getColumn(1).setPreferredWidth(250);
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

        usergroupPanel.setName("usergroupPanel");

        accessLabel.setText("Access:");
        accessLabel.setName("accessLabel");

        jScrollPane2.setName("jScrollPane2");

        // One row per access code, in code order. Include can be ticked only while adding or
        // editing a group; rowSelectionChanged sets it from the selected group's rows.
        accessModel = new DefaultTableModel(new Object[] { "Access Code", "Include" }, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                // Declaring Include as Boolean makes JTable draw and edit it as a checkbox.
                return column == 1 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // formState is read on every call, so the checkboxes unlock and lock as the form
                // changes state, with no refresh of the model.
                return column == 1 && formState != BaseForm.FormState.NORMAL;
            }
        };
        // Skipped at design time, when entityManager is null.
        if (!Beans.isDesignTime()) {
            // The code string in column 0 is the key that customSave and rowSelectionChanged use
            // to match rows to access records.
            for (Object accessCode : entityManager.createQuery("SELECT a.accessCode FROM Useraccess a ORDER BY a.accessCode").getResultList()) {
                accessModel.addRow(new Object[] { accessCode, Boolean.FALSE });
            }
        }
        accessTable.setModel(accessModel);
        // Sorting affects only the view. The loops elsewhere walk the model by model index, so a
        // sorted view does not misplace ticks.
        accessTable.setAutoCreateRowSorter(true);
        accessTable.setName("accessTable");
        jScrollPane2.setViewportView(accessTable);
        accessTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        accessTable.getColumnModel().getColumn(1).setMaxWidth(60);

        // READ_WRITE: the selected group becomes the panel's entity, so the panel shows and edits
        // whichever row is selected.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupTable, ELProperty.create("${selectedElement}"), usergroupPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(filterButton))
                            .addComponent(usergroupPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(accessLabel)
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(accessLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(usergroupPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Bindings are activated together, after all of them are added and the layout is built.
        bindingGroup.bind();

        pack();
    }

    @Override
    protected boolean canSave() {

        // A tick still in its editor is taken into the model first.
        if (accessTable.isEditing()) {
            // customSave reads the model. Without this step, the last click, still held by the
            // editor, would be lost.
            accessTable.getCellEditor().stopCellEditing();
        }

        // The group being added or edited. Its typed code is what the duplicate check below looks
        // up.
        Usergroup usergroup = (Usergroup) fetchEntityFromList();

        // A new code must not be taken by an existing row, whatever its status.
        if (formState == BaseForm.FormState.ADD && usergroup.getGroupCode() != null
                && entityManager.find(Usergroup.class, usergroup.getGroupCode()) != null) {
            // find looks up by primary key, so the group code is the Usergroup key. A null code,
            // or any state other than ADD, skips this check.
            JOptionPane.showMessageDialog(this, "This [ " + usergroup.getGroupCode() + " ] code is already exist.");
            return false;
        }

        return true;
    }

    @Override
    protected boolean canDelete() {

        // Counts User rows that refer to this group entity. Deletion goes ahead only when the
        // count is zero.
        Usergroup usergroup = (Usergroup) fetchEntityFromList();

        Query query = entityManager.createQuery(" SELECT COUNT(u) FROM User u WHERE u.groupCode = :group ");
        query.setParameter("group", usergroup);
        // Reading the result as a Number and calling longValue avoids depending on the exact
        // numeric type returned for COUNT.
        if (((Number) query.getSingleResult()).longValue() > 0) {
            JOptionPane.showMessageDialog(this, "This group is assigned to user(s).");
            return false;
        }

        return true;
    }

    /**
     * Writes the Include column to the group's access rows: a ticked code without a row gets a new
     * one, and an existing row is set active when ticked and inactive when not.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void customSave() {

        // In ADD state accessMap stays empty, so every ticked code is treated as new.
        Usergroup usergroup = (Usergroup) fetchEntityFromList();

        Map<String, Usergroupaccess> accessMap = new HashMap<String, Usergroupaccess>();
        if (formState == BaseForm.FormState.ADD) {
            // Persisted before its access rows, which refer to it.
            entityManager.persist(usergroup);
        } else {
            // Rows of every status are read, so a withdrawn code is switched back on rather than
            // added a second time.
            Query query = entityManager.createQuery(" SELECT u FROM Usergroupaccess u WHERE u.groupCode = :group ");
            query.setParameter("group", usergroup);
            for (Usergroupaccess access : (List<Usergroupaccess>) query.getResultList()) {
                // Keyed by the access code string, the same value held in column 0 of accessModel.
                accessMap.put(access.getAccessCode().getAccessCode(), access);
            }
        }

        for (int i = 0; i < accessModel.getRowCount(); i++) {
            String accessCode = (String) accessModel.getValueAt(i, 0);
            // Boolean.TRUE.equals reads a null cell as unticked.
            boolean include = Boolean.TRUE.equals(accessModel.getValueAt(i, 1));
            Usergroupaccess access = accessMap.get(accessCode);
            // Example: a ticked code with no row gets a new row. An active row that is now
            // unticked becomes 'I', and an inactive row that is now ticked becomes 'A'. A row
            // whose state already matches is left alone, and an unticked code with no row adds
            // nothing.
            if (access == null) {
                if (include) {
                    access = new Usergroupaccess();
                    access.setGroupCode(usergroup);
                    // Loads the Useraccess record for this code by its key.
                    access.setAccessCode(entityManager.find(Useraccess.class, accessCode));
                    entityManager.persist(access);
                }
            } else if ((access.getStatus() == 'A') != include) {
                access.setStatus(include ? 'A' : 'I');
                access.update();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void rowSelectionChanged() {

        // A group being added has no access rows yet, so every code shows unticked.
        Usergroup usergroup = (Usergroup) fetchEntityFromList();
        // Stays empty when no row is selected, when the code is still null, or in ADD state, so
        // every tick clears.
        Set<String> granted = new HashSet<String>();
        if (usergroup != null && usergroup.getGroupCode() != null && formState != BaseForm.FormState.ADD) {
            Query query = entityManager.createQuery("SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A'");
            query.setParameter("group", usergroup);
            // The query selects the code string, so the set can be compared directly with column
            // 0.
            granted.addAll(query.getResultList());
        }

        if (accessTable.isEditing()) {
            // The open editor is cancelled, not stopped, so a half-made tick is dropped instead of
            // being written over the values just loaded.
            accessTable.getCellEditor().cancelCellEditing();
        }
        for (int i = 0; i < accessModel.getRowCount(); i++) {
            // Example: if the group's active rows are codes B and D, rows B and D are ticked and
            // every other row is cleared.
            accessModel.setValueAt(granted.contains((String) accessModel.getValueAt(i, 0)), i, 1);
        }

        // The ticks are set before the base's own handling of the new selection.
        super.rowSelectionChanged();
    }

    @Override
    protected void performCancel(ActionEvent evt) {

        // A pending tick is thrown away rather than committed into the model.
        if (accessTable.isEditing()) {
            accessTable.getCellEditor().cancelCellEditing();
        }

        super.performCancel(evt);
    }

    /**
     * The group's access rows are deleted in the transaction that deletes the group. When the base
     * does not delete it (refused, not confirmed or failed), the rollback brings the rows back.
     */
    @Override
    protected void performDelete(ActionEvent evt) {

        // With no group selected, no rows are deleted here and the base handles the rest.
        Usergroup usergroup = (Usergroup) fetchEntityFromList();
        if (usergroup != null) {
            // A transaction is begun only when none is open, because beginning an active one
            // throws.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
            }
            Query query = entityManager.createQuery(" DELETE FROM Usergroupaccess u WHERE u.groupCode = :group ");
            query.setParameter("group", usergroup);
            // A bulk delete bypasses the persistence context, so any Usergroupaccess objects
            // already loaded stay in memory unchanged.
            query.executeUpdate();
        }

        super.performDelete(evt);

        // Checked after the base returns, so a transaction the base has already ended is left
        // alone.
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Every row is read again, then the base narrows the table to the filter text in the
        // column chosen in the combo ("All" searches every column).
        usergroupList.clear();
        // The same ordering by code, without the 0=1 condition, so all groups load.
        usergroupQuery = entityManager.createQuery("SELECT g FROM Usergroup g ORDER BY g.groupCode");
        // The list is refilled in place, so the table binding and the base see the new rows.
        usergroupList.addAll(usergroupQuery.getResultList());

        super.performFilter(evt);
    }
}
