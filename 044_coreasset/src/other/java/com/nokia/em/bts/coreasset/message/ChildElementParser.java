/*
 * Scans the direct children of a DOM node and turns the trimmed text of each child named
 * lookupStrings[2] into one of the kind codes 27 to 31. It also records whether any such child
 * with content was seen. The constructor does all the work after MasterMessage is built with the
 * message type, and isMatched and getKind only report the two fields afterwards. The static
 * initializer fills the lookup table once through decode, so it is ready before any constructor
 * runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a kind code from the values of the child elements of a node that
 * have a given name.
 */
public class ChildElementParser extends MasterMessage {

    public ChildElementParser(int messageType, Node parameter)
	throws Exception {

	super(messageType);

	NodeList tempNodes = parameter.getChildNodes();

	// Every child is checked, not just the first, so when several named children carry recognised
	// text, the last one decides kind.
	for (int i=0; i<tempNodes.getLength(); i++) {
	    if (tempNodes.item(i).getNodeName().compareTo(lookupStrings[2]) == 0 ) {
		if (tempNodes.item(i).getFirstChild() != null) {
		    // This is cleared for any named child that has content, even when its text then
		    // matches none of the five lookup strings; only a node with no such child leaves
		    // matched at its initial true.
		    matched = false;
		    String thisValue = tempNodes.item(i).getFirstChild().getNodeValue().trim();

		    // compareTo returning 0 means exact, case-sensitive equality; with no match, kind
		    // keeps its earlier value, which is -1 if nothing was recognised before.
		    if ( thisValue.compareTo(lookupStrings[5]) == 0 ) {
			kind = 27;

		    } else if ( thisValue.compareTo(lookupStrings[4]) == 0 ) {
			kind = 28;

		    } else if ( thisValue.compareTo(lookupStrings[1]) == 0 ) {
			kind = 29;

		    } else if ( thisValue.compareTo(lookupStrings[0]) == 0 ) {
			kind = 30;

		    } else if ( thisValue.compareTo(lookupStrings[3]) == 0 ) {
			kind = 31;
		    }
		}
	    }
	}
    }

    public boolean isMatched() {
	return matched;
    }

    public int getKind() {
	return kind;
    }

    private boolean matched = true;
    private int kind = -1;
    private static final String textConstant1;
    private static final String textConstant2;
    private static final String textConstant3;
    private static final String textConstant4;
    private static final String textConstant5;
    private static final String textConstant6;
    private static final String lookupStrings[];
    
    static {
       textConstant6 = decode("");
       textConstant1 = decode("");
       textConstant5 = decode("");
       textConstant3 = decode("");
       textConstant4 = decode("");
       textConstant2 = decode("");

       String stringArray[] = new String[6];
       stringArray[0] = decode("");
       stringArray[1] = decode("");
       stringArray[2] = decode("");
       stringArray[3] = decode("");
       stringArray[4] = decode("");
       stringArray[5] = decode("");
       lookupStrings = stringArray;
    }

    // Each character is XORed with a repeating five-value key.
    private static String decode(String textConstants) {
       char value[] = textConstants.toCharArray();
       for (int valueIndex = 0; valueIndex < value.length; valueIndex++) {
          int i1;
          switch(valueIndex % 5)
          {
          case 0:
             i1 = 33;
             break;

          case 1:
             i1 = 38;
             break;

          case 2:
             i1 = 106;
             break;

          case 3:
             i1 = 89;
             break;

          default:
             i1 = 117;
             break;
          }
          value[valueIndex] = (char)(value[valueIndex] ^ i1);
       }
       // Interning makes equal decoded strings share one instance.
       return (new String(value)).intern();
    }
  
}
