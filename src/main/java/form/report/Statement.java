/*
 * Builds a daily statement of one branch's sales against its expenses. hasFilters gates both
 * Search and Print on a selected branch and a full date range. Search runs one UNION ALL query
 * that merges invoice totals and expense lines into one row per day. Print passes the same branch
 * and dates to a report loader. The table and EntityManager are created in initComponents and
 * handed to the base class in the constructor, and the inherited query and renderer helpers then
 * work on them.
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
import java.io.IOException;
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
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

/**
 * Sales vs. Expense Report: per day, one branch's sales (approved sales invoices, TypeCode 'SI',
 * net of line and invoice discounts) against its expenses (approved branch expense requests,
 * Requestpaymentsummary) in a date range. Print hands the same branch and dates to
 * ReportLoader.showRemittanceReport.
 */
public class Statement extends BaseReport {

    public Statement() {
        // Runs first so that the setters below receive the created table and EntityManager.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
        // Preselects the logged-in user's branch, so the branch check in hasFilters passes from
        // the start.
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
        siteField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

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

        // Both handlers cast this lookup's entity to Site and read its site code.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField");
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");

        jLabel1.setText("Branch:");
        jLabel2.setText("Date From:");
        jLabel3.setText("To:");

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
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteField, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(siteField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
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
     * Shared by Search and Print, so neither runs without a branch and both dates. The branch is
     * checked first, so only one message appears per click.
     */
    private boolean hasFilters() {
        if (siteField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Please select a branch.");
            return false;
        }
        if (fromDateField.getDate() == null || toDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Please enter the date range.");
            return false;
        }
        return true;
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
        if (!hasFilters()) {
            return;
        }
        // hasFilters has already confirmed that an entity is selected.
        String siteCode = ((Site) siteField.getEntity()).getSiteCode();
        // Both dates are converted once and then bound twice, once for each half of the union.
        java.sql.Date from = new java.sql.Date(fromDateField.getDate().getTime());
        java.sql.Date to = new java.sql.Date(toDateField.getDate().getTime());
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT `Date` ");
        // Each source row carries 0 in the column it does not feed, so summing both columns per
        // day needs no outer join.
        sb.append("       ,SUM(`Sales`) 'Sales' ");
        sb.append("       ,SUM(`Expenses`) 'Expenses' ");
        // Example: a day with invoices netting 1,000 and approved expenses of 300 shows Sales
        // 1000, Expenses 300 and Net 700. A day with expenses only shows a negative Net.
        sb.append("       ,SUM(`Sales`) - SUM(`Expenses`) 'Net' ");
        sb.append("   FROM (SELECT DATE(ws.DeliveryDate) 'Date' ");
        // One value per invoice: the line amounts less their percent discount and DiscountAmount2,
        // minus the header DiscountAmount. IFNULL treats a missing line set or a missing header
        // discount as 0.
        sb.append("               ,IFNULL((SELECT SUM(w.Amount - w.DiscountPercent * w.Amount - w.DiscountAmount2) FROM withdrawal w WHERE w.WithdrawalNo = ws.WithdrawalNo), 0) - IFNULL(ws.DiscountAmount, 0) 'Sales' ");
        sb.append("               ,0 'Expenses' ");
        sb.append("           FROM withdrawalsummary ws ");
        sb.append("          WHERE ws.TypeCode = 'SI' AND ws.Status = 'A' AND ws.SiteCode = ? ");
        // The To date is inclusive, because DATE_ADD moves the exclusive bound to midnight after
        // it.
        sb.append("            AND ws.DeliveryDate >= ? AND ws.DeliveryDate < DATE_ADD(?, INTERVAL 1 DAY) ");
        // UNION ALL keeps every row. A plain UNION would merge identical rows, such as two
        // invoices of the same amount on the same day, and drop one from the total.
        sb.append("          UNION ALL ");
        // Column names come from the first SELECT, so these three values fill Date, Sales and
        // Expenses by position.
        sb.append("         SELECT DATE(rps.RequestPaymentDate), 0, rp.Amount ");
        // Expenses are counted per request payment line, using its Amount with no discount.
        sb.append("           FROM requestpayment rp ");
        sb.append("           JOIN requestpaymentsummary rps ON rps.RequestPaymentNo = rp.RequestPaymentNo ");
        // Only approved requests of the chosen branch count, filtered by their request date rather
        // than a delivery date.
        sb.append("          WHERE rps.Status = 'A' AND rps.SiteCode = ? ");
        sb.append("            AND rps.RequestPaymentDate >= ? AND rps.RequestPaymentDate < DATE_ADD(?, INTERVAL 1 DAY)) a ");
        // Grouping on the derived Date merges both sources, so a day with only sales or only
        // expenses still gets one row.
        sb.append("  GROUP BY `Date` ");
        sb.append("  ORDER BY `Date` ");
        // Each half of the union has its ? marks in the order branch, from, to, so that triple is
        // added twice. Changing either WHERE clause means changing this loop.
        for (int i = 0; i < 2; i++) {
            params.add(siteCode);
            params.add(from);
            params.add(to);
        }

        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
        if (rs != null) {
            // Column 0 is the day; columns 1 to 3 are Sales, Expenses and Net, all formatted as
            // amounts.
            resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
            resultTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
            resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        if (!hasFilters()) {
            return;
        }
        try {
            // Passes the chooser Dates unchanged, together with the branch code and the
            // EntityManager; nothing from the on-screen grid is used.
            ReportLoader.showRemittanceReport(((Site) siteField.getEntity()).getSiteCode()
                    , fromDateField.getDate(), toDateField.getDate(), entityManager);
        } catch (IOException ex) {
            // An IOException is only logged, and the user sees no message.
            Logger.getLogger(Statement.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Runs sql with params bound to its ? marks in order, on this form's connection, and returns
     * the rows detached from it, as getResultSet does.
     */

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    /**
     * Passed to the base class and to the remittance report; null at design time.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    /**
     * Required filter, preset to the user's branch.
     */
    private BaseLookup siteField;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
