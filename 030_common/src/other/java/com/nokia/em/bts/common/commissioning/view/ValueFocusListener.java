package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Resets the model selection when the alternative text field loses focus.
 */
class ValueFocusListener implements FocusListener {
	final AbstractSettingsView owner;

    ValueFocusListener(AbstractSettingsView view) {
        owner=view;
    }

    @Override
	public void focusGained( FocusEvent e ) {
        // This method does nothing
    }

    @Override
	public void focusLost( FocusEvent e ) {
    	owner.getSettingsModel( ).resetSelection(  );
    }
}
