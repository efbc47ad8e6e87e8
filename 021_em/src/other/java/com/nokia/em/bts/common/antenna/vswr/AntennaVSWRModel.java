package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.dialog.ModelListener;

/**
 * This class is the data model for tuning procedure.
 */
public class AntennaVSWRModel {

    private static final String CLASS_NAME = "AntennaVSWRModel";
    final private VSWRTuningTableModel myTableModel;
    public static enum TuningState {
        INIT, // initial state
        START_TUNING_READY, //ready to start, user can start tuning
        START_TUNING_INPROGRESS,
        START_TUNING_OK, //all selected objects are successfully running
        START_TUNING_PARTIAL,
        START_TUNING_PARTIAL_DISPLAY,
        START_TUNING_FAILED_NO_LICENCE,
        START_TUNING_FAILED_UNKNOWNOBJECT,
        START_TUNING_FAILED_TIMEOUT,
        TEST_VALUE_READY, // ready to test
        TEST_VALUE_INPROGRESS,
        TEST_VALUE_OK,
        TEST_VALUE_FAILED,
        TEST_VALUE_FAILED_TIMEOUT,
        STOP_TUNING_INPROGRESS,
        STOP_TUNING_OK,
        STOP_TUNING_FAILED,
        STOP_TUNING_FAILED_TIMEOUT;
    };

    private boolean bTestValueTimeout = false;
    private boolean bStopTuningTimeout = false;
    private boolean bStartTuningTimeout = false;
    private int rowIndexIncorrectBothValuesBalloon;
    private boolean bNeedCheckBothValues = false;
    private boolean blnPartialStarted = false;
    private TuningState tuningStateFromBTS;
    private final java.util.List<ModelListener> listModelListeners;


    /**
     * Constructor initializes class variables (listModelListeners list
     * and table model).
     */
    public AntennaVSWRModel() {
        myTableModel = new VSWRTuningTableModel(this);
        listModelListeners = new java.util.ArrayList<ModelListener>();
    }

    /**
     * @return Table model used in VSWR tuning.
     */
    public VSWRTuningTableModel getTableModel() {
        return myTableModel;
    }

    /**
     * Call table model's startTuning() of and set TUNING STATE.
     */
    public void startTuning() {
        myTableModel.startTuning();
        //call model listeners for state about started tuning
        fireStateChanged(TuningState.START_TUNING_INPROGRESS);
    }

    /**
     * Calls table model's testValue()
     * and sets TUNING_STATE.
     */
    public void testValue() {
        myTableModel.testValue();
        //call model listeners for state about test tuning

        fireStateChanged(TuningState.TEST_VALUE_INPROGRESS);

    }

    /**
     * Calls table model's stopAndSave()
     * and sets TUNING_STATE.
     */
    public void stopAndSave() {
        myTableModel.stopAndSave();
        //call model listeners for state about stopnsave tuning
        fireStateChanged(TuningState.STOP_TUNING_INPROGRESS);
    }

    /**
     * Calls table model's stopNotSave()
     * and sets TUNING_STATE.
     */
    public void stopNotSave() {
        myTableModel.stopNotSave();
        //call model listeners for state about stop tuning
        fireStateChanged(TuningState.STOP_TUNING_INPROGRESS);
   }

    /**
     * Method goes all tuning objects and
     * if at least one is still not started
     * returns false. If every object not started
     * has failed, tuning counts as partially started.
     * @return whether tuning is started or not.
     */
    public boolean isTuningStarted() {
        // get [in use] type tuning objects
        
        java.util.List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
        //get failed starttuning type tuning objects
        java.util.List<VSWRTuningObject> listFailed = myTableModel.getFailedTuningObjects();
        int nStarted = 0;
        // Reset on every call so a stale partial flag from an earlier check never leaks into
        // objectChanged.
        blnPartialStarted = false;
        

        // A null in-use list means there is nothing to tune, so tuning is reported as not started;
        // this check must precede the size comparisons below, which would fail on null.
        if(null==listInUse) {
            return false;
        }

        //if either test or stop timeout dont start
        if(bTestValueTimeout || bStopTuningTimeout) {
            return false;
        }

        // When every in-use object failed to start, nothing is running, so tuning counts as not
        // started rather than partially started.
        if(listFailed.size() == listInUse.size()) {
            return false;
        }
        else if(listFailed.size() >0) {
            for(int i=0;i< listInUse.size();i++) {
                VSWRTuningObject obj = listInUse.get(i);
                if(obj.isTuningStarted()) {
                    nStarted++;
                }
            }

            // Partial start: every in-use object either failed or is running, with at least one
            // failure. For example 5 in use, 2 failed, 3 started gives 2 + 3 = 5, so
            // blnPartialStarted is set and the method returns true.
            if(listFailed.size() + nStarted == listInUse.size()) {
                blnPartialStarted = true;
                return true;
            }

        }

        // Reached with no failures, or when failures plus started objects do not cover the whole
        // list; then every in-use object must itself be started.
        for(int i=0;i< listInUse.size();i++) {
            VSWRTuningObject obj = listInUse.get(i);
            if(!obj.isTuningStarted()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Method goes all tuning objects and
     * if some is busy with starttuning tuning command it
     * returns true.
     * @return whether startTuning commands busy or not.
     */
    public boolean isStartTuningInProgress() {
        
        // get [in use] type tuning objects
        
        java.util.List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();

        // With an invalid licence, start-tuning is never reported as in progress.
        if(listInUse==null || !isLicenceValid()) {
            return false;
        }

        for(int i=0;i< listInUse.size();i++) {
            VSWRTuningObject obj = listInUse.get(i);
            if(obj.isStartTuningInProgress()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Method goes all started tuning objects and
     * if some is busy with testcommand it
     * returns true.
     * @return whether testValuecommands busy or not.
     */
    public boolean isTestValueInProgress() {
        
        // get [in use] type tuning objects
        
        java.util.List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
        //get startedTuning type tuning objects
        java.util.List<VSWRTuningObject> listStarted = myTableModel.getStartedTuningObjects();

        if(listInUse==null) {
            return false;
        }


        // Only started objects are scanned; the in-use null check above does not guard this list.
        for(int i=0;i< listStarted.size();i++) {

            VSWRTuningObject obj = listStarted.get(i);
            if(obj.isTestValueInProgress()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Method goes all started tuning objects and
     * if some is busy with stoptuning it
     * returns true.
     * @return whether stopTuning commands busy or not.
     */
    public boolean isStopTuningInProgress() {
        
        // get [in use] type tuning objects
        
        java.util.List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
        //get startedTuning type tuning objects
        java.util.List<VSWRTuningObject> listStarted = myTableModel.getStartedTuningObjects();

        if(listInUse==null) {
            return false;
        }

        for(int i=0;i< listStarted.size();i++) {
            VSWRTuningObject obj = listStarted.get(i);
            if(obj.isStopTuningInProgress()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method goes all tuning objects and
     * if one returns false it is enough
     * to break the method and return
     * false.
     * @return whether licence is valid or not.
     */
    public boolean isLicenceValid() {

        java.util.List<VSWRTuningObject> listInUse = myTableModel.getInUseTuningObjects();
        // With no in-use list there is nothing to reject, so the licence counts as valid.
        if(listInUse == null) {
            return true;
        }
        
        for(VSWRTuningObject obj :myTableModel.getInUseTuningObjects()) {
           if(!obj.isLicenceValid()) {
               return false;
           }
        }

        return true;
    }

    /**
     * @return whether test value tuning has been timed out.
     */
    public boolean isTestValueTimeout() {
        return bTestValueTimeout;
    }

    /**
     * Method to handle test value commands
     * time out logic.
     * @param bTimeout whether tuning has timeout
     */

    public void setTestValueTimeout(final boolean bTimeout) {
        this.bTestValueTimeout = bTimeout;
    }

    /**
     * @return whether stoptuning has been timed out.
     */
    public boolean isStopTuningTimeout() {
        return bStopTuningTimeout;
    }

    /**
     * Method to handle stoptuning
     * commands time out logic.
     * @param bTimeout whether tuning has timeout
     */
    public void setStopTuningTimeout(final boolean bTimeout) {
        this.bStopTuningTimeout = bTimeout;
    }

    /**
     * @return whether starttuning has been timed out.
     */
    public boolean isStartTuningTimeout() {
        return bStartTuningTimeout;
    }

    /**
     * Method to handle starttuning
     * commands time out logic.
     * @param bTimeout whether starting tuning has timeout
     */
    public void setStartTimeout(final boolean bTimeout) {
        this.bStartTuningTimeout = bTimeout;
    }

    /**
     * Method goes all started tuning objects and
     * if one returns false it is enough
     * to break the method and return
     * false.
     * @return whether test value can be initiated or not.
     */
    public boolean canStartTestValue() {

        
        // get startedTuning type tuning objects
         
        java.util.List<VSWRTuningObject> listStarted = myTableModel.getStartedTuningObjects();

        // Stops at the first started object whose major limit is not bigger than the minor one and
        // records its row for the balloon; the row index keeps its previous value when all objects
        // pass.
        for(int i=0;i< listStarted.size();i++) {
            VSWRTuningObject obj = listStarted.get(i);
            if(!obj.isMajorBiggerThanMinor()) {
                rowIndexIncorrectBothValuesBalloon = obj.getRowIndex();
                bNeedCheckBothValues = true;
                return false;
            }
        }
        // Cleared only when every started object passes, so the balloon disappears once the values
        // are corrected.
        bNeedCheckBothValues=false;
        return true;
    }

    /**
     * @return whether it is needed to remind the user
     * of wrong values. Balloon is needed if the major
     * vswr limit is not bigger than the minor one.
     */
    public boolean isBothValuesCheckNeeded() {
        return bNeedCheckBothValues;
    }

    /**
     * Sets the need for displaying
     * balloon function.
     * @param bNeeded is the balloovisible or not
     */
    public void setBothValuesCheckNeeded(final boolean bNeeded) {
        this.bNeedCheckBothValues = bNeeded;
    }

    /**
     * Method to pass the index value of
     * the row which is copied to balloon.
     * @return rowIndexIncorrectBothValuesBalloon
     */
    public int getRowIndexOfIncorrectBothValuesBalloon() {
        return rowIndexIncorrectBothValuesBalloon;
    }

/**
     * Adds new ModelListener to the listModelListeners list.
     * It throws IllegalArgumentException when the listener
     * is null.
     * @param  listener for adding to list.
     */
    public void addModelListener(final ModelListener listener) {
        // Null listeners are refused here so the notify loops never call a method on null.
        if (listener == null) {
            throw new IllegalArgumentException("AntennaVSWRModel: tried to"
                + " "
                + "add listener that is null");            
        }
        this.listModelListeners.add(listener);
    }

    /**
     * Notifies listeners about data changing.
     */
    public void fireDataChanged() {
            for (ModelListener listener:listModelListeners) {
                listener.modelChanged();
            }                
    }

    /**
     * Notifies listeners about state changing.
     */
    public void fireStateChanged(TuningState state) {
            for (ModelListener listener:listModelListeners) {
                listener.modelChanged(state);
            }                
    }

    public TuningState getTuningStateFromBTS() {
        return tuningStateFromBTS;
    }

    public void setTuningStateFromBTS(TuningState pTuningStateFromBTS) {
        this.tuningStateFromBTS = pTuningStateFromBTS;
    }

    

    /**
     * Reacts to a changed flag of a tuning object
     * (0: can test value, 1: can start tuning)
     * and notifies listeners about the resulting state.
     */
    public void objectChanged(int nIndex, Object value) {

        // Index 0 carries the can-test-value flag and index 1 the can-start-tuning flag; value
        // must be a Boolean or the cast throws.
        switch(nIndex) {
            case 0:
                boolean canTestValue = ((Boolean)value).booleanValue();

                // The flags are ignored until tuning has started; isTuningStarted also refreshes
                // blnPartialStarted, which the branches below read.
                if(isTuningStarted()) {

                    if (canTestValue) {
                        fireStateChanged(TuningState.TEST_VALUE_READY);

                    }
                    else { //if tuning is started but test is not enabled. It may be due to test value is partially completed.
                        // A test result already reported as OK takes precedence over the
                        // start-tuning states.
                        if ((this.getTuningStateFromBTS() != null) && TuningState.TEST_VALUE_OK.equals(this.getTuningStateFromBTS())) {
                            fireStateChanged(TuningState.TEST_VALUE_OK);
                        } else if (!blnPartialStarted) {
                            fireStateChanged(TuningState.START_TUNING_OK);
                        } else {
                            if (blnPartialStarted) {
                                fireStateChanged(TuningState.START_TUNING_PARTIAL_DISPLAY);
                            }
                        }
                    }
                }

            break;

            case 1:
                boolean canStartTuning = ((Boolean)value).booleanValue();
                // While a start is running or tuning has started, the start flag must not push the
                // state back to READY or INIT.
                if(isStartTuningInProgress() || isTuningStarted()) {
                    return;
                }
                                
                if (canStartTuning) {
                    fireStateChanged(TuningState.START_TUNING_READY);                   
                }
                else { //if set to normal
                    fireStateChanged(TuningState.INIT);                
                }
            break;                


            default:
                break;
        }
       
    }


}
