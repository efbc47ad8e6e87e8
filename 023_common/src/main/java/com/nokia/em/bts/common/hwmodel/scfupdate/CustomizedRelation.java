/*
 * Defines how a RAML managed object is matched to related models; the default list lookup wraps
 * the single lookup, giving an empty list when it finds nothing, otherwise one element.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;

public interface CustomizedRelation {
	public CcnUpdatedModel findObjectByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList);
	default List<CcnUpdatedModel> findObjectListByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
		List <CcnUpdatedModel> models = new ArrayList<>();
		CcnUpdatedModel model = findObjectByCustmizedRelation(ramlMo,modelList);
		if(model != null) { models.add(model); }
		return models;
	}	
}
