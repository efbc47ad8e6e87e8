package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

/**
 * Represents the concept of file transfer message with a list of entries.
 */
public class FileTransferListMessage extends DefaultMessage {
  /**
   * Element names read by the constructor, stored in encoded form.
   */
  private static final String[] TEXTS = {
    decode(""), decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Represents list of files to appear in the transport message.
   */
  private List<FileInfo> entries = new ArrayList<FileInfo>();

  /**
   * Constructs the message with a call to base class implementation and 
   * by setting the given parameter to local list element. 
   * 
   * @param id Identifies the message.
   * @param file File item to set into this message.
   */
  public FileTransferListMessage(int id, FileInfo file) {
    super(id);
    
    entries.add(file);
  }

  /**
   * Constructs the message with a call to base class implementation and 
   * by iterating the parent node's childen, creates and sets required file
   * items to local list. 
   * 
   * @param id Identifies the message.
   * @param rootNode Denotes the parent node of the document.
   */
  public FileTransferListMessage(int id, Node rootNode) {
    super(id);
    
    NodeList children = rootNode.getChildNodes();
    
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      
      if (child.getNodeName().compareTo(TEXTS[1]) == 0) {
        FileInfo file = new FileInfo();
        NodeList entryContent = children.item(i).getChildNodes();
        
        for (int j = 0; j < entryContent.getLength(); j++) {
          Node contentNode = entryContent.item(j);
          
          if (contentNode.getNodeName().compareTo(TEXTS[2]) == 0 &&
              contentNode.getFirstChild() != null) {
            file.setName(contentNode.getFirstChild().
                getNodeValue().trim());
          } else if (contentNode.getNodeName().compareTo(TEXTS[4]) == 0) {
            file.setSize(contentNode.getFirstChild().
                getNodeValue().trim());
          } else if (contentNode.getNodeName().compareTo(TEXTS[3]) == 0) {
            file.setDate(contentNode.getFirstChild().
                getNodeValue().trim());
          } else if (contentNode.getNodeName().compareTo(TEXTS[0]) == 0) {
            file.setAttributes(contentNode.getFirstChild().
                getNodeValue().trim().toCharArray());
          }
        }
        
        entries.add(file);
      }
    }
  }
  
  /**
   * Returns the list of files specified in this message.
   * 
   * @return List of files specified in this message.
   */
  public final List<FileInfo> getEntries() {
    return entries;
  }

  /**
   * Restores a text constant stored in encoded form.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    
    for (int i = 0; i < chars.length; i++) {
      int key;
      
      switch (i % 5) {
        case 0:
          key = 92;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 58;
          break;
        case 3:
          key = 44;
          break;
        default:
          key = 84;
          break;
      }
      
      chars[i] = (char) (chars[i] ^ key);
    }
    
    return new String(chars).intern();
  }
}
