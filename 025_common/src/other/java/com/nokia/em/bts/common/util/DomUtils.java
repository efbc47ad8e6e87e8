/*
 * Reads attributes and child text from DOM elements. Any exception is caught and logged through
 * log4j, and the method returns a fallback: null, or false for booleans. The typed getters build
 * on getAttribute, so a failed lookup there reaches them as a null and then fails their parse.
 */
package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utilities for handling DOM documents.
 *
 */
public final class DomUtils
{
    private static final Logger log = Logger.getLogger(DomUtils.class);

    private DomUtils()
    {
    }

    public static String getAttribute(Element e, String name)
    {
        String attr = null;
        try
        {
            attr = e.getAttribute(name);
        }
        catch (Exception ex)
        {
            log.error(ex);
        }
        return attr;
    }

    /**
     * A missing or non-numeric attribute makes parseInt throw, so the exception is logged and null
     * returned; "12" gives 12, while "" or "abc" give null.
     */
    public static Integer getIntAttribute(Element e, String name)
    {
        Integer value = null;
        try
        {
            value = Integer.parseInt(getAttribute(e, name));
        }
        catch (Exception ex)
        {
            log.error(ex);
        }
        return value;
    }

    /**
     * Yields true only for "true" in any letter case. Anything else, or a null from a failed
     * getAttribute, gives false.
     */
    public static boolean getBooleanAttribute(Element e, String name)
    {
        boolean value = false;
        try
        {
            value = Boolean.parseBoolean(getAttribute(e, name).toLowerCase());
        }
        catch (Exception ex)
        {
            log.error(ex);
        }
        return value;
    }

    /**
     * Scans direct children only and stops at the first one whose node name equals childName. It
     * returns that child's first node value, or "" when the child is empty, or null when nothing
     * matches or an exception was logged.
     */
    public static String getChildText(Element parent, String childName)
    {
        String text = null;
        try
        {
            NodeList nodes = parent.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
                Node node = nodes.item(i);
                if (node.getNodeName().equals(childName))
                {
                    Node firstChild = node.getFirstChild();
                    text = firstChild != null ? firstChild.getNodeValue() : "";
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            log.error(ex);
        }
        return text;
    }

}
