/*
 * Builds a read-only autoconfiguration model from a saved snapshot file combined with the live
 * site model. The constructor fixes the order of work. It takes the site model from the supplied
 * hardware-model service and parses the file into four step states and one configuration status.
 * It then builds a fresh model from both sources, swaps it into the shared atomic model and
 * notifies listeners. Nothing changes these fields after construction, so the published model
 * reflects the file as it was read at that moment.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationModelImpl.ConfigurationStatus;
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
 * Service to update the Autoconfiguration wizard UI. It fetches the data from Snapshot file and
 * updates the UI in snapshot mode.
 *
 */
public class AutoconfigurationSnapshotModeService extends AutoconfigurationAbstractService
{

    /**
     * Only direct children of the root with exactly this node name are scanned; other root
     * children are skipped.
     */
    private final String SNAPSHOT_NODENAME = "Snapshot";

    /**
     * The four step states default to NOT_STARTED, which is what the model receives when the file
     * yields no root element or lacks the matching element.
     */
    private StepState mySWActivationState = StepState.NOT_STARTED;

    private StepState myConfDownloadState = StepState.NOT_STARTED;

    private StepState myConfActivationState = StepState.NOT_STARTED;

    private StepState mySWDownloadState = StepState.NOT_STARTED;

    /**
     * Stays null unless a CompletedProgress element is read; that null is passed on to the model
     * as its configuration state.
     */
    private ConfigurationStatus myConfigurationStatus;

    /** Fetch the connection information from here */
    private SiteModel mySiteModel;

    /**
     * Instantiates a new snapshot mode service
     *
     * @param btsHwModelSupplier
     *            the BTSHW model supplier
     * @param fileLocation
     *            the snapshot file location supplier
     */
    public AutoconfigurationSnapshotModeService(final Supplier<BTSHwModelService> btsHwModelSupplier,
            final Supplier<String> fileLocation)
    {
        super(new AutoconfigurationModelFactoryImpl());

        mySiteModel = btsHwModelSupplier.get().getSiteModel(AbstractSiteModel.class);
        // Must run before updateData, because updateFields copies the state fields that this call
        // fills in.
        readSnapshotFile(fileLocation.get());
        updateData();
    }

    /**
     * Parse the Snapshot file and update the steps state
     *
     * @param fileLocation
     *            the snapshot file location
     */
    private void readSnapshotFile(final String fileLocation)
    {
        final Element root = Tools.parseElementFromFile(fileLocation);
        // With no root element every default is kept, and the constructor still publishes a model
        // built from them.
        if (root == null)
        {
            return;
        }
        // Every Snapshot child is processed, so if several exist or an element name repeats, the
        // last value read wins.
        for (int i = 0; i < root.getChildNodes().getLength(); i++)
        {
            Node node = root.getChildNodes().item(i);
            if (SNAPSHOT_NODENAME.equals(node.getNodeName()))
            {
                final NodeList nodeList = node.getChildNodes();
                String elementValue;
                String elementId;
                for (int currentNode = 0; currentNode < nodeList.getLength(); currentNode++)
                {
                    // Text content is read for every child, including whitespace text nodes; their
                    // DOM names match none of the ids below, so they are ignored.
                    elementValue = nodeList.item(currentNode).getTextContent();
                    elementId = nodeList.item(currentNode).getNodeName();

                    // Matching is by exact, case-sensitive element name, and unknown names leave
                    // the fields unchanged. An unrecognised value sets the field to null instead
                    // of keeping NOT_STARTED, because getState returns null.
                    if (elementId.equals("SWActivationProgress"))
                    {
                        mySWActivationState = getState(elementValue);
                    }
                    else if (elementId.equals("SWUpdateProgress"))
                    {
                        mySWDownloadState = getState(elementValue);
                    }
                    else if (elementId.equals("ConfActivationProgress"))
                    {
                        myConfActivationState = getState(elementValue);
                    }
                    else if (elementId.equals("ConfUpdateProgress"))
                    {
                        myConfDownloadState = getState(elementValue);
                    }
                    else if (elementId.equals("CompletedProgress"))
                    {
                        myConfigurationStatus = getConfigurationStatus(elementValue);
                    }
                }
            }
        }
    }

    private ConfigurationStatus getConfigurationStatus(final String value)
    {
        // Compares case-insensitively against each constant's toString, so 'completed' and
        // 'COMPLETED' both give COMPLETED; any other text gives null.
        if (value.equalsIgnoreCase(ConfigurationStatus.NOTSTARTED.toString()))
        {
            return ConfigurationStatus.NOTSTARTED;
        }
        else if (value.equalsIgnoreCase(ConfigurationStatus.FAILED.toString()))
        {
            return ConfigurationStatus.FAILED;
        }
        else if (value.equalsIgnoreCase(ConfigurationStatus.STOPPED.toString()))
        {
            return ConfigurationStatus.STOPPED;
        }
        else if (value.equalsIgnoreCase(ConfigurationStatus.STOPPING.toString()))
        {
            return ConfigurationStatus.STOPPING;
        }
        else if (value.equalsIgnoreCase(ConfigurationStatus.COMPLETED.toString()))
        {
            return ConfigurationStatus.COMPLETED;
        }
        else
        {
            return null;
        }
    }

    /**
     * Update the UI elements by reading the Site model and listener invocation
     */
    private void updateData()
    {
        // The lambda ignores the current model and replaces it with a new one built from the
        // current fields, so earlier model contents are discarded.
        myAtomicModel.getAndUpdate(model -> updateFields());

        // Listeners run after the swap, so the new model is already in place when they are called.
        for (final AutoconfigurationServiceListener listener : myServiceListeners)
        {
            listener.onDataUpdated();
        }
    }

    /**
     * update model fields with the site model
     *
     * @return AutoconfigurationModelImpl
     */
    private AutoconfigurationModelImpl updateFields()
    {
        final AutoconfigurationModelImpl model = new AutoconfigurationModelImpl();
        // Without a site model the returned model keeps its constructor defaults, and the snapshot
        // states are not copied either.
        if (mySiteModel != null)
        {
            model.setAutoconnectionState(mySiteModel.getAutoconnectionState());
            // parseBoolean yields true only for the text 'true' in any letter case; null or any
            // other text gives false.
            final boolean isNE3SAutoConnectionMode = Boolean.parseBoolean(mySiteModel.getNE3SAutoConnectionMode());
            model.setIsNE3SAutoConnectionMode(isNE3SAutoConnectionMode);
            model.setIpConnectionState(mySiteModel.getIPConnectionState());
            model.setDhcpConnectionState(mySiteModel.getDhcpConnectionState());
            model.setActivationServerConnectionState(mySiteModel.getActivationServerConnectionState());
            model.setSWDownloadAndActivationState(mySiteModel.getSWDownloadAndActivationState());
            model.setSWDownloadProgressState(mySiteModel.getSWDownloadProgressState());
            model.setAutoConnectionCertificateState(mySiteModel.getAutoConnectionCertificateState());
            model.setBtsSiteResetCause(mySiteModel.getBtsSiteResetCause());
            model.setAutoconfigurationStateInBTSSM(mySiteModel.getAutoconfigurationStateInBTSSM());
            // The step states come from the snapshot file, while the connection fields above come
            // from the live site model.
            model.setSWUpdateStatus(mySWDownloadState);
            model.setSWActivationStatus(mySWActivationState);
            model.setConfActivationStatus(myConfActivationState);
            model.setConfFileDownloadStatus(myConfDownloadState);
            // Take master Model
            final Optional<ObjectModel> optMasterModel = Optional.ofNullable(mySiteModel.getCabinet().getMasterBBModel());
            model.setIsSmallCellAIOUnit(optMasterModel.map(masterModel -> masterModel.isSmallCellAIOUnit()).orElse(false));
            model.setOperationalState(mySiteModel.getOperationalState());
            model.setConfigurationState(myConfigurationStatus);
        }
        return model;

    }

    /**
     * Get the step status
     *
     * @param value
     *            the step status
     * @return the step state
     */
    private StepState getState(final String value)
    {
        // Unlike getConfigurationStatus, matching here is case-sensitive against each constant's
        // toString. Any other text returns null, which then overwrites the caller's NOT_STARTED
        // default.
        if (value.equals(StepState.NOT_STARTED.toString()))
        {
            return StepState.NOT_STARTED;
        }
        else if (value.equals(StepState.FAILED.toString()))
        {
            return StepState.FAILED;
        }
        else if (value.equals(StepState.PROBING.toString()))
        {
            return StepState.PROBING;
        }
        else if (value.equals(StepState.SKIPPED.toString()))
        {
            return StepState.SKIPPED;
        }
        else if (value.equals(StepState.SUCCEEDED.toString()))
        {
            return StepState.SUCCEEDED;
        }
        else if (value.equals(StepState.STOPPED.toString()))
        {
            return StepState.STOPPED;
        }
        else
        {
            return null;
        }
    }

    /**
     * This and the three overrides below do nothing, because this service's data is fixed at
     * construction and has no status to switch or restart.
     */
    @Override
    public void disableConfigurationStatus()
    {

    }

    @Override
    public void enableConfigurationStatus()
    {

    }

    @Override
    public void clearAndRestartRequest(final boolean hasSiteID, final boolean hasSecurity,
            final boolean hasACNonOpBackhaulParams, final boolean hasAC8021XConfParams)
    {

    }

    @Override
    public void setShouldShowConnectionInterrupt(final boolean shouldShowConnectionInterrupt)
    {

    }

}
