package com.nokia.em.bts.common.scf;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.io.File;

/**
 * A ScfListener is called when something happens during the reception of the SCF file.
 */
public interface ScfListener{
	
	/**
	 * This method is called when a new SCF file starts to be delivered. The normal stack of execution when a SCF is delivered would be as follows:<p>
	 * {@link com.nokia.em.bts.common.scf.ScfListener#scfDeliveryStarted()}<br>
	 * 	...<br>
	 *  {@link com.nokia.em.bts.common.scf.ScfListener#scfDelivered(RamlDocument, String)}<br>
	 * For free text files, the delivery stack would be as follows:<p>
	 * {@link com.nokia.em.bts.common.scf.ScfListener#scfDeliveryStarted()}<br>
	 * 	...<br>
	 * {@link com.nokia.em.bts.common.scf.ScfListener#nonRAMLFileDelivered(File, String)}* (possibly more than once)<br>
	 */
	public void scfDeliveryStarted();
	
	/**
	 * This method is called when the SCF file has been delivered
	 * @param scfDoc the incoming scf file
	 * @param scfPath the file path where the scf file is saved
	 */
	public void scfDelivered(RamlDocument scfDoc, String scfPath);
	
	/**
	 * This method is called when the SCF delivery fails
	 * @param aReason contains a human readable description of the failure
	 */
	public void scfDeliveryFailed(String aReason);
	
	/**
	 * Tells whether this listener accepts an SCF
	 * @param requiredRev the required revision
	 * @return true if the SCF is accepted
	 */
	public boolean acceptsSCF(String requiredRev);
	
	/**
	 * This method is called when a non RAML document is found in the SCF
	 * @param file the delivered file
	 * @param scfPath the file path where the scf file is saved
	 */
	public void nonRAMLFileDelivered(File file, String scfPath);
}
