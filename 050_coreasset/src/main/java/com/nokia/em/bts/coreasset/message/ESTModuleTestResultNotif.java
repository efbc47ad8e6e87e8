/*
 * Parses a module test result notification from an XML node into a unit id and a numeric verdict.
 * Construction fails with InstantiationException when the node has no children, when the verdict
 * text is neither pass nor fail, or when either value is absent. The getters expose the parsed
 * values, and getTestVerdictString maps the numeric verdict back to its XML text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ESTModuleTestResultNotif extends BTSInboundMessage
{
	private static final String UNIT_ID = "_unitId";
	private static final String TEST_VERDICT = "_testVerdict";
	private static final String TEST_VERDICT_PASS_NODEVALUE = "pass";
	private static final String TEST_VERDICT_FAIL_NODEVALUE = "fail";

	private String myUnitId = "";
	private int myTestVerdict = -1;

	/**
	 * Constructor of class ESTModuleTestResultNotif.
	 * 
	 * @param seqNbr
	 *            Message sequence number.
	 * @param xmlNode
	 *            Input XML message.
	 */
	public ESTModuleTestResultNotif(int seqNbr, Node xmlNode) throws Exception
	{
		super(seqNbr);

		// The whole incoming node is serialized and handed to the base class before any child
		// element is checked.
		setCodedMessage(Tools.xmlToString(xmlNode));

		NodeList nodeList = xmlNode.getChildNodes();
		if (0 == nodeList.getLength())
		{
			throw new InstantiationException(
					"Instantiation failed: No child nodes found.");
		}

		Node node;
		for (int index = 0; index < nodeList.getLength(); index++)
		{
			node = nodeList.item(index);

			// Get node name
			String nodeName = node.getNodeName();
			if (nodeName.equals(UNIT_ID))
			{
				Node firstChild = node.getFirstChild();
				// An empty _unitId element has no first child and leaves myUnitId empty, which the
				// check after the loop rejects; a whitespace-only value trims to empty and is
				// rejected the same way.
				if ((null != firstChild) && (null != firstChild.getNodeValue()))
				{
					myUnitId = firstChild.getNodeValue().trim();
				}
			} else if (nodeName.equals(TEST_VERDICT))
			{
				Node firstChild = node.getFirstChild();
				if ((null != firstChild) && (null != firstChild.getNodeValue()))
				{
					String result = firstChild.getNodeValue().trim();
					// Matching ignores case, so "PASS" gives 36 and "Fail" gives 37; any other
					// non-empty text throws at once, while an empty element leaves -1 and fails
					// the missing-parameter check below.
					if (result.equalsIgnoreCase(TEST_VERDICT_PASS_NODEVALUE))
					{
						myTestVerdict = 36;
					} else if (result
							.equalsIgnoreCase(TEST_VERDICT_FAIL_NODEVALUE))
					{
						myTestVerdict = 37;
					}
					else
					{
						throw new InstantiationException(
								"Instantiation failed: Invalid "
										+ TEST_VERDICT + " value.");
					}
				}
			}
		}

		if (myUnitId.length() == 0)
		{
			throw new InstantiationException("Instantiation failed: "
					+ UNIT_ID + " parameter not found.");
		}
		if (myTestVerdict == -1)
		{
			throw new InstantiationException("Instantiation failed: "
					+ TEST_VERDICT + " parameter not found.");
		}
	}

	public String getUnitId()
	{
		return myUnitId;
	}

	public int getTestVerdict()
	{
		return myTestVerdict;
	}

	/**
	 * Reverses the constructor's mapping: 36 gives "pass", 37 gives "fail", and any other value
	 * gives "Coreasset_Unknown".
	 */
	public String getTestVerdictString()
	{
		String testVerdict;
		switch (myTestVerdict)
		{
		case 36:
			testVerdict = TEST_VERDICT_PASS_NODEVALUE;
			break;
		case 37:
			testVerdict = TEST_VERDICT_FAIL_NODEVALUE;
			break;
		default:
			testVerdict = "Coreasset_Unknown";
			break;
		}

		return testVerdict;
	}
}
