/*
 * Builds the fixed XML body that stops SFP diagnostic data monitoring. The request carries no
 * fields, so getContent always returns the same self-closing element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class SFPDiagnosticDataMonitoringStopRequest extends BTSMessage {

	public SFPDiagnosticDataMonitoringStopRequest(int sequenceNumber) {
		super(sequenceNumber);
	}
	
	public SFPDiagnosticDataMonitoringStopRequest(int sequenceNumber, Type type) 
	{
		super(sequenceNumber, type);
	}
	
	public String getContent() 
	{
        return "<SFPDiagnosticDataMonitoringStopRequest/>";
	}
}
