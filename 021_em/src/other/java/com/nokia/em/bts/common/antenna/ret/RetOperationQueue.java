/*
 * Runs the pending antenna tilt operations for one or more rows of a RetModel, one operation at a
 * time and one row at a time. The constructor takes the first row and addTarget appends more, then
 * startOperations picks the first operation for the first row. For each row, getNextScenario
 * chooses the next operation in a fixed order (upload, configure, calibrate, tilt) from the
 * modified cells and returns its scenario. handleNotification receives device state changes, and a
 * change from a non-"Idle" state to "Idle" ends the current operation and starts the next one.
 * When a row has nothing left, or an operation fails, handleTiltDone moves on to the next row;
 * currRow, currOperation, currTiltIndex and strPrevState are the shared position in this sequence.
 */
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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

// order and serialisation of operations on same RET
public class RetOperationQueue extends AntennaTiltAdapter
{
    /**
     * getNextScenario compares these values with "<", so they must stay in increasing order of
     * execution; the current value means that operation and all lower ones are finished for the
     * current row.
     */
    private static final int I_OPER_NONE=0; // = currOperation value
    private static final int I_OPER_UPLOAD=1;
    private static final int I_OPER_CONFIG=2;
    private static final int I_OPER_CALIB=3;
    private static final int I_OPER_TILT=4;

    /**
     * Sentinel reason for failures found through error codes rather than through a NACK; any other
     * value makes the failure methods record the reason and ask for a negative response.
     */
    private static final int NO_REASON=-2;

        // bits of uploadMode
    private static final int I_UL_MASK_DATA=0x01;
    /**
     * isToBeUploaded adds the two bits, so both cells modified gives uploadMode 3.
     */
    private static final int I_UL_MASK_MECH=0x02;

    private static final Logger theLogger = Logger.getLogger(RetOperationQueue.class);
    private static final ResourceBundle theRB =I18n.getI18n().getBundle(RetOperationQueue.class);

    /**
     * Table model holding every row; column 7 holds the device state text shown for the row.
     */
    private final RetModel myModel;
    /**
     * Rows in processing order; the constructor always adds one, so the list is never empty.
     */
    private final List<Integer> myTiltRows;
    /**
     * State seen at the last notification; the handlers compare it with the new state to detect
     * the move to "Idle".
     */
    private String strPrevState;
    private Scenario myScenario;
    private int currOperation= I_OPER_NONE;
    /**
     * Index into myTiltRows; it equals the list size once every row is handled, which is what
     * isEmpty tests.
     */
    private int currTiltIndex= -1;
    private int currRow= -1;
    private int uploadMode= 0;

    // collects TILTs with alarms and alerts
    private final Set<Integer> listErrorCodes=new LinkedHashSet<Integer>();
    /**
     * Rows whose tilt failed with NACK reason 40.
     */
    private Set<Integer> listLicenceNacks=new LinkedHashSet<Integer>();
    /**
     * Row to error index (1, 2 or 3) as chosen by storeNackReason.
     */
    private Map<Integer, Integer> hashOtherNacks=new LinkedHashMap<Integer, Integer>();

        //==========================================================================================

    RetOperationQueue( final int row, final RetModel aRetModel )
    {
        myTiltRows=new ArrayList<Integer>(3);
        myModel=aRetModel;
        myTiltRows.add( row);
        // The starting state for the first row comes from the model, so the first notification can
        // be compared with it.
        strPrevState=(String)myModel.getValueAt( row, 7);
    }

        /**
         * @return list of errors hit during the last operation
         * List members are integer objects containing model row indexes
         */
    final Set<Integer> getErrorCodes()
    {
        return listErrorCodes;
    }

        /**
         * @return set of model row indexes (integers) whose TILT NACK
         * was related to licence
         */
    final Set<Integer> getLicenceNacks()
    {
        return listLicenceNacks;
    }

        /**
         * @return map of model row indexes (integers) to integer error indexes
         * (1, 2 or 3) of NACKs hit during the last operation
         */
    final Map<Integer, Integer> getOtherNacks()
    {
        return hashOtherNacks;
    }

        /**
         * add a new TILT to an already ongoing operation sequence
         */
    final void addTarget( final int row )
    {
        myTiltRows.add( row);
    }

        /**
         * @return whether this object refers to given unit/row
         */
    final boolean isOwner( final int aTiltId )
    {
        // Compares the unit id of every queued row, so a unit added through addTarget is matched
        // too.
        for (int row : myTiltRows)
        {
            if (  myModel.getTiltByRow( row).getId() == aTiltId)
            {
                return true;
            }
        }
        return false;
    }

    final void startOperations()
    {
        // Restarting at index 0 and at I_OPER_NONE lets getNextScenario test every operation from
        // upload on for the first row.
        currTiltIndex=0;
        currRow=myTiltRows.get(currTiltIndex);
        currOperation= I_OPER_NONE;
        myScenario=getNextScenario();
        if ( myScenario !=null)
        {
            myScenario.execute();
            sendOperationEvent( OperationStatus.START, currOperation);
        }
        else
        {
            // No operation is pending for the first row; the index is not advanced here.
            theLogger.error( "No scenario created for the first TILT.");
        }
    }

    boolean isEmpty()
    {
        return currTiltIndex== myTiltRows.size();
    }

    void handleNotification( final TiltModel deviceData )
    {
        // Only the row currently being processed can receive notifications; a change from any
        // other unit is logged and ignored.
        final RetDataItem aTilt=myModel.getTiltByRow( currRow);
        if (  deviceData.getId() != aTilt.getId() )
        {
            theLogger.error( "Unexpected TILT unit <"+ deviceData.getId() +"> changed while running scenario for unit <"+ aTilt.getId() +">.");
            return;
        }
        final String state=aTilt.getState();
        theLogger.info( aTilt.getModel() +" state: "+ strPrevState+ "->"+ state);
        // Column 7 is written before dispatching, so the table shows the new state even if the
        // handler then fails the row.
        myModel.setValueAt( state, currRow, 7);

        NotificationResult response=NotificationResult.CONTINUE;
        if (  currOperation == I_OPER_UPLOAD)
        {
            response=handleUploadNotification( currRow, state);
        }
        else
        if (  currOperation == I_OPER_CONFIG)
        {
            response=handleConfigNotification( currRow, state);
        }
        else
        if (  currOperation == I_OPER_CALIB)
        {
            response=handleCalibNotification( currRow, state);
        }
        else
        if (  currOperation == I_OPER_TILT)
        {
            response=handleTiltingNotification( currRow, state);
        }
        else
        {
            theLogger.error( "Conflicting operation while running scenario for TILT <"+ myModel.getValueAt( currRow, 0) +">.");
        }
        // strPrevState is updated only after the handler ran, because each handler compares the
        // old value with the new state; "Busy" then "Idle" counts as done, while "Idle" then
        // "Idle" does not.
        strPrevState=state;
        // On ERROR the failure method has already advanced to the next row, and on CONTINUE the
        // operation is still running, so only DONE needs work here.
        if (  response == NotificationResult.DONE )
        {
            sendOperationEvent( OperationStatus.OK, currOperation);

            // continue next scenario for same TILT
            myScenario=getNextScenario();
            if (  myScenario == null)
            {
                handleTiltDone( false);
            }
            else
            {
                myScenario.execute();
                sendOperationEvent( OperationStatus.START, currOperation);
            }
        }
    }

    private boolean isToBeUploaded( final int row )
    {
        // Reset first so that a row without modified data or mechanical cells returns false.
        uploadMode=0;
        if (  myModel.isCellModified( row, 1) )
        {
            uploadMode=I_UL_MASK_DATA;
        }
        if (  myModel.isCellModified( row, 2) )
        {
            uploadMode+=I_UL_MASK_MECH;
        }
        return uploadMode != 0;
    }

    /**
     * Ends processing of the current row and starts the first pending operation of the next row.
     * sendNegResp is only used once no rows remain.
     */
    private void handleTiltDone( final boolean sendNegResp)
    {
        final RetDataItem onTilt=myModel.getTiltByRow( currRow);
        // Tells the row's own listener that this row's operations are over, whether they succeeded
        // or not.
        onTilt.getPropertyChangeListener().
                propertyChange( new PropertyChangeEvent(onTilt.getModel(), "OperationsDoneForThisRet", null, null));
        currTiltIndex++;
        if (  currTiltIndex < myTiltRows.size() )
        {
            // process next unit
            currRow=myTiltRows.get(currTiltIndex);
            // The next row gets its own starting state, so the first notification for it is
            // compared with that row's state.
            strPrevState=(String)myModel.getValueAt( currRow, 7);
            myScenario=getNextScenario();
            if (  myScenario != null)
            {
                myScenario.execute();
                sendOperationEvent( OperationStatus.START, currOperation);
            }
            else
            {
                theLogger.error( "No scenario found for changed RET.");
                // A row with no pending operation is skipped by recursing, which finishes it and
                // moves to the following row.
                handleTiltDone( false);
            }
        }
        else
        {
            // Clearing the scenario and the operation marks the whole queue as finished.
            myScenario=null;
            currOperation= I_OPER_NONE;
            if (  sendNegResp)
            {
                // negative response to the original request
                onTilt.getPropertyChangeListener().
                    propertyChange( new PropertyChangeEvent( onTilt.getModel(), "NackResponseToRequest", null, null));
            }
        }
    }

    /**
     * Returns the scenario for the first pending operation that ranks above currOperation for
     * currRow, and sets currOperation to it. Because currOperation only grows, each operation runs
     * at most once per row. When nothing remains it resets currOperation to I_OPER_NONE and
     * returns null.
     */
    private final Scenario getNextScenario()
    {
        if (  currOperation < I_OPER_UPLOAD && isToBeUploaded( currRow) )
        {
            currOperation=I_OPER_UPLOAD;
            final Byte[] deviceData=createDeviceData( currRow);
            // The mechanical angle from column 2 is sent only when that cell was modified;
            // otherwise null goes to the scenario.
            final Float angle= myModel.isCellModified( currRow, 2)
                                            ? Float.valueOf( myModel.getAngleAt( currRow, 2).floatValue() ) : null;
            // The listener passed to every scenario is this queue wrapped by CoreUtils.spinOver,
            // which is how device changes come back to handleNotification.
            return ManagerBundle.getScenarioManager().getAntennaTiltConfigureScenario(
                        (AntennaTiltListener) CoreUtils.spinOver( this),
                                   myModel.getTiltByRow( currRow).getId(), angle , deviceData);
        }
        else if (  currOperation < I_OPER_CONFIG && isToBeConfigured( currRow) )
        {
            currOperation=I_OPER_CONFIG;
            // Configuring sends the two angles from columns 3 and 4.
            return ManagerBundle.getScenarioManager().getAntennaTiltConfigureScenario(
                        (AntennaTiltListener) CoreUtils.spinOver( this),
                                   myModel.getTiltByRow( currRow).getId(), myModel.getAngleAt( currRow, 3).floatValue(), myModel.getAngleAt( currRow, 4).floatValue());
        }
        else if (  currOperation < I_OPER_CALIB && isToBeCalibrated( currRow) )
        {
            currOperation=I_OPER_CALIB;
            return ManagerBundle.getScenarioManager().getAntennaTiltCalibrateScenario(
                        (AntennaTiltListener) CoreUtils.spinOver( this),
                                   myModel.getTiltByRow( currRow).getId(),
                                   0);
        }
        else if (  currOperation < I_OPER_TILT && isToBeTilted( currRow) )
        {
            currOperation=I_OPER_TILT;
            // Tilting sends the target angle from column 5.
            return ManagerBundle.getScenarioManager().getAntennaTiltSetScenario(
                        (AntennaTiltListener) CoreUtils.spinOver( this),
                                   myModel.getTiltByRow( currRow).getId(),
                                   0,
                                   myModel.getAngleAt( currRow, 5).floatValue());
        }
        // no more requests for this TILT
        currOperation=I_OPER_NONE;
        return null;
    }

    /**
     * Reads the whole configuration file selected for the row into a boxed byte array, but only
     * when column 1 is modified; otherwise, or if reading fails, it returns null.
     */
    private final Byte[] createDeviceData( final int row )
    {
        Byte[] deviceData= null;
        if (  myModel.isCellModified( row, 1) )
        {
            try
            {
                    int szOfFile;
                    final File file= (File)myModel.getSelectedConfigItem( row);
                    // The file length is cast to int and sizes both arrays.
                    szOfFile = (int)file.length();

                    final byte[] rawBytes=new byte[ szOfFile];
                    try (final FileInputStream istream=new FileInputStream( file))
                    {
                        istream.read( rawBytes);
                    }
                    //data is a file content
                    deviceData=new Byte[ szOfFile];
                    for(int i=0; i< szOfFile; i++)
                    {
                        deviceData[i]=rawBytes[i];
                    }
                    // Only a warning; the kB figure uses integer division, so 52345 bytes is
                    // reported as 52 kB.
                    if (  szOfFile > 40000)
                    {
                        theLogger.
                            warn( "Configuration data file <"+ file.getName() +"> contains a large amount of data ("+ szOfFile/1000 +" kB)"
                                       +" => a considerable response delay is possible.");
                    }
            }
            catch( final Exception anEx )
            {
                theLogger.error( "Failed to create device data parameter: "+ anEx);
            }
        }
        return deviceData;
     }

    private synchronized boolean isToBeConfigured( final int row )
    {
        return myModel.isCellModified( row, 3)
                || myModel.isCellModified( row, 4);
    }

    private synchronized boolean isToBeCalibrated( final int row )
    {
        // Column 6 holds a Boolean flag that is unboxed here.
        return (Boolean) myModel.getValueAt( row, 6);
    }

    private boolean isToBeTilted( final int row )
    {
        return myModel.isCellModified( row, 5);
    }

    private final NotificationResult handleUploadNotification( final int row, final String state )
    {
        // The operation counts as done only on a change from another state to "Idle".
        boolean done=!strPrevState.equals("Idle") && state.equals("Idle");
        // The mask always includes 1, adds 6 when no configuration is pending and 8 when no tilt
        // is pending; with neither pending it becomes 1|6|8 = 15.
        myModel.updateAngleValue( row, 1
                                                | (isToBeConfigured( row) ? 0 : 6 )
                                                | (isToBeTilted( row) ? 0 : 8 ));
        if (  done)
        {
            // check for errors
            checkErrorCodes( row, listErrorCodes);
            if ( listErrorCodes.contains( row) )
            {
                // configuringFailed runs while currOperation is still I_OPER_UPLOAD, so it resets
                // column 1; it also advances to the next row, which is why ERROR is returned and
                // handleNotification does nothing more.
                configuringFailed( NO_REASON);
                return NotificationResult.ERROR;
            }

            final RetDataItem aTilt=myModel.getTiltByRow( row);
            // The row is marked uploaded only when the upload ended without error codes.
            aTilt.setUploaded( true);
        }
        return done ?  NotificationResult.DONE : NotificationResult.CONTINUE;
    }

    private final NotificationResult handleConfigNotification( final int row, final String state )
    {
        boolean done=!strPrevState.equals("Idle") && state.equals("Idle");
        // The mask is 7, or 15 when no tilt is pending for the row.
        myModel.updateAngleValue( row, 7
                                                | (isToBeTilted( row) ? 0 : 8 ));
        if (  done)
        {
            // check for errors
            checkErrorCodes( row, listErrorCodes);
            if ( listErrorCodes.contains( row) )
            {
                configuringFailed( NO_REASON);
                return NotificationResult.ERROR;
            }
        }
        return done ?  NotificationResult.DONE : NotificationResult.CONTINUE;
    }

    private final NotificationResult handleCalibNotification( final int row, final String state )
    {
        boolean done=!strPrevState.equals("Idle") && state.equals("Idle");
        myModel.updateAngleValue( row, 7
                                                | (isToBeTilted( row) ? 0 : 8 ));

        if (  done)
        {
            // The calibration selection is cleared as soon as the operation ends, whether the
            // error check then fails or not.
            myModel.clearCalibrationSelection( row );
            // check for errors
            checkErrorCodes( row, listErrorCodes);
            if ( listErrorCodes.contains( row) )
            {
                calibrateFailed( NO_REASON);
                return NotificationResult.ERROR;
            }
        }
        return done ?  NotificationResult.DONE : NotificationResult.CONTINUE;
    }

    private final NotificationResult handleTiltingNotification( final int row, final String state )
    {
        boolean done=!strPrevState.equals("Idle") && state.equals("Idle");
        // Tilting is the last operation, so the full mask 15 is always used.
        myModel.updateAngleValue( row, 15);
        if (  done)
        {
            // check for errors
            checkErrorCodes( row, listErrorCodes);
            if ( listErrorCodes.contains( row) )
            {
                setTiltFailed( NO_REASON);
                return NotificationResult.ERROR;
            }
        }
        return done ?  NotificationResult.DONE : NotificationResult.CONTINUE;
    }

        /* stores an error index for the current row:
         * 1 for reason 0x1B, 2 for reason 0x1C, 3 otherwise
         */
    private void storeNackReason( final int reason )
    {
        int errIndex=3;
        if (  reason == 0x1B)
        {
            errIndex=1;
        }
        else
        if (  reason == 0x1C)
        {
            errIndex=2;
        }
        // A map made here is a Hashtable; a later NACK for the same row replaces the earlier
        // index.
        if (  hashOtherNacks == null)
        {
            hashOtherNacks=new Hashtable<Integer, Integer>(4);
        }
        // Keyed by currRow, so it must run before handleTiltDone moves to another row.
        hashOtherNacks.put( Integer.valueOf(currRow), Integer.valueOf(errIndex) );
    }

    /**
     * adds given unit to given list of units with alarms or alerts
     */
    public final void checkErrorCodes( final int row, final Set<Integer> rowsToAddErrors )
    {
        // A row counts as erroneous when its tilt error code has at least one error header; adding
        // to the set ignores a row already present.
        if (  ModuleTiltProperties.getErrorHeaders(myModel.getTiltByRow( row).getModel().getTiltErrorCode()).size() != 0)
        {
            rowsToAddErrors.add( row);
        }
    }

    private void sendOperationEvent( final OperationStatus theResult, final int theOperation )
    {
        String strMsg=null;
        // Upload and configure share the configuration messages; any other operation value gives
        // no message and no event.
        switch ( theOperation)
        {
            case I_OPER_UPLOAD:
            case I_OPER_CONFIG:
                {
                    strMsg= theResult == OperationStatus.START
                        ? theRB.getString( "Ret.ConfigStarted_Event")
                        : ( theResult == OperationStatus.OK
                            ? theRB.getString( "Ret.ConfigSucceeded_Event")
                            : theRB.getString( "Ret.ConfigFailed_Event"));
                    break;
                }
            case I_OPER_CALIB:
                {
                    strMsg= theResult == OperationStatus.START
                        ? theRB.getString( "Ret.CalibStarted_Event")
                        : ( theResult == OperationStatus.OK
                            ? theRB.getString( "Ret.CalibSucceeded_Event")
                            : theRB.getString( "Ret.CalibFailed_Event"));
                    break;
                }

            case I_OPER_TILT:
                {
                    strMsg= theResult== OperationStatus.START
                        ? theRB.getString( "Ret.TiltStarted_Event")
                        : ( theResult == OperationStatus.OK
                            ? theRB.getString( "Ret.TiltSucceeded_Event")
                            : theRB.getString( "Ret.TiltFailed_Event"));
                    break;
                }

            default:
                {
                    theLogger.debug( "Invalid operation type.");
                }
        }
        if (  strMsg != null)
        {
            // The event is tagged with the current row's unit number as text.
            StaticInfo.
                    addEvent( strMsg, myModel.getTiltByRow(currRow).getNumber()+ "");
        }
    }

        /**
         * sets given row back to completed status of operations
         * and calls handing of remaining RETs in this operation cycle,
         * if any.
         * @param reason the reason of failure in case of TILT NACK
         */
    public final void setTiltFailed( final int reason )
    {
        sendOperationEvent( OperationStatus.FAIL, I_OPER_TILT);
        // Reason 40 goes to the licence set; any other real reason gets an error index from
        // storeNackReason.
        if (  reason == 40)
        {
            if (  listLicenceNacks == null)
            {
                listLicenceNacks=new LinkedHashSet<Integer>(4);
            }
            listLicenceNacks.add( Integer.valueOf(currRow));
        }
        else
        if (  reason != NO_REASON)
        {
            storeNackReason( reason);
        }
        // Only the tilt angle column is reset, and the remaining operations for this row are
        // abandoned.
        myModel.resetRetValues( currRow, 5);
        // Cleared before handleTiltDone so that the next row is checked from upload on.
        currOperation= I_OPER_NONE;

        handleTiltDone( reason != NO_REASON);
    }

        /**
         * sets given row back to completed status of operations
         * and calls handing of remaining RETs in this operation cycle,
         * if any.
         * @param reason the reason of failure in case of TILT NACK
         */
    public final void calibrateFailed( final int reason )
    {
        sendOperationEvent( OperationStatus.FAIL, I_OPER_CALIB);
        if (  reason != NO_REASON)
        {
            storeNackReason( reason);
        }

        // Calibration failure resets column 5, the same column as a failed tilt.
        myModel.resetRetValues( currRow, 5);
        currOperation= I_OPER_NONE;

        handleTiltDone( reason != NO_REASON);
    }

        /**
         * sets given row back to completed status of operations
         * and calls handing of remaining RETs in this operation cycle,
         * if any.
         * @param reason the reason of failure in case of TILT NACK
         */
    public synchronized final void configuringFailed( final int reason )
    {
        sendOperationEvent( OperationStatus.FAIL, I_OPER_CONFIG);
        if (  reason != NO_REASON)
        {
            storeNackReason( reason);
        }

        // currOperation is read before it is cleared, so an upload failure resets column 1 and a
        // configure failure resets column 3.
        myModel.resetRetValues( currRow, currOperation == I_OPER_UPLOAD ? 1 : 3);
        currOperation= I_OPER_NONE;

        handleTiltDone( reason != NO_REASON);
    }

        //==========================================================================================
        //inner classes
    /**
     * This class describe operation result
     */
    private enum OperationStatus
    {
        /**
         * Selects the started, succeeded or failed message in sendOperationEvent.
         */
        START, FAIL, OK
    }

    private enum NotificationResult
    {
        /**
         * Returned by the per-operation handlers: CONTINUE waits for more changes, DONE starts the
         * next operation, ERROR means the failure handling has already moved on.
         */
        CONTINUE, DONE, ERROR
    }
}
