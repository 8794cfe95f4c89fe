package form.transaction;

import form.BaseForm;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.StatusRenderer;

/**
 * Base of the transaction forms: print and post buttons, detail-column editability by header
 * name, row selection and date- or site-based transaction numbers.
 */
public abstract class BaseTransaction extends BaseForm {

    protected String baseName;

    /** Status codes shown as words, e.g. 'N' as "New". */
    protected TableCellRenderer statusRenderer = new StatusRenderer();

    private BindingGroup baseBindingGroup;
    private JButton basePrintButton;
    private JButton basePostButton;

    protected void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    protected void setBaseBindingGroup(BindingGroup bindingGroup) {
        this.baseBindingGroup = bindingGroup;
    }

    /** The form handles the click; this class only enables it in NORMAL with a selected record. */
    protected void setBasePrintButton(JButton button) {
        this.basePrintButton = button;
    }

    protected void setBasePostButton(JButton button) {
        this.basePostButton = button;
    }

    @Override
    protected void refreshBaseButtons() {
        super.refreshBaseButtons();
        boolean enabled = formState == FormState.NORMAL && fetchEntityFromList() != null;
        if (basePrintButton != null) {
            basePrintButton.setEnabled(enabled);
        }
        if (basePostButton != null) {
            basePostButton.setEnabled(enabled);
        }
    }

    /**
     * Makes the bound column with this header editable or read-only. A name bound in no column of
     * the table is ignored.
     */
    protected void enableColumn(JTable table, String columnName, boolean editable) {
        if (baseBindingGroup == null) {
            return;
        }
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && ((JTableBinding) binding).getTargetObject() == table) {
                for (Object column : ((JTableBinding) binding).getColumnBindings()) {
                    JTableBinding.ColumnBinding columnBinding = (JTableBinding.ColumnBinding) column;
                    if (columnName.equals(columnBinding.getColumnName())) {
                        columnBinding.setEditable(editable);
                    }
                }
            }
        }
    }

    /** Selects a view row and scrolls to it; a row outside the table is ignored. */
    protected void selectRow(JTable table, int row) {
        if (row >= 0 && row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /**
     * Number from the prefix and the month of the date, counted per prefix and month, e.g.
     * "PR-2405-0001". Drawn inside the caller's transaction.
     */
    protected String generateTransactionSeries(String prefix, Date date) {
        String code = prefix + new SimpleDateFormat("yyMM").format(date == null ? new Date() : date);
        return code + "-" + String.format("%04d", nextSeriesNumber(code));
    }

    /**
     * Number from a series code and a site code, counted per series and site (and month when a
     * date is given), e.g. "ADJ-001-000001".
     */
    protected String generateTransactionSeries(String seriesCode, String siteCode, Date date) {
        String code = (seriesCode.endsWith("-") ? seriesCode : seriesCode + "-") + siteCode;
        if (date != null) {
            code += "-" + new SimpleDateFormat("yyMM").format(date);
        }
        return code + "-" + String.format("%06d", nextSeriesNumber(code));
    }
}
