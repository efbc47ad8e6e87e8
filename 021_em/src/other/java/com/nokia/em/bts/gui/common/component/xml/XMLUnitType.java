package com.nokia.em.bts.gui.common.component.xml;

import com.nokia.em.bts.coreasset.configuration.RackShelfSlot;
import com.nokia.em.bts.gui.common.factory.BTSFactory;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XMLUnitType extends XMLObject implements Cloneable
{
	protected String myParent = null;
	protected String myText = null;
	protected Point myPoint = null;
	protected TypeVariantNumber myTypeVariantNumber= new TypeVariantNumber();
	protected RackShelfSlot myRackShelfSlot= new RackShelfSlot();
	protected boolean myUnitNumberExists = true;
	protected boolean myUnitVariantExists = true;
	protected XMLLed myLed = new XMLLed();
	protected String myTarget = null;
	protected int myUnitNumber = 0;
	protected int mySlotCount = 1;
	
	//Current hardware factory
	protected BTSFactory myCurrentFactory = null;

    /**
    * Default constructor, just sets
    * default parameters.
    */
	public XMLUnitType()
	{
		// Calls an overridable method from the constructor; subclass field initialisers have not
		// run yet.
		setDefaultValues();
	}


    /**
    * XMLUnitType constructor, gets
    * the node and parses self.
    * @param theNode unit type node
    */
	public XMLUnitType(Node theNode)
	{
		setDefaultValues();
		// Parsing relies on defaults being in place first so missing tags keep them.
		parseUnitType(theNode);
	}
	
    /**
    * Sets the default values to the
    * XMLUnitType.
    */ 
	protected abstract void setDefaultValues();

    /**
    * Parse the Unit Type from node.
    * @param node
    */
	public abstract void parseUnitType(Node theNode);
	
	/** 
	* Returns parent UnitArea.
	*/
	public String getUnitAreaID() 
	{
		return myParent;
	}
	/**
	* Sets value of parent UnitArea.
	* @param parent as String
	*/
	public void setUnitAreaID(String parent) {
		this.myParent= parent;
	}
    
	/**
	* Returns UnitType's position in UnitArea. 
	*/
	public Point getPosition() {
		return myPoint;
	}
	/**
	* Sets UnitType's position in UnitArea. 
	*/
	public void setPosition(Point point) {
		this.myPoint = point;
	}
	

	/**
	* Returns the LED description of the UnitType.
	* @return led
	*/
	public XMLLed getLed()
	{
		return myLed;

	}

	/**
	* Returns does unit number exist or not.
	* @return true/false
	*/
	public boolean doesUnitNumberExist()
	{
		return myUnitNumberExists;
	}

	/**
	* Returns does unit variant exist or not.
	* @return true/false
	*/
	public boolean doesUnitVariantExist()
	{
		return myUnitVariantExists;
	}

	/**
	* Returns rack, shelf, slot
	* parameters as RackShelfSlot object.
	* @return RackShelfSlot object
	*/
	public RackShelfSlot getRackShelfSlot()
	{
	    return myRackShelfSlot;
	}
    
    /**
	* Returns type variant number paramters as TypeVariantNumber object.
	* @return TypeVariantNumber object
	*/
	public TypeVariantNumber getTypeVariantNumber()
	{
	    return myTypeVariantNumber;
	}
	
	/** 
	* Returns the UnitType's parent.
	* @return the parent 
	*/
	public String getParent() 
	{
		return myParent;
	}
	/** 
	* Returns the UnitType's target.
	* @return target
	*/	
	public String getTarget()
	{
		return myTarget;
	}
	/**
	* Returns the text.
	* @return text
	*/
	public String getText()
	{
		return myText;
	}
	/** 
	* Returns the slot count for unit.
	*/
	public int getSlotCount()
	{
		return mySlotCount;
	}

	/**
	* Returns the unit number from XML file,
	* if does not exist, slot is returned.
	* @return unit number.
	*/
	public int getUnitNumber()
	{
		// A unit number of 0 means none was given and the slot is used instead.
		if (myUnitNumber == 0)
			return myRackShelfSlot.getSlot();
		else
			return myUnitNumber;
	}

	/**
	* Returns the module unit number :
	* <ul>
	* <li>If does not exist, variant number returned.</li>
	* <li>Otherwise unit number returned.</li>
	* </ul>
	* @return module unit number.
	*/
	public int getModuleUnitNumber()
	{
		// A unit number of 0 means none was given and the type-variant number is used instead.
		if (myUnitNumber == 0)
			return myTypeVariantNumber.getNumber();
		else
			return myUnitNumber;
	}
	

	/*
	* clone method for deep copy.
    */
	public Object clone()
	{
		Object o = null;
		try
		{
			// Calls to Object.clone()
			o = super.clone();
		} catch(CloneNotSupportedException e) {
			return null;
		}
		
		((XMLUnitType)o).myRackShelfSlot = (RackShelfSlot) myRackShelfSlot.clone();
		((XMLUnitType)o).myTypeVariantNumber = (TypeVariantNumber) myTypeVariantNumber.clone();
		((XMLUnitType)o).myFont = (XMLFont)this.myFont.clone();
		((XMLUnitType)o).myLed = (XMLLed)this.myLed.clone();
		((XMLUnitType)o).myPoint = (Point) myPoint.clone();
		((XMLUnitType)o).mySize = (Dimension) mySize.clone();
		((XMLUnitType)o).myIconPosition = (Point) myIconPosition.clone();
		((XMLUnitType)o).myOfflineIconPosition = (Point) myOfflineIconPosition.clone();

		return o;
	}

	// Unit types are equal when their type, variant and number are equal.
	public boolean equals(Object obj)
	{
		return obj instanceof XMLUnitType
			&& ((XMLUnitType)obj).getTypeVariantNumber().equals(myTypeVariantNumber);
	}

	/**
	* Gets the icon's point coords.
	* @param icon node
	* @return point
	*/
	protected Point parseIconPosition(Node theNode)
	{
		NodeList xmlList = theNode.getChildNodes();
		Point p = new Point();
		int posX = 0;
		int posY = 0;

		for (int i=0; i < xmlList.getLength();++i)
		{
			// Process xml tags.
			Node n = xmlList.item(i);
			String tag = n.getNodeName();

			// positions are given as percentages of the unit size
			posX = XML.getIntValue(n,150);
			posY = XML.getIntValue(n,6);
			double tmpW = mySize.width;
			double tmpH = mySize.height;
			// Percent of size: width 139 and xpos 50 gives (139/100)*50 = 69.5, truncated to 69.
			int factX = (int)((tmpW/100)*posX);
			int factY = (int)((tmpH/100)*posY);

			if(tag.equals("xpos"))
				p.x = factX;

			else if(tag.equals("ypos"))
				p.y = factY; 
			else
				parseUnknown(n);

		} //for

		// A coordinate whose tag is missing stays 0.
		return p;
	}

}
