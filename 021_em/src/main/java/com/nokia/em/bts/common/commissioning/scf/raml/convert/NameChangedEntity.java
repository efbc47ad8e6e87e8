package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import java.util.Map;

/**
 * A Wrapper of a nameChanged ChangedEntity message
 * 
 * <p>
 * 
 * When the wrapped ChangedEntity is a parameter, it is renamed. When it is a
 * structure or a class, that name is changed in all the changed entities.
 * 
 */
public class NameChangedEntity implements EntityWrapper {

	/** The new name that the to-be-changed entity is renamed to */
	private String myNewName = null;

	/** The id of the wrapped entity in ConverterFactory.changedEntities */
	private int myEntityID;

	@Override
	public ChangedEntity getEntity() {
		return ConverterFactory.changedEntities.get(myEntityID);
	}

	public String getNewName() {
		return myNewName;
	}

	public void setNewName(String newName) {
		this.myNewName = newName;
	}

	public int getEntityID() {
		return myEntityID;
	}

	public void setEntityID(int entityID) {
		this.myEntityID = entityID;
	}

	/**
	 * Applies the new name to the wrapped ChangedEntity. After this the
	 * information in the ChangedEntity is up to date.
	 * 
	 */
	@Override
	public void updateEntity() {
		ChangedEntity e = getEntity();
		// A parameter name takes precedence: a structure member is renamed itself, not its
		// structure.
		if (!e.getParameterName().isEmpty()) {
			e.setParameterName(myNewName);
		} else if (!e.getStructureName().isEmpty()) {
			String oldName = e.getStructureName();
			// A structure rename is applied to every changed entity with that structure name, in
			// any class, so other wrappers see the new name.
			for (Map.Entry<Integer, ChangedEntity> entry : ConverterFactory.changedEntities
					.entrySet()) {
				if (entry.getValue().getStructureName().equals(oldName)) {
					entry.getValue().setStructureName(myNewName);
				}
			}
		} else {
			// A class rename likewise rewrites the MO name of every changed entity that had the
			// old class name.
			String oldName = e.getMOName();
			for (Map.Entry<Integer, ChangedEntity> entry : ConverterFactory.changedEntities
					.entrySet()) {
				if (entry.getValue().getMOName().equals(oldName)) {
					entry.getValue().setMOName(myNewName);
				}
			}
		}
	}
}
