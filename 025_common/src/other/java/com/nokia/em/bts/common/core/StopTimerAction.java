/*
 * Action listener that, on each event, stops the owner's timer between two debug log entries and
 * then shows the retry prompt, so the timer is already stopped when the prompt appears.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops the owner's timer and shows the retry prompt.
 */
class StopTimerAction implements ActionListener {

    static private final String[] messages = {"", ""};

    final BtsStateManager owner;

    StopTimerAction(BtsStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.logger.debug(messages[0]);
        owner.timer.stop();
        owner.logger.debug(messages[1]);
        owner.showRetryPrompt();
    }
}
