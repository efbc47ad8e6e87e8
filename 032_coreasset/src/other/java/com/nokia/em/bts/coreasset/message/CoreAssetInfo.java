/*
 * Builds a message from the child elements of a DOM node, turning a status element's text into a
 * numeric code, a role element's text into a role number and another element's text into a label.
 * Element names and accepted values come from lookupKeys, which the static initializer fills
 * through decode before any constructor runs. The other constructor takes the code directly,
 * leaving role at 0 and label null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetInfo extends BaseMessage {

    /**
     * Role number, 1 to 4 when a recognised role value is parsed, otherwise -1 after parsing.
     */
    private int role;

    private String label;

    /**
     * Status code, 36 or 37 when parsed, -1 when parsing finds no recognised status, or the value
     * passed in.
     */
    private int code;

    private static final String[] lookupKeys;
    private static final String constantOne;
    private static final String constantTwo;
    private static final String constantThree;
    private static final String constantFour;
    private static final String constantFive;
    private static final String constantSix;
    private static final String constantSeven;
    private static final String constantEight;
    private static final String constantNine;

    public final int getCode() {
		return code;
	}

	public final int getRole() {
		return role;
	}

	public final String getLabel() {
		return label;
	}

	public CoreAssetInfo(final int id, final int code) {
        super(id);
        this.code = code;
    }

    public CoreAssetInfo(int i, Node node) throws Exception{
    	super(i);
    	// When this shared flag is non-zero the loop ends after the first child, so only that
    	// child is examined.
    	int flag = CoreAssetMessage.returnFlag;
    	code=-1;
    	role=-1;
		NodeList localNL = node.getChildNodes();
		for(int h=0; h<localNL.getLength(); h++){
			// Status name and value match case-sensitively; a later matching element overwrites an
			// earlier result, and an unrecognised value keeps the previous code.
			if(localNL.item(h).getNodeName().compareTo(lookupKeys[2])==0 && localNL.item(h).getFirstChild()!=null){
				String status=localNL.item(h).getFirstChild().getNodeValue().trim();
				if(status.compareTo(lookupKeys[5])==0){
					code=36;
				}else if(status.compareTo(lookupKeys[3])==0){
					code=37;
				}
			}
			
			// Role name and value match case-insensitively, unlike the status check.
			if(localNL.item(h).getNodeName().equalsIgnoreCase(lookupKeys[1]) && localNL.item(h).getFirstChild()!=null){
				String roleString=localNL.item(h).getFirstChild().getNodeValue().trim();
				if(roleString.equalsIgnoreCase(lookupKeys[7])){
					role=2;
				}else if(roleString.equalsIgnoreCase(lookupKeys[6])){
					role=1;
				}else if(roleString.equalsIgnoreCase(lookupKeys[4])){
					role=3;
				}else if(roleString.equalsIgnoreCase(lookupKeys[8])){
					role=4;
				}
			}
			
			// Label stays null unless such an element has a first child.
			if(localNL.item(h).getNodeName().equalsIgnoreCase(lookupKeys[0])){
				if(localNL.item(h).getFirstChild()!=null){
					label=localNL.item(h).getFirstChild().getNodeValue().trim();
				}
			}
			if(flag != 0){
				break;
			}
		}
	}

	static {
		constantOne = decode("");
		constantEight = decode("");
		constantThree = decode("");
		constantSeven = decode("");
		constantTwo = decode("");
		constantFour = decode("");
		constantSix = decode("");
		constantNine = decode("");
		constantFive = decode("");
		lookupKeys = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("")
		};
	}

	// Decodes an obfuscated string by XOR with a repeating five-value key.
	private static String decode(String encoded) {
		char[] work = encoded.toCharArray();
		for (int i = 0; i < work.length; i++) {
			int z;
			// The key is picked by position modulo 5; for example index 7 gives 7 % 5 = 2, key 1.
			// XOR is its own inverse, so decoding twice restores the input.
			switch (i % 5) {
				case 0:
					z = 114;
					break;
				case 1:
					z = 91;
					break;
				case 2:
					z = 1;
					break;
				case 3:
					z = 17;
					break;
				default:
					z = 32;
					break;
			}
			work[i] = (char) (work[i] ^ z);
		}
		return new String(work).intern();
	}

}
