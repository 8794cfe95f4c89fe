/*
 * Builds the supplier lookup: the code and name of every supplier with Status 'A' go into the
 * inherited query text, and Supplier is set as the entity class.
 */
package lookup;

import entity.Supplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SupplierDialog extends LookupDialog {

    public SupplierDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Supplier List");
        query.append("SELECT SupplierCode 'Code' ");
        query.append(",SupplierName 'Name' ");
        query.append("FROM supplier ");
        query.append("WHERE Status = 'A' ");
        entityClass = Supplier.class;
    }
}
