/*
 * Exercises the pullout approval form against the database. Two new transfers are inserted
 * directly, the form is opened so its list loads them, and its changeStatus method is called
 * reflectively to approve one and decline the other, with each result read back from the table.
 * The status filter is then widened to every status, and a second approval of the declined
 * transfer must be refused with an "is not new" message and leave its status as C.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import entity.Transfersummary;

import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

import support.Db;

public class PuloutApproveEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    /**
     * Inserts a transfer from the given site to site 001 with status N and returns its number; the
     * System.nanoTime suffix keeps numbers from colliding across runs.
     */
    private static String pullout(String from) throws Exception {
        String transferNo = "SP-T" + System.nanoTime();
        Db.exec("INSERT INTO transfersummary (TransferNo, TransferDate, SiteCode1, SiteCode2, Status, PreparedBy, CreatedID, CreatedDate) "
                + "VALUES (?, NOW(), ?, '001', 'N', 'admin', 'admin', NOW())", transferNo, from);
        return transferNo;
    }

    /**
     * Scans the list the form has loaded, read by reflection; null means the transfer is not in
     * it, for example because the current filter hides it.
     */
    private static Transfersummary find(PuloutApproveEntry form, String transferNo) throws Exception {
        for (Transfersummary ts : (List<Transfersummary>) WarehouseFixtures.field(form, "transfersummaryList")) {
            if (ts.getTransferNo().equals(transferNo)) {
                return ts;
            }
        }
        return null;
    }

    @Test
    public void approvesOrDeclinesOnlyNewPullouts() throws Exception {
        Db.login();
        List<String> sites = WarehouseFixtures.sites();
        // The test is skipped, not failed, when no suitable site exists.
        assumeTrue("needs a site besides 001", !sites.isEmpty());
        String approved = pullout(sites.get(0)), declined = pullout(sites.get(0));

        PuloutApproveEntry form = new PuloutApproveEntry();
        form.setBaseTitle("Pullout for Approval");
        assertNotNull("new pullouts are listed", find(form, approved));
        find(form, approved).setInclude(true);
        // changeStatus acts on the rows whose include flag is set, so each call here touches only
        // the transfer ticked just before it.
        WarehouseFixtures.call(form, "changeStatus", 'A');
        find(form, declined).setInclude(true);
        WarehouseFixtures.call(form, "changeStatus", 'C');
        assertEquals("A", Db.scalar("SELECT Status FROM transfersummary WHERE TransferNo = ?", approved).toString());
        assertEquals("C", Db.scalar("SELECT Status FROM transfersummary WHERE TransferNo = ?", declined).toString());

        ((JComboBox) WarehouseFixtures.field(form, "statusFilter")).setSelectedItem("All");
        // The declined transfer is no longer new, so the filter is set to All and rerun before it
        // is looked up and ticked again.
        WarehouseFixtures.call(form, "performFilter", (Object) null);
        find(form, declined).setInclude(true);
        WarehouseFixtures.call(form, "changeStatus", 'A');
        // The last message doubles as the failure text, so a failed check shows what the form
        // actually said.
        assertTrue(String.valueOf(Db.lastMessage()), String.valueOf(Db.lastMessage()).contains("is not new"));
        assertEquals("C", Db.scalar("SELECT Status FROM transfersummary WHERE TransferNo = ?", declined).toString());
    }
}
