/*
 * Edits one User through a Swing form: each input is bound READ_WRITE with Beans Binding to a
 * property path under entityContainer's user, so the fields show that user's values and edits are
 * written back into it. setEntity and getEntity pass the user into and out of that container. The
 * constructor registers the inputs with BasePanel's editable lists after initComponents has built
 * them. The signature label gets its picture from its binding, which runs the stored value through
 * ImageConverter, and a double click on it loads a file's bytes into the user. All bindings are
 * collected in one group and bound together at the end of initComponents.
 */
package panel;

import control.ImageLabel;

import converter.ImageConverter;

import entity.User;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class UserPanel extends BasePanel {

    /**
     * Creates new form UserPanel
     */
    public UserPanel() {
        // Builds the components and bindings first. Every field is assigned only inside
        // initComponents, so the registration calls below would otherwise pass null.
        initComponents();
        // userCodeField alone goes through addBaseEditableOnAdd, and every other input, the
        // signature label included, goes through addBaseEditableAlways. Each of them starts
        // disabled in initComponents.
        this.addBaseEditableOnAdd(userCodeField);
        this.addBaseEditableAlways(passwordField);
        this.addBaseEditableAlways(lastNameField);
        this.addBaseEditableAlways(firstNameField);
        this.addBaseEditableAlways(middleNameField);
        this.addBaseEditableAlways(groupCodeField);
        this.addBaseEditableAlways(siteCodeField);
        this.addBaseEditableAlways(statusField);
        this.addBaseEditableAlways(logoField);
    }

    /**
     * Returns whichever user the container holds now, including any edits the bindings have
     * already written into that object.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getUser();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any object that is not a User. A null passes the
        // cast and is stored as is.
        entityContainer.setUser((User) entity);
    }
    
    private void logoFieldMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_logoFieldMouseClicked
        // Only double clicks open the chooser, and single clicks on the label do nothing.
        if (evt.getClickCount() == 2) {
            // initComponents creates the chooser once, so it keeps its current directory from one
            // load to the next. Cancelling, or approving with no file selected, leaves the
            // signature unchanged.
            if (fileChooser.showDialog(this, "Load Image") == JFileChooser.APPROVE_OPTION
                    && fileChooser.getSelectedFile() != null) {
                try {
                    // Replaces the user's signature with the chosen file's full contents. If the
                    // read throws, the exception message is shown and the previous one stays.
                    entityContainer.getUser().setSignature(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "Load Image", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }//GEN-LAST:event_logoFieldMouseClicked

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group exists first so each binding below can be added to it, and no value is
        // synchronized until bind() runs at the end.
        bindingGroup = new BindingGroup();

        // Source object for every binding below, because each ELProperty path starts at its user
        // property.
        entityContainer = new EntityContainer();
        fileChooser = new JFileChooser();
        userCodeField = new JTextField();
        jLabel6 = new JLabel();
        passwordField = new JPasswordField();
        statusField = new JComboBox<Object>();
        jLabel1 = new JLabel();
        lastNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        middleNameField = new JTextField();
        jLabel4 = new JLabel();
        firstNameField = new JTextField();
        groupCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel8 = new JLabel();
        logoField = new ImageLabel();

        fileChooser.setName("fileChooser"); // NOI18N

        userCodeField.setEnabled(false);
        userCodeField.setName("userCodeField"); // NOI18N

        // READ_WRITE copies user.userCode into the field's text and writes edits back. The last
        // argument names the binding within the group.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.userCode}"), userCodeField, BeanProperty.create("text"), "userCodeFieldText");
        // A user whose userCode is null shows an empty field, and the unreadable value covers a
        // path that cannot be read. Every text and password field below repeats this pair of
        // empty-string values.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);


        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        passwordField.setEnabled(false);
        passwordField.setName("passwordField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.password}"), passwordField, BeanProperty.create("text"), "passwordFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);


        // The item list and the binding's converter both come from statusConverter, so the combo's
        // entries and the values converted to and from user.status share one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Unlike the text fields, a null or unreadable status is handed to the combo as null
        // rather than as an empty string.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);


        jLabel1.setText("User ID:");
        jLabel1.setName("jLabel1"); // NOI18N

        lastNameField.setEnabled(false);
        lastNameField.setName("lastNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.lastName}"), lastNameField, BeanProperty.create("text"), "lastNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);


        jLabel2.setText("Password:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Last Name:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel5.setText("Middle Name:");
        jLabel5.setName("jLabel5"); // NOI18N

        middleNameField.setEnabled(false);
        middleNameField.setName("middleNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.middleName}"), middleNameField, BeanProperty.create("text"), "middleNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);


        jLabel4.setText("First Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        firstNameField.setEnabled(false);
        firstNameField.setName("firstNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.firstName}"), firstNameField, BeanProperty.create("text"), "firstNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);


        groupCodeField.setEnabled(false);
        // This lookup is set to the Usergroup type and the site lookup below to Site. Each binding
        // targets the lookup's entity property, so the code is exchanged as an object rather than
        // as text, and a null or unreadable code reaches the lookup as null.
        groupCodeField.setLookupType(BaseLookup.LookupType.Usergroup);
        groupCodeField.setName("groupCodeField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.groupCode}"), groupCodeField, BeanProperty.create("entity"), "groupCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);


        jLabel7.setText("Access Group:");
        jLabel7.setName("jLabel7"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        // Same pattern as the access-group binding, here for user.siteCode, under the binding name
        // given in the last argument.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.siteCode}"), siteCodeField, BeanProperty.create("entity"), "areaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);


        jLabel8.setText("Site:");
        jLabel8.setName("jLabel8"); // NOI18N

        // A raised bevel with the title "E-Signature" frames the image area. The font style
        // argument 0 is Font.PLAIN.
        logoField.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), "E-Signature", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", 0, 12)));
        logoField.setEnabled(false);
        // GroupLayout below sizes this label itself: min and max of PREFERRED_SIZE pin it to
        // the 227 wide and 174 high given there, not to these 350 by 320.
        logoField.setMaximumSize(new Dimension(350, 320));
        logoField.setName("logoField"); // NOI18N
        logoField.setPreferredSize(new Dimension(350, 320));

        // No null or unreadable values are set, unlike every other binding here. ImageConverter
        // turns user.signature into the label's icon, and because the binding is READ_WRITE it is
        // also used in reverse when the icon property changes.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${user.signature}"), logoField, BeanProperty.create("icon"));
        binding.setConverter(new ImageConverter());
        bindingGroup.addBinding(binding);

        // Forwards each click to logoFieldMouseClicked, which ignores everything but double
        // clicks.
        logoField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                logoFieldMouseClicked(evt);
            }
        });

        // Horizontally there are two columns. The labels are right-aligned in one parallel group.
        // The inputs sit left-aligned beside them and stretch to Short.MAX_VALUE from a 431-pixel
        // preferred width. The signature label spans below both columns at a fixed 227 wide
        // against the trailing edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel7)
                            .addComponent(jLabel6)
                            .addComponent(jLabel8))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(userCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(lastNameField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(firstNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(middleNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(groupCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)))
                    .addComponent(logoField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Rows run top to bottom in one sequential group with related gaps between them. Most rows
        // align label and input on the text baseline. The access-group row instead uses LEADING,
        // and the site row TRAILING with its lookup fixed at 27 high. The signature label closes
        // the column at a fixed 174 high.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lastNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(firstNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(middleNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(logoField, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Axis 1 is SwingConstants.VERTICAL, so the access-group label and its lookup are given
        // one shared height and line up within their LEADING-aligned row.
        layout.linkSize(1, new Component[] {groupCodeField, jLabel7});

        // Links the site label and lookup in the same way, so both take one height in the
        // TRAILING-aligned site row.
        layout.linkSize(1, new Component[] {jLabel8, siteCodeField});

        // Activates every binding added above in one step. From here on, the fields carry the
        // container's values and edits flow back into it.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private JFileChooser fileChooser;
    private JTextField firstNameField;
    private BaseLookup groupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JTextField lastNameField;
    private ImageLabel logoField;
    private JTextField middleNameField;
    private JPasswordField passwordField;
    private BaseLookup siteCodeField;
    private JComboBox statusField;
    private JTextField userCodeField;
    /**
     * Owns every binding of this form. bind() at the end of initComponents activates them all
     * together.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
