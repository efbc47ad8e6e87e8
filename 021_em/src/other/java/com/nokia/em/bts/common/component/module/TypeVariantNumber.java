/*
 * Value object that identifies a unit by type, variant and number, and keeps the source Unit when
 * built from one. A Cell maps to type "Cell", an empty variant and its global cell id. equals and
 * isSame compare type and variant by text and compare the number by value, ignoring the Unit.
 * clone copies the three values but not the Unit.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Objects;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 *  Class definition for cabinet unit.
 */
public class TypeVariantNumber {
	
	//Attributes		--------------------------------------------------
	private String myType;
	private String myVariant;
	private int myNumber;
	/**
	 * Set only by the Unit constructor; every other constructor and clone leave it null.
	 */
	private Unit myUnit;
	//end Attributes	--------------------------------------------------
		
	//Constructors		--------------------------------------------------
	
	public TypeVariantNumber() {
		// Starts with null strings and number zero, to be filled through the setters.
		this.myType = null;
		this.myVariant = null;
		this.myNumber = 0;
		this.myUnit = null;
	}
	
	public TypeVariantNumber(final Unit inUnit) {
		this(inUnit.getUnitType(),inUnit.getVariant(),inUnit.getNumber());
		// Assigned after the delegating call because the three-value constructor does not touch
		// myUnit.
		myUnit = inUnit;
	}
	
	public TypeVariantNumber(final Cell inCell) {            
        // Every cell gets type "Cell" with an empty variant, so two cells differ only by global
        // cell id.
        this("Cell", "", inCell.getGlobalCellId());
    }
	
	public TypeVariantNumber(final String inType, final String inVariant, final int inNumber) {
		this.myType = inType;
		this.myVariant = inVariant;
		this.myNumber = inNumber;
	}
	//end Constructors	--------------------------------------------------
	
	public void parseUnitType(final Node inUnitTypeNode) {
		
		final NodeList children = inUnitTypeNode.getChildNodes();
		
		for(int i=0;i<children.getLength();i++) {
			
			
			if(children.item(i).getNodeName().equals("unitType")){
				
			}

		}
		
	}
	
	//Getters and setters		--------------------------------------------------
	public void setType(final String inType) {
		this.myType = inType;
	}
	
	public void setVariant(final String inVariant) {
		this.myVariant = inVariant;
	}
	
	public void setNumber(final int inNumber) {
		this.myNumber = inNumber;
	}	

	public final String getType() {
		return this.myType;
	}	
	
	public final String getVariant() {
		return this.myVariant;
	}
	
	public final int getNumber() {
		return this.myNumber;
	}
	
	public Unit getUnit() 
	{
	    return myUnit;
	}

    /**
     * A null type or variant matches only a null on the other side.
     */
    public boolean equals(TypeVariantNumber inTypeVariantNumberObj) {
		
        // Strings are compared by text, so equal text held in separate String objects matches.
        return (Objects.equals(this.myType, inTypeVariantNumberObj.myType) && 
			    Objects.equals(this.myVariant, inTypeVariantNumberObj.myVariant) &&
				this.myNumber == inTypeVariantNumberObj.myNumber);
		
	}
	
	/**
	 * Same test as equals, also comparing the strings by text.
	 */
	public boolean isSame(final TypeVariantNumber inTypeVariantNumberObj) {

		return equals(inTypeVariantNumberObj);
	}
	//end Getters and Setters	--------------------------------------------------
	
	public Object clone() {
		
		// The copy has the same type, variant and number but no Unit.
		final TypeVariantNumber newObj = new TypeVariantNumber(myType,myVariant,myNumber);
		
		return newObj;
		
	}
	
}
