/*
 * Shows transfer lines for delivery receipts, pullouts or stock transfers, totalled per document
 * and SKU into requested, delivered and balance figures. The Search button reads the filter
 * widgets and builds one SQL query for the chosen type. It runs the query through the inherited
 * getResultSet, with at most one bound transfer-number pattern, and loads the rows into the table.
 * It then narrows those rows by origin site with a row filter. The Print button passes only the
 * chosen origin's site code to an Excel export, and the constructor registers the table and entity
 * manager with the base class once initComponents has created them.
 */
package form.report;

import entity.Site;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRException;

/**
 * dateFormat, sqlDateFormat, dateRenderer, quantityRenderer and getResultSet, all used below, are
 * inherited through BaseReport rather than declared in this class.
 */
public class PreparationReport extends BaseReport {

    /**
     * Destination site lookup; when a site is chosen, its site code restricts the query on
     * transfersummary.siteCode2.
     */
    private lookup.BaseLookup destinationField;
    /**
     * Created in initComponents from the "PU" persistence unit, or left null in a GUI builder;
     * handed to the base class and reused by the Excel export.
     */
    private javax.persistence.EntityManager entityManager;
    private com.toedter.calendar.JDateChooser fromDateField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    /**
     * Origin site lookup; it never enters the SQL text and only drives the row filter after
     * loading and the sitecode print parameter.
     */
    private lookup.BaseLookup originField;
    private javax.swing.JButton printButton;
    /**
     * Table the search results are loaded into; the constructor registers it with the base class.
     */
    private control.ResultSetTable resultTable;
    /**
     * Free-text box labelled Search; its text is matched as a substring against transfer number,
     * creator ID and SKU.
     */
    private javax.swing.JTextField searchField;
    /**
     * Box labelled Transaction No.; its text is the only filter value bound as a statement
     * parameter rather than spliced into the SQL.
     */
    private javax.swing.JTextField searchField1;
    /**
     * Its item strings must stay equal to the literals compared in loadButtonActionPerformed, or
     * the Balance condition is dropped without any error.
     */
    private javax.swing.JComboBox statusField;
    private com.toedter.calendar.JDateChooser toDateField;
    /**
     * If the selected item matched none of the three branches, no query would run but the origin
     * row filter would still be applied to the rows already shown.
     */
    private javax.swing.JComboBox typeField;

    /**
     * initComponents has to run first, because resultTable and entityManager stay null until it
     * assigns them and registering them earlier would hand nulls to the base class.
     */
    public PreparationReport() {        
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);     
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Beans.isDesignTime() is true inside a GUI builder, where the manager is left null; at
        // run time each PreparationReport instance builds its own factory and manager.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        loadButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        fromDateField = new com.toedter.calendar.JDateChooser();
        toDateField = new com.toedter.calendar.JDateChooser();
        statusField = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();
        originField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        searchField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        searchField1 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        typeField = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        destinationField = new lookup.BaseLookup();
        jLabel8 = new javax.swing.JLabel();

        setResizable(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Supplies the sorter that loadButtonActionPerformed casts to DefaultRowSorter to install
        // the origin filter; JTable's auto-created sorter is a TableRowSorter, which extends
        // DefaultRowSorter.
        resultTable.setAutoCreateRowSorter(true);
        // Starts with no columns and no rows, so the table stays blank until the first search
        // loads a result set.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        // Mnemonic S matches the first letter of the Search caption, giving the button a keyboard
        // shortcut.
        loadButton.setMnemonic('S');
        loadButton.setText("Search");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Both date choosers display dates with the inherited dateFormat pattern, while the query
        // formats the chosen dates with sqlDateFormat instead.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        // All adds no Balance condition; Delivered keeps rows whose Balance is zero or below, and
        // w/ Balance keeps rows whose Balance is above zero.
        statusField.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All", "Delivered", "w/ Balance" }));
        statusField.setName("statusField"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Both lookups pick Site entities, which is why the search and print code cast getEntity()
        // to Site.
        originField.setLookupType(lookup.BaseLookup.LookupType.Site);
        originField.setName("originField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Transaction No.:");
        jLabel3.setName("jLabel3"); // NOI18N

        searchField.setName("searchField"); // NOI18N

        jLabel5.setText("Search:");
        jLabel5.setName("jLabel5"); // NOI18N

        searchField1.setName("searchField1"); // NOI18N

        jLabel6.setText("Branch Origin:");
        jLabel6.setName("jLabel6"); // NOI18N

        // Each string is compared verbatim in loadButtonActionPerformed to choose the DR-, SP- or
        // ST- query branch.
        typeField.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Delivery Receipt", "Pullout", "Stock Transfer" }));
        typeField.setName("typeField"); // NOI18N

        jLabel7.setText("Type:");
        jLabel7.setName("jLabel7"); // NOI18N

        destinationField.setLookupType(lookup.BaseLookup.LookupType.Site);
        destinationField.setName("destinationField"); // NOI18N

        jLabel8.setText("Destination:");
        jLabel8.setName("jLabel8"); // NOI18N

        // The left column holds the labels for type, transaction number, origin, search and start
        // date; destination, status and end date pair up in a second column, and the type and
        // search fields span the full width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3)
                            .addComponent(jLabel6, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(fromDateField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(searchField1, javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(originField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(20, 20, 20)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jLabel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(toDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(statusField, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(destinationField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addComponent(typeField, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(searchField, javax.swing.GroupLayout.Alignment.TRAILING)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(typeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(statusField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(searchField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(destinationField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(originField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel2)
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(searchField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(printButton)
                            .addComponent(loadButton))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Gives the Status label the same height as its combo box so the two line up on their
        // shared row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel4, statusField});

        // Links the Transaction No. label's height to the origin lookup's height, although the two
        // sit on different rows.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel3, originField});

        // Sizes the window to the preferred sizes that the layout above computes.
        pack();
    }

    // Escapes text for use inside a single-quoted MySQL string literal
    private static String escapeSql(String text) {
        // Backslashes are doubled as well as quotes because MySQL treats a backslash as an escape
        // inside string literals by default; for example O'Neil becomes O''Neil and a\b becomes
        // a\\b.
        return text.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Runs the search: it picks a branch by document type and appends each optional filter only
     * when its widget has a value. It then loads the results, sets column renderers and finally
     * applies the origin row filter.
     */
    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Transaction No. matches part of the transfer number; empty adds no condition.
        Object[] transactionNo = searchField1.getText().isEmpty() ? new Object[0] : new Object[] {"%" + searchField1.getText() + "%"};
        // The three branches differ only in the transfer-number prefix literal, so any change to
        // the shared column list, joins or filters has to be repeated in all of them.
        if (typeField.getSelectedItem().toString().equals("Delivery Receipt")) {
            StringBuilder sb = new StringBuilder();
            sb.append("  SELECT `Branch Origin`");
            sb.append("  ,`Destination` ");
            sb.append("  ,`DR No.` ");
            sb.append("  ,`Transfer Date` ");
            sb.append("  ,`SKU` ");
            sb.append("  ,`Description` ");
            sb.append("  ,`Color` ");
            sb.append("  ,`Requested` ");
            sb.append("  ,`Delivered` ");
            sb.append("  ,`Balance` ");
            sb.append("  FROM ( ");
            // The inner query totals one row per SKU per transfer; for example, two lines for one
            // SKU on DR-0007 with Requested 10 and 5 and Quantity 10 and 3 give Requested 15,
            // Delivered 13 and Balance 2.
            sb.append("   SELECT origin.SiteName 'Branch Origin'  ");
            sb.append("     ,destination.SiteName 'Destination' ");
            sb.append("     ,transfersummary.TransferNO 'DR No.' ");
            sb.append("     ,TransferDate 'Transfer Date'  ");
            sb.append("     ,item.SKU ");
            sb.append("     ,ItemDesc 'Description' ");
            sb.append("     ,CategoryCode 'Color' ");
            sb.append("     ,SUM(Requested) 'Requested' ");
            sb.append("     ,SUM(Quantity) 'Delivered'  ");
            sb.append("     ,SUM(Requested - Quantity) 'Balance'    ");
            sb.append("   FROM transfer");
            // LEFT JOINs keep transfer lines whose item or site rows are absent, leaving those
            // name columns null, but the LIKE test on transfersummary.transferNo excludes lines
            // with no summary row.
            sb.append("   LEFT JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
            sb.append("   LEFT JOIN item  ON item.ItemCode = transfer.ItemCode ");
            sb.append("   LEFT JOIN site origin ON origin.siteCode = transfersummary.siteCode1 ");
            sb.append("   LEFT JOIN site destination ON destination.siteCode = transfersummary.siteCode2 ");
            sb.append("   WHERE transfersummary.transferNo LIKE 'DR-%' ");
            if (!searchField1.getText().isEmpty()) {
            sb.append("   AND transfersummary.transferNo LIKE ? ");
            }
            // No destination chosen means every destination is included.
            if (((Site) destinationField.getEntity()) != null) {
            // The chosen site code is escaped and quoted into the SQL and compared with siteCode2,
            // the same column the query joins as the destination site.
            sb.append("   AND transfersummary.siteCode2 = '").append(escapeSql(((Site) destinationField.getEntity()).getSiteCode())).append("' ");
            }
            if (fromDateField.getDate() != null) {
            // Both date bounds are inclusive and independent, so setting only one of them gives an
            // open-ended range.
            sb.append(" AND TransferDate >= '").append(sqlDateFormat.format(fromDateField.getDate())).append("' ");
            }
            if (toDateField.getDate() != null) {
            sb.append(" AND TransferDate <= '").append(sqlDateFormat.format(toDateField.getDate())).append("' ");
            }
            if (!searchField.getText().isEmpty()) {
            // One search term is tried against three columns with OR, and the parentheses keep the
            // OR from bypassing the AND conditions before it.
            sb.append("  AND (transfersummary.transferNo LIKE '%").append(escapeSql(searchField.getText())).append("%' ");
            sb.append("       OR transfersummary.createdID LIKE '%").append(escapeSql(searchField.getText())).append("%' ");
            sb.append("       OR item.SKU LIKE '%").append(escapeSql(searchField.getText())).append("%') ");
            }
            // Grouping by SKU and transfer number yields one row per item per document, and the
            // ORDER BY sorts by document first, then SKU.
            sb.append("   GROUP BY SKU, transfersummary.transferNo ");
            sb.append("   ORDER BY transfersummary.transferNo, SKU ");
            sb.append(" ) AS a");
            // Balance is an aggregate alias, so the status test goes in a WHERE on the derived
            // table a, after summing. In the DR-0007 example, Balance 2 falls under w/ Balance,
            // while 0 or an over-delivery with a negative balance falls under Delivered.
            if (statusField.getSelectedItem().equals("Delivered")) {
                sb.append("   WHERE `Balance` <= 0 ");
            } else if (statusField.getSelectedItem().equals("w/ Balance")) {
                sb.append("   WHERE `Balance` > 0 ");
            }
            // Runs the finished text through the inherited getResultSet with transactionNo as its
            // parameter values, then loads the rows into the table.
            resultTable.loadResultSet(getResultSet(sb.toString(), transactionNo));
            // Indices follow the outer SELECT order: 3 is Transfer Date, and 7 to 9 are Requested,
            // Delivered and Balance, so reordering that list means updating these numbers.
            // Renderers are set after loading because the table starts with no columns.
            resultTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        } else if (typeField.getSelectedItem().toString().equals("Pullout")) {
            StringBuilder sb = new StringBuilder();
            sb.append("  SELECT `Branch Origin`");
            sb.append("  ,`Destination` ");
            sb.append("  ,`DR No.` ");
            sb.append("  ,`Transfer Date` ");
            sb.append("  ,`SKU` ");
            sb.append("  ,`Description` ");
            sb.append("  ,`Color` ");
            sb.append("  ,`Requested` ");
            sb.append("  ,`Delivered` ");
            sb.append("  ,`Balance` ");
            sb.append("  FROM ( ");
            sb.append("   SELECT origin.SiteName 'Branch Origin'  ");
            sb.append("     ,destination.SiteName 'Destination' ");
            sb.append("     ,transfersummary.TransferNO 'DR No.' ");
            sb.append("     ,TransferDate 'Transfer Date'  ");
            sb.append("     ,item.SKU ");
            sb.append("     ,ItemDesc 'Description' ");
            sb.append("     ,CategoryCode 'Color' ");
            sb.append("     ,SUM(Requested) 'Requested' ");
            sb.append("     ,SUM(Quantity) 'Delivered'  ");
            sb.append("     ,SUM(Requested - Quantity) 'Balance'    ");
            sb.append("   FROM transfer");
            sb.append("   LEFT JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
            sb.append("   LEFT JOIN item  ON item.ItemCode = transfer.ItemCode ");
            sb.append("   LEFT JOIN site origin ON origin.siteCode = transfersummary.siteCode1 ");
            sb.append("   LEFT JOIN site destination ON destination.siteCode = transfersummary.siteCode2 ");
            sb.append("   WHERE transfersummary.transferNo LIKE 'SP-%' ");
            if (!searchField1.getText().isEmpty()) {
            sb.append("   AND transfersummary.transferNo LIKE ? ");
            }
            if (((Site) destinationField.getEntity()) != null) {
            sb.append("   AND transfersummary.siteCode2 = '").append(escapeSql(((Site) destinationField.getEntity()).getSiteCode())).append("' ");
            }
            if (fromDateField.getDate() != null) {
            sb.append(" AND TransferDate >= '").append(sqlDateFormat.format(fromDateField.getDate())).append("' ");
            }
            if (toDateField.getDate() != null) {
            sb.append(" AND TransferDate <= '").append(sqlDateFormat.format(toDateField.getDate())).append("' ");
            }
            if (!searchField.getText().isEmpty()) {
            sb.append("  AND (transfersummary.transferNo LIKE '%").append(escapeSql(searchField.getText())).append("%' ");
            sb.append("       OR transfersummary.createdID LIKE '%").append(escapeSql(searchField.getText())).append("%' ");
            sb.append("       OR item.SKU LIKE '%").append(escapeSql(searchField.getText())).append("%') ");
            }
            sb.append("   GROUP BY SKU, transfersummary.transferNo ");
            sb.append("   ORDER BY transfersummary.transferNo, SKU ");
            sb.append(" ) AS a");
            if (statusField.getSelectedItem().equals("Delivered")) {
                sb.append("   WHERE `Balance` <= 0 ");
            } else if (statusField.getSelectedItem().equals("w/ Balance")) {
                sb.append("   WHERE `Balance` > 0 ");
            }
            resultTable.loadResultSet(getResultSet(sb.toString(), transactionNo));
            resultTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        } else if (typeField.getSelectedItem().toString().equals("Stock Transfer")) {
            StringBuilder sb = new StringBuilder();
            sb.append("  SELECT `Branch Origin`");
            sb.append("  ,`Destination` ");
            sb.append("  ,`DR No.` ");
            sb.append("  ,`Transfer Date` ");
            sb.append("  ,`SKU` ");
            sb.append("  ,`Description` ");
            sb.append("  ,`Color` ");
            sb.append("  ,`Requested` ");
            sb.append("  ,`Delivered` ");
            sb.append("  ,`Balance` ");
            sb.append("  FROM ( ");
            sb.append("   SELECT origin.SiteName 'Branch Origin'  ");
            sb.append("     ,destination.SiteName 'Destination' ");
            sb.append("     ,transfersummary.TransferNO 'DR No.' ");
            sb.append("     ,TransferDate 'Transfer Date'  ");
            sb.append("     ,item.SKU ");
            sb.append("     ,ItemDesc 'Description' ");
            sb.append("     ,CategoryCode 'Color' ");
            sb.append("     ,SUM(Requested) 'Requested' ");
            sb.append("     ,SUM(Quantity) 'Delivered'  ");
            sb.append("     ,SUM(Requested - Quantity) 'Balance'    ");
            sb.append("   FROM transfer");
            sb.append("   LEFT JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
            sb.append("   LEFT JOIN item  ON item.ItemCode = transfer.ItemCode ");
            sb.append("   LEFT JOIN site origin ON origin.siteCode = transfersummary.siteCode1 ");
            sb.append("   LEFT JOIN site destination ON destination.siteCode = transfersummary.siteCode2 ");
            sb.append("   WHERE transfersummary.transferNo LIKE 'ST-%' ");
            if (!searchField1.getText().isEmpty()) {
            sb.append("   AND transfersummary.transferNo LIKE ? ");
            }
            if (((Site) destinationField.getEntity()) != null) {
            sb.append("   AND transfersummary.siteCode2 = '").append(escapeSql(((Site) destinationField.getEntity()).getSiteCode())).append("' ");
            }
            if (fromDateField.getDate() != null) {
            sb.append(" AND TransferDate >= '").append(sqlDateFormat.format(fromDateField.getDate())).append("' ");
            }
            if (toDateField.getDate() != null) {
            sb.append(" AND TransferDate <= '").append(sqlDateFormat.format(toDateField.getDate())).append("' ");
            }
            if (!searchField.getText().isEmpty()) {
            sb.append("  AND (transfersummary.transferNo LIKE '%").append(escapeSql(searchField.getText())).append("%' ");
            sb.append("       OR transfersummary.createdID LIKE '%").append(escapeSql(searchField.getText())).append("%' ");
            sb.append("       OR item.SKU LIKE '%").append(escapeSql(searchField.getText())).append("%') ");
            }
            sb.append("   GROUP BY SKU, transfersummary.transferNo ");
            sb.append("   ORDER BY transfersummary.transferNo, SKU ");
            sb.append(" ) AS a");
            if (statusField.getSelectedItem().equals("Delivered")) {
                sb.append("   WHERE `Balance` <= 0 ");
            } else if (statusField.getSelectedItem().equals("w/ Balance")) {
                sb.append("   WHERE `Balance` > 0 ");
            }
            resultTable.loadResultSet(getResultSet(sb.toString(), transactionNo));
            resultTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        }
        // The origin lookup filters the loaded rows on Branch Origin (column 0).
        ((javax.swing.DefaultRowSorter) resultTable.getRowSorter()).setRowFilter(originField.getEntity() == null ? null
                : javax.swing.RowFilter.regexFilter("^" + java.util.regex.Pattern.quote(((Site) originField.getEntity()).getSiteName()) + "$", 0));
    }

    /**
     * Exports the PrepReport report to Excel through common.ReportLoader with a single sitecode
     * parameter, set to the origin's site code or to null when no origin is chosen. The type,
     * dates, status, destination and search text are not passed to the export.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
        HashMap params = new HashMap();        
        params.put("sitecode", originField.getEntity() != null? ((Site) originField.getEntity()).getSiteCode() : null);
        
        try {
            // Hands the export the entity manager this window created in initComponents rather
            // than opening another one.
            common.ReportLoader.loadReportAsExcel("PrepReport", params, entityManager);
        } catch (JRException ex) {
            // A JRException is logged at SEVERE level and its message is shown in a dialog over
            // this window, which stays open.
            Logger.getLogger(PreparationReport.class.getName()).log(Level.SEVERE, null, ex);
            javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage());
        }     
        
    }

}
