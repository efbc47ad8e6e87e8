/*
 * Builds and holds the geometry of a status led: an exists flag, a size and a position, starting
 * at 6 by 10 at the origin. The size and position are read from child elements of a DOM node and
 * scaled by the shared size multiplier, or they are computed by setXMLLedUnit relative to the
 * enclosing unit's dimensions. The unit and module parsers call setXMLLedUnit whenever their own
 * width or height changes, and setLedExists when a led element appears. They then read the
 * position back to lay out an icon.
 */
package com.nokia.em.bts.common.component.xml;

import java.awt.Dimension;
import java.awt.Point;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * implements dataholder which reads and holds data for led component
 */
public class XMLLed implements Cloneable {
    private Dimension mySize;
    private Point myPoint;
    private Logger myLogger;
    private boolean myExists;

    /**
     * constructor for XMLLed class
     */
    public XMLLed() {
        myExists = true;
        mySize = new Dimension(6, 10);
        myPoint = new Point(0, 0);
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * constructor for XMLLed class
     * @param node for led component
     */
    public XMLLed(Node node) {
        myExists = true;
        mySize = new Dimension(6, 10);
        myPoint = new Point(0, 0);
        myLogger = Logger.getLogger(getClass());

        // Children are matched by exact, case-sensitive tag name, so a repeated tag overwrites the
        // earlier value. Whitespace text nodes fall through without a log entry.
        NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node subNode = nodeList.item(i);
            String name = subNode.getNodeName();

            if (name.equals("exists")) {
                myExists = XML.getBooleanValue(subNode, true);
            } else if (name.equals("xpos")) {
                myPoint.x = XML.getIntValue(subNode, 0);
                // Scaling follows the read, and the int cast truncates toward zero, so any
                // fraction of the scaled coordinate is dropped.
                myPoint.x = (int)(myPoint.x * DefaultValues.SIZE_MULTIPLIER);
            } else if (name.equals("ypos")) {
                myPoint.y = XML.getIntValue(subNode, 0);
                myPoint.y = (int)(myPoint.y * DefaultValues.SIZE_MULTIPLIER);
            } else if (name.equals("width")) {
                mySize.width = XML.getIntValue(subNode, 6);
                mySize.width = (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
            } else if (name.equals("height")) {
                mySize.height = XML.getIntValue(subNode, 10);
                mySize.height = (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
            } else {
                if ((subNode != null) && (!name.equals("#text"))) {
                    myLogger.debug("XMLLed: Unknown tag <" + name + "> found");
                }
            }
        }
    }

    /**
     * Returns true if led exists
     * @return true if led exists
     */
    public boolean doesExists() {
        return myExists;
    }

    /**
     * Returns led position
     * @return led position
     */
    public Point getPosition() {
        // Returns the live Point, not a copy, so a caller that changes it moves this led.
        return myPoint;
    }

    /**
     * Returns led size
     * @return led size
     */
    public Dimension getSize() {
        return mySize;
    }

    /**
     * Returns object instance
     * @return new object instance
     */
    public Object clone() {
        try {
            // super.clone copies fields shallowly. The Point and Dimension are cloned so the copy
            // can be moved or resized without changing the original, while the logger stays
            // shared.
            XMLLed xmlLed = (XMLLed)super.clone();
            xmlLed.myPoint = (Point)this.myPoint.clone();
            xmlLed.mySize = (Dimension)this.mySize.clone();
            return xmlLed;
        } catch (CloneNotSupportedException e) {
        }
        return null;
    }

    /**
     * Sets led unit
     * @param size of the unit holding the led
     * @param diff determination of led unit type
     */
    public void setXMLLedUnit(Dimension size, int diff) {
        // The flag is reassigned on every call, so a value set earlier by setLedExists does not
        // survive a later call here.
        myExists = XML.getBooleanValue(null, true);
        
        // diff picks the placement rule. Any value other than 1, 2 or 3 leaves the size and
        // position as they were.
        switch (diff) {
            // unitarea/moduletypearea-component('default') 
            // bottom right corner
            case 1:
                mySize.width = XML.getIntValue(null, 6);
                mySize.width = (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
                mySize.height = XML.getIntValue(null, 10);
                mySize.height = (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
                // Places the led 6 in from the right edge and 12 up from the bottom. For a 133 by
                // 65 unit and a 6 by 10 led, x = 133 - 6 - 6 = 121 and y = 65 - 12 - 10 = 43.
                myPoint.x = size.width - 6 - mySize.width;
                myPoint.y = size.height - 12 - mySize.height;
                break;

            // module-unit
            // center bottom, or center right side
            case 2:
                // A unit taller than it is wide gets an upright led centred horizontally. A wide
                // or square unit gets the led with its width and height fallbacks swapped, placed
                // 6 in from the right edge and centred vertically.
                if (size.width < size.height) {
                    mySize.width = XML.getIntValue(null, 6);
                    mySize.width = (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
                    mySize.height = XML.getIntValue(null, 10);
                    mySize.height = (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
                    myPoint.x = size.width / 2 - mySize.width / 2;
                    // Units under 50 high keep only a 2-pixel bottom gap instead of 7. For height
                    // 40 and led height 10, y = 40 - 2 - 10 = 28.
                    if (size.height < 50) {
                        myPoint.y = size.height - 2 - mySize.height;
                    } else {
                        myPoint.y = size.height - 7 - mySize.height;
                    }
                } else {
                    mySize.width = XML.getIntValue(null, 10);
                    mySize.width = (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
                    mySize.height = XML.getIntValue(null, 6);
                    mySize.height = (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
                    myPoint.x = size.width - 6 - mySize.width;
                    myPoint.y = size.height / 2 - mySize.height / 2;
                }
                break;

            // right side
            case 3:
                mySize.width = XML.getIntValue(null, 6);
                mySize.width = (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
                mySize.height = XML.getIntValue(null, 10);
                mySize.height = (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
                // Leaves a gap of 3 + 1 = 4 to the right edge. For width 30 and led width 6, x =
                // 30 - 3 - 6 - 1 = 20.
                myPoint.x = size.width - 3 -
                        mySize.width - 1;
                myPoint.y = size.height / 2 - mySize.height / 2;
                break;

            default:
                break;
        }
    }
    
    /**
     * Sets led exists flag Node defined
     * @param node for led
     */
    public void setLedExists(Node node) {
        NodeList nodeList = node.getChildNodes();
        // Only exists children are used here, and any other child is ignored without logging. If
        // several exists tags appear, the last one wins.
        for (int j = 0; j < nodeList.getLength(); j++) {
            Node subNode = nodeList.item(j);
            String name = subNode.getNodeName();
            if (name.equals("exists")) {
                myExists = XML.getBooleanValue(subNode,true);
            }
        }
    }

    /**
     * Sets led location
     * @param x location x-position
     * @param y location y-position
     */
    public void setLedLocation(int x, int y) {
        myPoint.x = x;
        myPoint.y = y;
    }
}
