/*
 * Ends the GPS module's blink phase when its timer fires: clears the blinking flag, refreshes
 * action enablement and stops the timer, so each start gives one firing.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkTimerListener
    implements ActionListener {
    
    final ModuleGPS gps;
    BlinkTimerListener(ModuleGPS gps) {
        this.gps = gps;
    }
    @Override
    public void actionPerformed(final ActionEvent theEvent) {
        // downgrade from blinking to still..
        gps.blinking = false;
        gps.setEnabledActions(true);
        gps.blinkTimer.stop();
    }
}
