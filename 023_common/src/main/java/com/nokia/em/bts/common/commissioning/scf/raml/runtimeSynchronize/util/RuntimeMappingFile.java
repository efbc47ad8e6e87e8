/*
 * Holds the result of parsing a runtime mapping file: three lists, of MO creators, of RAML
 * mappings and of specific synchronizers, each kept in the order entries were added.
 * RuntimeMappingParser fills them through the add methods. The getters return the fields
 * themselves, so a caller that modifies a returned list changes this object's contents.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util;

import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.creator.RAMLRuntimeMOCreator;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.raml.RAMLRuntimeMapping;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer.SpecificSynchronizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrap of the mapping file
 *
 */
public class RuntimeMappingFile {

	private List<RAMLRuntimeMOCreator> creators = new ArrayList<RAMLRuntimeMOCreator>();

	private List<RAMLRuntimeMapping> ramlMappings = new ArrayList<RAMLRuntimeMapping>();
	
	private List<SpecificSynchronizer> specificsyncs = new ArrayList<SpecificSynchronizer>();
	
	public List<RAMLRuntimeMOCreator> getCreators() {
		return creators;
	}

	public void addCreator(RAMLRuntimeMOCreator creators) {
		this.creators.add(creators);
	}

	public List<RAMLRuntimeMapping> getRAMLMappings() {
		return ramlMappings;
	}

	public void addSpecificsync(SpecificSynchronizer specificss) {
		this.specificsyncs.add(specificss);
	}

	public List<SpecificSynchronizer> getSpecificsync() {
		return specificsyncs;
	}
	
	public void addRAMLMapping(RAMLRuntimeMapping ramlMapping) {
		this.ramlMappings.add(ramlMapping);
	}
}
