package com.nokia.em.bts.common.util.ui;

import javax.swing.DefaultButtonModel;

/**
 * A class stub which takes care of real enabling/disabling of the button. This class is used as
 * an alternative button model to keep track of a button enable/disable state change.
 * 
 */
public abstract class AbstractNotifiableButtonModel extends DefaultButtonModel
{
    /**
     * Button enable switch.
     */
    private boolean myEnabledState = false;

    /**
     * Overrides DefaultButtonModel#isEnabled() to delegate the enable/disable decision to a
     * <code>AbstractNotifiableButtonModel#changeEnabledState()</code> forwarded
     * decission flag which is calculated by an abstract method
     * <code>AbstractNotifiableButtonModel#isButtonEnabled()</code>.
     * 
     * @return a boolean flag whether the button is enabled or not.
     */
    @Override
    public boolean isEnabled()
    {
        // The abstract decision is re-evaluated on every query, so listeners learn of a change the
        // first time anyone asks for the enabled state.
        return changeEnabledState(isButtonEnabled());
    }

    /**
     * Returns the current button state calculated by concrete class extensions.
     * 
     * @return a boolean flag whether the button be enabled or not.
     */
    public abstract boolean isButtonEnabled();

    /**
     * Marks the button enable flag as changed.
     * 
     * @param isEnabled
     *            a boolean flag whether the button shall be enabled or not
     * @return the enabled state of the button
     */
    protected boolean changeEnabledState(boolean isEnabled)
    {
        // Only a real change is pushed on, so repeated isEnabled() calls do not fire a state
        // change each time.
        if (myEnabledState != isEnabled)
        {
            myEnabledState = isEnabled;
            setEnabled(myEnabledState);
        }
        return myEnabledState;
    }

    /**
     * Updates the state mask directly and notifies the listeners.
     * 
     * @param isEnabled
     *            a boolean flag whether the button shall be enabled or not
     */
    @Override
    public void setEnabled(boolean isEnabled)
    {
        // The mask bits are written directly instead of calling super.setEnabled, so a change
        // always fires regardless of the previous mask.
        if (isEnabled)
        {
            // set ENABLED
            stateMask |= 8;
        }
        else
        {
            // Disabling also clears ARMED and PRESSED, so a button disabled mid-click cannot
            // complete its action on release.
            stateMask &= ~8;
            stateMask &= ~1; // remove ARMED
            stateMask &= ~4; // remove PRESSED
        }
        fireStateChanged();
    }

}
