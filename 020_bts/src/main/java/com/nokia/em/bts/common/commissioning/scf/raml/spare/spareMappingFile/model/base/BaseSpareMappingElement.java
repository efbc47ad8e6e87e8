/*
 * Stores each element's parent link. The unchecked cast in getParent lets subclasses return their
 * own parent type; a wrong type surfaces as ClassCastException at the caller.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.base;

public class BaseSpareMappingElement implements SpareMappingElement {

	private SpareMappingElement myParent;
	
	@Override
	@SuppressWarnings ("unchecked")
	public <T extends SpareMappingElement> T getParent() {
		return (T) myParent;
	}
	
	public void setParent(SpareMappingElement myParent) {
		this.myParent = myParent;
	}
}
