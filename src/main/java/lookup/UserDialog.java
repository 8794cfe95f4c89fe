/*
 * Builds the user lookup: the code, last name and first name of every user with Status 'A' go into
 * the inherited query text, and User is set as the entity class.
 */
package lookup;

import entity.User;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog {

    public UserDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("User List");
        query.append("SELECT UserCode 'Code' ");
        query.append(",LastName 'Last Name' ");
        query.append(",FirstName 'First Name' ");
        query.append("FROM user ");
        query.append("WHERE Status = 'A' ");
        entityClass = User.class;
    }
}
