/*
 * Checks the sales summary for a chosen year and month. The monthly view gives a row per day with
 * sales, and the yearly view gives a row per month with sales. Sales from both sites count, since
 * no site filter is set.
 */
package form.report;

import static form.report.Fixture.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.toedter.calendar.JMonthChooser;
import com.toedter.calendar.JYearChooser;

import java.util.Calendar;

import org.junit.Test;

public class SalesSummaryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void totalsTheInvoicesPerDayOfTheMonthAndPerMonthOfTheYear() throws Exception {
        reset();
        sale("T8-SI-1", SITE, "2034-02-03", ITEM1, 2, 50, null, null);
        sale("T8-SI-2", OTHER_SITE, "2034-02-03", ITEM1, 1, 20, null, null);
        sale("T8-SI-3", SITE, "2034-03-01", ITEM1, 1, 5, null, null);
        sale("T8-SI-4", SITE, "2035-02-03", ITEM1, 1, 5, null, null);
        SalesSummary form = new SalesSummary();
        ((JYearChooser) field(form, "yearField")).setYear(2034);
        ((JMonthChooser) field(form, "monthField")).setMonth(Calendar.FEBRUARY);

        set(form, "periodField", "Monthly");
        click(form, "loadButton");
        assertEquals(asList(2.0), numbers(form, "Invoices"));
        // Both February invoices fall on the same day, giving one row: 2 × 50 + 1 × 20 = 120.
        assertEquals(asList(120.0), numbers(form, "Amount"));

        set(form, "periodField", "Yearly");
        assertEquals(asList("February", "March"), search(form, "Month"));
        // February totals 120 and March totals 5. The sale in the following year is left out.
        assertEquals(asList(120.0, 5.0), numbers(form, "Amount"));
    }
}
