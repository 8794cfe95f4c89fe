/*
 * Builds a lookup of active SI-type withdrawals, with one row per withdrawal number showing
 * invoice number, customer and delivery date, ordered by delivery date. Any caller filter is
 * appended after the fixed conditions, and format() renders the date column.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class WithdrawalsummaryDialog extends LookupDialog {
    
    public WithdrawalsummaryDialog(Frame parent, 
                                   String siteCode, 
                                   String filter,
                                   boolean forPayment,
                                   EntityManager entityManager) {
        

                          super(parent, entityManager);
        
        setTitle("DR List");
        query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,CustomerCode 'Customer' ");
        query.append("        ,DeliveryDate 'Date' ");
        query.append("    FROM withdrawalsummary ");
        query.append("    JOIN withdrawal ");
        query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        // Only summaries with status A and type SI are listed.
        query.append("   WHERE withdrawalsummary.Status = 'A' ");
        query.append("   AND withdrawalsummary.TypeCode = 'SI' ");
        
        if (filter != null) {
            // The filter sits between the fixed conditions and GROUP BY, so it needs its own
            // leading space and AND.
            query.append(filter);
        }

        // The join to withdrawal gives one row per withdrawal line, and grouping brings it back to
        // one row per withdrawal number.
        query.append("GROUP BY withdrawal.WithdrawalNo ");
        query.append("ORDER BY DeliveryDate ");
        
        entityClass = Withdrawalsummary.class;
    }    
    

        @Override
    protected void format() {
        
        // Index 3 is the Date column in the SELECT order.
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
    }
}
