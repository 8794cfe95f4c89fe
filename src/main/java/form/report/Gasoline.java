/*
 * Each click on Search rebuilds a MySQL-style query from the current filter fields, runs it
 * through the inherited getResultSet and loads the rows into the grid, then attaches renderers to
 * fixed column positions. The constructor registers the grid and the entity manager with
 * BaseReport. Query text is assembled in a fixed order: select list and joins, the DR- prefix
 * filter, optional site, date, item, status and search conditions, then grouping and ordering. The
 * item code is the only bound parameter; the other strings are written into the text after passing
 * through escapeLiteral. Print exports a separate report and passes it only the branch code.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Item;
import entity.Site;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

/**
 * Report form that lists transfers whose number starts with "DR-", one row per SKU and transfer
 * ID. Rows can be filtered by branch, transfer date range, item, status and free text, then copied
 * or exported.
 */
public class Gasoline extends BaseReport {

    /**
     * initComponents must run first, since it creates resultTable, entityManager and the two date
     * choosers that the following calls hand to the base class.
     */
    public Gasoline() {
        initComponents();

        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Returns null in a GUI builder at design time; at run time each form opens its own
        // factory on the "PU" unit, and its one entity manager serves the base class and the Print
        // export.
        entityManager = Beans.isDesignTime()?null:Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        loadButton = new JButton();
        printButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        jLabel5 = new JLabel();
        itemCodeField = new BaseLookup();
        jLabel6 = new JLabel();
        searchField = new JTextField();
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();

        setResizable(true);

        jScrollPane1.setName("jScrollPane1");

        // The initial model has no columns, so column renderers can only be set after the first
        // search; the row sorter lets users re-sort loaded rows by clicking headers without
        // querying again.
        resultTable.setAutoCreateRowSorter(true);
        resultTable.setModel(new DefaultTableModel(
            new Object[][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable");
        jScrollPane1.setViewportView(resultTable);

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setToolTipText("");
        copyButton.setName("copyButton");
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        // With the standard Swing mnemonics, Alt+S triggers Search, Alt+C triggers Copy and Alt+P
        // triggers Print.
        loadButton.setMnemonic('S');
        loadButton.setText("Search");
        loadButton.setName("loadButton");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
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

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");

        jLabel3.setText("Branch:");
        jLabel3.setName("jLabel3");

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2");

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1");

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");

        jLabel5.setText("Search:");
        jLabel5.setName("jLabel5");

        itemCodeField.setLookupType(BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField");

        jLabel6.setText("Item:");
        jLabel6.setName("jLabel6");

        searchField.setName("searchField");

        // The Search handler compares the selected item with these exact strings, so renaming an
        // entry here without changing the handler makes that status behave like All.
        statusField.setModel(new DefaultComboBoxModel<>(new String[] { "All", "For Delivery", "In Transit", "Fully Received", "Cancelled" }));
        statusField.setName("statusField");

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel5)
                            .addComponent(jLabel3)
                            .addComponent(loadButton))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(copyButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(searchField, GroupLayout.Alignment.LEADING)
                                    .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                                    .addComponent(itemCodeField, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE))
                                .addGap(39, 39, 39)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel2)
                                    .addComponent(jLabel4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(toDateField, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                                    .addComponent(fromDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(7, 7, 7))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6)
                            .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(12, 12, 12)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                .addContainerGap())
        );

        // These three links give each label the same height as the fields on its row, keeping
        // labels and fields aligned.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, siteCodeField});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateField, jLabel1, jLabel2, toDateField});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel5, jLabel6});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Each click rebuilds the whole query from the current field values and replaces the grid
     * contents with the new result.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        // The outer select takes ten columns from the derived table and leaves out Reference, so
        // the grid columns are Branch 0, DR No. 1, Transfer Date 2, SKU 3, Description 4, Color 5,
        // Quantity 6, Cost 7, Total Cost 8 and IMEI 9; the renderer indexes at the end depend on
        // this order.
        sb.append("  SELECT `Branch`");
        sb.append("  ,`DR No.` ");
        sb.append("  ,`Transfer Date` ");
        sb.append("  ,`SKU` ");
        sb.append("  ,`Description` ");
        sb.append("  ,`Color` ");
        sb.append("  ,`Quantity` ");
        sb.append("  ,`Cost` ");
        sb.append("  ,`Total Cost` ");
        sb.append("  ,`IMEI` ");
        sb.append("  FROM ( ");
        sb.append("   SELECT SiteName 'Branch'  ");
        sb.append("     ,transfersummary.TransferNO 'DR No.' ");
        sb.append("     ,transfersummary.Remarks 'Reference' ");
        sb.append("     ,TransferDate 'Transfer Date'  ");
        sb.append("     ,item.SKU ");
        sb.append("     ,ItemDesc 'Description' ");
        sb.append("     ,CategoryCode 'Color' ");
        // Quantity sums Requested within one SKU and transfer ID group, and Total Cost multiplies
        // that sum by the item cost; for example, requests of 2 and 1 at a cost of 150 give
        // Quantity 3 and Total Cost 450.
        sb.append("     ,SUM(Requested) 'Quantity' ");
        sb.append("     ,item.Cost ");
        sb.append("     ,SUM(Requested) * item.Cost AS 'Total Cost' ");
        sb.append("     ,BatchNo 'IMEI'   ");
        sb.append("   FROM transfer");
        // Although these are LEFT JOINs, the WHERE condition on transfersummary.transferNo drops
        // transfer rows with no matching summary, because a null number never matches LIKE 'DR-%'.
        sb.append("   LEFT JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
        sb.append("   LEFT JOIN item  ON item.ItemCode = transfer.ItemCode ");
        // The Branch column comes from the summary's siteCode2, and the branch filter below tests
        // that same column.
        sb.append("   LEFT JOIN site ON site.siteCode = transfersummary.siteCode2 ");
        sb.append("   WHERE transfersummary.transferNo LIKE 'DR-%' ");

        // Every optional condition starts with AND and must be appended before GROUP BY, so any
        // new filter belongs between this point and the grouping step.
        Site site = (Site) siteCodeField.getEntity();
        if (site != null) {
            // The escaped site code is quoted into the text; for example, a code O'B becomes
            // 'O''B'. With no branch chosen, the query spans all branches.
            sb.append("   AND transfersummary.siteCode2 = '").append(escapeLiteral(site.getSiteCode())).append("' ");
        }

        // Both bounds are inclusive and are formatted with the inherited sqlDateFormat; leaving a
        // chooser empty leaves that side of the range open.
        if (fromDateField.getDate() != null) {
            sb.append(" AND TransferDate >= '").append(sqlDateFormat.format(fromDateField.getDate())).append("' ");
        }

        if (toDateField.getDate() != null) {
            sb.append(" AND TransferDate <= '").append(sqlDateFormat.format(toDateField.getDate())).append("' ");
        }

        Item item = (Item) itemCodeField.getEntity();
        if (item != null) {
            // This is the only placeholder in the query, so the item code is bound through the
            // two-argument getResultSet only when an item is chosen; adding another placeholder
            // means changing that call too.
            sb.append("   AND transfer.ItemCode = ? ");
        }

        // For Delivery is not yet picked (new or approved), In Transit is picked. The program
        // records no receipt at the branch, so Fully Received lists as All does.
        if ("For Delivery".equals(statusField.getSelectedItem())) {
            sb.append("   AND transfersummary.Status IN ('N', 'A') ");
        } else if ("In Transit".equals(statusField.getSelectedItem())) {
            sb.append("   AND transfersummary.Status = 'F' ");
        } else if ("Cancelled".equals(statusField.getSelectedItem())) {
            // When All or Fully Received is selected, none of these branches match and no status
            // condition is added.
            sb.append("   AND transfersummary.Status = 'C' ");
        }

        // isEmpty does not trim, so a search of only spaces still adds the filter and matches
        // values that contain those spaces.
        if (!searchField.getText().isEmpty()) {
            // escape backslashes and quotes so the search text stays inside the string literal
            String search = escapeLiteral(searchField.getText());
            // The same escaped text is matched anywhere inside the DR number, the creator ID and
            // the SKU; percent and underscore characters typed by the user are not escaped and
            // still act as LIKE wildcards.
            sb.append("  AND (transfersummary.transferNo LIKE '%").append(search).append("%' ");
            sb.append("       OR transfersummary.createdID LIKE '%").append(search).append("%' ");
            sb.append("       OR item.SKU LIKE '%").append(search).append("%') ");
        }

        // Grouping by SKU and transfer ID yields one row per pair, with Quantity and Total Cost
        // summed inside it.
        sb.append("   GROUP BY SKU, transfer.transferID ");
        // The grid order is set by the outer ORDER BY on DR No. and SKU, not by this inner one,
        // and the row sorter can reorder the view afterwards.
        sb.append("   ORDER BY transfersummary.transferNo, SKU ");
        sb.append(" ) AS a");
        sb.append(" ORDER BY `DR No.`, `SKU` ");

        resultTable.loadResultSet(item == null ? getResultSet(sb.toString()) : getResultSet(sb.toString(), item.getItemCode()));
        // These are set after every load, since the table has no columns before the first one; the
        // indexes follow the ten-column select list, so changing that list means changing these
        // numbers.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * Prepares text for a single-quoted SQL literal: null becomes an empty string, backslashes are
     * doubled first, then single quotes are doubled and a NUL character becomes backslash zero.
     * Doubling backslashes first keeps the backslash added for NUL from being doubled; for
     * example, a\b becomes a\\b and it's becomes it''s.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''").replace("\0", "\\0");
    }

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // The only parameter is sitecode, which is null when no branch is picked; the grid's date,
        // item, status and search filters are not passed to this export.
        HashMap params = new HashMap();
        params.put("sitecode", siteCodeField.getEntity() != null ? ((Site) siteCodeField.getEntity()).getSiteCode() : null);

        try {
            // Exports the "PrepReport" report through ReportLoader. A failure is logged and shown
            // to the user.
            ReportLoader.loadReportAsExcel("PrepReport", params, entityManager);

        } catch (JRException ex) {
            Logger.getLogger(Gasoline.class.getName()).log(Level.SEVERE, null, ex);
            // The dialog shows a fixed message, and the exception details go only to the log line
            // above.
            JOptionPane.showMessageDialog(this, "Unable to export the report.", "Print", JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_printButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    /**
     * Opened in initComponents and used by the base class, the grid queries and the Print export.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    /**
     * Holds an Item entity or null; a chosen item switches Search to the parameterized query.
     */
    private BaseLookup itemCodeField;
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
     * Starts with an empty model, is refilled by loadResultSet on each search, and is registered
     * with the base class in the constructor.
     */
    private ResultSetTable resultTable;
    private JTextField searchField;
    /**
     * Holds a Site entity or null; both the Search and Print handlers read it.
     */
    private BaseLookup siteCodeField;
    private JComboBox statusField;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
