/*
 * Drives a custom installer through the installer API. initialize stores the variable, service and
 * localization accessors, records the starting install folder, points the registry service at the
 * VPD folder and works out any earlier installation; later calls read those results from fields
 * and installer variables. Most other methods read or rewrite installer variables, move folders of
 * an older installation aside and back, delete or unpack files under the install folders, and test
 * whether jars of an existing installation are in use. The in-use checks fill a shared
 * reserved-JRE list that the error texts and HTML notices print. initialize must run first, since
 * most methods use the accessors it stores.
 */
package com.jalsalor.btssitemanagerinstaller;

import com.jalsalor.btssitemanagerinstaller.licenseagreement.LicenseAgreementController;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.I18NAccess;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.InstallShieldUniversalRegistry;
import com.zerog.ia.api.pub.InstallShieldUniversalSoftwareObject;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.ServiceAccess;
import com.zerog.ia.api.pub.VariableAccess;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.tukaani.xz.XZInputStream;

/**
 * One shared controller reached through getInstance. Its state sits in instance fields filled by
 * initialize and by the resolve and check methods, so values such as the earlier location or the
 * reserved JRE list depend on which of those ran before.
 */
public class SiteMgrInstController
{
	private static final String APPLICATIONS_NSN_BTS_SITE = "Applications/NSN/BTS Site";
	private static final String CL_JAR = "cl.jar";
	private static final String POSEIDON_JAR = "poseidon.jar";
	private static final String COREASSET_JAR = "coreasset.jar";
	private static final String BIN_BASH = "/bin/bash";
	private static final String PS_EWWO_PID_ARGS = "ps -ewwo pid,args";
	private static final String LIB_TESTRT_JAR = "/lib/testrt.jar";
	private static final String LIB_RT_JAR = "/lib/rt.jar";
	private static final String JRE_FOLDER = "/jre/";
	private static final String CL = "/cl/";
	private final String SILENT_MODE = "SILENT";
	public static final String CLEAN_INSTALL = "Clean";
	public static final String BTS_SITE = "BTS Site";
	/**
	 * Created lazily by getInstance and kept for the process; the package-private constructor
	 * still lets same-package code build further, separate instances.
	 */
	private static SiteMgrInstController theInstance;
	private VariableAccess theVariableAccess;
	private ServiceAccess theServiceAccess;
	private I18NAccess theI18NAccess;
	private InstallShieldUniversalRegistry theIsuReg;
	private String theProductUID;
	private String theVPDLocation;
	private String theProductName;
	/**
	 * Value of $USER_INSTALL_DIR$ read in initialize, before any method here rewrites that
	 * variable; the path normalizers refresh it after replacing underscores.
	 */
	private String theDefaultInstallLocation;
	/**
	 * Earlier install folder: the zerog registry's component location when present, otherwise the
	 * VPD software object's location; empty when neither source has one.
	 */
	private String theEarlierInstallLocation;
	/**
	 * True only when the zerog registry and VPD both know an installation and the VPD uninstaller
	 * file exists on disk.
	 */
	private boolean theIsThereSecondaryInstallation;
	/**
	 * Install folder recorded in VPD; it is the source for preserve, the target of the cl restore,
	 * and is checked before the old uninstaller runs.
	 */
	private String theIEInstallLocation;
	/**
	 * Uninstaller path of the first VPD software object, set whenever VPD returns one, even when
	 * theIEInstallLocation stays empty.
	 */
	private String theIEUninstallerPath = "";
	private String theLicense;
	/**
	 * JRE folders found in use by the running checks; each check clears it first, and
	 * getReservedJREString prints it.
	 */
	private ArrayList<String> myReservedJreList;
	/**
	 * Holds one location between storeInstallLocation and getStoredInstallLocation; the getter
	 * hands it out once and resets it to the empty string.
	 */
	private String theStoredInstallLocation;
	/**
	 * Prefix of the folders that hold moved items during preserve and restore, e.g. an install
	 * folder /opt/site gets /opt/site/_preserve_jre/, _preserve_NodeManagers/ and _preserve_cl/.
	 */
	private static String preserveFilesTag = "_preserve_";

	SiteMgrInstController()
	{
		setReservedJreList(new ArrayList<String>());
	}

	public static SiteMgrInstController getInstance()
	{
		// The first call builds the instance and later calls return it; the instance is not usable
		// until initialize has been called on it.
		if (theInstance != null)
		{
			return theInstance;
		}

		theInstance = new SiteMgrInstController();
		return theInstance;
	}

	/**
	 * initialize site manager installer controller
	 */
	public void initialize(VariableAccess variableAccess, ServiceAccess serviceAccess, I18NAccess i18nAccess, String productUID, String vpdLocation, String productName)
	{
		this.theVariableAccess = variableAccess;
		this.theServiceAccess = serviceAccess;
		this.theI18NAccess = i18nAccess;
		this.theProductUID = productUID;
		this.theVPDLocation = vpdLocation;
		this.theProductName = productName;

		// Read before anything below can change $USER_INSTALL_DIR$, so it keeps the folder the
		// installer started with.
		theDefaultInstallLocation = theVariableAccess.substitute("$USER_INSTALL_DIR$");

		logEntry("SiteMgrInstController: Saved default install location: "
				+ theDefaultInstallLocation);
		logEntry("SiteMgrInstController: Initialiazing controller...");
		logEntry("SiteMgrInstController: Initialiazing controller UID: " + theProductUID);
		logEntry("SiteMgrInstController: Initialiazing controller VPD: " + theVPDLocation);
		logEntry("SiteMgrInstController: Initialiazing controller Pdocuct name: " + theProductName);
		// The registry service may be missing; then no VPD variables are set here and
		// resolveEarlierInstallLocation skips its VPD lookup.
		this.theIsuReg = (InstallShieldUniversalRegistry) theServiceAccess
				.getService(InstallShieldUniversalRegistry.class);

		if (null != this.theIsuReg)
		{
			logEntry("SiteMgrInstController: Finding vpd location: " + theProductName);
			// The registry must know the VPD folder before resolveEarlierInstallLocation queries
			// software objects; resolveVpdLocation also publishes the absolute VPD paths as
			// installer variables.
			this.theIsuReg.setVpdLocation(theVPDLocation);
			resolveVpdLocation();
		}
		else
		{
			logEntry("SiteMgrInstController: No installshield registry found");
		}

		// Runs last so it sees the registry service and the VPD location configured above.
		resolveEarlierInstallLocation();

		// initialize LicenseAgreementController
		LicenseAgreementController licenseAgreementController = LicenseAgreementController
				.getInstance();
		// The license controller gets the same accessors, so its variable reads and writes go to
		// the same installer session.
		licenseAgreementController.setVariableAccess(theVariableAccess);
		licenseAgreementController.setServiceAccess(theServiceAccess);
	}

	/**
	 * is Clean Install or not
	 * @return boolean
	 */
	public boolean isCleanInstall()
	{

		logEntry("isCleanInstall... Selected install set: "
				+ theVariableAccess.substitute("$CHOSEN_INSTALL_SET$"));
		// Prefix match against Clean: a chosen set named Clean Install gives true, while one that
		// does not start with that exact text, e.g. clean or Upgrade, gives false.
		if (theVariableAccess.substitute("$CHOSEN_INSTALL_SET$").startsWith(CLEAN_INSTALL))
		{
			logEntry("isCleanInstall... returned true");
			return true;
		}
		else
		{
			logEntry("isCleanInstall... returned false");
			return false;
		}
	}

	/**
	 * Finds an earlier installation from two sources and publishes it: the zerog registry
	 * variables first, then the VPD database through the registry service. Each call starts from
	 * empty results; any exception is only logged and leaves whatever was set before it.
	 */
	public void resolveEarlierInstallLocation()
	{
		try
		{
			theEarlierInstallLocation = "";
			theIEInstallLocation = "";
			theIsThereSecondaryInstallation = false;

			String compCountString = getIAVariable("$REG_COMPONENT_COUNT$");

			logEntry("SiteMgrInstController: Installation component count from zerog registry: "
					+ compCountString);

			// parseInt throws on an empty or non-numeric count; the catch below then ends the
			// method with the fields as reset above.
			int compCount = Integer.parseInt(compCountString);

			// attempt resolving earlier installation location from zerog registry
			if (0 < compCount
					&& false == getIAVariable("$REG_COMPONENT_LOCATIONS$").trim().equals(
							new String("NULL")))
			{
				// The registry gives the text NULL when it holds no location, which the condition
				// above excludes; the stored location is trimmed.
				theEarlierInstallLocation = getIAVariable("$REG_COMPONENT_LOCATIONS$").trim();

				logEntry("SiteMgrInstController: Installation path found from zerog registry: "
						+ theEarlierInstallLocation);
			}

			// attempt resolving earlier installation location from vpd database
			if (null != this.theIsuReg)
			{

				// Looks up the product UID in VPD; only the first returned object is used, however
				// many come back.
				InstallShieldUniversalSoftwareObject[] objs = theIsuReg.getSoftwareObjects(
						theProductUID, "1.0.0", 2);

				logEntry("Number of objects found: " + objs.length);
				logEntry("theEarlierInstallLocation: " + theEarlierInstallLocation);
				if (objs.length > 0)
				{
					theIEUninstallerPath = objs[0].getAbsoluteUninstallerPath();
					// This branch takes the VPD location as both the earlier and the VPD install
					// location; the else branch is reached once the zerog registry has already set
					// a location.
					if ("" == theEarlierInstallLocation)
					{
						theEarlierInstallLocation = objs[0].getInstallLocation();
						theIEInstallLocation = theEarlierInstallLocation;
						logEntry("SiteMgrInstController: Installation path found from VPD: "
								+ theEarlierInstallLocation);
					}
					else
					{
						// earlier location already known from zerog registry,
						// check for a secondary installshield installation

						logEntry("SiteMgrInstController: Uninstaller absolute path: "
								+ objs[0].getAbsoluteUninstallerPath());

						File uninstallerFile = new File(objs[0].getAbsoluteUninstallerPath());

						// Only an uninstaller still on disk marks a second, VPD-recorded
						// installation; without it theIEInstallLocation is cleared and the VPD
						// install is ignored.
						if (uninstallerFile.exists())
						{
							theIsThereSecondaryInstallation = true;
							theIEInstallLocation = objs[0].getInstallLocation();
							logEntry("SiteMgrInstController: Secondary Installation path found from VPD: "
									+ theIEInstallLocation);
						}
						else
						{
							theIEInstallLocation = "";
							logEntry("SiteMgrInstController: No uninstall engine for IE uninstaller ");
						}

					}
				}
			}
			// Nothing is published when no earlier location was found, so the clean-installation
			// and uninstall switches keep whatever value they had.
			if (false == theEarlierInstallLocation.equals(""))
			{
				setIAVariable("$ENABLE_CLEAN_INSTALLATION$", "true");

				setIAVariable("$EARLIER_INSTALL_LOCATION$", theEarlierInstallLocation);

				// The VPD switches are set only together with the earlier-install ones, never
				// alone.
				if (!theIEInstallLocation.equals(""))
				{
					setIAVariable("$ENABLE_INSTALLSHIELD_UNINSTALLATION$", "true");
					setIAVariable("$EARLIER_IE_INSTALL_LOCATION$", theIEInstallLocation);
				}
			}

		}
		catch (Exception e)
		{
			logEntry("SiteMgrInstController: resolveEarlierInstallLocation"
					+ e.toString());

		}
	}


	/**
	 * delete JRE folder from earlier installation location
	 */
	public void deleteJREInEarlierInstallation()
	{
		// The path is built by string concatenation on the earlier location found at initialize,
		// e.g. /opt/site gives /opt/site/jre/.
		File jreFolder = new File(theEarlierInstallLocation + JRE_FOLDER);

		logEntry("SiteMgrInstController: deleteJREInEarlierInstallation: "
				+ jreFolder.getAbsolutePath());

		try
		{
			if (jreFolder.exists())
			{
				// deleteDir removes the tree depth-first and stops at the first entry it cannot
				// delete, so false can mean the folder is partly removed.
				boolean result = deleteDir(jreFolder);
				logEntry("SiteMgrInstController: deleteJREInEarlierInstallation: delete result "
						+ result);
			}
			else
			{
				logEntry("SiteMgrInstController: deleteJREInEarlierInstallation: folder does not exists");
			}
		}
		catch (Exception e)
		{
			logEntry("SiteMgrInstController: deleteJREInEarlierInstallation: failed "
					+ e.toString());
		}
	}
	
	/**
	 * delete JRE folder from current installation location
	 */
	public void deleteJREInCurrentInstallation()
	{
		// Reads $USER_INSTALL_DIR$ at call time, so the folder follows any earlier
		// setRuntimeInstallLocation or path normalization.
		File jreFolder = new File(getCurrentInstallLocation() + JRE_FOLDER);

		logEntry("SiteMgrInstController: deleteJREInCurrentInstallation: "
				+ jreFolder.getAbsolutePath());

		try
		{
			if (jreFolder.exists())
			{
				boolean result = deleteDir(jreFolder);
				logEntry("SiteMgrInstController: deleteJREInCurrentInstallation: delete result "
						+ result);
			}
			else
			{
				logEntry("SiteMgrInstController: deleteJREInCurrentInstallation: folder does not exists");
			}
		}
		catch (Exception e)
		{
			logEntry("SiteMgrInstController: deleteJREInCurrentInstallation: failed "
					+ e.toString());
		}
	}

	/**
	 * delete NodeManagers folder from earlier installation location
	 */
	public void deleteNodeManagerInEarlierInstallation()
	{
		// Same pattern as the JRE deletion, applied to the NodeManagers folder of the earlier
		// installation.
		File nodeManagerFolder = new File(theEarlierInstallLocation + "/NodeManagers");

		logEntry("SiteMgrInstController: deleteNodeManagerInEarlierInstallation: "
				+ nodeManagerFolder.getAbsolutePath());

		try
		{
			if (nodeManagerFolder.exists())
			{
				boolean result = deleteDir(nodeManagerFolder);
				logEntry("SiteMgrInstController: deleteNodeManagerInEarlierInstallation: delete result "
						+ result);
			}
			else
			{
				logEntry("SiteMgrInstController: deleteNodeManagerInEarlierInstallation: folder does not exists");
			}
		}
		catch (Exception e)
		{
			logEntry("SiteMgrInstController: deleteNodeManagerInEarlierInstallation: failed "
					+ e.toString());
		}
	}
	
	/**
	 * delete NodeManagers folder from current installation location
	 */
	public void deleteNodeManagerInCurrentInstallation()
	{
		// Same pattern for the NodeManagers folder of the current $USER_INSTALL_DIR$.
		File nodeManagerFolder = new File(getCurrentInstallLocation() + "/NodeManagers");

		logEntry("SiteMgrInstController: deleteNodeManagerInEarlierInstallation: "
				+ nodeManagerFolder.getAbsolutePath());

		try
		{
			if (nodeManagerFolder.exists())
			{
				boolean result = deleteDir(nodeManagerFolder);
				logEntry("SiteMgrInstController: deleteNodeManagerInEarlierInstallation: delete result "
						+ result);
			}
			else
			{
				logEntry("SiteMgrInstController: deleteNodeManagerInEarlierInstallation: folder does not exists");
			}
		}
		catch (Exception e)
		{
			logEntry("SiteMgrInstController: deleteNodeManagerInEarlierInstallation: failed "
					+ e.toString());
		}
	}

	/**
	 * Runs the uninstaller of the earlier installation found in the InstallShield database
	 * silently and waits for it. Nothing runs when there is none or its uninstaller is gone.
	 */
	public void uninstallBTSInEarlierInstallation()
	{
		File uninstaller = new File(theIEUninstallerPath);

		// Both values come from resolveEarlierInstallLocation; an uninstaller path alone is not
		// enough, because that method sets it even when no VPD install location is kept.
		if ("".equals(theIEInstallLocation) || !uninstaller.isFile())
		{
			logEntry("SiteMgrInstController: uninstallBTSInEarlierInstallation: no earlier installation to uninstall");
			return;
		}
		logEntry("SiteMgrInstController: uninstallBTSInEarlierInstallation: running "
				+ uninstaller.getAbsolutePath());
		try
		{
			// The uninstaller writes to this process's streams, and waitFor blocks the installer
			// until it exits; a start failure or interrupt is logged and the method returns
			// normally.
			Process process = new ProcessBuilder(uninstaller.getAbsolutePath(), "-silent").inheritIO().start();
			logEntry("SiteMgrInstController: uninstallBTSInEarlierInstallation: exit code "
					+ process.waitFor());
		}
		catch (Exception e)
		{
			logEntry("SiteMgrInstController: uninstallBTSInEarlierInstallation: failed " + e.toString());
		}
	}

	/**
	 * Uncompresses every .xz file under the install folder beside itself, without the .xz
	 * extension, and deletes the compressed file: lib/a.jar.xz becomes lib/a.jar.
	 */
	public void unpackJarsUsingXZ()
	{
		File installFolder = new File(getCurrentInstallLocation());

		logEntry("SiteMgrInstController: unpackJarsUsingXZ: " + installFolder.getAbsolutePath());
		if (!installFolder.isDirectory())
		{
			logEntry("SiteMgrInstController: unpackJarsUsingXZ: folder does not exists");
			return;
		}
		// Recursive search of the whole install tree for names ending in .xz; the list is built
		// before any file is written.
		for (File packed : FileUtils.listFiles(installFolder, new String[] { "xz" }, true))
		{
			String packedPath = packed.getPath();
			// Drops the last three characters, the .xz suffix that the extension filter
			// guarantees.
			File unpacked = new File(packedPath.substring(0, packedPath.length() - ".xz".length()));
			try (InputStream in = new XZInputStream(new BufferedInputStream(new FileInputStream(packed))))
			{
				// copyInputStreamToFile creates missing parent folders and replaces an existing
				// file of the target name.
				FileUtils.copyInputStreamToFile(in, unpacked);
			}
			catch (IOException e)
			{
				logEntry("SiteMgrInstController: unpackJarsUsingXZ: failed " + packedPath + " " + e.toString());
				// The compressed file is kept when unpacking fails, and the loop moves on to the
				// next one.
				continue;
			}
			// The .xz file is deleted only after its content was written in full; the delete
			// result is logged, not acted on.
			logEntry("SiteMgrInstController: unpackJarsUsingXZ: unpacked " + unpacked.getPath()
					+ ", delete result " + packed.delete());
		}
	}

	public void setRuntimeInstallLocation(String newInstallLocation)
	{

		logEntry("SiteMgrInstController: setRuntimeInstallLocation: " + newInstallLocation);
		// Changing $USER_INSTALL_DIR$ redirects every method that reads the current location, such
		// as the current-install deletes, unpacking and the preserve targets.
		setIAVariable("$USER_INSTALL_DIR$", newInstallLocation);
	}

	public void storeInstallLocation(String storeInstallLocation)
	{
		logEntry("SiteMgrInstController: storeInstallLocation: " + storeInstallLocation);

		// A later call does not overwrite a value still waiting; only after
		// getStoredInstallLocation has handed it out can a new one be stored.
		if (null == theStoredInstallLocation || "" == theStoredInstallLocation)
		{
			theStoredInstallLocation = storeInstallLocation;
		}
	}

	public boolean isThereSecondaryInstallation()
	{
		return theIsThereSecondaryInstallation;
	}

	public String resolveText(String resolveString)
	{
		return theVariableAccess.substitute(resolveString);
	}

	public String getCurrentInstallLocation()
	{
		return getIAVariable("$USER_INSTALL_DIR$");
	}

	public String getEarlierInstallLocation()
	{
		return theEarlierInstallLocation;
	}

	public String getIEInstallLocation()
	{
		return theIEInstallLocation;
	}

	public String getDefaultInstallLocation()
	{
		return theDefaultInstallLocation;
	}

	public String getStoredInstallLocation()
	{
		String returnString = "";
		// Returns the stored value once and clears it: storing /opt/a then /opt/b, the first get
		// gives /opt/a and a second get gives the empty string.
		if (null != theStoredInstallLocation && "" != theStoredInstallLocation)
		{
			returnString = theStoredInstallLocation;
			theStoredInstallLocation = "";
		}
		return returnString;
	}

	public boolean earlierInstallationExists()
	{
		// A non-blank earlier location returns true; the folder itself is not checked on disk.
		if (null != theEarlierInstallLocation && "" != theEarlierInstallLocation.trim())
		{
			logEntry("SiteMgrInstController: EarlierInstallLocation = "
					+ theEarlierInstallLocation.trim());
			return true;
		}
		return false;
	}

	public boolean currentInstallationExists()
	{
		// Any non-blank $USER_INSTALL_DIR$ returns true; the folder is not checked on disk.
		String currentInstallation = getIAVariable("$USER_INSTALL_DIR$");
		if (null != currentInstallation && "" != currentInstallation.trim())
		{
			logEntry("SiteMgrInstController: CurrentInstallLocation = "
					+ currentInstallation.trim());
			return true;
		}
		return false;
	}

	public void preserveIShieldFiles()
	{
		// Moves items out of the VPD install folder into the _preserve_ folders under the current
		// install folder; restoreIShieldFiles has a matching step for each of the three.
		preserveJREFolder();

		preserveNodeManagerFolder();

		preserveCLFolder();

	}

	private void preserveJREFolder()
	{
		// preserve installshield files

		logEntry("SiteMgrInstController: preserveIShieldFiles: Preserving jre's in installshield installation ");
		File jreFolder = new File(getIEInstallLocation() + JRE_FOLDER);
		File jrePreserveFolder = new File(getCurrentInstallLocation() + "/" + preserveFilesTag
				+ "jre/");
		// File.delete removes only an empty folder, so a leftover non-empty preserve folder
		// survives, mkdir then does nothing and the moves add to it.
		if (jrePreserveFolder.exists())
		{
			if (!jrePreserveFolder.delete())
			{
				logEntry("SiteMgrInstController: preserveIShieldFiles: Preserve folder for jre's could not be deleted ");
			}
		}

		jrePreserveFolder.mkdir();
		// listFiles returns null when the VPD jre folder is missing or cannot be read, and then
		// nothing is moved.
		File[] jresInFolder = jreFolder.listFiles();
		if (jresInFolder != null)
		{
			logEntry("SiteMgrInstController: preserveIShieldFiles: found " + jresInFolder.length
					+ " jre's");
			for (int i = 0; i < jresInFolder.length; i++)
			{
				logEntry("SiteMgrInstController: preserveIShieldFiles: Preserving " + jresInFolder[i].getAbsolutePath());

				// move jre folders from installshield installation, except the one
				// marked with $CURRENT_BUNDLED_JVM_FOLDER$
				if (!jresInFolder[i].isDirectory()
						|| jresInFolder[i].getName().equals(
								getIAVariable("$CURRENT_BUNDLED_JVM_FOLDER$")))
				{
					continue;
				}
				logEntry("SiteMgrInstController: preserveIShieldFiles: Copying "
						+ jresInFolder[i].getName());
				File renameDir = new File(jreFolder + "/" + jresInFolder[i].getName());

				File toDir = new File(jrePreserveFolder + "/" + jresInFolder[i].getName());
				
				// renameTo moves the folder rather than copying it; it is platform-dependent and
				// may fail, for instance across file systems, in which case the JRE stays where it
				// is and only a log line records it.
				if (!renameDir.renameTo(toDir))
				{
					logEntry("SiteMgrInstController: preserveIShieldFiles: Could not move jre folder : "
							+ renameDir.getAbsolutePath());
				}
			}

		}
	}

	private void preserveNodeManagerFolder()
	{

		File nodeManagersFolder = new File(getIEInstallLocation() + "/NodeManagers/");
		// Unlike the jre and cl steps, no preserve folder is cleared or created first; the whole
		// NodeManagers folder is renamed onto that path in one step.
		File nodeManagersPreserveFolder = new File(getCurrentInstallLocation() + "/"
				+ preserveFilesTag + "NodeManagers/");
		logEntry("SiteMgrInstController: preserveIShieldFiles: Preserving NodeManagers from "
				+ nodeManagersFolder.getAbsolutePath() + " to "
				+ nodeManagersPreserveFolder.getAbsolutePath());


		// move NodeManagers folder from installshield installation to the preserve folder
		if (!nodeManagersFolder.renameTo(nodeManagersPreserveFolder))
		{
			logEntry("SiteMgrInstController: preserveIShieldFiles: Could not preserve NodeManagers folder");
		}
	}

	private void preserveCLFolder()
	{

		File clFolder = new File(getIEInstallLocation() + CL);
		File clPreserveFolder = new File(getCurrentInstallLocation() + "/" + preserveFilesTag + "cl/");
		if (clPreserveFolder.exists())
		{
			if (!clPreserveFolder.delete())
			{
				logEntry("SiteMgrInstController: preserveIShieldFiles: Preserve folder for CL's could not be deleted ");
			}
		}
		clPreserveFolder.mkdir();
		File[] clFiles = clFolder.listFiles();
		if (clFiles != null)
		{
			logEntry("SiteMgrInstController: preserveIShieldFiles: found " + clFiles.length
					+ " files");
			// Every entry of the cl folder is moved, files and subfolders alike, with no
			// exclusion; failures are only logged.
			for (int i = 0; i < clFiles.length; i++)
			{
				logEntry("SiteMgrInstController: preserveIShieldFiles: Preserving " + clFiles[i].getAbsolutePath());
				File renameDir = new File(clFolder + "/" + clFiles[i].getName());
				File toDir = new File(clPreserveFolder + "/" + clFiles[i].getName());
				
				if (!renameDir.renameTo(toDir))
				{
					logEntry("SiteMgrInstController: preserveIShieldFiles: Could not move file : "
							+ renameDir.getAbsolutePath());
				}

			}
		}
	}

	public void restoreIShieldFiles()
	{

		// The jre and cl steps end by deleting their preserve folders, which succeeds only once
		// every item has been moved out; the NodeManagers step renames its folder back as a whole.
		restoreJREFolder();

		restoreNodeManagerFolder();

		restoreCLFolder();
	}

	private void restoreJREFolder()
	{
		File jreFolder = new File(getCurrentInstallLocation() + JRE_FOLDER);
		File jrePreserveFolder = new File(getCurrentInstallLocation() + "/" + preserveFilesTag
				+ "jre/");
		// The target jre folder under the current install is created when missing so the moves
		// below have a parent folder.
		if (!jreFolder.exists())
		{
			jreFolder.mkdir();
		}
		// A missing preserve folder gives null here, so no moves happen and the delete at the end
		// fails and is logged.
		File[] jresInFolder = jrePreserveFolder.listFiles();
		if (jresInFolder != null)
		{
			logEntry("SiteMgrInstController: restoreIShieldFiles: found " + jresInFolder.length
					+ " jre's");

			for (int i = 0; i < jresInFolder.length; i++)
			{
				logEntry("SiteMgrInstController: restoreIShieldFiles: Restoring "
						+ jresInFolder[i].getAbsolutePath());

				// move preserved jre folders back, except the one
				// marked with $CURRENT_BUNDLED_JVM_FOLDER$
				if (!jresInFolder[i].isDirectory()
						|| jresInFolder[i].getName() == getIAVariable("$CURRENT_BUNDLED_JVM_FOLDER$"))
				{
					continue;
				}
				logEntry("SiteMgrInstController: restoreIShieldFiles: Moving "
						+ jresInFolder[i].getName());
				File renameDir = new File(jrePreserveFolder + "/" + jresInFolder[i].getName());
				File toDir = new File(jreFolder + "/" + jresInFolder[i].getName());
				if (!renameDir.renameTo(toDir))
				{
					logEntry("SiteMgrInstController: restoreIShieldFiles: Could not move jre folder : "
							+ renameDir.getAbsolutePath());
				}

			}
		}
		if (!jrePreserveFolder.delete())
		{
			logEntry("SiteMgrInstController: restoreIShieldFiles: Could not delete jre preserve folder");
		}
	}

	private void restoreNodeManagerFolder()
	{

		// The preserved folder is renamed back as a whole onto the current install's NodeManagers
		// path; if a folder already exists there the rename can fail, leaving the preserved copy
		// in place.
		File nodeManagersFolder = new File(getCurrentInstallLocation() + "/NodeManagers/");
		File nodeManagersPreserveFolder = new File(getCurrentInstallLocation() + "/"
				+ preserveFilesTag + "NodeManagers/");
		logEntry("SiteMgrInstController: preserveIShieldFiles: Restoring NodeManagers from "
				+ nodeManagersPreserveFolder.getAbsolutePath() + " to "
				+ nodeManagersFolder.getAbsolutePath());

		// move NodeManagers folder back from the preserve folder
		if (!nodeManagersPreserveFolder.renameTo(nodeManagersFolder))
		{
			logEntry("Could not restore NodeManagers folder");
		}

		File vpdDirectory = new File(getIAVariable("$ISHIELD_VPD_ABSOLUTE_LOCATION$"));

		logEntry("SiteMgrInstController: Creating vpd folder: " + vpdDirectory.getAbsolutePath());

	}

	private void restoreCLFolder()
	{

		// cl files go back to the VPD install folder, the one preserveCLFolder emptied, while the
		// preserve folder is read under the current install folder.
		File clFolder = new File(getIEInstallLocation() + CL);
		File clPreserveFolder = new File(getCurrentInstallLocation() + "/" + preserveFilesTag + "cl/");

		// Deleting an existing cl folder succeeds only when it is empty; otherwise it stays and
		// the preserved files are moved in beside its contents.
		if (clFolder.exists())
		{
			if (!clFolder.delete())
			{
				logEntry("SiteMgrInstController: restoreIShieldFiles: Preserve folder for CL's could not be deleted ");
			}
		}
		clFolder.mkdir();
		File[] clFiles = clPreserveFolder.listFiles();
		if (clFiles != null)
		{
			logEntry("SiteMgrInstController: restoreIShieldFiles: found " + clFiles.length
					+ " files");
			for (int i = 0; i < clFiles.length; i++)
			{
				logEntry("SiteMgrInstController: restoreIShieldFiles: Restoring " + clFiles[i].getAbsolutePath());
				File renameDir = new File(clPreserveFolder + "/" + clFiles[i].getName());
				File toDir = new File(clFolder + "/" + clFiles[i].getName());
				if (!renameDir.renameTo(toDir))
				{
					logEntry("SiteMgrInstController: restoreIShieldFiles: Could not move file : "
							+ renameDir.getAbsolutePath());
				}

			}
		}
		if (!clPreserveFolder.delete())
		{
			logEntry("SiteMgrInstController: restoreIShieldFiles: Could not delete CL preserve folder");
		}
	}

	/**
	 * Publishes the VPD base folder ending in Gen1 as $USER_MAGIC_FOLDER_1$ and its _vpddb
	 * subfolder as $ISHIELD_VPD_ABSOLUTE_LOCATION$, for Windows and Linux only; on any other OS
	 * neither variable is set. The folders are only named here, not created.
	 */
	private void resolveVpdLocation()
	{
		String osName = System.getProperty("os.name");
		// Linux is matched without regard to case by upper-casing in the English locale, while
		// Windows needs the exact prefix Windows.
		boolean isLinux = osName.toUpperCase((Locale.ENGLISH)).startsWith("LINUX");
		boolean isWindows = osName.startsWith("Windows");

		if (isWindows)
		{

			Map<?, ?> envmap = System.getenv();
			String commonDirectory = (String) envmap.get("CommonProgramFiles");

			logEntry("SiteMgrInstController: Common directory " + commonDirectory);

			File vpdDirectory = new File(commonDirectory + "\\InstallShield\\Universal\\"
					+ theVPDLocation + "\\Gen1\\_vpddb\\");

			File vpdBaseDirectory = new File(commonDirectory + "\\InstallShield\\Universal\\"
					+ theVPDLocation + "\\Gen1\\");

			logEntry("SiteMgrInstController: Creating vpd folder: "
					+ vpdDirectory.getAbsolutePath());

			setIAVariable("$USER_MAGIC_FOLDER_1$", vpdBaseDirectory.getAbsolutePath());
			setIAVariable("$ISHIELD_VPD_ABSOLUTE_LOCATION$", vpdDirectory.getAbsolutePath());

		}

		if (isLinux)
		{
			// The escaped form, e.g. A B becoming A\ B, is only logged; the File paths below use
			// the unescaped name.
			String linuxVPD = theVPDLocation.replace(" ", "\\ ");
			logEntry("SiteMgrInstController: Linux vpd folder: " + linuxVPD);
			// The Linux paths sit under /root whatever user runs the installer.
			File vpdDirectory = new File("/root/InstallShield/Universal/" + theVPDLocation
					+ "/Gen1/_vpddb/");
			File vpdBaseDirectory = new File("/root/InstallShield/Universal/" + theVPDLocation
					+ "/Gen1/");
			logEntry("SiteMgrInstController: Creating vpd folder: "
					+ vpdDirectory.getAbsolutePath());

			setIAVariable("$USER_MAGIC_FOLDER_1$", vpdBaseDirectory.getAbsolutePath());
			setIAVariable("$ISHIELD_VPD_ABSOLUTE_LOCATION$", vpdDirectory.getAbsolutePath());

		}
	}

	public void setIAVariable(String variable, String value)
	{
		// Every write is logged with name and value; the overloads below all end here through
		// toString of their enum arguments.
		logEntry("setIAVariable... parameter set: " + variable + "=" + value);
		theVariableAccess.setVariable(variable, value);
	}

	public void setIAVariable(IAVariableName variable, String value)
	{
		setIAVariable(variable.toString(), value);
	}

	public void setIAVariable(IAVariableName variable, IAConstants value)
	{
		setIAVariable(variable.toString(), value.toString());
	}

	public String getIAVariable(String variable)
	{
		// Resolves the $NAME$ text through the installer's substitution, once for the log line and
		// again for the returned value.
		logEntry("getIAVariable... parameter returned: " + variable + "="
				+ theVariableAccess.substitute(variable));
		return theVariableAccess.substitute(variable);
	}

	public String getIAVariable(IAVariableName variable)
	{
		return getIAVariable(variable.toString());
	}

	public void waitFor(int seconds)
	{
		try
		{
			// seconds * 1000 is int arithmetic, so more than 2147483 seconds overflows; a negative
			// product makes sleep throw IllegalArgumentException, which is caught and logged like
			// an interrupt.
			Thread.sleep(seconds * 1000);
		}
		catch (Exception e)
		{
			logEntry("Exception in waitFor: " + e.toString());
		}
	}

	public void normalizeLinuxPath()
	{
		// The path is read once, before replaceInstallationPath rewrites $USER_INSTALL_DIR$, so
		// all three paths come from the underscore form: /opt/My_Site gives /opt/My Site for the
		// install dir and /opt/My\ Site for the escaped and readme paths.
		String curPath = theVariableAccess.substitute("$USER_INSTALL_DIR$");
		replaceInstallationPath(curPath);
		createEscapedInstallationPath(curPath);
		replaceReadmePath(curPath);
		replaceShortcutPath();
	}
	
	private void replaceShortcutPath()
	{
		logEntry("Fixing linux shortcut path : " + theVariableAccess.substitute("$USER_SHORTCUTS$"));
		
		String curShortcutPath = theVariableAccess.substitute("$USER_SHORTCUTS$");
		// Every underscore becomes a space, e.g. Apps/My_Tools becomes Apps/My Tools; underscores
		// that belong in the name are changed as well.
		String newShortcutPath = curShortcutPath.replace("_", " ");

		logEntry("Replacing linux shortcut path with this : " + newShortcutPath);
		theVariableAccess.setVariable("$USER_SHORTCUTS$", newShortcutPath);
	}


	private void replaceReadmePath(String curPath)
	{
		logEntry("Fixing linux readme path : " + theVariableAccess.substitute("$LINUX_README_PATH$"));
		
		// Built from the path passed in; the old $LINUX_README_PATH$ value is only logged before
		// being overwritten.
		String readmePath = curPath.replace("_", "\\ ");
		
		logEntry("Setting linux readme path with this : " + readmePath);
		theVariableAccess.setVariable("$LINUX_README_PATH$", readmePath);
	}


	private void replaceInstallationPath(String curPath)
	{
		logEntry("Fixing linux installation path : " + theVariableAccess.substitute("$USER_INSTALL_DIR$"));
		
		String newPath =  curPath.replace("_", " ");

		logEntry("Replacing linux installation path with this : " + newPath);
		theVariableAccess.setVariable("$USER_INSTALL_DIR$", newPath);
		// Refreshed so getDefaultInstallLocation returns the spaced form just written.
		theDefaultInstallLocation = theVariableAccess.substitute("$USER_INSTALL_DIR$");
	}

	private void createEscapedInstallationPath(String curPath)
	{
		String newPath;
		newPath = curPath.replace("_", "\\ ");
		logEntry("Create new Linux installation path with this : " + newPath);
		theVariableAccess.setVariable("$USER_INSTALL_DIR_FOR_LINUX$", newPath);	
		logEntry("Escaped linux installation path : " + theVariableAccess.substitute("$USER_INSTALL_DIR_FOR_LINUX$"));

	}

	/**
	 * spaces replaced underscores for install dir and install shortcut dir.
	 */
	public void normalizePaths()
	{
		String path = theVariableAccess.substitute("$USER_INSTALL_DIR$");
		// Same underscore-to-space rewrite as normalizeLinuxPath but without the escaped
		// variables; setAdditionalPaths derives those afterwards from the spaced result.
		String newPath = path.replace("_", " ");
		theVariableAccess.setVariable("$USER_INSTALL_DIR$", newPath);
		theDefaultInstallLocation = theVariableAccess.substitute("$USER_INSTALL_DIR$");

		String curShortcutPath = theVariableAccess.substitute("$USER_SHORTCUTS$");
		String newShortcutPath = curShortcutPath.replace("_", " ");
		theVariableAccess.setVariable("$USER_SHORTCUTS$", newShortcutPath);

		logEntry("SiteMgrInstController.normalizePaths -> $USER_INSTALL_DIR$ = "
				+ theVariableAccess.substitute("$USER_INSTALL_DIR$"));
		logEntry("SiteMgrInstController.normalizePaths -> $USER_SHORTCUTS$ = "
				+ theVariableAccess.substitute("$USER_SHORTCUTS$"));
	}

	/**
	 * Trim and replaces spaces to \ for install dir.
	 */
	public void setAdditionalPaths()
	{
		String path = theVariableAccess.substitute("$USER_INSTALL_DIR$");
		// Works on spaces, not underscores, so it expects normalizePaths to have run first: "
		// /opt/My Site " trims to /opt/My Site and is escaped to /opt/My\ Site.
		String newPath = path.trim().replace(" ", "\\ ");
		theVariableAccess.setVariable("$LINUX_README_PATH$", newPath);
		theVariableAccess.setVariable("$USER_INSTALL_DIR_FOR_LINUX$", newPath);
		logEntry("SiteMgrInstController.setAdditionalPaths -> $LINUX_README_PATH$ = "
				+ theVariableAccess.substitute("$LINUX_README_PATH$"));
		logEntry("SiteMgrInstController.setAdditionalPaths -> $USER_INSTALL_DIR_FOR_LINUX$ = "
				+ theVariableAccess.substitute("$USER_INSTALL_DIR_FOR_LINUX$"));
	}

	public String getLocalizedText(String findThis)
	{
		return theI18NAccess.getValue(findThis);
	}

	/**
	 * Builds an HTML summary with four headed sections, product, install folder, shortcut folder
	 * and disk space; the finished text goes through resolveText so installer variables inside the
	 * localized strings are replaced.
	 */
	public String getPreInstallSummaryText()
	{
		String text = "<html>";
		InstallerResources instResource = (InstallerResources) this.theServiceAccess
				.getService(InstallerResources.class);

		String osName = System.getProperty("os.name");
		boolean isLinux = osName.toUpperCase((Locale.ENGLISH)).startsWith("LINUX");

		// product name
		text += "<Strong>" + theI18NAccess.getValue("InstallSummaryUI.productName")
				+ "</Strong>";
		text += "<br>";
		text += theVariableAccess.substitute("$INSTALLER_TITLE$");

		String fdswAvailable = getIAVariable("$FDSW_AVAILABLE$");
		// The version line appears only when $FDSW_AVAILABLE$ equals true in any letter case, e.g.
		// TRUE; it shows the system version followed by the installer version in parentheses.
		if (fdswAvailable != null && fdswAvailable.equalsIgnoreCase("true"))
		{
			text += "<br>";
			text += "BTS Site Manager "
					+ getIAVariable("$FDSW_VERSION_SYSTEM$")
					+ " ("
					+ getIAVariable("$FDSW_VERSION_INSTALLER$") + ")";
		}
		text += "<br><br>";

		// installation directory
		text += "<Strong>" + theI18NAccess.getValue("InstallSummaryUI.installDirectory")
				+ "</Strong>";
		text += "<br>";
		text += getInstallationDirectoryForResultMessage();
		text += "<br><br>";

		// shortcut directory
		if (isLinux)
		{
			text += "<Strong>"
					+ theI18NAccess.getValue("InstallSummaryUI.Unix.shortcutDirectory")
					+ "</Strong>";
			text += "<br>";
			// On Linux the shortcut section shows a fixed menu path instead of a folder taken from
			// the installer.
			text += APPLICATIONS_NSN_BTS_SITE;
		}
		else
		{
			text += "<Strong>"
					+ theI18NAccess.getValue("InstallSummaryUI.Win32.shortcutDirectory")
					+ "</Strong>";
			text += "<br>";
			// The Windows shortcut folder is written into InstallerResources first and then read
			// back from it, so the summary shows the value the installer now holds.
			setMyShortcutDirectory(instResource);
			text += getMyShortcutDirectory(instResource);
		}
		text += "<br><br>";

		// space (Mb)
		text += "<Strong>" + theI18NAccess.getValue("InstallSummaryUI.diskspace") + "</Strong>";
		text += "<br>";
		text += theI18NAccess.getValue("InstallSummaryUI.required");
		text += " ";
		// When the counts are whole numbers the division by 1048576 truncates, so 157286400 bytes
		// prints 150 MB and anything under 1 MB prints 0 MB.
		text += instResource.getRequiredDiskSpace() / (1024 * 1024) + " MB";
		text += "<br>";
		text += theI18NAccess.getValue("InstallSummaryUI.available");
		text += " ";
		text += instResource.getAvailableDiskSpace() / (1024 * 1024) + " MB";
		text += "</html>";

		return resolveText(text);
	}

	private void setMyShortcutDirectory(InstallerResources instResource)
	{
		instResource.setShortcutDirectory(getIAVariable(IAVariableName.WIN_COMMON_START_MENU)
				+ "\\" + getIAVariable(IAVariableName.SEM_START_FOLDER) + "\\" + BTS_SITE);
	}

	private String getMyShortcutDirectory(InstallerResources instResource)
	{
		return instResource.getShortcutDirectory();
	}

	public String getPreInstallerResult()
	{
		String text = "<html>";
		String result = theVariableAccess.substitute("$INSTALL_SUCCESS$");
		logEntry("Installation result is " + result);
		// Maps the $INSTALL_SUCCESS$ text to a localized message; any value not listed, including
		// an empty one, falls through to the success text.
		if (result.equals("SUCCESS"))
		{
			text += theI18NAccess.getValue("BTSiteManagerInstallResult.installSuccessMessage");
		}
		else if (result.equals("WARNING"))
		{

			text += theI18NAccess.getValue("BTSiteManagerInstallResult.installWarningMessage");
		}
		else if (result.equals("NONFATAL_ERROR"))
		{

			text += theI18NAccess.getValue("BTSiteManagerInstallResult.installErrorMessage");
		}
		else if (result.equals("FATAL_ERROR"))
		{

			text += theI18NAccess.getValue("BTSiteManagerInstallResult.installFatalMessage");
		}
		else
		{
			text += theI18NAccess.getValue("BTSiteManagerInstallResult.installSuccessMessage");
		}
		// Set before resolveText runs, so a message that refers to this variable shows the install
		// folder with &nbsp; in place of its spaces.
		setIAVariable(IAVariableName.USER_INSTALL_DIR_IN_RESULT_MESSAGE, getInstallationDirectoryForResultMessage());
		return resolveText(text);
	}

	public String getCannotInstallMessage()
	{
		// log result
		logEntry("Installation result has failed.");

		String text = "<html>";
		text += theI18NAccess
				.getValue("BTSiteManagerInstallResult.clRunningDuringInstallation");
		text += theI18NAccess.getValue("BTSiteManagerInstallResult.closeJavaApplications");
		text += theI18NAccess.getValue("BTSiteManagerInstallResult.seeInstallationLogsDetails");
		// The log path starts with the &nbsp; form of the install folder, followed by the platform
		// separator and the fixed log folder name.
		text += getInstallationLogLocationString() + "<br/><br/>";
		text += theI18NAccess.getValue("BTSiteManagerInstallResult.clickDoneMessage");
		text += "</html>";
		return resolveText(text);
	}

	private String getInstallationLogLocationString()
	{
		return getInstallationDirectoryForResultMessage() + File.separator
				+ "_BTS Site Manager_installation";
	}

	private String getInstallationDirectoryForResultMessage()
	{
		InstallerResources instResource = (InstallerResources) this.theServiceAccess.getService(InstallerResources.class);
		// whitespace replaced with non-breaking spaces for the html messages
		String userInstallDirInResultMessage = instResource.getInstallDirectory().replaceAll("\\s", "&nbsp;");
		
		// Every whitespace character, tabs included, is replaced, e.g. C:\Program Files\Site
		// becomes C:\Program&nbsp;Files\Site, so the HTML text does not break inside the path.
		return userInstallDirInResultMessage;
	}

	public void removeUserDesktopShortcut()
	{
		logEntry("Checking lnk file: " + resolveText("$DESKTOP$\\$PRODUCT_NAME$.lnk"));
		File allUserShortcut = new File(resolveText("$WIN_COMMON_DESKTOP$\\$PRODUCT_NAME$.lnk"));
		File curUserShortcut = new File(resolveText("$DESKTOP$\\$PRODUCT_NAME$.lnk"));
		// Deletes the current user's shortcut only when the all-users shortcut also exists and the
		// two paths differ when compared ignoring case; when both name the same path nothing is
		// deleted.
		if ((allUserShortcut != null) && allUserShortcut.exists())
		{
			if ((curUserShortcut != null) && curUserShortcut.exists())
			{
				if (allUserShortcut.getPath().equalsIgnoreCase(curUserShortcut.getPath()))
				{
					return;
				}

				logEntry("File exists: " + curUserShortcut.getAbsolutePath());
				logEntry("Removing user desktop shortcut: "
						+ resolveText("$DESKTOP$\\$PRODUCT_NAME$.lnk"));
				logEntry("Deleting shortcut: " + curUserShortcut.getAbsolutePath());
				curUserShortcut.delete();
			}
		}
	}

	public void removePublicDesktopShortcut()
	{
		logEntry("Checking lnk file: "
				+ resolveText("$WIN_COMMON_DESKTOP$\\$PRODUCT_NAME$.lnk"));
		File allUserShortcut = new File(
				resolveText("$WIN_COMMON_DESKTOP$\\$PRODUCT_NAME$.lnk"));
		File curUserShortcut = new File(resolveText("$DESKTOP$\\$PRODUCT_NAME$.lnk"));
		// Mirror of removeUserDesktopShortcut under the same conditions, except that the all-users
		// shortcut is the one deleted.
		if ((allUserShortcut != null) && allUserShortcut.exists())
		{
			if ((curUserShortcut != null) && curUserShortcut.exists())
			{
				if (allUserShortcut.getPath().equalsIgnoreCase(curUserShortcut.getPath()))
				{
					return;
				}
				logEntry("File exists: " + allUserShortcut.getAbsolutePath());
				logEntry("Removing public desktop shortcut: "
						+ resolveText("$WIN_COMMON_DESKTOP$\\$PRODUCT_NAME$.lnk"));
				logEntry("Deleting shortcut: " + allUserShortcut.getAbsolutePath());
				allUserShortcut.delete();
			}
		}
	}

	/**
	 * Keeps one desktop shortcut: when the public one and a separate user one both exist, the user
	 * one goes.
	 */
	public void desktopShortcutHandler()
	{
		removeUserDesktopShortcut();
	}

	/**
	 * Depth-first delete: children go first because File.delete cannot remove a non-empty folder;
	 * the first failure returns false at once and leaves the rest of the tree in place, while a
	 * plain file is deleted directly.
	 */
	private boolean deleteDir(File dir)
	{
		if (dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();

	}

	/**
	 * get LicenseAgreementText
	 * @param inputStream InputStream
	 * @return String
	 */
	public String getLicenseAgreementText(InputStream inputStream)
	{
		String licenseText = "";
		try
		{
			// Reads the stream as UTF-8 and ends each line with <br>, e.g. lines A and B give
			// A<br>B<br>; an empty stream gives the empty string.
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String tempText = "";

			StringBuilder sb = new StringBuilder();
			while ((tempText = br.readLine()) != null)
			{
				sb.append(tempText).append("<br>");
			}
			licenseText = sb.toString();
		}
		catch (FileNotFoundException e)
		{
			// On a missing-file error the returned text is the message plus the system class
			// loader's root path, shown in place of the license.
			licenseText += e.getMessage() + "\n";
			licenseText += ClassLoader.getSystemClassLoader().getResource(".").getPath();
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// Any other read error returns only its message, since the text read so far is
			// assigned only after the loop completes.
			licenseText += e.getMessage();
			e.printStackTrace();
		}

		return licenseText;
	}

	public String getTheLicense()
	{
		return theLicense;
	}

	public void setTheLicense(String theLicense)
	{
		this.theLicense = theLicense;
	}

	/**
	 * Sets $CL_RUNNING$ to true or false from in-use checks on the earlier installation and logs
	 * one error entry per tool found in use. Windows probes by renaming jars, Linux by scanning
	 * the process list; on any other OS the variable is left untouched.
	 */
	public void checkIfCLIsRunning()
	{
		String osName = System.getProperty("os.name");
		boolean isLinux = osName.toUpperCase((Locale.ENGLISH)).startsWith("LINUX");
		boolean isWindows = osName.startsWith("Windows");
		if (isWindows)
		{
			logEntry("BTSSiteManagerCheckIfRunningPanel: Earlier installation: "
					+ getEarlierInstallLocation());
			if (currentInstallationExists())
			{

				// The list restarts with the JRE whose rt.jar refuses a rename, which may be the
				// empty string when none does; the probes below add their JRE only if it is not
				// listed yet.
				String reserved = getReservedJREPath(getEarlierInstallLocation() + JRE_FOLDER);
				myReservedJreList.clear();
				myReservedJreList.add(reserved);
				logEntry("Reserved JRE: " + reserved);

				// Each probe renames its jar to a test name and back; a rename that fails is taken
				// to mean a running tool holds the file.
				if (isPoseidonRunning(getEarlierInstallLocation())
						|| isCLRunning(getEarlierInstallLocation())
						|| isSiteBrowserRunning(getEarlierInstallLocation())
						|| isCLICoreassetRunning(getEarlierInstallLocation()))
				{
					// The probes run again here, one per message, so each tool found in use gets
					// its own error entry; a tool that stops in between gets none.
					if (isCLRunning(getEarlierInstallLocation()))
					{
						logEntryToFile("Installation failed",getErrorMessageWhenCLIsRunning());
					}

					if (isPoseidonRunning(getEarlierInstallLocation()))
					{
						logEntryToFile("Installation failed",getErrorMessageWhenSiteManagerIsRunning());
					}

					if (isSiteBrowserRunning(getEarlierInstallLocation()))
					{
						logEntryToFile("Installation failed",getErrorMessageWhenSiteBrowserIsRunning());
					}

					if (isCLICoreassetRunning(getEarlierInstallLocation()))
					{
						logEntryToFile("Installation failed",getErrorMessageWhenCLIToolIsRunning());
					}
					setIAVariable("$CL_RUNNING$", "true");
				}
				else
				{
					logEntry("BTSSiteManagerCheckIfRunningPanel: No site manager is in use.");
					setIAVariable("$CL_RUNNING$", "false");
				}
			}
			else
			{
				logEntry("BTSSiteManagerCheckIfRunningPanel: No earlier installations, so no cl.jar in use check needed.");
				setIAVariable("$CL_RUNNING$", "false");
			}

		}

		if (isLinux)
		{
			logEntry("BTSSiteManagerCheckIfRunningPanel: Earlier installation in Linux: "
					+ getEarlierInstallLocation());
			if (currentInstallationExists())
			{
				// Linux uses the process list instead, since a rename there succeeds even while a
				// jar is open.
				if (!checkUsageOfCLInLinux(getEarlierInstallLocation()))
				{
					logEntry("BTSSiteManagerCheckIfRunningPanel: No site manager is in use in Linux.");
					setIAVariable("$CL_RUNNING$", "false");
				}
				else
				{
					setIAVariable("$CL_RUNNING$", "true");
				}

			}
			else
			{
				logEntry("BTSSiteManagerCheckIfRunningPanel: No earlier installations, so no cl.jar in use check needed in Linux.");
				setIAVariable("$CL_RUNNING$", "false");
			}
		}
	}

	private String getErrorMessageWhenCLIsRunning()
	{
		// The reserved list joins entries with <br> and removeTrailingString strips the last tag:
		// entries /a/jre/x and /a/jre/y give /a/jre/x<br>/a/jre/y.
		return "Installation failed because an existing Compatibility Launcher is using the Java runtime environment during installation."
				+ System.getProperty("line.separator")
				+ "The following Java Runtime Environments are reserved:"
				+ System.getProperty("line.separator") + removeTrailingString(getReservedJREString());
	}

	private String getErrorMessageWhenSiteManagerIsRunning()
	{
		return "Installation failed because an existing BTS Site Manager is using the Java runtime environment during installation."
				+ System.getProperty("line.separator")
				+ "The following Java Runtime Environments are reserved:"
				+ System.getProperty("line.separator") + removeTrailingString(getReservedJREString());
	}

	private String getErrorMessageWhenSiteBrowserIsRunning()
	{
		return "Installation failed because an existing BTS Site Browser is using the Java runtime environment during installation."
				+ System.getProperty("line.separator")
				+ "The following Java Runtime Environments are reserved:"
				+ System.getProperty("line.separator") + removeTrailingString(getReservedJREString());
	}

	private String getErrorMessageWhenCLIToolIsRunning()
	{
		return "Installation failed because an existing CLI Tool is using the Java runtime environment during installation."
				+ System.getProperty("line.separator")
				+ "The following Java Runtime Environments are reserved:"
				+ System.getProperty("line.separator") + removeTrailingString(getReservedJREString());
	}

	/**
	 * Checks if poseidon.jar is in use in given site manager installation NodeManagers folder.
	 * Method will loop over all NodeManager sub folders (not checking that sub folder is a real NodeManager).
	 * and check is there poseidon.jar in it.
	 * @param siteManagerInstallLocation
	 * @return
	 */
	private boolean isPoseidonRunning(final String siteManagerInstallLocation)
	{
		boolean isPoseidonInUse = false;

		logEntry("BTSSiteManagerCheckIfRunningPanel: Checking if Poseidon is running. " + siteManagerInstallLocation);
		try
		{
			File nodeManagerFolder = new File(siteManagerInstallLocation + "/NodeManagers");

			// Every entry name under NodeManagers is tried; plain files among them have no
			// poseidon.jar beneath them and are passed over.
			if (nodeManagerFolder.isDirectory()){
				logEntry("BTSSiteManagerCheckIfRunningPanel: NodeManagers directory exists.");

				String[] nodeManagerFiles = nodeManagerFolder.list();

				for (String file : nodeManagerFiles)
				{
					File poseidonFile = new File(
							nodeManagerFolder.getAbsolutePath() + "/" + file + "/" + POSEIDON_JAR);
					File newPoseidonFile = new File(
							nodeManagerFolder.getAbsolutePath() + "/" + file + "/" + "test" + POSEIDON_JAR);

					if (poseidonFile.exists())
					{
						logEntry("BTSSiteManagerCheckIfRunningPanel: Poseidon jar found in " + nodeManagerFolder.getAbsolutePath() + "/" + file + ".");

						// Renames to testposeidon.jar in the same folder; success means no process
						// holds the jar, and the rename is undone at once.
						boolean renameSuccessful = poseidonFile.renameTo(newPoseidonFile);

						if (!renameSuccessful)
						{
							logEntry("BTSSiteManagerCheckIfRunningPanel: Poseidon jar is running. ");
							isPoseidonInUse = true;
							// add reserved JRE to the list
							if (!(getReservedJreList().contains(getReservedJREPath(siteManagerInstallLocation + JRE_FOLDER))))
							{
								getReservedJreList().add(getReservedJREPath(siteManagerInstallLocation + JRE_FOLDER));
							}
							// The first jar found in use ends the search, so later NodeManagers
							// are not probed.
							break;
						}
						else
						{
							newPoseidonFile.renameTo(poseidonFile);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			logEntry(e.toString());

		}
		return isPoseidonInUse;
	}

	/**
	 * Checks if cl.jar is in use in given site manager installation CL folder.
	 * @param siteManagerInstallLocation
	 * @return
	 */
	private boolean isCLRunning(final String siteManagerInstallLocation)
	{
		boolean isCLInUse = false;

		logEntry("BTSSiteManagerCheckIfRunningPanel: Checking if CL is running. " + siteManagerInstallLocation);
		try
		{
			File clFolder = new File(siteManagerInstallLocation + "/cl");

			if (clFolder.isDirectory()){
				logEntry("BTSSiteManagerCheckIfRunningPanel: CL directory exists.");

				// Probes only cl/cl.jar; a missing cl folder or jar counts as not running.
				File clFile = new File(clFolder.getAbsolutePath() + "/" + CL_JAR );
				File newClFile = new File(clFolder.getAbsolutePath() + "/" + "test" + CL_JAR);

				if (clFile.exists())
				{
					boolean renameSuccessful = clFile.renameTo(newClFile);

					if (!renameSuccessful)
					{
						logEntry("BTSSiteManagerCheckIfRunningPanel: CL jar is running. ");
						isCLInUse = true;
						// add reserved JRE to the list
						if (!(getReservedJreList().contains(getReservedJREPath(siteManagerInstallLocation + JRE_FOLDER))))
						{
							getReservedJreList().add(getReservedJREPath(siteManagerInstallLocation + JRE_FOLDER));
						}
					}
					else
					{
						newClFile.renameTo(clFile);
					}
				}
			}
		}
		catch (Exception e)
		{
			logEntry(e.toString());

		}
		return isCLInUse;
	}

	/**
	 * Checks if poseidon.jar is in use in given site alone server installation Site Browser folder.
	 * @param siteManagerInstallLocation
	 * @return
	 */
	private boolean isSiteBrowserRunning(final String siteManagerInstallLocation)
	{
		boolean isSiteBrowserInUse = false;

		logEntry("BTSSiteManagerCheckIfRunningPanel: Checking if SiteBrowser is running. " + siteManagerInstallLocation);
		try
		{
			// Probes poseidon.jar under tools/BTSSiteBrowser with the same rename test and
			// reserved-list update as the other probes.
			File siteBrowserLocation = new File(siteManagerInstallLocation + "/tools/BTSSiteBrowser");

			if (siteBrowserLocation.isDirectory()){

				logEntry("BTSSiteManagerCheckIfRunningPanel: SiteBrowser directory exists.");

				File poseidonFile = new File(siteBrowserLocation.getAbsolutePath() + "/" + POSEIDON_JAR);
				File newPoseidonFile = new File(siteBrowserLocation.getAbsolutePath() + "/" + "test" + POSEIDON_JAR);

				if (poseidonFile.exists())
				{
					boolean renameSuccessful = poseidonFile.renameTo(newPoseidonFile);

					if (!renameSuccessful)
					{
						logEntry("BTSSiteManagerCheckIfRunningPanel: CL jar is running. ");
						isSiteBrowserInUse = true;
						// add reserved JRE to the list
						if (!(getReservedJreList().contains(getReservedJREPath(siteManagerInstallLocation + JRE_FOLDER))))
						{
							getReservedJreList().add(getReservedJREPath(siteManagerInstallLocation + JRE_FOLDER));
						}
					}
					else
					{
						newPoseidonFile.renameTo(poseidonFile);
					}
				}
			}
		}
		catch (Exception e)
		{
			logEntry(e.toString());

		}
		return isSiteBrowserInUse;
	}

	/**
	 * Checks if coreasset.jar is in use in given site alone server installation CLI folder.
	 * @param siteManagerInstallLocation
	 * @return
	 */
	private boolean isCLICoreassetRunning(final String siteManagerInstallLocation)
	{
		boolean isSiteBrowserInUse = false;

		logEntry("BTSSiteManagerCheckIfRunningPanel: Checking if  CLI coreasset is running. " + siteManagerInstallLocation);
		try
		{
			// Probes tools/CLI/lib/coreasset.jar with the same rename test and reserved-list
			// update.
			File coreassetLocation = new File(siteManagerInstallLocation + "/tools/CLI/lib");
			if (coreassetLocation.isDirectory()){
				logEntry("BTSSiteManagerCheckIfRunningPanel: CLI coreasset directory exists.");


				File coreassetFile = new File(coreassetLocation.getAbsolutePath() + "/" + COREASSET_JAR);
				File newCoreassetFile = new File(coreassetLocation.getAbsolutePath() + "/" + "test" + COREASSET_JAR);

				if (coreassetFile.exists())
				{
					boolean renameSuccessful = coreassetFile.renameTo(newCoreassetFile);

					if (!renameSuccessful)
					{
						logEntry("BTSSiteManagerCheckIfRunningPanel: CLI coreasset jar is running. ");
						isSiteBrowserInUse = true;
						// add reserved JRE to the list
						if (!(getReservedJreList().contains(getReservedJREPath(siteManagerInstallLocation + JRE_FOLDER))))
						{
							getReservedJreList().add(getReservedJREPath(siteManagerInstallLocation + JRE_FOLDER));
						}
					}
					else
					{
						newCoreassetFile.renameTo(coreassetFile);
					}
				}
			}
		}
		catch (Exception e)
		{
			logEntry(e.toString());

		}
		return isSiteBrowserInUse;
	}

	/**
	 * Checks the running processes for cl.jar, poseidon.jar or coreasset.jar
	 * and reserves the jre found in the matching command line
	 * @param siteManagerInstallLocation
	 * @return
	 */
	private boolean checkUsageOfCLInLinux(final String siteManagerInstallLocation)
	{

		// The reserved list is rebuilt from the process scan alone.
		getReservedJreList().clear();
		boolean isManagerInUse = false;

		try
		{

			Runtime rt = Runtime.getRuntime();
			String cmdline = PS_EWWO_PID_ARGS;
			// bash -c runs ps to list every process with its full, untruncated argument line, one
			// process per row.
			String[] cmd = {BIN_BASH, "-c",  cmdline};

			logEntry("Command used: " + cmdline);

			Process pr = rt.exec(cmd);
			String line = "";

			BufferedReader input = new BufferedReader(
					new InputStreamReader(pr.getInputStream()));

			try
			{
				while ((line = input.readLine()) != null)
				{
					if (line.equals("") == false)
					{
						// Plain substring match anywhere in a row, so a process whose arguments
						// merely mention one of the jar names also counts.
						if (line.contains(CL_JAR) || line.contains(POSEIDON_JAR) || line.contains(COREASSET_JAR))
						{
							isManagerInUse = true;

							String jreVersion = getRunningJre(line);

							// The JRE path is the earlier install's jre folder plus the matched
							// JRE name; when no name matches, getRunningJre gives empty and the
							// path ends in /jre/.
							String jreInUsed = siteManagerInstallLocation + JRE_FOLDER + jreVersion;

							myReservedJreList.add(jreInUsed);

							logEntry("Found JRE being used: " + jreInUsed);

							if (line.contains(CL_JAR))
							{
								logEntryToFile("Installation failed",getErrorMessageWhenCLIsRunning());
							}
							if (line.contains(POSEIDON_JAR))
							{
								logEntryToFile("Installation failed",getErrorMessageWhenSiteManagerIsRunning());
							}
							if (line.contains(COREASSET_JAR))
							{
								logEntryToFile("Installation failed",getErrorMessageWhenCLIToolIsRunning());
							}
							// Only the first matching process is used, so at most one JRE is
							// reserved and only the tools named in that row are reported.
							break;
						}
					}
				}
				// The stream is closed before waitFor; the close in finally covers the exception
				// path, and a second close of the reader has no effect.
				input.close();
				int exitVal = pr.waitFor();

				logEntry("Exited command line with error code: " + exitVal);
			}
			finally
			{
				input.close();
			}
		}
		catch (Exception e)
		{
			logEntry(e.toString());
		}

		return isManagerInUse;
	}

	/**
	 * gets running jre
	 * @param runningJreInstance
	 * @return
	 */
	private String getRunningJre(final String runningJreInstance)
	{
		// IAJRE constants are tried in declaration order and the first whose text appears in the
		// line wins, so when one name contains another the earlier constant decides.
		for (IAJRE jreFolder : IAJRE.values())
		{
			if (runningJreInstance.contains(jreFolder.toString()))
			{
				return jreFolder.toString();
			}
		}
		return "";
	}

	/**
	 * get reserved jre by finding the first jre folder whose rt.jar cannot be renamed
	 * @param jreFolderLocation
	 * @return
	 */
	private String getReservedJREPath(String jreFolderLocation)
	{
		String reservedJREPath = "";

		logEntry("Getting the reserved JRE path in " + jreFolderLocation);

		try
		{
			File jreFolder = new File(jreFolderLocation);

			File[] jresInFolder = jreFolder.listFiles();

			// Each subfolder's lib/rt.jar is renamed to lib/testrt.jar and back; the first one
			// that cannot be renamed is taken as the JRE in use.
			for (int i = 0; i < jresInFolder.length; i++)
			{

				if (jresInFolder[i].isDirectory()){
					File jreFile = new File(jresInFolder[i].getAbsolutePath() + LIB_RT_JAR);

					File newFileName = new File(jresInFolder[i].getAbsolutePath() + LIB_TESTRT_JAR);

					if (jreFile.exists())
					{
						boolean renameSuccessful = jreFile.renameTo(newFileName);

						if (!renameSuccessful)
						{
							reservedJREPath = jresInFolder[i].getAbsolutePath();
							break;
						}

						newFileName.renameTo(jreFile);
					}
				}
			}
		}
		catch (Exception e)
		{
			logEntry(e.toString());

		}
		// Empty when no rt.jar refuses the rename or the folder cannot be listed.
		return reservedJREPath;

	}

	public void configureInstallationPathInSilentMode()
	{
		logEntry("Install mode: " + theVariableAccess.substitute("$INSTALLER_UI$"));
		logEntry("Install dir: " + theVariableAccess.substitute("$USER_INSTALL_DIR$") + "  Install type: "
				+ theVariableAccess.substitute("$INSTALL_TYPE$"));

		// $INSTALL_TYPE$ defaults to the chosen install set when empty, so the test below works
		// whichever of the two was given.
		if (null == theVariableAccess.substitute("$INSTALL_TYPE$")
				|| "".equals(theVariableAccess.substitute("$INSTALL_TYPE$")))
		{
			setIAVariable("$INSTALL_TYPE$", theVariableAccess.substitute("$CHOSEN_INSTALL_SET$"));
		}

		if (SILENT_MODE.equalsIgnoreCase(theVariableAccess.substitute("$INSTALLER_UI$")))
		{
			// Exact match against Clean, unlike the prefix test in isCleanInstall: a set named
			// Clean Install passes that test but not this one.
			if (CLEAN_INSTALL.equals(theVariableAccess.substitute("$INSTALL_TYPE$")))
			{
				setRuntimeInstallLocation(theVariableAccess.substitute("$USER_INSTALL_DIR$"));

			}
			else if (earlierInstallationExists())
			{
				// In silent mode a non-clean install with an earlier installation is pointed at
				// the earlier folder.
				setRuntimeInstallLocation(getEarlierInstallLocation());

			}
		}

	}

	public ArrayList<String> getReservedJreList()
	{
		return myReservedJreList;
	}

	public void setReservedJreList(ArrayList<String> theReservedJreList)
	{
		this.myReservedJreList = theReservedJreList;
	}

	public void deleteOldFDSW()
	{
		// Deletes the folders of registered lower versions that share the current major-minor
		// prefix; versions and locations are comma-separated parallel lists, e.g. with
		// $FDSW_MAJORMINOR$ 5.1, versions 5.1.2,4.0.1 and locations /a,/b, only /a is deleted.
		String existingFDSWCount = getIAVariable("$REG_FDM_LOWER_COUNT$");
		String existingFDSWVersions = getIAVariable("$REG_FDM_LOWER_VERSIONS$");
		String existingFDSWLocations = getIAVariable("$REG_FDM_LOWER_LOCATIONS$");
		String currentFDSWMajorMinorVersion = getIAVariable("$FDSW_MAJORMINOR$");
		String[] versions = existingFDSWVersions.split(",");
		String[] locations = existingFDSWLocations.split(",");
		// A non-numeric count throws NumberFormatException out of the method; a count of 0 or less
		// skips every delete.
		int count = Integer.parseInt(existingFDSWCount);

		logEntry("SiteMgrInstController: deleteOldFDSW: old fdsw count" + count);
		logEntry("SiteMgrInstController: deleteOldFDSW: major minor"
				+ currentFDSWMajorMinorVersion);
		if (count > 0)
		{
			// The loop runs over versions and reads locations at the same position, so locations
			// must have at least as many entries.
			for (int i = 0; i < versions.length; i++)
			{
				logEntry("SiteMgrInstController: deleteOldFDSW: current version" + versions[i]);
				logEntry("SiteMgrInstController: deleteOldFDSW: current location" + locations[i]);
				// startsWith is a text prefix test, so 5.1 also matches 5.10.0.
				if (versions[i].startsWith(currentFDSWMajorMinorVersion))
				{
					File folderToDelete = new File(locations[i]);
					if (folderToDelete.exists())
					{
						boolean result = deleteDir(folderToDelete);
						logEntry("SiteMgrInstController: deleteOldFDSW: delete result " + result);
					}
					else
					{
						logEntry("SiteMgrInstController: deleteOldFDSW: folder does not exists");
					}
				}
			}
		}
	}

	/**
	 * check if unix
	 * 
	 * @return
	 */
	public boolean isUnix()
	{

		String osName = System.getProperty("os.name").toLowerCase();
		// Substring test on the lower-cased os.name, e.g. Linux matches through nux.
		return (osName.indexOf("nix") >= 0 || osName.indexOf("nux") >= 0 || osName
				.indexOf("aix") > 0);

	}

	/**
	 * appends JRE links in message text
	 * 
	 * @param message
	 * @return
	 */
	public String appendRunningJRELinks(String message)
	{
		String myReservedJreStrings = getReservedJREString();

		logEntry("appendRunningJRELinks: " + myReservedJreStrings);

		// The reserved JREs keep their trailing <br> here, since the getReservedJREString output
		// is used unchanged.
		return "<html>" + resolveText(message) + "<br><br>" + myReservedJreStrings + "</html>";
	}
	/**

	 * Gets the reserved JRE list as a string separated by <br>
	 *
	 * @return String containing the reserved JREs and an empty string if jre list is empty
	 */
	public String getReservedJREString()
	{
		String myReservedJreStrings = "";
		logEntry("Reserved JRE list: " + getReservedJreList().toString());
		for (int i = 0; i < getReservedJreList().size(); i++)
		{
			logEntry("for loop getReservedJreList: " + getReservedJreList().get(i));
			myReservedJreStrings += getReservedJreList().get(i);
			myReservedJreStrings += "<br>";
		}
		return myReservedJreStrings;
	}
	/**
	 * Removes trailing <br> html tag from the given string.
	 *
	 * @param string Containing the trailing string
	 * @return String without a trailing <br>
	 */
	private String removeTrailingString(String string)
	{
		int lastIndex = string.lastIndexOf("<br>");

		if (lastIndex == -1)
		{
			return string;
		}

		// Cuts at the last <br> and also drops any text after it, e.g. a<br>b<br> gives a<br>b,
		// while a<br>b gives a.
		return string.substring(0,lastIndex);
	}

	/**
	 *  Return HTML string if the pre-installation process check fails.
	 * 
	 * @param message 
	 * @return html string for the GUI
	 */
	public String getInstallationCheckNoticeText(final String message)
	{
		return "<html>" + resolveText(message);
	}
	
	/**
	 * Use this for logging into console
	 * @param logThis something to log to console
	 */
	public static void logEntry(final String logThis)
	{
		// Static so code without an instance can log; each message gets its own newline.
		IASys.log.print(logThis + '\n');
	}

	public void logEntryToFile(final String summary, final String message)
	{
		// Default error code 97 and a fixed remedial text, used for the in-use failures that
		// checkIfCLIsRunning and the Linux process scan report.
		logEntryToFile(summary, message, 97, "Close any running BTS Site Managers or it's components before installing again.");
	}

	public void logEntryToFile(final String summary, final String message, final int errorCode, final String remedialText)
	{
		// Each call fetches the error service and appends one error, then sets the description and
		// remedial text before log writes the entry.
		CustomError errorService = (CustomError) theServiceAccess. getService(CustomError.class);

		errorService.appendError(message, errorCode);

		errorService.setLogDescription(summary);

		errorService.setRemedialText(remedialText);
		errorService.log();
	}

}
