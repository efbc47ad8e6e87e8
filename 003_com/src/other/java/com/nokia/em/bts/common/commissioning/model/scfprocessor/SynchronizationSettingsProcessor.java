/*
 * Copies synchronization settings both ways between a RAML document's header and a
 * SynchronizationSettingsModel. readFromScf reads the header only when the document exists and is
 * not marked deleted, and hands the source and remote fields to fillModelFromRaml. writeToScf
 * writes model values back through a chain of protected fill methods that subclasses can override.
 * The public static counter is state shared with ScfSettingsMapper, which reads and advances it.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.ModelFactory;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlHeader;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;

/**
 * Transfers synchronization settings between the SCF and {@link SynchronizationSettingsModel}
 */
public class SynchronizationSettingsProcessor implements ModelFactory {

	/**
	 * Fill the {@link SynchronizationSettingsModel} from the SCF
	 * @param ramlElement the element from the RAML file, which contains the settings
	 * @param model the {@link SynchronizationSettingsModel} to fill
	 */
	@Override
	public void readFromScf(ScfMessage ramlElement, CommissioningModel5 model) {
		RamlDocument sourceElementAsDocument = (RamlDocument) ramlElement;
		SynchronizationSettingsModel ciModel = (SynchronizationSettingsModel) model;
		RamlHeader header = null;
		// A null or deleted document leaves header null, so the model is not changed at all.
		if(sourceElementAsDocument != null && ! sourceElementAsDocument.isDeleted())
		{
			header = sourceElementAsDocument.getHeader();
		}
		if (header != null) {
			// The host name comes from the document's own value element, but the gateway comes
			// from the header's; a missing element leaves the model's current value in place.
			RamlElement hostName = sourceElementAsDocument.getValueElement();
			if (hostName != null) {
				ciModel.setHostName(hostName.getValue());
			}
			RamlElement gateway = header.getValueElement();
			if(gateway != null) {
				ciModel.setGateway(gateway.getValue());
			}
			ciModel.setMode(header.getMode());
			ciModel.setEnabled(header.getEnabled());
			// Runs after the header mode is set, and it sets the mode again from the source mode,
			// so the source mode is applied last.
			fillModelFromRaml(ciModel, sourceElementAsDocument);
			ciModel.setSnmpServer(header.getSnmpServer());
			ciModel.setTimeZone(header.getTimeZone());
			ciModel.setContact(header.getContact());
		}
	}

	protected void fillModelFromRaml(SynchronizationSettingsModel ciModel,
			RamlDocument ramlDoc) {
		RamlHeader header = null;
		if(ramlDoc != null && ! ramlDoc.isDeleted())
		{
			header = ramlDoc.getHeader();
		}
		if (header != null) {
			String serverAdress = header.getServerAddress();
			String remoteSyncMethodFromScf = header.getRemoteSyncMethod();
			// The flags are derived, not read: a null or empty server address gives remote
			// disabled and any other address enables it; NTP follows the remote sync method text
			// the same way.
			boolean isRemoteEnabled = serverAdress != null
					&& !(serverAdress.length() == 0);
			boolean isNtpEnabled = remoteSyncMethodFromScf != null
					&& !(remoteSyncMethodFromScf.length() == 0);

			ciModel.setNtpServer(header.getNtpServer());
			ciModel.setLocked(header.getLocked());
			ciModel.setRemoteAddress(header.getRemoteAddress());
			
			ciModel.setRemoteEnabled(isRemoteEnabled);
			ciModel.setRemoteAddress(serverAdress);
			
			ciModel.setNtpEnabled(isNtpEnabled);
			ciModel.setMode(header.getSourceMode());
			ciModel.setDns(header.getDns());
			ciModel.setDomain(header.getDomain());
		}
	}

	@Override
	public void writeToScf(ScfMessage ramlElement, CommissioningModel5 ciModel) {
		RamlDocument ramlDoc = (RamlDocument)ramlElement;
		RamlHeader header = ramlDoc.getHeader();
		if (header != null)
		{
			SynchronizationSettingsModel syncSettings = (SynchronizationSettingsModel) ciModel;
			header.setMode(syncSettings.getMode());
			header.setEnabled(syncSettings.getEnabled());
			fillRamlFromModel(ramlDoc, syncSettings);
			header.setDhcpEnabled(syncSettings.getDhcpEnabled());
			header.setIpv6Enabled(syncSettings.getIpv6Enabled());
			header.setSnmpEnabled(syncSettings.getSnmpEnabled());
		}
	}

	protected void fillRamlFromModel(RamlDocument ramlDoc,
			SynchronizationSettingsModel ciModel) {
		RamlHeader header=ramlDoc.getHeader();
		if (header != null)
		{
			fillRamlTiming(header, ciModel);
			fillRamlMisc(header, ciModel);
			header.setPtpEnabled(ciModel.getPtpEnabled());
		}
	}

	protected void fillRamlMisc(RamlHeader header,
			SynchronizationSettingsModel ciModel) {
		header.setAlarmEnabled(ciModel.getAlarmEnabled());
	}

	protected void fillRamlTiming(RamlHeader header,
			SynchronizationSettingsModel ciModel) {
		header.setLocked(ciModel.getLocked());
		header.setMasterEnabled(ciModel.getMasterEnabled());
		fillRamlSource(header, ciModel);
	}

	protected void fillRamlSource(RamlHeader header,
			SynchronizationSettingsModel ciModel) {
		// The address and the interval are written only when their feature is enabled; otherwise
		// the header keeps the values it already had.
		if(ciModel.getRemoteEnabled())
		{
			header.setRemoteAddress(ciModel.getRemoteAddress());
		}
		if(ciModel.getNtpEnabled())
		{
			header.setNtpInterval(ciModel.getNtpInterval());
		}
	}

	/**
	 * Read by ScfSettingsMapper: while it is zero, an empty config name stops after clearing the
	 * content source, and the copy-parameters paths leave min/max tilt and custom defaults
	 * cleared. The mapper increments it after each item when ScfUpdateState.counter is non-zero.
	 */
	static public int counter = 0;
}
