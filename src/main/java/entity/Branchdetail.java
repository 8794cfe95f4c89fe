/*
 * Maps one line of a branch transaction to the branchdetail table: an item, its ordered and
 * delivered quantities, price, amount and three further quantity figures, tied to a Branchsummary
 * through TransactionNo. Setters fire through the inherited PropertyChangeSupport. Setting
 * quantity or price also recomputes amount as quantity times price, so one edit produces two
 * events. The row ID comes from the database, so it is null until the row is saved, and equality,
 * hashing and getPrimarykey all rest on it. getSaveError checks one row, and
 * BaseEntity.getSaveError(List) can run it across a list of rows.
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
@Table(name = "branchdetail")
@NamedQueries({
    // Branchdetail.findAll loads every detail row, across all transactions, with no ordering.
    @NamedQuery(name = "Branchdetail.findAll", query = "SELECT b FROM Branchdetail b")})
public class Branchdetail extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    // IDENTITY lets the database assign the ID on insert, so the setter is rarely needed and the
    // field stays null on unsaved rows.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "BranchdetailID", nullable = false)
    private Long branchdetailID;    
    // A required link to an Item. getSaveError also rejects a row whose item is null.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
    // Delivered is kept apart from quantity and has no part in computing amount.
    @Basic(optional = false)
    @Column(name = "Delivered", nullable = false)
    private double delivered;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    // Amount is derived. A value set through setAmount holds only until the next setQuantity or
    // setPrice replaces it.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;    
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // This row owns the link to its summary row, and the link is required by both the mapping and
    // the column.
    @JoinColumn(name = "TransactionNo", referencedColumnName = "TransactionNo", nullable = false)
    @ManyToOne(optional = false)
    private Branchsummary transactionNo;
    // These three are boxed Doubles, so in memory they are null until set even though the mapping
    // marks them required. No setter derives anything from them.
    @Basic(optional = false) 
    @Column(name= "WarehouseQuantity")
    private Double warehouseQuantity;
    @Basic(optional = false) 
    @Column(name= "SelloutQuantity")
    private Double selloutQuantity;
    @Basic(optional = false) 
    @Column(name= "CapaQuantity")
    private Double capaQuantity;

    // Only create() runs here. Quantity and price start at 0, so amount is 0 until one of them is
    // set.
    public Branchdetail() {
        create();
    }

    public Long getBranchdetailID() {
        return branchdetailID;
    }

    public void setBranchdetailID(Long branchdetailID) {
        Long oldBranchdetailID = this.branchdetailID;
        this.branchdetailID = branchdetailID;
        changeSupport.firePropertyChange("branchdetailID", oldBranchdetailID, branchdetailID);
    }
    
    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        // The product uses the current price, so the final amount does not depend on whether price
        // or quantity is set first. For example, quantity 4 and price 2.5 give amount 10.0, fired
        // after the "quantity" event.
        setAmount(quantity * price);
    }
    
    public double getDelivered() {
        return delivered;
    }

    public void setDelivered(double delivered) {
        double oldDelivered = this.delivered;
        this.delivered = delivered;
        changeSupport.firePropertyChange("delivered", oldDelivered, delivered);
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Mirrors setQuantity. For example, quantity 3 with a new price of 1.5 sets amount to 4.5,
        // after the "price" event.
        setAmount(quantity * price);
    }    
    
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        // setQuantity and setPrice route through here, so "amount" listeners hear derived changes
        // as well as direct ones.
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }
    
    public Branchsummary getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(Branchsummary transactionNo) {
        Branchsummary oldTransactionNo = this.transactionNo;
        this.transactionNo = transactionNo;
        changeSupport.firePropertyChange("transactionNo", oldTransactionNo, transactionNo);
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
    
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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
    public Double getWarehouseQuantity() {
        return warehouseQuantity;
    }

    public void setWarehouseQuantity(Double warehouseQuantity) {
        Double oldWarehouseQuantity= this.warehouseQuantity;
        this.warehouseQuantity = warehouseQuantity;
        changeSupport.firePropertyChange("warehouseQuantity", oldWarehouseQuantity, warehouseQuantity);

    }
    
    public Double getSelloutQuantity() {
        return selloutQuantity;
    }

    public void setSelloutQuantity(Double selloutQuantity) {
        Double oldSelloutQuantity= this.selloutQuantity;
        this.selloutQuantity = selloutQuantity;
        changeSupport.firePropertyChange("selloutQuantity", oldSelloutQuantity, selloutQuantity);

    }
    
    public Double getCapaQuantity() {
        return capaQuantity;
    }

    public void setCapaQuantity(Double capaQuantity) {
        Double oldCapaQuantity= this.capaQuantity;
        this.capaQuantity = capaQuantity;
        changeSupport.firePropertyChange("capaQuantity", oldCapaQuantity, capaQuantity);

    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        // Before the row is saved the ID is null, so every unsaved row hashes to 0.
        hash += (branchdetailID != null ? branchdetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Branchdetail)) {
            return false;
        }
        Branchdetail other = (Branchdetail) object;
        // Unsaved rows all have null IDs and so compare equal to each other; two fresh new
        // Branchdetail() objects are equal.
        if ((this.branchdetailID == null && other.branchdetailID != null) || (this.branchdetailID != null && !this.branchdetailID.equals(other.branchdetailID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the ID. An unsaved row prints "entity.Branchdetail [ branchdetailID=null ]".
        return "entity.Branchdetail [ branchdetailID=" + branchdetailID + " ]";
    }
    
    @Override
    public Object getPrimarykey() {
        return branchdetailID;
    }    
    
    @Override
    public String getSaveError() {
        // The item is checked before the quantity, and only the first failure is reported. Only
        // zero is rejected, so a quantity of -2 passes, and price is not checked. Through
        // getSaveError(List), a missing item on the second row reads "Detail row # 2: Value
        // required for Item".
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        else if (quantity == 0) {
            return msgValueCannotBeZero("Quantity");
        } else
            return  msgNoError();
    }
    
}
