package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Resets the model selection when the text field loses focus.
 */
class RangeFocusListener implements FocusListener {
	final AbstractSettingsView owner;
    RangeFocusListener(AbstractSettingsView view ) {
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
