/*
 * Wraps a string into lines that fit the page width, places each line according to the indent and
 * alignment, and records the resulting height as this object's area. calculatePrintableArea runs
 * the layout through divideTextToLines, which fills the parallel lists of line strings and
 * TextLayouts and a map from each layout to its offset. When the text runs past the available page
 * height, the rest goes into a copy that getExceedingPart returns. draw must follow layout: it
 * renders each stored line at its offset below the start point, and optionally a right-aligned
 * page number.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents textual content that can be printed.  
 */
public class PPrintText extends PPrintableObject {

	/**
	 * Null until setFont is called or getFont caches the parent's font.
	 */
	private Font myFont;
	private String myText;
	/**
	 * Passed to AttributedString in divideTextToLines, which always adds TextAttribute.FONT, so
	 * line breaking is measured with getFont().
	 */
	private final Map myAttributes = new HashMap();
	/**
	 * Filled together with myTexts, one entry per line in the same order; draw pairs the two lists
	 * by index.
	 */
	private List myTextLayouts = new ArrayList();
	/**
	 * Maps each line's TextLayout to a cloned top-left offset that is relative to the start point.
	 */
	private Map myTextLayoutLocations = new HashMap();
	private int myIndent;
	private boolean myShowPageNumber = false;
	/**
	 * A single space until setHeaderPageNumber stores a real value.
	 */
	private String myPageNumber = " ";
	private PPrintableArea myParent;
	private List myTexts = new ArrayList();
	private ALIGN myAlign;
	private String myLineSeparator;
	/**
	 * Holds the text that did not fit below the page height; it is null after clear or when every
	 * line fit.
	 */
	private PPrintText myOverflownText;
	
	/** Empty space between the end of text row and next row */
	public static final int EMPTY_ROW_SPACE = 5;

	
	/**
	 * Predefined values for text aligning 
	 */
	public enum ALIGN {	
		LEFT, CENTER, RIGHT
	}

	/**
	 * Creates a new text input for printing
	 * 
	 * @param text Input text
	 * @param parent Parent area
	 */
	public PPrintText(final String text, final PPrintableArea parent) {
		myParent = parent;
		myText = text;
		// A null text becomes a single space, so the later length and substring calls always have
		// a string to work on.
		if (myText == null) {
			myText = " ";
		}
		myIndent = 0;
	}

	/**
	 * Sets the print font
	 * 
	 * @param font
	 */
	public void setFont(final Font font) {
		myFont = font;
	}
	
	public Font getFont()  {
		// The parent's font is cached, so later font changes on the parent are not seen here.
		if (myFont == null) {
			myFont = getParent().getFont();
		}
		return myFont;
	}
	
	/**
	 * sets new text
	 * 
	 * @param text Text to replace old one
	 */
	public void setText(final String text) {
		myText = text;
	}

	public String getText() {
		return myText;
	}
	
	/**
	 * Sets the text start indentation
	 *  
	 * @param indent
	 */
	public void setIndent(final int indent) {
		myIndent = indent;
	}
	
	public int getIndent() {
		return myIndent;
	}

	/**
	 * Sets text aligning
	 * 
	 * @param align A predefined value
	 */
	public void setAlignment(final ALIGN align) {
		myAlign = align;
	}
	
	public ALIGN getAlignment() {
		return myAlign;
	}

	/**
	 * Sets text attributes
	 * 
	 * @param key Name for attribute
	 * @param data Value for attribute
	 */
	public void setAttribute(final Object key, final Object data) {
		myAttributes.put(key, data);
	}
	
	/**
	 * Defines a line separator for the text. Line separator must be a substring of the text itself
	 * 
	 * @param separator
	 */
	public void setLineSeparator(final String separator) {
		myLineSeparator = separator;
	}

	/**
	 * Defines if page number should be visible in the header
	 * 
	 * @param visible
	 */
	protected void showHeaderPageNumber(final boolean visible) {
		myShowPageNumber = visible;
	}
	
	/**
	 * Sets the value for page number
	 * 
	 * @param value
	 */
	protected void setHeaderPageNumber(final int value) {
		// Stored as a decimal string, so 3 becomes "3".
		myPageNumber = ""+value;
	}
	
	/**
	 * Returns the widest length for all texts
	 */
	public double getWidestPointLength() {
		double maxLength = 0;
		if (myTexts != null) {
			int textCount = myTexts.size();
			if (textCount > 0) {
				GlyphVector glyphVector; 
				for (int i=0;i<textCount;i++) {
					// Each line's extent is the logical width plus its x offset; the widest line
					// wins.
					glyphVector = myFont.createGlyphVector(new FontRenderContext(getFont().getTransform(),true, true),(String)myTexts.get(i)); 
					Rectangle2D rect = glyphVector.getLogicalBounds();
					final double length = rect.getWidth()+rect.getX();
					if (length > maxLength) {
						maxLength = length; 
					}
				}
			} else if (myText != null && myText.length() > 0) {
				// With no lines laid out yet, the whole unwrapped text is measured instead.
				final GlyphVector glyphVector = myFont.createGlyphVector(new FontRenderContext(getFont().getTransform(),true, true),myText); 
				Rectangle2D rect = glyphVector.getLogicalBounds();
				maxLength = rect.getWidth(); 
			}
		}
		return maxLength;
	}

	/**
	 * Draws text content and page numbers
	 */
	protected void draw(final Graphics gc) {
		final Graphics2D g2 = (Graphics2D) gc;
		g2.setFont(getFont());
		final double startY = getStartPointY(); 

		Iterator itr = myTextLayouts.iterator();
		TextLayout layout = null;
		Point2D.Double loc = new Point2D.Double(0,0);
		int numberOfRows = 0;
		while (itr.hasNext()) {
			layout=(TextLayout) itr.next();
			loc= (Point2D.Double) myTextLayoutLocations.get(layout);

			// Draws the stored substring, not the TextLayout, at its recorded offset shifted down
			// by startY; after the loop, loc and layout refer to the last line.
			g2.drawString((String)myTexts.get(numberOfRows), (float)loc.x, (float)(loc.y+startY));
			numberOfRows++;
		}

		if (myShowPageNumber) {  
			final double width = getPageDimensions().width;
			// Right-aligns the number against the page width, for example 495 - 12 = 483 for a
			// 12-point-wide number.
			final double x = width - g2.getFontMetrics().stringWidth(myPageNumber);
			double numberY = loc.y + startY;
			if (layout.getBounds().getWidth() > x) {
				// When the last line reaches past the page number's x position, the number moves
				// down by one line height.
				numberY += layout.getDescent()+layout.getLeading() + layout.getAscent();  
			}
			g2.drawString(myPageNumber, (float)x, (float)numberY);					 
		}
	}
	
	protected PPrintableObject getExceedingPart() {
		return myOverflownText;
	}
	
	protected PPrintableArea getParent() {
		return myParent;
	}

	protected PPrintableObject getObjectCopy() {
		// Copies the text, font, alignment, indent, separator and page-number flag; setAttribute
		// values and the page-number value are not carried over.
		final PPrintText text = new PPrintText(myText, getParent());
		text.setFont(getFont());
		text.setAlignment(myAlign);
		text.setIndent(myIndent);
		text.setLineSeparator(myLineSeparator);
		text.showHeaderPageNumber(myShowPageNumber);
		return text;
	}
	
	public boolean calculatePrintableArea(final PPrintableArea parent) {
		divideTextToLines(parent);
		return (myOverflownText == null || (myOverflownText != null && !myOverflownText.equals(" ")));
	}
	
	public void clear()  {
		super.clear();
		myTextLayouts.clear();
		myTextLayoutLocations.clear();
		myTexts.clear();
		myOverflownText = null;
	}
	
	/**
	 * Splits the single line text to multirows.
	 */
	private void divideTextToLines(final PPrintableArea parent){
		// Clears the previous lines, offsets and overflow so that repeated layouts do not
		// accumulate.
		clear();
		Point2D.Double DrawPosition = new Point2D.Double(0,0);
		myAttributes.put(TextAttribute.FONT, getFont());
		// An AttributedString with empty text and a non-empty attribute map throws
		// IllegalArgumentException, and FONT is always set just above.
		if (myText.length() == 0) {
			myText = " ";
		}
		// Falls back to the parent area's height; with no parent it stays 0, so only the first
		// line is kept and the rest overflows.
		int pageHeight = 0;
		if (parent instanceof PPrintablePage) {
			PPrintablePage page = (PPrintablePage) parent;
			pageHeight = page.getPageAvailableArea().height;
		} else if (parent != null) {
			pageHeight = parent.getArea().height;
		}
		final AttributedString as = new AttributedString(myText, myAttributes);
		AttributedCharacterIterator aci = as.getIterator();
		LineBreakMeasurer measurer = new LineBreakMeasurer(aci,new FontRenderContext(getFont().getTransform(),false, false));
		int oldOffset = 0;
		final int newOffset = 0;

		// The page width minus a 20-point margin, minus the indent converted at 72/2.54 (about
		// 28.35) points each; with the default width 495 and indent 2, this gives 495 - 20 - 56.7
		// = 418.3.
		float wrappingWidth = getPageDimensions().width  - 20 - (float)(myIndent * (72/2.54));
		// A wide indent can make the width zero or negative, which cannot be used for wrapping, so
		// a 10-point width is used instead.
		if (wrappingWidth < 1) {
			wrappingWidth = 10;
		}
		int textHeight = 0;
		TextLayout layout = null;
		DrawPosition.x =  myIndent * (72/2.54); 
		Point2D.Double newDrawPosition = new Point2D.Double(0,0);
		while (measurer.getPosition() < myText.length()) {
			int i = -1;
			if (myLineSeparator != null) {
				// oldOffset always equals the measurer's position here, so t is the text the next
				// wrapped line would hold, and i is the separator's place in it.
				String t = myText.substring(oldOffset,measurer.nextOffset(wrappingWidth));
				i = t.indexOf(myLineSeparator);
			}

			if (i != -1) {
				// Ends the line just after the separator; for "ab|cd" with separator "|" the limit
				// is 0 + 2 + 1 = 3, which gives the line "ab|".
				layout = measurer.nextLayout(wrappingWidth,measurer.getPosition()+i+myLineSeparator.length(),false);
			} else {
				layout = measurer.nextLayout(wrappingWidth);
			}
			newDrawPosition.y = DrawPosition.y;
			newDrawPosition.x = DrawPosition.x;
			final int p = measurer.getPosition(); 
			final String text = myText.substring(oldOffset,p);
			myTexts.add(text);
			oldOffset = p;
			myTextLayouts.add(layout);

			// Centering adds (width - textWidth + fontSize) / 2 to x: with width 475, text 100 and
			// size 10, x grows by 192.5, and RIGHT adds the full 385.
			if(ALIGN.CENTER.equals(myAlign)) {
				newDrawPosition.x += (wrappingWidth - myFont.createGlyphVector(new FontRenderContext(getFont().getTransform(),true, true),text).getLogicalBounds().getWidth()+myFont.getSize()) / 2.0;
				// The map gets a clone because newDrawPosition is reused on every pass; without
				// the clone, every line would share the last position.
				myTextLayoutLocations.put(layout, newDrawPosition.clone());
			} else if (ALIGN.RIGHT.equals(myAlign)) {
				newDrawPosition.x += wrappingWidth - myFont.createGlyphVector(new FontRenderContext(getFont().getTransform(),true, true),text).getLogicalBounds().getWidth()+myFont.getSize();
				myTextLayoutLocations.put(layout, newDrawPosition.clone());
			} else {
				myTextLayoutLocations.put(layout, newDrawPosition.clone());
			}

			// Moves down by one full line height, which is ascent + descent + leading.
			DrawPosition.y+= (layout.getDescent()+layout.getLeading() + layout.getAscent());

			//  checks if part of text continue to next page   
			if(p < myText.length() && ((DrawPosition.y+layout.getDescent()+layout.getLeading() + layout.getAscent()) > pageHeight)) {
				myOverflownText = (PPrintText) getObjectCopy();
				myOverflownText.setText(myText.substring(newOffset+p));
				break;
			} 
		}
		int value = 0;
		// If the last line is wider than the page width minus 10, the page number drawn by draw
		// needs an extra row of height.
		if (myShowPageNumber && layout != null) {
			final double width = getPageDimensions().width - 10;
			if (layout.getBounds().getWidth() > width) {
				value = (int)(layout.getDescent()+layout.getLeading() + layout.getAscent()); 
			}
		}
		// Total height is the lines, plus any page-number row, plus EMPTY_ROW_SPACE; the area
		// width is always the page width.
		textHeight = (int) DrawPosition.y + value + EMPTY_ROW_SPACE ;  
		setArea(new Rectangle(getPageDimensions().width,textHeight));  
	}
	
	protected void setParent(PPrintableArea parent) {
		myParent = parent;
	}
	
	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append("Text: ");
		buff.append(myText);
		buff.append(super.toString());
		return buff.toString();
	}

}
