/*
 * Represents a master message that holds a single int status code, either given directly or
 * derived from XML. The parsing constructor looks up elements by one tag name across the node's
 * whole owner document and reads the first match. It compares that element's trimmed text with
 * four strings to pick code 29, 30, 31 or 50. When no element has the name, the code becomes 34,
 * and unmatched text keeps -1. The tag name and the compared values come from tagTable, which the
 * static initializer fills.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage extends MasterMessage {
  private static String tagOne;
  private static String tagTwo;
  private static String tagThree;
  private static String tagFour;
  private static String tagFive;
  /**
   * Slot 3 is the looked-up element name, and slots 0, 4, 2 and 1 are the values that map to codes
   * 29, 30, 31 and 50.
   */
  private static String[] tagTable;
  private int code;

  // Decodes the string constants used when parsing the message.
  static {
    // States 4 to 8 fill the five named fields, then -1 writes slot 0, then states 0 to 3 write
    // slots 1 to 4; state 3 publishes the array to tagTable and ends the loop.
    String[] strings = new String[5];
    String[] target = strings;
    int index = 0;
    String chunk = "";
    int state = 4;
    l1: while (true) {
      int current = state;
      char[] chars = chunk.toCharArray();
      int len = chars.length;
      int k = 0;
      int n = len;
      char[] buffer = chars;
      int phase;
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
            // The five keys repeat with the character position, so positions k and k+5 use the
            // same value.
            switch (k % 5) {
              case 0:
              {
                key = 42;
                break;
              }
              case 1:
              {
                key = 54;
                break;
              }
              case 2:
              {
                key = 12;
                break;
              }
              case 3:
              {
                key = 46;
                break;
              }
              default:
              {
                key = 123;
              }
            }
            work[pos] = (char) (ch ^ key);
            k++;
            // A non-empty buffer leaves the inner loop after one character, which returns control
            // to the completion check.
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
          // current still holds the state this round started with, and it picks which field or
          // slot receives the result.
          String decoded = new String(buffer).intern();
          int pos = n;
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
              tagTable = strings;
              break l1;
            }
            case 4:
            {
              tagFour = decoded;
              chunk = "";
              state = 5;
              continue l1;
            }
            case 5:
            {
              tagFive = decoded;
              chunk = "";
              state = 6;
              continue l1;
            }
            case 6:
            {
              tagTwo = decoded;
              chunk = "";
              state = 7;
              continue l1;
            }
            case 7:
            {
              tagThree = decoded;
              chunk = "";
              state = 8;
              continue l1;
            }
            case 8:
            {
              tagOne = decoded;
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
   * Stores the given status as the code without any checks.
   */
  public StatusMessage(int msgType, int status) {
    super(msgType);
    this.code = status;
  }

  public StatusMessage(int msgType, Node node) throws Exception {
    super(msgType);
    int flag = AppConfig.flag;

    this.code = -1;
    // The lookup goes through the owner document, so a matching element anywhere in that document
    // counts, even one outside node.
    Document document = node.getOwnerDocument();

    // getElementsByTagName lists matches in document order, so item(0) is the first one in the
    // document.
    NodeList nodes = document.getElementsByTagName(tagTable[3]);
    try {
      // With flag zero an empty match list sets 34 and returns before item(0) is read.
      if (nodes.getLength() == 0) {
        this.code = 34;
        if (flag == 0) return;
      }
      // If the first match has no child, getFirstChild returns null and the resulting exception
      // reaches the caller through the catch below.
      if (nodes.item(0)
              .getFirstChild()
              .getNodeValue()
              .trim()
              .compareTo(tagTable[0]) == 0) {
        this.code = 29;
        if (flag == 0) return;
      }
      if (nodes.item(0)
              .getFirstChild()
              .getNodeValue()
              .trim()
              .compareTo(tagTable[4]) == 0) {
        this.code = 30;
        if (flag == 0) return;
      }
      if (nodes.item(0)
              .getFirstChild()
              .getNodeValue()
              .trim()
              .compareTo(tagTable[2]) == 0) {
        this.code = 31;
        if (flag == 0) return;
      }
      if (nodes.item(0)
              .getFirstChild()
              .getNodeValue()
              .trim()
              .compareTo(tagTable[1]) == 0) {
        // Text equal to none of the four values leaves the code at -1.
        this.code = 50;
      }
    } catch (Exception e) {
      // The exception is rethrown unchanged, so callers see the original failure from the
      // constructor.
      throw e;
    }
  }

  public int getCode() {
    return this.code;
  }
}
