/*
 * Builds fresh AutoconfigurationModelImpl snapshots from a SiteModel reading. It derives each
 * autoconfiguration step's StepState from raw site values, from the previous snapshot, and from
 * values remembered from the previous call. The factory keeps the last seen SW update source, SW
 * activation value and configuration file update source in fields. Completion and failure are
 * therefore detected as changes between consecutive getData calls, so one factory instance must
 * see each reading of a site in order. getUpdatedData only replaces the configuration status, and
 * getUpdatedDataOnAutoconnParamsSuccess restarts the download steps; every call returns a new
 * object and only reads the passed model.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.util.Optional;

public class AutoconfigurationModelFactoryImpl implements AutoconfigurationModelFactory {
    /**
     * Source value seen on the previous getSWUpdateStepStatus call; it starts at 0, so the first
     * call can never report SUCCEEDED or FAILED for the SW update step.
     */
    private int myPrevSWUpdateSource;
    /**
     * Last SW activation value latched while the operational state was 37; null until then, which
     * maps to NOT_STARTED.
     */
    private String myPrevSWActivation;
    /**
     * Configuration file update source from the previous getConfFileDownloadStepStatus call; null
     * at first, so no transition is detected on the first call.
     */
    private String myPrevConfFileUpdateSource;
    /**
     * Transition flag written by getConfFileDownloadStepStatus and copied into the snapshot right
     * after it in getData; true only for the single call in which the source moves from the
     * first-checked source string to "none".
     */
    private boolean isChangedFromNetActToNone;
    
    /**
     * Empty snapshot: every step state and the configuration status are null and the operational
     * state is 0; the factory's remembered fields are not touched.
     */
    @Override
    public AutoconfigurationModel getInitialData() {
        return new AutoconfigurationModelImpl();
    }
    
    /**
     * Reads the site once and derives every step. Order matters: getConfFileDownloadStepStatus
     * must run before the transition flag is copied into the snapshot, otherwise the snapshot
     * would carry the flag from the previous call.
     */
    @Override
    public AutoconfigurationModel getData(final SiteModel siteModel, final AutoconfigurationModel model) {
        AutoconfigurationModelImpl newModel = new AutoconfigurationModelImpl();
        newModel.setAutoconnectionState(siteModel.getAutoconnectionState());
        newModel.setIpConnectionState(siteModel.getIPConnectionState());
        newModel.setDhcpConnectionState(siteModel.getDhcpConnectionState());
        newModel.setAutoConnectionCertificateState(siteModel.getAutoConnectionCertificateState());
        newModel.setBtsSiteResetCause(siteModel.getBtsSiteResetCause());
        newModel.setAutoconfigurationStateInBTSSM(siteModel.getAutoconfigurationStateInBTSSM());
        newModel.setSWUpdateStatus(getSWUpdateStepStatus(siteModel, model));
        newModel.setSWActivationStatus(getSwActivationStepStatus(siteModel));
        newModel.setConfFileDownloadStatus(getConfFileDownloadStepStatus(siteModel, model));
        newModel.setIsConfUpdateSrcChangedFromNetActToNone(isChangedFromNetActToNone);
        newModel.setConfActivationStatus(getConfFileActivationStepStatus(siteModel, model));
        // A cabinet without a master BB model counts as not a small-cell unit, but the cabinet
        // itself is dereferenced directly.
        Optional<ObjectModel> optMasterModel = Optional.ofNullable(siteModel.getCabinet().getMasterBBModel());
        newModel.setIsSmallCellAIOUnit(optMasterModel.map(masterModel -> masterModel.isSmallCellAIOUnit()).orElse(false));
        newModel.setOperationalState(siteModel.getOperationalState());
        newModel.setConfigurationState(getConfigurationStatus(siteModel, model));
        return newModel;
    }
    
    /**
     * Copies every field of the given model unchanged and swaps in the given configuration status;
     * no site reading is done and none of the remembered previous values change.
     */
    @Override
    public AutoconfigurationModel getUpdatedData(final AutoconfigurationModel model,
            final AutoconfigurationModelImpl.ConfigurationStatus status) {
        
        AutoconfigurationModelImpl newModel = new AutoconfigurationModelImpl();
        newModel.setAutoconfigurationStateInBTSSM(model.getAutoconfigurationStateInBTSSM());
        newModel.setAutoConnectionCertificateState(model.getAutoconnectionCertificateState());
        newModel.setAutoconnectionState(model.getAutoconnectionState());
        newModel.setBtsSiteResetCause(model.getBtsSiteResetCause());
        newModel.setConfActivationStatus(model.getConfFileActivationStepStatus());
        newModel.setConfFileDownloadStatus(model.getConfFileDownloadStepStatus());
        newModel.setDhcpConnectionState(model.getDhcpConnectionState());
        newModel.setIpConnectionState(model.getIpConnectionState());
        newModel.setIsSmallCellAIOUnit(model.isSmallCellAIOUnit());
        newModel.setOperationalState(model.getOperationalState());
        newModel.setSWActivationStatus(model.getSwActivationStepStatus());
        newModel.setSWUpdateStatus(model.getSWUpdateStepStatus());
        newModel.setIsConfUpdateSrcChangedFromNetActToNone(model.isConfUpdateSourceChangedFromNetActToNone());
        newModel.setConfigurationState(status);
        return newModel;
    }

    /**
     * Variant of getData used after the autoconnection parameters succeed. SW update and
     * configuration file download restart at NOT_STARTED and the transition flag is cleared. The
     * remembered SW update and file update sources are left as they were, so the next getData
     * still compares against the reading taken before this call.
     */
    @Override
    public AutoconfigurationModel getUpdatedDataOnAutoconnParamsSuccess(final SiteModel siteModel,
            final AutoconfigurationModel model) {
        AutoconfigurationModelImpl newModel = new AutoconfigurationModelImpl();
        newModel.setAutoconnectionState(siteModel.getAutoconnectionState());
        newModel.setIpConnectionState(siteModel.getIPConnectionState());
        newModel.setDhcpConnectionState(siteModel.getDhcpConnectionState());
        newModel.setAutoConnectionCertificateState(siteModel.getAutoConnectionCertificateState());
        newModel.setBtsSiteResetCause(siteModel.getBtsSiteResetCause());
        newModel.setAutoconfigurationStateInBTSSM(siteModel.getAutoconfigurationStateInBTSSM());
        newModel.setSWUpdateStatus(StepState.NOT_STARTED);
        newModel.setSWActivationStatus(getSwActivationStepStatus(siteModel));
        newModel.setConfFileDownloadStatus(StepState.NOT_STARTED);
        newModel.setIsConfUpdateSrcChangedFromNetActToNone(false);
        newModel.setConfActivationStatus(getConfFileActivationStepStatus(siteModel, model));
        Optional<ObjectModel> optMasterModel = Optional.ofNullable(siteModel.getCabinet().getMasterBBModel());
        newModel.setIsSmallCellAIOUnit(optMasterModel.map(masterModel -> masterModel.isSmallCellAIOUnit()).orElse(false));
        newModel.setOperationalState(siteModel.getOperationalState());
        newModel.setConfigurationState(getConfigurationStatus(siteModel, model));
        return newModel;
    }
    
    /**
     * Decides the overall status in priority order. Example: state "disabled" gives STOPPED
     * whatever the steps say. Activation "failed" with operational state 36 gives FAILED, but with
     * state 40 it gives COMPLETED. Activation "ongoing" keeps the previous snapshot's status, or
     * NOTSTARTED if that is null.
     */
    private AutoconfigurationModelImpl.ConfigurationStatus getConfigurationStatus(final SiteModel siteModel,
            final AutoconfigurationModel model) {
        if ("disabled".equals(siteModel.getAutoconfigurationStateInBTSSM())) {
            return AutoconfigurationModelImpl.ConfigurationStatus.STOPPED;
        }
        if (getConfFileActivationStepStatus(siteModel, model) == StepState.SUCCEEDED ||
            getConfFileActivationStepStatus(siteModel, model) == StepState.FAILED) {
            if (isOperationalStateNotCommissioned(siteModel.getOperationalState())) {
                return AutoconfigurationModelImpl.ConfigurationStatus.FAILED;
            } else {
                return AutoconfigurationModelImpl.ConfigurationStatus.COMPLETED;
            }
        } else if (model.getConfigurationStatus() != null) {
            return model.getConfigurationStatus();
        }        
        return AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED;
    }
    
    /**
     * Detects transitions of the numeric source. Example: previous 75 and now 72 gives SUCCEEDED;
     * on the next call with 72 again the previous value is 72, so the SUCCEEDED stored in the
     * passed model is carried forward. A non-75 value with no such transition keeps the model's
     * state, or NOT_STARTED if that is null.
     */
    private StepState getSWUpdateStepStatus(final SiteModel siteModel, final AutoconfigurationModel model) {
        StepState stepState = StepState.NOT_STARTED;
        if (siteModel.getSWUpdateSource() == 75) {
            stepState = StepState.PROBING;
        } else if (myPrevSWUpdateSource == 75 
                && siteModel.getSWUpdateSource() == 72) {
            stepState = StepState.SUCCEEDED;
        } else if (myPrevSWUpdateSource == 75 
                && siteModel.getSWUpdateSource() == 76) {
            stepState = StepState.FAILED;
        } else if (model.getSWUpdateStepStatus() != null){
            stepState = model.getSWUpdateStepStatus();
        }
        // Remembered on every call, PROBING included, so a result needs two consecutive readings.
        myPrevSWUpdateSource = siteModel.getSWUpdateSource();
        return stepState;
    }
    
    private StepState getSwActivationStepStatus(final SiteModel siteModel) {
        String swActivation = siteModel.getSwActivation();
        // the SW activation value is only taken over while the operational state is 37
        if (siteModel.isOperationalStateIn(37)) {
            // Latching also happens when called from getUpdatedDataOnAutoconnParamsSuccess, so
            // both entry points share this value.
            myPrevSWActivation = swActivation;
            return getSwActivationStepStatus(swActivation);
        } else {
            return getSwActivationStepStatus(myPrevSWActivation);
        }
    }
    
    /**
     * Null or any unrecognised string maps to NOT_STARTED; matching is case-sensitive.
     */
    private StepState getSwActivationStepStatus(final String swActivation) {
        if ("ongoing".equals(swActivation)) {
            return StepState.PROBING;
        } else if ("done".equals(swActivation)) {
            return StepState.SUCCEEDED;
        } else if ("failed".equals(swActivation)) {
            return StepState.FAILED;
        }
        return StepState.NOT_STARTED;
    }

    /**
     * Same transition scheme as the SW update step, but on strings, and it also sets the
     * transition flag. Example: previous first-checked source and now "none" gives SUCCEEDED with
     * the flag true; on the next call the previous value is "none", so the flag drops back to
     * false and the stored SUCCEEDED is carried.
     */
    private StepState getConfFileDownloadStepStatus(final SiteModel siteModel, final AutoconfigurationModel model) {
        // Cleared first so the flag reports only a transition seen in this very call.
        isChangedFromNetActToNone = false;
        StepState stepState = StepState.NOT_STARTED;
        if ("NetAct".equals(siteModel.getConfFileUpdateSource())) {
            stepState = StepState.PROBING;
        } else if ("NetAct".equals(myPrevConfFileUpdateSource) &&
                   "none".equals(siteModel.getConfFileUpdateSource())) {
            stepState = StepState.SUCCEEDED;
            isChangedFromNetActToNone = true;
        } else if ("NetAct".equals(myPrevConfFileUpdateSource) &&
                   "ConfUpdateFailed".equals(siteModel.getConfFileUpdateSource())) {
            stepState = StepState.FAILED;
        } else if (model.getConfFileDownloadStepStatus() != null){
            stepState = model.getConfFileDownloadStepStatus();
        }
        
        myPrevConfFileUpdateSource = siteModel.getConfFileUpdateSource();
        return stepState;
    }
    
    /**
     * Activation strings are checked first. Otherwise a commissioned operational state (anything
     * but -1, 36 and 37) counts as SUCCEEDED, and a state that is not yet commissioned keeps the
     * previous snapshot's value. Example: activation null and state 38 gives SUCCEEDED; activation
     * null and state 37 with a stored PROBING keeps PROBING.
     */
    private StepState getConfFileActivationStepStatus(final SiteModel siteModel, final AutoconfigurationModel model) {
        StepState stepState = StepState.NOT_STARTED;
        if ("ongoing".equals(siteModel.getConfActivation())) {
            stepState = StepState.PROBING;
        } else if ("failed".equals(siteModel.getConfActivation())) {
            stepState = StepState.FAILED;
        } else {
            if (!isOperationalStateNotCommissioned(siteModel.getOperationalState())) {
                stepState = StepState.SUCCEEDED;
            }
            else if (model.getConfFileActivationStepStatus() != null) {
                stepState = model.getConfFileActivationStepStatus();
            }
        }
        return stepState;
    }
    
    /**
     * True only for -1, 36 and 37, so every other value, 0 included, counts as commissioned in
     * this factory, whereas the model's isOperationalStateCommissioned needs a value above 37.
     */
    private boolean isOperationalStateNotCommissioned(final int operationalState) {
        return operationalState == -1 || 
               operationalState == 36 ||
               operationalState == 37;
    }
    
}
