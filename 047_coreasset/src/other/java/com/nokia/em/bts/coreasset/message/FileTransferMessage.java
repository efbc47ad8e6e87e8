/*
 * Represents a master message that carries an int code together with either a text or a
 * FileTransferInfo. The message can be built directly from those values or parsed from a DOM node.
 * When parsing, the constructor walks the node's child elements. One element's trimmed text is
 * mapped to code 10, 11, 43 or 54, another supplies the text, and a third is handed to
 * parseFileInfo, which fills host, user, path and password. Every element name and compared value
 * is read by index from tagTable, which the static initializer fills once before any constructor
 * can run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends MasterMessage {
  private static String tagOne;
  private static String tagTwo;
  private static String tagThree;
  private static String tagFour;
  private static String tagFive;
  private static String tagSix;
  private static String tagSeven;
  private static String tagEight;
  private static String tagNine;
  private static String tagTen;
  /**
   * Twelve strings read by index. Slot 11 is the default text; slots 7, 8 and 6 are the names of
   * the code, text and file-info elements; slots 5, 10, 9 and 4 are the code values; slots 1, 3, 0
   * and 2 are the file-info child names.
   */
  private static String[] tagTable;
  private String text;
  /**
   * Stays -1 after parsing unless a code element holds one of the four recognized values.
   */
  private int code;
  private FileTransferInfo fileInfo;

  // Decodes the string constants used when parsing the message.
  static {
    // The slots are filled one at a time, and the array is published to tagTable only after slot
    // 11 is written.
    String[] strings = new String[12];
    String[] target = strings;
    int index = 0;
    String chunk = "";
    // The state sequence runs 11 to 20 to fill the ten named fields, then -1 (the default case)
    // writes slot 0, then 0 to 10 write slots 1 to 11, and state 10 ends the loop.
    int state = 11;
    l1: while (true) {
      int current = state;
      char[] chars = chunk.toCharArray();
      int len = chars.length;
      int k = 0;
      int n = len;
      char[] buffer = chars;
      int phase;
      // Buffers of length zero or one start in the character pass; longer ones start at the
      // completion check, which sends them back to phase 0 until k reaches n.
      if (len <= 1) {
        phase = 0;
      }
      else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          char[] work = buffer;
          int pos = k;
          while (true) {
            char ch = work[pos];
            int key;
            // The key is chosen by k modulo 5, so the same five values repeat every five
            // characters, for example at positions 0, 5 and 10.
            switch (k % 5) {
              case 0:
              {
                key = 10;
                break;
              }
              case 1:
              {
                key = 62;
                break;
              }
              case 2:
              {
                key = 3;
                break;
              }
              case 3:
              {
                key = 62;
                break;
              }
              default:
              {
                key = 44;
              }
            }
            // The character is replaced in place, so the buffer holds the finished text once every
            // position has been visited.
            work[pos] = (char) (ch ^ key);
            k++;
            // For a non-empty buffer this leaves the inner loop after a single character, so the
            // completion check runs after each one.
            if ((n = n) != 0) {
              break;
            }
            work = buffer;
            pos = n;
          }
          phase = 1;
          continue;
        }
        if ((n = n) <= k) {
          // Interning makes equal strings share one instance; the later compareTo checks compare
          // by content either way.
          String decoded = new String(buffer).intern();
          int pos = n;
          // current holds the state from the start of this round, because each case overwrites
          // state for the next round.
          switch (current) {
            case 0:
            {
              target[index] = decoded;
              target = strings;
              index = 2;
              chunk = "";
              state = 1;
              continue l1;
            }
            case 1:
            {
              target[index] = decoded;
              target = strings;
              index = 3;
              chunk = "";
              state = 2;
              continue l1;
            }
            case 2:
            {
              target[index] = decoded;
              target = strings;
              index = 4;
              chunk = "";
              state = 3;
              continue l1;
            }
            case 3:
            {
              target[index] = decoded;
              target = strings;
              index = 5;
              chunk = "";
              state = 4;
              continue l1;
            }
            case 4:
            {
              target[index] = decoded;
              target = strings;
              index = 6;
              chunk = "";
              state = 5;
              continue l1;
            }
            case 5:
            {
              target[index] = decoded;
              target = strings;
              index = 7;
              chunk = "";
              state = 6;
              continue l1;
            }
            case 6:
            {
              target[index] = decoded;
              target = strings;
              index = 8;
              chunk = "";
              state = 7;
              continue l1;
            }
            case 7:
            {
              target[index] = decoded;
              target = strings;
              index = 9;
              chunk = "";
              state = 8;
              continue l1;
            }
            case 8:
            {
              target[index] = decoded;
              target = strings;
              index = 10;
              chunk = "";
              state = 9;
              continue l1;
            }
            case 9:
            {
              target[index] = decoded;
              target = strings;
              index = 11;
              chunk = "";
              state = 10;
              continue l1;
            }
            case 10:
            {
              target[index] = decoded;
              // tagTable becomes non-null only here, and the class initializer finishes before any
              // constructor can read it.
              tagTable = strings;
              break l1;
            }
            case 11:
            {
              tagSeven = decoded;
              chunk = "";
              state = 12;
              continue l1;
            }
            case 12:
            {
              tagTwo = decoded;
              chunk = "";
              state = 13;
              continue l1;
            }
            case 13:
            {
              tagNine = decoded;
              chunk = "";
              state = 14;
              continue l1;
            }
            case 14:
            {
              tagThree = decoded;
              chunk = "";
              state = 15;
              continue l1;
            }
            case 15:
            {
              tagEight = decoded;
              chunk = "";
              state = 16;
              continue l1;
            }
            case 16:
            {
              tagFive = decoded;
              chunk = "";
              state = 17;
              continue l1;
            }
            case 17:
            {
              tagSix = decoded;
              chunk = "";
              state = 18;
              continue l1;
            }
            case 18:
            {
              tagFour = decoded;
              chunk = "";
              state = 19;
              continue l1;
            }
            case 19:
            {
              tagOne = decoded;
              chunk = "";
              state = 20;
              continue l1;
            }
            case 20:
            {
              tagTen = decoded;
              chunk = "";
              state = -1;
              continue l1;
            }
            default:
            {
              target[index] = decoded;
              target = strings;
              index = 1;
              chunk = "";
              state = 0;
              continue l1;
            }
          }
        }
        phase = 0;
      }
    }
  }

  /**
   * Leaves fileInfo null, so getFileInfo returns null for messages built this way.
   */
  public FileTransferMessage(int msgType, int type, String content) {
    super(msgType);
    this.code = type;
    this.text = content;
  }

  /**
   * Leaves text null; the parsing constructor is the only one that sets the default text.
   */
  public FileTransferMessage(int msgType, int command, FileTransferInfo info) {
    super(msgType);
    this.code = command;
    this.fileInfo = info;
  }

  /**
   * Each child is handled independently, so when the same element appears more than once, the
   * later occurrence overwrites the earlier value.
   */
  public FileTransferMessage(int msgType, Node node) throws Exception {
    super(msgType);
    int flag = AppConfig.flag;
    // These defaults survive whenever no matching child is present, so code stays -1 and text
    // stays tagTable[11].
    this.code = -1;
    this.text = tagTable[11];
    this.fileInfo = null;

    NodeList nodes = node.getChildNodes();
    int i1 = 0;
    while (i1 < nodes.getLength()) {
      next: {
        // Example: a code element whose trimmed text equals tagTable[9] sets code to 43. Text
        // matching none of the four values leaves code unchanged from its earlier value.
        if (nodes.item(i1).getNodeName().compareTo(tagTable[7]) == 0
                && nodes.item(i1).getFirstChild() != null) {
          String str = nodes.item(i1).getFirstChild().getNodeValue().trim();
          codes: {
            if (str.compareTo(tagTable[5]) == 0) {
              this.code = 10;
              if (flag == 0) {
                break codes;
              }
            }
            if (str.compareTo(tagTable[10]) == 0) {
              this.code = 11;
              if (flag == 0) {
                break codes;
              }
            }
            if (str.compareTo(tagTable[9]) == 0) {
              this.code = 43;
              if (flag == 0) {
                break codes;
              }
            }
            if (str.compareTo(tagTable[4]) == 0) {
              this.code = 54;
            }
          }
          // With flag zero, a code element ends handling of this child before the text and
          // file-info name checks run.
          if (flag == 0) {
            break next;
          }
        }
        if (nodes.item(i1).getNodeName().compareTo(tagTable[8]) == 0) {
          if (nodes.item(i1).getFirstChild() != null) {
            this.text = nodes.item(i1).getFirstChild().getNodeValue().trim();
            if (flag == 0) {
              break next;
            }
          }
        }
        // Only the element's child list is passed on, and parseFileInfo builds a fresh
        // FileTransferInfo from it.
        if (nodes.item(i1).getNodeName().compareTo(tagTable[6]) == 0) {
          if (nodes.item(i1).getFirstChild() != null)
            this.fileInfo = parseFileInfo(nodes.item(i1).getChildNodes());
        }
      }
      i1++;
      // With a nonzero flag the loop stops after the first child.
      if (flag != 0)
        break;
    }
  }

  public final int getCode() {
    return this.code;
  }

  public final String getText() {
    return this.text;
  }

  public final FileTransferInfo getFileInfo() {
    return this.fileInfo;
  }

  /**
   * Returns a new object on every call. Children whose first child is missing or has a null value
   * are skipped, and names that match none of the four tags are ignored.
   */
  private FileTransferInfo parseFileInfo(NodeList nodes) {
    int flag = AppConfig.flag;

    FileTransferInfo info = new FileTransferInfo();
    String data = null;
    // Host is set to null explicitly, so it stays null when no host child is present.
    info.setHost(data);
    int i = 0;
    while (i < nodes.getLength()) {
      Node node = nodes.item(i);
      next: {
        if ((node.getFirstChild() != null) && (node.getFirstChild().getNodeValue() != null)) {
          if (node.getNodeName().compareTo(tagTable[1]) == 0) {
            info.setHost(node.getFirstChild().getNodeValue().trim());
            if (flag == 0) break next;
          }

          if (node.getNodeName().compareTo(tagTable[3]) == 0) {
            info.setUser(node.getFirstChild().getNodeValue().trim());
            if (flag == 0) break next;
          }

          if (node.getNodeName().compareTo(tagTable[0]) == 0) {
            info.setPath(node.getFirstChild().getNodeValue().trim());
            if (flag == 0) break next;
          }

          if (node.getNodeName().compareTo(tagTable[2]) == 0) {
            // toCharArray gives a fresh array, so the password is stored as characters rather than
            // as the trimmed String.
            info.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
          }
        }
      }
      i++;
      if (flag != 0)
        break;
    }
    return info;
  }
}
