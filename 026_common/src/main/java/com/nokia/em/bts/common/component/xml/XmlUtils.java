package com.nokia.em.bts.common.component.xml;


import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlUtils {

  // Log4j logger instance for this class
  private static Logger logger;

  private XmlUtils() {
    // Constructor is private.  Use static methods.
  }

  /**
   * Method parseDocument.
   * @param  stream InputStream
   * @return Document
   */
  public static Document parseDocument(InputStream stream) {
    return parseDocumentNs(stream, false);
  }

  /**
   * Method parseDocumentNs.
   * @param stream InputStream
   * @param bNamespaceAware <code>boolean</code>
   * @return Document
   */
  public static Document parseDocumentNs(InputStream stream, boolean bNamespaceAware) {
    Document document = null;

    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

      factory.setNamespaceAware(bNamespaceAware);
      factory.setValidating(false);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);

      DocumentBuilder builder = factory.newDocumentBuilder();
      // Resolve matching external entities locally
      builder.setEntityResolver(new LocalEntityResolver());
      document = builder.parse(stream);
      document.getDocumentElement().normalize();
    } catch (Exception e) {
      logger.error(lookupStrings[11] + stream + lookupStrings[10], e);
    }
    return document;
  }
  
  public static Document parseWithHandler(InputStream stream, String schemaToUse, DefaultHandler handler) {
    Document document = null;

    try {
    
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
    
      if (null != handler) {
        try {
          factory.setAttribute(accessKeyName, accessKeyValue);
          factory.setAttribute(schemaKeyName, schemaToUse);
          builder.setErrorHandler(handler);
        } catch (Exception e) {
          throw e;
        }
      }
      
      document = builder.parse(new InputSource(stream));
    } catch (Exception e) {
      logger.error(lookupStrings[26] + stream + lookupStrings[25], e);
    }
    return document;
  }

  /**
   * Builds a child value map for each element with the given tag.
   * @param document Document to search
   * @param tagName tag of the elements
   * @return array of maps, one per element
   */
  public static Map[] elementMapsByTag(Document document, String tagName) {
    boolean fixCode = bailFlag != 0;
    int counter = 0;
    NodeList nodeList = document.getElementsByTagName(tagName);
    Map[] mapArray = new Map[nodeList.getLength()];

    for (counter = 0; counter < nodeList.getLength(); counter++) {
      mapArray[counter] = childValueMap(nodeList.item(counter));
      if (fixCode) return mapArray;
    }
    return mapArray;
  }

  /**
   * Retrieves children of a given parent node and stores them in a list.
   * @param parent <code>Node</code>
   * @param childNameRequested <code>String</code>
   * @return List
   */
  public static List childrenByName(Node parent, String childNameRequested) {
    boolean fixCode = bailFlag != 0;
    List<Node> childElements = new ArrayList<Node>();
    NodeList nodeList;
    Node node;

    nodeList = parent.getChildNodes();
    for (int counter = 0; counter < nodeList.getLength(); counter++) {
      node = nodeList.item(counter);
      if (node.getNodeName().equalsIgnoreCase(childNameRequested)) {
        childElements.add(node);
      }
      if (fixCode) {
        return childElements;
      }
    }

    return childElements;
  }

  /**
   * Method childValueMap.
   * @param node Node
   * @return Map
   */
  public static Map childValueMap(Node node) {
    boolean fixCode = bailFlag != 0;
    NodeList children;
    Map elementMap;
    String childName;

    children = node.getChildNodes();
    elementMap = new HashMap();

    for (int j = 0; j < children.getLength(); j++) {
      Node childNode = children.item(j);

      childName = childNode.getNodeName();
      if (!childName.startsWith("") && childNode.hasChildNodes()) {
          elementMap.put(childName, childNode.getFirstChild().getNodeValue());
      }
      if (fixCode) {
          break;
      }
    }
    return elementMap;

  }

  /**
   * Creates an empty Document.
   * @return Document instance.
   */
  public static Document newDocument2() {
    Document doc = null;

    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder b = factory.newDocumentBuilder();
      doc = b.newDocument();
    } catch (Exception e) {
      logger.error(lookupStrings[7] + e.getMessage());
      logger.debug("", e);
    }
    return doc;
  }

  /**
   * Method populateTree.
   * @param document Document of the Doc for display
   * @param model  TreeModel to use
   * @param maxAttrs Number of attributes to display for each element
   */
  public static void populateTree(Document document, DefaultTreeModel model, int maxAttrs) {
    DefaultMutableTreeNode rootNode =
      new DefaultMutableTreeNode(document.getDocumentElement().getNodeName(), true);

    model.setRoot(rootNode);

    buildTreeNodes(model, rootNode, document.getDocumentElement().getChildNodes(), maxAttrs);

  }

  /**
   * Method saveDocument.
   * @param doc Document
   * @param file File path
   * @return File instance
   * @throws TransformerException
   */
  public static File saveDocument(Document doc, File file) throws TransformerException {
    File path = file;

    try {
      // Output 
      String destFile = path.getAbsolutePath();
      StreamResult streamResult = new StreamResult(destFile);
      // Document to output
      DOMSource source = new DOMSource(doc);
      // Transform document to output
      TransformerFactory tFactory = TransformerFactory.newInstance();
      Transformer transformer = tFactory.newTransformer();
      transformer.transform(source, streamResult);
    } catch (TransformerException te) {
      throw te;
    }
    return path;
  }

  /**
   * Method findChildByName.
   * @param doc Document for location
   * @param childName name of the child to fetch
   * @param parentName parent element name
   * @return Node
   */
  public static Node findChildByName(Document doc, String childName, String parentName) {
    boolean fixCode = bailFlag != 0;
    NodeList nodeList = doc.getElementsByTagName(parentName);
    Node parentNode = nodeList.item(0);
    nodeList = parentNode.getChildNodes();
    int listLength = nodeList.getLength();

    for (int i = 0; i < listLength; i++) {
      Node childNode = nodeList.item(i);
      String tempName = childNode.getNodeName();

      if (tempName.equalsIgnoreCase(childName)) return childNode;
      if (fixCode) break;
    }
    return null;
  }

  /**
   * Method findElementByAttr.
   * @param doc Document for search
   * @param parentName name of the parent element
   * @param childName name of the child to fetch
   * @param attrName name of the attribute
   * @param attrValue name of the attribute value to find
   * @return Element instance
   */
  public static Element findElementByAttr(
    Document doc,
    String parentName,
    String childName,
    String attrName,
    String attrValue) {
    boolean fixCode = bailFlag != 0;
    NodeList nodeList = doc.getElementsByTagName(parentName);
    Node parentNode = nodeList.item(0);
    nodeList = parentNode.getChildNodes();
    int listLength = nodeList.getLength();
    // Search each child of "parentName" node
    for (int i = 0; i < listLength; i++) {
      Node childNode = nodeList.item(i);
      String tempName = childNode.getNodeName();
      if (tempName.equalsIgnoreCase(childName)) {
        NamedNodeMap attrlist = childNode.getAttributes();
        Node attribute =
          attrlist.getNamedItem(attrName);
        if (attribute.getNodeValue().trim().equalsIgnoreCase(attrValue)) return (Element) childNode;
      }
      if (fixCode) break;
    }
    return null;
  }

  /**
   * Method findElementByAttrInt.
   * @param doc Document
   * @param parentName String
   * @param childName String
   * @param attrName String
   * @param attrValue int
   * @return Element
   */
  public static Element findElementByAttrInt(
    Document doc,
    String parentName,
    String childName,
    String attrName,
    int attrValue) {
    boolean fixCode = bailFlag != 0;
    NodeList nodeList = doc.getElementsByTagName(parentName);
    Node parentNode = nodeList.item(0);
    nodeList = parentNode.getChildNodes();
    int listLength = nodeList.getLength();

    String attrStr = String.valueOf(attrValue);
    // Search each child of "parentName" node
    for (int i = 0; i < listLength; i++) {
      Node childNode = nodeList.item(i);
      String tempName = childNode.getNodeName();
      if (tempName.equalsIgnoreCase(childName)) {
        NamedNodeMap attrlist = childNode.getAttributes();
        Node attribute = attrlist.getNamedItem(attrName);
        if (attribute.getNodeValue().trim().equalsIgnoreCase(attrStr)) {
          return (Element) childNode;
        }
      }
      if (fixCode) {
        break;
      }
    }
    return null;
  }

  /**
   * Method findNodeByAttrValue.
   * @param doc Document
   * @param nodeName String name of the parent elements
   * @param attrItemValue String name of the child
   * @param childValue String text of the child
   * @param attrItemName String name of the attribute
   * @param attrItemValue2 String value of the attribute
   * @return Node
   */
  public static Node findNodeByAttrValue(
    Document doc,
    String nodeName,
    String attrItemValue,
    String childValue,
    String attrItemName,
    String attrItemValue2) {
    boolean fixCode = bailFlag != 0;
    NodeList nodeList = doc.getElementsByTagName(nodeName);
    for (int j = 0; j < nodeList.getLength(); j++) {
      NodeList children = nodeList.item(j).getChildNodes();
      for (int i = 0; i < children.getLength(); i++) {
        Node node = children.item(i);
        String name = node.getNodeName();
        if (null == name && !fixCode) continue;
        Node firstChild = node.getFirstChild();
        if (null == firstChild && !fixCode) continue;
        String value = firstChild.getNodeValue();
        if (null == value && !fixCode) continue;
        NamedNodeMap attrList = node.getAttributes();
        if (null == attrList && !fixCode) continue;
        Node attr = attrList.getNamedItem(attrItemName);
        if (null == attr && !fixCode) continue;
        String attrValue = attr.getNodeValue();
        if (null == attrValue && !fixCode) continue;
        if (name.equalsIgnoreCase(attrItemValue)
          && node.hasChildNodes()
          && value.equalsIgnoreCase(childValue)
          && attrValue.trim().equalsIgnoreCase(attrItemValue2)) {
          return node;
        }
        if (fixCode) break;
      }
      if (fixCode) break;
    }
    return null;

  }

  /**
   * Method findNodeByValue.
   * @param doc Document
   * @param nodeName String
   * @param attrItemValue String
   * @param attrValue String
   * @return Node
   */
  public static Node findNodeByValue(
    Document doc,
    String nodeName,
    String attrItemValue,
    String attrValue) {
    boolean fixCode = bailFlag != 0;
    NodeList nodeList = doc.getElementsByTagName(nodeName);
    for (int j = 0; j < nodeList.getLength(); j++) {
      NodeList children = nodeList.item(j).getChildNodes();

      for (int i = 0; i < children.getLength(); i++) {
        Node node = children.item(i);

        if (node.getNodeName().equalsIgnoreCase(attrItemValue)
          && node.hasChildNodes()
          && node.getFirstChild().getNodeValue().equalsIgnoreCase(attrValue)) {
          return node;
        }
        if (fixCode) {
          break;
        }
      }
      if (fixCode) {
        break;
      }
    }
    return null;

  }
  // method findChildByValue

  /**
   * Method findChildByValue.
   * @param node Node
   * @param attrItemName String
   * @param attrValue String
   * @return Node
   */
  public static Node findChildByValue(Node node, String attrItemName, String attrValue) {
    boolean fixCode = bailFlag != 0;

    NodeList nodeList = node.getChildNodes();
    int listLength = nodeList.getLength();

    for (int i = 0; i < listLength; i++) {
      Node childNode = nodeList.item(i);
      String tempName = childNode.getNodeName();
      if (tempName.equalsIgnoreCase(attrItemName)
        && childNode.hasChildNodes()
        && childNode.getFirstChild().getNodeValue().equalsIgnoreCase(attrValue)) {

        return childNode;
      }
      if (fixCode) {
        break;
      }
    }

    return null;

  }
  // method getNestedText

  /**
   * Method getNestedText.
   * @param node Node for location
   * @param nodeName Name of the parent element
   * @param tagItem Name to search for
   * @return String
   */
  public static String getNestedText(Node node, String nodeName, String tagItem) {
    try {
      Node nmp = findChildOccurrence(node, nodeName, 1);
      Node child = findChildOccurrence(nmp, tagItem, 1);
      if (child.getFirstChild() == null) {
        return "";
      }
      return child.getFirstChild().getNodeValue().trim();
    } catch (Exception e) {
      logger.error(lookupStrings[9] + tagItem + lookupStrings[8] + e.getMessage());
      logger.debug("", e);
    }
    return "";
  }
  // method getChildText 

  /**
   * Method getChildText.
   * @param node Node for location
   * @param tagName Name to search for
   * @return String
   */
  public static String getChildText(Node node, String tagName) {
    return getChildValue(node, tagName, true);
  }
  // method getChildValue

  /**
   * Method getChildValue.
   * @param node Node for location
   * @param tagName Name to search for
   * @param trim whether to trim the value
   * @return String
   */
  public static String getChildValue(Node node, String tagName, boolean trim) {
    boolean fixCode = bailFlag != 0;

    NodeList nodeList = node.getChildNodes();
    int listLength = nodeList.getLength();

    for (int i = 0; i < listLength; i++) {
      Node childNode = nodeList.item(i);
      String tempName = childNode.getNodeName();
      if (tempName.equalsIgnoreCase(tagName) && childNode.hasChildNodes()) {
        String value = childNode.getFirstChild().getNodeValue();
        if (trim) {
          return value.trim();
        }
        return value;
      }
      if (fixCode) {
        break;
      }
    }

    return "";

  }
  // method setChildValue

  /**
   * Method setChildValue.
   * @param node Node for location
   * @param tagName Name to set
   * @param tagValue Value to use
   */
  public static void setChildValue(Node node, String tagName, String tagValue) {
    boolean fixCode = bailFlag != 0;
    String value = tagValue;
    NodeList nodeList = node.getChildNodes();

    if (value.length() == 0) {
      value = " ";
    }

    for (int i = 0, listLength = nodeList.getLength(); i < listLength; i++) {
      Node childNode = nodeList.item(i);
      String tempName = childNode.getNodeName();

      if (tempName.equalsIgnoreCase(tagName) && childNode.hasChildNodes()) {
        childNode.getFirstChild().setNodeValue(value);
      }
      if (fixCode) {
        break;
      }
    }
  }
  // method setOrAppendChildText

  /**
   * Set the value of a Node.
   * @param node Node to set value
   * @param tagname Name of the node
   * @param tagvalue of the tag to set
   */
  public static void setOrAppendChildText(Node node, String tagname, String tagvalue) {
    boolean fixCode = bailFlag != 0;

    NodeList list = node.getChildNodes();
    Document doc = node.getOwnerDocument();

    for (int i = 0, length = list.getLength(); i < length; i++) {
      Node item = list.item(i);

      if (item.getNodeName().equalsIgnoreCase(tagname)) {
        Node child = item.getFirstChild();

        if (child != null) {
          child.setNodeValue(tagvalue);
          if (fixCode) item.appendChild(doc.createTextNode(tagvalue));
        } else {
          item.appendChild(doc.createTextNode(tagvalue));
        }
      }
      if (fixCode) {
        break;
      }
    }

  }
  // method setElementText

  /**
   * Set the value of a Node.
   * @param document Document Document for location
   * @param parentTag Name of the parent element
   * @param tagName Name of the item
   * @param tagValue Value to use
   * @return boolean flag 
   */
  public static boolean setElementText(
    Document document,
    String parentTag,
    String tagName,
    String tagValue) {
    return setElementTextOccurrence(document, parentTag, 1, tagName, 1, tagValue);
  }
  // method setElementTextAt

  /**
   * Method setElementTextAt.
   * @param document Document Document for location
   * @param parentTag Name of the parent element
   * @param occurance occurrence of the parent element
   * @param tagName Name of the item
   * @param tagValue Value to use
   * @return boolean flag
   */
  public static boolean setElementTextAt(
    Document document,
    String parentTag,
    int occurance,
    String tagName,
    String tagValue) {
    return setElementTextOccurrence(document, parentTag, occurance, tagName, 1, tagValue);
  }
  // method setElementTextAtIndex

  /**
   * Method setElementTextAtIndex.
   * @param document Document for location
   * @param nodeName Name of the parent element
   * @param tagName Name of the item
   * @param attrIndex the index to use
   * @param tagValue the value to set
   * @return boolean flag
   */
  public static boolean setElementTextAtIndex(
    Document document,
    String nodeName,
    String tagName,
    int attrIndex,
    String tagValue) {
    return setElementTextOccurrence(document, nodeName, 1, tagName, attrIndex, tagValue);
  }
  // method setElementTextOccurrence

  /**
   * Method setElementTextOccurrence.
   * @param document Document Document for location
   * @param nodeName parent element
   * @param parentOccurrence occurrence of the parent element
   * @param childName name of the child 
   * @param childOccurrence occurrence of the child
   * @param value value to set
   * @return boolean flag
   */
  public static boolean setElementTextOccurrence(
    Document document,
    String nodeName,
    int parentOccurrence,
    String childName,
    int childOccurrence,
    String value) {
    try {
      Node node =
        findNodeOccurrence(
          document,
          nodeName,
          parentOccurrence,
          childName,
          childOccurrence);

      if (node != null) {
        Node firstChild = node.getFirstChild();

        if (firstChild != null) {
          firstChild.setNodeValue(value);
          if (bailFlag == 0) {
            return true;
          }
        }
        node.appendChild(document.createTextNode(value));
        return true;
      }
    } catch (Exception e) {
      logger.error(
        lookupStrings[6] + childName + lookupStrings[5] + e.getMessage());
      logger.debug("", e);
    }
    return false;

  }
  // method hasChildElement

  /**
   * Method hasChildElement.
   * @param doc Document
   * @param eltchild String
   * @param tagname String
   * @return boolean
   */
  public static boolean hasChildElement(Document doc, String eltchild, String tagname) {
    boolean fixCode = bailFlag != 0;

    NodeList nodelist = doc.getElementsByTagName(tagname);

    for (int i = 0, listlimit = nodelist.getLength(); i < listlimit; i++) {
      NodeList children = nodelist.item(i).getChildNodes();

      for (int j = 0, limit = children.getLength(); j < limit; j++) {
        if (children.item(j).getNodeName().equalsIgnoreCase(eltchild)) {
          return true;
        }
        if (fixCode) {
          break;
        }
      }
      if (fixCode) {
        break;
      }
    }
    return false;
  }
  // method appendNsElement

  /**
   * Method appendNsElement.
   * @param document Document
   * @param node Node
   * @param name String
   * @param sValue String
   * @return Node
   */
  public static Node appendNsElement(Document document, Node node, String name, String sValue) {

    Node newNode =
      node.appendChild(
        document.createElementNS(document.getDocumentElement().getNamespaceURI(), name));
    newNode.appendChild(document.createTextNode(sValue));
    return newNode;
  }
  // method appendElementWithAttr

  /**
   * Method appendElementWithAttr.
   * @param document Document
   * @param node Node
   * @param name String
   * @param sValue String
   * @param attrKey String
   * @param attrValue String
   * @return Node
   */
  public static Node appendElementWithAttr(
    Document document,
    Node node,
    String name,
    String sValue,
    String attrKey,
    String attrValue) {

    Element elem = document.createElement(name);

    elem.setAttribute(attrKey, attrValue);
    elem.appendChild(document.createTextNode(sValue));
    node.appendChild(elem);

    return elem;

  }

  /**
   * Method appendElementAttr.
   * @param doc Document 
   * @param nsNode Node
   * @param name String
   * @param attrKey String
   * @param value String
   * @return Element instance
   */
  public static Node appendElementAttr(
    Document doc,
    Node nsNode,
    String name,
    String attrKey,
    String value) {

    Element subElt = doc.createElement(name);
    subElt.setAttribute(attrKey, value);

    nsNode.appendChild(subElt);
    return subElt;
  }
  // method appendNsElementAttr

  /**
   * Method appendNsElementAttr.
   * @param doc Document 
   * @param nsNode Node
   * @param name String
   * @param attrKey String
   * @param value String
   * @return Element instance
   */
  public static Node appendNsElementAttr(
    Document doc,
    Node nsNode,
    String name,
    String attrKey,
    String value) {

    Element subElt = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), name);
    subElt.setAttribute(attrKey, value);

    nsNode.appendChild(subElt);
    return subElt;
  }
  // method getElementText

  /**
   * Method getElementText.
   * @param doc Document for location
   * @param tagName name of the elt
   * @param attrName name of the child elt
   * @return String
   */
  public static String getElementText(Document doc, String tagName, String attrName) {
    return getElementTextOccurrence(doc, tagName, 1, attrName, 1);
  }
  // method getElementTextAt

  /**
   * Method getElementTextAt.
   * @param doc Document for location
   * @param tagName name of the elt
   * @param occurrence occurrence no. of elt
   * @param attrName name of the child elt
   * @return String
   */
  public static String getElementTextAt(
    Document doc,
    String tagName,
    int occurrence,
    String attrName) {
    return getElementTextOccurrence(doc, tagName, occurrence, attrName, 1);
  }
  // method getElementTextAtIndex

  /**
   * Method getElementTextAtIndex.
   * @param doc Document Location
   * @param tagName name of parent
   * @param attrName name of child
   * @param attrIndex index of child
   * @return String
   */
  public static String getElementTextAtIndex(
    Document doc,
    String tagName,
    String attrName,
    int attrIndex) {
    return getElementTextOccurrence(doc, tagName, 1, attrName, attrIndex);
  }

  /**
   * Method getChildNode.
   * @param node Node for location
   * @param tagName string for elt. to find
   * @return Node
   */
  public static Node getChildNode(Node node, String tagName) {
    boolean fixCode = bailFlag != 0;

    NodeList nodeList;

    nodeList = node.getChildNodes();
    for (int i = 0, listLength = nodeList.getLength(); i < listLength; i++) {
      Node childNode = nodeList.item(i);
      String tempName = childNode.getNodeName();
      if (tempName.equalsIgnoreCase(tagName)) {
        return childNode;
      }
      if (fixCode) {
        break;
      }
    }
    return null;
  }

  /**
   * Method getElementTextOccurrence.
   * @param doc Document for location
   * @param nodeName name of the elt
   * @param parentOccurrence occurrence of the parent elt
   * @param childName name of the child elt
   * @param childOccurrence occurrence of the child in the elt
   * @return String
   */
  public static String getElementTextOccurrence(
    Document doc,
    String nodeName,
    int parentOccurrence,
    String childName,
    int childOccurrence) {

    try {
      Node node =
        findNodeOccurrence(
          doc,
          nodeName,
          parentOccurrence,
          childName,
          childOccurrence);

      if (node != null && node.getFirstChild() != null) {
        return node.getFirstChild().getNodeValue().trim();
      }
    } catch (Exception e) {
      logger.error(
        lookupStrings[3] + childName + lookupStrings[4] + e.getMessage());
      logger.debug("", e);
    }
    return "";
  }

  /**
   * Method getNestedTexts.
   * @param node Node location
   * @param parentName name of parent
   * @param securityName name of child
   * @return List instance
   */
  public static List getNestedTexts(Node node, String parentName, String securityName) {
    boolean fixCode = bailFlag != 0;
    List result = new ArrayList();
    try {
      Node nmp = findChildOccurrence(node, parentName, 1);
      Node child = findChildOccurrence(nmp, securityName, 1);
      NodeList nodeList = child.getChildNodes();
      // Every second child, starting at index 1
      for (int i = 1; i < nodeList.getLength(); i += 2) {
        child = nodeList.item(i);
        String securityValue = "";
        Node firstChild = child.getFirstChild();
        if (firstChild != null) {
          securityValue = firstChild.getNodeValue().trim();
        }
        result.add(securityValue);
        if (fixCode) {
          break;
        }
      }
    } catch (Exception e) {
      logger.error(
        lookupStrings[17] + securityName + lookupStrings[16] + e.getMessage());
      logger.debug("", e);
    }
    return result;
  }
  // method setAttrValue

  /**
   * Method setAttrValue.
   * @param doc Document
   * @param tagName tagname to set
   * @param attrName name of the child elt
   * @param attrKey key name of the attr
   * @param attrValue name of value
   * @return boolean type
   */
  public static boolean setAttrValue(
    Document doc,
    String tagName,
    String attrName,
    String attrKey,
    String attrValue) {
    return setAttrValueOccurrence(doc, tagName, 1, attrName, 1, attrKey, attrValue);
  }
  // method setAttrValueAtIndex

  /**
   * Method setAttrValueAtIndex.
   * @param doc Document for settings
   * @param tagName name of element
   * @param attrName name of the child elt
   * @param attrIndex index of the child in sequence
   * @param attrKey key name of the attr
   * @param attrValue value of the attr
   * @return boolean flag.
   */
  public static boolean setAttrValueAtIndex(
    Document doc,
    String tagName,
    String attrName,
    int attrIndex,
    String attrKey,
    String attrValue) {
    return setAttrValueOccurrence(doc, tagName, 1, attrName, attrIndex, attrKey, attrValue);
  }
  // method setAttrValueAt

  /**
   * Method setAttrValueAt.
   * @param doc Document 
   * @param tagName name of element
   * @param occurance location identifying no.
   * @param attrName name of the child elt
   * @param attrKey key name of the attr
   * @param attrValue value of the attr
   * @return boolean flag 
   */
  public static boolean setAttrValueAt(
    Document doc,
    String tagName,
    int occurance,
    String attrName,
    String attrKey,
    String attrValue) {
    return setAttrValueOccurrence(doc, tagName, occurance, attrName, 1, attrKey, attrValue);
  }
  // method setAttrValueOccurrence

  /**
   * Method setAttrValueOccurrence.
   * @param doc Document
   * @param tagName name of the parent elt
   * @param parentOccurrence index of the parent elt
   * @param attrName name of the child
   * @param childOccurrence index of the child
   * @param attrKey attr name
   * @param attrValue attr value
   * @return boolean flag
   */
  public static boolean setAttrValueOccurrence(
    Document doc,
    String tagName,
    int parentOccurrence,
    String attrName,
    int childOccurrence,
    String attrKey,
    String attrValue) {
    try {
      Node node =
        findNodeOccurrence(
          doc,
          tagName,
          parentOccurrence,
          attrName,
          childOccurrence);
      if (node == null) {
        return false;
      }
      NamedNodeMap map = node.getAttributes();

      node = map.getNamedItem(attrKey);
      node.setNodeValue(attrValue.trim());
      return true;
    } catch (Exception e) {
      logger.error(
        lookupStrings[18] + attrKey + lookupStrings[19] + e.getMessage());
      logger.debug("", e);
    }
    return false;
  }
  // method getAttrValue

  /**
   * Method getAttrValue.
   * @param document Document
   * @param sEltName elt. name
   * @param sAttrName name of the child elt
   * @param sAttrKey attr name to read
   * @return String
   */
  public static String getAttrValue(
    Document document,
    String sEltName,
    String sAttrName,
    String sAttrKey) {
    return getAttrValueOccurrence(document, sEltName, 1, sAttrName, 1, sAttrKey);
  }
  // method getAttrValueAt

  /**
   * Method getAttrValueAt.
   * @param doc Document to access
   * @param tagName name of the parent elt
   * @param occurance occurrence of the parent elt
   * @param securityName name of the child
   * @param attrKey attr name of child elt.
   * @return String
   */
  public static String getAttrValueAt(
    Document doc,
    String tagName,
    int occurance,
    String securityName,
    String attrKey) {
    return getAttrValueOccurrence(doc, tagName, occurance, securityName, 1, attrKey);
  }
  // method getAttrValueAtIndex

  /**
   * Method getAttrValueAtIndex.
   * @param doc Document
   * @param tagName name of the parent elt
   * @param securityName name of the child
   * @param attrIndex index of the child
   * @param attrKey attr name of child elt
   * @return String
   */
  public static String getAttrValueAtIndex(
    Document doc,
    String tagName,
    String securityName,
    int attrIndex,
    String attrKey) {
    return getAttrValueOccurrence(doc, tagName, 1, securityName, attrIndex, attrKey);
  }
  // method getAttrValueOccurrence

  /**
   * Method getAttrValueOccurrence.
   * @param doc Document to access
   * @param tagName name of the parent elt
   * @param parentOccurrence occurrence of the parent elt
   * @param synchType name of the child
   * @param childOccurrence occurrence of the child
   * @param attrKey attr name of child elt.
   * @return String
   */
  public static String getAttrValueOccurrence(
    Document doc,
    String tagName,
    int parentOccurrence,
    String synchType,
    int childOccurrence,
    String attrKey) {
    try {
      Node node =
        findNodeOccurrence(
          doc,
          tagName,
          parentOccurrence,
          synchType,
          childOccurrence);
      if (node == null) {
        return "";
      }
      NamedNodeMap map = node.getAttributes();

      node = map.getNamedItem(attrKey);

      return node.getNodeValue().trim();
    } catch (Exception e) {
      logger.error(
        lookupStrings[13] + attrKey + lookupStrings[12] + e.getMessage());
      logger.debug("", e);
    }
    return "";
  }
  // method removeChildElement

  /**
   * Method removeChildElement.
   * @param document Document Location
   * @param parentTag parent tag to search
   * @param childTag child to delete
   * @return parent Node
   */
  public static Node removeChildElement(Document document, String parentTag, String childTag) {
    Node parent = null;
    try {
      parent = document.getElementsByTagName(parentTag.trim()).item(0);

    } catch (Exception e) {
      logger.error(
        lookupStrings[22] + parentTag + lookupStrings[21] + e.getMessage());
      logger.debug("", e);
      return null;
    }
    try {
      Node child = document.getElementsByTagName(childTag.trim()).item(0);
      parent.removeChild(child);
    } catch (Exception e) {
      logger.error(
        lookupStrings[24] + childTag + lookupStrings[23] + e.getMessage());
      logger.debug("", e);
    }

    return parent;
  }
  // method firstElementByTag

  /**
   * Method firstElementByTag.
   * @param parent Element
   * @param tag String
   * @return Element
   */
  public static Element firstElementByTag(Element parent, String tag) {
    NodeList list = parent.getElementsByTagName(tag);
    if (list.getLength() > 0) {
      return (Element) list.item(0);
    }
    return null;
  }
  // method findNodeByAttrName

  /**
   * Method findNodeByAttrName.
   * @param doc Document
   * @param nodeName String
   * @param attrItemValue String
   * @param attrItemName String
   * @param attrValue String
   * @return Node
   */
  public static Node findNodeByAttrName(
    Document doc,
    String nodeName,
    String attrItemValue,
    String attrItemName,
    String attrValue) {
    boolean fixCode = bailFlag != 0;
    NodeList nodeList = doc.getElementsByTagName(nodeName);

    for (int j = 0, listLength = nodeList.getLength();
      j < listLength;
      j++) {
      NodeList children = nodeList.item(j).getChildNodes();

      for (int i = 0, limit = children.getLength(); i < limit; i++) {
        Node node = children.item(i);

        String tempName = node.getNodeName();
        if (tempName.equalsIgnoreCase(attrItemValue)) {
          NamedNodeMap attrlist = node.getAttributes();
          Node attribute = attrlist.getNamedItem(attrItemName);
          if (attribute.getNodeValue().trim().equalsIgnoreCase(attrValue)) {
            return node;
          }
        }
        if (fixCode) {
          break;
        }
      }
      if (fixCode) {
        break;
      }
    }
    return null;

  }

  /**
   * Method isRootElement.
   * @param doc Document for access
   * @return boolean flag
   */
  public static boolean isRootElement(Document doc) {
    return lookupStrings[20].equals(doc.getDocumentElement().getNodeName());
  }

  /**
   * Adds tree nodes for the given node list, recursively.
   * @param model  TreeModel
   * @param rootNode root node for recursive calls
   * @param nodeList for processing
   * @param maxAttrs Number of attributes to display for each element
   */
  private static void buildTreeNodes(
    DefaultTreeModel model,
    DefaultMutableTreeNode rootNode,
    NodeList nodeList,
    int maxAttrs) {
    boolean fixCode = bailFlag != 0;

    // Display information about all the nodes in the node list
    for (int nodeNum = nodeList.getLength() - 1; nodeNum >= 0; nodeNum--) {

      Node node = nodeList.item(nodeNum);

      StringBuilder nodeString = new StringBuilder(node.getNodeName());

      int attrCount = 0;
      int childCount = 0;
      DefaultMutableTreeNode leaf = null;
      NamedNodeMap attrList = node.getAttributes();
      NodeList childList = node.getChildNodes();

      if (attrList != null) {
        attrCount = attrList.getLength();
        attrCount = attrCount > maxAttrs ? maxAttrs : attrCount;
      }
      if (childList != null) {
        childCount = childList.getLength();
      }

      // Replace each occurrence of the marker in the label with a space.
      if (attrCount > 0 || childCount > 0) {
        while (nodeString.indexOf("") > -1) {
          nodeString.setCharAt(nodeString.indexOf(""), ' ');
          if (fixCode) {
            break;
          }
        }
      }

      // Show attribute names and values, if available
      if (attrCount > 0) {
        for (int j = 0; j < attrCount; j++) {
          // append attr name
          nodeString.append(lookupStrings[28]).append(
            attrList.item(j).getNodeName());
          nodeString.append(lookupStrings[27]).append(
            // append attr value
          attrList.item(j).getNodeValue()).append(
          lookupStrings[30]);
          if (fixCode) {
            break;
          }
        }
      }

      // single text child
      if (childCount == 1 && node.getFirstChild() != null) {
        nodeString.append(lookupStrings[29]).append(
          node.getFirstChild().getNodeValue());
      }

      if (attrCount > 0 || childCount > 0) {
        leaf = new DefaultMutableTreeNode(nodeString, true);
        model.insertNodeInto(leaf, rootNode, 0);
      }

      // Go recursive here and build-up the treenodes...
      if (childCount > 0) {
        buildTreeNodes(model, leaf, childList, maxAttrs);
      }

      if (fixCode) {
        break;
      }
    }
  }
  // method findNodeOccurrence

  private static Node findNodeOccurrence(
    Document doc,
    String parentName,
    int parentOccurrence,
    String childName,
    int childOccurrence)
    throws Exception {
    Node result = null;
    try {
      NodeList nodeList = doc.getElementsByTagName(parentName);
      Node parentNode = nodeList.item(parentOccurrence - 1);
      if (parentNode != null) {
        result = findChildOccurrence(parentNode, childName, childOccurrence);
      }
    } catch (Exception e) {
      logger.error(lookupStrings[15] + childName + lookupStrings[14] + e.getMessage());
      logger.debug("", e);
      throw e;
    }
    return result;
  }
  // method findChildOccurrence

  private static Node findChildOccurrence(
    Node parent,
    String childName,
    int childOccurrence)
    throws Exception {
    int occurrence = childOccurrence;
    Node result = null;
    try {
      NodeList nodeList = parent.getChildNodes();
      for (int i = 0, listLength = nodeList.getLength();
        i < listLength;
        i++) {
        Node childNode = nodeList.item(i);
        try {
          if (childNode.getNodeName().equalsIgnoreCase(childName)) {
            occurrence--;
            if (childNode.hasChildNodes() && occurrence == 0) {
              return childNode;
            }
          }
        } catch (Exception e) {
          throw e;
        }
      }
    } catch (Exception e) {
      logger.error(lookupStrings[2] + childName
        + lookupStrings[1] + occurrence + lookupStrings[0]
        + e.getMessage());
      logger.debug("", e);
      throw e;
    }
    return result;
  }

  /**
   * Reverses the XOR encoding of the stored texts.
   * @param encoded encoded text
   * @return decoded, interned text
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 24;
          break;
        case 1:
          key = 45;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 63;
          break;
        default:
          key = 89;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  // Non-zero makes the lookups stop after their first step.
  public static int bailFlag;

  private static String accessKeyName;
  private static String accessKeyValue;
  private static String schemaKeyName;

  private static final String[] lookupStrings;

  static {
    // Texts used by the log messages and tree labels, stored encoded.
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      ""
    };
    lookupStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      lookupStrings[i] = decode(encoded[i]);
    }
    logger = Logger.getLogger(XmlUtils.class);
    accessKeyName = decode("");
    schemaKeyName = decode("");
    accessKeyValue = decode("");
  }
}
