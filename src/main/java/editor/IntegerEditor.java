/*
 * The field is configured once with an integer-only formatter. Each edit loads the cell's Number,
 * stopCellEditing commits the typed text or refuses to finish, and getCellEditorValue narrows the
 * committed Number to an Integer.
 */
package editor;

import java.awt.Component;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Whole-number cell editor with a DecimalFormat pattern, e.g. "#". The edited value comes back
 * as an Integer. Blank text gives null; text that does not parse keeps the cell in editing.
 */
public class IntegerEditor extends DefaultCellEditor {

    private final JFormattedTextField field;

    public IntegerEditor(String pattern) {
        super(new JFormattedTextField());
        field = (JFormattedTextField) getComponent();
        DecimalFormat format = new DecimalFormat(pattern);
        // Only the integer part of the typed text is read as the number.
        format.setParseIntegerOnly(true);
        field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(format)));
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        // PERSIST keeps the typed text on focus loss without committing it, leaving validation to
        // stopCellEditing.
        field.setFocusLostBehavior(JFormattedTextField.PERSIST);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Any Number class is accepted as the starting value, and anything else starts the field
        // empty.
        field.setValue(value instanceof Number ? value : null);
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = field.getValue();
        // Whatever Number the formatter produced, typically a Long, is narrowed to int here. A
        // non-Number or empty value gives null.
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    @Override
    public boolean stopCellEditing() {
        // Blank text becomes null rather than a parse failure.
        if (field.getText().trim().isEmpty()) {
            field.setValue(null);
        } else {
            try {
                field.commitEdit();
            } catch (ParseException e) {
                Toolkit.getDefaultToolkit().beep();
                // Returning false keeps the cell in editing on the text that does not parse.
                return false;
            }
        }
        return super.stopCellEditing();
    }
}
