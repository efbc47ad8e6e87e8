/*
 * Collects BtsTest entries for tests, either a single one built from the given values or several
 * read from a received XML message. The XML constructor visits each ActiveTest element, reads its
 * _testInfo, _seqNumber and _owned children into the working fields, then builds a BtsTest from
 * them and appends it to myActiveTests. getActiveTests hands that vector to callers.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ActiveTestListResponse.java
 *
 */

public class ActiveTestListResponse extends BTSInboundMessage
{
	/**
	 * Constructor
	 * 
	 * @param intSeqNbr int, message sequence number
	 * @param strTestType String, test type
	 * @param intSequenceNumber int, test sequence number
	 * @param blnOwned boolean, owner
	 */

	public ActiveTestListResponse(int intSeqNbr, String strTestType, int intSequenceNumber, boolean blnOwned)
	{
		super(intSeqNbr);

		myTestType = strTestType;
		mySequenceNumber = intSequenceNumber;
		myOwned = blnOwned;

		myTest = new BtsTest(strTestType, intSequenceNumber, blnOwned);
		// With this constructor the list holds exactly one entry, built from the constructor
		// arguments.
		myActiveTests = new Vector<BtsTest>(10); // Default capacity: 10
		myActiveTests.addElement(myTest);
	}

	/**
	 * Constructor
	 * 
	 * @param intSeqNbr int
	 * @param xmlNode Node
	 * @throws Exception
	 */

	public ActiveTestListResponse(int intSeqNbr, Node xmlNode) throws Exception
	{
		super(intSeqNbr);

		NodeList activeTestChildNodeList;
		Node activeTestChildNode;
		Node activeTestNode;
		NodeList nodeList;
		mySequenceNumber = -1;
		myTestType = "Coreasset_Unknown";
		myActiveTests = new Vector<BtsTest>(10); // Default capacity: 10
		myOwned = false;
		myTest = null;


		// The search covers the whole owner document, not only the subtree of xmlNode, so
		// ActiveTest elements anywhere in the received message are picked up; with none found, the
		// list stays empty.
		nodeList = xmlNode.getOwnerDocument().getElementsByTagName(ACTIVE_TEST_NODENAME);
		// If ActiveTest head tag doesn't exists exit
		if (nodeList.getLength() == 0)
			return;

		for (int i = 0; i < nodeList.getLength(); i++)
		{
			activeTestNode = nodeList.item(i);
			// An ActiveTest element without children adds no entry, so the list can be shorter
			// than the number of ActiveTest elements.
			if (activeTestNode.hasChildNodes())
			{
				activeTestChildNodeList = activeTestNode.getChildNodes();
				// Type and sequence number are reset for each ActiveTest, so a test missing
				// _testInfo or _seqNumber gets "Coreasset_Unknown" or -1 instead of the previous
				// test's values.
				myTest = null;
				mySequenceNumber = -1;
				myTestType = "Coreasset_Unknown";
				for (int j = 0; j < activeTestChildNodeList.getLength(); j++)
				{					
					activeTestChildNode = activeTestChildNodeList.item(j);
					// An empty child element has no first child and throws NullPointerException,
					// and a non-numeric _seqNumber throws NumberFormatException; both leave the
					// constructor. An _owned text of " TRUE " is trimmed and compared ignoring
					// case, giving true; any text other than true or false leaves myOwned as it
					// was.
					if (activeTestChildNode.getNodeName().equals(TESTINFO_NODENAME))
							myTestType = activeTestChildNode.getFirstChild().getNodeValue().trim();
					else if (activeTestChildNode.getNodeName().equals(SEQUENCE_NUMBER_NODENAME))
							mySequenceNumber = Integer.parseInt(activeTestChildNode.getFirstChild().getNodeValue().trim());
					else if (activeTestChildNode.getNodeName().equals(OWNED_NODENAME))
						if (activeTestChildNode.getFirstChild().getNodeValue().trim().equalsIgnoreCase(OWNED_TRUE_NODEVALUE))
							myOwned = true;
						else if (activeTestChildNode.getFirstChild().getNodeValue().trim().equalsIgnoreCase(OWNED_FALSE_NODEVALUE))
							myOwned = false;
				}

				myTest = new BtsTest(myTestType, mySequenceNumber, myOwned);
				myActiveTests.addElement(myTest);
			}
		}
	}

	/**
	 * getActiveTests.
	 * 
	 * @return Vector
	 */
	public Vector getActiveTests()
	{
		// The internal vector itself is returned, so changes made by the caller are seen by this
		// message.
		return myActiveTests;
	}

	private final Vector myActiveTests;
	private int mySequenceNumber;
	private BtsTest myTest;
	private boolean myOwned;
	private String myTestType;

	private static final String ACTIVE_TEST_NODENAME = "ActiveTest";
	private static final String TESTINFO_NODENAME = "_testInfo";
	private static final String SEQUENCE_NUMBER_NODENAME = "_seqNumber";
	private static final String OWNED_NODENAME = "_owned";
	private static final String OWNED_TRUE_NODEVALUE	= "true";
	private static final String OWNED_FALSE_NODEVALUE = "false";
}
