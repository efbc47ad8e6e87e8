package com.nokia.em.elm.gui.elmmain;

import org.apache.log4j.Logger;

/**
 * Handler of the exceptions no code catches: logs them and reports them to the user as a
 * programming error through the main control.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final EmMainControlImpl mainControl;

	public DefaultExceptionHandler(EmMainControlImpl mainControl) {
		this.mainControl = mainControl;
	}

	public void uncaughtException(Thread thread, Throwable throwable) {
		// Logged first, so the stack trace is kept even if reporting to the user fails.
		Logger.getLogger(getClass()).error("Uncaught exception in thread " + thread.getName(), throwable);
		mainControl.handleProgrammingError(throwable);
	}
}
