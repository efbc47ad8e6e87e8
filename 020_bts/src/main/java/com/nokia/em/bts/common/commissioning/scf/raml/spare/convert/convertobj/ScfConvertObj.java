/*
 * Converts a spare managed object into regular content, processing every spare object whatever its
 * operation: the regular object is found or created in the shared map, then the mapped type picks
 * a single parameter, a scalar list or a structure list.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.convertobj;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.Map;

public class ScfConvertObj extends ConvertObj {
	
	public ScfConvertObj(ConvertObjKey key) {
		super(key);
	}

	@Override
	public void convert(Map<String, RAMLManagedObject> regularMoMap) {
		createRegularMoIfNotPresent(regularMoMap);
		int regularParamType =  getRegularParamType();
		// 0: single parameter, 1: scalar list, 2: structure list
		if(regularParamType == 0){
			RAMLParameter parameter = convertParameter();
			// Sets whatever convertParameter returns, with no empty-value substitute when the
			// spare value is missing.
			myRegularMo.setParameter(parameter);
		}else if (regularParamType == 1){
			RAMLParameterList scalarList = convertParameterList();
			updateParameterOwnerInList((RAMLList) scalarList, myRegularMo);
			myRegularMo.addList((RAMLList) scalarList);
		} else if (regularParamType == 2){
			RAMLItemList structureList = convertItemList();
			updateParameterOwnerInList((RAMLList) structureList, myRegularMo);
			myRegularMo.addList((RAMLList) structureList);
		}
	}

	@Override
	public void createRegularMoIfNotPresent(Map<String, RAMLManagedObject> regularMoMap) {
		RAMLManagedObject regularMo = regularMoMap.get(getKey().getRegularMoDistName());
		if(regularMo == null){
			regularMo = new RAMLManagedObject(getKey().getRegularMoDistName(), getRegularMoPrefix() +":" + getRegularMoClassName(), null);
			// A regular object created here is marked create and copies the spare object's
			// version, so the spare object must be set first; an object already in the map keeps
			// its own operation.
			regularMo.setOperation("create");
			regularMo.setVersion(getSpareMo().getVersion());
			regularMoMap.put(regularMo.getDistName(), regularMo);
		}
		myRegularMo = regularMo;
	}

}
