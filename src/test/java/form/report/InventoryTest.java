/*
 * Seeds stock at site M15I and then checks the Inventory Report form's rows, totals, printout and
 * empty-site warnings. The stock comes from receipts, a sale and two transfers. The expected
 * numbers come only from these documents, so the clean-up of earlier M15-INV documents has to run
 * before anything is written.
 */
package form.report;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static support.Forms.*;

import entity.Itemgroup;
import entity.Site;

import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import support.Db;

/** Reports > Inventory Report: the stock of each item at the chosen site, from receipts, sales and transfers. */
public class InventoryTest {

    @Rule
    public TestRule eventThread = onEventThread();

    @Test
    public void searchListsTheStockOfEachItemAtTheSiteWithTotals() throws Exception {
        Db.login();
        items();
        site("M15I");
        // Deletes documents whose number matches the pattern, so that stock left by earlier runs
        // does not add to the expected quantities.
        deleteDocuments("M15-INV%");
        stockIn("M15-INV-RR", "RR", 'A', "M15I", "2031-02-01", "M15-ITEM1", 5);
        stockIn("M15-INV-RR", "RR", 'A', "M15I", "2031-02-01", "M15-ITEM2", 4);
        // This receipt is at M15B rather than M15I, so its 7 units must not appear in the report.
        stockIn("M15-INV-RR2", "RR", 'A', "M15B", "2031-02-01", "M15-ITEM2", 7);
        stockOut("M15-INV-SI", "SI", "M15I", "2031-02-02", "M15-ITEM1", 2);
        // Brings 3 units of item 1 into M15I. With the receipt of 5 and the sale of 2, that gives
        // 5 − 2 + 3 = 6.
        transfer("M15-INV-TR1", "M15B", "M15I", "2031-02-03", "M15-ITEM1", 3, 3);
        // sent short: 2 requested, 1 sent
        transfer("M15-INV-TR2", "M15I", "M15B", "2031-02-03", "M15-ITEM2", 2, 1);

        Inventory form = open(Inventory.class, "Inventory Report");
        ((BaseLookup) get(form, "siteCodeField")).setEntity(form.getBaseEntityManager().find(Site.class, "M15I"));
        ((BaseLookup) get(form, "groupField")).setEntity(form.getBaseEntityManager().find(Itemgroup.class, "M15G"));
        ((JTextField) get(form, "searchField")).setText("M15SKU");
        click(form, "filterButton");

        JTable table = get(form, "resultTable");
        assertEquals(asList("M15SKU1", "M15SKU2"), column(table, "SKU"));
        // For item 2, the 4 received less the 1 unit actually sent gives 3. The 2 requested do not
        // count.
        assertEquals(asList(6.0, 3.0), column(table, "Quantity"));
        assertEquals(asList(600.0, 600.0), column(table, "Total Cost"));
        assertEquals(asList(900.0, 750.0), column(table, "Total Price"));
        // The footer total sums the quantity column: 6 + 3 = 9.
        assertEquals(9.0, ((Number) ((JFormattedTextField) get(form, "totalField")).getValue()).doubleValue(), 0);

        List<String> texts = printed(form, "printButton");
        assertTrue(texts.toString(), mentions(texts, "M15SKU1") && mentions(texts, "M15SKU2") && mentions(texts, "M15 item 2"));

        ((BaseLookup) get(form, "siteCodeField")).setEntity(null);
        click(form, "filterButton");
        assertEquals("Site cannot be empty.", Db.lastMessage());

        // Print Stock Card with the site cleared warns the same way instead of failing.
        Db.messages.clear();
        // A row must be selected so that the stock card action has an item and reaches its site
        // check.
        table.setRowSelectionInterval(0, 0);
        click(form, "printStockCardButton1");
        assertEquals("Site cannot be empty.", Db.lastMessage());
    }
}
