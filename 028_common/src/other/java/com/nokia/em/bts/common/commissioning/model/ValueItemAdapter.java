/*
 * Lets the value holder read and write the value choice of the selected settings' special link;
 * without a link, reads return null and writes are ignored.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ChoiceItem;

class ValueItemAdapter implements ValueAccessor
{

	final ALSModel owner;

	ValueItemAdapter(ALSModel owner)
	{
		this.owner = owner;
	}

	@Override
	public Object getValue()
	{
		SpecialLink link = owner.getSelectedSettings().getSpecialLink();
		return link != null ? link.getValueChoice()
				: null;
	}

	@Override
	public void setValue(Object value)
	{
		SpecialLink link = owner.getSelectedSettings().getSpecialLink();
		if (link != null)
		{
			link
					.setValueChoice((ChoiceItem<String>) value);
		}
	}

}
