package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;

import java.util.List;

/**
 * Contains a list of techlog files.
 */
public class FaultLogBundle extends AbstractModel {

	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;
	public static final int TYPE_THIRD = 2;
	
	private List<TechLogFile> techLogFiles;

    /**
     * Retrieves a value of techLogFiles.
     * 
     * @return the value of the field; <code>null</code> if field has not been set.
     */
    public List<TechLogFile> getTechLogFiles() {
    	return techLogFiles;
	}
    /**
     * Sets a value to techLogFiles.
     * 
     * @param techLogFiles New value for the field.
     */
    public void setTechLogFiles(List<TechLogFile> techLogFiles) {
    	this.techLogFiles = techLogFiles;
	}


}
