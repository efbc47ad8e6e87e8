/*
 * Keeps the raw text of the first element named TEXTS[1] in the document that owns rootNode, and
 * getValue returns it.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextValueMessage extends DefaultMessage {
  /**
   * Element name and error text, stored in encoded form.
   */
  private static final String[] TEXTS = {
    decode(""), decode("")
  };
  
  private String value;
  
  public TextValueMessage(int id, Node rootNode) {
    super(id);
    
    Document document = rootNode.getOwnerDocument();
    
    NodeList nodes = document.getElementsByTagName(TEXTS[1]);
    
    // With no such element, TEXTS[0] is logged as an error and value stays null.
    if (nodes.getLength() == 0) {
      Logger.getLogger(getClass()).error(TEXTS[0]);
      
      return;
    }
    
    // Assumes the element has a child node; unlike the other messages, the text is stored without
    // trimming.
    value = nodes.item(0).getFirstChild().getNodeValue();
  }
  
  public String getValue() {
    return value;
  }
  
  /**
   * Restores a text constant stored in encoded form.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    
    // Each char is XORed with one of five keys chosen by index modulo 5.
    for (int i = 0; i < chars.length; i++) {
      int key;
      
      switch (i % 5) {
        case 0:
          key = 31;
          break;
        case 1:
          key = 40;
          break;
        case 2:
          key = 33;
          break;
        case 3:
          key = 66;
          break;
        default:
          key = 46;
          break;
      }
      
      chars[i] = (char) (chars[i] ^ key);
    }
    
    return new String(chars).intern();
  }
}
