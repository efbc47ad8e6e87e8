/*
 * Maps a table row index to the tally of the owning model's entry at that position, and returns a
 * default tally when the index is out of range.
 */
package com.nokia.em.bts.common.commissioning.model;

class EntryLookup extends ItemListModel {

	final TMARETSettingsModel owner;

	EntryLookup(TMARETSettingsModel model) {
		this.owner = model;
	}

	@Override
	public Tally getRow(int rowIndex) {
		if ((owner.entries != null) && (owner.entries.size() > rowIndex)
				&& (rowIndex > -1)) {
			CommissioningItem2 item = owner.entries.get(rowIndex);
			return item.getCounts();
		}
		return Tally.createDefault();
	}
}
