/*
 * Exercises ColorCodingMaster's add, edit, save, cancel and delete buttons by clicking them and
 * checking which buttons and panel fields are enabled, the table's row count and the stored
 * colorcoding row. Before each test it logs in, removes every coding whose code starts with M15
 * and opens the form. The enabled and field helpers read the state of a named form button or panel
 * component, and add clicks Add and sets values on the entity the panel then shows.
 */
package form.master;

import static org.junit.Assert.*;
import static support.Forms.click;
import static support.Forms.get;

import entity.ColorCoding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import panel.ColorCodingPanel;
import support.Db;

/** The base add / edit / save / cancel / delete handlers as ColorCodingMaster joins them. */
public class ColorCodingMasterTest {

    @Rule
    public TestRule eventThread = support.Forms.onEventThread();

    private ColorCodingMaster form;
    private JTable table;
    private ColorCodingPanel panel;

    @Before
    public void open() throws Exception {
        Db.login();
        // The LIKE removes the M15-A, M15-B and M15-C codes these tests create, so reruns do not
        // hit the duplicate check.
        Db.exec("DELETE FROM colorcoding WHERE ColorCode LIKE 'M15%'");
        form = support.Forms.open(ColorCodingMaster.class, "Color Coding");
        table = get(form, "colorCodingTable");
        panel = get(form, "colorCodingPanel");
    }

    private boolean enabled(String button) {
        return ((JButton) get(form, button)).isEnabled();
    }

    private boolean field(String name) {
        return ((JComponent) get(panel, name)).isEnabled();
    }

    private static Date day(String date) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    /** Add, fill the new coding through its panel entity. */
    private ColorCoding add(String code, int colorNo, String start, String end) throws Exception {
        click(form, "addButton");
        // Values are set on the entity directly, not typed into the panel's fields.
        ColorCoding cc = (ColorCoding) panel.getEntity();
        cc.setColorCode(code);
        cc.setColorNo(colorNo);
        cc.setStartDate(day(start));
        cc.setEndDate(day(end));
        return cc;
    }

    @Test
    public void addShowsTheNewRowEditableAndCancelTakesItOut() throws Exception {
        assertTrue(enabled("addButton"));
        // Before Add, Save and Edit are off and the code field is locked.
        assertFalse(enabled("saveButton") || enabled("editButton") || field("colorCodeField"));
        int rows = table.getRowCount();

        click(form, "addButton");
        assertEquals(rows + 1, table.getRowCount());
        // The new row is appended and selected, so its index equals the old row count.
        assertEquals(rows, table.getSelectedRow());
        assertNotNull(panel.getEntity());
        assertTrue(enabled("saveButton") && enabled("cancelButton") && field("colorCodeField") && field("startDateField"));
        assertFalse(enabled("addButton") || table.isEnabled());

        click(form, "cancelButton");
        assertEquals(rows, table.getRowCount());
        assertTrue(enabled("addButton") && table.isEnabled());
        assertFalse(enabled("saveButton") || field("colorCodeField"));
        // After Cancel, no transaction is left active on the form's entity manager.
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
    }

    @Test
    public void savedRowIsEditedCancelledSavedAndDeleted() throws Exception {
        ColorCoding cc = add("M15-A", 0x123456, "2091-01-01", "2091-01-31");
        click(form, "saveButton");
        // DATE_FORMAT turns the stored date into a fixed text, so the check does not depend on the
        // column's time part.
        assertEquals("2091-01-31", Db.scalar("SELECT DATE_FORMAT(EndDate, '%Y-%m-%d') FROM colorcoding WHERE ColorCode = 'M15-A'"));
        assertFalse(enabled("saveButton") || field("startDateField"));
        assertTrue(enabled("editButton") && enabled("deleteButton"));

        // Edit enables the always-editable fields only; cancel reads the row again.
        click(form, "editButton");
        assertTrue(field("endDateField"));
        assertFalse(field("colorCodeField"));
        cc = (ColorCoding) panel.getEntity();
        cc.setEndDate(day("2091-02-28"));
        click(form, "cancelButton");
        // The end date set on the entity before Cancel is gone.
        assertEquals(day("2091-01-31"), ((ColorCoding) panel.getEntity()).getEndDate());

        click(form, "editButton");
        ((ColorCoding) panel.getEntity()).setEndDate(day("2091-02-28"));
        click(form, "saveButton");
        assertEquals("2091-02-28", Db.scalar("SELECT DATE_FORMAT(EndDate, '%Y-%m-%d') FROM colorcoding WHERE ColorCode = 'M15-A'"));
        assertEquals("admin", Db.scalar("SELECT UpdatedID FROM colorcoding WHERE ColorCode = 'M15-A'"));

        int rows = table.getRowCount();
        // Delete asks for confirmation; YES_OPTION is set beforehand so it goes ahead.
        Db.answer = JOptionPane.YES_OPTION;
        click(form, "deleteButton");
        assertNull(Db.scalar("SELECT 1 FROM colorcoding WHERE ColorCode = 'M15-A'"));
        assertEquals(rows - 1, table.getRowCount());
    }

    @Test
    public void saveRefusesMissingValuesAndADuplicateActiveCodeAndStaysInAdd() throws Exception {
        click(form, "addButton");
        click(form, "saveButton");
        assertEquals("Value required for Color Code", Db.lastMessage());
        // A refused save leaves the form in add mode, so Cancel is needed before the next add.
        click(form, "cancelButton");

        add("M15-B", 0x654321, "2092-01-01", "2092-01-31");
        click(form, "saveButton");
        // Same code with a different color and period; the refusal comes from the code alone.
        add("M15-B", 0x654322, "2092-02-01", "2092-02-28");
        click(form, "saveButton");
        assertEquals("This [ M15-B ] color code is already exist.", Db.lastMessage());
        assertTrue(enabled("saveButton"));
        // Only the first M15-B row was stored.
        assertEquals(1L, ((Number) Db.scalar("SELECT COUNT(*) FROM colorcoding WHERE ColorCode = 'M15-B'")).longValue());
    }

    @Test
    public void selectedRowShowsInThePanel() throws Exception {
        add("M15-C", 0x0000FF, "2093-01-01", "2093-01-31");
        click(form, "saveButton");
        table.clearSelection();
        // With no row selected the panel shows an empty code.
        assertEquals("", ((JTextField) get(panel, "colorCodeField")).getText());
        // The saved coding is taken to be the last table row.
        int row = table.getRowCount() - 1;
        table.setRowSelectionInterval(row, row);
        assertEquals("M15-C", ((JTextField) get(panel, "colorCodeField")).getText());
        // The panel holds the list element itself, not a copy, so edits made through it change the
        // list.
        assertSame(((List<?>) get(form, "colorCodingList")).get(row), panel.getEntity());
    }
}
