/*
 * Builds a Swing master form that lists Subsidiary entities in a table and edits the selected one
 * in a detail panel below it. initComponents opens an EntityManager on the "PU" persistence unit,
 * fills an observable list from a query that matches nothing, and binds that list to a read-only
 * table; each detail control is bound READ_WRITE to the table's selected element. The constructor
 * then hands the filter controls, table, list, entity class, entity manager, buttons and detail
 * controls to BaseMaster setters, so initComponents must run before any of them. performFilter
 * refills that same list instance with every subsidiary before delegating to the base handler.
 */
package form.master;

import converter.MasterStatusConverter;

import entity.Account;
import entity.Subsidiary;
import entity.Subsidiarytype;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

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
 * Master form for subsidiaries, the parties vouchers are written for. The table starts empty and
 * is filled only by Filter, which narrows the rows to the typed text.
 */
public class SubsidiaryMaster extends BaseMaster {

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JPanel detailPanel;
    private JButton editButton;
    /**
     * Created in initComponents from a new EntityManagerFactory on each construction, and null
     * when the form is built inside a GUI designer.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The one list instance that the table binding observes and that the constructor passes to
     * setBaseList. Change it in place with clear and addAll, because assigning a new list would
     * leave the table and the base holding the old one.
     */
    private List<Subsidiary> subsidiaryList;
    /**
     * Starts as a query whose WHERE 0=1 matches no row; performFilter replaces it with a query for
     * every row.
     */
    private Query subsidiaryQuery;
    private JTable subsidiaryTable;
    private JTextField subsidiaryCodeField;
    private JLabel subsidiaryCodeLabel;
    private JTextField subsidiaryNameField;
    private JLabel subsidiaryNameLabel;
    /**
     * A lookup control bound through its "entity" property, so it carries a Subsidiarytype object
     * rather than text.
     */
    private BaseLookup subsidiaryTypeIDField;
    private JLabel subsidiaryTypeIDLabel;
    /**
     * Bound the same way as the type lookup, carrying an Account object.
     */
    private BaseLookup accountIDField;
    private JLabel accountIDLabel;
    private JTextField subsidiaryAddressField;
    private JLabel subsidiaryAddressLabel;
    private JTextField subsidiaryContactNoField;
    private JLabel subsidiaryContactNoLabel;
    private JTextField subsidiaryPayeeField;
    private JLabel subsidiaryPayeeLabel;
    private JTextField subsidiaryTermsField;
    private JLabel subsidiaryTermsLabel;
    private JTextField currencyField;
    private JLabel currencyLabel;
    private JTextField tinField;
    private JLabel tinLabel;
    /**
     * Its model and its binding converter both come from MasterStatusConverter, so the entity's
     * status is converted on the way to and from the selected item.
     */
    private JComboBox statusField;
    private JLabel statusLabel;
    /**
     * Collects the table binding and the eleven detail bindings; it is bound once, at the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;

    public SubsidiaryMaster() {

        // Must come first, because every setter below reads a field that initComponents creates;
        // before this call each of those fields is null.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);

        setBaseTable(subsidiaryTable);
        // Passes the same observable list the table is bound to, so changes the base makes to it
        // show in the table.
        setBaseList(subsidiaryList);

        setBaseClass(Subsidiary.class);
        // At design time this passes null, since no persistence unit is opened there.
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // Eleven detail controls are registered here: code, name, type, account, address, contact
        // number, payee, terms, currency, TIN and status. Each one is created disabled in
        // initComponents, and this form never enables them itself.
        addBaseEditableAlways(subsidiaryCodeField);
        addBaseEditableAlways(subsidiaryNameField);
        addBaseEditableAlways(subsidiaryTypeIDField);
        addBaseEditableAlways(accountIDField);
        addBaseEditableAlways(subsidiaryAddressField);
        addBaseEditableAlways(subsidiaryContactNoField);
        addBaseEditableAlways(subsidiaryPayeeField);
        addBaseEditableAlways(subsidiaryTermsField);
        addBaseEditableAlways(currencyField);
        addBaseEditableAlways(tinField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Creates every component, then the table binding, the selection-driven detail bindings and
     * the two layouts. It finishes by binding the group and packing the window.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Beans.isDesignTime is true inside a GUI builder, so no database connection is opened
        // while the form is only being drawn there.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0=1 is never true, so the form opens with no rows and no subsidiary data
        // loaded until Filter is pressed.
        subsidiaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Subsidiary s WHERE 0=1 ORDER BY s.subsidiaryName");
        // The observable wrapper reports adds and removes to the JTableBinding, which is why later
        // clear and addAll calls show in the table. At design time an empty list is used instead,
        // because there is no query to run.
        subsidiaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(subsidiaryQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        subsidiaryTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        detailPanel = new JPanel();
        subsidiaryCodeLabel = new JLabel();
        subsidiaryCodeField = new JTextField();
        subsidiaryNameLabel = new JLabel();
        subsidiaryNameField = new JTextField();
        subsidiaryTypeIDLabel = new JLabel();
        subsidiaryTypeIDField = new BaseLookup();
        accountIDLabel = new JLabel();
        accountIDField = new BaseLookup();
        subsidiaryAddressLabel = new JLabel();
        subsidiaryAddressField = new JTextField();
        subsidiaryContactNoLabel = new JLabel();
        subsidiaryContactNoField = new JTextField();
        subsidiaryPayeeLabel = new JLabel();
        subsidiaryPayeeField = new JTextField();
        subsidiaryTermsLabel = new JLabel();
        subsidiaryTermsField = new JTextField();
        currencyLabel = new JLabel();
        currencyField = new JTextField();
        tinLabel = new JLabel();
        tinField = new JTextField();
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

        // Clicking a header sorts the view only, so a view row index can differ from the index of
        // the same entity in subsidiaryList.
        subsidiaryTable.setAutoCreateRowSorter(true);
        subsidiaryTable.setName("subsidiaryTable");

        // READ means the table only mirrors the list and never writes back into it. Every column
        // is also marked non-editable below, so edits go through the detail fields instead.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, subsidiaryList, subsidiaryTable, "subsidiaryTableElements");
        // Columns are added in order Code, Name, Type, Account, Status, giving five columns; index
        // 1 is Name, which is widened below.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subsidiaryCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subsidiaryName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The cell holds the Subsidiarytype object itself, and with no custom renderer the default
        // JTable renderer shows its toString.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subsidiaryTypeID}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(Subsidiarytype.class);
        columnBinding.setEditable(false);
        // Holds the related Account object, shown through its toString as with the Type column.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountID}"));
        columnBinding.setColumnName("Account");
        columnBinding.setColumnClass(Account.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(String.class);
        // The stored status value passes through this converter before it is shown in the Status
        // column.
        columnBinding.setConverter(new MasterStatusConverter());
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // Bound at once, ahead of the group bind at the end, so the table columns exist before the
        // width is set below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(subsidiaryTable);
        // The column model is empty if binding created no columns, so the guard keeps getColumn(1)
        // from failing; otherwise Name gets a preferred width of 250 pixels.
        if (subsidiaryTable.getColumnModel().getColumnCount() > 0) {
            subsidiaryTable.getColumnModel().getColumn(1).setPreferredWidth(250);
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
        subsidiaryCodeLabel.setText("Code:");
        subsidiaryCodeLabel.setName("subsidiaryCodeLabel");

        subsidiaryCodeField.setEnabled(false);
        subsidiaryCodeField.setName("subsidiaryCodeField");
        // selectedElement follows the table selection, and READ_WRITE copies typed text back into
        // the selected Subsidiary object in memory. Nothing in this form writes that object to the
        // database.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.subsidiaryCode}"), subsidiaryCodeField, BeanProperty.create("text"));
        // A null code shows as an empty field. The unreadable value covers the case with no row
        // selected, which also shows empty.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        subsidiaryNameLabel.setText("Name:");
        subsidiaryNameLabel.setName("subsidiaryNameLabel");

        subsidiaryNameField.setEnabled(false);
        subsidiaryNameField.setName("subsidiaryNameField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.subsidiaryName}"), subsidiaryNameField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        subsidiaryTypeIDLabel.setText("Type:");
        subsidiaryTypeIDLabel.setName("subsidiaryTypeIDLabel");

        subsidiaryTypeIDField.setFilter("");
        subsidiaryTypeIDField.setLookupType(BaseLookup.LookupType.Subsidiarytype);
        subsidiaryTypeIDField.setEnabled(false);
        subsidiaryTypeIDField.setName("subsidiaryTypeIDField");
        // With no row selected, or a null type, the lookup receives null rather than an empty
        // string.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.subsidiaryTypeID}"), subsidiaryTypeIDField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        accountIDLabel.setText("Account:");
        accountIDLabel.setName("accountIDLabel");

        accountIDField.setFilter("");
        accountIDField.setLookupType(BaseLookup.LookupType.Account);
        accountIDField.setEnabled(false);
        accountIDField.setName("accountIDField");
        // Writes the chosen Account object straight into the selected subsidiary's accountID.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.accountID}"), accountIDField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        subsidiaryAddressLabel.setText("Address:");
        subsidiaryAddressLabel.setName("subsidiaryAddressLabel");

        subsidiaryAddressField.setEnabled(false);
        subsidiaryAddressField.setName("subsidiaryAddressField");
        // The address, contact number, payee, terms, currency and TIN fields below all follow the
        // same text pattern as code and name, with null shown as empty.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.subsidiaryAddress}"), subsidiaryAddressField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        subsidiaryContactNoLabel.setText("Contact No:");
        subsidiaryContactNoLabel.setName("subsidiaryContactNoLabel");

        subsidiaryContactNoField.setEnabled(false);
        subsidiaryContactNoField.setName("subsidiaryContactNoField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.subsidiaryContactNo}"), subsidiaryContactNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        subsidiaryPayeeLabel.setText("Payee:");
        subsidiaryPayeeLabel.setName("subsidiaryPayeeLabel");

        subsidiaryPayeeField.setEnabled(false);
        subsidiaryPayeeField.setName("subsidiaryPayeeField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.subsidiaryPayee}"), subsidiaryPayeeField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        subsidiaryTermsLabel.setText("Terms:");
        subsidiaryTermsLabel.setName("subsidiaryTermsLabel");

        subsidiaryTermsField.setEnabled(false);
        subsidiaryTermsField.setName("subsidiaryTermsField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.subsidiaryTerms}"), subsidiaryTermsField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        currencyLabel.setText("Currency:");
        currencyLabel.setName("currencyLabel");

        currencyField.setEnabled(false);
        currencyField.setName("currencyField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.currency}"), currencyField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tinLabel.setText("TIN:");
        tinLabel.setName("tinLabel");

        tinField.setEnabled(false);
        tinField.setName("tinField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.tin}"), tinField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        statusLabel.setText("Status:");
        statusLabel.setName("statusLabel");

        statusField.setModel(new MasterStatusConverter().getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");
        // Binds the combo's selectedItem rather than text, so the value written back is whatever
        // item the user picks from the converter's model.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("selectedItem"));
        // With no selection the combo is given null instead of an empty string, unlike the text
        // fields.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new MasterStatusConverter());
        bindingGroup.addBinding(binding);

        // Labels sit right-aligned in one column and fields in a second column. Each field starts
        // at 350 pixels wide and stretches with the panel.
        GroupLayout detailLayout = new GroupLayout(detailPanel);
        detailPanel.setLayout(detailLayout);
        detailLayout.setHorizontalGroup(
            detailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(detailLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(subsidiaryCodeLabel)
                    .addComponent(subsidiaryNameLabel)
                    .addComponent(subsidiaryTypeIDLabel)
                    .addComponent(accountIDLabel)
                    .addComponent(subsidiaryAddressLabel)
                    .addComponent(subsidiaryContactNoLabel)
                    .addComponent(subsidiaryPayeeLabel)
                    .addComponent(subsidiaryTermsLabel)
                    .addComponent(currencyLabel)
                    .addComponent(tinLabel)
                    .addComponent(statusLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(subsidiaryCodeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(subsidiaryNameField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(subsidiaryTypeIDField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(accountIDField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(subsidiaryAddressField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(subsidiaryContactNoField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(subsidiaryPayeeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(subsidiaryTermsField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(currencyField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(tinField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        // One row per label and field pair. The two lookup rows are centred rather than
        // baseline-aligned and are held at 27 pixels high.
        detailLayout.setVerticalGroup(
            detailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(detailLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(subsidiaryCodeLabel)
                    .addComponent(subsidiaryCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(subsidiaryNameLabel)
                    .addComponent(subsidiaryNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(subsidiaryTypeIDLabel)
                    .addComponent(subsidiaryTypeIDField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(accountIDLabel)
                    .addComponent(accountIDField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(subsidiaryAddressLabel)
                    .addComponent(subsidiaryAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(subsidiaryContactNoLabel)
                    .addComponent(subsidiaryContactNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(subsidiaryPayeeLabel)
                    .addComponent(subsidiaryPayeeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(subsidiaryTermsLabel)
                    .addComponent(subsidiaryTermsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(currencyLabel)
                    .addComponent(currencyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tinLabel)
                    .addComponent(tinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(detailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusLabel)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // From top to bottom: the filter row, the table, the detail panel, then the button row
        // aligned to the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The filter combo is fixed at 150 pixels, while the filter text field starts at 270 and
        // takes any extra width.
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
        // The table starts at 200 pixels and can grow, while the detail panel keeps its preferred
        // height, so extra height goes to the table.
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

        // Activates the detail bindings added above; the table binding was already bound earlier.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set by the two layouts.
        pack();
    }

    /**
     * Overrides the base Filter handler so the full set of subsidiaries is loaded before the base
     * narrows it.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void performFilter(ActionEvent evt) {

        // Every row is read again, then the base narrows the table to the filter text in the
        // column chosen in the combo ("All" searches every column).
        subsidiaryList.clear();
        // Replaces the empty starting query with one that has no WHERE clause, loading every
        // Subsidiary sorted by name.
        subsidiaryQuery = entityManager.createQuery("SELECT s FROM Subsidiary s ORDER BY s.subsidiaryName");
        // Fills the same list instance in place, so the table binding and the base both see the
        // new rows.
        subsidiaryList.addAll(subsidiaryQuery.getResultList());

        // Runs after the reload, so the base filters the fresh rows; calling it first would filter
        // the old contents of the list.
        super.performFilter(evt);
    }
}
