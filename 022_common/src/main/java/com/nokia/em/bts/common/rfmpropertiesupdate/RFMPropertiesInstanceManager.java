/*
 * Keeps liveness records in a shared RFM.properties settings store so separate program instances
 * can tell whether another one is running or has its update dialog open. A scheduled task rewrites
 * a named property with the current epoch milliseconds every RECORD_TIME_SECONDS. Readers reload
 * the file and count a record as live while its timestamp is younger than twice that period. The
 * dialog record uses a randomly suffixed key. The BTSSM record claims the first of two fixed slots
 * that is not live, or waits on a background thread until one frees. Cancelling removes the
 * property and stops its task, and every settings access is synchronized on the settings object.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import static com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesConstants.INIT_DELAY;
import static com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesConstants.PROPERTY_BTSSM_RUNNING_1;
import static com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesConstants.PROPERTY_BTSSM_RUNNING_2;
import static com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesConstants.PROPERTY_DIALOG_LAUNCHING;
import static com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesConstants.RECORD_TIME_SECONDS;
import static com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesConstants.RFM_PROPERTIES_FILENAME;
import static com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesConstants.RFM_PROPERTIES_NAME;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.util.PSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/***
 * This class is to set the current properties of Poseidon main instance to RFM.properties,
 * and check whether there are existing of Poseidon (main) instance which is launching
 */
public class RFMPropertiesInstanceManager {
    
    /**
     * Four-thread pool that runs the periodic record writers for both the dialog and the BTSSM
     * records.
     */
    private ScheduledExecutorService myRFMPropertiesWriterScheduler;
    private ScheduledFuture<?> myRFMDialogHandler;
    /**
     * A null value means no BTSSM writer is scheduled; the start method uses this as its guard,
     * and cancelling resets it.
     */
    private ScheduledFuture<?> myBTSSMInstanceHandler;
    /**
     * Holds the slot key this instance writes, or an empty string while it waits for a free slot.
     */
    private String myCurrentBTSSMInstanceRecordPropertyName;
    private PSettings mySettings;
    /**
     * Seconds between checks while both BTSSM slots are live.
     */
    private static final int WAITING_RUNNING_BTSSM_INSTANCE_CLOSE = 2;
    /**
     * Empty until the first call to getCurrentRFMPropertiesName, then fixed so that writing,
     * cancelling and logging all use the same key.
     */
    private String myCurrentRFMPropertiesName = "";
    /**
     * Set as soon as the recorder thread starts, before any slot has been claimed.
     */
    private boolean isBTSSMInstanceRecordStarted = false; 
    
    private Logger myLogger;
    
    /**
     * Used only for the timed wait; nothing in this class notifies it, so each wait runs its full
     * timeout unless interrupted.
     */
    private Object myLock = new Object();
    private static RFMPropertiesInstanceManager myInstance;
    
    private RFMPropertiesInstanceManager() {
        myRFMPropertiesWriterScheduler = Executors.newScheduledThreadPool(4);          
        mySettings = PSettings.getInstance(RFM_PROPERTIES_NAME);
        myLogger = Logger.getLogger(RFMPropertiesInstanceManager.class);
}    
    
    public static synchronized RFMPropertiesInstanceManager getInstance() {
        if( myInstance == null ) {
            myInstance = new RFMPropertiesInstanceManager();
        }
        return myInstance;
    }
    
    public boolean isBTSSMInstanceRecordStarted() {
        return isBTSSMInstanceRecordStarted;
    }
    
    public void startRFMDialogInstanceRecordSchedule() {
        if( myRFMDialogHandler == null && (!CoreAsset.isSnapshotOpening()) ) {           
            myRFMDialogHandler = startInstanceMonitorSettingSchedule(getCurrentRFMPropertiesName());            
        }
    }    
    
    public void startBTSSMInstanceRecordSchedule() {
        if( myBTSSMInstanceHandler == null && (!CoreAsset.isSnapshotOpening()) ) {
           
            try {
                // The slot check runs on its own thread so the caller is not blocked by the wait
                // loop; slot 1 is preferred over slot 2.
                CoreAssetThread recorder = new CoreAssetThread() {
                    protected Object construct() throws Exception {   
                        if( !isInstanceRunning( PROPERTY_BTSSM_RUNNING_1 ) ) {
                            myBTSSMInstanceHandler = startInstanceMonitorSettingSchedule(PROPERTY_BTSSM_RUNNING_1);                                           
                            myCurrentBTSSMInstanceRecordPropertyName = PROPERTY_BTSSM_RUNNING_1;
                        } else if( !isInstanceRunning( PROPERTY_BTSSM_RUNNING_2 ) ) {
                            myBTSSMInstanceHandler = startInstanceMonitorSettingSchedule(PROPERTY_BTSSM_RUNNING_2);                            
                            myCurrentBTSSMInstanceRecordPropertyName = PROPERTY_BTSSM_RUNNING_2;
                        } else {
                            waitingUntilOnlyTwoBTSSMInstanceStartToRecord();
                        }                                                   
                        return true;
                    }
                };          
                recorder.start();
                // This flag means the attempt has started, not that a slot was taken.
                isBTSSMInstanceRecordStarted = true;
            } catch( Exception e ) {            
                myLogger.error( "Exception occured when startBTSSMInstanceRecordSchedule, ", e  );              
            }
        }
    }    
    
    /***
     * Cancels the current dialog record and removes its property.
     */
    public void cancelRFMDialogInstanceRecorder(){
        synchronized ( mySettings ) {                        
            // If no dialog key was generated yet, this call creates one first, so removal still
            // targets a well-formed key.
            mySettings.remove( getCurrentRFMPropertiesName() );
            mySettings.save();
            
            if( myRFMDialogHandler != null ) {
                myRFMDialogHandler.cancel( true );
                myRFMDialogHandler = null;
            }
        }
    }
    
    public void cancelBTSSMInstanceRecorder() {
        try {
            synchronized( mySettings ) {
                mySettings.remove( myCurrentBTSSMInstanceRecordPropertyName );
                mySettings.save();            
                    
                 if( myBTSSMInstanceHandler != null ) {
                     myBTSSMInstanceHandler.cancel( true );
                     myBTSSMInstanceHandler = null;
                 }
            }
        } catch( Exception e ) {
           myLogger.error( "Exception occured when cancelBTSSMInstanceRecorder, ", e );
            }
        }   
    
    /**
     * To check whether the other instance's RFMUpdateDialog has been opened
     * @return true: if other instance's RFMUpdateDialog is launching
     *         false: if other instance's RFMUpdateDialog is NOT launching 
     */
    public boolean isRFMDialogLaunching() {
        
        boolean isRFMDialogLaunching = false;        
        
        // This instance's own dialog key is not excluded, so a live record written by this
        // instance also makes the result true.
        List<String> records = getRecordedRFMDialogProperties();
        for( String record : records ) {
            if( isInstanceRunning(record) ) {
                isRFMDialogLaunching = true;
                break;
            }
        }        
        return isRFMDialogLaunching;
    }    
   
    private String getCurrentRFMPropertiesName() {        
        if( myCurrentRFMPropertiesName.isEmpty() ) {
            Random random = new Random();
            
            // nextDouble lies in [0,1), so the truncated value is 0 to 99; for example 0.4237
            // gives 42.37, then 42, giving the key rfmupdate_dialog_launching42.
            double seed = random.nextDouble() * 100;
            
            int value = (int)seed;
            
            myCurrentRFMPropertiesName = PROPERTY_DIALOG_LAUNCHING + value;            
        }

        return myCurrentRFMPropertiesName;
    }
    
    public boolean isMoreThanOneBTSSMLaunching( boolean isOpenFromCL ){
        // When opened from CL, any live slot counts; otherwise both must be live. For example,
        // with only slot 1 live, the result is true when isOpenFromCL is true and false when it is
        // false.
        return isOpenFromCL? isInstanceRunning(PROPERTY_BTSSM_RUNNING_1) || isInstanceRunning(PROPERTY_BTSSM_RUNNING_2) : isInstanceRunning(PROPERTY_BTSSM_RUNNING_1) && isInstanceRunning(PROPERTY_BTSSM_RUNNING_2);
    }
    
    private void waitingUntilOnlyTwoBTSSMInstanceStartToRecord(){
        myCurrentBTSSMInstanceRecordPropertyName = "";
        
            // waits until only 2 instance starts to record.
            while(  isMoreThanOneBTSSMLaunching(false) ){
                synchronized (myLock){
                    try {
                        myLock.wait( WAITING_RUNNING_BTSSM_INSTANCE_CLOSE * 1000L );
                        myLogger.debug( "Waiting the StartOperationScenario SystemEvnParsed.." );
                    } catch(InterruptedException e) {
                        myLogger.error( e.getMessage(), e );
                    }                
                }
               }
        
          // starts to record.
        startBTSSMInstanceRecordSchedule();
    }
    
    /***         
     * @param propertiesName the property that is periodically set to the current time
     */
    private ScheduledFuture<?> startInstanceMonitorSettingSchedule( final String propertiesName ){

        // Exceptions are caught inside run because a scheduled fixed-rate task that throws is not
        // run again.
        ScheduledFuture<?> timeOutHandler = myRFMPropertiesWriterScheduler.scheduleAtFixedRate( 
                new Runnable() {
                    public void run() {                       
                        try {
                            setProperyValue( propertiesName );
                        } catch ( Exception e ) {   
                            myLogger.error( "Sets properties to RFM.properties failed, " + getCurrentRFMPropertiesName() , e );
                        }
                    }
                },
                INIT_DELAY, RECORD_TIME_SECONDS, TimeUnit.SECONDS );
        
        return timeOutHandler;
    }
    
    private void setProperyValue( final String property ) {
      synchronized ( mySettings ) {
          // Epoch milliseconds are stored as a long; isInstanceRunning reads them back through
          // toString and parseLong.
          mySettings.set( property, ( new Date() ).getTime() );
          mySettings.save();         
      }
    }
    
    /***
     * To get all the recorded dialog instance properties
     * @return
     */
    private List<String> getRecordedRFMDialogProperties() {
        
        List<String> rfmProperties = new ArrayList<String>();
        
        // Reloads the file first so that keys written by other instances are visible.
        loadRFMPropertiesFile();
        
        Enumeration<Object> keys = mySettings.getPropertiesKeys();
        
        if( keys != null ) {
            while (keys.hasMoreElements()) {
                String key =  (String) keys.nextElement();
                // Matches any key that contains the dialog prefix, whatever number follows it.
                if( key.contains(PROPERTY_DIALOG_LAUNCHING) ){
                    rfmProperties.add( key );
                }
            }
        }
        
        return rfmProperties;
    }
  
    
    /***
     * 
     * @param instanceRecordPropertiesName
     * @return true if the recorded time of the instance is still recent
     */
    private boolean isInstanceRunning( final String instanceRecordPropertiesName ) {
        
        boolean isLaunching = false;
            
        Long currentTime;
            
        try {
            // Reloads the file on every check, so a record is judged on the latest value written
            // by any instance.
            loadRFMPropertiesFile();
            Object obj = mySettings.get( instanceRecordPropertiesName );                
            if( obj != null ) {
                String timeString = obj.toString();
                if( !timeString.isEmpty() ) {
                    Long recordTime = Long.parseLong( timeString );
                            
                    currentTime = new Long( ( new Date() ).getTime() );
                    
                    // if the value is still recording, that means the mainframe instance is still alive!!
                    if( ( currentTime - recordTime ) < ( 2 * RECORD_TIME_SECONDS * 1000 ) ) {
                        isLaunching = true;
                    }                
                }
            }
        } catch( Exception e ) {
            // A value that cannot be parsed, or a failed load, also leaves the result false.
            myLogger.error( "Loads RFM.properties failed, ", e );
        }            
        
        return isLaunching;
    }
    
    private void loadRFMPropertiesFile() {
        // Loading under the settings lock keeps the reload from interleaving with a writer's
        // set-and-save.
        synchronized( mySettings ) {
            mySettings.load( RFM_PROPERTIES_FILENAME );            
        }
    }  
    
}
