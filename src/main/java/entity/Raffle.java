/*
 * Models one raffle detail row as a JPA entity whose key is generated by the database, tying it to
 * a site and to a parent Rafflesummary through the TransactionNo column. Setters store the new
 * value and fire a property change through the inherited changeSupport. Quantity and price are
 * linked to amount: changing either one sets amount to their product through setAmount, which
 * fires its own event. getSaveError requires a site and a non-zero quantity before saving.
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
@Table(name = "raffle")
@NamedQueries({
    // Raffle.findAll loads every row with no filter or ordering.
    @NamedQuery(name = "Raffle.findAll", query = "SELECT r FROM Raffle r")})
public class Raffle extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The constructor leaves this null. IDENTITY generation has the database assign it on insert,
    // and equals and hashCode depend on it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RaffleID", nullable = false)
    private Long raffleID;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // Primitive double, so it starts at 0, and getSaveError rejects the row until a non-zero value
    // is set.
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
    @Basic(optional = false)
    @Column(name = "Delivered", nullable = false)
    private double delivered;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    // Derived value that setQuantity and setPrice set to quantity * price. A direct setAmount call
    // overwrites it until either of those changes again.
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
    // Required parent header. The column holds the parent's key, while the field holds the
    // Rafflesummary object itself.
    @JoinColumn(name = "TransactionNo", referencedColumnName = "TransactionNo", nullable = false)
    @ManyToOne(optional = false)
    private Rafflesummary transactionNo;
    
    // Boxed Double, so unlike quantity it is null until set; the constructor gives it no default.
    @Basic(optional = false)
    @Column(name = "WarehouseQuantity")
    private Double warehouseQuantity;
    
    // Boxed Double with no constructor default, so it reads null until its setter runs.
    @Basic(optional = false)
    @Column(name = "SelloutQuantity")
    private Double selloutQuantity;
    
    // Boxed Double with no constructor default, so it reads null until its setter runs.
    @Basic(optional = false)
    @Column(name = "CapaQuantity")
    private Double capaQuantity;

    // Calls only the inherited create(). Site, parent, quantities and price stay unset, and the
    // numeric primitives stay at 0.
    public Raffle() {
        create();
    }

    public Long getRaffleID() {
        return raffleID;
    }

    public void setRaffleID(Long raffleID) {
        Long oldRaffleID = this.raffleID;
        this.raffleID = raffleID;
        changeSupport.firePropertyChange("raffleID", oldRaffleID, raffleID);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public double getQuantity() {
        return quantity;
    }

    // Fires the quantity event first, then recomputes amount from the new quantity and the current
    // price. For example, quantity 3 with price 2.5 sets amount to 7.5 and fires an amount event.
    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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

    // Mirrors setQuantity with the roles swapped: price 4 with a stored quantity of 3 sets amount
    // to 12.
    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        setAmount(quantity * price);
    }

    public double getAmount() {
        return amount;
    }

    // Called by setQuantity and setPrice as well as by outside code. A direct call is replaced on
    // the next quantity or price change.
    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Rafflesummary getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(Rafflesummary transactionNo) {
        Rafflesummary oldTransactionNo = this.transactionNo;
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
        Double oldWarehouseQuantity = this.warehouseQuantity;
        this.warehouseQuantity = warehouseQuantity;
        changeSupport.firePropertyChange("warehouseQuantity", oldWarehouseQuantity, warehouseQuantity);
    }

    public Double getSelloutQuantity() {
        return selloutQuantity;
    }

    public void setSelloutQuantity(Double selloutQuantity) {
        Double oldSelloutQuantity = this.selloutQuantity;
        this.selloutQuantity = selloutQuantity;
        changeSupport.firePropertyChange("selloutQuantity", oldSelloutQuantity, selloutQuantity);
    }

    public Double getCapaQuantity() {
        return capaQuantity;
    }

    public void setCapaQuantity(Double capaQuantity) {
        Double oldCapaQuantity = this.capaQuantity;
        this.capaQuantity = capaQuantity;
        changeSupport.firePropertyChange("capaQuantity", oldCapaQuantity, capaQuantity);
    }

    // Uses raffleID only, so every row not yet saved hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (raffleID != null ? raffleID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Raffle)) {
            return false;
        }
        Raffle other = (Raffle) object;
        // Returns false when exactly one ID is null or when the two differ. Two rows that both
        // have a null ID compare equal.
        if ((this.raffleID == null && other.raffleID != null) || (this.raffleID != null && !this.raffleID.equals(other.raffleID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the generated ID, which prints as null before the first insert.
        return "entity.Raffle [ raffleID=" + raffleID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return raffleID;
    }

    // Checks the site first and reports it under the label Branch. Quantity is compared to exactly
    // 0, so any other value, negative included, passes. Price, parent and amount are not checked
    // here. msgNoError() is returned when both checks pass.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Branch");
        }
        if (quantity == 0) {
            return msgValueCannotBeZero("Quantity");
        }
        return msgNoError();
    }
    
}
