/*
 * Keeps the software version entries and the package version parsed from one XML file, and takes
 * part in snapshot saving by copying that file into the snapshot directory. parseSWVersionData
 * fills the list and remembers the source file, and reset clears the list and restores the package
 * version. The snapshot manager drives save, cancel and stopProcess. Saving and cancelling each
 * run on their own thread, which loops while a shared alive flag stays set, while a Swing timer
 * sends periodic progress updates. The flags are cleared by the save step itself, by
 * cancelSWVersionSaving and by stopProcess to end those loops.
 */
package com.nokia.em.bts.common.swversion;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst.SNAPSHOT_LEVEL;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class SWVersions implements SnapshotSaver{
	private static ResourceBundle theRB =I18n.getI18n().getBaseBundle();
    /**
     * Holds both buildElement entries and hwUnit entries. The hwUnit entries carry only the
     * resourceSWVersion, _logicalId and type keys, so their typed getters return null.
     */
    private final List<SWVersionData> mySWVersions = new ArrayList<SWVersionData>();
    /**
     * Holds the localized not-available text until parseSWVersionData reads the root attribute,
     * and again after reset.
     */
    private String mySWPackageVersion =
        SWVersions.theRB.getString("NotAvailable_Text");
    /**
     * The single task name given to the snapshot manager; every taskStarted and taskUpdated call
     * here uses the same localized name.
     */
    private ArrayList myTasks = null;
    
    /**
     * Both timers are created inside the worker threads, so each stays null until its save or
     * cancel has started.
     */
    private Timer mySaverTimer = null;
    private Timer myCancelTimer = null;
    
    /**
     * Milliseconds between progress callbacks from the saver timer and the cancel timer.
     */
    private static final int TIMEOUT_PERIOD = 20000;
    /**
     * Milliseconds the save step waits for a file that has not arrived yet, at levels other than
     * AVAILABLE_DATA.
     */
    private static final int WAIT_PERIOD = 5000;
    
    private Thread myThreadSave;
    private Thread myThreadCancel;
    /**
     * Set false when a save thread starts; cancel starts its thread only while this is false.
     */
    private boolean SWVersionSaving = false;
    private boolean mySWVersionsSavingFailed = false;
    /**
     * The last parsed source file, which saveSWVersions copies into the snapshot; null until
     * parseSWVersionData has parsed a file.
     */
    private File mySWVersionsFile = null;
    /**
     * Loop flags read by the save and cancel threads; clearing one ends that thread's loop at its
     * next check.
     */
    private boolean myThreadSaveAlive = false;
    private boolean myThreadCancelAlive = false;
    private final Logger myLogger = Logger.getLogger(this.getClass() );
    
    /**
     * Constructor for the SWVersions, creates the task list and registers with the SnapshotManager
     */
    public SWVersions() {
    	myTasks = new ArrayList();
    	myTasks.add(new String(theRB.getString("Snapshot_SWVersionsTask")));
    	ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
    }
    
    public List<SWVersionData> getSWVersionList() {
        return mySWVersions;
    }
	
    public boolean isSWVersionSaved() {
    	return SWVersionSaving;
    }
    
    protected void setThreadSave(boolean savethread) {
    	myThreadSaveAlive = savethread;
    }
    
    protected void setThreadcancel(boolean cancelthread) {
    	myThreadCancelAlive = cancelthread;
    }
    
    protected boolean getThreadSaveStatus() {	    	
    	return myThreadSaveAlive;
    }
    
    protected boolean getThreadCancelStatus() {
    	return myThreadCancelAlive;
    }

    public String getSWPackageVersion() {
        return mySWPackageVersion;
    }

    private void setSWPackageVersion(String aSWPackageVersion) {
        mySWPackageVersion = aSWPackageVersion;
    }
    
    /**
     * Create the SW Versions File with specific name and
     * extension into the directory specified
     * 
     * @param unzipDirectory the full directory into which
     * 						 the SW Versions should be created
     */
    private File createSWVersionsFile(String unzipDirectory) throws Exception {
        // The file name comes from the resource bundle; an existing file is kept and is then
        // overwritten by the copy.
        File swVersionsFile = new File(
        		unzipDirectory + File.separator + theRB.getString("Snapshot_SWVersionsFileName"));
        try {
            if (!swVersionsFile.exists()) {            	
            	swVersionsFile.createNewFile();
            }
            return swVersionsFile;
        } catch (Exception e) {
        	throw e;
        }
    }
    
    /**
     * Copies the received SW Versions file into the snapshot directory.
     * With the AVAILABLE_DATA level and no received file only the
     * directory is created and the method returns immediately
     *
     * @param aZipUrl directory into which the files are copied
     */
    private void saveSWVersions(String aZipUrl,
    		SaverProgressListener listener, SNAPSHOT_LEVEL level) {
    	
    	// At AVAILABLE_DATA nothing is awaited. If no file was received, only the directory is
    	// made, the timer and loop flag are cleared, and the task is completed with code 3.
    	if(level==SNAPSHOT_LEVEL.AVAILABLE_DATA) {
			if(mySWVersionsFile==null) {
				try {
					String urlSeparator = "";
					// Adds a separator only when the URL lacks a trailing slash or backslash. On a
					// system whose separator is /, "/tmp/snap" gets "/" before the directory name,
					// while "/tmp/snap/" is used as is.
					if (!(aZipUrl.endsWith("\\") || aZipUrl.endsWith("/"))) {
						urlSeparator = File.separator;
					}
					aZipUrl=aZipUrl+urlSeparator+theRB.getString("Snapshot_SWVersionsDirectory");
					File swVersionsDirectory = new File(aZipUrl);
					swVersionsDirectory.mkdir();
				} catch (Exception e) {
					myLogger.debug("SWVersions directory not created");
				}
				mySaverTimer.stop();
				myLogger.debug("SWVersions are not available yet");
				setThreadSave(false);
                listener.taskUpdated(theRB.getString("Snapshot_SWVersionsTask"), 3, isLocalisationRequired());
    			listener.saveCompleted(this);
    			return;							
			} 
		} else {
        	// At other levels a missing file gets one WAIT_PERIOD pause, giving an ongoing
        	// transfer time to deliver it; the copy below runs only if the file has appeared by
        	// then.
        	if(mySWVersionsFile==null) {
        		try {
                    Thread.sleep(WAIT_PERIOD);
                } catch (InterruptedException ie) {
                	myLogger.error("Failed to save SW Versions. Wait Interrupted");
                	mySWVersionsSavingFailed = true;
        			mySaverTimer.stop();        			        				
        			listener.taskUpdated(theRB.getString("Snapshot_SWVersionsTask"),4, isLocalisationRequired());
        			listener.saveCompleted(this);
                }
        	}
		}
    	
        try {
			String fileSeparator = File.separator;
        	String wholeDirectoryName=aZipUrl+fileSeparator+theRB.getString("Snapshot_SWVersionsDirectory");
        	File swVersionsDirectory = new File(wholeDirectoryName);
        	swVersionsDirectory.mkdir();
        	// Copies only when a file exists and the loop flag is still set. A cancel or
        	// stopProcess that cleared the flag skips the copy, but the task is still completed
        	// below.
        	if(mySWVersionsFile!=null && getThreadSaveStatus())
        	{
             File swVersionsFile = createSWVersionsFile(wholeDirectoryName);
             OutputStream out =
                 new BufferedOutputStream(new FileOutputStream(swVersionsFile));

             
             FileInputStream mySource = new FileInputStream(mySWVersionsFile);
             FileOutputStream myDestination = new FileOutputStream(swVersionsFile);

             try {
            	    FileChannel source = mySource.getChannel();
            	    FileChannel destination = myDestination.getChannel();
            	    // transferFrom copies source.size() bytes starting at destination position 0,
            	    // which is the whole received file.
            	    destination.transferFrom(source, 0, source.size());
            	    source.close();
            	    destination.close();
             }
             catch(IOException io) {
            	 myLogger.error("Exception in Closing Channels");
            	 throw io;
             }
             out.close();
        	}
        	// Code 3 is reported after a copy or after an empty directory, and code 4 on the
        	// exception path below; both paths stop the timer and call saveCompleted.
        	mySaverTimer.stop();
        	listener.taskUpdated(theRB.getString("Snapshot_SWVersionsTask"), 3, isLocalisationRequired());		
            myLogger.debug("SWVersions Snapshot Save is completed");
			listener.saveCompleted(this);            
        } catch (Exception ex) {
        	myLogger.error("Failed to save SW Versions");
        	mySWVersionsSavingFailed = true;
			mySaverTimer.stop();        			        				
			listener.taskUpdated(theRB.getString("Snapshot_SWVersionsTask"),4, isLocalisationRequired());
			listener.saveCompleted(this); 			
        }    
        // Clearing the flag after each pass makes the save thread's loop run this method once,
        // unless the flag is set again.
        setThreadSave(false);
    }
    
    private void storeFile(File f) {
    	mySWVersionsFile = f;
    }
    
    /**
	 * Method called by the SnapshotManager to initiate saving of The Software Versions files process
	 * @param url local absolute path of the zip directory
	 * @param listener <code>SaverProgressListener</code> to report the SnapshotManager back to the current progress of the saving
	 */
    public void save(final String url,final SNAPSHOT_LEVEL snapshotLevel, final SaverProgressListener listener) {
		// Reports the task as started with 7 and 15000 before any work, then returns at once while
		// the worker thread does the saving.
		listener.taskStarted(theRB.getString("Snapshot_SWVersionsTask"), 7, 15000, false);
		myThreadSave = new Thread() {
			public void run() {
				SWVersionSaving = false;
				myThreadSaveAlive = true;				
				// The timer repeats the code 5 update every TIMEOUT_PERIOD; after a failed save it
				// also clears the loop flag.
				mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
					public void actionPerformed(ActionEvent actionEvent) {
						if(mySWVersionsSavingFailed) {
		        		    setThreadSave(false);
						}
						listener.taskUpdated(theRB.getString("Snapshot_SWVersionsTask"), 5, isLocalisationRequired());
		        	}
				});	
				
				mySaverTimer.start();
				// Runs until the flag is cleared by saveSWVersions, cancelSWVersionSaving or
				// stopProcess.
				while(getThreadSaveStatus()) {
				    saveSWVersions(url,listener,snapshotLevel);
				}
			}
		};
		myThreadSave.start();
	}
    
    /**
	 * Get the list of tasks associated with The Software Versions Files, specified
	 * as the <code>myTasks</code> in
	 * constructor
	 * @param snapshotLevel The  <code>SNAPSHOT_LEVEL</code> object for storing the current level of Snapshot
	 * @return list of the saving task names
	 */
	public Collection getSavingTasks(SNAPSHOT_LEVEL snapshotLevel) {
		return myTasks;
	}
	
	 /**
	 * Helper Method for the cancellation of the SW Versions Files
	 * Called repeatedly by the cancel thread while cancelling is active
	 */
	 public void cancelSWVersionSaving(SaverProgressListener listener) {
		 // Clearing both flags ends the save loop and makes the cancel thread's loop run this only
		 // once. mySaverTimer must have been created by an earlier save.
		 setThreadSave(false);
		 setThreadcancel(false);
		 mySaverTimer.stop();
		 myCancelTimer.stop();
		 listener.saveCancelled(this);
	 }
	 
	public void cancel(final SaverProgressListener listener) {
		// Starts cancelling only while isSWVersionSaved is false; otherwise the call does nothing.
		if (!isSWVersionSaved()) {
			myThreadCancel = new Thread() {
				public void run() {
					myThreadCancelAlive = true;
					myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
						public void actionPerformed(ActionEvent actionEvent) {
							listener.taskUpdated(theRB
									.getString("Snapshot_SWVersionsTask"),
									5, isLocalisationRequired());
						}
					});
					myCancelTimer.start();
					while(getThreadCancelStatus()) {		       
						cancelSWVersionSaving(listener);
					}
				}
			};
			myThreadCancel.start();
		}
	}
    
    /**
	 * @return priority that change the order of being called by a saver
	 */	
	public int getSavingPriority() {
		return 2;
	}

	public boolean isLocalisationRequired() {
		return false;
	}
	
	/**
	 * Value 13 stops the saver timer and ends the save loop. Value 14 stops the cancel timer, ends
	 * the cancel loop, and also ends a live save thread and a running saver timer. Any other value
	 * is only logged.
	 */
	public void stopProcess(int multiplyValue) {
		if(multiplyValue == 13) {
    			mySaverTimer.stop();
    			setThreadSave(false);
    	}
    	else if(multiplyValue == 14) {
    		   myCancelTimer.stop();
    		   setThreadcancel(false);
    		   // These null checks let value 14 arrive before any save has run.
    		   if(myThreadSave != null) {
	  			   if(myThreadSave.isAlive()) {
	  			       setThreadSave(false);
	  			   }
    		   }	
    		   if(mySaverTimer != null) {
	  			   if(mySaverTimer.isRunning()) {
	  			       mySaverTimer.stop();
	  			   }
    		   }
    	}
    	else {
    		myLogger.debug("SWVersions : StopProcess Invalid value of process type "+multiplyValue);
    	}
    }
    
	/**
     * Resets the package version and clears the version data
     */
    public void reset() {
        mySWPackageVersion =
            theRB.getString("NotAvailable_Text");
        mySWVersions.clear();
    }

    /**
     * Parses the file and populates the data into SwVersionData objects
     * @param aSWVersionFile
     * @return true if any version data was found
     */
    protected boolean parseSWVersionData(File aSWVersionFile) {
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder parser = dbf.newDocumentBuilder();

            Document document = parser.parse(aSWVersionFile);
            // The file is recorded as the snapshot source as soon as it parses, even if no entries
            // are found afterwards.
            storeFile(aSWVersionFile);
            document.getDocumentElement().normalize();
            // Underscores in the root's softwareReleaseVersion become spaces, so "A_1_2" gives "A
            // 1 2"; a missing attribute yields the empty string from getAttribute.
            setSWPackageVersion(document.getDocumentElement().getAttribute(
				"softwareReleaseVersion").replaceAll("_",
								" "));
            
            NodeList nl =
                document.getElementsByTagName("buildElement");
            
            // Each buildElement adds one entry: the unit label comes from the parent element's
            // type and id, and the other fields from its own attributes. A missing attribute
            // throws, and the catch below keeps any entries already added.
            for (int i = 0; i < nl.getLength(); i++) {
                SWVersionData data = new SWVersionData();
                data.parseUnitName(nl.item(i).getParentNode().getAttributes());
                data.parseVersionData(nl.item(i).getAttributes());
                mySWVersions.add(data);
            }
            
            NodeList nLBaseStationsHwUnits =  document.getElementsByTagName("hwUnit");
            for(int counter = 0; counter < nLBaseStationsHwUnits.getLength(); counter++){
            	NamedNodeMap attributes = nLBaseStationsHwUnits.item(counter).getAttributes();
            	// A hwUnit element is added only when all three attributes are present; its values
            	// are stored under the attribute names, not the build keys.
            	if(attributes.getNamedItem("resourceSWVersion") != null && 
            		attributes.getNamedItem("_logicalId") != null && 
            		attributes.getNamedItem("type") != null){
            		SWVersionData data = new SWVersionData();
                    data.put("resourceSWVersion", 
                    		attributes.getNamedItem("resourceSWVersion").getNodeValue());
                    data.put("_logicalId", 
                    		attributes.getNamedItem("_logicalId").getNodeValue());
                    data.put("type", 
                    		attributes.getNamedItem("type").getNodeValue());
                    mySWVersions.add(data);
            	}            	
            }
            
            // Reached only when parsing ends without an exception; the file stays on disk until
            // the JVM exits, so a snapshot can still copy it.
            aSWVersionFile.deleteOnExit();
        } catch (Exception e) {
            myLogger.error("SWFileReceiver: SW file parsing failed: " + e.getMessage());
        }
        // Entries are appended rather than replaced, so the count includes entries from earlier
        // parses unless reset was called; true means at least one entry.
        return mySWVersions.size() > 0;
    }//End of parseSWVersionData method


}//End of SWVersions class
