/*
 * Sends a delta configuration file for the RF diagnostic test. sendDeltaFile resets the inherited
 * send state, switches off the autodiscon setting and installs an
 * RFDiagnosticSendSCFProgressUpdater. It then calls sendingCommissioningFile, which builds the
 * RF-diagnostic-only delta and collects SCF files. That method starts sending at once, or
 * registers this object as a configuration-change buffer listener while isSCFUpdating reports
 * true. configurationChangeNotificationBufferEmpty retries the deferred send and unregisters once
 * it goes out. getInstance hands out one shared instance, and isOnlyFullCommissioningAllowed
 * computes a flag that getOnlyFullCommissioningAllowedFlag reads back.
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
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.util.ArrayList;

public class BTSSMSCFSenderRFDiagnosticAdapter extends BTSSMSCFSender {

    protected RFDiagnosticController myRFDiagnosticController;
    protected RFDiagnosticView myRfDiagnosticView;

    /**
     * True from a deferred send until the retry that sends it; the buffer-empty callback acts only
     * while this is set.
     */
    protected boolean myWaitingForCCN = false;
    protected RAMLManagedObject myDeltaMo;

    protected static BTSSMSCFSenderRFDiagnosticAdapter myInstance;

    /**
     * Zero means no restriction was found. isOnlyFullCommissioningAllowed stores the code of the
     * last check that matched.
     */
    protected int myOnlyFullCommissioningAllowedFlag = 0;

    protected BTSSMSCFSenderRFDiagnosticAdapter(
            RFDiagnosticController rfDiagnosticController,
            RFDiagnosticView rfDiagnosticView) {
        super();
        myRFDiagnosticController = rfDiagnosticController;
        myRfDiagnosticView = rfDiagnosticView;
    }

    /**
     * The arguments matter only on the first call; later calls return the existing instance even
     * if given another controller or view.
     */
    public static synchronized BTSSMSCFSenderRFDiagnosticAdapter getInstance(
            RFDiagnosticController rfDiagnosticController,
            RFDiagnosticView rfDiagnosticView) {
        if (null == myInstance) {
            myInstance =
                new BTSSMSCFSenderRFDiagnosticAdapter(
                    rfDiagnosticController, rfDiagnosticView);
        }
        return myInstance;
    }

    public void sendDeltaFile(PStepProgressListener pStepProgressListener) {
        // Per-send state is reset so that entries or a retry count from an earlier send do not
        // carry over.
        mySentEntries = new ArrayList<RAMLEntry>();
        myTryCount = 0;
        myWaitingReset = false;

        // The previous autodiscon value is kept in myAutoDisconnectEnabled before the setting is
        // switched off.
        myAutoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);
        if (myAutoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", false);
        }
        // A fresh updater for each send points its failure dialogs at the current listener and
        // view.
        myProgressUpdater = new RFDiagnosticSendSCFProgressUpdater(pStepProgressListener, myRfDiagnosticView);
        myProgressUpdater.fireFileTransferStarted();
        // True only when sending started at once; when deferred, the listener stays registered and
        // the retry happens in configurationChangeNotificationBufferEmpty.
        if (sendingCommissioningFile()) {
            // SCF file sent.
            ConfigurationChangeReceiver ccnReceiver =
                (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(
                    ConfigurationChangeReceiver.class);
            ccnReceiver.removeConfigurationChangeBufferListener(this);
            myWaitingForCCN = false;
            myLogger.info("SCF file sent, remove the myCommissionMediatorsWaitingForSend.");
        }
    }

    protected boolean sendingCommissioningFile() {
        // Cleared again because this method also runs on the retry path, where the entry from the
        // deferred attempt would otherwise be added a second time.
        mySentEntries.clear();
        boolean isFileSendOut = false;
        // The delta is rebuilt on every attempt, so a retry after the buffer drains uses the
        // controller's current state.
        myDeltaMo = myRFDiagnosticController.createDeltaManagedObject();

        RAMLManagedObject onlyRFDiagnosticTestMoDelta = myRFDiagnosticController.removeNoRFDiagnosticMo(myDeltaMo);
        
        // An empty filtered delta adds nothing, so the collector then receives an empty list.
        if (!isEmpty(onlyRFDiagnosticTestMoDelta)) {
            mySentEntries.add(new RAMLEntry(onlyRFDiagnosticTestMoDelta));
        } 
        SCFCollector collector =
            (SCFCollector) PoseidonRuntime.getRuntime().getService(SCFCollector.class);
        myFiles = collector.collectSCF(mySentEntries);
        myLogger.debug(myFiles.size() + " files collected.");
        myLogger.debug("SCF is ready for sending.");
        myWaitingForCCN = isSCFUpdating();

        if (myWaitingForCCN) {
            ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(
                    ConfigurationChangeReceiver.class);
            // Removing before adding keeps repeated deferrals from registering this sender more
            // than once.
            ccnReceiver.removeConfigurationChangeBufferListener(this);
            ccnReceiver.addConfigurationChangeBufferListener(this);
            myLogger.debug("Sending SCF begin waiting for CCN buffer empty, add ConfigurationChangeBufferListener.");
        } else {
            startSending();
            isFileSendOut = true;
        }
        return isFileSendOut;
    }

    /**
     * If sending is still blocked, sendingCommissioningFile returns false, re-registers and keeps
     * the waiting flag set, so a later callback tries again.
     */
    public void configurationChangeNotificationBufferEmpty() {
        myLogger.info("ConfigurationChangeNotification buffer empty.");
        if (myWaitingForCCN) {
            myLogger.info("Continue to send SCF file.");
            if (sendingCommissioningFile()) {
                myLogger.info("SCF file sent, remove the ConfigurationChangeBufferListener and the myCommissionMediatorsWaitingForSend.");
                ConfigurationChangeReceiver ccnReceiver =
                    (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(
                        ConfigurationChangeReceiver.class);
                ccnReceiver.removeConfigurationChangeBufferListener(this);
                myWaitingForCCN = false;
            }
        }
    }

    public void configurationChangeNotificationMessageReceived() {
        //Do nothing.
    }

    public int getOnlyFullCommissioningAllowedFlag() {
        return myOnlyFullCommissioningAllowedFlag;
    }

    public boolean isOnlyFullCommissioningAllowed() {
        // Reset first so a code from an earlier call does not linger.
        myOnlyFullCommissioningAllowedFlag = 0;
        SCFReceiver scfReceiver =
           (SCFReceiver) PoseidonRuntime.getRuntime().getService(
               SCFReceiver.class);
        if (!scfReceiver.isSCFReceived()) {
            // The checks run in order and each match overwrites the flag. For example, an
            // unreceived SCF together with pending CCN handling ends as 0xD.
            myOnlyFullCommissioningAllowedFlag = 0x2;
            myLogger.debug("only full commissioning is allowed because BTS SCF is not received");
        }
        String scfMajorVersion = StaticInfo.getSCFVersion();
        RAMLEntry btsEntry = ((SCFReceiver) PoseidonRuntime.getRuntime().getService(
            SCFReceiver.class)).getSCFEntry();
        // With no BTS entry, the version comparison is skipped.
        if (null != btsEntry && !btsEntry.getVersion().equals(scfMajorVersion)) {
            myOnlyFullCommissioningAllowedFlag = 0x7;
            myLogger.debug("Checking if only full commissioning allowed because incorrect SCF version in " + "BTS site");
        }
        boolean isCCNHandling = isSCFUpdating();
        if (isCCNHandling) {
            myOnlyFullCommissioningAllowedFlag = 0xD;
            myLogger.debug("only full commissioning is allowed because Configuration Change Notification (CCN) buffer handling " + "has not been finished ");
        }
        // Any nonzero code means only full commissioning is allowed.
        return (myOnlyFullCommissioningAllowedFlag > 0);
    }
}
