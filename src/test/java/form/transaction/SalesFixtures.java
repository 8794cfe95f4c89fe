package form.transaction;

import control.Inventory;

import entity.Item;
import entity.Terms;
import entity.Withdrawalsummary;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;

import javax.persistence.EntityManager;

import support.Db;

/**
 * Rows the sales and accounting entry tests need, made fresh per run (codes end in RUN), and
 * access to the base form's handlers as the buttons reach them.
 */
final class SalesFixtures {

    static final String RUN = Long.toString(System.currentTimeMillis() % 2176782336L, 36).toUpperCase();
    static final String SITE = "001";

    private SalesFixtures() {
    }

    /** Terms, customer and the item masters, created once. */
    static void masters() throws SQLException {
        Db.exec("INSERT IGNORE INTO terms (TermCode, TermDesc, Status, CreatedID, CreatedDate) VALUES ('T11', 'Cash', 'A', 'admin', NOW())");
        Db.exec("INSERT IGNORE INTO customer (CustomerCode, CustomerName, Status, CreatedID, CreatedDate) VALUES ('T11C', 'Walk-in Test', 'A', 'admin', NOW())");
        Db.exec("INSERT IGNORE INTO brand (BrandCode, BrandName, Status, CreatedID, CreatedDate) VALUES ('T11B', 'Test Brand', 'A', 'admin', NOW())");
        Db.exec("INSERT IGNORE INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, Status, CreatedID, CreatedDate) VALUES ('T11U', 'Piece', 'A', 'admin', NOW())");
        Db.exec("INSERT IGNORE INTO category (CategoryCode, CategoryName, Status, CreatedID, CreatedDate) VALUES ('T11K', 'Black', 'A', 'admin', NOW())");
        Db.exec("INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES ('T11G', 'Test Group', 2, 'A', 'admin', NOW())");
    }

    /**
     * A stock item received at SITE: an IMEI item one unit per IMEI, any other item the quantity
     * given. Returns its code.
     */
    static String item(String name, double price, double quantity, String... imeis) throws SQLException {
        String code = "T11" + name + RUN;
        Db.exec("INSERT INTO item (ItemCode, ItemDesc, SKU, Status, Conversion, SellingPrice1, WithIMEI, BrandCode, BuyUnit, UseUnit, "
                + "CategoryCode, ItemGroupCode, SiteCode, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 'A', 1, ?, ?, 'T11B', 'T11U', 'T11U', 'T11K', 'T11G', ?, 'admin', NOW())",
                code, "Item " + code, code, price, imeis.length > 0, SITE);
        String receivingNo = "RR-" + code;
        Db.exec("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, TermCode, Status, PreparedBy, DocumentDate, "
                + "ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, ?, 'RR', 'T11', 'A', 'admin', NOW(), NOW(), 'admin', NOW())",
                receivingNo, SITE);
        String insert = "INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, Percentage1, Percentage2, "
                + "Percentage3, Percentage4, Percentage5, Amount, PaidAmount, ReceivingSeq, ReturnQuantity, Seq, IMEI, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 0, ?, 0, 0, 0, 0, 0, ?, 0, ?, 0, ?, ";
        if (imeis.length == 0) {
            Db.exec(insert + "NULL, 'admin', NOW())", receivingNo, code, quantity, price, quantity * price, 1, 1);
        }
        for (int i = 0; i < imeis.length; i++) {
            Db.exec(insert + "?, 'admin', NOW())", receivingNo, code, 1d, price, price, i + 1, i + 1, imeis[i]);
        }
        return code;
    }

    /** A 15-digit IMEI not used before. */
    static String imei() {
        return String.format("35%013d", (System.nanoTime() / 1000) % 10000000000000L);
    }

    /** Available quantity of the item at SITE, as control.Inventory computes it. */
    static double stock(String itemCode) {
        EntityManager em = Db.em();
        em.getTransaction().begin();
        try {
            return Inventory.getAvailableQuantityByBranchAndItem(itemCode, SITE, em);
        } finally {
            em.getTransaction().rollback();
            em.close();
        }
    }

    /** A saved invoice of 2 units of item a and the IMEI unit of item b; returns its number. */
    static String invoice(String a, String b, String imei) throws Exception {
        SalesEntry form = new SalesEntry();
        form.setBaseTitle("Sales Invoice");
        EntityManager em = form.getBaseEntityManager();
        Withdrawalsummary ws = (Withdrawalsummary) form.performAdd(null);
        header(ws, em);
        form.addItem(em.find(Item.class, a), 2);
        form.addItem(em.find(Item.class, b), 1);
        ws.getWithdrawalList().get(1).setBatchNo(imei);
        call(form, "performSave");
        return ws.getWithdrawalNo();
    }

    static void header(Withdrawalsummary ws, EntityManager em) {
        ws.setDocumentNo("INV-" + RUN);
        ws.setCustomerCode("T11C");
        ws.setTermCode(em.find(Terms.class, "T11"));
    }

    /** Runs a handler of the base form (performSave, performCancel, ...) as its button does. */
    static void call(Object form, String handler) throws Exception {
        for (Class<?> c = form.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(handler, ActionEvent.class);
                method.setAccessible(true);
                method.invoke(form, new Object[]{null});
                return;
            } catch (NoSuchMethodException ex) {
                // declared further up
            }
        }
        throw new NoSuchMethodException(handler);
    }

    static Object formState(Object form) throws Exception {
        Field field = form.getClass().getSuperclass().getSuperclass().getDeclaredField("formState");
        field.setAccessible(true);
        return field.get(form);
    }

    static long count(String sql, Object... params) throws SQLException {
        return ((Number) Db.scalar(sql, params)).longValue();
    }
}
