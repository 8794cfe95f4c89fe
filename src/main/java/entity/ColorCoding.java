/*
 * Maps one row of the colorcoding table: a named color code with a status, a stored RGB number and
 * a start and end date, linked to the Receiving rows that point at it. The numeric key
 * colorCodingID is what getPrimarykey reports, while equals, hashCode and toString go by the
 * colorCode text instead. Setters fire property changes through the inherited changeSupport.
 * setColorNo also fires a change for the derived java.awt.Color, so views bound to either property
 * stay in step. getSaveError checks that the code, the color and both dates are present and in
 * order before a save.
 */
package entity;

import java.awt.Color;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * findAll selects every color coding with no filter or order.
 */
@Entity
@Table(name = "colorcoding")
@NamedQueries({
    @NamedQuery(name = "ColorCoding.findAll", query = "SELECT c FROM ColorCoding c")})
public class ColorCoding extends BaseEntity implements Serializable {



    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;

    // The key has no generator annotation, so it needs a value before the row is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "ColorCodingID", nullable = false)
    private Long colorCodingID;
    // The column is declared non-null, and getSaveError also rejects an empty string.
    @Column(name = "ColorCode", nullable = false, length = 15)
    private String colorCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "StartDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date startDate;
    @Basic(optional = false)
    @Column(name = "EndDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date endDate;
    // Holds the packed RGB integer that getColor turns into a Color. getSaveError rejects a null
    // value.
    @Basic(optional = false)
    @Column(name = "ColorNo")
    private Integer colorNo;
    // Receiving owns the link through its colorCodingID field. Merge and refresh carry over to the
    // listed receivings; persist and remove do not.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "colorCodingID")
    private List<Receiving> receivingList;

    // Only this constructor calls the inherited create() and sets status A.
    public ColorCoding() {
        create();
        status = 'A';
    }

    // Unlike the no-argument constructor, this one skips create(), and status stays the zero char
    // until it is set.
    public ColorCoding(String colorCode) {
        this.colorCode = colorCode;
    }

    // Also skips create(). The given values are assigned to the fields directly, so no property
    // change fires for them.
    public ColorCoding(String colorCode, char status, String createdID, Date createdDate) {
        this.colorCode = colorCode;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public Long getColorCodingID() {
        return colorCodingID;
    }

    public void setColorCodingID(Long colorCodingID) {
        Long oldColorCodingID = this.colorCodingID;
        this.colorCodingID = colorCodingID;
        changeSupport.firePropertyChange("colorCodingID", oldColorCodingID, colorCodingID);
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        String oldColorCode = this.colorCode;
        this.colorCode = colorCode;
        changeSupport.firePropertyChange("colorCode", oldColorCode, colorCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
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

    public Integer getColorNo() {
        return colorNo;
    }

    // The old Color is taken before colorNo changes, so the second event carries the colors built
    // from the old and the new numbers.
    public void setColorNo(Integer colorNo) {
        Integer oldColorNo = this.colorNo;
        Color oldColor = this.getColor();
        this.colorNo = colorNo;
        changeSupport.firePropertyChange("colorNo", oldColorNo, colorNo);
        changeSupport.firePropertyChange("color", oldColor, this.getColor());
    }

    // Builds a new opaque Color from the low 24 bits of colorNo on each call. For example,
    // 16711680 gives red 255, green 0 and blue 0, and a null colorNo gives null.
    public Color getColor() {
        if (this.colorNo != null) {
            return new Color(this.colorNo);
        } else {
            return null;
        }
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    // The hash is colorCode's hash, or 0 when it is unset, consistent with equals, which also
    // ignores colorCodingID. Two rows with the same code compare equal even when their keys
    // differ.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (colorCode != null ? colorCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ColorCoding)) {
            return false;
        }
        ColorCoding other = (ColorCoding) object;
        if ((this.colorCode == null && other.colorCode != null) || (this.colorCode != null && !this.colorCode.equals(other.colorCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return colorCode;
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    // Returns the numeric key, not the colorCode that equals and toString use.
    @Override
    public Object getPrimarykey() {
        return this.colorCodingID;
    }

    // The checks run in this order and the first failure is returned. endDate is required as
    // well. A start equal to the end also passes, because after() is strict.
    @Override
    public String getSaveError() {
        // A null or empty code fails first. A string of only spaces passes, because isEmpty tests
        // only the length.
        if (this.colorCode == null || this.colorCode.isEmpty()) {
            return this.msgValueRequired("Color Code");
        } else if (this.colorNo == null) {
            return this.msgValueRequired("Color");
        } else if (this.startDate == null) {
            return this.msgValueRequired("Date Start");
        } else if (this.endDate == null) {
            return this.msgValueRequired("Date End");
        } else if (this.startDate != null && this.endDate != null) {
            if (this.startDate.after(this.endDate)) {
                return this.msgValueCannotBeLater("Start Date", "End Date");
            }
        }
        return this.msgNoError();
    }
}
