/*
 * Finds the model linked to a CLOCK managed object through its sModDN parameter. Each lookup first
 * fills a map from CLOCK DN to sModDN value using the SCF held by the SCFReceiver service. It then
 * returns the first model whose stored DN equals the value mapped from the given object's DN.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Get associated MO which specified in SMOD synchronization relation 
 *
 */
public class SMODSynchronizationRelation implements CustomizedRelation {
	private Map<String, String> smodSynchronizationMap;
	
	
	public SMODSynchronizationRelation() {
		smodSynchronizationMap = new HashMap<String, String>();
	}
	

	
	private void initSMODSynchronizationMap() {
		SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
		List<RAMLManagedObject> clockMOs = scfReceiver.getSCFEntry().getRootObject().getMOByClass("CLOCK");
		RAMLParameter smodDNParam;
		//Get the SMOD setting from CLOCK type ManagedObjects.
		//Only get set value.
		for(RAMLManagedObject clockMO : clockMOs) {
			smodDNParam = clockMO.getParameter("sModDN");
			// CLOCKs without an sModDN value are left out of the map.
			if(smodDNParam != null && smodDNParam.getValue() != null) {
				smodSynchronizationMap.put(clockMO.getDistName(), smodDNParam.getValue());
			}
		}
	}

	@Override
	public CcnUpdatedModel findObjectByCustmizedRelation(
			RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
		initSMODSynchronizationMap();
		for(CcnUpdatedModel model : modelList) {
			// A DN with no mapping yields null from the map, which equals never matches, so the
			// method returns null.
			if(model.getDistNameFromDB() != null
					&& model.getDistNameFromDB().equals(smodSynchronizationMap.get(ramlMo.getDistName()))) {
				return model;
			}
		}
		return null;
	}

}
