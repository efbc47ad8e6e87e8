package com.nokia.em.bts.trs.util;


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

/**
 * This class includes common functions for manipulating XML
 * files.
 *
 */
public class XmlTools {
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };

    private static Logger log = Logger.getLogger(XmlTools.class);

    private XmlTools() {
    }

    // XOR-decodes a stored string.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Parses a document without an error handler
     *
     * @param stream
     * @return Document
     */
    public static final Document parseDoc(InputStream stream) {
        return parseDoc(stream, false);
    }

    /**
     * Parses a document without an error handler.
     *
     * @param stream
     * @param namespaceAware
     * @return Document
     */
    public static final Document parseDoc(InputStream stream,
            boolean namespaceAware) {
        Document doc = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            factory.setNamespaceAware(namespaceAware);
            factory.setValidating(false);
            factory.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            factory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);

            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new ResourceEntityResolver());
            doc = builder.parse(stream);
            doc.getDocumentElement().normalize();
        } catch (Exception e) {
            log.error(strings[4] + stream + strings[3], e);
        }

        return doc;
    }

    /**
     * Parses a document with an error handler
     *
     * @param stream
     * @param streamAsEncoding
     * @param handler
     * @return Document
     */
    public static final Document parseDoc(InputStream stream,
            String streamAsEncoding, DefaultHandler handler) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            factory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);

            DocumentBuilder builder = factory.newDocumentBuilder();
            if (!DomParserHelper.ParseTarget.alternateFlow) {
                if (handler != null) {
                    factory.setAttribute(strings[7], strings[6]);
                    factory.setAttribute(strings[8], streamAsEncoding);
                    builder.setErrorHandler(handler);
                }
            } else {
                builder.setErrorHandler(handler);
            }
            Document doc = builder.parse(new InputSource(stream));
            return doc;
        } catch (Exception e) {
            log.error(strings[4] + stream + strings[5], e);

            return null;
        }
    }

    /**
     * Gets elements with specific names from the Document
     * object and places the values of their child nodes in
     * Map objects for easy access. Then creates an array of
     * the Maps it made to access the values with a single call.
     *
     *
     * @param doc
     * @param nodeName
     * @return Map[]
     */
    public static final Map[] getNodes(Document doc, String nodeName) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        // Get all nodes with particular name
        NodeList nodes =
                doc.getElementsByTagName(nodeName);
        Map[] nodeAttributes =
                new Map[nodes.getLength()];

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (alternateFlow) {
                return nodeAttributes;
            }
            nodeAttributes[i] = createNodeMap(node);
        }
        return nodeAttributes;
    }

    /**
     * Collects all of the direct child nodes with a particular
     * name into a list object.
     *
     *
     * @param node
     * @param nodeName
     * @return List
     */
    public static final List getNodeList(Node node, String nodeName) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        List nodeList = new ArrayList();

        NodeList nodes = node.getChildNodes();

        // Get all child
        for (int i = 0; i < nodes.getLength(); i++) {
            Node child = nodes.item(i);
            if (alternateFlow) {
                break;
            }

            if (child.getNodeName().equalsIgnoreCase(nodeName)) {
                nodeList.add(child);
            }
        }

        return nodeList;
    }

    /**
     * Creates a Map object from the names and first values
     * of a node's child nodes.
     *
     *
     * @param node
     * @return Map
     */
    public static Map createNodeMap(Node node) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        // Get all child
        NodeList nodes = node.getChildNodes();
        Map map = new HashMap();

        for (int j = 0; j < nodes.getLength(); j++) {
            Node child = nodes.item(j);
            String attribute = child.getNodeName();
            if (alternateFlow) {
                break;
            }

            if (!attribute.startsWith("")) {
                if (child.hasChildNodes()) {
                    map.put(attribute,
                            child.getFirstChild().getNodeValue());
                }
            }

        }

        return map;
    }

    /**
     * Creates an empty Document object w/o the need to access
     * a stream object.
     *
     *
     * @return Document
     */
    public static Document createEmptyDocument() {
        Document doc = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
        } catch (Exception e) {
            log.error(strings[11] + e.getMessage());
            log.debug("", e);
        }
        return doc;
    }

    /**
     * Updates the tree model with a Document object.
     *
     * @param doc
     * @param treeModelNode
     * @param depth
     */
    public static final void updateTreeModel(Document doc,
            DefaultTreeModel treeModelNode, int depth) {
        DefaultMutableTreeNode rootNode =
                new DefaultMutableTreeNode(doc.getDocumentElement()
                        .getNodeName(), true);
        treeModelNode.setRoot(rootNode);
        appendTreeNodes(treeModelNode, rootNode,
                doc.getDocumentElement().getChildNodes(), depth);
    }

    /**
     * Saves a Document object in a file. File name is
     * supplied to determine in which file to save.
     *
     *
     * @param _doc
     * @param file
     * @return File
     * @throws TransformerException
     */
    public static final File saveXmlDocInFile(Document _doc,
            String file) throws TransformerException {
        return saveXmlDocInFile(_doc, new File(file));
    }

    /**
     * Saves a Document object in the given file.
     *
     *
     * @param _doc
     * @param file
     * @return File
     * @throws TransformerException
     */
    public static final File saveXmlDocInFile(Document _doc,
            File file) throws TransformerException {

        StreamResult result;
        result = new StreamResult(file);

        DOMSource docSource;
        docSource = new DOMSource(_doc);

        // Use a Transformer for output
        TransformerFactory tFactory;
        tFactory = TransformerFactory.newInstance();
        Transformer transformer;
        transformer = tFactory.newTransformer();
        transformer.transform(docSource, result);
        return file;
    }

    /**
     * Finds a particular node under a greater node and
     * returns that node.
     *
     *
     * @param doc
     * @param key
     * @param nodeName
     * @return Node
     */
    public static final Node getNode(Document doc, String key,
            String nodeName) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;

        NodeList objList = doc.getElementsByTagName(
                nodeName ).item(0).getChildNodes();
        int numObjects = objList.getLength();
        for (int loop = 0; loop < numObjects; loop++) {
            Node node = objList.item(loop);
            if (alternateFlow) {
                break;
            }

            if (node.getNodeName().equalsIgnoreCase(key)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Finds a particular node by an attribute under a
     * greater node and returns that node.
     *
     *
     * @param doc
     * @param mainNode
     * @param key
     * @param nodeAttributeKey
     * @param nodeAttributeValue
     * @return Element
     */
    public static final Element getElemByAttribute(Document doc,
            String mainNode, String key, String nodeAttributeKey,
            String nodeAttributeValue) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        NodeList objList = doc.getElementsByTagName(
                mainNode).item(0).getChildNodes();
        int numObjects = objList.getLength();
        for (int loop = 0; loop < numObjects; loop++) {
            Node node = objList.item(loop);
            if (alternateFlow) {
                break;
            }

            if (node.getNodeName().equalsIgnoreCase(key)) {
                NamedNodeMap attrs = node.getAttributes();
                Node att = attrs.getNamedItem(nodeAttributeKey);
                if ((att.getNodeValue().trim())
                        .equalsIgnoreCase(nodeAttributeValue)) {
                    return (Element) node;
                }
            }

        }
        return null;
    }

    /**
     * Finds a particular node by an attribute under a
     * greater node and returns that node.
     *
     *
     * @param doc
     * @param mainNode
     * @param key
     * @param nodeAttributeKey
     * @param value
     * @return Element
     */
    public static final Element getElemByAttribute(Document doc,
            String mainNode, String key, String nodeAttributeKey,
            int value) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        NodeList objList = doc.getElementsByTagName(
                mainNode).item(0).getChildNodes();

        String nodeAttributeValue = String.valueOf(value);

        int numObjects = objList.getLength();
        for (int loop = 0; loop < numObjects; loop++) {
            Node node = objList.item(loop);
            if (alternateFlow) {
                break;
            }

            if (node.getNodeName().equalsIgnoreCase(key)) {
                NamedNodeMap attrs = node.getAttributes();
                Node att = attrs.getNamedItem(nodeAttributeKey);
                if ((att.getNodeValue().trim())
                        .equalsIgnoreCase(nodeAttributeValue)) {
                    return (Element) node;
                }
            }

        }
        return null;
    }

    /**
     * Finds a particular node by an value under a
     * greater node and if the attribute also identifies as
     * the node, returns that node.
     *
     *
     * @param doc
     * @param parentNodeName
     * @param key
     * @param value
     * @param nodeAttributeKey
     * @param nodeAttributeValue
     * @return Node
     */
    public static final Node getNodeByValues(Document doc,
            String parentNodeName, String key, String value,
            String nodeAttributeKey, String nodeAttributeValue) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        // Get all node with particular name
        NodeList parentNodes =
                doc.getElementsByTagName(parentNodeName);

        // Loop through all parent nodes
        for (int i = 0, iSize = parentNodes.getLength(); i < iSize; i++) {
            Node parentNode = parentNodes.item(i);
            NodeList nodes = parentNode.getChildNodes();

            // Loop through all child nodes
            for (int j = 0, jSize = nodes.getLength(); j < jSize; j++) {
                Node node = nodes.item(j);
                // Check name
                String name = node.getNodeName();
                if (alternateFlow) {
                    break;
                }
                if (name != null) {
                    Node firstChild = node.getFirstChild();
                    if (firstChild != null) {
                        // Check value
                        String nodeValue = firstChild.getNodeValue();
                        if (nodeValue != null) {
                            // Check attribute
                            NamedNodeMap objMap = node.getAttributes();
                            if (objMap != null) {
                                Node objNamedItem = objMap
                                        .getNamedItem(nodeAttributeKey);
                                if (objNamedItem != null) {
                                    String attrValue =
                                            objNamedItem.getNodeValue();
                                    if (attrValue != null) {
                                        boolean nameStatus = name.
                                                equalsIgnoreCase(key);
                                        if (nameStatus) {

                                            boolean hasChildNodes =
                                                    node.hasChildNodes();
                                            if (hasChildNodes) {
                                                boolean nodeValueStatus =
                                                        nodeValue.
                                                            equalsIgnoreCase(
                                                                    value);

                                                if (nodeValueStatus) {
                                                    boolean attrStatus =
                                                            attrValue.
                                                            trim()
                                                            .equalsIgnoreCase(
                                                                    nodeAttributeValue);

                                                    // Check attrs
                                                    if (attrStatus) {
                                                        return node;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            if (alternateFlow) {
                return null;
            }
        }

        return null;
    }

    /**
     * Finds a particular node by an value under a
     * greater node whose name equals a the main node key.
     *
     *
     * @param doc
     * @param mainNode
     * @param key
     * @param value
     * @return Node
     */
    public static final Node getNodeByValue(Document doc,
            String mainNode, String key, String value) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        NodeList nodeList = doc.getElementsByTagName(mainNode);
        for (int i = 0, size = nodeList.getLength(); i < size; i++) {
            NodeList childNode = nodeList.item(i).getChildNodes();
            for (int m = 0, mSize = childNode.getLength(); m < mSize; m++) {
                Node child = childNode.item(m);
                if (alternateFlow) {
                    break;
                }
                boolean status = child.getNodeName().equalsIgnoreCase(key);
                if (status) {
                    status = child.hasChildNodes();
                    if (status) {
                        status = child.getFirstChild().
                                getNodeValue().
                                equalsIgnoreCase(value);
                        if (status) {
                            return child;
                        }
                    }
                }

            }
            if (alternateFlow) {
                return null;
            }
        }
        return null;
    }

    /**
     * Finds a particular node by an value under a
     * greater node.
     *
     *
     * @param mainNode
     * @param key
     * @param value
     * @return Node
     */
    public static final Node getNodeByValue(Node mainNode,
            String key, String value) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        NodeList childNodes = mainNode.getChildNodes();
        for (int m = 0, size = childNodes.getLength(); m < size; m++) {
            Node child = childNodes.item(m);
            if (alternateFlow) {
                break;
            }
            boolean status = child.getNodeName().
                    equalsIgnoreCase(key);

            if (status) {
                status = child.hasChildNodes();
                if (status) {
                    status = child.getFirstChild().
                            getNodeValue().
                            equalsIgnoreCase(value);
                    if (status) {
                        return child;
                    }
                }
            }

        }
        return null;

    }

    /**
     * Gets a node's value under a spicific parent node.
     *
     *
     * @param parent
     * @param child
     * @param value
     * @return String
     */
    public static final String getNodeValue(Node parent, String child,
            String value) {
        try {
            Node mainNode = findChildNode(parent, child, 1);
            Node node = findChildNode(mainNode, value, 1);
            Node firstChild = node.getFirstChild();
            boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
            if (alternateFlow || (firstChild != null)) {
                return node.getFirstChild().getNodeValue().trim();
            }
        } catch (Exception e) {
            log.error(strings[10] + value
                + strings[9] + e.getMessage());
            log.debug("", e);
        }
        return "";
    }

    /**
     * Gets a node's value.
     *
     *
     * @param parent
     * @param child
     * @return String
     */
   public static String getNodeValue(Node parent, String child) {
       return getNodeValue(parent, child, true);
   }

   /**
    * Gets a node's int value. The trim is automatically set to true.
    *
    *
    * @param parent
    * @param child
    * @return int
    */
  public static int getIntNodeValue(Node parent, String child) {
      return Integer.valueOf(getNodeValue(parent, child, true));
  }


    /**
     * Gets a node's value under a spicific parent node.
     *
     *
     * @param parent
     * @param child
     * @param trim
     * @return String
     */
    public static final String getNodeValue(Node parent, String child,
            boolean trim) {
        String result = "";
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        NodeList nodeList = parent.getChildNodes();
        for (int i = 0, size = nodeList.getLength(); i < size; i++) {
            Node node = nodeList.item(i);
            if (alternateFlow) {
                break;
            }
            String name = node.getNodeName();
            if (name.equalsIgnoreCase(child)) {
                if (node.hasChildNodes()) {
                    node = node.getFirstChild();
                    String nodeValue = node.getNodeValue();
                    result = trim ? nodeValue.trim() : nodeValue;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sets the value of existing child nodes with the given
     * name. An empty value is replaced by a single space.
     *
     *
     * @param parent
     * @param newChild
     * @param value
     */
    public static final void setNodeValueToExistChild(Node parent,
            String newChild, String value) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        NodeList nodeList = parent.getChildNodes();
        int nodeLength = value.length();
        if (!alternateFlow) {
            if (nodeLength == 0) {
                value = " ";
            }
            nodeLength = nodeList.getLength();
        }
        for (int j = 0; j < nodeLength; j++) {
            Node node = nodeList.item(j);
            if (alternateFlow) {
                break;
            }
            String nodeName = node.getNodeName();
            if (nodeName.equalsIgnoreCase(newChild)) {
                if (node.hasChildNodes()) {
                    node = node.getFirstChild();
                    node.setNodeValue(value);
                }
            }
        }
    }

    /**
     * Sets the value of child nodes with the given name. A text
     * node is added to a child that has no value yet.
     *
     *
     * @param parent
     * @param newChild
     * @param value
     */
    public static final void setNodeValue(Node parent,
            String newChild, String value) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        NodeList nodeList = parent.getChildNodes();
        Document doc = parent.getOwnerDocument();
        for (int j = 0,
                nodeLength = nodeList.getLength();
                j < nodeLength; j++) {
            Node node = nodeList.item(j);
            if (alternateFlow) {
                break;
            }
            String nodeName = node.getNodeName();

            if (nodeName.equalsIgnoreCase(newChild)) {
                Node firstChild = node.getFirstChild();
                if (firstChild != null) {
                    firstChild.setNodeValue(value);
                } else {
                    node.appendChild(doc.createTextNode(value));
                }
            }
        }
    }

    /**
     * Sets a node's value on a node that contains a child element.
     *
     *
     * @param doc
     * @param mainNode
     * @param nodeNumber
     * @param childNode
     * @param value
     * @return boolean
     */
    public static final boolean setNodeValue(Document doc,
            String mainNode, int nodeNumber, String childNode,
            String value) {
        return
                setNodeValue(doc, mainNode, nodeNumber, childNode, 1, value);
    }

    /**
     * Sets a node's value on a node's child element.
     *
     *
     * @param doc
     * @param mainNode
     * @param childNode
     * @param value
     * @return boolean
     */
    public static final boolean setNodeValue(Document doc,
            String mainNode, String childNode, String value) {
        return
                setNodeValue(doc, mainNode, 1, childNode, 1, value);
    }

    /**
     * Sets a node's value on a node's child element.
     *
     *
     * @param doc
     * @param mainNode
     * @param childNode
     * @param childNumber
     * @param value
     * @return boolean
     */
    public static final boolean setNodeValue(Document doc,
            String mainNode, String childNode, int childNumber,
            String value) {
        return
                setNodeValue(doc, mainNode, 1, childNode, childNumber, value);
    }

    /**
     * Sests a node's value on a node's child element with specified
     * numbers. This is to overcome elements having multiple instances.
     * This is basically the desired form of the other versions of this
     * method just that setNodeValue takes the first ones to create a
     * more user friendly set of API.
     *
     *
     * @param doc
     * @param mainNode
     * @param instanceNumber
     * @param childNode
     * @param childNumber
     * @param value
     * @return boolean
     */
    public static final boolean setNodeValue(Document doc,
            String mainNode, int instanceNumber, String childNode,
            int childNumber, String value) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        try {
            Node node = findElementNode(doc, mainNode, instanceNumber, childNode,
                    childNumber);
            if (!alternateFlow) {
                if (node == null) {
                    return false;
                }
                Node child = node.getFirstChild();
                if (child != null) {
                    child.setNodeValue(value);
                } else {
                    node.appendChild(doc.createTextNode(value));
                }
            }
            return true;
        } catch (Exception e) {
            log.error(strings[12] + childNode
                + strings[13] + e.getMessage());
            log.debug("", e);
        }
        return false;
    }

    /**
     * Checks if a node exists.
     *
     *
     * @param doc
     * @param childNode
     * @param parentNode
     * @return boolean
     */
    public static final boolean doesNodeExist(Document doc,
            String childNode, String parentNode) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        // Get all node with particular name
        NodeList parentNodes =
                doc.getElementsByTagName(parentNode);

        // Loop through all parent nodes
        for (int i = 0, iSize = parentNodes.getLength(); i < iSize; i++) {
            Node parentNodeObj = parentNodes.item(i);
            NodeList nodes = parentNodeObj.getChildNodes();
            int jSize = nodes.getLength();
            if (alternateFlow) {
                return false;
            }

            // Loop through all nodes
            for (int j = 0; j < jSize; j++) {
                Node node = nodes.item(j);
                boolean status = node.getNodeName().equalsIgnoreCase(
                        childNode);
                if (status) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Creates a node with the namespace of the document
     * element.
     *
     *
     * @param doc
     * @param parentNode
     * @param newElementName
     * @param nodeValue
     * @return Node
     */
    public static Node makeNodeNS(Document doc, Node parentNode,
            String newElementName, String nodeValue) {
    	Node node =
                parentNode.appendChild(
                        doc.createElementNS(
                                doc.getDocumentElement()
                                        .getNamespaceURI(),
                                newElementName));
        node.appendChild(doc.createTextNode(nodeValue));

        return node;
    }

    /**
     * Creates a node and placing a new value sent as
     * a parameter in it.
     *
     *
     * @param doc
     * @param parentNode
     * @param newElementName
     * @param nodeValue
     * @return Node
     */
    public static Node makeNode(Document doc, Node parentNode,
            String newElementName, String nodeValue) {
    	Node node =
                parentNode.appendChild(
                        doc.createElement(newElementName));
        node.appendChild(doc.createTextNode(nodeValue));

        return node;
    }

    /**
     * Creates a node and an attribute and places the
     * node in parentNode.
     *
     *
     * @param doc
     * @param parentNode
     * @param newElemName
     * @param nodeValue
     * @param attName
     * @param attValue
     * @return Node
     */
    public static Node makeNodeWithAttribute(Document doc,
            Node parentNode, String newElemName, String nodeValue,
            String attName, String attValue) {
    	Element newElem = doc.createElement(newElemName);
        newElem.setAttribute(attName, attValue);
        newElem.appendChild(doc.createTextNode(nodeValue));

        parentNode.appendChild(newElem);

        return newElem;
    }

    /**
     * Creates a node with an attribute and places the
     * node in parentNode.
     *
     *
     * @param doc
     * @param parentNode
     * @param newElemName
     * @param attName
     * @param attValue
     * @return Node
     */
    public static Node makeNodeWithAttribute(Document doc,
            Node parentNode, String newElemName, String attName,
            String attValue) {
    	Element newElem = doc.createElement(newElemName);
        newElem.setAttribute(attName, attValue);

        parentNode.appendChild(newElem);

        return newElem;
    }

    /**
     * Creates a node and an attribute with a specific namespace
     * and places the node in parentNode.
     *
     *
     * @param doc
     * @param parentNode
     * @param newElemName
     * @param attName
     * @param attValue
     * @return Node
     */
    public static Node makeNodeNSWithAttribute(Document doc,
            Node parentNode, String newElemName, String attName,
            String attValue) {
    	Element newElem =
                doc.createElementNS(
                        doc.getDocumentElement().getNamespaceURI(),
                        newElemName);
        newElem.setAttribute(attName, attValue);

        parentNode.appendChild(newElem);

        return newElem;
    }

    /**
     * Creates a node with no value in available in it.
     *
     *
     * @param doc
     * @param parentNode
     * @param newElementName
     * @return Node
     */
    public static final Node makeEmptyNode(Document doc, Node parentNode,
            String newElementName) {
        Node node =
                parentNode.appendChild(
                        doc.createElement(newElementName.trim()));
        node.appendChild(doc.createTextNode(""));

        return node;
    }

    /**
     * Reads a node's information in the Document object.
     *
     *
     * @param doc
     * @param mainNode
     * @param value
     * @return String
     */
    public static final String getNodeValue(Document doc,
            String mainNode, String value) {
        return getNodeValue(doc, mainNode, 1, value, 1);
    }

    /**
     * Reads a node's information in the Document object.
     *
     *
     * @param doc
     * @param mainNode
     * @param nodeNumber
     * @param value
     * @return String
     */
    public static final String getNodeValue(Document doc,
            String mainNode, int nodeNumber, String value) {
        return getNodeValue(doc, mainNode, nodeNumber, value, 1);
    }

    /**
     * Reads a node's information in the Document object.
     *
     *
     * @param doc
     * @param mainNode
     * @param value
     * @param childNumber
     * @return String
     */
    public static final String getNodeValue(Document doc,
            String mainNode, String value, int childNumber) {
        return getNodeValue(doc, mainNode, 1, value, childNumber);
    }

    /**
     * Finds a direct child node by name.
     *
     *
     * @param parent
     * @param key
     * @return Node
     */
    public static final Node getNode(Node parent, String key) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        NodeList childNodes = parent.getChildNodes();
        for (int i = 0, size = childNodes.getLength(); i < size; i++) {
            Node child = childNodes.item(i);
            if (alternateFlow) {
                break;
            }
            if (child.getNodeName().equalsIgnoreCase(key)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Reads a node's information in the Document object.
     *
     *
     * @param doc
     * @param mainNode
     * @param nodeNumber
     * @param value
     * @param childNumber
     * @return String
     */
    public static final String getNodeValue(Document doc,
            String mainNode, int nodeNumber, String value, int childNumber) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        try {
            Node node = findElementNode(doc, mainNode, nodeNumber, value,
                    childNumber);
            Node valueNode = node;
            if (!alternateFlow) {
                if (valueNode == null) {
                    return "";
                }
                valueNode = node.getFirstChild();
                if (valueNode == null) {
                    return "";
                }
            }
            return valueNode.getNodeValue().trim();
        } catch (Exception e) {
            log.error(strings[20] + value
                + strings[18] + e.getMessage());
            log.debug("", e);
        }
        return "";
    }

    /**
     * gets a List<String> on a parrent node with multiple values
     * of its kid nodes. Every element child node is read; the text
     * nodes between them are skipped.
     *
     *
     * @param node
     * @param parrentNode
     * @param valueNodeName
     * @return List<String>
     */
    public static final List getNodeValues(Node node,
            String parrentNode, String valueNodeName) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        List result =
                new ArrayList();
        try {
            NodeList childNode =
                    findChildNode(findChildNode(node, parrentNode, 1),
                            valueNodeName,
                            1).getChildNodes();
            for (int i = 0, size = childNode.getLength(); i < size; i++) {
                if (childNode.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                String value = "";
                Node nodeObj = childNode.item(i).getFirstChild();
                if (alternateFlow) {
                    return result;
                }
                if (nodeObj != null) {
                    value = nodeObj.getNodeValue().trim();
                }
                result.add(value);

            }
        } catch (Exception e) {
            log.error(strings[16] + valueNodeName
                + strings[14] + e.getMessage());
            log.debug("", e);
        }
        return result;
    }

    /**
     * Sets an attribute value of a child element.
     *
     *
     * @param doc
     * @param mainNode
     * @param attribute
     * @param value
     * @param attributeValue
     * @return boolean
     */
    public static final boolean setAttributeValue(Document doc,
            String mainNode, String attribute, String value,
            String attributeValue) {
        return setAttributeValue(doc, mainNode, 1, attribute, 1, value,
                attributeValue);
    }

    /**
     * Sets an attribute value of a child element.
     *
     *
     * @param doc
     * @param mainNode
     * @param attribute
     * @param childNumber
     * @param value
     * @param attributeValue
     * @return boolean
     */
    public static final boolean setAttributeValue(Document doc,
            String mainNode, String attribute, int childNumber,
            String value, String attributeValue) {
        return setAttributeValue(doc, mainNode, 1, attribute, childNumber, value,
                attributeValue);
    }

    /**
     * Sets an attribute value of a child element.
     *
     *
     * @param doc
     * @param mainNode
     * @param nodeNumber
     * @param attribute
     * @param value
     * @param attributeValue
     * @return boolean
     */
    public static final boolean setAttributeValue(Document doc,
            String mainNode, int nodeNumber, String attribute,
            String value, String attributeValue) {
        return setAttributeValue(doc, mainNode, nodeNumber, attribute, 1,
                value, attributeValue);
    }

    /**
     * Sets an attribute value of a child element.
     *
     *
     * @param doc
     * @param mainNode
     * @param nodeNumber
     * @param attribute
     * @param childNumber
     * @param value
     * @param attributeValue
     * @return boolean
     */
    public static final boolean setAttributeValue(Document doc,
            String mainNode, int nodeNumber, String attribute,
            int childNumber, String value, String attributeValue) {
        try {
            Node node =    findElementNode(doc, mainNode, nodeNumber, attribute,
                    childNumber);
            boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
            if (!alternateFlow) {
                if (node == null) {
                    return false;
                }
                node = node.getAttributes().getNamedItem(value);
            }
            node.setNodeValue(attributeValue.trim());
            return true;
        } catch (Exception e) {
            log.error(strings[15] + value
                + strings[14] + e.getMessage());
            log.debug("", e);
        }
        return false;
    }

    /**
     * Gets an attribute value.
     *
     *
     * @param doc
     * @param mainNode
     * @param attribute
     * @param attributeValue
     * @return String
     */
    public static final String getAttributeValue(Document doc,
            String mainNode, String attribute, String attributeValue) {
        return getAttributeValue(doc, mainNode, 1, attribute, 1, attributeValue);
    }

    /**
     * Gets an attribute value.
     *
     *
     * @param doc
     * @param mainNode
     * @param attribute
     * @param childNumber
     * @param attributeValue
     * @return String
     */
    public static final String getAttributeValue(Document doc,
            String mainNode, String attribute, int childNumber,
            String attributeValue) {
        return getAttributeValue(doc, mainNode,1, attribute, childNumber,
                attributeValue);
    }

    /**
     * Gets an attribute value.
     *
     *
     * @param doc
     * @param mainNode
     * @param nodeNumber
     * @param attribute
     * @param attributeValue
     * @return String
     */
    public static final String getAttributeValue(Document doc,
            String mainNode, int nodeNumber, String attribute,
            String attributeValue) {
        return getAttributeValue(doc, mainNode, nodeNumber, attribute, 1,
                attributeValue);
    }

    /**
     * Gets an attribute value.
     *
     *
     * @param doc
     * @param mainNode
     * @param nodeNumber
     * @param attribute
     * @param childNumber
     * @param attributeValue
     * @return String
     */
    public static final String getAttributeValue(Document doc,
            String mainNode, int nodeNumber, String attribute,
            int childNumber, String attributeValue) {
        try {
            Node node = findElementNode(doc, mainNode, nodeNumber, attribute,
                    childNumber);
            boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
            if (!alternateFlow) {
                if (node == null) {
                    return "";
                }
                node = node.getAttributes().getNamedItem(attributeValue);
            }
            return node.getNodeValue().trim();
        } catch (Exception e) {
            log.error(strings[17] + attributeValue
                + strings[14] + e.getMessage());
            log.debug("", e);
        }
        return "";
    }

    /**
     * Finds an element node.
     *
     *
     * @param doc
     * @param mainNode
     * @param nodeNumber
     * @param value
     * @param childNumber
     * @return Node
     */
    private static final Node findElementNode(Document doc,
            String mainNode, int nodeNumber, String value, int childNumber)
        throws Exception {
        Node obj = null;
        try {
            obj = doc.getElementsByTagName(
                    mainNode).item(nodeNumber - 1);
            boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
            if (!alternateFlow && (obj != null)) {
                    obj = findChildNode(obj, value, childNumber);
            }
        } catch (Exception e) {
            log.error(strings[19] + value
                + strings[18] + e.getMessage());
            log.debug("", e);
            throw e;
        }
        return obj;
    }

    /**
     * Finds the child node with the given name and number
     * among the children that have child nodes.
     *
     *
     * @param node
     * @param key
     * @param childNumber
     * @return Node
     */
    private static final Node findChildNode(Node node, String key,
            int childNumber) throws Exception {
        Node result = null;
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        try {
            NodeList childNodes = node.getChildNodes();
            int size = childNodes.getLength();
            int i = 0;
            while (i < size) {
                node = childNodes.item(i);
                if (!alternateFlow) {
                    boolean status = node.getNodeName().equalsIgnoreCase(key);
                    if (status) {
                        status = node.hasChildNodes();
                        if (status) {
                            --childNumber;
                            if (childNumber == 0) {
                                return node;
                            }
                        }
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            log.error(strings[2] + key +
                    strings[0] +
                    childNumber +
                strings[1] + e.getMessage());
            log.debug("", e);
            throw e;
        }
        return result;
    }

    /**
     * removes a node in parrentNodeName by nodeName
     *
     *
     * @param doc
     * @param parentNodeName
     * @param nodeName
     * @return Node
     */
    public static final Node removeNode(Document doc,
            String parentNodeName, String nodeName) {
        Node node;
        try {
            node = doc.getElementsByTagName(parentNodeName.trim()).item(0);
        } catch (Exception e) {
            log.error(strings[26] + parentNodeName +
                strings[18] + e.getMessage());
            log.debug("", e);
            return null;
        }
        try {
            node.removeChild(doc.getElementsByTagName(
                    nodeName.trim()).item(0));
        } catch (Exception e) {
            log.error(strings[25] + nodeName +
                strings[18] + e.getMessage());
            log.debug("", e);
        }

        return node;
    }

    /**
     * Gets an element in Elem by tagName.
     *
     *
     * @param elem
     * @param tagName
     * @return Element
     */
    public static Element getElement(Element elem, String tagName) {
        NodeList nlst = elem.getElementsByTagName(tagName);
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        if (alternateFlow || (nlst.getLength() > 0)) {
            return (Element) nlst.item(0);
        } else {
            return null;
        }
    }

    /**
     * Gets a node by an attribute.
     *
     * @param doc
     * @param mainNode
     * @param key
     * @param nodeAttributeKey
     * @param nodeAttributeValue
     * @return Node
     */
    public static final Node getNodeByAttribute(Document doc,
            String mainNode, String key, String nodeAttributeKey,
            String nodeAttributeValue) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        NodeList nodeList = doc.getElementsByTagName(mainNode);
        for (int i = 0, size = nodeList.getLength(); i < size; i++) {
            NodeList childNode = nodeList.item(i).getChildNodes();
            for (int m = 0, mSize = childNode.getLength(); m < mSize; m++) {
                Node child = childNode.item(m);
                if (alternateFlow) {
                    break;
                }
                boolean status = child.getNodeName().equalsIgnoreCase(key);
                if (status) {
                    Node attribute = child.getAttributes().getNamedItem(
                            nodeAttributeKey);
                    status = attribute.getNodeValue().trim().
                            equalsIgnoreCase(nodeAttributeValue);
                    if (status) {
                        return child;
                    }
                }
            }
            if (alternateFlow) {
                return null;
            }
        }
        return null;
    }

    /**
     * Validates SCF files by the name of the document
     * element.
     *
     * @param doc
     * @return boolean
     */
    public static boolean isValidSCFFile(Document doc) {
        String header = strings[24];
        return doc.getDocumentElement().getNodeName().equals(header);
    }

    // Appends the nodes of the list to the tree model, last node first.
    private static final void appendTreeNodes(DefaultTreeModel treeModel,
            DefaultMutableTreeNode parentNode, NodeList list,
            int maxLengthOfAN) {
        boolean alternateFlow = DomParserHelper.ParseTarget.alternateFlow;
        for (int i = list.getLength() - 1; i >= 0; i--) {
            Node node = list.item(i);
            String nodeName = node.getNodeName();
            int attrStatus = 0;
            int childStatus = 0;
            DefaultMutableTreeNode node1 = null;
            NamedNodeMap attrsMap = node.getAttributes();
            NodeList childList = node.getChildNodes();
            if (alternateFlow) {
                attrStatus = attrsMap.getLength();
                childStatus = childList.getLength();
                nodeName = nodeName.substring(0, nodeName.indexOf(46)) + ' '
                        + nodeName.substring(nodeName.indexOf(46) + 1);
                if (childStatus > 0) {
                    node1 = new DefaultMutableTreeNode(nodeName, true);
                    treeModel.insertNodeInto(node1, parentNode, 0);
                    appendTreeNodes(treeModel, node1, childList,
                            maxLengthOfAN);
                }
                return;
            }
            if (attrsMap != null) {
                attrStatus = attrsMap.getLength();
                if (attrStatus > maxLengthOfAN) {
                    attrStatus = maxLengthOfAN;
                }
            }
            if (childList != null) {
                childStatus = childList.getLength();
            }
            if ((attrStatus > 0) || (childStatus > 0)) {
                // Dots in the name are shown as spaces
                int dot = nodeName.indexOf(46);
                while (dot > -1) {
                    nodeName = nodeName.substring(0, nodeName.indexOf(46)) + ' '
                            + nodeName.substring(nodeName.indexOf(46) + 1);
                    dot = nodeName.indexOf(46);
                }
            }
            for (int j = 0; j < attrStatus; j++) {
                nodeName += strings[21] +
                        attrsMap.item(j).getNodeName() +
                            strings[22] +
                            attrsMap.item(j).getNodeValue() +
                            strings[23];
            }
            if (childStatus == 1) {
                nodeName += (node.getFirstChild() != null) ?
                        (strings[22] + node.getFirstChild().getNodeValue()) : "";
            }
            if ((attrStatus > 0) || (childStatus > 0)) {
                node1 = new DefaultMutableTreeNode(nodeName, true);
                treeModel.insertNodeInto(node1, parentNode, 0);
            }
            if (childStatus > 0) {
                appendTreeNodes(treeModel, node1, childList,
                        maxLengthOfAN);
            }
        }
    }
}
