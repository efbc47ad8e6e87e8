package com.nokia.em.bts.gui.common.commissioning;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.gui.common.scf.SCFReceiver;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.CommissionMessage;
import com.nokia.em.sitemgr.services.commission.NoticeMessage;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionState.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionState.ElementState;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.UnitItem;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
* Class which handles the scf backup interface related network element specific actions.
* 
* Caches the SCF delivered from the network element and saves it to snapshots.
*/
public class BTSCommissionableElement extends CommissionableElement implements SCFDeliveryListener, PropertyChangeListener, ConnectionStatusListener{
    private static ResourceBundle myRB;    
	private Logger myLogger;
	private RAMLEntry myRAMLEntry;
	private String mySCFFileName;
	private RAMLFile myRAMLFile;
	private List<UnitItem> myStatusDescriptions = new ArrayList<UnitItem>();
        /**
         * Guards getStatus against starting a second SCF transfer; set when a fetch is started and
         * cleared only by the timer task 5 seconds after a delivery failure, so after a successful
         * delivery it stays true.
         */
        private boolean myIsSCFTriedToFetch = false;
        private Timer myScfTimer = new Timer();
        private TimerTask scfTimerTask;
    	/**
    	 * Looked up once when the instance is created, so the UltraBTSHwModelService must already
    	 * be registered with the runtime before this element is constructed.
    	 */
    	private UltraBTSHwModelService myHwModelService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);
 	
	/**
	 * BTSCommissionableElement constructor.
	 */
   public BTSCommissionableElement(){
      super(I18n.getI18n().getBundle(BTSCommissionableElement.class).getString("BTSCommissionableElementName"));
       // Assigned on every construction although the field is static, so all instances share the
       // bundle of the most recently built one.
       myRB = I18n.getI18n().getBundle(getClass());
      //for snapshot opening distribution name is different
      if(CoreAsset.isSnapshotOpening()) {
          // Names checked by acceptsSCF differ by mode: "CDNL_BTSC" while a snapshot is being
          // opened, "CUPL_BTSC" otherwise.
          setSCFFileName("CDNL_BTSC");
      }
      else {
          setSCFFileName("CUPL_BTSC");
      }
      myLogger = Logger.getLogger(BTSCommissionableElement.class);
      StatusListenerHandler.addPermanentConnectionStatusListener(this);      
      //initially element is set 'NOT COMMISSIONED' and 'ACQUIRING PARAMS'
      // ... and non-initialized at this point
      setStatus(CommissionStatus.NOT_COMMISSIONED);
      setState(ElementState.ACQUIRING_PARAMS);
      
      // ... so we need to update it accordingly
      if(isCommissioned()) {
          setStatus(CommissionStatus.COMMISSIONED);
          setState(ElementState.ACQUIRING_PARAMS);
      } else {
          setState(ElementState.PARAMS_UNAVAILABLE);
          setStatus(CommissionStatus.NOT_COMMISSIONED);
      }
      
      // here we check status and update text if BTS is not commissioned
      updateCommissionedStatus();      
     
      //listen for SCF deliveries...
      SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
      scfReceiver.addSCFDeliveryListener(this);
      
     
   }    
      
   protected void setSCFFileName(String aSCFFileName){
	  mySCFFileName = aSCFFileName;
   }
   
   protected String getSCFFileName(){
	return mySCFFileName;   
   }
   
   /**
    * check the current state of PStateManager whether we are in the connected state or not
    * @return best guess about being online 
    * 
    * 
    */
   protected static boolean isOnlineState() {
     PStateManager stateManager =
    PoseidonRuntime.getRuntime().getService(PStateManager.class);
     // Online means any state other than file mode and prevalidation, so a disconnected or
     // interrupted state still counts as online here.
     return !(stateManager.getCurrentState() instanceof FileModeState) &&
                  !(stateManager.getCurrentState() instanceof PrevalidationState);
     
   }
   
   /**
    * check whether we are already commissioned; outside the online state always true
    * @return best guess about being commissioned 
    * 
    * 
    */
   private boolean isCommissioned() {
       if(isOnlineState()) {
           return myHwModelService.getSiteModel().isCommissioned();
       } else {
           return true;
       }
   }

   /**
    * Check if this element can accept the given SCF
    * @param aSCFName name of the SCF
    * @return true if the element can accept the given SCF
    */
   public boolean acceptsSCF(String aSCFName) {
       String scfName = aSCFName;
       //for snapshot opening uri is a file name, take only its name
       if(CoreAsset.isSnapshotOpening()) {
           // Snapshot names arrive as paths; a name with no separator gives index -1, so
           // substring(0) keeps the whole name.
           int index = aSCFName.lastIndexOf(System.getProperty("file.separator"));
           scfName = aSCFName.substring(index+1);
       }
       // Exceptional case: we were unable to obtain the
       // SCF file name from the BTS. We simply accept all
       // SCF files regardless of the type.
       if (scfName.equals("Unknown")) return true;
       // check only that the name contains the SCF file name
       return (scfName.indexOf(getSCFFileName()) > -1);
   }

   /**
    * Returns the RAMLEntry created from the last successful scf fetch from the network element
    * 
    * @return the RAMLEntry containing the last retrieved SCF
    */
   public RAMLEntry backup(){
	  return myRAMLEntry;
   }
  
   /**
    * 
    * Removes this element from the SCF receiver and cabinet listeners
    */
   public void destroy() {
      SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
      scfReceiver.removeSCFDeliveryListener(this);      
      // Assumes init() added the listener; removing one that was never added is left to the
      // cabinet.
      myHwModelService.getSiteModel().getCabinet().removePropertyChangeListener(this);
   }

   /**
    * Return the currently loaded RAMLEntry for this commissionable element
    * 
    */
   public RAMLEntry getRAMLEntry(){
	  try { 		  
          if(myRAMLFile == null) {
              myLogger.debug("No BTS commissioning file from BTS.");
              return null;
          }
		  // convert via a temporary file to a new RAMLFile
	      File tmpFile = File.createTempFile("tmp", "tmp");
	      FileOutputStream tmpOut = new FileOutputStream(tmpFile);
	      myRAMLFile.writeTo(tmpOut);
	      tmpOut.close();
		  // An empty RDN is passed here, whereas scfDelivered passes the node DN for the same
		  // lookup.
		  String rdn = "";
		  RAMLFile ramlFile = new RAMLFile(tmpFile);
		  RAMLEntry ramlEntry = RAMLUtils.getRAMLEntryForTarget(ramlFile, getSCFRootDistName());
		  // Skipped if an exception is thrown after creation, and the stream stays open if writeTo
		  // throws.
		  tmpFile.delete();
		  return ramlEntry;
	  } catch (Exception ex) {
		  myLogger.error("Failed to create RAML entry.", ex);
		  return null;
	  }
   }   

   /**
    * Starts listening the cabinet and shows a balloon if no wsp units are available.
   */
   public void init() {
      myHwModelService.getSiteModel().getCabinet().addPropertyChangeListener(this);
      if(myHwModelService.getSiteModel().getCabinet().getWspUnits().isEmpty()) {
          showBalloonMessageNoWsp();
      }
   }
   
   /**
    * Save the cached RAML file to the snapshot
    * @returns true if the save was succesful, else false
    */
   public boolean saveFileSnapshot(SaverProgressListener aProgressListener,
			               int aProgressValue, String aDestinationPath) {
      boolean success = false;
      // Only logged; execution continues, so a null entry is still handed to the collector.
      if (myRAMLEntry == null) {
	     myLogger.error("Failed to save file to snapshot. No file exists.");
      }
      try {
    	 SCFCollector scfCollector = PoseidonRuntime.getRuntime().getService(SCFCollector.class);
    	 List ramlEntries = new ArrayList();
    	 ramlEntries.add(myRAMLFile);
    	 List saveFileList = scfCollector.collectSCF(ramlEntries);
    	 
    	 // Only the first collected file is copied to the destination, keeping the temporary
    	 // file's name.
    	 File tmpRAMLFile = (File)saveFileList.get(0);
         File destFile = new File(aDestinationPath + File.separator + tmpRAMLFile.getName());
         FileReader in = new FileReader(tmpRAMLFile);
         FileWriter out = new FileWriter(destFile);
         int c;
         // Copies character by character with FileReader and FileWriter, so the platform default
         // charset is used for both reading and writing.
         while ((c = in.read()) != -1) {
            out.write(c);
         }
         in.close();
         out.close();
         success = true;
         //then clear temporary files
          scfCollector.clearTempFiles();
      } catch (Exception ex) {
    	  myLogger.error("Failed to save file to snapshot", ex);
      }
      return success;
   }

  
   /**
    * The {@linkplain SCFReceiver} will call this method when it received an SCF file from the network element.
    * Caches the SCF and sets the params available.
    * 
    * @param aRAMLFile the received RAMLFile
    * @param aNodeDN the DN of the provider
    */
   public void scfDelivered(RAMLFile aRAMLFile, String aNodeDN) {      
      myRAMLFile = aRAMLFile;
      // Cached for backup(); a later failure sets this back to null but keeps myRAMLFile, so
      // getRAMLEntry can still return the old content.
      myRAMLEntry = RAMLUtils.getRAMLEntryForTarget(aRAMLFile, getSCFRootDistName());      
      myLogger.debug(aNodeDN + "received, setting element "+ this.getName() + "  status commissioned and params available");      
      setState(ElementState.PARAMS_AVAILABLE);
   }

   
   /**
    * The {@linkplain SCFReceiver} will call this method when the SCF delivery from the network element failed.
    * 
    * @param aNodeDN the DN of the provider
    */
   public void scfDeliveryFailed(String aNodeDN){
      // SCFReceiver has failed to retrieve the SCF file from the node
      // or failed to process it, so params are unavailable;
      // a new fetch is allowed after 5 seconds
      scfTimerTask = new TimerTask() {
            @Override
            public void run() {
                myIsSCFTriedToFetch = false;
            }
        };
        // A new task is created on each failure and all share the one timer thread; each task only
        // clears the flag.
        myScfTimer.schedule(scfTimerTask, 5000);
      
      myRAMLEntry = null;
      myLogger.debug(aNodeDN + "transfer failed, setting "+getName()+" element status not commissioned and params unavailable");
      setState(ElementState.PARAMS_UNAVAILABLE);
   }
   
    /**
     * @see CommissionableElement
     * 
     * Read commissionable element status. It is here where the state of the SCF must be determined.
     * But only check state from BTS if SCF fetch was not commanded earlier(so state will be checked when fetch finished/failed) 
     * 
     * @return Commissionable element parameter state.
     */
    public ElementState getState() {
        // if params are unavailable this triggers an SCF fetch
        if (super.getState() != null
            && super.getState().equals(
                ElementState.PARAMS_UNAVAILABLE) && !myIsSCFTriedToFetch) {
            // Set before the transfer starts, so calls to getState made while it runs do not
            // start another one.
            myIsSCFTriedToFetch = true;
            setState(ElementState.ACQUIRING_PARAMS);
            // updateCommissionedStatus may put PARAMS_UNAVAILABLE back when the BTS is not
            // commissioned, but the flag set above still blocks a second fetch.
            updateStatus();
            SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(
                SCFReceiver.class);
            scfReceiver.startSCFTransfer();
        }
        return super.getState();
    }
   
     protected void updateStatus() {
        updateCommissionedStatus();
    }
   
   /**
    * SCF delivery started
    */
   public void scfDeliveryStarted() {
	  setState(ElementState.ACQUIRING_PARAMS);
   }

   /**
    * not in use
    */
   public void scfFileListAvailable() {
	
   }
   
   /**
    * Updates the status according to whether the BTS is commissioned.
    * 
    * 
    */
   public void updateCommissionedStatus(){
       // Commissioned keeps the current param status; not commissioned forces PARAMS_UNAVAILABLE,
       // which lets getStatus start a fetch.
       if(isCommissioned()) {
           setStatus(CommissionStatus.COMMISSIONED);
       } else {
           setState(ElementState.PARAMS_UNAVAILABLE);
           setStatus(CommissionStatus.NOT_COMMISSIONED);
       }
  }
  
  public void updateCommissionedStatusNoWsp(){
      showBalloonMessageNoWsp();
 }  
   
  protected String getSCFRootDistName(){
      return "BTSSCU";
   }
  
  /**
   * Shows balloon warning when no wsp units are available.
   */
  private void showBalloonMessageNoWsp() {
      // Each call adds one more description, so repeated unit removals with no WSP units left add
      // the warning again.
      CommissionMessage balloon = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0, 
                    myRB.getString("ConnectionWSPErrorTitle"), 
                    myRB.getString("ConnectionWSPError_Text"));
      myStatusDescriptions.add(new UnitItem(balloon, "", false));
  }

  /**
   * @return the descriptions (balloon messages) added to the element's status
   */
  public List<UnitItem> getStatusDescriptions() {
      return myStatusDescriptions;
  }

  /**
   * @return the SCF last delivered from the network element, or null when none is available
   */
  public RAMLFile getControlFlags() {
      return myRAMLFile;
  }

    /**
     * Called when unit removed event arrives. Needed to check if one of removed units
     * was a wsp unit (we need to show a balloon if no wsp is present)
     *  
     *          
     */
    public void propertyChange(PropertyChangeEvent aEvent) {
        // Reacts only to "unitRemoved" (any case) and only once no WSP units remain; unit
        // additions never remove the warning.
        if(aEvent.getPropertyName().equalsIgnoreCase("unitRemoved") && myHwModelService.getSiteModel().getCabinet().getWspUnits().isEmpty()) {
            updateCommissionedStatusNoWsp();
        }
        
    }


    public void connectionAborted() throws Exception {
    }


    public boolean connectionInterrupted(ConnectionProgressNotifier aNotifier)
                                                    throws Exception {
       // Returns true on every interruption, with no dialog or state change of its own.
       return true;   
    }

    public void connectionResumed() throws Exception {
        updateStatus();
    }
}
