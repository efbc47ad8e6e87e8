package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.commissioning.core.BTSSMSCFSender;
import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessModelPStepListener;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessProgressUpdater;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a delta SCF holding only SECADM and MRBTS objects; if the SCF is being updated, it waits
 * for the configuration change notification buffer to empty before sending.
 */
public final class ServiceAccessSender extends BTSSMSCFSender {

    private RAMLManagedObject myDeltaMO;

    /**
     * BTS root managed object.
     */
    private RAMLManagedObject myRootManagedObject;

    /**
     * Flag to indicate whether object is waiting for CCN on sending SCF.
     */
    private boolean myWaitingForCCN = false;

    /**
     * default constructor
     */
    private ServiceAccessSender() {

    }

    /**
     * Creates new instance.
     *
     * @return new ServiceAccessSender instance
     */
    public static ServiceAccessSender createInstance() {

        return new ServiceAccessSender();
    }

    /**
     * Starts sending delta SCF file.
     *
     * @param rootManagedObject
     *            BTS root object.
     */
    public void startSendingDeltaFile(RAMLManagedObject rootManagedObject) {

        myRootManagedObject = rootManagedObject;

        // Auto disconnect is switched off before sending so the connection is not dropped while
        // the file is on its way.
        disableAutoDisconnect();

        // If sending must wait, the listener added in sendingCommissioningFile stays and the send
        // continues in configurationChangeNotificationBufferEmpty.
        if (sendingCommissioningFile()) {
            removeCCNBufferListener();
            myWaitingForCCN = false;
        }

    }

    /**
     * To register the configuration change notification when configuration change buffer is empty
     */
    public void configurationChangeNotificationBufferEmpty() {

        myLogger.info("ConfigurationChangeNotification buffer empty.");

        // Buffer empty calls that come while no send is waiting are ignored.
        if (myWaitingForCCN) {
            myLogger.info("Continue to send SCF file.");
            // The delta is rebuilt here from the current SCF copy, and another wait may start if
            // the SCF is still updating.
            if (sendingCommissioningFile()) {
                myLogger.info("SCF file sent, remove the ConfigurationChangeBufferListener and the "
                    + "myCommissionMediatorsWaitingForSend.");
                // after send out the service access SCF, need to remove the buffer listener
                removeCCNBufferListener();
                myWaitingForCCN = false;
            }
        }
    }

    /** Creates and checks Delta-Commission file.
     *
     * @param SCFRootMo
     *            SCF Root MO.
     * @param UIRootMo
     *            UI CC Main SCF file.
     * @return Updated configuration MO ( SCF ).
     */
    public RAMLManagedObject createDeltaManagedObject(RAMLManagedObject SCFRootMo, RAMLManagedObject UIRootMo) {

        // The delta between the received SCF and the UI configuration is cut down to SECADM and
        // MRBTS objects.
        return removeNotSecadmMo(DeltaSCFFactory.getInstance().createDeltaSCF(SCFRootMo, UIRootMo));

    }

    /**
     * Setup ProgressUpdater
     *
     * @param listener
     *            listener for scenario
     */
    public void setAndStartProgressUpdater(ServiceAccessModelPStepListener listener) {

        myProgressUpdater = new ServiceAccessProgressUpdater(listener);
        myProgressUpdater.fireFileTransferStarted();
    }

    /**
     * Sending a commissioning file to receivers.
     *
     * @return if a commissioning file has sent or not
     */
    private boolean sendingCommissioningFile() {

        boolean isFileSendOut = false;
        // A null SCF root is passed straight to the delta factory when no copy entry is held.
        myDeltaMO = createDeltaManagedObject(getSCFRootMO(), myRootManagedObject);
        addDeltaMOToSentEntries();

        collectSentEntries();
        // Set before the branch, so the flag stays true while waiting and is false once the file
        // has been sent.
        myWaitingForCCN = isSCFUpdating();

        if (myWaitingForCCN) {

            // Any earlier listener is removed first so that a repeated wait leaves only one
            // registration.
            removeCCNBufferListener();

            // call the configuration change receiver to add a buffer listener to get the call back when configuration
            // change notification buffer is empty
            ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime()
                .getService(ConfigurationChangeReceiver.class);
            ccnReceiver.addConfigurationChangeBufferListener(this);

            myLogger
                .debug("Sending SCF begin waiting for CCN buffer empty, add ConfigurationChangeBufferListener.");
        } else {
            startSending();
            isFileSendOut = true;
        }

        return isFileSendOut;
    }

    /**
     * This method is used for get SCF root MO.
     *
     * @return RAMLManagedObject SCF root MO.
     */
    private RAMLManagedObject getSCFRootMO() {

        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        RAMLEntry copyRAMLEntry = scfReceiver.getCopyRAMLEntry();
        // Null when the receiver holds no copy entry.
        RAMLManagedObject btsRootMo = copyRAMLEntry == null ? null : copyRAMLEntry.getRootObject();
        return btsRootMo;
    }

    /**
     * Disable any pending auto disconnect.
     */
    private void disableAutoDisconnect() {

        // The earlier setting is kept in myAutoDisconnectEnabled, so it can be known afterwards
        // whether auto disconnect was on.
        myAutoDisconnectEnabled = PSettings.getInstance().get("autodiscon", false);

        if (myAutoDisconnectEnabled) {
            PSettings.getInstance().set("autodiscon", false);
        }
    }

    /**
     * Collect all the sentEntries added to this SCF file sender.
     */
    private void collectSentEntries() {

        SCFCollector collector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
        myFiles = collector.collectSCF(RAMLUtils.getRAMLFiles(mySentEntries));
    }

    /**
     * Add delta MO to mySentEntries list after create instance of mySentEntries.
     */
    private void addDeltaMOToSentEntries() {

        // A new list is made on every call, so entries from an earlier attempt are never sent
        // again.
        mySentEntries = new ArrayList<RAMLEntry>();
        // An empty delta adds no entry, so the collector gets an empty list.
        if (!isEmpty(myDeltaMO)) {
            mySentEntries.add(new RAMLEntry(myDeltaMO));
        }
    }

    /***
     * Removes MOs other than SECADM and MRBTS, and the service account SSH status and service port status
     * parameters of SECADM.
     *
     * @param deltaMo
     *            delta MO
     * @return Updated configuration MO (SCF).
     */
    private RAMLManagedObject removeNotSecadmMo(RAMLManagedObject deltaMo) {

        List<RAMLManagedObject> allMOs = deltaMo.getCMData().getMOs();
        List<RAMLManagedObject> otherMos = new ArrayList<RAMLManagedObject>();

        for (RAMLManagedObject mo : allMOs) {

            // Collected here and removed after the loop, so the list being iterated is not changed
            // while it is read.
            if (!SECADMBean.getSecadmClassName().equals(mo.getMOClass())
                && !"MRBTS".equals(mo.getMOClass())) {
                otherMos.add(mo);
            }
            if (SECADMBean.getSecadmClassName().equals(mo.getMOClass())) {
                // Both status parameters are taken out of SECADM, so this file never sends them.
                for (RAMLParameter parameter : mo.getParameters()) {
                    if ("serviceAccountSshStatus".equals(parameter.getName())
                        || "servicePortStatus".equals(parameter.getName())) {
                        mo.removeParameter(parameter.getName());
                    }
                }
            }

        }

        // removeMOs is called only when there is something to remove.
        if (otherMos.size() > 0) {
            deltaMo.getCMData().removeMOs(otherMos);
        }

        return deltaMo;
    }

    /**
     * Remove the configuration change notification buffer listener.
     */
    private void removeCCNBufferListener() {

        ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime()
            .getService(ConfigurationChangeReceiver.class);
        ccnReceiver.removeConfigurationChangeBufferListener(this);
    }
}
