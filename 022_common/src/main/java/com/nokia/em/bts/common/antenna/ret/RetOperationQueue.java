package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltAdapter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class takes care of execution of scenarios for tilt attached to this object.
 * It runs requested scenarios for the associated tilt, 
 * calling them in a chain after the previous ones are done or failed.
 */
public class RetOperationQueue extends AntennaTiltAdapter {
    /**
     * Operation codes are ordered by execution sequence; getNextScenario relies on "currOperation
     * < X" to pick only steps later than the current one, so the values must stay ascending.
     */
    private static final int I_OPER_NONE = 0;
    private static final int I_OPER_UPLOAD = 1;
    private static final int I_OPER_CONFIG = 2;
    private static final int I_OPER_CALIB = 3;
    private static final int I_OPER_TILT = 4;

    /**
     * Sentinel meaning a failure detected locally from error codes rather than a NACK from the
     * unit; it stores no NACK reason and raises no "NackResponseToRequest" event.
     */
    private static final int NO_REASON = -2;

    /**
     * Bit flags combined in uploadMode: 1 when the data file cell changed, 2 when the mechanical
     * angle cell changed, so 3 means both.
     */
    private static final int I_UL_MASK_DATA = 1;
    private static final int I_UL_MASK_MECH = 2;

    private static enum OperationStatus {START, FAIL, OK};
    private static enum NotificationResult {CONTINUE, DONE, ERROR};

    private static final Logger theLogger = Logger.getLogger(RetOperationQueue.class);
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(RetOperationQueue.class);

    private final RetModel myModel;
    private final List<Integer> myTiltRows = new ArrayList<Integer>(3);
    private String strPrevState;

    private Scenario myScenario;
    private int currOperation = I_OPER_NONE;
    private int currTiltIndex = -1;
    private int currRow = -1;
    private int uploadMode = 0;

    private final Set<Integer> listErrorCodes = new LinkedHashSet<Integer>();
    /**
     * Not final: setTiltFailed recreates this set if it has become null.
     */
    private Set<Integer> listLicenceNacks = new LinkedHashSet<Integer>();
    /**
     * Maps a table row to the column view chosen in storeNackReason; storeNackReason recreates it
     * as a Hashtable if it has become null.
     */
    private Map<Integer, Integer> hashOtherNacks = new LinkedHashMap<Integer, Integer>();

    /**
     * Creates the queue
     * 
     * @param tiltRow - the row in the table corresponding to the TILT which will be handled through this queue
     * @param model   - the table model containing the data to be uploaded/configured/tilted/calibrated as needed
     */
    RetOperationQueue(int tiltRow, RetModel model) {
        myModel = model;
        myTiltRows.add(tiltRow);
        // Column 7 holds the tilting state; it seeds the previous state so the first notification
        // can detect a non-Idle to Idle transition.
        strPrevState = (String) myModel.getValueAt(tiltRow, 7);
    }

    // "Getter" methods
    final Set<Integer> getErrorCodes() {return listErrorCodes;}
    final Set<Integer> getLicenceNacks() {return listLicenceNacks;}
    final Map<Integer, Integer> getOtherNacks() {return hashOtherNacks;}

    /**
     * Lock that the finishing thread waits on while late error codes may still arrive.
     */
    private final Object myFinishLock = new Object();
    /**
     * Set once a thread has taken over finishing this queue.
     */
    private volatile boolean myLocked = false;

    final Object getFinishLock() {return myFinishLock;}
    final boolean isLocked() {return myLocked;}
    final void lock() {myLocked = true;}

    /**
     * Add a new TILT to the list of scenario targets
     * @param tiltRow - row in the GUI table corresponding to the TILT to add
     */
    final void addTarget(final int tiltRow) {myTiltRows.add(tiltRow);}

    /**
     * Checks if the given TiltModel is currently handled by this queue
     * @param unitId - ID of the TILT model to check for
     * @return true if the TiltModel is handled by the queue
     */
    final boolean isOwner(final int unitId) {
        // A unit ID matches if any queued row belongs to it, not only the row currently being
        // processed.
        for(final int row: myTiltRows) {
            if(myModel.getTiltByRow(row).getId() == unitId) {return true;}
        }
        return false;
    }

    /**
     * Start execution of the operations for the first tilt added to queue
     * @return true if the first scenario for the first tilt added to queue has been started
     */
    final boolean startOperations() {
        // Initialize the states through a dummy call of nextScenario() method
        // to make sure that it executes only if there is a scenario to execute
        currTiltIndex =  0;
        // Throws IndexOutOfBoundsException if the queue has no rows, although the constructor
        // always adds one.
        currRow = myTiltRows.get(currTiltIndex);
        currOperation = I_OPER_NONE;    // same value will be set if there is no scenario for processing this tilt
        myScenario = getNextScenario();

        // If the first tilt has nothing to do, later tilts are not tried here; the caller gets
        // false and the queue is left with currTiltIndex at 0.
        if(myScenario != null) {
            myScenario.execute();
            sendOperationEvent(OperationStatus.START, currOperation);
        }
        else {
            theLogger.error("No scenario created for the first TILT " + currRow + ".");
            return false;
        }
        return true;
    }

    /**
     * checks if all the TILTs added to the queue have already executed all their scenarios (or the queue is just empty)
     * @return true if no more scenarios are to be executed
     */
    boolean isEmpty() {return currTiltIndex == myTiltRows.size();}

    /**
     * Handles notification on the association by chaining the next operations if available and letting 
     * intermediate method handle the notifications.
     * @param tiltModel - new association
     * @param tiltingState - the new tilting state of the unit
     */
    void handleNotification(final TiltModel tiltModel, String tiltingState) {
        final RetDataItem tilt = myModel.getTiltByRow(currRow);
        theLogger.info(tilt.getModel() + " state: " + strPrevState + "->" + tiltingState);
        // Notifications for any other unit are ignored, so only the current row's unit advances
        // the chain.
        if(tiltModel.getId() != tilt.getId()) {
            theLogger.error("Unexpected TILT unit <" + tiltModel.getId() + "> changed while running " +
                            "scenario for unit <" + tilt.getId() + ">.");
            return;
        }

        myModel.setValueAt(tiltingState, currRow, 7);
        NotificationResult result = NotificationResult.CONTINUE;

        if(currOperation == I_OPER_UPLOAD) {
            result = handleUploadNotification(currRow, tiltingState);
        }
        else if(currOperation == I_OPER_CONFIG) {
            result = handleConfigNotification(currRow, tiltingState);
        }
        else if(currOperation == I_OPER_CALIB) {
            result = handleCalibNotification(currRow, tiltingState);
        }
        else if(currOperation == I_OPER_TILT) {
            result = handleTiltingNotification(currRow, tiltingState);
        }
        else {
            theLogger.error("Conflicting operation while running scenario for TILT <"
                            + myModel.getValueAt(currRow, 0) + ">.");
        }
        // Updated only for the expected unit, so the next "done" check compares against the last
        // state seen for this tilt.
        strPrevState = tiltingState;
        
        // On ERROR the chain has already moved on via the *Failed method and handleTiltDone; on
        // CONTINUE the scenario is still running.
        if (result == NotificationResult.DONE) {
            sendOperationEvent(OperationStatus.OK, currOperation);
            myScenario = getNextScenario();
            if(myScenario == null) {
                handleTiltDone(false);
            } else {
                myScenario.execute();
                sendOperationEvent(OperationStatus.START, currOperation);
            }
        }
    }

    // Determine what has to be uploaded before data can be configured
    private boolean isToBeUploaded(final int row) {
        // Reset on every call so a stale mask from the previous row cannot leak into this one.
        uploadMode = 0;
        if(myModel.isCellModified(row, 1)) {uploadMode += I_UL_MASK_DATA;}
        if(myModel.isCellModified(row, 2)) {uploadMode += I_UL_MASK_MECH;}
        return (uploadMode != 0);
    }
    
    /**
     * Advances to the next queued tilt, recursing past tilts with no scenario; the NACK event is
     * raised only after the last tilt, and only for the tilt that finished last.
     */
    private void handleTiltDone(final boolean blnNack) {
        final RetDataItem tilt = myModel.getTiltByRow(currRow);
        tilt.getPropertyChangeListener().propertyChange(
                        new PropertyChangeEvent(tilt.getModel(), "OperationsDoneForThisRet", null, null));

        // If there is a next scenario in the queue, start it
        ++currTiltIndex;
        if(currTiltIndex < myTiltRows.size()) {
            currRow = myTiltRows.get(currTiltIndex);
            strPrevState = (String) myModel.getValueAt(currRow, 7);

            myScenario = getNextScenario();
            if(myScenario != null) {
                myScenario.execute();
                sendOperationEvent(OperationStatus.START, currOperation);
            }
            else {
                theLogger.error("No scenario found for changed RET.");
                handleTiltDone(false);
            }
        }
        else {
            myScenario = null;
            currOperation = I_OPER_NONE;
            if(blnNack) {
                tilt.getPropertyChangeListener().propertyChange(
                        new PropertyChangeEvent(tilt.getModel(), "NackResponseToRequest", null, null));
            }
        }
    }

    /**
     * Get next scenario for the tilt
     * @return the next scenario to execute or <code>null</code> if no more scenarios are to be executed for the tilt
     */
    private Scenario getNextScenario() {
        // Each branch sets currOperation before building the scenario, so the next call starts
        // after this step; a step that is not needed is skipped, e.g. NONE with only column 5
        // modified goes straight to TILT.
        if(currOperation < I_OPER_UPLOAD && isToBeUploaded(currRow)) {
            currOperation = I_OPER_UPLOAD;
            
            final Byte[] devData;
            final Float mechAngle;

            devData = createDeviceData(currRow);
            // Null mechanical angle leaves the mechanical value unchanged; devData is null when
            // column 1 is not modified or the file could not be read.
            mechAngle = (myModel.isCellModified(currRow, 2))?
                            myModel.getAngleAt(currRow, 2).floatValue() : null;

            return ManagerBundle.getScenarioManager().getAntennaTiltConfigureScenario(
                            (AntennaTiltListener) CoreUtils.spinOver(this), myModel.getTiltByRow(currRow).getId(), 
                            mechAngle, devData);
        }
        else if(currOperation < I_OPER_CONFIG && isToBeConfigured(currRow)) {
            currOperation = I_OPER_CONFIG;

            return ManagerBundle.getScenarioManager().getAntennaTiltConfigureScenario(
                            (AntennaTiltListener) CoreUtils.spinOver(this), myModel.getTiltByRow(currRow).getId(), 
                            myModel.getAngleAt(currRow, 3).floatValue(), 
                            myModel.getAngleAt(currRow, 4).floatValue());
        }
        else if(currOperation < I_OPER_CALIB && isToBeCalibrated(currRow)) {
            currOperation = I_OPER_CALIB;

            return ManagerBundle.getScenarioManager().getAntennaTiltCalibrateScenario(
                            (AntennaTiltListener) CoreUtils.spinOver(this), myModel.getTiltByRow(currRow).getId(), 0);
        }
        else if(currOperation < I_OPER_TILT && isToBeTilted(currRow)) {
            currOperation = I_OPER_TILT;

            return ManagerBundle.getScenarioManager().getAntennaTiltSetScenario(
                            (AntennaTiltListener) CoreUtils.spinOver(this), myModel.getTiltByRow(currRow).getId(), 0, 
                            myModel.getAngleAt(currRow, 5).floatValue());
        }
        else {
            // Resetting to NONE marks the tilt as finished; handleTiltDone then moves to the next
            // row.
            currOperation = I_OPER_NONE;
            return null;
        }
    }

    // Creates contents of the configuration file
    private Byte[] createDeviceData(final int row) {
        Byte[] devData = null;

        if(myModel.isCellModified(row, 1)) {
            InputStream fis = null;
            try {
                final File file = (File) myModel.getSelectedConfigItem(row);
                // Files over 2 GB would overflow this int cast.
                final int length = (int) file.length();
                final byte[] data = new byte[length];
                fis = new FileInputStream(file);
                // A single read may return fewer bytes than the file length; the remaining bytes
                // stay zero.
                fis.read(data);

                devData = new Byte[length];
                // Boxed copy because the scenario API takes Byte[]; each byte is autoboxed.
                for(int i = 0; i < length; i++) {
                    devData[i] = data[i];
                }

                // Roughly 40 kB; e.g. a 120000-byte file is logged as 120 kB.
                if(length > 40000) {
                    theLogger.warn("Configuration data file <" + file.getName() + "> contains a large amount of " +
                                   "data (" + (length / 1000) + " kB) => a considerable response delay is possible.");
                }
            }
            catch(Exception e) {
                theLogger.error("Failed to create device data parameter: " + e);
            }
            finally {
                try {
                    if(fis != null) {fis.close();}
                }
                catch(IOException ex) {
                    theLogger.error("Failed to close the file input stream: " + ex);
                }
            }
        }
        return devData;
    }

    // Determine what needs to be configured after data is uploaded
    private synchronized boolean isToBeConfigured(final int row) {
        return (myModel.isCellModified(row, 3)
               || myModel.isCellModified(row, 4));
    }

    // Determine what needs to be calibrated
    private synchronized boolean isToBeCalibrated(final int row) {
        // Unboxing throws NullPointerException if column 6 holds null.
        return (Boolean) myModel.getValueAt(row, 6);
    }

    // Check if the tilt angle is to be set
    private boolean isToBeTilted(final int row) {
        return myModel.isCellModified(row, 5);
    }

    // Handles the notifications of upload for the given tilt data and selects or executes next operation(s)
    private NotificationResult handleUploadNotification(final int tiltRow, String strCurrState) {
        // Done means the unit went from a non-Idle state back to Idle; Idle to Idle does not
        // count.
        final boolean blnDone = !strPrevState.equals("Idle") &&
                        strCurrState.equals("Idle");

        // Refresh the angle values of the row
        myModel.updateAngleValue(tiltRow, I_UL_MASK_DATA |
                        (isToBeConfigured(tiltRow) ? 0 : 6) |
                        (isToBeTilted(tiltRow) ? 0 : 8));

        // If scenario is done and tilt was uploaded, update the data CELL status
        if(blnDone) {
            checkErrorCodes(tiltRow, listErrorCodes);
            // A failure stops the remaining steps for this row; configuringFailed has already
            // advanced to the next tilt.
            if(listErrorCodes.contains(tiltRow)) {
                configuringFailed(NO_REASON);
                return NotificationResult.ERROR;
            }
            else {
                myModel.getTiltByRow(tiltRow).setUploaded(true);
            }
        }

        return (blnDone) ? NotificationResult.DONE : NotificationResult.CONTINUE;
    }

    // Handles the notifications of configuring the given cell and selects or executes next operation if needed
    private NotificationResult handleConfigNotification(final int tiltRow, String strCurrState) {
        final boolean blnDone = !strPrevState.equals("Idle") &&
                        strCurrState.equals("Idle");

        // Refresh the angle values of the row
        myModel.updateAngleValue(tiltRow, 7 |
                        (isToBeTilted(tiltRow) ? 0 : 8));

        // If scenario is done and tilt was configured, update the configuration CELLs status and sync values
        if(blnDone) {
            checkErrorCodes(tiltRow, listErrorCodes);
            if(listErrorCodes.contains(tiltRow)) {
                configuringFailed(NO_REASON);
                return NotificationResult.ERROR;
            }
            else {
                myModel.getTiltByRow(tiltRow).setUploaded(true);
            }
        }
        return (blnDone) ? NotificationResult.DONE : NotificationResult.CONTINUE;
    }

    // Handles the notifications of calibrating the given cell and updates the calibration cell if needed
    private NotificationResult handleCalibNotification(final int tiltRow, String strCurrState) {
        final boolean blnDone = !strPrevState.equals("Idle") &&
                        strCurrState.equals("Idle");

        // Refresh the angle values of the row
        myModel.updateAngleValue(tiltRow, 7 |
                        (isToBeTilted(tiltRow) ? 0 : 8));

        // If scenario is done and tilt was calibrated, update the calibration CELL status
        if(blnDone) {
            // Cleared before the error check so the calibration request is not repeated whether it
            // succeeded or failed.
            myModel.clearCalibrationSelection(tiltRow);
            checkErrorCodes(tiltRow, listErrorCodes);
            if(listErrorCodes.contains(tiltRow)) {
                calibrateFailed(NO_REASON);
                return NotificationResult.ERROR;
            }
            else {
                myModel.getTiltByRow(tiltRow).setUploaded(true);
            }
        }
        return (blnDone) ? NotificationResult.DONE : NotificationResult.CONTINUE;
    }

    // Handles the notifications of tilting operation
    private NotificationResult handleTiltingNotification(final int tiltRow, String strCurrState) {
        final boolean blnDone = !strPrevState.equals("Idle") &&
                        strCurrState.equals("Idle");

        // Refresh the angle values of the row
        myModel.updateAngleValue(tiltRow, 15);

        // If scenario is done, check the tilt for errors
        if(blnDone) {
            checkErrorCodes(tiltRow, listErrorCodes);
            if(listErrorCodes.contains(tiltRow)) {
                setTiltFailed(NO_REASON);
                return NotificationResult.ERROR;
            }
        }
        return (blnDone) ? NotificationResult.DONE : NotificationResult.CONTINUE;
    }

    // Chooses what column view corresponds to the NOK reason and stores it at the hash list for later display
    private void storeNackReason(final int reason) {
        // Any reason other than 27, 68 or 28 falls back to view 3; reason 40 never reaches here
        // from setTiltFailed because it is a licence NACK.
        int viewReason = 3;
        if(reason == 27) {
            viewReason = 1;
        }
        else if(reason == 68) {
            viewReason = 4;
        }
        else if(reason == 28) {
            viewReason = 2;
        }

        if(hashOtherNacks == null) {
            hashOtherNacks = new Hashtable<Integer, Integer>(4);
        }
        // Keyed by row, so a second NACK for the same row replaces the first.
        hashOtherNacks.put(currRow, viewReason);
    }

    /**
     * Checks the error code of the tilt model for error headers.
     * @param row - table row corresponding to the tilt model to check it's error code
     * @param errorRows - set of table rows corresponding to the <code>TiltModel</code>s having errors
     */
    public final void checkErrorCodes(final int row, final Set<Integer> errorRows) {
        final String errorCode = myModel.getTiltByRow(row).getModel().getErrorCode();
        // Any non-empty set of error headers marks the row as failed.
        if (ModuleTiltProperties.getErrorHeaders(errorCode).size()!=0)
            errorRows.add(row);
    }

    /**
     * Sends an event according to the given parameters
     * @param status - status to choose the message from
     * @param type - type of operation to be chosen the message from
     */
    private void sendOperationEvent(final OperationStatus status, final int type) {
        String strBody = null;
        switch(type) {
            // Upload and configure share the same event texts.
            case I_OPER_UPLOAD:
            case I_OPER_CONFIG:
                strBody = (status == OperationStatus.START)? theRB.getString("Ret.ConfigStarted_Event") :
                             (status == OperationStatus.OK)? theRB.getString("Ret.ConfigSucceeded_Event") :
                             theRB.getString("Ret.ConfigFailed_Event");
                break;

            case I_OPER_CALIB:
                strBody = (status == OperationStatus.START)? theRB.getString("Ret.CalibStarted_Event") :
                    (status == OperationStatus.OK)? theRB.getString("Ret.CalibSucceeded_Event") :
                    theRB.getString("Ret.CalibFailed_Event");
                break;

            case I_OPER_TILT:
                strBody = (status == OperationStatus.START)? theRB.getString("Ret.TiltStarted_Event") :
                    (status == OperationStatus.OK)? theRB.getString("Ret.TiltSucceeded_Event") :
                    theRB.getString("Ret.TiltFailed_Event");
                break;

            default:
                theLogger.debug("Invalid operation type.");
        }

        if(strBody != null) {
            // The event is attached to the unit number of currRow, so currRow must already point
            // at the affected tilt.
            StaticInfo.addEvent(strBody, String.valueOf(myModel.getTiltByRow(currRow).getNumber()));
        }
    }

    /**
     * Reports setting tilt angle failure for the current RET
     * @param reason - the value of reason why it was rejected. If no reason is given just comment it.
     */
    public final void setTiltFailed(final int reason) {
        // When the model data is gone, no event is sent, no values are reset and the queue does
        // not advance.
        if(myModel.isRetDataItemEmpty()) {
            theLogger.error("calibrateFailed:connection is interrupt, ret data is empty");
            return;
        }

        sendOperationEvent(OperationStatus.FAIL, I_OPER_TILT);
        // Reason 40 is collected separately as a licence NACK instead of through storeNackReason.
        if(reason == 40) {
            if(listLicenceNacks == null) {
                listLicenceNacks = new LinkedHashSet<Integer>(4);
            }
            listLicenceNacks.add(currRow);
        }
        else if(reason != NO_REASON) {
            storeNackReason(reason);
        }
        
        // Resets the column 5 value of the row that failed.
        myModel.resetRetValues(currRow, 5);
        currOperation = I_OPER_NONE;
        
        handleTiltDone(reason != NO_REASON);
    }

    /**
     * Reports calibration failure for the current RET
     * @param reason - the value of reason why it was rejected. If no reason is given just comment it.
     */
    public final void calibrateFailed(final int reason) {
        if(myModel.isRetDataItemEmpty()) {
            theLogger.error("calibrateFailed:connection is interrupt, ret data is empty");
            return;
        }

        sendOperationEvent(OperationStatus.FAIL, I_OPER_CALIB);
        // store the given reason for later display
        if(reason != NO_REASON) {
            storeNackReason(reason);
        }
        
        myModel.resetRetValues(currRow, 5);
        currOperation = I_OPER_NONE;
        
        handleTiltDone(reason != NO_REASON);
    }

    /**
     * Reports configuration failure for the current RET
     * @param reason - the value of reason why it was rejected. If no reason is given just comment it.
     */
    public final synchronized void configuringFailed(final int reason) {
        if(myModel.isRetDataItemEmpty()) {
            theLogger.error("configuringFailed:connection is interrupt, ret data is empty");
            return;
        }

        sendOperationEvent(OperationStatus.FAIL, I_OPER_CONFIG);
        // store the given reason for later display
        if(reason != NO_REASON) {
            storeNackReason(reason);
        }
        
        // Upload failures reset from column 1 and configure failures from column 3; this must be
        // read before currOperation is cleared.
        myModel.resetRetValues(currRow, (currOperation == I_OPER_UPLOAD)? 1 : 3);
        currOperation = I_OPER_NONE;

        handleTiltDone(reason != NO_REASON);
    }
}
