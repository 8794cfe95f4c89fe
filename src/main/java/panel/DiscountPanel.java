/*
 * Builds a form for one Discount record: item group, discount percentage, price, start date, end
 * date and status. Every input field is bound READ_WRITE through Beans Binding to a path under an
 * EntityContainer's discount. So setEntity swaps the Discount in the container and the bindings
 * refresh the fields, while edits in the fields are written back into that same Discount, which
 * getEntity returns. initComponents creates the widgets, bindings and layout, and calls bind once
 * at its end. The constructor then hands the six input fields to addBaseEditableAlways.
 */
package panel;

import com.toedter.calendar.JDateChooser;

import converter.DoubleConverter;
import converter.FloatConverter;

import entity.Discount;

import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Uses statusConverter, dateFormat and addBaseEditableAlways, which this class does not declare,
 * so they come from BasePanel or one of its ancestors.
 */
public class DiscountPanel
  extends BasePanel
{
  private JDateChooser endDateField;
  /**
   * Holds the Discount being edited and is the source object of every binding below; each binding
   * reads a path that starts with discount.
   */
  private EntityContainer entityContainer;
  private BaseLookup itemGroupCodeField;
  private JLabel jLabel1;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel13;
  private JLabel jLabel14;
  private JLabel jLabel6;
  private JFormattedTextField percentage1Field;
  /**
   * Shows the discount's price with thousands grouping and two decimals.
   */
  private JFormattedTextField prriceField;
  private JDateChooser startDateField;
  private JComboBox statusField;
  /**
   * Collects all six bindings so that the single bind call at the end of initComponents activates
   * them together.
   */
  private BindingGroup bindingGroup;
  
  public DiscountPanel()
  {
    // Must run first, because it creates the fields; without it the calls below would pass null.
    initComponents();
    
    // Each of these six input fields is disabled in initComponents, and all six are registered
    // here with addBaseEditableAlways.
    addBaseEditableAlways(this.itemGroupCodeField);
    addBaseEditableAlways(this.percentage1Field);
    addBaseEditableAlways(this.prriceField);
    addBaseEditableAlways(this.startDateField);
    addBaseEditableAlways(this.endDateField);
    addBaseEditableAlways(this.statusField);
  }
  
  public Object getEntity()
  {
    // Returns the same Discount instance that the READ_WRITE bindings write into, so values typed
    // into the fields are already on it.
    return this.entityContainer.getDiscount();
  }
  
  public void setEntity(Object entity)
  {
    // A non-Discount argument throws ClassCastException at the cast, and null is accepted.
    // Replacing the discount fires a property change that makes each binding re-read its path and
    // refresh its field.
    this.entityContainer.setDiscount((Discount)entity);
  }
  
  private void initComponents()
  {
    // Created before any binding so that each createAutoBinding result can be added to it as soon
    // as it is configured.
    this.bindingGroup = new BindingGroup();
    
    // Its discount is null at this point, so the bindings read an unresolved path until setEntity
    // supplies a Discount.
    this.entityContainer = new EntityContainer();
    this.jLabel6 = new JLabel();
    this.statusField = new JComboBox();
    this.jLabel1 = new JLabel();
    this.percentage1Field = new JFormattedTextField();
    this.jLabel11 = new JLabel();
    this.jLabel12 = new JLabel();
    this.jLabel13 = new JLabel();
    this.itemGroupCodeField = new BaseLookup();
    this.startDateField = new JDateChooser();
    this.endDateField = new JDateChooser();
    this.prriceField = new JFormattedTextField();
    this.jLabel14 = new JLabel();
    
    this.jLabel6.setText("Status:");
    this.jLabel6.setName("jLabel6");
    // statusConverter serves twice: its model fills the combo box choices, and it also converts
    // between the combo selection and the discount status in the binding below.
    this.statusField.setModel(this.statusConverter.getModel());
    this.statusField.setEnabled(false);
    this.statusField.setName("statusField");
    Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, ELProperty.create("${discount.status}"), this.statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
    // These two calls put null in the combo box both when the status is null and when the path
    // cannot be read, such as when no Discount is set.
    binding.setSourceNullValue(null);
    binding.setSourceUnreadableValue(null);
    binding.setConverter(this.statusConverter);
    this.bindingGroup.addBinding(binding);
    this.jLabel1.setText("Item Group:");
    this.jLabel1.setName("jLabel1");
    // The percent pattern multiplies by 100 for display and divides on parsing: a stored 0.125
    // shows as 12.50%, and typing 12.50% stores 0.125.
    this.percentage1Field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00%"))));
    this.percentage1Field.setEnabled(false);
    this.percentage1Field.setName("percentage1Field");
    binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, ELProperty.create("${discount.percentage1}"), this.percentage1Field, BeanProperty.create("value"), "percentage1Field");
    binding.setSourceNullValue(null);
    binding.setSourceUnreadableValue(null);
    // FloatConverter sits between the field's Number value and the discount's percentage1
    // property.
    binding.setConverter(new FloatConverter());
    this.bindingGroup.addBinding(binding);
    this.jLabel11.setText("Discount:");
    this.jLabel11.setName("jLabel11");
    this.jLabel12.setText("Date Start:");
    this.jLabel12.setName("jLabel12");
    this.jLabel13.setText("Date End:");
    this.jLabel13.setName("jLabel13");
    this.itemGroupCodeField.setEnabled(false);
    // The filter text is a NOT IN condition on ItemGroupCode naming BREADS and CAKES as codes to
    // leave out of the lookup; it begins with AND, so it reads as a clause joined onto another
    // condition.
    this.itemGroupCodeField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
    this.itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
    this.itemGroupCodeField.setName("itemGroupCodeField");
    // Binds the lookup's entity property to itemgroupCode. Unlike the status and percentage
    // bindings, this binding and the date and price bindings set no null or unreadable value.
    binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, ELProperty.create("${discount.itemgroupCode}"), this.itemGroupCodeField, BeanProperty.create("entity"));
    this.bindingGroup.addBinding(binding);
    // Both date choosers use the same dateFormat string, so the start and end dates always display
    // alike.
    this.startDateField.setDateFormatString(dateFormat);
    this.startDateField.setEnabled(false);
    this.startDateField.setName("startDateField");
    binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, ELProperty.create("${discount.startDate}"), this.startDateField, BeanProperty.create("date"));
    this.bindingGroup.addBinding(binding);
    this.endDateField.setDateFormatString(dateFormat);
    this.endDateField.setEnabled(false);
    this.endDateField.setName("endDateField");
    binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, ELProperty.create("${discount.endDate}"), this.endDateField, BeanProperty.create("date"));
    this.bindingGroup.addBinding(binding);
    // The pattern groups thousands and fixes two decimals: a price of 1234.5 shows as 1,234.50.
    this.prriceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
    this.prriceField.setEnabled(false);
    this.prriceField.setName("prriceField");
    binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this.entityContainer, ELProperty.create("${discount.price}"), this.prriceField, BeanProperty.create("value"));
    // DoubleConverter converts between the field's Number value and the discount's price property.
    binding.setConverter(new DoubleConverter());
    this.bindingGroup.addBinding(binding);
    this.jLabel14.setText("Price:");
    this.jLabel14.setName("jLabel14");
    
    // Two columns, labels then fields, with one row per field from top to bottom: item group,
    // discount, price, start date, end date, status.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // The labels sit in a TRAILING group so their right edges line up against the fields. The 435
    // is each field's preferred width. The 0 minimum lets the combo box shrink below its own
    // preferred width.
    layout.setHorizontalGroup(layout
      .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
      .createSequentialGroup().addContainerGap().addGroup(layout
      .createParallelGroup(GroupLayout.Alignment.TRAILING)
      .addComponent(this.jLabel1)
      .addComponent(this.jLabel11)
      .addComponent(this.jLabel12)
      .addComponent(this.jLabel13)
      .addComponent(this.jLabel6)
      .addComponent(this.jLabel14))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.percentage1Field)
      .addComponent(this.statusField, 0, 435, Short.MAX_VALUE)
      .addComponent(this.itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
      .addComponent(this.startDateField, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
      .addComponent(this.endDateField, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
      .addComponent(this.prriceField)).addContainerGap()));
    
    // The discount and status rows align on the text baseline. The other rows align tops, and in
    // the item group and date rows the field may grow vertically up to Short.MAX_VALUE.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup().addContainerGap()
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.jLabel1).addComponent(this.itemGroupCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(this.percentage1Field).addComponent(this.jLabel11))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.prriceField).addComponent(this.jLabel14))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.startDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(this.jLabel12))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(this.jLabel13)
      .addComponent(this.endDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(this.statusField).addComponent(this.jLabel6))
      .addContainerGap()));

    // Activates every binding at once; each reads the entityContainer now and from then on listens
    // for its property changes.
    this.bindingGroup.bind();
  }
}
