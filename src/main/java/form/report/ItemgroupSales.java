/*
 * Builds a brand sales report. The user picks a brand and a from/to date, and Search runs one
 * grouped SQL query over approved sales-invoice withdrawals and loads the rows into the sortable
 * result table. Copy hands that table to the inherited clipboard export, and Print passes the same
 * brand code and dates to ReportLoader. Search and Print both go through hasFilters first, so
 * neither runs without a brand and both dates. The constructor must call initComponents before
 * anything else, because every widget and the entity manager are created there.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.Brand;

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
 * Sales Performance Per Brand: quantity and amount sold of each item of one brand, per branch,
 * on approved sales invoices (TypeCode 'SI') in a date range. Print hands the same brand and
 * dates to ReportLoader.showItemGroupSales.
 */
public class ItemgroupSales extends BaseReport {

    public ItemgroupSales() {
        initComponents();
        // These calls register the table and entity manager with the base form. Both are null
        // until initComponents has run, so these calls cannot move above it.
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // At design time no database is opened, so a GUI builder can create the form. At run time
        // each form builds its own factory for the PU persistence unit and takes one entity
        // manager from it.
        entityManager = Beans.isDesignTime()?null:Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        brandField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        setResizable(true);

        // Clicking a header changes only the view order, and copyToClipboard writes rows in that
        // view order.
        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no columns; they come from the first result set that Search loads.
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

        // The lookup offers brands only, which is why its entity is later cast to Brand.
        brandField.setLookupType(BaseLookup.LookupType.Brand);
        brandField.setName("brandField");
        // Both date pickers display in the inherited dateFormat, the same pattern the clipboard
        // copy uses for date cells.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");

        jLabel1.setText("Brand:");
        jLabel2.setText("Date From:");
        jLabel3.setText("To:");

        // Labels sit in a right-aligned column beside a left-aligned column of inputs and buttons.
        // Only the table grows with the window, from 780 wide and 320 high.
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
                            .addComponent(brandField, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(brandField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
     * Checks the brand before the dates, shows one message for the first gap found and returns
     * false. It does not compare the two dates, so a from date after the to date simply yields no
     * rows on Search.
     */
    private boolean hasFilters() {
        if (brandField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Please select a brand.");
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
        // Values are collected in the same order as the ? marks they bind to: brand code, then
        // from date, then to date.
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT site.SiteName 'Branch' ");
        sb.append("       ,item.SKU ");
        sb.append("       ,item.ItemDesc 'Description' ");
        sb.append("       ,SUM(w.ReleasedQuantity) 'Quantity' ");
        // The net amount per line treats DiscountPercent as a fraction and DiscountAmount2 as a
        // flat deduction. For example, Amount 1000, DiscountPercent 0.1 and DiscountAmount2 50
        // give 1000 - 100 - 50 = 850.
        sb.append("       ,SUM(w.Amount - w.DiscountPercent * w.Amount - w.DiscountAmount2) 'Amount' ");
        sb.append("   FROM withdrawal w ");
        sb.append("   JOIN withdrawalsummary ws ON ws.WithdrawalNo = w.WithdrawalNo ");
        sb.append("   JOIN item ON item.ItemCode = w.ItemCode ");
        // The LEFT JOIN keeps lines whose site code matches no site; they appear with an empty
        // Branch.
        sb.append("   LEFT JOIN site ON site.SiteCode = ws.SiteCode ");
        sb.append("  WHERE ws.TypeCode = 'SI' AND ws.Status = 'A' ");
        sb.append("    AND item.BrandCode = ? ");
        params.add(((Brand) brandField.getEntity()).getBrandCode());
        // The upper bound is the day after the to date and is exclusive. A delivery at any time of
        // day on the to date therefore still counts, even when DeliveryDate carries a time.
        sb.append("    AND ws.DeliveryDate >= ? AND ws.DeliveryDate < DATE_ADD(?, INTERVAL 1 DAY) ");
        // Each picker date is bound as a java.sql.Date so the driver sends it as a date value.
        params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        params.add(new java.sql.Date(toDateField.getDate().getTime()));
        // Grouping on SiteCode as well as SiteName keeps two branches that share a name in
        // separate rows. Grouping on the item columns gives each SKU one row per branch.
        sb.append("  GROUP BY ws.SiteCode, site.SiteName, item.ItemCode, item.SKU, item.ItemDesc ");
        sb.append("  ORDER BY site.SiteName, item.SKU ");

        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
        // Renderers go on only after a result set has loaded, because the column model has no
        // columns 3 and 4 before that. Those columns are Quantity and Amount in SELECT order, so
        // reordering the SELECT means changing these indexes.
        if (rs != null) {
            resultTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        if (!hasFilters()) {
            return;
        }
        try {
            // Print passes the brand code and the pickers' own dates, not the java.sql.Date copies
            // that Search binds, together with this form's entity manager.
            ReportLoader.showItemGroupSales(((Brand) brandField.getEntity()).getBrandCode()
                    , fromDateField.getDate(), toDateField.getDate(), entityManager);
        } catch (IOException ex) {
            // A failed report load is only logged; the user sees no message.
            Logger.getLogger(ItemgroupSales.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BaseLookup brandField;
    private JButton copyButton;
    /**
     * Created in initComponents. The constructor hands it to the base form, and Print hands it to
     * ReportLoader.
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
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
