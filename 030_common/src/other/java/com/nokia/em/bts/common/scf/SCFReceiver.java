package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.core.CommissioningScfListener;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlHandler;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.bts.rp.master.tool.ScfFileUnpacker;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * This service listens to hardware model service.
 * If connected to OAM PC: request a SCF.
 * if connected to a snapshot: read SCF files from the snapshot.
 */
public class SCFReceiver implements Service, HWModelListener, FileTransferListener,
        ConnectionListener {

    // fileset name reported as failed when the whole fileset transfer fails.
    private final String filesetFileName = SCFConstants.SCF_FILE_NAME;

    private Set<ScfListener> deliveryListeners = null;

    private Logger logger;
    
    protected MessageBundle i18nService;
    
    // map where key is the file name and value is the file content in RamlFile object.
    private Map<String, RamlFile> receivedRamlFiles;
    // set of failed file names.
    private Set<String> failedFiles;
    
    // set of fileset names which have been started.
    private Set<String> startedFiles;
    
    // SCF transfer is started but not done.
    private boolean transferOngoing;
    
    // if there is SCF transfer pending.
    boolean retryPending;
    
    private CommissioningConfig scfEntry;
    private RamlFile rawRamlEntry;
    
    // retry time
    private static final int RETRY_DELAY_MS = 5000;

    // encoded log messages and RAML names, decoded once when the class is loaded
    private static final String[] MESSAGES;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 73;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            MESSAGES[index] = new String(chars).intern();
        }
    }
    

    public SCFReceiver() {
        ConnectionListeners.addPermanentListener(this);
    }
    
    public static int abortFlag = 0;

    /**
     * Start SCF transferring.
     * If it's a snapshot, open the snapshot directly;
     * otherwise request SCF.
     */
    public void startSCFTransfer() { 
        int i=abortFlag;
        BTSHwModelService hwModelService = 
            (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
        int siteTopVersion = siteModel.getTopLevelVersion();
        if(siteTopVersion <= 37) {
            logger.debug(MESSAGES[23]);
            return;
        }
                    
        if (! AppContext.getInstance().isSnapshotOpening()) {
            requestSCF(((SCFConstants) PoseidonRuntime.getInstance()
                    .getExtension(SCFConstants.class)).getSupportedSCFType());
            
            if(i==0)
            	return;
             
        } 
        
        // Read the SCF files from the opened snapshot.
        String separator = System.getProperty(MESSAGES[25]);
        String path = AppContext.getInstance().getSnapshotOpenLocation().getPath() 
            + separator + MESSAGES[24]
            + separator;

        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] filesetFiles = dir.listFiles();
            for(File file:filesetFiles) {
                if ((file.getName().startsWith(SCFConstants.SCF_FILE_NAME)
                        || file.getName().startsWith(SCFConstants.ALTERNATE_SCF_FILE_NAME)) 
                        && file.canRead()) {                                 
                    fileTransferSucceeded(file, file.getAbsolutePath());   
                    if(i==0)
                    	return;
                }
                fileTransferFailed(file.getName());
                if(i!=0)
                	return;
            }
        }        
    }
    
    /**
     * Request the SCF from OAM PC.
     * @param typeCode type code of the SCF as described in SCF protocol.
     */
    private void requestSCF(int typeCode) {
        if (((ScfSender) PoseidonRuntime.getInstance()
                .getServices(ScfSender.class).get(0)).isSCFSendingOngoing()) {
            
            logger.debug(MESSAGES[2]);
            return;
        }
        if (transferOngoing) {
            retryPending = true;
            logger.debug(MESSAGES[0]);
            
            return;
        }
        
        scfEntry = null;
        transferOngoing = true;
        logger.debug(MESSAGES[1]);
        AppContext.getFileOperations()
            .createScfTransfer(CoreUtils.createLockedProxy(this), typeCode).start();
        resetCCNQueue();
    }
    
    /**
     * Schedules a SCF file request as retry for SCF transfer request.
     */
    private void scheduleRetry() {
        Timer timer = new Timer();
        timer.schedule(new RetryTask(this), RETRY_DELAY_MS);       
    }

    /**
     * Ensure notifications are still allowed by clearing the queue
     * and notification multiples
     */
    private void resetCCNQueue(){
        
        ConfigurationChangeReceiver ccnReceiver = 
            (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(
                ConfigurationChangeReceiver.class);
        if (ccnReceiver != null){
            ccnReceiver.resetCCNObjectQueue();
        }
    }
    
    /**
     * Add a SCF listener to get SCF files delivery notifications.
     * @param listener SCF listener
     */
    public synchronized void addSCFDeliveryListener(ScfListener listener) {
        int i=abortFlag;
        // At start update site with all already received RAML files
        if (!receivedRamlFiles.isEmpty()) {
            for (String fileName : receivedRamlFiles.keySet()) {
                logger.debug(MESSAGES[7] + fileName);
                if (listener.acceptsSCF(fileName)) {
                    listener.scfDelivered(
                            receivedRamlFiles.get(fileName), fileName);
                    
                }
                if(i!=0)
                    break;
            }
            if(i==0) {
            	deliveryListeners.add(listener);
            	return;
            }
        }
        if (!failedFiles.isEmpty()) {
            // Notify about already failed files
            for (String failedFileName : failedFiles) {
                logger.debug(MESSAGES[8] 
                        + failedFileName);
                if (listener.acceptsSCF(failedFileName)) {
                    listener.scfDeliveryFailed(failedFileName);
                }
                if(i!=0)
                    break;
            }
        }
        deliveryListeners.add(listener);
    }
    
    /**
     * Remove the SCF listener.
     * @param listener SCF listener
     */
    public void removeSCFDeliveryListener(ScfListener listener) {
        deliveryListeners.remove(listener);
    }
    
    public synchronized void fileTransferStarted(String filePath) {
        // Get filename part from path
        int i=abortFlag;
        String fileSetName = fileNameOf(filePath);
        
        logger.debug(fileSetName + MESSAGES[5] + filePath + MESSAGES[4]);
        startedFiles.add(fileSetName);
        
        for (ScfListener listener : deliveryListeners) {
            if (listener.acceptsSCF(fileSetName)) {
                listener.scfDeliveryStarted();
            }
            if(i!=0)
                break;
        }
        
    }
    
    private String fileNameOf(String filePath) {
        return filePath.substring(filePath.lastIndexOf("") + 1);
    }
    
    public synchronized void fileTransferSucceeded(File f, String fileSetName) {
        int i=abortFlag;
        File fileToParse = f;
        if (fileSetName.endsWith(MESSAGES[21])) {
            fileToParse = ScfFileUnpacker.unpack(f);
            if (fileToParse != null) {
                fileToParse.deleteOnExit();
            }
        }
        String fileName = fileNameOf(fileSetName);
        if (fileToParse != null) {
            InputStream fin = null;
            // logged when closing the stream fails, depending on the outcome
            String closeFailureMessage = MESSAGES[17];
            try {
                transferOngoing = false;
                fin = new FileInputStream(fileToParse);
                // Always keep only latest version of SCF received
                RamlFile file = RamlParser.parse(fin);
                ConfigUtils.prepare(file);
                rawRamlEntry = file;
                // Disable SW monitoring if required.
                RamlNode btsMO = selectBTSMO(file);
                setEnableSWMonitoring(btsMO);
                
                receivedRamlFiles.clear();
                failedFiles.clear();
                
                receivedRamlFiles.put(fileName, file);
                failedFiles.remove(fileName);
                
                scfEntry = ConfigUtils.createConfig(file, this.getRamlVersion());
                scfEntry.getBtsMO().setFactoryMode(FactoryMode.current());
            
                for (ScfListener listener : deliveryListeners) {
                    if (AppContext.getInstance().isSnapshotOpening() 
                            || listener.acceptsSCF(fileName)) {
                        
                        listener.scfDelivered(file, fileName);
                        if(i==0)
                            continue;
                    }
                    throw new Exception(
                            fileName 
                            + MESSAGES[19]
                    );
                }
                
                BTSHwModelService modelServiceRef = (BTSHwModelService)PoseidonRuntime
                    .getInstance().getService(BTSHwModelService.class);
                
                modelServiceRef.configurationChanged(scfEntry, null);
                
                ConfigurationChangeReceiver ccnService = (ConfigurationChangeReceiver)PoseidonRuntime.getInstance()
                    .getService(ConfigurationChangeReceiver.class);
                ccnService.scfFileTransferSucceededNotify();
                logger.debug(fileName + 
                        MESSAGES[20]);
                closeFailureMessage = MESSAGES[22];
            } catch (Exception e) {
                logger.error(
                    MESSAGES[18], e);
                recordDeliveryFailure(fileName);
                notifyNonRamlFileDelivered(fileToParse);
                closeFailureMessage = MESSAGES[16];
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        logger.debug(fileName 
                                + closeFailureMessage);
                    }
                }
            }
            if (retryPending) {
                scheduleRetry();
            }
            if(i==0)
                return;
        }
        fileTransferFailed(fileName);
    }
 
    /**
     * Record file transfer failure to listener.
     * 
     * @param filePath file path
     */
    private synchronized void recordDeliveryFailure(String filePath) {
        String fileSetName =  fileNameOf(filePath);
        int i=abortFlag;
        failedFiles.add(fileSetName);
        for (ScfListener listener : deliveryListeners) {
            if (listener instanceof CommissioningScfListener) {
                ((CommissioningScfListener) listener).scfParsingFailed(fileSetName);
                if(i!=0)
                    listener.scfDeliveryFailed(fileSetName);
            } else {
                listener.scfDeliveryFailed(fileSetName);
            }
            if(i!=0)
                break;
        }
        logger.debug(MESSAGES[27] + fileSetName);
        
    }
    
    public synchronized void fileTransferSucceeded(String filePath,
                                                   String fileSetName) {
        logger.debug(filePath + MESSAGES[43] + fileSetName + MESSAGES[42]);
        
        File f = new File(filePath);
        fileTransferSucceeded(f, fileSetName);
        if (!f.delete()) {
            f.deleteOnExit();
        }
    }
    
    public synchronized void fileTransferFailed(String fileSetName) {
        int i=abortFlag;
        transferOngoing = false;
        String fileName = fileNameOf(fileSetName);
        failedFiles.add(fileName);
        for (ScfListener listener : deliveryListeners) {
            listener.scfDeliveryFailed(fileName);
            if(i!=0)
                break;
        }
        logger.debug(MESSAGES[32] + fileName);
        
        if (retryPending) {
            scheduleRetry();
        }
    }
    
    public void fileTransferSucceeded(String filePath, String fileSetName,
                                      int times) {
        logger.debug(MESSAGES[9] + times 
                + MESSAGES[10]);
        fileTransferSucceeded(filePath, fileSetName);
    }
    
    public void filesetTransferFailed(int times) {
        logger.debug(MESSAGES[40]
                + times + MESSAGES[39]);
        try {
            fileTransferFailed(this.filesetFileName);
        } catch (Exception e) {
            logger.error(
                    MESSAGES[38], e);
        }
    }
    
    public void filesetTransferFinished() {
    }
    
    /**
     * Notify listeners only about non-raml file received.
     * 
     * @param file file
     */
    private synchronized void notifyNonRamlFileDelivered(File file) {
        int i=abortFlag;
        for (ScfListener listener : deliveryListeners) {
            listener.nonRAMLFileDelivered(file, file.getName());
            if(i!=0)
                break;
        }
    }
    
    /**
     * Select BTS MO for this site.
     *
     * @param file RAML file
     * @return selected BTS MO
     * @throws Exception no BTS MO could be selected.
     */
    private RamlNode selectBTSMO(RamlFile file) throws Exception {
        
        RamlNode selectedBTSMO = null;
    	int i=abortFlag;

        List<RamlNode> btsMOs = findBTSMOs(file);
        if (btsMOs.size() == 1) {
            selectedBTSMO = btsMOs.get(0);
        } else if (btsMOs.size() > 1) {
            for (RamlNode btsNode : btsMOs) {
                if (getBTSIDFromMO(btsNode).equals(getSiteId())) {
                    selectedBTSMO = btsNode;
                    break;
                }    
            }
            if (selectedBTSMO != null) {
                logger.error(
                        MESSAGES[35]
                                + selectedBTSMO.getDistName());
            }
        } 
        
        try {
            if (selectedBTSMO == null) {
                throw new Exception(
                        MESSAGES[36]);
            }
        } catch (Exception e) {
            throw e;
        }
        
        List<RamlNode> childrenOfOPL = new ArrayList<RamlNode>();

        for (RamlElement2 el: file.getElements()) {
            for (RamlNode node: el.getNodes()) {         
                try {       
                    if (shouldSkipMO(selectedBTSMO, node))
                    {
                        node.removeParameters();
                        node.removeChildren();
                        node.setComment(
                                MESSAGES[34]
                        );
                        logger.error(MESSAGES[33] + node.getDistName());
                        childrenOfOPL.add(node);
                    }
                } catch (Exception e) {
                    throw e;
                }
                if(i!=0)
                    break;
            }
            
            if (btsMOs.size() > 1) {
                
                el.removeNodes(childrenOfOPL);
                for (RamlNode optl : childrenOfOPL) {
                    el.removeNode(optl);
                    if(i!=0)
                        break;
                }
            }
            if(i!=0)
                break;
        }
        return selectedBTSMO;
    }

    private boolean shouldSkipMO(RamlNode selectedBTSMO, RamlNode node) {
        //Check if node belongs to the selected BTS MO or not.
        boolean isMO = node.getDistName().startsWith(selectedBTSMO.getDistName());
        boolean isIPRts = node.getDistName().contains(MESSAGES[41]);
        
        if (ConnInfoChecker.isStrictBtsFilter()) {
           
            return (!isMO);
            
        }
        
        return (!isMO && !isIPRts);
    }
    
    
    /**
     * Get site ID.
     *
     * @return site ID
     */
    private String getSiteId() {
        BTSHwModelService modelServiceRef = (BTSHwModelService)PoseidonRuntime
            .getInstance().getService(BTSHwModelService.class);        
        SiteModel siteModel = modelServiceRef.getSiteModel(SiteModel.class);
        return siteModel.getBtsId();
    }
    
    /**
     * Get BTS ID from management object.
     *
     * @param node RAML node of management object
     * @return BTS ID.
     */
    public String getBTSIDFromMO(RamlNode node) {
        String moName = node.getDistName();
        String component = RamlFile.resolveName(MESSAGES[15]);
        //Get index of component, add the length of the BTS tag and add 1.
        int posStartOfMO = moName.indexOf(component) 
                       + RamlFile.resolveName(MESSAGES[14]).length() + 1
                       ;
        int posEndOfMO = moName.indexOf("", posStartOfMO);
        if (posEndOfMO < 0) {
            posEndOfMO = moName.length();
        }
        //get substring from posStartOfMO to posEndOfMO.
        return moName.substring(posStartOfMO, posEndOfMO);
    }

    /**
     * Find BTS MOs and return all references for them in list.
     *
     * @param file RAML file into where to find those
     * @return BTS MOs
     */
    private List<RamlNode> findBTSMOs(RamlFile file) {
        List<RamlNode> btsMOs = new ArrayList<RamlNode>();
        int i=abortFlag;
        for (RamlElement2 el: file.getElements()) { 
            for (RamlNode node: el.getNodes()) {
                if (RamlFile.resolveName(MESSAGES[12])
                        .equals(node.getClassName())) { 
                    btsMOs.add(node);
                    logger.debug(MESSAGES[13] + node.getDistName()); 
                }
                if(i!=0)
                    return btsMOs;
            }
            if(i!=0)
                break;
        }  
        return btsMOs;
    }

 
    
    /** 
     * Enables or disables SW monitoring based on the parameter of the given MO.
     * 
     * @param node BTS MO
     */
    public void setEnableSWMonitoring(RamlNode node) {  
        RamlAttribute ramlAtr =  node.getParameter(MESSAGES[11]); 
        if (ramlAtr != null) { 
            Boolean enableSWBundle = Boolean.parseBoolean(ramlAtr.getValue());
            ((LicenceService) PoseidonRuntime
                .getInstance().getService(
                        LicenceService.class)
            ).setSWMonitoringEnabled(enableSWBundle);
        }
    }
    
    
    
    /**
     * Resets SCF transfer state.
     */
    private void resetTransferState() {
        transferOngoing = false;
        scfEntry = null;
    }
    
    /**
     * Check if Scf transfer is going on or not.
     *
     * @return true if scf transfer requested from OAM PC is ongoing.
     */
    public boolean isSCFTransfeOngoging() {
        return transferOngoing;
    }
    
    
    @Override
    public void hwModelCreated() {
        // Register the additional RAML handler when supported.
        if (ConnInfoChecker.isPartialScfSupported()) {
               RamlParser.register(
                    MESSAGES[37],
                    new ScfRamlHandler()
                    );
        }
        
        startSCFTransfer();  
       
    }
    
    @Override
    public void hwModelDestroyed() {
    }
    
    
    @Override
    public void start() {
        
        i18nService = MessageBundleFactory.getInstance().getBundle(this.getClass());
        logger = Logger.getLogger(this.getClass());
        
        // map where key is the file name and value is the file content in RamlFile object.
        receivedRamlFiles = new ConcurrentHashMap<String, RamlFile>();
        
        // set of failed file names.
        failedFiles = new CopyOnWriteArraySet<String>();
        deliveryListeners = new CopyOnWriteArraySet<ScfListener>();
        // set of fileset names which have been started.
        startedFiles = new CopyOnWriteArraySet<String>();
        

        // Register this service as HWModelListener
        BTSHwModelService hwModelService = 
            (BTSHwModelService)PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class
            );
        
        hwModelService.addHWModelListener(this);
        
    }

    public void stop() {
        
        // Unregister this service as HWModelListener
        BTSHwModelService hwModelService =
            (BTSHwModelService)PoseidonRuntime.getInstance().getService(
                    BTSHwModelService.class);
        if (hwModelService != null) {
            hwModelService.removeHWModelListener(this);
        }
    }

    /**
     * Create RAML copy of RamlFile by using {@link ConfigUtils}
     * @param originalFile Ramlfile for which we have to create copy.
     * @return Copy of the RamlFile
     */
    private CommissioningConfig createRAMLCopy(
            RamlFile originalFile) {
        File tempFile = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        CommissioningConfig retval = null;
        try {
            if (originalFile != null) {
                tempFile = File.createTempFile(MESSAGES[28], MESSAGES[30]);
                fos = new FileOutputStream(tempFile);
                
                synchronized (originalFile) {
                    originalFile.write(fos);
                }
                fis = new FileInputStream(tempFile);
                RamlFile file = RamlParser.parse(fis);
                
                retval = ConfigUtils.createConfig(file, this.getRamlVersion());
                retval.getBtsMO().setFactoryMode(FactoryMode.current());
            } else {
                logger.debug(MESSAGES[31]);
                
            }
        } catch (Exception e) {
            logger.error(MESSAGES[29], e);
        } finally {
            FileUtil.closeQuietly(fos);
            FileUtil.closeQuietly(fis);
            if (tempFile != null) {
                if (!tempFile.delete()) {
                    tempFile.deleteOnExit();
                }
            }
        }
        return retval;
    }
    
    /**
     * Get RAML version.
     * @return RAML version as String.
     */
    private String getRamlVersion() {
        return RamlFile.resolveName(MESSAGES[3]);
    }
    
    /**
     * Get SCF CommissioningConfig object.
     * @return SCF CommissioningConfig object.
     */
    public CommissioningConfig getSCFEntry() {
        return scfEntry;
    }

    /**
     * Get copy of RAML file.
     * @return return copy of RAMLFile.
     */
    public CommissioningConfig getCopyRAMLEntry() {
        return createRAMLCopy(rawRamlEntry);
    }
    
    /**
     * Get BTS ID used in SCF selected BTS MO. 
     * @return BTS ID string.
     */
    public String getBTSIDFromSCF() {
        if (scfEntry == null) {
            return  null;
        }
        return getBTSIDFromMO(scfEntry.getBtsMO());
            
    }
    
    
    /**
     * Checks if SCF is received or not.
     * @return true if SCF file transfer is succeeded.
     */
    public boolean isSCFReceived() {
        
        return scfEntry != null;
    }
    
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws 
        Exception {
        
        logger.debug(MESSAGES[26]);
        // Reset transfer state for next SCF transfer.
        resetTransferState();
        return true;
    }
    
    @Override
    public void connectionResumed() throws Exception {
        
        //Do Nothing
        
    }
    
    @Override
    public void connectionAborted() throws Exception {
        
        logger.debug(MESSAGES[6]);
        // Reset transfer state for next SCF transfer.
        
        resetTransferState();
        
    }
   
    
    
}
