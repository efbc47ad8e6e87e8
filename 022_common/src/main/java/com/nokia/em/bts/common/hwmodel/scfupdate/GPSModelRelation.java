/*
 * Picks the GPS model that corresponds to a RAML object, choosing an internal or external unit
 * from markers in the object's distName.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

public class GPSModelRelation implements CustomizedRelation {

	@Override
	public CcnUpdatedModel findObjectByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
		// A distName containing GNSSE selects a GPSModel whose isInternalGPS is false. One
		// containing GNSSI selects a GPSModel whose isInternalGPS is true. The first qualifying
		// model in list order is returned.
		boolean isExternal = ramlMo.getDistName().contains("GNSSE");
		boolean isInternal = ramlMo.getDistName().contains("GNSSI");
		for(CcnUpdatedModel model : modelList){
			if((model instanceof GPSModel) && (isInternal && ((GPSModel)model).isInternalGPS())){
				return  model;
			}else if((model instanceof GPSModel) && (isExternal && !((GPSModel)model).isInternalGPS())){
				return  model;
			}
		}
		
		// Null when the distName carries neither marker, or when no GPSModel of the wanted kind is
		// in the list.
		return null;
	}

}
