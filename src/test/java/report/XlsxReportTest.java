/*
 * Seeds one count with two items and their counted lines, calls
 * ReportLoader.showInventoryStockTake, then finds the newest InventoryStockTake xlsx in the temp
 * directory. It opens that workbook as a zip and checks the first sheet's XML for the document
 * number, SKUs, description and numeric cells. The @After method deletes the seeded rows by the
 * run's key.
 */
package report;

import static org.junit.Assert.*;

import common.ReportLoader;
import java.io.File;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Test;
import support.Db;

/** An xlsx export: the stock take of one count with two lines, written by ReportLoader to the temp directory. */
public class XlsxReportTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    /**
     * The key is the current time in uppercase base 36, so each run's codes are unique and never
     * clash with rows left by earlier runs.
     */
    private final String k = Prints.key();
    private final String no = "INV-T" + k;

    @Test
    public void stockTakeIsExportedWithItsLines() throws Exception {
        Db.exec("INSERT INTO inventorysummary (InventoryNo, CreatedDate, CreatedID, InventoryDate, Status, PreparedBy, Sitecode)"
                + " VALUES (?, NOW(), 'admin', '2024-03-20', 'N', 'admin', '001')", no);
        for (int i = 1; i <= 2; i++) {
            Db.exec("INSERT INTO item (ItemCode, Conversion, CreatedDate, CreatedID, ItemDesc, SKU, Status, BrandCode, BuyUnit,"
                    + " CategoryCode, ItemGroupCode, SiteCode, UseUnit) VALUES (?, 1, NOW(), 'admin', ?, ?, 'A', 'B', 'PC', 'Blue', 'G', '001', 'PC')",
                    "I" + i + k, "Counted item " + i, "SKU" + i + k);
            // When i is 1 the counted quantity is 11 against a system quantity of 10. When i is 2
            // it is 21 against 20.
            Db.exec("INSERT INTO inventory (CreatedDate, CreatedID, Quantity, SystemQuantity, InventoryNo, ItemCode)"
                    + " VALUES (NOW(), 'admin', ?, ?, ?, ?)", 10.0 * i + 1, 10.0 * i, no, "I" + i + k);
        }
        // The clock is read after seeding, just before the export. The search below allows 1000 ms
        // of slack for coarse file timestamps.
        long start = System.currentTimeMillis();

        ReportLoader.showInventoryStockTake(no, Db.em());

        File file = null;
        // The test finds the workbook by prefix, extension and time, taking the most recently
        // modified match.
        for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
            if (f.getName().startsWith("InventoryStockTake") && f.getName().endsWith(".xlsx") && f.lastModified() >= start - 1000
                    && (file == null || f.lastModified() > file.lastModified())) {
                file = f;
            }
        }
        assertNotNull("exported workbook", file);
        String sheet;
        // An xlsx file is a zip archive, and sheet1.xml holds the first sheet's cells.
        try (ZipFile zip = new ZipFile(file)) {
            sheet = read(zip, "xl/worksheets/sheet1.xml");
        }
        // The file is deleted before the assertions, so a failing check does not leave it in the
        // temp directory.
        file.delete();
        // texts are inline strings; counted 11 and 21 against 10 and 20, totals 32 and 30, are numeric cells
        for (String expected : new String[]{">" + no + "<", ">SKU1" + k + "<", ">SKU2" + k + "<", ">Counted item 2<",
            "<v>11.0</v>", "<v>21.0</v>", "<v>32.0</v>", "<v>30.0</v>"}) {
            assertTrue(expected + " in " + sheet, sheet.contains(expected));
        }
    }

    private static String read(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        try (InputStream in = zip.getInputStream(entry); Scanner s = new Scanner(in, "UTF-8")) {
            // With "\\A" as the delimiter, next() returns the whole entry as one string.
            return s.useDelimiter("\\A").next();
        }
    }

    @After
    public void cleanUp() throws Exception {
        // This runs after every test, pass or fail. It deletes the count lines first, then the
        // summary, then the two items.
        Db.exec("DELETE FROM inventory WHERE InventoryNo = ?", no);
        Db.exec("DELETE FROM inventorysummary WHERE InventoryNo = ?", no);
        Db.exec("DELETE FROM item WHERE ItemCode IN (?, ?)", "I1" + k, "I2" + k);
    }
}
