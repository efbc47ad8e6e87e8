/*
 * Reads an acknowledgement message into three results: an integer cause code, an integer reset
 * coverage code and the operation feedback element serialized as XML. Element text is trimmed and
 * matched case-sensitively against fixed words, each of which maps to a fixed number. A value of
 * -1 means the element was absent, and an empty string means no feedback element was present. If
 * an element repeats, the last one read wins.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileActivationAck extends BTSInboundMessage {
	public FileActivationAck(int seqNbr, Node node) throws Exception {
		super(seqNbr);
		NodeList nList = node.getChildNodes();
		for (int i = 0; i < nList.getLength(); i++) {
			Node n = nList.item(i);
			// Skips elements with no text, such as an empty _cause, so their result keeps its
			// default.
			if (n.hasChildNodes() && n.getFirstChild() != null && n.getFirstChild().getNodeValue() != null) {
				if (n.getNodeName().equals(CAUSE_NODENAME)) {
					String v = n.getFirstChild().getNodeValue().trim();
					// For example " busy " trims to "busy" and gives 27. Any word not listed,
					// including one that differs only in case, falls to the last branch and gives
					// 28.
					if (v.equals(CAUSE_SUCCESSFUL_NODEVALUE)) {
						myCause = 36;
					} else if (v.equals(CAUSE_FAILED_NODEVALUE)) {
						myCause = 37;
					} else if (v.equals(CAUSE_FILENOTFOUND_NODEVALUE)) {
						myCause = 66;
					} else if (v.equals(CAUSE_VALIDATIONFAILURE_NODEVALUE)) {
						myCause = 88;
					} else if (v.equals(CAUSE_FILEACTIVATIONFAILURE_NODEVALUE)) {
						myCause = 89;
					} else if (v.equals(CAUSE_BUSY_NODEVALUE)) {
						myCause = 27;
					} else {
						myCause = 28;
					}
				} else if (n.getNodeName().equals(RESETCOVERAGE_NODENAME)) {
					String v = n.getFirstChild().getNodeValue().trim();
					// An unlisted value matches no branch, so the reset coverage stays at -1 or
					// keeps an earlier value.
					if (v.equals(RESETCOVERAGE_SITE_NODEVALUE)) {
						myResetCoverage = 9000;
					} else if (v.equals(RESETCOVERAGE_BS_NODEVALUE)) {
						myResetCoverage = 9001;
					} else if (v.equals(RESETCOVERAGE_CELL_NODEVALUE)) {
						myResetCoverage = 9002;
					} else if (v.equals(RESETCOVERAGE_UNIT_NODEVALUE)) {
						myResetCoverage = 9003;
					} else if (v.equals(RESETCOVERAGE_NONE_NODEVALUE)) {
						myResetCoverage = 9004;
					} else if (v.equals(RESETCOVERAGE_CONDITIONALBTSRESET_NODEVALUE)) {
						myResetCoverage = 9005;
					}
				}
			}
			// This check is outside the text guard, so even an empty _operationFeedback element is
			// serialized and stored.
			if (n.getNodeName().equals(OPERATIONFEEDBACK_NODENAME)) {
				myOperationFeedback = Tools.xmlToString(n);
			}
		}
	}

	public int getCause() {
		return myCause;
	}

	public int getResetCoverage() {
		return myResetCoverage;
	}
	
	public String getOperationFeedback() {
		return myOperationFeedback;
	}

	/**
	 * Defaults stay unless a matching element is parsed.
	 */
	private int myCause = -1;
	private int myResetCoverage = -1;
	private String myOperationFeedback = "";

	private static final String CAUSE_NODENAME = "_cause";
	private static final String CAUSE_SUCCESSFUL_NODEVALUE = "successful";
	private static final String CAUSE_FAILED_NODEVALUE = "failed";
	private static final String CAUSE_FILENOTFOUND_NODEVALUE = "fileNotFound";
	private static final String CAUSE_VALIDATIONFAILURE_NODEVALUE = "validationFailure";
	private static final String CAUSE_FILEACTIVATIONFAILURE_NODEVALUE = "fileActivationFailure";
	private static final String CAUSE_BUSY_NODEVALUE = "busy";;
	
	private static final String RESETCOVERAGE_NODENAME = "_resetCoverage";
	private static final String RESETCOVERAGE_SITE_NODEVALUE = "site";
	private static final String RESETCOVERAGE_BS_NODEVALUE = "bs";
	private static final String RESETCOVERAGE_CELL_NODEVALUE = "cell";
	private static final String RESETCOVERAGE_UNIT_NODEVALUE = "unit";
	private static final String RESETCOVERAGE_NONE_NODEVALUE = "none";
	private static final String RESETCOVERAGE_CONDITIONALBTSRESET_NODEVALUE = "conditionalBTSReset";

	private static final String OPERATIONFEEDBACK_NODENAME = "_operationFeedback";
	
}
