package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Item type code to word. 'G' is the type every new item starts with; 'E' marks the items of the
 * Expense Item master. Item.getTypeWord calls
 * toString on the forward result, so a code with no word comes back as the code itself.
 */
public class ItemTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public ItemTypeConverter() {
        map.put('G', "Goods");
        map.put('E', "Expense");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        Object temp = map.get(arg.toString().charAt(0));

        if (temp == null) {
            return arg.toString();
        }

        return temp.toString();
    }

    @Override
    public Object convertReverse(Object arg) {

        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }

        Object temp = map.getKey(arg.toString());

        if (temp == null) {
            // An unmapped word is what convertForward returned for an unmapped code.
            return arg.toString().length() == 1 ? arg.toString().charAt(0) : null;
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
