/*
 * Builds an in-memory description of a cabinet's equipment view from an XML stream. The
 * constructor sets defaults, parses the stream with a DOM builder and passes the first
 * equipmentview element to parseEquipmentView, which sends each child to a parser for that
 * element. Unit and module type elements are kept as templates in myUnitTypes. Later unit and
 * module elements are cloned from the template their parent reference names and collected in
 * myUnits, so a type must appear before the elements that use it. Cabinet settings go into
 * inherited, cell and EAC fields, the getters query the collected lists, and the static siteType
 * holds the last cabinetType read by any instance.
 */
package com.nokia.em.bts.common.component.xml;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.coreasset.configuration.RackShelfSlot;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.awt.Color;
import java.awt.Point;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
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
	 * Areas built from unitarea elements, in document order.
	 */
	protected List myUnitAreas;
	/**
	 * One clone per unit or module element whose parent type was found; getPossibleUnits,
	 * getModules and getModule all search this list.
	 */
	protected List<XMLObject> myUnits;
	/**
	 * Templates from unittype and moduletype elements; parseUnit looks them up by name, so it can
	 * only use types parsed before it.
	 */
	protected List<XMLUnitType> myUnitTypes;
	protected List myModuleTypes;
	protected List myModules;

	/**
	 * Stays 0, and myCellClass stays null, when the cabinet element lacks cellcount or cellclass.
	 */
	private int myCellNumbers;
	private String myCellClass;
	private String myCellGroupClass = DefaultValues.CELLGROUP_OPERATIONAL_CLASS;
	private RackShelfSlot myEacUnit;

	/**
	 * Cabinet type of the last parsed cabinet ("Flexi" for a module BTS); null until a cabinetType
	 * element has been read.
	 */
	public static String siteType;

	private Logger myLogger = Logger.getLogger(getClass());

	public static final String FLEXI = "Flexi";

	/**
	 * Any exception while parsing is only logged at debug level, so malformed input gives an
	 * object holding the defaults plus whatever was parsed before the failure.
	 */
	public XMLCabinet(InputStream in)
	{
		myUnitAreas = new ArrayList();
		myUnits = new ArrayList();
		myUnitTypes = new ArrayList();
		myModuleTypes = new ArrayList();
		myModules = new ArrayList();

		try
		{
			// Defaults come first so that settings absent from the XML keep them.
			setDefaultValues();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(in);

			// parse only equipmentview
			NodeList nodeList = doc.getElementsByTagName("equipmentview");
			// Only the first equipmentview element is read; without one the cabinet keeps its
			// defaults and empty lists.
			if (nodeList.getLength() > 0)
			{
				parseEquipmentView(nodeList.item(0));
			}
		}
		catch (Exception e)
		{
			// for debugging
			myLogger.debug("Error in XML: ", e);
		}
	}

	private void setDefaultValues()
	{
		myName = "UNKNOWN";
		myClassName = "com.nokia.em.bts.common.component.CabinetOperational";
		mySize.width = 300;
		mySize.height = 500;
		myBackgroundColor = Color.decode("0xEFEFEF");
		myBorderExists = false;
		myBorderClassName = "";
		myIsIconDisplayed = false;
		myIconPosition.x = 150;
		myIconPosition.y = 6;
	}

	/**
	 * Children are handled in document order. moduletype and module share the unit handlers, and
	 * parseUnitType tells them apart by element name. Text nodes such as whitespace, named #text,
	 * fall through to parseUnknown.
	 */
	private void parseEquipmentView(Node node)
	{
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			Node item = childNodes.item(i);
			String strName = item.getNodeName();

			if ("cabinet".equals(strName))
			{
				parseCabinet(item);
			}
			else if ("unitarea".equals(strName))
			{
				parseUnitArea(item);
			}
			else if ("unittype".equals(strName))
			{
				parseUnitType(item);
			}
			else if ("unit".equals(strName))
			{
				parseUnit(item);
			}
			else if ("moduletype".equals(strName))
			{
				parseUnitType(item);
			}
			else if ("module".equals(strName))
			{
				parseUnit(item);
			}
			else
			{
				parseUnknown(item);
			}
		}
	}

	/**
	 * Finds the first parentunittype or parentmoduletype child, then clones the first stored type
	 * with that name and lets the clone read the element's own values over the template's. An
	 * element with no children, or whose parent type is not stored, is logged or skipped and adds
	 * nothing to myUnits.
	 */
	private void parseUnit(Node item)
	{
		XMLUnitType xmlUnit = null;
		NodeList nodes = item.getChildNodes();
		if (nodes.getLength() > 0)
		{
			String parentID = null;
			for (int j = 0; j < nodes.getLength(); j++)
			{
				Node tempNode = nodes.item(j);
				String name = tempNode.getNodeName();

				if ("parentunittype".equals(name) || "parentmoduletype".equals(name))
				{
					parentID = tempNode.getFirstChild().getNodeValue();
					break;
				}
			}

			// get parent
			boolean found = false;
			for (int j = 0; j < myUnitTypes.size(); j++)
			{
				XMLUnitType refUnitType = myUnitTypes.get(j);
				if (refUnitType.getName().equals(parentID))
				{
					// Cloning leaves the template unchanged, so several units can be built from
					// one type.
					xmlUnit = (XMLUnitType)refUnitType.clone();
					xmlUnit.parseUnitType(item);
					myUnits.add(xmlUnit);
					found = true;
					break;
				}
			}
			if (!found)
			{
				myLogger.debug("UnitType - parentunittype - " + parentID + " not found");
				parentID = "UNITTYPE";
			}
		}
	}

	private void parseUnitArea(Node item)
	{
		XMLUnitArea xmlUnitArea = new XMLUnitArea(item);
		myUnitAreas.add(xmlUnitArea);
	}

	protected void parseUnitType(Node item)
	{
		String tempValue = item.getNodeName();
		XMLUnitType xmlUnitType = null;
		// Any element name containing "module" yields an XMLModule template and others an XMLUnit;
		// both go into the same list.
		if (tempValue.indexOf("module") != -1)
			xmlUnitType = new XMLModule(item);
		else
			xmlUnitType = new XMLUnit(item);
		myUnitTypes.add(xmlUnitType);
	}

	/**
	 * Every child, whatever its name, is also passed to parseIcon. The font is switched to the
	 * cabinet setting only after all children are read.
	 */
	private void parseCabinet(Node node)
	{
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			Node item = childNodes.item(i);
			String strName = item.getNodeName();

			parseIcon(item);

			if ("width".equals(strName))
			{
				mySize.width = XML.getIntValue(item, 300);
				// Scaled right after reading; if the multiplier were 1.5, a width of 300 would
				// become 450, with the int cast truncating any fraction.
				mySize.width = (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
			}
			else if ("height".equals(strName))
			{
				mySize.height = XML.getIntValue(item, 500);
				mySize.height = (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
			}

			else if ("text".equals(strName))
			{
				myName = XML.getStrValue(item, "UNKNOWN");
			}
			else if ("class".equals(strName))
			{
				myClassName = XML.getStrValue(item, "com.nokia.em.bts.common.component.CabinetOperational");
			}
			else if ("offlineclass".equals(strName))
			{
				myOfflineClassName = XML.getStrValue(item, "com.nokia.em.bts.common.component.module.ModuleCabinet");
			}
			else if ("color".equals(strName))
			{
				myBackgroundColor = XML.getColorValue(item, "0xEFEFEF");
			}

			else if ("border".equals(strName))
			{
				parseBorder(item);
			}
			else if ("cabinetType".equals(strName))
			{
				// Written to the shared static field, so the last cabinet parsed in the process
				// decides its value.
				siteType = XML.getStrValue(item, "UNKNOWN");
			}
			else if ("cabinetId".equals(strName))
			{
				XML.getStrValue(item, "UNKNOWN");
			}
			else if ("cellcount".equals(strName))
			{
				myCellNumbers = XML.getIntValue(item, 300);
			}
			else if ("cellclass".equals(strName))
			{
				myCellClass = XML.getStrValue(item, "com.nokia.em.bts.common.component.CellOperational");
			}
			else if ("cellgroupclass".equals(strName))
			{
				myCellGroupClass = XML.getStrValue(item, "com.nokia.em.bts.common.component.CellGroupOperational");
			}
			else if ("eacunit".equals(strName))
			{
				parseEacUnit(item);
			}
			else
			{
				parseUnknown(item);
			}
		}
		myFont.setXMLFontCabinet();
	}

	/**
	 * Reads the rack, shelf and slot of the cabinet's EAC unit; missing values keep the unit type
	 * defaults.
	 */
	private void parseEacUnit(Node node)
	{
		// A new location is made for each eacunit element, so a second one replaces the first
		// instead of merging with it.
		myEacUnit = new RackShelfSlot(DefaultValues.UNIT_TYPE_RACK, DefaultValues.UNIT_TYPE_SHELF, DefaultValues.UNIT_TYPE_SLOT);
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			Node item = childNodes.item(i);
			String strName = item.getNodeName();

			if ("rack".equals(strName))
			{
				myEacUnit.setRack(XML.getIntValue(item, DefaultValues.UNIT_TYPE_RACK));
			}
			else if ("shelf".equals(strName))
			{
				myEacUnit.setShelf(XML.getIntValue(item, DefaultValues.UNIT_TYPE_SHELF));
			}
			else if ("slot".equals(strName))
			{
				myEacUnit.setSlot(XML.getIntValue(item, DefaultValues.UNIT_TYPE_SLOT));
			}
			else
			{
				parseUnknown(item);
			}
		}
	}

	/**
	 * Reads the border flag and the online and offline border class names; any other child goes to
	 * parseUnknown.
	 */
	@Override
	protected void parseBorder(Node node)
	{
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++)
		{
			Node item = childNodes.item(i);
			String strName = item.getNodeName();

			if ("exists".equals(strName))
			{
				myBorderExists = XML.getBooleanValue(item, false);
			}
			else if ("class".equals(strName))
			{
				myBorderClassName = XML.getStrValue(item, "");
			}
			else if ("offlineclass".equals(strName))
			{
				myOfflineBorderClassName = XML.getStrValue(item, "");
			}
			else
			{
				parseUnknown(item);
			}
		}
	}

	/**
	 * The node is not read. Each call marks the icon as displayed and sets its position from
	 * XML.getIntValue with no node and the fallbacks 150 and 6, scaled like the cabinet size.
	 * After parseCabinet has run on any child, the icon flag is therefore true, although
	 * setDefaultValues sets it to false.
	 */
	@Override
	protected void parseIcon(Node node)
	{
		myIsIconDisplayed = true;
		myIconPosition.x = XML.getIntValue(null, 150);
		myIconPosition.x = (int)(myIconPosition.x * DefaultValues.SIZE_MULTIPLIER);
		myIconPosition.y = XML.getIntValue(null, 6);
		myIconPosition.y = (int)(myIconPosition.y * DefaultValues.SIZE_MULTIPLIER);
	}

	/**
	 * Returns the internal list itself, so callers see later additions and any change they make
	 * alters this cabinet.
	 */
	public List getUnits()
	{
		return myUnits;
	}

	public List getUnitAreas()
	{
		return myUnitAreas;
	}

	/**
	 * The cabinet is the outermost element, so it is placed at the origin.
	 */
	@Override
	public Point getPosition()
	{
		return ORIGIN;
	}

	public int getCellNumbers()
	{
		return myCellNumbers;
	}

	public String getCellClass()
	{
		return myCellClass;
	}

	public String getCellGroupClass()
	{
		return myCellGroupClass;
	}

	/**
	 * Returns the location of the EAC unit given in the cabinet element, or null when the cabinet
	 * has none.
	 */
	public RackShelfSlot getEacUnit()
	{
		return myEacUnit;
	}

	/**
	 * Returns the names of the units the XML places at the given location.
	 */
	public List<String> getPossibleUnits(RackShelfSlot rackShelfSlot)
	{
		List<String> result = new ArrayList<String>();
		for (XMLObject unit : myUnits)
		{
			if (unit instanceof XMLUnitType && ((XMLUnitType)unit).getRackShelfSlot().isSame(rackShelfSlot))
				result.add(unit.getName());
		}
		return result;
	}

	/**
	 * Filters myUnits down to its XMLModule entries, keeping document order.
	 */
	public List<XMLModule> getModules()
	{
		List<XMLModule> result = new ArrayList<XMLModule>();
		Iterator itr = myUnits.iterator();

		while (itr.hasNext())
		{
			Object unit = itr.next();
			if (unit instanceof XMLModule)
				result.add((XMLModule)unit);

		}

		return result;
	}

	/**
	 * Builds one default radio module per rp3Interface entry, each trimmed and parsed as a decimal
	 * integer. The unit decides the numbering: an FSM sets only its own number, an FSP adds the
	 * FSM number HWSelectionTools gives for it, and an FHS sets all three. Any other unit yields
	 * an empty immutable list. For example, an FSP numbered 2 under FSM 1 with entries " 3" and
	 * "4" gives modules built from (1, 2, 0, 3) and (1, 2, 0, 4).
	 */
	public List<XMLModule> getDefaultModules(Unit unit, String[] rp3Interface)
	{
		int fsmNumber = 0, fspNumber = 0, fhsNumber = 0;
		if (HWSelectionTools.isFSM(unit))
		{
			fsmNumber = (unit).getNumber();
		}
		else if (UnitHelper.isFSPUnit(unit))
		{
			fsmNumber = HWSelectionTools.getFSMNumber(unit);
			fspNumber = (unit).getNumber();
		}
		else if (UnitHelper.isFHSUnit(unit))
		{
			fsmNumber = HWSelectionTools.getFSMNumber(unit);
			fspNumber = HWSelectionTools.getFSPNumber(unit);
			fhsNumber = (unit).getNumber();
		}
		else
			return Collections.emptyList();

		List<XMLModule> result = new ArrayList<XMLModule>();
		for (int i = 0; i < rp3Interface.length; i++)
		{
			XMLModule xmlModule = new XMLModule();
			xmlModule.setRadioModuleDefaults(fsmNumber, fspNumber, fhsNumber, Integer.parseInt(rp3Interface[i].trim()));

			result.add(xmlModule);
		}
		return result;

	}

	/**
	 * Returns the first unit whose type equals the given one, cast to XMLModule, or null when none
	 * matches.
	 */
	public XMLModule getModule(String type)
	{
		Iterator itr = myUnits.iterator();
		while (itr.hasNext())
		{
			XMLObject unit = (XMLObject)itr.next();
			if (type.equals(unit.getType()))
				return (XMLModule)unit;

		}
		return null;
	}

}
