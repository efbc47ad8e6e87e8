package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Request sent by Coreasset module to the RP module requesting the stop
 * of the input voltage monitoring.
 */
public class StopInputVoltageMonitoringRequest extends BTSMessage
{
	/**
	 * Constructor.
	 * @param seqNbr	: (i) : Sequence number used for matching 
	 * 					        request/response
	 * @param id		: (i) : ID used to identify the specific
	 * 							request for which the service should stop the monitoring. 
	 */
	public StopInputVoltageMonitoringRequest(	int		seqNbr,
												int		id)
	{
		// The id must match the one used when monitoring was started, so the service knows which
		// monitoring to stop.
		super(seqNbr);
		
		myId = id;
	}

	/**
	 * Implementation of BTSMessage's method.
	 */
	public String getContent()
	{
		StringBuilder s = new StringBuilder();
		
		s.append("<StopInputVoltageMonitoringRequest>");
		s.append("<_id>");
		// Written as a decimal integer; negative ids are sent as-is.
		s.append(myId);
		s.append("</_id>");
		s.append("</StopInputVoltageMonitoringRequest>");
		
		return s.toString();
	}
	
	// Attributes
	private int myId;
}
