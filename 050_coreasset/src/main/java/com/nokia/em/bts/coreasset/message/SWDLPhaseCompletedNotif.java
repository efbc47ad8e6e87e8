/*
 * Reports that one phase of a software download finished for a file, keeping the phase and its
 * result as integer codes. Values come either straight from the first constructor or from the
 * child elements of an XML node. Known text values are mapped to codes, and anything else leaves
 * the defaults in place. Unknown child elements are ignored rather than rejected. The getters are
 * final and return the stored fields unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWDLPhaseCompletedNotif extends BTSInboundMessage {

	private String myFileName;
	private int myPhase;
	private int myResult;

	private static final String FILE_ID_NODENAME = "_fileId";
	private static final String PHASE_NODENAME = "_phase";
	private static final String PHASE_FTP_TRANSFERRED_NODEVALUE = "ftpTransferred";
	private static final String PHASE_DISTRIBUTED_NODEVALUE = "distributed";
	private static final String PHASE_BURNED_TO_FLASH_NODEVALUE = "burnedToFlash";
	private static final String PHASE_RESULT_NODENAME = "_phaseResult";
	private static final String PHASE_RESULT_SUCCESSFUL_NODEVALUE = "successful";
	private static final String PHASE_RESULT_FAILED_NODEVALUE = "failed";

	public SWDLPhaseCompletedNotif(int intSeqNbr, String strFileId, int phase, int result) {
		super(intSeqNbr);
		myFileName = strFileId;
		myPhase = phase;
		myResult = result;
	}

	public SWDLPhaseCompletedNotif(int intSeqNbr, Node node) throws Exception {

		super(intSeqNbr);
		// These defaults remain when the matching element is absent, has no child, or carries
		// unrecognised text.
		myFileName = "Coreasset_Unknown";
		myPhase = -1;
		myResult = -1;

		NodeList nList = node.getChildNodes();
		for (int i = 0; i < nList.getLength(); ++i) {
			// Elements with no first child are skipped. If an element repeats, the last one read
			// wins.
			if (nList.item(i).getNodeName().compareTo(FILE_ID_NODENAME) == 0 && nList.item(i).getFirstChild() != null) {
				myFileName = nList.item(i).getFirstChild().getNodeValue().trim();
			} else if (nList.item(i).getNodeName().compareTo(PHASE_NODENAME) == 0 && nList.item(i).getFirstChild() != null) {
				String strResponse = nList.item(i).getFirstChild().getNodeValue().trim();
				// Case-sensitive mapping: ftpTransferred gives 72, distributed gives 73,
				// burnedToFlash gives 74. Any other text leaves the phase at its previous value.
				if (strResponse.compareTo(PHASE_FTP_TRANSFERRED_NODEVALUE) == 0)
					myPhase = 72;
				else if (strResponse.compareTo(PHASE_DISTRIBUTED_NODEVALUE) == 0)
					myPhase = 73;
				else if (strResponse.compareTo(PHASE_BURNED_TO_FLASH_NODEVALUE) == 0)
					myPhase = 74;
			} else if (nList.item(i).getNodeName().compareTo(PHASE_RESULT_NODENAME) == 0 && nList.item(i).getFirstChild() != null) {
				String strResponse = nList.item(i).getFirstChild().getNodeValue().trim();
				// "successful" yields 36 and "failed" yields 37. A differently cased value such as
				// "Failed" leaves -1.
				if (strResponse.compareTo(PHASE_RESULT_SUCCESSFUL_NODEVALUE) == 0)
					myResult = 36;
				else if (strResponse.compareTo(PHASE_RESULT_FAILED_NODEVALUE) == 0)
					myResult = 37;
			}
		}
	}

	public final int getResult() {
		return myResult;
	}

	public final int getPhase() {
		return myPhase;
	}

	public final String getFileName() {
		return myFileName;
	}
}
