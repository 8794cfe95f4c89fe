/*
 * A Swing form for one kind of stock transfer: a filter panel and summary table on the left, and
 * the selected transfer's header fields and lines on the right. performFilter fills the summary
 * list. Each selection triggers rowSelectionChanged, which copies that record's lines into the
 * lower table, while the bindings tie the header fields to the selected record. Lines are added,
 * scanned or deleted against one shared entity manager. canSave then checks IMEIs and origin
 * stock, adding back the quantities performEdit captured, and customSave numbers new records from
 * the prefix.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ExcelAdapter;
import control.Inventory;
import control.ValidationIMEI;

import editor.DoubleEditor;

import entity.Category;
import entity.Item;
import entity.Site;
import entity.Transfer;
import entity.Transfersummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.WithdrawalAddDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Transfers of stock from siteCode1 (origin) to siteCode2 (destination): delivery receipts (DR-),
 * pullouts (SP-) and stock transfers (ST-). A transfer delivers what it requests, so saving it
 * moves the stock at both sites; a deleted one stays with status 'C', which the stock figures
 * leave out. PreparationEntry uses this form for its preparation lists.
 */
public class TransferEntry extends BaseTransaction {

    /**
     * Chooses the default number prefix and the report that Print opens. PULLOUT also presets the
     * destination when a record is added.
     */
    public static enum FormFunction {
        DELIVERY, PULLOUT, STORETRANSFER
    }

    /**
     * Fixed for the life of the form; performAdd and the print handler branch on it.
     */
    private final FormFunction formFunction;
    /** Number prefix; generateSeries counts per prefix. */
    private final String prefix;
    /** Preparation lists only request; PickingEntry fills the delivered quantity later. */
    protected final boolean prepList;
    /** Requested per item of the record as saved, with its origin; taken on Edit. */
    private final Map<Item, Double> savedQuantities = new HashMap<Item, Double>();
    /**
     * Origin of the record when Edit was pressed, or null after Add. canSave adds savedQuantities
     * back only while the current origin still equals it, so moving a record to another origin
     * counts its full quantity against the new site.
     */
    private Site savedOrigin;
    /**
     * Row that was selected when Enter went down, or -1 before any press; keyReleased range-checks
     * it before use.
     */
    private int enterRow = -1;

    private BindingGroup bindingGroup;
    /**
     * Shared by the base class, the item dialog, the Inventory stock query and the reports, so
     * they all see the same pending lines.
     */
    protected EntityManager entityManager;
    /**
     * Observable list bound to summaryTable; performFilter clears and refills it.
     */
    private List<Transfersummary> transfersummaryList;
    /**
     * Display copy of the selected record's lines, rebuilt on every selection. New lines go into
     * both this list and the record's own list, because canSave and performEdit read the record's
     * list.
     */
    private List<Transfer> transferList;
    private JTable summaryTable, transferTable;
    private JTextField searchFilter, transferNoField, documentNoField, remarksField;
    private BaseLookup siteFilter, originField, destinationField, preparedByField;
    private JDateChooser fromDateFilter, toDateFilter, transferDateField;
    private JButton filterButton, addButton, editButton, deleteButton, saveButton, cancelButton, printButton;
    private JButton addItemButton, deleteItemButton, scanButton;
    protected JButton preAllocationButton;

    /**
     * PULLOUT maps to "SP-", STORETRANSFER to "ST-", and any other function, in practice DELIVERY,
     * to "DR-".
     */
    public TransferEntry(FormFunction formFunction) {
        this(formFunction, formFunction == FormFunction.PULLOUT ? "SP-" : formFunction == FormFunction.STORETRANSFER ? "ST-" : "DR-");
    }

    /**
     * Subclasses pass their own prefix here. initComponents must run before the flush mode is set,
     * because it creates the entity manager.
     */
    protected TransferEntry(FormFunction formFunction, String prefix) {
        this.formFunction = formFunction;
        this.prefix = prefix;
        // For example, "DR-" gives false, so IMEI units get one line each and delivered is set to
        // requested on save.
        this.prepList = prefix.contains("BR");
        initComponents();
        // Nothing reaches the database before commit, so the stock figures read in canSave show
        // the record as saved and not as edited.
        entityManager.setFlushMode(FlushModeType.COMMIT);

        // Hands the buttons, tables, list, entity class, entity manager and bindings to
        // BaseTransaction, which declares these setters and the performAdd, performEdit and
        // canSave hooks this class overrides.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(transfersummaryList);
        setBaseClass(Transfersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // The origin is the user's own site unless the user may see all sites.
        if (LoginInfo.hasRights("Site - View All")) {
            addBaseEditableAlways(originField);
        } else {
            // Without the right, the branch filter stays fixed on the user's own site, which is
            // set just below.
            siteFilter.setEnabled(false);
        }
        // Preset for every user, so the first Load shows only transfers from or to the login site
        // until the filter is changed.
        siteFilter.setEntity(LoginInfo.getSite());
        addBaseEditableAlways(destinationField);
        addBaseEditableAlways(transferDateField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteItemButton);
        addBaseEditableAlways(scanButton);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(transferDateField);
        new ExcelAdapter(transferTable);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false condition yields an empty result of the right entity type, giving the
        // table an observable list to bind to before the first Load.
        transfersummaryList = ObservableCollections.observableList(entityManager.createQuery("SELECT t FROM Transfersummary t WHERE 0 = 1").getResultList());
        transferList = ObservableCollections.observableList(new ArrayList<Transfer>());

        JPanel filterPanel = new JPanel();
        JLabel searchLabel = new JLabel("Search:"), siteLabel = new JLabel("Branch:"), fromLabel = new JLabel("Date:"), toLabel = new JLabel("To:");
        searchFilter = new JTextField();
        siteFilter = new BaseLookup();
        siteFilter.setLookupType(BaseLookup.LookupType.Site);
        fromDateFilter = new JDateChooser();
        fromDateFilter.setDateFormatString(dateFormat);
        toDateFilter = new JDateChooser();
        toDateFilter.setDateFormatString(dateFormat);
        filterButton = new JButton("Load");
        filterButton.setMnemonic('L');

        summaryTable = new JTable();
        summaryTable.setAutoCreateRowSorter(true);
        // READ_WRITE, but column() marks every column read-only, so the summary cells cannot be
        // typed into.
        JTableBinding tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, transfersummaryList, summaryTable);
        column(tableBinding, "${transferNo}", "Transfer No.", String.class);
        column(tableBinding, "${siteCode1}", "From", Site.class);
        column(tableBinding, "${siteCode2}", "To", Site.class);
        column(tableBinding, "${transferDate}", "Date", Date.class);
        column(tableBinding, "${status}", "Status", Character.class);
        bindingGroup.addBinding(tableBinding);
        tableBinding.bind();
        // Indexes follow the order of the column calls above: 3 is Date and 4 is Status.
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        JScrollPane summaryScroll = new JScrollPane(summaryTable);

        JPanel detailPanel = new JPanel();
        JLabel noLabel = new JLabel("Transfer No.:"), dateLabel = new JLabel("Date:"), originLabel = new JLabel("From:"), destinationLabel = new JLabel("To:");
        JLabel documentLabel = new JLabel("Document No.:"), preparedLabel = new JLabel("Prepared By:"), remarksLabel = new JLabel("Remarks:");
        transferNoField = new JTextField();
        transferNoField.setEnabled(false);
        transferDateField = new JDateChooser();
        transferDateField.setDateFormatString(dateFormat);
        transferDateField.setEnabled(false);
        originField = new BaseLookup();
        originField.setLookupType(BaseLookup.LookupType.Site);
        originField.setEnabled(false);
        destinationField = new BaseLookup();
        destinationField.setLookupType(BaseLookup.LookupType.Site);
        destinationField.setEnabled(false);
        documentNoField = new JTextField();
        documentNoField.setEnabled(false);
        preparedByField = new BaseLookup();
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setEnabled(false);
        remarksField = new JTextField();
        remarksField.setEnabled(false);
        // Each header field follows the selected summary row. Because the binding is READ_WRITE,
        // typing in a field writes back into that Transfersummary.
        bind("transferNo", transferNoField, "text");
        bind("transferDate", transferDateField, "date");
        bind("siteCode1", originField, "entity");
        bind("siteCode2", destinationField, "entity");
        bind("documentNo", documentNoField, "text");
        bind("preparedBy", preparedByField, "entity");
        bind("remarks", remarksField, "text");

        // Hidden here; it is protected so that a subclass can show it and give it an action.
        preAllocationButton = new JButton("Pre-Allocation");
        preAllocationButton.setVisible(false);
        addButton = new JButton("Add");
        addButton.setMnemonic('A');
        editButton = new JButton("Edit");
        editButton.setMnemonic('E');
        deleteButton = new JButton("Delete");
        saveButton = new JButton("Save");
        saveButton.setMnemonic('S');
        cancelButton = new JButton("Cancel");
        printButton = new JButton("Print");
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        JSeparator separator = new JSeparator();

        transferTable = new JTable();
        transferTable.setRowHeight(20);
        // Reuses the variable for the lines table, whose columns are bound to Transfer properties,
        // some through the item.
        tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, transferList, transferTable);
        column(tableBinding, "${seq}", "#", Integer.class);
        column(tableBinding, "${itemCode.sku}", "SKU", String.class);
        column(tableBinding, "${itemCode.itemDesc}", "Description", String.class);
        column(tableBinding, "${itemCode.categoryCode}", "Color", Category.class);
        column(tableBinding, "${batchNo}", "IMEI", String.class);
        column(tableBinding, "${requested}", "Quantity", Double.class);
        // The same property is headed "Picked" on preparation lists and "Delivered" otherwise.
        column(tableBinding, "${quantity}", prepList ? "Picked" : "Delivered", Double.class);
        bindingGroup.addBinding(tableBinding);
        tableBinding.bind();
        // Column indexes follow the bindings: 0 is #, 2 is Description, 5 is Quantity (requested)
        // and 6 is Picked or Delivered.
        transferTable.getColumnModel().getColumn(0).setMaxWidth(30);
        transferTable.getColumnModel().getColumn(2).setPreferredWidth(200);
        // Only has an effect once updateButtonState reopens the Quantity column, which it does
        // outside the NORMAL state.
        transferTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
        transferTable.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        transferTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        transferTable.addKeyListener(new KeyAdapter() {
            // The row is taken on press, because Enter has moved the selection by the release.
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    enterRow = transferTable.getSelectedRow();
                }
            }

            public void keyReleased(KeyEvent evt) {
                // Validates the line just left outside the NORMAL state only. On any error the
                // message is shown and the IMEI is cleared, so a rejected value does not stay on
                // the line.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && formState != FormState.NORMAL && enterRow >= 0 && enterRow < transferList.size()) {
                    Transfer transfer = transferList.get(enterRow);
                    String error = checkIMEI(transfer);
                    if (error != null) {
                        JOptionPane.showMessageDialog(TransferEntry.this, error);
                        // Clearing makes the line blank again; canSave still demands an IMEI for
                        // such a unit before saving.
                        transfer.setBatchNo(null);
                    }
                }
            }
        });
        JScrollPane transferScroll = new JScrollPane(transferTable);

        // Scan, Add Item and Delete Item start disabled and are registered with the base class as
        // editable in the constructor.
        scanButton = new JButton("Scan");
        scanButton.setEnabled(false);
        scanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                scanButtonActionPerformed(evt);
            }
        });
        addItemButton = new JButton("Add Item");
        addItemButton.setEnabled(false);
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });
        deleteItemButton = new JButton("Delete Item");
        deleteItemButton.setEnabled(false);
        deleteItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteItemButtonActionPerformed(evt);
            }
        });

        // Filter panel: trailing-aligned labels in one column and their inputs in the next, with
        // Load under the inputs.
        GroupLayout f = new GroupLayout(filterPanel);
        filterPanel.setLayout(f);
        f.setAutoCreateGaps(true);
        f.setHorizontalGroup(f.createSequentialGroup()
            .addGroup(f.createParallelGroup(Alignment.TRAILING).addComponent(searchLabel).addComponent(siteLabel).addComponent(fromLabel).addComponent(toLabel))
            .addGroup(f.createParallelGroup(Alignment.TRAILING).addComponent(searchFilter).addComponent(siteFilter).addComponent(fromDateFilter).addComponent(toDateFilter).addComponent(filterButton)));
        f.setVerticalGroup(f.createSequentialGroup()
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(searchLabel).addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(siteLabel).addComponent(siteFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(fromLabel).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(toLabel).addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(filterButton));

        // Detail panel: header fields in two label/field pairs per row, remarks across the full
        // width, then the action buttons, the lines table and the line buttons.
        GroupLayout d = new GroupLayout(detailPanel);
        detailPanel.setLayout(d);
        d.setAutoCreateGaps(true);
        d.setHorizontalGroup(d.createParallelGroup()
            .addGroup(d.createSequentialGroup()
                .addGroup(d.createParallelGroup(Alignment.TRAILING).addComponent(noLabel).addComponent(originLabel).addComponent(documentLabel).addComponent(remarksLabel))
                .addGroup(d.createParallelGroup()
                    .addGroup(d.createSequentialGroup()
                        .addGroup(d.createParallelGroup().addComponent(transferNoField).addComponent(originField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE).addComponent(documentNoField))
                        .addGap(20)
                        .addGroup(d.createParallelGroup(Alignment.TRAILING).addComponent(dateLabel).addComponent(destinationLabel).addComponent(preparedLabel))
                        .addGroup(d.createParallelGroup().addComponent(transferDateField).addComponent(destinationField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE).addComponent(preparedByField)))
                    .addComponent(remarksField)))
            .addGroup(Alignment.TRAILING, d.createSequentialGroup()
                .addComponent(preAllocationButton).addGap(0, 0, Short.MAX_VALUE)
                .addComponent(addButton).addComponent(editButton).addComponent(deleteButton).addComponent(saveButton).addComponent(cancelButton).addComponent(printButton))
            .addComponent(separator)
            .addComponent(transferScroll, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
            .addGroup(Alignment.TRAILING, d.createSequentialGroup().addComponent(scanButton).addComponent(addItemButton).addComponent(deleteItemButton)));
        d.setVerticalGroup(d.createSequentialGroup()
            .addGroup(d.createParallelGroup(Alignment.CENTER).addComponent(noLabel).addComponent(transferNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(dateLabel).addComponent(transferDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(d.createParallelGroup(Alignment.CENTER).addComponent(originLabel).addComponent(originField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(destinationLabel).addComponent(destinationField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(d.createParallelGroup(Alignment.CENTER).addComponent(documentLabel).addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(preparedLabel).addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(d.createParallelGroup(Alignment.CENTER).addComponent(remarksLabel).addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(d.createParallelGroup(Alignment.BASELINE).addComponent(preAllocationButton).addComponent(addButton).addComponent(editButton).addComponent(deleteButton).addComponent(saveButton).addComponent(cancelButton).addComponent(printButton))
            .addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(transferScroll, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(d.createParallelGroup(Alignment.BASELINE).addComponent(scanButton).addComponent(addItemButton).addComponent(deleteItemButton)));

        // The filter panel and summary list are stacked on the left, and the detail panel fills
        // the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup().addComponent(filterPanel).addComponent(summaryScroll, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
            .addComponent(detailPanel, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup().addComponent(filterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(summaryScroll, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
            .addComponent(detailPanel));

        // Bound only after every binding has been added; pack then sizes the window from the
        // preferred sizes above.
        bindingGroup.bind();
        pack();
    }

    /**
     * Adds one read-only column bound to an EL expression. For example, "${itemCode.sku}" shows
     * the SKU of the line's item under the given header.
     */
    private static void column(JTableBinding tableBinding, String expression, String name, Class type) {
        JTableBinding.ColumnBinding columnBinding = tableBinding.addColumnBinding(ELProperty.create(expression));
        columnBinding.setColumnName(name);
        columnBinding.setColumnClass(type);
        columnBinding.setEditable(false);
    }

    /** Binds a header field to a property of the selected transfer. */
    private void bind(String property, Object field, String fieldProperty) {
        // Source is summaryTable's selectedElement, so the field follows whichever row is
        // selected.
        bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement." + property + "}"), field, BeanProperty.create(fieldProperty)));
    }

    /** The items come with the stock available at the origin; an item with IMEI asks for the number of units. */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        // Lines can only be offered once there is an origin, because the dialog lists stock at
        // that site.
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        if (ts.getSiteCode1() == null) {
            JOptionPane.showMessageDialog(this, "No origin selected.");
            return;
        }
        // The dialog receives the origin's site code and the shared entity manager; its chosen
        // keys are read once it has been shown.
        WithdrawalAddDialog dialog = new WithdrawalAddDialog(null, ts.getSiteCode1().getSiteCode(), null, entityManager);
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        for (Object key : dialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, key);
            int units = 1;
            // On a transfer, an IMEI item asks how many units to add, and each unit becomes a
            // separate line. Entering 3 adds three lines with requested 1. A cancelled prompt
            // (trim on null) or text that is not a number ends the whole loop, but lines added for
            // earlier keys stay. Zero or a negative count adds nothing.
            if (item.isWithIMEI() && !prepList) {
                try {
                    units = Integer.parseInt(JOptionPane.showInputDialog(this, "Qty of " + item.getSku() + ":").trim());
                } catch (RuntimeException ex) {
                    JOptionPane.showMessageDialog(this, "Please provide valid value for qty!");
                    return;
                }
            } else if (findLine(item) != null) {
                continue;
            }
            for (int i = 0; i < units; i++) {
                addItem(item);
            }
        }
    }

    /** Adds a line of the item to the selected transfer; an IMEI unit of a transfer requests 1. */
    protected Transfer addItem(Item item) {
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        Transfer transfer = new Transfer();
        transfer.setTransferNo(ts);
        transfer.setItemCode(item);
        // Other lines start at 0 and get their quantity by editing the Quantity column or by
        // scanning.
        transfer.setRequested(item.isWithIMEI() && !prepList ? 1 : 0);
        // Seq is the 1-based position in the list; deleteItemButtonActionPerformed renumbers it
        // after a removal.
        transfer.setSeq(transferList.size() + 1);
        // Made managed in the shared entity manager, and added to both the record's list and the
        // display list, so that saving and the table both see it.
        entityManager.persist(transfer);
        ts.getTransferList().add(transfer);
        transferList.add(transfer);
        selectRow(transferTable, transferList.size() - 1);
        return transfer;
    }

    /** The line of the item, or null; on a transfer each IMEI unit has a line of its own. */
    protected Transfer findLine(Item item) {
        for (Transfer transfer : transferList) {
            // On a preparation list the first line of the item is returned even for IMEI items. On
            // a transfer an IMEI item never matches and always gets null.
            if (transfer.getItemCode().equals(item) && (prepList || !item.isWithIMEI())) {
                return transfer;
            }
        }
        return null;
    }

    private void deleteItemButtonActionPerformed(ActionEvent evt) {
        if (transferTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        // The selected view row is used as a list index directly, which lines up because this
        // table has no sorter.
        Transfer transfer = transferList.remove(transferTable.getSelectedRow());
        ((Transfersummary) fetchEntityFromList()).getTransferList().remove(transfer);
        // remove needs a managed instance, so the line is merged first in case it is detached.
        entityManager.remove(entityManager.merge(transfer));
        // Closes the gap in numbering: deleting row 2 of 3 turns the old row 3 into row 2.
        int seq = 1;
        for (Transfer t : transferList) {
            t.setSeq(seq++);
        }
    }

    /** Each scanned SKU adds 1 to its line without IMEI, until the input is cancelled or unknown. */
    private void scanButtonActionPerformed(ActionEvent evt) {
        String sku;
        // A null from the prompt means cancel and ends scanning. Scanning never creates a line:
        // only existing lines without IMEI match, and the first match wins.
        while ((sku = JOptionPane.showInputDialog(this, "Scan Label")) != null) {
            Transfer line = null;
            for (Transfer transfer : transferList) {
                if (!transfer.getItemCode().isWithIMEI() && sku.equals(transfer.getItemCode().getSku())) {
                    line = transfer;
                    break;
                }
            }
            // An SKU with no matching line, including the SKU of an IMEI item, ends scanning after
            // the message.
            if (line == null) {
                JOptionPane.showMessageDialog(this, "Item does not exist.");
                return;
            }
            // One scan raises the requested quantity by 1, for example from 4 to 5.
            line.setRequested(line.getRequested() + 1);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        try {
            // Pullouts print the pullout slip; deliveries and store transfers print the transfer
            // report.
            if (formFunction == FormFunction.PULLOUT) {
                ReportLoader.showPullOutSlip(ts.getTransferNo(), entityManager);
            } else {
                ReportLoader.showTransfer(ts.getTransferNo(), entityManager);
            }
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * The IMEI of a line, or null when it passes: characters, letters for the CELLPHONE group,
     * length, other lines, and the unit's place. A unit whose last transfer went to a site other
     * than this origin is not at the origin, so it counts as a duplicate.
     */
    private String checkIMEI(Transfer transfer) {
        // A null or blank IMEI passes here; canSave separately demands one for IMEI items before
        // saving.
        String imei = transfer.getBatchNo() == null ? "" : transfer.getBatchNo().trim();
        if (imei.isEmpty()) {
            return null;
        }
        Item item = transfer.getItemCode();
        // Checks run in this order, and the first failure is the message returned.
        if (!item.isWithIMEI()) {
            return "This item cannot input IMEI on row #" + transfer.getSeq();
        }
        if (ValidationIMEI.HasSpecialCharacter(imei)) {
            return "IMEI contains special character on row #" + transfer.getSeq();
        }
        if (item.getItemGroupCode() != null && "CELLPHONE".equalsIgnoreCase(item.getItemGroupCode().getItemGroupCode()) && ValidationIMEI.HasCharacter(imei)) {
            return "IMEI contains alphabetic character(s) on row #" + transfer.getSeq();
        }
        if (!ValidationIMEI.HasValidIMEILenght(imei)) {
            return "IMEI cannot be greater than 15 characters row #" + transfer.getSeq();
        }
        // Compares against the other displayed lines by trimmed value; the identity test keeps a
        // line from matching itself.
        for (Transfer other : transferList) {
            if (other != transfer && other.getBatchNo() != null && imei.equals(other.getBatchNo().trim())) {
                return "Duplicate IMEI found from row " + transfer.getSeq() + " and row(s) " + other.getSeq();
            }
        }
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        // Earlier lines with this IMEI, newest first, leaving out cancelled records.
        List<Transfer> previous = entityManager.createQuery("SELECT t FROM Transfer t WHERE t.batchNo = :imei AND t.transferNo.status <> 'C' ORDER BY t.transferID DESC")
                .setParameter("imei", imei).getResultList();
        // Lines of this same record are skipped, so re-saving an edited record does not flag its
        // own units. Only the newest other record decides. If a unit last went from A to B and
        // this origin is B, it passes; if this origin is C, it is reported. An IMEI found nowhere
        // else passes.
        for (Transfer other : previous) {
            if (!other.getTransferNo().equals(ts)) {
                return other.getTransferNo().getSiteCode2().equals(ts.getSiteCode1()) ? null
                        : "Duplicate IMEI found from row " + transfer.getSeq() + " to database (" + other.getTransferNo().getTransferNo() + ")";
            }
        }
        return null;
    }

    /**
     * A transfer delivers what it requests. Every IMEI unit needs a valid IMEI, and no item may
     * leave the origin in a larger quantity than the origin has.
     */
    @Override
    protected boolean canSave() {
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        Map<Item, Double> quantities = new LinkedHashMap<Item, Double>();
        // Works on the record's own line list, which addItem and deleteItem keep in step with the
        // display list.
        for (Transfer transfer : ts.getTransferList()) {
            if (!prepList) {
                // Delivered is set to requested before validation, so a failed check still leaves
                // the line showing the delivered figure.
                transfer.setQuantity(transfer.getRequested());
                // On a transfer, an IMEI unit without an IMEI is refused outright; otherwise the
                // line goes through checkIMEI. Preparation lists skip both steps.
                String error = transfer.getItemCode().isWithIMEI() && (transfer.getBatchNo() == null || transfer.getBatchNo().trim().isEmpty())
                        ? "Please input IMEI on row #" + transfer.getSeq() + " before you can save" : checkIMEI(transfer);
                if (error != null) {
                    JOptionPane.showMessageDialog(this, error);
                    return false;
                }
            }
            // Sums requested quantities per item, with insertion order kept, so the first shortage
            // reported follows line order. Three IMEI lines of one item sum to 3.0.
            Double quantity = quantities.get(transfer.getItemCode());
            quantities.put(transfer.getItemCode(), (quantity == null ? 0 : quantity) + transfer.getRequested());
        }
        Site origin = ts.getSiteCode1();
        for (Map.Entry<Item, Double> entry : quantities.entrySet()) {
            // With no origin the stock check is skipped entirely and save is allowed.
            if (origin == null) {
                break;
            }
            double available = Inventory.getAvailableQuantityByBranchAndItem(entry.getKey().getItemCode(), origin.getSiteCode(), entityManager);
            // The stock figure still counts the record as saved, so its own quantity is added
            // back. If 5 are available after the saved record took 3, editing it to 7 checks 7
            // against 8 and passes.
            if (origin.equals(savedOrigin) && savedQuantities.containsKey(entry.getKey())) {
                available += savedQuantities.get(entry.getKey());
            }
            // The test is strictly greater, so transferring exactly what is available is allowed.
            if (entry.getValue() > available) {
                JOptionPane.showMessageDialog(this, "Not enough stock of " + entry.getKey().getSku() + " at " + origin.getSiteName()
                        + ": " + available + " available, " + entry.getValue() + " to transfer.");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void customSave() {
        // Only new records are numbered; an edited record keeps its number.
        if (formState == FormState.ADD) {
            ((Transfersummary) fetchEntityFromList()).setTransferNo(generateSeries(prefix));
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // Cleared so that no saved quantity is ever added back for a new record.
        savedOrigin = null;
        savedQuantities.clear();
        Transfersummary ts = (Transfersummary) super.performAdd(evt);
        ts.setTransferList(new ArrayList<Transfer>());
        if (formFunction == FormFunction.PULLOUT) {
            // The pullout destination is preset by a fixed site code; find gives null if no such
            // site exists.
            ts.setSiteCode2(entityManager.find(Site.class, "001"));
        }
        return ts;
    }

    /** Keeps what the record requests as saved, which canSave adds back to the origin's stock. */
    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        savedQuantities.clear();
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        savedOrigin = ts == null ? null : ts.getSiteCode1();
        // Quantities are collected only when the base edit actually left the form in EDIT; the
        // origin is recorded in either case.
        if (ts != null && formState == FormState.EDIT) {
            for (Transfer transfer : ts.getTransferList()) {
                Double quantity = savedQuantities.get(transfer.getItemCode());
                savedQuantities.put(transfer.getItemCode(), (quantity == null ? 0 : quantity) + transfer.getRequested());
            }
        }
    }

    /** The record stays with status 'C', so it moves no stock any more. */
    @Override
    protected void performDelete(ActionEvent evt) {
        // The base overload's result gates the confirmation; on confirm the status change is
        // committed, otherwise rolled back.
        if (performEdit(entityManager, summaryTable, transfersummaryList)) {
            Transfersummary ts = (Transfersummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                ts.update();
                ts.setStatus('C');
                entityManager.getTransaction().commit();
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs on both paths so that Edit, Delete and Print reflect the new status.
        updateButtonState();
    }

    @Override
    protected void rowSelectionChanged() {
        // Cleared first, so a deselection leaves the lines table empty.
        transferList.clear();
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        if (ts != null && ts.getTransferList() != null) {
            transferList.addAll(ts.getTransferList());
            // Sorted by Transfer's natural ordering without touching the order of the record's own
            // list.
            Collections.sort(transferList);
        }
        updateButtonState();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        // Button and column states are refreshed on every state change.
        updateButtonState();
    }

    private void updateButtonState() {
        boolean normal = formState == FormState.NORMAL;
        // Quantity is editable whenever the form is not NORMAL. IMEI is editable there too, except
        // on preparation lists, where this form does not set IMEIs.
        enableColumn(transferTable, "Quantity", !normal);
        enableColumn(transferTable, "IMEI", !normal && !prepList);
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        // Edit, Delete and Print are recomputed only in NORMAL with a selection; in other states
        // they keep what the base class gave them.
        if (normal && ts != null) {
            char status = ts.getStatus();
            // Edit needs status 'N' with the Edit right, or status 'A' with the Edit Approved
            // right. Delete and Print are closed for status 'C' and also need their own rights.
            editButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit") || status == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"));
            deleteButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
            printButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        transfersummaryList.clear();
        Map<String, Object> params = new HashMap<String, Object>();
        // Builds JPQL with named parameters. Cancelled records never load, and the prefix match,
        // "DR-%" for example, keeps each form to its own numbers.
        StringBuilder query = new StringBuilder("SELECT t FROM Transfersummary t WHERE t.status <> 'C' AND t.transferNo LIKE :prefix ");
        params.put("prefix", prefix + "%");
        if (!prepList) {
            // Keeps out numbers containing BR, which belong to preparation lists.
            query.append("AND t.transferNo NOT LIKE '%BR%' ");
        }
        if (siteFilter.getEntity() != null) {
            // A branch matches either end of a transfer, so both outgoing and incoming records
            // show.
            query.append("AND (t.siteCode1 = :site OR t.siteCode2 = :site) ");
            params.put("site", siteFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (t.transferNo LIKE :search OR t.documentNo LIKE :search OR t.remarks LIKE :search) ");
            // Substring match on any of the number, document number or remarks.
            params.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND t.transferDate >= :fromDate ");
            params.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND t.transferDate < :toDate ");
            // The upper bound is exclusive at the chosen date plus 24 hours, so a To date of day D
            // at midnight includes all of day D.
            params.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        Query q = entityManager.createQuery(query.append("ORDER BY t.transferNo").toString());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            q.setParameter(param.getKey(), param.getValue());
        }
        // Parameters are bound by name from the map, and the results are appended in number order.
        transfersummaryList.addAll(q.getResultList());
    }
}
