/*
 * Reads the outcome of a licence file delete from a received message element. The constructor maps
 * the trimmed text of _licenceOperResult to an integer code. The value -1 stays when that element
 * is absent or its text is not one of the three listed values. An empty _licenceOperResult, or any
 * child that is neither that element nor a text node, throws InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicenceFileDeleteReply extends BTSMessage
{
	// PRIVATE ATTRIBUTES
	private int myOperationSuccess;

	private static final String LICENCE_OPERATION_RESULT_NODENAME = "_licenceOperResult";
	private static final String LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE = "successful";
	private static final String LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE = "missingLicence";
	private static final String LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE = "operationFailed";

	public LicenceFileDeleteReply(int seqNro,Node msgTemplate) throws Exception
	{
		super(seqNro);
		// The result stays -1 unless a recognised value is found below.
		myOperationSuccess = -1;
		NodeList mandatoryAndoptionalParams = msgTemplate.getChildNodes();
		for (int i = 0; i < mandatoryAndoptionalParams.getLength(); i++)
		{
			// An empty _licenceOperResult fails the first test and then reaches the throw below,
			// because it is an element and not a text node.
			if (mandatoryAndoptionalParams.item(i).getNodeName().compareTo(LicenceFileDeleteReply.LICENCE_OPERATION_RESULT_NODENAME) == 0 && mandatoryAndoptionalParams.item(i).getFirstChild() != null)
			{
				String tmp = mandatoryAndoptionalParams.item(i).getFirstChild().getNodeValue().trim();
				// Exact, case-sensitive match after trimming: "successful" gives 36,
				// "missingLicence" gives 77, "operationFailed" gives 37, and any other text leaves
				// -1.
				if (tmp.compareTo(LicenceFileDeleteReply.LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0)
				{
					myOperationSuccess = 36;
				}
				else if (tmp.compareTo(LicenceFileDeleteReply.LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE) == 0)
				{
					myOperationSuccess = 77;
				}
				else if (tmp.compareTo(LicenceFileDeleteReply.LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE) == 0)
				{
					myOperationSuccess = 37;
				}
			}
			else if (mandatoryAndoptionalParams.item(i).getNodeType() != Node.TEXT_NODE) 
			{
				throw new InstantiationException(" instantiation failed: LicenceFileDeleteReply");    
			}
		}
	}

	public final int getOperationResult() 
	{
		return myOperationSuccess; 
	}
}
