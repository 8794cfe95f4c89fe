/*
 * Provides a voucher entry window: a filtered list of voucher headers (Vouchersummary) on the
 * left, and on the right the selected header's bound fields above an editable table of its lines
 * (Voucher). FormFunction picks the mode. It decides which controls are hidden, the two-letter
 * prefix of transaction numbers and whether a receiving record seeds a new voucher.
 * BaseTransaction drives the add, edit, save, cancel and delete lifecycle and calls back into the
 * overridden hooks: performFilter, rowSelectionChanged, performAdd, canSave, beforeSave,
 * customSave, canDelete and setFormState. Users type or pick account and subsidiary names in the
 * lines table, and those names become entities only at save time through accountMap and
 * subsidiaryMap. The observable voucherList is the shared state; every handler that adds, removes
 * or renumbers lines works on that list, and the table binding shows the changes.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;
import common.Variables;

import control.Java2sAutoComboBox;

import editor.DoubleEditor;

import entity.Account;
import entity.Area;
import entity.Bank;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Subsidiary;
import entity.Voucher;
import entity.Vouchersummary;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.AccountDialog;
import lookup.BaseLookup;
import lookup.ReceivingsummaryDialog;
import lookup.VouchersummaryDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Registers its tables, lists, entity manager, binding group, buttons and editable controls with
 * BaseTransaction in the constructor. The base class then supplies the generic behaviour, and the
 * protected overrides below add the voucher-specific steps.
 */
public class VoucherEntry extends BaseTransaction {

    /**
     * Set once by the constructor and never changed. It chooses which controls are hidden, which
     * report print1Button runs, the prefix given to new transaction numbers in customSave, and the
     * prefix performFilter matches.
     */
    FormFunction formFunction;

    /**
     * Each constant name has exactly two letters, and the code uses the name as text. customSave
     * prefixes a new transaction number with name + "-", and performFilter keeps only headers
     * whose first two characters equal the name. For example, a CV form saves numbers that start
     * "CV-" and lists only headers whose transactionNo starts with "CV".
     */
    public static enum FormFunction {
        AP,AR,CV,OR,PV,JV,CA,LV;
    }

    /** Creates new form Voucherentry */
    public VoucherEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        // Must come first, because initComponents creates every component, query, list and the
        // binding group that the setBase and addBaseEditableAlways calls below pass to the base
        // class; called any later, those calls would pass nulls.
        initComponents();

        // Gives the base class the header table, its observable list, the entity type and the
        // shared entity manager and binding group; fetchEntityFromList and the other inherited
        // helpers used in this class come from the base class.
        setBaseTable(vouchersummaryTable);
        setBaseList(vouchersummaryList);
        setBaseClass(Vouchersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);

        // set buttons
        setBaseFilterButton(loadButton);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        setBasePrintButton(print1Button);
        setBasePostButton(print2Button);

        // set editable on add or edit state
        addBaseEditableAlways(transactionDateField);
        addBaseEditableAlways(subsidiaryIDField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(particularsField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(bankCodeField);
        addBaseEditableAlways(checkDateField);
        addBaseEditableAlways(checkNoField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(selectAPButton);
        addBaseEditableAlways(selectARButton);
        addBaseEditableAlways(selectAdvancesButton);
        addBaseEditableAlways(selectAccountButton);
        addBaseEditableAlways(selectPCVButton);


        // These three buttons are hidden in every mode, before the mode-specific hiding below.
        viewButton.setVisible(false);
        computeButton.setVisible(false);
        selectPCVButton.setVisible(false);

        // AP, AR and PV hide the same set: the Accounts, Advances, Select AP and Select AR
        // buttons, the Posted box, print buttons 2 to 4, and the bank, check-date and check-number
        // controls with their labels (jLabel14 Bank, jLabel16 Check No, jLabel17 Check Date).
        if (formFunction == FormFunction.AP) {
            selectAccountButton.setVisible(false);
            selectAdvancesButton.setVisible(false);
            postedField.setVisible(false);
            print2Button.setVisible(false);
            print3Button.setVisible(false);
            print4Button.setVisible(false);
            selectARButton.setVisible(false);
            selectAPButton.setVisible(false);
            bankCodeField.setVisible(false);
            checkDateField.setVisible(false);
            checkNoField.setVisible(false);
            jLabel17.setVisible(false);
            jLabel16.setVisible(false);
            jLabel14.setVisible(false);
        }

        // CV keeps the bank and check controls and print buttons 2 and 3, and it hides Select AR
        // but keeps Select AP visible.
        if (formFunction == FormFunction.CV) {
            selectAccountButton.setVisible(false);
            selectAdvancesButton.setVisible(false);
            postedField.setVisible(false);
            print4Button.setVisible(false);
            selectARButton.setVisible(false);
        }

        // Same hidden set as the AP branch above.
        if (formFunction == FormFunction.AR) {
            selectAccountButton.setVisible(false);
            selectAdvancesButton.setVisible(false);
            postedField.setVisible(false);
            print2Button.setVisible(false);
            print3Button.setVisible(false);
            print4Button.setVisible(false);
            selectARButton.setVisible(false);
            selectAPButton.setVisible(false);
            bankCodeField.setVisible(false);
            checkDateField.setVisible(false);
            checkNoField.setVisible(false);
            jLabel17.setVisible(false);
            jLabel16.setVisible(false);
            jLabel14.setVisible(false);
        }

        // OR is the mirror of CV: it keeps the bank and check controls, and it hides Select AP
        // while Select AR stays visible. JV, CA and LV match none of these branches, so only the
        // three controls hidden above are hidden for them.
        if (formFunction == FormFunction.OR) {
            selectAccountButton.setVisible(false);
            selectAdvancesButton.setVisible(false);
            postedField.setVisible(false);
            print4Button.setVisible(false);
            selectAPButton.setVisible(false);
        }

        // Same hidden set as the AP and AR branches.
        if (formFunction == FormFunction.PV) {
            selectAccountButton.setVisible(false);
            selectAdvancesButton.setVisible(false);
            postedField.setVisible(false);
            print2Button.setVisible(false);
            print3Button.setVisible(false);
            print4Button.setVisible(false);
            selectARButton.setVisible(false);
            selectAPButton.setVisible(false);
            bankCodeField.setVisible(false);
            checkDateField.setVisible(false);
            checkNoField.setVisible(false);
            jLabel17.setVisible(false);
            jLabel16.setVisible(false);
            jLabel14.setVisible(false);
        }

        // The leading "" gives the combo a blank choice. accountMap has no "" key, so a blank
        // account resolves to null at save time and canSave rejects it. If two active accounts
        // share a name, the combo lists both, but the map keeps only the later one.
        List<String> accounts = new ArrayList<String>();
        accounts.add("");
        for (Account a : accountList) {
            accounts.add(a.getAccountName());
            accountMap.put(a.getAccountName(), a);
        }
        // The combo becomes the cell editor of model column 1, Account. The table therefore stores
        // the chosen text, not an Account, and canSave and beforeSave turn that text back into an
        // entity.
        Java2sAutoComboBox accountCombo = new Java2sAutoComboBox(accounts);
        accountCombo.setStrict(false);
        voucherTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(accountCombo));

        // Same pattern for column 2, Subsidiary. A blank or unknown subsidiary name also resolves
        // to null, but canSave does not reject it, so a line may be saved without a subsidiary.
        List<String> subsidiaries = new ArrayList<String>();
        subsidiaries.add("");
        for (Subsidiary s : subsidiaryList) {
            subsidiaries.add(s.getSubsidiaryName());
            subsidiaryMap.put(s.getSubsidiaryName(), s);
        }
        Java2sAutoComboBox subsidiaryCombo = new Java2sAutoComboBox(subsidiaries);
        subsidiaryCombo.setStrict(false);
        voucherTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(subsidiaryCombo));


        // The match on the group code is exact and case-sensitive. For other users the Posted box
        // stays bound but disabled, because initComponents calls setEnabled(false) on it.
        if (LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
            addBaseEditableAlways(postedField);
        }

        loadRepresentatives();

        // On a new row sorter, toggleSortOrder makes the Credit column (model index 4) sort
        // ascending. View rows and model rows can therefore differ, which is why
        // deleteDetailButtonActionPerformed converts the selected row with convertRowIndexToModel.
        voucherTable.getRowSorter().toggleSortOrder(4);

        // Runs last, after the entity manager and the lines list exist, because the registered
        // listener uses both.
        addPropertyChangeListener();

    }

    /**
     * Maps an account name to its Account. It is filled once in the constructor from accountList,
     * and canSave, beforeSave and canDelete read it to resolve the text in the Account column.
     */
    HashMap accountMap = new HashMap();
    /**
     * Maps a subsidiary name to its Subsidiary, the same way as accountMap; a name that is not in
     * the map gives null.
     */
    HashMap subsidiaryMap = new HashMap();
    HashMap bankMap = new HashMap();

    /**
     * Taken from Variables.getEntityManager() in initComponents and handed to the base class.
     * Every find, query, persist and remove in this class goes through this one instance.
     */
    private EntityManager entityManager;
    private List<Account> accountList;
    private Query accountQuery;
    private JButton addButton;
    private JButton addDetailButton;
    private BaseLookup areaCodeField;
    private JFormattedTextField balanceField;
    private BaseLookup bankCodeField;
    private List<Bank> bankList;
    private Query bankQuery;
    private BaseLookup branchFilter;
    private JButton cancelButton;
    private JDateChooser checkDateField;
    private JTextField checkNoField;
    private BaseLookup companyFilter;
    private JButton computeButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoField;
    private JButton editButton;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    private JButton loadButton;
    private JComboBox<String> natureCombo;
    private JTextArea particularsField;
    private JComboBox paymentCombo;
    private JCheckBox postedField;
    private JButton print1Button;
    private JButton print2Button;
    private JButton print3Button;
    private JButton print4Button;
    private JPanel rightPanel;
    private JPanel rightPanel1;
    private JButton saveButton;
    private JButton selectAPButton;
    private JButton selectARButton;
    private JButton selectAccountButton;
    private JButton selectAdvancesButton;
    private JButton selectPCVButton;
    private BaseLookup subsidiaryIDField;
    private List<Subsidiary> subsidiaryList;
    private Query subsidiaryQuery;
    private JFormattedTextField totalCRField;
    private JFormattedTextField totalDRField;
    private JDateChooser transactionDateField;
    private JTextField transactionField;
    private JTextField transactionFilter;
    private JDateChooser transactionFromDateFilter;
    private JDateChooser transactionToDateFilter;
    private JButton viewButton;
    /**
     * The lines of the header selected on the left. The list is observable and bound READ_WRITE to
     * voucherTable, so adding, removing or sorting it updates the table. rowSelectionChanged
     * rebuilds it, and each handler that adds a line appends it with seq = size + 1.
     */
    private List<Voucher> voucherList;
    private Query voucherQuery;
    private JTable voucherTable;
    /**
     * The header rows shown in vouchersummaryTable. It starts empty and performFilter clears and
     * refills it.
     */
    private List<Vouchersummary> vouchersummaryList;
    private Query vouchersummaryQuery;
    private JTable vouchersummaryTable;
    private BindingGroup bindingGroup;

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Created before any binding so that each field binding below can join the group; the
        // group is bound as a whole near the end of this method.
        bindingGroup = new BindingGroup();

        // Beans.isDesignTime() is true inside a GUI builder. In that case no query is built and
        // each list is an empty immutable list, so the form can be drawn without a database.
        entityManager = Variables.getEntityManager();
        // "WHERE 0 = 1" matches no row. Both the header list and the lines list therefore start
        // empty but observable, ready to be filled by performFilter and rowSelectionChanged.
        vouchersummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT e from Vouchersummary e WHERE 0 = 1");
        vouchersummaryList = Beans.isDesignTime() ? Collections.emptyList() :  ObservableCollections.observableList(vouchersummaryQuery.getResultList());
        voucherQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT v from Voucher v WHERE 0 = 1");
        voucherList = Beans.isDesignTime() ? Collections.emptyList() :  ObservableCollections.observableList(voucherQuery.getResultList());
        // Only accounts and subsidiaries with status 'A' are loaded, sorted by name, and only
        // once. The constructor builds the combo editors and name maps from these lists, so a
        // record added later appears only in a newly opened form.
        accountQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a FROM Account a WHERE a.status = 'A' ORDER BY a.accountName");
        accountList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(accountQuery.getResultList());
        subsidiaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Subsidiary s WHERE s.status = 'A' ORDER BY s.subsidiaryName");
        subsidiaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(subsidiaryQuery.getResultList());
        natureCombo = new JComboBox<String>();
        paymentCombo = new JComboBox();
        // Active banks that have a name; bankList is loaded here, but no code in this class reads
        // it.
        bankQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a FROM Bank a WHERE a.status = 'A' AND a.bankName is not null");
        bankList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bankQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        rightPanel1 = new JPanel();
        jScrollPane3 = new JScrollPane();
        voucherTable = new JTable();
        cancelButton = new JButton();
        saveButton = new JButton();
        deleteButton = new JButton();
        editButton = new JButton();
        addButton = new JButton();
        jPanel1 = new JPanel();
        transactionDateField = new JDateChooser();
        jLabel2 = new JLabel();
        transactionField = new JTextField();
        jLabel4 = new JLabel();
        documentNoField = new JTextField();
        jLabel5 = new JLabel();
        jLabel14 = new JLabel();
        checkDateField = new com.toedter.calendar.JDateChooser();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        bankCodeField = new BaseLookup();
        checkNoField = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        particularsField = new JTextArea();
        jLabel6 = new JLabel();
        subsidiaryIDField = new BaseLookup();
        jLabel3 = new JLabel();
        postedField = new JCheckBox();
        jLabel15 = new JLabel();
        areaCodeField = new BaseLookup();
        print1Button = new JButton();
        print2Button = new JButton();
        print3Button = new JButton();
        print4Button = new JButton();
        deleteDetailButton = new JButton();
        addDetailButton = new JButton();
        selectAPButton = new JButton();
        selectARButton = new JButton();
        jLabel1 = new JLabel();
        jLabel7 = new JLabel();
        totalCRField = new JFormattedTextField();
        totalDRField = new JFormattedTextField();
        jLabel10 = new JLabel();
        balanceField = new JFormattedTextField();
        selectAdvancesButton = new JButton();
        computeButton = new JButton();
        selectAccountButton = new JButton();
        viewButton = new JButton();
        selectPCVButton = new JButton();
        leftPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        vouchersummaryTable = new JTable();
        transactionFromDateFilter = new com.toedter.calendar.JDateChooser();
        jLabel8 = new JLabel();
        transactionFilter = new JTextField();
        jLabel9 = new JLabel();
        loadButton = new JButton();
        companyFilter = new BaseLookup();
        jLabel11 = new JLabel();
        transactionToDateFilter = new com.toedter.calendar.JDateChooser();
        branchFilter = new BaseLookup();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();

        // paymentCombo's index order matters: 0 is "", 1 "Cash", 2 "Check", 3 "Online", and the
        // listener added in addPropertyChangeListener switches on these indices.
        natureCombo.setEditable(true);
        natureCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "CR", "DR" }));

        paymentCombo.setModel(new DefaultComboBoxModel(new String[] { "", "Cash", "Check", "Online" }));

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Preferred and maximum size are both 1300 by 600, so the frame is packed to that size and
        // cannot grow larger.
        setMaximumSize(new Dimension(1300, 600));
        setPreferredSize(new Dimension(1300, 600));

        // The left panel, with the filters and header list, gets the first 400 pixels.
        jSplitPane1.setDividerLocation(400);

        // The row height of 28 leaves room for the combo and number editors inside cells.
        voucherTable.setAutoCreateRowSorter(true);
        voucherTable.setRowHeight(28);

        // READ_WRITE means edits made in the Debit and Credit cells are written straight back to
        // the Voucher beans. The Debit column binds the property "debitAmout", as spelled by the
        // entity's setter. The model column order is # (seq), Account, Subsidiary, Debit, Credit,
        // Explanation, Reference, and other code uses these indices.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, voucherList, voucherTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${account}"));
        columnBinding.setColumnName("Account");
        columnBinding.setColumnClass(String.class);
        // Account, Subsidiary, Explanation and Reference start as non-editable columns;
        // setFormState later passes its add/edit flag to enableColumn for the first three.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subsidiary}"));
        columnBinding.setColumnName("Subsidiary");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${debitAmout}"));
        columnBinding.setColumnName("Debit");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${creditAmount}"));
        columnBinding.setColumnName("Credit");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${explanation}"));
        columnBinding.setColumnName("Explanation");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${reference}"));
        columnBinding.setColumnName("Reference");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // Bound here rather than with the group, so that the table's columns already exist when
        // the column-model setup below runs; the column-count guard skips that setup if none were
        // created.
        jTableBinding.bind();
        voucherTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                voucherTableMousePressed(evt);
            }
        });
        jScrollPane3.setViewportView(voucherTable);
        // Debit and Credit (columns 3 and 4) use DoubleEditor with "#,##0.00" and the base
        // amountRenderer, so 1234.5 shows as 1,234.50. amountRenderer and dateRenderer come from
        // the base class.
        if (voucherTable.getColumnModel().getColumnCount() > 0) {
            voucherTable.getColumnModel().getColumn(0).setMaxWidth(20);
            voucherTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            voucherTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            voucherTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            voucherTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            voucherTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            voucherTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            voucherTable.getColumnModel().getColumn(5).setPreferredWidth(100);
        }

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");

        addButton.setMnemonic('A');
        addButton.setText("Add");

        // From here on, the header fields bind to selectedElement of the left table, so they
        // always show the selected header. They start disabled, and the controls registered with
        // addBaseEditableAlways are the ones the base class handles for the add or edit state.
        transactionDateField.setDateFormatString(dateFormat);
        transactionDateField.setEnabled(false);
        Binding binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.transactionDate}"), transactionDateField, BeanProperty.create("date"));
        // A null date or no selection shows an empty date chooser instead of failing the binding.
        binding19.setSourceNullValue(null);
        binding19.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding19);

        jLabel2.setText("Transaction No");

        transactionField.setEnabled(false);
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.transactionNo}"), transactionField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding19);

        jLabel4.setText("Date");

        documentNoField.setEnabled(false);
        // A null document number, or no selection at all, shows as "". The same rule is used for
        // the particulars text area below.
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        binding19.setSourceNullValue("");
        binding19.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding19);
        documentNoField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                documentNoFieldActionPerformed(evt);
            }
        });

        jLabel5.setText("Reference");

        jLabel14.setText("Bank:");

        checkDateField.setDateFormatString(dateFormat);
        checkDateField.setEnabled(false);
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.checkDate}"), checkDateField, BeanProperty.create("date"));
        bindingGroup.addBinding(binding19);

        jLabel16.setText("Check No:");

        jLabel17.setText("Check Date:");

        // BaseLookup holds an entity, so the binding copies a Bank entity to and from the header's
        // bankCode property.
        bankCodeField.setLookupType(BaseLookup.LookupType.Bank);
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.bankCode}"), bankCodeField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding19);

        checkNoField.setEnabled(false);
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.checkNo}"), checkNoField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding19);
        checkNoField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                checkNoFieldActionPerformed(evt);
            }
        });

        // GroupLayout for the left header panel: one column holds the labels, the other the date,
        // transaction number, reference, bank, check number and check date fields.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .add(0, 5, Short.MAX_VALUE))
                            .add(GroupLayout.TRAILING, jLabel17)
                            .add(GroupLayout.TRAILING, jLabel16)
                            .add(GroupLayout.TRAILING, jLabel14)
                            .add(GroupLayout.TRAILING, jLabel5))
                        .addPreferredGap(LayoutStyle.RELATED))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(75, 75, 75)
                        .add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(transactionDateField, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                    .add(transactionField)
                    .add(documentNoField, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                    .add(bankCodeField, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(checkDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(checkNoField, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE))
                .add(7, 7, 7))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(transactionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(transactionDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel14)
                    .add(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(checkNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabel17)
                    .add(checkDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Gives the date label and date chooser the same height so they line up.
        jPanel1Layout.linkSize(new java.awt.Component[] {jLabel4, transactionDateField}, GroupLayout.VERTICAL);

        particularsField.setColumns(20);
        particularsField.setRows(5);
        particularsField.setEnabled(false);
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.particulars}"), particularsField, BeanProperty.create("text"), "particularsFieldText");
        binding19.setSourceNullValue("");
        binding19.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding19);
        jScrollPane2.setViewportView(particularsField);

        jLabel6.setText("Remarks");

        // Despite its name, subsidiaryIDField edits the header's siteCode through a Site lookup,
        // and areaCodeField edits areaCode through an Area lookup.
        subsidiaryIDField.setLookupType(BaseLookup.LookupType.Site);
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.siteCode}"), subsidiaryIDField, BeanProperty.create("entity"), "subsidiaryIDFieldEntity");
        binding19.setSourceNullValue(null);
        binding19.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding19);

        jLabel3.setText("Company:");

        postedField.setText("Posted");
        postedField.setEnabled(false);
        // A null posted flag, or no selection, shows as unchecked.
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.posted}"), postedField, BeanProperty.create("selected"), "postedFieldSelected");
        binding19.setSourceNullValue(false);
        binding19.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding19);

        jLabel15.setText("Branch:");

        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.areaCode}"), areaCodeField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding19);

        // GroupLayout for the second header panel: the area and site lookups, the remarks area and
        // the Posted box.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE)
                    .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane2)
                    .add(subsidiaryIDField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(areaCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(postedField)
                        .add(0, 0, Short.MAX_VALUE))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(subsidiaryIDField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(postedField)
                .addContainerGap())
        );

        jPanel2Layout.linkSize(new java.awt.Component[] {jLabel3, subsidiaryIDField}, GroupLayout.VERTICAL);

        jPanel2Layout.linkSize(new java.awt.Component[] {jLabel6, jScrollPane2}, GroupLayout.VERTICAL);

        // Of these four print buttons, only print1Button produces output, and only in AP mode;
        // print2Button also serves as the base post button.
        print1Button.setText("Print Document");
        print1Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                print1ButtonActionPerformed(evt);
            }
        });

        print2Button.setText("Print Check");
        print2Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                print2ButtonActionPerformed(evt);
            }
        });

        print3Button.setText("Print Deposit Slip");
        print3Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                print3ButtonActionPerformed(evt);
            }
        });

        print4Button.setText("Print Transmittal");
        print4Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                print4ButtonActionPerformed(evt);
            }
        });

        // Lays out the upper right panel: the two header panels side by side, the print buttons on
        // the left and Add/Edit/Delete/Save/Cancel on the right of one row, and the lines table
        // below, which takes the extra height.
        GroupLayout rightPanel1Layout = new GroupLayout(rightPanel1);
        rightPanel1.setLayout(rightPanel1Layout);
        rightPanel1Layout.setHorizontalGroup(
            rightPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(rightPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(rightPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane3)
                    .add(rightPanel1Layout.createSequentialGroup()
                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, rightPanel1Layout.createSequentialGroup()
                        .add(print1Button)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(print2Button)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(print3Button)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(print4Button)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(addButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(editButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(deleteButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(saveButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cancelButton)))
                .addContainerGap())
        );
        rightPanel1Layout.setVerticalGroup(
            rightPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(rightPanel1Layout.createSequentialGroup()
                .add(rightPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rightPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rightPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(saveButton)
                        .add(editButton)
                        .add(addButton)
                        .add(cancelButton)
                        .add(deleteButton))
                    .add(rightPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(print1Button)
                        .add(print2Button)
                        .add(print3Button)
                        .add(print4Button)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE)
                .addContainerGap())
        );

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Detail");
        addDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        selectAPButton.setText("Select AP");
        selectAPButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                selectAPButtonActionPerformed(evt);
            }
        });

        selectARButton.setText("Select AR");
        selectARButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                selectARButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("DR:");

        jLabel7.setText("CR:");

        // The three total fields are read-only and right-aligned, and show amounts with
        // "#,##0.00". Their values come from the selected header, so they change when the header
        // fires totalDRAmount or totalCRAmount property changes.
        totalCRField.setEditable(false);
        totalCRField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalCRField.setHorizontalAlignment(SwingConstants.RIGHT);
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.totalCRAmount}"), totalCRField, BeanProperty.create("value"));
        binding19.setSourceNullValue(null);
        binding19.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding19);

        totalDRField.setEditable(false);
        totalDRField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalDRField.setHorizontalAlignment(SwingConstants.RIGHT);
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.totalDRAmount}"), totalDRField, BeanProperty.create("value"));
        binding19.setSourceNullValue(null);
        binding19.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding19);

        jLabel10.setText("BAL:");

        balanceField.setEditable(false);
        balanceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        balanceField.setHorizontalAlignment(SwingConstants.RIGHT);
        // The balance is an EL expression, total DR minus total CR. For example, totals of
        // 1,500.00 and 1,200.00 show 300.00, and equal totals show 0.00.
        binding19 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryTable, ELProperty.create("${selectedElement.totalDRAmount - selectedElement.totalCRAmount}"), balanceField, BeanProperty.create("value"));
        binding19.setSourceNullValue(null);
        binding19.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding19);

        selectAdvancesButton.setText("Advances");
        selectAdvancesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                selectAdvancesButtonActionPerformed(evt);
            }
        });

        computeButton.setText("Compute");
        computeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                computeButtonActionPerformed(evt);
            }
        });

        selectAccountButton.setText("Accounts");
        selectAccountButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                selectAccountButtonActionPerformed(evt);
            }
        });

        viewButton.setText("View Ref.");
        viewButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                viewButtonActionPerformed(evt);
            }
        });

        selectPCVButton.setText("Select PCV");
        selectPCVButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                selectPCVButtonActionPerformed(evt);
            }
        });

        // Lays out the right side: the upper panel on top, then one row with the totals and all
        // the line buttons.
        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(rightPanelLayout.createSequentialGroup()
                .add(rightPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(rightPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1)
                        .add(2, 2, 2)
                        .add(totalDRField)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(totalCRField)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel10)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(balanceField)
                        .add(13, 13, 13)
                        .add(viewButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(computeButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(selectAccountButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(selectAdvancesButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(selectPCVButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(selectAPButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(selectARButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(addDetailButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(deleteDetailButton, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .add(7, 7, 7)))
                .add(0, 0, 0))
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(rightPanelLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(rightPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rightPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(addDetailButton)
                    .add(deleteDetailButton)
                    .add(selectAPButton)
                    .add(selectARButton)
                    .add(jLabel1)
                    .add(jLabel7)
                    .add(totalCRField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(totalDRField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(selectAdvancesButton)
                    .add(computeButton)
                    .add(selectAccountButton)
                    .add(viewButton)
                    .add(selectPCVButton))
                .add(8, 8, 8))
        );

        jSplitPane1.setRightComponent(rightPanel);

        // The header list sorts on click and is capped at 600 by 600. Its four bound columns
        // (System #, Date, Compny, Branch) are all read-only, because headers are edited only
        // through the bound fields on the right.
        vouchersummaryTable.setAutoCreateRowSorter(true);
        vouchersummaryTable.setMaximumSize(new Dimension(600, 600));
        vouchersummaryTable.setRowHeight(24);

        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, vouchersummaryList, vouchersummaryTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transactionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${areaCode}"));
        columnBinding.setColumnName("Compny");
        columnBinding.setColumnClass(Area.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Branch");
        columnBinding.setColumnClass(Site.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        jScrollPane1.setViewportView(vouchersummaryTable);
        if (vouchersummaryTable.getColumnModel().getColumnCount() > 0) {
            // Column 1 uses the base dateRenderer, so dates in the list follow the base class's
            // date format.
            vouchersummaryTable.getColumnModel().getColumn(0).setPreferredWidth(15);
            vouchersummaryTable.getColumnModel().getColumn(1).setPreferredWidth(20);
            vouchersummaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            vouchersummaryTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            vouchersummaryTable.getColumnModel().getColumn(3).setPreferredWidth(120);
        }

        // The filter controls are not bound to anything; performFilter reads their values directly
        // each time it runs.
        transactionFromDateFilter.setDateFormatString(dateFormat);

        jLabel8.setText("From Date");

        jLabel9.setText("Search");

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        // The Company filter holds an Area and the Branch filter a Site, matching the areaCode and
        // siteCode that performFilter compares against.
        companyFilter.setLookupType(BaseLookup.LookupType.Area);

        jLabel11.setText("Company:");

        transactionToDateFilter.setDateFormatString(dateFormat);

        branchFilter.setLookupType(BaseLookup.LookupType.Site);

        jLabel12.setText("Branch:");

        jLabel13.setText("To Date");

        // Lays out the left panel: the labelled filters stacked above the header table, with the
        // search text and Load button sharing one row.
        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                    .add(leftPanelLayout.createSequentialGroup()
                        .add(leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel8)
                            .add(jLabel9)
                            .add(jLabel11)
                            .add(jLabel12)
                            .add(jLabel13))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(transactionToDateFilter, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, branchFilter, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, companyFilter, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, leftPanelLayout.createSequentialGroup()
                                .add(transactionFilter)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(loadButton, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1))
                            .add(transactionFromDateFilter, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE))))
                .addContainerGap())
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(leftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(leftPanelLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(transactionFromDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel8, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel13)
                    .add(transactionToDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel11, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(companyFilter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(branchFilter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel12))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, leftPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(transactionFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel9, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, loadButton, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Keeps each filter label the same height as the control next to it.
        leftPanelLayout.linkSize(new java.awt.Component[] {jLabel8, transactionFromDateFilter}, GroupLayout.VERTICAL);

        leftPanelLayout.linkSize(new java.awt.Component[] {companyFilter, jLabel11}, GroupLayout.VERTICAL);

        leftPanelLayout.linkSize(new java.awt.Component[] {branchFilter, jLabel12}, GroupLayout.VERTICAL);

        leftPanelLayout.linkSize(new java.awt.Component[] {jLabel13, transactionToDateFilter}, GroupLayout.VERTICAL);

        jSplitPane1.setLeftComponent(leftPanel);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1337, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSplitPane1)
        );

        // Activates every field binding added to the group, after all components have been
        // configured.
        bindingGroup.bind();

        pack();
    }

    private void addDetailButtonActionPerformed(ActionEvent evt) {
        // The header the new lines will belong to. The same header is looked up again in each
        // handler, so the lines always attach to the row currently selected.
        Vouchersummary vouchersummary = (Vouchersummary) fetchEntityFromList();

        StringBuilder filter = new StringBuilder();
        // Passed as the dialog's filter so that only accounts with status 'A' are offered.
        filter.append(" WHERE status = 'A' ");

        AccountDialog accountDialog = new AccountDialog(null, filter.toString(), getBaseEntityManager());
        Point p = addDetailButton.getLocationOnScreen();
        // Places the dialog right-aligned with the button and 5 px above it. For a button at (900,
        // 500) that is 100 wide, and a 400 by 300 dialog, the position is (900 - 400 + 100, 500 -
        // 300 - 5) = (600, 195).
        p.move(p.x - accountDialog.getWidth() +
                addDetailButton.getWidth(), p.y - accountDialog.getHeight() - 5);
        accountDialog.setLocation(p);
        accountDialog.loadData();
        accountDialog.setVisible(true);

        // After setVisible returns, the keys the user picked are read back; a null list adds
        // nothing.
        if (accountDialog.getPrimaryKeyList() != null) {
            for (int k = 0; k < accountDialog.getPrimaryKeyList().size(); k++) {

                // Stores only the account's name on the line; canSave later turns the name back
                // into an Account through accountMap.
                Account account = entityManager.find(Account.class, accountDialog.getPrimaryKeyList().get(k));

                Voucher voucher = new Voucher();
                voucher.setTransactionNo(vouchersummary);
                voucher.setAccount(account.getAccountName());
                // With three lines already present, the picked accounts get seq 4, 5 and so on,
                // because the list grows with each add.
                voucher.setSeq(voucherList.size() + 1);
                voucherList.add(voucher);

                // Selects the newest line and puts the cursor in column 3 (Debit), so the user can
                // type the amount right away.
                selectRow(voucherTable, voucherList.size() - 1);
                voucherTable.requestFocusInWindow();
                voucherTable.setColumnSelectionInterval(3, 3);
            }

            // Sorts once after all picks are added; the bound table then shows the new order.
            Collections.sort(voucherList);
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        Vouchersummary vouchersummary = (Vouchersummary) fetchEntityFromList();
        // Does nothing when no line is selected. The selected view row is converted to a model
        // index because the table is sorted.
        if (voucherTable.getSelectedRowCount() != 0) {
            Voucher voucher = voucherList.get(voucherTable.convertRowIndexToModel(voucherTable.getSelectedRow()));

            // A line that other vouchers reference cannot be removed. The message names the
            // transaction number of the first referencing voucher, and nothing is changed.
            if (voucher.getVoucherList() != null) {
                if (!voucher.getVoucherList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete as this record is being referenced by "
                            + voucher.getVoucherList().get(0).getTransactionNo().getTransactionNo());
                    return;
                }
            }

            // The totals are saved before the removal so that the property-change events below
            // carry both the old and the new values.
            double oldTotalDR = vouchersummary.getTotalDRAmount();
            double oldTotalCR = vouchersummary.getTotalCRAmount();

            // Removes the line from both in-memory sides of its relations: the header's collection
            // and, if the line points to a reference voucher, that voucher's collection.
            vouchersummary.getVoucherList().remove(voucher);
            if (voucher.getReferenceID() != null) {
                voucher.getReferenceID().getVoucherList().remove(voucher);
            }

            // Removes the row from the table and schedules the entity for deletion; JPA carries
            // out remove at the next flush or commit.
            voucherList.remove(voucher);
            entityManager.remove(voucher);


            // Tells the bindings that the totals changed, so the DR, CR and balance fields re-read
            // the header.
            vouchersummary.firePropertyChange("totalDRAmount", oldTotalDR, vouchersummary.getTotalDRAmount());
            vouchersummary.firePropertyChange("totalCRAmount", oldTotalCR, vouchersummary.getTotalCRAmount());

            // Selects the last row; on an empty list this passes -1 to selectRow.
            selectRow(voucherTable, voucherList.size() - 1);
            voucherTable.requestFocusInWindow();
            voucherTable.setColumnSelectionInterval(3, 3);

            int i = 1;
            for (Voucher v : voucherList) {
                v.setSeq(i);
                i++;
            }

            Collections.sort(voucherList);
        }
    }

    private void selectAPButtonActionPerformed(ActionEvent evt) {
        Vouchersummary vouchersummary = (Vouchersummary) fetchEntityFromList();
        // Area and site are both required, because the dialog below lists only vouchers of that
        // area and site.
        if (vouchersummary.getAreaCode()== null) {
            JOptionPane.showMessageDialog(this, "No Company Selected.");
        } else if (vouchersummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Branch Selected.");
        } else {
            StringBuilder filter = new StringBuilder();
            // Excludes vouchers that already have a line here. For lines that reference AP-0001
            // and AP-0002, the filter is " AND vouchersummary.TransactionNo <> 'AP-0001' AND
            // vouchersummary.TransactionNo <> 'AP-0002'".
            for (Voucher v : voucherList) {
                if (v.getVoucherNoRef() != null) {
                    filter.append(" AND vouchersummary.TransactionNo <> '").
                        append(v.getVoucherNoRef().getTransactionNo()).append("'");
                }
            }
            
            
            // The dialog receives the exclusion filter, the type "AP", and the header's area and
            // site codes.
            VouchersummaryDialog dialog = new VouchersummaryDialog(null, filter.toString(), "AP",
                    vouchersummary.getAreaCode().getAreaCode(), vouchersummary.getSiteCode().getSiteCode(),
                    entityManager);
            dialog.loadData();
            Point p = selectAPButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() +
                    selectAPButton.getWidth() + 5, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.setVisible(true);

            if (dialog.getPrimaryKey() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    // Each picked voucher becomes one line: the account is the one with ID 27, and
                    // the subsidiary is taken from the picked voucher's first line. voucherNoRef
                    // links the line back, so the exclusion filter above leaves that voucher out
                    // next time.
                    Vouchersummary vouchersummaryRef = entityManager.find(Vouchersummary.class, dialog.getPrimaryKeyList().get(i));
                    Voucher voucher = new Voucher();
                    voucher.setTransactionNo(vouchersummary);
                    voucher.setAccount(entityManager.find(Account.class, 27).getAccountName());
                    voucher.setSubsidiary(vouchersummaryRef.getVoucherList().get(0).getSubsidiaryID().getSubsidiaryName());
                    voucher.setVoucherNoRef(vouchersummaryRef);
                    // The debit equals the picked voucher's total credit. A voucher whose total CR
                    // is 5,000.00 therefore adds a line with debit 5,000.00.
                    voucher.setDebitAmout(vouchersummaryRef.getTotalCRAmount());
                    voucher.setSeq(voucherList.size() + 1);
                    voucherList.add(voucher);
                    selectRow(voucherTable, voucherList.size() - 1);
                    voucherTable.requestFocusInWindow();
                    voucherTable.setColumnSelectionInterval(3, 3);
                }
            }
        }
    }

    private void selectARButtonActionPerformed(ActionEvent evt) {
    }

    private void print1ButtonActionPerformed(ActionEvent evt) {
        Vouchersummary vouchersummary = (Vouchersummary) fetchEntityFromList();
        // Only the AP mode prints; it passes the header's transaction number to ReportLoader. In
        // every other mode the button does nothing.
        if (formFunction == FormFunction.AP) {
            ReportLoader.showAccountsPayableVoucher(vouchersummary.getTransactionNo(), entityManager);
        }
    }

    private void print2ButtonActionPerformed(ActionEvent evt) {
    }

    private void selectAdvancesButtonActionPerformed(ActionEvent evt) {
    }

    private void print3ButtonActionPerformed(ActionEvent evt) {
    }

    private void print4ButtonActionPerformed(ActionEvent evt) {
    }

    private void computeButtonActionPerformed(ActionEvent evt) {
    }

    private void selectAccountButtonActionPerformed(ActionEvent evt) {
    }

    private void viewButtonActionPerformed(ActionEvent evt) {
    }

    private void documentNoFieldActionPerformed(ActionEvent evt) {

    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new header. The steps below run only in AP mode, and only if
        // the user picks a receiving record.
        Vouchersummary vouchersummary = (Vouchersummary) super.performAdd(evt);

        // If formfunction is accounts payable, then select receiving details
        if (formFunction == FormFunction.AP) {
            // Opened with no filter. If the dialog is closed without a choice, the header stays
            // blank and has no lines.
            ReceivingsummaryDialog dialog = new ReceivingsummaryDialog(null, null, null, getBaseEntityManager());
            dialog.loadData();
            dialog.setVisible(true);

            if (dialog.getPrimaryKey() != null) {
                // Copies the received date, receipt number, area, site and supplier from the
                // receiving record to the voucher header.
                Receivingsummary receivingsummary = entityManager.find(Receivingsummary.class, dialog.getPrimaryKey().toString());
                vouchersummary.setTransactionDate(receivingsummary.getActualReceivedDate());
                vouchersummary.setDocumentNo(receivingsummary.getReceiptNo());
                vouchersummary.setAreaCode(receivingsummary.getAreaCode());
                vouchersummary.setSiteCode(receivingsummary.getSiteCode());
                vouchersummary.setSupplier(receivingsummary.getSupplierCode());

                // Each receiving amount goes into one of three buckets, decided by the item's
                // group code.
                Double dUnit = 0.0;
                Double dLoad = 0.0;
                Double dAccessories = 0.0;
               
                for (Receiving receiving : receivingsummary.getReceivingList()) {

                    // CELLPHONE, LAPTOP and TABLET are compared after toUpperCase, so "Laptop"
                    // counts toward the unit bucket. "E-LOAD" is compared as written, so "e-load"
                    // falls through to accessories. For example, a laptop of 30,000, an E-LOAD
                    // item of 500 and a case of 200 give 30,000 / 500 / 200.
                    if ((receiving.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals("CELLPHONE")) ||
                            (receiving.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals("LAPTOP")) ||
                            (receiving.getItemCode().getItemGroupCode().getItemGroupCode().toUpperCase().equals("TABLET"))) {
                        dUnit += receiving.getAmount();
                    } else if (receiving.getItemCode().getItemGroupCode().getItemGroupCode().equals("E-LOAD")) {
                        dLoad += receiving.getAmount();
                    } else {
                        dAccessories += receiving.getAmount();
                    }
                }

                // A debit line is added only for a bucket whose total is greater than 0, with
                // account 16 for units, 17 for load and 15 for accessories. Both branches then add
                // a credit line for account 37 with a null amount, because AddDetails takes that
                // credit from the receiving record.
                if ("DR".equals(receivingsummary.getInvoiceType())) {
                    if (dUnit > 0) {
                        AddDetails(entityManager.find(Account.class, 16), receivingsummary, dUnit);
                    }
                    if (dLoad > 0) {
                        AddDetails(entityManager.find(Account.class, 17), receivingsummary, dLoad);
                    }
                    if (dAccessories > 0) {
                        AddDetails(entityManager.find(Account.class, 15), receivingsummary, dAccessories);
                    }
                    AddDetails(entityManager.find(Account.class, 37), receivingsummary, null);
                } else {
                    if (dUnit > 0) {
                        AddDetails(entityManager.find(Account.class, 16), receivingsummary, dUnit);
                    }
                    if (dLoad > 0) {
                        AddDetails(entityManager.find(Account.class, 17), receivingsummary, dLoad);
                    }
                    if (dAccessories > 0) {
                        AddDetails(entityManager.find(Account.class, 15), receivingsummary, dAccessories);
                    }

                    AddDetails(entityManager.find(Account.class, 22), receivingsummary, null);
                    AddDetails(entityManager.find(Account.class, 37), receivingsummary, null);
                }
            }
        }
        // Returns the now-filled header so the base class can continue its add flow with it.
        return vouchersummary;
    }

    /**
     * Appends one line to the header that fetchEntityFromList returns at call time. dAmount may be
     * null only for accounts 37 and 22, and it is read only for accounts 15, 16 and 17, so the
     * null is never unboxed.
     */
    private void AddDetails(Account account, Receivingsummary receivingsummary, Double dAmount) {
        Vouchersummary vouchersummary = (Vouchersummary) fetchEntityFromList();
        Voucher voucher = new Voucher();
        voucher.setTransactionNo(vouchersummary);
        voucher.setAccount(account.getAccountName());
        voucher.setSubsidiary(receivingsummary.getSupplierCode().getSupplierName());
        // Only account 37 gets a credit, set to the receiving record's original amount.
        if (account.getAccountID().equals(37)) {
            voucher.setCreditAmount(receivingsummary.getOriginalAmount());
        }

        // For an invoice type other than "DR", the bucket total is divided by 1.12; 5,600 becomes
        // a debit of 5,000.00. For a "DR" invoice the debit is the bucket total as it is.
        if (!"DR".equals(receivingsummary.getInvoiceType())) {
            if (account.getAccountID().equals(15)) {
                voucher.setDebitAmout(dAmount / 1.12);
            }

            if (account.getAccountID().equals(16)) {
                voucher.setDebitAmout(dAmount / 1.12);
            }

            if (account.getAccountID().equals(17)) {
                voucher.setDebitAmout(dAmount / 1.12);
            }
        } else {
            if (account.getAccountID().equals(15)) {
                voucher.setDebitAmout(dAmount);
            }

            if (account.getAccountID().equals(16)) {
                voucher.setDebitAmout(dAmount);
            }

            if (account.getAccountID().equals(17)) {
                voucher.setDebitAmout(dAmount);
            }
        }

        // Account 22's debit is the original amount minus that amount divided by 1.12. For 11,200
        // that is 11,200 - 10,000 = 1,200, so it makes up the gap left by the divided lines.
        if (account.getAccountID().equals(22)) {
            voucher.setDebitAmout(receivingsummary.getOriginalAmount() - (receivingsummary.getOriginalAmount() / 1.12));
        }

        // New lines always go at the end with the next seq, and the Debit cell of the new row is
        // selected.
        voucher.setSeq(voucherList.size() + 1);
        voucherList.add(voucher);
        System.out.println("Entity : " + vouchersummary.getVoucherList().size());
        System.out.println("List : " + voucherList.size());
        selectRow(voucherTable, voucherList.size() - 1);
        voucherTable.requestFocusInWindow();
        voucherTable.setColumnSelectionInterval(3, 3);

    }

    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
    }

    @Override
    protected boolean canSave() {
        // A 1-based line counter used only in messages, and counted in list order.
        int sequence = 0;
        for (Voucher voucher : voucherList) {
            sequence++;
            if (voucher.getVoucherList() != null) {
                if (voucher.getVoucherList().size() > 0) {
                    if (!voucher.getAccountID().getAccountName().equals(voucher.getAccount())) {
                        JOptionPane.showMessageDialog(this, "Account in line " + sequence +
                                " should not be changed as this record is being referenced by "
                                + voucher.getVoucherList().get(0).getTransactionNo().getTransactionNo() + ". ");
                        return false;
                    }
                }

                if (voucher.getVoucherList().size() > 0) {
                    // Objects.equals lets a line with no subsidiary link match a blank subsidiary
                    // text, since both sides are then null.
                    if (!Objects.equals(voucher.getSubsidiaryID() == null ? null : voucher.getSubsidiaryID().getSubsidiaryName(), voucher.getSubsidiary())) {
                        JOptionPane.showMessageDialog(this, "Subsidiary in line " + sequence +
                                " should not be changed as this record is being referenced by "
                                + voucher.getVoucherList().get(0).getTransactionNo().getTransactionNo() + ". ");
                        return false;
                    }
                }

                // prompt user to select account
                voucher.setAccountID((Account) accountMap.get(voucher.getAccount()));
                // Resolves the typed names to entities. These links are set on the line even if a
                // later line makes canSave return false.
                voucher.setSubsidiaryID((Subsidiary) subsidiaryMap.get(voucher.getSubsidiary()));
                // An account name that is blank or not in accountMap resolves to null, and saving
                // stops with the entity's own "value required" message. A null subsidiary is
                // accepted.
                if (voucher.getAccountID() == null) {
                    JOptionPane.showMessageDialog(this, voucher.msgValueRequired("Account"));
                    return false;
                }
            } else {
                // Lines that no other voucher references get the same resolution and the same
                // account check, without the change guards.
                voucher.setAccountID((Account) accountMap.get(voucher.getAccount()));
                voucher.setSubsidiaryID((Subsidiary) subsidiaryMap.get(voucher.getSubsidiary()));
                if (voucher.getAccountID() == null) {
                    JOptionPane.showMessageDialog(this, voucher.msgValueRequired("Account"));
                    return false;
                }
            }
        }
        // Reached only when every line has an account and no referenced line has been renamed.
        return true;
    }

    @Override
    protected void beforeSave() {
        // For a referenced line, if the typed account or subsidiary resolves to a different entity
        // than the current link, continue skips it, so the existing links are kept. All other
        // lines are linked to the entities their names resolve to.
        for (Voucher voucher : voucherList) {
            if (voucher.getVoucherList() != null) {
                if (voucher.getVoucherList().size() > 0) {
                    if (!voucher.getAccountID().equals((Account) accountMap.get(voucher.getAccount()))) {
                        continue;
                    }
                }
                if (voucher.getVoucherList().size() > 0) {
                    if (!Objects.equals(voucher.getSubsidiaryID(), (Subsidiary) subsidiaryMap.get(voucher.getSubsidiary()))) {
                        continue;
                    }
                }

                voucher.setAccountID((Account) accountMap.get(voucher.getAccount()));
                voucher.setSubsidiaryID((Subsidiary) subsidiaryMap.get(voucher.getSubsidiary()));
            } else {
                voucher.setAccountID((Account) accountMap.get(voucher.getAccount()));
                voucher.setSubsidiaryID((Subsidiary) subsidiaryMap.get(voucher.getSubsidiary()));
            }
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        // val is true in every state except NORMAL, meaning while adding or editing.
        boolean val = formState != FormState.NORMAL;
        // The add/edit flag is passed to enableColumn for each line column that starts read-only,
        // plus Debit and Credit; the # and Reference columns are not passed.
        enableColumn(voucherTable, "Account", val);
        enableColumn(voucherTable, "Subsidiary", val);
        enableColumn(voucherTable, "Debit", val);
        enableColumn(voucherTable, "Credit", val);
        enableColumn(voucherTable, "Explanation", val);
        // Print Deposit Slip and Print Transmittal are enabled only in the NORMAL state.
        print3Button.setEnabled(!val);
        print4Button.setEnabled(!val);
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        super.performCancel(evt);
    }

    @Override
    protected void customSave() {
        // The header being saved is the selected row, as fetchEntityFromList returns it.
        Vouchersummary v = (Vouchersummary) fetchEntityFromList();
        if (formState == FormState.ADD) {
            // Only a new header gets a number, from generateSeries with the mode prefix, for
            // example "JV-"; an edited header keeps its number.
            v.setTransactionNo(generateSeries(formFunction.toString() + "-"));
        }
        // The header's subsidiary is the first debit line's that has one; VoucherDialog names an advance by it.
        v.setSubsidiary(null);
        // The header's subsidiary is cleared first, so each save works it out again from the
        // current lines; if no DR line has a subsidiary, it stays null.
        for (Voucher voucher : voucherList) {
            if (v.getSubsidiary() == null && "DR".equals(voucher.getNature())) {
                v.setSubsidiary(voucher.getSubsidiaryID());
            }
        }
        // Persists the header; the base class is left to complete the save.
        entityManager.persist(v);
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
    }

    @Override
    protected void rowSelectionChanged() {
        Vouchersummary vouchersummary = (Vouchersummary) fetchEntityFromList();
        // Clearing the lines first means that with no selection, or a null header, the lines table
        // is empty rather than showing the previous header's lines.
        voucherList.clear();
        if (vouchersummaryTable.getSelectedRow() != -1 && vouchersummary != null) {
            // Loads the selected header's lines from the database in seq order, passing the header
            // entity itself as the parameter.
            List<Voucher> voucherListFromDB = entityManager.createQuery("SELECT v FROM Voucher v WHERE v.transactionNo = :transNo ORDER BY v.seq ASC ").setParameter("transNo", vouchersummary).getResultList();
            for (Voucher voucher : voucherListFromDB) {
                voucherList.add(voucher);

                // fill the display names from the linked entities
                if (voucher.getAccountID() != null) {
                    // Fills the name columns from the linked entities, so the Account and
                    // Subsidiary cells show the stored values and canSave can compare them with
                    // what the user types.
                    voucher.setAccount(voucher.getAccountID().getAccountName());
                }

                if (voucher.getSubsidiaryID() != null) {
                    voucher.setSubsidiary(voucher.getSubsidiaryID().getSubsidiaryName());
                }
            }

            Collections.sort(voucherList);
        }
        // Called last, so the base class runs its own selection handling only after the lines list
        // has been rebuilt.
        super.rowSelectionChanged();
    }

    private void voucherTableMousePressed(MouseEvent evt) {
    }

    private void checkNoFieldActionPerformed(ActionEvent evt) {
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Each Load replaces the header list instead of adding to it.
        vouchersummaryList.clear();

        HashMap map = new HashMap();
        StringBuilder sb = new StringBuilder();

        sb.append("SELECT DISTINCT vs ");
        sb.append("FROM Vouchersummary vs ");
        // The lines are joined only when a company filter or search text is given. DISTINCT then
        // keeps a header from appearing once for each of its lines.
        if (companyFilter.getEntity() != null || !transactionFilter.getText().isEmpty()) {
            sb.append("LEFT JOIN vs.voucherList v ");
        }       
        // Keeps only headers of this form's mode, by their first two characters. For the AR form,
        // "AR-00012" is kept and "AP-00012" is not.
        sb.append("WHERE SUBSTRING(vs.transactionNo, 1, 2) = '").append(formFunction.toString()).append("' ");


        // Each optional filter adds one AND clause and one named parameter to the map; an empty
        // lookup or blank date adds nothing.
        if (companyFilter.getEntity() != null) {
            sb.append("AND vs.areaCode = :areaCode ");
            map.put("areaCode", companyFilter.getEntity());
        }
        
        if (branchFilter.getEntity() != null) {
            sb.append("AND vs.siteCode = :siteCode ");
            map.put("siteCode", branchFilter.getEntity());
        }

        // The search text is wrapped in %, so "123" becomes "%123%" and matches anywhere in the
        // transaction number, document number or particulars, or in any line's reference or
        // explanation.
        if (!transactionFilter.getText().isEmpty()) {
            sb.append("AND (vs.transactionNo LIKE :search ");
            sb.append(" OR vs.documentNo LIKE :search ");
            sb.append(" OR vs.particulars LIKE :search ");
            sb.append(" OR v.reference LIKE :search ");
            sb.append(" OR v.explanation LIKE :search) ");
            map.put("search", "%" + transactionFilter.getText() + "%");
        }

        if (transactionFromDateFilter.getDate() != null) {
            sb.append("AND vs.transactionDate >= :fromDate ");
            map.put("fromDate", transactionFromDateFilter.getDate());
        }

        // Both date bounds are inclusive. Because the choosers return full Date values, the upper
        // bound also compares the time of day.
        if (transactionToDateFilter.getDate() != null) {
            sb.append("AND vs.transactionDate <= :toDate ");
            map.put("toDate", transactionToDateFilter.getDate());
        }

        System.out.println(sb.toString());
        // Parameters are bound from the map after the text is built, so every key in the map has a
        // matching :name in the query.
        Query query = entityManager.createQuery(sb.toString());

        for (Iterator<String> k = map.keySet().iterator(); k.hasNext();) {
            String key = k.next();
            query.setParameter(key, map.get(key));
        }
        // Adding to the observable list refreshes the header table through its binding.
        vouchersummaryList.addAll(query.getResultList());
    }

    @Override
    protected boolean canDelete() {
         // First links each line's account and subsidiary from the typed names. It then refuses
         // the delete if any line is referenced by another voucher, naming the first such voucher.
         for (Voucher voucher : voucherList) {
                voucher.setAccountID((Account) accountMap.get(voucher.getAccount()));
                voucher.setSubsidiaryID((Subsidiary) subsidiaryMap.get(voucher.getSubsidiary()));                
                if (voucher.getVoucherList() != null) {
                    if (!voucher.getVoucherList().isEmpty()) {
                        JOptionPane.showMessageDialog(this, "Cannot delete as this record is being referenced by "
                                + voucher.getVoucherList().get(0).getTransactionNo().getTransactionNo());
                        return false;
                    }
                }
         }
        return true;
    }

    private void selectPCVButtonActionPerformed(ActionEvent evt) {
    }
    
    private void loadRepresentatives() {
    }
    
    /**
     * Despite its name, this registers an item listener on paymentCombo, which turns a payment
     * choice into a new line.
     */
    private void addPropertyChangeListener() {
        
        paymentCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ie) {
                // Reacts only to a new selection. Index 0 (the blank entry) adds nothing, and
                // choosing the option that is already selected does not fire, so each switch to a
                // different option adds one line.
                if (ie.getStateChange() == ItemEvent.SELECTED) {                   
                    if (paymentCombo.getSelectedIndex() > 0) {
                        // Does nothing when no header is selected.
                        Vouchersummary vs = (Vouchersummary) fetchEntityFromList();
                        if (vs != null) {            
                            Account account;
                            Voucher voucher;
                            // "Cash" (1) and "Check" (2) both add a line for the account with ID
                            // 6; "Online" (3) is the only index that reaches default, which uses
                            // ID 1. For each one, seq is the next number after the current line
                            // count, so an empty list gives 1.
                            switch (paymentCombo.getSelectedIndex()) {
                                case 1:
                                    account = entityManager.find(Account.class, 6);
                                    voucher = new Voucher();
                                    voucher.setTransactionNo(vs);
                                    voucher.setAccount(account.getAccountName());
                                    if (voucherList.isEmpty()) {
                                        voucher.setSeq(1);
                                    } else {
                                        voucher.setSeq(voucherList.size() + 1);
                                    }
                                    voucherList.add(voucher);                                    
                                    break;
                                    
                                case 2:
                                    account = entityManager.find(Account.class, 6);
                                    voucher = new Voucher();
                                    voucher.setTransactionNo(vs);
                                    voucher.setAccount(account.getAccountName());
                                    if (voucherList.isEmpty()) {
                                        voucher.setSeq(1);
                                    } else {
                                        voucher.setSeq(voucherList.size() + 1);
                                    }
                                    voucherList.add(voucher);                    
                                    break;
                                    
                                default:
                                    account = entityManager.find(Account.class, 1);
                                    voucher = new Voucher();
                                    voucher.setTransactionNo(vs);
                                    voucher.setAccount(account.getAccountName());
                                    if (voucherList.isEmpty()) {
                                        voucher.setSeq(1);
                                    } else {
                                        voucher.setSeq(voucherList.size() + 1);
                                    }
                                    voucherList.add(voucher);
                                    break;
                            }
                        }
                    }
                }
            }
        }
        );
    }
}
