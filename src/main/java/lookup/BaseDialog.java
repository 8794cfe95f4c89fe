package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the lookup dialogs, also used as a plain holder dialog for a panel.
 */
public class BaseDialog extends JDialog {

    public BaseDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }
}
