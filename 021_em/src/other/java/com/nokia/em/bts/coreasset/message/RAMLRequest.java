package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.tool.Tools;

import org.w3c.dom.Node;

public class RAMLRequest extends BTSMessage {
	
	/** Log trace of operation */
	private String myLogTrace = null;

	/**
	 * content is inserted as it is, without escaping, so it must already be well-formed XML.
	 */
	public RAMLRequest(int aSeqNbr, String content){
		super(aSeqNbr);
		StringBuffer tmpCoded = new StringBuffer(this.getXMLVersion());
		tmpCoded.append("<BTSMessage>");
		// The header comes from createTRSMessageHdr. The Node constructors below write a header
		// with _to TRS and _from SEM themselves.
		tmpCoded.append(this.createTRSMessageHdr());
		tmpCoded.append("<RAMLRequest>").append(content).append("</RAMLRequest>");
		tmpCoded.append("</BTSMessage>");
		this.setCodedMessage(tmpCoded.toString());
	}
	
	public RAMLRequest(int aSeqNbr, Node aNode){
		super(aSeqNbr);
		StringBuffer tmpCoded = new StringBuffer(this.getXMLVersion());
		tmpCoded.append("<BTSMessage>");
		tmpCoded.append("<BTSMessageHdr>");
		tmpCoded.append("<_seqNumber>").append(this.getSeqNbr()).append("</_seqNumber>");
		tmpCoded.append("<_btsId>").append(this.getBtsId()).append("</_btsId>");
		tmpCoded.append("<_to>TRS</_to>").append("<_from>SEM</_from>");
		tmpCoded.append("</BTSMessageHdr>");
		tmpCoded.append("<RAMLRequest>").append(Tools.xmlToString(aNode)).append("</RAMLRequest>");
		tmpCoded.append("</BTSMessage>");
		this.setCodedMessage(tmpCoded.toString());
	}
	

	/**
	 * Constructor of RAMLRequest.
	 * 
	 * @param aSeqNbr the sequence number
	 * @param aNode the node
	 * @param logTrace the log trace string related to the test case
	 */
	public RAMLRequest(int aSeqNbr, Node aNode, String logTrace){
		super(aSeqNbr);
		StringBuffer tmpCoded = new StringBuffer(this.getXMLVersion());
		tmpCoded.append("<BTSMessage>");
		tmpCoded.append("<BTSMessageHdr>");
		tmpCoded.append("<_seqNumber>").append(this.getSeqNbr()).append("</_seqNumber>");
		tmpCoded.append("<_btsId>").append(this.getBtsId()).append("</_btsId>");
		tmpCoded.append("<_to>TRS</_to>").append("<_from>SEM</_from>");
		tmpCoded.append("</BTSMessageHdr>");
		tmpCoded.append("<RAMLRequest>").append(Tools.xmlToString(aNode)).append("</RAMLRequest>");
		tmpCoded.append("</BTSMessage>");
		this.setCodedMessage(tmpCoded.toString());
		myLogTrace = logTrace;
	}
	
	/**
	 * Set the log trace to RAML request
	 * @param logTrace
	 */
	public void setLogTrace(String logTrace) {
		myLogTrace = logTrace;
	}

	/**
	 * Get the RAML log trace
	 * @return log trace string
	 */
	public String getLogTrace() {
		return myLogTrace;
	}
}
