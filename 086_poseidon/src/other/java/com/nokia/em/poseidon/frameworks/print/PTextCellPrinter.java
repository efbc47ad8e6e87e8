/*
 * Wraps a table cell's value into lines and draws them, or reports the size the cell needs.
 * layoutText fills three shared lists (layouts, their positions, and the matching substrings),
 * which stay parallel by index, so drawCell and the wrapping branch of getPrintSize clear them
 * first. getPrintSize wraps to the column's maximum width when flag is true; otherwise it measures
 * the value as a single line.
 */
package com.nokia.em.poseidon.frameworks.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * Prints Text in Table cell
 */
public class PTextCellPrinter implements PTableCellPrinter {
	/*
	 * Encoded string constants, decoded once at class load
	 */
	private static final String[] STRINGS = { decode(""), decode("") };
	/*
	 * List which holds text layouts  
	 */
	private List layouts;
	/*
	 * Stores text layout object and Position
	 */
	private Map layoutPositions;
	/*
	 * Font
	 */
	private Font font;
	/*
	 * Font that is used for cell, when no font is specified 
	 */
	static final Font defaultFont;
	/*
	 * List of strings 
	 */
	private List lines;

	public PTextCellPrinter() {
		layouts = new ArrayList();
		layoutPositions = new HashMap();
		lines = new ArrayList();
	}

	/*
	 * Draws a text under a cell
	 */
	public void drawCell(Graphics g, Object obj) {
		clearLayouts();
		// The clip is moved up by the font size because the first line is drawn at baseline y=0,
		// so its glyphs sit above the origin and would otherwise be cut off.
		g.setClip(0, 0 - g.getFont().getSize(), (int) g.getClipBounds().getWidth(), (int) g.getClipBounds().getHeight());
		// Wraps the text to the clip width, refilling the shared lists that the loop below reads.
		layoutText(obj, (int) g.getClipBounds().getWidth());
		Graphics2D graphics2d = (Graphics2D) g;
		TextLayout textlayout = null;
		Point2D.Double double1 = new Point2D.Double(0.0D, 0.0D);
		int textLayoutIndex = 0;
		// The index into lines matches the layout order because layoutText appends to both lists
		// in the same step.
		for (Iterator iterator = layouts.iterator(); iterator.hasNext();) {
			textlayout = (TextLayout) iterator.next();
			Point2D.Double double3 = (Point2D.Double) layoutPositions
					.get(textlayout);
			graphics2d.drawString((String) lines.get(textLayoutIndex),
					(float) double3.x, (float) double3.y);
			textLayoutIndex++;
		}

	}

	/*
	 * Returns print size of the cell
	 */
	public Dimension getPrintSize(Object obj, PPrintTable table, boolean flag) {
		double cellWidth = 0;
		// With flag set, the size comes from full wrapping: the width is the column's maximum
		// width and the height is the sum of the line heights.
		if (flag) {
			clearLayouts();
			Dimension dimension = layoutText(obj, table.getColumnMaxWidth()
					);
			return dimension;
		}
		String s;
		if (obj instanceof String)
			s = (String) obj;
		else
			try {
				s = obj.toString();
			} catch (Exception exception1) {
				// If toString throws, the first string constant is measured instead.
				s = STRINGS[0];
			}
		GlyphVector glyphvector = table.getFont().createGlyphVector(
				new FontRenderContext(getFont().getTransform(), true, true),
				s.toString());
		Rectangle2D rectangle2d = glyphvector.getLogicalBounds();
		// One font size is added to the logical width, for example a 60-unit string at size 10
		// gives a 70 by 10 cell; the height is only the font size.
		cellWidth = rectangle2d.getWidth() + table.getFont().getSize();
		return new Dimension((int) cellWidth, table.getFont().getSize());
	}

	/*
	 * Sets font for the cell
	 */
	public void setFont(Font font2) {
		font = font2;
	}

	public Font getFont() {
		// A cell with no font set uses defaultFont, which is plain and 10 points.
		if (font == null)
			return defaultFont;
		else
			return font;
	}

	/*
	 * Prints text 
	 * Creates a LineBreakMeasurer object 
	 * Return physical dimension of the cell
	 */
	private Dimension layoutText(Object obj, int i) {
		Point2D.Double double1 = new Point2D.Double(0.0D, 0.0D);
		HashMap hashmap = new HashMap();
		hashmap.put(TextAttribute.FONT, getFont());
		String expression = null;
		if (obj instanceof String)
			expression = (String) obj;
		else
			try {
				expression = obj.toString();
			} catch (Exception exception) {
				expression = STRINGS[0];
			}
		// An empty value becomes a single space, so the measurer produces one layout and the cell
		// still gets a line height.
		if (expression.length() == 0)
			expression = " ";
		AttributedString attributedstring = new AttributedString(expression,
				hashmap);
		LineBreakMeasurer linebreakmeasurer = new LineBreakMeasurer(
				attributedstring.getIterator(), new FontRenderContext(
						getFont().getTransform(), true, true));
		int j = 0;
		float f = i;
		TextLayout textlayout = null;
		int k = 0;
		// Each pass takes as many characters as fit in width f. Its position is stored as a clone
		// because double1 keeps changing. The y value then grows by ascent, descent and leading,
		// so three 12-unit lines give a height of 36.
		do {
			if (!(linebreakmeasurer.getPosition() < expression.length()))
				break;
			textlayout = linebreakmeasurer.nextLayout(f);
			j = linebreakmeasurer.getPosition();
			lines.add(expression.substring(k, j));
			k = j;
			layouts.add(textlayout);
			layoutPositions.put(textlayout, double1.clone());
			double1.y += textlayout.getDescent() + textlayout.getLeading()
					+ textlayout.getAscent();
		} while (true);
		if (textlayout == null)
			return null;
		else
			return new Dimension(i, (int) double1.y);
	}

	private void clearLayouts() {
		// All three lists are cleared together to keep them aligned by index.
		layoutPositions.clear();
		layouts.clear();
		lines.clear();
	}

	/*
	 * Decodes a string constant with a repeating five-value XOR key
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five key values, chosen by its index mod 5, and the
		// result is interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 95;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// The default font takes its name from the second constant, with plain style (0) and size
		// 10.
		defaultFont = new Font(STRINGS[1], 0, 10);
	}
}
