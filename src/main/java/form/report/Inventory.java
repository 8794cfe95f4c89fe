/*
 * Builds a per-site stock report window: the user picks a site and optional type, group, brand,
 * item, search text and quantity sort, and a search composes one SQL query that computes each
 * item's on-hand quantity from receiving, withdrawal, return and transfer rows. The rows fill a
 * sortable table, and a second pass over those rows sums quantity, total cost and total price into
 * the footer fields. Buttons on the selected row open stock-card and total-stock dialogs or hand
 * the row's codes to ReportLoader for printed reports. One EntityManager, created when the window
 * is built, is shared by the query helpers, the item lookup and every dialog and report opened
 * from here.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ResultSetTable;

import entity.Brand;
import entity.Item;
import entity.Itemgroup;
import entity.Site;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.InventoryDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

/**
 * The base report class receives the table, entity manager and filter button in the constructor
 * and calls performFilter back. Column positions of the query result are fixed by the SELECT list
 * in loadData: 0 item code, 1 SKU, 2 group, 3 brand, 4 description, 5 color, 6 quantity, 7 cost, 8
 * price, 9 total cost, 10 total price; the renderers, totals and button handlers all read these
 * indexes.
 */
public class Inventory extends BaseReport {

    /**
     * Holds -1 until the first successful loadData sets it to 5, the Color column's index in the
     * result.
     */
    int totalColIndex = -1;
    private BaseLookup brandField;
    private JButton copyButton;
    private JDateChooser endDateField;
    /**
     * Created in initComponents and left null at design time; shared with the base class, the item
     * lookup in viewTotalStocksActionPerformed and every dialog and report launched from this
     * window.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private BaseLookup groupField;
    private BaseLookup itemCodeField;
    /**
     * Its three entries drive the item-group filter in loadData: "All" adds no condition, the
     * other two include or exclude a fixed set of group codes.
     */
    private JComboBox itemTypeField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private ButtonGroup meatOrSupplies;
    private JButton printButton;
    private JButton printButton2;
    private JButton printStockCardButton1;
    private JButton printStockCardButton2;
    /**
     * Auto row sorting is on, so a selected row index is a view index; the handlers read cells
     * with the same view index, which keeps them aligned after the user clicks a header.
     */
    private ResultSetTable resultTable;
    private JTextField searchField;
    private BaseLookup siteCodeField;
    /**
     * Its selected text picks the ORDER BY clause in loadData; the blank fourth entry matches none
     * of the three branches, so no ORDER BY is appended.
     */
    private JComboBox sortField;
    private JDateChooser startDateField;
    private ButtonGroup summaryOrDetail;
    private JFormattedTextField totalCostField;
    private JFormattedTextField totalField;
    private JFormattedTextField totalPriceField;
    private JFormattedTextField totalSKUField;
    /**
     * Hidden in the constructor; the rights check there only sets its enabled state.
     */
    private JButton viewStockCardButton;
    private JButton viewTotalStocks;

    /**
     * initComponents has to run first because every field used below stays null until it creates
     * the components.
     */
    public Inventory() {
        initComponents();
        // The table, entity manager and filter button are handed to the base class before anything
        // queries, so its shared query and filter handling see the instances built here.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterButton(filterButton);

        // Both date choosers get the base class's shared field setup; their dates only matter for
        // the stock card, not for the main query.
        setFieldProperties(startDateField);
        setFieldProperties(endDateField);

        // Both total-stock controls start hidden, so their action handlers are not reachable from
        // the visible form as built here.
        viewTotalStocks.setVisible(false);
        printStockCardButton2.setVisible(false);
        
        // Defaults the site to the logged-in user's own site, which satisfies loadData's
        // non-empty-site check without the user picking one.
        siteCodeField.setEntity(LoginInfo.getUser().getSiteCode());

        if(LoginInfo.hasRights("Inventory - View All"))
            viewTotalStocks.setEnabled(true);
        else
            viewTotalStocks.setEnabled(false);

        // Without "Site - View All" the site lookup is disabled, so such users can only query the
        // site set just above.
        if(LoginInfo.hasRights("Site - View All"))
            siteCodeField.setEnabled(true);
        else
            siteCodeField.setEnabled(false);
    }

    /**
     * Creates every component, wires the action listeners and lays the form out; called once from
     * the constructor.
     */
    private void initComponents() {
        // At design time no persistence unit is opened; at run time each window opens its own
        // factory for the "PU" unit and takes one EntityManager from it.
        entityManager = (Beans.isDesignTime()) ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        summaryOrDetail = new ButtonGroup();
        meatOrSupplies = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        printButton = new JButton();
        filterButton = new JButton();
        totalField = new JFormattedTextField();
        jLabel1 = new JLabel();
        viewStockCardButton = new JButton();
        jLabel3 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel6 = new JLabel();
        startDateField = new JDateChooser();
        endDateField = new JDateChooser();
        jLabel7 = new JLabel();
        itemCodeField = new BaseLookup();
        jLabel8 = new JLabel();
        viewTotalStocks = new JButton();
        jLabel4 = new JLabel();
        totalCostField = new JFormattedTextField();
        jLabel5 = new JLabel();
        totalPriceField = new JFormattedTextField();
        sortField = new JComboBox<>();
        jLabel9 = new JLabel();
        totalSKUField = new JFormattedTextField();
        jLabel10 = new JLabel();
        groupField = new BaseLookup();
        printStockCardButton1 = new JButton();
        printStockCardButton2 = new JButton();
        printButton2 = new JButton();
        brandField = new BaseLookup();
        jLabel11 = new JLabel();
        searchField = new JTextField();
        jLabel12 = new JLabel();
        itemTypeField = new JComboBox<>();
        jLabel13 = new JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // Starts with an empty model; loadData replaces the contents via loadResultSet.
        resultTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        filterButton.setMnemonic('S');
        filterButton.setText("Search");
        filterButton.setName("filterButton"); // NOI18N

        totalField.setEditable(false);
        // The total fields are read-only and formatted with grouping and two decimals, so a total
        // of 1234.5 shows as "1,234.50"; the SKU count field uses the same pattern and shows 3
        // rows as "3.00".
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(SwingConstants.RIGHT);
        totalField.setName("totalField"); // NOI18N

        jLabel1.setText("Total Quantity:");
        jLabel1.setName("jLabel1"); // NOI18N

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("Group:");
        jLabel3.setName("jLabel3"); // NOI18N

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel6.setText("Sort Qty:");
        jLabel6.setName("jLabel6"); // NOI18N

        // Both date pickers use the date format inherited from the base report class.
        startDateField.setDateFormatString(dateFormat);
        startDateField.setName("startDateField"); // NOI18N

        endDateField.setDateFormatString(dateFormat);
        endDateField.setName("endDateField"); // NOI18N

        jLabel7.setText("to");
        jLabel7.setName("jLabel7"); // NOI18N

        itemCodeField.setLookupType(BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N

        jLabel8.setText("Item:");
        jLabel8.setName("jLabel8"); // NOI18N

        viewTotalStocks.setMnemonic('t');
        viewTotalStocks.setText("View Total Stocks (All Warehouse)");
        viewTotalStocks.setName("viewTotalStocks"); // NOI18N
        viewTotalStocks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewTotalStocksActionPerformed(evt);
            }
        });

        jLabel4.setText("Total Cost:");
        jLabel4.setName("jLabel4"); // NOI18N

        totalCostField.setEditable(false);
        totalCostField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalCostField.setHorizontalAlignment(SwingConstants.RIGHT);
        totalCostField.setName("totalCostField"); // NOI18N

        jLabel5.setText("Total Price:");
        jLabel5.setName("jLabel5"); // NOI18N

        totalPriceField.setEditable(false);
        totalPriceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalPriceField.setHorizontalAlignment(SwingConstants.RIGHT);
        totalPriceField.setName("totalPriceField"); // NOI18N

        // Only the first three strings are matched in loadData; the trailing blank entry leaves
        // the query unsorted by the database.
        sortField.setModel(new DefaultComboBoxModel<>(new String[] { "No Sorting", "Ascending", "Descending", " " }));
        sortField.setName("sortField"); // NOI18N

        jLabel9.setText("Site:");
        jLabel9.setName("jLabel9"); // NOI18N

        totalSKUField.setEditable(false);
        totalSKUField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalSKUField.setHorizontalAlignment(SwingConstants.RIGHT);
        totalSKUField.setName("totalSKUField"); // NOI18N

        jLabel10.setText("Total SKU:");
        jLabel10.setName("jLabel10"); // NOI18N

        groupField.setLookupType(BaseLookup.LookupType.Itemgroup);
        groupField.setName("groupField"); // NOI18N

        printStockCardButton1.setMnemonic('p');
        printStockCardButton1.setText("Print Stock Card");
        printStockCardButton1.setName("printStockCardButton1"); // NOI18N
        printStockCardButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printStockCardButton1ActionPerformed(evt);
            }
        });

        printStockCardButton2.setText("Print View Total Stocks");
        printStockCardButton2.setName("printStockCardButton2"); // NOI18N
        printStockCardButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printStockCardButton2ActionPerformed(evt);
            }
        });

        printButton2.setText("View Stocks with IMEI");
        printButton2.setName("printButton2"); // NOI18N
        printButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButton2ActionPerformed(evt);
            }
        });

        brandField.setLookupType(BaseLookup.LookupType.Brand);
        brandField.setName("brandField"); // NOI18N

        jLabel11.setText("Brand:");
        jLabel11.setName("jLabel11"); // NOI18N

        searchField.setName("searchField"); // NOI18N

        jLabel12.setText("Search:");
        jLabel12.setName("jLabel12"); // NOI18N

        // "Unit" and "Accessories" are compared by exact text in loadData, so renaming an entry
        // here must be mirrored there.
        itemTypeField.setModel(new DefaultComboBoxModel<>(new String[] { "All", "Unit", "Accessories" }));
        itemTypeField.setName("itemTypeField"); // NOI18N

        jLabel13.setText("Type:");
        jLabel13.setName("jLabel13"); // NOI18N

        // The content pane uses a GroupLayout: filter rows on top, the button row, the table in
        // the middle and the date range and totals along the bottom.
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // Horizontally the bottom row places the stock-card button, the two date pickers and the
        // four total fields, with a stretchable gap pushing the totals right; the filter labels
        // sit in a right-aligned column beside their stretching fields.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addComponent(viewStockCardButton)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(startDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel7)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(endDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel10)
                            .addGap(6, 6, 6)
                            .addComponent(totalSKUField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(totalField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel4)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(totalCostField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jLabel5)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(totalPriceField, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jScrollPane1)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel9)
                                    .addComponent(jLabel11))
                                .addComponent(jLabel12, Alignment.TRAILING)
                                .addComponent(jLabel8, Alignment.TRAILING))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(filterButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(copyButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(printButton)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(printStockCardButton1)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(printButton2)
                                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(siteCodeField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(groupField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(itemCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(brandField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(searchField, Alignment.LEADING))
                                    .addGap(20, 20, 20)))
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(printStockCardButton2)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(viewTotalStocks))
                                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                    .addComponent(jLabel6)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(sortField, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE))
                                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                    .addComponent(jLabel13)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(itemTypeField, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)))))
                    .addContainerGap())
        );
        // Vertically the site and type rows share the first line, then group and sort, brand,
        // item, search, the button row, the growing table and the bottom row.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel9)))
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(itemTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel13)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(groupField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(sortField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel11)
                        .addComponent(brandField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12))
                    .addGap(5, 5, 5)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(printButton)
                        .addComponent(copyButton)
                        .addComponent(filterButton)
                        .addComponent(viewTotalStocks)
                        .addComponent(printStockCardButton1)
                        .addComponent(printStockCardButton2)
                        .addComponent(printButton2))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(totalField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1)
                            .addComponent(viewStockCardButton)
                            .addComponent(totalSKUField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel10)
                            .addComponent(jLabel4)
                            .addComponent(totalCostField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5)
                            .addComponent(totalPriceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(startDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(endDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );

        // Forces the "Sort Qty" label and the site lookup to the same height so the first two
        // filter rows line up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, siteCodeField});

        // Sizes the window to the components' preferred sizes after the layout is built.
        pack();
    }

    /**
     * Copying is delegated to the base class's copyToClipboard.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {
        copyToClipboard();
    }

    /**
     * Users with the "Item - View Cost" right get the "Inventory" report, everyone else
     * "Inventory_NoCost". The table's model is passed, so the report sees rows in query order, not
     * in any order the user clicked into the view.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            if(LoginInfo.hasRights("Item - View Cost"))
                ReportLoader.loadReport("Inventory",resultTable.getModel());
            else
                ReportLoader.loadReport("Inventory_NoCost",resultTable.getModel());
        } catch (JRException ex) {
            // A report error is shown to the user as its message text; nothing is rethrown.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Does nothing unless a row is selected. Opens the stock card for the selected row's hidden
     * item code, the chosen site (null when none is set) and the two dates from the bottom row.
     */
    private void viewStockCardButtonActionPerformed(ActionEvent evt) {
        if(resultTable.getSelectedRow() != -1)
        {
            // Column 0 is the item code, which loadData hides by shrinking the column to zero
            // width.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            String site = null;
            if(siteCodeField.getEntity() != null)
                site = ((Site)siteCodeField.getEntity()).getSiteCode();

            StockCardDialog dialog = new StockCardDialog(null, site, itemCode, startDateField.getDate(), endDateField.getDate(), entityManager);
            // The dialog is first placed just above the button, its height plus 5 pixels higher,
            // but setBounds on the next line then replaces both position and size with the
            // screen's usable area.
            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            // Data is loaded before setVisible, since the dialog may be modal and block until it
            // is closed.
            dialog.loadData();
            dialog.setVisible(true);
        }
    }

    /**
     * With a selected row, looks the item up by its code to get a description (left empty when no
     * Item matches) and opens the all-site stock dialog with a null third argument.
     */
    private void viewTotalStocksActionPerformed(ActionEvent evt) {
        if(resultTable.getSelectedRow() != -1)
        {
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            String itemDesc = "";

            Item item = entityManager.find(Item.class, itemCode);

            if(item != null)
                itemDesc = item.toString();

            InventoryDialog dialog = new InventoryDialog(null, itemCode, itemDesc, null, entityManager);
            // Positions the dialog above the stock-card button, offset by its own height plus 5
            // pixels.
            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }

    /**
     * Prints the stock card summary for the selected row; it needs a site and stops with a message
     * when the lookup is empty.
     */
    private void printStockCardButton1ActionPerformed(ActionEvent evt) {
        if(resultTable.getSelectedRow() != -1)
        {
            // Uses columns 0, 1 and 4 of the selected view row: item code, SKU and description.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            String sku = resultTable.getValueAt(resultTable.getSelectedRow(), 1).toString();
            String itemDesc = resultTable.getValueAt(resultTable.getSelectedRow(), 4).toString();

            if(siteCodeField.getEntity() == null) {
                JOptionPane.showMessageDialog(this, "Site cannot be empty.");
                return;
            }
            String siteCode = ((Site) siteCodeField.getEntity()).getSiteCode();
            String siteName = ((Site) siteCodeField.getEntity()).getSiteName();
            // Both dates may be null here: a missing start date is passed as null, while a missing
            // end date becomes the current date in the call below.
            Date dateFrom = startDateField.getDate() != null ? startDateField.getDate() : null;
            Date dateTo = endDateField.getDate() != null ? endDateField.getDate() : null;

            try {
                ReportLoader.showStockCardSummary(itemCode, sku, itemDesc, siteCode, siteName, dateFrom, dateTo == null ? new Date() : dateTo, "", entityManager);
            } catch (JRException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    /**
     * Prints total stocks for the selected row's item code through ReportLoader; this button
     * starts hidden.
     */
    private void printStockCardButton2ActionPerformed(ActionEvent evt) {
        if(resultTable.getSelectedRow() != -1)
        {
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();

            try {
                ReportLoader.showTotalStocks(itemCode, entityManager);
            }
            catch (JRException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    /**
     * Prints stocks per IMEI for the selected row. The first argument is taken from column 1, the
     * SKU, not from the hidden item code in column 0.
     */
    private void printButton2ActionPerformed(ActionEvent evt) {
        if(resultTable.getSelectedRow() != -1)
        {
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 1).toString();
            String itemDesc = resultTable.getValueAt(resultTable.getSelectedRow(), 4).toString();

            try {
                ReportLoader.showInventoryReportPerIMEI(itemCode, itemDesc, entityManager);
            }
            catch (JRException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            } catch (IOException ex) {
                // An IOException is also logged at SEVERE before its message is shown; report
                // errors are only shown.
                Logger.getLogger(Inventory.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    /**
     * Sums the loaded rows into the footer: column 6 into quantity, column 9 into cost for users
     * in the "ADMIN" group only, column 10 into price, with the row count as SKU count. Example:
     * two rows with quantities 2 and 3 and total prices 100 and 150 give 5.00, 250.00 and an SKU
     * count of 2.00.
     */
    private void refreshTotal() {
        double totalQty  =0 ;
        double totalCost = 0;
        double totalPrice =0;

        // With no rows the loop is skipped and all totals are written as zero.
        if(resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // Quantity is read without a null check; the SQL wraps every term of the Quantity
                // expression in IFNULL, so that column is not NULL from the query side.
                totalQty += (Double) resultTable.getValueAt(i,6);
                // The group test repeats per row, matching the test loadData uses to decide
                // whether Total Cost is computed at all.
                if (common.LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")) {
                    // Total Cost is NULL for an item whose Cost is NULL, because the query
                    // multiplies by Cost without IFNULL; such rows add nothing.
                    if((Double) resultTable.getValueAt(i,9)!=null){
                        totalCost += (Double) resultTable.getValueAt(i,9);
                    }else{
                        totalCost +=0;
                    }
                }else{
                    // For non-admin users the cost total is forced to zero on every row, matching
                    // the constant 0 column loadData selects for them.
                    totalCost = 0;
                }
                // Total Price is NULL when SellingPrice1 is NULL and is then skipped.
                if((Double) resultTable.getValueAt(i,10)!=null){
                    totalPrice += (Double) resultTable.getValueAt(i,10);
                }else{
                    totalPrice +=0;
                }
            }
        }
        totalField.setValue(totalQty);
        totalCostField.setValue(totalCost);
        totalPriceField.setValue(totalPrice);
        // The SKU total is the view's row count, one row per item listed for the chosen site.
        totalSKUField.setValue(resultTable.getRowCount());
    }
    
  
    /**
     * Called by the base class when the search button fires. refreshTotal runs even if loadData
     * returned early for an empty site, in which case it re-totals the rows already shown.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        loadData();
        refreshTotal();
    }

    /**
     * Builds one SQL statement from the filter fields, runs it through the base class's
     * getResultSet and loads the table, then sets column renderers and widths. Stops with a
     * message and leaves the table unchanged when no site is chosen, since every quantity term is
     * scoped to the joined site.
     */
    private void loadData() {
        if(siteCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Site cannot be empty.");
            return;
        }
        
        StringBuilder sb = new StringBuilder();        
        // The SELECT order fixes the column indexes the rest of the class reads, so inserting or
        // removing a column here shifts refreshTotal, the renderers and every button handler.
        sb.append("   SELECT item.itemCode ");
        sb.append("         ,item.SKU ");
        sb.append("         ,ItemGroupDesc 'Group' ");
        sb.append("         ,BrandName 'Brand' ");
        sb.append("         ,ItemDesc 'Description' ");
        sb.append("         ,item.CategoryCode 'Color' ");
        // Quantity starts with received stock for the site, excluding receipts of type 'TRANS' and
        // receiving numbers starting with "ST".
        sb.append("         ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode AND SiteCode = site.SiteCode  and receivingsummary.receivingNo not like 'ST%' ), 0) ");
        // Withdrawals for the site are subtracted under the same two exclusions.
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode AND SiteCode = site.SiteCode and withdrawalsummary.withdrawalNo not like 'ST%' ), 0) ");
        // Returned withdrawal quantities are added back only when the return's Status is 'A'.
        sb.append("         +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalreturn.Status = 'A'), 0) ");
        // Incoming transfers, where the site is SiteCode2, add their Quantity when the transfer is
        // not in status 'C' and Quantity is positive.
        sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode2 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0)  ");
        // The three outgoing-transfer terms, where the site is SiteCode1, combine to remove what
        // actually left: Requested 10 with Quantity 7 gives +3 here and -10 below, net -7;
        // Requested 10 with Quantity 12 gives -10 and -2, net -12; Requested 10 with Quantity 0
        // skips this term and nets -10.
        sb.append("         +IFNULL((SELECT SUM(transfer.Requested - transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0 AND transfer.Requested > transfer.Quantity), 0)  ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND transfersummary.Status != 'C'), 0)  ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Quantity - transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Requested > 0 AND transfer.Quantity > transfer.Requested), 0) 'Quantity' ");
        // Without "Item - View Cost" the Cost column is the constant 0, so the column count and
        // positions stay the same for every user.
        if(LoginInfo.hasRights("Item - View Cost"))
            sb.append("         ,IFNULL(Cost, 0) 'Cost' ");
        else
            sb.append("         ,0 'Cost' ");
        
        sb.append("         ,SellingPrice1 'Price' ");
        // Total Cost repeats the terms of the Quantity expression inline, as does Total Price.
        if(common.LoginInfo.getUser().getGroupCode().getGroupCode().equals("ADMIN")){
            sb.append("         ,(IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode AND SiteCode = site.SiteCode and receivingsummary.receivingNo not like 'ST%' ), 0) ");
            sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode AND SiteCode = site.SiteCode and withdrawalsummary.withdrawalNo not like 'ST%' ), 0) ");
            sb.append("         +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalreturn.Status = 'A'), 0) ");
            sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode2 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0)  ");
            sb.append("         +IFNULL((SELECT SUM(transfer.Requested - transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0 AND transfer.Requested > transfer.Quantity), 0)  ");
            sb.append("         -IFNULL((SELECT SUM(transfer.Quantity - transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Requested > 0 AND transfer.Quantity > transfer.Requested), 0)  ");
            // The parenthesised quantity is multiplied by the raw Cost, so an item with a NULL
            // cost gets a NULL Total Cost rather than 0.
            sb.append("         -IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' ), 0)) * Cost  'Total Cost' ");
        }else{
           sb.append("         ,0 'Total Cost' "); 
        }
       
        // Total Price is computed for every user as the same quantity times SellingPrice1; NULL
        // prices give NULL totals.
        sb.append("         ,(IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode AND SiteCode = site.SiteCode  and receivingsummary.receivingNo not like 'ST%' ), 0) ");
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode AND SiteCode = site.SiteCode and withdrawalsummary.withdrawalNo not like 'ST%' ), 0) ");
        sb.append("         +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalreturn.Status = 'A'), 0) ");
        sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode2 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0)  ");
        sb.append("         +IFNULL((SELECT SUM(transfer.Requested - transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0 AND transfer.Requested > transfer.Quantity), 0)  ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Quantity - transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Requested > 0 AND transfer.Quantity > transfer.Requested), 0)  ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' ), 0)) * SellingPrice1 'Total Price' ");
        sb.append("     FROM item ");
        sb.append("     JOIN itemgroup ");
        sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        // The site table is joined on a constant rather than on an item column, so each item row
        // pairs with the single chosen site and the subqueries pick up its SiteCode.
        sb.append("     JOIN site ");
        // Each code put into a quoted literal is first passed through escapeLiteral, which doubles
        // backslashes and single quotes.
        sb.append("       ON site.SiteCode = '" + escapeLiteral(((Site)siteCodeField.getEntity()).getSiteCode())+ "' ");
        sb.append("     JOIN brand ");
        sb.append("       ON brand.BrandCode = item.BrandCode ");
        sb.append("    WHERE Inventory = 2 ");

        // Compares the combo box text exactly; "All" matches neither branch and adds no group
        // condition.
        if(itemTypeField.getSelectedItem().equals("Unit"))
            sb.append("  AND item.ItemGroupCode IN ('Cellphone', 'Tablet', 'Laptop') ");
        else if(itemTypeField.getSelectedItem().equals("Accessories"))
            sb.append("  AND item.ItemGroupCode NOT IN ('Cellphone', 'Tablet', 'Laptop') ");
        
        if(itemCodeField.getEntity() != null)
            sb.append("  AND item.ItemCode = '" + escapeLiteral(((Item)itemCodeField.getEntity()).getItemCode())+ "' ");
        // The method already returned when the site was empty, so this condition is always
        // appended and restates the site chosen in the join.
        if(siteCodeField.getEntity() != null)
            sb.append("  AND site.siteCode = '" + escapeLiteral(((Site)siteCodeField.getEntity()).getSiteCode())+ "' ");
        if(groupField.getEntity() != null)
            sb.append("  AND itemgroup.ItemGroupCode = '" + escapeLiteral(((Itemgroup)groupField.getEntity()).getItemGroupCode())+ "' ");
        if(brandField.getEntity() != null)
            sb.append("  AND brand.BrandCode = '" + escapeLiteral(((Brand)brandField.getEntity()).getBrandCode()) + "' ");
        // The same escaped text is tried against five item columns with OR, inside parentheses so
        // it stays one condition next to the preceding ANDs. escapeLiteral leaves % and _
        // untouched, so a user typing them gets LIKE wildcard matching.
        if(!searchField.getText().isEmpty()) {
            // escape backslashes and quotes so the typed text stays inside the string literal
            String search = escapeLiteral(searchField.getText());
            sb.append("  AND (item.SKU LIKE '%" + search + "%' ");
            sb.append("       OR item.itemDesc LIKE '%" + search + "%' ");
            sb.append("       OR item.itemGroupCode LIKE '%" + search + "%' ");
            sb.append("       OR item.BrandCode LIKE '%" + search + "%' ");
            sb.append("       OR item.CategoryCode LIKE '%" + search + "%') ");
        }
        
        if(sortField.getSelectedItem().equals("No Sorting")) {
            // Without a quantity sort, rows are ordered by the second SELECT column, the SKU.
            sb.append("ORDER BY 2 ");
        }                 
        else if(sortField.getSelectedItem().equals("Ascending")) {
            // Quantity here refers to the alias given to the computed stock column.
            sb.append(" ORDER BY Quantity ");
        }
        else if(sortField.getSelectedItem().equals("Descending")) {
            sb.append(" ORDER BY Quantity Desc");
        }
        
        // The full SQL text is printed to standard output on every search.
        System.out.print(sb.toString());
        // The result set fetched through the base class replaces the table's model contents.
        resultTable.loadResultSet(getResultSet(sb.toString()));
        
        // Column 0 holds the item code the buttons read; a zero maximum width keeps it in the
        // model but out of sight.
        resultTable.getColumnModel().getColumn(0).setMaxWidth(0);
        // Column 6 uses the quantity renderer and columns 7 to 10, cost, price and the two totals,
        // use the amount renderer; both renderers come from the base class.
        resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);

        // Keeps the description column at least 250 pixels wide.
        resultTable.getColumnModel().getColumn(4).setMinWidth(250);

        totalColIndex = 5;
        // Clears the inherited baseSorter reference after each reload.
        baseSorter = null;    
    }

    /**
     * Makes a value fit inside a single-quoted SQL literal by doubling backslashes and single
     * quotes, e.g. a\b'c becomes a\\b''c. A null input returns null, which string concatenation
     * then writes as the text null.
     */
    private static String escapeLiteral(String value) {
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Adds nothing to the base class's form load handling.
     */
    @Override
    protected void formLoad() {
        super.formLoad();
    }
}
