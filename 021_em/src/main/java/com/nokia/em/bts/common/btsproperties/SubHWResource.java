package com.nokia.em.bts.common.btsproperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * HWResource whose unit type and variant are parsed from the resource type
 * or the product code.
 */
public class SubHWResource extends HWResource 
{
	public SubHWResource(Node aNode)
	{
		super(aNode);
	}
	
	
    protected Map buildPublicProperties(Node aNode)
    {
    	return buildProperties(aNode);
    }
    
    
	
	protected Map buildProtectedProperties(Node aNode)
	{
		return new HashMap();
	}

	protected Map buildStaticProperties(Node aNode)
	{
		Map staticProperties = new HashMap();
		String unitType = "";
		String variant = "";
		
		NodeList list = aNode.getChildNodes();

			// Children are read in document order, so a Product.Code containing "_" after the Type
			// overrides the type-derived values, and a later Type overrides an earlier
			// Product.Code.
			for(int k=0; k<list.getLength(); k++ )
			{
				Node childNode = list.item(k);
				if (childNode != null && childNode.getNodeType() == Node.ELEMENT_NODE)
				{
					if(childNode.getNodeName().equals("HW.resource.Type"))
					{
						String type = childNode.getFirstChild().getNodeValue();
						// Example: "ABCD" gives unitType "AB" and variant "CD"; any other length
						// keeps the whole type with variant "A".
						if (type.length()==4)
						{
							// four-character types are split into unit type and variant
							unitType = type.substring(0,2);
							variant = type.substring(2,4);
						}
						else
						{
							unitType = type;
							variant = "A";
						}
					}
					//reassign it if necessary with product code if its contain "_"
					if(childNode.getNodeName().equals("HW.resource.Product.Code"))
					{
						String productCode = childNode.getFirstChild().getNodeValue();
						String pcUnitType = null;
						String pcVariant = null;
						//parsing & assign as unit type and variant
						if(productCode.indexOf("_")>-1)
						{
							String[] temps = productCode.split("_");
							StringBuffer productCodeParsed = new StringBuffer(temps[1]);
							String tempProductCodeParsed = new String(productCodeParsed);
							StringTokenizer tokens = new StringTokenizer(tempProductCodeParsed, "."); 
							pcUnitType = tokens.nextToken();
							pcVariant = tokens.nextToken();
							unitType = pcUnitType;
							variant = pcVariant;
						}
					}
				}
			}
		// With neither child present both values stay "", not null.
		staticProperties.put("unitType",unitType);
		staticProperties.put("variant",variant);

		return Collections.unmodifiableMap(staticProperties);
	}

}
