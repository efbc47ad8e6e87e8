/*
 * Mutable pair of a link identifier and a flag marking that link as radio master, with string
 * constants naming the link id, radio master and link list fields.
 */
package com.nokia.em.bts.common.commissioning.model;

public class BTSLink {
	public static final String RADIO_MASTER = "radioMaster";
	public static final String LINK_ID = "linkId";
	public static final String LINK_LIST = "linkList";

	private String myLinkID;
	private boolean myRadioMaster;

	public BTSLink(String linkId, boolean master) {
		myLinkID = linkId;
		myRadioMaster = master;
	}

	public String getLinkID() {
		return myLinkID;
	}

	public void setLinkID(String linkID) {
		myLinkID = linkID;
	}

	public boolean getRadioMaster() {
		return myRadioMaster;
	}

	public void setRadioMaster(boolean radioMaster) {
		myRadioMaster = radioMaster;
	}
}
