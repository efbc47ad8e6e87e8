/*
 * Opens a set of snapshot files as an intermediate GUI state. The constructor copies the
 * name-to-URL mappings of the given SnapshotState, fetches the snapshot control and sets the GUI
 * state. Activation reports one progress step before and one after openSnapshotFiles. Any
 * throwable drops the file map and becomes a localized PErrorInfo through handleError. Three
 * integer state values switch to an ExitState and others are only logged, while the step factories
 * wrap step names in SnapshotState objects with the state info's timeout.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.arieltrs.gui.snapshot.SnapshotControl;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.TrsIntermediateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The state in which the snapshot is opened.
 */
public class OpenSnapshotState
    extends TrsIntermediateState
{
    /**
     * Null after a failed open.
     */
    Map<String, URL>          mySnapshotFiles;
    SnapshotControl           mySnapshotControl;
    private EmMainControlImpl myMainController;
    PSnapshotService          mySnapshotService;

    /**
     * Passed to progressState: the first before the files are read, the second once they are open.
     */
    private int OpenSnapshotREADING_FILES = 0;
    private int OpenSnapshotBUILDING_VIEW = 1;

    /**
     * Constructor. Collects the snapshot files to open from the given state and
     * initializes the GUI state.
     * 
     * @param mainControl is the top level main controller in the GUI.
     * @param newState the snapshot state holding the snapshot file mappings.
     */
    public OpenSnapshotState( EmMainControlImpl mainControl, SnapshotState newState )
    {
        // newState also serves as the initial target state, so setTargetStateDefaults keeps it.
        super( mainControl.getStateControl(), false, newState );
        myMainController = mainControl;
        mySnapshotControl = myMainController.getSnapshotControl();
        mySnapshotService = PoseidonRuntime.getRuntime().getService( PSnapshotService.class );
        // A new HashMap copies the entries, so clearing this map on failure leaves the given
        // state's mappings intact.
        mySnapshotFiles = new HashMap<String, URL>( newState.getSnapshotUrlMappings() );
        initGuiState();
    }

    /**
     * Opens the given snapshot files.
     * 
     */
    public void activateStateRelatedOperations()
    {
        try
        {
            progressState( OpenSnapshotREADING_FILES );
            // If this throws, the second progress step is never reported.
            mySnapshotControl.openSnapshotFiles( mySnapshotFiles );
            progressState( OpenSnapshotBUILDING_VIEW );
        }
        catch( Throwable t )
        {
            mySnapshotFiles.clear();
            mySnapshotFiles = null;
            handleError( t );
        }
    }
    
    public void cancel(){
        // Cancelling only reports an error through stopState; it does not interrupt
        // openSnapshotFiles.
        stopState(new PException("OpenSnapshotState.SemCancelling_Text",1));
    }

    public PState createProgressStepEnd( String name )
    {
        return new SnapshotState( PState.Status.PENDING_FINISHED, name, myStateInfo.getTimeOut() );
    }

    public PState createProgressStepForError( String name )
    {
        return new SnapshotState( PState.Status.ERROR, name, myStateInfo.getTimeOut() );
    }

    public PState createProgressStepStart( String name )
    {
        return new SnapshotState( PState.Status.PENDING_STARTED, name, myStateInfo.getTimeOut() );
    }

    protected void handleError( Throwable t )
    {
        ResourceBundle r = I18n.getI18n().getBundle( getClass() );

        String error = r.getString( "OpenSnapshotState.Failure_Text" );
        String info = r.getString( "OpenSnapshotState.SnapshotOpeningFailed_Text" );
        if( t instanceof PException )
        {
            // A PException replaces the default info with its message localized from the same
            // bundle.
            info = ( (PException) t ).getLocalizedCopy( r ).getLocalizedMessage();
        }
        progressState( new PErrorInfo( error, info, "" ) );
    }

    /**
     * Initializes GUI state.
     */
    protected void initGuiState()
    {
        myMainController.setState( 12 );
    }

    public void setTargetStateDefaults( Object w )
    {
        // w is adopted only when no target exists and it is a SnapshotState; anything else is
        // ignored.
        if( myTargetState == null && w instanceof SnapshotState )
        {
            myTargetState = (PState) w;
        }
    }

    public int stateChangeNotification( int newState )
    {
        // Any of these three values switches to an ExitState; every notification is returned
        // unchanged.
        if( newState == 14
                || newState == 13
                || newState == 7 )
        {
            Logger.getLogger(this.getClass()).debug(" OpenSnapshot... - interrupting state/" + newState );
            myStateControl.setState( new ExitState() );
        }
        else
        {
            Logger.getLogger(this.getClass()).debug(" OpenSnapshot - notification on state " + newState );
        }
        return newState;
    }

    public PState stateChangeNotification( PState pState )
    {
        return pState;
    }

    public void stopState( Throwable t )
    {
        // A null throwable stops silently.
        if( t != null ) handleError( t );
    }

    public String toString()
    {
        // Shows "null" as the step when myCurrentStep is not set.
        return " OpenSnapshot State - " + myCurrentStep;
    }
}
