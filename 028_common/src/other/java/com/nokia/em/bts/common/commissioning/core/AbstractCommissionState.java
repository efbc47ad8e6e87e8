/*
 * Provides the base commissioning state for a site. On prepare it registers itself for connection
 * events and fetches the hardware model service. It then creates a clean editable site model
 * before handing over to the parent, unless the state machine holds a preserved or restored model
 * state or the ref is an ScfOperation. Views then ask it for values by integer key, for tree items
 * and for RAML commission data. Both the delta tree and the cached-data path read the inherited
 * cachedEntry, so that entry must be set before either runs. Connection interrupt and resume
 * events reach the parent at once, while their UI effects are queued on the Swing event thread.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.sitemgr.frameworks.raml.RamlUtils;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.gui.commission.CommissionTreeFactory;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionSpec;
import com.nokia.em.sitemgr.services.commission.CommissioningPhases;
import com.nokia.em.sitemgr.services.commission.ContainerRef;
import com.nokia.em.sitemgr.services.commission.ModelContext;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.state.PreservedModelState;
import com.nokia.em.sitemgr.services.state.RestoredModelState;
import com.nokia.em.sitemgr.services.state.SiteAvailableState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Subclasses supply createCommissionModule and createTreeItems. The string table and the
 * resumed-event property name are filled once at class load by the two XOR decoders at the end of
 * the class.
 */
public abstract class AbstractCommissionState extends CommissioningMediator {

    // Encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Property name of the event fired when the connection resumes
    private static final String RESUMED_PROPERTY = decodeEventName("");

    /**
     * Hw model service
     */
    protected BTSHwModelService hwModelService;

    @Override
    public void prepare(final CommissioningController controller, final ContainerRef ref) {
        // Registering as an extra listener is what makes connectionInterrupted and
        // connectionResumed reach this state.
        ConnectionListenerRegistry.addExtraListener(this);
        // hwModelService is only assigned here in this class, so it stays null until prepare has
        // run.
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        StateMachine stateMachine = (StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class);
        // A preserved or restored model state keeps the existing site model, so a clean model is
        // built only outside both states and only when the ref is not an ScfOperation.
        if (!(stateMachine.getCurrentState() instanceof PreservedModelState)
            && !(stateMachine.getCurrentState() instanceof RestoredModelState)) {
            if (!(ref instanceof ScfOperation)) {
                hwModelService.createCleanEditableSiteModel(STRINGS[0]);
            }
        }
        // The parent's prepare runs last, after any clean site model has been created.
        super.prepare(controller, ref);
    }

    /**
     * Maps an integer key to a value and returns null for a key with no case. The key and the
     * result are logged before and after the lookup. For example, key 1010 gives the site name
     * only while the state machine is in SiteAvailableState, and null otherwise.
     */
    public Object getPropertyValue(final int key) {
        logger.debug(STRINGS[7] + key + STRINGS[11]);
        Object value = null;
        switch (key) {
            case 1:
                value = getSettingsName();
                break;
            case 1008:
                value = getSiteModelId();
                break;
            case 1009:
                // Reads a JVM system property, which is null when the property is unset.
                value = System.getProperty(STRINGS[8]);
                break;
            case 1010:
                value = getSiteName();
                break;
            case 1012:
                value = FactoryFlags.getDefaultName();
                break;
            case 1013:
                value = getSettingsModelValue();
                break;
            case 1014:
                value = getHwConfigurationValue();
                break;
            case 1018:
                value = FactoryFlags.getPrimaryReportValue();
                break;
            case 1019:
                value = FactoryFlags.getSecondaryReportValue();
                break;
            case 1020:
                // The sender's ongoing flag is returned boxed as a Boolean.
                value = isScfSending();
                break;
            case 1022:
                value = getNestedConfigValue();
            default:
                break;
        }
        logger.debug(STRINGS[9] + key + STRINGS[10] + value);
        return value;
    }

    private String getSiteName() {
        if (((StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class)).getCurrentState()
            instanceof SiteAvailableState) {
            return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getSiteModel(AbstractSiteModel.class).getName();
        }
        return null;
    }

    /**
     * When the settings container is enabled, the value of getModelName is used if it is non-null
     * and not blank; otherwise the factory default name is used. A disabled container or a nonzero
     * control flag always yields the default name. For example, an enabled container whose model
     * name is "  " gives the default name.
     */
    private String getSettingsName() {
        String settingsName = "";
        if (getSettingsContainer().isEnabled()) {
            BTSSettingsModel settings = (BTSSettingsModel) getItemAccessor().getItem(STRINGS[2]);
            // getModelName can be called up to three times here, so an override must return the
            // same value on each call.
            if (settings != null && getModelName(settings) != null
                && !getModelName(settings).trim().isEmpty()) {
                settingsName = getModelName(settings);
            } else {
                settingsName = FactoryFlags.getDefaultName();
            }
            if (CommissioningFlags.controlFlag != 0) {
                settingsName = FactoryFlags.getDefaultName();
            }
        } else {
            settingsName = FactoryFlags.getDefaultName();
        }

        // An empty result is replaced by the translated fallback text.
        if (settingsName.isEmpty()) {
            settingsName = translator.getString(STRINGS[1]);
        }
        return settingsName;
    }

    /**
     *
     * @param settings
     * @return model name from model
     */
    protected String getModelName(final BTSSettingsModel settings) {
        // Subclasses can override this to take the name from another model field; the base returns
        // getBtsId.
        return settings.getBtsId();
    }

    private Object getSiteModelId() {
        // Requires a site model to be present, because getSiteId is called on the result directly.
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
            .getSiteModel(AbstractSiteModel.class).getSiteId();
    }

    private Object getSettingsModelValue() {
        BTSSettingsModel settings = (BTSSettingsModel) getItemAccessor().getItem(STRINGS[3]);
        if (settings != null) {
            return settings.getDisplayValue();
        }
        return null;
    }

    private Object getHwConfigurationValue() {
        HWConfigurationModel model =
            (HWConfigurationModel) getItemAccessor().getItem(STRINGS[6]);
        if (model != null) {
            return model.getSiteLabel();
        }
        return null;
    }

    /**
     * Returns null when the item is missing or no hardware item is selected; otherwise it returns
     * the selected configuration's nested value.
     */
    private Object getNestedConfigValue() {
        Object result = null;
        HWConfigurationModel model =
            (HWConfigurationModel) getItemAccessor().getItem(STRINGS[12]);
        ModuleConfiguration selectedConfig = null;
        if (model != null) {
            selectedConfig = model.findHwSelectedItem();
        }
        if (selectedConfig != null) {
            result = selectedConfig.getNestedValue();
        }
        return result;
    }

    private Object isScfSending() {
        // Takes the first registered ScfSender and casts it, so at least one sender must be
        // registered and the first one must be a BTSSMSCFSender.
        BTSSMSCFSender scfSender =
            (BTSSMSCFSender) PoseidonRuntime.getInstance().getServices(ScfSender.class).get(0);
        return scfSender.isSCFSendingOngoing();
    }

    @Override
    public boolean connectionInterrupted(final ConnectionEvent evt) {
        // The UI change is deferred to the Swing event thread, while the return value comes
        // straight from the parent. Callers therefore see the parent's result before the eq info
        // is disabled.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // spec and the phase are read when the runnable runs, not when the event arrives.
                // Both checks use the state at that later moment.
                if (!(spec instanceof ScfOperation) && getPhase()
                    .equals(CommissioningPhases.Phase.SETTINGS)) {
                    // Disable the current eq info while the connection is interrupted
                    final BTSCommissioningEQInfoProvider eqInfoProvider =
                        (BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance()
                            .getService(BTSCommissioningEQInfoProvider.class);
                    eqInfoProvider.setCurrentEqInfoEnabled(false);
                }
            }
        });

        return super.connectionInterrupted(evt);
    }

    @Override
    public void connectionResumed() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                if (!(spec instanceof ScfOperation) && getPhase()
                    .equals(CommissioningPhases.Phase.SETTINGS)) {
                    // Notify the site manager commission controller that the connection resumed
                    final BTSSMCommissioningHandler handler =
                        (BTSSMCommissioningHandler) PoseidonRuntime.getInstance()
                            .getService(BTSSMCommissioningHandler.class);
                    // The old and new values are two distinct fresh objects, so only the property
                    // name carries meaning. The event source is the anonymous Runnable, not this
                    // state.
                    handler.getSiteMgrCommissionController()
                        .propertyChange(new PropertyChangeEvent(this,
                            RESUMED_PROPERTY,
                            new Object(),
                            new Object()));
                }
            }
        });
        // The parent is notified immediately, before the queued runnable has run.
        super.connectionResumed();
    }

    /**
     * Returns a list with zero or one element; a null from createCommissionModule gives an empty
     * list.
     */
    public List<ModelContext> getCommissionModules() {
        logger.debug(STRINGS[5]);
        List<ModelContext> modules = new ArrayList<>();
        ModelContext module = createCommissionModule();
        if (module != null) {
            modules.add(module);
        }
        return modules;
    }

    /**
     * Implements creation of tree items for commission modules.
     */
    protected abstract List<TreeItem> createTreeItems();

    protected DefaultTreeNode createTreeRoot() {
        return TreeRootFactory.createRoot(this);
    }

    /**
     * Creates commission model.
     *
     * @return commission module
     */
    protected abstract ModelContext createCommissionModule();

    /**
     * Returns the ret controller.
     *
     * @return ret controller
     */
    protected RetController createRetController() {
        // Returns the action registered under AntennaRetDialogAction, used as the RET controller.
        return ActionRegistry.getAction(AntennaRetDialogAction.class);
    }

    /**
     * Checks whether a detected ret unit of type 0x27 exists or the ret controller detects any ret.
     *
     * @return true, if a ret is detected, otherwise false
     */
    public boolean isRetDetected() {
        // Returns true as soon as a detected unit of type 0x27 is found. With a nonzero control
        // flag only the first unit is checked. When no unit matches, or getHwModels returns null
        // because no site model exists, the result falls back to the controller's own detection.
        int flag = CommissioningFlags.controlFlag;
        List<RetUnit> allRetUnits = getHwModels();
        if (null != allRetUnits) {
            for (RetUnit currentUnit : allRetUnits) {
                if (currentUnit.isDetected() && currentUnit.getUnitType() == 0x27) {
                    return true;
                }
                if (flag != 0) {
                    break;
                }
            }
        }
        // The controller is looked up in the registry directly, not through createRetController,
        // so overriding that method does not change this check.
        final RetController retController =
            (RetController) ActionRegistry.getAction(AntennaRetDialogAction.class);
        return retController.isAnyRetDetected();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ScfEntry getRamlCommissionData(final boolean newContextForSpecialTree)
        throws CommissionException {
        final ScfEntry rootRamlEntry;
        // When the spec asks for cached data, the inherited cachedEntry is returned without
        // rebuilding. It must be non-null then, because getRoot is called on it below.
        if (((CommissionSpec) spec).useCachedData()) {
            // Use the cached entry
            logger.debug(STRINGS[16]);
            rootRamlEntry = cachedEntry;
        } else {
            rootRamlEntry = super.getRamlCommissionData(newContextForSpecialTree);
        }
        // The root from either branch is passed to RamlUtils.inspect before it is returned.
        RamlUtils.inspect(rootRamlEntry.getRoot());
        return rootRamlEntry;
    }

    @Override
    public List<TreeItem> getTreeItemsFor(final CommissionContext context) {
        int flag = CommissioningFlags.controlFlag;
        // Only DELTA_COMMISSIONING_DATA is handled here; every other context is handled by the
        // parent.
        if (context == CommissionContext.DELTA_COMMISSIONING_DATA) {
            logger.debug(STRINGS[4]);
            List<TreeItem> tree = new ArrayList<>();
            List<Object> fileIdentities = new ArrayList<>();
            TreeItem root = createDeltaRoot();
            // A root with no child list yields an empty result, not a list holding a childless
            // root.
            if (root.getChildren() == null) {
                return tree;
            }
            // Collect the keys of the first level items
            for (TreeItem firstLevel : root.getChildren()) {
                fileIdentities.add(firstLevel.getKey());
                if (flag != 0) {
                    break;
                }
            }
            // Remove second level nodes whose key matches a first level item
            for (TreeItem firstLevel : root.getChildren()) {
                if (firstLevel.getChildren() != null) {
                    for (TreeItem secondLevel : firstLevel.getChildren()) {
                        if (secondLevel instanceof DefaultTreeNode
                            && fileIdentities.contains(secondLevel.getKey())) {
                            firstLevel.removeChild(secondLevel);
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                }
                if (flag != 0) {
                    break;
                }
            }
            // The pruned root is the only element of the returned list.
            tree.add(root);
            return tree;
        }
        return super.getTreeItemsFor(context);
    }

    /**
     * Creates a delta root item
     */
    public TreeItem createDeltaRoot() {
        // Builds the delta tree from the body items of cachedEntry, so cachedEntry must be set
        // before this is called. An item whose name matches the table entry goes through
        // addSpecial, and every other item goes through add. With a nonzero control flag a
        // matching item is also added normally, and only the first item is processed. The first
        // built item is returned, so build must yield at least one item.
        int flag = CommissioningFlags.controlFlag;
        logger.debug(STRINGS[13]);
        CommissionTreeFactory factory =
            new CommissionTreeFactory(FactoryFlags.getVersion(),
                translator.getString(STRINGS[14]));
        factory.setEnabled(true);
        List<RamlObject> ramlObjects =
            (List<RamlObject>) (List) cachedEntry.getRoot().getBody().getItems();
        for (RamlObject obj : ramlObjects) {
            if (STRINGS[15].equals(obj.getName())) {
                factory.addSpecial(obj);
                if (flag != 0) {
                    factory.add(obj);
                }
            } else {
                factory.add(obj);
            }
            if (flag != 0) {
                break;
            }
        }

        TreeItem[] items = factory.build();

        return items[0];
    }

    /**
     * Returns null, not an empty list, when no site model exists; isRetDetected checks for that
     * null.
     */
    public List<RetUnit> getHwModels() {
        AbstractSiteModel siteModel =
            ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getSiteModel(AbstractSiteModel.class);
        List<RetUnit> allRetUnits = null;
        if (siteModel != null) {
            allRetUnits = siteModel.getEquipmentModel().getRetUnits();
        }
        return allRetUnits;
    }

    /**
     * XORs each character with one of five masks, chosen by its index modulo 5: 99, 61, 15, 70 and
     * 43. Index 5 wraps back to 99. Because XOR undoes itself, applying this twice returns the
     * input. The result is interned.
     */
    private static String decode(final String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Uses the same per-character XOR as decode, but with masks 85, 30, 1, 120 and 50. Its only
     * use is the property name of the resumed event.
     */
    private static String decodeEventName(final String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 120;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
