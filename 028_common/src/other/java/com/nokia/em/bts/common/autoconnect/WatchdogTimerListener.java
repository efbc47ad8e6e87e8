package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An <code>ActionListener</code> that marks a still pending path request as
 * successful when the watchdog timer expires
 */
class WatchdogTimerListener implements ActionListener {

    /** The handler whose pending path request is checked */
    private final ScenarioRequestHandler scenarioRequestHandler;

    /**
     * Constructs the listener for the given handler
     *
     * @param scenarioRequestHandler - the handler whose path request is checked
     */
    WatchdogTimerListener(final ScenarioRequestHandler scenarioRequestHandler) {
        this.scenarioRequestHandler = scenarioRequestHandler;
    }

    /**
     * Invoked when the watchdog timer expires
     *
     * @param e - the event that triggered this method
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        synchronized (scenarioRequestHandler.statusMap) {
            if (scenarioRequestHandler.pathRequest != null &&
                    scenarioRequestHandler.statusMap.get(scenarioRequestHandler.pathRequest)
                        == ChannelCounts.Status.INITIAL) {
                scenarioRequestHandler.statusMap.put(scenarioRequestHandler.pathRequest,
                        ChannelCounts.Status.SUCCESS);
                scenarioRequestHandler.callback.onPathSuccess();
                scenarioRequestHandler.stopWatchdog();
            }
        }
    }
}
