/*
 * Owns the application's main JFrame and shows user notifications as dialogs on it. start builds
 * the frame on the Swing event thread, restores its bounds and attaches the menu bar. It then
 * registers with the notification service with processing switched off; the window listener
 * switches processing on when the window opens and off when it closes. stop saves the frame
 * geometry and disposes the frame later on the event thread. UI configurations are loaded through
 * a lazily created ConfigurationParser, and visibility and configuration changes are announced to
 * property change listeners.
 */
package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.notification.MessageHandler;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarService;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The property change support is created in start, so listeners can be added and events fired only
 * after start has run.
 */
public class UserInterfaceImpl implements UserInterface, MessageHandler {

    /** Identifiers for storing usersettings */
    protected static final String MAIN_FRAME = "main_frame";

    /** Main frame */
    protected JFrame myFrame;

    /** Property change support */
    protected PropertyChangeSupport mySupport;

    /** Remember frame properties */
    protected boolean myRememberFrameProperties = true;

    /** Notification service */
    protected NotificationService myNotificationService;

    /** COnfiguration parser. */
    protected ConfigurationParser myConfigurationParser;

    /**
     * Restore the frame settings
     */
    protected void restoreFrameSettings () {
        // The maximum window bounds serve both as the fallback size and as the test for maximizing
        // below.
        Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment ().getMaximumWindowBounds ();

        // Load earlier frame settings
        if (myRememberFrameProperties) {
            // ViewUtils gets the key under which the last session's bounds were stored and the
            // maximum bounds.
            myFrame.setBounds (ViewUtils.restoreSettings (MAIN_FRAME, maxBounds));
        } else {
            myFrame.setBounds (maxBounds);
        }
        // Maximize if the bounds cover the whole screen, otherwise restore the stored state
        if (maxBounds.equals (myFrame.getBounds ())) {
            // Example: with remembering off, the frame always gets maxBounds and so is always
            // maximized. With it on, a stored rectangle smaller than maxBounds leads to the stored
            // extended state, with NORMAL passed as the second argument.
            myFrame.setExtendedState (JFrame.MAXIMIZED_BOTH);
        } else {
            myFrame.setExtendedState (ViewUtils.restoreExtendedState (MAIN_FRAME, JFrame.NORMAL));
        }
    }

    public void start () {

        // Created before the frame, so events fired from the event-thread runnables and from
        // loadUIConfiguration have a support object to use.
        mySupport = new PropertyChangeSupport (this);

        // Waits for the runnable, so myFrame is set when start returns, whether or not start is
        // called on the event thread.
        UIUtil.runAndWaitOnEDT ( new Runnable () {
            public void run () {
                myFrame = new JFrame ();
                restoreFrameSettings ();
                
                // Do not close the frame, but send close request!
                myFrame.setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
                // Set main window layout.
                myFrame.setLayout (new BorderLayout ());
                // Because of DO_NOTHING_ON_CLOSE, the close button only reaches this listener,
                // which passes a close request on to the lifecycle manager.
                myFrame.addWindowListener (new MainFrameListener ());
                // Frame is not made visible here.
    
                // Set menubar.
                myFrame.setJMenuBar ( (JMenuBar) PoseidonRuntime.getRuntime ().getService (MenuBarService.class).getMenuBar ());
            }        
        });

        // The message handler is registered now, but processing stays off until windowOpened
        // switches it on and calls processMessageQueue.
        myNotificationService = PoseidonRuntime.getRuntime ().getService (NotificationService.class);
        myNotificationService.addMessageHandler (this);
        myNotificationService.setMessageProcessingEnabled (false);

        Logger.getLogger (getClass ()).debug ("UI service started");
    }

    public void stop () {
        
        // Store main frame properties
        if (myRememberFrameProperties) {
            // Geometry is stored while myFrame still exists, before the disposal queued below;
            // user settings are saved only when remembering is on.
            ViewUtils.storeSettings (MAIN_FRAME, myFrame.getBounds ());
            ViewUtils.storeExtendedState (MAIN_FRAME, myFrame.getExtendedState ());
            // Save user settings.
            PSettings.getInstance ().save ();
        }

        // Remove message handler
        myNotificationService.removeMessageHandler (this);
        // Processing is switched off again so no dialog is started on a frame that is about to be
        // disposed.
        myNotificationService.setMessageProcessingEnabled (false);
        
        if (myConfigurationParser != null) {
            // The parser exists only if a configuration was loaded at some point.
            myConfigurationParser.cleanUp();
        }

        // Disposal is queued on the event thread and stop returns without waiting, so myFrame
        // becomes null only when that runnable has run.
        SwingUtilities.invokeLater ( new Runnable () {
            public void run () {
                // Release the swing resources
                boolean wasVisible = myFrame.isVisible ();
                myFrame.dispose ();
                myFrame = null;
                // PropertyChangeSupport drops events whose old and new values are equal and
                // non-null, so listeners hear of this only if the frame was visible: true to false
                // fires, false to false does not.
                mySupport.firePropertyChange (new PropertyChangeEvent (UserInterfaceImpl.this, "ui_visibility_changed", Boolean.valueOf (wasVisible), Boolean.valueOf (false)));
            }
        });

        Logger.getLogger (getClass ()).debug ("UI service stopped");
    }

    public void setVisible (boolean visible) {
        // The same equality rule applies here: calling setVisible(true) on a frame already shown
        // fires no event.
        boolean wasVisible = myFrame.isVisible ();

        if (visible) {
            Logger.getLogger (getClass ()).debug ("Main frame shown");
            myFrame.toFront ();
            myFrame.setVisible (true);
        } else {
            Logger.getLogger (getClass ()).debug ("Main frame hidden");
            myFrame.setVisible (false);
        }
        mySupport.firePropertyChange (new PropertyChangeEvent (this, "ui_visibility_changed", Boolean.valueOf (wasVisible), Boolean.valueOf (visible)));
    }

    public JFrame getFrame () {
        return myFrame;
    }

    /**
     * The service is looked up through the runtime on every call rather than cached; getToolBar
     * does the same.
     */
    public MenuBarService getMenu () {
        return PoseidonRuntime.getRuntime ().getService (MenuBarService.class);
    }

    public ToolBarService getToolBar () {
        return PoseidonRuntime.getRuntime ().getService (ToolBarService.class);
    }

    /**
     * Process the messages that Poseidon wants to be shown to the user. Only PAppMessages are
     * shown; the dialog is chosen by the message level.
     */
    public void processMessage (PAbstractAppMessage aMessage) {
        // A final copy that the anonymous Runnable below can capture.
        final PAbstractAppMessage message = aMessage;
        Logger.getLogger (getClass ()).debug ("Processing message: " + aMessage);
        
        // Protection for the calls. No other messages than PAppMessage supported.
        if (!(aMessage instanceof PAppMessage)) {
            // Messages of any other type are dropped without notice.
            return;
        }

        // The caller is held until the runnable has run on the event thread.
        UIUtil.runAndWaitOnEDT ( new Runnable () {
            public void run () {
                // Levels other than ERROR, WARNING and QUESTION, including null, fall through to
                // the information dialog; myFrame is the parent of each dialog.
                PAppMessage msg = (PAppMessage) message;
                // Select the dialog by message level.
                if (PAppMessage.MessageLevel.ERROR.equals (msg.getMessageLevel ())) {
                    // Show error message
                    PStaticDialogs.showErrorDialog (myFrame, msg.getTitle (), msg.getHeadline (), msg.getMessage (), msg.getIcon (), msg.getActions ());
                } else if (PAppMessage.MessageLevel.WARNING.equals (msg.getMessageLevel ())) {
                    // Show warning message
                    PStaticDialogs.showWarningDialog (myFrame, msg.getTitle (), msg.getHeadline (), msg.getMessage (), msg.getIcon (), msg.getActions ());
                } else if (PAppMessage.MessageLevel.QUESTION.equals (msg.getMessageLevel ())) {
                    // Show question message
                    PStaticDialogs.showQuestionMessage (myFrame, msg.getTitle (), msg.getHeadline (), msg.getMessage (), msg.getIcon (), msg.getActions ());
                } else {
                    // Show info message
                    PStaticDialogs.showInformationDialog (myFrame, msg.getTitle (), msg.getHeadline (), msg.getMessage (), msg.getIcon (), msg.getActions ());
                }
            }
        });
    }

    /**
     * Ties notification processing to the main window's life: on while the window is open, off
     * once it is closed. Close clicks are passed to the lifecycle manager.
     */
    class MainFrameListener extends WindowAdapter {
        @Override
        public void windowActivated (WindowEvent e) {
        }

        @Override
        public void windowClosing (WindowEvent e) {
            // Tell LifeCycleManager that it should manage the shutdown.
            Logger.getLogger (getClass ()).debug ("User closed window. Sending closeRequest to Poseidon");
            // The frame is neither hidden nor disposed here; shutdown is left to the lifecycle
            // manager.
            LifecycleManager.getInstance ().closeRequest ();
        }

        @Override
        public void windowOpened (WindowEvent e) {
            Logger.getLogger (getClass ()).debug ("Window opened. Processing msq queue");
            // Processing is enabled before the queue is drained.
            myNotificationService.setMessageProcessingEnabled (true);
            myNotificationService.processMessageQueue ();
        }

        @Override
        public void windowClosed (WindowEvent e) {
            // windowClosed follows disposal of the frame, so no further dialogs are started.
            myNotificationService.setMessageProcessingEnabled (false);
        }
    }

    /**
     * Load menu. Returns id of the loaded ui configuration.
     * 
     * @param anUrl url to the config.
     * 
     * @return configurationId
     */
    public String loadUIConfiguration (URL anUrl) {
        // LAZY INIT CONFIGURATION PARSER.
        if (myConfigurationParser == null) {
            // Created only on the first load; until then removeUIConfiguration does nothing.
            myConfigurationParser = new ConfigurationParser ();
        }

        String configurationId = myConfigurationParser.loadUIConfiguration (anUrl);
        // The old value is null, so this event always fires; the new value is the id, for example
        // config0 for the first load.
        mySupport.firePropertyChange (new PropertyChangeEvent (this, "ui_conf_loaded", null, configurationId));
        Logger.getLogger (getClass ()).debug ("Loaded UI conf: " + anUrl);

        return configurationId;
    }

    /**
     * Remove menu.
     * 
     * @param aConfigurationId configurationId
     */
    public void removeUIConfiguration (String aConfigurationId) {
        // Parser must be set.
        if (myConfigurationParser != null) {
            myConfigurationParser.removeUIConfiguration (aConfigurationId);
            // Both values are null, and PropertyChangeSupport still fires this, because it
            // suppresses only equal non-null values.
            mySupport.firePropertyChange (new PropertyChangeEvent (this, "ui_conf_removed", null, null));
        }
    }

    /**
     * Set if frame properties (position, size) should be remembered. This should be set before start
     * is called.
     * 
     * @param doRemember
     */
    public void setRememberFrameProperties (boolean doRemember) {
        // Read in restoreFrameSettings during start and again in stop, so a change between the two
        // affects only saving.
        myRememberFrameProperties = doRemember;
    }

    /**
     * mySupport is created in start, so listeners can only be added or removed after start.
     */
    public void addPropertyChangeListener (PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener (listener);
    }

    public void removePropertyChangeListener (PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener (listener);
    }
}
