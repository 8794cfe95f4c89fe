/*
 * Drives the Per Site pre-allocation form through saving a branch order, pre-approving and
 * approving it, and creating a purchase request from it. It also covers adding and deleting detail
 * lines in Edit. The order helper saves an order at T14A with 7 days and quantities 4, 6, … on its
 * lines. Each test finds its saved rows by a remarks value or a transaction number made unique
 * with System.nanoTime. tearDown closes all forms so each test opens its own.
 */
package form.transaction;

import static org.junit.Assert.*;

import entity.Branchdetail;
import entity.Site;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

/** Warehouse > Pre-Allocation > Per Site. */
public class BranchOrderEntryTest {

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

    /** Saved branch order of the items picked in the item dialog, with quantities 4, 6, ... in turn. */
    private static BranchOrderEntry order(String remarks, String... items) {
        BranchOrderEntry form = Jobs.open(new BranchOrderEntry(), "Per Site");
        EntityManager em = Jobs.get(form, "entityManager");
        Jobs.click(form, "addButton");
        ((BaseLookup) Jobs.get(form, "siteCodeField")).setEntity(em.find(Site.class, "T14A"));
        ((javax.swing.JTextField) Jobs.get(form, "remarksField")).setText(remarks);
        ((javax.swing.JTextField) Jobs.get(form, "noofdaysField")).setText("7");
        Jobs.lookup((Object[]) items);
        Jobs.click(form, "addDetailButton");
        List<Branchdetail> lines = Jobs.get(form, "branchdetailList");
        for (int i = 0; i < lines.size(); i++) {
            // Line i gets 4 + 2i, so two lines carry 4 and 6.
            lines.get(i).setQuantity(4 + 2 * i);
        }
        Jobs.click(form, "saveButton");
        return form;
    }

    @Test
    public void savesApprovesAndCreatesPurchaseRequest() throws Exception {
        String remarks = "T14-BO-" + System.nanoTime();
        BranchOrderEntry form = order(remarks, "T14-ITEM1", "T14-ITEM2");
        String no = (String) Db.scalar("SELECT TransactionNo FROM branchsummary WHERE Remarks = ?", remarks);
        assertNotNull(Db.messages.toString(), no);
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM branchdetail WHERE TransactionNo = ?", no)).longValue());
        assertEquals(7, ((Number) Db.scalar("SELECT NoOfDays FROM branchsummary WHERE TransactionNo = ?", no)).intValue());

        Jobs.click(form, "preApproveButton");
        // Pre-Approve sets the status to 'P'.
        assertEquals("P", Db.scalar("SELECT Status FROM branchsummary WHERE TransactionNo = ?", no));
        Jobs.click(form, "approveButton");
        assertEquals("A", Db.scalar("SELECT Status FROM branchsummary WHERE TransactionNo = ?", no));
        // Approving sets status 'A' and records the approver, expected here to be the user
        // Db.login signed in as.
        assertEquals("admin", Db.scalar("SELECT ApprovedBy FROM branchsummary WHERE TransactionNo = ?", no));

        Jobs.click(form, "createPRbutton");
        assertEquals(Db.messages.toString(), "Successfully created PR", Db.lastMessage());
        // The purchase request is found by the same unique remarks as the order it came from.
        String pr = (String) Db.scalar("SELECT RequestNo FROM requestsummary WHERE Remarks = ?", remarks);
        assertNotNull(pr);
        // It sums the order quantities: 4 + 6 = 10 over 2 lines.
        assertEquals(10.0, ((Number) Db.scalar("SELECT SUM(Quantity) FROM request WHERE RequestNo = ?", pr)).doubleValue(), 0.001);
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM request WHERE RequestNo = ?", pr)).longValue());
    }

    @Test
    public void addDetailWithoutBranchIsRefused() {
        BranchOrderEntry form = Jobs.open(new BranchOrderEntry(), "Per Site");
        Jobs.click(form, "addButton");
        Jobs.click(form, "addDetailButton");
        assertEquals("No branch selected.", Db.lastMessage());
    }

    /** Slip: Pre-Approve on a record that is no longer new left its transaction open. */
    @Test
    public void preApproveOnPreApprovedRecordEndsItsTransaction() throws Exception {
        BranchOrderEntry form = order("T14-BO-" + System.nanoTime(), "T14-ITEM1", "T14-ITEM2");
        Jobs.click(form, "preApproveButton");
        // The action handler is called directly with a null event, so a second pre-approve runs on
        // the already pre-approved record.
        Jobs.call(form, "preApproveButtonActionPerformed", (java.awt.event.ActionEvent) null);
        // However the second pre-approve ends, the form's entity manager must be left with no
        // active transaction.
        assertFalse(((EntityManager) Jobs.get(form, "entityManager")).getTransaction().isActive());
    }

    /** A line added in Edit to a saved order is saved at the first Save. */
    @Test
    public void editAddsALine() throws Exception {
        String remarks = "T14-BO-" + System.nanoTime();
        BranchOrderEntry form = order(remarks, "T14-ITEM1");
        String no = (String) Db.scalar("SELECT TransactionNo FROM branchsummary WHERE Remarks = ?", remarks);
        assertNotNull(Db.messages.toString(), no);

        Jobs.click(form, "editButton");
        Jobs.lookup("T14-ITEM2");
        Jobs.click(form, "addDetailButton");
        List<Branchdetail> lines = Jobs.get(form, "branchdetailList");
        // The new line sits at index 1, after the saved item 1 line.
        lines.get(1).setQuantity(3);
        Jobs.click(form, "saveButton");
        assertEquals(Db.messages.toString(), 2L, ((Number) Db.scalar("SELECT COUNT(*) FROM branchdetail WHERE TransactionNo = ?", no)).longValue());
    }

    /** Slip: Delete Detail dropped every line of the selected item, not only the selected line. */
    @Test
    public void deleteDetailDropsOnlyTheSelectedLine() throws Exception {
        String remarks = "T14-BO-" + System.nanoTime();
        BranchOrderEntry form = order(remarks, "T14-ITEM1", "T14-ITEM2");
        String no = (String) Db.scalar("SELECT TransactionNo FROM branchsummary WHERE Remarks = ?", remarks);
        // a second line of the first item, as another form may write it
        Db.exec("INSERT INTO branchdetail (TransactionNo, ItemCode, Quantity, Delivered, Price, Amount, CreatedID, CreatedDate) "
                + "VALUES (?, 'T14-ITEM1', 1, 0, 0, 0, 'admin', NOW())", no);
        // Closes the form so the reopened one loads all three lines from the table.
        Jobs.closeAll();

        form = Jobs.open(new BranchOrderEntry(), "Per Site");
        ((javax.swing.JTextField) Jobs.get(form, "searchFilter")).setText(no);
        Jobs.click(form, "filterButton");
        ((JTable) Jobs.get(form, "summaryTable")).setRowSelectionInterval(0, 0);
        Jobs.click(form, "editButton");
        List<Branchdetail> lines = Jobs.get(form, "branchdetailList");
        assertEquals(3, lines.size());
        JTable table = Jobs.get(form, "requestTable");
        // The table may be sorted, so each view row is mapped to its model index before its item
        // is compared. The loop selects the first item 1 row.
        for (int r = 0; r < table.getRowCount(); r++) {
            if (lines.get(table.convertRowIndexToModel(r)).getItemCode().getItemCode().equals("T14-ITEM1")) {
                table.setRowSelectionInterval(r, r);
                break;
            }
        }
        Jobs.click(form, "deleteDetailButton");
        assertEquals(2, lines.size());
        Jobs.click(form, "saveButton");
        // The delete must remove one row, leaving item 2 and a single item 1 line.
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM branchdetail WHERE TransactionNo = ?", no)).longValue());
        assertEquals(1L, ((Number) Db.scalar("SELECT COUNT(*) FROM branchdetail WHERE TransactionNo = ? AND ItemCode = 'T14-ITEM1'", no)).longValue());
    }

    /** A line added in Edit and deleted before the save leaves the table. */
    @Test
    public void deleteDetailDropsAnUnsavedLine() throws Exception {
        BranchOrderEntry form = order("T14-BO-" + System.nanoTime(), "T14-ITEM1");
        Jobs.click(form, "editButton");
        Jobs.lookup("T14-ITEM2");
        Jobs.click(form, "addDetailButton");
        List<Branchdetail> lines = Jobs.get(form, "branchdetailList");
        JTable table = Jobs.get(form, "requestTable");
        // The new item 2 line is model index 1, and it is converted to the view row that the
        // selection needs.
        int row = table.convertRowIndexToView(1);
        table.setRowSelectionInterval(row, row);
        Jobs.click(form, "deleteDetailButton");
        assertEquals(1, lines.size());
        // Only the saved item 1 line remains in the list.
        assertEquals("T14-ITEM1", lines.get(0).getItemCode().getItemCode());
    }
}
