package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Table that shows a JDBC result set. Each load reads the result set forward to its end (it is
 * not closed) into the table's DefaultTableModel: the column labels become the column names and
 * identifiers, the cells hold the raw column objects. Reusing the same model keeps a row sorter
 * built on it valid from load to load. Numeric columns report their JDBC class, so they align
 * and edit as numbers.
 */
public class ResultSetTable extends JTable {

    private boolean editable;
    private int[] editableColumns;
    private Class<?>[] columnClasses = new Class<?>[0];

    public ResultSetTable() {
        super();
    }

    /** Loads the rows read-only. */
    public void loadResultSet(ResultSet resultSet) {
        loadResultSet(resultSet, false, null);
    }

    public void loadResultSet(ResultSet resultSet, boolean editable) {
        loadResultSet(resultSet, editable, null);
    }

    /**
     * editableColumns holds the model indexes that may be edited when editable is true; null
     * lets every column be edited.
     */
    public void loadResultSet(ResultSet resultSet, boolean editable, int[] editableColumns) {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        this.editable = editable;
        this.editableColumns = editableColumns;

        DefaultTableModel model = getModel() instanceof DefaultTableModel ? (DefaultTableModel) getModel() : new DefaultTableModel();
        if (resultSet == null) {
            model.setRowCount(0);
            return;
        }
        try {
            ResultSetMetaData metaData = resultSet.getMetaData();
            int count = metaData.getColumnCount();
            Vector<Object> labels = new Vector<Object>(count);
            Class<?>[] classes = new Class<?>[count];
            for (int i = 1; i <= count; i++) {
                labels.add(metaData.getColumnLabel(i));
                classes[i - 1] = numberClass(metaData.getColumnClassName(i));
            }
            Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
            while (resultSet.next()) {
                Vector<Object> row = new Vector<Object>(count);
                for (int i = 1; i <= count; i++) {
                    row.add(resultSet.getObject(i));
                }
                rows.add(row);
            }
            columnClasses = classes;
            model.setDataVector(rows, labels);
            if (model != getModel()) {
                setModel(model);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static Class<?> numberClass(String className) {
        try {
            Class<?> type = Class.forName(className);
            return Number.class.isAssignableFrom(type) ? type : null;
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (!editable) {
            return false;
        }
        if (editableColumns == null) {
            return true;
        }
        int modelColumn = convertColumnIndexToModel(column);
        for (int c : editableColumns) {
            if (c == modelColumn) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        int modelColumn = convertColumnIndexToModel(column);
        if (modelColumn >= 0 && modelColumn < columnClasses.length && columnClasses[modelColumn] != null
                && modelColumn < getModel().getColumnCount()) {
            return columnClasses[modelColumn];
        }
        return super.getColumnClass(column);
    }
}
