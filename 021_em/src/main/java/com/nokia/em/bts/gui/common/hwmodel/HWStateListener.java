package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.gui.common.util.validation.ValidationResults;

/**
 * Listener to HW state change events regarding validation results
 */
public interface HWStateListener {
    /**
     * Receives validation results whenever hardware state changes.
     */
    public void hwStateChanged( ValidationResults validationResults );
}
