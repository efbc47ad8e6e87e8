/*
 * Manages JavaHelp help sets and shows one help window for a topic id, and keeps context-sensitive
 * help actions keyed by component. start must run first, because it creates the logger and the
 * entry map and registers the help UI delegate. showHelp registers help sets declared by
 * application plugins, picks a help set whose combined map knows the id (otherwise any set,
 * showing its home id) and closes any visible help window. It then positions, sizes and decorates
 * the broker's window, and WindowBoundsListener records its bounds through WindowBounds whenever
 * it is moved or resized. The context-help lookup walks from the focus owner up its parents, then
 * falls back to any registered component showing in the focused window.
 */
package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.PluginInfo;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.WindowBounds;

import java.awt.Component;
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

public class PHelpImpl implements PHelp
{
    protected Logger logger;

    /** key is help set name */
    protected Map<String, HelpSetEntry> helpSetEntries;

    protected JDialog helpDialog;
    
    // WeakHashMap ensures associated actions can be GC'ed
    // once component goes away
    private Map<Component, Action> contextHelpActions = 
        new WeakHashMap<Component, Action>();
    
    /**
     * Applied to every help window, so it cannot be shrunk below 600 by 350 pixels.
     */
    private static final Dimension minimumWindowSize = new Dimension(600, 350);

    private static final String helpKeyName;

    private static final String[] strings;

    static {
        // The key name and the message table are decoded once, when the class is loaded.
        helpKeyName = decode("");
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // reverses the XOR encoding of the string table
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 5, so the same character at index 0 and at
            // index 1 is XORed with different keys.
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Called on every showHelp; plugins whose name already has an entry are skipped, so repeated
     * calls only add help sets for new plugins. A plugin without the path property is ignored, and
     * a path that cannot be resolved is logged at debug level only.
     */
    protected void registerPluginHelpSets()
    {
        for (PluginInfo plugin : PoseidonRuntime.getInstance()
                .findPlugin(ApplicationRegistry.class)
                .getPlugins()) {
            String pluginName = plugin.getProperty(strings[11]);
            if (!helpSetEntries.containsKey(pluginName)) {
                String hsPath = plugin.getProperty(strings[16]);
                if (hsPath != null) {
                    URL hsUrl =
                        HelpSet.findHelpSet(getClass().getClassLoader(),
                            hsPath);
                    if (hsUrl != null) {
                        addHelpSet(pluginName, hsUrl);
                        logger.debug(strings[15] +
                            pluginName + strings[14] + hsPath);
                    } else {
                        logger.debug(strings[12] +
                            pluginName + strings[13] + hsPath);
                    }
                }
            }
        }
    }

    /**
     * Returns null on failure, and addHelpSet then leaves the help set unregistered.
     */
    protected HelpBroker createBroker(HelpSet hs)
    {
        HelpBroker broker = null;
        try {
            broker = hs.createHelpBroker();
        } catch (Exception e) {
            logger.error(strings[10] + hs, e);
        }
        return broker;
    }

    /**
     * Clamps the size to the usable screen area and centers it. For example, an area of 1920 by
     * 1040 and a size of 800 by 600 give an origin of (560, 220). prefSize is the same object as
     * size, so clamping changes the caller's Dimension as well.
     */
    protected Rectangle centeredBounds(Dimension size)
    {
        Rectangle parentBounds =
            GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getMaximumWindowBounds();
        Dimension prefSize = size;
        if (prefSize.width > parentBounds.width) prefSize.width =
            parentBounds.width;
        if (prefSize.height > parentBounds.height) prefSize.height =
            parentBounds.height;
        int w = (parentBounds.width - prefSize.width) / 2;
        int h = (parentBounds.height - prefSize.height) / 2;
        Rectangle bounds = new Rectangle(new Point(w, h), prefSize);
        return bounds;
    }

    /**
     * Stores the HelpUIDelegate class name in the UIManager defaults under the decoded key.
     */
    @Override
    public void start()
    {
        logger = Logger.getLogger(getClass());
        helpSetEntries = new ConcurrentHashMap<String, HelpSetEntry>();
        
        UIManager.getDefaults().put(strings[17],
            com.nokia.em.poseidon.services.help.HelpUIDelegate.class
                .getName());

    }

    @Override
    public void stop()
    {
        helpSetEntries.clear();
        contextHelpActions.clear();
    }

    @Override
    public void showHelp()
    {
        // An empty id selects the home id of the chosen help set in step 4.
        showHelp("");
    }

    @Override
    public void showHelp(String id)
    {
        showHelp(null, id);
    }
    
    /**
     * With a null window and a DefaultHelpBroker, the main user-interface frame is used as the
     * activation window.
     */
    @Override
    public void showHelp(Window window, String id) 
    {
        registerPluginHelpSets();
        if (helpSetEntries.isEmpty()) {
            logger.error(strings[4] + id + 
                    strings[2]);
            return;
        }

        Window activationWindow = window;
        // 1. find help set for id
        HelpSetEntry entry = null;
        // ConcurrentHashMap iteration order is unspecified, so when several help sets know the id,
        // which one is chosen is not fixed.
        for (HelpSetEntry hse : helpSetEntries.values()) {
            HelpSet hs = hse.getHelpSet2();
            if (id != null && hs.getCombinedMap().isValidID(id, hs)) {
                entry = hse;
                break;
            }
        }

        // 2. as a last resort, select first available help set entry
        if (entry == null) {
            // Clearing id makes step 4 show the home id of this fallback help set.
            entry = helpSetEntries.values().iterator().next();
            id = null;
        }

        // 3.a) If new id is valid and not same as previous one
        // detach the help window listeners
        if (id != null &&
            entry.getBroker().getCurrentID() != null && 
            !id.equals(entry.getBroker().getCurrentID().getIDString())) {
            detachHelpWindowListeners();
        }

        // 3.b) close existing visible help window
        closeHelpWindow();

        // 4) set current id to selected help set entry
        if (id == null || 
            "".equals(id)) {
            entry.getBroker().setCurrentID(
                    entry.getHelpSet2().getHomeID().id);
        }
        else {
            entry.getBroker().setCurrentID(id);
        }

        // 5) help broker specific
        // set activation window for help broker:
        if (entry.getBroker() instanceof DefaultHelpBroker) {
            if (window == null)
            {
                activationWindow =
                    PoseidonRuntime.getInstance().getService(UserInterface.class)
                            .getFrame();
            }
            ((DefaultHelpBroker) entry.getBroker()).setActivationWindow(
                    activationWindow);
        }

        // 6) set size & location
        Rectangle windowRect = centeredBounds(entry.getBroker().getSize());
        // The TOC view is made current, and the location is taken from WindowBounds.getBounds with
        // the centered rectangle passed in. This happens only for help sets that have a TOC view.
        for (NavigatorView view : entry.getBroker().getHelpSet()
                .getNavigatorViews()) {
            if (view instanceof TOCView) {
                entry.getBroker().setCurrentView(view.getName());
                entry.getBroker().setLocation(
                        WindowBounds.getBounds(
                                strings[6], 
                                windowRect).getLocation());
            }
        }

        // 7) display & attach listeners
        entry.getBroker().setDisplayed(true);
        if (entry.getBroker() instanceof DefaultHelpBroker) {
            Window helpWindow;
            helpWindow =
                ((DefaultHelpBroker) entry.getBroker()).getWindowPresentation()
                        .getHelpWindow();
            // Application-modal dialogs will not block the help window, so help stays usable while
            // such a dialog is open.
            helpWindow.setModalExclusionType(
                    Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            
            if (helpWindow instanceof JFrame) {
                ((JFrame)helpWindow)
                    .getRootPane()
                    .putClientProperty(strings[3],
                         Boolean.TRUE);
            }
            
            if (helpWindow instanceof RootPaneContainer) {
                Component c = ((RootPaneContainer)helpWindow).getRootPane().getContentPane();
                if (c instanceof JComponent) {
                    // pad the content pane of the help window
                    ((JComponent)c).setBorder(BorderFactory.createEmptyBorder(
                            0, 12, 12, 12));
                }
            }
            helpWindow.setSize(
                    WindowBounds.getBounds(
                            strings[5], 
                            windowRect).getSize());
            helpWindow.setMinimumSize(minimumWindowSize);
            
            if (helpWindow instanceof Frame) {
                ((Frame)helpWindow).setIconImage(PoseidonRuntime
                        .getInstance().getService(UserInterface.class)
                        .getFrame().getIconImage());
            }
            // Attached after the window is displayed and sized, so setting its bounds here does
            // not record them yet.
            attachResizeListener(helpWindow);
        }
    }

    /**
     * Checks the existing listeners first, so showing help again in the same window does not stack
     * several bounds listeners.
     */
    private void attachResizeListener(Window window)
    {
        boolean attached = false;
        for (ComponentListener listener : window.getComponentListeners()) {
            if (listener instanceof WindowBoundsListener) {
                attached = true;
                break;
            }
        }
        if (!attached) {
            window.addComponentListener(new WindowBoundsListener(window));
        }
    }

    /**
     * Removes a window listener whose class simple name starts with a decoded prefix: from the
     * window itself for a JFrame, or from the parent dialog for a JDialog. Only the last match per
     * window is removed.
     */
    private void detachHelpWindowListeners()
    {
        for (HelpSetEntry entry : helpSetEntries.values()) {
            if (entry.getBroker() instanceof DefaultHelpBroker) {
                WindowListener listenerToRemove = null;
                Window helpWindow =
                    ((DefaultHelpBroker) entry.getBroker())
                            .getWindowPresentation()
                            .getHelpWindow();
                if (helpWindow instanceof JFrame) {
                    for (WindowListener listener : helpWindow
                            .getWindowListeners()) {
                        if (listener
                                .getClass()
                                .getSimpleName()
                                .startsWith(strings[1])) {
                            listenerToRemove = listener;
                        }
                    }
                    if (listenerToRemove != null) {
                        helpWindow.removeWindowListener(listenerToRemove);
                    }
                } else if (helpWindow instanceof JDialog) {
                    if (helpWindow.getParent() instanceof JDialog) {
                        JDialog parent = (JDialog) helpWindow.getParent();
                        for (WindowListener listener : parent
                                .getWindowListeners()) {
                            if (listener
                                    .getClass()
                                    .getSimpleName()
                                    .startsWith(strings[0])) {
                                listenerToRemove = listener;
                            }
                        }
                        if (listenerToRemove != null) {
                            parent.removeWindowListener(listenerToRemove);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addHelpSet(String name, URL hsUrl)
    {
        logger.debug(strings[8] + name + strings[7] + hsUrl);
        try {
            HelpSet hs =
                new HelpSet(getClass().getClassLoader(), hsUrl);
            HelpBroker broker = createBroker(hs);
            if (broker != null) {
                helpSetEntries.put(name, new HelpSetEntry(hs, broker));
            }
        } catch (Exception e) {
            logger.error(strings[9], e);
        }
    }

    /**
     * For a DefaultHelpBroker, the visibility of the actual window overrides the broker's
     * isDisplayed when deciding whether to close.
     */
    @Override
    public void closeHelpWindow()
    {
        for (HelpSetEntry entry : helpSetEntries.values()) {
            boolean closeIt = entry.getBroker().isDisplayed();
            if (entry.getBroker() instanceof DefaultHelpBroker) {
                Window helpWindow =
                    ((DefaultHelpBroker) entry.getBroker())
                            .getWindowPresentation()
                            .getHelpWindow();
                if (helpWindow != null) {
                    closeIt = helpWindow.isVisible();
                }
            }
            if (closeIt) {
                entry.getBroker().setDisplayed(false);
            }
        }
    }
        
    /**
     * Pairs a help set with the broker created for it; entries are only built when createBroker
     * succeeded, so the broker is never null.
     */
    private static class HelpSetEntry
    {
        private HelpBroker broker;

        private HelpSet helpSet;

        public HelpSetEntry(HelpSet helpSet, HelpBroker broker)
        {
            this.helpSet = helpSet;
            this.broker = broker;
        }

        public HelpBroker getBroker()
        {
            return broker;
        }

        public HelpSet getHelpSet2()
        {
            return helpSet;
        }
    }

    /**
     * When shown, the window is reported to WindowBounds; moves and resizes each store the full
     * rectangle under their own decoded key.
     */
    private class WindowBoundsListener extends ComponentAdapter
    {

        private Window window;

        private static final String[] boundsKeys;

        static {
            boundsKeys = new String[] {
                decode(""),
                decode("")
            };
        }

        // reverses the XOR encoding of the string table
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 27;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public WindowBoundsListener(Window window)
        {
            this.window = window;
        }

        @Override
        public void componentShown(ComponentEvent e)
        {
            WindowBounds.windowShown(window);
        }

        @Override
        public void componentMoved(ComponentEvent e)
        {
            WindowBounds.putBounds(boundsKeys[1],
                new Rectangle(e.getComponent()
                        .getLocation(), e.getComponent().getSize()));
        }

        @Override
        public void componentResized(ComponentEvent e)
        {
            WindowBounds.putBounds(boundsKeys[0],
                new Rectangle(e.getComponent()
                        .getLocation(), e.getComponent().getSize()));
        }

    }
    
    /**
     * The map is weak on its keys, so registering an action does not keep the component alive.
     */
    @Override
    public void addContextSensitiveHelpAction(Component comp, Action helpAction) {
        contextHelpActions.put(comp, helpAction);
    }
    
    @Override
    public Action removeContextSensitiveHelpAction(Component comp) {
        return contextHelpActions.remove(comp);
    }
    
    /**
     * Looks first at the focus owner, then at each of its ancestors. For example, with focus in a
     * text field inside a registered panel, the panel's action is returned. If nothing matches,
     * the first registered component that is showing in the focused window wins, and the order of
     * that scan is not fixed.
     */
    @Override
    public Action getCurrentContextSensitiveHelpAction() {
        Component c = KeyboardFocusManager.
            getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        if (c != null) {
            if (contextHelpActions.get(c) != null) {
                return contextHelpActions.get(c);
            }
            // maybe the parent has so try up the chain
            Component cur = c.getParent();
            while (cur != null) {
                Action a = contextHelpActions.get(cur);
                if (a != null) {
                    return a;
                }
                cur = cur.getParent();
            }
        }
        
        // look at the components we have and if we find any who
        // is the active window's ancestor return it
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
        for (Component comp : contextHelpActions.keySet()) {
            if (SwingUtilities.getWindowAncestor(comp) == w && 
                comp.isShowing()) {
                return contextHelpActions.get(comp);
            }
        }
        return null;
    }

}
