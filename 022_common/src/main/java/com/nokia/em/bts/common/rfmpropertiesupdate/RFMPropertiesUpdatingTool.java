/*
 * Starts the RFM properties updating tool as a standalone Swing application. main installs the
 * look and feel, registers string and icon bundles and four services with PoseidonRuntime, then
 * gets the controller. If a dialog is already launching, it shows a notice and queues an exit.
 * main then still queues the view on the event thread and initializes the controller from the main
 * thread, so initialize can run before the view appears.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.help.PHelpImpl;
import com.nokia.em.poseidon.services.ui.UserInterfaceImpl;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl;
import com.nokia.laf.NetLookAndFeel;

import java.net.URL;

import javax.help.HelpSet;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Main class for the RFM properties updating tool.
 * 
 */
public class RFMPropertiesUpdatingTool {

    /**
     * Entry point. Initiates view and starts the controller.
     */
    public static void main(final String[] args) {
        NetLookAndFeel.install();

        initBundlesAndServices();

        final RFMPropertiesUpdateController controller = RFMPropertiesUpdateController.getInstance(true);

        // Runs after the controller is obtained, since the notice is shown through its view.
        checkDialogOpened(controller);

        // show view
        showView(args);

        // start controller
        RFMPropertiesUpdateController.getInstance(true).initialize();
    }

    /**
     * Shows the view; the first argument, if given, names the help set to register.
     */
    private static void showView(final String[] args) {
        // Runs on the event dispatch thread. The help service it fetches was registered by
        // initBundlesAndServices, which main calls first.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (args.length > 0) {
                    // args[0] is a help set name, looked up through the class loader and
                    // registered under "BTS".
                    URL helpSetURL = HelpSet.findHelpSet(getClass().getClassLoader(), args[0]);
                    PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);
                    help.addHelpSet("BTS", helpSetURL);
                }
                RFMPropertiesUpdateController.getInstance(true).showView();
            }
        });
    }

    /**
     * invokeAndWait blocks until the already-open notice has been handled on the event thread.
     * System.exit is queued with invokeLater, so it runs after events already on the queue. The
     * return leaves only this method; main goes on, and the exit comes once the event thread
     * reaches it.
     */
    private static void checkDialogOpened(final RFMPropertiesUpdateController controller) {
        if (RFMPropertiesInstanceManager.getInstance().isRFMDialogLaunching()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        if (controller != null) {
                            controller.getView().showAlreadyOpenMessage();
                        }
                    }
                });

            } catch (Exception e) {
                Logger.getLogger(RFMPropertiesUpdatingTool.class).error("CheckDialogOpened encountered exception: ", e);
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    System.exit(0);
                }
            });

            return;
        }
    }

    /**
     * Adds six bundles to I18n and registers the help, menu bar, notification and UI services with
     * PoseidonRuntime under fixed names; showView later looks up the help service by type.
     */
    static private void initBundlesAndServices() {
        // LOCALIZATION
        I18n.getI18n().addResourceBundle(new PropertiesBundle("PoseidonStringBundle", "/com/nokia/em/poseidon/config/PoseidonStringBundle"), null);
        I18n.getI18n().addResourceBundle(new PropertiesBundle("PoseidonIconBundle", "/com/nokia/em/poseidon/config/PoseidonIconBundle"), null);
        I18n.getI18n().addResourceBundle(new PropertiesBundle("CommonStringBundle", "/com/nokia/em/bts/common/config/CommonStringBundle"), null);
        I18n.getI18n().addResourceBundle(new PropertiesBundle("CommmonIconBundle", "/com/nokia/em/bts/common/config/CommonIconBundle"), null);
        I18n.getI18n().addResourceBundle(
                new PropertiesBundle("LTEHWModelStringBundle", "/com/nokia/em/bts/gui/lte/config/LTEHWModelStringBundle"), null);
        I18n.getI18n().addResourceBundle(
                new PropertiesBundle("FlexiHWModelStringBundle", "/com/nokia/em/bts/gui/flexi/config/FlexiHWModelStringBundle"), null);

        // SERVICES
        // Help service
        PHelpImpl helpService = new PHelpImpl();

        // Menu bar service
        MenuBarServiceImpl menuBarService = new MenuBarServiceImpl();

        // Notification service
        NotificationServiceImpl notificationService = new NotificationServiceImpl();

        // UI service
        UserInterfaceImpl userInterface = new UserInterfaceImpl();

        // Register services
        PoseidonRuntime.getRuntime().addService(helpService, "HelpService", true);
        PoseidonRuntime.getRuntime().addService(menuBarService, "MenuBarService", true);
        PoseidonRuntime.getRuntime().addService(notificationService, "NotificationService", true);
        PoseidonRuntime.getRuntime().addService(userInterface, "UserInterface", true);
    }
}
