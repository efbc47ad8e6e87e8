/*
 * Watches the BTS hardware model's software-update source and reacts to each change. When the
 * model is created it subscribes to "swUpdateSource" changes and runs an initial check in execute.
 * Each later change goes through checkForCompletedUpdate, which compares the new source with the
 * one stored last time. That transition decides which event is logged, which info or Continue/Stop
 * dialog is shown, and whether a software file transfer starts. All state is static and shared by
 * every instance, and the one tracked dialog is replaced on the Swing event thread before each new
 * one.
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
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Stops software update if it is not started by this BTS Manager. Also shows info dialog about
 * finished update.
 */
public class SWUpdateStopper
    implements
        PropertyChangeListener,
        BTSHwModelListener,
        Service
{

    /**
     * Looked up once in the constructor; start, stop, hwModelCreated and execute all use this one
     * reference.
     */
    BTSHwModelService myHWService;

    // update sources: 72 none, 73 internal, 74 BTS Manager, 75 NetAct, 76 interrupted
    private static int intPreviousSource = 72;
    /**
     * Static, so the connection listener is added only once per class even if execute runs on
     * every model creation.
     */
    private static boolean isListeningInterrupts = false;
    /**
     * Set by execute and cleared when the connection is interrupted; checkForCompletedUpdate
     * reacts to a newly started update only while this is true.
     */
    private static boolean isCalledAfterConnect = false;
    private static ResourceBundle theRB = I18n.getI18n().getBundle(SWUpdateStopper.class);
    private static Logger theLogger = Logger.getLogger(SWUpdateStopper.class);
    /**
     * Set only through setIsAutoconfiguration; while true, every entry point closes the current
     * dialog or returns without showing one.
     */
    private static boolean theIsAutoconfiguration;

    /**
     * Read and written only inside invokeLater runnables; holds the last dialog shown so
     * disposeActiveDialog can close it before the next one appears.
     */
    private static JDialog myInfoDialog;

    public SWUpdateStopper()
    {
        myHWService =
            PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
    }

    /**
     * Registers the interruption listener once, marks the session as connected, then decides on a
     * CachedThread from the source read here. Dialog calls from that thread are safe to make
     * because they queue their work on the event thread.
     */
    private void execute()
    {
        if (theIsAutoconfiguration)
        {
            disposeActiveDialog();
            return;
        }

        if (!isListeningInterrupts)
        {
            StatusListenerHandler.addConnectionListener( new MyConnectionListener() );
            isListeningInterrupts = true;
        }

        isCalledAfterConnect = true;
        
        SiteModel site = myHWService.getSiteModel( SiteModel.class );

        // With no site model the source counts as 72, which matches no branch below, so the thread
        // only resets intPreviousSource.
        final int updateSource = (site != null) ? site.getSWUpdateSource() : 72;

        Thread checker = new CachedThread( "SWUpdateSourceChecker" ) {

            public void run()
            {
                // Recorded on the checker thread, so later property changes are compared against
                // the source seen by this check.
                intPreviousSource = updateSource;
                SWUpdateController updateController =
                    SWUpdateController.getInstance();

                // Acts only on source 74 that the controller is not resuming normally, and only in
                // a session without read-only access.
                if (updateSource == 74 && !updateController.isNormalResume())
                {

                    if (!ManagerBundle.getReadOnlyAccess())
                    {
                        disposeActiveDialog();
                        showInfoDialog( theRB.getString( "SWUpdate.Title_Text" ), theRB
                            .getString( "SWUpdate.InProgressHeader_Text" ), theRB
                            .getString( "SWUpdate.PrevMgrError_Text" ) );
                        
                        // The error dialog is shown in any case, but the update is not stopped
                        // while a snapshot is being opened.
                        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening())
                        {
                                                                     
                            updateController.stopUpdate( false );
                            theLogger.debug( "Stopping SW Update started by BTS Manager..." );
                        }
                    }

                }
                else if (updateSource == 75)
                {
                    // NetAct (75) and internal (73) updates are logged and offered as
                    // Continue/Stop to every session, whatever its access level.
                    StaticInfo.addEvent( "SWUpdate.NetActInProgress_Event", null, false );
                    disposeActiveDialog();
                    showConfirmationDialog( updateController, theRB
                        .getString( "SWUpdate.Title_Text" ), theRB
                        .getString( "SWUpdate.InProgressHeader_Text" ), theRB
                        .getString( "SWUpdate.NetActInProgress_Text" ) );

                }
                else if (updateSource == 73)
                {
                    StaticInfo.addEvent( "SWUpdate.InternalInProgress_Event", null, false );
                    disposeActiveDialog();
                    showConfirmationDialog( updateController, theRB
                        .getString( "SWUpdate.Title_Text" ), theRB
                        .getString( "SWUpdate.InProgressHeader_Text" ), theRB
                        .getString( "SWUpdate.InternalInProgress_Text" ) );

                }

            }
        };
        checker.start();
    }

    /**
     * Checks if any software update has ended.
     */
    public final void checkForCompletedUpdate()
    {
        // Runs on each source change. For example, with previous 75 and new 72 it logs the
        // NetAct-completed event, shows the info dialog, starts the file transfer and stores 72.
        if (theIsAutoconfiguration)
        {
            disposeActiveDialog();
            return;
        }

        BTSHwModelService hwService =
            PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
        SiteModel site = hwService.getSiteModel( SiteModel.class );
        
        // Returns before intPreviousSource is updated, so the next call still compares against the
        // older source.
        if (site == null)
        {
            return;
        }

        int updateSource = site.getSWUpdateSource();

        // A newly seen 75 or 73 after connecting is handed to execute. The early return skips the
        // assignment at the end because execute's thread stores the source itself.
        if ((((updateSource == 75) && (intPreviousSource != 75)) ||
            ((updateSource == 73) && (intPreviousSource != 73)))  &&
            isCalledAfterConnect)
        {
            // check SW update source immediately
            execute();
            return;
        }
        else if ((updateSource == 74) && (intPreviousSource != 74) && isCalledAfterConnect)
        {
            // A new 74 shows the other-manager confirmation only to read-only sessions. Any other
            // session does nothing here, but 74 is still stored below.
            if (ManagerBundle.getReadOnlyAccess())
            {
                disposeActiveDialog();
                showConfirmationDialog(SWUpdateController.getInstance(), theRB.getString("SWUpdate.Title_Text"),
                                       theRB.getString("SWUpdate.InProgressHeader_Text"),
                                       theRB.getString("SWUpdate.OtherBtsMgrInProgress_Text"));
            }
        }
        else if (updateSource == 72
                 && intPreviousSource == 75)
        {
            // Completion of a NetAct update. Internal and other-manager completions below follow
            // the same pattern: event, info dialog, file transfer.
            StaticInfo.addEvent("SWUpdate.NetActCompleted_Event", null, false);
            disposeActiveDialog();
            showInfoDialog(theRB.getString("SWUpdate.Title_Text"), theRB.getString("SWUpdate.CompletedHeader_Text"),
                           theRB.getString("SWUpdate.CompletedNetActMessage_Text"));
            theLogger.debug("SW Update from NetAct completed.");

            SWFileReceiver swReceiver =
                PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
            swReceiver.startSWFileTransfer();
        }
        else if (updateSource == 72
                 && intPreviousSource == 73)
        {
            StaticInfo.addEvent("SWUpdate.InternalCompleted_Event", null, false);
            disposeActiveDialog();
            showInfoDialog(theRB.getString("SWUpdate.Title_Text"), theRB.getString("SWUpdate.CompletedHeader_Text"),
                           theRB.getString("SWUpdate.CompletedInternalMessage_Text"));
            theLogger.debug("Internal SW Update completed.");

            SWFileReceiver swReceiver =
                PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
            swReceiver.startSWFileTransfer();
        }
        else if (updateSource == 72
                 && intPreviousSource == 74)
        {
            // When a 74 update finishes, only read-only sessions get the dialog and the transfer;
            // other sessions just log the completion.
            if (ManagerBundle.getReadOnlyAccess())
            {
                theLogger.debug("SW Update from ANOTHER BTS Manager completed.");
                disposeActiveDialog();
                showInfoDialog(theRB.getString("SWUpdate.Title_Text"), theRB.getString("SWUpdate.CompletedHeader_Text"),
                               theRB.getString("SWUpdate.CompletedOtherBtsMgrMessage_Text"));

                SWFileReceiver swReceiver =
                    PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
                swReceiver.startSWFileTransfer();
            }
            else
            {
                theLogger.debug("SW Update from THIS BTS Manager completed.");
            }

        }
        else if (updateSource == 76
                 && intPreviousSource == 75)
        {
            // Interrupted updates (76) show an info dialog but never start a file transfer.
            StaticInfo.addEvent("SWUpdate.NetActInterrupted_Event", null, false);
            disposeActiveDialog();
            showInfoDialog(theRB.getString("SWUpdate.Title_Text"), theRB.getString("SWUpdate.InterruptedHeader_Text"),
                           theRB.getString("SWUpdate.InterruptedNetActMessage_Text"));
            theLogger.debug("SW Update from NetAct failed.");
        }
        else if (updateSource == 76
                 && intPreviousSource == 73)
        {
            StaticInfo.addEvent("SWUpdate.InternalInterrupted_Event", null, false);
            disposeActiveDialog();
            showInfoDialog(theRB.getString("SWUpdate.Title_Text"), theRB.getString("SWUpdate.InterruptedHeader_Text"),
                           theRB.getString("SWUpdate.InterruptedInternalMessage_Text"));
            theLogger.debug("Internal SW Update failed.");
        }
        else if (updateSource == 76
                 && intPreviousSource == 74)
        {
            if (ManagerBundle.getReadOnlyAccess())
            {
                disposeActiveDialog();
                showInfoDialog(theRB.getString("SWUpdate.Title_Text"), theRB.getString("SWUpdate.InterruptedHeader_Text"),
                               theRB.getString("SWUpdate.InterruptedOtherBtsMgrMessage_Text"));
                theLogger.debug("SW Update from OTHER BTS Manager failed.");
            }
        }

        // Reached by every path except the execute hand-off. Transitions matched above nowhere,
        // such as 72 to 72, only record the source.
        intPreviousSource = updateSource;
    }

    /**
     * Builds a two-button pane and shows it, then reads the choice once setVisible returns.
     * Nothing is shown in autoconfiguration mode.
     */
    private static void showConfirmationDialog(final SWUpdateController updateController,
                                               final String title,
                                               final String header,
                                               final String message)
    {
        if (theIsAutoconfiguration)
        {
            return;
        }

        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                // These keys serve as button texts, and by position as the result of the choice,
                // so they must be in the same order as the pane's options.
                String[] allButtons = {
                    "SWUpdate.ContinueButton", "SWUpdate.StopButton"
                };
                JOptionPane confirmationOptionPane =
                    StaticDialogs.getConfirmationDialogWindow( header,
                                                               message, allButtons, 0, null );

                myInfoDialog =
                    StaticDialogs.getConfirmationDialogBox( confirmationOptionPane, title );

                myInfoDialog.setVisible( true );
                
                final Object[] options = confirmationOptionPane.getOptions();

                // This default never equals the Stop key, so closing the dialog without a button
                // lets the update continue.
                String val = theRB.getString( "CancelButton_Text" );
                int optionSelected = -1;
                // Compares by identity to find the index of the chosen option; it stays -1 if the
                // pane's value is none of them.
                for (int j = 0; j <= options.length - 1; j++)
                {
                    if (confirmationOptionPane.getValue() == options[j])
                    {
                        optionSelected = j;
                    }
                }
                if (optionSelected != -1)
                {
                    val = allButtons[optionSelected];
                }

                // Only Stop stops the update; Continue or closing the dialog leaves it running.
                if ("SWUpdate.StopButton".equals( val ))
                {
                    updateController.stopUpdate( false );
                    theLogger.debug( "Stopping Internal SW Update..." );

                }
            }
        } );
    }

    /**
     * Show information dialog.
     */
    private static void showInfoDialog(final String title,
                                       final String header,
                                       final String message)
    {
        // Suppressed in autoconfiguration mode; otherwise the dialog is created and shown later on
        // the event thread.
        if (theIsAutoconfiguration)
        {
            return;
        }

        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                myInfoDialog = StaticDialogs.getInformationDialog( title, header, message, null );
                myInfoDialog.setVisible( true );
            }
        } );
    }

    /**
     * Queued on the event thread, so it runs before any show queued after it. It is not gated by
     * autoconfiguration, so it always closes the tracked dialog.
     */
    private static void disposeActiveDialog()
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                if (myInfoDialog != null)
                {
                    myInfoDialog.setVisible( false );
                    myInfoDialog.dispose();
                    myInfoDialog = null;
                }
            }
        } );
    }

    /**
     * Only "swUpdateSource" changes reach here, per the registration in hwModelCreated.
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        checkForCompletedUpdate();

    }

    public void start()
    {
        myHWService.addHWModelListener( this );

    }

    public void stop()
    {
        myHWService.removeHWModelListener( this );
    }

    /**
     * Subscribes to source changes on the new site model and then runs the initial check.
     */
    public void hwModelCreated()
    {
        SiteModel site = myHWService.getSiteModel( SiteModel.class );
        site.addPropertyChangeListener( this, "swUpdateSource" );
        
        execute();
    }

    public void hwModelDestroyed()
    {
    }
    
    /**
     * Turning autoconfiguration on closes the current dialog at once; turning it off shows nothing
     * again until the next check.
     */
    public static void setIsAutoconfiguration(boolean isAutoconfiguration)
    {
        theIsAutoconfiguration = isAutoconfiguration;
        if (theIsAutoconfiguration)
        {
            disposeActiveDialog();
        }
    }
    
    private static final class MyConnectionListener
        implements
            ConnectionStatusListener
    {
        /* (non-Javadoc)
         * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted()
         */
        public boolean connectionInterrupted( ConnectionProgressNotifier progressNotifier )
        {
            // Clearing the flag makes checkForCompletedUpdate ignore newly started updates until
            // execute runs again.
            isCalledAfterConnect = false;
            disposeActiveDialog();
            return true;
        }

        /* (non-Javadoc)
         * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
         */
        public void connectionResumed()
        {
        }

        /* (non-Javadoc)
         * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
         */
        public void connectionAborted()
        {
        }

    }

}
