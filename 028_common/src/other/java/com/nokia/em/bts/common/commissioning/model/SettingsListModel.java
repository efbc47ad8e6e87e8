/*
 * Serves each row's cursor straight from the owner's settings list; an index outside it gives an
 * empty cursor.
 */
package com.nokia.em.bts.common.commissioning.model;

class SettingsListModel extends AntennaListModel
{

	final ALSModel owner;

	SettingsListModel(ALSModel owner)
	{
		this.owner = owner;
	}

	@Override
	public Cursor getCursor(int index)
	{
		if (owner.settings != null && owner.settings.size() > index
				&& index > -1)
			return owner.settings.get(index)
					.getCursor();
		return Cursor
				.empty();
	}
}
