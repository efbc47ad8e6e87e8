/*
 * Drives the startup of one BTS site. The constructor publishes a commissioning manager and a
 * configuration service to CoreAssetRegistry. buildHwModel asks the registry's configuration to
 * build the hardware model and passes a StartupTask as the listener. On success the task replaces
 * the site configuration, creates the HwModel, creates and starts a factory when the site is
 * running, checks the model and finishes startup on the site; reportFailure handles a failed
 * build. The controller and its inner task share the configuration and factory fields, and the
 * task writes both.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.module.LabelPainter;
import com.nokia.em.bts.common.component.module.ModuleAlarm;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.Factory;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HwModelList;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.ConfigurationService;
import com.nokia.em.bts.coreasset.configuration.DefaultConfigurationRule;
import com.nokia.em.bts.coreasset.configuration.HwModelBuildListener;
import com.nokia.em.bts.coreasset.configuration.SiteConfiguration;
import com.nokia.em.bts.coreasset.configuration.SiteConfigurationImpl;
import com.nokia.em.bts.rp.master.connection.Connection;
import com.nokia.em.bts.rp.master.time.TimeSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.ApplicationMode;
import com.nokia.em.poseidon.util.Environment;
import com.nokia.em.sitemgr.services.commission.BoardInfo;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.SiteStateError;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller for BTS site startup. Creates the factory and the HwModel for the site and finishes the site startup
 * once the HwModel has been built.
 */

class SiteStartupController implements AppCommHandler {

    /**
     * Translator bound to the runtime class; every resource key passed to it is taken from a
     * STRINGS table.
     */
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());

    /** Site on this controller is operating on */
    private final ConnectionControllerBase site;

    /** Factory related to this site */
    private Factory factory = null;

    /** Logger to use */
    private final Logger logger = Logger.getLogger(getClass());

    private boolean initialized;

    /**
     * Starts as a fresh instance that gets a default rule in the constructor; StartupTask.execute
     * overwrites it with the registry's site configuration, which may be null, before
     * createHwModel reads it.
     */
    private SiteConfiguration configuration = new SiteConfigurationImpl();

    /**
     * Created from the connection in the constructor and stored in CoreAssetRegistry together with
     * the configuration service.
     */
    private final CommissioningManager commissioning;

    /** XOR key of the encoded string table */
    private static final int[] STRING_KEY = { 85, 49, 84, 105, 93 };

    /** Encoded string table */
    private static final String[] STRINGS = {
            decode("", STRING_KEY),
            decode("", STRING_KEY),
            decode("", STRING_KEY),
            decode("", STRING_KEY),
            decode("", STRING_KEY),
            decode("", STRING_KEY),
            decode("", STRING_KEY),
            decode("", STRING_KEY),
            decode("", STRING_KEY)
    };

    /**
     * Decodes an entry of a string table by XOR with the given key.
     */
    private static String decode(final String encoded, final int[] key) {
        // Each character is XORed with the key entry at its index modulo the key length, so the
        // key repeats every key.length characters.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        } while (index < chars.length);
        // Interned so that equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * The default rule is added before any build can read the configuration; the registry's time
     * source must already be set because the configuration service is built from it.
     */
    SiteStartupController(final ConnectionControllerBase site, final Connection connection) {
        configuration.addRule(new DefaultConfigurationRule());
        this.site = site;
        ConfigurationService configurationService = CoreAssets.createConfigurationService(connection,
                (TimeSource) CoreAssetRegistry.getTimeSource());
        this.commissioning = CoreAssets.createCommissioningManager(connection);
        // From here on, other code reaches both services through CoreAssetRegistry rather than
        // through this controller.
        CoreAssetRegistry.setCommissioning(commissioning, configurationService);
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public Object processMessage(final AppCommMessage message) {
        // Stays null for any message type other than 50, including 613.
        Object returnObject = null;
        if (message.getType() == 50) {
            // Reply with the master unit of the site model
            final List<Object> result = new ArrayList<Object>();
            final BTSHwModelService model =
                    (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            // Checks that the site model, its unit list and the list's master all exist; if any is
            // missing the reply is an empty list, not null.
            if (model.getSiteModel(SiteModel.class) != null &&
                    model.getSiteModel(SiteModel.class).getUnitList() != null &&
                    model.getSiteModel(SiteModel.class).getUnitList().getMaster() != null) {
                final HwUnit master = model.getSiteModel(AbstractSiteModel.class).getSiteUnit().getSystemModule()
                        .getMasterBoard();
                // The default name joins the type name and the position, for example type "X" at
                // position 2 gives "X2"; a non-null user label replaces it.
                String masterName = master.getTypeName() + master.getPosition();
                if (master.getUserLabel() != null) {
                    masterName = master.getUserLabel();
                }
                result.add(new BoardInfo(master.getId(), masterName, String.valueOf(1)));
            }
            // The cast holds because result is always the ArrayList created above.
            returnObject = (ArrayList<Object>) result;
        } else if (message.getType() == 613) {
            // Open the navigation item in the UI
            final SemUI sem = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
            // No reply is produced; the navigation item opened is the one keyed by the outer
            // STRINGS table.
            sem.invokeNavigationItem(STRINGS[1]);
        }
        return returnObject;
    }

    /**
     * Create factory for the site.
     */
    public void createFactory() throws FactoryException {
        // createFactory resolves the factory path from a translated resource whose key depends on
        // the application mode.
        final BTSApplication localApp = FactoryConfig.getApplication();
        final String factoryPath;
        try {
            factoryPath = getStateMessage(localApp.getMode());
        }
        catch (final MissingResourceException e) {
            // Wrapped so that callers only have to handle FactoryException.
            throw new FactoryException(e);
        }

        try {
            // Any running handler is stopped before the new factory is created; a failure here is
            // only logged, so factory creation still goes ahead.
            if (site.getHandler() != null) {
                site.getHandler().stop();
            }
        }
        catch (final Exception ex) {
            logger.error(STRINGS[3], ex);
        }

        // Create factory for site
        try {
            factory = Factory.create(factoryPath);
        }
        catch (FactoryException ex) {
            // Both this controller and the site are cleared, so neither keeps a factory from an
            // earlier run, before the failure is rethrown wrapped.
            factory = null;
            site.setFactory((Factory) null);
            throw new FactoryException(ex);
        }
        // The mode is read again from FactoryConfig rather than reusing localApp.
        factory.setMode(FactoryConfig.getApplication().getMode());
    }

    private String getStateMessage(final ApplicationMode state) {
        try {
            // Compared by identity: INCOMPATIBLE selects one key, and every other mode, including
            // null, selects the other.
            if (state == ApplicationMode.INCOMPATIBLE) {
                return messages.getString(STRINGS[5]);
            }
            else {
                return messages.getString(STRINGS[4]);
            }
        }
        catch (final MissingResourceException e) {
            // A missing resource is rethrown unchanged; createFactory converts it.
            throw e;
        }
    }

    /**
     * Returns factory related to the site.
     * 
     * @return factory of the site
     */
    Factory getFactory() {
        return factory;
    }

    /**
     * Builds HwModel for site.
     */
    public void buildHwModel() {

        logger.debug(STRINGS[2]);

        // StartupTask is the HwModelBuildListener; the build outcome arrives as execute on success
        // or reportFailure on failure.
        final StartupTask startupTask = new StartupTask();
        CoreAssetRegistry.getConfiguration().buildHWModel(CoreHelper.createCallback(startupTask, true));

    }

    public SiteConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Creates HwModel for site.
     */
    public void createHwModel() {
        final BTSHwModelService model =
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

        // In incompatible mode the incompatible model is built and the controller is not
        // registered for app-comm messages.
        if (ApplicationMode.INCOMPATIBLE.equals(site.getState().getMode())) {
            model.createIncompatibleHwModel(configuration);
        }
        else {
            ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);
            model.createHwModel(configuration);
        }
        // Queued on the Swing event thread after either kind of model has been created.
        SwingUtilities.invokeLater(new HwModelReadyTask(this));
    }

    /**
     * Re-registers the module alarms of the matching category and removes the old ones from the runtime.
     */
    public void replaceModules() {
        final PoseidonRuntime run = PoseidonRuntime.getInstance();
        final List<ModuleAlarm> alarmList = run.getServices(ModuleAlarm.class);
        if (alarmList != null) {
            for (final ModuleAlarm alarm : alarmList) {
                // The category is compared with a translated string, and the lookup repeats for
                // every alarm.
                if (alarm.getCategory().equals(messages.getString(STRINGS[0]))) {
                    // A copy of each matching alarm is registered with LabelPainter, and the
                    // original is then removed from the runtime services.
                    LabelPainter.register(new ModuleAlarm(alarm.getName(), alarm.getSource(), alarm.getCategory(),
                            alarm.getDescription(), alarm.getSeverity()));
                    run.removeService(alarm);
                }
            }
        }
    }

    /**
     * Shows a warning dialog listing the unit types of the site model.
     */
    private void showSiteWarning() {
        final BTSHwModelService model =
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // Each missing level (site model, unit list or units) leads to no dialog at all.
        final SiteModel siteModel = model.getSiteModel(SiteModel.class);
        if (siteModel != null) {
            final HwModelList list = siteModel.getUnitList();
            if (list != null) {
                final Map<?, ?> models = list.getUnitsByType();
                // The dialog appears only when at least one unit type exists.
                if (models.size() > 0) {
                    final Set<?> modelTypeSet = models.keySet();
                    final Iterator<?> it = modelTypeSet.iterator();
                    final StringBuffer moduleNames = new StringBuffer();
                    while (it.hasNext()) {
                        final Object name = it.next();
                        // Appends the string form of each unit type key in the key set's iteration
                        // order.
                        moduleNames.append(name + "");
                    }
                    moduleNames.deleteCharAt(moduleNames.length() - 1);

                    // Title and header come from translated keys; the body is a template from the
                    // outer table, filled with the collected names.
                    DialogUtil.showMessage(messages.getString(STRINGS[7]), messages
                            .getString(STRINGS[6]), ComponentUtil.formatWithText(
                            STRINGS[8], moduleNames.toString()), null);
                }
            }
        }
    }

    /**
     * Remove app comm listener
     */
    public void removeListener() {
        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(this);
    }

    /**
     * Callback for building the HwModel of the site; finishes the site startup.
     */
    public class StartupTask implements HwModelBuildListener {

        /** XOR key of the encoded string table */
        private static final int[] STRING_KEY = { 68, 64, 56, 27, 103 };

        /** Encoded string table */
        private static final String[] STRINGS = {
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY),
                decode("", STRING_KEY)
        };

        /**
         * Inside StartupTask the unqualified name STRINGS means this inner table, which hides the
         * outer one, while messages and logger belong to the outer controller.
         */
        @Override
        public void execute() {
            if (site == null) {
                return;
            }

            // A site that is running and not reconfiguring is already up, so a late build result
            // changes nothing.
            if (!site.isReconfiguring() && site.isRunning()) {
                logger.debug(STRINGS[20]);
                return;
            }

            // Writes the outer field that createHwModel and getConfiguration read.
            configuration = CoreAssetRegistry.getConfiguration().getSite();

            try {
                // A failure to create the model is only logged, and startup goes on with the
                // factory and checks.
                createHwModel();
            }
            catch (final Exception e) {
                logger.error(STRINGS[19], e);
            }

            // A factory is created only when a configuration exists and the site is running; a
            // creation failure is only logged here.
            if (configuration != null) {
                if (site.isRunning()) {
                    try {
                        createFactory();
                    }
                    catch (FactoryException ex) {
                        logger.error(STRINGS[13], ex);
                    }

                    getFactory().start();

                    // The site receives the factory only after it has been started.
                    site.setFactory(getFactory());

                    logger.debug(STRINGS[22]);
                    // The time source is configured only after the factory has been attached to
                    // the site.
                    CoreAssetRegistry.getTimeSource().configure(new TimeConfiguredCallback());
                }
            }

            final boolean snapshotOpening = CoreAssetRegistry.getSnapshotManager().isSnapshotOpening();
            // While a snapshot is opening, no runtime property is read for the model service.
            final String hwmodelService = snapshotOpening
                    ? ""
                    : (String) PoseidonRuntime.getInstance().getProperty(STRINGS[18]);

            String applicationID = null;
            try {
                // The unit-type warning is shown only when online, not in monitor mode and not in
                // incompatible mode.
                if (!ConnInfo.isOffline() && !ConnInfo.isMonitorMode()
                        && !ApplicationMode.INCOMPATIBLE.equals(site.getState().getMode())) {
                    showSiteWarning();
                }
                // The progress display is started only when not headless.
                if (!Environment.isHeadless()) {
                    getFactory().getProgress().start();
                }
                applicationID = HWModelChecks.getApplicationId();
                // A running site stores the result of checkHwModel; otherwise the raw application
                // id is stored under a different property.
                if (site.isRunning()) {
                    FactoryConfig.setProperty(STRINGS[15],
                            site.checkHwModel(applicationID, hwmodelService));
                    logger.info(STRINGS[16]);
                }
                else {
                    FactoryConfig.setProperty(STRINGS[12], applicationID);
                }

                finishStartup(snapshotOpening);
                // The startup status is completed only for a live start that is neither a snapshot
                // nor a reconfiguration; those cases go on to the final debug log.
                if (!snapshotOpening && !site.isReconfiguring() && site.isRunning()) {
                    site.getStartupStatus().complete();
                    return;
                }
            }
            catch (final Exception e) {
                logger.error(STRINGS[23], e);
                // Any exception in the steps above marks the site failed and sets a not-normal
                // state whose text points to a file in the directory named by a system property.
                site.markFailed();
                site.setNotNormal(STRINGS[10],
                        messages.getString(STRINGS[21]),
                        ComponentUtil.formatWithText(STRINGS[24], System
                                .getProperty(STRINGS[11]) + File.separator + STRINGS[17]));
            }

            logger.debug(STRINGS[14]);
        }

        private void finishStartup(final boolean isSnapshot) {
            // The order is prepare, set the startup state (skipped for snapshots), start the
            // handler, then report startup as done.
            site.prepareStartup();
            if (!isSnapshot) {
                site.getStartupStatus().setState(4);
            }

            site.getHandler().start();
            site.startupDone();

        }

        @Override
        public final void reportFailure() {
            // A running site that is not reconfiguring only logs the failure and keeps its current
            // state.
            if (site.isRunning() && !site.isReconfiguring()) {
                logger.error(STRINGS[1]);
                return;
            }

            // In incompatible mode a failed build still goes through execute, which creates the
            // incompatible model.
            if (ApplicationMode.INCOMPATIBLE.equals(site.getState().getMode())) {
                execute();
                return;
            }

            logger.error(STRINGS[3]);
            String cause = messages.getString(STRINGS[6]);
            // The cause text starts as one message and is replaced by another when the site is not
            // running.
            if (!site.isRunning()) {
                cause = messages.getString(STRINGS[0]);
            }
            final String summary = messages.getString(STRINGS[8]);
            FactoryConfig.setStatusMessage(messages.getString(STRINGS[5]));

            // Without a factory there is no progress display to finish, so the dialog is shown
            // directly and the site gets an error that combines the summary and the cause.
            if (getFactory() == null) {
                DialogUtil.showMessage(summary, summary, messages.getString(STRINGS[7]), null);
                final SiteStateError siteError =
                        new SiteStateError(STRINGS[4], CoreHelper.combineMessages(summary,
                                cause), "");
                site.setError(siteError);
                return;
            }
            String message;

            // An opening snapshot is closed first, and its own message is used.
            if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
                site.closeSnapshot();
                message = messages.getString(STRINGS[9]);
            }
            else {
                message = messages.getString(STRINGS[2]);
            }

            showDialog(summary, message);
        }

        private void showDialog(String summary, final String message) {
            // When headless, both the dialog and finishing the factory's progress are skipped.
            if (!Environment.isHeadless()) {
                DialogUtil.showMessage(summary, summary, message, null);
                getFactory().getProgress().finish();
            }
        }
    };

}
