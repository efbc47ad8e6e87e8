/*
 * Holds the layout and identity defaults for a module unit type and overrides them from the child
 * elements of a module XML node. parseUnitType sends every child through parseItem and then
 * derives the icon position from the final size, font and LED position. Sizes and coordinates read
 * from XML are scaled by DefaultValues.SIZE_MULTIPLIER. The setRadioModuleDefaults overloads can
 * later retarget an instance to the radio module class.
 */
package com.nokia.em.bts.common.component.xml;

import com.nokia.em.bts.common.hwmodel.HWConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * XMLParser handler for parsing Module data
 * 
 */
public class XMLModule extends XMLUnitType 
{
	// Set in setDefaultValues: an initialiser here would run after the superclass constructor
	// parsed the node and overwrite the parsed count.
	private int mySubmoduleCount;
	
	public XMLModule (Node mNode)
	{
		super(mNode);
	}
	
	public XMLModule ()
	{
		super();
	}
	
	@Override
	protected void setDefaultValues()
	{
		// Class default, kept when the XML has no submodulecount element.
		mySubmoduleCount = 4;
		myName = "moduletype";
		myParent = "moduletypearea";
		myText = "";
		myClassName = "com.nokia.em.bts.common.component.module.Module";
		myOfflineClassName = "com.nokia.em.bts.common.commissioning.eqview.ModuleController";
        // 133 x 65 is the unscaled default footprint; unlike parsed values it is not multiplied by
        // SIZE_MULTIPLIER.
        mySize.width = 133;
		mySize.height = 65;
		myTypeVariantNumber.setType("FR");
		myTypeVariantNumber.setVariant("GA");
		myTypeVariantNumber.setNumber(1);
	    myPoint = new Point(0,0);
		myBackgroundColor = Color.decode("0xF2F2F2");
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
	 * Switches both the online and offline class names to ModuleRadio, marks the type as RADIO and
	 * resets the size to the unscaled 133 x 65, discarding any parsed width or height; the type
	 * letters and variant stay as they were.
	 */
	public void setRadioModuleDefaults(int unitNumber, int fspNumber)
	{
		myClassName = "com.nokia.em.bts.common.component.module.ModuleRadio";
		myOfflineClassName = "com.nokia.em.bts.common.component.module.ModuleRadio";
		myTypeVariantNumber.setNumber(unitNumber);
		myTypeVariantNumber.setFSPNumber(fspNumber);
		myType = HWConstants.RADIO;
    	mySize.width = 133;
		mySize.height = 65;
	}
	
	/**
	 * Same as the two-argument form, plus the FHS number, with the link master taken from
	 * fsmNumber.
	 */
	public void setRadioModuleDefaults(int fsmNumber, int fspNumber, int fhsNumber, int unitNumber)
	{
		myClassName = "com.nokia.em.bts.common.component.module.ModuleRadio";
		myOfflineClassName = "com.nokia.em.bts.common.component.module.ModuleRadio";
		myTypeVariantNumber.setNumber(unitNumber);
		myTypeVariantNumber.setFSPNumber(fspNumber);
		myTypeVariantNumber.setFHSNumber(fhsNumber);
		myLinkMaster = fsmNumber;
		myType = HWConstants.RADIO;
    	mySize.width = 133;
		mySize.height = 65;
	}
	
	@Override
	public void parseUnitType(Node node)
	{
		// Every child node, text and comment nodes included, goes through parseItem.
		NodeList nList = node.getChildNodes();
		for(int i=0;i<nList.getLength();i++)
		{
			Node item = nList.item(i);
			parseItem(item);
		}
		// Runs after all children so the icon position uses the final width, font and LED
		// position.
		parseIconPosition();
	}
	
	protected void parseItem(Node item)
	{
		String strName = item.getNodeName();
		
		if ("id".equals(strName))
		{
			myName = XML.getStrValue(item,"moduletype");
		}
		if ("linkMaster".equals(strName))
		{
			myLinkMaster = XML.getIntValue(item,1);
		} else if ("width".equals(strName))
	        {
	    	    // The parsed value is scaled before it is stored: XML width 133 with a multiplier
	    	    // of 1.5 gives 199 once the int cast truncates.
	    	    mySize.width = XML.getIntValue(item,133);
	    	    mySize.width = (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
	    	    // The LED layout depends on the size, so it is recomputed after each dimension
	    	    // changes, once for width and again for height.
	    	    myLed.setXMLLedUnit(mySize, 1);
	    	} else if ("height".equals(strName))
	            {
	        	    mySize.height = XML.getIntValue(item,65);
	        	    mySize.height = (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
	        	    myLed.setXMLLedUnit(mySize, 1);
	        	} else if ("parentmoduletype".equals(strName))
				{
					// The parent module type is ignored here, and returning early keeps it away
					// from parseUnknown.
					return;
				} else if ("xpos".equals(strName))
            	{
            		myPoint.x = XML.getIntValue(item,0);
            		myPoint.x = (int)(myPoint.x * DefaultValues.SIZE_MULTIPLIER);
            	} else if ("ypos".equals(strName))
            	{
            		myPoint.y = XML.getIntValue(item,0);
            		myPoint.y = (int)(myPoint.y * DefaultValues.SIZE_MULTIPLIER);
            	} else if ("submodulecount".equals(strName))
				{
					// Passes 0 as the fallback, not the class default of 4.
					mySubmoduleCount = XML.getIntValue(item, 0);
				} else if ("class".equals(strName))
				{
					myClassName = XML.getStrValue(item, "com.nokia.em.bts.common.component.UnitOperational");
				} else if ("offlineclass".equals(strName))
				{
					myOfflineClassName = XML.getStrValue(item,"com.nokia.em.bts.common.component.module.ModuleRadio");
				} else if ("unitType".equals(strName))
				{
					myTypeVariantNumber.setType( XML.getStrValue(item,"FR") );
					// Keeps myType in step with the parsed unit type string.
					myType = myTypeVariantNumber.getType();
				} else if ("unitVariant".equals(strName))
				{
					myTypeVariantNumber.setVariant( XML.getStrValue(item,"GA") );
				} else if ("unitNumber".equals(strName))
				{
					myTypeVariantNumber.setNumber( XML.getIntValue(item,1) );
				} else if ("supported".equals(strName))
				{
					mySupported = XML.getBooleanValue(item, true);
				} else if ("guiname".equals(strName))
				{
					myGuiName = XML.getStrValue(item,"");
				} else
				{
					parseUnknown(item);
				}
	}
	
	@Override
	protected void parseIcon(Node node)
	{
		myIsIconDisplayed = true;
		myIconPosition = parseIconPosition(node);
	}
	
	protected int getFontHeight()
	{
		// Get the font
		Font font = new Font( myFont.getFontName(), Font.PLAIN, Integer.parseInt(myFont.getFontSize()) );
		return font.getSize();
	}
	
	protected void parseIconPosition() 
	{
		// Calculate icon position based on unit width and height and led position.
		int fontHeight = getFontHeight();
		int startPt;
		// endPt sits fontHeight plus 2 pixels above the top of the LED.
		int endPt = myLed.getPosition().y - fontHeight - 2;
		
		if (myFont.getOrientation() == 1)
		{
			// With orientation 1 the reserved text span grows with the name: distance 5, font 10
			// and name "moduletype" (10 characters) give 5 + 10 * 11 = 115.
			startPt = myFont.getDistance() + (fontHeight * (myName.length()+1));
		}
		else
		{
			// Otherwise room for two text lines is reserved: distance 5 and font 10 give 25.
			startPt = myFont.getDistance() + (fontHeight * 2);
		}
		
		myIconPosition.x = mySize.width / 2;
		// The icon is centred horizontally and placed midway between the text and the LED: width
		// 133, startPt 25 and endPt 48 give x 66 and y 25 + 23 / 2 = 36 with integer division.
		myIconPosition.y = startPt + (endPt - startPt) / 2;
	}
	
	public int getSubmoduleCount()
	{
		return mySubmoduleCount;
	}
	
	
	/**
	 * Gets the name of the unit.
	 */	
	@Override
	public String getName()
	{
	    return myName;
	}
	
	
	/**
	 * Gets the number of the master unit.
	 */
	public int getLinkMasterNumber()
	{
	    return myLinkMaster;
	}

	/**
	 * Sets the number of the master unit.
	 */
	public void setLinkMasterNumber(int linkMaster) 
	{
	    myLinkMaster = linkMaster;
	}
	
}
