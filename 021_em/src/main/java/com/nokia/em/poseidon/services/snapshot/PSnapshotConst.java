/*
 * Shared constants for snapshot handling: the element names used in the snapshot description XML,
 * and the names of files stored inside a snapshot. The enum SNAPSHOT_LEVEL is passed to a
 * mediator's getSnapshotSavingTasks and saveSnapshot, so that each mediator can choose how much
 * data to save.
 */
package com.nokia.em.poseidon.services.snapshot;

public interface PSnapshotConst {
	
	/**
	 * Passed unchanged to the mediators, which decide what each level means.
	 */
	public enum SNAPSHOT_LEVEL {ALL_DATA, MOST_IMPORTANT_DATA, AVAILABLE_DATA};
	
	// Snapshot XML file keys
	public static final String KEY_SNAPSHOT_INFO = "snapshotInfo";
	
	public static final String KEY_VERSION = "managerVersion"; // Poseidon as well as snapshot version sub items
	
	public static final String KEY_MAJOR = "major";
	public static final String KEY_MINOR = "minor";
	public static final String KEY_BUILD = "build";
	
	public static final String KEY_MANAGER_TYPE = "managerType";	
	public static final String KEY_SOFTWARE_RELEASE_VERSION = "softwareReleaseVersion";
	public static final String KEY_MANAGER_SHORT_NAME = "managerShortName";
	
	public static final String KEY_SNAPSHOT_DESCRIPTION = "snapshotDescription";
	
	public static final String KEY_SYSTEM_DESCRIPTION = "systemDescription"; // system description sub items
	
	public static final String KEY_JAVA = "java";
	public static final String KEY_LOCALE = "locale";
	public static final String KEY_CPU = "cpu";
	public static final String KEY_OS = "os";
	public static final String KEY_PATH = "path";
	public static final String KEY_PATCH = "patch";	
	
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_USER_NOTES = "notes";
	
	public static final String KEY_SAVING_DATE = "savingDate";
	
	public static final String KEY_SPLIT_PARTS = "splitParts";
	
	public static final String KEY_SAVING_FAILED = "savingFailed";
	
	public static final String KEY_FAILED_MEDIATOR = "failedMediator";
	
	
	// File names inside the Snapshot
	public static final String SNAPSHOT_LOGFILENAME = "snapshot.log";
	
	/**
	 * PSnapshotFileModel looks this name up among a snapshot directory's entries and loads it into
	 * a PSettings instance.
	 */
	public static final String SNAPSHOT_PROPFILENAME = "snapshot.properties";
	
	/**
	 * PSnapshotFileModel loads this file, by exact name, through ObjectLoader into a SnapshotInfo.
	 */
	public static final String SNAPSHOT_DESCFILENAME = "snapshotDesc.xml";
	
	public static final String ZIP = "zip";
	
	public static final String SNAPSHOT_SPLIT_KEY = "snapshotSplitSize";
	
	public static final String SNAPSHOT_FILE_TYPE_KEY = "snapshotFileType";
	
	public static final String SNAPSHOT_TEMP_FILE_NAME_PREFIX = "SnapshotTemp";	
	
	public static final int SERVICE_TIMEOUT = 30;
	
	public static final String USER_DATA_FOLDER = "UserData";
	
	public static final String KEY_MASTER_SNAPSHOT_VERSION = "MasterSnapshotVersion";
	
	public static final String SETTINGS_KEY_SAVING_LOCATION = "SnapshotPreviousFileLocation";

}
