/*
 * Wraps a DOM node as a message whose validity and status code come from the node's children. A
 * static initializer first builds six single-string fields and a six-entry lookup table, and this
 * always happens at class load, before any constructor runs. The constructor then scans the
 * children for the entry whose name equals lookupKeys[5] and maps that entry's trimmed text to a
 * status code. The two getters only expose what construction decided.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetXmlMessage extends BaseMessage {

  /**
   * These six fields are filled once by the static initializer in the order keyB, keyC, keyF,
   * keyE, keyD, keyA.
   */
  private static String keyA;
  private static String keyB;
  private static String keyC;
  private static String keyD;
  private static String keyE;
  private static String keyF;
  /**
   * Indexes 0 to 4 hold the status texts compared in the constructor, and index 5 holds the child
   * node name searched for.
   */
  private static final String[] lookupKeys;
  static
  {
    String maskedStrings[] = new String[6];
    {
      int stringIndex = 0;
      StringBuilder deobfuscated = new StringBuilder();
      // The state drives the loop. It starts at 5, and states 5 to 10 fill the single fields.
      // State 10 moves to -1, whose default case fills index 0. States 0 to 3 then fill indexes 1
      // to 4, and state 4 writes index 5 and leaves the loop, so twelve strings are produced in
      // all.
      int maskingState = 5;
      String maskingKey = "";
      decode:
      for(;;)
      {
        char[] obfuscated = maskingKey.toCharArray();
        int length = obfuscated.length;
        int i = 0;
        // each character is XORed with a repeating five-value key; the first one is always processed
        do
        {
          switch (i % 5)
          {
          case 0:
            obfuscated[i] = (char) (obfuscated[i] ^ 0x14);
            break;
          case 1:
            obfuscated[i] = (char) (obfuscated[i] ^ 0x30);
            break;
          case 2:
            obfuscated[i] = (char) (obfuscated[i] ^ 0x0f);
            break;
          case 3:
            obfuscated[i] = (char) (obfuscated[i] ^ 0x63);
            break;
          default:
            obfuscated[i] = (char) (obfuscated[i] ^ 0x78);
          }
          i++;
        }
        while (length > i);
        deobfuscated.append(obfuscated);
        String decoded = deobfuscated.toString().intern();
        // Every state except 4 clears the buffer, so each stored string comes from exactly one
        // pass of the loop.
        switch (maskingState)
        {
          case 0:
            maskingKey = "";
            maskingState = 1;
            maskedStrings[stringIndex++] = decoded;
            deobfuscated.setLength(0);
            break;
          case 1:
            maskingKey = "";
            maskingState = 2;
            maskedStrings[stringIndex++] = decoded;
            deobfuscated.setLength(0);
            break;
          case 2:
            maskingKey = "";
            maskingState = 3;
            maskedStrings[stringIndex++] = decoded;
            deobfuscated.setLength(0);
            break;
          case 3:
            maskingKey = "";
            maskingState = 4;
            maskedStrings[stringIndex++] = decoded;
            deobfuscated.setLength(0);
            break;
          case 4:
            maskedStrings[stringIndex] = decoded;
            break decode;
          case 5:
            maskingKey = "";
            maskingState = 6;
            keyB = decoded;
            deobfuscated.setLength(0);
            break;
          case 6:
            maskingKey = "";
            maskingState = 7;
            keyC = decoded;
            deobfuscated.setLength(0);
            break;
          case 7:
            maskingKey = "";
            maskingState = 8;
            keyF = decoded;
            deobfuscated.setLength(0);
            break;
          case 8:
            maskingKey = "";
            maskingState = 9;
            keyE = decoded;
            deobfuscated.setLength(0);
            break;
          case 9:
            maskingKey = "";
            maskingState = 10;
            keyD = decoded;
            deobfuscated.setLength(0);
            break;
          case 10:
            maskingKey = "";
            maskingState = -1;
            keyA = decoded;
            deobfuscated.setLength(0);
            break;
          default:
            maskingKey = "";
            maskingState = 0;
            maskedStrings[stringIndex++] = decoded;
            deobfuscated.setLength(0);
            break;
        }
      }
    }
    lookupKeys = maskedStrings;
  }

  /**
   * This becomes false once a status entry with content is found, even when its text maps to no
   * code.
   */
  private boolean valid = true;
  /**
   * A value of -1 means no recognised status text was seen; otherwise it is one of 27 to 31.
   */
  private int statusCode = -1;

  /**
   * Constructor
   *
   * @param messageCode   message code
   * @param xmlNode       xml node to initialize message with
   *
   * @throws Exception    if a child node cannot be read
   */
  public CoreAssetXmlMessage(int messageCode, Node xmlNode)
      throws Exception {

    super(messageCode);
    // This is read once. When it is true, the loop stops after the first child, whether or not
    // that child matched.
    boolean flagC = ConstantsHolder.flagC;

    String key;
    NodeList types;

    /*
     * look for the status entry among the child nodes; when found,
     * mark the message as not valid and map its text to a status code.
     */

    types = xmlNode.getChildNodes();

    for (int i=0; i<types.getLength(); ++i) {
      try {
        // A child whose name matches but that has no first child is skipped, so an empty entry
        // leaves the message valid.
        if(types.item(i).getNodeName().compareTo(lookupKeys[5]) == 0 &&
            types.item(i).getFirstChild() != null) {

          valid = false;
          // getNodeValue returns null for an element first child, and trim then throws a
          // NullPointerException out of the constructor.
          key = types.item(i).getFirstChild().getNodeValue().trim();

          // Text that matches none of the five entries leaves statusCode unchanged. If several
          // matching children occur, the last recognised text wins, and valid stays false.
          try {
            /* map the entry's text to a status code */
            if(key.compareTo(lookupKeys[1]) == 0)
              statusCode = 27;
            else if(key.compareTo(lookupKeys[0]) == 0)
              statusCode = 28;
            else if(key.compareTo(lookupKeys[4]) == 0)
              statusCode = 29;
            else if(key.compareTo(lookupKeys[2]) == 0)
              statusCode = 30;
            else if(key.compareTo(lookupKeys[3]) == 0)
              statusCode = 31;
          }
          catch (Exception e) {
            throw e;
          }
        }
      }
      catch (Exception e) {
        throw e;
      }

      // When the flag is set, only the child at index 0 is ever examined.
      if(flagC) {
        break;
      }
    }
  }

  public boolean getValid() {
    return this.valid;
  }

  public int getStatusCode() {
    return this.statusCode;
  }
}
