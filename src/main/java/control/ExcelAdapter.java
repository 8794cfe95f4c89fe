/*
 * Both keystrokes are registered on the table and routed through actionPerformed by their action
 * command. Copy reads the selected view cells with getValueAt. Paste splits the clipboard text
 * into rows and cells, converts each cell to its column's class with toColumnClass, and writes it
 * with setValueAt. As a result, the table's own editability and column classes decide what a paste
 * may change.
 */
package control;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Lets a table exchange cells with a spreadsheet through the system clipboard. Ctrl+C copies the
 * selected cells as tab-separated lines; Ctrl+V pastes tab-separated lines into the table from
 * the selected cell on, writing only cells that exist and are editable.
 */
public class ExcelAdapter implements ActionListener {

    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        // WHEN_FOCUSED makes the keys act only while the table itself holds focus. The "Copy" and
        // "Paste" strings are the action commands that actionPerformed tests.
        table.registerKeyboardAction(this, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false), JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction(this, "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, false), JComponent.WHEN_FOCUSED);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("Copy".equals(e.getActionCommand())) {
            copy();
        } else if ("Paste".equals(e.getActionCommand())) {
            paste();
        }
    }

    private void copy() {
        // Selected rows and columns are combined as a cross product. For example, rows {1,3} with
        // columns {0,2} copy two lines of two cells each.
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();
        if (rows.length == 0 || columns.length == 0) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int row : rows) {
            for (int j = 0; j < columns.length; j++) {
                Object value = table.getValueAt(row, columns[j]);
                if (j > 0) {
                    sb.append('\t');
                }
                sb.append(value == null ? "" : value.toString());
            }
            // Every row ends in a newline, including the last one, and paste's split ignores that
            // trailing newline.
            sb.append('\n');
        }
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(sb.toString());
        // The selection doubles as the clipboard owner.
        clipboard.setContents(selection, selection);
    }

    private void paste() {
        int startRow = table.getSelectedRow();
        int startColumn = table.getSelectedColumn();
        // Paste starts at the lead selected cell and needs one to exist. Without a selection
        // nothing happens, and there is no beep.
        if (startRow < 0 || startColumn < 0) {
            return;
        }
        String text;
        try {
            // Reading fails when the clipboard holds no text, and any failure beeps and pastes
            // nothing.
            text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // An open editor is stopped first so that its pending value is committed before the pasted
        // values are written.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        // split drops trailing empty strings, so a final newline adds no empty row. Lines beyond
        // the last table row are discarded.
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            int row = startRow + i;
            if (row >= table.getRowCount()) {
                break;
            }
            // Carriage returns from Windows line ends are removed. The -1 limit keeps trailing
            // empty cells, so "a\t\t" gives three cells.
            String[] cells = lines[i].replace("\r", "").split("\t", -1);
            for (int j = 0; j < cells.length; j++) {
                int column = startColumn + j;
                // A column past the table's end or a non-editable cell is skipped, but the rest of
                // the line is still placed at its own offset.
                if (column >= table.getColumnCount() || !table.isCellEditable(row, column)) {
                    continue;
                }
                try {
                    // Cells are trimmed before conversion. A cell that fails to parse for a
                    // numeric column leaves the target unchanged.
                    table.setValueAt(toColumnClass(cells[j].trim(), table.getColumnClass(column)), row, column);
                } catch (NumberFormatException e) {
                    // A cell that is not a number for a numeric column is left as it was.
                }
            }
        }
    }

    /**
     * Boolean.valueOf is true only for "true" in any case, so any other text pastes false.
     * Non-numeric columns take the text as it is, and a blank numeric cell becomes null.
     */
    private Object toColumnClass(String text, Class<?> columnClass) {
        if (columnClass == Boolean.class) {
            return Boolean.valueOf(text);
        }
        if (!Number.class.isAssignableFrom(columnClass)) {
            return text;
        }
        if (text.isEmpty()) {
            return null;
        }
        // Commas are removed as thousands separators, so "1,234.5" parses as 1234.5.
        String number = text.replace(",", "");
        if (columnClass == Integer.class) {
            // Integer and Long columns parse through BigDecimal, so text with a fraction is
            // accepted and the fraction is dropped; for example, "12.7" gives 12.
            return new BigDecimal(number).intValue();
        } else if (columnClass == Long.class) {
            return new BigDecimal(number).longValue();
        } else if (columnClass == Float.class) {
            return Float.valueOf(number);
        } else if (columnClass == BigDecimal.class) {
            return new BigDecimal(number);
        }
        // Double columns and any other Number class receive a Double.
        return Double.valueOf(number);
    }
}
