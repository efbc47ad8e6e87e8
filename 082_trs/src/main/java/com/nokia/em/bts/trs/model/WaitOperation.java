package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.VirtualWaitCommand;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * A "virtual" ModelOperation added to a sequence of ModelOperations.
 * 
 * It is only used for adding a specified wait time between two operations.
 * 
 */

public class WaitOperation extends ModelOperationImpl {

    /** "Second" text, contains translations. */
    private static String theSecondText;

    /** "Seconds" text, contains translations. */
    private static String theSecondsText;

    /** "Minute" text, contains translations. */
    private static String theMinuteText;

    /** "Minutes" text, contains translations. */
    private static String theMinutesText;

    /** "Hour" text, contains translations. */
    private static String theHourText;

    /** "Hours" text, contains translations. */
    private static String theHoursText;

    /** Operation description, contains translations. */
    private String myOperDesc;
    
    /** Previous operation description. */
    protected String myPreviousOperDesc;

    /** Time to wait. */
    protected int myWaitTime;

    /**
     * Constructor for a virtual WaitOperation.
     * 
     * @param group
     *            the ModelGroup where the operation will be added.
     * @param waitTime
     *            the time in seconds to wait during the operation.
     * @param operDesc
     *            operation description
     * @param bundle
     *            ResourceBundle with translations
     */
    public WaitOperation(final ModelGroupImpl group, final  int waitTime, final String operDesc, final ResourceBundle bundle) {

        // There is no operation type, because only the wait command runs.
        super(group, null, OPER_TYPE_NOT_DEFINED);

        myOperDesc = operDesc;
        myWaitTime = waitTime;
        // These texts are static, so each new instance overwrites them for every existing
        // WaitOperation.
        theSecondText = bundle.getString("WaitOperation.Second_Text");
        theSecondsText = bundle.getString("WaitOperation.Seconds_Text");
        theMinuteText = bundle.getString("WaitOperation.Minute_Text");
        theMinutesText = bundle.getString("WaitOperation.Minutes_Text");
        theHourText = bundle.getString("WaitOperation.Hour_Text");
        theHoursText = bundle.getString("WaitOperation.Hours_Text");

        // Create the Operation command and set the time to wait.
        myCommOper = new Operation();
        // The command performs the actual wait. This class only formats the remaining time.
        myCommOper.setCommand(new VirtualWaitCommand(waitTime));

        // This must follow loading the unit texts, because buildOperDescription reads them.
        myPreviousOperDesc = buildOperDescription(waitTime);
        getProgress().setOperation(myPreviousOperDesc);
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationImpl#progressUpdated(java.lang.Object, com.nokia.em.bts.trs.comm.Operation)
     */
    public void progressUpdated(final Object progress, final Operation operation) {
        // progress is the seconds left, as an Integer; a null value would fail on unboxing.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                String commOperD = buildOperDescription((Integer) progress);

                // Listeners are fired only when the text changes. 125 s and 121 s both show as 3
                // minutes.
                if (!myPreviousOperDesc.equals(commOperD)) {
                    myPreviousOperDesc = commOperD;
                    getProgress().setOperation(commOperD);
                    fireOperationUpdated();
                }
            }
        });
    }

    /**
     * Logs the start of the wait and notifies listeners.
     * 
     * @see com.nokia.em.bts.trs.model.ModelOperationImpl#stateChanged(int, com.nokia.em.bts.trs.comm.Operation)
     */
    public void stateChanged(final int state, final Operation operation) {

        // STATE_SENDING: the operation has started running
        if (state == Operation.STATE_SENDING) {
            // Only STATE_SENDING is handled; other states are ignored.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    myLogger.debug("Wait operation started: " + myWaitTime + " seconds");
                    fireOperationUpdated();
                }
            });
        }
    }

    /**
     * Builds and returns the operation description for the current wait.
     * @param timeLeft
     *            time left (seconds)
     * @return the operation description
     */
    protected String buildOperDescription(final int timeLeft) {

        String unit = "";
        int time = timeLeft;

        // Under a minute, exact seconds are shown. 0 and negative values take the plural text.
        if (time < 60) {
            if (time != 1) {
                unit = theSecondsText;
            }
            else {
                unit = theSecondText;
            }
        }
        else if (time < 3600) {
            // Rounds up to whole minutes: 61 s -> 2, 120 s -> 2, 3599 s -> 60.
            if (time % 60 != 0) {
                time = (time / 60) + 1;
            }
            else {
                time /= 60;
            }

            if (time != 1) {
                unit = theMinutesText;
            }
            else {
                unit = theMinuteText;
            }
        }
        else {
            // Rounds up to whole hours: 3601 s -> 2, 7200 s -> 2.
            if (time % 3600 != 0) {
                time = (time / 3600) + 1;
            }
            else {
                time /= 3600;
            }

            if (time != 1) {
                unit = theHoursText;
            }
            else {
                unit = theHourText;
            }
        }

        String timeUnit = String.valueOf(time) + ' ' + unit;

        // myOperDesc is a MessageFormat pattern whose {0} receives e.g. "3 minutes". A leading
        // space is always prepended.
        return ' ' + MessageFormat.format(myOperDesc, timeUnit);
    }
}
