package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of transaction types with status 'A', for receivings. The table does not mark which
 * types belong to receivings, so every active type is listed.
 */
public class ReceivingTypeDialog extends LookupDialog {

    public ReceivingTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving Type List");
        query.append("SELECT TypeCode 'Code' ");
        query.append(",TypeDesc 'Description' ");
        query.append("FROM transactiontype ");
        query.append("WHERE Status = 'A' ");
        entityClass = Transactiontype.class;
    }
}
