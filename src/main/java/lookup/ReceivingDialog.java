package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.QuantityRenderer;

/**
 * Lookup of the received lines of approved RRs (no credit memo line). Column 0 is the BIGINT
 * ReceivingID, so the key is a Long. Each non-null argument narrows the list: site, supplier, and
 * receivingNo (BaseLookup hands its filter in this last slot) to the lines of one RR.
 */
public class ReceivingDialog extends LookupDialog {

    public ReceivingDialog(Frame parent, String siteCode, String supplierCode, String receivingNo, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("RR Item List");
        query.append("  SELECT receiving.ReceivingID 'ID' ");
        query.append("        ,receiving.ReceivingNo 'RR #' ");
        query.append("        ,item.SKU ");
        query.append("        ,item.ItemDesc 'Description' ");
        query.append("        ,receiving.IMEI ");
        query.append("        ,receiving.Price ");
        query.append("        ,receiving.ReceivedQuantity 'Quantity' ");
        query.append("    FROM receiving ");
        query.append("    JOIN receivingsummary ");
        query.append("      ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = receiving.ItemCode ");
        query.append("   WHERE receivingsummary.Status = 'A' ");
        query.append("     AND receiving.MemoNo IS NULL ");
        if (siteCode != null && !siteCode.isEmpty()) {
            query.append("     AND receivingsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        if (supplierCode != null && !supplierCode.isEmpty()) {
            query.append("     AND receivingsummary.SupplierCode = ? ");
            queryParameters.add(supplierCode);
        }
        if (receivingNo != null && !receivingNo.isEmpty()) {
            query.append("     AND receiving.ReceivingNo = ? ");
            queryParameters.add(receivingNo);
        }
        query.append("ORDER BY receiving.ReceivingNo, receiving.ReceivingID ");
        entityClass = Receiving.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
    }
}
