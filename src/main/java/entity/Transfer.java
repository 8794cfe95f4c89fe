/*
 * Maps one transfer line to the transfer table as a JPA entity. It links the line to its
 * Transfersummary header, its Item, an optional ColorCoding, and another Transfer through
 * TransferIDRef, with the reverse side held in transferIDRefList. Each setter except
 * setTransferIDRefList passes the old and new value to the inherited changeSupport, so bound
 * listeners see every edit. getSaveError validates the line before it is stored, and compareTo
 * gives the display order. Identity rests only on the database-generated TransferID.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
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
 * Line of a transfer (Transfersummary): requested and picked (quantity) amounts of an item. Picking an
 * item with IMEIs splits the line into one line per unit; the extra lines point back through
 * tranferIDRef and carry no transfer number.
 */
@Entity
@Table(name = "transfer")
@NamedQueries({
    // Returns every transfer line with no filter; callers narrow the result themselves.
    @NamedQuery(name = "Transfer.findAll", query = "SELECT t FROM Transfer t")})
public class Transfer extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    // The database identity column fills this key, so it stays null until the row is inserted.
    // equals and hashCode read only this value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "TransferID", nullable = false)
    private Long transferID;
    // This side owns the TransferNo foreign key, because Transfersummary.transferList is mappedBy
    // this field. A line is tied to its header in the database only when this reference is set;
    // adding the line to the header's list does not tie it. The join allows null.
    @JoinColumn(name = "TransferNo", referencedColumnName = "TransferNo")
    @ManyToOne
    private Transfersummary transferNo;
    // Required both by the column and by the JPA mapping; getSaveError also reports a missing item
    // before any save is tried.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // A primitive, so an unset line reads 0. getSaveError then rejects any positive quantity:
    // requested 0 with quantity 1 fails.
    @Basic(optional = false)
    @Column(name = "Requested", nullable = false)
    private double requested;
    // This is the amount the validation messages call "Released"; the no-argument constructor
    // starts it at 0.
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private Double quantity;
    @Column(name = "Price")
    private Double price;
    @Column(name = "BatchNo")
    private String batchNo;
    @Column(name = "Seq")
    private Integer seq;
    @JoinColumn(name = "ColorCodingID", referencedColumnName = "ColorCodingID")
    @ManyToOne
    private ColorCoding colorCodingID;
    // Self-reference to another Transfer row; the extra lines described above point back through
    // it.
    @JoinColumn(name = "TransferIDRef", referencedColumnName = "TransferID")
    @ManyToOne
    private Transfer tranferIDRef;
    // Only merge and refresh cascade here. Persisting this line does not persist new lines added
    // to this list.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "tranferIDRef")
    private List<Transfer> transferIDRefList;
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

    // Calls the inherited create() first. It then zeroes quantity, so a fresh line passes the null
    // check in getSaveError, and creates an empty list, so callers can add to it at once. When JPA
    // loads a row, the column values replace these defaults.
    public Transfer() {
        create();
        quantity = 0d;
        transferIDRefList = new ArrayList<Transfer>();
    }

    public Long getTransferID() {
        return transferID;
    }

    public void setTransferID(Long transferID) {
        Long oldTransferID = this.transferID;
        this.transferID = transferID;
        changeSupport.firePropertyChange("transferID", oldTransferID, transferID);
    }

    public Transfersummary getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(Transfersummary transferNo) {
        Transfersummary oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public double getRequested() {
        return requested;
    }

    public void setRequested(double requested) {
        double oldRequested = this.requested;
        this.requested = requested;
        changeSupport.firePropertyChange("requested", oldRequested, requested);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        String oldBatchNo = this.batchNo;
        this.batchNo = batchNo;
        changeSupport.firePropertyChange("batchNo", oldBatchNo, batchNo);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public ColorCoding getColorCodingID() {
        return colorCodingID;
    }

    public void setColorCodingID(ColorCoding colorCodingID) {
        ColorCoding oldColorCodingID = this.colorCodingID;
        this.colorCodingID = colorCodingID;
        changeSupport.firePropertyChange("colorCodingID", oldColorCodingID, colorCodingID);
    }

    public Transfer getTranferIDRef() {
        return tranferIDRef;
    }

    public void setTranferIDRef(Transfer tranferIDRef) {
        Transfer oldTranferIDRef = this.tranferIDRef;
        this.tranferIDRef = tranferIDRef;
        changeSupport.firePropertyChange("tranferIDRef", oldTranferIDRef, tranferIDRef);
    }

    public List<Transfer> getTransferIDRefList() {
        return transferIDRefList;
    }

    // Unlike the other setters, this one fires no property change, so bound listeners are not told
    // when the list is replaced.
    public void setTransferIDRefList(List<Transfer> transferIDRefList) {
        this.transferIDRefList = transferIDRefList;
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

    // Returns the ID's hash, or 0 while the ID is null, which keeps it consistent with equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (transferID != null ? transferID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transfer)) {
            return false;
        }
        Transfer other = (Transfer) object;
        if ((this.transferID == null && other.transferID != null) || (this.transferID != null && !this.transferID.equals(other.transferID))) {
            return false;
        }
        return true;
    }

    // Puts the batch number, if any, before the item text with a " | " separator: batch "B12"
    // gives "B12 | " followed by the item's toString. With no batch it gives the item alone, and
    // with neither it gives "".
    @Override
    public String toString() {
        return ((batchNo == null) ? "" : batchNo + " | ") + (itemCode == null ? "" : itemCode.toString());
    }

    @Override
    public Object getPrimarykey() {
        return transferID;
    }

    // Runs the checks in order and returns the first failing message. For example, requested 5
    // with quantity 6 fails the last check, while quantity 5 or 0 passes all of them. A negative
    // quantity is caught before the comparison with requested.
    @Override
    public String getSaveError() {
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        if (quantity == null) {
            return msgValueRequired("Released");
        }
        if (quantity < 0) {
            return msgValueCannotBeNegative("Released");
        }
        if (quantity > requested) {
            return msgValueCannotBeMoreThan("Released", "Requested");
        }
        return msgNoError();
    }

    // Orders by seq when both sides have one, otherwise by item code, as Receiving does.
    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException for anything that is not a Transfer. Sequence numbers
        // win only when both lines have one: seq 2 against seq 1 gives a positive result. If
        // either seq is null, the item codes are compared as strings instead.
        Transfer o = (Transfer) other;
        if (seq != null && o.getSeq() != null) {
            return seq.compareTo(o.getSeq());
        }
        return itemCode.getItemCode().compareTo(o.getItemCode().getItemCode());
    }
}
