package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.commissioning.core.BTSSMSCFSender;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlMBean;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.srvc.model.listener.NamedProgressStep;
import com.nokia.em.bts.common.srvc.model.listener.ProgressUpdater;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.util.SettingsRegistry;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlMerger;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * Service Access Sender class.
 * 
 */
public final class ServiceAccessSender extends BTSSMSCFSender {

    private RamlNode deltaFile;

    private boolean sendPending = false;

    private RamlNode deltaManagedObject;

    // Strings are stored XOR-masked and decoded when the class loads.
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    private ServiceAccessSender() {
        super();
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Creates an instance of the ServiceAccess Sender.
     * 
     * @return the created instance
     */
    public static ServiceAccessSender createInstance() {
        return new ServiceAccessSender();
    }

    /**
     * Starts to send the delta file. It implements an asynchronous logic
     * as it will send SCF (or a collection of SCF) when the ccn buffer has
     * space to receive the response.
     * 
     * @param deltaFile
     *            the new {@link RamlNode}
     * 
     */
    public void startSendingDeltaFile(RamlNode deltaFile) {
        this.deltaFile = deltaFile;
        loadSendFlag();
        if (prepareAndSend()) {
            removeBufferListener();
            sendPending = false;
        }
    }

    @Override
    public void configurationChangeNotificationBufferEmpty() {
        logger.info(TEXTS[7]);
        if (sendPending) {
            logger.info(TEXTS[8]);
            if (prepareAndSend()) {
                logger.info(TEXTS[6]);
                removeBufferListener();
                sendPending = false;
            }
        }
    }

    /**
     * Creates the delta managed object to be sent.
     * 
     * @param scf
     *            SCF raml configuration.
     * @param deltaFile
     *            delta file
     * @return the deltaManagedObject
     */
    public RamlNode createDeltaManagedObject(RamlNode scf, RamlNode deltaFile) {
        RamlNode deltaManagedObject = RamlMerger.getInstance().createDelta(scf, deltaFile);
        deltaManagedObject = filterManagedObjects(deltaManagedObject);
        return deltaManagedObject;
    }

    /**
     * Set and Update the progress updater instance.
     * 
     * @param progressStep
     *            progress step instance.
     */
    public void setAndStartProgressUpdater(NamedProgressStep progressStep) {
        this.progressHandler = new ProgressUpdater(progressStep);
        progressHandler.start();
    }

    /**
     * Prepare the SCF to be send to BTS.
     * 
     * @return true if the SCF was sent. False if sending waits for the ccn
     *         buffer.
     */
    private boolean prepareAndSend() {
        deltaManagedObject = createDeltaManagedObject(getScfRamlObject(), deltaFile);
        buildCollectionList();
        collectScf();
        sendPending = isCCNBufferPending();
        if (sendPending) {
            removeBufferListener();
            PoseidonRuntime.getInstance()
                    .getService(ConfigurationChangeReceiver.class)
                    .addConfigurationChangeBufferListener(this);
            logger.debug(TEXTS[5]);
            return false;
        }
        startSending();
        return true;
    }

    /**
     * Retrieves the RAML configuration used to generate the SCF.
     * 
     * @return the RAML configuration {@link RamlConfiguration} used to generate
     *         the SCF; <code>null</code> if there is no scf on receiving queue.
     */
    private RamlNode getScfRamlObject() {
        RamlConfiguration scf = PoseidonRuntime.getInstance().getService(SCFReceiver.class).getCopyRAMLEntry();
        return scf == null ? null : scf.getRootNode();
    }

    /**
     * Loads the send flag from the settings; when it is set, a second setting
     * is reset.
     */
    private void loadSendFlag() {
        sendFlag = SettingsRegistry.getInstance().getBoolean(TEXTS[4], false);
        if (sendFlag) {
            SettingsRegistry.getInstance().setBoolean(TEXTS[3], false);
        }
    }

    /**
     * Start collecting SCF's.
     */
    private void collectScf() {
        scfFiles = PoseidonRuntime.getInstance().getService(SCFCollector.class).collectSCF(pendingEntries);
    }

    /**
     * Create the collector list to prepare the SCF files to send.
     */
    private void buildCollectionList() {
        pendingEntries = new ArrayList<>();
        if (!isEmpty(deltaManagedObject)) {
            pendingEntries.add(new RamlConfiguration(deltaManagedObject));
        }
    }

    /**
     * Filter the node: drops excluded managed objects and removes selected
     * attributes from the SCF managed object.
     * 
     * @param node
     *            the RAML node containing the software packages and site
     *            information.
     * @return the filtered RAML
     */
    @SuppressWarnings("unchecked")
    private RamlNode filterManagedObjects(RamlNode node) {
        int breakFlag = ServiceMessage.loopGuard;

        List<RamlNode> mos = new ArrayList<>();

        for (RamlNode mo : (List<RamlNode>) node.getContent().getChildren()) {
            if (!(ScfRamlMBean.getManagedObjectClass().equals(mo.getClassName()) || TEXTS[2]
                    .equals(mo.getClassName()))) {
                mos.add(mo);
            }
            if (ScfRamlMBean.getManagedObjectClass().equals(mo.getClassName())) {
                for (Object item : mo.getAttributes()) {
                    RamlAttribute attb = (RamlAttribute) item;
                    if (TEXTS[0].equals(attb.getName())
                            || TEXTS[1].equals(attb.getName())) {
                        mo.removeAttribute(attb.getName());
                    }
                    if (breakFlag != 0) {
                        break;
                    }
                }
            }
            if (breakFlag != 0) {
                break;
            }
        }
        if (mos.size() > 0) {
            node.getContent().setChildren(mos);
        }
        return node;
    }

    /**
     * Removes the ConfigurationChangeBufferListener so no more events will be
     * sent.
     */
    private void removeBufferListener() {
        PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)
                .removeConfigurationChangeBufferListener(this);
    }
}
