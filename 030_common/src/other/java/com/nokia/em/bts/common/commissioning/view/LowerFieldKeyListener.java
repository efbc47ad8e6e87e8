/*
 * Key listener for secondField: after each key release, it asks the panel to hide all balloons
 * once no validation hints remain.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LowerFieldKeyListener extends KeyAdapter {

	final AlsCommissioningPanel originClass;

	LowerFieldKeyListener(AlsCommissioningPanel diag) {
		super();
		originClass = diag;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		originClass.revalidateFields();
	}
}
