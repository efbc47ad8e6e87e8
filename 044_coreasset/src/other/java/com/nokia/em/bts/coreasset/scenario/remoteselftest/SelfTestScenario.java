/*
 * Builds a self-test scenario from a DOM node list, one level above SelfTestGroup. Named child
 * elements set its name, type and title from trimmed first-child text, and each group element
 * becomes a SelfTestGroup built from that element's children. The result is a tree of scenario,
 * groups and steps, each level parsed in its constructor. describe prints stored labels, then
 * name, type and title, then each group's describe output, which includes that group's steps.
 * RemoteConnectionTest.attempts is read as in SelfTestGroup: when it is non-zero, matched nodes
 * fall through to later checks.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestScenario {

  private static final String keyOne;
  private static final String keyTwo;
  private static final String keyThree;
  private static final String keyFour;

  /**
   * Groups in document order; getItems returns the live list, so additions by callers show up in
   * describe.
   */
  private List<SelfTestGroup> items;
  private String name;
  private String title;
  private String type;

  private static final String[] lookupStrings;

  static {
    keyOne = decode("");
    keyFour = decode("");
    keyThree = decode("");
    keyTwo = decode("");

    lookupStrings = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
  }

  // Restores a string constant stored XOR-masked with a five-character key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 63;
          break;
        case 1:
          mask = 58;
          break;
        case 2:
          mask = 116;
          break;
        case 3:
          mask = 103;
          break;
        default:
          mask = 67;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public SelfTestScenario(NodeList nList) {
    this.items = new ArrayList<SelfTestGroup>();
    parseNodes(nList);
    return;
  }

  public List<SelfTestGroup> getItems() {
    return this.items;
  }

  public void setName(String aName) {
    this.name = aName;
    return;
  }

  public void setTitle(String aTitle) {
    this.title = aTitle;
    return;
  }

  public void setType(String aType) {
    this.type = aType;
    return;
  }

  /**
   * Output order is name, type, title, which differs from the order in which parseNodes tests the
   * elements; unset fields print as null.
   */
  public String describe() {
    int x = RemoteConnectionTest.attempts;
    StringBuilder builder = new StringBuilder();
    builder.append(lookupStrings[5]);
    builder.append(lookupStrings[6]);
    builder.append(name);
    builder.append(lookupStrings[7]);
    builder.append(type);
    builder.append(lookupStrings[4]);
    builder.append(title);
    Iterator<SelfTestGroup> iter = items.iterator();
    // A non-zero attempts value skips the first hasNext check.
    boolean checkNext = x == 0;
    while (!checkNext || iter.hasNext()) {
      checkNext = true;
      builder.append(iter.next().describe());
    }

    return builder.toString();
  }

  private void parseNodes(NodeList nodeList) {
    int x = RemoteConnectionTest.attempts;
    // A non-zero attempts value skips the first bounds check.
    boolean checkBounds = x == 0;
    for (int i = 0; !checkBounds || i < nodeList.getLength(); i++) {
      checkBounds = true;

      Node node = nodeList.item(i);

      if (lookupStrings[1].equals(node.getNodeName())) {
        // The element needs a child node; otherwise getFirstChild returns null and this line
        // throws.
        String nodeValue = node.getFirstChild().getNodeValue();
        nodeValue = nodeValue.trim();
        setName(nodeValue);
        if (x == 0) {
          continue;
        }
      }

      if (lookupStrings[3].equals(node.getNodeName())) {
        String nodeValue = node.getFirstChild().getNodeValue();
        nodeValue = nodeValue.trim();
        setType(nodeValue);
        if (x == 0) {
          continue;
        }
      }

      if (lookupStrings[0].equals(node.getNodeName())) {
        String nodeValue = node.getFirstChild().getNodeValue();
        nodeValue = nodeValue.trim();
        setTitle(nodeValue);
        if (x == 0) {
          continue;
        }
      }

      // Every matching element adds a new group, so repeated group elements give several entries
      // rather than replacing one.
      if (lookupStrings[2].equals(node.getNodeName())) {
        NodeList childNodes = node.getChildNodes();
        // The group parses its whole child list during construction, so parse errors in steps
        // surface here.
        SelfTestGroup newGroup = new SelfTestGroup(childNodes);
        getItems().add(newGroup);
      }
    }
    return;
  }
}
