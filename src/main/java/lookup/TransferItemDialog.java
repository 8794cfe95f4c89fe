/*
 * Lists active items with code, SKU, group, description, model, brand and category, ordered by
 * description and then specs, for selection as Item entities. The shorter constructor delegates to
 * the longer one with a null site.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class TransferItemDialog extends LookupDialog {

    public TransferItemDialog(Frame parent, String filter, EntityManager entityManager) {
        this(parent, null, filter, entityManager);
    }

    public TransferItemDialog(Frame parent, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = false;
        setTitle("Item List");

        query.append("SELECT item.ItemCode 'Code' ");
        query.append(",item.SKU ");
        query.append(",itemgroup.ItemGroupDesc 'Group' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Model' ");
        query.append(",item.BrandCode 'Brand' ");
        // The column labelled Color is filled from the item's CategoryCode.
        query.append(",item.CategoryCode 'Color' ");

        query.append("FROM item ");
        // These inner joins drop any item whose buy unit or item group has no matching row.
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        
        // The left join keeps items that have no matching site row.
        query.append("LEFT JOIN site ");
        query.append("ON site.SiteCode = item.SiteCode ");
        
        query.append("WHERE item.Status = 'A' ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");

        entityClass = Item.class;
    }

    @Override
    protected void format() {
    }
}
