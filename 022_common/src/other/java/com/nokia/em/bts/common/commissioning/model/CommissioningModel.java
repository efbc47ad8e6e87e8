package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.commissioning.core.CommissioningHWChangeHandler;
import com.nokia.em.bts.common.commissioning.model.validator.HWConfigurationValidator;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AbstractListEntryBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD.SCFDConvertService;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.commission.pages.ParameterSendingActionListener;
import com.nokia.em.sitemgr.gui.commission.pages.SendPage;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.InfoBuilder;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** Represents the models of the commissioning GUI components. */
public abstract class CommissioningModel {
	private static final String TYPE_NODE_NAME = "Type";
    private static final String CABINET_NODE_NAME = "Cabinet";
	protected final Logger myLogger;
	protected final ResourceBundle myRB;
	protected Map<String, PageModel> myPageModels;
	protected RAMLEntry myRAMLEntry; // the RAML entry being commissioned
	protected final BTSCommissionableElement myTarget;
	private final CommissionSession myCommissioningSession;
	
	/** The SCF bean built from the RAML entry being commissioned. */ 
	protected SCF myBTSBean;
	private boolean myIsCanceling;
	
	private boolean isConverted = false;
	
	protected SCF myBTSSCFBean;
	
	protected Map<String, Boolean> myHardCodeExistStatusParameters;

    /** Creates new model for commissioning. */
	public CommissioningModel(BTSCommissionableElement target,
			CommissionSession session) {
		this.myLogger = Logger.getLogger(getClass());
		this.myRB = I18n.getI18n().getBundle(getClass());
		this.myPageModels = new LinkedHashMap<String, PageModel>();
		this.myCommissioningSession = session;
		this.myTarget = target;
		this.myIsCanceling = false;
		myHardCodeExistStatusParameters = new HashMap<String, Boolean>();
	}

	/**
	 * Implementer adds the page models for the given template.
	 * 
	 * @param template corresponding RAML entry
	 */
	protected abstract void addPageModels(RAMLEntry template);

	/**
	 * 
	 * @return commissioning type of the current session
	 */
	public CommissionType getCommissioningType() {
		return this.myCommissioningSession.getCommissionType();
	}

	/**
	 * 
	 * @return commissioning session
	 */
	public CommissionSession getCommissioningSession() {
		return this.myCommissioningSession;
	}
	
	/**
	 * 
	 * @return If it is online commissioning
	 */
	public boolean isOnlineCommissioning() {
	    PStateManager stateMananager = (PStateManager) PoseidonRuntime
	            .getRuntime().getService(PStateManager.class);
	    // Online means neither file mode nor prevalidation state.
	    return !(stateMananager.getCurrentState() instanceof FileModeState)
	            && !(stateMananager.getCurrentState() instanceof PrevalidationState);
	}

	/** Adds new page model. */
	public void add(String modelName, PageModel pageModel) {
		this.myPageModels.put(modelName, pageModel);
	}

	/** Retrieves the page model by its name. */
	public PageModel get(String modelName) {
		return this.myPageModels.get(modelName);
	}
	
	/**
	 * Get models suitable for validation.
	 * 
	 */
	public Collection<ModelValidator> getModelValidators() {
        List<ModelValidator> checkers = new ArrayList<ModelValidator>();
        for(PageModel pm:myPageModels.values()) {
            if (pm.isValidationAllowed()) {
                checkers.add(pm);
            }
        }
        return checkers;
    }

	/** 
	 * Initialize the models using a BTS representation.
	 */
	public void init(Document xmlDoc) {
		myBTSBean = buildSCFBean(xmlDoc);
		initSubModels(this.myBTSBean, (SCFBean) buildSCFBean());
	}
	
	/** 
	 * Initialize the models using the given RAML entry; prepared resources are
	 * cleared if it differs from the current one.
	 */
	public void init(RAMLEntry ramlEntry) {
	    // The prepared bean and entry are kept only when the same entry is passed again; otherwise
	    // they are cleared, so init() rebuilds the bean from the new entry.
	    if(!hasCommissioningFile(ramlEntry)) {
	        clearPreparedResources();
	        myRAMLEntry = ramlEntry;
	    }
	    init();
	}
	
	/**
	 * Initializes the models from the prepared SCF bean, building it from the RAML entry if needed.
	 * The metadata is taken from the bean itself when it is an SCFBean, otherwise from a new empty bean.
	 */
	public void init() {
	    if (myBTSBean == null) {
            myBTSBean = buildSCFBean(myRAMLEntry);
        }
        // When the prepared bean is itself an SCFBean, it also supplies the metadata; otherwise an
        // empty bean built by the subclass does.
        SCFBean metaDataBean = (SCFBean) (this.myBTSBean instanceof SCFBean ? this.myBTSBean
                : buildSCFBean());
        initSubModels(myBTSBean, metaDataBean);
	}

	/** 
	 * Fill the models with BTS representation, in other words with the parameters read from BTS/file.
	 */
	public void initSubModels(SCF bean, SCFBean metadataBean) {
	    initModelsMetadata(metadataBean);
	    initSubModels(bean);
	}
	
	/**
	 * Initialize meta information for page models which allow it.
	 */
	public void initModelsMetadata(SCFBean metadataBean) {
	    for (PageModel pageModel : myPageModels.values()) {
            if (pageModel.isMetaInitializingAllowed()) {
                try {
                    pageModel.initMetadata(metadataBean);
                } catch (Exception e) {
                    myLogger.error("Failed to init metadata submodel: ", e);
                }
                
                // Metadata initialization runs at most once per page model until
                // enableSubModelIntialisation re-arms it. The flag is cleared even when
                // initMetadata throws.
                pageModel.setMetaInitializingAllowed(false);
            }
        }
	}
	
	/**
	 * Initializes the page models which are initialisable and enables their validation.
	 */
    public void initSubModels(SCF bean) {
        for (PageModel pageModel : myPageModels.values()) {
            if (pageModel.isInitialisable()) {
            	try {
            		// For RNW file edit models, objects whose distName already exists in the BTS's
            		// current configuration are marked non-modifiable. The BTS object list is
            		// fetched only when online and the parameters have been received.
            		if(pageModel instanceof RNWFileEditModel){
            			pageModel.init(bean);
            			List<RAMLManagedObject> btsMOList = null;
            			if(isOnlineCommissioning() && isCommissioningParamsReceived()){
            				btsMOList = ((SCFBean)getCurrentConfSCFBean()).getRootManagedObject().getManagedObject().getCMData().getMOs();
            			}
            			setModifiable(((RNWFileEditModel)pageModel).getRNWFile(),btsMOList);
            		}else{
            			pageModel.init(bean);
            		}
                } catch (Exception e) {
                    // On failure the page model is reinitialised with null. It is still marked
                    // done and validatable, so the failure is only logged.
                    pageModel.init(null);
                    myLogger.error("Failed to init submodel: " + pageModel.toString(), e);
                }
                
                pageModel.setInitialisable(false);
                pageModel.setValidationAllowed(true);
            }
        }
    }
    
    private void setModifiable(ManagedObjectBean bean, List<RAMLManagedObject> btsMOList){
    	try {
    		for(Object obj:bean.getChilds()){
            	if(obj instanceof ManagedObjectBean){
            		ManagedObjectBean currentMBean = (ManagedObjectBean)obj;
            		setModifiable(currentMBean,btsMOList);
            		// A null list means there is no BTS configuration to compare with, so every
            		// object is modifiable. Otherwise an object stays modifiable only if no BTS
            		// object has the same distName. Children are processed before their parent.
            		if(btsMOList == null){
            			currentMBean.setModifiable(true);
            		}else{
						currentMBean.setModifiable(true);
						for(RAMLManagedObject btsMO:btsMOList){
							if(currentMBean.getManagedObject().getDistName().equals(btsMO.getDistName())){
								currentMBean.setModifiable(false);
								break;
							}
						}
            		}
            	}else if(obj instanceof ListBean){
            		ListBean currentLBean = (ListBean)obj;
            		List<AbstractListEntryBean> listItem = currentLBean.getEntries();
            		// List entries are marked modifiable only when there is no BTS list; with a
            		// BTS list they are left unchanged.
            		if(btsMOList == null){
            			for(AbstractListEntryBean listEntryBean:listItem){
                			listEntryBean.setModifiable(true);
                		}
            		}
            	}
            }
		} catch (Exception e) {
			// do nothing
		}	
    }
	
	/** 
	 * Get BTS SCF Bean. A new instance is built on every call.
	 * 
	 * @return btsSCFBean containing current configuration
	 */
	public SCF getBTSSCFBean() {
		return buildCurrentConfSCFBean();
	}
	
	/**
	 * Clears the prepared SCF bean and RAML entry.
     */
    public void clearPreparedResources() {
    	myBTSBean = null;
    	myRAMLEntry = null;
    }
	    
    /**
     * Build SCF bean from current hardware configuration. So it is different from current commissioning ram/bean.
     * @return SCFBean
     */
    public SCF buildCurrentConfSCFBean(){
        return buildSCFBean(myTarget.getRAMLEntry());
    }
    
    /**
     * Used in initializing models in init methods.
     * @return SCFBean created from current fsm.
     */
    public SCF getCurrentConfSCFBean() {
        // Built lazily and cached. prepareForCommissioning resets the cache, and for a non-delta
        // reconfiguration it reuses the prepared bean.
        if (myBTSSCFBean == null) {
            myBTSSCFBean = buildCurrentConfSCFBean();
        }
        return myBTSSCFBean;
    }

	/**
	 * Prepare for commissioning by checking that the RAML file being selected is correct version, 
	 * initialize and validate the corresponding SCF bean, 
	 * and check if bean is OK for whole commissioning and
	 * add corresponding pages to commissioning wizard. 
	 * The validation result is stored in the given result entry.
	 */
	public void prepareForCommissioning(CommissionType type, RAMLEntry ramlEntry, ScfEntry resultEntry) {
		myLogger.debug("Initialising and validating scf bean...");
		CommissioningHWChangeHandler.startListening();
		PStateManager stateMananager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
		boolean prevalidationState = stateMananager.getCurrentState() instanceof PrevalidationState;
		
		setConverted(false);
		//selectedRAMLFile is via "offline commissioning(standalone)" selected file from user,
		//otherwise the file dump of the current configuration.
		myRAMLEntry = ramlEntry;
		
		//in reconfiguration, use the RAML entry of the current BTS configuration
		if(CommissionType.RECONFIGURATION.equals(type)){  
			myRAMLEntry = getBTSRAMLEntry();
		} 
		
		// Validate version of template RAML Entry
		simpleValidate(myRAMLEntry, resultEntry);
		String templateVersion = "";
		
		if (myRAMLEntry != null && myRAMLEntry.getRootObject() != null){
		    templateVersion = myRAMLEntry.getRootObject().getVersion();		    
		}
		
		// Parsing and product failures stop preparation here, reporting both versions without
		// building a bean.
		if (resultEntry.getValidity().equals(ScfValidity.INVALID)
				|| resultEntry.getValidity().equals(ScfValidity.VERSION_UNSUPPORTED)) {
			resultEntry.setMediatorVersion(StaticInfo.getSCFVersion());
			resultEntry.setTemplateVersion(templateVersion);
			return;
		}

		if(resultEntry.getValidity().equals(ScfValidity.VERSION_INCORRECT)) {
		    //report the version mismatch in prevalidation
		    if (prevalidationState) {
    		    resultEntry.getValidationContext().getResults()
    		            .add(createErrorResult(ramlEntry,
    		            MessageFormat.format(myRB.getString("Prevalidation.IncorrectVersion_Details"), ProductInfo.getSCFVersion())));
		    }
		    
		    // An older but acceptable template is converted in place. The converted flag later
		    // forces the final validity back to VERSION_INCORRECT.
		    convertSCF(myRAMLEntry);
		    setConverted(true);
		}
		
		// The delta data is merged into the entry before the bean is built, so the bean contains
		// the merged content.
		if(resultEntry.isDeltaData()){
            RAMLUtils.mergeDeltaFile(resultEntry.getRAMLFile(), myRAMLEntry);
        }
		
        // only remove the data when in prevalidation, file mode and BackupMode will keep original data
		if(prevalidationState){
    		RAMLUtils.removeBTSEmptyListAndParameters(myRAMLEntry);
		}
		
		//initialise scf bean from RAML entry
		myBTSSCFBean = null;
		// The bean is rebuilt after conversion, merging and cleanup so that it reflects all of
		// them. The cast on the next line requires the subclass to return an SCFBean here.
		myBTSBean = buildSCFBean(myRAMLEntry);
		
		// For a non-delta reconfiguration the entry is the current BTS configuration, so the same
		// bean also serves as the current configuration.
		if(CommissionType.RECONFIGURATION.equals(type) && !resultEntry.isDeltaData()){
			myBTSSCFBean = myBTSBean; 
		}
		
		((SCFBean)myBTSBean).setOriginalVersion(templateVersion);
		
		boolean fileModeState = stateMananager.getCurrentState() instanceof FileModeState;
		if((prevalidationState || fileModeState) && myRAMLEntry != null){
		    // Get properties for BTS to prepare for commissioning
		    BPFHelper.getBTSProperties();
			// Without a connected BTS, the FSM release is taken from the SCF file
			StaticInfo.setFSMReleaseVersionFromSCF(myRAMLEntry);
		}
				
		//validate version
		logicalValidate(resultEntry);

		// An empty template version would overwrite whatever value logicalValidate set, so it is
		// skipped.
		if(!"".equals(templateVersion)){
			resultEntry.setTemplateVersion(templateVersion);
		}

		// check if need init
		boolean logicallyValidatable = resultEntry.getValidity().equals(ScfValidity.VALID) 
		        || resultEntry.getValidity().equals(ScfValidity.VERSION_INCORRECT)
		        || resultEntry.getValidity().equals(ScfValidity.CONTENT_INCORRECT);
		
		myLogger.debug("Initialising commissioning sub-models...");
		// The hard-coded parameter map is filled before build(), because building the models may
		// change its values.
		this.setHardCodeExistStatusParameter();
		((SCFBean) myBTSBean).setDefaults();
		// build() discards the old page models, so their initialization follows it.
		this.build();
		this.initSubModels(myBTSBean, (SCFBean) myBTSBean);
		if(!ProductInfo.isFZCBTS()) {
			validateScfForShowMessageToUser(resultEntry);
		}
		
		if (prevalidationState || logicallyValidatable){
			//Run the logical validation of all model validators.
			executeLogicalValidation(resultEntry);
			executeTRSIntegratedValidation(myRAMLEntry, resultEntry);
		}
	    // Logical validation may have changed the validity to CONTENT_INCORRECT. A converted file
	    // is still reported as VERSION_INCORRECT.
	    if (this.isConverted() && logicallyValidatable) {
            resultEntry.setValidity(ScfValidity.VERSION_INCORRECT);
        }
		
		
		// release the bean after preparation
		this.destorySCFBean();
		
	}

	/**
	* HardCodeExistStatusParameter. Currently, the value of this map might be changed in the building of model.
	* @return HardCodeExistStatusParamter
	*/
	
	public Map<String, Boolean> getHardCodeExistStatusParameter(){
		return this.myHardCodeExistStatusParameters;
	}
	protected void setHardCodeExistStatusParameter() {
	}
	
	private void validateScfForShowMessageToUser(ScfEntry resultEntry) {
		MRBTSBean bean = (MRBTSBean) myBTSBean;
		if(StaticInfo.isWN()){
			HWConfigurationValidator.checkFsmLostInSiteConf(bean.getUnitList(), resultEntry);
		}
		HWConfigurationValidator.checkNotSupportedModules(resultEntry);
		// Any message from the hardware checks flags the concurrent mode page so that it treats
		// the radio module connections as changed.
		if(resultEntry.getScfMsg().size() != 0){
			setRadioModuleConnectionsChanged();
		}
	}
	
	private void setRadioModuleConnectionsChanged(){
		PageModel pageModel = this.get("CONCURRENT_MODE_SETTINGS");
		if(pageModel != null && pageModel instanceof ConcurrentModeSettingsModel){
			ConcurrentModeSettingsModel concurrentModeSettingsModel =  (ConcurrentModeSettingsModel)pageModel;
			concurrentModeSettingsModel.setRadioModuleConnectionsChanged(true);
		}
	}
	
	protected void executeTRSIntegratedValidation(RAMLEntry ramlEntry, ScfEntry scfEntry) {
	    myLogger.debug("check mrbtsId and btsId in TRS and BTS part");
	    // Checked only when the BTSSC object exists. A missing btsId in the first BTSSC object is
	    // treated as an empty string. No IPNO object, or an IPNO without btsId,
	    // means nothing to compare.
	    if (ramlEntry == null || ramlEntry.getRootObject().getChildMOsByClass(myRB.getString("BTSSC_Name")).size() == 0) {
	        return;
	    }
	    RAMLManagedObject BtsscMo = ramlEntry.getRootObject().getChildMOsByClass(myRB.getString("BTSSC_Name")).get(0);
        RAMLParameter btsscBtsIdParam = BtsscMo.getParameter("btsId");
        String btsIdInBtsscMo = btsscBtsIdParam != null ? btsscBtsIdParam.getValue() : "";
        if(ramlEntry.getRootObject().getChildMOsByClass("IPNO").size() !=0){
            RAMLManagedObject IpnoMo = ramlEntry.getRootObject().getChildMOsByClass("IPNO").get(0);
            if(IpnoMo.getParameter("btsId") == null){
                return;
            }
            String btsIdInIpnoMo = IpnoMo.getParameter("btsId").getValue();
	        if (!btsIdInBtsscMo.equals(btsIdInIpnoMo)) {
	            scfEntry.setValidity(ScfValidity.CONTENT_INCORRECT);
	            RAMLValidationResult result = createErrorResult(ramlEntry, "btsId in " 
	                    + myRB.getString("BTSSC_Name") + " must be same as btsId in IPNO");
	            result.setDistName(BtsscMo.getDistName());
	            result.setParameterName("btsId");
	            result.setText(myRB.getString("RAMLValidation.Incorrect.Parameter"));
	            scfEntry.getValidationContext().getResults().add(result);
            } 
	        }
	}
	
	protected void validateMrbtsIdAndBtsId(RAMLEntry ramlEntry, ScfEntry scfEntry) {
	    myLogger.debug("check mrbtsId and btsId in BTSSC/BTSSCL");
	    if (ramlEntry == null) {
            return;
        }
        List<RAMLManagedObject> BtsscMoList = ramlEntry.getRootObject().getChildMOsByClass(myRB.getString("BTSSC_Name"));
        if(BtsscMoList == null || BtsscMoList.size() == 0){
        	return;
        }
	    String mrbtsId = ramlEntry.getRootObject().getId();
        RAMLManagedObject btsscMo = BtsscMoList.get(0);
        String btsIdInBtsscMo = "";
        RAMLParameter btsIdParam = btsscMo.getParameter("btsId");
        if (btsIdParam != null) {
            btsIdInBtsscMo = btsIdParam.getValue();
        }
        // A missing btsId is treated as an empty string, so it never equals the mrbtsId and is
        // reported. The cast requires the BTS_SETTINGS page model to be present.
        if (!btsIdInBtsscMo.equals(mrbtsId)) {
            BTSSettingsModel btsSettingsModel = (BTSSettingsModel) get("BTS_SETTINGS");
            scfEntry.setValidity(ScfValidity.CONTENT_INCORRECT);
            RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                TextUtils.format("Prevalidation.BTSSettings.MRbtsIdAndBtsIdSame_Text", 
                        btsSettingsModel.getBTSIdFullName(), mrbtsId),
                ramlEntry.getRootElementClassName(), "",
                ramlEntry.getRootObject().getVersion(),
                "Version information");
            result.setDistName(btsscMo.getDistName());
            result.setParameterName("btsId");
            result.setText(myRB.getString("RAMLValidation.Incorrect.Parameter"));
            scfEntry.getValidationContext().getResults().add(result);
            
        } 
	}
	
	public boolean isConverted() {
        return isConverted;
    }

    public void setConverted(boolean isConverted) {
        this.isConverted = isConverted;
    }

    /** Checks if the current SCF is newer than the commissioned one. */
	protected void logicalValidate(ScfEntry scfEntry) {
		((SCFBean) myBTSBean).validateIfVersionSmallerOrOK(scfEntry);
		((SCFBean) myBTSBean).setEntryInfo(scfEntry);
	}
	
	protected void simpleValidate(RAMLEntry ramlEntry, ScfEntry resultEntry) {
		myLogger.debug("Validate SCF version.");
		// The product check comes before version parsing so that a version from another product
		// line is reported as unsupported, not as too new or too old.
		if (!isCorrectProduct(ramlEntry)) {
		    resultEntry.setValidity(ScfValidity.VERSION_UNSUPPORTED);
		    resultEntry.getValidationContext().getResults()
	            .add(createErrorResult(ramlEntry, "Unsupported product."));
		    return;
		}
		String[] templateVersions = null;
		String[] currentVersions = null;
		boolean templateIsSecondHalfYearVersion;
		Double templateMajorVersion;
		boolean currentIsSecondHalfYearVersion;
		Double currentMajorVersion;
		int templateMinorVersion;
		int currentMinorVersion;

		try {
			// The major is the part before the first "_" with every character except digits and
			// dots removed, so "FL16A_1701" parses to 16.0. The minor keeps only the digits of the
			// last "_" part and defaults to 0 when there is no "_". Any parse failure, including a
			// null version, makes the entry INVALID.
			templateVersions = ramlEntry.getRootObject().getVersion().split("_");
            currentVersions = StaticInfo.getSCFVersion().split("_");
            templateIsSecondHalfYearVersion = isSecondHalfYearVersion(templateVersions[0]);
            templateMajorVersion = Double.parseDouble(templateVersions[0].replaceAll("[^0-9.]", ""));
            currentIsSecondHalfYearVersion = isSecondHalfYearVersion(currentVersions[0]);
            currentMajorVersion = Double.parseDouble(currentVersions[0].replaceAll("[^0-9.]", "")); 
            templateMinorVersion = templateVersions.length > 1 ? Integer.parseInt(
            	templateVersions[templateVersions.length - 1].replaceAll("[^0-9]", "")) : 0;
            currentMinorVersion = currentVersions.length > 1 ? Integer.parseInt(
                currentVersions[currentVersions.length - 1].replaceAll("[^0-9]", "")) : 0;
            
        } catch (Exception e) {
			myLogger.error("Current version is: " + StaticInfo.getSCFVersion());
			myLogger.error("Template version is: " + ramlEntry.getRootObject().getVersion());
			myLogger.error("Failed to parse double from version attribute.", e);
			resultEntry.setValidity(ScfValidity.INVALID);
			resultEntry.getValidationContext().getResults()
				.add(createErrorResult(ramlEntry, "Unable to parse version identifier. " + e.getMessage()));
			return;
		}

		// Template newer than the running version: a higher major, or the same major where only
		// the template has the trailing "A" (second half-year) flag. Example: template "LN7.0A"
		// against current "LN7.0" is too new.
		if ((currentMajorVersion < templateMajorVersion) 
		        || (currentMajorVersion.equals(templateMajorVersion)
                        && !currentIsSecondHalfYearVersion && templateIsSecondHalfYearVersion)) {
			// If templateVersion is newer than currentVersion
			myLogger.debug("SCF version is not supported! Version: " + templateMajorVersion);
			resultEntry.setValidity(ScfValidity.VERSION_UNSUPPORTED);
			resultEntry.getValidationContext().getResults()
		    	.add(createErrorResult(ramlEntry, "Unsupported root version, too new."));
		} else if ((templateMajorVersion < currentMajorVersion) 
		        || (templateMajorVersion.equals(currentMajorVersion)
                && !templateIsSecondHalfYearVersion && currentIsSecondHalfYearVersion)){ 
			// If templateVersion is older than currentVersion
			if (templateMajorVersion < Double.parseDouble(myRB.getString("RAMLSCFFirstAcceptableVersion"))) {
				myLogger.debug("SCF version is not supported! Version: " + templateMajorVersion);
				resultEntry.setValidity(ScfValidity.VERSION_UNSUPPORTED);
				resultEntry.getValidationContext().getResults()
					.add(createErrorResult(ramlEntry, "Unsupported root version, too old."));
			} else {
				resultEntry.setValidity(ScfValidity.VERSION_INCORRECT);
			}
		} else if (templateMinorVersion != currentMinorVersion) {
			resultEntry.setValidity(ScfValidity.VERSION_INCORRECT);
		}
	}
	
	private boolean isSecondHalfYearVersion(String version) {
	    String secondHalfYearFlag = "A";
	    
	    if (version != null) {
	        return version.endsWith(secondHalfYearFlag);
	    }
	    return false;
	}
	
	protected void convertSCF(RAMLEntry ramlEntry) {
	    SCFDConvertService cs = (SCFDConvertService)PoseidonRuntime.getRuntime().getService(SCFDConvertService.class);
	    cs.startConvert(ramlEntry);
	}
	
	protected String getConversionDataFileName(RAMLEntry ramlEntry) {
		String scfVersion = ramlEntry.getVersion().replaceAll("[.]", "");
		String currentVersion = StaticInfo.getSCFVersion().replaceAll("[.]", "");
		return myRB.getString("PDDBChangesConfigFilePath") + "PDDBChanges" + scfVersion + currentVersion + ".xml";
    }
	
	private RAMLValidationResult createErrorResult(RAMLEntry ramlEntry, String details) {
		RAMLValidationResult result = new RAMLValidationResult(
				RAMLValidationResult.State.ERROR, 
				details, 
				ramlEntry.getRootElementClassName(), "", 
				ramlEntry.getRootObject().getVersion(), 
				"Version information");
		return result;
	}
	
	private boolean isCorrectProduct(RAMLEntry ramlEntry) {
		String sCFMajorVersion = ProductInfo.getSCFVersion();
		String version = ramlEntry.getRootObject().getVersion();
		if (version == null) {
		    return false;
		}
		// Digits, dots and underscores are stripped to leave only the product letters. Example:
		// "LNF7.0_1" becomes "LNF".
		String versionHead = version.replaceAll("[0-9._]", "");
		String sCFMajorVersionHead= sCFMajorVersion.replaceAll("[0-9._]", "");
		
		return versionHead.equals(sCFMajorVersionHead) || isTheSameTypeVersion(versionHead, sCFMajorVersionHead);
	}
	
	/**
	 * Checks whether two version heads belong to compatible product types.
	 * @param srcVersion version head of the template
	 * @param dstVersion version head of the current product
	 * @return boolean
	 */
	private boolean isTheSameTypeVersion(String srcVersion, String dstVersion){
		//try to remove last A and check the version firstly:LNFA <-->LNF 
		if(CommissioningModel.removeLastAFromVersion(srcVersion).equals(CommissioningModel.removeLastAFromVersion(dstVersion))){
			return true;
		}else if("LNFZ".equals(srcVersion) && ("LNF".equals(dstVersion) || "FLFA".equals(dstVersion)  || "FLF".equals(dstVersion))
				|| "LNF".equals(srcVersion) && ("FLFA".equals(dstVersion) || "FLF".equals(dstVersion))){
			return true;
		}else if("LNZ".equals(srcVersion) && ("TLFA".equals(dstVersion) || "TLF".equals(dstVersion))){
			return true;
		}else if("WN".equals(srcVersion) && "WBTS".equals(dstVersion)){
			return true;
		}else if("LN".equals(srcVersion) && ("FLA".equals(dstVersion) || "FL".equals(dstVersion))){
			return true;
		}else if("LNT".equals(srcVersion) && ("TLA".equals(dstVersion) || "TL".equals(dstVersion))){
			return true;
		}
		return false;
	}
	
	private static String removeLastAFromVersion(String version){
		//drop a trailing 'A' from the version head
		if(version.charAt(version.length()-1) == 'A'){
			return version.substring(0, version.length()-1);
		}
		return version;
	}
	
	/** Runs the logical validation of all model validators. */
	protected void executeLogicalValidation(ScfEntry scfEntry) {
		myLogger.debug("Executing logical validation for RAML template.");
		List<RAMLValidationResult> logicalResults = new ArrayList<RAMLValidationResult>();
		// The results list is shared across validators. Results from a validator that reports
		// valid stay in the list and are added later together with the next invalid validator's
		// results.
		for (ModelValidator plc : getModelValidators()) {
		    boolean logicallyValid = false;
		    try {
		        logicallyValid = plc.isLogicallyValid(myBTSBean.getRootObjectVersion(), logicalResults);
		    } catch (Exception e) {
                myLogger.error("Logical validation from validator class: "
                        + plc.getClass().getSimpleName() + " failed due to unexpected errors.", e);
                RAMLValidationResult result = RAMLValidationResult.createErrorResult();
                result.setText(myRB.getString("Prevalidation.UnexpectedProblem_Text"));
                result.setDistName("");
                result.setParameterName("");
                result.setDetails(myRB.getString("Prevalidation.UnexpectedProblem_Details"));
                logicalResults.add(result);
            }
			if (!logicallyValid) {
			    for (RAMLValidationResult vr : logicalResults) {
			        vr.setVersion(myBTSBean.getRootObjectVersion());
                }
			    
				scfEntry.getValidationContext().getResults().addAll(logicalResults);
				logicalResults.clear();
			}
		}
		// Any result turns the entry into CONTENT_INCORRECT, unless it is already
		// VERSION_INCORRECT, which takes precedence.
		if(!scfEntry.getValidity().equals(ScfValidity.VERSION_INCORRECT) &&
				scfEntry.getValidationContext().getResults().size() > 0){
		    scfEntry.setValidity(ScfValidity.CONTENT_INCORRECT);
		}
		myLogger.debug("Logical validation done with result: " + scfEntry.getValidity()
				+ "\n" + scfEntry.getValidationContext());
	}

	/** Rebuilds the HW model and the page models for the commissioning UI. */
	public void build() {
		// The old page models are destroyed first so that addPageModels starts from an empty map.
		destroy();
		createHWModel();
		addPageModels(myRAMLEntry);
	}

	/** Destroys the editable commissioning site model if it exists. */	 
	protected void destroyHWModel() {
	    BTSHwModelService hwModelService = ((BTSHwModelService) PoseidonRuntime
	            .getRuntime().getService(BTSHwModelService.class));
	    if (hwModelService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING") != null) {
	        hwModelService.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
	    }
	}

	/** Recreates a clean editable commissioning site model in online mode. */	 
	protected void createHWModel() {
	    destroyHWModel();
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		PStateManager stateMananager = (PStateManager) PoseidonRuntime
				.getRuntime().getService(PStateManager.class);
		// A clean editable site model is created only online. In file and prevalidation modes the
		// commissioning key stays absent after destroyHWModel.
		if (!(stateMananager.getCurrentState() instanceof FileModeState)
		        && !(stateMananager.getCurrentState() instanceof PrevalidationState)) {
			hwService.createCleanEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
		}
	}

	/**
	 * Verify that the RAML file root tag is known and check for the correct Cabinet type.
	 * @param xmlDoc the xml document
	 * @return true|false
	 */
	public boolean isValidSCFFile(Document xmlDoc) {
		String root = xmlDoc.getDocumentElement().getNodeName();
		boolean scfFile = root.equals(myRB.getString("XMLSCFRootElementName"));
		boolean rigthType = false;
		if (!scfFile) {
			myLogger.debug("Invalid root element: " + root);
		} else {
		    // Check Cabinet type
			Node cabinet = xmlDoc.getElementsByTagName(CABINET_NODE_NAME).item(0);
			String type = XmlTools.getNodeValue(cabinet, TYPE_NODE_NAME, true);
			// The base class accepts no cabinet types, so unless a subclass overrides
			// getCabinetTypeValues every file is rejected.
			rigthType = getCabinetTypeValues().contains(type);
			
			if (!rigthType) {
			    myLogger.debug("Invalid cabinet type in template: " + type);
			}
		}
		
		return rigthType;
	}

    protected List<String> getCabinetTypeValues() {
        return new ArrayList<String>();
    }

	/** 
	 * Does a cheap comparison for the SCF whether it is the same file.
	 * Note that even the same file may have different descriptors;
	 * so for extra cautious object type the comparison should be done to the content.
	 */
	public boolean hasCommissioningFile(RAMLEntry comparedFile) {
		// A null on either side counts as a different file.
		if (myRAMLEntry != null && comparedFile != null) {
			return this.myRAMLEntry.equals(comparedFile);
		}
		return false;
	}

	/**
	 * Returns a report tree node containing all PageModel report nodes for single machine parseable document creation.
	 * 
	 * @param level current param report level for all its child nodes.
	 * @return PAbstractNode report root node
	 */
	public PAbstractNode getReportNode(ParameterLevel level) {
	    PTitleNode node = new PTitleNode(
	    		myRB.getString("commParamReportTitleNode_Text"), false, 0, new ImageIcon());
	    for (PageModel element : myPageModels.values()) {
	    	List<PAbstractNode> childNodes = element.getReportNode(level);
	    	for(PAbstractNode childNode: childNodes){
	    		if (childNode != null) {
		    		InfoBuilder.update(childNode);
		            node.addChild(childNode);
	    		}
	    	}
	    }
	    return node;
	}

	public abstract SCF buildSCFBean(RAMLEntry currentCommSCFFile);

	public SCF buildSCFBean(Document xmlDoc) {
		return null;
	}
	
	public abstract SCF buildSCFBean();

	/** Enables initialize phase for all page models. */
	public void enableSubModelIntialisation() {
		for (PageModel pageModel : myPageModels.values()) {
		    pageModel.setInitialisable(true);
		    pageModel.setMetaInitializingAllowed(true);
		}
	}

	/** Removes the models from memory. */
	public void destroy() {
	    if (this.myPageModels != null) {
	        for (PageModel model : myPageModels.values()) {
	            model.destroy();
	        }
	        this.myPageModels.clear();
	    }
	}
	
	/** destroy the scf bean */
	public void destorySCFBean() {
		this.myBTSBean = null;
	}

	/**
	 * Convert the parameter values to an SCF bean object.
	 * An example is the RAML data for updating the BTS.
	 */
	public SCF writeToXml() throws Exception {
		SCF bean = this.buildSCFBean();

		for (PageModel element : myPageModels.values()) {
			try {
			    element.writeToXml(bean);
			} catch (Exception e) {
			    // Without cancellation the first failure is rethrown. With cancellation the
			    // partially written bean is returned and the cancel flag is reset.
			    if (!this.isCanceling()) {
			        throw e;
			    }
			    
			    // commissioning was cancelled
			    myLogger.error("Commissioning was cancelled and saving " + element + "failed. Rest of the models are not saved", e);
			    setCanceling(false);
			    break;
			}
		}

		return bean;
	}

	public boolean isCanceling() {
		return myIsCanceling;
	}

	public void setCanceling(boolean isCanceling) {
		this.myIsCanceling = isCanceling;
	}

	/** Tells whether commissioning parameters have been received from the BTS. */
	public boolean isCommissioningParamsReceived() {
	    return ((SCFReceiver) PoseidonRuntime.getRuntime()
	            .getService(SCFReceiver.class)).getSCFEntry() != null;
	}
	
	public RAMLEntry getBTSRAMLEntry() {
		return this.myTarget.getRAMLEntry();
	}
	
	public SCF getBTSBean(){
		return this.myBTSBean;
	}
	
	public boolean isPageModelCreated(){
		return !myPageModels.isEmpty();
	}

	/**
	 * Write the parameter values of all page models to the given SCF bean.
	 */
	protected void writePageModelToXml(SCFBean mrBean, SCFBean nwBean) throws Exception {        
	    myLogger.debug("[LTE RAML] writing RAML RNW CMDATA is:" + nwBean.getManagedObject().getCMData().hashCode() 
	            + " BTS CMDATA is:" + mrBean.getBTSSCBean().getManagedObject().getCMData().hashCode());
	    
	    myLogger.debug("[LTE RAML] RNW content before:\n" + this.printChilds(nwBean));
	    myLogger.debug("[LTE RAML] BTS content before:\n" + this.printChilds(mrBean.getBTSSCBean()));
	    myLogger.debug("[LTE RAML] CMDATA content before:\n" + this.printChilds(mrBean.getManagedObject().getCMData().getMOs()));
	    
	    for (PageModel pageModel : myPageModels.values()) {
	        try {
	            myLogger.debug("[LTE RAML] writing page " + pageModel.getClass());
	            pageModel.writeToXml(mrBean);
	        } catch (Exception e) {
	            // Unlike writeToXml, the cancel flag is not reset here.
	            if (!this.isCanceling()) {
	                myLogger.error("Saving " + pageModel + " failed.", e);
	                throw e;
	            }
	            myLogger.debug("Commissioning was cancelled and saving " + pageModel + "failed. Rest of the models are not saved", e);
	            break;
	        }
	    }
        
        myLogger.debug("[LTE RAML] RNW content after:\n" + this.printChilds(nwBean));
        myLogger.debug("[LTE RAML] BTS content after:\n" + this.printChilds(mrBean.getBTSSCBean()));
        myLogger.debug("[LTE RAML] CMDATA content after:\n" + this.printChilds(nwBean.getManagedObject().getCMData().getMOs()));
    }
	
	protected String printChilds(ManagedObjectBean root) {
	    StringBuilder sb = new StringBuilder();
	    sb.append(root.getName());
	    sb.append("[");
	    for (ManagedObjectBean child : root.getChildManagedObjects()) {
	        sb.append(printChilds(child));
	    }
	    sb.append("]");
	    return sb.toString();
	}
	
	protected String printChilds(List mos) {
	    StringBuilder sb = new StringBuilder();
	    // Produces distNames separated by commas, with no trailing comma. The list must hold only
	    // RAMLManagedObject items.
	    for (int i = 0; i < mos.size(); i++) {
            sb.append(((RAMLManagedObject) mos.get(i)).getDistName());
            if (i + 1 != mos.size()) {
                sb.append(",");
            }
        }
	    
	    return sb.toString();
	}
	
	/**
	 * Adds the listener to the send page of the commissioning wizard, if there is one.
	 */
	public void addParameterSendingActionListener(ParameterSendingActionListener listener) {
		SendPage sendPage = getSendPage();
		if (sendPage != null) {
			sendPage.addParameterSendingActionListener(listener);
		}
	}

	@SuppressWarnings("unchecked")
	private SendPage getSendPage() {
		// Returns the first SendPage found in any wizard group, or null.
		for (Object group : getCommissioningSession().getGroups()) {
			if (group instanceof CommissionWizardGroup) {
				CommissionWizardGroup wizardGroup = (CommissionWizardGroup) group;
				for (Object page : wizardGroup.getPages()) {
					if (page instanceof SendPage) {
						return (SendPage) page;
					}
				}
			}
		}
		return null;
	}
}
