/*
 * Drives site startup in two phases. The constructor builds the configuration and commissioning
 * services from the master connection and registers them with CoreRegistry; requestHwModel then
 * asks the configuration service to build the hardware model, handing it a wrapped
 * StartupListener. The listener's startSite reads the site configuration, recreates the module
 * factory through startFactory, builds the HW model and prepares the views, while
 * reportStartupError handles the failure path. The factory and siteConfig fields are shared,
 * written by startFactory and startSite and read by getFactory and createHwModel.
 * ApplicationMode.INCOMPATIBLE selects both a different state message and a different HW model.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.configuration.HwModelListener;
import com.nokia.em.bts.coreasset.configuration.SiteConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/*
 * Controller for BTS Site Manager Startup
 */
class StartupController {

    /**
     * Assigned once in the constructor and published to CoreRegistry together with the
     * configuration service.
     */
    private final com.nokia.em.bts.coreasset.commissioning.CommissioningService commissioning;
    private final Logger log = Logger.getLogger(getClass());
    private final com.nokia.em.poseidon.frameworks.i18n.Messages messages = com.nokia.em.poseidon.frameworks.i18n.I18nManager.getInstance().getMessages(getClass());
    /**
     * Null until a factory is created successfully, and reset to null when creation fails.
     */
    private com.nokia.em.bts.common.factory.ModuleFactory factory = null;
    /**
     * Starts as a default configuration holding a ConfigurationHandler; startSite replaces it with
     * CoreRegistry's site, which may be null, and the replacement does not carry that handler.
     */
    private SiteConfiguration siteConfig = new com.nokia.em.bts.coreasset.configuration.DefaultSiteConfiguration();
    private final MasterSession context;
    private boolean started;

    StartupController(MasterSession context, com.nokia.em.bts.rp.master.connection.MasterConnection serviceReader) {
        siteConfig.addHandler(new com.nokia.em.bts.coreasset.configuration.ConfigurationHandler());
        this.context = context;
        // The configuration service needs CoreRegistry's time service cast to TimeService, so
        // CoreRegistry must already hold one.
        com.nokia.em.bts.coreasset.configuration.ConfigurationService configurationService = com.nokia.em.bts.coreasset.CoreAssetServices.createConfigurationService(serviceReader, (com.nokia.em.bts.rp.master.time.TimeService) CoreRegistry.getTime());
        commissioning = com.nokia.em.bts.coreasset.CoreAssetServices.createCommissioningService(serviceReader);
        CoreRegistry.setCommissioning(commissioning, configurationService);
    }

    public boolean getStarted() {
        return started;
    }

    /*
     * Creates the factory for the current application mode and starts it
     */
    public void startFactory(com.nokia.em.bts.coreasset.configuration.ModuleConfiguration configuration) throws com.nokia.em.bts.common.factory.FactoryException {
        // The state message is looked up before the old controller is disposed, so a missing
        // resource ends the call with a FactoryException while the previous controller remains in
        // place.
        String state = "";
        BTSApplication appConfig = com.nokia.em.bts.common.factory.FactoryServices.getApplication();
        try {
            state = getStateMessage(appConfig.getMode());
        } catch (MissingResourceException e1) {
            throw new com.nokia.em.bts.common.factory.FactoryException(e1);
        }

        // A failure to dispose is only logged, and startup continues with a new factory.
        try {
            if (context.getController() != null) {
                context.getController().dispose();
            }
        } catch (Exception e1) {
            // proceed even if the previous controller could not be disposed
            log.error(strings[3], e1);
        }


        com.nokia.em.bts.common.factory.FactoryConfiguration factoryConfig = new com.nokia.em.bts.common.factory.FactoryConfiguration(configuration,
                appConfig, context);

        try {
            factory = com.nokia.em.bts.common.factory.ModuleFactory.create(state, factoryConfig);
        } catch (com.nokia.em.bts.common.factory.FactoryException e) {
            // Both the field and the session are cleared, so a later getFactory call returns null,
            // which reportStartupError checks.
            factory = null;
            context.setFactory((com.nokia.em.bts.common.factory.ModuleFactory) null);
            throw new com.nokia.em.bts.common.factory.FactoryException(e);
        }

        // The mode is read again from FactoryServices rather than taken from appConfig.
        factory.start(com.nokia.em.bts.common.factory.FactoryServices.getApplication().getMode());
    }


    /**
     * INCOMPATIBLE selects message key strings[1] and every other mode strings[0]; a
     * MissingResourceException is rethrown unchanged and wrapped by startFactory.
     */
    private String getStateMessage(com.nokia.em.poseidon.services.state.ApplicationMode applicationMode) {
        String state = "";
        try {
            if (applicationMode == com.nokia.em.poseidon.services.state.ApplicationMode.INCOMPATIBLE) {
                state = messages.getString(strings[1]);
            } else {
                state = messages.getString(strings[0]);
            }
        } catch (MissingResourceException e1) {
            throw e1;
        }
        return state;
    }

    /*
     * Returns factory
     */
    com.nokia.em.bts.common.factory.ModuleFactory getFactory() {
        return factory;
    }

    /*
     * Requests the HW model to be built
     */
    public void requestHwModel() {
        log.debug(strings[2]);
        StartupListener listener = new StartupListener();
        // The listener is wrapped through CoreHelper with the flag set to true before it reaches
        // buildHWModel.
        CoreRegistry.getConfiguration().buildHWModel(CoreHelper.wrapThreadSafeWithFlag(listener, true));
    }

    /*
     * Get BTS configuration
     */
    public SiteConfiguration getSiteConfig() {
        return siteConfig;
    }

    public class StartupListener implements HwModelListener {

        /**
         * The listener's own message keys; inside StartupListener this array hides the outer
         * strings, so an index such as strings[3] here refers to these 24 entries. They are
         * decoded like the outer array, with a different set of five keys.
         */
        private static final String[] strings;
        static {
            String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "" };
            String[] decoded = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                char[] cs = encoded[i].toCharArray();
                for (int j = 0; j < cs.length; j++) {
                    int key;
                    switch (j % 5) {
                    case 0:
                        key = 0x4c;
                        break;
                    case 1:
                        key = 0xd;
                        break;
                    case 2:
                        key = 0x5e;
                        break;
                    case 3:
                        key = 0x51;
                        break;
                    default:
                        key = 0x34;
                        break;
                    }
                    cs[j] = (char) (cs[j] ^ key);
                }
                decoded[i] = new String(cs).intern();
            }
            strings = decoded;
        }

        /*
         * Master controller's listener for HW model callback
         */
        public void startSite() {
            if (context == null) {
                return;
            }

            // A session that is connected but not yet loaded is left alone, so nothing is built.
            if (!context.isLoaded() && context.isConnected()) {
                log.debug(strings[13]);
                return;
            }

            // The factory is started only when a site configuration exists and the session is
            // connected.
            siteConfig = CoreRegistry.getConfiguration().getSite();
            if (siteConfig != null && context.isConnected()) {
                try {
                    startFactory(siteConfig.getModuleConfiguration());
                } catch (com.nokia.em.bts.common.factory.FactoryException e) {
                    log.error(strings[5], e);
                }
                getFactory().initialize();
                context.setFactory(getFactory());
                log.debug(strings[6]);
                CoreRegistry.getTime().addListener(new TimeSyncListener());
            }
            // Snapshot commissioning leaves the version empty; otherwise a standalone session
            // takes a runtime property and any other session takes the site configuration's
            // version.
            boolean isSnapshotCommissioning = (CoreRegistry.getSnapshot().isEnabled());


            String sitemanagerVersion = "";
            if (!isSnapshotCommissioning) {
                sitemanagerVersion = com.nokia.em.poseidon.PoseidonRuntime.getInstance().getProperties().getProperty(strings[11]);
                if (!context.isStandalone()) {
                    sitemanagerVersion = siteConfig.getVersion();
                }
            }

            // Any exception from here on aborts the session and reports a configuration error with
            // a file link whose path joins a directory from a system property and a file name.
            try {
                createHwModel();
                getFactory().getModuleView().update();
                String siteName = siteConfig.getName();
                // A site name equal to strings[9] is shown as blank.
                if (strings[9].equals(siteName)) {
                    siteName = "";
                }

                // show site name and version
                if (context.isConnected()) {
                    com.nokia.em.bts.common.factory.FactoryServices.setLabel(strings[10], siteName + " " + sitemanagerVersion);
                    log.info(strings[1]);
                } else {
                    // show the site name only
                    com.nokia.em.bts.common.factory.FactoryServices.setLabel(strings[2], siteName);
                }
                prepareSite(isSnapshotCommissioning);

                // This early return skips the final debug message.
                if (!isSnapshotCommissioning && !context.isLoaded() && context.isConnected()) {
                    context.getStateHandler().showMainView();
                    return;
                }

            } catch (Exception e) {
                log.error(strings[4], e);
                context.abort();

                context.handleConfigurationError(strings[0], messages.getString(strings[3]),
                        com.nokia.em.bts.common.component.FileLink.create(strings[14], System.getProperty(strings[12]) + File.separator
                                + strings[7]));
            }
            log.debug(strings[8]);
        }

        /**
         * The flag receives isSnapshotCommissioning; the state handler is set to state 4 only when
         * it is false.
         */
        private void prepareSite(boolean umts) {
            context.getController().getMainView().clear();
            context.initializeViews();

            if (!umts) {
                context.getStateHandler().setState(4);
            }

            // The main view is cleared and the views reinitialized before the controller refreshes
            // and the session completes startup.
            context.getController().refresh();
            context.completeStartup();
        }

        /**
         * Connected but unloaded sessions only log; INCOMPATIBLE mode falls back to startSite so
         * the incompatible model is still built; in every other case an error dialog is shown.
         */
        public final void reportStartupError() {

            if (context.isConnected() && !context.isLoaded()) {
                log.error(strings[23]);
                return;
            }

            if (com.nokia.em.poseidon.services.state.ApplicationMode.INCOMPATIBLE.equals(context.getApplicationState().getMode())) {
                startSite();
                return;
            }

            // Show error message
            log.error(strings[17]);
            String defect = messages.getString(strings[19]);

            if (!context.isConnected()) {
                // A disconnected session gets a different defect text.
                defect = messages.getString(strings[18]);
            }

            String errorMsg = messages.getString(strings[16]);
            com.nokia.em.bts.common.factory.FactoryServices.setStatus(messages.getString(strings[20]));

            // With no factory, the session also records a StateError built from the error and
            // defect texts, and the method returns before the second dialog.
            if (getFactory() == null) {

                com.nokia.em.bts.common.dialog.Dialogs.show(errorMsg, errorMsg, messages.getString(strings[21]), null);
                com.nokia.em.sitemgr.services.state.StateError error = new com.nokia.em.sitemgr.services.state.StateError(strings[15],
                        CoreHelper.buildMessage(errorMsg, defect), "");
                context.setError(error);
                return;
            }

            com.nokia.em.bts.common.dialog.Dialogs.show(errorMsg, errorMsg, messages.getString(strings[22]), null);
        }
    }

    /*
     * Creates base HW model of the node
     */
    public void createHwModel() {
        // Reads the current siteConfig field, so the model reflects whatever startSite last
        // assigned.
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        if (com.nokia.em.poseidon.services.state.ApplicationMode.INCOMPATIBLE.equals(context.getApplicationState().getMode())) {
            hwService.createIncompatibleHwModel(siteConfig);
        } else {
            hwService.createHwModel(siteConfig);
        }

    }

    /**
     * Outer message keys, four entries used by getStateMessage, startFactory and requestHwModel;
     * each character is XORed with one of five keys picked by its position modulo 5.
     */
    private static final String[] strings;
    static {
        String[] encoded = new String[] { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] cs = encoded[i].toCharArray();
            for (int j = 0; j < cs.length; j++) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 0x4a;
                    break;
                case 1:
                    key = 0xf;
                    break;
                case 2:
                    key = 0x2;
                    break;
                case 3:
                    key = 0x10;
                    break;
                default:
                    key = 0x72;
                    break;
                }
                cs[j] = (char) (cs[j] ^ key);
            }
            decoded[i] = new String(cs).intern();
        }
        strings = decoded;
    }
}
