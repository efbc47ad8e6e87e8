package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * <code>PPrintLine</code> is a printable line given in coordinates relative to the page.
 */
public class PPrintLine extends PPrintableObject
{
	/**
	 * Height of 1 line
	 */
	private static final int LINE_HEIGHT = 10;
	/**
	 * X coordinate of start of line
	 */
	private int myStartX;
	/**
	 * Y coordinate of start of line
	 */
	private int myStartY;
	/**
	 * X coordinate of end of line
	 */
	private int myStopX;
	/**
	 * Y coordinate of end of line
	 */
	private int myStopY;
	/**
	 * Relative X coordinate of start of line
	 */
	private double myRelativeStartX;
	/**
	 * Relative Y coordinate of start of line
	 */
	private double myRelativeStartY;
	/**
	 * Relative X coordinate of end of line
	 */
	private double myRelativeStopX;
	/**
	 * Relative Y coordinate of end of line
	 */
	private double myRelativeStopY;
	/**
	 * Reference to the parent PPrintableArea
	 */
	private PPrintableArea myParent;
	/**
	 * Refernce to the default font of this page
	 */
	private Font myFont;


	/**
	 * Creates an new <code>PPrintLine</code>
	 * @param aStartXCoordinate relative x coordinate of start of line
	 * @param aStopXCoordinate relative x coordinate of end of line
	 * @param aStartYCoordinate relative y coordinate of start of line
	 * @param aStopYCoordinate relative y coordinate of end of line
	 * @param aParent the parent <code>PPrintableArea</code>
	 */
	public PPrintLine(double aStartXCoordinate, double aStopXCoordinate,
		                double aStartYCoordinate, double aStopYCoordinate,
	                  PPrintableArea aParent)
	{
		super();
		myParent = aParent;
		myRelativeStartX = aStartXCoordinate;
		myRelativeStartY = aStartYCoordinate;
		myRelativeStopX = aStopXCoordinate;
		myRelativeStopY = aStopYCoordinate;
		setStartPoint(0,0);
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PPrintableObject#getWidestPointLength()
	 */
	public double getWidestPointLength()
	{
		// Returns the computed end X, which is 0 until calculatePrintableArea has run.
		return myStopX;
	}


	/**
	 * Clean databases of pointers to null
	 */
	protected void clear()
	{
		super.clear();
	}


	/**
	 * Calculate the area needed on this page for this object to print itself.
	 * @param aPageDimension the printable area on this page
	 * @return always <code>true</code>
	 */
	protected boolean calculatePrintableArea(PPrintableArea aPageDimension)
	{
		// Relative coordinates are fractions of the page size; example: 0.25 on a page 400 wide
		// gives x = 100.
		myStartX = (int)(myRelativeStartX * getPageDimensions().width);
		myStopX = (int)(myRelativeStopX * getPageDimensions().width);
		// The start Y is always 0, so the relative start Y is not used here.
		myStartY = 0;
		myStopY = (int)(myRelativeStopY * getPageDimensions().height);
		// The area height is the fixed line height, whatever the line's vertical extent.
		setArea(new Rectangle(myStopX - myStartX, LINE_HEIGHT));

		// TODO: this always fits, no recalculation is done
		return true;
	}


	/**
	 * Draw this line to the given graphics context
	 * @param aGraphics the graphics context to be drawn onto
	 */
	protected void draw(Graphics aGraphics)
	{
		Graphics2D g2 = (Graphics2D)aGraphics;
		int myRealYPosition = (int)getStartPointY();
		// Each end is raised by 5 pixels unless that would go above 0, in which case it is left as
		// is; example: y 12 becomes 7, y 3 stays 3.
		double myUpMargin = ((myStartY + myRealYPosition) < 5 ? (double)myStartY + myRealYPosition : myStartY + myRealYPosition - 5);
		double myDownMargin = ((myStopY + myRealYPosition) < 5 ? (double)myStopY + myRealYPosition : myStopY + myRealYPosition - 5);
		// Horizontal ends are offset by the object's start point on the page.
		g2.drawLine(myStartX + (int)getStartPointX(), (int)myUpMargin, myStopX + (int)getStartPointX(), (int)myDownMargin);
	}


	/**
	 * Return the exceeding part of this object that did not fit on this page
	 * @return the non printable part or <code>null</code> if the whole object
	 * did fit on this page
	 */
	protected PPrintableObject getExceedingPart()
	{
		return null;
	}


	/**
	 * Lines print no page number, so both page number calls do nothing.
	 */
	protected void showHeaderPageNumber(boolean anActiveInd)
	{
		// ignore this by default
	}


	protected void setHeaderPageNumber(int aPageNumber)
	{
		// ignore this by default
	}


	/**
	 * Returns the parent <code>PPrintableArea</code> of this object
	 * @return the parent <code>PPrintableArea</code> of this object
	 */
	protected PPrintableArea getParent()
	{
		return myParent;
	}


	/**
	 * Returns the default font for this page
	 * @return the default font for this page
	 */
	protected Font getFont()
	{
		if (myFont == null)
		{
			myFont = getParent().getFont();
		}
		return myFont;
	}


	/**
	 * Returns a copy of this object
	 * @return a copy of this object
	 */
	protected PPrintableObject getObjectCopy()
	{
		// The copy is built from the relative coordinates, so its absolute positions are
		// recomputed for its page.
		return new PPrintLine(myRelativeStartX, myRelativeStopX, myRelativeStartY, myRelativeStopY, getParent());
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PPrintableObject#setParent(com.nokia.em.poseidon.frameworks.print.PPrintableArea)
	 */
	protected void setParent(PPrintableArea aParent)
	{
		myParent = aParent;
	}
}
