package control;

import java.awt.Toolkit;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Editable combo box that completes typed text with a matching item (an exact match first, else
 * the first item starting with the text, ignoring case) and highlights the completed part, so
 * typing on replaces it. When strict, text that starts no item is refused; otherwise it is kept
 * as free text. The selection itself changes only when the edit is committed (Enter, focus loss,
 * or the cell editor stopping), so completing never ends a table edit early.
 */
public class Java2sAutoComboBox extends JComboBox<Object> {

    private boolean strict = true;
    private boolean configuring;
    private boolean installed;

    public Java2sAutoComboBox(List<?> items) {
        super(new DefaultComboBoxModel<Object>(items.toArray()));
        setEditable(true);
        installDocument();
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // A look-and-feel change brings a new editor, which needs the completing document again.
        if (installed) {
            installDocument();
        }
    }

    /**
     * The combo writes its selected item into the editor here; that text is taken as it is and
     * selected whole, so the next key typed replaces it.
     */
    @Override
    public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
        configuring = true;
        try {
            super.configureEditor(anEditor, anItem);
        } finally {
            configuring = false;
        }
        if (anEditor != null && anEditor.getEditorComponent() instanceof JTextComponent) {
            ((JTextComponent) anEditor.getEditorComponent()).selectAll();
        }
    }

    private void installDocument() {
        if (getEditor() != null && getEditor().getEditorComponent() instanceof JTextComponent) {
            JTextComponent editor = (JTextComponent) getEditor().getEditorComponent();
            editor.setDocument(new AutoDocument(editor));
            configureEditor(getEditor(), getSelectedItem());
            installed = true;
        }
    }

    private Object findItem(String text) {
        String lower = text.toLowerCase();
        Object first = null;
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            if (item == null) {
                continue;
            }
            String itemText = item.toString().toLowerCase();
            if (itemText.equals(lower)) {
                return item;
            }
            if (first == null && itemText.startsWith(lower)) {
                first = item;
            }
        }
        return first;
    }

    private class AutoDocument extends PlainDocument {

        private final JTextComponent editor;

        AutoDocument(JTextComponent editor) {
            this.editor = editor;
        }

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (configuring || str == null || str.isEmpty()) {
                super.insertString(offs, str, a);
                return;
            }
            String text = getText(0, getLength());
            String typed = text.substring(0, offs) + str + text.substring(offs);
            Object item = findItem(typed);
            if (item == null) {
                if (strict) {
                    Toolkit.getDefaultToolkit().beep();
                } else {
                    super.insertString(offs, str, a);
                }
                return;
            }
            super.remove(0, getLength());
            super.insertString(0, item.toString(), a);
            editor.setCaretPosition(getLength());
            editor.moveCaretPosition(Math.min(offs + str.length(), getLength()));
        }
    }
}
