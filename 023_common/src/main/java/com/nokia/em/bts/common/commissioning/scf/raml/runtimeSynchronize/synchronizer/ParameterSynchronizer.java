package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

/**
 * Synchronizes a single parameter from the runtime object into the configured object, with
 * getRuntimeValue as the hook for translating the value.
 */
public class ParameterSynchronizer implements RAMLRuntimeSynchronizer {

    @Override
    public boolean isSynchronizationNeeded(ManagedObjectBean rtMO, ManagedObjectBean cvMO, String pName) {
        RAMLParameter rtParameter = rtMO.getParameter(pName);
        RAMLParameter cvParameter = cvMO.getParameter(pName);

        // return true if only one of the parameters exists
        if ((rtParameter == null && cvParameter != null) || (rtParameter != null && cvParameter == null)) {
            // Presence differing on either side always counts as a change, whatever the values.
            return true;
        }
        
        if (rtParameter != null && cvParameter != null) {
            // The runtime root must be an MRBTSBean, otherwise this cast fails.
            String rtValue = getRuntimeValue((MRBTSBean)rtMO.getRootManagedObject(), rtParameter);
            String cvValue = cvParameter.getValue();
            // return true if rt param value is not null and cv param is not the same as rt param
            // or if rt value is null and cv value is not null
            return (rtValue == null && cvValue != null) || 
            		(rtValue != null && !rtValue.equals(cvValue));
        }
        
        // Reached only when the parameter is absent on both sides.
        return false;
    }

    @Override
    public void synchronize(ManagedObjectBean rtMO, ManagedObjectBean cvMO, String pName) {
        // remove the parameter if exist
        cvMO.removeParameter(pName);

        // set the new value from runtime or add a new param
        RAMLParameter rtParameter = rtMO.getParameter(pName);
        if (rtParameter != null) {
            // The value may be null or translated by a subclass; when the runtime lacks the
            // parameter, removal alone leaves it absent.
            cvMO.setParameterValue(pName, getRuntimeValue((MRBTSBean)rtMO.getRootManagedObject(), rtParameter));
        }
    }

    /**
     * @return the value of the param in runtime, default is from getValue, but you can override it and change the value.
     */
    protected String getRuntimeValue(MRBTSBean mrbts, RAMLParameter rtParameter) {
        return rtParameter.getValue();
    }
}
