/*
 * Builds a SOAP read of the alarm log that starts at lastNotifId; the mapper's log handling merges
 * the reply.
 */
package com.nokia.em.elm.model.alarms.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetAlarmsLogRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * reads the alarm log starting from the given notification id
 *
 */
public class MWRGetFaultEventLogOperation extends SoapModelOperation{

	public MWRGetFaultEventLogOperation( ModelGroupImpl group, int lastNotifId) {
		super(group, null, OPER_TYPE_READ);
		MWRGetAlarmsLogRequest operation = new MWRGetAlarmsLogRequest();
		operation.setItemCount(0);
		// Refresh passes 0 here, and polling passes its current maximum event id cast from long to
		// int.
		operation.setNotifId(lastNotifId);
        setSoapCommand(operation, "Reading Alarm History");
	}
}
