/*
 * Drives the Return/Exchange form against the database. SalesFixtures makes two fresh items and
 * saves an invoice of them. The test then reads that invoice's lines and builds a return through
 * performAdd, addLine and performSave. It checks the saved rows, the stock that control.Inventory
 * computes and the printed slip. A second return beyond the invoiced quantity must be refused and
 * must leave the stock as it was.
 */
package form.transaction;

import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import java.util.List;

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

public class ReturnEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @BeforeClass
    public static void login() throws Exception {
        Db.login();
        SalesFixtures.masters();
    }

    @Test
    public void returnBringsTheStockBackButNotMoreThanInvoiced() throws Exception {
        String imei = SalesFixtures.imei();
        String a = SalesFixtures.item("RA", 100, 5);
        String b = SalesFixtures.item("RB", 5000, 1, imei);
        String invoiceNo = SalesFixtures.invoice(a, b, imei);
        // Item a was received 5 and the invoice took 2, so 3 remain before the return.
        assertEquals(3, stock(a), 0.001);

        ReturnEntry form = ReturnEntry.class.newInstance();
        form.setBaseTitle("Return/ Exchange");
        EntityManager em = form.getBaseEntityManager();
        // Ordered by seq, index 0 is item a's line and index 1 is b's IMEI line, in the order the
        // invoice added them.
        @SuppressWarnings("unchecked")
        List<Withdrawal> lines = em.createQuery("SELECT w FROM Withdrawal w WHERE w.withdrawalNo.withdrawalNo = :no ORDER BY w.seq")
                .setParameter("no", invoiceNo).getResultList();

        Withdrawalreturn wr = (Withdrawalreturn) form.performAdd(null);
        wr.setWithdrawalNo(em.find(Withdrawalsummary.class, invoiceNo));
        wr.setDocumentNo("RET-" + SalesFixtures.RUN);
        call(form, "performSave");
        assertEquals("Record must have at least one detail.", Db.lastMessage());

        form.addLine(lines.get(0));
        form.addLine(lines.get(1));
        // Returns 1 of the 2 invoiced units of a, so its stock goes from 3 to 4; b's one IMEI unit
        // goes from 0 back to 1.
        wr.getWithdrawalreturndetailList().get(0).setQuantity(1d);
        call(form, "performSave");
        assertTrue(String.valueOf(wr.getReturnNo()), wr.getReturnNo() != null && wr.getReturnNo().startsWith("RT-001-"));
        assertEquals(2, count("SELECT COUNT(*) FROM withdrawalreturndetail WHERE ReturnNo = ?", wr.getReturnNo()));
        assertEquals(4, stock(a), 0.001);
        assertEquals(1, stock(b), 0.001);
        List<String> printed = support.Forms.printed(form, "printButton");
        // 5,100.00 is the return's amount: 1 × 100 for a plus 5000 for b.
        for (String part : new String[]{wr.getReturnNo(), invoiceNo, a, b, "5,100.00"}) {
            assertTrue(part + " in " + printed, support.Forms.mentions(printed, part));
        }

        Withdrawalreturn more = (Withdrawalreturn) form.performAdd(null);
        more.setWithdrawalNo(em.find(Withdrawalsummary.class, invoiceNo));
        form.addLine(lines.get(0));
        // One unit of a is already returned, so 2 more would make 3 of the 2 invoiced; the save is
        // refused and no number is set.
        more.getWithdrawalreturndetailList().get(0).setQuantity(2d);
        call(form, "performSave");
        assertTrue(Db.lastMessage(), Db.lastMessage().startsWith("Return of"));
        assertNull(more.getReturnNo());
        call(form, "performCancel");
        assertEquals(4, stock(a), 0.001);
    }
}
