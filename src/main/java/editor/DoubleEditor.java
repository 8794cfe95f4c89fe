/*
 * valueClass is chosen in getTableCellEditorComponent when editing starts, and getCellEditorValue
 * uses it to convert the parsed Number back. Between those calls, stopCellEditing commits the
 * typed text or refuses to finish. The editor instance is shared across cells, so valueClass is
 * reset on every edit.
 */
package editor;

import java.awt.Component;
import java.awt.Toolkit;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Number cell editor with a DecimalFormat pattern, e.g. "#,##0.00". The edited value comes back
 * as a Double, unless the column (or the value being edited) is a Float or BigDecimal, which keep
 * their class. Blank text gives null; text that does not parse keeps the cell in editing.
 */
public class DoubleEditor extends DefaultCellEditor {

    private final JFormattedTextField field;
    /**
     * Double is the fallback class whenever neither the column nor the value is a Float or a
     * BigDecimal.
     */
    private Class<?> valueClass = Double.class;

    public DoubleEditor(String pattern) {
        super(new JFormattedTextField());
        field = (JFormattedTextField) getComponent();
        field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat(pattern))));
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        // PERSIST leaves uncommitted text in place on focus loss, so the text is judged only in
        // stopCellEditing.
        field.setFocusLostBehavior(JFormattedTextField.PERSIST);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        Class<?> columnClass = table.getColumnClass(column);
        // The column's class takes priority. The value's own class is used only when the column
        // reports neither Float nor BigDecimal.
        if (columnClass == Float.class || columnClass == BigDecimal.class) {
            valueClass = columnClass;
        } else if (value instanceof Float || value instanceof BigDecimal) {
            valueClass = value.getClass();
        } else {
            valueClass = Double.class;
        }
        // A value that is not a Number starts the field empty.
        field.setValue(value instanceof Number ? value : null);
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = field.getValue();
        // An empty field, or anything that is not a Number, yields null.
        if (!(value instanceof Number)) {
            return null;
        }
        Number number = (Number) value;
        if (valueClass == Float.class) {
            return number.floatValue();
        }
        if (valueClass == BigDecimal.class) {
            // The BigDecimal is built from the number's decimal text, so a parsed 1234.5 stays
            // exactly 1234.5 rather than its binary double expansion.
            return new BigDecimal(number.toString());
        }
        // DecimalFormat may return a Long for whole text, and this line widens it to a Double.
        return number.doubleValue();
    }

    @Override
    public boolean stopCellEditing() {
        // Blank text clears the cell to null instead of counting as a parse failure.
        if (field.getText().trim().isEmpty()) {
            field.setValue(null);
        } else {
            try {
                field.commitEdit();
            } catch (ParseException e) {
                Toolkit.getDefaultToolkit().beep();
                // Returning false keeps the cell in editing so the text can be corrected.
                return false;
            }
        }
        return super.stopCellEditing();
    }
}
