/*
 * Tests the petty cash form in its Branches function. A branch expense needs lines before it
 * saves, and then it saves as new with its lines and total. A negative line lowers the total both
 * on the record and in the form's total field. Department T11D is added with INSERT IGNORE, so
 * reruns keep the existing row.
 */
package form.transaction;

import entity.Department;
import entity.Requestpayment;
import entity.Requestpaymentsummary;

import javax.persistence.EntityManager;

import org.junit.BeforeClass;
import org.junit.Test;

import static form.transaction.SalesFixtures.call;
import static form.transaction.SalesFixtures.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import support.Db;

public class PettyCashEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @BeforeClass
    public static void login() throws Exception {
        Db.login();
        Db.exec("INSERT IGNORE INTO department (DepartmentCode, DepartmentName, Status, CreatedID, CreatedDate) VALUES ('T11D', 'Operations', 'A', 'admin', NOW())");
    }

    @Test
    public void branchExpenseIsSavedNewWithItsLines() throws Exception {
        // Built reflectively, passing the Branches function to the constructor.
        PettyCashEntry form = PettyCashEntry.class.getConstructor(PettyCashEntry.FormFunction.Branches.getClass())
                .newInstance(PettyCashEntry.FormFunction.Branches);
        form.setBaseTitle("Branch Expense");
        EntityManager em = form.getBaseEntityManager();

        Requestpaymentsummary rs = (Requestpaymentsummary) form.performAdd(null);
        rs.setDepartmentCode(em.find(Department.class, "T11D"));
        rs.setRemarks("Branch expenses " + SalesFixtures.RUN);
        // Department and remarks alone are refused with the detail message, and no number is
        // assigned.
        call(form, "performSave");
        assertEquals("Record must have at least one detail.", Db.lastMessage());
        assertNull(rs.getRequestPaymentNo());

        // addLine returns the new line so its particulars and amount can be set.
        Requestpayment fare = form.addLine();
        fare.setParticulars("Fare");
        fare.setAmount(150);
        Requestpayment meals = form.addLine();
        meals.setParticulars("Meals");
        meals.setAmount(250);
        call(form, "performSave");
        String no = rs.getRequestPaymentNo();
        assertTrue(String.valueOf(no), no != null && no.startsWith("EXP-"));
        assertEquals(2, count("SELECT COUNT(*) FROM requestpayment WHERE RequestPaymentNo = ?", no));
        // 150 + 250 = 400.
        assertEquals(400, ((Number) Db.scalar("SELECT SUM(Amount) FROM requestpayment WHERE RequestPaymentNo = ?", no)).doubleValue(), 0.001);
        // A newly saved expense has status N.
        assertEquals("N", Db.scalar("SELECT Status FROM requestpaymentsummary WHERE RequestPaymentNo = ?", no));
    }

    /** A negative line, which the lines accept, counts in the expense's total as in its print. */
    @Test
    public void totalCountsANegativeLine() throws Exception {
        PettyCashEntry form = PettyCashEntry.class.getConstructor(PettyCashEntry.FormFunction.Branches.getClass())
                .newInstance(PettyCashEntry.FormFunction.Branches);
        // There is no title and no save, so only the totals of the unsaved record are checked.
        Requestpaymentsummary rs = (Requestpaymentsummary) form.performAdd(null);
        form.addLine().setAmount(150);
        // 150 + (-50) = 100, which must appear both on the summary and in totalField's value.
        form.addLine().setAmount(-50);
        assertEquals(100, rs.getTotalAmount(), 0.001);
        // totalField is read by name from the form's private fields.
        assertEquals(100, ((Number) ((javax.swing.JFormattedTextField) support.Forms.get(form, "totalField")).getValue()).doubleValue(), 0.001);
    }
}
