/*
 * Parses a plan change notification into a file type code, a flag for an unactivated plan, and a
 * plan id. Each child element that has a text value is matched by name. Elements without a text
 * value, and unknown names, are skipped.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlanChangeNotif extends BTSInboundMessage {

	/**
	 * Stays -1 unless the text matches one of the four accepted codes.
	 */
	private int myFiletype = -1;
	private boolean myPlanExists;
	private long myPlanId = -1;

	private static final String FILETYPE_NODENAME = "_fileType";
	private static final String PLANEXISTS_NODENAME = "_unactivatedPlanExists";
	private static final String PLANID_NODENAME = "_planId";

	public PlanChangeNotif(int seqNbr, Node node) throws Exception {
		super(seqNbr);
		NodeList nList = node.getChildNodes();
		for (int i = 0; i < nList.getLength(); i++) {
			Node n = nList.item(i);
			if (n.hasChildNodes() && n.getFirstChild() != null && n.getFirstChild().getNodeValue() != null) {
				if (n.getNodeName().equals(FILETYPE_NODENAME)) {
					String v = n.getFirstChild().getNodeValue().trim();
					// The text is compared with the inherited valueOf output for 95, 96, 97 and
					// 100. Any other value leaves -1.
					if (v.equals(valueOf(95))) {
						myFiletype = 95;
					} else if (v.equals(valueOf(96))) {
						myFiletype = 96;
					} else if (v.equals(valueOf(97))) {
						myFiletype = 97;
					} else if (v.equals(valueOf(100))) {
						myFiletype = 100;
					}
				} else if (n.getNodeName().equals(PLANEXISTS_NODENAME)) {
					// Boolean.valueOf gives true only for "true", ignoring case, and false for any
					// other text.
					myPlanExists = Boolean.valueOf(n.getFirstChild().getNodeValue().trim()).booleanValue();
				} else if (n.getNodeName().equals(PLANID_NODENAME)) {
					String s = n.getFirstChild().getNodeValue().trim();
					// A non-numeric plan id throws NumberFormatException out of the constructor.
					myPlanId = Long.parseLong(s);
				}
			}
		}
	}

	public int getFiletype() {
		return myFiletype;
	}

	public boolean doesUnactivatedPlanExist() {
		return myPlanExists;
	}

	public long getPlanId() {
		return myPlanId;
	}
}
