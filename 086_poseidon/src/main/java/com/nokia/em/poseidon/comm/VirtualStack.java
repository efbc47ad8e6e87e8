/*
 * Simulates a communication stack with no real endpoint: connect and disconnect only flip a flag,
 * and send runs a VirtualCommand on the caller's thread with the progress listener set beforehand.
 * The running command is kept so that cancel, called from another thread, can stop it and record a
 * cancellation error for getError. When Operation.bypassMode is set, send returns its message
 * unchanged without running anything.
 */
package com.nokia.em.poseidon.comm;

import com.nokia.em.poseidon.frameworks.error.PCancelledException;

/**
 * VirtualStack
 * 
 */
public class VirtualStack implements CommunicationStack {

	// states
	private StackProgressListener progressListener;

	private VirtualCommand command;

	private Throwable error;

	private boolean connected;

	// Implementation of the CommunicationStack interface

	public Object connect(ConnectionInfo connectionInfo) {
		error = null;
		connected = true;
		return null;
	}

	public Object disconnect() {
		error = null;
		connected = false;
		return null;
	}

	public void setNotificationListener(NotificationListener listener) {
	}

	public void setStackProgressListener(StackProgressListener listener) {
		this.progressListener = listener;
	}

	public boolean isConnected() {
		return connected;
	}

	public void destroy() {
		progressListener = null;
		command = null;
		error = null;
		connected = false;
	}

	public Object setConfiguration(Object configuration) {
		// Configuration is not supported; the exception is returned as the result, as the
		// interface allows, not thrown.
		return new IllegalArgumentException();
	}

	public Object getConfiguration(Object configuration) {
		return new IllegalArgumentException();
	}

	public Object send(Object message) {
		// The bypass flag is read once so that the run step and the error check below take the
		// same branch even if the flag changes during the call.
		boolean b = Operation.bypassMode;
		Object ret = null;

		error = null;

		if (!b) {
			if (!(message instanceof VirtualCommand)) {
				// A message that is not a command is rejected by recording an error for getError
				// rather than throwing, and the result is null.
				error = new UnsupportedOperationException(strings[0]);
				return ret;
			}

			command = (VirtualCommand) message;
			ret = command.run(progressListener);
		} else {
			ret = message;
		}

		synchronized (this) {
			if (!b) {
				// An error already set at this point can only come from a cancel during the run,
				// so it takes precedence over the command's own error.
				if (error == null)
					error = command.getError();
			}
		}

		return ret;
	}

	public synchronized boolean cancel() {
		boolean res = true;
		boolean b = Operation.bypassMode;

		if (null != command) {
			res = command.cancel();
			if (!b) {
				if (res)
					error = new PCancelledException(strings[1], strings[2]);
			}
		}

		return res;
	}

	public synchronized Throwable getError() {
		return error;
	}

	// message texts, stored encoded
	private static final String[] strings = {
			decode(""),
			decode(""),
			decode("") };

	// reverses the XOR encoding of the stored texts (five-step key cycle)
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 58;
				break;
			default:
				key = 70;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
