/*
 * Reads a module's description from a DOM node into the fields inherited from XMLUnitType and
 * XMLObject, plus a submodule count, starting from fallbacks set in setDefaultValues.
 * parseUnitType walks the children once, and each width or height resets the led to the
 * bottom-right corner of the current size. After the loop, the icon position is derived from that
 * led's y, the font settings and the module name. Border and icon nodes go through the hook
 * overrides. getAntennaStatus answers only from the parity of its argument.
 */
package com.nokia.em.bts.common.component.xml;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.SwingUtilities;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * implements dataholder which reads and holds data for module component
 */
public class XMLModule extends XMLUnitType {
    /**
     * Because this field has no initializer, a value stored while the superclass constructor runs
     * is kept. Adding an initializer would reset it once that constructor returns.
     */
    private int mySubmoduleCount;

    /**
     * constructor for XMLModule class
     */
    public XMLModule() {
    }

    /**
     * constructor for XMLModule class
     * @param node for module component
     */
    public XMLModule(Node node) {
        super(node);
    }

    /**
     * Sets default values
     */
    protected void setDefaultValues() {
        // Called from the superclass constructors, before the node is parsed.
        mySubmoduleCount = 4;
        myName = "moduletype";
        myParent = "moduletypearea";
        myText = "";
        myClassName = "com.nokia.em.bts.common.component.module.Module";
        myOfflineClassName = "com.nokia.em.bts.common.commissioning.eqview.ModuleController";
        // The 133 by 65 default is unscaled, whereas sizes read by parseUnitType are multiplied by
        // the size multiplier.
        mySize.width = 133;
        mySize.height = 65;
        myTypeVariantNumber.setType("FR");
        myTypeVariantNumber.setVariant("GA");
        myTypeVariantNumber.setNumber(1);
        myPoint = new Point(0, 0);
        myBackgroundColor = Color.decode("0xF2F2F2");
        // Modules default to showing no unit number, while XMLUnit defaults to showing it.
        myUnitNumberExists = false;
        myUnitVariantExists = true;
        myTarget = "cabinet";
        myBorderExists = true;
        myBorderClassName = "com.nokia.em.bts.common.component.module.ModuleBorder";
        myOfflineBorderClassName = "com.nokia.em.bts.common.commissioning.eqview.FlexiBorder";
        myIsIconDisplayed = false;
        myIconPosition.x = 12;
        myIconPosition.y = 12;
        myIsIconDisplayed = true;
        myFont.setXMLFontModule();
    }

    /**
     * Parses xml-file
     * @param node read from xml-file
     */
    public void parseUnitType(Node node) {
        NodeList nodeList = node.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node subNode = nodeList.item(i);
            String name = subNode.getNodeName();
            if (name.equals("id")) {
                myName = XML.getStrValue(subNode, "moduletype");
            } else if (name.equals("width")) {
                mySize.width = XML.getIntValue(subNode, 133);
                mySize.width = (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
                // Placement 1 puts the led at the bottom right. It is recomputed after both width
                // and height, so the later of the two decides the led y that parseIconPosition
                // uses.
                myLed.setXMLLedUnit(mySize, 1);
            } else if (name.equals("height")) {
                mySize.height = XML.getIntValue(subNode, 65);
                mySize.height = (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
                myLed.setXMLLedUnit(mySize, 1);
            } else if (name.equals("parentmoduletype")) {
            } else if (name.equals("xpos")) {
                myPoint.x = XML.getIntValue(subNode, 0);
                myPoint.x = (int)(myPoint.x * DefaultValues.SIZE_MULTIPLIER);
            } else if (name.equals("ypos")) {
                myPoint.y = XML.getIntValue(subNode, 0);
                myPoint.y = (int)(myPoint.y * DefaultValues.SIZE_MULTIPLIER);
            } else if (name.equals("submodulecount")) {
                // Passes a fallback of 0, whereas the value before parsing is 4.
                mySubmoduleCount = XML.getIntValue(subNode, 0);
            } else if (name.equals("class")) {
                // The fallback class names passed here are the unit ones, not the module defaults
                // set in setDefaultValues.
                myClassName = XML.getStrValue(subNode, "com.nokia.em.bts.common.component.UnitOperational");
            } else if (name.equals("offlineclass")) {
                myOfflineClassName = XML.getStrValue(subNode, "com.nokia.em.bts.common.component.module.ModuleRadio");
            } else if (name.equals("unitType")) {
                myTypeVariantNumber.setType(XML.getStrValue(subNode, "FR"));
                myType = myTypeVariantNumber.getType();
            }else if (name.equals("unitVariant")) {
                myTypeVariantNumber.setVariant(XML.getStrValue(subNode, "GA"));
            } else if (name.equals("unitNumber")) {
                myTypeVariantNumber.setNumber(XML.getIntValue(subNode, 1));
            } else if (name.equals("supported")) {
                mySupported = XML.getBooleanValue(subNode, true);
            } else if (name.equals("guiname")) {
                myGuiName = XML.getStrValue(subNode, "");
            }else {
                // Tags not listed above, such as led or textorientation, reach parseUnknown and
                // are logged as errors unless they are whitespace text. parentmoduletype has an
                // empty branch, so it is accepted without logging.
                parseUnknown(subNode);
            }
        }
        // Runs after the loop so it sees the final led y set by setXMLLedUnit.
        parseIconPosition();
    }

    /**
     * parses border
     * @param node for border
     */
    protected void parseBorder(Node node) {
        NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node subNode = nodeList.item(i);
            String name = subNode.getNodeName();
            if (name.equals("exists")) {
                myBorderExists = XML.getBooleanValue(subNode, true);
            } else if (name.equals("class")) {
                myBorderClassName = XML.getStrValue(subNode, "com.nokia.em.bts.common.component.UnitBorder");
            }  else if (name.equals("offlineclass")) {
                myOfflineBorderClassName = XML.getStrValue(subNode, "com.nokia.em.bts.common.commissioning.eqview.OfflineUnitBorder");
            } else {
                parseUnknown(subNode);
            }
        }
    }

    /**
     * parses icon
     * @param node for icon
     */
    protected void parseIcon(Node node) {
        myIsIconDisplayed = true;
        myIconPosition = parseIconPosition(node);
    }

    /**
     * parses offline icon
     * @param node for icon
     */
    protected void parseOfflineIcon(Node node) {
        myOfflineIconPosition = parseIconPosition(node);
    }

    /**
     * calculates device name width
     * @return device name width
     */
    protected int getStringWidth() {
        Font font = new Font(myFont.getFontName(), Font.PLAIN, new Integer(myFont.getFontSize()).intValue());
        // Measures the name with font metrics from a throwaway AWT Button, so no displayed
        // component is needed.
        return SwingUtilities.computeStringWidth(new Button().getFontMetrics(font), myName);
    }

    /**
     * calculates device name height
     * @return device name height
     */
    protected int getFontHeight() {
        Font font = new Font(myFont.getFontName(), Font.PLAIN, new Integer(myFont.getFontSize()).intValue());
        // The point size stands in for the line height in the icon layout.
        return font.getSize();
    }

    /**
     * parses icon position
     */
    protected void parseIconPosition() {
        int stringHeight = getFontHeight();
        int rightLedYPos = myLed.getPosition().y;
        int iconHeight = rightLedYPos - stringHeight - 2;
        int iconYPos = 0;
        // Vertical
        if (myFont.getOrientation() == 1) {
            // Vertical text needs the name length plus one lines. The default name moduletype has
            // 10 characters, so it gives distance + 11 * size.
            iconYPos = myFont.getDistance() + stringHeight 
                    * (myName.length() + 1);
        } else {
            iconYPos = myFont.getDistance() + stringHeight * 2;
        }
        myIconPosition.x = mySize.width / 2;
        // For a 133 by 65 module with a led 10 high, the led y is 65 - 12 - 10 = 43. With font
        // size 10, distance 5 and horizontal text, iconHeight = 43 - 10 - 2 = 31 and iconYPos =
        // 25, so y = 25 + 6 / 2 = 28 and x = 66.
        myIconPosition.y = iconYPos + (iconHeight - iconYPos) / 2;
    }

    /**
     * Returns submodule count
     * @return submodule count
     */
    public int getSubmoduleCount() {
        return mySubmoduleCount;
    }

    /**
     * Returns antenna status
     * @param printOrder of antenna status
     * @return antenna status
     */
    public boolean getAntennaStatus(int printOrder) {
        // Zero and even numbers, negative ones included, give true. Odd numbers give false,
        // because a negative odd value leaves a remainder of -1, which is not 0.
        if ((printOrder % 2) == 0 ? true : false) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns module type name
     * @return Returns module type name
     */
    public String getName() {
        return myName;
    }

}
