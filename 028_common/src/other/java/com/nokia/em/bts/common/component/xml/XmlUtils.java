/*
 * Static helpers over W3C DOM trees: parsing streams with external entity features turned off,
 * reading child text and attributes into maps, locating nodes by name, occurrence, text or
 * attribute, editing text and attribute values, appending elements, serializing through an
 * identity transformer, and filling a Swing tree model. Most lookups walk direct children and
 * compare names ignoring case, while getElementsByTagName matches names exactly and in document
 * order. The occurrence-based getters and setters share findNodeAt and findNthChild, which count
 * from 1. Failures are mostly logged through the shared logger and turned into null, an empty
 * string or false rather than thrown.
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

public final class XmlUtils {

    /**
     * Feature URIs set to false before parsing: the first two in both parse methods,
     * LOAD_EXTERNAL_DTD only in parseDocumentWithHandler.
     */
    private static final String EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";

    private static final String EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";

    private static final String LOAD_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";

    /**
     * Message fragments and settings read by index: 0 to 2 choose the output property in writeTo,
     * 26 to 29 format tree labels, 33 is the root name checked by isRootNamed, and the rest are
     * joined around values in log messages.
     */
    private static final String[] strings;

    /**
     * Shared by every error path in the class.
     */
    private static Logger logger;

    /**
     * Factory attribute name and value, plus the attribute name under which the schema path is
     * passed, used only by parseDocumentWithHandler when a handler is given.
     */
    private static final String accessPropertyName;
    private static final String schemaPropertyName;
    private static final String accessPropertyValue;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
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
        logger = Logger.getLogger(XmlUtils.class);
        accessPropertyName = decode("");
        schemaPropertyName = decode("");
        accessPropertyValue = decode("");
    }

    /**
     * Private so the class holds only static helpers and is never instantiated.
     */
    private XmlUtils() {
        // empty private constructor
    }

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        // Key cycles by index modulo 5, e.g. index 7 gives 7 % 5 = 2 and key 13; interning lets
        // equal decoded values share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static Document parseDocument(InputStream is) {
        // Parses without namespace awareness.
        return parseDocument(is, false);
    }

    /**
     * Builds a non-validating builder from the JAXP default factory with external general and
     * parameter entities off and DtdEntityResolver attached, parses the stream and merges adjacent
     * text nodes. Any exception, including an unsupported feature or malformed input, is logged
     * with the stream's toString and null is returned, so callers must check for null.
     */
    public static Document parseDocument(InputStream is, boolean namespaceAware) {
        Document doc = null;
        try {
            DocumentBuilderFactory dbf;
            dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
            dbf.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
            dbf.setNamespaceAware(namespaceAware);
            dbf.setValidating(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setEntityResolver(new DtdEntityResolver());
            doc = db.parse(is);
            // Merging adjacent text nodes lets helpers that read only
            // getFirstChild().getNodeValue() see the whole text of an element.
            doc.getDocumentElement().normalize();
        } catch (Exception e) {
            logger.error(strings[11] + is + strings[10], e);
        }
        return doc;
    }

    /**
     * Parses with external entities, external DTD loading and entity-reference expansion switched
     * off; the result is not normalized, unlike parseDocument. When a handler is given it receives
     * parse errors through setErrorHandler, and a DefaultHandler that is not overridden ignores
     * warnings and recoverable errors. Any exception is logged and null returned.
     */
    public static Document parseDocumentWithHandler(InputStream is, String schemaPath, DefaultHandler handler) {
        Document doc = null;
        try {
            DocumentBuilderFactory dbf;
            // newInstance here is the static method inherited from DocumentBuilderFactory, so the
            // factory comes from the standard JAXP lookup.
            dbf = DocumentBuilderFactoryImpl.newInstance();
            dbf.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
            dbf.setFeature(EXTERNAL_PARAMETER_ENTITIES, false);
            dbf.setFeature(LOAD_EXTERNAL_DTD, false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();

            if (handler != null) {
                dbf.setAttribute(accessPropertyName, accessPropertyValue);
                dbf.setAttribute(schemaPropertyName, schemaPath);
                db.setErrorHandler(handler);
            }
            doc = db.parse(new InputSource(is));
        } catch (Exception e) {
            logger.error(strings[3] + is + strings[4], e);
        }
        return doc;
    }

    /**
     * Returns one map per element named tagName, in document order, each built by getChildTextMap;
     * no match gives an empty array.
     */
    public static Map[] getElementMaps(Document doc, String tagName) {
        NodeList list = doc.getElementsByTagName(tagName);

        Map[] maps = new Map[list.getLength()];

        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            maps[i] = XmlUtils.getChildTextMap(node);
        }
        return maps;
    }

    /**
     * Like getElementMaps, but each map comes from getAttributeMap, so attributes are merged in;
     * the list is copied into an array sized to the match count.
     */
    public static Map[] getElementMapArray(Document doc, String tagName) {
        NodeList list = doc.getElementsByTagName(tagName);
        int length = list.getLength();

        return IntStream.range(0, length).mapToObj(index -> list.item(index)).map(XmlUtils::getAttributeMap)
                .collect((Collectors.toList())).toArray(new Map[length]);
    }

    /**
     * Collects direct children only, comparing names ignoring case, so text or comment children
     * are included when a name such as #text is passed; returns an empty list when none match.
     */
    public static List getChildrenByName(Node root, String nodeName) {
        List list = new ArrayList();
        NodeList temp = root.getChildNodes();
        for (int i = 0; i < temp.getLength(); i++) {
            Node node = temp.item(i);
            if (node.getNodeName().equalsIgnoreCase(nodeName)) {
                list.add(node);
            }
        }
        return list;
    }

    public static Map getChildTextMap(Node root) {
        NodeList temp = root.getChildNodes();

        Map map = new HashMap();

        for (int i = 0; i < temp.getLength(); i++) {
            Node node = temp.item(i);

            String nodeName = node.getNodeName();

            // only children that pass the name prefix check and have content
            if (!nodeName.startsWith("") && node.hasChildNodes()) { //$NON-NLS-1$
                // Only the first child's value is stored: it is null when that first child is an
                // element, and a later child with the same name replaces an earlier entry in the
                // map.
                String nodeValue = node.getFirstChild().getNodeValue();
                map.put(nodeName, nodeValue);
            }
        }
        return map;
    }

    /**
     * Starts from the child text map and then writes every attribute over it, so an attribute wins
     * when it shares a name with a child element. The node must be an element, since getAttributes
     * returns null for most other node types.
     */
    public static Map getAttributeMap(Node root) {
        Map nodeAttributes = getChildTextMap(root);

        HashMap hashMap = new HashMap(nodeAttributes);

        NamedNodeMap namedNodeMap = root.getAttributes();

        IntStream.range(0, namedNodeMap.getLength()).mapToObj(namedNodeMap::item)
                .forEach(attr -> hashMap.put(attr.getNodeName(), attr.getNodeValue()));

        return hashMap;
    }

    /**
     * Creates an empty document from the default factory; on failure the message is logged as an
     * error, the stack trace at debug level, and null is returned.
     */
    public static Document newDocument2() {
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.newDocument();
        } catch (Exception e) {
            logger.error(strings[5] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
        }

        return document;
    }

    public static void populateTree(Document doc, DefaultTreeModel treeModel, int columnAmount) {
        // Replaces the model's root with a node labelled by the document element's name, then
        // builds the subtree from that element's children; columnAmount caps how many attributes
        // go into each label.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(doc.getDocumentElement().getNodeName(), true);
        treeModel.setRoot(root);
        appendTreeNodes(treeModel, root, doc.getDocumentElement().getChildNodes(), columnAmount);
    }

    /**
     * Saves the document into the file.
     * 
     * @return The written file
     */
    public static File saveToFile(Document document, String filename) throws TransformerException {
        // Wraps the name in a File, so a relative name resolves against the working directory.
        return saveToFile(document, new File(filename));
    }

    public static File saveToFile(Document document, File file) throws TransformerException {
        // newTransformer without a stylesheet copies the tree unchanged with default output
        // properties; TransformerException propagates to the caller.
        StreamResult result = new StreamResult(file);
        DOMSource source = new DOMSource(document);
        TransformerFactory.newInstance().newTransformer().transform(source, result);
        return file;
    }

    public static File saveToFilePath(Document document, File file) throws TransformerException {
        String filename2 = file.getAbsolutePath();
        // Passes the absolute path as a system identifier string instead of the File itself; the
        // value returned is still the File given.
        StreamResult result = new StreamResult(filename2);
        DOMSource source = new DOMSource(document);
        TransformerFactory.newInstance().newTransformer().transform(source, result);
        return file;
    }

    public static Writer writeTo(Document document, Writer writer) throws TransformerException {
        // Writes with the flag off, so strings[1] is used for the output property.
        return writeTo(document, writer, false);
    }

    public static Writer writeTo(Document document, Writer writer, boolean enabled) throws TransformerException {
        // The one output property named strings[2] takes strings[0] or strings[1] depending on
        // enabled. The writer is handed to FileUtil.close in the finally block whether or not the
        // transform succeeds, and the same writer is returned after that call.
        try {
            StreamResult streamResult = new StreamResult(writer);
            DOMSource source = new DOMSource(document);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(strings[2], enabled ? strings[0] : strings[1]);
            transformer.transform(source, streamResult);
        } finally {
            FileUtil.close(writer);
        }

        return writer;
    }

    public static Node findChildNode(Document doc, String searchedName, String parentName) {
        // Takes the first element named parentName; one must exist, since item(0) is null
        // otherwise and getChildNodes then throws NullPointerException. The first direct child
        // whose name matches ignoring case is returned, or null.
        NodeList workers = doc.getElementsByTagName(parentName).item(0).getChildNodes();
        int nWorkers = workers.getLength();
        Node worker;
        for (int i = 0; i < nWorkers; i++) {
            worker = workers.item(i);

            if (worker.getNodeName().equalsIgnoreCase(searchedName)) {
                return worker;
            }
        }

        return null;
    }

    public static Element findElement(Document doc, String parentName, String tag, String attribute, String attValue) {
        // Same parent rule as findChildNode; among its direct children named tag, the first whose
        // attribute, trimmed, matches attValue ignoring case is returned. Every such child must
        // carry the attribute, because a missing one makes getNamedItem return null.
        NodeList units = doc.getElementsByTagName(parentName).item(0).getChildNodes();
        int nUnits = units.getLength();
        Node unitNode;
        for (int i = 0; i < nUnits; i++) {
            unitNode = units.item(i);
            if (unitNode.getNodeName().equalsIgnoreCase(tag)) {
                Node attr = unitNode.getAttributes().getNamedItem(attribute);
                if (attr.getNodeValue().trim().equalsIgnoreCase(attValue)) {
                    return (Element) unitNode;
                }
            }
        }
        return null;
    }

    public static Element findElement(Document doc, String parentName, String tag, String attribute, int match) {
        NodeList units = doc.getElementsByTagName(parentName).item(0).getChildNodes();
        // The number is compared as its decimal text, so match 7 becomes "7" and an attribute
        // value "07" does not match.
        String attValue = String.valueOf(match);
        int nUnits = units.getLength();
        Node unitNode;
        for (int i = 0; i < nUnits; i++) {
            unitNode = units.item(i);
            if (unitNode.getNodeName().equalsIgnoreCase(tag)) {
                Node attr = unitNode.getAttributes().getNamedItem(attribute);
                if (attr.getNodeValue().trim().equalsIgnoreCase(attValue)) {
                    return (Element) unitNode;
                }
            }
        }
        return null;
    }

    public static Node findNodeByAttribute(Document document, String tagName, String nodeName, String tagValue,
            String attributeName, String attributeValue) {
        // Scans the direct children of each element named tagName and returns the first whose name
        // equals nodeName, whose first child's untrimmed value equals tagValue and whose trimmed
        // attribute equals attributeValue, all ignoring case. Each null met along the way skips
        // the child instead of throwing.
        NodeList nodeList = document.getElementsByTagName(tagName);
        int nNodeList = nodeList.getLength();
        for (int i = 0; i < nNodeList; i++) {
            Node node = nodeList.item(i);
            NodeList childList = node.getChildNodes();
            int childNode = childList.getLength();
            for (int j = 0; j < childNode; j++) {
                Node child = childList.item(j);
                String childName = child.getNodeName();
                if (childName != null) {
                    Node childValueNode = child.getFirstChild();
                    if (childValueNode != null) {
                        String childValue = childValueNode.getNodeValue();
                        if (childValue != null) {
                            NamedNodeMap namedNodeMap = child.getAttributes();
                            if (namedNodeMap != null) {
                                Node attribute = namedNodeMap.getNamedItem(attributeName);
                                if (attribute != null) {
                                    String attributeNameValue = attribute.getNodeValue();
                                    if (attributeNameValue != null && childName.equalsIgnoreCase(nodeName)
                                            && child.hasChildNodes() && childValue.equalsIgnoreCase(tagValue)
                                            && attributeNameValue.trim().equalsIgnoreCase(attributeValue)) {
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

    public static Node findNodeByValue(Document document, String tagName, String nodeName, String tagValue) {
        // Returns the first direct child, of any element named tagName, whose name matches
        // nodeName and whose first child's untrimmed value matches tagValue, ignoring case. The
        // first child of each such match is expected to be text, since an element there has a null
        // value.
        NodeList nodeList = document.getElementsByTagName(tagName);
        int nodeListLength = nodeList.getLength();
        for (int i = 0; i < nodeListLength; i++) {
            Node node = nodeList.item(i);
            NodeList childList = node.getChildNodes();
            int childNodes = childList.getLength();
            for (int j = 0; j < childNodes; j++) {
                Node child = childList.item(j);
                if (child.getNodeName().equalsIgnoreCase(nodeName)) {
                    if (child.hasChildNodes()) {
                        String childValue = child.getFirstChild().getNodeValue();
                        if (childValue.equalsIgnoreCase(tagValue)) {
                            return child;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static Node findChildByValue(Node parent, String name, String value) {
        // Same test as findNodeByValue, applied to the direct children of one parent.
        NodeList childList = parent.getChildNodes();
        int childNodes = childList.getLength();
        for (int i = 0; i < childNodes; i++) {
            Node child = childList.item(i);
            if (child.getNodeName().equalsIgnoreCase(name)) {
                if (child.hasChildNodes()) {
                    String childValue = child.getFirstChild().getNodeValue();
                    if (childValue.equalsIgnoreCase(value)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    public static String getChildText(Node node, String checkMaster, String tagName) {
        // Finds the first checkMaster child holding content, then its first tagName child, and
        // returns the trimmed text. A missing checkMaster child makes the second findNthChild call
        // throw, and a missing tagName child makes value.getFirstChild throw; either way the error
        // is logged and an empty string returned.
        try {
            Node master = findNthChild(node, checkMaster, 1);
            Node value = findNthChild(master, tagName, 1);
            if (value.getFirstChild() == null) {
                return ""; //$NON-NLS-1$
            }
            return value.getFirstChild().getNodeValue().trim();
        } catch (Exception e) {
            logger.error(strings[9] + tagName + strings[8] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
            return ""; //$NON-NLS-1$
        }
    }

    public static String getText(Node root, String tagName) {
        // Trims the text by default.
        return getText(root, tagName, true);
    }

    public static long getLong(Node root, String tagName) {
        // Parses the trimmed text, e.g. " 42 " gives 42; a missing tag yields an empty string and
        // Long.valueOf then throws NumberFormatException.
        String value = getText(root, tagName);
        return Long.valueOf(value);
    }

    public static int getInt(Node root, String tagName) {
        // Same as getLong; the Integer is unboxed to int, and out-of-range or missing text throws
        // NumberFormatException.
        String value = getText(root, tagName);
        return Integer.valueOf(value);
    }

    public static String getText(Node root, String tagName, boolean trim) {
        // Only the first direct child with a matching name and at least one child counts; later
        // same-named children are ignored. Returns that node's first child value, or an empty
        // string when nothing matches.
        NodeList temp = root.getChildNodes();
        for (int i = 0; i < temp.getLength(); i++) {
            Node node = temp.item(i);
            if (node.getNodeName().equalsIgnoreCase(tagName)) {
                if (node.hasChildNodes()) {
                    String nodeValue = node.getFirstChild().getNodeValue();
                    return trim ? nodeValue.trim() : nodeValue;
                }
            }
        }
        return ""; //$NON-NLS-1$
    }

    public static void setText(Node root, String tagName, String value) {
        // Updates every direct child named tagName that already has a first child, not just the
        // first one; children with no content are left unchanged. An empty value is stored as a
        // single space, and value must not be null because of the length check.
        String valueN = value;
        NodeList temp = root.getChildNodes();
        if (valueN.length() == 0) {
            valueN = " "; //$NON-NLS-1$
        }
        for (int i = 0; i < temp.getLength(); i++) {
            Node node = temp.item(i);
            if (node.getNodeName().equalsIgnoreCase(tagName)) {
                if (node.hasChildNodes()) {
                    Node n = node.getFirstChild();
                    n.setNodeValue(valueN);
                }
            }
        }
    }

    public static void setOrCreateText(Node root, String tagName, String value) {
        // Updates every matching direct child: an existing first child gets the value, and an
        // empty element gets a new text node. Unlike setText, an empty value is stored as is. If
        // the first child is an element, setNodeValue has no effect on it under the DOM rules.
        NodeList temp = root.getChildNodes();
        Document doc = root.getOwnerDocument();

        for (int i = 0; i < temp.getLength(); i++) {
            Node node = temp.item(i);
            if (node.getNodeName().equalsIgnoreCase(tagName)) {
                Node n = node.getFirstChild();
                if (n != null) {
                    n.setNodeValue(value);
                } else {
                    node.appendChild(doc.createTextNode(value));
                }
            }
        }
    }

    public static boolean setChildValue(Document doc, String parentName, String tagName, String value) {
        // These overloads fill in 1 for any omitted occurrence; occurrences count from 1.
        return setChildValue(doc, parentName, 1, tagName, 1, value);
    }

    public static boolean setChildValue(Document doc, String parentTagName, int parentOccurrencNumber, String tagName,
            String newValue) {
        return setChildValue(doc, parentTagName, parentOccurrencNumber, tagName, 1, newValue);
    }

    public static boolean setChildValue(Document doc, String parentName, String tagName, int occurrence, String value) {
        return setChildValue(doc, parentName, 1, tagName, occurrence, value);
    }

    public static boolean setChildValue(Document doc, String parentName, int parentOccurrence, String tagName, int occurrence,
            String value) {

        try {
            // findNthChild returns a child only when it has child nodes, so an empty target
            // element counts as missing and false is returned; an exception from findNodeAt is
            // logged again here and also yields false.
            Node tag = findNodeAt(doc, parentName, parentOccurrence, tagName, occurrence);
            if (tag != null) {
                Node tagtext = tag.getFirstChild();
                if (tagtext != null) {
                    tagtext.setNodeValue(value);
                } else {
                    tag.appendChild(doc.createTextNode(value));
                }
                return true;
            }
        } catch (Exception e) {
            logger.error(strings[15] + tagName + strings[14] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
        }
        return false;
    }

    public static boolean hasElement(Document doc, String parentName, String tagName) {
        // Returns true when any element named tagName has a direct child whose name matches
        // parentName ignoring case; only one level below each tagName element is searched.
        NodeList classmembers = doc.getElementsByTagName(tagName);
        int nmembers = classmembers.getLength();
        for (int i = 0; i < nmembers; i++) {
            Node classmember = classmembers.item(i);
            NodeList members = classmember.getChildNodes();
            int nChildNodes = members.getLength();
            for (int m = 0; m < nChildNodes; m++) {
                Node member = members.item(m);
                if (member.getNodeName().equalsIgnoreCase(parentName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static Node appendTextElement(Document doc, Node parent, String name, String data) {
        // The new element takes the namespace URI of the document element, which is null when the
        // document has none, and gets a single text child.
        String namespaceURI = doc.getDocumentElement().getNamespaceURI();
        Element createElementNS = doc.createElementNS(namespaceURI, name);
        Node node = parent.appendChild(createElementNS);
        node.appendChild(doc.createTextNode(data));
        return node;
    }

    public static Node appendNamespacedTextElement(Document doc, Node parent, String name, String data) {
        // Uses createElement, so the element has no namespace URI; it is appended before its text
        // is added, and the appended node is returned.
        Element createElement = doc.createElement(name);
        Node node = parent.appendChild(createElement);
        node.appendChild(doc.createTextNode(data));

        return node;
    }

    public static Node appendTextElementWithAttribute(Document doc, Node parent, String element, String data, String attName,
            String attValue) {
        // Attribute and text are set before the element is attached; the element itself is
        // returned.
        Element createElement = doc.createElement(element);
        createElement.setAttribute(attName, attValue);
        createElement.appendChild(doc.createTextNode(data));
        parent.appendChild(createElement);

        return createElement;
    }

    public static Node appendElementWithAttribute(Document doc, Node parent, String element, String attName, String attValue) {
        // Same as appendTextElementWithAttribute but without any text child.
        Element createElement = doc.createElement(element);
        createElement.setAttribute(attName, attValue);
        parent.appendChild(createElement);

        return createElement;
    }

    public static Node appendNamespacedElementWithAttribute(Document doc, Node parent, String element, String attName,
            String attValue) {
        // Uses the document element's namespace URI, as appendTextElement does, and sets the
        // attribute without a namespace.
        String namespaceURI = doc.getDocumentElement().getNamespaceURI();
        Element createElementNS = doc.createElementNS(namespaceURI, element);
        createElementNS.setAttribute(attName, attValue);
        parent.appendChild(createElementNS);

        return createElementNS;
    }

    public static Node appendEmptyElement(Document doc, Node parent, String name) {
        // The name is trimmed, and an empty text node is added so hasChildNodes is true;
        // findNthChild and getText then accept the element, and getChildText on it returns an
        // empty string.
        Node node = parent.appendChild(doc.createElement(name.trim()));
        node.appendChild(doc.createTextNode("")); //$NON-NLS-1$
        return node;
    }

    public static String getChildText(Document doc, String parentName, String tagName) {
        // Overloads default each omitted occurrence to 1.
        return getChildText(doc, parentName, 1, tagName, 1);
    }

    public static String getChildText(Document doc, String parentName, int parentOccurrence, String tagName) {
        return getChildText(doc, parentName, parentOccurrence, tagName, 1);
    }

    public static String getChildText(Document doc, String parentName, String tagName, int occurence) {
        return getChildText(doc, parentName, 1, tagName, occurence);
    }

    public static Node getChildNode(Node parentNode, String childName) {
        // Returns the first direct child whose name matches ignoring case; unlike findNthChild, it
        // does not require the child to have content.
        NodeList childNodes = parentNode.getChildNodes();
        int nChildNodes = childNodes.getLength();
        Node foundNodeNode;
        for (int i = 0; i < nChildNodes; i++) {
            foundNodeNode = childNodes.item(i);
            if (foundNodeNode.getNodeName().equalsIgnoreCase(childName)) {
                return foundNodeNode;
            }
        }
        return null;
    }

    public static String getChildText(Document doc, String parentName, int parentOccurrence, String tagName, int occurence) {
        // Returns the trimmed value of the target's first child; a missing parent or tag gives an
        // empty string, and so does an exception, after logging.
        try {
            Node tag = findNodeAt(doc, parentName, parentOccurrence, tagName, occurence);
            if (tag != null && tag.getFirstChild() != null) {
                return tag.getFirstChild().getNodeValue().trim();
            }
        } catch (Exception e) {
            logger.error(strings[6] + tagName + strings[7] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }

    public static List getChildTextList(Node node, String checkMaster, String tagName) {
        List list = new ArrayList();
        String value;
        try {
            Node master = findNthChild(node, checkMaster, 1);
            Node values = findNthChild(master, tagName, 1);
            NodeList temp = values.getChildNodes();
            // Reads the children of the values node at indices 1, 3, 5 and so on, which fits input
            // where whitespace text nodes alternate with elements: children text, item, text,
            // item, text give indices 1 and 3. Each item contributes its trimmed first child
            // value, or an empty string when it has none. An exception returns whatever was
            // collected before it.
            for (int i = 1; i < temp.getLength(); i += 2) {
                value = ""; //$NON-NLS-1$
                Node node2 = temp.item(i).getFirstChild();
                if (node2 != null) {
                    value = node2.getNodeValue().trim();
                }
                list.add(value);
            }
        } catch (Exception e) {
            logger.error(strings[13] + tagName + strings[12] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
        }

        return list;
    }

    public static boolean setChildValue(Document doc, String parentName, String tagName, String attribute, String newValue) {
        // Sets the attribute named attribute on the first tagName child of the first parentName
        // element, through setAttributeValue.
        return setAttributeValue(doc, parentName, 1, tagName, 1, attribute, newValue);
    }

    public static boolean setAttributeValue(Document doc, String parentName, String tagName, int occurrence, String attName,
            String attValue) {
        return setAttributeValue(doc, parentName, 1, tagName, occurrence, attName, attValue);
    }

    public static boolean setAttributeValue(Document doc, String parentName, int parentOccurrence, String tagName,
            String attName, String attValue) {
        return setAttributeValue(doc, parentName, parentOccurrence, tagName, 1, attName, attValue);
    }

    public static boolean setAttributeValue(Document doc, String parentName, int parentOccurrence, String tagName, int occurrence,
            String attName, String attValue) {
        try {
            Node attTag = findNodeAt(doc, parentName, parentOccurrence, tagName, occurrence);
            if (attTag == null) {
                return false;
            }
            // The attribute must already exist: a missing one makes getNamedItem return null, the
            // resulting exception is logged and false returned, so no attribute is created here.
            // The stored value is trimmed.
            Node attr = attTag.getAttributes().getNamedItem(attName);
            attr.setNodeValue(attValue.trim());
            return true;
        } catch (Exception e) {
            logger.error(strings[21] + attName + strings[20] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
        }
        return false;
    }

    public static String getAttributeValue(Document doc, String parentName, String tagName, String attribute) {
        // Overloads default omitted occurrences to 1.
        return getAttributeValue(doc, parentName, 1, tagName, 1, attribute);
    }

    public static String getAttributeValue(Document doc, String parentName, int parentOccurrence, String tagName,
            String attribute) {
        return getAttributeValue(doc, parentName, parentOccurrence, tagName, 1, attribute);
    }

    public static String getAttributeValue(Document doc, String parentName, String tagName, int occurrence, String attribute) {
        return getAttributeValue(doc, parentName, 1, tagName, occurrence, attribute);
    }

    public static String getAttributeValue(Document doc, String parentName, int parentOccurrence, String tagName, int occurrence,
            String attribute) {
        try {
            // Returns the trimmed attribute value, an empty string when the target is missing, and
            // an empty string after logging when the attribute is missing.
            Node attTag = findNodeAt(doc, parentName, parentOccurrence, tagName, occurrence);
            if (attTag == null) {
                return ""; //$NON-NLS-1$
            }
            Node attr = attTag.getAttributes().getNamedItem(attribute);
            return attr.getNodeValue().trim();
        } catch (Exception e) {
            logger.error(strings[24] + attribute + strings[25] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
        }
        return ""; //$NON-NLS-1$
    }

    public static Node removeChild(Document doc, String parentTag, String childTag) {
        Node parent = null;
        try {
            // Takes the first element named parentTag, with the name trimmed; no match gives null
            // here, and the null parent then makes removeChild throw in the second block, which
            // logs it and returns null.
            parent = doc.getElementsByTagName(parentTag.trim()).item(0);
        } catch (Exception e) {
            logger.error(strings[18] + parentTag + strings[16] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
            return null;
        }
        try {
            // The child is the first childTag element anywhere in the document; if it is not a
            // direct child of parent, removeChild throws a DOMException that is logged, and parent
            // is still returned unchanged.
            Node child = doc.getElementsByTagName(childTag.trim()).item(0);
            parent.removeChild(child);
        } catch (Exception e) {
            logger.error(strings[17] + childTag + strings[19] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
        }

        return parent;
    }

    public static Element getFirstElementByTag(Element parent, String tagName) {
        // Searches all descendants of parent, at any depth, in document order, with exact name
        // matching; returns null when none exist.
        NodeList elementsByTagName = parent.getElementsByTagName(tagName);
        if (elementsByTagName.getLength() > 0) {
            Node item = elementsByTagName.item(0);
            return (Element) item;
        }
        return null;
    }

    public static Node findNodeByAttributeValue(Document document, String nodeName, String childName, String attributeName,
            String attributeValue) {
        // Returns the first direct child named childName, under any element named nodeName, whose
        // trimmed attribute matches attributeValue ignoring case. Every such child must carry the
        // attribute, since a missing one gives a null attribute node.
        NodeList nodeList = document.getElementsByTagName(nodeName);
        int nodeListLength = nodeList.getLength();
        for (int i = 0; i < nodeListLength; i++) {
            Node node = nodeList.item(i);
            NodeList childList = node.getChildNodes();
            int childListLength = childList.getLength();
            for (int j = 0; j < childListLength; j++) {
                Node child = childList.item(j);
                if (child.getNodeName().equalsIgnoreCase(childName)) {
                    Node attribute = child.getAttributes().getNamedItem(attributeName);
                    if (attribute.getNodeValue().trim().equalsIgnoreCase(attributeValue)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isRootNamed(Document doc) {
        // Exact, case-sensitive comparison of the document element's name with strings[33].
        return strings[33].equals(doc.getDocumentElement().getNodeName());
    }

    // adds the nodes to the tree in reverse order, each inserted as the first child of the parent
    private static void appendTreeNodes(DefaultTreeModel treeModel, DefaultMutableTreeNode parent, NodeList nodes,
            int columnAmount) {
        // Walking backwards and inserting each new node at index 0 restores document order: for
        // children A, B, C the model gets C, then B before it, then A, giving A, B, C. A node with
        // neither attributes nor children, such as a text node, gets no tree node; its text shows
        // only in its parent's label.
        for (int i = nodes.getLength() - 1; i >= 0; i--) {
            Node node = nodes.item(i);
            StringBuilder label = new StringBuilder(node.getNodeName());
            int attributeCount = 0;
            int childCount = 0;
            DefaultMutableTreeNode treeNode = null;
            NamedNodeMap attributes = node.getAttributes();
            NodeList childNodes = node.getChildNodes();
            if (attributes != null) {
                int length = attributes.getLength();
                // Caps attributes in the label, e.g. 5 attributes with columnAmount 3 gives 3; a
                // negative columnAmount yields no attributes.
                attributeCount = length > columnAmount ? columnAmount : length;
            }
            if (childNodes != null) {
                childCount = childNodes.getLength();
            }
            if (attributeCount > 0 || childCount > 0) {
                while (label.indexOf("") > -1) { //$NON-NLS-1$
                    label.setCharAt(label.indexOf(""), ' '); //$NON-NLS-1$
                }
            }
            for (int j = 0; j < attributeCount; j++) {
                label.append(strings[27]).append(attributes.item(j).getNodeName()).append(strings[29])
                        .append(attributes.item(j).getNodeValue()).append(strings[26]);
            }
            // With exactly one child, that child's value is appended; for a single text child this
            // is the element's text.
            if (childCount == 1 && node.getFirstChild() != null) {
                label.append(strings[28]).append(node.getFirstChild().getNodeValue());
            }
            if (attributeCount > 0 || childCount > 0) {
                treeNode = new DefaultMutableTreeNode(label, true);
                treeModel.insertNodeInto(treeNode, parent, 0);
            }
            if (childCount > 0) {
                // treeNode is non-null here, because childCount > 0 means it was created above.
                appendTreeNodes(treeModel, treeNode, childNodes, columnAmount);
            }
        }
    }

    private static Node findNodeAt(Document doc, String parentName, int parentOccurrence, String tagName, int occurrence)
            throws Exception {
        Node tag = null;
        try {
            // Occurrences count from 1, so parentOccurrence 2 picks item(1), the second parentName
            // element in document order; a value past the number of matches gives null and the
            // method returns null. Exceptions are logged and rethrown, so public callers log them
            // a second time.
            Node parent = doc.getElementsByTagName(parentName).item(parentOccurrence - 1);
            if (parent != null) {
                tag = findNthChild(parent, tagName, occurrence);
            }
            return tag;
        } catch (Exception e) {
            logger.error(strings[23] + tagName + strings[22] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
            throw e;
        }
    }

    // returns the occurrence-th child with the given name, provided it has children itself
    private static Node findNthChild(Node parent, String name, int occurrence) throws Exception {
        // Every name match decrements remaining, even one without child nodes, so an empty match
        // still uses up an occurrence: with children a (empty) and a (text), occurrence 2 returns
        // the second a, while occurrence 1 returns null. Occurrence 0 or less never reaches 0 and
        // gives null. Exceptions, such as a null parent, are logged and rethrown.
        int remaining = occurrence;
        Node found = null;
        try {
            NodeList childNodes = parent.getChildNodes();
            int length = childNodes.getLength();
            for (int i = 0; i < length; i++) {
                Node child = childNodes.item(i);
                if (!child.getNodeName().equalsIgnoreCase(name)) {
                    continue;
                }
                remaining--;
                if (child.hasChildNodes() && remaining == 0) {
                    return child;
                }
            }
            return found;
        } catch (Exception e) {
            logger.error(strings[32] + name + strings[31] + remaining + strings[30] + e.getMessage());
            logger.debug("", e); //$NON-NLS-1$
            throw e;
        }
    }
}
