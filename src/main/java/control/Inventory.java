/*
 * Computes an item's available stock with native SQL run on the JDBC Connection unwrapped from the
 * EntityManager. Stock is built from receipts minus withdrawals, plus approved returns, adjusted
 * by transfer terms. One method counts every site and the other counts one site. Both read only
 * the first result row, and any SQL or read error is printed and turned into 0.0.
 */
package control;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.persistence.EntityManager;

public class Inventory {

    public static Double getAvailableQuantityByItem(String itemCode, EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();
        // Receipts and withdrawals exclude type 'TRANS' and document numbers starting with 'ST',
        // which keeps them apart from the transfer terms. Returns count only when their return
        // header has status 'A'. Each subquery is wrapped in IFNULL so an item with no rows adds 0
        // instead of making the whole sum NULL.
        sb.append(" SELECT  IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode  and receivingsummary.receivingNo not like 'ST%' ), 0) ");
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode  and withdrawalsummary.withdrawalNo not like 'ST%' ), 0) ");
        sb.append("         +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode AND withdrawalreturn.Status = 'A'), 0) ");
        sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode  AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0)  ");
        // Transfers on cancelled ('C') summaries are ignored. Across all sites the four transfer
        // terms cancel whenever Quantity is above 0. Requested 10 with quantity 7 gives +7 +3 -10
        // = 0, and requested 10 with quantity 12 gives +12 -10 -2 = 0. A transfer with quantity 0
        // gives -10.
        sb.append("         +IFNULL((SELECT SUM(transfer.Requested - transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode  AND transfersummary.Status != 'C' AND transfer.Quantity > 0 AND transfer.Requested > transfer.Quantity), 0)  ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode  AND transfersummary.Status != 'C'), 0)  ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Quantity - transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode  AND transfersummary.Status != 'C' AND transfer.Requested > 0 AND transfer.Quantity > transfer.Requested), 0) 'Available Quantity' ");
        sb.append("     FROM item ");
        sb.append("     JOIN itemgroup ");
        sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        sb.append("     JOIN brand ");
        sb.append("       ON brand.BrandCode = item.BrandCode ");
        // Only items with Inventory = 2 are counted. With a null itemCode every such item yields a
        // row, but only the first row's value is returned.
        sb.append("    WHERE Inventory = 2 ");
        if (itemCode != null) {
            sb.append("  AND item.ItemCode = ? ");
        }

        Connection conn = entityManager.unwrap(Connection.class);
        try (PreparedStatement stmt = conn.prepareStatement(sb.toString(), java.sql.ResultSet.TYPE_SCROLL_SENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY)) {
            if (itemCode != null) {
                stmt.setString(1, itemCode);
            }
            ResultSet rs = stmt.executeQuery();
            // If no row matches, next() returns false and getDouble throws; the catch below then
            // returns 0.0.
            rs.next();
            return rs.getDouble("Available Quantity");
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return 0.00;
        }

    }

    /**
     * Same formula as the method above, but receipts, withdrawals and returns are limited to rows
     * whose SiteCode equals the joined site.
     */
    public static Double getAvailableQuantityByBranchAndItem(String itemCode, String branch, EntityManager entityManager) {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT   IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode AND SiteCode = site.SiteCode  and receivingsummary.receivingNo not like 'ST%' ), 0) ");
        sb.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode AND SiteCode = site.SiteCode and withdrawalsummary.withdrawalNo not like 'ST%' ), 0) ");
        sb.append("         +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalreturn.Status = 'A'), 0) ");
        // Incoming side: the destination site (SiteCode2) gains the full Quantity of each
        // uncancelled transfer whose Quantity is above 0.
        sb.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode2 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0)  ");
        sb.append("         +IFNULL((SELECT SUM(transfer.Requested - transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0 AND transfer.Requested > transfer.Quantity), 0)  ");
        sb.append("         -IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND transfersummary.Status != 'C'), 0)  ");
        // Outgoing side (SiteCode1) nets to minus the delivered amount when Quantity is above 0.
        // Requested 10 with quantity 7 gives +3 -10 = -7, and requested 10 with quantity 12 gives
        // -10 -2 = -12. With quantity 0 the source loses the full requested 10.
        sb.append("         -IFNULL((SELECT SUM(transfer.Quantity - transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Requested > 0 AND transfer.Quantity > transfer.Requested), 0) 'Available Quantity' ");
        sb.append("     FROM item ");
        sb.append("     JOIN itemgroup ");
        sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        sb.append("     JOIN brand ");
        sb.append("       ON brand.BrandCode = item.BrandCode ");
        sb.append("     JOIN site ");
        // This placeholder always comes first in the SQL, so the branch is always bound at index
        // 1, even when the later branch filter is absent.
        sb.append("       ON site.SiteCode = ? ");
        sb.append("    WHERE Inventory = 2 ");
        if (itemCode != null) {
            sb.append("  AND item.ItemCode = ? ");
        }
        if (branch != null) {
            sb.append("  AND site.siteCode = ? ");
        }
        Connection conn = entityManager.unwrap(Connection.class);
        try (PreparedStatement stmt = conn.prepareStatement(sb.toString(), java.sql.ResultSet.TYPE_SCROLL_SENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY)) {
            // parameters follow the order of the placeholders above
            int index = 1;
            // A null branch is bound as NULL here, and the join then matches no site row, so the
            // query returns no row and the method returns 0.0.
            stmt.setString(index++, branch);
            if (itemCode != null) {
                stmt.setString(index++, itemCode);
            }
            if (branch != null) {
                stmt.setString(index++, branch);
            }
            ResultSet rs = stmt.executeQuery();
            rs.next();
            return rs.getDouble("Available Quantity");
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return 0.00;
        }

    }
}
