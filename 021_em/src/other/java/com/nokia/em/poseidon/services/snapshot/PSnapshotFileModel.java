/*
 * Reads a snapshot that has already been unpacked into a directory. The constructor loads the
 * properties file into PSettings and the description XML into SnapshotInfo, and builds a
 * SystemInfoInterface from the description's system section. A file that is missing or fails to
 * load leaves its result null rather than throwing, and it is logged. getMediatorURLs treats each
 * subdirectory as one mediator's data. clear() drops the loaded objects.
 */
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.desc.SystemDescription;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.xml.ObjectLoader;
import com.jalsalor.widgets.systeminfo.SystemInfoInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PSnapshotFileModel{

	private final String SETTINGS_OWNERNAME = "snapshot";
	private Logger myLogger;
	private SystemInfoInterface mySystemInfo;
	private SnapshotInfo mySnapshotInfo;
	private PSettings mySettings;
	private File mySnapshotDirFile;

	public PSnapshotFileModel(File dirFile, String snapshotFileName){
		mySnapshotDirFile = dirFile;
		myLogger = Logger.getLogger(this.getClass());

		// Rejected early, because every later lookup lists the entries of this directory.
		if (!mySnapshotDirFile.isDirectory()){
			throw new IllegalArgumentException("The model can only be created from a directory");
		}

		// Null when the properties file is absent or fails to load.
		mySettings = createSettings(PSnapshotConst.SNAPSHOT_PROPFILENAME, SETTINGS_OWNERNAME);
		mySnapshotInfo = createSnapshotInfo(snapshotFileName);
		// Without a loaded description, no system info is built and getSystemInformation returns
		// null.
		if (mySnapshotInfo!=null){
			mySystemInfo = new SnapshotSystemInfo(mySnapshotInfo.getSystemDescription());
		}
	}

	public PSettings getSettings(){
		return mySettings;
	}

	public SystemInfoInterface getSystemInformation(){
		return mySystemInfo;
	}
	
	/**
	 * Maps each subdirectory name to its file URL and skips plain files. For example, entries "a/"
	 * and "snapshot.properties" give {a -> URL of a}. When there are no subdirectories it returns
	 * null, not an empty map.
	 */
	public Map<String,URL> getMediatorURLs(){
		HashMap<String,URL> result = new HashMap<String,URL>();
		String[] files = mySnapshotDirFile.list();
		for (int i = 0; i < files.length; i++){
			File file = new File(mySnapshotDirFile,files[i]);
			if (file.isDirectory()){
				try{
					result.put(files[i], file.toURI().toURL());
				}catch (MalformedURLException e){
					myLogger.error("Unable to create url from the snapshot", e);
				}
			}
		}
		if (result.size()>0){
			return result;
		}else{
			return null;
		}
	}

	public SnapshotInfo getSnapshotInfo(){
		return mySnapshotInfo;
	}

	public void clear(){
		mySettings = null;
		mySnapshotInfo = null;
		mySystemInfo = null;
	}

	private PSettings createSettings(String fileName, String ownerName){
		PSettings result = null;
		FileInputStream fil = null;
		File fi = getFile(fileName);
		if (fi != null){

			result = PSettings.getInstance(ownerName);
			try{
				fil = new FileInputStream(fi);
				result.load(fil);
				fil.close();
			}catch (IOException e){
				myLogger.error("Unable to load settings from snapshot", e);
				// An IOException discards the partly loaded settings, so callers see null.
				result = null;
			}
		}
		return result;
	}

	private SnapshotInfo createSnapshotInfo(String snapshotFileName){
		SnapshotInfo result = null;
		File f = getFile(PSnapshotConst.SNAPSHOT_DESCFILENAME);
		if (f!=null){
			ObjectLoader loader = new ObjectLoader(SnapshotInfo.class.getPackage().getName());
			try{
				// Any exception here, including a failed cast or an error in setFileName, is
				// logged and leaves the result null.
				result = (SnapshotInfo)loader.loadObject(f.toURI().toURL());
				result.setFileName(snapshotFileName);
			}catch (Exception e){
				myLogger.error("Unable to load settings from snapshot", e);
				result = null;
			}
		}
		return result;
	}

	/**
	 * Finds the entry by exact, case-sensitive name and joins it to the directory path with the
	 * platform separator. Returns null when there is no such entry.
	 */
	private File getFile(String fileName){
		File result = null;
		String[] files = mySnapshotDirFile.list();
		for (int i = 0; i < files.length; i++){
			if (files[i].equals(fileName)){
				result = new File(mySnapshotDirFile.toString() + System.getProperty("file.separator") + files[i]);
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * Reads the six description values once, at construction. The getters return those captured
	 * values.
	 */
	private class SnapshotSystemInfo implements SystemInfoInterface{

		private String myJava;
		private String myLocale;
		private String myCpu;
		private String myOs;
		private String myPath;
		private String myPatch;
		
		public SnapshotSystemInfo(SystemDescription snapshotSysDesc){
			myJava = snapshotSysDesc.getJava();
			myLocale = snapshotSysDesc.getLocale();
			myCpu = snapshotSysDesc.getCpu(); 
			myOs = snapshotSysDesc.getOs();
			myPath = snapshotSysDesc.getPath();
			myPatch = snapshotSysDesc.getPatch();
		}
		
		public String getOperatingSystem(){
			return myOs;
		}

		public String getJre(){
			return myJava;
		}

		public String getLocale(){
			return myLocale;
		}

		public String getCpuString(){
			return myCpu;
		}

		public String getInstallationPath(){
			return myPath;
		}

		public String getPatch(){
			return myPatch;
		}
		
	}
}
