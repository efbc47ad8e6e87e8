/*
 * Builds the outgoing XML that sets the VSWR major and minor thresholds. The constructor formats
 * both floats to one decimal place and places them, together with the config object id, inside the
 * BTSMessage header and the VSWRThresholdSetRequest element via setCodedMessage. The second
 * constructor delegates to the first and then records the source module type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Class for encoding VSWRThresholdSetRequest.
 *
 */
public class VSWRThresholdSetRequest extends BTSMessage
{
	//--------------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public VSWRThresholdSetRequest(int messageIdentifier, int configObjectId, float majorThreshold, float minorThreshold)
	{
		// Set the message identifier
		super(messageIdentifier);

		// Format thresholds with '.' as decimal separator
		DecimalFormatSymbols	symbols = new DecimalFormatSymbols();
		// Forcing '.' makes the output independent of the default locale; under a locale that uses
		// ',' the value 12.5 would otherwise be written as "12,5".
		symbols.setDecimalSeparator('.');

		// The pattern "0.0" always writes at least one integer digit and exactly one fraction
		// digit, so 13 becomes "13.0" and 12.46 rounds to "12.5".
		DecimalFormat	nf = new DecimalFormat("0.0", symbols );
		String			strMajorThreshold = nf.format(majorThreshold );
		String			strMinorThreshold = nf.format(minorThreshold );

		// Generate message
		setCodedMessage(getXMLVersion() +
						"<BTSMessage>" +
							createBTSMessageHdr() +
							"<VSWRThresholdSetRequest>" +
								"<_configObjectId>" + configObjectId + "</_configObjectId>" +
								"<_vswrThresholdMajor>" + strMajorThreshold + "</_vswrThresholdMajor>" +
								"<_vswrThresholdMinor>" + strMinorThreshold + "</_vswrThresholdMinor>" +
							"</VSWRThresholdSetRequest>" +
						"</BTSMessage>");
	}

	/**
	 * Constructor with the type of the source module of the message.
	 */
	public VSWRThresholdSetRequest(int messageIdentifier, int configObjectId, float majorThreshold, float minorThreshold, Type type)
	{
		// All encoding is done by the four-argument constructor; the type is set only after the
		// message text exists.
		this(messageIdentifier, configObjectId, majorThreshold, minorThreshold);
		setType(type);
	}
}
