/*
 * Builds the lookup query for purchase-order lines that belong to a summary with status 'A' and
 * whose ordered quantity is above the received quantity. Each line is joined to its item, buy unit
 * and site, and the query can be narrowed to one supplier and one site. LookupDialog runs the
 * query, and format sizes the ID column and renders the Balance column.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class PurchasingDialog extends LookupDialog {

    public PurchasingDialog(Frame parent, String supplierCode, String siteCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Purchasing List");
        // Column order is fixed, because format reads index 0 (ID) and index 6 (Balance).
        query.append("SELECT PurchasingID 'ID'");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",item.SKU ");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Model' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // The balance is computed in SQL: 10 ordered and 4 received gives 6. The final condition
        // keeps only rows whose balance is positive.
        query.append(",OrderQuantity - ReceivedQuantity 'Balance' ");
        query.append("FROM purchasing ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("JOIN site ");
        query.append("ON purchasingsummary.SiteCode = site.SiteCode ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
        if (supplierCode != null) {
            query.append("AND SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        // A site code of "01" adds no site condition, so it lists every site, just as null does.
        if (siteCode != null && !siteCode.equals("01")) {
            query.append("AND purchasingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        query.append("AND OrderQuantity > ReceivedQuantity ");
        // ORDER BY 1 sorts by the first selected column, the ID.
        query.append("ORDER BY 1, ItemDesc, ItemSpecs ");
        entityClass = Purchasing.class;
    }

    @Override
    protected void format() {
        // A width of 5 all but hides the ID while it stays the default key column at index 0.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
    }
}
