/*
 * Holds the RAML element descriptions and synchronizers read from the configuration XML, each list
 * kept in insertion order. The getters return the live lists, so changes made by callers show up
 * in the model.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.raml.RamlElement;
import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer.Synchronizer;

import java.util.ArrayList;
import java.util.List;

public class ConfigModel {

	private List<RamlElement> ramlElements = new ArrayList<RamlElement>();
	private List<Synchronizer> synchronizers = new ArrayList<Synchronizer>();
	
	/**
	 * Both lists are created at field declaration, so a new model starts with two empty lists.
	 */
	public ConfigModel() {
	}

	public List<RamlElement> getRamlElements() {
		return ramlElements;
	}

	
	public void addRamlElement(RamlElement ramlElement) {
		this.ramlElements.add(ramlElement);
	}
	
	public void addSynchronizer(Synchronizer synchronizer) {
		this.synchronizers.add(synchronizer);
	}
	
	public List<Synchronizer> getSynchronizers() {
		return synchronizers;
	}
}
