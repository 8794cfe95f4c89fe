/*
 * Lookup dialog that queries only brands with status 'A', lists their code and name, and sets
 * Brand as the entity class that callers load the chosen key into.
 */
package lookup;

import entity.Brand;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class BrandDialog extends LookupDialog {

    public BrandDialog(Frame parent, String filter, EntityManager entityManager ) {
        super(parent, entityManager  );
        setTitle("Brand List");
        query.append("SELECT BrandCode 'Code' ");
        query.append(",BrandName 'Name' ");
        query.append("FROM brand ");
        query.append("WHERE Status = 'A' ");
        entityClass = Brand.class;

    }

}
