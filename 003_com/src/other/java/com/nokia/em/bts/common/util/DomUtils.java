package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM utilities.
 *
 */
public final class DomUtils
{
    private static final Logger logger = Logger.getLogger(DomUtils.class);

    private DomUtils() {

    }

    /**
     * Returns the value of the named attribute.
     *
     * @param element
     * @param name
     * @return <code>String</code> that represents value, or <code>null</code>
     */
    public static String getAttribute(Element element, String name) {
        try {
            return element.getAttribute(name);
        } catch (Exception e) {
            logger.error(e);   // NON-NLS
            return null;
        }
    }


    /**
     * Returns the integer attribute.
     *
     * @return <code>int</code> that represents integer value, or <code>null</code>
     */
    public static Integer getIntAttribute(Element element, String name) {
        try {
            return Integer.parseInt(getAttribute(element, name));
        } catch (Exception e) {
            logger.error(e);   // NON-NLS

            return null;
        }
    }

    /**
     * Returns the boolean attribute.
     *
     * @return <code>boolean</code> value that represents boolean, or <code>false</code>
     */
    public static boolean getBooleanAttribute(Element element, String name) {
        try {
            return Boolean.parseBoolean(getAttribute(element, name).toLowerCase());
        } catch (Exception e) {
            logger.error(e);   // NON-NLS

            return false;
        }
    }

    /**
     * Returns the text of the first child node with the given name.
     *
     * @param parentNode the parent node of the specified children
     * @param nodeName   the name of the child node to be read.
     * @return <code>String</code> that represents value, or <code>null</code>
     */
    public static String getChildText(Element parentNode, String nodeName) {
        try {
            NodeList nodeList = parentNode.getChildNodes();

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);

                if (node.getNodeName().equals(nodeName)) {
                    Node firstChild = node.getFirstChild();

                    if (firstChild != null) {
                        return firstChild.getNodeValue();
                    } else {
                        return "";
                    }
                }
            }

            return null;
        } catch (Exception e) {
            logger.error(e);   // NON-NLS

            return null;
        }
    }
}
