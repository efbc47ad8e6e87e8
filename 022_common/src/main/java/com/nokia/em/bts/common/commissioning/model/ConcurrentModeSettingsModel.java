/*
 * Holds the state of a commissioning page for concurrent mode with RF sharing. That state covers
 * whether sharing is on, which technology string is shared, which radios are shared, the extra
 * ESMX/FSMX system modules made for sharing, and the synchronization and radio master. The
 * constructor registers the instance as an observer of the hardware-configuration model and, when
 * present, the synchronization-settings model. update then recomputes each radio's shared flag,
 * clears the concurrent checkbox when its conditions fail, and deletes the FSMX module if needed.
 * A radio counts as shared exactly when myModuleLinks holds a BTSLink whose link id equals its
 * number. Several hooks return fixed values in this class, such as shouldEnabled,
 * isRFConnectedToFSP and isTechnologySupported.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * ConcurrentModeSettingsModel maintains ConcurrentModeSettings Page Data
 *
 */
public class ConcurrentModeSettingsModel extends CommissioningPageModel implements Observer {
    public static final int MAX_NUMBER_OF_SHARED_RADIO = 3;

    /**
     * Looked up with the runtime class, so an instance of a subclass reads the bundle of that
     * subclass rather than this one.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    /**
     * Set by createRFSharingModel when the created unit reports isESM, and cleared by
     * deleteRFSharingSystemModel. getChainedRFs returns nothing while this is null.
     */
    private BBModel myESMXSystemModule;
    /**
     * Receives any created or deleted module that is not ESM, including a null module, so a failed
     * creation leaves this null.
     */
    private BBModel myFSMXSystemModule;
    protected BBModel mySyncMaster; 
    protected BBModel myRadioMaster;
    /**
     * Only setRFSharingEnabled writes this; turning it off also wipes the technology, the sharing
     * modules and every module link.
     */
    private boolean myRFSharingEnabled;
    private String myRFSharingEnabledinSCF;
    /**
     * Compared by exact match against "GERAN", "UTRAN", "EUTRA" and "EUTRA,GERAN"; null or blank
     * means nothing is selected, which validateAll rejects while sharing is on.
     */
    protected String myRFSharingTechnology;
    public static final String NOT_SELECTED = ""; //$NON-NLS-1$
    public static final String SYNCHRONIZATION_HUB = "Synchronization hub";

    /**
     * Rebuilt from scratch on every getSharedTechnologies call, and the same list instance is
     * returned each time.
     */
    private List<ListItem<String>> myRFSharingTechnologies = new ArrayList<ListItem<String>>();
    private boolean isConcurrentRFSharingChecked;

    /**
     * The shared-radio registry: each BTSLink is keyed by a radio number as a string, and every
     * isRadioSharedWith overload scans this set by that key.
     */
    protected Set<BTSLink> myModuleLinks = new HashSet<BTSLink>();
    
    protected boolean myHas2GSupportedRadio;

    /**
     * Product code and serial fields start as empty strings; the display getters also map a null
     * value to an empty string so report rows never show null.
     */
    private String myProductCodeForESM = "";
    private String mySerialNumberForESM = "";
    private String myProductCodeForFSM = "";
    private String mySerialNumberForFSM = "";
    
    private MRBTSBean myMRBean;
    
    /**
     * Fetched from the parent model in the constructor; isConcurrentWithRFSahringCheckBoxEnabled,
     * isForwardSyncInCoSiting and isGPSCtrlBlockedInUse read forward-sync and GPS state from it.
     */
    protected SynchronizationSettingsModel btsSynchronizationSetttingsModel;
	
    /**
     * Shown verbatim as the synchronization master value in the report by getDisplayOfSyncMaster.
     */
    protected String mySynchronizationMasterValue = "";
	
	 /* SyncMaster in SCF for various unit 
	 *  syncMasterForMasterInSCF stands for the syncMaster of master unit
	 *  syncMasterForESMXInSCF stands for the syncMaster of ESMX unit
     *  syncMasterForFSMXInSCF stands for the syncMaster of FSMX unit
     */
	private String syncMasterForMasterInSCF = null;
	private String syncMasterForESMXInSCF = null;
	private String syncMasterForFSMXInSCF = null;

	/**
	 * This flag and the two SCF collections below are only stored and returned here; nothing in
	 * this class reads them itself.
	 */
	private boolean myIsRadioModuleConnectionsChanged;
	private Map<RFModel, List<ConnectionListBean>> myRMODConnectionListFromSCF;
	private List<BTSLink> mySharedLinkListFromSCF;

	/**
	 * Candidate SMOD MO ids returned in pairs by getRFSharingSMODMOIds, depending on whether an
	 * extension system module exists.
	 */
	public static final int SHARING_MO_ID_2 = 2;
	public static final int SHARING_MO_ID_3 = 3;
	public static final int SHARING_MO_ID_4 = 4;
	
    /**
     * With a null commissioningModel no observer is registered, so update never runs for this
     * instance and the synchronization model stays null.
     */
    public ConcurrentModeSettingsModel(CommissioningModel commissioningModel,
        PageModelSCFProcessor scfProcessor, RAMLMetadataInitializer mdInitializer) {
        super(commissioningModel, scfProcessor, mdInitializer);

        if (commissioningModel != null) {
            // Registering here is what makes HW configuration changes reach update, which re-runs
            // modelInitialised.
            commissioningModel.get("HW_CONFIGURATION").addObserver(this);
            btsSynchronizationSetttingsModel = (SynchronizationSettingsModel) getParentModel().get("BTS_SYNCHRONIZATION_SETTINGS");
            if(null != btsSynchronizationSetttingsModel) {
            	btsSynchronizationSetttingsModel.addObserver(this);
            }
        }
    }

    /**
     * Initialize model variables
     */
    public void initData() {
		// initSystemModules has an empty body here, so calling initData on this class alone
		// changes nothing.
		initSystemModules();
    }

    /**
     * Initializes the model data and the shared state of radios in the Eq view.
     */
    @Override
    public void modelInitialised() {
        // System modules are initialised before the Eq view so that each radio's shared flag is
        // computed after any module changes.
        initData();
        initEqview();
    }

    /**
     * Used to initialize Shared IFs in Eq view.
     */
    protected void initEqview() {
        // No cabinet means no radios to mark, so the Eq view is left untouched.
        AbstractCabinetModel cabinetModel = getCabinet();
        if (cabinetModel != null) {
            for (RFModel rfModel : cabinetModel.getRFModels()) {
                // Rewrites the flag for every radio on each call, so a radio that lost its link or
                // support is reset to unshared here.
                rfModel.setShared(isRadioShared(rfModel));
            }
        }
    }

    protected boolean isRadioShared(RFModel rfModel) {
        // All three must hold: page enabled, radio supports the current technology, and a module
        // link exists for its number. Because shouldEnabled returns false here, this is always
        // false unless shouldEnabled is overridden.
        return shouldEnabled() && isRFSharingSupported(rfModel, myRFSharingTechnology) && isRadioSharedWith(rfModel);
    }

    @Override
    public void update(Observable model, Object arg) {
        // On a hardware change the model is re-initialised first, then unsupported sharing is
        // pruned and shared IFs are reset; the last two hooks have empty bodies here.
        if (model instanceof HWConfigurationModel) {
            modelInitialised();
            removeNotSupportedRFSharingModel();
            resetSharedIFs();
        }

        //Reset concurrent check box when HW configuration or synchronization settings change
        //Delete GERAN FSMX unit when the concurrent check box is not available
        if (model instanceof HWConfigurationModel || model instanceof SynchronizationSettingsModel) {
            // Keeps the checkbox state consistent: once its enabling conditions fail, a previously
            // ticked box is cleared.
            if (!isConcurrentWithRFSahringCheckBoxEnabled()) {
                setConcurrentRFSharingChecked(false);
            }
            String sharedTechnology = getRFSharingTechnology();
            // The FSMX module only exists for the GERAN concurrent case, so it is removed once the
            // checkbox can no longer be used.
            if (sharedTechnology != null
            	&& "GERAN".equals(sharedTechnology)
                && !isConcurrentWithRFSahringCheckBoxEnabled()
                && getFSMXSystemModule() != null) {
                deleteRFSharingSystemModel(getFSMXSystemModule());
            }
        }
    }

    protected void removeNotSupportedRFSharingModel() {
    }

    protected void resetSharedIFs() {
    }

    public void setRFSharingEnabled(boolean enabled) {
        // The flag is stored before the check so the isRFSharingEnabled call that follows reads
        // the new value.
        myRFSharingEnabled = enabled;
        if (!isRFSharingEnabled()) {
            setRFSharingTechnology(null);
            // Uses the cabinet's own ESMX/FSMX lookups rather than the cached fields, so modules
            // present in the cabinet are removed even if the fields were never set.
            if (getRFSharingESMXHWModel() != null) {
                deleteRFSharingSystemModel(getRFSharingESMXHWModel());
            }
            if (getRFSharingFSMXHWModel() != null) {
                deleteRFSharingSystemModel(getRFSharingFSMXHWModel());
            }
            removeAllModuleLink();
        }
    }

    public boolean isRFSharingEnabled() {
        return myRFSharingEnabled;
    }

    public boolean isConcurrentRFSharingChecked() {
        return isConcurrentRFSharingChecked;
    }

    public void setConcurrentRFSharingChecked(boolean isConcurrentRFSharingChecked) {
    	this.isConcurrentRFSharingChecked = isConcurrentRFSharingChecked;
    }

    public String getRFSharingEnabledinSCF() {
        return myRFSharingEnabledinSCF;
    }

    public void setRFSharingEnabledinSCF(String rfSharingEnabledinSCF) {
        myRFSharingEnabledinSCF = rfSharingEnabledinSCF;
    }

    public String getRFSharingTechnology() {
        return myRFSharingTechnology;
    }

    public boolean containsTechnology(String technology) {
        // Substring test, so with technology "EUTRA,GERAN" both containsTechnology("GERAN") and
        // containsTechnology("EUTRA") are true, unlike isSharedWith2G which needs an exact
        // "GERAN".
        return myRFSharingTechnology != null
                && myRFSharingTechnology.contains(technology);
    }

    public void setRFSharingTechnology(String rFSharingTechnology) {
        myRFSharingTechnology = rFSharingTechnology;
    }

    public List getSharedTechnologies() {
        // Clearing and re-adding leaves only the NOT_SELECTED placeholder; a caller keeping an
        // earlier reference sees it reset on the next call.
        myRFSharingTechnologies.clear();
        myRFSharingTechnologies.add(new ListItem<String>(NOT_SELECTED, NOT_SELECTED));
        return myRFSharingTechnologies;
    }

    public void setSyncMaster(BBModel value) {
        mySyncMaster = value;
    }
    
    public BBModel getSyncMaster() {
        return mySyncMaster;
    }
    
    public BBModel getRadioMaster() {
        return myRadioMaster;
    }

    public BBModel getESMXSystemModule() {
        return myESMXSystemModule;
    }

    public void setESMXSystemModule(BBModel esmxSystemModule) {
        myESMXSystemModule = esmxSystemModule;
    }

    public BBModel getFSMXSystemModule() {
        return myFSMXSystemModule;
    }

    public void setFSMXSystemModule(BBModel fsmxSystemModule) {
        myFSMXSystemModule = fsmxSystemModule;
    }

    public void setRadioMaster(BBModel module) {
        myRadioMaster = module;
    }

    public void initSystemModules(){
    }

    public boolean isTechnologySupported(String technology) {
        return false;
    }
    
    
    /**
     * judge whether the SMODBean technology is GERAN
     * @param smodBean
     */
    public boolean isAnotherTechonlogy(SMODBean smodBean){
        // True only for the exact string "GERAN"; smodBean is dereferenced, so it must not be
        // null.
        if("GERAN".equals(smodBean.getTechnology())){
            return true;
        }else{
            return false;
        }
    } 

    /**
     * Verify if rf supports the technology
     *
     * @param radio
     * @param technology
     */
    public boolean isRFSharingSupported(RFModel radio, String technology){
        // Null or empty technology means nothing can be shared, so every radio is reported
        // unsupported.
        if (technology == null || technology.isEmpty()) {
            return false;
        }
        boolean notSupportChain = false; 
        // For GERAN and UTRAN only this radio must be unchained. For other technologies the whole
        // cabinet must have no chained radio, so one chain anywhere blocks LTE sharing on every
        // radio.
        if("GERAN".equals(technology) || "UTRAN".equals(technology)) {
           notSupportChain = !isChaindedRadio(radio);
        } else {
            notSupportChain = !isRadioSupportChain();
        }
        // Even an unchained radio is rejected unless its supported-technology string contains the
        // requested one, e.g. "GERAN" inside the radio's list.
        return (notSupportChain && radio.getSupportedTechnology().contains(technology));
    }

    public boolean isChaindedRadio(RFModel radio){
        // A chain length of 1 means the radio stands alone; two or more radios in its chain makes
        // it chained. Requires a non-null cabinet.
        if(getCabinet().getRadiosInChain(radio).size() > 1){
            return true;
        }
        return false;
    }
    
    public boolean isConnectToNotSupportInterface(int rfInterface, String technology){
        return false;
    }
    

    public void setModuleLinks(Set<BTSLink> linkNumbers) {
        myModuleLinks = linkNumbers;
    }

    public Set<BTSLink> getModuleLinks() {
        return myModuleLinks;
    }

    public void addModuleLink(RFModel radio, String technology) {
        // The link id is the radio number as text, e.g. radio 5 becomes "5", matching the key the
        // isRadioSharedWith overloads compare against.
        BTSLink btsLink = new BTSLink(String.valueOf(radio.getNumber()), false);
        btsLink.setTechnology(technology);
        myModuleLinks.add(btsLink);
        // Marks the Observable as changed; no notification is sent from here, so observers hear
        // about it only when notifyObservers is called elsewhere.
        setChanged();
    }

    /**
     * Warning messages
     * Return shared IFs except F-SP permission shared IFs in system standard view
     */
    public Set<Integer> getSharedRFIFs() {
        // Excludes radios connected to F-SP; since isRFConnectedToFSP returns false here, every
        // shared radio's number is included.
        Set<Integer> interfaces = new HashSet<Integer>();
        AbstractCabinetModel cabinet = getCabinet();
        if (cabinet != null) {
            for(RFModel rfModel: cabinet.getRFModels()){
                if (!isRFConnectedToFSP(rfModel) && isRadioSharedWith(rfModel)) {
                    interfaces.add(rfModel.getNumber());
                }
            }
        }
        return interfaces;
    }

    /**
     * Warning messages
     * Return the interface numbers of the given radios
     * @param rfModels
     */
    public List<Integer> getChainedIFs(List<RFModel> rfModels){
        // Keeps the input order, e.g. radios numbered 3 and 1 give [3, 1].
        return rfModels.stream().map(rfModel -> rfModel.getNumber()).collect(Collectors.toList());
    }
    
    /**
     * Returns chained RadioModule which are shared
     */
    public List<RFModel> getChainedRFs() {
        List<RFModel> chainedIFs = new ArrayList<RFModel>();
        // Both branches reduce to the ESMX module being null, so without an ESMX module the result
        // is empty whatever the FSMX state.
        if((getESMXSystemModule() == null && getFSMXSystemModule() == null)
           ||(getESMXSystemModule() == null && getFSMXSystemModule() != null)){
            return chainedIFs;
        }
        
        for(RFModel rfModel: getSharedRFsModel()){
                // A shared radio is included only if isChainedIF finds it at chain position above
                // 1 and not connected to F-SP.
                if(isChainedIF(rfModel.getNumber(), rfModel.getFspNumber())){
                    chainedIFs.add(rfModel);
                }
        }
        return chainedIFs;
    }

    /**
     * Returns RFModuels which are shared
     */
    protected List<RFModel> getSharedRFsModel(){
    // Returns an empty list when there is no cabinet; otherwise it keeps cabinet order.
    List<RFModel> interfaces = new ArrayList<RFModel>();
    AbstractCabinetModel cabinet = getCabinet();
        if (cabinet != null) {
            for(RFModel rfModel: cabinet.getRFModels()){
                if(isRadioSharedWith(rfModel)){
                    interfaces.add(rfModel);
                }
            }
        }
        
        return interfaces;
    }

    /**
     * Returns antennas of the shared radios when sharing with LTE.
     */
    public Set<? extends AntennaModel> getLTESharedAntennas() {
        // A TreeSet orders antennas by their natural ordering and merges antennas reached through
        // several radios. Only LTE sharing adds anything.
        Set<AntennaModel> sharedAntennas = new TreeSet<AntennaModel>();
        if(isSharedWithLTE()){
            for(RFModel rf: getSharedRFsModel()) {
                sharedAntennas.addAll(rf.getAntennas());
            }
        }
        return sharedAntennas;
    }


    /**
     * Warning messages
     * Return chained RFs list in concurrent view for FSM
     */
    private String getChainedRFsWarningMsg_ForFSM() {
        // Chained shared radios are narrowed to those flagged first in their interface, then
        // F-SP-connected ones are skipped below.
        List<RFModel> chainedRFs = getChainedRFs();
        filterNoFistRadio(chainedRFs);
        List<Integer> systemChainedIFsMsg = new ArrayList<Integer>();
        StringBuilder chainedWaringMessage = new StringBuilder();
        //show first chained IF connection
        for(RFModel rfModel : chainedRFs){
            //shared chained IFs without F-SP connection
            if(isRFConnectedToFSP(rfModel)) {
                continue;
            }
            // The link master's name is added only once, taken from the first radio that survives
            // the F-SP filter, and it heads the message.
            if(chainedWaringMessage.length() == 0 ){
                BBModel masterModule = rfModel.getLinkMaster();
                chainedWaringMessage.append(masterModule.getInstanceName());
            }
            systemChainedIFsMsg.add(rfModel.getNumber());
        }
        
        // Without any radio numbers the result stays empty, which getChainedRFsWarningMsg uses to
        // omit this part.
        if (systemChainedIFsMsg.size() > 0) {
            chainedWaringMessage.append(" ").append(myRB.getString("RFSharingAndRFChainingInSameConfigWarningRF_Text")).append(" ").append(HWSelectionTools.toString(systemChainedIFsMsg)); //$NON-NLS-1$
        }
        
        return chainedWaringMessage.toString();
    }

    private  void filterNoFistRadio(List<RFModel> chainedRFs) {
        // After a removal the index steps back, so the element that shifted into position i is
        // checked too. For [first, not, not] the loop ends with [first].
        for (int i = 0; i < chainedRFs.size(); i++) {
            if (!chainedRFs.get(i).isFirstRadioInInterface()) {
                chainedRFs.remove(i);
                i--;
            }
        }
    }
    
    /**
     * Warning messages
     * Return chained RFs list in concurrent view for FSP
     * @param signalProcessorModel
     */
    private String getChainedRFsWarningMsg_ForFSP(SignalProcessorModel signalProcessorModel) {
        List<RFModel> chainedRFs = getChainedRFs();
        filterNoFistRadio(chainedRFs);
        StringBuffer chainedWaringMsg = new StringBuffer();
        List<Integer> rfModFSPId = new ArrayList<Integer>();//rf modules id while chained and connected to fsp
        for(RFModel rfModel : chainedRFs){
            // Groups chained radios by the F-SP they hang off; only those whose F-SP number equals
            // this processor's number are listed.
            if(rfModel.getFspNumber() == signalProcessorModel.getNumber()) {
                rfModFSPId.add(rfModel.getNumber());
            }
        }
        if (rfModFSPId.size() > 0) {
            chainedWaringMsg.append(signalProcessorModel.getInstanceName()).append(" ").append(myRB.getString("RFSharingAndRFChainingInSameConfigWarningRF_Text")).append(" ").append(HWSelectionTools.toString(rfModFSPId)); //$NON-NLS-1$
        }
        return chainedWaringMsg.toString();
    }
    
    private String messageCombine(List<String> msgList) {
        StringBuffer result = new StringBuffer();
        // Joins parts with commas and the localized "and" word before the last. ["a","b","c"]
        // yields "a, b <and> c"; a single part is returned alone; an empty list gives "".
        for(int idx = 0; idx < msgList.size(); idx ++) {
            result.append(msgList.get(idx));
            if( idx < msgList.size() - 2) {
                result.append(", ");
            } else if( idx == msgList.size() - 2) {
                result.append(" ").append(myRB.getString("AndString_Text")).append(" ");
            }
        }
        
        return result.toString();
    }
    
    /**
     * Return the Warning messages which are based on chained RFs
     */
    public String getChainedRFsWarningMsg() {
        List<String> msgList = new ArrayList<String>();
        
        // The system-module part comes first, followed by one part per plug-in F-SP, and all are
        // joined by messageCombine.
        if(!getChainedRFsWarningMsg_ForFSM().isEmpty()) {
            msgList.add(getChainedRFsWarningMsg_ForFSM());
        }
        
        AbstractCabinetModel cabinetModel = getCabinet();
        // Requires a non-null cabinet, unlike most other methods here that test for it.
        List<SignalProcessorModel> signalProcessorModells = cabinetModel.getPluginFSPModels();
        for(SignalProcessorModel signalProcessorModel : signalProcessorModells) {
            String warningMsgForFSP = getChainedRFsWarningMsg_ForFSP(signalProcessorModel);
            if(!warningMsgForFSP.isEmpty()) {
                msgList.add(warningMsgForFSP);
            }
        }
        
        return messageCombine(msgList);
    }
    
    /**
     * get non-chained Interface
     */
    public List<Integer> getNonChainedIFs(String technology) {
        List<Integer> nonChained2GIFs = new ArrayList<Integer>();
        // Null technology yields an empty list rather than scanning units.
        if(technology == null) {
            return nonChained2GIFs;
        }
        // Walks the core configuration's units instead of the cabinet's RF models, building a
        // temporary RFModel for each radio unit.
        for (Unit unit : getSite().getCoreModel().getCabinet().getUnits()) {
            if (isNotRadioUnitOrChainedIF(unit)) {
                continue;
            }
            RFModel rfModel = createRFModel(unit);
            // A radio qualifies when it supports the technology and its link interface is not
            // rejected by isConnectToNotSupportInterface, which returns false here.
            if (rfModel.getSupportedTechnology().contains(technology)
                && !isConnectToNotSupportInterface(rfModel.getLinkIdInterface(), technology)) {
                nonChained2GIFs.add(rfModel.getNumber());
            }
        }
        return nonChained2GIFs;
    }

    /**
     * Returns true if 1. it is a non-Radio unit, or 2. it is a chained Radio
     * 
     * @param unit
     */
	protected boolean isNotRadioUnitOrChainedIF(Unit unit) {
		// A radio unit at chain position 1 or without a chain counts as usable; anything else,
		// including non-radio units, is skipped by getNonChainedIFs.
		if (UnitHelper.isRadioUnit(unit) && !isChainedIF(unit.getNumber(), 0)) {
			return false;
		} else {
			return true;
		}
	}
    
    /**
     * Returns true if the radio with the given number is not connected to F-SP
     * and is not the first one in its chain
     * @param number
     * @param fspNumber
     */
   public boolean isChainedIF(int number, int fspNumber) {
        // Scans units for the radio with the given number and reads its PositionInChain attribute.
        // For example, position "2" returns true, while "1" returns false.
        for (Unit unit : getSite().getCoreModel().getCabinet().getUnits()) {
            if(!UnitHelper.isRadioUnit(unit)){
                continue;
            }
            RFModel rfModel = createRFModel(unit);
            if( !isRFConnectedToFSP(rfModel)
                && unit.getNumber() == number) {
                  if( HWSelectionTools.intValue(unit.getCustomAttributeValue("PositionInChain")) > 1 ) {
                      return true;
                  }
            }
        }
        return false;
   }
   
   /**
    * Default returns false, so every F-SP exclusion in this class has no effect unless replaced.
    */
   protected boolean isRFConnectedToFSP(RFModel rfModel) {
       return false;
   }
   
   protected RFModel createRFModel(Unit unit) {
       return new RFModel(unit, -2L);
   }

    /**
     * remove Shared IFs
     *
     * @param rfModels
     */
    public void removeSharedIFs(List<RFModel> rfModels) {
        // Each radio's first matching link is removed in turn; radios without a link are ignored.
        for(RFModel rfModel: rfModels){
            removeModuleLink(rfModel);
        }
    }
    
    public void removeModuleLink(RFModel radio){
        BTSLink tempLink = null;
         // The match is remembered and removed after the loop, because removing from a HashSet
         // while iterating it would throw ConcurrentModificationException.
         for (BTSLink link : myModuleLinks) {
             if (link.isLinkIdEqual(String.valueOf(radio.getNumber()))) {
                 tempLink = link;
                 break;
             }
         }
         if(tempLink != null){
             myModuleLinks.remove(tempLink);
             // setChanged is called only when a link was actually removed.
             setChanged();
         }
    }
    
    public void removeAllModuleLink(){
        // Unlike removeModuleLink, this marks the model changed even when the set was already
        // empty.
        myModuleLinks.clear();
        setChanged();
    }

    
    public boolean isRadioSharedWith(RFModel rfModel){
        for (BTSLink link : myModuleLinks) {
            if (link.isLinkIdEqual(String.valueOf(rfModel.getNumber()))){
                return true;
            }
        }
        return false;
    }
    
    public boolean isRadioSharedWith(RFModel rfModel, String technology){
        for (BTSLink link : myModuleLinks) {
            // The technology argument is dereferenced, so it must not be null; a link with a null
            // technology never matches.
            if (link.isLinkIdEqual(String.valueOf(rfModel.getNumber()))
                && technology.equals(link.getTechnology())){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Matches on the radio number string alone.
     */
    public boolean isRadioSharedWith(String rfNum, int fspNumber){
        for (BTSLink link : myModuleLinks) {
            if(link.isLinkIdEqual(rfNum)){
            	return true;
            }
        }
        return false;
    }
    
    /**
     * Returns false here, which empties getReportNode and makes isRadioShared false for every
     * radio.
     */
    public boolean shouldEnabled(){
        return false;
    }

    /**
     * return whether has 2G supported Radio Module
     */
    public boolean has2GSupportedRadio() {
        return myHas2GSupportedRadio;
    }

   /**
    * With no cabinet nothing is created, and the null result falls into the else branch, clearing
    * the FSMX field. Otherwise the new unit is added to the cabinet and stored as ESMX or FSMX by
    * isESM.
    */
   public BBModel createRFSharingModel(Unit unit) {
        BBModel bbModel = null;
        AbstractCabinetModel cabinetModel = getCabinet();
        if(cabinetModel != null){
            bbModel = cabinetModel.createBBUnit(unit, true);
            cabinetModel.addBBModel(bbModel);
        }
        if(bbModel != null && bbModel.isESM()){
            setESMXSystemModule(bbModel);
        }else{
            setFSMXSystemModule(bbModel);
        }
        return bbModel;
   }
   
   /**
    * Mirrors createRFSharingModel: a null or non-ESM module clears the FSMX field, and an ESM one
    * clears ESMX.
    */
   public void deleteRFSharingSystemModel(BBModel bbModel){
       AbstractCabinetModel cabinetModel = getCabinet();
       if(cabinetModel != null){
           cabinetModel.deleteUnitModel(bbModel);
       }
       if(bbModel != null && bbModel.isESM()){
           setESMXSystemModule(null);
       }else{
           setFSMXSystemModule(null);
       }
   }
   
   /**
    * Returns null when there is no cabinet; otherwise it uses the cabinet's lookup, which may
    * differ from the cached ESMX field.
    */
   public BBModel getRFSharingESMXHWModel() {
       AbstractCabinetModel cabinetMdoel = getCabinet();
       return cabinetMdoel == null ? null : cabinetMdoel.getRFSharingESMXHWModel();
   }
   
   public BBModel getRFSharingFSMXHWModel() {
       AbstractCabinetModel cabinetMdoel = getCabinet();
       return cabinetMdoel == null ? null : cabinetMdoel.getRFSharingFSMXHWModel();
   }


   public Unit getDefaultRFSharingUnit(String technology){
       // The default unit keeps its constructed name when the technology maps to no name.
       Unit anothorTechnologyUnit = new UnitImpl("FSM", "X", 1);
       String unitName = getConcurrentHWUnitNameByTechnology(technology);
       if (unitName != null) {
           anothorTechnologyUnit.setUnitName(unitName);
       }
       return anothorTechnologyUnit;
   }

   /**
    * Maps UTRAN to "3G", EUTRA to "LTE" and GERAN to "2G"; any other value, including the combined
    * "EUTRA,GERAN", gives null.
    */
   public String getConcurrentHWUnitNameByTechnology(String technology) {
       if ("UTRAN".equals(technology)) {
           return "3G";
       } else if ("EUTRA".equals(technology)) {
           return "LTE";
       } else if ("GERAN".equals(technology)) {
           return "2G";
       }else{
    	   return null;
       }
      
   }

    public String getProductCodeForESM() {
        return myProductCodeForESM;
    }

    public void setProductCodeForESM(String productCodeForESM) {
        myProductCodeForESM = productCodeForESM;
    }

    public String getSerialNumberForESM() {
        return mySerialNumberForESM;
    }

    public void setSerialNumberForESM(String serialNumberForESM) {
        mySerialNumberForESM = serialNumberForESM;
    }

    public String getProductCodeForFSM() {
        return myProductCodeForFSM;
    }

    public void setProductCodeForFSM(String productCodeForFSM) {
        myProductCodeForFSM = productCodeForFSM;
    }

    public String getSerialNumberForFSM() {
        return mySerialNumberForFSM;
    }

    public void setSerialNumberForFSM(String serialNumberForFSM) {
        mySerialNumberForFSM = serialNumberForFSM;
    }

    public boolean isHWUnitInitialized() {
        // The site check comes first; the cabinet is then assumed present.
        return getSite() != null && !getCabinet().getUnitModels().isEmpty();
    }

    @Override
    protected LogicalValidator createModelValidator(String version) {
        // The validator is chosen by this base class regardless of the version argument, so
        // subclasses share it.
        return ValidatorFactory.getInstance().getValidator(ConcurrentModeSettingsModel.class);
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel level) {
        // Disabled pages contribute no report nodes at all.
        if (!shouldEnabled()) {
            return new ArrayList<PAbstractNode>();
        }

        // Builds one title node with a table leaf holding the enabled flag, technology, optional
        // ESM info and masters. A radio-connections subtree is added when sharing is on.
        PTitleNode titleNode = new PTitleNode(myRB.getString("ConcurrentModeSettings.ReportTitle_Text"), true, 1, null);
        PTableLeafNode leafNode = new PTableLeafNode(false, false);
        titleNode.addChild(leafNode);
        addRFSharingEnabled(leafNode);

        if (isRFSharingEnabled()) {
            addModuleInfoReport(leafNode);
        }

        // Master rows are added even when sharing is off.
        addMasterLeaf(leafNode);

        if (isRFSharingEnabled()) {
            PTitleNode radiosTitle = new PTitleNode(myRB
                .getString("ConcurrentModeSettings.RadioConnections_Title"), true, 1, null);
            PTableLeafNode radiosLeaf = new PTableLeafNode(false, false);
            radiosTitle.addChild(radiosLeaf);
            titleNode.addChild(radiosTitle);

            addRadioConnections(radiosLeaf);
        }

        List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();

        nodeList.add(titleNode);

        return nodeList;
    }

    protected void addRadioConnections(PTableLeafNode radiosLeaf) {
        // One block of rows is added per cabinet radio, each built through a fresh parameter
        // holder.
        for (RFModel radio : getCabinet().getRFModels()) {
            addRadioLeaf(radiosLeaf, new ConcurrentModeRadioParameterHolder(radio));
        }
    }

    protected void addMasterLeaf(PTableLeafNode leafNode) {
        Vector<String> row = new Vector<String>();
        row.add(myRB.getString("ConcurrentModeSettings.SynchronizationMaster_Text"));
        row.add(getDisplayOfSyncMaster());
        leafNode.addRow(row);

        row = new Vector<String>();
        row.add(myRB.getString("ConcurrentModeSettings.RadioMaster_Text"));
        row.add(getDisplayOfRadioMaster());
        leafNode.addRow(row);
    }

    protected String getDisplayOfSyncMaster() {
    	return mySynchronizationMasterValue;
    }

    protected String getDisplayOfRadioMaster() {
        // myRadioMaster must have been set before a report is built, since its instance name is
        // read directly.
        return myRadioMaster.getInstanceName();
    }

    protected void addRadioLeaf(PTableLeafNode radiosLeaf, ConcurrentModeRadioParameterHolder radio) {
        Vector<String> row = new Vector<String>();
        // A heading row with the radio name and an empty value is followed by an indented row
        // answering whether it is shared with 2G.
        row.add(TextUtils.format("ColonReport_Text", radio.getUnitName()));
        row.add("");
        radiosLeaf.addRow(row);

        String temp = TextUtils.format("ColonReport_Text", myRB.getString("ConcurrentModeSettings.SharedWith2GCheckBox_Text"));

        row = new Vector<String>();
        row.add("  " + temp);
        if (isSharedAndSupport2G(radio)) {
           row.add(myRB.getString("Yes_Text"));
        } else {
            row.add(myRB.getString("No_Text"));
        }
        radiosLeaf.addRow(row);
    }

    protected boolean isSharedAndSupport2G(ConcurrentModeRadioParameterHolder radio) {
        // Yes only if the shared technology is exactly GERAN, the radio is not on an F-SP, and a
        // link exists for its unit number.
        return isSharedWith2G() && !radio.isConnectedToFSP() && isRadioSharedWith(radio.getUnitNumber(), 0);
    }

    protected void addRFSharingEnabled(PTableLeafNode node) {
        Vector<String> row = new Vector<String>();
        row.add(myRB.getString("ConcurrentModeSettings.RFSharingEnabledReport_Text"));
        row.add(getDisplayOfRFSharingEnabled());
        node.addRow(row);
        // Technology rows appear only when the technology is non-blank after trimming.
        if ((getRFSharingTechnology() != null) && (!getRFSharingTechnology().trim().isEmpty())) {
			row = new Vector<String>();
			row.add(myRB.getString("ConcurrentModeSettings.SharedTechnolgy_Text"));
			row.add(getDisplayOfRFSharingTechnology());
			node.addRow(row);
			
			// For GERAN one extra concurrent row may follow, chosen by ProductInfo checks. The
			// second variant also needs the FlagManager flag to be off, and neither row appears
			// otherwise.
			if("GERAN".equals(getRFSharingTechnology())){
				if(ProductInfo.isWNBTS()){
					row = new Vector<String>();
					row.add(myRB.getString("ConcurrentModeSettings.ConcurrentWith2GLTERFSharing_report_Text"));
					row.add((ProductInfo.isWNBTS() && isConcurrentRFSharingChecked()) ? "Yes" : "No" );
					node.addRow(row);
				}else if( ProductInfo.isFDLTE() && (!FlagManager.isLBT2990Supported())){
					row = new Vector<String>();
					row.add(myRB.getString("ConcurrentModeSettings.ConcurrentWith2G3GRFSharing_Reprot_Text"));
					row.add((ProductInfo.isFDLTE() && isConcurrentRFSharingChecked()) ?  "Yes": "No");
					node.addRow(row);					
				}
			}
        }
    }

    protected String getDisplayOfRFSharingEnabled() {
        return getDisplayOfBooleanValue(isRFSharingEnabled(),
            CommissioningPageModel.BooleanDisplayStyle.YES);
    }

    public String getDisplayOfRFSharingTechnology() {
        String rfSharingTechnology ="";
        // Newer releases distinguish only GERAN from everything else. Older ones map GERAN, UTRAN
        // and the exact "EUTRA,GERAN" separately, with any other value falling to the LTE-LTE
        // text.
        if(ProductInfo.isWN9_1orNewer()){
            if("GERAN".equals(getRFSharingTechnology())) {
                rfSharingTechnology = myRB.getString("ConcurrentModeSettings.SharedTechnology.3G2G_Text");
            } else{
                rfSharingTechnology = myRB.getString("ConcurrentModeSettings.SharedTechnology.3GLTE_Text");
            } 
        } else {
            if("GERAN".equals(getRFSharingTechnology())) {
                rfSharingTechnology = myRB.getString("ConcurrentModeSettings.SharedTechnology.LTE2G_Text");
            } else if("UTRAN".equals(getRFSharingTechnology())) {
                rfSharingTechnology = myRB.getString("ConcurrentModeSettings.SharedTechnology.LTE3G_Text");
            } else if("EUTRA,GERAN".equals(getRFSharingTechnology())){
                rfSharingTechnology = myRB.getString("ConcurrentModeSettings.SharedTechnology.LTELTEAndLTE2G_Text");
            } else {
                rfSharingTechnology = myRB.getString("ConcurrentModeSettings.SharedTechnology.LTELTE_Text");
            }
        }
        return rfSharingTechnology;
    }
   
    protected void addModuleInfoReport(PTableLeafNode leafNode) {
        Vector<String> row;

        // Only GERAN sharing adds the ESM product code and serial rows.
        if ("GERAN".equals(getRFSharingTechnology())) {
            row = new Vector<String>();
            row.add(myRB.getString("ConcurrentModeSettings.ESMProductCode_Text"));
            row.add(getDisplayOfESMXProductCode());
            leafNode.addRow(row);

            row = new Vector<String>();
            row.add(myRB.getString("ConcurrentModeSettings.ESMSerialNum_Text"));
            row.add(getDisplayOfESMXSerialNumber());
            leafNode.addRow(row);
        }
    }

    protected String getDisplayOfESMXProductCode() {
        return getProductCodeForESM() == null ? "" : getProductCodeForESM();
    }

    protected String getDisplayOfESMXSerialNumber() {
        return getSerialNumberForESM() == null ? "" : getSerialNumberForESM();
    }

    protected String getDisplayOfFSMXProductCode() {
        return getProductCodeForFSM() == null ? "" : getProductCodeForFSM();
    }

    protected String getDisplayOfFSMXSerialNumber() {
        return getSerialNumberForFSM() == null ? "" : getSerialNumberForFSM();
    }
    
    public boolean isRadioSupportChain(){
        AbstractCabinetModel cabinetMdoel = getCabinet();
        if(cabinetMdoel == null){
            return false;
        }
        // True when any radio in the cabinet is chained; false without a cabinet.
        return cabinetMdoel.hasChainedRadio() ? true :false;
    }
    
    @Override
    public boolean isRadioMaster(RFModel rfModel) {
        // Under 3G sharing, a radio whose link-id interface has a module link is not the radio
        // master. In every other case, and when nothing matches, it is.
        if(isSharedWith3G()){
            for (BTSLink link : getModuleLinks()) {
                if(isLinkEqual(rfModel, link)){
                    return false;
                }
            }
    }
        return true;
    }

    protected boolean isLinkEqual(RFModel rfModel, BTSLink link) {
        // Compares against the radio's link-id interface rather than its number, unlike the
        // isRadioSharedWith overloads.
        return link.isLinkIdEqual(String.valueOf(rfModel.getLinkIdInterface()));
    }
    
    public MRBTSBean getMRBean() {
        return myMRBean;
    }

    /**
     * @param mrBean
     */
    public void setMRBean(MRBTSBean mrBean) {
        this.myMRBean = mrBean;
    }
    
    public boolean validateAll() {
    	 // Fails only when sharing is enabled but no technology is chosen; with sharing off any
    	 // technology value passes.
    	 if(isRFSharingEnabled() && (myRFSharingTechnology == null || "".equals(myRFSharingTechnology))){
    		 return false;
    	 }else{
    		 return true;
    	 }
    }
    
    public boolean isRadioConnectionsValid(){
        String technology = getRFSharingTechnology();
        // With sharing on and a technology chosen, at least one shared radio link is required.
        if(isRFSharingEnabled() && technology != null && !"".equals(technology)) {
            if(getModuleLinks().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public boolean isConcurrentWithRFSahringCheckBoxEnabled() {
        // When the FlagManager flag is set the checkbox is never available, regardless of
        // configuration.
        if (FlagManager.isLBT2990Supported()){
            return false;
        }

        String sharedTechnology = getRFSharingTechnology();
        AbstractCabinetModel cabinetModel = getCabinet();
        if(cabinetModel == null){
            return false;
        }
        BBModel masterSystemModuel = cabinetModel.getMasterBBModel();
        // Requires sharing on, GERAN technology, a master system module of release 3, and forward
        // sync in co-siting from the synchronization model. All must hold.
        if (isRFSharingEnabled()
            && sharedTechnology != null
            && "GERAN".equals(sharedTechnology) 
            && masterSystemModuel != null
            && masterSystemModuel.isRel3SystemModule() 
            && btsSynchronizationSetttingsModel.isForwardSyncInCoSiting()) {
            return true;
        }
        return false;
    } 
    
    public boolean isForwardSyncInCoSiting() {
    	// Both synchronization queries delegate to the synchronization-settings model fetched in
    	// the constructor.
    	return btsSynchronizationSetttingsModel.isForwardSyncInCoSiting();
    }
    
    public boolean isGPSCtrlBlockedInUse() {
    	return btsSynchronizationSetttingsModel.isGPSCtrlBlockedInUse();
    }
    
    public String getSynchronizationMasterValue() {
    	return mySynchronizationMasterValue;
    }

    /**
     * @param synchronizationMasterValue
     */
    public void setSynchronizationMasterValue(String synchronizationMasterValue) {
    	this.mySynchronizationMasterValue = synchronizationMasterValue;
    }

	/**
	 * @return the syncMasterForMasterInSCF
	 */
	public String getSyncMasterForMasterInSCF() {
		return syncMasterForMasterInSCF;
	}

	/**
	 * @param syncMasterForMasterInSCF the syncMasterForMasterInSCF to set
	 */
	public void setSyncMasterForMasterInSCF(String syncMasterForMasterInSCF) {
		this.syncMasterForMasterInSCF = syncMasterForMasterInSCF;
	}

	/**
	 * @return the syncMasterForESMXInSCF
	 */
	public String getSyncMasterForESMXInSCF() {
		return syncMasterForESMXInSCF;
	}

	/**
	 * @param syncMasterForESMXInSCF the syncMasterForESMXInSCF to set
	 */
	public void setSyncMasterForESMXInSCF(String syncMasterForESMXInSCF) {
		this.syncMasterForESMXInSCF = syncMasterForESMXInSCF;
	}

	/**
	 * @return the syncMasterForFSMXInSCF
	 */
	public String getSyncMasterForFSMXInSCF() {
		return syncMasterForFSMXInSCF;
	}

	/**
	 * @param syncMasterForFSMXInSCF the syncMasterForFSMXInSCF to set
	 */
	public void setSyncMasterForFSMXInSCF(String syncMasterForFSMXInSCF) {
		this.syncMasterForFSMXInSCF = syncMasterForFSMXInSCF;
	}
	
	public boolean isSharedWith3G() {
        // These use exact equality, so the combined "EUTRA,GERAN" is neither 2G nor LTE here; only
        // isSharedWithLTEAnd2G matches it.
        return is3G(myRFSharingTechnology);
	}

	public boolean isSharedWith2G() {
        return is2G(myRFSharingTechnology);
    }
	
	public boolean isSharedWithLTE() {
        return isLTE(myRFSharingTechnology);
	}

    public boolean isSharedWithLTEAnd2G() {
        return "EUTRA,GERAN".equals(myRFSharingTechnology);
	}

	public boolean is3G(String technology) {
		return "UTRAN".equals(technology);
	}

	public boolean is2G(String technology) {
		return "GERAN".equals(technology);
	}

	public boolean isLTE(String technology) {
		return "EUTRA".equals(technology);
	}
	
	public List<Integer> getRFSharingSMODMOIds() {
		// Returns an empty list when there is no cabinet. With an extension system module the ids
		// are 3 and 4; otherwise they are 2 and 3.
		List<Integer> sharingMOIds = new ArrayList<Integer>();
		if(getCabinet() == null) {
			return sharingMOIds;
		}
		boolean hasExtension = getCabinet().getExtensionBBModel() != null;
		if(hasExtension) {
			sharingMOIds.add(SHARING_MO_ID_3);
			sharingMOIds.add(SHARING_MO_ID_4);
		} else {
			sharingMOIds.add(SHARING_MO_ID_2);
			sharingMOIds.add(SHARING_MO_ID_3);
		}
		
		return sharingMOIds;
	}

	/**
	 * @return the myIsRadioModuleConnectionsChanged
	 */
	public boolean isRadioModuleConnectionsChanged() {
		return myIsRadioModuleConnectionsChanged;
	}

	/**
	 * @param isRadioModuleConnectionsChanged the myIsRadioModuleConnectionsChanged to set
	 */
	public void setRadioModuleConnectionsChanged(boolean isRadioModuleConnectionsChanged) {
		this.myIsRadioModuleConnectionsChanged = isRadioModuleConnectionsChanged;
	}

	/**
	 * @return the myRMODConnectionListFromSCF
	 */
	public Map<RFModel, List<ConnectionListBean>> getRMODConnectionListFromSCF() {
		return myRMODConnectionListFromSCF;
	}

	/**
	 * @param rmodConnectionListFromSCF the myRMODConnectionListFromSCF to set
	 */
	public void setRMODConnectionListFromSCF(Map<RFModel, List<ConnectionListBean>> rmodConnectionListFromSCF) {
		this.myRMODConnectionListFromSCF = rmodConnectionListFromSCF;
	}

	/**
	 * @return the mySharedLinkListFromSCF
	 */
	public List<BTSLink> getSharedLinkListFromSCF() {
		return mySharedLinkListFromSCF;
	}

	/**
	 * @param sharedLinkListFromSCF the mySharedLinkListFromSCF to set
	 */
	public void setSharedLinkListFromSCF(List<BTSLink> sharedLinkListFromSCF) {
		this.mySharedLinkListFromSCF = sharedLinkListFromSCF;
	}
	
	public int get2GOr3GSharedRadioCount(){
        // Counts links tagged GERAN or UTRAN. Links with null or other technologies are not
        // counted, e.g. links tagged GERAN, EUTRA and UTRAN give 2.
        int count = 0;
        for(BTSLink link : getModuleLinks()) {
            if(is2G(link.getTechnology()) || is3G(link.getTechnology())) {
                count++;
            }
        }
        return count; 
    }
    
    /**
     * WN9.1 or newer  ->  LTE
     * FDLTE           ->  3G
     */
    public String getFSMXTechnology() {
    	// The technology is overridden only while the concurrent checkbox is both available and
    	// ticked, and only on a matching product. Otherwise the shared technology is returned
    	// unchanged.
    	if(isConcurrentWithRFSahringCheckBoxEnabled() && isConcurrentRFSharingChecked()) {
            if (ProductInfo.isWN9_1orNewer()) {
                return "EUTRA";
            } else if (ProductInfo.isFDLTE()) {
                return "UTRAN";
            }
    	}
    	return myRFSharingTechnology;
    }
	/**
	 * RadioParameterHolder
	 *
	 */
    public class ConcurrentModeRadioParameterHolder {
        /**
         * Snapshot of one radio for the report. It is an inner class, so it reads the outer
         * model's technology, and support is fixed when the holder is built.
         */
        private RFModel myRFModel;
        private String myUnitName;
        private String myUnitNumber;
        private String myConcurrentUnitNumber;
        private boolean myIsSupportSharedTech;
        private boolean myDedicatedPipeInUse;

        /**
         * Leaves every field null or false; isSharedAndSupport2G would then compare a null unit
         * number.
         */
        public ConcurrentModeRadioParameterHolder() {

        }

        /**
         * @param radio
         */
        public ConcurrentModeRadioParameterHolder(RFModel radio) {
            myRFModel = radio;
            myUnitName = radio.getInstanceName();
            myUnitNumber = String.valueOf(radio.getNumber());
            // Computed once from the technology at construction, so a later technology change does
            // not update an existing holder.
            myIsSupportSharedTech = isRFSharingSupported(radio, getRFSharingTechnology());
        }
        /**
         * @return the myRFModel
         */
        public RFModel getRFModel() {
            return myRFModel;
        }
        
        public boolean getDedicatedPipeInUse() {
            return myDedicatedPipeInUse;
        }
        
        /**
         * @param dedicatedPipeInUse
         */
        public void setDedicatedPipeInUse(boolean dedicatedPipeInUse) {
            this.myDedicatedPipeInUse = dedicatedPipeInUse;
        }
        
        public String getUnitName() {
            return myUnitName;
        }
        
        public void setUnitName(String unitName) {
            this.myUnitName = unitName;
        }
        
        public String getUnitNumber() {
            return myUnitNumber;
        }
        
        /**
         * Overwrites the unit number that isSharedAndSupport2G passes to isRadioSharedWith, so
         * this changes which link a radio is matched against.
         */
        public void setLinkedID(String unitNumber) {
            this.myUnitNumber = unitNumber;
        }
        
        public void setConcurrentLinkedID(String unitNumber) {
            this.myConcurrentUnitNumber = unitNumber;
        }

        public String getConcurrentUnitNumber() {
            return myConcurrentUnitNumber;
        }
        
        /**
         * @return the myIsSupportSharedTech
         */
        public boolean isSupportSharedTech() {
        	return myIsSupportSharedTech;
        }
        
        /**
         * @param isSupportSharedTech the myIsSupportSharedTech to set
         */
        public void setSupportSharedTech(boolean isSupportSharedTech) {
        	this.myIsSupportSharedTech = isSupportSharedTech;
        }
        
        /**
         * return whether it's unit is connected to f-sexta sexta 
         */
        public boolean isConnectedToFSP() {
        	// Returns false here, so isSharedAndSupport2G never excludes a radio on F-SP grounds.
        	return false;
        }
    }
}
