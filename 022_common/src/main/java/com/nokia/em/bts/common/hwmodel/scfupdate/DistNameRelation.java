/*
 * Finds the first model in the list whose getDistNameFromDB value equals the RAML object's
 * getDistName, or returns null.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

public class DistNameRelation implements CustomizedRelation {

	@Override
	public CcnUpdatedModel findObjectByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
			for(CcnUpdatedModel model: modelList) {
				// equals is called on the RAML object's value, so a null there throws, while a
				// null model value just fails to match.
				if(ramlMo.getDistName().equals(model.getDistNameFromDB())) {
					return model;
				}
			}
		return null;
	}

}
