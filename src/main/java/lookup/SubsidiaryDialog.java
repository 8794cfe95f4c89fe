package lookup;

import entity.Subsidiary;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of subsidiaries with status 'A'. Column 0 is the INT SubsidiaryID, so the key is an
 * Integer.
 */
public class SubsidiaryDialog extends LookupDialog {

    public SubsidiaryDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Subsidiary List");
        query.append("SELECT SubsidiaryID 'ID' ");
        query.append(",SubsidiaryCode 'Code' ");
        query.append(",SubsidiaryName 'Name' ");
        query.append("FROM subsidiary ");
        query.append("WHERE Status = 'A' ");
        entityClass = Subsidiary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        table.getColumnModel().getColumn(2).setPreferredWidth(300);
    }
}
