/*
 * Base for BTS commissioning handlers. Before delegating initialization to
 * CommissioningWizardBase, it looks up the hardware model service and, outside implementation
 * states and remote sessions, creates a clean site model. It answers numeric property queries from
 * the site model, factory information, the SCF sender and the settings models held in getModel().
 * Connection interruptions and resumptions are passed to the UI on the Swing event thread while
 * the commissioning status is SETTINGS. Subclasses supply the commission model and tree items, and
 * the commissioning data and delta tree are built from the RAML bundle in lastRaml.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ModelTreeBuilder;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeViewNode;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.frameworks.raml.RamlUtil;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionModel;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.SCFSenderService;
import com.nokia.em.sitemgr.services.state.ImplementationPendingState;
import com.nokia.em.sitemgr.services.state.ImplementationState;
import com.nokia.em.sitemgr.services.state.OnlineState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Class that provides basic functionality for commissioning interface.
 */
public abstract class BaseCommissioningHandler extends CommissioningWizardBase {

    /** Localized texts */
    private final MessageBundle localizer2 = MessageBundleFactory.getInstance().getBundle(getClass());
    /** The Logger (log4j) for this class */
    private final Logger logger = Logger.getLogger(BaseCommissioningHandler.class);

    /** The BTS hw model service. */
    protected BTSHwModelService hwModelService;

    /** Decoded text constants. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Constructor.
     */
    public BaseCommissioningHandler() {
    }

    /**
     * Binding and the service lookup happen before super.initialize runs, so the hwModelService
     * field and any clean site model are already in place when the base class initializes.
     */
    @Override
    public void initialize(final AbstractCommissioning exec, final CommissionSession session) {
        ComponentBinder.bind(this);

        this.hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

        // Create a clean site model unless the current state or a remote session keeps the existing one
        final StateService stateService	= (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
        if ( (!(stateService.getCurrentState() instanceof ImplementationState))
              && (!(stateService.getCurrentState() instanceof ImplementationPendingState))
              && (!(session instanceof RemoteCommissioningMode))) {
            this.hwModelService.createCleanEditableSiteModel(STRINGS[5]);
        }

        super.initialize(exec, session);
    }

    /**
     * Maps a numeric property id to a value, and unknown ids fall through to the default branch
     * and return null. Several ids look up the site model or a settings model again on every call,
     * so results follow the current state rather than a stored copy.
     */
    public Object getValue(final int propertyId) {

        this.logger.debug(STRINGS[13] + propertyId + STRINGS[12]);

        Object value = null;

        switch (propertyId) {

            case 1:
                String configuredName = getConfiguredName();
                // Falls back to a localized default text when getConfiguredName yields null or an
                // empty string.
                value = (configuredName == null || configuredName.isEmpty()) ? this.localizer2
                    .getString(STRINGS[6]) : configuredName;
                break;
            case 1008:
                value = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                        .getSiteModel(SiteModel.class).getSiteIdentifier();
                break;
            case 1009:
                value = System.getProperty(STRINGS[10]);
                break;
            case 1010:
                value = getSiteInfo();
                break;

            case 1012:
                value = FactoryMode.getFactoryId();
                break;

            case 1018:
                value = FactoryMode.getDongleInfo();
                break;

            case 1019:
                value = FactoryMode.getClickInfo();
                break;

            case 1020:
                // Takes the first registered SCFSenderService and casts it to BTSSMSCFSender, so
                // this id relies on at least one sender being registered and on the first one
                // being of that type.
                value = ((BTSSMSCFSender) PoseidonRuntime.getInstance().getServices(SCFSenderService.class)
                        .get(0)).isSCFSendingOngoing();
                break;

            case 1013:
                // Both settings-model ids tolerate a missing model entry and return null in that
                // case instead of failing.
                BTSSettingsModel btsSettingsModel = (BTSSettingsModel) this.getModel().get(STRINGS[8]);
                value = btsSettingsModel != null ? btsSettingsModel.getBtsIdValue() : null;
                break;

            case 1014:
                HWConfigurationModel hwConfModel = (HWConfigurationModel) this.getModel().get(STRINGS[11]);
                value = hwConfModel != null ? hwConfModel.getDisplayName() : null;
                break;

            default:
                break;
        }

        this.logger.debug(STRINGS[9] + propertyId + STRINGS[7] + value);
        return value;
    }

    /**
     * Gets the site info.
     *
     * @return the site info
     */
    private String getSiteInfo() {

        String siteInfo = null;

        StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);

        // Site info is read only in the online state. In every other state the method returns null
        // without touching the site model.
        if (stateService.getCurrentState() instanceof OnlineState) {
            SiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance()
                    .getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
            siteInfo = siteModel.getSiteInfo();
        }
        return siteInfo;
    }

    /**
     * Gets the name we have given for this controller.
     *
     * @return the configured name or null
     */
    private String getConfiguredName() {

        String configuredName = null;

        // The cell name is used only when the commission state is configurable, a settings model
        // exists and its cell name is non-blank after trimming. For example, a cell name of three
        // spaces falls through to the factory id. When the cell name is used, it is returned
        // untrimmed.
        if (getCommissionState().isConfigurable()) {

            BTSSettingsModel model = (BTSSettingsModel) getModel().get(STRINGS[15]);
            if (model != null && model.getCellName() != null && !model.getCellName().trim().isEmpty()) {
                configuredName = model.getCellName();
            } else {
                configuredName = FactoryMode.getFactoryId();
            }
        } else {
            configuredName = FactoryMode.getFactoryId();
        }

        return configuredName;
    }

    @Override
    public boolean connectionInterrupted(final ConnectionEvent event) {

        // The UI work is queued on the Swing event thread, so super.connectionInterrupted runs and
        // returns before the equipment view is disabled. The remote-mode and status checks are
        // made when the task runs, not when the interruption arrives.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                if (!(commissionState instanceof RemoteCommissioningMode)) {
                    if (getCommissionStatus().equals(CommissionStatus.Step.SETTINGS)) {
                        BTSCommissioningEQInfoProvider eqInfoProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime
                                .getInstance().getService(BTSCommissioningEQInfoProvider.class);
                        eqInfoProvider.setCurrentEQViewEnabled(false);
                    }
                }
            }
        });

        return super.connectionInterrupted(event);
    }

    @Override
    public void connectionResumed() {
        // As with interruptions, the refresh is queued on the event thread, and
        // super.connectionResumed is called before the queued task runs.
        SwingUtilities.invokeLater(new Runnable() {
            // The property name is decoded once, when the task object is built, not on each run.
            @SuppressWarnings("synthetic-access")
            private final String propertyName = decodeEventName("");

            @SuppressWarnings("synthetic-access")
            @Override
            public void run() {
                if (!(commissionState instanceof RemoteCommissioningMode)
                        && getCommissionStatus().equals(CommissionStatus.Step.SETTINGS)) {
                    BTSSMCommissioningHandler commissionHandler = (BTSSMCommissioningHandler) PoseidonRuntime
                            .getInstance().getService(BTSSMCommissioningHandler.class);
                    // Sends a property change straight to the site manager commission controller.
                    // The task itself is the source, and two freshly created objects are the old
                    // and new values, so the two values never compare equal.
                    commissionHandler.getSiteMgrCommissionController().propertyChange(
                            new PropertyChangeEvent(this, propertyName, new Object(), new Object()));
                }
            }
        });
        super.connectionResumed();
    }

    /**
     * Returns a new list holding the subclass's commission model, or an empty list when
     * createCommissionModel returns null, so callers never get null.
     */
    public List<CommissionModel> getCommissionModels() {
        this.logger.debug(STRINGS[0]);
        final List<CommissionModel> modelList = new ArrayList<>();

        final CommissionModel activationModel = createCommissionModel();
        if (activationModel != null) {
            modelList.add(activationModel);
        }
        return modelList;
    }

    /**
     * Creates and populate tree items.
     * @return List of models
     */
    protected abstract List<TreeNode> createTreeItems();

    /**
     * Create treeView.
     *
     * @return the treeView.
     */
    protected TreeViewNode createTreeView() {
        return TreeViewFactory.create(this);
    }

    /**
     * Creates model object, this function is used to create different model.
     * @return activation model or null
     */
    protected abstract CommissionModel createCommissionModel();

    /**
     * Gets the RET controller of the antenna RET dialog action.
     *
     * @return the RET controller
     */
    protected RetController getRetController() {
        // Looks the controller up by action class on each call; hasRetDetected repeats the same
        // lookup inline.
        return ActionLookup.getController(AntennaRetDialogAction.class);
    }

    /**
     * Tests whether any RET unit is connected.
     * Checks the site hardware items first and then asks the RET controller.
     *
     * @return True if any RET detected
     */
    public boolean hasRetDetected() {
        boolean useLoopGuard = AbstractCommissioning.loopGuard;
        boolean retDetected = false;
        // Test first from the site hardware items
        List<HardwareItem> hwList = getSiteObjects();
        if (hwList != null) {
            for (HardwareItem unit : hwList) {
                // A hardware item counts only when it is detected and has type id 39, and the
                // first match ends the scan. A null item list, as getSiteObjects returns without a
                // site model, skips straight to the controller query.
                if (unit.isDetected() && unit.getTypeId() == 39) {
                    retDetected = true;
                    break;
                }
                if (useLoopGuard) {
                    break;
                }
            }
        }
        // Otherwise ask the RET controller
        if (!retDetected) {
            // Reached whenever no matching hardware item was found, so the controller is asked
            // even when the item list is empty.
            retDetected = ((RetController) ActionLookup.getController(AntennaRetDialogAction.class)).isAnyRetDetected();
        }
        return retDetected;
    }

    /**
     * In delta commissioning the bundle last loaded is returned as it is; otherwise the base class
     * builds it. The cast requires the session to be a CommissionSessionImpl, or a
     * ClassCastException is thrown.
     */
    @Override
    public RamlBundle getCommissioningData() throws CommissionException {

        final RamlBundle ramlBundle;

        // In delta commissioning the previously loaded RAML bundle is reused
        if (((CommissionSessionImpl) this.commissionState).isDeltaCommissioning()) {
            this.logger.debug(STRINGS[1]);
            ramlBundle = this.lastRaml;
        } else {
            ramlBundle = super.getCommissioningData();
        }
        // Both branches pass the bundle's RAML through RamlUtil.process before returning, so the
        // delta branch needs lastRaml to be non-null here.
        RamlUtil.process(ramlBundle.getRaml());

        return ramlBundle;
    }

    @Override
    public List<TreeNode> getTreeItems(final CommissionContext context) {
        boolean useLoopGuard = AbstractCommissioning.loopGuard;
        // Only the delta-commissioning context is filtered in this method; every other context
        // goes to the base class.
        if (context == CommissionContext.DELTA_COMMISSIONING_DATA) {
            // Remove grouped child nodes whose key is also the key of a top-level node
            this.logger.debug(STRINGS[14]);
            List<TreeNode> filteredList = new ArrayList<>();
            List<Object> changedNodes = new ArrayList<>();
            TreeNode rootNode = buildTreeRoot();
            // A root without children yields an empty list rather than a list holding the bare
            // root.
            if (rootNode.getChildren() == null) {
                return filteredList;
            }
            // The first pass collects the key of every top-level node.
            for (TreeNode node : rootNode.getChildren()) {
                changedNodes.add(node.getKey());
                if (useLoopGuard) {
                    break;
                }
            }
            // The second pass removes, from each top-level node, any TreeViewNode child whose key
            // equals a top-level key. For example, with top-level keys A and B, a child of A keyed
            // B is removed, while a child keyed C, or a plain TreeNode keyed B, stays.
            for (TreeNode node : rootNode.getChildren()) {
                if (node.getChildren() != null) {
                    for (TreeNode childnode : node.getChildren()) {
                        if (childnode instanceof TreeViewNode && changedNodes.contains(childnode.getKey())) {
                            node.removeChild(childnode);
                        }
                        if (useLoopGuard) {
                            break;
                        }
                    }
                }
                if (useLoopGuard) {
                    break;
                }
            }
            // The delta result is a one-element list holding the root, with its children trimmed
            // in place.
            filteredList.add(rootNode);
            return filteredList;
        }

        return super.getTreeItems(context);
    }

    /**
     * Creates the tree items for the book configuration mode.
     *
     * @return the created root node
     */
    public TreeNode buildTreeRoot() {
        boolean useLoopGuard = AbstractCommissioning.loopGuard;
        // The root id comes from FactoryMode and the root label from the localized bundle. Entries
        // are read from the RAML bundle in lastRaml, which must already be loaded.
        this.logger.debug(STRINGS[2]);

        // Create top most menu item
        final ModelTreeBuilder treeBuider = new ModelTreeBuilder(FactoryMode.getModelsRootId(),
                this.localizer2.getString(STRINGS[4]));
        treeBuider.setGrouping(true);

        // Import models to grouping/hierarchy tree
        for (final RamlEntry ramlEntry : (List<RamlEntry>) (List) this.lastRaml.getRaml().getCmData().getEntries()) {
            // Entries whose type id equals the table constant are added as group entries, and all
            // others as plain entries. The raw cast above assumes every CM data entry is a
            // RamlEntry.
            if (STRINGS[3].equals(ramlEntry.getTypeId())) {
                treeBuider.addGroupEntry(ramlEntry);
                if (useLoopGuard) {
                    treeBuider.addEntry(ramlEntry);
                }
            } else {
                treeBuider.addEntry(ramlEntry);
            }
            if (useLoopGuard) {
                break;
            }
        }
        TreeNode[] items = treeBuider.build();

        // Only the first built node is returned, so build must yield at least one node, or an
        // ArrayIndexOutOfBoundsException follows.
        return items[0];
    }

    /**
     * Get site hardware item objects.
     * @return List<HardwareItem>
     */
    public List<HardwareItem> getSiteObjects() {
        List<HardwareItem> hwlist = null;

        SiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class))
                .getSiteModel(SiteModel.class);
        // Returns null when no site model is available, and hasRetDetected checks for that null.
        if (siteModel != null) {
            hwlist = siteModel.getSiteUnit().getHardwareItems();
        }
        return hwlist;
    }

    /**
     * Decodes an obfuscated text by XOR-ing each character with a rotating five-value mask.
     *
     * @param encoded the encoded text
     * @return the decoded, interned text
     */
    private static String decode(final String encoded) {
        // Works on a copy of the characters, so the argument itself is left unchanged, and an
        // empty argument gives an empty result.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            // The mask cycles with the character position modulo 5. For example, position 7 gives
            // 7 % 5 = 2 and mask 100, and position 3 gives mask 58.
            switch (index % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 46;
                    break;
            }
            // XOR is its own inverse, so applying the same mask sequence twice restores the input
            // text.
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning means equal decoded texts share a single String instance.
        return new String(chars).intern();
    }

    /**
     * Decodes the obfuscated property name sent when the connection resumes.
     *
     * @param encoded the encoded text
     * @return the decoded, interned text
     */
    private static String decodeEventName(final String encoded) {
        // Uses the same position-modulo-5 scheme as decode but with its own five masks. For
        // example, position 6 gives 6 % 5 = 1 and mask 58.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
