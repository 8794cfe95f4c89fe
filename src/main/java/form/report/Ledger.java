/*
 * Builds an IMEI history. Search takes the trimmed IMEI and runs one UNION ALL query over
 * receiving lines, withdrawal lines, returns of those withdrawals and transfer lines. It loads the
 * combined rows into the sortable table, ordered by date and then reference. Copy uses the
 * inherited clipboard export, and Print sends the table as displayed to the printer. The same IMEI
 * is bound to all six ? marks, so the parameter count is tied to the number of IMEI conditions in
 * the SQL.
 */
package form.report;

import control.ResultSetTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.beans.Beans;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

/**
 * IMEI Tracker: where one IMEI went, in date order: the receivings and stock-in adjustments
 * (receiving.IMEI), the sales and other withdrawals (withdrawal.BatchNo, or the IMEI of the
 * receiving line they issue), the returns of those withdrawals, and the transfers
 * (transfer.BatchNo). These are the sources StockCardDialog reads.
 */
public class Ledger extends BaseReport {

    public Ledger() {
        initComponents();
        // Both calls depend on resultTable and entityManager, which initComponents creates, so
        // they must follow it.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // No database is opened at design time. At run time this form gets its own factory and
        // entity manager for the PU unit.
        entityManager = Beans.isDesignTime()?null:Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        imeiField = new JTextField();
        jLabel1 = new JLabel();

        setResizable(true);

        // Header sorting reorders only the view, and copying follows that view order. Search
        // itself always returns rows by Date and then Reference #.
        resultTable.setAutoCreateRowSorter(true);
        // The table has no columns until the first result set is loaded.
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

        imeiField.setName("imeiField");

        jLabel1.setText("IMEI:");

        // The IMEI field and buttons share a left-aligned column beside the label. Only the table
        // stretches with the window.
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
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(imeiField, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(loadButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(copyButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(imeiField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

    private void loadButtonActionPerformed(ActionEvent evt) {
        // Trimming lets surrounding spaces in a pasted IMEI still match exactly. An empty or
        // all-blank field stops with a message before any query runs.
        String imei = imeiField.getText().trim();
        if (imei.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter an IMEI.");
            return;
        }
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // The outer select names the ten columns once. The first inner SELECT sets the column
        // names, and later SELECTs are matched by position, so every branch must list date,
        // transaction, reference, document, branch, counterparty, SKU, description, quantity and
        // status in that order.
        sb.append(" SELECT `Date`, `Transaction`, `Reference #`, `Document #`, `Branch`, `From / To`, `SKU`, `Description`, `Quantity` ");
        // One-letter status codes are spelled out; any code not listed here is shown as stored.
        sb.append("       ,CASE `Status` WHEN 'N' THEN 'New' WHEN 'P' THEN 'Pre-Approved' WHEN 'A' THEN 'Approved' WHEN 'C' THEN 'Cancelled' WHEN 'F' THEN 'Picked' ELSE `Status` END 'Status' ");
        sb.append("   FROM (SELECT rs.ActualReceivedDate 'Date' ");
        // Receiving headers of type ADJ are stock-in adjustments; every other type shows as
        // Receiving.
        sb.append("               ,CASE WHEN rs.TypeCode = 'ADJ' THEN 'Adjustment In' ELSE 'Receiving' END 'Transaction' ");
        sb.append("               ,rs.ReceivingNo 'Reference #' ");
        sb.append("               ,rs.ReceiptNo 'Document #' ");
        sb.append("               ,site.SiteName 'Branch' ");
        sb.append("               ,supplier.SupplierName 'From / To' ");
        sb.append("               ,item.SKU ");
        sb.append("               ,item.ItemDesc 'Description' ");
        sb.append("               ,r.ReceivedQuantity 'Quantity' ");
        sb.append("               ,rs.Status 'Status' ");
        sb.append("           FROM receiving r ");
        sb.append("           JOIN receivingsummary rs ON rs.ReceivingNo = r.ReceivingNo ");
        sb.append("           JOIN item ON item.ItemCode = r.ItemCode ");
        sb.append("           LEFT JOIN site ON site.SiteCode = rs.SiteCode ");
        sb.append("           LEFT JOIN supplier ON supplier.SupplierCode = rs.SupplierCode ");
        sb.append("          WHERE r.IMEI = ? ");
        sb.append("          UNION ALL ");
        // Adjustments are dated by their approval date, and other withdrawals by their delivery
        // date.
        sb.append("         SELECT CASE WHEN ws.TypeCode = 'ADJ' THEN ws.ApprovedDate ELSE ws.DeliveryDate END ");
        // SI shows as Sales and ADJ as Adjustment Out; any other type shows its raw TypeCode.
        sb.append("               ,CASE ws.TypeCode WHEN 'SI' THEN 'Sales' WHEN 'ADJ' THEN 'Adjustment Out' ELSE ws.TypeCode END ");
        // When the customer code matches no customer row, the code itself is shown.
        sb.append("               ,ws.WithdrawalNo, ws.DocumentNo, site.SiteName, IFNULL(customer.CustomerName, ws.CustomerCode) ");
        sb.append("               ,item.SKU, item.ItemDesc, w.ReleasedQuantity, ws.Status ");
        sb.append("           FROM withdrawal w ");
        sb.append("           JOIN withdrawalsummary ws ON ws.WithdrawalNo = w.WithdrawalNo ");
        sb.append("           JOIN item ON item.ItemCode = w.ItemCode ");
        // A withdrawal matches if its own BatchNo is the IMEI or if the receiving line it draws
        // from carries that IMEI. The LEFT JOIN keeps withdrawals that have no receiving line, so
        // the BatchNo test can still match them.
        sb.append("           LEFT JOIN receiving r ON r.ReceivingID = w.ReceivingID ");
        sb.append("           LEFT JOIN site ON site.SiteCode = ws.SiteCode ");
        sb.append("           LEFT JOIN customer ON customer.CustomerCode = ws.CustomerCode ");
        sb.append("          WHERE (w.BatchNo = ? OR r.IMEI = ?) ");
        sb.append("          UNION ALL ");
        // Returns take their date, number, document and branch from the return header. The item
        // and customer come from the original withdrawal, found through WithdrawalID.
        sb.append("         SELECT wr.ReturnDate, 'Return', wr.ReturnNo, wr.DocumentNo, site.SiteName ");
        sb.append("               ,IFNULL(customer.CustomerName, ws.CustomerCode), item.SKU, item.ItemDesc, wrd.Quantity, wr.Status ");
        sb.append("           FROM withdrawalreturndetail wrd ");
        sb.append("           JOIN withdrawalreturn wr ON wr.ReturnNo = wrd.ReturnNo ");
        sb.append("           JOIN withdrawal w ON w.WithdrawalID = wrd.WithdrawalID ");
        sb.append("           JOIN withdrawalsummary ws ON ws.WithdrawalNo = w.WithdrawalNo ");
        sb.append("           JOIN item ON item.ItemCode = w.ItemCode ");
        sb.append("           LEFT JOIN receiving r ON r.ReceivingID = w.ReceivingID ");
        sb.append("           LEFT JOIN site ON site.SiteCode = wr.SiteCode ");
        sb.append("           LEFT JOIN customer ON customer.CustomerCode = ws.CustomerCode ");
        // This is the same two-way IMEI match as the withdrawal branch, applied to the withdrawal
        // line that was returned.
        sb.append("          WHERE (w.BatchNo = ? OR r.IMEI = ?) ");
        sb.append("          UNION ALL ");
        sb.append("         SELECT ts.TransferDate ");
        // The transfer kind comes from the first three characters of TransferNo: DR- gives
        // Delivery, SP- gives Pullout, ST- gives Stock Transfer, and anything else gives Transfer.
        sb.append("               ,CASE LEFT(ts.TransferNo, 3) WHEN 'DR-' THEN 'Delivery' WHEN 'SP-' THEN 'Pullout' WHEN 'ST-' THEN 'Stock Transfer' ELSE 'Transfer' END ");
        sb.append("               ,ts.TransferNo, ts.DocumentNo, origin.SiteName, destination.SiteName ");
        sb.append("               ,item.SKU, item.ItemDesc, t.Quantity, ts.Status ");
        sb.append("           FROM transfer t ");
        sb.append("           JOIN transfersummary ts ON ts.TransferNo = t.TransferNo ");
        sb.append("           JOIN item ON item.ItemCode = t.ItemCode ");
        // SiteCode1 is the origin and fills Branch, while SiteCode2 is the destination and fills
        // From / To.
        sb.append("           LEFT JOIN site origin ON origin.SiteCode = ts.SiteCode1 ");
        sb.append("           LEFT JOIN site destination ON destination.SiteCode = ts.SiteCode2 ");
        sb.append("          WHERE t.BatchNo = ?) a ");
        // When several movements share a Date, they are listed in reference number order.
        sb.append("  ORDER BY `Date`, `Reference #` ");
        // There are six ? marks: one for receiving, two each for withdrawals and returns, and one
        // for transfers. Adding or removing an IMEI condition means changing this count.
        for (int i = 0; i < 6; i++) {
            params.add(imei);
        }

        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
        // Column 0 is Date and column 8 is Quantity in the outer SELECT, with Status at 9. The
        // renderers are set only once a result set has created the columns.
        if (rs != null) {
            resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        }
    }

    /** No template fits this listing, so the table is printed as shown, fitted to the page width. */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // getTitle can be null, and MessageFormat rejects a null pattern, so an empty header
            // is used instead. The title is read as a MessageFormat pattern, so braces or
            // apostrophes in it are treated as format syntax.
            resultTable.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(getTitle() == null ? "" : getTitle()), null);
        } catch (PrinterException ex) {
            // Printing failures are shown to the user as the exception's message.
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
     * Created in initComponents and handed to the base form by the constructor; Search relies on
     * the base form for its queries.
     */
    private EntityManager entityManager;
    private JTextField imeiField;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    // End of variables declaration//GEN-END:variables
}
