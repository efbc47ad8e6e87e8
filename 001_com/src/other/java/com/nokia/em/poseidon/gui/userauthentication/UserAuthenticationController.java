package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.CommonService;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationHandler;
import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationService;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationDataEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationStatusEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationStatusEvent.Status;
import com.nokia.em.poseidon.services.userauthentication.event.CredentialsEvent;
import com.nokia.em.poseidon.services.userauthentication.event.HandlerDeregistrationEvent;
import com.nokia.em.poseidon.services.userauthentication.event.HandlerRegistrationEvent;
import com.nokia.em.poseidon.services.userauthentication.event.ServiceRequestEvent;
import com.nokia.em.poseidon.services.userauthentication.event.ViewChangedEvent;
import com.nokia.em.poseidon.util.PreferenceStore;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controller of the user authentication view. Passes events between the
 * view and the user authentication service and counts the seconds elapsed
 * while sending is in progress.
 *
 */
public class UserAuthenticationController extends BaseController implements UserAuthenticationHandler, ActionListener {

    private PHelp helpService;

    private UserAuthenticationService authenticationService;

    private CredentialsValidator authenticator;

    /** elapsed seconds after which the view is closed automatically; default 5 minutes */
    private int timeoutSeconds = 300;

    /** flag that determines whether this controller destroys itself when the timeout is reached */
    private boolean autoDestroy = true;

    /** interval for timing, in milliseconds */
    protected static final int TIMER_INTERVAL_MS = 1000;

    /** Timer instance used by this controller */
    protected Timer timer;

    /** elapsed time since the user authentication details were sent */
    protected int elapsedSeconds;

    protected Logger logger;

    private static final String lookupKey = decode("");
    
    /** constant value used to represent the fact that there was no time stamp available for the last send operation. */
    private static final long NO_TIMESTAMP = -1;

    private CommonService commonService =
        PoseidonRuntime.getInstance().getObject(CommonService.class);

    private AutoLoginHandler autoLogin;

    /** encoded strings used by this controller */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode("")
    };

    /** encoded strings used by the event processing task */
    private static final String[] RUNNABLE_STRINGS = {
        decodeRunnableString(""), decodeRunnableString(""), decodeRunnableString("")
    };
    
    /**
     * Constructor initializes the controller and registers it at the
     * user authentication service.
     */
    public UserAuthenticationController() {
        super();
        authenticator = new CredentialsValidator();

        authenticationService =
            PoseidonRuntime.getInstance().
            getService(UserAuthenticationService.class);
        authenticationService.processEvent(new HandlerRegistrationEvent(
            this, this));

        timer = new Timer(TIMER_INTERVAL_MS, this);

        // check if auto-login is enabled
        Object enabled =
            PoseidonRuntime.getInstance().lookup(STRINGS[2]);
        if ( enabled instanceof Boolean && ((Boolean) enabled).booleanValue() ) {
            autoLogin = new AutoLoginHandler(this);
            autoLogin.start();
        }

        this.logger = Logger.getLogger(getClass());
    }

    /**
     * Decodes a string of this controller.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Decodes a string of the event processing task.
     */
    private static String decodeRunnableString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        // notify the service that the view has been set
        authenticationService.processEvent(
            new ViewChangedEvent(this));
    }

    public void setAutoDestroy(boolean autoDestroy) {
        this.autoDestroy = autoDestroy;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setAuthenticator(CredentialsValidator authenticator) {
        this.authenticator = authenticator;
    }

    public void addListener(MessageFactory factory) {

        if (isViewReady()) {
            ((UserAuthenticationView) getView()).setMessageFactory(factory);
        }
    }

    /**
     * Overrides super method to perform additional cleanups useful only for
     * this class.
     */
    @Override
    public void destroy() {

        if (isViewReady() && ((UserAuthenticationView) getView()).canClose()) {
        	timer.stop();
            // stop the auto-login, if it is active
            if ( this.autoLogin != null ) {
                this.autoLogin.stop();
            }

            authenticationService.processEvent(
                new HandlerDeregistrationEvent(
                    this, this));

            super.destroy();
        }
    }

    public void submitCredentials(String user, char[] password) {
        authenticationService.processEvent(
            new CredentialsEvent(this, user, password));
    }
    

    public ValidationResult authenticate(String user, char[] password, char[] encryptedPassword) {
        return authenticator.validate(user, password, encryptedPassword);
    }

    public void showHelp(Window owner, String topic) {

        if ( this.helpService == null )
            this.helpService =
                PoseidonRuntime.getInstance().
                getService(PHelp.class);

        if ( this.helpService != null )
            this.helpService.showHelp(owner, topic);
    }

    ////////////////////////////
    //// Auxiliary methods ////
    //////////////////////////
    /**
     * Checks if the current view is ready to be used.
     *
     * @return <code>true</code> if this controller's view is ready for
     * 		use, false otherwise.
     */
    protected boolean isViewReady() {

        if (getView() instanceof UserAuthenticationView) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the user authentication status to its initial state.
     */
    private void resetState() {
        PreferenceStore.getInstance().putLong(
            STRINGS[1], NO_TIMESTAMP);

        if (isViewReady()) {
            ((UserAuthenticationView)getView()).setElapsedSeconds(0);
        }

        elapsedSeconds = 0;
        timer.stop();

        if ( this.commonService != null )
        	this.commonService.setStatus(null);
    }

    /**
     * Clamps a long to the acceptable int-value range.
     *
     * @param value value to normalize
     * @return a normalized value in the range [{@link Integer#MIN_VALUE}, {@link Integer#MAX_VALUE} ]
     */
    private int clampToInt(long value) {
        return (int) Math.max(
            Math.min( Integer.MAX_VALUE, value), Integer.MIN_VALUE);
    }

    /*
     * Handles the event on the event dispatch thread.
     */
    @Override
    public void processEvent(final EventObject event) {
        logger.debug(
            STRINGS[0] +
            event );

        SwingUtilities.invokeLater(
            new Runnable() {

                @Override
                public void run() {
                    // handle status events
                    if (event instanceof AuthenticationStatusEvent) {
                        switch (((AuthenticationStatusEvent) event).getStatus()) {

                            case SENDING_IN_PROGRESS:
                                PreferenceStore.
                                getInstance().putLong(
                                    RUNNABLE_STRINGS[0],
                                    System.currentTimeMillis() );

                                elapsedSeconds = 0;
                                timer.restart();
                                break;
                            case SENDING_FAILED:
                            case SENDING_FINISHED:
                            case SENDING_NOT_SUPPORTED:
                                resetState();
                                break;
                            default:
                                break;
                        }
                    }

                    // forward service events to the authentication service
                    if (event instanceof ServiceRequestEvent) {
                        authenticationService.processEvent(event);
                    }

                    // forward the event to the view as needed
                    if (isViewReady()) {
                        ((UserAuthenticationView) getView()).processEvent(event);
                    }

                    // if user authentication data event, then sync local timeout counter
                    if (event instanceof AuthenticationDataEvent) {
                        AuthenticationDataEvent evt =
                            (AuthenticationDataEvent) event;

                        if ( Status.NOT_AVAILABLE.equals(evt.getStatus()) ) {
                            logger.debug(RUNNABLE_STRINGS[1]);
                            destroy();
                            return;
                        }

                        if ( Status.SENDING_IN_PROGRESS.equals(evt.getStatus()) ) {
                            // update the is-sending-in-progress timer
                            timer.restart();
                            // check if previous send timestamp exists
                            long timestamp = PreferenceStore.
                                getInstance().getLong(
                                    RUNNABLE_STRINGS[2], NO_TIMESTAMP);
                            if ( timestamp != NO_TIMESTAMP ) {
                                elapsedSeconds = clampToInt( (System.currentTimeMillis() - timestamp) / 1000 );
                                if (isViewReady()) {
                                    ((UserAuthenticationView)getView()).setElapsedSeconds(elapsedSeconds);
                                }
                            }
                        }
                    }
                }
            } );
    }

    /**
     * An 'elapsed'-time timer event received.
     *
     * @param e
     * 		event object
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (isViewReady()) {
            ((UserAuthenticationView)getView()).setElapsedSeconds(++elapsedSeconds);
        }

        // Checks if it's time to end the countdown and close the dialog.
        if ( elapsedSeconds == timeoutSeconds && this.autoDestroy && isViewReady() ) {
            if ( ((UserAuthenticationView)getView()).canAutoClose() ) {
                // stop the timer
                timer.stop();
                destroy();
            }
        }
    }
    
    public CommonService getCommonService() {
        return this.commonService;
    }
}
