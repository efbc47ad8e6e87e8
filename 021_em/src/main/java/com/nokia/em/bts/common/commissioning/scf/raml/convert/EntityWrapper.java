package com.nokia.em.bts.common.commissioning.scf.raml.convert;

/**
 * The Interface EntityWrapper. All the Renamed, Moved and Removed Entity
 * Parameters are wrappers of the original entities that the converter modifies.
 * 
 */
public interface EntityWrapper {

	/**
	 * Gets the entity, the original one.
	 * 
	 * @return the entity
	 */
	public ChangedEntity getEntity();

	/**
	 * Update the original entity according to the parameters of this wrapper.
	 */
	public void updateEntity();

}
