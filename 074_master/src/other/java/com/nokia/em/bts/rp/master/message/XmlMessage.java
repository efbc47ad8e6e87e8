/*
 * Turns a parsed XML reply into a numeric status code plus three holder objects. The second
 * constructor searches the whole document that owns the given node by tag name. It maps the
 * trimmed text of the first result element to a code and, for some results, fills the settings,
 * options or extras holder through the private readers. When no result element exists, it instead
 * reads the settings and options blocks. The tag names come from a static table that decode fills
 * at class load, before any constructor runs.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message built from an XML document; the result element is mapped to a
 * numeric status code and the optional child blocks are read into their
 * holder objects.
 */
public class XmlMessage extends BaseMessage {

  /**
   * Builds a message with a code supplied by the caller and no XML, so the three holders stay as
   * newly created.
   */
  public XmlMessage(int messageType, int cause) {
    super(messageType);
    this.statusCode = cause;
  }

  /**
   * n only serves to reach its owner document, so every lookup below searches that whole document,
   * not just n's subtree; n must belong to a document, since a Document node has no owner
   * document.
   */
  public XmlMessage(int messageType, Node n) throws Exception {
    super(messageType);

    statusCode = -1;

    NodeList nFirst = n.getOwnerDocument().getElementsByTagName(tagNames[5]);

    // With no result element the message gets code 34 plus whatever settings and options blocks
    // the document holds; a failure in either reader propagates out of the constructor.
    if (nFirst.getLength() == 0) {
      statusCode = 34;
      nFirst = n.getOwnerDocument().getElementsByTagName(tagNames[13]);
      try {
        if (nFirst.getLength() > 0) {
          readSettings(nFirst);
        }
      } catch (Exception e) {
        throw e;
      }
      nFirst = n.getOwnerDocument().getElementsByTagName(tagNames[2]);
      try {
        if (nFirst.getLength() > 0) {
          readOptions(nFirst);
        }
      } catch (Exception e) {
        throw e;
      }
      return;
    }

    String theResult;
    // Only the first result element is read, and it must have a child node carrying a value, or
    // this line throws.
    theResult = nFirst.item(0).getFirstChild().getNodeValue().
        trim();

    // The checks run in a fixed order and the first match sets the code and returns; for example,
    // a result equal to tagNames[6] yields 76 and no holder is filled.
    try {
      if (theResult.compareTo(tagNames[15]) == 0) {
        statusCode = 75;
        return; // done
      }
    } catch (Exception e) {
      throw e;
    }
    try {
      if (theResult.compareTo(tagNames[16]) == 0) {
        statusCode = 30;
        return;
      }
    } catch (Exception e) {
      throw e;
    }
    try {
      if (theResult.compareTo(tagNames[6]) == 0) {
        statusCode = 76;
        return; // done
      }
    } catch (Exception e) {
      throw e;
    }
    try {
      // This result also fills extras, but only when exactly one tagNames[8] element exists; with
      // none or several the code is still 116 and extras stays empty.
      if (theResult.compareTo(tagNames[11]) == 0) {
        statusCode = 116;
        nFirst = n.getOwnerDocument().getElementsByTagName(
            tagNames[8]);
        try {
          if (nFirst.getLength() == 1) {
            readExtras(nFirst);
          }
          return;
        } catch (Exception e) {
          throw e;
        }
      }
    } catch (Exception e) {
      throw e;
    }
    try {
      // This result gives code 140 plus settings taken from the first tagNames[10] element, if
      // there is one.
      if (theResult.compareTo(tagNames[9]) == 0) {
        statusCode = 140;
        nFirst = n.getOwnerDocument().
            getElementsByTagName(tagNames[10]);
        try {
          if (nFirst.getLength() > 0) {
            readSettings(nFirst);
          }
          return;
        } catch (Exception e) {
          throw e;
        }
      }
    } catch (Exception e) {
      throw e;
    }
    try {
      // Two different result texts share code 118.
      if ((theResult.compareTo(tagNames[12]) == 0) ||
          (theResult.compareTo(tagNames[3]) == 0)) {
        statusCode = 118;
        return;
      }
    } catch (Exception e) {
      throw e;
    }
    try {
      if (theResult.compareTo(tagNames[4]) == 0) {
        statusCode = 141;
        return; // done
      }
    } catch (Exception e) {
      throw e;
    }

    try {
      if (theResult.compareTo(tagNames[0]) == 0) {
        statusCode = 142;
        return; // done
      }
    } catch (Exception e) {
      throw e;
    }

    try {
      if (theResult.compareTo(tagNames[14]) == 0) {
        statusCode = 147;
        return; // done
      }
    } catch (Exception e) {
      throw e;
    }

    try {
      if (theResult.compareTo(tagNames[1]) == 0) {
        statusCode = 148;
        return; // done
      }
    } catch (Exception e) {
      throw e;
    }

    try {
      if (theResult.compareTo(tagNames[17]) == 0) {
        statusCode = 149;
        return; // done
      }
    } catch (Exception e) {
      throw e;
    }



      // Any result matching none of the checks ends construction with an InstantiationException
      // whose message joins tagNames[7] and the result text.
      throw new InstantiationException(tagNames[7] +
                                       theResult);
  }

  /**
   * Reads only the direct children of the first element in nl; each recognized child calls one
   * setter on settings, so repeated children call it again in document order, and other nodes such
   * as whitespace text are skipped.
   */
  private void readSettings(NodeList nl) {
    NodeList nl2;
    nl2 = nl.item(0).getChildNodes();
    for (int i = 0; i < nl2.getLength(); i++) {
      Node n = nl2.item(i);
      if (tagNames[26].equals(n.getNodeName())) {
        // An empty flag child is ignored; otherwise the flag is true only when its untrimmed text
        // equals tagNames[29], ignoring case.
        if (n.hasChildNodes()) {
          settings.setFlag(tagNames[
              29].equalsIgnoreCase(n.
              getFirstChild().
              getNodeValue()));
        }
      }
      else if (tagNames[28].equals(n.getNodeName())) {
        // Unlike the flag, these children need a text child: for an empty element getFirstChild
        // returns null and the read throws.
        settings.setName(n.getFirstChild().
                                  getNodeValue().trim());
      }
      else if (tagNames[25].equals(n.getNodeName())) {
        settings.setValue(n.getFirstChild().
                                  getNodeValue().trim());
      }
      else if (tagNames[27].equals(n.getNodeName())) {
        settings.setText(n.getFirstChild().
                                      getNodeValue().trim());
      }
      else if (tagNames[24].equals(n.getNodeName())) {
        settings.setLabel(n.getFirstChild().
                                       getNodeValue().trim());
      }
    }
  }

  /**
   * Follows the same pattern as readSettings for the options holder, with four tags and no flag;
   * each matched child must contain text.
   */
  private void readOptions(NodeList nl) {
    NodeList nl2;
    nl2 = nl.item(0).getChildNodes();
    for (int i = 0; i < nl2.getLength(); i++) {
      Node n = nl2.item(i);
      if (tagNames[21].equals(n.getNodeName())) {
        options.setName(n.getFirstChild().getNodeValue().trim());
      }
      else if (tagNames[19].equals(n.getNodeName())) {
        options.setValue(n.getFirstChild().getNodeValue().trim());
      }
      else if (tagNames[18].equals(n.getNodeName())) {
        options.setText(n.getFirstChild().getNodeValue().trim());
      }
      else if (tagNames[20].equals(n.getNodeName())) {
        options.setLabel(n.getFirstChild().getNodeValue().trim());
      }
    }
  }

  private void readExtras(NodeList nl) {
    NodeList nl2;
    nl2 = nl.item(0).getChildNodes();
    for (int i = 0; i < nl2.getLength(); i++) {
      Node n = nl2.item(i);
      // Children without a text value are skipped here, so empty name or value elements leave
      // extras unchanged instead of throwing.
      if ( (n != null) &&
          (n.getFirstChild() != null) &&
          (n.getFirstChild().getNodeValue() != null)) {
        if (n.getNodeName().equals(tagNames[22])) {
          extras.setName(n.getFirstChild().
                         getNodeValue().trim());
         }
        else if (n.getNodeName().equals(tagNames[23])) {
          extras.setValue(n.getFirstChild().
                         getNodeValue().trim());
        }
      }
    }
  }

  public final int getStatusCode() {
    return statusCode;
  }

  /**
   * Returns the held object itself, so changes made through it reach this message.
   */
  public final SettingsBlock getSettings() {
    return settings;
  }
  public final OptionSet getOptions() {
    return options;
  }
  public ParamSet getExtras() {
    return extras;
  }

  /**
   * Starts at -1 in the XML constructor; every path that returns normally overwrites it with a
   * mapped code.
   */
  private int statusCode;
  /**
   * The holders are created with each instance and never reassigned, so the getters never return
   * null.
   */
  private ParamSet extras = new ParamSet();
  private SettingsBlock settings = new SettingsBlock();
  private OptionSet options = new OptionSet();
  private static final String lookupString1;
  private static final String lookupString2;
  private static final String lookupString3;
  private static final String lookupString4;
  private static final String lookupString5;
  private static final String lookupString6;
  private static final String lookupString7;
  private static final String lookupString8;
  private static final String lookupString9;
  private static final String lookupString10;
  private static final String lookupString11;
  private static final String lookupString12;
  private static final String lookupString13;
  private static final String lookupString14;
  private static final String lookupString15;
  private static final String lookupString16;
  private static final String lookupString17;
  private static final String lookupString18;
  private static final String lookupString19;
  private static final String lookupString20;
  private static final String lookupString21;
  public static final String lookupString22;
  public static final String lookupString23;
  public static final String lookupString24;
  public static final String lookupString25;
  public static final String lookupString26;
  public static final String lookupString27;
  public static final String lookupString28;
  public static final String lookupString29;
  public static final String lookupString30;
  public static final String lookupString31;
  /**
   * The constructor and readers read every index from 0 to 29, so the table needs at least 30
   * slots.
   */
  private static final String tagNames[] = new String[ 30 ];
  static {
	  lookupString13 = decode( "" );
	  lookupString20 = decode( "" );
	  lookupString5 = decode( "" );
	  lookupString25 = decode( "" );
	  lookupString24 = decode( "" );
	  lookupString19 = decode( "" );
	  lookupString31 = decode( "" );
	  lookupString26 = decode( "" );
	  lookupString11 = decode( "" );
	  lookupString29 = decode( "" );
	  lookupString14 = decode( "" );
	  lookupString15 = decode( "" );
	  lookupString8 = decode( "" );
	  lookupString6 = decode( "" );
	  lookupString28 = decode( "" );
	  lookupString22 = decode( "" );
	  lookupString27 = decode( "" );
	  lookupString4 = decode( "" );
	  lookupString18 = decode( "" );
	  lookupString9 = decode( "" );
	  lookupString7 = decode( "" );
	  lookupString12 = decode( "" );
	  lookupString1 = decode( "" );
	  lookupString10 = decode( "" );
	  lookupString21 = decode( "" );
	  lookupString30 = decode( "" );
	  lookupString23 = decode( "" );
	  lookupString2 = decode( "" );
	  lookupString16 = decode( "" );
	  lookupString3 = decode( "" );
	  lookupString17 = decode( "" );
	  // Every slot is filled here during class initialization, before any constructor can read it.
	  for( int i = 0; i < tagNames.length; i++ ) {
		  tagNames[ i ] = decode( "" );
	  }
  }

  // Undoes the position-dependent XOR masking of the stored strings.
  private static String decode( String encoded ) {
	  // Each character is XORed with one of five keys chosen by its index modulo 5; for example,
	  // index 7 gives 7 % 5 = 2 and key 42, so a char of value 42 there becomes 0. Applying the
	  // same key twice restores the input, so the mapping is its own inverse.
	  char[] charArray = encoded.toCharArray();
	  for( int b = 0; b < charArray.length; b++ ) {
		  int key;
		  switch( b % 5 ) {
			  case 0:
				key = 113;
				break;
			  case 1:
				key = 52;
				break;
			  case 2:
				key = 42;
				break;
			  case 3:
				key = 103;
				break;
			  default:
				key = 111;
				break;
		  }
		  charArray[ b ] = (char) ( charArray[ b ] ^ key );
	  }
	  // intern returns the string pool's canonical instance, so equal decoded strings share one
	  // object.
	  return new String( charArray ).intern();
  }

}
