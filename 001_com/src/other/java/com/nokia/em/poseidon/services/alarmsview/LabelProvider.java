/*
 * Yields, through toString, a localized label chosen by whether the controller currently reports
 * any selected alarms; it is recomputed on each call.
 */
package com.nokia.em.poseidon.services.alarmsview;

class LabelProvider {
	final AlarmsPanel panel;
	
	private final static String[] labels = new String[]{ "", "" };

	LabelProvider(AlarmsPanel panel) {
		super();
		this.panel = panel;
	}

	public String toString() {
		return panel.i18nBundle.getString(panel.controller7.getSelectedAlarms().size() > 0 ? labels[0] : labels[1]);
	}
}
