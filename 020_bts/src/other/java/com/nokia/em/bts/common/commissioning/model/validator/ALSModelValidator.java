/*
 * Checks an ALSModel for configuration errors and appends each one as a RAMLValidationResult to
 * the caller's list. validate stores the model in myModel and then walks every MHA. Each editable
 * MHA gets the antenna band check and the forced-voltage check in validateAllMHA, which can also
 * detach the MHA from its antenna. It gets the serial number and product code checks only when its
 * detection source antenna is shared. After that, MHAs with no compatible antenna are marked as
 * used in "External", each antenna's settings are validated, and product-dependent hooks run;
 * these hooks are empty here, and subclasses add checks by overriding them.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PassiveMHASettings;
import com.nokia.em.bts.common.commissioning.scf.raml.ALDBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ALSModelValidator extends ValidatorBase {
	
	/**
	 * Assigned at the start of each validate call. isMHAUsedInExteranl and usedDetectedFromCount
	 * read it, so they depend on validate having assigned it first.
	 */
	protected ALSModel myModel;
	
	/**
	 * Implements validators necessary to determine validity of the ALS model. It implements
	 * common validations whereas child classes selectively add validations through the
	 * protected hooks.
	 */
	public void validate(Object target,List<RAMLValidationResult> resultStore){
	  // Throws ClassCastException if target is not an ALSModel.
	  myModel = (ALSModel)target;
      // 1. Validates all MHAs
	  List<String> aldDistNameCheckList = new ArrayList<String>(); 
      // aldDistNameCheckList holds the dist names of ALDs that have already produced a serial
      // number or product code error, so later MHAs under the same ALD are not reported again.
      for (MHASettings mhaSettings : myModel.getAllMHAs()) {
	    if(mhaSettings.isEditable()) {
	      checkAntennaBand(mhaSettings,resultStore);
	      if(mhaSettings.getDetectionSourceAntenna() != null) {
		    // The count includes this MHA itself. A value above 1 therefore means at least one
		    // other MHA was detected from the same stack-scanned antenna; an MHA that alone uses
		    // its antenna skips the serial number and product code checks.
		    if(usedDetectedFromCount(mhaSettings.getDetectionSourceAntenna(),myModel) > 1){
			  // Skip ALDs whose dist name has already been reported.
			  MHAModel mhaModel = mhaSettings.getModel();
			  ManagedObjectBean mobBean = mhaModel.getManagedObejct();
			  // continue ends this iteration early, so validateAllMHA is also skipped for an MHA
			  // without a managed object.
			  if(mobBean == null) { continue; }
			  ALDBean aldBean = (ALDBean)mobBean.getParent();
			  String aldDistCheckName = aldBean.generateDistName();
			  if(!aldDistNameCheckList.contains(aldDistCheckName)) {
          	    // Both checks run once the ALD is not yet listed, so one MHA can report both
          	    // errors. Example: m1 and m2 under one ALD both lack a serial number; m1 reports
          	    // and records the dist name, and m2 is then skipped.
          	    checkMHASerNum(mhaSettings,resultStore,aldDistNameCheckList);
                checkMHAProdCode(mhaSettings,resultStore,aldDistNameCheckList);
		      }
		    }
		  }
	      // Runs for every editable MHA that reaches this line, whether or not it has a detection
	      // source antenna.
	      validateAllMHA(myModel,mhaSettings,resultStore);
	    }
      } 
      //--- add mha used in external ---/////
      for(MHASettings mhaSettings:myModel.getAllMHAs()){
        // A separate pass over all MHAs; isMHAUsedInExteranl filters out non-editable MHAs itself.
        if(isMHAUsedInExteranl(mhaSettings)){
    	  myModel.getMhaPageModel().setActiveMHAUsedIn("External",mhaSettings);
    	}
      }
	  
	  // 2. Validates antenna mappings
      for(AntennaSettings antenna : myModel.getAntennaSettingsList()) {
        antenna.validate(resultStore);
        
        ///3. validate RTT Measurements
        if (!ProductInfo.isLTEMacro()) {  
            antenna.getRTTMeasurements().validate(resultStore);
		}
        
	    // Called once for every antenna, after that antenna's own validation.
	    validateCwaThresholdRange(myModel, resultStore, antenna);
      }

	  ///4. validate RTTD (RTT Delay parameter range restriction)
	  if (!ProductInfo.isLTEMacro()) 
	  {
		  // RTTD is checked only outside LTE macro. Repeater delay is checked for FDLTE. The four
		  // checks below (max power, delay measurement, and DL and UL path delay) run only for LTE
		  // macro.
		  validateForRTTD(myModel, resultStore);
	  }
	  
	  ///5. validate RepeaterDelay for FDLTE
	  if (ProductInfo.isFDLTE())
	  {
		  validateForRepeaterDelay(myModel, resultStore);
	  }  

	  ///6. Macro LTE Antenna Configuration
	  if (ProductInfo.isLTEMacro()) {
		  validateAntennaMaxPower(myModel, resultStore);
	  }

	  ///7. validate Antenna Delay Measurement
	  if (ProductInfo.isLTEMacro()) {
		  validateAntennaDelayMeasurement(myModel, resultStore);
	  }
	  
	  ///8. validate antenna path delay for DL
	  if (ProductInfo.isLTEMacro()) { 
		  validateForAntennaPathDelayDL(myModel, resultStore);
	  }
	  
	  ///9. validate antenna path delay for UL
	  if (ProductInfo.isLTEMacro()) { 
		  validateForAntennaPathDelayUL(myModel, resultStore);
	  }
    }

	/**
	 * Does nothing in this class. validate calls it with each antenna so that a subclass can check
	 * that antenna's threshold range.
	 */
	protected void validateCwaThresholdRange(ALSModel alsModel, List<RAMLValidationResult> resultStore, AntennaSettings antenna){
		
	}
    /**
     * True for an editable MHA that is an active unit, has a detection source antenna, and has no
     * compatible antenna in the MHA page model of myModel.
     */
    private boolean isMHAUsedInExteranl(MHASettings mhaSettings){
      if(mhaSettings.isEditable() && mhaSettings.getModel().isActiveUnit()){
    	if(myModel.getMhaPageModel().getCompatibleAntennas(mhaSettings).size()==0 && mhaSettings.getDetectionSourceAntenna() != null){
    	  return true;
    	}
      }
      return false;
    }	
    /**
     * This hook and the five below are empty here; validate chooses which ones to call from the
     * ProductInfo product type.
     */
    protected void validateForRTTD(ALSModel modelAls, List<RAMLValidationResult> resultStore)
	{
	}

	protected void validateForAntennaPathDelayDL(ALSModel modelAls, List<RAMLValidationResult> resultStore) 
	{
	}

	protected void validateForAntennaPathDelayUL(ALSModel modelAls, List<RAMLValidationResult> resultStore) 
	{
	}

	protected void validateAntennaDelayMeasurement(ALSModel modelAls, List<RAMLValidationResult> resultStore) 
	{
	}
	
	protected void validateForRepeaterDelay(ALSModel modelAls, List<RAMLValidationResult> resultStore)
	{

	}
	
	protected void validateAntennaMaxPower(ALSModel modelAls, List<RAMLValidationResult> resultStore)
	{

	}
    /**
     * When the product code is mandatory and empty, reports an error against the dist name of the
     * parent ALD and records that name to suppress repeats. The managed object's parent is cast to
     * ALDBean.
     */
    protected void checkMHAProdCode(MHASettings mhaSettings, List<RAMLValidationResult> resultStore,List aldDistNameCheckList) {
	  if(mhaSettings.isProductCodeMandatory()) {
	    if(mhaSettings.getProductCode().isEmpty()) {
		  ALDBean aldBean = (ALDBean)mhaSettings.getModel().getManagedObejct().getParent();
		  resultStore.add(new RAMLValidationResult(
                  RAMLValidationResult.State.ERROR,
                  RB.getString("Prevalidation.RET.MissingProductCode_Text"),
                  aldBean.generateDistName(),
                  "",
                  "",
                  INCORRECT_PARAMETER));
		  aldDistNameCheckList.add(aldBean.generateDistName());
		 }
	  }
	}
    /**
     * Same pattern as checkMHAProdCode, applied to the serial number.
     */
    protected void checkMHASerNum(MHASettings mhaSettings, List<RAMLValidationResult> resultStore,List aldDistNameCheckList) {
      if(mhaSettings.isSerialNumberMandatory()) {
        if(mhaSettings.getSerialNumber().isEmpty()) {
          ALDBean aldBean = (ALDBean)mhaSettings.getModel().getManagedObejct().getParent();
          resultStore.add(new RAMLValidationResult(
      		  RAMLValidationResult.State.ERROR,
      		  RB.getString("Prevalidation.RET.MissingSerialNumber_Text"),
      		  aldBean.generateDistName(),
      		  "",
      		  "",
      		  INCORRECT_PARAMETER));
          aldDistNameCheckList.add(aldBean.generateDistName());
        }
      }
    }
	protected void checkAntennaBand(MHASettings mhaSettings,List<RAMLValidationResult>resultStore){
	  // The error is reported against the MHA's own dist name, with antBandList as the parameter.
	  if(mhaSettings.isAntBandsTableInvalid()){
		resultStore.add(new RAMLValidationResult(
						  RAMLValidationResult.State.ERROR,
						  RB.getString("Prevalidation.DuplicateAntennaFrequecyBand_Text"),
						  mhaSettings.getModel().getDistName(),
						  "antBandList",
						  "",
						  INCORRECT_PARAMETER));
	  }
	}

	/**
	 * Counts the MHAs in alsModel whose detection source antenna the ALD settings model of myModel
	 * treats as the same stack-scanned antenna. Example: if two of three MHAs were detected from
	 * antenna A, the result for A is 2.
	 */
	private int usedDetectedFromCount(AntennaModel antenna,ALSModel alsModel) {
      int result = 0;
      for(MHASettings settings : alsModel.getAllMHAs()) {
        if(myModel.getALDSettingsModel().isSameStackScannedAntenna(antenna,settings.getDetectionSourceAntenna())) {
          result++;
        }
      }
      return result;
	}
    /**
     * utility method for determining whether commissioned-antenna model is provided. 
     * @param mhaSettings settings of MHA being edited (current MHA being validated)
     * @param resultStore list containing validation result of all edit request processed so far
     */
    protected void validateAntlId(MHASettings mhaSettings,
                                     List<RAMLValidationResult> resultStore) {
      // Reports INCOMPLETE_CONFIGURATION against the MHA's dist name on parameter antlId.
      if(mhaSettings.getCommissionedAntenna() == null) {
        resultStore.add(new RAMLValidationResult(
      		  RAMLValidationResult.State.ERROR,
      		  RB.getString("Prevalidation.ALS.IncorrectAntlId_Text"),
      		  mhaSettings.getModel().getDistName(),
      		  "antlId",
      		  "",
      		  INCOMPLETE_CONFIGURATION));
      }
    }
	
	/**
	 * An MHA commissioned to an antenna whose settings have forced voltage set is rejected. The
	 * error is added, the commissioned antenna is cleared, and a passive MHA is also removed from
	 * that antenna's settings.
	 */
	protected void validateAllMHA(ALSModel model,MHASettings mhaSettings, List<RAMLValidationResult> resultStore){
		AntennaModel commissionedAntenna =mhaSettings.getCommissionedAntenna();
		// An MHA with no commissioned antenna has nothing to match, so no result is added.
		if(commissionedAntenna==null){return;}
		for(AntennaSettings antennaSetting:model.getAntennaSettingsList()){
			if(commissionedAntenna.getId() == antennaSetting.getOwnerAntenna().getId()){
			if(antennaSetting.isForcedVoltageSetted()){
				resultStore.add(new RAMLValidationResult(
						  RAMLValidationResult.State.ERROR,
						  RB.getString("Prevalidation.ALS.NotAllowedMHAForForcedVoltage_Text"),
						  mhaSettings.getModel().getDistName(),
						  "antlId",
						  "",
						  INCOMPLETE_CONFIGURATION));
				// The loop keeps comparing against the local commissionedAntenna, so clearing the
				// field on mhaSettings does not stop matching against later antenna settings.
				mhaSettings.setCommissionedAntenna(null);
				if(mhaSettings instanceof PassiveMHASettings){
					antennaSetting.removeMHASettings(mhaSettings);
				}
			}
			}
		}
	}
	
}
