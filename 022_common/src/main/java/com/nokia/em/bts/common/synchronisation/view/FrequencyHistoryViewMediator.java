/*
 * Forwards frequency-history results to a TuneClockManuallyPanel, posting every update through
 * SwingUtilities.invokeLater so the panel is only touched on the Swing event dispatch thread.
 * Received data is copied and then shown; if the copy is empty, a report-not-available error is
 * shown first. Failures are routed by numeric reason code to a specific panel error method, and
 * getTransferErrorMessage turns the code into localized text.
 */
package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.bts.common.synchronisation.model.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * FrequencyHistoryViewMediator for tune clock manually view.
 *
 */
public class FrequencyHistoryViewMediator implements FrequencyDifferenceHistoryDataListener {

    /**
     * The panelView.
     */
    protected TuneClockManuallyPanel myPanelView;

    /** ResourceBundle for the events. */
    private ResourceBundle myResourceBundle;

    /**
     * Constructor.
     *
     * @param view
     *        The TuneClockManuallyPanel the view is representing UI user interface now.
     */
    public FrequencyHistoryViewMediator(TuneClockManuallyPanel view) {
        myPanelView = view;
        // Looked up by the runtime class, so a subclass gets the bundle keyed on the subclass
        // rather than on this class.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    /**
     * {@inheritDoc}
     */
    public void frequencyDifferenceDataReceived(Vector historyData) {
        // Copies the caller's elements now, on the calling thread, so the posted task works on
        // this snapshot even if the caller's Vector changes before it runs.
        final Vector vector = new Vector();
        vector.addAll(historyData);

        Runnable runnable = new Runnable() {
            public void run() {
                // An empty copy first shows the report-not-available error (code 1), and the empty
                // vector is still passed on to the panel below.
                if (vector == null || vector.size() < 1){
                    //No data received from BTS when reading frequency reports
                    myPanelView.showErrorForNoFileInBts(getTransferErrorMessage(1));
                }
                myPanelView.frequencyDifferenceDataReceived(vector);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Notifies the panel that fetching history has started.
     */
    public void frequencyDifferenceDataStarted() {
        Runnable runnable = new Runnable() {
            public void run() {
                myPanelView.frequencyDifferenceDataStarted();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * {@inheritDoc}
     */
    public void frequencyDifferenceDataFailed(final int failReason) {
        Runnable runnable = new Runnable() {
            public void run() {
                // Built for every code, but only reason 1 and the final catch-all branch use it;
                // codes 6 and 2 call panel methods that take no message.
                String message = getTransferErrorMessage(failReason);
                if (failReason == 1){
                    // No files in BTS
                    myPanelView.showErrorForNoFileInBts(message);
                } else if (failReason == 6){
                    // Report reading timed out
                    myPanelView.showErrorForTimeout();
                } else if (failReason == 2){
                    // Report reading was cancelled
                    myPanelView.frequencyHistoryFetchingCancelled();
                } else {
                    // All other errors.
                    myPanelView.showErrorForCannotTransferReportFile(message);
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Returns error message.
     *
     * @param failReason
     *        Fail reason.
     * @return Error message
     */
    private String getTransferErrorMessage(int failReason) {
        // Code 1 has its own text, while 3, 4, 0 and any other code fill the CannotTransferReport
        // pattern through MessageFormat with an FTP-error, XML-parse, invalid-message or unknown
        // reason; for example, code 5 yields that pattern with the unknown reason.
        if (failReason == 1) {
            return myResourceBundle.getString("TuneBTSClockManually.ReportNotAvailable_Text");
        } else if (failReason == 3) {
            return MessageFormat.format(myResourceBundle.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                    myResourceBundle.getString("TuneBTSClockManually.FailReasonFTPError_Text"));
        } else if (failReason == 4) {
            return MessageFormat.format(myResourceBundle.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                    myResourceBundle.getString("TuneBTSClockManually.FailReasonXMLParseError_Text"));
        } else if (failReason == 0) {
            return MessageFormat.format(myResourceBundle.getString("TuneBTSClockManually.CannotTransferReport_Text"),
                    myResourceBundle.getString("TuneBTSClockManually.FailReasonInvalidMessage_Text"));
        } else {
            return MessageFormat.format(myResourceBundle.getString("TuneBTSClockManually.CannotTransferReport_Text"), myResourceBundle
                    .getString("TuneBTSClockManually.FailReasonUnknown_Text"));
        }
    }
}
