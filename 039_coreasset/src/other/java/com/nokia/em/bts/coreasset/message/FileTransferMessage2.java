/*
 * Represents a file-transfer message as a master message carrying a numeric code, a text and an
 * optional FileTransferRequest. Two constructors take these values directly. The third walks the
 * direct children of a DOM node: it maps one child's trimmed text to a code, copies another's as
 * the text, and hands a third child's children to parseTransfer. Every element name and recognised
 * value comes from the tagNames table, which the static block fills through decode when the class
 * is initialised.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage2
  extends MasterMessage
{
  /**
   * When built from XML this is 10, 11, 43 or 54 for a recognised value and -1 otherwise; the
   * other constructors store whatever they are given.
   */
  public final int getCode()
  {
    return this.code;
  }
  
  public final String getText()
  {
    return this.text;
  }
  
  public final FileTransferRequest getTransfer()
  {
    return this.transfer;
  }
  
  /**
   * Leaves transfer null, so getTransfer returns null for messages built this way.
   */
  public FileTransferMessage2(int id, int code, String text)
  {
    super(id);
    this.code = code;
    this.text = text;
  }
  
  /**
   * Leaves text null, so getText returns null for messages built this way.
   */
  public FileTransferMessage2(int id, int code, FileTransferRequest transfer)
  {
    super(id);
    this.code = code;
    this.transfer = transfer;
  }
  
  public FileTransferMessage2(int id, Node node)
    throws Exception
  {
    super(id);
    // Defaults that survive when the node lacks the matching children: code -1, text set to a
    // fixed table entry, and no transfer.
    this.code = -1;
    this.text = tagNames[4];
    this.transfer = null;
    NodeList nodes = node.getChildNodes();
    // Children are examined in document order, so a repeated element overwrites the value taken
    // from an earlier one.
    for (int i = 0; i < nodes.getLength(); i++) {
      if ((nodes.item(i).getNodeName().compareTo(tagNames[6]) == 0) && (nodes.item(i).getFirstChild() != null)) {
        String value = nodes.item(i).getFirstChild().getNodeValue().trim();
        // An unrecognised value leaves code unchanged, for example still -1 when no earlier child
        // matched.
        if (value.compareTo(tagNames[7]) == 0) this.code = 10; else if (value.compareTo(tagNames[10]) == 0) this.code = 11; else if (value.compareTo(tagNames[11]) == 0) this.code = 43; else if (value.compareTo(tagNames[9]) == 0) this.code = 54;
      } else if ((nodes.item(i).getNodeName().compareTo(tagNames[5]) == 0) && (nodes.item(i).getFirstChild() != null)) {
        this.text = nodes.item(i).getFirstChild().getNodeValue().trim();
      } else if (nodes.item(i).getNodeName().compareTo(tagNames[8]) == 0) {
        // An element without children is skipped, so transfer stays null unless an earlier
        // matching element set it.
        if (nodes.item(i).getFirstChild() != null) this.transfer = parseTransfer(nodes.item(i).getChildNodes());
      }
    }
  }
  
  /**
   * Fills a new request from child elements by name. A child with no first child or a null
   * first-child value is skipped, and so is a child whose name matches none of the entries, so its
   * field is not set here.
   */
  private FileTransferRequest parseTransfer(NodeList list) {
    FileTransferRequest request = new FileTransferRequest();
    // Keeps the user name null when no user-name element is present.
    request.setUserName(null);
    for (int i = 0; i < list.getLength(); i++) {
      Node node = list.item(i);
      if ((node.getFirstChild() != null) && (node.getFirstChild().getNodeValue() != null)) {
        if (node.getNodeName().compareTo(tagNames[0]) == 0) {
          request.setUserName(node.getFirstChild().getNodeValue().trim());
        }
        else if (node.getNodeName().compareTo(tagNames[3]) == 0) {
          request.setHost(node.getFirstChild().getNodeValue().trim());
        }
        else if (node.getNodeName().compareTo(tagNames[2]) == 0) {
          request.setPath(node.getFirstChild().getNodeValue().trim());
        }
        else if (node.getNodeName().compareTo(tagNames[1]) == 0) {
          // The password is stored as a char array built from the trimmed text.
          request.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
        }
      }
    }
    return request;
  }
  
  /**
   * Entries 0 to 3 name request fields, 5, 6 and 8 name message children, 7 and 9 to 11 are the
   * recognised code values, and 4 is the default text.
   */
  private static final String[] tagNames;
  
  static
  {
    tagNames = new String[12];
    tagNames[0] = decode("");
    tagNames[1] = decode("");
    tagNames[2] = decode("");
    tagNames[3] = decode("");
    tagNames[4] = decode("");
    tagNames[5] = decode("");
    tagNames[6] = decode("");
    tagNames[7] = decode("");
    tagNames[8] = decode("");
    tagNames[9] = decode("");
    tagNames[10] = decode("");
    tagNames[11] = decode("");
  }
  
  // Stored strings are XOR-masked with a five-value key cycled over the characters.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
      case 0: 
        chars[i] = ((char)(chars[i] ^ 0x29));
        break;
      
      case 1: 
        chars[i] = ((char)(chars[i] ^ 0x79));
        break;
      
      case 2: 
        chars[i] = ((char)(chars[i] ^ 0x45));
        break;
      
      case 3: 
        chars[i] = ((char)(chars[i] ^ 0x4D));
        break;
      
      default: 
        chars[i] = ((char)(chars[i] ^ 0x31));
      }
    }
    // Interning makes each decoded entry the canonical instance of its text.
    return new String(chars).intern();
  }
  
  private int code;
  private String text;
  private FileTransferRequest transfer;
}
