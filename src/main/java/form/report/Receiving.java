/*
 * Lists receiving-report lines in a resizable report window, filled from one parameterized SQL
 * query into a ResultSetTable. initComponents builds the widgets and an EntityManager; the
 * constructor then registers the table and manager with BaseReport and prepares the two date
 * choosers. Search starts from fixed conditions, adds one AND clause and its bind values for each
 * filter that is set, runs the query through getResultSet, loads the rows and sets renderers by
 * column position. Copy uses the inherited copyToClipboard, and Print hands the entity manager to
 * ReportLoader.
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
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

/**
 * Receiving Report: the lines of the receiving reports (TypeCode 'RR', not cancelled; lines
 * with a memo number are left out as ReceivingEntry hides them), filtered by branch, supplier,
 * received date range and a search over RR, DR and SI numbers, SKU and IMEI. Print exports
 * ReportLoader.showReceivingReport(EntityManager), which takes no filter. The entity of the
 * same name is entity.Receiving.
 */
public class Receiving extends BaseReport {

    public Receiving() {
        // Runs before the base-class setters because those receive resultTable, entityManager and
        // the date choosers, which initComponents creates.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Stays null at design time so a GUI builder can show the form without a database; at run
        // time each Receiving window builds a new factory from unit "PU" and a manager from it.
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
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();

        setResizable(true);

        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no columns, and the first search supplies them.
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

        // getEntity on these two lookups is cast to Site and Supplier in
        // loadButtonActionPerformed, which depends on these lookup types.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField");
        supplierField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierField.setName("supplierField");
        // dateFormat comes from BaseReport and is shared by both choosers.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");
        searchField.setName("searchField");

        jLabel1.setText("Branch:");
        jLabel2.setText("Supplier:");
        jLabel3.setText("Date From:");
        jLabel4.setText("To:");
        jLabel5.setText("Search:");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, Branch and Date labels with their fields sit on the left, and after a
        // 30-pixel gap come Supplier and Search; the table spans the full width, preferring 780
        // pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteField, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4)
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
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                            .addComponent(searchField, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically, the date range and the search box share the second row, the buttons sit
        // below them on one baseline, and the table fills the remaining height, preferring 320
        // pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(supplierField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the window from the preferred sizes given in the layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds a SELECT from fixed conditions plus the set filters, with bind values kept in a list
     * in the same order as their ? marks. The rows are loaded into the table and renderers are set
     * by position. With all fields blank, every line that passes the fixed conditions is returned.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        // Each value is added right after its ? mark is appended, so getResultSet can bind them by
        // position.
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT rs.ReceivingNo 'RR #' ");
        sb.append("       ,rs.ReceiptNo 'DR #' ");
        sb.append("       ,rs.SalesInvoiceNo 'SI #' ");
        sb.append("       ,rs.ActualReceivedDate 'Received Date' ");
        sb.append("       ,site.SiteName 'Branch' ");
        sb.append("       ,supplier.SupplierName 'Supplier' ");
        sb.append("       ,item.SKU ");
        sb.append("       ,item.ItemDesc 'Description' ");
        sb.append("       ,r.IMEI ");
        // The Cost and Amount columns are taken directly from the line as stored; nothing is
        // computed in SQL here.
        sb.append("       ,r.ReceivedQuantity 'Quantity' ");
        sb.append("       ,r.Price 'Cost' ");
        sb.append("       ,r.Amount ");
        // Codes other than the four named letters are shown unchanged through ELSE.
        sb.append("       ,CASE rs.Status WHEN 'N' THEN 'New' WHEN 'P' THEN 'Pre-Approved' WHEN 'A' THEN 'Approved' WHEN 'C' THEN 'Cancelled' ELSE rs.Status END 'Status' ");
        sb.append("   FROM receiving r ");
        // Lines without a summary or item row are dropped by these inner joins; the left joins
        // keep lines whose site or supplier is missing, showing null.
        sb.append("   JOIN receivingsummary rs ON rs.ReceivingNo = r.ReceivingNo ");
        sb.append("   JOIN item ON item.ItemCode = r.ItemCode ");
        sb.append("   LEFT JOIN site ON site.SiteCode = rs.SiteCode ");
        sb.append("   LEFT JOIN supplier ON supplier.SupplierCode = rs.SupplierCode ");
        // These fixed conditions make the WHERE clause non-empty, so every optional filter below
        // can begin with AND.
        sb.append("  WHERE rs.TypeCode = 'RR' AND rs.Status <> 'C' AND r.MemoNo IS NULL ");
        // No branch picked gives a null entity, and then the condition and its parameter are both
        // skipped.
        Site site = (Site) siteField.getEntity();
        if (site != null) {
            sb.append("    AND rs.SiteCode = ? ");
            params.add(site.getSiteCode());
        }
        Supplier supplier = (Supplier) supplierField.getEntity();
        if (supplier != null) {
            sb.append("    AND rs.SupplierCode = ? ");
            params.add(supplier.getSupplierCode());
        }
        if (fromDateField.getDate() != null) {
            sb.append("    AND rs.ActualReceivedDate >= ? ");
            // Wrapped as java.sql.Date so the chooser's value goes to the driver as an SQL date.
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            // Using the next day as an exclusive limit keeps receipts at any time on the To day;
            // with To set to day D, a receipt in the afternoon of D is still listed.
            sb.append("    AND rs.ActualReceivedDate < DATE_ADD(?, INTERVAL 1 DAY) ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        if (!searchField.getText().trim().isEmpty()) {
            // Trimmed and wrapped in %, so "123" becomes "%123%"; % or _ typed by the user act as
            // wildcards.
            String search = "%" + searchField.getText().trim() + "%";
            sb.append("    AND (rs.ReceivingNo LIKE ? OR rs.ReceiptNo LIKE ? OR rs.SalesInvoiceNo LIKE ? OR item.SKU LIKE ? OR r.IMEI LIKE ?) ");
            // Five copies, one for each LIKE mark: RR, DR and SI numbers, SKU and IMEI.
            for (int i = 0; i < 5; i++) {
                params.add(search);
            }
        }
        // Rows come grouped by RR number, in line sequence within each, until the user sorts by
        // another column.
        sb.append("  ORDER BY rs.ReceivingNo, r.Seq ");

        // The array keeps the list order, which is the order of the ? marks.
        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
        // Renderers are set only when a result is returned. The indexes follow the SELECT list (3
        // Received Date, 9 Quantity, 10 Cost, 11 Amount) and must move with it if columns are
        // added or reordered.
        if (rs != null) {
            resultTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
            resultTable.getColumnModel().getColumn(11).setCellRenderer(amountRenderer);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // Receives only the entity manager, so the on-screen filters and sort order are not
        // applied to the printed report.
        ReportLoader.showReceivingReport(entityManager);
    }

    /**
     * Runs sql with params bound to its ? marks in order, on this form's connection, and returns
     * the rows detached from it, as getResultSet does.
     */

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    /**
     * Created in initComponents; shared with BaseReport and passed to ReportLoader when printing.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    /**
     * Holds the rows of the latest search and is registered with BaseReport in the constructor.
     */
    private ResultSetTable resultTable;
    private JTextField searchField;
    private BaseLookup siteField;
    private BaseLookup supplierField;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
