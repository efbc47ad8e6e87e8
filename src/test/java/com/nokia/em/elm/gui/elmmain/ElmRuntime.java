package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationEvent;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.conf.Plugin;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * The element manager's configuration (conf.xml beside ElmApplication) run the way
 * ConfigurationManager.deploy runs it past the probe with the hidden name, where the framework's
 * own start stops (see ElmMainControlImplTest): the framework started with the command line, each
 * plug-in made and registered as loadPlugin registers it (the application as the master), then
 * LifecycleManager.configurationExecuted starts the services and takes the application through
 * initialize (the core) and startUp (the element manager on that core). PAlarmViewService is left
 * out, as TrsManagerLifecycleTest leaves it out: its view stops at the hidden strings of
 * PTableCellRenderer.<clinit>.
 */
final class ElmRuntime {

    /** Where the element manager's configuration ships, beside it. */
    static final String CONF = "com/nokia/em/elm/gui/elmmain/conf.xml";

    private ElmRuntime() {
    }

    /**
     * Deploys the configuration with the given command line; returns the application plug-in once
     * made, whether or not its start-up got through (the start-up's failure is handed to the given
     * holder).
     */
    static ElmApplication deploy(Throwable[] startFailure, String... args) throws Exception {
        // Set first, so the close operation is in place before any plug-in or lifecycle step runs.
        LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);
        // The core later reads these parameters; the test checks that "devmode" is defined.
        PoseidonStarter.init(new PCmdLineParams(args));
        ConfigurationManager.getInstance().applyFromPath(CONF);
        Configuration all = ConfigurationManager.getInstance().getConfiguration();
        ElmApplication app = null;
        // Plug-ins are made in configuration order. Only type "application" is registered as the
        // master application, and the rest become services. A plug-in of either kind with another
        // class throws ClassCastException.
        for (Plugin plugin : all.getPlugins()) {
            if ("PAlarmViewService".equals(plugin.getName())) {
                continue;
            }
            // Each plug-in class needs a public no-argument constructor; any failure here
            // propagates out of deploy.
            Object made = Class.forName(plugin.getClassname()).getConstructor().newInstance();
            if ("application".equals(plugin.getType())) {
                app = (ElmApplication) made;
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).add(plugin.getName(), app,
                        ApplicationGrade.MASTER);
            } else {
                PoseidonRuntime.getRuntime().addService((Service) made, plugin.getName(), false);
            }
        }
        // Only the lifecycle step is caught, because the caller wants the application even when
        // startUp fails.
        try {
            LifecycleManager.getInstance().configurationExecuted(
                    new ConfigurationEvent(ConfigurationManager.getInstance(), all, all));
        } catch (Throwable t) {
            startFailure[0] = t;
        }
        // Null when the configuration names no application plug-in.
        return app;
    }
}
