/*
 * Builds a stock report for one item, with one row per active site showing its computed quantity
 * plus a 'TOTAL QTY' row that sums every site, and draws the quantity column with
 * QuantityRenderer. Each site's quantity is receipts minus withdrawals plus withdrawal returns
 * plus incoming transfers minus requested outgoing transfers. Each term is wrapped in IFNULL, so a
 * table with no matching rows adds 0 instead of making the whole sum NULL. Example: 100 received,
 * 30 withdrawn, 5 returned, 10 transferred in and 20 requested out gives 65.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class InventoryDialog extends LookupDialog {

    public InventoryDialog(Frame parent, String itemCode, String itemDesc, String date, EntityManager entityManager) {
        super(parent, entityManager);
        // The title shows the item description, not its code.
        setTitle(itemDesc);
        // escape the item code before placing it inside the SQL string literal
        String safeItemCode = itemCode == null ? null : itemCode.replace("\\", "\\\\").replace("'", "''");
 
        query.append("  SELECT SiteName 'Site' ");
        // Receipts count only active summaries, skipping type TRANS and receiving numbers that
        // start with ST; transfers enter only through the two transfer terms.
        query.append("         ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode AND receivingsummary.SiteCode = site.SiteCode AND receivingsummary.Status = 'A' and receivingsummary.receivingNo not like 'ST%' ), 0) ");
        query.append("         - IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode AND withdrawalsummary.SiteCode = site.SiteCode  and withdrawalsummary.withdrawalNo not like 'ST%' ), 0) ");
        query.append("         + IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN  withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE item.ItemCode = ItemCode AND withdrawalreturn.SiteCode = site.SiteCode and withdrawalreturn.Status = 'A' ), 0) ");
        // Incoming transfers are credited to the destination site SiteCode2, counting only
        // positive quantities on summaries whose status is not 'C'.
        query.append("         + IFNULL((SELECT SUM(transfer.Quantity ) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode2 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0)  ");
        // Outgoing transfers debit SiteCode1 by the requested amount, whatever quantity was
        // actually moved.
        query.append("         - IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND transfersummary.Status != 'C'), 0) 'Quantity' ");
        query.append("    FROM site ");
        // The item join narrows the report to a single item; if the code matches no item, both
        // halves of the union return no rows.
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = '").append(safeItemCode).append("' ");
        query.append("    JOIN system ");
        query.append("      ON 1 = 1 ");
        query.append("   WHERE site.Status = 'A' ");
        // UNION ALL appends the total row beneath the per-site rows without removing duplicates.
        query.append(" UNION ALL");
        query.append("  SELECT 'TOTAL QTY'  ");
        // Repeats the per-site expression inside SUM, and GROUP BY on the single item collapses
        // all active sites into one total row.
        query.append("         ,SUM(IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode AND receivingsummary.SiteCode = site.SiteCode AND receivingsummary.Status = 'A' and receivingsummary.receivingNo not like 'ST%' ), 0) ");
        query.append("         - IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode AND withdrawalsummary.SiteCode = site.SiteCode  and withdrawalsummary.withdrawalNo not like 'ST%' ), 0) ");
        query.append("         + IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN  withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE item.ItemCode = ItemCode AND withdrawalreturn.SiteCode = site.SiteCode and withdrawalreturn.Status = 'A' ), 0) ");
        query.append("         + IFNULL((SELECT SUM(transfer.Quantity ) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode2 = site.SiteCode  AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0)  ");
        query.append("         - IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' ), 0)) 'Quantity' ");
        query.append("    FROM site "); 
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = '").append(safeItemCode).append("' ");
        query.append("    JOIN system ");
        query.append("      ON 1 = 1 ");
        query.append("   WHERE site.Status = 'A' ");
        query.append(" GROUP BY item.ItemCode");
        // Column 2 is the quantity, so the whole union is sorted ascending. The total row can land
        // anywhere: with sites at -10 and 5 the total of -5 sits between them.
        query.append(" ORDER BY 2 asc ");
       
 
    }

    @Override
    protected void format() {
        // Column index 1 is the zero-based second column, the quantity; the site name in column 0
        // keeps its default renderer.
        table.getColumnModel().getColumn(1).setCellRenderer(new QuantityRenderer());

    }

}
