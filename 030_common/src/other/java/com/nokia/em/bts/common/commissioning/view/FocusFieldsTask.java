package com.nokia.em.bts.common.commissioning.view;

/**
 * Moves focus to the value field, or else to the extra field, when either can take it.
 */
class FocusFieldsTask implements Runnable {
	final AbstractSettingsView owner;

    FocusFieldsTask(AbstractSettingsView view) {
    	owner=view;
    }

    @Override
	public void run() {
        if ( owner.valueField.isEnabled() && owner.valueField.acceptsFocus() ) {
            owner.valueField.requestFocusInWindow();
            if ( !ValidatingPanel.flag ) {
                return;
            }
        }
        if ( owner.extraField != null &&
        	owner.extraField.isEnabled() &&
        	owner.extraField.acceptsFocus() ) {
            owner.extraField.requestFocusInWindow();
        }
    }
}
