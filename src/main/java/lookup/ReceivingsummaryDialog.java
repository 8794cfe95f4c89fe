/*
 * Builds the lookup query for receiving summaries with status 'A', showing supplier name, receipt
 * number and received date. It can be narrowed by site and supplier, and rows are sorted oldest
 * date first.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class ReceivingsummaryDialog extends LookupDialog {

    public ReceivingsummaryDialog(Frame parent, String siteCode, String supplierCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("RR List");
        query.append("  SELECT ReceivingNo 'System #' ");
        query.append("        ,SupplierName 'Supplier' ");
        query.append("        ,ReceiptNo 'Invoice #' ");
        query.append("        ,ActualReceivedDate 'Date' ");
        query.append("    FROM receivingsummary ");
        query.append("    JOIN supplier ");
        query.append("      ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        query.append("    JOIN site ");
        query.append("      ON receivingsummary.SiteCode = site.SiteCode ");
        query.append("   WHERE receivingsummary.Status = 'A' ");
        // Each optional condition adds one ? and its value together, which keeps the markers and
        // the parameter list aligned when either code is null.
        if (siteCode != null) {
            query.append("     AND receivingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        if (supplierCode != null) {
            query.append("     AND receivingsummary.SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        query.append("ORDER BY ActualReceivedDate ");
        entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        // Index 1 is the Supplier column and index 3 is the Date column, as the SELECT order sets
        // them.
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
    }
}
