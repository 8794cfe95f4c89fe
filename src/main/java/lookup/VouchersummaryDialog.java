/*
 * Builds and shows a SQL lookup of transactions: one row per transaction number, with the
 * subsidiary name, date, reference and the sum of its credit voucher lines. The constructor builds
 * the whole statement into the inherited query buffer, adds the optional area, site,
 * transaction-number and caller filter conditions, then sets the entity class. format() later sets
 * renderers on the result table's columns by their position in the SELECT list.
 */
package lookup;

import entity.Vouchersummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class VouchersummaryDialog extends LookupDialog {
    
    public VouchersummaryDialog(Frame parent, 
                                String filter, 
                                String transNoFilter, 
                                String areaCode,
                                String siteCode,
                                EntityManager entityManager) {
        
        super(parent, entityManager);
        
        setTitle("Transaction List");
        
        query.append(" SELECT vouchersummary.TransactionNo 'Trans #' ");
        query.append("       ,subsidiary.SubsidiaryName 'Name' ");
        query.append("       ,vouchersummary.TransactionDate 'Date' ");
        query.append("       ,vouchersummary.DocumentNo 'Reference'  ");
        // SUM skips the NULL that the CASE gives for non-CR lines, so only credits count: lines CR
        // 100, CR 50, DR 150 give 150, and a transaction with no CR line gives NULL.
        query.append("       ,SUM(CASE WHEN voucher.Nature = 'CR' THEN voucher.Amount END) 'Amount' ");
        query.append("  FROM vouchersummary ");
        query.append("  JOIN voucher ");
        query.append("    ON voucher.TransactionNo = vouchersummary.TransactionNo ");
        query.append("LEFT JOIN subsidiary ");
        query.append("    ON subsidiary.SubsidiaryID = voucher.SubsidiaryID ");
        // The always-true condition lets every optional clause below start with AND, whichever of
        // them are present.
        query.append(" WHERE 1 = 1 ");
        
        // quotes in the values are doubled so they stay inside the SQL literal
        if(areaCode != null){
            query.append(" AND vouchersummary.AreaCode ='").append(areaCode.replace("'", "''")).append("'");
        }        
        if(siteCode != null){
            query.append(" AND vouchersummary.SiteCode ='").append(siteCode.replace("'", "''")).append("'");
        } 
        if(transNoFilter != null){
            // The fragment can match anywhere in the number: "12" matches both "120" and "A912".
            query.append(" AND vouchersummary.TransactionNo LIKE '%").append(transNoFilter.replace("'", "''")).append("%'");
        }        
        // The filter goes in unchanged between the WHERE conditions and GROUP BY, so it must carry
        // its own leading space and AND.
        if (filter != null) {
            query.append(filter);
        }
        
        // The JOIN to voucher gives one row per voucher line, and grouping folds them back into
        // one row per transaction for the SUM.
        query.append(" GROUP BY vouchersummary.TransactionNo ");
        query.append("ORDER BY vouchersummary.TransactionNo DESC ");
        
        System.out.println(query.toString());
        
        entityClass = Vouchersummary.class;
    }
    
    @Override
    protected void format() {
        
        // Indexes follow the SELECT order, with 2 for Date and 4 for Amount, so reordering the
        // select list means updating them.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        
    }
}
