/*
 * Manages BTS startup: the constructor sets up the default site configuration and registers the
 * configuration holder and commissioning with CoreContext, and buildHwModel then hands a
 * StartupTask to the polling service. StartupTask.run takes the polled site into the shared
 * configuration field, builds the HW model through createHwModel, and, while the state is
 * changing, creates and registers a new factory through startFactory. It then sets FeatureFlags
 * properties and activates the state. Outside INCOMPATIBLE state, createHwModel registers this
 * object as an AppComm listener, so processMessage answers later messages until unregisterListener
 * removes it. The activeFactory field is set by startFactory and read through getFactory by both
 * classes.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.AbstractBTSFactory;
import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel2;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.coreasset.commissioning.Commissioning;
import com.nokia.em.bts.coreasset.configuration.ConfigSource;
import com.nokia.em.bts.coreasset.configuration.ConfigurationHolder;
import com.nokia.em.bts.coreasset.configuration.DefaultSite;
import com.nokia.em.bts.coreasset.configuration.SiteDefaults;
import com.nokia.em.bts.coreasset.configuration.SiteListener;
import com.nokia.em.bts.rp.master.connection.ConnectionInfo;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.sitemgr.services.commission.CommissionInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.StateMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * Class manages the BTS startup, mainly the asynchronous building of the HW
 * model.
 */
class BtsStartupManager implements AppCommListener
{
    private boolean loaded;
    /** Factory instance that is the active one. */
    private AbstractBTSFactory activeFactory = null;
    /**
     * Supplies the service state, factory registration, session and connection control; the inner
     * StartupTask reads it too.
     */
    private final BtsStateManager stateManager;
    /**
     * Starts as a DefaultSite that the constructor gives SiteDefaults; StartupTask.run replaces it
     * with the polling service's site, which run allows to be null, and both HW model builders
     * read whatever it holds at that moment.
     */
    private ConfigSource configuration = new DefaultSite();
    /**
     * Translates the keys held in STRINGS and TASK_STRINGS into dialog and state texts.
     */
    private final Translator translator = TranslatorFactory.getInstance().getTranslator(
            getClass());
    private final Logger logger = Logger.getLogger(getClass());

    /**
     * Created once in the constructor from the connection info and passed to
     * CoreContext.initialize together with the configuration holder.
     */
    private final Commissioning commissioning;

    /**
     * Eight texts filled by the static block below: index 0 is a message pattern, 1, 2, 6 and 7
     * are translation keys, 3 is a navigation item, and 4 and 5 are log messages.
     */
    private static final String[] STRINGS;

    /**
     * Fills STRINGS one slot per pass of the outer loop: each pass turns the current source text
     * into a character array, rewrites every character in place in the inner loop, interns the
     * result and stores it at index; the switch on step then picks the next index and step, so
     * step -1 writes slot 0, step 0 writes slot 1, and so on until step 6 writes slot 7 and
     * assigns the finished array.
     */
    static
    {
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        outer: while (true)
        {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // The phase value decides whether the inner loop starts by rewriting a character (0)
            // or by checking whether the buffer is finished (1).
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    char[] work = buffer;
                    int offset = pos;
                    while (true)
                    {
                        char ch = work[offset];
                        int key;
                        // Each character is combined by XOR with one of five values chosen by its
                        // position modulo 5, so the same five values repeat every five characters.
                        switch (pos % 5)
                        {
                            case 0:
                                key = 10;
                                break;
                            case 1:
                                key = 25;
                                break;
                            case 2:
                                key = 35;
                                break;
                            case 3:
                                key = 37;
                                break;
                            default:
                                key = 60;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        pos++;
                        // With a non-empty buffer this leaves the loop after one character, so the
                        // outer while handles the text one character per round until pos reaches
                        // limit.
                        if (limit != 0)
                        {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos has reached limit every character has been rewritten, so the buffer is
                // complete and can be stored.
                if (limit <= pos)
                {
                    // Interning lets later lookups share one instance per text.
                    String result = new String(buffer).intern();
                    switch (step)
                    {
                        case 0:
                            target[index] = result;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue outer;
                        case 1:
                            target[index] = result;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue outer;
                        case 2:
                            target[index] = result;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue outer;
                        case 3:
                            target[index] = result;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue outer;
                        case 4:
                            target[index] = result;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextStep = 5;
                            continue outer;
                        case 5:
                            target[index] = result;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextStep = 6;
                            continue outer;
                        case 6:
                            target[index] = result;
                            // Only the last step publishes the array, so STRINGS is assigned once,
                            // after all eight slots are filled.
                            STRINGS = decoded;
                            break outer;
                        default:
                            target[index] = result;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Constructor.
     */
    BtsStartupManager(final BtsStateManager stateMgr, final ConnectionInfo connectionInfo)
    {
        // set default configuration
        configuration.setDefaults(new SiteDefaults());
        // The defaults are applied to the configuration before anything else, so the default site
        // is usable even if no site is ever polled.
        this.stateManager = stateMgr;
        // create configuration interface
        final ConfigurationHolder configHolder = CoreAssets.createConfiguration(connectionInfo,
                (TimeService) CoreContext.getTimer());
        // The configuration holder is built from CoreContext.getTimer(), so that timer has to
        // already be a TimeService when this constructor runs.
        this.commissioning = CoreAssets.createCommissioning(connectionInfo);
        // CoreContext receives both core assets only after each has been created.
        CoreContext.initialize(commissioning, configHolder);
    }

    public boolean isLoaded()
    {
        return this.loaded;
    }
    
    /**
     * Creates the factory for the current application mode: the mode is turned into a translated
     * state text, observers of the previously registered factory are removed, and
     * AbstractBTSFactory.create builds the new factory from that text before its mode is set.
     */
    public void startFactory() throws FactoryException
    {
        final BTSApplication serviceState = FeatureFlags.getApplication();
        final String state;
        
        try
        {
            // getStateMessage rethrows a missing translation unchanged; it is wrapped here so
            // callers only have to handle FactoryException.
            state = getStateMessage(serviceState.getMode());
        }
        catch (MissingResourceException mre)
        {
            throw new FactoryException(mre);
        }

        try
        {
            // let de-register observers etc
            if (stateManager.getFactory() != null)
            {
                stateManager.getFactory().removeObservers();
            }
        }
        // ignore
        catch (Exception exx)
        {
            logger.error(STRINGS[5], exx);
        }

        try
        {
            this.activeFactory = AbstractBTSFactory.create(state);
        }
        catch (FactoryException e)
        {
            // Both references are cleared before rethrowing, so getFactory() and the state
            // manager's factory are null after a failed create.
            this.activeFactory = null;
            this.stateManager.setFactory((AbstractBTSFactory) null);
            throw new FactoryException(e);
        }
        // The mode is read again from FeatureFlags rather than reused from serviceState above.
        this.activeFactory
                .setMode(FeatureFlags.getApplication().getMode());
    }

    /**
     * Returns the translated text for the given service state.
     * 
     * @param pmState
     *            Service state.
     * @return Translated text.
     */   
    private String getStateMessage(final ServiceState pmState)
    {
        try
        {
            // INCOMPATIBLE selects the key in STRINGS[6]; every other state, null included,
            // selects the key in STRINGS[7].
            if (pmState == ServiceState.INCOMPATIBLE)
            {
                return translator.translate(STRINGS[6]);
            }
            return translator.translate(STRINGS[7]);
        }
        catch (MissingResourceException e)
        {
            // The catch only rethrows, so the exception reaches startFactory exactly as translate
            // raised it.
            throw e;
        }
    }

    /**
     * Gives a reference of the factory object which is used for current state.
     * 
     * @return Factory instance.
     */
    AbstractBTSFactory getFactory()
    {
        // Null until startFactory succeeds, and set back to null when a create fails.
        return this.activeFactory;
    }

    /**
     * Call is done to broadcast hw model build request to Poseidon.
     */
    public void buildHwModel()
    {
        // The polling service receives an asynchronous proxy (mode true) around a new StartupTask,
        // the SiteListener for this request; the shown StartupTask does its startup work in run.
        logger.debug(STRINGS[4]);

        // ask polling service to build HW model
        CoreContext.getPollingService().buildHWModel(
                CoreUtils.createAsyncProxyWithMode(new StartupTask(),
                        true));
    }
    
    public ConfigSource getConfiguration()
    {
        return this.configuration;
    }

    /**
     * Method creates HW Model for currently used BTS site configuration.
     */
    public void createHwModel()
    {
        // The HW model service is looked up on each call rather than cached.
        final BTSHwModelService hwModelSer = (BTSHwModelService) PoseidonRuntime
                .getInstance().getService(BTSHwModelService.class);

        // In INCOMPATIBLE state only the incompatible model is built and no listener is
        // registered, so processMessage receives nothing from this path.
        if (ServiceState.INCOMPATIBLE.equals(this.stateManager.getState()
                .getServiceState()))
        {
            hwModelSer.createIncompatibleHwModel(this.configuration);
        }
        else
        {
            ((AppCommProxy) PoseidonRuntime
                    .getInstance()
                    .getService(AppCommProxy.class))
                    .addAppCommListener(this);
            // The listener is added before the model is created, so messages raised during
            // creation can already reach processMessage.
            hwModelSer.createHwModel(this.configuration);
        }
    }

    /**
     * Shows a warning that lists the cabinet's missing keys; it returns without a dialog when
     * there is no site model, no cabinet or no missing key.
     */
    private void showMissingKeysDialog()
    {
        // When CoreContext.controlFlag is set, the loop below stops after the first key, so only
        // one key name goes into the message.
        boolean flag = CoreContext.controlFlag;
        final BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
                .getInstance().getService(BTSHwModelService.class);

        final SiteModel siteModel = hwModelService
                .getSiteModel(SiteModel.class);
        if (siteModel != null)
        {
            final CabinetModel2 cabinet = siteModel.getCabinet();
            if (cabinet != null)
            {
                // Only the key set of the map is used; the Boolean values are not read.
                final Map<String, Boolean> missingKeys = cabinet
                        .getMissingKeys();
                if (missingKeys.size() > 0)
                {
                    // create warning string based on keySet values returned
                    // from
                    // cabinet
                    final Iterator<String> iterator = missingKeys
                            .keySet().iterator();
                    final StringBuffer buffer = new StringBuffer();

                    while (iterator.hasNext())
                    {
                        // Key names are appended one after another with nothing between them.
                        buffer.append(iterator.next() + "");
                        if (flag)
                        {
                            break;
                        }
                    }
                    buffer.deleteCharAt(buffer.length() - 1);
                    // The title and heading come from the translated keys in STRINGS[2] and
                    // STRINGS[1]; the body formats the pattern in STRINGS[0] with the collected
                    // key text.
                    DialogUtil.showDialog(
                            translator.translate(STRINGS[2]),
                            translator.translate(STRINGS[1]),
                            ComponentText.formatMessage(
                                    STRINGS[0],
                                    buffer.toString()), null);
                }
            }
        }
    }

    /**
     * Processes incoming Message.
     * 
     * @param message
     *            Message.
     * @return Response, if any. Null otherwise.
     */
    @Override
    public Object processMessage(AppCommMessage message)
    {
        // Stays null for every message type except 50, so only that type gets a response.
        ArrayList r = null;

        // Type 50 asks for commissioning information: the reply is an empty list when no site
        // config exists, or a list with one entry for the BTS node.
        if (message.getType() == 50)
        {
            final List<CommissionInfo> extraInfo = new ArrayList<CommissionInfo>();
            final BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
                    .getInstance().getService(BTSHwModelService.class);
            // Every link from site model through cabinet to site config must be non-null; the &&
            // chain stops at the first null, so no getter is called on a missing object.
            final boolean isSiteConfigAvailable = hwModelService
                    .getSiteModel(SiteModel.class) != null
                    
                    && hwModelService.getSiteModel(SiteModel.class)
                            .getCabinet() != null
                    && hwModelService.getSiteModel(
                            SiteModel.class).getCabinet()
                            .getSiteConfig() != null;

            if (isSiteConfigAvailable)
            {
                final HwNode btsHwNode = hwModelService
                        .getSiteModel(AbstractSiteModel.class).getSite()
                        .getBts().getHwNode();
                // A node without a name falls back to its type name followed by its number, for
                // example type name "BTS" and number 3 give "BTS3".
                final String siteName = (btsHwNode.getName() == null) ? (btsHwNode
                        .getTypeName() + btsHwNode.getNumber()) : btsHwNode
                        .getName();

                // The third value is the text "1".
                extraInfo.add(new CommissionInfo(btsHwNode.getId(),
                        siteName, String.valueOf(1)));
            }

            r = (ArrayList) extraInfo;
        }
        else
            if (message.getType() == 613)
            {
                final SemUI sem = (SemUI) PoseidonRuntime.getInstance().getService(
                        SemUI.class);
                sem.invokeNavigationItem(STRINGS[3]);
            }

        return r;
    }

    /**
     * Unregisters AppCommListener.
     */
    public void unregisterListener()
    {
        // Undoes the registration made by createHwModel; it looks the proxy up again rather than
        // keeping a reference.
        final AppCommProxy appComm = (AppCommProxy) PoseidonRuntime
                .getInstance().getService(AppCommProxy.class);
        appComm.removeAppCommListener(this);
    }

    /**
     * Runs the startup after the site has been polled; as an inner class it works directly on the
     * outer configuration, stateManager, logger, translator and factory.
     */
    public class StartupTask implements SiteListener
    {
        /**
         * Twenty-six texts filled by the static block below; they serve as log messages,
         * translation keys, FeatureFlags property names, a runtime property name, a system
         * property name and message patterns.
         */
        private static final String[] TASK_STRINGS;

        /**
         * Uses the same slot-by-slot scheme as the outer static block, with its own five XOR
         * values: step -1 writes slot 0, each following step writes the next slot, and step 24
         * writes slot 25 and assigns the array.
         */
        static
        {
            String[] decoded = new String[26];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int nextStep = -1;
            outer: while (true)
            {
                int step = nextStep;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int limit = length;
                char[] buffer = chars;
                int phase;
                if (length <= 1)
                {
                    phase = 0;
                }
                else
                {
                    phase = 1;
                }
                while (true)
                {
                    if (phase == 0)
                    {
                        char[] work = buffer;
                        int offset = pos;
                        while (true)
                        {
                            char ch = work[offset];
                            int key;
                            // The value used for each character again depends only on its position
                            // modulo 5.
                            switch (pos % 5)
                            {
                                case 0:
                                    key = 80;
                                    break;
                                case 1:
                                    key = 45;
                                    break;
                                case 2:
                                    key = 87;
                                    break;
                                case 3:
                                    key = 61;
                                    break;
                                default:
                                    key = 86;
                                    break;
                            }
                            work[offset] = (char) (ch ^ key);
                            pos++;
                            if (limit != 0)
                            {
                                break;
                            }
                            work = buffer;
                            offset = limit;
                        }
                        phase = 1;
                        continue;
                    }
                    if (limit <= pos)
                    {
                        // Interned like the outer texts, then stored at the current index.
                        String result = new String(buffer).intern();
                        switch (step)
                        {
                            case 0:
                                target[index] = result;
                                target = decoded;
                                index = 2;
                                encoded = "";
                                nextStep = 1;
                                continue outer;
                            case 1:
                                target[index] = result;
                                target = decoded;
                                index = 3;
                                encoded = "";
                                nextStep = 2;
                                continue outer;
                            case 2:
                                target[index] = result;
                                target = decoded;
                                index = 4;
                                encoded = "";
                                nextStep = 3;
                                continue outer;
                            case 3:
                                target[index] = result;
                                target = decoded;
                                index = 5;
                                encoded = "";
                                nextStep = 4;
                                continue outer;
                            case 4:
                                target[index] = result;
                                target = decoded;
                                index = 6;
                                encoded = "";
                                nextStep = 5;
                                continue outer;
                            case 5:
                                target[index] = result;
                                target = decoded;
                                index = 7;
                                encoded = "";
                                nextStep = 6;
                                continue outer;
                            case 6:
                                target[index] = result;
                                target = decoded;
                                index = 8;
                                encoded = "";
                                nextStep = 7;
                                continue outer;
                            case 7:
                                target[index] = result;
                                target = decoded;
                                index = 9;
                                encoded = "";
                                nextStep = 8;
                                continue outer;
                            case 8:
                                target[index] = result;
                                target = decoded;
                                index = 10;
                                encoded = "";
                                nextStep = 9;
                                continue outer;
                            case 9:
                                target[index] = result;
                                target = decoded;
                                index = 11;
                                encoded = "";
                                nextStep = 10;
                                continue outer;
                            case 10:
                                target[index] = result;
                                target = decoded;
                                index = 12;
                                encoded = "";
                                nextStep = 11;
                                continue outer;
                            case 11:
                                target[index] = result;
                                target = decoded;
                                index = 13;
                                encoded = "";
                                nextStep = 12;
                                continue outer;
                            case 12:
                                target[index] = result;
                                target = decoded;
                                index = 14;
                                encoded = "";
                                nextStep = 13;
                                continue outer;
                            case 13:
                                target[index] = result;
                                target = decoded;
                                index = 15;
                                encoded = "";
                                nextStep = 14;
                                continue outer;
                            case 14:
                                target[index] = result;
                                target = decoded;
                                index = 16;
                                encoded = "";
                                nextStep = 15;
                                continue outer;
                            case 15:
                                target[index] = result;
                                target = decoded;
                                index = 17;
                                encoded = "";
                                nextStep = 16;
                                continue outer;
                            case 16:
                                target[index] = result;
                                target = decoded;
                                index = 18;
                                encoded = "";
                                nextStep = 17;
                                continue outer;
                            case 17:
                                target[index] = result;
                                target = decoded;
                                index = 19;
                                encoded = "";
                                nextStep = 18;
                                continue outer;
                            case 18:
                                target[index] = result;
                                target = decoded;
                                index = 20;
                                encoded = "";
                                nextStep = 19;
                                continue outer;
                            case 19:
                                target[index] = result;
                                target = decoded;
                                index = 21;
                                encoded = "";
                                nextStep = 20;
                                continue outer;
                            case 20:
                                target[index] = result;
                                target = decoded;
                                index = 22;
                                encoded = "";
                                nextStep = 21;
                                continue outer;
                            case 21:
                                target[index] = result;
                                target = decoded;
                                index = 23;
                                encoded = "";
                                nextStep = 22;
                                continue outer;
                            case 22:
                                target[index] = result;
                                target = decoded;
                                index = 24;
                                encoded = "";
                                nextStep = 23;
                                continue outer;
                            case 23:
                                target[index] = result;
                                target = decoded;
                                index = 25;
                                encoded = "";
                                nextStep = 24;
                                continue outer;
                            case 24:
                                target[index] = result;
                                // As in the outer block, the array is assigned only after its last
                                // slot has been written.
                                TASK_STRINGS = decoded;
                                break outer;
                            default:
                                target[index] = result;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                nextStep = 0;
                                continue outer;
                        }
                    }
                    phase = 0;
                }
            }
        }

        /**
         * Performs startup in a fixed order: take the polled site, build the HW model, create the
         * factory if the state is changing, set FeatureFlags properties, and finish the startup;
         * failures after the model build end in a fatal error report.
         */
        public void run()
        {
            // Without a state manager none of the later steps can run, so the task does nothing.
            if (stateManager == null)
            {
                return;
            }
            // nothing to do while the state is changing without an active session
            if (!stateManager.hasActiveSession()
                    && stateManager.isStateChanging())
            {
                logger.debug(TASK_STRINGS[9]);
                return;
            }

            // This replaces the shared configuration, so createHwModel and the operator lookup
            // below both use the polled site; it may be null.
            configuration = CoreContext.getPollingService().getSite();

            // A failed model build is only logged, so the factory and property steps below still
            // run.
            try
            {
                createHwModel();
            }
            catch (Exception exx)
            {
                logger.error(TASK_STRINGS[10], exx);
            }

            if (configuration != null)
            {
                // The factory is created, initialized, registered and followed by a scheduled
                // StartupCompletion only during a state change; otherwise the registered factory
                // is kept.
                if (stateManager.isStateChanging())
                {
                    // A FactoryException is logged here and the following steps still run with
                    // whatever getFactory() returns.
                    try
                    {
                        startFactory();
                    }
                    catch (FactoryException e1)
                    {
                        logger.error(TASK_STRINGS[8], e1);
                    }
                    getFactory().initialize();
                    // set registered factory as current
                    stateManager.setFactory(getFactory());
                    logger.debug(TASK_STRINGS[15]);
                    CoreContext.getTimer().schedule(
                            new StartupCompletion());
                }
                // else - not state changing, no need to start the factory.

            }

            String runtimeProperty;
            // Read once and reused for the runtime property, for finishStartup and for the
            // connection check below, so all three see the same snapshot state.
            final boolean snapshot = CoreContext.getSnapshotManager()
                    .isSnapshotOpening();

            // the runtime property is not read while a snapshot is opening
            if (!snapshot)
            {
                // The runtime property is looked up by the name in TASK_STRINGS[4]; while a
                // snapshot is opening an empty text is used instead.
                runtimeProperty = (String) PoseidonRuntime.getInstance().getProperty(
                        TASK_STRINGS[4]);
            }
            else
            {
                runtimeProperty = "";
            }
            // Any exception thrown from here to the end of the block, including one from
            // finishStartup, leads to the fatal error path below.
            try
            {
                // show warning if keys are missing if not INCOMPATIBLE mode
                if (!ServiceState.INCOMPATIBLE
                        .equals(stateManager.getState().getServiceState()))
                {
                    showMissingKeysDialog();
                }
                // notify that building the model now
                getFactory().getNotifier().notifyModelBuilding();

                // configuration is used here without a null check, unlike the factory block above.
                final String operator = configuration.getOperator();
                // An operator equal to TASK_STRINGS[11] becomes an empty text; any other value,
                // null included, passes through unchanged.
                final String op = TASK_STRINGS[11].equals(operator) ? ""
                        : operator;

                if (stateManager.isStateChanging())
                {
                    // During a state change the property named by TASK_STRINGS[1] receives the
                    // state resolved from the operator and the runtime property; otherwise the
                    // property named by TASK_STRINGS[14] receives the operator itself.
                    FeatureFlags.setProperty(
                            TASK_STRINGS[1],
                            stateManager.resolveState(op,
                                    runtimeProperty));

                    logger.info(TASK_STRINGS[6]);
                }
                else
                {
                    FeatureFlags.setProperty(
                            TASK_STRINGS[14], op);
                }

                finishStartup(snapshot);

                // Outside a snapshot, with no active session and a changing state, the connection
                // is enabled and run returns early, so the final debug message is not logged on
                // this path.
                if (!snapshot
                        && !stateManager.hasActiveSession()
                        && stateManager.isStateChanging())
                {
                    stateManager.getConnectionManager()
                            .enableConnection();
                    return;
                }
            }
            catch (Exception exx)
            {
                logger.error(TASK_STRINGS[12], exx);

                // onSnapshotOpened is called before the fatal error is shown, whether or not a
                // snapshot was opening.
                stateManager.onSnapshotOpened();

                // The dialog text formats the pattern in TASK_STRINGS[3] with a path made from the
                // system property named by TASK_STRINGS[2], the platform file separator and
                // TASK_STRINGS[0].
                stateManager
                        .showFatalError(TASK_STRINGS[7],
                                translator
                                        .translate(TASK_STRINGS[13]),
                                ComponentText.formatMessage(
                                        TASK_STRINGS[3],
                                        System.getProperty(TASK_STRINGS[2])
                                                + File.separator + TASK_STRINGS[0]));
            }
            // Logged after normal completion and after a reported error, but not after the early
            // return above.
            logger.debug(TASK_STRINGS[5]);
        }

        /**
         * Completes startup in order: activate the state, set connection mode 4 unless a snapshot
         * is opening, activate the factory registered in the state manager, and stop the state
         * manager's timer.
         */
        private void finishStartup(final boolean snapshot)
        {
            // notify that initialization now done
            stateManager.activateState();

            if (!snapshot)
            {
                // The mode is left unchanged while a snapshot is opening.
                stateManager.getConnectionManager().setMode(4);
            }

            // This activates the factory held by the state manager, which is not necessarily
            // activeFactory if startFactory was not called in this run.
            stateManager.getFactory().activate();

            stateManager.stopTimer();
        }

        /**
         * Build up error dialogues
         */
        public final void showErrorDialog()
        {
            String message;
            // CoreContext.controlFlag decides whether the early returns below are taken and which
            // message is shown while a snapshot is opening.
            boolean flag = CoreContext.controlFlag;

            // During a state change without an active session only an error is logged and no
            // dialog appears.
            if (stateManager.isStateChanging() && !stateManager.hasActiveSession())
            {
                logger.error(TASK_STRINGS[23]);
                return;
            }
            // In INCOMPATIBLE state the startup is rerun instead; without controlFlag nothing else
            // happens here.
            if (ServiceState.INCOMPATIBLE.equals(stateManager.getState().getServiceState()))
            {
                run();

                if (!flag)
                {
                    return;
                }
            }
            logger.error(TASK_STRINGS[25]);

            // The state-change text from TASK_STRINGS[17] is replaced by the one from
            // TASK_STRINGS[24] when no state change is running; this text is only used in the
            // state report below.
            message = translator.translate(TASK_STRINGS[17]);

            if (!stateManager.isStateChanging())
            {
                message = translator.translate(TASK_STRINGS[24]);
            }

            final String dialogTitle = translator.translate(TASK_STRINGS[22]);

            // The status line is updated before any dialog is shown.
            FeatureFlags.setStatusMessage(translator
                    .translate(TASK_STRINGS[20]));

            // Without a factory a fixed dialog is shown and a StateMessage combining title and
            // message is reported; without controlFlag the method ends there.
            if (getFactory() == null)
            {
                DialogUtil.showDialog(dialogTitle, dialogTitle,
                        translator.translate(TASK_STRINGS[19]), null);

                final StateMessage logMessage = new StateMessage(TASK_STRINGS[18],
                        CoreUtils.buildMessage(
                                dialogTitle, message), "");
                stateManager.reportState(logMessage);

                if (!flag)
                {
                    return;
                }
            }

            String updatedMessage;

            // Take current snapshot state in an account
            if (CoreContext.getSnapshotManager().isSnapshotOpening())
            {
                stateManager.enterCurrentState();
                updatedMessage = translator.translate(TASK_STRINGS[21]);

                if (flag)
                {
                    updatedMessage = translator
                            .translate(TASK_STRINGS[16]);
                }
            }
            else
            {
                updatedMessage = translator
                        .translate(TASK_STRINGS[16]);
            }

            // Both title and heading of the dialog are the same translated title.
            DialogUtil.showDialog(dialogTitle, dialogTitle, updatedMessage, null);

            // The factory's notifier is told about the failure after the dialog has been shown.
            getFactory().getNotifier().notifyFailure();
        }

    }
}
