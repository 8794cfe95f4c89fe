package form.transaction;

import form.BaseForm;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;

import lookup.LookupDialog;

import static support.Forms.master;
import static support.Forms.site;

/**
 * Opens a form as MainMDI.showMenu does (on a shown desktop, so the lookups can place
 * themselves), reaches its private members by name, and answers the next lookup dialog with the
 * keys a user would pick.
 */
final class Jobs {

    private static final List<Object> lookupKeys = new ArrayList<Object>();
    /** Set by lookup(); only then is the next lookup dialog answered, so other tests' dialogs are left alone. */
    private static boolean armed;
    /** The last lookup dialog answered, with the rows it listed. */
    static LookupDialog answered;
    private static final List<BaseForm> opened = new ArrayList<BaseForm>();

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof LookupDialog) {
                LookupDialog dialog = (LookupDialog) e.getSource();
                synchronized (lookupKeys) {
                    if (!armed) {
                        return;
                    }
                    armed = false;
                    answered = dialog;
                    dialog.getPrimaryKeyList().clear();
                    dialog.getPrimaryKeyList().addAll(lookupKeys);
                    set(dialog, "primaryKey", lookupKeys.isEmpty() ? null : lookupKeys.get(0));
                    lookupKeys.clear();
                    dialog.dispose();
                }
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    private Jobs() {
    }

    static <T extends BaseForm> T open(T form, String menuText) {
        JFrame frame = new JFrame();
        JDesktopPane desktop = new JDesktopPane();
        frame.setContentPane(desktop);
        frame.setSize(1400, 1000);
        frame.setVisible(true);
        desktop.add(form);
        form.setVisible(true);
        form.setBaseTitle(menuText);
        opened.add(form);
        return form;
    }

    /** Ends what a test left open, so no lock outlives it. */
    static void closeAll() {
        for (BaseForm form : opened) {
            javax.persistence.EntityManager em = form.getBaseEntityManager();
            if (em != null && em.isOpen()) {
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                em.close();
            }
            ((JFrame) javax.swing.SwingUtilities.getWindowAncestor(form)).dispose();
        }
        opened.clear();
        synchronized (lookupKeys) {
            armed = false;
            lookupKeys.clear();
        }
    }

    /** The next lookup dialog returns these keys, as if the user had picked those rows. */
    static void lookup(Object... keys) {
        synchronized (lookupKeys) {
            lookupKeys.clear();
            lookupKeys.addAll(Arrays.asList(keys));
            armed = true;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner.getClass(), name).get(owner);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            field(owner.getClass(), name).set(owner, value);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ex) {
                // declared higher up
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Runs a method of the form by name and number of arguments, whatever its access. */
    static Object call(Object owner, String name, Object... args) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(owner, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
                    }
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** A stock item of group T14G (cost 100, price 150). */
    static void item(String code, String sku) throws java.sql.SQLException {
        master("item", "ItemCode", code, "ItemDesc", "T14 item " + code, "SKU", sku, "Conversion", 1, "Cost", 100, "SellingPrice1", 150,
                "BrandCode", "T14BR", "CategoryCode", "T14C", "ItemGroupCode", "T14G", "UseUnit", "T14U", "BuyUnit", "T14U", "SiteCode", "001");
        support.Db.exec("UPDATE item SET ItemGroupCode = 'T14G', BrandCode = 'T14BR', CategoryCode = 'T14C', UseUnit = 'T14U', BuyUnit = 'T14U', "
                + "Status = 'A' WHERE ItemCode = ?", code);
    }

    /** Sites T14A and T14B, and stock items T14-ITEM1/2 (SKU T14SKU1/2), kept apart from other tests' rows. */
    static void items() throws java.sql.SQLException {
        master("unitofmeasure", "UnitOfMeasureCode", "T14U", "UnitOfMeasureDesc", "T14 unit");
        master("category", "CategoryCode", "T14C", "CategoryName", "T14 color");
        master("brand", "BrandCode", "T14BR", "BrandName", "T14 brand");
        master("itemgroup", "ItemGroupCode", "T14G", "ItemGroupDesc", "T14 group", "Inventory", 2);
        site("T14A");
        site("T14B");
        item("T14-ITEM1", "T14SKU1");
        item("T14-ITEM2", "T14SKU2");
    }

    static void click(Object owner, String button) {
        ((AbstractButton) get(owner, button)).doClick();
    }
}
