/*
 * Enables an action when the site's operational state is one of a fixed set, or when the PM main
 * controller reports a measurement configuration tab view. The two conditions are kept as flags,
 * which separate property events update. The rule starts disabled and only becomes active once the
 * HW model is created or a matching event arrives.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The Class BTSHasMeasurementConfigurationRule.
 */
public class BTSHasMeasurementConfigurationRule extends ActionRule implements PropertyChangeListener,
		BTSHwModelListener {

	/**
	 * Set only from the MeasurementConfTabView property of the PM main controller.
	 */
	private boolean myHasMeasurementConfView;
	/**
	 * Set from the site model's operational state, both at model creation and on its
	 * operationalState events.
	 */
	private boolean myOperationalStateIsAtLeastConfigured;

	/**
	 * Instantiates a new BTS has measurement configuration rule.
	 */
	public BTSHasMeasurementConfigurationRule() {
		setEnabled(false);
		PoseidonRuntime.getRuntime().getService(
				PMMainController.class).addPropertyChangeListener(this);
		// Needed so hwModelCreated can attach to the site model once it exists.
		getHWModelService().addHWModelListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener
	 * #propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The new value is unboxed from Boolean into the flag.
		if ("MeasurementConfTabView".equals(event.getPropertyName())) {
			this.myHasMeasurementConfView = (Boolean) event.getNewValue();
		}
		// One listener serves both sources, so the event source decides whether the operational
		// state is read again.
		if (event.getSource() instanceof SiteModel) {
			this.myOperationalStateIsAtLeastConfigured = ((SiteModel) event.getSource()).isOperationalStateIn(
					39, 42, 40, 41, 66, 65);
		}

		// Either flag alone is enough to enable the action.
		setEnabled(this.myOperationalStateIsAtLeastConfigured || this.myHasMeasurementConfView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.bts.common.hwmodel.BTSHwModelListener#hwModelDestroyed()
	 */
	@Override
	public void hwModelDestroyed() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.nokia.em.bts.common.hwmodel.BTSHwModelListener#hwModelCreated()
	 */
	@Override
	public void hwModelCreated() {
		SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
		// Only operationalState changes of the site reach propertyChange from here.
		site.addPropertyChangeListener(this, "operationalState");
		this.myOperationalStateIsAtLeastConfigured = site.isOperationalStateIn(39, 42, 40, 41, 66, 65);
		// Only the operational-state flag is used here; the view flag is combined again at the
		// next property event.
		setEnabled(this.myOperationalStateIsAtLeastConfigured);
	}

	/**
	 * Gets the hW model service.
	 * 
	 * @return the hW model service
	 */
	private BTSHwModelService getHWModelService() {
		return PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class);
	}
}
