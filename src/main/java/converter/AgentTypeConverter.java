/*
 * Translates one-character agent type codes to display labels and back through a two-way map
 * holding 'D' for "Direct" and 'O' for "Overriding", and offers the labels as a Swing combo box
 * model.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class AgentTypeConverter extends BaseConverter {

    /**
     * Keys are boxed Characters, so a lookup must pass a char, not a one-letter String.
     */
    BidiMap map = new DualHashBidiMap();

    public AgentTypeConverter() {
        map.put('D', "Direct");
        map.put('O', "Overriding");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        // Only the first character counts, so "Dx" gives "Direct"; input with a leading space
        // gives ' ' and so null.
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

        // Needs the exact label text, so "direct" returns null.
        Object temp = map.getKey(arg.toString());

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
            // Labels come out in the hash map's iteration order, which the insertion order does
            // not fix.
            model.addElement(temp[i].toString());
        }

        return model;
    }
}
