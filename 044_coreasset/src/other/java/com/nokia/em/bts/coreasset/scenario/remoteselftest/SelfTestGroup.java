/*
 * Builds one self-test group from a DOM node list. Named child elements set the group's name,
 * description and version from their trimmed first-child text. A container element's matching
 * children become SelfTestStep objects, each built from an identifier attribute and its own
 * children. Parsing happens inside the constructor, and describe joins stored labels, the three
 * fields and each step's describe output in list order. Both methods read
 * RemoteConnectionTest.attempts; when it is non-zero, matched nodes fall through to later checks
 * instead of moving on.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestGroup {

  private static final String keyOne;
  private static final String keyTwo;
  private static final String keyThree;
  private static final String keyFour;
  private static final String keyFive;

  /**
   * Filled only by parseNodes, in document order; getSteps returns this live list, so callers who
   * add to it change what describe prints.
   */
  private List<SelfTestStep> steps;
  private String name;
  private String description;
  private String version;

  private static final String[] lookupStrings;

  static {
    keyFive = decode("");
    keyThree = decode("");
    keyFour = decode("");
    keyTwo = decode("");
    keyOne = decode("");

    lookupStrings = new String[] {
      decode(""),
      decode(""),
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
          mask = 23;
          break;
        case 1:
          mask = 20;
          break;
        case 2:
          mask = 125;
          break;
        case 3:
          mask = 121;
          break;
        default:
          mask = 38;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public SelfTestGroup(NodeList nList) {
    this.steps = new ArrayList<SelfTestStep>();
    parseNodes(nList);
    return;
  }

  public List<SelfTestStep> getSteps() {
    return this.steps;
  }

  public void setName(String aName) {
    this.name = aName;
    return;
  }

  public void setDescription(String aDescription) {
    this.description = aDescription;
    return;
  }

  public void setVersion(String aVersion) {
    this.version = aVersion;
    return;
  }

  /**
   * Fields that were never set are appended as the text null.
   */
  public String describe() {
    int x = RemoteConnectionTest.attempts;
    StringBuilder builder = new StringBuilder();
    builder.append(lookupStrings[3]);
    builder.append(lookupStrings[0]);
    builder.append(this.name);
    builder.append(lookupStrings[2]);
    builder.append(this.description);
    builder.append(lookupStrings[1]);
    builder.append(this.version);

    Iterator<SelfTestStep> iter = this.steps.iterator();
    // A non-zero attempts value skips the first hasNext check.
    boolean checkNext = x == 0;
    while (!checkNext || iter.hasNext()) {
      checkNext = true;
      builder.append(iter.next().describe());
    }

    return builder.toString();
  }

  private void parseNodes(NodeList nodeList) {
    int y = RemoteConnectionTest.attempts;
    // A non-zero attempts value skips the first bounds check of each loop.
    boolean checkBounds = y == 0;
    for (int i = 0; !checkBounds || i < nodeList.getLength(); i++) {
      checkBounds = true;

      Node node = nodeList.item(i);

      if (lookupStrings[6].equals(node.getNodeName())) {
        // The element must have a child node, since getFirstChild returns null for an empty
        // element and this line would then throw a NullPointerException.
        String nodeValue = node.getFirstChild().getNodeValue();
        nodeValue = nodeValue.trim();
        setName(nodeValue);
        if (y == 0) {
          continue;
        }
      }

      if (lookupStrings[9].equals(node.getNodeName())) {
        String nodeValue = node.getFirstChild().getNodeValue();
        nodeValue = nodeValue.trim();
        setDescription(nodeValue);
        if (y == 0) {
          continue;
        }
      }

      if (lookupStrings[7].equals(node.getNodeName())) {
        String nodeValue = node.getFirstChild().getNodeValue();
        nodeValue = nodeValue.trim();
        setVersion(nodeValue);
        if (y == 0) {
          continue;
        }
      }

      if (lookupStrings[5].equals(node.getNodeName())) {
        // Only direct children of the container are examined; text nodes such as whitespace fail
        // the name test and are skipped.
        NodeList elementsByTagName = node.getChildNodes();
        boolean checkChildBounds = y == 0;
        for (int stepIndex = 0; !checkChildBounds || stepIndex < elementsByTagName.getLength(); stepIndex++) {
          checkChildBounds = true;
          String stepIdent;

          Node nNode = elementsByTagName.item(stepIndex);

          if (lookupStrings[4].equals(nNode.getNodeName())) {
            NodeList elementsByTagName2 = nNode.getChildNodes();
            NamedNodeMap attributes = nNode.getAttributes();
            // The step element must carry this attribute, as getNamedItem returns null when it is
            // absent.
            stepIdent = attributes.getNamedItem(lookupStrings[8]).getNodeValue();

            // The step gets its element's child nodes and parses them itself; steps are added in
            // the order they appear.
            SelfTestStep newStep = new SelfTestStep(stepIdent, elementsByTagName2);
            getSteps().add(newStep);
          }
        }
      }
    }

    return;
  }
}
