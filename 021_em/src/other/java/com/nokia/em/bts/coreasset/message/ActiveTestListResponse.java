/*
 * Holds the active tests carried in a response as BtsTest objects in a Vector. One constructor
 * builds a one-element list from given values; the other parses each ActiveTest element, reading
 * its _testInfo, _seqNumber and _owned children.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActiveTestListResponse extends BTSMessage
{
	private final Vector	myActiveTests;
	private int				mySequenceNumber;
	private BtsTest			myTest;
	private boolean			myOwned;
	private String			myTestType;

	private static final String ACTIVE_TEST_NODENAME = "ActiveTest";
	private static final String TESTINFO_NODENAME = "_testInfo";
	private static final String SEQUENCE_NUMBER_NODENAME = "_seqNumber";
	private static final String OWNED_NODENAME = "_owned";

	private static final String OWNED_TRUE_NODEVALUE = "true";
	private static final String OWNED_FALSE_NODEVALUE = "false";

	public ActiveTestListResponse(int sequenceNumber, String pTestType,
			int pSequenceNumber, boolean pOwned)
	{
		super(sequenceNumber);
		myTestType = pTestType;
		mySequenceNumber = pSequenceNumber;
		myOwned = pOwned;

		myTest = new BtsTest(pTestType, pSequenceNumber, pOwned);

		myActiveTests = new Vector(10);
		myActiveTests.addElement(myTest);

	}

	/**
	 * The search covers the whole owner document, not only btsEl. ActiveTest elements without
	 * children are skipped. Type and sequence number are reset per element, so a missing one gives
	 * "Unknown" or -1, but myOwned is not reset and keeps the previous element's value. A
	 * non-numeric sequence number throws NumberFormatException out of the constructor.
	 */
	public ActiveTestListResponse(int sequenceNumber, Node btsEl) throws Exception
	{
		super(sequenceNumber);
		
		mySequenceNumber = -1;
		myTestType = "Unknown";
		myActiveTests = new Vector(10);
		myOwned = false;
		myTest = null;

		Document doc = btsEl.getOwnerDocument();
		NodeList list = doc.getElementsByTagName(ACTIVE_TEST_NODENAME);
		int len = list.getLength();
		if (len == 0)
		{
			return;
		}

		String nodeValue;

		for (int i = 0; i < len; i++)
		{
			Node node = list.item(i);
			if (node.hasChildNodes())
			{

				NodeList childNodes = node.getChildNodes();
				myTest = null;
				mySequenceNumber = -1;
				myTestType = "Unknown";

				for (int j = 0; j < childNodes.getLength(); ++j)
				{
					Node tagNode = childNodes.item(j);
					if (tagNode.getNodeName().equals(TESTINFO_NODENAME))
					{
						nodeValue = tagNode.getFirstChild().getNodeValue()
								.trim();
						myTestType = nodeValue;
					} else if (tagNode.getNodeName().equals(
							SEQUENCE_NUMBER_NODENAME))
					{
						nodeValue = tagNode.getFirstChild().getNodeValue()
								.trim();
						mySequenceNumber = Integer.parseInt(nodeValue);
					} else if (tagNode.getNodeName().equals(OWNED_NODENAME))
					{
						nodeValue = tagNode.getFirstChild().getNodeValue()
								.trim();
						// Case is ignored; any value other than true or false leaves myOwned
						// unchanged.
						if (nodeValue.equalsIgnoreCase(OWNED_TRUE_NODEVALUE))
						{
							myOwned = true;
						} else if (nodeValue
								.equalsIgnoreCase(OWNED_FALSE_NODEVALUE))
						{
							myOwned = false;
						}
					}

				}
				// After the loop, the scalar fields and myTest hold the last parsed element.
				myTest = new BtsTest(myTestType, mySequenceNumber, myOwned);
				myActiveTests.addElement(myTest);
			}
		}
	}

	/**
	 * Returns the Vector itself, so changes by callers affect this message.
	 */
	public Vector getActiveTests()
	{
		return myActiveTests;
	}

}
