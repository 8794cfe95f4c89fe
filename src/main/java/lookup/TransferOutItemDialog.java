/*
 * Lists active items to pick for a transfer out. The list can be tagged with a warehouse name and
 * can leave out items already chosen, and it maps the selection to Item.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class TransferOutItemDialog extends LookupDialog {

    public TransferOutItemDialog(Frame parent, String filter, EntityManager entityManager) {
        this(parent, null, filter, entityManager);
    }

    public TransferOutItemDialog(Frame parent, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = false;
        setTitle("Item List");

        query.append("SELECT item.ItemCode 'Code' ");
        query.append(",SKU  ");
        query.append(",ItemGroupDesc 'Place' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        // With a site, the Warehouse column shows that site's name. Without one it is NULL, so the
        // column count stays the same either way.
        query.append(site != null ? ",SiteName 'Warehouse' " : ",NULL 'Warehouse' ");

        query.append("FROM item ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        
        if (site != null) {
            query.append("JOIN site ");
            // The site is joined by a constant code with no link to the item. For a code that
            // matches one site, each item appears once with that site's name; a code that matches
            // no site gives no rows.
            query.append("ON site.SiteCode = '").append(site).append("' ");
            
        }
        
        query.append("WHERE item.Status = 'A' ");
        // filter must be non-null, or isEmpty throws. A non-empty value is appended as-is after
        // NOT IN, so it must be a complete parenthesised list such as ('A1','B2').
        if (!filter.isEmpty()) {
            query.append("      AND item.itemCode NOT IN ").append(filter);
        }
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Item.class;
    }

    @Override
    protected void format() {
    }
}
