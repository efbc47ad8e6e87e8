/*
 * Fetches the SCF when the hardware model is created, either by running a get-file scenario
 * against the BTS or, while a snapshot is open, by reading a matching file from the snapshot's
 * Commissioning folder. The scenario reports back through the fileTransfer callbacks, which parse
 * the RAML, mark stray objects for deletion, keep the result as the single current SCF and push it
 * to registered SCFDeliveryListeners, the hardware model service and the configuration change
 * receiver. myIsTransferOngoing and myIsSCFRequestBuffered serialise requests: a request that
 * arrives during a transfer is remembered and replayed five seconds after the running one ends.
 * start() must run first, since it creates the logger, resource bundle and collections that every
 * other method uses; a connection interruption or abort clears the transfer state.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.commissioning.scf.raml.CustomizedRAMLSimpleTypeCreator;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class SCFReceiver implements Service, BTSHwModelListener, GetFileFromBTSListener, ConnectionStatusListener {

    /**
     * Name reported as failed by filesetTransferFailed, where the scenario gives no file name of
     * its own.
     */
    private final String myFileName = SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL;
    /**
     * Passed to the get-file scenario, together with RETRY_INTERVAL, as its attempt count and the
     * spacing between attempts.
     */
    private final int MAX_TRY_TIME = 30;
    private final int RETRY_INTERVAL = 10;

    private Set<SCFDeliveryListener> myListeners = null;

    private Logger myLogger;

    protected ResourceBundle myRB;

    /**
     * Received SCFs keyed by original file name; each successful parse clears the map first, so it
     * holds at most one entry and new listeners are replayed only the latest SCF.
     */
    private Map<String, RAMLFile> mySCFs;

    /**
     * File names whose transfer or parse failed; replayed to new listeners only while mySCFs is
     * empty, and cleared by the next success.
     */
    private Set<String> myTransferFailedFiles;

    private Set<String> myTransferFiles;

    /**
     * Set when a fetch starts and cleared by success, failure, reset or connection loss; while
     * set, further requests are only buffered.
     */
    private boolean myIsTransferOngoing;

    /**
     * Set when a request arrives during a transfer; the end of that transfer then schedules
     * startSCFTransferLater, whose timer task clears it again.
     */
    private boolean myIsSCFRequestBuffered;

    /**
     * Entry built from the current SCF, rooted at the BTS root class; null until a parse succeeds
     * and again after resetSCFTransfer, which is what isSCFReceived tests.
     */
    private RAMLEntry mySCFEntry;

    /**
     * Last parsed SCF; unlike mySCFEntry it is not cleared by resetSCFTransfer, so
     * getCopyRAMLEntry and getLNBTSIDFromSCF keep working after a connection loss.
     */
    private RAMLFile myScfFile;

    /**
     * Milliseconds, used both as the wait slice while an SCF send is running and as the delay
     * before a buffered request is replayed.
     */
    private static final int UPLOAD_DELAY = 5000;
    private static final int SCF_DOWNLOAD_RETRY_INTERVAL = 5;
    
    // Lock object used to wait before getting SCF from BTS.
    private final Object myLock = new Object();

    /**
     * Connection callbacks are registered here, but the logger they use exists only after start().
     */
    public SCFReceiver() {
        StatusListenerHandler.addConnectionListener(this);
    }

    public void startSCFTransfer() {
        SiteModel siteModel = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)
                .getSiteModel(SiteModel.class);
        // A missing site model, or an operational state of 37 or below, skips the request
        // entirely; only a debug line records it.
        if (siteModel != null && siteModel.getOperationalState() > 37) {
            if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
                int fileType = PoseidonRuntime.getRuntime().getObject(SupportedSCFTypes.class)
                        .getSupportedSCFType();
                startFileTransfer(fileType);
            } else {
                String separator = System.getProperty("file.separator");
                // Builds <snapshot location>/Commissioning/ with the platform separator, the
                // folder where a snapshot keeps its commissioning files.
                String targetFileDirStr = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath()
                        + separator + "Commissioning" + separator;
                File targetFileDir = new File(targetFileDirStr);
                if (targetFileDir.isDirectory()) {
                    File[] files = targetFileDir.listFiles();
                    if (files != null) {
                        for (File targetFile : files) {
                            // The first readable file with an upload or download SCF prefix is
                            // delivered as if it had come from the BTS, and the scan stops; each
                            // file checked before it is reported as failed to the listeners.
                            if ((targetFile.getName().startsWith(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) || targetFile.getName()
                                    .startsWith(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_DNL)) && targetFile.canRead()) {
                                fileTransferSucceeded(targetFile, targetFile.getAbsolutePath());
                                return;
                            }
                            fileTransferFailed(targetFile.getName());
                        }
                    }
                }
            }
        } else {
            myLogger.debug("SiteModel is null or Site status is unknown or un-commissioned, ignore scf transfer request");
        }
    }

    private void startFileTransfer(int fileType) {
        // Fetched before the ongoing check, so a ScfSender must be registered even for a request
        // that is only buffered.
        ScfSender sender = PoseidonRuntime.getRuntime().getObjects(ScfSender.class).get(0);
        if (myIsTransferOngoing) {
            // A second request is not queued as a separate fetch; any number of requests during
            // one transfer collapse into a single later replay.
            myIsSCFRequestBuffered = true;
            myLogger.debug("New SCF transfer bufferred");
            return;
        }
        for (SCFDeliveryListener listeners : myListeners) {
            listeners.scfFileRequestStarted();
        }
        // Clearing the entry here makes isSCFReceived false for the whole fetch, until the new
        // file is parsed.
        mySCFEntry = null;
        myIsTransferOngoing = true;
        myLogger.debug("Starting to fetch SCF from BTS");
        // Wait until Scf sending is finished.
        while (sender.isSCFSendingOngoing()) {
            synchronized (myLock) {
                try {
                    myLock.wait(UPLOAD_DELAY);
                    myLogger.debug("SCF transfer wait ends.");
                } catch (InterruptedException e) {
                    myLogger.error(e.getMessage(), e);
                }
            }
        }
        // Clear the queued configuration change notifications before fetching.
        resetConfigurationChangeNotifyBuffer();

        // The scenario runs asynchronously with respect to this flag: its outcome arrives later
        // through fileTransferStarted, fileTransferSucceeded or fileTransferFailed.
        ManagerBundle
                .getScenarioManager()
                .getGetFileFromBTSScenario(CoreUtils.spinOver(this), fileType, MAX_TRY_TIME,
                        RETRY_INTERVAL).execute();
    }

    private void startSCFTransferLater() {
        // A new Timer is created per replay; after UPLOAD_DELAY ms the task reruns the whole
        // request, including the site state and snapshot checks, and only then drops the buffered
        // flag.
        java.util.Timer timer = new java.util.Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startSCFTransfer();
                myIsSCFRequestBuffered = false;
            }
        }, UPLOAD_DELAY);
    }

    private void resetConfigurationChangeNotifyBuffer() {
        ConfigurationChangeReceiver configurationChangeReceiver = PoseidonRuntime
                .getRuntime().getService(ConfigurationChangeReceiver.class);
        if (configurationChangeReceiver != null) {
            configurationChangeReceiver.resetCCNObjectQueue();
        }
    }

    /**
     * Synchronized like the transfer callbacks, so a listener cannot miss a delivery between the
     * replay below and its addition to myListeners. Listeners that do not accept a file id are
     * skipped in the replay.
     */
    public synchronized void addSCFDeliveryListener(SCFDeliveryListener listener) {

        if (!mySCFs.isEmpty()) {
            for (String fileId : mySCFs.keySet()) {

                myLogger.debug("Checking file in addSCFDeliveryListener - SCF already received: " + fileId);
                if (listener.acceptsSCF(fileId)) {
                    RAMLFile document = mySCFs.get(fileId);
                    listener.scfDelivered(document, fileId);
                }
            }
        } else {
            if (!myTransferFailedFiles.isEmpty()) {
                for (String fileId : myTransferFailedFiles) {
                    myLogger.debug("Checking file in addSCFDeliveryListener - SCF does not exist: " + fileId);
                    if (listener.acceptsSCF(fileId)) {
                        listener.scfDeliveryFailed(fileId);
                    }
                }
            }
        }

        myListeners.add(listener);
    }

    public synchronized void removeSCFDeliveryListener(SCFDeliveryListener listener) {
        myListeners.remove(listener);
    }

    /**
     * Records the plain file name and tells each listener that accepts that name that a delivery
     * has begun.
     */
    public synchronized void fileTransferStarted(String fullOriginalPath) {
        String originalFileName = parseOrifinalFileName(fullOriginalPath);
        myLogger.debug(originalFileName + ", " + fullOriginalPath + " transfer started...");
        myTransferFiles.add(originalFileName);
        for (SCFDeliveryListener listener : myListeners) {
            if (listener.acceptsSCF(originalFileName)) {
                listener.scfDeliveryStarted();
            }
        }
    }

    /**
     * Keeps the part after the last '/' or system separator. For example, "/a/b/x.xml" gives
     * "x.xml", and a name with neither is returned unchanged.
     */
    private String parseOrifinalFileName(String fullPath) {
        // lastIndexOf gives -1 when a separator is absent, so Math.max picks whichever separator
        // occurs later; with neither present the start becomes 0.
        int filenameStart = Math.max(fullPath.lastIndexOf("/"), fullPath.lastIndexOf(File.separator));
        return fullPath.substring(filenameStart + 1);
    }

    public synchronized void fileTransferSucceeded(File tempfile, String fullOriginalPath) {
        File file = tempfile;
        // The ".gz" test is on the original BTS path, not the temp file; a failed gunzip leaves
        // file null and the request falls through to fileTransferFailed.
        if (fullOriginalPath.endsWith(".gz")) {
            file = Tools.gunZip(tempfile);
            if (file != null) {
                file.deleteOnExit();
            }
        }

        String originalFileName = parseOrifinalFileName(fullOriginalPath);
        if (file != null) {
            InputStream fins = null;
            try {
                // Cleared before anything that can throw, so a parse error still ends the transfer
                // and lets a buffered request be replayed.
                myIsTransferOngoing = false;
                fins = new FileInputStream(file);
                RAMLFile scf = RAMLHelpper.parseRAMLFileWithSAX(fins);
                RAMLUtils.removeBTSEmptyListAndParameters(scf);
                myScfFile = scf;

                // Throws when no usable root exists, which routes the file to the read-failed and
                // non-RAML paths in the catch block.
                RAMLManagedObject rootMO = checkDuplicatedMO(scf);
                setEnableSWMonitoring(rootMO);
                // Both caches are emptied so the new SCF replaces any earlier one and earlier
                // failures are no longer replayed.
                mySCFs.clear();
                myTransferFailedFiles.clear();
                mySCFs.put(originalFileName, scf);
                myTransferFailedFiles.remove(originalFileName);

                mySCFEntry = RAMLUtils.getRAMLEntryForTarget(scf, getSCFRootMOClassName());
                mySCFEntry.getRootObject().addMetaData(StaticInfo.getSCFMetaDataFile());

                // Outside a snapshot, a listener that rejects the name aborts the loop with an
                // exception; listeners earlier in the iteration have already received the SCF, and
                // the hardware model and configuration change receiver are then not notified.
                for (SCFDeliveryListener listener : myListeners) {
                    if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()
                            && !listener.acceptsSCF(originalFileName)) {
                        throw new Exception(originalFileName + " can't be recognized.");
                    }
                    // When a snapshot is opened, all listeners get the SCF.
                    listener.scfDelivered(scf, originalFileName);
                }

                BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                        BTSHwModelService.class);
                hwService.configurationChanged(mySCFEntry, null);

                ConfigurationChangeReceiver configurationChangeReceiver = PoseidonRuntime
                        .getRuntime().getService(ConfigurationChangeReceiver.class);
                configurationChangeReceiver.scfFileTransferSucceededNotify();
                myLogger.debug(originalFileName + " was successfully transferred.");
            } catch (Exception e) {
                myLogger.error("SCF Delivery notification failed.", e);
                // The same file is reported twice: listeners get a read failure, then the raw file
                // through nonRAMLFileDelivered so they can handle non-RAML content.
                fileReadingFailed(originalFileName);
                nonRAMLFileReceived(file);
            } finally {
                if (fins != null) {
                    try {
                        fins.close();
                    } catch (IOException e) {
                        myLogger.debug(originalFileName + " - Failed to close file input stream. ");
                    }
                }
            }

            if (myIsSCFRequestBuffered) {
                startSCFTransferLater();
            }
        } else {
            fileTransferFailed(originalFileName);// no file is returned.
        }
    }

    /**
     * Listeners that are BTSCommissionableElement get scfReadFailed instead of scfDeliveryFailed,
     * so they can tell a bad file from a failed transfer.
     */
    private synchronized void fileReadingFailed(String strFileId) {
        String originalFileName = parseOrifinalFileName(strFileId);
        myTransferFailedFiles.add(originalFileName);
        for (SCFDeliveryListener listener : myListeners) {
            if (listener instanceof BTSCommissionableElement) {
                ((BTSCommissionableElement) listener).scfReadFailed(originalFileName);
            } else {
                listener.scfDeliveryFailed(originalFileName);
            }
        }
        myLogger.debug("SCF reading failed, filename: " + originalFileName);
    }

    /**
     * The scenario supplies a temp file path; it is parsed through the File overload and then
     * deleted, or marked for deletion at exit when the delete fails.
     */
    public synchronized void fileTransferSucceeded(String fileId, String fullOriginalPath) {
        myLogger.debug(fileId + ", " + fullOriginalPath + " fileTransferSucceeded.");
        File file = new File(fileId);

        fileTransferSucceeded(file, fullOriginalPath);

        if (!file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * Clears the ongoing flag before notifying, so a listener that requests a new SCF from inside
     * scfDeliveryFailed starts it instead of buffering it.
     */
    public synchronized void fileTransferFailed(String strFileId) {
        myIsTransferOngoing = false;
        String originalFileName = parseOrifinalFileName(strFileId);
        myTransferFailedFiles.add(originalFileName);
        for (SCFDeliveryListener listener : myListeners) {
            listener.scfDeliveryFailed(originalFileName);
        }
        myLogger.debug("SCF transfer failed, filename: " + originalFileName);
        if (myIsSCFRequestBuffered) {
            startSCFTransferLater();
        }
    }

    /**
     * The fail reason is only logged; the file is still parsed, and parsing decides between
     * delivery and failure.
     */
    public void fileTransferSucceeded(String tempFileName, String originalFileName, int failReason) {
        myLogger.debug("Commissioning file successfully transfered with fail reason " + failReason + ". Check file content.");
        fileTransferSucceeded(tempFileName, originalFileName);
    }

    public void filesetTransferFinished() {
        // do nothing
    }

    public void filesetTransferFailed(int failReason) {
        myLogger.debug("Commissioning file is failed to transfer , failed reason: " + failReason + ". Check file content.");
        try {
            fileTransferFailed(myFileName);
        } catch (Exception e) {
            myLogger.error("Fail to inform listeners that files transferring has failed ", e);
        }
    }

    private synchronized void nonRAMLFileReceived(File file) {
        for (SCFDeliveryListener listener : myListeners) {
            listener.nonRAMLFileDelivered(file, file.getName());
        }
    }

    /**
     * Picks the root object: the only one when there is one, otherwise the one whose BTS id equals
     * the site's id. Every other object outside that root gets its lists and parameters cleared
     * and operation set to delete.
     */
    private RAMLManagedObject checkDuplicatedMO(RAMLFile scf) throws Exception {
        List<RAMLManagedObject> rootMOs = getBTSSCFRootObjects(scf);
        RAMLManagedObject rootMO = null;
        // Only valid SCF has only 1 root object
        if (rootMOs.size() == 1) {
            rootMO = rootMOs.get(0);
        } else if (rootMOs.size() > 1) {
            for (RAMLManagedObject mo : rootMOs) {
                if (getBTSIDFromMO(mo).equals(getBTSIDFromSite())) {
                    rootMO = mo;
                    myLogger.error("Dulicated root MO found from BTS SCF. Valid root object: " + rootMO.getDistName());
                    break;
                }
            }
        }

        if (rootMO == null) {
            throw new Exception("Root object is missing from SCF");
        }

        List<RAMLManagedObject> invalidMOs = new ArrayList<RAMLManagedObject>();
        List<RAMLCMData> cmDatas = scf.getCMData();
        for (RAMLCMData cmData : cmDatas) {
            List<RAMLManagedObject> mos = cmData.getMOs();
            for (RAMLManagedObject mo : mos) {
                if (needCheckDupilicate(rootMO, mo)) {
                    mo.clearLists();
                    mo.clearParameters();
                    mo.setOperation("delete");

                    myLogger.error("Duplicated object found from BTS SCF: " + mo.getDistName());
                    invalidMOs.add(mo);
                }
            }
            
            // With several roots the marked objects are removed from each CM data block and added
            // back through addMO.
            if (rootMOs.size() > 1) {
                cmData.removeMOs(invalidMOs);
                for (RAMLManagedObject mo : invalidMOs) {
                    cmData.addMO(mo);
                }
            }
        }
        return rootMO;

    }

    /**
     * Returns true for objects whose dist name does not start with the root's; e.g. root "A-1" and
     * object "A-2/B-3" gives true. Unless ProductInfo.isFZCBTS() is true, names containing "FTM"
     * are exempt.
     */
    private boolean needCheckDupilicate(RAMLManagedObject rootMO, RAMLManagedObject mo) {
        boolean isRootMO = mo.getDistName().startsWith(rootMO.getDistName());
        boolean isFTMMO = (mo.getDistName().contains("FTM"));
        if (ProductInfo.isFZCBTS()) {
            return !isRootMO;
        }
        return !isRootMO && !isFTMMO;
    }

    private String getBTSIDFromSite() {
        BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel site = hw.getSiteModel(SiteModel.class);

        return site.getBSId();
    }

    /**
     * Takes the text after the resource's Root_Product_Name and one separator character, up to the
     * next '/' or the end. With product name "P" and dist name "P-12/Q-3": start 0+1+1=2, end 4,
     * result "12".
     */
    public String getBTSIDFromMO(RAMLManagedObject mo) {
        String distName = mo.getDistName();
        int startIndex = distName.indexOf(myRB.getString("Root_Product_Name"))
                + myRB.getString("Root_Product_Name").length() + 1;
        int endIndex = distName.indexOf("/", startIndex);
        if (endIndex < 0) {
            endIndex = distName.length();
        }
        return distName.substring(startIndex, endIndex);
    }

    private List<RAMLManagedObject> getBTSSCFRootObjects(RAMLFile scf) {
        List<RAMLManagedObject> rootMOs = new ArrayList<RAMLManagedObject>();
        List<RAMLCMData> cmDatas = scf.getCMData();
        for (RAMLCMData cmData : cmDatas) {
            List<RAMLManagedObject> mos = cmData.getMOs();
            for (RAMLManagedObject mo : mos) {
                if (myRB.getString("BTSRoot_MO_Name").equals(mo.getMOClass())) {
                    rootMOs.add(mo);
                    myLogger.debug("Root object found in BTS SCF: " + mo.getDistName());
                }
            }
        }

        return rootMOs;
    }

    public void setEnableSWMonitoring(RAMLManagedObject rootMO) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other value
        // turns SW monitoring off in the licence service; a missing parameter leaves it unchanged.
        RAMLParameter swMonitoring = rootMO.getParameter("actSwMonitoring");
        if (swMonitoring != null) {
            Boolean enableSWMonitoring = Boolean.parseBoolean(swMonitoring.getValue());
            PLicenceService licenceService = (PLicenceService) PoseidonRuntime.getRuntime().getService(
                    PLicenceService.class);
            licenceService.setSWMonitoringEnabled(enableSWMonitoring.booleanValue());
        }
    }

    /**
     * Also called on connection loss; myScfFile and the cached maps are kept, so replays to new
     * listeners still work.
     */
    public void resetSCFTransfer() {
        myIsTransferOngoing = false;
        mySCFEntry = null;
    }

    public boolean isSCFTransfeOngoging() {
        return myIsTransferOngoing;
    }

    public void hwModelCreated() {
        // The custom simple type creator is installed globally before the fetch, so the SCF parse
        // already uses it.
        if (ProductInfo.isFlexiLite()) {
            RAMLHelpper.setGlobalProperty("simpleDataCreator", new CustomizedRAMLSimpleTypeCreator());
        }
        
        startSCFTransfer();
    }

    public void hwModelDestroyed() {
        // do nothing
    }

    /**
     * Must run before the constructor-registered connection callbacks or any transfer callback can
     * fire, since they use the fields created here.
     */
    public void start() {
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());
        mySCFs = new ConcurrentHashMap<String, RAMLFile>();
        myTransferFailedFiles = new CopyOnWriteArraySet<String>();
        myListeners = new CopyOnWriteArraySet<SCFDeliveryListener>();
        myTransferFiles = new CopyOnWriteArraySet<String>();
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        hwService.addHWModelListener(this);
    }

    public void stop() {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        if (hwService != null) {
            hwService.removeHWModelListener(this);
        }
    }

    /**
     * Makes an independent copy by writing the SCF to a temp file and parsing it again; writing
     * holds the SCF's monitor. Returns null for a null SCF or on any error, and always removes the
     * temp file.
     */
    private RAMLEntry createRAMLEntry(RAMLFile scf) {
        FileOutputStream out = null;
        InputStream fins = null;
        File tmp = null;
        try {
            if (scf == null) {
                myLogger.debug("No BTS commissioning file from BTS.");
                return null;
            }
            tmp = File.createTempFile("tmp", "tmp");
            out = new FileOutputStream(tmp);
            synchronized (scf) {
                scf.writeTo(out);
            }

            fins = new FileInputStream(tmp);
            RAMLFile ramlFile = RAMLHelpper.parseRAMLFileWithSAX(fins);
            RAMLEntry entry = RAMLUtils.getRAMLEntryForTarget(ramlFile, getSCFRootMOClassName());
            entry.getRootObject().addMetaData(StaticInfo.getSCFMetaDataFile());
            return entry;
        } catch (Exception e) {
            myLogger.error("Failed to create RAML entry.", e);
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(fins);

            if (tmp != null && !tmp.delete()) {
                tmp.deleteOnExit();
            }
        }
        return null;
    }

    private String getSCFRootMOClassName() {
        return myRB.getString("BTSRoot_MO_Name");
    }

    /**
     * Returns the shared entry, which later deliveries replace; callers that change it should use
     * getCopyRAMLEntry.
     */
    public RAMLEntry getSCFEntry() {
        return mySCFEntry;
    }

    public RAMLEntry getCopyRAMLEntry() {
        return createRAMLEntry(myScfFile);
    }

    public String getBTSIDFromSCF() {
        if (mySCFEntry == null) {
            return null;
        }
        return getBTSIDFromMO(mySCFEntry.getRootObject());
    }

    /**
     * The SCF file as it was received from the BTS, or null before any SCF has been received.
     */
    public RAMLFile getOriScfFile() {
        return myScfFile;
    }

    /**
     * The id of the LNBTS object of the received SCF, or null when no SCF has been received or
     * it holds no LNBTS. The class is compared without its adaptation prefix.
     */
    public String getLNBTSIDFromSCF() {
        if (myScfFile == null) {
            return null;
        }
        for (RAMLCMData cmData : myScfFile.getCMData()) {
            for (RAMLManagedObject mo : cmData.getMOs()) {
                String moClass = mo.getMOClass();
                // Strips an "x:" prefix: for "x:LNBTS" indexOf gives 1, so the compared text is
                // "LNBTS"; with no ':' indexOf gives -1 and the whole class is compared.
                if (moClass != null && "LNBTS".equals(moClass.substring(moClass.indexOf(':') + 1))) {
                    return mo.getId();
                }
            }
        }
        return null;
    }

    public boolean isSCFReceived() {
        return mySCFEntry != null;
    }

    /**
     * Returning true after clearing the transfer state lets a later request start a fresh fetch
     * instead of buffering.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        myLogger.debug("connection interrupted resetSCFTransfer");
        resetSCFTransfer();
        return true;
    }

    public void connectionResumed() throws Exception {
    }

    public void connectionAborted() throws Exception {
        myLogger.debug("connection aborted resetSCFTransfer");
        resetSCFTransfer();
    }

}
