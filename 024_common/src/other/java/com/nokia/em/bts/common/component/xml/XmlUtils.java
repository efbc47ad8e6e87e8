/*
 * Wraps the W3C DOM API in static helpers that parse XML streams into Documents, read and write
 * element text and attributes, build new elements, save a Document to a file and copy a Document
 * into a Swing tree model. Most lookups go through findNodeByIndex and findChildByOccurrence.
 * These find the n-th element named parentName anywhere in the document, then its n-th direct
 * child by case-insensitive name, counting from 1. Message fragments and three parser attribute
 * settings are decoded once in the static initializer into fields that every method shares. Many
 * getters and setters catch failures, log them and return an empty string, null or false instead
 * of throwing.
 */
package com.nokia.em.bts.common.component.xml;

import com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl;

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

public final class XmlUtils
{
  private static Logger log = Logger.getLogger(XmlUtils.class);

  /**
   * Decoded text shared by the class: log message fragments, tree label separators at indexes 0 to
   * 3, and the root name that isRootNamed checks at index 17.
   */
  private static final String[] strings;
  /**
   * These three values are decoded once when the class loads. parseDocumentWithHandler passes them
   * to the DocumentBuilderFactory, but only when a handler is given.
   */
  private static String fixedAttributeName;
  private static String argumentAttributeName;
  private static String fixedAttributeValue;
  static
  {
    // The array size must cover the highest index read elsewhere, which is 30 in
    // getNestedChildText.
    String[] s = new String[31];

    s[ 0] = decode("");
    s[ 1] = decode("");
    s[ 2] = decode("");
    s[ 3] = decode("");
    s[ 4] = decode("");
    s[ 5] = decode("");
    s[ 6] = decode("");
    s[ 7] = decode("");
    s[ 8] = decode("");
    s[ 9] = decode("");
    s[10] = decode("");
    s[11] = decode("");
    s[12] = decode("");
    s[13] = decode("");
    s[14] = decode("");
    s[15] = decode("");
    s[16] = decode("");
    s[17] = decode("");
    s[18] = decode("");
    s[19] = decode("");
    s[20] = decode("");
    s[21] = decode("");
    s[22] = decode("");
    s[23] = decode("");
    s[24] = decode("");
    s[25] = decode("");
    s[26] = decode("");
    s[27] = decode("");
    s[28] = decode("");
    s[29] = decode("");
    s[30] = decode("");

    strings = s;

    XmlUtils.fixedAttributeName = decode("");
    XmlUtils.argumentAttributeName = decode("");
    XmlUtils.fixedAttributeValue = decode("");
  }

  // Strings are stored XOR-ed with a five-value key
  private static String decode(String encoded)
  {
    // Each char is XOR-ed with the key picked by its position modulo 5. For example, a char at
    // index 7 takes case 2 (7 % 5 = 2) and key 88. Running the routine twice gives back the input.
    // The result is interned, so equal decoded strings share one instance.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 98;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 21;
          break;
        default:
          key = 76;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private XmlUtils()
  {
    //hiding constructor
  }

  /**
   * Parses without namespace awareness. On any failure the callee logs it and this returns null.
   */
  public static Document parseDocument(InputStream inputStream)
  {
    return parseDocumentNamespaceAware(inputStream, false);
  }

  /**
   * Parses without DTD validation and with external general and parameter entities turned off. Any
   * exception, including one from a null stream, is logged with the stream's toString and null is
   * returned.
   */
  public static Document parseDocumentNamespaceAware(InputStream inputStream, boolean namespaceAware)
  {
    Document doc = null;

    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(namespaceAware);
      factory.setValidating(false);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      // Entity lookups the parser still makes go through this resolver. It returns its fixed body
      // for matching system identifiers and leaves the rest to the parser.
      builder.setEntityResolver(new FixedContentEntityResolver());
      doc = builder.parse(inputStream);
      // Normalizing merges adjacent text nodes under the root. This lets the first-child text
      // reads elsewhere in this class see the whole text as one node.
      doc.getDocumentElement().normalize();
    }
    catch (Exception err)
    {
      log.error(strings[22] + inputStream + strings[23], err);
    }

    return doc;
  }

  public static Document parseDocumentWithHandler(InputStream inputStream, String attributeValue, DefaultHandler handler)
  {
    DocumentBuilderFactory dbf = null;

    try
    {
      dbf = DocumentBuilderFactoryImpl.newInstance();
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = dbf.newDocumentBuilder();
      // With no handler, the builder keeps its default error handling and no extra factory
      // attributes are set.
      if (handler != null)
      {
        dbf.setAttribute(fixedAttributeName, fixedAttributeValue);
        dbf.setAttribute(argumentAttributeName, attributeValue);
        builder.setErrorHandler(handler);
      }

      // Unlike parseDocumentNamespaceAware, this path does not normalize the result and installs
      // no entity resolver.
      return builder.parse(new InputSource(inputStream));
    }
    catch (Exception err)
    {
      log.error(strings[14] + inputStream + strings[13], err);
    }

    return null;
  }

  /**
   * Returns one map per element named name, in document order, each built by getChildValuesMap.
   * When nothing matches, the result is a zero-length array.
   */
  public static Map[] getMapsByTagName(Document doc, String name)
  {
    NodeList list = doc.getElementsByTagName(name);
    Map[] maps = new Map[list.getLength()];

    for (int l = 0; l < list.getLength(); l++)
    {
      maps[l] = getChildValuesMap(list.item(l));
    }

    return maps;
  }

  /**
   * Only direct children are checked, ignoring case. Text and comment nodes are included only if
   * their DOM names, #text or #comment, match.
   */
  public static List getChildNodesByName(Node parent, String name)
  {
    List children = new ArrayList();
    NodeList list = parent.getChildNodes();

    for (int n = 0; n < list.getLength(); n++)
    {
      Node child = list.item(n);

      if (child.getNodeName().equalsIgnoreCase(name))
      {
        children.add(child);
      }
    }

    return children;
  }

  /**
   * Maps each direct child's name to the value of its first child, which is normally its text.
   * Children with no children are skipped, and a later child with the same name overwrites the
   * earlier value. If the first child is an element, its stored value is null.
   */
  public static Map getChildValuesMap(Node container)
  {
    NodeList list = container.getChildNodes();
    Map values = new HashMap();

    for (int l = 0; l < list.getLength(); l++)
    {
      Node node = list.item(l);
      String name = node.getNodeName();
      if (!name.startsWith(""))
      {
        if (node.hasChildNodes())
        {
          String value = node.getFirstChild().getNodeValue();
          values.put(name, value);
        }
      }
    }

    return values;
  }

  /**
   * Returns null, after logging, if no builder can be created.
   */
  public static Document newDocument()
  {
    Document doc = null;

    try
    {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (Exception err)
    {
      log.error(strings[6] + err.getMessage());
      log.debug("", err);
    }

    return doc;
  }

  /**
   * Replaces the model's root with a node labelled by the document element's name, then fills it
   * from that element's children. headersCount caps how many attributes appear in each label.
   */
  public static void fillTree(Document doc, DefaultTreeModel model, int headersCount)
  {
    Node root = doc.getDocumentElement();
    DefaultMutableTreeNode parent = new DefaultMutableTreeNode(root.getNodeName(), true);
    model.setRoot(parent);
    NodeList list = doc.getDocumentElement().getChildNodes();
    addTreeNodes(model, parent, list, headersCount);
  }

  public static File saveToFile(Document doc, String fileName)
    throws TransformerException
  {
    return saveToFile(doc, new File(fileName));
  }

  /**
   * Serializes with a default identity Transformer, so no indentation or encoding options are set.
   * The same File is returned so calls can be chained.
   */
  public static File saveToFile(Document doc, File file)
    throws TransformerException
  {
    StreamResult result = new StreamResult(file);
    DOMSource source = new DOMSource(doc);
    TransformerFactory.newInstance().newTransformer().transform(source, result);

    return file;
  }

  /**
   * Works like saveToFile, but hands StreamResult the absolute path string instead of the File.
   */
  public static File saveToFileAbsolute(Document doc, File file)
    throws TransformerException
  {
    String fileName = file.getAbsolutePath();
    StreamResult result = new StreamResult(fileName);
    DOMSource source = new DOMSource(doc);
    TransformerFactory.newInstance().newTransformer().transform(source, result);

    return file;
  }

  /**
   * Searches only the direct children of the first element named tag. If no such element exists,
   * node is null and the next line throws NullPointerException.
   */
  public static Node findNodeInTag(Document doc, String name, String tag)
  {
    Node node = doc.getElementsByTagName(tag).item(0);
    NodeList list = node.getChildNodes();
    int childCount = list.getLength();

    for (int c = 0; c < childCount; c++)
    {
      Node child = list.item(c);
      if (child.getNodeName().equalsIgnoreCase(name))
      {
        return child;
      }
    }

    return null;
  }

  /**
   * Returns the first direct child of the first containerNodeName element whose name matches
   * element and whose trimmed attrName value equals attrValue, both compared ignoring case.
   * Returns null if none matches. A matching child that lacks the attribute makes getNamedItem
   * return null, and the following line throws.
   */
  public  static Element  findElementByAttribute ( Document doc, String containerNodeName, String element, String attrName, String attrValue )
  {
    Node node = null;

    NodeList parentList = doc.getElementsByTagName(containerNodeName);
    Node parent = parentList.item(0);
    NodeList list = parent.getChildNodes();
    String id = "";
    String elt = "";
    Node n1 = null;

    for (int c = 0; c < list.getLength(); c++)
    {
      elt = list.item(c).getNodeName();
      if ( elt.equalsIgnoreCase(element) )
      {
	n1 = list.item(c).getAttributes().getNamedItem(attrName);
	id = n1.getNodeValue().trim();
	if ( id.equalsIgnoreCase(attrValue) == true )
	  return (Element)list.item(c);
      }
    }

    return (Element)node;
  }

  /**
   * Runs the same search as findElementByAttribute, but compares attrValue as its decimal text. So
   * 7 matches "7" or " 7 " after trimming, but not "07".
   */
  public  static Element  findElementByIntAttribute ( Document doc, String containerNodeName, String element, String attrName, int attrValue )
  {
    Node node = null;

    NodeList parentList = doc.getElementsByTagName(containerNodeName);
    Node parent = parentList.item(0);
    NodeList list = parent.getChildNodes();
    String attrValueString = String.valueOf( attrValue );

    String id = "";
    String elt = "";
    Node n1 = null;

    for (int c = 0; c < list.getLength(); c++)
    {
      elt = list.item(c).getNodeName();
      if ( elt.equalsIgnoreCase(element) )
      {
	n1 = list.item(c).getAttributes().getNamedItem(attrName);
	id = n1.getNodeValue().trim();
	if ( id.equalsIgnoreCase(attrValueString) == true )
	  return (Element)list.item(c);
      }
    }

    return (Element)node;
  }

  /**
   * Scans the direct children of every element named tag. Returns the first child whose name
   * equals nodeName, whose first child's value equals nodeValue and whose trimmed attrName
   * attribute equals attrValue, all ignoring case. Each step is null-checked, so children without
   * text or attributes are skipped rather than causing an exception.
   */
  public static Node findNodeByValueAndAttribute(Document doc, String tag, String nodeName, String nodeValue, String attrName, String attrValue)
  {

    NodeList children = doc.getElementsByTagName(tag);
    int childCount = children.getLength();

    for (int p = 0; p < childCount; p++)
    {
      NodeList parentsChildren = children.item(p).getChildNodes();
      int childrenCount = parentsChildren.getLength();

      for (int c = 0; c < childrenCount; c++)
      {
        Node child = parentsChildren.item(c);
        String childName = child.getNodeName();
        if (childName != null)
        {
          Node firstChild = child.getFirstChild();
          if (firstChild != null)
          {
            String childValue = firstChild.getNodeValue();
            if (childValue != null)
            {
              NamedNodeMap attrs = child.getAttributes();
              if (attrs != null)
              {
                Node attr = attrs.getNamedItem(attrName);
                if (attr != null)
                {
                  String attrCheck = attr.getNodeValue();
                  if ((attrCheck != null) && (childName.equalsIgnoreCase(nodeName)) && (child.hasChildNodes()) && (childValue.equalsIgnoreCase(nodeValue)) && (attrCheck.trim().equalsIgnoreCase(attrValue)))
                  {
                    return child;
                  }
                }
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the first direct child, across all elements named tag, whose name and first-child
   * value match ignoring case. There are no null checks: a matching child whose first child is an
   * element has a null value, and the comparison throws.
   */
  public static Node findNodeByChildValue(Document doc, String tag, String nodeName, String nodeValue)
  {
    NodeList children = doc.getElementsByTagName(tag);
    int childCount = children.getLength();

    for (int p = 0; p < childCount; p++)
    {
      NodeList parentsChildren = children.item(p).getChildNodes();
      int childrenCount = parentsChildren.getLength();

      for (int c = 0; c < childrenCount; c++)
      {
        Node child = parentsChildren.item(c);
        if ((child.getNodeName().equalsIgnoreCase(nodeName)) && (child.hasChildNodes()) && (child.getFirstChild().getNodeValue().equalsIgnoreCase(nodeValue)))
        {
          return child;
        }
      }
    }

    return null;
  }

  /**
   * Runs the same name and first-child value test as findNodeByChildValue, but only over the
   * direct children of the given parent.
   */
  public static Node findChildByValue(Node parent, String nodeName, String nodeValue)
  {
    NodeList parentsChildren = parent.getChildNodes();
    int childrenCount = parentsChildren.getLength();

    for (int c = 0; c < childrenCount; c++)
    {
      Node child = parentsChildren.item(c);
      if ((child.getNodeName().equalsIgnoreCase(nodeName)) && (child.hasChildNodes()) && (child.getFirstChild().getNodeValue().equalsIgnoreCase(nodeValue)))
      {
        return child;
      }
    }

    return null;
  }

  /**
   * Follows parent to its first grandParentName child, then to that child's first childName child.
   * Both steps use findChildByOccurrence, which returns only children that have children. A
   * missing step throws, and the exception is logged and turned into an empty string.
   */
  public static String getNestedChildText(Node parent, String grandParentName, String childName)
  {
    try
    {
      Node grandParent = findChildByOccurrence(parent, grandParentName, 1);
      Node child = findChildByOccurrence(grandParent, childName, 1);
      if (child.getFirstChild() == null)
        return "";

      return child.getFirstChild().getNodeValue().trim();
    }
    catch (Exception err)
    {
      log.error(strings[30] + childName + strings[29] + err.getMessage());
      log.debug("", err);
    }

    return "";
  }

  public static String getChildValue(Node container, String name)
  {
    return getTrimmedChildValue(container, name, true);
  }

  /**
   * Parses the trimmed text as a long. A missing child yields "", so Long.valueOf throws
   * NumberFormatException, which is not caught here.
   */
  public static long getLong(Node container, String name)
  {
    return Long.valueOf(getTrimmedChildValue(container, name, true));
  }

  /**
   * Missing or non-numeric text throws NumberFormatException, the same as in getLong.
   */
  public static int getInt(Node container, String name)
  {
    return Integer.valueOf(getTrimmedChildValue(container, name, true));
  }

  /**
   * Uses the first direct child, matched by name ignoring case, that has children. Returns that
   * child's first child value, or "" when none matches. When trim is false, surrounding whitespace
   * is kept.
   */
  public static String getTrimmedChildValue(Node container, String name, boolean trim)
  {
    NodeList list = container.getChildNodes();
    int childCount = list.getLength();

    for (int c = 0; c < childCount; c++)
    {
      Node child = list.item(c);

      if ((child.getNodeName().equalsIgnoreCase(name)) && (child.hasChildNodes()))
      {
        String value = child.getFirstChild().getNodeValue();

        return trim ? value.trim() : value;
      }
    }

    return "";
  }

  /**
   * Updates every matching child that already has a first child, not just the first one. Children
   * without text are left unchanged. An empty value is stored as a single space, so the text node
   * never becomes empty.
   */
  public static void setChildValue(Node node, String name, String value)
  {
    NodeList children = node.getChildNodes();

    if (value.length() == 0)
      value = " ";

    int routesCount = children.getLength();
    for (int c = 0; c < routesCount; c++)
    {
      Node child = children.item(c);
      if ((child.getNodeName().equalsIgnoreCase(name)) && (child.hasChildNodes()))
      {
        child.getFirstChild().setNodeValue(value);
      }
    }
  }

  /**
   * Writes nodeValue into every child named nodeName. A child with a first child gets that node's
   * value replaced, and an empty child gets a new text node. No child is created when none
   * matches.
   */
  public static void setOrAppendChildValue(Node parent, String nodeName, String nodeValue)
  {
    NodeList children = parent.getChildNodes();
    Document doc = parent.getOwnerDocument();

    for (int c = 0; c < children.getLength(); c++)
    {
      Node child = children.item(c);

      if (child.getNodeName().equalsIgnoreCase(nodeName))
      {
        Node firstChild = child.getFirstChild();

        if (firstChild != null)
        {
          firstChild.setNodeValue(nodeValue);
        }
        else
        {
          child.appendChild(doc.createTextNode(nodeValue));
        }
      }
    }
  }

  /**
   * These overloads fill in 1 for whichever occurrence is not given.
   */
  public static boolean setNodeValue(Document doc, String parentName, String nodeName, String nodeValue)
  {
    return setNodeValueAt(doc, parentName, 1, nodeName, 1, nodeValue);
  }

  public static boolean setNodeValue(Document doc, String parentName, int parentOccurrence, String nodeName, String nodeValue)
  {
    return setNodeValueAt(doc, parentName, parentOccurrence, nodeName, 1, nodeValue);
  }

  public static boolean setNodeValue(Document doc, String parentName, String nodeName, int nodeOccurrence, String nodeValue)
  {
    return setNodeValueAt(doc, parentName, 1, nodeName, nodeOccurrence, nodeValue);
  }

  /**
   * Locates the node through findNodeByIndex and sets its first child's value. Returns false when
   * no node is found or when an exception is caught and logged.
   */
  public static boolean setNodeValueAt(Document doc, String parentName, int parentOccurrence, String nodeName, int nodeOccurrence, String nodeValue)
  {
    try
    {
      Node node = findNodeByIndex(doc, parentName, parentOccurrence, nodeName, nodeOccurrence);
      if (node != null)
      {
        Node child = node.getFirstChild();
        if (child != null)
        {
          child.setNodeValue(nodeValue);
          return true;
        }

        node.appendChild(doc.createTextNode(nodeValue));
        return true;
      }
    }
    catch (Exception err)
    {
      log.error(strings[16] + nodeName + strings[15] + err.getMessage());
      log.debug("", err);
    }

    return false;
  }

  /**
   * Returns true if any element named parentName has a direct child named name, ignoring case.
   * Note that the child name comes before the parent name in the argument list.
   */
  public static boolean hasChildNamed(Document doc, String name, String parentName)
  {
    NodeList parents = doc.getElementsByTagName(parentName);
    int parentCount = parents.getLength();

    for (int p = 0; p < parentCount; p++)
    {
      NodeList children = parents.item(p).getChildNodes();
      int childCount = children.getLength();

      for (int c = 0; c < childCount; c++)
      {
        if (children.item(c).getNodeName().equalsIgnoreCase(name))
        {
          return true;
        }

      }

    }

    return false;
  }

  public static boolean setAttributeValue(Document doc, String parentName, String nodeName, String attrName, String attrValue)
  {
    return setAttributeValueAt(doc, parentName, 1, nodeName, 1, attrName, attrValue);
  }

  public static boolean setAttributeValue(Document doc, String parentName, String nodeName, int nodeOccurrence, String attrName, String attrValue)
  {
    return setAttributeValueAt(doc, parentName, 1, nodeName, nodeOccurrence, attrName, attrValue);
  }

  public static boolean setAttributeValue(Document doc, String parentName, int parentOccurrence, String nodeName, String attrName, String attrValue)
  {
    return setAttributeValueAt(doc, parentName, parentOccurrence, nodeName, 1, attrName, attrValue);
  }

  /**
   * attrValue is trimmed before it is stored. If the found node lacks attrName, getNamedItem
   * returns null and setting its value throws. That exception is logged and false is returned.
   */
  public static boolean setAttributeValueAt(Document doc, String parentName, int parentOccurrence, String nodeName, int nodeOccurrence, String attrName, String attrValue)
  {
    try
    {
      Node node = findNodeByIndex(doc, parentName, parentOccurrence, nodeName, nodeOccurrence);
      if (node == null)
        return false;

      NamedNodeMap attrs = node.getAttributes();
      Node element = attrs.getNamedItem(attrName);
      element.setNodeValue(attrValue.trim());

      return true;
    }
    catch (Exception err)
    {
      log.error(strings[9] + attrName + strings[10] + err.getMessage());
      log.debug("", err);
    }

    return false;
  }

  /**
   * Creates the child in the document element's namespace, so new elements share the root's
   * namespace. A root with no namespace gives a null URI.
   */
  public static Node appendTextElementNS(Document doc, Node parent, String childName, String textValue)
  {
    Node child = parent.appendChild(doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), childName));

    child.appendChild(doc.createTextNode(textValue));

    return child;
  }

  /**
   * Returns the new element itself, with one text child, not the text node.
   */
  public static Node appendTextElement(Document doc, Node parent, String childName, String textValue)
  {
    Node child = parent.appendChild(doc.createElement(childName));

    child.appendChild(doc.createTextNode(textValue));

    return child;
  }

  /**
   * The attribute and text are added before the element is attached to parent.
   */
  public static Node appendElementWithAttribute(Document doc, Node parent, String elementName, String textValue, String attributeName, String attributeValue)
  {
    Element child = doc.createElement(elementName);
    child.setAttribute(attributeName, attributeValue);
    child.appendChild(doc.createTextNode(textValue));
    parent.appendChild(child);

    return child;
  }

  public static Node appendElementWithAttribute(Document doc, Node parent, String elementName, String attributeName, String attributeValue)
  {
    Element child = doc.createElement(elementName);

    child.setAttribute(attributeName, attributeValue);

    parent.appendChild(child);

    return child;
  }

  /**
   * The element takes the root's namespace, but the attribute is set without a namespace.
   */
  public static Node appendElementWithAttributeNS(Document doc, Node parent, String elementName, String attributeName, String attributeValue)
  {
    Element child = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), elementName);

    child.setAttribute(attributeName, attributeValue);

    parent.appendChild(child);

    return child;
  }

  /**
   * The name is trimmed. An empty text node is added so that findChildByOccurrence and
   * setChildValue, which both skip childless elements, can still find and update the element.
   */
  public static Node appendEmptyElement(Document doc, Node parent, String elementName)
  {
    Node child = parent.appendChild(doc.createElement(elementName.trim()));

    child.appendChild(doc.createTextNode(""));

    return child;
  }

  public static String getText(Document doc, String parentName, String nodeName)
  {
    return getNodeText(doc, parentName, 1, nodeName, 1);
  }

  public static String getText(Document doc, String parentName, int parentOccurrence, String nodeName)
  {
    return getNodeText(doc, parentName, parentOccurrence, nodeName, 1);
  }

  public static String getText(Document doc, String parentName, String nodeName, int nodeOccurrence)
  {
    return getNodeText(doc, parentName, 1, nodeName, nodeOccurrence);
  }

  /**
   * Returns the first direct child matched by name ignoring case, whether or not it has children.
   * findChildByOccurrence, by contrast, requires children.
   */
  public static Node getChild(Node node, String name)
  {
    NodeList list = node.getChildNodes();
    int childCount = list.getLength();

    for (int c = 0; c < childCount; c++)
    {
      Node child = list.item(c);
      if (child.getNodeName().equalsIgnoreCase(name))
      {
        return child;
      }
    }

    return null;
  }

  /**
   * Returns the trimmed text of the located node's first child. Returns "" when the node is
   * missing or empty, and also after any failure has been logged.
   */
  public static String getNodeText(Document doc, String parentName, int parentOccurrence, String nodeName, int nodeOccurrence)
  {
    try
    {
      Node node = findNodeByIndex(doc, parentName, parentOccurrence, nodeName, nodeOccurrence);
      if ((node == null) || (node.getFirstChild() == null))
        return "";

      return node.getFirstChild().getNodeValue().trim();
    }
    catch (Exception err)
    {
      log.error(strings[7] + nodeName + strings[8] + err.getMessage());
      log.debug("", err);
    }

    return "";
  }


  /**
   * Walks from node to its first parentName child, then to that child's first childName child, and
   * collects text from that child's children. Any failure is logged and the list built so far is
   * returned, possibly empty.
   */
  public static List getChildValues( Node node,  String parentName, String childName)
  {
    List children = new ArrayList();
    try
    {
      Node grandParent = findChildByOccurrence(node, parentName, 1);


      Node child = findChildByOccurrence(grandParent, childName, 1);


      NodeList myParents = child.getChildNodes();

      // Reads every second child starting at index 1. In indented XML, whitespace text nodes sit
      // at even positions and elements at 1, 3, 5 and so on. For example, <a>\n <b>x</b>\n
      // <b>y</b>\n</a> gives [x, y].
      for( int j = 1; j < myParents.getLength(); j=j+2 )
      {
        String text = "";

        Node firstChild = myParents.item(j).getFirstChild();
        if(firstChild != null)
        {
          text = firstChild.getNodeValue().trim();
        }

        children.add(text);
      }

    }
    catch( Exception err)
    {
      log.error(strings[11] + childName + strings[12] + err.getMessage());
      log.debug("", err);
    }

    return children;
  }

  public static String getAttributeValue(Document doc, String parentName, String nodeName, String attrName)
  {
    return getAttributeValueAt(doc, parentName, 1, nodeName, 1, attrName);
  }

  public static String getAttributeValue(Document doc, String parentName, int parentOccurrence, String nodeName, String attrName)
  {
    return getAttributeValueAt(doc, parentName, parentOccurrence, nodeName, 1, attrName);
  }

  public static String getAttributeValue(Document doc, String parentName, String nodeName, int nodeOccurrence, String attrName)
  {
    return getAttributeValueAt(doc, parentName, 1, nodeName, nodeOccurrence, attrName);
  }

  /**
   * Returns the trimmed value of attrName on the located node, or "" when no node is found. A
   * missing attribute throws inside the try, which is logged and "" is returned.
   */
  public static String getAttributeValueAt(Document doc, String parentName, int parentOccurrence, String nodeName, int nodeOccurrence, String attrName)
  {
    try
    {
      Node node = findNodeByIndex(doc, parentName, parentOccurrence, nodeName, nodeOccurrence);
      if (node == null)
        return "";

      NamedNodeMap attrs = node.getAttributes();
      Node element = attrs.getNamedItem(attrName);
      return element.getNodeValue().trim();
    }
    catch (Exception err)
    {
      log.error(strings[28] + attrName + strings[27] + err.getMessage());
      log.debug("", err);
    }

    return "";
  }

  /**
   * Removes the first element named childName, searched anywhere in the document, from the first
   * element named parentName, and returns that parent. If the child is not a direct child of the
   * parent, DOM removeChild throws NOT_FOUND_ERR, which is logged, and the parent is still
   * returned.
   */
  public static Node removeChild(Document doc, String parentName, String childName)
  {
    Node element, child = null;
    try
    {
      element = doc.getElementsByTagName(parentName.trim()).item(0);
    }
    catch (Exception e)
    {
      log.error( strings[21] + parentName + strings[19] + e.getMessage() ) ;
      log.debug("", e);
      return null;
    }

    try
    {
      // When no parent exists, element is null and the call below throws. The exception is logged
      // and null is returned.
      child = doc.getElementsByTagName(childName.trim()).item(0);
      element.removeChild( child );
    }
    catch (Exception e)
    {
      log.error( strings[20] + childName + strings[18] + e.getMessage() ) ;
      log.debug("", e);
    }

    return element;
  }

  /**
   * Searches all descendants of element, not only its direct children.
   */
  public static Element getFirstElementByTag(Element element, String tag)
  {
    NodeList children = element.getElementsByTagName(tag);
    if (children.getLength() > 0)
    {
      return (Element)children.item(0);
    }

    return null;
  }

  /**
   * Works like findElementByAttribute, but searches under every element named parent. A matching
   * node without attr makes getNamedItem return null, and the next line throws.
   */
  public static Node findNodeByAttribute(Document doc, String parent, String nodeName, String attr, String id)
  {
    NodeList resp = doc.getElementsByTagName(parent);
    int childCount = resp.getLength();

    for (int p = 0; p < childCount; p++)
    {
      NodeList list = resp.item(p).getChildNodes();
      int childrenCount = list.getLength();

      for (int c = 0; c < childrenCount; c++)
      {
        Node node = list.item(c);
        if (node.getNodeName().equalsIgnoreCase(nodeName))
        {
          Node n1 = node.getAttributes().getNamedItem(attr);
          String tmp1 = n1.getNodeValue().trim();
          if (tmp1.equalsIgnoreCase(id))
          {
            return node;
          }
        }
      }
    }
    return null;
  }

  /**
   * The comparison with the root element's name is exact and case-sensitive.
   */
  public static boolean isRootNamed(Document doc)
  {
    return strings[17].equals(doc.getDocumentElement().getNodeName());
  }

  /**
   * Builds tree nodes for one NodeList level and recurses into children. Each label is the node
   * name, followed by up to headersCount attribute name and value pairs, followed by the child's
   * value when the node has exactly one child. Nodes with no attributes and no children, such as
   * text nodes, get no tree node.
   */
  private static void addTreeNodes(DefaultTreeModel model, DefaultMutableTreeNode tmn, NodeList list, int headersCount)
  {
    int len = list.getLength();

    // Walks backwards and inserts each node at index 0, so the finished tree keeps document order.
    for (int n = len - 1; n >= 0; n--)
    {
      Node node = list.item(n);
      StringBuilder sb = new StringBuilder(node.getNodeName());
      int attrCount = 0;
      int childCount = 0;
      DefaultMutableTreeNode tmn1 = null;
      NamedNodeMap attrs = node.getAttributes();
      NodeList children = node.getChildNodes();
      if (attrs != null)
      {
        attrCount = attrs.getLength();
        // Caps the attribute count. For example, with headersCount 2 and an element with 3
        // attributes, only the first 2 in NamedNodeMap order are shown.
        attrCount = attrCount > headersCount ? headersCount : attrCount;
      }
      if (children != null)
      {
        childCount = children.getLength();
      }

      if ((attrCount > 0) || (childCount > 0))
      {
        while (sb.indexOf("") > -1)
        {
          sb.setCharAt(sb.indexOf(""), ' ');
        }
      }

      for (int a = 0; a < attrCount; a++)
      {
        sb.append(strings[0]).append(attrs.item(a).getNodeName());
        sb.append(strings[3]).append(attrs.item(a).getNodeValue()).append(strings[2]);
      }

      // For an element holding a single text node, this puts the text in the label. The text node
      // itself is then skipped during recursion.
      if ((childCount == 1) && (node.getFirstChild() != null))
      {
        sb.append(strings[1]).append(node.getFirstChild().getNodeValue());
      }

      if ((attrCount > 0) || (childCount > 0))
      {
        tmn1 = new DefaultMutableTreeNode(sb, true);
        model.insertNodeInto(tmn1, tmn, 0);
      }

      // tmn1 is never null here, because a positive childCount already caused it to be created.
      if (childCount > 0)
      {
        addTreeNodes(model, tmn1, children, headersCount);
      }
    }
  }

  /**
   * Takes the parentOccurrence-th element named parentName in document order, counted from 1, so 1
   * means item(0). Returns that element's childOccurrence-th matching direct child. A
   * parentOccurrence of 0 or past the end makes item return null, and the method returns null.
   * Exceptions are logged and rethrown for the public callers to handle.
   */
  private static Node findNodeByIndex(Document doc, String parentName, int parentOccurrence, String childName, int childOccurrence)
    throws Exception
  {
    Node node = null;
    try
    {
      Node parent = doc.getElementsByTagName(parentName).item(parentOccurrence - 1);
      if (parent != null)
      {
        Node node1 = findChildByOccurrence(parent, childName, childOccurrence);
        node = node1;
      }
    }
    catch (Exception err)
    {
      log.error(strings[5] + childName + strings[4] + err.getMessage());
      log.debug("", err);
      throw err;
    }

    return node;
  }

  /**
   * Counts every direct child whose name matches ignoring case, but returns one only if it has
   * child nodes and is exactly the occurrence-th match. For example, with children <x/> and
   * <x>1</x>, occurrence 2 returns the second child. Occurrence 1 returns null, because the first
   * match is empty and the counter has already passed zero by the second.
   */
  private static Node findChildByOccurrence(Node parent, String name, int occurrence)
    throws Exception
  {
    int currentOccurrence = occurrence;
    try
    {
      NodeList children = parent.getChildNodes();
      int count = children.getLength();
      Node child = null;

      for (int c = 0; c < count; c++)
      {
        child = children.item(c);
        if (child.getNodeName().equalsIgnoreCase(name))
        {
          currentOccurrence--;
          if ((child.hasChildNodes()) && (currentOccurrence == 0))
          {
            return child;
          }
        }

      }

      return null;
    }
    catch (Exception err)
    {
      // The logged count is the number of matches still remaining when the failure happened.
      log.error(strings[26] + name + strings[25] + currentOccurrence + strings[24] + err.getMessage());
      log.debug("", err);

      throw err;
    }
  }
}
