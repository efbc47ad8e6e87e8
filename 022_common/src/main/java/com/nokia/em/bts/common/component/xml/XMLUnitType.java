/*
 * Abstract base for a unit read from XML, holding its position, parent area ID,
 * type/variant/number, rack/shelf/slot, LED, target, text and slot count. The node constructor
 * runs the subclass hook setDefaultValues before the subclass parser parseUnitType, so parsed
 * values override defaults. Because both hooks run inside this constructor, a subclass's own field
 * initializers run only afterwards and replace anything the hooks stored in those fields. A unit
 * number of 0 means none was given, and two getters then fall back to other fields. clone copies
 * every mutable member so a copy can be edited alone.
 */
package com.nokia.em.bts.common.component.xml;

import com.nokia.em.bts.common.component.module.TypeVariantNumber;
import com.nokia.em.bts.coreasset.configuration.RackShelfSlot;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for reading/allocating units from XML
 */
public abstract class XMLUnitType extends XMLObject implements Cloneable {

    /**
     * Backs both getUnitAreaID and getParent, and setUnitAreaID changes what getParent returns.
     */
    protected String myParent = null;
    protected String myText = null;
    protected Point myPoint = null;
    protected TypeVariantNumber myTypeVariantNumber = new TypeVariantNumber();
    protected RackShelfSlot myRackShelfSlot = new RackShelfSlot();
    protected boolean myUnitNumberExists = true;
    protected boolean myUnitVariantExists = true;
    protected XMLLed myLed = new XMLLed();

    protected String myTarget = null;

    /**
     * Zero is the "not given" marker read by getUnitNumber and getModuleUnitNumber.
     */
    protected int myUnitNumber = 0;
    protected int mySlotCount = 1;

    /**
     * Constructor
     */
    public XMLUnitType() {
        super();
        setDefaultValues();
    }

    /**
     * Constructor
     * @param parent XML node
     */
    public XMLUnitType(Node parent) {
        super();
        setDefaultValues();
        parseUnitType(parent);
    }

    /**
     * Set default values of the unit type
     */
    protected abstract void setDefaultValues();

    /**
     * Parse unit type from XML node
     * @param unit XML node
     */
    public abstract void parseUnitType(Node unit);

    public String getUnitAreaID() {
        return myParent;
    }

    public void setUnitAreaID(String unitAreaID) {
        myParent = unitAreaID;
    }

    public Point getPosition() {
        return myPoint;
    }

    public void setPosition(Point p) {
        myPoint = p;
    }

    /**
     * @return LED of the unit
     */
    public XMLLed getLed() {
        return myLed;
    }
    
    public boolean doesUnitNumberExist() {
        return myUnitNumberExists;
    }

    public boolean doesUnitVariantExist() {
        return myUnitVariantExists;
    }

    public RackShelfSlot getRackShelfSlot() {
        return myRackShelfSlot;
    }
    
    public TypeVariantNumber getTypeVariantNumber() {
        return myTypeVariantNumber;
    }

    public void setTypeVariantNumber(TypeVariantNumber typeVariantNumber) {
        myTypeVariantNumber = typeVariantNumber;
    }

    public String getParent() {
        return myParent;
    }

    public String getTarget() {
        return myTarget;
    }

    public String getText() {
        return myText;
    }

    public int getSlotCount() {
        return mySlotCount;
    }

    /**
     * Get unit number from xml file. In case xml file is without unit number
     * attribute the slot of the rack/shelf/slot is returned.
     * @return unit number
     */
    public int getUnitNumber() {
        // With no unit number the slot is used: myUnitNumber 0 and slot 3 returns 3, while
        // myUnitNumber 5 returns 5 whatever the slot.
        if (myUnitNumber == 0) {
            return myRackShelfSlot.getSlot();
        } else {
            return myUnitNumber;
        }
    }

    /**
     * Get slot number of unit. In case xml file is without unit number
     * attribute, the variant number is returned.
     * @return slot number
     */
    public int getModuleUnitNumber() {
        // Same zero test as getUnitNumber, but the fallback is the number from myTypeVariantNumber
        // instead of the slot.
        if (myUnitNumber == 0) {
            return myTypeVariantNumber.getNumber();
        } else {
            return myUnitNumber;
        }
    }
    
    /**
     * Clone object
     * @return cloned unit
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so each following line swaps in a copy of a
            // mutable object; without them the clone and the original would share and co-modify
            // those objects.
            XMLUnitType clone = (XMLUnitType) super.clone();
            clone.myRackShelfSlot = (RackShelfSlot) myRackShelfSlot.clone();
            clone.myTypeVariantNumber = (TypeVariantNumber) myTypeVariantNumber.clone();
            clone.myFont = (XMLFont) myFont.clone();
            clone.myLed = (XMLLed) myLed.clone();
            clone.myPoint = (Point) myPoint.clone();
            clone.mySize = (Dimension) mySize.clone();
            clone.myIconPosition = (Point) myIconPosition.clone();
            clone.myOfflineIconPosition = (Point) myOfflineIconPosition.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
        }
        // Reached only after the catch swallows CloneNotSupportedException, so callers get null in
        // that case.
        return null;
    }

    protected int myLinkMaster = 1;

    protected Point parseIconPosition(Node icon) {
        NodeList nodes = icon.getChildNodes();
        Point iconPosition = new Point();
        // Each child's integer value is read twice, once with default 150 and once with default 6,
        // and both are scaled; only the result matching the child's name is kept.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String strName = node.getNodeName();

            int intIconPlaceX = XML.getIntValue(node, 150);
            int intIconPlaceY = XML.getIntValue(node, 6);

            double intMyWidth  = mySize.width;
            double intMyHeight = mySize.height;
            
                    // positions are given as percentages of the unit size
                    int intXpoint  = (int)(((intMyWidth/100.0) * intIconPlaceX));
                    // Truncating cast: width 75 and value 33 give 0.75 * 33 = 24.75, stored as 24.
                    int intYpoint  = (int)(((intMyHeight/100.0) * intIconPlaceY));

            // A missing xpos or ypos child leaves that coordinate at 0 from new Point().
            if ("xpos".equals(strName)) {
                iconPosition.x = intXpoint;
            } else if ("ypos".equals(strName)) {
                iconPosition.y = intYpoint;
            } else {
                parseUnknown(node);
            }
        }
        return iconPosition;
    }
    
    /**
     * Parse UnitBorder data.
     * @param border xml node to be parsed.
     */
    @Override
    protected void parseBorder(Node border) {
        // Each recognised child overwrites one inherited border field, using the given class name
        // as default; unrecognised children go to parseUnknown.
        NodeList nodes = border.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String strName = node.getNodeName();
            if ("exists".equals(strName)) {
                myBorderExists = XML.getBooleanValue(node, true);
            } else if ("class".equals(strName)) {
                myBorderClassName = XML.getStrValue(node, "com.nokia.em.bts.common.component.UnitBorder");
            } else if ("offlineclass".equals(strName)) {
                myOfflineBorderClassName = XML.getStrValue(node, "com.nokia.em.bts.common.commissioning.eqview.OfflineUnitBorder");
            } else {
                parseUnknown(node);
            }
        }
    }
    
}
