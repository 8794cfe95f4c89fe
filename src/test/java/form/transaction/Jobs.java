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

/**
 * Opens a form as MainMDI.showMenu does (on a shown desktop, so the lookups can place
 * themselves), reaches its private members by name, and answers the next lookup dialog with the
 * keys a user would pick.
 */
final class Jobs {

    private static final List<Object> lookupKeys = new ArrayList<Object>();
    private static final List<BaseForm> opened = new ArrayList<BaseForm>();

    static {
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof LookupDialog) {
                LookupDialog dialog = (LookupDialog) e.getSource();
                synchronized (lookupKeys) {
                    dialog.getPrimaryKeyList().clear();
                    dialog.getPrimaryKeyList().addAll(lookupKeys);
                    set(dialog, "primaryKey", lookupKeys.isEmpty() ? null : lookupKeys.get(0));
                    lookupKeys.clear();
                }
                dialog.dispose();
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
    }

    /** The next lookup dialog returns these keys, as if the user had picked those rows. */
    static void lookup(Object... keys) {
        synchronized (lookupKeys) {
            lookupKeys.clear();
            lookupKeys.addAll(Arrays.asList(keys));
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

    /**
     * Sites T14A and T14B, and stock items T14-ITEM1/2 (SKU T14SKU1/2, cost 100/200, price
     * 150/250), kept apart from other tests' rows so no lock is shared.
     */
    static void items() throws java.sql.SQLException {
        support.Forms.items();
        for (String site : new String[] {"T14A", "T14B"}) {
            support.Forms.master("site", "SiteCode", site, "SiteName", "Branch " + site, "CompanyName", "T14", "Address1", "-",
                    "Address2", "-", "TelephoneNo", "-", "MacAddress", "-");
        }
        for (int i = 1; i <= 2; i++) {
            support.Forms.master("item", "ItemCode", "T14-ITEM" + i, "ItemDesc", "T14 item " + i, "SKU", "T14SKU" + i, "Conversion", 1,
                    "Cost", 100 * i, "SellingPrice1", 100 * i + 50, "BrandCode", "T15BR", "CategoryCode", "T15C",
                    "ItemGroupCode", "T15G", "UseUnit", "T15U", "BuyUnit", "T15U", "SiteCode", "001");
        }
    }

    static void click(Object owner, String button) {
        ((AbstractButton) get(owner, button)).doClick();
    }
}
