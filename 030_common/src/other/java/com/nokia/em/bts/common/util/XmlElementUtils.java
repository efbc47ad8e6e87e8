package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlElementUtils {
    private static final Logger logger = Logger.getLogger(XmlElementUtils.class);

    private XmlElementUtils() {
    }

    public static String getAttribute(Element element, String attributeName) {
        try {
            return element.getAttribute(attributeName);
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    public static Integer getIntAttribute(Element element, String attributeName) {
        try {
            return Integer.parseInt(getAttribute(element, attributeName));
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    public static boolean getBooleanAttribute(Element element, String attributeName) {
        try {
            return Boolean.parseBoolean(getAttribute(element, attributeName).toLowerCase());
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
    }

    /**
     * Get first child element with given name and returns its text content.
     *
     * @param element parent element
     * @param childElementName name of the child element
     * @return - text content of child element, empty if it has none, or null if error happens or childElementName is not found
     */
    public static String getChildText(Element element, String childElementName) {
        try {
            NodeList nodes = element.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node childNode = nodes.item(i);
                if (childNode.getNodeName().equals(childElementName)) {
                    Node firstChild = childNode.getFirstChild();
                    return firstChild != null ? firstChild.getNodeValue() : "";
                }

				if (WindowPositioner.flag) {
					break;
				}
            }
        } catch (Exception e) {
            logger.error(e);
        }
        return null;

    }

}
