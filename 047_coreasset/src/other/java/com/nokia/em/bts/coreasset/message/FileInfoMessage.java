/*
 * Parses a DOM node into a FileTransferInfo that holds a transfer's path, user, host and password.
 * The constructor looks for child elements whose name equals one decoded tag and reads the trimmed
 * text of their fields into the info object, matching field names case-sensitively.
 * AppConfig.flowFlag decides whether the scan covers every child and field or stops after the
 * first of each. getFileInfo returns the object built here.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class FileInfoMessage
  extends MasterMessage
{
  /**
   * Created in the constructor, so it is never null once construction succeeds.
   */
  private FileTransferInfo fileInfo;
  private static final String nameTagA;
  private static final String nameTagB;
  private static final String nameTagC;
  private static final String nameTagD;
  private static final String nameTagE;
  private static final String[] tagNames;
  
  static
  {
    nameTagD = decode("");
    nameTagB = decode("");
    nameTagC = decode("");
    nameTagA = decode("");
    nameTagE = decode("");
    tagNames = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode("")
    };
  }
  
  /**
   * Each character is XORed with a key picked by its index modulo 5, so index 8 gives 8 % 5 = 3
   * and key 70; interning lets equal tag strings share one instance.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++)
    {
      int key;
      switch (n % 5)
      {
      case 0: 
        key = 20;
        break;
      case 1: 
        key = 60;
        break;
      case 2: 
        key = 69;
        break;
      case 3: 
        key = 70;
        break;
      default: 
        key = 42;
        break;
      }
      chars[n] = (char)(chars[n] ^ key);
    }
    return new String(chars).intern();
  }
  
  public FileInfoMessage(int id, Node node)
    throws Exception
  {
    super(id);
    // while the flag is zero, only the first matching name of a field applies
    int i = AppConfig.flowFlag;
    NodeList children = node.getChildNodes();
    fileInfo = new FileTransferInfo();
    // Preset so the path has a value even when no path field is found.
    fileInfo.setPath("");
    for (int j = 0; j < children.getLength(); j++)
    {
      // Only children with exactly this name are read as field containers; all other children are
      // skipped.
      if (children.item(j).getNodeName().compareTo(tagNames[3]) == 0)
      {
        NodeList fields = children.item(j).getChildNodes();
        // A repeated field name overwrites the earlier value, so the last one in document order
        // wins.
        for (int k = 0; k < fields.getLength(); k++)
        {
          Node field = fields.item(k);
          fieldBlock:
          if (field.hasChildNodes())
          {
            if (field.getNodeName().compareTo(tagNames[4]) == 0)
            {
              fileInfo.setPath(field.getFirstChild().getNodeValue().trim());
              if (i == 0) {
                break fieldBlock;
              }
            }
            if (field.getNodeName().compareTo(tagNames[1]) == 0)
            {
              fileInfo.setUser(field.getFirstChild().getNodeValue().trim());
              if (i == 0) {
                break fieldBlock;
              }
            }
            if (field.getNodeName().compareTo(tagNames[2]) == 0)
            {
              fileInfo.setHost(field.getFirstChild().getNodeValue().trim());
              if (i == 0) {
                break fieldBlock;
              }
            }
            if (field.getNodeName().compareTo(tagNames[0]) == 0) {
              // The password is kept as a char array, the type setPassword takes, rather than as
              // the trimmed String.
              fileInfo.setPassword(field.getFirstChild().getNodeValue().trim().toCharArray());
            }
          }
          // A nonzero flag stops after the first field node here and after the first child of the
          // node in the outer loop.
          if (i != 0) {
            break;
          }
        }
      }
      if (i != 0) {
        break;
      }
    }
  }
  
  public FileTransferInfo getFileInfo()
  {
    return fileInfo;
  }
}
