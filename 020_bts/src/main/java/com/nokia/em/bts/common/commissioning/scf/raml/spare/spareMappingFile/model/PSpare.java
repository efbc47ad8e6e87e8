/*
 * Describes one single-value source parameter of a SpareMOC. It holds a spare definition and a
 * regular definition, and each one gets this object as its parent when set.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.base.BaseSpareMappingElement;

public class PSpare extends BaseSpareMappingElement {

	private String mySourceParam;
	private ItemSpareDef myItemSpareDef;
	private ItemRegularDef myItemRegularDef;
	
	@Override
	public String toString() {
		return mySourceParam;
	}
	
	@Override
	public SpareMOC getParent() {
		return (SpareMOC) super.getParent();
	}
	
	public ItemSpareDef getItemSpareDef() {
		return myItemSpareDef;
	}
	
	public void setItemSpareDef(ItemSpareDef itemSpareDef) {
		myItemSpareDef = itemSpareDef;
		// setParent is called on the argument, so a null definition throws NullPointerException
		// here; the regular setter behaves the same way.
		myItemSpareDef.setParent(this);
	}
	
	public ItemRegularDef getItemRegularDef() {
		return myItemRegularDef;
	}
	
	public void setItemRegularDef(ItemRegularDef itemRegularDef) {
		myItemRegularDef = itemRegularDef;
		myItemRegularDef.setParent(this);
	}
	
	public String getSourceParam() {
		return mySourceParam;
	}
	
	public void setSourceParam(String sourceParam) {
		mySourceParam = sourceParam;
	}
	
}
