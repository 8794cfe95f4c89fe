/*
 * Lookup dialog that queries only categories with status 'A', lists their code and name, and sets
 * Category as the entity class that callers load the chosen key into.
 */
package lookup;

import entity.Category;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CategoryDialog extends LookupDialog {

    public CategoryDialog(Frame parent, String filter,  EntityManager entityManager) {
        super(parent, entityManager );
        setTitle("Color List");
        query.append("SELECT CategoryCode 'Code' ");
        query.append(",CategoryName 'Name' ");
        query.append("FROM category ");
        query.append("WHERE Status = 'A' ");
        entityClass = Category.class;
    }

}
