package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.NavigatorView;
import javax.help.TOCView;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Implementation of PHelp service.<br>
 * Default implementation of PHelp service is based on JavaHelp library. This implementation uses
 * application-specific helpsets. Use help proxy instead of this class.
 * This class contains PHelp implementation and handles all service functions but might throw exception when jh.jar is not present on
 * system. This class is not visible to the plugins - use <code>HelpProxy</code> instead.
 */
public class PHelpImpl implements PHelp
{
    /**
     * Logger of this class.
     */
    protected Logger myLogger;
    
    /**
     * Map from application names to their help data.
     */
    protected Map<String, ApplicationHelpData> myAppNameToHelp;
    
    /**
     * Window currently displaying help information.
     */
    protected JDialog myDialog;
    
    /**
     * Map of registered componnets with associated help action.
     */
    private Map<Component, Action> myContextSensitiveHelpActions = new WeakHashMap<Component, Action>();

    
    /**
     * Adds helpsets of registered applications which have no helpset added yet.
     */
    protected void initHelpsetsIfNeeded()
    {
        for (AppDescription appDesc : PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getAppDescriptions())
        {
            String appName = appDesc.getStringProperty("internalName");
            
            // Applications that already have an entry are skipped, so repeated calls add only
            // newly registered applications.
            if (!myAppNameToHelp.containsKey(appName))
            {
                String helpsetName = appDesc.getStringProperty("helpSetName");
                
                if (helpsetName != null)
                {
                    // The helpset is looked up through this class's class loader, so it must be
                    // visible to that loader.
                    URL hsURL = HelpSet.findHelpSet(this.getClass().getClassLoader(), helpsetName);
                    
                    if (hsURL != null)
                    {
                        addHelpSet(appName, hsURL);
                        myLogger.debug("Added help set for application: " + appName + " with helpset name: "
                            + helpsetName);
                    }
                    else
                    {
                        myLogger.debug("Can not find helpset for application: " + appName + " with helpset name: "
                            + helpsetName);
                    }
                }
            }
        }
    }
    
    /**
     * Creates a help broker for a helpset.
     *
     * @param helpSet - A helpset to create help broker for.
     *
     * @return HelpBroker - either a help broker or null if creation fails.
     */
    protected HelpBroker createHelpBroker(HelpSet helpSet)
    {
        HelpBroker retVal = null;
        
        try
        {
            // If creation fails, null is returned and the helpset is not added.
            retVal = helpSet.createHelpBroker();
            
            Font uiFont = null;
            
            // This matches the help font to the current look and feel label font when one is
            // defined.
            if ((uiFont = UIManager.getFont("Label.font")) != null)
            {
                retVal.setFont(uiFont);
            }
        }
        catch (Exception ex)
        {
            myLogger.error("Cannot create help broker for helpset " + helpSet, ex);
        }
        
        return retVal;
    }
    
    /**
     * Returns the point where the help window will be located.
     *
     * @param helpSize - Size of the help window.
     *
     * @return The point where the help window will be located.
     */
    protected Point getLocation(Dimension helpSize)
    {
        final Rectangle screenBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // This centres the window on the usable screen area. For example, a 1280x1000 area with an
        // 800x600 window gives (240, 200).
        final int x = (screenBounds.width - helpSize.width) / 2;
        final int y = (screenBounds.height - helpSize.height) / 2;
        
        return new Point(x, y);
    }
    
    
    /**
     * @see Service#start()
     */
    public void start()
    {
        myLogger = Logger.getLogger(getClass());
        myAppNameToHelp = new ConcurrentHashMap<String, ApplicationHelpData>();
    }
    
    /**
     * @see Service#stop()
     */
    public void stop()
    {
        myAppNameToHelp.clear();
        myContextSensitiveHelpActions.clear();
    }
    
    /**
     * @see PHelp#showHelp()
     */
    public void showHelp()
    {
        // An empty id makes the lookup below pick the first helpset and show its home page.
        showHelp("");
    }
    
    /**
     * @see PHelp#showHelp(String)
     */
    public void showHelp(final String id)
    {
        showHelp(null, id);
    }
    
    /**
     * @see PHelp#showHelp(Window, String)
     */
    public void showHelp(final Window parent, final String id)
    {
        String helpID = id;
        initHelpsetsIfNeeded();
        
        if (myAppNameToHelp.isEmpty())
        {
            myLogger.error("Request to show help with id: " + helpID + " but no helpsets are available.");
            return;
        }
        
        //Take first helpset for current help topic id
        ApplicationHelpData appHelpData = null;
        
        for (ApplicationHelpData iData : myAppNameToHelp.values())
        {
            HelpSet iHelpSet = iData.getHelpSet();
            
            // The first helpset whose map knows the id wins. The map has no fixed order, so with
            // duplicate ids the choice is not predictable.
            if (helpID != null && iHelpSet.getCombinedMap().isValidID(helpID, iHelpSet))
            {
                appHelpData = iData;
                break;
            }
        }
        
        //If none is found, take first helpset.
        if (appHelpData == null)
        {
            // A null or unknown id falls back to an arbitrary helpset, and its home page is shown.
            appHelpData = myAppNameToHelp.values().iterator().next();
            helpID = null;
        }
        
        // Any displayed help window is hidden first, so only one helpset is visible at a time.
        closeHelpWindow();
        
        if (helpID != null && !"".equals(helpID))
        {
            appHelpData.getHelpBroker().setCurrentID(helpID);
        }
        else
        {
            appHelpData.getHelpBroker().setCurrentID(appHelpData.getHelpSet().getHomeID().id);
        }
        
        // sets activation window explicitly, falling back to the main frame
        if (appHelpData.getHelpBroker() instanceof DefaultHelpBroker)
        {
            DefaultHelpBroker defaultBroker = (DefaultHelpBroker) appHelpData.getHelpBroker();
            
            if (parent == null)
            {
                // With no parent given, the application's main frame is used as the activation
                // window.
                defaultBroker.setActivationWindow(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
            }
            else
            {
                defaultBroker.setActivationWindow(parent);
            }
        }
        
        // shows table of contents after initialization
        for (NavigatorView nvView : appHelpData.getHelpBroker().getHelpSet().getNavigatorViews())
        {
            if (nvView instanceof TOCView)
            {
                // When the navigators include a table of contents, it is selected and the window
                // is centred on screen.
                appHelpData.getHelpBroker().setCurrentView(nvView.getName());
                appHelpData.getHelpBroker().setLocation(getLocation(appHelpData.getHelpBroker().getSize()));
            }
        }
        
        appHelpData.getHelpBroker().setDisplayed(true);
        
        if (appHelpData.getHelpBroker() instanceof DefaultHelpBroker)
        {
            ((DefaultHelpBroker) appHelpData.getHelpBroker()).getWindowPresentation().getHelpWindow().setMinimumSize(
                new Dimension(600, 400));
        }
    }
    
    /**
     * @see PHelp#addHelpSet(String, URL)
     */
    public void addHelpSet(final String appName, final URL helpSetURL)
    {
        myLogger.debug("Adding helpset. Application name: " + appName + ", helpset URL: " + helpSetURL);
        
        try
        {
            // Failures here, such as a bad URL or an invalid helpset, are logged and the
            // application is left without help.
            HelpSet helpSet = new HelpSet(this.getClass().getClassLoader(), helpSetURL);
            HelpBroker helpBroker = createHelpBroker(helpSet);
            
            if (helpBroker != null)
            {
                myAppNameToHelp.put(appName, new ApplicationHelpData(helpSet, helpBroker));
            }
        }
        catch (Exception e)
        {
            myLogger.error("Cannot add helpset to help service", e);
        }
    }
    
    /**
     * @see PHelp#closeHelpWindow()
     */
    public void closeHelpWindow()
    {
        for (ApplicationHelpData helpData : myAppNameToHelp.values())
        {
            if (helpData.getHelpBroker().isDisplayed())
            {
                helpData.getHelpBroker().setDisplayed(false);
            }
        }
    }
    
    /**
     * @see PHelp#addContextSensitiveHelpAction(Component, Action)
     */
    public void addContextSensitiveHelpAction(final Component component, final Action helpAction)
    {
        // Weak keys mean that components which are no longer referenced drop out of the map
        // without being removed.
        myContextSensitiveHelpActions.put(component, helpAction);
    }
    
    /**
     * @see PHelp#removeContextSensitiveHelpAction(Component)
     */
    public Action removeContextSensitiveHelpAction(final Component component)
    {
        return myContextSensitiveHelpActions.remove(component);
    }
    
    /**
     * @see PHelp#getCurrentContextSensitiveHelpAction()
     */
    public Action getCurrentContextSensitiveHelpAction()
    {
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        Action helpAction = null;
        
        if (focusOwner != null)
        {
            // The focused component's own action comes first. If it has none, its parent
            // containers are searched upward.
            if (myContextSensitiveHelpActions.get(focusOwner) != null)
            {
                helpAction = myContextSensitiveHelpActions.get(focusOwner);
            }
            else
            {
                Container currentComponent = focusOwner.getParent();
                
                while ((currentComponent != null) && (helpAction == null))
                {
                    helpAction = myContextSensitiveHelpActions.get(currentComponent);
                    currentComponent = currentComponent.getParent();
                }                
            }
        }
        
        if (helpAction == null)
        {
            // lookup in all visible windows
            Window activeWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
            // If nothing in the focus chain has an action, this takes any showing registered
            // component in the focused window. The map has no order, so the choice is arbitrary.
            Set<Component> components = myContextSensitiveHelpActions.keySet();

            for (Iterator<Component> iter = components.iterator(); iter.hasNext() && helpAction == null; )
            {
                Component currentComponent = iter.next();
                Window currentWindow = SwingUtilities.getWindowAncestor(currentComponent);
                
                if (currentWindow == activeWindow)
                {
                    if (currentComponent.isShowing())
                    {
                        helpAction = myContextSensitiveHelpActions.get(currentComponent);
                        break;
                    }
                }
            }
        }
        
        return helpAction;
    }

    /**
     * Class used to keep information about help set.
     */
    private class ApplicationHelpData
    {
        /**
         * Help broker for help set.
         */
        private HelpBroker myHelpBroker;

        /**
         * Help set.
         */
        private HelpSet myHelpSet;
        
        /**
         * Constructor.
         *
         * @param helpSet Help set instance.
         * @param helpBroker Help broker for help set.
         */
        public ApplicationHelpData(HelpSet helpSet, HelpBroker helpBroker)
        {
            myHelpSet = helpSet;
            myHelpBroker = helpBroker;
        }
        
        /**
         * Gets help broker for help set.
         *
         * @return Help broker for help set.
         */
        public HelpBroker getHelpBroker()
        {
            return myHelpBroker;
        }
        
        /**
         * Sets help broker for help set.
         *
         * @param helpBroker Help broker for help set.
         */
        public void setHelpBroker(HelpBroker helpBroker)
        {
            myHelpBroker = helpBroker;
        }
        
        /**
         * Gets help set.
         *
         * @return Help set.
         */
        public HelpSet getHelpSet()
        {
            return myHelpSet;
        }
        
        /**
         * Sets help set.
         *
         * @param helpSet Help set.
         */
        public void setHelpSet(HelpSet helpSet)
        {
            myHelpSet = helpSet;
        }
    }
}
