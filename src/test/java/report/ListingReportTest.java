/*
 * Seeds one item and two adjustment headers with an in-line and out-lines, fills the
 * AdjustmentReport for site 001 and 1 to 5 March 2024, and checks that only the header inside both
 * the site and the period appears; cleanUp deletes the seeded rows by the per-instance key.
 */
package report;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import support.Db;

/** A listing: the adjustment report per date, filtered by branch and period. */
public class ListingReportTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    private final String k = Prints.key();

    @Test
    public void adjustmentReportListsInAndOutLinesOfTheBranchInThePeriod() throws Exception {
        Db.exec("INSERT INTO item (ItemCode, Conversion, CreatedDate, CreatedID, ItemDesc, SKU, Status, BrandCode, BuyUnit,"
                + " CategoryCode, ItemGroupCode, SiteCode, UseUnit) VALUES (?, 1, NOW(), 'admin', 'Adjusted item', ?, 'A', 'B', 'PC', 'Red', 'G', '001', 'PC')",
                "I" + k, "SKU" + k);
        String head = "INSERT INTO receivingsummary (ReceivingNo, ActualReceivedDate, DocumentDate, ReceiptNo, Status, PreparedBy, SiteCode,"
                + " TermCode, TypeCode) VALUES (?, ?, ?, ?, 'A', 'admin', ?, 'COD', 'ADJ')";
        Db.exec(head, "ADJ-A" + k, "2024-03-05 10:00:00", "2024-03-05", "DOCA" + k, "001");
        // ADJ-B differs from ADJ-A in both site and date, so either the site or the period filter
        // alone must drop it.
        Db.exec(head, "ADJ-B" + k, "2024-03-06 10:00:00", "2024-03-06", "DOCB" + k, "XX" + k);
        // The in-line: 7 units received under ADJ-A, tagged IN plus the key in its IMEI.
        Db.exec("INSERT INTO receiving (IMEI, Amount, CreatedDate, CreatedID, IssuedQuantity, PaidAmount, Percentage1, Percentage2,"
                + " Percentage3, Percentage4, Percentage5, Price, ReceivedQuantity, ReceivingSeq, ReturnQuantity, Seq, ItemCode, ReceivingNo)"
                + " VALUES (?, 0, NOW(), 'admin', 0, 0, 0, 0, 0, 0, 0, 0, 7, 1, 0, 1, ?, ?)", "IN" + k, "I" + k, "ADJ-A" + k);
        String out = "INSERT INTO withdrawal (Amount, BatchNo, CreatedDate, CreatedID, DiscountAmount2, DiscountPercent, PaidAmount,"
                + " Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Price, ReceivedQuantity, ReleasedQuantity, Seq, ItemCode,"
                + " WithdrawalNo) VALUES (0, ?, NOW(), 'admin', 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 1, ?, ?)";
        // Out-lines carry the adjustment number as WithdrawalNo, which ties each to its header;
        // both release 2 units.
        Db.exec(out, "OUT" + k, "I" + k, "ADJ-A" + k);
        Db.exec(out, "OTHER" + k, "I" + k, "ADJ-B" + k);

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("siteCode", "001");
        params.put("startDate", f.parse("2024-03-01"));
        // ADJ-A is dated on the end date itself, so the period must include its last day.
        params.put("endDate", f.parse("2024-03-05"));
        String text = Prints.texts(Prints.fill("AdjustmentReport", params));

        // The date is expected in MM/dd/yyyy form.
        for (String expected : new String[]{"ADJ-A" + k, "DOCA" + k, "SKU" + k, "IN" + k, "OUT" + k, "03/05/2024", "7", "2"}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }
        assertFalse(text.contains("ADJ-B" + k));
        assertFalse(text.contains("OTHER" + k));
    }

    @After
    public void cleanUp() throws Exception {
        // Deletes lines of both kinds by the item, then the headers, then the item.
        Db.exec("DELETE FROM withdrawal WHERE ItemCode = ?", "I" + k);
        Db.exec("DELETE FROM receiving WHERE ItemCode = ?", "I" + k);
        Db.exec("DELETE FROM receivingsummary WHERE ReceivingNo IN (?, ?)", "ADJ-A" + k, "ADJ-B" + k);
        Db.exec("DELETE FROM item WHERE ItemCode = ?", "I" + k);
    }
}
