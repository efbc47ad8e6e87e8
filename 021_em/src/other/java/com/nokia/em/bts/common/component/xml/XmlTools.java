package com.nokia.em.bts.common.component.xml;

import com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl;

import java.io.ByteArrayInputStream;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A class that provides some XML (Extensible Markup Language)-related tools.
 */
public class XmlTools {

    private static Logger theLogger = Logger.getLogger(XmlTools.class);

    private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

    private static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

    /*
     * Let the default constructor be private so that this utility class cannot
     * be instantiated; contains only static methods.
     */
    private XmlTools() {
    }

    /**
     * Parse the giving file to a document.
     * 
     * @param inputStream
     * @return A {@link Document document}.
     */
    public static final Document parseDoc(InputStream inputStream) {
        return parseDoc(inputStream, false);
    }

    /**
     * Parse the giving file to a document.
     * 
     * @param inputStream
     * @param isNamespaceAware
     * @return A {@link Document document}.
     */
    public static final Document parseDoc(InputStream inputStream, boolean isNamespaceAware) {
        Document doc = null;
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setNamespaceAware(isNamespaceAware);
            docBuilderFactory.setValidating(false);
            // Turns off external general and parameter entities so the parser does not fetch
            // entity content from outside the stream.
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

            // external DTDs are replaced by an empty document instead of being loaded
            docBuilder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    if (systemId.indexOf(".dtd") > 0) {
                        // An XML declaration with no content is enough to satisfy the DOCTYPE
                        // reference, so no declarations are loaded.
                        return new InputSource(new ByteArrayInputStream(
                                "<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
                    }
                    return null;
                }
            });

            doc = docBuilder.parse(inputStream);
            // normalize() merges adjacent text nodes below the root. Callers rely on
            // getFirstChild() holding the whole text value.
            doc.getDocumentElement().normalize();
        } catch (Exception e) {
            // On any failure, including malformed input, the error is logged and null is returned.
            // Callers must check for null.
            theLogger.error("Failed to parse XML file <" + inputStream + "> to document.", e);
        }
        return doc;
    }

    /**
     * Parse a XML input stream to a document with schema definition file
     * 
     * @param inputStream
     * @param sSchemaSource
     * @param defaultHandler
     * @return A {@link Document document}.
     */
    public static final Document parseDoc(InputStream inputStream, String sSchemaSource,
            DefaultHandler defaultHandler) {
        try {
            // The Xerces implementation is requested directly rather than through the pluggable
            // lookup in the first overload.
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactoryImpl.newInstance();
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // Schema validation is set up only when a handler is given. Without one, sSchemaSource
            // is ignored.
            if (defaultHandler != null) {
                // Validation is enabled and these attributes are set on the factory before the
                // builder is created, so that they reach the documentBuilder.
                documentBuilderFactory.setNamespaceAware(true);
                documentBuilderFactory.setValidating(true);
                documentBuilderFactory.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
                documentBuilderFactory.setAttribute(JAXP_SCHEMA_SOURCE, sSchemaSource);
            }
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            if (defaultHandler != null) {
                // Validation errors go to the handler. Whether they stop parsing depends on what
                // the handler throws.
                documentBuilder.setErrorHandler(defaultHandler);
            }
            return documentBuilder.parse(new InputSource(inputStream));
        } catch (Exception e) {
            theLogger.error("Failed to parse XML file <" + inputStream + "> to document with schema.", e);
        }
        return null;
    }

    /**
     * Fetch the all nodes with the given name from the given document.
     * 
     * @param doc
     *            Document object.
     * @param name
     *            Node name.
     * @return All the nodes with the given name in an array.
     */
    public static final Map[] getNodes(Document doc, String name) {
        Node item;
        NodeList nodes = doc.getElementsByTagName(name);

        // Returns one map per element named name, searched anywhere in the document, in document
        // order. An empty array is returned when none exist.
        Map[] nodeArray = new Map[nodes.getLength()];
        for (int i = 0; i < nodes.getLength(); i++) {
            item = nodes.item(i);
            nodeArray[i] = createNodeMap(item);
        }
        return nodeArray;
    }

    /**
     * Fetch the all nodes with the given name from the given node.
     * 
     * @param nParent
     *            Node object.
     * @param name
     *            String
     * @return All the nodes with the given name in a list.
     */
    public static final List getNodeList(Node nParent, String name) {
        List rc = new ArrayList();
        NodeList nodes = nParent.getChildNodes();
        Node item;
        for (int i = 0; i < nodes.getLength(); i++) {
            item = nodes.item(i);
            // Only direct children are checked and names are compared case-insensitively. Text
            // nodes are named "#text", so they only match when name is "#text".
            if (item.getNodeName().equalsIgnoreCase(name)) {
                rc.add(item);
            }
        }
        return rc;
    }

    /**
     * Create a map containing all the values for a given node.
     * 
     * @param node
     *            Node
     * @return A map containing all the values for a given node.
     */
    public static Map createNodeMap(Node node) {
        NodeList nodes = node.getChildNodes();
        Map nodeMap = new HashMap();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node dummy = nodes.item(i);
            String name = dummy.getNodeName();
            // DOM names that start with "#" belong to text, comment and CDATA nodes, so only
            // element children become map keys.
            if (name.startsWith("#")) {
                // Skip in case text value
                continue;
            } else {
                // Empty children are left out. For a repeated name, the last one wins. The value
                // is only the first child's value, which is null if that child is an element.
                if (dummy.hasChildNodes()) {
                    nodeMap.put(name, dummy.getFirstChild().getNodeValue());
                }
            }
        }
        return nodeMap;
    }

    /**
     * Create an XML document without root node. Normally this method is called
     * if new XML document is required to create. After the root node can be
     * created by calling method {@link #makeNode(Document, Node, String, String)
     * <code>makeNode</code>}
     * 
     * @return Empty document
     */
    public static Document createEmptyDocument() {
        Document doc = null;
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
            doc = docBuilder.newDocument();
        } catch (Exception e) {
            theLogger.error("Failed to create empty document : " + e.getMessage());
            theLogger.debug("", e);
        }
        return doc;
    }

    /**
     * Update the tree model called <code>treeModel</code> from giving XML
     * document object.
     * 
     * @param treeModel
     * @param nodeDepth
     * @param document
     */
    public static final void updateTreeModel(Document document, DefaultTreeModel treeModel, int nodeDepth) {
        // The root element becomes the tree root. Only its children are passed on, so the root's
        // own attributes are not shown.
        DefaultMutableTreeNode tmpNode = new DefaultMutableTreeNode(document.getDocumentElement().getNodeName(), true);
        treeModel.setRoot(tmpNode);
        updateTreeNodesFromXml(treeModel, tmpNode, document.getDocumentElement().getChildNodes(), nodeDepth);
    }

    /**
     * Save the given document into the given file.
     * 
     * @param doc
     *            Document object.
     * @param fileName
     *            String.
     * @return File object
     * @exception TransformerException
     * @see File
     */
    public static final File saveXmlDocInFile(Document doc, String fileName) throws TransformerException {
        return saveXmlDocInFile(doc, new File(fileName));
    }

    /**
     * Save the given document into the given file.
     * 
     * @param doc
     *            Document object.
     * @param file
     *            File object.
     * @return File object
     * @exception TransformerException
     * @see File
     */
    public static final File saveXmlDocInFile(Document doc, File file) throws TransformerException {
        // Written with a default Transformer and no output properties, so the output is not
        // indented.
        StreamResult result = new StreamResult(file);
        DOMSource source = new DOMSource(doc);
        Transformer xformer = TransformerFactory.newInstance().newTransformer();
        xformer.transform(source, result);

        return file;
    }

    /**
     * Fetch the node with the given name under the parent tag name.
     * 
     * @param doc
     *            Document object.
     * @param name_
     *            Node name.
     * @param parentTag
     *            Name of the parent tag.
     * @return Node specified by the giving name and parentTag in a node object.
     */
    public static final Node getNode(Document doc, String name_, String parentTag) {
        // Only the first element named parentTag is searched. If there is none, item(0) returns
        // null and the call throws NullPointerException.
        NodeList list = doc.getElementsByTagName(parentTag).item(0).getChildNodes();
        int nodeCount = list.getLength();
        Node node;
        for (int i = 0; i < nodeCount; i++) {
            node = list.item(i);
            if (node.getNodeName().equalsIgnoreCase(name_)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Returns an Element from the document specified by the parentTag and with
     * the given attributes with the specified values.
     * 
     * @param doc
     *            Document object.
     * @param parentTag
     *            String.
     * @param name
     *            String.
     * @param attributeName
     *            String.
     * @param attributeValue
     *            String.
     * @return Node matching to the criteria in a node object.
     */
    public static final Element getElemByAttribute(Document doc, String parentTag, String name, String attributeName,
            String attributeValue) {
        // Only the first parentTag element is searched. A matching child without the attribute
        // throws NullPointerException instead of being skipped.
        NodeList list = doc.getElementsByTagName(parentTag).item(0).getChildNodes();
        int len = list.getLength();
        Node node;
        String attrValue;
        for (int i = 0; i < len; i++) {
            node = list.item(i);
            if (node.getNodeName().equalsIgnoreCase(name)) {
                // The attribute value is trimmed and compared case-insensitively, so " Abc "
                // matches "abc".
                attrValue = node.getAttributes().getNamedItem(attributeName).getNodeValue().trim();
                if (attrValue.equalsIgnoreCase(attributeValue)) {
                    return (Element) node;
                }
            }
        }
        return null;
    }

    /**
     * Returns an Element from the document specified by the parentTag and with
     * the given attributes with the specified values.
     * 
     * @param doc
     *            Document object.
     * @param parentTagName
     *            String.
     * @param nodeName
     *            String.
     * @param attributeName
     *            String.
     * @param intAttrValue
     *            int.
     * @return Node matching to the given criteria in a node object.
     */
    public static final Element getElemByAttribute(Document doc, String parentTagName, String nodeName,
            String attributeName, int intAttrValue) {
        NodeList nList = doc.getElementsByTagName(parentTagName).item(0).getChildNodes();

        // The int is compared as its decimal text, so the attribute "07" does not match 7.
        String attrValue = String.valueOf(intAttrValue);
        int len = nList.getLength();
        Node node;
        String attributeValue;
        for (int i = 0; i < len; i++) {
            node = nList.item(i);
            if (node.getNodeName().equalsIgnoreCase(nodeName)) {
                attributeValue = node.getAttributes().getNamedItem(attributeName).getNodeValue().trim();
                if (attributeValue.equalsIgnoreCase(attrValue)) {
                    return (Element) node;
                }
            }
        }
        return null;
    }

    /**
     * Fetch the node from the given XML-document with the stated values.
     * 
     * @param doc
     *            Document object.
     * @param parentTag
     *            Name of the parent tag.
     * @param nodeName
     *            String. Name of the node.
     * @param nodeValue
     *            String.
     * @param attributeName
     *            String.
     * @param attributeValue
     *            String.
     * @return Node matching to the given criteria in a node object.
     */
    public static final Node getNodeByValues(Document doc, String parentTag, String nodeName, String nodeValue,
            String attributeName, String attributeValue) {
        NodeList nodes = doc.getElementsByTagName(parentTag);

        int nodeCount = nodes.getLength();
        for (int i = 0; i < nodeCount; i++) {
            // Unlike getNodeByAttribute, every parentTag element is searched, and nodes that lack
            // a text value or the attribute are skipped without an exception.
            NodeList list = nodes.item(i).getChildNodes();
            int listLen = list.getLength();
            for (int j = 0; j < listLen; j++) {
                Node node = list.item(j);

                String nodeName_ = node.getNodeName();
                if (nodeName_ != null) {
                    Node tmpNode = node.getFirstChild();
                    if (tmpNode != null) {
                        String nodeValue_ = tmpNode.getNodeValue();
                        if (nodeValue_ != null) {
                            NamedNodeMap list_ = node.getAttributes();
                            if (list_ != null) {
                                Node attr_ = list_.getNamedItem(attributeName);
                                if (attr_ != null) {
                                    String attributeValue_ = attr_.getNodeValue();
                                    if (attributeValue_ != null) {
                                        // All three must match case-insensitively: name,
                                        // first-child value without trimming, and attribute value
                                        // after trimming.
                                        if (nodeName_.equalsIgnoreCase(nodeName) && (node.hasChildNodes())
                                                && nodeValue_.equalsIgnoreCase(nodeValue)
                                                && attributeValue_.trim().equalsIgnoreCase(attributeValue)) {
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
        return null;
    }

    /**
     * Fetch the node from the given XML-document with the stated values.
     * 
     * @param doc
     *            Document object.
     * @param parentTag
     *            Name of the parent tag.
     * @param name
     *            String. Name of the node.
     * @param childValue
     *            String.
     * @return Node matching to the given criteria in a node object.
     */
    public static final Node getNodeByValue(Document doc, String parentTag, String name, String childValue) {
        Node theNode;
        NodeList nodes = doc.getElementsByTagName(parentTag);
        NodeList childList;
        for (int i = 0; i < nodes.getLength(); i++) {
            childList = nodes.item(i).getChildNodes();
            for (int j = 0; j < childList.getLength(); j++) {
                theNode = childList.item(j);
                // The hasChildNodes test guards getFirstChild(). If the first child is an element,
                // getNodeValue() is null and the comparison throws.
                if (theNode.getNodeName().equalsIgnoreCase(name) && theNode.hasChildNodes()) {
                    if (theNode.getFirstChild().getNodeValue().equalsIgnoreCase(childValue)) {
                        return theNode;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fetch the node from the given node with the stated values.
     * 
     * @param node
     *            Parent node.
     * @param name
     *            String. Name of the node.
     * @param childValue
     *            String.
     * @return Node matching to the given criteria in a node object.
     */
    public static final Node getNodeByValue(Node node, String name, String childValue) {
        Node theNode;
        NodeList childList = node.getChildNodes();
        for (int j = 0; j < childList.getLength(); j++) {
            theNode = childList.item(j);
            if (theNode.getNodeName().equalsIgnoreCase(name) && theNode.hasChildNodes()) {
                if (theNode.getFirstChild().getNodeValue().equalsIgnoreCase(childValue)) {
                    return theNode;
                }
            }
        }
        return null;
    }

    /**
     * Fetch the value of the node.
     * 
     * @param doc
     * @param parentName
     * @param name_
     * @return Value of a given node in a string format.
     */
    public static final String getNodeValue(Node doc, String parentName, String name_) {
        String result = "";
        try {
            // Two levels of lookup, each taking the first non-empty match. If either is missing, a
            // NullPointerException is caught and logged, and "" is returned.
            Node parentNode = searchChildByIndex(doc, parentName, 1);
            Node aNode = searchChildByIndex(parentNode, name_, 1);
            if (aNode.getFirstChild() == null)
                return "";
            result = aNode.getFirstChild().getNodeValue().trim();
        } catch (Exception e) {
            theLogger.error("Failed to read subnode <" + name_ + "> in XML-file : " + e.getMessage());
            theLogger.debug("", e);
        }
        return result;
    }

    /**
     * Get node value as String by using Node as the input parameter
     * 
     * @param node
     *            which node to be parse.
     * @param parentName
     *            which child node to be parse.
     * @return Value of a given node in a string format.
     */
    public static String getNodeValue(Node node, String parentName) {
        return getNodeValue(node, parentName, true);
    }

    /**
     * Get node value in int by using Node as the input parameter
     * 
     * @param node
     *            which node to be parse.
     * @param parentName
     *            which child node to be parse.
     * @return integer Value of a given node.
     */
    public static int getIntNodeValue(Node node, String parentName) {
        // Throws NumberFormatException when the child is missing or empty, because "" is then
        // parsed.
        return Integer.valueOf(getNodeValue(node, parentName, true)).intValue();
    }

    /**
     * Get node value as String by using Node as the input parameter
     * 
     * @param node
     *            which node to be parse.
     * @param parentName
     *            which child node to be parse.
     * @param trim
     *            to trim the value or not.
     * @return Value of a given node in a string format.
     */
    public static final String getNodeValue(Node node, String parentName, boolean trim) {
        String childName = "";
        String value = "";
        NodeList nodeList = node.getChildNodes();

        int len = nodeList.getLength();
        for (int i = 0; i < len; i++) {
            Node item = nodeList.item(i);
            childName = item.getNodeName();
            // The first non-empty child that matches wins. An empty matching child is skipped and
            // the search goes on.
            if (childName.equalsIgnoreCase(parentName)) {
                Node tmpNode = item;
                if (tmpNode.hasChildNodes()) {
                    // If the first child is an element, the value is null and trim() throws.
                    value = tmpNode.getFirstChild().getNodeValue();
                    if (trim)
                        value = value.trim();
                    return value;
                }
            }
        }
        return value;
    }

    /**
     * Set the given value behind the node with the given name under the parent
     * node. Note that only existing nodes are modified (enhance, not replace).
     * An empty value is replaced by a single space.
     * 
     * @param current
     *            Parent node.
     * @param nodeName
     *            String. Name of the node.
     * @param value_
     *            String. The value for the node.
     */
    public static final void setNodeValueToExistChild(Node current, String nodeName, String value_) {
        String childName = "";
        NodeList children = current.getChildNodes();

        // An empty value is stored as a single space. Only children that already have a first
        // child are updated.
        if (value_.length() == 0) {
            value_ = " ";
        }

        int len = children.getLength();
        // Every matching child is updated, not just the first one.
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            childName = child.getNodeName();
            if (childName.equalsIgnoreCase(nodeName)) {
                Node tmpNode = child;
                if (tmpNode.hasChildNodes())
                    tmpNode.getFirstChild().setNodeValue(value_);
            }
        }
    }

    /**
     * Set the given value behind the node with the given name under the parent
     * node. If the node has no value yet, a text node is created for it.
     * 
     * @param current
     *            Parent node.
     * @param parentName
     *            String. Name of the node.
     * @param value_
     *            String. The value for the node.
     */
    public static final void setNodeValue(Node current, String parentName, String value_) {
        NodeList children = current.getChildNodes();
        String childName = "";
        Document tmpDoc = current.getOwnerDocument();

        int len = children.getLength();
        for (int i = 0; i < len; i++) {
            Node child = children.item(i);
            childName = child.getNodeName();
            // Every child with this name is set. An empty child gets a new text node, so the value
            // is never dropped.
            if (childName.equalsIgnoreCase(parentName)) {
                Node tmpNode = child.getFirstChild();
                if (tmpNode != null)
                    tmpNode.setNodeValue(value_);
                else
                    child.appendChild(tmpDoc.createTextNode(value_));
            }
        }
    }

    /**
     * Set the given value behind the node with the given name under the parent
     * node. If the node has no value yet, a text node is created for it.
     * 
     * @param doc
     *            Document object.
     * @param parentTag
     *            String.
     * @param name
     *            String.
     * @param value
     *            String.
     * @return boolean value indicating whether the operation is successful or
     *         not.
     */
    public static final boolean setNodeValue(Document doc, String parentTag, String name, String value) {
        return setNodeValue(doc, parentTag, 1, name, 1, value);
    }

    /**
     * Set the given value behind the node with the given name under the parent
     * node. If the node has no value yet, a text node is created for it. The
     * parent node is identified by the given parentIndex.
     * 
     * @param doc
     * @param parentTag
     * @param parentIndex
     * @param name
     * @param value
     * @return boolean value indicating the success of the operation.
     */
    public static final boolean setNodeValue(Document doc, String parentTag, int parentIndex, String name, String value) {
        return setNodeValue(doc, parentTag, parentIndex, name, 1, value);
    }

    /**
     * Set the given value behind the node with the given name under the parent
     * node. If the node has no value yet, a text node is created for it. The
     * node is identified by the given name and nodeIndex value combination.
     * 
     * @param doc
     * @param parentTag
     * @param name
     * @param nodeIndex
     * @param value
     * @return boolean value indicating the success of the operation.
     */
    public static final boolean setNodeValue(Document doc, String parentTag, String name, int nodeIndex, String value) {
        return setNodeValue(doc, parentTag, 1, name, nodeIndex, value);
    }

    /**
     * Set the given value behind the node with the given name under the parent
     * node. If the node has no value yet, a text node is created for it. The
     * parent node is identified by the given parentTag and parentIndex value
     * combination.
     * 
     * @param doc
     * @param parentTag
     * @param parentIndex
     * @param name
     * @param nodeIndex
     * @param value
     * @return boolean value indicating the success of the operation.
     */
    public static final boolean setNodeValue(Document doc, String parentTag, int parentIndex, String name,
            int nodeIndex, String value) {
        try {
            // searchNode only returns elements that already have children. An empty element counts
            // as not found, so the createTextNode branch below is never reached here.
            Node node = searchNode(doc, parentTag, parentIndex, name, nodeIndex);

            if (node == null) {
                return false;
            } else {
                Node tmpNode = node.getFirstChild();
                // setNodeValue on an element first child has no effect, because an element's node
                // value is defined as null.
                if (tmpNode != null)
                    tmpNode.setNodeValue(value);
                else
                    node.appendChild(doc.createTextNode(value));
                return true;
            }
        } catch (Exception e) {
            theLogger.error("Failed to modify node <" + name + "> :" + e.getMessage());
            theLogger.debug("", e);
        }
        return false;
    }

    /**
     * Check whether a node with the given name exists or not.
     * 
     * @param doc
     * @param name_
     * @param tag_
     * @return true if the node exists; false otherwise.
     */
    public static final boolean doesNodeExist(Document doc, String name_, String tag_) {
        // Searches the direct children of every tag_ element. The match is by name only, so empty
        // elements count as existing.
        NodeList node = doc.getElementsByTagName(tag_);
        NodeList childList;
        for (int i = 0; i < node.getLength(); i++) {
            childList = node.item(i).getChildNodes();
            for (int j = 0; j < childList.getLength(); j++) {
                if (childList.item(j).getNodeName().equalsIgnoreCase(name_)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Make a new node with the given name and value as a child of the given
     * node.
     * 
     * @param doc
     * @param nParent
     * @param name_
     * @param value
     * @return The new Node object.
     */
    public static Node makeNodeNS(Document doc, Node nParent, String name_, String value) {
        // The new element takes the root's namespace URI. It is null when the document was parsed
        // without namespace awareness.
        String defaultNS = doc.getDocumentElement().getNamespaceURI();
        Node tmpNode = nParent.appendChild(doc.createElementNS(defaultNS, name_));
        tmpNode.appendChild(doc.createTextNode(value));

        return tmpNode;
    }

    /**
     * Make a new node with the given name and value as a child of the parent
     * node.
     * 
     * @param doc
     * @param nParent
     * @param name_
     * @param value
     * @return The new Node object.
     */
    public static Node makeNode(Document doc, Node nParent, String name_, String value) {
        Node tmpNode = nParent.appendChild(doc.createElement(name_));

        tmpNode.appendChild(doc.createTextNode(value));

        return tmpNode;
    }

    /**
     * Creates a new node with value and attributes and adds it under parent
     * node parentNode.
     * 
     * @param doc
     *            Document reference
     * @param parentNode
     *            Node reference
     * @param name
     *            Node name
     * @param value
     *            Node value
     * @param attrName
     *            Name of the attribute
     * @param attrValue
     *            Value of the attribute
     * @return Created node
     */
    public static Node makeNodeWithAttribute(Document doc, Node parentNode, String name, String value, String attrName,
            String attrValue) {
        Element node = doc.createElement(name);
        node.setAttribute(attrName, attrValue);
        node.appendChild(doc.createTextNode(value));
        parentNode.appendChild(node);
        return node;
    }

    /**
     * Creates a node with one attributes and adds it under parent node
     * parentNode. This node does not have node value.
     * 
     * @param doc
     *            Document reference
     * @param parentNode
     *            Node reference
     * @param name
     *            Node name
     * @param attrName
     *            Name of the attribute
     * @param attrValue
     *            Value of the attribute
     * @return Created node
     */
    public static Node makeNodeWithAttribute(Document doc, Node parentNode, String name, String attrName,
            String attrValue) {
        Element node = doc.createElement(name);
        node.setAttribute(attrName, attrValue);
        parentNode.appendChild(node);
        return node;
    }

    /**
     * Creates a namespace aware node with one attributes and adds it under
     * parent node parentNode. This node does not have node value.
     * 
     * @param doc
     *            Document reference
     * @param parentNode
     *            Node reference
     * @param name
     *            Node name
     * @param attrName
     *            Name of the attribute
     * @param attrValue
     *            Value of the attribute
     * @return Created node
     */
    public static Node makeNodeNSWithAttribute(Document doc, Node parentNode, String name, String attrName,
            String attrValue) {
        String nsp = doc.getDocumentElement().getNamespaceURI();
        Element node = doc.createElementNS(nsp, name);
        node.setAttribute(attrName, attrValue);
        parentNode.appendChild(node);
        return node;
    }

    /**
     * Make a new empty node with the given name as a child of the parent node.
     * 
     * @param doc
     * @param nParent
     * @param name
     * @return The new Node object.
     */
    public static final Node makeEmptyNode(Document doc, Node nParent, String name) {
        // An empty text node is added so the element has a first child. Lookups that skip
        // childless elements, such as searchNode, will still find it.
        Node node = nParent.appendChild(doc.createElement(name.trim()));
        node.appendChild(doc.createTextNode(""));
        return node;
    }

    /**
     * Fetch the node value from the XML-document.
     * 
     * @param doc
     * @param parentTag
     * @param name_
     * @return String that represents the node value.
     */
    public static final String getNodeValue(Document doc, String parentTag, String name_) {
        return getNodeValue(doc, parentTag, 1, name_, 1);
    }

    /**
     * Fetch the node value from the XML-document.
     * 
     * @param doc
     * @param parentTag
     * @param parentIndex
     * @param name_
     * @return String that represents the node value.
     */
    public static final String getNodeValue(Document doc, String parentTag, int parentIndex, String name_) {
        return getNodeValue(doc, parentTag, parentIndex, name_, 1);
    }

    /**
     * Fetch the node value from the XML-document.
     * 
     * @param doc
     * @param parentTag
     * @param name_
     * @param nodeIndex
     * @return String that represents the node value.
     */
    public static final String getNodeValue(Document doc, String parentTag, String name_, int nodeIndex) {
        return getNodeValue(doc, parentTag, 1, name_, nodeIndex);
    }

    /**
     * Fetch the node with the stated name under the given parent node.
     * 
     * @param parent
     * @param name_
     * @return The first child with the given name, or null if there is none.
     */
    public static final Node getNode(Node parent, String name_) {
        NodeList nL = parent.getChildNodes();
        int nLen = nL.getLength();
        Node n;
        for (int i = 0; i < nLen; i++) {
            n = nL.item(i);
            if (n.getNodeName().equalsIgnoreCase(name_)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Fetch the node value from the XML-document.
     * 
     * @param doc
     * @param parentTag
     * @param parentIndex
     * @param name_
     * @param nodeIndex
     * @return String that represents the node value.
     */
    public static final String getNodeValue(Document doc, String parentTag, int parentIndex, String name_, int nodeIndex) {
        String result = "";
        try {
            Node node = searchNode(doc, parentTag, parentIndex, name_, nodeIndex);

            if (node == null) {
                return "";
            } else {
                if (node.getFirstChild() == null)
                    return "";
                result = node.getFirstChild().getNodeValue().trim();
            }
        } catch (Exception e) {
            theLogger.error("Failed to read node <" + name_ + "> : " + e.getMessage());
            theLogger.debug("", e);
        }
        return result;
    }

    /**
     * Fetch list of node values from the XML-document.
     * 
     * @param doc
     * @param parentName
     * @param name
     * @return List of the values of every second child of the node.
     */
    public static final List getNodeValues(Node doc, String parentName, String name) {
        List result = new ArrayList();
        try {
            Node node_ = searchChildByIndex(doc, parentName, 1);
            Node node = searchChildByIndex(node_, name, 1);
            NodeList children = node.getChildNodes();
            int len = children.getLength();
            String value_ = "";
            // Reads children 1, 3, 5 and so on. This assumes whitespace text nodes come between
            // the element children: with [ws, a, ws, b, ws], it reads a and b.
            for (int i = 1; i < len; i = i + 2) {
                value_ = "";
                Node tmpNode = children.item(i).getFirstChild();
                if (tmpNode != null)
                    value_ = tmpNode.getNodeValue().trim();
                result.add(value_);
            }
        } catch (Exception e) {
            theLogger.error("Failed to read nodes <" + name + "> in XML-file: " + e.getMessage());
            theLogger.debug("", e);
        }
        return result;
    }

    /**
     * Sets attribute value of the node.
     * 
     * @param doc
     * @param parentTag
     * @param nodeName
     * @param attributeName
     * @param attributeValue
     * @return true if the attribute value is set successfully; false otherwise.
     */
    public static final boolean setAttributeValue(Document doc, String parentTag, String nodeName,
            String attributeName, String attributeValue) {
        return setAttributeValue(doc, parentTag, 1, nodeName, 1, attributeName, attributeValue);
    }

    /**
     * Sets attribute value of the given node.
     * 
     * @param doc
     * @param parentTag
     * @param nodeName
     * @param nodeIndex
     * @param attributeName
     * @param attributeValue
     * @return true if the attribute value is set successfully; false otherwise.
     */
    public static final boolean setAttributeValue(Document doc, String parentTag, String nodeName, int nodeIndex,
            String attributeName, String attributeValue) {
        return setAttributeValue(doc, parentTag, 1, nodeName, nodeIndex, attributeName, attributeValue);
    }

    /**
     * Sets attribute value of the given node.
     * 
     * @param doc
     * @param parentTag
     * @param parentIndex
     * @param nodeName
     * @param attributeName
     * @param attributeValue
     * @return true if the attribute value is set successfully; false otherwise.
     */
    public static final boolean setAttributeValue(Document doc, String parentTag, int parentIndex, String nodeName,
            String attributeName, String attributeValue) {
        return setAttributeValue(doc, parentTag, parentIndex, nodeName, 1, attributeName, attributeValue);
    }

    /**
     * Sets attribute value of the given node.
     * 
     * @param doc
     * @param parentTag
     * @param parentIndex
     * @param nodeName
     * @param nodeIndex
     * @param attributeName
     * @param attributeValue
     * @return true if the attribute value is set successfully; false otherwise.
     */
    public static final boolean setAttributeValue(Document doc, String parentTag, int parentIndex, String nodeName,
            int nodeIndex, String attributeName, String attributeValue) {
        try {
            Node node = searchNode(doc, parentTag, parentIndex, nodeName, nodeIndex);
            if (node == null) {
                return false;
            } else {
                // If the attribute is missing, a NullPointerException is caught and false is
                // returned. An attribute is never created.
                node.getAttributes().getNamedItem(attributeName).setNodeValue(attributeValue.trim());
                return true;
            }
        } catch (Exception e) {
            theLogger.error("Failed to modify attribute <" + attributeName + "> in XML-file: " + e.getMessage());
            theLogger.debug("", e);
            return false;
        }
    }

    /**
     * Gets attribute value of the given node.
     * 
     * @param doc
     * @param parentTag
     * @param nodeName
     * @param attributeName
     * @return attribute value of the node.
     */
    public static final String getAttributeValue(Document doc, String parentTag, String nodeName, String attributeName) {
        return getAttributeValue(doc, parentTag, 1, nodeName, 1, attributeName);
    }

    /**
     * Gets attribute value of the given node.
     * 
     * @param doc
     * @param parentTag
     * @param parentIndex
     * @param nodeName
     * @param attributeName
     * @return attribute value of the node.
     */
    public static final String getAttributeValue(Document doc, String parentTag, int parentIndex, String nodeName,
            String attributeName) {
        return getAttributeValue(doc, parentTag, parentIndex, nodeName, 1, attributeName);
    }

    /**
     * Gets attribute value of the given node.
     * 
     * @param doc
     * @param parentTag
     * @param nodeName
     * @param nodeIndex
     * @param attributeName
     * @return attribute value of the node.
     */
    public static final String getAttributeValue(Document doc, String parentTag, String nodeName, int nodeIndex,
            String attributeName) {
        return getAttributeValue(doc, parentTag, 1, nodeName, nodeIndex, attributeName);
    }

    /**
     * Gets attribute value of the given node.
     * 
     * @param doc
     * @param parentTag
     * @param parentIndex
     * @param nodeName
     * @param nodeIndex
     * @param attributeName
     * @return attribute value of the node.
     */
    public static final String getAttributeValue(Document doc, String parentTag, int parentIndex, String nodeName,
            int nodeIndex, String attributeName) {
        String result = "";
        try {
            Node node = searchNode(doc, parentTag, parentIndex, nodeName, nodeIndex);
            if (node == null) {
                return "";
            } else {
                // A missing attribute is caught as an exception, logged, and "" is returned.
                result = node.getAttributes().getNamedItem(attributeName).getNodeValue().trim();
            }
        } catch (Exception e) {
            theLogger.error("Failed to read attribute <" + attributeName + "> in XML-file: " + e.getMessage());
            theLogger.debug("", e);
        }
        return result;
    }

    /**
     * Removes a node with the given name, removing also all sub-nodes.
     * 
     * @param doc
     * @param parentTag
     * @param nodeName_
     * @return the parent node, or null if the parent could not be looked up.
     */
    public static final Node removeNode(Document doc, String parentTag, String nodeName_) {
        Node nRoot = null;
        try {
            // If no parentTag element exists, item(0) is null and the NullPointerException below
            // is caught.
            nRoot = doc.getElementsByTagName(parentTag.trim()).item(0);
        } catch (Exception e) {
            theLogger.error("Failed to get elements in <" + parentTag + "> : " + e.getMessage());
            theLogger.debug("", e);
            return null;
        }

        try {
            // The first nodeName_ element in the whole document is removed. If it is not a direct
            // child of nRoot, DOM throws and the error is logged.
            nRoot.removeChild(doc.getElementsByTagName(nodeName_.trim()).item(0));
        } catch (Exception e) {
            theLogger.error("Failed to remove element <" + nodeName_ + "> : " + e.getMessage());
            theLogger.debug("", e);
        }
        // nRoot is returned even when the removal failed, so a non-null result does not mean a
        // node was removed.
        return nRoot;
    }

    public static Element getElement(Element e, String tagName) {
        // Searches all descendants, not just children, and returns the first one in document
        // order.
        NodeList nl = e.getElementsByTagName(tagName);
        if (nl.getLength() > 0) {
            return (Element) nl.item(0);
        }
        return null;
    }

    public static final Node getNodeByAttribute(Document doc, String parentTag, String nodeName, String attributeName,
            String attributeValue) {
        NodeList nodes = doc.getElementsByTagName(parentTag);
        int nodeCount = nodes.getLength();
        for (int i = 0; i < nodeCount; i++) {
            NodeList list = nodes.item(i).getChildNodes();
            int listLen = list.getLength();
            for (int j = 0; j < listLen; j++) {
                Node node = list.item(j);

                if (node.getNodeName().equalsIgnoreCase(nodeName)) {
                    // If a matching child lacks the attribute, attr is null and the lookup throws.
                    Node attr = node.getAttributes().getNamedItem(attributeName);
                    String attributeValue_ = attr.getNodeValue();
                    if (attributeValue_.trim().equalsIgnoreCase(attributeValue)) {
                        return node;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Check if the document XML file is a valid SCF file.
     * 
     * @param doc
     * @return true if the XML file is a SCF file.
     */
    public static boolean isValidSCFFile(Document doc) {
        // The root name is compared exactly and case-sensitively. The content is not checked.
        boolean rc = doc.getDocumentElement().getNodeName().equals("WBTS.Commissioning.Configuration.Parameters");
        return rc;
    }

    /**
     * Fills the tree in reverse order and inserts each new node at position 0, so the tree
     * children end up in document order. Only nodes with attributes or children get a tree node.
     * Text nodes and empty elements are dropped, but the text of a single child is added to its
     * parent's label.
     */
    private static final void updateTreeNodesFromXml(DefaultTreeModel treeModel, DefaultMutableTreeNode tmpNode,
            NodeList children, int nodeDepth) {
        Node child;
        String nodeName = "";
        // iterate through all nodes
        for (int i = children.getLength() - 1; i >= 0; i--) {
            // Reset for each child so the counts from the previous sibling are not carried over.
            int nodeAttrCount = 0;
            int childCount = 0;

            child = children.item(i);
            nodeName = child.getNodeName();

            DefaultMutableTreeNode theNode = null;

            NamedNodeMap nnm = child.getAttributes();
            NodeList subNodes = child.getChildNodes();

            if (nnm != null) {
                int nodeAttrCount_ = nnm.getLength();
                // maximum of presented attributes
                nodeAttrCount = (nodeAttrCount_ > nodeDepth) ? nodeDepth : nodeAttrCount_;
            }

            // check how many child nodes are available
            if (subNodes != null)
                childCount = subNodes.getLength();

            // build string from node name, attributes and value
            if ((nodeAttrCount > 0) || (childCount > 0)) {
                // Dots in element names become spaces for display, for example "A.B.C" becomes "A
                // B C". This only applies to nodes that will get a tree node.
                while (nodeName.indexOf('.') > -1) {
                    nodeName = nodeName.substring(0, nodeName.indexOf('.')) + ' '
                            + nodeName.substring(nodeName.indexOf('.') + 1);
                }
            }

            if (nnm != null) {
                for (int attrIndex = 0; attrIndex < nodeAttrCount; attrIndex++) {
                    nodeName += " [ " + nnm.item(attrIndex).getNodeName() + " = " + nnm.item(attrIndex).getNodeValue()
                            + " ]";
                }
            }

            // Exactly one child is taken to be a text value and shown as " = value". With more
            // children, no value is shown.
            if (childCount == 1) {
                nodeName += (child.getFirstChild() != null) ? " = " + child.getFirstChild().getNodeValue() : "";
            }

            if ((nodeAttrCount > 0) || (childCount > 0)) {
                theNode = new DefaultMutableTreeNode(nodeName, true);
                treeModel.insertNodeInto(theNode, tmpNode, 0);
            }

            // If childCount > 0 then theNode was created above, so the recursive call never gets a
            // null parent.
            if (childCount > 0)
                updateTreeNodesFromXml(treeModel, theNode, subNodes, nodeDepth);
        }
    }

    // method for searcing node from parent node by index. Index starting from 1
    private static final Node searchNode(Document doc, String parentName, int parentIndex, String childName,
            int childIndex) throws Exception {
        Node nParent = null;
        Node nChild = null;

        try {
            // item() returns null for an index out of range, including 0 or a negative value, so a
            // bad parentIndex gives null instead of an exception.
            nParent = doc.getElementsByTagName(parentName).item(parentIndex - 1);
            if (nParent != null) {
                nChild = searchChildByIndex(nParent, childName, childIndex);
            }
        } catch (Exception e) {
            theLogger.error("Error when searching node <" + childName + "> : " + e.getMessage());
            theLogger.debug("", e);
            throw e;
        }
        return nChild;
    }

    // method for searcing node from parent node by index. Index starting from 1
    private static final Node searchChildByIndex(Node parent, String childName, int childIndex) throws Exception {
        Node nChild = null;
        try {
            NodeList children = parent.getChildNodes();
            int len = children.getLength();
            for (int i = 0; i < len; i++) {
                Node item = children.item(i);
                String tmp = item.getNodeName();
                if (tmp.equalsIgnoreCase(childName)) {
                    if (item.hasChildNodes()) {
                        // The counter is decremented before the test, so index 1 selects the first
                        // non-empty match.
                        childIndex--;
                        if (childIndex == 0) {
                            nChild = item;
                            return nChild;
                        }
                    }
                }
            }
        } catch (Exception e) {
            theLogger.error("Error when searching child <" + childName + "> by index " + childIndex + " : "
                    + e.getMessage());
            theLogger.debug("", e);
            // Rethrown after logging so the public callers can log the failure again and return
            // their own default.
            throw e;
        }
        return nChild;
    }

}
