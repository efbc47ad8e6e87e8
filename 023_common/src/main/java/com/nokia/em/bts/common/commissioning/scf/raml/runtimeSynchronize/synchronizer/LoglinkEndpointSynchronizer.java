package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

/**
 * Resolves a runtime logical link endpoint to the configDN of the referenced runtime object.
 * @see ParameterSynchronizer#getRuntimeValue
 */
public class LoglinkEndpointSynchronizer extends ParameterSynchronizer{

	/**
	 * @return configDN of the referenced runtime object
	 */
	@Override
	protected String getRuntimeValue(MRBTSBean mrbts, RAMLParameter rtParameter) {
		// A null runtime value stays null, so the base comparison treats it as "no value".
		String distName = super.getRuntimeValue(mrbts, rtParameter);
		if (distName == null){
			return null;
		}
		
		// rebuild the dist name below the runtime MRBTS starting from the last EQM_R
		int eqmIndex = distName.lastIndexOf("/EQM_R");
		if (eqmIndex < 0) {
			return "";
		}
		String rtDistName = mrbts.generateDistName() + distName.substring(eqmIndex);
		ManagedObjectBean rtMO = mrbts.getChildByDistName(rtDistName);
		if (rtMO != null) {
			// An RSL_R endpoint maps to the first RSL under its parent's configDN, e.g. parent
			// configDN "X" gives "X/RSL-1".
			if ("RSL_R".equals(rtMO.getClassName()))
			{
				ManagedObjectBean rmodr = (ManagedObjectBean)rtMO.getParent();
				return rmodr.getParameter("configDN").getValue() + "/" + "RSL" + "-1";
			}
			return rtMO.getParameterValue("configDN");
		}
		
		// An unresolved reference yields an empty string, not null, so it differs from a
		// configured value and clears it.
		return "";
	}

}
