package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;

/**
 * Delegates the refresh to a primary or secondary handler
 */
public class RetSettingsRefresh extends EqInfoUpdater {
	private EqInfoUpdater primaryHandler;
	private EqInfoUpdater secondaryHandler;

	/**
	 * Constructor
	 * 
	 * @param model - settings model
	 */
	public RetSettingsRefresh(SettingsModel model, SettingsModel secondaryModel) {
		super(model);
		primaryHandler = new RetCellRefresh(model);
		secondaryHandler = new RetSecondaryRefresh(secondaryModel);
	}

	/**
	 * Refreshes visualisation with the primary or secondary handler depending
	 * on the selected unit; clears the view when no unit is selected.
	 */
	@Override
	public void doRefresh() {
		if (getModel().getSelectedUnit() != null) {
			if (getModel().getSelectedUnit().isPrimary()) {
				primaryHandler.doRefresh();
			} else {
				secondaryHandler.doRefresh();
			}
		} else {
			getEqInfoView().clear();
		}
	}

	 @Override
	 public RETSettingsModel getModel() {
	        return(RETSettingsModel)super.getModel();
	 }
}
