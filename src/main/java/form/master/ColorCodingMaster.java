/*
 * Provides a Swing master form for color-coding records. It shows a table of ColorCoding rows
 * loaded through JPA, a detail panel bound to the selected row, and Add/Edit/Delete/Save/Cancel
 * buttons. The constructor builds every widget in initComponents, then hands the widgets, list,
 * entity class and EntityManager to the inherited BaseMaster setters, which drive the editing
 * flow. This class plugs three hooks into that flow: canSave rejects a new record that clashes
 * with an active one, canDelete blocks removing a coding that receivings use, and customSave
 * assigns the key of a new record.
 */
package form.master;

import entity.ColorCoding;

import form.BaseForm;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.ColorCodingPanel;

public class ColorCodingMaster extends BaseMaster{
    
    private JButton addButton;
    private JButton cancelButton;
    /**
     * Observable list that the table binding reads from; the constructor passes this same instance
     * to setBaseList, so the table and the base form share one collection.
     */
    private List<ColorCoding> colorCodingList;
    private ColorCodingPanel colorCodingPanel;
    private Query colorCodingQuery;
    private JTable colorCodingTable;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * One EntityManager per form, built from the "PU" persistence unit; it feeds the initial load,
     * the duplicate checks in canSave and the key lookup in customSave.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;
    
    /**
     * initComponents has to run first, because every field handed to the base setters below is
     * still null until it has built them.
     */
    public ColorCodingMaster() {

        initComponents();
        
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        
        setBaseTable(colorCodingTable);
        setBaseList(colorCodingList);
        
        setBaseClass(ColorCoding.class);
        setBaseEntityManager(entityManager);
        
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        
        // Registers the panel's own field groups with the base form: those editable only while
        // adding, then those editable in every editing state.
        addBaseEditableOnAdd(colorCodingPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(colorCodingPanel.getBaseEditableAlways());
        
    }
    
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // In a GUI builder at design time no persistence is opened, and the list falls back to an
        // empty one. At runtime every ColorCoding is loaded ordered by ID, and the list is wrapped
        // as observable so that later changes reach the bound table.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        colorCodingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM ColorCoding c ORDER BY c.colorCodingID");
        colorCodingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(colorCodingQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        colorCodingTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        colorCodingPanel = new ColorCodingPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        colorCodingTable.setName("colorCodingTable");

        // The READ strategy copies list contents into the table but never writes table edits back,
        // and each column below is also marked non-editable, so changes go only through the detail
        // panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, colorCodingList, colorCodingTable, "discountTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${colorCode}"));
        columnBinding.setColumnName("Color Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${startDate}"));
        columnBinding.setColumnName("Start");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${endDate}"));
        columnBinding.setColumnName("End");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${color}"));
        columnBinding.setColumnName("Color");
        columnBinding.setColumnClass(Color.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        jScrollPane1.setViewportView(colorCodingTable);
        // The columns exist only after bind(), so this guard skips tuning an empty model.
        // Renderers are attached by column index, so the order of the column bindings above must
        // stay Color Code, Start, End, Color; column 3 is capped at 50 pixels wide.
        if (colorCodingTable.getColumnModel().getColumnCount() > 0) {
            colorCodingTable.getColumnModel().getColumn(0).setCellRenderer(percentageRenderer);
            colorCodingTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            colorCodingTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            colorCodingTable.getColumnModel().getColumn(3).setMaxWidth(50);
            colorCodingTable.getColumnModel().getColumn(3).setCellRenderer(colorRenderer);
        }

        filterField.setName("filterField");

        filterComboBox.setName("filterComboBox");

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        colorCodingPanel.setName("colorCodingPanel");

        // Links the table's selected row to the panel's entity property, so selecting a row loads
        // that ColorCoding into the detail fields.
        Binding binding12 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, colorCodingTable, ELProperty.create("${selectedElement}"), colorCodingPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding12);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(colorCodingPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(colorCodingPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Activates the bindings collected in the group, including the selection-to-panel link,
        // before the window is sized.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes worked out by the GroupLayout above.
        pack();
    }
    
    @Override
    protected boolean canDelete() {
        
        // Checks the entity the base form takes from the list as the one being deleted.
        ColorCoding cc = (ColorCoding) fetchEntityFromList();
        
        // CHECK IF COLOR CODING IS IN USED OF ANY TRANSACTION
        if (cc.getReceivingList().size() > 0 && cc.getReceivingList().size() > 0) {
            // Deletion is refused while any receiving refers to this coding; the message quotes
            // only the receiving number of the first one in the list.
            JOptionPane.showMessageDialog(this, "This color coding is being used in transaction(s): " + cc.getReceivingList().get(0).getReceivingNo().getReceivingNo() + "");
            return false;
        }
        
        return true;
    }
    
    @Override
    protected boolean canSave() {
        
        ColorCoding cc = (ColorCoding) fetchEntityFromList();
        
        // The duplicate checks run only when adding; saving an edit returns true without querying.
        // Each check compares only with active rows (status 'A'), and the first clash shows its
        // message and stops the save.
        if (formState == BaseForm.FormState.ADD) {
            
            Query query;
            
            // First check: another active coding with the same color code.
            query = entityManager.createQuery(" SELECT c FROM ColorCoding c WHERE c.colorCode =:colorCode AND c.status = 'A' ");
            query.setParameter("colorCode", cc.getColorCode());
            if (!query.getResultList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "This [ " + cc.getColorCode() + " ] color code is already exist.");
                return false;
            }
            
            // Second check: the same color number. Instead of printing the number, the dialog
            // shows it as a swatch: a read-only text field whose background is new Color(colorNo),
            // which takes the low 24 bits as RGB, so 0xFF0000 appears as red.
            query = entityManager.createQuery(" SELECT c FROM ColorCoding c WHERE  c.colorNo =:colorNo AND c.status = 'A'");
            query.setParameter("colorNo", cc.getColorNo());
            if (!query.getResultList().isEmpty()) {
                JTextField textField = new JTextField();
                textField.setEnabled(true);
                textField.setEditable(false);
                textField.setBackground(new Color(cc.getColorNo().intValue()));
                JOptionPane jop = new JOptionPane(new Object[]{textField, "This color is already exist."}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
                Dialog dialog = jop.createDialog ("Prompt Message");
                jop.setName("Dialog");
                dialog.setVisible(true);
                return false;
            }
            
            // Third and fourth checks reject a start date or an end date that matches one already
            // used by an active coding. The message prints the date as day/month/year, for example
            // 05/03/2024.
            query = entityManager.createQuery(" SELECT c FROM ColorCoding c WHERE  c.startDate =:startDate AND c.status = 'A'");
            query.setParameter("startDate", cc.getStartDate());
            if (!query.getResultList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "This [ " + new SimpleDateFormat("dd/MM/yyyy").format(cc.getStartDate()) + " ] start date is already exist.");
                return false;
            }
            
            query = entityManager.createQuery(" SELECT c FROM ColorCoding c WHERE c.endDate =:endDate AND c.status = 'A'");
            query.setParameter("endDate", cc.getEndDate());
            if (!query.getResultList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "This  [ " + new SimpleDateFormat("dd/MM/yyyy").format(cc.getEndDate()) + " ] end date is already exist.");
                return false;
            }
            
            // Last check: an active coding that has the same code, start date and end date
            // together.
            query = entityManager.createQuery(" SELECT c FROM ColorCoding c WHERE c.colorCode =:colorCode AND c.startDate =:startDate AND c.endDate =:endDate AND c.status = 'A'");
            query.setParameter("colorCode", cc.getColorCode());
            query.setParameter("startDate", cc.getStartDate());
            query.setParameter("endDate", cc.getEndDate());
            if (!query.getResultList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "This color coding data is already exist.");
                return false;
            }
            
        }
        
        return true;
    }

    // The table gives no key of its own (ColorCodingID is not generated), so a new coding takes the
    // next one inside the save transaction.
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            // MAX over an empty table returns null, so the first coding gets ID 1; if the highest
            // ID is 41, the new coding gets 42.
            Long max = (Long) entityManager.createQuery("SELECT MAX(c.colorCodingID) FROM ColorCoding c").getSingleResult();
            ((ColorCoding) fetchEntityFromList()).setColorCodingID(max == null ? 1L : max + 1);
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        
        // Keeps the base behavior unchanged: returns the entity that BaseMaster created for the
        // new row.
        ColorCoding cc = (ColorCoding) super.performAdd(evt);

        return cc;
    }
}
