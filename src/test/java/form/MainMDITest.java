/*
 * Drives MainMDI from construction and answers its panes from the inputs queue through a lambda
 * set on Db.fill, which fills each pane's text fields in order. The users setup adds a group with
 * only the Item - View right and a clerk in it, so menus can be checked against rights. Assertions
 * compare Db.messages entries taken after a count recorded before each action. Private controls
 * are reached by reflection, by field name.
 */
package form;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import support.Db;

/** The main window's own jobs: start, login, rights-driven menus and change password. */
public class MainMDITest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    /** Each entry fills the text fields of one login or password pane, in order. */
    private final Deque<String[]> inputs = new ArrayDeque<String[]>();

    @BeforeClass
    public static void users() throws Exception {
        // INSERT IGNORE, the NOT EXISTS guard and REPLACE let the setup run again on a database
        // that already has these rows.
        Db.exec("INSERT IGNORE INTO usergroup (GroupCode, GroupName, Status, CreatedID, CreatedDate) VALUES ('T-ITEMS', 'Items only', 'A', 'admin', NOW())");
        Db.exec("INSERT INTO usergroupaccess (GroupCode, AccessCode, Status, CreatedID, CreatedDate) SELECT 'T-ITEMS', 'Item - View', 'A', 'admin', NOW() FROM DUAL"
                + " WHERE NOT EXISTS (SELECT 1 FROM usergroupaccess WHERE GroupCode = 'T-ITEMS')");
        // REPLACE also resets the clerk's password to secret1.
        Db.exec("REPLACE INTO user (UserCode, Password, LastName, FirstName, GroupCode, SiteCode, Status, CreatedID, CreatedDate)"
                + " VALUES ('t-clerk', 'secret1', 'Clerk', 'Test', 'T-ITEMS', '001', 'A', 'admin', NOW())");
    }

    @After
    public void reset() {
        // Clearing Db.fill keeps a later test's panes from being filled by this test's lambda and
        // queue.
        Db.fill = null;
    }

    /**
     * The queue and lambda are set before MainMDI is constructed, because the login panes come up
     * during construction.
     */
    private MainMDI start(String[]... panes) {
        inputs.addAll(Arrays.asList(panes));
        Db.fill = (JOptionPane pane) -> {
            // Only panes whose message is an array hold the text fields; a plain message pane is
            // left alone, as is any pane once the queue runs out.
            if (pane.getMessage() instanceof Object[] && !inputs.isEmpty()) {
                String[] values = inputs.poll();
                int i = 0;
                for (Object o : (Object[]) pane.getMessage()) {
                    // Values go to the text fields in the order they appear in the message, so
                    // each array must list them in that order and have at least as many entries as
                    // there are fields.
                    if (o instanceof JTextField) {
                        ((JTextField) o).setText(values[i++]);
                    }
                }
            }
        };
        return new MainMDI();
    }

    private static Object field(MainMDI main, String name) throws Exception {
        // getDeclaredField finds only fields declared on MainMDI itself, not inherited ones.
        Field f = MainMDI.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(main);
    }

    @Test
    public void loginRefusesUnknownUserAndWrongPasswordThenLogsTheUserIn() throws Exception {
        long logs = ((Number) Db.scalar("SELECT COUNT(*) FROM activitylogs WHERE UserCode = 'admin' AND TransactionName = 'LOGIN'")).longValue();
        int shown = Db.messages.size();
        // Three attempts are queued: unknown user, wrong password, then the right one, so each
        // failure must lead to another login pane.
        MainMDI main = start(new String[]{"nobody", "x"}, new String[]{"admin", "wrong"}, new String[]{"admin", "admin123"});
        assertEquals(Arrays.asList("Invalid User.", "Invalid Password."), Db.messages.subList(shown, shown + 2));
        assertTrue(((JLabel) field(main, "userLabel")).getText().startsWith("admin - "));
        // Only one LOGIN row is added for admin across the three attempts.
        assertEquals(logs + 1, ((Number) Db.scalar("SELECT COUNT(*) FROM activitylogs WHERE UserCode = 'admin' AND TransactionName = 'LOGIN'")).longValue());
        assertTrue(main.getTitle().endsWith("Ver 1.31"));
    }

    @Test
    public void menusFollowTheGroupsViewRights() throws Exception {
        // The clerk's group has only Item - View, so the item menu is on and the customer menu
        // off, while logout stays enabled.
        MainMDI main = start(new String[]{"t-clerk", "secret1"});
        assertTrue(((AbstractButton) field(main, "itemMenuItem")).isEnabled());
        assertFalse(((AbstractButton) field(main, "customerMenuItem")).isEnabled());
        assertTrue(((AbstractButton) field(main, "logoutMenuItem")).isEnabled());
    }

    @Test
    public void changePasswordChecksOldLengthAndMatchThenSaves() throws Exception {
        // An earlier run of this test leaves the password as newpass1, so it is reset first.
        Db.exec("UPDATE user SET Password = 'secret1' WHERE UserCode = 't-clerk'");
        MainMDI main = start(new String[]{"t-clerk", "secret1"});
        AbstractButton change = (AbstractButton) field(main, "changePasswordMenuItem");
        // Each click uses one entry, with fields old, new and confirm: wrong old password, too
        // short a new one, a mismatch, then a valid change.
        inputs.add(new String[]{"bad", "newpass1", "newpass1"});
        inputs.add(new String[]{"secret1", "short", "short"});
        inputs.add(new String[]{"secret1", "newpass1", "newpass2"});
        inputs.add(new String[]{"secret1", "newpass1", "newpass1"});
        int shown = Db.messages.size();
        for (int i = 0; i < 4; i++) {
            change.doClick();
        }
        assertEquals("Invalid Password.", Db.messages.get(shown));
        // Only the 6 in the length message is checked; short has five characters.
        assertTrue(Db.messages.get(shown + 1).contains("6"));
        assertEquals("Passwords did not match.", Db.messages.get(shown + 2));
        assertEquals("Password successfully changed.", Db.messages.get(shown + 3));
        assertEquals("newpass1", Db.scalar("SELECT Password FROM user WHERE UserCode = 't-clerk'"));
    }

    @Test
    public void startCreatesTheSystemRowOnAnEmptyTable() throws Exception {
        // With the system table empty, starting the window must insert its row and report the
        // update.
        Db.exec("DELETE FROM system");
        start(new String[]{"admin", "admin123"});
        assertEquals("1.31", Db.scalar("SELECT Version FROM system"));
        assertTrue(Db.messages.contains("Successfully updated to version 1.31"));
    }
}
