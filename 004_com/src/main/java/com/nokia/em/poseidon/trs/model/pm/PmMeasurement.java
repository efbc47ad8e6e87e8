package com.nokia.em.poseidon.trs.model.pm;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Collection;
import java.util.Date;

/**
 * Interface of model component. Represents measurement and it's data.
 * 
 */
public interface PmMeasurement extends ModelObject {

    /**
     * Returns name of the measurement.
     * 
     * @return Measurement name.
     */
    public String getName();

    /**
     * Returns measraument values.
     * 
     * @return Measearument values in Collection of <code>String</code>.
     */
    public Collection getValues();

    /**
     * Returns model object which is associated with given PmMeasurement object
     * 
     * @return Associated model object.
     */
    public ModelObject getAssociatedModelObject();

    /**
     * Returns refresh time of the measurement
     * 
     * @return The time when the measurement is refreshed
     */
    public Date getRefreshTime();
}
