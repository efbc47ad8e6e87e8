/*
 * Abstract base for BTS commissioning handlers, built on CommissioningBase. On activation it
 * registers for connection events, fetches the hardware model service and, for online sessions,
 * starts from a clean editable site model before the base activation runs. getValue maps integer
 * keys to values read from the site model, the settings and hardware configuration models, the
 * factory folder settings and the SCF sender state. Connection interruption and resumption are
 * pushed to the Swing event thread, and they only matter during the SETTINGS phase of non-offline
 * commissioning. It also builds the commissioning data and the delta commissioning tree from RAML
 * documents, while subclasses supply the tree nodes and the commissioning model.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.state.StateContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlUtils;
import com.nokia.em.sitemgr.gui.commission.CommissioningTreeBuilder;
import com.nokia.em.sitemgr.services.commission.CommissioningConfiguration;
import com.nokia.em.sitemgr.services.commission.CommissioningException;
import com.nokia.em.sitemgr.services.commission.CommissioningModel;
import com.nokia.em.sitemgr.services.commission.CommissioningPhases;
import com.nokia.em.sitemgr.services.commission.CommissioningTree;
import com.nokia.em.sitemgr.services.commission.ProtocolMode;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.state.ConnectedState;
import com.nokia.em.sitemgr.services.state.ImportState;
import com.nokia.em.sitemgr.services.state.OfflineState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Subclasses must implement createCommissioningModel and getTreeNodes. Activation, value lookup,
 * connection handling and tree building are shared from here.
 */
public abstract class AbstractCommissioningHandler
        extends
        CommissioningBase {

    /**
     * Reference to HW Model service.
     */
    protected BTSHwModelService hwModelService;

    /**
     * Table filled once by the static block below and read by index. Its entries serve as log
     * text, model registry keys, a system property name, build flag keys and a document name.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        // Seventeen slots, filled in index order from 0 to 16.
        String[] ss = new String[17];
        String s = "";
        int i = -1;
        // i starts at -1, and each pass stores into slot i + 1 and then increments. The pass that
        // sees i equal to 15 writes slot 16 and breaks, so the loop runs exactly 17 times.
        for (;;) {
            char[] cs = s.toCharArray();
            for (int j = 0; j < cs.length; j++) {
                // The XOR key cycles with period five by character position, so characters 0, 5
                // and 10 all use the same key value.
                cs[j] ^= ((j % 5) == 0 ? (char) 114 : ((j % 5) == 1 ? (char) 106 : ((j % 5) == 2 ? (char) 25 : ((j % 5) == 3 ? (char) 83 : (char) 12))));
            }
            // Interning makes equal table entries share one String instance.
            s = new String(cs).intern();
            if (i == 15) {
                ss[16] = s;
                break;
            }
            ss[i + 1] = s;
            s = "";
            i++;
        }
        strings = ss;
    }

    @Override
    public void activate(final AbstractCommissioner commissioner,
            final ProtocolMode protocolMode) {
        // Registers this handler with the connection registry so it is told about connection
        // events.
        ConnectionRegistry.addListener(this);

        // Stored in the field before the state check because the branch below calls
        // createCleanEditableSiteModel on it.
        hwModelService =
            (BTSHwModelService)PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class);


        final Object currentState =
            ((StateContext)PoseidonRuntime.getInstance().getService(
                    StateContext.class)).getCurrentState();
        // A fresh editable site model is created only when the current state is neither offline
        // nor import and the protocol mode is not offline. For example, an online connected
        // session starts from a clean model, while an offline session keeps the model already
        // loaded.
        if (!(currentState instanceof OfflineState)
                    && !(currentState instanceof ImportState) &&
                (!(protocolMode instanceof OfflineProtocolMode))) {
            hwModelService.createCleanEditableSiteModel(strings[16]);
        }

        // Base activation runs last, so it sees the site model prepared above.
        super.activate(
            commissioner,
            protocolMode);
    }

    /**
     * Looks up a value by integer key. Keys outside the switch fall to default and return null.
     * Every call is logged twice, once with the key before the lookup and once with the key and
     * result after it.
     */
    public Object getValue(final int key) {
        logger.debug(strings[6] + key
                + strings[7]);
        Object returnValue = null;

        switch (key) {
            case 1:
               returnValue = getDefaultFolder();
               break;
            case 1009:
                // Reads the JVM system property whose name is held in the string table.
                returnValue = System.getProperty(strings[3]);
                break;
            case 1010:
                returnValue = getSiteName();
                break;
            case 1008:
                returnValue = getSiteModelAttribute();
                break;
            case 1013:
                returnValue = getSettingsModelValue();
                break;
            case 1014:
                returnValue = getHwConfigurationValue();
                break;
            case 1022:
                returnValue = getNestedConfigValue();
                break;
            case 1012:
                returnValue = FactoryConfig.getDefaultFolder();
                break;
            case 1018:
                returnValue = FactoryConfig.getAutosaveFolder();
                break;
            case 1019:
                returnValue = FactoryConfig.getRemoteAutosaveFolder();
                break;
            case 1020:
                // Autoboxed to a Boolean, since getValue returns Object.
                returnValue = isScfSending();
                break;
            default:
                break;
        }
        logger.debug(strings[5] + key
                + strings[4] + returnValue);
        return returnValue;
    }

    /**
     * Returns the site name.
     * @return Site name.
     */
    private String getSiteName() {
        // Stays null unless the current state is ConnectedState, so offline or import sessions get
        // no site name.
        String siteName = null;
        final Object currentState =
            ((StateContext)PoseidonRuntime.getInstance().getService(
                    StateContext.class)).getCurrentState();
        if (currentState instanceof ConnectedState) {
            siteName =
                ((BTSHwModelService)PoseidonRuntime.getInstance().getService(
                        BTSHwModelService.class))
                    .getSiteModel(AbstractSiteModel.class).getName();
        }

        return siteName;
    }

    /**
     * Returns the default folder full path.
     * @return The path to the default folder.
     */
    private String getDefaultFolder() {
        String folderPath = "";

        // With an active session, the settings model's site name wins only if it is non-null and
        // non-blank. A name of only spaces falls back to the factory default folder, as does a
        // missing settings model.
        if (getSession().isActive()) {
            final BTSSettingsModel btsSettingsModel =
                (BTSSettingsModel)
                    getModelRegistry().getModel(strings[12]);
            folderPath =
                btsSettingsModel != null && readSiteName(btsSettingsModel) != null && !readSiteName(btsSettingsModel).trim().isEmpty()
                    ? readSiteName(btsSettingsModel) :
                        FactoryConfig.getDefaultFolder();
        } else {
            folderPath = FactoryConfig.getDefaultFolder();
        }

        // If the chosen path is empty, a build flag string is returned instead, so the result is
        // never the empty path itself.
        return !folderPath.isEmpty() ?
            folderPath : BuildFlags.getString(strings[13]);
    }

	/**
	 * Overridable hook for reading the site name from the settings model. getDefaultFolder may
	 * call it up to three times per lookup, so an override should return the same value each time.
	 */
	protected String readSiteName(final BTSSettingsModel btsSettingsModel) {
		return btsSettingsModel.getSiteName();
	}

    /**
     * Returns the site model attribute value.
     * @return Site model attribute value.
     */
    private Object getSiteModelAttribute() {
        return ((BTSHwModelService)PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class))
                .getSiteModel(AbstractSiteModel.class).getSiteAttribute();
    }

    /**
     * Returns the BTS settings model attribute value.
     *
     * @return Settings value.
     */
    private Object getSettingsModelValue() {
        final BTSSettingsModel btsSettingsModel =
            (BTSSettingsModel)getModelRegistry().getModel(strings[11]);
        // A missing settings model yields null instead of an exception.
        return btsSettingsModel != null ? btsSettingsModel.getValue() : null;
    }

    /**
     * Returns the site label from the hardware configuration model.
     * @return Site label from the hardware configuration model.
     */
    private Object getHwConfigurationValue() {
        final HWConfigurationModel hwConfigurationModel =
            (HWConfigurationModel)getModelRegistry().getModel(strings[15]);
        return hwConfigurationModel != null ? hwConfigurationModel.getSiteLabel() : null;
    }

    /**Returns the name of the active entry of the hardware configuration.
     *
     * @return Name of the active entry.
     */
    private Object getNestedConfigValue() {
        // Returns null if either the hardware configuration model or its active entry is missing.
        final HWConfigurationModel hwConfigurationModel =
            (HWConfigurationModel)getModelRegistry().getModel(strings[14]);
        final ConfigContext configContext =
            hwConfigurationModel != null ?
                hwConfigurationModel.findActiveEntry() : null;
        return configContext != null ? configContext.getName() : null;
    }

    /**
     * Returns if SCF sending is ongoing.
     * @return True if SCF sending is ongoing, false otherwise.
     */
    private Object isScfSending() {
        // Takes the first registered ScfSender service and casts it to BTSSMSCFSender to ask
        // whether sending is in progress.
        return ((BTSSMSCFSender)PoseidonRuntime.getInstance().getServices(
                ScfSender.class).get(0)).isSCFSendingOngoing();
    }

    @Override
    public boolean connectionInterrupted(final ConnectionEvent event) {
        // The UI change is deferred to the Swing event thread. The base result below is returned
        // at once, before the runnable has run.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The current EQ info is disabled only for non-offline commissioning in the
                // SETTINGS phase. Other phases and offline mode leave it untouched.
                if (!(commissioningMode instanceof OfflineProtocolMode)
                        && getCurrentPhase().equals(
                            CommissioningPhases.Phase.SETTINGS)) {
                    ((BTSCommissioningEQInfoProvider)PoseidonRuntime.getInstance().getService(
                            BTSCommissioningEQInfoProvider.class))
                            .setCurrentEqInfoEnabled(false);
                }
            }
        });
        return super.connectionInterrupted(event);
    }

    @Override
    public void connectionResumed() {
        // Like the interruption path, the notification is queued on the Swing event thread, and
        // the base connectionResumed call below runs first.
        SwingUtilities.invokeLater(new Runnable() {
            private static final String propertyName = "";
            @Override
            public void run() {
                // Notify the commission controller that the connection is resumed.
                if (!(commissioningMode instanceof OfflineProtocolMode)
                        && getCurrentPhase().equals(
                                CommissioningPhases.Phase.SETTINGS)) {
                    final BTSSMCommissioningHandler smCommissioningHandler =
                        (BTSSMCommissioningHandler)PoseidonRuntime.getInstance().getService(
                                BTSSMCommissioningHandler.class);
                    // Two separate new objects are used as the old and new values. The event only
                    // signals the resumption and carries no real property values.
                    final Object oldValue = new Object();
                    final Object newValue = new Object();
                    // The event source is this anonymous Runnable, not the handler. The event goes
                    // straight to the commission controller's propertyChange.
                    smCommissioningHandler.getSiteMgrCommissionController().propertyChange(
                        new PropertyChangeEvent(
                            this,
                            propertyName,
                            oldValue,
                            newValue));
                }
            }
        });
        super.connectionResumed();
    }

    /**
     * Creates all the models needed for this commissioning type.
     *
     * @return List of commissioning models.
     */
    public List<CommissioningModel>
        getCommissioningModels() {
        logger.debug(strings[9]);
        final List<CommissioningModel> commissioningModels =
            new ArrayList<CommissioningModel>();

        // Models from specific sub-classes
        final CommissioningModel commissioningModel =
            createCommissioningModel();
        // If the subclass returns null, the list stays empty instead of holding a null entry.
        if (commissioningModel != null) {
            commissioningModels.add(
                commissioningModel);
        }

        return commissioningModels;
    }

    /**
     * Returns the list of tree nodes.
     *
     * @return List of tree items.
     */
    protected abstract List<TreeItem> getTreeNodes();

    /**
     * Creates tree root item.
     *
     * @return TreeNode2 tree root item.
     */
    protected TreeNode2 createTreeRoot() {
        // Root creation is delegated to LoopGuard, which is passed this handler.
        return LoopGuard.createRoot(this);
    }

    /**
     * Creates the commissioning model for this controller.
     *
     * @return The commissioning model created.
     */
    protected abstract CommissioningModel
        createCommissioningModel();

    /**
     * Returns the Antenna Ret controller.
     *
     * @return <code>RetController</code>.
     */
    protected RetController getAntennaRetController() {
        // Returns whatever controller ActionRegistry holds for the antenna RET dialog action.
        return ActionRegistry.getController(AntennaRetDialogAction.class);
    }

    /**
     * Checks if there is at least one RET detected.
     *
     * @return <code>true</code> if at least one RET device is detected,
     *         <code>false</code> otherwise.
     */
    public boolean hasRetDetected() {
        // Checks the site model antennas first: one antenna that is present and has device type 39
        // is enough to return true. If none matches, or there is no site model, the RET controller
        // decides.
        final List<AntennaData> antennas =
            this.getHwModelList();
        if (antennas != null) {
            for (final AntennaData antenna : antennas) {
                if (antenna.isPresent()
                    && antenna.getDeviceType() ==
                        39) {
                    return true;
                }
            }
        }

        final RetController antennaRetController =
            (RetController)ActionRegistry.getController(AntennaRetDialogAction.class);
        return antennaRetController.isAnyRetDetected();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RamlContext getCommissioningData(final boolean quickConfig) throws CommissioningException {
        // A one-element array holds the result from either branch so that the prune step below
        // handles both the same way.
        final RamlContext [] plans = new RamlContext [1];
        // In read-only mode the stored commissioningData is returned without calling the base
        // build. In both cases the result's root is then pruned before it is returned.
        if (((CommissioningConfiguration) commissioningMode).isReadOnly()) {
            logger.debug(strings[10]);
            plans[0] = commissioningData;
        } else {
            plans[0] = super.getCommissioningData(quickConfig);
         }
        RamlUtils.prune(plans[0].getRoot());
        return plans[0];
    }

     /**
     * {@inheritDoc}
     */
    @Override
    public List<TreeItem> getTreeItems(final CommissioningTree treeID) {
        // Only the delta commissioning tree is reshaped here; every other tree id goes to the base
        // implementation.
        if (treeID == CommissioningTree.DELTA_COMMISSIONING_DATA) {
            logger.debug(strings[8]); //builds the full tree, then removes nested tree nodes whose type is a top-level type
            final List<TreeItem> list = new ArrayList<TreeItem>();
            final List<String> keepTypes = new ArrayList<String>();
            final TreeItem rootItem = buildTree();
            // A root without children gives an empty list, not a list holding the bare root.
            if (rootItem.getChildren() == null) {
                return list;
            }
            // Collects the types of all top-level items; nested nodes of these types are removed
            // below.
            for (final TreeItem ti: rootItem.getChildren()) {
                keepTypes.add(ti.getType());
            }

            // Under each top-level item, direct TreeNode2 children whose type is also a top-level
            // type are removed, and all other children stay. For example, with top items of types
            // A and B, a TreeNode2 child of type B under A is dropped, while a child of type C
            // stays.
            for (final TreeItem ti: rootItem.getChildren()) { //scan top items
                if ((ti.getChildren()) != null) {
                    for (final TreeItem fc: ti.getChildren()) {
                        if (fc instanceof TreeNode2) {
                            if (!keepTypes.contains(fc.getType())) {
                                continue;
                            }
                            ti.removeChild(fc);
                        }
                    }
                }
            }
            // The result always holds exactly one item, the reshaped root.
            list.add(rootItem);
            return list;
        }
        return super.getTreeItems(treeID);

    }

    public TreeItem buildTree() {
        logger.debug(strings[2]);
        // The builder takes the factory commissioning tree id and a label read from the build
        // flags.
        final CommissioningTreeBuilder treeBuilder =
            new CommissioningTreeBuilder(FactoryConfig.getCommissioningTreeId(),
                    BuildFlags.getString(strings[0]));
        treeBuilder.setExpanded(true);

        // The documents of the commissioning data configuration are cast through a raw List to
        // RamlDocument.
        final List<RamlDocument> docs =
            (List<RamlDocument>) (List) commissioningData.getRoot().getConfiguration().getDocuments();
        for (final RamlDocument doc : docs) {
            // The document whose name matches the table entry becomes the primary document, and
            // all others are added as ordinary documents.
            if (strings[1].equals(doc.getName())) {
                treeBuilder.addPrimaryDocument(doc);
            } else {
                treeBuilder.addDocument(doc);
            }
        }
        final TreeItem [] categories = treeBuilder.build();
        // Only the first category built is returned; any further categories are ignored.
        return categories[0];
    }


    /**
     * Returns the RF module list of the site model's hardware.
     * @return The list of AntennaData, or null if there is no site model.
     */
    public List<AntennaData>
        getHwModelList() {
        // Stays null when no site model is available, which hasRetDetected handles by going
        // straight to the RET controller.
        List<AntennaData> rfModules = null;
        final AbstractSiteModel siteModel =
            ((BTSHwModelService)PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class))
                    .getSiteModel(AbstractSiteModel.class);
        if (siteModel != null) {
            // The site model's RF module list is what the antenna check in hasRetDetected iterates
            // over.
            rfModules = siteModel.getHardware().getRfModules();
        }
        return rfModules;
    }
}
