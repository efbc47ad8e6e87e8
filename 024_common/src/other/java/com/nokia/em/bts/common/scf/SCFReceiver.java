/*
 * Obtains the SCF, parses it as RAML, keeps the newest result and reports each delivery outcome to
 * registered listeners. hwModelCreated calls startSCFTransfer. Online, that requests the file from
 * the BTS, and the result comes back through the FileOperationListener callbacks. Offline, it
 * scans the working directory instead. fileTransferSucceeded parses the file, picks the BTS
 * managed object, builds scfEntry and notifies the listeners, the hardware model and
 * ConfigurationChangeReceiver; failures are recorded in failedFiles. transferOngoing and
 * restartPending make a request that arrives mid-transfer run again 5 seconds after that transfer
 * ends. start must run first, because it creates the logger and the collections.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.core.AbstractCommissioning;
import com.nokia.em.bts.common.commissioning.core.BTSSMSCFSender;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlSource;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.rp.master.tool.ToolXmlReader;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlConfiguration;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.frameworks.raml.RamlReader;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.util.file.FileStreamUtils;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleUtil;
import com.nokia.em.sitemgr.services.commission.CommissionService;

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

public class SCFReceiver 
implements Service, HwModelListener, FileOperationListener
{
	protected MessageBundle messages;
	private final String defaultFileName = SCFConstants.DEFAULT_SCF_FILE_NAME;
	/**
	 * Null until start creates a copy-on-write set, so notification loops iterate a snapshot.
	 */
	private Set<ScfDeliveryListener> deliveryListeners = null;
	private Logger logger;
	/**
	 * Keyed by base file name; each success clears it first, so it holds at most the newest parsed
	 * SCF.
	 */
	private 
	Map<String, RamlParser> receivedRamls;
	private Set<String> failedFiles; 
	private Set<String> startedFiles; 
	/**
	 * Set when a request is sent and cleared by any success or failure callback; requestSCF
	 * refuses to send another request while it is set.
	 */
	private boolean transferOngoing;
	/**
	 * Package-visible so DelayedRestartTask can clear it after the rerun has started.
	 */
	boolean restartPending; 
	/**
	 * Bundle of the last delivered SCF; it is nulled when a new request is sent or on reset, so
	 * isSCFReceived and getSCFEntry reflect only the current transfer.
	 */
	private RamlBundle scfEntry;
	/**
	 * Kept even after requestSCF nulls scfEntry, so getCopyRAMLEntry still works during a new
	 * transfer.
	 */
	private RamlParser receivedRaml;
	/**
	 * Each method reads this once into a local. With zero, loops visit every element and some
	 * paths return early. With a nonzero value, loops stop after the first element.
	 */
	public static int interruptFlag;
	private static final String[] strings;

	public void startSCFTransfer() {
		int a = interruptFlag ;
		// BTS versions up to 37 get no transfer at all, neither online nor offline.
		if (((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class).getBtsVersion() <= 37){
			logger.debug(strings[26]);
			return;
		}

		if (!SessionManager.getInstance().isOfflineMode()){
			// The SCF type to request comes from the SCFConstants service.
			requestSCF(((SCFConstants) PoseidonRuntime.getInstance().findService(SCFConstants.class)).getSupportedSCFType());
			if(a == 0) return;
		}
		// otherwise read the SCF from the local working directory
		String separator = System.getProperty(strings[24]);

    	// The separator is read from a system property, and the path ends with one, so homeDir
    	// names a subdirectory of the working directory.
    	String homeDir = SessionManager.getInstance().getWorkingDirectory().getPath() + separator + strings[25] + separator;
    	
    	File tempDir = new File(homeDir);
    	if(tempDir.isDirectory()){
    		File[] files = tempDir.listFiles();
    		for (File file : files) {
    			// A readable file whose name starts with either SCF prefix is parsed as if it had
    			// just been transferred; with a zero flag the first match ends the scan. Each
    			// non-matching file scanned before it is reported through fileTransferFailed.
    			if((file.getName().startsWith(SCFConstants.DEFAULT_SCF_FILE_NAME)
    					|| file.getName().startsWith(SCFConstants.ALTERNATE_SCF_FILE_NAME))
    					&& file.canRead()){
    				fileTransferSucceeded(file, file.getAbsolutePath());
    				if(a == 0) return;
    			}
    			fileTransferFailed(file.getName());
    				
    			if(a != 0) break;
    		}
    	}
    	
    }

	private void requestSCF(int type){
		// Nothing is requested while the first CommissionService is itself sending an SCF.
		if(((BTSSMSCFSender) PoseidonRuntime.getInstance().getServices(CommissionService.class).get(0)).isSCFSendingOngoing()){
			logger.debug(strings[19]);
			return;
		}
		// A request that arrives during a transfer is remembered and replayed by scheduleRestart
		// once the transfer succeeds or fails.
		if (transferOngoing){
			restartPending = true;
			logger.debug(strings[17]);
			return;
		}
		scfEntry = null; // Invalidate old SCF RAML.
		transferOngoing = true;
		logger.debug(strings[18]);
		SessionManager.getOperationFactory().createScfRequest(CoreContext.create(this), type).execute();
		// Queued configuration-change objects are discarded once a fresh SCF has been requested.
		resetConfigurationQueue();
	}

	/**
	 * A new Timer is made per restart; DelayedRestartTask fires once after 5000 ms. Example: a
	 * request arrives mid-transfer and sets restartPending. The transfer ends and the timer
	 * starts. Five seconds later startSCFTransfer sends a new request, because transferOngoing is
	 * already false.
	 */
	private void scheduleRestart()
	{
		Timer timer = new Timer();
		timer.schedule(new DelayedRestartTask(this), 5000);
	}

	private void resetConfigurationQueue() {
		ConfigurationChangeReceiver ccp = (ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class);
		// The receiver service may be absent, in which case nothing is reset.
		if(ccp != null) ccp.resetCCNObjectQueue();
	}

	/**
	 * Synchronized like the transfer callbacks, so a listener gets the current state replayed
	 * without a delivery slipping in between. With a zero flag, a listener that sees stored
	 * successes is registered without the failure replay.
	 */
	public synchronized void addSCFDeliveryListener(ScfDeliveryListener l){
		int a = interruptFlag ;
		
		if(!receivedRamls.isEmpty()){
    		for(String fileName : receivedRamls.keySet()) {
    			logger.debug(strings[16]+fileName); //inform old scf status
    			if(l.acceptsSCF(fileName)) l.scfDelivered(receivedRamls.get(fileName), fileName);
    			if(a != 0) break;
    		}
    		if(a == 0) {
    			deliveryListeners.add(l);
    			return;
    		}
    	}
    	if(!failedFiles.isEmpty()){
    		for(String fileName : failedFiles) {
    			logger.debug(strings[15]+fileName); //inform old scf status
    			if(l.acceptsSCF(fileName)) l.scfDeliveryFailed(fileName);
    			if(a != 0) break;
    		}
    	}
		deliveryListeners.add(l);
	}

	/**
	 * Not synchronized; a listener removed during a notification loop may still receive that
	 * notification from the loop's snapshot.
	 */
	public void removeSCFDeliveryListener(ScfDeliveryListener l){
		deliveryListeners.remove(l);
	}
	
	/**
	 * Only listeners whose acceptsSCF matches the base name are told a transfer started.
	 */
	public synchronized void fileTransferStarted(String filesetName) {
		int a = interruptFlag ;
		String fileName = baseName(filesetName);
		logger.debug(fileName + strings[12] + filesetName + strings[13]);
		startedFiles .add(fileName);
		for (ScfDeliveryListener l : deliveryListeners) {
			if(l.acceptsSCF(fileName)) l.scfDeliveryStarted();
			if(a != 0) break;
		}
	}
	
	private String baseName(String filePathName) {
		return filePathName.substring(filePathName.lastIndexOf("") + 1);
	}
	/**
	 * Files whose name ends with the suffix in strings[9] are first converted by ToolXmlReader.
	 * The converted file is removed on JVM exit, and a null conversion result falls through to
	 * fileTransferFailed.
	 */
	public synchronized void fileTransferSucceeded(File f, String filename) {
		int a = interruptFlag ;
		File outPutFile = f;
		
		if(filename.endsWith(strings[9])){
			outPutFile = ToolXmlReader.convert(f);
			if(outPutFile != null) outPutFile.deleteOnExit();
		}
		filename = baseName(filename);
		
		if(outPutFile != null){
			InputStream in = null;
			// the close failure is logged differently after success, handled failure and unexpected error
			String closeFailedMessage = strings[8];
			try {
				// Cleared before parsing, so a parse error still ends the transfer and allows new
				// requests.
				transferOngoing = false;
				in = new FileInputStream(outPutFile);
				RamlParser ramlParser = RamlReader.parse(in);
				// This is assigned before selectBtsMO can throw, so a failed delivery still leaves
				// this parse available to getCopyRAMLEntry.
				receivedRaml = ramlParser; //save parsed raml for further configure actions
				RamlEntry mo = selectBtsMO(ramlParser);
				setEnableSWMonitoring(mo);
				// Both collections are cleared, so only this file's success is replayed to later
				// listeners.
				receivedRamls.clear();
				failedFiles.clear();
				receivedRamls.put(filename, ramlParser);
				failedFiles.remove(filename);
				scfEntry = RamlBundleUtil.createBundle(ramlParser, "", getRamlName());
				scfEntry.getRootEntry().setVersion(FactoryMode.getVersion());
				
				for (ScfDeliveryListener l : deliveryListeners) {
					// Online, a listener that rejects the file name makes the whole delivery fail.
					// Listeners earlier in the loop have already received scfDelivered, and every
					// listener then gets failure and non-RAML notifications from the catch block.
					if (SessionManager.getInstance().isOfflineMode() || l.acceptsSCF(filename)) {
						l.scfDelivered(ramlParser, filename);
					}else throw new Exception(filename + strings[4]);

					if(a != 0) break;
				}
				
				((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).configurationChanged(scfEntry, null);

				((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).scfFileTransferSucceededNotify();

				logger.debug(filename + strings[7]);
				closeFailedMessage = strings[3];
			} catch (Exception e) {
				logger.error(strings[6],e);
				markDeliveryFailed(filename);
				notifyNonRamlFileDelivered(outPutFile);
				closeFailedMessage = strings[5];
			} finally {
				if(in != null)
					try {
						in.close();
					} catch (IOException e) {
						logger.debug(filename + closeFailedMessage);
					}
			}
			// A pending request is rerun whatever the outcome of this delivery.
			if(restartPending) scheduleRestart();
			// With a zero flag the method ends here; otherwise control also reaches the failure
			// report below.
			if(a == 0) return;
		}
		fileTransferFailed(filename);
	}
	
	private synchronized void markDeliveryFailed(String filename) {
		int a = interruptFlag ;
		filename = baseName(filename);
		failedFiles .add(filename);
		for (ScfDeliveryListener l : deliveryListeners) {
			// With a zero flag, commissioning listeners get onReadFailed instead of
			// scfDeliveryFailed; other listeners always get scfDeliveryFailed.
			if(l instanceof AbstractCommissioning) {
				((AbstractCommissioning) l).onReadFailed(filename);
				if(a != 0) l.scfDeliveryFailed(filename);
			}else{
				l.scfDeliveryFailed(filename);
			}
			if(a != 0) break;
		}
		logger.debug(strings[0] + filename);
	}

	/**
	 * Delivered files are deleted after processing, or on JVM exit if deletion fails. The offline
	 * scan calls the File overload directly, so local files are kept.
	 */
	public synchronized void fileTransferSucceeded(String filePathName, String filename) {
		logger.debug(filePathName + strings[10] + filename + strings[11]);
		File file = new File(filePathName);
		fileTransferSucceeded(file, filename);
		if(!file.delete()) file.deleteOnExit();
	}

	public synchronized void fileTransferFailed(String filename) {
		int a = interruptFlag ;
		transferOngoing = false;
		filename = baseName(filename);
		failedFiles .add(filename);
    	// Every listener is notified here, without the acceptsSCF check used on success.
    	for (ScfDeliveryListener l : deliveryListeners) {
    		l.scfDeliveryFailed(filename);
			if(a != 0) break;
		}
		logger.debug(strings[14] + filename);
		if(restartPending) scheduleRestart();
	}
	
	/**
	 * Only logs the size, then delegates to the two-argument overload.
	 */
	public void fileTransferSucceeded(String filePathName, String filename,	int sizeBytes) {
		logger.debug(strings[1] + sizeBytes + strings[2]);
		fileTransferSucceeded(filePathName, filename);
	}
	
	public void filesetTransferFinished() {}
	
	public void filesetTransferFailed(int errorCode) {
		//inform dialogservice
		if (errorCode == 117){
			// Error code 117 alone raises an error dialog before the failure is recorded.
			Dialogs.showError();
		}
		logger.debug(strings[21]+errorCode+strings[23]);
		try {
			// Listener exceptions are logged here rather than returned to the file-operation
			// framework.
			fileTransferFailed(defaultFileName);
		} catch (Exception e) {
			logger.error(strings[22], e);
		}
	}
	
	private synchronized void notifyNonRamlFileDelivered(File file)	{ 
		int a = interruptFlag ;
		
		for (ScfDeliveryListener l : deliveryListeners){
			// The file passed on is the converted one when a conversion took place.
			l.nonRAMLFileDelivered(file, file.getName());
			if(a != 0) break;
		}
	}
	
	/*************** Backstage BTS MO ***************/
	private RamlEntry selectBtsMO(RamlParser ramlParser) throws Exception {
		int a = interruptFlag ;
		// Candidates are top-level entries (no parent) whose DN lacks the text in strings[27].
		List<RamlEntry> btss = collectMOs(ramlParser);
		RamlEntry parent = null;
		if(btss.size() == 1 ){
			parent = btss.get(0); //get the one and only parent
		}else if(btss.size() > 1){
			for(RamlEntry bts :  btss){
				if(bts.getDn().contains(messages.getString(strings[32])) &&
					getBTSIDFromMO(bts).equals(getSiteId())){
					parent = bts;
					logger.error(strings[37] + parent.getDn());
					break;
				}
			}
		}
		if(parent == null){
			// Zero candidates, or several with no match, end in an exception that
			// fileTransferSucceeded turns into a failed delivery.
			throw new Exception(strings[36]);
		}
		List<RamlEntry> collisions = new ArrayList();
		for(RamlConfiguration config : ramlParser.getConfigurations()){
			for(RamlEntry entry : config.getEntries()){
				// Entries outside the chosen BTS's DN subtree get a fixed replacement DN and are
				// collected.
				if(!entry.getDn().contains(strings[33])){
					if(!entry.getDn().startsWith( parent.getDn())){
						entry.getParentDn();
						entry.getOldDn();
						entry.setDn(strings[35]);
						
						logger.error(strings[34] + entry.getDn());
						collisions.add(entry);
					}
				}
				
				if(a != 0) break;
			}
			// With several candidates, the collected entries are removed and added back to the
			// configuration.
			if(btss.size() > 1){
				config.removeEntries(collisions);
				for(RamlEntry collisionEntry : collisions){
					config.addEntry(collisionEntry);
					if(a != 0) break;
				}
			}
			if(a != 0) break;
		}
		return parent;
	}

	private String getSiteId(){
		return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel( SiteModel.class ).getBtsId();
	}

	public String getBTSIDFromMO(RamlEntry entry){
		String entryDN  = entry.getDn();
		// The ID starts one character past the marker's position plus the length of a second
		// message string. Example: a marker at index 10 with length 3 gives idStart 14.
		int idStart = entryDN.indexOf(messages.getString(strings[30])) + messages.getString(strings[31]).length() + 1;
		int idEnd = entryDN.indexOf("", idStart);
		// A negative end index means the ID runs to the end of the DN.
		if(idEnd < 0) idEnd = entryDN.length();
		return entryDN.substring(idStart, idEnd);
	}

	private List<RamlEntry> collectMOs(RamlParser ramlParser) {
		int a = interruptFlag ;
		List<RamlEntry> mos = new ArrayList<RamlEntry>();
		for(RamlConfiguration	configuration : ramlParser.getConfigurations() ){
	    	for(RamlEntry entry : configuration.getEntries()){
	    		if(!entry.getDn().contains(strings[27]) && entry.getParent()==null){
		    			mos.add(entry);
		    			logger.debug(strings[28]+entry.getDn());
	    		}
	    		if(a != 0) break;
	    	}
	    	if(a != 0) break;
	    }
		return mos;
	}

	/*************** Backstage Monitoring Licence ***************/
	public void setEnableSWMonitoring(RamlEntry mo){
		final String monitoringKey = strings[20];
		RamlAttribute attribute = mo.getAttribute(monitoringKey);
		if(attribute != null){
			// parseBoolean gives true only for "true" in any letter case. A missing attribute
			// leaves the licence setting unchanged.
			Boolean monitoring = Boolean.parseBoolean(attribute.getValue());
			((LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class)).setSWMonitoringEnabled(monitoring);
		}
	}

	/**
	 * restartPending is left untouched, so a queued restart still fires after the next transfer
	 * ends.
	 */
	public void resetSCFTransfer() {
		transferOngoing = false;
		scfEntry = null;
	}

	public boolean isSCFTransfeOngoging(){
		return transferOngoing;
	}

	@Override
	public void hwModelCreated() {
		// In factory mode a RamlSource is registered before the transfer starts.
		if (FactoryMode.isEnabled()) RamlReader.registerSource(strings[29], new RamlSource());
		startSCFTransfer();
	}

	@Override
	public void hwModelDestroyed() {
	}

	/**
	 * Must run before any callback, since every collection and the logger are created here.
	 */
	public void start() {
		messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
		logger = Logger.getLogger(this.getClass());
		receivedRamls = new ConcurrentHashMap<String, RamlParser>();
		failedFiles = new CopyOnWriteArraySet<String>();
		deliveryListeners = new CopyOnWriteArraySet<ScfDeliveryListener>();
		startedFiles = new CopyOnWriteArraySet<String>();
		((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWModelListener(this);
	}

	/**
	 * Only unregisters from the hardware model; the stored SCF state and listeners are kept.
	 */
	public void stop() {
		BTSHwModelService hwModelService = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
		if (hwModelService != null) {
			hwModelService.removeHWModelListener(this);
		}
	}

	/**
	 * Writes the RAML to a temp file and parses it back, giving a bundle separate from
	 * receivedRaml. Null input or any error yields null, and the temp file is removed, or
	 * scheduled for removal on exit.
	 */
	private RamlBundle copyRaml(RamlParser ramlParser)
	{
		FileOutputStream out = null;
		FileInputStream in = null;
		File tmpFile = null;
		try {
			if (ramlParser == null) {
				logger.debug(strings[41]);
				return null;
			}
			tmpFile = File.createTempFile(strings[40], strings[39]);
			out = new FileOutputStream(tmpFile);
			ramlParser.write(out);
			in = new FileInputStream(tmpFile);
			RamlParser parser = RamlReader.parse(in);
			RamlBundle ramlEntry = RamlBundleUtil.createBundle(parser, "", getRamlName());
			ramlEntry.getRootEntry().setVersion(FactoryMode.getVersion());
			return ramlEntry;
		}
		catch (Exception e) {
			logger.error(strings[42], e);	
		} finally {
			FileStreamUtils.closeQuietly(out);
			FileStreamUtils.closeQuietly(in);
			if (tmpFile != null && !tmpFile.delete()) {
				tmpFile.deleteOnExit();
			}
		}
		return null;
	}

	private String getRamlName()
	{
		return messages.getString(strings[38]);
	}

	public RamlBundle getSCFEntry()
	{
		return scfEntry;
	}

	/**
	 * Copies the last parse, which can be newer or older than scfEntry (see receivedRaml).
	 */
	public RamlBundle getCopyRAMLEntry() {
		return copyRaml(receivedRaml);
	}

	public String getBTSIDFromSCF()
	{
		if (scfEntry == null){
			return null;
		}
		// The BTS ID is taken from the bundle's root entry DN.
		return getBTSIDFromMO(scfEntry.getRootEntry());
	}

	public boolean isSCFReceived()
	{
		return scfEntry != null;
	}
	
	// the strings are stored XOR-encoded with a five-character rotating key
	static {
		String[] encoded = {
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", ""
		};
		String[] decoded = new String[encoded.length];
		// Each character is XORed with a key picked by its position modulo 5; for example,
		// position 7 uses the case 2 key.
		for (int n = 0; n < encoded.length; n++) {
			char[] ca = encoded[n].toCharArray();
			for (int j = 0; j < ca.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 28;
					break;
				}
				ca[j] = (char) (ca[j] ^ key);
			}
			// Interned results fill strings, which every index used in this class refers to.
			decoded[n] = new String(ca).intern();
		}
		strings = decoded;
	}
}
