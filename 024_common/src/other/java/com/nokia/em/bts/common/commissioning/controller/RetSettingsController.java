/*
 * Controls the RET settings page over a RETSettingsModel and registers itself as the model's
 * listener. The page is valid only while the model reports zero assets. Validity is recomputed on
 * activation and on every model change, and flags are refreshed first when the change comes from a
 * BtsModuleModel. Availability depends on preconfiguration and on the model's support and
 * available cells. Moving Next resets the view after the base step.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.BtsModuleModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialog;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.RetSettingsPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EQViewUpdater;
import com.nokia.em.bts.common.util.ViewState;

public class RetSettingsController extends ControlFlags implements CommissioningDialog {
	/**
	 * The same object as the base model, held with its concrete type.
	 */
	private final RETSettingsModel model;
	
	/**
	 * initView runs before this.model is set, so an override of initView must use its parameter
	 * rather than the field.
	 */
	public RetSettingsController(String key, CommissioningModel model, EQViewUpdater updater) {
		super(key, model, updater);
		initView(model);
		this.model = (RETSettingsModel) model;
		this.model.addListener(this);
		setModified(false);
	}
	
	protected void initView(CommissioningModel model) {
		attachView(new RetSettingsPanel(this,model));
		contentView = getView();
	}
	
	/**
	 * A preconfigured page is always shown. Otherwise the page is hidden when the model is null,
	 * unsupported, or has no available cells.
	 */
	@Override
	public boolean isAvailable() {
		if (isPreconfigured()) {
			return true;
		}
		RETSettingsModel settingsModel = (RETSettingsModel) getModel();
		if(settingsModel!=null&&!settingsModel.isSupported()){
			return false;
		}
		return (settingsModel!=null && settingsModel.hasAvailableCells() );
		
	};
	
	@Override
	public boolean onActivate() {
		setValid(model.countAssets()==0);
		return super.onActivate();
	}
	
	@Override
	public void showMessage(ViewState message) {
	}

	@Override
	public void onReset() {
	}

	@Override
	protected String getLabel() {
		return label;
	}
	
	/**
	 * The base result is captured first, so the view is reset whether or not the base step allowed
	 * moving on.
	 */
	@Override
	public boolean onNext() {
		boolean retval = super.onNext();
		resetView();
		return retval;
	}
	
	/**
	 * Validity is recomputed for every change, not only for BtsModuleModel changes. For example, a
	 * change that leaves 2 assets leads to setValid(false).
	 */
	@Override
	public void onModelChanged(Object arg0) {
		if (arg0 instanceof BtsModuleModel) {
			((RETSettingsModel)getModel()).refreshFlags();
		}
		setValid(model.countAssets()==0);
	}

	/**
	 * Filled at class load by decode.
	 */
	private static final String label = decode("");

	// strings are stored masked and unmasked when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 83;
				break;
			case 1:
				mask = 48;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 94;
				break;
			default:
				mask = 12;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
