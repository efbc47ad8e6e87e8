/*
 * Runs a multi-page antenna tilt wizard: it copies antenna ids, tilt ranges, site details and up
 * to twelve antenna unit rows from an AntennaConnectController into string arrays that the pages
 * edit, then writes them back and drives the unit through background tasks. Each task clears
 * callbackReceived, issues one controller request, restarts the one-shot Swing timer and blocks in
 * waitForCallback. Either the nested TiltCallback listener or the timer ends that wait, and the
 * listener records the outcome as a numeric code in state. The tasks read and write state, the
 * timer and the per-unit arrays blockedStates and retryStates directly through package access.
 * saveSettings registers the listener and starts the first task, and FinishTask removes the
 * listener again.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.coreasset.ascu.AntennaUnit;
import com.nokia.em.bts.coreasset.ascu.AscuListener;
import com.nokia.em.bts.coreasset.ascu.HardwareData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public final class AntennaTiltTask extends AntennaWizard
{
    /**
     * Shared with the background tasks, which log through owner.log.
     */
    final Logger log;

    private AntennaPanelData panel;
    /**
     * Package-visible so the background tasks can call the controller and its ASCU directly.
     */
    AntennaConnectController controller;

    private AntennaSettingsPage firstStep;
    private AntennaTablePage secondStep;
    private AntennaReviewPage thirdStep;
    /**
     * Page that the tasks report per-unit outcomes and progress to; resetStep is the page
     * FinishTask uses to show the final result.
     */
    DefaultSnapshot tiltStep;
    AntennaResultPage resetStep;

    /**
     * Read from the hardware data flag in loadAntennaData and written back as one of two label
     * strings in saveSettings.
     */
    private boolean confirmed;
    /**
     * Number of valid rows in tiltTable; every loop here and in the tasks stops at count rather
     * than at tiltTable.length, so rows past count are ignored.
     */
    int count;
    /**
     * Twelve rows of seven columns: id, vendor, model, minimum tilt, maximum tilt, sector, and
     * column 6, which holds either a target tilt as text or a label marker; RetryTiltTask parses
     * column 6 as a float.
     */
    String[][] tiltTable = new String[12][COLUMN_FOUR + 3];
    /**
     * Five site fields in the order site name, address, description, location, comment;
     * WaitConnectionTask shows details[1] when the connection fails.
     */
    String[] details;
    private String[] antennaIds;
    /**
     * One row per tilt range holding name, minimum and maximum, with the limits already divided by
     * ten.
     */
    private String[][] detailRows;

    /**
     * Single listener instance, so the registration in saveSettings and the removal in FinishTask
     * refer to the same object.
     */
    final TiltCallback callback = new TiltCallback();
    /**
     * The callback also writes 7, 8 and 9 through the FLAG constants, FinishTask writes 11, and
     * the tasks compare state against these codes as integer literals.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_CONNECTING = 1;
    protected static final int STATE_ERROR = 2;
    protected static final int STATE_READY = 3;
    protected static final int STATE_TIMEOUT = 4;
    protected static final int STATE_DONE = 5;
    protected static final int STATE_ABORTED = 6;

    /**
     * Written by the tasks and by the callback; it is 0 only after FinishTask or
     * WaitConnectionTask finishes, which is what isRunning tests.
     */
    int state = STATE_IDLE;
    /**
     * Ends waitForCallback when true; the tasks clear it before each request, and the callback
     * methods and the timer set it.
     */
    boolean callbackReceived;

    /**
     * One-shot timeout; each task sets an initial delay where needed and calls restart, so an
     * unanswered request is abandoned after that delay.
     */
    Timer timer;
    /**
     * Per-unit calibration outcome from TiltAllTask: 1 while waiting, 3 on success, any other code
     * on failure; RetryTiltTask sets tilt only on rows that hold 3.
     */
    final int[] blockedStates = new int[12];
    /**
     * Per-unit set-tilt outcome from RetryTiltTask: 1 while waiting, 5 on success, 10 when the row
     * was skipped, and any other code on failure.
     */
    final int[] retryStates = new int[12];

    /**
     * primaryEnabled is set by StartTiltTask from the session start result; secondaryEnabled
     * follows the connection callbacks and is passed to the result page.
     */
    boolean primaryEnabled = true;
    boolean secondaryEnabled = true;

    protected static final int ACTION_NONE = 0;
    protected static final int ACTION_ONE = ACTION_NONE + 1;
    protected static final int ACTION_TWO = ACTION_ONE + 1;

    /**
     * Used both as tiltTable column indexes and as slot indexes into labels and details.
     */
    protected static final int COLUMN_NONE = 0;
    protected static final int COLUMN_ONE = COLUMN_NONE + 1;
    protected static final int COLUMN_TWO = COLUMN_ONE + 1;
    protected static final int COLUMN_THREE = COLUMN_TWO + 1;
    protected static final int COLUMN_FOUR = COLUMN_THREE + 1;

    /**
     * These four delays are summed in getTimeout, scaled per unit for the tilt and default parts.
     */
    private static final int CONNECT_TIMEOUT_MS = 60000;
    private static final int SHORT_TIMEOUT_MS = 30000;
    private static final int TILT_TIMEOUT_MS = 180000;
    private static final int DEFAULT_TIMEOUT_MS = 60000;

    /**
     * FLAG_SEVEN, FLAG_EIGHT and FLAG_NINE are the state codes written by setTiltDone,
     * setConnected and setConnectionFailed; FLAG_TWO + 1 is the width of detailRows.
     */
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    private static final int FLAG_FOUR = 4;
    private static final int FLAG_SIX = 6;
    private static final int FLAG_SEVEN = 7;
    private static final int FLAG_EIGHT = 8;
    private static final int FLAG_NINE = 9;
    private static final int FLAG_ZERO = 0;

    /**
     * STEP_ELEVEN is the state FinishTask holds while the connection check runs; STEP_TEN matches
     * the value RetryTiltTask stores for skipped rows.
     */
    protected static final int STEP_THREE = 3;
    protected static final int STEP_FIVE = 5;
    protected static final int STEP_TEN = 10;
    protected static final int STEP_ELEVEN = 11;

    /**
     * Sleep between flag checks in waitForCallback, so a reply is noticed up to one second after
     * it arrives.
     */
    private static final int POLL_INTERVAL_MS = 1000;

    /**
     * Six entries: 0 and 1 are the saved confirmed text, 2 is the status marker set on load, 3 is
     * the marker that makes lookupValue read a live tilt, 4 is lookupValue's default, and 5 is the
     * interrupt trace text.
     */
    private static final String[] labels;
    // XOR-decodes the label table
    static {
        // Each pass of the outer loop produces one string and stores it in the next slot, so
        // stages -1 to 4 fill slots 0 to 5; labels is assigned only after slot 5, so no reader
        // sees a partly filled table.
        String[] decoded = new String[COLUMN_FOUR + 2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int stage = -1;
        decoding:
        while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int remaining = length;
            char[] buffer = chars;
            int checking;
            if (length <= 1) {
                checking = 0;
            } else {
                checking = 1;
            }
            while (true) {
                if (checking == 0) {
                    char[] current = buffer;
                    int index = position;
                    while (true) {
                        char c = current[index];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 95;
                                break;
                            case 1:
                                key = 30;
                                break;
                            case 2:
                                key = 24;
                                break;
                            case 3:
                                key = 74;
                                break;
                            default:
                                key = 6;
                                break;
                        }
                        current[index] = (char) (c ^ key);
                        position++;
                        if (remaining != 0) {
                            break;
                        }
                        current = buffer;
                        index = remaining;
                    }
                    checking = 1;
                    continue;
                }
                if (remaining <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            stage = 1;
                            continue decoding;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            stage = 2;
                            continue decoding;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            stage = 3;
                            continue decoding;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            stage = 4;
                            continue decoding;
                        case 4:
                            target[slot] = value;
                            labels = decoded;
                            break decoding;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            stage = 0;
                            continue decoding;
                    }
                }
                checking = 0;
            }
        }
    }

    /**
     * The order matters: the wizard is reset and the arrays reloaded before the pages reload from
     * them, and the window is shown last. A false result from loadAntennaData is ignored, so
     * arrays replaced before the failing step stay replaced.
     */
    protected void resetForShow()
    {
        reset();
        loadAntennaData();
        firstStep.reload();
        secondStep.reloadRows();
        tiltStep.resetProgress();
        thirdStep.refresh();
        firstStep.apply();
        panel.enableButtons(true);
        next();
        panel.centerOnScreen();

        panel.setVisible(true);
    }

    /**
     * Pass-through accessors; the array getters return the live arrays, so a page that edits them
     * changes what saveSettings writes.
     */
    protected String getAntennaName() { return controller.getDeviceName(); }
    protected int[] getBlockedStates() { return blockedStates; }
    protected int[] getRetryStates() { return retryStates; }
    protected boolean isPrimaryEnabled() { return primaryEnabled; }
    protected boolean isSecondaryEnabled() { return secondaryEnabled; }
    /**
     * True for any non-zero code, including finished codes such as 3 or 5 that a callback leaves
     * behind, until FinishTask or WaitConnectionTask resets state to 0.
     */
    protected boolean isRunning() { return state != STATE_IDLE; }
    /**
     * Registers the given listener with the ASCU; nothing is sent to the unit here.
     */
    protected void sendCommand(AscuListener command) { controller.getAscu().addListener(command); }

    /**
     * Looks up the first row whose id equals code, and later duplicates are never checked.
     * Example: if that row's column 6 holds "12.5", the result is "12.5". If column 6 equals
     * labels[3], the controller's live tilt is used, so a reading of 3.0 gives "3.0". A reading of
     * -1.0 or -2.0, or no matching row, returns labels[4].
     */
    protected String lookupValue(String code) {
        String result = labels[COLUMN_FOUR];
        for (int i = 0; i < count; i++)
        {
            if (tiltTable[i][COLUMN_NONE].equals(code)) {
                if (!tiltTable[i][COLUMN_FOUR + 2].equals(labels[COLUMN_THREE])) {
                    result = tiltTable[i][COLUMN_FOUR + 2];
                    break;
                }
                float temp = controller.getTilt(code);
                // Comparing bit patterns matches only exactly -1.0 and -2.0, which are treated as
                // no reading.
                if ((Float.floatToIntBits(temp) != Float.floatToIntBits(-1.0F)) &&
                        (Float.floatToIntBits(temp) != Float.floatToIntBits(-2.0F))) {
                    result = String.valueOf(temp);
                }
                break;
            }
        }
        return result;
    }

    /**
     * Returns false at the first null source and leaves the later arrays as they were from the
     * previous load. A null unit list still returns true with count and tiltTable unchanged.
     */
    protected boolean loadAntennaData()
    {
        List rawIds = controller.getAntennaIdList();
        if (rawIds == null) {
            return false;
        }

        antennaIds = new String[rawIds.size()];
        rawIds.toArray(antennaIds);

        TiltRange[] rawRows = controller.getTiltRanges();
        if (rawRows == null) {
            return false;
        }

        // Three columns per row (FLAG_TWO + 1), indexed with COLUMN_NONE to COLUMN_TWO.
        detailRows = new String[rawRows.length][FLAG_TWO + 1];

        for (int i = 0; i < rawRows.length; i++)
        {
            detailRows[i][COLUMN_NONE] = rawRows[i].getName();
            // Limits are scaled by one tenth, so a raw minimum of 25 is stored as "2.5".
            detailRows[i][COLUMN_ONE] = String.valueOf(rawRows[i].getMinimum() / 10.0F);
            detailRows[i][COLUMN_TWO] = String.valueOf(rawRows[i].getMaximum() / 10.0F);
        }

        HardwareData hardwareData = controller.getHardwareData();
        if (hardwareData == null) {
            return false;
        }

        details = new String[COLUMN_FOUR + 1];
        details[FLAG_ZERO] = hardwareData.getSiteName();
        details[COLUMN_ONE] = hardwareData.getAddress();
        details[COLUMN_TWO] = hardwareData.getDescription();
        details[COLUMN_THREE] = hardwareData.getLocation();
        details[COLUMN_FOUR] = hardwareData.getComment();
        // Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
        // text gives false.
        confirmed = Boolean.parseBoolean(hardwareData.getConfirmedFlag());

        AntennaUnit[] tiltRows = controller.getAntennaUnits();
        if (tiltRows != null)
        {
            // Sorting uses AntennaUnit's natural order, and the resulting row index i is the index
            // later used in blockedStates and retryStates.
            Arrays.sort(tiltRows);
            count = tiltRows.length;

            for (int i = 0; i < count; i++)
            {
                AntennaUnit row = tiltRows[i];
                tiltTable[i][COLUMN_NONE] = row.getId();
                tiltTable[i][COLUMN_ONE] = row.getVendor();
                tiltTable[i][COLUMN_TWO] = row.getModel();
                tiltTable[i][COLUMN_THREE] = String.valueOf(row.getMinTilt());
                tiltTable[i][COLUMN_FOUR] = String.valueOf(row.getMaxTilt());
                tiltTable[i][COLUMN_FOUR + 1] = row.getSector();
                // Every load resets column 6 to the marker labels[2], discarding any target tilt
                // entered earlier.
                tiltTable[i][COLUMN_FOUR + 2] = labels[COLUMN_TWO];
            }
        }
        return true;
    }

    protected boolean isControllerReady() { return controller.isReady(); }
    protected int getAntennaCount() { return getAntennaIds().length; }
    protected int getCount() { return count; }
    protected boolean isConfirmed() { return confirmed; }
    protected void setConfirmed(boolean c) { confirmed = c; }
    protected String[] getDetails() { return details; }
    protected String[] getAntennaIds() { return antennaIds; }
    protected String[][] getDetailRows() { return detailRows; }
    protected String[][] getTiltTable() { return tiltTable; }
    protected void setDetails(String[] info) { details = info; }
    protected void setCount(int numRows) { count = numRows; }

    /**
     * Writes details, confirmed and the first count table rows back through the controller,
     * attaches the callback, sets the unit's date to now and starts StartTiltTask.
     * Float.parseFloat throws NumberFormatException on non-numeric min or max text; because the
     * units are built before the controller call, nothing in this method runs past that point.
     */
    protected void saveSettings()
    {
        HardwareData hardwareData = new HardwareData();
        hardwareData.setSiteName(details[FLAG_ZERO]);
        hardwareData.setAddress(details[COLUMN_ONE]);
        hardwareData.setLocation(details[COLUMN_THREE]);
        hardwareData.setDescription(details[COLUMN_TWO]);
        hardwareData.setComment(details[COLUMN_FOUR]);
        hardwareData.setConfirmedFlag(confirmed ? labels[COLUMN_NONE] : labels[COLUMN_ONE]);
        controller.setHardwareData(hardwareData);

        AntennaUnit[] tiltRows = new AntennaUnit[count];

        for (int i = 0; i < count; i++)
        {
            tiltRows[i] = new AntennaUnit(
                    tiltTable[i][COLUMN_NONE],
                    tiltTable[i][COLUMN_ONE],
                    tiltTable[i][COLUMN_TWO],
                    Float.parseFloat(tiltTable[i][COLUMN_THREE]),
                    Float.parseFloat(tiltTable[i][COLUMN_FOUR]),
                    tiltTable[i][COLUMN_FOUR + 1]
            );
        }

        controller.setAntennaUnits(tiltRows);
        // The listener must be attached before StartTiltTask runs, or the setTiltDone reply that
        // ends its wait would not reach this object.
        sendCommand(callback);
        controller.getAscu().setDate(new Date(System.currentTimeMillis()));

        new StartTiltTask(this).start();
    }

    /**
     * Computed in int arithmetic. Example for count = 3: 60000 + 30000 + 540000 + 180000 = 810000
     * ms. This equals the sum of the advanceProgress amounts the tasks pass: 60000 on start, 30000
     * on connect, 180000 per unit for calibration and 60000 per unit for retry.
     */
    protected long getTimeout()
    {
        return CONNECT_TIMEOUT_MS + SHORT_TIMEOUT_MS + TILT_TIMEOUT_MS * count + DEFAULT_TIMEOUT_MS * count;
    }

    protected void runConnect() {
        new WaitForReadyTask(this).start();
    }

    protected void runTilt() {
        new TiltAllTask(this).start();
    }

    /**
     * Set-tilt waits get 60 s each; TiltAllTask leaves the timer's initial delay at 180 s.
     */
    protected void runRetry() {
        timer.setInitialDelay(DEFAULT_TIMEOUT_MS);
        new RetryTiltTask(this).start();
    }

    protected void runWaitConnection() {
        new WaitConnectionTask(this).start();
    }

    protected void runFinish() {
        new FinishTask(this).start();
    }

    public AntennaTiltTask(AntennaConnectController controller)
    {
        // The UI service supplies the parent frame for the panel, so the runtime must be
        // initialised before construction.
        log = Logger.getLogger(getClass());
        final UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
        panel = new AntennaPanelData(this, ui.getFrame());
        this.controller = controller;
        // Return value ignored here; on a null source the corresponding arrays stay null until a
        // later load succeeds.
        loadAntennaData();

        firstStep = new AntennaSettingsPage(this, panel);
        secondStep = new AntennaTablePage(this, panel);
        thirdStep = new AntennaReviewPage(this, panel);
        tiltStep = new DefaultSnapshot(this, panel);
        resetStep = new AntennaResultPage(this, panel);

        addPage(firstStep);
        addPage(secondStep);
        addPage(thirdStep);
        addPage(tiltStep);
        addPage(resetStep);

        // The panel serves as the wizard's button bar and is also added as the last page.
        buttons = panel;
        addPage(panel);
        // The timer action only sets callbackReceived and leaves state alone. A timed-out task
        // therefore sees the code it set before waiting, usually 1, and reports failure.
        timer = new Timer(60000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                callbackReceived = true;
            }
        });
        timer.setRepeats(false);
        next();
    }

    /**
     * Blocks the calling thread until callbackReceived becomes true; interrupts are logged and the
     * loop keeps waiting. Swing timer actions run on the event dispatch thread, so calling this on
     * that thread would stop the timeout from firing; the tasks call it from construct.
     */
    final void waitForCallback()
    {
        while (!callbackReceived)
        {
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                log.trace(labels[COLUMN_FOUR+1]);
            }
        }
    }

    /**
     * Turns ASCU events into state codes and wakes the waiting task. Every method except
     * disableTilt sets callbackReceived, and every method that does so, except setConnected and
     * setConnectionFailed, also stops the timeout.
     */
    final class TiltCallback extends AscuListener
    {
        private TiltCallback() {}

        /**
         * Six fragments used to frame the two failure log lines below.
         */
        private static final String[] messages;
        // XOR-decodes the log message table
        static {
            String[] decoded = new String[COLUMN_FOUR + 2];
            String[] target = decoded;
            int slot = 0;
            String encoded = "";
            int stage = -1;
            decoding:
            while (true) {
                int currentStage = stage;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int remaining = length;
                char[] buffer = chars;
                int checking;
                if (length <= 1) {
                    checking = 0;
                } else {
                    checking = 1;
                }
                while (true) {
                    if (checking == 0) {
                        char[] current = buffer;
                        int index = position;
                        while (true) {
                            char c = current[index];
                            int key;
                            switch (position % 5) {
                                case 0:
                                    key = 40;
                                    break;
                                case 1:
                                    key = 75;
                                    break;
                                case 2:
                                    key = 112;
                                    break;
                                case 3:
                                    key = 71;
                                    break;
                                default:
                                    key = 7;
                                    break;
                            }
                            current[index] = (char) (c ^ key);
                            position++;
                            if (remaining != 0) {
                                break;
                            }
                            current = buffer;
                            index = remaining;
                        }
                        checking = 1;
                        continue;
                    }
                    if (remaining <= position) {
                        String value = new String(buffer).intern();
                        switch (currentStage) {
                            case 0:
                                target[slot] = value;
                                target = decoded;
                                slot = 2;
                                encoded = "";
                                stage = 1;
                                continue decoding;
                            case 1:
                                target[slot] = value;
                                target = decoded;
                                slot = 3;
                                encoded = "";
                                stage = 2;
                                continue decoding;
                            case 2:
                                target[slot] = value;
                                target = decoded;
                                slot = 4;
                                encoded = "";
                                stage = 3;
                                continue decoding;
                            case 3:
                                target[slot] = value;
                                target = decoded;
                                slot = 5;
                                encoded = "";
                                stage = 4;
                                continue decoding;
                            case 4:
                                target[slot] = value;
                                messages = decoded;
                                break decoding;
                            default:
                                target[slot] = value;
                                target = decoded;
                                slot = 1;
                                encoded = "";
                                stage = 0;
                                continue decoding;
                        }
                    }
                    checking = 0;
                }
            }
        }

        /**
         * Code 7 is the only result StartTiltTask treats as a successful session start.
         */
        public void setTiltDone(){ state = FLAG_SEVEN; callbackReceived = true; timer.stop();}
        /**
         * Code 6 is not 5, so RetryTiltTask reports the unit as failed.
         */
        public void setTiltTimeout(int reason, String unit){ state = STATE_ABORTED; callbackReceived = true; timer.stop(); }
        /**
         * Wakes the waiting task without changing state.
         */
        public void enableTilt() { callbackReceived = true; timer.stop(); secondaryEnabled = true; }
        public void disableTilt() { secondaryEnabled = false; }
        @Override
        public void setConnected() { state = FLAG_EIGHT; callbackReceived = true; secondaryEnabled = true; }
        @Override
        public void setConnectionFailed(int reason, String details){ state = FLAG_NINE; callbackReceived = true; secondaryEnabled = false; }

        /**
         * Code 3 is the calibration success that TiltAllTask checks for and RetryTiltTask later
         * requires.
         */
        public void markBlocked(String unit){ state = STATE_READY; callbackReceived = true; timer.stop(); }

        public void markBlockFailed(String unit, String error, String detail)
        {
            // The log line reads fragment 0, unit, fragment 2, error, fragment 1, detail.
            StringBuilder logBuffer = new StringBuilder(messages[COLUMN_NONE]);
            logBuffer.append(unit)
                .append(messages[COLUMN_TWO])
                .append(error)
                .append(messages[COLUMN_ONE])
                .append(detail).append("");
            log.debug(logBuffer.toString());
            state = STATE_ERROR;
            callbackReceived = true;
            timer.stop();
        }

        public void setTiltReady(String unit)
        {
            // Code 5 is the only set-tilt result RetryTiltTask reports as a success.
            state = STATE_DONE;
            callbackReceived = true;
            timer.stop();
        }

        public void setTiltFailed(String unit, String error, String detail)
        {
            // Same layout as markBlockFailed but with fragments 5, 4 and 3.
            StringBuilder logBuffer = new StringBuilder(messages[COLUMN_THREE + 2]);
            logBuffer.append(unit)
                .append(messages[COLUMN_THREE + 1])
                .append(error)
                .append(messages[COLUMN_THREE])
                .append(detail).append("");
            log.debug(logBuffer.toString());
            state = STATE_TIMEOUT;
            callbackReceived = true;
            timer.stop();
        }
    }
}
