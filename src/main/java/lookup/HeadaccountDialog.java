/*
 * Builds the head account lookup from the ID and name of every headaccount row with Status 'A'.
 * format() then narrows the ID column of the inherited table.
 */
package lookup;

import entity.Headaccount;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Column 0 is the INT HeadAccountID, so the key is an Integer.
 */
public class HeadaccountDialog extends LookupDialog {

    public HeadaccountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Account Type List");
        query.append("SELECT HeadAccountID 'ID' ");
        query.append(",HeadAccountName 'Name' ");
        query.append("FROM headaccount ");
        query.append("WHERE Status = 'A' ");
        entityClass = Headaccount.class;
    }

    @Override
    protected void format() {
        // The numeric ID is capped at 60 pixels, so any extra width goes to the name column.
        table.getColumnModel().getColumn(0).setMaxWidth(60);
    }
}
