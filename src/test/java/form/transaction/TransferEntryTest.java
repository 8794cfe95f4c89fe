/*
 * Saves transfers through TransferEntry in each of its three functions and checks the stock that
 * results. Before each test, fixtures provide a plain stock item, an IMEI item and two sites
 * besides 001, and stock is received at the origin first. Every save goes through the form's
 * performSave, reached by reflection. The tests check the number prefix, the written lines and the
 * stock at both sites. Refusals for short stock and repeated IMEIs must leave no number. Cancel
 * must move nothing, and a delete must mark the transfer C and give the stock back.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import entity.Item;
import entity.Site;
import entity.Transfer;
import entity.Transfersummary;

import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

import support.Db;

public class TransferEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    private String plain, withIMEI;
    private List<String> sites;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, and assumeTrue skips rather than fails a test when the database
        // lacks either item or the two extra sites.
        Db.login();
        plain = WarehouseFixtures.item(false);
        withIMEI = WarehouseFixtures.item(true);
        sites = WarehouseFixtures.sites();
        assumeTrue("needs a stock item without and one with IMEI, and 2 sites besides 001", plain != null && withIMEI != null && sites.size() == 2);
    }

    static TransferEntry open(TransferEntry.FormFunction function, String title) {
        // Builds the form for one function and titles it with that function's menu label.
        TransferEntry form = new TransferEntry(function);
        form.setBaseTitle(title);
        return form;
    }

    static Transfersummary add(TransferEntry form, String from, String to) throws Exception {
        // performAdd is run as its button runs it; the new header then gets its origin as
        // SiteCode1 and its destination as SiteCode2, both found through the form's own
        // EntityManager.
        Transfersummary ts = (Transfersummary) WarehouseFixtures.call(form, "performAdd", (Object) null);
        EntityManager em = form.getBaseEntityManager();
        ts.setSiteCode1(em.find(Site.class, from));
        ts.setSiteCode2(em.find(Site.class, to));
        return ts;
    }

    static Transfer line(TransferEntry form, String itemCode, double quantity, String imei) {
        // addItem returns the new line; Requested holds the quantity asked and BatchNo holds the
        // IMEI, null for a plain item.
        Transfer transfer = form.addItem(form.getBaseEntityManager().find(Item.class, itemCode));
        transfer.setRequested(quantity);
        transfer.setBatchNo(imei);
        return transfer;
    }

    /** A site other than the two, from which test stock comes. */
    private String source(String from, String to) {
        // Picks the first of 001, sites[0] and sites[1] that is neither end. For a delivery from
        // 001 to sites[0], this gives sites[1].
        for (String site : Arrays.asList("001", sites.get(0), sites.get(1))) {
            if (!site.equals(from) && !site.equals(to)) {
                return site;
            }
        }
        // Reached only when all three candidates match from or to.
        return null;
    }

    /** Saves two lines, one of them an IMEI unit, and checks number, lines and stock at both sites. */
    private void saveTwoLines(TransferEntry.FormFunction function, String title, String prefix, String from, String to) throws Exception {
        String imei = WarehouseFixtures.imei();
        // Stocks the origin from a third site, so the test does not depend on stock left by
        // earlier runs.
        WarehouseFixtures.receive(from, source(from, to), plain, 5, null);
        WarehouseFixtures.receive(from, source(from, to), withIMEI, 1, imei);
        // Stock before the save is the baseline, since earlier runs may have left units at either
        // site.
        double fromPlain = WarehouseFixtures.stock(plain, from), fromIMEI = WarehouseFixtures.stock(withIMEI, from), toPlain = WarehouseFixtures.stock(plain, to);
        TransferEntry form = open(function, title);
        Transfersummary ts = add(form, from, to);
        line(form, plain, 2, null);
        line(form, withIMEI, 1, imei);
        WarehouseFixtures.call(form, "performSave", (Object) null);

        String transferNo = ts.getTransferNo();
        // The number must carry the function's prefix and not BR; Db.lastMessage is included in
        // the failure text to show why a save gave no number.
        assertTrue(transferNo + " / " + Db.lastMessage(), transferNo != null && transferNo.startsWith(prefix) && !transferNo.contains("BR"));
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM transfer WHERE TransferNo = ?", transferNo)).longValue());
        // Quantity sums to 2 for the plain line plus 1 for the IMEI unit, which is 3.
        assertEquals(3.0, ((Number) Db.scalar("SELECT SUM(Quantity) FROM transfer WHERE TransferNo = ?", transferNo)).doubleValue(), 0.001);
        // The origin loses what was sent and the destination gains the 2 plain units.
        assertEquals(fromPlain - 2, WarehouseFixtures.stock(plain, from), 0.001);
        assertEquals(fromIMEI - 1, WarehouseFixtures.stock(withIMEI, from), 0.001);
        assertEquals(toPlain + 2, WarehouseFixtures.stock(plain, to), 0.001);
    }

    @Test
    public void deliveryReceipt() throws Exception {
        // A delivery runs from 001 to a store and is numbered DR-.
        saveTwoLines(TransferEntry.FormFunction.DELIVERY, "Delivery Receipt (MW to Store)", "DR-", "001", sites.get(0));
    }

    @Test
    public void pullout() throws Exception {
        // A pullout runs from a store back to 001 and is numbered SP-.
        saveTwoLines(TransferEntry.FormFunction.PULLOUT, "Pullout to Office (Store to MW)", "SP-", sites.get(0), "001");
    }

    @Test
    public void storeTransfer() throws Exception {
        // A store transfer runs between the two stores and is numbered ST-.
        saveTwoLines(TransferEntry.FormFunction.STORETRANSFER, "Stock Transfer (Store to Store)", "ST-", sites.get(0), sites.get(1));
    }

    @Test
    public void moreThanTheOriginHasIsRefused() throws Exception {
        WarehouseFixtures.receive(sites.get(0), "001", plain, 1, null);
        // Whatever sites[0] holds after receiving 1 unit is the ceiling; the transfer below asks
        // for one more than that.
        double available = WarehouseFixtures.stock(plain, sites.get(0));
        TransferEntry form = open(TransferEntry.FormFunction.STORETRANSFER, "Stock Transfer (Store to Store)");
        Transfersummary ts = add(form, sites.get(0), sites.get(1));
        line(form, plain, available + 1, null);
        WarehouseFixtures.call(form, "performSave", (Object) null);

        assertNull(ts.getTransferNo());
        // String.valueOf turns a missing message into "null", so the assertion fails instead of
        // throwing on startsWith.
        assertTrue(Db.lastMessage(), String.valueOf(Db.lastMessage()).startsWith("Not enough stock"));
        WarehouseFixtures.call(form, "performCancel", (Object) null);
        // A refused save followed by cancel must leave the origin's stock untouched.
        assertEquals(available, WarehouseFixtures.stock(plain, sites.get(0)), 0.001);
    }

    @Test
    public void duplicateImeiIsRefused() throws Exception {
        String imei = WarehouseFixtures.imei();
        WarehouseFixtures.receive("001", sites.get(1), withIMEI, 2, imei);
        TransferEntry form = open(TransferEntry.FormFunction.DELIVERY, "Delivery Receipt (MW to Store)");

        Transfersummary first = add(form, "001", sites.get(0));
        line(form, withIMEI, 1, imei);
        // The same IMEI on two lines of one transfer must be refused before any number is given.
        line(form, withIMEI, 1, imei);
        WarehouseFixtures.call(form, "performSave", (Object) null);
        assertNull(first.getTransferNo());
        assertTrue(Db.lastMessage(), String.valueOf(Db.lastMessage()).startsWith("Duplicate IMEI"));
        WarehouseFixtures.call(form, "performCancel", (Object) null);

        // After the cancel, a fresh transfer with a single line of that IMEI saves.
        first = add(form, "001", sites.get(0));
        line(form, withIMEI, 1, imei);
        WarehouseFixtures.call(form, "performSave", (Object) null);
        assertTrue(Db.lastMessage(), first.getTransferNo() != null);

        // The unit is at the store now, so the warehouse cannot send it again.
        Transfersummary second = add(form, "001", sites.get(1));
        line(form, withIMEI, 1, imei);
        WarehouseFixtures.call(form, "performSave", (Object) null);
        assertNull(second.getTransferNo());
        assertTrue(Db.lastMessage(), String.valueOf(Db.lastMessage()).startsWith("Duplicate IMEI"));
    }

    @Test
    public void stockMovesOnSaveAndNotOnCancel() throws Exception {
        String from = sites.get(0), to = sites.get(1);
        WarehouseFixtures.receive(from, "001", plain, 4, null);
        double fromBefore = WarehouseFixtures.stock(plain, from), toBefore = WarehouseFixtures.stock(plain, to);
        TransferEntry form = open(TransferEntry.FormFunction.STORETRANSFER, "Stock Transfer (Store to Store)");

        // An unsaved transfer is cancelled, so neither site's stock may move.
        add(form, from, to);
        line(form, plain, 2, null);
        WarehouseFixtures.call(form, "performCancel", (Object) null);
        assertEquals(fromBefore, WarehouseFixtures.stock(plain, from), 0.001);
        assertEquals(toBefore, WarehouseFixtures.stock(plain, to), 0.001);

        Transfersummary ts = add(form, from, to);
        line(form, plain, 2, null);
        // Saving the same 2 units moves them: 2 fewer at the origin, 2 more at the destination.
        WarehouseFixtures.call(form, "performSave", (Object) null);
        assertEquals(fromBefore - 2, WarehouseFixtures.stock(plain, from), 0.001);
        assertEquals(toBefore + 2, WarehouseFixtures.stock(plain, to), 0.001);

        // A deleted transfer stays with status 'C' and moves nothing.
        Db.answer = JOptionPane.YES_OPTION;
        // The delete runs with Db.answer preset to YES_OPTION and must restore both sites to their
        // stock before the save.
        WarehouseFixtures.call(form, "performDelete", (Object) null);
        assertEquals("C", Db.scalar("SELECT Status FROM transfersummary WHERE TransferNo = ?", ts.getTransferNo()).toString());
        assertEquals(fromBefore, WarehouseFixtures.stock(plain, from), 0.001);
        assertEquals(toBefore, WarehouseFixtures.stock(plain, to), 0.001);
    }
}
