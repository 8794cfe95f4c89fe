/*
 * Maps the payrollhours table: the hours one Employee worked under a payroll number, keyed by a
 * database-generated integer. The payroll number is a plain string column, not a relation, so
 * nothing in this mapping ties it to another row. Each setter stores its value and fires a change
 * event with the old and new value through changeSupport, and the field-level mapping lets the JPA
 * provider load rows without firing them. getSaveError returns the first broken rule, and identity
 * follows the generated ID.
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

/**
 * Hours of one employee on one payroll (payslip report parameter payrollNo).
 */
@Entity
@Table(name = "payrollhours")
@NamedQueries({
    @NamedQuery(name = "Payrollhours.findAll", query = "SELECT p FROM Payrollhours p")})
public class Payrollhours extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Null until the insert, because IDENTITY lets the database assign it; equals, hashCode and
    // getPrimarykey all read this field.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PayrollHoursID", nullable = false)
    private Integer payrollHoursID;
    // Free text of up to 45 characters; several rows may carry the same number, since this mapping
    // puts no unique constraint on the column.
    @Basic(optional = false)
    @Column(name = "PayrollNo", nullable = false, length = 45)
    private String payrollNo;
    // Required by both the mapping and getSaveError; the event fired by its setter carries the
    // Employee objects, not their codes.
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", nullable = false)
    @ManyToOne(optional = false)
    private Employee employeeCode;
    // A primitive, so an unset value is 0.0, which getSaveError accepts.
    @Basic(optional = false)
    @Column(name = "Hours", nullable = false)
    private double hours;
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

    // Runs create() for new rows; the provider also calls it before filling the fields from the
    // database.
    public Payrollhours() {
        create();
    }

    public Integer getPayrollHoursID() {
        return payrollHoursID;
    }

    public void setPayrollHoursID(Integer payrollHoursID) {
        Integer oldPayrollHoursID = this.payrollHoursID;
        this.payrollHoursID = payrollHoursID;
        changeSupport.firePropertyChange("payrollHoursID", oldPayrollHoursID, payrollHoursID);
    }

    public String getPayrollNo() {
        return payrollNo;
    }

    public void setPayrollNo(String payrollNo) {
        String oldPayrollNo = this.payrollNo;
        this.payrollNo = payrollNo;
        changeSupport.firePropertyChange("payrollNo", oldPayrollNo, payrollNo);
    }

    public Employee getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(Employee employeeCode) {
        Employee oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
    }

    public double getHours() {
        return hours;
    }

    public void setHours(double hours) {
        double oldHours = this.hours;
        this.hours = hours;
        changeSupport.firePropertyChange("hours", oldHours, hours);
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
        // The hash depends only on the generated ID, so it is 0 before the insert and changes
        // after it.
        hash += (payrollHoursID != null ? payrollHoursID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Payrollhours)) {
            return false;
        }
        Payrollhours other = (Payrollhours) object;
        // Two instances whose IDs are both null compare equal, so unsaved rows cannot be told
        // apart by equals.
        if ((this.payrollHoursID == null && other.payrollHoursID != null) || (this.payrollHoursID != null && !this.payrollHoursID.equals(other.payrollHoursID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the payroll number, so rows of the same payroll look identical, and the result is
        // null before a number is set.
        return payrollNo;
    }

    @Override
    public Object getPrimarykey() {
        return payrollHoursID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order (payroll number, then employee, then hours), and the first failure
        // is returned. An empty number counts as missing, but only negative hours are refused, so
        // 0 passes.
        if (payrollNo == null || payrollNo.isEmpty()) {
            return msgValueRequired("Payroll No.");
        }
        if (employeeCode == null) {
            return msgValueRequired("Employee");
        }
        if (hours < 0) {
            return msgValueCannotBeNegative("Hours");
        }
        return msgNoError();
    }
}
