/*
 * Builds a BaseMessage2 holding a numeric code, a text and an empty flag, set either from defaults
 * or from an XML element's children. The static block fills nine label fields and fifteen tagNames
 * entries through the XOR routine before any constructor runs. The Node constructor scans the
 * children, takes the text of an element named tagNames[11], maps it to a code and then sets the
 * description.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlValueMessage extends BaseMessage2 {


	private static final String tagNames[];
	private static final String tagLabelA;
	private static final String tagLabelB;
	private static final String tagLabelC;
	private static final String tagLabelD;
	private static final String tagLabelE;
	private static final String tagLabelF;
	private static final String tagLabelG;
	private static final String tagLabelH;
	private static final String tagLabelI;


	static {
		tagLabelH = decode("");
		tagLabelE = decode("");
		tagLabelF = decode("");
		tagLabelC = decode("");
		tagLabelG = decode("");
		tagLabelI = decode("");
		tagLabelB = decode("");
		tagLabelA = decode("");
		tagLabelD = decode("");
		String names[] = new String[15];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		names[5] = decode("");
		names[6] = decode("");
		names[7] = decode("");
		names[8] = decode("");
		names[9] = decode("");
		names[10] = decode("");
		names[11] = decode("");
		names[12] = decode("");
		names[13] = decode("");
		names[14] = decode("");
		tagNames = names;
	}

	// XORs each character with a key that repeats every five positions.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private int code;
	private String text;
	private boolean empty;


	public final boolean isEmpty() {
		return this.empty;
	}

	public final int getCode() {
		return this.code;
	}

	public final String getText() {
		return this.text;
	}

	public XmlValueMessage(int i) {		
		this(i, true);
	}

	
	/**
	 * Code stays -1 and text is tagNames[14]. The one-argument constructor passes true for empty.
	 */
	public XmlValueMessage(int i, boolean empty) {
		super(i);
		this.empty=empty;
		this.code=-1;
		this.text=tagNames[14];
	}


	public XmlValueMessage(int i, Node node) throws Exception {
		super(i);
		// These defaults remain if no matching child is found.
		this.empty=true;
		this.code=-1;
		this.text=tagNames[7];
		NodeList kids = node.getChildNodes();
		int j = 0;
		// Every child is checked. If several match, the last one sets text and empty. Code keeps
		// an earlier value when a later text matches no entry.
		while(j < kids.getLength()) {
			if(kids.item(j).getNodeName().compareTo(tagNames[11]) == 0 && kids.item(j).getFirstChild() != null) {
				this.empty=false;
				this.text=kids.item(j).getFirstChild().getNodeValue().trim();
				
				// Eight entries map to the codes 27 to 31, 37, 125 and 68. Text matching none of
				// them leaves code unchanged, which is -1 on the first match.
				if (text.compareTo(tagNames[10]) == 0){
					this.code = 27;
				} else if (text.compareTo(tagNames[12]) == 0){
					this.code = 28;
				} else if (text.compareTo(tagNames[1]) == 0){
					this.code = 29;
				} else if (text.compareTo(tagNames[5]) == 0){
					this.code = 30;
				} else if (text.compareTo(tagNames[13]) == 0){
					this.code = 31;
				} else if (text.compareTo(tagNames[2]) == 0){
					this.code = 37;
				} else if (text.compareTo(tagNames[6]) == 0){
					this.code = 125;
				} else if (text.compareTo(tagNames[9]) == 0){
					this.code = 68;
				}

			} else if(kids.item(j).getNodeType() != Node.TEXT_NODE)
				throw new InstantiationException(tagNames[3]);
			j++;
		}

			setDescription(getName() + tagNames[4] + getId() + tagNames[0] + getValue() + tagNames[8]);
	}
}
