/*
 * Keeps one JavaHelp helpset and broker per application name and shows, hides and sizes a single
 * help window for them. Helpsets are registered by addHelpSet, or pulled lazily from the
 * application registry each time help is shown. showHelp chooses the helpset whose map knows the
 * topic, closes any open help window, sets the topic and parent, then restores the saved bounds
 * and attaches a listener that saves new bounds under the same settings key. A separate weak map
 * links components to context-sensitive help actions, resolved through keyboard focus. start must
 * run before any other call, since it creates the logger and the helpset map.
 */
package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.ViewUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.NavigatorView;
import javax.help.TOCView;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * An extension of the online help service.
 * It allows applications to automatically register their helpsets, which are looked up by application name.
 */
public class PHelpImpl implements PHelp {
    /**
     * Created in start, so every logging method needs start to have run.
     */
    protected Logger myLogger;
    /**
     * Application name to helpset and broker; a concurrent map, filled lazily from showHelp, and a
     * repeated name replaces the earlier entry.
     */
    protected Map<String, ApplicationHelpData> myAppNameToHelp;
    protected JDialog myDialog;
    
    /**
     * Weak keys, so registering an action does not keep a disposed component reachable.
     */
    private Map<Component, Action> myContextSensitiveHelpActions = new WeakHashMap<Component, Action>();
    
    /**
     * Floor applied to the help window after its saved size is restored, so a small stored size
     * cannot shrink it further.
     */
    private static final Dimension MIN_DIALOG_SIZE = new Dimension(600, 350);
    /**
     * Prefix matched against the simple class names of the help window's listeners when they are
     * removed.
     */
    private static final String WINDOW_PRESENTATION = "WindowPresentation";
    
    
    /**
     * Initializes all helpsets if they are not already initialized by addHelpset()
     */
    protected void initHelpsetsIfNeeded() {
    	
    	// Scans every registered application on each call, so an application whose helpset failed
    	// to load is retried the next time help is shown.
    	for (AppDescription appDesc : PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getAppDescriptions()) {
    		String applicationName = appDesc.getStringProperty("internalName");
            if (!myAppNameToHelp.containsKey(applicationName)) {
                String helpSetName = appDesc.getStringProperty("helpSetName");
                if (helpSetName != null) {
                    // The helpset name is resolved through this class's loader, so the helpset
                    // must be on its classpath.
                    URL helpSetURL = HelpSet.findHelpSet(getClass().getClassLoader(), helpSetName);
                    if (helpSetURL != null) {
                        addHelpSet(applicationName, helpSetURL);
                        myLogger.debug("Added help set for application: " + applicationName + " with helpset name: " + helpSetName);
                        // Skips the "not found" message below, which is reached only when the
                        // lookup returned no URL.
                        continue;
                    }
                    myLogger.debug("Can not find helpset for application: " + applicationName + " with helpset name: " + helpSetName);
                }
            }
        }
    }
    
    
    /**
     * Creates a helpbroker for a helpset
     */
    protected HelpBroker createHelpBroker(HelpSet helpset) {
        // Callers must check for null; addHelpSet stores nothing for the application in that case.
        HelpBroker helpBroker = null;
        try {
            // Any failure here yields a null broker, and addHelpSet then stores no help for the
            // application.
            helpBroker = helpset.createHelpBroker();
        } catch (Exception e) {
            myLogger.error("Cannot create help broker for helpset " + helpset, e);
        }
        return helpBroker;
    }
    
    
    /**
     * Returns the default rectangle for given size.
     */
    protected Rectangle getDefaultRectangle(Dimension size) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle desktopArea = ge.getMaximumWindowBounds();
        // Same object as the argument, so the clamping below also changes the caller's Dimension.
        Dimension defaultSize = size;
        if (defaultSize.width > desktopArea.width) {
            defaultSize.width = desktopArea.width;
        }
        if (defaultSize.height > desktopArea.height) {
            defaultSize.height = desktopArea.height;
        }
        // Centres within the usable area; for a 1920x1040 area and a 2000x600 request, the width
        // clamps to 1920 and the result is (0, 220) with size 1920x600.
        int x = (desktopArea.width - defaultSize.width) / 2;
        int y = (desktopArea.height - defaultSize.height) / 2;
        return new Rectangle(new Point(x, y), defaultSize);
    }
    
    
    // **********************************************************
    // Lifecycle
    // **********************************************************
    
    /**
     * Starts the service.
     */
    @Override
    public void start() {
        myLogger = Logger.getLogger(this.getClass());
        myAppNameToHelp = new ConcurrentHashMap<String, ApplicationHelpData>();
        // Makes Swing build the help content viewer with this service's own UI class instead of
        // the JavaHelp default.
        UIManager.getDefaults().put("HelpContentViewerUI", 
                                    NetHelpContentViewerUI.class.getName());
    }
    
    
    /**
     * Stops the service.
     */
    @Override
    public void stop() {
        // Drops helpsets and actions without hiding an open help window; a later showHelp reloads
        // helpsets from the registry.
        myAppNameToHelp.clear();
        myContextSensitiveHelpActions.clear();
    }
    
    // ********************************************************************************
	// PHelp APIs
    // ********************************************************************************
    
    
    /**
     * Shows the main page of the helpset.
     */
    @Override
    public void showHelp() {
        // An empty topic falls through to the chosen helpset's home page.
        showHelp("");
    }
    
    
    /**
     * Display help based on given topic id.
     *
     * @param helpTopic Help topic id to show help for.
     */
    @Override
    public void showHelp(final String helpTopic) {
        showHelp(null, helpTopic);
    }
    
    /**
     * Display help based on given topic id and activation window.
     *
     * @param parentWindow The window which invokes the help, will be the parent of the help window.
     * @param helpTopic Help topic id to show help for.
     */
    @Override
    public void showHelp(final Window parentWindow, final String helpTopic) {
        
        // Local copy, because the topic is cleared when no helpset knows it.
        String topic = helpTopic;
        
        initHelpsetsIfNeeded();
        
        // Still empty after the registry scan means no application declared a findable helpset;
        // nothing is shown.
        if (myAppNameToHelp.isEmpty()) {
        	
            myLogger.error("Request to show help with id: " + topic + " but no helpsets are available.");
            
        } 
        else { // We have helpsets
                
                // Finding right help for given ID
                ApplicationHelpData rightHelpData = null;
                // Map iteration order is unspecified, so when several helpsets know the topic any
                // one of them may win.
                for (ApplicationHelpData helpdata : myAppNameToHelp.values()) {
                    HelpSet helpSet = helpdata.getHelpSet();
                    if ((null != topic) && (helpSet.getCombinedMap().isValidID(topic, helpSet))) {
                        rightHelpData = helpdata;
                        break;
                    }
                }
                
                // If we did not find any, just pick the first in line and show its home page
                if (rightHelpData == null) {
                    // Safe because the map is non-empty here; clearing the topic makes the home
                    // page show below.
                    rightHelpData = myAppNameToHelp.values().iterator().next();
                    topic = null;
                } 
                
                // Close any open help window before the new one is shown
                if (topic != null && rightHelpData.getHelpBroker().getCurrentID() != null 
                	&& !topic.equals(rightHelpData.getHelpBroker().getCurrentID().getIDString())) {
                	// Runs only when a new, different topic replaces one the chosen broker already
                	// shows.
                	removePreviousHelpWindowListener();
                }
                	
                // Hides every visible help window, not just the chosen one, so at most one is open
                // afterwards.
                closeHelpWindow();
                
                // Set the current ID to whatever we found
                if ((null != topic) && (!"".equals(topic))) {
                    rightHelpData.getHelpBroker().setCurrentID(topic);
                } 
                else {
                    // A null or empty topic shows the helpset's home page.
                    rightHelpData.getHelpBroker().setCurrentID(rightHelpData.getHelpSet().getHomeID().id);
                }
                
                if (rightHelpData.getHelpBroker() instanceof DefaultHelpBroker) {
                    DefaultHelpBroker broker = (DefaultHelpBroker) rightHelpData.getHelpBroker();
                    if (parentWindow == null) {
                        // Without an explicit parent, the help window is attached to the
                        // application's main frame.
                        broker.setActivationWindow(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
                    }
                    else {
                        broker.setActivationWindow(parentWindow);
                    }
                }
                
                // Centred fallback built from the broker's current size; it is used when restoring
                // the "HelpLocation" settings.
                Rectangle defaultLocation = getDefaultRectangle(rightHelpData.getHelpBroker().getSize());
                // Location is restored only when the helpset has a table of contents view; with
                // several, the last one stays current.
                for (NavigatorView view : rightHelpData.getHelpBroker().getHelpSet().getNavigatorViews()) {
                	if (view instanceof TOCView) {
                		rightHelpData.getHelpBroker().setCurrentView(view.getName());
                		rightHelpData.getHelpBroker().setLocation(ViewUtils.restoreSettings("HelpLocation", defaultLocation).getLocation());
                	}
                }
                
                // The window is read from the presentation only after it is displayed.
                rightHelpData.getHelpBroker().setDisplayed(true);
                if (rightHelpData.getHelpBroker() instanceof DefaultHelpBroker) {
                    Window helpWindow = ((DefaultHelpBroker) rightHelpData.getHelpBroker()).getWindowPresentation().getHelpWindow();
                    
                    // Keeps the help window usable while an application-modal dialog is open.
                    helpWindow.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                    if (helpWindow instanceof JFrame) {
                        JFrame helpJFrame = (JFrame) helpWindow;
                        // Client property on the root pane marking the frame to close on Escape.
                        helpJFrame.getRootPane().putClientProperty("OrangeTouch.closeWindowOnEscape", Boolean.TRUE);
                    }
                    if (helpWindow instanceof RootPaneContainer) {
                        RootPaneContainer container = (RootPaneContainer) helpWindow;
                        Component contentPane = container.getRootPane().getContentPane();
                        if (contentPane instanceof JComponent) {
                            ((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
                        }
                    }
                    // Size comes from the same stored "HelpLocation" bounds as the location, with
                    // the centred rectangle as fallback.
                    helpWindow.setSize(ViewUtils.restoreSettings("HelpLocation", defaultLocation).getSize());
                    helpWindow.setMinimumSize(MIN_DIALOG_SIZE);
                    
                    if (helpWindow instanceof Frame) {
                        Frame helpFrame = (Frame) helpWindow;
                        // Gives the help frame the main frame's icon.
                        helpFrame.setIconImage(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().getIconImage());
                    }
                    
                    // Add listener to save location when moved
                    addHelpWindowListener(helpWindow);
                }
        }
    }
    
    /**
     * Add listener to help window
     */
    private void addHelpWindowListener(Window helpWindow) {
    	// The same help window is reused across calls, so one listener per window is enough;
    	// duplicates would store the bounds several times per event.
    	boolean listenerAdded = false;
    	
        for(ComponentListener listener : helpWindow.getComponentListeners()) {
        	if (listener instanceof HelpWindowListener) {
        		listenerAdded = true;
        		break;
        	}
        }
        if (!listenerAdded) {
        	helpWindow.addComponentListener(new HelpWindowListener(helpWindow));
        }
    }
    
    /**
     * Look for and remove previous window listeners before adding a new ones
     */
    private void removePreviousHelpWindowListener() {
    	// Walks the window of every DefaultHelpBroker, not only the one about to be shown.
    	for (ApplicationHelpData helpdata : myAppNameToHelp.values()) {
    		if (helpdata.getHelpBroker() instanceof DefaultHelpBroker) {
    			Window helpWindow = ((DefaultHelpBroker) helpdata.getHelpBroker()).getWindowPresentation().getHelpWindow();
    			WindowListener tempListener = null;
    			if (helpWindow instanceof JFrame) {
	    			// If several listeners match, only the last one found is removed.
	    			for (int i = 0; i < helpWindow.getWindowListeners().length; i++) {
	    				String classSimpleName = helpWindow.getWindowListeners()[i].getClass().getSimpleName();
	    				if(classSimpleName.startsWith(WINDOW_PRESENTATION)) {
	    					tempListener = helpWindow.getWindowListeners()[i];
	    				}
					}
	    			if(tempListener != null)
	    				helpWindow.removeWindowListener(tempListener);
    			}
    			else if (helpWindow instanceof JDialog && helpWindow.getParent() instanceof JDialog) {
    				JDialog parentDialog = (JDialog) helpWindow.getParent();
    				for (WindowListener winListener : parentDialog.getWindowListeners()) {
    					String name = winListener.getClass().getSimpleName();
	    				if (name.startsWith(WINDOW_PRESENTATION)) {
	    					tempListener = winListener;
	    				}
    				}
    				if (tempListener != null)
    					parentDialog.removeWindowListener(tempListener);
    			}
    		}
    	}
    }

    /**
     * Adds a helpset to the runtime.
     */
    @Override
    public void addHelpSet(String applicationName, URL helpSetURL) {
        myLogger.debug("Adding helpset. Application name: " + applicationName + ", helpset URL: " + helpSetURL);
        try {
            // Any failure while parsing the helpset is logged and the application is left without
            // help.
            HelpSet helpset = new HelpSet(getClass().getClassLoader(), helpSetURL);
            HelpBroker helpBroker = createHelpBroker(helpset);
            if (helpBroker != null) {
                // A second call with the same name replaces the earlier helpset and broker.
                myAppNameToHelp.put(applicationName, new ApplicationHelpData(helpset, helpBroker));
            }
        } catch (Exception e) {
            myLogger.error("Cannot add helpset to help service", e);
        }
    }


    /**
     * Closes the open help window if any.
     */
    @Override
    public void closeHelpWindow() {
        for (ApplicationHelpData helpdata : myAppNameToHelp.values()) {
            // Falls back to the broker's flag when the window is not reachable through a
            // DefaultHelpBroker presentation or is null.
            boolean isHelpWindowVisible = helpdata.getHelpBroker().isDisplayed();
            if (helpdata.getHelpBroker() instanceof DefaultHelpBroker) {
                Window helpWindow = ((DefaultHelpBroker) helpdata.getHelpBroker()).getWindowPresentation().getHelpWindow();
                if( helpWindow != null ) {
                    // The real window state wins, which covers a window the user closed directly.
                    isHelpWindowVisible = helpWindow.isVisible();
                }
            }
            if (isHelpWindowVisible) {
                helpdata.getHelpBroker().setDisplayed(false);
            }
        }
    }
    
    
    
    /**
     * Registering the same component again replaces its action.
     */
    @Override
    public void addContextSensitiveHelpAction(Component comp,  Action action) {
        myContextSensitiveHelpActions.put(comp, action);
    }
    
    /**
     * Returns the removed action, or null if the component had none.
     */
    @Override
    public Action removeContextSensitiveHelpAction(Component comp) {
        return myContextSensitiveHelpActions.remove(comp);
    }
    
    /**
     * Resolves in three steps: the permanent focus owner, then its ancestors up the container
     * chain, then any showing registered component in the focused window; null if all three fail.
     */
    @Override
    public Action getCurrentContextSensitiveHelpAction() {
        // First of all, if the current permanent focus owner has a registered action, return it
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        if (focusOwner != null) {
            if (myContextSensitiveHelpActions.get(focusOwner) != null) {
                // An exact match on the focused component takes priority over any ancestor.
                return myContextSensitiveHelpActions.get(focusOwner);
            }
            
            // If not, search through the comps ancestor chain
            Container parent = focusOwner.getParent();
            while(parent != null) {
                Action action = myContextSensitiveHelpActions.get(parent);
                if (action != null) return action;
                parent = parent.getParent();
            }
        }
        
        // If still no luck, use the action of the first showing registered component in the focused window.
        Window focusedWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
        // Weak map iteration order is unspecified, so with several showing components in that
        // window any one of their actions may be returned.
        for (Iterator iterator = myContextSensitiveHelpActions.keySet().iterator(); iterator.hasNext();) {
            Component comp = (Component) iterator.next();
            final Window parentWindow = SwingUtilities.getWindowAncestor(comp);
            if (parentWindow == focusedWindow && comp.isShowing()) {
                return myContextSensitiveHelpActions.get(comp);
            }
        }
        
        return null;
    }
    
    /**
     * Pairs a helpset with the broker built from it; the broker is never null, because addHelpSet
     * stores only non-null brokers.
     */
    private static class ApplicationHelpData {
        private HelpBroker myHelpBroker;
        private HelpSet myHelpSet;
        
        public ApplicationHelpData(HelpSet helpSet, HelpBroker broker) {
            myHelpSet = helpSet;
            myHelpBroker = broker;
            
        }
        
        public HelpBroker getHelpBroker() {
            return myHelpBroker;
        }
        
        public HelpSet getHelpSet() {
            return myHelpSet;
        }
        
    }
    
	/**
	 * Persists the help window's bounds under the "HelpLocation" key that showHelp reads back.
	 */
	private class HelpWindowListener extends ComponentAdapter {

		private Window helpWindow;
		
		public HelpWindowListener(Window helpWindow) {
			this.helpWindow = helpWindow;
		}
		
		@Override
		public void componentShown(ComponentEvent e) {
			// Resets horizontal scrolling each time the window is shown.
			ViewUtils.scrollBarsScrollToLeft(helpWindow);
		}
		@Override
		public void componentMoved(ComponentEvent e) {
			// Moving or resizing both store location and size together, so one setting holds the
			// full bounds.
			ViewUtils.storeSettings("HelpLocation", new Rectangle(e.getComponent().getLocation(), e.getComponent().getSize()));
		}

		@Override
		public void componentResized(ComponentEvent e) {
			ViewUtils.storeSettings("HelpLocation", new Rectangle(e.getComponent().getLocation(), e.getComponent().getSize()));
		}
	}
}
