/*
 * Builds a grouped query that gives one row per approved RR, with the balance still owed on its
 * receiving lines. Optional site and supplier conditions add "?" placeholders, and their values go
 * into queryParameters in the same order. format() then renders the date and balance columns. The
 * GROUP BY, HAVING and ORDER BY clauses come after every optional condition, because SQL requires
 * WHERE conditions to come before them.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Lookup of approved RRs that still have an unpaid balance (receiving Amount above PaidAmount).
 * The constructor takes the site code before the supplier code, as ReceivingsummaryDialog does; a
 * null or empty code adds no condition.
 */
public class ReceivingsummaryDialogForPayment extends LookupDialog {

    public ReceivingsummaryDialogForPayment(Frame parent, String siteCode, String supplierCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("RR List");
        query.append("  SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append("        ,SupplierName 'Supplier' ");
        query.append("        ,ReceiptNo 'Invoice #' ");
        query.append("        ,ActualReceivedDate 'Date' ");
        // The balance sums over all receiving lines of one RR. For example, a line with Amount 100
        // and PaidAmount 40 plus a line with 50 and 50 gives 60 + 0 = 60.
        query.append("        ,SUM(receiving.Amount - receiving.PaidAmount) 'Balance' ");
        query.append("    FROM receivingsummary ");
        query.append("    JOIN receiving ");
        query.append("      ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("    JOIN supplier ");
        query.append("      ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        query.append("   WHERE receivingsummary.Status = 'A' ");
        // The placeholders are positional, so the site check must stay ahead of the supplier check
        // for each value to match its "?".
        if (siteCode != null && !siteCode.isEmpty()) {
            query.append("     AND receivingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        if (supplierCode != null && !supplierCode.isEmpty()) {
            query.append("     AND receivingsummary.SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        // Supplier name, invoice number and date come from the summary or from the supplier joined
        // on it. That makes them single-valued within each ReceivingNo group.
        query.append("GROUP BY receivingsummary.ReceivingNo ");
        // Drops RRs whose lines net to zero or less, so fully paid RRs never appear.
        query.append("HAVING SUM(receiving.Amount - receiving.PaidAmount) > 0 ");
        query.append("ORDER BY ActualReceivedDate ");
        entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        // Column 4 is the computed Balance. Column 3 is ActualReceivedDate.
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
