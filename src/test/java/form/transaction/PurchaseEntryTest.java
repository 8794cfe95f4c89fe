package form.transaction;

import static form.transaction.SupplierFixtures.*;
import static org.junit.Assert.*;

import entity.Purchasingsummary;
import entity.Supplier;
import entity.Terms;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

public class PurchaseEntryTest {

    @BeforeClass
    public static void setUpClass() throws Exception {
        onEdt(SupplierFixtures::setUp);
    }

    @Test
    public void savesOrderWithTwoLinesUnderNewNumber() throws Exception {
        onEdt(() -> {
            Purchasingsummary po = purchaseOrder();
            assertNotNull(Db.messages.toString(), po.getPurchasingNo());
            assertTrue(po.getPurchasingNo().startsWith("PO-"));
            assertEquals("N", Db.scalar("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ? AND SupplierCode = ?", po.getPurchasingNo(), SUPPLIER));
            assertEquals(2, count("SELECT COUNT(*) FROM purchasing WHERE PurchasingNo = ?", po.getPurchasingNo()));
            assertEquals(30d, ((Number) Db.scalar("SELECT SUM(Price2) FROM purchasing WHERE PurchasingNo = ?", po.getPurchasingNo())).doubleValue(), 0.001);
        });
    }

    @Test
    public void refusesSaveWithoutDetail() throws Exception {
        onEdt(() -> {
            PurchaseEntry form = open(new PurchaseEntry(), "Purchase");
            int before = count("SELECT COUNT(*) FROM purchasingsummary");
            click(form, "addButton");
            Purchasingsummary po = (Purchasingsummary) selected(form);
            po.setSupplierCode(form.getBaseEntityManager().find(Supplier.class, SUPPLIER));
            po.setTermCode(form.getBaseEntityManager().find(Terms.class, TERMS));
            po.setContactName("T9 contact");
            po.setWarranty("1 year");
            po.setEstimateDeliveryDate("next week");
            click(form, "saveButton");
            assertEquals(NO_DETAIL, Db.lastMessage());
            assertNull(po.getPurchasingNo());
            assertEquals(before, count("SELECT COUNT(*) FROM purchasingsummary"));
            click(form, "cancelButton");
        });
    }
}
