/*
 * Turns EPS service listener callbacks into BTS event stream entries through StaticInfo.addEvent,
 * picking the event key from whether security is being enabled or disabled. Only the start,
 * failure and already-changed callbacks log anything; the other callbacks are empty.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.factory.StaticInfo;

/**
 * Listens to EPS service events and sends them to BTS Event stream
 * 
 *
 */
public class EthernetPortSecurityEventMediator implements
		EthernetPortSecurityModelListener {
	
	public void setAccessEnabled(boolean enableState){
		
	}
	
	public void statusChangeStarted(boolean enableState){	
		String eventText =
			enableState  ? "EthernetPortSecurityEnablingStartedEvent" : "EthernetPortSecurityDisablingStartedEvent";
		StaticInfo.addEvent(eventText, null, false);
	}
	

	/**
	 * isNotResponsed is not used, so a timeout and a rejected change log the same event.
	 */
	public void statusChangeFailed(boolean enableState, boolean isNotResponsed){
		String eventText =
			enableState  ? "EthernetPortSecurityEnabledFailedEvent" : "EthernetPortSecurityDisabledFailedEvent";
		StaticInfo.addEvent(eventText, null, false);
	}

	
	public void statusChangeCompleted(boolean enableState){
		
	}
	
	/**
	 * Status is already changed.
	 */
	public void statusAlreadyChanged(boolean enableState){	
		// enableState true picks the enable header key, false the disable one.
		String eventText =
			enableState  ? "EthernetPortSecurity.AutoTriggeredEnable_Header" : "EthernetPortSecurity.AutoTriggeredDiable_Header";
		StaticInfo.addEvent(eventText, null, false);
	}
	
	public void connectionResumed(boolean enableState){}
	
	public void functionNotSupported(boolean enableState){}
	
	
	public void connectionInterrupted(){}
	
}
