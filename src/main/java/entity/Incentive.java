/*
 * Maps the incentive table as a JPA entity that records an amount for an agent code, optionally
 * tied to an item and always tied to a withdrawal summary row. Setters capture the old value,
 * assign the new one, then fire a property change through the inherited changeSupport. The entity
 * keeps only creation audit data: the update-audit accessors required by the base class return
 * null and ignore their arguments. Equality combines the generated ID with the linked withdrawal
 * and the amount, while the hash uses the ID alone.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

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
import javax.persistence.Transient;

@Entity
@Table(name = "incentive")
@NamedQueries({
    @NamedQuery(name = "incentive.findAll", query = "SELECT i FROM Incentive i")})
public class Incentive extends BaseEntity implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "IncentiveID", nullable = false)
    private Long incentiveID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "AgentCode")
    private String agentCode;
    @Basic(optional = false)
    @Column(name = "Amount")
    private Double amount;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Basic(optional = false)
    @Column(name = "IncentiveType")
    private char incentiveType;


    // Only calls the inherited create() and sets no field defaults, so the type, amount and links
    // all start unset.
    public Incentive() {
        create();
    }


    public Long getIncentiveID() {
        return incentiveID;
    }

    public void setIncentiveID(Long incentiveID) {
        Long oldIncentiveDetailsID = this.incentiveID;
        this.incentiveID = incentiveID;
        // Fires under the property name incentiveDetailsID, so a listener must register for that
        // name to see ID changes.
        changeSupport.firePropertyChange("incentiveDetailsID", oldIncentiveDetailsID, incentiveID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        String oldAgentCode = this.agentCode;
        this.agentCode = agentCode;
        changeSupport.firePropertyChange("agentCode", oldAgentCode, agentCode);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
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

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public char getIncentiveType() {
        return incentiveType;
    }

    public void setIncentiveType(char incentiveType) {
        char oldIncentiveType = this.incentiveType;
        this.incentiveType = incentiveType;
        changeSupport.firePropertyChange("incentiveType", oldIncentiveType, incentiveType);
    }

    // No update audit is kept for incentives: this getter always returns null and the matching
    // setter discards its value, as does the UpdatedDate pair below.
    @Override
    public String getUpdatedID() {
        return null;
    }

    @Override
    public void setUpdatedID(String updatedID) {
    }

    @Override
    public Date getUpdatedDate() {
        return null;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
    }

    
    @Override
    public int hashCode() {
        int hash = 0;
        // Only the ID feeds the hash; since equals also requires equal IDs, equal objects still
        // share a hash code.
        hash += (incentiveID != null ? incentiveID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Incentive)) {
            return false;
        }
        Incentive other = (Incentive) object;
        if ((this.incentiveID == null && other.incentiveID != null) || (this.incentiveID != null && !this.incentiveID.equals(other.incentiveID))) {
            return false;
        }
        // Once the IDs match, the linked withdrawal summaries must also be equal, then the
        // amounts; Objects.equals treats two null amounts as equal. For example, the same ID and
        // withdrawal with amounts 10.0 and 12.5 gives false.
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        if(!Objects.equals(this.amount, other.amount)){
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The text is built from the linked withdrawal summary's own toString, not from this
        // incentive's own fields.
        return "entity.Withdrawalsummary[ withdrawalNo=" + withdrawalNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return incentiveID;
    }

    @Override
    public String getSaveError() {
        // No field is validated, so every incentive passes this check.
        return msgNoError();
    }

}
