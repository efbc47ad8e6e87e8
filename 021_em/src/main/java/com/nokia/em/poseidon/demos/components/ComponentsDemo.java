/*
 * Plugs a Swing demo into the runtime's application lifecycle. startUp registers a snapshot
 * mediator and a user-authentication mediator with the runtime, and exit removes those same
 * instances. ready hands UI construction to the Swing event thread. There, buildUI adds a string
 * bundle, places a navigation panel, a view switcher and a status bar in the runtime's frame, and
 * wraps each demo panel in a scroll pane. It then registers actions, loads the menu XML, and fills
 * the toolbar and the navigation list. createToolbar looks up actions in the registry by name, so
 * they must be registered first. shutDown empties the whole action registry.
 */
package com.nokia.em.poseidon.demos.components;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.demos.components.actions.DemoCertificateAction;
import com.nokia.em.poseidon.demos.components.actions.DemoExitAction;
import com.nokia.em.poseidon.demos.components.actions.DemoLicenceAction;
import com.nokia.em.poseidon.demos.components.actions.DemoMvcAction;
import com.nokia.em.poseidon.demos.components.actions.DemoSnapshotAction;
import com.nokia.em.poseidon.demos.components.actions.EventsTracker;
import com.nokia.em.poseidon.demos.components.actions.ThreadTracker;
import com.nokia.em.poseidon.demos.components.alarmview.DemoAlarmViewPanel;
import com.nokia.em.poseidon.demos.components.certificate.DemoCertificateView;
import com.nokia.em.poseidon.demos.components.edittable.EditTablePanel;
import com.nokia.em.poseidon.demos.components.i18n.DemoI18nView;
import com.nokia.em.poseidon.demos.components.license.DemoLicenseView;
import com.nokia.em.poseidon.demos.components.mvc2.DemoMVCView;
import com.nokia.em.poseidon.demos.components.treeview.TreeViewPanel;
import com.nokia.em.poseidon.demos.components.wizard.WizardPanel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarService;
import com.nokia.em.poseidon.util.ReflectionUtil;
import com.jalsalor.widgets.Statusbar;
import com.jalsalor.widgets.navigation.NavigationPanel;
import com.jalsalor.widgets.navigation.ViewSwitcher;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * View fields stay null until buildUI runs on the event thread after ready. The mediator fields
 * are set in startUp and read again in exit.
 */
public class ComponentsDemo implements Application{

    private NavigationPanel myNavigationPanel;
    private JFrame myFrame;

    /**
     * Static description for the application
     */
    private AppDescription myDescription = new AppDescription("ComponentsDemo", "ComponentsDemo");
    private MenuBarService myMenuService;

    /**
     * Each JScrollPane field holds one demo panel. buildUI builds it, and createNavigationItems
     * hands it to the view switcher as a switchable view.
     */
    private JScrollPane myWizardView;

    private JScrollPane myTreeView;

    private JScrollPane myEditTableView;

    private JScrollPane myTimerView;

    private JScrollPane myCertificateServiceView;

    private JScrollPane myLicenceView;

    private JScrollPane myMVCView;

    private JScrollPane myWidgetView;

    private JScrollPane myI18nView;

    private ToolBarService myToolBarService;

    private UserInterface myUserInterface;

    private DemoSnapshotMediator mySnapshotMediator;

    private DemoUserAuthenticationMediator myDemoUserAuthenticationMediator;

    private ViewSwitcher myViewSwitcher;

    private JScrollPane myAlarmView;

    /**
     * Returns the static description of the application
     */
    @Override
    public AppDescription getDescription() {
        return myDescription;
    }

    /**
     * First lifecycle step; nothing to prepare for this demo
     */
    @Override
    public void initialize() {
        // Do initialization which is required to be done before starting up
    }

    /**
     * Registers the demo mediators with the runtime
     */
    @Override
    public void startUp() {
        // Initialize services before user interface
        mySnapshotMediator = new DemoSnapshotMediator(myDescription);
        // exit removes this exact instance, so the field must keep the same object between startUp
        // and exit.
        PoseidonRuntime.getRuntime().addObject(mySnapshotMediator);

        myDemoUserAuthenticationMediator = new DemoUserAuthenticationMediator();
        PoseidonRuntime.getRuntime().addObject(myDemoUserAuthenticationMediator);
    }

    /**
     * Builds and shows the user interface on the event dispatch thread
     */
    @Override
    public void ready() {
        // invokeLater keeps Swing component creation on the event dispatch thread, and ready
        // returns before the UI exists.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Build up User Interface here
                buildUI();
                // The interface is made visible only after buildUI has populated its frame, so the
                // user never sees a half-built window.
                myUserInterface = PoseidonRuntime.getRuntime().getService(UserInterface.class);
                myUserInterface.setVisible(true);
            }
        });
    }

    /**
     * Unregisters the mediators added in startUp
     */
    @Override
    public void exit() {
        PoseidonRuntime.getRuntime().removeObject(mySnapshotMediator);
        PoseidonRuntime.getRuntime().removeObject(myDemoUserAuthenticationMediator);

    }

    /**
     * Final cleanup of the application
     */
    @Override
    public void shutDown() {
        // Remove all actions from action registry
        ActionRegistry.getInstance().removeAll();
        // Reset the I18n singleton
        ReflectionUtil.invokeDeclared(I18n.getI18n());
    }

    /**
     * Constructs the UI for the demo class
     */
    private void buildUI() {

        // Attaches the demo string bundle, loaded for the JVM default locale, under the I18n base
        // bundle before any demo view below is constructed.
        I18n.getI18n().addResourceBundle(new PropertiesBundle("DemoBundle","/com/nokia/em/poseidon/demos/components/res/ComponentsStringBundle",Locale.getDefault()),I18n.getI18n().getBaseBundle());

        myFrame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        myFrame.setTitle("Poseidon Demo Application");

        myNavigationPanel = new NavigationPanel();
        // The frame is filled by BorderLayout position: navigation on the west, switched views in
        // the centre and the status bar at the south.
        myFrame.add(myNavigationPanel, BorderLayout.WEST);
        myViewSwitcher = new ViewSwitcher();

        myFrame.add(myViewSwitcher.getPanel(), BorderLayout.CENTER);

        Statusbar statusbar = new Statusbar(myFrame);
        myFrame.add(statusbar, BorderLayout.SOUTH);

        // An empty viewport border on every view means the scroll pane draws no extra frame line
        // around the demo panel.
        myWizardView = new JScrollPane(new WizardPanel());
        myWizardView.setViewportBorder(BorderFactory.createEmptyBorder());

        myAlarmView = new JScrollPane(new DemoAlarmViewPanel());
        myAlarmView.setViewportBorder(BorderFactory.createEmptyBorder());

        myTreeView = new JScrollPane(new TreeViewPanel());
        myTreeView.setViewportBorder(BorderFactory.createEmptyBorder());

        myEditTableView = new JScrollPane(new EditTablePanel());
        myEditTableView.setViewportBorder(BorderFactory.createEmptyBorder());

        myTimerView = new JScrollPane(new TimerServiceDemo());
        myTimerView.setViewportBorder(BorderFactory.createEmptyBorder());

        myCertificateServiceView = new JScrollPane(new DemoCertificateView());
        myCertificateServiceView.setViewportBorder(BorderFactory.createEmptyBorder());

        myLicenceView = new JScrollPane(new DemoLicenseView());
        myLicenceView.setViewportBorder(BorderFactory.createEmptyBorder());

        myMVCView = new JScrollPane(new DemoMVCView());
        myMVCView.setViewportBorder(BorderFactory.createEmptyBorder());

        myWidgetView = new JScrollPane(new DemoWidgetView());
        myWidgetView.setViewportBorder(BorderFactory.createEmptyBorder());

        myI18nView = new JScrollPane(new DemoI18nView());
        myI18nView.setViewportBorder(BorderFactory.createEmptyBorder());

        // These must be registered before createToolbar, which fetches three of them by name
        // ("DemoSnapshotAction", "ThreadTracker", "EventsTracker").
        ActionRegistry.getInstance().add(new DemoCertificateAction());
        ActionRegistry.getInstance().add(new DemoExitAction());
        ActionRegistry.getInstance().add(new DemoLicenceAction());
        ActionRegistry.getInstance().add(new DemoMvcAction());
        ActionRegistry.getInstance().add(new DemoSnapshotAction());
        ActionRegistry.getInstance().add(new ThreadTracker());
        ActionRegistry.getInstance().add(new EventsTracker());

        // The menu layout comes from an XML resource on the classpath. getResource returns null if
        // that file is not packaged.
        PoseidonRuntime.getRuntime().getService(UserInterface.class).loadUIConfiguration(getClass().getResource("/com/nokia/em/poseidon/demos/components/res/componentsmenu.xml"));

        createToolbar();
        createNavigationItems();

        // validate lays the frame out again, since children were added after it was already
        // created.
        myFrame.validate();
    }

    private void createToolbar() {
        myMenuService = PoseidonRuntime.getRuntime().getService(MenuBarService.class);
        myMenuService.getMenuBar().setApplicationIcon(new ImageIcon(ComponentsDemo.class.getResource("/com/nokia/em/poseidon/demos/components/res/poseidon.jpg")));

        myToolBarService = PoseidonRuntime.getRuntime().getService(ToolBarService.class);
        // A null icon path makes createToolBarItem fall back to duke.gif, as for the two tracker
        // buttons below.
        createToolBarItem(ActionRegistry.getInstance().get("DemoSnapshotAction"), "/resources/graphics/generic/progress/Progress_Done.gif");
        createToolBarItem(ActionRegistry.getInstance().get("ThreadTracker"), null);
        createToolBarItem(ActionRegistry.getInstance().get("EventsTracker"), null);
        createToolBarItem(new IncreaseFontSizeAction(),"/com/nokia/em/poseidon/demos/res/increasefont.gif");
        createToolBarItem(new DecreaseFontSizeAction(),"/com/nokia/em/poseidon/demos/res/decreasefont.gif");

        // getImplementationVersion reads the jar manifest and is null when the classes run from a
        // directory or an unversioned jar. Only in that case does the extension-module button
        // appear.
        if (this.getClass().getPackage().getImplementationVersion() == null) {
            createToolBarItem(new ExtensionModuleAction(), null );
        }
    }

    /**
     * This method is used to create different views which can be switched with
     * navigation panel.
     */
    private void createNavigationItems() {
        Action action;

        action = createNavigationAction("Wizard Framework", "wizard", myWizardView);
        myNavigationPanel.add(action, true);

        action = createNavigationAction("Alarm View", "alarmbell", myAlarmView);
        myNavigationPanel.add(action);

        action = createNavigationAction("TreeView", "treeview", myTreeView);
        myNavigationPanel.add(action);

        action = createNavigationAction("Editable Table", "edittable", myEditTableView);
        myNavigationPanel.add(action);

        action = createNavigationAction("Timer", "timer", myTimerView);
        myNavigationPanel.add(action);

        action = createNavigationAction("Certificate Service", "certificate", myCertificateServiceView);
        myNavigationPanel.add(action);

        // The print demo is passed as a bare PrintDemo component, not wrapped in a scroll pane
        // like the other views.
        action = createNavigationAction("Print", "print", new PrintDemo());
        myNavigationPanel.add(action);

        action = createNavigationAction("Licence", "licence", myLicenceView);
        myNavigationPanel.add(action);

        action = createNavigationAction("MVC", "mvc", myMVCView);
        myNavigationPanel.add(action);

        action = createNavigationAction("Widget", "widget", myWidgetView);
        myNavigationPanel.add(action);

        action = createNavigationAction("I18n", "i18n", myI18nView);
        myNavigationPanel.add(action);
    }

    /**
     * The icon name maps to res/<icon>.gif; for example, "wizard" gives
     * /com/nokia/em/poseidon/demos/components/res/wizard.gif. If the image is missing, the action
     * just has no icon and nothing fails.
     */
    protected Action createNavigationAction(String title, String icon, JComponent view) {
        Action action = myViewSwitcher.createActionFor(view, title);
        URL url = ComponentsDemo.class.getResource("/com/nokia/em/poseidon/demos/components/res/" + icon + ".gif");
        if (url != null) {
            action.putValue(Action.SMALL_ICON, new ImageIcon(url));
        }
        return action;
    }

    /**
     * A null or empty path selects duke.gif. myToolBarService must already be set, and
     * createToolbar assigns it before its first call here.
     */
    private void createToolBarItem(Action action, String url) {
        if ( url == null || url.length() == 0) {
            url = "/com/nokia/em/poseidon/demos/components/res/duke.gif";
        }
        URL can = ComponentsDemo.class.getResource(url);
        action.putValue(Action.SMALL_ICON, new ImageIcon(can));
        myToolBarService.add(action);
    }
}
