/*
 * Sends a delta SCF built from the RF diagnostic controller's delta managed object, keeping only
 * RF diagnostic test objects with valid operations. sendDeltaFile resets the inherited send state,
 * turns off the auto-disconnect setting if it was on, starts progress reporting and calls
 * sendingCommissioningFile. If the CCN buffer is still being handled, that call registers this
 * object as a buffer listener and returns false, and configurationChangeNotificationBufferEmpty
 * repeats the attempt later. isOnlyFullCommissioningAllowed runs separately and records a numeric
 * reason in a field for later reads by its getter.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.send;

import com.nokia.em.bts.common.commissioning.core.BTSSMSCFSender;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticController;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.conninfo.AdaptationUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;

public class BTSSMSCFSenderRFDiagnosticAdapter extends BTSSMSCFSender {

    protected RFDiagnosticController myRFDiagnosticController;

    protected RFDiagnosticView myRfDiagnosticView;

    /**
     * True from a send that was deferred for CCN buffer handling until a later attempt succeeds;
     * the buffer-empty callback ignores notifications while it is false.
     */
    protected boolean myWaitingForCCN = false;

    /**
     * Rebuilt by the controller on every send attempt, so a retry sends the delta as it is at that
     * moment.
     */
    protected RAMLManagedObject myDeltaMo;

    // The singleton object.
    protected static BTSSMSCFSenderRFDiagnosticAdapter myInstance;

    protected BTSSMSCFSenderRFDiagnosticAdapter(final RFDiagnosticController rfDiagnosticController,
            final RFDiagnosticView rfDiagnosticView) {
        myRFDiagnosticController = rfDiagnosticController;
        myRfDiagnosticView = rfDiagnosticView;
    }

    /**
     * The arguments are used only when the shared instance is first created; later calls return
     * that instance unchanged. Synchronization keeps concurrent first calls from creating two
     * instances.
     */
    public static synchronized BTSSMSCFSenderRFDiagnosticAdapter getInstance(
            final RFDiagnosticController rfDiagnosticController, final RFDiagnosticView rfDiagnosticView) {
        if (null == myInstance) {
            myInstance = new BTSSMSCFSenderRFDiagnosticAdapter(rfDiagnosticController, rfDiagnosticView);
        }
        return myInstance;
    }

    public void sendDeltaFile(final PStepProgressListener pStepProgressListener) {
        mySentEntries = new ArrayList<RAMLEntry>();

        // Resets the inherited retry counter and reset flag so a new send does not continue an
        // earlier one's state.
        myTryCount = 0;
        myWaitingReset = false;

        // Reads the global auto-disconnect setting, defaulting to false, into the inherited field
        // before switching the setting off for the duration of the send.
        myAutoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);

        if (myAutoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", false);
        }

        // Create the progress updater
        myProgressUpdater = new RFDiagnosticSendSCFProgressUpdater(pStepProgressListener, myRfDiagnosticView);
        myProgressUpdater.fireFileTransferStarted();

        // Only an immediate send finishes here; a deferred send is completed by
        // configurationChangeNotificationBufferEmpty instead.
        if (sendingCommissioningFile()) {

            // Start next remote RF Diagnostic request.
            if (myRFDiagnosticController.getModel().isActRemoteRfDiag()) {
                myRFDiagnosticController.getModel().createNextRfRequest();
            }

            // Remove this listener from the CCN receiver
            ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime().getService(
                    ConfigurationChangeReceiver.class);
            // Covers the case where an earlier deferred attempt left this object registered as a
            // buffer listener.
            ccnReceiver.removeConfigurationChangeBufferListener(this);

            myWaitingForCCN = false;

            myLogger.info("SCF file sent, remove the myCommissionMediatorsWaitingForSend.");
        }
    }

    // Returns whether the SCF was sent out. While the CCN buffer is still being handled,
    // sending waits for the buffer to become empty and false is returned.
    protected boolean sendingCommissioningFile() {
        // Clearing matters on retries from the callback, which reuse the list created by
        // sendDeltaFile.
        mySentEntries.clear();

        boolean isFileSendOut = false;

        myDeltaMo = myRFDiagnosticController.createDeltaManagedObject();

        // Keep only RF Diagnostic test MOs with valid operations.
        RAMLManagedObject onlyRFDiagnosticTestMoDelta = myRFDiagnosticController
                .removeNotRFDiagnosticMoAndInvalidOperation(myDeltaMo);

        // When the filtered delta is empty, no entry is added and the collector is given the files
        // of an empty entry list.
        if (!isEmpty(onlyRFDiagnosticTestMoDelta)) {
            RAMLEntry deltaEntry = new RAMLEntry(onlyRFDiagnosticTestMoDelta);
            RAMLSpareUtils.backConvertDeltaSCF(deltaEntry);
            mySentEntries.add(deltaEntry);
        }

        SCFCollector collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
        myFiles = collector.collectSCF(RAMLUtils.getRAMLFiles(mySentEntries));
        myLogger.debug(myFiles.size() + " files collected.");

        myLogger.debug("SCF is ready for sending.");

        // Decided after collecting, so files are prepared even when sending is then postponed.
        myWaitingForCCN = isSCFUpdating();
        if (myWaitingForCCN) {
            ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime().getService(
                    ConfigurationChangeReceiver.class);
            // Removing before adding keeps the listener registered once even when repeated
            // deferrals call this again.
            ccnReceiver.removeConfigurationChangeBufferListener(this);
            ccnReceiver.addConfigurationChangeBufferListener(this);

            myLogger.debug("Sending SCF begin waiting for CCN buffer empty, add ConfigurationChangeBufferListener.");
        }
        else {
            // The inherited sending step works on the myFiles collected just above.
            startSending();
            isFileSendOut = true;
        }

        return isFileSendOut;
    }

    @Override
    public void configurationChangeNotificationBufferEmpty() {
        myLogger.info("ConfigurationChangeNotification buffer empty.");

        if (myWaitingForCCN) {
            myLogger.info("Continue to send SCF file.");
            if (this.sendingCommissioningFile()) {
                myLogger
                        .info("SCF file sent, remove the ConfigurationChangeBufferListener and the myCommissionMediatorsWaitingForSend.");
                ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime().getService(
                        ConfigurationChangeReceiver.class);
                ccnReceiver.removeConfigurationChangeBufferListener(this);
                myWaitingForCCN = false;
            }
        }

    }

    @Override
    public void configurationChangeNotificationMessageReceived() {
        // Do nothing
    }

    /**
     * Holds the detailed reason why only full commissioning is allowed; 0 means that both full and delta
     * commissioning are allowed.
     */
    protected int myOnlyFullCommissioningAllowedFlag = 0;

    public int getOnlyFullCommissioningAllowedFlag() {
        return myOnlyFullCommissioningAllowedFlag;
    }

    /**
     * The flag is reset on each call and then set by three checks in turn, so when several apply
     * the last one wins: an SCF that was not received plus unfinished CCN handling leaves 13, not
     * 2.
     */
    public boolean isOnlyFullCommissioningAllowed() {

        myOnlyFullCommissioningAllowedFlag = 0;

        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        if (!scfReceiver.isSCFReceived()) {
            myOnlyFullCommissioningAllowedFlag = 2;
            myLogger.debug("only full commissioning is allowed because BTS SCF is not received");
        }

        String scfMajorVersion = StaticInfo.getSCFVersion();
        RAMLEntry btsEntry = PoseidonRuntime.getRuntime().getService(SCFReceiver.class).getSCFEntry();
        boolean isScfVersionMisMatch = false;
        // With the adaptation version check, the entry's adaptation version is compared; without
        // it, the entry version must equal the static SCF version. A null entry never counts as a
        // mismatch.
        if (ProductInfo.isAdaptationVersionCheckSupported()) {
            isScfVersionMisMatch = btsEntry != null && !AdaptationUtils.isScfAdaptationVersionMatch(btsEntry);
        }
        else {
            isScfVersionMisMatch = btsEntry != null && !btsEntry.getVersion().equals(scfMajorVersion);
        }
        if (isScfVersionMisMatch) {
            myOnlyFullCommissioningAllowedFlag = 7;
            myLogger
                    .debug("Checking if only full commissioning allowed because incorrect SCF version in BTS site");
        }

        boolean isCCNHandling = isSCFUpdating();
        if (isCCNHandling) {
            myOnlyFullCommissioningAllowedFlag = 13;
            myLogger
                    .debug("only full commissioning is allowed because Configuration Change Notification (CCN) buffer handling has not been finished ");
        }

        return myOnlyFullCommissioningAllowedFlag > 0;
    }

}
