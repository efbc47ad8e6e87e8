package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

/**
 * General interface for the ariel model root
 */
public interface ArielModelRoot extends ModelRoot {
	
	/**
	 * If true, qos features are displayed in the new qos concept using qos-templates. 
	 */
	final public static boolean NEW_QOS_CONCEPT_USED = true;
	/**
	 * The name of the application setting for the SDH TTI full support
	 */
	final public static String SDHTTIFULLSUPPORT = "SdhTTIFullSupport"; 
	/**
	 * The name of the application setting for making the NND area visible
	 */
	final public static String NNDVISIBLE = "NndVisibleInUI";
	/**
	 * the name of application setting for making pm all option visible
	 */
	final public static String PMALLVISIBLE = "PmAllVisibleInUI";

	/**
	 * Distinct type codes 1 to 3; keep values unique when adding new ones.
	 */
	public static final int TYPE_ARIEL_SCF_V1 = 1;

	public static final int TYPE_ARIEL_SNAPSHOT_V1 = 2;

	public static final int TYPE_ARIEL_FTM_MANAGED_OBJECT = 3;

	/**
	 * Saves a snapshot of the model as xml.
	 */
	public ModelOperation saveSnapshotXml(String fileName, PProgressListener listener);

	/**
	 * @return		the local ip address
	 */
	public String getLocalIpAddress();
	/**
	 * Get log file 
	 */
	public ModelOperation getNeLogFile(String pmDirectory, String ftpUsername, String ftpPassword, 
			String ftpDirectory, String localTempDirectory, String localTargetDirectory, PProgressListener progressListener);

}
