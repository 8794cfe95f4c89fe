package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.QuantityRenderer;

/**
 * Lookup of the lines of approved sales invoices (TypeCode 'SI'). Column 0 is the BIGINT
 * WithdrawalID, so the key is a Long. BaseLookup hands its filter to withdrawalNo, siteCode and
 * customerCode alike, so a given withdrawalNo lists that invoice's lines and the site and customer
 * narrow the list only when no invoice is given. forPayment is not used, as in
 * WithdrawalsummaryDialog.
 */
public class WithdrawalDialog extends LookupDialog {

    public WithdrawalDialog(Frame parent, String withdrawalNo, boolean forPayment, String siteCode, String customerCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("DR Item List");
        query.append("  SELECT withdrawal.WithdrawalID 'ID' ");
        query.append("        ,withdrawal.WithdrawalNo 'System #' ");
        query.append("        ,withdrawalsummary.DocumentNo 'Invoice #' ");
        query.append("        ,item.SKU ");
        query.append("        ,item.ItemDesc 'Description' ");
        query.append("        ,withdrawal.BatchNo 'IMEI' ");
        query.append("        ,withdrawal.Price ");
        query.append("        ,withdrawal.ReleasedQuantity 'Quantity' ");
        query.append("    FROM withdrawal ");
        query.append("    JOIN withdrawalsummary ");
        query.append("      ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = withdrawal.ItemCode ");
        query.append("   WHERE withdrawalsummary.Status = 'A' ");
        query.append("     AND withdrawalsummary.TypeCode = 'SI' ");
        if (withdrawalNo != null && !withdrawalNo.isEmpty()) {
            query.append("     AND withdrawal.WithdrawalNo = ? ");
            queryParameters.add(withdrawalNo);
        } else {
            if (siteCode != null && !siteCode.isEmpty()) {
                query.append("     AND withdrawalsummary.SiteCode = ? ");
                queryParameters.add(siteCode);
            }
            if (customerCode != null && !customerCode.isEmpty()) {
                query.append("     AND withdrawalsummary.CustomerCode = ? ");
                queryParameters.add(customerCode);
            }
        }
        query.append("ORDER BY withdrawal.WithdrawalNo, withdrawal.WithdrawalID ");
        entityClass = Withdrawal.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        table.getColumnModel().getColumn(4).setPreferredWidth(300);
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new QuantityRenderer());
    }
}
