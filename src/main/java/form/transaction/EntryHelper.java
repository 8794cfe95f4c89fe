package form.transaction;

import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Layout shortcuts of the sales and accounting entry forms (SalesEntry, ReturnEntry,
 * PettyCashEntry, LiquidationEntry); their bindings and button rows come from EntryLayout.
 */
final class EntryHelper {

    private EntryHelper() {
    }

    static JLabel label(String text) {
        JLabel label = new JLabel(text);
        label.setHorizontalAlignment(JLabel.RIGHT);
        return label;
    }

    /**
     * Label and field pairs, one array per row: even places hold labels (right aligned), odd
     * places fields (stretched). A null leaves the place empty.
     */
    static void grid(JPanel panel, JComponent[][] rows) {
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        int columns = 0;
        for (JComponent[] row : rows) {
            columns = Math.max(columns, row.length);
        }
        GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
        for (int c = 0; c < columns; c++) {
            GroupLayout.ParallelGroup group = layout.createParallelGroup(c % 2 == 0 ? GroupLayout.Alignment.TRAILING : GroupLayout.Alignment.LEADING);
            for (JComponent[] row : rows) {
                if (c < row.length && row[c] != null) {
                    if (c % 2 == 0) {
                        group.addComponent(row[c]);
                    } else {
                        group.addComponent(row[c], 60, 150, Short.MAX_VALUE);
                    }
                }
            }
            horizontal.addGroup(group);
        }
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        for (JComponent[] row : rows) {
            GroupLayout.ParallelGroup group = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            for (JComponent component : row) {
                if (component != null) {
                    group.addComponent(component, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                }
            }
            vertical.addGroup(group);
        }
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
    }

    /** Parts stacked from top to bottom at full width; scroll panes share the spare height. */
    static void stack(JPanel panel, JComponent... parts) {
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup();
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        for (JComponent part : parts) {
            horizontal.addComponent(part, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            if (part instanceof JScrollPane) {
                vertical.addComponent(part, 60, 150, Short.MAX_VALUE);
            } else {
                vertical.addComponent(part, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
            }
        }
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
    }

    /** Removes this very object; unsaved lines without an id are equal to one another. */
    static void removeSame(List<?> list, Object element) {
        if (list == null) {
            return;
        }
        for (Iterator<?> it = list.iterator(); it.hasNext();) {
            if (it.next() == element) {
                it.remove();
                return;
            }
        }
    }
}
