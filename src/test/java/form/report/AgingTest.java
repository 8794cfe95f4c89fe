/*
 * Prints both reports of the adjustment form for branch M15A and June 2031. Each print's text must
 * name the adjustment in range together with both of its SKUs, and none of the other adjustments.
 * The setup comes from the shared Forms helpers, not from the report Fixture.
 */
package form.report;

import static org.junit.Assert.*;
import static support.Forms.*;

import com.toedter.calendar.JDateChooser;

import entity.Site;

import java.text.SimpleDateFormat;
import java.util.List;

import lookup.BaseLookup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import support.Db;

/** Reports > Inventory Adjustment Report: both prints list the in and out lines of the branch's adjustments in the period. */
public class AgingTest {

    @Rule
    public TestRule eventThread = onEventThread();

    @Test
    public void printsPerDateAndPerTransactionListTheBranchAdjustmentsOfThePeriod() throws Exception {
        Db.login();
        items();
        // Old M15-ADJ documents are cleared so that every run starts from the same five written
        // below.
        deleteDocuments("M15-ADJ-%");
        stockIn("M15-ADJ-1", "ADJ", 'A', "M15A", "2031-06-05", "M15-ITEM1", 2);
        stockOut("M15-ADJ-1", "ADJ", "M15A", "2031-06-05", "M15-ITEM2", 1);
        // M15-ADJ-2 is at branch M15B, M15-ADJ-3 has status C and M15-ADJ-4 falls in July, so each
        // one must be left out.
        stockIn("M15-ADJ-2", "ADJ", 'A', "M15B", "2031-06-05", "M15-ITEM1", 3);
        stockIn("M15-ADJ-3", "ADJ", 'C', "M15A", "2031-06-06", "M15-ITEM1", 4);
        stockIn("M15-ADJ-4", "ADJ", 'A', "M15A", "2031-07-05", "M15-ITEM1", 5);

        Aging form = open(Aging.class, "Inventory Adjustment Report");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        ((BaseLookup) get(form, "siteField")).setEntity(form.getBaseEntityManager().find(Site.class, "M15A"));
        ((JDateChooser) get(form, "fromDateField")).setDate(day.parse("2031-06-01"));
        ((JDateChooser) get(form, "toDateField")).setDate(day.parse("2031-06-30"));

        for (String button : new String[] {"agingDetailsButton", "agingSummaryButton"}) {
            // The button name serves as the assertion message, so a failure tells which print
            // broke.
            List<String> texts = printed(form, button);
            assertFalse(button, texts.isEmpty());
            assertTrue(button, mentions(texts, "M15-ADJ-1") && mentions(texts, "M15SKU1") && mentions(texts, "M15SKU2"));
            assertFalse(button, mentions(texts, "M15-ADJ-2") || mentions(texts, "M15-ADJ-3") || mentions(texts, "M15-ADJ-4"));
        }
        // Printing must leave no transaction open on the form's entity manager.
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
    }
}
