/*
 * Covers four system masters with the same add, fill, save and find steps as the party masters. A
 * further test checks that an access code ticked for a group becomes a right of a user in that
 * group. The group's access list is a table model whose first column holds the code and whose
 * second holds the tick. Rights are checked through LoginInfo, outside the form.
 */
package form.master;

import static org.junit.Assert.*;

import common.LoginInfo;

import entity.Series;
import entity.Site;
import entity.Transactiontype;
import entity.User;
import entity.Usergroup;

import javax.persistence.EntityManager;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import support.Db;
import support.Forms;

/** Masters > System. */
public class SystemMastersTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void userAccount() throws Exception {
        Db.exec("DELETE FROM user WHERE UserCode = 'T67USER'");
        MasterDriver<User> m = new MasterDriver<User>(UserMaster.class, "User Account");
        User u = m.add();
        u.setUserCode("T67USER");
        u.setPassword("secret67");
        u.setLastName("Tester");
        u.setFirstName("T67");
        // Group ADMIN and site 001 must already exist. Both are read through the form's entity
        // manager, and the count checks that their codes were stored.
        u.setGroupCode(m.find(Usergroup.class, "ADMIN"));
        u.setSiteCode(m.find(Site.class, "001"));
        m.saveAndFind(u, "T67USER", "SELECT COUNT(*) FROM user WHERE UserCode = 'T67USER' AND GroupCode = 'ADMIN' AND SiteCode = '001'");
    }

    @Test
    public void accessGroup() throws Exception {
        Db.exec("DELETE FROM usergroup WHERE GroupCode = 'T67GRP'");
        MasterDriver<Usergroup> m = new MasterDriver<Usergroup>(UsergroupMaster.class, "Access Group");
        Usergroup g = m.add();
        g.setGroupCode("T67GRP");
        g.setGroupName("T67 group");
        m.saveAndFind(g, "T67GRP", "SELECT COUNT(*) FROM usergroup WHERE GroupCode = 'T67GRP'");
    }

    @Test
    public void series() throws Exception {
        Db.exec("DELETE FROM series WHERE SeriesCode = 'T67-SER'");
        MasterDriver<Series> m = new MasterDriver<Series>(SeriesMaster.class, "Series");
        Series s = m.add();
        s.setSeriesCode("T67-SER");
        s.setSeriesDesc("T67 series");
        // LastNumber is part of the count query too, so the non-zero value proves that the number
        // field is saved.
        s.setLastNumber(67);
        m.saveAndFind(s, "T67-SER", "SELECT COUNT(*) FROM series WHERE SeriesCode = 'T67-SER' AND LastNumber = 67");
    }

    @Test
    public void transactionType() throws Exception {
        Db.exec("DELETE FROM transactiontype WHERE TypeCode = 'T67TT'");
        MasterDriver<Transactiontype> m = new MasterDriver<Transactiontype>(TransactionTypeMaster.class, "Transaction Type");
        Transactiontype t = m.add();
        t.setTypeCode("T67TT");
        t.setTypeDesc("T67 type");
        t.setSeriesCode("T67-SER");
        m.saveAndFind(t, "T67 type", "SELECT COUNT(*) FROM transactiontype WHERE TypeCode = 'T67TT' AND SeriesCode = 'T67-SER'");
    }

    /**
     * Looks the code up in column 0 and sets column 1 to the boolean, stopping at the first match.
     * A code that is not in the list fails the test, with the code as the message.
     */
    private static void include(DefaultTableModel access, String code, boolean include) {
        for (int r = 0; r < access.getRowCount(); r++) {
            if (code.equals(access.getValueAt(r, 0))) {
                access.setValueAt(include, r, 1);
                return;
            }
        }
        fail(code);
    }

    /** Logs the user in as MainMDI does and asks for the right. */
    private static boolean hasRights(String userCode, String accessCode) {
        EntityManager em = Db.em();
        // The user is read through Db.em(), separate from the form's entity manager, before
        // LoginInfo is asked for the right.
        LoginInfo.setUser(em.find(User.class, userCode), em);
        return LoginInfo.hasRights(accessCode);
    }

    /** A code ticked for a group is a right of its users; unticked on edit, it is withdrawn. */
    @Test
    public void accessGrantedToAGroupIsARightOfItsUsers() throws Exception {
        // The user goes first, then the access rows, then the group, so rows that name the group
        // are removed before the group itself.
        Db.exec("DELETE FROM user WHERE UserCode = 'T67ACCU'");
        Db.exec("DELETE FROM usergroupaccess WHERE GroupCode = 'T67ACC'");
        Db.exec("DELETE FROM usergroup WHERE GroupCode = 'T67ACC'");
        MasterDriver<Usergroup> m = new MasterDriver<Usergroup>(UsergroupMaster.class, "Access Group");
        Usergroup g = m.add();
        g.setGroupCode("T67ACC");
        g.setGroupName("T67 access");
        DefaultTableModel access = Forms.get(m.form, "accessModel");
        include(access, "Brand - View", true);
        assertNull(m.save());
        // The user is written straight to the table with the new group, so only the group goes
        // through the form.
        Forms.master("user", "UserCode", "T67ACCU", "Password", "secret67", "LastName", "Tester", "FirstName", "T67",
                "GroupCode", "T67ACC", "SiteCode", "001");
        assertTrue(hasRights("T67ACCU", "Brand - View"));
        // An unticked code stays false, so a group with one tick does not grant everything.
        assertFalse(hasRights("T67ACCU", "Item - View"));

        // Edit is clicked before unticking so that the next Save updates the existing group. The
        // access model fetched earlier is reused.
        Forms.click(m.form, "baseEditButton");
        include(access, "Brand - View", false);
        assertNull(m.save());
        // After the second save the same user is looked up again, and the right must be gone.
        assertFalse(hasRights("T67ACCU", "Brand - View"));
    }
}
