package com.nokia.em.elm.model.alarms.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetAlarmsRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * reads the current active alarms
 *
 */
public class MWRGetActiveAlarmsOperation extends SoapModelOperation{
	
	/**
	 * normal alarm refresh would keep old alarms
	 * but full refresh will clear the model first
	 */
	private boolean isFullRefresh = false;
	
	public MWRGetActiveAlarmsOperation(ModelGroupImpl group) {
		this(group,false);
	}
	
	/**
	 * Reads the current alarms with no predictable progress; when isFullRefresh is true, the
	 * mapper clears the group first.
	 */
	public MWRGetActiveAlarmsOperation( ModelGroupImpl group, boolean isFullRefresh) {
		super(group, null, OPER_TYPE_READ);
		this.isFullRefresh = isFullRefresh;
        setSoapCommand(new MWRGetAlarmsRequest(), "Reading Current Alarms");
        getProgress().setPredictable(false);
	}

	public boolean isFullRefresh() {
		return isFullRefresh;
	}

}
