package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.core.CoreContext;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action of the run button that starts the synchronization.
 */
class RunSyncAction extends AbstractAction
{
	final SynchronisationView owner;
	private static final String lookupStrings;
	static
	{
		char[] chars = "".toCharArray();
		int index = 0;
		do
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 4;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 125;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		while (index < chars.length);
		lookupStrings = new String(chars).intern();
	}

	/**
	 * Instantiates a new run sync action.
	 * 
	 * @param synchronisationView
	 *            the synchronisation view
	 */
	RunSyncAction(SynchronisationView synchronisationView)
	{
		owner = synchronisationView;
	}

	/**
	 * Action to be taken when run button pressed.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Disable update/restart button
		owner.updateEnabled = false;
		// Show the wait indicator
		owner.waitLabel.setVisible(true);
		/* Synchronise the selected scenario */
		if (!CoreContext.executeOperationOn((Component) owner.container.getView(), owner.createOperation(lookupStrings)))
		{
			// Hide the wait indicator if the operation is not allowed.
			owner.waitLabel.setVisible(false);
			return;
		}
		owner.frequencyDifferenceDataStarted();
		/*
		 * If the user already changed the scenario after pressing the update button, we need to remove warning.
		 */
		if (owner.selectedScenario != null && owner.selectedScenario.getName().equals(owner.pendingScenario))
		{
			owner.removeWarning();
		}
		owner.getController().finishSync();
	}
}
