package com.nokia.em.bts.common.srvc.model;

/**
 * Action performer
 * 
 * 
 * @param <I> type of the consumed request
 */
public interface RequestConsumer<I> {
	void handle(I inputRequestObject);
}
