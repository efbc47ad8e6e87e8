/*
 * Picks one model from a list for a given RAML object; the implementations here return null when
 * nothing matches.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

public interface CustomizedRelation {
	public CcnUpdatedModel findObjectByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList);
}
