/*
 * Builds a message from an XML DOM node by reading the node's owning document. The text of the
 * first element named by one table entry is matched against three other entries to pick a numeric
 * action code. The child elements of the first element named by another entry fill a FileTransfer
 * with server, user name, path and password. The static initializer fills the element-name table
 * when the class is initialized, so it is ready before either constructor runs. The second
 * constructor takes the action code directly and parses nothing.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends com.nokia.em.bts.rp.master.message.Message {

	/**
	 * Holds -1 when no action text matched, 34, 42 or 41 after a match, or whatever value the
	 * second constructor was given.
	 */
	private int actionType;
	/**
	 * Nine element names used by the parsing constructor: index 4 names the action element, 1, 8
	 * and 5 are the action values, 6 names the transfer element, and 0, 7, 2 and 3 name its
	 * children.
	 */
	private static final String[] tagNames;
	private static final String tagNameH;
	private static final String tagNameI;
	private static final String tagNameJ;
	private static final String tagNameK;
	private static final String tagNameL;
	private static final String tagNameM;
	private static final String tagNameN;
	private static final String tagNameO;
	private static final String tagNameP;
	/**
	 * Stays null unless the parsing constructor finds a transfer element with child nodes.
	 */
	private com.nokia.em.bts.rp.master.filetransfer.FileTransfer fileTransfer;

	public final com.nokia.em.bts.rp.master.filetransfer.FileTransfer getFileTransfer() {
		return fileTransfer;
	}

	public final int getActionType() {
		return actionType;
	}


	/**
	 * The searches run over the whole owning document, not only under the given node, and only the
	 * first element with each name is used.
	 */
	public FileTransferMessage(int type, Node node) throws Exception {
		super(type);
		int flag = Settings.flag;
		this.actionType = -1;
		// A null owner document fails here with an exception.
		NodeList actionNodes = node.getOwnerDocument().getElementsByTagName(tagNames[4]);

		try {
			// Only the first child node's value of the first action element is read; it is trimmed
			// and compared without regard to case.
			if(actionNodes.getLength() > 0 && actionNodes.item(0).hasChildNodes()) {
				String action = actionNodes.item(0).getFirstChild().getNodeValue().trim();

				actionResolved: {
					try {
						// With the flag at zero, the first match leaves the labelled block, so the
						// code stays at 34, 42 or 41.
						if(action.equalsIgnoreCase(tagNames[1])) {
							this.actionType = 34;
							if(flag == 0) {
								break actionResolved;
							}
						}

						if(action.equalsIgnoreCase(tagNames[8])) {
							this.actionType = 42;
							if(flag == 0) {
								break actionResolved;
							}
						}

						if(action.equalsIgnoreCase(tagNames[5])) {
							this.actionType = 41;
							if(flag == 0) {
								break actionResolved;
							}
						}

						// Reached when no comparison left the block early, so unrecognised action
						// text keeps -1.
						this.actionType = -1;
					} catch (Exception e) {
						throw e;
					}
				}
			}

			// Runs whether or not an action was recognised.
			NodeList transferNodes = node.getOwnerDocument().getElementsByTagName(tagNames[6]);

			try {
				if(transferNodes.getLength() > 0 && transferNodes.item(0).hasChildNodes()) {
					NodeList children = transferNodes.item(0).getChildNodes();
					// A new FileTransfer is created only here, so a transfer element without
					// children leaves the field null.
					this.fileTransfer = new com.nokia.em.bts.rp.master.filetransfer.FileTransfer();
					int index = 0;
					// A non-zero flag processes the first child before the bounds are checked.
					boolean skipBoundCheck = flag != 0;

					// The index advances for every child, including ones that are skipped.
					while(skipBoundCheck || index < children.getLength()) {
						skipBoundCheck = false;
						Node child = children.item(index);

						try {
							// Text nodes such as whitespace between elements have no children and
							// are skipped, and so are empty elements, so their fields stay unset.
							if(child.hasChildNodes()) {
								String nodeName = child.getNodeName();

								childHandled: {
									try {
										if(nodeName.equalsIgnoreCase(tagNames[0])) {
											this.fileTransfer.setServer(child.getFirstChild().getNodeValue().trim());
											if(flag == 0) {
												break childHandled;
											}
										}

										if(nodeName.equalsIgnoreCase(tagNames[7])) {
											this.fileTransfer.setUserName(child.getFirstChild().getNodeValue().trim());
											if(flag == 0) {
												break childHandled;
											}
										}

										if(nodeName.equalsIgnoreCase(tagNames[2])) {
											this.fileTransfer.setPath(child.getFirstChild().getNodeValue().trim());
											if(flag == 0) {
												break childHandled;
											}
										}

										if(nodeName.equalsIgnoreCase(tagNames[3])) {
											// The password is stored as a char array rather than a
											// String.
											this.fileTransfer.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());
										}
									} catch (Exception e) {
										throw e;
									}
								}
							}

							++index;
						} catch (Exception e) {
							throw e;
						}
					}
				}

			} catch (Exception e) {
				throw e;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	// Decodes the string table holding the element names.
	static {
		// The initializer walks a step counter: steps 8 to 16 set the nine single strings, the
		// default case then stores slot 0, and steps 0 to 7 store slots 1 to 8, with step 7
		// leaving the loop.
		String[] decoded = new String[9];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int step = 8;
		String textH = null;
		String textI = null;
		String textJ = null;
		String textK = null;
		String textL = null;
		String textM = null;
		String textN = null;
		String textO = null;
		String textP = null;

		decodeLoop:
		while(true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			boolean decodeNext = length <= 1;

			while(true) {
				if(decodeNext) {
					while(true) {
						char current = chars[position];
						int key;
						// Each character is XORed with a key that repeats every five positions, so
						// positions 0 and 5 share a key.
						switch(position % 5) {
						case 0:
							key = 101;
							break;
						case 1:
							key = 103;
							break;
						case 2:
							key = 8;
							break;
						case 3:
							key = 100;
							break;
						default:
							key = 21;
						}

						chars[position] = (char)(current ^ key);
						++position;
						if(length != 0) {
							break;
						}
					}
				}

				if(length <= position) {
					// Interning makes each decoded name share the JVM's canonical instance of
					// equal strings.
					String value = (new String(chars)).intern();
					switch(step) {
					case 0:
						target[slot] = value;
						target = decoded;
						slot = 2;
						encoded = "";
						step = 1;
						continue decodeLoop;
					case 1:
						target[slot] = value;
						target = decoded;
						slot = 3;
						encoded = "";
						step = 2;
						continue decodeLoop;
					case 2:
						target[slot] = value;
						target = decoded;
						slot = 4;
						encoded = "";
						step = 3;
						continue decodeLoop;
					case 3:
						target[slot] = value;
						target = decoded;
						slot = 5;
						encoded = "";
						step = 4;
						continue decodeLoop;
					case 4:
						target[slot] = value;
						target = decoded;
						slot = 6;
						encoded = "";
						step = 5;
						continue decodeLoop;
					case 5:
						target[slot] = value;
						target = decoded;
						slot = 7;
						encoded = "";
						step = 6;
						continue decodeLoop;
					case 6:
						target[slot] = value;
						target = decoded;
						slot = 8;
						encoded = "";
						step = 7;
						continue decodeLoop;
					case 7:
						target[slot] = value;
						break decodeLoop;
					case 8:
						textJ = value;
						encoded = "";
						step = 9;
						continue decodeLoop;
					case 9:
						textH = value;
						encoded = "";
						step = 10;
						continue decodeLoop;
					case 10:
						textK = value;
						encoded = "";
						step = 11;
						continue decodeLoop;
					case 11:
						textP = value;
						encoded = "";
						step = 12;
						continue decodeLoop;
					case 12:
						textI = value;
						encoded = "";
						step = 13;
						continue decodeLoop;
					case 13:
						textL = value;
						encoded = "";
						step = 14;
						continue decodeLoop;
					case 14:
						textO = value;
						encoded = "";
						step = 15;
						continue decodeLoop;
					case 15:
						textN = value;
						encoded = "";
						step = 16;
						continue decodeLoop;
					case 16:
						textM = value;
						encoded = "";
						step = -1;
						continue decodeLoop;
					default:
						target[slot] = value;
						target = decoded;
						slot = 1;
						encoded = "";
						step = 0;
						continue decodeLoop;
					}
				}

				decodeNext = true;
			}
		}

		// The final fields are assigned once, after the loop has filled every slot.
		tagNames = decoded;
		tagNameH = textH;
		tagNameI = textI;
		tagNameJ = textJ;
		tagNameK = textK;
		tagNameL = textL;
		tagNameM = textM;
		tagNameN = textN;
		tagNameO = textO;
		tagNameP = textP;
	}

	/**
	 * No document is read here, so the file transfer stays null.
	 */
	public FileTransferMessage(final int type, final int actionType) {
		super(type);
		this.actionType = actionType;
	}
}
