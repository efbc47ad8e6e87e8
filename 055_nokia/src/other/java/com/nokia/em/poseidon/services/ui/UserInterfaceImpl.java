/*
 * Runs the application's main window as a service. start creates the property change support,
 * builds the frame on the Swing event thread with restored bounds and the menu bar service's menu
 * bar, and registers this object as a message handler with processing switched off. The inner
 * window listener turns processing on and drains the queue when the frame opens, and sends a close
 * request to the lifecycle manager when the user closes it. UI configurations are loaded and
 * removed through a lazily created ConfigurationParser, and each change is announced to property
 * change listeners. The other methods need start to have run, since mySupport, myFrame and the
 * notification service are set there.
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
import com.nokia.laf.NetLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class UserInterfaceImpl implements UserInterface, MessageHandler {

    /**
     * Settings key under which the frame bounds and extended state are stored and restored.
     */
    protected static final String MAIN_FRAME = "main_frame"; //$NON-NLS-1$
    protected JFrame myFrame;
    protected PropertyChangeSupport mySupport;
    /**
     * Set to true by the constructor; when false, restoreFrameSettings uses the screen's maximum
     * window bounds and stop stores nothing.
     */
    protected boolean myRememberFrameProperties;
    protected NotificationService myNotificationService;
    protected ConfigurationParser myConfigurationParser;

    /**
     * Constructor.
     */
    public UserInterfaceImpl() {
        myRememberFrameProperties = true;
    }

    /**
     * Must run after myFrame exists. The default is the largest usable window area of the screen.
     * If the resulting bounds equal that default, as when nothing is stored, the frame is
     * maximized instead of getting the stored extended state.
     */
    protected void restoreFrameSettings() {
        Rectangle defaultBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // restore bounds
        if (myRememberFrameProperties) {
            myFrame.setBounds(ViewUtils.restoreSettings(MAIN_FRAME, defaultBounds));
        } else {
            myFrame.setBounds(defaultBounds);
        }
        
        // check if bounds equals max bounds (and thus we need to maximize window)
        if (defaultBounds.equals(myFrame.getBounds())) {
            myFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
        } else {
            // else restore extended state
            myFrame.setExtendedState(ViewUtils.restoreExtendedState(MAIN_FRAME, Frame.NORMAL));
        }
    }
        
    /**
     * {@inheritDoc}
     */
    public void start() {
        // Created first because the add and remove listener methods and every event fire use it;
        // calling them before start fails.
        mySupport = new PropertyChangeSupport(this);
        // handle the GUI part
        UIUtil.runAndWaitOnEDT(new Runnable() {
            public void run() {
                // This runs through runAndWaitOnEDT, so the frame already exists when start goes
                // on to the notification service below, which the order of steps relies on.
                myFrame = new JFrame();
                NetLookAndFeel.setDefaultMainFrame(myFrame);
                restoreFrameSettings();
                // The frame does not close itself; windowClosing in MainFrameListener turns the
                // user's close into a request to the lifecycle manager.
                myFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                myFrame.setLayout(new BorderLayout());
                myFrame.addWindowListener(new MainFrameListener());
                myFrame.setJMenuBar(PoseidonRuntime.getRuntime().getService(MenuBarService.class).getMenuBar());
            }
        });
        // get internal services.
        myNotificationService = PoseidonRuntime.getRuntime().getService(NotificationService.class);
        // Once registered, processMessage receives messages; windowOpened is what later re-enables
        // processing and drains the queue.
        myNotificationService.addMessageHandler(this);
        // this must be done after the frame creattion.
        myNotificationService.setMessageProcessingEnabled(false); // the messages must wait for the UI load.
        Logger.getLogger(getClass()).debug("UI service started");
    }


    /**
     * Listens to the window events of the main frame.
     * 
     */
    class MainFrameListener extends WindowAdapter {
        
        /** {@inheritDoc} */
        public void windowClosing(WindowEvent e) {
            Logger.getLogger(getClass()).debug("User closed window. Sending closeRequest to Poseidon");
            // The frame stays open here; whether the application closes is left to the lifecycle
            // manager.
            LifecycleManager.getInstance().closeRequest();
        }
                
        /** {@inheritDoc} */
        public void windowActivated(WindowEvent e) {
            // nothing to do
        }
                
        /** {@inheritDoc} */
        public void windowOpened(WindowEvent e) {
            Logger.getLogger(getClass()).debug("Window opened. Processing msq queue");
            // Processing is enabled before the queue is drained, so messages queued since start
            // are handled once the frame is on screen and can parent their dialogs.
            myNotificationService.setMessageProcessingEnabled(true);
            myNotificationService.processMessageQueue();
        }

        /** {@inheritDoc} */
        public void windowClosed(WindowEvent e) {
            // Turns processing off once the frame is closed, so messages are no longer shown
            // against it.
            myNotificationService.setMessageProcessingEnabled(false);
        }
                
    }
    

    /**
     * {@inheritDoc}
     */
    public void stop() {
        // Geometry is stored only for a visible frame, and save writes the settings straight away.
        if (myRememberFrameProperties && myFrame != null && myFrame.isVisible()) {
            ViewUtils.storeSettings(MAIN_FRAME, myFrame.getBounds());
            ViewUtils.storeExtendedState(MAIN_FRAME, myFrame.getExtendedState());
            PSettings.getInstance().save();
        }
        
        // Assumes start has run, since myNotificationService is only set there.
        myNotificationService.removeMessageHandler(this);
        myNotificationService.setMessageProcessingEnabled(false);
        if (myConfigurationParser != null) {
            myConfigurationParser.cleanUp();
        }
        
        // Disposal is queued on the event thread rather than waited for, so stop returns before
        // the frame is gone. The visibility event fired afterwards has this runnable, not the
        // service, as its source.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                boolean oldValue = myFrame.isVisible();
                myFrame.dispose();
                myFrame = null;
                mySupport.firePropertyChange(new PropertyChangeEvent(this, "ui_visibility_changed", oldValue, false));
            }
        });
        Logger.getLogger(getClass()).debug("UI service stopped");
    }

    /**
     * {@inheritDoc}
     */
    public void setVisible(boolean visibility) {
        // The old value is read first so the event reports a real change; PropertyChangeSupport
        // skips equal non-null values, so hiding an already hidden frame fires nothing.
        boolean oldValue = myFrame.isVisible();
        if (visibility) {
            Logger.getLogger(getClass()).info("Main frame shown");
            myFrame.setVisible(true);
            myFrame.toFront();
        } else {
            Logger.getLogger(getClass()).info("Main frame hidden");
            myFrame.setVisible(false);
        }
        mySupport.firePropertyChange(new PropertyChangeEvent(this, "ui_visibility_changed", 
                oldValue, visibility));
    }
    
    /**
     * {@inheritDoc}
     */
    public JFrame getFrame() {              
        return myFrame;
    }

    /**
     * {@inheritDoc}
     */
    public MenuBarService getMenu() {
        return PoseidonRuntime.getRuntime().getService(MenuBarService.class);
    }

    /**
     * {@inheritDoc}
     */
    public ToolBarService getToolBar() {
        return PoseidonRuntime.getRuntime().getService(ToolBarService.class);
    }

    /**
     * {@inheritDoc}
     */
    public void processMessage(final PAbstractAppMessage message) {
        Logger.getLogger(getClass()).trace("Processing message: " + message);
        // Only PAppMessage instances are shown; other message kinds are ignored by this handler.
        // Because of runAndWaitOnEDT, a caller that is not on the event thread waits until
        // showMessage returns.
        if (!(message instanceof PAppMessage)) {
            return;
        }
        UIUtil.runAndWaitOnEDT(new Runnable() {
            public void run() {
                PStaticDialogs.showMessage(myFrame, (PAppMessage)message); 
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public String loadUIConfiguration(URL configurationFile) {
        // The parser is created on the first load, so the cleanUp in stop runs only if a
        // configuration was ever loaded.
        if (myConfigurationParser == null) {
            myConfigurationParser = new ConfigurationParser();
        }
        String confID = myConfigurationParser.loadUIConfiguration(configurationFile);
        // The old value is null and the new one is the id, so every load fires the event.
        mySupport.firePropertyChange(new PropertyChangeEvent(this, "ui_conf_loaded", null, confID));
        Logger.getLogger(getClass()).debug("Loaded UI conf: " + configurationFile);
        return confID;
    }

    /**
     * {@inheritDoc}
     */
    public void removeUIConfiguration(String configurationID) {
        // Without a parser nothing was loaded, so nothing happens and no event is fired. Otherwise
        // the removal event carries null for both values, which PropertyChangeSupport still
        // delivers.
        if (myConfigurationParser != null) {
            myConfigurationParser.removeUIConfiguration(configurationID);
            mySupport.firePropertyChange(new PropertyChangeEvent(this, "ui_conf_removed", null, null));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setRememberFrameProperties(boolean remember) {
        // Read by restoreFrameSettings during start and by stop, so it has to be set before start
        // to change the restored bounds.
        myRememberFrameProperties = remember;
    }

    /**
     * {@inheritDoc}
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }


}
