/*
 * Builds a cabinet view model from an XML stream. The constructor sets the cabinet defaults,
 * parses the stream with entity expansion turned off, and passes the first equipmentview element
 * to parseEquipmentView. That method handles each child in document order. A cabinet element sets
 * this object's own fields, a unitarea element adds to myUnitAreas, and a unittype or moduletype
 * element adds an XMLUnit or XMLModule template to myUnitTypes. A unit or module element clones
 * the template whose name matches its parent id, overlays its own elements and stores the result
 * in myUnits. Any exception stops parsing and is logged at debug level, leaving whatever was
 * parsed up to that point.
 */
package com.nokia.em.bts.common.component.xml;

import java.awt.Color;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLCabinet extends XMLObject
{
   /**
    * Holds one XMLUnitArea per unitarea element, in document order.
    */
   protected List myUnitAreas = new ArrayList();
   /**
    * Holds the resolved units and modules built by parseUnit. getUnits returns this list itself.
    */
   protected List myUnits = new ArrayList();
   /**
    * Holds the templates that parseUnit searches by name, in the order they were read.
    */
   protected List myUnitTypes = new ArrayList();
   
   protected List myModuleTypes = new ArrayList();
   protected List myModules = new ArrayList();
   
   // Type and internal variables ----------
   private String myCabinetType;
   private String myCabinetId;
   private int myCellNumbers;
   private String myCellClass;
   /**
    * Starts with the operational default and changes only when a cellgroupclass element is
    * present.
    */
   private String myCellGroupClass = DefaultValues.CELLGROUP_OPERATIONAL_CLASS;
   
   private Logger myLogger = Logger.getLogger(getClass());
   public static final String FLEXI = "Flexi";
   
   // Construction ------------------------------------------------------------------------
   public XMLCabinet(InputStream in)
   {
      try
      {           
         // The defaults are set first, so elements found below overwrite them and absent elements
         // keep them.
         setDefaultValues();
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // Do not resolve external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // Together with the two features above, this stops the parser from pulling in or
         // expanding entity content.
         factory.setExpandEntityReferences(false);
         DocumentBuilder builder = factory.newDocumentBuilder();
         Document doc = builder.parse(in);
         // Only the first equipmentview element is read. If there is none, the cabinet keeps its
         // defaults and has no units.
         NodeList nodeList = doc.getElementsByTagName("equipmentview");
         if(nodeList.getLength() > 0)
         {
            parseEquipmentView(nodeList.item(0));
         }
      }
      catch(Exception e)
      {
         // Parse errors and unsupported parser features both end up here. The constructor still
         // returns, and the failure shows only in the debug log.
         myLogger.debug("Error in XML: ", e);
      }
   }

   // Private parsers ---------------------------------------------------------------------
   private void setDefaultValues()
   {
      myName = DefaultValues.UNKNOWN_TEXT;
      myClassName = DefaultValues.CABINET_CLASS;
      // These defaults are stored unscaled, whereas a size read from a cabinet element is
      // multiplied by SIZE_MULTIPLIER.
      mySize.width = DefaultValues.CABINET_WIDTH;
      mySize.height = DefaultValues.CABINET_HEIGHT;
      myBackgroundColor = Color.decode(DefaultValues.CABINET_COLOR);
      myBorderExists = DefaultValues.CABINET_BORDER_EXISTS;
      myBorderClassName = DefaultValues.CABINET_BORDER_CLASS;
      myIsIconDisplayed = DefaultValues.ICON_EXISTS;
      myIconPosition.x = DefaultValues.ICON_XPOS;
      myIconPosition.y = DefaultValues.ICON_YPOS;
   }
   
   private void parseEquipmentView(Node node)
   {
      NodeList childNodes = node.getChildNodes();
      
      for(int i=0; i<childNodes.getLength(); i++)
      {
         Node item = childNodes.item(i);
         String strName = item.getNodeName();
         
         if("cabinet".equals(strName))
         {
            parseCabinet(item);
         }
         else if("unitarea".equals(strName))
         {
            parseUnitArea(item);
         }
         else if("unittype".equals(strName))
         {
            parseUnitType(item);
         }
         else if("unit".equals(strName))
         {
            parseUnit(item);
         }
         else if("moduletype".equals(strName))
         {
            // Module elements share the unit parsers. parseUnitType chooses the class by element
            // name, and parseUnit accepts either parent element name.
            parseUnitType(item);
         }
         else if("module".equals(strName))
         {
            parseUnit(item);
         }         
         else
         {
            parseUnknown(item);
         }
      }
   }
   
   private void parseUnit(Node item)
   {
      XMLUnitType xmlUnit = null;
      
      NodeList nodes = item.getChildNodes();
      if(nodes.getLength() > 0)
      {
         int j;
         String parentID = null;
         
         // The text of the first parentunittype or parentmoduletype child becomes the lookup key,
         // and any later ones are ignored.
         for(j=0; j<nodes.getLength(); j++)
         {
            Node tempNode = nodes.item(j);
            String name = tempNode.getNodeName();

            if("parentunittype".equals(name) || "parentmoduletype".equals(name))
            {
               parentID = tempNode.getFirstChild().getNodeValue();
               break;
            }
         }
         
         
         boolean found = false;
         j = 0;
         
         // The loop checks the size before reading, so a unit that comes before any unit type is
         // not matched and is logged as not found.
         while(j < myUnitTypes.size())
         {
            XMLUnitType refUnitType = (XMLUnitType)myUnitTypes.get(j);
            
            // Lookup is by exact name. If two templates share a name, the one read first wins.
            if(refUnitType.getName().equals(parentID))
            {
               // The new unit is built on a clone, so the stored template is never modified
               // directly. Elements present in the unit node then override the cloned values.
               xmlUnit = (XMLUnitType)refUnitType.clone();
               xmlUnit.parseUnitType(item);
               myUnits.add(xmlUnit);
               found = true;
               break;
            }
            j++;
         }

         // A unit with no matching template is not added to myUnits and leaves only a debug
         // message.
         if(!found)
         {
            myLogger.debug("UnitType - parentunittype - " + parentID + " not found");
            parentID = DefaultValues.UNIT_TYPE_ID;
         }
      }
   }

   private void parseUnitArea(Node item)
   {   
      XMLUnitArea xmlUnitArea = new XMLUnitArea(item);      
      myUnitAreas.add(xmlUnitArea);
   }

   private void parseUnitType(Node item)
   {   
      String tempValue = item.getNodeName();
      XMLUnitType xmlUnitType = null;

      // The choice is made by substring. For example, moduletype contains "module" and gives an
      // XMLModule, while unittype gives an XMLUnit.
      if(tempValue.indexOf("module") != -1)
      {
         xmlUnitType = new XMLModule(item);         
      }
      else
      {
         xmlUnitType = new XMLUnit(item);
      }
            
      myUnitTypes.add(xmlUnitType);
   }
   
   private void parseCabinet(Node node)
   {      
      NodeList childNodes = node.getChildNodes();
      
      for(int i=0; i<childNodes.getLength(); i++)
      {
         Node item = childNodes.item(i);
         String strName = item.getNodeName();
         
         // Check is it possible to have icon
         parseIcon(item);
                          
         if("width".equals(strName))
         {
            // Cabinet sizes from XML are scaled, unlike the defaults set in setDefaultValues.
            mySize.width = XML.getIntValue(item, DefaultValues.CABINET_WIDTH);
            mySize.width *= DefaultValues.SIZE_MULTIPLIER;          
         }
         else if("height".equals(strName))
         {
            mySize.height = XML.getIntValue(item, DefaultValues.CABINET_HEIGHT);
            mySize.height *= DefaultValues.SIZE_MULTIPLIER;
         }
         else if("text".equals(strName))
         {
            myName = XML.getStrValue(item, DefaultValues.UNKNOWN_TEXT);
         }
         else if("class".equals(strName))
         {
            myClassName = XML.getStrValue(item, DefaultValues.CABINET_CLASS);
         }
         else if("offlineclass".equals(strName))
         {
            myOfflineClassName = XML.getStrValue(item, DefaultValues.CABINET_OFFLINE_CLASS);
         }
         else if("color".equals(strName))
         {
            myBackgroundColor = XML.getColorValue(item, DefaultValues.CABINET_COLOR);
         }
         else if("border".equals(strName))
         {
            parseBorder(item);
         }
         else if("cabinetType".equals(strName))
         {
            myCabinetType = XML.getStrValue(item, DefaultValues.UNKNOWN_TEXT);
         }
         else if("cabinetId".equals(strName))
         {
            myCabinetId = XML.getStrValue(item, DefaultValues.UNKNOWN_TEXT);
         }
         else if("cellcount".equals(strName))
         {
            myCellNumbers = XML.getIntValue(item, DefaultValues.CABINET_WIDTH);
         }
         else if("cellclass".equals(strName))
         {
            myCellClass = XML.getStrValue(item, DefaultValues.CELL_OPERATIONAL_CLASS);
         }
         else if("cellgroupclass".equals(strName))
         {
        	 myCellGroupClass = XML.getStrValue(item, DefaultValues.CELLGROUP_OPERATIONAL_CLASS);
         }	
         else
         {
            parseUnknown(item);
         }
      }
      
      // This runs after the loop, so the cabinet font is applied even when the cabinet element has
      // no children.
      myFont.setXMLFontCabinet();
   }
   
   // Parse base methods overrides --------------------------------------------------------   
   @Override
   protected void parseBorder(Node node)
   {
      NodeList childNodes = node.getChildNodes();        
      
      for(int i=0; i<childNodes.getLength(); i++)
      {
         Node item = childNodes.item(i);
         String strName = item.getNodeName();
      
         if("exists".equals(strName))
         {
            // The cabinet border uses the same name dispatch as the cell border, with the cabinet
            // constants as fallbacks.
            myBorderExists = XML.getBooleanValue(item, DefaultValues.CABINET_BORDER_EXISTS);
         }
         else if("class".equals(strName))
         {
            myBorderClassName = XML.getStrValue(item, DefaultValues.CABINET_BORDER_CLASS);
         }
         else if("offlineclass".equals(strName))
         {
            myOfflineBorderClassName = XML.getStrValue(item, DefaultValues.CABINET_BORDER_CLASS);
         }
         else
         {
            parseUnknown(item);
         }   
      }      
   }
   
   // Icon handling in cabinet level is different
   @Override
   protected void parseIcon(Node node)
   {
      myIsIconDisplayed = true;
      
      // Both coordinates come from XML.getIntValue called with no node and the ICON defaults, and
      // are then scaled. The node passed in has no effect on the result.
      myIconPosition.x = XML.getIntValue(null, DefaultValues.ICON_XPOS);
      myIconPosition.x *= DefaultValues.SIZE_MULTIPLIER;
      
      myIconPosition.y = XML.getIntValue(null, DefaultValues.ICON_YPOS);
      myIconPosition.y *= DefaultValues.SIZE_MULTIPLIER;
   }
   
   //*******************************************************************************************
   //   Unit handling   
   //*******************************************************************************************   
   public List getUnits()
   {
      return myUnits;
   }
   
   public List<XMLModule> getModules()
   {
      // A new list is built on each call. It holds, in myUnits order, only the entries that are
      // XMLModule instances.
      List<XMLModule> result = new ArrayList<XMLModule>();
      Iterator unitIter = myUnits.iterator();
      while(unitIter.hasNext())
      {
         Object unit = unitIter.next();
         if(unit instanceof XMLModule)
         {
            result.add((XMLModule)unit);
         }
      }
      return result;
   }
}
