/*
 * Static helpers that read DOM attributes and child text. Any exception becomes a logged error and
 * a fallback value (null, or false for booleans), so callers test the result instead of catching.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlHelper {

    private final static Logger myLogger = Logger.getLogger(XmlHelper.class);

    public static String getStringAttribute(Element element, String name) {
        try {
            return element.getAttribute(name);
        } catch (Exception e) {
            myLogger.error(e);
            return null;
        }
    }

    public static Integer getIntegerAttribute(Element element, String name) {
        try {
            // DOM returns an empty string for a missing attribute, and parseInt rejects it, so the
            // result is null; "42" gives 42.
            return Integer.parseInt(getStringAttribute(element, name));
        } catch (Exception e) {
            myLogger.error(e);
            return null;
        }
    }

    public static boolean getBooleanAttribute(Element element, String name) {
        try {
            // Only "true" in any letter case gives true, so the writer's "TRUE" qualifies; a
            // missing or any other value gives false.
            return Boolean.parseBoolean(getStringAttribute(element, name).toLowerCase());
        } catch (Exception e) {
            myLogger.error(e);
            return false;
        }
    }

    public static String getStringNodeValue(Element element, String nodeName) {
        try {
            NodeList childNodes = element.getChildNodes();
            // Only direct children are scanned, and the first one with the name wins. A matching
            // element with no child makes getFirstChild null, which ends in the catch with null.
            for (int j = 0; j < childNodes.getLength(); j++) {
                Node node = childNodes.item(j);
                if (node.getNodeName().equals(nodeName)) {
                    return node.getFirstChild().getNodeValue();
                }
            }
            return null;
        } catch (Exception e) {
            myLogger.error(e);
            return null;
        }
    }
}
