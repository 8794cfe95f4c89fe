package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Status of master records: 'A' (active, the default every master entity starts with and the
 * value lookups filter on) and 'I' (inactive). Forward gives the word, reverse the code.
 */
public class MasterStatusConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public MasterStatusConverter() {
        map.put('A', "Active");
        map.put('I', "Inactive");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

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
            model.addElement(temp[i].toString());
        }

        return model;
    }
}
