/*
 * Drives the Item Aging Report form over transfers written with the shared Forms helpers. The
 * first test filters by branch, period and search text and checks the DR lines listed with their
 * totals. It then checks that Copy puts a tab-separated table on the system clipboard and that
 * Print writes an xlsx workbook to the temp directory. The second test shows that an item lookup
 * and the status combo narrow the same search.
 */
package form.report;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static support.Forms.*;

import com.toedter.calendar.JDateChooser;

import entity.Item;
import entity.Site;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import support.Db;

/** Reports > Item Aging Report / Transfer Summary Report: the DR lines sent to a branch in a period, and Copy. */
public class GasolineTest {

    @Rule
    public TestRule eventThread = onEventThread();

    @Test
    public void searchListsTheDeliveryLinesOfTheBranchInThePeriodAndCopyTakesThem() throws Exception {
        Db.login();
        items();
        // Transfers whose number contains -M15-G are removed first, so every run sees only the
        // five written below.
        deleteDocuments("%-M15-G%");
        transfer("DR-M15-G1", "001", "M15A", "2031-03-10", "M15-ITEM1", 2, 2);
        transfer("DR-M15-G1", "001", "M15A", "2031-03-10", "M15-ITEM2", 3, 1);
        transfer("DR-M15-G2", "001", "M15B", "2031-03-10", "M15-ITEM1", 4, 4);
        // SP-M15-G3 matches the branch, date and search text but carries an SP number. DR-M15-G2
        // goes to M15B and DR-M15-G4 is in April, so only the two lines of DR-M15-G1 are expected.
        transfer("SP-M15-G3", "001", "M15A", "2031-03-10", "M15-ITEM1", 5, 5);
        transfer("DR-M15-G4", "001", "M15A", "2031-04-01", "M15-ITEM1", 6, 6);

        Gasoline form = open(Gasoline.class, "Item Aging Report");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        ((BaseLookup) get(form, "siteCodeField")).setEntity(form.getBaseEntityManager().find(Site.class, "M15A"));
        ((JDateChooser) get(form, "fromDateField")).setDate(day.parse("2031-03-01"));
        ((JDateChooser) get(form, "toDateField")).setDate(day.parse("2031-03-31"));
        ((JTextField) get(form, "searchField")).setText("-M15-G");
        click(form, "loadButton");

        JTable table = get(form, "resultTable");
        assertEquals(asList("DR-M15-G1", "DR-M15-G1"), column(table, "DR No."));
        assertEquals(asList("M15SKU1", "M15SKU2"), column(table, "SKU"));
        assertEquals(asList(2.0, 3.0), column(table, "Quantity"));
        // Totals are per line: 200.0 for quantity 2 of item 1 and 600.0 for quantity 3 of item 2.
        assertEquals(asList(200.0, 600.0), column(table, "Total Cost"));
        // The Branch column shows the site name "Branch M15A" rather than the code M15A.
        assertEquals("Branch M15A", column(table, "Branch").get(0));

        click(form, "copyButton");
        // Copy is checked by reading the system clipboard back as a plain string.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied, copied.startsWith("Branch\tDR No.\tTransfer Date\tSKU"));
        // The transfer date 2031-03-10 appears day first as 10/03/2031, and the row is
        // tab-separated like the header.
        assertTrue(copied, copied.contains("DR-M15-G1\t10/03/2031\tM15SKU2"));

        // Print exports the branch's deliveries to a workbook in the temp directory.
        long before = System.currentTimeMillis() - 1000;
        // The export is found by name and time: any PrepReport*.xlsx modified no earlier than one
        // second before the click, with the newest winning. The second of slack allows for file
        // times coarser than the clock.
        click(form, "printButton");
        File book = null;
        for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
            if (f.getName().matches("PrepReport.*\\.xlsx") && f.lastModified() >= before
                    && (book == null || f.lastModified() > book.lastModified())) {
                book = f;
            }
        }
        assertNotNull("no workbook written", book);
        StringBuilder cells = new StringBuilder();
        // An xlsx file is a zip of XML parts. Each entry is read whole, since the \A delimiter
        // makes next() return everything, and an empty entry adds nothing.
        try (ZipFile zip = new ZipFile(book)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                Scanner text = new Scanner(zip.getInputStream(entry), "UTF-8").useDelimiter("\\A");
                cells.append(text.hasNext() ? text.next() : "");
            }
        }
        // The workbook is deleted before the checks, so a failing assert does not leave it in the
        // temp directory.
        book.delete();
        assertTrue(cells.indexOf("DR-M15-G1") >= 0);
        // DR-M15-G2 belongs to branch M15B, so it must not appear in the export.
        assertTrue(cells.indexOf("DR-M15-G2") < 0);
    }

    @Test
    public void itemAndStatusNarrowTheSearch() throws Exception {
        Db.login();
        items();
        deleteDocuments("%-M15-GS%");
        transfer("DR-M15-GS1", "001", "M15A", "2031-05-10", "M15-ITEM1", 2, 0);
        transfer("DR-M15-GS1", "001", "M15A", "2031-05-10", "M15-ITEM2", 3, 0);
        transfer("DR-M15-GS2", "001", "M15A", "2031-05-10", "M15-ITEM1", 4, 0);
        // DR-M15-GS2 is set to status C directly in the table, making it the only cancelled
        // transfer of the three lines.
        Db.exec("UPDATE transfersummary SET Status = 'C' WHERE TransferNo = 'DR-M15-GS2'");

        Gasoline form = open(Gasoline.class, "Item Aging Report");
        ((JTextField) get(form, "searchField")).setText("-M15-GS");
        ((BaseLookup) get(form, "itemCodeField")).setEntity(form.getBaseEntityManager().find(Item.class, "M15-ITEM1"));
        click(form, "loadButton");
        JTable table = get(form, "resultTable");
        assertEquals(asList("DR-M15-GS1", "DR-M15-GS2"), column(table, "DR No."));

        ((JComboBox) get(form, "statusField")).setSelectedItem("Cancelled");
        // Cancelled keeps only GS2, the transfer with status C, and For Delivery then keeps only
        // GS1.
        click(form, "loadButton");
        assertEquals(asList("DR-M15-GS2"), column(table, "DR No."));
        ((JComboBox) get(form, "statusField")).setSelectedItem("For Delivery");
        click(form, "loadButton");
        assertEquals(asList("DR-M15-GS1"), column(table, "DR No."));
    }
}
