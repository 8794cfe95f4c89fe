/*
 * Checks the Transfer Report against a fixed set of deliveries and pullouts, filtered by search
 * text, branch, status, type and transaction number. The transfers helper seeds the data for each
 * test. Balance is requested minus delivered, and the status choices split the rows on whether
 * that balance is zero.
 */
package form.report;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static support.Forms.*;

import entity.Site;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import support.Db;

/** Reports > Transfer Report: requested, delivered and balance per line, by type, branch and status. */
public class PreparationReportTest {

    @Rule
    public TestRule eventThread = onEventThread();

    /** Two deliveries to M15A and M15B and two pullouts back from them. */
    private static void transfers() throws Exception {
        Db.login();
        items();
        // Deletes transfers whose number matches the pattern, so earlier runs do not add rows.
        deleteDocuments("%-M15-P%");
        transfer("DR-M15-P1", "001", "M15A", "2031-03-10", "M15-ITEM1", 5, 5);
        // Requests 4 and delivers 1, so this line has a balance of 3.
        transfer("DR-M15-P1", "001", "M15A", "2031-03-10", "M15-ITEM2", 4, 1);
        transfer("DR-M15-P2", "001", "M15B", "2031-03-10", "M15-ITEM1", 1, 1);
        // The two pullouts run from the branches back to 001, so a destination filter on M15A does
        // not match them.
        transfer("SP-M15-P3", "M15A", "001", "2031-03-11", "M15-ITEM1", 2, 2);
        transfer("SP-M15-P4", "M15B", "001", "2031-03-11", "M15-ITEM1", 3, 3);
    }

    @Test
    public void searchListsTheTransfersOfTheTypeBranchAndStatus() throws Exception {
        transfers();

        PreparationReport form = open(PreparationReport.class, "Transfer Report");
        EntityManager em = form.getBaseEntityManager();
        JTable table = get(form, "resultTable");
        ((JTextField) get(form, "searchField")).setText("-M15-P");
        ((BaseLookup) get(form, "destinationField")).setEntity(em.find(Site.class, "M15A"));
        // The text "-M15-P" together with destination M15A keeps only the two lines of DR-M15-P1.
        // DR-M15-P2 goes to M15B.
        click(form, "loadButton");
        assertEquals(asList("M15SKU1", "M15SKU2"), column(table, "SKU"));
        assertEquals(asList(5.0, 4.0), column(table, "Requested"));
        assertEquals(asList(5.0, 1.0), column(table, "Delivered"));
        // Balance is requested minus delivered: 5 − 5 = 0 and 4 − 1 = 3.
        assertEquals(asList(0.0, 3.0), column(table, "Balance"));

        ((JComboBox) get(form, "statusField")).setSelectedItem("Delivered");
        click(form, "loadButton");
        // "Delivered" keeps only the line with zero balance.
        assertEquals(asList("M15SKU1"), column(table, "SKU"));
        ((JComboBox) get(form, "statusField")).setSelectedItem("w/ Balance");
        click(form, "loadButton");
        assertEquals(asList("M15SKU2"), column(table, "SKU"));

        ((JComboBox) get(form, "statusField")).setSelectedItem("All");
        ((JComboBox) get(form, "typeField")).setSelectedItem("Pullout");
        ((BaseLookup) get(form, "destinationField")).setEntity(null);
        ((BaseLookup) get(form, "originField")).setEntity(em.find(Site.class, "M15A"));
        // The status is reset to All, and the destination filter is cleared, since the pullouts go
        // to 001. Origin M15A then leaves only SP-M15-P3.
        click(form, "loadButton");
        assertEquals(asList("SP-M15-P3"), column(table, "DR No."));
        assertEquals(asList("Branch M15A"), column(table, "Branch Origin"));
    }

    /** Transaction No. keeps only the transfers whose number holds the text typed. */
    @Test
    public void transactionNoNarrowsTheSearch() throws Exception {
        transfers();

        PreparationReport form = open(PreparationReport.class, "Transfer Report");
        ((JTextField) get(form, "searchField1")).setText("M15-P2");
        click(form, "loadButton");
        // Only DR-M15-P2 contains "M15-P2", so this search matches a single transfer.
        assertEquals(asList("DR-M15-P2"), column(get(form, "resultTable"), "DR No."));
    }
}
