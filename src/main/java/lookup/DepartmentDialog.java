/*
 * Builds the department lookup: the code and name of every department with Status 'A' go into the
 * inherited query text, and Department is set as the entity class.
 */
package lookup;

import entity.Department;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class DepartmentDialog extends LookupDialog {

    public DepartmentDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Department List");
        query.append("SELECT DepartmentCode 'Code' ");
        query.append(",DepartmentName 'Name' ");
        query.append("FROM department ");
        query.append("WHERE Status = 'A' ");
        entityClass = Department.class;
    }
}
