/*
 * Mutable data holder for one snapshot of autoconnection and autoconfiguration progress, filled
 * through its setters. Raw strings reported for each stage are kept as given, and the step-status
 * getters translate them on each call into StepState values. The comparisons use exact literals,
 * so an unrecognised or null value falls through to NOT_STARTED, or is treated as ready or enabled
 * where a method says so. The SW and configuration-file step states are stored as StepState
 * directly and returned unchanged.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersController;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersModel;
import com.nokia.em.bts.common.core.FlagManager;

public class AutoconfigurationModelImpl implements AutoconfigurationModel {

    /**
     * Read by getWaitingForAutoconfStepStatus. COMPLETED and FAILED both count as a finished
     * waiting step, and STOPPED counts as skipped.
     */
    public enum ConfigurationStatus {
        COMPLETED, FAILED, STOPPING, STOPPED, NOTSTARTED
    }

    /**
     * Raw autoconnection phase string, for example "Connecting", "Registered" or "Completed", as
     * matched by the getters below.
     */
    private String myAutoconnectionState;
    private String myIpConnectionState;
    private String myDhcpConnectionState;
    private String myAutoconnectionCertificateState;

    private String myBtsSiteResetCause;
    private String myAutoconfigurationStateInBTSSM;

    private boolean myIsSmallCellAIOUnit;
    /**
     * Numeric operational state; isOperationalStateCommissioned compares it against a fixed
     * threshold.
     */
    private int myOperationalState;
    /**
     * These four stay null until their setters run, so their getters can return null.
     */
    private StepState mySWUpdateState;
    private StepState mySWActivationState;
    private StepState myConfFileDownloadState;
    private StepState myConfFileActivationState;
    private ConfigurationStatus myConfigurationStatus;

    private boolean myIsChangedFromNetActToNone;

    public void setAutoconnectionState(String state) {
        myAutoconnectionState = state;
    }

    @Override
    public String getAutoconnectionState() {
        return myAutoconnectionState;
    }

    public void setIpConnectionState(String state) {
        myIpConnectionState = state;
    }

    @Override
    public String getIpConnectionState() {
        return myIpConnectionState;
    }

    public void setDhcpConnectionState(String state) {
        myDhcpConnectionState = state;
    }

    @Override
    public String getDhcpConnectionState() {
        return myDhcpConnectionState;
    }

    public void setAutoConnectionCertificateState(String state) {
        myAutoconnectionCertificateState = state;
    }

    @Override
    public String getAutoconnectionCertificateState() {
        return myAutoconnectionCertificateState;
    }

    public void setBtsSiteResetCause(String cause) {
        myBtsSiteResetCause = cause;
    }

    @Override
    public String getBtsSiteResetCause() {
        return myBtsSiteResetCause;
    }

    public void setAutoconfigurationStateInBTSSM(String state) {
        myAutoconfigurationStateInBTSSM = state;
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

    public void setOperationalState(int state) {
        myOperationalState = state;
    }

    @Override
    public int getOperationalState() {
        return myOperationalState;
    }

    @Override
    public boolean isOperationalStateCommissioned() {
        // Strictly greater than 37: a value of 37 is not commissioned, and 38 is.
        return myOperationalState > 37;
    }

    @Override
    public boolean isBTSResetCausedByAutoconfigurationActivation() {
        // Case-sensitive, unlike isCausedBySwActivationOrConfigurationFileActivation. For example,
        // "ConfigurationActivation" passes that method but not this one. A null cause gives false.
        return "configurationActivation".equals(getBtsSiteResetCause());
    }

    @Override
    public boolean isCausedBySwActivationOrConfigurationFileActivation() {
        return "configurationActivation".equalsIgnoreCase(getBtsSiteResetCause()) ||
                "SwActivation".equalsIgnoreCase(getBtsSiteResetCause());
    }

    @Override
    public boolean isAutoconnectionReady() {
        // A missing state or the "Coreasset_Unknown" marker counts as ready, just as "Completed"
        // does.
        return "Completed".equals(myAutoconnectionState) ||
                myAutoconnectionState == null ||
                "Coreasset_Unknown".equals(myAutoconnectionState);
    }

    @Override
    public boolean isConfigurationStatusEnabledOrMissing() {
        // The null check comes before isEmpty, so a missing value counts as enabled without
        // throwing.
        return "enabled".equals(getAutoconfigurationStateInBTSSM()) ||
                getAutoconfigurationStateInBTSSM() == null || getAutoconfigurationStateInBTSSM().isEmpty() ||
                "Coreasset_Unknown".equals(getAutoconfigurationStateInBTSSM());
    }

    @Override
    public StepState getWaitingForAutoconfStepStatus() {
        // The checks run in order, so the configuration status wins over the raw strings. For
        // example, with status NOTSTARTED, autoconnection "Completed" and BTSSM state "enabled",
        // the result is PROBING; a null status falls through to the string checks.
        if (ConfigurationStatus.COMPLETED.equals(getConfigurationStatus())
                || ConfigurationStatus.FAILED.equals(getConfigurationStatus())) {
            return StepState.SUCCEEDED;
        } else if (ConfigurationStatus.STOPPED.equals(getConfigurationStatus())) {
            return StepState.SKIPPED;
        } else if (("Completed".equals(myAutoconnectionState)) &&
                "enabled".equals(getAutoconfigurationStateInBTSSM())) {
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
        }
        return StepState.NOT_STARTED;
    }

    @Override
    public StepState getAutoconnectionCertificateStateStepStatus() {
        // "waiting" is reported as PROBING here; the same value makes the service send its
        // certificate message on each refresh.
        if ("probing".equals(myAutoconnectionCertificateState) || "waiting".equals(myAutoconnectionCertificateState)) {
            return StepState.PROBING;
        } else if ("skipped".equals(myAutoconnectionCertificateState)){
            return StepState.SKIPPED;
        } else if ("failed".equals(myAutoconnectionCertificateState)){
            return StepState.FAILED;
        } else if ("succeeded".equals(myAutoconnectionCertificateState)){
            return StepState.SUCCEEDED;
        }
        else {
            return StepState.NOT_STARTED;
        }
    }

    @Override
    public StepState getDhcpConnectionStateStepStatus() {
        // Fetches the autoconnection parameters model from the action registry on every call.
        AutoconnectionParametersModel model = (AutoconnectionParametersModel) ((AutoconnectionParametersController) ActionRegistryAccess.getBTSExecutable(AutoconnectionParametersAction.class)).getModel();
        // SKIPPED only when that model marks DHCP as skipped and the LTE1058 flag is supported;
        // otherwise the raw DHCP string decides.
        if (model.isDhcpStepSkipped() && FlagManager.isLTE1058Supported()) {
            return StepState.SKIPPED;
        } else {
            if ("probing".equals(myDhcpConnectionState)) {
                return StepState.PROBING;
            } else if ("succeeded".equals(myDhcpConnectionState)) {
                return StepState.SUCCEEDED;
            } else if ("failed".equals(myDhcpConnectionState)) {
                return StepState.FAILED;
            }
            return StepState.NOT_STARTED;
        }
    }

    @Override
    public StepState getRegisteredStepStatus() {
        if ("Connecting".equals(myAutoconnectionState)) {
            return StepState.PROBING;
        } else if ("Registered".equals(myAutoconnectionState)
                || ("Completed".equals(myAutoconnectionState))
                && "succeeded".equals(myIpConnectionState)) {
            return StepState.SUCCEEDED;
        } else if ("Registered-NOK".equals(myAutoconnectionState) ||
                "Rejected".equals(myAutoconnectionState)) {
            return StepState.FAILED;
        } else {
            return StepState.NOT_STARTED;
        }


    }

    @Override
    public StepState getMediatorConnectionStepStatus() {
        // The mediator step follows registration: "Registered" means the step is under way, and
        // "Completed" means it is done.
        if ("Registered".equals(myAutoconnectionState)) {
            return StepState.PROBING;
        } else if ("Completed".equals(myAutoconnectionState)) {
            return StepState.SUCCEEDED;
        }

        return StepState.NOT_STARTED;
    }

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
     * Sets the value returned by getConfigurationStatus.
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

    @Override
    public boolean isAutoConnectionCertificateWaiting() {
        // Exact match on "waiting"; the service's updateData reads this flag after each merge.
        return "waiting".equals(getAutoconnectionCertificateState());
    }
}
