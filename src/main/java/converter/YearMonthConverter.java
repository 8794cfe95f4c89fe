/*
 * Translates the codes 'Y' and 'M' to the labels "Year" and "Month" and back through a two-way
 * map, and lists the labels in a Swing combo box model.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class YearMonthConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public YearMonthConverter() {
        map.put('Y', "Year");
        map.put('M', "Month");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        // Only the first character counts, so "Yes" gives "Year"; any other leading letter gives
        // null.
        Object temp = map.get(arg.toString().charAt(0));

        if (temp == null) {
            return null;
        }

        return temp.toString();
    }

    @Override
    public Object convertReverse(Object arg) {

        if (arg == null) {
            return null;
        }

        // The first character of the label is looked up as a key. "Month" gives 'M', which finds
        // "Month", whose first character 'M' is returned. Text that starts with a letter other
        // than Y or M returns null.
        Object temp = map.get(arg.toString().charAt(0));

        if (temp == null) {
            return null;
        }

        return temp.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Object[] temp = map.values().toArray();
        for (int i = 0; i < temp.length; i++) {
            // The hash map's iteration order sets the order of the entries.
            model.addElement(temp[i].toString());
        }

        return model;
    }
}
