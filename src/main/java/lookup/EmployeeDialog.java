/*
 * Builds the employee lookup: the code and name of every employee with Status 'A' go into the
 * inherited query text, and Employee is set as the entity class.
 */
package lookup;

import entity.Employee;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class EmployeeDialog extends LookupDialog {

    public EmployeeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Employee List");
        query.append("SELECT EmployeeCode 'Code' ");
        query.append(",EmployeeName 'Name' ");
        query.append("FROM employee ");
        query.append("WHERE Status = 'A' ");
        entityClass = Employee.class;
    }
}
