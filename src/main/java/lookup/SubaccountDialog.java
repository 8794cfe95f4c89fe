/*
 * Builds the sub account lookup from the ID and name of every subaccount row with Status 'A'.
 * format() then narrows the ID column of the inherited table.
 */
package lookup;

import entity.Subaccount;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Column 0 is the INT SubaccountID, so the key is an Integer.
 */
public class SubaccountDialog extends LookupDialog {

    public SubaccountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Sub Account Type List");
        query.append("SELECT SubaccountID 'ID' ");
        query.append(",SubaccountName 'Name' ");
        query.append("FROM subaccount ");
        query.append("WHERE Status = 'A' ");
        entityClass = Subaccount.class;
    }

    @Override
    protected void format() {
        // The numeric ID is capped at 60 pixels, so any extra width goes to the name column.
        table.getColumnModel().getColumn(0).setMaxWidth(60);
    }
}
