/*
 * Reads attributes and child text from DOM elements. On a null element or a failed read it returns
 * null, or false for booleans, and logs the exception instead of throwing it. The integer and
 * boolean readers build on the string reader, so they share its null handling.
 */
package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Common helper class for reading Dom XML data
 */
public final class XmlHelper {

    private static final Logger myLogger = Logger.getLogger(XmlHelper.class);

    private XmlHelper() {
    }

    public static String getStringAttribute(final Element element, final String name) {
        if (element == null) {
            return null;
        }
        try {
            return element.getAttribute(name);
        } catch (Exception ex) {
            myLogger.error(ex);
            return null;
        }
    }

    /**
     * A missing attribute gives an empty string from getAttribute, which parseInt rejects; that is
     * logged and null is returned.
     */
    public static Integer getIntegerAttribute(final Element element, final String name) {
        if (element == null) {
            return null;
        }
        try {
            return Integer.parseInt(getStringAttribute(element, name));
        } catch (Exception ex) {
            myLogger.error(ex);
            return null;
        }
    }

    /**
     * Only the text "true", in any letter case, yields true; an empty or missing attribute gives
     * false.
     */
    public static boolean getBooleanAttribute(final Element element, final String name) {
        if (element == null) {
            return false;
        }
        try {
            return Boolean.parseBoolean(getStringAttribute(element, name).toLowerCase());
        } catch (Exception ex) {
            myLogger.error(ex);
            return false;
        }
    }

    /**
     * Scans only direct children and takes the first whose node name equals name. It returns that
     * child's first child value, or "" when it has no child, and null when nothing matches.
     */
    public static String getStringNodeValue(final Element parentElement, final String name) {
        if (parentElement == null) {
            return null;
        }
        try {
            NodeList childNodes = parentElement.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node node = childNodes.item(i);
                if (node.getNodeName().equals(name)) {
                    Node firstChild = node.getFirstChild();
                    return firstChild != null ? firstChild.getNodeValue() : "";
                }
            }
        } catch (Exception ex) {
            myLogger.error(ex);
        }
        return null;
    }

}
