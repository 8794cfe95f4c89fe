/*
 * Checks the sales list filtered by branch and date range. Clearing the branch widens the list to
 * every site. Clearing the end date must stop loading with a warning.
 */
package form.report;

import static form.report.Fixture.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.Site;

import org.junit.Test;

import support.Db;

public class SalesTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void listsTheSalesOfTheBranchAndDates() throws Exception {
        reset();
        sale("T8-SI-1", SITE, "2031-01-10", ITEM1, 2, 50, null, null);
        // This sale falls after the range ends, so it never appears.
        sale("T8-SI-2", SITE, "2031-01-20", ITEM1, 1, 50, null, null);
        sale("T8-SI-3", OTHER_SITE, "2031-01-10", ITEM1, 1, 50, null, null);
        Sales form = new Sales();
        set(form, "siteField", form.getBaseEntityManager().find(Site.class, SITE));
        dates(form, "2031-01-01", "2031-01-15");
        assertEquals(asList("T8-SI-1"), search(form, "System #"));
        // Amount is 2 × 50 = 100.
        assertEquals(asList(100.0), numbers(form, "Amount"));

        set(form, "siteField", null);
        // With no site set, OTHER_SITE's sale in the range appears as well.
        assertEquals(asList("T8-SI-1", "T8-SI-3"), search(form, "System #"));

        set(form, "toDateField", null);
        click(form, "loadButton");
        assertEquals("Please enter the date range.", Db.lastMessage());
    }
}
