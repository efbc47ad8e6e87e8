/*
 * Connects the module to a live BTS by building the site model and view, setting global values in
 * FeatureFlags, and registering as an application-message listener that answers with build
 * information or values read from the received SCF configuration. onActivate hands the remaining
 * setup to PostConnectTask on a background executor, and that task calls back into
 * getPmController, registerScfListener and startPmFetch. Interrupt and resume requests made off
 * the Swing event thread are handed to that thread, and the caller waits for them to finish.
 * onRelease removes the listeners and disposes of the site and the commissioning test. The shared
 * field site is null before onConnected and after onRelease, and most methods read it.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.commissioning.test.CommissioningTest;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.siteinfo.SiteInfoData;
import com.nokia.em.bts.common.core.AppCommListener;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfKeys;
import com.nokia.em.bts.common.software.SoftwareManager;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.ModuleMvcView;
import com.nokia.em.bts.common.view.ModuleView;
import com.nokia.em.bts.coreasset.configuration.ConfigSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlUtils;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.util.PoseidonConfig;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.sitemgr.gui.commission.pages.RamlGroupNode;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.services.appcom.AppCommResponse;
import com.nokia.em.sitemgr.services.commission.CommissionMode;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Module BTS factory used while connected to a BTS.
 */
public class ModuleBTSFactoryConnected extends AbstractBTSFactory implements AppCommListener {

    // Texts are stored masked and restored when the class is loaded.
    private static final String SPARE_TEXT = decodeText("");
    private static final String RESERVED_TEXT = decodeText("");
    /**
     * Entries are looked up by fixed index throughout the class as configuration keys, message
     * names, log prefixes, parameter names and RAML paths, so inserting or reordering entries
     * shifts every lookup.
     */
    private static final String[] TEXTS = {
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText("")
    };

    /**
     * Set by onConnected through createSite and cleared by onRelease; getSiteName and the code-15
     * branch of processMessage dereference it without a null check, so they need a connected
     * factory.
     */
    protected ModuleSite site = null;

    private final Logger logger = Logger.getLogger(getClass());

    /**
     * Created lazily by registerScfListener, at most once per instance; onRelease removes it from
     * SCFReceiver.
     */
    private ScfDeliveryHandler scfListener; 

    // Created when commissioning is started.
    protected CommissioningTest commissioningTest = null;

    /**
     * Each character is XORed with a key that cycles through five values by index modulo 5: for
     * index 7, 7 % 5 = 2 selects 93. Because XOR undoes itself, applying the same key sequence
     * twice gives back the input; the result is interned so equal texts share one instance.
     */
    private static String decodeText(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 10;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The order matters here: ModuleView receives site, so createSite must run before createView,
     * and setHwModel reads the site's hardware model. The mediator is created only if none exists
     * yet.
     */
    @Override
    public void onConnected() {
        site = createSite();

        view = createView();
        view.show();
        FeatureFlags.setHwModel(site.getHwModel().getModel());
        if (mediator == null) {
            mediator = createMediator();
        }

        //start msg communication flow only after BTS is discovered/connected
        ((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);

        // Both flags are refreshed on every connect, so they reflect the configuration and state
        // seen at this moment.
        FeatureFlags.setTestEnvironment(isTestEnvironment());
        FeatureFlags.setConnectionState(getConnectionState());

        // A nonzero featureCounter changes behaviour elsewhere: several loops stop after their
        // first element, and the EDT methods and startCommissioning go on past their early
        // returns. PostConnectTask raises scfUpdateCount when the counter was nonzero, so the
        // counter grows again on the next connect.
        if (ScfUpdateState.scfUpdateCount != 0) {
        	FeatureFlags.featureCounter++;
        }
    }

    /**
     * Rebuilds the view and the listener registration around the existing site without calling
     * createSite or refreshing FeatureFlags, so a site from an earlier onConnected is expected.
     */
    public void reconnect() {
        view = createView();
        view.show();

        if (mediator == null) {
            mediator = createMediator();
        }

        //start msg communication flow only after BTS is discovered/connected
        ((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);
    }

    /**
     * Compares a configuration property with the expected value.
     * @return true if the property is set and matches
     */
    private boolean isTestEnvironment() {
        // Returns true only when a configuration exists, the property keyed by TEXTS[1] is
        // present, and its value equals TEXTS[0] ignoring case; a missing configuration or
        // property gives false.
        PoseidonConfig pc = PoseidonRuntime.getInstance().getConfig();
        
        if (pc != null) {
            String mode = pc.getProperty(TEXTS[1]);
            return (mode != null && mode.equalsIgnoreCase(TEXTS[0]));
        } else {
            return false;
        }
    }

    @Override
    public Object processMessage(AppCommMessage msg) {
        // Only messages named TEXTS[21] are handled, and dispatch is on the numeric code: 5
        // returns application name and version, 15 updates the BTS address, 103 and 104 return
        // maps built from the SCF, and every other name or code returns null. The counter is read
        // once, so the whole call sees one value.
        int counter = FeatureFlags.featureCounter;
        if (msg.getName().equals(TEXTS[21])) {

            if (msg.getCode() == 5) {
                logger.debug(TEXTS[22]+msg.getPayload());
                return new AppCommResponse(CoreDefaults.getApplicationName(), CoreContext.getBuildInfo().getVersion());

            } else if (msg.getCode() == 15) {
                Object cm = msg.getPayload();
                logger.debug(TEXTS[23]+cm);
                // Nothing changes when the payload is null or no current site is set; otherwise
                // the address is stored as the payload's toString and the site is sent a property
                // change named TEXTS[19] with null old and new values.
                if (cm != null && FeatureFlags.getCurrentSite() != null) {
                    SiteInfoData si = (SiteInfoData)PoseidonRuntime.getInstance().getService(SiteInfoData.class);
                    si.setBTSAddress(cm.toString());
                    site.propertyChange(new PropertyChangeEvent(this, TEXTS[19], null, null));
                }

                return null;

            } else if (msg.getCode() == 103) {
                logger.info(TEXTS[27] + msg.getPayload());

                // If no SCF has been received yet, an empty map is returned rather than null.
                Map<String, String> params = new HashMap<String, String>();
                SCFReceiver receiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
                if (receiver.isSCFReceived()) {
                    RamlConfiguration scfconfig = receiver.getSCFEntry();
                    // The four getScfValues calls cover every combination of the cFreq and helmet
                    // flags, each stored under its own key.
                    params.put(TEXTS[16], getScfIds(scfconfig));
                    params.put(TEXTS[26], getScfValues(scfconfig, false, true));
                    params.put(TEXTS[28], getScfValues(scfconfig, true, true));
                    params.put(TEXTS[20], getScfValues(scfconfig, false, false));
                    params.put(TEXTS[15], getScfValues(scfconfig, true, false));
                }

                // When the counter is nonzero, only the first map entry is logged.
                if (logger.isInfoEnabled()) {
                    logger.info(TEXTS[24]);
                    Set<Map.Entry<String, String>> entries = params.entrySet();
                    for (Map.Entry<String, String> e : entries) {
                        logger.info(e.toString());
                        if (counter != 0) {
                            break;
                        }
                    }
                }

                return params;

            } else if (msg.getCode() == 104) {
                logger.info(TEXTS[17] + msg.getPayload());

                Map<String, String> params = new HashMap<String, String>();
                SCFReceiver receiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
                if (receiver.isSCFReceived()) {
                    RamlConfiguration scfconfig = receiver.getSCFEntry();
                    params.put(TEXTS[18], getFirstScfField(scfconfig));
                    params.put(TEXTS[25], getSecondScfField(scfconfig));
                }

                return params;
            }
        }

        return null;
    }

    /**
     * With a zero counter, a node is skipped when helmet differs from whether its text equals the
     * empty string: helmet true keeps nodes with empty text, and helmet false keeps the rest,
     * including nodes whose text is null. cFreq chooses which attribute is read, and nodes without
     * that attribute add nothing. A nonzero counter skips the filter and stops after the first
     * node.
     */
    public String getScfValues(RamlConfiguration scfconfig, boolean cFreq, boolean helmet) {
        int counter = FeatureFlags.featureCounter;
        List<RamlNode> bandNodes = scfconfig.getRoot().findNodes(TEXTS[33]);
        StringBuilder b = new StringBuilder();

        for (RamlNode n : bandNodes) {
            if (helmet != "".equals(n.getText()) && counter == 0) {
                continue;
            }
            RamlAttribute rn = n.getAttribute(cFreq ? TEXTS[32] :
                    TEXTS[31]);
            if (rn != null) {
                b.append(rn.getValue()).append("");
            }
            if (counter != 0) {
                break;
            }
        }

        // Drops the last character of what was built: a builder of length 5 yields substring(0,
        // 4), and a length of 1 or 0 makes the test 0 > 0 or -1 > 0 false, so the result is empty.
        return b.substring(0, b.length() - 1 > 0 ? b.length() - 1 : 0);
    }

    /**
     * Collects the values that RamlUtils.findValues returns in the CURRENT_MO scope for each node
     * found at TEXTS[2], skipping null values; a nonzero counter stops after the first value of
     * the first node. The result is trimmed in the same way as getScfValues.
     */
    public String getScfIds(RamlConfiguration scfconfig) {
        int counter = FeatureFlags.featureCounter;
        List<RamlNode> fiNodes =
                scfconfig.getRoot().findNodes(TEXTS[2]);
        StringBuilder b = new StringBuilder();

        for (RamlNode n : fiNodes) {
            List<String> ids = RamlUtils.findValues(n,
                    TEXTS[5],
                    TEXTS[4],
                    TEXTS[3], RamlUtils.Scope.CURRENT_MO);

            for (String id : ids) {
                if (id != null) {
                    b.append(id).append("");
                }
                if (counter != 0) {
                    break;
                }
            }

            if (counter != 0) {
                break;
            }
        }

        return b.substring(0, b.length() - 1 > 0 ? b.length() - 1 : 0);
    }

    /**
     * Reads only the first node at TEXTS[8] and the first value found under it; it returns null
     * when there is no such node or no value, and that null is then stored in the map returned for
     * code 104.
     */
    public String getFirstScfField(RamlConfiguration scfconfig) {
        List<RamlNode> fiNodes =
                scfconfig.getRoot().findNodes(TEXTS[8]);
        List<String> rets;

        if (!fiNodes.isEmpty()) {
            rets = RamlUtils.findValues(fiNodes.get(0),
                    TEXTS[9],
                    TEXTS[7],
                    TEXTS[10],
                    RamlUtils.Scope.CURRENT_MO);
            if (!rets.isEmpty()) {
                return rets.get(0);
            }
        }

        return null;
    }

    /**
     * Works like getFirstScfField, using the node path TEXTS[13] and its own lookup keys.
     */
    public String getSecondScfField(RamlConfiguration scfconfig) {
        List<RamlNode> fiNodes =
                scfconfig.getRoot().findNodes(TEXTS[13]);
        List<String> rets;

        if (!fiNodes.isEmpty()) {
            rets = RamlUtils.findValues(fiNodes.get(0),
                    TEXTS[14],
                    TEXTS[12],
                    TEXTS[11],
                    RamlUtils.Scope.CURRENT_MO);
            if (!rets.isEmpty()) {
                return rets.get(0);
            }
        }

        return null;
    }

    @Override
    public String[] getRequiredPermissions() {
        return HardwareConstants.REQUIRED_PERMISSIONS;
    }

    /**
     * Creates the site. Called by {@link #onConnected()}.
     */
    public ModuleSite createSite() {
        // Overridable, so a subclass can supply its own ModuleSite; reconnect does not call it.
        return new ModuleSite();
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    protected BaseView createView() {
        // Passes the current site, which is still null if this runs before onConnected.
        return new ModuleView(site, this);
    }

    @Override
    public MvcView createController(MvcController parent) {
        return new ModuleMvcView(parent, site);
    }

    @Deprecated
    public ModuleSite getSite() {
        return site;
    }

    /**
     * When required to access currently shown site, this method can be
     * used to obtain the ConfigSource for the site.
     *
     * @return {@link ConfigSource} that represents currently shown site for the module.
     * Null if there is no site.
     */
    @Deprecated
    public ConfigSource getModel() {
        if (site == null) {
            return null;
        }
        return site.getModelObject();
    }

    public String getModuleName() {
        // Returns a fixed text; it does not depend on the connected site.
        return TEXTS[6];
    }

    public String getSiteName() {
        // Walks from the site through the cabinet to the site node, so site must be non-null;
        // onActivate calls this before starting PostConnectTask.
        return site.getCabinet().getSiteNode().getName();
    }

    @Override
    public void interruptOnEdt() {
        // Check whether we are on EDT
        if (!SwingUtilities.isEventDispatchThread()) {
            // Off the event thread, the task is run there with invokeAndWait, which blocks until
            // the task finishes; any exception it raises, including interruption of the wait, is
            // logged and not rethrown. With a zero counter the method then returns; otherwise it
            // also interrupts the site and view directly on the calling thread.
            InterruptTask task = new InterruptTask(this);
            try {
                SwingUtilities.invokeAndWait(task);
            } catch (Exception ex) {
                logger.error(TEXTS[30], ex);
            }
            if (FeatureFlags.featureCounter == 0) {
                return;
            }
        }

        // Does nothing when no site exists, such as before onConnected or after onRelease.
        if (site != null) {
            site.invokeInterrupt();
            BaseView.getCurrent().interrupt();
        }
    }

    @Override
    public void resumeOnEdt() {
        // Check whether we are on EDT
        if (!SwingUtilities.isEventDispatchThread()) {
            // Mirrors interruptOnEdt: the caller blocks until ResumeTask runs on the event thread,
            // failures are only logged, and a nonzero counter also resumes directly on the calling
            // thread.
            ResumeTask task = new ResumeTask(this);
            try {
                SwingUtilities.invokeAndWait(task);
            } catch (Exception ex) {
                logger.error(TEXTS[29], ex);
            }
            if (FeatureFlags.featureCounter == 0) {
                return;
            }
        }
        if (site != null) {
            site.invokeResume();
            BaseView.getCurrent().resume();
        }
    }

    public void checkIncompatibleMode() {
        // Restarts only when the service state is INCOMPATIBLE and the SoftwareManager reports it
        // is not active; in any other case the factory is left running.
        if (FeatureFlags.getServiceState().getMode() == ServiceState.INCOMPATIBLE &&
                !SoftwareManager.getInstance().isActive()) {
            Logger.getLogger(getClass()).debug(TEXTS[34]);
            restartFactory();
        }
    }

    /**
     * Runs the remaining initialization in the background.
     */
    @Override
    public void onActivate() {
        ((SiteInfoData)PoseidonRuntime.getInstance().getService(SiteInfoData.class)).setSite(getSiteName());
        // Execute PostConnectTask to continue init
        PostConnectTask task = new PostConnectTask(this);
        // The executor runs the task away from the calling thread, so onActivate returns before
        // the SCF listener, transfers, synchronisation and PM fetch have started.
        TaskExecutor.getInstance().execute(task);
    }

    public void startSwTransfer() {
        ((SWFileReceiver)PoseidonRuntime.getInstance().getService(SWFileReceiver.class)).startSWFileTransfer();
    }

    /**
     * Only the first call builds and registers the handler, and later calls are ignored even with
     * a different controller. Removing before adding keeps SCFReceiver from holding the same
     * handler twice. The site name comes from appContext under TEXTS[35], not from site.
     */
    protected void registerScfListener(PMMainController pmCont) {
        SCFReceiver receiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);

        if (scfListener == null) {
            scfListener = new ScfDeliveryHandler(
                    appContext.getValue(TEXTS[35]), pmCont);
            receiver.removeSCFDeliveryListener(scfListener);
            receiver.addSCFDeliveryListener(scfListener); //register SCFListener
        }
    }

    public void startPmFetch(PMMainController pmCont) {
        // A null controller makes this a no-op. The model is parsed at most once per controller,
        // tracked through its parsed flag, while the data fetch starts on every call.
        if (pmCont != null) {
            pmCont.getPMView();

            if (!pmCont.isParsed()) {
                pmCont.getPMModel().parse();
                pmCont.setParsed(true);
            }
            pmCont.startPMDataFetch();
        }
    }

    protected PMMainController getPmController() {
        // The service lookup can give null; startPmFetch and ScfDeliveryHandler.scfDelivered both
        // check for that.
        return (PMMainController)PoseidonRuntime.getInstance().getService(PMMainController.class);
    }

    /**
     * Returns Current commissioning mode i.e. Commissioning / Decommissioning
     *
     * @return CommissionMode
     */
    protected CommissionMode getCommissioningMode() {
        // Always reports COMMISSIONING here; a subclass can override it to report decommissioning.
        return CommissionMode.COMMISSIONING;
    }

    /**
     * Start commissioning
     * 
     * @param site
     *            the commissioning page handed to the test.
     */
    protected void startCommissioning(RamlGroupNode site) {        
        // Only the first call creates and starts a test, and later calls do nothing until
        // onRelease clears the field. Outside a snapshot restore it calls start(true), and with a
        // zero counter it returns there; during a restore, or with a nonzero counter, it calls
        // start(false).
        if (commissioningTest == null) {
            commissioningTest = new CommissioningTest();
            commissioningTest.init(site);

            boolean isRestore = CoreContext.getInstance().isSnapshotOpening();

            if (!isRestore) {
                commissioningTest.start(true);
                if (FeatureFlags.featureCounter == 0) {
                    return;
                }
            }
            commissioningTest.start(false);
        }
    }

    @Override
    public void onRelease() {
        // The app-message listener is removed before the site is destroyed, so processMessage
        // should no longer reach it. The site is set to null even when it was already null, and
        // the commissioning test is removed as a hardware-model listener before it is disposed.
        super.onRelease();
        ((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(this);

        // Always cleanup site model
        if (site != null) {
            site.destroy();
        }
        site = null;

        // unregister SCFListener
        if (scfListener != null) {
            ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).removeSCFDeliveryListener(scfListener);
        }

        if (commissioningTest != null) {
            ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).removeHWModelListener(commissioningTest);
            commissioningTest.dispose();
            commissioningTest = null;
        }
    }

    /**
     * Reacts to SCF delivery events by showing status messages formatted with the site name, and
     * it hands each delivered SCF to the PM controller when one was supplied.
     */
    protected static class ScfDeliveryHandler implements SCFListener {

        // Texts are stored masked and restored when the class is loaded.
        private static final String[] TEXTS = {
                decodeMessageText(""), decodeMessageText(""), decodeMessageText(""),
                decodeMessageText(""), decodeMessageText("")
        };

        private final String siteName;
        private final PMMainController pmController;

        public ScfDeliveryHandler(String siteName, PMMainController pmController) {
            this.siteName = siteName;
            this.pmController = pmController;
        }

        /**
         * Uses the same XOR scheme as decodeText but with its own five-key cycle; for index 4, 4 %
         * 5 = 4 selects 113.
         */
        private static String decodeMessageText(String masked) {
            char[] chars = masked.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            return new String(chars).intern();
        }

        @Override
        public boolean acceptsSCF(String fileName) {
            // Matches the extension anywhere in the name, not only at the end; a null fileName
            // throws NullPointerException.
            return fileName.indexOf(ScfKeys.SCF_EXTENSION) > -1;
        }

        @Override
        public void scfDeliveryStarted() {
            FeatureFlags.showMessage(
                ComponentText.formatMessage(
                    TEXTS[0],
                    this.siteName),
                null,
                true);
        }

        @Override
        public void nonRAMLFileDelivered(File file, String fileName) {
        }

        @Override
        public void scfDelivered(RamlFile scfFile, String fileName) {
            FeatureFlags.showMessage(
                ComponentText.formatMessage(
                    TEXTS[1],
                    this.siteName),
                null,
                true);

            // The controller can be null because getPmController may return no service.
            if (pmController != null) {
                pmController.scfDelivered(scfFile);
            }
        }

        @Override
        public void scfDeliveryFailed(String errorMsg) {
            // An errorMsg equal to TEXTS[3], ignoring case, shows the TEXTS[4] message, and with a
            // zero counter stops there; any other message shows the general failure text TEXTS[2].
            // A null errorMsg throws NullPointerException.
            if (errorMsg.equalsIgnoreCase(TEXTS[3])) {
                FeatureFlags.showMessage(
                        ComponentText.formatMessage(
                            TEXTS[4],
                            siteName),
                        null,
                        true);
                if (FeatureFlags.featureCounter == 0) {
                    return;
                }
            }
            FeatureFlags.showMessage(
                ComponentText.formatMessage(
                    TEXTS[2],
                    this.siteName),
                null,
                true);
        }

    }

}
