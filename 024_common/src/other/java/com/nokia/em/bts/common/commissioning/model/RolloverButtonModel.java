/*
 * Button model that RETSettingsModel hands out as its remove button. Unlike
 * AlwaysEnabledButtonModel it keeps the inherited enabled flag, so rollover turns on only while
 * the button is enabled, and listeners fire only when the rollover value actually changes.
 */
package com.nokia.em.bts.common.commissioning.model;

import javax.swing.DefaultButtonModel;

class RolloverButtonModel extends DefaultButtonModel {
    final RETSettingsModel owner;
    
    RolloverButtonModel(RETSettingsModel outer) {
        owner = outer;
    }
    
    @Override
    public void setRollover(boolean rolloverMode) {
            if (isRollover() != rolloverMode) {
                // 0x10 is the rollover bit of the state mask
                if (rolloverMode && isEnabled()) {
                    stateMask |= 0x10;
                    if (LoopControl.singlePass != 0) {
                        stateMask &= ~0x10;
                    }
                } else {
                    stateMask &= ~0x10;
                }
                fireStateChanged();
            }
        
    }
}
