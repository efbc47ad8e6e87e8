package com.nokia.em.bts.gui.common.component.xml;

import java.awt.Dimension;
import java.awt.Point;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUnitArea implements Cloneable {

	private String myID;
	private Point myPosition = new Point();
	private Dimension mySize = new Dimension();

	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	* Unit Area constructor, gets
	* the node and parses self.
	* @param theNode unit area node
	*/
	public XMLUnitArea(Node theNode)
	{
		// Defaults are applied first and any matching child tag overrides them.
		NodeList xmlList = theNode.getChildNodes();

		setDefaultValues(); // sets the correct default values

		for(int i=0; i < xmlList.getLength();++i)
		{
			// Process xml tags.
			Node n = xmlList.item(i);
			String tag = n.getNodeName();
			if (tag.equals("id"))
				myID = XML.getStrValue(n, "UNITAREA");
			else if (tag.equals("xpos"))
				myPosition.x = XML.getIntValue(n, 0);
			else if (tag.equals("ypos"))
				myPosition.y = XML.getIntValue(n, 0);
			else if (tag.equals("width"))
				mySize.width = XML.getIntValue(n, 10);
			else if (tag.equals("height"))
				mySize.height = XML.getIntValue(n, 10);
			else
				parseUnknown(n);
		}
	}

	/**
	* Sets the default values to the
	* XMLUnitArea.
	*/
	private void setDefaultValues()
	{
		// these values are set default values.
		myID = "UNITAREA";
		myPosition.x = 0;
		myPosition.y = 0;
		mySize.width = 10;
		mySize.height = 10;
	}

	/**
	* Method prints log info to log file telling
	* about unknown tag in xml file
	* @param specified node
	*/
	protected void parseUnknown(Node theNode)
	{
		if (theNode != null)
			if (!theNode.getNodeName().equals("#text"))
				myLogger.debug("XMLUnitArea: Unknown tag <" + theNode.getNodeName() + "> found");
	}

	/**
	* Returns the ID of UnitArea.
	* @return ID
	*/
	public String getID()
	{
		return myID;
	}

	/**
	* Returns the position on screen of UnitArea.
	* @return point
	*/
	public Point getPosition()
	{
		// Returns the live Point; callers share it unless they clone.
		return myPosition;
	}

	/**
	* Returns the size of UnitArea.
	* @return dimension
	*/
	public Dimension getSize()
	{
		return mySize;
	}
    /**
	* Sets the ID of UnitArea.
	* @param ID
	*/
    public void setID(String id) {
		this.myID = id;
	}
	/**
	* Sets the position on screen of UnitArea.
	* @param point 
	*/
	public void setPosition(Point position) {
		// Stores the given object without copying, so the caller keeps shared access.
		this.myPosition= position;
	}
	/**
	* Sets the size of UnitArea.
	* @param dimension
	*/
	public void setSize(Dimension size) {
		this.mySize= size;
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
			// Unreachable in practice since the class implements Cloneable.
			return null;
		}
		((XMLUnitArea)o).myPosition = (Point) myPosition.clone();
		((XMLUnitArea)o).mySize = (Dimension) mySize.clone();
		return o;
	}
}
