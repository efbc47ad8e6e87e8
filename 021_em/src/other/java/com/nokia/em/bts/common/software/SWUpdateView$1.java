/*
 * Background thread that fetches the view's update input and hands it, together with the view, to
 * runUpdate.
 */
package com.nokia.em.bts.common.software;

class SWUpdateView$1 extends Thread {
	
	final SWUpdateView view;
	
	SWUpdateView$1(SWUpdateView view)
	{
		super();
		this.view = view;
	}

	@Override
	public void run()
	{
		SWUpdateView.runUpdate(view, SWUpdateView.getUpdateInput(view));
	}
}
