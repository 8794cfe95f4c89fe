package form;

import com.toedter.calendar.JDateChooser;

import entity.BaseEntity;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceException;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.swing.DefaultRowSorter;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import renderer.AmountRenderer;
import renderer.ColorRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * Base of every internal frame of the application. A subclass hands its summary table, the list
 * bound to it, the entity class, its entity manager, buttons and editable fields to the setters
 * below; this class then runs add, edit, save, cancel, delete and filter on them and keeps buttons
 * and fields in step with the form state. Every registered part may be absent.
 */
public abstract class BaseForm extends JInternalFrame {

    public static enum FormState {
        NORMAL, ADD, EDIT
    }

    protected FormState formState = FormState.NORMAL;
    protected String baseTitle;
    protected String dateFormat = "dd/MM/yyyy";
    /** Sorter of the default filter; recreated on the next filter when a subclass sets it to null. */
    protected TableRowSorter baseSorter;

    protected TableCellRenderer amountRenderer = new AmountRenderer();
    protected TableCellRenderer quantityRenderer = new QuantityRenderer();
    protected TableCellRenderer dateRenderer = new DateRenderer();
    protected TableCellRenderer colorRenderer = new ColorRenderer();

    private EntityManager baseEntityManager;
    private ResultSet resultSet;
    private JTable baseTable;
    private List baseList;
    private Class baseClass;
    private JTextField baseFilterField;
    private JButton baseFilterButton;
    private JButton baseAddButton;
    private JButton baseSaveButton;
    private JButton baseCancelButton;
    private JButton baseDeleteButton;
    private JButton baseEditButton;
    private final List<JComponent> baseEditableAlways = new ArrayList<JComponent>();
    private final List<JComponent> baseEditableOnAdd = new ArrayList<JComponent>();

    public BaseForm() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // Subclasses register their buttons after this constructor, so the initial state is
        // applied only when the frame is first shown.
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
                formLoad();
            }
        });
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseEntityManager(EntityManager entityManager) {
        this.baseEntityManager = entityManager;
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        setTitle(baseTitle);
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    protected void setBaseTable(JTable table) {
        this.baseTable = table;
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    // Buttons that depend on a selection are set first, so whatever
                    // rowSelectionChanged decides afterwards is kept.
                    refreshBaseButtons();
                    rowSelectionChanged();
                }
            }
        });
    }

    protected void setBaseList(List list) {
        this.baseList = list;
    }

    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    protected void setBaseFilterField(JTextField field) {
        this.baseFilterField = field;
        // Enter in the field runs the filter.
        field.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (baseFilterButton != null) {
                    if (baseFilterButton.isEnabled()) {
                        baseFilterButton.doClick();
                    }
                } else if (formState == FormState.NORMAL) {
                    performFilter(e);
                }
            }
        });
    }

    protected void setBaseFilterButton(JButton button) {
        this.baseFilterButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                performFilter(e);
            }
        });
    }

    protected void setBaseAddButton(JButton button) {
        this.baseAddButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                performAdd(e);
            }
        });
    }

    protected void setBaseSaveButton(JButton button) {
        this.baseSaveButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                performSave(e);
            }
        });
    }

    protected void setBaseCancelButton(JButton button) {
        this.baseCancelButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                performCancel(e);
            }
        });
    }

    protected void setBaseDeleteButton(JButton button) {
        this.baseDeleteButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                performDelete(e);
            }
        });
    }

    protected void setBaseEditButton(JButton button) {
        this.baseEditButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                performEdit(e);
            }
        });
    }

    /** The component is enabled in ADD and EDIT and disabled in NORMAL. */
    protected void addBaseEditableAlways(JComponent component) {
        if (component != null && !baseEditableAlways.contains(component)) {
            baseEditableAlways.add(component);
        }
    }

    protected void addBaseEditableAlways(List<JComponent> components) {
        for (JComponent component : components) {
            addBaseEditableAlways(component);
        }
    }

    /** The components are enabled only in ADD, e.g. key fields. */
    protected void addBaseEditableOnAdd(List<JComponent> components) {
        for (JComponent component : components) {
            if (component != null && !baseEditableOnAdd.contains(component)) {
                baseEditableOnAdd.add(component);
            }
        }
    }

    /**
     * A date chooser keeps only the date part, and two-digit years are moved into the 2000s. A
     * formatted field commits on every valid edit.
     */
    protected void setFieldProperties(Component component) {
        if (component instanceof JFormattedTextField) {
            JFormattedTextField field = (JFormattedTextField) component;
            if (field.getFormatterFactory() instanceof DefaultFormatterFactory) {
                DefaultFormatterFactory factory = (DefaultFormatterFactory) field.getFormatterFactory();
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                field.setFormatterFactory(factory);
            }
            if (field.getFormatter() instanceof DefaultFormatter) {
                DefaultFormatter formatter = (DefaultFormatter) field.getFormatter();
                formatter.setCommitsOnValidEdit(true);
                formatter.setAllowsInvalid(true);
                formatter.setOverwriteMode(false);
            }
        }
        if (component instanceof JDateChooser) {
            component.addPropertyChangeListener("date", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent pce) {
                    if (pce.getNewValue() instanceof Date) {
                        Calendar date = Calendar.getInstance();
                        date.setTime((Date) pce.getNewValue());
                        date.set(Calendar.HOUR_OF_DAY, 0);
                        date.set(Calendar.MINUTE, 0);
                        date.set(Calendar.SECOND, 0);
                        date.set(Calendar.MILLISECOND, 0);
                        if (date.get(Calendar.YEAR) < 100) {
                            date.add(Calendar.YEAR, 2000);
                        }
                        // Setting an equal date fires no further event, so this ends after one
                        // round.
                        if (!date.getTime().equals(pce.getNewValue())) {
                            ((JDateChooser) pce.getSource()).setDate(date.getTime());
                        }
                    }
                }
            });
        }
    }

    /** The entity of the selected summary row, or null when nothing is selected. */
    protected Object fetchEntityFromList() {
        int row = selectedListIndex();
        return row == -1 ? null : baseList.get(row);
    }

    /** List index of the selected summary row, or -1. */
    private int selectedListIndex() {
        if (baseTable == null || baseList == null || baseTable.getSelectedRow() == -1) {
            return -1;
        }
        int row = baseTable.convertRowIndexToModel(baseTable.getSelectedRow());
        return row >= 0 && row < baseList.size() ? row : -1;
    }

    /**
     * Runs a native query on this form's connection and returns its rows detached from it,
     * scrollable, with the column labels of the query. A transaction begun here only to reach the
     * connection is rolled back, so none is left open.
     */
    protected ResultSet getResultSet(String sql, Object... params) {
        EntityManager em = getBaseEntityManager();
        EntityTransaction tx = em.getTransaction();
        boolean began = false;
        if (!tx.isActive()) {
            tx.begin();
            began = true;
        }
        try {
            Connection conn = em.unwrap(Connection.class);
            PreparedStatement stmt = conn.prepareStatement(sql);
            try {
                for (int i = 0; i < params.length; i++) {
                    stmt.setObject(i + 1, params[i]);
                }
                ResultSet rs = stmt.executeQuery();
                CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
                crs.populate(rs);
                rs.close();
                return crs;
            } finally {
                stmt.close();
            }
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return null;
        } finally {
            if (began && tx.isActive()) {
                tx.rollback();
            }
        }
    }

    /**
     * Next number of the counter row seriesCode in table series, drawn inside the active
     * transaction of this form: the row is locked until that transaction ends, so two saves never
     * get the same number, and a rollback returns the number. A missing row is created.
     */
    protected int nextSeriesNumber(String seriesCode) {
        EntityManager em = getBaseEntityManager();
        EntityTransaction tx = em.getTransaction();
        boolean began = false;
        if (!tx.isActive()) {
            tx.begin();
            began = true;
        }
        try {
            Connection conn = em.unwrap(Connection.class);
            PreparedStatement stmt = conn.prepareStatement(
                    "INSERT INTO series (SeriesCode, LastNumber, Status) VALUES (?, 1, ?) ON DUPLICATE KEY UPDATE LastNumber = LastNumber + 1");
            try {
                stmt.setString(1, seriesCode);
                stmt.setString(2, "A");
                stmt.executeUpdate();
            } finally {
                stmt.close();
            }
            int number;
            stmt = conn.prepareStatement("SELECT LastNumber FROM series WHERE SeriesCode = ? FOR UPDATE");
            try {
                stmt.setString(1, seriesCode);
                ResultSet rs = stmt.executeQuery();
                rs.next();
                number = rs.getInt(1);
                rs.close();
            } finally {
                stmt.close();
            }
            if (began) {
                tx.commit();
            }
            return number;
        } catch (SQLException ex) {
            if (began && tx.isActive()) {
                tx.rollback();
            }
            throw new PersistenceException(ex);
        }
    }

    /** Next document number for the prefix, e.g. "C-000001". */
    protected String generateSeries(String prefix) {
        return prefix + String.format("%06d", nextSeriesNumber(prefix));
    }

    /**
     * Stores the state, then enables buttons and fields by it. Overrides call this first and then
     * adjust further.
     */
    protected void setFormState(FormState formState) {
        this.formState = formState;
        boolean normal = formState == FormState.NORMAL;
        for (JComponent component : baseEditableAlways) {
            component.setEnabled(!normal);
        }
        for (JComponent component : baseEditableOnAdd) {
            component.setEnabled(formState == FormState.ADD);
        }
        if (baseFilterField != null) {
            baseFilterField.setEnabled(normal);
        }
        if (baseTable != null) {
            baseTable.setEnabled(normal);
        }
        refreshBaseButtons();
    }

    /** Enables the registered buttons by the form state and the summary selection. */
    protected void refreshBaseButtons() {
        boolean normal = formState == FormState.NORMAL;
        boolean selected = baseTable == null || baseList == null || baseTable.getSelectedRow() != -1;
        enableButton(baseFilterButton, normal);
        enableButton(baseAddButton, normal);
        enableButton(baseEditButton, normal && selected);
        enableButton(baseDeleteButton, normal && selected);
        enableButton(baseSaveButton, !normal);
        enableButton(baseCancelButton, !normal);
    }

    private static void enableButton(JButton button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /** Runs when the frame is first shown. The table stays as the subclass filled it. */
    protected void formLoad() {
        setFormState(FormState.NORMAL);
    }

    /** Runs on each change of the summary selection; nothing to do here. */
    protected void rowSelectionChanged() {
    }

    /**
     * Default filter: shows the summary rows containing the filter text, ignoring case. Overrides
     * reload the list instead.
     */
    protected void performFilter(ActionEvent evt) {
        filterBaseTable(-1);
    }

    /** Filters the rows of the summary table on one model column, or on all when column is -1. */
    @SuppressWarnings("unchecked")
    protected void filterBaseTable(int column) {
        if (baseTable == null) {
            return;
        }
        if (baseSorter == null || baseTable.getRowSorter() != baseSorter) {
            baseSorter = new TableRowSorter<TableModel>(baseTable.getModel());
            baseTable.setRowSorter(baseSorter);
        }
        String text = baseFilterField == null ? "" : baseFilterField.getText();
        if (text.isEmpty()) {
            baseSorter.setRowFilter(null);
        } else if (column >= 0) {
            baseSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text), column));
        } else {
            baseSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
        }
    }

    /**
     * Creates a new entity of the base class, adds it to the list and selects it, then switches to
     * ADD. A transaction is begun if none is active, so details can be added inside it.
     */
    protected Object performAdd(ActionEvent evt) {
        Object entity;
        try {
            entity = baseClass.newInstance();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return null;
        }
        EntityManager em = getBaseEntityManager();
        if (em != null && !em.getTransaction().isActive()) {
            em.getTransaction().begin();
        }
        if (baseList != null) {
            baseList.add(entity);
            selectModelRow(baseTable, baseList.size() - 1);
        }
        setFormState(FormState.ADD);
        return entity;
    }

    protected void performEdit(ActionEvent evt) {
        if (baseTable == null || baseList == null) {
            EntityManager em = getBaseEntityManager();
            if (em != null && !em.getTransaction().isActive()) {
                em.getTransaction().begin();
            }
            setFormState(FormState.EDIT);
        } else if (performEdit(getBaseEntityManager(), baseTable, baseList)) {
            setFormState(FormState.EDIT);
        }
    }

    /**
     * Locks the selected record and reloads it from the database. On true a transaction is left
     * open and the list holds the managed, reloaded entity, selected again. On false (no selection,
     * record gone or locked by another user) a transaction begun here is rolled back.
     */
    protected boolean performEdit(EntityManager em, JTable table, List list) {
        if (table == null || list == null || table.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected.");
            return false;
        }
        int row = table.convertRowIndexToModel(table.getSelectedRow());
        Object entity = list.get(row);
        EntityTransaction tx = em.getTransaction();
        boolean began = false;
        if (!tx.isActive()) {
            tx.begin();
            began = true;
        }
        try {
            Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
            Object managed = id == null ? null : em.find(entity.getClass(), id);
            if (managed == null) {
                JOptionPane.showMessageDialog(this, "This record no longer exists.");
                if (began && tx.isActive()) {
                    tx.rollback();
                }
                return false;
            }
            em.refresh(managed, LockModeType.PESSIMISTIC_WRITE);
            if (managed != entity) {
                list.set(row, managed);
            }
        } catch (PersistenceException ex) {
            JOptionPane.showMessageDialog(this, "This record is currently being used by another user. Please try again.");
            if (began && tx.isActive()) {
                tx.rollback();
            }
            return false;
        }
        // Selecting again shows the reloaded entity in the bound fields and reloads the details.
        table.clearSelection();
        selectModelRow(table, row);
        return true;
    }

    /**
     * canSave, then the entity's own check, beforeSave and customSave, then persist or merge (when
     * not managed) and commit. A refused or failed save stays in ADD or EDIT.
     */
    protected void performSave(ActionEvent evt) {
        if (!canSave()) {
            return;
        }
        int row = selectedListIndex();
        Object entity = row == -1 ? null : baseList.get(row);
        if (entity instanceof BaseEntity) {
            BaseEntity baseEntity = (BaseEntity) entity;
            String error = baseEntity.getSaveError();
            if (!baseEntity.msgNoError().equals(error)) {
                JOptionPane.showMessageDialog(this, error);
                return;
            }
        }
        EntityManager em = getBaseEntityManager();
        try {
            if (!em.getTransaction().isActive()) {
                em.getTransaction().begin();
            }
            beforeSave();
            customSave();
            if (entity != null) {
                if (formState == FormState.ADD) {
                    em.persist(entity);
                } else {
                    if (entity instanceof BaseEntity) {
                        ((BaseEntity) entity).update();
                    }
                    // a managed entity is saved as it stands: merging it would put managed copies of
                    // its new lines in its lists while other objects still hold the originals
                    Object merged = em.contains(entity) ? entity : em.merge(entity);
                    if (merged != entity) {
                        baseList.set(row, merged);
                    }
                }
            }
            em.getTransaction().commit();
        } catch (RuntimeException ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return;
        }
        setFormState(FormState.NORMAL);
        rowSelectionChanged();
    }

    /**
     * Rolls back. A new record is taken out of the list; an edited one is read again from the
     * database.
     */
    protected void performCancel(ActionEvent evt) {
        EntityManager em = getBaseEntityManager();
        int row = selectedListIndex();
        Object entity = row == -1 ? null : baseList.get(row);
        if (em != null && em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        FormState oldState = formState;
        setFormState(FormState.NORMAL);
        if (entity == null) {
            return;
        }
        if (oldState == FormState.ADD) {
            baseList.remove(row);
        } else if (oldState == FormState.EDIT && em != null) {
            try {
                Object id = em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
                Object fresh = id == null ? null : em.find(entity.getClass(), id);
                if (fresh != null) {
                    em.refresh(fresh);
                    if (fresh != entity) {
                        baseList.set(row, fresh);
                    }
                }
            } catch (PersistenceException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
            baseTable.clearSelection();
            selectModelRow(baseTable, row);
        }
    }

    protected void performDelete(ActionEvent evt) {
        int row = selectedListIndex();
        Object entity = row == -1 ? null : baseList.get(row);
        if (entity == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (!canDelete()) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        EntityManager em = getBaseEntityManager();
        EntityTransaction tx = em.getTransaction();
        try {
            if (!tx.isActive()) {
                tx.begin();
            }
            em.remove(em.merge(entity));
            tx.commit();
        } catch (RuntimeException ex) {
            if (tx.isActive()) {
                tx.rollback();
            }
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return;
        }
        baseList.remove(row);
    }

    protected boolean canSave() {
        return true;
    }

    protected boolean canDelete() {
        return true;
    }

    protected void beforeSave() {
    }

    /** Runs inside the save transaction just before the entity is stored. */
    protected void customSave() {
    }

    /** Selects a model row (if shown) and scrolls to it. */
    private void selectModelRow(JTable table, int modelRow) {
        if (table == null || modelRow < 0 || modelRow >= table.getModel().getRowCount()) {
            return;
        }
        int viewRow = table.convertRowIndexToView(modelRow);
        if (viewRow == -1 && table.getRowSorter() instanceof DefaultRowSorter) {
            // A row hidden by the filter is shown again.
            ((DefaultRowSorter) table.getRowSorter()).setRowFilter(null);
            viewRow = table.convertRowIndexToView(modelRow);
        }
        if (viewRow != -1) {
            table.setRowSelectionInterval(viewRow, viewRow);
            table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
        }
    }
}
