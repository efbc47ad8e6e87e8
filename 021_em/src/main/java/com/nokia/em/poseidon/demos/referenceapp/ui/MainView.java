/*
 * Builds the main window inside the frame owned by the runtime's UserInterface service, not inside
 * this panel. The navigation panel goes on the west; the centre holds a vertical split with
 * switchable views above a root-logger console. Sub views are registered later through setSubView,
 * which adds a navigation button bound to the view switcher. A status component is added through
 * setStatusView. Showing or hiding this view is forwarded to the UI service.
 */
package com.nokia.em.poseidon.demos.referenceapp.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.logging.LoggerPanel;
import com.jalsalor.widgets.navigation.NavigationPanel;
import com.jalsalor.widgets.navigation.ViewSwitcher;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JSplitPane;

import org.apache.log4j.Logger;

public class MainView extends JPanelViewBase {

    protected static final String MENU_CONF = "/com/nokia/em/poseidon/demos/referenceapp/menu.xml";

    protected UserInterface myUI;
    protected ResourceBundle myResourceBundle;
    protected ViewSwitcher mySwitcher;
    protected NavigationPanel myNavigationPanel;

    /**
     * Constructor
     *
     * @param controller {@link Controller}
     */
    public MainView(Controller controller) {
        super(controller);

        buildUI();
    }

    /**
     * building main view
     */
    private void buildUI() {
        // The steps below use this service without a null check, so it must be registered before
        // the view is built.
        myUI = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        myUI.getFrame().setTitle(myResourceBundle.getString("ReferenceApplication.name"));

        myNavigationPanel = new NavigationPanel();
        myUI.getFrame().add(myNavigationPanel, BorderLayout.WEST);

        mySwitcher = new ViewSwitcher();

        JSplitPane secondSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        secondSplitPane.setTopComponent(mySwitcher.getPanel());
        LoggerPanel loggingConsole = new LoggerPanel(new Logger[]{ Logger.getRootLogger() });
        loggingConsole.startLogging();
        secondSplitPane.setBottomComponent(loggingConsole);
        // Puts the divider at 70% of the frame's current height: a 600-pixel-tall frame gives 420
        // pixels. If the frame has no size yet, the height is 0 and the divider goes to 0.
        secondSplitPane.setDividerLocation((int) (myUI.getFrame().getSize().height * 0.7));

        myUI.getFrame().add(secondSplitPane, BorderLayout.CENTER);

        myUI.getToolBar().setShowToolButtonTexts(true);

        // The leading slash in MENU_CONF makes getResource resolve it from the classpath root, not
        // relative to this class's package.
        myUI.loadUIConfiguration(getClass().getResource(MENU_CONF));
    }

    /**
     * Sets status related view component in to the UI
     *
     * @param comp {@link Component}
     */
    public void setStatusView(Component comp) {
        myUI.getFrame().add(comp, BorderLayout.SOUTH);
    }

    /**
     * Sets sub view in to the main view
     *
     * @param comp {@link Component}
     * @param label label name
     */
    public void setSubView(Component comp, String label) {
        // The boolean is true only while the navigation panel has no buttons yet, so only the
        // first sub view added gets a different value.
        myNavigationPanel.add(mySwitcher.createActionFor(comp, label), myNavigationPanel.getButtons().size() == 0);
        // The new button is looked up again by its label and passed to the localizer registered
        // under "swing".
        LocalizerRegistry.lookup("swing").localizeObject(myNavigationPanel.getButton(label));
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // The UI service's visibility is switched too, because this view's components were added
        // to the service's frame.
        myUI.setVisible(visible);
    }

}
