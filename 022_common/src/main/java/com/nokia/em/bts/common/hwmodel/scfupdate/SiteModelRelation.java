/*
 * Ignores the RAML object and returns the first SiteModel found in the list, or null when there is
 * none, including for an empty list.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

/**
 * used by site model
 */
public class SiteModelRelation implements CustomizedRelation {

	@Override
	public CcnUpdatedModel findObjectByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
		for(CcnUpdatedModel model: modelList) {
			if(model instanceof SiteModel) {
				return model;
			}
		}
		
		return null;
	}
}
