package panel;

import com.toedter.calendar.JDateChooser;

import entity.ColorCoding;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class ColorCodingPanel extends BasePanel {

    /**
     * Creates new form ColorCodingPanel
     */
    public ColorCodingPanel() {
        initComponents();
        addBaseEditableOnAdd(colorCodeField);
        addBaseEditableAlways(colorNoButton);
        addBaseEditableAlways(startDateField);
        addBaseEditableAlways(endDateField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getColorCoding();
    }

    @Override
    public void setEntity(Object entity) {
        // The "entity" event lets a master that binds its table's selectedElement here see the
        // change. The cast throws for anything that is not a ColorCoding; null passes.
        Object oldEntity = entityContainer.getColorCoding();
        entityContainer.setColorCoding((ColorCoding) entity);
        firePropertyChange("entity", oldEntity, entity);
    }

    private void colorNoButtonActionPerformed(ActionEvent evt) {
        ColorCoding colorCoding = entityContainer.getColorCoding();
        if (colorCoding != null) {
            Color color = JColorChooser.showDialog(this, "Color", colorCoding.getColor());
            if (color != null) {
                // Only the RGB bits are stored; the alpha byte is masked off.
                colorCoding.setColorNo(color.getRGB() & 0xFFFFFF);
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        colorCodeField = new JTextField();
        jLabel2 = new JLabel();
        colorNoField = new JLabel();
        colorNoButton = new JButton();
        jLabel3 = new JLabel();
        startDateField = new JDateChooser();
        jLabel4 = new JLabel();
        endDateField = new JDateChooser();
        jLabel5 = new JLabel();
        statusField = new JComboBox<Object>();

        jLabel1.setText("Color Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        colorCodeField.setEnabled(false);
        colorCodeField.setName("colorCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${colorCoding.colorCode}"), colorCodeField, BeanProperty.create("text"), "colorCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Color:");
        jLabel2.setName("jLabel2"); // NOI18N

        colorNoField.setBorder(BorderFactory.createEtchedBorder());
        colorNoField.setOpaque(true);
        colorNoField.setName("colorNoField"); // NOI18N

        // Read only: the swatch shows the stored color, and the button beside it changes it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, entityContainer, ELProperty.create("${colorCoding.color}"), colorNoField, BeanProperty.create("background"), "colorNoFieldBackground");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        colorNoButton.setText("...");
        colorNoButton.setEnabled(false);
        colorNoButton.setName("colorNoButton"); // NOI18N
        colorNoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                colorNoButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("Date Start:");
        jLabel3.setName("jLabel3"); // NOI18N

        startDateField.setDateFormatString(dateFormat);
        startDateField.setEnabled(false);
        startDateField.setName("startDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${colorCoding.startDate}"), startDateField, BeanProperty.create("date"), "startDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Date End:");
        jLabel4.setName("jLabel4"); // NOI18N

        endDateField.setDateFormatString(dateFormat);
        endDateField.setEnabled(false);
        endDateField.setName("endDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${colorCoding.endDate}"), endDateField, BeanProperty.create("date"), "endDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${colorCoding.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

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
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(colorCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(colorNoField, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(colorNoButton))
                    .addComponent(startDateField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(endDateField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(colorCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(colorNoField, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(colorNoButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(startDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(endDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addContainerGap())
        );

        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private JTextField colorCodeField;
    private JLabel colorNoField;
    private JButton colorNoButton;
    private JDateChooser startDateField;
    private JDateChooser endDateField;
    private JComboBox statusField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
