package com.nokia.em.bts.common.scf;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.File;

/**
 * The interface that should be implemented by all the SCF delivery listeners.
 */
public interface SCFDeliveryListener {
	
	/**
	 * Notifies the scf owners that delivery procedure started.
	 */
	void scfDeliveryStarted();
	
	/**
	 * Notifies that delivery procedure has been started and scf file has been already requested.
	 */
	default void scfFileRequestStarted() {
	}
	
	/**
	 * Notifies the scf owners that a scf has been delivered.
	 * 
	 * @param ramlFile
	 *            RAML file of the scf
	 * @param scfId
	 *            scfId of the delivered scf
	 */
	void scfDelivered(RAMLFile ramlFile, String scfId);
	
	/**
	 * Notifies that non RAML file was delivered.
	 * @param rawFile
	 * @param scfId
	 */
	void nonRAMLFileDelivered(File rawFile, String scfId);
	
	/**
	 * Notifies the listeners that scf delivery has failed.
	 * 
	 * @param scfId
	 *            failed scf id
	 */
	void scfDeliveryFailed(String scfId);
	
	/**
	 * Tells whether this listener accepts the scf with the specified id.
	 * 
	 * @param scfId
	 * @return true if the scf is accepted
	 */
	boolean acceptsSCF(String scfId);
}
