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
@Table(name = "requestpayment")
@NamedQueries({@NamedQuery(name = "Requestpayment.findAll", query = "SELECT r FROM Requestpayment r")})
public class Requestpayment extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The database assigns this id on insert (IDENTITY), so it stays null on a new line until it
    // is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RequestPaymentID", nullable = false)
    private Long requestPaymentID;
    @Column(name = "Particulars")
    private String particulars;
    // A primitive double, so a new line starts at 0, and getSaveError rejects it until an amount
    // is set.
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
    // Every line must belong to a summary. setAmount dereferences this link, so it has to be set
    // before the amount.
    @JoinColumn(name = "RequestPaymentNo", referencedColumnName = "RequestPaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Requestpaymentsummary requestPaymentNo;

    public Requestpayment() {
       
        create();
    }
    
    public Long getRequestPaymentID() {
        return requestPaymentID;
    }

    // Despite the method name, it sets requestPaymentID and fires the "requestPaymentID" event.
    public void setRequestID(Long requestPaymentID) {
        Long oldRequestPaymentID = this.requestPaymentID;
        this.requestPaymentID = requestPaymentID;
        changeSupport.firePropertyChange("requestPaymentID", oldRequestPaymentID, requestPaymentID);
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        String oldPartticulars = this.particulars;
        this.particulars = particulars;
        changeSupport.firePropertyChange("particulars", oldPartticulars, particulars);
    }
    
    public double getAmount() {
        return this.amount;
    }

    // The parent's total is read before the assignment so its event carries the value from before
    // the change; reading it afterwards would make the old and new values the same. The parent's
    // event is fired after the line's own "amount" event.
    public void setAmount(double amount) {
        double oldAmount = this.amount;
        double oldTotalAmount = requestPaymentNo.getTotalAmount();
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        requestPaymentNo.firePropertyChange("totalAmount", oldTotalAmount, requestPaymentNo.getTotalAmount());
    }

    public Requestpaymentsummary getRequestPaymentNo() {
        return requestPaymentNo;
    }

    public void setRequestPaymentNo(Requestpaymentsummary requestPaymentNo) {
        Requestpaymentsummary oldRequestPaymentNo = this.requestPaymentNo;
        this.requestPaymentNo = requestPaymentNo;
        changeSupport.firePropertyChange("requestPaymentNo", oldRequestPaymentNo, requestPaymentNo);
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (requestPaymentID != null ? requestPaymentID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Requestpayment)) {
            return false;
        }
        Requestpayment other = (Requestpayment) object;
        if ((this.requestPaymentID == null && other.requestPaymentID != null) || (this.requestPaymentID != null && !this.requestPaymentID.equals(other.requestPaymentID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Requestpayment[ requestPaymentID=" + requestPaymentID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return requestPaymentID;
    }

    @Override
    public String getSaveError() {
         if (particulars == null) {
            return msgValueRequired("Particulars");
        }
         
         if (amount == 0) {
            return msgValueCannotBeZero("Amount");
         }
        
                
         return msgNoError();
    }
}
