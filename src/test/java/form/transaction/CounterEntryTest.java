/*
 * Saves a supplier counter from two approved receivings and checks its amount and links, and
 * checks that a counter with no detail is refused. Every test body runs on the event thread
 * through onEdt, and the shared supplier fixtures are set up once for the class.
 */
package form.transaction;

import static form.transaction.SupplierFixtures.*;
import static org.junit.Assert.*;

import entity.Counter;
import entity.Supplier;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

public class CounterEntryTest {

    @BeforeClass
    public static void setUpClass() throws Exception {
        onEdt(SupplierFixtures::setUp);
    }

    @Test
    public void savesCounterWithTwoReceivings() throws Exception {
        onEdt(() -> {
            // Two fresh approved receivings per run, so the count below can only match this test's
            // rows.
            String rr1 = approvedReceiving(), rr2 = approvedReceiving();
            CounterEntry form = open(new CounterEntry(), "Counter");
            click(form, "addButton");
            Counter counter = (Counter) selected(form);
            counter.setSupplierCode(form.getBaseEntityManager().find(Supplier.class, SUPPLIER));
            form.addReceivings(Arrays.<Object>asList(rr1, rr2));
            click(form, "saveButton");
            String no = counter.getCounterNo();
            assertNotNull(Db.messages.toString(), no);
            assertTrue(no.startsWith("CTR-"));
            // 220 is two receivings of 110.00 each, the per-receiving amount that
            // MemoEntryReceivingTest notes.
            assertEquals(220d, ((Number) Db.scalar("SELECT Amount FROM counter WHERE CounterNo = ? AND SupplierCode = ?", no, SUPPLIER)).doubleValue(), 0.001);
            // Both receiving summaries must now carry the counter's number.
            assertEquals(2, count("SELECT COUNT(*) FROM receivingsummary WHERE CounterNo = ? AND ReceivingNo IN (?, ?)", no, rr1, rr2));
        });
    }

    @Test
    public void refusesSaveWithoutDetail() throws Exception {
        onEdt(() -> {
            CounterEntry form = open(new CounterEntry(), "Counter");
            click(form, "addButton");
            Counter counter = (Counter) selected(form);
            counter.setSupplierCode(form.getBaseEntityManager().find(Supplier.class, SUPPLIER));
            click(form, "saveButton");
            assertEquals(NO_DETAIL, Db.lastMessage());
            // A refused save leaves the counter without a number.
            assertNull(counter.getCounterNo());
            // Cancels the unsaved record that the refused save left on the form.
            click(form, "cancelButton");
        });
    }
}
