package form.master;

import form.BaseForm;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import renderer.PercentageRenderer;

/**
 * Base of the master forms. Adds the column chooser of the default filter: "All" searches every
 * column, any other entry only the column of that name.
 */
public abstract class BaseMaster extends BaseForm {

    /** Numbers as percentages, e.g. 0.15 as "15.00%"; anything else as plain text. */
    protected TableCellRenderer percentageRenderer = new PercentageRenderer();

    private JComboBox baseFilterCombo;
    private JTable filterTable;

    protected void setBaseFilterCombo(JComboBox combo) {
        this.baseFilterCombo = combo;
        fillFilterCombo();
    }

    @Override
    protected void setBaseTable(JTable table) {
        super.setBaseTable(table);
        this.filterTable = table;
        fillFilterCombo();
    }

    /** Lists "All" and the column names once both the combo and the table are known. */
    @SuppressWarnings("unchecked")
    private void fillFilterCombo() {
        if (baseFilterCombo == null || filterTable == null || baseFilterCombo.getItemCount() > 0) {
            return;
        }
        baseFilterCombo.addItem("All");
        for (int i = 0; i < filterTable.getModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(filterTable.getModel().getColumnName(i));
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Entry i of the combo is model column i - 1.
        filterBaseTable(baseFilterCombo == null ? -1 : baseFilterCombo.getSelectedIndex() - 1);
    }
}
