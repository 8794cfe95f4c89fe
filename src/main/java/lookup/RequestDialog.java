/*
 * Supplies the SQL and parameters for the request lookup and styles its seven result columns by
 * position.
 */
package lookup;

import entity.Request;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

/**
 * Lookup of request lines whose request summary has status 'A', of the given site when one is
 * given.
 */
public class RequestDialog extends LookupDialog {

    public RequestDialog(Frame parent, String siteCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Request List");
        // The SELECT order fixes the indexes that format uses: 0 ID, 2 Date, 5 Requested, 6
        // Delivered.
        query.append("  SELECT RequestID 'ID' ");
        query.append("        ,request.RequestNo 'Request #' ");
        query.append("        ,RequestDate 'Date' ");
        query.append("        ,SKU ");
        query.append("        ,ItemDesc 'Description' ");
        query.append("        ,Quantity 'Requested' ");
        query.append("        ,Delivered 'Delivered' ");
        query.append("    FROM requestsummary ");
        query.append("    JOIN request ");
        query.append("      ON request.RequestNo = requestsummary.RequestNo ");
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = request.ItemCode ");
        query.append("     WHERE requestsummary.Status = 'A' ");
        // With no site code, the lookup spans every site, and rows come back in whatever order the
        // database returns them, since no ORDER BY is added.
        if (siteCode != null) {
            query.append("       AND requestsummary.SiteCode = ? ");
            queryParameters.add(siteCode);
        }
        entityClass = Request.class;
    }

    @Override
    protected void format() {
        // A maximum width of 0 hides the ID, but it stays at index 0 as the default key column.
        table.getColumnModel().getColumn(0).setMaxWidth(0);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
    }
}
