/*
 * Receives SCF configuration files from the transfer manager and hands them to registered
 * ScfDeliveryListeners. startSCFTransfer either requests a live transfer through sendSCFWhenIdle
 * or, while a snapshot is being opened, feeds files from the snapshot folder into
 * fileTransferSucceeded. A successful delivery is parsed, validated and reduced to one BTS MO,
 * then stored as scfEntry and announced to listeners, the hardware model service and the
 * ConfigurationChangeReceiver. Failures are recorded in failedFiles and announced as well.
 * transferOngoing and restartPending are shared between these paths: a request made during a
 * transfer sets restartPending, and the end of that transfer schedules a RestartTask that calls
 * startSCFTransfer again. start() must run before anything else because it creates the logger,
 * translator and collections.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioner;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleBorder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlLookup;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlReader;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ScenarioFileOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Receiver for SCF files. This class is notified when an SCF file transfer
 * starts, succeeds or fails, processes the received SCF file and forwards it
 * to the registered {@link com.nokia.em.bts.common.scf.ScfDeliveryListener}s.
 */
public class SCFReceiver implements Service, HwModelListener, ScenarioFileOperation, ConnectionListener {
	/**
	 * Used by filesetTransferFailed to report a failure when the transfer manager gives no file
	 * name.
	 */
	private final String defaultFileName = SCFConstants.SCF_FILE_NAME;
    /**
     * maxAttempts and retryDelay are passed unchanged to requestScfTransfer. Their units are
     * decided by the transfer manager.
     */
    private final int maxAttempts = 30;
    private final int retryDelay = 10;
    /**
     * Stays null until start() replaces it with a CopyOnWriteArraySet. Listeners can therefore be
     * added or removed while a notification loop runs, and adding the same listener twice has no
     * effect.
     */
    private Set<ScfDeliveryListener> deliveryListeners = null;
    private Logger logger;
    protected Translator messages;
    /**
     * Holds at most the latest delivery, because fileTransferSucceeded clears it before each put.
     * addSCFDeliveryListener replays its entries to late listeners.
     */
    private Map<String, RamlDelivery> deliveredFiles; //file name as a key
    /**
     * Cleared on every successful delivery. New listeners receive a replay of it only when
     * deliveredFiles is empty or abortFlag is non-zero.
     */
    private Set<String> failedFiles; // contains the file names of the failed deliveries
    private Set<String> startedFiles; // contains the file names of the started deliveries
    /**
     * Set by sendSCFWhenIdle. Cleared on success, failure or connection loss. While it is true,
     * further requests only set restartPending.
     */
    private boolean transferOngoing;
    /**
     * Package-private so that RestartTask can clear it before starting the transfer again.
     */
    boolean restartPending; // set when a transfer was requested while another one was ongoing
    /**
     * Context built from the last accepted delivery. When null, isSCFReceived reports false. It is
     * cleared when a new transfer is requested and when the connection drops.
     */
    private RamlContext scfEntry;
    /**
     * Last parsed delivery, used as the source for getCopyRAMLEntry. Unlike scfEntry,
     * resetTransferState does not clear it.
     */
    private RamlDelivery ramlDocument;
	/**
	 * Serves both as the longest single wait on sendLock and as the delay before a RestartTask
	 * runs.
	 */
	private static final int waitTimeoutMs = 5000;
	private static final int retryCount = 5;
	/**
	 * Monitor used while waiting for an ongoing SCF sending to finish.
	 */
	private final Object sendLock = new Object();
	
    /**
     * Connection events are registered for here at construction, while the hardware model listener
     * is only added in start().
     */
    public SCFReceiver() {
        ConnectionRegistry.register(this);
    }
    
    /**
     * Starts the process of sending SCF file.
     */
    public void startSCFTransfer() {
    	// abortFlag is read once into a local, so the whole call follows one set of branches even
    	// if the static field changes meanwhile.
    	int flag = abortFlag;
        BTSHwModelService ohms = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel sm = ohms.getSiteModel(SiteModel.class);
        // No transfer happens without a site model or with model version 37 or lower. For example,
        // version 37 returns here and version 38 continues.
        if (sm == null || sm.getVersion() <= 37) {
            logger.debug(stringTable[21]);
            return;
        }

        CoreAssetRegistry oer = CoreAssetRegistry.getInstance();
        // Outside snapshot opening, a live transfer is requested. With flag 0 the method ends
        // there; otherwise it falls through to the snapshot folder scan as well.
        if (!oer.isSnapshotOpening()) {

            SCFConstants sec = (SCFConstants) PoseidonRuntime.getInstance().getExtension(SCFConstants.class);
            int scfType = sec.getSupportedSCFType();

            this.sendSCFWhenIdle(scfType);
            if (flag == 0) {
                return;
            }
        }

        //Open snapshot: hand the stored SCF files over to the listeners
        String fileSeparator = System.getProperty(stringTable[22]);

        // The folder path is the snapshot location, a separator, a fixed folder name and a
        // trailing separator.
        String scfFullPath = CoreAssetRegistry.getInstance().getSnapshotOpenLocation().getPath() + fileSeparator + stringTable[20] + fileSeparator;
        
        File scfFileFolder = new File(scfFullPath);
        // A missing folder, or listFiles returning null on an I/O error, means nothing is
        // delivered and no failure is reported.
        if (scfFileFolder.isDirectory()) {
        	File[] clFiles = scfFileFolder.listFiles();
            if (clFiles != null) {
                File clFile;
                String fileName;
            	int fileCount = clFiles.length;
            	int fileIndex = 0;
                do {
                	// With flag 0 the loop walks the array until this bound check returns after
                	// the last file.
                	if (fileIndex >= fileCount) {
                		return;
                	} 
                	clFile = clFiles[fileIndex];
                    fileName = clFile.getName();

					// Only readable files whose names start with either SCF file name are
					// delivered. With flag 0 the method returns after the first one, so at most
					// one snapshot file is delivered.
					if ((fileName.startsWith(SCFConstants.SCF_FILE_NAME) || fileName.startsWith(SCFConstants.ALT_SCF_FILE_NAME))
							&& clFile.canRead()) {
						fileTransferSucceeded(clFile, clFile.getAbsolutePath());
						if (flag == 0) {
							return;
						}
					}
					// Every file that does not match is reported as failed. For a listing [a.txt,
					// SCF_x], a.txt is reported failed and then SCF_x is delivered. listFiles
					// gives no guaranteed order.
					fileTransferFailed(clFile.getName());
					fileIndex++;
				} while (flag == 0);
			}
        }
    }
    
    private void sendSCFWhenIdle(int scfType) {
        try {
        	int flag = abortFlag;
        	// The first registered ScfSender extension is used. The call fails if none is
        	// registered, and the error is rethrown unchanged.
        	ScfSender ext = (ScfSender) PoseidonRuntime.getInstance().getExtensions(ScfSender.class).get(0);

            // A duplicate request while a transfer is running is only remembered.
            // fileTransferSucceeded or fileTransferFailed schedules the retry once the current
            // transfer ends.
            if (this.transferOngoing) {
                this.restartPending = true;
                logger.debug(stringTable[29]);
                return;
            }
            // Listeners are reset before the new transfer. With flag 0 every listener is reset;
            // otherwise only the first one is.
            for (ScfDeliveryListener listener : deliveryListeners) {
                listener.reset();
				if (flag != 0) {
					break;
				}
			}

            // Clearing scfEntry makes isSCFReceived and getBTSIDFromSCF report nothing until a new
            // delivery arrives.
            this.scfEntry = null;
            this.transferOngoing = true;
            logger.debug(stringTable[28]);

            // Polls the sender. Each pass waits on sendLock for at most waitTimeoutMs (5000 ms)
            // and then checks again. An interrupt is logged and the polling continues. With a
            // non-zero flag, only one pass is made.
            while (ext.isSCFSendingOngoing()) {
                synchronized (sendLock) {
					try {
                		sendLock.wait(waitTimeoutMs);
                		logger.debug(stringTable[30]);
	                } catch (InterruptedException ex) {
                		logger.error(ex.getMessage(), ex);
	                }
	            }
	            if (flag != 0) {
					break;
				}
	        }
            
            // The configuration-change queue is reset before the new transfer is requested. This
            // step is skipped when that service is absent.
            resetCCNQueue();

            // request the SCF transfer with the given retry settings
            CoreAssetRegistry.getTransferManager().requestScfTransfer(CoreHelper.adapt(this), 
            		scfType, maxAttempts, retryDelay).start();
		} catch (Throwable thrown) {
			// Any Throwable, checked or not, propagates to the caller without being wrapped.
			throw rethrow(thrown);
		}
    }

    private void scheduleRetry() {
        // Each retry gets its own Timer. The RestartTask runs once, on that timer's thread, after
        // waitTimeoutMs.
        Timer timer = new Timer();
        // restart the SCF transfer after a delay
        TimerTask restartTask = new RestartTask(this);
        timer.schedule(restartTask, waitTimeoutMs);
    }

    private void resetCCNQueue() {
		ConfigurationChangeReceiver ccl = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);

		// Missing ConfigurationChangeReceiver service is tolerated here by doing nothing.
		if (ccl != null) {
			ccl.resetCCNObjectQueue();
		}
    }

    /**
     * Add an {@link ScfDeliveryListener}.
     * 
     * @param listener the {@link ScfDeliveryListener}
     */
    public synchronized void addSCFDeliveryListener(ScfDeliveryListener listener) {
    	// Replays stored results before registering the listener. Because this method and the
    	// transfer callbacks all lock this object, no delivery can slip in between the replay and
    	// the add.
    	int flag = abortFlag;

        // When a delivery is stored and flag is 0, accepted delivered files are replayed and the
        // method returns without replaying failures. For delivered {SCF_a} and failed {SCF_b}, a
        // listener accepting both gets only scfDelivered for SCF_a.
        if (!deliveredFiles.isEmpty()) {
            for (String fileName : deliveredFiles.keySet()) {
                logger.debug(stringTable[15] + fileName);

                if (listener.acceptsSCF(fileName)) {
                    listener.scfDelivered(deliveredFiles.get(fileName), fileName);
                }
				if (flag != 0) {
					break;
				}
			}
        	if (flag == 0) { 
				deliveryListeners.add(listener);
				return;
			}
        	
        }

        // Reached only with no stored delivery, or with a non-zero flag. scfDeliveryFailed goes
        // only to listeners that accept the name.
        if (!failedFiles.isEmpty()) {
            for (String fileName : failedFiles) {
                logger.debug(stringTable[16] + fileName);
                if (listener.acceptsSCF(fileName)) {
                    listener.scfDeliveryFailed(fileName);
                }
				if (flag != 0) {
					break;
				}
            }
        }
        deliveryListeners.add(listener);
    }

    /**
     * Removes an {@link ScfDeliveryListener}.
     * 
     * @param o
     *            the {@link ScfDeliveryListener}.
     */
    public synchronized void removeSCFDeliveryListener(ScfDeliveryListener o) {
        deliveryListeners.remove(o);
    }

    /**
     * Notifies the receiver that a SCF transfer has been started.
     * 
     * @param s the absolute path of the file
     */
    public synchronized void fileTransferStarted(String s) {
    	int flag = abortFlag;
    	
        // The reduced file name is what acceptsSCF receives, and it is the form stored in
        // startedFiles.
        String fileName = extractFileName(s);
        logger.debug(fileName + stringTable[26] + s + stringTable[25]);
        this.startedFiles.add(fileName);

        for (ScfDeliveryListener dl : this.deliveryListeners) {
            if (dl.acceptsSCF(fileName)) {
	            dl.scfDeliveryStarted();
            }
			if (flag != 0) {
				break;
			}
	    }
    }
    
    /**
     * The result is the key used in deliveredFiles, failedFiles and startedFiles. Every path given
     * for one file must therefore reduce to the same name.
     */
    private String extractFileName(String absoluteFilePath) {
    	
    	int lastFileSeparatorIndex = absoluteFilePath.lastIndexOf("");
        return absoluteFilePath.substring(lastFileSeparatorIndex+1);

    }
    
    /**
     * Notifies the receiver that a RAML delivery has succeeded.
     * 
     * @param ramlDeliveryFile the received RAML file.
     * @param absFilePath the absolute path of the file.
     */
    public synchronized void fileTransferSucceeded(File ramlDeliveryFile, String absFilePath) {
        try {
        	int flag = abortFlag;
			File raml = ramlDeliveryFile;
            // Paths ending in the given suffix are first converted by XmlTool. The converted file
            // is deleted at JVM exit. A null conversion result skips parsing and leads to
            // fileTransferFailed.
            if (absFilePath.endsWith(stringTable[8])) {
            	raml = XmlTool.convert(ramlDeliveryFile);
				if (raml != null) {
					raml.deleteOnExit();
				}
			}
            String fileName = extractFileName(absFilePath);
            if (raml != null) {
            	InputStream is = null;
            	// message used if closing the stream fails, depending on how the processing ended
            	String closeFailureMessage = stringTable[11];
            	try {
            		// Cleared before parsing, so transferOngoing is also false when parsing or
            		// validation throws.
            		this.transferOngoing = false;
            		is = new FileInputStream(raml);

            		RamlDelivery delivery = RamlReader.read(is);
            		RamlSupport.validate(delivery);

            		// Stored before BTS MO selection. A delivery rejected by selectBtsMo still
            		// becomes the source for getCopyRAMLEntry.
            		ramlDocument = delivery;
            		RamlDocument btsMo = selectBtsMo(delivery);

            		setEnableSWMonitoring(btsMo);
            		//prepare for notifying successful file transfer to the delivery listeners
            		this.deliveredFiles.clear();
            		this.failedFiles.clear();
            		this.deliveredFiles.put(fileName, delivery);
            		this.failedFiles.remove(fileName);

            		// scfEntry is built from the delivery as modified by selectBtsMo, with the
            		// default factory set on its BTS MO.
            		scfEntry = RamlSupport.createContext(delivery, getRamlFormat()); //create new RamlEntry

            		scfEntry.getBtsMo().setFactory(FactoryConfig.getDefaultFactory());
            		//send the scf file to each delivery listener
            		Iterator itr = deliveryListeners.iterator();
            		while (itr.hasNext()) {
						ScfDeliveryListener listener = (ScfDeliveryListener) itr.next();
						// While a snapshot is opening, every listener receives the delivery.
						// Otherwise the first listener that rejects the name throws. That sends
						// control to the catch: the file is reported failed, and the hardware
						// model and configuration-change notifications are skipped, although
						// earlier listeners already got scfDelivered and scfEntry is already set.
						if (CoreAssetRegistry.getInstance().isSnapshotOpening()
								|| listener.acceptsSCF(fileName)) {
							listener.scfDelivered(delivery, fileName);
							if (flag == 0) {
								continue;
							}
						}
						throw new Exception(fileName + stringTable[14]);
					}

					//notify the HW model service that a new SCF entry has been created
            		BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            		// Tells the hardware model that a new SCF context exists, passing null as the
            		// second argument.
            		modelService.configurationChanged(scfEntry, null);

            		//notify the ConfigurationChangeReceiver on successful fileTransfer
            		ConfigurationChangeReceiver ccl = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
            		ccl.scfFileTransferSucceededNotify();
            		logger.debug(fileName + stringTable[13]);
            		closeFailureMessage = stringTable[12];
            	} catch(Exception e) {
            		logger.error(stringTable[10], e);
            		// Adds the name to failedFiles and notifies listeners. Then the raw file goes
            		// to nonRAMLFileDelivered so listeners can still handle content that could not
            		// be parsed.
            		this.notifyDeliveryFailed(fileName);
            		this.notifyNonRamlFile(raml);
            		closeFailureMessage = stringTable[9];
            	} finally {
            		if(is != null) {
            			try {
                			is.close();
                		} catch (IOException ioex) {
                			logger.debug(fileName + closeFailureMessage);
                		}
            		}
				}

            	// A request made during this transfer is honoured now, after a delay of
            	// waitTimeoutMs.
            	if (restartPending) {
            		scheduleRetry();
            	}
            	if (flag == 0) {
            		return;
            	}
            }
            // With flag 0, this is reached only when XML conversion returned null.
            this.fileTransferFailed(fileName);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
        }
	}
    
    /**
     * This method will notify the DeliveryListeners when the delivery fails.
     * If the listener is an {@link AbstractCommissioner}, it's marked as failed.
     * @param fileName the name of the file that was failed to deliver
     */
    private synchronized void notifyDeliveryFailed(String fileName) {
    	int flag = abortFlag;
        // The name is reduced once more, so callers may pass either a path or a plain name.
        String changedFileName = extractFileName(fileName);
        this.failedFiles.add(changedFileName);
        Iterator itr = deliveryListeners.iterator();
        while (itr.hasNext()) {
        	ScfDeliveryListener listener = (ScfDeliveryListener) itr.next();
            // With flag 0, AbstractCommissioner listeners are only marked failed and get no
            // scfDeliveryFailed call. Other listeners get scfDeliveryFailed. No acceptsSCF filter
            // applies.
            if(listener instanceof AbstractCommissioner) {
            	AbstractCommissioner commisioner = (AbstractCommissioner) listener;
            	commisioner.markDeliveryFailed(changedFileName);
                
				if (flag != 0) {
					listener.scfDeliveryFailed(changedFileName);
				}
            } else {
            	listener.scfDeliveryFailed(changedFileName);
            }
			if (flag != 0) {
				break;
			}
	    }
        
        logger.debug(stringTable[32] + changedFileName);
    }
    
    /**
     * Notifies the receiver that a RAML delivery has succeeded.
     * 
     * @param scfWithRamlPath
     *            the absolute path of the SCF file with RAML.
     */
    public synchronized void fileTransferSucceeded(String scfWithRamlPath, String RamlFileName) {
        
        // The second argument, not the first, drives the suffix check and the name reported to
        // listeners. The received file is deleted afterwards, or at JVM exit if deleting fails.
        logger.debug(scfWithRamlPath + stringTable[1] + RamlFileName + stringTable[0]);

        File raml = new File(scfWithRamlPath);
        fileTransferSucceeded(raml, RamlFileName);
        
    	if (!raml.delete()) {
    		raml.deleteOnExit();
        }
    }
    
    /**
     * Notifies the receiver that a file delivery has failed.
     * 
     * @param fileName
     *            the file name of the file.
     */
    public synchronized void fileTransferFailed(String fileName) {
    	int flag = abortFlag;
        // Clearing transferOngoing lets the next request start a transfer instead of only setting
        // restartPending.
        transferOngoing = false;

        String changedFileName = extractFileName(fileName);
        this.failedFiles.add(changedFileName);
        // Unlike the success path, every listener is told, without an acceptsSCF check.
        for (ScfDeliveryListener dl : this.deliveryListeners) {
            dl.scfDeliveryFailed(changedFileName);
			if (flag != 0) {
				break;
			}
        }
        
        logger.debug(stringTable[31] + changedFileName);

		if (restartPending) {
            scheduleRetry();
        }
    }
    
    public void fileTransferSucceeded(String absFileName, String fileName, int scfType) {
        // scfType is only logged; delivery does not depend on it.
        logger.debug(stringTable[23] + scfType + stringTable[24]);
		this.fileTransferSucceeded(absFileName, fileName);
    }
    
    /**
     * A failed fileset is reported as a failure of defaultFileName. Exceptions are logged rather
     * than passed back to the transfer manager.
     */
    public void filesetTransferFailed(int scfType) {
        logger.debug(stringTable[39] + scfType + stringTable[40]);

        try {
        	this.fileTransferFailed(this.defaultFileName);
        }
        catch(Exception ex) {
        	logger.error(stringTable[41], ex);
        }
    }
    
    public void filesetTransferFinished() {
    	// nothing to do
    }
    
    /**
     * Notifies the listeners, that the non-RAML file has been received.
     * @param scf the non RAML file as a File object
     */
    private synchronized void notifyNonRamlFile(File scf) {
    	// Every listener gets the file, with no acceptsSCF filter. With a non-zero flag, only the
    	// first listener gets it.
    	int flag = abortFlag;
        Iterator itr = deliveryListeners.iterator();
        while (itr.hasNext()) {
        	ScfDeliveryListener dl = (ScfDeliveryListener) itr.next();
        	dl.nonRAMLFileDelivered(scf, scf.getName());
			if (flag != 0) {
				break;
			}
    	}
    }
    
    /**
     * Selects the BTS MO of the delivery and marks the MOs that do not belong to it.
     * 
     * @param delivery the RAML delivery to be selected
     * @return the selected BTS MO
     * @throws Exception if no BTS MO could be selected from the delivery
     */
    private RamlDocument selectBtsMo(RamlDelivery delivery) throws Exception{
    	// One candidate is taken without checking its id. With several candidates, the first whose
    	// id equals the local BTS id wins. For ids 1 and 2 with a local id of 2, the second is
    	// picked. Finding no match throws.
    	int flag = abortFlag;
    	List<RamlDocument> ramlDocuments = findMosByType(delivery);
    	RamlDocument btsMO = null;
    	if (ramlDocuments.size() == 1) {
    		btsMO = (RamlDocument) ramlDocuments.get(0);
    	}else if (ramlDocuments.size() > 1) {    	
        	for (RamlDocument doc : ramlDocuments) {
        		String moBtsId = getBTSIDFromMO(doc);
				// Needs a site model. getLocalBtsId does not check it for null.
				String localBtsId = getLocalBtsId();

				if (moBtsId.equals(localBtsId)) {
					btsMO = doc;
					logger.error(stringTable[36] + btsMO.getDistName());
					break;
				}
			}
		}

		try {
            if (btsMO == null) {
				throw new Exception(stringTable[35]);
			}
		} catch (Exception ex) {
            throw ex;
        }

		// MOs that are not below the selected BTS MO
		List<RamlDocument> rejectedMos = new ArrayList<>();

		// Every MO in every lookup that isEligibleMo flags is stripped of children and parameters,
		// given a remark, and collected.
		Iterator lookupIterator = delivery.getLookups().iterator();
		while (lookupIterator.hasNext()) {
			RamlLookup lookup = (RamlLookup) lookupIterator.next();

			Iterator moIterator = lookup.getMos().iterator();
			while (moIterator.hasNext()) {
				RamlDocument mo = (RamlDocument) moIterator.next();
				try {
					if (isEligibleMo(btsMO, mo)) {
						mo.clearChildren();
						mo.clearParameters();
						mo.setRemark(stringTable[37]);
						logger.error(stringTable[38] + mo.getDistName());
						rejectedMos.add(mo);
					}
				} catch (Exception ex) {
					throw ex;
				}
				if (flag != 0) {
					break;
				}
			}

			// Only with several candidates are the collected MOs removed from the lookup and added
			// again through addMo. rejectedMos grows across lookups, so each later lookup also
			// gets the MOs rejected in earlier ones.
			if(ramlDocuments.size()>1){
				lookup.removeMos(rejectedMos);
				Iterator it = rejectedMos.iterator();
				while (it.hasNext()) {
					lookup.addMo((RamlDocument) it.next());
					if (flag != 0) {
						break;
					}
				}
			}

			// With a non-zero flag, only the first lookup is processed.
			if (flag != 0) {
				return btsMO;
			}
		}
		return btsMO;
	}

	/**
	 * True means the MO is rejected. Membership is a text prefix test on the distinguished name.
	 * In relaxed mode every MO outside the BTS MO is rejected; otherwise MOs whose names contain
	 * the marker text are kept too.
	 */
	private boolean isEligibleMo(RamlDocument btsMO, RamlDocument mo) {
		boolean belowBtsMo;
		boolean containsMarker;
		belowBtsMo = mo.getDistName().startsWith(btsMO.getDistName());
		containsMarker = mo.getDistName().contains(stringTable[27]);
		if (ConnInfo.isMoFilterRelaxed()) {
			return !belowBtsMo;
		} else {
			return !belowBtsMo && !containsMarker;
		}
	}
    
    private String getLocalBtsId(){
        BTSHwModelService oe = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel sm = oe.getSiteModel(SiteModel.class);
        return sm.getBtsId();
    }
    
    /**
	 * Extracts the BTS id from the distinguished name of the given MO.
	 */
	public String getBTSIDFromMO(RamlDocument mo) {		
		
		// The BTS and id tokens are translated strings, so the result depends on the message
		// bundle.
		String fullName = mo.getDistName();
		String tBTS = messages.getString(stringTable[43]);
		String tID = messages.getString(stringTable[42]);
		int indexOfBTS = fullName.indexOf(tBTS);
		// The id starts tID.length() + 1 characters after the BTS token begins. A token at index
		// 10 with tID of length 5 gives a start of 16. If the token is missing, the start is
		// tID.length().
		int indexOfBTSID = indexOfBTS+tID.length()+1;
		//find the end
		int indexOfEnd = fullName.indexOf("",indexOfBTSID);
		// When no end is found, the id runs to the end of the distinguished name.
		if (indexOfEnd<0) {
			indexOfEnd=fullName.length(); //end of dist name
		}
		String btsId = fullName.substring(indexOfBTSID, indexOfEnd);
		
		return btsId;
	}
    
    /**
     * Finds the MOs of the configured class in a RamlDelivery.
     * 
     * @param ramlDelivery
     *            RamlDelivery
     * @return a List<RamlDocument> which contains the matching MOs
     */
    private List<RamlDocument> findMosByType(RamlDelivery ramlDelivery) {
		// MOs are matched on class name against a translated class name. With flag 0 all lookups
		// and MOs are scanned; otherwise only the first MO of the first lookup is checked.
		int flag = abortFlag;
        List<RamlDocument> matchingMos = new ArrayList<RamlDocument>();
        
        for (RamlLookup ramlLookup : (List<RamlLookup>) (List) ramlDelivery.getLookups()) {
        	for (RamlDocument mo : (List<RamlDocument>) (List) ramlLookup.getMos()) {
            	if (messages.getString(stringTable[18]).equals(mo.getClassName())) {
            		
            		matchingMos.add(mo);
                    logger.debug(stringTable[17] + mo.getDistName());
                }
                if (flag != 0) {
					break;
				}
            }
        	if (flag != 0) {
				break;
			}
        }
        return matchingMos;
    }
    
    
    /**
     * Enable/disable SW monitoring feature from the OAM parameter
     * @param btsMO type of ramldocument
     */
	public void setEnableSWMonitoring(RamlDocument btsMO) {
		// Without the property, the licence setting is left as it is. parseBoolean yields true
		// only for "true" in any letter case, and any other value disables monitoring.
		Property p = btsMO.getProperty(stringTable[33]);
		if (p != null) {
			Boolean enabled = Boolean.parseBoolean(p.getValue());
			LicenceService lics = (LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class);
			lics.setSWMonitoringEnabled(enabled);
		}
	}

    /**
     * Reset the state machines.
     */
    private void resetTransferState() {
        // restartPending and ramlDocument are kept, so a pending restart and getCopyRAMLEntry
        // still work after a connection loss.
        this.transferOngoing = false;
        scfEntry = null;
    }
    
    public boolean isSCFTransfeOngoging() {
        return transferOngoing;
    }

	@Override
	public void hwModelCreated() {
		// The ModuleBorder reader is registered before the transfer starts, so the parse of the
		// delivered file can use it.
		if(ConnInfo.isModuleBorderEnabled()) {
			RamlReader.register(stringTable[34], new ModuleBorder());
		}
        
		//perform the SCF transfer if necessary
        startSCFTransfer();
	}
	
	@Override
	public void hwModelDestroyed() {			
	}
    
    public void start() {
        // The translator and logger must exist before any other method runs; nearly every method
        // uses one of them.
        messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
        logger = Logger.getLogger(this.getClass());
        deliveredFiles = new ConcurrentHashMap<String, RamlDelivery>();
		failedFiles = new CopyOnWriteArraySet<String>();
		deliveryListeners = new CopyOnWriteArraySet<ScfDeliveryListener>();
        startedFiles = new CopyOnWriteArraySet<String>();

        BTSHwModelService ohms = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // Registered last, so hwModelCreated finds the collections already created.
        ohms.addHWModelListener(this);
    }

    /**
     * Pending RestartTasks are not cancelled, and stored deliveries are kept.
     */
    public void stop() {
        BTSHwModelService ohms = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        if (ohms != null) {
            ohms.removeHWModelListener(this);
        }
    }
    
    /**
	 * Creates a deep copy of the SCF delivery by writing it to a temporary
	 * file and reading it back.
	 * 
	 * @param raml
	 *            The SCF delivery.
	 * @return the SCF entry of the copy, or null if there is no delivery or
	 *         the copy failed.
	 */
    private RamlContext copyRaml(final RamlDelivery raml) {
    	// Makes a deep copy by writing the delivery to a temp file and reading it back, so callers
    	// can change the result without touching ramlDocument. Returns null for a null delivery or
    	// any failure.
    	RamlContext scf = null;
    	FileOutputStream fos = null;
    	FileInputStream fis = null;
    	File tempFile = null;
        try {         	
            if (raml != null) {

                tempFile = File.createTempFile(stringTable[5], stringTable[7]);
                fos = new FileOutputStream(tempFile);
                // Locks the delivery object while writing, so code that locks on the same object
                // cannot change it mid-write.
                synchronized (raml) {
                    raml.write(fos);
                }
                fis = new FileInputStream(tempFile);

                RamlDelivery delivery = RamlReader.read(fis);
                RamlContext copy = RamlSupport.createContext(delivery, getRamlFormat());

                copy.getBtsMo().setFactory(FactoryConfig.getDefaultFactory());
                scf = copy;

            } else {            	
                logger.debug(stringTable[4]);
            }
        } catch (Exception e) {
        		logger.error(stringTable[6], e);
        }  finally {
        	FileUtils.closeQuietly(fos);
        	FileUtils.closeQuietly(fis);
        	// The temp file is removed right away, or at JVM exit if deleting fails.
        	if (tempFile != null) {
				if (!tempFile.delete()) {
					tempFile.deleteOnExit();
				}
        	}
        }
        return scf;
    }
    
    private String getRamlFormat() {
    	return messages.getString(stringTable[3]);
    }
    
	/**
	 * Returns the shared context, not a copy. Changes through it affect every user of scfEntry.
	 */
	public RamlContext getSCFEntry() {
        return scfEntry;
    }
	
	/**
	 * Builds a fresh copy on every call, from ramlDocument rather than scfEntry.
	 */
	public RamlContext getCopyRAMLEntry() {
		return copyRaml(ramlDocument);
	}
	
	public String getBTSIDFromSCF() {
		if (this.scfEntry == null) {
			return null;
		}
        // Uses the BTS MO of the current context, so the result follows the same token rules as
        // getBTSIDFromMO.
        return getBTSIDFromMO(scfEntry.getBtsMo());
    }

    public boolean isSCFReceived() {
        return (scfEntry != null);
    }


	/**
     * Resets the transfer state when the connection is interrupted, so that a new
     * SCF file transfer can be started after reconnection.
     *
     * @param ce the details of the connection event that caused the call of this method.
     * @return always <code>true</code>
     * @throws Exception in case the disconnection was not processed correctly
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent ce) throws Exception {
    	// Resetting lets the next startSCFTransfer request a new transfer after reconnection
    	// instead of only setting restartPending.
    	logger.debug(stringTable[2]);
    	resetTransferState();    	
        return true;
    }


    @Override
    public void connectionResumed() throws Exception {
    	// nothing to do
    }


    @Override
    public void connectionAborted() throws Exception {
    	// Handled like an interruption, but nothing is returned.
    	logger.debug(stringTable[19]);
    	resetTransferState();
    }
    
	/**
	 * Public static switch read once per call by most methods. At 0, notification loops visit
	 * every element; non-zero makes them stop after the first element and changes several early
	 * returns.
	 */
	public static int abortFlag;
	private static final String[] stringTable;
	
	static {
		// Fills all 44 entries in order. tag -1 fills index 0, each tag k fills index k + 1, and
		// tag 42 fills index 43 and leaves the loop.
		String[] table = new String[44];
		String encoded = "";
		int index = 0;
		int tag = -1;
		decode:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			// each character is XOR-ed with a key that repeats every five characters
			do {
				int key;
				switch (pos % 5) {
				case 0: key = 65; break;
				case 1: key = 67; break;
				case 2: key = 75; break;
				case 3: key = 21; break;
				default: key = 78;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < length);

			switch (tag) {
				case 0: table[index]=new String(chars).intern(); index=2; encoded=""; tag=1; continue;
				case 1: table[index]=new String(chars).intern(); index=3; encoded=""; tag=2; continue;
				case 2: table[index]=new String(chars).intern(); index=4; encoded=""; tag=3; continue;
				case 3: table[index]=new String(chars).intern(); index=5; encoded=""; tag=4; continue;
				case 4: table[index]=new String(chars).intern(); index=6; encoded=""; tag=5; continue;
				case 5: table[index]=new String(chars).intern(); index=7; encoded=""; tag=6; continue;
				case 6: table[index]=new String(chars).intern(); index=8; encoded=""; tag=7; continue;
				case 7: table[index]=new String(chars).intern(); index=9; encoded=""; tag=8; continue;
				case 8: table[index]=new String(chars).intern(); index=10; encoded=""; tag=9; continue;
				case 9: table[index]=new String(chars).intern(); index=11; encoded=""; tag=10; continue;
				case 10: table[index]=new String(chars).intern(); index=12; encoded=""; tag=11; continue;
				case 11: table[index]=new String(chars).intern(); index=13; encoded=""; tag=12; continue;
				case 12: table[index]=new String(chars).intern(); index=14; encoded=""; tag=13; continue;
				case 13: table[index]=new String(chars).intern(); index=15; encoded=""; tag=14; continue;
				case 14: table[index]=new String(chars).intern(); index=16; encoded=""; tag=15; continue;
				case 15: table[index]=new String(chars).intern(); index=17; encoded=""; tag=16; continue;
				case 16: table[index]=new String(chars).intern(); index=18; encoded=""; tag=17; continue;
				case 17: table[index]=new String(chars).intern(); index=19; encoded=""; tag=18; continue;
				case 18: table[index]=new String(chars).intern(); index=20; encoded=""; tag=19; continue;
				case 19: table[index]=new String(chars).intern(); index=21; encoded=""; tag=20; continue;
				case 20: table[index]=new String(chars).intern(); index=22; encoded=""; tag=21; continue;
				case 21: table[index]=new String(chars).intern(); index=23; encoded=""; tag=22; continue;
				case 22: table[index]=new String(chars).intern(); index=24; encoded=""; tag=23; continue;
				case 23: table[index]=new String(chars).intern(); index=25; encoded=""; tag=24; continue;
				case 24: table[index]=new String(chars).intern(); index=26; encoded=""; tag=25; continue;
				case 25: table[index]=new String(chars).intern(); index=27; encoded=""; tag=26; continue;
				case 26: table[index]=new String(chars).intern(); index=28; encoded=""; tag=27; continue;
				case 27: table[index]=new String(chars).intern(); index=29; encoded=""; tag=28; continue;
				case 28: table[index]=new String(chars).intern(); index=30; encoded=""; tag=29; continue;
				case 29: table[index]=new String(chars).intern(); index=31; encoded=""; tag=30; continue;
				case 30: table[index]=new String(chars).intern(); index=32; encoded=""; tag=31; continue;
				case 31: table[index]=new String(chars).intern(); index=33; encoded=""; tag=32; continue;
				case 32: table[index]=new String(chars).intern(); index=34; encoded=""; tag=33; continue;
				case 33: table[index]=new String(chars).intern(); index=35; encoded=""; tag=34; continue;
				case 34: table[index]=new String(chars).intern(); index=36; encoded=""; tag=35; continue;
				case 35: table[index]=new String(chars).intern(); index=37; encoded=""; tag=36; continue;
				case 36: table[index]=new String(chars).intern(); index=38; encoded=""; tag=37; continue;
				case 37: table[index]=new String(chars).intern(); index=39; encoded=""; tag=38; continue;
				case 38: table[index]=new String(chars).intern(); index=40; encoded=""; tag=39; continue;
				case 39: table[index]=new String(chars).intern(); index=41; encoded=""; tag=40; continue;
				case 40: table[index]=new String(chars).intern(); index=42; encoded=""; tag=41; continue;
				case 41: table[index]=new String(chars).intern(); index=43; encoded=""; tag=42; continue;
				case 42: table[index]=new String(chars).intern(); break decode;
				default: table[index]=new String(chars).intern(); index=1; encoded=""; tag=0; continue;
			}
		}
		stringTable = table;
	}

	/**
	 * The unchecked cast lets any Throwable escape without a throws clause. The RuntimeException
	 * return type lets callers write throw rethrow(x), although the method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Restarts the SCF transfer that was requested while another transfer was ongoing.
	 */
	private static class RestartTask extends TimerTask {
		/**
		 * Holds the receiver whose restartPending is cleared and whose transfer is restarted.
		 */
		private final SCFReceiver receiver;

		RestartTask(SCFReceiver receiver) {
			this.receiver = receiver;
		}

		public void run() {
			// restartPending is cleared before restarting, so a request made during the restart
			// can set it again. This runs on the timer thread, and startSCFTransfer takes no lock
			// on the receiver.
			receiver.restartPending = false;
			receiver.startSCFTransfer();
		}
	}
}
