package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;

/**
 * This class represents the BTS response message carrying the autoconnection non-operational
 * backhaul parameters.
 */
public class GetACNonOpBackhaulParamsResponse extends BTSInboundMessage {

	private Node myXMLNode;

	public GetACNonOpBackhaulParamsResponse(int intSeqNbr, Node xmlNode) {
		super(intSeqNbr);
		myXMLNode = xmlNode;
	}

	/**
	 * Hands out the stored DOM node itself; the caller reads the parameters out of it.
	 */
	public Node getData() {
		return myXMLNode;
	}

}
