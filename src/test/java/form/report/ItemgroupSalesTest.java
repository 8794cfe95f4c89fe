/*
 * Checks the brand sales report, one row per branch. The report must refuse to load until a brand
 * is chosen. It then lists only brand T8BR1's sales within the month.
 */
package form.report;

import static form.report.Fixture.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.Brand;

import org.junit.Test;

import support.Db;

public class ItemgroupSalesTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void showsTheSalesOfOneBrandPerBranch() throws Exception {
        reset();
        sale("T8-SI-1", SITE, "2033-01-10", ITEM1, 2, 10, null, null);
        sale("T8-SI-2", OTHER_SITE, "2033-01-11", ITEM1, 1, 10, null, null);
        sale("T8-SI-3", SITE, "2033-01-10", ITEM2, 5, 10, null, null);
        // This sale falls outside the date range, so its 7 units must not be counted.
        sale("T8-SI-4", SITE, "2033-03-10", ITEM1, 7, 10, null, null);
        ItemgroupSales form = new ItemgroupSales();
        dates(form, "2033-01-01", "2033-01-31");

        click(form, "loadButton");
        assertEquals("Please select a brand.", Db.lastMessage());

        set(form, "brandField", form.getBaseEntityManager().find(Brand.class, "T8BR1"));
        // The brand leaves out the item 2 sale, so only item 1 remains: 2 units at SITE's branch
        // and 1 at OTHER_SITE's branch.
        assertEquals(asList("Branch T8A", "Branch T8B"), search(form, "Branch"));
        assertEquals(asList("T8SKU1", "T8SKU1"), column(form, "SKU"));
        assertEquals(asList(2.0, 1.0), numbers(form, "Quantity"));
    }
}
