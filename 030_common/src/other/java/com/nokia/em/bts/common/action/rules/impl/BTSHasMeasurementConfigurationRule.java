/*
 * Enables its action when performance management reports enabled or the site model is in one of
 * the given states. It listens to the PM controller for property changes and, once a hardware
 * model is created, to one named site model property. Both paths update flags that propertyChange
 * ORs together. Creating a hardware model may also flip the stop flag shared with the other rules.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BTSHasMeasurementConfigurationRule extends ActionBase
		implements PropertyChangeListener, HWModelListener {

	/**
	 * Last PM enabled value seen; false until a matching event arrives.
	 */
	private boolean pmEnabled;
	/**
	 * Last site state result, recomputed on site model events and on model creation.
	 */
	private boolean siteHasMeasurements;
	/**
	 * strings[0] is the PM property name matched in propertyChange, and strings[1] is the site
	 * model property subscribed to.
	 */
	private static final String[] strings;

	// Decodes the property names listened to
	static {
		// Position-keyed XOR routine as in the other rules, filling index 0 and then index 1.
		String[] result = new String[2];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int nextStep = -1;
		outer: while (true) {
			int step = nextStep;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 45;
								break;
							case 1:
								key = 108;
								break;
							case 2:
								key = 28;
								break;
							case 3:
								key = 15;
								break;
							default:
								key = 31;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					mode = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String decoded = new String(buffer).intern();
					int last = limit;
					switch (step) {
						case 0:
							target[index] = decoded;
							strings = result;
							break outer;
						default:
							target[index] = decoded;
							target = result;
							index = 1;
							encoded = "";
							nextStep = 0;
							continue outer;
					}
				}
				mode = 0;
			}
		}
	}
	
	public BTSHasMeasurementConfigurationRule() {
		// Disabled until a PM event or a created hardware model supplies data.
		setEnabled(false);

		((PMMainController) PoseidonRuntime.getInstance().getService(PMMainController.class)).addPropertyChangeListener(this);
		getHwModelService().addHWModelListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (strings[0].equals(event.getPropertyName())) {
			// Unboxing requires the new value to be a non-null Boolean; null throws
			// NullPointerException.
			pmEnabled = (Boolean) event.getNewValue();
		}

		// Site model events are recognised by their source type, not by property name.
		if (event.getSource() instanceof SiteModel) {
			siteHasMeasurements = ((SiteModel) event.getSource()).isInAnyState(new int[] {});
		}

		// For example, with PM disabled but the site in a listed state, the action is still
		// enabled.
		setEnabled(siteHasMeasurements || pmEnabled);
	}

	@Override
	public void hwModelDestroyed() {
		
	}

	@Override
	public void hwModelCreated() {
		boolean stopEarly = NoSWUpdateOngoingRule.stopAfterFirstMatch;
		SiteModel siteModel = getHwModelService().getSiteModel(SiteModel.class);
		// Subscribes to only the strings[1] property of the new site model, then enables from site
		// state alone, ignoring pmEnabled until the next propertyChange.
		siteModel.addPropertyListener(this, new String[] {strings[1]});
        siteHasMeasurements = siteModel.isInAnyState(new int[] {});
        setEnabled(siteHasMeasurements);
        // Once DialogRunner has counted a matched button, the shared stopAfterFirstMatch flag is
        // set to the opposite of its value at entry.
        if(ScfUpdateState.updateCount != 0){
        	NoSWUpdateOngoingRule.stopAfterFirstMatch = !stopEarly;
        }
	}

	private BTSHwModelService getHwModelService() {
		return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}
}
