package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.services.userauthentication.event.PollingRequestEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Asks the user authentication service, through the controller, for the polled state once per
 * controller timer interval while it runs.
 */
public class UserAuthenticationPollingHandler implements ActionListener {

    private final UserAuthenticationController myController;

    private final Timer myTimer;

    public UserAuthenticationPollingHandler(UserAuthenticationController controller) {
        myController = controller;
        // A Swing Timer repeats by default and fires on the event dispatch thread. So processEvent
        // runs there once per interval, from start until stop.
        myTimer = new Timer(UserAuthenticationController.TIMER_UPDATE_INTERVAL, this);
    }

    public void start() {
        myTimer.start();
    }

    public void stop() {
        myTimer.stop();
    }

    /**
     * Each tick sends a fresh request with the controller as its source.
     */
    public void actionPerformed(ActionEvent e) {
        myController.processEvent(new PollingRequestEvent(myController));
    }
}
