package com.nokia.em.bts.common.action.impl.developer.versionsmapper;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Free mapping: the managed object versions of the first SCF become the versions that the same
 * adaptations have in the second SCF.
 */
public class FreeMapPanelModel extends AbstractMapPanelModel {

	public FreeMapPanelModel(ScfPddbClVersionsMapperDialog ui) {
		super(ui);
	}

	public void doFreeMapping(File firstFile, File secondFile, boolean isNewFileCreated) {
		try {
			Map<String, String> versions = new HashMap<String, String>();
			// The second file is read first, so nothing is written unless both files could be
			// read.
			for (RAMLCMData cmData : new RAMLFile(secondFile).getCMData()) {
				for (RAMLManagedObject mo : cmData.getMOs()) {
					// The first version seen for an adaptation wins; later managed objects with
					// the same prefix are ignored. Managed objects without a version add no entry.
					if (mo.getVersion() != null && !versions.containsKey(mo.getMOClassPrefix())) {
						versions.put(mo.getMOClassPrefix(), mo.getVersion());
					}
				}
			}
			RAMLFile ramlFile = new RAMLFile(firstFile);
			int changed = mapVersions(ramlFile, versions);
			File target = writeResult(ramlFile, firstFile, isNewFileCreated);
			myUI.setFreeMapDocs(changed + " managed object versions mapped into " + target.getName(), Color.BLACK, false, 12);
		} catch (Exception e) {
			myLogger.error("Cannot map the versions of " + firstFile + " to " + secondFile, e);
			myUI.setFreeMapDocs("Mapping failed: " + e.getMessage(), Color.RED, true, 12);
		}
	}
}
