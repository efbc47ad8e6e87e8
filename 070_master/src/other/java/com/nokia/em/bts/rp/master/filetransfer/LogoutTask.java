package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Logs out of the FTP server on a separate thread.
 */
class LogoutTask extends com.nokia.em.poseidon.util.concurrency.WorkerThread {
	final FileTransferClient outer;

	private static final String[] STRINGS;

	// Messages are stored XOR-encoded and decoded when the class is loaded.
	static {
		String[] values = { "", "" };
		for (int n = 0; n < values.length; n++) {
			char[] chars = values[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 20;
						break;
					case 1:
						key = 57;
						break;
					case 2:
						key = 1;
						break;
					case 3:
						key = 72;
						break;
					default:
						key = 82;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			values[n] = new String(chars).intern();
		}
		STRINGS = values;
	}

	LogoutTask(FileTransferClient client) {
		outer = client;
	}

	@Override
	public void run() {
		try {
			outer.logger.debug(STRINGS[1]);
			outer.ftpClient.disconnect();
		} catch (Throwable anything) {
			outer.logger.debug(STRINGS[0], anything);
		}
	}
}
