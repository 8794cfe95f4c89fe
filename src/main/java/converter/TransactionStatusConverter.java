package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * Status of transactions: a record starts 'N' (new), may be pre-approved 'P', is approved 'A' or
 * cancelled 'C'. Forward gives the word, reverse the code.
 */
public class TransactionStatusConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public TransactionStatusConverter() {
        map.put('N', "New");
        map.put('P', "Pre-Approved");
        map.put('A', "Approved");
        map.put('C', "Cancelled");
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

    /**
     * Labels come in hash order of their codes: Pre-Approved, Approved, Cancelled, New. The
     * approval screen picks index 3 (New) as its default and appends "All" to this model, so it
     * must stay mutable.
     */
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
