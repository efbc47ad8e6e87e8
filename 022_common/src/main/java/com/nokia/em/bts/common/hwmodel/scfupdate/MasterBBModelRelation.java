/*
 * Ignores the RAML object and returns the first BBModel in the list whose isMaster is true, or
 * null when the list holds none.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

public class MasterBBModelRelation implements CustomizedRelation {

	@Override
	public CcnUpdatedModel findObjectByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
		for(CcnUpdatedModel model: modelList) {
			if(model instanceof BBModel) {
				BBModel bm = (BBModel) model;
				
				if(bm.isMaster()) {
					return bm;
				}
			}
		}
		
		return null;
	}
}
