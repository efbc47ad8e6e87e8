/*
 * Turns an XML reply into an integer result code. The XML constructor searches the whole owner
 * document, not only the given node, for elements named by the first table entry. It compares the
 * trimmed text of the first match's first child against four table values, giving 29, 30, 31 or
 * 50. No such element gives 34, and text that matches none of the four gives -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage
  extends MasterMessage
{
  public int getCode()
  {
    return this.code;
  }
  
  /**
   * Stores the code as given, without the XML mapping.
   */
  public ResultCodeMessage(int id, int code) {
    super(id);
    this.code = code;
  }
  
  public ResultCodeMessage(int id, Node node)
    throws Exception
  {
    super(id);
    this.code = -1;
    
    // getElementsByTagName lists matches in document order, so only the first occurrence anywhere
    // in the document decides the code.
    NodeList nodes = node.getOwnerDocument().getElementsByTagName(tagNames[0]);
    if (nodes.getLength() == 0) {
      this.code = 34;
    } else if (nodes.item(0).getFirstChild().getNodeValue().trim()
      .compareTo(tagNames[4]) == 0) {
      this.code = 29;
    } else if (nodes.item(0).getFirstChild().getNodeValue().trim()
      .compareTo(tagNames[2]) == 0) {
      this.code = 30;
    } else if (nodes.item(0).getFirstChild().getNodeValue().trim()
      .compareTo(tagNames[3]) == 0) {
      this.code = 31;
    } else if (nodes.item(0).getFirstChild().getNodeValue().trim()
      .compareTo(tagNames[1]) == 0) {
      this.code = 50;
    }
  }
  
  private static final String[] tagNames;
  
  static
  {
    tagNames = new String[5];
    tagNames[0] = decode("");
    tagNames[1] = decode("");
    tagNames[2] = decode("");
    tagNames[3] = decode("");
    tagNames[4] = decode("");
  }
  
  // Stored strings are XOR-masked with a five-value key cycled over the characters.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
      case 0: 
        chars[i] = ((char)(chars[i] ^ 0x54));
        break;
      
      case 1: 
        chars[i] = ((char)(chars[i] ^ 0x4A));
        break;
      
      case 2: 
        chars[i] = ((char)(chars[i] ^ 0x1C));
        break;
      
      case 3: 
        chars[i] = ((char)(chars[i] ^ 0x75));
        break;
      
      default: 
        chars[i] = ((char)(chars[i] ^ 0xA));
      }
    }
    return new String(chars).intern();
  }
  
  /**
   * Both constructors assign code after this initialiser runs, so 0 is not seen once construction
   * finishes.
   */
  private int code = 0;
}
