/*
 * Shows and edits one Area record in a form. Every field is bound READ_WRITE through Beans Binding
 * to the area property of a single EntityContainer. Typing writes into the Area, and setEntity
 * swaps the record behind all fields at once. The constructor hands the fields to the inherited
 * addBaseEditableOnAdd and addBaseEditableAlways methods. A double-click on the logo label reads
 * an image file's bytes into the Area, and ImageConverter turns those bytes into the label's icon.
 */
package panel;

import control.ImageLabel;

import converter.ImageConverter;

import entity.Area;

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
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class AreaPanel extends BasePanel {

    /**
     * Creates new form AreaPanel
     */
    public AreaPanel() {
        // This call must come first, because it creates the fields that the registration calls
        // below receive; before it they are all null.
        initComponents();
        // Only the code field goes through addBaseEditableOnAdd; the other six fields go through
        // addBaseEditableAlways.
        addBaseEditableOnAdd(areaCodeField);
        addBaseEditableAlways(areaNameField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(telephoneNoField);
        addBaseEditableAlways(emailField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(logoField);
    }

    @Override
    public Object getEntity() {
        // Returns whatever Area the container holds, which is null until setEntity passes a
        // record.
        return entityContainer.getArea();
    }

    @Override
    public void setEntity(Object entity) {
        // The "entity" event lets a master that binds its table's selectedElement here see the
        // change. The cast throws for anything that is not an Area; null passes.
        Object oldEntity = entityContainer.getArea();
        // Every binding reads through entityContainer's area property, so replacing it here is
        // what switches the whole form to the new record.
        entityContainer.setArea((Area) entity);
        firePropertyChange("entity", oldEntity, entity);
    }

    /**
     * Loads a logo from disk into the current Area. The guard keeps the chooser closed while the
     * label is disabled or no record is loaded.
     */
    private void logoFieldMouseClicked(MouseEvent evt) {
        // A double-click on the enabled label, with an area shown, opens the chooser.
        if (evt.getClickCount() == 2 && logoField.isEnabled() && entityContainer.getArea() != null) {
            // showDialog blocks until the user closes the chooser. Cancelling or closing it leaves
            // the existing logo unchanged.
            if (fileChooser.showDialog(this, "Load Image") == JFileChooser.APPROVE_OPTION) {
                try {
                    // The whole file is read into memory and stored on the Area as raw bytes. The
                    // logo binding then turns those bytes into the label's icon through
                    // ImageConverter.
                    entityContainer.getArea().setLogo(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                } catch (IOException ex) {
                    // If the read fails, no setLogo call happens, so the old logo stays; the user
                    // sees only the exception message.
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "Load Image", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group must exist before any binding is made, because each binding below is added to
        // it; the single bind() at the end activates them all together.
        bindingGroup = new BindingGroup();

        // This container is the one source object for every binding in the form.
        entityContainer = new EntityContainer();
        fileChooser = new JFileChooser();
        jLabel1 = new JLabel();
        areaCodeField = new JTextField();
        jLabel2 = new JLabel();
        areaNameField = new JTextField();
        jLabel3 = new JLabel();
        addressField = new JTextField();
        jLabel4 = new JLabel();
        telephoneNoField = new JTextField();
        jLabel5 = new JLabel();
        emailField = new JTextField();
        jLabel6 = new JLabel();
        statusField = new JComboBox<Object>();
        logoField = new ImageLabel();

        fileChooser.setName("fileChooser"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Each input starts disabled here. Enabling them is left to whatever the constructor's
        // registration calls drive.
        areaCodeField.setEnabled(false);
        areaCodeField.setName("areaCodeField"); // NOI18N

        // With READ_WRITE, text typed in the field is written into area.areaCode, and changes to
        // that property refresh the field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.areaCode}"), areaCodeField, BeanProperty.create("text"), "areaCodeFieldText");
        // A null code shows as empty text, and so does an unresolvable path, such as when no area
        // is set.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        areaNameField.setEnabled(false);
        areaNameField.setName("areaNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.areaName}"), areaNameField, BeanProperty.create("text"), "areaNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Address:");
        jLabel3.setName("jLabel3"); // NOI18N

        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.address}"), addressField, BeanProperty.create("text"), "addressFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Telephone No.:");
        jLabel4.setName("jLabel4"); // NOI18N

        telephoneNoField.setEnabled(false);
        telephoneNoField.setName("telephoneNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.telephoneNo}"), telephoneNoField, BeanProperty.create("text"), "telephoneNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Email:");
        jLabel5.setName("jLabel5"); // NOI18N

        emailField.setEnabled(false);
        emailField.setName("emailField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.email}"), emailField, BeanProperty.create("text"), "emailFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        // The combo items and the conversion both come from the inherited statusConverter, so the
        // list shows exactly the values the converter can map.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Binds selectedItem rather than text. statusConverter maps between the stored status and
        // the item shown, and the combo has no selection when the value is null or no area is
        // loaded.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // The titled bevel border is the only caption the logo has, since no separate label sits
        // next to it.
        logoField.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), "Logo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", 0, 12)));
        logoField.setEnabled(false);
        logoField.setName("logoField"); // NOI18N
        // The 227 by 174 size matches the fixed width and height the layout below gives this
        // label.
        logoField.setPreferredSize(new Dimension(227, 174));

        // The source is the Area's logo bytes and the target is the label's icon; ImageConverter
        // translates between the two in both directions of this READ_WRITE binding.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.logo}"), logoField, BeanProperty.create("icon"), "logoFieldIcon");
        binding.setConverter(new ImageConverter());
        bindingGroup.addBinding(binding);

        // Clicks are forwarded to logoFieldMouseClicked, which acts only on a double-click.
        logoField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                logoFieldMouseClicked(evt);
            }
        });

        // Horizontally, the labels stand right-aligned in one column and the fields stretch in the
        // next. The logo sits below them, aligned to the right edge at a fixed 227 pixels.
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
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(areaNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(addressField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(telephoneNoField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(emailField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                            .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(logoField, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertically, each label shares a baseline with its field, one row after another, and the
        // logo comes last at a fixed height of 174.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(areaNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(telephoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(logoField, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // bind() runs only after every binding has been added, so all fields take their first
        // values from entityContainer in one step.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    /**
     * A single chooser is kept for the panel's lifetime, so each later double-click opens in the
     * folder used last.
     */
    private JFileChooser fileChooser;
    private JTextField areaCodeField;
    private JTextField areaNameField;
    private JTextField addressField;
    private JTextField telephoneNoField;
    private JTextField emailField;
    private JComboBox statusField;
    /**
     * This label shows the Area's logo as an icon and is the double-click target for loading a new
     * one.
     */
    private ImageLabel logoField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
