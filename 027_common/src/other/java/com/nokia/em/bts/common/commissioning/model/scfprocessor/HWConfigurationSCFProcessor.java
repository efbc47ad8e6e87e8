package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.HWConfigurationValidator;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This is the base SCF processor of all HW configuration SCF processors.
 * Contains methods for synchronizing up/down units based on the content
 * of the SCF file.
 * 
 */
public class HWConfigurationSCFProcessor implements PageModelSCFProcessor
{
	/**
	 * Offset added to an FSP number for extension modules.
	 */
	public static final int EXTENSION_MODULE_FSP_NUMBER_OFFSET = 10;

  /**
   * My logger for this class.
   */
  protected Logger myLogger = Logger.getLogger(HWConfigurationSCFProcessor.class);
  /**
   * The ResourceBundle containing texts.
   */
  protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  /**
   * HW configuration model of this page.
   */
  protected HWConfigurationModel myHwConfModel;
  
  /**
   * In Offline Commissioning, It is necessary to know which instances has
   * been assigned. So get the instance id's of RMODs and store them in this collection.
   */
  protected Set<Integer> myUsedRMODInstanceIDs;

  /**
   * In Offline Commissioning, It is necessary to know which instances has
   * been assigned. So get the instance id's of ASiRMODs and store them in this collection.
   */
  protected Set<Integer> myUsedASiRMODInstanceIDs;
  
  /**
   * whether <code>GERAN</code> is ON.
   * <p>
   */
  protected boolean hasGERAN;
  
  /**
   * Flag indicates about the commissioning process is online or not.
   * false: Commissioning is performed offline; true: Commissioning is performed online
   */
  protected boolean isOnlineCommissioning;

  /**
   * Minimum number of RF models.
   */
  protected static final int MIN_NUMBER_OF_RFMODEL = 1;

  /**
   * Validator of the HW configuration.
   */
  protected HWConfigurationValidator myValidator;

  @Override public void read(SCF bean, PageModel model) {
  }

	/**
	 * Sets the BTS type.
	 * 
	 * @param scf
	 *            SCF object from which the search is done.
	 */
	protected void setBtsType(SCF scf) {

	}

	/**
	 * Returns the validator.
	 * 
	 * @param mrbts
	 *            MRBTS bean
	 * @param myHwConfModel
	 *            the model
	 */
	protected HWConfigurationValidator getValidator(MRBTSBean mrbts,
			HWConfigurationModel myHwConfModel) {
		return null;
	}
      
  /**
   * Calls hw configuration validation
   */
  protected void validateConfigurationOffline() {
  	// Offline validation checks only the baseband configuration.
  	myHwConfModel.validateBBConfiguration();
  }

	/**
	 * Reads the units from the SCF.
	 */
	protected void readUnitsFromSCF(MRBTSBean mrBean) {
	}
  
	@Override public void write(SCF bean, PageModel model) {
		
	}

  /**
   * returns the valid product code. If the unit model Product code is not avalid
   * Product code then checks with the HWProperties if an element is available in 
   * HW properties, then fetches the product code.
   * 
   * @param unitModel unit model
   * @return product code 
   */
  protected String getProductCode(UnitModel unitModel) {
    String productCode = unitModel.getProductCode();
    
    // Null, empty and the "Coreasset_Unknown" placeholder all count as a missing product code.
    if ((productCode == null) || "".equals(productCode) || "Coreasset_Unknown".equals(productCode)) {
      final BTSProperties properties = HWConfigurationModel.getProperties();
      final List<HWResource> hwRes = properties.getHWResources(unitModel.getType(),
                                                               unitModel.getVariant());
      // When several resources match the type and variant, the first one supplies the code. With
      // no match, the unit's own value is returned, which may be null or empty.
      if ( !hwRes.isEmpty()) {
        HWResource radioResource = hwRes.get(0);
        productCode = radioResource.getProductCode();
      }
    }
    return productCode;
  }

    /**
     * Finds and returns the used RMOD instance ids. Also updates the GERAN flag.
     * 
     * @param units Model list which contains the Unit Models. 
     * @return Set which consists of the used instance id's
     */
    protected Set<Integer> getUsedInstanceId(final List<UnitModel> units) {
    	// The set is reused and cleared, so callers that kept the earlier return value see it
    	// emptied and refilled.
    	if(null!=myUsedRMODInstanceIDs){
    		myUsedRMODInstanceIDs.clear();
    	}else{
    		myUsedRMODInstanceIDs = new HashSet<>();
    	}
    	// The GERAN flag is reset here and set only by an existing FSM unit that reports ESM, so
    	// it reflects just the latest unit list.
    	hasGERAN = false;
        for (final UnitModel unitModel : units) {
        	if(unitModel.exists()){
        		// Units that do not exist are skipped. A radio unit is cast to RFModel, so every
        		// radio unit must be an RFModel.
        		if(isRadioUnit(unitModel.getType())){
                    RFModel rfModel = (RFModel) unitModel;
                    int instanceId = unitModel.getInstanceId();
                    // Only ids from 1 to the RMOD maximum are collected, and units with ASi hub
                    // support are left out because they go in the separate ASiRMOD set.
                    if ((instanceId >= 1) && (instanceId <= HWConfigurationModel.getMaxOccursOfRMOD()) && !rfModel.isASiHubSupported()) {
                    	myUsedRMODInstanceIDs.add(Integer.valueOf(instanceId));
                    }
                }else if("FSM".contains(unitModel.getType()) && ((BBModel)unitModel).isESM()){
                	hasGERAN = true;
                }
        	}
        }
        return myUsedRMODInstanceIDs;
    }
	
    /**
     * Counterpart of getUsedInstanceId for RMODs with ASi hub support. It clears and reuses the
     * ASiRMOD set and does not touch the GERAN flag.
     */
    protected Set<Integer> getUsedASiRMODInstanceId(final List<UnitModel> units) {
        if (null != myUsedASiRMODInstanceIDs) {
            myUsedASiRMODInstanceIDs.clear();
        } else {
            myUsedASiRMODInstanceIDs = new HashSet<>();
        }
        for (final UnitModel unitModel : units) {
            if (unitModel.exists()) {
                if (isRadioUnit(unitModel.getType())) {
                    RFModel rfModel = (RFModel) unitModel;
                    int instanceId = unitModel.getInstanceId();
                    if ((instanceId >= 1)
                            && (instanceId <= HWConfigurationModel
                                    .getMaxOccursOfRMOD())
                            && rfModel.isASiHubSupported()) {
                        myUsedASiRMODInstanceIDs.add(Integer
                                .valueOf(instanceId));
                    }
                }
            }
        }
        return myUsedASiRMODInstanceIDs;
    }

    /**
     * Gets and returns the instance id for the model. If the model is Radio Model then finds the next 
     * free instance id using the generateUnusedRMODInstanceId method.
     * 
     * @param model Model object.
     * @return instance id Instance of the model.
     */
    protected int getInstanceId(final UnitModel model, final List<String> myRMODs, final List<String> myAsiRMODs) {
        int id = 0;
        if (model instanceof RFModel) {
        	RFModel rfModel = (RFModel) model;
        	// ASi-hub radios draw ids from the ASiRMOD pool and all other radios from the RMOD
        	// pool, so the two kinds are numbered separately.
        	id = rfModel.isASiHubSupported()?
        			this.generateUnusedRMODInstanceId(rfModel, myUsedASiRMODInstanceIDs, myRMODs, myAsiRMODs):
        			this.generateUnusedRMODInstanceId(rfModel, myUsedRMODInstanceIDs, myRMODs, myAsiRMODs);
        } else if (model instanceof BBModel) {
            final BBModel bbModel = (BBModel) model;
            // Baseband units use their own number as the instance id. Any other model type gets 0.
            id = bbModel.getNumber();
        }
        return id;
    }
    
    /**
     * Returns the current instance id of the RMOD if it is still valid, otherwise
     * finds and returns the next free instance id not contained in the given used ids.
     * 
     * @return instanceId free instance id.
     */
    protected int generateUnusedRMODInstanceId(final RFModel model,final Set<Integer> usedId, final List<String> rmods, final List<String> asiRmods) 
    {
        int id = model.getInstanceId();
        // The existing id is kept only if it is in range and the radio's name is still listed
        // under its current kind. A radio that switched kind gets a new id from the other pool.
        if ((id >= 1) && (id <= HWConfigurationModel.getMaxOccursOfRMOD())
            && (isAsiRMODNotChangedToRMOD(model, asiRmods) || isRMODNotChangedToAsiRMOD(model, rmods))) {
        	return id;
        } else {
            String radioIdentification = model.toString();
            // Both handlers run, but only one acts, depending on the ASi flag. Together they move
            // the radio's name to the list for its current kind.
            handleRMODChangedToAsiRMOD(model, radioIdentification, rmods, asiRmods);
            handleAsiRMODChangedToRMOD(model, radioIdentification, rmods, asiRmods);
            // Picks the lowest positive id not yet used. For example, with used {1, 2, 4} it
            // returns 3. The upper bound is not checked here.
            for (id = 1; usedId.contains(Integer.valueOf(id)); id++) {
            }
            // The id is marked as used right away, so later calls in the same pass do not hand it
            // out again.
            usedId.add(Integer.valueOf(id));
            return id;
        }
    }

    private void handleRMODChangedToAsiRMOD(RFModel model, String radioIdentification, final List<String> rmods, final List<String> asiRmods) {
        if (model.isASiHubSupported()) {
            if (rmods.contains(radioIdentification)) {
                rmods.remove(radioIdentification);
            }
            if (!asiRmods.contains(radioIdentification)) {
                asiRmods.add(radioIdentification);
            }
        }
    }
    
    private void handleAsiRMODChangedToRMOD(RFModel model, String radioIdentification, final List<String> rmods, final List<String> asiRmods) {
        if (!model.isASiHubSupported()) {
            if (asiRmods.contains(radioIdentification)) {
                asiRmods.remove(radioIdentification);
            }
            if (!rmods.contains(radioIdentification)) {
                rmods.add(radioIdentification);
            }
        }
    }
    
    private boolean isAsiRMODNotChangedToRMOD(final RFModel model, final List<String> myAsiRMODs) {
    	return model.isASiHubSupported() && myAsiRMODs.contains(model.toString());
    }
    
    private boolean isRMODNotChangedToAsiRMOD(final RFModel model, final List<String> myRMODs) {
    	return !model.isASiHubSupported() && myRMODs.contains(model.toString());
    }

    protected boolean isRadioUnit(final String unitType) {
        return HWConstants.RADIO.equals(unitType);
    }
    
    protected boolean isSystemUnit(final String unitType) {
        return "FSM".equals(unitType);
    }

    
}
