/*
 * Read-only view of autoconfiguration status taken from the site model; the service holds one
 * instance in an atomic reference and replaces it through the factory. It exposes raw state
 * strings, a StepState for each autoconnection stage, the configuration status and derived flags
 * about reset causes.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

/**
 * States from SiteModel
 */
public interface AutoconfigurationModel {

    String getBtsSiteResetCause();
    
	String getAutoconfigurationStateInBTSSM();

    boolean isSmallCellAIOUnit();

    boolean isAutoconnectionReady();
    
    boolean isConfigurationStatusEnabledOrMissing();
    
    boolean isOperationalStateCommissioned();
    
    boolean isCausedBySwActivationOrConfigurationFileActivation();
    
    /**
     * Read when the connection is interrupted and kept until it resumes.
     */
    boolean isBTSResetCausedByAutoconfigurationActivation();
    
    StepState getIpConnectionStepStatus();
    
    StepState getAutoconnectionCertificateStateStepStatus();
    
    StepState getSWUpdateStepStatus();
    
    StepState getSwActivationStepStatus();
    
    StepState getConfFileDownloadStepStatus();
    
    StepState getConfFileActivationStepStatus();
    
    StepState getDhcpConnectionStateStepStatus();
    
    StepState getRegisteredStepStatus();
    
    StepState getWaitingForAutoconfStepStatus();
    
    StepState getMediatorConnectionStepStatus();
    
    StepState getCertificateStepStatus();
    
    AutoconfigurationModelImpl.ConfigurationStatus getConfigurationStatus();

    int getOperationalState();

    String getAutoconnectionCertificateState();

    String getAutoconnectionState();

    String getIpConnectionState();

    String getDhcpConnectionState();

    boolean isConfUpdateSourceChangedFromNetActToNone();
    
}
