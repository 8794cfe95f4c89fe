/*
 * Builds the Swing pieces that the transaction forms share. bind() and table()/column() create
 * beans-binding objects: bind() links a property of the selected summary row to a component and
 * adds the binding to a group, which does nothing until the group is bound. table() returns an
 * unbound table binding that column() then fills. grid(), buttons(), stack() and frame() arrange
 * components. setParameters() copies named values into a JPA query.
 */
package form.transaction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Builders shared by the transaction forms: bindings to the selected summary row, table columns and
 * button rows (all of them); a label/field grid and the frame layout (the supplier forms).
 */
final class EntryLayout {

    private EntryLayout() {
    }

    /** Binds ${selectedElement.property} of the table to a property of the component. */
    static Binding bind(BindingGroup group, JTable table, String property, Object target, String targetProperty) {
        // READ_WRITE with a ${selectedElement.…} source means edits in the component are written
        // back into the record that is selected at that moment.
        Binding binding = Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, table,
                ELProperty.create("${selectedElement." + property + "}"), target, BeanProperty.create(targetProperty));
        // No selection clears the field instead of keeping the previous record's value.
        Object empty = "text".equals(targetProperty) ? "" : null;
        // The null value covers a selected record whose property is null. The unreadable value
        // covers the case with no selected element. Text properties get "" rather than null.
        binding.setSourceNullValue(empty);
        binding.setSourceUnreadableValue(empty);
        // The binding is only registered here. It takes effect once the caller binds the group.
        group.addBinding(binding);
        return binding;
    }

    static JTableBinding table(List list, JTable table) {
        // Returned unbound so that column() can add columns first. The caller still has to bind
        // it, directly or through a group.
        return SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, list, table);
    }

    static JTableBinding.ColumnBinding column(JTableBinding binding, String property, String name, Class type, boolean editable) {
        // The property is wrapped in ${…} here, so callers pass a bare path such as
        // "itemCode.sku".
        JTableBinding.ColumnBinding column = binding.addColumnBinding(ELProperty.create("${" + property + "}"));
        column.setColumnName(name);
        column.setColumnClass(type);
        column.setEditable(editable);
        return column;
    }

    /**
     * Lays out rows of label/field pairs in columns. A String becomes a label, null an empty cell.
     */
    static JPanel grid(Object[][] rows) {
        JPanel panel = new JPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // The widest row sets the column count. Shorter rows simply add nothing to their trailing
        // columns.
        int columns = 0;
        for (Object[] row : rows) {
            columns = Math.max(columns, row.length);
        }
        GroupLayout.ParallelGroup[] horizontal = new GroupLayout.ParallelGroup[columns];
        for (int i = 0; i < columns; i++) {
            // Even columns are trailing-aligned, so labels sit flush against their fields. Odd
            // columns are leading-aligned. For example, a row {"Date:", chooser, "Branch:",
            // lookup} gives trailing columns 0 and 2 and leading columns 1 and 3.
            horizontal[i] = layout.createParallelGroup(i % 2 == 0 ? GroupLayout.Alignment.TRAILING : GroupLayout.Alignment.LEADING);
        }
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        for (Object[] row : rows) {
            GroupLayout.ParallelGroup line = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            for (int i = 0; i < row.length; i++) {
                // Anything that is not a Component becomes a JLabel of its toString(). A null
                // becomes an empty label, which still holds its cell.
                Component cell = row[i] instanceof Component ? (Component) row[i] : new JLabel(row[i] == null ? "" : row[i].toString());
                boolean label = cell instanceof JLabel;
                // Labels, including JLabel components passed in, keep their preferred width. Other
                // components prefer 160 and may grow without limit, so the fields take up the
                // spare width.
                horizontal[i].addComponent(cell, GroupLayout.PREFERRED_SIZE, label ? GroupLayout.DEFAULT_SIZE : 160,
                        label ? GroupLayout.PREFERRED_SIZE : Short.MAX_VALUE);
                line.addComponent(cell, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
            vertical.addGroup(line);
        }
        // Each column group gathers one cell from every row, so the columns are chained left to
        // right only after all rows have been read.
        GroupLayout.SequentialGroup across = layout.createSequentialGroup();
        for (GroupLayout.ParallelGroup group : horizontal) {
            across.addGroup(group);
        }
        layout.setHorizontalGroup(across);
        layout.setVerticalGroup(vertical);
        return panel;
    }

    static JPanel buttons(JButton... buttons) {
        // Buttons keep their argument order and are packed to the right edge.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : buttons) {
            panel.add(button);
        }
        return panel;
    }

    /**
     * Left: filters above the summary table. Right: header fields and buttons above the detail
     * table and its buttons.
     */
    static void frame(JInternalFrame frame, JComponent filters, JTable summaryTable, JComponent header, JComponent detail, JComponent detailButtons) {
        JPanel left = new JPanel(new BorderLayout());
        left.add(filters, BorderLayout.NORTH);
        left.add(new JScrollPane(summaryTable), BorderLayout.CENTER);
        JPanel right = new JPanel(new BorderLayout());
        right.add(header, BorderLayout.NORTH);
        // A JTable detail is wrapped in a scroll pane so that it scrolls and shows its header. Any
        // other component is added as given.
        right.add(detail instanceof JTable ? new JScrollPane(detail) : detail, BorderLayout.CENTER);
        if (detailButtons != null) {
            right.add(detailButtons, BorderLayout.SOUTH);
        }
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
        // The left pane starts 380 pixels wide.
        split.setDividerLocation(380);
        frame.getContentPane().add(split);
        // This is only a preferred size. It is applied when the frame is packed.
        frame.setPreferredSize(new java.awt.Dimension(1150, 620));
    }

    static JPanel stack(JComponent... parts) {
        JPanel panel = new JPanel();
        // The parts are stacked vertically in argument order, each at its own size.
        panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
        for (JComponent part : parts) {
            panel.add(part);
        }
        return panel;
    }

    static void setParameters(Query query, Map<String, Object> parameters) {
        // Each key must match a :name placeholder in the query text. An empty map sets nothing.
        for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
            query.setParameter(parameter.getKey(), parameter.getValue());
        }
    }
}
