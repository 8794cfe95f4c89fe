/*
 * Adds a customer by typing its name into the panel's text field and setting the salesman lookup,
 * saves, and checks the code the panel entity got and the stored row. It then filters the form's
 * table by the name and compares the Code and Salesman columns.
 */
package form.master;

import static org.junit.Assert.*;
import static support.Forms.click;
import static support.Forms.column;
import static support.Forms.get;
import static support.Forms.master;

import entity.Customer;
import entity.Salesman;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import panel.CustomerPanel;
import support.Db;
import support.Forms;

/** Masters > Customer: a customer typed into the panel is saved under the next "C-" number and found by Filter. */
public class CustomerMasterTest {

    @Rule
    public TestRule eventThread = Forms.onEventThread();

    @Test
    public void savedCustomerGetsTheNextNumberAndIsFoundByFilter() throws Exception {
        Db.login();
        // The lookup is set to M15SM, and the Salesman column is checked against its name.
        master("salesman", "SalesManCode", "M15SM", "SalesManName", "M15 salesman");
        // nanoTime makes the name unique per run, so the query and the filter each find only this
        // customer.
        String name = "M15 customer " + System.nanoTime();
        CustomerMaster form = Forms.open(CustomerMaster.class, "Customer");
        CustomerPanel panel = get(form, "customerPanel");

        click(form, "addButton");
        ((JTextField) get(panel, "customerNameField")).setText(name);
        ((BaseLookup) get(panel, "salesManCodeField")).setEntity(form.getBaseEntityManager().find(Salesman.class, "M15SM"));
        click(form, "saveButton");

        String code = ((Customer) panel.getEntity()).getCustomerCode();
        assertTrue(code, code.matches("C-\\d{6}"));
        // The ? is bound to name; the row must also be active and carry M15SM.
        assertEquals(code, Db.scalar("SELECT CustomerCode FROM customer WHERE CustomerName = ? AND SalesManCode = 'M15SM' AND Status = 'A'", name));

        ((JTextField) get(form, "filterField")).setText(name);
        click(form, "filterButton");
        JTable table = get(form, "customerTable");
        assertEquals(Arrays.asList(code), column(table, "Code"));
        assertEquals(Arrays.asList("M15 salesman"), column(table, "Salesman"));
    }
}
