/*
 * Checks the item master forms through MasterDriver: clear the test row, add an entity, set its
 * fields, then save and count. The fill helper gives an item the M15 group, unit, category and
 * brand, site 001 and a selling price, all read through the driver's find. Tests that use those
 * M15 rows call Forms.items() first. One test covers the refusal path, where a missing value stops
 * the save and leaves Save enabled.
 */
package form.master;

import static org.junit.Assert.*;

import entity.Brand;
import entity.Category;
import entity.Discount;
import entity.Item;
import entity.Itemgroup;
import entity.Site;
import entity.Unitofmeasure;

import java.text.SimpleDateFormat;

import org.junit.Test;

import support.Db;
import support.Forms;

/** Masters > Items: each form adds, saves and filters its own row. */
public class ItemMastersTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    /** The values a user picks in the item panel, on the M15 groups and units. */
    private static void fill(MasterDriver<Item> m, Item item, String desc) {
        // The M15 rows must already exist, which is why the tests calling fill run Forms.items()
        // first.
        item.setItemGroupCode(m.find(Itemgroup.class, "M15G"));
        item.setItemDesc(desc);
        item.setBuyUnit(m.find(Unitofmeasure.class, "M15U"));
        // Buy and use units are the same unit here.
        item.setUseUnit(m.find(Unitofmeasure.class, "M15U"));
        item.setCategoryCode(m.find(Category.class, "M15C"));
        item.setBrandCode(m.find(Brand.class, "M15BR"));
        item.setSiteCode(m.find(Site.class, "001"));
        item.setSellingPrice1(99d);
    }

    /** A new item gets the next "I-" code. */
    @Test
    public void item() throws Exception {
        Forms.items();
        Db.exec("DELETE FROM item WHERE ItemDesc = 'T67 item'");
        MasterDriver<Item> m = new MasterDriver<Item>(ItemMaster.class, "Item");
        Item item = m.add();
        fill(m, item, "T67 item");
        // Items and expense items share the item table and are told apart by Type: G from this
        // form, E from the expense form.
        m.saveAndFind(item, "T67 item", "SELECT COUNT(*) FROM item WHERE ItemDesc = 'T67 item' AND Type = 'G'");
        // The code is assigned on save, so it is read from the entity afterwards and must match
        // the stored one.
        assertTrue(item.getItemCode(), item.getItemCode().matches("I-\\d{6}"));
        assertEquals(item.getItemCode(), Db.scalar("SELECT ItemCode FROM item WHERE ItemDesc = 'T67 item'"));
    }

    @Test
    public void expenseItem() throws Exception {
        Forms.items();
        Db.exec("DELETE FROM item WHERE ItemDesc = 'T67 expense'");
        MasterDriver<Item> m = new MasterDriver<Item>(ExpensesMaster.class, "Expense Item");
        Item item = m.add();
        fill(m, item, "T67 expense");
        m.saveAndFind(item, "T67 expense", "SELECT COUNT(*) FROM item WHERE ItemDesc = 'T67 expense' AND Type = 'E'");
    }

    @Test
    public void itemGroup() throws Exception {
        Db.exec("DELETE FROM itemgroup WHERE ItemGroupCode = 'T67G'");
        MasterDriver<Itemgroup> m = new MasterDriver<Itemgroup>(ItemgroupMaster.class, "Item Group");
        Itemgroup g = m.add();
        g.setItemGroupCode("T67G");
        g.setItemGroupDesc("T67 group");
        // The test does not set Inventory, so the 2 the count expects has to come from the form or
        // the entity on save.
        m.saveAndFind(g, "T67G", "SELECT COUNT(*) FROM itemgroup WHERE ItemGroupCode = 'T67G' AND Inventory = 2");
    }

    @Test
    public void brand() throws Exception {
        Db.exec("DELETE FROM brand WHERE BrandCode = 'T67BR'");
        MasterDriver<Brand> m = new MasterDriver<Brand>(BrandMaster.class, "Brand");
        Brand b = m.add();
        b.setBrandCode("T67BR");
        b.setBrandName("T67 brand");
        // Status A is likewise not set by the test.
        m.saveAndFind(b, "T67 brand", "SELECT COUNT(*) FROM brand WHERE BrandCode = 'T67BR' AND Status = 'A'");
    }

    /** A required value left empty shows the entity's message, and Save stays open with nothing stored. */
    @Test
    public void brandWithoutNameIsRefused() throws Exception {
        Db.exec("DELETE FROM brand WHERE BrandCode = 'T67BX'");
        MasterDriver<Brand> m = new MasterDriver<Brand>(BrandMaster.class, "Brand");
        Brand b = m.add();
        b.setBrandCode("T67BX");
        // save returns the refusal text instead of storing the brand, and the same text is the
        // entity's getSaveError.
        assertEquals("Value required for Name", m.save());
        assertEquals(b.getSaveError(), Db.lastMessage());
        assertNull(Db.scalar("SELECT 1 FROM brand WHERE BrandCode = 'T67BX'"));
        // The form's save button is baseSaveButton; it stays enabled so the name can be filled in
        // and saved again.
        assertTrue(((javax.swing.JButton) Forms.get(m.form, "baseSaveButton")).isEnabled());
    }

    @Test
    public void color() throws Exception {
        Db.exec("DELETE FROM category WHERE CategoryCode = 'T67C'");
        // The Color form edits the category table.
        MasterDriver<Category> m = new MasterDriver<Category>(CategoryMaster.class, "Color");
        Category c = m.add();
        c.setCategoryCode("T67C");
        c.setCategoryName("T67 color");
        m.saveAndFind(c, "T67C", "SELECT COUNT(*) FROM category WHERE CategoryCode = 'T67C'");
    }

    @Test
    public void unitOfMeasure() throws Exception {
        Db.exec("DELETE FROM unitofmeasure WHERE UnitOfMeasureCode = 'T67U'");
        MasterDriver<Unitofmeasure> m = new MasterDriver<Unitofmeasure>(UnitofmeasureMaster.class, "Unit of Measure");
        Unitofmeasure u = m.add();
        u.setUnitOfMeasureCode("T67U");
        u.setUnitOfMeasureDesc("T67 unit");
        // The unit is looked for by its description and counted by its code.
        m.saveAndFind(u, "T67 unit", "SELECT COUNT(*) FROM unitofmeasure WHERE UnitOfMeasureCode = 'T67U'");
    }

    /** The discount panel's values: item group, first percentage, price and the two dates. */
    @Test
    public void discount() throws Exception {
        Forms.items();
        // The delete matches on group and start date, the same columns the count checks.
        Db.exec("DELETE FROM discount WHERE ItemgroupCode = 'M15G' AND StartDate = '2067-06-01'");
        MasterDriver<Discount> m = new MasterDriver<Discount>(DiscountMaster.class, "Discount");
        Discount d = m.add();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        d.setItemgroupCode(m.find(Itemgroup.class, "M15G"));
        d.setPercentage1(0.05f);
        d.setPrice(10d);
        d.setStartDate(day.parse("2067-06-01"));
        d.setEndDate(day.parse("2067-06-30"));
        // DiscountDesc is never set here, yet the count expects M15 group in it after the save.
        m.saveAndFind(d, "M15G", "SELECT COUNT(*) FROM discount WHERE ItemgroupCode = 'M15G' AND StartDate = '2067-06-01' AND EndDate = '2067-06-30' AND DiscountDesc = 'M15 group'");
    }
}
