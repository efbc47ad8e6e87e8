/*
 * Static helpers over W3C DOM documents: parsing streams into documents, finding elements by name,
 * index, attribute or text, reading and writing their text and attributes, appending new elements,
 * serialising through a JAXP Transformer, and copying a document into a Swing tree model. Most
 * getters and setters go through findElement and findNthChild. These take 1-based indices and
 * compare names case-insensitively. Nearly every loop also ends early once the shared
 * XmlSource.stop flag is set. Failures are mostly logged through log4j and turned into null, an
 * empty string or false rather than thrown.
 */
package com.nokia.em.bts.common.component.xml;

import com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl;

import java.io.File;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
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

import com.nokia.em.poseidon.util.file.FileUtil;

/** Tree builder and XML parser tools.
 */
public final class XmlHelper
{
  private static Logger log;

  /**
   * Log and output strings, looked up by fixed index throughout the class. The index pairs used
   * around a variable part of a log message must stay in step with the order of this table.
   */
  private static final String[] messages;

  /**
   * Name and value of a factory attribute that parseWithHandler sets together with the schema
   * source attribute, and only when a handler is given.
   */
  private static String accessPropertyName;
  private static String schemaSourceProperty;
  private static String accessPropertyValue;
  
  /**
   * The table is filled before the logger is created, but nothing in between reads it.
   */
  static
  {
    messages = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
    };

    log = Logger.getLogger(XmlHelper.class);

    accessPropertyName = decode("");
    schemaSourceProperty = decode("");
    accessPropertyValue = decode("");
  }
  
  /**
   * Only static members, so no instances are made.
   */
  private XmlHelper()
  {
  }

  /** Reverses the XOR encoding of the string constants.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      
      // Same position-cycled scheme as the entity resolver, with its own five keys.
      switch (i % 5)
      {
        case 0:
          key = 80;
          break;
        case 1:
          key = 10;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 109;
          break;
        default:
          key = 27;
          break;
      }
      
      chars[i] = (char)(chars[i] ^ key);
    }
    
    return new String(chars).intern();
  }
    
  public static Document parse(InputStream stream)
  {
    return parseDocument(stream, false);
  }
    
  /**
   * Validation is always turned off. The flag only switches namespace awareness. External general
   * and parameter entities are disabled, and any entity the parser still asks for goes to
   * EmptyEntityResolver. Any failure, including a parse error, is logged with the stream and the
   * method returns null, so callers must check the result.
   */
  public static Document parseDocument(InputStream stream, boolean validate)
  {
    Document document = null;
    
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      
      dbf.setNamespaceAware(validate);
      dbf.setValidating(false);
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      
      DocumentBuilder db = dbf.newDocumentBuilder();

      db.setEntityResolver
      (
        new EmptyEntityResolver()
      );
      
      document = db.parse(stream);
      // Merges adjacent text nodes, so the getters below that read only getFirstChild see the
      // whole text of an element.
      document.getDocumentElement().normalize();
    }
    catch (Exception e)
    {
      log.error(messages[26] + stream + messages[25], e);
    }
    
    return document;
  }
  
  /**
   * The handler is installed as the builder's error handler, so parse errors are reported to it.
   * Any exception is logged and turns into a null result.
   */
  public static Document parseWithHandler(InputStream stream, 
    String schemaFileLocation, DefaultHandler handler)
  {
    Document document = null;

    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactoryImpl.newInstance();
      
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      
      DocumentBuilder db = dbf.newDocumentBuilder();

      try
      {
        if (handler != null)
        {
          dbf.setAttribute(accessPropertyName, accessPropertyValue);
          dbf.setAttribute(schemaSourceProperty, schemaFileLocation);
          
          db.setErrorHandler(handler);
        }
      }
      catch (Exception e)
      {
        throw e;
      }

      document = db.parse(new InputSource(stream));
    }
    catch (Exception e)
    {
      log.error(messages[13] + stream + messages[12], e);
    }

    return document;
  }

  /**
   * Returns one map per element with the given tag, in document order, built by toMap. The array
   * is sized to all matches, so if the stop flag ends the loop early, the later slots stay null.
   */
  public static Map[] getMapsByTag(Document document, String tag)
  {
    NodeList nodeList = document.getElementsByTagName(tag);
    
    Map[] maps = new Map[nodeList.getLength()];
    
    for (int i = 0; i < nodeList.getLength(); ++i)
    {
      Node node = nodeList.item(i);
      
      maps[i] = toMap(node);
      
      if (XmlSource.stop)
        break;
    }
    
    return maps;
  }
  
  /**
   * Looks only at direct children. Matching ignores case, and every match is kept, in document
   * order.
   */
  public static List getChildNodesByName(Node node, String name)
  {
    List list = new ArrayList();
    
    NodeList nodeList = node.getChildNodes();
    
    for (int i = 0; i < nodeList.getLength(); ++i)
    {
      Node n = nodeList.item(i);
      
      if (n.getNodeName().equalsIgnoreCase(name))
        list.add(n);

      if (XmlSource.stop)
        break;
    }
    
    return list;
  }
  
  /**
   * Turns a record element into child-name to text pairs, taking the value of each child's first
   * child. Children without children, such as whitespace text nodes, are skipped. If two children
   * share a name, the later one overwrites the earlier in the HashMap.
   */
  public static Map toMap(Node node)
  {
    NodeList nodeList = node.getChildNodes();
    Map map = new HashMap();
    
    for (int i = 0; i < nodeList.getLength(); i++)
    {
      Node attr = nodeList.item(i);
      String attrName = attr.getNodeName();
      
      if (!attrName.startsWith("") && attr.hasChildNodes())
        map.put(attrName, attr.getFirstChild().getNodeValue());
      
      if (XmlSource.stop)
        break;
    }
    
    return map;
  }
  
  /**
   * Returns null, after logging, if no document builder can be created.
   */
  public static Document newDocument()
  {
    Document document = null;

    try
    {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder().
        newDocument();
    }
    catch (Exception e)
    {
      log.error(messages[16] + e.getMessage());
      log.debug("", e);
    }

    return document;
  }

  /**
   * The root element's name becomes the tree root. Its children are then added recursively by
   * buildTree, which replaces any earlier root of the model.
   */
  public static void fillTree(Document document, DefaultTreeModel treeModel, 
    int numOfAttrToPrint)
  {
    DefaultMutableTreeNode top = 
      new DefaultMutableTreeNode
      (
        document.getDocumentElement().getNodeName(), 
        true
      );
    
    treeModel.setRoot(top);
    
    buildTree
    (
      treeModel, 
      top, 
      document.getDocumentElement().getChildNodes(), 
      numOfAttrToPrint
    );
  }

  public static File saveTo(Document document, String filepath)
    throws TransformerException
  {
    return writeFile(document, new File(filepath));
  }
  
  /**
   * Uses an identity Transformer with default output properties, so the DOM is written to the file
   * as it stands.
   */
  public static File writeFile(Document document, File destFile)
    throws TransformerException
  {
    Result result = new StreamResult(destFile);
    Source source = new DOMSource(document);

    TransformerFactory transformerFactory = TransformerFactory.newInstance();
    Transformer transformer = transformerFactory.newTransformer();

    transformer.transform(source, result);

    return destFile;
  }

  /**
   * Same as writeFile, except the destination is passed as an absolute path string, the system id,
   * instead of a File.
   */
  public static File writeFileByPath(Document document, File destFile)
  throws TransformerException
{
  String path = destFile.getAbsolutePath();
  Result result = new StreamResult(path);
  Source source = new DOMSource(document);

  TransformerFactory transformerFactory = TransformerFactory.newInstance();
  Transformer transformer = transformerFactory.newTransformer();

  transformer.transform(source, result);

  return destFile;
}
  
  public static Writer write(Document document, Writer writer)
    throws TransformerException
  {
    return writeDocument(document, writer, false);
  }
  
  /**
   * The writer is closed in the finally block even when the transform fails. The returned writer
   * is therefore already closed. The prettyPrint flag picks between two values of the same output
   * property.
   */
  public static Writer writeDocument(Document document, Writer writer, boolean prettyPrint)
    throws TransformerException
  {
    try
    {
      Result result = new StreamResult(writer);
      Source source = new DOMSource(document);
      
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer = transformerFactory.newTransformer();
      
      String pp = prettyPrint ? messages[30] : messages[31];
      
      transformer.setOutputProperty(messages[29], pp);
      transformer.transform(source, result);
    }
    finally
    {
      FileUtil.close(writer);
    }
  
    return writer;
  }
  
  public static Node findChildByName(Document document, String childName, 
    String parentName)
  {
    // The document must contain a parentName element. Only the direct children of the first one
    // are searched, and the first case-insensitive name match is returned.
    for (NodeList nl = document.getElementsByTagName(parentName).item(0).getChildNodes(); true;)
    {
      for(int i = 0, len = nl.getLength(); i < len; i++)
      {
        Node node = nl.item(i);
        
        if (node.getNodeName().equalsIgnoreCase(childName))
          return node;

        if (XmlSource.stop)
          break;
      }
      
      break;
    }
    
    return null;
  }
  
  public static Element findElementByAttribute(Document document, String tagName, 
    String nodeType, String attributeName, String attributeValue)
  {
    // Searches only the children of the first tagName element. Each child named nodeType must
    // carry attributeName. Its value is trimmed and compared to attributeValue ignoring case.
    for (NodeList nl = document.getElementsByTagName(tagName).item(0).getChildNodes(); true;)
    {
      for (int i = 0, len = nl.getLength(); i < len; i++)
      {
        Node node = nl.item(i);
        String name = node.getNodeName();
        
        if (name.equalsIgnoreCase(nodeType))
        {
          if (node.getAttributes().getNamedItem(attributeName).getNodeValue().trim()
            .equalsIgnoreCase(attributeValue))
            
            return (Element)node;
        }
      
        if (XmlSource.stop)
          break;
      }
      
      break;
    }
    
    return null;
  }
  
  public static Element findElementByIntAttribute(Document document, String tagName, 
    String nodeType, String attributeName, int attributeValue)
  {
    for (NodeList nl = document.getElementsByTagName(tagName).item(0).getChildNodes(); true;)
    {
      // The int is compared in its String.valueOf form. For example, 7 matches " 7 " but not "07".
      String attrval = String.valueOf(attributeValue);
      
      for (int i = 0, len = nl.getLength(); i < len; i++)
      {
        Node node = nl.item(i);
        String name = node.getNodeName();
        
        if (name.equalsIgnoreCase(nodeType))
        {
          if (node.getAttributes().getNamedItem(attributeName).getNodeValue().trim()
            .equalsIgnoreCase(attrval))
            
            return (Element)node;
        }
      
        if (XmlSource.stop)
          break;
      }
      
      break;
    }
    
    return null;
  }
  
  /**
   * Scans the children of every mapName element in document order. It returns the first nodeType
   * child whose untrimmed text equals selectValue and whose trimmed selectTag attribute equals
   * attributeValue, both ignoring case. Unlike the other finders, each null along the way is
   * checked, so children without text or attributes are simply passed over.
   */
  public static Node findNodeByAttributeAndValue(Document document, String mapName, String nodeType, 
    String selectValue, String selectTag, String attributeValue)
  {
    NodeList nodeList = document.getElementsByTagName(mapName);
    
    for (int i = 0, len = nodeList.getLength(); i < len; i++)
    {
      for (NodeList nl = nodeList.item(i).getChildNodes(); true;)
      {
        for (int j = 0, nlLen = nl.getLength(); j < nlLen; j++)
        {
          Node node = nl.item(j);
          String name = node.getNodeName();
          
          if (name != null)
          {
            Node map = node.getFirstChild();
            
            if (map != null)
            {
              String nodeValue = map.getNodeValue();
              
              if (nodeValue != null)
              {
                NamedNodeMap attrs = node.getAttributes();
                
                if (attrs != null)
                {
                  Node attr = attrs.getNamedItem(selectTag);

                  if (attr != null)
                  {
                    String attrValue = attr.getNodeValue();
                  
                    if (attrValue != null)
                      if (name.equalsIgnoreCase(nodeType) && 
                          node.hasChildNodes() && 
                          nodeValue.equalsIgnoreCase(selectValue) &&
                          attrValue.trim().equalsIgnoreCase(attributeValue))
                        return node;
                  }
                }
              }
            }
          }

          if (XmlSource.stop)
            break;
        }
        
        break;
      }
      
      if (XmlSource.stop)
        break;
    }
    
    return null;
  }

  /**
   * The text is the untrimmed value of the first child, compared ignoring case. Surrounding
   * whitespace therefore stops a match.
   */
  public static Node findNodeByValue(Document document, String node, String nodeType, 
    String nodeValue)
  {
    NodeList nodeList = document.getElementsByTagName(node);
    
    for (int i = 0, len = nodeList.getLength(); i < len; i++)
    {
      for (NodeList nl = nodeList.item(i).getChildNodes(); true;)
      {
        for (int j = 0, nlLen = nl.getLength(); j < nlLen; j++)
        {
          Node n = nl.item(j);
          
          if (n.getNodeName().equalsIgnoreCase(nodeType) && n.hasChildNodes() && 
              n.getFirstChild().getNodeValue().equalsIgnoreCase(nodeValue))
            return n;

          if (XmlSource.stop)
            break;
        }
        
        break;
      }
      
      if (XmlSource.stop)
        break;
    }
    
    return null;
  }

  /**
   * Like findNodeByValue, but over the direct children of one given node instead of every element
   * with a tag.
   */
  public static Node findChildByValue(Node node, String nodeType, String nodeValue)
  {
    for (NodeList nl = node.getChildNodes(); true;)
    {
      for (int i = 0, nlLen = nl.getLength(); i < nlLen; i++)
      {
        Node n = nl.item(i);
        
        if (n.getNodeName().equalsIgnoreCase(nodeType) && 
            n.hasChildNodes() && 
            n.getFirstChild().getNodeValue().equalsIgnoreCase(nodeValue))
          return n;
      
        if (XmlSource.stop)
          break;
      }
      
      break;
    }
    
    return null;
  }
  
  /**
   * Walks two levels: the first elementName child that has children, then the first nodeName child
   * inside it. A missing level ends in an exception that is logged, and the method returns "".
   */
  public static String getText(Node node, String elementName, String nodeName)
  {
    try
    {
      Node map = findNthChild(node, elementName, 1);
      Node element = findNthChild(map, nodeName, 1);
      
      // An element with no child at all reads as an empty string.
      if (element.getFirstChild() == null)
        return "";

      return element.getFirstChild().getNodeValue().trim();  
    }
    catch (Exception e)
    {
      log.error(messages[22] + nodeName + messages[21] + e.getMessage());
      log.debug("", e);
    }
    
    return "";
  }

  public static String getText(Node node, String nodeType)
  {
    return getTextValue(node, nodeType, true);
  }
  
  /**
   * Nothing matching gives "", so Long.valueOf throws NumberFormatException to the caller. getInt
   * behaves the same way.
   */
  public static long getLong(Node node, String nodeType)
  {
    return Long.valueOf(getTextValue(node, nodeType, true)).longValue();
  }
  
  public static int getInt(Node node, String nodeType)
  {
    return Integer.valueOf(getTextValue(node, nodeType, true)).intValue();
  }
  
  /**
   * Takes the first direct child with a matching name that has children, and reads its first
   * child's value. Returns "" when there is none.
   */
  public static String getTextValue(Node node, String nodeType, boolean trim)
  {
    for (NodeList nl = node.getChildNodes(); true;)
    {
      for (int i = 0, len = nl.getLength(); i < len; i++)
      {
        Node n = nl.item(i);
        
        if (n.getNodeName().equalsIgnoreCase(nodeType) && n.hasChildNodes())
        {
          String value = n.getFirstChild().getNodeValue();
          
          return trim ? value.trim() : value;
        }
      
        if (XmlSource.stop)
          break;
      }
      
      break;
    }
    
    return "";
  }

  /**
   * Every matching child with a text node is updated, not only the first. Children with no text
   * node are left alone. An empty value is stored as a single space.
   */
  public static void setText(Node node, String nodeType, String value)
  {
    NodeList nodes = node.getChildNodes();
    String v2set = value.length() == 0 ? " " : value;
    
    for (int i = 0, len = nodes.getLength(); i < len; i++)
    {
      Node n = nodes.item(i);
      
      if (n.getNodeName().equalsIgnoreCase(nodeType) && n.hasChildNodes())
        n.getFirstChild().setNodeValue(v2set);

      if (XmlSource.stop)
        break;
    }
  }
  
  /**
   * Every matching child is updated. A child with no text node gets a new one appended.
   */
  public static void setOrAppendText(Node node, String nodeType, String value)
  {
    NodeList nodes = node.getChildNodes();
    Node n = null;
    Document doc = node.getOwnerDocument();

    for (int i = 0, len = nodes.getLength(); i < len; i++)
    {
      n = nodes.item(i);

      if (n.getNodeName().equalsIgnoreCase(nodeType)) 
      {
        Node firstChild = n.getFirstChild();
        
        if (firstChild != null)
        {
          firstChild.setNodeValue(value);
          
          if (XmlSource.stop)
            n.appendChild(doc.createTextNode(value));
        }
        else
          n.appendChild(doc.createTextNode(value));
      }

      if (XmlSource.stop)
        break;
    }
  }

  /**
   * The overloads differ only in which 1-based index they pass. The index written before nodeType
   * picks the node element, and the one after picks among nodeType children.
   */
  public static boolean setValue(Document document, String node, String nodeType, String value)
  {
    return setValue(document, node, 1, nodeType, 1, value);
  }
  
  public static boolean setValue(Document document, String node, int nodeIndex, String nodeType, String value)
  {
    return setValue(document, node, nodeIndex, nodeType, 1, value);
  }
  
  public static boolean setValue(Document document, String node, String nodeType, int nodeIndex, String value)
  {
    return setValue(document, node, 1, nodeType, nodeIndex, value);
  }
  
  /**
   * Returns false when findElement finds nothing or throws; such exceptions are logged here. An
   * element with no child gets a new text node appended.
   */
  public static boolean setValue(Document document, String node, int nodeIndex,
      String nodeType, int nodeIndexType, String value)
  {
    try
    {
      Node element = findElement(document, node, nodeIndex, nodeType, nodeIndexType);

      if (element != null)
      {
        Node firstChild = element.getFirstChild();
        
        try
        {
          if (firstChild != null)
          {
            firstChild.setNodeValue(value);
            
            if (!XmlSource.stop)
              return true;
          }
        }
        catch (Exception e)
        {
          throw e;
        }

        element.appendChild(document.createTextNode(value));
          
        return true;
      }
    }
    catch (Exception e)
    {
      log.error(messages[32] + nodeType + messages[33] + e.getMessage());
      log.debug("", e);
    }
    
    return false;
  }

  /**
   * Checks the direct children of every parentName element, not only the first. Returns true at
   * the first case-insensitive match.
   */
  public static boolean hasChildNamed(Document document, String child, 
    String parentName)
  {
    for (NodeList nodeList = document.getElementsByTagName(parentName), nl = nodeList; 
      true;)
    {
      for (int i = 0, len = nodeList.getLength(); i < len; i++)
      {
        for (nl = nodeList.item(i).getChildNodes(); true;)
        {
          for (int j = 0, cLen = nl.getLength(); j < cLen; j++)
          {
            if (nl.item(j).getNodeName().equalsIgnoreCase(child))
              return true;
            
            if (XmlSource.stop)
              break;
          }
          
          break;
        }
        
        if (XmlSource.stop)
          break;
      }      
      
      break;
    }
    
    return false;
  }
  
  /**
   * The new element takes the root element's namespace URI. If the root has none, the URI is null
   * and the element has no namespace.
   */
  public static Node appendNamespacedElement(Document document, Node parent,
    String name, String value)
  {
    Element element = document.createElementNS
    (
      document.getDocumentElement().getNamespaceURI(), name
    );
    
    Node node = parent.appendChild(element);
    node.appendChild(document.createTextNode(value));
    
    return node;
  }
  
  public static Node appendElement(Document document, Node parent,
    String name, String value)
  {
    Node node = parent.appendChild(document.createElement(name));
    node.appendChild(document.createTextNode(value));
    
    return node;
  }
  
  /**
   * The attribute and text are set before the element is attached. The element itself is returned,
   * not a text node.
   */
  public static Node appendElementWithAttribute(Document document, Node parent, 
    String name, String value, String attributeName, String attributeValue)
  {
    Element element = document.createElement(name);
    
    element.setAttribute(attributeName, attributeValue);
    element.appendChild(document.createTextNode(value));
    
    parent.appendChild(element);
    
    return element;
  }
  
  public static Node appendElementWithAttr(Document document, Node parent, 
    String name, String attributeName, String attributeValue)
  {
    Element element = document.createElement(name);
    
    element.setAttribute(attributeName, attributeValue);
    
    parent.appendChild(element);
    
    return element;
  }
  
  public static Node appendNamespacedElementWithAttr(Document document, Node parent, 
    String name, String attributeName, String attributeValue)
  {
    Element element = document.createElementNS
    (
      document.getDocumentElement().getNamespaceURI(), name
    );
    
    element.setAttribute(attributeName, attributeValue);
    
    parent.appendChild(element);
    
    return element;
  }
    
  /**
   * The empty text node gives the element a child. findNthChild only returns elements that have
   * children, so without it the element could not later be found by setValue or getValue.
   */
  public static Node appendEmptyElement(Document document, Node parent, String name)
  {
    Node node = parent.appendChild(document.createElement(name.trim()));
    node.appendChild(document.createTextNode(""));
    
    return node;
  }
  
  public static String getValue(Document document, String node, String nodeType)
  {
    return getTrimmedValue(document, node, 1, nodeType, 1);
  }

  public static String getValue(Document document, String node, int nodeIndex, String nodeType)
  {
    return getTrimmedValue(document, node, nodeIndex, nodeType, 1);
  }
  
  public static String getValue(Document document, String node, String nodeType, int nodeIndex)
  {
    return getTrimmedValue(document, node, 1, nodeType, nodeIndex);
  }
  
  /**
   * Returns the first direct child whose name matches ignoring case, whether it has children or
   * not.
   */
  public static Node getChild(Node parent, String child)
  {
    Node node = null;
    
    for (NodeList nl = parent.getChildNodes(); true;)
    {
      for (int i = 0, len = nl.getLength(); i < len; i++)
      {
        node = nl.item(i);
        
        if (node.getNodeName().equalsIgnoreCase(child))
          return node;
        
        if (XmlSource.stop)
          break;
      }
      
      break;
    }
    
    return null;
  }
  
  /**
   * Returns "" both when no element is found and when it has no text, so the two cases cannot be
   * told apart. Exceptions from findElement are logged here as well.
   */
  public static String getTrimmedValue(Document document, String node, int nodeIndex, 
    String nodeType, int nodeIndexType)
  {
    try
    {
      Node element = findElement(document, node, nodeIndex, nodeType, nodeIndexType);
      
      try
      {
        if ((element != null) && (element.getFirstChild() != null))
          return element.getFirstChild().getNodeValue().trim();
      }
      catch (Exception e)
      {
        throw e;
      }

      return "";
    }
    catch (Exception e)
    {
      log.error(messages[23] + nodeType + messages[24] + e.getMessage());
      log.debug("", e);
    }
    
    return "";
  }

  /**
   * Finds the first node child of root, then its first nodeType child. It reads that child's
   * children at positions 1, 3, 5 and so on. In an indented document these are the elements that
   * sit between whitespace text nodes. Empty elements add "" so list positions are kept.
   */
  public static List getListValues(Node root, String node, String nodeType)
  {
    List list = new ArrayList();
    
    try
    {
      int i;
      
      NodeList nodeList = findNthChild(findNthChild(root, node, 1), nodeType, 1).getChildNodes();
            
      for (i = 1; i < nodeList.getLength(); i += 2)
      {
        Node firstChild = nodeList.item(i).getFirstChild();
        String value = "";
        
        if (firstChild != null)
          value = firstChild.getNodeValue().trim();
        
        list.add(value);
        
        if (XmlSource.stop)
          break;
      }
    }
    catch (Exception e)
    {
      log.error(messages[8] + nodeType + messages[7] + e.getMessage());
      log.debug("", e);
    }
    
    return list;
  }

  /**
   * These overloads map to the full form in the same way the setValue overloads do.
   */
  public static boolean setAttribute(Document document, String nodeName, String accSpec, 
    String attributeName, String attributeValue)
  {
    return setAttribute(document, nodeName, 1, accSpec, 1, attributeName, attributeValue);
  }
  
  public static boolean setAttribute(Document document, String nodeName, String accSpec, int nodeIndex,
                                     String attributeName, String attributeValue)
  {
    return setAttribute(document, nodeName, 1, accSpec, nodeIndex, attributeName, attributeValue);
  }
  
  public static boolean setAttribute(Document document, String nodeName, int nodeIndex, String accSpec, 
                                     String attributeName, String attributeValue)
  {
    return setAttribute(document, nodeName, nodeIndex, accSpec, 1, attributeName, attributeValue);
  }
  
  public static boolean setAttribute(Document document, String nodeName, int nodeIndex, String accSpec, 
                                     int nodeIndexType, String attributeName, String attributeValue)
  {
    try
    {
      Node element = findElement(document, nodeName, nodeIndex, accSpec, nodeIndexType);
      
      if (element != null)
      {
        // The attribute must already exist. getNamedItem returns null for a missing one, and the
        // resulting exception is logged and gives false. The stored value is trimmed.
        Node attribute = element.getAttributes().getNamedItem(attributeName);
      
        attribute.setNodeValue(attributeValue.trim());
        
        return true;
      }
    }
    catch (Exception e)
    {
      log.error(messages[5] + attributeName + messages[6] + e.getMessage());
      log.debug("", e);
    }
    
    return false;
  }

  public static String getAttribute(Document document, String nodeName, String accSpec, 
    String attributeName)
  {
    return getAttribute(document, nodeName, 1, accSpec, 1, attributeName);
  }
  
  public static String getAttribute(Document document, String nodeName, int nodeIndex, 
    String accSpec, String attributeName)
  {
    return getAttribute(document, nodeName, nodeIndex, accSpec, 1, attributeName);
  }
  
  public static String getAttribute(Document document, String nodeName, String accSpec, 
    int nodeIndex, String attributeName)
  {
    return getAttribute(document, nodeName, 1, accSpec, nodeIndex, attributeName);
  }
  
  /**
   * A missing element gives "" quietly. A missing attribute gives "" after an error is logged.
   */
  public static String getAttribute(Document document, String nodeName, int nodeIndex, 
    String accSpec, int accIndex, String attributeName)
  {
    try
    {
      Node element = findElement(document, nodeName, nodeIndex, accSpec, accIndex);
      
      if (element == null)
        return "";
            
      Node node = element.getAttributes().getNamedItem(attributeName);
      
      return node.getNodeValue().trim();
    }
    catch (Exception e)
    {
      log.error(messages[27] + attributeName + messages[28] + e.getMessage());
      log.debug("", e);
    }
    
    return "";
  }
  
  /**
   * Uses the first parent element and the first child element anywhere in the document. If that
   * child is not a direct child of the parent, the DOM removal throws and the error is logged. The
   * parent is returned either way. If no parent is found, it is null and the removal step fails
   * and is logged.
   */
  public static Node removeChild(Document document, String parent, String child)
  {
    Node parentElement = null;
    
    try
    {
      parentElement = document.getElementsByTagName(parent.trim()).item(0);
    }
    catch (Exception e)
    {
      log.error(messages[2] + parent + messages[3] + e.getMessage());
      log.debug("", e);

      return null;
    }

    try
    {
      parentElement.removeChild
      (
        document.getElementsByTagName(child.trim()).item(0)
      );
    }
    catch (Exception e)
    {
      log.error(messages[1] + child + messages[4] + e.getMessage());
      log.debug("", e);
    }    
    
    return parentElement;
  }

  /**
   * Searches all descendants in document order, not just direct children, and returns null when
   * none match.
   */
  public static Element getFirstElementByTag(Element doc, String tagName)
  {
    NodeList tags = doc.getElementsByTagName(tagName);
    
    if (tags.getLength() > 0)
      return (Element)tags.item(0);
    
    return null;
  }
   
  /**
   * Like findNodeByAttributeAndValue without the text test. Scans the children of every mapName
   * element, and each nodeType child found must carry attributeName.
   */
  public static Node findNodeByAttribute(Document document, String mapName, String nodeType, 
    String attributeName, String attributeValue)
  {
    NodeList nodeList = document.getElementsByTagName(mapName);
    
    for (int i = 0, len = nodeList.getLength(); i < len; i++)
    {
      Node node = nodeList.item(i);
      
      for (NodeList nl = node.getChildNodes(); true;)
      {
        for (int j = 0, nlLen = nl.getLength(); j < nlLen; j++)
        {
          Node attr = nl.item(j);
          String name = attr.getNodeName();
          
          if (name.equalsIgnoreCase(nodeType))
            if (attr.getAttributes().getNamedItem(attributeName).getNodeValue().trim()
                .equalsIgnoreCase(attributeValue))
              return attr;
          
          if (XmlSource.stop)
            break;
        }
        
        break;
      }
      
      if (XmlSource.stop)
        break;
    }
    
    return null;
  }
  
  /**
   * The comparison is case-sensitive, unlike the name matching elsewhere in this class.
   */
  public static boolean isRootNamed(Document document)
  {
    return messages[0].equals(document.getDocumentElement().getNodeName());
  }
  
  private static void buildTree(DefaultTreeModel treeModel, DefaultMutableTreeNode treeNode, 
    NodeList nodeList, int numOfAttrToPrint)
  {
    // Children are visited from last to first and each is inserted at index 0. The tree therefore
    // ends up in document order. For example, children A, B, C are added as C, then B before it,
    // then A first.
    for (int i = nodeList.getLength()-1, j; i >= 0; --i)
    {
      Node node0 = nodeList.item(i);
      StringBuilder text = new StringBuilder(node0.getNodeName());
      int attributes2print = 0;
      int childNodeCount = 0;
      DefaultMutableTreeNode childNode = null;
      NamedNodeMap attributes = node0.getAttributes();
      NodeList childNodes = node0.getChildNodes();
      
      if (attributes != null)
      {
        int len = attributes.getLength();
      
        // Caps the attributes shown. With five attributes and a limit of 3, only the first three
        // appear in the label.
        attributes2print = len > numOfAttrToPrint ? numOfAttrToPrint : len;
      }
      
      if (childNodes != null)
        childNodeCount = childNodes.getLength();
      
      if (attributes2print > 0 || childNodeCount > 0)
        for (; (j = text.indexOf("")) > -1; )
          text.setCharAt(j, ' ');
        
      if (attributes2print > 0)
      {
        for (j = 0; j < attributes2print; ++j)
          text.append(messages[18]).
            append(attributes.item(j).getNodeName()).
            append(messages[17]).
            append(attributes.item(j).getNodeValue()).
            append(messages[20]);
      }
      
      // A single child is taken to be the element's text and is added to the label.
      if (childNodeCount == 1)
      {
        Node firstChild = node0.getFirstChild();
        
        if (firstChild != null)
          text.append(messages[19]).append(firstChild.getNodeValue());
      }
      
      // Nodes with no shown attributes and no children get no tree node; whitespace text nodes are
      // an example. The recursion below only runs when a node was created, so childNode is not
      // null there.
      if (attributes2print > 0 || childNodeCount > 0)
      {
        childNode = new DefaultMutableTreeNode(text, true);
        treeModel.insertNodeInto(childNode, treeNode, 0);
      }
      
      if (childNodeCount > 0)
        buildTree(treeModel, childNode, childNodes, numOfAttrToPrint);
      
      if (XmlSource.stop)
        break;
    }
  }
  
  /**
   * Both indices are 1-based. nodeIndex picks among all node elements in the document, and
   * nodeIndexType picks among that element's nodeType children. An index of 0 or more than the
   * count gives null. Exceptions are logged and rethrown so the public callers can log their own
   * message.
   */
  private static Node findElement(Document document, String node, int nodeIndex, 
    String findItem, int nodeIndexType) throws Exception
  {
    try
    {
      Node map = document.getElementsByTagName(node).item(nodeIndex-1);
      
      if (map != null)
        return findNthChild(map, findItem, nodeIndexType);
    }
    catch (Exception e)
    {
      log.error(messages[14] + findItem + messages[15] + e.getMessage());
      log.debug("", e);
      
      throw e;
    }

    return null;
  }
  
  /**
   * Counts the children whose name matches, ignoring case, and returns the nth one only if it has
   * children. For n = 2, the first match takes the counter to 1 and the second to 0, so the second
   * is returned if it is not empty. If the nth match is empty, the counter goes negative and null
   * is returned. A later match does not take its place. Null is also returned for n of 0 or less.
   */
  private static Node findNthChild(Node parent, String nodeType, int n) throws Exception
  {
    int skipped = n;

    try
    {
      NodeList nodeList = parent.getChildNodes();
      
      for (int i = 0, len = nodeList.getLength(); i < len; i++)
      {
        Node node = nodeList.item(i);
        
        try
        {
          if (node.getNodeName().equalsIgnoreCase(nodeType))
          {
            if (--skipped == 0)
              if (node.hasChildNodes())
                return node;        
          }
        }
        catch (Exception e)
        {
          throw e;
        }
      }
    }
    catch (Exception e)
    {
      // The logged count is what is left of n at the point of failure.
      log.error(messages[11] + nodeType + messages[10] + skipped + messages[9] + e.getMessage());
      log.debug("", e);
      throw e;
    }
    
    return null;
  }
}
