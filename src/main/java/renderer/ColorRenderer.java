package renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints the cell in its color and shows no text. The value is a Color, or a packed RGB number
 * (colorcoding.ColorNo read straight from SQL). Null leaves the normal background.
 */
public class ColorRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Cleared first: setBackground also sets the renderer's remembered unselected background,
        // which would otherwise carry the last color into the next empty cell.
        setBackground(null);
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        Color color = null;
        if (value instanceof Color) {
            color = (Color) value;
        } else if (value instanceof Number) {
            color = new Color(((Number) value).intValue());
        }
        if (color != null) {
            setBackground(color);
        }
        return this;
    }
}
