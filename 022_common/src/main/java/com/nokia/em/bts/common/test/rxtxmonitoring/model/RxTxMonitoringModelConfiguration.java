/*
 * Mutable holder for three lists: static parameters, measurement types and optical interface
 * parameters. Each field is null until its setter runs, and each getter returns the stored list
 * itself. ModelSubscriptionEvent reads through to this object, so subscribers see whatever was
 * last set.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;

import java.util.List;

public class RxTxMonitoringModelConfiguration {

    private List<StaticParameter> myStaticParams;
    private List<MeasurementType> myMeasurementTypes;
    private List<OpticalInterfaceParameter> myOptParameters;
    
    public List<StaticParameter> getStaticParameters() {
        return myStaticParams;
    }
    
    public void setStaticParameters(List<StaticParameter> staticParams) {
        myStaticParams = staticParams;
    }
    
    public List<MeasurementType> getMeasurementTypes() {
        return myMeasurementTypes;
    }
    
    public void setMeasurementTypes(List<MeasurementType> measurementTypes) {
        myMeasurementTypes = measurementTypes;
    }
    
    public List<OpticalInterfaceParameter> getOptParameters() {
        return myOptParameters;
    }
    
    public void setOptParameters(List<OpticalInterfaceParameter> optParameters) {
        myOptParameters = optParameters;
    }
    
}
