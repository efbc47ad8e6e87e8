/*
 * Holds one snapshot of a site's autoconfiguration progress: raw state strings read from the site,
 * plus StepState values and a ConfigurationStatus already derived by the factory. The setters
 * simply store values. Each raw-state step getter maps its strings to a StepState at call time,
 * with null or unrecognised strings giving NOT_STARTED. The factory builds a new instance per
 * update instead of editing an old one. Only the DHCP step getter looks outside the object, into
 * the action registry and a feature flag.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersModel;
import com.nokia.em.bts.common.core.FlagManager;

public class AutoconfigurationModelImpl implements AutoconfigurationModel {
    /**
     * Overall outcome of autoconfiguration. The factory's own rule yields COMPLETED, FAILED,
     * STOPPED or NOTSTARTED; any value, STOPPING included, can also arrive through getUpdatedData.
     */
    public static enum ConfigurationStatus {
        COMPLETED,
        FAILED,
        STOPPING,
        STOPPED,
        NOTSTARTED
    };
            
    private String myAutoconnectionState;
    private String myIpConnectionState;
    private String myDhcpConnectionState;
    private String myAutoconnectionCertificateState;
    private String myBtsSiteResetCause;
    private String myAutoconfigurationStateInBTSSM;
    private boolean myIsSmallCellAIOUnit;
    /**
     * Operational state as a plain int, 0 until set; the commissioned check below compares it with
     * 37.
     */
    private int myOperationalState;
    /**
     * The four step states and the configuration status stay null until set; the factory reads
     * null as "no previous value" and falls back to NOT_STARTED or NOTSTARTED.
     */
    private StepState mySWUpdateState;
    private StepState mySWActivationState;
    private StepState myConfFileDownloadState;
    private StepState myConfFileActivationState;
    private ConfigurationStatus myConfigurationStatus;
    /**
     * True only in the snapshot built by the call that saw the configuration file update source
     * change to "none".
     */
    private boolean myIsChangedFromNetActToNone;
    
    public void setAutoconnectionState(final String autoconnectionState) {
        myAutoconnectionState = autoconnectionState;
    }
    
    @Override
    public String getAutoconnectionState() {
        return myAutoconnectionState;
    }
    
    public void setIpConnectionState(final String ipConnectionState) {
        myIpConnectionState = ipConnectionState;
    }
    
    @Override
    public String getIpConnectionState() {
        return myIpConnectionState;
    }
    
    public void setDhcpConnectionState(final String dhcpConnectionState) {
        myDhcpConnectionState = dhcpConnectionState;
    }
    
    @Override
    public String getDhcpConnectionState() {
        return myDhcpConnectionState;
    }
    
    public void setAutoConnectionCertificateState(final String autoconnectionCertificateState) {
        myAutoconnectionCertificateState = autoconnectionCertificateState;
    }
    
    @Override
    public String getAutoconnectionCertificateState() {
        return myAutoconnectionCertificateState;
    }
    
    public void setBtsSiteResetCause(final String btsSiteResetCause) {
        myBtsSiteResetCause = btsSiteResetCause;
    }
    
    @Override
    public String getBtsSiteResetCause() {
        return myBtsSiteResetCause;
    }
    
    public void setAutoconfigurationStateInBTSSM(final String autoconfigurationStateInBTSSM) {
        myAutoconfigurationStateInBTSSM = autoconfigurationStateInBTSSM;
    }
    
    @Override
    public String getAutoconfigurationStateInBTSSM() {
        return myAutoconfigurationStateInBTSSM;
    }
    
    public void setIsSmallCellAIOUnit(final boolean isSmallCellAIOUnit) {
        myIsSmallCellAIOUnit = isSmallCellAIOUnit;
    }
    
    @Override
    public boolean isSmallCellAIOUnit() {
        return myIsSmallCellAIOUnit;
    }
    
    public void setOperationalState(final int operationalState) {
        myOperationalState = operationalState; 
    }
    
    @Override
    public int getOperationalState() {
        return myOperationalState;
    }

    /**
     * Strictly above 37: 37 gives false and 38 gives true.
     */
    @Override
    public boolean isOperationalStateCommissioned() {
        return myOperationalState > 37;
    }
    
    
    /**
     * Case-sensitive, unlike the check below: "ConfigurationActivation" fails here but passes
     * there.
     */
    @Override
    public boolean isBTSResetCausedByAutoconfigurationActivation() {
        return "configurationActivation".equals(getBtsSiteResetCause());
    }
    
    @Override
    public boolean isCausedBySwActivationOrConfigurationFileActivation() {
        return "configurationActivation".equalsIgnoreCase(getBtsSiteResetCause()) ||
               "SwActivation".equalsIgnoreCase(getBtsSiteResetCause());
    }

    /**
     * A missing state counts as ready, so a snapshot built before any site reading reports true.
     */
    @Override
    public boolean isAutoconnectionReady() {
        return "Completed".equals(myAutoconnectionState) ||
               myAutoconnectionState == null ||
               "Coreasset_Unknown".equals(myAutoconnectionState);
    }
    
    /**
     * Null also counts, in the same way as the ready check above.
     */
    @Override
    public boolean isConfigurationStatusEnabledOrMissing() {
        return "enabled".equals(getAutoconfigurationStateInBTSSM()) ||
               getAutoconfigurationStateInBTSSM() == null;
    }
    
    /**
     * Configuration status is checked first, so a STOPPED snapshot reports SKIPPED even when
     * autoconnection is "Completed" and the state is "enabled". PROBING needs both strings while
     * the status is none of COMPLETED, FAILED or STOPPED.
     */
    @Override
    public StepState getWaitingForAutoconfStepStatus() {
        if (ConfigurationStatus.COMPLETED.equals(getConfigurationStatus()) ||
            ConfigurationStatus.FAILED.equals(getConfigurationStatus())) {
            return StepState.SUCCEEDED;
        } else if (ConfigurationStatus.STOPPED.equals(getConfigurationStatus())) {
            return StepState.SKIPPED;
        } else if ("Completed".equals(myAutoconnectionState) &&
            "enabled".equals(getAutoconfigurationStateInBTSSM())) {
            return StepState.PROBING;
        }
        return StepState.NOT_STARTED;
    }
    
    /**
     * Exact, case-sensitive match; null or any other string gives NOT_STARTED.
     */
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
    
    /**
     * Unlike the IP and DHCP steps, this step can also report SKIPPED.
     */
    @Override
    public StepState getAutoconnectionCertificateStateStepStatus() {
        if ("probing".equals(myAutoconnectionCertificateState)) {
            return StepState.PROBING;
        } else if ("skipped".equals(myAutoconnectionCertificateState)) {
            return StepState.SKIPPED;
        } else if ("failed".equals(myAutoconnectionCertificateState)) {
            return StepState.FAILED;
        } else if ("succeeded".equals(myAutoconnectionCertificateState)) {
            return StepState.SUCCEEDED;
        }
        return StepState.NOT_STARTED;
    }
    
    /**
     * Fetches the autoconnection parameters model from the registry on every call and casts it.
     * The skip needs both the model's flag and the feature flag, and it overrides whatever the raw
     * DHCP state says.
     */
    @Override
    public StepState getDhcpConnectionStateStepStatus() {
        final AutoconnectionParametersModel model = (AutoconnectionParametersModel) ActionRegistryAccess.getBTSExecutable(AutoconnectionParametersAction.class).getModel();
        if (model.isDhcpStepSkipped() && FlagManager.isLTE1058Supported()) {
            return StepState.SKIPPED;
        }
        if ("probing".equals(myDhcpConnectionState)) {
            return StepState.PROBING;
        } else if ("succeeded".equals(myDhcpConnectionState)) {
            return StepState.SUCCEEDED;
        } else if ("failed".equals(myDhcpConnectionState)) {
            return StepState.FAILED;
        }
        return StepState.NOT_STARTED;
    }
    
    /**
     * One autoconnection string drives several steps. "Completed" counts as registered only
     * together with an IP state of "succeeded"; "Completed" with IP "failed" gives NOT_STARTED.
     */
    @Override
    public StepState getRegisteredStepStatus() {
        if ("Connecting".equals(myAutoconnectionState)) {
            return StepState.PROBING;
        } else if ("Registered".equals(myAutoconnectionState)) {
            return StepState.SUCCEEDED;
        } else if ("Completed".equals(myAutoconnectionState) &&
                   "succeeded".equals(myIpConnectionState)) {
            return StepState.SUCCEEDED;
        } else if ("Registered-NOK".equals(myAutoconnectionState) ||
                   "Rejected".equals(myAutoconnectionState)) {
            return StepState.FAILED;
        } else {
            return StepState.NOT_STARTED;
        }
    }
    
    /**
     * Shifted one stage from the registered step: "Registered" means this step is still in
     * progress, while the registered step already shows SUCCEEDED.
     */
    @Override
    public StepState getMediatorConnectionStepStatus() {
        if ("Registered".equals(myAutoconnectionState)) {
            return StepState.PROBING;
        } else if ("Completed".equals(myAutoconnectionState)) {
            return StepState.SUCCEEDED;
        }
        return StepState.NOT_STARTED;
    }
    
    /**
     * Same mapping as getAutoconnectionCertificateStateStepStatus, over the same field.
     */
    @Override
    public StepState getCertificateStepStatus() {
        if ("probing".equals(myAutoconnectionCertificateState)) {
            return StepState.PROBING;
        } else if ("skipped".equals(myAutoconnectionCertificateState)) {
            return StepState.SKIPPED;
        } else if ("failed".equals(myAutoconnectionCertificateState)) {
            return StepState.FAILED;
        } else if ("succeeded".equals(myAutoconnectionCertificateState)) {
            return StepState.SUCCEEDED;
        }
        return StepState.NOT_STARTED;
    }
    
    /**
     * Stored as given; null is accepted, and the matching getter then returns null.
     */
    public void setSWUpdateStatus(final StepState state) {
        mySWUpdateState = state;
    }

    public void setSWActivationStatus(final StepState state) {
        mySWActivationState = state;
    }

    public void setConfFileDownloadStatus(final StepState state) {
        myConfFileDownloadState = state;
    }

    public void setConfActivationStatus(final StepState state) {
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
    
    /**
     * Null until set; when no activation result or disabled state decides a new status, the
     * factory carries a non-null value forward.
     */
    @Override
    public AutoconfigurationModelImpl.ConfigurationStatus getConfigurationStatus() {
        return myConfigurationStatus;
    }
    
    public void setConfigurationState(final AutoconfigurationModelImpl.ConfigurationStatus status) {
        myConfigurationStatus = status;
    }
    
    @Override
    public boolean isConfUpdateSourceChangedFromNetActToNone() {
        return myIsChangedFromNetActToNone;
    }

    public void setIsConfUpdateSrcChangedFromNetActToNone(boolean isChangedFromNetActToNone) {
        myIsChangedFromNetActToNone = isChangedFromNetActToNone;
    }
}
