package com.jalsalor.sb.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers of the site browser: parsing of site files and look-ups of nodes and values.
 */
public class XMLUtils
{
    private static final Logger theLogger = Logger.getLogger(XMLUtils.class);

    /**
     * @return the parsed document, or null if the stream could not be parsed
     */
    public static synchronized Document parseDoc(InputStream aStream)
    {
        if (aStream == null)
            return null;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            // Do not resolve external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(aStream);
        }
        catch (Exception e)
        {
            theLogger.error("XML parsing failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * @return the parsed file, or null if it could not be read or parsed
     */
    public static Document parseDoc(File aFile)
    {
        try (InputStream in = new FileInputStream(aFile))
        {
            return parseDoc(in);
        }
        catch (IOException e)
        {
            theLogger.error("Reading " + aFile + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * @param aXML the XML text
     * @return the parsed text, or null if it could not be parsed
     */
    public static Document parseDoc(String aXML)
    {
        return parseDoc(new ByteArrayInputStream(aXML.getBytes()));
    }

    /**
     * @return value of the element's attribute, or null if it has none
     */
    public static String getAttributeValue(Element aElement, String aAttributeName)
    {
        if (aElement == null || !aElement.hasAttribute(aAttributeName))
            return null;
        return aElement.getAttribute(aAttributeName);
    }

    /**
     * @return the child elements of the parent with the name
     */
    public static List<Node> getNodeList(Node aParent, String aNodeName)
    {
        List<Node> list = new ArrayList<Node>();
        if (aParent == null)
            return list;
        NodeList children = aParent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && aNodeName.equals(child.getNodeName()))
                list.add(child);
        }
        return list;
    }

    /**
     * @return the first element named aName whose parent is named aParent, or null
     */
    public static Node getNode(Document aDoc, String aName, String aParent)
    {
        if (aDoc == null)
            return null;
        NodeList nodes = aDoc.getElementsByTagName(aName);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node parent = nodes.item(i).getParentNode();
            if (parent != null && aParent.equals(parent.getNodeName()))
                return nodes.item(i);
        }
        return null;
    }

    /**
     * @return text of the first child element with the name, or null
     */
    public static String getNodeValue(Node aParent, String aNodeName)
    {
        List<Node> nodes = getNodeList(aParent, aNodeName);
        if (nodes.isEmpty())
            return null;
        return nodes.get(0).getTextContent().trim();
    }

    /**
     * @return number in the first child element with the name
     * @throws NumberFormatException if the element is missing or holds no number
     */
    public static long getLongNodeValue(Node aParent, String aNodeName)
    {
        return Long.parseLong(getNodeValue(aParent, aNodeName));
    }

    /**
     * Looks under the elements named aRoot for an element named aName whose attribute has the value.
     * 
     * @return the element, or null
     */
    public static Node getNodeByAttribute(Document aDoc, String aRoot, String aName, String aAttributeName,
                                          String aAttributeValue)
    {
        if (aDoc == null)
            return null;
        NodeList roots = aDoc.getElementsByTagName(aRoot);
        for (int i = 0; i < roots.getLength(); i++)
        {
            for (Node node : getNodeList(roots.item(i), aName))
            {
                NamedNodeMap attributes = node.getAttributes();
                Node attribute = attributes == null ? null : attributes.getNamedItem(aAttributeName);
                if (attribute != null && aAttributeValue.equals(attribute.getNodeValue()))
                    return node;
            }
        }
        return null;
    }
}
