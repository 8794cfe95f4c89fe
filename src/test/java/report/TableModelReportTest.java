/*
 * Fills the Inventory template straight from a Swing table model through JRTableModelDataSource,
 * with no database, then reads back the printed texts. The first fill checks the rows and the cost
 * and price totals. The second fill uses the same model with Inventory_NoCost, which must still
 * show the price total but not the cost total.
 */
package report;

import static org.junit.Assert.*;

import java.util.HashMap;
import javax.swing.table.DefaultTableModel;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import org.junit.Test;

/** A table-model report: the inventory report filled from the grid's columns, as the Inventory Report form prints it. */
public class TableModelReportTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void inventoryReportShowsTheRowsAndTotals() throws Exception {
        DefaultTableModel model = new DefaultTableModel();
        // JRTableModelDataSource matches the template's fields to these column names, so each name
        // must match a field the template reads.
        for (String c : new String[]{"itemCode", "SKU", "Group", "Brand", "Description", "Color", "Quantity", "Cost", "Price",
            "Total Cost", "Total Price"}) {
            model.addColumn(c);
        }
        model.addRow(new Object[]{"I1", "SKU-A1", "Cellphone", "BrandX", "Phone A", "Black", 3.0, 100.0, 150.0, 300.0, 450.0});
        // The second row mixes Long costs and null prices with the first row's Doubles. The
        // expected totals are 300.0 + 10 = 310.00 for cost and 450.00 for price, because the null
        // adds nothing.
        model.addRow(new Object[]{"I2", "SKU-B2", "Case", "BrandY", "Case B", "Red", 2.0, 5L, null, 10L, null});

        // The fill gets an empty parameter map and no connection, unlike Prints.fill, so no
        // SUBREPORT_DIR is passed.
        String text = Prints.texts(JasperFillManager.fillReport(Prints.load("Inventory"), new HashMap<String, Object>(),
                new JRTableModelDataSource(model)));
        for (String expected : new String[]{"SKU-A1", "Phone A", "SKU-B2", "Case B", "450.00", "310.00", "Total SKU: 2"}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }

        text = Prints.texts(JasperFillManager.fillReport(Prints.load("Inventory_NoCost"), new HashMap<String, Object>(),
                new JRTableModelDataSource(model)));
        assertTrue(text, text.contains("SKU-B2") && text.contains("450.00"));
        // The no-cost template must leave out the 310.00 cost total.
        assertFalse(text, text.contains("310.00"));
    }
}
