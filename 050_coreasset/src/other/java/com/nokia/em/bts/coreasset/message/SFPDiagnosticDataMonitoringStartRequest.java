/*
 * Outbound request to start SFP diagnostic data monitoring. It has no fields, and its content is a
 * fixed empty element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class SFPDiagnosticDataMonitoringStartRequest extends BTSMessage {

	public SFPDiagnosticDataMonitoringStartRequest(int sequenceNumber) {
		super(sequenceNumber);

	}

	public String getContent() {
		return "<SFPDiagnosticDataMonitoringStartRequest/>";
	}
}
