/*
 * Static helpers for working with DOM documents: they parse streams into documents, read and
 * change element text and attributes, write documents out through a Transformer, and mirror a
 * document into a Swing tree model. Most lookups take a parent tag name and a child name and go
 * through findIndexedNode, which takes the parent by its 1-based position among same-named
 * elements and hands the search to findChildOccurrence. Child names are compared
 * case-insensitively throughout. Many getters and setters catch failures, log them through the
 * shared logger and return "", false or null instead of throwing. The message fragments and some
 * setting keys come from a table filled once in the static initializer.
 */
package com.nokia.em.bts.common.component.xml;

import com.nokia.em.poseidon.util.file.FileUtil;
import com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl;

import java.io.File;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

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
 * Has only static members, and the private constructor keeps it from being instantiated.
 */
public final class XmlUtils2 {
	private static Logger logger = Logger.getLogger(XmlUtils2.class);

	private XmlUtils2() {
	}

	/**
	 * Filled once in the static initializer and read by index; its entries are joined with names
	 * and exception messages in log lines and supply the output property in
	 * writeToWriterFormatted.
	 */
	private static final String[] constants;
    /**
     * These three values are filled in the same static block as constants and are used only by
     * parseDocumentWithSchema as setAttribute keys and value.
     */
    private static String validationAttributeKey;
    private static String schemaSourceAttributeKey;
    private static String validationAttributeValue;

    static {
        String[] strings = new String[34];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("");
        strings[26] = decode("");
        strings[27] = decode("");
        strings[28] = decode("");
        strings[29] = decode("");
        strings[30] = decode("");
        strings[31] = decode("");
        strings[32] = decode("");
        strings[33] = decode("");
        constants = strings;
        validationAttributeKey = decode("");
        schemaSourceAttributeKey = decode("");
        validationAttributeValue = decode("");
    }

    // Restores an encoded string constant by XOR-ing each character with a repeating 5-value key.
    private static String decode(String encoded) {
        // The key index resets every five characters, so the sixth character uses the same key as
        // the first.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] ^= key;
            i++;
        } while (i < chars.length);
        // Interning means equal decoded values share one String instance.
        return new String(chars).intern();
    }

    public static Document parseDocument(InputStream inputStream) {
        return XmlUtils2.parseDocumentNamespaces(inputStream, false);
    }
    
    /**
     * Any failure in the factory, the parser or the stream is caught and logged, and the caller
     * gets null, so callers must check the result before using it.
     */
    public static Document parseDocumentNamespaces(InputStream inputStream, boolean nsAwareness) {
        Document document = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(nsAwareness);
            // Validation is off and external general entities are disabled. The LocalDtdResolver
            // set below answers only system ids that contain its fixed marker and returns null for
            // all others.
            factory.setValidating(false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new LocalDtdResolver());
            document = builder.parse(inputStream);
            // Normalizing merges adjacent text nodes. The getters below read only getFirstChild,
            // so a split text run would otherwise return only its first piece.
            document.getDocumentElement().normalize();
        }
        catch (Exception e) {
            logger.error(XmlUtils2.constants[19] + inputStream + XmlUtils2.constants[20], e);
        }
        return document;
    }
    
    public static Document parseDocumentWithSchema(InputStream inputStream, String schemaSource, DefaultHandler errHandler) {
        try {
            // newInstance is a static method inherited from DocumentBuilderFactory, so calling it
            // through the Xerces implementation class still goes through the standard lookup.
            DocumentBuilderFactory dbf = DocumentBuilderFactoryImpl.newInstance();
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
            try {
                // The attributes and the error handler are applied only when errHandler is
                // non-null; with a null handler the stream is parsed plainly.
                if (errHandler != null) {
                    dbf.setAttribute(XmlUtils2.validationAttributeKey, XmlUtils2.validationAttributeValue);
                    dbf.setAttribute(XmlUtils2.schemaSourceAttributeKey, schemaSource);
                    documentBuilder.setErrorHandler(errHandler);
                }
            }
            catch (Exception e) {
                throw e;
            }
            return documentBuilder.parse(new InputSource(inputStream));
        }
        catch (Exception e2) {
            // Any failure, including one thrown from the setup block and rethrown, ends up here,
            // and the method returns null.
            logger.error(XmlUtils2.constants[25] + inputStream + XmlUtils2.constants[24], e2);
            return null;
        }
    }
    
    /**
     * Each matching element, searched at any depth, becomes one map from child element name to
     * that child's first text, in document order.
     */
    public static Map[] getMapsByTagName(Document document, String tagName) {
        NodeList nodelist = document.getElementsByTagName(tagName);
        Map[] maps = new Map[nodelist.getLength()];
        for (int i = 0; i < nodelist.getLength(); ++i) {
            maps[i] = getChildTextMap(nodelist.item(i));
        }
        return maps;
    }
    
    /**
     * Same as getMapsByTagName, except each map also holds the element's attributes through
     * getAttributeMap. The list is copied into an array sized to the node count.
     */
    public static Map[] getMergedMapsByTagName(Document d, String tagName) {
        NodeList nodes = d.getElementsByTagName(tagName);
        int nodelistLength = nodes.getLength();
        IntStream indexes = IntStream.range(0, nodelistLength);
        return indexes
        		.mapToObj(nodes::item)
        		.map(XmlUtils2::getAttributeMap)
        		.collect(Collectors.toList())
        		.toArray(new Map[nodelistLength]);
    }
    
    /**
     * Keeps every direct child whose name matches case-insensitively, in document order. The list
     * is empty when nothing matches.
     */
    public static List getChildNodesByName(Node parentNode, String name) {
        List children = new ArrayList();
        NodeList childList = parentNode.getChildNodes();
        for (int i = 0; i < childList.getLength(); ++i) {
            Node node = childList.item(i);
            if (node.getNodeName().equalsIgnoreCase(name)) {
                children.add(node);
            }
        }
        return children;
    }
    
    public static Map getChildTextMap(Node parentNode) {
        NodeList childList = parentNode.getChildNodes();
        // A raw HashMap; if two children share a name, the later child's value replaces the
        // earlier one.
        Map m = new HashMap();
        for (int i = 0; i < childList.getLength(); ++i) {
            Node node = childList.item(i);
            String nodeName = node.getNodeName();
            if (!nodeName.startsWith("") && node.hasChildNodes()) {
                // Stores only the value of the first child node, so a child whose first node is an
                // element stores null.
                m.put(nodeName, node.getFirstChild().getNodeValue());
            }
        }
        return m;
    }
    
    /**
     * Child texts go in first and attributes second, so an attribute wins on a shared name: <x
     * id="7"><id>5</id></x> gives id -> 7. The node must be an element, because getAttributes
     * returns null for other node types.
     */
    public static Map getAttributeMap(Node node) {
        Map m = new HashMap(getChildTextMap(node));
        NamedNodeMap atts = node.getAttributes();
        IntStream.range(0, atts.getLength()).mapToObj(atts::item).forEach(attribute -> m.put(attribute.getNodeName(), attribute.getNodeValue()));
        return m;
    }
    
    /**
     * Returns null, after logging, if no builder can be created.
     */
    public static Document createEmptyDocument() {
        Document document = null;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e) {
            XmlUtils2.logger.error(XmlUtils2.constants[33] + e.getMessage());
            XmlUtils2.logger.debug("", e);
        }
        return document;
    }
    
    /**
     * Replaces the model's root with a node labelled by the document element name, then adds tree
     * nodes below it for its children. maxAttribs caps how many attributes appear in each label.
     */
    public static void buildTreeModel(Document document, DefaultTreeModel treeModel, int maxAttribs) {
        DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(document.getDocumentElement().getNodeName(), true);
        treeModel.setRoot(rootTreeNode);
        buildTreeNodes(treeModel, rootTreeNode, document.getDocumentElement().getChildNodes(), maxAttribs);
    }
    
    /**
     * Thin wrapper that turns the path into a File and leaves the output settings to writeToFile.
     */
    public static File saveToPath(Document document, String filePath) throws TransformerException {
        File file = new File(filePath);
        return writeToFile(document, file);
    }
    
    public static File writeToFile(Document document, File file) throws TransformerException {
        StreamResult streamResult = new StreamResult(file);
        DOMSource domSource = new DOMSource(document);
        // Uses a default identity transformer with no output properties set, so the output format
        // is the Transformer's default.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(domSource, streamResult);
        return file;
    }
    
    public static File writeToAbsolutePath(Document document, File file) throws TransformerException {
        // Unlike writeToFile, the StreamResult gets the absolute path as a String system id rather
        // than the File itself.
        String filePath = file.getAbsolutePath();
        StreamResult streamResult = new StreamResult(filePath);
        DOMSource domSource = new DOMSource(document);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.transform(domSource, streamResult);
        return file;
    }
    
    public static Writer writeToWriter(Document document, Writer writeOp) throws TransformerException {
        return writeToWriterFormatted(document, writeOp, false);
    }
    
    /**
     * The enabled flag picks between two table values for a single output property before the
     * transform runs.
     */
    public static Writer writeToWriterFormatted(Document document, Writer writeOp, boolean enabled) throws TransformerException {
        try {
            StreamResult streamResult = new StreamResult(writeOp);
            DOMSource domSource = new DOMSource(document);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            String propertyValue;
            if (enabled) {
                propertyValue = XmlUtils2.constants[6];
            }
            else {
                propertyValue = XmlUtils2.constants[8];
            }
            transformer.setOutputProperty(XmlUtils2.constants[7], propertyValue);
            transformer.transform(domSource, streamResult);
        }
        finally {
            // Runs whether or not the transform throws, so the writer returned to the caller has
            // always been passed to FileUtil.closeQuietly.
            FileUtil.closeQuietly(writeOp);
        }
        return writeOp;
    }
    
    /**
     * Searches only the direct children of the first element named tagName. That element must
     * exist, because item(0) is null otherwise and the call throws NullPointerException.
     */
    public static Node findNodeByName(Document document, String nodeName, String tagName) {
        NodeList nodelist = document.getElementsByTagName(tagName).item(0).getChildNodes();
        for (int i = 0; i < nodelist.getLength(); ++i) {
            Node testNode = nodelist.item(i);
            if (testNode.getNodeName().equalsIgnoreCase(nodeName)) {
                return testNode;
            }
        }
        return null;
    }
    
    /**
     * Looks only under the first parentNodeName element. Every child whose name matches must carry
     * the attribute, because a missing attribute gives null here and the exception is not caught.
     */
    public static Element findElementByAttribute(Document document, String parentNodeName, String nodeName, String attributeName, String attributeValue) {
        NodeList nodelist = document.getElementsByTagName(parentNodeName).item(0).getChildNodes();
        for (int i = 0; i < nodelist.getLength(); ++i) {
            Node testNode = nodelist.item(i);
            if (testNode.getNodeName().equalsIgnoreCase(nodeName)) {
                Node attributeNode = testNode.getAttributes().getNamedItem(attributeName);
                if (attributeNode.getNodeValue().trim().equalsIgnoreCase(attributeValue)) {
                    return (Element)testNode;
                }
            }
        }
        return null;
    }
    
    public static Element findElementByIntAttribute(Document document, String parentNodeName, String nodeName, String attributeName, int attributeValue) {
        NodeList nodelist = document.getElementsByTagName(parentNodeName).item(0).getChildNodes();
        // The int is turned into its decimal string before comparing, so 42 matches an attribute "
        // 42 " after trimming, but not "042".
        String attString = String.valueOf(attributeValue);
        for (int i = 0; i < nodelist.getLength(); ++i) {
            Node testNode = nodelist.item(i);
            if (testNode.getNodeName().equalsIgnoreCase(nodeName)) {
                Node attributeNode = testNode.getAttributes().getNamedItem(attributeName);
                if (attributeNode.getNodeValue().trim().equalsIgnoreCase(attString)) {
                    return (Element)testNode;
                }
            }
        }
        return null;
    }
    
    /**
     * Unlike findElementByAttribute, this scans the children of every parentNodeName element and
     * skips nodes that lack text or the attribute instead of throwing.
     */
    public static Node findNodeByNameAndValue(Document document, String parentNodeName, String nodeName, String nodeValue, String attributeName, String attributeValue) {
        NodeList nodeList = document.getElementsByTagName(parentNodeName);
        for (int i = 0; i < nodeList.getLength(); ++i) {
            NodeList childList = nodeList.item(i).getChildNodes();
            for (int j = 0; j < childList.getLength(); ++j) {
                Node testNode = childList.item(j);
                String testNodeName = testNode.getNodeName();
                if (testNodeName != null) {
                    Node child = testNode.getFirstChild();
                    if (child != null) {
                        String testNodeValue = child.getNodeValue();
                        if (testNodeValue != null) {
                            NamedNodeMap namedNodeMap = testNode.getAttributes();
                            if (namedNodeMap != null) {
                                Node attributeNode = namedNodeMap.getNamedItem(attributeName);
                                if (attributeNode != null) {
                                    String testAttributeValue = attributeNode.getNodeValue();
                                    // The text is compared untrimmed and the attribute value
                                    // trimmed, both case-insensitively, and the first node in
                                    // document order that passes is returned.
                                    if (testAttributeValue != null && testNodeName.equalsIgnoreCase(nodeName) && testNode.hasChildNodes() && testNodeValue.equalsIgnoreCase(nodeValue) && testAttributeValue.trim().equalsIgnoreCase(attributeValue)) {
                                        return testNode;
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
     * Scans the children of every parentNodeName element and compares the first child's value
     * untrimmed and case-insensitively.
     */
    public static Node findNodeByChildText(Document document, String parentNodeName, String nodeName, String nodeValue) {
        NodeList nodeList = document.getElementsByTagName(parentNodeName);
        for (int i = 0; i < nodeList.getLength(); ++i) {
            NodeList childList = nodeList.item(i).getChildNodes();
            for (int j = 0; j < childList.getLength(); ++j) {
                Node testNode = childList.item(j);
                if (testNode.getNodeName().equalsIgnoreCase(nodeName) && testNode.hasChildNodes() && testNode.getFirstChild().getNodeValue().equalsIgnoreCase(nodeValue)) {
                    return testNode;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the first direct child whose name matches and whose first child value equals
     * nodeValue, ignoring case. A child whose first node is an element has a null value, and the
     * comparison then throws.
     */
    public static Node findChildByNameAndText(Node parentNode, String nodeName, String nodeValue) {
        NodeList childList = parentNode.getChildNodes();
        for (int i = 0; i < childList.getLength(); ++i) {
            Node testNode = childList.item(i);
            if (testNode.getNodeName().equalsIgnoreCase(nodeName) && testNode.hasChildNodes() && testNode.getFirstChild().getNodeValue().equalsIgnoreCase(nodeValue)) {
                return testNode;
            }
        }
        return null;
    }
    
    /**
     * Takes the first parentNodeName child of parentNode, then that child's first nodeName child.
     * findChildOccurrence only returns nodes that have children.
     */
    public static String getNestedChildText(Node parentNode, String parentNodeName, String nodeName) {
        Node testNode = null;
        String nodeValue = "";
        try {
            // If either step finds nothing, the null result makes the next call fail; the catch
            // below logs it and "" is returned.
            testNode = findChildOccurrence(findChildOccurrence(parentNode, parentNodeName, 1), nodeName, 1);
            if (testNode.getFirstChild() == null) {
                return "";
            }
            nodeValue = testNode.getFirstChild().getNodeValue().trim();
        }
        catch (Exception e) {
            XmlUtils2.logger.error(XmlUtils2.constants[1] + nodeName + XmlUtils2.constants[0] + e.getMessage());
            XmlUtils2.logger.debug("", e);
        }
        return nodeValue;
    }
    
    /**
     * Returns the trimmed text of the first matching child, or "" when no child matches.
     */
    public static String getChildText(Node parentNode, String nodeName) {
        return getChildTextValue(parentNode, nodeName, true);
    }
    
    public static long getChildLong(Node parentNode, String nodeName) {
        String val = getChildTextValue(parentNode, nodeName, true);
        // When no child matches, "" reaches Long.valueOf, which throws NumberFormatException to
        // the caller.
        return Long.valueOf(val);
    }
    
    public static int getChildInt(Node parentNode, String nodeName) {
        String val = getChildTextValue(parentNode, nodeName, true);
        // Same as getChildLong: a missing child or non-numeric text throws NumberFormatException.
        return Integer.valueOf(val);
    }
    
    public static String getChildTextValue(Node parentNode, String nodeName, boolean doTrim) {
        NodeList childList = parentNode.getChildNodes();
        for (int i = 0; i < childList.getLength(); ++i) {
            Node testNode = childList.item(i);
            // Takes the first child with this name that has child nodes; an empty element with the
            // same name earlier in the list is skipped.
            if (testNode.getNodeName().equalsIgnoreCase(nodeName) && testNode.hasChildNodes()) {
                String nodeValue = testNode.getFirstChild().getNodeValue();
                return doTrim ? nodeValue.trim() : nodeValue;
            }
        }
        return "";
    }
    
    /**
     * Updates every matching child, not only the first, and leaves childless matches untouched, so
     * it never creates text.
     */
    public static void setChildText(Node parentNode, String nodeName, String nodeValue) {
        NodeList childList = parentNode.getChildNodes();
        String value = nodeValue;
        if (value.length() == 0) {
            // An empty value is stored as a single space.
            value = " ";
        }
        for (int i = 0; i < childList.getLength(); ++i) {
            Node testNode = childList.item(i);
            if (testNode.getNodeName().equalsIgnoreCase(nodeName) && testNode.hasChildNodes()) {
                testNode.getFirstChild().setNodeValue(value);
            }
        }
    }
    
    /**
     * Also changes every matching child. For a childless match it appends a new text node made by
     * the parent's owner document, and empty values are kept as they are.
     */
    public static void setOrCreateChildText(Node parentNode, String nodeName, String nodeValue) {
        NodeList childList = parentNode.getChildNodes();
        Document document = parentNode.getOwnerDocument();
        for (int i = 0; i < childList.getLength(); ++i) {
            Node testNode = childList.item(i);
            if (testNode.getNodeName().equalsIgnoreCase(nodeName)) {
                Node child = testNode.getFirstChild();
                if (child != null) {
                    child.setNodeValue(nodeValue);
                }
                else {
                    testNode.appendChild(document.createTextNode(nodeValue));
                }
            }
        }
    }
    
    /**
     * Defaults both the parent and the child occurrence to 1, meaning the first of each.
     */
    public static boolean setNodeText(Document document, String parentNodeName, String nodeName, String nodeValue) {
        return setNodeText(document, parentNodeName, 1, nodeName, 1, nodeValue);
    }
    
    public static boolean setNodeText(Document document, String parentNodeName, int parentOccurrence, String nodeName, String nodeValue) {
        return setNodeText(document, parentNodeName, parentOccurrence, nodeName, 1, nodeValue);
    }
    
    public static boolean setNodeText(Document document, String parentNodeName, String nodeName, int childOccurrence, String nodeValue) {
        return setNodeText(document, parentNodeName, 1, nodeName, childOccurrence, nodeValue);
    }
    
    /**
     * Returns true when an existing first child got the value or a new text node was added.
     * Returns false when no node matches or when any step throws, with the exception logged.
     */
    public static boolean setNodeText(Document document, String parentNodeName, int parentOccurrence, String nodeName, int childOccurrence, String nodeValue) {
        try {
            Node currentNode = findIndexedNode(document, parentNodeName, parentOccurrence, nodeName, childOccurrence);
            if (currentNode != null) {
                // findIndexedNode never returns a childless node, so this first child is normally
                // present. The append branch covers a child that is null here.
                Node child = currentNode.getFirstChild();
                try {
                    if (child != null) {
                        child.setNodeValue(nodeValue);
                        return true;
                    }
                }
                catch (Exception e) {
                    throw e;
                }
                try {
                	currentNode.appendChild(document.createTextNode(nodeValue));
                }
                catch (Exception e) {
                    throw e;
                }
                return true;
            }
        }
        catch (Exception e) {
            XmlUtils2.logger.error(XmlUtils2.constants[22] + nodeName + XmlUtils2.constants[23] + e.getMessage());
            XmlUtils2.logger.debug("", e);
            return false;
        }
        return false;
    }
    
    /**
     * The arguments are used crosswise: elements named nodeName are searched for a direct child
     * named tagName. For example, hasNodeNamed(doc, "b", "a") is true when some <a> has a <b>
     * child.
     */
    public static boolean hasNodeNamed(Document document, String tagName, String nodeName) {
        NodeList nodeList = document.getElementsByTagName(nodeName);
        for (int i = 0; i < nodeList.getLength(); ++i) {
            NodeList childList = nodeList.item(i).getChildNodes();
            for (int j = 0; j < childList.getLength(); ++j) {
                Node testNode = childList.item(j);
                if (testNode.getNodeName().equalsIgnoreCase(tagName)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static Node appendNamespacedChild(Document document, Node parentNode, String nodeType, String nodeValue) {
        // The namespace comes from the document element and is null when the document was parsed
        // without namespace awareness. createElementNS accepts a null namespace.
        String namespaceUri = document.getDocumentElement().getNamespaceURI();
        Node element = parentNode.appendChild(document.createElementNS(namespaceUri, nodeType));
        element.appendChild(document.createTextNode(nodeValue));
        return element;
    }
    
    /**
     * The new element always gets a text node, so later text setters can update it in place.
     */
    public static Node appendElement(Document document, Node parentNode, String nodeType, String nodeValue) {
        Node element = parentNode.appendChild(document.createElement(nodeType));
        element.appendChild(document.createTextNode(nodeValue));
        return element;
    }
    
    /**
     * The attribute and the text are set before the element is attached to its parent.
     */
    public static Node appendElementWithAttribute(Document document, Node parentNode, String nodeType, String nodeValue, String attType, String attValue) {
        Element element = document.createElement(nodeType);
        element.setAttribute(attType, attValue);
        element.appendChild(document.createTextNode(nodeValue));
        parentNode.appendChild(element);
        return element;
    }
    
    /**
     * Attribute-only form: the element gets no text node, so findChildOccurrence-based lookups
     * will skip it until something is appended.
     */
    public static Node appendElementWithAttribute(Document document, Node parentNode, String nodeType, String attType, String attValue) {
        Element element = document.createElement(nodeType);
        element.setAttribute(attType, attValue);
        parentNode.appendChild(element);
        return element;
    }
    
    /**
     * Same as the attribute-only form above, but the element is created in the document element's
     * namespace.
     */
    public static Node appendNamespacedElementWithAttribute(Document document, Node parentNode, String nodeType, String attType, String attValue) {
        String namespaceUri = document.getDocumentElement().getNamespaceURI();
        Element element = document.createElementNS(namespaceUri, nodeType);
        element.setAttribute(attType, attValue);
        parentNode.appendChild(element);
        return element;
    }
    
    /**
     * The name is trimmed, and an empty text node is added so that the element has a child. The
     * indexed lookups skip childless nodes, and the text setters replace the value of the first
     * child, so this element is reachable and editable later.
     */
    public static Node appendEmptyElement(Document document, Node parentNode, String nodeType) {
        Node element = parentNode.appendChild(document.createElement(nodeType.trim()));
        element.appendChild(document.createTextNode(""));
        return element;
    }
    
    /**
     * The three getNodeText overloads fill in 1 for any occurrence they do not take and delegate
     * to getNodeTextTrimmed.
     */
    public static String getNodeText(Document document, String parentNodeName, String nodeName) {
        return getNodeTextTrimmed(document, parentNodeName, 1, nodeName, 1);
    }
    
    public static String getNodeText(Document document, String parentNodeName, int parentOccurrence, String nodeName) {
        return getNodeTextTrimmed(document, parentNodeName, parentOccurrence, nodeName, 1);
    }
    
    public static String getNodeText(Document document, String parentNodeName, String nodeName, int childOccurrence) {
        return getNodeTextTrimmed(document, parentNodeName, 1, nodeName, childOccurrence);
    }
    
    /**
     * Returns the first direct child whose name matches, even one without children, unlike
     * findChildOccurrence.
     */
    public static Node getChildNode(Node parentNode, String nodeName) {
        NodeList childList = parentNode.getChildNodes();
        for (int i = 0; i < childList.getLength(); ++i) {
            Node selectedNode = childList.item(i);
            if (selectedNode.getNodeName().equalsIgnoreCase(nodeName)) {
                return selectedNode;
            }
        }
        return null;
    }
    
    /**
     * Returns the trimmed first-child value of the indexed node, or "" when the node or its first
     * child is missing. If the first child is an element its value is null, trim throws, and the
     * catch below returns "" after logging.
     */
    public static String getNodeTextTrimmed(Document document, String parentNodeName, int parentOccurrence, String nodeName, int childOccurrence) {
        try {
            Node selectedNode = findIndexedNode(document, parentNodeName, parentOccurrence, nodeName, childOccurrence);
            try {
                if (selectedNode != null && selectedNode.getFirstChild() != null) {
                    return selectedNode.getFirstChild().getNodeValue().trim();
                }
            }
            catch (Exception e) {
                throw e;
            }
            return "";
        }
		catch (Exception e) {
			logger.error(constants[2] + nodeName + constants[3] + e.getMessage());
			logger.debug("", e);
			return "";
		}
    }
    
    /**
     * Finds the same nested node as getNestedChildText, then reads its children at odd indexes
     * only, so every other child is skipped.
     */
    public static List getChildTextList(Node parentNode, String parentNodeName, String nodeName) {
        List valueList = new ArrayList();
        try {
            Node testNode = findChildOccurrence(findChildOccurrence(parentNode, parentNodeName, 1), nodeName, 1);
            NodeList childList = testNode.getChildNodes();
            int i = 1;
            // For children [whitespace, <a>x</a>, whitespace, <b>y</b>, whitespace], indexes 1 and
            // 3 are read, giving ["x", "y"]. A child with no first node adds "".
            while (i < childList.getLength()) {
                String nodeValue = "";
                Node child = childList.item(i).getFirstChild();
                if (child != null) {
                    nodeValue = child.getNodeValue().trim();
                }
                valueList.add(nodeValue);
                i += 2;
            }
        }
        catch (Exception e) {
            XmlUtils2.logger.error(XmlUtils2.constants[28] + nodeName + XmlUtils2.constants[29] + e.getMessage());
            XmlUtils2.logger.debug("", e);
        }
        return valueList;
    }
    
    /**
     * The setAttributeValue overloads default each missing occurrence to 1 and delegate to the
     * seven-argument form.
     */
    public static boolean setAttributeValue(Document document, String parentNodeName, String attributeNodeName, String attrName, String attrValue) {
        return setAttributeValue(document, parentNodeName, 1, attributeNodeName, 1, attrName, attrValue);
    }
    
    public static boolean setAttributeValue(Document document, String parentNodeName, String attributeNodeName, int childOccurrence, String attrName, String attrValue) {
        return setAttributeValue(document, parentNodeName, 1, attributeNodeName, childOccurrence, attrName, attrValue);
    }
    
    public static boolean setAttributeValue(Document document, String parentNodeName, int parentOccurrence, String attributeNodeName, String attrName, String attrValue) {
        return setAttributeValue(document, parentNodeName, parentOccurrence, attributeNodeName, 1, attrName, attrValue);
    }
    
    public static boolean setAttributeValue(Document document, String parentNodeName, int parentOccurrence, String attributeNodeName, int childOccurrence, String attrName, String attrValue) {
        try {
            Node attributeNode = findIndexedNode(document, parentNodeName, parentOccurrence, attributeNodeName, childOccurrence);
            if (attributeNode == null) {
                return false;
            }
            // The attribute must already exist; getNamedItem returns null otherwise, and the catch
            // logs it and returns false. The stored value is trimmed.
            attributeNode.getAttributes().getNamedItem(attrName).setNodeValue(attrValue.trim());
            return true;
        }
        catch (Exception e) {
            XmlUtils2.logger.error(XmlUtils2.constants[9] + attrName + XmlUtils2.constants[10] + e.getMessage());
            XmlUtils2.logger.debug("", e);
            return false;
        }
    }
    
    public static String getAttributeValue(Document document, String parentNodeName, String attributeNodeName, String attrName) {
        return getAttributeValue(document, parentNodeName, 1, attributeNodeName, 1, attrName);
    }
    
    public static String getAttributeValue(Document document, String parentNodeName, int parentOccurrence, String attributeNodeName, String attrName) {
        return getAttributeValue(document, parentNodeName, parentOccurrence, attributeNodeName, 1, attrName);
    }
    
    public static String getAttributeValue(Document document, String parentNodeName, String attributeNodeName, int childOccurrence, String attrName) {
        return getAttributeValue(document, parentNodeName, 1, attributeNodeName, childOccurrence, attrName);
    }
    
    /**
     * Returns "" when the node is not found or, through the catch, when the attribute is missing.
     * Otherwise it returns the trimmed attribute value.
     */
    public static String getAttributeValue(Document document, String parentNodeName, int parentOccurrence, String attributeNodeName, int childOccurrence, String attrName) {
        try {
            Node attributeNode = findIndexedNode(document, parentNodeName, parentOccurrence, attributeNodeName, childOccurrence);
            if (attributeNode == null) {
                return "";
            }
            return attributeNode.getAttributes().getNamedItem(attrName).getNodeValue().trim();
        }
        catch (Exception e) {
            XmlUtils2.logger.error(XmlUtils2.constants[26] + attrName + XmlUtils2.constants[27] + e.getMessage());
            XmlUtils2.logger.debug("", e);
            return "";
        }
    }
    
    public static Node removeChildNode(Document document, String parentNodeName, String nodeName) {
        Node childNode = null;
        Node parentNode;
        try {
            // Names are trimmed before lookup. A missing parent gives null here without throwing,
            // and the second block then fails and logs instead.
            parentNode = document.getElementsByTagName(parentNodeName.trim()).item(0);
        }
        catch (Exception e) {
            XmlUtils2.logger.error(XmlUtils2.constants[16] + parentNodeName + XmlUtils2.constants[17] + e.getMessage());
            XmlUtils2.logger.debug("", e);
            return null;
        }
        try {
            // The child is the first element with this name anywhere in the document. If it is not
            // a direct child of the parent, removeChild throws, and the error is logged rather
            // than propagated.
            childNode = document.getElementsByTagName(nodeName.trim()).item(0);
            parentNode.removeChild(childNode);
        }
        catch (Exception e) {
            XmlUtils2.logger.error(XmlUtils2.constants[15] + nodeName + XmlUtils2.constants[18] + e.getMessage());
            XmlUtils2.logger.debug("", e);
        }
        // Returns the parent whether or not the removal worked.
        return parentNode;
    }
    
    /**
     * Searches all descendants in document order, not just direct children, and returns null when
     * none match.
     */
    public static Element getFirstElementByTag(Element element, String tagName) {
        NodeList nl = element.getElementsByTagName(tagName);
        if (nl.getLength() > 0) {
            return (Element)nl.item(0);
        }
        return null;
    }
    
    /**
     * Like findElementByAttribute, but scans every parentNodeName element. A matching child
     * without the attribute throws here.
     */
    public static Node findNodeByAttribute(Document document, String parentNodeName, String nodeName, String attributeName, String attributeValue) {
        NodeList nodeList = document.getElementsByTagName(parentNodeName);
        for (int i = 0; i < nodeList.getLength(); ++i) {
            NodeList childList = nodeList.item(i).getChildNodes();
            for (int j = 0; j < childList.getLength(); ++j) {
                Node testNode = childList.item(j);
                if (testNode.getNodeName().equalsIgnoreCase(nodeName)) {
                    Node attributeNode = testNode.getAttributes().getNamedItem(attributeName);
                    if (attributeNode.getNodeValue().trim().equalsIgnoreCase(attributeValue)) {
                        return testNode;
                    }
                }
            }
        }
        return null;
    }
    
    public static boolean isRootElement(Document d) {
        // The comparison is exact and case-sensitive, unlike the name matching elsewhere.
        return XmlUtils2.constants[21].equals(d.getDocumentElement().getNodeName());
    }
    
    /**
     * Walks the list backwards and inserts each new node at index 0, so the final order follows
     * the document. For children a, b, c: c is inserted, then b goes before it, then a, giving a,
     * b, c.
     */
    private static void buildTreeNodes(DefaultTreeModel treeModel, DefaultMutableTreeNode currentTreeNode, NodeList nodeList, int maxAttribs) {
        for (int i = nodeList.getLength() - 1; i >= 0; --i) {
            Node node = nodeList.item(i);
            StringBuilder labelBuilder = new StringBuilder(node.getNodeName());
            int attributeLength = 0;
            int childLength = 0;
            DefaultMutableTreeNode newTreeNode = null;
            NamedNodeMap nodeAttributes = node.getAttributes();
            NodeList nodeChildren = node.getChildNodes();
            if (nodeAttributes != null) {
                int length = nodeAttributes.getLength();
                // Clamps the attribute count to maxAttribs; with maxAttribs 2 and 5 attributes,
                // only the first two appear in the label.
                attributeLength = (length > maxAttribs) ? maxAttribs : length;
            }
            if (nodeChildren != null) {
                childLength = nodeChildren.getLength();
            }
            // Nodes with neither attributes nor children get no tree node. Text nodes have
            // neither, so they appear only inside their parent's label.
            if (attributeLength > 0 || childLength > 0) {
                while (labelBuilder.indexOf("") > -1) {
                    labelBuilder.setCharAt(labelBuilder.indexOf(""), ' ');
                }
            }
            if (attributeLength > 0) {
                for (int i2 = 0; i2 < attributeLength; ++i2) {
                    labelBuilder.append(XmlUtils2.constants[11]).append(nodeAttributes.item(i2).getNodeName()).append(XmlUtils2.constants[12]).append(nodeAttributes.item(i2).getNodeValue()).append(XmlUtils2.constants[13]);
                }
            }
            // An element with exactly one child shows that child's value in its own label. That
            // child is still visited by the recursion below.
            if (childLength == 1 && node.getFirstChild() != null) {
                labelBuilder.append(XmlUtils2.constants[14]).append(node.getFirstChild().getNodeValue());
            }
            if (attributeLength > 0 || childLength > 0) {
                // The StringBuilder itself is the user object, so the label shown is its toString.
                newTreeNode = new DefaultMutableTreeNode(labelBuilder, true);
                treeModel.insertNodeInto(newTreeNode, currentTreeNode, 0);
            }
            // childLength > 0 implies newTreeNode was created in the block above, so the recursion
            // always gets a non-null parent.
            if (childLength > 0) {
                buildTreeNodes(treeModel, newTreeNode, nodeChildren, maxAttribs);
            }
        }
    }
    
    /**
     * Both occurrences are 1-based, so parentOccurrence 1 reads item(0). An index outside the list
     * makes item return null, and the result is then null without an exception.
     */
    private static Node findIndexedNode(Document d, String parentNodeName, int parentOccurrence, String nodeName, int childOccurrence) throws Exception {
        Node parentNode = null;
        Node selected = null;
        try {
            parentNode = d.getElementsByTagName(parentNodeName).item(parentOccurrence - 1);
            if (parentNode != null) {
                selected = findChildOccurrence(parentNode, nodeName, childOccurrence);
            }
        }
        catch (Exception e) {
            XmlUtils2.logger.error(XmlUtils2.constants[5] + nodeName + XmlUtils2.constants[4] + e.getMessage());
            XmlUtils2.logger.debug("", e);
            // The exception is logged and then rethrown, so callers catch it and log it again with
            // their own message.
            throw e;
        }
        return selected;
    }
    
    /**
     * Counts down from nodeOccurrence on each name match and returns the match where the count
     * reaches zero, but only if it has children. For occurrence 2 with matches [<x>1</x>, <x/>,
     * <x>3</x>], the count goes 1, then 0 on the empty <x/>, which is skipped. The third match
     * takes it to -1, so null is returned rather than the third <x>.
     */
    private static Node findChildOccurrence(Node parentNode, String nodeName, int nodeOccurrence) throws Exception {
        int counter = nodeOccurrence;
        Node testNode = null;
        try {
            NodeList childList = parentNode.getChildNodes();
            for (int i = 0; i < childList.getLength(); ++i) {
                testNode = childList.item(i);
                try {
                    if (testNode.getNodeName().equalsIgnoreCase(nodeName) && --counter == 0) {
                        if (!testNode.hasChildNodes()) {
                            continue;
                        }
                        return testNode;
                    }
                    continue;
                }
                catch (Exception e) {
                    try {
                        throw e;
                    }
                    catch (Exception e2) {
                        throw e2;
                    }
                }
            }
            return null;
        }
        catch (Exception e) {
            // The log line includes the remaining count, which shows how many matches were still
            // needed when the failure happened.
            XmlUtils2.logger.error(XmlUtils2.constants[31] + nodeName + XmlUtils2.constants[32] + counter + XmlUtils2.constants[30] + e.getMessage());
            XmlUtils2.logger.debug("", e);
            throw e;
        }
    }
}
