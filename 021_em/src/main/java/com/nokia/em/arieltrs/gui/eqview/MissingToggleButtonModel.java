package com.nokia.em.arieltrs.gui.eqview;

import javax.swing.JToggleButton;

//
// M I S S I N G   T O G G L E   B U T T O N   M O D E L
//
/**
    Toggle button model that can mark the button's target as missing. A
    missing button is never reported as enabled.
*/


public class
MissingToggleButtonModel
extends JToggleButton.ToggleButtonModel
{

// PROTECTED DATA
/**
    <code>true</code> if the button's target does not exist, e.g. an
    empty slot.
*/
    protected boolean
    myMissing;

// MEMBER FUNCTIONS

    public boolean
    isEnabled()
    {
        // A missing target reports disabled even when setEnabled(true) was called. Clearing the
        // missing flag restores the stored enabled state.
        return (!myMissing && super.isEnabled());
    }

    public boolean
    isMissing()
    {
        return myMissing;
    }

    public void
    setMissing(
        final boolean flag)
    {
        // Listeners are notified only when the flag actually changes; setting the same value fires
        // nothing.
        if (myMissing != flag)
        {
            myMissing = flag;
            fireStateChanged();
        }
    }

}
