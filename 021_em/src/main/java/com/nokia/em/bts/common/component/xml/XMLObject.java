package com.nokia.em.bts.common.component.xml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * interface to XML element
 */
public abstract class XMLObject {
    /**
     * Private, so subclasses log through parseUnknown instead of directly.
     */
    private Logger myLogger;
    protected boolean mySupported;
    protected Dimension mySize;
    protected String myName;
    protected String myGuiName;
    protected String myClassName;
    protected String myOfflineClassName;
    protected XMLFont myFont;
    protected boolean myBorderExists;
    protected String myBorderClassName;
    protected String myOfflineBorderClassName;
    protected Color myBackgroundColor;
    protected boolean myIsIconDisplayed;
    protected Point myIconPosition;
    protected Point myOfflineIconPosition;
    /**
     * Public, static and mutable: any change to this Point is seen by every user.
     */
    public static Point ORIGIN = new Point(0, 0);
    protected boolean myConfigurable;
    protected String myType;

    /**
     * constructor for XMLObject class
     */
    public XMLObject() {
        // Getters below return the live Dimension and Point objects, so callers can change this
        // object's state through them.
        myLogger = Logger.getLogger(getClass());
        mySupported = true;
        mySize = new Dimension();
        myName = null;
        myGuiName = null;
        myClassName = null;
        myOfflineClassName = null;
        myFont = new XMLFont();
        // Subclasses that want a border must turn this on in their defaults or when parsing.
        myBorderExists = false; // Default value for this is false
        myBorderClassName = null;
        myOfflineBorderClassName = null;
        myBackgroundColor = null;
        myIsIconDisplayed = false;
        myIconPosition = new Point();
        myOfflineIconPosition = new Point();
        myConfigurable = true;
        // Starts empty rather than null, so getType never returns null unless a subclass assigns
        // null.
        myType = "";
    }

    /**
     * Returns class name
     * @return class name
     */
    public String getClassName() {
        return myClassName;
    }

    /**
     * Returns gui name
     * @return gui name
     */
    public String getGuiName() {
        return myGuiName;
    }

    /**
     * Returns boolean value of support status
     * @return boolean value of support status
     */
    public boolean isSupported() {
        return mySupported;
    }

    /**
     * Returns object type
     * @return object type
     */
    public String getType() {
        return myType;
    }

    /**
     * Returns offline class name
     * @return offline class name
     */
    public String getOfflineClassName() {
        return myOfflineClassName;
    }


    /**
     * Returns XMLFont object
     * @return font
     */
    public XMLFont getFont() {
        return myFont;
    }

    /**
     * Returns object name
     * @return object name
     */
    public String getName() {
        return myName;
    }

    /**
     * Returns object size
     * @return object size
     */
    public Dimension getSize() {
        return mySize;
    }

    /**
     * Returns background color
     * @return background color
     */
    public Color getColor() {
        return myBackgroundColor;
    }

    /**
     * Returns boolean value of border existence
     * @return boolean value of border existence
     */
    public boolean doesBorderExist() {
        return myBorderExists;
    }

    /**
     * Returns boolean value of icon existence
     * @return boolean value of icon existence
     */
    public boolean isIconDisplayed() {
        return myIsIconDisplayed;
    }

    /**
     * Returns icon position
     * @return icon position
     */
    public Point getIconPosition() {
        return myIconPosition;
    }

    /**
     * Returns border class
     * @return border class
     */
    public String getBorderClass() {
        return myBorderClassName;
    }

    /**
     * Returns offline border class
     * @return offline border class
     */
    public String getOfflineBorderClass() {
        return myOfflineBorderClassName;
    }

    /**
     * Returns offline icon position
     * @return offline icon position
     */
    public Point getOfflineIconPosition() {
        return myOfflineIconPosition;
    }

    public abstract Point getPosition();

    /**
     * parses border
     * @param node for border
     */
    protected abstract void parseBorder(Node node);

    /**
     * parses icon
     * @param node for icon
     */
    protected abstract void parseIcon(Node node);

    /**
     * parses undefined node
     * @param node for unknown
     */
    protected void parseUnknown(Node node) {
        // Whitespace text nodes are skipped; every other unrecognised tag is logged at error level
        // and then ignored.
        if ((node != null) && (!node.getNodeName().equals("#text"))) {
            myLogger.error("XMLObject: Unknown tag" + " <" + node.getNodeName() + ">");
        }
    }

    /**
     * Returns configurable value
     * @return configurable value
     */
    public boolean isConfigurable() {
        return myConfigurable;
    }
}
