/*
 * Closes a FileTransferClient's FTP connection on its own worker thread, so the caller does not
 * wait on the network. Any failure, errors included, is only logged at debug level and is never
 * passed on.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import com.nokia.em.poseidon.util.concurrency.WorkerThread;

class DisconnectTask extends WorkerThread {
	
	/**
	 * The task reads the client's ftpClient only when run starts, so it closes whichever
	 * connection the client holds at that moment.
	 */
	final FileTransferClient client;

	private static final String[] STRINGS = {
			decode(""), decode("")
	};

	// Reverses the XOR masking applied to the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 93;
				break;
			case 1:
				mask = 39;
				break;
			case 2:
				mask = 64;
				break;
			case 3:
				mask = 18;
				break;
			default:
				mask = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	DisconnectTask(FileTransferClient client) {
		this.client = client;
	}

	public void run() {
		try {
			client.logger.debug(STRINGS[1]);
			client.ftpClient.disconnect();
		} catch (Throwable t) {
			client.logger.debug(STRINGS[0], t);
		}
	}
}
