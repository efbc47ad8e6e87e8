/*
 * Holds the settings for drawing one text label: font name, style, size, color, position,
 * orientation and letter spacing. Values come either from the child elements of a parsed XML node,
 * or from one of four preset methods that fill every field with fixed defaults. Size, position and
 * distance are scaled by multipliers from DefaultValues when they are set, so the getters return
 * already scaled values. A copy made with clone gets its own Point, so moving its text leaves the
 * source unchanged.
 */
package com.nokia.em.bts.common.component.xml;

import java.awt.Color;
import java.awt.Point;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contains parameters needed to draw one Font.
 */
public class XMLFont implements Cloneable
{
    private String myName = "";
    private String myStyle = "";
    /**
     * Size is kept as a decimal string holding the already multiplied value, not the raw XML
     * number.
     */
    private String mySize = "";
    private Color myColor = Color.decode("0x000000");
    /**
     * Starts at 40,20 unscaled; scaling by SIZE_MULTIPLIER only happens when an xpos/ypos tag or a
     * preset method sets it, so a node without those tags keeps these raw values.
     */
    private Point myPoint = new Point(40,20);
    private int myOrientation = 0; //Font position can be horizontal (0) or vertical (1)
    /**
     * Stored after multiplying by SIZE_MULTIPLIER wherever this class assigns it.
     */
    private int myDistance = 1; //Distance between letters

    /**
     * Used only to report unrecognized child tags at debug level.
     */
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Creates a Font
     */
    public XMLFont()
    {
    }

    /**
     * Creates a Font
     * @param node - Node with parsed values
     */
    public XMLFont(Node node)
    {
        NodeList nodelist = node.getChildNodes();
        Node childnode;
        String strName;

        // Children are read in document order, so if a tag repeats, its last occurrence wins.
        for (int i = 0; i < nodelist.getLength(); ++i)
        {

            childnode = nodelist.item(i);
            strName = childnode.getNodeName();

            if ("name".equals(strName))
            {
                myName = XML.getStrValue(childnode, "");
            }
            if ("style".equals(strName))
            {
                myStyle = XML.getStrValue(childnode, "");
            }
            if ("size".equals(strName))
            {
                mySize = XML.getStrValue(childnode, "");
                // parseInt throws NumberFormatException for a non-integer size, which aborts the
                // constructor. For example, size 10 with a multiplier of 2 is stored as "20".
                int intMySize = Integer.parseInt(mySize);
                intMySize *= DefaultValues.FLEXI_FONT_SIZE_MULTIPLIER;
                mySize = String.valueOf(intMySize);
            }
            else if ("xpos".equals(strName))
            {
                // 40 and 20 are the fallbacks passed to the getter; the read value is then scaled,
                // so xpos 15 with a multiplier of 3 gives x = 45.
                myPoint.x = XML.getIntValue(childnode, 40);
                myPoint.x *= DefaultValues.SIZE_MULTIPLIER;
            }
            else if ("ypos".equals(strName))
            {
                myPoint.y = XML.getIntValue(childnode, 20);
                myPoint.y *= DefaultValues.SIZE_MULTIPLIER;
            }
            else if ("color".equals(strName))
            {
                myColor = XML.getColorValue(childnode, "0x000000");
            }
            else if ("orientation".equals(strName))
            {
                // Only the exact string "vertical" yields 1; any other text, including "Vertical",
                // gives horizontal (0).
                String strValue = XML.getStrValue(childnode, "vertical");
                if ("vertical".equals(strValue))
                {
                    myOrientation = 1;
                }
                else
                {
                    myOrientation = 0;
                }
            }
            else if ("distance".equals(strName))
            {
                myDistance = XML.getIntValue(childnode, 1);
                myDistance *= DefaultValues.SIZE_MULTIPLIER;
            }
            else if (!"#text".equals(childnode.getNodeName()))
            {
                myLogger.debug("XMLFont: Unknown tag <" + strName + "> found");
            }
        }

    }

    /**
     * Assigns a default 14 bold font for XMLCabinet
     */
    public void setXMLFontCabinet()
    {
        // Each value is fetched through the XML getters with a null node and a literal default,
        // then scaled the same way the constructor scales parsed values.
        myName = XML.getStrValue(null, "Nokia Sans Wide");
        myStyle = XML.getStrValue(null, "BOLD");
        mySize = XML.getStrValue(null, "14");
        int intMySize = Integer.parseInt(mySize);
        intMySize *= DefaultValues.FLEXI_FONT_SIZE_MULTIPLIER;
        mySize = String.valueOf(intMySize);
        myPoint.x = XML.getIntValue(null,40);
        myPoint.x *= DefaultValues.SIZE_MULTIPLIER;
        myPoint.y = XML.getIntValue(null,20);
        myPoint.y *= DefaultValues.SIZE_MULTIPLIER;
        myColor = XML.getColorValue(null, "0x000000");
        // Orientation becomes 1 only if the getter returns "vertical"; any other result gives 0.
        String strValue = XML.getStrValue(null, "vertical");
        if ("vertical".equals(strValue))
        {
            myOrientation = 1;
        }
        else
        {
            myOrientation = 0;
        }
        myDistance = XML.getIntValue(null,1);
        myDistance *= DefaultValues.SIZE_MULTIPLIER;
    }

    /**
     * Assigns a default 10 plain font for XMLCell
     */
    public void setXMLFontCell()
    {
        myName = XML.getStrValue(null, "Nokia Sans Wide");
        myStyle = XML.getStrValue(null, "PLAIN");
        mySize = XML.getStrValue(null, "10");
        int intMySize = Integer.parseInt(mySize);
        intMySize *= DefaultValues.FLEXI_FONT_SIZE_MULTIPLIER;
        mySize = String.valueOf(intMySize);
        myPoint.x = XML.getIntValue(null,40);
        myPoint.x *= DefaultValues.SIZE_MULTIPLIER;
        myPoint.y = XML.getIntValue(null,20);
        myPoint.y *= DefaultValues.SIZE_MULTIPLIER;
        myColor = XML.getColorValue(null, "0x000000");
        // Cell text is fixed horizontal, with a letter distance of 4 before scaling.
        myOrientation = 0;
        myDistance = XML.getIntValue(null,4);
        myDistance *= DefaultValues.SIZE_MULTIPLIER;
    }

    /**
     * Assigns a default 10 plain font for XMLUnit
     */
    public void setXMLFontUnit()
    {
        myName = XML.getStrValue(null, "Nokia Sans Wide");
        myStyle = XML.getStrValue(null, "PLAIN");
        mySize = XML.getStrValue(null, "10");
        int intMySize = Integer.parseInt(mySize);
        intMySize *= DefaultValues.FLEXI_FONT_SIZE_MULTIPLIER;
        mySize = String.valueOf(intMySize);
        myPoint.x = XML.getIntValue(null, 40);
        myPoint.x *= DefaultValues.SIZE_MULTIPLIER;
        myPoint.y = XML.getIntValue(null, 20);
        myPoint.y *= DefaultValues.SIZE_MULTIPLIER;
        myColor = XML.getColorValue(null, "0x000000");
        // Unit text differs from cell text only in being vertical.
        myOrientation = 1;
        myDistance = XML.getIntValue(null,4);
        myDistance *= DefaultValues.SIZE_MULTIPLIER;
    }

    /**
     * Assigns a default 12 plain font for XMLModule
     */
    public void setXMLFontModule()
    {
        myName = XML.getStrValue(null, "Nokia Sans Wide");
        myStyle = XML.getStrValue(null, "PLAIN");
        mySize = XML.getStrValue(null, "12");
        int intMySize = Integer.parseInt(mySize);
        intMySize *= DefaultValues.FLEXI_FONT_SIZE_MULTIPLIER;
        mySize = String.valueOf(intMySize);
        myPoint.x = XML.getIntValue(null,40);
        myPoint.x *= DefaultValues.SIZE_MULTIPLIER;
        myPoint.y = XML.getIntValue(null,20);
        myPoint.y *= DefaultValues.SIZE_MULTIPLIER;
        myColor = XML.getColorValue(null, "0x000000");
        myOrientation = 0;
        // Module letter spacing is 12 before scaling, wider than the 4 used for cells and units.
        myDistance = XML.getIntValue(null,12);
        myDistance *= DefaultValues.SIZE_MULTIPLIER;
    }

    /**
     * Method to clone object
     * @return - clone of object
     */
    public Object clone()
    {
        try
        {
            XMLFont thisFont = (XMLFont)super.clone();
            // Point is mutable and handed out by getTextPosition, so it is copied; the strings and
            // the Color are shared because they cannot change.
            thisFont.myPoint = (Point)myPoint.clone();
            return thisFont;
        }
        catch (CloneNotSupportedException e)
        {
            // Not reached while the class implements Cloneable, but a caller would receive null
            // here.
            return null;
        }
    }

    /**
     * Returns font name
     * @return - name of font
     */
    public String getFontName()
    {
        return myName;
    }

    /**
     * Returns font style
     * @return - font style
     */
    public String getFontStyle()
    {
        return myStyle;
    }

    /**
     * Returns font size
     * @return - font size
     */
    public String getFontSize()
    {
        return mySize;
    }

    /**
     * Returns font color
     * @return - font color
     */
    public Color getFontColor()
    {
        return myColor;
    }

    /**
     * Returns orientation of font
     * 0 = horizontal
     * 1 = vertical
     * @return - orientation of font
     */
    public int getOrientation ()
    {
        return myOrientation;
    }

    /**
     * Returns the text position, already scaled by SIZE_MULTIPLIER
     * @return - position of the text
     */
    public Point getTextPosition()
    {
        // Returns the internal Point itself, so a caller that moves it moves this font's text;
        // clone first to change a copy.
        return myPoint;
    }

    /**
     * Returns distance between two letters
     * @return - distance between two letters
     */
    public int getDistance()
    {
        return myDistance;
    }

    /**
     * Sets distance between two letters
     * @param distance - new distance between letters
     */
    public void setDistance (int distance)
    {
        myDistance = distance;
        // The argument is in unscaled units; setDistance(2) with a multiplier of 3 stores 6,
        // matching how parsed distances are stored.
        myDistance *= DefaultValues.SIZE_MULTIPLIER;
    }

    /**
     * Sets orientation of font
     * @param i - orientation of font
     */
    public void setOrientation (int i)
    {
        // No range check is made; elsewhere this class only produces 0 (horizontal) and 1
        // (vertical).
        myOrientation = i;
    }
}
