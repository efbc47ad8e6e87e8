/*
 * Holds the commissioning state of a BTS: an ordered set of page models, the SCF bean being
 * commissioned (built from a RAML entry), and a cached bean of the current configuration.
 * prepareForCommissioning drives the main path. It picks the RAML entry, checks product and
 * version, optionally converts the template and merges delta data, then builds the bean. After
 * that it rebuilds the page models and hardware model, initialises them, and runs logical and TRS
 * checks, writing results and state into the CheckResult. Subclasses supply bean building and page
 * models. Each page model is initialised at most once until enableSubModelIntialisation re-arms
 * it, and writeToXml collects page data into a fresh bean.
 */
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
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.RuntimeSynchronizer;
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
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.commission.pages.ParameterSendingActionListener;
import com.nokia.em.sitemgr.gui.commission.pages.SendPage;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.InfoBuilder;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.EntryState;
import com.nokia.em.sitemgr.services.conninfo.AdaptationUtils;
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

public abstract class CommissioningModel {

	/**
	 * XML element names read by isValidSCFFile: the Type child of the first Cabinet element.
	 */
	private static final String TYPE_NODE_NAME = "Type";

	private static final String CABINET_NODE_NAME = "Cabinet";

	protected final Logger myLogger;
    protected final ResourceBundle myRB;
	/**
	 * A LinkedHashMap, so init, validation, reports and XML writing all visit page models in the
	 * order they were added.
	 */
	protected Map<String, PageModel> myPageModels;
	protected RAMLEntry  myRAMLEntry;

	protected final BTSCommissionableElement myTarget;

	private final CommissionSession myCommissioningSession;

	/**
	 * The bean being commissioned; init() builds it from myRAMLEntry only when it is null, and
	 * clearPreparedResources and destorySCFBean reset it.
	 */
	protected SCF myBTSBean;

	/**
	 * Read by writeToXml and writePageModelToXml to decide whether a failing page aborts with an
	 * exception or just stops the loop.
	 */
	private boolean myIsCanceling;

	/**
	 * Set when prepareForCommissioning converted a version-incorrect template; it later forces the
	 * entry back to VERSION_INCORRECT.
	 */
	private boolean isConverted = false;

	/**
	 * Lazy cache for getCurrentConfSCFBean; prepareForCommissioning clears it and, for full-data
	 * reconfiguration, points it at myBTSBean.
	 */
	protected SCF myBTSSCFBean;

	/**
	 * Filled by subclasses through the setHardCodeExistStatusParameter hook, which
	 * prepareForCommissioning calls before building page models.
	 */
	protected Map<String, Boolean> myHardCodeExistStatusParameters;


	public CommissioningModel(final BTSCommissionableElement target,
			final CommissionSession commissioningSession) {
		// Logger and resource bundle are resolved from the runtime class, so a subclass gets its
		// own bundle keys.
		myLogger = Logger.getLogger(getClass());
		myRB = I18n.getI18n().getBundle(getClass());
		myPageModels = new LinkedHashMap<String, PageModel>();
		myCommissioningSession = commissioningSession;
		myTarget = target;
		myIsCanceling = false;
		myHardCodeExistStatusParameters = new HashMap<String, Boolean>();
	}

	/**
	 * Called by build() right after all existing page models were destroyed, so an implementation
	 * must register every page it needs each time.
	 */
	protected abstract void addPageModels(RAMLEntry ramlEntry);

	public ApplyMode getCommissioningType() {
		return myCommissioningSession.getMode();
	}

	public CommissionSession getCommissioningSession() {
		return myCommissioningSession;
	}

	public boolean isOnlineCommissioning() {
		// Online means the state manager is neither in file mode nor in prevalidation.
		PStateManager stateMananager = PoseidonRuntime
				.getRuntime().getService(PStateManager.class);
		return !(stateMananager.getCurrentState() instanceof FileModeState)
				&& !(stateMananager.getCurrentState() instanceof PrevalidationState);
	}

	public void add(final String key, final PageModel model) {
		// Reusing a key replaces the model but keeps its original position in the iteration order.
		myPageModels.put(key, model);
	}

	public PageModel get(final String key) {
		return myPageModels.get(key);
	}


	/**
	 * Only models with validation allowed take part; initSubModels turns that flag on once a model
	 * has been initialised.
	 */
	public Collection<ModelValidator> getModelValidators() {
		List<ModelValidator> checkers = new ArrayList<ModelValidator>();
		for (PageModel pm : myPageModels.values()) {
			if (pm.isValidationAllowed()) {
				checkers.add(pm);
			}
		}
		return checkers;
	}

	public void init(final Document document) {
		// The base buildSCFBean(Document) returns null, so what page models receive here depends
		// on the subclass override; metadata always comes from a fresh bean.
		myBTSBean = buildSCFBean(document);
		initSubModels(myBTSBean, (SCFBean)buildSCFBean());
	}

	public void init(RAMLEntry ramlEntry) {
		myRAMLEntry = ramlEntry;
		init();
	}

	public void init() {
		// An existing bean is reused, so a second init() without clearPreparedResources does not
		// rebuild from the entry.
		if (myBTSBean == null) {
			myBTSBean = buildSCFBean(myRAMLEntry);
		}
		// A bean that is an SCFBean serves as its own metadata source; otherwise a fresh bean from
		// buildSCFBean() is used.
		SCFBean metaDataBean = (SCFBean) (myBTSBean instanceof SCFBean ? myBTSBean
				: buildSCFBean());
		initSubModels(myBTSBean, metaDataBean);
	}

	public void initSubModels(final SCF bean, final SCFBean metadataBean) {
		// Metadata is set up before values so each page model knows its structure when init
		// receives the bean.
		initModelsMetadata(metadataBean);
		initSubModels(bean);
	}

	public void initModelsMetadata(final SCFBean metadataBean) {
		// Each page gets metadata at most once per arming; a failure is logged and the flag is
		// still cleared, so it is not retried.
		for (PageModel pageModel : myPageModels.values()) {
			if (pageModel.isMetaInitializingAllowed()) {
				try {
					pageModel.initMetadata(metadataBean);
				} catch (Exception e) {
					myLogger.error("Failed to init metadata submodel: ", e);
				}
				pageModel.setMetaInitializingAllowed(false);
			}
		}
	}

	public void initSubModels(final SCF bean) {
		// For RNWFileEditModel pages, after init the RNW tree is marked modifiable; when online
		// with received parameters, objects already present in the current configuration become
		// read-only.
		for (PageModel pageModel : myPageModels.values()) {
			if (pageModel.isInitialisable()) {
				try {
					if (pageModel instanceof RNWFileEditModel) {
						pageModel.init(bean);
						List<RAMLManagedObject> btsMOList = null;
						if (isOnlineCommissioning()
								&& isCommissioningParamsReceived()) {
							btsMOList = ((SCFBean) getCurrentConfSCFBean())
									.getRootManagedObject().getManagedObject()
									.getCMData().getMOs();
						}
						setModifiable(
								((RNWFileEditModel) pageModel).getRNWFile(),
								btsMOList);
					} else {
						pageModel.init(bean);
					}
				} catch (Exception e) {
					// This fallback call sits outside the try, so an exception from it leaves the
					// loop and skips the remaining pages.
					pageModel.init(null);
					myLogger.error("Failed to init submodel: "
							+ pageModel.toString(), e);
				}
				// Flags are updated even after a failure, so the failed page is validated but not
				// re-initialised until re-armed.
				pageModel.setInitialisable(false);
				pageModel.setValidationAllowed(true);
			}
		}
	}

	/**
	 * Walks the bean tree depth first, children before the parent. A managed object is modifiable
	 * unless its distName equals one in btsMOList; for example, with a list holding only X-1/Y-2,
	 * the bean with that distName becomes read-only and every other bean stays modifiable. List
	 * entries are set modifiable only when no list is given. Any exception ends the walk silently,
	 * leaving unvisited beans unchanged.
	 */
	private void setModifiable(ManagedObjectBean bean,
			List<RAMLManagedObject> btsMOList) {
		try {
			for (Object obj1 : bean.getChilds()) {
				if (obj1 instanceof ManagedObjectBean) {
					ManagedObjectBean currentMBean = (ManagedObjectBean) obj1;
					setModifiable(currentMBean, btsMOList);
					if (btsMOList == null) {
						currentMBean.setModifiable(true);
					} else {
						currentMBean.setModifiable(true);
						for (RAMLManagedObject btsMO : btsMOList) {
							if (currentMBean
									.getManagedObject()
									.getDistName()
									.equals(btsMO.getDistName())) {
								currentMBean.setModifiable(false);
								break;
							}
						}
					}
				} else if (obj1 instanceof ListBean) {
					ListBean currentLBean = (ListBean) obj1;
					List<AbstractListEntryBean> listItem = currentLBean
							.getEntries();
					if (btsMOList == null) {
						for (AbstractListEntryBean listEntryBean : listItem) {
							listEntryBean.setModifiable(true);
						}
					}
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Builds a new bean from the target's entry on every call, unlike the cached
	 * getCurrentConfSCFBean.
	 */
	public SCF getBTSSCFBean() {
		return buildCurrentConfSCFBean();
	}
	
	/**
	 * After this, the next init() rebuilds the bean from whatever entry is set by then.
	 */
	public void clearPreparedResources() {
		myBTSBean = null;
		myRAMLEntry = null;
	}

    public SCF buildCurrentConfSCFBean() {
        return buildSCFBean(myTarget.getRAMLEntry());
    }

	public SCF getCurrentConfSCFBean() {
		// Built once from the target's entry and reused until prepareForCommissioning clears the
		// cache.
		if (myBTSSCFBean == null) {
			myBTSSCFBean = buildCurrentConfSCFBean();
		}
		return myBTSSCFBean;
	}

	public void prepareForCommissioning(ApplyMode commissionType,
			RAMLEntry ramlEntry, CheckResult scfEntry) {
		myLogger.debug("Initialising and validating scf bean...");
		// Hardware change listening starts before any bean or hardware model is rebuilt below.
		CommissioningHWChangeHandler.startListening();
		PStateManager stateMananager = PoseidonRuntime.getRuntime()
				.getService(PStateManager.class);

		boolean prevalidationState = stateMananager.getCurrentState() instanceof PrevalidationState;
		setConverted(false);
		myRAMLEntry = ramlEntry;
		// In reconfiguration the passed entry is replaced by the target's own entry.
		if (ApplyMode.RECONFIGURATION.equals(commissionType)) {
			myRAMLEntry = getBTSRAMLEntry();
		}

		// Stays empty when there is no entry or root object; in that case simpleValidate is
		// skipped and the state is left as the caller set it.
		String templateVersion = "";
		if (myRAMLEntry != null && myRAMLEntry.getRootObject() != null) {
			simpleValidate(myRAMLEntry, scfEntry);
			templateVersion = myRAMLEntry.getRootObject().getVersion();
		}

		// With adaptation version checks, the reported versions are the joined lists filled during
		// validation; otherwise they are the single SCF version and the template root version.
		if (ProductInfo.isAdaptationVersionCheckSupported()) {
			scfEntry.setMediatorVersion(AdaptationUtils
					.parseAdptVersionListToString(scfEntry
							.getMediatorAdptVersionList()));
			scfEntry.setTemplateVersion(AdaptationUtils
					.parseAdptVersionListToString(scfEntry
							.getTemplateAdptVersionList()));
		} else {
			scfEntry.setMediatorVersion(ProductInfo.getSCFVersion());
			scfEntry.setTemplateVersion(templateVersion);
		}
		
		// INVALID or VERSION_UNSUPPORTED ends the method here: no bean, page models or hardware
		// model are rebuilt.
		if (!scfEntry.getState().equals(EntryState.INVALID)
				&& !scfEntry.getState().equals(
						EntryState.VERSION_UNSUPPORTED)) {

            if (scfEntry.getState().equals(
                        EntryState.VERSION_INCORRECT)) {
                    // In prevalidation, an error result names the required version, either the
                    // list of adaptation versions or the SCF version, depending on the check mode.
                    if (prevalidationState) {
                            String version = ProductInfo
                                            .isAdaptationVersionCheckSupported() ? scfEntry.getMediatorAdptVersionList().toString()
                                            : ProductInfo.getSCFVersion();
                            String detail = ProductInfo
                                            .isAdaptationVersionCheckSupported() ? myRB
                                            .getString("Prevalidation.IncorrectVersion_WithoutRequiredVersion_Details") : 
                                                myRB.getString("Prevalidation.IncorrectVersion_Details");
                            scfEntry.getRequest()
                                            .getResults()
                                            .add(createErrorResult(ramlEntry,
                                        MessageFormat.format(detail, version)));
                    }

                    // Conversion works on myRAMLEntry itself; the flag makes the final state
                    // VERSION_INCORRECT again after later checks.
                    convertSCF(myRAMLEntry);
                    setConverted(true);
                }
			// Delta data is merged after conversion, so it lands on the converted entry.
			if (scfEntry.isDeltaData()) {
				RAMLUtils.mergeDeltaFile(scfEntry.getDocument(), myRAMLEntry);
			}

			if (prevalidationState) {
				RAMLUtils.removeBTSEmptyListAndParameters(myRAMLEntry);
			}
			// Clears the cached current-configuration bean so later reads reflect this run.
			myBTSSCFBean = null;

			// Build BTS model and submodels
			myBTSBean = buildSCFBean(myRAMLEntry);
			// A full reconfiguration treats the new bean as the current configuration and merges
			// runtime values into it using the mapping resource; whether a merge happened is
			// stored on the entry.
			if (ApplyMode.RECONFIGURATION.equals(commissionType)
					&& !scfEntry.isDeltaData()) {
				myBTSSCFBean = myBTSBean;
				boolean runtimeViewMerged = RuntimeSynchronizer
						.synchronize(
								(MRBTSBean) myBTSBean,
								"com/nokia/em/bts/common/commissioning/scf/recommissioning_runtime_mapping.xml");
				scfEntry.setRuntimeViewMerged(runtimeViewMerged);
			}

			((SCFBean) myBTSBean).setOriginalVersion(scfEntry.getTemplateVersion());

			boolean fileModeState = stateMananager.getCurrentState() instanceof FileModeState;
			// Offline (prevalidation or file mode) static BTS properties and the FSM release
			// version come from the BPF data and the SCF root object.
			if ((prevalidationState || fileModeState) && myRAMLEntry!= null){
		        //Init static information from BPF file
		        BPFHelper.getBTSProperties();

		        //Parameter SW ReleaseVersion/FsmID is got from scf root object.
		        StaticInfo.setFSMReleaseVersionFromSCF(myRAMLEntry);
			}
			// Must run before logicallyValidatable is computed, because it can change the entry
			// state.
			logicalValidate(scfEntry);

			// Only these three states lead to logical validation outside prevalidation.
			boolean logicallyValidatable = scfEntry.getState().equals(
					EntryState.VALID)
					|| scfEntry.getState().equals(
							EntryState.VERSION_INCORRECT)
					|| scfEntry.getState().equals(
							EntryState.CONTENT_INCORRECT);

			myLogger.debug("Initialising commissioning sub-models...");
			// The hook and the bean defaults are applied before page models are built so they read
			// the filled-in bean.
			setHardCodeExistStatusParameter();
			((SCFBean)myBTSBean).setDefaults();
			
			
			// build() must come first: it replaces the page models, and initSubModels then feeds
			// them the bean as both data and metadata source.
			build();
			initSubModels(myBTSBean, (SCFBean) myBTSBean);
			// The hardware configuration checks need myBTSBean to be an MRBTSBean.
			if (!ProductInfo.isFZCBTS()) {
				validateScfForShowMessageToUser(scfEntry);
			}
			// In prevalidation the logical and TRS checks run for any state that got past the
			// INVALID/UNSUPPORTED gate.
			if (prevalidationState || logicallyValidatable) {
				executeLogicalValidation(scfEntry);
				this.executeTRSIntegratedValidation(myRAMLEntry, scfEntry);
			}
			// Logical validation may switch the state to CONTENT_INCORRECT; a converted template
			// is still reported as VERSION_INCORRECT.
			if (isConverted() && logicallyValidatable) {
				scfEntry.setState(EntryState.VERSION_INCORRECT);
			}
		}
	}
	
	public Map<String, Boolean> getHardCodeExistStatusParameter(){
		return myHardCodeExistStatusParameters;
	}
	
	protected void setHardCodeExistStatusParameter(){
		
	}
	
    /**
     * The Fsm-lost check runs only for WN; any collected SCF message marks the concurrent mode
     * page as having changed radio module connections.
     */
    private void validateScfForShowMessageToUser(CheckResult scfEntry){
    	MRBTSBean bean = (MRBTSBean) myBTSBean;
    	
    	if (StaticInfo.isWN()) {
    		HWConfigurationValidator.checkFsmLostInSiteConf(bean.getUnitList(), scfEntry);
    	}
    	HWConfigurationValidator.checkNotSupportedModules(scfEntry);
    	
    	if (scfEntry.getScfMsg().size() != 0) {
    		setRadioModuleConnectionsChanged();
    	}
    	
    }

	private void setRadioModuleConnectionsChanged(){
		// Nothing happens when the key is absent or maps to another page model type.
		PageModel pageModel = get("CONCURRENT_MODE_SETTINGS");
		if (pageModel != null && pageModel instanceof ConcurrentModeSettingsModel){
			ConcurrentModeSettingsModel concurrentModeSettingsModel = (ConcurrentModeSettingsModel)pageModel;
			concurrentModeSettingsModel.setRadioModuleConnectionsChanged(true);
		}
	}

	/**
	 * Compares the id of the first LNBTS object with the btsId parameter of the first IPNO object.
	 * With no IPNO or no btsId, nothing is recorded. For example, an LNBTS id of 5 and a btsId of
	 * 7 set CONTENT_INCORRECT and add an error pointing at the IPNO distName and its btsId
	 * parameter.
	 */
	protected void executeTRSIntegratedValidation(RAMLEntry ramlEntry,CheckResult scfEntry) {
		myLogger.debug("check mrbtsId and btsId in TRS");
		if(ramlEntry == null || ramlEntry.getRootObject() == null) {
			return;
		}
		String mrbtsId = ramlEntry.getRootObject().getFirstChildMOByClass("LNBTS").map(RAMLManagedObject::getId).get();
		
		RAMLManagedObject IpnoMo = null;
		
		if(ramlEntry.getRootObject().getChildMOsByClass("IPNO").size() != 0) {
		    IpnoMo = ramlEntry.getRootObject().getChildMOsByClass("IPNO").get(0);
			
			if(IpnoMo.getParameter("btsId") == null) {
				return;
			}
			String btsIdInIpnoMo = IpnoMo.getParameter("btsId").getValue();
			if (!mrbtsId.equals(btsIdInIpnoMo)) {
				scfEntry.setState(EntryState.CONTENT_INCORRECT);
				RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR, TextUtils.format(
						"Prevalidation.BTSSettings.LNBTSIDAndBtsIdSame_Text", mrbtsId), ramlEntry.getRootElementClassName(),
						"",ramlEntry.getRootObject().getVersion(),"Version information");
				result.setDistName(IpnoMo.getDistName());
				result.setParameterName("btsId");
				result.setText(myRB.getString("RAMLValidation.Incorrect.Parameter"));
				scfEntry.getRequest().getResults().add(result);
			}
		}
	}

	public boolean isConverted() {
		return isConverted;
	}

	public void setConverted(boolean isconverted) {
		isConverted = isconverted;
	}

	protected void logicalValidate(CheckResult scfEntry) {
		((SCFBean) myBTSBean).validateIfVersionSmallerOrOK(scfEntry);
		((SCFBean) myBTSBean).setEntryInfo(scfEntry);
	}

	protected void simpleValidate(RAMLEntry ramlEntry, CheckResult resultEntry) {
		// Three checks run in order: product family, product root version, then per-adaptation
		// object model versions. Each of the first two can end validation early after recording
		// the versions.
		myLogger.debug("Validate SCF version.");

		// try to look for correct version number and check product type
		if (!isCorrectProduct(ramlEntry)) {
			resultEntry.setState(EntryState.VERSION_UNSUPPORTED);
			resultEntry.getRequest().getResults()
					.add(createErrorResult(ramlEntry, "Unsupported product."));
			setVersioninfo(resultEntry);
			return;
		}
		
		// The mediator-side version is the NOKLTE adaptation version when adaptation checks are
		// supported, otherwise the SCF version; only the part before the first underscore is
		// compared.
		String currentVersion = ProductInfo
				.isAdaptationVersionCheckSupported() ? ProductInfo
				.getAdaptationVersionByName("NOKLTE") : ProductInfo
				.getSCFVersion();
		
        checkScfProductVersion(
                AdaptationUtils.getScfLNBTSVersion(ramlEntry).split("_")[0],
                currentVersion.split("_")[0], ramlEntry, resultEntry);
		
		// Failed entries still get their version lists filled so the mismatch can be shown.
		if (resultEntry.getState().equals(EntryState.INVALID)
				|| resultEntry.getState().equals(
				EntryState.VERSION_UNSUPPORTED))			 {
			setVersioninfo(resultEntry);
			return;
		}
		
		if (ProductInfo.isAdaptationVersionCheckSupported()) {
			checkObjectModelVersion(ramlEntry, resultEntry);
		}
	}

	/**
	 * Fills the paired template and mediator version lists, all adaptation versions plus the LNBTS
	 * template version in adaptation mode, or one version on each side otherwise; it reads
	 * myRAMLEntry, not the argument.
	 */
	private void setVersioninfo(CheckResult resultEntry) {
		if (ProductInfo.isAdaptationVersionCheckSupported()) {
			for (Adaptation adaptation : ProductInfo.getAdaptationList()) {
				resultEntry.addMediatorAdptVersion(adaptation.getVersion());
			}
			resultEntry.addTemplateAdptVersion(AdaptationUtils.getScfLNBTSVersion(myRAMLEntry));
		} else {
			resultEntry.addTemplateAdptVersion(myRAMLEntry.getRootObject()
					.getVersion());
            resultEntry.addMediatorAdptVersion(ProductInfo.getSCFVersion());
		}
	}

	private void checkObjectModelVersion(RAMLEntry ramlEntry,
			CheckResult resultEntry) {

		// For each adaptation, one template and one mediator version are added, keeping both lists
		// aligned by index. A missing template object records an unknown marker without changing
		// state. A differing version sets VERSION_INCORRECT and adds a warning.
		for (Adaptation adaptation : ProductInfo.getAdaptationList()) {
			RAMLManagedObject scfMo = AdaptationUtils.getScfMoByAdptName(
					adaptation.getName(), ramlEntry);

			String currentVersion = ProductInfo
					.getAdaptationVersionByName(adaptation.getName());

			if (scfMo == null) {
				resultEntry.addTemplateAdptVersion(AdaptationUtils.getUnknowMessage(adaptation.getName()));
				resultEntry.addMediatorAdptVersion(currentVersion);
				continue;
			}

			String tempateVersion = scfMo.getVersion();
			String versionMismatch = MessageFormat.format(
					myRB.getString("Prevalidation.IncorrectVersion_VersionMisMatch_Details"),
					currentVersion, tempateVersion, adaptation.getName());
			
			resultEntry.addTemplateAdptVersion(tempateVersion);
			resultEntry.addMediatorAdptVersion(currentVersion);
			
			if (!currentVersion.equals(tempateVersion)) {
				resultEntry.setState(EntryState.VERSION_INCORRECT);
				resultEntry
						.getRequest()
						.getResults()
						.add(new RAMLValidationResult(
								RAMLValidationResult.State.WARNING ,
								 versionMismatch, 
								 scfMo.getDistName() ,
								"",
								scfMo.getVersion(),
								myRB.getString("RAMLValidation.Incomplete.Configuration")));
			}
		}
	}

     /**
      * Versions are ranked by numeric root first, then release edition. For example, template
      * X18SP (root 18, edition 1) against current X18A (root 18, edition 2) reaches the second
      * branch: the template is older, so it is unsupported if 18 is below
      * RAMLSCFFirstAcceptableVersion and VERSION_INCORRECT otherwise. Equal root and edition
      * compare the minor number after the last underscore.
      */
     private void checkScfProductVersion(String templateVersion, String currentVersion, RAMLEntry ramlEntry,
                      CheckResult resultEntry) {
          double templateRootVersion;
          double currentRootVersion;
          int templateMinorVersion;
          int currentMinorVersion;
          int templateReleaseEditionInOneYear;
          int currentReleaseEditionInOneYear;

          // Any parse failure, such as no digits left after stripping, marks the entry INVALID
          // with an error and skips comparison.
          try {
              String[] templateVersions = templateVersion.split("_");
              String[] currentVersions = currentVersion.split("_");
              templateReleaseEditionInOneYear = parseReleaseEditionInOneYear(templateVersions[0]);
              templateRootVersion = Double.parseDouble(templateVersions[0].replaceAll("[^0-9.]", ""));
              currentReleaseEditionInOneYear = parseReleaseEditionInOneYear(currentVersions[0]);
              currentRootVersion = Double.parseDouble(currentVersions[0].replaceAll("[^0-9.]", ""));
              templateMinorVersion = templateVersions.length > 1 ? Integer.parseInt(templateVersions[templateVersions.length - 1].replaceAll(
                              "[^0-9]", "")) : 0;
              currentMinorVersion = currentVersions.length > 1 ? Integer.parseInt(currentVersions[currentVersions.length - 1].replaceAll(
                              "[^0-9]", "")) : 0;
          } catch (Exception e) {
              myLogger.error("Current version is: " + currentVersion);
              myLogger.error("Template version is: " + templateVersion);
              myLogger.error("Failed to parse double from version attribute.", e);
              resultEntry.setState(EntryState.INVALID);
              resultEntry.getRequest().getResults()
                          .add(createErrorResult(ramlEntry, "Unable to parse version identifier. " + e.getMessage()));
              return;
          }


          // A template newer than the running software cannot be handled at all.
          if (currentRootVersion < templateRootVersion ||
                  (currentRootVersion == templateRootVersion && currentReleaseEditionInOneYear < templateReleaseEditionInOneYear)) {
              myLogger.debug("SCF version is not supported! Version: " + templateRootVersion);
              resultEntry.setState(EntryState.VERSION_UNSUPPORTED);
              resultEntry.getRequest().getResults()
                      .add(createErrorResult(ramlEntry, "Unsupported root version, too new."));
          } else if (templateRootVersion < currentRootVersion || (templateRootVersion == currentRootVersion && templateReleaseEditionInOneYear < currentReleaseEditionInOneYear)) {
              if(templateRootVersion < Double.parseDouble(myRB.getString("RAMLSCFFirstAcceptableVersion"))) {
                  myLogger.debug("SCF version is not supported! Version: " + templateRootVersion);
                  resultEntry.setState(EntryState.VERSION_UNSUPPORTED);
                  resultEntry.getRequest().getResults()
                      .add(createErrorResult(ramlEntry, "Unsupported root version, too old."));
              } else {
                  resultEntry.setState(EntryState.VERSION_INCORRECT);
              }
          } else if (templateMinorVersion != currentMinorVersion) {
              resultEntry.setState(EntryState.VERSION_INCORRECT);
          }
      }

    /**
     * Ranks the release edition suffix of a version: ASP = 3, A = 2, SP = 1,
     * none = 0, and -1 for a missing version.
     */
    private int parseReleaseEditionInOneYear(String version) {
        if (version == null) {
            return -1;
        }
        // ASP is tested first because it also ends with SP.
        if (version.endsWith("ASP")) {
            return 3;
        } else if(version.endsWith("A")) {
            return 2;
        } else if (version.endsWith("SP")) {
            return 1;
        } else {
            return 0;
        }
    }

	protected void convertSCF(RAMLEntry ramlEntry) {
		// The conversion service rewrites the entry in place; nothing is returned.
		SCFDConvertService cs = PoseidonRuntime
				.getRuntime().getService(SCFDConvertService.class);
		cs.startConvert(ramlEntry);
	}

	protected String getConversionDataFileName(RAMLEntry ramlEntry) {
		// Dots are removed from both versions, so scf 1.2 and current 1.3 give PDDBChanges1213.xml
		// under the configured path.
		String scfVersion = ramlEntry.getVersion().replaceAll("[.]", "");
		String currentVersion = StaticInfo.getSCFVersion().replaceAll("[.]", "");
		return myRB.getString("PDDBChangesConfigFilePath") + "PDDBChanges"
				+ scfVersion + currentVersion + ".xml";
	}

	private RAMLValidationResult createErrorResult(RAMLEntry ramlEntry,
			String details) {
		// Results are anchored to the NOKLTE managed object; without one, distName and version
		// stay empty.
		RAMLManagedObject lnBTS = AdaptationUtils.getScfMoByAdptName("NOKLTE",
				ramlEntry);
		String distName = "";
		String version = "";
		if (lnBTS != null) {
			distName = lnBTS.getDistName();
			version = lnBTS.getVersion();
		}
		return new RAMLValidationResult(RAMLValidationResult.State.ERROR,
				details, distName, "", version, "Version information");
	}

	//  Support for multiple BTS types in one build
	private boolean isCorrectProduct(RAMLEntry ramlEntry) {
		// Only the letters of both versions are compared: digits, dots and underscores are
		// removed, so X18_1A becomes XA. A match may be exact or one of the equivalences in
		// isTheSameTypeVersion.
		String sCFMajorVersion = ProductInfo.getSCFVersion();
		String version = AdaptationUtils.getScfLNBTSVersion(ramlEntry);

		// An entry without an LNBTS version never counts as the right product.
		if (version.isEmpty()) {
			return false;
		}

		String versionHead = version.replaceAll("[0-9._]", "");
		String sCFMajorVersionHead = sCFMajorVersion.replaceAll("[0-9._]", "");

		if (versionHead.equals(sCFMajorVersionHead)
				|| isTheSameTypeVersion(versionHead,sCFMajorVersionHead)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Heads match if they are equal once an ASP, SP or A suffix is stripped, or if they form one
	 * of the listed pairs; the pairs hold only in the direction from template head to product
	 * head.
	 */
	private boolean isTheSameTypeVersion(String srcVersion, String dstVersion) {

		if (removeLastAFromVersion(srcVersion).equals(
				removeLastAFromVersion(dstVersion))) {
			return true;
		}
		// LNFZ == LNF, FLFA, FLF
		// LNF == FLFA, FLF
		if (("LNFZ".equals(srcVersion) && ("LNF".equals(dstVersion)
				|| "FLFA".equals(dstVersion) || "FLF".equals(dstVersion)))
				|| ("LNF".equals(srcVersion) && ("FLFA".equals(dstVersion) || "FLF"
						.equals(dstVersion)))) {
			return true;
		}
		// LNZ == TLFA, TLF
		if (("LNZ".equals(srcVersion) && ("TLFA".equals(dstVersion) || "TLF"
				.equals(dstVersion)))) {
			return true;
		}
		// WN == WBTS
		if (("WN".equals(srcVersion) && ("WBTS").equals(dstVersion))) {
			return true;
		}
		// LN == FLA, FL
		if (("LN".equals(srcVersion) && ("FLA".equals(dstVersion) || "FL"
				.equals(dstVersion)))) {
			return true;
		}
		// LNT == TLA, TL
		if (("LNT".equals(srcVersion)) && ("TLA".equals(dstVersion) || "TL"
				.equals(dstVersion))) {
			return true;
		}
		return false;
	}

	/**
	 * Removes at most one suffix, checked as ASP, then SP, then A, so XASP becomes X and XA
	 * becomes X.
	 */
	private static String removeLastAFromVersion(String version) {
		if(version.endsWith("ASP")) {
			return version.substring(0, version.length() -3);
		} else 	if(version.endsWith("SP")) {
			return version.substring(0, version.length() -2);
		} else if(version.endsWith("A")){
			return version.substring(0, version.length() -1);
		}
		return version;
	}

	/**
	 * Validators share one result list. Results are copied into the request only when a validator
	 * reports invalid, and an exception counts as invalid with a generic error. The list is
	 * cleared only after such a copy, so entries added by a validator that reports valid stay in
	 * the list for the next one.
	 */
	protected void executeLogicalValidation(CheckResult scfEntry) {
		myLogger.debug("Executing logical validation for RAML template.");

		List<RAMLValidationResult> logicalResults = new ArrayList<RAMLValidationResult>();
		for (ModelValidator plc : getModelValidators()) {
			boolean logicallyValid = false;
			try {
				logicallyValid = plc.isLogicallyValid(myBTSBean.getRootObjectVersion(), logicalResults);
			} catch (Exception e) {
				myLogger.error("Logical validation from validator class: "
						+ plc.getClass().getSimpleName()
						+ " failed due to unexpected errors.", e);
				RAMLValidationResult result = RAMLValidationResult
						.createErrorResult();
				result.setText(myRB
						.getString("Prevalidation.UnexpectedProblem_Text"));
				result.setDistName("");
				result.setParameterName("");
				result.setDetails(myRB
						.getString("Prevalidation.UnexpectedProblem_Details"));
				logicalResults.add(result);
			}
			if (!logicallyValid) {
				logicalResults.forEach(result -> RAMLUtils.updateValidationResultVersion(result));
				scfEntry.getRequest().getResults()
						.addAll(logicalResults);
				logicalResults.clear();
			}
		}

		// Any result in the request, including ones added before this method, makes the entry
		// CONTENT_INCORRECT unless it is VERSION_INCORRECT.
		if (!scfEntry.getState().equals(EntryState.VERSION_INCORRECT)
				&& scfEntry.getRequest().getResults().size() > 0) {
			scfEntry.setState(EntryState.CONTENT_INCORRECT);
		}
		myLogger.debug("Logical validation done with result: "
				+ scfEntry.getState() + "\n" + scfEntry.getRequest());
	}

	public void build() {
		// Order matters: old page models are destroyed before the hardware model is recreated and
		// the subclass registers new pages.
		destroy();
		createHWModel();

		addPageModels(myRAMLEntry);
	}

	protected void destroyHWModel() {
		BTSHwModelService hwModelService = PoseidonRuntime
				.getRuntime().getService(BTSHwModelService.class);
		// Only the commissioning-key site model is removed, and only if one exists.
		if (hwModelService
				.getEditableSiteModel(SiteModel.class,
						"HW_MODEL_KEY_COMMISSIONING") != null)
			hwModelService
					.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
	}

	protected void createHWModel() {
		// An existing model is always removed; a clean one is created only online, so offline
		// leaves none.
		destroyHWModel();
		if (isOnlineCommissioning()) {
			BTSHwModelService hwService = PoseidonRuntime
					.getRuntime().getService(BTSHwModelService.class);
			hwService
					.createCleanEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
		}
	}

    public boolean isValidSCFFile(Document doc) {
    	// Valid only when the root element has the configured name and the Type of the first
    	// Cabinet is in getCabinetTypeValues; with the base empty list every document is rejected.
    	String root = doc.getDocumentElement().getNodeName();
    	boolean scfFile = root.equals(myRB.getString("XMLSCFRootElementName"));
    	boolean rigthType = false;
    	if(scfFile) {
    		Node cabinet = doc.getElementsByTagName(CABINET_NODE_NAME).item(0);
        	String type = XmlTools.getNodeValue(cabinet, TYPE_NODE_NAME, true);
		rigthType = getCabinetTypeValues().contains(type);
		if(!rigthType) {
			myLogger.debug("Invalid cabinet type in template: " + type);
		}
    	} else {
    		myLogger.debug("Invalid root element: " + root);
    	}
    	return rigthType;
    }

	/**
	 * Subclasses supply the accepted cabinet types; the base returns a new empty list.
	 */
	protected List<String> getCabinetTypeValues() {
		return new ArrayList<String>();

	}

	public PAbstractNode getReportNode(ParameterLevel level) {
		// Collects every page model's report nodes under one title node in page order, skipping
		// null nodes and updating each through InfoBuilder.
		PTitleNode node = new PTitleNode(myRB
				.getString("commParamReportTitleNode_Text"), false, 0,
				new ImageIcon());
		for (PageModel element : myPageModels.values()) {
			List<PAbstractNode> childNodes = element.getReportNode(level);
			for (PAbstractNode childNode : childNodes) {
				if (childNode != null) {
					InfoBuilder.update(childNode);
					node.addChild(childNode);
				}
			}
		}
		return node;
	}

	public abstract SCF buildSCFBean(RAMLEntry ramlEntry);

	/**
	 * Returns null unless a subclass overrides it; init(Document) depends on that override.
	 */
	public SCF buildSCFBean(Document xmlDoc) {
		return null;
	}

	public abstract SCF buildSCFBean();

	/**
	 * Re-arms both flags so the next initModelsMetadata and initSubModels calls process every page
	 * again.
	 */
	public void enableSubModelIntialisation() {
		for (PageModel pageModel : myPageModels.values()) {
			pageModel.setInitialisable(true);
			pageModel.setMetaInitializingAllowed(true);
		}
	}

	public void destroy() {
		if (myPageModels != null) {
			// Each model is destroyed before the map is emptied, and build() relies on this to
			// start from no pages.
			for (PageModel model : myPageModels.values())
				model.destroy();
			myPageModels.clear();
		}
	}

	public void destorySCFBean() {
		myBTSBean = null;
	}

	public SCF writeToXml() throws Exception {
		// Pages write in order into a fresh bean. When canceling, the first failure clears the
		// flag, skips the remaining pages and returns the partial bean; otherwise the exception
		// propagates.
		SCF bean = buildSCFBean();
		for (PageModel element : myPageModels.values()) {

			try {
				element.writeToXml(bean);
			} catch (Exception e) {
				if (!isCanceling()) {
					throw e;
				} else {
					myLogger.error("Commissioning was cancelled and saving "
							+ element
							+ "failed. Rest of the models are not saved", e);
					setCanceling(false);
					break;
				}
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

	/**
	 * Indicates whether there is commissioning paramaters received.
	 * 
	 * @return true is there is commissioning parameters received.
	 */
	public boolean isCommissioningParamsReceived() {
		// True while the SCF receiver service holds an entry.
		return PoseidonRuntime.getRuntime().getService(SCFReceiver.class).getSCFEntry() != null;
	}

	public RAMLEntry getBTSRAMLEntry() {
		// The target's own entry, used as the source in reconfiguration.
		return myTarget.getRAMLEntry();
	}
	
	public SCF getBTSBean(){
		return myBTSBean;
	}
	
	/**
	 * is page model already created
	 */
	public boolean isPageModelCreated() {
		return !myPageModels.isEmpty();
	}
	
	protected void writePageModelToXml(SCFBean mrBean, SCFBean nwBean) throws Exception{
        // Every page writes into mrBean; unlike writeToXml, a cancel here leaves myIsCanceling
        // set.
        for (PageModel pageModel : myPageModels.values()) {
            try {
            	myLogger.debug("[LTE RAML] writing page " + pageModel.getClass());
                pageModel.writeToXml(mrBean);
            } catch (Exception e) {
                if (!isCanceling()) {
                    myLogger.error("Saving " + pageModel
                            + " failed.", e);
                    throw e;
                } else {
                    myLogger.debug("Commissioning was cancelled and saving "
                            + pageModel
                            + "failed. Rest of the models are not saved", e);
                    break;
                }
            }
        }
		
	}
	
	/**
	 * Produces nested bracket text, for example A[B[]C[]] for root A with childless children B and
	 * C.
	 */
	protected String printChilds(ManagedObjectBean root){
    	StringBuilder sb = new StringBuilder();
    	sb.append(root.getName());
    	sb.append("[");
    	for(ManagedObjectBean child : root.getChildManagedObjects()){
    		sb.append(printChilds(child));    		
    	}
    	sb.append("]");
    	return sb.toString();
    }
	
	/**
	 * Joins the distNames with commas; every element must be a RAMLManagedObject.
	 */
	protected String printChilds(List mos){
    	StringBuilder sb = new StringBuilder();
    	for(int i = 0;i< mos.size();i++ ){
    		sb.append(((RAMLManagedObject)mos.get(i)).getDistName());
    		if((i+1) != mos.size())
    		sb.append(",");
    	}
    	return sb.toString();
	}
	
	
	 public void addParameterSendingActionListener(ParameterSendingActionListener listener) {
	        // The listener is dropped silently when the session has no send page.
	        SendPage sendPage = getSendPage();
	        if (sendPage != null) {
	            sendPage.addParameterSendingActionListener(listener);
	        }
	    }
	 
	 private SendPage getSendPage() {
	        // Returns the first SendPage of the first CommissionStep that has one, scanning groups
	        // in session order.
	        for (Object group : getCommissioningSession().getGroups()) {
	            if (group instanceof CommissionStep) {
	                CommissionStep wizardGroup = (CommissionStep) group;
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
