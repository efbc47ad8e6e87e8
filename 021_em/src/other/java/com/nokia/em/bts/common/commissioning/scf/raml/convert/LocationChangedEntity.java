package com.nokia.em.bts.common.commissioning.scf.raml.convert;

/**
 * A Wrapper of a locationChanged ChangedEntity message: the new class and
 * structure of the entity.
 * <p>
 * 
 * If the wrapped ChangedEntity is a parameter, its class and structure are
 * changed to the target ones. If it is a member of a structure, only its
 * class is changed.
 * 
 */
public class LocationChangedEntity implements EntityWrapper {
	
	/** The class to be changed to */
	private String myTargetClass = null;

	/** The name of the structure to be changed to, null means the entity belongs to no structure */
	private String myTargetStructure = null;

	/** The id of the wrapped entity in ConverterFactory.changedEntities */
	private int myEntityID;

	public String getTargetClass() {
		return myTargetClass;
	}

	public void setTargetClass(String myNewClass) {
		this.myTargetClass = myNewClass;
	}

	public String getTargetStructure() {
		return myTargetStructure;
	}

	public void setTargetStructure(String myNewStructure) {
		this.myTargetStructure = myNewStructure;
	}

	@Override
	public ChangedEntity getEntity() {
		// Returns null if the id is absent from the shared map, for example after a RemovedEntity
		// has taken it out.
		return ConverterFactory.changedEntities.get(myEntityID);
	}

	@Override
	public void updateEntity() {
		ChangedEntity e = getEntity();
		// the location changed entity is a parameter or a member
		if (!e.getStructureName().isEmpty() || !e.getParameterName().isEmpty()) {
			if (!e.getParameterName().isEmpty()) {
				e.setMOName(myTargetClass);
				// A parameter with a null target structure becomes a plain parameter with an empty
				// structure name, which is the form the other wrappers test for.
				e.setStructureName(myTargetStructure == null ? "" : myTargetStructure);
			} else if (e.getParameterName().isEmpty()
					&& !e.getStructureName().isEmpty()) {// the location changed
															// entity is a
															// member
				e.setMOName(myTargetClass);
			}
		}
	}

	public int getEntityID() {
		return myEntityID;
	}

	public void setEntityID(int entityID) {
		this.myEntityID = entityID;
	}
}
