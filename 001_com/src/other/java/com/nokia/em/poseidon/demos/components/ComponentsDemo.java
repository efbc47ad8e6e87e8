/*
 * Implements a Poseidon application that shows a window of demo views reached through a navigation
 * panel. startUp registers two listener objects with the runtime, and exit unregisters the same
 * instances. ready schedules initUi on the Swing event thread; initUi adds the navigation panel,
 * the navigation tree and a status bar to the frame, wraps each demo panel in a borderless scroll
 * pane, registers eight actions and loads the UI configuration. It then builds the tool bar, which
 * looks actions up from the registry, and the navigation entries, which need the scroll panes.
 * Each navigation entry is a HelpAction that sets helpUrl before switching view, and
 * HelpKeyListener reads helpUrl when F1 is released.
 */
package com.nokia.em.poseidon.demos.components;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.demos.components.actions.EighthDemoAction;
import com.nokia.em.poseidon.demos.components.actions.FifthDemoAction;
import com.nokia.em.poseidon.demos.components.actions.FirstDemoAction;
import com.nokia.em.poseidon.demos.components.actions.FourthDemoAction;
import com.nokia.em.poseidon.demos.components.actions.SecondDemoAction;
import com.nokia.em.poseidon.demos.components.actions.SeventhDemoAction;
import com.nokia.em.poseidon.demos.components.actions.SixthDemoAction;
import com.nokia.em.poseidon.demos.components.actions.ThirdDemoAction;
import com.nokia.em.poseidon.demos.components.edittable.EditTablePanel;
import com.nokia.em.poseidon.demos.components.i18n.I18nPanel;
import com.nokia.em.poseidon.demos.components.license.LicensePanel;
import com.nokia.em.poseidon.demos.components.mvc2.Mvc2Panel;
import com.nokia.em.poseidon.demos.components.wizard.WizardPanel;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesResource;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.PluginInfo;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarService;
import com.nokia.em.poseidon.util.Utilities;
import com.nokia.widgets.StatusBar;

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
 * Poseidon Framework demonstration application.
 * 
 */
public class ComponentsDemo implements Application {
	/**
	 * Kept in fields so that exit unregisters exactly the objects that startUp registered.
	 */
	private DemoAppListener appListener;
	private DemoEventListener eventListener;
	private UserInterface userInterface;
	private MenuBarService menuBarService;
	private ToolBarService toolBarService;
	private JFrame frame;
	private PluginInfo description;
	/**
	 * The panel holds the navigation entries; the tree creates the content action behind each
	 * entry and shows the selected component.
	 */
	private com.nokia.widgets.navigation.NavigationPanel navigationPanel;
	private com.nokia.widgets.navigation.NavigationTree navigationTree;
	/**
	 * These scroll panes are created in initUi and read by initNavigation, so they stay null until
	 * initUi has run.
	 */
	private JScrollPane wizardScroll;
	private JScrollPane alarmViewScroll;
	private JScrollPane treeViewScroll;
	private JScrollPane editTableScroll;
	private JScrollPane optionsScroll;
	private JScrollPane licenseScroll;
	private JScrollPane mvc2Scroll;
	private JScrollPane actionsScroll;
	private JScrollPane i18nScroll;
	/**
	 * Package-private so that HelpKeyListener can read it. It stays null until a navigation entry
	 * has run, and F1 does nothing while it is null.
	 */
	URL helpUrl = null;
	
    public ComponentsDemo() {
        description = new PluginInfo(strings[52], strings[53]);
    }

    @Override
    public PluginInfo getDescription() {
        return description;
    }

    @Override
    public void initialize() {
    }

    
    @Override
    public void startUp() {
		appListener = new DemoAppListener(description);
        PoseidonRuntime.getInstance().registerObject(appListener);
        
        eventListener = new DemoEventListener();
        PoseidonRuntime.getInstance().registerObject(eventListener);
    }

    
    @Override
    public void ready() {
        // Swing components must be created and changed on the event dispatch thread, so the UI is
        // built inside invokeLater and not on the caller's thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                initUi();
                
                //Make application main window visible
                userInterface = PoseidonRuntime.getInstance().getService(UserInterface.class);
                // Runs in the same Runnable after initUi returns, so the window is shown only once
                // it is fully built.
                userInterface.setVisible(true);
            }
        });
    }

    
    @Override
    public void exit() {
        PoseidonRuntime.getInstance().unregisterObject(appListener);
        PoseidonRuntime.getInstance().unregisterObject(eventListener);
    }

    
    @Override
    public void shutDown() {
        ActionRegistry.getInstance().dispose();

        // Releases the translator factory that initUi added the demo's resource to.
        Utilities.release(TranslatorFactory.getInstance());
    }

    
    private void initUi() {
    	// Register the demo's translation resource
        TranslatorFactory.getInstance().addResource(new PropertiesResource(strings[2], strings[3], Locale
                .getDefault()), TranslatorFactory.getInstance().getDefaultRegion());

        //Initialize application window
        frame = PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame();
        frame.setTitle(strings[7]);

        //Create content panel
        navigationPanel = new com.nokia.widgets.navigation.NavigationPanel();
        frame.add(navigationPanel, strings[6]);

        //Create navigation tree
        navigationTree = new com.nokia.widgets.navigation.NavigationTree();
        frame.add(navigationTree.getComponent(), strings[5]);

        //Create status bar
        frame.add(new StatusBar(frame), strings[4]);
        
        //Create wizard
        wizardScroll = new JScrollPane(new WizardPanel());
        wizardScroll.setViewportBorder(BorderFactory.createEmptyBorder());
 
        //Create Alarm view
        alarmViewScroll = new JScrollPane(new com.nokia.em.poseidon.demos.components.alarmview.AlarmViewPanel());
        alarmViewScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        
        //Create Tree view
        treeViewScroll = new JScrollPane(new com.nokia.em.poseidon.demos.components.treeview.TreeViewPanel());
        treeViewScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        
        //Create Edit Table
        editTableScroll = new JScrollPane(new EditTablePanel());
        editTableScroll.setViewportBorder(BorderFactory.createEmptyBorder());
                
      // Create Options view
        optionsScroll = new JScrollPane(new OptionsPanel());
        optionsScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        
        // Create License view
        licenseScroll = new JScrollPane(new LicensePanel());
        licenseScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        
        // Create MVC2 view
        mvc2Scroll = new JScrollPane(new Mvc2Panel());
        mvc2Scroll.setViewportBorder(BorderFactory.createEmptyBorder());
        
        // Create Actions view
        actionsScroll = new JScrollPane(new ActionsPanel());
        actionsScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        
        // Create Translations view
        i18nScroll = new JScrollPane(new I18nPanel());
        i18nScroll.setViewportBorder(BorderFactory.createEmptyBorder());
          
        // Register some actions used in application
        ActionRegistry.getInstance().register(new FirstDemoAction());
        ActionRegistry.getInstance().register(new SecondDemoAction());
        ActionRegistry.getInstance().register(new ThirdDemoAction());
        ActionRegistry.getInstance().register(new FourthDemoAction());
        ActionRegistry.getInstance().register(new FifthDemoAction());
        ActionRegistry.getInstance().register(new SixthDemoAction());    
        ActionRegistry.getInstance().register(new SeventhDemoAction());
        ActionRegistry.getInstance().register(new EighthDemoAction());
        
        // Load the UI configuration from a resource
        PoseidonRuntime.getInstance().getService(UserInterface.class).loadUIConfiguration(getClass().getResource(strings[8]));

        //Initialize menu bar and tool bar
        initMenus();

        //Add entries to navigation tree
        initNavigation();
        
        //Initialize Context help support, handling 'F1' AWT events
        frame.getToolkit().addAWTEventListener(new HelpKeyListener(this), AWTEvent.KEY_EVENT_MASK);

        // Lays out again after all the components have been added, before ready makes the window
        // visible.
        frame.validate();
    }

    
    private void initMenus() {
        menuBarService = PoseidonRuntime.getInstance().getService(MenuBarService.class);
        menuBarService.getMenuBar().setApplicationIcon(new ImageIcon(ComponentsDemo.class.getResource(strings[47])));

        //Add actions for tool bar support 
        toolBarService = PoseidonRuntime.getInstance().getService(ToolBarService.class);
        // The first three tool bar entries reuse actions registered in initUi, looked up by name,
        // so initMenus must run after those registrations. A null icon argument falls back to the
        // default icon in addToolBarAction.
        addToolBarAction((Action) ActionRegistry.getInstance().getAction(strings[49]), strings[51]);
        addToolBarAction((Action) ActionRegistry.getInstance().getAction(strings[48]), null);
        addToolBarAction((Action) ActionRegistry.getInstance().getAction(strings[45]), null);
        addToolBarAction(new FirstToolBarAction(), strings[46]);
        addToolBarAction(new SecondToolBarAction(), strings[50]);
        
        //Only added when the package carries no implementation version
        if ((getClass().getPackage().getImplementationVersion())== null) { 
            addToolBarAction(new ThirdToolBarAction(), null);
        }
    }

    
    private void initNavigation() {
        // Only this first entry passes true to addAction; every other entry uses the one-argument
        // form.
        Action initialAction = createAction(HelpKeyListener.IDX_WIZARD, strings[28], strings[17], wizardScroll);
        navigationPanel.addAction(initialAction, true);
        navigationPanel.addAction(createAction(HelpKeyListener.IDX_ALARMVIEW, strings[10], strings[11], alarmViewScroll));
        navigationPanel.addAction(createAction(HelpKeyListener.IDX_TREEVIEW, strings[12], strings[25], treeViewScroll));
        navigationPanel.addAction(createAction(HelpKeyListener.IDX_EDITTABLE, strings[21], strings[9], editTableScroll));
        //Options view.
        navigationPanel.addAction(createAction(HelpKeyListener.IDX_OPTIONS, strings[14], strings[18], optionsScroll));
        //Form view (not wrapped in a scroll pane)
        navigationPanel.addAction(createAction(HelpKeyListener.IDX_FORM, strings[23], strings[13], new FormPanel()));
        //License view.
        navigationPanel.addAction(createAction(HelpKeyListener.IDX_LICENSE, strings[27], strings[20], licenseScroll));
        //MVC2 view.
        navigationPanel.addAction(createAction(HelpKeyListener.IDX_MVC2, strings[16], strings[15], mvc2Scroll));
        //Actions view.
        navigationPanel.addAction(createAction(HelpKeyListener.IDX_ACTIONS, strings[22], strings[26], actionsScroll));
        //Translations view.
        navigationPanel.addAction(createAction(HelpKeyListener.IDX_I18N, strings[24], strings[19], i18nScroll));      
    }

    
    /**
     * Builds the content action through the three-argument overload, then wraps it in a HelpAction
     * named with contentLabel that carries the help index. helpLabel serves as the middle part of
     * the icon resource path, prefix + helpLabel + suffix. For the wizard entry the index is
     * IDX_WIZARD (1), the path is strings[41] + strings[28] + strings[39], and the tree action is
     * labelled strings[17].
     */
    protected Action createAction( int index, String helpLabel, final String contentLabel,
            JComponent component) {
        // Create action
        Action contentAction = createAction(contentLabel, helpLabel, component);

        //Get help action
        HelpAction action = new HelpAction(contentAction, index, contentLabel, this);

        //make image
        URL iconUrl = ComponentsDemo.class.getResource(strings[41]
                 + helpLabel + strings[39]);
        // getResource returns null when no such resource exists, and the action is then left
        // without this icon instead of failing.
        if (iconUrl != null) {
            ImageIcon icon = new ImageIcon(iconUrl);
            action.putValue(strings[40], icon);
        }
        return action;
    }

    /**
     * Asks the navigation tree for an action that shows component under contentLabel. The icon
     * path is prefix + name + suffix, and an icon is attached only if that resource is found.
     */
    protected Action createAction( final String contentLabel, String name,
            JComponent component) {
        // Create action
        Action contentAction = navigationTree.createAction(component, contentLabel);
        
        //make image
        URL iconUrl = ComponentsDemo.class.getResource(strings[43]
                 + name + strings[44]);
        if (iconUrl != null) {
            ImageIcon icon = new ImageIcon(iconUrl);
            contentAction.putValue(strings[42], icon);
        }
        return contentAction;
    }
    
     
    
    /**
     * Puts an icon from a classpath resource on the action and adds the action to the tool bar
     * service. toolBarService must already be set, which initMenus does before its first call.
     */
    private void addToolBarAction(Action action, String icon) {
        String iconUrl = icon;

        //Set empty icon for unspecified ones.
        if (iconUrl == null || iconUrl.length() == 0) {
            // A null or empty icon path is replaced with the default icon resource, so every tool
            // bar action gets an icon value.
            iconUrl = strings[0];
        }
        URL resourceURL = ComponentsDemo.class.getResource(iconUrl);
        
        ImageIcon imageIcon = new ImageIcon(resourceURL);
        action.putValue(strings[1], imageIcon);
        toolBarService.add(action);
    }
    
    
    /**
     * Maps a help index to a URL built from the string table. If the URL constructor throws, the
     * trace is printed and helpUrl keeps its previous value, because the assignment never happens.
     */
    public void setHelpUrl(int index) {
        try {
            // Indexes without their own case use the default help page
            switch (index) {
            case HelpKeyListener.IDX_WIZARD:
                helpUrl = new URL(strings[35]);
                break;
            case HelpKeyListener.IDX_ALARMVIEW:
                helpUrl = new URL(strings[30]);
                break;
            case HelpKeyListener.IDX_TREEVIEW:
                helpUrl = new URL(strings[38]);
                break;
            case HelpKeyListener.IDX_EDITTABLE:
                helpUrl = new URL(strings[31]);
                break;
            case 6:
                helpUrl = new URL(strings[36]);
                break;
            case HelpKeyListener.IDX_FORM:
                helpUrl = new URL(strings[34]);
                break;
            case HelpKeyListener.IDX_LICENSE:
                helpUrl = new URL(strings[33]);
                break;
            case HelpKeyListener.IDX_MVC2:
                helpUrl = new URL(strings[32]);
                break;
            case HelpKeyListener.IDX_I18N:
                helpUrl = new URL(strings[37]);
                break;
            // Any index without its own case, including IDX_OPTIONS (5) and IDX_ACTIONS (10),
            // reaches this branch.
            default:
                helpUrl = new URL(strings[29]);
                break;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Wraps a navigation tree action so that choosing an entry also records which help page
     * belongs to the view. It uses the label as its name.
     */
    static class HelpAction extends AbstractAction {
        /** Help action delegate */
        private Action delegate;
        /** Selected help page index */
        private int actionId;
        private ComponentsDemo demo;

        public HelpAction( Action delegate, int actionId, String label, ComponentsDemo demo) {
            super(label);
            this.delegate = delegate;
            this.actionId = actionId;
            this.demo = demo;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            
            // The help URL is set before the view switches, so an F1 press afterwards opens the
            // page for the view now shown.
            demo.setHelpUrl(actionId);
            //Call delegate action
            delegate.actionPerformed(actionEvent);
        }
    }
    
    
    // Strings are stored XOR-encoded and decoded on class load
    private static final String strings [] = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Reverses the string table encoding by XOR-ing each character with one of five keys chosen by
     * its position modulo 5. For example, position 7 gives 7 % 5 = 2 and uses key 88, and position
     * 9 falls to the default key 32. The result is interned, so equal decoded strings share one
     * instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 109;
                break;
            case 1:
                key = 70;
                break;
            case 2:
                key = 88;
                break;
            case 3:
                key = 69;
                break;
            default:
                key = 32;
                break;
            }
            // XOR with the same key is its own inverse, so applying the same position-based key
            // cycle again restores the original characters.
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
