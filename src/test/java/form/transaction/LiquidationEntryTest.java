/*
 * Tests the liquidation voucher form. A liquidation of an employee's advance is refused with no
 * detail or above the advance's balance, and a journal voucher advance stays listed until it is
 * fully liquidated. Class fixtures create two accounts, two subsidiaries tagged with RUN, and a
 * status-A cash voucher with a 1000 debit to the advances account; that debit line's id later
 * picks the advance. The first test calls form methods directly. The second opens the form on a
 * desktop through Jobs, clicks buttons and answers lookup dialogs with preset keys, and tearDown
 * closes everything Jobs opened.
 */
package form.transaction;

import entity.Account;
import entity.Area;
import entity.Site;
import entity.Voucher;
import entity.Vouchersummary;

import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import lookup.LookupDialog;
import lookup.VoucherDialog;

import org.junit.After;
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

    /**
     * Ids filled once by the class setup: the two created accounts and the advance's debit line.
     */
    private static int advances;
    private static int travel;
    private static int advanceLine;

    @BeforeClass
    public static void fixtures() throws Exception {
        Db.login();
        advances = account("T11 Advances to Employees", "BS");
        travel = account("T11 Travel Expense", "IS");
        // Both subsidiary names carry RUN, so a rerun never matches an earlier run's rows.
        Db.exec("INSERT INTO subsidiary (SubsidiaryName, Status, CreatedID, CreatedDate) VALUES (?, 'A', 'admin', NOW())", "T11 Employee " + RUN);
        Db.exec("INSERT INTO subsidiary (SubsidiaryName, Status, CreatedID, CreatedDate) VALUES (?, 'A', 'admin', NOW())", "T11 Customer " + RUN);
        // MAX picks the newest id if the same name was inserted more than once.
        Object subsidiary = Db.scalar("SELECT MAX(SubsidiaryID) FROM subsidiary WHERE SubsidiaryName = ?", "T11 Employee " + RUN);
        String advanceNo = "CV-T11" + RUN;
        Db.exec("INSERT INTO vouchersummary (TransactionNo, TransactionDate, DocumentNo, Particulars, AreaCode, SiteCode, SubsidiaryID, "
                + "Status, PreparedBy, CreatedID, CreatedDate) VALUES (?, NOW(), 'CA-1', 'Travel advance', '01', '001', ?, 'A', 'admin', 'admin', NOW())",
                advanceNo, subsidiary);
        // Both lines are 1000, so the advance balances: a debit to the advances account and a
        // credit to account id 6.
        String line = "INSERT INTO voucher (TransactionNo, AccountID, SubsidiaryID, Nature, Amount, Seq, Status, Cleared, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, 1000, ?, 'A', 0, 'admin', NOW())";
        Db.exec(line, advanceNo, advances, subsidiary, "DR", 1);
        Db.exec(line, advanceNo, 6, subsidiary, "CR", 2);
        // The debit line's id is the key that selectAdvance and the dialog's first column use.
        advanceLine = ((Number) Db.scalar("SELECT TransactionID FROM voucher WHERE TransactionNo = ? AND Nature = 'DR'", advanceNo)).intValue();
    }

    @After
    public void tearDown() {
        // Rolls back and closes what Jobs opened and disarms its lookup answer, so nothing carries
        // into the next test.
        Jobs.closeAll();
    }

    private static int account(String name, String type) throws Exception {
        // Inserts only when no account has this name, so reruns reuse the account. MIN returns the
        // oldest match if duplicates exist.
        Db.exec("INSERT INTO account (AccountName, AccountType, Nature, Status, CreatedID, CreatedDate) "
                + "SELECT ?, ?, 'DR', 'A', 'admin', NOW() FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM account WHERE AccountName = ?)", name, type, name);
        return ((Number) Db.scalar("SELECT MIN(AccountID) FROM account WHERE AccountName = ?", name)).intValue();
    }

    @Test
    public void liquidationCannotExceedTheAdvance() throws Exception {
        // The form's function is passed to its constructor, which is looked up by the constant's
        // runtime class.
        LiquidationEntry form = LiquidationEntry.class.getConstructor(LiquidationEntry.FormFunction.LV.getClass())
                .newInstance(LiquidationEntry.FormFunction.LV);
        form.setBaseTitle("Liquidation Entry");
        EntityManager em = form.getBaseEntityManager();

        Vouchersummary empty = (Vouchersummary) form.performAdd(null);
        empty.setAreaCode(em.find(Area.class, "01"));
        empty.setSiteCode(em.find(Site.class, "001"));
        // Area and site alone are not enough: a save with no lines is refused with the detail
        // message.
        call(form, "performSave");
        assertEquals("Record must have at least one detail.", Db.lastMessage());
        // Cancel drops the refused record before the next performAdd.
        call(form, "performCancel");

        Vouchersummary vs = (Vouchersummary) form.performAdd(null);
        vs.setDocumentNo("LQ-" + RUN);
        vs.setParticulars("Liquidation of travel advance");
        // Selecting the 1000 advance line ties this liquidation to that line.
        form.selectAdvance(em.find(Voucher.class, advanceLine));
        Voucher expense = form.addAccount(em.find(Account.class, travel));
        // 1200 is above the 1000 advance, so the save is refused and no number is assigned.
        expense.setDebitAmout(1200);
        call(form, "performSave");
        assertTrue(Db.lastMessage(), Db.lastMessage().startsWith("The expenses exceed the advance's balance"));
        assertNull(vs.getTransactionNo());

        // Exactly the 1000 balance is accepted.
        expense.setDebitAmout(1000);
        call(form, "performSave");
        String no = vs.getTransactionNo();
        assertTrue(String.valueOf(no), no != null && no.startsWith("LV-"));
        // Only the single expense line is saved under the new number.
        assertEquals(1, count("SELECT COUNT(*) FROM voucher WHERE TransactionNo = ?", no));
        // The summary keeps the id of the advance line it liquidates.
        assertEquals(advanceLine, ((Number) Db.scalar("SELECT VoucherTransactionID FROM vouchersummary WHERE TransactionNo = ?", no)).intValue());
    }

    /** Name, Liquidated and Balance of the voucher line in the dialog's rows, or null when it is not listed. */
    private static List<Object> listed(LookupDialog dialog, Object line) {
        // Column 0 holds the line id. Rows are scanned in order and the first match is returned.
        TableModel rows = ((JTable) Jobs.get(dialog, "table")).getModel();
        for (int r = 0; r < rows.getRowCount(); r++) {
            if (line.equals(rows.getValueAt(r, 0))) {
                return Arrays.asList(rows.getValueAt(r, 2), rows.getValueAt(r, 6), rows.getValueAt(r, 7));
            }
        }
        return null;
    }

    /**
     * A Journal Voucher advance of 800, after a credit line to another subsidiary, is offered under
     * the advance's subsidiary; 450 + 350 liquidate it, and then it is offered no more.
     */
    @Test
    public void journalVoucherAdvanceIsLiquidated() throws Exception {
        Db.login();
        String remarks = "T11-JV-" + System.nanoTime();
        // Unique remarks let the voucher's debit line be found later by Particulars.
        VoucherEntry jv = VoucherEntryTest.voucher(VoucherEntry.FormFunction.JV, "Journal Voucher", remarks);
        // The add-detail lookup is answered with account id 6 and the advances account, creating
        // two lines in that order.
        Jobs.lookup(6, advances);
        Jobs.click(jv, "addDetailButton");
        List<Voucher> jvLines = Jobs.get(jv, "voucherList");
        jvLines.get(0).setSubsidiary("T11 Customer " + RUN);
        jvLines.get(0).setCreditAmount(800);
        jvLines.get(1).setSubsidiary("T11 Employee " + RUN);
        jvLines.get(1).setDebitAmout(800);
        Jobs.click(jv, "saveButton");
        // Finds the advance by the voucher's remarks and its DR nature.
        Object advance = Db.scalar("SELECT v.TransactionID FROM voucher v JOIN vouchersummary vs ON vs.TransactionNo = v.TransactionNo "
                + "WHERE vs.Particulars = ? AND v.Nature = 'DR'", remarks);

        LiquidationEntry form = Jobs.open(new LiquidationEntry(LiquidationEntry.FormFunction.LV), "Liquidation Entry");
        // After the add, fetchEntityFromList returns the new summary so its particulars can be
        // set.
        Jobs.click(form, "addButton");
        ((Vouchersummary) Jobs.call(form, "fetchEntityFromList")).setParticulars("Liquidation of " + remarks);
        Jobs.lookup(advance);
        Jobs.click(form, "selectAdvanceButton");
        // Before liquidation the advance is listed under the employee, not the customer on the
        // voucher's first line, with 0 liquidated and 800 balance.
        assertEquals(Arrays.asList("T11 Employee " + RUN, 0d, 800d), listed(Jobs.answered, advance));
        // Two detail lines, both to the travel account.
        Jobs.lookup(travel, travel);
        Jobs.click(form, "addDetailButton");
        List<Voucher> lines = Jobs.get(form, "voucherList");
        // 450 + 350 = 800, the whole balance.
        lines.get(0).setDebitAmout(450);
        lines.get(1).setDebitAmout(350);
        Jobs.click(form, "saveButton");
        assertEquals(Db.messages.toString(), 1, count("SELECT COUNT(*) FROM vouchersummary WHERE Particulars = ?", "Liquidation of " + remarks));

        // A fresh dialog loaded directly must show 800 liquidated and 0 balance.
        VoucherDialog all = new VoucherDialog(null, null, form.getBaseEntityManager());
        all.loadData();
        assertEquals(Arrays.asList("T11 Employee " + RUN, 800d, 0d), listed(all, advance));
        Jobs.click(form, "addButton");
        // With no keys armed, Jobs answers the dialog with an empty pick and a null primary key,
        // so the dialog only records what it listed.
        Jobs.lookup();
        Jobs.click(form, "selectAdvanceButton");
        // A fully liquidated advance is no longer offered.
        assertNull(listed(Jobs.answered, advance));
    }
}
