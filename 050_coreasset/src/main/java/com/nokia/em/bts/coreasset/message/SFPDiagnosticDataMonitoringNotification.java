/*
 * Inbound notification that keeps the received XML node as it is, without parsing it, and hands it
 * back through getData.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;

public class SFPDiagnosticDataMonitoringNotification extends BTSInboundMessage {

	private Node myRamlData;

	public SFPDiagnosticDataMonitoringNotification(int sequenceNumber, Node xmlNode) {
		super(sequenceNumber);

		myRamlData = xmlNode;
	}

	public Node getData() {
		return myRamlData;
	}
}
