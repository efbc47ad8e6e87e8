package com.nokia.em.bts.trs.gui.main;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;

/**
  * Aggregated user interface state control object to give resp. protect access  to global application 
  * state. Central in state control is the concept of permanent and intermediate states.
  */
public interface StateControl {

    /** Return the main control for convenience */
    public EmMainControl getEmMainControl();

    /** Return if this state control instance is the master state control that propagates to global GUI state */
    public boolean isMasterPlugin();

    /** Returns the PStateService instance the model notifies the status of long-running operations to. */
    public PStateManager getStateService();

    /** Return the internal plugin state. Use this method if StateService integration should be by-passed. */
    public PState getPluginState();

    /** 
      * Deletes the current state and sets a new state. All registered observers are notified of the change.
      */
    public void setState( PState state );

    /** Returns the the current AbstractState */
    public PState getState();

    /** 
      * Changes the current state to the given state.
      * @param newState one of the STATE_* constants.
      * @throws Throwable  Because the state requested cannot be taken or the activation has thrown 
      */
    public void setState( int newState ) throws Throwable;

    /** Returns the the previous AbstractState */
    public PState getPreviousState();

    /** Determines if applicable state change has been requested by external notification */
    public boolean isStateChangeActivatedFromSem();

    /** 
      *  The target state is used when adding more steps to the current state 
      *  or when deciding on which state to go to from intermediate state.
      */
    public PState getTargetState();

    /** Sets the target state */
    public void setTargetState( PState targetState );

    /** 
      *  Blocking guarded by synchronization: also invokes modal blocking.
      *  @return  true when successfully blocked (manual or auto notification)
      *           false if already blocked (does _not_ work with manual blocking)
      */
    public boolean setBlocked( Object reason ) throws PException;

    /** Manual notify the state service of progress */
    public void notifyStateProgressToStateService( PState state );

    /**
      * Returns the last permanent state the model moved to
      */
    public PState getLastPermanentState();

    /**
      * To be called when user request or internal condition determines to return to the 
      * last permanent state.
      */
    public void returnToLastPermanentState();

    /**
      * Invokes the error handling in TRS (which later on might end up in a software error) 
      */
    public void abortState( Throwable rootCause, boolean isReturn );

    /** Returns the permanent state of the given TRS application state */
    public boolean isPermanentState( PState state );

    /** Computes if the TRS application is currently in permanent state or not */
    public boolean isInPermanentState();

    /** 
      * Convenience query to determine if TRS is currently situated in blocked-state.  Instead use the 
      * modal dialog feature as ui blocking is not transparent to the plugins.
      */
    public boolean isBlocked();

    /** Returns the object indicating who obtained the block */
    public Object getBlocker();

    /** Returns if in modifying mode */
    public boolean isModifyingAllowed();

    /** Convenience query */
    public boolean isSavingChanges();

    /** Convenience query */
    public boolean isInitializing();

    /** Convenience query */
    public boolean isExiting();

    /** Convenience query */
    public boolean isLeavingOffline();

    /** Convenience query */
    public boolean isExitingOnError();

    /** Convenience query */
    public boolean isDisconnected();

    /** Convenience query for CONNECTING */
    public boolean isConnecting();

    /** Convenience query for CONNECTED */
    public boolean isConnect();

    /** Convenience query for both CONNECTING || CONNECTED */
    public boolean isConnectMode();

    /** Convenience query */
    public boolean isDisconnecting();

    /** Convenience query */
    public boolean isOfflineMode();
    
    /** Convenience query */
    public boolean isOffline();

    /** Convenience query */
    public boolean isGoingOffline();

    /** Convenience query */
    public boolean isGoingSnapshot();

    /** Convenience query */
    public boolean isSnapshotMode();
    
    /** Convenience query (not strict SNAPSHOT) */
    public boolean isSnapshot();

    /** Return true during a command macro play back (undo or redo) is in progress. */
    public boolean isReadOnly();

}
