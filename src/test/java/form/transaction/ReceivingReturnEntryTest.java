/*
 * Tests the Return to Supplier form, opened with transaction type RZ, using the SupplierFixtures
 * helpers on the event thread. addReturn fills a new header from the fixture supplier and terms,
 * adds return lines for the given receiving IDs and sets their quantities in order. Tests cover
 * numbering and the receiving lines' ReturnQuantity after save, approval allowed once, site stock
 * dropping on save and restored on delete, removal of an unsaved line, refusal beyond the
 * received-less-returned limit, and refusal of a header without lines.
 */
package form.transaction;

import static form.transaction.SupplierFixtures.*;
import static org.junit.Assert.*;

import entity.Receivingreturndetail;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

public class ReceivingReturnEntryTest {

    @BeforeClass
    public static void setUpClass() throws Exception {
        onEdt(SupplierFixtures::setUp);
    }

    private static ReceivingReturnEntry openForm() {
        // The transaction type is read from the database, so the RZ row must exist.
        return open(new ReceivingReturnEntry(Db.em().find(Transactiontype.class, "RZ")), "Return to Supplier");
    }

    /** Adds a return of the supplier with the given lines; quantities as given. */
    @SuppressWarnings("unchecked")
    private static Receivingsummary addReturn(ReceivingReturnEntry form, List<Object> receivingIDs, double... quantities) throws Exception {
        // Add creates the new header that selected returns below.
        click(form, "addButton");
        Receivingsummary rz = (Receivingsummary) selected(form);
        rz.setSupplierCode(form.getBaseEntityManager().find(Supplier.class, SUPPLIER));
        rz.setTermCode(form.getBaseEntityManager().find(Terms.class, TERMS));
        rz.setReceiptNo("T9RTS");
        // One return line is added per receiving ID, in the order given.
        form.addReceivings(receivingIDs);
        List<Receivingreturndetail> lines = (List<Receivingreturndetail>) field(form, "returnList");
        for (int i = 0; i < quantities.length; i++) {
            // Quantities go to lines by index; fewer quantities than lines leave the later lines
            // as added.
            lines.get(i).setQuantity(quantities[i]);
        }
        return rz;
    }

    @Test
    public void savesReturnWithTwoLinesThenApprovesOnlyNew() throws Exception {
        onEdt(() -> {
            List<Object> ids = lineIDs(approvedReceiving());
            ReceivingReturnEntry form = openForm();
            Receivingsummary rz = addReturn(form, ids, 2, 1);
            click(form, "saveButton");
            String no = rz.getReceivingNo();
            assertNotNull(Db.messages.toString(), no);
            // The number carries the type and the fixture site, as RZ-site-.
            assertTrue(no, no.startsWith("RZ-" + site().getSiteCode() + "-"));
            assertEquals("RZ", Db.scalar("SELECT TypeCode FROM receivingsummary WHERE ReceivingNo = ? AND Status = 'N'", no));
            assertEquals(2, count("SELECT COUNT(*) FROM receivingreturndetail WHERE ReturnNo = ?", no));
            // Saving writes each return quantity onto its receiving line: 2 on the first, 1 on the
            // second.
            assertEquals(2d, ((Number) Db.scalar("SELECT ReturnQuantity FROM receiving WHERE ReceivingID = ?", ids.get(0))).doubleValue(), 0.001);
            assertEquals(1d, ((Number) Db.scalar("SELECT ReturnQuantity FROM receiving WHERE ReceivingID = ?", ids.get(1))).doubleValue(), 0.001);

            form.approve();
            assertEquals("A", Db.scalar("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
            assertEquals("admin", Db.scalar("SELECT ApprovedBy FROM receivingsummary WHERE ReceivingNo = ?", no));
            // The return is now A, so this second approval must be refused.
            form.approve();
            assertEquals("Only new records can be approved.", Db.lastMessage());
            assertEquals("A", Db.scalar("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
        });
    }

    @Test
    public void savedReturnLeavesSiteStockUntilDeleted() throws Exception {
        onEdt(() -> {
            List<Object> ids = lineIDs(approvedReceiving());
            ReceivingReturnEntry form = openForm();
            addReturn(form, ids, 2, 1);
            // Stock is read after the lines are added but before saving, so the drops below come
            // from the save alone.
            double item1 = stock(ITEM1), item2 = stock(ITEM2);
            click(form, "saveButton");
            assertEquals(item1 - 2, stock(ITEM1), 0.001);
            assertEquals(item2 - 1, stock(ITEM2), 0.001);
            // Deleting the saved return must put back the 2 and 1 taken from stock.
            click(form, "deleteButton");
            assertEquals("Record deleted.", Db.lastMessage());
            assertEquals(item1, stock(ITEM1), 0.001);
            assertEquals(item2, stock(ITEM2), 0.001);
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deleteDetailRemovesTheSelectedUnsavedLine() throws Exception {
        onEdt(() -> {
            ReceivingReturnEntry form = openForm();
            addReturn(form, lineIDs(approvedReceiving()), 2, 1);
            ((javax.swing.JTable) field(form, "returnTable")).setRowSelectionInterval(1, 1);
            // Row 1, the ITEM2 line, is selected, so ITEM1 should be the only line left.
            click(form, "deleteDetailButton");
            List<Receivingreturndetail> lines = (List<Receivingreturndetail>) field(form, "returnList");
            assertEquals(1, lines.size());
            assertEquals(ITEM1, lines.get(0).getReceivingID().getItemCode().getItemCode());
            click(form, "cancelButton");
        });
    }

    @Test
    public void refusesReturnBeyondReceivedLessReturned() throws Exception {
        onEdt(() -> {
            List<Object> ids = lineIDs(approvedReceiving());
            ReceivingReturnEntry form = openForm();
            addReturn(form, ids.subList(0, 1), 2);
            click(form, "saveButton");
            // Return lines on the first receiving line after the first save, compared later to
            // show the refused save added none.
            int returns = count("SELECT COUNT(*) FROM receivingreturndetail WHERE ReceivingID = ?", ids.get(0));

            // 5 received, 2 returned: 4 more is too many.
            Receivingsummary rz = addReturn(form, ids.subList(0, 1), 4);
            click(form, "saveButton");
            assertTrue(Db.lastMessage(), Db.lastMessage().contains("exceeds the received quantity"));
            // A null number shows the over-limit return was never numbered.
            assertNull(rz.getReceivingNo());
            assertEquals(returns, count("SELECT COUNT(*) FROM receivingreturndetail WHERE ReceivingID = ?", ids.get(0)));
            click(form, "cancelButton");
        });
    }

    @Test
    public void refusesSaveWithoutDetail() throws Exception {
        onEdt(() -> {
            ReceivingReturnEntry form = openForm();
            // An empty ID list gives a header with no lines and no quantities to set.
            Receivingsummary rz = addReturn(form, java.util.Collections.emptyList());
            click(form, "saveButton");
            assertEquals(NO_DETAIL, Db.lastMessage());
            assertNull(rz.getReceivingNo());
            click(form, "cancelButton");
        });
    }
}
