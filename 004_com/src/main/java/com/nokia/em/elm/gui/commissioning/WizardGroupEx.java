package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;

/**
 * The Class WizardGroupEx. Extends the plain PWizardGroup by adding the group id.
 * 
 */
public class WizardGroupEx extends PWizardGroup {

	/** The group id. */
	private Object groupId;

	/**
	 * Instantiates a new wizard group ex.
	 * 
	 * @param title
	 *            the title
	 * @param groupId
	 *            the group id
	 */
	public WizardGroupEx(String title, Object groupId) {
		// The id is kept as given and is used by WizardModelEx to find this group.
		super(title);
		this.groupId = groupId;
	}

	/**
	 * Gets the group id.
	 * 
	 * @return the group id
	 */
	public Object getGroupId() {
		return groupId;
	}

}
