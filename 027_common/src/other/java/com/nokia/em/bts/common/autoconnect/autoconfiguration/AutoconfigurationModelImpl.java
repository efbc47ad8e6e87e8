/*
 * Holds one snapshot of autoconnection and autoconfiguration progress: raw state strings and the
 * operational state, plus step states and an overall status that are stored as given. The step
 * getters translate raw strings into StepState values by exact string matching, so a null or
 * unrecognized string generally gives NOT_STARTED. Methods only read fields, except that the DHCP
 * step also consults the registered autoconnection parameters model and a feature flag.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersController;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersModel;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

public class AutoconfigurationModelImpl implements AutoconfigurationModel {

    /**
     * Overall autoconfiguration outcome; the waiting step treats COMPLETED and FAILED alike as
     * finished.
     */
    public enum ConfigurationStatus {

        COMPLETED, FAILED, STOPPING, STOPPED, NOTSTARTED;
    }

    private String myAutoconnectionState;
    private String myIpConnectionState;
    private String myDhcpConnectionState;
    private String myActivationServerConnectionState;
    private String mySWDownloadAndActivationState;
    private String mySWDownloadProgressState;
    private String myAutoconnectionCertificateState;
    private String myBtsSiteResetCause;
    private String myAutoconfigurationStateInBTSSM;
    private boolean myIsSmallCellAIOUnit;
    /**
     * Numeric operational state, 0 until set; only values above 37 count as commissioned.
     */
    private int myOperationalState;
    /**
     * Step states are set from outside and returned unchanged; they stay null until set, which the
     * factory reads as no previous state.
     */
    private StepState mySWUpdateState;
    private StepState mySWActivationState;
    private StepState myConfFileDownloadState;
    private StepState myConfFileActivationState;
    private ConfigurationStatus myConfigurationStatus;
    /**
     * Stored result of the conf download transition to "none", copied from the factory.
     */
    private boolean myIsChangedFromNetActToNone;
    private boolean myIsNE3SAutoConnectionMode;

    public void setAutoconnectionState(String autoconnectionState) {
        myAutoconnectionState = autoconnectionState;
    }

    @Override
    public String getAutoconnectionState() {
        return myAutoconnectionState;
    }

    public void setIpConnectionState(String ipConnectionState) {
        myIpConnectionState = ipConnectionState;
    }

    @Override
    public String getIpConnectionState() {
        return myIpConnectionState;
    }

    public void setDhcpConnectionState(String dhcpConnectionState) {
        myDhcpConnectionState = dhcpConnectionState;
    }

    @Override
    public String getDhcpConnectionState() {
        return myDhcpConnectionState;
    }

    public void setActivationServerConnectionState(String activationConnectionState) {
        myActivationServerConnectionState = activationConnectionState;
    }

    @Override
    public String getActivationServerConnectionState() {
        return myActivationServerConnectionState;
    }
    
    public void setSWDownloadAndActivationState(String sWDownloadAndActivationState) {
        mySWDownloadAndActivationState = sWDownloadAndActivationState;
    }

    @Override
    public String getSWDownloadAndActivationState() {
        return mySWDownloadAndActivationState;
    }
    
    public void setSWDownloadProgressState(String sWDownloadProgressState) {
        mySWDownloadProgressState = sWDownloadProgressState;
    }

    @Override
    public String getSWDownloadProgressState() {
        return mySWDownloadProgressState;
    }

    public void setAutoConnectionCertificateState(String autoconnectionCertificateState) {
        myAutoconnectionCertificateState = autoconnectionCertificateState;
    }

    @Override
    public String getAutoconnectionCertificateState() {
        return myAutoconnectionCertificateState;
    }

    public void setBtsSiteResetCause(String btsSiteResetCause) {
        myBtsSiteResetCause = btsSiteResetCause;
    }

    @Override
    public String getBtsSiteResetCause() {
        return myBtsSiteResetCause;
    }

    public void setAutoconfigurationStateInBTSSM(String autoconfigurationStateInBTSSM) {
        myAutoconfigurationStateInBTSSM = autoconfigurationStateInBTSSM;
    }

    @Override
    public String getAutoconfigurationStateInBTSSM() {
        return myAutoconfigurationStateInBTSSM;
    }
    
    public void setIsSmallCellAIOUnit(boolean isSmallCellAIOUnit) {
        myIsSmallCellAIOUnit = isSmallCellAIOUnit;
    }
    
    @Override
    public boolean isSmallCellAIOUnit() {
        return myIsSmallCellAIOUnit;
    }
    
    public void setOperationalState(int operationalState) {
        myOperationalState = operationalState;
    }
    
    @Override
    public int getOperationalState() {
        return myOperationalState;
    }
    
    /**
     * Strictly greater than 37, so state 37 itself is not commissioned.
     */
    @Override
    public boolean isOperationalStateCommissioned() {
        return myOperationalState > 37;
    }
    
    /**
     * Case-sensitive, unlike the next method, which ignores case.
     */
    @Override
    public boolean isBTSResetCausedByAutoconfigurationActivation() {
        return "configurationActivation".equals(getBtsSiteResetCause());
    }
    
    @Override
    public boolean isCausedBySwActivationOrConfigurationFileActivation() {
        return "configurationActivation".equalsIgnoreCase(getBtsSiteResetCause()) || ("SwActivation".equalsIgnoreCase(getBtsSiteResetCause()));
    }
    
    @Override
    public boolean isSWDownloadAndActivationSucceeded() {
        return "succeeded".equalsIgnoreCase(getSWDownloadAndActivationState());
    }
    
    /**
     * A null state counts as ready, as does the unknown marker, so a model that never received an
     * autoconnection state does not block.
     */
    @Override
    public boolean isAutoconnectionReady() {
		return "Completed".equals(myAutoconnectionState) || myAutoconnectionState == null
				|| "Coreasset_Unknown".equals(myAutoconnectionState);
	}

    /**
     * The null check must precede isEmpty to avoid a NullPointerException; null, empty, "enabled"
     * and the unknown marker all pass.
     */
    @Override
    public boolean isConfigurationStatusEnabledOrMissing() {
        return "enabled".equals(getAutoconfigurationStateInBTSSM()) || getAutoconfigurationStateInBTSSM() == null || 
        		getAutoconfigurationStateInBTSSM().isEmpty() || "Coreasset_Unknown".equals(getAutoconfigurationStateInBTSSM());
    }
    
    /**
     * The overall status is checked first, so a finished or stopped configuration wins over the
     * raw strings. PROBING needs both "Completed" and "enabled"; for example, "Completed" with a
     * null autoconfiguration state gives NOT_STARTED, although
     * isConfigurationStatusEnabledOrMissing accepts null.
     */
    @Override
    public StepState getWaitingForAutoconfStepStatus() {
        if (ConfigurationStatus.COMPLETED.equals(getConfigurationStatus()) || ConfigurationStatus.FAILED.equals(getConfigurationStatus())) {
            return StepState.SUCCEEDED;
        } else if (ConfigurationStatus.STOPPED.equals(getConfigurationStatus())){
            return StepState.SKIPPED;
        } else if ("Completed".equals(myAutoconnectionState) && "enabled".equals(getAutoconfigurationStateInBTSSM())) {
            return StepState.PROBING;
        } else {
            return StepState.NOT_STARTED;
        }
    }

    @Override
    public StepState getIpConnectionStepStatus() {
        if ("probing".equals(myIpConnectionState)) {
            return StepState.PROBING;
        } else if ("succeeded".equals(myIpConnectionState)) {
            return StepState.SUCCEEDED;
        } else if ("failed".equals(myIpConnectionState)) {
            return StepState.FAILED;
        } else {
            return StepState.NOT_STARTED;
        }
    }
    
    /**
     * "waiting" is reported as PROBING just like "probing"; isAutoConnectionCertificateWaiting
     * tells the two apart.
     */
    @Override
    public StepState getAutoconnectionCertificateStateStepStatus() {
        if ("probing".equals(myAutoconnectionCertificateState) || "waiting".equals(myAutoconnectionCertificateState)) {
            return StepState.PROBING;
        } else if ("skipped".equals(myAutoconnectionCertificateState)) {
            return StepState.SKIPPED;
        } else if ("failed".equals(myAutoconnectionCertificateState) ) {
            return StepState.FAILED;
        }else if ("succeeded".equals(myAutoconnectionCertificateState)){
        	return StepState.SUCCEEDED;
        }
        return StepState.NOT_STARTED;
    }
    
    /**
     * The skip check runs before the raw state, so a skipped DHCP step reports SKIPPED even when
     * the string says "failed". Both registry results are cast and dereferenced, so the
     * autoconnection parameters action must be registered with a model before this is called.
     */
    @Override
    public StepState getDhcpConnectionStateStepStatus() {
    	AutoconnectionParametersController autoconParamController = (AutoconnectionParametersController) ActionRegistryAccess
				.getBTSExecutable(AutoconnectionParametersAction.class);
		AutoconnectionParametersModel autoconParamModel = (AutoconnectionParametersModel) autoconParamController
				.getModel();
        if (autoconParamModel.isDhcpStepSkipped() && FlagManager.isLTE1058Supported()) {
            return StepState.SKIPPED;
        } else if ("probing".equals(myDhcpConnectionState)) {
            return StepState.PROBING;
        } else if ("succeeded".equals(myDhcpConnectionState)){
            return StepState.SUCCEEDED;
        } else if ("failed".equals(myDhcpConnectionState)) {
            return StepState.FAILED;
        } else {
            return StepState.NOT_STARTED;
        }
    }

    /**
     * "Completed" counts as registered only when the IP connection also succeeded; "Completed"
     * with IP "probing" falls through to NOT_STARTED.
     */
    @Override
    public StepState getRegisteredStepStatus() {
        if ("Connecting".equals(myAutoconnectionState)) {
            return StepState.PROBING;
        } else if ("Registered".equals(myAutoconnectionState)){
            return StepState.SUCCEEDED;
        } else if ("Completed".equals(myAutoconnectionState)
                && "succeeded".equals(this.getIpConnectionState())) {
            return StepState.SUCCEEDED;
        } else if ("Registered-NOK".equals(myAutoconnectionState) || "Rejected".equals(myAutoconnectionState)){
            return StepState.FAILED;
        } else {
            return StepState.NOT_STARTED;
        }
    }
    
    /**
     * Skipped only in that connection mode on the product types ProductInfo reports. Otherwise
     * "Registered" means in progress and "Completed" means succeeded, so this step follows
     * registration.
     */
    @Override
    public StepState getMediatorConnectionStepStatus() {
        if (myIsNE3SAutoConnectionMode && (ProductInfo.isLTEMicro() || ProductInfo.isFZCBTS())) {
            return StepState.SKIPPED;
        } else if ("Registered".equals(myAutoconnectionState)) {
            return StepState.PROBING;
        } else if ("Completed".equals(myAutoconnectionState)){
            return StepState.SUCCEEDED;
        } else {
            return StepState.NOT_STARTED;
        }
    }
    
    /**
     * Uses the opposite condition to the mediator step: skipped whenever the mode flag is false,
     * otherwise the same mapping of "Registered" and "Completed".
     */
    @Override
    public StepState getRegisteredNE3SStpStatus() {
        if (!myIsNE3SAutoConnectionMode) {
            return StepState.SKIPPED;
        } else if ("Registered".equals(myAutoconnectionState)) {
            return StepState.PROBING;
        } else if ("Completed".equals(myAutoconnectionState)){
            return StepState.SUCCEEDED;
        } else {
            return StepState.NOT_STARTED;
        }
    }
    
    /**
     * "inProgress", not "probing", marks an active step here, unlike the IP and DHCP mappings.
     */
    @Override
    public StepState getActivationServerConnectionStateStepStatus() {
        if ("skipped".equals(myActivationServerConnectionState)) {
            return StepState.SKIPPED;
        } else if ("inProgress".equals(myActivationServerConnectionState)) {
            return StepState.PROBING;
        } else if ("succeeded".equals(myActivationServerConnectionState)){
            return StepState.SUCCEEDED;
        } else if ("failed".equals(myActivationServerConnectionState)) {
            return StepState.FAILED;
        } else {
            return StepState.NOT_STARTED;
        }
    }
    
    /**
     * Uses the same string set as the activation server mapping.
     */
    @Override
    public StepState getSWDownloadAndActivationStateStepStatus() {
        if ("skipped".equals(mySWDownloadAndActivationState)) {
            return StepState.SKIPPED;
        } else if ("inProgress".equals(mySWDownloadAndActivationState)) {
            return StepState.PROBING;
        } else if ("succeeded".equals(mySWDownloadAndActivationState)){
            return StepState.SUCCEEDED;
        } else if ("failed".equals(mySWDownloadAndActivationState)) {
            return StepState.FAILED;
        } else {
            return StepState.NOT_STARTED;
        }
    }
    
    
    
    /**
     * The step-state setters do no validation; the factory passes derived or copied values,
     * including null.
     */
    public void setSWUpdateStatus(StepState state) {
        mySWUpdateState = state;
    }
    
    public void setSWActivationStatus(StepState state) {
        mySWActivationState = state;
    }
    
    
    public void setConfFileDownloadStatus(StepState state) {
        myConfFileDownloadState = state;
    }
    
    public void setConfActivationStatus(StepState state) {
        myConfFileActivationState = state;
    }
    
    @Override
    public StepState getSWUpdateStepStatus() {
        return mySWUpdateState;
    }

    @Override
    public StepState getSwActivationStepStatus() {
        return mySWActivationState;
    }

    @Override
    public StepState getConfFileDownloadStepStatus() {
        return myConfFileDownloadState;
    }

    @Override
    public StepState getConfFileActivationStepStatus() {
        return myConfFileActivationState;
    }

    @Override
    public ConfigurationStatus getConfigurationStatus() {
        return myConfigurationStatus;
    }
    
    
    /**
     * Set by the factory from the derived status or from the status passed to getUpdatedData.
     */
    public void setConfigurationState(ConfigurationStatus status) {
        myConfigurationStatus = status;
    }
    
    @Override
    public boolean isConfUpdateSourceChangedFromNetActToNone() {
        return myIsChangedFromNetActToNone;
    }
    
    public void setIsConfUpdateSrcChangedFromNetActToNone(boolean isChangedFromNetActToNone) {
        myIsChangedFromNetActToNone = isChangedFromNetActToNone;
    }
    
    public void setIsNE3SAutoConnectionMode(boolean isNE3SAutoConnectionMode) {
        myIsNE3SAutoConnectionMode = isNE3SAutoConnectionMode;
    }
    
    @Override
    public boolean IsNE3SAutoConnectionMode() {
        return myIsNE3SAutoConnectionMode;
    }

	/**
	 * Case-sensitive; the certificate step maps this same value to PROBING.
	 */
	@Override
	public boolean isAutoConnectionCertificateWaiting() {
		return "waiting".equals(getAutoconnectionCertificateState());
	}

}
