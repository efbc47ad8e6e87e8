/*
 * Enables the action only when the cabinet model reports both module detection and unit detection
 * complete. The state is computed at initialize and again after property, validation, module-added
 * and module-removed callbacks. The superclass handling always runs first.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.beans.PropertyChangeEvent;

public class ModuleAllDetectedRule extends AbstractHWModelRule<HwModel> {

	@Override
	protected void initialize() {
		setEnabled(allModulesDetected());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		setEnabled(allModulesDetected());
	}

	@Override
	public void validationChanged(ValidationResult result) {
		super.validationChanged(result);
		setEnabled(allModulesDetected());
	}

	@Override
	public void moduleAdded(HwNode subElement) {
		super.moduleAdded(subElement);
		setEnabled(allModulesDetected());
	}

	/**
	 * Forwards to the superclass moduleRemoved before recomputing.
	 */
	public void onModuleRemoved(HwNode element) {
		super.moduleRemoved(element);
		setEnabled(allModulesDetected());
	}
	
	private boolean allModulesDetected() {
		// Fetches the cabinet model from the service on every call rather than using a bound
		// model.
		CabinetModel cabinet = getHwModelService().getCabinetModel(CabinetModel.class);
		return cabinet.isModuleDetectionComplete() && cabinet.isUnitDetectionComplete(); 
	}

}
