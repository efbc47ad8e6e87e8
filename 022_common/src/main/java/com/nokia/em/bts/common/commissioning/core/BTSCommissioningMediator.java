/*
 * Supplies the BTS-specific behaviour of the commissioning mediator. On init it registers for
 * connection status and caches the hardware model service. Outside file mode, prevalidation and
 * quick-change sessions, it also creates a fresh editable site model, and only then hands over to
 * the superclass. Views query values through getProperty, which dispatches numeric keys to helpers
 * that read the commissioning page models (held under string keys), the runtime's site model or
 * static info. Connection loss and resumption queue equipment-info updates on the Swing thread
 * while the superclass handles the rest. For saving and reporting, the delta file entry is either
 * sent as is or turned into a tree of changed parameters.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.bts.common.commissioning.model.SCFFileTreeViewModel;
import com.nokia.em.sitemgr.services.commission.NavigableItem;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionManager;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Implements mediator for BTS commissioning.
 *
 */
public abstract class BTSCommissioningMediator extends CommissioningMediator {

    /**
     * Assigned in init before the superclass init runs; it stays null until init is called.
     */
    protected BTSHwModelService myHwService;

    @Override
    public void init(BTSCommissionableElement target, CommissionSession session) {

        // Registering here is what lets connectionInterrupted and connectionResumed below receive
        // connection status changes.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The clean editable model is created only for a live commissioning. In file mode or
        // prevalidation state, or for a quick-change session, the existing model is kept. For
        // example, a quick-change session in connect state skips the creation.
        if (!((stateMananager.getCurrentState() instanceof FileModeState)
            || (stateMananager.getCurrentState() instanceof PrevalidationState)
            || (session instanceof CommissionSessionQuickChange))) {
            myHwService.createCleanEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
        }

        // Runs after the site model setup, so the superclass starts with the hardware model
        // already prepared.
        super.init(target, session);

    }

    /**
     * Maps a numeric key to a value computed on each call and logs both the lookup and its result
     * at debug level. Unknown keys fall to default and return null. Several known keys can also
     * yield null, such as the operational state outside connect state, so a null result does not
     * show whether the key was known.
     */
    public Object getProperty(int key) {
        myLogger.debug("Get property " + key + " called");
        Object property = null;

        switch (key) {
            case 1018: {
                property = StaticInfo.isLiteBTS();
                break;
            }
            case 1019: {
                property = StaticInfo.isSmallCell();
                break;
            }
            case 1010: {
                property = getOperationalState();
                break;
            }
            case 1009: {
                // Returns the operating-system user running this JVM, read from the standard
                // user.name system property.
                property = System.getProperty("user.name");
                break;
            }
            case 1012: {
                property = StaticInfo.getSiteName();
                break;
            }
            // Unlike key 1012, which always returns the static site name, key 1 prefers the BTS
            // name from the settings page while a session runs.
            case 1:
                property = getSiteName();
                break;
            case 1013: {
                property = getBTSId();
                break;
            }
            case 1014: {
                property = getSystemModuleType();
                break;
            }
            case 1022: {
                property = getSystemModuleProductCode();
                break;
            }
            case 1008: {
                property = getNTPConnectionStatus();
                break;
            }
            case 1020: {
                property = isCommissioningSCFSendingOngoing();
                break;

            }
            default: {
                break;
            }

        }

        myLogger.debug("Result for get property for " + key + ": " + property);
        return property;

    }

    /**
     * Returns operational state of the BTS
     * @return <code>String</code> object containing operational state of the BTS if the current state is connect state,
     * otherwise <code>null</code>
     */
    private String getOperationalState() {
        PStateManager stateMananager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The site model's text is read only in connect state; every other state gives null.
        if (stateMananager.getCurrentState() instanceof ConnectState) {
            BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);

            return hwService.getSiteModel(AbstractSiteModel.class).getOperationalStateText();
        }
        return null;
    }

    /**
     * Returns name of the site
     * @return name of the site. If none is found, i18n string for unknown is provided instead
     */
    private String getSiteName() {
        // Static info is the fallback when the session is not running, when there is no
        // BTS_SETTINGS model, or when its name is null or blank. An empty result is replaced by
        // the localized unknown text. For example, a running session whose settings name is "  "
        // falls back to static info, and if that is "" the unknown text is returned.
        String siteName = "";
        CommissionSession session = getCurrentCommissionSession();
        if (session.isRunning()) {
            BTSSettingsModel bts = (BTSSettingsModel) getCommissioningModel().get("BTS_SETTINGS");
            siteName = ((bts == null) || (getBTSName(bts) == null) || getBTSName(bts).trim().isEmpty()) ? StaticInfo.getSiteName() : getBTSName(bts);
        } else {
            siteName = StaticInfo.getSiteName();
        }

        return siteName.isEmpty() ? myRB.getString("unknown_Text") : siteName;
    }

    /**
     * Returns BTS name from BTS Settings model
     *
     * @param bts BTS settings
     * @return BTS name
     */
    protected String getBTSName(BTSSettingsModel bts) {
        // Subclasses may override this. getSiteName calls it up to three times per lookup, so an
        // override should return the same value each time.
        return bts.getBTSName();
    }

    /**
     * Gets NTP connection status
     * @return text describing the SNTP time availability
     */
    private Object getNTPConnectionStatus() {
        // Looks the service up from the runtime rather than using the cached field, so this does
        // not depend on init having run.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        return hwService.getSiteModel(AbstractSiteModel.class).getSNTPTimeAvailableText();
    }

    /**
     * Returns BTS id
     * @return BTS id
     */
    private Object getBTSId() {
        BTSSettingsModel btsModel = (BTSSettingsModel) getCommissioningModel().get("BTS_SETTINGS");
        // Null when no BTS_SETTINGS page model is registered.
        return btsModel != null ? btsModel.getBTSId() : null;
    }

    /**
     * Returns system module type
     * @return system module type
     */
    private Object getSystemModuleType() {
        HWConfigurationModel hwModel = (HWConfigurationModel) getCommissioningModel().get(
            "HW_CONFIGURATION");
        // Null when no HW_CONFIGURATION page model is registered.
        return hwModel != null ? hwModel.getMasterSystemModuleType() : null;
    }

    /**
     * Returns product code of system module
     *
     * @return product code of system module
     */
    private Object getSystemModuleProductCode() {
        HWConfigurationModel hwConfigurationModel = (HWConfigurationModel) getCommissioningModel().get(
            "HW_CONFIGURATION");
        // Either the configuration model or its master FSM unit may be missing; both cases yield
        // null rather than an exception.
        Unit masterSystemModule = hwConfigurationModel != null ? hwConfigurationModel.getMasterFSM() : null;
        return masterSystemModule != null ? masterSystemModule.getProductCode() : null;
    }

    /**
     * Returns true if sending of commissioning scf is ongoing
     * @return true if sending of commissioning scf is ongoing
     */
    private Object isCommissioningSCFSendingOngoing() {
        // Requires at least one registered ScfSender, and the first one must be a BTSSMSCFSender
        // for the cast to succeed.
        @SuppressWarnings("unchecked")
        BTSSMSCFSender sender = (BTSSMSCFSender) PoseidonRuntime.getRuntime().getObjects(ScfSender.class).get(0);
        return sender.isSCFSendingOngoing();
    }

    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) {
        // The equipment-info update is queued on the Swing event thread while the superclass
        // result is returned at once, so the UI change lands after this method returns.
        Runnable runnable = new Runnable() {

            public void run() {
                // Quick-change sessions are skipped. Otherwise the current equipment info is
                // disabled only while the mediator is at the SETTINGS step.
                if (!(myCurrentCommissionSession instanceof CommissionSessionQuickChange)) {
                    if (getCommissioningLevel().equals(CommissionStep.StepType.SETTINGS)) {
                        // If in commissioning, disable the current equipment info.
                        BTSCommissioningEQInfoProvider myEqInfoProvider = PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class);
                        myEqInfoProvider.setCurrentEqInfoEnabled(false);
                    }
                }
            }
        };

        SwingUtilities.invokeLater(runnable);
        return super.connectionInterrupted(progressNotifier);
    }

    @Override
    public void connectionResumed() {
        Runnable runnable = new Runnable() {

            public void run() {
                if (!(myCurrentCommissionSession instanceof CommissionSessionQuickChange)) {
                    // In the commissioning page change the operational state etc. after the connection loss in
                    // commissioning page.
                    if (getCommissioningLevel().equals(CommissionStep.StepType.SETTINGS)) {
                        BTSSMCommissioningHandler commissioningHandler = PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class);
                        // Calls the controller's propertyChange directly with a synthetic eqinfo
                        // event whose old and new values are two distinct objects, so it never
                        // looks like an unchanged value. Its source is the anonymous Runnable,
                        // because this refers to that class here.
                        commissioningHandler.getSiteMgrCommissionController().propertyChange(
                            new PropertyChangeEvent(this, "eqinfo", new Object(), new Object()));
                    }
                }
            }
        };

        // As in connectionInterrupted, the refresh is only queued, so the superclass resumption
        // runs first on the calling thread.
        SwingUtilities.invokeLater(runnable);
        super.connectionResumed();
    }

    /**
     * Returns a new list with at most one entry, the subclass's RET setting; the list is empty
     * when getRetSetting returns null.
     */
    public List<NavigableItem> getAdditionalSettings() {
        myLogger.debug("Get AdditionalSettings called");

        List<NavigableItem> as = new ArrayList<NavigableItem>();
        NavigableItem retSettings = getRetSetting();

        if (retSettings != null) {
            as.add(retSettings);
        }

        return as;
    }

    /**
     * Abstract method for the tilt reports
     *
     * @return list of Reports
     */
    protected abstract List<PAbstractNode> getTiltReports();

    /**
     * Returns RET commission node.
     *
     * @return ret node
     */
    protected PTitleNode getRETNode() {
        return AdditionalSettings.getRETNode(this);
    }

    /**
     * Supplies the single item getAdditionalSettings adds; returning null leaves the additional
     * settings empty.
     */
    abstract protected NavigableItem getRetSetting();

    /**
     * Returns RET controller. If actual controller has to be overriden, override this method.
     *
     * @return RetController object
     */
    protected RetController getRetController() {
        return ActionRegistryAccess.getBTSExecutable(AntennaRetDialogAction.class);
    }

    /**
     * Checks if an existing RET is in SW state 39, or otherwise if any RET is detected.
     *
     * @return true if a RET is usable or detected, otherwise false
     */
    public boolean isRetUsable() {
        // An existing tilt model in SW state 39 is enough. Otherwise the answer comes from the RET
        // dialog action's detection, and the same holds when no site model exists and the list is
        // null. The action is taken from the registry directly, so an override of getRetController
        // is not consulted here.
        List<TiltModel> tiltModels = getTiltModel();
        if (tiltModels != null) {
            for (TiltModel tilt : tiltModels) {
                if (tilt.exists() && (tilt.getSWState() == 39)) {
                    return true;
                }
            }
        }
        return ActionRegistryAccess.getBTSExecutable(AntennaRetDialogAction.class).isAnyRetDetected();
    }

    @Override
    public RAMLEntry saveSCF(boolean shouldSkipUnchangeableParams) throws CommissionException {
        RAMLEntry scfToSend = null;

        if (!((CommissionManager) myCurrentCommissionSession).isSendAllSelected()) {
            myLogger.debug("Request to save changes commissioning parameters.");
            scfToSend = myDeltaFileEntry;
        } else {
            scfToSend = super.saveSCF(shouldSkipUnchangeableParams);
        }

        DeltaSCFFactory.removeNotCommissionableObjects(scfToSend.getRootObject());

        return scfToSend;
    }

    /**
     * Only the delta level is handled here; other levels go to the superclass. The tree is pruned:
     * a second-level title node whose title equals some top-level MO title is removed from its
     * parent. For example, with top-level titles X and Y, a title node Y under X is removed, so Y
     * appears only at the top level.
     */
    public List<PAbstractNode> getCommissioningParameters(ParameterLevel level) {

        if (level == ParameterLevel.DELTA_COMMISSIONING_DATA) {
            myLogger.debug("Get delta parameters report called");

            List<PAbstractNode> parameters = new ArrayList<PAbstractNode>();
            List<String> allMONames = new ArrayList<String>();
            PAbstractNode rootNode = createChangedParameterNodes();
            // With no changed MOs the result is an empty list rather than a list holding an empty
            // root.
            if (rootNode.getChildren() == null) {
                return parameters;
            }

            // Add all MO's distinguishedName to allMONames list
            for (PAbstractNode child : rootNode.getChildren()) {
                allMONames.add(child.getTitle());
            }

            // Loop all children to find sub children (parameterNodes)
            for (PAbstractNode child : rootNode.getChildren()) {
                // If child has no children, we can continue
                if (child.getChildren() == null) {
                    continue;
                }

                // Loop all sub children
                for (PAbstractNode secondChild : child.getChildren()) {
                    // If all MO's distinguishedName contain subChilds title,
                    // remove it from parent. (Empty parametersNodes from parents)
                    if ((secondChild instanceof PTitleNode) && allMONames.contains(secondChild.getTitle()))
                        child.removeChild(secondChild);

                }

            }

            parameters.add(rootNode);
            return parameters;
        } else {
            return super.getCommissioningParameters(level);
        }
    }

    /**
     * Builds the tree from the delta entry's managed objects, titled by distinguished name. MOs
     * whose operation is delete are added as deleted and all others as regular entries. The first
     * main-level node is returned as the root.
     */
    public PAbstractNode createChangedParameterNodes() {
        myLogger.debug("Creates delta parameters nodes");
        SCFFileTreeViewModel fileTreeModel = new SCFFileTreeViewModel(StaticInfo.getSCFMetaDataFile(),
            myRB.getString("BTSCommParams_Text"));
        fileTreeModel.setUseDistName(true);
        RAMLCMData ramlCMDData = myDeltaFileEntry.getRootObject().getCMData();
        for (RAMLManagedObject object : ramlCMDData.getMOs()) {
            if ("delete".equals(object.getOperation()))
                fileTreeModel.addDeletedManagedObject(object);
            else
                fileTreeModel.addManagedObject(object);
        }
        PAbstractNode[] ramlNodes = fileTreeModel.getMainLevelNodes();

        return ramlNodes[0];
    }

    /**
     * Returns null when no site model exists; otherwise returns the cabinet's RET tilt models.
     */
    public List<TiltModel> getTiltModel() {
        List<TiltModel> tiltModels = null;
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
            BTSHwModelService.class);
        AbstractSiteModel site = hwService.getSiteModel(AbstractSiteModel.class);
        if (site != null) {
            AbstractCabinetModel cabinet = site.getCabinet();
            tiltModels = cabinet.getRETModels();
        }
        return tiltModels;
    }
}
