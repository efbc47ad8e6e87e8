/*
 * Starts a standalone RF file visualization window. All startup runs on the Swing event thread in
 * a fixed order: install the look and feel, register string and icon bundles and four services
 * with the runtime, then wire the visualize service to the controller, the view listener, the
 * files tab view and the window. The window is not shown during startup; the MCR loader is
 * started, and its listener shows the window when loading completes. The first program argument
 * names the help set.
 */
package com.nokia.em.bts.common.rf.tool;

import com.nokia.em.bts.common.rf.controller.RFVisualizeController;
import com.nokia.em.bts.common.rf.controller.listener.RFVisualizeViewListenerImpl;
import com.nokia.em.bts.common.rf.service.RFMCRLoaderService;
import com.nokia.em.bts.common.rf.service.RFVisualizeService;
import com.nokia.em.bts.common.rf.service.impl.RFMCRLoaderServiceImpl;
import com.nokia.em.bts.common.rf.service.impl.RFVisualizeServiceImpl;
import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizeViewListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.RFVisualizeServiceListenerImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.help.PHelpImpl;
import com.nokia.em.poseidon.services.ui.UserInterfaceImpl;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl;
import com.nokia.laf.NetLookAndFeel;

import javax.swing.SwingUtilities;

public class RFFileVisualizationTool {

    private static final String POSEIDON_STRING_BUNDLE_LOC = "/com/nokia/em/poseidon/config/PoseidonStringBundle";
    private static final String POSEIDON_ICON_BUNDLE_LOC = "/com/nokia/em/poseidon/config/PoseidonIconBundle";
    private static final String COMMON_STRING_BUNDLE_LOC = "/com/nokia/em/bts/common/config/CommonStringBundle";
    private static final String COMMON_ICON_BUNDLE_LOC = "/com/nokia/em/bts/common/config/CommonIconBundle";

    private static final String POSEIDON_STRING_BUNDLE = "PoseidonStringBundle";
    private static final String POSEIDON_ICON_BUNDLE = "PoseidonIconBundle";
    private static final String COMMON_STRING_BUNDLE = "CommonStringBundle";
    private static final String COMMMON_ICON_BUNDLE = "CommmonIconBundle";

    private static final String HELP_SERVICE_NAME = "HelpService";
    private static final String MENU_BAR_SERVICE_NAME = "MenuBarService";
    private static final String NOTIFICATION_SERVICE_NAME = "NotificationService";
    private static final String USER_INTERFACE_SERVICE_NAME = "UserInterface";

    public static void main(String[] args) {
        // The look and feel is installed before any component exists, and bundles and services are
        // registered before the views that read strings and look up services are built.
        SwingUtilities.invokeLater(() -> {
            NetLookAndFeel.install();
            initBundlesAndServices();
            // Reads args[0] directly, so the tool must be started with a help set argument.
            assembleRFFileVisualizationTool(args[0]);
        });
    }

    private static void assembleRFFileVisualizationTool(final String helpSet) {
        RFVisualizeService visualizeService = new RFVisualizeServiceImpl();
        RFMCRLoaderService rfMCRLoaderService = new RFMCRLoaderServiceImpl();
        RFVisualizeController visualizeController =
            new RFVisualizeController(visualizeService, rfMCRLoaderService);
        RFVisualizeViewListener visualizeViewListener = new RFVisualizeViewListenerImpl(visualizeController);
        RFFilesTabView filesTabView = new RFFilesTabView(visualizeViewListener);
        RFFileVisualizationToolView view = new RFFileVisualizationToolView(helpSet, filesTabView);
        // Registered on the service below so that visualization results reach the files tab view.
        RFVisualizeServiceListener visualizeServiceListener =
                new RFVisualizeServiceListenerImpl(filesTabView, null);

        visualizeService.addServiceListener(visualizeServiceListener);
        // The listener is registered before the loader starts, so a completion reported from
        // inside runMatlabLoader still reaches it.
        rfMCRLoaderService.addRFMCRLoaderServiceListener(
            new RFFileVisualizationToolMCRLoaderServiceListenerImpl(view));
        rfMCRLoaderService.runMatlabLoader();
    }

    private static void initBundlesAndServices() {
        // The bundles are registered before the view is created, because the view captures the
        // base bundle when it is constructed.
        addResourceBundle(POSEIDON_STRING_BUNDLE, POSEIDON_STRING_BUNDLE_LOC);
        addResourceBundle(POSEIDON_ICON_BUNDLE, POSEIDON_ICON_BUNDLE_LOC);
        addResourceBundle(COMMON_STRING_BUNDLE, COMMON_STRING_BUNDLE_LOC);
        addResourceBundle(COMMMON_ICON_BUNDLE, COMMON_ICON_BUNDLE_LOC);
        addPoseidonService(new PHelpImpl(), HELP_SERVICE_NAME);
        addPoseidonService(new MenuBarServiceImpl(), MENU_BAR_SERVICE_NAME);
        addPoseidonService(new NotificationServiceImpl(), NOTIFICATION_SERVICE_NAME);
        addPoseidonService(new UserInterfaceImpl(), USER_INTERFACE_SERVICE_NAME);
    }

    private static void addPoseidonService(final Service service, final String name) {
        PoseidonRuntime.getRuntime().addService(service, name, false);
    }

    private static void addResourceBundle(final String bundleName, final String bundleLoc) {
        I18n.getI18n().addResourceBundle(new PropertiesBundle(bundleName, bundleLoc), null);
    }

}
