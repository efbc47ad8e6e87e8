package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//==============================================================================
//Title.....: Ack
//Description: Message for indicating ACK/NACK of request
//==============================================================================
public class Ack extends BTSMessage
{
	/**
	 * Ack is the default; only a non-empty _nackReason child turns it into a NACK.
	 */
	private boolean myAck;
	/**
	 * Stays -1 for an ACK and for a NACK whose reason text matches none of the known values.
	 */
	private int myNackEnum;
	private String myNackReason;

	private static final String NACKREASON_NODENAME = "_nackReason";
	private static final String NACKREASON_BUSY_NODEVALUE = "busy";
	private static final String NACKREASON_INVALID_MESSAGE_NODEVALUE = "invalidMessage";
	private static final String NACKREASON_BAD_VALUE_NODEVALUE = "badValue";
	private static final String NACKREASON_EXECUTION_ERROR_NODEVALUE = "executionError";
	private static final String NACKREASON_UNKNOWN_OBJECT_NODEVALUE = "unknownObject";

	public Ack(final int seqNbr)
	{
		// A message built from a sequence number alone is a positive ACK.
		this(seqNbr, true);
	}//end constructor

	public Ack(final int seqNbr, boolean ack)
	{
		super(seqNbr);
		myAck = ack;
		// An ACK built directly carries no NACK code or reason, the same defaults the XML
		// constructor starts from.
		myNackEnum = -1;
		myNackReason = "Unknown";
	}//end constructor

	public Ack(int intSeqNbr,
			   Node xmlNode) throws Exception
	{
		super(intSeqNbr);
		myAck = true;
		myNackEnum = -1;
		myNackReason = "Unknown";

		// Only direct children are inspected; an empty node leaves a plain ACK with sequence
		// number intSeqNbr.
		NodeList nList = xmlNode.getChildNodes();
		for(int i = 0; i < nList.getLength(); i++)
		{
			// An empty _nackReason element is skipped by the next branch and leaves the ACK
			// positive.
			if((nList.item(i).getNodeName().compareTo(NACKREASON_NODENAME) == 0)
					&& (nList.item(i).getFirstChild() != null))
			{
				myAck = false;
				// The reason text is kept even when unmatched, so getNackReasonString can return a
				// value that getNackReason reports as -1.
				myNackReason = nList.item(i).getFirstChild().getNodeValue().trim();
				// map the NACK reason text to its numeric code
				if(myNackReason.compareTo(NACKREASON_BUSY_NODEVALUE) == 0)
					myNackEnum = 27;
				else if(myNackReason.compareTo(NACKREASON_INVALID_MESSAGE_NODEVALUE) == 0)
					myNackEnum = 28;
				else if(myNackReason.compareTo(NACKREASON_BAD_VALUE_NODEVALUE) == 0)
					myNackEnum = 29;
				else if(myNackReason.compareTo(NACKREASON_EXECUTION_ERROR_NODEVALUE) == 0)
					myNackEnum = 30;
				else if(myNackReason.compareTo(NACKREASON_UNKNOWN_OBJECT_NODEVALUE) == 0)
					myNackEnum = 31;
			}
			else if(nList.item(i).getNodeType() != org.w3c.dom.Node.TEXT_NODE
					&& nList.item(i).getNodeName().compareTo(NACKREASON_NODENAME) != 0)
				throw(new InstantiationException(" instantiation failed: Ack"));
		}
		// The stored coded form is always the plain ACK layout, even when a NACK was parsed.
		this.setCodedMessage(getXMLVersion() + "<BTSMessage><Ack><BTSMessageHdr><_seqNumber>" + this.getSeqNbr() + "</_seqNumber><_btsId>" + getBtsId() + "</_btsId></BTSMessageHdr></Ack></BTSMessage>");
	}//end constructor

	//---------------------------------------------------------------
    // Name.......: getAck
    // Description: Returns whether ACK was received or not
    // Parameters : none
    // Returns....: Ack received or not
    //---------------------------------------------------------------
	public final boolean getAck()
	{
		return myAck;
	}//end method getAck

	//---------------------------------------------------------------
    // Name.......: getNackReason
    // Description: Returns the reason of the NACK
    // Parameters : none
    // Returns....: Reason of the NACK
    //---------------------------------------------------------------
	public final int getNackReason()
	{
		// Returns 27 to 31 for a known reason, otherwise -1.
		return myNackEnum;
	}//end method getNackReason

	//---------------------------------------------------------------
    // Name.......: getNackReasonString
    // Description: Returns the reason of the NACK
    // Parameters : none
    // Returns....: Reason of the NACK
    //---------------------------------------------------------------
	public final String getNackReasonString()
	{
		return myNackReason;
	}//end method getNackReasonString

}//end class Ack
