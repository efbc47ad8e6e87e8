package com.nokia.em.poseidon.trs.gui.main;

import com.nokia.em.poseidon.services.plugin.AbstractState;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateInfo;

import java.util.Iterator;
import java.util.List;

/**
 * This is the base for states created through a StateControl. A state takes its mode and step list
 * from its target state.
 */
public abstract class TrsAbstractState extends AbstractState
{
  // reference to the state control
  protected StateControl myStateControl;
  // state that was active when this state was created
  protected AbstractState myPreviousState;

  // last permanent state at the time this state was created.
  protected AbstractState myLastPermanentState;
  // Target state tells in which state we want to eventually land.
  protected PState myTargetState;

  // statemachine entry/exit info for this state
  protected PStateInfo myStateInfo;
  // is true if this state is a permanent state.
  protected boolean myIsPermanentState;
  // may be initialized through stateinfo, default false
  protected boolean myIsCancellable;
  // current step in progress, initialized with the first step from info
  protected String myCurrentStep;

  /**
   * Constructor for abstract state for every PState type.
   * 
   * @param stateController
   *          references to state controller
   * @param isPermanentState
   *          true if this is a permanent state
   * @param stateSpecificLocals
   *          parameter passed to setTargetStateDefaults if no target state is set
   */
  public TrsAbstractState(StateControl stateController, final boolean isPermanentState,
      final Object stateSpecificLocals)
  {
    // The status starts as PENDING_STARTED. The null and -1 values are replaced by the subclass
    // when needed.
    super(PState.Status.PENDING_STARTED, null, -1L);
    // internal field initialisation
    myStateControl = stateController;
    // The controller's current, last permanent and target states are read before this state is
    // installed. They therefore describe where the transition comes from.
    myPreviousState = (AbstractState) myStateControl.getState();
    myLastPermanentState = (AbstractState) myStateControl.getLastPermanentState();
    myTargetState = myStateControl.getTargetState();
    myIsPermanentState = isPermanentState;
    // setTargetStateDefaults is called from the constructor, before subclass field initialisers
    // run. It must set myTargetState, or the setMode call below fails.
    if (null == myTargetState)
    {
      // let the concrete state set its target state.
      setTargetStateDefaults(stateSpecificLocals);
    }
    // mode of the state is the mode of its target state.
    setMode(myTargetState.getMode());
    // Static information of state including stepping.
    myStateInfo = myStateControl.getEmMainControl().getStateInfo(myTargetState);
    // With no state info, the state has no steps and is not cancellable.
    if (null != myStateInfo)
    {
      myIsCancellable = myStateInfo.isCancellable();

      // The state starts in its first step. Its start is announced only when this plugin is the
      // master and the change came from the state manager.
      if (0 != myStateInfo.getSteps().size())
      {
        // state with step information should be entered executing the first
        // step so let's do it here.
        myCurrentStep = myStateInfo.getSteps().get(0);
        // just to notify to state manager about stepping.
        if (myStateControl.isMasterPlugin() && myStateControl.isStateChangeActivatedFromSem())
        {
          myStateControl.notifyStateProgressToStateService(createProgressStepStart(myCurrentStep));
        }
      }
    }
  }

  /**
   * Returns a copy of this state. Default implementation returns null.
   * 
   * @return copy of this.
   */
  @Override
  public TrsAbstractState getCopy()
  {
    // Subclasses that need copies must override this.
    return null;
  }

  /**
   * Actions to be performed as soon as this begins its execution part.
   */
  abstract public void activateStateRelatedOperations();

  abstract public int stateChangeNotification(final int nextState);

  abstract public PState stateChangeNotification(final PState nextState);

  // clean all caches and controls in gui so that the gui is compatible with this
  // state
  abstract public void setGuiStateToBeCompatibleWithThisState();

  /**
   * Called from the constructor when no target state is set and is here used
   * to set the target state.
   * 
   * @param targetStateParameters
   *          containing the parameter that are needed on the specified state, of
   *          course, if any. Null if no parameter needed.
   */
  abstract public void setTargetStateDefaults(final Object targetStateParameters);

  /**
   * Clear data structures and flags if needed when the state is cancelled.
   */
  abstract protected void cancel();

  /**
   * Creates a progress state where the parameter step is completed.
   * 
   * @param stepName
   *          the name of the step which has been finished.
   * @return the progress state
   */
  abstract public PState createProgressStepEnd(final String stepName);

  /**
   * Creates a progress state where the parameter step is beginning.
   * 
   * @param nextStepName
   *          the name of the step which is beginning.
   * @return the progress state
   */
  abstract public PState createProgressStepStart(final String nextStepName);

  /**
   * Returns a progress state to be notified to the state service when an error
   * occurred in the given step.
   * 
   * @see #createProgressStepEnd(String)
   * @param errorStep
   *          step where the error occurred.
   * @return the progress state
   */
  abstract public PState createProgressStepForError(final String errorStep);

  /**
   * @param t
   *          the error to be handled
   */
  abstract protected void handleError(final Throwable t);

  /**
   * @param cause
   *          the cause of stopping
   */
  abstract public void stopState(final Throwable cause);

  /**
   * @param completedStepName
   *          the name of the completed step
   */
  public void progressState(final String completedStepName)
  {
    // A completed step name that is not in the step list is ignored.
    if (null != myStateInfo && 0 != myStateInfo.getSteps().size())
    {
      boolean okToProgress = false;
      final Iterator<String> defined = myStateInfo.getSteps().iterator();
      while (defined.hasNext())
      {
        final String step = defined.next();
        if (step.equals(completedStepName))
        {
          okToProgress = true;
        }
      }
      if (okToProgress)
      {
        // for this step
        final boolean isLastStep = (myStateInfo.getSteps().size() - 1) == myStateInfo.getSteps()
            .indexOf(completedStepName);
        if (myStateControl.isMasterPlugin() && myStateControl.isStateChangeActivatedFromSem())
        {
          myStateControl.notifyStateProgressToStateService(createProgressStepEnd(completedStepName));
        }
        if (!isLastStep)
        {
          final int index = myStateInfo.getSteps().indexOf(completedStepName) + 1;
          final String stepToBeStarted = myStateInfo.getSteps().get(index);
          myCurrentStep = stepToBeStarted;
          if (myStateControl.isMasterPlugin() && myStateControl.isStateChangeActivatedFromSem())
          {
            myStateControl.notifyStateProgressToStateService(createProgressStepStart(stepToBeStarted));
          }
        }
        else
        {
          // nothing else to do than to notify state end to the state listeners.
          progressHappyEnding();
        }
      }
    }
  }

  /**
   * Default implementation is the one when there is no error and target state is
   * reached. Internal fields will be cleaned.
   */
  protected void progressHappyEnding()
  {
    // A permanent state is already the target, so it stays current and keeps its fields.
    if (!isPermanentState())
    {
      // set the prepared target state as a current state.
      myStateControl.setState(myTargetState);
      // and cleans its fields
      myTargetState = null;
      // The controller's target is cleared too, so the next state does not take over this target.
      myStateControl.setTargetState(null);
    }
  }

  /**
   * @param indexOfCompleted
   *          index of the completed step
   */
  public void progressState(final int indexOfCompleted)
  {
    // Only an index below the step count is forwarded. The lookup is by name, so the
    // duplicate-name rule above applies.
    if (null != myStateInfo && 0 != myStateInfo.getSteps().size()
        && indexOfCompleted < myStateInfo.getSteps().size())
    {
      progressState(myStateInfo.getSteps().get(indexOfCompleted));
    }
  }

  /**
   * Notify the state error state to the state service instance.
   * 
   * @param info
   *          the error information
   */
  public void progressState(final PErrorInfo info)
  {
    // The error is reported for the step currently running. This is the first step, or the last
    // one started by progressState.
    final AbstractState errorState = (AbstractState) createProgressStepForError(myCurrentStep);
    errorState.setErrorInfo(info);
    myStateControl.notifyStateProgressToStateService(errorState);
  }

  /**
   * @return the state that was active when this state was created.
   */
  public AbstractState getPreviousState()
  {
    return myPreviousState;
  }

  public AbstractState getPermanentState()
  {
    return myLastPermanentState;
  }

  /**
   * @return the target state of this state, null if not set.
   */
  public PState getTargetState()
  {
    return myTargetState;
  }

  /**
   * @return true if this state is a permanent state.
   */
  public boolean isPermanentState()
  {
    return myIsPermanentState;
  }

  public boolean isCancellable()
  {
    return myIsCancellable;
  }

  /**
   * Cancels this state if the given state is of the same type as the target
   * state.
   */
  public void cancelRequest(final PState state)
  {
    // Classes must match exactly, so a subclass of the target state's class does not cancel.
    if (myTargetState.getClass().equals(state.getClass()))
    {
      cancel();
    }
  }

  /**
   * @return information about this state.
   */
  public PStateInfo getStateInfo()
  {
    return myStateInfo;
  }

  /**
   * @return description of the target state, empty if none.
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // This returns an empty string once the target has been reached and cleared.
    String str = "";
    if (null == myTargetState)
    {
      return str;
    }
    str = "targetting to " + myTargetState.getClass().getName();
    return str;
  }
}
