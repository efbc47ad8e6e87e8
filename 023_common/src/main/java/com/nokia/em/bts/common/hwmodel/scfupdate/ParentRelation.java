package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

/**
 * Get parent MO of a given Raml Mo 
 *
 */
public class ParentRelation implements CustomizedRelation {

	@Override
	public CcnUpdatedModel findObjectByCustmizedRelation(
			RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
		for(CcnUpdatedModel model : modelList) {
			String ccnDistName = ramlMo.getDistName();
			// An MO without a slash has no parent and matches nothing; for "A/B/C" the parent
			// compared is "A/B".
			if(ccnDistName.indexOf('/') != -1) {// has parent, if it has not parent, next value will be empty string, indexOf() will return -1.
				if(ccnDistName
						.substring(0, ccnDistName.lastIndexOf('/')) //get parent dn of current ccn obj
						.equals(model.getDistNameFromDB())){//compare with scf dn
					return	model;				
				}
			}
		}
		return null;
	}
}
