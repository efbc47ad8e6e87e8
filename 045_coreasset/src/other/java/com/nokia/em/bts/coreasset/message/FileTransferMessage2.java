/*
 * Builds a FileTransferRequest from a message node: each child whose name matches lookupKeys[1]
 * acts as a container, and its own children whose names match other lookupKeys entries fill the
 * request's value, name, type and data with their trimmed text. The request is created before
 * parsing, so getTransfer never returns null for a constructed message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage2
  extends BaseMessage
{
  private FileTransferRequest transfer;
  private static final String keyA;
  private static final String keyE;
  private static final String keyB;
  private static final String keyC;
  private static final String keyD;
  private static final String[] lookupKeys;
  
  public FileTransferMessage2(int msgSize, Node msgNode)
    throws Exception
  {
    super(msgSize);
    NodeList nodes2 = msgNode.getChildNodes();
    transfer = new FileTransferRequest();
    // Value defaults to an empty string when no matching element is present; name, type and data
    // are left as FileTransferRequest sets them.
    transfer.setValue("");
    for (int i = 0; i < nodes2.getLength(); i++) {
      if (nodes2.item(i).getNodeName().compareTo(lookupKeys[1]) == 0)
      {
        NodeList nodes3 = nodes2.item(i).getChildNodes();
        for (int j = 0; j < nodes3.getLength(); j++)
        {
          Node filetransfer = nodes3.item(j);
          // Only elements with children are read, so an empty element leaves the earlier field
          // value; with several containers or repeated elements, the last match wins.
          if (filetransfer.hasChildNodes())
          {
            if (filetransfer.getNodeName().compareTo(lookupKeys[2]) == 0) {
              transfer.setValue(filetransfer.getFirstChild().getNodeValue().trim());
            }
            else if (filetransfer.getNodeName().compareTo(lookupKeys[4]) == 0) {
              transfer.setName(filetransfer.getFirstChild().getNodeValue().trim());
            }
            else if (filetransfer.getNodeName().compareTo(lookupKeys[3]) == 0) {
              transfer.setType(filetransfer.getFirstChild().getNodeValue().trim());
            }
            else if (filetransfer.getNodeName().compareTo(lookupKeys[0]) == 0) {
              // Data is kept as a char array of the trimmed text rather than as a string.
              transfer.setData(filetransfer.getFirstChild().getNodeValue().trim().toCharArray());
            }
          }
        }
      }
    }
  }
  
  public FileTransferRequest getTransfer()
  {
    return transfer;
  }
  
  /* Reverses the XOR masking applied to the stored strings. */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = ((char)(chars[i] ^ "O-\030@o".charAt(i % 5)));
    }
    return new String(chars).intern();
  }
  
  static
  {
    keyC = decode("");
    keyB = decode("");
    keyA = decode("");
    keyE = decode("");
    keyD = decode("");
    lookupKeys = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
  }
}
