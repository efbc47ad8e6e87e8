/*
 * Plugs a component demo into the Poseidon application lifecycle. The constructor builds the
 * description, startUp registers two runtime objects that exit unregisters, ready builds the Swing
 * UI on the event thread, and shutDown clears the action registry and disposes the i18n manager.
 * initializeUi adds a navigation panel, a navigation model's actions panel and a status bar to the
 * frame, wraps each demo page in a borderless scroll pane, registers actions, and then calls
 * setupMenus and setupNavigation. Each navigation entry is a HelpAction that records a help index
 * through setHelpUrl before switching pages, and HelpKeyListener reads the resulting helpUrl when
 * F1 is released. All titles, resource paths, layout constraints, action keys and help URLs come
 * by index from the strings table built in the static initializer.
 */
package com.nokia.em.poseidon.demos.components;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleDescriptor;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.demos.components.actions.ActionEight;
import com.nokia.em.poseidon.demos.components.actions.ActionFive;
import com.nokia.em.poseidon.demos.components.actions.ActionFour;
import com.nokia.em.poseidon.demos.components.actions.ActionOne;
import com.nokia.em.poseidon.demos.components.actions.ActionSeven;
import com.nokia.em.poseidon.demos.components.actions.ActionSix;
import com.nokia.em.poseidon.demos.components.actions.ActionThree;
import com.nokia.em.poseidon.demos.components.actions.ActionTwo;
import com.nokia.em.poseidon.demos.components.alarmview.AlarmViewPanel;
import com.nokia.em.poseidon.demos.components.edittable.EditTablePanel;
import com.nokia.em.poseidon.demos.components.i18n.I18nPanel;
import com.nokia.em.poseidon.demos.components.license.LicensePanel;
import com.nokia.em.poseidon.demos.components.mvc2.Mvc2Panel;
import com.nokia.em.poseidon.demos.components.treeview.TreeViewPanel;
import com.nokia.em.poseidon.demos.components.wizard.WizardPanel;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarService;
import com.nokia.em.poseidon.util.Disposer;
import com.nokia.widgets.StatusBar;
import com.nokia.widgets.navigation.NavigationModel;
import com.nokia.widgets.navigation.NavigationPanel;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * ComponentsDemo exercises various components e.g. WizardPanel, NavigationPanel, NavigationModel etc
 * 
 */
public class ComponentsDemo implements Application
{

    /**
     * Created in initializeUi before setupNavigation runs, because setupNavigation adds one entry
     * per demo page to it.
     */
    private NavigationPanel navigation;
    /**
     * The frame is owned by the UserInterface service. initializeUi looks it up and adds the
     * navigation panel, the actions panel and the status bar to it, each under a constraint taken
     * from strings.
     */
    private JFrame frame;
    /**
     * Built once in the constructor and passed to DemoSnapshotSaver in startUp, so getDescription
     * and that object share the same instance.
     */
    private ApplicationDescription description;
    private MenuBarService menuBarService;
    /**
     * Each demo page is wrapped in a JScrollPane with an empty viewport border. The panes are
     * built in initializeUi and later passed to createNavAction as the page a navigation entry
     * switches to.
     */
    private JScrollPane wizardPane;
    private JScrollPane treeViewPane;
    private JScrollPane editTablePane;
    private JScrollPane dialogPane;
    private JScrollPane licensePane;
    private JScrollPane mvc2Pane;
    private JScrollPane modelPane;
    private JScrollPane i18nPane;
    /**
     * Assigned in setupMenus before the first addToolBarAction call, which adds every toolbar
     * action to it.
     */
    private ToolBarService toolBarService;
    /**
     * Assigned on the event thread inside ready, only after initializeUi has finished.
     */
    private UserInterface userInterface;

    /**
     * Both objects are registered in startUp and unregistered in exit using these same references,
     * so the fields must keep them between the two calls.
     */
    private DemoSnapshotSaver demoService;
    private DemoAuthListener eventService;

    /**
     * Navigation model that holds the actions in the navigation
     */
    private NavigationModel navigationModel;
    /**
     * Built in initializeUi like the other panes and used as the page for help index 2.
     */
    private JScrollPane alarmViewPane;

    // Help URL
    URL helpUrl = null;

    /**
     * Holds the 54 entries filled by the static initializer. Every string this class passes to
     * Swing, the runtime services or URL is read from it by index.
     */
    private static final String[] strings;
    // Decodes the string table used by this class
    static
    {
        // Fills the table through a state machine. step names the case that will store the current
        // result, and slot is the index it is stored at. Starting with step -1 and slot 0, the
        // default case stores slot 0 and moves to step 0 and slot 1. Case k stores slot k+1 and
        // moves to step k+1, and case 52 stores slot 53 and ends. Slots 0 to 53 are therefore each
        // filled once, in order.
        String[] decoded = new String[54];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            // current keeps the step for this pass, because the matching case below overwrites
            // step with the next one before looping.
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int done;
            // With more than one character, the loop first runs the completion test; otherwise it
            // starts by transforming a character. In both cases characters are then handled one
            // per pass.
            if (length <= 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        char key;
                        // The key depends on pos % 5 and so cycles through five fixed characters.
                        // For example, positions 0 and 5 use the same key.
                        switch (pos % 5) {
                            case 0:
                                key = 'U';
                                break;
                            case 1:
                                key = '_';
                                break;
                            case 2:
                                key = '\007';
                                break;
                            case 3:
                                key = '3';
                                break;
                            default:
                                key = 'G';
                                break;
                        }
                        // The character is replaced in place, so buffer holds the transformed text
                        // once every position has been visited.
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // remaining is the text length, so for any nonzero length this exits after
                        // one character. Setting done to 1 then sends control to the completion
                        // test.
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    done = 1;
                    continue;
                }
                if (remaining <= pos) {
                    // Once pos reaches the length, every character has been transformed, and the
                    // buffer becomes an interned String for the current slot.
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            target[slot] = value;
                            target = decoded;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        case 8:
                            target[slot] = value;
                            target = decoded;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            continue outer;
                        case 9:
                            target[slot] = value;
                            target = decoded;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            continue outer;
                        case 10:
                            target[slot] = value;
                            target = decoded;
                            slot = 12;
                            encoded = "";
                            step = 11;
                            continue outer;
                        case 11:
                            target[slot] = value;
                            target = decoded;
                            slot = 13;
                            encoded = "";
                            step = 12;
                            continue outer;
                        case 12:
                            target[slot] = value;
                            target = decoded;
                            slot = 14;
                            encoded = "";
                            step = 13;
                            continue outer;
                        case 13:
                            target[slot] = value;
                            target = decoded;
                            slot = 15;
                            encoded = "";
                            step = 14;
                            continue outer;
                        case 14:
                            target[slot] = value;
                            target = decoded;
                            slot = 16;
                            encoded = "";
                            step = 15;
                            continue outer;
                        case 15:
                            target[slot] = value;
                            target = decoded;
                            slot = 17;
                            encoded = "";
                            step = 16;
                            continue outer;
                        case 16:
                            target[slot] = value;
                            target = decoded;
                            slot = 18;
                            encoded = "";
                            step = 17;
                            continue outer;
                        case 17:
                            target[slot] = value;
                            target = decoded;
                            slot = 19;
                            encoded = "";
                            step = 18;
                            continue outer;
                        case 18:
                            target[slot] = value;
                            target = decoded;
                            slot = 20;
                            encoded = "";
                            step = 19;
                            continue outer;
                        case 19:
                            target[slot] = value;
                            target = decoded;
                            slot = 21;
                            encoded = "";
                            step = 20;
                            continue outer;
                        case 20:
                            target[slot] = value;
                            target = decoded;
                            slot = 22;
                            encoded = "";
                            step = 21;
                            continue outer;
                        case 21:
                            target[slot] = value;
                            target = decoded;
                            slot = 23;
                            encoded = "";
                            step = 22;
                            continue outer;
                        case 22:
                            target[slot] = value;
                            target = decoded;
                            slot = 24;
                            encoded = "";
                            step = 23;
                            continue outer;
                        case 23:
                            target[slot] = value;
                            target = decoded;
                            slot = 25;
                            encoded = "";
                            step = 24;
                            continue outer;
                        case 24:
                            target[slot] = value;
                            target = decoded;
                            slot = 26;
                            encoded = "";
                            step = 25;
                            continue outer;
                        case 25:
                            target[slot] = value;
                            target = decoded;
                            slot = 27;
                            encoded = "";
                            step = 26;
                            continue outer;
                        case 26:
                            target[slot] = value;
                            target = decoded;
                            slot = 28;
                            encoded = "";
                            step = 27;
                            continue outer;
                        case 27:
                            target[slot] = value;
                            target = decoded;
                            slot = 29;
                            encoded = "";
                            step = 28;
                            continue outer;
                        case 28:
                            target[slot] = value;
                            target = decoded;
                            slot = 30;
                            encoded = "";
                            step = 29;
                            continue outer;
                        case 29:
                            target[slot] = value;
                            target = decoded;
                            slot = 31;
                            encoded = "";
                            step = 30;
                            continue outer;
                        case 30:
                            target[slot] = value;
                            target = decoded;
                            slot = 32;
                            encoded = "";
                            step = 31;
                            continue outer;
                        case 31:
                            target[slot] = value;
                            target = decoded;
                            slot = 33;
                            encoded = "";
                            step = 32;
                            continue outer;
                        case 32:
                            target[slot] = value;
                            target = decoded;
                            slot = 34;
                            encoded = "";
                            step = 33;
                            continue outer;
                        case 33:
                            target[slot] = value;
                            target = decoded;
                            slot = 35;
                            encoded = "";
                            step = 34;
                            continue outer;
                        case 34:
                            target[slot] = value;
                            target = decoded;
                            slot = 36;
                            encoded = "";
                            step = 35;
                            continue outer;
                        case 35:
                            target[slot] = value;
                            target = decoded;
                            slot = 37;
                            encoded = "";
                            step = 36;
                            continue outer;
                        case 36:
                            target[slot] = value;
                            target = decoded;
                            slot = 38;
                            encoded = "";
                            step = 37;
                            continue outer;
                        case 37:
                            target[slot] = value;
                            target = decoded;
                            slot = 39;
                            encoded = "";
                            step = 38;
                            continue outer;
                        case 38:
                            target[slot] = value;
                            target = decoded;
                            slot = 40;
                            encoded = "";
                            step = 39;
                            continue outer;
                        case 39:
                            target[slot] = value;
                            target = decoded;
                            slot = 41;
                            encoded = "";
                            step = 40;
                            continue outer;
                        case 40:
                            target[slot] = value;
                            target = decoded;
                            slot = 42;
                            encoded = "";
                            step = 41;
                            continue outer;
                        case 41:
                            target[slot] = value;
                            target = decoded;
                            slot = 43;
                            encoded = "";
                            step = 42;
                            continue outer;
                        case 42:
                            target[slot] = value;
                            target = decoded;
                            slot = 44;
                            encoded = "";
                            step = 43;
                            continue outer;
                        case 43:
                            target[slot] = value;
                            target = decoded;
                            slot = 45;
                            encoded = "";
                            step = 44;
                            continue outer;
                        case 44:
                            target[slot] = value;
                            target = decoded;
                            slot = 46;
                            encoded = "";
                            step = 45;
                            continue outer;
                        case 45:
                            target[slot] = value;
                            target = decoded;
                            slot = 47;
                            encoded = "";
                            step = 46;
                            continue outer;
                        case 46:
                            target[slot] = value;
                            target = decoded;
                            slot = 48;
                            encoded = "";
                            step = 47;
                            continue outer;
                        case 47:
                            target[slot] = value;
                            target = decoded;
                            slot = 49;
                            encoded = "";
                            step = 48;
                            continue outer;
                        case 48:
                            target[slot] = value;
                            target = decoded;
                            slot = 50;
                            encoded = "";
                            step = 49;
                            continue outer;
                        case 49:
                            target[slot] = value;
                            target = decoded;
                            slot = 51;
                            encoded = "";
                            step = 50;
                            continue outer;
                        case 50:
                            target[slot] = value;
                            target = decoded;
                            slot = 52;
                            encoded = "";
                            step = 51;
                            continue outer;
                        case 51:
                            target[slot] = value;
                            target = decoded;
                            slot = 53;
                            encoded = "";
                            step = 52;
                            continue outer;
                        case 52:
                            target[slot] = value;
                            // Slot 53 is the last index of the 54-entry array, so the outer loop
                            // stops here.
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                // Characters remain, so the next pass transforms another one.
                done = 0;
            }
        }
        strings = decoded;
    }

    /**
     * Creates a new ComponentsDemo.
     */
    public ComponentsDemo() {
        // Entries 27 and 26 become the two constructor arguments of the description that
        // getDescription returns.
        description = new ApplicationDescription( strings[27], strings[26] );
    }

    @Override
    public ApplicationDescription getDescription() {
        return description;
    }

    /**
     * Does nothing; all setup happens in startUp and ready.
     */
    @Override
    public void initialize() {
    }

    /**
     * Creates the two runtime objects and registers them with PoseidonRuntime. exit later
     * unregisters the same references.
     */
    @Override
    public void startUp() {
        demoService = new DemoSnapshotSaver( description );
        PoseidonRuntime.getInstance().registerObject( demoService );

        eventService = new DemoAuthListener();
        PoseidonRuntime.getInstance().registerObject( eventService );
    }

    @Override
    public void ready() {
        // invokeLater moves UI construction onto the Swing event thread, so ready returns before
        // the frame is built. The UserInterface is made visible only after initializeUi completes,
        // so the frame appears already populated.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                initializeUi();
                userInterface = PoseidonRuntime.getInstance().getService( UserInterface.class );
                userInterface.setVisible( true );
            }
        } );
    }

    @Override
    public void exit() {
        // Reverses startUp through the stored references. If startUp never ran, both fields are
        // still null at this point.
        PoseidonRuntime.getInstance().unregisterObject( demoService );
        PoseidonRuntime.getInstance().unregisterObject( eventService );
    }

    @Override
    public void shutDown() {
        // Empties the ActionRegistry filled in initializeUi and disposes the I18nManager singleton
        // whose bundle initializeUi registered.
        ActionRegistry.getInstance().clear();
        Disposer.dispose( I18nManager.getInstance() );
    }

    /**
     * Setup the UI
     */
    private void initializeUi() {
        // The bundle is registered with the default locale before any demo panel below is
        // constructed.
        I18nManager.getInstance().register(
                new BundleDescriptor( strings[24], strings[20], Locale.getDefault() ),
                I18nManager.getInstance().getDefaultLoader() );
        // Get the Frame to hold the navigation and the page.
        frame = PoseidonRuntime.getInstance().getService( UserInterface.class ).getFrame();
        // The title comes from entry 25. The frame belongs to the UserInterface service, so this
        // changes the shared frame.
        frame.setTitle( strings[25] );
        // Create the NavigationPanel which holds the state of the page
        navigation = new NavigationPanel();
        // Add the navigation to the frame
        frame.add( navigation, strings[21] );
        // Create the navigation model which holds the action for selecting each individual page
        navigationModel = new NavigationModel();
        // Add the actions panel to the frame
        frame.add( navigationModel.getActionsPanel(), strings[22] );
        // Create the status bar
        frame.add( new StatusBar( frame ), strings[19] );
        // create the demo panels
        wizardPane = new JScrollPane( new WizardPanel() );
        // An empty border replaces the viewport's own border around the page. Every pane below
        // repeats this step.
        wizardPane.setViewportBorder( BorderFactory.createEmptyBorder() );
        alarmViewPane = new JScrollPane( new AlarmViewPanel() );
        alarmViewPane.setViewportBorder( BorderFactory.createEmptyBorder() );
        treeViewPane = new JScrollPane( new TreeViewPanel() );
        treeViewPane.setViewportBorder( BorderFactory.createEmptyBorder() );
        editTablePane = new JScrollPane( new EditTablePanel() );
        editTablePane.setViewportBorder( BorderFactory.createEmptyBorder() );
        dialogPane = new JScrollPane( new DialogPanel() );
        dialogPane.setViewportBorder( BorderFactory.createEmptyBorder() );
        licensePane = new JScrollPane( new LicensePanel() );
        licensePane.setViewportBorder( BorderFactory.createEmptyBorder() );
        mvc2Pane = new JScrollPane( new Mvc2Panel() );
        mvc2Pane.setViewportBorder( BorderFactory.createEmptyBorder() );

        // The model and i18n pages are wrapped in the same way as the panes above and are used for
        // help indexes 10 and 11.
        modelPane = new JScrollPane( new ModelPanel() );
        modelPane.setViewportBorder( BorderFactory.createEmptyBorder() );
        i18nPane = new JScrollPane( new I18nPanel() );
        i18nPane.setViewportBorder( BorderFactory.createEmptyBorder() );

        // Place action in actionRegistry
        ActionRegistry.getInstance().register( new ActionTwo() );
        // All eight actions must be in the registry before setupMenus, which looks three of them
        // up by key. The registration order differs from the class numbering.
        ActionRegistry.getInstance().register( new ActionThree() );
        ActionRegistry.getInstance().register( new ActionFour() );
        ActionRegistry.getInstance().register( new ActionFive() );
        ActionRegistry.getInstance().register( new ActionSix() );
        ActionRegistry.getInstance().register( new ActionOne() );
        ActionRegistry.getInstance().register( new ActionEight() );
        ActionRegistry.getInstance().register( new ActionSeven() );

        // loads UI Configuration
        PoseidonRuntime.getInstance().getService( UserInterface.class )
                .loadUIConfiguration( getClass().getResource( strings[23] ) );

        // setup all the menus for the application
        setupMenus();
        // setup the navigation panel and model
        setupNavigation();

        // Register Help Key listener for handling context sensitive Help key presses.
        frame.getToolkit().addAWTEventListener( new HelpKeyListener( this ), AWTEvent.KEY_EVENT_MASK );
        // Lays out again the components added to the frame above.
        frame.validate();
    }

    /** Setup the menu (menubar and toolbar) */
    private void setupMenus() {
        // Set the application icon on the menu bar
        menuBarService = PoseidonRuntime.getInstance().getService( MenuBarService.class );
        // Class.getResource resolves entry 12 relative to this class's package unless the path
        // starts with a slash.
        menuBarService.getMenuBar().setApplicationIcon( new ImageIcon( ComponentsDemo.class.getResource( strings[12] ) ) );

        // Add toolbar actions
        toolBarService = PoseidonRuntime.getInstance().getService( ToolBarService.class );
        // Three registered actions are fetched by key and cast to Action. Two of them pass a null
        // image, so addToolBarAction gives them the fallback image. The two demo actions are fresh
        // instances that are not put in the registry.
        addToolBarAction( (Action) ActionRegistry.getInstance().getAction( strings[18] ), strings[16] );
        addToolBarAction( (Action) ActionRegistry.getInstance().getAction( strings[15] ), null );
        addToolBarAction( (Action) ActionRegistry.getInstance().getAction( strings[13] ), null );
        addToolBarAction( new DemoEditAction(), strings[14] );
        addToolBarAction( new DemoToolAction(), strings[17] );

        // Only added when the package carries no implementation version
        if (null == this.getClass().getPackage().getImplementationVersion()) {
            // getImplementationVersion reads the Implementation-Version manifest attribute. This
            // branch therefore runs when the classes come from a plain directory or from a jar
            // whose manifest lacks that attribute.
            addToolBarAction( new DevelopmentAction(), null );
        }
    }

    /** Setup the Navigation panel */
    private void setupNavigation() {
        // Get the default action
        Action defaultAction = this.createNavAction( 1, strings[40], strings[42], wizardPane );
        // The wizard page is added first with the extra true argument. Each later entry passes a
        // help index to createNavAction; indexes 5 and 10 have no case in setHelpUrl, so those
        // pages get the default URL.
        navigation.addAction( defaultAction, true );
        navigation.addAction( this.createNavAction( 2, strings[31], strings[46], alarmViewPane ) );
        navigation.addAction( this.createNavAction( 3, strings[49], strings[50], treeViewPane ) );
        navigation.addAction( this.createNavAction( 4, strings[34], strings[38], editTablePane ) );
        navigation.addAction( this.createNavAction( 5, strings[43], strings[45], dialogPane ) );
        // This page panel is created here and is not held in a field or scroll pane, so it is
        // shown without a JScrollPane.
        navigation.addAction( this.createNavAction( 7, strings[33], strings[44], new PagePanel() ) );
        navigation.addAction( this.createNavAction( 8, strings[41], strings[39], licensePane ) );
        navigation.addAction( this.createNavAction( 9, strings[48], strings[32], mvc2Pane ) );
        navigation.addAction( this.createNavAction( 10, strings[37], strings[47], modelPane ) );
        navigation.addAction( this.createNavAction( 11, strings[36], strings[35], i18nPane ) );
    }

    /**
     * Creates the Action for the navigation model, wrapped in an action that also sets the help URL.
     * 
     * @param helpIndex
     *            Index used to identify the URL to use for Help
     * @param imageName
     *            The image name to load for the action
     * @param description
     *            The description for the action
     * @param component
     *            the page for the navigation to switch to when switched
     */
    protected Action createNavAction( int helpIndex, String imageName, String description, JComponent component ) {
        // Create the navigation action
        Action action = this.createAction( description, imageName, component );
        // Add help action
        Action helpAction = new HelpAction( action, helpIndex, description, this );
        // Grab an icon and put it with key on the action.
        java.net.URL url = ComponentsDemo.class.getResource( strings[52] + imageName + strings[51] );
        // If the built path has no resource, the wrapper gets no icon. The wrapper's icon is
        // stored under entry 53, while the inner action gets its own icon under entry 28 from a
        // different path.
        if (url != null) {
            ImageIcon im = new ImageIcon( url );
            helpAction.putValue( strings[53], im );
        }
        // The wrapper, not the bare navigation action, goes to the navigation panel, so every
        // selection updates the help URL first.
        return helpAction;
    }

    /**
     * Creates the Action for the navigation model for switching between the pages.
     * 
     * @param imageName
     *            The image name to load for the action
     * @param description
     *            The description for the action
     * @param component
     *            the page for the navigation to switch to when switched
     */
    protected Action createAction( String description, String imageName, JComponent component ) {
        // Create the navigation action
        Action action = this.navigationModel.createNavigationAction( component, description );
        // Grab an icon and put it with key on the action.
        java.net.URL url = ComponentsDemo.class.getResource( strings[29] + imageName + strings[30] );
        // getResource returns null when the path built from entry 29, the image name and entry 30
        // does not exist, and the action then keeps no icon.
        if (url != null) {
            ImageIcon im = new ImageIcon( url );
            action.putValue( strings[28], im );
        }
        // Returned to createNavAction, which wraps it in a HelpAction.
        return action;
    }

    /**
     * Helper method for adding img and text to toolbar.
     */
    private void addToolBarAction( Action action, String image ) {
        // If image path is not specified, take empty image
        if ((image == null) || (image.length() == 0)) {
            // Entry 10 is the fallback resource path, used for both a null and an empty image
            // argument.
            image = strings[10];
        }
        // Get the image resource
        java.net.URL url = ComponentsDemo.class.getResource( image );
        // Set icon to action
        ImageIcon im = new ImageIcon( url );
        // Every toolbar action gets its icon under the entry 11 key and is then added to
        // toolBarService, which setupMenus must have assigned before this call.
        action.putValue( strings[11], im );
        // Add to toolbar
        toolBarService.add( action );
    }

    /** Inner class for HelpAction. */
    static class HelpAction extends AbstractAction
    {

        /**
         * Inner action that performs the page switch.
         */
        private Action action;
        /**
         * Passed to setHelpUrl every time this action fires.
         */
        private int helpIndex;
        /**
         * Owner whose helpUrl field this action updates.
         */
        private ComponentsDemo demo;

        /**
         * AbstractAction(String) makes the description the name of this action.
         */
        public HelpAction( Action action, int helpIndex, String name, ComponentsDemo demo ) {
            super( name );
            this.action = action;
            this.helpIndex = helpIndex;
            this.demo = demo;
        }

        /**
         * Updates the help URL before delegating, so helpUrl already refers to the selected page
         * while the switch runs. For example, selecting the tree view sets index 3 and then shows
         * treeViewPane.
         */
        public void actionPerformed( ActionEvent e ) {
            demo.setHelpUrl( helpIndex );
            action.actionPerformed( e );
        }

    }

    /**
     * Sets the help URL dependent on selection.
     */
    public void setHelpUrl( int index ) {
        // When set, each case falls through to the next one
        boolean fallThrough = DemoFlags.enabled;
        // With the flag clear, the matching case sets helpUrl and returns, and indexes with no
        // case, such as 5 or 10, reach default and get entry 7. With the flag set, control runs
        // from the matching case through every later one, so helpUrl ends at entry 7 whatever
        // index was given.
        try {
            switch (index) {
                case 1:
                    helpUrl = new URL( strings[2] );
                    if (!fallThrough) {
                        return;
                    }
                case 2:
                    helpUrl = new URL( strings[0] );
                    if (!fallThrough) {
                        return;
                    }
                case 3:
                    helpUrl = new URL( strings[6] );
                    if (!fallThrough) {
                        return;
                    }
                case 4:
                    helpUrl = new URL( strings[9] );
                    if (!fallThrough) {
                        return;
                    }
                case 6:
                    helpUrl = new URL( strings[5] );
                    if (!fallThrough) {
                        return;
                    }
                case 7:
                    helpUrl = new URL( strings[8] );
                    if (!fallThrough) {
                        return;
                    }
                case 8:
                    helpUrl = new URL( strings[1] );
                    if (!fallThrough) {
                        return;
                    }
                case 9:
                    helpUrl = new URL( strings[3] );
                    if (!fallThrough) {
                        return;
                    }
                case 11:
                    helpUrl = new URL( strings[4] );
                    if (!fallThrough) {
                        return;
                    }
                default:
                    helpUrl = new URL( strings[7] );
            }
        } catch (MalformedURLException ex) {
            // new URL throws before the assignment, so helpUrl keeps its previous value. With the
            // flag set, a failure also skips the remaining cases.
            ex.printStackTrace();
        }
    }
}
