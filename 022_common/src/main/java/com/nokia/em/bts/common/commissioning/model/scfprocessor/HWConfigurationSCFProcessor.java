/*
 * Translates between the SCF template bean and the hardware configuration page model, in both
 * directions. In read(), offline mode discards the editable site model under the commissioning
 * key, builds a new site and adds radio, FSM and pluggable FSP units from the template's unit
 * list. Online mode instead initializes modules from the existing cabinet model and, unless the
 * session mode is MANUAL, checks the template against it. write() walks the cabinet's unit models
 * and rebuilds the unit list together with RMOD and SMOD child beans. Problems are stored as
 * faults on the page model instead of being thrown.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.HWConfigurationValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.FeatureSupportInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class is responsible for processing the SCF relevant to configuration page.
 */
public class HWConfigurationSCFProcessor implements PageModelSCFProcessor {

   /**
    * Offset added to the number of a signal processor plugged into the extension module.
    */
   public static final int EXTENSION_MODULE_FSP_NUMBER_OFFSET = 10;

   protected Logger myLogger = Logger.getLogger(HWConfigurationSCFProcessor.class);

   /**
    * ResourceBundle for getting localized text
    */
   protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

   /**
    * Page model assigned by every read() and write() call; all helpers work on it, so they can
    * only run after one of those calls has set it.
    */
   protected HWConfigurationModel myHwConfModel;
   /**
    * RMOD instance IDs within 1..24 held by existing radio units; rebuilt at the start of each
    * write() and extended as free IDs are handed out.
    */
   protected Set<Integer> myUsedRMODInstanceIDs;
   /**
    * Reset to false on each scan in getUsedInstanceId and set when an existing FSM-type unit
    * reports isESM.
    */
   protected boolean hasGERAN;

   /**
    * Offline only when a parent model exists and reports offline; a null parent model counts as
    * online.
    */
   protected boolean isOnlineCommissioning;
   /**
    * Inclusive bounds for a kept RMOD instance ID; an ID outside them, e.g. 0 or 25, is replaced
    * by the lowest free one.
    */
   protected static final int MIN_NUMBER_OF_RFMODEL = 1;
   protected static final int MAX_NUMBER_OF_RFMODEL = 24;

   protected HWConfigurationValidator myValidator;

   @Override
   public void read(SCF bean, PageModel model) {
	  // Precondition: the bean must be an MRBTSBean and the model a HWConfigurationModel,
	  // otherwise the casts throw ClassCastException.
	  MRBTSBean mrBean = (MRBTSBean)bean;
	  myHwConfModel = (HWConfigurationModel)model;
	  // The validator is created before the mode branch because both online validation steps use
	  // it.
	  myValidator = getValidator(mrBean, myHwConfModel);
	  if (model.getParentModel() != null && !model.getParentModel().isOnlineCommissioning()){
		 // we are now in offline mode
		 isOnlineCommissioning = false;
		 BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		 // The editable site model under this key is discarded so that createSite starts from an
		 // empty site before template units are added.
		 hwModelService.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
		 myHwConfModel.createSite();
		 setBtsType(bean);
		 // A null or empty template leaves the new site without units and skips offline
		 // validation.
		 if (mrBean != null && !mrBean.isEmpty()){
			 createUnitsFromSCF(mrBean, (CommissioningPageModel)model);
			 // validate the config created from the imported template
			 validateConfigurationOffline();
		 }
	 }
	 else {
		 isOnlineCommissioning = true;
		 initModulesOnline(mrBean, (CommissioningPageModel)model);
		 // do not validate the config in manual commission mode in online mode.
		 if (model.getParentModel() != null && !ApplyMode.MANUAL.equals(model.getParentModel().getCommissioningSession().getMode())) {
		 	validateConfigurationOnline(mrBean);
		 }
	 }
   }

   /**
    * Hook called after createSite and before template units are added; the base implementation
    * does nothing.
    */
   protected void setBtsType(SCF bean) {
	   //Subclasses should override this method if needed.
   }

   /**
    * Called once per read(); subclasses can return a different validator.
    */
   protected HWConfigurationValidator getValidator(MRBTSBean mrBean, HWConfigurationModel myHwConfigModel) {
	   return new HWConfigurationValidator(mrBean, myHwConfModel);
   }

   /**
    * Offline validation covers only the BB configuration of the units created from the template.
    */
   protected void validateConfigurationOffline() {
      myHwConfModel.validateBBConfiguration();
   }


	/*
	 * Initialize the modules of the hw model in online mode.
	 */
	protected void initModulesOnline(MRBTSBean mrBean, CommissioningPageModel pageModel) {
		// Without a cabinet model, only initModels runs; module init and the RMOD connection list
		// check need the cabinet's models.
		AbstractCabinetModel cabinetModel = myHwConfModel.getCabinet();
		if (cabinetModel != null) {
			pageModel.initSystemModules(mrBean, cabinetModel.getBBModels());
			pageModel.initRadioModules(mrBean, cabinetModel.getRFModels());
			myValidator.validateRMODConnectionList(cabinetModel.getRFModels());
		}
		myHwConfModel.initModels();
	}

	/**
	 * In online mode, validate the config in template and physical HW.
	 */
	protected void validateConfigurationOnline(MRBTSBean mrBean) {
		// check that the product codes of all hw units in the template are known
		validateHWUnits(mrBean);
		// validate the scf with site config
		myValidator.validateScfAndSiteConfMatched();
	}

	  /*
	 * Create the radio and system modules defined in the scf file.
	 */
	protected void createUnitsFromSCF(MRBTSBean mrBean, CommissioningPageModel pageModel) {
		myLogger.debug("Creating units based on template scf");
		Cabinet cabinet = myHwConfModel.getCoreSite().getCabinet();

		List<UnitSCFBean> units = mrBean.getUnitList();
		// Keys are unit name followed by unit number, e.g. name FR with number 3 gives FR3;
		// createPluggableFSPs reads the same list to skip duplicate FSPs, and the list is finally
		// stored on the model.
		List<String> unitWritenStoneList = new ArrayList<String>();
		List<UnitSCFBean> notSupportedUnits =  new ArrayList<UnitSCFBean>();
		String mrBeanDistName = mrBean.getManagedObject().getDistName();
		// Set only when an FSM numbered 1 is added; if it stays false the model is flagged for
		// reinitialization and initModels is not called.
		boolean isMasterExist = false;
		// LinkedHashSet keeps one entry per product code in first-seen order, so each unsupported
		// code is warned about once and listed in template order.
		Set<String> notSupportProductCode = new LinkedHashSet<String>();
		for (UnitSCFBean unit : units) {
			HWResource hwRes = HWConfigurationModel.getProperties().getHWResourceByProductCode(unit.getProductCode());
			// checkUnsupportedUnit also returns true for an unknown product code, so hwRes is
			// non-null below.
			if (checkUnsupportedUnit(hwRes, unit, mrBeanDistName, notSupportProductCode)) {
				// do not create unsupported unit
				notSupportedUnits.add(unit);
				continue;
			}

			// Radio units are only built when the model requires BTS units; otherwise they fall
			// through to the FSM test and then to the skip log.
			if (isRadioUnit(hwRes.getUnitType()) && myHwConfModel.isBtsUnitsMandatory()) {
				int sModId = unit.getSModId();
				// A missing sModId (-1) is reported as a fault and the radio is attached to link
				// master 1.
				if (!checkSModIdValid(unit, mrBeanDistName)) {
					sModId = 1;
				}
				// Radios on link master 2 or higher are dropped without a fault when
				// RF-to-extension is not supported.
				if (!FeatureSupportInfo.isRFToExtensionSupported() && sModId > 1) {
					continue;
				}
				// For radios the interface number becomes the unit number; the chain position and
				// link master go into custom attributes.
				Unit fr = new UnitImpl(hwRes.getUnitType(), hwRes.getVariant(), unit.getInterfaceNumber());
				fr.setProductCode(unit.getProductCode());
				fr.setUnitName(unit.getBPFUnitName());
				fr.setCustomAttribute("PositionInChain", String.valueOf(unit.getUnitNumber()));
				fr.setCustomAttribute("LinkMasterRP3Interface", String.valueOf(unit.getInterfaceNumber()));
				fr.setCustomAttribute("linkMasterNumber", String.valueOf(sModId));
				fr.setCustomAttribute("Antenna.Port", hwRes.getPublicProperty("Antenna.Port"));
				fr.setCustomAttribute("Max.Num.Of.Carriers", hwRes.getPublicProperty("Max.Num.Of.Carriers"));
				cabinet.addUnit(fr);
				unitWritenStoneList.add(unit.getUnitName() + unit.getUnitNumber());
				continue;
			} else if(hwRes.getUnitType().equals("FSM")) {
				Unit fsm = new UnitImpl(hwRes.getUnitType(), hwRes.getVariant(), unit.getUnitNumber());
				fsm.setProductCode(unit.getProductCode());
				fsm.setUnitName(unit.getBPFUnitName());
				fsm.setCustomAttribute("Num.Of.Max.FSP.Plug.In",  hwRes.getPublicProperty("Num.Of.Max.FSP.Plug.In"));

				// When BTS units are optional, the FSM is still added but marked as not existing.
				if (!myHwConfModel.isBtsUnitsMandatory()) {
					fsm.setExist(false);
				}
				cabinet.addUnit(fsm);
				unitWritenStoneList.add(unit.getUnitName() + unit.getUnitNumber());

				if (fsm.getNumber() == 1)
					isMasterExist = true;

				// report a product code differing from the one of the system module
				int instanceId = unit.getUnitNumber();
				// The SMOD with the same instance ID as the unit number is compared; small-cell
				// builds and a missing SMOD skip the comparison.
				SMODBean sysBean = mrBean.getSystemObject(instanceId);
				if (!StaticInfo.isSmallCell() && sysBean != null) {
					checkIncompatibleProductCode(unit, sysBean.generateDistName(),sysBean.getProductCode());
				}
				continue;
			}
			myLogger.debug("Only radio module and system module needed here, skip " + unit.getUnitName());
		}
		// fsp module is psudo hw unit, need to be created last
		createPluggableFSPs(mrBean, cabinet, units, unitWritenStoneList);
		if (!isMasterExist) {
			// reinitialise the HW model
			myHwConfModel.setReinitializeNeeded(true);
		}
        myHwConfModel.setUnitWritenStoneList(unitWritenStoneList);
		// Adds one summary warning on top of the per-code warnings stored during the loop.
		validUnSupportedUnits(notSupportedUnits, mrBean, notSupportProductCode);

		// initialize modules if needed
		initializeModules(mrBean, pageModel, isMasterExist);
	}

	/**
	 * Only in prevalidation or file mode state are skeleton units created and modules initialized
	 * from the template; in any other state the cabinet is left as built above.
	 */
	private void initializeModules(MRBTSBean mrBean, CommissioningPageModel pageModel, boolean isMasterExist) {
		PStateManager stateMananager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		if (stateMananager.getCurrentState () instanceof PrevalidationState ||
				stateMananager.getCurrentState () instanceof FileModeState) {
			myHwConfModel.createUnitsFromHWSkeleton();
			AbstractCabinetModel cabinetModel = myHwConfModel.getCabinet();
			if (cabinetModel != null) {
				pageModel.initSystemModules(mrBean,cabinetModel.getBBModels());
				pageModel.initRadioModules(mrBean,cabinetModel.getRFModels());
			}
			// Models are initialized only when the master FSM was found in the template.
			if(isMasterExist)
				myHwConfModel.initModels();
		}
	}

	/**
	 * Builds one warning listing all distinct unsupported codes, e.g. codes A and B give the text
	 * argument "A, B".
	 */
	protected void validUnSupportedUnits(List<UnitSCFBean> notSupportedUnits, MRBTSBean mrBean,
			Set<String> notSupportProductCode) {

		if (!notSupportedUnits.isEmpty()) {
			StringBuilder codes = new StringBuilder();
			for (Object productCode : notSupportProductCode.toArray()) {
				codes.append((String) productCode).append(", ");
			}
			// A non-empty unit list means at least one code was added to the set, so the buffer
			// always ends with the ", " being cut here.
			String codesList = codes.substring(0, codes.length() - 2);
			String text = TextUtils.format("Prevalidation.HWConfiguration.UnsupportedProductList_Text", codesList);
			myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,mrBean.getManagedObject().getDistName(),
					"unitList:prodCode", text, RAMLValidationResult.State.WARNING));
		}
	}

   protected void createPluggableFSPs(MRBTSBean scfBean, Cabinet cabinet,
		   List<UnitSCFBean> units, List<String> unitWritenStoneList) {
      for (UnitSCFBean unit : units) {
         if (unit.getUnitName().equals(HWConstants.SIGNAL_PROCESSOR)) {
        	int unitNumber = unit.getUnitNumber();
        	String unitId = unit.getUnitName() + unitNumber;
			// Numbers of 10 and above belong to the extension module, e.g. 12 becomes FSP 2 under
			// FSM 2, while 3 stays FSP 3 under FSM 1.
			boolean inMaster = unitNumber < EXTENSION_MODULE_FSP_NUMBER_OFFSET;
            unitNumber = inMaster ? unitNumber : unitNumber - EXTENSION_MODULE_FSP_NUMBER_OFFSET;
            Unit fsp = new UnitImpl(unit.getUnitName(), unit.getVariant(), unitNumber);
            fsp.setCustomAttribute("Plug.In.Unit","TRUE");
            fsp.setProductCode(unit.getProductCode());
            String bpfUnitName = unit.getBPFUnitName();
            // update public properties from hw skeleton
            myHwConfModel.updateProperties(fsp);
            // set the unit name
            if (null != bpfUnitName) {
               fsp.setCustomAttribute("unitName", unit.getBPFUnitName());
               fsp.setUnitName(unit.getBPFUnitName());
            }
            // according to unit number, get the parent FSM
            int fsmNumber = inMaster ? 1 : 2;
            Unit parentFSM = HWSelectionTools.getFSM(cabinet, fsmNumber);
            // FSPs whose key is already in the list, or whose parent FSM is not in the cabinet,
            // are skipped.
            if (!unitWritenStoneList.contains(unitId) && parentFSM != null) {
            	// check if the parent FSM supports pluggable units
               	BBModel bbModel = new BBModel(parentFSM, -2L);
               	if (bbModel.getMaxNumberOfPluggableFSPs() > 0) {
        	        unitWritenStoneList.add(unitId);
        	        cabinet.addUnit(fsp);
        	        parentFSM.addRelatedUnit(fsp);
        	        fsp.setParentUnit(parentFSM);
                    // Only FSPs actually added are checked, and an unknown product code yields a
                    // warning.
                    checkProductCode(unit, scfBean.getManagedObject().getDistName());
               	}
            }
         }
      }
   }

   /**
    * Write the information from model to scf.
    */
   @Override
   public void write(SCF bean, PageModel model) {
      // Same cast preconditions as read().
      MRBTSBean mrBean = (MRBTSBean)bean;
      myHwConfModel = (HWConfigurationModel)model;

      // Offline, units are rebuilt from the hardware skeleton unless the model reports the BTS as
      // already written to stone.
      if (model.getParentModel() != null && !model.getParentModel().isOnlineCommissioning() &&
    		  !myHwConfModel.isBtsWrittenToStone()) {
         myHwConfModel.createUnitsFromHWSkeleton();
      }

      BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
      // Reads the editable site model under the same key that read() uses offline; the site must
      // exist, or getCabinet fails.
      AbstractSiteModel site=hwModelService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
      AbstractCabinetModel cabinet = site.getCabinet();
      List<UnitModel> units = cabinet.getUnitModels();
      List<UnitSCFBean> unitList = new ArrayList<UnitSCFBean>();

      // Must run before the loop, because getInstanceId draws free RMOD IDs from the set this call
      // rebuilds.
      getUsedInstanceId(units);
      // Each unit goes through both creators and each ignores the other kind, so the unit list
      // follows the cabinet's unit order.
      for (UnitModel unitModel : units) {
    	 createRMODObject(model, mrBean, unitList, unitModel);
    	 createSMODOject(model, mrBean, unitList, unitModel);
      }
      // The template's unit list is replaced, not merged.
      mrBean.setUnitList(unitList);
   }

   private void createRMODObject(PageModel model, MRBTSBean mrBean, List<UnitSCFBean> unitList, UnitModel unitModel) {
	  if(isRadioUnit(unitModel.getType())) {
		RFModel rfModel = (RFModel)unitModel;
		String primaryConnection = getRadioPrimaryConnection(rfModel);
		String productCode = getProductCode(unitModel);
		int position = rfModel.getRadioPosition();
		String scfUnitName = "FR";
		// An existing ID in 1..24 is kept, otherwise the lowest free one is taken; it is stored
		// back on the unit model.
		int id = getInstanceId(unitModel);
		RMODBean radioBean = (RMODBean) mrBean.createChildManagedObjectBean("RMOD", String.valueOf(id));
		unitModel.setInstanceId(id);
		radioBean.setRadioModuleId(id);
		radioBean.setObjectModel(unitModel);
		// initialize connection list
		List<ConnectionListBean> connections = new ArrayList<ConnectionListBean>();
		ConnectionListBean connection = new ConnectionListBean();
		// One connection entry per radio, built from its link master, interface and chain
		// position.
		connection.setSModId(rfModel.getLinkMasterNumber());
		connection.setLinkID(rfModel.getLinkIdInterface());
		connection.setPositionInChain(rfModel.getRadioPosition());
		connections.add(connection);
		radioBean.setConnectionList(connections);

		// productCode and serial number
		if (model.getParentModel().isOnlineCommissioning()) {
			if (rfModel.includesCore() && rfModel.getCoreRFModel() != null) {
				radioBean.setSerialNumber(rfModel.getCoreRFModel().getSerialNumber());
			} else {
				radioBean.setSerialNumber(unitModel.getSerialNumber());
			}
		}
		radioBean.setProductCode(productCode);

		// add a new unit for UnitSCFBean
		unitList.add(new UnitSCFBean(primaryConnection, productCode, scfUnitName, position, unitModel.getVariant()));
	 }
   }

   private void createSMODOject(PageModel model, MRBTSBean mrBean, List<UnitSCFBean> unitList, UnitModel unitModel) {
	  if("FSM".contains(unitModel.getType())) {
		  // type and scf unit name
		if (unitModel instanceof BBModel && ((BBModel)unitModel).isAnotherTechnology()) {
			return;
		}
		String primaryConnection = getSystemPrimaryConnection();
		String productCode = getProductCode(unitModel);
		int position = unitModel.getNumber();
		String scfUnitName = "FSM";
		unitList.add(new UnitSCFBean(primaryConnection, productCode, scfUnitName, position, unitModel.getVariant()));
		// Signal processor
		BBModel bbModel = (BBModel) unitModel;
		List<SignalProcessorModel> fsps = bbModel.getSignalProcessors();
		for (SignalProcessorModel fsp : fsps) {
			// Only plug-in FSPs with a known product code are written, and only when the module
			// accepts pluggable FSPs; on a non-master module the number gets the offset, e.g. FSP
			// 2 becomes 12, the inverse of the mapping in createPluggableFSPs.
			if (bbModel.getMaxNumberOfPluggableFSPs() > 0 && fsp.isPlugInUnit()
					&& !"Coreasset_Unknown".equalsIgnoreCase(fsp.getProductCode())) {
				int number = bbModel.isMaster() ? fsp.getNumber() : fsp.getNumber() + EXTENSION_MODULE_FSP_NUMBER_OFFSET;
				unitList.add(new UnitSCFBean(primaryConnection, fsp.getProductCode(), HWConstants.SIGNAL_PROCESSOR,
						number, fsp.getVariant()));
			}
		}

		// The SMOD ID is the module number and is not drawn from the RMOD ID set.
		int id = getInstanceId(unitModel);
		SMODBean sysBean = (SMODBean) mrBean.createChildManagedObjectBean("SMOD", String.valueOf(id));
		unitModel.setInstanceId(id);
		sysBean.setSystemModuleId(id);
		// productCode and serial number
		if ("FSM".equals(unitModel.getType())) {
			setFSMTechnology(sysBean);
			if (model.getParentModel().isOnlineCommissioning()) {
				sysBean.setSerialNumber(bbModel.getCoreBBModel() != null ? bbModel.getCoreBBModel().getSerialNumber()
						: unitModel.getSerialNumber());
			}
			sysBean.setProductCode(productCode);
		}
		sysBean.setObjectModel(unitModel);
	  }
   }

   /**
    * Stores a warning naming the unit name and variant when the product code has no hardware
    * resource.
    */
   protected void checkProductCode(UnitSCFBean unit, String distName) {
		BTSProperties properties = HWConfigurationModel.getProperties();
		HWResource hwResource = properties.getHWResourceByProductCode(unit.getProductCode());
		if (hwResource == null) {
			myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, distName, "",
					TextUtils.format("Prevalidation.UnknownProductCode_Text",
							unit.getUnitName() + unit.getVariant()), RAMLValidationResult.State.WARNING));
		}
   }

    /**
     * A unit is supported only when its resource exists and its Single.Box.Unit property ("TRUE",
     * ignoring case) matches the single-box mode, e.g. a non-single-box resource is unsupported in
     * single-box mode; the set's add result limits the warning to the first failure of each code.
     */
    protected boolean checkUnsupportedUnit(HWResource hwRes, UnitSCFBean unit, String distName, Set<String> notSupportProductCode) {
		boolean isSingleBox = HWSelectionTools.isSingleBoxUnit();
		if (hwRes != null && isSingleBox == "TRUE".equalsIgnoreCase(hwRes.getProperty("Single.Box.Unit"))) {
			return false;
		}
		if (notSupportProductCode.add(unit.getProductCode())) {
			myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,distName, "unitList:prodCode",
					TextUtils.format("Prevalidation.HWConfiguration.UnsupportedProduct_Text", unit.getProductCode()), RAMLValidationResult.State.WARNING));
		}
		return true;
    }

	/*
	 * Check if this unit needs a primary connection and if it is properly defined.
	 */
	protected boolean checkSModIdValid(UnitSCFBean unit, String distName) {
		int sModId = unit.getSModId();
		// -1 marks an undefined sModId.
		if (sModId == -1) {
			// sModId is undefined
			String text = MessageFormat.format(myRB.getString("Prevalidation.HWConfiguration.PrimaryConnectionMissing_Text"),
					unit.getBPFUnitName());
			// This fault uses the overload without a state argument, unlike the warnings stored
			// elsewhere in this class.
			myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,distName,
					"unitList:primaryConnection", text));
			return false;
		}
		return true;
	}

	protected String getProductCode(UnitModel unitModel) {
		String productCode = unitModel.getProductCode();
		// A null, empty or Coreasset_Unknown code falls back to the first resource for the unit's
		// type and variant; if there is none, the original value, possibly null, is returned.
		if(productCode == null || "".equals(productCode) || "Coreasset_Unknown".equals(productCode)) {
			BTSProperties properties = HWConfigurationModel.getProperties();
			List<HWResource> hwRes = properties.getHWResources(unitModel.getType(), unitModel.getVariant());
			if(!hwRes.isEmpty()) {
				HWResource radioResource = hwRes.get(0);
				productCode = radioResource.getProductCode();
			}
		}
		return productCode;
	}

	/**
	 * Sub Class can override this method to add different technology of FSM module.
	 */
	protected void setFSMTechnology(SMODBean sysBean) {
		sysBean.setTechnology("UTRAN");
	}

	/**
	 * Builds e.g. SMOD1-IF3 from link master 1 and interface 3.
	 */
	protected String getRadioPrimaryConnection(RFModel radio) {
		int masterID = radio.getLinkMasterNumber();
		String smodPrefix = "SMOD" + String.valueOf(masterID);
		String interfaceString = "IF"
				+ radio.getLinkIdInterface();
		return smodPrefix + "-" + interfaceString;
	}

	protected String getSystemPrimaryConnection() {
		// Written as the primary connection of every FSM entry and of its FSP entries.
		return "None";
	}

	/**
	 * Collect the instance IDs already used by radio modules and check whether a GERAN system module exists.
	 * @param units the unit models of the cabinet
	 */
	protected void getUsedInstanceId(List<UnitModel> units) {
		// The set is reused across write() calls, so it is cleared rather than replaced.
		if(null != myUsedRMODInstanceIDs) {
			myUsedRMODInstanceIDs.clear();
		}else {
			myUsedRMODInstanceIDs = new HashSet<Integer>();
		}

		hasGERAN = false;
		for (UnitModel unitModel : units) {
			// Units that do not exist are skipped, so their IDs can be handed out again.
			if (unitModel.exists()) {
				if (isRadioUnit(unitModel.getType())) {
					int instanceId = unitModel.getInstanceId();
					if (instanceId >= MIN_NUMBER_OF_RFMODEL && instanceId <= MAX_NUMBER_OF_RFMODEL)
						myUsedRMODInstanceIDs.add(instanceId);
				} else if ("FSM".contains(unitModel.getType())) {
					if (((BBModel)unitModel).isESM())
						hasGERAN = true;
				}
			}
		}
	}

	/**
	 * The instance ID of all used element is stored to "myUsedRMODInstanceIDs".
	 * Here is just a simple way to find the unused ID. If needed, we could do
	 * different logic for different products.
	 */
	protected int getInstanceId(UnitModel model) {
		// Units that are neither RFModel nor BBModel get 0.
		int id = 0;
		if (model instanceof RFModel) {
			RFModel rfModel = (RFModel) model;
			id = generateUnusedRMODInstanceId(rfModel, myUsedRMODInstanceIDs);
		} else if (model instanceof BBModel) {
			BBModel bbModel = (BBModel) model;
			id = bbModel.getNumber();
		}
		return id;
	}

	protected int generateUnusedRMODInstanceId(RFModel model, Set<Integer> usedId) {
		int id = model.getInstanceId();
		if (id >= MIN_NUMBER_OF_RFMODEL && id <= MAX_NUMBER_OF_RFMODEL) {
			return id;
		}
		// take the lowest free ID
		for (id = 1; usedId.contains(id); id++);
		// Marks the ID as taken so the next radio in the same write() gets a different one.
		usedId.add(id);
		return id;
	}

	/**
	 * Returns 2 for an ESM module and 1 otherwise.
	 */
	protected int generateGERANSMODInstanceId(BBModel model) {
		int id = 1;
		if (model.isESM()) {
			id = 2;
		}
		return id;
	}

	  /**
	  * Report the product codes of the template units which are not known.
	  */
		protected void validateHWUnits(MRBTSBean mrBean) {
			// Online, a code is reported only when it has no hardware resource; the single-box
			// check used offline is not applied.
			List<UnitSCFBean> units = mrBean.getUnitList();
			Set<String> notSupportProductCode = new LinkedHashSet<String>();
			for (UnitSCFBean unit : units) {
				HWResource hwRes = HWConfigurationModel.getProperties().getHWResourceByProductCode(unit.getProductCode());
				if (hwRes == null) {
					if (notSupportProductCode.add(unit.getProductCode())) {
						myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,mrBean.getManagedObject().getDistName(),
								"unitList:prodCode",
								TextUtils.format("Prevalidation.HWConfiguration.UnsupportedProduct_Text", unit.getProductCode()), RAMLValidationResult.State.WARNING));
					}
				}
			}
		}

		private void checkIncompatibleProductCode(UnitSCFBean unit, String distName,String productCode) {
			// Stores a fault when the unit's product code differs from the SMOD's; the unit's code
			// must be non-null for this comparison.
			if (!unit.getProductCode().equals(productCode)) {
				String text = MessageFormat.format(myRB.getString("Prevalidation.HWConfiguration.IncompatibleProduct_Text"),
						productCode);
				myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true,distName, "prodCode", text));
			}
		}
		
	/**
	 * Checks whether the unit type is the radio unit type.
	 */
	protected boolean isRadioUnit(String unitType) {
		if(HWConstants.RADIO.equals(unitType))
			return true;
		return false;
	}
}
