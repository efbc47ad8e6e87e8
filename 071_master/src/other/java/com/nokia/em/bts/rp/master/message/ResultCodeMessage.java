/*
 * Carries an int result code, either given directly or read from the first element named TEXTS[1]
 * in the document that owns rootNode. The element's trimmed text is matched against three encoded
 * values to pick code 65, 66 or 67. A missing element gives 34, any other text throws
 * InstantiationException, and getCode returns the result.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage extends DefaultMessage {
  /**
   * Element name, result values and error text, stored in encoded form.
   */
  private static final String[] TEXTS = {
    decode(""), decode(""), decode(""), decode(""), decode("")
  };
  
  private int code;
  
  public ResultCodeMessage(int id, int code) {
    super(id);
    
    this.code = code;
  }
  
  public ResultCodeMessage(int id, Node rootNode) throws Exception {
    super(id);
    
    // Every path below overwrites this default or throws, so -1 is never left in place by this
    // constructor.
    this.code = -1;
    
    Document document = rootNode.getOwnerDocument();
    
    // Searches the whole owning document, not only rootNode's subtree, and only the first match is
    // used.
    NodeList tags = document.getElementsByTagName(TEXTS[1]);
    
    if (tags.getLength() == 0) {
      code = 34;
      
      return;
    }
    
    Node tagNode = tags.item(0);
    
    Node contentNode = tagNode.getFirstChild();
    
    // Assumes the found element has a child node holding text.
    String resultText = contentNode.getNodeValue().trim();
    
    if (resultText.compareTo(TEXTS[2]) == 0) {
      code = 65;
    } else if (resultText.compareTo(TEXTS[0]) == 0) {
      code = 66;
    } else if (resultText.compareTo(TEXTS[4]) == 0) {
      code = 67;
    } else {
      throw new InstantiationException(TEXTS[3]);
    }
  }
  
  public int getCode() {
    return code;
  }
  
  /**
   * Restores a text constant stored in encoded form.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    
    // Each char is XORed with a key picked by its index modulo 5, so index 5 reuses index 0's key,
    // and applying the same step twice gives back the input.
    for (int i = 0; i < chars.length; i++) {
      int key;
      
      switch (i % 5) {
        case 0:
          key = 44;
          break;
        case 1:
          key = 49;
          break;
        case 2:
          key = 84;
          break;
        case 3:
          key = 1;
          break;
        default:
          key = 29;
          break;
      }
      
      chars[i] = (char) (chars[i] ^ key);
    }
    
    return new String(chars).intern();
  }
}
