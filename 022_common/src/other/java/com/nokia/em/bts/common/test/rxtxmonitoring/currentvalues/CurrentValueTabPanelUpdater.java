/*
 * Drives the current-value tab through each stage of an Rx/Tx monitoring session by calling
 * setters on the one CurrentValueTabPanel given at construction. Each public method handles one
 * stage or failure: starting, receiving, stopping, stopped, start or stop failure, timeout,
 * unauthorized access and a lost connection. For its stage it sets the two buttons, the
 * progress-bar timer and text, event-log lines and error dialogs. Start-failure and stop-failure
 * variants first call a shared helper that restores the buttons, then add their own message. Only
 * the connection-interrupted update is posted to the Swing event queue; every other method changes
 * the panel on the calling thread.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;

import javax.swing.SwingUtilities;

public class CurrentValueTabPanelUpdater {
    /**
     * View that every update method writes to; set once in the constructor and never replaced.
     */
    private CurrentValueTabPanel myCurrentValueTabPanelView;

    public CurrentValueTabPanelUpdater(CurrentValueTabPanel currentValueTabPanelView) {
        myCurrentValueTabPanelView = currentValueTabPanelView;
    }

    /**
     * Both buttons are disabled while the start request is pending. The timer is reset before it
     * is started, so a new session's timer begins from its reset state and not where a previous
     * one stopped.
     */
    public void updateStartingMonitoringView() {
        myCurrentValueTabPanelView.setStartButton(false);
        myCurrentValueTabPanelView.setStopButton(false);
        myCurrentValueTabPanelView.resetProgressBarTimer();
        myCurrentValueTabPanelView.startProgressBarTimer();
        myCurrentValueTabPanelView.setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringStarting"));
    }

    /**
     * Generic start failure: restores the idle button layout through the common helper, logs the
     * message with a trailing period, shows the dialog, then marks the progress bar failed.
     */
    public void updateStartingMonitoringFailedView() {
        String errorMsg = RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringCannotStart");
        String errorDetail = RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringTryAgain");

        updateStartingMonitoringFailedCommonView();
        myCurrentValueTabPanelView.addEvent(errorMsg + ".");
        myCurrentValueTabPanelView.showErrorMessage("", errorMsg, errorDetail);
        myCurrentValueTabPanelView.failProgress();
        myCurrentValueTabPanelView.setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringFailed"));
    }

    /**
     * Once data arrives only stop is enabled; the timer is neither stopped nor reset here, so it
     * keeps running.
     */
    public void updateReceivingMonitoringView() {
        myCurrentValueTabPanelView.setStartButton(false);
        myCurrentValueTabPanelView.setStopButton(true);
        myCurrentValueTabPanelView.setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.Monitoring"));
    }

    public void updateStoppingMonitoringView() {
        myCurrentValueTabPanelView.setStartButton(false);
        myCurrentValueTabPanelView.setStopButton(false);
        myCurrentValueTabPanelView.setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringStopping"));
    }

    /**
     * Successful stop returns to the idle layout and clears the monitoring flag. The timer is
     * stopped but not reset; the next updateStartingMonitoringView resets it.
     */
    public void updateStoppedMonitoringView() {
        myCurrentValueTabPanelView.setStartButton(true);
        myCurrentValueTabPanelView.setStopButton(false);
        myCurrentValueTabPanelView.setRxTxMonitoring(false);
        myCurrentValueTabPanelView.addEvent(RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringStopped"));
        myCurrentValueTabPanelView.stopProgressBarTimer();
        myCurrentValueTabPanelView.setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringStopped"));
    }

    /**
     * The monitoring flag is not cleared and stop stays enabled, so the user can try stopping
     * again; the progress text returns to the monitoring text.
     */
    public void updateStoppedMonitoringFailedView() {
        String errorMsg = RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringCannotStop");
        String errorDetail = RxTxMonitoringUtility.getString("RxTxMonitoring.Events.MonitoringTryAgain");

        updateStoppedMonitoringFailedCommonView();
        myCurrentValueTabPanelView.addEvent(errorMsg + ".");
        myCurrentValueTabPanelView.showErrorMessage("", errorMsg, errorDetail);
        myCurrentValueTabPanelView.setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.Monitoring"));
    }

    /**
     * invokeLater runs the changes on the Swing event thread even when the caller is another
     * thread. Unlike a normal stop it adds no event line and sets no progress text, and it both
     * stops and resets the timer.
     */
    public void updateConnectionInterruptedView() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myCurrentValueTabPanelView.setStartButton(true);
                myCurrentValueTabPanelView.setStopButton(false);
                myCurrentValueTabPanelView.setRxTxMonitoring(false);
                myCurrentValueTabPanelView.stopProgressBarTimer();
                myCurrentValueTabPanelView.resetProgressBarTimer();
            }
        });
    }

    /**
     * Timeout start failure: same button reset and failed progress as the generic case, but shows
     * the not-responding dialog and writes no event-log line.
     */
    public void updateStartingMonitoringFailedTimeoutView() {

        updateStartingMonitoringFailedCommonView();
        myCurrentValueTabPanelView.showErrorMessage("", RxTxMonitoringUtility.getString("BTSNotRespondErrorHeadLine"),
                RxTxMonitoringUtility.getString("BTSNotRespondErrorText"));
        myCurrentValueTabPanelView.failProgress();
        myCurrentValueTabPanelView.setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringFailed"));
    }

    public void updateStartingMonitoringFailedUnauthorizedView() {
        updateStartingMonitoringFailedCommonView();
        myCurrentValueTabPanelView.showErrorMessage(RxTxMonitoringUtility.getString("Unauthorized_Operation_Error_Title"),
                RxTxMonitoringUtility.getString("Unauthorized_Operation_Error_Header"),
                RxTxMonitoringUtility.getString("Unauthorized_Operation_Error_Text"));
        myCurrentValueTabPanelView.failProgress();
        myCurrentValueTabPanelView.setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.MonitoringFailed"));
    }

    /**
     * Timeout and unauthorized stop failures only restore the monitoring layout and show a dialog;
     * they add no event line and do not mark progress failed.
     */
    public void updateStoppedMonitoringFailedTimeoutView() {
        updateStoppedMonitoringFailedCommonView();
        myCurrentValueTabPanelView.showErrorMessage("", RxTxMonitoringUtility.getString("BTSNotRespondErrorHeadLine"),
                RxTxMonitoringUtility.getString("BTSNotRespondErrorText"));
    }

    public void updateStoppedMonitoringFailedUnauthorizedView() {
        updateStoppedMonitoringFailedCommonView();
        myCurrentValueTabPanelView.showErrorMessage(RxTxMonitoringUtility.getString("Unauthorized_Operation_Error_Title"),
                RxTxMonitoringUtility.getString("Unauthorized_Operation_Error_Header"),
                RxTxMonitoringUtility.getString("Unauthorized_Operation_Error_Text"));
    }

    /**
     * Shared by all three start-failure paths, which add their dialog and progress text after it.
     */
    public void updateStartingMonitoringFailedCommonView() {
        myCurrentValueTabPanelView.setStartButton(true);
        myCurrentValueTabPanelView.setStopButton(false);
        myCurrentValueTabPanelView.setRxTxMonitoring(false);
        myCurrentValueTabPanelView.stopProgressBarTimer();
    }

    public void updateStoppedMonitoringFailedCommonView() {
        myCurrentValueTabPanelView.setStartButton(false);
        myCurrentValueTabPanelView.setStopButton(true);
        myCurrentValueTabPanelView.setProgressBarText(RxTxMonitoringUtility.getString("RxTxMonitoring.Progress.Monitoring"));
    }
}
