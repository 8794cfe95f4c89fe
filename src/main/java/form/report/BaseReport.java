package form.report;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

/**
 * Base of the report forms: the date format for SQL literals and copying the result table.
 */
public abstract class BaseReport extends BaseForm {

    /** Format of dates written into SQL literals, e.g. '2024-05-31'. */
    protected SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private JTable reportTable;

    @Override
    protected void setBaseTable(JTable table) {
        super.setBaseTable(table);
        this.reportTable = table;
    }

    /**
     * Copies the table as shown (header, then every row in view order) to the clipboard, cells
     * separated by tabs and rows by new lines, so it pastes into a spreadsheet.
     */
    protected void copyToClipboard() {
        if (reportTable == null) {
            return;
        }
        SimpleDateFormat displayFormat = new SimpleDateFormat(dateFormat);
        StringBuilder sb = new StringBuilder();
        for (int col = 0; col < reportTable.getColumnCount(); col++) {
            sb.append(col > 0 ? "\t" : "").append(reportTable.getColumnName(col));
        }
        sb.append("\n");
        for (int row = 0; row < reportTable.getRowCount(); row++) {
            for (int col = 0; col < reportTable.getColumnCount(); col++) {
                Object value = reportTable.getValueAt(row, col);
                if (col > 0) {
                    sb.append("\t");
                }
                if (value instanceof Date) {
                    sb.append(displayFormat.format((Date) value));
                } else if (value != null) {
                    sb.append(value.toString().replace('\t', ' ').replace('\n', ' '));
                }
            }
            sb.append("\n");
        }
        StringSelection selection = new StringSelection(sb.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
