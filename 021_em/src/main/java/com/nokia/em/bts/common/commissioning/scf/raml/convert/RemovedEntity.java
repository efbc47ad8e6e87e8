/*
 * Holds the id of a changed entity that the conversion deletes, and looks that entity up in
 * ConverterFactory.changedEntities.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

public class RemovedEntity implements EntityWrapper {

	private int myEntityID;

	@Override
	public ChangedEntity getEntity() {
		return ConverterFactory.changedEntities.get(myEntityID);
	}

	@Override
	public void updateEntity() {
		// Drops the entity from the shared map, so later lookups by this id return null.
		ConverterFactory.changedEntities.remove(Integer.valueOf(myEntityID));
	}

	public int getEntityID() {
		return myEntityID;
	}

	public void setEntityID(int entityID) {
		this.myEntityID = entityID;
	}

}
