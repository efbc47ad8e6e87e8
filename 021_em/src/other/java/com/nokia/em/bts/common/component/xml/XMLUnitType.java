/*
 * Holds the common data of a unit type read from XML: its unit area, text, position,
 * type/variant/number, rack/shelf/slot, LED colours, target and unit number. Both constructors
 * seed the same starting values and call the abstract setDefaultValues. The Node constructor then
 * calls the abstract parseUnitType, so subclasses fill the fields from the element. Unit numbers
 * fall back to the slot or type-variant number when no explicit number is set, and equality
 * depends only on type, variant and number.
 */
package com.nokia.em.bts.common.component.xml;

import com.nokia.em.bts.common.component.module.TypeVariantNumber;
import com.nokia.em.bts.coreasset.configuration.RackShelfSlot;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XMLUnitType extends XMLObject implements Cloneable {

	protected String				myParent;		// Unit area ID
	protected String				myText;			// unit text
	protected Point					myPoint;		// unit position
	protected TypeVariantNumber		myTypeVariantNumber;	// unit type, variant and number
	protected RackShelfSlot			myRackShelfSlot;// rack, shelf and slot
	
	protected boolean				myUnitNumberExists;
	protected boolean				myUnitVariantExists;
	protected XMLLed				myLed;			// color ids for leds
	protected String				myTarget;
	protected int					myUnitNumber;	// When 0, the slot or module number is used instead
	protected int					mySlotCount;
	
	public XMLUnitType(){
		myParent				= null;
		myText					= null;
		myPoint					= null;
		myTypeVariantNumber		= new TypeVariantNumber();
		myRackShelfSlot			= new RackShelfSlot(); 
		// Both existence flags start true, and nothing in this class changes them.
		myUnitNumberExists		= true;
		myUnitVariantExists		= true;
		myLed					= new XMLLed();
		
		myTarget				= null;
		myUnitNumber			= 0;
		mySlotCount				= 1;
		// This runs inside the constructor, before any subclass field initializers, so an override
		// sees subclass fields still at their Java default values.
		setDefaultValues();
	}
	
	public XMLUnitType(Node unitType){
		myPoint					= null;
		myTypeVariantNumber		= new TypeVariantNumber(); 
		myRackShelfSlot			= new RackShelfSlot();
		myUnitNumberExists		= true;
		myUnitVariantExists		= true;
		myLed					= new XMLLed();
		
		myParent				= null;
		myText					= null;
		myTarget				= null;
		myUnitNumber			= 0;
		mySlotCount				= 1;
		setDefaultValues();
		// Defaults come first, so whatever parseUnitType sets replaces them and anything it leaves
		// alone keeps its default.
		parseUnitType(unitType);
	}
	
	protected abstract void setDefaultValues();
	public abstract void parseUnitType(Node unitType);
	
	public String getUnitAreaID(){
		return myParent;
	}
	
	public void setUnitAreaID(String unitArea){
		myParent = unitArea;
	}
	
	public Point getPosition(){
		return myPoint;		
	}
	
	public void setPosition(Point position){
		myPoint = position;
	}
	
	public XMLLed getLed(){
		return myLed;
	}
	public boolean doesUnitNumberExist(){
		return myUnitNumberExists;
	}
	
	public boolean doesUnitVariantExist(){
		return myUnitVariantExists;
	}
	
	public RackShelfSlot getRackShelfSlot(){
		return myRackShelfSlot;
	}
	
	public TypeVariantNumber getTypeVariantNumber(){
		return myTypeVariantNumber;
	}
	
	/**
	 * Returns the same field as getUnitAreaID.
	 */
	public String getParent(){
		return myParent;
	}
	
	public String getTarget() {
		return myTarget;
	}
	
	public String getText(){
		return myText;
	}
	
	public int getSlotCount() {
		return mySlotCount;
	}
	
	public int getUnitNumber() {
		// With myUnitNumber 0 and slot 4 this returns 4; with myUnitNumber 7 it returns 7 whatever
		// the slot is.
		if(myUnitNumber == 0){
			return myRackShelfSlot.getSlot();
		} else{
			return myUnitNumber;
		}
		
	}
	
	public int getModuleUnitNumber() {
		// Uses the same rule as getUnitNumber, but falls back to the number part of the
		// type/variant/number instead of the slot.
		if (myUnitNumber == 0) {
			return myTypeVariantNumber.getNumber();			
		} else {
			return myUnitNumber;
		}
	}
	
	public Object clone() {
		try {
			// super.clone is shallow, so each mutable member is cloned below, and changes to the
			// copy's point, size, font, LEDs or numbering do not reach the original.
			XMLUnitType copy = (XMLUnitType) super.clone();			
			
			copy.myRackShelfSlot		= (RackShelfSlot)myRackShelfSlot.clone();
			copy.myTypeVariantNumber	= (TypeVariantNumber)myTypeVariantNumber.clone();
			copy.myFont					= (XMLFont)myFont.clone();
			copy.myLed					= (XMLLed)myLed.clone();
			copy.myPoint				= (Point)myPoint.clone();
			copy.mySize					= (Dimension)mySize.clone();
			copy.myIconPosition			= (Point)myIconPosition.clone();
			copy.myOfflineIconPosition	= (Point)myOfflineIconPosition.clone();
			
			return copy;
		} 
		catch (CloneNotSupportedException e) {
			return null;
		}	
	}	
	
	/**
	 * Two unit types are equal when their type, variant and number are equal; null and other
	 * classes are never equal.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof XMLUnitType)){
			return false;
		}
		// Position, slot and text are ignored, so two units at different places with the same
		// type, variant and number compare equal.
		return ((XMLUnitType) obj).getTypeVariantNumber().equals(myTypeVariantNumber);
	}
	
	
	/**
	 * Converts xpos and ypos children from percentages of the current mySize into pixels, so
	 * mySize must already hold the unit size; a missing child leaves that coordinate at 0.
	 */
	protected Point parseIconPosition(Node node) {
		NodeList list			= node.getChildNodes();
		Point point				= new Point();
		
		for ( int i=0; i<list.getLength(); i++ ) {				// For all sub tags
			Node nodeTmp			= list.item(i);
			String nodeName			= nodeTmp.getNodeName();
			// Both values are read for every child, but only perX is used for xpos and only perY
			// for ypos; the second argument is 150 for the x reading and 6 for the y reading.
			int perX				= XML.getIntValue(nodeTmp, 150);
			int perY				= XML.getIntValue(nodeTmp, 6);
			
			// Position is given as a percentage of the unit size
			double mW = mySize.width;
			double mH = mySize.height;
			// Dividing as double keeps the fraction: width 150 with xpos 20 gives (150.0/100)*20 =
			// 30, where integer division would give 1*20 = 20; the cast then truncates.
			int x					= (int)((mW / 100) * perX);
			int y					= (int)((mH / 100) * perY);
			
			if ( nodeName.equals("xpos") ) {
				point.x				= x;
			} else if ( nodeName.equals("ypos") ) {
				point.y				= y;
			} else {
				// Children that are neither xpos nor ypos, including whitespace text nodes, are
				// handed to parseUnknown.
				parseUnknown(nodeTmp);								// Unknown tag
			}
		}
		return point;
	}
}
