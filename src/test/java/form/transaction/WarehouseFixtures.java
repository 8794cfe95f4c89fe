package form.transaction;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import support.Db;
import support.Forms;

/** Helpers of the warehouse tests: members of a form by name, stock figures and test data. */
final class WarehouseFixtures {

    private WarehouseFixtures() {
    }

    /** Runs a method of the form by name and number of arguments, whatever its access. */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    try {
                        return method.invoke(target, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
                    }
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Stock of the item at the site, as control.Inventory computes it. */
    static double stock(String itemCode, String siteCode) {
        EntityManager em = Db.em();
        em.getTransaction().begin();
        try {
            return control.Inventory.getAvailableQuantityByBranchAndItem(itemCode, siteCode, em);
        } finally {
            em.getTransaction().rollback();
            em.close();
        }
    }

    /** Gives the site stock of the item by a transfer from another site. */
    static void receive(String siteCode, String fromSite, String itemCode, double quantity, String imei) throws SQLException {
        String transferNo = "TEST-" + System.nanoTime();
        Db.exec("INSERT INTO transfersummary (TransferNo, TransferDate, SiteCode1, SiteCode2, Status, PreparedBy, CreatedID, CreatedDate) "
                + "VALUES (?, NOW(), ?, ?, 'A', 'admin', 'admin', NOW())", transferNo, fromSite, siteCode);
        Db.exec("INSERT INTO transfer (TransferNo, ItemCode, Requested, Quantity, BatchNo, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, 'admin', NOW())",
                transferNo, itemCode, quantity, quantity, imei);
    }

    /** An active item counted in stock (item group Inventory = 2), with or without IMEI, or null. */
    static String item(boolean withIMEI) throws SQLException {
        Forms.items();
        String code = withIMEI ? "W10-IMEI" : "W10-PLAIN";
        Forms.master("item", "ItemCode", code, "ItemDesc", code, "SKU", code, "Conversion", 1, "Cost", 100, "SellingPrice1", 150,
                "BrandCode", "M15BR", "CategoryCode", "M15C", "ItemGroupCode", "M15G", "UseUnit", "M15U", "BuyUnit", "M15U",
                "SiteCode", "001", "WithIMEI", withIMEI ? 1 : 0);
        return code;
    }

    /** Two active sites other than the warehouse 001. */
    static List<String> sites() throws SQLException {
        Forms.site("W10A");
        Forms.site("W10B");
        return java.util.Arrays.asList("W10A", "W10B");
    }

    /** A new IMEI of digits only. */
    static String imei() {
        return String.valueOf(System.nanoTime() % 1000000000000000L);
    }

    static List<String> list(String sql, Object... params) throws SQLException {
        List<String> values = new ArrayList<String>();
        try (Connection c = Db.connection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    values.add(rs.getString(1));
                }
            }
        }
        return values;
    }
}
