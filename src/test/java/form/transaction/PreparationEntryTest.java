/*
 * Tests the preparation form in its Preparation function, which saves a transfer list from site
 * 001 to a branch. Before each test, setUp records a receipt of 10 of each of two items, and it
 * skips when the database lacks those items or two other sites. One test enters lines directly and
 * checks the requested quantities, zero picked quantities and the stock. The other loads lines
 * from a hand-inserted status-A pre-allocation and checks that the transfer keeps its number.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import entity.Transfersummary;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import support.Db;

public class PreparationEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    private List<String> items;
    private List<String> sites;

    @Before
    public void setUp() throws Exception {
        Db.login();
        items = Arrays.asList(WarehouseFixtures.item(false), WarehouseFixtures.item(true));
        sites = WarehouseFixtures.sites();
        // Exactly two other sites are needed because indexes 0 and 1 are both used.
        assumeTrue("needs a stock item without and one with IMEI, and 2 sites besides 001", !items.contains(null) && sites.size() == 2);
        for (String item : items) {
            // A receipt of 10 of each item, recorded with sites.get(1) as the second site
            // argument.
            WarehouseFixtures.receive("001", sites.get(1), item, 10, null);
        }
    }

    private PreparationEntry open() {
        PreparationEntry form = new PreparationEntry(PreparationEntry.FormFunction.Preparation);
        form.setBaseTitle("Allocation");
        return form;
    }

    /** A list requests from the warehouse at once; the branch gets only what is picked. */
    @Test
    public void savesPreparationListWithTwoLines() throws Exception {
        // Stock of the first item at both ends is read before saving, for comparison afterwards.
        double warehouse = WarehouseFixtures.stock(items.get(0), "001"), branch = WarehouseFixtures.stock(items.get(0), sites.get(0));
        PreparationEntry form = open();
        Transfersummary ts = TransferEntryTest.add(form, "001", sites.get(0));
        TransferEntryTest.line(form, items.get(0), 2, null);
        TransferEntryTest.line(form, items.get(1), 3, null);
        WarehouseFixtures.call(form, "performSave", (Object) null);

        String transferNo = ts.getTransferNo();
        // The number must start with DR- and contain BR.
        assertTrue(transferNo + " / " + Db.lastMessage(), transferNo != null && transferNo.startsWith("DR-") && transferNo.contains("BR"));
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM transfer WHERE TransferNo = ?", transferNo)).longValue());
        // Requested quantities are 2 + 3 = 5.
        assertEquals(5.0, ((Number) Db.scalar("SELECT SUM(Requested) FROM transfer WHERE TransferNo = ?", transferNo)).doubleValue(), 0.001);
        // Nothing has been picked yet, so every Quantity is 0.
        assertEquals(0.0, ((Number) Db.scalar("SELECT SUM(Quantity) FROM transfer WHERE TransferNo = ?", transferNo)).doubleValue(), 0.001);
        // Saving lowers the 001 stock of the first item by its requested 2, while the branch's
        // stock stays the same.
        assertEquals(warehouse - 2, WarehouseFixtures.stock(items.get(0), "001"), 0.001);
        assertEquals(branch, WarehouseFixtures.stock(items.get(0), sites.get(0)), 0.001);
    }

    @Test
    public void takesTheLinesOfAnApprovedPreAllocation() throws Exception {
        // A time-based number, so each run inserts a fresh pre-allocation.
        String transactionNo = "T" + System.nanoTime() % 1000000000000L;
        // Status A makes this pre-allocation an approved one.
        Db.exec("INSERT INTO branchsummary (TransactionNo, TransactionDate, SiteCode, PreparedBy, Status, CreatedID, CreatedDate) "
                + "VALUES (?, NOW(), ?, 'admin', 'A', 'admin', NOW())", transactionNo, sites.get(0));
        for (int i = 0; i < 2; i++) {
            // Quantities are 1 and 2, so the loaded lines must request 3 in all.
            Db.exec("INSERT INTO branchdetail (TransactionNo, ItemCode, Quantity, Delivered, Price, Amount, CreatedID, CreatedDate) "
                    + "VALUES (?, ?, ?, 0, 0, 0, 'admin', NOW())", transactionNo, items.get(i), i + 1);
        }
        PreparationEntry form = open();
        Transfersummary ts = TransferEntryTest.add(form, "001", sites.get(0));
        // The private loadPreAllocation is called by name with the pre-allocation's number.
        WarehouseFixtures.call(form, "loadPreAllocation", transactionNo);
        WarehouseFixtures.call(form, "performSave", (Object) null);

        assertTrue(String.valueOf(Db.lastMessage()), ts.getTransferNo() != null);
        // The transfer keeps the pre-allocation's number as its DocumentNo.
        assertEquals(transactionNo, Db.scalar("SELECT DocumentNo FROM transfersummary WHERE TransferNo = ?", ts.getTransferNo()));
        assertEquals(3.0, ((Number) Db.scalar("SELECT SUM(Requested) FROM transfer WHERE TransferNo = ?", ts.getTransferNo())).doubleValue(), 0.001);
    }
}
