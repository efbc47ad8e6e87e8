package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.rf.service.event.EventPayload;

public interface RfEventListener
{
	/**
	 * This method notify RfEvent is started.
	 * 
	 * @param event object
	 */
	public void onStarted(EventPayload event);

	/**
	 * This method notify RfEvent is stoped.
	 * 
	 * @param event object
	 */
	public void onStopped(EventPayload event);

	/**
	 * This method notify RfEvent is updated.
	 * 
	 * @param event object
	 */
	public void onChanged(EventPayload event);

	/**
	 * This method notify RfEvent is failed.
	 * 
	 * @param event object
	 */
	public void onFailed(EventPayload event);


}
