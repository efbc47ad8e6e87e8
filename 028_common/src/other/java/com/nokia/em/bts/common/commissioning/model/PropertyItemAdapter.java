/*
 * Lets the property holder read and write the property choice of the selected settings' special
 * link. Without a link, reads return null and writes are ignored; a real write also resolves the
 * matching BtsProperty and refreshes the owner's property holder.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.util.ui.ChoiceItem;

class PropertyItemAdapter implements ValueAccessor
{

	final ALSModel owner;

	PropertyItemAdapter(ALSModel owner)
	{
		this.owner = owner;
	}

	@Override
	public Object getValue()
	{
		SpecialLink link = owner.getSelectedSettings().getSpecialLink();
		return link != null ? link.getPropertyChoice() : null;
	}

	@Override
	public void setValue(Object value)
	{
		SpecialLink link = owner.getSelectedSettings().getSpecialLink();
		if (link != null)
		{

			// The holder's EMPTY marker and null both clear the choice and the property together.
			if (ListHolder.EMPTY.equals(value)
					|| value == null)
			{
				link.setPropertyChoice((ChoiceItem<String>) null);
				link.setProperty((BtsProperty) null);
			} else
			{
				ChoiceItem<String> item = (ChoiceItem<String>) value;
				BtsProperty btsProperty = owner.checker.findProperty(item.toString());
				link
						.setPropertyChoice(item);
				link.setProperty(btsProperty);
			}
			owner.refreshPropertyHolder();
		}
	}

}
