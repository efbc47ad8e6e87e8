/*
 * Builds a list of FileTransferInfo records from the child elements of a DOM node, one record for
 * each child whose name equals tags[5]. Within each such child, element children are matched
 * against tags[0], tags[1], tags[2] and tags[3] to fill the name, path, size and content. Text
 * nodes between elements are skipped, and any other node stops construction with an exception. The
 * tag strings are decoded once in the static block, so the constructor depends on the order of the
 * tags array.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FileEntryListMessage extends BaseMessage
{
  /**
   * Filled only by the constructor, in document order; getEntries hands out this same list.
   */
  private List<FileTransferInfo> entries = new ArrayList<FileTransferInfo>();

  public FileEntryListMessage(int xmlid, Node node) throws Exception
  {
    super(xmlid);
    Node child;
    NodeList children = node.getChildNodes();
    for (int m=0; m<children.getLength(); m++) {
      if (children.item(m).getNodeName().compareTo(tags[5]) == 0) {
        FileTransferInfo i = new FileTransferInfo();
        // Starts the name as null, so an entry without a non-empty tags[0] child keeps a null
        // name.
        i.setName(null);
        NodeList fields = children.item(m).getChildNodes();
        for (int n=0; n<fields.getLength(); n++) {
          child = fields.item(n);
          // An empty element has no text to read, so that field stays unset; when a tag repeats,
          // the last non-empty one wins.
          if (!child.hasChildNodes()) {
            continue;
          }
          if (child.getNodeName().compareTo(tags[0]) == 0) {
            i.setName(child.getFirstChild().getNodeValue().trim());
          }
          else if (child.getNodeName().compareTo(tags[2]) == 0) {
            i.setSize(child.getFirstChild().getNodeValue().trim());
          }
          else if (child.getNodeName().compareTo(tags[1]) == 0) {
            i.setPath(child.getFirstChild().getNodeValue().trim());
          }
          else if (child.getNodeName().compareTo(tags[3]) == 0) {
            i.setContent(child.getFirstChild().getNodeValue().trim().toCharArray());
          }
        }
        entries.add(i);
      }
      else if (children.item(m).getNodeType() != Node.TEXT_NODE) {
        throw new InstantiationException(tags[4]);
      }
    }
  }

  public final List<FileTransferInfo> getEntries()
  {
    return entries;
  }

  private static final String tags[];
  private static final String tagConstantI;
  private static final String tagConstantH;
  private static final String tagConstantJ;
  private static final String tagConstantG;
  private static final String tagConstantF;
  static {
    tagConstantI = decode("");
    tagConstantH = decode("");
    tagConstantJ = decode("");
    tagConstantG = decode("");
    tagConstantF = decode("");
    tags = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
  }

  // XORs each character with a rotating five-value key; the first character is always decoded.
  private static String decode(String tstring)
  {
    char[] achar = tstring.toCharArray();
    int i = 0;
    do {
      int tmp;
      switch (i % 5) {
      case 0:
        tmp = 107;
        break;
      case 1:
        tmp = 8;
        break;
      case 2:
        tmp = 61;
        break;
      case 3:
        tmp = 63;
        break;
      default:
        tmp = 67;
      }
      achar[i] = (char) (achar[i] ^ tmp);
      i++;
    } while (i < achar.length);
    return new String(achar).intern();
  }
}
