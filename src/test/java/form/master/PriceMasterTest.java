/*
 * Edits the cost and price of one item in the Item Price grid, cancels once and saves once, and
 * checks the database after each. The item starts with Cost 100 and SellingPrice1 150, so a change
 * to either one is visible.
 */
package form.master;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static support.Forms.*;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import support.Db;

/** Masters > Items > Item Price: new cost and price typed into the grid are written to the item on Save. */
public class PriceMasterTest {

    @Rule
    public TestRule eventThread = onEventThread();

    /** Types a value into a cell of the only row, as the user does. */
    private static void type(JTable table, int column, double value) {
        // editCellAt returns false for a cell that cannot be edited, which fails the test.
        // stopCellEditing must also succeed, committing the typed text to the model, e.g. 90.0
        // typed as "90.0".
        table.setRowSelectionInterval(0, 0);
        assertTrue(table.editCellAt(0, column));
        ((JFormattedTextField) table.getEditorComponent()).setText(String.valueOf(value));
        assertTrue(table.getCellEditor().stopCellEditing());
    }

    @Test
    public void savedNewCostAndPriceReachTheItemAndCancelDropsThem() throws Exception {
        Db.login();
        items();
        // A group of its own lets the group filter below find exactly this one item.
        master("itemgroup", "ItemGroupCode", "M15PG", "ItemGroupDesc", "M15 price group", "Inventory", 2);
        master("item", "ItemCode", "M15-PRICE", "ItemDesc", "M15 priced item", "SKU", "M15SKUP", "Conversion", 1,
                "BrandCode", "M15BR", "CategoryCode", "M15C", "ItemGroupCode", "M15PG", "UseUnit", "M15U",
                "BuyUnit", "M15U", "SiteCode", "001");
        // The starting values differ from the ones typed later, so the asserts can tell a saved
        // edit from an unchanged row.
        Db.exec("UPDATE item SET Cost = 100, SellingPrice1 = 150 WHERE ItemCode = 'M15-PRICE'");

        PriceMaster form = open(PriceMaster.class, "Item Price");
        JTable table = get(form, "resultTable");
        ((JTextField) get(form, "groupField")).setText("M15 price group");
        click(form, "filterButton");
        // Filtering by the group's description leaves just this item in the grid.
        assertEquals(asList("M15-PRICE"), column(table, "itemCode"));

        click(form, "editButton");
        type(table, 9, 90);
        type(table, 10, 175);
        click(form, "cancelButton");
        // Cancel clears the typed new price from the grid and leaves SellingPrice1 at 150 in the
        // table.
        assertEquals(asList((Object) null), column(table, "New Price"));
        assertEquals(150.0, ((Number) Db.scalar("SELECT SellingPrice1 FROM item WHERE ItemCode = 'M15-PRICE'")).doubleValue(), 0);

        click(form, "editButton");
        type(table, 9, 90);
        type(table, 10, 175);
        // Save writes the values typed at columns 9 and 10, 90 and 175, to Cost and SellingPrice1,
        // and afterwards Save is disabled.
        click(form, "saveButton");
        assertEquals(90.0, ((Number) Db.scalar("SELECT Cost FROM item WHERE ItemCode = 'M15-PRICE'")).doubleValue(), 0);
        assertEquals(175.0, ((Number) Db.scalar("SELECT SellingPrice1 FROM item WHERE ItemCode = 'M15-PRICE'")).doubleValue(), 0);
        assertFalse(((JButton) get(form, "saveButton")).isEnabled());
    }
}
