/*
 * Watches the site model's software-update source and tells the user when an update is running,
 * has finished or has failed. start registers with the HW model service. hwModelCreated then
 * subscribes to the site model's "swUpdateSource" property and calls execute, which shows
 * in-progress notices on a worker thread and may stop the update. Each later property change runs
 * checkForCompletedUpdate, which compares the new source with the static intPreviousSource to spot
 * starts, completions and failures. A connection listener, registered once, clears
 * isCalledAfterConnect on interruption, so newly seen starts re-trigger execute only after the
 * next execute call.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Checker class to determine if SW file update was interrupted
 * somewhere in the middle.
 *
 *
 */
public class SWUpdateStopper
    implements PropertyChangeListener,
        BTSHwModelListener,
        Service
{
    /** No SW update in progress. */
    private static final int FLEXI_BTS_UPDATE_FROM_NONE = 72;
    /** SW update started internally. */
    private static final int FLEXI_BTS_UPDATE_FROM_INTERNAL_SCF = 73;
    /** SW update started by BTS Manager. */
    private static final int FLEXI_BTS_UPDATE_FROM_BTS_MANAGER = 74;
    /** SW update started by NetAct. */
    private static final int FLEXI_BTS_UPDATE_FROM_NETACT = 75;
    /** SW update failed. */
    private static final int FLEXI_BTS_UPDATE_FROM_SW_UPDATE_FAILED = 76;

    /**
     * The last source seen, static and so shared by all instances; it starts at FROM_NONE and is
     * compared with each new value to detect transitions.
     */
    private static int intPreviousSource = FLEXI_BTS_UPDATE_FROM_NONE;

    /**
     * Guards the one-time registration of MyConnectionListener, so repeated execute calls add no
     * further listeners.
     */
    private static boolean isListeningInterrupts = false;
    /**
     * Set by execute and cleared on connection interruption; checkForCompletedUpdate re-runs
     * execute for a newly started update only while this is true.
     */
    private static boolean isCalledAfterConnect = false;
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    private static Logger theLogger = Logger.getLogger( SWUpdateStopper.class );

    /**
     * Looked up from the runtime when each instance is created, so the service must already be
     * registered at that point.
     */
    BTSHwModelService myHWService
    = (BTSHwModelService)PoseidonRuntime.getRuntime()
    .getService( BTSHwModelService.class );

    /** Definition of automatic configuration mode. */
    private static boolean theIsAutoconfiguration = false;

    /**
     * Acts on the source the site reports now, which is treated as FROM_NONE when there is no site
     * model. For FROM_BTS_MANAGER without a normal resume, it shows a notice and stops the update
     * unless a snapshot is opening. For FROM_NETACT or FROM_INTERNAL_SCF, it asks whether to
     * continue or stop. Any other source is only recorded.
     */
    private void execute()
    {
        // In autoconfiguration mode there is no listener registration, isCalledAfterConnect stays
        // unchanged and no dialog appears.
        if( theIsAutoconfiguration )
        {
            return;
        }
        if( !isListeningInterrupts )
        {
            StatusListenerHandler.addConnectionListener( new MyConnectionListener() );
            isListeningInterrupts = true;
        }
        isCalledAfterConnect = true;

        //get current state
        SiteModel sm = myHWService.getSiteModel( SiteModel.class );
        // The source is read before the thread starts and captured in a final local, so the thread
        // acts on this value even if the model changes meanwhile.
        final int updateSource =
            ( sm != null ? sm.getSWUpdateSource() : FLEXI_BTS_UPDATE_FROM_NONE );

        final Thread updateChecker = new CachedThread( "SWUpdateSourceChecker" )
        {
            public void run()
            {
                // intPreviousSource is updated on the worker thread rather than in execute itself,
                // so checkForCompletedUpdate can still see the old value until this line runs.
                intPreviousSource = updateSource;

                SWUpdateController swuc = SWUpdateController.getInstance();

                if( updateSource == FLEXI_BTS_UPDATE_FROM_BTS_MANAGER
                    && !swuc.isNormalResume() )
                {
                    JDialog dialog =
                        StaticDialogs.getInformationDialog(
                        theRB.getString( "SWUpdate.Title_Text" ),
                        theRB.getString( "SWUpdate.InProgressHeader_Text" ),
                        theRB.getString( "SWUpdate.PrevMgrError_Text" ),
                        null );
                    // showInfoDialog queues the dialog and returns without waiting for the user,
                    // so the stop that follows does not depend on the dialog.
                    showInfoDialog( dialog );

                    //attempt to stop update only if no snapshot is being opened
                    if( !ManagerBundle.getSnapshotManager().isSnapshotOpening() )
                    {
                        //set dm sw file and stop update
                        swuc.setSWUpdateFile( null );
                        swuc.stopUpdate( false );
                        theLogger.debug( "Stopping SW Update started by BTS Manager..." );
                    }
                }
                else if( updateSource == FLEXI_BTS_UPDATE_FROM_NETACT )
                {
                    //--- NetAct Sw update notification ----
                    StaticInfo.addEvent( "SWUpdate.NetActInProgress_Event", null, false );

                    String[] buttons = new String[]
                        { "SWUpdate.ContinueButton", "SWUpdate.StopButton" };

                    // The returned answer is compared with the Stop button key; any other answer
                    // leaves the update running.
                    String answer =
                        StaticDialogs.getConfirmationDialog(
                        theRB.getString( "SWUpdate.Title_Text" ),
                        theRB.getString( "SWUpdate.InProgressHeader_Text" ),
                        theRB.getString( "SWUpdate.NetActInProgress_Text" ),
                        buttons,
                        0,
                        null );

                    if( answer.equals( "SWUpdate.StopButton" ) )
                    {
                        //set dm sw file and stop update
                        swuc.setSWUpdateFile( null );
                        swuc.stopUpdate( false );
                        theLogger.debug( "Stopping SW Update started by NetAct..." );
                    }
                }
                else if( updateSource == FLEXI_BTS_UPDATE_FROM_INTERNAL_SCF )
                {
                    //--- Internal Sw update notification ----
                    StaticInfo.addEvent( "SWUpdate.InternalInProgress_Event", null, false );

                    String[] buttons = new String[]
                        { "SWUpdate.ContinueButton", "SWUpdate.StopButton" };

                    String answer =
                        StaticDialogs.getConfirmationDialog(
                        theRB.getString( "SWUpdate.Title_Text" ),
                        theRB.getString( "SWUpdate.InProgressHeader_Text" ),
                        theRB.getString( "SWUpdate.InternalInProgress_Text" ),
                        buttons,
                        0,
                        null );

                    if( answer.equals( "SWUpdate.StopButton" ) )
                    {
                        //set dm sw file and stop update
                        swuc.setSWUpdateFile( null );
                        swuc.stopUpdate( false );
                        theLogger.debug( "Stopping Internal SW Update..." );
                    }
                }
            }
        };
        updateChecker.start();
    }

    /**
     * Handles transitions from the previous source to the current one. A newly seen FROM_NETACT or
     * FROM_INTERNAL_SCF re-runs execute, but only if isCalledAfterConnect is set. FROM_NONE after
     * either of those logs an event, shows a completed dialog and restarts the SW file transfer.
     * FROM_NONE after FROM_BTS_MANAGER only logs. FROM_SW_UPDATE_FAILED after either of the two
     * shows an interrupted dialog. Example: previous FROM_NETACT (75) and current FROM_NONE (72)
     * take the completion branch, and previous then becomes 72.
     */
    public final void checkForCompletedUpdate()
    {
        // Returning here also skips updating intPreviousSource, so later changes are compared with
        // the value from before autoconfiguration.
        if( theIsAutoconfiguration )
        {
            return;
        }

        SiteModel sm =
            ( (BTSHwModelService)PoseidonRuntime.getRuntime()
            .getService( BTSHwModelService.class ) )
            .getSiteModel( SiteModel.class );
        // Without a site model there is nothing to compare, and the previous source is kept.
        if( sm == null )
        {
            return;
        }
        // Example: previous FROM_NONE, current FROM_INTERNAL_SCF and isCalledAfterConnect true
        // enter the branch below and call execute; with the flag false, the value matches no
        // branch and is only recorded as the new previous source.
        int source = sm.getSWUpdateSource();

        //check if NetAct or internal SW update has been started
        if( ( ( source == FLEXI_BTS_UPDATE_FROM_NETACT
                && intPreviousSource != FLEXI_BTS_UPDATE_FROM_NETACT )
              || ( source == FLEXI_BTS_UPDATE_FROM_INTERNAL_SCF
                   && intPreviousSource != FLEXI_BTS_UPDATE_FROM_INTERNAL_SCF ) )
            && isCalledAfterConnect )
        {
            //execute again to start notification dialog
            execute();
            // Returning skips the final assignment; the worker thread started by execute records
            // the new source instead.
            return;
        }

        // --- NetAct update completed with success ---
        if( source == FLEXI_BTS_UPDATE_FROM_NONE
            && intPreviousSource == FLEXI_BTS_UPDATE_FROM_NETACT )
        {
            StaticInfo.addEvent( "SWUpdate.NetActCompleted_Event", null, false );

            //Show completed dialog
            JDialog dialog =
                StaticDialogs.getInformationDialog(
                theRB.getString( "SWUpdate.Title_Text" ),
                theRB.getString( "SWUpdate.CompletedHeader_Text" ),
                theRB.getString( "SWUpdate.CompletedNetActMessage_Text" ),
                null );

            showInfoDialog( dialog );
            theLogger.debug( "SW Update from NetAct completed." );
            SWFileReceiver rcv =
                (SWFileReceiver)PoseidonRuntime.getRuntime().getService( SWFileReceiver.class );
            // After a completed update from this source, the SW file receiver service is told to
            // start its file transfer; the internal-update branch below does the same.
            rcv.startSWFileTransfer();
        }
        // --- Internal update completed with success ---
        else if( source == FLEXI_BTS_UPDATE_FROM_NONE
                 && intPreviousSource == FLEXI_BTS_UPDATE_FROM_INTERNAL_SCF )
        {
            //Show internally initiated SW update dialog
            StaticInfo.addEvent( "SWUpdate.InternalCompleted_Event", null, false );

            JDialog dialog =
                StaticDialogs.getInformationDialog(
                theRB.getString( "SWUpdate.Title_Text" ),
                theRB.getString( "SWUpdate.CompletedHeader_Text" ),
                theRB.getString( "SWUpdate.CompletedInternalMessage_Text" ),
                null );

            showInfoDialog( dialog );
            theLogger.debug( "Internal SW Update completed." );
            SWFileReceiver rcv =
                (SWFileReceiver)PoseidonRuntime.getRuntime().getService( SWFileReceiver.class );
            rcv.startSWFileTransfer();
        }
        // --- BTS manager update completed with success ---
        else if( source == FLEXI_BTS_UPDATE_FROM_NONE
            && intPreviousSource == FLEXI_BTS_UPDATE_FROM_BTS_MANAGER )
        {
            theLogger.debug( "SW Update from BTS Manager completed." );
        }

        // --- NetAct update failed ---
        else if( source == FLEXI_BTS_UPDATE_FROM_SW_UPDATE_FAILED
                 && intPreviousSource == FLEXI_BTS_UPDATE_FROM_NETACT )
        {
            //inform User that update has been stopped
            StaticInfo.addEvent( "SWUpdate.NetActInterrupted_Event", null, false );

            JDialog dialog =
                StaticDialogs.getInformationDialog(
                theRB.getString( "SWUpdate.Title_Text" ),
                theRB.getString( "SWUpdate.InterruptedHeader_Text" ),
                theRB.getString( "SWUpdate.InterruptedNetActMessage_Text" ),
                null );

            showInfoDialog( dialog );
            theLogger.debug( "SW Update from NetAct failed." );
        }

        // --- Internal update failed ---
        else if( source == FLEXI_BTS_UPDATE_FROM_SW_UPDATE_FAILED
                 && intPreviousSource == FLEXI_BTS_UPDATE_FROM_INTERNAL_SCF )
        {
            //inform User that update has been stopped
            StaticInfo.addEvent( "SWUpdate.InternalInterrupted_Event", null, false );

            JDialog dialog =
                StaticDialogs.getInformationDialog(
                theRB.getString( "SWUpdate.Title_Text" ),
                theRB.getString( "SWUpdate.InterruptedHeader_Text" ),
                theRB.getString( "SWUpdate.InterruptedInternalMessage_Text" ),
                null );

            showInfoDialog( dialog );
            theLogger.debug( "Internal SW Update failed." );
        }
        // Recorded on every path that gets here, including sources that match no branch, so each
        // transition is acted on once.
        intPreviousSource = source;
    }

    /**
     * Queues the dialog on the Swing event thread and returns at once, so callers on other threads
     * neither touch Swing components directly nor wait for the user.
     */
    private static final void showInfoDialog( final JDialog dialog )
    {
        SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    dialog.setVisible( true );
                }
            }
        );
    }

    /**
     * Called upon event from HW Model.
     *
     * @param event Event provided.
     */
    public void propertyChange( PropertyChangeEvent event )
    {
        // Any delivered event triggers a full re-check; the event's own values are ignored and the
        // source is read again from the site model.
        checkForCompletedUpdate();
    }

    /**
     * Starts the bean.
     * Registers as HW model listener for listening SW sources.
     */
    public void start()
    {
        // Registers only for HW model creation; the site model property listener is added later in
        // hwModelCreated.
        myHWService.addHWModelListener( this );
    }

    /**
     * Stop service.
     */
    public void stop()
    {
        myHWService.removeHWModelListener( this );
    }


    /**
     * Called when hardware model is created.
     */
    public void hwModelCreated()
    {
        // Registers for the "swUpdateSource" property of the site model, then runs execute to
        // handle whatever source is current when the model is created.
        String beanName = "swUpdateSource";

        //listen changes in sw update source object
        SiteModel sm = myHWService.getSiteModel( SiteModel.class );
        sm.addPropertyChangeListener( this, beanName );

        execute();
    }

    /**
     * Called when hardware model is disposed.
     */
    public void hwModelDestroyed()
    {
    }

    /**
     * Method to set automation mode.
     *
     * @param isAutoconfiguration True if it is automatic configuration mode.
     */
    public static void setIsAutoconfiguration( boolean isAutoconfiguration )
    {
        // Static, so it affects every instance; while true, execute and checkForCompletedUpdate
        // return at once.
        theIsAutoconfiguration = isAutoconfiguration;
    }

    /**
     * Holds no state of its own; it only writes the shared isCalledAfterConnect flag.
     */
    private static final class MyConnectionListener
        implements ConnectionStatusListener
    {
        public boolean connectionInterrupted( ConnectionProgressNotifier notifier )
        {
            // After an interruption, newly seen update starts no longer re-run execute until the
            // next execute call sets the flag again.
            isCalledAfterConnect = false;
            return true;
        }

        public void connectionResumed()
        {
        }
        public void connectionAborted()
        {
        }
    }
}
