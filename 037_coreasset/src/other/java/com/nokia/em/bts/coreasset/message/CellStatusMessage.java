/*
 * Reads a cell status from an XML document and turns it into an integer code, or takes the code
 * directly from the caller. The node constructor finds the element named by one entry of a table
 * of decoded texts and compares its text to other table entries. Each match gives 29, 30, 31 or
 * 50, a missing element gives 34, and no match leaves -1. The table is built once by a static
 * initializer through the XOR-based decode helper.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CellStatusMessage extends BaseMessage {
  /**
   * Index 2 names the element searched for; indices 4, 1, 3 and 0 are the values compared in that
   * order, giving codes 29, 30, 31 and 50.
   */
  private static final String[] tagNames;
  private static final String FIRST_DECODED_TEXT;
  private static final String SECOND_DECODED_TEXT;
  private static final String THIRD_DECODED_TEXT;
  private static final String FOURTH_DECODED_TEXT;
  private static final String FIFTH_DECODED_TEXT;
  private int status;

  public CellStatusMessage(int messageId, int status)
  {
    super(messageId);
    this.status = status;
  }

  public CellStatusMessage(int messageId, Node node) throws Exception
  {
    super(messageId);

    // When sentinel is zero, the first match returns at once; otherwise the later comparisons
    // still run.
    int sentinel = Config.sentinelValue;
    this.status = -1;

    // The lookup spans the whole owning document, so the first such element anywhere, not only
    // under node, decides the status.
    NodeList nodes = node.getOwnerDocument().getElementsByTagName(tagNames[2]);
    try
    {
      if (nodes.getLength() == 0)
      {
        this.status = 34;
        if (sentinel == 0)
          return;
      }
      // Only the first element's first child value is compared, trimmed of surrounding whitespace,
      // and it must equal the table entry exactly.
      if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[4]) == 0)
      {
        this.status = 29;
        if (sentinel == 0)
          return;
      }
      if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1]) == 0)
      {
        this.status = 30;
        if (sentinel == 0)
          return;
      }
      if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[3]) == 0)
      {
        this.status = 31;
        if (sentinel == 0)
          return;
      }
      if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[0]) == 0) {
        this.status = 50;
      }
      return;
    }
    catch (Exception e)
    {
      // The exception is rethrown unchanged, so a parse failure propagates and no message object
      // is created.
      throw e;
    }
  }

  public int getStatus() {
    return this.status;
  }

  // XOR-decodes a string constant; the first character is decoded before the length is checked
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    do {
      int key;
      // The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 46.
      switch (index % 5)
      {
      case 0:
        key = 34;
        break;
      case 1:
        key = 121;
        break;
      case 2:
        key = 46;
        break;
      case 3:
        key = 83;
        break;
      default:
        key = 1;
      }

      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (length > index);
    // Interning lets equal decoded texts share one String instance.
    return new String(chars).intern();
  }

  static
  {
    FIRST_DECODED_TEXT = decode("");
    SECOND_DECODED_TEXT = decode("");
    THIRD_DECODED_TEXT = decode("");
    FOURTH_DECODED_TEXT = decode("");
    FIFTH_DECODED_TEXT = decode("");

    String[] texts = new String[5];
    texts[0] = decode("");
    texts[1] = decode("");
    texts[2] = decode("");
    texts[3] = decode("");
    texts[4] = decode("");
    // The array is filled before it is assigned to the final field.
    tagNames = texts;
  }
}
