/*
 * Builds a list-style property from one XML element. The base constructor first reads the
 * parameter, default and value maps, then the name is looked up in those values. The items are the
 * element's direct child elements with one fixed tag, each wrapped in a ListItem. The name and
 * value queries walk that item list, and PropertyBase uses getValueSet when testing two properties
 * for compatibility.
 */
package com.nokia.em.bts.common.btsproperties;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance of list property.
 */
public class ListProperties extends PropertyBase {
  /**
   * Filled once by the static block and read by position: slot 0 is the value key for the name,
   * slot 1 is the item tag and slot 2 is the toString prefix.
   */
  private static final String[] strings;

  private String name;
  /**
   * Holds ListItem objects in document order; it is built once in the constructor and never
   * replaced.
   */
  private List items;

  // Decodes the string table.
  static {
    String[] decoded = new String[3];
    String[] target = decoded;
    int slot = 0;
    String encoded = "";
    int next = -1;
    outer: while (true) {
      int stage = next;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      char[] buffer = chars;
      int ready;
      if (length <= 1) {
        ready = 0;
      } else {
        ready = 1;
      }
      while (true) {
        if (ready == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int mask;
            // The XOR key cycles with period five over the character position, so equal characters
            // at different positions map differently.
            switch (pos % 5) {
              case 0:
                mask = 49;
                break;
              case 1:
                mask = 31;
                break;
              case 2:
                mask = 38;
                break;
              case 3:
                mask = 19;
                break;
              default:
                mask = 90;
                break;
            }
            work[at] = (char) (ch ^ mask);
            pos++;
            if (end != 0) {
              break;
            }
            work = buffer;
            at = end;
          }
          ready = 1;
          continue;
        }
        if (end <= pos) {
          String text = new String(buffer).intern();
          // The stage picks the slot the finished text lands in and the stage that follows, so
          // slots fill in the order 0, 1, 2; strings is assigned only after the last slot is
          // written.
          switch (stage) {
            case 0:
              target[slot] = text;
              target = decoded;
              slot = 2;
              encoded = "";
              next = 1;
              continue outer;
            case 1:
              target[slot] = text;
              strings = decoded;
              break outer;
            default:
              target[slot] = text;
              target = decoded;
              slot = 1;
              encoded = "";
              next = 0;
              continue outer;
          }
        }
        ready = 0;
      }
    }
  }

  /**
   * Creates a list property from its node.
   *
   * @param node Element node of the property.
   */
  public ListProperties(Node node) {
    super(node);
    // This must follow super, because getEntry reads the values map the base constructor builds;
    // name is null when that entry is absent.
    this.name = this.getEntry(strings[0]);
    this.items = this.loadItems(node);
  }

  public String getName() {
    return this.name;
  }

  @Override
  public boolean containsName(String candidate) {
    boolean flag = loopGuard;
    for (ListItem item : (List<ListItem>) this.items) {
      if (item.getName().equals(candidate) || item.getValue().equals(candidate)) {
        return true;
      }
      if (flag) {
        break;
      }
    }

    return false;
  }

  @Override
  public List getNames() {
    boolean flag = loopGuard;
    List result = new ArrayList();
    for (ListItem item : (List<ListItem>) this.items) {
      result.add(item.getName());
      if (flag) {
        break;
      }
    }

    return result;
  }

  @Override
  public Set getValueSet() {
    boolean flag = loopGuard;
    Set result = new HashSet();
    for (ListItem item : (List<ListItem>) this.items) {
      result.add(item.getValue());
      if (flag) {
        break;
      }
    }

    return result;
  }

  @Override
  public String toString() {
    return strings[2] + this.name;
  }

  /**
   * Only direct children are examined; node type 1 is ELEMENT_NODE, so text and whitespace nodes
   * are skipped, and deeper descendants are never visited.
   */
  private List loadItems(Node node) {
    boolean flag = loopGuard;
    List result = new ArrayList();
    NodeList children = node.getChildNodes();
    int index = 0;

    while (index < children.getLength()) {
      Node child = children.item(index);
      if (child.getNodeType() == 1 && child.getNodeName().equals(strings[1])) {
        result.add(new ListItem((Element)child));
      }

      ++index;
      if (flag) {
        break;
      }
    }

    return result;
  }
}
