/*
 * Lists transfers whose number contains BR, with the destination site name and transfer date,
 * oldest first, and maps the selection to Transfersummary.
 */
package lookup;

import entity.Transfersummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class TransfersummaryDialog extends LookupDialog {

    public TransfersummaryDialog(Frame parent, String filter, EntityManager entityManager) {
        this(parent, null, filter, entityManager);
    }

    public TransfersummaryDialog(Frame parent, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        bCache = false;
        setTitle("Prep List");

        query.append("  SELECT TransferNo ");
        query.append("    ,SiteName ");
        query.append("    ,TransferDate ");
        query.append("    FROM transfersummary ");
        // The left join keeps transfers whose destination code has no site row; their name shows
        // as null.
        query.append("   LEFT JOIN site ON site.SiteCode = transfersummary.siteCode2 ");
        query.append("   WHERE transfersummary.TransferNo LIKE '%BR%' ");
        query.append("ORDER BY transfersummary.TransferDate ASC ");

        entityClass = Transfersummary.class;

    }

    @Override
    protected void format() {

        // Column 2 is TransferDate and is shown through the date renderer.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());

    }
}
