/*
 * Builds the customer lookup: the code and name of every customer with Status 'A' go into the
 * inherited query text, and Customer is set as the entity class.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CustomerDialog extends LookupDialog {

    public CustomerDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Customer List");
        query.append("SELECT CustomerCode 'Code' ");
        query.append(",CustomerName 'Name' ");
        query.append("FROM customer ");
        query.append("WHERE Status = 'A' ");
        entityClass = Customer.class;
    }
}
