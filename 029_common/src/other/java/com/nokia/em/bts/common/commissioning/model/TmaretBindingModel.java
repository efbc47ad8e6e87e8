/*
 * Groups five ChoiceOption holders over one TMARETSettingsModel, each wired to its own listener.
 * Each listener edits the hardware of the currently selected item. The listeners reach the
 * settings model through the protected field and read state through getPendingHardware and
 * getSelectedHardware. Only the primary holder gets its choice list at construction. applyValue
 * applies a value directly, outside the holders.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;

public class TmaretBindingModel
{
	/**
	 * Listeners in this package read this field through their owner reference.
	 */
	protected TMARETSettingsModel settingsModel;
	private ChoiceOption primaryHolder;
	private ChoiceOption secondaryHolder;
	private ChoiceOption tertiaryHolder;
	private ChoiceOption quaternaryHolder;
	private ChoiceOption auxHolder;

	public TmaretBindingModel(TMARETSettingsModel model)
	{
		settingsModel = model;
		// settingsModel must be assigned before these calls, because the primary holder reads its
		// choice list from it immediately.
		initPrimaryHolder();
		initSecondaryHolder();
		initTertiaryHolder();
		initQuaternaryHolder();
		initAuxHolder();
	}

	public ChoiceOption getPrimaryHolder()
	{
		return primaryHolder;
	}

	public ChoiceOption getSecondaryHolder()
	{
		return secondaryHolder;
	}

	public ChoiceOption getTertiaryHolder()
	{
		return tertiaryHolder;
	}

	public ChoiceOption getAuxHolder()
	{
		return auxHolder;
	}

	public ChoiceOption getQuaternaryHolder()
	{
		return quaternaryHolder;
	}

	private void initPrimaryHolder()
	{
		PrimaryHardwareListener listener = new PrimaryHardwareListener(this);
		primaryHolder = new ChoiceOption(listener, true);
		primaryHolder.setChoices(settingsModel.getChoiceList());
	}

	private void initSecondaryHolder()
	{
		HardwareReplaceListener listener = new HardwareReplaceListener(this);
		secondaryHolder = new ChoiceOption(listener, true);
	}

	private void initTertiaryHolder()
	{
		HardwareAssignListener listener = new HardwareAssignListener(this);
		tertiaryHolder = new ChoiceOption(listener, true);
	}

	private void initQuaternaryHolder()
	{
		SecondaryHardwareListener listener = new SecondaryHardwareListener(this);
		quaternaryHolder = new ChoiceOption(listener, true);
	}

	/**
	 * Returns the selected item's primary hardware, or NO_VALUE, so callers never receive null.
	 */
	protected Object getSelectedHardware()
	{
		ModelItem item = settingsModel.getSelected();
		Object result = ChoiceOption.NO_VALUE;
		if (item != null && item.getPrimaryHardware() != null)
		{
			result = item.getPrimaryHardware();
		}
		
		return result;
	}

	public void applyValue(Object value)
	{
		ModelItem item = settingsModel.getSelected();
		if (value instanceof AntennaEntry && item != null)
		{
			AntennaEntry entry = (AntennaEntry) value;
			AntennaEntry hw = item.getPrimaryHardware();
			// A different prior primary entry is removed from the site before the new entry is
			// stored.
			if (hw != null && !hw.equals(entry))
			{
				settingsModel.removeFromSite(hw);
				item.detachHardware();
			}
			// detachHardware runs here whether or not the branch above already called it.
			item.detachHardware();
			item.setSecondaryHardware(entry);
			settingsModel.addToSite(entry);
			settingsModel.refresh();
			settingsModel.fireChange(item);
			return;
		}
		// A non-entry value clears both hardware slots, but only for an item that has a parent.
		if (item != null && item.getParent() != null)
		{
			settingsModel.removeFromSite(item.getPrimaryHardware());
			settingsModel.removeFromSite(item.getSecondaryHardware());
			item.attachHardware();
			item.detachHardware();
			settingsModel.refresh();
			settingsModel.fireChange(item);
		}
	}

	private void initAuxHolder()
	{
		RecordListener listener = new RecordListener(this);
		auxHolder = new ChoiceOption(listener, true);
	}

	/**
	 * Mirrors getSelectedHardware for the secondary slot; RecordListener uses it as its current
	 * value.
	 */
	protected Object getPendingHardware()
	{
		Object result = ChoiceOption.NO_VALUE;
		ModelItem item = settingsModel.getSelected();
		if (item != null && item.getSecondaryHardware() != null)
		{
			result = item.getSecondaryHardware();
		}
		return result;
	}
}
