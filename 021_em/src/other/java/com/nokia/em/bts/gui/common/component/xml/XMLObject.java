package com.nokia.em.bts.gui.common.component.xml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public abstract class XMLObject {

	/**
	 * Logger is named after the runtime subclass, not XMLObject.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());
	protected Dimension mySize = new Dimension();
	protected String myName = null;
	protected String myClassName = null;
	protected String myOfflineClassName = null;
	protected XMLFont myFont = new XMLFont();
	protected boolean myBorderExists = false;
	protected String myBorderClassName = null;
	protected String myOfflineBorderClassName= null;

	protected Color myBackgroundColor = null;

	protected boolean myIsIconDisplayed = false;
	protected Point myIconPosition = new Point();
	protected Point myOfflineIconPosition= new Point();
	
	/**
	 * Public, static and mutable, so any caller changing it changes it for everyone.
	 */
	public static Point ORIGIN = new Point(0, 0);
	
	protected boolean myConfigurable= true;

	public XMLObject() {}
	

	/**
	* Returns the configuration class name for this XMLUnit.
	* @return class name
	*/
	public String getClassName()
	{
		return myClassName;
	}
	/**
	* Returns the offline configuration class name for this XMLUnit.
	* @return class name
	*/
	public String getOfflineClassName()
	{
		return myOfflineClassName;
	}

	/**
	* Returns the XMLFont object how this
	* units text should be displayed.
	* @return the font
	*/
	public XMLFont getFont()
	{
		return myFont;
	}

	/**
	* Returns the name of this XMLUnit.
	* @return the name
	*/
	public String getName()
	{
		return myName;
	}

	/**
	* Returns the size of this XMLUnit.
	* @return the size
	*/
	public Dimension getSize()
	{
		return mySize;
	}

	/**
	* Returns the color of this XMLUnit.
	* @return the color
	*/
	public Color getColor()
	{
		return myBackgroundColor;
	}

	/**
	* Returns does border exists for this XMLUnit
	* or not.
	* @return true/false
	*/
	public boolean doesBorderExist()
	{
		return myBorderExists;
	}

	/**
	* Returns is Icon displayed or not.
	* @return true/false
	*/
	public boolean isIconDisplayed()
	{
		return myIsIconDisplayed;
	}

	/**
	* Returns where to display the Icon.
	*/
	public Point getIconPosition()
	{
		// Returns the live Point; changes by the caller alter this object.
		return myIconPosition;
	}

	public abstract Point getPosition();

	/**
	* Returns the border class name for this XMLUnit.
	* @return class name
	*/
	public String getBorderClass()
	{
		return myBorderClassName;
	}

	/**
	* Returns the offline border class name for this XMLUnit.
	* @return class name
	*/
	public String getOfflineBorderClass()
	{
		return myOfflineBorderClassName;
	}
	
	/**
	* Returns X and Y Position of where to display the Icon
	* in offline view.
	* @return point
	*/
	public Point getOfflineIconPosition()
	{
		return myOfflineIconPosition;
	}
	
	protected abstract void parseBorder(Node theNode);
	
	protected abstract void parseIcon(Node theNode);
	
	/**
	 * Whitespace text nodes between elements appear as "#text" and are skipped so only real
	 * unknown tags are logged.
	 */
	protected void parseUnknown(Node theNode)
	{
		if (theNode != null)
		{
			if (!theNode.getNodeName().equals("#text"))
			{
				myLogger.error("XMLObject: Unknown tag <" + theNode.getNodeName() + ">");
			}
		}
	}
	/**
	 * @return Boolean, tells if unit/module is configurable.
	 */
	public boolean isConfigurable() {
		
		return myConfigurable;
	}
	

	public String toString()
	{
		// Uses the overridable getters, so subclasses' getName is reflected.
		return "Name: " + getName() + ", " + "Class Name: " + getClassName();
	}
	
}
