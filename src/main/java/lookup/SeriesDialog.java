/*
 * Builds the series lookup: the code and description of every series with Status 'A' go into the
 * inherited query text, and Series is set as the entity class.
 */
package lookup;

import entity.Series;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SeriesDialog extends LookupDialog {

    public SeriesDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Series List");
        query.append("SELECT SeriesCode 'Code' ");
        query.append(",SeriesDesc 'Description' ");
        query.append("FROM series ");
        query.append("WHERE Status = 'A' ");
        entityClass = Series.class;
    }
}
