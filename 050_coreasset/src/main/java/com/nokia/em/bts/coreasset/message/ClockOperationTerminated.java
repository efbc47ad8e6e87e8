/*
 * Reads the acknowledgement of a clock operation from an inbound XML node. The message counts as
 * acknowledged unless a non-empty _nackReason child is present, in which case that child's text is
 * mapped to a numeric reason. Parsing happens once in the constructor, and the two getters return
 * the stored results.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClockOperationTerminated extends BTSInboundMessage
{
	public ClockOperationTerminated(int intSeqNbr, Node node) throws Exception
	{
		super(intSeqNbr);

		// Only direct children are examined. If several non-empty _nackReason children appear, the
		// last one with a recognised text decides the reason.
		NodeList nList = node.getChildNodes();
		for (int i = 0; i < nList.getLength(); ++i) {
			if (nList.item(i).getNodeName().compareTo(NACKREASON_NODENAME) == 0) {
				if (nList.item(i).getFirstChild() != null) {
					// The nack is recorded before the reason is matched, so an unrecognised text
					// gives isAck false with getNackReason still -1.
					myAck = false;
					String strNackReason = nList.item(i).getFirstChild().getNodeValue().trim();
					if (strNackReason.compareTo(NACKREASON_BUSY_NODEVALUE) == 0) {
						myNackReason = 27;
					} else if (strNackReason.compareTo(NACKREASON_INVALID_MESSAGE_NODEVALUE) == 0) {
						myNackReason = 28;
					} else if (strNackReason.compareTo(NACKREASON_BAD_VALUE_NODEVALUE) == 0) {
						myNackReason = 29;
					} else if (strNackReason.compareTo(NACKREASON_EXECUTION_ERROR_NODEVALUE) == 0) {
						myNackReason = 30;
					} else if (strNackReason.compareTo(NACKREASON_UNKNOWN_OBJECT_NODEVALUE) == 0) {
						myNackReason = 31;
					} 
				}
			}
		}
	}

	public boolean isAck()
	{ return myAck; }

	public int getNackReason()
	{ return myNackReason; }

	/**
	 * Field initialisers run before the constructor body, so these defaults hold whenever no
	 * non-empty _nackReason child is found.
	 */
	private boolean myAck = true;
	private int     myNackReason = -1;
	
	//Nack reason is sent if Clock operation isn't terminated successfully
	private static final String NACKREASON_NODENAME = "_nackReason";
	private static final String NACKREASON_BUSY_NODEVALUE = "busy";
	private static final String NACKREASON_INVALID_MESSAGE_NODEVALUE = "invalidMessage"; 
	private static final String NACKREASON_BAD_VALUE_NODEVALUE = "badValue";
	private static final String NACKREASON_EXECUTION_ERROR_NODEVALUE = "executionError";
	private static final String NACKREASON_UNKNOWN_OBJECT_NODEVALUE = "unknownObject";
}
