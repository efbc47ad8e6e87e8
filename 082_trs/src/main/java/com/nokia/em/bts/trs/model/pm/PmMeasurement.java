package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * PmMeasurement represents a model object containing measurement data inside.
 */
public interface PmMeasurement extends ModelObject
{

    /**
     * Returns name of this PM object
     * 
     * @return name of this PM object.
     */
    public String getName();
    
    /**
     * Returns the dist name of this PM object
     * 
     * @return the dist name of this PM object.
     */
    public String getDistName();

    /**
     * Returns the values of this PM object
     * 
     * @return the values of this PM object
     */
    public List<Long> getValues();

    /**
     * Returns the measurement times of this PM object
     * 
     * @return the measurement times of this PM object
     */
    public List<Date> getTimes();

    /**
     * Returns the corresponding ModelObject.
     */
    public ModelObject getAssociatedModelObject();
    
    /**
     * The associated GUI tasks communicate the data updates
     * by modify this value
     */
    public Calendar getRefreshTime();
    
    /**
     * Counter ID is used for transport service
     * 
     * @param aCounterId
     */
    public void setCounterId( final String aCounterId );
    
    /**
     * Counter ID is used for transport service
     * 
     * @return the counter ID
     */
    public String getCounterId();
    
    /**
     * Used in the case the Threshold dialog is activated.
     */
    public void setThreshold(Object aThreshold);
    
    /**
     * Used in the case the Threshold dialog is activated.
     */
    public void setThresholdCoefficientValue(Number aThreshold);
    
    /**
     * Used in the case the Threshold dialog is activated.
     */
    public Object getThreshold();
    
    /**
     * Used in the case the Threshold dialog is activated.
     */
    public Number getThresholdCoefficientValue();
    
}
