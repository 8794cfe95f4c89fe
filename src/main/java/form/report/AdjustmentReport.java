/*
 * Reads inventory adjustment lines from two sources, stock-in rows from receiving and stock-out
 * rows from withdrawal, merged as one derived table, then narrows them with the form's filters and
 * loads the rows into the result table. Each filled filter appends an AND condition and its
 * parameter in the same order as the ? marks, and the rows come from the inherited getResultSet.
 * After a load, the date and quantity columns get inherited renderers by column position. The
 * constructor calls initComponents before handing the table, entity manager and date choosers to
 * BaseReport methods, and then presets the branch lookup.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ResultSetTable;

import entity.Site;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

/**
 * Inventory Adjustment Listing: the stock-in lines (receiving) and stock-out lines (withdrawal)
 * of the inventory adjustments (Receivingsummary TypeCode 'ADJ', not cancelled; the stock-out
 * side shares the adjustment number), filtered by branch, adjustment date range and a search
 * over adjustment and document numbers, SKU and IMEI. Print hands the branch and dates to
 * ReportLoader.showAdjustmentPerDate.
 */
public class AdjustmentReport extends BaseReport {

    public AdjustmentReport() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // Starts the branch lookup at the logged-in user's site, so a search covers only that
        // branch unless the lookup is changed.
        siteField.setEntity(LoginInfo.getUser().getSiteCode());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Null in a GUI builder's design view; at run time it serves the base after the
        // constructor hands it over and is also passed to the report loader on Print.
        entityManager = Beans.isDesignTime()?null:Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        siteField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        searchField = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();

        setResizable(true);

        resultTable.setAutoCreateRowSorter(true);
        // An empty model with no rows or columns: the table stays blank until the first search
        // loads a result.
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

        // A site lookup, which is why the search and print handlers can cast getEntity to Site.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField");
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");
        searchField.setName("searchField");

        jLabel1.setText("Branch:");
        jLabel2.setText("Search:");
        jLabel3.setText("Date From:");
        jLabel4.setText("To:");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(searchField, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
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

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /** Both sides are read in one derived table, so each filter is applied once, outside it. */
    private void loadButtonActionPerformed(ActionEvent evt) {
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // The outer list fixes the column positions used after loading: Date is index 2, In 7, Out
        // 8. SiteCode is selected inside the derived table but not here, so the branch filter can
        // use it without showing it.
        sb.append(" SELECT `Adjustment #`, `Document #`, `Date`, `Branch`, `SKU`, `Description`, `IMEI`, `In`, `Out`, `Remarks` ");
        sb.append("   FROM (SELECT rs.SiteCode ");
        // Aliases on the first SELECT name the derived table's columns; the outer query and its
        // filters refer to these names.
        sb.append("               ,rs.ReceivingNo 'Adjustment #' ");
        sb.append("               ,rs.ReceiptNo 'Document #' ");
        sb.append("               ,rs.ActualReceivedDate 'Date' ");
        sb.append("               ,site.SiteName 'Branch' ");
        sb.append("               ,item.SKU ");
        sb.append("               ,item.ItemDesc 'Description' ");
        sb.append("               ,r.IMEI 'IMEI' ");
        sb.append("               ,r.ReceivedQuantity 'In' ");
        // Stock-in rows have no Out quantity; the second SELECT mirrors this with a NULL In.
        sb.append("               ,NULL 'Out' ");
        sb.append("               ,r.Remarks 'Remarks' ");
        sb.append("           FROM receiving r ");
        sb.append("           JOIN receivingsummary rs ON rs.ReceivingNo = r.ReceivingNo ");
        sb.append("           JOIN item ON item.ItemCode = r.ItemCode ");
        sb.append("           LEFT JOIN site ON site.SiteCode = rs.SiteCode ");
        // Only summaries of type 'ADJ' that are not cancelled; a summary whose Status is NULL also
        // fails <> 'C' and is left out.
        sb.append("          WHERE rs.TypeCode = 'ADJ' AND rs.Status <> 'C' ");
        // UNION ALL keeps every line, even identical ones. The second SELECT takes its column
        // names from the first by position, so its order must match: w.BatchNo fills IMEI, NULL
        // fills In and ReleasedQuantity fills Out.
        sb.append("          UNION ALL ");
        sb.append("         SELECT rs.SiteCode, rs.ReceivingNo, rs.ReceiptNo, rs.ActualReceivedDate, site.SiteName ");
        sb.append("               ,item.SKU, item.ItemDesc, w.BatchNo, NULL, w.ReleasedQuantity, w.Remarks ");
        sb.append("           FROM withdrawal w ");
        // Stock-out lines reach their adjustment through WithdrawalNo matching the summary's
        // ReceivingNo.
        sb.append("           JOIN receivingsummary rs ON rs.ReceivingNo = w.WithdrawalNo ");
        sb.append("           JOIN item ON item.ItemCode = w.ItemCode ");
        sb.append("           LEFT JOIN site ON site.SiteCode = rs.SiteCode ");
        sb.append("          WHERE rs.TypeCode = 'ADJ' AND rs.Status <> 'C') a ");
        // Always true, so each optional filter below can begin with AND.
        sb.append("  WHERE 1 = 1 ");
        Site site = (Site) siteField.getEntity();
        if (site != null) {
            // Filters on the SiteCode carried in the derived table; with no branch picked, every
            // branch is listed.
            sb.append("    AND a.SiteCode = ? ");
            params.add(site.getSiteCode());
        }
        if (fromDateField.getDate() != null) {
            // Converted to java.sql.Date, so the whole From day is included.
            sb.append("    AND a.`Date` >= ? ");
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            // The bound is the midnight after the To day and is exclusive, so times on the To day
            // itself are kept; the same day in both fields lists just that day.
            sb.append("    AND a.`Date` < DATE_ADD(?, INTERVAL 1 DAY) ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        if (!searchField.getText().trim().isEmpty()) {
            // The trimmed text is wrapped in % and matched anywhere; on stock-out rows the IMEI
            // column holds BatchNo, so the search matches batch numbers there too.
            String search = "%" + searchField.getText().trim() + "%";
            sb.append("    AND (a.`Adjustment #` LIKE ? OR a.`Document #` LIKE ? OR a.SKU LIKE ? OR a.IMEI LIKE ?) ");
            // Four copies, one for each LIKE ? in the condition above.
            for (int i = 0; i < 4; i++) {
                params.add(search);
            }
        }
        // All keys ascend; within one adjustment on one date MySQL sorts NULL first, so stock-in
        // rows (Out is NULL) come before stock-out rows.
        sb.append("  ORDER BY a.`Date`, a.`Adjustment #`, a.`Out` ");

        // params.toArray follows the order the ? marks were appended: branch, From, To, then the
        // four search values.
        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
        // Renderers are set only when a result came back; the indexes follow the outer select
        // list, so adding or moving a column there means changing 2, 7 and 8 here.
        if (rs != null) {
            resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            // In and Out share the quantity renderer; on each row the unused side is NULL.
            resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // No branch picked passes null, the dates go as the choosers hold them (null when empty),
        // and the loader also gets this form's entity manager.
        Site site = (Site) siteField.getEntity();
        try {
            ReportLoader.showAdjustmentPerDate(site != null ? site.getSiteCode() : null
                    , fromDateField.getDate(), toDateField.getDate(), entityManager);
        } catch (JRException ex) {
            // Logged at SEVERE with the stack trace, then the message is shown in a dialog.
            Logger.getLogger(AdjustmentReport.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Runs sql with params bound to its ? marks in order, on this form's connection, and returns
     * the rows detached from it, as getResultSet does.
     */

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    /**
     * Created in initComponents, handed to the base in the constructor and passed to the report
     * loader by Print.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    /**
     * Starts with an empty model; each search loads it again and then sets the column renderers.
     */
    private ResultSetTable resultTable;
    private JTextField searchField;
    private BaseLookup siteField;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
