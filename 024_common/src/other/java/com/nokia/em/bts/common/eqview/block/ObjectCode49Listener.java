/*
 * Action listener that, on each action event, hands its stored component and the fixed code 49 to
 * BlockDialogs.runObjectCode.
 */
package com.nokia.em.bts.common.eqview.block;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.common.component.BaseComponent;

final class ObjectCode49Listener implements ActionListener {
	/**
	 * Component passed to runObjectCode on every event.
	 */
	final BaseComponent object;

	ObjectCode49Listener(BaseComponent object) {
		this.object = object;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		BlockDialogs.runObjectCode(object, 49);
	}
}
