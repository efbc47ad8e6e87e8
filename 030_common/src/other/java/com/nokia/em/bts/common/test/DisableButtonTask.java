/*
 * Runnable that disables the test panel's start button whenever it is run.
 */
package com.nokia.em.bts.common.test;

class DisableButtonTask implements Runnable {
	
	final TestPanel outer;
	
	DisableButtonTask(final TestPanel panel) {
		super();
		outer = panel;
	}
	
	@Override
	public void run() {
		outer.startButton.setEnabled(false);
	}
}
