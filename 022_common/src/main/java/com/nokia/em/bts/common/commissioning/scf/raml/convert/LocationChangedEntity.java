/*
 * Records where a changed entity moves to, as a target MO class and structure, and applies that
 * move to the entity held under its ID in the shared ConverterFactory.changedEntities map.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

public class LocationChangedEntity implements EntityWrapper {
	
	private String myTargetClass = null;
	private String myTargetStructure = null;
	private int myEntityID;
	
	public String getTargetClass() {
		return myTargetClass;
	}
	
	public void setTargetClass(String myNewClass) {
		myTargetClass=myNewClass;
	}
	
	public String getTargetStructure() {
		return myTargetStructure;
	}

	public void setTargetStructure(String myNewStructure) {
		myTargetStructure=myNewStructure;
	}
	
	@Override
	public ChangedEntity getEntity() {
		return ConverterFactory.changedEntities.get(myEntityID);
	}
	
	@Override
	public void updateEntity() {
		ChangedEntity e = getEntity();
		boolean isStrutureNameEmpty = e.getStructureName().isEmpty();
		boolean isParameterNameEmpty = e.getParameterName().isEmpty();
		// A parameter entity gets both the new class and the new structure, with a null target
		// structure stored as an empty string; a structure entity gets only the class; an entity
		// with both names empty is left unchanged.
		if (!isParameterNameEmpty) {
			e.setMOName(myTargetClass);
			e.setStructureName(myTargetStructure==null?"":myTargetStructure);
		} else if (!isStrutureNameEmpty) {
			e.setMOName(myTargetClass);
		}
	}

	public int getEntityID() {
		return myEntityID;
	}

	public void setEntityID(int entityID) {
		this.myEntityID = entityID;
	}
}
