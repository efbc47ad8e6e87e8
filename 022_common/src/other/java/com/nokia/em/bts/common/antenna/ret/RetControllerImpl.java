package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleTilt;
import com.nokia.em.bts.common.component.module.ModuleTiltListener;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.operations.close.DataSaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveDetail;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Class for providing RET information to user.
 * 
 */
public class RetControllerImpl extends RetController implements ModuleTiltListener, DataSaveStatusListener {
    /**
     * Property informing that a request was answered with a NACK.
     */
    public static final String PROPERTY_OPERATION_NACK = "NackResponseToRequest";
    /**
     * Property informing that operation is done.
     */
    public static final String PROPERTY_OPERATION_RET_DONE = "OperationsDoneForThisRet";
    /**
     * Shared by the controller and its inner listener classes; log4j loggers are thread-safe.
     */
    private static final Logger theLogger = Logger.getLogger(RetControllerImpl.class);
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(RetControllerImpl.class);

    private RetView myRetView;
    private final RetModel myRetModel;

    /**
     * Keyed by tilt id; LinkedHashMap keeps insertion order for any iteration.
     */
    private final Map<Integer, ModuleTilt> hashModuleTilts = new LinkedHashMap<Integer, ModuleTilt>();
    private final Set<Integer> listTiltIds = new LinkedHashSet<Integer>();

    /**
     * Result sets are cleared at the start of each batch and filled as queues finish, then handed
     * to the view once every queue is done.
     */
    private final Set<Integer> listErrorCodeRows = new LinkedHashSet<Integer>();
    private final Set<Integer> listLicenceNackRows = new LinkedHashSet<Integer>();
    private final Map<Integer, Integer> hashOtherNackRows = new LinkedHashMap<Integer, Integer>();
    
    // operation queues keyed by antenna interface
    private final Map<String, RetOperationQueue> tiltQueues = new LinkedHashMap<String, RetOperationQueue>();
	
    // rows with RET's that are running operations but are not handled by operation queue
    private final Set<Integer> extRunningRows = new LinkedHashSet<Integer>();

    /**
     * Reset by invokeInterrupt so that the next hwStateChanged reloads all RET units from the
     * cabinet model.
     */
    private boolean blnInitialised = false;

    /**
     * Constructor of class.
     */
    public RetControllerImpl() {
        myRetModel = new RetModel();
    }

    /**
     * {@inheritDoc}
     */
    public final RetModel getModel() {
        return myRetModel;
    }

    /**
     * Method to return status of scenario running state.
     * 
     * @return boolean value true if any scenario is running, otherwise false.
     */
    protected final boolean isScenarioRunning() {
        // Queued operations and externally started ones both count, so unsaved-data reporting and
        // view recreation cover either kind.
        return !tiltQueues.isEmpty() || (extRunningRows.size() > 0);
    }

    /**
     * Method to return status whether an external scenario is running.
     * 
     * @return boolean value true if an external scenario is running, otherwise false.
     */
    protected final boolean isExternalScenarioRunning() {
        return extRunningRows.size() > 0;
    }

    /**
     * Starts Tilt operations for given rows.
     * 
     * @param changedTilts
     *            List<Integer> list of rows for which operations are invoked.
     * @return int number of rows that will be executed.
     */
    protected final int startTiltOperations(final List<Integer> changedTilts) {
        // Results from an earlier batch must not leak into this batch's completion summary.
        listErrorCodeRows.clear();
        listLicenceNackRows.clear();
        hashOtherNackRows.clear();

        String strAntIf;

        // Queues are rebuilt from scratch, so any queue still pending from a previous call is
        // dropped without being finished.
        tiltQueues.clear();

        // Rows sharing an antenna interface go into one queue, so their operations run one after
        // another rather than at the same time.
        for (int tiltRow : changedTilts) {
            // resolve AntennaInterface of requested Tilt
            strAntIf = myRetModel.getTiltByRow(tiltRow).getScannedAntIf();

            // check if AntennaInterface is already under operation(s)
            if (!tiltQueues.containsKey(strAntIf)) {
                // create new queue in no operation is currently running on given AntennaInterface
                tiltQueues.put(strAntIf, new RetOperationQueue(tiltRow, myRetModel));
            } else {
                // add row as a target if AntennaInterface operation is currently running
                tiltQueues.get(strAntIf).addTarget(tiltRow);
            }
        }

        // start operation queue execution
        int operationCount = 0;
        // Iterating a copy lets queues that fail to start be removed from tiltQueues without a
        // ConcurrentModificationException.
        Map<String, RetOperationQueue> tiltQueuesCopy = new LinkedHashMap<String, RetOperationQueue>(tiltQueues);
        for (Map.Entry<String, RetOperationQueue> entry : tiltQueuesCopy.entrySet()) {
            if (entry.getValue().startOperations()) {
                // operation is starting - increase counter
                operationCount++;
            } else {
                // operation will not be executed
                tiltQueues.remove(entry.getKey());
            }
        }
        // Registered on every call and removed only when all queues end; reportSaveStatus then
        // flags unsaved data while operations run.
        StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
        // Counts queues that started, not rows; two rows on one antenna interface count once.
        return operationCount;
    }

    /**
     * Waits running Tilt operations.
     * 
     * @param runningRows rows that are executed in external scenario
     */
    protected final void waitTiltOperations(final List<Integer> runningRows) {
        listErrorCodeRows.clear();
        listLicenceNackRows.clear();
        hashOtherNackRows.clear();

        // Rows are added, not replaced, so rows from earlier calls stay tracked until their tilts
        // report Idle.
        extRunningRows.addAll(runningRows);
    }

    /**
     * Method to find key value for hashTiltQueues list. First match is returned.
     * 
     * @param unitId
     *            unit number
     * @return String unique key to hashTiltQueues above what unitId is waiting.
     */
    private String getTiltQueueKey(final int unitId) {
        // Returns the first queue that owns the unit, or null when the unit is in no queued batch;
        // null sends notifications down the unexpected-change path.
        for (String queueKey : tiltQueues.keySet()) {
            if (tiltQueues.get(queueKey).isOwner(unitId)) {
                return queueKey;
            }
        }

        return null;
    }


    /**
     * Method to check if any RET's are detected for selected RETPlugs.
     * 
     * @return boolean true if any RETs can be controlled, otherwise false.
     */
    public final boolean isAnyRetDetected() {
        int row;
        for (int tiltId : listTiltIds) {
            // A row of -1 means the id is not in the table model; such ids are skipped.
            row = myRetModel.getTiltRowById(tiltId);
            if (row > -1 && myRetModel.getTiltByRow(row).getExist()
                    && (myRetModel.getValueAt(row, 9) != null)
                    && (!myRetModel.getValueAt(row, 9).
                            equals(theRB.getString("RetProperties.NA_Text")))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates the Ret view if needed and shows the Ret dialog.
     */
    public void showView() {
        // An existing view is kept while a scenario runs so progress is not lost; otherwise it is
        // rebuilt on a freshly sorted model.
        if ((myRetView == null) || (!isScenarioRunning())) {
            try {
                // Listeners are detached before sorting so the old view does not react to rows
                // being reordered.
                myRetModel.removeTableModelListeners();
                myRetModel.sortTilt();
                if (myRetView != null) {
                    myRetView.removeListeners();
                    myRetView.dispose();
                }
                myRetView = new RetView(this);
                setView(myRetView);
                myRetModel.addTableModelListener(myRetView);
            } catch (Exception e) {
                theLogger.error("View creation failed : ", e);

                // On failure the dialog is not shown; myRetView may still hold the old, disposed
                // view.
                return;
            }
        }
        if (!isAllUnitsAreConfiguredState()) {
            showNotAllUnitsAreConfiguredInfoDialog();
        }
        // The argument is true only when no queued operation is pending.
        myRetView.showDialog(tiltQueues.isEmpty());
    }

    protected boolean isAllUnitsAreConfiguredState() {
        List<TiltModel> tiltModels = ((BTSHwModelService) PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class)).getCabinetModel(AbstractCabinetModel.class).getRETModels();
        for (TiltModel tm : tiltModels) {
            // 39 is the configured SW state
            if (tm.getSWState() != 39) {
                // One unit outside state 39 is enough to trigger the information dialog; an empty
                // list counts as all configured.
                return false;
            }
        }
        return true;
    }
    protected void showNotAllUnitsAreConfiguredInfoDialog() {
        StaticDialogs.getInformationDialog((Component) getView(), theRB.getString("Ret.Title_Text"),
                theRB.getString("Ret.NotAllConfiguredStateHeader_Text"),
                theRB.getString("Ret.NotAllConfiguredStateMsg_Text"), null).setVisible(true);
    }

    /**
     * {@inheritDoc}
     */
    public final void invokeInterrupt() {
        // Clearing the flag makes the next hwStateChanged repopulate the model after the
        // interrupt.
        blnInitialised = false;

        if (!tiltQueues.isEmpty()) {
            // close undergoing operations for tilts
            tiltQueues.clear();
        }

        extRunningRows.clear();

        // View teardown and model clearing run on the Swing event thread, after the collections
        // below have already been cleared on this thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (myRetView != null) {
                    myRetView.showTermination(false);
                    myRetView.doClosing(true);
                }

                myRetModel.clearModel();
            }
        });

        hashModuleTilts.clear();
        listTiltIds.clear();
    }

    /**
     * This method returns value of angle known by CA system but which may differ from unit value. The value is pure text
     * returned from user selected list in RetView.
     * 
     * @param unitId
     *            int identification of unit which UI value user wants to know
     * @return String value of angle user has set in RetView. Value may be null if no such unit or value exists
     */
    public String getUserAngle(final int unitId) {
        RetDataItem tilt = myRetModel.getTiltByUnitId(unitId);

        if (tilt != null) {
            // Column 5 holds the user-selected angle text.
            Object angleValue = myRetModel.getValueAt(tilt.getTableIndex(), 5);

            return (angleValue != null) ? angleValue.toString() : null;
        } else {
            return null;
        }
    }

    /**
     * Reports unsaved data while a scenario is running.
     */
    public DataSaveStatus reportSaveStatus() {
        DataSaveStatus status = new DataSaveStatus();

        // Data is reported as unsaved only while operations are running; otherwise the default
        // status is returned.
        if (isScenarioRunning()) {
            status.setDataSaved(false);
            status.addDetail(new SaveDetail(theRB.getString("Ret.UnsavedDataNotice_Text")));
        }

        return status;
    }

    /**
     * {@inheritDoc}
     */
    public final void addTilt(final ModuleTilt tilt, final int tiltId) {
        tilt.setModuleTiltListener(this);
        hashModuleTilts.put(tiltId, tilt);
    }

    /**
     * {@inheritDoc}
     */
    public final void setAngleRequested(final int tiltNumber, final double angle, final boolean shallCalibrate) {
        // just to implement interface
    }

    /**
     * {@inheritDoc}
     */
    public final void calibrationRequested(final int tiltNumber) {
        // just to implement interface
    }

    /**
     * {@inheritDoc}
     */
    public void start() {
        ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).addHWChangeListener(new
                    MyHwChangeListener());
        ((SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class)).addSCFDeliveryListener(new
                    MyScfDeliveryListener());
    }

    /**
     * Inner class used for tilt notification handling.
     */
    private class MyTiltChangeListener implements PropertyChangeListener {
        /**
         * {@inheritDoc}
         */
        public final void propertyChange(final PropertyChangeEvent pce) {
            Object src = pce.getSource();
            // RAEModel units are excluded even though they are TiltModels, and destroy events are
            // ignored.
            if ((src instanceof TiltModel) && !(src instanceof RAEModel)
                    && !pce.getPropertyName().equals("objectDestroyed")) {
                int tiltId = ((TiltModel) src).getId();
                int tiltRow;

                if (pce.getPropertyName().equals("general") && myRetView != null && myRetView.isVisible()) {
                    myRetView.changeCurrentRowHwInfo();
                }
                if (pce.getPropertyName().equals(PROPERTY_OPERATION_RET_DONE)) {
                    // myRetView is not null-checked here, unlike the other branches.
                    myRetView.showTiltCompleted();
                } else {
                    if (tiltId > -1) {
                        tiltRow = myRetModel.getTiltRowById(tiltId);
                        // Notifications for tilts not yet in the table are logged and dropped.
                        if (tiltRow == -1) {
                            theLogger.error("propertyChange() : no RET found with ID _" + tiltId + "_");

                            return;
                        }
                        TiltModel tiltModel = myRetModel.getTiltByRow(tiltRow).getModel();
                        // column 8 holds the error codes
                        myRetModel.setValueAt(ModuleTiltProperties.getErrorCodesLine(tiltModel.getErrorCode()), tiltRow,
                                8);
                        if (myRetView != null) {
                            myRetView.closeErrorCodeBalloon(tiltRow);
                        }
                        String qKey = getTiltQueueKey(tiltId);
                        // handle process or process startup
                        if (qKey != null) {
                            RetOperationQueue q = tiltQueues.get(qKey);    
                            
                            // check if notification about tiltingstate
                            if (pce.getPropertyName().equals("tiltingState")) {
                                q.handleNotification((TiltModel) src, (String) pce.getNewValue());
                            }

                            // check if process ended
                            if (q.isEmpty()) {
                                // collect expeption rows
                                listErrorCodeRows.addAll(q.getErrorCodes());
                                listLicenceNackRows.addAll(q.getLicenceNacks());
                                hashOtherNackRows.putAll(q.getOtherNacks());

                                // remove process - it will not be used again
                                tiltQueues.remove(qKey);
                            }

                            // check if all processes  has ended
                            if (tiltQueues.isEmpty()) {
                                if (myRetView != null) {
                                    // show results
                                    myRetView.showAllCompleted(listErrorCodeRows, 
                                                               listLicenceNackRows.size() == 0 ? null : listLicenceNackRows, 
                                                               hashOtherNackRows.size() == 0 ? null : hashOtherNackRows,
                                                               true);
                                }
                                // remove listener
                                StaticInfo.getBTSApplication().removeDataSaveStatusListener(RetControllerImpl.this);
                            }
                        } else {
                            // get tilting state from model.
                            String strCurrState = ((TiltModel) src).getTiltingState();
                            // An empty state on an existing unit is treated as no change and
                            // skipped.
                            if (("".equals(strCurrState) && ((TiltModel) src).exists())) {
                                return;
                            }

                            if (pce.getPropertyName().equals("tiltingState") && myRetView != null) {
                                // disable send button
                                myRetView.enableSendButton(false);
                            }

                            // update field in every case.
                            myRetModel.setValueAt(strCurrState, tiltRow, 7);

                            // handle changes in system info
                            handleUnexpectedNotification(tiltRow, strCurrState);
                        }
                    }
                }
            }
        }

        private void handleUnexpectedNotification(final int tiltRow, final String strState) {
            // The angle is refreshed for every unqueued notification, before its state is
            // classified.
            myRetModel.updateAngleValue(tiltRow, 15);
            // Refresh path: the state is non-Idle and either not empty or the unit exists, or the
            // row is not tracked as external. Otherwise it is an end of a tracked external
            // operation.
            if (!strState.equals("Idle") && (!"".equals(strState)
                    || myRetModel.getTiltByRow(tiltRow).getExist()) || !extRunningRows.contains(tiltRow)) {
                // unexpected changes - refresh row.
                myRetModel.setTableValues(myRetModel.getTiltByRow(tiltRow).getId(), false);

                if (isRetRowRunning(tiltRow, strState)) {
                    // in this case external application begins operation from CI-bus
                    extRunningRows.add(tiltRow);

                    if (myRetView != null) {
                        myRetView.showRunning(tiltRow);
                    }
                } else {
                    // show changes in table if view is visible
                    if (myRetView != null && myRetView.isVisible()) {
                        myRetView.repaint();
                    }
                }
            } else {
                // add row in error codes list if needed
                if (ModuleTiltProperties.getErrorHeaders(myRetModel.getTiltByRow(tiltRow).getModel().getErrorCode()).size() != 0) {
                    listErrorCodeRows.add(tiltRow);
                }
                // operation finished - "remove" selection if confgured
                if (myRetModel.getTiltByRow(tiltRow).isConfigured()) {
                    myRetModel.clearCalibrationSelection(tiltRow);
                }

                // external operation ended - no need to handle it
                if (myRetView != null && myRetView.isVisible()) {
                    myRetView.showTiltCompleted();
                }

                // The row is dropped only after its completion is shown, so its error-code row is
                // already recorded.
                extRunningRows.remove(tiltRow);

                // The external summary is shown only once every RET is idle; error rows are then
                // cleared so they are not reported again.
                if (myRetModel.areAllRetsIdle() && myRetView != null) {
                    myRetView.showAllCompleted(listErrorCodeRows, null, null, false);

                    listErrorCodeRows.clear();
                }
            }
        }

        private boolean isRetRowRunning(final int tiltRow, final String strState) {
            // The row counts as newly running only if the unit exists in state 39, is not Idle, is
            // not already tracked, and has unit management active.
            return (myRetModel.getTiltByRow(tiltRow).getExist()) && (!strState.equals("Idle"))
                    && (!extRunningRows.contains(tiltRow))
                    && (myRetModel.getTiltByRow(tiltRow).getModel().isUnitManagementActive());
        }
    }

    /**
     * Inner class used as HW change listener for updating model.
     */
    private class MyHwChangeListener implements HWChangeListener {
        /**
         * {@inheritDoc}
         */
        public void unitAdded(final ObjectModel unit) {
            if ((unit instanceof TiltModel) && !(unit instanceof RAEModel)) {
                // The listener is attached only when the model accepted the unit, so a duplicate
                // add does not register a second listener.
                if (myRetModel.addTilt((TiltModel) unit)) {
                    listTiltIds.add(unit.getId());
                    MyTiltChangeListener tiltChangeListener = new MyTiltChangeListener();
                    // One listener serves both unit-wide events and the model's tiltingState
                    // events.
                    myRetModel.getTiltByUnitId(unit.getId())
                              .addPropertyChangeListener(CoreUtils.spinOver(tiltChangeListener));
                    myRetModel.getTiltByUnitId(unit.getId())
                              .getModel()
                              .addPropertyChangeListener("tiltingState",
                                       CoreUtils.spinOver(tiltChangeListener));
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        public void unitRemoved(final ObjectModel unit) {
            if ((unit instanceof TiltModel) && !(unit instanceof RAEModel)) {
                myRetModel.removeTilt(unit.getId());
                hashModuleTilts.remove(Integer.valueOf((unit.getId())));
                listTiltIds.remove(unit.getId());
            }
        }

        /**
         * {@inheritDoc}
         */
        public void unitLost(final ObjectModel unit) {
            // do nothing.
        }

        /**
         * {@inheritDoc}
         */
        public synchronized void hwStateChanged(final ValidationResults vr) {
            // synchronized plus the flag means the RET list is loaded at most once per session
            // until an interrupt resets it.
            if (!blnInitialised && !StaticInfo.getBTSApplication().getCurrentSession().isInterrupted()) {
                List<TiltModel> tiltModels = ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getCabinetModel(AbstractCabinetModel.class).getRETModels();
                for (TiltModel tm: tiltModels) {
                    unitAdded(tm);
                    // Set inside the loop, so an empty RET list leaves the flag false and the load
                    // is retried on the next state change.
                    blnInitialised = true;
                }
            }
        }
    }

    /**
     * The SCF file delivery listener.
     */
    protected class MyScfDeliveryListener implements SCFDeliveryListener {

        /**
         * {@inheritDoc}
         */
        public boolean acceptsSCF(final String fileName) {
            // Matches the prefix anywhere in the file name, not only at the start.
            return (fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1);
        }

        /**
         * {@inheritDoc}
         */
        public void scfDeliveryStarted() {
        }

        /**
         * {@inheritDoc}
         */
        public void nonRAMLFileDelivered(final File file, final String fileName) {
        }

        /**
         * {@inheritDoc}
         */
        public void scfDelivered(final RAMLFile ramlFile, final String fileName) {
            getModel().updateModelBySCF();
        }

        /**
         * {@inheritDoc}
         */
        public void scfDeliveryFailed(final String fileId) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        List<TiltModel> tiltModels = ((BTSHwModelService) PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class)).getCabinetModel(AbstractCabinetModel.class).getRETModels();
        for (TiltModel tiltModel: tiltModels) {
            // update table info before notifying HW change listeners
            tiltModel.updateAntennaAndCellProperty();
            // update table model
            myRetModel.updateModuleInformation(tiltModel.getId());
        }
    }

}
