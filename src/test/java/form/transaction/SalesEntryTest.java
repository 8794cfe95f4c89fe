package form.transaction;

import entity.Item;
import entity.Withdrawalsummary;

import form.BaseForm;

import javax.persistence.EntityManager;

import org.junit.BeforeClass;
import org.junit.Test;

import static form.transaction.SalesFixtures.call;
import static form.transaction.SalesFixtures.count;
import static form.transaction.SalesFixtures.stock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import support.Db;

public class SalesEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @BeforeClass
    public static void login() throws Exception {
        Db.login();
        SalesFixtures.masters();
    }

    @Test
    public void invoiceTakesTheStockAndCannotExceedIt() throws Exception {
        String imei = SalesFixtures.imei();
        String a = SalesFixtures.item("SA", 100, 5);
        String b = SalesFixtures.item("SB", 5000, 1, imei);
        SalesEntry form = (SalesEntry) SalesEntry.class.newInstance();
        form.setBaseTitle("Sales Invoice");
        EntityManager em = form.getBaseEntityManager();

        Withdrawalsummary ws = (Withdrawalsummary) form.performAdd(null);
        SalesFixtures.header(ws, em);
        call(form, "performSave");
        assertEquals("Record must have at least one detail.", Db.lastMessage());
        assertNull(ws.getWithdrawalNo());

        form.addItem(em.find(Item.class, a), 2);
        form.addItem(em.find(Item.class, b), 1);
        ws.getWithdrawalList().get(1).setBatchNo(imei);
        call(form, "performSave");
        assertEquals(BaseForm.FormState.NORMAL, SalesFixtures.formState(form));
        assertTrue(ws.getWithdrawalNo(), ws.getWithdrawalNo().startsWith("SI-001-"));
        assertEquals(2, count("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", ws.getWithdrawalNo()));
        assertEquals("SI", Db.scalar("SELECT TypeCode FROM withdrawalsummary WHERE WithdrawalNo = ?", ws.getWithdrawalNo()));
        assertEquals(3, stock(a), 0.001);
        assertEquals(0, stock(b), 0.001);

        Withdrawalsummary more = (Withdrawalsummary) form.performAdd(null);
        SalesFixtures.header(more, em);
        form.addItem(em.find(Item.class, a), 4);
        call(form, "performSave");
        assertTrue(Db.lastMessage(), Db.lastMessage().startsWith("Not enough stock"));
        assertNull(more.getWithdrawalNo());
        call(form, "performCancel");
        assertEquals(3, stock(a), 0.001);
    }
}
