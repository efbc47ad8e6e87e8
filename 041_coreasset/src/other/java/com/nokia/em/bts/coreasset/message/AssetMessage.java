package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Message of the CoreAsset including the current message state and the message name.
 * 
 */
public class AssetMessage extends GsmMessage {

	private BtsMessage.MessageState state;
	private BtsMessage.MessageType type;
	private String name;
	private String extra = null;

	/**
	 * Creates a new Core asset message
	 */
	public AssetMessage(int code, String name, BtsMessage.MessageType type, BtsMessage.MessageState state) {
		super(code);
		this.name = name;
		this.type = type;
		this.state = state;
	}

	/**
	 * Creates a new Core asset message with extra data
	 */
	public AssetMessage(int code, String name, BtsMessage.MessageType type, BtsMessage.MessageState state, String extra) {
		super(code);
		this.name = name;
		this.type = type;
		this.state = state;
		this.extra = extra;
	}
	
	/**
	 * Set extra data.
     * @param extra the extra to set
     */
    public void setExtra(String extra) {
    	this.extra = extra;
    }
	
	/**
	 * Gets extra data.
	 * @return the extra data
	 */
	public String getExtra() {
		return extra;
	}

	/**
	 * Formats the message as a string.
	 * @return the formatted message
	 */
	public String describe() {

		StringBuilder msg = new StringBuilder();
		msg.append(tagNames[1]);
		msg.append(type);
		msg.append(tagNames[0]);
		msg.append(state);
		msg.append(tagNames[2]);
		msg.append(name);
		msg.append(tagNames[3]);

		return msg.toString();
	}

	private static final String tagNames[];
	static {
		tagNames = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes a stored tag name.
	 */
	private static String decode(String encoded) {
		char ac[] = encoded.toCharArray();
		for (int j = 0; j < ac.length; j++) {
			int k2;
			switch (j % 5) {

			case 0:
				k2 = 47;
				break;

			case 1:
				k2 = 37;
				break;

			case 2:
				k2 = 12;
				break;

			case 3:
				k2 = 81;
				break;

			default:
				k2 = 114;
				break;
			}
			ac[j] = (char) (ac[j] ^ k2);
		}
		return new String(ac).intern();
	}
}
