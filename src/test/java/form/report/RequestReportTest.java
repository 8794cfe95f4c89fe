/*
 * Checks the request report's branch, date, balance-status and text filters against four one-line
 * requests. Balance is quantity minus delivered, which separates the fully delivered request from
 * the one still open.
 */
package form.report;

import static form.report.Fixture.*;
import static support.Forms.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.Site;

import org.junit.Test;

public class RequestReportTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    /**
     * Writes a request header with status 'A' and one item 1 line with the given quantity and
     * delivered amount.
     */
    private static void request(String no, String site, String date, double quantity, double delivered) throws Exception {
        row("requestsummary", "RequestNo", no, "RequestDate", date, "Status", "A", "SiteCode", site, "CustomerCode", "T8CU",
                "PreparedBy", "admin", "CreatedID", "admin", "CreatedDate", date);
        row("request", "RequestNo", no, "ItemCode", ITEM1, "Quantity", quantity, "Delivered", delivered, "Amount", 0,
                "CreatedID", "admin", "CreatedDate", date);
    }

    @Test
    public void listsTheRequestLinesOfTheBranchAndDatesByBalance() throws Exception {
        reset();
        request("T8-PR-1", SITE, "2031-04-01", 5, 5);
        // Five are requested and 2 delivered, so this request shows a balance of 3.
        request("T8-PR-2", SITE, "2031-04-02", 5, 2);
        request("T8-PR-3", OTHER_SITE, "2031-04-02", 5, 0);
        request("T8-PR-4", SITE, "2031-05-02", 5, 0);
        RequestReport form = new RequestReport();
        set(form, "siteField", form.getBaseEntityManager().find(Site.class, SITE));
        dates(form, "2031-04-01", "2031-04-30");

        // PR-3 is at another site and PR-4 falls outside the month, so both are excluded.
        assertEquals(asList("T8-PR-1", "T8-PR-2"), search(form, "Request #"));
        set(form, "statusField", "With Balance");
        assertEquals(asList("T8-PR-2"), search(form, "Request #"));
        assertEquals(asList(3.0), numbers(form, "Balance"));
        set(form, "statusField", "Fully Delivered");
        // "Fully Delivered" keeps only PR-1, whose quantity and delivered amount are both 5.
        assertEquals(asList("T8-PR-1"), search(form, "Request #"));
        set(form, "statusField", "All");
        set(form, "searchField", "PR-2");
        // The text "PR-2" matches part of the request number T8-PR-2.
        assertEquals(asList("T8-PR-2"), search(form, "Request #"));
    }
}
