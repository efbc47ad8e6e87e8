/*
 * Listens to one SW update manager property and is satisfied while its new value is false.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.software.SWUpdateManager;
import com.nokia.em.poseidon.services.ui.action.UiActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Rule that is satisfied while the listened SW update property is false.
 */
public class SWUpdateStopAllowedRule extends UiActionRule implements PropertyChangeListener {

    private static final String lookupKey = "";

    public SWUpdateStopAllowedRule() {
        SWUpdateManager.getInstance().addListener(this, lookupKey);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The new value is cast to Boolean and unboxed, so a null or non-Boolean value throws
        // instead of changing the state.
        setSatisfied(!(Boolean) evt.getNewValue());
    }
}
