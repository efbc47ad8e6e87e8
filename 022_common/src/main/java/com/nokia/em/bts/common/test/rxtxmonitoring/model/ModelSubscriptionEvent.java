/*
 * Hands a newly added listener the model's configuration (static parameters, optical interface
 * parameters and measurement types) plus the flag that chooses where port names come from. The
 * model builds one per listener in addRxTxMonitoringListener and passes it to onSubscribe.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StaticParameter;

import java.util.List;

public class ModelSubscriptionEvent {
    
    private RxTxMonitoringModelConfiguration myModelConfiguration;
    private boolean myShouldGetPortNameInSiteConf;
    
    public ModelSubscriptionEvent(RxTxMonitoringModelConfiguration modelConfiguration,
            boolean shouldGetPortNameInSiteConf) {
        myModelConfiguration = modelConfiguration;
        myShouldGetPortNameInSiteConf = shouldGetPortNameInSiteConf;
    }
    
    /**
     * Each getter reads through to the configuration at call time, so later setter calls on that
     * configuration show up here.
     */
    public List<StaticParameter> getStaticParameters() {
        return myModelConfiguration.getStaticParameters();
    }
    
    public List<OpticalInterfaceParameter> getOpticalInterfaces() {
        return myModelConfiguration.getOptParameters();
    }
    
    public List<MeasurementType> getMeasurementTypes() {
        return myModelConfiguration.getMeasurementTypes();
    }
    
    public boolean shouldGetPortNameInSiteConf() {
        return myShouldGetPortNameInSiteConf;
    }
    
}
