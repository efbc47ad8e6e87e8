/*
 * Enables an action when a used TX antenna on a master radio supports VSWR measurement, or when
 * its owning radio supports VSWR monitoring. The rule binds to the cabinet when the HW model is
 * created. It re-registers on radios and antennas after each valid RADIO validation and
 * re-evaluates on every property change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;

/**
 * The Class AntennaVSWRSupportedRule.
 */
public class AntennaVSWRSupportedRule extends AbstractHWModelRule<ObjectModel> {

	/**
	 * Only used to listen to site-level property changes.
	 */
	private AbstractSiteModel mySiteModel;

	@Override
	protected void doHwModelCreated() {
		CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet();
		this.setObjectModel((ObjectModel) cabinet);
		this.mySiteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);
		this.mySiteModel.addPropertyChangeListener(this);
	}

	/**
	 * Removing and re-adding the listener on each valid RADIO result covers radios and antennas
	 * added since the last pass.
	 */
	@Override
	public void hwStateChanged(ValidationResults result) {
		if (this.getCabinetModel() != null) {
			if (result.hasResultOk(HWValidator.Keys.RADIO)) {
				for (RFModel radio : this.getCabinetModel().getRFModels()) {
					radio.removePropertyChangeListener(CoreUtils.spinOver(this));
					radio.addPropertyChangeListener(CoreUtils.spinOver(this));
					for (AntennaModel antenna : radio.getAntennas()) {
						antenna.removePropertyChangeListener(CoreUtils.spinOver(this));
						antenna.addPropertyChangeListener(CoreUtils.spinOver(this));
					}
				}
			}
		}
		this.setEnabled(checkAntennaLineVSWRSupported());
	}

	/**
	 * Antennas whose owner is shared by another master model are skipped. The first remaining
	 * antenna where either VSWR check holds gives true; no cabinet or no match gives false.
	 */
	public boolean checkAntennaLineVSWRSupported() {
		if (this.getCabinetModel() != null) {
			for (AntennaModel antenna : this.getCabinetModel().getUsedTxAntennas()) {
				if (!antenna.getOwner().isSharedByAnotherMasterModel()) {
					if (antenna.isVSWRMeasurementSupported()
							|| antenna.getOwner().isVSWRMonitoringSupported()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		this.setEnabled(checkAntennaLineVSWRSupported());
	}

	private AbstractCabinetModel getCabinetModel() {
		return (AbstractCabinetModel) this.getObjectModel();
	}

	/**
	 * The value is forwarded only when it differs from shouldActionBeEnabled(); when they match,
	 * the call is dropped.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled != shouldActionBeEnabled()) {
			super.setEnabled(enabled);
		}
	}

}
