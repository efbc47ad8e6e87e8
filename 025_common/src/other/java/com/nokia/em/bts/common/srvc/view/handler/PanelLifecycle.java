package com.nokia.em.bts.common.srvc.view.handler;

/**
 *   Defines the lifecycle of a settings panel.
 *
 */
public interface PanelLifecycle {
	void open();
	
	void close();
	
	void reset();
	
	void release();
}
