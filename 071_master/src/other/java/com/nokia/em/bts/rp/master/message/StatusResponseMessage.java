/*
 * Reads a status value from the first element named TEXTS[4] in the document that owns rootNode
 * and maps its trimmed text to an int code. The three known values give 75, 138 or 76, any other
 * text gives 28, and a missing element gives 34. Only the 138 case also reads detail text from the
 * first TEXTS[0] element; getText returns it.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusResponseMessage extends DefaultMessage {
  /**
   * Element names and status values, stored in encoded form.
   */
  private static final String[] TEXTS = {
    decode(""), decode(""), decode(""), decode(""), decode("")
  };
  
  private int code;
  
  /**
   * Stays empty unless the 138 branch finds a detail element that has a child.
   */
  private String text = "";
  
  public StatusResponseMessage(int id, Node rootNode) throws Exception {
    super(id);
    
    Document document = rootNode.getOwnerDocument();
    
    NodeList tags = document.getElementsByTagName(TEXTS[4]);
    
    if (tags.getLength() == 0) {
      code = 34;
      
      return;
    }
    
    Node tagNode = tags.item(0).getFirstChild();
    
    String codeText = "";
    
    // An element with no child leaves codeText as the empty string instead of failing on a null
    // child.
    if (tagNode != null) {
      codeText = tagNode.getNodeValue().trim();
    }
    
    if (codeText.compareTo(TEXTS[1]) == 0) {
      code = 75;
    } else if (codeText.compareTo(TEXTS[2]) == 0) {
      tags = document.getElementsByTagName(TEXTS[0]);
      
      // When the detail element is missing, text keeps its empty value but the code is still set
      // to 138.
      if (tags.getLength() > 0) {
        tagNode = tags.item(0).getFirstChild();
        
        text = "";
        
        if (tagNode != null) {
          text = tagNode.getNodeValue().trim();
        }
      }
      
      code = 138;
    } else if (codeText.compareTo(TEXTS[3]) == 0) {
      code = 76;
    } else {
      code = 28;
    }
  }
  
  public final int getCode() {
    return code;
  }
  
  public String getText() {
    return text;
  }
  
  /**
   * Restores a text constant stored in encoded form.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    
    // Same XOR scheme as the sibling messages but with its own five-key cycle; the result is
    // interned.
    for (int i = 0; i < chars.length; i++) {
      int key;
      
      switch (i % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 53;
          break;
        default:
          key = 28;
          break;
      }
      
      chars[i] = (char) (chars[i] ^ key);
    }
    
    return new String(chars).intern();
  }
}
