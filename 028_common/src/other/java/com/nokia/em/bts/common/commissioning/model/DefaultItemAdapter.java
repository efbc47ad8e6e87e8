/*
 * Lets the default-value holder read and write the selected settings' default; a missing default
 * is seeded with the standard choice on first read, so reads never return that unset state.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ChoiceItem;

class DefaultItemAdapter implements ValueAccessor
{

	final ALSModel owner;

	DefaultItemAdapter(ALSModel owner)
	{
		this.owner = owner;
	}

	@Override
	public Object getValue()
	{
		if (owner.getSelectedSettings().getDefaultValue() == null)
		{
			owner
					.getSelectedSettings()
					.initDefaultValue(
							AntennaSettings
									.defaultValueChoice());
		}
		return owner.getSelectedSettings().getDefaultValue();
	}

	@Override
	public void setValue(Object value)
	{
		owner
				.getSelectedSettings()
				.setDefaultValue((ChoiceItem<String>) value);
	}

}
