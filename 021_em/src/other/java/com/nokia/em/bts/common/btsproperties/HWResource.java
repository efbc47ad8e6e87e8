package com.nokia.em.bts.common.btsproperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * HW resource represents unit's data:<br>
 * <br>
 * <b>static data:</b><br>
 * unitType<br>
 * variant<br>
 * unitName<br>
 * <br>
 * <b>static hierarchy data:</b><br>
 * subresources<br>
 */
public class HWResource extends HWElement
{

	private String myVariant;

	private String myUnitType;

	private String myUnitName;

	private List myKeyHWs;

	private List<HWResource> mySubResources;

	/**
	 * Reads unitType, variant and unitName from static properties, falling back to the public
	 * unitName, and collects every Key.HW child as a key; subresources stay null until
	 * buildSubResources runs.
	 */
	public HWResource(Node aNode)
	{
		super(aNode);
		myUnitType = this.getStaticProperty("unitType");
		myVariant = this.getStaticProperty("variant");
		myUnitName = this.getStaticProperty("unitName");
		// unitName may sit among public properties when the static set has none, so the public
		// value is used only as a fallback.
		if (myUnitName == null)
		{
			myUnitName = this.getPublicProperty("unitName");
		}
		myKeyHWs = buildHWKeys(aNode);
	}
	
	public String getUnitName()
	{
		return myUnitName;
	}

	public void setUnitName(String aKey)
	{
		this.myUnitName = aKey;
	}

	/**
	 * Must be called separately; until then getSubResources returns null, not an empty list.
	 */
	public void buildSubResources(Node aNode)
	{
		mySubResources = this.buildSubHWResources(aNode);
	}

	public String getVariant()
	{
		return this.myVariant;
	}

	public String getUnitType()
	{
		return this.myUnitType;
	}

	/**
	 * Get not supported unit type in same LCR
	 * 
	 * @return Array of not supported untis;
	 */
	public String[] getNotSupportedUnitsInSameLCR()
	{
		return this.getMultiValuedProperty("Does.Not.Support.In.Same.LCR");
	}

	
	
    /**
    * This method will check if give parametr aResourceId is the same as product code  
    * or short product code.
    * @param aResourceId - product code or short product code (i.e. SPXE.553021RP)  
    * 
    * @see Key#parseShortCode(String)
    * @return true if one of the HW keys matches
    */
	public boolean containsProductCode(String aResourceId){
		// Matches either the full code or the text before the first '.', so "SPXE.553021RP" and
		// "SPXE" both match that key.
		for(KeyHW elem : (List<KeyHW>)myKeyHWs){
	        if(elem.getProductCode().equals(aResourceId) ||
	        		elem.getShortProductCode().equals(aResourceId))
	        	return true;
        }
		return false;
	}

	/**
	 * Get product codes as string
	 * 
	 * @return product codes
	 */
	public Set getProductCodes()
	{
		Set productCodes = new HashSet();
		for (KeyHW elem : (List<KeyHW>) myKeyHWs)
		{
			productCodes.add(elem.getProductCode());			
		}
		return productCodes;
	}

	/**
	 * Assumes at least one Key.HW child; with none, get(0) throws IndexOutOfBoundsException.
	 */
	public String getProductCode()
    {
	    return ((KeyHW)myKeyHWs.get(0)).getProductCode();
    }
	
	
	/**
	 * Return set of short product codes as string created from real product
	 * codes
	 * 
	 * @see Key#parseShortCode(String)
	 */
	public Set getShortCodes()
	{
		Set shortCodes = new HashSet();
		for (KeyHW hw : (List<KeyHW>) myKeyHWs)
		{
			shortCodes.add(hw.getShortProductCode());
		}
		return shortCodes;
	}

	/**
	 * Returns a string representation of the resource.
	 * 
	 * @return A string representation of the object
	 */

	public String toString()
	{
		return "HW Resource: unitType=" + myUnitType + ", variant=" + myVariant + ", unitName=" + myUnitName;
	}

	/**
	 * Get unmodifiable list of HW Keys (Product codes)
	 * 
	 * @return unmodifiable list of HW Keys
	 */
	public List getKeyHWs()
	{
		return Collections.unmodifiableList(myKeyHWs);
	}

	/**
	 * Get sub units
	 * 
	 * @return sub units
	 */
	public List<HWResource> getSubResources()
	{
		return this.mySubResources;
	}

	/**
	 * Build HW keys
	 * 
	 * @param aNode node whose Key.HW children are read
	 * @return list of HW keys
	 */

	private List buildHWKeys(Node aNode)
	{
		List keys = new ArrayList();
		NodeList resources = aNode.getChildNodes();

		for (int i = 0; i < resources.getLength(); i++)
		{
			Node resource = resources.item(i);
			if (resource.getNodeType() == Node.ELEMENT_NODE && resource.getNodeName().equals("Key.HW"))
			{
				keys.add(new KeyHW((Element) resource));
			}

		}
		return keys;
	}

	/**
	 * Scans each "contains" child of aNode and resolves each HW.resource listed there against
	 * sibling nodes of aNode's parent; entries with no match are dropped.
	 */
	private List<HWResource> buildSubHWResources(Node aNode)
	{
		List resources = new ArrayList<HWResource>();
		NodeList subUnits = aNode.getChildNodes();

		for (int i = 0; i < subUnits.getLength(); i++)
		{

			List<Node> containsList = getContainUnits(subUnits.item(i));
			for (Node containsUnit : containsList)
			{
				HWResource r = buildSubHWResources(containsUnit, aNode);
				if (r != null)
				{
					resources.add(r);
				}
			}
		}
		return resources;

	}

	/**
	 * Returns the first sibling of aHardwareNode (or that node itself) whose Key.HW ProductCode
	 * equals the contained unit's HW.resource.Product.Code, wrapped as a new HWResource carrying
	 * aUnit's properties as public properties; null if none matches.
	 */
	private HWResource buildSubHWResources(Node aUnit, Node aHardwareNode)
	{
		NodeList resources = aHardwareNode.getParentNode().getChildNodes();

		for (int i = 0; i < resources.getLength(); i++)
		{
			NodeList resourceMain = resources.item(i).getChildNodes();

			for (int j = 0; j < resourceMain.getLength(); j++)
			{
				Node n = resourceMain.item(j);
				if (n.getNodeName() != null && n.getNodeName().equals("Key.HW"))
				{
					Element elem = (Element) n;
					if (elem != null && elem.getAttribute("ProductCode") != null)
					{
						if (isSameAsContainedUnit(aUnit, elem.getAttribute("ProductCode")))
						{
							HWResource newunit = new HWResource(resources.item(i));

							// The contained entry's own properties are layered on top of the
							// matched definition, so one definition can serve several contained
							// units.
							Map protprop = buildProperties(aUnit);
							newunit.addPublicProperties(protprop);
							return newunit;
						}
					}
				}
			}
		}
		return null;
	}

	private boolean isSameAsContainedUnit(Node aUnit, String productCode)
	{
		NodeList list = aUnit.getChildNodes();

		for (int i = 0; i < list.getLength(); i++)
		{
			if (list.item(i).getNodeName().equals("HW.resource.Product.Code"))
			{
				// Assumes the Product.Code element has a text child; an empty element would make
				// getFirstChild null and throw.
				String elemPCode = list.item(i).getFirstChild().getNodeValue();
				if (productCode != null && elemPCode != null)
				{
					if (productCode.equals(elemPCode))
					{
						return true;
					}
				}

			}
		}
		return false;
	}

	private List<Node> getContainUnits(Node aNode)
	{
		List<Node> containsUnits = new ArrayList<Node>();
		// The match on the element name ignores case, but HW.resource children must match exactly.
		if (aNode.getNodeName().equalsIgnoreCase("contains"))
		{
			NodeList containsList = aNode.getChildNodes();
			for (int i = 0; i < containsList.getLength(); i++)
			{
				Node n = containsList.item(i);
				if (n != null && n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("HW.resource"))
				{
					containsUnits.add(n);
				}
			}
		}
		return containsUnits;
	}
}
