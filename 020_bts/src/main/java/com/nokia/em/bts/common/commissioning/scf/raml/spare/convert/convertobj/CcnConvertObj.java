/*
 * Turns one spare managed object into a parameter or list on a regular managed object, which it
 * looks up or creates in a shared map keyed by distinguished name. convert first makes sure the
 * regular object exists, then the mapped parameter type picks one of the base class converters; a
 * type other than 0, 1 or 2 adds nothing.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.convertobj;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.Map;

public class CcnConvertObj extends ConvertObj {
	
	public CcnConvertObj(ConvertObjKey key) {
		super(key);
	}

	@Override
	public void convert(Map<String, RAMLManagedObject> regularMoMap) {
		// Spare objects marked for deletion produce nothing, and no regular object is created for
		// them.
		if("delete".equals(mySpareMo.getOperation())){
			return;
		}
		createRegularMoIfNotPresent(regularMoMap);
		int regularParamType =  getRegularParamType();
		// 0: single parameter, 1: scalar list, 2: structure list
		if(regularParamType == 0){
			RAMLParameter parameter = convertParameter();
			if (parameter == null) {
				// A missing spare list, an empty item list or an absent value still yields the
				// regular parameter, with an empty string as its value.
				myRegularMo.setParameter(new RAMLParameter(getRegularParamName(), ""));
			} else {
				myRegularMo.setParameter(parameter);
			}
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
			// A new object's class is prefix, colon, class name (prefix X and class Y give X:Y),
			// and it takes the spare object's version, so setSpareMo must have been called; an
			// object already in the map keeps its own operation.
			regularMo = new RAMLManagedObject(getKey().getRegularMoDistName(), getRegularMoPrefix() +":" + getRegularMoClassName(), null);
			regularMo.setOperation("auto");
			regularMo.setVersion(getSpareMo().getVersion());
			regularMoMap.put(regularMo.getDistName(), regularMo);
		}
		myRegularMo = regularMo;
	}

}
