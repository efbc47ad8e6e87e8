/*
 * Turns the ASCU configuration callbacks of AntennaConfigListener into actions on the owning
 * AntennaConnectController. Each callback works through the controller's static accessors: it
 * records events with StaticInfo.addEvent, fires connection-state property changes, moves the
 * connect view through its task states, drives the config manager (subscribe, poll, disconnect)
 * and opens dialogs. The connect sequence runs in order: ascuConnected sets CONNECT_OK and
 * GETRCU_START, ascuCommissionDataReceived sets GETRCU_COMPLETED and GETRTA_START, and
 * etaCommissionDataReceived sets GETRTA_COMPLETED and then COMPLETED. ascuStatus drives software
 * updates, ETA status checks and reset completion by matching the polled status against entries of
 * a static string table.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.alarm.Alarm;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigListener;
import com.nokia.em.bts.coreasset.ascu.AscuCommissionData;
import com.nokia.em.bts.coreasset.ascu.AscuHwInfo;
import com.nokia.em.bts.coreasset.ascu.AscuSwInfo;
import com.nokia.em.bts.coreasset.ascu.EtaCommissionData;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.jalsalor.widgets.progress.ProgressDialogController;

import java.sql.Date;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Keeps no mutable state of its own; every piece of connection, reset and update state lives on
 * the controller and is read and written through AntennaConnectController's static accessors.
 */
final class AntennaConnectController$AntennaConnectionListener implements AntennaConfigListener {

    /**
     * The owning controller, set once at construction; every callback acts on this instance.
     */
    final AntennaConnectController controller;

    // string table, stored XOR-encoded with a five-value repeating key and decoded at class load
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // Entries are decoded in index order, so strings[i] matches encoded[i]; the callbacks look
        // up statuses, event texts and resource keys by fixed index, so reordering the table would
        // break them.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Works on a copy of the characters, so the argument string is left unchanged; because XOR is
     * its own inverse, applying the same key sequence twice gives back the input.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the character's position: index 7 gives 7 % 5 = 2 and key
            // 20, and index 6 gives 1 and key 55.
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal decoded entries share a single instance.
        return new String(chars).intern();
    }

    /**
     * Only the constructor below calls this one, so a listener is always bound to a controller.
     */
    private AntennaConnectController$AntennaConnectionListener(AntennaConnectController controller) {
        this.controller = controller;
    }

    /**
     * The second argument is ignored; this constructor only forwards the controller, and other
     * classes in the package can call it.
     */
    AntennaConnectController$AntennaConnectionListener(AntennaConnectController controller,
            AntennaConnectController$1 unused) {
        this(controller);
    }
        
    public void alarmReceived(Alarm alarm) {


        SimpleDateFormat df = new SimpleDateFormat(strings[53]);

        Date entryDate;
        try {
            java.util.Date pd = df.parse(alarm.getObservationTime());
            entryDate = new Date(pd.getTime());
        } catch (Exception e) {
            AntennaConnectController.getLogger(controller).error(strings[51]);
            java.util.Date cd = new java.util.Date();
            entryDate = new Date(cd.getTime());
        }
            

        // An activity of 1 clears an alarm; any other value raises it. The same test sets the
        // AlarmEntry flag that is passed as activity != 1, so a raised entry gets true and a
        // cleared entry gets false.
        int activity = alarm.getAlarmActivity();
        Calendar cal = Calendar.getInstance();
        // The calendar time comes from the controller's shared date format. If parsing throws for
        // any reason, the current time is used instead, so every entry still gets a timestamp.
        try {
            cal.setTime(new java.util.Date(AntennaConnectController.getDateFormat().parse(alarm.getObservationTime()).getTime()));
        } catch (Exception e) {           
            java.util.Date cd = new java.util.Date();
            cal.setTime(cd);            
        }
        AlarmEntry alarmEntry =
            new AlarmEntry(
                strings[52],
                severityLevel(alarm.getSeverity()),
                8000L,
                null,
                null,
                alarm.getAlarmDetail(),
                createAlarmSource(alarm),
                null,
                StaticInfo.getBTSApplication(),
                (activity != 1),
                alarm.getUnitInformationId());
        // A clear sets only the clear time and returns after cancelAlarm, so a cleared alarm never
        // reaches raiseAlarm below.
        if (activity == 1) {
            alarmEntry.setClearTime(cal);
            AbstractViewFactory.getAlarmMediator().cancelAlarm(alarmEntry);
            return;
        } else {
            alarmEntry.setTime(cal);
        }
        
        AbstractViewFactory.getAlarmMediator().raiseAlarm(alarmEntry);

    }

    /**
     * Method to create alarm source string based on
     * <code>Alarm</code> information.
     * 
     * @param alarm alarm object received from ASCU
     * @return alarm source string
     */
    protected String createAlarmSource(Alarm alarm) {
    
        // Builds the source as the resource text for strings[55], then strings[54], then the
        // plug-in unit type; appending the trailing "" changes nothing, and a null unit type
        // appears as "null".
        String unitId = alarm.getTypeOfPlugInUnit();

        StringBuffer alarmSource = new StringBuffer(AntennaConnectController.getResourceBundle().getString(strings[55]));
        alarmSource.append(strings[54] + unitId + "");
        return alarmSource.toString();

    }


    /**
     * Translates the severity number into an alarm level.
     * 
     * @param severity the severity as integer
     * @return the alarm level, 0 for an unknown severity
     */
    private final int severityLevel(int severity) {
        // Only the severities 16, 17 and 18 map to levels; for example 17 gives level 2, and 15
        // falls through every case and keeps 0.
        int retVal = 0;
        switch (severity) {
            case 16:
                retVal = 1;
                break;
            case 17:
                retVal = 2;
                break;
            case 18:
                retVal = 3;
                break;
        }
        return retVal;
    }

    /**
     * While the controller is marked ready (set by swFilesUpdateStarted), a drop is only logged as
     * a warning and nothing is torn down.
     */
    public void ascuConnectionDropped() {
        if (AntennaConnectController.isReady(controller)) {
            AntennaConnectController.getLogger(controller).warn(strings[13]);
            return;
        }

        // Stops the reset timer before any other teardown step, so the timer does not fire on a
        // dropped connection.
        if (AntennaConnectController.getResetTimer(controller) != null) {
            AntennaConnectController.getLogger(controller).info(strings[10]);
            AntennaConnectController.getResetTimer(controller).stop();
        }

        CoreAsset.removeSnapshotSaver(controller);

        StaticInfo.addEvent(strings[12], controller.getIpAddressExtraEventInfo(), false);

        // Property strings[1] carries the connection state; listeners here see true to false.
        AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[1], true, false);

        if (AntennaConnectController.getCalibrateController(controller) != null) {
            AntennaConnectController.getCalibrateController(controller).antennaStopCalibrateProgressbar();
        }

        if (AntennaConnectController.getSetTiltController(controller) != null) {
            AntennaConnectController.getSetTiltController(controller).antennaStopSetTiltProgressbar();
        }

        // A drop during a reset stops here, after the progress bars are stopped, so the connection
        // is not closed and no error dialog appears; ascuConnectionResumed later calls
        // invokeFinishAscuReset.
        if (AntennaConnectController.isResetInProgress(controller)) {
            return;
        }

        AntennaConnectController.getConfigManager(controller).disconnect();
           
        StaticDialogs.getErrorDialog(AntennaConnectController.getResourceBundle().getString(strings[8]),
            AntennaConnectController.getResourceBundle().getString(strings[14]),
            AntennaConnectController.getResourceBundle().getString(strings[11]),
            null);
            
    }

    /**
     * Restores what ascuConnectionDropped removed: the snapshot saver, the notification
     * subscription for 61012 and the connected state. It also sets the polling interval to 15000
     * before subscribing.
     */
    public void ascuConnectionResumed() {
        CoreAsset.addSnapshotSaver(controller);

        StaticInfo.addEvent(strings[0], controller.getIpAddressExtraEventInfo(), false);
        AntennaConnectController.getConfigManager(controller).setPollingInterval(15000);
        AntennaConnectController.getConfigManager(controller).subscribeNotifications(
            61012, AntennaConnectController.getConnectionListener(controller));

        AntennaConnectController.invokeFinishAscuReset(controller);

        AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[1], false, true);
    }

    /**
     * Relies on the commission data and address that ascuCommissionDataReceived stores. A null
     * commission object or a null IP from it would throw here; when the two addresses differ, the
     * flag is set to true.
     */
    public void ascuCommissioned() {

        boolean newIP = !AntennaConnectController.getAscuCommission(controller).getASCU_IPAddress()
                .equals(AntennaConnectController.getAscuAddress(controller));
        AntennaConnectController.setNewAscuAddressInUse(controller, newIP);
            
        AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[1], false, true);

    }

    /**
     * Only records an event; no state, view or dialog changes.
     */
    public void ascuCommissioningFailed(int errorCode, String errorDescription) {
        StaticInfo.addEvent(strings[65], createErrorEventInfo(errorCode, errorDescription), false);
    }

    @Override
    public void ascuConnected() {

        CoreAsset.addSnapshotSaver(controller);
        // When a snapshot is opening, only the connected state is announced. Subscription, the
        // status check and the GETRCU task all run only for a live connection.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {

            AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[1], false, true);

            return;
        }
        AntennaConnectController.getConfigManager(controller).subscribeNotifications(
            61012, AntennaConnectController.getConnectionListener(controller));

        // The status must not be null, since equalsIgnoreCase is called on it. The first branch
        // ends the connect: the view shows that software is updating and the connection is closed.
        String status = AntennaConnectController.getConfigManager(controller).getAscuStatus();
        // check ascu status
        if (status.equalsIgnoreCase(strings[4])) {
            AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.CONNECT_FAILED_UPDATING_SW);
            AntennaConnectController.getConfigManager(controller).disconnect();
            return;
        } else if (status.equalsIgnoreCase(strings[9])) {
            // check the status of each eta
            EtaUnitCommissionData[] etaData = controller.getAntennaData();
            Vector etas = new Vector(6);
            // Each ETA's status vector must have at least one element, since get(0) on an empty
            // vector throws. An ETA counts only when its first status equals strings[7] exactly,
            // ignoring case.
            for (int j = 0; j < etaData.length; j++) {
                String etaUnitId = etaData[j].getAntennaId();
                Vector swStat = AntennaConnectController.getConfigManager(controller).getStatus(etaUnitId);
                String statStr = swStat.get(0).toString();
                boolean statusMatches = (statStr.equalsIgnoreCase(strings[7]));
                if (statusMatches) {
                    etas.add(etaUnitId);
                }
            }

            // show error dialog if any eta matched
            if (etas.size() > 0) {
                // Both dialogs share the same title and header keys and differ only in the message
                // key, strings[2] or strings[6].
                StaticDialogs.getErrorDialog(AntennaConnectController.getResourceBundle().getString(strings[8]),
                    AntennaConnectController.getResourceBundle().getString(strings[5]),
                    AntennaConnectController.getResourceBundle().getString(strings[2]),
                    null);
            } else { // otherwise show an information dialog
                StaticDialogs.getInformationDialog(AntennaConnectController.getResourceBundle().getString(strings[8]),
                    AntennaConnectController.getResourceBundle().getString(strings[5]),
                    AntennaConnectController.getResourceBundle().getString(strings[6]),
                    null);
            }
        }

        // Reached for every status except strings[4]: the connect task completes and the
        // commission-data task starts, and polling with strings[3] runs until ascuStatus reports
        // that value.
        AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.CONNECT_OK);

        // start get RCU data task...
        AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.GETRCU_START);
        AntennaConnectController.getConfigManager(controller).pollAscuStatus(strings[3]);

    }

    @Override
    public void ascuConnectionFailed(int errorCode, String errorDescription) {

        // In snapshot mode the failure only shows a snapshot error and resets the connection
        // state; no event is logged and no disconnect is attempted.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(AntennaConnectController.getResourceBundle().getString(strings[8]));
            AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[1], true, false);
            return;
        }

        // The view is marked CONNECT_FAILED only when no wizard controller exists or it reports no
        // commissioning run, so an active commissioning run keeps its own task view.
        if (AntennaConnectController.getWizardController(controller) == null
            || !AntennaConnectController.getWizardController(controller).isCommissioningRunning()) {
            AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.CONNECT_FAILED);
        }

        // add event...
        StaticInfo.addEvent(strings[50], createErrorEventInfo(errorCode, errorDescription), false);
        AntennaConnectController.getConfigManager(controller).disconnect();
        AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[1], true, false);
    }

    /**
     * Mirrors ascuConnected: it removes the snapshot saver, announces disconnected state and stops
     * status polling.
     */
    public void ascuDisconnected() {
        CoreAsset.removeSnapshotSaver(controller);
        StaticInfo.addEvent(strings[33], controller.getIpAddressExtraEventInfo(), false);

        AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[1], true, false);
        AntennaConnectController.getConfigManager(controller).stopAscuStatusPoller();
    }

    public void ascuDisconnectionFailed(int errorCode, String errorDescription) {
        StaticInfo.addEvent(strings[48], createErrorEventInfo(errorCode, errorDescription), false);
        // Fires strings[31], a different property from the connection-state property strings[1],
        // going from true to false.
        AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[31], true, false);
    }

    /**
     * The branches below are separate if statements, not else-if, so each one tests the status
     * independently and runs whenever its key matches, ignoring case.
     */
    public void ascuStatus(String status) {

        if (status.equalsIgnoreCase(strings[24])) {
            AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[31], false, true);
        }

        // Creates the ETA upgrade progress dialog only if none exists, so repeated reports of this
        // status do not open a second one.
        if (status.equalsIgnoreCase(strings[4])) {
            if (AntennaConnectController.getUpgradeProgress(controller) == null) {
                controller.createUpgradeEtasDlg();
            }
        }
        // Reaching strings[3] ends the poll that ascuConnected and the ETA branch start, so the
        // poller is stopped after the event is recorded.
        if (status.equalsIgnoreCase(strings[3])) {
            AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[1], false, true);

 
            // add event...
            StaticInfo.addEvent(strings[21], controller.getIpAddressExtraEventInfo(), false);
            AntennaConnectController.getConfigManager(controller).stopAscuStatusPoller();

        }

        // Ends a file transfer: ready is cleared so later connection drops are handled normally,
        // and the error statuses decide the outcome. If strings[25] is absent from them, the whole
        // vector is reported as the failure.
        if (status.equalsIgnoreCase(strings[30])) {
            AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[31], true, false);
            AntennaConnectController.setReady(controller, false);

            AntennaConnectController.getUpdateSwController(controller).fileTransferFinished();

            Vector errStats = AntennaConnectController.getConfigManager(controller).getErrorStatuses();

            if (!errStats.contains(strings[25])) {
                AntennaConnectController.getUpdateSwController(controller).fileTransferFailed(
                    errStats);
            } else {
                // Reads the current status again; getAscuStatus must not return null here because
                // toUpperCase is called on it.
                String currentStatus = AntennaConnectController.getConfigManager(controller).getAscuStatus().toUpperCase();

                if (currentStatus.equalsIgnoreCase(strings[25])) {
                    
                    AntennaConnectController.getConfigManager(controller).stopAscuStatusPoller();
                    // add event...
                    StaticInfo.addEvent(strings[22], controller.getIpAddressExtraEventInfo(), false);
                    AntennaConnectController.getUpdateSwController(controller).fileTransferFinished();
                    AntennaConnectController.getUpdateSwController(controller).updateCompletedWithoutEtaDownload();
                }
                // Moves on to the ETA stage: the running poller is stopped before polling restarts
                // with strings[9], whose arrival is handled by the ETA branch below.
                if (currentStatus.equalsIgnoreCase(strings[4])) {
                    AntennaConnectController.getConfigManager(controller).stopAscuStatusPoller();

                    AntennaConnectController.getConfigManager(controller).pollAscuStatus(strings[9]);
                    if (AntennaConnectController.getUpgradeProgress(controller) == null) {
                        controller.createUpgradeEtasDlg();
                    }
                }
            }
        }

        if (status.equalsIgnoreCase(strings[9])) {
                
                
            // Tears down the upgrade progress dialog and clears the reference, so a later
            // strings[4] status can create a fresh one.
            if (AntennaConnectController.getUpgradeProgress(controller) != null) {
                AntennaConnectController.getUpgradeProgress(controller).hide();
                AntennaConnectController.getUpgradeProgress(controller).destroy();
                AntennaConnectController.setUpgradeProgress(controller, (ProgressDialogController) null);
            }
                	  
            EtaUnitCommissionData[] etaData = controller.getAntennaData();
            Vector etas = new Vector(6);
            int result = 0;
            for (int j = 0; j < etaData.length; j++) {
                String etaUnitId = etaData[j].getAntennaId();
                Vector swStat = AntennaConnectController.getConfigManager(controller).getStatus(etaUnitId);
                String statStr = swStat.get(0).toString();
                result = statStr.lastIndexOf(strings[7]);
                // Each ETA can be listed twice, once with suffix strings[26] and once with
                // strings[29], when both markers occur in its first status entry.
                if (result > 0) {
                    etas.add(etaUnitId + strings[26]);
                }
                result = statStr.lastIndexOf(strings[28]);
                if (result > 0) {
                    etas.add(etaUnitId + strings[29]);
                }
            }

            // A non-empty list goes to the update controller as ETA transfer failures; otherwise
            // the ETA files are reported updated. Either way polling restarts with strings[3].
            if (etas.size() > 0) {
                AntennaConnectController.getUpdateSwController(controller).fileTransferToETAFailed(etas);
            } else {
                AntennaConnectController.getUpdateSwController(controller).etaFilesUpdated();
            }
            AntennaConnectController.getConfigManager(controller).pollAscuStatus(strings[3]);
        }

        // Resubscribes to notifications, requests the commission data (its result arrives in
        // ascuCommissionDataReceived) and flips both properties: connection to true and
        // strings[31] to false.
        if (status.equalsIgnoreCase(strings[25]) || status.equalsIgnoreCase(strings[27])) {
            // add event...
            StaticInfo.addEvent(strings[21], controller.getIpAddressExtraEventInfo(), false);

            AntennaConnectController.getConfigManager(controller).subscribeNotifications(
                61012, AntennaConnectController.getConnectionListener(controller));

            AntennaConnectController.getConfigManager(controller).getCommissionData();
            AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[1], false, true);
            AntennaConnectController.getPropertyChangeSupport(controller).firePropertyChange(strings[31], true, false);
            // Finishes a pending reset. The reset event is recorded only when a progress dialog
            // existed, but the flag is cleared in both cases.
            if (AntennaConnectController.isResetInProgress(controller)) {
                if (AntennaConnectController.getResetProgress(controller) != null) {
                    AntennaConnectController.getResetProgress(controller).hide();
                    AntennaConnectController.getResetProgress(controller).destroy();
                    AntennaConnectController.setResetProgress(controller, null);
                        

                    StaticInfo.addEvent(strings[23], controller.getIpAddressExtraEventInfo(), false);
                }
                AntennaConnectController.setResetInProgress(controller, false);
            }
            AntennaConnectController.getConfigManager(controller).stopAscuStatusPoller();
        }
    }
    
    @Override
    public void hwInfoReceiveFailed(int errorCode, String errorDescription) {

        // The snapshot dialog does not return early, so the event and the error dialog below
        // follow it as well.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotDataMissing(AntennaConnectController.getResourceBundle().getString(strings[43]));
        }

        StaticInfo.addEvent(strings[39], createErrorEventInfo(errorCode, errorDescription), false);
        StaticDialogs.getErrorDialog(AntennaConnectController.getResourceBundle().getString(strings[41]),
            AntennaConnectController.getResourceBundle().getString(strings[40]),
            AntennaConnectController.getResourceBundle().getString(strings[42]),
            null);
    }

    @Override
    public void hwInfoReceived(AscuHwInfo hwInfo) {
        // Adds the HW version as an extra row, forwards the info to the HW versions controller,
        // then stores it on the controller.
        EventExtraInfo evExtraInfo = controller.getIpAddressExtraEventInfo();
        evExtraInfo.addInfoRow(AntennaConnectController.getResourceBundle().getString(strings[45]), hwInfo.getHwVersion());
        StaticInfo.addEvent(strings[44], evExtraInfo, false);
        AntennaConnectController.getHwVersionsController(controller).receiveHWInfo(hwInfo);
        AntennaConnectController.setHwInfo(controller, hwInfo);
    }

    @Override
    public void swInfoReceiveFailed(int errorCode, String errorDescription) {
        
        // As in hwInfoReceiveFailed, the snapshot dialog is shown in addition to the event and
        // error dialog, not instead of them.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotDataMissing(AntennaConnectController.getResourceBundle().getString(strings[38]));
        }
        

        StaticInfo.addEvent(strings[36], createErrorEventInfo(errorCode, errorDescription), false);

        StaticDialogs.getErrorDialog(AntennaConnectController.getResourceBundle().getString(strings[35]),
            AntennaConnectController.getResourceBundle().getString(strings[37]),
            AntennaConnectController.getResourceBundle().getString(strings[34]),
            null);
    }

    @Override
    public void swInfoReceived(AscuSwInfo swInfo) {

        // Adds the release version as an extra row before recording the event, then shows the data
        // and stores it on the controller.
        EventExtraInfo evExtraInfo = controller.getIpAddressExtraEventInfo();
        evExtraInfo.addInfoRow(AntennaConnectController.getResourceBundle().getString(strings[47]), swInfo
            .getSoftwareReleaseVersion());
        StaticInfo.addEvent(strings[46], evExtraInfo, false);
        AntennaConnectController.getSwController(controller).showAntennaSWData(swInfo);
        AntennaConnectController.setSwInfo(controller, swInfo);

    }

    /**
     * Setting ready here makes ascuConnectionDropped only warn for as long as the transfer runs;
     * the flag is cleared by swFilesUpdateFailed and by the strings[30] status branch.
     */
    public void swFilesUpdateStarted() {
        AntennaConnectController.setReady(controller, true);

        StaticInfo.addEvent(strings[16], controller.getIpAddressExtraEventInfo(), false);
        AntennaConnectController.getUpdateSwController(controller).startFileTransfer();
    }

    public void swFilesUpdated(){

    } 

    /**
     * Wraps the single description in a list so it reaches the same fileTransferFailed method that
     * ascuStatus feeds with the error status vector.
     */
    public void swFilesUpdateFailed(int errorCode, String errorDescription) {
    
        AntennaConnectController.setReady(controller, false);

        AntennaConnectController.getLogger(controller).debug(strings[61] + errorCode + strings[60] + errorDescription);
        
        StaticInfo.addEvent(strings[62], createErrorEventInfo(errorCode, errorDescription), false);
        List errors = new ArrayList();
        errors.add(errorDescription);
        AntennaConnectController.getUpdateSwController(controller).fileTransferFailed(errors);
    }

    public void setTiltFailed(String unitId, String errorId, String errorDescription) {
        // MessageFormat puts unitId in place of {0} in the resource pattern. This event and the
        // one in calibrationFailed pass true as the last argument, while the error-code events
        // pass false.
        StaticInfo.addEvent(MessageFormat.format(AntennaConnectController.getResourceBundle().getString(strings[32]), unitId), createEventInfo(errorId, errorDescription), true);

    }

    public void calibrationFailed(String unitId, String errorId, String errorDescription) {
            
        // The parts are joined with no separators between unit id, error id and description.
        AntennaConnectController.getLogger(controller).error(
            strings[18] + unitId + errorId + errorDescription);

        StaticInfo.addEvent(MessageFormat.format(AntennaConnectController.getResourceBundle().getString(strings[17]), unitId), createEventInfo(errorId, errorDescription), true);

    }

    public void ascuError(int errorCode, String errorDescription) {

        StaticInfo.addEvent(strings[49], createErrorEventInfo(errorCode, errorDescription), false);
    }

    public void etaError(int errorCode, String errorDescription) {

        StaticInfo.addEvent(strings[20], createErrorEventInfo(errorCode, errorDescription), false);
    }

    public void setTiltReady(String tiltValue) {
        // Uses the addEvent overload that takes a String array, with the tilt value as its one
        // element.
        StaticInfo.addEvent(strings[15], new String[]{
          tiltValue}); 
    }

    /**
     * Uses the same array overload as setTiltReady, with the status as its one element.
     */
    public void calibrationReady(String status) {
        StaticInfo.addEvent(strings[63], new String[]{
            status});
    }

    /**
     * Marks ETA data unavailable and fails the GETRTA task that ascuCommissionDataReceived
     * started.
     */
    @Override
    public void etaCommissionDataReceiveFailed(int errorCode, String errorDescription) {

        StaticInfo.addEvent(strings[64], createErrorEventInfo(errorCode, errorDescription), false);
        
        AntennaConnectController.setEtaDataAvailable(controller, false);

        AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.GETRTA_FAILED);

    }

    @Override
    public void etaCommissionDataReceived(EtaCommissionData commissionData) {

        StaticInfo.addEvent(strings[56], null, false);

        // The data is stored before invokeLoadEtaUnits is called, and the availability flag and
        // final task states are set only after the units are loaded.
        AntennaConnectController.setEtaCommissionData(controller, commissionData);

        AntennaConnectController.invokeLoadEtaUnits(controller);
        AntennaConnectController.setEtaDataAvailable(controller, true);
        AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.GETRTA_COMPLETED);
        AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.COMPLETED);

    }

    /**
     * Clears the error-shown flag that ascuCommissionDataReceived sets, and fails the GETRCU task
     * started in ascuConnected.
     */
    @Override
    public void ascuCommissionDataReceiveFailed(int errorCode, String errorDescription) {
        StaticInfo.addEvent(strings[59], createErrorEventInfo(errorCode, errorDescription), false);
        
        AntennaConnectController.setErrorShown(controller, false);

        AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.GETRCU_FAILED);
    }

    @Override
    public void ascuCommissionDataReceived(AscuCommissionData commissionData) {

        StaticInfo.addEvent(strings[19], null, false);

        // Stores the address and commission data that ascuCommissioned later compares, then hands
        // the view from the GETRCU task to the GETRTA task.
        AntennaConnectController.setAscuAddress(controller, commissionData.getASCU_IPAddress());
        AntennaConnectController.setAscuCommission(controller, commissionData);
        AntennaConnectController.setErrorShown(controller, true);

        AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.GETRCU_COMPLETED);
        // start get RTA task...
        AntennaConnectController.getAntennaView(controller).updateTasks(AntennaConnectView$TaskState.GETRTA_START);
    }

	/**
     * Creates extra event info for the given error code and description by delegating to
     * {@link #createEventInfo(String,String)}.
     * 
     * @param errorCode Error code
     * @param errorDescription Error description
     * @return Extra event info
     */
    private final EventExtraInfo createErrorEventInfo(int errorCode, String errorDescription) {
        // The code is passed as its decimal text, so -3 becomes "-3".
        return createEventInfo(String.valueOf(errorCode), errorDescription);
    }

    /**
     * Creates extra event info with given error id and description.
     * 
     * @param errorId ID of the error
     * @param errorDescription Description of the error.
     * @return extra event info
     */
    private final EventExtraInfo createEventInfo(String errorId, String errorDescription) {

        // The result has two rows: a first row with the strings[57] label and the error id, and a
        // second with the strings[58] label and the description.
        EventExtraInfo evExtraInfo = new EventExtraInfo(AntennaConnectController.getResourceBundle()
            .getString(strings[57]), errorId);
        evExtraInfo.addInfoRow(AntennaConnectController.getResourceBundle().getString(strings[58]),
            errorDescription);
        return evExtraInfo;
    }
}
