/*
 * Runs the interruption of a site connection as an intermediate GUI state. The constructor sets
 * the main controller's GUI state, and activation starts a disconnect operation with this object
 * registered as its progress listener. Integer state notifications then decide the outcome: one
 * value marks the target reached, two values report an interruption error and either disconnect
 * again or return to the last permanent state, and two others switch to an ExitState. Every error
 * path ends in handleError, which builds a localized PErrorInfo for progressState, while
 * myOperation is shared by activation, cancel and operationCompleted.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.StateControl;
import com.nokia.em.bts.trs.gui.main.TrsIntermediateState;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.InterruptState;

import org.apache.log4j.Logger;

/**
 * State change during Interupting action.
 */
public class InterruptingState
    extends TrsIntermediateState
        implements PProgressListener
{
    /**  Source of state change request */
    private PProgressListener mySource;

    private ModelOperation myOperation;
    private EmMainControlImpl myMainController;

    public InterruptingState(StateControl stateControl, PProgressListener source)
    {
        // No target state is given here; setTargetStateDefaults fills in an InterruptState later
        // if none has been set.
        super(stateControl, false, null);
        // The cast requires the state control's main control to be an EmMainControlImpl, or
        // construction fails with ClassCastException.
        myMainController = (EmMainControlImpl)myStateControl.getEmMainControl();
        mySource = source;
        // Must follow the assignment of myMainController, which initGuiState uses.
        initGuiState();
    }

    /** Disconnects site. */
    public void activateStateRelatedOperations()
    {
        myOperation = myMainController.disconnect();
        // Registering after disconnect() returns means completion reaches operationCompleted,
        // which clears myOperation.
        myOperation.addProgressListener( this );
    }

    /** Initializes GUI state. */
    protected void initGuiState()
    {
        myMainController.setState(4);
    }
    
    public int stateChangeNotification(int newState)
    {
        if ( newState == 1 ) 
        { 
            progressTargetStateReached();
        }
        else if ( newState == 3 )
        { 
            // Unsuccessful
            Logger.getLogger(this.getClass()).debug(" Interrupting failed - connected" );
            handleError(new PException("InterruptingState.Interrupted_Text", 1));
            // The returned operation is discarded, so no listener is attached and myOperation is
            // not updated.
            myMainController.disconnect();
        }
        else if ( newState == 2 )
        {
            // Unsuccessful
            Logger.getLogger(this.getClass()).debug(" Interrupt failed - connecting" );
            handleError(new PException("InterruptingState.Interrupted_Text", 1));
            myStateControl.returnToLastPermanentState();
        }
        else if ( newState == 14 ||
                newState == 13)
        {
            Logger.getLogger(this.getClass()).debug(" Interrupt... - interrupting state/" + newState );
            myStateControl.setState( new ExitState() );
        }
        else
        {
            Logger.getLogger(this.getClass()).debug(" Interrupt - notification on state " + newState );
        }
        // Every branch returns the notified value unchanged.
        return newState;
    }

    public PState stateChangeNotification(PState pState)
    {
        return pState;
    }

    public void cancel()
    {
        // Without a cancellable operation, the state reports the cancellation as an error through
        // stopState and handleError.
        if ( myOperation != null && myOperation.isCancellable() )
            myOperation.cancel();
        else
        {
            myOperation = null;
            // operation already stopped, stop this state now.
            stopState( new PException( "InterruptingState.SemCancelling_Text", 1 ) );
        }
    }

    protected void handleError( Throwable t )
    {
        ResourceBundle r = I18n.getI18n().getBundle( getClass() );
        
        // Defaults used for any throwable; a PException replaces only the info text, e.g. the
        // cancel path shows the localized InterruptingState.SemCancelling_Text.
        String error = r.getString( "InterruptingState.Failure_Text" );
        String info  = r.getString( "InterruptingState.DisconnectingFailed_Text" );
        if ( t instanceof PException )
        {
            info = ((PException)t).getLocalizedCopy(r).getLocalizedMessage();
        }
        progressState( new PErrorInfo( error, info, "" ) );
    }

    public void setTargetStateDefaults(Object defaults)
    {
        // The argument is ignored; an existing target is kept.
        if ( myTargetState == null )
            myTargetState = new InterruptState(PState.Status.CURRENT);
    }

    public void stopState(Throwable t)
    {
        // A null throwable stops silently.
        if ( t != null ) handleError( t );
    }

    public PState createProgressStepEnd(String name)
    {
        // The three step factories differ only in status and all carry the state info's timeout.
        return new InterruptState(PState.Status.PENDING_FINISHED, name,
                myStateInfo.getTimeOut());
    }

    public PState createProgressStepStart(String name)
    {
        return new InterruptState(PState.Status.PENDING_STARTED, name,
                myStateInfo.getTimeOut());
    }

    public PState createProgressStepForError(String name)
    {
        return new InterruptState(PState.Status.ERROR, name,
                myStateInfo.getTimeOut());
    }

    public Object getSource()
    {
        return mySource;
    }

    public ModelOperation getOperation()
    {
        return myOperation;
    }

    @Override
    public String toString()
    {
        String r = "Interrupting State";
        // Yields e.g. "Interrupting State - " followed by the current step, or just "Interrupting
        // State" when none.
        if ( myCurrentStep != null ) r = r + " - " + myCurrentStep;
        return r;
    }

    public void operationUpdated(PProgressEvent pe)
    {
    }

    public void operationCompleted(PProgressEvent pe)
    {
        // The cast requires a ModelProgressEvent.
        ModelProgressEvent mpe = (ModelProgressEvent)pe;
        Throwable t = mpe.getError();
        // Whatever the error, myOperation ends null, so a later cancel() goes straight to
        // stopState.
        if ( t != null && !(t instanceof PCancelledException ) )
        {
            myOperation = null;
        }
        else
        {
            myOperation = null;
        }
    }
}
