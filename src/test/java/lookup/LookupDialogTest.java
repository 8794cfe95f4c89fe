/*
 * Checks the lookup dialogs against seeded rows: each test inserts rows, builds a dialog with a
 * filter and the entity manager taken after login, calls loadData, and reads the table's first
 * column as the keys. A row is then picked as a user would, and the returned key is given with
 * getEntityClass to find, proving the key type fits the entity.
 */
package lookup;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static support.Forms.master;
import static support.Forms.row;

import entity.Account;
import entity.Itemgroup;
import entity.Receiving;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import support.Db;
import support.Forms;

/** Each lookup family loads its rows from the database and hands back the key BaseLookup finds the entity by. */
public class LookupDialogTest {

    @Rule
    public TestRule eventThread = Forms.onEventThread();

    private EntityManager em;

    @Before
    public void login() {
        Db.login();
        em = Db.em();
    }

    /**
     * Column 0 holds each row's key, in table order, so the result also reflects any search
     * narrowing applied to the table.
     */
    private static List<Object> keys(LookupDialog dialog) {
        List<Object> keys = new ArrayList<Object>();
        for (int r = 0; r < dialog.table.getRowCount(); r++) {
            keys.add(dialog.table.getValueAt(r, 0));
        }
        return keys;
    }

    /** Selects the row of this key and presses Enter, as the user picks it. */
    private static Object pick(LookupDialog dialog, Object key) {
        // Precondition: the key is in the table.
        int row = keys(dialog).indexOf(key);
        dialog.table.setRowSelectionInterval(row, row);
        dialog.keyListener.keyPressed(new KeyEvent(dialog.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        dialog.dispose();
        return dialog.getPrimaryKey();
    }

    @Test
    public void itemGroupsTakeTheAndFilterTheFormsHandOverAndUnitsIgnoreIt() throws Exception {
        master("itemgroup", "ItemGroupCode", "M15LG1", "ItemGroupDesc", "M15 kept", "Inventory", 2);
        master("itemgroup", "ItemGroupCode", "M15LG2", "ItemGroupDesc", "M15 filtered", "Inventory", 2);
        // Written with Status I, so a dialog that lists active groups only must leave M15LG3 out
        // even though the filter does not name it.
        row("itemgroup", "ItemGroupCode", "M15LG3", "ItemGroupDesc", "M15 inactive", "Inventory", 2, "Status", "I",
                "CreatedID", "admin", "CreatedDate", "2030-01-01");
        master("unitofmeasure", "UnitOfMeasureCode", "M15U", "UnitOfMeasureDesc", "M15 unit");
        // A raw SQL fragment starting with AND, the form the item-group dialog is expected to
        // accept; it hides M15LG2.
        String filter = "AND ItemGroupCode NOT IN ('M15LG2')";

        ItemgroupDialog groups = new ItemgroupDialog(null, filter, em);
        groups.loadData();
        assertTrue(keys(groups).contains("M15LG1"));
        assertFalse(keys(groups).contains("M15LG2") || keys(groups).contains("M15LG3"));
        // The search text is matched as typed, brackets included, and still ignores case.
        javax.swing.JTextField search = Forms.get(groups, "textField");
        search.setText("m15 KEPT (");
        // The search runs on key release, so the text is set first and the release event then
        // applied.
        groups.keyListener.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_9, '('));
        assertEquals(0, groups.table.getRowCount());
        search.setText("m15 KEPT");
        groups.keyListener.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 'T'));
        assertEquals(asList((Object) "M15LG1"), keys(groups));
        Object key = pick(groups, "M15LG1");
        assertEquals("M15 kept", ((Itemgroup) em.find(groups.getEntityClass(), key)).getItemGroupDesc());

        // Given the same item-group filter, the unit dialog must still list M15U, since it ignores
        // the filter.
        UnitofmeasureDialog units = new UnitofmeasureDialog(null, filter, em);
        units.loadData();
        assertTrue(keys(units).contains("M15U"));
    }

    @Test
    public void accountsTakeTheWhereOfTheVoucherAndReturnAnIntegerKey() throws Exception {
        // Accounts are found by name rather than a fixed key, so they are inserted only on the
        // first run to keep each name on a single row.
        if (Db.scalar("SELECT 1 FROM account WHERE AccountName = 'M15 active account'") == null) {
            master("account", "AccountName", "M15 active account", "AccountType", "BS", "Nature", "DR");
            row("account", "AccountName", "M15 closed account", "AccountType", "BS", "Nature", "DR", "Status", "I",
                    "CreatedID", "admin", "CreatedDate", "2030-01-01");
        }
        Object active = Db.scalar("SELECT AccountID FROM account WHERE AccountName = 'M15 active account'");
        Object closed = Db.scalar("SELECT AccountID FROM account WHERE AccountName = 'M15 closed account'");

        AccountDialog dialog = new AccountDialog(null, " WHERE status = 'A' ", em);
        dialog.loadData();
        assertFalse(keys(dialog).contains(closed));
        Object key = pick(dialog, active);
        assertTrue(key instanceof Integer);
        assertEquals("M15 active account", ((Account) em.find(dialog.getEntityClass(), key)).getAccountName());

        // With no filter the dialog is expected to show the same rows, so active-only is its
        // default.
        AccountDialog unfiltered = new AccountDialog(null, null, em);
        unfiltered.loadData();
        assertEquals(keys(dialog), keys(unfiltered));
    }

    @Test
    public void receivingLinesAreThoseOfApprovedReceivingsNarrowedByTheArguments() throws Exception {
        Forms.items();
        Forms.site("M15L");
        // Clears documents of earlier runs so each RR holds exactly the lines added below.
        Forms.deleteDocuments("M15-RR%");
        // Each entry is RR number, status and site: only RR1 is approved at M15L, RR2 is not
        // approved, RR3 is at another site.
        String[][] receivings = {{"M15-RR1", "A", "M15L"}, {"M15-RR2", "N", "M15L"}, {"M15-RR3", "A", "M15B"}};
        for (String[] rr : receivings) {
            for (int i = 1; i <= 2; i++) {
                Forms.stockIn(rr[0], "RR", rr[1].charAt(0), rr[2], "2031-01-01", "M15-ITEM" + i, i);
            }
        }

        ReceivingDialog oneRR = new ReceivingDialog(null, null, null, "M15-RR1", em);
        oneRR.loadData();
        assertEquals(2, keys(oneRR).size());
        Object key = pick(oneRR, keys(oneRR).get(1));
        assertTrue(key instanceof Long);
        Receiving line = (Receiving) em.find(oneRR.getEntityClass(), key);
        assertEquals("M15-ITEM2", line.getItemCode().getItemCode());

        ReceivingDialog notApproved = new ReceivingDialog(null, null, null, "M15-RR2", em);
        notApproved.loadData();
        assertTrue(keys(notApproved).isEmpty());

        // Narrowed by site and supplier with no RR number, the result must equal RR1's lines: RR2
        // is dropped as unapproved and RR3 as being at another site.
        ReceivingDialog siteAndSupplier = new ReceivingDialog(null, "M15L", "M15SUP", null, em);
        siteAndSupplier.loadData();
        assertEquals(keys(oneRR), keys(siteAndSupplier));
    }
}
