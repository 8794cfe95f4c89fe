/*
 * Orders one stock item for two sites through the per-item branch order form, calling its private
 * add, site and save methods by name, then checks the saved rows straight from the database.
 * Entities are found through the form's own entity manager, the same one that saves the record.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import entity.Item;
import entity.Raffle;
import entity.Rafflesummary;
import entity.Site;

import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Test;

import support.Db;

public class BranchOrderPerItemEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void savesOneItemForTwoBranches() throws Exception {
        Db.login();
        String item = WarehouseFixtures.item(false);
        List<String> sites = WarehouseFixtures.sites();
        // Skips rather than fails when the database lacks the fixtures. Exactly two sites are
        // required because the loop below uses sites 0 and 1.
        assumeTrue("needs a stock item and 2 sites besides 001", item != null && sites.size() == 2);

        BranchOrderPerItemEntry form = new BranchOrderPerItemEntry();
        form.setBaseTitle("Per Item");
        EntityManager em = form.getBaseEntityManager();
        // performAdd returns the new summary the form now edits, so its fields are set directly,
        // as a user's entries would be.
        Rafflesummary rs = (Rafflesummary) WarehouseFixtures.call(form, "performAdd", (Object) null);
        rs.setItemCode(em.find(Item.class, item));
        rs.setNoOfDays(7);
        for (int i = 0; i < 2; i++) {
            Raffle raffle = (Raffle) WarehouseFixtures.call(form, "addSite", em.find(Site.class, sites.get(i)));
            // Quantities are 2 and 3, so the two raffle rows must total 5.
            raffle.setQuantity(i + 2);
        }
        WarehouseFixtures.call(form, "performSave", (Object) null);

        String transactionNo = rs.getTransactionNo();
        // The helper's last message is joined into the failure text to show why a save was
        // refused. An assigned AI- number is taken as proof the save went through.
        assertTrue(transactionNo + " / " + Db.lastMessage(), transactionNo != null && transactionNo.startsWith("AI-"));
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM raffle WHERE TransactionNo = ?", transactionNo)).longValue());
        assertEquals(5.0, ((Number) Db.scalar("SELECT SUM(Quantity) FROM raffle WHERE TransactionNo = ?", transactionNo)).doubleValue(), 0.001);
        // A freshly saved summary must still be new (status N) before any approval.
        assertEquals("N", Db.scalar("SELECT Status FROM rafflesummary WHERE TransactionNo = ?", transactionNo).toString());
    }
}
