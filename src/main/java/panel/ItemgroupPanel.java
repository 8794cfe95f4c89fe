/*
 * Shows one Itemgroup in a five-field form and writes the user's edits back into it through Beans
 * Binding. setEntity stores the group in a private EntityContainer. Each READ_WRITE binding reads
 * its property through an EL path that starts at that container, so replacing the group reaches
 * every field at once. getEntity hands back the same object the bindings write into. Every field
 * starts disabled, and the constructor passes them to the inherited editable registrations only
 * after initComponents has built them.
 */
package panel;

import entity.Itemgroup;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class ItemgroupPanel extends BasePanel {

    /**
     * Creates new form ItemgroupPanel
     */
    public ItemgroupPanel() {
        // initComponents must run first because it creates the fields passed below, and they are
        // null until it returns.
        initComponents();
        // The code field is the only control registered through addBaseEditableOnAdd; the other
        // four all go through addBaseEditableAlways.
        addBaseEditableOnAdd(itemGroupCodeField);
        addBaseEditableAlways(itemGroupDescField);
        addBaseEditableAlways(categoryCodeField);
        addBaseEditableAlways(inventoryField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Because the bindings are READ_WRITE, any edits made in the fields are already in this
        // object when a caller reads it.
        return entityContainer.getItemgroup();
    }

    @Override
    public void setEntity(Object entity) {
        // The "entity" event lets a master that binds its table's selectedElement here see the
        // change. The cast throws for anything that is not an Itemgroup; null passes.
        Object oldEntity = entityContainer.getItemgroup();
        // The old group is read before the swap so the event carries both values;
        // firePropertyChange sends nothing when old and new are equal and non-null, as when the
        // same group is set twice.
        entityContainer.setItemgroup((Itemgroup) entity);
        firePropertyChange("entity", oldEntity, entity);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every binding below joins this group, and none of them syncs until the single bind()
        // call at the end of this method.
        bindingGroup = new BindingGroup();

        // This is the binding source for every field. The EL paths start at its itemgroup
        // property, so a null group makes each path unreadable rather than throwing.
        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        itemGroupCodeField = new JTextField();
        jLabel2 = new JLabel();
        itemGroupDescField = new JTextField();
        jLabel3 = new JLabel();
        categoryCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        inventoryField = new JTextField();
        jLabel5 = new JLabel();
        statusField = new JComboBox<Object>();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Each field is created disabled, and nothing in this class enables it again.
        itemGroupCodeField.setEnabled(false);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // READ_WRITE copies itemGroupCode into the text and copies the typed text back into the
        // group.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("text"), "itemGroupCodeFieldText");
        // Both a null code and an unreadable path show as empty text, so a panel with no group
        // shows blank fields.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        itemGroupDescField.setEnabled(false);
        itemGroupDescField.setName("itemGroupDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupDesc}"), itemGroupDescField, BeanProperty.create("text"), "itemGroupDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Color:");
        jLabel3.setName("jLabel3"); // NOI18N

        categoryCodeField.setEnabled(false);
        categoryCodeField.setLookupType(BaseLookup.LookupType.Category);
        categoryCodeField.setName("categoryCodeField"); // NOI18N

        // The lookup binds its entity property instead of text, so categoryCode moves as an
        // object. A missing or unreadable value gives the lookup a null entity.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.categoryCode}"), categoryCodeField, BeanProperty.create("entity"), "categoryCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Inventory:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The stock-tracking flag as its number: the stock queries count groups whose
        // Inventory is 2, and a new group starts at 2.
        inventoryField.setEnabled(false);
        inventoryField.setName("inventoryField"); // NOI18N

        // If inventory is not a String, Beans Binding's default conversion turns it into text and
        // back, and text that cannot be converted is not written to the group.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.inventory}"), inventoryField, BeanProperty.create("text"), "inventoryFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        // The combo's items come from the same statusConverter that converts the binding below.
        // The model is set before bind() because a non-editable JComboBox ignores setSelectedItem
        // for an item that is not in its model.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // The status binds to selectedItem, so the combo's choice, not any text, is what gets
        // written back.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The converter turns the stored status into one of the combo's items and turns the chosen
        // item back into a status.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // Labels form a right-aligned column and fields a second column. Each field starts 431
        // wide and stretches with the panel, and only the combo may shrink to zero width.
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
                    .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(itemGroupDescField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(categoryCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(inventoryField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(statusField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows line up on the text baseline except the lookup row, which aligns top edges. Its
        // minimum and maximum are PREFERRED_SIZE around a preferred height of 27, so it stays
        // exactly 27 high.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemGroupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(categoryCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(inventoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addContainerGap())
        );

        // Each lookup gets the same height as its label.
        layout.linkSize(1, new Component[] {categoryCodeField, jLabel3});

        // Binding last, after all five bindings are added and the combo has its model, fills every
        // field from the current group in one step.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private JTextField itemGroupCodeField;
    private JTextField itemGroupDescField;
    private BaseLookup categoryCodeField;
    private JTextField inventoryField;
    /**
     * This is a raw JComboBox, so the type of its items is set by statusConverter's model rather
     * than here.
     */
    private JComboBox statusField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Holds the five bindings made in initComponents.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
