/*
 * Checks several forms one at a time against seeded rows: the transfer report's filters and column
 * renderers, the stock-out item lookup's renderer on Available, the Item Price list's Last Price
 * and Picking's item search. Transfers are written straight to the database under a tagged number,
 * so each run finds only its own rows. tearDown clears the preset input answer and closes the
 * opened forms, so neither carries into the next test.
 */
package form.transaction;

import static org.junit.Assert.*;

import entity.Site;
import entity.Transfersummary;

import form.master.PriceMaster;
import form.report.PreparationReport;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Db;

/** Slips that sit in a rule, a branch or an error path, each through its form's own code. */
public class SlipsTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @BeforeClass
    public static void setUpClass() throws Exception {
        Db.login();
        Jobs.items();
    }

    @After
    public void tearDown() {
        // Db.fill is set in pickingSearchFindsTheItem; clearing it keeps that answer from filling
        // an input pane in a later test.
        Db.fill = null;
        Jobs.closeAll();
    }

    /**
     * Writes an approved transfer header from site from to site to, with one T14-ITEM1 line
     * carrying the requested and the sent quantity.
     */
    private static void transfer(String no, String from, String to, double requested, double quantity) throws Exception {
        Db.exec("INSERT INTO transfersummary (TransferNo, TransferDate, SiteCode1, SiteCode2, Status, PreparedBy, CreatedID, CreatedDate) "
                + "VALUES (?, NOW(), ?, ?, 'A', 'admin', 'admin', NOW())", no, from, to);
        Db.exec("INSERT INTO transfer (TransferNo, ItemCode, Requested, Quantity, CreatedID, CreatedDate) VALUES (?, 'T14-ITEM1', ?, ?, 'admin', NOW())",
                no, requested, quantity);
    }

    /** Transfer Report: pullouts filtered by their origin, then by the Delivered status. */
    @Test
    public void transferReportFiltersPulloutsByOriginAndStatus() throws Exception {
        // The nanoTime suffix keeps each run's numbers apart, and the search field is set to this
        // tag, so rows from older runs are not counted.
        String tag = "SP-T14" + (System.nanoTime() % 1000000L);
        transfer(tag + "-1", "T14A", "001", 2, 2);
        transfer(tag + "-2", "T14A", "001", 3, 1);
        // Two pullouts leave T14A and one leaves T14B. -1 sends all 2 it requested, while -2 sends
        // only 1 of 3.
        transfer(tag + "-3", "T14B", "001", 2, 2);
        PreparationReport form = Jobs.open(new PreparationReport(), "Transfer Report");
        EntityManager em = Jobs.get(form, "entityManager");
        ((javax.swing.JComboBox<?>) Jobs.get(form, "typeField")).setSelectedItem("Pullout");
        ((javax.swing.JTextField) Jobs.get(form, "searchField")).setText(tag);
        ((BaseLookup) Jobs.get(form, "originField")).setEntity(em.find(Site.class, "T14A"));
        Jobs.click(form, "loadButton");
        JTable table = Jobs.get(form, "resultTable");
        // The origin filter keeps the two T14A pullouts; column 0 shows the origin as "Branch
        // T14A".
        assertEquals(2, table.getRowCount());
        assertEquals("Branch T14A", table.getValueAt(0, 0));

        ((javax.swing.JComboBox<?>) Jobs.get(form, "statusField")).setSelectedItem("Delivered");
        Jobs.click(form, "loadButton");
        // With Delivered, only -1 remains, the one whose sent quantity meets its request.
        assertEquals(1, table.getRowCount());
        assertEquals(tag + "-1", table.getValueAt(0, 2));
        // renderers on Transfer Date and the three quantities
        assertTrue(table.getColumnModel().getColumn(3).getCellRenderer() instanceof renderer.DateRenderer);
        for (int c = 7; c <= 9; c++) {
            assertTrue(table.getColumnModel().getColumn(c).getCellRenderer() instanceof renderer.QuantityRenderer);
        }
    }

    /** Stock-out item lookup: the quantity renderer sits on Available. */
    @Test
    public void withdrawalLookupRendersAvailable() {
        EntityManager em = Db.em();
        // The dialog is built for site T14A with the test's own EntityManager, which is closed
        // once the dialog is disposed.
        lookup.WithdrawalAddDialog dialog = new lookup.WithdrawalAddDialog(null, "T14A", "", em);
        dialog.loadData();
        JTable table = Jobs.get(dialog, "table");
        assertEquals("Available", table.getColumnName(5));
        assertTrue(table.getColumnModel().getColumn(5).getCellRenderer() instanceof renderer.QuantityRenderer);
        // Column 4 is checked as well, so the quantity renderer must sit on Available only and not
        // on its neighbour.
        assertFalse(table.getColumnModel().getColumn(4).getCellRenderer() instanceof renderer.QuantityRenderer);
        dialog.dispose();
        em.close();
    }

    /** Item Price: the price list's Last Price is the new price; a missing or float price does not stop it. */
    @Test
    public void priceListCarriesNewPrice() throws Exception {
        // Only T14-ITEM1 gets a price row (cost 90, price 160, status N); the other item that
        // T14SKU matches has none.
        Db.exec("DELETE FROM itemprice WHERE ItemCode = 'T14-ITEM1'");
        Db.exec("INSERT INTO itemprice (ItemCode, Cost, Price, Status, CreatedID, CreatedDate) VALUES ('T14-ITEM1', 90, 160, 'N', 'admin', NOW())");
        PriceMaster form = Jobs.open(new PriceMaster(), "Item Price");
        ((javax.swing.JTextField) Jobs.get(form, "controlNoField")).setText("T14SKU");
        Jobs.click(form, "filterButton");
        JTable table = Jobs.get(form, "resultTable");
        // Both items whose control number holds T14SKU must be listed; on failure the recorded
        // messages show why the list came up short.
        assertEquals(Db.messages.toString(), 2, table.getRowCount());
        table.setRowSelectionInterval(0, 1);
        TableModel model = (TableModel) Jobs.call(form, "getSelectedData");
        assertEquals("Last Price", model.getColumnName(9));
        assertEquals(160.0, ((Number) model.getValueAt(0, 9)).doubleValue(), 0.001);
        // Row 1's item has no price row, so its Last Price is null and the list still loads.
        assertNull(model.getValueAt(1, 9));
    }

    /** Picking: Search with an item code selects that item's line. */
    @Test
    public void pickingSearchFindsTheItem() throws Exception {
        String no = "BR-T14" + (System.nanoTime() % 1000000L);
        // Nothing is picked yet on either line: T14-ITEM1 requests 2 and T14-ITEM2 requests 1.
        transfer(no, "001", "T14A", 2, 0);
        Db.exec("INSERT INTO transfer (TransferNo, ItemCode, Requested, Quantity, CreatedID, CreatedDate) VALUES (?, 'T14-ITEM2', 1, 0, 'admin', NOW())", no);
        PickingEntry form = Jobs.open(new PickingEntry(), "Picking");
        EntityManager em = Jobs.get(form, "entityManager");
        ((BaseLookup) Jobs.get(form, "transfersummaryField")).setEntity(em.find(Transfersummary.class, no));
        JTable table = Jobs.get(form, "transferTable");
        assertEquals(2, table.getRowCount());
        // Clearing the selection first means any row selected afterwards comes from Search.
        table.clearSelection();
        // Db.fill answers the input pane that Search shows with the item code to look for.
        Db.fill = pane -> pane.setInputValue("T14-ITEM2");
        Jobs.click(form, "searchButton");
        assertEquals(1, table.getSelectedRowCount());
        // Column 2 holds the SKU; T14SKU2 marks T14-ITEM2's line.
        assertEquals("T14SKU2", table.getValueAt(table.getSelectedRow(), 2));
    }
}
