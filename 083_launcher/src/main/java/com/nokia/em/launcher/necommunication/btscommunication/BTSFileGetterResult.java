package com.nokia.em.launcher.necommunication.btscommunication;

import com.nokia.em.launcher.necommunication.NECommunicationErrorCode;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;

import org.w3c.dom.Document;

/**
 * This class contains result data of 
 * {@link BTSFileGetter}.
 */
public class BTSFileGetterResult {

	/**
	 * The result is shared between the worker thread and transfer callbacks without
	 * synchronisation.
	 */
	private Document myDocument;
	private SiteEM mySiteEM;
	/**
	 * Null means no error. Callbacks may set this and later clear it, so only the value at return
	 * time counts.
	 */
	private NECommunicationErrorCode myNECommunicationErrorCode;
	/**
	 * Set once by the getter's constructor, so every result can be matched to the element it came
	 * from, even on failure.
	 */
	private NEConnectionInformation myNEConnectionInformation;
	
	/**
	 * @return {@link #myDocument}
	 */
	public Document getDocument() {
		return myDocument;
	}
	/**
	 * @param document {@link #myDocument}
	 */
	public void setDocument(Document document) {
		this.myDocument = document;
	}
	
	/**
	 * @return {@link #mySiteEM}
	 */
	public SiteEM getSiteEM() {
		return mySiteEM;
	}
	/**
	 * @param siteEM {@link #mySiteEM}
	 */
	public void setSiteEM(SiteEM siteEM) {
		this.mySiteEM = siteEM;
	}
	
	/**
	 * @param nECommunicationErrorCode {@link #myNECommunicationErrorCode}
	 */
	public void setNECommunicationErrorCode(
			NECommunicationErrorCode nECommunicationErrorCode) {
		this.myNECommunicationErrorCode = nECommunicationErrorCode;
	}
	/**
	 * @return {@link #myNECommunicationErrorCode}
	 */
	public NECommunicationErrorCode getNECommunicationErrorCode() {
		return myNECommunicationErrorCode;
	}
	
	/**
	 * @param neConnectionInformation {@link #myNEConnectionInformation}
	 */
	public void setNEConnectionInformation(NEConnectionInformation neConnectionInformation){
		this.myNEConnectionInformation = neConnectionInformation;
	}
	
	/**
	 * @return {@link #myNEConnectionInformation}
	 */
	public NEConnectionInformation getNEConnectionInformation(){
		return this.myNEConnectionInformation;
	}
}
