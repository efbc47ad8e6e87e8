/*
 * Pairs a spare definition with a regular definition inside a ListSpare, and links both back to
 * this object as their parent.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.base.BaseSpareMappingElement;

public class ListItem extends BaseSpareMappingElement {
	
	private ItemSpareDef myItemSpareDef;
	private ItemRegularDef myItemRegularDef;
	
	@Override
	public String toString() {
		// Needs a ListSpare parent and a spare definition to be set first. Struct S and spare name
		// x give "S/x".
		return getParent().getMappedStruct() + "/" + myItemSpareDef.toString();
	}
	
	@Override
	public ListSpare getParent() {
		return (ListSpare) super.getParent();
	}
	
	public ItemSpareDef getItemSpareDef() {
		return myItemSpareDef;
	}
	
	public void setItemSpareDef(ItemSpareDef itemSpareDef) {
		myItemSpareDef = itemSpareDef;
		myItemSpareDef.setParent(this);
	}
	
	public ItemRegularDef getItemRegularDef() {
		return myItemRegularDef;
	}
	
	public void setItemRegularDef(ItemRegularDef itemRegularDef) {
		myItemRegularDef = itemRegularDef;
		myItemRegularDef.setParent(this);
	}
}
