/*
 * Carries the result of a licence update, either set directly for sending or parsed from a
 * received message element. The parsing constructor maps the trimmed _licenceOperResult text to an
 * integer code. It leaves -1 when that element is absent or its text is unlisted. An empty
 * _licenceOperResult, or any other child that is not a text node, throws InstantiationException.
 * getUpdateResult returns whichever value the constructor set.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicenceUpToDate extends BTSMessage
{
	// PRIVATE ATTRIBUTES

	private int myUpdateResult;

	private static final String LICENCE_OPERATION_RESULT_NODENAME = "_licenceOperResult";
	private static final String LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE = "successful";
	private static final String LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE = "missingLicence";
	private static final String LICENCE_OPERATION_RESULT_LICENCE_ALREADY_EXISTS_NODEVALUE = "licenceAlreadyExists";
	private static final String LICENCE_OPERATION_RESULT_INVALID_LICENCE_NODEVALUE = "invalidLicence";
	private static final String LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE = "operationFailed";
	private static final String LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE = "unknownFeatureCode";

	/** LicenceUpToDate message for sending*/
	public LicenceUpToDate(int seqNro, int updateResult)
	{
		super(seqNro);
		// The given code is stored as is, with no range check.
		myUpdateResult = updateResult;
	}

	/** LicenceUpToDate message for received*/
	public LicenceUpToDate(int seqNro, Node messageTemplate) throws Exception
	{
		super(seqNro);
		// The result stays -1 unless one of the six recognised texts is found.
		myUpdateResult = -1;
		NodeList mandatoryAndoptionalParams = messageTemplate.getChildNodes();
		for (int i = 0; i < mandatoryAndoptionalParams.getLength(); i++)
		{
			// An empty _licenceOperResult fails this test and then reaches the throw below,
			// because it is an element and not a text node.
			if (mandatoryAndoptionalParams.item(i).getNodeName().compareTo(LicenceUpToDate.LICENCE_OPERATION_RESULT_NODENAME) == 0
					&& mandatoryAndoptionalParams.item(i).getFirstChild() != null)
			{
				String tmp = mandatoryAndoptionalParams.item(i).getFirstChild().getNodeValue().trim();
				// Exact, case-sensitive match: "successful" gives 36, "missingLicence" 77,
				// "licenceAlreadyExists" 79, "invalidLicence" 80, "operationFailed" 82 and
				// "unknownFeatureCode" 83.
				if (tmp.compareTo(LicenceUpToDate.LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0)
				{
					myUpdateResult = 36;
				}
				else if (tmp.compareTo(LicenceUpToDate.LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE) == 0)
				{
					myUpdateResult = 77;
				}
				else if (tmp.compareTo(LicenceUpToDate.LICENCE_OPERATION_RESULT_LICENCE_ALREADY_EXISTS_NODEVALUE) == 0)
				{
					myUpdateResult = 79;
				}
				else if (tmp.compareTo(LicenceUpToDate.LICENCE_OPERATION_RESULT_INVALID_LICENCE_NODEVALUE) == 0)
				{
					myUpdateResult = 80;
				}
				else if (tmp.compareTo(LicenceUpToDate.LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE) == 0)
				{
					myUpdateResult = 82;
				}
				else if (tmp.compareTo(LicenceUpToDate.LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE) == 0)
				{
					myUpdateResult = 83;
				}
			}
			else if (mandatoryAndoptionalParams.item(i).getNodeType() != Node.TEXT_NODE) 
			{
				throw new InstantiationException(" instantiation failed: LicenceUpToDate");    
			}
		}
	}

	/**
	 * Returns the code passed to the sending constructor, or the parsed code (or -1) for a
	 * received message.
	 */
	public final int getUpdateResult() 
	{ 
		return myUpdateResult; 
	}
}
