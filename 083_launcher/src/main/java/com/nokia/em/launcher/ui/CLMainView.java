package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ViewSettings;
import com.nokia.em.launcher.ui.pluggable.PluggableViewProvider;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.swing.JFrameViewBase;
import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.conf.Param;
import com.nokia.em.poseidon.plugin.conf.Plugin;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.ViewUtils;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.TitlePanel;
import com.jalsalor.widgets.navigation.NavigationPanel;
import com.nokia.widgets.systeminfo.SystemInfo;
import com.nokia.widgets.util.SystemUtils;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * This class is view for CL
 */
public class CLMainView extends JFrameViewBase {
    // Content for the view
    private TitlePanel myTitlePanel;
    private final NavigationPanel myNavigationPanel;
    private final PPanel myDisplayPanel = PPanel.createHeaderPanel("", false);
    PPanel myDisplayPanelBorderWrapper = new PPanel();
    private final CLMainController myCLMainController;

    // Icons, images etc
    private final ResourceBundle myResourceBundle;
    private final Logger myLogger;
    private ImageIcon myAboutButtonIcon;
    private ImageIcon myApplicationIcon;
    private ImageIcon myBackgroundImageIcon;
    private ImageIcon myConnectButtonIcon;
    private ImageIcon myExitButtonIcon;
    private ImageIcon mySCFButtonIcon;
    private ImageIcon mySnapshotButtonIcon;
    private ImageIcon myToolButtonIcon;
    private final Localizer myLocaliser;

    // Language specific strings for tabs
    private Map myViewSettings;

    // Support for motion
    private int myInsideX = 0;
    private int myInsideY = 0;
    private int myX = 0;
    private int myY = 0;
    private int myWindowHeight;
    private int myWindowWidth;

    // Model for tabs
    private CLSubViewModel mySubViewModel;

    // Control actions:
    private final Action myExitAction;

    /**
     * Constructor
     * 
     * @param theController
     *            Controller for this view
     */
    public CLMainView(final CLMainController theController) {
        super(theController);

        // Probing support.
        if (theController.isDebugOn()) {
            System.out.println("In debug mode");
        } else {
            ProbeManager.removeProbe("CLProbe");
        }

        // Setup logger
        myLogger = Logger.getLogger(getClass());
        myLogger.debug("Starting CLMainView");
        ((JComponent) getContentPane()).setBorder(new LineBorder(NetLookAndFeel
            .getFocusColor()));

        // Setup navigation and title panels
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myNavigationPanel = new NavigationPanel();
        myTitlePanel = new TitlePanel(myResourceBundle.getString(
            "CLMainView.Program_Name"));

        // Setup center panel
        myDisplayPanel.setLayout(new BorderLayout());
        myDisplayPanelBorderWrapper.setBorder(new EmptyBorder(19, 11, 39, 17));
        myNavigationPanel.setBorder(new EmptyBorder(13, 11, 40, 0));
        addGuiListener(theController);

        // Handle font size
        handleFontSize();

        // Only width and height are set here, so the maximized bounds sit at the origin; dragging
        // the window later replaces them with bounds at the window's current position.
        setMaximizedBounds(new Rectangle(myWindowWidth,
            myWindowHeight));

        // The controller field is assigned only now, but loadImages below reads it, so this
        // assignment has to stay ahead of the image loading.
        myCLMainController = theController;
        setTitle(ManagerRegistry.getInstance().getNewestManager()
            .getShortName());

        // load images
        if (!loadImages()) {
            JOptionPane.showOptionDialog(null, myResourceBundle
                .getString("CLMainView.failedToLoadImages"),
                myResourceBundle.getString("Error_Text"),
                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
                new String[] {myResourceBundle
                    .getString("OKAction_Text")}, null);
            myLogger.error("Failed to load images for UI.");
            theController.destroy();
        }

        // Create exit action.
        myLocaliser = LocalizerRegistry.lookup("swing");
        // The one exit action is shared by the title close button, the Exit navigation button and
        // the Esc and Alt+F4 bindings, so every exit path goes through controller destroy.
        myExitAction = new AbstractAction() {
            public void actionPerformed(final ActionEvent theEvent) {
                myLogger.debug("Exit action selected");
                myCLMainController.destroy();
            }
        };
        myTitlePanel.getCloseButton().addActionListener(myExitAction);

        // Initialize UI and view languages.
        initialize();
        // The view settings map is created here, after initialize, so setAvailableTabs and
        // setViewSelected need it and must not be called before this point.
        initViewLocales();
        setUpMouseAndKeyboardListening();

    }

    /**
     * Redraw the UI pane as the tab has been changed.
     */
    private void drawPane() {
        // Paint the view for the viewport
        if (mySubViewModel.getSelectedIndex() != -1) {
            // The swap is queued on the event thread, so it happens after the caller returns and
            // after any events already waiting in the queue.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myDisplayPanel.removeAll();
                    myDisplayPanel.repaint();
                    myDisplayPanel.add(mySubViewModel.getSelectedSubview(),
                        BorderLayout.CENTER);
                    myDisplayPanel.revalidate();
                    // This holds only because removeAll clears the panel just before the single
                    // add.
                    assert myDisplayPanel.getComponentCount() == 1;
                }
            });
        } else {
            myLogger
                .error("CLMainView.drawPane got subview draw message,"
                    + " though there is no selection.");
        }

    }

    /**
     * Set view buttons enabled / disabled
     * 
     * @param theBoolean
     *            boolean value
     */
    public void setMainViewButtonsEnabled(boolean theBoolean) {
        myTitlePanel.getCloseButton().setEnabled(theBoolean);
        myNavigationPanel.setButtonsEnabled(theBoolean);

    }

    /**
     * Set view into selected mode.
     * 
     * @param theString
     *            the view to select
     * 
     */
    public void setViewSelected(final String theString) {
        // An empty identifier returns early, without touching the model, the buttons or the
        // display.
        if ("".equals(theString)) {
            // Nothing to do
            return;
        }
        ViewSettings lSettings = (ViewSettings) myViewSettings.get(theString);
        // An identifier with no settings entry keeps the old model selection, but the navigation
        // button is still marked and the pane is still redrawn.
        if (lSettings != null) {
            mySubViewModel.setSelectedSubview(theString);
        }
        myNavigationPanel.setSelected(theString, true);
        drawPane();
    }

    /**
     * Sets the tabs which are enabled on the program.
     * 
     * @param theList
     *            List of available tabs
     */
    public void setAvailableTabs(final List<String> theList) {
        // Pluggable views are inserted into the caller's list first, so the model, the buttons and
        // the exit index below all include them, and the caller's list is changed as well.
        addPluggableViews(theList);

        int lSelection = -1;

        // On the first call mySubViewModel is still null, so the exception leaves the selection at
        // -1 and the new model receives that value.
        try {
            lSelection = mySubViewModel.getSelectedIndex();
        } catch (Exception e) {

        }

        mySubViewModel = new CLSubViewModel(myCLMainController, theList,
            lSelection);

        // Buttons from an earlier call are removed so that button index i lines up with list index
        // i.
        if (myNavigationPanel.getComponentCount() != 0) {
            myNavigationPanel.removeAllButtons();
        }

        for (int i = 0; i < theList.size(); i++) {
            // Every identifier in the list needs a settings entry and a title mnemonic, or the
            // calls below fail with NullPointerException.
            ViewSettings lViewSettings = (ViewSettings) myViewSettings
                .get(theList.get(i));

            String viewIdentifier = theList.get(i);
            SubviewAction lSubviewAction = new SubviewAction(viewIdentifier);
            myNavigationPanel.add(lSubviewAction);

            // getButton(i) relies on the buttons being added in list order, one per entry.
            AbstractButton lTempButton = myNavigationPanel.getButton(i);

            lTempButton.setName(theList.get(i));

            // Set needed values
            lTempButton.setText(lViewSettings.getTitle());
            lTempButton.setIcon(lViewSettings.getIcon());
            lTempButton.setToolTipText(lViewSettings
                .getToolTip());
            lTempButton.setMnemonic(lViewSettings.getTitleMnemonic()
                .charValue());
        }

        // Setup exit button
        myNavigationPanel.add(myExitAction);

        // The exit button is always added last, so its index equals the tab count; with three tabs
        // it is button 3.
        myNavigationPanel.getButton(theList.size()).setText("Exit");
        myNavigationPanel.getButton(theList.size()).setIcon(myExitButtonIcon);
        ManagerInfoProvider lCurrentManager =
            ManagerRegistry.getInstance().getNewestManager();
        Object[] lToolTipArguments = {lCurrentManager.getShortName()};

        String lExitToolTiptext = MessageFormat.format(myResourceBundle
            .getString("CLMainView.Exit_ToolTipText"), lToolTipArguments);
        myNavigationPanel.getButton(theList.size()).setToolTipText(
            lExitToolTiptext);
        myNavigationPanel.getButton(theList.size()).setMnemonic(
            myResourceBundle.getString("CLMainView.Exit_Mnemonic").charAt(0));

        // Set the locale model to tell the control which component is correct
        int lCorrectSelection = mySubViewModel.setCorrectSelected();
        // The index returned by the model is used directly as a button index, so it must fall
        // inside the tab range.
        myNavigationPanel.getButton(lCorrectSelection).setSelected(true);

        // Redraw UI JPanel
        drawPane();
    }

    /**
     * Override
     * 
     * @param theBoolean
     *            the value
     * 
     */
    public void setVisible(final boolean theBoolean) {

        if (theBoolean) {
            // When the controller says not to show the GUI, a request to show it does nothing at
            // all, not even the update event.
            if (myCLMainController.getShowGui()) {
                // The update event is fired before the frame becomes visible, so listeners can
                // refresh the content first.
                fireGuiEvent(new GuiEvent(this, "update_ui"));
                super.setVisible(true);
                
                toFront();
                
                
            }
        } else {
            super.setVisible(false);
        }

    }

    /**
     * Restore size and location settings.
     */
    protected void restoreSettings() {
        Rectangle defaultBounds = ViewUtils.getDefaultBounds(getSize(),
            getParent());
        Rectangle lLocalScreen = GraphicsEnvironment
            .getLocalGraphicsEnvironment().getMaximumWindowBounds();

        // A zero-by-zero default, for example before any size is set, falls back to the full
        // usable screen area.
        if (defaultBounds.height == 0 && defaultBounds.width == 0) {
            defaultBounds = lLocalScreen;
        }

        Rectangle restoredBounds = ViewUtils.restoreSettings(this.getClass()
            .getName(), defaultBounds);

        // Only the stored location is applied; the stored size is ignored, so the font-based size
        // from handleFontSize stays in effect.
        setLocation(restoredBounds.x, restoredBounds.y);

    }

    /**
     * Get possible plugged in views.
     * 
     * @param theList
     *            list of enabled tabs
     */
    private void addPluggableViews(final List<String> theList) {
        Iterator lIterator = PoseidonRuntime.getRuntime().getObjects(
            PluggableViewProvider.class).iterator();

        while (lIterator.hasNext()) {
            PluggableViewProvider lPProvider =
                (PluggableViewProvider) lIterator.next();

            // Hidden providers get no tab; their controller is only registered as a
            // sub-controller.
            if (!lPProvider.isHidden()) {
                int lIndex = lPProvider.getViewIndex();

                // An index equal to the list size appends at the end; an index outside 0..size
                // also appends, so a bad index never throws.
                if (lIndex <= theList.size() && lIndex >= 0) {
                    theList.add(lIndex, lPProvider.getViewName());
                } else {
                    theList.add(lPProvider.getViewName());
                }
            } else {
                Controller lController = lPProvider
                    .getController(myCLMainController);
                myCLMainController.addSubController(lController);
            }

            // Settings for hidden providers are still stored in the map, marked as hidden.
            lPProvider.getViewSettings().setHidden(lPProvider.isHidden());

            // This writes into myViewSettings, so initViewLocales must already have created the
            // map.
            myViewSettings.put(lPProvider.getViewName(), lPProvider
                .getViewSettings());
        }
    }

    /**
     * Handle font size. Window dimensions are adjusted according to font size.
     */
    private void handleFontSize() {
        final String lOs = SystemInfo.getInstance().getOperatingSystem();

        myLogger.debug("Using " + lOs + " settings for os specific issues.");

        double lDimWmul = 1;

        // Fix dimensions for linux / unix / aix -oses.
        if (lOs.indexOf("nix") >= 0 || lOs.indexOf("nux") >= 0
            || lOs.indexOf("aix") > 0) {
            // On these systems only the width is scaled; a width of 900 becomes 1125 while the
            // height stays at 550.
            lDimWmul = 1.25;
        }

        if (NetLookAndFeel.getFontSizeIncrement() == 0) {
            myWindowWidth = (int) (900 * lDimWmul);
            myWindowHeight = 550;
        } else if (NetLookAndFeel.getFontSizeIncrement() == 2) {
            myWindowWidth = (int) (1000 * lDimWmul);
            myWindowHeight = 605;
        } else {
            myWindowWidth = (int) (1120 * lDimWmul);
            myWindowHeight = 660;
        }
    }

    /**
     * initViewlocales is method to init buttons in leftside panel.
     * 
     * Manager specific strings come from manager and others from resource
     * bundle.
     */
    private void initViewLocales() {
        // init view settings model
        myViewSettings = new HashMap();

        // Get manager for manager specific localization
        final ManagerInfoProvider lCurrentManager = ManagerRegistry
            .getInstance().getNewestManager();
        // The manager's short name fills placeholder {0} in the about, snapshot and SCF tooltips.
        final Object[] lArguments = {lCurrentManager.getShortName()};

        // About view
        ViewSettings lAboutViewSettings = new ViewSettings(myAboutButtonIcon,
            myResourceBundle.getString("CLMainView.About_Text"), MessageFormat
                .format(myResourceBundle
                    .getString("CLMainView.About_ToolTipText"), lArguments),
            Character.valueOf(myResourceBundle.getString(
                "CLMainView.About_Mnemonic").charAt(0)), null, null);
        myViewSettings.put("aboutview", lAboutViewSettings);

        // Connect view
        lAboutViewSettings = new ViewSettings(myConnectButtonIcon,
            myResourceBundle.getString("CLMainView.Connect_Text"),
            myResourceBundle.getString("CLMainView.Connect_ToolTipText"),
            Character.valueOf(myResourceBundle.getString(
                "CLMainView.Connect_Mnemonic").charAt(0)), null, null);
        // The manager may replace the bundle defaults for connect, snapshot, SCF and tool, but the
        // about entry is never passed to it.
        lAboutViewSettings = lCurrentManager.localiseViewSettings(
            lAboutViewSettings, "connect");
        myViewSettings.put("connectview", lAboutViewSettings);

        // Snapshot view
        lAboutViewSettings = new ViewSettings(mySnapshotButtonIcon,
            myResourceBundle.getString("CLMainView.Snapshot_Text"),
            MessageFormat.format(myResourceBundle
                .getString("CLMainView.Snapshot_ToolTipText"), lArguments),
            Character.valueOf(myResourceBundle.getString(
                "CLMainView.Snapshot_Mnemonic").charAt(0)), null, null);
        lAboutViewSettings = lCurrentManager.localiseViewSettings(
            lAboutViewSettings, "snapshot");
        myViewSettings.put("snapshotview", lAboutViewSettings);

        // SCF view
        lAboutViewSettings = new ViewSettings(mySCFButtonIcon,
            myResourceBundle.getString("CLMainView.SCF_Text"), MessageFormat
                .format(myResourceBundle.getString("CLMainView.SCF_ToolTipText"),
                    lArguments), Character.valueOf(myResourceBundle.getString(
                "CLMainView.SCF_Mnemonic").charAt(0)), null, null);
        lAboutViewSettings = lCurrentManager.localiseViewSettings(
            lAboutViewSettings, "scf");
        myViewSettings.put("scfview", lAboutViewSettings);

        // Tool view
        lAboutViewSettings = new ViewSettings(myToolButtonIcon,
            myResourceBundle.getString("CLMainView.Tool_Text"),
            myResourceBundle.getString("CLMainView.Tool_ToolTipText"),
            Character.valueOf(myResourceBundle.getString(
                "CLMainView.Tool_Mnemonic").charAt(0)), null, null);
        lAboutViewSettings = lCurrentManager.localiseViewSettings(
            lAboutViewSettings, "tool");
        myViewSettings.put("toolview", lAboutViewSettings);

    }

    /**
     * Initialize and whole UI.
     */
    private void initialize() {

        // Use our own setting instance
        ViewUtils.setSettingsInstance(PSettings.getInstance("CL"));

        // Hide the resize corner.
        UIManager.put("OrangeTouch.resizeCornerVisible", false);

        PPanel myViewPanel = new PPanel();
        myViewPanel.setLayout(new BorderLayout());

        myViewPanel.setOpaque(false);

        getRootPane().putClientProperty("OrangeTouch.useRibbonBackground", true);

        // Combine panels
        myDisplayPanelBorderWrapper.setLayout(new BorderLayout());
        myDisplayPanelBorderWrapper.add(myDisplayPanel, BorderLayout.CENTER);

        myViewPanel.add(myTitlePanel, BorderLayout.NORTH);
        myViewPanel.add(myNavigationPanel, BorderLayout.WEST);
        myViewPanel.add(myDisplayPanelBorderWrapper, BorderLayout.CENTER);
        add(myViewPanel);

        // myApplicationIcon must be non-null here, which holds only when loadImages succeeded.
        setIconImage(myApplicationIcon.getImage());
        // The frame is undecorated, which is why the mouse adapters move the window and the title
        // panel provides the close button.
        setUndecorated(true);
        setSize(myWindowWidth, myWindowHeight);
        restoreSettings();

        // The drag code starts its position tracking from the restored location.
        myX = getX();
        myY = getY();

        // Localization runs last, after the whole component tree has been assembled.
        myLocaliser.localizeObjectHierarchy(new SwingHierarchyIterator(this));

    }

    /**
     * Set up mouse and keyboard listening.
     */
    private void setUpMouseAndKeyboardListening() {
        // Add mouse listeners to the panels for moving the application
        // around.
        MyMouseMotionAdapter lMyMouseMotionAdapter = new MyMouseMotionAdapter();
        MyMouseListenerAdapter lMouseListenerAdapter = new MyMouseListenerAdapter();
        // The same pair of adapters goes on all three panels, so a drag on any of them moves the
        // window.
        myDisplayPanel.addMouseMotionListener(lMyMouseMotionAdapter);
        myDisplayPanel.addMouseListener(lMouseListenerAdapter);
        // This will allow us to exit with the esc and alt+f4 keys in the
        // application, even if the currently displayed tab contains
        // buttons.
        // [esc]
        myDisplayPanel.registerKeyboardAction(myExitAction, KeyStroke
            .getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        // [alt+f4]
        myDisplayPanel.registerKeyboardAction(myExitAction, KeyStroke
            .getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        myNavigationPanel.addMouseMotionListener(lMyMouseMotionAdapter);
        myNavigationPanel.addMouseListener(lMouseListenerAdapter);
        // This will allow us to exit with the esc and alt+f4 keys in the
        // application, even if the currently displayed tab has no
        // focusable controls.
        // [esc]
        myNavigationPanel.registerKeyboardAction(myExitAction, KeyStroke
            .getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        // [alt+f4]
        myNavigationPanel.registerKeyboardAction(myExitAction, KeyStroke
            .getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        myTitlePanel.addMouseMotionListener(lMyMouseMotionAdapter);
        myTitlePanel.addMouseListener(lMouseListenerAdapter);
        // This will allow us to exit with the esc and alt+f4 keys in the
        // application, even if the title panel button is not
        // focusable.
        // [esc]
        myTitlePanel.registerKeyboardAction(myExitAction, KeyStroke
            .getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        // [alt+f4]
        myTitlePanel.registerKeyboardAction(myExitAction, KeyStroke
            .getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK),
            JComponent.WHEN_IN_FOCUSED_WINDOW);

    }

    /**
     * Load image icon from resource bundle Throws NullPointerException if image
     * cannot be found.
     * 
     * @param theKey
     *            bundle key
     * @return image icon
     */
    private ImageIcon loadImageIconFromBundle(String theKey) {
        ImageIcon lTempIcon = myResourceBundle.getImageIcon(theKey);

        // A cached not-found placeholder or an image that did not finish loading counts as a
        // failure, just like a null icon.
        if (lTempIcon != null
            && lTempIcon.getImageLoadStatus() == MediaTracker.COMPLETE
            && !lTempIcon.equals(myResourceBundle.getResourceCacheManager()
                .getNotFoundObject(ImageIcon.class))) {
            return lTempIcon;
        } else {
            // Throwing here makes loadImages return false on the first missing icon, so later
            // fields are never assigned.
            throw new NullPointerException(
                "Image could not be loaded, Name: " + theKey);
        }
    }

    /**
     * Initialize and load any images for UI. ImageIcon may return images that
     * have a imageStatus that is not completed; for example if theFilename
     * points to a non-existent location.
     * 
     * @return Boolean
     */
    @SuppressWarnings("unchecked")
    private boolean loadImages() {

        try {

            // Load common images
            myConnectButtonIcon = loadImageIconFromBundle(
                "CLMainView.connectButtonicon");
            mySnapshotButtonIcon = loadImageIconFromBundle(
                "CLMainView.snapshotButtonIcon");
            mySCFButtonIcon = loadImageIconFromBundle("CLMainView.scfButtonIcon");
            myAboutButtonIcon = loadImageIconFromBundle("CLMainView.aboutIcon");
            myToolButtonIcon = loadImageIconFromBundle("CLMainView.toolButtonIcon");
            myExitButtonIcon = loadImageIconFromBundle("CLMainView.exitButtonIcon");

            // Load image overrides from the plugin configuration.
            final String lPluginName = "Combatibility Launcher";
            Configuration lConfiguration = ConfigurationManager.getInstance()
                .getConfiguration();
            Plugin lPlugin = lConfiguration.getPluginByName(lPluginName);

            String lBackImgFilename = null;
            String lScfIconFilename = null;

            // If the plugin is not found, lPlugin is null and this throws; the catch below turns
            // that into a failed load.
            List<Param> lParams = lPlugin.getParams();

            if (lParams != null) {
                for (Param param : lParams) {

                    // If a parameter name repeats, the last value wins.
                    if (param.getName().equals("backgroundImage")) {
                        lBackImgFilename = param.getValue();
                    }

                    if (param.getName().equals("applicationIcon")) {
                        lScfIconFilename = param.getValue();
                    }
                }

                // A filename that is missing or fails to load gives null or an incomplete icon;
                // the fallbacks below handle both.
                myBackgroundImageIcon = loadImageIconFromFile(
                    lBackImgFilename);

                myApplicationIcon = loadImageIconFromFile(
                    lScfIconFilename);

            }

            ManagerInfoProvider lCurrentManager =
                ManagerRegistry.getInstance().getNewestManager();

            // Manager specific images are used as default images;
            // use manager's images if no override present..
            if (myCLMainController.getModel().isManagerTypeDefined()
                && (myBackgroundImageIcon == null || myBackgroundImageIcon
                    .getImageLoadStatus() != MediaTracker.COMPLETE)) {

                myBackgroundImageIcon = lCurrentManager.getBackgroundImage();
            }

            // Handle application icon.
            if (myCLMainController.getModel().isManagerTypeDefined()
                && (myApplicationIcon == null || myApplicationIcon
                    .getImageLoadStatus() != MediaTracker.COMPLETE)) {

                myApplicationIcon = lCurrentManager.getAppIcon();
            }

            // Use native images as default images, if no override or manager
            // images present.
            if (myBackgroundImageIcon == null || myBackgroundImageIcon
                .getImageLoadStatus() != MediaTracker.COMPLETE) {

                // The bundle default must load, otherwise the whole load fails.
                myBackgroundImageIcon =
                    loadImageIconFromBundle("CLMainView.DefaultBackground");
            }

            // use application default image if none of resolved images are
            // loaded.
            if (myApplicationIcon == null || myApplicationIcon
                .getImageLoadStatus() != MediaTracker.COMPLETE) {

                myApplicationIcon = loadImageIconFromBundle(
                    "CLMainView.DefaultIcon");
            }

            return true;
        } catch (Exception e) {

            myLogger.error("Error in initializing and loading UI", e);

            return false;
        }
    }

    /**
     * Load ImageIcon from given file name. File name does not have do be valid
     * 
     * @param theFilename
     *            path to image
     * @return Imageicon
     */
    private ImageIcon loadImageIconFromFile(final String theFilename) {
        ImageIcon lImageIcon = null;

        try {
            try {
                // The value is tried as a URL first; if it is not a valid URL it is treated as a
                // plain file path.
                URL lBgimg = new URL(theFilename);
                lImageIcon = new ImageIcon(lBgimg);

            } catch (MalformedURLException muE) {
                lImageIcon = new ImageIcon(theFilename);
            }
        } catch (Exception e) {
        }

        return lImageIcon;
    }

    /**
     * Class to handle mouse dragged events to move the application around
     */
    private class MyMouseMotionAdapter extends MouseMotionAdapter {
        /**
         * Move the application with the mouse. When not running after Java
         * 1.5, screen coordinates are read by reflection if available.
         * 
         * @param theEvent
         *            the mouse event
         */
        public void mouseDragged(final MouseEvent theEvent) {
            // When the event can report screen coordinates, the window is placed so that the
            // original press point stays under the cursor.
            if (!SystemUtils.isAfterJava15()) {
                Method m1 = null;
                Method m2 = null;
                Object xOnScreen = null;
                Object yOnScreen = null;
                Class clazz = theEvent.getClass();
                try {
                    m1 = clazz.getMethod("getXOnScreen");
                    m2 = clazz.getMethod("getYOnScreen");
                    xOnScreen = m1.invoke(theEvent);
                    yOnScreen = m2.invoke(theEvent);
                    myX = ((Integer) xOnScreen).intValue() - myInsideX;
                    myY = ((Integer) yOnScreen).intValue() - myInsideY;
                } catch (Exception ex) {
                    // Otherwise the fallback adds the drag offset relative to the component to the
                    // last position the code tracked.
                    myX = myX + theEvent.getX() - myInsideX;
                    myY = myY + theEvent.getY() - myInsideY;
                }
            } else {
                myX = myX + theEvent.getX() - myInsideX;
                myY = myY + theEvent.getY() - myInsideY;
            }
            setLocation(myX, myY);
            // The maximized bounds move along with the window so that they keep to its current
            // position.
            setMaximizedBounds(new Rectangle(myX, myY, myWindowWidth,
                myWindowHeight));
        }
    }

    /**
     * Class to react mouse pressed events for moving the application.
     */
    private class MyMouseListenerAdapter extends MouseAdapter {
        /**
         * Store the mouse press location so we can calculate that where to move
         * the application.
         */
        public void mousePressed(final MouseEvent theEvent) {
            // The press point is stored in component coordinates and subtracted on every drag.
            myInsideX = theEvent.getX();
            myInsideY = theEvent.getY();
        }
    }

    /**
     * Listen CL window closing event for exiting the application when
     * corresponding control button is pressed.
     */
    protected class CLWindowListener extends WindowAdapter {
        /**
         * Window closing method.
         * 
         * @param theEvent
         *            the window event
         */
        public void windowClosing(WindowEvent theEvent) {
            myCLMainController.destroy();
        }

    }

    /**
     * Class to process subview navigation actions.
     */

    public class SubviewAction extends AbstractAction {

        private final String mySubviewIdentifier;

        /**
         * @param subviewIdentifier
         */
        public SubviewAction(String subviewIdentifier) {
            super();
            this.mySubviewIdentifier = subviewIdentifier;
        }

        /**
         * The subview menu selection handler.
         * 
         * @param e
         *            the action event
         */
        public void actionPerformed(ActionEvent e) {
            setViewSelected(mySubviewIdentifier);
            // setViewSelected has already called drawPane, so this queues a second, identical
            // redraw.
            drawPane();
        }
    }

    /**
     * Enable focus logging, for focus debugging.
     */
    @SuppressWarnings("unused")
    private static void enableFocusLogging() {
        // focus logging:
        java.util.logging.Logger focusLog = java.util.logging.Logger
            .getLogger("java.awt.focus.Component");
        // This turns on AWT focus tracing to the console at every level.
        focusLog.setLevel(Level.ALL);
        ConsoleHandler c = new ConsoleHandler();
        c.setLevel(Level.ALL);
        focusLog.addHandler(c);
    }

}
