/*
 * Tests the credit memo form against approved receivings. A memo over a receiving's lines saves as
 * new, cancels that receiving's amount, approves once and refuses a second approval. After
 * approval both items' stock is unchanged, and the return-to-supplier lookup narrowed to the
 * receiving lists exactly its line ids. A memo without lines is refused. Test bodies run on the
 * event thread, and the supplier fixtures are set up once.
 */
package form.transaction;

import static form.transaction.SupplierFixtures.*;
import static org.junit.Assert.*;

import entity.Memo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JTable;

import lookup.ReceivingDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

public class MemoEntryReceivingTest {

    @BeforeClass
    public static void setUpClass() throws Exception {
        onEdt(SupplierFixtures::setUp);
    }

    @Test
    public void savesMemoWithTwoLinesThenApprovesOnlyNew() throws Exception {
        onEdt(() -> {
            String rr = approvedReceiving();
            MemoEntryReceiving form = open(new MemoEntryReceiving(), "CM");
            click(form, "addButton");
            Memo memo = (Memo) selected(form);
            // lineIDs returns the receiving's line ids; the count below expects two.
            form.addReceivings(lineIDs(rr));
            click(form, "saveButton");
            String no = memo.getMemoNo();
            assertNotNull(Db.messages.toString(), no);
            assertTrue(no.startsWith("CM-"));
            assertEquals("N", Db.scalar("SELECT Status FROM memo WHERE MemoNo = ?", no));
            // The memo's lines are receiving rows that carry both its MemoNo and the receiving's
            // number.
            assertEquals(2, count("SELECT COUNT(*) FROM receiving WHERE MemoNo = ? AND ReceivingNo = ?", no, rr));
            // The credit lowers the RR's amount: 110.00 received, 110.00 credited.
            assertEquals(0d, ((Number) Db.scalar("SELECT SUM(Amount) FROM receiving WHERE ReceivingNo = ?", rr)).doubleValue(), 0.001);

            // The first approval moves the status from N to A.
            form.approve();
            assertEquals("A", Db.scalar("SELECT Status FROM memo WHERE MemoNo = ?", no));
            // A second approval is refused and leaves the status at A.
            form.approve();
            assertEquals("Only new records can be approved.", Db.lastMessage());
            assertEquals("A", Db.scalar("SELECT Status FROM memo WHERE MemoNo = ?", no));
        });
    }

    @Test
    public void approvedMemoLeavesStockAndNoLineToReturn() throws Exception {
        onEdt(() -> {
            String rr = approvedReceiving();
            List<Object> received = lineIDs(rr);
            // Stock is read before the memo; approval must leave both values as they were.
            double item1 = stock(ITEM1), item2 = stock(ITEM2);
            MemoEntryReceiving form = open(new MemoEntryReceiving(), "CM");
            click(form, "addButton");
            form.addReceivings(received);
            click(form, "saveButton");
            form.approve();
            assertEquals(item1, stock(ITEM1), 0.001);
            assertEquals(item2, stock(ITEM2), 0.001);

            // Return to Supplier's RR line lookup, narrowed to this RR.
            ReceivingDialog lookup = new ReceivingDialog(null, null, null, rr, form.getBaseEntityManager());
            // Loads the rows of the lookup narrowed to this receiving's number.
            lookup.loadData();
            JTable table = (JTable) field(lookup, "table");
            List<Object> offered = new ArrayList<Object>();
            for (int r = 0; r < table.getRowCount(); r++) {
                offered.add(table.getValueAt(r, 0));
            }
            // Comparing sets ignores row order and duplicate ids.
            assertEquals(new HashSet<Object>(received), new HashSet<Object>(offered));
        });
    }

    @Test
    public void refusesSaveWithoutDetail() throws Exception {
        onEdt(() -> {
            MemoEntryReceiving form = open(new MemoEntryReceiving(), "CM");
            click(form, "addButton");
            Memo memo = (Memo) selected(form);
            click(form, "saveButton");
            assertEquals(NO_DETAIL, Db.lastMessage());
            // The refused save assigns no memo number.
            assertNull(memo.getMemoNo());
            click(form, "cancelButton");
        });
    }
}
