/*
 * Rebuilds an autoconfiguration model from a saved snapshot file rather than from a live BTS. The
 * constructor takes the site model from the hardware model service, parses the file's Snapshot
 * element into four step states and a configuration status, then builds a fresh model from
 * site-model values plus those parsed states and notifies listeners through onDataUpdated. The
 * file must be read before updateData, or the model would carry only the defaults. Requests that
 * would act on the BTS, such as clear-and-restart, enable and disable, are accepted and do
 * nothing.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.Optional;
import java.util.function.Supplier;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Auto-configuration snapshot mode service class implementation. Reads the
 * snapshot file and creates the service instance.
 */
public class AutoconfigurationSnapshotModeService extends AutoconfigurationAbstractService {

    /**
     * Must equal the element name AutoconfigurationSnapshotSaver writes.
     */
    private final String SNAPSHOT_NODENAME = "Snapshot";

    private SiteModel mySiteModel;

    /**
     * These NOT_STARTED defaults survive only when a tag is absent or no root is parsed; a tag
     * with unrecognised text sets its state to null.
     */
    private StepState mySWActivationState = StepState.NOT_STARTED;

    private StepState myConfDownloadState = StepState.NOT_STARTED;

    private StepState myConfActivationState = StepState.NOT_STARTED;

    private StepState mySWDownloadState = StepState.NOT_STARTED;

    /**
     * Stays null unless a CompletedProgress element matches a known status.
     */
    private AutoconfigurationModelImpl.ConfigurationStatus myConfigurationStatus;

    public AutoconfigurationSnapshotModeService(Supplier<BTSHwModelService> btsHwModelSupplier,
        Supplier<String> fileLocation) {
        super(new AutoconfigurationModelFactoryImpl());
        // If this is null, updateFields returns a model with none of the fields set here.
        mySiteModel = btsHwModelSupplier.get().getSiteModel(AbstractSiteModel.class);
        readSnapshotFile(fileLocation.get());
        updateData();
    }

    /**
     * Reads the autoconfiguration snapshot file.
     * 
     * @param fileLocation - snapshot file location.
     */
    private void readSnapshotFile(String fileLocation) {
        // With no root element, every state keeps its default and the configuration status stays
        // null.
        Element root = Tools.parseElementFromFile(fileLocation);
        if(root == null)
            return;

        // Only direct children of the root named Snapshot are read; if several exist, later ones
        // overwrite earlier values.
        for(int i = 0; i < root.getChildNodes().getLength(); i++) {
            Node node = root.getChildNodes().item((i));
            if(SNAPSHOT_NODENAME.equals(node.getNodeName())) {
                NodeList nodeList = node.getChildNodes();
                for(int currentNode = 0; currentNode < nodeList.getLength(); currentNode++) {
                    // getTextContent returns all descendant text without trimming, so a value with
                    // surrounding whitespace matches no state. Whitespace text nodes are skipped
                    // because their name, "#text", matches no branch.
                    String elementValue = nodeList.item(currentNode).getTextContent();
                    String elementId = nodeList.item(currentNode).getNodeName();

                    if(elementId.equals("SWActivationProgress")) {
                        mySWActivationState = getState(elementValue);
                    } else if(elementId.equals("SWUpdateProgress")) {
                        mySWDownloadState = getState(elementValue);
                    } else if(elementId.equals("ConfActivationProgress")) {
                        myConfActivationState = getState(elementValue);
                    } else if(elementId.equals("ConfUpdateProgress")) {
                        myConfDownloadState = getState(elementValue);
                    } else if(elementId.equals("CompletedProgress")) {
                        myConfigurationStatus = getConfigurationStatus(elementValue);
                    }

                }
            }
        }

    }

    /**
     * Gets ConfigurationStatus from snapshot file
     * 
     * @param value corresponding ConfigurationStatus value
     * @return ConfigurationStatus corresponding to value
     */
    private AutoconfigurationModelImpl.ConfigurationStatus getConfigurationStatus(String value) {
        // Case-insensitive: "completed" and "COMPLETED" both give COMPLETED, and any other text
        // gives null.
        if(value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED.toString())) {
            return AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED;
        } else if(value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.FAILED.toString())) {
            return AutoconfigurationModelImpl.ConfigurationStatus.FAILED;
        } else if(value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.STOPPED.toString())) {
            return AutoconfigurationModelImpl.ConfigurationStatus.STOPPED;
        } else if(value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.STOPPING.toString())) {
            return AutoconfigurationModelImpl.ConfigurationStatus.STOPPING;
        } else if(value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.COMPLETED.toString())) {
            return AutoconfigurationModelImpl.ConfigurationStatus.COMPLETED;
        } else {
            return null;
        }
    }

    /**
     * Update AutoconfigurationModel object with fields and notifies to all
     * listener
     */
    private void updateData() {
        // The current model passed to the lambda is ignored; it is always replaced by a newly
        // built one.
        myAtomicModel.getAndUpdate((AutoconfigurationModelImpl model) -> {
            return updateFields();
        });

        // AutoconfigurationSnapshotSaver, for example, reacts here by fetching the new model from
        // the service.
        for(AutoconfigurationServiceListener listener : myServiceListeners) {
            listener.onDataUpdated();
        }
    }

    /**
     * Updates fields of Auto-configuration model object
     * @return AutoconfigurationModelImpl
     */
    private AutoconfigurationModelImpl updateFields() {
        // A new instance on every call, so no state carries over from the previous model.
        AutoconfigurationModelImpl model = new AutoconfigurationModelImpl();

        if(mySiteModel != null) {
            model.setAutoconnectionState(mySiteModel.getAutoconnectionState());
            model.setIpConnectionState(mySiteModel.getIPConnectionState());
            model.setDhcpConnectionState(mySiteModel.getDhcpConnectionState());
            model.setAutoConnectionCertificateState(mySiteModel.getAutoConnectionCertificateState());
            model.setBtsSiteResetCause(mySiteModel.getBtsSiteResetCause());
            model.setAutoconfigurationStateInBTSSM(mySiteModel.getAutoconfigurationStateInBTSSM());

            model.setSWUpdateStatus(mySWDownloadState);
            model.setSWActivationStatus(mySWActivationState);
            model.setConfActivationStatus(myConfActivationState);
            model.setConfFileDownloadStatus(myConfDownloadState);

            // getCabinet must not return null, but a missing master model is allowed: the Optional
            // then yields false for the small-cell flag.
            Optional<ObjectModel> optMasterModel = Optional.ofNullable(mySiteModel.getCabinet()
                .getMasterBBModel());
            model.setIsSmallCellAIOUnit(optMasterModel.map(masterModel -> {
                return masterModel.isSmallCellAIOUnit();
            }).orElse(false));
            model.setOperationalState(mySiteModel.getOperationalState());

            // May set null when the snapshot had no recognised CompletedProgress value.
            model.setConfigurationState(myConfigurationStatus);

        }
        return model;
    }

    /**
     * Gets the corresponding state for the snapshot value
     * @param value
     * @return StepState
     */
    private StepState getState(String value) {
        // Exact, case-sensitive comparison, unlike getConfigurationStatus, so the text must equal
        // the constant's toString; anything else returns null.
        if(value.equals(StepState.NOT_STARTED.toString()))
            return StepState.NOT_STARTED;
        else if(value.equals(StepState.FAILED.toString()))
            return StepState.FAILED;
        else if(value.equals(StepState.PROBING.toString()))
            return StepState.PROBING;
        else if(value.equals(StepState.SKIPPED.toString()))
            return StepState.SKIPPED;
        else if(value.equals(StepState.SUCCEEDED.toString()))
            return StepState.SUCCEEDED;
        else if(value.equals(StepState.STOPPED.toString()))
            return StepState.STOPPED;
        else
            return null;
    }

    /**
     * Snapshot data is read-only, so this and the following overrides are empty.
     */
    @Override
    public void clearAndRestartRequest(boolean hasSiteID, boolean hasSecurity,
        boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams) {
    }

    @Override
    public void disableConfigurationStatus() {
    }

    @Override
    public void enableConfigurationStatus() {
    }

    @Override
    public void setShouldShowConnectionInterrupt(boolean shouldShowConnectionInterrupt) {
    }
}
