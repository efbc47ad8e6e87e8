/*
 * Builds a result-code message, either from a destination and a given code or by reading an XML
 * document and mapping one element's text to a fixed integer code. The XML constructor looks up
 * elements named by tagNames[3] in the node's owner document. It compares the trimmed text of the
 * first such element against the other tagNames entries in a fixed order. The static initializer
 * fills tagNames through decode when the class is initialised, before any constructor can index
 * it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage2 extends BaseMessage
{
  /**
   * Holds the mapped code, or -1 when the XML text matched none of the entries.
   */
  private int messageCode;
  
  private static final String firstText;
  private static final String secondText;
  private static final String thirdText;
  private static final String fourthText;
  private static final String fifthText;
  private static final String sixthText;
  private static final String seventhText;
  private static final String eighthText;
  private static final String ninthText;
  private static final String tenthText;
  private static final String eleventhText;
  /**
   * Holds 11 entries: index 3 names the element to read, and the other ten are compared against
   * its text.
   */
  private static final String[] tagNames;
  
  public ResultCodeMessage2(int destination, int messageCode)
  {
    super(destination);
    this.messageCode = messageCode;
  }
  
  /**
   * The owner document needs at least one matching element whose first child holds text; otherwise
   * item(0) or getFirstChild() yields null and a NullPointerException follows.
   */
  public ResultCodeMessage2(int source, Node xml_node)
    throws Exception
  {
    super(source);
    // When set, a match does not stop the checks and the code ends up as -1
    boolean fallThrough = BuildFlags.fallThrough;
    

    // Starts as -1 so that text with no match leaves the no-match code.
    this.messageCode = -1;
    NodeList nodeList = xml_node.getOwnerDocument().getElementsByTagName(tagNames[3]);
    
    // compareTo returning 0 means exact equality after trimming, so " abc " matches "abc"; when
    // fallThrough is off, the first matching branch sets the code.
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1]) == 0)
    {
      this.messageCode = 34;
      if (!fallThrough) { return; }
    }
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[10]) == 0)
    {
      this.messageCode = 39;
      if (!fallThrough) { return; }
    }
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[6]) == 0)
    {
      this.messageCode = 40;
      if (!fallThrough) { return; }
    }
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[5]) == 0)
    {
      this.messageCode = 58;
      if (!fallThrough) { return; }
    }
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[9]) == 0)
    {
      this.messageCode = 59;
      if (!fallThrough) { return; }
    }
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[8]) == 0)
    {
      this.messageCode = 105;
      if (!fallThrough) { return; }
    }
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[2]) == 0)
    {
      this.messageCode = 106;
      if (!fallThrough) { return; }
    }
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[0]) == 0)
    {
      this.messageCode = 107;
      if (!fallThrough) { return; }
    }
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[7]) == 0)
    {
      this.messageCode = 108;
      if (!fallThrough) { return; }
    }
    if (nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[4]) == 0)
    {
      this.messageCode = 27;
      if (!fallThrough) { return; }
    }
    // Runs only when no earlier branch returned.
    this.messageCode = -1;
  }
  
  public final int getMessageCode()
  {
    return this.messageCode;
  }
  
  // XOR-decodes an embedded string constant with a five-byte repeating key
  private static String decode(String encoded)
  {
    // Each character is XORed with a key picked by its index mod 5; for index 7, 7 % 5 = 2 gives
    // key 94.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 19; break;
      case 1: 
        key = 51; break;
      case 2: 
        key = 94; break;
      case 3: 
        key = 50; break;
      default: 
        key = 84;
      }
      chars[index] = (char)(chars[index] ^ key);
    }
    // intern returns the pooled instance, so equal decoded strings share one object.
    return new String(chars).intern();
  }
  
  static
  {
    ninthText = decode("");
    tenthText = decode("");
    eighthText = decode("");
    thirdText = decode("");
    seventhText = decode("");
    secondText = decode("");
    fifthText = decode("");
    fourthText = decode("");
    firstText = decode("");
    sixthText = decode("");
    eleventhText = decode("");
    
    // Fills a local array first and then assigns it once to the final field.
    String[] data = new String[11];
    data[0] = decode("");
    data[1] = decode("");
    data[2] = decode("");
    data[3] = decode("");
    data[4] = decode("");
    data[5] = decode("");
    data[6] = decode("");
    data[7] = decode("");
    data[8] = decode("");
    data[9] = decode("");
    data[10] = decode("");
    tagNames = data;
  }
}
