/*
 * Turns scenario descriptions from an XML document into BtsTestCase objects held in a Vector. The
 * DOM constructor looks up every element with tag tagnames[2] in the node's whole owner document.
 * It reads a name, a repeat count and an enabled flag from each element's child nodes, and appends
 * one BtsTestCase per element that has children. The second constructor builds a single
 * BtsTestCase directly from its arguments. Both fill the same fields and the Vector returned by
 * gete_folksongs; the tag names used while parsing come from tagnames, which the static
 * initializer fills at class load.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCase;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class TestScenarioMessage extends MasterMessage {
	/**
	 * Name for the scenario being built. It is reset to tagnames[3] for each parsed element and
	 * overwritten by a matching name child.
	 */
	private String taganame;
	/**
	 * -1 means no repeat count was read; it stays -1 unless a child with tag tagnames[7] supplies
	 * one.
	 */
	private int repeatcount;
	/**
	 * Last BtsTestCase created, which is also the last entry added to the Vector.
	 */
	private BtsTestCase scenario;
	/**
	 * Holds the BtsTestCase objects in document order. It is final, so each constructor assigns it
	 * exactly once.
	 */
	private final Vector elements;
	private boolean enabledn;
	/**
	 * Returns the field itself, so a caller that adds or removes entries changes this message's
	 * list.
	 */
	public Vector gete_folksongs() { return elements; }
	public TestScenarioMessage(int idn, Node nsstr) throws Exception {
	    super(idn);
	    // These defaults are what remain when the document has no matching elements and the
	    // constructor returns early.
	    repeatcount = -1;
	    taganame = tagnames[4];
	    elements = new Vector(10);
	    enabledn = false;
	    scenario = null;
	    // The search covers the entire owner document, not just the subtree of nsstr, so matching
	    // elements anywhere in that document are parsed. If nsstr is itself a Document,
	    // getOwnerDocument returns null and this call throws NullPointerException.
	    NodeList elements1 = nsstr.getOwnerDocument().getElementsByTagName(tagnames[2]);
	    try {
		// An empty result returns at once with an empty Vector. The surrounding catch only
		// rethrows whatever is thrown.
		if (elements1.getLength() == 0)
		    return;
	    } catch (Exception exception) {
		throw exception;
	    }
	    // Elements without child nodes are skipped and add nothing to the Vector.
	    for (int j = 0; j < elements1.getLength(); j++)
		if (elements1.item(j).hasChildNodes()) {
		    NodeList nodelist = elements1.item(j).getChildNodes();
		    // Name, repeat count and scenario are reset for each element, but enabledn is not. An
		    // element with no enabled child therefore takes the value left by the previous
		    // element, or false for the first one.
		    scenario = null;
		    repeatcount = -1;
		    taganame = tagnames[3];
		    // Children are read in order, so if a tag appears twice the later value wins; children
		    // with other tags are ignored.
		    for (int k = 0; k < nodelist.getLength(); k++) {
			Node node = nodelist.item(k);
			try {
			    // Names are compared exactly. A child under tagnames[7] with text " 3 " trims to
			    // 3, while non-numeric text throws NumberFormatException. The flag text is
			    // compared ignoring case: tagnames[5] sets true, tagnames[6] sets false, and any
			    // other text leaves enabledn unchanged. A matching child with no first child makes
			    // getFirstChild return null, which throws NullPointerException.
			    if (node.getNodeName().equals(tagnames[0]))
				taganame = node.getFirstChild().getNodeValue().trim();
			    else if (node.getNodeName().equals(tagnames[7]))
				repeatcount = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
			    else if (node.getNodeName().equals(tagnames[1]))
				if (node.getFirstChild().getNodeValue().trim().equalsIgnoreCase(tagnames[5]))
				    enabledn = true;
				else if (node.getFirstChild().getNodeValue().trim().equalsIgnoreCase(tagnames[6]))
				    enabledn = false;
			} catch (Exception exception1) {
			    // Rethrowing unchanged means one bad child aborts the whole constructor, even
			    // though scenarios from earlier elements were already added to the Vector.
			    throw exception1;
			}
		    }
		    // One BtsTestCase per element with children, built from the values gathered in the
		    // loop above.
		    scenario = new BtsTestCase(taganame, repeatcount, enabledn);
		    gete_folksongs().addElement(scenario);
		}
	}
	/**
	 * Builds a message holding exactly one BtsTestCase from the given values, without reading any
	 * document.
	 */
	public TestScenarioMessage(int idn, String name, int repeatcount, boolean enabled) {
	    super(idn);
	    taganame = name;
	    this.repeatcount = repeatcount;
	    enabledn = enabled;
	    scenario = new BtsTestCase(name, repeatcount, enabled);
	    // The Vector must exist before gete_folksongs is called on the next line; otherwise that
	    // call would return null.
	    elements = new Vector(10);
	    gete_folksongs().addElement(scenario);
	}
    // Unused string constants.
    private static final String nameKey;
    private static final String repeatKey;
    private static final String enabledKey;
    private static final String scenarioKey;
    private static final String enabledValue;
    private static final String disabledValue;
    /**
     * Eight tag names with indices 0 to 7, all read by the DOM constructor: 0 is the name child, 1
     * the enabled child, 2 the scenario element, 3 and 4 the default names, 5 and 6 the flag
     * values, and 7 the repeat child.
     */
    private static final String tagnames[];
    // Decodes the obfuscated string constants.
    static {
		// Each constant is built by XORing a literal's characters with a five-character key
		// repeated by index mod 5 and then interning the result. This class uses its own key.
		char ac8[];
		int i4 = (ac8 = "".toCharArray()).length;
		for (int j4 = 0; i4 > j4; j4++) {
		    char c8 = ac8[j4];
		    // Example: index 12 gives 12 % 5 = 2, so that character is XORed with 'i'.
		    switch (j4 % 5) {
			case 0: // '\0'
			    c8 ^= 'A';
			    break;
			case 1: // '\001'
			    c8 ^= '[';
			    break;
			case 2: // '\002'
			    c8 ^= 'i';
			    break;
			case 3: // '\003'
			    c8 ^= '\035';
			    break;
			default:
			    c8 ^= '\020';
			    break;
		    }
		    // The store back into the array keeps the changed character, since c8 is only a local
		    // copy.
		    ac8[j4] = c8;
		}
		disabledValue = (new String(ac8)).intern();
		char ac9[];
		int k4 = (ac9 = "".toCharArray()).length;
		for (int l4 = 0; k4 > l4; l4++) {
		    char c9 = ac9[l4];
		    switch (l4 % 5) {
			case 0: // '\0'
			    c9 ^= 'A';
			    break;
			case 1: // '\001'
			    c9 ^= '[';
			    break;
			case 2: // '\002'
			    c9 ^= 'i';
			    break;
			case 3: // '\003'
			    c9 ^= '\035';
			    break;
			default:
			    c9 ^= '\020';
			    break;
		    }
		    ac9[l4] = c9;
		}
		scenarioKey = (new String(ac9)).intern();
		char ac10[];
		int i5 = (ac10 = "".toCharArray()).length;
		for (int j5 = 0; i5 > j5; j5++) {
		    char c10 = ac10[j5];
		    switch (j5 % 5) {
			case 0: // '\0'
			    c10 ^= 'A';
			    break;
			case 1: // '\001'
			    c10 ^= '[';
			    break;
			case 2: // '\002'
			    c10 ^= 'i';
			    break;
			case 3: // '\003'
			    c10 ^= '\035';
			    break;
			default:
			    c10 ^= '\020';
			    break;
		    }
		    ac10[j5] = c10;
		}
		enabledKey = (new String(ac10)).intern();
		char ac11[];
		int k5 = (ac11 = "".toCharArray()).length;
		for (int l5 = 0; k5 > l5; l5++) {
		    char c11 = ac11[l5];
		    switch (l5 % 5) {
			case 0: // '\0'
			    c11 ^= 'A';
			    break;
			case 1: // '\001'
			    c11 ^= '[';
			    break;
			case 2: // '\002'
			    c11 ^= 'i';
			    break;
			case 3: // '\003'
			    c11 ^= '\035';
			    break;
			default:
			    c11 ^= '\020';
			    break;
		    }
		    ac11[l5] = c11;
		}
		enabledValue = (new String(ac11)).intern();
		char ac12[];
		int i6 = (ac12 = "".toCharArray()).length;
		for (int j6 = 0; i6 > j6; j6++) {
		    char c12 = ac12[j6];
		    switch (j6 % 5) {
			case 0: // '\0'
			    c12 ^= 'A';
			    break;
			case 1: // '\001'
			    c12 ^= '[';
			    break;
			case 2: // '\002'
			    c12 ^= 'i';
			    break;
			case 3: // '\003'
			    c12 ^= '\035';
			    break;
			default:
			    c12 ^= '\020';
			    break;
		    }
		    ac12[j6] = c12;
		}
		repeatKey = (new String(ac12)).intern();
		char ac13[];
		int k6 = (ac13 = "".toCharArray()).length;
		for (int l6 = 0; k6 > l6; l6++) {
		    char c13 = ac13[l6];
		    switch (l6 % 5) {
			case 0: // '\0'
			    c13 ^= 'A';
			    break;
			case 1: // '\001'
			    c13 ^= '[';
			    break;
			case 2: // '\002'
			    c13 ^= 'i';
			    break;
			case 3: // '\003'
			    c13 ^= '\035';
			    break;
			default:
			    c13 ^= '\020';
			    break;
		    }
		    ac13[l6] = c13;
		}
		nameKey = (new String(ac13)).intern();
		// The eight tag names are built into a local array and published as tagnames only at the
		// end of the block.
		String as[] = new String[8];
		char ac[];
		int i = (ac = "".toCharArray()).length;
		for (int j = 0; i > j; j++) {
		    char c = ac[j];
		    switch (j % 5) {
			case 0: // '\0'
			    c ^= 'A';
			    break;
			case 1: // '\001'
			    c ^= '[';
			    break;
			case 2: // '\002'
			    c ^= 'i';
			    break;
			case 3: // '\003'
			    c ^= '\035';
			    break;
			default:
			    c ^= '\020';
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
			    c1 ^= 'A';
			    break;
			case 1: // '\001'
			    c1 ^= '[';
			    break;
			case 2: // '\002'
			    c1 ^= 'i';
			    break;
			case 3: // '\003'
			    c1 ^= '\035';
			    break;
			default:
			    c1 ^= '\020';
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
			    c2 ^= 'A';
			    break;
			case 1: // '\001'
			    c2 ^= '[';
			    break;
			case 2: // '\002'
			    c2 ^= 'i';
			    break;
			case 3: // '\003'
			    c2 ^= '\035';
			    break;
			default:
			    c2 ^= '\020';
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
			    c3 ^= 'A';
			    break;
			case 1: // '\001'
			    c3 ^= '[';
			    break;
			case 2: // '\002'
			    c3 ^= 'i';
			    break;
			case 3: // '\003'
			    c3 ^= '\035';
			    break;
			default:
			    c3 ^= '\020';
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
			    c4 ^= 'A';
			    break;
			case 1: // '\001'
			    c4 ^= '[';
			    break;
			case 2: // '\002'
			    c4 ^= 'i';
			    break;
			case 3: // '\003'
			    c4 ^= '\035';
			    break;
			default:
			    c4 ^= '\020';
			    break;
		    }
		    ac4[j2] = c4;
		}
		as[4] = (new String(ac4)).intern();
		char ac5[];
		int k2 = (ac5 = "".toCharArray()).length;
		for (int l2 = 0; k2 > l2; l2++) {
		    char c5 = ac5[l2];
		    switch (l2 % 5) {
			case 0: // '\0'
			    c5 ^= 'A';
			    break;
			case 1: // '\001'
			    c5 ^= '[';
			    break;
			case 2: // '\002'
			    c5 ^= 'i';
			    break;
			case 3: // '\003'
			    c5 ^= '\035';
			    break;
			default:
			    c5 ^= '\020';
			    break;
		    }
		    ac5[l2] = c5;
		}
		as[5] = (new String(ac5)).intern();
		char ac6[];
		int i3 = (ac6 = "".toCharArray()).length;
		for (int j3 = 0; i3 > j3; j3++) {
		    char c6 = ac6[j3];
		    switch (j3 % 5) {
			case 0: // '\0'
			    c6 ^= 'A';
			    break;
			case 1: // '\001'
			    c6 ^= '[';
			    break;
			case 2: // '\002'
			    c6 ^= 'i';
			    break;
			case 3: // '\003'
			    c6 ^= '\035';
			    break;
			default:
			    c6 ^= '\020';
			    break;
		    }
		    ac6[j3] = c6;
		}
		as[6] = (new String(ac6)).intern();
		char ac7[];
		int k3 = (ac7 = "".toCharArray()).length;
		for (int l3 = 0; k3 > l3; l3++) {
		    char c7 = ac7[l3];
		    switch (l3 % 5) {
			case 0: // '\0'
			    c7 ^= 'A';
			    break;
			case 1: // '\001'
			    c7 ^= '[';
			    break;
			case 2: // '\002'
			    c7 ^= 'i';
			    break;
			case 3: // '\003'
			    c7 ^= '\035';
			    break;
			default:
			    c7 ^= '\020';
			    break;
		    }
		    ac7[l3] = c7;
		}
		as[7] = (new String(ac7)).intern();
		// tagnames is assigned last, once all eight slots hold a value.
		tagnames = as;
    }
}
