/*
 * Builds the size lookup: the code and name of every size with Status 'A' go into the inherited
 * query text, and Size is set as the entity class.
 */
package lookup;

import entity.Size;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SizeDialog extends LookupDialog {

    public SizeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Size List");
        query.append("SELECT SizeCode 'Code' ");
        query.append(",SizeName 'Name' ");
        query.append("FROM size ");
        query.append("WHERE Status = 'A' ");
        entityClass = Size.class;
    }
}
