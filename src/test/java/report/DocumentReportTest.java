/*
 * Seeds a supplier, two items, one approved RR header and two lines under a per-instance key,
 * fills the ReceivingReport with that RR number, and checks the flattened text for header fields,
 * line details and totals; cleanUp then removes the seeded rows.
 */
package report;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import support.Db;

/** A transaction document: the receiving report of one RR with two lines. */
public class DocumentReportTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    /**
     * A fresh key per test instance keeps every seeded code unique, so runs do not collide with
     * each other or with rows left from earlier runs.
     */
    private final String k = Prints.key();
    private final String rr = "RR-T" + k;

    @Test
    public void receivingReportShowsHeaderLinesAndTotal() throws Exception {
        // Positional insert: the first placeholder is the supplier code, matched by cleanUp, the
        // second its name.
        Db.exec("INSERT INTO supplier VALUES (?, NOW(), 'admin', 'A', ?, NULL, NULL)", "S" + k, "Supplier " + k);
        for (int i = 1; i <= 2; i++) {
            Db.exec("INSERT INTO item (ItemCode, Conversion, CreatedDate, CreatedID, ItemDesc, SKU, Status, BrandCode, BuyUnit,"
                    + " CategoryCode, ItemGroupCode, SiteCode, UseUnit) VALUES (?, 1, NOW(), 'admin', ?, ?, 'A', 'B', 'PC', 'Black', 'G', '001', 'PC')",
                    "I" + i + k, "Desc " + i + k, "SKU" + i + k);
        }
        Db.exec("INSERT INTO receivingsummary (ReceivingNo, ActualReceivedDate, DocumentDate, ReceiptNo, Status, PreparedBy, SiteCode,"
                + " SupplierCode, TermCode, TypeCode) VALUES (?, '2024-03-01', '2024-03-01', ?, 'A', 'admin', '001', ?, 'COD', 'RR')",
                rr, "DR" + k, "S" + k);
        String line = "INSERT INTO receiving (IMEI, Amount, CreatedDate, CreatedID, IssuedQuantity, PaidAmount, Percentage1, Percentage2,"
                + " Percentage3, Percentage4, Percentage5, Price, ReceivedQuantity, ReceivingSeq, ReturnQuantity, Seq, ItemCode, ReceivingNo)"
                + " VALUES (?, ?, NOW(), 'admin', 0, 0, 0, 0, 0, 0, 0, ?, ?, ?, 0, ?, ?, ?)";
        Db.exec(line, "IMEI" + k, 1000.0, 1000.0, 1.0, 1, 1, "I1" + k, rr);
        // Second line has no IMEI and 30 units at 50, an amount of 1500.
        Db.exec(line, null, 1500.0, 50.0, 30.0, 2, 2, "I2" + k, rr);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("receivingNo", rr);
        String text = Prints.texts(Prints.fill("ReceivingReport", params));

        // 31 is the received quantity 1 + 30, and 2,500.00 the amounts 1000 + 1500 summed.
        for (String expected : new String[]{rr, "DR" + k, "Supplier " + k, "SKU1" + k, "SKU2" + k, "IMEI" + k, "31", "2,500.00"}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }
    }

    @After
    public void cleanUp() throws Exception {
        // Lines go first, then the header, then the items and supplier they refer to.
        Db.exec("DELETE FROM receiving WHERE ReceivingNo = ?", rr);
        Db.exec("DELETE FROM receivingsummary WHERE ReceivingNo = ?", rr);
        Db.exec("DELETE FROM item WHERE ItemCode IN (?, ?)", "I1" + k, "I2" + k);
        Db.exec("DELETE FROM supplier WHERE SupplierCode = ?", "S" + k);
    }
}
