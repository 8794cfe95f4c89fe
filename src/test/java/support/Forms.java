package support;

import form.BaseForm;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Opens a form as MainMDI.showMenu does, reaches its private parts by field name, and writes the
 * rows a test needs (INSERT IGNORE, so a second run finds them in place).
 */
public final class Forms {

    private Forms() {
    }

    /**
     * Runs each test (with its befores and afters) on the event thread, as the program's handlers
     * run; option panes then open and are answered inside the thread's own loop.
     */
    public static TestRule onEventThread() {
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                Throwable[] error = new Throwable[1];
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        base.evaluate();
                    } catch (Throwable t) {
                        error[0] = t;
                    }
                });
                if (error[0] != null) {
                    throw error[0];
                }
            }
        };
    }

    /**
     * New instance on a desktop, shown, then titled with the menu text. The desktop's frame stays
     * displayable, so the event thread keeps running between the answered option panes.
     */
    public static <T extends BaseForm> T open(Class<T> type, String menuText) {
        try {
            T form = type.newInstance();
            JFrame frame = new JFrame();
            frame.setContentPane(new JDesktopPane());
            frame.pack();
            frame.getContentPane().add(form);
            form.setVisible(true);
            form.setBaseTitle(menuText);
            return form;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException ex) {
                // declared higher up
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static void click(Object owner, String button) {
        ((AbstractButton) get(owner, button)).doClick();
    }

    /** Clicks a print button and returns the texts of the report it shows; the viewer is then closed. */
    public static List<String> printed(Object form, String button) {
        click(form, button);
        List<String> texts = new ArrayList<String>();
        for (Window w : Window.getWindows()) {
            if (w instanceof JasperViewer && w.isDisplayable()) {
                JRViewerController context = get(get(w, "viewer"), "viewerContext");
                for (JRPrintPage page : context.getJasperPrint().getPages()) {
                    collect(page.getElements(), texts);
                }
                w.dispose();
            }
        }
        return texts;
    }

    private static void collect(List<JRPrintElement> elements, List<String> texts) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                texts.add(((JRPrintText) e).getFullText());
            } else if (e instanceof JRPrintFrame) {
                collect(((JRPrintFrame) e).getElements(), texts);
            }
        }
    }

    /** Whether any of the texts contains the part. */
    public static boolean mentions(List<String> texts, String part) {
        for (String t : texts) {
            if (t != null && t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The values of the column with this header, in the order shown. */
    public static List<Object> column(JTable table, String header) {
        TableModel model = table.getModel();
        List<Object> values = new ArrayList<Object>();
        int c = table.getColumnModel().getColumnIndex(header);
        for (int r = 0; r < table.getRowCount(); r++) {
            values.add(model.getValueAt(table.convertRowIndexToModel(r), table.convertColumnIndexToModel(c)));
        }
        return values;
    }

    /** INSERT IGNORE of column/value pairs. */
    public static void row(String table, Object... pairs) throws SQLException {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] values = new Object[pairs.length / 2];
        for (int i = 0; i < pairs.length; i += 2) {
            cols.append(i > 0 ? "," : "").append(pairs[i]);
            marks.append(i > 0 ? ",?" : "?");
            values[i / 2] = pairs[i + 1];
        }
        Db.exec("INSERT IGNORE INTO " + table + " (" + cols + ") VALUES (" + marks + ")", values);
    }

    private static Object[] with(Object[] pairs, Object... more) {
        Object[] all = new Object[pairs.length + more.length];
        System.arraycopy(pairs, 0, all, 0, pairs.length);
        System.arraycopy(more, 0, all, pairs.length, more.length);
        return all;
    }

    /** A master row: the pairs plus active status and creation stamp. */
    public static void master(String table, Object... pairs) throws SQLException {
        row(table, with(pairs, "Status", "A", "CreatedID", "admin", "CreatedDate", "2030-01-01"));
    }

    /**
     * Sites M15A and M15B, supplier M15SUP, terms M15T, and items M15-ITEM1/2 (SKU M15SKU1/2, cost
     * 100/200, price 150/250) of stock group M15G.
     */
    public static void items() throws SQLException {
        master("unitofmeasure", "UnitOfMeasureCode", "M15U", "UnitOfMeasureDesc", "M15 unit");
        master("category", "CategoryCode", "M15C", "CategoryName", "M15 color");
        master("brand", "BrandCode", "M15BR", "BrandName", "M15 brand");
        master("itemgroup", "ItemGroupCode", "M15G", "ItemGroupDesc", "M15 group", "Inventory", 2);
        master("supplier", "SupplierCode", "M15SUP", "SupplierName", "M15 supplier");
        master("terms", "TermCode", "M15T", "TermDesc", "M15 terms");
        site("M15A");
        site("M15B");
        for (int i = 1; i <= 2; i++) {
            master("item", "ItemCode", "M15-ITEM" + i, "ItemDesc", "M15 item " + i, "SKU", "M15SKU" + i, "Conversion", 1,
                    "Cost", 100 * i, "SellingPrice1", 100 * i + 50, "BrandCode", "M15BR", "CategoryCode", "M15C",
                    "ItemGroupCode", "M15G", "UseUnit", "M15U", "BuyUnit", "M15U", "SiteCode", "001");
        }
    }

    /** An active site named "Branch " + code. */
    public static void site(String code) throws SQLException {
        master("site", "SiteCode", code, "SiteName", "Branch " + code, "CompanyName", "M15", "Address1", "-", "Address2", "-",
                "TelephoneNo", "-", "MacAddress", "-");
    }

    /** Deletes the documents (and their lines) whose number is like the pattern. */
    public static void deleteDocuments(String like) throws SQLException {
        String[][] tables = {{"receiving", "ReceivingNo"}, {"receivingsummary", "ReceivingNo"}, {"withdrawal", "WithdrawalNo"},
            {"withdrawalsummary", "WithdrawalNo"}, {"transfer", "TransferNo"}, {"transfersummary", "TransferNo"}};
        for (String[] t : tables) {
            Db.exec("DELETE FROM " + t[0] + " WHERE " + t[1] + " LIKE ?", like);
        }
    }

    private static final Object[] STAMP = {"CreatedID", "admin", "CreatedDate", "2031-01-01"};
    private static final Object[] NO_PERCENT = {"Percentage1", 0, "Percentage2", 0, "Percentage3", 0, "Percentage4", 0,
        "Percentage5", 0};

    /** One line in (received) of a receiving or adjustment; the summary comes with the first line. */
    public static void stockIn(String no, String type, char status, String site, String date, String item, double qty)
            throws SQLException {
        row("receivingsummary", with(new Object[] {"ReceivingNo", no, "TypeCode", type, "Status", String.valueOf(status),
            "SiteCode", site, "SupplierCode", "M15SUP", "TermCode", "M15T", "DocumentDate", date, "ActualReceivedDate", date,
            "ReceiptNo", "DOC-" + no, "PreparedBy", "admin"}, STAMP));
        row("receiving", with(with(new Object[] {"ReceivingNo", no, "ItemCode", item, "ReceivedQuantity", qty, "Price", 10,
            "Amount", 10 * qty, "IssuedQuantity", 0, "PaidAmount", 0, "ReturnQuantity", 0, "ReceivingSeq", 1}, NO_PERCENT), STAMP));
    }

    /** One line out of a sale or adjustment; the summary comes with the first line. */
    public static void stockOut(String no, String type, String site, String date, String item, double qty) throws SQLException {
        row("withdrawalsummary", with(new Object[] {"WithdrawalNo", no, "TypeCode", type, "Status", "A", "SiteCode", site,
            "TermCode", "M15T", "DocumentDate", date, "PreparedBy", "admin"}, STAMP));
        row("withdrawal", with(with(new Object[] {"WithdrawalNo", no, "ItemCode", item, "ReceivedQuantity", qty,
            "ReleasedQuantity", qty, "Price", 10, "Amount", 10 * qty, "PaidAmount", 0, "DiscountPercent", 0,
            "DiscountAmount2", 0}, NO_PERCENT), STAMP));
    }

    /** One line of a transfer from one site to another; the summary comes with the first line. */
    public static void transfer(String no, String from, String to, String date, String item, double requested,
            double quantity) throws SQLException {
        row("transfersummary", with(new Object[] {"TransferNo", no, "SiteCode1", from, "SiteCode2", to, "TransferDate", date,
            "Status", "A", "PreparedBy", "admin"}, STAMP));
        row("transfer", with(new Object[] {"TransferNo", no, "ItemCode", item, "Requested", requested, "Quantity", quantity,
            "BatchNo", "IMEI-" + no}, STAMP));
    }
}
