/*
 * Tests the Purchase Request form. Class setup logs in and creates the items, and request() adds a
 * header with the given remark, picks items through the lookup and sets line quantities 2, 3 and
 * so on. One test saves and approves a two-line request, checking line count, quantity total, the
 * table's column headers and the approval fields; the other checks that the only remaining line
 * cannot be deleted.
 */
package form.transaction;

import static org.junit.Assert.*;

import entity.Request;

import java.util.List;

import javax.swing.JTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

/** Warehouse > Pre-Allocation > Purchase Request. */
public class RequestEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @BeforeClass
    public static void setUpClass() throws Exception {
        Db.login();
        Jobs.items();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** New request with the items picked in the item dialog, quantities 2, 3, … */
    private static RequestEntry request(String remarks, Object... items) {
        RequestEntry form = Jobs.open(new RequestEntry(), "Purchase Request");
        Jobs.click(form, "addButton");
        ((javax.swing.JTextField) Jobs.get(form, "remarksField")).setText(remarks);
        Jobs.lookup(items);
        Jobs.click(form, "addDetailButton");
        List<Request> lines = Jobs.get(form, "requestList");
        for (int i = 0; i < lines.size(); i++) {
            // Line i gets 2 + i, so two lines get 2 and 3.
            lines.get(i).setQuantity(2.0 + i);
        }
        return form;
    }

    @Test
    public void savesAndApprovesRequest() throws Exception {
        String remarks = "T14-PR-" + System.nanoTime();
        RequestEntry form = request(remarks, "T14-ITEM1", "T14-ITEM2");
        Jobs.click(form, "saveButton");
        // The remark carries a nanoTime suffix, so it finds this request's number uniquely.
        String no = (String) Db.scalar("SELECT RequestNo FROM requestsummary WHERE Remarks = ?", remarks);
        assertNotNull(Db.messages.toString(), no);
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM request WHERE RequestNo = ?", no)).longValue());
        // 2 + 3 = 5 over the two lines.
        assertEquals(5.0, ((Number) Db.scalar("SELECT SUM(Quantity) FROM request WHERE RequestNo = ?", no)).doubleValue(), 0.001);
        // the stock on hand shows once, under Inventory
        JTable table = Jobs.get(form, "requestTable");
        // Columns 0 to 5 are compared in order, so a second stock column or a changed order fails
        // the check.
        assertEquals(java.util.Arrays.asList("SKU", "Description", "Color", "Quantity", "Inventory", "Remarks"),
                java.util.Arrays.asList(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2), table.getColumnName(3),
                        table.getColumnName(4), table.getColumnName(5)));

        Jobs.click(form, "approveButton");
        assertEquals(no + " has been approved.", Db.lastMessage());
        assertEquals("A", Db.scalar("SELECT Status FROM requestsummary WHERE RequestNo = ?", no));
        assertEquals("admin", Db.scalar("SELECT ApprovedBy FROM requestsummary WHERE RequestNo = ?", no));
    }

    @Test
    public void lastDetailCannotBeDeleted() {
        RequestEntry form = request("T14-PR-" + System.nanoTime(), "T14-ITEM1");
        ((JTable) Jobs.get(form, "requestTable")).setRowSelectionInterval(0, 0);
        // The request has one line, selected at row 0, so the delete must be refused.
        Jobs.click(form, "deleteDetailButton");
        assertEquals("Cannot delete the last remaining detail. You may delete the header instead.", Db.lastMessage());
        // The refused delete left the single line in place.
        assertEquals(1, ((List<?>) Jobs.get(form, "requestList")).size());
    }
}
