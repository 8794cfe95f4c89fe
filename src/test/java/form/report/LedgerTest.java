/*
 * Follows IMEI T8IMEI0001 through receiving, transfer, sale and return, and expects the ledger to
 * list each step in that order. The second receipt puts a different IMEI in the same site, so the
 * list shows only the searched IMEI.
 */
package form.report;

import static form.report.Fixture.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import support.Db;

public class LedgerTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void tracksOneImeiThroughReceivingTransferSaleAndReturn() throws Exception {
        reset();
        receiving("T8-RR-10", "RR", SITE, "2031-08-01", 'A', ITEM1, 1, "T8IMEI0001");
        receiving("T8-RR-11", "RR", SITE, "2031-08-01", 'A', ITEM1, 1, "T8IMEI0002");
        transfer("T8-TR-1", SITE, OTHER_SITE, "2031-08-02", ITEM1, 1, "T8IMEI0001");
        // The sale's id is kept because the return below refers back to this sale.
        long id = sale("T8-SI-10", OTHER_SITE, "2031-08-03", ITEM1, 1, 100, "T8IMEI0001", null);
        returned("T8-RT-1", OTHER_SITE, "2031-08-04", id, 1);
        Ledger form = new Ledger();

        // Loading with no IMEI entered must warn and not search.
        click(form, "loadButton");
        assertEquals("Please enter an IMEI.", Db.lastMessage());

        set(form, "imeiField", "T8IMEI0001");
        assertEquals(asList("T8-RR-10", "T8-TR-1", "T8-SI-10", "T8-RT-1"), search(form, "Reference #"));
        assertEquals(asList("Receiving", "Transfer", "Sales", "Return"), column(form, "Transaction"));
    }
}
