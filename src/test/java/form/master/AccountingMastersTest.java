/*
 * Checks each accounting master form with the same steps: delete any row a previous run left, open
 * the form through MasterDriver by form class and title, add a new entity, set the fields the test
 * needs, then pass it to saveAndFind with a text to look for and a SELECT COUNT(*) on its
 * identifying columns. The T67 names keep these rows apart from seeded data, and the delete at the
 * start of each test keeps it repeatable.
 */
package form.master;

import entity.Account;
import entity.Headaccount;
import entity.Paymentoption;
import entity.Subaccount;
import entity.Subsidiary;
import entity.Subsidiarytype;
import entity.Terms;
import entity.Vat;
import entity.WitholdingTax;

import org.junit.Test;

import support.Db;

/** Masters > Accounting. */
public class AccountingMastersTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void paymentOption() throws Exception {
        // Without this delete, a second run would add a duplicate of code T67P.
        Db.exec("DELETE FROM paymentoption WHERE PaymentOptionCode = 'T67P'");
        MasterDriver<Paymentoption> m = new MasterDriver<Paymentoption>(PaymentMaster.class, "Payment Option");
        Paymentoption p = m.add();
        p.setPaymentOptionCode("T67P");
        p.setPaymentOptionName("T67 payment");
        // The payment option is looked for by its name, while the count checks its code.
        m.saveAndFind(p, "T67 payment", "SELECT COUNT(*) FROM paymentoption WHERE PaymentOptionCode = 'T67P'");
    }

    @Test
    public void terms() throws Exception {
        // The terms row is both looked for and counted by its code T67T.
        Db.exec("DELETE FROM terms WHERE TermCode = 'T67T'");
        MasterDriver<Terms> m = new MasterDriver<Terms>(TermsMaster.class, "Terms");
        Terms t = m.add();
        t.setTermCode("T67T");
        t.setTermDesc("T67 days");
        m.saveAndFind(t, "T67T", "SELECT COUNT(*) FROM terms WHERE TermCode = 'T67T'");
    }

    @Test
    public void typeOfAccounts() throws Exception {
        // Head accounts get no code from the test, so the delete, the look-up and the count all go
        // by name.
        Db.exec("DELETE FROM headaccount WHERE HeadAccountName = 'T67 head'");
        MasterDriver<Headaccount> m = new MasterDriver<Headaccount>(HeadaccountMaster.class, "Type of Accounts");
        Headaccount h = m.add();
        h.setHeadAccountName("T67 head");
        m.saveAndFind(h, "T67 head", "SELECT COUNT(*) FROM headaccount WHERE HeadAccountName = 'T67 head'");
    }

    @Test
    public void subTypeOfAccounts() throws Exception {
        // Sub accounts, like head accounts, are found by name only.
        Db.exec("DELETE FROM subaccount WHERE SubaccountName = 'T67 sub'");
        MasterDriver<Subaccount> m = new MasterDriver<Subaccount>(SubaccountMaster.class, "Sub Type of Accounts");
        Subaccount s = m.add();
        s.setSubaccountName("T67 sub");
        m.saveAndFind(s, "T67 sub", "SELECT COUNT(*) FROM subaccount WHERE SubaccountName = 'T67 sub'");
    }

    @Test
    public void chartOfAccounts() throws Exception {
        Db.exec("DELETE FROM account WHERE AccountName = 'T67 account'");
        MasterDriver<Account> m = new MasterDriver<Account>(AccountMaster.class, "Chart of Accounts");
        Account a = m.add();
        a.setAccountName("T67 account");
        // Account type and nature are part of the count query, so both must be stored as set.
        a.setAccountType("BS");
        a.setNature("DR");
        // The count requires the name, type and nature together, so one wrong column gives zero
        // rows.
        m.saveAndFind(a, "T67 account", "SELECT COUNT(*) FROM account WHERE AccountName = 'T67 account' AND AccountType = 'BS' AND Nature = 'DR'");
    }

    @Test
    public void subsidiary() throws Exception {
        Db.exec("DELETE FROM subsidiary WHERE SubsidiaryName = 'T67 subsidiary'");
        MasterDriver<Subsidiary> m = new MasterDriver<Subsidiary>(SubsidiaryMaster.class, "Subsidiary");
        Subsidiary s = m.add();
        // The subsidiary gets an explicit code, and the count checks it with the name; the TIN is
        // set but not checked.
        s.setSubsidiaryCode("T67SUB");
        s.setSubsidiaryName("T67 subsidiary");
        s.setTin("067");
        m.saveAndFind(s, "T67 subsidiary", "SELECT COUNT(*) FROM subsidiary WHERE SubsidiaryName = 'T67 subsidiary' AND SubsidiaryCode = 'T67SUB'");
    }

    @Test
    public void subsidiaryType() throws Exception {
        Db.exec("DELETE FROM subsidiarytype WHERE SubsidiaryTypeName = 'T67 subsidiary type'");
        MasterDriver<Subsidiarytype> m = new MasterDriver<Subsidiarytype>(SubsidiarytypeMaster.class, "Subsidiary Type");
        Subsidiarytype s = m.add();
        // Only the type name is set and checked.
        s.setSubsidiaryTypeName("T67 subsidiary type");
        m.saveAndFind(s, "T67 subsidiary type", "SELECT COUNT(*) FROM subsidiarytype WHERE SubsidiaryTypeName = 'T67 subsidiary type'");
    }

    @Test
    public void vat() throws Exception {
        Db.exec("DELETE FROM vat WHERE VatName = 'T67 vat'");
        MasterDriver<Vat> m = new MasterDriver<Vat>(VatMaster.class, "Vat");
        Vat v = m.add();
        // The VAT row is found and counted by its name alone.
        v.setVatName("T67 vat");
        m.saveAndFind(v, "T67 vat", "SELECT COUNT(*) FROM vat WHERE VatName = 'T67 vat'");
    }

    @Test
    public void witholdingTax() throws Exception {
        Db.exec("DELETE FROM witholdingtax WHERE WitholdingTaxName = 'T67 tax'");
        MasterDriver<WitholdingTax> m = new MasterDriver<WitholdingTax>(WitholdingTaxMaster.class, "Witholding Tax");
        WitholdingTax w = m.add();
        // The withholding tax is likewise set, found and counted only by its name.
        w.setWitholdingTaxName("T67 tax");
        m.saveAndFind(w, "T67 tax", "SELECT COUNT(*) FROM witholdingtax WHERE WitholdingTaxName = 'T67 tax'");
    }
}
