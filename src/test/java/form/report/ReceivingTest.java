/*
 * Checks the receiving report's filters. Only RR-type receipts with status 'A' at SITE within the
 * month are kept. A search for an IMEI then narrows the result to the one line that holds it.
 */
package form.report;

import static form.report.Fixture.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.Site;

import org.junit.Test;

public class ReceivingTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void listsTheReceivingLinesOfTheFilters() throws Exception {
        reset();
        receiving("T8-RR-1", "RR", SITE, "2031-06-02", 'A', ITEM1, 1, "T8IMEI-R1");
        receiving("T8-RR-1", "RR", SITE, "2031-06-02", 'A', ITEM2, 1, "T8IMEI-R2");
        // This is an ADJ-type receipt, so it is expected to drop out.
        receiving("T8-RR-2", "ADJ", SITE, "2031-06-02", 'A', ITEM1, 1, null);
        receiving("T8-RR-3", "RR", SITE, "2031-07-01", 'A', ITEM1, 1, null);
        receiving("T8-RR-4", "RR", OTHER_SITE, "2031-06-02", 'A', ITEM1, 1, null);
        // Status 'C' is expected to drop out of the list.
        receiving("T8-RR-5", "RR", SITE, "2031-06-02", 'C', ITEM1, 1, null);
        Receiving form = new Receiving();
        set(form, "siteField", form.getBaseEntityManager().find(Site.class, SITE));
        dates(form, "2031-06-01", "2031-06-30");

        // RR-1 appears twice, once for each of its two item lines. RR-2 through RR-5 each fail one
        // filter: type, month, site or status.
        assertEquals(asList("T8-RR-1", "T8-RR-1"), search(form, "RR #"));
        set(form, "searchField", "T8IMEI-R2");
        // The IMEI matches only the item 2 line of RR-1.
        assertEquals(asList("T8SKU2"), search(form, "SKU"));
    }
}
