/*
 * Main-combo choice model that, on a new selection, unlinks the owning RETSettingsModel's selected
 * entry, stores the choice, rebuilds the owner's secondary and tertiary lists and recomputes entry
 * flags; reselecting the item already shown only stores it.
 */
package com.nokia.em.bts.common.commissioning.model;

class ComboSelectionModel extends ChoiceModel {

	final RETSettingsModel owner;

	ComboSelectionModel(
			RETSettingsModel retSettingsModel, 
			ValueAccessor primaryListener, 
			boolean adjusting) {
		
		super(primaryListener, adjusting);
		owner = retSettingsModel;
	}

	@Override
	public void setSelectedItem(Object anObject) {
		
		if (owner.mainComboModel.getSelectedItem() != null 
				&& owner.mainComboModel.getSelectedItem().equals(anObject)) {
			
			super.setSelectedItem(anObject);
			if (!BaseSettingsModel.singlePass) {
				return;
			}
		}
		
		owner.refreshSelected();
		super.setSelectedItem(anObject);
		
		owner.refreshPrimaryCombo();
		owner.refreshSecondaryCombo();
		
		owner.updateAllEntryFlags();
	}
}
