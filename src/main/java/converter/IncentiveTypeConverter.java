/*
 * Translates one-character incentive type codes to labels and back through a two-way map holding
 * 'P' for "Percentage of SRP" and 'F' for "Fixed Amount/ Points", and lists the labels as a Swing
 * combo box model.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class IncentiveTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public IncentiveTypeConverter() {
        map.put('P', "Percentage of SRP");
        map.put('F', "Fixed Amount/ Points");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        // Only the first character is looked up, so "Px" gives "Percentage of SRP"; an unknown
        // letter gives null.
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

        // The label's first character is used as a key. "Fixed Amount/ Points" gives 'F', which
        // finds that label, and the label's first character 'F' is returned. A bare code such as
        // "P" gives 'P' the same way.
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
            // Labels are added in the hash map's order, not insertion order.
            model.addElement(temp[i].toString());
        }

        return model;
    }
}
