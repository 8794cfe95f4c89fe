/*
 * Lets the user browse active items with their current and new cost and price, edit the new
 * values, write them back onto the items, and print the selected rows as a price list or barcode
 * report. A filter action builds a native SQL query from the three text fields and loads it into
 * the result table, attaching numeric editors and a listener to the new cost and new price
 * columns. While the form is in edit mode, that listener copies each edited row's values into two
 * maps keyed by item code. Save replays both maps as UPDATE statements in one transaction, and
 * Edit starts both maps afresh. The print actions copy the selected table rows into a separate
 * model and hand it to the report loader.
 */
package form.master;

import common.ReportLoader;

import editor.DoubleEditor;

import form.BaseForm;
import form.transaction.BaseTransaction;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.persistence.Query;
import javax.swing.JOptionPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;

/**
 * Overrides the base transaction's filter, edit, save, cancel and form-state methods; the matching
 * table, entity manager, buttons and filter field are handed to the base class in the constructor.
 */
public class PriceMaster extends BaseTransaction {

    private DefaultTableModel dataModel;
    /**
     * Maps item code to the last non-null New Cost value seen for that row while editing;
     * performEdit replaces it and performSave reads it.
     */
    HashMap costChanges = new HashMap();
    /**
     * Maps item code to the last non-null New Price value seen for that row while editing; it
     * follows the same lifecycle as costChanges.
     */
    HashMap priceChanges = new HashMap();

    public PriceMaster() {
        // Components must exist before their references are passed to the base class below.
        initComponents();
        
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        
        setBaseEditButton(editButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        
        setBaseFilterButton(filterButton);
        setBaseFilterField(groupField);
        
        // The three print buttons start hidden, so their handlers run only if something else makes
        // the buttons visible.
        printButton.setVisible(false);
        printBarcodePieceButton.setVisible(false);
        printBarcodeBoxButton.setVisible(false);

    }

    private void initComponents() {
        // At design time no persistence unit is opened and the entity manager stays null; at run
        // time a factory is created for the unit named "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        summaryOrDetail = new javax.swing.ButtonGroup();
        meatOrSupplies = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        groupField = new javax.swing.JTextField();
        filterButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        controlNoField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        itemDescField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        printBarcodePieceButton = new javax.swing.JButton();
        printBarcodeBoxButton = new javax.swing.JButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With a row sorter, getValueAt and getSelectedRow both work in view order, so the rows
        // read later are the rows the user sees.
        resultTable.setAutoCreateRowSorter(true);
        // The initial model has no rows or columns; loadData fills the table from the query.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print Pricelist");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        groupField.setName("groupField"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel3.setText("Group:");
        jLabel3.setName("jLabel3"); // NOI18N

        controlNoField.setName("controlNoField"); // NOI18N

        jLabel4.setText("SKU:");
        jLabel4.setName("jLabel4"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        itemDescField.setName("itemDescField"); // NOI18N

        jLabel1.setText("Description:");
        jLabel1.setName("jLabel1"); // NOI18N

        printBarcodePieceButton.setText("Print Barcode (Piece)");
        printBarcodePieceButton.setName("printBarcodePieceButton"); // NOI18N
        printBarcodePieceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printBarcodePieceButtonActionPerformed(evt);
            }
        });

        printBarcodeBoxButton.setText("Print Barcode (Box)");
        printBarcodeBoxButton.setName("printBarcodeBoxButton"); // NOI18N
        printBarcodeBoxButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printBarcodeBoxButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 722, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printBarcodePieceButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printBarcodeBoxButton)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(groupField, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(controlNoField, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(itemDescField))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))))
        );

        // Keeps the Group and SKU fields the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {controlNoField, groupField});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(groupField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(controlNoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(itemDescField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(printButton)
                    .addComponent(copyButton)
                    .addComponent(filterButton)
                    .addComponent(printBarcodePieceButton)
                    .addComponent(printBarcodeBoxButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton))
                .addContainerGap())
        );

        pack();
    }

private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
}                                          

/**
 * Prints the "PriceList" report from the currently selected rows only; a JRException is shown to
 * the user in a message dialog instead of being thrown.
 */
private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {          
    try {
        ReportLoader.loadReport("PriceList", getSelectedData());
    } catch (JRException ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage());
    }
} 

/**
 * Uses the same barcode report as the Box button, passing the "Box" parameter as false.
 */
private void printBarcodePieceButtonActionPerformed(java.awt.event.ActionEvent evt) {
    try {
        HashMap map = new HashMap();
        map.put("Box", false);        
        ReportLoader.loadReport("PriceListBarcode", map, getSelectedData());
    } catch (JRException ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage());
    }
}                                            

/**
 * Same as the piece barcode handler except that "Box" is passed as true.
 */
private void printBarcodeBoxButtonActionPerformed(java.awt.event.ActionEvent evt) {                                              
    try {
        HashMap map = new HashMap();
        map.put("Box", true);
        ReportLoader.loadReport("PriceListBarcode", map, getSelectedData());
    } catch (JRException ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage());
    }
}                                             

    @Override
    protected void performFilter(java.awt.event.ActionEvent evt) {
        // Each Load press rebuilds the query from the current field text and reloads the whole
        // table.
        loadData();
    }

    
    /**
     * Builds one native SQL statement, loads its rows into the table, and sets up the amount
     * columns; counting the select list from zero, Cost is 7, Selling Price 8, New Cost 9 and New
     * Price 10.
     */
    private void loadData() {

        StringBuilder sb = new StringBuilder();
        sb.append("   SELECT item.itemCode ");
        sb.append("         ,SKU ");
        sb.append("         ,ItemGroupDesc 'Group' ");
        sb.append("         ,ItemDesc 'Description' ");
        sb.append("         ,ItemSpecs 'Model' ");
        sb.append("         ,item.BrandCode 'Brand' ");
        sb.append("         ,item.CategoryCode 'Color' ");
        sb.append("         ,item.Cost 'Cost' ");
        sb.append("         ,item.SellingPrice1 'Selling Price' ");
        sb.append("         ,itemprice.Cost 'New Cost' ");        
        sb.append("         ,itemprice.Price 'New Price' ");
        sb.append("     FROM item ");
        sb.append("     JOIN itemgroup ");
        sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        // LEFT JOIN keeps items that have no itemprice row; for those, New Cost and New Price come
        // back null.
        sb.append("     LEFT JOIN itemprice ");
        sb.append("       ON itemprice.ItemCode = item.ItemCode ");
        sb.append("    WHERE item.Status = 'A' "); // only active items
        // Each non-empty field adds an AND condition with a substring match, for example group
        // text Tool gives AND ItemGroupDesc LIKE '%Tool%'; the text is passed through
        // escapeLiteral first, but % and _ typed by the user still act as LIKE wildcards.
        if (!groupField.getText().isEmpty()) {
            sb.append("  AND ItemGroupDesc LIKE '%").append(escapeLiteral(groupField.getText())).append("%' ");
        }

        if (!controlNoField.getText().isEmpty()) {
            sb.append("  AND item.SKU LIKE '%").append(escapeLiteral(controlNoField.getText())).append("%' ");
        }

        if (!itemDescField.getText().isEmpty()) {
            sb.append("  AND ItemDesc LIKE '%").append(escapeLiteral(itemDescField.getText())).append("%' ");
        }
        sb.append("AND item.Status = 'A' "); // only active items
        // Sorts by item code, then SKU.
        sb.append("ORDER BY 1, 2 ");

        // Renderers and editors are attached after the load, on the columns it produced, so they
        // are set again on every filter.
        resultTable.loadResultSet(getResultSet(sb.toString()), true, null);        
        // Amount columns: renderer and numeric editor
        resultTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
        // Each amount column gets its own DoubleEditor using the #,##0.00 pattern.
        resultTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));
        resultTable.getColumnModel().getColumn(8).setCellEditor(new DoubleEditor("#,##0.00"));
        resultTable.getColumnModel().getColumn(9).setCellEditor(new DoubleEditor("#,##0.00"));
        resultTable.getColumnModel().getColumn(10).setCellEditor(new DoubleEditor("#,##0.00"));
        // One listener instance is shared by the New Cost and New Price editors, so an edit in
        // either column records both columns of that row.
        CellEditorListener changeNotification = (new CellEditorListener() {
            @Override
            public void editingCanceled(ChangeEvent e) {   // Prints a message.
                System.out.println("The user canceled editing.");
            }

            @Override
            public void editingStopped(ChangeEvent e) { // Records the edited new cost / new price per item code.
                // In normal state the user is warned and nothing is recorded, so edits made
                // outside edit mode never reach performSave.
                if (formState == BaseForm.FormState.NORMAL) {
                    JOptionPane.showMessageDialog(null, "Not in edit mode.");
                    return;
                }

                // The item code in column 0 is the key for both maps and the WHERE value in the
                // later UPDATE.
                String itemCode = (String) resultTable.getValueAt(resultTable.getSelectedRow(), 0);

                // A null cell is not recorded, so a row without an itemprice value keeps any
                // earlier entry for that item, or none.
                if (resultTable.getValueAt(resultTable.getSelectedRow(), 9) != null) {
                    costChanges.remove(itemCode);
                    // Only the latest value per item code is kept; editing the same row twice
                    // leaves one entry holding the second value.
                    costChanges.put(itemCode, resultTable.getValueAt(resultTable.getSelectedRow(), 9));
                }

                if (resultTable.getValueAt(resultTable.getSelectedRow(), 10) != null) {
                    priceChanges.remove(itemCode);
                    priceChanges.put(itemCode, resultTable.getValueAt(resultTable.getSelectedRow(), 10));
                }
            }
        });

        // Only New Cost and New Price report edits here; edits to the Cost and Selling Price
        // columns are not recorded in either map.
        resultTable.getColumnModel().getColumn(9).getCellEditor().addCellEditorListener(changeNotification);
        resultTable.getColumnModel().getColumn(10).getCellEditor().addCellEditorListener(changeNotification);
    }

    /**
     * Doubles backslashes and then single quotes so user text stays inside the quoted SQL literal,
     * for example a\b'c becomes a\\b''c.
     */
    private static String escapeLiteral(String text) {
        return text.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void formLoad() {
        super.formLoad();
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // Fresh maps mean only edits made in this edit session are written on the next save.
        setFormState(BaseForm.FormState.EDIT);
        costChanges = new HashMap();
        priceChanges = new HashMap();
    }

    @Override
    protected void performSave(ActionEvent evt) {
        // All updates run in one transaction, so either every recorded change is committed or, on
        // failure, none are.
        entityManager.getTransaction().begin();
        try {
        // The form returns to normal state before any update runs, so it leaves edit mode even if
        // an update throws.
        setFormState(BaseForm.FormState.NORMAL);
        Iterator<String> keys = costChanges.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            // New Cost values are written to item.Cost, one parameterised statement per item code,
            // with the value at position 1 and the code at position 2.
            Query query = entityManager.createNativeQuery(" UPDATE item SET Cost = ? WHERE ItemCode = ? ");
            query.setParameter(1, costChanges.get(key));
            query.setParameter(2, key);
            query.executeUpdate();
        }
        keys = priceChanges.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            // New Price values are written to item.SellingPrice1 in the same way, after all cost
            // updates.
            Query query = entityManager.createNativeQuery(" UPDATE item SET SellingPrice1 = ? WHERE ItemCode = ? ");
            query.setParameter(1, priceChanges.get(key));
            query.setParameter(2, key);
            query.executeUpdate();
        }
        entityManager.getTransaction().commit();
        } finally {
            // The transaction is still active here only if an exception skipped the commit; it is
            // rolled back and the exception continues to the caller.
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        setFormState(BaseForm.FormState.NORMAL);
        // Reloading from the database throws away unsaved values still shown in the table; the
        // change maps are left as they are until the next performEdit.
        performFilter(null);
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // Whatever the base class does to the table for a given state, the table is enabled again
        // afterwards, so rows can still be selected and edited.
        super.setFormState(formState);
        resultTable.setEnabled(true);
    }
    
    /**
     * Copies the selected rows into a new ten-column model for the reports; with nothing selected
     * the model has headers and no rows.
     */
    private TableModel getSelectedData() {
        DefaultTableModel defaultTableModel = new DefaultTableModel();
        defaultTableModel.addColumn("Code");
        defaultTableModel.addColumn("SKU");
        defaultTableModel.addColumn("Group");
        defaultTableModel.addColumn("Description");
        defaultTableModel.addColumn("Model");
        defaultTableModel.addColumn("Brand");
        defaultTableModel.addColumn("Color");
        defaultTableModel.addColumn("Cost");
        defaultTableModel.addColumn("Selling Price");
        // Last Price is filled from table column 10, the New Price value; column 9, New Cost, is
        // not copied.
        defaultTableModel.addColumn("Last Price");
        // One report row per selected table row, in selection order, for example two selected rows
        // give two report rows.
        for (int i = 0; i < resultTable.getSelectedRowCount(); i++) {
            defaultTableModel.addRow(new Object[] 
                {
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 0),
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 1),
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 2),
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 3),
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 4),
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 5),
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 6),
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 7),
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 8),
                    resultTable.getValueAt(resultTable.getSelectedRows()[i], 10)
                }
            );
        }
        return defaultTableModel;
    }    
    
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField controlNoField;
    private javax.swing.JButton copyButton;
    private javax.swing.JButton editButton;
    /**
     * Created in initComponents, given to the base class in the constructor, and used by
     * performSave for the update transaction.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JTextField groupField;
    private javax.swing.JTextField itemDescField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.ButtonGroup meatOrSupplies;
    private javax.swing.JButton printBarcodeBoxButton;
    private javax.swing.JButton printBarcodePieceButton;
    private javax.swing.JButton printButton;
    /**
     * The table the base class is given, filled by loadData and read by the change listener and
     * getSelectedData.
     */
    private control.ResultSetTable resultTable;
    private javax.swing.JButton saveButton;
    private javax.swing.ButtonGroup summaryOrDetail;
    

}
