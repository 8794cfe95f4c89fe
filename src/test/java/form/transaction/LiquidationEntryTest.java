package form.transaction;

import entity.Account;
import entity.Area;
import entity.Site;
import entity.Voucher;
import entity.Vouchersummary;

import javax.persistence.EntityManager;

import org.junit.BeforeClass;
import org.junit.Test;

import static form.transaction.SalesFixtures.RUN;
import static form.transaction.SalesFixtures.call;
import static form.transaction.SalesFixtures.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import support.Db;

public class LiquidationEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    private static int advances;
    private static int travel;
    private static int advanceLine;

    @BeforeClass
    public static void fixtures() throws Exception {
        Db.login();
        advances = account("T11 Advances to Employees", "BS");
        travel = account("T11 Travel Expense", "IS");
        Db.exec("INSERT INTO subsidiary (SubsidiaryName, Status, CreatedID, CreatedDate) VALUES (?, 'A', 'admin', NOW())", "T11 Employee " + RUN);
        Object subsidiary = Db.scalar("SELECT MAX(SubsidiaryID) FROM subsidiary WHERE SubsidiaryName = ?", "T11 Employee " + RUN);
        String advanceNo = "CV-T11" + RUN;
        Db.exec("INSERT INTO vouchersummary (TransactionNo, TransactionDate, DocumentNo, Particulars, AreaCode, SiteCode, SubsidiaryID, "
                + "Status, PreparedBy, CreatedID, CreatedDate) VALUES (?, NOW(), 'CA-1', 'Travel advance', '001', '001', ?, 'A', 'admin', 'admin', NOW())",
                advanceNo, subsidiary);
        String line = "INSERT INTO voucher (TransactionNo, AccountID, SubsidiaryID, Nature, Amount, Seq, Status, Cleared, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, 1000, ?, 'A', 0, 'admin', NOW())";
        Db.exec(line, advanceNo, advances, subsidiary, "DR", 1);
        Db.exec(line, advanceNo, 6, subsidiary, "CR", 2);
        advanceLine = ((Number) Db.scalar("SELECT TransactionID FROM voucher WHERE TransactionNo = ? AND Nature = 'DR'", advanceNo)).intValue();
    }

    private static int account(String name, String type) throws Exception {
        Db.exec("INSERT INTO account (AccountName, AccountType, Nature, Status, CreatedID, CreatedDate) "
                + "SELECT ?, ?, 'DR', 'A', 'admin', NOW() FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM account WHERE AccountName = ?)", name, type, name);
        return ((Number) Db.scalar("SELECT MIN(AccountID) FROM account WHERE AccountName = ?", name)).intValue();
    }

    @Test
    public void liquidationMustBalance() throws Exception {
        LiquidationEntry form = LiquidationEntry.class.getConstructor(LiquidationEntry.FormFunction.LV.getClass())
                .newInstance(LiquidationEntry.FormFunction.LV);
        form.setBaseTitle("Liquidation Entry");
        EntityManager em = form.getBaseEntityManager();

        Vouchersummary empty = (Vouchersummary) form.performAdd(null);
        empty.setAreaCode(em.find(Area.class, "001"));
        empty.setSiteCode(em.find(Site.class, "001"));
        call(form, "performSave");
        assertEquals("Record must have at least one detail.", Db.lastMessage());
        call(form, "performCancel");

        Vouchersummary vs = (Vouchersummary) form.performAdd(null);
        vs.setDocumentNo("LQ-" + RUN);
        vs.setParticulars("Liquidation of travel advance");
        form.selectAdvance(em.find(Voucher.class, advanceLine));
        Voucher expense = form.addAccount(em.find(Account.class, travel));
        expense.setDebitAmout(600);
        call(form, "performSave");
        assertTrue(Db.lastMessage(), Db.lastMessage().startsWith("Debits and credits do not balance"));
        assertNull(vs.getTransactionNo());

        expense.setDebitAmout(1000);
        call(form, "performSave");
        String no = vs.getTransactionNo();
        assertTrue(String.valueOf(no), no != null && no.startsWith("LV-"));
        assertEquals(2, count("SELECT COUNT(*) FROM voucher WHERE TransactionNo = ?", no));
        assertEquals(advanceLine, ((Number) Db.scalar("SELECT VoucherTransactionID FROM vouchersummary WHERE TransactionNo = ?", no)).intValue());
        assertEquals(1000, ((Number) Db.scalar("SELECT SUM(Amount) FROM voucher WHERE ReferenceID = ?", advanceLine)).doubleValue(), 0.001);
    }
}
