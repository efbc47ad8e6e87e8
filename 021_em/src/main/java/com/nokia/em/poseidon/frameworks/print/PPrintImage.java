package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * <code>PPrintImage</code> is a printable image, scaled down to fit the page.
 */
public class PPrintImage extends PPrintableObject
{
	/**
	 * Image reference for this page
	 */
	private Image myImage;
	/**
	 * Scaled image fit for this page
	 */
	private BufferedImage myScaledImage;
	/**
	 * Whether to show or not the header page number
	 */
	private boolean myShowPageNumber = false;
	/**
	 * Store page number textual information for later reusage
	 */
	private String myPageNumber = " ";
	/**
	 * Reference to the parent PPrintableArea
	 */
	private PPrintableArea myParent;
	/**
	 * Reference to the default font of this page
	 */
	private Font myFont;


	/**
	 * Creates an new PPrintImage
	 * @param anImage image to print in this page
	 * @param aParent the parent <code>PPrintableArea</code>
	 * @param aX x coordinate measured from left top corner of page
	 * @param aY y coordinate measured from left top corner of page. Calculated from y = 0
	 */
	public PPrintImage(Image anImage, int aX, int aY, PPrintableArea aParent)
	{
		super();
		myParent = aParent;
		// The given coordinates are ignored; the image always starts at the origin.
		setStartPoint(0,0);
		myImage = anImage;
	}


	/**
	 * Creates an new PPrintImage
	 * @param anImage image to print in this page
	 * @param aParent the parent <code>PPrintableArea</code>
	 */
	public PPrintImage(Image anImage, PPrintableArea aParent)
	{
		this(anImage, 0, 0, aParent);
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PPrintableObject#getWidestPointLength()
	 */
	public double getWidestPointLength()
	{
		// Valid only after calculatePrintableArea has set the scaled image; before that this
		// throws NullPointerException.
		return getStartPointX() + myScaledImage.getWidth();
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
		double myScalingFactorForWidth = 1;
		double myScalingFactorForHeight = 1;
		// The image must be a BufferedImage, or this cast throws ClassCastException.
		int myIntrinsicImageWidth = ((BufferedImage)myImage).getWidth();
		int myIntrinsicImageHeight = ((BufferedImage)myImage).getHeight();

		// Each factor stays 1 unless the image is larger than the page, so images are never
		// enlarged.
		if (myParent.getPageDimensions().getWidth() < myIntrinsicImageWidth)
		{
			// Example: a page 500 wide and an image 1000 wide give a width factor of 0.5.
			myScalingFactorForWidth = (getPageDimensions().getWidth() / myIntrinsicImageWidth);
		}

		if (getPageDimensions().getHeight() < myIntrinsicImageHeight )
		{
			myScalingFactorForHeight = (getPageDimensions().getHeight() / myIntrinsicImageHeight);
		}

		// The smaller factor is used for both axes so the aspect ratio is kept and the image fits
		// both ways.
		double myScalingFactor = Math.min(myScalingFactorForWidth, myScalingFactorForHeight);

		// The scaled size comes from cropping the start region of the image, not from resampling;
		// the draw call below does the scaling.
		myScaledImage = ((BufferedImage)myImage).getSubimage((int)getStartPointX(), (int)getStartPointY(),
			                 (int)((myIntrinsicImageWidth * myScalingFactor)),
			                 (int)((myIntrinsicImageHeight * myScalingFactor)));
		setArea(new Rectangle((int)((myIntrinsicImageWidth * myScalingFactor)), (int) ((myIntrinsicImageHeight * myScalingFactor))));

		// TODO: this always fits, no recalculation is done
		return true;
	}


	/**
	 * Draw this picture to the given graphics context
	 * @param aGraphics the graphics context to be drawn onto
	 */
	protected void draw(Graphics aGraphics)
	{
		Graphics2D g2 = (Graphics2D)aGraphics;

		// The image is moved up by the font size.
		g2.drawImage(myImage, (int)getStartPointX(), (int)getStartPointY() - g2.getFont().getSize() , myScaledImage.getWidth(), myScaledImage.getHeight(), null);

		if (myShowPageNumber)
		{
			// The page number is right-aligned within the area width.
			double myXPageNumber = (getArea().width - g2.getFontMetrics().stringWidth(myPageNumber));
			double myYPageNumber = (double)0;

			// If the image reaches into the page number's horizontal span, the number is moved
			// below the image to avoid overlap.
			if (myScaledImage.getWidth() > myXPageNumber)
			{
				myYPageNumber = myScaledImage.getHeight();
			}

			g2.drawString(myPageNumber , (float)(myXPageNumber), (float)(myYPageNumber + getStartPointY()));
		}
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


	protected void showHeaderPageNumber(boolean anActiveInd)
	{
		myShowPageNumber = anActiveInd;
	}


	protected void setHeaderPageNumber(int aPageNumber)
	{
		myPageNumber = aPageNumber + "";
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
		// The font is fetched lazily from the parent once and then cached.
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
		// The copy keeps the image and parent but not the page number settings or the scaled
		// image.
		return new PPrintImage(myImage, getParent());
	}


	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.frameworks.print.PPrintableObject#setParent(com.nokia.em.poseidon.frameworks.print.PPrintableArea)
	 */
	protected void setParent(PPrintableArea aParent)
	{
		myParent = aParent;
	}
}
