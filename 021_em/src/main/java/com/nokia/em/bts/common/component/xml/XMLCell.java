/*
 * Models one cell of an equipment view as a unit type, first filled with cell defaults and then
 * overwritten field by field from the child elements of an XML node. setDefaultValues multiplies
 * the cell size by SIZE_MULTIPLIER and places both icons from that scaled size. parseUnitType
 * walks the children in document order and picks a branch by element name. Border, icon and
 * offline icon elements go to the helper methods below, and unknown names go to parseUnknown.
 * Sizes and positions read from XML are multiplied by SIZE_MULTIPLIER, while setYPosition stores
 * its argument unchanged.
 */
package com.nokia.em.bts.common.component.xml;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLCell extends XMLUnitType
{   
   /*
    *  Constructor. Creates cell
    */   
   public XMLCell(Node node)
   {
      super(node);
   }
   
   public XMLCell()
   {
	   super();
   }
   
   @Override
   public void setDefaultValues()
   {      
      // Defaults for unit type -----------------------------------------------------------------  
      myName = DefaultValues.UNIT_TYPE_ID;
      myParent = DefaultValues.UNIT_TYPE_PARENT_UNIT_AREA;
      myText = DefaultValues.UNIT_TYPE_TEXT;
      myClassName = DefaultValues.CELL_OPERATIONAL_CLASS;
      myOfflineClassName = DefaultValues.CELL_OFFLINE_CLASS;
      
      mySize.width = DefaultValues.CELL_WIDTH;
      // The width is scaled before the icon positions below are derived from it. Moving the
      // scaling after those lines would place the icons for an unscaled cell.
      mySize.width *= DefaultValues.SIZE_MULTIPLIER;      
      mySize.height = DefaultValues.CELL_HEIGHT;
      mySize.height *= DefaultValues.SIZE_MULTIPLIER;

      
      // The icons sit 20 units in from the right edge and just above the vertical middle. For
      // example, a scaled size of 100 by 31 gives x = 80 and y = 31 / 2 - 2 = 13, using integer
      // division.
      myIconPosition.x = mySize.width - 20;
      myOfflineIconPosition.x = mySize.width - 20;
      myIconPosition.y = mySize.height / 2 - 2;
      myOfflineIconPosition.y = mySize.height / 2 - 2;
      
      // A fresh origin point is created, so the xpos and ypos branches of parseUnitType later
      // write into this object.
      myPoint = new Point(0, 0);      
      myBackgroundColor = Color.decode(DefaultValues.UNIT_TYPE_COLOR);
      myUnitNumberExists = DefaultValues.UNIT_TYPE_UNIT_NUMBER_EXISTS;
      myTarget = DefaultValues.UNIT_TYPE_TARGET;
       
      myBorderExists = DefaultValues.CELL_BORDER_EXISTS;
      myBorderClassName = DefaultValues.CELL_BORDER_CLASS;
      myOfflineBorderClassName = DefaultValues.OFFLINE_CELL_BORDER_CLASS;
      myIsIconDisplayed = true;
      
      // The cell font replaces any earlier font. A font element in the XML later replaces this
      // whole object.
      myFont = new XMLFont();
      myFont.setXMLFontCell();
   }

   /*
    * Defaults and XML parsing. 
    */
   @Override
   public void parseUnitType(Node node)
   {      
      NodeList childNodes = node.getChildNodes();
      
      // Each branch assigns a field, so when an element name repeats, the last occurrence wins.
      for(int i=0; i<childNodes.getLength(); i++)
      {
         Node item = childNodes.item(i);
         String strName = item.getNodeName();
         
         if("id".equals(strName))
         {
            // Each read passes the matching default to the XML helper, so the fallback for a field
            // comes from the same constant that setDefaultValues uses.
            myName = XML.getStrValue(item, DefaultValues.UNIT_TYPE_ID);   
         }
         else if("parentunitarea".equals(strName))
         {
            myParent = XML.getStrValue(item, DefaultValues.UNIT_TYPE_PARENT_UNIT_AREA);
         }
         else if("parentunittype".equals(strName))
         {
            // Parent unit type is resolved by XMLCabinet
         }
         else if("text".equals(strName))
         {
            myText = XML.getStrValue(item, DefaultValues.UNIT_TYPE_TEXT);
         }
         else if("class".equals(strName))
         {
            myClassName = XML.getStrValue(item, DefaultValues.CELL_OPERATIONAL_CLASS);
         }
         else if("offlineclass".equals(strName))
         {
            myOfflineClassName = XML.getStrValue(item, DefaultValues.CELL_OFFLINE_CLASS);
         }
         else if("width".equals(strName))
         {
            // Only the size changes here. The icon positions computed in setDefaultValues are not
            // recomputed, so they keep their old values unless icon or offlineicon elements set
            // them.
            mySize.width = XML.getIntValue(item, DefaultValues.UNIT_TYPE_WIDTH);
            mySize.width *= DefaultValues.SIZE_MULTIPLIER;
         }
         else if("height".equals(strName))
         {
            mySize.height = XML.getIntValue(item, DefaultValues.UNIT_TYPE_HEIGHT);
            mySize.height *= DefaultValues.SIZE_MULTIPLIER;
         }
         else if("rack".equals(strName))
         {
            myRackShelfSlot.setRack(XML.getIntValue(item, DefaultValues.UNIT_TYPE_RACK));
         }
         else if("shelf".equals(strName))
         {
            myRackShelfSlot.setShelf(XML.getIntValue(item, DefaultValues.UNIT_TYPE_SHELF));
         }
         else if("slot".equals(strName))
         {
            myRackShelfSlot.setSlot(XML.getIntValue(item, DefaultValues.UNIT_TYPE_SLOT));
         }
         else if("unitType".equals(strName))
         {
            // The camel-case unitType, unitVariant and unitNumber elements go into
            // myTypeVariantNumber. The lower-case unitnumber element further down is a different
            // name and sets myUnitNumber instead.
            myTypeVariantNumber.setType(XML.getStrValue(item, DefaultValues.MODULE_TYPE_TYPE));
         }
         else if("unitVariant".equals(strName))
         {
             myTypeVariantNumber.setVariant(XML.getStrValue(item, DefaultValues.MODULE_TYPE_VARIANT));
         }
         else if("unitNumber".equals(strName))
         {
             myTypeVariantNumber.setNumber(XML.getIntValue(item, DefaultValues.MODULE_TYPE_NUMBER));
         }
         else if("xpos".equals(strName))
         {
            // Positions are scaled like sizes. For example, xpos 5 with a SIZE_MULTIPLIER of 2
            // becomes x = 10.
            myPoint.x = XML.getIntValue(item, DefaultValues.UNIT_TYPE_XPOS);
            myPoint.x *= DefaultValues.SIZE_MULTIPLIER;
         }
         else if("ypos".equals(strName))
         {
            myPoint.y = XML.getIntValue(item, DefaultValues.UNIT_TYPE_YPOS);
            myPoint.y *= DefaultValues.SIZE_MULTIPLIER;
         }         
         else if("color".equals(strName))
         {
            myBackgroundColor = XML.getColorValue(item, DefaultValues.UNIT_TYPE_COLOR);
         }
         else if("unitnumberexists".equals(strName))
         {
            myUnitNumberExists = XML.getBooleanValue(item, DefaultValues.UNIT_TYPE_UNIT_NUMBER_EXISTS);
         }
         else if("unitnumber".equals(strName))
         {
            // The fallback here is 0 rather than a DefaultValues constant.
            myUnitNumber = XML.getIntValue(item, 0);
         }
         else if("target".equals(strName))
         {
            myTarget = XML.getStrValue(item, DefaultValues.UNIT_TYPE_TARGET);
         }         
         else if("border".equals(strName))
         {
            parseBorder(item);
         }
         else if("led".equals(strName))
         {
            // A led element builds a new XMLLed from its own node. Without one, myLed keeps
            // whatever value it already had.
            myLed = new XMLLed(item);
         }
         else if("font".equals(strName))
         {
            myFont = new XMLFont(item);
         }
         else if("icon".equals(strName))
         {
            parseIcon(item);
         }
         else if("offlineicon".equals(strName))
         {
            parseOfflineIcon(item);
         }
         else
         {
            // Any element name not matched above, including text nodes between elements, is passed
            // to parseUnknown.
            parseUnknown(item);
         }
      }
   }
   
   /*
    *  Parse border
    */
   @Override
   protected void parseBorder(Node node)
   {
      NodeList childNodes = node.getChildNodes();        
      
      for(int i=0; i<childNodes.getLength(); i++)
      {
         Node item = childNodes.item(i);
         String strName = item.getNodeName();
      
         // The border children use the same last-wins dispatch as parseUnitType, with the cell
         // border constants as fallbacks.
         if("exists".equals(strName))
         {
            myBorderExists = XML.getBooleanValue(item, DefaultValues.CELL_BORDER_EXISTS);
         }
         else if("class".equals(strName))
         {
            myBorderClassName = XML.getStrValue(item, DefaultValues.CELL_BORDER_CLASS);
         }
         else if("offlineclass".equals(strName))
         {
            myOfflineBorderClassName = XML.getStrValue(item, DefaultValues.CELL_BORDER_CLASS);
         }
         else
         {
            parseUnknown(item);
         }   
      }      
   }
   
   /*
    *  Parse icon position
    */
   @Override
   protected void parseIcon(Node node)
   {
      // An icon element always turns display on and replaces the whole position object with the
      // one returned by parseIconPosition.
      myIsIconDisplayed = true;
      myIconPosition = parseIconPosition(node);
   }
   
   public void setClassName(String className)
   {
      // Only the operational class changes. The offline class keeps its value.
      myClassName = className;
   }

   /*
    *  Places the cell at the given y position; the value is used as given, not scaled.
    */
   public void setYPosition(int yPosition)
   {
      myPoint.y = yPosition;
   }

   /*
    *  Parse icon for offline
    */
   protected void parseOfflineIcon(Node node)
   {
      // Unlike parseIcon, this replaces only the offline position and leaves myIsIconDisplayed as
      // it was.
      myOfflineIconPosition = parseIconPosition(node);
   }
}
