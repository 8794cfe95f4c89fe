package form.transaction;

import static org.junit.Assert.*;

import entity.Area;
import entity.Bank;
import entity.Site;
import entity.Voucher;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

/** Accounting > Transactions: Purchases Book, Check Voucher, Accounts Receivable, Collection Receipt, Petty Cash Voucher, Journal Voucher. */
public class VoucherEntryTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @BeforeClass
    public static void setUpClass() throws Exception {
        support.Forms.master("bank", "BankCode", "T14B", "BankName", "T14 bank");
    }

    @Before
    public void setUp() {
        // VoucherEntry works on the login's shared entity manager, which tearDown closes.
        Db.login();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** New voucher of the type with company, branch and remarks filled in; AP's receiving lookup picks the receiving given, if any. */
    static VoucherEntry voucher(VoucherEntry.FormFunction type, String menuText, String remarks, Object... receiving) {
        VoucherEntry form = Jobs.open(new VoucherEntry(type), menuText);
        EntityManager em = Jobs.get(form, "entityManager");
        if (type == VoucherEntry.FormFunction.AP) {
            Jobs.lookup(receiving);
        }
        Jobs.click(form, "addButton");
        ((com.toedter.calendar.JDateChooser) Jobs.get(form, "transactionDateField")).setDate(new Date());
        ((BaseLookup) Jobs.get(form, "areaCodeField")).setEntity(em.find(Area.class, "01"));
        ((BaseLookup) Jobs.get(form, "subsidiaryIDField")).setEntity(em.find(Site.class, "001"));
        ((JTextComponent) Jobs.get(form, "particularsField")).setText(remarks);
        return form;
    }

    /** Lines on the accounts picked in the account lookup: 100.00 debit on the first, 100.00 credit on the second. */
    private static void lines(VoucherEntry form) {
        Jobs.lookup(Integer.valueOf(6), Integer.valueOf(27));
        Jobs.click(form, "addDetailButton");
        List<Voucher> lines = Jobs.get(form, "voucherList");
        lines.get(0).setDebitAmout(100.0);
        lines.get(1).setCreditAmount(100.0);
    }

    private static void savesVoucher(VoucherEntry.FormFunction type, String menuText) throws Exception {
        String remarks = "T14-" + type + "-" + System.nanoTime();
        VoucherEntry form = voucher(type, menuText, remarks);
        lines(form);
        Jobs.click(form, "saveButton");
        String no = (String) Db.scalar("SELECT TransactionNo FROM vouchersummary WHERE Particulars = ?", remarks);
        assertNotNull(Db.messages.toString(), no);
        assertTrue(no, no.startsWith(type + "-"));
        assertEquals(2L, ((Number) Db.scalar("SELECT COUNT(*) FROM voucher WHERE TransactionNo = ?", no)).longValue());
        assertEquals(100.0, ((Number) Db.scalar("SELECT Amount FROM voucher WHERE TransactionNo = ? AND Nature = 'DR'", no)).doubleValue(), 0.001);
        assertEquals(100.0, ((Number) Db.scalar("SELECT Amount FROM voucher WHERE TransactionNo = ? AND Nature = 'CR'", no)).doubleValue(), 0.001);
        assertEquals(6, ((Number) Db.scalar("SELECT AccountID FROM voucher WHERE TransactionNo = ? AND Nature = 'DR'", no)).intValue());
    }

    @Test
    public void savesPurchasesBook() throws Exception {
        savesVoucher(VoucherEntry.FormFunction.AP, "Purchases Book");
    }

    @Test
    public void savesCheckVoucher() throws Exception {
        savesVoucher(VoucherEntry.FormFunction.CV, "Check Voucher");
    }

    @Test
    public void savesAccountsReceivable() throws Exception {
        savesVoucher(VoucherEntry.FormFunction.AR, "Accounts Receivable");
    }

    @Test
    public void savesCollectionReceipt() throws Exception {
        savesVoucher(VoucherEntry.FormFunction.OR, "Collection Receipt");
    }

    @Test
    public void savesPettyCashVoucher() throws Exception {
        savesVoucher(VoucherEntry.FormFunction.PV, "Petty Cash Voucher");
    }

    @Test
    public void savesJournalVoucher() throws Exception {
        savesVoucher(VoucherEntry.FormFunction.JV, "Journal Voucher");
    }

    @Test
    public void saveWithoutLinesIsRefused() {
        VoucherEntry form = voucher(VoucherEntry.FormFunction.JV, "Journal Voucher", "T14-JV-" + System.nanoTime());
        Jobs.click(form, "saveButton");
        assertEquals("Record must have at least one detail.", Db.lastMessage());
    }

    /** The Accounts Payable Voucher printed from a Purchases Book voucher made from an RR names the RR's supplier. */
    @Test
    public void purchasesBookPrintsTheSupplier() throws Exception {
        SupplierFixtures.setUp();
        String remarks = "T14-AP-" + System.nanoTime();
        VoucherEntry form = voucher(VoucherEntry.FormFunction.AP, "Purchases Book", remarks, SupplierFixtures.approvedReceiving());
        Jobs.click(form, "saveButton");
        assertEquals(Db.messages.toString(), "T9 supplier", Db.scalar("SELECT supplier.SupplierName FROM vouchersummary vs "
                + "JOIN supplier ON supplier.SupplierCode = vs.SupplierCode WHERE vs.Particulars = ?", remarks));
    }

    /** Slip: the bank lookup wrote to the lookup's filter, so the chosen bank was not saved. */
    @Test
    public void checkVoucherKeepsItsBank() throws Exception {
        String remarks = "T14-CV-" + System.nanoTime();
        VoucherEntry form = voucher(VoucherEntry.FormFunction.CV, "Check Voucher", remarks);
        EntityManager em = Jobs.get(form, "entityManager");
        ((BaseLookup) Jobs.get(form, "bankCodeField")).setEntity(em.find(Bank.class, "T14B"));
        lines(form);
        Jobs.click(form, "saveButton");
        assertEquals("T14B", Db.scalar("SELECT BankCode FROM vouchersummary WHERE Particulars = ?", remarks));
    }

    /** Slip: Debit and Credit stayed editable outside edit. */
    @Test
    public void debitAndCreditLockedOutsideEdit() throws Exception {
        VoucherEntry form = voucher(VoucherEntry.FormFunction.JV, "Journal Voucher", "T14-JV-" + System.nanoTime());
        lines(form);
        JTable table = Jobs.get(form, "voucherTable");
        assertTrue(table.isCellEditable(0, 3));
        Jobs.click(form, "saveButton");
        assertFalse(table.isCellEditable(0, 3));
        assertFalse(table.isCellEditable(0, 4));
    }

    /** Slip: Select AP failed on a line without an AP reference. */
    @Test
    public void selectAPWithPlainLine() throws Exception {
        VoucherEntry form = voucher(VoucherEntry.FormFunction.CV, "Check Voucher", "T14-CV-" + System.nanoTime());
        lines(form);
        Jobs.lookup();
        Jobs.click(form, "selectAPButton");
        assertEquals(2, ((List<?>) Jobs.get(form, "voucherList")).size());
    }

    /** The transaction list of Select AP shows one row per voucher, each with its own credit total. */
    @Test
    public void transactionListShowsEachVoucher() throws Exception {
        savesVoucher(VoucherEntry.FormFunction.JV, "Journal Voucher");
        savesVoucher(VoucherEntry.FormFunction.JV, "Journal Voucher");
        lookup.VouchersummaryDialog dialog = new lookup.VouchersummaryDialog(null, null, "JV", "01", "001", Db.em());
        dialog.loadData();
        JTable table = Jobs.get(dialog, "table");
        List<Object> numbers = support.Forms.column(table, "Trans #");
        assertTrue(numbers.toString(), numbers.size() >= 2 && numbers.size() == new java.util.HashSet<Object>(numbers).size());
        assertEquals(100.0, ((Number) table.getValueAt(0, 4)).doubleValue(), 0.001);
    }
}
