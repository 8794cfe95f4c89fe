/*
 * Tests the purchase order entry form with the SupplierFixtures helpers, each test body running
 * through onEdt. One test saves an order built by the fixture's purchaseOrder and checks its PO-
 * number, new status, line count and Price2 total in the database. Another adds two unsaved lines,
 * deletes the selected one, and checks that the order's list and the form's table list still hold
 * the same remaining object. The last fills every header field but adds no lines and expects the
 * save to be refused without writing a header row.
 */
package form.transaction;

import static form.transaction.SupplierFixtures.*;
import static org.junit.Assert.*;

import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Supplier;
import entity.Terms;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

public class PurchaseEntryTest {

    @BeforeClass
    public static void setUpClass() throws Exception {
        // Fixture setup runs once for the class, on the event thread like the tests.
        onEdt(SupplierFixtures::setUp);
    }

    @Test
    public void savesOrderWithTwoLinesUnderNewNumber() throws Exception {
        onEdt(() -> {
            Purchasingsummary po = purchaseOrder();
            // The collected messages are the failure text, so a null number shows what the save
            // reported.
            assertNotNull(Db.messages.toString(), po.getPurchasingNo());
            assertTrue(po.getPurchasingNo().startsWith("PO-"));
            assertEquals("N", Db.scalar("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ? AND SupplierCode = ?", po.getPurchasingNo(), SUPPLIER));
            assertEquals(2, count("SELECT COUNT(*) FROM purchasing WHERE PurchasingNo = ?", po.getPurchasingNo()));
            // Price2 is summed in SQL over both lines; the 0.001 tolerance absorbs floating-point
            // rounding in the comparison.
            assertEquals(30d, ((Number) Db.scalar("SELECT SUM(Price2) FROM purchasing WHERE PurchasingNo = ?", po.getPurchasingNo())).doubleValue(), 0.001);
        });
    }

    @Test
    public void deleteDetailRemovesTheSelectedUnsavedLine() throws Exception {
        onEdt(() -> {
            PurchaseEntry form = open(new PurchaseEntry(), "Purchase");
            click(form, "addButton");
            // The two fixture items become unsaved lines; row 1, selected next, is the ITEM2 line,
            // so ITEM1 should be what remains.
            form.addItems(Arrays.<Object>asList(ITEM1, ITEM2));
            ((JTable) field(form, "purchasingTable")).setRowSelectionInterval(1, 1);
            click(form, "deleteDetailButton");
            List<Purchasing> lines = ((Purchasingsummary) selected(form)).getPurchasingList();
            assertEquals(1, lines.size());
            assertEquals(ITEM1, lines.get(0).getItemCode().getItemCode());
            // assertSame proves the order's line list and the form's table list hold the same
            // object after the delete, not just equal ones.
            assertSame(lines.get(0), ((List<?>) field(form, "purchasingList")).get(0));
            // The unsaved order is cancelled so it is not left open in edit mode.
            click(form, "cancelButton");
        });
    }

    @Test
    public void refusesSaveWithoutDetail() throws Exception {
        onEdt(() -> {
            PurchaseEntry form = open(new PurchaseEntry(), "Purchase");
            // Counted before Add so the final check can prove the refused save wrote no header
            // row.
            int before = count("SELECT COUNT(*) FROM purchasingsummary");
            click(form, "addButton");
            Purchasingsummary po = (Purchasingsummary) selected(form);
            // Every header field is filled, so the missing detail lines are the only reason left
            // for the save to be refused.
            po.setSupplierCode(form.getBaseEntityManager().find(Supplier.class, SUPPLIER));
            po.setTermCode(form.getBaseEntityManager().find(Terms.class, TERMS));
            po.setContactName("T9 contact");
            po.setWarranty("1 year");
            po.setEstimateDeliveryDate("next week");
            click(form, "saveButton");
            assertEquals(NO_DETAIL, Db.lastMessage());
            // A null number shows the form never numbered the order.
            assertNull(po.getPurchasingNo());
            assertEquals(before, count("SELECT COUNT(*) FROM purchasingsummary"));
            click(form, "cancelButton");
        });
    }
}
