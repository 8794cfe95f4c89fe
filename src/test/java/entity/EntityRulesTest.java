/*
 * Exercises the entities' getSaveError checks in memory, with no database. Each test builds an
 * entity, sets fields one at a time and asserts the message of the first failing rule until the
 * result is "OK", so the order of assertions records the order in which each entity checks its
 * fields. Summary entities also check their detail lists, prefixing a failing row's message with
 * its 1-based row number, and some rules change with the transaction type code.
 */
package entity;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;

/** The save rules of the entities, checked in memory: each failing branch's message, then "OK". */
public class EntityRulesTest {

    /**
     * getSaveError returns this string when every rule passes, and msgNoError yields it too.
     */
    private static final String OK = "OK";
    /**
     * One day, 86,400,000 ms, before and after class load: PAST passes and FUTURE fails the
     * not-later-than-today checks.
     */
    private static final Date PAST = new Date(new Date().getTime() - 86400000L);
    private static final Date FUTURE = new Date(new Date().getTime() + 86400000L);

    @Test
    public void masterRequiredValuesAndLengths() {
        // Each missing value is reported in turn: Code first, then Name, then OK.
        Brand brand = new Brand();
        assertEquals(OK, brand.msgNoError());
        assertEquals("Value required for Code", brand.getSaveError());
        brand.setBrandCode("B1");
        assertEquals("Value required for Name", brand.getSaveError());
        brand.setBrandName("Brand");
        assertEquals(OK, brand.getSaveError());

        Area area = new Area("A");
        area.setAreaName("North");
        // "A" is one character, so the two-character rule fails until the code is "A1". Site below
        // needs exactly three: "S1" fails and "S01" passes.
        assertEquals("Code must be exactly two characters long", area.getSaveError());
        area.setAreaCode("A1");
        assertEquals(OK, area.getSaveError());

        Site site = new Site("S1");
        site.setSiteName("Main");
        assertEquals("Code must be exactly three characters long", site.getSaveError());
        site.setSiteCode("S01");
        assertEquals(OK, site.getSaveError());

        User user = new User("clerk");
        user.setPassword("12345");
        // Five characters fail the six-character minimum; after that, the only missing value left
        // is Site.
        assertEquals("Password must be at least 6 characters long", user.getSaveError());
        user.setPassword("123456");
        user.setLastName("Cruz");
        user.setFirstName("Ana");
        user.setGroupCode(new Usergroup("ADMIN"));
        assertEquals("Value required for Site", user.getSaveError());
        user.setSiteCode(site);
        assertEquals(OK, user.getSaveError());

        ColorCoding color = new ColorCoding("RED");
        color.setColorNo(1);
        color.setStartDate(FUTURE);
        color.setEndDate(PAST);
        // A start later than the end fails. With the end cleared, the required-value message takes
        // over, and an end equal to the start passes.
        assertEquals("Start Date cannot be later than End Date", color.getSaveError());
        color.setEndDate(null);
        assertEquals("Value required for Date End", color.getSaveError());
        color.setEndDate(FUTURE);
        assertEquals(OK, color.getSaveError());
    }

    @Test
    public void detailQuantityAndPriceRules() {
        Withdrawal line = new Withdrawal();
        line.setWithdrawalNo(new Withdrawalsummary("DR1"));
        line.setItemCode(new Item());
        line.setReleasedQuantity(0d);
        // Zero and negative quantities get separate messages; a negative price fails even with a
        // quantity of 2.
        assertEquals("Value for Quantity cannot be zero", line.getSaveError());
        line.setReleasedQuantity(-1d);
        assertEquals("Value for Quantity cannot be negative", line.getSaveError());
        line.setReleasedQuantity(2d);
        line.setPrice(-5d);
        assertEquals("Value for Price cannot be negative", line.getSaveError());
        line.setPrice(5d);
        assertEquals(OK, line.getSaveError());

        Transfer transfer = new Transfer();
        transfer.setItemCode(new Item());
        transfer.setRequested(3);
        transfer.setQuantity(4d);
        // Requested 3 with released 4 fails; released 3, equal to requested, passes.
        assertEquals("Released cannot be more than Requested", transfer.getSaveError());
        transfer.setQuantity(3d);
        assertEquals(OK, transfer.getSaveError());

        Receiving received = new Receiving();
        received.setReceivingNo(new Receivingsummary());
        received.setReceivedQuantity(2d);
        Receivingreturndetail ret = new Receivingreturndetail();
        ret.setReceivingID(received);
        ret.setQuantity(3d);
        // A return of 3 against 2 received fails; returning all 2 passes.
        assertEquals("Quantity cannot be more than Received", ret.getSaveError());
        ret.setQuantity(2d);
        assertEquals(OK, ret.getSaveError());
    }

    @Test
    public void receivingPriceMayBeMissingOnlyForAsAndNegativeOnlyWithMemo() {
        Receivingsummary rr = new Receivingsummary();
        rr.setTypeCode(new Transactiontype("RR"));
        Receiving line = new Receiving();
        line.setReceivingNo(rr);
        line.setItemCode(new Item());
        line.setReceivedQuantity(1d);
        // RR requires a price, while AS accepts the same line with none.
        assertEquals("Value required for Price", line.getSaveError());
        rr.setTypeCode(new Transactiontype("AS"));
        assertEquals(OK, line.getSaveError());

        // A negative price fails until the line also has a memo and a return quantity.
        line.setPrice(-10d);
        assertEquals("Value for Price cannot be negative", line.getSaveError());
        line.setMemoNo(new Memo());
        line.setReturnQuantity(1d);
        assertEquals(OK, line.getSaveError());
    }

    @Test
    public void receivingSummarySupplierAndItemChecksDependOnType() {
        Receivingsummary rr = new Receivingsummary();
        rr.setTypeCode(new Transactiontype("RR"));
        rr.setActualReceivedDate(PAST);
        rr.setDeliveryDate(PAST);
        rr.setReceiptNo("INV-1");
        rr.setReceivingList(new ArrayList<Receiving>());
        // Supplier is the first check here, even with dates and reference already set.
        assertEquals("Value required for Supplier", rr.getSaveError());

        rr.setSupplierCode(new Supplier("SUP"));
        rr.setDocumentDate(FUTURE);
        // A future document date fails; once it is past, an empty reference counts as missing.
        assertEquals("Document Date cannot be later than Today", rr.getSaveError());
        rr.setDocumentDate(PAST);
        rr.setReceiptNo("");
        assertEquals("Value required for Reference", rr.getSaveError());
        rr.setReceiptNo("INV-1");
        // An empty list fails, and a line without an item then fails as row 1.
        assertEquals("Record must have at least one detail.", rr.getSaveError());
        Receiving line = new Receiving();
        line.setReceivingNo(rr);
        rr.setReceivingList(Arrays.asList(line));
        assertEquals("Detail row # 1: Value required for Item", rr.getSaveError());

        // An adjustment needs no supplier and skips its lines.
        rr.setTypeCode(new Transactiontype("ADJ"));
        // With type ADJ, the missing supplier and the item-less line both pass.
        rr.setSupplierCode(null);
        assertEquals(OK, rr.getSaveError());
    }

    @Test
    public void summaryDateCannotBeLaterThanTodayAndRowsAreCheckedInOrder() {
        Transfersummary ts = new Transfersummary();
        ts.setSiteCode1(new Site("S01"));
        ts.setSiteCode2(new Site("S02"));
        ts.setTransferDate(FUTURE);
        Transfer good = new Transfer();
        good.setItemCode(new Item());
        Transfer bad = new Transfer();
        ts.setTransferList(Arrays.asList(good, bad));
        assertEquals("Transfer Date cannot be later than Today", ts.getSaveError());
        ts.setTransferDate(PAST);
        // The header date is checked before the rows, and rows are checked in list order, so the
        // item-less second row reports as # 2.
        assertEquals("Detail row # 2: Value required for Item", ts.getSaveError());
        bad.setItemCode(new Item());
        assertEquals(OK, ts.getSaveError());

        Vouchersummary vs = new Vouchersummary();
        vs.setTransactionDate(PAST);
        vs.setAreaCode(new Area("A1"));
        vs.setSiteCode(new Site("S01"));
        vs.setParticulars("");
        // An empty string fails as missing Remarks, yet null passes, as the next assertion shows.
        assertEquals("Value required for Remarks", vs.getSaveError());
        vs.setParticulars(null);
        Voucher v = new Voucher();
        v.setAmount(1d);
        vs.setVoucherList(Arrays.asList(v));
        assertEquals(OK, vs.getSaveError());
    }

    @Test
    public void withdrawalSummaryRulesFollowTypeAndPickDiscountLines() {
        Withdrawalsummary dr = new Withdrawalsummary();
        dr.setSiteCode(new Site("S01"));
        dr.setDocumentDate(PAST);
        dr.setTypeCode(new Transactiontype("SI"));
        dr.setDocumentNo("D1");
        // SI with no delivery date fails with this message; once the delivery date is set, the SI
        // type itself draws the transaction-type message.
        assertEquals("Value required for Document Date", dr.getSaveError());
        dr.setDeliveryDate(PAST);
        assertEquals("Value required for Transaction Type", dr.getSaveError());

        // AS needs no delivery date, TRANS no document number, neither an invoice type.
        dr.setTypeCode(new Transactiontype("AS"));
        dr.setDeliveryDate(null);
        // A line whose item is in group DISCOUNT becomes discount code 1 when the save check runs;
        // with only one such line, code 2 stays null.
        Item discount = item("DISCOUNT");
        discount.setConversion(5f);
        Item goods = item("GOODS");
        dr.setWithdrawalList(Arrays.asList(line(dr, goods), line(dr, discount)));
        assertEquals(OK, dr.getSaveError());
        assertSame(discount, dr.getDiscountCode1());
        assertNull(dr.getDiscountCode2());

        dr.setTypeCode(new Transactiontype("TRANS"));
        dr.setDeliveryDate(PAST);
        // Under TRANS, a null document number passes once the delivery date is back.
        dr.setDocumentNo(null);
        assertEquals(OK, dr.getSaveError());
    }

    @Test
    public void paymentNeedsAReferenceAndAnAmount() {
        Payment p = new Payment();
        // A missing withdrawal link fails as missing Reference No. first, then a zero paid amount
        // fails, then 10 passes.
        assertEquals("Value required for Reference No.", p.getSaveError());
        p.setWithdrawalNo(new Withdrawalsummary("DR1"));
        assertEquals("Value for Paid Amount cannot be zero", p.getSaveError());
        p.setPaidAmount(10);
        assertEquals(OK, p.getSaveError());
    }

    @Test
    public void itemSaveAppliesDuePriceBeforeRequiringOne() {
        Item item = new Item();
        assertEquals("Value required for Item Group", item.getSaveError());
        item.setItemGroupCode(new Itemgroup());
        item.setItemDesc("Widget");
        assertEquals("Value required for Buy Unit", item.getSaveError());
        item.setBuyUnit(new Unitofmeasure("PC"));
        // With no price and no schedule, the price check fails.
        item.setSellingPrice1(null);
        assertEquals("Value required for Price", item.getSaveError());
        // A past-dated schedule row lets the save check apply 120 as selling price 1 and pass.
        item.getItempriceList().add(price(PAST, 120d));
        assertEquals(OK, item.getSaveError());
        assertEquals(120d, item.getSellingPrice1(), 0);
    }

    @Test
    public void checkEffectivityAppliesDueScheduledPricesOnly() {
        Item item = new Item();
        Itemprice due = price(PAST, 150d);
        Itemprice later = price(FUTURE, 999d);
        item.getItempriceList().addAll(Arrays.asList(due, later));
        // Only the past-dated row applies: selling price 1 becomes 150, cost 100, and selling
        // price 2 140 from its pickup price. The future row's 999 is not used, and the statuses
        // become 'A' and 'N'.
        item.checkEffectivity();
        assertEquals(150d, item.getSellingPrice1(), 0);
        assertEquals(100d, item.getCost(), 0);
        assertEquals(140d, item.getSellingPrice2(), 0);
        assertEquals('A', due.getStatus());
        assertEquals('N', later.getStatus());
    }

    /**
     * Cost is fixed at 100 and pickup price is price minus 10; for example, 150 gives 140, the
     * selling price 2 asserted above.
     */
    private static Itemprice price(Date effectivity, double price) {
        Itemprice p = new Itemprice();
        p.setEffectivityDate(effectivity);
        p.setPrice(price);
        p.setCost(100d);
        p.setPickupPrice(price - 10);
        return p;
    }

    /**
     * Builds an item whose group code is the given string; the withdrawal test uses DISCOUNT and
     * GOODS.
     */
    private static Item item(String group) {
        Itemgroup g = new Itemgroup();
        g.setItemGroupCode(group);
        Item i = new Item();
        i.setItemGroupCode(g);
        return i;
    }

    /**
     * A detail line that passes its own rules: quantity 1, price 10.
     */
    private static Withdrawal line(Withdrawalsummary dr, Item item) {
        Withdrawal w = new Withdrawal();
        w.setWithdrawalNo(dr);
        w.setItemCode(item);
        w.setReleasedQuantity(1d);
        w.setPrice(10d);
        return w;
    }
}
