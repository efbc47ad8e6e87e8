/*
 * Background thread that passes the view, a file and an internal path file to the view's
 * decompress routine, so that work runs off the calling thread.
 */
package com.nokia.em.bts.common.software;

import java.io.File;

class SWUpdateView$8 extends Thread {
	
	final SWUpdateView view;
	final File file;
	final File internalPathFile;
	
	SWUpdateView$8(SWUpdateView view, File file, File internalPathFile)
	{
		super();
		this.view = view;
		this.file = file;
		this.internalPathFile = internalPathFile;
	}

	@Override
	public void run()
	{
		SWUpdateView.decompress(view, file, internalPathFile);
	}
}
