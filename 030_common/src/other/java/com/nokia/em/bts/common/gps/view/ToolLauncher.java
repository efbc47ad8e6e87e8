/*
 * Thread that starts an external tool from a path. If the file is missing, it shows the panel's
 * not-found message and logs the path. Otherwise it marks the tool as running and waits for the
 * process to end. When starting fails, the cause's message selects either a detailed failure
 * report or a second attempt through a three-part command, and any other failure clears the
 * running state, logs the error and shows the not-found message.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.poseidon.util.NumericChecker;

import java.io.File;

class ToolLauncher extends Thread {
	
	ToolLauncher(GpsPanel panel, String path, final String toolsNotFoundTitle, final String toolsNotFoundText) {
		this.panel = panel;
		this.path = path;
		this.toolsNotFoundTitle = toolsNotFoundTitle;
		this.toolsNotFoundText = toolsNotFoundText;
	}
	
	public void run() {
		final int flag = GpsPanel.controlFlag;
		try {
			// Checked before exec so that a missing file gets the not-found message rather than an
			// exception from starting the process.
			if (!new File(path).exists()) {
				panel.showMessage(panel.toolsComponent,
					toolsNotFoundTitle,
					toolsNotFoundText);
				panel.logger.error(toolsNotFoundText + lookupStrings[5] +
					path);
				return;
			}

			// Marks the tool as running before exec; execCommand clears the flag again once the
			// process has exited.
			this.applyState(true);
			this.execCommand(new String[]{path});
		} catch (final Exception exception) {
			// Each check compares the message of the exception's cause with a fixed entry from
			// lookupStrings to decide how the failure is reported.
			if (exception.getCause()
			   .getMessage()
			   .contains(lookupStrings[4])) {
				this.reportFailure(this.path, exception);
				if (flag == 0) {
					return;
				}
			}

			if (exception.getCause()
			   .getMessage()
			   .contains(lookupStrings[3])) {
				this.runOrFallback(path,
					toolsNotFoundTitle,
					toolsNotFoundText,
					exception);
				if (flag == 0) {
					return;
				}
			}

			// Reached when neither check has returned: the running state is cleared, the exception
			// is logged and the not-found message is shown.
			this.applyState(false);
			this.panel.logger.error(lookupStrings[6], exception);
			panel.showMessage(panel.toolsComponent,
				toolsNotFoundTitle,
				toolsNotFoundText);
		}
	}
	
	/**
	 * Runs the tool path as the third element of a command whose first two elements come from
	 * lookupStrings. If that also fails, it clears the running state, logs the original cause
	 * rather than the new exception, and shows the given message.
	 */
	private void runOrFallback(final String toolPath, final String title,
		final String message, final Exception cause) {
		final String[] command = new String[3];
		command[0] = lookupStrings[0];
		command[1] = lookupStrings[2];
		command[2] = toolPath;

		try {
			this.execCommand(command);
		} catch (final Exception ignored) {
			this.applyState(false);
			this.panel.logger.error(lookupStrings[1], cause);
			panel.showMessage(panel.toolsComponent, title, message);
		}

	}

	/**
	 * Builds the failure text by substituting the tool's file name into a template fetched through
	 * the panel's getText. It passes that text, a system property value and the number 65 to
	 * NumericChecker.wrapLines, then clears the running state, shows the result and logs it with
	 * the cause.
	 */
	private void reportFailure(final String toolPath, final Exception cause) {
		final String title = this.panel.getText(lookupStrings[9]);
		final String template = this.panel.getText(lookupStrings[8]);
		final String separator = "";
		final String toolName = toolPath.substring(toolPath.lastIndexOf(separator) + 1);
		final String text = NumericChecker.substitute(template, toolName)
		   .toString();
		final String property =
			System.getProperty(lookupStrings[7]);
		final String message = NumericChecker.wrapLines(text, property, 65);
		this.applyState(false);
		panel.showMessage(this.panel.toolsComponent, title, message);
		this.panel.logger.error(message, cause);
	}

	/**
	 * Stores the running flag before the three panel updates run, so they see the new value.
	 */
	private void applyState(final boolean running) {
		this.panel.toolRunning = running;
		this.panel.updateControls();
		this.panel.updateToolControls();
		this.panel.refreshView();
	}

	/**
	 * Blocks this thread until the process exits, then clears the running state. If exec throws,
	 * applyState here is skipped, so the callers' catch paths clear the state instead.
	 */
	private void execCommand(final String[] command) throws Exception {
		final Runtime runtime = Runtime.getRuntime();
		runtime.exec(command)
		   .waitFor();
		this.applyState(false);
	}
	
	final GpsPanel panel;
	
	final String path;
	
	final String toolsNotFoundTitle;
	
	final String toolsNotFoundText;
	
	/**
	 * Fixed strings read by index in the methods above, filled once by the static block below.
	 */
	private static final String[] lookupStrings;

	// decodes the obfuscated strings by XOR with a five-byte key
	static {
		final String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
		final String[] decoded = new String[10];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				final int key;
				switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 101;
				}

				chars[i] = (char) (chars[i] ^ key);
				++i;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		lookupStrings = decoded;
	}
}
