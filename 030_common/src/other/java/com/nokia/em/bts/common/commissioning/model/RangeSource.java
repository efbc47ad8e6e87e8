package com.nokia.em.bts.common.commissioning.model;

/**
 * ItemListModel backed by the items of an AISGMHASettingsModel.
 */
class RangeSource extends ItemListModel {

	/**
	 * Holder reference
	 */
	final AISGMHASettingsModel owner;

	/**
	 * Create row data model.
	 * 
	 * @param parent
	 */
	RangeSource(AISGMHASettingsModel parent) {
		owner = parent;
	}

	@Override
	public Tally getRow(int row) {
		return ((owner.items != null) && (owner.items.size() > row) && (row > -1)) ? owner.items
				.get(row).getTally() : Tally.createDefault();
	}
}
