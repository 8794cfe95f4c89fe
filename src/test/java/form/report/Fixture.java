/*
 * Supplies the report tests with fixed data and a small driver for report forms. reset logs in,
 * makes sure the shared master rows exist and deletes every T8 transaction row. After that, each
 * test writes only the documents it needs with withdrawal, sale, receiving, transfer and returned.
 * The driving half reads a form's private fields by name through reflection, sets filters
 * according to each field's component type, clicks buttons and reads result columns from the table
 * model.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import lookup.BaseLookup;
import support.Db;
import static support.Forms.master;
import static support.Forms.row;

/**
 * Rows the report tests write (all codes start with "T8"), and a way to drive a report form: set
 * its filters by field name, press a button, read a column of the result table.
 */
final class Fixture {

    /**
     * There are two branches so that a test can check that rows of the other one are filtered out.
     */
    static final String SITE = "T8A";
    static final String OTHER_SITE = "T8B";
    /** Items: T8-ITEM1 (SKU T8SKU1, brand T8BR1) and T8-ITEM2 (SKU T8SKU2, brand T8BR2). */
    static final String ITEM1 = "T8-ITEM1";
    static final String ITEM2 = "T8-ITEM2";

    private Fixture() {
    }

    /** Logs in, writes the master rows once and removes the transaction rows of earlier runs. */
    static void reset() throws SQLException {
        Db.login();
        Db.messages.clear();
        // Units, category, brands and group are written before the items, whose rows name these
        // codes.
        master("unitofmeasure", "UnitOfMeasureCode", "T8U", "UnitOfMeasureDesc", "T8 unit");
        master("category", "CategoryCode", "T8C", "CategoryName", "T8 color");
        master("brand", "BrandCode", "T8BR1", "BrandName", "T8 brand 1");
        master("brand", "BrandCode", "T8BR2", "BrandName", "T8 brand 2");
        master("itemgroup", "ItemGroupCode", "T8G", "ItemGroupDesc", "T8 group", "Inventory", 2);
        master("supplier", "SupplierCode", "T8S", "SupplierName", "T8 supplier");
        master("customer", "CustomerCode", "T8CU", "CustomerName", "T8 customer");
        master("terms", "TermCode", "T8T", "TermDesc", "T8 terms");
        master("salesman", "SalesManCode", "T8SM1", "SalesManName", "T8 salesman 1");
        master("salesman", "SalesManCode", "T8SM2", "SalesManName", "T8 salesman 2");
        master("department", "DepartmentCode", "T8D", "DepartmentName", "T8 department");
        for (String site : new String[] {SITE, OTHER_SITE}) {
            // Both branches get placeholder text in the address and contact columns.
            master("site", "SiteCode", site, "SiteName", "Branch " + site, "CompanyName", "T8", "Address1", "-",
                    "Address2", "-", "TelephoneNo", "-", "MacAddress", "-");
        }
        for (int i = 1; i <= 2; i++) {
            // The loop index picks the item, its SKU and its brand together, so item 1 pairs with
            // T8SKU1 and T8BR1, and item 2 with T8SKU2 and T8BR2.
            master("item", "ItemCode", "T8-ITEM" + i, "ItemDesc", "T8 item " + i, "SKU", "T8SKU" + i, "Conversion", 1,
                    "BrandCode", "T8BR" + i, "CategoryCode", "T8C", "ItemGroupCode", "T8G", "UseUnit", "T8U",
                    "BuyUnit", "T8U", "SiteCode", "001");
        }
        // Line tables are listed before their summary tables, and return details before the
        // withdrawals whose WithdrawalID they hold, so rows that refer to others are deleted
        // first.
        String[][] tables = {{"withdrawalreturndetail", "ReturnNo"}, {"withdrawalreturn", "ReturnNo"},
            {"withdrawal", "WithdrawalNo"}, {"withdrawalsummary", "WithdrawalNo"}, {"receiving", "ReceivingNo"},
            {"receivingsummary", "ReceivingNo"}, {"transfer", "TransferNo"}, {"transfersummary", "TransferNo"},
            {"purchasing", "PurchasingNo"}, {"purchasingsummary", "PurchasingNo"}, {"request", "RequestNo"},
            {"requestsummary", "RequestNo"}, {"requestpayment", "RequestPaymentNo"},
            {"requestpaymentsummary", "RequestPaymentNo"}, {"activitylogs", "TransactionName"}};
        for (String[] t : tables) {
            // Every document number the tests use starts with T8, so the LIKE removes earlier
            // runs' rows and nothing else. For activitylogs, TransactionName serves as that
            // number.
            Db.exec("DELETE FROM " + t[0] + " WHERE " + t[1] + " LIKE 'T8%'");
        }
    }

    /**
     * Joins two key-value arrays, e.g. 4 entries and 2 entries into 6, so the shared CREATED and
     * PERCENTAGES pairs can be appended to each row.
     */
    private static Object[] concat(Object[] a, Object... b) {
        Object[] all = new Object[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * These audit columns are added to every header and line row these helpers write, except the
     * return rows.
     */
    private static final Object[] CREATED = {"CreatedID", "admin", "CreatedDate", "2030-01-01"};
    private static final Object[] PERCENTAGES = {"Percentage1", 0, "Percentage2", 0, "Percentage3", 0,
        "Percentage4", 0, "Percentage5", 0};

    /** An approved withdrawal (sale 'SI', or the out side of an adjustment 'ADJ') with one line. */
    static long withdrawal(String no, String type, String site, String date, String item, double qty, double price,
            String imei, String salesman) throws SQLException {
        // The header is written only when no summary with that number exists yet, so calling twice
        // with one number adds a second line under the same document.
        if (Db.scalar("SELECT 1 FROM withdrawalsummary WHERE WithdrawalNo = ?", no) == null) {
            row("withdrawalsummary", concat(new Object[] {"WithdrawalNo", no, "TypeCode", type, "SiteCode", site,
                "Status", "A", "DocumentNo", "DOC-" + no, "DocumentDate", date, "DeliveryDate", date, "ApprovedDate", date,
                "CustomerCode", "T8CU", "TermCode", "T8T", "PreparedBy", "admin", "SalesManCode", salesman}, CREATED));
        }
        // Amount is qty times price, e.g. 2 at 10.0 gives 20.0. The IMEI goes into BatchNo, and
        // Seq is 1 on every line.
        row("withdrawal", concat(concat(new Object[] {"WithdrawalNo", no, "ItemCode", item, "ReleasedQuantity", qty,
            "ReceivedQuantity", qty, "Price", price, "Amount", qty * price, "PaidAmount", 0, "DiscountPercent", 0,
            "DiscountAmount2", 0, "BatchNo", imei, "Seq", 1}, PERCENTAGES), CREATED));
        // Returns the highest WithdrawalID for that number, which returned() takes to link a
        // return detail to a withdrawal line.
        return ((Number) Db.scalar("SELECT MAX(WithdrawalID) FROM withdrawal WHERE WithdrawalNo = ?", no)).longValue();
    }

    static long sale(String no, String site, String date, String item, double qty, double price, String imei,
            String salesman) throws SQLException {
        // A sale is a withdrawal of type SI.
        return withdrawal(no, "SI", site, date, item, qty, price, imei, salesman);
    }

    /** A receiving ('RR') or the in side of an adjustment ('ADJ') with one line. */
    static void receiving(String no, String type, String site, String date, char status, String item, double qty,
            String imei) throws SQLException {
        // As with withdrawals, the header is written only once per number. The status char becomes
        // the one-letter Status column, e.g. 'A' or 'C'.
        if (Db.scalar("SELECT 1 FROM receivingsummary WHERE ReceivingNo = ?", no) == null) {
            row("receivingsummary", concat(new Object[] {"ReceivingNo", no, "TypeCode", type, "SiteCode", site,
                "Status", String.valueOf(status), "DocumentDate", date, "ActualReceivedDate", date, "ReceiptNo", "DOC-" + no,
                "SupplierCode", "T8S", "TermCode", "T8T", "PreparedBy", "admin"}, CREATED));
        }
        // Price is fixed at 10, so Amount is qty times 10, e.g. 3 gives 30.
        row("receiving", concat(concat(new Object[] {"ReceivingNo", no, "ItemCode", item, "ReceivedQuantity", qty,
            "IssuedQuantity", 0, "Price", 10, "Amount", qty * 10, "PaidAmount", 0, "ReceivingSeq", 1,
            "ReturnQuantity", 0, "IMEI", imei, "Seq", 1}, PERCENTAGES), CREATED));
    }

    static void transfer(String no, String from, String to, String date, String item, double qty, String imei)
            throws SQLException {
        // Unlike withdrawal and receiving, this writes both the header and its single line on
        // every call, with Requested equal to Quantity.
        row("transfersummary", concat(new Object[] {"TransferNo", no, "SiteCode1", from, "SiteCode2", to,
            "TransferDate", date, "Status", "A", "PreparedBy", "admin"}, CREATED));
        row("transfer", concat(new Object[] {"TransferNo", no, "ItemCode", item, "Requested", qty, "Quantity", qty,
            "BatchNo", imei, "Seq", 1}, CREATED));
    }

    static void returned(String no, String site, String date, long withdrawalId, double qty) throws SQLException {
        row("withdrawalreturn", "ReturnNo", no, "SiteCode", site, "ReturnDate", date, "Status", "A", "PreparedBy", "admin");
        // The detail ties the returned quantity to one withdrawal line through its id.
        row("withdrawalreturndetail", "ReturnNo", no, "WithdrawalID", withdrawalId, "Quantity", qty);
    }

    // --- driving a form ---

    static Object field(Object form, String name) {
        try {
            // getDeclaredField looks only at the form's own class, so a field declared in a
            // superclass is not found and ends in an IllegalStateException.
            Field f = form.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(form);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Sets a filter: a lookup to the entity, a date chooser to "yyyy-MM-dd", a text or combo to the value. */
    static void set(BaseReport form, String name, Object value) {
        // The component type decides how the value is applied, and a field of any other type is
        // rejected with its name.
        Object f = field(form, name);
        if (f instanceof BaseLookup) {
            ((BaseLookup) f).setEntity(value);
        } else if (f instanceof JDateChooser) {
            // A null value clears the chooser. A string is parsed as yyyy-MM-dd, e.g. "2031-11-01"
            // to midnight of that day in the default time zone, and a bad format becomes an
            // IllegalArgumentException.
            try {
                ((JDateChooser) f).setDate(value == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse((String) value));
            } catch (ParseException ex) {
                throw new IllegalArgumentException(ex);
            }
        } else if (f instanceof JTextField) {
            ((JTextField) f).setText((String) value);
        } else if (f instanceof JComboBox) {
            ((JComboBox) f).setSelectedItem(value);
        } else {
            throw new IllegalArgumentException(name);
        }
    }

    /**
     * Sets the from and to date choosers, in that order, both from yyyy-MM-dd strings.
     */
    static void dates(BaseReport form, String from, String to) {
        set(form, "fromDateField", from);
        set(form, "toDateField", to);
    }

    static void click(BaseReport form, String button) {
        ((JButton) field(form, button)).doClick();
    }

    /** Presses Search and returns the values of one result column, in the order shown. */
    static List<Object> search(BaseReport form, String column) {
        // The form's Search button is the field named loadButton.
        click(form, "loadButton");
        return column(form, column);
    }

    static List<Object> column(BaseReport form, String column) {
        // Values come straight from the table model in model row order, without converting through
        // any row sorter.
        TableModel model = ((JTable) field(form, "resultTable")).getModel();
        List<Object> values = new ArrayList<Object>();
        for (int c = 0; c < model.getColumnCount(); c++) {
            // The first column whose header equals the name is used. If none matches, an
            // IllegalArgumentException names the column.
            if (model.getColumnName(c).equals(column)) {
                for (int r = 0; r < model.getRowCount(); r++) {
                    values.add(model.getValueAt(r, c));
                }
                return values;
            }
        }
        throw new IllegalArgumentException("no column " + column);
    }

    /** Numbers of a column as doubles, nulls kept. */
    static List<Double> numbers(BaseReport form, String column) {
        List<Double> values = new ArrayList<Double>();
        for (Object v : column(form, column)) {
            // Integers, longs and doubles all become doubles, e.g. 2 becomes 2.0, so asserts can
            // compare against double literals, while empty cells stay null.
            values.add(v == null ? null : ((Number) v).doubleValue());
        }
        return values;
    }
}
