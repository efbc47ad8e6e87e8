package com.nokia.em.bts.gui.common.component.xml;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Objects;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * this class is to parse the type,variant,number for
 * units. It can be used throughout the library
 * class for checking the unit id in the configuration
 * 
 * Cells are supported
 * 
 */

public class TypeVariantNumber {
	
	private String myType = null;
	private String myVariant = null;
	private int myNumber = 0;
	private Unit myUnit = null;
	

	/**
	 * With no arguments, type and variant are null and the number is 0 until the setters are
	 * called.
	 */
	public TypeVariantNumber(){}
	
	
	public TypeVariantNumber (Unit unit)
	{
		// Calls unit getters, so unit must be non-null. Only this constructor keeps the Unit,
		// which getUnit returns.
		this(unit.getUnitType(), unit.getVariant(), unit.getNumber());
		myUnit = unit;
	}
	
	/**
	 * Hack method to create a 'UnitID' for cells
	 * 
	 * @param cell
	 */
	public TypeVariantNumber (Cell cell)
	{
		// A cell has no unit, so the type is the fixed text "Cell", the variant is empty and the
		// number is the global cell id. getUnit returns null for these instances.
		this("Cell", "", cell.getGlobalCellId());
	}
		
	
	public TypeVariantNumber (String type, String variant, int number)
	{
		myType = type;
		myVariant = variant;
		myNumber = number;
	}
	
	public void parseUnitType (Node unitTypeNode)
	{
		
		// read each child node
		NodeList children = unitTypeNode.getChildNodes();
		// Walks the direct children only; deeper nodes are not visited.
		for (int i=0;i<children.getLength();i++)
		{
			String nodeName = children.item(i).getNodeName();
			
			if (nodeName.equals("unitType"))
			{
				
			}
			
			
			
		}	
			
	}
	
	public void setType(String type)
	{
		myType = type;	
	}
	
	public void setVariant(String variant)
	{
		myVariant = variant;
	}
	
	public void setNumber(int number)
	{
		myNumber = number;
	}
	
	public final String getType ()
	{
		return myType;
	}
	
	public final String getVariant()
	{
		return myVariant;
	}
	
	public final int getNumber()
	{
		return myNumber;
	}
	
	public Unit getUnit()
	{
		return myUnit;
	}
	/**
	 * compares two TypeVariantNumber instances id
	 * 
	 * equality is only if Type, Variant & Number is match
	 * 
	 * @param type the instance to compare with
	 * @return true if Type, Variant and Number match
	 */
	public boolean equals (TypeVariantNumber type)
	{
		if (Objects.equals(this.myType, type.myType) &&
			Objects.equals(this.myVariant, type.myVariant) &&
			this.myNumber == type.myNumber)
		{
				return true;
		}
		return false;
	}
	
	public boolean isSame (TypeVariantNumber unitId)
	{
		return equals(unitId);
	}
	
	public Object clone()
	{
		// The copy holds type, variant and number only. myUnit is not carried over, so getUnit on
		// the copy returns null.
		TypeVariantNumber temp = new TypeVariantNumber(this.myType, this.myVariant, this.myNumber);
		return temp;
	}
	
	
	
}
