package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationListener;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationService;
import com.nokia.em.poseidon.services.userauthentication.event.AddListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.GetCurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.RemoveListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.SendRequestEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controller for User Authentication.
 * Listens to user authentication service events and forwards them to the 
 * correct view. Takes user input and forwards the request to the service for sending.
 */
public class UserAuthenticationController
    extends ControllerBase implements UserAuthenticationListener, ActionListener
{
    /* Poseidon Runtime dependencies */
    private PHelp myHelpService;
    /**
     * Looked up once in the constructor and used for the whole life of the controller.
     */
    private UserAuthenticationService myService;

    /* user configurable properties. Controler provides default values */
    private UserAuthenticationValidator myValidator;
    /* elapsed seconds after which timeout confirmation is requested */
    private int myTimeout = 300;
    /* indicates whether the timeout confirmation is shown when the timeout is elapsed */
    private boolean myTimeoutMessageIsShown = true;
    /* timer update interval */
    protected static final int TIMER_UPDATE_INTERVAL = 1000;
    /* timer for elapsed time */
    protected Timer myTimer;
    /**
     * Seconds shown as elapsed; the timer adds one on each tick, and status events reset it or set
     * it again.
     */
    protected int myCounter;

    protected Logger myLogger;

    /* settings constants */
    private final String START_TIME = "start_time";
    /**
     * Marker stored under START_TIME while no send is in progress, so a restored state shows no
     * old elapsed time.
     */
    private final long UNDEFINED_START_TIME = -1;

    /**
     * Registers with the service right away, so events can arrive before a view is set; each
     * handler checks isViewValid first.
     */
    public UserAuthenticationController() {
        myValidator = new UserAuthenticationValidator();
        myService = PoseidonRuntime.getRuntime().getService(UserAuthenticationService.class);
        /* add itself as listener */
        myService.processEvent(new AddListenerEvent(this,this));

        /* there is a timer which expires every second */
        myTimer = new Timer(TIMER_UPDATE_INTERVAL, this);

        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Set the view this controller is interested in.
     */
    @Override
    public void setView(View view) {
        // The view must be set before asking for the current state, because the reply is passed on
        // to getView().
        super.setView(view);
        /* retrieve service current state */
        myService.processEvent(new GetCurrentStateEvent(this));
    }

    /**
     * Enable/disable in timeout notification
     * @param isEnabled
     */
    public void enableTimeoutNotification(boolean isEnabled) {
        myTimeoutMessageIsShown = isEnabled;
    }

    /**
     * Set timeout time after which timeout confirmation is requested.
     * @param value in seconds
     */
    public void setTimeoutTime(int value) {
        myTimeout = value;
    }
    
    /**
     * Set user authentication validator
     * @param userAuthenticationValidator
     */
    public void setValidator(UserAuthenticationValidator userAuthenticationValidator) {
        myValidator = userAuthenticationValidator;
    }
    /**
     * Set user authentication message factory
     * @param messageFactory
     */
    public void setMessagefactory(UserAuthenticationMessageFactory messageFactory) {
        // Has an effect only once a UserAuthenticationView is set; calls made earlier are dropped
        // without notice.
        if ( isViewValid() ) {
            ((UserAuthenticationView)getView()).setMessageFactory( messageFactory );
        }
    }

    /** Destroys the Control-View couple
     * It is closed, the view is released and the listener is removed 
     */
    @Override
    public void destroy() {
        // Stops the timer and unregisters only if the view agrees to close; otherwise the
        // controller stays fully active.
        if ( isViewValid() && ((UserAuthenticationView)getView()).confirmClose() ) {
           myTimer.stop();
            /* remove the listener */
            myService.processEvent(new RemoveListenerEvent(this, this));

            super.destroy();
        }
    }

    /**
     * Sends request message.
     * @param user name
     * @param password
     */
    public void sendRequest(String user, char[] password) {
        myService.processEvent(new SendRequestEvent(this, user, password ));
    }

    /**
     * Validates user input
     * @param user name
     * @param password
     * @param confirmation password
     */
    public UserAuthenticationValidationResult validate(String user, char[] password, char[] confirmation) {
        return myValidator.validate(user, password, confirmation);
    }

    /**
     * Used to show help index. 
     * @param parentWnd parent window
     * @param helpID
     */
    public void showHelpRequest(Window parentWnd, String helpID) {

        // if no help service connected try to locate it.
        if (myHelpService == null)
        {
            myHelpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        }

        // if there is help service connected execute it
        if (myHelpService != null)
        {
            myHelpService.showHelp(parentWnd, helpID);
        }
    }

    // ------------ pprotected and private members -----------------------------------

    /**
     * Checks whether the view is a user authentication view.
     *
     * @return true if view is valid.
     */
    protected boolean isViewValid()
    {
        if (this.getView() instanceof UserAuthenticationView) {
            return true;
        }

        return false;
      }

    /**
     * Clears the stored start time, resets the counter and the display to zero, and stops the
     * tick.
     */
    private void handleProgressStopped() {
        PSettings.getInstance().set(START_TIME, UNDEFINED_START_TIME);
        if (isViewValid()) {
                ((UserAuthenticationView)getView()).updateElapsedTime(0);
        }
        myCounter = 0;
        myTimer.stop();
    }

    /** 
     * Receiver of events 
     * @param event received event
     */
    public void processEvent( final EventObject event) {

        /* log the event received */
        myLogger.debug("Received event: " + event);
        // Service events may come from other threads; the handling moves to the Swing event thread
        // because it touches the timer and the view.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {


                if (event instanceof StatusEvent) {
                    switch (((StatusEvent)event).getStatus() ) {
                        case SENDING_IN_PROGRESS:
                            // The start time is kept in PSettings so that a controller created
                            // later can rebuild the elapsed time from it.
                            PSettings.getInstance().set(START_TIME, System.currentTimeMillis());
                            myCounter=0;
                            myTimer.restart();
                        break;
                        case SENDING_FAILED:
                            handleProgressStopped();
                        break;
                        case SENDING_FINISHED:
                            handleProgressStopped();
                        break;
                        default:
                        break;
                    }
                }

                /* pass the message to the view */
                if ( isViewValid() ) {
                    ((UserAuthenticationView)getView()).processEvent(event);
                }

                // This runs after the view got the event, so the view can handle NOT_AVAILABLE
                // before destroy is called.
                if (event instanceof CurrentStateEvent) {
                    CurrentStateEvent currentStateEvent = (CurrentStateEvent)event;
                    if ( StatusEvent.STATUS.NOT_AVAILABLE.equals(currentStateEvent.getStatus() ) ) {
                        myLogger.debug("User authentication service provider is not available, closing controller.");
                        // destroy still asks the view to confirm, so the controller may stay open
                        // even though the provider is gone.
                        destroy();
                        return;
                    }
                    if ( StatusEvent.STATUS.SENDING_IN_PROGRESS.equals(currentStateEvent.getStatus() ) ) {                        
                        myTimer.restart();
                        long startTime = PSettings.getInstance().get(START_TIME, UNDEFINED_START_TIME);
                        if ( startTime != UNDEFINED_START_TIME) {
                            // Rebuilds the elapsed time from the stored start; for example, a
                            // start 12,400 ms ago gives 12 seconds, because the long division cuts
                            // off the fraction.
                            myCounter = Math.round((System.currentTimeMillis() - startTime)/1000L);
                            if ( isViewValid() ) {
                                ((UserAuthenticationView)getView()).updateElapsedTime(myCounter);
                            } 
                        }
                    }
                }
            }
        } );
    }
    /* updated timer (part of Observer Pattern for receiving notifications from the timer object) */
    public void actionPerformed(ActionEvent e) {

        if ( isViewValid() ) {
                ((UserAuthenticationView)getView()).updateElapsedTime( ++myCounter );
        }
        // Exact equality, so the prompt comes only once; if the user declines, the counter goes
        // past myTimeout and no further prompt is shown.
        if ( myCounter == myTimeout &&
             myTimeoutMessageIsShown &&
             isViewValid() &&
             ((UserAuthenticationView)getView()).confirmTimeout())
        {
            myTimer.stop();
            // destroy asks confirmClose as well, so after a confirmed timeout the user may be
            // asked a second time.
            destroy();
        }
    }
}
