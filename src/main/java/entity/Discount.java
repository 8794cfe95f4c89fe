/*
 * Maps the discount table as a JPA entity, where one row ties an item group to a start and end
 * date, a description, five percentage values and a price. Most business setters store the new
 * value and then fire a property change through the inherited changeSupport, so bound listeners
 * get both the old and new values. The ID, status and audit setters assign without an event.
 * Identity, equality and the primary key all come from the database-generated DiscountID, and
 * getSaveError blocks saving by reporting the first required field still missing.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "discount")
@NamedQueries({
    @NamedQuery(name = "Discount.findAll", query = "SELECT d FROM Discount d")})
public class Discount extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "DiscountID", nullable = false)
    private Integer discountID;
    @Basic(optional = false)
    @Column(name = "DiscountDesc", nullable = false, length = 45)
    private String discountDesc;
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @JoinColumn(name = "ItemgroupCode", referencedColumnName = "ItemgroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemgroupCode;
    @Basic(optional = false)
    @Column(name = "StartDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date startDate;
    @Basic(optional = false)
    @Column(name = "EndDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date endDate;
    @Basic(optional = false)
    @Column(name = "Price")
    private Double price;


    // Calls the inherited create() first, then defaults status to 'A' and price to 0.0, so a
    // freshly built discount already has a non-null price. Callers fill in the group, dates and
    // percentages afterwards.
    public Discount() {
        create();
        status = 'A';
        price = 0.0;
    }


    public Integer getDiscountID() {
        return discountID;
    }

    public void setDiscountID(Integer discountID) {
        this.discountID = discountID;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        String oldDiscountDesc = this.discountDesc;
        this.discountDesc = discountDesc;
        // The event fires after the assignment and carries the captured old value, so listeners
        // receive both sides of the change.
        changeSupport.firePropertyChange("discountDesc", oldDiscountDesc, discountDesc);
    }

    public float getPercentage1() {
        return percentage1;
    }

    // The float arguments are boxed for the event; all five percentage setters follow the same
    // capture, assign, fire order.
    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
    }

    public Character getStatus() {
        return status;
    }

    // Status and the audit fields below are assigned without a property-change event, so views
    // bound to them do not refresh on their own.
    public void setStatus(Character status) {
        this.status = status;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    
    @Override
    public int hashCode() {
        int hash = 0;
        // Only the ID feeds the hash, so an instance hashes to 0 before its first save and to the
        // ID's hash afterwards.
        hash += (discountID != null ? discountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Discount)) {
            return false;
        }
        Discount other = (Discount) object;
        // Returns false when exactly one ID is null or the two IDs differ; otherwise, including
        // when both IDs are null, the objects count as equal. For example, IDs 7 and 7 give true,
        // while 7 and 8 give false.
        if ((this.discountID == null && other.discountID != null) || (this.discountID != null && !this.discountID.equals(other.discountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The description serves as the display text and is null until set.
        return discountDesc;
    }

    @Override
    public Object getPrimarykey() {
        return discountID;
    }

    @Override
    public String getSaveError() {
        // The checks run in this order and stop at the first missing value. For example, with the
        // group set but both dates null, only the Date Start message is returned. The description
        // and percentages are not checked here.
        if (itemgroupCode==null) return msgValueRequired("Item Group");
        if (startDate==null) return msgValueRequired("Date Start");
        if(endDate==null) return msgValueRequired("Date End");

        return msgNoError();
    }

    public Itemgroup getItemgroupCode() {
        return itemgroupCode;
    }

    public void setItemgroupCode(Itemgroup itemgroupCode) {
        Itemgroup oldItemgroupCode = this.itemgroupCode;
        this.itemgroupCode = itemgroupCode;
        changeSupport.firePropertyChange("itemgroupCode", oldItemgroupCode, itemgroupCode);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        Date oldStartDate = this.startDate;
        this.startDate = startDate;
        changeSupport.firePropertyChange("startDate", oldStartDate, startDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date oldEndDate = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", oldEndDate, endDate);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

}
