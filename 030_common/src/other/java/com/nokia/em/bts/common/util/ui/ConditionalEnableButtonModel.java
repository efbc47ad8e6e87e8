package com.nokia.em.bts.common.util.ui;

import javax.swing.DefaultButtonModel;

/**
 ***************************************************************************
 * A ButtonModel which enables/disables itself through the isAllowed()
 * method.
 ***************************************************************************
 */

public abstract class ConditionalEnableButtonModel extends DefaultButtonModel {
    /**
     * If change of enabled status is detected then this variable stores
     * the new enabled/disabled state.
     */
    private boolean enabledState = false;

    /**
     * Method isEnabled() in ConditionalEnableButtonModel always depends
     * on the return value of isAllowed() method in subclasses.
     */
    public boolean isEnabled() {
        return updateEnabled(isAllowed());
    }
    //isEnabled
    
    /**
     * isAllowed() method is implemented by subclasses for returning the
     * allowance status.
     */
    public abstract boolean isAllowed();

    /**
     * updateEnabled() calls setEnabled() only when the allowance status
     * differs from the stored state, and returns the current state.
     */
    protected boolean updateEnabled(boolean newStatus) {
        if (enabledState != newStatus) {
            enabledState = newStatus;
            setEnabled(enabledState);
        }

        return enabledState;
    }
    //updateEnabled

    /**
     * setEnabled() uses stateMask instead of variable 'enabled'
     * in calculations.
     */
    public void setEnabled(boolean b) {
        //if b is true, set the stateFlag field. else reset it
        if (b) {
            stateMask |= ENABLED;
            if (HelpDialog.flag != 0) {
                stateMask &= ~(ENABLED);
                stateMask &= ~(PRESSED);
                stateMask &= ~(ARMED);
            }
        }
        else {
            stateMask &= ~(ENABLED);
            stateMask &= ~(PRESSED);
            stateMask &= ~(ARMED);
        }

        //fire state change
        fireStateChanged();
    }
    //setEnabled
}
//ConditionalEnableButtonModel
