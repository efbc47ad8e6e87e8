package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Simple BtsMessage class that describes itself with a fixed text.
 */
public class TextMessage extends BtsMessage {	
    
	private static final String text;

	static {
		text = decode("");
	}
	
	/**
	 * Creates a new TextMessage for the given node type.
	 * @param type message type
	 * @param produce node type
	 */
	public TextMessage(int type, BtsMessage.NodeType produce) {
		super(type, produce);
	}
	
	/**
	 * Creates a new TextMessage.
	 */
	public TextMessage(int type) {		
		super(type);
	}
	
    /**
     * Returns text
     * @return text
     */
    @Override
    public String describe() {
        return text;
    }	

	/**
	 * Decodes a stored text.
	 */
	private static String decode(String encoded) {
		char ac[] = encoded.toCharArray();
		for (int j = 0; j < ac.length; j++) {
			int k2;
			switch (j % 5) {

			case 0:
				k2 = 56;
				break;

			case 1:
				k2 = 58;
				break;

			case 2:
				k2 = 70;
				break;

			case 3:
				k2 = 63;
				break;

			default:
				k2 = 51;
				break;
			}
			ac[j] = (char) (ac[j] ^ k2);
		}
		return new String(ac).intern();
	}
}
