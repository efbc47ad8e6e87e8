/*
 * Makes a configured value that is null or empty always count as out of sync. When the runtime
 * value is empty, writes the metadata default of a simple-typed parameter instead of copying the
 * runtime value. Otherwise it defers to ParameterSynchronizer.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.util.TextUtils;

/**
 * Parameter synchronizer that falls back to the metadata default value
 * when the runtime value is empty.
 */
public class MandatoryParamSynchronizer extends ParameterSynchronizer {
	
    @Override
	public boolean isSynchronizationNeeded(ManagedObjectBean rtMO, ManagedObjectBean cvMO, String pName) {
    	// An empty configured value forces synchronization even when the runtime value is also
    	// empty, so that synchronize can fill in the default.
    	return TextUtils.isNullOrEmpty(cvMO.getParameterValue(pName)) || super.isSynchronizationNeeded(rtMO, cvMO, pName);
    }
	
	@Override
	public void synchronize(ManagedObjectBean rtMO, ManagedObjectBean cvMO, String pName) {
		// This branch does not remove the configured parameter. It changes it only when the
		// metadata type is simple and has a default, so other types are left as they were.
		if(TextUtils.isNullOrEmpty(rtMO.getParameterValue(pName))) {
	    	RAMLMetaManagedObject metaMO = cvMO.getMetaData();
	    	RAMLMetaParameter metaP = metaMO.getMetaParameter(pName);
	    	if(metaP.getValueType() instanceof RAMLSimpleType) {
	    		RAMLSimpleType simple = (RAMLSimpleType)metaP.getValueType();
	    		if (simple.getDefaultValue() != null) {
	    			RAMLDefaultValue dv = (RAMLDefaultValue)simple.getDefaultValue();
	    			cvMO.setParameterValue(pName, dv.getValue().toString());
	    		}
	    	}
		} else {
			// The parent removes the parameter and then copies the runtime value through
			// getRuntimeValue.
			super.synchronize(rtMO, cvMO, pName);
		}
    }
}
