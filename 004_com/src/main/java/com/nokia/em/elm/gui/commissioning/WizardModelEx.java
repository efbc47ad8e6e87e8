package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;

import java.util.List;

/**
 * This class extends the PWizardModel by adding the capability to identify page groups by id.
 * 
 */
public class WizardModelEx extends PWizardModel {

	
	/**
	 * Removes a group identified by its id.
	 * 
	 * @param groupId
	 *            the group id
	 * 
	 * @return the removed wizard group ex or null if no matching group found
	 */
	public WizardGroupEx removeGroup(Object groupId) {
		List groups = super.getGroups();
		for (int i = 0; i < groups.size(); i++) {
			// Every group in the model must be a WizardGroupEx with a non-null id, or this cast or
			// the equals call fails.
			WizardGroupEx pageGroup = (WizardGroupEx) groups.get(i);
			// Only the first group with a matching id is removed.
			if (pageGroup.getGroupId().equals(groupId))
			{
				WizardGroupEx group = (WizardGroupEx) groups.remove(i);
				// Listeners are notified only when a group was actually removed.
				super.fireModelUpdated();
				return group;
			}
		}
		return null;
	}

	/**
	 * Gets group index of a group identified by the group id.
	 * 
	 * @param groupId
	 *            the group id
	 * 
	 * @return the index of the group, or -1 if no matching group found
	 */
	public int indexOfPageGroup(Object groupId) {
		List groups = super.getGroups();
		for (int i = 0; i < groups.size(); i++) {
			WizardGroupEx pageGroup = (WizardGroupEx) groups.get(i);
			// Returns the first match, so with duplicate ids the later groups are never found.
			if (pageGroup.getGroupId().equals(groupId))
				return i;
		}
		return -1;
	}

}
