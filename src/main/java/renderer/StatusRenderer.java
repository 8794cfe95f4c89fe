package renderer;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import converter.TransactionStatusConverter;

/**
 * Transaction status codes as words (N New, P Pre-Approved, A Approved, C Cancelled). A code the
 * converter has no word for shows as the code itself.
 */
public class StatusRenderer extends DefaultTableCellRenderer {

    private final TransactionStatusConverter converter = new TransactionStatusConverter();

    public StatusRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    protected void setValue(Object value) {
        Object word = converter.convertForward(value);
        setText(word != null ? word.toString() : (value == null ? "" : value.toString()));
    }
}
