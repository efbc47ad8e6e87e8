package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Class for encoding VSWRThresholdTuningStartRequest.
 *
 */
public class VSWRThresholdTuningStartRequest extends BTSMessage
{
	//--------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public VSWRThresholdTuningStartRequest(int messageIdentifier, int configObjectId)
	{
		// Set the message identifier
		super(messageIdentifier);

		// Generate message
		setCodedMessage(getXMLVersion() +
						"<BTSMessage>" +
							createBTSMessageHdr() +
							"<VSWRThresholdTuningStartRequest>" +
								"<_configObjectId>" + configObjectId + "</_configObjectId>" +
							"</VSWRThresholdTuningStartRequest>" +
						"</BTSMessage>");
	}

	/**
	 * Constructor with the type of the source module of the message.
	 */
	public VSWRThresholdTuningStartRequest(int messageIdentifier, int configObjectId, Type type)
	{
		this(messageIdentifier, configObjectId);
		setType(type);
	}
}
