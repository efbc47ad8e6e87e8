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

/**
 * Validator for ALSModel.
 */
public class ALSModelValidator extends ValidatorBase {
    /**
     * The model to validate.
     */
    protected ALSModel myModel;

    /**
     * Method for validation process invocation of ALs configuration.
     */
    @Override
    public void validate(Object target, final List<RAMLValidationResult> resultStore) {
        // The model is kept in a field because isMHAUsedInExteranl and usedDetectedFromCount read
        // it.
        myModel = (ALSModel) target;

        // Holds the dist names of ALDs that have already been reported, so MHAs sharing a
        // detecting antenna do not repeat the serial-number and product-code errors.
        List<String> aldDistNameCheckList = new ArrayList<String>();

        for (MHASettings mhaSettings : myModel.getAllMHAs()) {
            if (mhaSettings.isEditable()) {
                checkAntennaBand(mhaSettings, resultStore);

                // The serial-number and product-code checks apply only when more than one MHA was
                // detected from the same antenna stack.
                if (mhaSettings.getDetectionSourceAntenna() != null
                        && usedDetectedFromCount(mhaSettings.getDetectionSourceAntenna(), myModel) > 1) {
                    MHAModel mhaModel = mhaSettings.getModel();
                    ManagedObjectBean mobBean = mhaModel.getManagedObejct();
                    // An MHA with no managed object has no ALD parent to report against, so only
                    // validateAllMHA runs for it.
                    if (mobBean == null) {
                        validateAllMHA(myModel, mhaSettings, resultStore);
                        continue;
                    }
                    ALDBean aldBean = (ALDBean) (mobBean.getParent());

                    String aldDistCheckName = aldBean.generateDistName();
                    if (!aldDistNameCheckList.contains(aldDistCheckName)) {
                        // The serial check runs first and may add the name to the list, but the
                        // product-code check still runs for the same MHA. The list only affects
                        // later MHAs.
                        checkMHASerNum(mhaSettings, resultStore, aldDistNameCheckList);
                        checkMHAProdCode(mhaSettings, resultStore, aldDistNameCheckList);
                    }
                }

                validateAllMHA(myModel, mhaSettings, resultStore);
            }
        }

        // This runs as a second pass after all edits, so MHA commissioning cleared in
        // validateAllMHA can affect the compatible-antenna check.
        for (MHASettings mhaSettings : myModel.getAllMHAs()) {
            if (isMHAUsedInExteranl(mhaSettings)) {
                myModel.getMhaPageModel().setActiveMHAUsedIn(
                        "External",
                        mhaSettings);
            }
        }

        for (AntennaSettings antenna : myModel.getAntennaSettingsList()) {
            antenna.validate(resultStore);
            // RTT measurements and RTTD are validated only for products that are not LTE Macro.
            // LTE Macro gets the power and delay checks below instead.
            if (!ProductInfo.isLTEMacro()){
                antenna.getRTTMeasurements().validate(resultStore);
            }
            validateCwaThresholdRange(myModel, resultStore,antenna);
        }
        
        if (!ProductInfo.isLTEMacro()){ 
            validateForRTTD(myModel, resultStore);
        } 
        
        if(ProductInfo.isFDLTE()) {        
        	validateForRepeaterDelay(myModel, resultStore);
        	validateInvalidDuplicatedPHYANTs(myModel, resultStore);
        }
        
        /* validate the Antenna Max power, delay measurement and path delays */
        if (ProductInfo.isLTEMacro()) {
            validateAntennaMaxPower(myModel, resultStore);
            validateAntennaDelayMeasurement(myModel, resultStore);
            validateForAntennaPathDelayDL(myModel, resultStore);
            validateForAntennaPathDelayUL(myModel, resultStore);
        }
        
    }

    /**
     * validate CWA threshold range.
     * @param myALSModel root model
     * @param resultStore result store
     * @param antennaSettings antenna settings to validate
     */
    protected void validateCwaThresholdRange(ALSModel myALSModel, List<RAMLValidationResult> resultStore, AntennaSettings antennaSettings) {
        // nothing to do for base class, see overridden methods
    }

    /**
     * Checks whether the active MHA is used in external.
     * @param mhaSettings MHA settings to check
     * @return true if the MHA is used in external
     */
    private boolean isMHAUsedInExteranl(MHASettings mhaSettings) {
        // An active, editable MHA that was detected from an antenna but has no compatible antenna
        // is treated as used externally.
        return mhaSettings.isEditable() && mhaSettings.getModel().isActiveUnit()
                && myModel.getMhaPageModel().getCompatibleAntennas(mhaSettings).size() == 0
                && mhaSettings.getDetectionSourceAntenna() != null;
    }
    
    /**
     * validates RTTD
     * @param model to be used
     * @param resultStore result store
     */
    protected void validateForRTTD(ALSModel model, final List<RAMLValidationResult> resultStore){
        // nothing to do for base class, see overridden methods
    }
    
    /**
     * validates Antenna Path delay DL.
     * @param model to be used
     * @param resultStore result store
     */
    protected void validateForAntennaPathDelayDL(ALSModel model, final List<RAMLValidationResult> resultStore) {
        // nothing to do for base class, see overridden methods
    }
    
    /**
     * validate Antenna Path Delay UL.
     * @param model to be used
     * @param resultStore result store
     */
    protected void validateForAntennaPathDelayUL(ALSModel model, final List<RAMLValidationResult> resultStore) {
        // nothing to do for base class, see overridden methods
    }
	
	/**
	 * validate Antenna Delay Measurement.
     * @param model to be used
     * @param resultStore result store
     */
	protected void validateAntennaDelayMeasurement(ALSModel model, final List<RAMLValidationResult> resultStore){
	    // nothing to do for base class, see overridden methods
	}
	
	/**
	 * validate repeater delay.
	 * @param model root model
	 * @param resultStore result store
	 */
	protected void validateForRepeaterDelay(ALSModel model, final List<RAMLValidationResult> resultStore){
	    // nothing to do for base class, see overridden methods
	}
	
	
	/**
	 * validate invalid/duplicated PHY Ant devices
	 * @param model root model
	 * @param resultStore result store
	 */
	protected void validateInvalidDuplicatedPHYANTs(ALSModel model, final List<RAMLValidationResult> resultStore){
	    // nothing to do for base class, see overridden methods
	}
	
	/**
     * validate antenna maximum power
     * @param model root model
     * @param resultStore result store
     */
    protected void validateAntennaMaxPower(ALSModel model, final List<RAMLValidationResult> resultStore) {
        // nothing to do for base class, see overridden methods
    }
	
	/**
	 * Check MHA product code.
	 * @param mhaSettings
	 * @param resultStore
	 * @param aldDistNameCheckList 
	 */
    protected void checkMHAProdCode(MHASettings mhaSettings, List<RAMLValidationResult> resultStore, List aldDistNameCheckList) {
        final boolean isVertexMHAs = mhaSettings.isProductCodeMandatory();
        if (isVertexMHAs) {
            // The product code must not be null here, because isEmpty is called on it directly.
            if (mhaSettings.getProductCode().isEmpty()) {
                ALDBean aldBean = (ALDBean) (mhaSettings.getModel().getManagedObejct().getParent());
                resultStore
                        .add(new RAMLValidationResult(
                                RAMLValidationResult.State.ERROR,
                                RB.getString("Prevalidation.RET.MissingProductCode_Text"),
                                aldBean.generateDistName(),
                                "",
                                "",
                                ValidatorBase.INCORRECT_PARAMETER));

                // Records the ALD so that later MHAs under it skip these checks.
                aldDistNameCheckList.add(aldBean.generateDistName());
            }
        }
    }
    
    /**
     * Check MHA serial Number.
     * 
     * @param mhaSettings
     * @param resultStore
     * @param aldDistNameCheckList 
     */
    protected void checkMHASerNum(MHASettings mhaSettings, List<RAMLValidationResult> resultStore, List aldDistNameCheckList) {
        final boolean isMOCALDMHASerSuperVisionSupported = mhaSettings.isSerialNumberMandatory();
        if (isMOCALDMHASerSuperVisionSupported) {
            if (mhaSettings.getSerialNumber().isEmpty()) {
                ALDBean aldBean = (ALDBean) (mhaSettings.getModel().getManagedObejct().getParent());
                resultStore
                .add(new RAMLValidationResult(
                        RAMLValidationResult.State.ERROR,
                        RB.getString("Prevalidation.RET.MissingSerialNumber_Text"),
                        aldBean.generateDistName(),
                        "",
                        "",
                        ValidatorBase.INCORRECT_PARAMETER));

                aldDistNameCheckList.add(aldBean.generateDistName());
            }
        }
    }
	
	/**
	 * Check Antenna Band TX and RX has matching pair of bands
	 * @param mhaSettings
	 * @param resultStore
	 */
    protected void checkAntennaBand(MHASettings mhaSettings, List<RAMLValidationResult> resultStore) {
        if (mhaSettings.isAntBandsTableInvalid()) {
            resultStore.
            add(new RAMLValidationResult(
                            RAMLValidationResult.State.ERROR,
                            RB.getString("Prevalidation.DuplicateAntennaFrequecyBand_Text"),
                            mhaSettings.getModel().getDistName(),
                            "antBandList",
                            "",
                            ValidatorBase.INCORRECT_PARAMETER));
        }
    }

  /**
   * returns number of detectedFromAntennas used in commisioning.
   *
   * @param antenna Antenna settings to check
   * @param alsModel ALS settings model
   * @return number of detectedFromAntenna using same antenna
   */
  private int usedDetectedFromCount(final AntennaModel antenna, final ALSModel alsModel) {
    int result = 0;
    for (MHASettings settings : alsModel.getAllMHAs()) {
      // The count includes the MHA passed in, so a result above 1 means another MHA shares the
      // same stack-scanned antenna.
      if (myModel.getALDSettingsModel().isSameStackScannedAntenna(antenna, settings.getDetectionSourceAntenna())) {
        result++;
      }
    }
    return result;
  }

  /**
   * Validate for  AntId.
   * 
   * @param mhaSettings
   * @param resultStore
   */
  protected void validateAntlId(MHASettings mhaSettings, List<RAMLValidationResult> resultStore) {
      if(mhaSettings.getCommissionedAntenna()==null){
          resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, RB.getString("Prevalidation.ALS.IncorrectAntlId_Text"),
                       mhaSettings.getModel().getDistName(), "antlId", "", ValidatorBase.INCOMPLETE_CONFIGURATION));   
      }
    }

  /**
   * checks the forcedVoltage option selected for any Antenna with the same ID as the commissioned antenna.
   *
   * @param model
   * @param mhaSettings
   * @param resultStore
   */
  protected void validateAllMHA(final ALSModel model, MHASettings mhaSettings, List<RAMLValidationResult> resultStore) {
      AntennaModel commissionedAntenna = mhaSettings.getCommissionedAntenna();
      if (commissionedAntenna != null) {
          for (AntennaSettings antennaSetting : model.getAntennaSettingsList()) {
              // Ids are compared with ==, which compares values for primitives but references for
              // boxed types.
              if ((commissionedAntenna.getId() == antennaSetting.getOwnerAntenna().getId())
                      && antennaSetting.isForcedVoltageSetted()) {
                  resultStore.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                          RB.getString("Prevalidation.ALS.NotAllowedMHAForForcedVoltage_Text"),
                          mhaSettings.getModel().getDistName(), "antlId", "",
                          ValidatorBase.INCOMPLETE_CONFIGURATION));
                  // Commissioning is cleared on the first match, but the loop keeps going with the
                  // saved antenna, so every matching setting is reported. Passive MHAs are also
                  // detached from each matching antenna.
                  mhaSettings.setCommissionedAntenna(null);
                  if(mhaSettings instanceof PassiveMHASettings){
                      antennaSetting.removeMHASettings(mhaSettings);
                  }
              }
          }

      }
  }
}
