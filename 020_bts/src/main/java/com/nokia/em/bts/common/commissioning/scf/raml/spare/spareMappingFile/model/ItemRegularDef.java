/*
 * Holds the regular-side target of a spare mapping entry as four plain strings. It is attached
 * under a ListItem or PSpare through the parent link of its base class.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.base.BaseSpareMappingElement;

public class ItemRegularDef extends BaseSpareMappingElement{
	private String	myMappedClass;
	private String	myMappedName;
	private String	myParamInitialValue;
	private String	myRequireMultiplicity;
	
	@Override
	public String toString(){
		// Renders as class/name: class A and name b give "A/b". With no class, only the name is
		// returned, and that name may itself be null.
		return (myMappedClass != null) ? myMappedClass + "/" + myMappedName : myMappedName;
	}
	
	public String getMappedClass() {
		return myMappedClass;
	}
	
	public void setMappedClass(String mappedClass) {
		myMappedClass = mappedClass;
	}
	
	public String getMappedName() {
		return myMappedName;
	}
	
	public void setMappedName(String mappedName) {
		myMappedName = mappedName;
	}
	
	public String getParamInitialValue() {
		return myParamInitialValue;
	}
	
	public void setParamInitialValue(String paramInitialValue) {
		myParamInitialValue = paramInitialValue;
	}
	
	public String getRequireMultiplicity() {
		return myRequireMultiplicity;
	}
	
	public void setRequireMultiplicity(String requireMultiplicity) {
		myRequireMultiplicity = requireMultiplicity;
	}
}
