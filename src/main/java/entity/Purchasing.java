/*
 * Maps one purchase-order line in the purchasing table: an Item ordered under a Purchasingsummary,
 * with quantities, a unit price, a line total, discounts and five percentages, plus the Receiving
 * rows drawn on it. Setting the order quantity, the unit price or any of the five percentages
 * reruns recomputeAmount, which writes the line total into price2 and fires a totalAmount change
 * on the header. receivedQuantity is refreshed only when recomputeReceivedQuantity runs over the
 * receiving list, and getBalance derives the open quantity from both. Because the mapping sits on
 * fields, the provider loads values without firing events or recomputing.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Line of a purchase order (Purchasingsummary). amount is the unit price handed to the receiving
 * lines, price2 the line total; receivedQuantity is kept from the receiving lines.
 */
@Entity
@Table(name = "purchasing")
@NamedQueries({
    @NamedQuery(name = "Purchasing.findAll", query = "SELECT p FROM Purchasing p")})
public class Purchasing extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Long key generated by the database on insert; equals, hashCode and getPrimarykey all read
    // it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;
    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // Optional customer on the line; no save rule reads it.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    // Boxed so it can be unset; getSaveError refuses null, zero and negative values, and
    // recomputeAmount treats null as a line total of 0.
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    // The column is not nullable, so the constructor starts it at 0, and recomputeReceivedQuantity
    // rewrites it from the receiving lines.
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    // Unit price; nullable in the column but required by getSaveError, which allows zero.
    @Column(name = "Amount")
    private Double amount;
    // Line total, held as a primitive; recomputeAmount overwrites it whenever the quantity, the
    // unit price or a percentage changes, so a value set directly lasts only until the next such
    // change.
    @Basic(optional = false)
    @Column(name = "Price2", nullable = false)
    private double price2;
    // discountPercent and discountAmount are stored as given; nothing in this class computes one
    // from the other or applies either to price2.
    @Basic(optional = false)
    @Column(name = "DiscountPercent", nullable = false)
    private double discountPercent;
    @Column(name = "DiscountAmount")
    private Double discountAmount;
    // Five percentages held as floats; their setters rerun recomputeAmount, though the line total
    // reads only the quantity and the unit price.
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
    // Inverse side of the link, owned by the purchasingID field of Receiving: adding or removing
    // entries here does not change the stored foreign key, and merge and refresh cascade to the
    // lines.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "purchasingID")
    private List<Receiving> receivingList;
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

    // receivedQuantity starts at 0 because its column is not nullable; orderQuantity and amount
    // stay null until set.
    public Purchasing() {
        create();
        receivedQuantity = 0d;
    }

    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(Double orderQuantity) {
        Double oldOrderQuantity = this.orderQuantity;
        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQuantity, orderQuantity);
        // Runs after this property's own event, so listeners see the new quantity before the
        // price2 and header total events.
        recomputeAmount();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        recomputeAmount();
    }

    public double getPrice2() {
        return price2;
    }

    public void setPrice2(double price2) {
        double oldPrice2 = this.price2;
        this.price2 = price2;
        changeSupport.firePropertyChange("price2", oldPrice2, price2);
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        double oldDiscountPercent = this.discountPercent;
        this.discountPercent = discountPercent;
        changeSupport.firePropertyChange("discountPercent", oldDiscountPercent, discountPercent);
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        Double oldDiscountAmount = this.discountAmount;
        this.discountAmount = discountAmount;
        changeSupport.firePropertyChange("discountAmount", oldDiscountAmount, discountAmount);
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        recomputeAmount();
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        // Plain assignment with no event and no recount; call recomputeReceivedQuantity after
        // replacing the list if receivedQuantity must follow it.
        this.receivingList = receivingList;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        // Equal when the IDs match, and also when both IDs are still null.
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the header number and the item, joined by " | ", with an empty string for either
        // side that is missing.
        return (purchasingNo == null ? "" : purchasingNo.getPurchasingNo()) + " | " + (itemCode == null ? "" : itemCode.toString());
    }

    @Override
    public Object getPrimarykey() {
        return purchasingID;
    }

    @Override
    public String getSaveError() {
        if (purchasingNo == null) {
            return msgValueRequired("PO No.");
        }
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        // Null is tested first because the zero and negative checks unbox the Double and would
        // throw on null; the same holds for the price checks below.
        if (orderQuantity == null) {
            return msgValueRequired("Quantity");
        }
        if (orderQuantity == 0) {
            return msgValueCannotBeZero("Quantity");
        }
        if (orderQuantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        }
        if (amount == null) {
            return msgValueRequired("Price");
        }
        // Only negative prices are refused; a price of 0 passes and gives a line total of 0.
        if (amount < 0) {
            return msgValueCannotBeNegative("Price");
        }
        return msgNoError();
    }

    // Line total = quantity x unit price (0 while either is missing). The header total is fired
    // after the line changed, so listeners on the header read the new total.
    public void recomputeAmount() {
        // Read before price2 changes, so the header event carries both the total before this
        // line's new value and the total after it.
        Double oldTotalAmount = purchasingNo == null ? null : purchasingNo.getTotalAmount();
        if (orderQuantity == null || amount == null) {
            // If either input is missing, the total is set to 0 rather than null, since price2 is
            // a primitive.
            setPrice2(0d);
        } else {
            // Example: a quantity of 3 and a unit price of 12.5 give 37.5, which passes through
            // round2 before setPrice2 fires its own event.
            setPrice2(round2(orderQuantity * amount));
        }
        if (purchasingNo != null) {
            // Skipped when the line has no header, so a detached line updates only its own price2.
            purchasingNo.firePropertyChange("totalAmount", oldTotalAmount, purchasingNo.getTotalAmount());
        }
    }

    // Sum of the received quantity of the receiving lines drawn on this line; nulls are skipped.
    public void recomputeReceivedQuantity() {
        // Example: receiving lines with 4, null and 2.5 give 6.5; with a null or empty list the
        // result is 0, which replaces any earlier value.
        Double total = 0d;
        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                if (receiving.getReceivedQuantity() != null) {
                    total += receiving.getReceivedQuantity();
                }
            }
        }
        // Goes through the setter so that listeners learn of the new received quantity.
        setReceivedQuantity(total);
    }

    public Double getBalance() {
        // With no order quantity there is no balance, so null comes back instead of a number.
        if (orderQuantity == null) {
            return null;
        }
        // A missing received quantity counts as 0; for example, 10 ordered and 6.5 received gives
        // 3.5, and receiving more than was ordered yields a negative balance.
        return round2(orderQuantity - (receivedQuantity == null ? 0 : receivedQuantity));
    }
}
