package lookup;

import entity.Account;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of accounts. The filter is the whole WHERE clause (VoucherEntry passes
 * " WHERE status = 'A' "), so the query has none of its own; a null filter lists the active
 * accounts, as does an empty one. Column 0 is the INT AccountID, so the key is an Integer. VoucherEntry reads the
 * multi-selection through getPrimaryKeyList.
 */
public class AccountDialog extends LookupDialog {

    public AccountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Account List");
        query.append("SELECT AccountID 'ID' ");
        query.append(",AccountName 'Account' ");
        query.append(",Nature 'Nature' ");
        query.append("FROM account ");
        query.append(filter != null && !filter.trim().isEmpty() ? filter : "WHERE Status = 'A' ");
        query.append(" ORDER BY AccountName ");
        entityClass = Account.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        table.getColumnModel().getColumn(1).setPreferredWidth(300);
        table.getColumnModel().getColumn(2).setMaxWidth(60);
    }
}
