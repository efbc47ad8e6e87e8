package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Used for the most common XML operations and calculations.
 * 
 *
 */
public final class XmlHelper
{
    private static final Logger myLogger = Logger.getLogger(XmlHelper.class);

    /**
     * Private constructor since this is an utility class.
     */
    private XmlHelper()
    {

    }

    /**
     * Reads the attribute in dom tree. If attribute can't be read or doesn't exists returns null
     * @param element from where attribute is read
     * @param attributeName name of the attribute
     * @return attributes value
     */
    public static String getStringAttribute(Element element, String attributeName)
    {
        try
        {
            // The DOM returns "" for a missing attribute, not null. null comes only when an
            // exception is thrown, for example when the element is null.
            return element.getAttribute(attributeName);
        }
        catch(Exception ex)
        {
            myLogger.error(ex);
            return null;
        }
    }

    /**
     * Reads the Integer attribute in dom tree. If attribute can't be read or doesn't exists returns null
     * @param element from where attribute is read
     * @param attributeName name of the attribute
     * @return attributes value
     */
    public static Integer getIntegerAttribute(Element element, String attributeName)
    {
        try
        {
            // A missing attribute gives "". That fails to parse, is logged as an error, and
            // returns null.
            return Integer.parseInt(getStringAttribute(element,attributeName));
        }
        catch(Exception ex)
        {
            myLogger.error(ex);
            return null;
        }
    }

    /**
     * Reads the boolean attribute in dom tree. If attribute can't be read or doesn't exists returns false
     * @param element from where attribute is read
     * @param attributeName name of the attribute
     * @return attributes value
     */
    public static boolean getBooleanAttribute(Element element, String attributeName)
    {
        try
        {
            // A missing attribute gives "", which parses to false. toLowerCase is not needed for
            // parseBoolean, but it is harmless.
            return Boolean.parseBoolean(getStringAttribute(element, attributeName).toLowerCase());
        }
        catch(Exception ex)
        {
            myLogger.error(ex);
            return false;
        }
    }

    /**
     * Gives the String value for the node with Name nodeName.
     * It uses getFirstChild of what ever was found. If getFirstChild returns null it means, that
     * node is presented but doesn't have value so an empty String is returned.
     * @param element parent element from which string is read
     * @param nodeName which is needed
     * @return first node value or null if not found
     */
    public static String getStringNodeValue(Element element, String nodeName)
    {
        try
        {
          NodeList children = element.getChildNodes();
          Node node;
          // Only direct children are searched, and the first name match wins. Names are compared
          // with their prefix, as getNodeName returns it.
          for (int j = 0; j < children.getLength(); j++)
          {
              node = children.item(j);
              if (node.getNodeName().equals(nodeName))
              {
                  Node child = node.getFirstChild();
                  if(child != null)
                  {
                      // Returns the value of the first child only. Text split across several
                      // nodes, such as text followed by CDATA, is cut short, and an element as the
                      // first child returns null.
                      return node.getFirstChild().getNodeValue();
                  }
                  else
                  {
                      return "";
                  }
              }
          }
          return null;
        }
        catch(Exception ex)
        {
              myLogger.error(ex);
              return null;
        }
    }
}
