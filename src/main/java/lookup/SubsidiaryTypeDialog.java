/*
 * Builds the subsidiary type lookup from the ID and name of every subsidiarytype row with Status
 * 'A'. format() then narrows the ID column of the inherited table.
 */
package lookup;

import entity.Subsidiarytype;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Column 0 is the INT SubsidiaryTypeID, so the key is an Integer.
 */
public class SubsidiaryTypeDialog extends LookupDialog {

    public SubsidiaryTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Subsidiary Type List");
        query.append("SELECT SubsidiaryTypeID 'ID' ");
        query.append(",SubsidiaryTypeName 'Name' ");
        query.append("FROM subsidiarytype ");
        query.append("WHERE Status = 'A' ");
        entityClass = Subsidiarytype.class;
    }

    @Override
    protected void format() {
        // The numeric ID is capped at 60 pixels, so the remaining width goes to the name column.
        table.getColumnModel().getColumn(0).setMaxWidth(60);
    }
}
