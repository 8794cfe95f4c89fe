package lookup;

import entity.Unitofmeasure;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of units of measure with status 'A'. The filter is ignored: ItemPanel hands this lookup
 * the item-group filter it also gives ItemgroupDialog, and unitofmeasure has no such column.
 */
public class UnitofmeasureDialog extends LookupDialog {

    public UnitofmeasureDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Unit of Measure List");
        query.append("SELECT UnitOfMeasureCode 'Code' ");
        query.append(",UnitOfMeasureDesc 'Description' ");
        query.append("FROM unitofmeasure ");
        query.append("WHERE Status = 'A' ");
        entityClass = Unitofmeasure.class;
    }
}
