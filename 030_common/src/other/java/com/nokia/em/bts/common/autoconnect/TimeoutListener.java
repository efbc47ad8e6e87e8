/*
 * Runs when the owner's timer expires and takes the same states lock as handleNameResult. If the
 * name scenario is still INITIAL, the listener counts it as successful, restarts the callback's
 * timer and stops the owner's timer.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener implements ActionListener {

    final ScenarioConnectTask owner;

    TimeoutListener(ScenarioConnectTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        synchronized (owner.states) {
            if (owner.nameScenario != null &&
                owner.states.get(owner.nameScenario) == StateTrackingObservable.State.INITIAL) {
                owner.states.put(owner.nameScenario, StateTrackingObservable.State.SUCCESS);
                owner.callback.restartTimer();
                owner.stopTimer();
            }
        }
    }
}
