package com.nokia.em.poseidon.trs.model.pm;

import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.List;

/**
 * Model group containing current ATM PM measurements.
 * 
 */
public interface PmModelGroup extends ModelGroup {

    /**
     * Returns all measurements from this model.
     * 
     * @return Collection of measurements in a List.
     */
    public List getMeasurements();

    /**
     * Finds a measurement from the group.
     * 
     * @param thatName
     *            Name of the measuremet.
     * @param thatAssociatedObject
     *            Object associated with this measurement.
     * @return Measurement matching given parameters, null if not Found.
     */
    public PmMeasurement findMeasurement(String thatName, ModelObject thatAssociatedObject);

    /**
     * Returns all measurements associated with the given model object.
     * 
     * @param thatObject
     *            Model object where measurements associated with.
     * @return Associated measurements in a List <code>PmMeasurement</code>
     *         elements.
     */
    public List findMeasurements(ModelObject thatObject);

    /**
     * Returns all measurements associated with the given measurement Name.
     * 
     * @param thatMeasurementName
     *            Name of the measurement.
     * @return Associated measurements in a List <code>PmMeasurement</code>
     *         elements.
     */
    public List findMeasurements(String thatMeasurementName);
}
