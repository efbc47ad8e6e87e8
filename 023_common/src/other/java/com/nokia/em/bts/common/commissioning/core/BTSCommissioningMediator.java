/*
 * Extends the generic commissioning mediator with base station behaviour. init registers the
 * mediator for connection status events and looks up the hardware model service. Outside file
 * mode, prevalidation and quick change sessions, it also creates a fresh editable site model, and
 * only then runs the parent init. The UI then reads values through getProperty, which answers
 * integer keys from page models in the commissioning model, from static info or from the live
 * hardware model. Connection interruptions and resumptions queue equipment info updates on the
 * Swing event thread. Saving and the delta parameter report both use the delta SCF entry held by
 * the parent, and the RET helpers combine hardware tilt models with the registered RET controller.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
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
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.gui.commission.SCFFileTreeViewModel;
import com.nokia.em.sitemgr.services.commission.AdditionalSetting;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Subclasses supply the tilt report nodes and the RET setting; everything else here is shared by
 * all base station mediators.
 */
public abstract class BTSCommissioningMediator extends CommissioningMediator {

    /**
     * Assigned from the runtime service registry on each init call, so it is null until init has
     * run.
     */
    protected BTSHwModelService myHwService;
    

    @Override
    public void init(BTSCommissionableElement selectedCommissionable, CommissionSession commissionSession) {
        // Registers this mediator so that connectionInterrupted and connectionResumed below can be
        // invoked; this is done on every init call.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        
        //a clean editable HW model is created only outside file mode, prevalidation and quick change sessions
        PStateManager stateMananager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
       	// The state is read once per check, and the clean model under the commissioning key is
       	// created only when none of the three conditions holds, for example in a normal online
       	// session.
       	if (!(stateMananager.getCurrentState() instanceof FileModeState) && 
       			!(stateMananager.getCurrentState() instanceof PrevalidationState) && 
       			!(commissionSession instanceof CommissionSessionQuickChange)) {
       		myHwService.createCleanEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
       	}
       	
       	// The parent init runs last, so the clean editable site model already exists when the
       	// parent sets up the session.
       	super.init(selectedCommissionable, commissionSession);
    }

    /**
     * Unlisted keys return null, and some listed keys can also give null: 1010 outside the connect
     * state, or 1013 when the RNW id is not an integer. For example, key 1013 with an RNW bean id
     * of "42" returns the Integer 42.
     */
    public Object getProperty(int key) {
        myLogger.debug("Get property " + key + " called");
        Object property = null;

        switch (key) {
        case 1: // site name
            property = getSiteName();
            break;
        case 1008: // NTP connection status
            property = getNTPConnectionStatus();
            break;
        case 1009: // operator id
            // Comes from the JVM user.name property, so it is the account running the tool, not a
            // value from the element.
            property = System.getProperty("user.name");
            break;
        case 1010: // operational state
            property = getOperationalState();
            break;
        case 1012: // site name from static info
            property = StaticInfo.getSiteName();
            break;
        case 1013: // MRBTS id
            property = getMRBTSID();
            break;
        case 1014: // system module type
            property = getSystemModuleType();
            break;
        case 1018: // lite BTS
            property = StaticInfo.isLiteBTS();
            break;
        case 1019: // small cell
            property = StaticInfo.isSmallCell();
            break;
        case 1020: // commissioning SCF sending ongoing
            property = isCommissioningSCFSendingOngoing();
            break;
        case 1022: // system module product code
            property = getSystemModuleProductCode();
            break;
        case 1023: // LTE and GSM RF sharing configured
        	property = isLTEAndGSMRfSharing();
        	break;
        default:
            break;
        }

        myLogger.debug("Result for get property for " + key + ": " + property);
        return property;
    }

	/**
	 * Reads the concurrent mode page model without a null check, so a model must be registered
	 * under this key. The result is true only when RF sharing is enabled and the technology string
	 * is exactly GERAN; sharing enabled with any other technology gives false.
	 */
	private Boolean isLTEAndGSMRfSharing() {
		ConcurrentModeSettingsModel pageModel = ((ConcurrentModeSettingsModel) getCommissioningModel().get("CONCURRENT_MODE_SETTINGS"));
		if (pageModel.isRFSharingEnabled() && "GERAN".equals(pageModel.getRFSharingTechnology())){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Outside the connect state the site model is not read and null is returned.
	 */
	private String getOperationalState() {
        PStateManager stateMananager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        String operationalState = null;

        if (stateMananager.getCurrentState() instanceof ConnectState) {
            BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
            operationalState = hwService.getSiteModel(AbstractSiteModel.class).getOperationalStateText();
        }

        return operationalState;
    }

    /**
     * The RNW page bean id is read only while the session is active. An inactive session, a
     * missing page model or a non-integer id such as "abc" all end in null.
     */
    private Integer getMRBTSID() {
        String btsId = null;
        if (getCurrentCommissionSession().isActive()) {
            RNWFileEditModel rnwModel = ((RNWFileEditModel) getCommissioningModel().get(
                    "RNW_FILE_SELECTION"));
            btsId = rnwModel != null ? rnwModel.getBean().getId() : null;
        }
        return TextUtils.isInteger(btsId) ? Integer.parseInt(btsId) : null;
    }

    /**
     * During an active session a BTS settings name that is not blank wins, and it is returned
     * untrimmed; a name of only spaces falls back to the static site name. An empty result becomes
     * the localized unknown text.
     */
    private String getSiteName() {
        String siteName = "";
        if (getCurrentCommissionSession().isActive()) {
        	BTSSettingsModel bts = (BTSSettingsModel) getCommissioningModel().get("BTS_SETTINGS");
            if ((bts != null) && (bts.getBTSName() != null) && !bts.getBTSName().trim().isEmpty())
                siteName = bts.getBTSName();
            else {
                siteName = StaticInfo.getSiteName();
            }
        } else {
            siteName = StaticInfo.getSiteName();
        }
        return siteName.isEmpty() ? this.myRB.getString("unknown_Text") : siteName;
    }

    /**
     * Unlike getOperationalState, this reads the site model in any state.
     */
    private Object getNTPConnectionStatus() {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        return hwService.getSiteModel(AbstractSiteModel.class).getSNTPTimeAvailableText();
    }

    private Object getSystemModuleType() {
        HWConfigurationModel hwModel = (HWConfigurationModel) getCommissioningModel().get(
                "HW_CONFIGURATION");
        // Null when no hardware configuration page is registered.
        return hwModel != null ? hwModel.getMasterSystemModuleType() : null;
    }
    
    private Object getSystemModuleProductCode() {
        HWConfigurationModel hwConfigurationModel = (HWConfigurationModel) getCommissioningModel().get("HW_CONFIGURATION");
        // The result is null if either the hardware configuration page or its master system module
        // is missing.
        Unit masterSystemModule = hwConfigurationModel != null ? hwConfigurationModel.getMasterFSM() : null;
		return masterSystemModule != null ? masterSystemModule.getProductCode() : null;
    }

    private Object isCommissioningSCFSendingOngoing() {
        // Uses the first registered ScfSender and casts it to the system module sender, so at
        // least one sender of that type must be registered first.
        BTSSMSCFSender sender = (BTSSMSCFSender) PoseidonRuntime.getRuntime().getObjects(ScfSender.class).get(0);
        return sender.isSCFSendingOngoing();
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) {
        // The UI change is queued on the Swing event thread, while the parent handling runs at
        // once on the caller's thread. The parent's result is therefore returned before the
        // equipment info is disabled.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Only settings-level pages of a full session are affected, so quick change
                // sessions and other levels keep their equipment info state.
                if (!(myCurrentCommissionSession instanceof CommissionSessionQuickChange)
                        && getCommissioningLevel().equals(CommissionWizardGroup.Level.SETTINGS)){
                    BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime
                            .getRuntime().getService(BTSCommissioningEQInfoProvider.class);
                    myEqInfoProvider.setCurrentEqInfoEnabled(false);
                }
                
            }
        };

        SwingUtilities.invokeLater(runnable);
        return super.connectionInterrupted(progressNotifier);
    }

    @Override
    public void connectionResumed() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (!(myCurrentCommissionSession instanceof CommissionSessionQuickChange)
                        && getCommissioningLevel().equals(CommissionWizardGroup.Level.SETTINGS)){
                	BTSSMCommissioningHandler service = (BTSSMCommissioningHandler) PoseidonRuntime.getRuntime()
                            .getService(BTSSMCommissioningHandler.class);
                    // Sends an eqinfo change directly to the site manager commission controller,
                    // the counterpart of disabling equipment info on interruption. The event
                    // source is the anonymous Runnable, not the mediator.
                    service.getSiteMgrCommissionController().propertyChange(new PropertyChangeEvent(this, "eqinfo", new Object(), new Object()));
                }
            }
        };

        SwingUtilities.invokeLater(runnable);
        super.connectionResumed();
    }

    /**
     * Holds at most one entry, the RET setting, and is empty when the subclass returns null.
     */
    public List<AdditionalSetting> getAdditionalSettings() {
        myLogger.debug("Get AdditionalSettings called");

        List<AdditionalSetting> settings = new ArrayList<AdditionalSetting>();
        AdditionalSetting retSettings = getRetSetting();
        if (retSettings != null)
            settings.add(retSettings);

        return settings;
    }
    
    /**
     * Gets the tilt report nodes
     */
    protected abstract List<PAbstractNode> getTiltReports();
    
    /**
    *
    * Method to create RET tree node
    *
    * @return RET node root
    */
    protected PTitleNode getRETNode() {

    	// Node creation is delegated to AdditionalSettings, which receives this mediator.
    	return AdditionalSettings.getRETNode(this);
    }
    
    
    /**
     * Get RET setting to send with commissioning
     */
    protected abstract AdditionalSetting getRetSetting();

    /**
     * Get RET controller
     */
    protected RetController getRetController() {
        // Looks up the executable registered for the antenna RET dialog action; isRetUsable makes
        // the same lookup directly.
        return ActionRegistryAccess.getBTSExecutable(AntennaRetDialogAction.class);
    }
    
    /**
     * Checks whether ret can be activated or not.
     */
    public boolean isRetUsable() {
        // Returns true as soon as one existing tilt model reports software state 39. Otherwise,
        // including when there is no site model, it falls back to asking the RET controller
        // whether any RET was detected.
        List<TiltModel> tiltModels = getTiltModel();
        if (tiltModels != null) {
            for (TiltModel tilt : tiltModels) {
                // 39: tilt software state ready for operation
                if (tilt.exists() && tilt.getSWState() == 39) {
                    return true;
                }
            }
        }
        return ((RetController) ActionRegistryAccess.getBTSExecutable(AntennaRetDialogAction.class))
                .isAnyRetDetected();
    }
    
    @Override
    public RAMLEntry saveSCF(boolean shouldSkipUnchangeableParams) throws ScfException {
        RAMLEntry scfToSend = null;
        // When the session asks to save changes, the delta entry is sent as it is and
        // shouldSkipUnchangeableParams is ignored. Otherwise the parent builds the SCF.
        if(((CommissionSessionImpl)myCurrentCommissionSession).isSaveChanges()){
        	myLogger.debug("Request to save changes commissioning parameters.");
        	scfToSend = myDeltaFileEntry;
        }else{
        	scfToSend = super.saveSCF(shouldSkipUnchangeableParams);
        }
        // Runs on both branches, so objects that cannot be commissioned are stripped whichever
        // entry is sent; the chosen entry must be non-null here.
        DeltaSCFFactory.removeNotCommissionableObjects(scfToSend.getRootObject());
        return scfToSend;
    }
    
    @Override
    public List<PAbstractNode> getCommissioningParameters(ParameterLevel level) {
        // Only the delta level gets special handling here; every other level is passed to the
        // parent.
        if (level == ParameterLevel.DELTA_COMMISSIONING_DATA) {
            myLogger.debug("Get delta parameters report called");

            List<PAbstractNode> parameters = new ArrayList<PAbstractNode>();
            List<String> allMONames = new ArrayList<String>();
            PAbstractNode rootNode = createChangedParameterNodes();
            // A root with no children gives an empty list rather than a list holding an empty
            // root.
            if (rootNode.getChildren() == null)
                return parameters;
            // All top-level titles are collected first. Then any second-level title node whose
            // title matches a top-level title is removed. For example, if the roots are MRBTS and
            // LNBTS and MRBTS lists an LNBTS title node, that child is dropped so LNBTS appears
            // only once.
            for (PAbstractNode child : rootNode.getChildren())
                allMONames.add(child.getTitle());
            for (PAbstractNode child : rootNode.getChildren())
                if (child.getChildren() != null)
                    for (PAbstractNode secondChild : child.getChildren())
                        if (secondChild instanceof PTitleNode && allMONames.contains(secondChild.getTitle()))
                            child.removeChild(secondChild);
            parameters.add(rootNode);
            return parameters;
        }
        return super.getCommissioningParameters(level);
    }

    /**
     * Builds a tree from the managed objects of the delta entry. Objects whose operation is delete
     * are added as deleted and all others as normal objects. Only the first main level node is
     * returned, so the model must yield at least one node.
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
     * @return the tilt model for commissioning
     */
	public List<TiltModel> getTiltModel() {
		// Returns null when no site model exists; when one exists, its cabinet is used without a
		// null check.
		List<TiltModel> tiltModels = null;
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel site = hwService.getSiteModel(AbstractSiteModel.class);
        if (site != null) {
        	AbstractCabinetModel cabinet = site.getCabinet();
        	tiltModels = cabinet.getRETModels();
        }
		return tiltModels;
	}
}
