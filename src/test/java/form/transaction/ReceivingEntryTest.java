/*
 * Drives the Receiving form against the database. Class setup logs in, creates the items and
 * supplier T14S, and each test builds a receiving through receiving(), which adds a header and
 * picks lines through Jobs.lookup before pressing Add Item. Purchase orders are inserted straight
 * into the tables by purchaseOrder() and their line IDs read back by lines(). Tests save and
 * approve receivings from items or from PO lines, add a PO line during Edit, refuse Add Item
 * without a received date, check that a scan counts only the first matching empty PO line, and
 * check line numbering after Copy and batch numbers from 001.
 */
package form.transaction;

import static org.junit.Assert.*;

import entity.Purchasing;
import entity.Receiving;
import entity.Supplier;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

/** Supplier Transactions > Receiving. */
public class ReceivingEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @BeforeClass
    public static void setUpClass() throws Exception {
        // Runs once for the class; every test relies on the items and supplier T14S existing.
        Db.login();
        Jobs.items();
        support.Forms.master("supplier", "SupplierCode", "T14S", "SupplierName", "T14 supplier");
    }

    @After
    public void tearDown() {
        // Clearing Db.fill keeps one test's pane answers from reaching the next test's prompts.
        Db.fill = null;
        Jobs.closeAll();
    }

    /** New receiving from the supplier, dated today, with the items picked in the item dialog. */
    private static ReceivingEntry receiving(String reference, Object... items) {
        ReceivingEntry form = Jobs.open(new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving");
        EntityManager em = Jobs.get(form, "entityManager");
        // Add starts a new header, which the supplier, date and reference fields below then fill.
        Jobs.click(form, "addButton");
        ((BaseLookup) Jobs.get(form, "supplierCodeField")).setEntity(em.find(Supplier.class, "T14S"));
        ((com.toedter.calendar.JDateChooser) Jobs.get(form, "receivedDateField")).setDate(new Date());
        ((javax.swing.JTextField) Jobs.get(form, "receiptNoField")).setText(reference);
        // The values are handed to Jobs.lookup before the button, so the dialog that Add Item
        // opens picks them; callers that pass no items get a header only.
        Jobs.lookup(items);
        Jobs.click(form, "addItemButton");
        return form;
    }

    @Test
    public void savesAndApprovesReceivingOfTwoItems() throws Exception {
        // The nanoTime suffix makes the reference unique, so the saved header can be found by
        // ReceiptNo.
        String reference = "T14-RR-" + System.nanoTime();
        ReceivingEntry form = receiving(reference, "T14-ITEM1", "T14-ITEM2");
        List<Receiving> lines = Jobs.get(form, "receivingList");
        lines.get(0).setReceivedQuantity(4.0);
        lines.get(1).setReceivedQuantity(2.0);
        Jobs.click(form, "saveButton");
        // The form assigns the receiving number, so it is read back by the unique reference.
        String no = (String) Db.scalar("SELECT ReceivingNo FROM receivingsummary WHERE ReceiptNo = ?", reference);
        assertNotNull(Db.messages.toString(), no);
        assertEquals("RR", Db.scalar("SELECT TypeCode FROM receivingsummary WHERE ReceivingNo = ?", no));
        assertEquals("T14S", Db.scalar("SELECT SupplierCode FROM receivingsummary WHERE ReceivingNo = ?", no));
        // 4 + 2 = 6 received across the two lines.
        assertEquals(6.0, ((Number) Db.scalar("SELECT SUM(ReceivedQuantity) FROM receiving WHERE ReceivingNo = ?", no)).doubleValue(), 0.001);

        Jobs.click(form, "approveButton");
        assertEquals(no + " has been approved.", Db.lastMessage());
        assertEquals("A", Db.scalar("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
    }

    /** Approved PO of the supplier with a line of 5 of each item at 100. */
    private static String purchaseOrder(String... items) throws Exception {
        // Inserts an approved (status A) order for T14S at site 001, then one line per item with
        // order quantity 5, amount 100 and nothing received; the same item may be given twice for
        // two lines.
        String po = "T14-PO-" + System.nanoTime();
        Db.exec("INSERT INTO purchasingsummary (PurchasingNo, PurchasingDate, Status, PreparedBy, SiteCode, SupplierCode, CreatedID, CreatedDate) "
                + "VALUES (?, NOW(), 'A', 'admin', '001', 'T14S', 'admin', NOW())", po);
        for (String item : items) {
            Db.exec("INSERT INTO purchasing (PurchasingNo, ItemCode, OrderQuantity, Amount, ReceivedQuantity, DiscountPercent, Percentage1, Percentage2, "
                    + "Percentage3, Percentage4, Percentage5, Price2, CreatedID, CreatedDate) VALUES (?, ?, 5, 100, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', NOW())", po, item);
        }
        return po;
    }

    private static List<?> lines(EntityManager em, String po) {
        // Returns the purchasing IDs of the order's lines in ID order, so index 0 is the first
        // line inserted.
        return em.createQuery("SELECT p.purchasingID FROM Purchasing p WHERE p.purchasingNo.purchasingNo = :no ORDER BY p.purchasingID")
                .setParameter("no", po).getResultList();
    }

    /** Both lines of a PO are received in one RR and are counted on the PO at approval. */
    @Test
    public void receivesTwoPurchaseOrderLinesInOneReceiving() throws Exception {
        String po = purchaseOrder("T14-ITEM1", "T14-ITEM2");
        String reference = "T14-RR-" + System.nanoTime();
        ReceivingEntry form = receiving(reference);
        // Both line IDs go to the lookup, so Add PO brings in both lines at once.
        Jobs.lookup(lines((EntityManager) Jobs.get(form, "entityManager"), po).toArray());
        Jobs.click(form, "addPOButton");
        List<Receiving> lines = Jobs.get(form, "receivingList");
        assertEquals(2, lines.size());
        lines.get(0).setReceivedQuantity(5.0);
        lines.get(1).setReceivedQuantity(3.0);
        Jobs.click(form, "saveButton");
        String no = (String) Db.scalar("SELECT ReceivingNo FROM receivingsummary WHERE ReceiptNo = ?", reference);
        assertNotNull(Db.messages.toString(), no);
        // The second line must keep its own quantity rather than the first line's 5.
        assertEquals(3.0, ((Number) Db.scalar("SELECT ReceivedQuantity FROM receiving WHERE ReceivingNo = ? AND ItemCode = 'T14-ITEM2'", no)).doubleValue(), 0.001);

        Jobs.click(form, "approveButton");
        assertEquals(no + " has been approved.", Db.lastMessage());
        // The order's lines started at 0 received, so 5 + 3 = 8 shows approval added both
        // receiving lines onto them.
        assertEquals(8.0, ((Number) Db.scalar("SELECT SUM(ReceivedQuantity) FROM purchasing WHERE PurchasingNo = ?", po)).doubleValue(), 0.001);
    }

    /** A PO line added in Edit to a saved RR is saved at the first Save and counted on the PO at approval. */
    @Test
    public void editAddsAPurchaseOrderLine() throws Exception {
        String po = purchaseOrder("T14-ITEM1", "T14-ITEM2");
        String reference = "T14-RR-" + System.nanoTime();
        ReceivingEntry form = receiving(reference);
        List<?> ids = lines((EntityManager) Jobs.get(form, "entityManager"), po);
        // Only the first order line is added before the first save; the second comes in during
        // Edit.
        Jobs.lookup(ids.get(0));
        Jobs.click(form, "addPOButton");
        ((List<Receiving>) Jobs.get(form, "receivingList")).get(0).setReceivedQuantity(5.0);
        Jobs.click(form, "saveButton");
        String no = (String) Db.scalar("SELECT ReceivingNo FROM receivingsummary WHERE ReceiptNo = ?", reference);
        assertNotNull(Db.messages.toString(), no);

        // Edit reopens the saved receiving so a further PO line can be added to it.
        Jobs.click(form, "editButton");
        Jobs.lookup(ids.get(1));
        Jobs.click(form, "addPOButton");
        ((List<Receiving>) Jobs.get(form, "receivingList")).get(1).setReceivedQuantity(3.0);
        Jobs.click(form, "saveButton");
        // Two rows show the line added in Edit was written at that save, not only held in the
        // form.
        assertEquals(Db.messages.toString(), 2L, ((Number) Db.scalar("SELECT COUNT(*) FROM receiving WHERE ReceivingNo = ?", no)).longValue());
        Jobs.click(form, "approveButton");
        // 5 + 3 = 8 only if approval counts the line added in Edit as well as the first.
        assertEquals(8.0, ((Number) Db.scalar("SELECT SUM(ReceivedQuantity) FROM purchasing WHERE PurchasingNo = ?", po)).doubleValue(), 0.001);
    }

    @Test
    public void addItemWithoutReceivedDateIsRefused() {
        ReceivingEntry form = Jobs.open(new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving");
        Jobs.click(form, "addButton");
        // No date was set after Add, so Add Item must be refused with this message.
        Jobs.click(form, "addItemButton");
        assertEquals("No Received Date inputed.", Db.lastMessage());
    }

    /** One scan on two purchase-order lines of the same SKU, both still empty, counts the first only. */
    @Test
    public void scanCountsOnePurchaseOrderLine() throws Exception {
        // Two order lines of the same item, matched below to two receiving lines of that item.
        String po = purchaseOrder("T14-ITEM1", "T14-ITEM1");
        ReceivingEntry form = receiving("T14-RR-" + System.nanoTime(), "T14-ITEM1", "T14-ITEM1");
        EntityManager em = Jobs.get(form, "entityManager");
        List<?> ids = lines(em, po);
        List<Receiving> lines = Jobs.get(form, "receivingList");
        for (int i = 0; i < 2; i++) {
            // Links each receiving line to its own order line and empties its quantity, so both
            // lines match a single scan of the item.
            lines.get(i).setPurchasingID(em.find(Purchasing.class, ids.get(i)));
            lines.get(i).setReceivedQuantity(null);
        }
        // A one-element array lets the lambda count prompts; only the first pane is answered with
        // the SKU, later panes get no input.
        final int[] prompts = {0};
        Db.fill = pane -> {
            if (prompts[0]++ == 0) {
                pane.setInputValue("T14SKU1");
            }
        };
        Jobs.click(form, "scanButton");
        assertEquals(Double.valueOf(1), lines.get(0).getReceivedQuantity());
        assertNull(lines.get(1).getReceivedQuantity());
    }

    /** Copy numbers the new lines 1, 2, ... as Add Item does, so the IMEI checks can tell them apart. */
    @Test
    public void copyNumbersItsLines() throws Exception {
        ReceivingEntry form = receiving("T14-RR-" + System.nanoTime(), "T14-ITEM1", "T14-ITEM2");
        List<Receiving> lines = Jobs.get(form, "receivingList");
        lines.get(0).setReceivedQuantity(4.0);
        lines.get(1).setReceivedQuantity(2.0);
        Jobs.click(form, "saveButton");
        // lines was read before Copy and is checked after it, so Copy must refill that same list
        // object.
        Jobs.click(form, "copyButton");
        assertEquals(2, lines.size());
        assertEquals(Integer.valueOf(1), lines.get(0).getSeq());
        assertEquals(Integer.valueOf(2), lines.get(1).getSeq());
    }

    /** Set BatchNo on new lines, which have no batch number yet, numbers them from 001. */
    @Test
    public void setBatchNoNumbersNewLines() throws Exception {
        ReceivingEntry form = receiving("T14-RR-" + System.nanoTime(), "T14-ITEM1", "T14-ITEM2");
        List<Receiving> lines = Jobs.get(form, "receivingList");
        ((javax.swing.JTable) Jobs.get(form, "receivingTable")).selectAll();
        Jobs.click(form, "generateBatchNoButton");
        assertEquals("001", lines.get(0).getBatchNo());
        assertEquals("002", lines.get(1).getBatchNo());
    }
}
