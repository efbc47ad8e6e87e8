package com.nokia.em.bts.common.action.impl.developer.versionsmapper;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Maps the versions of the managed objects of an SCF: every managed object whose adaptation (the
 * class name prefix, e.g. "NOKLTE" of "NOKLTE:LNBTS") has a target version gets that version. The
 * result is written over the SCF or into a new file next to it.
 */
abstract class AbstractMapPanelModel {

	protected static final String MAPPED_FILE_SUFFIX = "_mapped";

	protected final Logger myLogger = Logger.getLogger(getClass());

	protected final ScfPddbClVersionsMapperDialog myUI;

	AbstractMapPanelModel(ScfPddbClVersionsMapperDialog ui) {
		this.myUI = ui;
	}

	/**
	 * Sets the target versions into the managed objects of the file.
	 * 
	 * @return the number of managed objects whose version changed
	 */
	protected int mapVersions(RAMLFile ramlFile, Map<String, String> versionsByAdaptation) {
		int changed = 0;
		for (RAMLCMData cmData : ramlFile.getCMData()) {
			for (RAMLManagedObject mo : cmData.getMOs()) {
				// The key is the class prefix. Managed objects whose prefix has no target version
				// keep their own.
				String version = versionsByAdaptation.get(mo.getMOClassPrefix());
				// Only real changes are counted, so the count can be lower than the number of
				// matched managed objects.
				if (version != null && !version.equals(mo.getVersion())) {
					mo.setVersion(version);
					changed++;
				}
			}
		}
		return changed;
	}

	/**
	 * @return the file the mapped SCF is written to
	 */
	protected File writeResult(RAMLFile ramlFile, File scf, boolean isNewFileCreated) throws Exception {
		// Without a new file, the SCF itself is the target.
		File target = scf;
		if (isNewFileCreated) {
			String name = scf.getName();
			// "site.xml" becomes "site_mapped.xml". A name with no dot or only a leading dot gets
			// the suffix appended: ".scf" becomes ".scf_mapped".
			int dot = name.lastIndexOf('.');
			String mappedName = dot > 0 ? name.substring(0, dot) + MAPPED_FILE_SUFFIX + name.substring(dot)
					: name + MAPPED_FILE_SUFFIX;
			// The new file is placed in the SCF's own directory.
			target = new File(scf.getParentFile(), mappedName);
		}
		ramlFile.writeTo(target.getAbsolutePath());
		return target;
	}
}
