/*
 * Lists purchase-order lines in a resizable report window, filled from one parameterized SQL query
 * into a ResultSetTable. The constructor runs initComponents, which builds the widgets and an
 * EntityManager, then hands the table and manager to BaseReport and prepares both date choosers.
 * Search builds the SQL text and a parallel parameter list from whichever filters are set, runs
 * them through getResultSet, loads the rows and sets the column renderers. Copy goes to the
 * inherited copyToClipboard and Print to ReportLoader. The SQL text and the parameter list must
 * grow in step, one value per ? mark, in the order the marks appear.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Site;
import entity.Supplier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

/**
 * Purchases: the lines of the purchase orders, ordered against received, filtered by branch,
 * supplier, PO date range, status and a search over PO number, control number, SKU and
 * description. Print exports ReportLoader.showPurchasesReport, which takes no filter.
 */
public class Purchases extends BaseReport {

    public Purchases() {
        // initComponents must come first because it creates resultTable, entityManager and both
        // date choosers; the four calls after it would otherwise pass null to BaseReport.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time in a GUI builder this stays null, so no persistence unit is opened; at
        // run time each Purchases window builds its own factory from unit "PU" and a manager from
        // that factory.
        entityManager = Beans.isDesignTime()?null:Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        siteField = new BaseLookup();
        supplierField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        searchField = new JTextField();
        statusField = new JComboBox<>();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();

        setResizable(true);

        resultTable.setAutoCreateRowSorter(true);
        // The table starts with an empty model and no columns, so it shows nothing until the first
        // search replaces the model with rows.
        resultTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
        resultTable.setName("resultTable");
        jScrollPane1.setViewportView(resultTable);

        loadButton.setMnemonic('S');
        loadButton.setText("Search");
        loadButton.setName("loadButton");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton");
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton");
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // The lookup type decides which entity getEntity returns; loadButtonActionPerformed casts
        // siteField to Site and supplierField to Supplier, so these pairings must stay matched.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField");
        supplierField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierField.setName("supplierField");
        // dateFormat is inherited, so both choosers display dates the same way as the other report
        // forms.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");
        searchField.setName("searchField");
        // The entry order is part of the query logic: index 0 adds no status filter, and indexes 1
        // to 3 pick a letter from "NAC" by position, so reordering or inserting entries changes
        // which status is filtered.
        statusField.setModel(new DefaultComboBoxModel<>(new String[] { "All", "New", "Approved", "Cancelled" }));
        statusField.setName("statusField");

        jLabel1.setText("Branch:");
        jLabel2.setText("Status:");
        jLabel3.setText("Supplier:");
        jLabel4.setText("Search:");
        jLabel5.setText("Date From:");
        jLabel6.setText("To:");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, Branch, Supplier and Date labels are right-aligned against their fields,
        // then comes a 30-pixel gap and the Status and Search pairs; the scroll pane spans the
        // full width, preferring 780 pixels and free to grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteField, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                            .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel6)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(loadButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(copyButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton)))
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                            .addComponent(searchField, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically there are three filter rows centred on their labels, the buttons on a shared
        // baseline, and then the table, which prefers 320 pixels and takes all extra height when
        // the window is resized.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the window from the preferred sizes set above, so the first view is about 780
        // pixels of table wide.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds one SELECT whose WHERE clause grows with each set filter and runs it through the
     * inherited getResultSet. The rows go into the table and renderers are then put on the fixed
     * column positions. Empty filters add nothing, so with every field blank and status "All" the
     * query returns every purchase line.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        // Collects bind values in the same order as their ? marks are appended to sb; getResultSet
        // binds them by position.
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT ps.PurchasingNo 'PO #' ");
        sb.append("       ,ps.PurchasingDate 'Date' ");
        sb.append("       ,site.SiteName 'Branch' ");
        sb.append("       ,supplier.SupplierName 'Supplier' ");
        sb.append("       ,item.SKU ");
        sb.append("       ,item.ItemDesc 'Description' ");
        sb.append("       ,p.OrderQuantity 'Ordered' ");
        sb.append("       ,p.ReceivedQuantity 'Received' ");
        // Balance is computed in SQL per line, for example 10 ordered and 4 received gives 6, and
        // it can go negative if more was received than ordered.
        sb.append("       ,p.OrderQuantity - p.ReceivedQuantity 'Balance' ");
        sb.append("       ,p.Amount 'Price' ");
        sb.append("       ,p.Price2 'Amount' ");
        // Letters outside the four listed fall through to ELSE and appear as the raw code.
        sb.append("       ,CASE ps.Status WHEN 'N' THEN 'New' WHEN 'P' THEN 'Pre-Approved' WHEN 'A' THEN 'Approved' WHEN 'C' THEN 'Cancelled' ELSE ps.Status END 'Status' ");
        sb.append("   FROM purchasing p ");
        // The inner joins drop lines with no summary or item row; the left joins keep lines whose
        // site or supplier is missing and show null in Branch or Supplier.
        sb.append("   JOIN purchasingsummary ps ON ps.PurchasingNo = p.PurchasingNo ");
        sb.append("   JOIN item ON item.ItemCode = p.ItemCode ");
        sb.append("   LEFT JOIN site ON site.SiteCode = ps.SiteCode ");
        sb.append("   LEFT JOIN supplier ON supplier.SupplierCode = ps.SupplierCode ");
        // The always-true condition lets every optional filter begin with AND, whichever of them
        // are present.
        sb.append("  WHERE 1 = 1 ");
        // A null entity means no branch was picked, and then neither the condition nor its
        // parameter is added.
        Site site = (Site) siteField.getEntity();
        if (site != null) {
            sb.append("    AND ps.SiteCode = ? ");
            params.add(site.getSiteCode());
        }
        Supplier supplier = (Supplier) supplierField.getEntity();
        if (supplier != null) {
            sb.append("    AND ps.SupplierCode = ? ");
            params.add(supplier.getSupplierCode());
        }
        if (fromDateField.getDate() != null) {
            sb.append("    AND ps.PurchasingDate >= ? ");
            // The chooser's Date is wrapped as java.sql.Date so it is passed as an SQL date value.
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            // Comparing against the next day's start makes the To date inclusive: a To date of day
            // D keeps rows stamped at any time on D, which a plain <= D would cut at midnight.
            sb.append("    AND ps.PurchasingDate < DATE_ADD(?, INTERVAL 1 DAY) ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        if (statusField.getSelectedIndex() > 0) {
            // New, Approved, Cancelled in the combo's order
            sb.append("    AND ps.Status = ? ");
            // Worked example: "Approved" is index 2, so charAt(1) gives 'A'; "Cancelled" at index
            // 3 gives 'C'.
            params.add(String.valueOf("NAC".charAt(statusField.getSelectedIndex() - 1)));
        }
        if (!searchField.getText().trim().isEmpty()) {
            // The text is trimmed and wrapped in %, so "AB1" becomes "%AB1%" and matches anywhere
            // in the field; any % or _ the user types also act as LIKE wildcards.
            String search = "%" + searchField.getText().trim() + "%";
            sb.append("    AND (ps.PurchasingNo LIKE ? OR ps.ControlNumber LIKE ? OR item.SKU LIKE ? OR item.ItemDesc LIKE ?) ");
            // The same pattern is added four times, once for each of the four LIKE marks in the
            // condition above.
            for (int i = 0; i < 4; i++) {
                params.add(search);
            }
        }
        // Sorting by PO number, then line id, keeps each order's lines together in entry order
        // until the user re-sorts a column.
        sb.append("  ORDER BY ps.PurchasingNo, p.PurchasingID ");

        // params.toArray keeps the list order, which matches the order of the ? marks in sb.
        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
        // The renderers are set only when a result came back, on the column model as it stands
        // after loading. Indexes follow the SELECT order (1 Date, 6 to 8 the quantities, 9 and 10
        // the money columns), so adding or moving a selected column means changing these numbers.
        if (rs != null) {
            resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
            resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // Only the entity manager is passed, so the filters and sort on screen have no effect on
        // what is printed.
        ReportLoader.showPurchasesReport(entityManager);
    }

    /**
     * Runs sql with params bound to its ? marks in order, on this form's connection, and returns
     * the rows detached from it, as getResultSet does.
     */

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    /**
     * Created in initComponents, then shared with BaseReport through setBaseEntityManager and with
     * ReportLoader for printing.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    /**
     * Shows the rows of the last search; BaseReport receives it through setBaseTable.
     */
    private ResultSetTable resultTable;
    private JTextField searchField;
    private BaseLookup siteField;
    /**
     * Its selected index is turned into a status letter in loadButtonActionPerformed, so its
     * entries must stay in step with "NAC".
     */
    private JComboBox<String> statusField;
    private BaseLookup supplierField;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
