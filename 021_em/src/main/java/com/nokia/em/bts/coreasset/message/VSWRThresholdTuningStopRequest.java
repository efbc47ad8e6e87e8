/*
 * Builds the outgoing XML that stops VSWR threshold tuning. The config object id and the save flag
 * are placed inside the BTSMessage header and the VSWRThresholdTuningStopRequest element; string
 * concatenation writes the flag as "true" or "false". The second constructor delegates to the
 * first and then records the source module type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Class for encoding VSWRThresholdTuningStopRequest.
 *
 */
public class VSWRThresholdTuningStopRequest extends BTSMessage
{
	//--------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public VSWRThresholdTuningStopRequest(int messageIdentifier, int configObjectId, boolean saveNewThresholdValues)
	{
		// Set the message identifier
		super(messageIdentifier);

		// Generate message
		setCodedMessage(getXMLVersion() +
						"<BTSMessage>" +
							createBTSMessageHdr() +
							"<VSWRThresholdTuningStopRequest>" +
								"<_configObjectId>" + configObjectId + "</_configObjectId>" +
								"<_saveNewThresholdValues>" + saveNewThresholdValues + "</_saveNewThresholdValues>" +
							"</VSWRThresholdTuningStopRequest>" +
						"</BTSMessage>");
	}

	/**
	 * Constructor with the type of the source module of the message.
	 */
	public VSWRThresholdTuningStopRequest(int messageIdentifier, int configObjectId, boolean saveNewThresholdValues, Type type)
	{
		// The encoded message is completed here, before the type is set.
		this(messageIdentifier, configObjectId, saveNewThresholdValues);
		setType(type);
	}
}
