/*
 * Advances the controller's elapsed-time counters by one second each time the repeating elapsed
 * timer fires (every DELAY_ELAPSED_TIME ms). It then pushes the hours, minutes and seconds to the
 * view, if one is attached.
 */
package com.nokia.em.poseidon.gui.progress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PProgressController$ElapsedTimerListener implements ActionListener
{
    final PProgressController controller;
    
    protected PProgressController$ElapsedTimerListener(PProgressController controller)
    {
        this.controller = controller;
        return;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        this.controller.myElapsedTimeSeconds++;

        // Carry seconds into minutes, then minutes into hours: from 0:59:59 the tick makes seconds
        // 60, giving 0:60:00 after the first check and 1:00:00 after the second. Hours are never
        // wrapped.
        if (this.controller.myElapsedTimeSeconds >= 60)
        {
            this.controller.myElapsedTimeMinutes++;
            this.controller.myElapsedTimeSeconds = 0;
        }
        
        if (this.controller.myElapsedTimeMinutes >= 60)
        {
            this.controller.myElapsedTimeHours++;
            this.controller.myElapsedTimeMinutes = 0;
        }
        
        if (this.controller.myView != null)
        {
            (this.controller.myView).setTimeElapsed(this.controller.myElapsedTimeHours,
                          this.controller.myElapsedTimeMinutes,
                          this.controller.myElapsedTimeSeconds);
        }

        return;
    }
}
