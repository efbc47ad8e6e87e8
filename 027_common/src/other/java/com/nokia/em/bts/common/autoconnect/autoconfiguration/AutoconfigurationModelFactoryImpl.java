/*
 * Builds autoconfiguration progress snapshots from a SiteModel. Raw state strings are copied
 * straight from the site, while step states are derived by comparing the current site values with
 * values remembered from the previous call. The instance fields hold that memory, so results
 * depend on the order in which snapshots are fed to the same factory instance. getData and
 * getUpdatedDataOnAutoconnParamsSuccess read the site and update the memory. getUpdatedData only
 * copies an existing model and swaps its configuration status, without reading or changing the
 * memory.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.util.Optional;

public class AutoconfigurationModelFactoryImpl implements AutoconfigurationModelFactory {
    /**
     * Source code seen on the previous SW update derivation; it starts at 0, so the first call can
     * only give PROBING, the passed model's status, or NOT_STARTED.
     */
    private int myPrevSWUpdateSource;
    /**
     * Last SW activation value read while the operational state was 37, reused in all other
     * states; it stays null until then, which maps to NOT_STARTED.
     */
    private String myPrevSWActivation;
    /**
     * Conf file update source seen on the previous conf download derivation, used to detect the
     * success and failure transitions.
     */
    private String myPrevConfFileUpdateSource;
    /**
     * Side output of getConfFileDownloadStepStatus: it is reset on every call and raised only on
     * the transition to "none"; getData reads it right after that call.
     */
    private boolean isChangedFromNetActToNone;
    /**
     * Commissioned flag of the last model built from a site, used to detect a drop from a
     * commissioned state back to 37.
     */
    private boolean myPrevIsCommissioned;

    /**
     * Returns a model with every field at its default: null strings, step states and configuration
     * status, false flags and operational state 0.
     */
    @Override
    public AutoconfigurationModel getInitialData() {
        AutoconfigurationModel data = new AutoconfigurationModelImpl();
        return data;
    }

    /**
     * Builds a fresh model from the site and uses the previous model only as a fallback for steps
     * that the current values do not decide. The helpers update factory memory as they run, so the
     * same site can give different results on repeated calls. For example, SW update source 75 and
     * then 72 gives SUCCEEDED on the second call, but 72 and then 72 falls back to the passed
     * model's status.
     */
    @Override
    public AutoconfigurationModel getData(SiteModel siteModel, AutoconfigurationModel model) {
        AutoconfigurationModelImpl newModel =  new AutoconfigurationModelImpl();
        newModel.setAutoconnectionState(siteModel.getAutoconnectionState());
        newModel.setIpConnectionState(siteModel.getIPConnectionState());
        newModel.setDhcpConnectionState(siteModel.getDhcpConnectionState());
        newModel.setActivationServerConnectionState(siteModel.getActivationServerConnectionState());
        newModel.setSWDownloadAndActivationState(siteModel.getSWDownloadAndActivationState());
        newModel.setSWDownloadProgressState(siteModel.getSWDownloadProgressState());
        newModel.setAutoConnectionCertificateState(siteModel.getAutoConnectionCertificateState());
        newModel.setBtsSiteResetCause(siteModel.getBtsSiteResetCause());
        newModel.setAutoconfigurationStateInBTSSM(siteModel.getAutoconfigurationStateInBTSSM());

        newModel.setSWUpdateStatus(getSWUpdateStepStatus(siteModel, model));
        newModel.setSWActivationStatus(getSwActivationStepStatus(siteModel));
        newModel.setConfFileDownloadStatus(getConfFileDownloadStepStatus(siteModel, model));
        // Must stay after the conf download derivation, which sets this field on the previous
        // line.
        newModel.setIsConfUpdateSrcChangedFromNetActToNone(isChangedFromNetActToNone);
        newModel.setConfActivationStatus(getConfFileActivationStepStatus(siteModel, model));
        boolean isNE3SAutoConnectionMode = Boolean.parseBoolean(siteModel.getNE3SAutoConnectionMode());
        newModel.setIsNE3SAutoConnectionMode(isNE3SAutoConnectionMode);
        // A missing master baseband model counts as not a small cell unit.
        Optional<ObjectModel> optMasterModel = Optional.ofNullable(siteModel.getCabinet().getMasterBBModel());
        newModel.setIsSmallCellAIOUnit(optMasterModel.map(e -> e.isSmallCellAIOUnit()).orElse(false));
        
        newModel.setOperationalState(siteModel.getOperationalState());
        // Runs before myPrevIsCommissioned is overwritten, so the commissioned-to-37 check
        // compares with the previous snapshot.
        newModel.setConfigurationState(getConfigurationStatus(siteModel, model));
        // Remembered for the next call; the model treats only states above 37 as commissioned.
        myPrevIsCommissioned = newModel.isOperationalStateCommissioned();
        return newModel;
    }
    
    /**
     * Copies every field of the given model into a new instance and replaces only the
     * configuration status, leaving factory memory untouched.
     */
    @Override
    public AutoconfigurationModel getUpdatedData(AutoconfigurationModel model, AutoconfigurationModelImpl.ConfigurationStatus status) {
        AutoconfigurationModelImpl newModel = new AutoconfigurationModelImpl();
        
        newModel.setAutoconfigurationStateInBTSSM(model.getAutoconfigurationStateInBTSSM());
        newModel.setAutoConnectionCertificateState(model.getAutoconnectionCertificateState());
        newModel.setAutoconnectionState(model.getAutoconnectionState());
        newModel.setBtsSiteResetCause(model.getBtsSiteResetCause());
        newModel.setConfActivationStatus(model.getConfFileActivationStepStatus());
        newModel.setConfFileDownloadStatus(model.getConfFileDownloadStepStatus());
        newModel.setActivationServerConnectionState(model.getActivationServerConnectionState());
        newModel.setSWDownloadAndActivationState(model.getSWDownloadAndActivationState());
        newModel.setSWDownloadProgressState(model.getSWDownloadProgressState());
        newModel.setDhcpConnectionState(model.getDhcpConnectionState());
        newModel.setIpConnectionState(model.getIpConnectionState());
        newModel.setIsSmallCellAIOUnit(model.isSmallCellAIOUnit());
        newModel.setOperationalState(model.getOperationalState());
        newModel.setSWActivationStatus(model.getSwActivationStepStatus());
        newModel.setSWUpdateStatus(model.getSWUpdateStepStatus());
        newModel.setIsConfUpdateSrcChangedFromNetActToNone(model.isConfUpdateSourceChangedFromNetActToNone());
        newModel.setConfigurationState(status);
        newModel.setIsNE3SAutoConnectionMode(model.IsNE3SAutoConnectionMode());
        
        return newModel;
    }

    /**
     * Like getData, but SW update and conf file download are forced to NOT_STARTED and the change
     * flag is cleared instead of being derived. Because of this, the remembered SW update source
     * and conf file update source are not refreshed. SW activation, conf activation and
     * configuration status are still derived, and the commissioned flag is still stored.
     */
    @Override
	public AutoconfigurationModel getUpdatedDataOnAutoconnParamsSuccess(SiteModel siteModel, AutoconfigurationModel model) {
		AutoconfigurationModelImpl newModel = new AutoconfigurationModelImpl();
		newModel.setAutoconnectionState(siteModel.getAutoconnectionState());
		newModel.setIpConnectionState(siteModel.getIPConnectionState());
		newModel.setDhcpConnectionState(siteModel.getDhcpConnectionState());
		newModel.setActivationServerConnectionState(siteModel.getActivationServerConnectionState());
		newModel.setSWDownloadAndActivationState(siteModel.getSWDownloadAndActivationState());
		newModel.setSWDownloadProgressState(siteModel.getSWDownloadProgressState());
		newModel.setAutoConnectionCertificateState(siteModel.getAutoConnectionCertificateState());
		newModel.setBtsSiteResetCause(siteModel.getBtsSiteResetCause());
		newModel.setAutoconfigurationStateInBTSSM(siteModel.getAutoconfigurationStateInBTSSM());

		newModel.setSWUpdateStatus(StepState.NOT_STARTED);
		newModel.setSWActivationStatus(getSwActivationStepStatus(siteModel));
		newModel.setConfFileDownloadStatus(StepState.NOT_STARTED);
		newModel.setIsConfUpdateSrcChangedFromNetActToNone(false);
		newModel.setConfActivationStatus(getConfFileActivationStepStatus(siteModel, model));
		newModel.setIsNE3SAutoConnectionMode(Boolean.parseBoolean(siteModel.getNE3SAutoConnectionMode()));
		Optional<ObjectModel> optMasterModel = Optional.ofNullable(siteModel.getCabinet().getMasterBBModel());
		newModel.setIsSmallCellAIOUnit(optMasterModel.map(e -> e.isSmallCellAIOUnit()).orElse(false));

		newModel.setOperationalState(siteModel.getOperationalState());
		newModel.setConfigurationState(getConfigurationStatus(siteModel, model));
		myPrevIsCommissioned = newModel.isOperationalStateCommissioned();
		return newModel;
	}
    
    /**
     * Chosen in priority order. Disabled autoconfiguration gives STOPPED. A finished conf
     * activation gives FAILED in states -1, 36 or 37 and COMPLETED otherwise; for example, conf
     * activation "failed" gives FAILED in state 36 and COMPLETED in state 40. Otherwise the
     * previous status is kept unless the site just dropped from commissioned to 37, and the rest
     * gives NOTSTARTED.
     */
    private AutoconfigurationModelImpl.ConfigurationStatus getConfigurationStatus(SiteModel siteModel, AutoconfigurationModel model) {
        if ("disabled".equals(siteModel.getAutoconfigurationStateInBTSSM())) {
            return AutoconfigurationModelImpl.ConfigurationStatus.STOPPED;
        } else if (getConfFileActivationStepStatus(siteModel, model) == StepState.SUCCEEDED || 
        		getConfFileActivationStepStatus(siteModel, model) == StepState.FAILED) {
            if (isOperationalStateNotCommissioned(siteModel.getOperationalState())) {
                return AutoconfigurationModelImpl.ConfigurationStatus.FAILED;
            } 
                return AutoconfigurationModelImpl.ConfigurationStatus.COMPLETED;
            
        } else if (model.getConfigurationStatus() != null && !isOperationalStateChangeFromCommissionedToNotCommissioned(siteModel)) {
            return model.getConfigurationStatus();
        } else {
            return AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED;
        }
        
    }

    /**
     * Uses the previous call's code: 75 now gives PROBING, 75 before and 72 now gives SUCCEEDED,
     * and 75 before and 76 now gives FAILED. Otherwise the previous model's state is used, or
     * NOT_STARTED when that is null. The current code is stored last, so an outcome is detected
     * only on the call that sees the transition and is carried forward afterwards through the
     * model.
     */
    private StepState getSWUpdateStepStatus(SiteModel siteModel, AutoconfigurationModel model) {
        StepState stepState = StepState.NOT_STARTED;
        if (siteModel.getSWUpdateSource() == 75) {
            stepState = StepState.PROBING;
        } else if (myPrevSWUpdateSource == 75 && siteModel.getSWUpdateSource() == 72) {
            stepState = StepState.SUCCEEDED;
        } else if (myPrevSWUpdateSource == 75 && siteModel.getSWUpdateSource() == 76) {
            stepState = StepState.FAILED;
        } else if (model.getSWUpdateStepStatus() != null) {
            stepState = model.getSWUpdateStepStatus();
        }
        myPrevSWUpdateSource = siteModel.getSWUpdateSource();
        return stepState;
    }

    /**
     * Reads and caches the site's SW activation value only in operational state 37; other states
     * map the cached value. For example, "done" cached in state 37 still gives SUCCEEDED later in
     * state 40.
     */
    private StepState getSwActivationStepStatus(SiteModel siteModel) {
        String swActivation = siteModel.getSwActivation();
        if (siteModel.isOperationalStateIn(37)) {
            myPrevSWActivation = swActivation;
            return getSwActivationStepStatus(swActivation);
        } else {
            return getSwActivationStepStatus(myPrevSWActivation);
        }
    }

    /**
     * Case-sensitive matching; null or any other value gives NOT_STARTED.
     */
    private StepState getSwActivationStepStatus(String swActivation) {
        if ("ongoing".equals(swActivation)) {
            return StepState.PROBING;
        } else if ("done".equals(swActivation)) {
            return StepState.SUCCEEDED;
        } else if ("failed".equals(swActivation)) {
            return StepState.FAILED;
        } else {
            return StepState.NOT_STARTED;
        }
    }

    /**
     * Same transition scheme as the SW update step, but on strings. The first source value checked
     * gives PROBING. That value before and "none" now gives SUCCEEDED and raises the change flag,
     * while that value before and "ConfUpdateFailed" now gives FAILED. Otherwise the previous
     * model's state or NOT_STARTED is used.
     */
    private StepState getConfFileDownloadStepStatus(SiteModel siteModel, AutoconfigurationModel model) {
        // Reset first so the flag describes only this call's transition.
        isChangedFromNetActToNone = false;
        StepState stepState = StepState.NOT_STARTED;
        if ("NetAct".equals(siteModel.getConfFileUpdateSource())) {
            stepState = StepState.PROBING;
        } else if ("NetAct".equals(myPrevConfFileUpdateSource) && "none".equals(siteModel.getConfFileUpdateSource())) {
            stepState = StepState.SUCCEEDED;
            isChangedFromNetActToNone = true;
        } else if ("NetAct".equals(myPrevConfFileUpdateSource) && "ConfUpdateFailed".equals(siteModel.getConfFileUpdateSource())) {
            stepState = StepState.FAILED;
        } else if (model.getConfFileDownloadStepStatus() != null) {
            stepState = model.getConfFileDownloadStepStatus();
        }
        myPrevConfFileUpdateSource = siteModel.getConfFileUpdateSource();
        return stepState;
    }
    
    /**
     * "ongoing" gives PROBING, "failed" gives FAILED, and any operational state other than -1, 36
     * and 37 gives SUCCEEDED. Otherwise the previous model's state is kept, unless the site
     * dropped from commissioned to 37, which yields NOT_STARTED. Reads factory memory but never
     * writes it.
     */
    private StepState getConfFileActivationStepStatus(SiteModel siteModel, AutoconfigurationModel model) {
    	StepState stepState = StepState.NOT_STARTED;
    	if ("ongoing".equals(siteModel.getConfActivation())) {
    		stepState = StepState.PROBING;
    	} else if ("failed".equals(siteModel.getConfActivation())) {
    		stepState = StepState.FAILED;
    	} else if (!isOperationalStateNotCommissioned(siteModel.getOperationalState())) {
            stepState = StepState.SUCCEEDED;
        } else if (model.getConfFileActivationStepStatus() != null && !isOperationalStateChangeFromCommissionedToNotCommissioned(siteModel)) {
        	stepState = model.getConfFileActivationStepStatus();
        }
        return stepState;
    }

    /**
     * Exactly -1, 36 and 37 count as not commissioned; this differs from the model's test (above
     * 37) for values such as 0, which this check treats as commissioned.
     */
    private boolean isOperationalStateNotCommissioned(int operationalState) {
        return operationalState == -1 || 
               operationalState == 36  || 
               operationalState == 37;
    } 
    
    /**
     * True only for the first snapshot in state 37 after a commissioned one, since the stored flag
     * becomes false once that snapshot is recorded.
     */
    private boolean isOperationalStateChangeFromCommissionedToNotCommissioned(SiteModel siteModel) {
        return myPrevIsCommissioned && siteModel.getOperationalState() == 37;
    }

}
