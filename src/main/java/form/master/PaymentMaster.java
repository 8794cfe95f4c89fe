/*
 * Provides a Swing master window for Paymentoption entities on top of BaseMaster, with its detail
 * fields built into the form itself. initComponents creates an EntityManager and an observable
 * list, shows that list in a read-only table with code, name and status columns, and binds three
 * detail fields to the selected row. The constructor passes the controls, list and EntityManager
 * to the base class and marks the code field as editable only when adding. canSave blocks saving a
 * new record whose code already exists, and performFilter reloads every payment option before
 * handing over to the base class's filtering.
 */
package form.master;

import converter.MasterStatusConverter;

import entity.Paymentoption;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
 * Master form for the payment options. The table starts empty and is filled only by Filter, which
 * narrows the rows to the typed text.
 */
public class PaymentMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    /**
     * Holds the code, name and status editors with their labels, placed below the table.
     */
    private JPanel detailPanel;
    private JButton editButton;
    /**
     * Created from the "PU" persistence unit and shared with the base class. canSave and
     * performFilter also query through it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The single observable list shared by the table binding, the base class and performFilter. It
     * is refilled in place and never replaced.
     */
    private List<Paymentoption> paymentoptionList;
    /**
     * Starts as a query that returns no rows and is replaced by the full-table query on each
     * filter.
     */
    private Query paymentoptionQuery;
    private JTable paymentoptionTable;
    private JTextField paymentOptionCodeField;
    private JLabel paymentOptionCodeLabel;
    private JTextField paymentOptionNameField;
    private JLabel paymentOptionNameLabel;
    /**
     * A combo rather than a text field; its items come from MasterStatusConverter.getModel().
     */
    private JComboBox statusField;
    private JLabel statusLabel;
    private BindingGroup bindingGroup;

    /**
     * Runs initComponents before any registration, because each setter receives a component or
     * list created there.
     */
    public PaymentMaster() {

        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        // The table and list go to the base class as a pair; they are the same objects joined by
        // the JTableBinding.
        setBaseTable(paymentoptionTable);
        setBaseList(paymentoptionList);

        setBaseClass(Paymentoption.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The key can be typed only for a new record; the other fields at every edit.
        List<JComponent> editableOnAdd = new ArrayList<JComponent>();
        // Only the code field goes in the add-only list. It is the value canSave looks up with
        // EntityManager.find.
        editableOnAdd.add(paymentOptionCodeField);
        addBaseEditableOnAdd(editableOnAdd);
        // Name and status are registered one by one, unlike the panel-based forms that pass whole
        // lists.
        addBaseEditableAlways(paymentOptionNameField);
        addBaseEditableAlways(statusField);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Each form builds its own EntityManagerFactory. At design time everything that would
        // reach the database is skipped.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The false 0=1 condition gives an empty first result, while the ORDER BY matches the
        // later full query.
        paymentoptionQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentoption p WHERE 0=1 ORDER BY p.paymentOptionCode");
        // The observable wrapper lets clear and addAll in performFilter update the table live. At
        // design time an immutable empty list is used instead.
        paymentoptionList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(paymentoptionQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        paymentoptionTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        detailPanel = new JPanel();
        paymentOptionCodeLabel = new JLabel();
        paymentOptionCodeField = new JTextField();
        paymentOptionNameLabel = new JLabel();
        paymentOptionNameField = new JTextField();
        statusLabel = new JLabel();
        statusField = new JComboBox();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // Header clicks reorder only the view, not paymentoptionList.
        paymentoptionTable.setAutoCreateRowSorter(true);
        paymentoptionTable.setName("paymentoptionTable");

        // READ means changes flow only from the list to the table, never back. Edits reach the
        // entity through the detail-field bindings instead.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, paymentoptionList, paymentoptionTable, "paymentoptionTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentOptionCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${paymentOptionName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The raw status value is shown through MasterStatusConverter, the same class that
        // converts the combo's values below.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        columnBinding.setConverter(new MasterStatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // Binding the table here creates the three columns, so the column count checked below is
        // already 3.
        jTableBinding.bind();
        jScrollPane1.setViewportView(paymentoptionTable);
        // Index 1 is the Name column, widened to 250 so that longer names are visible.
        if (paymentoptionTable.getColumnModel().getColumnCount() > 0) {
            paymentoptionTable.getColumnModel().getColumn(1).setPreferredWidth(250);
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

        detailPanel.setName("detailPanel");

        // The fields below are bound to the selected row, so they show and edit that entity.
        Binding binding;
        // One Binding variable is reused for each of the three detail bindings; each one is added
        // to the group before the next is created.
        paymentOptionCodeLabel.setText("Code:");
        paymentOptionCodeLabel.setName("paymentOptionCodeLabel");

        // The detail fields start disabled; the constructor passes them to the base class through
        // the editable-on-add and editable-always lists.
        paymentOptionCodeField.setEnabled(false);
        paymentOptionCodeField.setName("paymentOptionCodeField");
        // Typing in this field writes back to the selected Paymentoption's code, because the
        // binding is READ_WRITE.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentoptionTable, ELProperty.create("${selectedElement.paymentOptionCode}"), paymentOptionCodeField, BeanProperty.create("text"));
        // A null code shows as an empty field. With no row selected the path cannot be read, and
        // the field also shows empty.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        paymentOptionNameLabel.setText("Name:");
        paymentOptionNameLabel.setName("paymentOptionNameLabel");

        paymentOptionNameField.setEnabled(false);
        paymentOptionNameField.setName("paymentOptionNameField");
        // Follows the same pattern as the code field, for the name property.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentoptionTable, ELProperty.create("${selectedElement.paymentOptionName}"), paymentOptionNameField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        statusLabel.setText("Status:");
        statusLabel.setName("statusLabel");

        // The combo's items come from the converter, so the converter's forward output has to
        // match one of those items to be selected.
        statusField.setModel(new MasterStatusConverter().getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");
        // Binds the selected row's status to the combo's selectedItem. When no row is selected, or
        // the status is null, the combo gets null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, paymentoptionTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Converts the entity's status to a combo item for display, and back again when the user
        // picks an item.
        binding.setConverter(new MasterStatusConverter());
        bindingGroup.addBinding(binding);

        // Labels sit right-aligned in one column and the fields stretch in the next, with a
        // 350-pixel default width.
        GroupLayout detailLayout = new GroupLayout(detailPanel);
        detailPanel.setLayout(detailLayout);
        detailLayout.setHorizontalGroup(
            detailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(detailLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(paymentOptionCodeLabel)
                    .addComponent(paymentOptionNameLabel)
                    .addComponent(statusLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(paymentOptionCodeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(paymentOptionNameField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        detailLayout.setVerticalGroup(
            detailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(detailLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(paymentOptionCodeLabel)
                    .addComponent(paymentOptionCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(paymentOptionNameLabel)
                    .addComponent(paymentOptionNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusLabel)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The main layout stacks the filter row, the table (200 pixels minimum, taking spare
        // height), the detail panel and the button row.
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
                    .addComponent(detailPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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
                .addComponent(detailPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Activates the table binding and all three detail bindings together.
        bindingGroup.bind();

        pack();
    }

    /**
     * Called before a save. It returns false, after showing a message, only when a record in ADD
     * state uses a code that EntityManager.find already locates. Edits are never checked here.
     */
    @Override
    protected boolean canSave() {

        // The record being saved, as the base class reports it from the shared list.
        Paymentoption paymentoption = (Paymentoption) fetchEntityFromList();

        // A new code must not be taken by an existing row, whatever its status.
        if (formState == BaseForm.FormState.ADD && paymentoption.getPaymentOptionCode() != null
                && entityManager.find(Paymentoption.class, paymentoption.getPaymentOptionCode()) != null) {
            JOptionPane.showMessageDialog(this, "This [ " + paymentoption.getPaymentOptionCode() + " ] code is already exist.");
            return false;
        }

        // Reached for every edit, for a null code, and for a code that is not found.
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Every row is read again, then the base narrows the table to the filter text in the
        // column chosen in the combo ("All" searches every column).
        paymentoptionList.clear();
        // Unlike the startup query this has no WHERE clause, so rows with every status are loaded,
        // ordered by code.
        paymentoptionQuery = entityManager.createQuery("SELECT p FROM Paymentoption p ORDER BY p.paymentOptionCode");
        // The rows reach the table as one addAll on the observable list, after the clear above.
        paymentoptionList.addAll(paymentoptionQuery.getResultList());

        // Runs only after the list has been refilled, so the base class filters a complete set of
        // rows.
        super.performFilter(evt);
    }
}
