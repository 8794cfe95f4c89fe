/*
 * Edits a table cell that holds a Terms value through an editable combo box. On each key release
 * the list narrows to the terms from LoginInfo whose description contains the typed text, ignoring
 * case. The inner ComboModel is the list model and also the key and mouse listener on the combo's
 * text field and arrow button. It refills the shared data list and keeps selection, which it
 * reports to the combo and so to the cell editor. getTableCellEditorComponent resets selection and
 * the editor text to the row's own term before each edit, and clicking the arrow lists every term.
 */
package editor;

import common.LoginInfo;

import entity.Terms;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class PaymentDescEditor extends DefaultCellEditor {

    /**
     * The Terms the cell held when the current edit began.
     */
    Terms value;
    /**
     * The last text typed or picked; the Down key reuses it to refill an empty list.
     */
    String inputString;
    JButton button;
    /**
     * The caret position is saved before a refilter, so it can be put back after the editor text
     * is rewritten.
     */
    int currPos = 0;
    ComboBoxEditor comboBoxEditor;
    JComboBox comboBox;
    /**
     * The terms now listed; filterModel clears and refills it, and getSize and getElementAt read
     * it.
     */
    ArrayList<Terms> data = new ArrayList<Terms>();
    /**
     * What the model reports as selected, and so the value the edit commits.
     */
    Terms selection;

    public PaymentDescEditor() {
        super(new JComboBox());
        getComponent().setName("Table.editor");
        // Both fields must be set before the model is built, because ComboModel's constructor
        // reads them to attach its listeners.
        comboBox = (JComboBox) this.getComponent();
        comboBoxEditor = ((JComboBox) this.getComponent()).getEditor();
        comboBox.setEditable(true);
        comboBox.setModel(new ComboModel());
    }

    public class ComboModel extends AbstractListModel implements ComboBoxModel, KeyListener, MouseListener {

        public ComboModel() {
            comboBoxEditor.getEditorComponent().addKeyListener(this);

            // The arrow button is taken to be a JButton child of the combo; if several exist, the
            // last one is used.
            for (Component component : comboBox.getComponents()) {
                if (component instanceof JButton) {
                    button = (JButton) component;
                }
            }
            button.addMouseListener(this);
        }

        /**
         * Rebuilds data from the full term list. "ALL" keeps every term, and any other text keeps
         * the terms whose description contains it in either case. A term with a null description
         * throws inside the try and is skipped with a printed message. A null filter throws for
         * every term, which leaves the list empty.
         */
        public void filterModel(String in) {
            data.clear();

            if ("ALL".equals(in)) {
                data.addAll(LoginInfo.getTermList());
            } else {
                for (Terms value : LoginInfo.getTermList()) {
                    try {
                        if (value.getTermDesc().toUpperCase().contains(in.toUpperCase())) {
                            data.add(value);
                        }
                    } catch (Exception ex) {
                        System.out.println("Value" + ex.getMessage());
                    }
                }
            }

            try {
                // Unheard by the cell editor: the combo's action event on it would end the edit.
                comboBox.removeActionListener(delegate);
                // The event spans index 0 to the new size, so the list view redraws every row.
                super.fireContentsChanged(this, 0, data.size());
                comboBox.addActionListener(delegate);
                // Hiding and then reshowing the popup lays it out again for the new row count.
                comboBox.hidePopup();
                comboBox.showPopup();
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
        }

        @Override
        public int getSize() {
            return data.size();
        }

        @Override
        public Object getElementAt(int index) {
            return data.get(index);
        }

        @Override
        public void keyTyped(KeyEvent e) {
        }

        @Override
        public void keyPressed(KeyEvent e) {
        }

        /**
         * Release is handled rather than press, so the text field already holds the typed
         * character when it is read.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            String inputedString = comboBoxEditor.getItem().toString();
            JTextField textField = (JTextField) comboBoxEditor.getEditorComponent();

            currPos = textField.getCaretPosition();

            // Enter, Escape and the arrow keys leave the list as it is, so arrow navigation keeps
            // its place.
            if (e.getKeyCode() == KeyEvent.VK_ENTER
                    || e.getKeyCode() == KeyEvent.VK_UP
                    || e.getKeyCode() == KeyEvent.VK_LEFT
                    || e.getKeyCode() == KeyEvent.VK_RIGHT
                    || e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                return;
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                // The list is refilled only when empty; otherwise Down just moves through the rows
                // shown.
                if (data.isEmpty()) {
                    filterModel(inputString);
                }
            } else {
                inputString = comboBoxEditor.getItem().toString();
                filterModel(inputString);
                // Refreshing the list can put the selected item back into the editor, so the text
                // read before filtering and the caret are written back.
                comboBoxEditor.setItem(inputedString);

                textField.setCaretPosition(currPos);
            }
        }

        /**
         * The combo calls this for a clicked Terms and for the editor's text when that text is
         * committed.
         */
        @Override
        public void setSelectedItem(Object anItem) {
            if (anItem == null) {
                return;
            } else if (anItem instanceof Terms) {
                selection = (Terms) anItem;
                // The editor shows the pick, so the commit of the editor's item on stop keeps it.
                comboBoxEditor.setItem(selection);
                if (selection.getTermDesc() != null) {
                    inputString = selection.getTermDesc();
                    ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
                }
            } else {
                // Any pick that is not a Terms is taken as typed String text; empty text keeps the
                // old selection.
                inputString = (String) anItem;

                if (inputString.isEmpty()) {
                    return;
                }

                // If the typing left exactly one term, that term is chosen even though it was not
                // clicked. Otherwise getSelectedIndex finds the current selection among the listed
                // terms, and with no match the selection stays as it was.
                if (data.size() == 1) {
                    selection = data.get(0);
                } else if (comboBox.getSelectedIndex() != -1) {
                    selection = data.get(comboBox.getSelectedIndex());
                }

            }
        }

        /**
         * JComboBox.getSelectedItem returns this value, and DefaultCellEditor hands it back as the
         * cell's new value.
         */
        @Override
        public Object getSelectedItem() {
            return selection;
        }

        /**
         * A click on the arrow button lists all terms.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            filterModel("ALL");
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Editing starts on a double-click or a key press.
     */
    @Override
    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            MouseEvent e = (MouseEvent) anEvent;
            if (e.getClickCount() == 2) {
                return true;
            }
        }
        if (anEvent instanceof KeyEvent) {
            KeyEvent e = (KeyEvent) anEvent;
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                return true;
            }
        }

        // Single clicks, key releases and typed-key events all end here.
        return false;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column) {

        // The cell value must be a Terms or null.
        this.value = (Terms) value;
        // The row starts with its own term; a term picked on another row is not carried over.
        selection = this.value;

        // The text is cleared first, so a row with no term or no description does not show the
        // previous row's text.
        comboBoxEditor.setItem("");

        if (this.value != null) {
            if (this.value.getTermDesc() != null) {
                comboBoxEditor.setItem(this.value.getTermDesc());
            }
        }

        ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
        // Deferred so that the select-all happens after the editor is shown; typing then replaces
        // the whole description.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                comboBoxEditor.selectAll();
            }
        });
        // super passes the value to the combo box's setSelectedItem, which reaches the model's
        // setSelectedItem.
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
