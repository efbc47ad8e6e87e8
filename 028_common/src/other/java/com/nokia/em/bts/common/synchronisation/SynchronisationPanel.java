package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.ModuleBlock;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.coreasset.configuration.ConfigUpdate;

/**
 * The Synchronization Panel is responsible for displaying the synchronization view. Calls the SynchronizationController to handle the model
 * and controller related functionality of the synchronization
 */
public class SynchronisationPanel extends ModuleBlock implements ConfigUpdate
{
	/**
	 * SynchronizationController for this module
	 */
	private SynchronisationController controller;

	private static final String[] lookupStrings;
	static
	{
		String[] strings = { "", "" };
		for (int n = 0; n < strings.length; n++)
		{
			char[] chars = strings[n].toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 5)
				{
					case 0:
						key = 35;
						break;
					case 1:
						key = 36;
						break;
					case 2:
						key = 56;
						break;
					case 3:
						key = 30;
						break;
					default:
						key = 1;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			while (index < chars.length);
			strings[n] = new String(chars).intern();
		}
		lookupStrings = strings;
	}

	/**
	 * Constructor for the Sync Panel
	 * 
	 * @param controller
	 *            - the main controller
	 * @param cabinet
	 *            - the cabinet
	 * @param module
	 *            - the module number
	 */
	public SynchronisationPanel(SynchronisationController controller, ModuleCabinet cabinet, int module)
	{
		super(cabinet, module);
		this.controller = controller;
	}

	@Override
	public void initialize()
	{
	}

	@Override
	protected void onOpen()
	{
		super.onOpen();
		controller.updateView();
	}

	@Override
	public void exportView()
	{
		setModel();
		FactoryFlags.showMessage(lookupStrings[1], getModuleLabel());
	}

	@Override
	public void onCommand(int command)
	{
		// The block's current mode decides whether the command unlocks or locks it; command 87 is ignored.
		switch (mode)
		{
			case 1:
			{
				if (command != 87)
				{
					unlock(command);
				}
				else
				{
					return;
				}
				controller.revertEdits();
				break;
			}
			case 2:
			{
				if (command == 87)
				{
					return;
				}
				lock(command);
				controller.commitEdits();
				break;
			}
			default:
				logger.error(lookupStrings[0]);
		}
	}

	@Override
	protected void onRowUpdate(int command)
	{
		super.onRowUpdate(command);
		controller.refreshTable();
	}

	@Override
	protected void onRowRemoved(int command)
	{
		super.onRowRemoved(command);
		controller.deleteSelected();
	}
}
