/*
 * Builds a sales summary screen. The period combo and the month and year choosers define a
 * calendar period, and Search turns it into a half-open date range and one SQL query. The rows
 * load into a ResultSetTable, whose columns then get number and date renderers. Search and Print
 * both read the period through isMonthly and periodStart, so with the same selection the grid and
 * the printed report cover the same month or year. The constructor must run initComponents before
 * it hands the table and EntityManager to the inherited base setters.
 */
package form.report;

import com.toedter.calendar.JMonthChooser;
import com.toedter.calendar.JYearChooser;

import common.ReportLoader;

import control.ResultSetTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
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
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;

/**
 * Sales Summary: approved sales invoices (TypeCode 'SI') totalled per day of a month or per
 * month of a year. Amounts are net of line and invoice discounts. Print hands the month to
 * ReportLoader.showMonthlySales (as its first day) or the year to showYearlySummary.
 */
public class SalesSummary extends BaseReport {

    public SalesSummary() {
        // initComponents has to run first because it creates resultTable and entityManager;
        // without it the two setters below would receive null.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time, inside a GUI builder, no persistence unit is opened and the field stays
        // null. At run time each form builds its own factory from the "PU" unit and takes one
        // EntityManager from it, which Print later passes to ReportLoader.
        entityManager = Beans.isDesignTime()?null:Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        periodField = new JComboBox<>();
        monthField = new JMonthChooser();
        yearField = new JYearChooser();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        setResizable(true);

        resultTable.setAutoCreateRowSorter(true);
        // Starts with an empty model that has no columns; columns appear only when a search loads
        // a result set.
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

        // Entry order matters because isMonthly treats index 0 as monthly, so reordering these
        // entries changes which query and which report run.
        periodField.setModel(new DefaultComboBoxModel<>(new String[] { "Monthly", "Yearly" }));
        periodField.setName("periodField");
        monthField.setName("monthField");
        yearField.setName("yearField");

        jLabel1.setText("Period:");
        jLabel2.setText("Month:");
        jLabel3.setText("Year:");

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
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(periodField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(monthField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                            .addComponent(yearField, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(periodField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(monthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(yearField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

    private boolean isMonthly() {
        // Any index other than 0, here only "Yearly", selects year mode.
        return periodField.getSelectedIndex() == 0;
    }

    /** First day of the chosen month, or of the chosen year. */
    private Calendar periodStart() {
        Calendar start = Calendar.getInstance();
        // clear() unsets every field, including the time of day, so the start is midnight of that
        // day rather than the current time carried over from getInstance.
        start.clear();
        // Month mode uses the chooser's month directly as the Calendar month. Year mode forces
        // January, so the month chooser is ignored while Yearly is selected.
        start.set(yearField.getYear(), isMonthly() ? monthField.getMonth() : Calendar.JANUARY, 1);
        return start;
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
        Calendar start = periodStart();
        Calendar end = (Calendar) start.clone();
        // The range is half-open, with the start included and the end excluded. A monthly start on
        // the first of March gives an end on the first of April, so deliveries late on the last
        // day are still included; a yearly start ends on the first of January of the next year.
        end.add(isMonthly() ? Calendar.MONTH : Calendar.YEAR, 1);
        // The same expression drives both GROUP BY and ORDER BY, so in yearly mode months sort by
        // number, January to December, rather than alphabetically by name.
        String group = isMonthly() ? "DATE(s.DeliveryDate)" : "MONTH(s.DeliveryDate)";

        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // In yearly mode the label is not a grouped column, so it is computed from MIN of the
        // group's dates. Within one year every date in a MONTH group has the same month name, so
        // that aggregate names the group.
        sb.append(isMonthly() ? " SELECT DATE(s.DeliveryDate) 'Date' " : " SELECT MONTHNAME(MIN(s.DeliveryDate)) 'Month' ");
        // The inner query yields one row per invoice header, so COUNT(*) counts invoices rather
        // than lines.
        sb.append("       ,COUNT(*) 'Invoices' ");
        sb.append("       ,SUM(s.Quantity) 'Quantity' ");
        sb.append("       ,SUM(s.Amount) 'Amount' ");
        sb.append("   FROM (SELECT ws.DeliveryDate ");
        // An invoice without lines gets NULL here. The outer SUM skips NULLs, so such an invoice
        // adds to the invoice count but not to the quantity.
        sb.append("               ,(SELECT SUM(w.ReleasedQuantity) FROM withdrawal w WHERE w.WithdrawalNo = ws.WithdrawalNo) 'Quantity' ");
        // For each invoice, every line's amount has its percent discount (DiscountPercent acts as
        // a fraction) and its fixed DiscountAmount2 taken off. The lines are summed and the header
        // DiscountAmount is subtracted, with IFNULL treating no lines or no header discount as 0.
        // Example: a line of 100 at 0.10 with DiscountAmount2 5 gives 85, and a header discount of
        // 15 leaves 70.
        sb.append("               ,IFNULL((SELECT SUM(w.Amount - w.DiscountPercent * w.Amount - w.DiscountAmount2) FROM withdrawal w WHERE w.WithdrawalNo = ws.WithdrawalNo), 0) - IFNULL(ws.DiscountAmount, 0) 'Amount' ");
        sb.append("           FROM withdrawalsummary ws ");
        sb.append("          WHERE ws.TypeCode = 'SI' AND ws.Status = 'A' ");
        // These two ? marks are bound, in order, to the start and end added just below.
        sb.append("            AND ws.DeliveryDate >= ? AND ws.DeliveryDate < ?) s ");
        params.add(new java.sql.Date(start.getTimeInMillis()));
        params.add(new java.sql.Date(end.getTimeInMillis()));
        sb.append("  GROUP BY ").append(group);
        sb.append("  ORDER BY ").append(group);

        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
        // Renderers are set only when a result set came back. Column indexes follow the SELECT: 0
        // label, 1 Invoices, 2 Quantity, 3 Amount.
        if (rs != null) {
            if (isMonthly()) {
                // Only the monthly label is a date; the yearly label is a month-name string, so it
                // keeps the default renderer.
                resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
            }
            resultTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        if (isMonthly()) {
            // Month mode sends the first day of the chosen month as a Date. No try block is needed
            // because this call declares no checked exception.
            ReportLoader.showMonthlySales(periodStart().getTime(), entityManager);
        } else {
            try {
                // Year mode sends only the year number, with no date range.
                ReportLoader.showYearlySummary(yearField.getYear(), entityManager);
            } catch (IOException | JRException ex) {
                // An IOException or JRException is logged with its stack trace and its message
                // shown in a dialog; the form stays open.
                Logger.getLogger(SalesSummary.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton copyButton;
    /**
     * Shared with the base class through setBaseEntityManager and passed to ReportLoader by Print;
     * null at design time.
     */
    private EntityManager entityManager;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    private JMonthChooser monthField;
    /**
     * Holds "Monthly" at index 0 and "Yearly" at index 1, and is read only through isMonthly.
     */
    private JComboBox<String> periodField;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JYearChooser yearField;
    // End of variables declaration//GEN-END:variables
}
