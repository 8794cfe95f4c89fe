/*
 * Item lookup listing active items by code, SKU, group, description, model, brand and color; the
 * shorter constructors delegate to the full one with a null site. With a site code, the inner
 * query also joins receipt data and keeps only active receipts at that site. It also groups by
 * item and computes an Available column, which the outer select leaves out. The caller's filter
 * text is appended as-is after the status condition.
 */
package lookup;

import entity.Item;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ItemDialog extends LookupDialog {
    
 

    public ItemDialog(Frame parent, String filter, EntityManager entityManager) {
        this(parent, null, filter, null, entityManager);
    }

    public ItemDialog(Frame parent, String filter, String baseName, EntityManager entityManager) {
        this(parent, null, filter, baseName, entityManager);
    }

    public ItemDialog(Frame parent, String site, String filter, String baseName, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = false;
        lookupName = "itemDialogOriginal";
        setTitle("Item List");
        // The outer select picks the seven display columns by their aliases from the derived table
        // closed at the end.
        query.append(" SELECT `Code`  ");
        query.append("       ,`SKU` ");
        query.append("       ,`Group` ");
        query.append("       ,`Description`    ");
        query.append("       ,`Model`   ");
        query.append("       ,`Brand`   ");
        query.append("       ,`Color`   ");
        query.append(" FROM (   ");
        query.append(" SELECT item.ItemCode 'Code' ");
        query.append(",item.SKU ");
        query.append(",itemgroup.ItemGroupDesc 'Group' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Model' ");
        query.append(",item.BrandCode 'Brand' ");
        query.append(",item.CategoryCode 'Color' ");
        // Available is the sum of received minus issued over the joined receipt rows, one sum per
        // item thanks to the GROUP BY added below.
        if (site != null) {
            query.append(",SUM(ReceivedQuantity - IssuedQuantity) 'Available' ");
        }
        query.append("FROM item ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        // A LEFT JOIN keeps items whose SiteCode matches no site row.
        query.append("LEFT JOIN site ");
        query.append("ON site.SiteCode = item.SiteCode ");
        if (site != null) {
        query.append("   LEFT JOIN receiving  ");
        query.append("          ON receiving.ItemCode = item.ItemCode  ");
        query.append("   LEFT JOIN receivingsummary ");
        query.append("          ON receivingsummary.ReceivingNo = receiving.ReceivingNo  ");
        }
        query.append("   WHERE item.Status = 'A' ");
        
         

        // The filter follows the status condition directly, so it must begin with a connective,
        // e.g. " AND item.ItemGroupCode = 'X' ".
        if (filter != null) {
            query.append(filter);
        }

        if (site != null) {
            // escape the site code before placing it inside the SQL string literal
            String safeSite = site.replace("\\", "\\\\").replace("'", "''");
            // Because these conditions sit in WHERE, an item with no active receipt at the site is
            // not listed when a site is given.
            query.append("   AND receivingsummary.Status = 'A' AND receivingsummary.SiteCode = '").append(safeSite).append("' ");
            query.append("   GROUP BY item.ItemCode ");
        }

        // The inner ORDER BY sorts by description, then model; the derived table is aliased A, and
        // the trailing WHERE 1 = 1 holds for every row.
        query.append("ORDER BY ItemDesc, ItemSpecs ) AS A WHERE 1 = 1");

         
        
        entityClass = Item.class;
    }

    /**
     * Overrides format with an empty body, so no column renderers are set for this list.
     */
    @Override
    protected void format() {
       
    }
    
  
    
}
