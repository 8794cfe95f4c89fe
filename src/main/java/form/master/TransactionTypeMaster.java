/*
 * Shows transaction type records in a table with an inline detail area of four fields. The
 * constructor registers the table, its bound list, the entity class, the EntityManager and the
 * five action buttons with BaseMaster. The list starts empty. performFilter reloads every row into
 * that same observable list and then hands over to the base. The detail fields follow the table
 * selection through bindings. canSave refuses an added record whose code already exists.
 * initComponents must run before the base setters, because they receive the objects it creates.
 */
package form.master;

import converter.MasterStatusConverter;

import entity.Transactiontype;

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
 * Master form for the transaction types, each with the series its document numbers are drawn
 * from. The table starts empty and is filled only by Filter, which narrows the rows to the typed
 * text.
 */
public class TransactionTypeMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JPanel detailPanel;
    private JButton editButton;
    /**
     * Created once per form in initComponents. It is shared by the initial query, performFilter's
     * reload and canSave's duplicate lookup, and it is null at design time.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The observable list the table binding holds. performFilter only clears and refills this same
     * instance; assigning a new list to the field would not reach the table, which would keep
     * showing the old rows.
     */
    private List<Transactiontype> transactiontypeList;
    /**
     * Replaced by a new query on each Filter. The first query matches no rows.
     */
    private Query transactiontypeQuery;
    private JTable transactiontypeTable;
    private JTextField typeCodeField;
    private JLabel typeCodeLabel;
    private JTextField typeDescField;
    private JLabel typeDescLabel;
    private JTextField seriesCodeField;
    private JLabel seriesCodeLabel;
    /**
     * Its items come from MasterStatusConverter's model, so the choices shown always match what
     * the converter produces.
     */
    private JComboBox statusField;
    private JLabel statusLabel;
    private BindingGroup bindingGroup;

    /**
     * initComponents must come first, because every widget, the list and the EntityManager passed
     * to the setters below are created there. Called earlier, the setters would receive nulls.
     */
    public TransactionTypeMaster() {

        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(transactiontypeTable);
        // The same list object the table binding holds, so any change the base or performFilter
        // makes to it shows up as table rows.
        setBaseList(transactiontypeList);

        setBaseClass(Transactiontype.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The key can be typed only for a new record; the other fields at every edit.
        List<JComponent> editableOnAdd = new ArrayList<JComponent>();
        // The code is the only add-only field. It is wrapped in a one-element list because
        // addBaseEditableOnAdd takes a list, while the always-editable fields are registered one
        // at a time.
        editableOnAdd.add(typeCodeField);
        addBaseEditableOnAdd(editableOnAdd);
        addBaseEditableAlways(typeDescField);
        addBaseEditableAlways(seriesCodeField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Builds the persistence objects first, then the widgets, bindings and layout.
     * bindingGroup.bind() runs only after every binding has been added, and pack() runs last so
     * the window is sized from the finished layout.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time there is no database, so the manager and query fall back to null and the
        // list to an empty one. At run time "PU" names the persistence unit, and every form opened
        // builds its own factory and manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0=1 never holds, so the first result is empty and the form opens with no
        // rows until Filter is pressed.
        transactiontypeQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transactiontype t WHERE 0=1 ORDER BY t.typeCode");
        // Wrapping the result in an observable list lets the table binding see later clear and
        // addAll calls as row removals and insertions.
        transactiontypeList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(transactiontypeQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        transactiontypeTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        detailPanel = new JPanel();
        typeCodeLabel = new JLabel();
        typeCodeField = new JTextField();
        typeDescLabel = new JLabel();
        typeDescField = new JTextField();
        seriesCodeLabel = new JLabel();
        seriesCodeField = new JTextField();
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

        // Clicking a header sorts only the view. The bound list keeps its query order, so after a
        // sort a row's view index can differ from its index in the list.
        transactiontypeTable.setAutoCreateRowSorter(true);
        transactiontypeTable.setName("transactiontypeTable");

        // READ copies the list into the table one way. Each column below is a read-only EL path on
        // the entity, in the order Code (0), Description (1), Series (2), Status (3).
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, transactiontypeList, transactiontypeTable, "transactiontypeTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${typeCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${typeDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seriesCode}"));
        columnBinding.setColumnName("Series");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        // The stored status passes through MasterStatusConverter before display. The detail combo
        // uses the same converter, so the table and the detail area show a status the same way.
        columnBinding.setConverter(new MasterStatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // The table columns come from this binding, so they exist only after bind(). That is why
        // the width below is set afterwards, guarded by the column count.
        jTableBinding.bind();
        jScrollPane1.setViewportView(transactiontypeTable);
        if (transactiontypeTable.getColumnModel().getColumnCount() > 0) {
            // Index 1 is the Description column, given a preferred width of 250 so longer
            // descriptions fit.
            transactiontypeTable.getColumnModel().getColumn(1).setPreferredWidth(250);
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
        typeCodeLabel.setText("Code:");
        typeCodeLabel.setName("typeCodeLabel");

        // Starts disabled. Whether it can be typed into is governed by the editable lists
        // registered in the constructor.
        typeCodeField.setEnabled(false);
        typeCodeField.setName("typeCodeField");
        // READ_WRITE: the field shows the selected row's typeCode, and typed text is written back
        // into that same entity object. With no row selected the path cannot be read, so the
        // unreadable value below makes the field show an empty string.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactiontypeTable, ELProperty.create("${selectedElement.typeCode}"), typeCodeField, BeanProperty.create("text"));
        // A selected row whose code is null also shows as empty text rather than leaving the
        // field's old contents.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        typeDescLabel.setText("Description:");
        typeDescLabel.setName("typeDescLabel");

        typeDescField.setEnabled(false);
        typeDescField.setName("typeDescField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactiontypeTable, ELProperty.create("${selectedElement.typeDesc}"), typeDescField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        seriesCodeLabel.setText("Series Code:");
        seriesCodeLabel.setName("seriesCodeLabel");

        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactiontypeTable, ELProperty.create("${selectedElement.seriesCode}"), seriesCodeField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        statusLabel.setText("Status:");
        statusLabel.setName("statusLabel");

        // The combo items must be the values MasterStatusConverter converts to and from, so the
        // model is taken from that converter.
        statusField.setModel(new MasterStatusConverter().getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");
        // Binds selectedItem. Choosing an item converts it back to the stored status and writes it
        // into the selected entity.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactiontypeTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("selectedItem"));
        // With no selection or a null status, the combo has no selected item.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new MasterStatusConverter());
        bindingGroup.addBinding(binding);

        // Two columns: right-aligned labels, and fields that start at 350 wide and grow with the
        // panel. Each label sits on its field's baseline.
        GroupLayout detailLayout = new GroupLayout(detailPanel);
        detailPanel.setLayout(detailLayout);
        detailLayout.setHorizontalGroup(
            detailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(detailLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(typeCodeLabel)
                    .addComponent(typeDescLabel)
                    .addComponent(seriesCodeLabel)
                    .addComponent(statusLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(typeCodeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(typeDescField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(seriesCodeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        detailLayout.setVerticalGroup(
            detailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(detailLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeCodeLabel)
                    .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeDescLabel)
                    .addComponent(typeDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesCodeLabel)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusLabel)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // From top to bottom: the filter row, the table, the detail panel, and the five action
        // buttons kept at the right edge.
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

        // Starts the bindings added to the group. From here on the detail fields follow the table
        // selection.
        bindingGroup.bind();

        pack();
    }

    @Override
    protected boolean canSave() {

        // The record about to be saved, fetched through the base and cast to the entity class this
        // form lists.
        Transactiontype transactiontype = (Transactiontype) fetchEntityFromList();

        // A new code must not be taken by an existing row, whatever its status.
        if (formState == BaseForm.FormState.ADD && transactiontype.getTypeCode() != null
                && entityManager.find(Transactiontype.class, transactiontype.getTypeCode()) != null) {
            // find looks up by primary key, so the code is used as the key. Example: adding code X
            // while a stored row with key X exists shows this message and returns false. A null
            // code skips the lookup, and outside ADD the check never runs, since the code field is
            // editable only on add.
            JOptionPane.showMessageDialog(this, "This [ " + transactiontype.getTypeCode() + " ] code is already exist.");
            return false;
        }

        // Edits to existing rows, and adds whose code is null or unused, reach this point.
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Every row is read again, then the base narrows the table to the filter text in the
        // column chosen in the combo ("All" searches every column).
        transactiontypeList.clear();
        // The same ordering as the initial query but without the 0=1 guard, so every row comes
        // back. Clearing first keeps any row from appearing twice.
        transactiontypeQuery = entityManager.createQuery("SELECT t FROM Transactiontype t ORDER BY t.typeCode");
        transactiontypeList.addAll(transactiontypeQuery.getResultList());

        // Called only after the list is refilled, so the base works on the fresh rows.
        super.performFilter(evt);
    }
}
