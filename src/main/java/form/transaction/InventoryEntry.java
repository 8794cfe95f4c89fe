/*
 * Maintains stock-take records for a branch: an Inventorysummary header with Inventory lines that
 * each hold a counted and a system quantity. performFilter loads headers into
 * inventorysummaryList, which the summary table shows. Each selection change copies the selected
 * header's lines into inventoryList, which the detail table shows. The header fields are bound
 * read-write to the selected row. Items are added from a picker dialog or by scanning SKUs. Each
 * new line is persisted through the form's single EntityManager and added both to the header's
 * collection and to inventoryList. The overridden hooks validate, number, soft-delete ('C') and
 * approve ('N' to 'A') the records.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ExcelAdapter;

import editor.DoubleEditor;

import entity.Category;
import entity.Inventory;
import entity.Inventorysummary;
import entity.Item;
import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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
 * Stock take of a site (Inventorysummary with Inventory lines): the counted quantity of each item
 * against the system quantity that control.Inventory gives when the item is added. It changes no
 * stock; Approve closes the count.
 */
public class InventoryEntry extends BaseTransaction {

    private BindingGroup bindingGroup;
    private EntityManager entityManager;
    /**
     * Rows of the summary table. The list is filled only by performFilter.
     */
    private List<Inventorysummary> inventorysummaryList;
    /**
     * Lines of the selected header, shown in the detail table. The list is refilled on every
     * selection change.
     */
    private List<Inventory> inventoryList;
    private JTable summaryTable, inventoryTable;
    private JTextField searchFilter, inventoryNoField;
    private BaseLookup siteFilter, siteField, preparedByField;
    private JDateChooser fromDateFilter, toDateFilter, inventoryDateField;
    private JButton filterButton, addButton, editButton, deleteButton, saveButton, cancelButton, printButton;
    private JButton approveButton, addItemButton, deleteItemButton, scanButton;

    public InventoryEntry() {
        initComponents();
        // With COMMIT flush mode, queries run during an open transaction, such as the SKU lookup
        // in scanning, need not flush pending changes first. Those changes are written when the
        // transaction commits.
        entityManager.setFlushMode(FlushModeType.COMMIT);

        // These registrations need the components that initComponents has just created; before
        // that call the fields are still null.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(inventorysummaryList);
        setBaseClass(Inventorysummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBasePrintButton(printButton);

        // The site is the user's own unless the user may see all sites.
        if (LoginInfo.hasRights("Site - View All")) {
            addBaseEditableAlways(siteField);
        } else {
            siteFilter.setEnabled(false);
        }
        // In both cases the filter starts at the login site, so the first Load is limited to that
        // site.
        siteFilter.setEntity(LoginInfo.getSite());
        addBaseEditableAlways(inventoryDateField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteItemButton);
        addBaseEditableAlways(scanButton);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        setFieldProperties(inventoryDateField);
        new ExcelAdapter(inventoryTable);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 returns no rows. This gives an empty observable list that the table
        // can bind to before anything is loaded.
        inventorysummaryList = ObservableCollections.observableList(entityManager.createQuery("SELECT i FROM Inventorysummary i WHERE 0 = 1").getResultList());
        inventoryList = ObservableCollections.observableList(new ArrayList<Inventory>());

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
        // The columns are numbered in the order of the column() calls. The renderers below use
        // indexes 2 (Date) and 3 (Status), so reordering these calls shifts them.
        JTableBinding tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, inventorysummaryList, summaryTable);
        column(tableBinding, "${inventoryNo}", "Inventory No.", String.class);
        column(tableBinding, "${siteCode}", "Branch", Site.class);
        column(tableBinding, "${inventoryDate}", "Date", Date.class);
        column(tableBinding, "${status}", "Status", Character.class);
        bindingGroup.addBinding(tableBinding);
        tableBinding.bind();
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        JScrollPane summaryScroll = new JScrollPane(summaryTable);

        JPanel detailPanel = new JPanel();
        JLabel noLabel = new JLabel("Inventory No.:"), dateLabel = new JLabel("Date:"), siteFieldLabel = new JLabel("Branch:"), preparedLabel = new JLabel("Prepared By:");
        inventoryNoField = new JTextField();
        inventoryNoField.setEnabled(false);
        inventoryDateField = new JDateChooser();
        inventoryDateField.setDateFormatString(dateFormat);
        inventoryDateField.setEnabled(false);
        siteField = new BaseLookup();
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setEnabled(false);
        preparedByField = new BaseLookup();
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setEnabled(false);
        // Each header field follows the selected summary row read-write. These bindings go live at
        // bindingGroup.bind() at the end of initComponents.
        bind("inventoryNo", inventoryNoField, "text");
        bind("inventoryDate", inventoryDateField, "date");
        bind("siteCode", siteField, "entity");
        bind("preparedBy", preparedByField, "entity");

        approveButton = new JButton("Approve");
        approveButton.setMnemonic('v');
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });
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

        inventoryTable = new JTable();
        inventoryTable.setRowHeight(20);
        tableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, inventoryList, inventoryTable);
        column(tableBinding, "${itemCode.sku}", "SKU", String.class);
        column(tableBinding, "${itemCode.itemDesc}", "Description", String.class);
        column(tableBinding, "${itemCode.categoryCode}", "Color", Category.class);
        column(tableBinding, "${systemQuantity}", "System Qty", Double.class);
        column(tableBinding, "${quantity}", "Counted", Double.class);
        // The variance is computed from the line in the EL expression. For example, counted 8 and
        // system 10 show -2.
        column(tableBinding, "${quantity - systemQuantity}", "Variance", Double.class);
        bindingGroup.addBinding(tableBinding);
        tableBinding.bind();
        inventoryTable.getColumnModel().getColumn(1).setPreferredWidth(220);
        // Columns 3 to 5 are System Qty, Counted and Variance, all drawn with the quantity
        // renderer.
        for (int i = 3; i <= 5; i++) {
            inventoryTable.getColumnModel().getColumn(i).setCellRenderer(quantityRenderer);
        }
        // Only Counted (index 4) gets a number editor. column() makes every column read-only, and
        // updateButtonState switches Counted through enableColumn.
        inventoryTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
        JScrollPane inventoryScroll = new JScrollPane(inventoryTable);

        scanButton = new JButton("Scan");
        // The three line buttons start disabled. The constructor registers them with the base
        // class through addBaseEditableAlways.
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

        GroupLayout f = new GroupLayout(filterPanel);
        filterPanel.setLayout(f);
        f.setAutoCreateGaps(true);
        // The filter button sits in the field column and, vertically, on a row of its own below
        // the date filters.
        f.setHorizontalGroup(f.createSequentialGroup()
            .addGroup(f.createParallelGroup(Alignment.TRAILING).addComponent(searchLabel).addComponent(siteLabel).addComponent(fromLabel).addComponent(toLabel))
            .addGroup(f.createParallelGroup(Alignment.TRAILING).addComponent(searchFilter).addComponent(siteFilter).addComponent(fromDateFilter).addComponent(toDateFilter).addComponent(filterButton)));
        f.setVerticalGroup(f.createSequentialGroup()
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(searchLabel).addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(siteLabel).addComponent(siteFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(fromLabel).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(f.createParallelGroup(Alignment.CENTER).addComponent(toLabel).addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addComponent(filterButton));

        GroupLayout d = new GroupLayout(detailPanel);
        detailPanel.setLayout(d);
        d.setAutoCreateGaps(true);
        // The header fields are laid out in two label/field pairs per row. The approve button is
        // pushed left by a stretchable gap, so the record buttons stay to the right. The lines
        // table and its buttons sit below the separator.
        d.setHorizontalGroup(d.createParallelGroup()
            .addGroup(d.createSequentialGroup()
                .addGroup(d.createParallelGroup(Alignment.TRAILING).addComponent(noLabel).addComponent(siteFieldLabel))
                .addGroup(d.createParallelGroup().addComponent(inventoryNoField).addComponent(siteField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                .addGap(20)
                .addGroup(d.createParallelGroup(Alignment.TRAILING).addComponent(dateLabel).addComponent(preparedLabel))
                .addGroup(d.createParallelGroup().addComponent(inventoryDateField).addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)))
            .addGroup(Alignment.TRAILING, d.createSequentialGroup()
                .addComponent(approveButton).addGap(0, 0, Short.MAX_VALUE)
                .addComponent(addButton).addComponent(editButton).addComponent(deleteButton).addComponent(saveButton).addComponent(cancelButton).addComponent(printButton))
            .addComponent(separator)
            .addComponent(inventoryScroll, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE)
            .addGroup(Alignment.TRAILING, d.createSequentialGroup().addComponent(scanButton).addComponent(addItemButton).addComponent(deleteItemButton)));
        d.setVerticalGroup(d.createSequentialGroup()
            .addGroup(d.createParallelGroup(Alignment.CENTER).addComponent(noLabel).addComponent(inventoryNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(dateLabel).addComponent(inventoryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(d.createParallelGroup(Alignment.CENTER).addComponent(siteFieldLabel).addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(preparedLabel).addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(d.createParallelGroup(Alignment.BASELINE).addComponent(approveButton).addComponent(addButton).addComponent(editButton).addComponent(deleteButton).addComponent(saveButton).addComponent(cancelButton).addComponent(printButton))
            .addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(inventoryScroll, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(d.createParallelGroup(Alignment.BASELINE).addComponent(scanButton).addComponent(addItemButton).addComponent(deleteItemButton)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        // The filters and summary table share the left column. The detail panel spans the full
        // height on the right.
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup().addComponent(filterPanel).addComponent(summaryScroll, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
            .addComponent(detailPanel, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup().addComponent(filterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(summaryScroll, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE))
            .addComponent(detailPanel));

        // This must follow every bind() call, since it activates the header bindings that those
        // calls added.
        bindingGroup.bind();
        pack();
    }

    /**
     * Every column built here is read-only. The expression must already carry its ${…}.
     */
    private static void column(JTableBinding tableBinding, String expression, String name, Class type) {
        JTableBinding.ColumnBinding columnBinding = tableBinding.addColumnBinding(ELProperty.create(expression));
        columnBinding.setColumnName(name);
        columnBinding.setColumnClass(type);
        columnBinding.setEditable(false);
    }

    private void bind(String property, Object field, String fieldProperty) {
        bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement." + property + "}"), field, BeanProperty.create(fieldProperty)));
    }

    /**
     * The dialog and the system quantity are both keyed by the header's site code, so a site must
     * be chosen first.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Inventorysummary is = (Inventorysummary) fetchEntityFromList();
        if (is.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
            return;
        }
        WithdrawalAddDialog dialog = new WithdrawalAddDialog(null, is.getSiteCode().getSiteCode(), null, entityManager);
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // The keys picked in the dialog are read once setVisible returns. Each key is loaded with
        // find and passed to addItem, which skips items already listed.
        for (Object key : dialog.getPrimaryKeyList()) {
            addItem(entityManager.find(Item.class, key));
        }
    }

    /** The line of the item; a new one holds the site's system quantity and a count of 0. */
    private Inventory addItem(Item item) {
        // Lines are matched by item equality. A listed item returns its existing line unchanged,
        // so it never gets a second line.
        for (Inventory inventory : inventoryList) {
            if (inventory.getItemCode().equals(item)) {
                return inventory;
            }
        }
        Inventorysummary is = (Inventorysummary) fetchEntityFromList();
        Inventory inventory = new Inventory();
        inventory.setInventoryNo(is);
        inventory.setItemCode(item);
        // The system quantity is captured once, when the line is created, for the header's site.
        inventory.setSystemQuantity(control.Inventory.getAvailableQuantityByBranchAndItem(item.getItemCode(), is.getSiteCode().getSiteCode(), entityManager));
        inventory.setQuantity(0d);
        // The new line becomes managed and is added to both the header's collection and the
        // table's list, so a save and the table both see it.
        entityManager.persist(inventory);
        is.getInventoryList().add(inventory);
        inventoryList.add(inventory);
        // The newly added line is the last row, so it is selected.
        selectRow(inventoryTable, inventoryList.size() - 1);
        return inventory;
    }

    private void deleteItemButtonActionPerformed(ActionEvent evt) {
        if (inventoryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No row selected to delete.");
            return;
        }
        // The selected view row is used directly as a list index. The lines table has no row
        // sorter, so view and model indexes agree.
        Inventory inventory = inventoryList.remove(inventoryTable.getSelectedRow());
        ((Inventorysummary) fetchEntityFromList()).getInventoryList().remove(inventory);
        // merge returns a managed instance, so the removal also works for a line that is detached.
        entityManager.remove(entityManager.merge(inventory));
    }

    /** Each scanned SKU counts one more of its item, adding the item when it is not listed yet. */
    private void scanButtonActionPerformed(ActionEvent evt) {
        if (((Inventorysummary) fetchEntityFromList()).getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
            return;
        }
        String sku;
        // Scanning loops until the input dialog is cancelled (null). An unknown SKU ends the whole
        // scan session.
        while ((sku = JOptionPane.showInputDialog(this, "Scan Label")) != null) {
            // When several items share a SKU, the first result is used.
            List<Item> items = entityManager.createQuery("SELECT i FROM Item i WHERE i.sku = :sku").setParameter("sku", sku).getResultList();
            if (items.isEmpty()) {
                JOptionPane.showMessageDialog(this, "Item does not exist.");
                return;
            }
            Inventory inventory = addItem(items.get(0));
            // A null count counts as 0. For example, the first scan of a new item gives 1 and a
            // second scan of the same SKU gives 2.
            inventory.setQuantity((inventory.getQuantity() == null ? 0 : inventory.getQuantity()) + 1);
        }
    }

    private void approveButtonActionPerformed(ActionEvent evt) {
        // When performEdit succeeds, both branches below end the transaction, one by commit and
        // one by rollback.
        if (performEdit(entityManager, summaryTable, inventorysummaryList)) {
            Inventorysummary is = (Inventorysummary) fetchEntityFromList();
            // Only status 'N' moves to 'A'. merge gives a managed copy of the login user to store
            // as approver.
            if (is.getStatus() == 'N') {
                is.setStatus('A');
                is.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                is.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, is.getInventoryNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // The lines and buttons are refreshed after the status change.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            ReportLoader.showInventoryStockTake(((Inventorysummary) fetchEntityFromList()).getInventoryNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    @Override
    protected boolean canSave() {
        Inventorysummary is = (Inventorysummary) fetchEntityFromList();
        // Any error text other than msgNoError() is shown and blocks the save.
        String error = is.getSaveError(is.getInventoryList());
        if (!is.msgNoError().equals(error)) {
            JOptionPane.showMessageDialog(this, error);
            return false;
        }
        return true;
    }

    @Override
    protected void customSave() {
        if (formState == FormState.ADD) {
            Inventorysummary is = (Inventorysummary) fetchEntityFromList();
            // A number is generated only for a new record, from the "INV-" prefix and the site
            // code. Edits keep the existing number.
            is.setInventoryNo(generateTransactionSeries("INV-", is.getSiteCode().getSiteCode(), null));
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Inventorysummary is = (Inventorysummary) super.performAdd(evt);
        // A new header gets an empty line list, so addItem and rowSelectionChanged can use it
        // without a null check.
        is.setInventoryList(new ArrayList<Inventory>());
        return is;
    }

    /** The record stays with status 'C'. */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, inventorysummaryList)) {
            Inventorysummary is = (Inventorysummary) fetchEntityFromList();
            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                is.update();
                // The record is not removed. Its status 'C' is committed, and performFilter
                // excludes 'C', so it drops out on the next load.
                is.setStatus('C');
                entityManager.getTransaction().commit();
            } else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs whether or not the deletion was confirmed.
        updateButtonState();
    }

    @Override
    protected void rowSelectionChanged() {
        // inventoryList is a separate list from the header's collection, so it is cleared and
        // refilled rather than replaced.
        inventoryList.clear();
        Inventorysummary is = (Inventorysummary) fetchEntityFromList();
        if (is != null && is.getInventoryList() != null) {
            inventoryList.addAll(is.getInventoryList());
        }
        updateButtonState();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    private void updateButtonState() {
        boolean normal = formState == FormState.NORMAL;
        // Counted is editable only outside the NORMAL state.
        enableColumn(inventoryTable, "Counted", !normal);
        Inventorysummary is = (Inventorysummary) fetchEntityFromList();
        // With no selection the status counts as 'C', which disables Approve.
        char status = is == null ? 'C' : is.getStatus();
        approveButton.setEnabled(normal && status == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
        // Outside NORMAL, or with no selection, these three buttons are left unchanged here.
        if (normal && is != null) {
            editButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"));
            // Edit requires status 'N'. Delete and Print allow both 'N' and 'A'.
            deleteButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
            printButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        inventorysummaryList.clear();
        Map<String, Object> params = new HashMap<String, Object>();
        // Cancelled records are always excluded. Each filter that is filled adds one condition and
        // its named parameter.
        StringBuilder query = new StringBuilder("SELECT i FROM Inventorysummary i WHERE i.status <> 'C' ");
        if (siteFilter.getEntity() != null) {
            query.append("AND i.siteCode = :site ");
            params.put("site", siteFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND i.inventoryNo LIKE :search ");
            // The search matches any substring of the number. For example, "12" becomes "%12%".
            params.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND i.inventoryDate >= :fromDate ");
            params.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND i.inventoryDate < :toDate ");
            // The upper bound is 24 hours after the chosen instant and is compared with <. A
            // midnight date therefore includes that whole day.
            params.put("toDate", new Date(toDateFilter.getDate().getTime() + 24L * 60 * 60 * 1000));
        }
        Query q = entityManager.createQuery(query.append("ORDER BY i.inventoryNo").toString());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            q.setParameter(param.getKey(), param.getValue());
        }
        // The observable list is filled in place, so the bound summary table updates without
        // rebinding.
        inventorysummaryList.addAll(q.getResultList());
    }
}
