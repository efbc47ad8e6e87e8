/*
 * Controls the RET settings page over a RETSettingsModel and registers as the model's dialog
 * listener. Next is enabled only while the model reports no errors; this is recalculated on
 * activation and on each model change. A change coming from a CommissioningItem2 reloads the model
 * first. Moving forward may open a conflict dialog instead, and both exits call cleanUp. Back is
 * disabled from construction.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.model.ModuleDialogListener;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem2;
import com.nokia.em.bts.common.commissioning.view.RETSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.EQPanel;
import com.nokia.em.bts.common.util.MeasurementProcess;

import java.util.Map;

public class RETSettingsController extends ConnectionAwareController implements ModuleDialogListener {

	private final RETSettingsModel settingsModel;

	public RETSettingsController(String key, ModuleView model, EQPanel eqModel) {
		super(key, model, eqModel);
		// setupView runs before settingsModel is assigned, so overrides must not use that field.
		// It also stores the view in pageView, which onNext uses for the conflict dialog.
		setupView(model);
		settingsModel = (RETSettingsModel) model;
		settingsModel.addDialogListener(this);
		setBackEnabled(false);
	}

	protected void setupView(ModuleView model) {
		setView(new RETSettingsView(this, model));
		pageView = getView();
	}

	@Override
	public boolean isComplete() {
		// Read-only pages are always complete. Otherwise the model must be non-null, valid and
		// configured, and a null model gives false.
		if (isReadOnly()) {
			return true;
		}
		RETSettingsModel model = (RETSettingsModel) getModel();
		if ((model != null && !model.isValid())) {
			return false;
		}
		return model != null && model.isConfigured();
	}

	@Override
	public boolean activate() {
		// For example, an error count of 2 disables Next until a later model change brings it to
		// 0.
		setNextEnabled(settingsModel.getErrorCount() == 0);
		return super.activate();
	}

	@Override
	public void onDialogResult(MeasurementProcess process) {

	}

	@Override
	public void onDialogClosed() {

	}

	@Override
	public void onModelChanged(Object src) {
		if (src instanceof CommissioningItem2) {
			((RETSettingsModel) getModel()).reload();
		}
		setNextEnabled(settingsModel.getErrorCount() == 0);
	}

	private static final String displayName;

	static {
		char[] cs = "".toCharArray();
		int i = 0;
		// each character is XOR-ed with a key repeating every five positions
		do {
			cs[i] ^= i % 5 == 0 ? 'e' : i % 5 == 1 ? 'g' : i % 5 == 2 ? '\026' : i % 5 == 3 ? 'p' : '\013';
			i++;
		} while (i < cs.length);
		displayName = new String(cs).intern();
	}

	private static final String caption;

	static {
		char[] cs = "".toCharArray();
		int i = 0;
		do {
			cs[i] ^= i % 5 == 0 ? 'e' : i % 5 == 1 ? 'g' : i % 5 == 2 ? '\026' : i % 5 == 3 ? 'p' : '\013';
			i++;
		} while (i < cs.length);
		caption = new String(cs).intern();
	}

	@Override
	protected String getPageKey() {
		return displayName;
	}

	@Override
	public boolean onNext() {
		// With more than one conflict entry, the view shows them and the move is refused.
		// Otherwise the superclass decides, and cleanUp runs whatever it returned.
		Map map = ((RETSettingsModel) getModel()).getConflicts();
		if (map.size() > 1) {
			((RETSettingsView) pageView).showDialog(map);
			return false;
		}
		boolean result = super.onNext();
		cleanUp();
		return result;
	}

	@Override
	public boolean onBack() {
		// Cleans up before the superclass handles Back.
		cleanUp();
		return super.onBack();
	}

}
