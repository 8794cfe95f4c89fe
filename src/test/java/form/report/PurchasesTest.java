/*
 * Checks the purchase order report against four orders that differ in site, month and status. Each
 * order has one line of 10 ordered and 4 received. The site and month filters keep two orders, and
 * the Approved status keeps one.
 */
package form.report;

import static form.report.Fixture.*;
import static support.Forms.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.Site;

import org.junit.Test;

public class PurchasesTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    /**
     * Writes an order header row and one line row. The status character is stored as a one-letter
     * string.
     */
    private static void order(String no, String site, String date, char status) throws Exception {
        row("purchasingsummary", "PurchasingNo", no, "PurchasingDate", date, "Status", String.valueOf(status),
                "SiteCode", site, "SupplierCode", "T8S", "PreparedBy", "admin", "CreatedID", "admin", "CreatedDate", date);
        // Orders 10 and marks 4 received, so the report's Balance should be 10 − 4 = 6.
        row("purchasing", "PurchasingNo", no, "ItemCode", ITEM1, "OrderQuantity", 10, "ReceivedQuantity", 4,
                "Amount", 5, "Price2", 50, "DiscountPercent", 0, "Percentage1", 0, "Percentage2", 0, "Percentage3", 0,
                "Percentage4", 0, "Percentage5", 0, "CreatedID", "admin", "CreatedDate", date);
    }

    @Test
    public void listsThePurchaseOrderLinesOfTheFilters() throws Exception {
        reset();
        order("T8-PO-1", SITE, "2031-05-02", 'A');
        order("T8-PO-2", OTHER_SITE, "2031-05-02", 'A');
        order("T8-PO-3", SITE, "2031-05-03", 'N');
        order("T8-PO-4", SITE, "2031-06-03", 'A');
        Purchases form = new Purchases();
        set(form, "siteField", form.getBaseEntityManager().find(Site.class, SITE));
        dates(form, "2031-05-01", "2031-05-31");

        // PO-2 is at another site and PO-4 falls outside the month, so only PO-1 and PO-3 remain.
        // PO-3 stays in because no status filter is set yet.
        assertEquals(asList("T8-PO-1", "T8-PO-3"), search(form, "PO #"));
        set(form, "statusField", "Approved");
        // The Approved filter drops PO-3, whose status is 'N'.
        assertEquals(asList("T8-PO-1"), search(form, "PO #"));
        assertEquals(asList(6.0), numbers(form, "Balance"));
    }
}
