package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

/**
 * Used to inform the PMMainController about transfer state
 */
public class PMDataHandler extends ModelBase
{
    private ResourceBundle myRB;
    private int myTotalFiles = 0;   // Total File Count
    private int myExpectedFiles = 0;   // Expected File Count
    private int myState = 0;    // Current State
    /**
     * The value 1 is not used as a state. SCENARIO_FAILED (2) is also compared against fail reason
     * codes in performanceDataFailed.
     */
    public final static int INITIALISED = 0;
    public final static int SCENARIO_FAILED = 2;
    public final static int TRANSFER_FAILED = 3;
    public final static int TRANSFER_OK = 4;
    public final static int TRANSFERRING = 5;
    public final static int UPDATE = 6;
    public final static int UPDATE_OK = 7;
    public final static int ABORTED = 8;
    
    private int myFailReason = -1;

    public PMDataHandler()
    {
        myRB = I18n.getI18n().getBundle(this.getClass());
    }
    
    /**
     * Stores the fail reason, updates state to TRANSFER_FAILED and notifies observers
     * @param argFailReason received Transfer failure reason
     */
    public void fileSetTransferFailed(int argFailReason)
    {
        // The reason is stored before the state changes, so observers see both together.
        this.myFailReason = argFailReason;
        setState(TRANSFER_FAILED);
        notifyObservers(this);
    }
    
    /**
     * Performance data updating, changing state of counter data to 'UPDATE'
     */
    public void performanceDataUpdating()
    {
        // Only the state changes here and observers are not notified; the UPDATE state decides how
        // the next received data is routed.
        this.myState = UPDATE;
    }

    /**
     * Inform what is the amount of files to fetch, state changed to 'TRANSFERRING'
     * @param argTotalFiles received Total files of counter data.
     */
    public void performanceDataFileAmountToFetch(int argTotalFiles)
    {
        this.myTotalFiles = argTotalFiles;
        // The event is logged and the state moves to TRANSFERRING only from INITIALISED. In UPDATE
        // or any other state only the file count changes, but observers are notified every time.
        if (myState == INITIALISED)
        {
            StaticInfo.addEvent(myRB.getString("PM.EventRequesting_Text"),null,true);
            this.myState = TRANSFERRING;
        }
        notifyObservers(this);
    }

    /**
     * This method performs two steps 
     * (a) Process if counter data is updated
     * (b) Process if counter data is received
     * Observers are notified afterwards.
     */
    public void performanceDataReceived()
    {
        // The two checks run in sequence. UPDATE_OK never equals TRANSFERRING, so at most one
        // transition happens, and any other state is left unchanged.
        if (myState == UPDATE)
            this.myState = UPDATE_OK;
        if (myState == TRANSFERRING)
            this.myState = TRANSFER_OK;
        notifyObservers(this);
    }
    /**
     * Updates counter data fetch failure state to 'ABORTED' or 'SCENARIO FAILED'
     * @param argFailReason received failure reason
     */
    public void performanceDataFailed(int argFailReason)
    {
        this.myFailReason = argFailReason;
        // Fail reason 2 leads to ABORTED, any other reason to SCENARIO_FAILED
        setState(myFailReason == SCENARIO_FAILED ? ABORTED : SCENARIO_FAILED);
        notifyObservers(this);
    }
    
    /* Getters - Setters */
    public int getFailReason()
    {
        return myFailReason;
    }
    public int getState()
    {
        return myState;
    }
    public void setState(int argState)
    {
        this.myState = argState;
    }

    public int getTotalFiles()
    {
        return myTotalFiles;
    }
    
    public void setTotalFiles(int argFiles)
    {
        this.myTotalFiles = argFiles;
    }

    /**
     * @return Returns the expectedFiles.
     */
    public int getExpectedFiles() 
    {
        return myExpectedFiles;
    }
    /**
     * @param argExpectedFiles The expectedFiles to set.
     */
    public void setExpectedFiles(int argExpectedFiles) 
    {
        this.myExpectedFiles = argExpectedFiles;
    }
    
}
