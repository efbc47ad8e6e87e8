package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;

/**
 * This class represents the BTS response message carrying the
 * ACN Activation Server Parameters.
 */
public class GetACNAcSParamsResponse extends BTSInboundMessage {

	private Node myXMLNode;

	public GetACNAcSParamsResponse(int intSeqNbr, Node xmlNode) {
		super(intSeqNbr);
		myXMLNode = xmlNode;
	}

	/**
	 * ACNAcSParamsBean reads the child elements of this node as the parameter values.
	 */
	public Node getData() {
		return myXMLNode;
	}

}
