/*
 * Resolves an incoming RAML managed object to a plug-in signal processor model. It scans the model
 * list for master BBModel instances and compares each of their processors' stored distNames with
 * the object's distName.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

public class FSPModelRelation implements CustomizedRelation {

	/** Find FSP inside the master BBModel.
	 * 
	 */
	@Override
	public CcnUpdatedModel findObjectByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
		for (CcnUpdatedModel model : modelList){
			if(model instanceof BBModel){
				BBModel bm = (BBModel)model;
				if(bm.isMaster()){
					for(CcnUpdatedModel fsp : bm.getPluginSignalProcessors()){
						// Matching is exact string equality. The first matching processor under
						// the first master that has one is returned; null means no master BBModel
						// holds a match.
						if(ramlMo.getDistName().equals(fsp.getDistNameFromDB())){
							return fsp;
						}
					}
				}
			}
		}
		return null;
	}

}
