package panel;

import common.Variables;

import converter.IncentiveTypeConverter;
import converter.MasterStatusConverter;
import converter.YearMonthConverter;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base of the detail panels. Each panel shows one entity (bean property "entity") and lists the
 * fields the form enables on add only and those it enables on add and edit.
 */
public abstract class BasePanel extends JPanel {

    protected String dateFormat = "dd/MM/yyyy";
    protected MasterStatusConverter statusConverter = new MasterStatusConverter();
    protected YearMonthConverter yearMonthConverter = new YearMonthConverter();
    protected IncentiveTypeConverter incentiveTypeConverter = new IncentiveTypeConverter();

    private EntityManager baseEntityManager;
    private final List<JComponent> baseEditableAlways = new ArrayList<JComponent>();
    private final List<JComponent> baseEditableOnAdd = new ArrayList<JComponent>();

    public abstract Object getEntity();

    public abstract void setEntity(Object entity);

    /** The panel's own manager, or the application's shared one when none was set. */
    public EntityManager getBaseEntityManager() {
        return baseEntityManager != null ? baseEntityManager : Variables.getEntityManager();
    }

    public void setBaseEntityManager(EntityManager entityManager) {
        this.baseEntityManager = entityManager;
    }

    protected void addBaseEditableAlways(JComponent component) {
        baseEditableAlways.add(component);
    }

    protected void addBaseEditableOnAdd(JComponent component) {
        baseEditableOnAdd.add(component);
    }

    public List<JComponent> getBaseEditableAlways() {
        return baseEditableAlways;
    }

    public List<JComponent> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }
}
