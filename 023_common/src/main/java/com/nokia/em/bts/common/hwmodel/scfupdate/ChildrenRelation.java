/*
 * Selects, from a list of models, those whose stored DN lies under the DN of a given RAML managed
 * object, treating each as its child.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;

public class ChildrenRelation implements CustomizedRelation {

	@Override
	public CcnUpdatedModel findObjectByCustmizedRelation(
			RAMLManagedObject ramlMo,
			List<? extends CcnUpdatedModel> modelList) {
		return null;
	}
	@Override
	public List<CcnUpdatedModel> findObjectListByCustmizedRelation(RAMLManagedObject ramlMo,
			List<? extends CcnUpdatedModel> modelList) {
		List <CcnUpdatedModel> models = new ArrayList<>();
		for(CcnUpdatedModel model : modelList) {
			String modelDistName = model.getDistNameFromDB();
			if(modelDistName != null //modelDistName could be null default.
				&& modelDistName.startsWith(ramlMo.getDistName() + '/')) {
				models.add(model);
			}
		}
		return models;
	}
}
