/*
 * Builds an item picker over active items showing code, SKU, group, description and specs. When a
 * site code is given, it also joins that site and adds an Available column, worked out per item
 * from receipts, withdrawals, returns and transfers at that site. The two-argument constructor
 * passes a null site, so that query has only five columns. format() puts a quantity renderer on
 * the sixth column only when it exists.
 */
package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class WithdrawalAddDialog extends LookupDialog {
    
    public WithdrawalAddDialog(Frame parent, 
                                    String filter, 
                                    EntityManager entityManager) {
        
        // A null site leaves out both the Available column and the site join.
        this(parent, null, filter, entityManager);
    }
        
    public WithdrawalAddDialog(Frame parent, 
                               String site,
                               String filter, 
                               EntityManager entityManager) {
        
        super(parent, entityManager);
        
        bCache = false;
        
        setTitle("Item List");
        
        query.append("SELECT item.ItemCode 'Code' ");
        query.append(",SKU ");
        query.append(",ItemGroupDesc 'Item Group' ");        
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        
        // This block and the one at the site JOIN below must stay in step, because the subqueries
        // refer to site.SiteCode, which only exists once that join is added.
        if (site != null) {

        // Received stock counts only approved receivings, leaving out type TRANS and receiving
        // numbers that start with ST.
        query.append("         ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE typeCode <> 'TRANS' and ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND receivingsummary.Status = 'A' and receivingsummary.receivingNo not like 'ST%' ), 0) ");
        // Withdrawals are subtracted with the same TRANS and ST exclusions but with no status
        // condition.
        query.append("         -IFNULL((SELECT SUM(ReceivedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo  WHERE typeCode <> 'TRANS' and item.ItemCode = withdrawal.ItemCode AND SiteCode = site.SiteCode AND withdrawalsummary.withdrawalNo not like 'ST%' ), 0) ");
        // Approved returns put stock back; the join to withdrawal supplies the item and site of
        // each returned line.
        query.append("         +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND withdrawalreturn.Status = 'A'), 0) ");
        // Stock coming in by transfer is counted against SiteCode2 from non-cancelled transfers
        // that already have a positive quantity.
        query.append("         +IFNULL((SELECT SUM(transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode2 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0), 0)  ");
        // The three outgoing-transfer terms net out as follows: Requested is subtracted in full,
        // the short part is added back, and any excess is subtracted. For Requested 10 and
        // Quantity 7 that gives -10+3 = -7; for Requested 10 and Quantity 12 it gives -10-2 = -12.
        // With Quantity 0 nothing is added back, so the full 10 stays deducted.
        query.append("         +IFNULL((SELECT SUM(transfer.Requested - transfer.Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Quantity > 0 AND transfer.Requested > transfer.Quantity), 0)  ");
        query.append("         -IFNULL((SELECT SUM(transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND transfersummary.Status != 'C'), 0)  ");
        query.append("         -IFNULL((SELECT SUM(transfer.Quantity - transfer.Requested) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND  SiteCode1 = site.SiteCode AND transfersummary.Status != 'C' AND transfer.Requested > 0 AND transfer.Quantity > transfer.Requested), 0) 'Available' ");
        
        }
        
        // The inner joins to unit of measure, item group and brand drop items that have no
        // matching row there, while the LEFT JOIN keeps items whose group has no category.
        query.append("FROM item ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("JOIN brand ");
        query.append("ON brand.BrandCode = item.BrandCode ");
        query.append("LEFT JOIN category ");
        query.append("ON category.CategoryCode = itemgroup.CategoryCode ");
        
        if (site != null) {
            
        // This is an inner join on a constant site code, so a code that matches no site row makes
        // the list empty.
        query.append("JOIN site ");
        // quotes in the site code are doubled so it stays inside the SQL literal
        query.append("ON site.SiteCode = '").append(site.replace("'", "''")).append("' ");
        
        }
        
        query.append("WHERE item.Status = 'A' ");
                    
        // The filter follows the status condition directly, so it should begin with a space and
        // AND.
        if (filter != null) {
            
            query.append(filter);
        }
        
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        System.out.println(query.toString());
        
        entityClass = Withdrawal.class;
    }
    
    @Override
    protected void format() {
                
        // Column 5 is Available, which exists only when a site was given; without the check,
        // getColumn(5) would throw on a five-column table.
        if (table.getColumnModel().getColumnCount() > 5) {
            table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
        }
        
    }
}
