/*
 * Extends the shared commissioning controller with BTS hardware-model lookups, answers numbered
 * resolve requests with names, versions, identifiers and factory-mode flags, and builds the
 * delta-commissioning tree from the current RAML configuration. initialize registers the
 * controller for connection events, caches the hardware model service and may create a fresh
 * editable site model before handing off to the superclass. The connection interrupt and resume
 * hooks post their UI work to the Swing event thread and then defer to the superclass. Subclasses
 * supply the commission model and tree roots, and getCommissioningModels wraps the model in a
 * list.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.sitemgr.frameworks.raml.RamlDocument;
import com.nokia.em.sitemgr.frameworks.raml.RamlTools;
import com.nokia.em.sitemgr.gui.commission.DeltaTreeBuilder;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionModel;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.SessionMode;
import com.nokia.em.sitemgr.services.commission.SiteCommissioningController;
import com.nokia.em.sitemgr.services.state.ConfiguringState;
import com.nokia.em.sitemgr.services.state.OperationalState;
import com.nokia.em.sitemgr.services.state.SiteModelState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Adds BTS specific methods to the basic commissioning controller.
 */
public abstract class CommissioningController extends AbstractCommissioningController {

    /**
     * Hardware model service cached by initialize and null until that has run; several methods
     * below fetch the service again into a local variable instead of reading this field.
     */
    protected BTSHwModelService hwModelService;

    /** Encoded texts, decoded on class load. */
    private static final String[] STRINGS;

    static {
        // Each entry is passed through decode with the key below and stored at the same index, so
        // STRINGS[i] is always decode(texts[i], key) and both arrays have the same length.
        String[] texts = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        int[] key = { 84, 60, 83, 24, 58 };
        STRINGS = new String[texts.length];
        for (int index = 0; index < texts.length; index++) {
            STRINGS[index] = decode(texts[index], key);
        }
    }

    /**
     * XORs each character with the key entry at its position modulo the key length, so a
     * five-entry key repeats every five characters and applying it twice with the same key
     * restores the input; the result is interned so equal texts share one instance.
     */
    private static String decode(String text, int[] key) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
	@Override
    public void initialize(CommissioningManager manager, CommissioningSession session) {
        // Registers this controller for connection events before any other initialization step
        // runs.
        ConnectionListeners.addTemporaryListener(this);
        hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // create new editable site model
        BlockService blockService = (BlockService) PoseidonRuntime.getRuntime().getService(BlockService.class);
        // A clean editable site model is created only when the block service is neither
        // configuring nor operational and the session is not a RAML-carrying controller; in every
        // other case the existing site model is kept.
        if (!((blockService.getCurrentState() instanceof ConfiguringState) || (blockService.getCurrentState() instanceof OperationalState))
                && !(session instanceof RamlCommissioningController)) {
            hwModelService.createCleanEditableSiteModel(STRINGS[2]);
        }
        // Superclass initialization runs last, after the service field is set and any clean site
        // model exists.
        super.initialize(manager, session);
    }

    /**
     * Maps a numeric resolve code to a value: 1 gives the configured name, 1008 to 1014 give the
     * site software version, a system property, the site model name, the node model, the btsFid
     * and the siteFid, and 1018 to 1020 give the factory-mode flags and whether SCF sending is
     * ongoing; any other code yields null, and both request and result are logged at debug level.
     */
    public Object resolveValue(int resolve) {
        logger.debug(STRINGS[10] + resolve + STRINGS[8]);
        Object value = null;
        switch (resolve) {
        case 1:
            String name = getConfiguredName();
            // getConfiguredName already falls back to the node model, so this localized default
            // applies only when that value is also null or empty.
            if (name == null || name.isEmpty()) {
                name = CommissioningTexts.getText(STRINGS[6]);
            }
            value = name;
            break;
        case 1008:
            BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
            value = siteModel.getSwVersion();
            break;
        case 1009:
            value = System.getProperty(STRINGS[5]);
            break;
        case 1010:
            value = getSiteModelName();
            break;
        case 1012:
            value = FactoryMode.getNodeModel();
            break;
        case 1013:
            BTSSettingsModel btsSettingsModel= (BTSSettingsModel)getCommissioningModel().getModel(STRINGS[7]);
            // Yields null instead of failing when the commissioning model holds no BTS settings
            // model under that key; the hardware configuration case below does the same.
            value = btsSettingsModel != null
                    ?  btsSettingsModel.getBtsFid()
                    : null;
            break;
        case 1014:
            HWConfigurationModel hwConfigModel = (HWConfigurationModel) getCommissioningModel().getModel(STRINGS[4]);
            value = hwConfigModel != null
                    ?  hwConfigModel.getSiteFid()
                    : null;
            break;
        case 1018:
            value = FactoryMode.isLocked();
            break;
        case 1019:
            value = FactoryMode.isRootAdmin();
            break;
        case 1020:
            // Takes the first registered ScfSender and casts it to the BTS-specific sender to ask
            // whether sending is in progress.
            value = ((BTSSMSCFSender) PoseidonRuntime.getRuntime().getServices(ScfSender.class).get(0)).isSCFSendingOngoing();
            break;
        default:
            break;
        }
		logger.debug(STRINGS[11] + resolve + STRINGS[9]
				+ value);
        return value;
    }

    /**
     * Returns the site model's name only while the block service is in a site-model state and null
     * in every other state, so resolve code 1010 then yields null.
     */
    private String getSiteModelName() {
        BlockService bs = (BlockService) PoseidonRuntime.getRuntime().getService(BlockService.class);
        if (bs.getCurrentState() instanceof SiteModelState) {
            BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
            return siteModel.getModelName();
        }
        return null;
    }

	/**
	 * When the session has settings, the BTS name from the settings model is preferred, and a
	 * missing model, a null name or a name of only whitespace falls back to the factory node
	 * model; without settings the node model is used directly.
	 */
	private String getConfiguredName() {
		String name;
		if (getSession().hasSettings()) {
			BTSSettingsModel btsModel = (BTSSettingsModel) getCommissioningModel().getModel(
					STRINGS[0]);
			name = btsModel != null ? btsModel.getBtsName() : null;
			if (name == null || name.trim().isEmpty()) {
				name = FactoryMode.getNodeModel();
			}
		}
		else {
			name = FactoryMode.getNodeModel();
		}
		return name;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public boolean connectionInterrupted(ConnectionEvent event) {
		// Disabling the current equipment info touches the GUI, so it is posted to the Swing event
		// thread and the superclass result is returned without waiting for it; only SETTINGS-mode
		// sessions that are not RAML controllers are affected.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!(session instanceof RamlCommissioningController)) {
					if (getSessionMode().equals(SessionMode.Type.SETTINGS)) {
						BTSCommissioningEQInfoProvider infoProvider = ((BTSCommissioningEQInfoProvider) PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class));
						infoProvider.setCurrentEqInfoEnabled(false);
					}
				}
			}
		});
		return super.connectionInterrupted(event);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connectionResumed() {
		// Mirrors connectionInterrupted: for SETTINGS-mode sessions that are not RAML controllers,
		// a property change with two distinct new objects as old and new values is sent to the
		// site manager commission controller on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			// The property name is decoded with its own key each time a task is created, using the
			// same routine as STRINGS.
			private final String propertyName = decode("", new int[] { 88, 34, 97, 58, 43 });
			public void run() {
				if (!(session instanceof RamlCommissioningController)) {
					if (getSessionMode().equals(SessionMode.Type.SETTINGS)) {
						BTSSMCommissioningHandler handler = ((BTSSMCommissioningHandler) PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class));
						handler.getSiteMgrCommissionController().propertyChange(new PropertyChangeEvent(this, propertyName, new Object(), new Object()));
					}
				}
			}
		});
		super.connectionResumed();
	}

	/**
	 * A new list is built on every call and holds one model, or none when the subclass creates no
	 * model.
	 */
	public List<CommissionModel> getCommissioningModels() {
		logger.debug(STRINGS[3]);
        List<CommissionModel> models = new ArrayList<CommissionModel>();
        CommissionModel commissionModel = createCommissionModel();
        if (commissionModel != null) {
            models.add(commissionModel);
        }
        return models;
    }

    protected abstract List<TreeNode2> getTreeRoots();

    protected TreeBranch createTreeView() {
        return ActionSlots.createTree(this);
    };

    /**
     * Subclasses should implement this method to provide the commission model.
     */
    protected abstract CommissionModel createCommissionModel();

    protected RetController getAntennaRetController() {
        return ActionRegistry.getController(AntennaRetDialogAction.class);
    }

    /**
     * Returns whether a Ret is in the list of detected devices (including distributed to devices).
     * @return whether a Ret is in detected devices, or not.
     */
    public boolean hasRetDetected() {
        // The site model's devices are checked first, and the method returns true on the first
        // device that is detected and has device class 39; only when none matches, or there is no
        // site model, is the antenna RET controller asked whether any RET is detected.
        List<CellSettings> cells = getSiteSettingsList();
        // check if any cells has just detected RET
        if (cells != null) {
            for (final CellSettings settings : cells) {
                if (settings.isDetected() && settings.getDeviceClass() == 39) {
                    return true;
                }
            }
        }
        RetController allRetListController = (RetController) ActionRegistry.getController(AntennaRetDialogAction.class);
        boolean hasDetected = allRetListController.isAnyRetDetected();
        return hasDetected;
    }

	/**
     * {@inheritDoc}
     */
    @Override
    public RamlDocument resolveConfig() throws CommissionException {
        RamlDocument doc = null;
        // The session must be a SiteCommissioningController for this cast; with a stored config
        // the already loaded currentConfig is reused instead of being resolved again.
        if (((SiteCommissioningController) session).hasStoredConfig()) {
            logger.debug(STRINGS[1]);
            doc = currentConfig;
        }
        else {
            doc = super.resolveConfig();
        }
        // Both branches end here, so the root is always prepared by RamlTools before the document
        // is returned.
        RamlTools.prepare(doc.getRoot());
        return doc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<TreeNode2> getTreeNodes(CommissionContext context) {
        // Only delta-commissioning data gets the custom tree; every other context uses the
        // superclass tree nodes.
        if (context == CommissionContext.DELTA_COMMISSIONING_DATA) {
            logger.debug(STRINGS[12]);
            List<TreeNode2> roots = new ArrayList<TreeNode2>();
            List<Object> rootNames = new ArrayList<Object>();
            TreeNode2 deltaroot = buildDeltaTree();
            // A delta root without children yields an empty list rather than a list holding an
            // empty root.
            if (deltaroot.getChildren() == null) {
                return roots;
            }
            // Top-level names are collected first so the next pass can find branches duplicated
            // under another top-level node; for example, with top-level A and B and B also nested
            // as a branch under A, the nested B is removed from A, while leaf nodes that share a
            // top-level name are kept.
            for (final TreeNode2 root : deltaroot.getChildren()) {
                rootNames.add(root.getName());
            }
            // remove branches that are also present on the top level
            for (final TreeNode2 root : deltaroot.getChildren()) {
                if (null != root.getChildren()) {
                    for (final TreeNode2 child : root.getChildren()) {
                        if (child instanceof TreeBranch && rootNames.contains(child.getName())) {
                            root.removeChild(child);
                        }
                    }
                }
            }
            roots.add(deltaroot);
            return roots;
        }
        else {
            return super.getTreeNodes(context);
        }
    }

    /**
     * Builds a delta-mode tree under the factory tree root id, adding nodes whose type equals
     * STRINGS[14] as primary nodes and all others as ordinary nodes, in currentConfig order;
     * currentConfig must be set first, and only the builder's first root is returned.
     */
    public TreeNode2 buildDeltaTree() {
        logger.debug(STRINGS[15]);
        DeltaTreeBuilder btsSiteTreeBuilder = new DeltaTreeBuilder(FactoryMode.getTreeRootId(), CommissioningTexts.getText(STRINGS[13]));
        btsSiteTreeBuilder.setDelta(true);
        for (final RamlNode node : (List<RamlNode>) (List) currentConfig.getRoot().getContent().getNodes()) {
            if (STRINGS[14].equals(node.getType())) {
                btsSiteTreeBuilder.addPrimaryNode(node);
            }
            else {
                btsSiteTreeBuilder.addNode(node);
            }
        }
        return btsSiteTreeBuilder.getRoots()[0];
    }

    /**
     * Returns null rather than an empty list when no site model exists, which hasRetDetected
     * checks for.
     */
    public List<CellSettings> getSiteSettingsList() {
        List<CellSettings> settingsList = null;
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
        if (siteModel != null) {
            settingsList = siteModel.getHardware().getDevices();
        }
        return settingsList;
    }
}
