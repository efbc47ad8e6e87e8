/*
 * Holds the result of RamlParser.load: the parsed RAML entries and the synchronizer instances,
 * each list in document order. Both getters return the live lists, so changes made by callers are
 * visible to every holder of the model.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlEntry;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.Synchronizer;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

import java.util.ArrayList;
import java.util.List;

public class SyncModel {
	
	private List<RamlEntry> entries = new ArrayList<RamlEntry>();
	private List<Synchronizer> synchronizers = new ArrayList<Synchronizer>();

	public SyncModel() {
		boolean flag = SyncHelper.flowFlag;
		if (ToolBase.flowState != 0) {
			SyncHelper.flowFlag = !flag;
		}
	}

	public List<RamlEntry> getEntries() {
		return entries;
	}
	
	public void addEntry(RamlEntry syncObj) {
		this.entries.add(syncObj);
	}
	
	public void addSynchronizer(Synchronizer syncObj) {
		this.synchronizers.add(syncObj);
	}

	public List<Synchronizer> getSynchronizers() {
		return synchronizers;
	}
}
