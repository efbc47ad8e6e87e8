/*
 * Parses a single float from the children of a DOM node and keeps 0.0 when no value is found. The
 * constructor scans the node's direct children and hands the trimmed text of each child named
 * tagTable[0] to parseValue, comparing names without regard to case. parseValue converts the text
 * with Float.parseFloat. When conversion fails it logs an error prefixed by tagTable[1] and leaves
 * the value as it was. Both strings come from the static initializer.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueMessage extends MasterMessage {
  private static String tagElement;
  private static String[] tagTable;
  /**
   * Remains 0.0 when no child matches or when every parse fails.
   */
  private float value = 0.0F;

  // Decodes the string constants used when parsing the message.
  static {
    // State 1 fills tagElement, then -1 writes slot 0, and state 0 writes slot 1 and publishes the
    // array to tagTable.
    String[] strings = new String[2];
    String[] target = strings;
    int index = 0;
    String chunk = "";
    int state = 1;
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
            // The key depends on k modulo 5, so the pattern repeats every five characters.
            switch (k % 5) {
              case 0:
              {
                key = 108;
                break;
              }
              case 1:
              {
                key = 90;
                break;
              }
              case 2:
              {
                key = 33;
                break;
              }
              case 3:
              {
                key = 20;
                break;
              }
              default:
              {
                key = 31;
              }
            }
            work[pos] = (char) (ch ^ key);
            k++;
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
          // The string is built from the whole buffer only after k reaches n, that is, after every
          // character has been processed.
          String decoded = new String(buffer).intern();
          int pos = n;
          switch (current) {
            case 0:
            {
              target[index] = decoded;
              tagTable = strings;
              break l1;
            }
            case 1:
            {
              tagElement = decoded;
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

  public ValueMessage(int msgType, Node node) throws Exception {
    super(msgType);
    int flag = AppConfig.flag;

    NodeList nodes = node.getChildNodes();
    int i = 0;
    while (i < nodes.getLength()) {
      Node n = nodes.item(i);
      // hasChildNodes ensures that getFirstChild below returns a node.
      if (n.hasChildNodes()) {
        if (n.getNodeName()
                .equalsIgnoreCase(tagTable[0])) {
          // Several matching children are each parsed in turn, so the last one that parses wins;
          // for example, "3.5" followed by "x" leaves 3.5 and logs one error.
          parseValue(n.getFirstChild().getNodeValue().trim());
        }
      }
      i++;
      // With a nonzero flag only the first child is examined.
      if (flag != 0)
        break;
    }
  }

  public final float getValue() {
    return this.value;
  }

  private void parseValue(String data) {
    try {
      // Example: "1e3" yields 1000.0; text such as "abc" throws NumberFormatException, which the
      // catch handles.
      this.value = Float.parseFloat(data);
    } catch (Exception e) {
      // The logger is keyed by the runtime class, and the message is tagTable[1] followed by the
      // rejected text, with the exception attached.
      Logger.getLogger(getClass())
              .error(tagTable[1] + data, e);
    }
  }
}
