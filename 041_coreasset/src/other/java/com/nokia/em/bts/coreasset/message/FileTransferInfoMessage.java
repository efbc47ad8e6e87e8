/*
 * Builds a BTS message that pairs a message code with a file transfer request and a boolean flag,
 * and renders them as one line of text. A static initializer fills a six-entry label table once,
 * when the class loads. describe then interleaves those labels with the flag and the request's
 * source, target, name and size. Both constructors only store their arguments and pass the code,
 * plus an optional node type, to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class FileTransferInfoMessage extends BtsMessage {

	/**
	 * Request whose source, target, name and size are read on each describe call; it may be null,
	 * and describe then returns an empty string.
	 */
	private FileTransferRequest fileTransfer;
	private boolean flag;
	/**
	 * Six labels in slots 0 to 5, assigned as a whole only after the last slot is filled; describe
	 * reads them in the order 5, 0, 2, 3, 1, 4.
	 */
	private static final String[] labels;

	// XOR-decodes the label constants one after another with a five-value key
	static {
		String[] values = new String[6];
		String[] target = values;
		int index = 0;
		String buffer = "";
		// Starting at -1 sends the first finished string to the default case, which fills slot 0;
		// each later case fills the slot chosen by the case before it, so step 0 fills slot 1 and
		// step 4 fills slot 5.
		int step = -1;

		outer: while (true) {
			// The step is copied here so that the switch below acts on the string just decoded,
			// not on the next step value set inside each case.
			int current = step;
			char[] charArray = buffer.toCharArray();
			int limit = charArray.length;
			int charPos = 0;
			boolean skipDecode;
			if (limit <= 1) {
				skipDecode = false;
			} else {
				skipDecode = true;
			}

			while (true) {
				if (!skipDecode) {
					char[] c = charArray;
					int charIndex = charPos;

					while (true) {
						char ch = c[charIndex];
						int key;
						// The key repeats every five characters and depends on position only; for
						// example, character 7 gives 7 % 5 = 2 and is XORed with 46.
						switch (charPos % 5) {
						case 0:
							key = 5;
							break;
						case 1:
							key = 91;
							break;
						case 2:
							key = 46;
							break;
						case 3:
							key = 82;
							break;
						default:
							key = 85;
						}

						c[charIndex] = (char) (ch ^ key);
						++charPos;
						if (limit != 0) {
							break;
						}

						c = charArray;
						charIndex = limit;
					}
					skipDecode = true;
					continue;
				}

				// When every character has been processed, the string is interned and stored;
				// otherwise the loop goes back to decode the next character.
				if (limit <= charPos) {
					String decodedValue = (new String(charArray)).intern();
					switch (current) {
					case 0:
						target[index] = decodedValue;
						target = values;
						index = 2;
						buffer = "";
						step = 1;
						continue outer;
					case 1:
						target[index] = decodedValue;
						target = values;
						index = 3;
						buffer = "";
						step = 2;
						continue outer;
					case 2:
						target[index] = decodedValue;
						target = values;
						index = 4;
						buffer = "";
						step = 3;
						continue outer;
					case 3:
						target[index] = decodedValue;
						target = values;
						index = 5;
						buffer = "";
						step = 4;
						continue outer;
					case 4:
						target[index] = decodedValue;
						// The static field is assigned only here, after slot 5 is stored, so
						// describe sees all six labels.
						labels = values;
						break outer;
					default:
						target[index] = decodedValue;
						target = values;
						index = 1;
						buffer = "";
						step = 0;
						continue outer;
					}
				}

				skipDecode = false;
			}
		}
	}

	public FileTransferInfoMessage(int code, boolean flag,
			FileTransferRequest ftRequest) {
		super(code);
		this.flag = flag;
		this.fileTransfer = ftRequest;
	}

	public FileTransferInfoMessage(int code, boolean flag,
			FileTransferRequest ftRequest, BtsMessage.NodeType nodeType) {
		super(code, nodeType);
		this.flag = flag;
		this.fileTransfer = ftRequest;
	}

	public String describe() {
		StringBuilder builder = new StringBuilder();
		// With no request nothing is appended, so the result is an empty string rather than null.
		if (this.fileTransfer != null) {
			builder.append(labels[5]);
			builder.append(this.flag);
			builder.append(labels[0]);
			builder.append(this.fileTransfer.getSource());
			builder.append(labels[2]);
			builder.append(this.fileTransfer.getTarget());
			builder.append(labels[3]);
			builder.append(this.fileTransfer.getName());
			builder.append(labels[1]);
			builder.append(String.valueOf(this.fileTransfer.getSize()));
			builder.append(labels[4]);
		}

		return builder.toString();
	}
}
