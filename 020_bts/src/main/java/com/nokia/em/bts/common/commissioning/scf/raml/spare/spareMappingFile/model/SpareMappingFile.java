/*
 * Root of the parsed mapping model: an ordered list of SpareMOC entries, with no parent link of
 * its own.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model;

import java.util.ArrayList;
import java.util.List;

public class SpareMappingFile {
	
	private List<SpareMOC> mySpareMOCs = new ArrayList<SpareMOC>();
	
	public List<SpareMOC> getSpareMOCs() {
		return mySpareMOCs;
	}
	
	public void addSpareMOC(SpareMOC spareMOC) {
		mySpareMOCs.add(spareMOC);
	}
}
