/*
 * Checks that, for one branch and period, the adjustment report shows the in lines taken from
 * receiving and the out lines taken from withdrawal for ADJ documents.
 */
package form.report;

import static form.report.Fixture.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.Site;

import org.junit.Test;

public class AdjustmentReportTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void listsTheInAndOutLinesOfTheBranchAdjustmentsInThePeriod() throws Exception {
        reset();
        receiving("T8-ADJ-1", "ADJ", SITE, "2031-11-05", 'A', ITEM1, 2, null);
        withdrawal("T8-ADJ-1", "ADJ", SITE, "2031-11-05", ITEM2, 1, 0, "T8IMEI-A1", null);
        // T8-ADJ-2 is at the other branch, T8-ADJ-3 has status C and T8-ADJ-4 is in December, so
        // only T8-ADJ-1 may pass the filters.
        receiving("T8-ADJ-2", "ADJ", OTHER_SITE, "2031-11-05", 'A', ITEM1, 3, null);
        receiving("T8-ADJ-3", "ADJ", SITE, "2031-11-05", 'C', ITEM1, 4, null);
        receiving("T8-ADJ-4", "ADJ", SITE, "2031-12-05", 'A', ITEM1, 5, null);
        AdjustmentReport form = new AdjustmentReport();
        set(form, "siteField", form.getBaseEntityManager().find(Site.class, SITE));
        dates(form, "2031-11-01", "2031-11-30");

        assertEquals(asList("T8-ADJ-1", "T8-ADJ-1"), search(form, "Adjustment #"));
        // The in line has quantity 2 and no Out value, and the out line has 1 and no In value.
        assertEquals(asList(2.0, null), numbers(form, "In"));
        assertEquals(asList(null, 1.0), numbers(form, "Out"));
        set(form, "searchField", "T8IMEI-A1");
        // T8IMEI-A1 is stored as the BatchNo of the withdrawal line, so searching for it leaves
        // only that line's SKU.
        assertEquals(asList("T8SKU2"), search(form, "SKU"));
    }
}
