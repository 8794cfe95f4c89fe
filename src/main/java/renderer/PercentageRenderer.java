package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Fractions as percentages, the way the percent fields show them: 0.15 shows as "15.00%".
 * A value that is not a number shows as plain text; null shows blank.
 */
public class PercentageRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#0.00%");

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            setHorizontalAlignment(SwingConstants.RIGHT);
            setText(format.format(value));
        } else {
            setHorizontalAlignment(SwingConstants.LEADING);
            setText(value == null ? "" : value.toString());
        }
    }
}
