/*
 * Drives the Inventory Adjustment form. It saves an adjustment with two stock-in lines and checks
 * the rows written. It also checks the refusal without a site, an item filter that matches
 * nothing, and the renumbering of stock-out lines after a delete. The class setup logs in once and
 * seeds the items. tearDown closes every form after each test. The adjustment helper saves a fresh
 * adjustment for the tests that need one.
 */
package form.transaction;

import static org.junit.Assert.*;

import entity.Item;
import entity.Receivingsummary;
import entity.Site;
import entity.Withdrawal;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

/** Warehouse > Inventory Adjustment. */
public class AdjustmentEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @BeforeClass
    public static void setUpClass() throws Exception {
        Db.login();
        Jobs.items();
        // An item that no adjustment uses, for the item filter test.
        Jobs.item("T14-NOADJ", "T14NOADJ");
    }

    @After
    public void tearDown() {
        // Closes the forms opened by the test so the next test starts with none left open.
        Jobs.closeAll();
    }

    /** New adjustment at a site with two stock-in lines (as picked in the item dialog), saved. */
    private static AdjustmentEntry adjustment(String reference) {
        AdjustmentEntry form = Jobs.open(new AdjustmentEntry(), "Inventory Adjustment");
        EntityManager em = Jobs.get(form, "entityManager");
        Jobs.click(form, "addButton");
        ((BaseLookup) Jobs.get(form, "siteCodeField")).setEntity(em.find(Site.class, "T14A"));
        ((com.toedter.calendar.JDateChooser) Jobs.get(form, "receivedDateField")).setDate(new Date());
        ((javax.swing.JTextField) Jobs.get(form, "receiptNoField")).setText(reference);
        // This is called before the click so that the item dialog opened by addResultButton picks
        // these two items.
        Jobs.lookup("T14-ITEM1", "T14-ITEM2");
        Jobs.click(form, "addResultButton");
        List<entity.Receiving> lines = Jobs.get(form, "receivingList");
        // Quantities 5 and 3 give the summed 8 checked after the save.
        lines.get(0).setReceivedQuantity(5.0);
        lines.get(1).setReceivedQuantity(3.0);
        Jobs.click(form, "saveButton");
        return form;
    }

    @Test
    public void savesAdjustmentWithTwoStockInLines() throws Exception {
        // The nano-time suffix keeps the reference unique across runs, so the lookup by ReceiptNo
        // finds this adjustment only.
        String reference = "T14-ADJ-" + System.nanoTime();
        AdjustmentEntry form = adjustment(reference);
        String no = (String) Db.scalar("SELECT ReceivingNo FROM receivingsummary WHERE ReceiptNo = ?", reference);
        assertNotNull(Db.messages.toString(), no);
        assertEquals("ADJ", Db.scalar("SELECT TypeCode FROM receivingsummary WHERE ReceivingNo = ?", no));
        assertEquals("T14A", Db.scalar("SELECT SiteCode FROM receivingsummary WHERE ReceivingNo = ?", no));
        assertEquals(8.0, ((Number) Db.scalar("SELECT SUM(ReceivedQuantity) FROM receiving WHERE ReceivingNo = ?", no)).doubleValue(), 0.001);
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM receiving WHERE ReceivingNo = ?", no)).longValue());
        // The save also writes a withdrawal summary under the same number, carrying the reference
        // as its document number.
        assertEquals(reference, Db.scalar("SELECT DocumentNo FROM withdrawalsummary WHERE WithdrawalNo = ?", no));
    }

    @Test
    public void addStockInWithoutSiteIsRefused() {
        AdjustmentEntry form = Jobs.open(new AdjustmentEntry(), "Inventory Adjustment");
        Jobs.click(form, "addButton");
        Jobs.click(form, "addResultButton");
        assertEquals("No Site selected.", Db.lastMessage());
        // Cancel leaves the add mode begun by addButton.
        Jobs.click(form, "cancelButton");
    }

    /** Slip: the item filter ran "IN ()" for an item that is on no adjustment. */
    @Test
    public void itemFilterOnItemNeverAdjustedListsNothing() throws Exception {
        AdjustmentEntry form = Jobs.open(new AdjustmentEntry(), "Inventory Adjustment");
        EntityManager em = Jobs.get(form, "entityManager");
        ((BaseLookup) Jobs.get(form, "itemcodeFilter")).setEntity(em.find(Item.class, "T14-NOADJ"));
        // The message count is taken first, so any dialog raised by the filter shows up as growth.
        int before = Db.messages.size();
        Jobs.click(form, "filterButton");
        assertEquals(Db.messages.toString(), before, Db.messages.size());
        assertTrue(((List<?>) Jobs.get(form, "receivingsummaryList")).isEmpty());
    }

    /** Slip: deleting a stock-out line left the numbers 2, 3, … that the IMEI checks index by. */
    @Test
    public void deleteStockOutRenumbers() throws Exception {
        AdjustmentEntry form = adjustment("T14-ADJ-" + System.nanoTime());
        Jobs.click(form, "editButton");
        Jobs.lookup("T14-ITEM1", "T14-ITEM2");
        Jobs.click(form, "addSourceButton");
        List<Withdrawal> out = Jobs.get(form, "withdrawalList");
        // Each item picked in the dialog becomes one stock-out line, giving two.
        assertEquals(2, out.size());
        javax.swing.JTable table = Jobs.get(form, "withdrawalTable");
        table.setRowSelectionInterval(0, 0);
        Jobs.click(form, "deleteSourceButton");
        assertEquals(1, out.size());
        // The remaining line must carry sequence 1 after the first row is deleted.
        assertEquals(Integer.valueOf(1), out.get(0).getSeq());
        // Cancel discards the edit, so the saved adjustment keeps no stock-out lines.
        Jobs.click(form, "cancelButton");
    }
}
