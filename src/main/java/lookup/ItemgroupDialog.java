package lookup;

import entity.Itemgroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of item groups with status 'A'. The filter is an SQL fragment starting with AND (e.g.
 * "AND ItemGroupCode NOT IN (...)" from ItemPanel and DiscountPanel), so it goes after the WHERE.
 */
public class ItemgroupDialog extends LookupDialog {

    public ItemgroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Group List");
        query.append("SELECT ItemGroupCode 'Code' ");
        query.append(",ItemGroupDesc 'Description' ");
        query.append(",CategoryCode 'Color' ");
        query.append("FROM itemgroup ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        entityClass = Itemgroup.class;
    }
}
