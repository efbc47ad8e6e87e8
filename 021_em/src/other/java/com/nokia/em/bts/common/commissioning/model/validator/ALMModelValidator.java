/*
 * For every antenna whose 3GPP communication is disabled, reports an error for each active MHA and
 * each active tilt unit in the commissioning cabinet that was scanned on that antenna. The cabinet
 * comes from the editable site model that the hardware model service holds under the commissioning
 * key. validate stores the cabinet in a field before the per-antenna checks read it, so those
 * checks depend on validate running first.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.Iterator;
import java.util.List;

/**
 * Validation for ALMModel
 */
public class ALMModelValidator extends ValidatorBase {
	/**
	 * Overwritten on every validate call and read by validateAntennaLineDevices.
	 */
	private CabinetModel myCabinet;
	
	@Override
	public void validate(Object aModel, List<RAMLValidationResult> aResultList) {
		ALMModel model = (ALMModel) aModel;
        
		final BTSHwModelService myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel myEditableSiteModel = myHwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        myCabinet = myEditableSiteModel.getCabinet();
        
        // Only antennas without 3GPP communication are checked
        for (Iterator<AntennaModel> is = model.getAntennas().iterator();is.hasNext();) {
                AntennaModel myModel = (AntennaModel)is.next();
                
               	if (myModel.is3GPPCommunicationEnabled()) {
              		continue;
                }
               	
               	validateAntennaLineDevices(myModel,aResultList);
        }

	}
	
	/**
	 * Matches units by equality between this antenna and each unit's scanned antenna interface.
	 * Every match adds one ERROR of incomplete-configuration type on the unit's dist name, with
	 * text naming the antenna and a unit-specific label. For example, an antenna with two matching
	 * MHAs and one matching tilt unit yields three results.
	 */
	private void validateAntennaLineDevices(AntennaModel aModel,List<RAMLValidationResult> aResultList) {
        RAMLValidationResult.State state = RAMLValidationResult.State.ERROR;
        String errorType = INCOMPLETE_CONFIGURATION;
		for (Iterator<MHAModel> is = myCabinet.getActiveMHAModels().iterator(); is.hasNext();) {
			MHAModel myModel = (MHAModel) is.next();
			if (!aModel.equals(myModel.getScannedAntennaInterface())) {
				continue;
			}
			aResultList.add(new RAMLValidationResult(state, 
					TextUtils.format("Prevalidation.ALM.3GPPDisabled_Text",
					aModel.getCommissioningName(), RB.getString("ALM.AISGMHA_Text")), 
					myModel.getDistName(), "", "", errorType));
		}
		for (Iterator<TiltModel> is = myCabinet.getActiveTiltModels().iterator(); is.hasNext();) {
			TiltModel myModel = (TiltModel) is.next();
			if (!aModel.equals(myModel.getScannedAntennaInterface())) {
				continue;
			}
			aResultList.add(new RAMLValidationResult(state,
					TextUtils.format("Prevalidation.ALM.3GPPDisabled_Text",
					aModel.getCommissioningName(), RB.getString("ALM.ActiveRET_Text")), 
					myModel.getDistName(), "", "", errorType));
		}
	}

}
