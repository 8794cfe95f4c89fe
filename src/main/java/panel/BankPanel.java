/*
 * Shows one Bank in a form of five text fields, a status combo box and a button that loads a
 * contract file; the text fields and the combo box are bound read-write to the bank held in an
 * EntityContainer. setEntity swaps that bank and fires an "entity" change; the bindings carry the
 * bank's properties to the controls and user edits back to the bean. Every control starts
 * disabled. The constructor registers the code field as editable on add only and the other six
 * controls as editable on add and edit, so the hosting form can enable the right set. The contract
 * button reads a chosen file's bytes straight into the bank.
 */
package panel;

import entity.Bank;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class BankPanel extends BasePanel {

    /**
     * Creates new form BankPanel
     */
    public BankPanel() {
        // Must run first: it creates every field, so registering before it would put nulls into
        // the BasePanel lists.
        initComponents();
        // The code can be entered while adding a bank but not changed while editing one; the other
        // six controls, the contract button and status included, stay editable in both modes.
        addBaseEditableOnAdd(bankCodeField);
        addBaseEditableAlways(bankNameField);
        addBaseEditableAlways(branchField);
        addBaseEditableAlways(accountNameField);
        addBaseEditableAlways(accountNumberField);
        addBaseEditableAlways(contractFileField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the bank that the bindings read from and write to, so edits typed in the fields
        // are already on this object.
        return entityContainer.getBank();
    }

    @Override
    public void setEntity(Object entity) {
        // The "entity" event lets a master that binds its table's selectedElement here see the
        // change. The cast throws for anything that is not a Bank; null passes.
        Object oldEntity = entityContainer.getBank();
        entityContainer.setBank((Bank) entity);
        // The previous bank is read before replacement so listeners receive both values; as with
        // any JavaBeans property change, no event fires when old and new are equal and non-null.
        firePropertyChange("entity", oldEntity, entity);
    }

    /**
     * Replaces the bank's contract with the full contents of a chosen file. With no bank loaded,
     * the && short-circuits and the chooser never opens; if the user cancels, nothing changes.
     */
    private void contractFileFieldActionPerformed(ActionEvent evt) {
        if (entityContainer.getBank() != null && fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                // readAllBytes loads the whole file into memory and the setter overwrites any
                // earlier contract bytes; if reading fails, the exception comes before the setter
                // runs, so the old contract stays.
                entityContainer.getBank().setContractFile(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
            } catch (IOException ex) {
                // The message goes to standard output without a trailing newline and is also shown
                // to the user in an error dialog.
                System.out.print(ex.getMessage());
                JOptionPane.showMessageDialog(this, "Unable to read the contract file: " + ex.getMessage(), "Contract", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group is created before any binding so each one can be added to it; all of them are
        // bound together at the end.
        bindingGroup = new BindingGroup();

        // This one container is the source of all six bindings; the panel shows another entity by
        // replacing the bank inside it, never the container itself.
        entityContainer = new EntityContainer();
        // A single chooser serves every load, so it keeps its current directory between dialogs.
        fileChooser = new JFileChooser();
        jLabel1 = new JLabel();
        bankCodeField = new JTextField();
        jLabel2 = new JLabel();
        bankNameField = new JTextField();
        jLabel3 = new JLabel();
        branchField = new JTextField();
        jLabel4 = new JLabel();
        accountNameField = new JTextField();
        jLabel5 = new JLabel();
        accountNumberField = new JTextField();
        jLabel6 = new JLabel();
        contractFileField = new JButton();
        jLabel7 = new JLabel();
        statusField = new JComboBox<Object>();

        fileChooser.setName("fileChooser"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Every control starts disabled and nothing in this class enables one; the hosting form
        // does so through the lists filled in the constructor.
        bankCodeField.setEnabled(false);
        bankCodeField.setName("bankCodeField"); // NOI18N

        // READ_WRITE copies bank.bankCode into the field and edited text back into the bank; the
        // EL path starts at the container, not at a fixed bank object.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.bankCode}"), bankCodeField, BeanProperty.create("text"), "bankCodeFieldText");
        // A null code appears as empty text; for example, a bank saved without a code shows a
        // blank Code field.
        binding.setSourceNullValue("");
        // The path is unreadable when no bank is set, so setEntity(null) leaves this and the other
        // text fields blank.
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        bankNameField.setEnabled(false);
        bankNameField.setName("bankNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.bankName}"), bankNameField, BeanProperty.create("text"), "bankNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Branch:");
        jLabel3.setName("jLabel3"); // NOI18N

        branchField.setEnabled(false);
        branchField.setName("branchField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.branch}"), branchField, BeanProperty.create("text"), "branchFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Account Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        accountNameField.setEnabled(false);
        accountNameField.setName("accountNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.accountName}"), accountNameField, BeanProperty.create("text"), "accountNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Account Number:");
        jLabel5.setName("jLabel5"); // NOI18N

        accountNumberField.setEnabled(false);
        accountNumberField.setName("accountNumberField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.accountNumber}"), accountNumberField, BeanProperty.create("text"), "accountNumberFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Contract:");
        jLabel6.setName("jLabel6"); // NOI18N

        // The button has no binding; its only link to the bank is the action handler above.
        contractFileField.setText("Load File...");
        contractFileField.setEnabled(false);
        contractFileField.setName("contractFileField"); // NOI18N
        // The anonymous listener only forwards the click to contractFileFieldActionPerformed.
        contractFileField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                contractFileFieldActionPerformed(evt);
            }
        });

        jLabel7.setText("Status:");
        jLabel7.setName("jLabel7"); // NOI18N

        // statusConverter is a BasePanel field set at declaration, so it already exists when this
        // constructor calls initComponents; its model supplies the combo's items.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Binds selectedItem rather than text; the converter set below translates between the
        // bank's status value and the combo's items in both directions.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null here, unlike the text fields: a missing status or a missing bank clears the
        // selection instead of picking an item.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // Two columns: labels right-aligned in the first, controls left-aligned in the second;
        // text fields prefer 431 pixels and stretch without limit, and the combo box may shrink to
        // 0.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bankCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(bankNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(branchField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(accountNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(accountNumberField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(contractFileField)
                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // One row per label and control, aligned on the text baseline; the contract row aligns
        // centers instead, pairing the label with the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bankNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(branchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(accountNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(accountNumberField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(contractFileField)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addContainerGap())
        );

        // Binds every binding added above in one call; a binding added to the group after this
        // point would not be bound by it.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private JFileChooser fileChooser;
    /**
     * Each text field here is registered in one of BasePanel's editable lists by the constructor;
     * a new control needs an entry there too, or the form never enables it.
     */
    private JTextField bankCodeField;
    private JTextField bankNameField;
    private JTextField branchField;
    private JTextField accountNameField;
    private JTextField accountNumberField;
    private JButton contractFileField;
    private JComboBox statusField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    /**
     * Holds the six bindings; nothing in this class unbinds them.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
