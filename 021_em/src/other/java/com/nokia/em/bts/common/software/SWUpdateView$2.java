/*
 * Runnable that, when run, creates a SWUpdateReportController for the given report text, owned by
 * the view's report owner.
 */
package com.nokia.em.bts.common.software;

class SWUpdateView$2 implements Runnable {
	
	final SWUpdateView view;
	final String report;
	
	SWUpdateView$2(SWUpdateView view, String report)
	{
		super();
		this.view = view;
		this.report = report;
	}

	@Override
	public void run()
	{
		new SWUpdateReportController(SWUpdateView.getReportOwner(view), report);
	}
}
