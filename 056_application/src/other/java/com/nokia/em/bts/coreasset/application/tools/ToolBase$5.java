/*
 * File operation listener that hands the outcome back to a thread waiting on this listener's own
 * monitor, using the one-element files array as an out-parameter. Each of its four callbacks ends
 * by notifying that monitor, but only fileReady sets files[0], so after a failure or abort the
 * woken caller still sees the earlier value there.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;

import java.io.File;

import org.apache.log4j.Logger;

class ToolBase$5 extends FileOperationListener {
	final ToolBase base;
	private final File[] files;
	private final String address;
	
	ToolBase$5(final ToolBase base, final File[] files, final String address) {
		super();
		this.base = base;
		this.files = files;
		this.address = address;
	}
	
	public void fileReady(final String path, final String checksum) {
		// The checksum argument is neither checked nor kept.
		this.files[0] = new File(path);
		synchronized (this) {
			this.notify();
		}
	}
	
	public void fileFailed(final String filename, final String serial, final int number) {
		final Logger logger = Logger.getLogger(this.getClass());
		// The failure number is placed between two fixed message parts and followed by the BTS
		// address; filename and serial are not logged.
		final StringBuilder append = new StringBuilder().append(ToolBase$5.messages[2]).append(number).append(ToolBase$5.messages[1]);
		append.append(this.address);
		logger.fatal(append.toString());
		synchronized (this) {
			this.notify();
		}
	}
	
	public void operationFailed(final int n) {
		final Logger logger = Logger.getLogger(this.getClass());
		final StringBuilder append = new StringBuilder().append(ToolBase$5.messages[2]).append(n).append(ToolBase$5.messages[1]);
		append.append(this.address);
		logger.fatal(append.toString());
		synchronized (this) {
			this.notify();
		}
	}
	
	public void operationAborted(final String s) {
		final Logger logger = Logger.getLogger(this.getClass());
		// The abort reason s is not included in the logged message.
		final StringBuilder append = new StringBuilder().append(ToolBase$5.messages[0]);
		append.append(this.address);
		logger.fatal(append.toString());
		synchronized (this) {
			this.notify();
		}
	}
	
	private static final String[] messages;
	
	static {
		messages = new String[] { "".intern(), "".intern(), "".intern() };
	}
}
