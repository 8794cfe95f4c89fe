/*
 * Lists activity log rows in a result table from a native SQL query built out of the form's
 * filters. The Search button appends one AND condition per filled filter to a fixed base query,
 * collecting a parameter for each ? in the same order, runs it through the inherited getResultSet
 * and loads the rows into the ResultSetTable. Copy calls the inherited copyToClipboard and Print
 * prints the table as it is shown. The constructor calls initComponents first and then passes the
 * table, entity manager and both date choosers to inherited BaseReport methods, because those
 * fields are created there.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.User;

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

import lookup.BaseLookup;

/**
 * Activity Logs: the Activitylogs rows (logins and other logged actions), newest first,
 * filtered by user, date range and a search over transaction name and reference number.
 */
public class ActivityLogs extends BaseReport {

    public ActivityLogs() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ...">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Null in a GUI builder's design view; at run time a new factory on the "PU" unit is built
        // for each form, and the manager goes to the base in the constructor.
        entityManager = Beans.isDesignTime()?null:Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        loadButton = new JButton();
        copyButton = new JButton();
        printButton = new JButton();
        userField = new BaseLookup();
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

        // The Search button keeps the name loadButton; its mnemonic S matches the caption, not the
        // name.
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

        // A user lookup, which is why the search can cast getEntity to User.
        userField.setLookupType(BaseLookup.LookupType.User);
        userField.setName("userField");
        // dateFormat is inherited, so both choosers display dates the same way.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");
        searchField.setName("searchField");

        jLabel1.setText("User:");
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
                            .addComponent(userField, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE)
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
                    .addComponent(userField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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

    /** The date column keeps its time of day, so it gets no date renderer. */
    private void loadButtonActionPerformed(ActionEvent evt) {
        // params gets one value for each ? appended to sb, in the same order, because they are
        // bound by position.
        List<Object> params = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        // The quoted aliases become the result's column labels, such as 'Reference #' with its
        // space and sign.
        sb.append(" SELECT activitylogs.ModifiedDate 'Date' ");
        sb.append("       ,activitylogs.UserCode 'User' ");
        // CONCAT_WS skips NULL parts: a user with no last name shows just the first name, and a
        // log with no matching user shows an empty string.
        sb.append("       ,CONCAT_WS(' ', `user`.FirstName, `user`.LastName) 'Name' ");
        sb.append("       ,activitylogs.TransactionName 'Transaction' ");
        sb.append("       ,activitylogs.ReferenceNo 'Reference #' ");
        sb.append("       ,activitylogs.ReferenceID 'Reference ID' ");
        sb.append("       ,activitylogs.Status ");
        sb.append("   FROM activitylogs ");
        // LEFT JOIN keeps log rows whose UserCode matches no user; they still appear, with an
        // empty Name.
        sb.append("   LEFT JOIN `user` ON `user`.UserCode = activitylogs.UserCode ");
        // Always true, so each optional filter below can begin with AND whichever of them are
        // present.
        sb.append("  WHERE 1 = 1 ");
        User user = (User) userField.getEntity();
        // No user picked in the lookup means no user condition, so logs of all users are listed.
        if (user != null) {
            sb.append("    AND activitylogs.UserCode = ? ");
            params.add(user.getUserCode());
        }
        if (fromDateField.getDate() != null) {
            sb.append("    AND activitylogs.ModifiedDate >= ? ");
            // Converted to java.sql.Date, so the bound is the start of the chosen day and all of
            // that From day is included.
            params.add(new java.sql.Date(fromDateField.getDate().getTime()));
        }
        if (toDateField.getDate() != null) {
            // ModifiedDate carries a time, so the upper bound is the midnight after the To day,
            // exclusive: a log at 23:59 on the To day is kept and one at midnight of the next day
            // is not. The same day in both fields therefore gives exactly that one day.
            sb.append("    AND activitylogs.ModifiedDate < DATE_ADD(?, INTERVAL 1 DAY) ");
            params.add(new java.sql.Date(toDateField.getDate().getTime()));
        }
        if (!searchField.getText().trim().isEmpty()) {
            // The trimmed text is wrapped in % so it matches anywhere inside the column; text that
            // is empty after trimming adds no condition at all.
            String search = "%" + searchField.getText().trim() + "%";
            sb.append("    AND (activitylogs.TransactionName LIKE ? OR activitylogs.ReferenceNo LIKE ?) ");
            // Two copies because the condition has two ? marks, one per searched column.
            for (int i = 0; i < 2; i++) {
                params.add(search);
            }
        }
        // Newest first; rows with the same ModifiedDate fall back to ActivitylogsID, also
        // descending, so their order stays the same between searches.
        sb.append("  ORDER BY activitylogs.ModifiedDate DESC, activitylogs.ActivitylogsID DESC ");

        // params.toArray keeps the collected order, matching the ? marks left to right; with no
        // filter set the array is empty and every log row is returned.
        ResultSet rs = getResultSet(sb.toString(), params.toArray());
        resultTable.loadResultSet(rs);
    }

    /** No template fits this listing, so the table is printed as shown, fitted to the page width. */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // A null window title becomes an empty header and the null footer prints none;
            // FIT_WIDTH scales the table down when it is wider than the page.
            resultTable.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(getTitle() == null ? "" : getTitle()), null);
        } catch (PrinterException ex) {
            // A printer failure is reported in a dialog showing the exception's message; nothing
            // is logged.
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
     * Created in initComponents and handed to the base with setBaseEntityManager.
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
     * Starts with an empty model; each search loads it again from a new result set.
     */
    private ResultSetTable resultTable;
    private JTextField searchField;
    private JDateChooser toDateField;
    private BaseLookup userField;
    // End of variables declaration//GEN-END:variables
}
