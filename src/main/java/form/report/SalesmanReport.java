/*
 * Lists sales per salesman and branch for a date range. The constructor wires the table and
 * EntityManager into the base class and preselects the user's branch. Search checks the dates,
 * builds a parameterised query with optional salesman and branch filters, and loads the result
 * into the grid. Each filter condition and its ? parameter are appended together, so the parameter
 * order matches the marks. Print sends the grid itself to the printer rather than a report
 * template.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import control.ResultSetTable;

import entity.Salesman;
import entity.Site;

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
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

/**
 * Salesman: per salesman and branch, the approved sales invoices (TypeCode 'SI') of a date
 * range with their quantity and amount (lines less their own discounts), optionally of one
 * salesman and one branch.
 */
public class SalesmanReport extends BaseReport {

    public SalesmanReport() {
        // Must come first, since the calls below use fields that initComponents creates.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // Preselects the logged-in user's branch, so by default a search is limited to it; a
        // branch field with no entity removes that filter.
        siteField.setEntity(LoginInfo.getUser().getSiteCode());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time no persistence unit is opened and the field stays null; at run time this
        // form gets its own factory and EntityManager from the "PU" unit.
        entityManager = Beans.isDesignTime()?null:Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        salesmanField = new BaseLookup();
        siteField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();

        setResizable(true);

        resultTable.setAutoCreateRowSorter(true);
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

        // Each lookup returns its selection through getEntity, which the search casts to Salesman
        // or Site.
        salesmanField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanField.setName("salesmanField");
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField");
        // Both choosers use the inherited dateFormat pattern.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");

        jLabel1.setText("Salesman:");
        jLabel2.setText("Branch:");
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
                            .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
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
                            .addComponent(siteField, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(salesmanField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

    /**
     * Both ends of the range are required. If either date is missing the user gets a message and
     * the caller stops before any query is built.
     */
    private boolean hasDates() {
        if (fromDateField.getDate() == null || toDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Please enter the date range.");
            return false;
        }
        return true;
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
        if (!hasDates()) {
            return;
        }
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT salesman.SalesManName 'Salesman' ");
        sb.append("       ,site.SiteName 'Branch' ");
        // The join below yields one row per invoice line, so DISTINCT is needed to count each
        // invoice once; an invoice with three lines adds 1 here, not 3.
        sb.append("       ,COUNT(DISTINCT ws.WithdrawalNo) 'Invoices' ");
        sb.append("       ,SUM(w.ReleasedQuantity) 'Quantity' ");
        // Only line-level discounts enter this sum; the header DiscountAmount does not appear in
        // this query. Example: Amount 200, DiscountPercent 0.05 and DiscountAmount2 4 give 200 -
        // 10 - 4 = 186.
        sb.append("       ,SUM(w.Amount - w.DiscountPercent * w.Amount - w.DiscountAmount2) 'Amount' ");
        sb.append("   FROM withdrawal w ");
        sb.append("   JOIN withdrawalsummary ws ON ws.WithdrawalNo = w.WithdrawalNo ");
        // The LEFT JOINs keep invoices whose salesman or site code has no matching row. Those rows
        // show a NULL name but still group by their code.
        sb.append("   LEFT JOIN salesman ON salesman.SalesManCode = ws.SalesManCode ");
        sb.append("   LEFT JOIN site ON site.SiteCode = ws.SiteCode ");
        sb.append("  WHERE ws.TypeCode = 'SI' AND ws.Status = 'A' ");
        // Adding one day makes the To date inclusive: deliveries at any time on the To day fall
        // before midnight of the next day and are kept.
        sb.append("    AND ws.DeliveryDate >= ? AND ws.DeliveryDate < DATE_ADD(?, INTERVAL 1 DAY) ");
        // Parameters are added in the order of the ? marks: from date, to date, then each optional
        // filter only when its condition is appended.
        params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        params.add(new java.sql.Date(toDateField.getDate().getTime()));
        Salesman salesman = (Salesman) salesmanField.getEntity();
        // An empty salesman lookup adds no condition, so every salesman is listed.
        if (salesman != null) {
            sb.append("    AND ws.SalesManCode = ? ");
            params.add(salesman.getSalesManCode());
        }
        Site site = (Site) siteField.getEntity();
        // The branch works the same way, with the constructor's preselected branch applying while
        // the field still holds it.
        if (site != null) {
            sb.append("    AND ws.SiteCode = ? ");
            params.add(site.getSiteCode());
        }
        // Grouping on codes as well as names keeps two salesmen or branches that share a name in
        // separate rows.
        sb.append("  GROUP BY ws.SalesManCode, salesman.SalesManName, ws.SiteCode, site.SiteName ");
        // 5 is the position of the Amount column, so the largest sellers come first.
        sb.append("  ORDER BY 5 DESC ");

        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
        if (rs != null) {
            // Indexes follow the SELECT: 0 Salesman, 1 Branch, 2 Invoices, 3 Quantity, 4 Amount.
            // Renderers are applied only when a result set came back.
            resultTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }
    }

    /** No template fits this listing, so the table is printed as shown, fitted to the page width. */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // Prints the table's current view, including the user's sort, scaled to the page
            // width, with the window title as header and no footer. A null title becomes an empty
            // header. The title is used as a MessageFormat pattern, so braces or single quotes in
            // it are interpreted rather than printed as typed.
            resultTable.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(getTitle() == null ? "" : getTitle()), null);
        } catch (PrinterException ex) {
            // A printer failure is shown in a dialog and not logged.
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
     * Used here only through setBaseEntityManager; null at design time.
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
    private ResultSetTable resultTable;
    /**
     * Optional filter whose entity, when set, is a Salesman.
     */
    private BaseLookup salesmanField;
    /**
     * Preset to the user's branch in the constructor; its entity, when set, is a Site.
     */
    private BaseLookup siteField;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
