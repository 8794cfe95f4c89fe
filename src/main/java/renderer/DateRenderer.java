package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Date cells (java.util.Date and the java.sql subclasses) in the app's display pattern
 * dd/MM/yyyy. Null shows blank.
 */
public class DateRenderer extends DefaultTableCellRenderer {

    private final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date ? format.format((Date) value) : (value == null ? "" : value.toString()));
    }
}
