/*
 * Runnable that calls the view's closeDecompressingProgress when run, so the call can be queued
 * onto another thread.
 */
package com.nokia.em.bts.common.software;

class SWUpdateView$9 implements Runnable {
	
	final SWUpdateView view;

	SWUpdateView$9(SWUpdateView view)
	{
		super();
		this.view = view;
	}

	@Override
	public void run()
	{
		view.closeDecompressingProgress();
	}
}
