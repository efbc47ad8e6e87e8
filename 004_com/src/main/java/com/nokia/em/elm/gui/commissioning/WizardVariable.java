package com.nokia.em.elm.gui.commissioning;

/**
 * The Enum WizardVariable holds the keys for wizard's internal name map.
 * 
 */
public enum WizardVariable {

	/** The radio hop managed objects. */
	RADIOHOP_MANAGEDOBJECTS,

	/** The settings model. */
	SETTINGSMODEL
}
