/*
 * Lists supplier item groups by id, brand and term, optionally limited to one supplier code, and
 * maps the chosen row to a SupplierItemgroup entity.
 */
package lookup;

import entity.SupplierItemgroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SupplierItemGroupDialog extends LookupDialog {

    public SupplierItemGroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Supplier Item Group List");

        query.append(" SELECT SupplierItemgroupID ");
        query.append(" ,BrandCode ");
        query.append(" ,TermCode ");
        query.append(" FROM supplieritemgroup ");

        // The constant condition lets the optional supplier clause always begin with AND.
        query.append(" WHERE 1 = 1 ");

        if (filter != null) {
            query.append(" AND SupplierCode ='").append(filter).append("'");
        }

        entityClass = SupplierItemgroup.class;
    }

    @Override
    protected void format() {
        // Clamping the width to 0 hides the id column while it stays in the model.
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setMaxWidth(0);
    }
}
