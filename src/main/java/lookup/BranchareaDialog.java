/*
 * Lookup dialog that queries only branch areas with status 'A', lists their code and name, and
 * sets Brancharea as the entity class that callers load the chosen key into.
 */
package lookup;

import entity.Brancharea;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class BranchareaDialog extends LookupDialog {

    public BranchareaDialog(Frame parent, String filter, EntityManager entityManager ) {
        super(parent, entityManager  );
        setTitle("Are List");
        query.append("SELECT BranchareaCode 'Code' ");
        query.append(",BranchareaName 'Name' ");
        query.append("FROM brancharea ");
        query.append("WHERE Status = 'A' ");
        entityClass = Brancharea.class;

    }

}
