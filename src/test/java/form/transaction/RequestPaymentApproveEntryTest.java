/*
 * Tests the payment request approval form under two menu titles, against branch T14P and
 * department T14D created in class setup. request() inserts a summary straight into the table with
 * a chosen status, and load() opens the form, filters on the branch with every status and ticks
 * only the named requests. Tests approve two new requests and check status, approver and a PMO-
 * approval code, decline one request, and check that approving an already approved request is
 * refused with no approval code written.
 */
package form.transaction;

import static org.junit.Assert.*;

import entity.Requestpaymentsummary;
import entity.Site;

import java.util.List;

import javax.persistence.EntityManager;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

/** Accounting > Payment Request Form and For Approve > Branch Expense Approving. */
public class RequestPaymentApproveEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @BeforeClass
    public static void setUpClass() throws Exception {
        Db.login();
        support.Forms.site("T14P");
        support.Forms.master("department", "DepartmentCode", "T14D", "DepartmentName", "T14 department");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** A branch expense request of today, with the given status. */
    private static String request(char status) throws Exception {
        // The remainder keeps the suffix to at most eight digits, e.g. 123456789012 gives
        // 56789012, so numbers differ across calls unless two land on the same remainder.
        String no = "EXP-T14" + (System.nanoTime() % 100000000L);
        Db.exec("INSERT INTO requestpaymentsummary (RequestPaymentNo, RequestPaymentDate, Status, DepartmentCode, PreparedBy, SiteCode, CreatedID, CreatedDate) "
                + "VALUES (?, CURDATE(), ?, 'T14D', 'admin', 'T14P', 'admin', NOW())", no, String.valueOf(status));
        return no;
    }

    /** The form listing every status of the test branch, with only these requests ticked. */
    private static RequestPaymentApproveEntry load(String menuText, String... ticked) {
        // The menu text is the title the form opens under; the tests open it as either approving
        // or the request form.
        RequestPaymentApproveEntry form = Jobs.open(new RequestPaymentApproveEntry(), menuText);
        EntityManager em = Jobs.get(form, "entityManager");
        ((BaseLookup) Jobs.get(form, "branchFilter")).setEntity(em.find(Site.class, "T14P"));
        ((javax.swing.JComboBox<?>) Jobs.get(form, "statusFilter")).setSelectedItem("All");
        Jobs.click(form, "filterButton");
        List<Requestpaymentsummary> rows = Jobs.get(form, "requestpaymentsummaryList");
        for (Requestpaymentsummary s : rows) {
            // Include is set true only for the named numbers and false for every other row, so
            // earlier requests of the same branch are left alone.
            s.setInclude(java.util.Arrays.asList(ticked).contains(s.getRequestPaymentNo()));
        }
        return form;
    }

    @Test
    public void approvesTickedRequests() throws Exception {
        String a = request('N');
        String b = request('N');
        RequestPaymentApproveEntry form = load("Branch Expense Approving", a, b);
        Jobs.click(form, "approveButton");
        for (String no : new String[] {a, b}) {
            assertEquals("A", Db.scalar("SELECT Status FROM requestpaymentsummary WHERE RequestPaymentNo = ?", no));
            assertEquals("admin", Db.scalar("SELECT ApprovedBy FROM requestpaymentsummary WHERE RequestPaymentNo = ?", no));
            assertTrue(((String) Db.scalar("SELECT ApprovalCode FROM requestpaymentsummary WHERE RequestPaymentNo = ?", no)).startsWith("PMO-"));
        }
    }

    @Test
    public void declinesTickedRequest() throws Exception {
        String a = request('N');
        RequestPaymentApproveEntry form = load("Payment Request Form", a);
        // The decline button moves the ticked new request to C.
        Jobs.click(form, "cancelledButton");
        assertEquals("C", Db.scalar("SELECT Status FROM requestpaymentsummary WHERE RequestPaymentNo = ?", a));
    }

    /** Slip: approving a request that is not new rolled back a transaction that was not active. */
    @Test
    public void approvingAnApprovedRequestIsRefused() throws Exception {
        String a = request('A');
        RequestPaymentApproveEntry form = load("Branch Expense Approving", a);
        Jobs.click(form, "approveButton");
        assertEquals("This record is already approved.", Db.lastMessage());
        // A null code shows the refused approval wrote nothing to the row.
        assertNull(Db.scalar("SELECT ApprovalCode FROM requestpaymentsummary WHERE RequestPaymentNo = ?", a));
    }
}
