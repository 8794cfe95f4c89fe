/*
 * Lists sites with status 'A' as code, name and area, and widens the code column.
 */
package lookup;

import entity.Site;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SiteDialog extends LookupDialog {

    public SiteDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Branch List");
        query.append("SELECT SiteCode 'Code' ");
        query.append(",SiteName 'Name' ");
        query.append(",AreaCode 'Area' ");
        query.append("FROM site ");
        query.append("WHERE Status = 'A' ");
        entityClass = Site.class;
    }

    @Override
    protected void format() {
        // Column 0 is Code, which is also the value returned as the key with the default
        // primaryKeyIndex.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
