/*
 * Checks that the sales ranking orders items by quantity or by amount, highest first. Only sales
 * at SITE within the month count.
 */
package form.report;

import static form.report.Fixture.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.Site;

import org.junit.Test;

public class SalesRankingTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void ranksTheItemsSoldInThePeriodByQuantityOrAmount() throws Exception {
        reset();
        sale("T8-SI-1", SITE, "2032-01-10", ITEM1, 3, 10, null, null);
        sale("T8-SI-2", SITE, "2032-01-11", ITEM2, 1, 100, null, null);
        // This sale falls outside the month and the next one is at another site, so neither
        // counts.
        sale("T8-SI-3", SITE, "2032-02-10", ITEM2, 10, 100, null, null);
        sale("T8-SI-4", OTHER_SITE, "2032-01-10", ITEM2, 10, 100, null, null);
        SalesRanking form = new SalesRanking();
        set(form, "siteField", form.getBaseEntityManager().find(Site.class, SITE));
        dates(form, "2032-01-01", "2032-01-31");

        set(form, "rankField", "Quantity");
        assertEquals(asList("T8SKU1", "T8SKU2"), search(form, "SKU"));
        // Item 1 sold 3 and item 2 sold 1, so item 1 ranks first by quantity.
        assertEquals(asList(3.0, 1.0), numbers(form, "Quantity"));

        set(form, "rankField", "Amount");
        assertEquals(asList("T8SKU2", "T8SKU1"), search(form, "SKU"));
        // Amount is quantity times price: item 2 gives 1 × 100 = 100 and item 1 gives 3 × 10 = 30.
        // Ranking by amount reverses the order.
        assertEquals(asList(100.0, 30.0), numbers(form, "Amount"));
    }
}
