/*
 * Checks that the salesman report totals the invoice count and the amount per salesman within the
 * period, across all sites. Choosing a salesman then keeps only that salesman's row.
 */
package form.report;

import static form.report.Fixture.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import entity.Salesman;

import org.junit.Test;

public class SalesmanReportTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void totalsTheInvoicesOfEachSalesmanInThePeriod() throws Exception {
        reset();
        sale("T8-SI-1", SITE, "2036-01-05", ITEM1, 2, 50, null, "T8SM1");
        sale("T8-SI-2", SITE, "2036-01-06", ITEM1, 1, 50, null, "T8SM1");
        sale("T8-SI-3", SITE, "2036-01-06", ITEM1, 1, 10, null, "T8SM2");
        // This sale falls outside the month, so its 9 units must not be added to salesman 1.
        sale("T8-SI-4", SITE, "2036-02-06", ITEM1, 9, 10, null, "T8SM1");
        SalesmanReport form = new SalesmanReport();
        set(form, "siteField", null);
        dates(form, "2036-01-01", "2036-01-31");

        assertEquals(asList("T8 salesman 1", "T8 salesman 2"), search(form, "Salesman"));
        assertEquals(asList(2.0, 1.0), numbers(form, "Invoices"));
        // Salesman 1 has 2 × 50 + 1 × 50 = 150 over 2 invoices. Salesman 2 has 1 × 10 = 10.
        assertEquals(asList(150.0, 10.0), numbers(form, "Amount"));

        set(form, "salesmanField", form.getBaseEntityManager().find(Salesman.class, "T8SM2"));
        assertEquals(asList("T8 salesman 2"), search(form, "Salesman"));
    }
}
