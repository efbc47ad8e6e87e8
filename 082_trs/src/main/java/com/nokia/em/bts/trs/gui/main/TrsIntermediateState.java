package com.nokia.em.bts.trs.gui.main;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateInfo;

import java.util.List;

/** 
  * Superclass for all state-objects for the TRS-STATE-SERVICE. 
  */
public abstract class TrsIntermediateState extends AbstractState
{
    /** The state control this state belongs to. */
    protected StateControl myStateControl;

    /** The previous state at time of construction. */
    protected AbstractState myPreviousState;

    /** The last permanent state at time of construction. */
    protected AbstractState myLastPermanentState;

    /** The targetState this intermediate state is trying to reach */
    protected PState myTargetState;

    /** Helper reference for the steps in StateInfo */
    protected PStateInfo myStateInfo;  

    /** A flag that is set if this intermediate state will move to a permanent state when it leaves;
      * it reflects the difference between a temporary, just progressing state and an actual
      * "intermediate state of transition between permanent states"
      */
    protected boolean myIsPermanentState;

    /**
      * Flag indicating whether the state is cancellable.
      */
    protected boolean myIsCancellable;

    /** Holds the current step which is being progressed */
    protected String myCurrentStep;
    
    /**
     * Steps are read from index 0, so the first entry of the state info's step list is the step
     * announced as started on construction.
     */
    private int FIRST_STEP_IN_STATEINFO = 0;

    /**
      * Constructor for initializing the current state. 
      *
      * @param stateControl  The AggregatedStateControl which belongs to this state
      * @param isPermanentState  The given identifier states if this is a permanent state
      * @param targetStateDefaults  Special target state (defaults) configuration object, or null
      */
    public TrsIntermediateState( StateControl stateControl, boolean isPermanentState, Object targetStateDefaults )
    {
        // Every intermediate state starts out as PENDING_STARTED. The superclass receives null and
        // -1L here.
        super( PState.Status.PENDING_STARTED, null, -1L );
		this.myStateControl = stateControl;
        // Captures the previous state, the last permanent state and the target state from the
        // state control at construction time. Later changes on the control are not reflected in
        // these fields.
        myPreviousState = (AbstractState) myStateControl.getState();
        myLastPermanentState = (AbstractState) myStateControl.getLastPermanentState();
        myTargetState = myStateControl.getTargetState();
        myIsPermanentState = isPermanentState;

		// When the control supplies no target, the subclass has to set myTargetState in
		// setTargetStateDefaults. If it does not, the getMode call that follows throws
		// NullPointerException.
		if (myTargetState == null) {
			// no target state given, creating target state defaults at hand
			setTargetStateDefaults(targetStateDefaults);
		}
        // Set the mode of the intermediate state the same as the targetstate mode.
        setMode( myTargetState.getMode() );    

        // The state info is looked up for the target state, not for this state. A null result
        // leaves the state non-cancellable and without steps, which turns every later
        // progressState call into a no-op.
        myStateInfo = myStateControl.getEmMainControl().getStateInfo(myTargetState);
        if (myStateInfo!=null) {
            myIsCancellable = myStateInfo.isCancellable();
            // An empty step list sends no start notice and leaves myCurrentStep null.
            if (myStateInfo.getSteps().size() != 0) {
                myCurrentStep = myStateInfo.getSteps().get(FIRST_STEP_IN_STATEINFO);
                myStateControl.notifyStateProgressToStateService( createProgressStepStart(myCurrentStep) );
            }
        }
    }

    /** Specifies all the intermediate states that is observed by the AggregatedStateControl */
    public abstract int stateChangeNotification( int status );
	
	/* Specifies all the intermediate states that is observed by the AggregatedStateControl */
    public abstract PState stateChangeNotification( PState targetState );

	/* Creates a targetstate progress with a defualt configuration	 */
	public abstract void setTargetStateDefaults(Object targetStateDefaults);

    /** The initial method used to begin the state's activity when the state is entered.
      * Use custom defined methods to trigger these from elsewhere
      */
    public abstract void activateStateRelatedOperations();

    /** The method to cancel the state's activity: an intermediate state that is not cancellable does nothing */
    public abstract void cancel();

	/**
	  * Returns the progress object specific for the subclass: this object could 
	  * be a canceling progress operation or simply be an info about starting a progress 
	  * 
	  * @return subclass specific progress 
	  */
    public abstract PState createProgressStepEnd( String step );

	/**
	  * Returns the progress object specific for the subclass: this object could 
	  * be a canceling progress operation or simply be an info about starting a progress 
	  * 
	  * @return subclass specific progress 
	  */
    public abstract PState createProgressStepStart( String step );

    /**
      * Creates the type of progress pertaining to the aggregated state control to
      * represent an error on the given step of the state's algorithm
      *
      * @param step  The step currently being progressed
      */
    public abstract PState createProgressStepForError( String step );
	
	/** Handles error situations */
	protected abstract void handleError( Throwable error );
	
	/** Method called after PState fired failure or canceling */
	public abstract void stopState(Throwable error);
	
	/** Initialization of the GUI state based on the relevant intermediate state. */
	protected abstract void initGuiState();

	// END OF ABSTRACT METHODS	
	// Methods below this line are NOT abstract

    /**
      * Client can purposfully use this method to notify the progressing to the state service 
      * with the specified whereInPlan identifier 
      */
    public void progressState( String stepName )
    {
        // Without state info or steps there is nothing to progress, so the call returns silently.
        if (myStateInfo==null || myStateInfo.getSteps().size() == 0) {
            return;
        }

        // A name that is not one of the state info's steps is ignored rather than reported.
        boolean isValidStep = false;
        List steps = myStateInfo.getSteps();
        for (String step : (List<String>) steps) {
            if (step.equals(stepName)) {
                isValidStep = true;
            }
        }
        if (!isValidStep) {
            return;
        }
        // With steps [a, b, c], progressing "c" (index 2 == size-1) hands over to the target
        // state. Progressing "a" ends a and starts b. If a name appears more than once in the
        // list, indexOf uses only its first occurrence.
        boolean isLastStep = steps.size()-1 == steps.indexOf(stepName);
        // First notify a end marker...
        myStateControl.notifyStateProgressToStateService( createProgressStepEnd(stepName) );
        // If this is last step in the list then skip to the next real PState
        if (isLastStep) {
            progressTargetStateReached();
        } 
        // Otherwise progressa to the next step in the list
        else {
            stepName = (String) steps.get( steps.indexOf(stepName) + 1 );
            myCurrentStep = stepName;
            myStateControl.notifyStateProgressToStateService( createProgressStepStart(stepName) );
        }
    }

    /** Moves to the target state unless this is a permanent state */
    protected void progressTargetStateReached() {
        // Only a transient state hands over to its target. The target is cleared afterwards, so a
        // second hand-over cannot happen and toString then returns an empty string.
        if(!isPermanentState()) {
            myStateControl.setState(myTargetState);
            myTargetState=null;
        } 
    }
    
    /** Positional index variant */
    public void progressState( int fractionIndex )
    {
        // An index past the end of the step list is ignored. A negative index is not checked and
        // makes get throw. Like the String variant, this one returns without state info.
        if( myStateInfo == null || myStateInfo.getSteps().size() == 0 || fractionIndex >= myStateInfo.getSteps().size() ) {
            return;
        }
        progressState( myStateInfo.getSteps().get(fractionIndex) );
    }
    
    /** Convenience method to report an error */
    public void progressState( PErrorInfo error )
    {
        // The error is attributed to the step most recently started. That step is null if no step
        // was ever started.
        AbstractState progress = (AbstractState) createProgressStepForError(myCurrentStep);
        progress.setErrorInfo(error);
        myStateControl.notifyStateProgressToStateService(progress);
    }

    /**
      * Returns the previous state the current AbstractState was entered from.
      */
    public AbstractState getPreviousState() {
        return myPreviousState;
    }
    
    /**
      * Returns the permanent state from where every entered from
      */
    public AbstractState getPermanentState() {
        return myLastPermanentState;
    }
        
    /** Returns the state which takes over in case of a final decision */
    public PState getTargetState()
    {
        return myTargetState;
    }
    
    /** Convenience just return the permanent state privelege */
    public boolean isPermanentState() {
        return myIsPermanentState;
    }
    
    /** Returns whether the state is cancellable */
    public boolean isCancellable()
    {
        return myIsCancellable;
    }
    
    /**
      * Lets the target state (the state requested) select whether to cancel an
      * intermediate state or not. Not that cancelling does not send a cancel config request; this functionality
      * should be added to the intermediate state's cancel method!
      */
    public void cancelRequest( PState targetState ) {
        // The match is by runtime class only, so any requested state of the same type as the
        // target cancels this state. myTargetState must not be null here, and it becomes null once
        // the target has been reached.
        if( myTargetState.getClass().equals(targetState.getClass())) {
            cancel();
        }
    }
    
    /* 
       Return state info object for this state 
     */
     public PStateInfo getStateInfo() {
        return myStateInfo;
    }
    
    @Override
    public String toString() {
        String retVal = "";
        if (myTargetState == null) {
			return retVal;
		}
		retVal = "targetting to " + myTargetState.getClass().getName();
        return retVal; 
    }

    /** Status information for the state interface */
    @Override
    public TrsIntermediateState getCopy() {
        return null;
    }
}
