/*
 * Builds a stock card for one item. The constructor assembles one SQL query that unions receipts,
 * withdrawals, withdrawal returns, inbound transfers and outbound transfers into a shared
 * fifteen-column row shape, sorted by date, and format() then works on the filled table. The query
 * and format() share column positions: 1 is the date, 5 to 9 are In, Pending IN, Out, Pending OUT
 * and Return, 10 is the balance and 11 the price. format() computes a running balance over every
 * row before it removes rows outside the optional date range, so the first visible balance already
 * includes all earlier movements.
 */
package lookup;

import java.awt.Frame;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.table.DefaultTableModel;

import renderer.AmountRenderer;
import renderer.ColorRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class StockCardDialog extends LookupDialog {

    /**
     * Optional bounds used only by format() to hide rows; null means no limit on that side. They
     * never change the balance of the rows that stay.
     */
    Date dateStart;
    Date dateEnd;

    public StockCardDialog(Frame parent, String siteCode, String itemCode, Date dateStart, Date dateEnd, EntityManager entityManager) {

        super(parent, entityManager);
        // Both codes are escaped before they are spliced into quoted SQL literals below. A null
        // siteCode stays null and switches off every per-site condition, which gives a card across
        // all sites.
        itemCode = quoteSafe(itemCode);
        siteCode = quoteSafe(siteCode);
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;

        setTitle("Stock Card");

        // The first SELECT fixes the column names for the whole UNION ALL, so every later branch
        // must keep the same fifteen columns in the same order. Balance is left NULL here and
        // filled in by format().
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,ActualReceivedDate 'Date' ");
        query.append("         ,SupplierName 'Supplier / Customer' ");
        query.append("         ,ReceiptNo 'Document #' ");
        query.append("         ,'' AS 'DR #' ");
        // Approved receipts (status A) count as In and unapproved ones (N) as Pending IN. Any
        // other status leaves both NULL, so the row shows but moves no stock.
        query.append("         ,CASE when receivingsummary.Status = 'A' THEN ReceivedQuantity ELSE NULL END 'In' ");
        query.append("         ,CASE when receivingsummary.Status = 'N' THEN ReceivedQuantity ELSE NULL END 'Pending IN' ");
        query.append("         ,NULL 'Out' ");
        query.append("         ,NULL 'Pending OUT' ");
        query.append("         ,NULL  'Return' ");
        query.append("         ,NULL 'Balance' ");
        query.append("         ,Price ");
        query.append("         ,receiving.IMEI ");
        query.append("         ,PreparedBy 'User' ");
        query.append("         ,(SELECT colorNo FROM Colorcoding WHERE Colorcoding.ColorcodingID = receiving.ColorCodingID) AS 'Color'  ");
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = receiving.ItemCode ");
        query.append("    LEFT JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        if (siteCode != null) {
            query.append("      AND receivingsummary.SiteCode = '").append(siteCode).append("' ");
        }
        query.append("       and receivingsummary.receivingNo not like 'ST%' ");
        
        // WITHDRAWAL   
        query.append("    UNION ALL ");
        // Adjustments (typeCode ADJ) are identified by their withdrawal number and dated by
        // approval date. Other withdrawals use the document number and delivery date. In this
        // branch column 2 carries the site name.
        query.append("   SELECT CASE WHEN withdrawalsummary.typeCode != 'ADJ' THEN withdrawalsummary.DocumentNo ELSE withdrawalsummary.WithdrawalNo END 'System #' ");
        query.append("         ,CASE WHEN withdrawalsummary.typeCode != 'ADJ' THEN DeliveryDate ELSE ApprovedDate END 'Date' ");
        query.append("         ,SiteName ");
        query.append("         ,'' ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        // Out takes the released quantity of approved withdrawals, floored at zero so a negative
        // release never counts as stock going out. The next column puts the releases of unapproved
        // withdrawals in Pending OUT.
        query.append("         ,CASE WHEN withdrawalsummary.status = 'A' THEN (CASE WHEN ReleasedQuantity >= 0 THEN ReleasedQuantity Else 0 END) ELSE NULL END  ");
        query.append("         ,CASE WHEN withdrawalsummary.status = 'N' THEN ReleasedQuantity ELSE NULL END  ");
        // A negative received quantity on an approved withdrawal is shown as a positive Return,
        // for example -2 becomes 2, which format() adds back to the balance.
        query.append("         ,CASE WHEN withdrawalsummary.status = 'A' THEN (CASE WHEN withdrawal.ReceivedQuantity < 0 THEN withdrawal.ReceivedQuantity * -1 Else 0 END) ELSE NULL END  'Return'  ");
        query.append("         ,NULL ");
        
        query.append("         ,withdrawal.Price ");
        query.append("         ,receiving.IMEI ");
        query.append("         ,PreparedBy ");
        query.append("         ,(SELECT colorNo FROM colorcoding WHERE colorcoding.ColorcodingID = withdrawal.ColorCodingID) AS 'Color'  ");
        query.append("     FROM withdrawalsummary ");  
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    LEFT JOIN receiving ON receiving.receivingID = withdrawal.receivingID  ");
        query.append("    LEFT JOIN site ");
        query.append("       ON site.siteCode = withdrawalsummary.siteCode ");
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        if (siteCode != null) {
            query.append("      AND withdrawalsummary.SiteCode = '").append(siteCode).append("' ");

        }
        query.append("      AND withdrawalsummary.Status in ('A','N')  and withdrawalsummary.withdrawalNo not like 'ST%'");
        // WITHDRAWAL RETURN
        query.append("    UNION ALL ");
        // Approved withdrawal returns put their quantity in the Return column. In this branch the
        // document number lands in column 3 and the withdrawal batch number in the IMEI column.
        query.append("   SELECT withdrawalreturndetail.ReturnNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,SiteName ");
        query.append("         ,DocumentNo ");
        query.append("         ,'' ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,Quantity  'Return' ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,withdrawal.BatchNo ");
        query.append("         ,PreparedBy ");
        query.append("         ,(SELECT colorNo FROM Colorcoding WHERE Colorcoding.ColorcodingID = withdrawal.ColorCodingID) AS 'Color'  ");
        query.append("     FROM withdrawalreturn ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    LEFT JOIN site ");
        query.append("       ON site.SiteCode = withdrawalreturn.SiteCode ");    
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        if (siteCode != null) {
            query.append("      AND withdrawalreturn.SiteCode = '").append(siteCode).append("' ");

        }
        query.append("      AND withdrawalreturn.Status = 'A' ");
        
        //  TRANSFER IN
        query.append("    UNION ALL ");
        // Inbound transfers are matched on the destination site SiteCode2. Only those with a
        // positive quantity and a status other than C are listed, with the quantity counted as In.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,transfersummary.DocumentNo ");
        query.append("         ,Quantity ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,NULL  'Return' ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,BatchNo ");
        query.append("         ,PreparedBy ");
        query.append("         ,(SELECT colorNo FROM Colorcoding WHERE Colorcoding.ColorcodingID = transfer.ColorCodingID) AS 'Color'  ");
        query.append("     FROM transfersummary ");
        query.append("     JOIN transfer ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = transfer.ItemCode ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode2 ");
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        if (siteCode != null) {
            query.append("      AND SiteCode2 = '").append(siteCode).append("' ");
        }
        query.append("      AND Quantity > 0 ");
        query.append("      AND transfersummary.Status != 'C' ");
        //  TRANSFER OUT
        query.append("    UNION ALL ");
        // Outbound transfers are matched on the source site SiteCode1. When siteCode is null, a
        // transfer with a positive quantity appears once as In and once as Out, so it nets to zero
        // on the all-site card.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,transfersummary.DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        // A zero quantity marks a transfer still pending. For example, Quantity 0 with Requested 5
        // gives Out 0 and Pending OUT 5, while Quantity 4 gives Out 4 and Pending OUT 0.
        query.append("         ,CASE WHEN transfer.Quantity > 0 THEN Quantity ELSE 0 END ");
        query.append("         ,CASE WHEN transfer.Quantity = 0 THEN Requested ELSE 0 END ");
        query.append("         ,NULL  'Return' ");
        query.append("         ,NULL ");
        query.append("         ,Price ");
        query.append("         ,BatchNo ");
        query.append("         ,PreparedBy ");
        query.append("         ,(SELECT colorNo FROM Colorcoding WHERE Colorcoding.ColorcodingID = transfer.ColorCodingID) AS 'Color'  ");
        query.append("     FROM transfersummary ");
        query.append("     JOIN transfer ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = transfer.ItemCode ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode1 ");
        query.append("    WHERE item.ItemCode = '").append(itemCode).append("' ");
        if (siteCode != null) {
            query.append("      AND SiteCode1 = '").append(siteCode).append("' ");
        }
        query.append("      AND transfersummary.Status != 'C' ");
        
        // Sorts the whole union by its second column, the date. The running balance in format()
        // depends on this order; without it, balances would follow branch order instead of time.
        query.append(" ORDER BY 2 ");
       
    }

    /**
     * Doubles backslashes and single quotes so the value can sit inside a single-quoted SQL
     * literal, for example O'Neil becomes O''Neil. Null is returned unchanged.
     */
    private static String quoteSafe(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    protected void format() {

        AmountRenderer amountRenderer = new AmountRenderer();
        QuantityRenderer quantityRenderer = new QuantityRenderer();
        // Column indexes follow the SELECT order: 1 is the date, 5 to 10 are the quantities
        // including the computed balance, 11 is the price and 14 the colour number.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());

        table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(10).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(11).setCellRenderer(amountRenderer);

        table.getColumnModel().getColumn(14).setCellRenderer(new ColorRenderer());

        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);

        //balance formula 
        double running = 0;
        // Rows are read in table order, which is date order from ORDER BY 2. In, Pending IN and
        // Return add to the total, Out and Pending OUT subtract, and null cells are skipped.
        // Example: rows with In 10, then Out 3, then Return 1 get balances 10, 7 and 8. Cells are
        // parsed from their string form, so any numeric type from the query works.
        for (int i = 0; i < table.getRowCount(); i++) {
            //In Out Pending Return
            if (table.getValueAt(i, 5) != null) {
                running += Double.valueOf(table.getValueAt(i, 5).toString());
            }
            if (table.getValueAt(i, 6) != null) {
                running += Double.valueOf(table.getValueAt(i, 6).toString());
            }
            if (table.getValueAt(i, 7) != null) {
                running -= Double.valueOf(table.getValueAt(i, 7).toString());
            }
            if (table.getValueAt(i, 8) != null) {
                running -= Double.valueOf(table.getValueAt(i, 8).toString());
            }
            if (table.getValueAt(i, 9) != null) {
                running += Double.valueOf(table.getValueAt(i, 9).toString());
            }

            // The running total replaces the NULL placed in the Balance column by the query.
            table.setValueAt(running, i, 10);
        }

        // drop rows outside the date range
        for (int i = 0; i < table.getRowCount(); i++) {
            // Rows without a date are always kept. A row is removed only when it is earlier than
            // dateStart or later than dateEnd, so both bounds are inclusive. The casts need a
            // DefaultTableModel and Date cells, otherwise they throw ClassCastException.
            if (table.getValueAt(i, 1) != null) {
                if (dateStart != null && dateStart.after((Date) table.getValueAt(i, 1))) {
                    ((DefaultTableModel) table.getModel()).removeRow(i);
                    // Removing a row shifts the following rows up one index, so i steps back to
                    // examine the row that moved into this slot.
                    i--;
                } else if (dateEnd != null && dateEnd.before((Date) table.getValueAt(i, 1))) {
                    ((DefaultTableModel) table.getModel()).removeRow(i);
                    i--;
                }
            }
        }
        table.doLayout();
    }
}
