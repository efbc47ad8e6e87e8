/*
 * Keeps VSWR major and minor thresholds for each configuration object in memory, and writes them
 * to or reads them back from a snapshot XML file. Scenarios add entries through addVSWRData after
 * the BTS accepts or reports limits. The single instance registers itself with the snapshot
 * framework when it is created, and the framework then calls getSavingTasks and save. save writes
 * every stored entry on a background thread, and openSnapshot reads the same file layout from the
 * snapshot being opened. Map access is guarded by the instance lock, so saving never iterates
 * while entries are added or removed.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton and SnapshotSaver for VSWRData.
 */
public final class VSWRSnapshotSaver implements SnapshotSaver {
	
	private static VSWRSnapshotSaver myInstance = null;
	
	private Logger myLogger;
	
	/**
	 * Maps an Integer configuration object id to a VSWRDataObject; there is one entry per id, and
	 * a later add replaces the earlier one.
	 */
	private Map myVSWRData;
	
	private static final String SNAPSHOT_TASK    = "VSWR";
	
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;
	
	/**
	 * This value is only passed to the listener in taskStarted; the save thread itself does not
	 * enforce it.
	 */
	private static final int SNAPSHOT_TIMEOUT = 5000;
	
	private static final String VSWR_XML_NODENAME  	= "VSWR";
	
	private static final String DATA_XML_NODENAME   = "data";
	
	private static final String ID_XML_NODENAME    	= "id";
	
	private static final String MAJOR_XML_NODENAME  = "major";
	
	private static final String MINOR_XML_NODENAME  = "minor";
	
	/**
	 * Singleton objects are constructed with a private constructor.
	 * The only way to create a new VSWRSnapshotSaver is to call getInstance.
	 */
	private VSWRSnapshotSaver() {
		myLogger = Logger.getLogger(this.getClass());
		myVSWRData = new HashMap();
		// Registration happens at creation, so the saver joins the snapshot framework only after
		// getInstance has first been called.
		CoreAsset.addSnapshotSaver(this);
	}
	
	protected static VSWRSnapshotSaver getInstance() {
		if(myInstance == null) {
			myInstance = new VSWRSnapshotSaver();
		}
		return myInstance;
	}

	/**
	 * The int id is boxed to an Integer key, which save relies on when it casts the keys back to
	 * Integer.
	 */
	protected synchronized void addVSWRData(int aId, float aMajor, float aMinor) {
		VSWRDataObject aObj = new VSWRDataObject(aMajor, aMinor);
		myVSWRData.put(aId, aObj);
	}
	
	protected synchronized void removeVSWRData(int aId) {
		myVSWRData.remove(aId);
	}
	
	/**
	 * Builds the path <snapshot open location>/VSWR/VSWR.xml, the same layout save writes under
	 * its snapshot root. Returns the first data element whose id matches, or null when the file
	 * cannot be parsed, no element matches, or a value fails to parse.
	 */
	protected VSWRDataObject openSnapshot(int aId) {
		StringBuilder aBuffer = new StringBuilder();
		aBuffer.append(CoreAsset.getSnapshotOpenLocation().getFile());
		aBuffer.append(CoreAsset.FILE_SEPARATOR);
		aBuffer.append(SNAPSHOT_TASK);
		aBuffer.append(CoreAsset.FILE_SEPARATOR);
		aBuffer.append(SNAPSHOT_TASK);
		aBuffer.append(".xml");
		Element aVSWRElement = Tools.parseElement(aBuffer.toString());
		if(aVSWRElement == null) {
			myLogger.error("Cannot parse vswr snapshot id " + aId);
			return null;
		}
		// A non-numeric major or minor text makes Float.parseFloat throw; the catch logs it and
		// the method returns null.
		try {
			NodeList aNodes = aVSWRElement.getChildNodes();
			VSWRDataObject aVSWRData;
			for(int i=0; i<aNodes.getLength(); i++) {
				aVSWRData = getVSWRDataObject(aId, aNodes.item(i));
				if(aVSWRData != null) {
					return aVSWRData;
				}
			}
		} catch(Exception e) {
			myLogger.error("Cannot create vswr data.", e);
		}
		return null;
	}
	
	/**
	 * Reads one child of the root, taking each element's first child value for id, major and
	 * minor. The id is compared as text with Integer.toString(aId), so for aId 12 an id of "12"
	 * matches but "012" or " 12" does not. A missing major or minor stays 0, and a node with no
	 * matching id, such as whitespace text between data elements, gives null.
	 */
	private VSWRDataObject getVSWRDataObject(int aId, Node aNode) {
		VSWRDataObject myVSWRData = null;
		NodeList aNodes = aNode.getChildNodes();
		float aMajor = 0;
		float aMinor = 0;
		String aData = null;
		boolean aIdentifiedData = false;
		for(int j=0; j<aNodes.getLength(); j++) {
			Node aChild = aNodes.item(j);
			// Skipping nodes without children avoids a null first child for empty elements and for
			// text nodes.
			if(aChild != null && aChild.hasChildNodes()) {
				aData = aChild.getFirstChild().getNodeValue();
				if(aChild.getNodeName().equals(ID_XML_NODENAME)) {
					if(aData.equals(Integer.toString(aId))) {
						aIdentifiedData = true;
					}
				}
				if(aChild.getNodeName().equals(MAJOR_XML_NODENAME)) {
					aMajor = Float.parseFloat(aData);
				}
				if(aChild.getNodeName().equals(MINOR_XML_NODENAME)) {
					aMinor = Float.parseFloat(aData);
				}
			}
		}
		if(aIdentifiedData) {
			myVSWRData = new VSWRDataObject(aMajor, aMinor);
		}
		return myVSWRData;
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL)
	 */
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL aLevel) {
		// The same single task is listed for every snapshot level.
		Collection aTasks = new ArrayList();
		aTasks.add(SNAPSHOT_TASK_NAME);
		return aTasks;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#getSavingPriority()
	 */
	public int getSavingPriority() {
		return 2;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#save(String, PSnapshotConst.SNAPSHOT_LEVEL, SaverProgressListener)
	 */
	public void save(final String aSnapshotRoot, final PSnapshotConst.SNAPSHOT_LEVEL aLevel, final SaverProgressListener aListener) {
		// Writing runs on its own thread, so save returns before the file exists; the listener
		// learns the outcome through taskUpdated and saveCompleted.
		CoreAssetThread th = new CoreAssetThread() {
			protected Object construct() {
				try {
					aListener.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
					File aDirectory = new File(aSnapshotRoot + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
					// mkdir returns false both when the directory already exists and when it
					// cannot be made. Either case is reported as a failed task, and no file is
					// written.
					boolean aCreated = aDirectory.mkdir();
					if(aCreated) {
						StringBuilder aBuffer = new StringBuilder();
						aBuffer.append(aSnapshotRoot);
						aBuffer.append(CoreAsset.FILE_SEPARATOR);
						aBuffer.append(SNAPSHOT_TASK);
						aBuffer.append(CoreAsset.FILE_SEPARATOR);
						aBuffer.append(SNAPSHOT_TASK);
						aBuffer.append(".xml");
						File aFile = new File(aBuffer.toString());
						OutputStreamWriter aWriter = null;
						try {
							aWriter = new OutputStreamWriter(
									new FileOutputStream(aFile, false));
							// The buffer is reused for the XML content. For one entry with id 12,
							// major 1.5 and minor 1.2 it holds
							// <VSWR><data><id>12</id><major>1.5</major><minor>1.2</minor></data></VSWR>,
							// the layout openSnapshot expects.
							aBuffer = new StringBuilder();
							aBuffer.append("<" + VSWR_XML_NODENAME + ">");
							// Holding the same lock as addVSWRData and removeVSWRData keeps the
							// key iterator valid while other threads change entries.
							synchronized(VSWRSnapshotSaver.this) {
								Iterator aIds = myVSWRData.keySet().iterator();
								Integer aId = null;
								while(aIds.hasNext()) {
									aId = (Integer)aIds.next();
									aBuffer.append("<" + DATA_XML_NODENAME + ">");
									aBuffer.append("<" + ID_XML_NODENAME + ">");
									aBuffer.append(aId);
									aBuffer.append("</" + ID_XML_NODENAME + ">");
									aBuffer.append("<" + MAJOR_XML_NODENAME + ">");
									aBuffer.append(((VSWRDataObject) myVSWRData.get(aId)).getMajor());
									aBuffer.append("</" + MAJOR_XML_NODENAME + ">");
									aBuffer.append("<" + MINOR_XML_NODENAME + ">");
									aBuffer.append(((VSWRDataObject) myVSWRData.get(aId)).getMinor());
									aBuffer.append("</" + MINOR_XML_NODENAME + ">");
									aBuffer.append("</" + DATA_XML_NODENAME + ">");
								}
							}
							aBuffer.append("</" + VSWR_XML_NODENAME + ">");
							aWriter.write(aBuffer.toString());
							// Close is handled separately, so a failure while flushing on close is
							// reported as a failed task even after write succeeded.
							try {
								aWriter.close();
								aListener.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
								myLogger.debug("VSWR snapshot file successfully created");
							}
							catch (Exception e) {
								aListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired()); // FAILED
								myLogger.error("Failed to close VSWR snapshot file");
							}
						}
						catch(Exception e) {
							aListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired()); // FAILED
							myLogger.error("Failed to save VSWR snapshot information");
						}
					}
					else {
						aListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
					}
				}
				catch(Exception e) {
					aListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
					myLogger.error("Failed to save VSWR snapshot information");
				}
				// Reached after success and after each caught failure, so the framework is told
				// this saver has finished in both cases.
				aListener.saveCompleted(VSWRSnapshotSaver.this);
				return null;
			}
		};
		th.start();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#cancel(SaverProgressListener)
	 */
	public void cancel(SaverProgressListener aListener) {
		// Nothing is interrupted; the listener is only told that the save was cancelled.
		aListener.saveCancelled(this);
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#stopProcess(int)
	 */
	public void stopProcess(int aBtsId) {
		// VSWR task is done immediately when it starts
	}
	
	/**
	 * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#isLocalisationRequired()
	 */
	public boolean isLocalisationRequired() {
		return true;
	}
}
