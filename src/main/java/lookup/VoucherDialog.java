/*
 * Builds voucher lookup queries in three constructors that share one format(). The first lists
 * each voucher with its amount, the total liquidated against it through
 * vouchersummary.VoucherTransactionID, and what remains. The third lists vouchers whose balance is
 * reduced by vouchers that point to them through ReferenceID. format() hides the id column and
 * picks the amount columns from the number of columns in the result.
 */
package lookup;

import entity.Voucher;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class VoucherDialog extends LookupDialog {

    public VoucherDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Transaction List");
        query.append("SELECT voucherMain.TransactionID 'ID' ");
        query.append("      ,voucherMain.TransactionNo 'Trans #' ");
        query.append("      ,subsidiary.SubsidiaryName 'Name' ");
        query.append("      ,voucherMain.TransactionReference 'Reference' ");
        query.append("      ,voucherMain.Explanation 'Particulars' ");
        query.append("      ,voucherMain.Amount 'Amount'  ");
        // Liquidated sums the amounts of vouchers whose summary points back to this transaction,
        // and IFNULL turns no match into 0. Example: an amount of 1000 with liquidations of 300
        // and 200 gives Liquidated 500 and Balance 500.
        query.append("      ,IFNULL((SELECT SUM(amount) FROM voucher JOIN vouchersummary ON vouchersummary.TransactionNo = voucher.TransactionNo WHERE vouchersummary.VoucherTransactionID = voucherMain.TransactionID), 0 ) 'Liquidated' ");
        // The subquery is repeated rather than reusing the Liquidated alias, because a column
        // alias cannot be referenced elsewhere in the same select list.
        query.append("      ,voucherMain.Amount - IFNULL((SELECT SUM(amount) FROM voucher JOIN vouchersummary ON vouchersummary.TransactionNo = voucher.TransactionNo WHERE vouchersummary.VoucherTransactionID = voucherMain.TransactionID), 0) as 'Balance' ");

        query.append("  FROM voucher as voucherMain   ");
        query.append("  JOIN vouchersummary ");
        query.append("    ON vouchersummary.TransactionNo = voucherMain.TransactionNo ");
        query.append("  JOIN subsidiary ");
        query.append("    ON subsidiary.SubsidiaryID = vouchersummary.SubsidiaryID ");
        // filter is appended raw after the constant condition, so it must begin with AND or
        // another continuation of the WHERE clause.
        query.append(" WHERE 1 = 1 ");

        if (filter != null) {
            query.append(filter);
        }

        query.append(" ORDER BY  vouchersummary.TransactionDate DESC ");
        // Prints the finished query to standard output.
        System.out.println(query.toString());
        entityClass = Voucher.class;
    }


    public VoucherDialog(Frame parent, String filter, EntityManager entityManager,String filter2) {
        super(parent, entityManager);
        setTitle("Transaction List");
        query.append("SELECT voucherMain.TransactionID 'ID' ");
        query.append(",voucherMain.TransactionNo 'Trans #' ");
        query.append(",subsidiary.SubsidiaryName 'Name' ");
        query.append(",voucherMain.TransactionReference 'Reference' ");
        query.append(",voucherMain.Explanation 'Particulars' ");
        query.append(",voucherMain.Amount 'Amount' ");
        query.append(",IFNULL((SELECT SUM(amount) FROM voucher JOIN vouchersummary ON vouchersummary.TransactionNo = voucher.TransactionNo WHERE vouchersummary.VoucherTransactionID = voucherMain.TransactionID), 0 ) 'Liquidated' ");
        query.append(",voucherMain.Amount - IFNULL((SELECT SUM(amount) FROM voucher JOIN vouchersummary ON vouchersummary.TransactionNo = voucher.TransactionNo WHERE vouchersummary.VoucherTransactionID = voucherMain.TransactionID), 0) as 'Balance' ");

        query.append("  FROM voucher as voucherMain   ");
        query.append("  JOIN vouchersummary ");
        query.append("    ON vouchersummary.TransactionNo = voucherMain.TransactionNo ");
        query.append("  JOIN subsidiary ");
        query.append("    ON subsidiary.SubsidiaryID = vouchersummary.SubsidiaryID ");
        query.append(" WHERE 1=1 ");
        query.append("  UNION ALL");
        query.append("   SELECT paymentrequest.PaymentRequestID");
        query.append("          ,paymentrequest.PaymentRequestNO ");
        query.append("               ,subsidiary.SubsidiaryName ");
        query.append("   FROM ");
        if (filter != null) {
            query.append(filter);
        }

        query.append(" ORDER BY  vouchersummary.TransactionDate DESC ");

        entityClass = Voucher.class;
    }

    public VoucherDialog(Frame parent, String type, Integer subsidiary, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Voucher List");

        query.append("SELECT TransactionID 'ID' ");
        query.append(",main.TransactionNo 'Trans #' ");
        query.append(",SubsidiaryName 'Subsidiary' ");
        query.append(",Particulars ");
        query.append(",Amount 'Amount' ");
        
        // Balance subtracts every voucher whose ReferenceID is this transaction. IFNULL leaves the
        // full amount when there are none.
        query.append(", Amount - IFNUll((SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID),0) as 'Balance'");
        
       
        query.append(", Explanation 'Explanation' ");

        query.append("FROM voucher main ");
        query.append("JOIN vouchersummary ");
        query.append("ON main.TransactionNo = vouchersummary.TransactionNo ");
        query.append("JOIN subsidiary ");
        query.append("ON subsidiary.SubsidiaryID = main.SubsidiaryID ");
        query.append("JOIN account ");
        query.append("ON account.AccountID = main.AccountID ");
        
        // For any type other than AR, including a null type, only vouchers on account 27 whose
        // nature matches the account's nature and whose balance is still positive are listed. For
        // AR no WHERE clause is written at all.
        if (!"AR".equals(type)) {
            query.append("WHERE main.Nature = account.Nature ");     
            query.append("AND main.AccountID = 27 ");
            // The balance expression is repeated because the Balance alias cannot be used in
            // WHERE.
            query.append("AND (Amount - IFNUll((SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID),0)) > 0");  
        }

        
        // In the restricted branch filter continues the WHERE clause and so starts with AND. For
        // AR it has to supply its own WHERE. This constructor adds no ORDER BY.
        if (filter != null) {
            query.append(filter);
        }

        entityClass = Voucher.class;
    }

    @Override
    protected void format() {
        // Pinning both the maximum and minimum width to 0 hides the ID column.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(1).setMinWidth(100);
        table.getColumnModel().getColumn(1).setMaxWidth(150);
        
        // The first constructor's query yields eight columns, with Amount, Liquidated and Balance
        // at 5 to 7. The third yields seven, with Amount at 4 and Balance at 5, and takes the else
        // branch.
        if (table.getColumnModel().getColumnCount() > 7) {
            table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
            table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
            table.getColumnModel().getColumn(7).setCellRenderer(new AmountRenderer());
        } else {
            table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
            table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        }

    }
}
