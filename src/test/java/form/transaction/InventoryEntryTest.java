/*
 * Counts two items at site 001, then saves and approves the count. First a receipt of 3 of the
 * first item is recorded, and that item's 001 stock is read; the saved SystemQuantity must match
 * it. Private form methods are called by name through WarehouseFixtures.call.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import entity.Inventory;
import entity.Inventorysummary;
import entity.Item;
import entity.Site;

import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Test;

import support.Db;

public class InventoryEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void savesAndApprovesACountOfTwoItems() throws Exception {
        Db.login();
        List<String> items = Arrays.asList(WarehouseFixtures.item(false), WarehouseFixtures.item(true));
        List<String> sites = WarehouseFixtures.sites();
        // Skips unless both item lookups returned a code and at least one other site exists, since
        // sites.get(0) is used next.
        assumeTrue("needs a stock item without and one with IMEI, and a site besides 001", !items.contains(null) && !sites.isEmpty());
        WarehouseFixtures.receive("001", sites.get(0), items.get(0), 3, null);
        // Read after the receipt, so it already includes it. The form must copy this value into
        // the line's SystemQuantity.
        double system = WarehouseFixtures.stock(items.get(0), "001");

        InventoryEntry form = new InventoryEntry();
        form.setBaseTitle("Inventory Stock Take");
        EntityManager em = form.getBaseEntityManager();
        Inventorysummary is = (Inventorysummary) WarehouseFixtures.call(form, "performAdd", (Object) null);
        is.setSiteCode(em.find(Site.class, "001"));
        for (String item : items) {
            Inventory line = (Inventory) WarehouseFixtures.call(form, "addItem", em.find(Item.class, item));
            // A counted quantity of 1 for each line gives the 2.0 total checked below.
            line.setQuantity(1d);
        }
        WarehouseFixtures.call(form, "performSave", (Object) null);

        String inventoryNo = is.getInventoryNo();
        assertTrue(inventoryNo + " / " + Db.lastMessage(), inventoryNo != null);
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM inventory WHERE InventoryNo = ?", inventoryNo)).longValue());
        assertEquals(system, ((Number) Db.scalar("SELECT SystemQuantity FROM inventory WHERE InventoryNo = ? AND ItemCode = ?", inventoryNo, items.get(0))).doubleValue(), 0.001);
        assertEquals(2.0, ((Number) Db.scalar("SELECT SUM(Quantity) FROM inventory WHERE InventoryNo = ?", inventoryNo)).doubleValue(), 0.001);

        // Approval records the logged-in user, which must be admin.
        WarehouseFixtures.call(form, "approveButtonActionPerformed", (Object) null);
        assertEquals("admin", Db.scalar("SELECT ApprovedBy FROM inventorysummary WHERE InventoryNo = ?", inventoryNo));
    }
}
