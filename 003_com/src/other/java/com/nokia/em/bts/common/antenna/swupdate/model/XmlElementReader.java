package com.nokia.em.bts.common.antenna.swupdate.model;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML data access.
 */
public final class XmlElementReader
{
    private static final Logger logger = Logger.getLogger(XmlElementReader.class);

    /**
     * Private constructor for hiding public constructor.
     */
    private XmlElementReader()
    {}

    /**
     * Fetch attribute value from element as String.
     * 
     * @param element
     *            Element from where to fetch a value.
     * @param attributeName
     *            Attribute name.
     * @return Attribute value at String format or null if any exception occurs.
     */
    public static String getAttribute(Element element, String attributeName)
    {
        try
        {
            return element.getAttribute(attributeName);
        }
        catch (Exception e)
        {
            logger.error(e);
        }
        return null;
    }

    /**
     * Fetch attribute value from element as Integer.
     * 
     * @param element
     *            Element from where to fetch a value.
     * @param attributeName
     *            Attribute name.
     * @return Attribute value at Integer format or null if not found or any exception occurs.
     */
    public static Integer getIntAttribute(Element element, String attributeName)
    {
        try
        {
            return Integer.parseInt(getAttribute(element, attributeName));
        }
        catch (Exception e)
        {
            logger.error(e);
        }
        return null;
    }

    /**
     * Fetch attribute value from element as boolean. At case attribute doesn't exist, then from current behavior that is
     * false value as return type.
     * 
     * @param element
     *            Element from where to fetch a value.
     * @param attributeName
     *            Attribute name.
     * @return Attribute value at boolean format or false if not found or any exception occurs.
     */
    public static boolean getBooleanAttribute(Element element, String attributeName)
    {
        try
        {
            return Boolean.parseBoolean(getAttribute(element, attributeName).toLowerCase());
        }
        catch (Exception e)
        {
            logger.error(e);
        }
        return false;
    }

    /**
     * Fetch the value of the first child of the named child node of current element.
     * 
     * @param parent
     *            Element from where to search children.
     * @param elementName
     *            Element name what is searched.
     * @return Element value at String format or null if not found or any exception occurs.
     */
    public static String getChildText(Element parent, String elementName)
    {
        try
        {
            NodeList children = parent.getChildNodes();
            for (int i = 0; i < children.getLength(); i++)
            {
                Node element = children.item(i);
                if (element.getNodeName().equals(elementName))
                {
                    return element.getFirstChild().getNodeValue();
                }
            }
        }
        catch (Exception e)
        {
            logger.error(e);
        }
        return null;
    }
}
