/*
 * Holds the layout and class settings of a unit read from an XML node, following the same flow as
 * XMLModule: defaults from setDefaultValues, then parseUnitType over the children in document
 * order, then icon placement from the final size, name, font and LED. Unlike the module, the
 * unit's id selects colours, text distance and icon visibility. Its name also decides the LED
 * argument and border classes when width or height is read. It also reads rack, shelf and slot,
 * the LED, text orientation, the offline icon, the border and the configurable flag.
 */
package com.nokia.em.bts.gui.common.component.xml;

import com.nokia.em.bts.gui.common.factory.BTSFactory;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;

import javax.swing.SwingUtilities;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds unit specific parameters from the xml description
 *
 */
public class XMLUnit extends XMLUnitType 
{
	
	/**
	  * Constructor
	 */
	public XMLUnit(Node theNode)
	{
		super(theNode);
	}
	
	/**
	 * Constructor
	 */
	public XMLUnit()
	{
		super();
	}
	
	/** 
	 * sets the default values for unit block
	 */
	protected void setDefaultValues()
	{
		myName="UNITTYPE";
		myParent="UNITAREA";
		myText="";
		myClassName= "com.nokia.em.bts.gui.common.component.UnitOperational";
		myOfflineClassName= "com.nokia.em.bts.gui.common.commissioning.eqview.UnitController";
		mySize.width= 10;
		mySize.height= 20;
		// instanceof is false while myCurrentFactory is null, so type FR, variant GA and number 1
		// are set unless it holds a BTSFactory; in that case rack, shelf and slot are set to 1
		// instead.
		if(myCurrentFactory instanceof BTSFactory)
		{
			myRackShelfSlot.setRack(1);
			myRackShelfSlot.setShelf(1);
			myRackShelfSlot.setSlot(1);
		}
		else
		{
			myTypeVariantNumber.setType("FR");
			myTypeVariantNumber.setVariant("GA");
			myTypeVariantNumber.setNumber(1);
		}
		myPoint= new Point(0, 0);
		myBackgroundColor= Color.decode("0xE6E6E6");
		myUnitNumberExists= true;
		myUnitVariantExists= true;
		myTarget= "cabinet";
		myBorderExists= true;
		myBorderClassName= "com.nokia.em.bts.gui.common.component.UnitBorder";
		myOfflineBorderClassName= "com.nokia.em.bts.gui.common.commissioning.eqview.OfflineUnitBorder";
		myIsIconDisplayed = false;
		myIconPosition.x= 150;
		myIconPosition.y= 6;
		myIsIconDisplayed = true;
		
		myFont.setXMLFontUnit();
	}
	/**
	 *	Parses the xml values from unit node.
	 */
	public void parseUnitType(Node theNode)
	{
		// Order matters: the width and height branches test myName, so an id tag placed after them
		// leaves those choices based on UNITTYPE. A border tag wins over the MHA/TILT border
		// classes only if it comes after width.
		NodeList xmlList = theNode.getChildNodes();
		for(int i=0; i < xmlList.getLength(); i++)
		{
			// Process xml tags.
			Node n = xmlList.item(i);
			String tag = n.getNodeName();
			
			if (tag.equals("id"))
			{
				myName = XML.getStrValue(n, "UNITTYPE");
				// Name tests ignore case; RAR also sets the text distance to 40, and MSU or WSC
				// turn the icon off.
				if (myName.equalsIgnoreCase("RAR"))
				{
					myBackgroundColor = Color.decode("0xCCCCCC");
					myFont.setDistance(40);
				}
				if (myName.equalsIgnoreCase("PLATE"))
					myBackgroundColor = Color.decode("0xCCCCCC");
				if (myName.equalsIgnoreCase("MSU") || myName.equalsIgnoreCase("WSC"))
					myIsIconDisplayed = false;
				if (myName.equalsIgnoreCase("AXC"))
				{
					myBackgroundColor = Color.decode("0xCCCCCC");
				}
			}
			else if (tag.equals("parentunitarea"))
				myParent = XML.getStrValue(n, "UNITAREA");
			else if (tag.equals("parentunittype"))
				continue;
			else if (tag.equals("text"))
				myText = XML.getStrValue(n, "");
			else if (tag.equals("class"))
				myClassName = XML.getStrValue(n, "com.nokia.em.bts.gui.common.component.UnitOperational");
			else if (tag.equals("offlineclass"))
				myOfflineClassName = XML.getStrValue(n, "com.nokia.em.bts.gui.common.commissioning.eqview.UnitController");
			else if (tag.equals("width"))
			{
				// MHA and TILT are matched as case-sensitive substrings, so "MHA2" gets LED
				// argument 3 and the ModuleUnitBorder class while "mha" does not. For AXC the text
				// distance is (int)(width/2 - 10 + 0.5), with the halving done by integer division
				// first: width 45 gives 22 - 10 + 0.5 = 12.5, so 12; width 10 gives -4.5, so -4.
				mySize.width = XML.getIntValue(n, 10);
				// default LED
				if ((myName.indexOf("MHA") == -1) && (myName.indexOf("TILT") == -1))
					myLed.setXMLLedUnit(mySize, 2);
				else
				{
					myLed.setXMLLedUnit(mySize, 3);
					myBorderClassName = "com.nokia.em.bts.gui.common.component.module.ModuleUnitBorder";
					myOfflineBorderClassName = "com.nokia.em.bts.gui.common.commissioning.eqview.OfflineUnitBorder";
				}
				// Name Text placement
				if (myName.equalsIgnoreCase("AXC"))
					myFont.setDistance((int)((XML.getIntValue(n, 10)/2 - 10 +0.5)));
			}
			else if (tag.equals("height"))
			{
				// Makes the same LED choice as width, without touching the border classes.
				mySize.height = XML.getIntValue(n, 20);
				// default LED
				if ((myName.indexOf("MHA") == -1) && (myName.indexOf("TILT") == -1))
					myLed.setXMLLedUnit(mySize, 2);
				else
					myLed.setXMLLedUnit(mySize, 3);
			}
			else if (tag.equals("rack"))
				myRackShelfSlot.setRack(XML.getIntValue(n, 1));
			else if (tag.equals("shelf"))
				myRackShelfSlot.setShelf(XML.getIntValue(n, 1));
			else if (tag.equals("slot"))
				myRackShelfSlot.setSlot(XML.getIntValue(n, 1));
			else if(tag.equals("unitType"))
				myTypeVariantNumber.setType(XML.getStrValue(n, "FR"));
			else if(tag.equals("unitVariant"))		
				myTypeVariantNumber.setVariant(XML.getStrValue(n, "GA"));
			else if(tag.equals("unitNumber"))
				myTypeVariantNumber.setNumber(XML.getIntValue(n, 1));
			else if (tag.equals("xpos"))
				myPoint.x = XML.getIntValue(n, 0);
			else if (tag.equals("ypos"))
				myPoint.y = XML.getIntValue(n, 0);
			else if (tag.equals("unitnumberexists"))
				myUnitNumberExists = XML.getBooleanValue(n, true);
			else if (tag.equals("unitvariantexists"))
				myUnitVariantExists = XML.getBooleanValue(n, true);
			else if (tag.equals("unitnumber"))
				myUnitNumber = XML.getIntValue(n, 0);
			else if (tag.equals("led"))
				myLed.setLedExists(n);
			else if (tag.equals("textorientation"))
			{
				// 1 = vertical, 0 = horizontal
				if (XML.getStrValue(n, "vertical").equals("vertical"))
					myFont.setOrientation(1);
				else
					myFont.setOrientation(0);
			}
			else if (tag.equals("offlineicon"))
				parseOfflineIcon(n);
			else if (tag.equals("slotcount"))
				mySlotCount = XML.getIntValue(n, 1);
			else if (tag.equals("configurable"))
				myConfigurable = XML.getBooleanValue(n, true);
			else if (tag.equals("border"))
				parseBorder(n);
			else
				parseUnknown(n);
		}
		// Runs last, overwriting the default icon position of 150,6 using the final size, name,
		// font and LED; objects built with the no-argument constructor keep those defaults.
		parseIconPosition();
	}

	@Override
	protected void parseBorder(Node theNode)
	{
		NodeList xmlList = theNode.getChildNodes();
		for(int i=0; i < xmlList.getLength(); i++)
		{
			// Process xml tags.
			Node n = xmlList.item(i);
			String tag = n.getNodeName();
			if (tag.equals("exists"))
				myBorderExists = XML.getBooleanValue(n, true);
			else if (tag.equals("class"))
				myBorderClassName = XML.getStrValue(n, "com.nokia.em.bts.gui.common.component.UnitBorder");
			else if (tag.equals("offlineclass"))
				myOfflineBorderClassName = XML.getStrValue(n, "com.nokia.em.bts.gui.common.commissioning.eqview.OfflineUnitBorder");
			else
				parseUnknown(n);
			
		}
		
	}

	@Override
	protected void parseIcon(Node theNode)
	{
		myIsIconDisplayed = true;
		myIconPosition = parseIconPosition(theNode);

	}

	/**
	 * Called for offlineicon tags. Positions are percentages of the size known at that moment, so
	 * height 20 and ypos 50 give y = 10, and later width or height tags do not rescale it.
	 */
	protected void parseOfflineIcon(Node theNode)
	{
		myOfflineIconPosition = parseIconPosition(theNode);
	}


	/**
	 * @return Integer, String width.
	 */
	protected int getStringWidth()
	{
		// Font
		Font tmpFont= new Font(myFont.getFontName(), Font.PLAIN, Integer.parseInt(myFont.getFontSize()));
		// The Button only supplies FontMetrics for the rebuilt plain font; its constructor throws
		// HeadlessException when AWT runs headless, and Integer.parseInt fails on a non-integer
		// font size.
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
	 * Uses the same placement as for modules. For example, font size 10, distance 0, LED y 60 and
	 * width 40 give end = 48 and x = 20; horizontal text starts at 20, so y = 20 + 28/2 = 34.
	 */
	protected void parseIconPosition() {
		int xPosition = 0;
		int yPosition = 2;

		int fontHeight = getFontHeight();
		int endYPosition = myLed.getPosition().y - fontHeight - 2;

		int startYPosition;
		if (myFont.getOrientation() == 1) {
			startYPosition = (myFont.getDistance() + fontHeight * (myName
					.length() + 1));
			// These two names count only 4 of their 8 heights, so at font size 10 the start drops
			// from distance + 80 to distance + 40.
			if (myName.equalsIgnoreCase("WSPEUBB")
					|| myName.equalsIgnoreCase("WSMEUBB")) {
				startYPosition -= (fontHeight * "EUBB".length());
			}
		} else
			startYPosition = (myFont.getDistance() + fontHeight * 2);

		xPosition = mySize.width / 2;
		yPosition = startYPosition + ((endYPosition - startYPosition) / 2);

		myIconPosition.x = xPosition;
		myIconPosition.y = yPosition;

	}

}
