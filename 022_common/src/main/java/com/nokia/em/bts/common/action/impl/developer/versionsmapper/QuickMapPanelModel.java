package com.nokia.em.bts.common.action.impl.developer.versionsmapper;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Auto mapping: the managed object versions of the SCF become the adaptation versions reported
 * by the Client Launcher.
 */
public class QuickMapPanelModel extends AbstractMapPanelModel {

	public QuickMapPanelModel(ScfPddbClVersionsMapperDialog ui) {
		super(ui);
	}

	public void doQuickMapping(File mySCF, boolean isNewFileCreated) {
		// An empty list stops before the SCF is read, so no file is written.
		if (ProductInfo.getAdaptationList().isEmpty()) {
			myUI.setQuickMapDocs("The Client Launcher reported no adaptations; nothing to map.", Color.RED, true, 12);
			return;
		}
		Map<String, String> versions = new HashMap<String, String>();
		for (Adaptation adaptation : ProductInfo.getAdaptationList()) {
			// Adaptation names are matched against the managed object class prefixes. If two
			// adaptations share a name, the later one's version is used.
			versions.put(adaptation.getName(), adaptation.getVersion());
		}
		try {
			RAMLFile ramlFile = new RAMLFile(mySCF);
			int changed = mapVersions(ramlFile, versions);
			File target = writeResult(ramlFile, mySCF, isNewFileCreated);
			myUI.setQuickMapDocs(changed + " managed object versions mapped into " + target.getName(), Color.BLACK, false, 12);
		} catch (Exception e) {
			myLogger.error("Cannot map the versions of " + mySCF, e);
			myUI.setQuickMapDocs("Mapping failed: " + e.getMessage(), Color.RED, true, 12);
		}
	}
}
