/*
 * Keeps the software-management view in step with the software model group and drives progress
 * polling while that group reports an active package. Model change events refresh the view and
 * decide the polling state. The first event with an active package registers a progress poller
 * with the shared poll executor. Later events with no active package, or cancelTask with a null
 * id, stop that poller and clear the progress display. An activation operation also blocks the GUI
 * for this controller until polling stops. The model calls back here, as its handler, to ask the
 * user to confirm an activation, to report failures and to report a closed socket.
 */
package com.nokia.em.elm.gui.sw;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.sw.SwActivationNoficationHandler;
import com.nokia.em.elm.model.sw.SwModelGroup;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwVersionItem;
import com.nokia.em.elm.util.poller.PollExecutor;
import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SwManagementControl extends ControlBase implements ModelChangeListener, SwActivationNoficationHandler {

    private final SwManagemantView view = new SwManagemantView( this );
    private final SwModelGroup modelGroup;
    /**
     * True from the moment a poller is registered until polling is stopped; it keeps a second
     * poller from being registered for the same run.
     */
    private boolean taskUpdateActive;
    /**
     * Set the first time polling starts; both stopping branches run only while taskUpdateActive is
     * true, so they never reach this field before it is set.
     */
    private ProgressPollingTask progressPoller;

    /**
     * Wires the view and registers as both change listener and activation handler on the group;
     * fireControllerCreated runs last, after that wiring is done.
     */
    SwManagementControl( SwSubviewControl parentControl, SwModelGroup modelGroup ) {
        super( parentControl );
        setView( view );
        modelGroup.addChangeListener( this );
        modelGroup.setHandler( this );
        this.modelGroup = modelGroup;
        fireControllerCreated();
    }

    /**
     * This controller keeps no pending edits, so the four change-handling hooks below do nothing.
     */
    @Override
    public void updateHasChangesState() {
    }

    @Override
    public void applyChangesRequest() {
    }

    @Override
    public void cancelChangesRequest() {
    }

    @Override
    public void storeChangesToDataModel() {
    }

    @Override
    public boolean isModelForThisController( Object dataModel ) {
        // Accepts any SwModelGroup instance, not only the one this controller was built with.
        return (dataModel instanceof SwModelGroup);
    }

    @Override
    public void refresh() {
        view.updateSwInfo( modelGroup );
    }

    @Override
    public void modelChanged( ModelChangeEvent event ) {
        // Only events whose source group is an SwModelGroup are handled, and the view is always
        // refreshed from this controller's own group.
        if (event.getModelGroup() instanceof SwModelGroup) {
            view.updateSwInfo( modelGroup );
            SwPackage pckOperating = modelGroup.getActivePackage();
            if (pckOperating != null) {
                // Only an activation blocks the GUI; any other current operation still starts
                // polling but leaves the GUI usable.
                if (SwPackage.SwOperation.ACTIVATE.equals( pckOperating.getSwCurrentOperation() )) {
                    blockGuiForMe();
                }
                // Repeated events while a package stays active reach this point many times, but a
                // poller is created and registered only on the first one.
                if (!taskUpdateActive) {
                    taskUpdateActive = true;
                    progressPoller = new ProgressPollingTask( this );
                    // The poller is given an interval of 1 and made active before the executor
                    // receives it.
                    progressPoller.setTimeInterval( 1 );
                    progressPoller.setActive( true );
                    PollExecutor.getInstance().addTask( progressPoller );
                }
            } else {
                // no active package any more: stop polling once, even if notified repeatedly
                if (taskUpdateActive) {
                    // The GUI is unblocked only if it is blocked, since a transfer never blocked
                    // it.
                    if (isBlockingGui()) {
                        unblockGuiForMe();
                    }
                    taskUpdateActive = false;
                    // Passing null clears the progress shown in the view.
                    view.updateProgress( null );
                    // The old poller is deactivated and marked removed rather than reused; the
                    // next active package gets a new one.
                    progressPoller.setActive( false );
                    progressPoller.setRemoved( true );
                }
            }
        }
    }

    public void activateSoftware( String programId ) {
        // The model returns false when it does not start the task; the failure is only logged here
        // and the caller is not told.
        if (!modelGroup.activateSoftware( programId )) {
            Logger.getLogger( getClass() ).error( "Failed to start activation task Failed to start activation task for unit: " + programId );
        }
    }

    public void createTransferTask( String[] programIds, boolean verifyOnly, SwVersionItem swVersionItem ) {
        if (!modelGroup.createTransferTask( programIds, verifyOnly, swVersionItem )) {
            Logger.getLogger( getClass() ).error( "Failed to start SW update task Failed to start SW update task for units: " + Arrays.toString( programIds ) );
        }
    }

    final boolean isTaskUpdateActive() {
        return taskUpdateActive;
    }

    final SwManagemantView getSwView() {
        return view;
    }

    /**
     * The progress snapshot is read on the calling thread and captured in a final local, and the
     * view update is then queued on the Swing event thread.
     */
    public void updateProgressStatus() {
        final PProgressEvent event = modelGroup.getProgress();
        SwingUtilities.invokeLater( new Runnable() {

            @Override
            public void run() {
                getSwView().updateProgress( event );
            }
        } );
    }

    public void cancelTask( String programId ) {
        // The cancel always goes to the model; a null programId also stops polling and unblocks
        // the GUI here, while a specific unit id only forwards the cancel.
        modelGroup.cancelUnitTask( programId );
        if (programId == null
                && taskUpdateActive) {
            if (isBlockingGui()) {
                unblockGuiForMe();
            }
            taskUpdateActive = false;
            view.updateProgress( null );
            progressPoller.setActive( false );
            progressPoller.setRemoved( true );
        }
    }

    public List<SwVersionItem> getSwVersionsForProgramId( String programId ) {
        return modelGroup.getSwVersionItemsFiltered( programId );
    }

    public void storeSoftwareItem( SwVersionItem swVersionItem ) {
        modelGroup.addSwVersionItem( swVersionItem );
    }

    final SwModelGroup getModelGroup() {
        return modelGroup;
    }

    @Override
    public void confirmActivationFromUser( String unit, String version ) {
        final PAppMessage msg = new PAppMessage();
        // The unit and version become arguments {0} and {1} of the localized headline and
        // description patterns; the cast passes them as the varargs array.
        final String params[] = {unit, version};
        msg.setMessageLevel( PAppMessage.MessageLevel.QUESTION );
        msg.setHeadline( MessageFormat.format( I18n.getI18n().getBaseBundle().getString( "SwManagement.confirm.activation.headline" ), (Object[]) params ) );
        msg.setTitle( I18n.getI18n().getBaseBundle().getString( "SwManagement.confirm.activation.title" ) );
        msg.setMessage( MessageFormat.format( I18n.getI18n().getBaseBundle().getString( "SwManagement.confirm.activation.description" ), (Object[]) params ) );
        Action proceedAction = new AbstractAction() {
            private static final long serialVersionUID = 477647523471487882L;

            @Override
            public void actionPerformed( ActionEvent e ) {
                ((ElmMainControlImpl) SwManagementControl.this.getMainControl()).showSwViewRequest();
                SwManagementControl.this.getModelGroup().userConfirmationResponse( true );
            }
        };
        proceedAction.putValue( Action.NAME, I18n.getI18n().getBaseBundle().getString( "SwManagement.confirm.activation.activateButton" ) );
        Action cancelAction = new AbstractAction() {
            private static final long serialVersionUID = 500855759217831640L;

            @Override
            public void actionPerformed( ActionEvent e ) {
                try {
                    // A failure while sending the negative answer is logged and then rethrown
                    // unchanged.
                    SwManagementControl.this.getModelGroup().userConfirmationResponse( false );
                } catch (RuntimeException ex) {
                    Logger.getLogger( getClass() ).error( "RuntimeException", ex );
                    throw ex;
                }
            }
        };
        cancelAction.putValue( Action.NAME, I18n.getI18n().getBaseBundle().getString( "SwManagement.confirm.activation.cancelButton" ) );
        msg.setActions( new Action[] {proceedAction, cancelAction} );
        // Building the message runs on the calling thread, but it is sent through the notification
        // service on the Swing event thread.
        SwingUtilities.invokeLater( new Runnable() {

            @Override
            public void run() {
                NotificationService notificationHandler = SwManagementControl.this.getMainControl().getPoseidon().getService( NotificationService.class );
                notificationHandler.sendMessage( msg );
            }
        } );

    }

    @Override
    public void notifyOperationFailure( PErrorDescription description ) {
        // Tags the error with this component's source name before handing it to the main control's
        // error handling.
        description.setSourceComponent( "SWGUI" );
        getMainControl().handleError( description );
    }

    @Override
    public void activateNotify() {
        // The view gets the main control's settings first, and then the base class handles
        // activation.
        view.activateNotify( getMainControl().getSettings() );
        super.activateNotify();
    }

    @Override
    public void deactivateNotify() {
        view.deactivateNotify( getMainControl().getSettings() );
        super.deactivateNotify();
    }

    @Override
    public void notifySocketClosed() {
        // A closed socket is handled only by asking the main control to reconnect.
        getMainControl().reconnectRequest();
    }
}
