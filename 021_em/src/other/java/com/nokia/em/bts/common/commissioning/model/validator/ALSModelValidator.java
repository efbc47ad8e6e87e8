/*
 * Validates an ALS model in two passes. Each editable MHA goes through three checks: detection
 * antenna support, frequency match and duplicate antenna bands; non-editable MHAs are skipped.
 * Then every antenna's settings object and its RTT measurements validate themselves into the same
 * list. All errors raised directly here are of incomplete-configuration type and sit on the MHA's
 * dist name.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * Validator for checking incorrect/missing ALS parameters
 * 
 */
public class ALSModelValidator extends ValidatorBase {

    @Override
    public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
        ALSModel atModel = (ALSModel) aModel;
        for (Iterator<MHASettings> it = atModel.getAllMHAs().iterator();it.hasNext();) {
            MHASettings mhaSettings = (MHASettings) it.next();
            if(mhaSettings.isEditable()) {
                // Detection source antenna must support AISG detection
                checkAntennaMHASupport(mhaSettings, aResultList);
                // Commissioned antenna frequencies must match the MHA
                checkFrequency(mhaSettings, aResultList, atModel); 
                checkAntennaBand(mhaSettings, aResultList);

            }
        }
        // Runs for all antenna settings, whether or not any MHA was editable.
        for (Iterator<AntennaSettings> it = atModel.getAntennaSettingsList().iterator();it.hasNext();) {
            AntennaSettings antennaSettings = (AntennaSettings) it.next();
            antennaSettings.validate(aResultList);
            antennaSettings.getRTTMeasurements().validate(aResultList);
        }
        
    }

    /**
     * The MHA settings decide whether the band table is invalid; this method only turns that into
     * one error.
     */
    protected void checkAntennaBand(MHASettings aMHASettings, List<RAMLValidationResult> aResultList) {
        if (aMHASettings.isAntBandsTableInvalid()) {
            String msg = RB.getString("Prevalidation.DuplicateAntennaFrequecyBand_Text");
            aResultList.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, msg, aMHASettings
                    .getMHAModel().getDistName(), "", "", INCOMPLETE_CONFIGURATION));
        }
    }

    /**
     * Reports only when the MHA is an active unit and a detection source antenna is set, so a null
     * antenna or a passive MHA adds nothing. The message names the antenna.
     */
    protected void checkAntennaMHASupport(MHASettings aMHASettings, List<RAMLValidationResult> aResultList) {
        AntennaModel detectionSourceAntenna = aMHASettings.getDetectionSourceAntenna();
        if(aMHASettings.getMHAModel().isActiveUnit() && detectionSourceAntenna != null && 
                !detectionSourceAntenna.supportsAIGDetection()) {
            String msg = TextUtils.format("Prevalidation.ALS.AISGNotSupported_Text", detectionSourceAntenna.getCommissioningName());
            aResultList.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, msg, aMHASettings.getMHAModel()
                    .getDistName(), "", "", INCOMPLETE_CONFIGURATION));
        }

    }
    
    /**
     * Skipped for passive MHAs or when no antenna is commissioned. Otherwise the model's frequency
     * comparison decides, and a mismatch adds one error.
     */
    protected void checkFrequency(MHASettings aMHASettings, List<RAMLValidationResult> aResultList, ALSModel aModel) {
        if(aMHASettings.getMHAModel().isActiveUnit() && aMHASettings.getCommissionedAntenna() != null) {
            if(!aModel.doFrequenciesMatch(aMHASettings.getCommissionedAntenna(), aMHASettings)) {
                String msg = RB.getString("Prevalidation.ALS.IncorrectFrequencyBand_Text");
                aResultList.add(new RAMLValidationResult(RAMLValidationResult.State.ERROR, msg, aMHASettings.getMHAModel()
                        .getDistName(), "", "", INCOMPLETE_CONFIGURATION));
            }
        }
    }

}
