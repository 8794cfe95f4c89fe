/*
 * A modal lookup dialog runs a SQL query that a subclass builds into query and queryParameters,
 * shows the rows in a table, narrows them as the user types, and returns values from the key
 * column of the rows the user picks. loadData either reloads a result set cached on the attached
 * form or runs the query. To run it, it starts a transaction only if none is active, gets the JDBC
 * connection from the entity manager, and rolls back what it began. When lookupName is
 * "itemDialog", loadData shows a combo-and-button filter bar instead, and the Load button builds
 * and runs the query. Enter or a double-click stores the picked keys and hides the dialog. Escape
 * clears them.
 */
package lookup;

import form.BaseForm;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import renderer.QuantityRenderer;

public class LookupDialog extends BaseDialog {

    /**
     * Created by the first filter call from the table's model at that time, then reused by later
     * calls.
     */
    private TableRowSorter sorter;
    /**
     * The key column value of the lead selected row when Enter or a double-click closed the
     * dialog. It is null after Escape and before any pick.
     */
    private Object primaryKey;
    /**
     * Keys of every selected row, in the table's selection order. Each pick or Escape replaces the
     * list with a new one rather than clearing it, so a list obtained earlier from
     * getPrimaryKeyList keeps its contents.
     */
    private List<Object> primaryKeyList = new ArrayList<>();
    private BaseForm baseForm;
    /**
     * When true and a base form is attached, results are stored on the form's result set and
     * reloaded from it instead of running the query again. The statement is also left open.
     */
    protected boolean bCache = false;

    public Object getPrimaryKey() {
        return primaryKey;
    }

    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }
    /**
     * View column index that keys are read from. The default of 0 is the first column, which
     * subclasses make the ID or code column.
     */
    private int primaryKeyIndex = 0;
    
    /**
     * Only the value "itemDialog" changes the behaviour of loadData.
     */
    protected String lookupName;

    public void setPrimaryKeyIndex(int primaryKeyIndex) {
        this.primaryKeyIndex = primaryKeyIndex;
    }
    /**
     * Subclass constructors append the SQL here. Every ? needs one entry in queryParameters, added
     * in the same order, because they are bound by position as strings.
     */
    protected StringBuilder query = new StringBuilder();
    protected List<String> queryParameters = new ArrayList<>();

    public Class getEntityClass() {
        return entityClass;
    }
    /**
     * Set by subclasses. Here it is only exposed through getEntityClass.
     */
    protected Class entityClass;
    /**
     * Supplies the transaction and the JDBC connection used to run the lookup query.
     */
    private EntityManager entityManager;
    
    /**
     * Creates new form LookupDialog
     * @param parent
     * @param entityManager
     */
    public LookupDialog(Frame parent, EntityManager entityManager) {
        super(parent, true);
        initComponents();
        this.entityManager = entityManager;
        // One listener goes on the dialog, the search field and the table, so Enter and Escape
        // work wherever focus is. keyReleased tells the field and the table apart by the event
        // source.
        this.addKeyListener(keyListener);
        textField.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);
        textField.requestFocusInWindow();
        // The filter bar stays hidden unless setFilters shows it.
        comboFilter.setVisible(false);
        filterField.setVisible(false);
        performLoad.setVisible(false);
    }

    KeyAdapter keyListener = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent evt) {
            // getSelectedRow returns -1 when no row is selected, so Enter then does nothing and
            // the dialog stays open.
            if ((evt.getKeyCode() == KeyEvent.VK_ENTER) && (table.getSelectedRow() != -1)) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);

                // For example, with view rows 2 and 5 selected and primaryKeyIndex 0, the list
                // holds the column-0 values of those two rows.
                primaryKeyList = new ArrayList<>();
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
                setVisible(false);
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                primaryKey = null;
                primaryKeyList = new ArrayList<>();
                setVisible(false);
            }
        }

        @Override
        public void keyReleased(KeyEvent evt) {
            // Navigation keys in the search field move focus to the table, and Robot replays the
            // key there so the table selection moves instead of the caret. Any other key runs the
            // filter again. In the table, any other key sends focus back to the field so typing
            // goes on in the search.
            if (evt.getSource() instanceof JTextField) {
                if (evt.getKeyCode() == KeyEvent.VK_UP
                        || evt.getKeyCode() == KeyEvent.VK_DOWN
                        || evt.getKeyCode() == KeyEvent.VK_PAGE_UP
                        || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    try {
                        table.requestFocus();
                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    } catch (Exception e) {
                    }
                } else {
                    filter();
                }
            } else if (evt.getSource() instanceof JTable) {
                if (evt.getKeyCode() != KeyEvent.VK_UP
                        && evt.getKeyCode() != KeyEvent.VK_DOWN
                        && evt.getKeyCode() != KeyEvent.VK_PAGE_UP
                        && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN) {
                    textField.requestFocus();
                }
            }
        }
    };

    MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent evt) {
            // Acts only on the second press of a double-click and picks the selected rows the same
            // way Enter does.
            if (evt.getClickCount() == 2) {
                primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);

                primaryKeyList = new ArrayList<>();
                for (int i = 0; i < table.getSelectedRows().length; i++) {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
                }
                setVisible(false);
            }
        }
    };

    /**
     * The search text is split on '&'. A row stays visible only if every part matches somewhere in
     * at least one column whose identifier does not start with "EXCLUDE". For example, "red&12"
     * keeps a row with "Red" in one column and "120" in another, but drops a row that contains
     * only "red". Empty text yields one empty part, which matches every row.
     */
    private void filter() {
        if (sorter == null) {
            sorter = new TableRowSorter<>(table.getModel());
        }

        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(textField.getText().split("&")));

        List<RowFilter<Object, Object>> andFilters = new ArrayList<>(),
                orFilters = new ArrayList<>();
        for (String item : list) {
            for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
                if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                    // Pattern.quote makes '.', '(' and similar characters match literally, (?i)
                    // ignores case, and a part may match anywhere inside the cell text.
                    orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(item), j));
                }
            }
            // Each '&' part becomes one OR group across the searchable columns, and orFilters is
            // reused for the next part.
            andFilters.add(RowFilter.orFilter(orFilters));
            orFilters.clear();
        }
        sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(sorter);
        // Selecting the first visible row lets Enter pick at once without touching the table. It
        // is skipped when no rows pass, because setRowSelectionInterval(0, 0) needs a row.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    public void loadData() {
        // The item lookup only shows its filter bar here, and its rows load when Load is pressed.
        if (lookupName != null && "itemDialog".equals(lookupName)) {
            setFilters();
        } else {
            if (bCache && baseForm != null && baseForm.getResultSet() != null) {
                try {
                    // first() followed by previous() moves the cursor to before the first row, so
                    // loading reads from the start. This needs a scrollable result set.
                    baseForm.getResultSet().first();
                    baseForm.getResultSet().previous();
                    table.loadResultSet(baseForm.getResultSet(), false);
                } catch (SQLException e) {
                }

                // bypass query
            } else {
                boolean began = false;
                // began records ownership, so only a transaction opened here is rolled back and a
                // caller's active transaction is left alone. The lookup only reads, so there is
                // nothing to commit.
                if (!entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().begin();
                    began = true;
                }
                Connection conn = entityManager.unwrap(Connection.class);
                PreparedStatement stmt = null;
                try {
                    stmt = conn.prepareStatement(query.toString());
                    // Parameters bind in list order to the ? markers, starting at JDBC index 1.
                    for (int i = 0; i < queryParameters.size(); i++) {
                        stmt.setString(i + 1, queryParameters.get(i));
                    }
                    // In cache mode the result set is kept on the form so that later loads can
                    // rewind it instead of querying again.
                    if (bCache && baseForm != null) {
                        baseForm.setResultSet(stmt.executeQuery());
                        table.loadResultSet(baseForm.getResultSet(), false);
                    } else {
                        table.loadResultSet(stmt.executeQuery());
                    }
                } catch (Exception ex) {
                    // The error is shown to the user and the method carries on, so the rollback,
                    // the column check and the filter still run.
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                } finally {
                    closeStatement(stmt);
                }
                if (began) {
                    entityManager.getTransaction().rollback();
                }
            }
            // Subclass column setup uses fixed column positions, so it has to run after the result
            // columns exist, and is skipped when a failed query left the table without columns. The
            // filter runs last and selects the first row.
            if (table.getColumnModel().getColumnCount() > 0) {
                format();
            }
            filter();
        }
    }

    /**
     * Apply formatting overriding object
     * This is an empty method that needs to be overriden
     * 
     */
    protected void format() {
    }

    /**
     * Called from finally blocks, so it runs after both success and failure. A null stmt means
     * prepareStatement itself failed.
     */
    private void closeStatement(PreparedStatement stmt) {
        // A cached result set stays open, so its statement is kept.
        if (stmt != null && !(bCache && baseForm != null)) {
            try {
                stmt.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * The filter bar row sits at the top, the search field below it, and the scrolling table fills
     * the rest and grows with the dialog.
     */
    private void initComponents() {

        textField = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new control.ResultSetTable();
        comboFilter = new javax.swing.JComboBox<>();
        performLoad = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The table starts with an empty model that has no columns, so the column count stays 0
        // until a result is loaded. loadData checks for this before calling format.
        table.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{

                }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        comboFilter.setName("comboFilter"); // NOI18N

        performLoad.setText("Load");
        performLoad.setName("performLoad"); // NOI18N
        // Only the Load button triggers a query from the filter bar. Typing in filterField starts
        // nothing.
        performLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performLoadActionPerformed(evt);
            }
        });

        filterField.setName("filterField"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(comboFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(filterField)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(performLoad, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addComponent(textField, javax.swing.GroupLayout.DEFAULT_SIZE, 838, Short.MAX_VALUE))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(comboFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(performLoad)
                                        .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
                                .addContainerGap())
        );

        pack();
    }

    /**
     * Runs the base query plus at most one LIKE condition chosen by the combo index, which follows
     * the order setFilters adds items: 1 is SKU through 6 Color. Index 0 ("All") searches all six
     * columns. Empty filter text runs the base query unchanged.
     */
    private void performLoadActionPerformed(java.awt.event.ActionEvent evt) {
        textField.setText(null);

        // Working copies leave query and queryParameters untouched, so each Load starts again from
        // the base query.
        StringBuilder newQuery = new StringBuilder(query);
        // filter text is bound as a parameter, never spliced into the SQL
        List<String> params = new ArrayList<>(queryParameters);
        // The text is wrapped as a contains pattern: "blue" is bound as "%blue%". Any % or _ the
        // user types keeps its LIKE meaning.
        String pattern = "%" + filterField.getText() + "%";
        if (comboFilter.getSelectedIndex() == 1 && !filterField.getText().isEmpty()) {
            // The appended AND requires the base query to end inside a WHERE clause and to expose
            // the item table under the alias A.
            newQuery.append(" AND A.SKU LIKE ?");
            params.add(pattern);
        } else if (comboFilter.getSelectedIndex() == 2 && !filterField.getText().isEmpty()) {
            newQuery.append(" AND A.Group LIKE ?");
            params.add(pattern);
        } else if (comboFilter.getSelectedIndex() == 3 && !filterField.getText().isEmpty()) {
            newQuery.append(" AND A.Description LIKE ?");
            params.add(pattern);
        } else if (comboFilter.getSelectedIndex() == 4 && !filterField.getText().isEmpty()) {
            newQuery.append(" AND A.Model LIKE ?");
            params.add(pattern);
        } else if (comboFilter.getSelectedIndex() == 5 && !filterField.getText().isEmpty()) {
            newQuery.append(" AND A.Brand LIKE ?");
            params.add(pattern);
        } else if (comboFilter.getSelectedIndex() == 6 && !filterField.getText().isEmpty()) {
            newQuery.append(" AND A.Color LIKE ?");
            params.add(pattern);
        } else if (!filterField.getText().isEmpty()) {
            newQuery.append(" AND (A.Group LIKE ?");
            newQuery.append(" OR A.SKU LIKE ?");
            newQuery.append(" OR A.Description LIKE ?");
            newQuery.append(" OR A.Model LIKE ?");
            newQuery.append(" OR A.Brand LIKE ?");
            newQuery.append(" OR A.Color LIKE ?) ");
            // There are six ? markers in the OR group, so the same pattern is bound six times,
            // once per column.
            for (int i = 0; i < 6; i++) {
                params.add(pattern);
            }
        }

        System.out.println(newQuery.toString());
        
        if (bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
                baseForm.getResultSet().first();
                baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false);
            } catch (SQLException e) {
            }
        } else {
            boolean began = false;
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                began = true;
            }
            Connection conn = entityManager.unwrap(Connection.class);
            PreparedStatement stmt = null;
            try {
                stmt = conn.prepareStatement(newQuery.toString());
                for (int i = 0; i < params.size(); i++) {
                    stmt.setString(i + 1, params.get(i));
                }
                if (bCache && baseForm != null) {
                    baseForm.setResultSet(stmt.executeQuery());
                    table.loadResultSet(baseForm.getResultSet(), false);
                } else {
                    table.loadResultSet(stmt.executeQuery());
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            } finally {
                closeStatement(stmt);
            }
            if (began) {
                entityManager.getTransaction().rollback();
            }
        }

        // Hides the first column and widens the fourth when the result has at least four columns.
        // A five-column result gets a quantity renderer on its last column.
        if (table.getColumnModel().getColumnCount() >= 4) {
            // The column stays in the model, so primaryKeyIndex can still read keys from it.
            table.getColumnModel().getColumn(0).setMaxWidth(0);
            table.getColumnModel().getColumn(3).setPreferredWidth(300);
        }

        if (table.getColumnModel().getColumnCount() == 5) {
            table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
            table.getColumnModel().getColumn(4).setMaxWidth(80);
        }

    }

    /**
     * The order of items fixes the combo indexes that performLoadActionPerformed tests. Adding or
     * reordering items shifts those conditions.
     */
    public void setFilters() {
        comboFilter.setVisible(true);
        performLoad.setVisible(true);
        filterField.setVisible(true);
        textField.setVisible(false);
        comboFilter.addItem("All");
        comboFilter.addItem("SKU");
        comboFilter.addItem("Group");
        comboFilter.addItem("Description");
        comboFilter.addItem("Model");
        comboFilter.addItem("Brand");
        comboFilter.addItem("Color");
    }

    private javax.swing.JComboBox comboFilter;
    private javax.swing.JTextField filterField;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton performLoad;
    /**
     * Protected so that format in subclasses can style columns by position.
     */
    protected control.ResultSetTable table;
    private javax.swing.JTextField textField;
}
