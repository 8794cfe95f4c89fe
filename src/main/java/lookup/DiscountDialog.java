/*
 * The constructor builds the discount query into the inherited query buffer, and format() styles
 * the columns of the inherited table. The column indexes used in format() follow the SELECT order,
 * so the two must change together.
 */
package lookup;

import entity.Discount;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

/**
 * Lookup of discounts with status 'A'. Column 0 is the INT DiscountID, so the key is an Integer.
 */
public class DiscountDialog extends LookupDialog {

    public DiscountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Discount List");
        query.append("SELECT DiscountID 'ID' ");
        query.append(",DiscountDesc 'Description' ");
        query.append(",ItemgroupCode 'Item Group' ");
        query.append(",Percentage1 'Discount 1' ");
        query.append(",Percentage2 'Discount 2' ");
        query.append(",StartDate 'Start' ");
        query.append(",EndDate 'End' ");
        query.append("FROM discount ");
        query.append("WHERE Status = 'A' ");
        entityClass = Discount.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        // Indexes 5 and 6 are StartDate and EndDate, the sixth and seventh SELECT columns. Adding
        // a column ahead of them would move the date renderer onto the wrong data.
        table.getColumnModel().getColumn(5).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new DateRenderer());
    }
}
