package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for snapshot saving of VSWR data.
 * 
 */
public final class VSWRSnapshotSaver implements SnapshotSaver {

   /**
    * Private constructor not to allow this class to be instantiated outside.
    */
	private VSWRSnapshotSaver() {
		
	}
	
	/**
	 * Gets the instance of this class.
	 * 
	 * @return the instance of this class
	 */
	protected static VSWRSnapshotSaver getInstance() {
		
		// Lazy creation without locking; two threads arriving here together could each build an
		// instance, and the field is volatile only so the published reference is visible.
		if (myInstance == null) {
			myInstance = new VSWRSnapshotSaver();
		}
		return myInstance;
	}
	
	/**
	 * Adds vswr data with specified vswr threshold data.
	 * 
	 * @param objectId  the object identity
	 * @param major		the major limit of vswr threshold
	 * @param minor		the minor limit of vswr threshold
	 */	
	protected synchronized void addVSWRData(int objectId, float major,
			float minor) {
		// One entry per object id; adding an id that already exists replaces its earlier limits.
		myVSWRData.put(Integer.valueOf(objectId),
				new VSWRDataObject(major, minor));
	}
	
	/**
	 * Removes VSWR data related to a specified object id.
	 * 
	 * @param objectId
	 *            the object identity
	 */
	protected synchronized void removeVSWRData(int objectId) {
		myVSWRData.remove(Integer.valueOf(objectId));
	}

	
	
	/**
	 * Retrieves VSWR data related to a specified object id.
	 * 
	 * @param objectId
	 *            the object identity
	 * @return VSWRDataObject retrieved VSWR data
	 */
	protected VSWRDataObject openSnapshot(int objectId) {
		
		// Reads from the open location, not from the save location, so this returns values from a
		// previously saved snapshot rather than from the live map.
		String vswrFile = CoreAsset.getSnapshotOpenLocation().getFile()
				+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
				+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml";


		Element root = Tools.parseElement(vswrFile);
		// A missing or unparsable file yields null, the same result as an id that is not in the
		// file.
		if (root == null) {
			myLogger.error("Cannot parse vswr snapshot id " + objectId);
			return null;
		}
		try {
			NodeList nodeList = root.getChildNodes();
			VSWRDataObject vswrData = null;
			// The first data node whose id matches wins; later duplicates of the same id are
			// ignored.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				vswrData = getVSWRDataObject(objectId, node);
				if (vswrData != null) {
					return vswrData;
				}
			}
		} catch (Exception e) {
			myLogger.error("Cannot create vswr data.", e);
		}
		return null;
	}
	
	private static volatile VSWRSnapshotSaver myInstance = null;
	private Logger myLogger = Logger.getLogger(this.getClass());
	private Map<Integer, VSWRDataObject> myVSWRData = new HashMap<Integer, VSWRDataObject>();
	private static final String SNAPSHOT_TASK = "VSWR";
	private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_VSWR";
	private static final int SNAPSHOT_TIMEOUT = 5000;
	private static final String VSWR_XML_NODENAME = "VSWR";
	private static final String DATA_XML_NODENAME = "data";
	private static final String ID_XML_NODENAME = "id";
	private static final String MAJOR_XML_NODENAME = "major";
	private static final String MINOR_XML_NODENAME = "minor";
	
	/**
	 * Inner (non-static) class holding one pair of threshold limits; values are fixed at
	 * construction.
	 */
	class VSWRDataObject {
		private float myMajor;
		private float myMinor;
		
		
		protected VSWRDataObject(float major, float minor) {
			this.myMajor = major;
			this.myMinor = minor;
		}
		protected float getMajor() {
			return myMajor;
		}
	
		protected float getMinor() {
			return myMinor;
		}
		
	}
	
	/**
	 * Retrieves a specific VSWR Data object from a snapshot node
	 * 
	 * @param objectId an object identity
	 * @param dataNode the parent node
	 * 
	 * @return a VSWRDataObject
	 */
	private VSWRDataObject getVSWRDataObject(int objectId, Node dataNode) {
		// Children are matched by node name, so the order of id, major and minor inside a data
		// node does not matter.
		VSWRDataObject object = null;
		NodeList dataNodeList = dataNode.getChildNodes();
		// A matching id with no major or minor child gives 0 for that limit rather than failing.
		float major = 0;
		float minor = 0;
		boolean found = false;

		for (int j = 0; j < dataNodeList.getLength(); j++) {
			Node node = dataNodeList.item(j);
			// Skips whitespace text nodes and empty elements, which have no child to read a value
			// from.
			if (node == null || !node.hasChildNodes()) {
				continue;
			}
			String nodeValue = node.getFirstChild().getNodeValue();
			// The id is compared as text, so "7" matches object 7 but "07" or " 7" does not.
			if (node.getNodeName().equals(ID_XML_NODENAME) && nodeValue.equals(Integer.toString(objectId))) {
				found = true;
			}

			if (node.getNodeName().equals(MAJOR_XML_NODENAME)) {
				major = Float.parseFloat(nodeValue);
			}

			if (node.getNodeName().equals(MINOR_XML_NODENAME)) {
				minor = Float.parseFloat(nodeValue);
			}

		}

		if (found) {
			object = new VSWRDataObject(major, minor);
		}
		return object;

	}
	
	/**
	 *	Return snapshot save tasks List (in this case only one that is about to 
	 *  be executed if snapshot save task is requested).
	 *
	 * @param snapshotLevel the snapshot level
	 *
	 * @return list of save tasks
	 */
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel) {
		// Always one task regardless of snapshot level; the name must match the one passed to the
		// listener in runSave.
		List l = new ArrayList();
		l.add(SNAPSHOT_TASK_NAME);
		return l;
	}
	
	/**
	 * Saving to be executed.
	 *
	 * @param url              the URL
	 * @param snapshotLevel    the snapshot level
	 * @param sp               the volunteer to notify about what happened.
	 */
	public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, SaverProgressListener sp) {
		final SaverProgressListener saver = sp;
		
		// Saving runs on a worker thread so save returns at once; completion is reported through
		// the listener.
		CoreAssetThread worker = new CoreAssetThread() {
			
			protected Object construct() {
				runSave(url, saver);
				return null;
			}
		};
		
		worker.start();
	}
	
	
	
	
	private void runSave(String url, SaverProgressListener sp) {
		
	
		
		// Task is reported with the SNAPSHOT_TIMEOUT of 5000 before any file work starts.
		sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
		
		File dir = new File(url + CoreAsset.FILE_SEPARATOR +
				SNAPSHOT_TASK);
		
		// mkdir also returns false when the directory already exists, so this warning is logged on
		// every save after the first into the same location.
		if (dir.mkdir() == false) {
			myLogger.warn("Failed to create directory");
		}
			
			
		File f = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK +
				CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");
		
		OutputStreamWriter out = null;		
		
		boolean saved = false;
		try {
			// false truncates any earlier file instead of appending to it.
			out = new OutputStreamWriter(
					new FileOutputStream(f, false));
			out.write(getSnapshotData());
			saved = true;
		} catch (IOException e) {
			sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
			myLogger.error("Failed to save VSWR snapshot information");
		} finally {
			try {
				// If the stream was never opened, out is null; the NullPointerException is caught
				// below and reported as a close failure.
				out.close();
				if (saved) {
					sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
					myLogger.debug("VSWR snapshot file successfully created");				
				}
			} catch (Exception e) {
				sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
				myLogger.error("Failed to close VSWR snapshot file");				
			}
		}
		// Reached on every path, success or failure, so the listener is always told the save has
		// ended.
		sp.saveCompleted(this);
	}
	
	private String getSnapshotData() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<" + VSWR_XML_NODENAME + ">");
		// Locks on this so that map iteration cannot overlap with addVSWRData or removeVSWRData,
		// which use the same monitor.
		synchronized (this) {
			Iterator<Integer> iter = myVSWRData.keySet().iterator();
			// An empty map yields just the empty root element "<VSWR></VSWR>". Order follows
			// HashMap iteration, not insertion order.
			while(iter.hasNext()){
				Integer key = iter.next();
				stringBuilder.append("<" + DATA_XML_NODENAME + ">");
				stringBuilder.append("<" + ID_XML_NODENAME + ">" + key + "</" + ID_XML_NODENAME + ">");
				// Floats print via Float.toString, e.g. 1.5f becomes "1.5", which Float.parseFloat
				// in getVSWRDataObject reads back unchanged.
				stringBuilder.append("<" + MAJOR_XML_NODENAME + ">" +  myVSWRData.get(key).getMajor() + "</" + MAJOR_XML_NODENAME + ">");
				stringBuilder.append("<" + MINOR_XML_NODENAME + ">" +  myVSWRData.get(key).getMinor() + "</" + MINOR_XML_NODENAME + ">");
				stringBuilder.append("</" + DATA_XML_NODENAME + ">");
			}	
		}
		
		stringBuilder.append("</" + VSWR_XML_NODENAME + ">");
		return stringBuilder.toString();
	}
	
	/**
	 * Cancels the saving to be executed.
	 *
	 * @param sp the volunteer 
	 */
	public void cancel(SaverProgressListener sp) {
		sp.saveCancelled(this);
	}
	
	/**
	 * Gets the saving priority.
	 *
	 * @return  the saving priority
	 */
	public int getSavingPriority() {
		return 2;
	}
	
	/**
	 * Not used by this saver.
	 *
	 * @param processId the process ID to be stopped
	 */
	public void stopProcess(int processId) {    	
		// DO NOTHING	
	}
	
	/**
	 * Returns whether data saved by this tool requires localisation during snapshot(s) copy or not.
	 * Generally snapshot contains files with different kind of encodings, like binary/XML/text files
	 * which requires localisation during copy or not
	 *
	 * @return true if data saved by this component requires localisation during copy. Otherwise false
	 */
	public boolean isLocalisationRequired() {
		return true;
	}
	
}
