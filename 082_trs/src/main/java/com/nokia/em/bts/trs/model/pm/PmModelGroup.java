package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;
import java.util.Map;

/**
 * 
 * Interface describing the Model Group for pm measurements Offers the user
 * a description of the Model Group in the context of this network
 * configuration application
 * 
 * 
 */
public interface PmModelGroup extends ModelGroup {

    /**
     * Gets the measurements.
     * 
     * @return the measurements
     */
    public List<PmMeasurement> getMeasurements();

    /**
     * Find measurement.
     * 
     * @param theCounterName
     *            the the counter name
     * @param theModelObject
     *            the the model object
     * 
     * @return the pm measurement
     */
    public PmMeasurement findMeasurement(String theCounterName, ModelObject theModelObject);

    /**
     * Find measurements.
     * 
     * @param theModelObject
     *            the the model object
     * 
     * @return the list
     */
    public List<PmMeasurement> findMeasurements(ModelObject theModelObject);

    /**
     * Find measurements.
     * 
     * @param theCounterName
     *            the the counter name
     * 
     * @return the list
     */
    public List<PmMeasurement> findMeasurements(String theCounterName);

    /**
     * Find measurements by counter id.
     * 
     * @param theCounterId
     *            the the counter id
     * 
     * @return the list
     */
    public List<PmMeasurement> findMeasurementsByCounterID(String theCounterId);

    /**
     * Chart models for one counter id on the model object with the given id.
     */
    public List<PmChartModel> getChartModels(String theCounterId, Object theModelId);

    /**
     * Chart models for one report type on the object with the given distname; theBtsModels is
     * typed only as Object.
     */
    public List<PmChartModel> getChartModelsForReport(String theDistname,
            Object theBtsModels, PmMeasurementProperty.PmReportTypes theReportType);

    /**
     * Threshold models keyed by String.
     */
    public Map<String, PMThresholdModel> getThresholdModelMap();

}
