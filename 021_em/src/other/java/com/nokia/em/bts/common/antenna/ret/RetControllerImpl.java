package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleTilt;
import com.nokia.em.bts.common.component.module.ModuleTiltListener;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.operations.close.DataSaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveDetail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The action handler for the main panel of RET control plugin.
 */
public class RetControllerImpl extends RetController implements ModuleTiltListener, DataSaveStatusListener
{
    public static final String PROPERTY_OPERATION_NACK = "NackResponseToRequest";

    public static final String PROPERTY_OPERATION_RET_DONE = "OperationsDoneForThisRet";

    private static final Logger theLogger = Logger.getLogger(RetControllerImpl.class);

    private static final ResourceBundle theRB = I18n.getI18n().getBundle(RetControllerImpl.class);

    private RetView myView;
    private final RetModel myModel;

    private final Map<Integer, ModuleTilt> hashModuleTilts;

    /**
     * Unit IDs of the tilts added to the model.
     */
    private final Set<Integer> listTiltIds;

    private final Set<Integer> listErrorCodeRows;
    private final Set<Integer> listLicenceNackRows;
    private final Map<Integer, Integer> hashOtherNackRows;

    /**
     * Remembers the queues that execute the operations. The String key is the scanned RET interface name which RETs
     * are sharing the queue.
     */
    private final Map<String, RetOperationQueue> tiltQueues;

    /**
     * The rows that still have pending external operations.
     */
    private final Set<Integer> extRunningRows;
    private boolean blnInitialised;

    /**
     * Constructor.
     */
    public RetControllerImpl()
    {
        hashModuleTilts = new LinkedHashMap<Integer, ModuleTilt>();
        listTiltIds = new LinkedHashSet<Integer>();
        listErrorCodeRows = new LinkedHashSet<Integer>();
        listLicenceNackRows = new LinkedHashSet<Integer>();
        hashOtherNackRows = new LinkedHashMap<Integer, Integer>();
        tiltQueues = new LinkedHashMap<String, RetOperationQueue>();
        extRunningRows = new LinkedHashSet<Integer>();
        blnInitialised = false;
        myModel = new RetModel();
    }

    /** {@inheritDoc} */
    public final RetModel getModel()
    {
        return myModel;
    }

    /**
     * Tells if one or more queues or external operations are running.
     */
    protected final boolean isScenarioRunning()
    {
        // Both sources count: queued operations started here and external operations only observed
        // through tilt notifications.
        return !tiltQueues.isEmpty() || extRunningRows.size() > 0;
    }

    /**
     * Tells if any external operation is still pending.
     */
    protected final boolean isExternalScenarioRunning()
    {
        return extRunningRows.size() > 0;
    }

    /**
     * Groups the given rows into queues by their scanned antenna interface and starts the operations.
     */
    protected final void startTiltOperations(List<Integer> theTiltsForScanning)
    {
        // Result sets from a previous scan are cleared first so the completion summary covers only
        // the rows started now.
        listErrorCodeRows.clear();
        listLicenceNackRows.clear();
        hashOtherNackRows.clear();

        // Any queue left from an earlier run is dropped before regrouping, so a row belongs to at
        // most one queue.
        tiltQueues.clear();
        String scannedAntIf;

        for (int iRow : theTiltsForScanning)
        {
            // Rows sharing one scanned interface name, including the "-" used when none is
            // scanned, run sequentially in a single queue.
            scannedAntIf = myModel.getTiltByRow(iRow).getScannedAntIf();

            if (!tiltQueues.containsKey(scannedAntIf))
            {
                tiltQueues.put(scannedAntIf, new RetOperationQueue(iRow, myModel));
            }
            else
            {
                tiltQueues.get(scannedAntIf).addTarget(iRow);
            }
        }

        // Queues start only after grouping is complete, so no queue begins while another row could
        // still join it.
        for (RetOperationQueue myQueue : tiltQueues.values())
        {
            myQueue.startOperations();
        }

        // actions were now initiated. whenever user wants to exit we will need to notify
        // the application also.
        StaticInfo.getBTSApplication().addDataSaveStatusListener(this);
    }

    /**
     * Marks the given rows as running external operations to be waited for.
     */
    protected final void waitTiltOperations(List<Integer> theRowsForWaiting)
    {
        listErrorCodeRows.clear();
        listLicenceNackRows.clear();
        hashOtherNackRows.clear();

        // Rows already waited for stay in the set; they leave it only on an Idle notification or
        // an interrupt.
        extRunningRows.addAll(theRowsForWaiting);
    }

    /**
     * Returns the key of the first queue that reports owning the value, or null when no queue
     * does.
     */
    private String getTiltQueueKey(int theRow)
    {
        for (String myKey : tiltQueues.keySet())
        {
            if (tiltQueues.get(myKey).isOwner(theRow))
            {
                return myKey;
            }
        }
        return null;
    }

    /**
     * Tells if any existing RET has a value other than the not available text in column 9.
     */
    public final boolean isAnyRetDetected()
    {
        int mySelectedIndex;

        for (int iT : listTiltIds)
        {
            // A registered ID with no table row yields -1 and is skipped.
            mySelectedIndex = myModel.getTiltRowById(iT);

            if ((mySelectedIndex > -1) && (myModel.getTiltByRow(mySelectedIndex).getExist()))
            {
                // Column 9 holds the detection text; a RET counts as detected only when it exists
                // and that cell is neither null nor the not available text.
                if ((myModel.getValueAt(mySelectedIndex, 9) != null)
                        && (!myModel.getValueAt(mySelectedIndex, 9).equals(theRB.getString("RetProperties.NA_Text"))))
                {
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void showView()
    {
        if (myView == null)
        {
            try
            {
                myView = new RetView(this);
                setView(myView);
            }
            catch (Exception myException)
            {
                theLogger.error("View creation failed : ", myException);
                return;
            }
        }
        // The dialog is told whether it opens idle, that is with no queue in progress.
        myView.showDialog(tiltQueues.isEmpty());
    }

    /**
     * Interrupts the running operations and closes the view.
     */
    public final void invokeInterrupt()
    {
        // Resetting the flag makes the next hardware state change repopulate all tilts from the
        // cabinet model.
        blnInitialised = false;

        if (!tiltQueues.isEmpty())
        {
            // will cause the operation to abort
            tiltQueues.clear();
        }

        extRunningRows.clear();

        // View closing and model clearing run on the Swing event thread, after the local maps
        // below have already been emptied.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (myView != null)
                    {
                        myView.showTermination();
                        myView.doClosing(true);
                    }

                    myModel.clearModel();
                }
            });

        hashModuleTilts.clear();
        listTiltIds.clear();
    }

    /**
     * Returns the present angle of the RET with the given unit ID.
     */
    public String getUserAngle(int theTiltId)
    {
        RetDataItem myTilt = myModel.getTiltByUnitId(theTiltId);
        if (myTilt != null)
        {
            // Column 5 holds the user angle; a null cell there throws here, while an unknown unit
            // ID returns null.
            return myModel.getValueAt(myTilt.getTableIndex(), 5).toString();
        }
        else
        {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public DataSaveStatus reportSaveStatus()
    {
        final DataSaveStatus status = new DataSaveStatus();

        // While any queue or external operation is running the data is reported as unsaved, with a
        // notice for the user.
        if (isScenarioRunning())
        {
            status.setDataSaved(false);
            status.addDetail(new SaveDetail(theRB.getString("Ret.UnsavedDataNotice_Text")));
        }

        return status;
    }

    /**
     * Registers the tilt and listens to it.
     */
    public final void addTilt(ModuleTilt theTilt, int theId)
    {
        // The controller replaces any listener the tilt had before; the ID key may differ from the
        // tilt's own unit ID.
        theTilt.setModuleTiltListener(this);
        hashModuleTilts.put(theId, theTilt);
    }

    /**
     * ModuleTiltListener
     */
    public final void setAngleRequested(int theId, double theAngle, boolean theUpDownBit)
    {
        // not needed
    }

    /**
     * ModuleTiltListener
     */
    public final void calibrationRequested(int theId)
    {
        // not needed
    }

    /**
     * <p>
     * HW Model notifications.
     * </p>
     */
    public void start()
    {
        BTSHwModelService svc = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        // A new listener is registered on every call, so calling start twice delivers each
        // hardware event twice.
        svc.addHWChangeListener(new MyHwChangeListener());
    }

    private class MyHwChangeListener implements HWChangeListener
    {
        public void unitAdded(UnitModel theUnit)
        {
            // Only tilt units appear in the RET table; all other unit types are ignored.
            if (!(theUnit instanceof TiltModel))
            {
                return;
            }

            // The ID is tracked and a listener attached only when the model accepts the tilt, so a
            // rejected or repeated add leaves no listener behind.
            if (myModel.addTilt((TiltModel) theUnit))
            {
                // add ID for counting inside controller
                listTiltIds.add(theUnit.getId());

                // register to tilt change notifications. we have to use a "spin over" listener
                // because getting a listener added during notification is not allowed in HW model
                // and callbacks in UI thread might not yet have been executed.
                myModel.getTiltByUnitId(theUnit.getId()).addPropertyChangeListener(CoreUtils.spinOver(new MyTiltChangeListener()));
            }
        }

        public void unitRemoved(UnitModel theUnit)
        {
            if (!(theUnit instanceof TiltModel))
            {
                return;
            }

            // The tilt is removed from the model and from both controller collections, so it no
            // longer counts in detection.
            myModel.removeTilt(theUnit.getId());
            hashModuleTilts.remove(theUnit.getId());
            listTiltIds.remove(theUnit.getId());
        }

        public void unitLost(UnitModel theUnit)
        {
            // not needed
        }

        /**
         * Adds all tilts of the cabinet on the first call.
         */
        public synchronized void hwStateChanged(ValidationResults theValidationResults)
        {
            if (!blnInitialised)
            {
                blnInitialised = true;

                BTSHwModelService svc = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

                // Tilts are added through unitAdded so they pass the same type check and listener
                // registration as live additions.
                for (TiltModel iTilt : svc.getCabinetModel(CabinetModel.class).getTiltModels())
                {
                    unitAdded(iTilt);
                }
            }
        }
    }

    /**
     * Inner class that forwards RET state changes to proper RET table row.
     */
    private class MyTiltChangeListener implements PropertyChangeListener
    {
        public final void propertyChange(PropertyChangeEvent theEvent)
        {
            final Object pSource = theEvent.getSource();
            // Destroy notifications are ignored so a removed tilt does not write to a row that may
            // no longer exist.
            if (!(pSource instanceof TiltModel) || theEvent.getPropertyName().equals("objectDestroyed"))
            {
                return;
            }

            final int iID = ((TiltModel) pSource).getId();

            if (theEvent.getPropertyName().equals(RetControllerImpl.PROPERTY_OPERATION_RET_DONE))
            {
                // The done event only refreshes the per-RET progress and skips the row and queue
                // handling below.
                myView.showTiltCompleted();
            }
            // Get the tilt row in table that has sent notification
            else
            {
                int iRow = -1;

                if (iID > -1)
                {
                    iRow = myModel.getTiltRowById(iID);

                    if (iRow == -1)
                    {
                        theLogger.error("propertyChange() : no RET found with ID _" + iID + "_");
                        return;
                    }

                    RetDataItem myDataItem = myModel.getTiltByRow(iRow);
                    // Set error codes
                    TiltModel myTiltModel = myDataItem.getModel();
                    // Column 8 is refreshed with the error code line on every notification, before
                    // any queue handling.
                    myModel.setValueAt(ModuleTiltProperties.getErrorCodesLine(myTiltModel.getTiltErrorCode()), iRow, 8);

                    // The unit ID is passed here although queues were built from row numbers, so
                    // ownership matches only where ID and row coincide.
                    String myDefaultName = getTiltQueueKey(iID);
                    RetOperationQueue myQueue;

                    if (myDefaultName != null)
                    {
                        // joint operation
                        myQueue = tiltQueues.get(myDefaultName);

                        // informs the queue based on specified event from specified RET.
                        if (!theEvent.getPropertyName().equals(RetControllerImpl.PROPERTY_OPERATION_NACK))
                        {
                            myQueue.handleNotification((TiltModel) pSource);
                        }

                        // An emptied queue hands its results to the overall sets before removal,
                        // so results of earlier finished queues are kept.
                        if (myQueue.isEmpty())
                        {
                            listErrorCodeRows.addAll(myQueue.getErrorCodes());
                            listLicenceNackRows.addAll(myQueue.getLicenceNacks());
                            hashOtherNackRows.putAll(myQueue.getOtherNacks());

                            tiltQueues.remove(myDefaultName);
                        }

                        if (tiltQueues.isEmpty())
                        {
                            if (myView != null)
                            {
                                // Empty licence and other NACK collections are passed as null,
                                // while the error code rows are always passed.
                                myView.showAllCompleted(listErrorCodeRows, (listLicenceNackRows.size() == 0) ? null
                                        : listLicenceNackRows, (hashOtherNackRows.size() == 0) ? null : hashOtherNackRows, true);
                            }

                            // no more need to listen to data save status once all queues are done.
                            StaticInfo.getBTSApplication().removeDataSaveStatusListener(RetControllerImpl.this);
                        }
                    }
                    else // no queue owns this row
                    {
                        final String sPrevAnglePrint = ((TiltModel) pSource).getTiltingState();
                        // Column 7 shows the raw tilting state received from the hardware.
                        myModel.setValueAt(sPrevAnglePrint, iRow, 7);

                        handleUnexpectedNotification(iRow, sPrevAnglePrint);
                    }
                }
            }
        }

        /**
         * Handles a notification from a tilt whose row is not owned by any queue.
         * 
         * @param theRow
         *            the affected row.
         * @param theNotifyMessage
         *            the current tilting state.
         */
        private final void handleUnexpectedNotification(int theRow, String theNotifyMessage)
        {
            // The angle value in column 15 is refreshed for every unexpected notification.
            myModel.updateAngleValue(theRow, 15);

            // state change to Idle was received for a row with a pending external operation
            // ===> user needs to be informed
            if (theNotifyMessage.equals("Idle") && extRunningRows.contains(theRow))
            {
                List<String> pErrorCodesText = ModuleTiltProperties.getErrorHeaders(myModel.getTiltByRow(theRow)
                        .getModel().getTiltErrorCode());

                if (pErrorCodesText.size() != 0)
                {
                    listErrorCodeRows.add(theRow);
                }

                if (myModel.getTiltByRow(theRow).isConfigured())
                {
                    // the operation is complete, so clear the calibration selection
                    myModel.clearCalibrationSelection(theRow);
                }

                if (myView != null && myView.isShown())
                {
                    myView.showTiltCompleted();
                }

                // The row is removed after the completion has been shown, so a later notification
                // is treated as a new operation.
                extRunningRows.remove(theRow);

                // The summary waits until every RET is idle, collecting error rows from all
                // external operations finished meanwhile.
                if (myModel.areAllRetsIdle() && myView != null)
                {
                    myView.showAllCompleted(listErrorCodeRows, null, null, false);

                    // the error rows of this scan have been shown, so clear them.
                    listErrorCodeRows.clear();
                }
            }
            else
            {
                // update the data model
                myModel.setTableValues(myModel.getTiltByRow(theRow).getId(), false);

                // A non-idle state on an existing, untracked row starts tracking, so the scenario
                // counts as running until Idle arrives.
                if (myModel.getTiltByRow(theRow).getExist() && !theNotifyMessage.equals("Idle")
                        && !extRunningRows.contains(theRow))
                {
                    // a new external operation is running.
                    extRunningRows.add(theRow);

                    if (myView != null)
                    {
                        myView.showRunning(theRow);
                    }
                }
                else
                // ping the base implementation to repaint the GUI.
                if (myView != null && myView.isShown())
                {
                    myView.repaint();
                }
            }
        }
    }

}
