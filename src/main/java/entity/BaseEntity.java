package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

/**
 * Base Class for Entity, implements common functions
 */
public abstract class BaseEntity {
    
    public abstract Object getPrimarykey();
    public abstract String getSaveError();
        
    public abstract String getCreatedID();
    public abstract void setCreatedID(String createdID);
    public abstract Date getCreatedDate();
    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();
    public abstract void setUpdatedID(String updatedID);
    public abstract Date getUpdatedDate();
    public abstract void setUpdatedDate(Date updatedDate);
    /**
     * To add a user who created this record and also set the date and
     * time created
     */
    public final void create() {
         if (LoginInfo.getUser() != null) {
            setCreatedID(LoginInfo.getUser().getUserCode());
            setCreatedDate(new Date());
        }
    }
    
    /**
     * To add a user who updated this record and also set the date and
     * time updated
     */
    public void update() {
         if (LoginInfo.getUser() != null) {
            setUpdatedID(LoginInfo.getUser().getUserCode());
            setUpdatedDate(new Date());
        }
    }
    
    /**
     * Registers a listener that stamps the updating user and date on every property change
     */
    public void addUpdateListener() {
        // For a change to any property other than updatedID or updatedDate, this stamps the
        // current user, if one is logged in. It sets updatedDate on every event it receives.
        this.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (LoginInfo.getUser() != null && !(pce.getPropertyName().equals("updatedDate") || pce.getPropertyName().equals("updatedID"))) {
                    setUpdatedID(LoginInfo.getUser().getUserCode());
                }
                setUpdatedDate(new Date());
            }
        });        
    }
    
    /**
     * "OK" is the sentinel that getSaveError(List) compares against, so validators must return
     * exactly this text to pass.
     */
    public String msgNoError() {
        return "OK";
    }

    public String msgValueRequired(String field) {
        return "Value required for " + field;
    }    

    public String msgValueCannotBeZero(String field) {
        return "Value for " + field + " cannot be zero";
    }    
    
    public String msgValueCannotBeNegative(String field) {
        return "Value for " + field + " cannot be negative";
    }    
    
    public String msgValueCannotBeLater(String firstDate, String secondDate) {
        return firstDate + " cannot be later than " + secondDate;
    }

    public String msgValueCannotBeMoreThan(String firstValue, String secondValue) {
        return firstValue + " cannot be more than " + secondValue;
    }    
    
    public String msgStringMustBeAtLeast(String field, String numOfCharacters) {
        return field + " must be at least " + numOfCharacters + " characters long";
    }    
    
    public String msgStringMustBeExactly(String field, String numOfCharacters) {
        return field + " must be exactly " + numOfCharacters + " characters long";
    }    
    
    public String msgStringMustBeLessThan(String field, String numOfCharacters) {
        return field + " must be less than " + numOfCharacters + " characters long";
    }    
    
    /**
     * Every element must be a BaseEntity. Validation stops at the first failing row and reports it
     * 1-based, e.g. a failing third row gives "Detail row # 3: Value required for Item". An empty
     * list is rejected outright.
     */
    public String getSaveError(List list) {
        if (list.isEmpty()) {
            return "Record must have at least one detail.";
        } else {
            String noError = msgNoError();
            String value;
            for (int i = 0; i < list.size(); i++) {
                value = ((BaseEntity) list.get(i)).getSaveError();
                if (!value.equals(noError))
                    return "Detail row # " + Integer.toString(i + 1) + ": " + value;
            }
            return msgNoError();
        }
    }    
    
    /**
     * Protected so subclass setters fire through the same support the listener methods register
     * on.
     */
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Notify the change to the other classes
     * @param listener 
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
    
    /**
     * Rows start included.
     */
    protected boolean include = true;
    public boolean isInclude() {
        return include;
    }

    public void setInclude(boolean include) {
        boolean oldInclude = this.include;
        this.include = include;
        changeSupport.firePropertyChange("include", oldInclude, include);
    }
    
    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(name, oldValue, newValue);
    }
    
    /**
     * Rounds half-up to two decimals, e.g. 1.236 becomes 123.6, then 124, then 1.24. Null passes
     * through as null.
     */
    public static Double round2 (Double num) {
        if (num == null)
            return null;
        else {
            double d = num *100;
            d=Math.round(d);
            d= d/100;
            return d;
        }
    }
    
    /**
     * Rounds half-up to two decimals, as round2 does. Null passes through as null.
     */
    public static Double round (Double num) {
        return round2(num);
    }
    
}
