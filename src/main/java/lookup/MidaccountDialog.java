/*
 * Builds the mid account lookup from the ID and name of every midaccount row with Status 'A'.
 * format() then narrows the ID column of the inherited table.
 */
package lookup;

import entity.Midaccount;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Column 0 is the INT MidAccountID, so the key is an Integer.
 */
public class MidaccountDialog extends LookupDialog {

    public MidaccountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Mid Account List");
        query.append("SELECT MidAccountID 'ID' ");
        query.append(",MidAccountName 'Name' ");
        query.append("FROM midaccount ");
        query.append("WHERE Status = 'A' ");
        entityClass = Midaccount.class;
    }

    @Override
    protected void format() {
        // The numeric ID is capped at 60 pixels, so any extra width goes to the name column.
        table.getColumnModel().getColumn(0).setMaxWidth(60);
    }
}
