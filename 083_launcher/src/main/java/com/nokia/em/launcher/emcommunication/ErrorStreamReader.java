/*
 * Drains an error stream on its own thread and logs its text at error level. run polls the reader
 * every 100 ms while myRunning is true, collects characters into myBuffer and logs and clears the
 * buffer at each line-separator character. close clears the flag and logs whatever remains.
 */
package com.nokia.em.launcher.emcommunication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * The reader of the error stream logs each line longer than one character
 * whole at once. Shorter lines are not logged on their own but carried over
 * into the following line.
 */
public class ErrorStreamReader implements Runnable {
	private Logger myLogger = null;

	private final StringBuilder myBuffer = new StringBuilder();

	private final InputStream myInputStream;

	private boolean myRunning = true;

	/**
	 * Only the first character of the platform separator ends a line; with a two-character
	 * separator such as CR LF, the LF is appended to the start of the next line.
	 */
	private static char LINEFEED = System.getProperty("line.separator")
			.charAt(0);

	public ErrorStreamReader(InputStream inputStream) {
		myLogger = Logger.getLogger(this.getClass());
		myInputStream = new BufferedInputStream(inputStream);
	}

	public void close() {
		myRunning = false;
		if (myBuffer.length() > 1) {
			myLogger.error(myBuffer.toString());
			myBuffer.delete(0, myBuffer.length());
		}
	}

	@Override
	public void run() {
		int character = 0;
		StringBuilder temp = new StringBuilder();
		try {
			InputStreamReader ir = new InputStreamReader(myInputStream);
			BufferedReader br = new BufferedReader(ir);
			while (myRunning) {
				// ready() is checked before read so the loop never blocks on read and can notice
				// myRunning turning false.
				while (br.ready()) {
					character = br.read();
					if (character == LINEFEED) {
						if (myBuffer.length() > 1) {
							temp.delete(0, temp.length());
							// The buffer is copied and cleared before logging, so myBuffer is
							// already empty when the logger is called.
							temp.append(myBuffer.toString());
							myBuffer.delete(0, myBuffer.length());
							myLogger.error(temp.toString());
						}
					} else {
						myBuffer.append((char) character);
					}
				}
				Thread.sleep(100);
			}
		} catch (Exception ioe) {
			myLogger.error(ioe);
		}
	}
}
