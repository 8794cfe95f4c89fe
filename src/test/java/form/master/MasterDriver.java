package form.master;

import static org.junit.Assert.*;
import static support.Forms.click;
import static support.Forms.get;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import panel.BasePanel;
import support.Db;
import support.Forms;

/**
 * A master opened as MainMDI opens it, driven through the buttons and filter field the form
 * handed to the base class.
 */
final class MasterDriver<E> {

    final BaseMaster form;

    MasterDriver(Class<? extends BaseMaster> type, String menuText) {
        // The shared cache may still hold rows a test has just deleted over JDBC.
        Db.em().getEntityManagerFactory().getCache().evictAll();
        Db.login();
        form = Forms.open(type, menuText);
    }

    /** Clicks Add: the new entity is the one appended to the list, selected and shown in every panel. */
    @SuppressWarnings("unchecked")
    E add() {
        click(form, "baseAddButton");
        List<?> list = get(form, "baseList");
        E entity = (E) list.get(list.size() - 1);
        for (Field f : form.getClass().getDeclaredFields()) {
            if (BasePanel.class.isAssignableFrom(f.getType())) {
                assertSame(f.getName(), entity, ((BasePanel) get(form, f.getName())).getEntity());
            }
        }
        return entity;
    }

    /** Clicks Save; the message shown, or null when none was. */
    String save() {
        int shown = Db.messages.size();
        click(form, "baseSaveButton");
        return Db.messages.size() > shown ? Db.lastMessage() : null;
    }

    /** Saves without a message, finds one row by countSql, and Filter on filterText shows the entity. */
    void saveAndFind(E entity, String filterText, String countSql, Object... params) throws SQLException {
        assertNull(save());
        assertEquals(1L, ((Number) Db.scalar(countSql, params)).longValue());
        assertTrue(filter(filterText).contains(entity));
    }

    /** Types the text, clicks Filter, and returns the entities of the rows shown. */
    List<Object> filter(String text) {
        ((JTextField) get(form, "baseFilterField")).setText(text);
        click(form, "baseFilterButton");
        JTable table = get(form, "baseTable");
        List<?> list = get(form, "baseList");
        List<Object> shown = new ArrayList<Object>();
        for (int r = 0; r < table.getRowCount(); r++) {
            shown.add(list.get(table.convertRowIndexToModel(r)));
        }
        return shown;
    }

    <T> T find(Class<T> type, Object id) {
        return form.getBaseEntityManager().find(type, id);
    }
}
