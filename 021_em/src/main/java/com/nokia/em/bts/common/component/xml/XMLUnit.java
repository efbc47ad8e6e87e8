/*
 * Reads a unit's description from a DOM node into the fields inherited from XMLUnitType and
 * XMLObject. setDefaultValues first supplies fallback names, classes, size, colour and font
 * settings. parseUnitType walks the node's children once, applies overrides that depend on the id,
 * and repositions the shared led each time a width or height arrives, so the led follows the
 * latest size. After the loop it derives the icon position from the led's final y and from the
 * font's size, distance and orientation, so that step has to come last. Border, icon and
 * offline-icon nodes are handled by the hook overrides declared in XMLObject.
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
 * implements dataholder which reads and holds data for unit component
 */
public class XMLUnit extends XMLUnitType {
    /**
     * constructor for XMLUnit class
     */
    public XMLUnit() {
    }

    /**
     * constructor for XMLUnit class
     * @param node for unit component
     */
    public XMLUnit(Node node) {
        super(node);
    }

    /**
     * Sets default values
     */
    protected void setDefaultValues() {
        // These fallbacks are in unscaled units, unlike the values read by parseUnitType, which
        // are multiplied by the size multiplier.
        myName = "UNITTYPE";
        myParent = "UNITAREA";
        myText = "";
        myClassName = "com.nokia.em.bts.common.component.UnitOperational";
        myOfflineClassName="com.nokia.em.bts.common.component.module.ModuleRadio";
        mySize.width = 10;
        mySize.height = 20;
        
        myTypeVariantNumber.setType("FR");
        myTypeVariantNumber.setVariant("GA");
        myTypeVariantNumber.setNumber(1);
        myPoint = new Point(0, 0);
        myBackgroundColor = Color.decode("0xE6E6E6");
        myUnitNumberExists = true;
        myUnitVariantExists = true;
        myTarget = "cabinet";
        myBorderExists = true;
        myBorderClassName = "com.nokia.em.bts.common.component.UnitBorder";
        myOfflineBorderClassName = "com.nokia.em.bts.common.commissioning.eqview.OfflineUnitBorder";
        myIsIconDisplayed = false;
        // These icon coordinates are replaced by parseIconPosition when parseUnitType finishes.
        myIconPosition.x = 150;
        myIconPosition.y = 6;
        myIsIconDisplayed = true;
        myFont.setXMLFontUnit();
    }

    /**
     * parses unit
     * @param node for unit
     */
    public void parseUnitType(Node node) {
        NodeList nodeList = node.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node subNode = nodeList.item(i);
            String name = subNode.getNodeName();

            if (name.equals("id")) {
                // Names are matched case-insensitively. RAR, PLATE and AXC switch to a 0xCCCCCC
                // background, PLATE drops its border and MSU hides its icon. RAR's font distance
                // of 40 later pushes the icon down in parseIconPosition.
                myName = XML.getStrValue(subNode, "UNITTYPE");
                if (myName.equalsIgnoreCase("RAR")) {
                    myBackgroundColor = Color.decode("0xCCCCCC");
                    myFont.setDistance(40);
                }
                if (myName.equalsIgnoreCase("PLATE")) {
                    myBorderExists = false;
                    myBackgroundColor = Color.decode("0xCCCCCC");
                }
                if (myName.equalsIgnoreCase("MSU")) {
                    myIsIconDisplayed = false;
                }
                if (myName.equalsIgnoreCase("AXC")) {
                    myBackgroundColor = Color.decode("0xCCCCCC");
                }
            } else if (name.equals("parentunitarea")) {
                myParent = XML.getStrValue(subNode, "UNITAREA");
            } else if (name.equals("parentunittype")) {
            } else if (name.equals("text")) {
                myText = XML.getStrValue(subNode, "");
            } else if (name.equals("class")) {
                myClassName = XML.getStrValue(subNode, "com.nokia.em.bts.common.component.UnitOperational");
            } else if (name.equals("offlineclass")) {
                myOfflineClassName = XML.getStrValue(
                    subNode,
                    "com.nokia.em.bts.common.component.module.ModuleRadio"
                );
            } else if (name.equals("width")) {
                mySize.width = XML.getIntValue(subNode, 10);
                mySize.width = (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
                // These are case-sensitive substring tests on the current myName. They see the id
                // only if the id element came before width in the document; otherwise they test
                // the default UNITTYPE and choose placement 2.
                if (myName.indexOf("MHA") == -1 && myName.indexOf("TILT") == -1) {
                    // Recomputes the led from the size just updated. The height may not have been
                    // read yet, so the final placement is made by whichever of width or height
                    // comes last.
                    myLed.setXMLLedUnit(mySize, 2);
                } else {
                    myLed.setXMLLedUnit(mySize, 3);
                    myBorderClassName = "com.nokia.em.bts.common.component.module.ModuleUnitBorder";
                    myOfflineBorderClassName = "com.nokia.em.bts.common.commissioning.eqview.OfflineUnitBorder";
                }
                if (myName.equalsIgnoreCase("AXC")) {
                    // Uses the raw, unscaled width again and halves it with integer division
                    // first. A width of 61 gives 61 / 2 = 30, then 30 - 10 + 0.5 = 20.5, which is
                    // truncated to a distance of 20.
                    myFont.setDistance(
                        (int)((XML.getIntValue(subNode, 10))/2 -
                            10 + 0.5)
                    );
                }
            } else if (name.equals("height")) {
                mySize.height = XML.getIntValue(subNode, 20);
                mySize.height = (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
                if (myName.indexOf("MHA") == -1 && myName.indexOf("TILT") == -1) {
                    myLed.setXMLLedUnit(mySize, 2);
                } else {
                    // Unlike the width branch, this path does not switch the border classes, so
                    // those change only when a width element is present.
                    myLed.setXMLLedUnit(mySize, 3);
                }
            } else if (name.equals("rack")) {
                myRackShelfSlot.setRack(XML.getIntValue(subNode, 1));
            } else if (name.equals("shelf")) {
                myRackShelfSlot.setShelf(XML.getIntValue(subNode, 1));
            } else if (name.equals("slot")) {
                myRackShelfSlot.setSlot(XML.getIntValue(subNode, 1));
            } else if (name.equals("unitType")) {
                myTypeVariantNumber.setType(XML.getStrValue(subNode, "FR"));
                myType = myTypeVariantNumber.getType();
            }else if (name.equals("unitVariant")) {
                myTypeVariantNumber.setVariant(XML.getStrValue(subNode, "GA"));
            } else if (name.equals("unitNumber")) {
                myTypeVariantNumber.setNumber(XML.getIntValue(subNode, 1));
            } else if (name.equals("xpos")) {
                myPoint.x = XML.getIntValue(subNode, 0);
                myPoint.x = (int)(myPoint.x * DefaultValues.SIZE_MULTIPLIER);
            } else if (name.equals("ypos")) {
                myPoint.y = XML.getIntValue(subNode, 0);
                myPoint.y = (int)(myPoint.y * DefaultValues.SIZE_MULTIPLIER);
            } else if (name.equals("unitnumberexists")) {
                myUnitNumberExists = XML.getBooleanValue(subNode, true);
            } else if (name.equals("unitvariantexists")) {
                myUnitVariantExists = XML.getBooleanValue(subNode, true);
            } else if (name.equals("unitnumber")) {
                // Tag names are compared case-sensitively. unitnumber sets the plain unit number,
                // while unitNumber above feeds the type, variant and number triple.
                myUnitNumber = XML.getIntValue(subNode, 0);
            } else if (name.equals("led")) {
                // Only the exists child of the led element is applied, and a later width or height
                // tag re-runs setXMLLedUnit, which reassigns that flag.
                myLed.setLedExists(subNode);
            } else if (name.equals("textorientation")) {
                // Any text other than exactly vertical, including a different letter case, selects
                // horizontal orientation 0.
                if (XML.getStrValue(subNode, "vertical").equals("vertical")) {
                    myFont.setOrientation(1);
                } else {
                    myFont.setOrientation(0);
                }
            } else if (name.equals("offlineicon")) {
                parseOfflineIcon(subNode);
            } else if (name.equals("slotcount")) {
                mySlotCount = XML.getIntValue(subNode, 1);
            } else if (name.equals("configurable")) {
                myConfigurable = XML.getBooleanValue(subNode, true);
            } else if (name.equals("supported")) {
                mySupported = XML.getBooleanValue(subNode, true);
            } else if (name.equals("guiname")) {
                myGuiName = XML.getStrValue(subNode, "");
            } else {
                // parseUnknown logs unrecognised tags as errors but skips whitespace text nodes.
                // parentunittype has its own empty branch above, so it is accepted without
                // logging.
                parseUnknown(subNode);
            }
        }
        // Must follow the loop, because it reads the led position and font settings that the loop
        // last updated.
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
                myBorderClassName = XML.getStrValue(
                    subNode,
                    "com.nokia.em.bts.common.component.UnitBorder"
                );
            } else if (name.equals("offlineclass")) {
                myOfflineBorderClassName = XML.getStrValue(
                     subNode,
                     "com.nokia.em.bts.common.commissioning.eqview.OfflineUnitBorder"
                );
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
        // An icon element is enough to turn the icon on.
        myIsIconDisplayed = true;
        myIconPosition = parseIconPosition(node);
    }

    /**
     * parses offline icon
     * @param node for offline icon
     */
    protected void parseOfflineIcon(Node node) {
        myOfflineIconPosition = parseIconPosition(node);
    }

    /**
     * calculates device name width
     * @return device name width
     */
    protected int getStringWidth() {
        // Builds a plain font from the configured name and size, and measures myName with the
        // metrics of a throwaway AWT Button, so no displayed component is needed.
        Font font = new Font(myFont.getFontName(),
            Font.PLAIN,
            new Integer(myFont.getFontSize()).intValue()
        );
        return SwingUtilities.computeStringWidth(
            new Button().getFontMetrics(font),myName
        );
    }

    /**
     * calculates device name height
     * @return device name height
     */
    protected int getFontHeight() {
        Font font = new Font(
            myFont.getFontName(),Font.PLAIN, new Integer(myFont.getFontSize()).intValue()
        );
        // Returns the font's point size rather than measured ascent plus descent, so the layout
        // below spaces text lines by point size alone.
        return font.getSize();
    }

    /**
     * parses icon position
     */
    protected void parseIconPosition() {
        int stringHeight = getFontHeight();
        int rightLedYPos = myLed.getPosition().y;
        // The led's top edge, less one text line and a 2-pixel gap, bounds the icon area from
        // below.
        int iconHeight = rightLedYPos - stringHeight - 2;
        int iconYPos = 0;
        
        // Vertical
        if (myFont.getOrientation() == 1) {
            // Vertical text stacks one character per line, so the text block takes the name length
            // plus one lines. For distance 5, size 10 and the name AXC, that is 5 + 10 * 4 = 45.
            iconYPos = myFont.getDistance() + stringHeight 
                    * (myName.length() + 1);
        } else {
            iconYPos = myFont.getDistance() + stringHeight * 2;
        }
        myIconPosition.x = mySize.width  / 2;
        // Centres the icon between the text block and the led. With led y 100, font size 10,
        // distance 5 and horizontal text, iconHeight = 100 - 10 - 2 = 88 and iconYPos = 5 + 20 =
        // 25, so y = 25 + (88 - 25) / 2 = 56.
        myIconPosition.y = 
            iconYPos + (iconHeight - iconYPos)/2;
    }
}
