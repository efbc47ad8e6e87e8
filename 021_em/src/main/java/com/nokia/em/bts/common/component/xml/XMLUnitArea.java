/*
 * Builds a rectangular unit area from the child elements of a DOM node. Defaults are set first,
 * and then each recognised child (id, xpos, ypos, width, height) overwrites one value, with
 * coordinates and sizes scaled by DefaultValues.SIZE_MULTIPLIER. Any other child goes to the
 * overridable parseUnknown hook, which only logs its name. Callers read and replace values through
 * the getters and setters, and clone gives a copy with its own position and size objects.
 */
package com.nokia.em.bts.common.component.xml;

import java.awt.Dimension;
import java.awt.Point;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUnitArea implements Cloneable {
	private String		myID;
	private Point		myPosition;
	private Dimension	mySize;
	
	private Logger		myLogger;
	
	public XMLUnitArea(Node xmlNode) {
		myPosition			= new Point();
		mySize				= new Dimension();
		myLogger			= Logger.getLogger(getClass());
		
		NodeList unitAreaNodeList	= xmlNode.getChildNodes();
	
		// Defaults go in before the loop, so a missing child keeps its default. Defaults are not
		// scaled: with no width child the width stays 10, while a width child of 10 becomes 10 *
		// SIZE_MULTIPLIER.
		setDefaultValues();
		for ( int i=0; i<unitAreaNodeList.getLength(); i++ ) {
			Node currentNode	= unitAreaNodeList.item(i);
			String currentNodeName	= currentNode.getNodeName();
			
			if ( currentNodeName.equals("id") ) {
				myID				= XML.getStrValue(currentNode, "UNITAREA");
			} else if ( currentNodeName.equals("xpos") ) {
				myPosition.x		= XML.getIntValue(currentNode, 0);
				// The cast truncates toward zero after scaling, so any fractional part of the
				// scaled value is dropped.
				myPosition.x		= (int)(myPosition.x * DefaultValues.SIZE_MULTIPLIER);
			} else if ( currentNodeName.equals("ypos") ) {
				myPosition.y		= XML.getIntValue(currentNode, 0);
				myPosition.y		= (int)(myPosition.y * DefaultValues.SIZE_MULTIPLIER);
			} else if ( currentNodeName.equals("width") ) {
				mySize.width		= XML.getIntValue(currentNode, 10);
				mySize.width		= (int)(mySize.width * DefaultValues.SIZE_MULTIPLIER);
			} else if ( currentNodeName.equals("height") ) {
				mySize.height		= XML.getIntValue(currentNode, 10);
				mySize.height		= (int)(mySize.height * DefaultValues.SIZE_MULTIPLIER);
			} else {
				parseUnknown(currentNode);
			}
		}
	}
	
	private void setDefaultValues() {
		myID				= "UNITAREA";
		myPosition.x		= 0;
		myPosition.y		= 0;
		mySize.width		= 10;
		mySize.height	= 10;
	}

	// This method is called whenever an unknown tag is found.
	protected void parseUnknown(Node currentNode) {
		if ( currentNode == null ) return;
		
		String nodeName = currentNode.getNodeName();
		// "#text" is the DOM name for text nodes, such as whitespace between tags, so those are
		// not logged; comment nodes and unknown elements still are.
		if ( !nodeName.equals("#text") ) {
			myLogger.debug("XMLUnitArea: Unknown tag <" + nodeName + "> found");
		}
	}

	public String getID() {
		return myID;
	}
	
	/**
	 * Returns the live Point, so changes the caller makes to it move this area; use clone to get
	 * an independent copy.
	 */
	public Point getPosition() {
		return myPosition;
	}
	
	public Dimension getSize() {
		return mySize;
	}
	
	public void setID(String id) {
		myID = id;
	}
	
	public void setPosition(Point position) {
		myPosition = position;
	}
	
	public void setSize(Dimension size) {
		mySize = size;
	}
	
	public Object clone() {
		try {
			// super.clone copies fields shallowly, so position and size are cloned here to keep
			// the copy's Point and Dimension separate; the String ID and the logger stay shared.
			XMLUnitArea copy	= (XMLUnitArea)super.clone();
			copy.myPosition		= (Point)myPosition.clone();
			copy.mySize			= (Dimension)mySize.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
