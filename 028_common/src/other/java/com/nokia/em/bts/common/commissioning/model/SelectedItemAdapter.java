/*
 * Lets the selected holder read and write the pending selection of whichever settings the owner
 * currently has selected.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ChoiceItem;

class SelectedItemAdapter implements ValueAccessor
{

	final ALSModel owner;

	SelectedItemAdapter(ALSModel owner)
	{
		this.owner = owner;
	}

	@Override
	public Object getValue()
	{
		return owner.getSelectedSettings()
				.getPendingSelection();
	}

	@Override
	public void setValue(Object value)
	{
		owner
				.getSelectedSettings()
				.setPendingSelection(
						(ChoiceItem<String>) value);
	}

}
