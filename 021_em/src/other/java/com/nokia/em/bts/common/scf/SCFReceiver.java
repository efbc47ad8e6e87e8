/*
 * Collects SCF files as parsed RAML and hands each result to registered SCFDeliveryListener
 * objects, filtered by acceptsSCF. The files come either from file-transfer scenarios run against
 * the BTS or, while a snapshot is being opened, from the snapshot's Commissioning folder. Parsed
 * files and the names of failed files are kept in shared collections, so a listener added later
 * gets the earlier outcomes replayed. Before a parsed file is stored, managed objects outside the
 * site's root object are turned into delete operations. start must run first because it creates
 * that shared state; hwModelCreated then subscribes to plan-change notifications, which can
 * restart a transfer and post status-bar balloons.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSAdapter;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarBalloonMessage;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Implements service for delivering scfs to listeners.
 */
public final class SCFReceiver implements Service, PropertyChangeListener, BTSHwModelListener
{

    /**
     * Created in start as a copy-on-write set, so notification loops can iterate it while
     * listeners are added or removed; it is null before start.
     */
    private Set<SCFDeliveryListener> fListeners = null;
    private Logger fLogger;
    /**
     * Received scfs.
     */
    private Map<String, RAMLFile> iSCFs;
    /**
     * Names of files whose transfer or reading failed.
     */
    private Set<String> iTransferFailedFiles;
    /**
     * Names of files whose transfer has started.
     */
    private Set<String> iTransferFiles;
    
    /**
     * Built on the first startFileTransfer and reused by every later transfer, so the prefix it
     * holds for fileset failures stays fixed at the SCF upload prefix.
     */
    private SCFTransferListenerImpl iGetSCFFromBTSListener;
    private SCFTransferListenerImpl iGetRNWFileFromBTSListener;

    /**
     * Loaded in start and used for the PlanChange event and balloon texts.
     */
    protected ResourceBundle rb;
    
    /**
     * Starts scf transfer from bts.
     */
    public void startSCFTransfer()
    {
        fLogger.debug("Starting scf transfer.");

        // Only received files and failures are reset here; iTransferFiles keeps names from earlier
        // transfers, so isFileAvailable can still answer true for them.
        iSCFs.clear();
        iTransferFailedFiles.clear();

        if(!ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
        	// The file type comes from whichever SupportedSCFTypes object the runtime provides;
        	// vendor-specific mode also requests type 100 through the same listener.
        	startFileTransfer(((SupportedSCFTypes)PoseidonRuntime.getRuntime().getObject(SupportedSCFTypes.class)).getSupportedSCFType());
        	if(StaticInfo.isVendorSpecificMode())
        	{
        		startFileTransfer(100);
        	}
        }
        else if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
        	String systemSeparator = System.getProperty("file.separator");
        	// Builds <snapshot>/Commissioning/ with the platform separator; isFileAvailable builds
        	// the same path.
        	String comSnapshotPath = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath() + systemSeparator + "Commissioning" + systemSeparator;
        	File snapshotFile = new File(comSnapshotPath);
        	
        	if(snapshotFile != null && snapshotFile.isDirectory())
        	{
        		// Files are visited in listFiles order: the first readable file with the SCF
        		// download prefix is delivered and ends the method, each file visited before it is
        		// reported as failed, and files after it are not looked at.
        		for(File file :  snapshotFile.listFiles())
        		{        			
        			if(file.getName().startsWith(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_DNL) && file.canRead())
        			{
        				fileTransferSucceeded(file, file.getAbsolutePath());
        				return;
        			}
        			else
        			{
        				fileTransferFailed(file.getName());
        			}
        		}
        	}
        }
    }
    
    private void startFileTransfer(int aFileType)
    {
        // The SCF upload prefix is used whatever aFileType is, both for clearing the old entry and
        // for the listener.
        String fileNamePrefix = SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL;
        

        // remove previously received file with this prefix
        for (String key : iSCFs.keySet())
        {
            if (key.startsWith(fileNamePrefix))
            {
                iSCFs.remove(key);
                break;
            }
        }

        // create it only once and reuse
        if(iGetSCFFromBTSListener == null)
        {
        	iGetSCFFromBTSListener = new SCFTransferListenerImpl(fileNamePrefix);
        }
        
        // The scenario reports back through SCFTransferListenerImpl, which forwards to the
        // synchronized fileTransfer methods of this class.
        ManagerBundle.getScenarioManager().getGetFileFromBTSScenario((GetFileFromBTSListener)CoreUtils.spinOver(iGetSCFFromBTSListener),
                                                                                                                aFileType).execute();
    }
    
    /**
     * Checks if the file with given prefix is available
     * 
     * @param iFileNamePrefix file name prefix
     * @return <code>true</code> if transfer of the file has started or, when a snapshot is opened, a readable file exists at file system
     */
    public synchronized boolean isFileAvailable(String iFileNamePrefix)
    {
    	// While a snapshot opens, availability is read from disk; otherwise it comes from the
    	// names recorded by fileTransferStarted.
    	if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
    	{
    		String fileNamePrefix = iFileNamePrefix;
    		
            // A trailing .xml is dropped so the name works as a prefix: "X_1.xml" becomes "X_1"
            // and also matches "X_1_copy.xml".
            if (fileNamePrefix.endsWith(".xml"))
            {
            	fileNamePrefix = fileNamePrefix.substring(0,fileNamePrefix.length() - ".xml".length());
            }

    		String systemSeparator = System.getProperty("file.separator");
        	String comSnapshotPath = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath() + systemSeparator + "Commissioning" + systemSeparator;
        	File snapshotFile = new File(comSnapshotPath);
        	
        	if(snapshotFile != null && snapshotFile.isDirectory())
        	{
        		for(File file :  snapshotFile.listFiles())
        		{        			
        			// The first file whose name starts with the prefix decides the result, even if
        			// a later match is readable.
        			if(file.getName().startsWith(fileNamePrefix))
        			{
        				return file.canRead();
        			}
        		}
        	}
        	return false;
    	}
    	else
    	{
	        if(iTransferFiles != null)
	        {
	            for (String aFileName : iTransferFiles)
	            {
	                // In this branch the given prefix is used unchanged, including any .xml
	                // suffix.
	                if (aFileName != null && aFileName.startsWith(iFileNamePrefix))
	                    {
	                    return true;
	                    }
	            }
	        }
        }
    
        return false;
    }
    

    /**
     * Adds scf delivery listener. If scf or transfer to scf delivery fails have been received previously,
     * new listener is notified about them.
     * 
     * @param aSCFDeliveryListener new listener.
     */
     public synchronized void addSCFDeliveryListener(SCFDeliveryListener aSCFDeliveryListener)
    {
        // Earlier successes are replayed before failures, and the listener is added only
        // afterwards; the delivery methods share this monitor, so no outcome can arrive between
        // the replay and the add, and none is missed or sent twice.
        if(!iSCFs.isEmpty())
        {
            for (String name : iSCFs.keySet())
            {
                fLogger.debug("Checking file in addSCFDeliveryListener - transfer successfull: " + name);

                if (aSCFDeliveryListener.acceptsSCF(name))
                    {
                    aSCFDeliveryListener.scfDelivered(iSCFs.get(name), name);
                }
            }
        }

        if(!iTransferFailedFiles.isEmpty())
        {
            for (String name : iTransferFailedFiles)
            {
                fLogger.debug("Checking file in addSCFDeliveryListener - transfer failed: " + name);

                if (aSCFDeliveryListener.acceptsSCF(name))
                    {
                    aSCFDeliveryListener.scfDeliveryFailed(name);
                }
            }
        }

        fListeners.add(aSCFDeliveryListener);
    }

    /**
     * Not synchronized; the copy-on-write set allows removal during a notification, and a loop
     * that is already iterating still sees the old contents.
     */
    public void removeSCFDeliveryListener(SCFDeliveryListener aSCFDeliveryListener)
    {
        fListeners.remove(aSCFDeliveryListener);
    }

    private synchronized void fileTransferStarted(String aFileName)
    {
        String fileName = parseOrifinalFileName(aFileName);
        fLogger.debug(fileName + ", " + aFileName + " transfer started...");
        // Stored without a path, which is the form isFileAvailable matches against.
        iTransferFiles.add(fileName);

        for (SCFDeliveryListener listener : fListeners)
        {
            if (listener.acceptsSCF(fileName))
            {
                listener.scfDeliveryStarted();
            }
        }
    }

    /**
     * @param aFileName file name, possibly with path
     * @return file name without path.
     */
    private String parseOrifinalFileName(String aFileName)
    {
        // With no "/" or system separator present, lastIndexOf gives -1 and the whole string is returned.
        return aFileName.substring(Math.max(aFileName.lastIndexOf("/"), aFileName.lastIndexOf(File.separator)) + 1);
    }

    private synchronized void fileTransferSucceeded(File aFile, String aFileName)
    {
        // Listeners and both collections use the name without its path.
        String filename = parseOrifinalFileName(aFileName);
        if(aFile != null)
        {
            try
            {
                // Create RAML file instance from the stream.
                RAMLFile file = new RAMLFile(new FileInputStream(aFile));
                if (file != null)
                {   //removes duplicate root objects leaving only MO belonging to current site.
                    // Throws when no root object can be chosen, which sends control to the catch
                    // below instead of storing the file.
                    checkDuplicatedMO(file);
                    iSCFs.put(filename, file);
                    // A success clears an earlier failure entry for the same name, so late
                    // listeners get only the success replayed.
                    iTransferFailedFiles.remove(filename);

                    for (SCFDeliveryListener listener : fListeners)
                    {
                        if (listener.acceptsSCF(filename))
                            {
                            listener.scfDelivered(file, filename);
                            }
                    }

                    fLogger.debug(filename + " was successfully transferred.");
                }
                else 
                {
                    fLogger.debug(aFile.getName() + "was successfully transferred, but file parsing is failed.");
                    fileTransferFailed(filename);
                }
            }
            catch (Exception e)
            {
                // The catch covers RAML parsing, checkDuplicatedMO and the listener callbacks
                // alike.
                fLogger.error("SCF Delivery notification failed.", e);
                String filenameVerification = "";
                if(aFileName == null)
                    filenameVerification = "";
                else 
                {
                    // The name is cut to start at the SCF upload prefix when it occurs:
                    // "dir/P1.xml" with prefix P gives "P1.xml".
                    int prefixIndex = aFileName.indexOf((SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL));
                    filenameVerification = prefixIndex < 0 ? aFileName : aFileName.substring(prefixIndex);
                }
                fileReadingFailed(filenameVerification);
                // Every listener is also given the raw file, whether or not it accepts the name.
                nonRAMLFileReceived(aFile);
            }
        }
        else
            fileTransferFailed(filename);
    }

    private synchronized void fileTransferSucceeded(String aLocation, String aFilename)
    {
    	fLogger.debug(aLocation + ", " + aFilename + " fileTransferSucceeded.");

    	fileTransferSucceeded(new File(aLocation), aFilename);
    }
    
    /**
     * Failures recorded here are replayed to listeners added later, until a success for the same
     * name removes them.
     */
    private synchronized void fileTransferFailed(String aFileName)
    {
        String fileName = parseOrifinalFileName(aFileName);
        iTransferFailedFiles.add(fileName);

        for (SCFDeliveryListener listener : fListeners)
        {
            if (listener.acceptsSCF(fileName))
                {
                listener.scfDeliveryFailed(fileName);
            }
        }

        fLogger.debug("SCF transfer failed, filename: " + fileName);
    }

    /**
     * Same bookkeeping as fileTransferFailed, but BTSCommissionableElement listeners get
     * scfReadFailed instead of scfDeliveryFailed.
     */
    private synchronized void fileReadingFailed(String aFileName)
    {
        String fileName = parseOrifinalFileName(aFileName);
        iTransferFailedFiles.add(fileName);

        for (SCFDeliveryListener listener : fListeners)
        {
            if (listener.acceptsSCF(fileName))
                {
            	if(listener instanceof BTSCommissionableElement)
            	{
            		((BTSCommissionableElement)listener).scfReadFailed(fileName);
            	}
            	else
            	{
            		listener.scfDeliveryFailed(fileName);
            	}
            }
        }

        fLogger.debug("SCF reading failed, filename: " + fileName);
    }
    
    private synchronized void nonRAMLFileReceived(File aFile)
    {
        for (SCFDeliveryListener listener : fListeners)
        {
            // No acceptsSCF filter is applied here.
            listener.nonRAMLFileDelivered(aFile, aFile.getName());
        }
    }

    /**
     * Picks the site's root object and marks every non-FTM object outside it for deletion,
     * throwing when no root can be chosen. With one root it is taken directly; with several, the
     * first whose WBTS id equals the site's BS id is taken, so roots A/WBTS-12 and A/WBTS-15 with
     * site id 12 select A/WBTS-12.
     */
    private void checkDuplicatedMO(RAMLFile aRamlFile) throws Exception
    {
        List btsscfRootObjects = getBTSSCFRootObjects(aRamlFile);
        RAMLManagedObject btsscfRootObject = null;
        List btsscfDublicatedObjects = new ArrayList();
        
        if (btsscfRootObjects.size() == 1)
        {
       	 btsscfRootObject = (RAMLManagedObject) btsscfRootObjects.get(0);
        }
        else if (btsscfRootObjects.size() > 1)
        {
     	   Iterator iter = btsscfRootObjects.iterator();
		while(iter.hasNext())
			{
    	   	RAMLManagedObject ramlRootObject = (RAMLManagedObject) iter.next();
    	   	if(getBTSIDFromMO(ramlRootObject).equals(getBTSIDFromSite()))
			{
    	   		 btsscfRootObject = ramlRootObject;
    	   		 fLogger.error("Dulicated root MO found from BTS SCF. Valid root object: "+btsscfRootObject.getDistName());
    	   		 break;
			}
		}
        }
           
        // Reached with zero roots, or with several roots where none matches the site id.
        if (btsscfRootObject == null)
        {
            throw new Exception("Root object is missing from SCF");
        }

        Iterator iter = aRamlFile.getCMData().iterator();
        while (iter.hasNext())
        {
            RAMLCMData cmData = ((RAMLCMData)iter.next());
            List mos = cmData.getMOs();
            Iterator moIter = mos.iterator();
            while (moIter.hasNext())
            {
                RAMLManagedObject moData = (RAMLManagedObject)moIter.next();
                // FTM objects are left untouched, matching getBTSSCFRootObjects, which also skips
                // them as roots.
                if (!moData.getDistName().contains("FTM"))
                {
        	    // A prefix test on the DN: with root A/WBTS-12, A/WBTS-12/WCEL-3 is kept, while
        	    // A/WBTS-15/WCEL-1 becomes a delete with no lists or parameters.
        	    if (!moData.getDistName().startsWith(btsscfRootObject.getDistName()))
        	    {
        		//Not belong to current site
        		moData.clearLists();
        		moData.clearParameters();
        		moData.setOperation("delete");
        		
        		fLogger.error("Duplicated object found from BTS SCF: " + moData.getDistName());
        		btsscfDublicatedObjects.add(moData);

        	    }
        	}
            }
            
            // Only when there are several roots are the marked objects removed from this CM data
            // and added again; with a single root they stay where they are, already marked.
            if (btsscfRootObjects.size() > 1)
            {
        	cmData.removeMOs(btsscfDublicatedObjects);
        	Iterator iter_2 = btsscfDublicatedObjects.iterator();
        	while(iter_2.hasNext())
        	{
        		RAMLManagedObject mo = (RAMLManagedObject) iter_2.next();
        		cmData.addMO(mo);        		
        	}
        }
        }
    }
    
    /**
     * Reads the BS id from the hardware model service's site model, for comparison with
     * getBTSIDFromMO.
     */
    private String getBTSIDFromSite()
    {
	    BTSHwModelService concreteService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	
	    SiteModel siteModel = concreteService.getSiteModel(SiteModel.class);
	    return siteModel.getBSId();
    }
    
    public String getBTSIDFromMO(RAMLManagedObject managedObject)
    {
	    String checkedDN = managedObject.getDistName();
    	
   	    final String prefixWBTS = "WBTS";

    	String tempDN = checkedDN;
    	
    	// Skips "WBTS" and the one character after it, then reads up to the next slash or the end:
    	// both A/WBTS-12/WCEL-3 and A/WBTS-12 give 12. Without WBTS in the DN, indexOf returns -1
    	// and reading starts at index 4.
    	int startIndex  = tempDN.indexOf(prefixWBTS) + prefixWBTS.length() + 1; 
    	int endIndex = tempDN.indexOf("/", startIndex); 
    	
    	if (endIndex  < 0)
    	{
    	    endIndex = tempDN.length();
    	}

    	String distName = tempDN.substring(startIndex, endIndex);
    	
    	return distName;
    }
    
    /**
     * Returns, across all CM data blocks and in file order, every MO that has no parent MO and
     * whose DN does not contain FTM.
     */
    private List getBTSSCFRootObjects(RAMLFile aRamlFile)
    {
        List ramlRootObjects = new ArrayList();
        Iterator iter = aRamlFile.getCMData().iterator();
        
        while (iter.hasNext())
        {
           RAMLCMData cmData = (RAMLCMData)iter.next();
           List mos = cmData.getMOs();
           Iterator moIter = mos.iterator();
           
            while ( moIter.hasNext())
            {
                RAMLManagedObject moData = (RAMLManagedObject)moIter.next();
                if( moData.getDistName().contains("FTM"))
                {
                    continue;
                }

                if ( moData.getParentMO() == null )
                {
                	ramlRootObjects.add(moData);
                	fLogger.debug("Root object found in BTS SCF: " + moData.getDistName());
                }

            }
            
        }
        return ramlRootObjects;
    }

    /**
     * Adapts scenario callbacks to the outer receiver's synchronized methods; a success that
     * carries a fail reason is still treated as a success.
     */
    private class SCFTransferListenerImpl extends GetFileFromBTSAdapter
    {
    	private final String myFileName;
    	
		public SCFTransferListenerImpl(String iFileName)
        {
			myFileName = iFileName;
        }
    	
        public void fileTransferStarted(String aLocation)
        {
            SCFReceiver.this.fileTransferStarted(aLocation);
        }

        public void fileTransferSucceeded(String aLocation, String aFileset)
        {
            SCFReceiver.this.fileTransferSucceeded(aLocation, aFileset);
        }

        public void fileTransferSucceeded(String aLocation, String aFileset, int aFailReason)
        {
        	SCFReceiver.this.fLogger.debug("Commissioning file successfully transfered with fail reason " + aFailReason + ". Check file content.");
            SCFReceiver.this.fileTransferSucceeded(aLocation, aFileset);
        }
        
        public void fileTransferFailed(String aIdMName)
        {
        	SCFReceiver.this.fileTransferFailed(aIdMName);
        }

        /**
         * A fileset failure arrives without a file name, so the failure is recorded under the
         * prefix given at construction.
         */
        public void filesetTransferFailed(int aTransferProblem)
        {
            SCFReceiver.this.fileTransferFailed(myFileName);
        }

    }

    public void propertyChange(PropertyChangeEvent evt)
    {
	    // The old value holds the file type and the system SCF version, in that order, and the new
	    // value holds whether the file was created; if either entry fails to parse, the exception
	    // propagates out of this method.
	    if (evt.getPropertyName().equals("planChangeNotif"))
	    {
	    	List oldValue = (List) evt.getOldValue();
	    	
	    	int fileType = Integer.parseInt(oldValue.get(0).toString());
	    	
		long sysSCFVersion = Long.parseLong(oldValue.get(1).toString());
		
		boolean fileCreated = (Boolean)evt.getNewValue();
		
		// When no file was created, the SCF of that type is fetched from the BTS again.
		if(!fileCreated)
		{
			startFileTransfer(fileType);
		}

	    	// A message is shown unless the version lies between 0xC0000000 and 0xFFFFFFFF
	    	// inclusive; version 0 gets the BTS-internal message, while a version such as 5 gets
	    	// the received message.
	    	if(sysSCFVersion == -1 || sysSCFVersion > 0xFFFFFFFFL || sysSCFVersion < 0xC0000000L)
		{
			if(sysSCFVersion == 0)
			{
				showBTSInternalSCFUpdateMsg(fileCreated);
			}
			else
			{
				showSCFReceivedMsg(fileCreated);
			}
		}
	    }
    }
    
    private void showSCFReceivedMsg(boolean isSCFCreated)
    {
	// When the file was created the update texts are used, otherwise the activate texts; the event
	// is added before the balloon is sent.
	if(isSCFCreated)
	{
		StaticInfo.addEvent(rb.getString("PlanChange.SCFUpdate_Event"));
		sendBalloonToStatusBar(rb.getString("PlanChange.SCFUpdate_Text"),PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);
	}
	else
	{
		StaticInfo.addEvent(rb.getString("PlanChange.SCFActivate_Event"));
		sendBalloonToStatusBar(rb.getString("PlanChange.SCFActivate_Text"),PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);
	}
    }
    
    /**
     * The flag is not read; the same texts are shown in both cases.
     */
    private void showBTSInternalSCFUpdateMsg(boolean isSCFCreated)
    {
	    StaticInfo.addEvent(rb.getString("PlanChange.SCFUpdateByBTS_Event"));
	    sendBalloonToStatusBar(rb.getString("PlanChange.SCFUpdateByBTS_Text"),PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);
    }
    
    private void sendBalloonToStatusBar(String iMessage, PAppStatusBarMessage.MessageTarget aTarget)
    {
	    NotificationService notificationService = (NotificationService)PoseidonRuntime.getRuntime().getService(NotificationService.class);
	    // Without a notification service the balloon is dropped without logging, although callers
	    // have already added the event.
	    if (notificationService == null)
	    {
	    	return;
	    }
	    PAppStatusBarBalloonMessage balloonMessage = new PAppStatusBarBalloonMessage(aTarget, iMessage);
	    notificationService.sendMessage(balloonMessage);
	    fLogger.debug("Sent message to statusbar: [" + iMessage + "]");
    }
    
	public void hwModelCreated()
	{
		BTSHwModelService concreteService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

		SiteModel siteModel = concreteService.getSiteModel(SiteModel.class);
		
		// Only this property is subscribed to; propertyChange ignores any other name.
		siteModel.addPropertyChangeListener("planChangeNotif", this);
	}
	
	public void hwModelDestroyed()
	{
	}
	
	/**
	 * Creates all shared state before registering as a hardware model listener, so a
	 * hwModelCreated callback finds it ready; every other method assumes start has run.
	 */
	public void start()
	{
        rb = I18n.getI18n().getBundle(this.getClass());
        fLogger = Logger.getLogger(this.getClass());

        iSCFs = new ConcurrentHashMap<String, RAMLFile>();
        iTransferFailedFiles = new CopyOnWriteArraySet<String>();


        fListeners = new CopyOnWriteArraySet<SCFDeliveryListener>();
        iTransferFiles = new CopyOnWriteArraySet<String>();
        BTSHwModelService bestService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		bestService.addHWModelListener(this);
	}
	/**
	 * Only the hardware model listener registration is undone; received files, failures and
	 * listeners are kept.
	 */
	public void stop()
	{
		BTSHwModelService bestService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		if (bestService != null)
		{
			bestService.removeHWModelListener(this);
		}
	}
}
