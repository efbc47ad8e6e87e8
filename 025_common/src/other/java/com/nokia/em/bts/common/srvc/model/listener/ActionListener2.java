/*
 * Callback pair for a choice: onSelect receives the chosen action, onCancel signals dismissal.
 */
package com.nokia.em.bts.common.srvc.model.listener;

public interface ActionListener2 {
	
	void onSelect( final String action );

	void onCancel();
	
}
