package com.nokia.em.bts.common.component;

/**
 * Immutable pairing of a numeric action identifier with the resource key prefix used to look up
 * the action's text, tooltip, icon and mnemonic.
 */
public final class ActionDescription {

	private final int myDescriptionID;
	private final String myResourceID;

	/**
	 * Construct an ActionDescription to indicate a description
	 *
	 * @param aDescriptionID the description identifier
	 * @param aResourceId    the resource identifier
	 */
	public ActionDescription(final int aDescriptionID, final String aResourceId) {

		myDescriptionID = aDescriptionID;
		myResourceID = aResourceId;
	}

	/**
	 * Description ID-getter
	 *
	 * @return description id
	 */
	public int getDescriptionID() {

		return myDescriptionID;
	}

	/**
	 * Resource ID-getter
	 *
	 * @return resource id
	 */
	public String getResourceID() {

		return myResourceID;
	}
}
