/*
 * Checks that the purchase order approval form approves a new order once and refuses a repeat. An
 * order is saved through the fixture, listed with the filter button, ticked and approved, after
 * which status, approver and line count are read from the database. A second approval of the same
 * order must give the "only new" message and change neither its status nor its approval date.
 */
package form.transaction;

import static form.transaction.SupplierFixtures.*;
import static org.junit.Assert.*;

import entity.Purchasingsummary;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

public class PurchaseOrderApproveEntryTest {

    @BeforeClass
    public static void setUpClass() throws Exception {
        onEdt(SupplierFixtures::setUp);
    }

    @Test
    public void approvesNewOrderOnlyOnce() throws Exception {
        onEdt(() -> {
            String no = purchaseOrder().getPurchasingNo();
            assertNotNull(Db.messages.toString(), no);
            PurchaseOrderApproveEntry form = open(new PurchaseOrderApproveEntry(PurchaseOrderApproveEntry.FormFunction.PURCHASING),
                    "Purchase Order Approving");
            click(form, "filterButton");
            tick(form, no);
            click(form, "approveButton");
            assertEquals("A", Db.scalar("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", no));
            assertEquals("admin", Db.scalar("SELECT ApprovedBy FROM purchasingsummary WHERE PurchasingNo = ?", no));
            assertEquals(2, count("SELECT COUNT(*) FROM purchasing WHERE PurchasingNo = ?", no));

            // Captured before the second attempt, so an unchanged date shows the refused approval
            // wrote nothing.
            Object approvedDate = Db.scalar("SELECT ApprovedDate FROM purchasingsummary WHERE PurchasingNo = ?", no);
            tick(form, no);
            click(form, "approveButton");
            assertTrue(Db.lastMessage(), Db.lastMessage().contains("Only new records can be approved."));
            assertEquals("A", Db.scalar("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", no));
            assertEquals(approvedDate, Db.scalar("SELECT ApprovedDate FROM purchasingsummary WHERE PurchasingNo = ?", no));
        });
    }

    @SuppressWarnings("unchecked")
    private static void tick(PurchaseOrderApproveEntry form, String no) throws Exception {
        // Sets include on the order with the given number and clears it on every other listed
        // order, so the approval acts on that one row only.
        for (Purchasingsummary p : (List<Purchasingsummary>) field(form, "purchasingsummaryList")) {
            p.setInclude(p.getPurchasingNo().equals(no));
        }
    }
}
