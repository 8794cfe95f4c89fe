/*
 * The field is built once with a strict dd/MM/yyyy formatter. getTableCellEditorComponent loads
 * the cell's date into it, stopCellEditing either commits the typed text or refuses to finish, and
 * getCellEditorValue hands the committed Date back to the table.
 */
package editor;

import java.awt.Component;
import java.awt.Toolkit;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Date cell editor typed in the app's display pattern dd/MM/yyyy. The edited value comes back as
 * a java.util.Date. Blank text gives null; text that is not a valid date keeps the cell in
 * editing.
 */
public class DateEditor extends DefaultCellEditor {

    private final JFormattedTextField field;

    public DateEditor() {
        super(new JFormattedTextField());
        field = (JFormattedTextField) getComponent();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // With leniency off, a day past the month's end is refused rather than rolled into the
        // next month.
        format.setLenient(false);
        field.setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(format)));
        // PERSIST keeps the typed text on focus loss without committing it, so only
        // stopCellEditing decides what is accepted.
        field.setFocusLostBehavior(JFormattedTextField.PERSIST);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // A copy is loaded so that edits never touch the model's own Date object. A value that is
        // not a Date starts the field empty.
        field.setValue(value instanceof Date ? new Date(((Date) value).getTime()) : null);
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = field.getValue();
        return value instanceof Date ? value : null;
    }

    @Override
    public boolean stopCellEditing() {
        // Blank text clears the value to null instead of failing to parse.
        if (field.getText().trim().isEmpty()) {
            field.setValue(null);
        } else {
            try {
                field.commitEdit();
            } catch (ParseException e) {
                Toolkit.getDefaultToolkit().beep();
                // Returning false makes the table keep the editor open on the bad text.
                return false;
            }
        }
        return super.stopCellEditing();
    }
}
