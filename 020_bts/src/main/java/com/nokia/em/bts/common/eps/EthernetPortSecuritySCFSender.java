/*
 * Sends a delta site configuration file that carries the ethernet port security setting to the
 * base station, then reports the outcome to the owning service. startSendingDeltaFile stores the
 * UI root object, switches off the "autodiscon" setting and builds a delta between the received
 * SCF copy and that root, trimmed to MRBTS and SECADM. If the SCF is still updating, the sender
 * registers as a configuration change buffer listener and retries when the buffer empties;
 * otherwise it collects the files and starts sending. The transfer and activation callbacks then
 * activate the file, clear temporary files and call statusChanged or statusChangeFailed on the
 * service.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.commissioning.core.BTSSMSCFSender;
import com.nokia.em.bts.common.commissioning.core.CommonSCFCollector;
import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.util.ArrayList;
import java.util.List;

public class EthernetPortSecuritySCFSender extends BTSSMSCFSender {
	/**
	 * Receives the final success or failure report for each send.
	 */
	private EthernetPortSecurityService myService;

	/**
	 * True while a send is deferred until the CCN buffer empties; the buffer-empty callback does
	 * nothing unless this is set.
	 */
	private boolean myWaitingForCCN = false;

	/**
	 * Rebuilt on every attempt, so a retry uses the SCF copy as it is at that moment.
	 */
	private RAMLManagedObject myDeltaMO;

	private RAMLManagedObject myRootManagedObject;

	private EthernetPortSecuritySCFSender(EthernetPortSecurityService service) {
		myService = service;
	}

	public static EthernetPortSecuritySCFSender createInstance(EthernetPortSecurityService service) {
		return new EthernetPortSecuritySCFSender(service);
	}

	/**
	 * Each call replaces the stored UI root. On an immediate send the listener is dropped; on a
	 * deferred send it stays registered until the buffer-empty callback succeeds.
	 */
	public void startSendingDeltaFile(RAMLManagedObject rootManagedObject) {
		myRootManagedObject = rootManagedObject;
		disableAutoDisconnect();
		if (sendingCommissioningFile()) {
			removeCCNBufferListener();
			myWaitingForCCN = false;
		}
	}

	private void disableAutoDisconnect() {
		// Stores the current "autodiscon" value (default false) in the inherited field before
		// forcing it to false, so the earlier value is kept.
		myAutoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);
		if (myAutoDisconnectEnabled) {
			PSettings.getInstance().set("autodiscon", false);
		}
	}

	private void removeCCNBufferListener() {
		ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
		ccnReceiver.removeConfigurationChangeBufferListener(this);
	}

	/**
	 * Returns true only when startSending was called, and false when the send is deferred. The
	 * steps must run in order: the delta is needed for the entries, and the entries are needed to
	 * collect the files.
	 */
	private boolean sendingCommissioningFile() {
		boolean isFileSendOut = false;
		myDeltaMO = createDeltaManagedObject(getSCFRootMO(), myRootManagedObject);
		addDeltaMOToSentEntries();
		collectSentEntries();
		myWaitingForCCN = isSCFUpdating();
		if (myWaitingForCCN) {
			// Removing the listener before adding it keeps a single registration when this runs
			// again from the buffer-empty callback.
			removeCCNBufferListener();
			ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
			ccnReceiver.addConfigurationChangeBufferListener(this);
			myLogger.debug("Sending SCF begin waiting for CCN buffer empty, add ConfigurationChangeBufferListener.");
		} else {
			startSending();
			isFileSendOut = true;
		}
		return isFileSendOut;
	}

	public RAMLManagedObject createDeltaManagedObject(RAMLManagedObject SCFRootMo, RAMLManagedObject UIRootMo) {
		// Example: a delta holding MRBTS, SECADM and one other class keeps only the MRBTS and
		// SECADM objects.
		return removeNotSecadmMo(DeltaSCFFactory.getInstance().createDeltaSCF(SCFRootMo, UIRootMo));
	}

	// Keeps only MRBTS and SECADM objects, and of SECADM only the ethernetPortSecurityEnabled parameter
	private RAMLManagedObject removeNotSecadmMo(RAMLManagedObject deltaMo) {
		List<RAMLManagedObject> allMOs = deltaMo.getCMData().getMOs();
		List<RAMLManagedObject> otherMos = new ArrayList<RAMLManagedObject>();
		for (RAMLManagedObject mo : allMOs) {
			if (!SECADMBean.getSecadmClassName().equals(mo.getMOClass()) && !"MRBTS".equals(mo.getMOClass())) {
				otherMos.add(mo);
			}
			if (SECADMBean.getSecadmClassName().equals(mo.getMOClass())) {
				for (RAMLParameter parameter : mo.getParameters()) {
					if (!"ethernetPortSecurityEnabled".equals(parameter.getName())) {
						mo.removeParameter(parameter.getName());
					}
				}
			}
		}
		if (otherMos.size() > 0) {
			deltaMo.getCMData().removeMOs(otherMos);
		}
		return deltaMo;
	}

	private void collectSentEntries() {
		SCFCollector collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
		// If the delta was empty, mySentEntries is empty and files are collected from an empty
		// entry list.
		myFiles = collector.collectSCF(RAMLUtils.getRAMLFiles(mySentEntries));

	}

	private void addDeltaMOToSentEntries() {
		// A fresh list on each attempt keeps retries from piling up entries.
		mySentEntries = new ArrayList<RAMLEntry>();

		if (!isEmpty(myDeltaMO)) {
			RAMLEntry deltaEntry = new RAMLEntry(myDeltaMO);
			// The entry is back-converted before it is queued, so the collected file is built from
			// the converted form.
			RAMLSpareUtils.backConvertDeltaSCF(deltaEntry);
			mySentEntries.add(deltaEntry);
		}
	}

	private RAMLManagedObject getSCFRootMO() {
		SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
		RAMLEntry copyRAMLEntry = scfReceiver.getCopyRAMLEntry();
		// Null when no SCF copy has been received; this is passed to the delta factory as is.
		return (copyRAMLEntry == null ? null : copyRAMLEntry.getRootObject());
	}

	@Override
	public void fileTransferSucceeded(String fileName, int resetCoverage, String operationFeedback) {
		myLogger.debug("File load successful.");
		// The activation result arrives later through fileActivationSucceeded or
		// fileActivationFailed.
		activateFile(getSupportSCFType());
		clearTempFiles();
		ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);
		ccnReceiver.removeConfigurationChangeBufferListener(this);
	}

	@Override
	public void fileTransferFailed(int failReason, int resetCoverage, String operationFeedback) {
		myLogger.error("scf sending failed: " + failReason);
		clearTempFiles();
		// Passes the transfer failure code on to the service.
		myService.statusChangeFailed(failReason);
	}

	@Override
	public void fileActivationFailed(int failReason, int resetCoverage, String operationFeedback) {
		myLogger.error("scf activation failed: " + failReason);
		clearTempFiles();
		myService.statusChangeFailed(failReason);
	}

	@Override
	public void fileActivationSucceeded(int resetCoverage, String operationFeedback) {
		// Temporary files were already cleared in fileTransferSucceeded.
		myLogger.debug("File activation successful.");
		myService.statusChanged();
	}

	private void clearTempFiles() {
		CommonSCFCollector collector = PoseidonRuntime.getRuntime().getService(CommonSCFCollector.class);
		collector.clearTempFiles();
	}

	@Override
	public void configurationChangeNotificationBufferEmpty() {
		myLogger.info("ConfigurationChangeNotification buffer empty.");
		// Notifications that arrive when no send is pending are only logged.
		if (myWaitingForCCN) {
			myLogger.info("Continue to send SCF file.");
			// If the SCF is still updating, the call registers the listener again and keeps
			// waiting.
			if (sendingCommissioningFile()) {
				myLogger.info("SCF file sent, remove the ConfigurationChangeBufferListener and the myCommissionMediatorsWaitingForSend.");
				removeCCNBufferListener();
				myWaitingForCCN = false;
			}
		}
	}

}
