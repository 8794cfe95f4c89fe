/*
 * Checks the branch statement, which sets each day's sales against that day's approved expenses.
 * The statement must refuse to load without a branch. Only SITE's data within the month counts,
 * and Net is sales minus expenses.
 */
package form.report;

import static form.report.Fixture.*;
import static support.Forms.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.Site;

import org.junit.Test;

import support.Db;

public class StatementTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    /**
     * Writes an expense request header with the given status and one line carrying the amount.
     */
    private static void expense(String no, String site, String date, char status, double amount) throws Exception {
        row("requestpaymentsummary", "RequestPaymentNo", no, "RequestPaymentDate", date, "Status", String.valueOf(status),
                "DepartmentCode", "T8D", "SiteCode", site, "PreparedBy", "admin", "CreatedID", "admin", "CreatedDate", date);
        row("requestpayment", "RequestPaymentNo", no, "Amount", amount, "CreatedID", "admin", "CreatedDate", date);
    }

    @Test
    public void setsTheBranchSalesAgainstItsApprovedExpensesPerDay() throws Exception {
        reset();
        sale("T8-SI-1", SITE, "2035-01-05", ITEM1, 2, 50, null, null);
        sale("T8-SI-2", OTHER_SITE, "2035-01-05", ITEM1, 10, 50, null, null);
        sale("T8-SI-3", SITE, "2035-02-01", ITEM1, 10, 50, null, null);
        expense("T8-EXP-1", SITE, "2035-01-05", 'A', 30);
        expense("T8-EXP-2", SITE, "2035-01-06", 'A', 20);
        // This expense is not approved ('N'), and the next one is at another site. Neither should
        // reach the statement, which is why they carry an outlying 999.
        expense("T8-EXP-3", SITE, "2035-01-05", 'N', 999);
        expense("T8-EXP-4", OTHER_SITE, "2035-01-05", 'A', 999);
        Statement form = new Statement();
        dates(form, "2035-01-01", "2035-01-31");

        set(form, "siteField", null);
        click(form, "loadButton");
        assertEquals("Please select a branch.", Db.lastMessage());

        set(form, "siteField", form.getBaseEntityManager().find(Site.class, SITE));
        click(form, "loadButton");
        // Day one has the 2 × 50 = 100 sale, and day two has no sales but an expense.
        assertEquals(asList(100.0, 0.0), numbers(form, "Sales"));
        assertEquals(asList(30.0, 20.0), numbers(form, "Expenses"));
        // Net is sales minus expenses: 100 − 30 = 70 and 0 − 20 = −20.
        assertEquals(asList(70.0, -20.0), numbers(form, "Net"));
    }
}
