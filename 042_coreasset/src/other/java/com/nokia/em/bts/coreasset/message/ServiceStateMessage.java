package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * 
 * ServiceStateMessage carries a state code read from XML
 */

public class ServiceStateMessage extends MasterMessage {
	
	/**
	 * @see ServiceStateMessage#getStateCode()
	 */
	private int stateCode;

	/**
	 * Construct new ServiceStateMessage with type and state
	 * 
	 * @param stateCode
	 *            state code of this msg
	 * 
	 **/
	public ServiceStateMessage(int type, int stateCode) {
		super(type);
		this.stateCode = stateCode;
	}

	/**
	 * Construct new ServiceStateMessage with type and xml info
	 * 
	 * @param type
	 *            type of the object
	 * @param xml
	 *            XML data which contains the state code
	 * @exception Exception
	 *                when the state element is missing or empty
	 * 
	 */
	public ServiceStateMessage(int type, Node xml) throws Exception {

		super(type);
		
		this.stateCode = -1;

		NodeList value = xml.getOwnerDocument().getElementsByTagName(textThree);

		// the text of the first state element selects the state code
		if (value.item(0).getFirstChild().getNodeValue().trim().compareTo(textSix) == 0) {
			this.stateCode = 34;
		} else if (value.item(0).getFirstChild().getNodeValue().trim().compareTo(textFive) == 0) {
			this.stateCode = 39;
		} else if (value.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(textTwo) == 0) {
			this.stateCode = 40;
		} else if (value.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(textOne) == 0) {
			this.stateCode = 58;
		} else if (value.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(textSeven) == 0) {
			this.stateCode = 59;
		} else if (value.item(0).getFirstChild().getNodeValue()
				.trim().compareTo(textTen) == 0) {
			this.stateCode = 105;
		} else if (value.item(0).getFirstChild().getNodeValue()
				.trim().compareTo(textEight) == 0) {
			this.stateCode = 106;
		} else if (value.item(0).getFirstChild()
				.getNodeValue().trim().compareTo(
						textNine) == 0) {
			this.stateCode = 107;
		} else if (value.item(0).getFirstChild()
				.getNodeValue().trim().compareTo(
						textEleven) == 0) {
			this.stateCode = 108;
		} else if (value.item(0).getFirstChild()
				.getNodeValue().trim().compareTo(
						textFour) == 0) {
			this.stateCode = 27;
		} else {
			this.stateCode = -1;
		}
	}

	/**
	 * Getter for current state code
	 * 
	 * @return code of current state or -1 when state was not init. or set
	 */
	final public int getStateCode() {
		return stateCode;
	}

	/**
	 * Decodes an encoded text constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	// -------------------------------- RESOURCES 
	private static final String textOne = decode("");
	private static final String textTwo = decode("");  	
	private static final String textThree = decode("");
	private static final String textFour = decode("");
	private static final String textFive = decode("");
	private static final String textSix = decode("");
	private static final String textSeven = decode("");
	private static final String textEight = decode("");
	private static final String textNine = decode("");
	private static final String textTen = decode("");
	private static final String textEleven = decode("");
	
}
