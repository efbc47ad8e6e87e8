/*
 * Builds a message object from one DOM element node: the node's value becomes the text, and two of
 * its attributes select a compression type and an encoding type from BtsMessage's enums. The
 * constructor sets the defaults NONE and BASE64 first. Matching attribute values then override
 * them, so an unmatched or absent attribute leaves the default in place. The attribute keys, and
 * the values they are compared against, all come from the attributeNames array, which the static
 * initializer fills when the class loads and so before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class BinaryDataElement extends MasterMessage {
    /**
     * Raw value of the node passed to the constructor; it is set once and only read through
     * getText.
     */
    private String text;
    public String getText() {
	return text;
    }
    private BtsMessage.CompressionType compression;
    public BtsMessage.CompressionType getCompression() {
        return compression;
    }
    private BtsMessage.EncodingType encoding;
    public BtsMessage.EncodingType getEncoding() {
	return encoding;
    }
    /**
     * The int named text goes to the superclass constructor, and the Node named compression is the
     * source element. That node must be an org.w3c.dom.Element, or the casts below throw
     * ClassCastException.
     */
    public BinaryDataElement(int text,Node compression){
	super(text);
	// Defaults are assigned before any attribute is read, so each field keeps a defined value when
	// no comparison below matches.
	this.compression=BtsMessage.CompressionType.NONE;
	this.encoding=BtsMessage.EncodingType.BASE64;
	this.text=compression.getNodeValue();
	// getAttribute on a DOM Element returns an empty string rather than null for a missing
	// attribute, so the equals calls below are never made on null.
	String ValName=((Element)compression).getAttribute(attributeNames[3]);
	// Exact, case-sensitive comparison: attributeNames[4] selects BZIP, attributeNames[1] selects
	// GZIP, and any other value keeps NONE.
	if(ValName.equals(attributeNames[4])){
	    this.compression = BtsMessage.CompressionType.BZIP;
	}else if(ValName.equals(attributeNames[1])){
	    this.compression = BtsMessage.CompressionType.GZIP;
	}
	// The same local is reused for the second attribute. attributeNames[2] is the key, and
	// attributeNames[0] is the value that selects BASE64, which is also the default set above.
	ValName=((Element)compression).getAttribute(attributeNames[2]);
	if(ValName.equals(attributeNames[0])){
	    encoding = BtsMessage.EncodingType.BASE64;
	}
    }
    /**
     * Five named constants and the attributeNames table are filled by the static initializer. The
     * constructor reads only attributeNames, so the order of its indices 0 to 4 is what decides
     * the parsing.
     */
    private static final String attrKeyName;
    private static final String attrKeyCompression;
    private static final String attrKeyEncoding;
    private static final String attrValueCompression;
    private static final String attrValueEncoding;
    private static final String[] attributeNames;
    // Decodes the obfuscated string constants.
    static {
		    // Every constant is produced by the same loop: each character of a literal is XORed
		    // with one of five key characters, chosen by index mod 5, and the resulting string is
		    // interned.
		    char ac5[];
		    int k2 = (ac5 = "".toCharArray()).length;
		    for (int l2 = 0; k2 > l2; l2++) {
			char c5 = ac5[l2];
			// The key repeats every five characters. For example, index 7 gives 7 % 5 = 2 and is
			// XORed with '\n', while index 9 gives 4 and falls to the default case.
			switch (l2 % 5) {
			    case 0: // '\0'
				c5 ^= '\020';
				break;
			    case 1: // '\001'
				c5 ^= 'T';
				break;
			    case 2: // '\002'
				c5 ^= '\n';
				break;
			    case 3: // '\003'
				c5 ^= '\035';
				break;
			    default:
				c5 ^= '>';
				break;
			}
			// Writing back into the array is needed because c5 is a copy of the element; without
			// this store the array, and so the string built from it, would stay unchanged.
			ac5[l2] = c5;
		    }
		    attrKeyCompression = (new String(ac5)).intern();
		    char ac6[];
		    int i3 = (ac6 = "".toCharArray()).length;
		    for (int j3 = 0; i3 > j3; j3++) {
			char c6 = ac6[j3];
			switch (j3 % 5) {
			    case 0: // '\0'
				c6 ^= '\020';
				break;
			    case 1: // '\001'
				c6 ^= 'T';
				break;
			    case 2: // '\002'
				c6 ^= '\n';
				break;
			    case 3: // '\003'
				c6 ^= '\035';
				break;
			    default:
				c6 ^= '>';
				break;
			}
			ac6[j3] = c6;
		    }
		    attrKeyName = (new String(ac6)).intern();
		    char ac7[];
		    int k3 = (ac7 = "".toCharArray()).length;
		    for (int l3 = 0; k3 > l3; l3++) {
			char c7 = ac7[l3];
			switch (l3 % 5) {
			    case 0: // '\0'
				c7 ^= '\020';
				break;
			    case 1: // '\001'
				c7 ^= 'T';
				break;
			    case 2: // '\002'
				c7 ^= '\n';
				break;
			    case 3: // '\003'
				c7 ^= '\035';
				break;
			    default:
				c7 ^= '>';
				break;
			}
			ac7[l3] = c7;
		    }
		    attrKeyEncoding = (new String(ac7)).intern();
		    char ac8[];
		    int i4 = (ac8 = "".toCharArray()).length;
		    for (int j4 = 0; i4 > j4; j4++) {
			char c8 = ac8[j4];
			switch (j4 % 5) {
			    case 0: // '\0'
				c8 ^= '\020';
				break;
			    case 1: // '\001'
				c8 ^= 'T';
				break;
			    case 2: // '\002'
				c8 ^= '\n';
				break;
			    case 3: // '\003'
				c8 ^= '\035';
				break;
			    default:
				c8 ^= '>';
				break;
			}
			ac8[j4] = c8;
		    }
		    attrValueCompression = (new String(ac8)).intern();
		    char ac9[];
		    int k4 = (ac9 = "".toCharArray()).length;
		    for (int l4 = 0; k4 > l4; l4++) {
			char c9 = ac9[l4];
			switch (l4 % 5) {
			    case 0: // '\0'
				c9 ^= '\020';
				break;
			    case 1: // '\001'
				c9 ^= 'T';
				break;
			    case 2: // '\002'
				c9 ^= '\n';
				break;
			    case 3: // '\003'
				c9 ^= '\035';
				break;
			    default:
				c9 ^= '>';
				break;
			}
			ac9[l4] = c9;
		    }
		    attrValueEncoding = (new String(ac9)).intern();
		    // The five table values built from here on go into a local array of size five, which
		    // is published as attributeNames only at the end of the block, after every slot is
		    // filled.
		    String as[] = new String[5];
		    char ac[];
		    int i = (ac = "".toCharArray()).length;
		    for (int j = 0; i > j; j++) {
			char c = ac[j];
			switch (j % 5) {
			    case 0: // '\0'
				c ^= '\020';
				break;
			    case 1: // '\001'
				c ^= 'T';
				break;
			    case 2: // '\002'
				c ^= '\n';
				break;
			    case 3: // '\003'
				c ^= '\035';
				break;
			    default:
				c ^= '>';
				break;
			}
			ac[j] = c;
		    }
		    as[0] = (new String(ac)).intern();
		    char ac1[];
		    int k = (ac1 = "".toCharArray()).length;
		    for (int l = 0; k > l; l++) {
			char c1 = ac1[l];
			switch (l % 5) {
			    case 0: // '\0'
				c1 ^= '\020';
				break;
			    case 1: // '\001'
				c1 ^= 'T';
				break;
			    case 2: // '\002'
				c1 ^= '\n';
				break;
			    case 3: // '\003'
				c1 ^= '\035';
				break;
			    default:
				c1 ^= '>';
				break;
			}
			ac1[l] = c1;
		    }
		    as[1] = (new String(ac1)).intern();
		    char ac2[];
		    int i1 = (ac2 = "".toCharArray()).length;
		    for (int j1 = 0; i1 > j1; j1++) {
			char c2 = ac2[j1];
			switch (j1 % 5) {
			    case 0: // '\0'
				c2 ^= '\020';
				break;
			    case 1: // '\001'
				c2 ^= 'T';
				break;
			    case 2: // '\002'
				c2 ^= '\n';
				break;
			    case 3: // '\003'
				c2 ^= '\035';
				break;
			    default:
				c2 ^= '>';
				break;
			}
			ac2[j1] = c2;
		    }
		    as[2] = (new String(ac2)).intern();
		    char ac3[];
		    int k1 = (ac3 = "".toCharArray()).length;
		    for (int l1 = 0; k1 > l1; l1++) {
			char c3 = ac3[l1];
			switch (l1 % 5) {
			    case 0: // '\0'
				c3 ^= '\020';
				break;
			    case 1: // '\001'
				c3 ^= 'T';
				break;
			    case 2: // '\002'
				c3 ^= '\n';
				break;
			    case 3: // '\003'
				c3 ^= '\035';
				break;
			    default:
				c3 ^= '>';
				break;
			}
			ac3[l1] = c3;
		    }
		    as[3] = (new String(ac3)).intern();
		    char ac4[];
		    int i2 = (ac4 = "".toCharArray()).length;
		    for (int j2 = 0; i2 > j2; j2++) {
			char c4 = ac4[j2];
			switch (j2 % 5) {
			    case 0: // '\0'
				c4 ^= '\020';
				break;
			    case 1: // '\001'
				c4 ^= 'T';
				break;
			    case 2: // '\002'
				c4 ^= '\n';
				break;
			    case 3: // '\003'
				c4 ^= '\035';
				break;
			    default:
				c4 ^= '>';
				break;
			}
			ac4[j2] = c4;
		    }
		    as[4] = (new String(ac4)).intern();
		    // The static final field is assigned exactly once, here, after all its entries exist.
		    attributeNames = as;
    }
}
