/*
 * Lists purchase-request lines with requested, delivered and balance quantities in a resizable
 * report window, loaded from one parameterized SQL query into a ResultSetTable. initComponents
 * creates the widgets and an EntityManager; the constructor then registers the table and manager
 * with BaseReport and prepares both date choosers. Search builds the SQL text and its bind list
 * together, one value per ? mark, runs them through getResultSet, loads the rows and sets
 * renderers on fixed column positions. The balance filter adds SQL without parameters. Print sends
 * the visible table straight to a printer rather than going through a report template.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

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
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

/**
 * Request Report: the lines of the purchase requests that are not cancelled, each with the
 * quantity requested against the quantity delivered and the balance. Filters: branch, request
 * date range, balance and a search over request, reference, SKU and description.
 */
public class RequestReport extends BaseReport {

    public RequestReport() {
        // initComponents must run before the setters below, since it creates every object they are
        // given.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Null at design time, so a GUI builder can open the form without a database; at run time
        // each window creates its own factory from unit "PU" and a manager from it.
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
        statusField = new JComboBox<>();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();

        setResizable(true);

        resultTable.setAutoCreateRowSorter(true);
        // The blank model has no columns; the first search gives the table its columns and rows.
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

        // Only a branch lookup is used here; loadButtonActionPerformed casts its entity to Site,
        // so the lookup type must stay Site.
        siteField.setLookupType(BaseLookup.LookupType.Site);
        siteField.setName("siteField");
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");
        searchField.setName("searchField");
        // Index 0 adds no condition, 1 keeps lines with a positive balance and 2 keeps lines with
        // zero or negative balance, so the order of these entries is part of the query logic.
        statusField.setModel(new DefaultComboBoxModel<>(new String[] { "All", "With Balance", "Fully Delivered" }));
        statusField.setName("statusField");

        jLabel1.setText("Branch:");
        jLabel2.setText("Status:");
        jLabel3.setText("Date From:");
        jLabel4.setText("To:");
        jLabel5.setText("Search:");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, Branch and Date are on the left, Status and Search follow after a 30-pixel
        // gap, and the table spans the full width, preferring 780 pixels.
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
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                            .addComponent(searchField, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically, the date range and the search box share the second row, the buttons follow
        // on one baseline, and the table takes the remaining height, preferring 320 pixels.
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

        // Sizes the window from the preferred sizes in the layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds a SELECT from a fixed status condition plus whichever filters are set, binds the
     * collected values by position through getResultSet, loads the rows, then sets renderers on
     * the quantity and date columns. With every filter blank and "All" selected, all lines of
     * requests that are not cancelled are returned.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {
        // Values are added in the order their ? marks are appended, since binding is by position.
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT requestsummary.RequestNo 'Request #' ");
        sb.append("       ,requestsummary.RequestDate 'Date' ");
        sb.append("       ,site.SiteName 'Branch' ");
        sb.append("       ,requestsummary.ReferenceNo 'Reference #' ");
        sb.append("       ,item.SKU ");
        sb.append("       ,item.ItemDesc 'Description' ");
        sb.append("       ,request.Quantity 'Requested' ");
        // IFNULL shows a missing delivered quantity as 0, so a line with nothing delivered reads 0
        // rather than null.
        sb.append("       ,IFNULL(request.Delivered, 0) 'Delivered' ");
        // Worked example: 10 requested with Delivered null gives 10 - 0 = 10; with 12 delivered
        // the balance is -2.
        sb.append("       ,request.Quantity - IFNULL(request.Delivered, 0) 'Balance' ");
        sb.append("       ,CASE requestsummary.Status WHEN 'N' THEN 'New' WHEN 'P' THEN 'Pre-Approved' WHEN 'A' THEN 'Approved' WHEN 'C' THEN 'Cancelled' ELSE requestsummary.Status END 'Status' ");
        sb.append("   FROM request ");
        // The inner joins drop lines with no summary or item row; the left join keeps lines whose
        // site is missing, showing null in Branch.
        sb.append("   JOIN requestsummary ON requestsummary.RequestNo = request.RequestNo ");
        sb.append("   JOIN item ON item.ItemCode = request.ItemCode ");
        sb.append("   LEFT JOIN site ON site.SiteCode = requestsummary.SiteCode ");
        // The fixed condition drops cancelled requests and lets each optional filter below start
        // with AND.
        sb.append("  WHERE requestsummary.Status <> 'C' ");
        // No branch chosen means a null entity, so the branch condition and its value are both
        // left out.
        Site site = (Site) siteField.getEntity();
        if (site != null) {
            sb.append("    AND requestsummary.SiteCode = ? ");
            params.add(site.getSiteCode());
        }
        if (fromDateField.getDate() != null) {
            sb.append("    AND requestsummary.RequestDate >= ? ");
            // Wrapped as java.sql.Date so the value is bound as an SQL date.
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            // An exclusive limit at the day after To makes To inclusive: requests at any time on
            // day D pass when To is D.
            sb.append("    AND requestsummary.RequestDate < DATE_ADD(?, INTERVAL 1 DAY) ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        // These conditions use the same IFNULL expression as the Balance column. With the example
        // above, the line with balance 10 is kept by "With Balance" and the line with balance -2
        // by "Fully Delivered". Neither adds a parameter.
        if (statusField.getSelectedIndex() == 1) {
            sb.append("    AND request.Quantity - IFNULL(request.Delivered, 0) > 0 ");
        } else if (statusField.getSelectedIndex() == 2) {
            sb.append("    AND request.Quantity - IFNULL(request.Delivered, 0) <= 0 ");
        }
        if (!searchField.getText().trim().isEmpty()) {
            // Trimmed and wrapped in %, so "REQ" becomes "%REQ%"; any % or _ the user types act as
            // wildcards.
            String search = "%" + searchField.getText().trim() + "%";
            sb.append("    AND (requestsummary.RequestNo LIKE ? OR requestsummary.ReferenceNo LIKE ? OR item.SKU LIKE ? OR item.ItemDesc LIKE ?) ");
            // Four copies, one for each LIKE mark: request number, reference number, SKU and
            // description.
            for (int i = 0; i < 4; i++) {
                params.add(search);
            }
        }
        // Keeps each request's lines together in line id order until the user sorts on another
        // column.
        sb.append("  ORDER BY requestsummary.RequestNo, request.RequestID ");

        // params.toArray keeps the list order, which matches the order of the ? marks in sb.
        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
        // Renderers are set only when a result came back. Indexes follow the SELECT list (1 Date,
        // 6 to 8 Requested, Delivered and Balance), so changing the selected columns means
        // changing these numbers.
        if (rs != null) {
            resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        }
    }

    /** No template fits this listing, so the table is printed as shown, fitted to the page width. */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // This JTable.print overload shows the print dialog and prints the rows in their
            // current on-screen sort. The window title becomes the page header, with an empty
            // header when the title is null, and the footer is null, so no footer is printed.
            // MessageFormat treats apostrophes and braces in the title as pattern syntax.
            resultTable.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(getTitle() == null ? "" : getTitle()), null);
        } catch (PrinterException ex) {
            // Printer failures are reported in a message dialog over this window instead of being
            // thrown.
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
     * Created in initComponents and registered with BaseReport; printing here does not use it.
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
    private ResultSetTable resultTable;
    private JTextField searchField;
    private BaseLookup siteField;
    /**
     * Its selected index chooses the balance condition in loadButtonActionPerformed, so its
     * entries must stay in the order the query expects.
     */
    private JComboBox<String> statusField;
    private JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
