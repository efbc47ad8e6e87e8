/*
 * Builds an autoconfiguration model from a snapshot file rather than from live updates. The
 * constructor takes the site model from the supplied hardware model service, parses the file at
 * the supplied location, and publishes one model. Parsing scans each "Snapshot" child of the root
 * and matches each of its children by name against the task ids from
 * AutoconfigurationStepProgressModel, storing four step states and the overall configuration
 * status. updateData then swaps in a freshly built model and notifies listeners. The enable,
 * disable and clear-and-restart requests always throw OperationNotSupportedException, and the
 * connection-interrupt setter does nothing.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.Optional;
import java.util.function.Supplier;

import javax.naming.OperationNotSupportedException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AutoconfigurationSnapshotModeService extends AutoconfigurationAbstractService {

	/**
	 * Element name under the root whose children carry the progress values.
	 */
	private final String SNAPSHOT_NODENAME = "Snapshot";


	/**
	 * All four step states default to NOT_STARTED, and keep it when the file cannot be parsed or
	 * lacks the matching element.
	 */
	private StepState mySWActivationState = StepState.NOT_STARTED;

	private StepState myConfDownloadState = StepState.NOT_STARTED;

	private StepState myConfActivationState = StepState.NOT_STARTED;

	private StepState mySWDownloadState = StepState.NOT_STARTED;

	/**
	 * Stays null when the file has no CompletedProgress element or its text matches no known
	 * status.
	 */
	private AutoconfigurationModelImpl.ConfigurationStatus myConfigurationStatus;

	/**
	 * Fetched once; when it is null, updateFields returns a model with no fields set.
	 */
	private SiteModel mySiteModel;

	public AutoconfigurationSnapshotModeService(Supplier<BTSHwModelService> btsHwModelSupplier,
	                                            Supplier<String> fileLocation) {
		super(new AutoconfigurationModelFactoryImpl());
		mySiteModel = btsHwModelSupplier.get().getSiteModel(AbstractSiteModel.class);
		// The file must be read before updateData so that the published model carries the snapshot
		// values rather than the defaults.
		readSnapshotFile(fileLocation.get());
		updateData();
	}

	private void readSnapshotFile(String fileLocation)	{
		Element root = Tools.parseElementFromFile(fileLocation);
		// Even with no parsable file, the constructor still publishes a model built from the
		// defaults.
		if(root == null){
			return;
		}
		// Every matching "Snapshot" element is processed, so a later one overrides values from an
		// earlier one.
		for (int i = 0 ; i < root.getChildNodes().getLength() ; i++) {
			Node node = root.getChildNodes().item(i);
			if (SNAPSHOT_NODENAME.equals(node.getNodeName())) {
				NodeList nodeList = node.getChildNodes();
				// Child lists also hold text nodes such as whitespace, whose names ("#text") match
				// no task id, so they are skipped.
				for (int currentNode = 0; currentNode < nodeList.getLength(); currentNode++){
					String elementValue = nodeList.item(currentNode).getTextContent();
					String elementId = nodeList.item(currentNode).getNodeName();
					if (elementId.equals(AutoconfigurationStepProgressModel.TASK_SW_ACTIVATION)) {
						// An unrecognised value makes getState return null, which replaces the
						// NOT_STARTED default.
						mySWActivationState = getState(elementValue);
					} else if (elementId.equals(AutoconfigurationStepProgressModel.TASK_SW_DOWNLOAD)){
						mySWDownloadState = getState(elementValue);
					} else if (elementId.equals(AutoconfigurationStepProgressModel.TASK_CONF_ACTIVATION)) {
						myConfActivationState = getState(elementValue);
					} else if (elementId.equals(AutoconfigurationStepProgressModel.TASK_CONF_DOWNLOAD)) {
						myConfDownloadState = getState(elementValue);
					} else if (elementId.equals(AutoconfigurationStepProgressModel.TASK_COMPLETED)) {
						myConfigurationStatus = getConfigurationStatus(elementValue);
					}
				}
			}
		}
	}
	/**
	 * Matches case-insensitively against the enum constants, so "completed" gives COMPLETED; any
	 * other text gives null.
	 */
	private AutoconfigurationModelImpl.ConfigurationStatus getConfigurationStatus(String value) {
		if (value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED.toString())) {
			return AutoconfigurationModelImpl.ConfigurationStatus.NOTSTARTED;
		} else if (value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.FAILED.toString())) {
			return AutoconfigurationModelImpl.ConfigurationStatus.FAILED;
		} else if (value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.STOPPED.toString())) {
			return AutoconfigurationModelImpl.ConfigurationStatus.STOPPED;
		} else if (value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.STOPPING.toString())) {
			return AutoconfigurationModelImpl.ConfigurationStatus.STOPPING;
		}else if (value.equalsIgnoreCase(AutoconfigurationModelImpl.ConfigurationStatus.COMPLETED.toString())) {
			return AutoconfigurationModelImpl.ConfigurationStatus.COMPLETED;
		}
		return null;
	}

	private void updateData(){
		// The previous model is ignored; a whole new model replaces it.
		myAtomicModel.getAndUpdate(model -> updateFields());

		// Listeners are notified only after the swap, so a listener that reads the service model
		// sees the new one.
		for(AutoconfigurationServiceListener listener : myServiceListeners) {
			listener.onDataUpdated();
		}
	}

	private AutoconfigurationModelImpl updateFields() {
		AutoconfigurationModelImpl model = new AutoconfigurationModelImpl();
		// Without a site model, none of the setters run, including those for the snapshot step
		// states.
		if(mySiteModel!=null) {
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

			// A null master model from the cabinet makes the small-cell flag false.
			final Optional<ObjectModel> optMasterModel = Optional.ofNullable(mySiteModel.getCabinet().getMasterBBModel());
			model.setIsSmallCellAIOUnit(
				optMasterModel.map(masterModel -> masterModel.isSmallCellAIOUnit()).orElse(false));
			model.setOperationalState(mySiteModel.getOperationalState());
			model.setConfigurationState(myConfigurationStatus);
		}
		return model;
	}

	/**
	 * Unlike getConfigurationStatus, the match is exact and case-sensitive: "succeeded" gives null
	 * when the constant's text differs in case.
	 */
	private StepState getState(String value) {
		if (value.equals(StepState.NOT_STARTED.toString())) {
			return StepState.NOT_STARTED;
		} else if (value.equals(StepState.FAILED.toString())) {
			return StepState.FAILED;
		} else if (value.equals(StepState.PROBING.toString())) {
			return StepState.PROBING;
		} else if (value.equals(StepState.SKIPPED.toString())) {
			return StepState.SKIPPED;
		} else if (value.equals(StepState.SUCCEEDED.toString())) {
			return StepState.SUCCEEDED;
		}else if (value.equals(StepState.STOPPED.toString())) {
			return StepState.STOPPED;
		}
		return null;
	}

	@Override
	public void disableConfigurationStatus() throws OperationNotSupportedException {
		// Always throws.
		throw new OperationNotSupportedException();
	}

	@Override
	public void enableConfigurationStatus() throws OperationNotSupportedException {
		// Always throws.
		throw new OperationNotSupportedException();
	}

	@Override
	public void clearAndRestartRequest(boolean hasSiteID, boolean hasSecurity, boolean hasACNonOpBackhaulParams,
			boolean hasAC8021XConfParams)  throws OperationNotSupportedException {
		// Always throws, whatever flags are passed.
		throw new OperationNotSupportedException();
	}

	/**
	 * Intentionally empty.
	 */
	@Override
	public void setShouldShowConnectionInterrupt(boolean shouldShowConnectionInterrupt) {
	}
}
