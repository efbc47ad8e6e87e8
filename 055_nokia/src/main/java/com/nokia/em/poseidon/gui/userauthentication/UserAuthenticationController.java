package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationListener;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationService;
import com.nokia.em.poseidon.services.userauthentication.event.AddListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.GetCurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.PollingRequestEvent;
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
 * Listens to the authentication service and drives a one-second timer that counts elapsed seconds
 * while a send is in progress; the start time is kept in PSettings so a controller created later
 * can resume the count.
 */
public class UserAuthenticationController extends ControllerBase implements
	UserAuthenticationListener, ActionListener {
    private PHelp myHelpService;

    /**
     * User authentication service.
     */
    private UserAuthenticationService myService;

    /**
     * Used for validating frontend parameters.
     */
    private UserAuthenticationValidator myValidator;

    /**
     * User authentication view timeout time in seconds.
     */
    private int myTimeout = 300;

    /**
     * Whether the timeout notification is shown when the timeout is reached.
     */
    private boolean myTimeoutMessageIsShown = true;

    /**
     * Timer resolution in milliseconds.
     */
    protected static final int TIMER_UPDATE_INTERVAL = 1000;

    /**
     * For updating the GUI (elapsed time indicator) every second.
     */
    protected Timer myTimer;

    /**
     * Counter variable used for counting the elapsed time in seconds.
     */
    protected int myCounter;

    /**
     * Settings key under which the start time of the ongoing send is stored, in milliseconds since
     * the epoch.
     */
    private static final String START_TIME = "start_time";

    /**
     * Marks that no send is in progress; the restore path compares against -1, so both values must
     * stay equal.
     */
    private static final long UNDEFINED_START_TIME = -1;

    /**
     * CloseConfirmationMessage for displaying corresponding messages.
     */
    private com.nokia.em.poseidon.gui.common.CloseConfirmationMessage myCloseMsg;

    /**
     * Polls, if some other controller has started an operation (and timer). If
     * true, this will cause the displayed information to be synchronized with
     * the other instance.
     */
    private UserAuthenticationPollingHandler myPollingHandler;

    /**
     * Logger of this controller.
     */
    protected org.apache.log4j.Logger myLogger;

    /**
     * Creates a new user authentication controller
     */
    public UserAuthenticationController() {
        // Can be null; every use of myCloseMsg checks for null first.
        myCloseMsg = PoseidonRuntime
                .getRuntime().getObject(
                        com.nokia.em.poseidon.gui.common.CloseConfirmationMessage.class);
        myValidator = new UserAuthenticationValidator();
        myService = PoseidonRuntime.getRuntime().getService(
                UserAuthenticationService.class);
        // Registers before any view exists, so events arriving now reach processEvent while
        // isViewValid() is false and only the controller state is updated.
        myService.processEvent(new AddListenerEvent(this, this));
        // The timer is created stopped; it is started only by SENDING_IN_PROGRESS or by a restored
        // in-progress state.
        myTimer = new Timer(TIMER_UPDATE_INTERVAL, this);
        Object tmp = PoseidonRuntime.getRuntime().getRuntimeProperty("show_time_change");
        // Polling runs only when the runtime property is exactly Boolean.TRUE; a missing or
        // non-Boolean value leaves myPollingHandler null.
        if (tmp instanceof Boolean && (Boolean) tmp) {
            myPollingHandler = new UserAuthenticationPollingHandler(this);
            myPollingHandler.start();
        }
        // The logger is assigned last, so an event delivered during construction would hit a null
        // logger in processEvent.
        myLogger = org.apache.log4j.Logger.getLogger(getClass());
    }

    public void setView(View view) {
        super.setView(view);
        // Asks the service for its current state so a newly attached view picks up a send that is
        // already running, including its elapsed time.
        myService.processEvent(new GetCurrentStateEvent(this));
    }

    /**
     * Enables/disables the timeout message. Default is true.
     * 
     * @param value
     *            parameter enabling/disabling the timeout notification
     */
    public void enableTimeoutNotification(boolean value) {
        myTimeoutMessageIsShown = value;
    }

    /**
     * Sets the time to wait before notifying the user about possible timeout.
     * 
     * @param time
     *            the timeout time (in seconds)
     */
    public void setTimeoutTime(int time) {
        myTimeout = time;
    }

    /**
     * Sets the given validator to validate user input.
     * 
     * @param validator
     *            the validator to be used
     */
    public void setValidator(UserAuthenticationValidator validator) {
        myValidator = validator;
    }

    /**
     * Sets the given message factory - to show messages on top of the GUI elements
     * 
     * @param factory
     *            the message factory
     */
    public void setMessagefactory(UserAuthenticationMessageFactory factory) {
        // The factory is handed to the view only, so calling this before setView has no effect and
        // the value is not kept for later.
        if (isViewValid()) {
            ((UserAuthenticationView) getView()).setMessageFactory(factory);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
     */
    public void destroy() {
        // Check, if it is ok to close, modal.
        if (isViewValid() && ((UserAuthenticationView) getView()).confirmClose()) {
            // Teardown runs only when the view agrees to close; if confirmClose() returns false,
            // or no view is set, the timer, polling and listener all stay active.
            myTimer.stop();
            if (myPollingHandler != null) {
                myPollingHandler.stop();
            }
            // Unregisters from the service before the base class tears down, so no further events
            // reach this controller.
            myService.processEvent(new RemoveListenerEvent(this, this));
            super.destroy();
        }
    }

    /**
     * Sends the user name and password to the user authentication service provider.
     * 
     * @param userName
     *            the user name of the user (frontend)
     * @param password
     *            the password of the user (frontend)
     */
    public void sendRequest(String userName, char[] password) {
        myService.processEvent(new SendRequestEvent(this, userName, password));
    }

    /**
     * Validates the given passed inputs.
     * 
     * @param userName
     *            the user name to validate
     * @param firstPassword
     *            the password to validate
     * @param secondPassword
     *            the password used to validate the first passwrord
     * @return The result of the validation. If there is no error, then this will have
     *         a valid value, otherwise it will contain the first fragment to cause an
     *         error.
     */
    public UserAuthenticationValidationResult validate(String userName, char[] firstPassword,
            char[] secondPassword) {
        return myValidator.validate(userName, firstPassword, secondPassword);
    }

    /**
     * Used to display the help screen for the plugin.
     * 
     * @param object
     *            the invoking source
     * @param id
     *            the specific module, whose help screen to show (as a String)
     */
    public void showHelpRequest(Window object, String id) {
        // The help service is looked up lazily and cached; if the lookup returns null it is tried
        // again on the next request.
        if (myHelpService == null) {
            myHelpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        if (myHelpService != null) {
            myHelpService.showHelp(object, id);
        }
    }

    /**
     * Checks, if the view is valid or not.
     * 
     * @return boolean for status - is view valid or not
     */
    protected boolean isViewValid() {
        if (getView() instanceof UserAuthenticationView) {
            return true;
        }
        return false;
    }

    /**
     * Private method for handling the actions when traffic sending progress stops.
     */
    private void handleProgressStopped() {
        // Clears the stored start time so a later controller does not resume a count for a send
        // that has ended.
        PSettings.getInstance().set(START_TIME, UNDEFINED_START_TIME);
        if (isViewValid()) {
            ((UserAuthenticationView) getView()).updateElapsedTime(0); // zero the
            // counter,
            // so it cannot
            // be cut off
            // while timer
            // is stopped
        }
        // Resetting the counter also keeps actionPerformed from reaching myTimeout on an old count
        // after a restart.
        myCounter = 0;
        myTimer.stop();

        if (myCloseMsg != null) {
            myCloseMsg.operationFinished(null);
        }

    }

    /**
     * Converts a long to an int, clamping it to the int range.
     * 
     * @param i
     *            the value to convert
     * @return the clamped int value
     */
    private int safeLongToInt(long i) {
        // Clamps rather than truncates; for example 3,000,000,000 becomes Integer.MAX_VALUE
        // instead of wrapping to a negative int.
        return (int) Math.max(Math.min(Integer.MAX_VALUE, i), Integer.MIN_VALUE);
    }

    /**
     * Process events (method from UserAuthenticationListener).
     * 
     * @param event
     *            user authentication event - what has happened (SENDING_IN_PROGRESS,
     *            SENDING_FAILED....)
     */
    public void processEvent(final EventObject event) {
        myLogger.debug(new StringBuilder("Received event: ").append(event).toString());
        // All state changes and view updates run on the Swing event thread, because service events
        // may arrive on other threads.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (event instanceof StatusEvent) {
                    switch (((StatusEvent) event).getStatus()) {
                    case SENDING_IN_PROGRESS:
                        // Stores the start time before restarting so other controllers polling the
                        // settings can work out the same elapsed time.
                        PSettings.getInstance().set(START_TIME, System.currentTimeMillis());
                        myCounter = 0;
                        myTimer.restart();
                        break;
                    case SENDING_FAILED:
                        handleProgressStopped();
                        break;
                    case SENDING_FINISHED:
                        handleProgressStopped();
                        break;
                    case SENDING_NOT_SUPPORTED:
                        handleProgressStopped();
                        break;
                    default:
                        break;
                    }
                }
                // Polling requests are passed back to the service from the event thread.
                if (event instanceof PollingRequestEvent) {
                    myService.processEvent(event);
                }
                // The view sees each event after the controller has updated the timer state, so
                // elapsed time is already consistent when the view reacts.
                if (isViewValid()) {
                    ((UserAuthenticationView) getView()).processEvent(event);
                }

                if (event instanceof CurrentStateEvent) {
                    CurrentStateEvent stateEvent = (CurrentStateEvent) event;
                    if (StatusEvent.STATUS.NOT_AVAILABLE.equals(stateEvent.getStatus())) {
                        myLogger
                                .debug("User authentication service provider is not available, closing controller.");
                        // destroy() still needs the view to confirm closing; without confirmation
                        // the controller stays registered.
                        destroy();
                    } else if (StatusEvent.STATUS.SENDING_IN_PROGRESS.equals(stateEvent
                            .getStatus())) {

                        myTimer.restart();
                        // Elapsed time has to be loaded from settings.
                        long millisSinceOperationStart = PSettings.getInstance().get(START_TIME,
                                UNDEFINED_START_TIME);
                        // Without a stored start time the timer runs from the current counter
                        // value.
                        if (millisSinceOperationStart != -1) {
                            // Whole elapsed seconds; for example a start 125,400 ms ago gives 125.
                            myCounter = safeLongToInt((System.currentTimeMillis() - millisSinceOperationStart) / 1000);
                            if (isViewValid()) {
                                ((UserAuthenticationView) getView())
                                        .updateElapsedTime(myCounter);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Increments timer variable to keep track of elapsed time waited. If boolean
     * variable is true, then the timeout message is shown.
     * 
     * @param e
     *            the ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        if (isViewValid()) {
            ((UserAuthenticationView) getView()).updateElapsedTime(++myCounter);
        }
        // Uses equality, so the timeout prompt appears exactly once, when the counter reaches
        // myTimeout; if it is declined, counting goes on and the prompt does not come back. A
        // timeout of 0 or less never triggers.
        if (myCounter == myTimeout && myTimeoutMessageIsShown && isViewValid()
                && ((UserAuthenticationView) getView()).confirmTimeout()) {
            // destroy() can still be refused by confirmClose(), so the timer is stopped here
            // regardless of the outcome.
            myTimer.stop();
            this.destroy();
        }
    }

    /**
     * Returns the CloseConfirmationMessage instance.
     * 
     * @return The CloseConfirmationMessage instance.
     */
    public CloseConfirmationMessage getCloseMsg() {
        return myCloseMsg;
    }

}
