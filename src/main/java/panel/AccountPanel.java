/*
 * Provides an account edit form whose fields are bound two ways with Beans Binding to the account
 * held by an EntityContainer. setEntity puts an account into the container, the bindings then fill
 * the fields, and edits flow back into the same object, which getEntity returns. The constructor
 * must run initComponents first, since it creates every field, then registers most fields with
 * BasePanel and hides the account ID row. initComponents ends by calling bind, which starts all
 * the bindings added before it.
 */
package panel;

import converter.MasterStatusConverter;

import entity.Account;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class AccountPanel extends BasePanel {
    
    /**
     * Holds every binding created in initComponents; they take effect only when bind is called at
     * the end of that method.
     */
    private BindingGroup bindingGroup;

    /**
     * Every binding path starts at this container's account property, so replacing the account
     * here changes what all the fields show and edit.
     */
    private EntityContainer entityContainer;
    
    private JTextField accountNameField;
    private JTextField accountNoField;
    private JComboBox accountTypeField;
    /**
     * Public, like subAccountField, and bound through its entity property, so the whole selected
     * object is written into the account.
     */
    public BaseLookup headAccountField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JComboBox natureField;
    private JComboBox statusField;
    public BaseLookup subAccountField;
        
    public AccountPanel() {
        
        // Must come first, because the fields passed below are null until initComponents creates
        // them.
        initComponents();
        
        // Each of these fields starts disabled in initComponents; accountNoField is left out of
        // this registration.
        addBaseEditableAlways(accountNameField);
        addBaseEditableAlways(accountTypeField);
        addBaseEditableAlways(subAccountField);
        addBaseEditableAlways(headAccountField);
        addBaseEditableAlways(natureField);
        addBaseEditableAlways(statusField);

        // The ID field and its label are hidden, but their binding stays in the group, so the
        // account ID is still read into the field.
        accountNoField.setVisible(false);
        jLabel1.setVisible(false);
    }
    
    @Override
    public Object getEntity() {
        
        // Because the bindings are READ_WRITE, field edits have already been written into this
        // object when it is returned.
        return entityContainer.getAccount();
    }
    
    @Override
    public void setEntity(Object entity) {
        
        // A non-Account argument fails this cast with a ClassCastException, while null passes the
        // cast.
        entityContainer.setAccount((Account) entity);
    }
        
    private void initComponents() {
    	
        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        jLabel4 = new JLabel();
        accountNoField = new JTextField();
        jLabel6 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel7 = new JLabel();
        accountNameField = new JTextField();
        jLabel3 = new JLabel();
        accountTypeField = new JComboBox<>();
        statusField = new JComboBox<>();
        natureField = new JComboBox<>();
        jLabel8 = new JLabel();
        headAccountField = new BaseLookup();
        subAccountField = new BaseLookup();
        jLabel9 = new JLabel();

        jLabel4.setText("Sub Account ID :");
        jLabel4.setName("jLabel4"); // NOI18N

        accountNoField.setEnabled(false);
        accountNoField.setName("accountNoField"); // NOI18N

        // READ_WRITE means changes in the text field are written back to accountID as well as read
        // from it.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.accountID}"), accountNoField, BeanProperty.create("text"), "userCodeFieldText");
        // Shows empty text when the ID is null, or when no account is set and the path cannot be
        // read.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status :");
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel1.setText("Account No :");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel2.setText("Account Name :");
        jLabel2.setName("jLabel2"); // NOI18N

        
        jLabel7.setText("Nature :");
        jLabel7.setName("jLabel7"); // NOI18N

        accountNameField.setEnabled(false);
        accountNameField.setName("accountNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.accountName}"), accountNameField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel3.setText("Financial Report:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Only these two codes can be chosen, and the choice is written straight into accountType.
        accountTypeField.setModel(new DefaultComboBoxModel<>(new String[] { "BS", "IS" }));
        accountTypeField.setEnabled(false);
        accountTypeField.setName("accountTypeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.accountType}"), accountTypeField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        // The same converter class supplies both the list items and, at the binding below, the
        // conversion between stored status and shown item, so the two stay consistent.
        statusField.setModel(new MasterStatusConverter().getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null status, or no account, leaves the combo with no selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new MasterStatusConverter());
        bindingGroup.addBinding(binding);

        // Nature can only be set to DR or CR through this field.
        natureField.setModel(new DefaultComboBoxModel<>(new String[] { "DR", "CR" }));
        natureField.setEnabled(false);
        natureField.setName("natureField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.nature}"), natureField, BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);

        jLabel8.setText("Account Type:");
        jLabel8.setName("jLabel8"); // NOI18N

        headAccountField.setEnabled(false);
        // An empty filter and the Headaccount type decide what this lookup offers; the chosen
        // entity lands in headAccountID.
        headAccountField.setFilter("");
        headAccountField.setLookupType(BaseLookup.LookupType.Headaccount);
        headAccountField.setName("headAccountField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.headAccountID}"), headAccountField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        subAccountField.setEnabled(false);
        // Set up the same way as the head account lookup, but with the Subaccount type and bound
        // to subaccountID.
        subAccountField.setFilter("");
        subAccountField.setLookupType(BaseLookup.LookupType.Subaccount);
        subAccountField.setName("subAccountField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${account.subaccountID}"), subAccountField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel9.setText("Sub Account Type:");
        jLabel9.setName("jLabel9"); // NOI18N

        // Labels go in one column aligned on their right edge, and fields go in a second column
        // that stretches with the panel width.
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
                    .addComponent(jLabel6)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(subAccountField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(accountNameField, GroupLayout.Alignment.TRAILING)
                    .addComponent(accountNoField)
                    .addComponent(accountTypeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(natureField, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(headAccountField, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows run ID, name, financial report, nature, head account, sub account, status; the two
        // lookup rows align on their top edges at a fixed height of 27 instead of on baselines.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(accountNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(accountNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(accountTypeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                	.addComponent(natureField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                	.addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(headAccountField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(subAccountField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // Keeps the name and ID fields the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {accountNameField, accountNoField});
        // Binding comes last so that every binding is already in the group; it then copies the
        // current account's values into the fields.
        bindingGroup.bind();
    }
}
