package form.transaction;

import common.LoginInfo;

import entity.Brand;
import entity.Category;
import entity.Item;
import entity.Itemgroup;
import entity.Purchasingsummary;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;

import form.BaseForm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import support.Db;

/**
 * Data and form handling for the supplier transaction tests: one supplier, terms and two stock
 * items (codes "T9…"), approved RRs of that supplier, and a form's buttons, lists and selected
 * record reached by name.
 */
final class SupplierFixtures {

    static final String SUPPLIER = "T9SUP", TERMS = "T9TRM", ITEM1 = "T9-ITEM1", ITEM2 = "T9-ITEM2";
    static final String NO_DETAIL = "Record must have at least one detail.";

    private static EntityManager em;
    private static int receivings;
    /**
     * The forms' desktop, as in MainMDI. Its frame stays displayable, so AWT never shuts the event
     * thread down between two option panes.
     */
    private static JDesktopPane desktop;

    private SupplierFixtures() {
    }

    /** Logs the seeded admin in and writes the master rows once. */
    static synchronized void setUp() {
        if (em != null) {
            return;
        }
        Db.login();
        desktop = new JDesktopPane();
        JFrame frame = new JFrame();
        frame.setContentPane(desktop);
        frame.setSize(1300, 700);
        frame.addNotify();
        em = Db.em();
        em.getTransaction().begin();
        Brand brand = master(Brand.class, "T9BR");
        if (brand == null) {
            brand = new Brand();
            brand.setBrandCode("T9BR");
            brand.setBrandName("T9 brand");
            em.persist(brand);
        }
        Category category = master(Category.class, "T9C");
        if (category == null) {
            category = new Category();
            category.setCategoryCode("T9C");
            category.setCategoryName("T9 color");
            em.persist(category);
        }
        Unitofmeasure unit = master(Unitofmeasure.class, "T9U");
        if (unit == null) {
            unit = new Unitofmeasure();
            unit.setUnitOfMeasureCode("T9U");
            unit.setUnitOfMeasureDesc("T9 unit");
            em.persist(unit);
        }
        Itemgroup group = master(Itemgroup.class, "T9G");
        if (group == null) {
            group = new Itemgroup();
            group.setItemGroupCode("T9G");
            group.setItemGroupDesc("T9 group");
            em.persist(group);
        }
        if (master(Supplier.class, SUPPLIER) == null) {
            Supplier supplier = new Supplier();
            supplier.setSupplierCode(SUPPLIER);
            supplier.setSupplierName("T9 supplier");
            em.persist(supplier);
        }
        if (master(Terms.class, TERMS) == null) {
            Terms terms = new Terms();
            terms.setTermCode(TERMS);
            terms.setTermDesc("T9 terms");
            em.persist(terms);
        }
        for (String code : new String[]{ITEM1, ITEM2}) {
            if (master(Item.class, code) == null) {
                Item item = new Item();
                item.setItemCode(code);
                item.setItemDesc(code + " desc");
                item.setItemSpecs("T9");
                item.setSku(code.replace("-", ""));
                item.setBrandCode(brand);
                item.setCategoryCode(category);
                item.setItemGroupCode(group);
                item.setUseUnit(unit);
                item.setBuyUnit(unit);
                item.setSiteCode(site());
                item.setCost(code.equals(ITEM1) ? 10d : 20d);
                em.persist(item);
            }
        }
        em.getTransaction().commit();
    }

    private static <T> T master(Class<T> type, String code) {
        return em.find(type, code);
    }

    /** The logged-in user's site, where the forms put new records. */
    static Site site() {
        return em.find(Site.class, LoginInfo.getSite().getSiteCode());
    }

    /**
     * An approved RR of the supplier at the user's site: ITEM1 5 at 10.00 and ITEM2 3 at 20.00
     * (total 110.00). Returns its number.
     */
    static synchronized String approvedReceiving() {
        em.getTransaction().begin();
        Receivingsummary rs = new Receivingsummary();
        rs.setReceivingNo("T9RR-" + System.currentTimeMillis() + "-" + (++receivings));
        rs.setTypeCode(em.find(Transactiontype.class, "RR"));
        rs.setSiteCode(site());
        rs.setSupplierCode(em.find(Supplier.class, SUPPLIER));
        rs.setTermCode(em.find(Terms.class, TERMS));
        rs.setPreparedBy(em.find(User.class, LoginInfo.getUser().getUserCode()));
        rs.setReceiptNo("T9DR");
        rs.setActualReceivedDate(new Date());
        rs.setStatus('A');
        rs.setReceivingList(new ArrayList<Receiving>());
        int seq = 0;
        for (Object[] line : new Object[][]{{ITEM1, 5d, 10d}, {ITEM2, 3d, 20d}}) {
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(rs);
            receiving.setItemCode(em.find(Item.class, line[0]));
            receiving.setReceivedQuantity((Double) line[1]);
            receiving.setPrice((Double) line[2]);
            receiving.setSeq(++seq);
            receiving.setReceivingSeq(seq);
            rs.getReceivingList().add(receiving);
        }
        em.persist(rs);
        em.getTransaction().commit();
        return rs.getReceivingNo();
    }

    /** The item's stock at the user's site, as control.Inventory computes it (its connection needs a transaction). */
    static double stock(String item) {
        EntityManager em = Db.em();
        em.getTransaction().begin();
        try {
            return control.Inventory.getAvailableQuantityByBranchAndItem(item, site().getSiteCode(), em);
        } finally {
            em.getTransaction().rollback();
            em.close();
        }
    }

    /** ReceivingIDs of the RR's lines in line order. */
    static List<Object> lineIDs(String receivingNo) {
        return new ArrayList<Object>(em.createQuery("SELECT r.receivingID FROM Receiving r WHERE r.receivingNo.receivingNo = :no ORDER BY r.seq")
                .setParameter("no", receivingNo).getResultList());
    }

    /** A new purchase order of the supplier with both items, saved through PurchaseEntry. */
    static Purchasingsummary purchaseOrder() throws Exception {
        PurchaseEntry form = open(new PurchaseEntry(), "Purchase");
        click(form, "addButton");
        Purchasingsummary po = (Purchasingsummary) selected(form);
        EntityManager formEm = form.getBaseEntityManager();
        po.setSupplierCode(formEm.find(Supplier.class, SUPPLIER));
        po.setTermCode(formEm.find(Terms.class, TERMS));
        po.setContactName("T9 contact");
        po.setWarranty("1 year");
        po.setEstimateDeliveryDate("next week");
        form.addItems(Arrays.<Object>asList(ITEM1, ITEM2));
        click(form, "saveButton");
        return po;
    }

    /** Created as MainMDI creates a form: put on the desktop, shown, then titled with the menu label. */
    static <T extends BaseForm> T open(T form, String title) {
        desktop.add(form);
        form.setVisible(true);
        form.setBaseTitle(title);
        return form;
    }

    interface Body {
        void run() throws Exception;
    }

    /**
     * Runs a test's steps on the event thread, as a user's clicks run, so option panes open and
     * close there; a failure is thrown again on the caller's thread.
     */
    static void onEdt(Body body) throws Exception {
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] instanceof Exception) {
            throw (Exception) failure[0];
        } else if (failure[0] != null) {
            throw (Error) failure[0];
        }
    }

    static void click(Object form, String button) throws Exception {
        ((JButton) field(form, button)).doClick();
    }

    static Object field(Object form, String name) throws Exception {
        for (Class<?> c = form.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(form);
            } catch (NoSuchFieldException ex) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The record of the form's selected summary row. */
    static Object selected(BaseForm form) throws Exception {
        Method method = BaseForm.class.getDeclaredMethod("fetchEntityFromList");
        method.setAccessible(true);
        return method.invoke(form);
    }

    static int count(String sql, Object... params) throws Exception {
        return ((Number) Db.scalar(sql, params)).intValue();
    }
}
