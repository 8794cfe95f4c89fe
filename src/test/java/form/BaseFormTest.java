/*
 * Tests how BaseTransaction draws document numbers and runs native SQL through getResultSet. Entry
 * wraps the two- and three-argument series generators in package methods, and each Entry gets its
 * own entity manager. Every number is checked against the one drawn just before it, so the tests
 * hold whatever last number the series table already has. The locking test needs two forms on
 * separate entity managers and a second thread.
 */
package form;

import static org.junit.Assert.*;

import form.transaction.BaseTransaction;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import support.Db;
import support.Forms;

/** Document numbering and the native queries of the base form. */
public class BaseFormTest {

    @Rule
    public TestRule eventThread = Forms.onEventThread();

    static class Entry extends BaseTransaction {
        Entry(EntityManager em) {
            // Every test reads this entity manager back through getBaseEntityManager, so it must
            // be set before any series or query call.
            setBaseEntityManager(em);
        }

        String monthly(String prefix, Date date) {
            return generateTransactionSeries(prefix, date);
        }

        String perSite(String seriesCode, String siteCode) {
            return generateTransactionSeries(seriesCode, siteCode, null);
        }
    }

    /**
     * Takes the digits after the last dash, so M15ADJ-001-000123 gives 123; parseInt drops the
     * leading zeros.
     */
    private static int number(String series) {
        return Integer.parseInt(series.substring(series.lastIndexOf('-') + 1));
    }

    @Test
    public void numbersFollowEachOtherPerPrefixInEachForm() throws Exception {
        Db.login();
        Entry form = new Entry(Db.em());
        String first = form.generateSeries("M15S-");
        assertTrue(first, first.matches("M15S-\\d{6}"));
        // A second draw on the same prefix is one higher, with the same six-digit zero padding.
        assertEquals(String.format("M15S-%06d", number(first) + 1), form.generateSeries("M15S-"));

        Date may = new SimpleDateFormat("yyyy-MM-dd").parse("2031-05-10");
        String monthly = form.monthly("M15PR-", may);
        // The monthly form puts the two-digit year and the month of the date between the prefix
        // and a four-digit counter.
        assertTrue(monthly, monthly.matches("M15PR-3105-\\d{4}"));
        assertEquals(String.format("M15PR-3105-%04d", number(monthly) + 1), form.monthly("M15PR-", may));

        String perSite = form.perSite("M15ADJ", "001");
        assertTrue(perSite, perSite.matches("M15ADJ-001-\\d{6}"));
        assertEquals(String.format("M15ADJ-001-%06d", number(perSite) + 1), form.perSite("M15ADJ", "001"));
        // Drawing outside a transaction must not leave one open on the form's entity manager.
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
    }

    @Test
    public void aNumberDrawnInASaveIsHeldUntilItEndsAndGivenBackOnRollback() throws Exception {
        Db.login();
        Entry saving = new Entry(Db.em());
        Entry other = new Entry(Db.em());
        saving.generateSeries("M15L-");

        saving.getBaseEntityManager().getTransaction().begin();
        String held = saving.generateSeries("M15L-");
        saving.getBaseEntityManager().getTransaction().rollback();
        // Rolling back hands the drawn number back, so the next draw outside a transaction gets
        // the same value.
        assertEquals(held, saving.generateSeries("M15L-"));

        saving.getBaseEntityManager().getTransaction().begin();
        String mine = saving.generateSeries("M15L-");
        String[] theirs = new String[1];
        // The other form draws on its own thread because its draw is expected to block.
        Thread t = new Thread(() -> theirs[0] = other.generateSeries("M15L-"));
        t.start();
        t.join(500);
        // Still alive after half a second means the series row is held by the open transaction.
        assertTrue("the other save waits for this one", t.isAlive());
        saving.getBaseEntityManager().getTransaction().commit();
        t.join(10000);
        // After the commit, the waiting draw sees the committed number and takes the next one.
        assertEquals(number(mine) + 1, number(theirs[0]));
    }

    @Test
    public void getResultSetReturnsRowsAndLeavesNoTransactionOfItsOwn() throws Exception {
        Db.login();
        Entry form = new Entry(Db.em());
        EntityManager em = form.getBaseEntityManager();

        // The alias 'Code' must come back as the column label, and RR must match exactly one row.
        ResultSet rs = form.getResultSet("SELECT SeriesCode 'Code', LastNumber FROM series WHERE SeriesCode = 'RR'");
        assertTrue(rs.next());
        assertEquals("Code", rs.getMetaData().getColumnLabel(1));
        assertEquals("RR", rs.getString(1));
        assertFalse(rs.next());
        assertFalse(em.getTransaction().isActive());

        // Inside the caller's transaction it reads on that transaction's connection and keeps it open.
        em.getTransaction().begin();
        String drawn = form.generateSeries("M15R-");
        rs = form.getResultSet("SELECT LastNumber FROM series WHERE SeriesCode = 'M15R-'");
        assertTrue(rs.next());
        // The read sees the uncommitted draw, which shows it ran on the transaction's connection.
        assertEquals(number(drawn), rs.getInt(1));
        assertTrue(em.getTransaction().isActive());
        em.getTransaction().rollback();

        // A bad column makes getResultSet return null and leaves a message naming the column; no
        // transaction is left open.
        assertNull(form.getResultSet("SELECT NoSuchColumn FROM series"));
        assertTrue(Db.lastMessage(), Db.lastMessage().contains("NoSuchColumn"));
        assertFalse(em.getTransaction().isActive());
    }
}
