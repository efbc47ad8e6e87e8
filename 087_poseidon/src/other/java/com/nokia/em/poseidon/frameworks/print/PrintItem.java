/*
 * Base class for printable elements. It holds bounds, an origin, an indent and a size that starts
 * at 495x742 points, and it leaves page, font, copying, painting and fitting to subclasses. getX
 * adds the indent to the origin's x. reflowPending is one static flag shared by every item and
 * read by the layout code. toString uses the lookupStrings table.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class PrintItem{

	private static final int PAGE_WIDTH = 495;
	private static final int PAGE_HEIGHT = 742;
	private Rectangle bounds;
	private double originY;
	private double originX;
	/**
	 * One Dimension per item; getSize2 returns this same object, and setSize changes it in place.
	 */
	private Dimension size = new Dimension(PAGE_WIDTH, PAGE_HEIGHT);
	private int indent = 0;
	/**
	 * Static, so setting it affects every item and builder in the process.
	 */
	public static boolean reflowPending = false;
	private static final String[] lookupStrings;
	static{
		String[] strings = new String[3];
		String[] decodedStrings = strings;
		int stringIndex = 0;
		String encoded = "";
		int step = -1;
		decoding:
		do{
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int len = chars.length;
			int pos = 0;
			boolean goToDecode;
			if(len<= 1) goToDecode=false;
			else goToDecode=true;
			while(true){
				if(!goToDecode){
					// strings of at most one character get one pass before the length check
					do{
						char key;
						switch(pos%5){
						case(0):
							key='\u0015';
							break;
						case(1):
							key='U';
							break;
						case(2):
							key='x';
							break;
						case(3):
							key='z';
							break;
						default:
							key='\t';
						}
						chars[pos] ^= key;
						pos++;
					}while(len==0);
					goToDecode=true;
					continue;
				}
				if(len> pos){
					goToDecode=false;
					continue;
				}
				break;
			}
			decodedStrings[stringIndex] = new String(chars).intern();
			switch(currentStep){
			case 0:
				decodedStrings=strings;
				stringIndex=2;
				encoded="";
				step=1;
				break;
			case 1:
				lookupStrings=strings;
				break decoding;
			default:
				decodedStrings=strings;
				stringIndex=1;
				encoded="";
				step=0;
			}
		}while(true);
	}

	protected abstract CompositeElement getPage();

	protected abstract void setPage(CompositeElement page);

	protected abstract Font getFont();

	protected abstract void setPageNumber(int pageNumber);

	protected abstract void setTextVisible(boolean visible);

	protected abstract PrintItem copy();

	public Rectangle getBounds() {
		// Null until setBounds or reset has run.
		return bounds;
	}

	protected abstract void paint(Graphics g);

	protected abstract boolean fitTo(CompositeElement page);

	public void setSize(int width, int height) {
		size.setSize(width, height);
	}

	public Dimension getSize2() {
		return size;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	public int getIndent() {
		return indent;
	}

	protected abstract PrintItem getParent();

	protected void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	protected void expandBounds(Rectangle bounds) {
		// Does nothing if either rectangle is null; the width is kept.
		if(bounds != null && this.bounds != null)
			this.bounds.setSize((int)this.bounds.getWidth(), (int)(this.bounds.getHeight() + bounds.getHeight()));
	}

	protected abstract double getWidth2();

	protected abstract double getHeight2();

	protected void setOriginY(double originY) {
		this.originY = originY;
	}

	protected void setOriginX(double originX) {
		this.originX = originX;
	}

	protected void setOrigin(double originX, double originY) {
		this.originX = originX;
		this.originY = originY;
	}

	protected double getX() {
		// The indent shifts only x; getY ignores it.
		return originX + indent;
	}

	protected double getY() {
		return originY;
	}

	protected void reset() {
		// Indent and size survive a reset; only the origin and bounds are cleared.
		setOrigin(0, 0);
		setBounds(new Rectangle(0, 0));
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		// Prints the bounds, then y, then x, with lookup strings between them.
		buffer.append(lookupStrings[0]).append(getBounds()).append(lookupStrings[2]).append(
				getY()).append(lookupStrings[1]).
				append(getX());
		return buffer.toString();
	}

}
