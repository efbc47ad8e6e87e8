/*
 * Holds the layout and class settings of a module read from an XML node. The inherited
 * constructors call setDefaultValues and then, when given a node, parseUnitType. parseUnitType
 * walks the children in document order and overwrites the size, position, submodule count, class
 * names and type, variant and number. Width and height tags re-run the LED layout. After the loop,
 * parseIconPosition places the icon from the final size, name, font and LED.
 */
package com.nokia.em.bts.gui.common.component.xml;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;

import javax.swing.SwingUtilities;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds module specific parameters from the xml description
 *
 */
public class XMLModule extends XMLUnitType
{
	/**
	 * It has no initialiser, so the 4 set by setDefaultValues during superclass construction
	 * survives; a submodulecount tag replaces it, passing 0 as the fallback.
	 */
	private int mySubmoduleCount;
	
	/**
	 * Constructor
	 */
	public XMLModule(Node theNode)
	{
		// The superclass constructor runs setDefaultValues before parseUnitType, before this
		// class's field initialisers run.
		super(theNode);
	}
	/**
	 * Constructor
	 */
	public XMLModule()
	{
		super();
	}
	/** 
	 * sets the default values for module unit block
	 */
	@Override
	protected void setDefaultValues() 
	{
		// Called from the superclass constructor before this class's field initialisers run, so
		// anything set here on a field declared in this class with an initialiser would be overwritten.
		mySubmoduleCount= 4;
		myName= "moduletype";
		myParent= "moduletypearea";
		myText= "";
		myClassName= "com.nokia.em.bts.gui.common.component.module.Module";
		myOfflineClassName= "com.nokia.em.bts.gui.common.commissioning.eqview.ModuleController";
		mySize.width= 139;
		mySize.height= 65;
		myTypeVariantNumber.setType("FR");
		myTypeVariantNumber.setVariant("GA");
		myTypeVariantNumber.setNumber(1);
		myPoint= new Point(0, 0);
		myBackgroundColor= Color.decode("0xF2F2F2");
		myUnitNumberExists= false;
		myUnitVariantExists= true;
		myTarget= "cabinet";
		myBorderExists= true;
		myBorderClassName= "com.nokia.em.bts.gui.common.component.module.ModuleBorder";
		myOfflineBorderClassName= "com.nokia.em.bts.gui.common.commissioning.eqview.FlexiBorder";
		myIsIconDisplayed= false;
		myIconPosition.x= 12;
		myIconPosition.y= 12;
		myIsIconDisplayed= true;
		myFont.setXMLFontModule();
		
	}
	/**
	 *	parses the xml values from module node.
	 */
	@Override
	public void parseUnitType(Node theNode)
	{
		// Whitespace text nodes between elements fall through to parseUnknown, which logs only
		// names other than #text, so they pass silently; parentmoduletype is skipped without any
		// logging.
		NodeList xmlList = theNode.getChildNodes();
		for(int i=0; i < xmlList.getLength(); i++)
		{
			Node n = xmlList.item(i);
			String tag = n.getNodeName();
			
			if (tag.equals("id"))
				myName = XML.getStrValue(n, "moduletype");
			else if (tag.equals("width"))
			{
				// The LED is re-derived from mySize after either dimension changes, so when both
				// tags are present the later call sees both values.
				mySize.width = XML.getIntValue(n, 139);
				// default LED
				myLed.setXMLLedUnit(mySize, 1);
			}
			else if (tag.equals("height"))
			{
				mySize.height = XML.getIntValue(n, 65);
				// default LED
				myLed.setXMLLedUnit(mySize, 1);
			}
			else if (tag.equals("parentmoduletype"))
			{
				continue;
			}
			else if (tag.equals("xpos"))
				myPoint.x = XML.getIntValue(n, 0);
			else if (tag.equals("ypos"))
				myPoint.y = XML.getIntValue(n, 0);
			else if (tag.equals("submodulecount"))
				mySubmoduleCount = XML.getIntValue(n, 0);
			else if (tag.equals("class"))
				myClassName = XML.getStrValue(n, "com.nokia.em.bts.gui.common.component.UnitOperational");
			else if (tag.equals("offlineclass"))
				myOfflineClassName = XML.getStrValue(n, "com.nokia.em.bts.gui.common.commissioning.eqview.UnitController");
			else if(tag.equals("unitType"))
				myTypeVariantNumber.setType(XML.getStrValue(n, "FR"));
			else if(tag.equals("unitVariant"))		
				myTypeVariantNumber.setVariant(XML.getStrValue(n, "GA"));
			else if(tag.equals("unitNumber"))
				myTypeVariantNumber.setNumber(XML.getIntValue(n, 1));
			else
				parseUnknown(n);
		}
		// This runs after the loop, so the icon uses the final size, name, font and LED position.
		parseIconPosition();
	}
	/**
	 * Reads the exists, class and offlineclass children; tags left out keep their current values,
	 * and other elements go to parseUnknown.
	 */
	@Override
	protected void parseBorder(Node theNode)
	{
		NodeList xmlList = theNode.getChildNodes();
		for(int i=0; i < xmlList.getLength(); i++)
		{
			Node n = xmlList.item(i);
			String tag = n.getNodeName();
			if (tag.equals("exists"))				myBorderExists = XML.getBooleanValue(n, true);
			else if (tag.equals("class")) 			myBorderClassName = XML.getStrValue(n, "com.nokia.em.bts.gui.common.component.UnitBorder");
			else if (tag.equals("offlineclass")) 	myOfflineBorderClassName = XML.getStrValue(n, "com.nokia.em.bts.gui.common.commissioning.eqview.OfflineUnitBorder");
			else parseUnknown(n);
		}
		
	}
	/**
	 * Replaces myIconPosition with a new Point whose xpos and ypos are percentages of the current
	 * size: width 139 and xpos 50 give x = (int)(1.39 * 50) = 69.
	 */
	@Override
	protected void parseIcon(Node theNode)
	{

		myIsIconDisplayed = true;
		myIconPosition = parseIconPosition(theNode);

	}
	
	protected void parseOfflineIcon(Node theNode)
	{
		myOfflineIconPosition = parseIconPosition(theNode);
	}

	/**
	 * @return Integer, String width.
	 */
	protected int getStringWidth()
	{
		// Integer.parseInt throws NumberFormatException unless the font size is a whole number,
		// and the Button constructor throws HeadlessException when AWT runs headless.
		Font tmpFont= new Font(myFont.getFontName(), Font.PLAIN, Integer.parseInt(myFont.getFontSize()));
		java.awt.Button b= new Button();
		FontMetrics fontMetrics = b.getFontMetrics(tmpFont);
		return javax.swing.SwingUtilities.computeStringWidth(fontMetrics, myName);
	}
	
	/**
	 * @return Integer, font height.
	 */
	protected int getFontHeight() {
		Font tmpFont= new Font(myFont.getFontName(), Font.PLAIN, Integer.parseInt(myFont.getFontSize()));
		return tmpFont.getSize();
	}
	
	/**
	 * Centres the icon across the width and halfway between where the name text ends and
	 * fontHeight + 2 above the LED. With font size 10, distance 5, LED y 50 and width 139: x = 69
	 * and end = 38. Horizontal text starts at 5 + 20 = 25, so y = 25 + 13/2 = 31. Vertical text
	 * takes one height per character plus one more.
	 */
	protected void parseIconPosition() {
        int xPosition = 0;
        int yPosition = 2;
        int fontHeight = getFontHeight();
        int endYPosition = myLed.getPosition().y - fontHeight - 2;
        int startYPosition;
        if (myFont.getOrientation() == 1) {
            startYPosition = (myFont.getDistance() + fontHeight * (myName.length() + 1));
        } else {
            startYPosition = (myFont.getDistance() + fontHeight * 2);
        }

        xPosition = mySize.width / 2;
        yPosition = startYPosition + ((endYPosition - startYPosition) / 2);

		myIconPosition.x=  xPosition;
		myIconPosition.y= yPosition;

	}

	public int getSubmoduleCount() {
		return mySubmoduleCount;
	}
	/**
	* Returns the name of the module
	*/
	public String getName() {
		return myName;
	}
	/**
	* Returns the status of the antenna i.e. whether it is even or odd submodule
	*/
	public boolean getAntennaStatus(int counter) {
		// Java's % keeps the sign, so even counters, including 0 and negative ones, give true, and
		// odd ones such as 1 or -3 give false.
		if (counter%2 == 0){
			return true;
		}
		else{
			return false;
		}
	}
}
