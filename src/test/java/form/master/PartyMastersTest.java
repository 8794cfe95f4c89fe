/*
 * Drives six master forms through MasterDriver, which evicts the shared cache, logs in and opens
 * each form by its menu text. Each test deletes the row it is about to create, clicks Add, fills
 * the new entity and saves. saveAndFind then requires three things: Save shows no message, a JDBC
 * count finds exactly one matching row, and Filter leaves the entity among the rows shown. The
 * last test saves a bank with no code to check the one generated for it.
 */
package form.master;

import static org.junit.Assert.*;

import entity.Area;
import entity.Bank;
import entity.Brancharea;
import entity.Salesman;
import entity.Site;
import entity.Supplier;

import org.junit.Test;

import support.Db;

/** Masters > Supplier, Salesman, Company, Branch, Branch Area and Bank. */
public class PartyMastersTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void supplier() throws Exception {
        // The count must be exactly one, so a row left by an earlier run is removed before the
        // form opens, and the driver's cache eviction makes sure the form does not see it either.
        Db.exec("DELETE FROM supplier WHERE SupplierCode = 'T67S'");
        MasterDriver<Supplier> m = new MasterDriver<Supplier>(SupplierMaster.class, "Supplier");
        Supplier s = m.add();
        s.setSupplierCode("T67S");
        s.setSupplierName("T67 supplier");
        // This test filters on the name, while the salesman and branch area tests filter on the
        // code, so between them the tests cover a Filter match on either field.
        m.saveAndFind(s, "T67 supplier", "SELECT COUNT(*) FROM supplier WHERE SupplierCode = 'T67S'");
    }

    @Test
    public void salesman() throws Exception {
        Db.exec("DELETE FROM salesman WHERE SalesManCode = 'T67SM'");
        MasterDriver<Salesman> m = new MasterDriver<Salesman>(SalesmanMaster.class, "Salesman");
        Salesman s = m.add();
        s.setSalesManCode("T67SM");
        s.setSalesManName("T67 salesman");
        m.saveAndFind(s, "T67SM", "SELECT COUNT(*) FROM salesman WHERE SalesManCode = 'T67SM'");
    }

    @Test
    public void company() throws Exception {
        Db.exec("DELETE FROM area WHERE AreaCode = 'Z6'");
        // The Area entity is edited through the form the menu calls Company, and the count also
        // checks Address so the third field is known to be written.
        MasterDriver<Area> m = new MasterDriver<Area>(AreaMaster.class, "Company");
        Area a = m.add();
        a.setAreaCode("Z6");
        a.setAreaName("T67 company");
        a.setAddress("T67 street");
        m.saveAndFind(a, "T67 company", "SELECT COUNT(*) FROM area WHERE AreaCode = 'Z6' AND Address = 'T67 street'");
    }

    @Test
    public void branch() throws Exception {
        Db.exec("DELETE FROM site WHERE SiteCode = 'Z67'");
        MasterDriver<Site> m = new MasterDriver<Site>(SiteMaster.class, "Branch");
        Site s = m.add();
        s.setSiteCode("Z67");
        s.setSiteName("T67 branch");
        // The area is read through the form's own entity manager rather than Db.em(), so the
        // entity set on the site belongs to the form's persistence context. A row with code "01"
        // must already exist.
        s.setAreaCode(m.find(Area.class, "01"));
        s.setCompanyName("T67 company");
        s.setAddress1("T67 street");
        s.setAddress2("T67 city");
        s.setTelephoneNo("555");
        s.setMacAddress("00-00-00-00-00-67");
        m.saveAndFind(s, "T67 branch", "SELECT COUNT(*) FROM site WHERE SiteCode = 'Z67' AND AreaCode = '01'");
    }

    @Test
    public void branchArea() throws Exception {
        Db.exec("DELETE FROM brancharea WHERE BranchareaCode = 'T67BA'");
        MasterDriver<Brancharea> m = new MasterDriver<Brancharea>(BranchareaMaster.class, "Branch Area");
        Brancharea b = m.add();
        b.setBranchareaCode("T67BA");
        b.setBranchareaName("T67 branch area");
        m.saveAndFind(b, "T67BA", "SELECT COUNT(*) FROM brancharea WHERE BranchareaCode = 'T67BA' AND Status = 'A'");
    }

    @Test
    public void bank() throws Exception {
        Db.exec("DELETE FROM bank WHERE BankCode = 'T67B'");
        MasterDriver<Bank> m = new MasterDriver<Bank>(BankMaster.class, "Bank");
        Bank b = m.add();
        b.setBankCode("T67B");
        b.setBankName("T67 bank");
        b.setAccountNumber("0067");
        m.saveAndFind(b, "T67 bank", "SELECT COUNT(*) FROM bank WHERE BankCode = 'T67B' AND AccountNumber = '0067'");
    }

    /** A bank saved without a code gets the next "B-" number. */
    @Test
    public void bankWithoutCodeGetsASeriesCode() throws Exception {
        // No code is set, so a row left by an earlier run can only be found by its name.
        Db.exec("DELETE FROM bank WHERE BankName = 'T67 numbered bank'");
        MasterDriver<Bank> m = new MasterDriver<Bank>(BankMaster.class, "Bank");
        Bank b = m.add();
        b.setBankName("T67 numbered bank");
        assertNull(m.save());
        // The code must be "B-" followed by six digits, e.g. B-000012. The message argument shows
        // the actual code when the match fails.
        assertTrue(b.getBankCode(), b.getBankCode().matches("B-\\d{6}"));
        // Save wrote the generated code back into the entity, and the stored row must carry the
        // same code.
        assertEquals(b.getBankCode(), Db.scalar("SELECT BankCode FROM bank WHERE BankName = 'T67 numbered bank'"));
    }
}
