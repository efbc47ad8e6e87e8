package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ListenerWrapper;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.AntennaLine;
import com.nokia.em.bts.common.hwmodel.HwModelElement;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.RadioUnit;
import com.nokia.em.bts.common.util.validation.HWValidationResult;

import java.beans.PropertyChangeEvent;

/**
 * Rule that is active when an antenna line of a usable radio unit, or that radio unit itself,
 * reports a VSWR alarm.
 */
public class AntennaVSWRSupportedRule extends AbstractHWModelRule<HwModelElement> {

	private AbstractSiteModel siteModel;
	
	protected void initialize() {
		setHwModel((HwModelElement)getHwModelService().getSiteModel(SiteModel.class).getRootElement());
		siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
		siteModel.addChangeListener(this);
	}

	/**
	 * If the structure of the hardware has changed, disconnect the change support with the old
	 * hardware and set a change support to the current hardware
	 */
	public void hwStateChanged(HWValidationResult validator) {
		
		if (getModel() != null && validator.isAffected(HWValidator.Category.RADIO)) {
			for (RadioUnit rru : getModel().getRadioUnits()) {
				rru.removeChangeListener(ListenerWrapper.wrap(this));
				rru.addChangeListener(ListenerWrapper.wrap(this));
				for (AntennaLine line : rru.getAntennaLines()) {
					line.removeChangeListener(ListenerWrapper.wrap(this));
					line.addChangeListener(ListenerWrapper.wrap(this));
				}
			}
		}
		setActive(hasVswrProblem());
		
	}

	public boolean hasVswrProblem() {
		if (getModel() != null) {
			for (AntennaLine line : getModel().getAntennaLines()) {

				if (!line.getRadioUnit().isBlocked() && (line.hasVswrAlarm() || line.getRadioUnit().hasVswrAlarm())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whenever the property of the hardware is changed based on the new property check whether the
	 * rule is active
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		setActive(hasVswrProblem());
	}

	private CabinetModel getModel() {
		return (CabinetModel) getHwModel();
	}

	@Override
	public void setActive(boolean active) {
		if(active != isActive())
		{
			super.setActive(active);
		}
    }
}
