/*
 * Exercises the Sales Invoice form on fresh items from SalesFixtures. A save without lines is
 * refused; a save of two lines numbers the invoice, writes its rows and takes the stock; a line
 * beyond the remaining stock is refused. Two more tests check that the total drops when Delete
 * Item removes a row. They also check that a payment row's term comes only from a pick made on
 * that row in its combo editor.
 */
package form.transaction;

import entity.Item;
import entity.Terms;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.event.MouseEvent;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import static form.transaction.SalesFixtures.call;
import static form.transaction.SalesFixtures.count;
import static form.transaction.SalesFixtures.stock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        // a has 5 units at 100; b has one unit at 5000 under the fresh IMEI.
        String a = SalesFixtures.item("SA", 100, 5);
        String b = SalesFixtures.item("SB", 5000, 1, imei);
        SalesEntry form = SalesEntry.class.newInstance();
        form.setBaseTitle("Sales Invoice");
        EntityManager em = form.getBaseEntityManager();

        Withdrawalsummary ws = (Withdrawalsummary) form.performAdd(null);
        // header fills the document number, customer T11C and terms T11 but adds no lines, so this
        // save must stop and leave the number null.
        SalesFixtures.header(ws, em);
        call(form, "performSave");
        assertEquals("Record must have at least one detail.", Db.lastMessage());
        assertNull(ws.getWithdrawalNo());

        form.addItem(em.find(Item.class, a), 2);
        form.addItem(em.find(Item.class, b), 1);
        // b's line gets the received IMEI as its batch number; the stock check below shows that
        // unit leaving.
        ws.getWithdrawalList().get(1).setBatchNo(imei);
        call(form, "performSave");
        // formState reads the private field two classes up from SalesEntry; NORMAL is expected
        // once the save has gone through.
        assertEquals(BaseForm.FormState.NORMAL, SalesFixtures.formState(form));
        assertTrue(ws.getWithdrawalNo(), ws.getWithdrawalNo().startsWith("SI-001-"));
        assertEquals(2, count("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", ws.getWithdrawalNo()));
        assertEquals("SI", Db.scalar("SELECT TypeCode FROM withdrawalsummary WHERE WithdrawalNo = ?", ws.getWithdrawalNo()));
        // a has 5 − 2 = 3 left; b's single unit is gone.
        assertEquals(3, stock(a), 0.001);
        assertEquals(0, stock(b), 0.001);

        Withdrawalsummary more = (Withdrawalsummary) form.performAdd(null);
        SalesFixtures.header(more, em);
        // 4 exceeds the 3 left, so the save is refused with no number, and the cancel after it
        // must not change stock.
        form.addItem(em.find(Item.class, a), 4);
        call(form, "performSave");
        assertTrue(Db.lastMessage(), Db.lastMessage().startsWith("Not enough stock"));
        assertNull(more.getWithdrawalNo());
        call(form, "performCancel");
        assertEquals(3, stock(a), 0.001);
    }

    /** Total follows Delete Item as it follows Add Item. */
    @Test
    public void totalFollowsDeleteItem() throws Exception {
        String a = SalesFixtures.item("SC", 150, 5);
        String b = SalesFixtures.item("SD", 80.5, 5);
        SalesEntry form = SalesEntry.class.newInstance();
        EntityManager em = form.getBaseEntityManager();
        SalesFixtures.header((Withdrawalsummary) form.performAdd(null), em);
        form.addItem(em.find(Item.class, a), 1);
        form.addItem(em.find(Item.class, b), 1);
        JFormattedTextField total = Jobs.get(form, "totalField");
        // 150 + 80.5 = 230.5 with both lines; deleting row 0, item a, must leave 80.5.
        assertEquals(230.5, ((Number) total.getValue()).doubleValue(), 0.001);
        ((JTable) Jobs.get(form, "withdrawalTable")).setRowSelectionInterval(0, 0);
        Jobs.click(form, "deleteItemButton");
        assertEquals(80.5, ((Number) total.getValue()).doubleValue(), 0.001);
        call(form, "performCancel");
    }

    /** A payment row keeps only a term picked for it: Enter, or text that matches no term, picks none. */
    @Test
    public void paymentRowTakesNoTermPickedOnAnotherRow() throws Exception {
        SalesEntry form = SalesEntry.class.newInstance();
        EntityManager em = form.getBaseEntityManager();
        Withdrawalsummary ws = (Withdrawalsummary) form.performAdd(null);
        JTable payments = Jobs.get(form, "paymentTable");
        Jobs.click(form, "addPaymentButton");
        // The pressed event has click count 2, as a double click, and editCellAt must accept it
        // and open the term combo on payment row 0.
        assertTrue(payments.editCellAt(0, 0, new MouseEvent(payments, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 2, false)));
        JComboBox combo = (JComboBox) payments.getEditorComponent();
        // Picking T11 in that combo must write it to row 0's term.
        combo.setSelectedItem(em.find(Terms.class, "T11"));
        assertNotNull(ws.getPaymentdetailsList().get(0).getTermCode());

        Jobs.click(form, "addPaymentButton");
        // The same combo now edits row 1. With null its text is left as it is; with zzz the model
        // is filtered to that text. Enter is then posted, and in neither case may row 1 take T11
        // from row 0.
        for (String typed : new String[]{null, "zzz"}) {
            assertTrue(payments.editCellAt(1, 0, new MouseEvent(payments, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 25, 2, false)));
            JTextField text = (JTextField) combo.getEditor().getEditorComponent();
            if (typed != null) {
                text.setText(typed);
                ((editor.PaymentDescEditor.ComboModel) combo.getModel()).filterModel(typed);
            }
            text.postActionEvent();
            assertNull(typed, ws.getPaymentdetailsList().get(1).getTermCode());
        }
        call(form, "performCancel");
    }
}
